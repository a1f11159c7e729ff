/*
 * Maps a request URL to its InfoResponse under MY_INFO_LIST, using the getMyCache and putMyCache
 * side of CacheUtil. addInfoResponse adds or overwrites the response for the URL, creates the map
 * on first use, and stores the entry back on both paths.
 */
package com.galnonia.ssnews.cache;

import android.content.Context;

import com.galnonia.ssnews.response.InfoResponse;
import com.galnonia.ssnews.util.CacheUtil;

import java.util.HashMap;

public class MyInfoListCache extends MyCache<HashMap<String, InfoResponse>> {

    private static final long serialVersionUID = 3177067810918075370L;

    public MyInfoListCache(Context context, int cacheType, HashMap<String, InfoResponse> data) {
        super(context, cacheType, data);
    }
    
    public static void addInfoResponse(Context context, String url, InfoResponse infoResponse) {
        MyInfoListCache myInfoListCache = (MyInfoListCache) CacheUtil.getMyCache(context, MyCache.MY_INFO_LIST);
        if (myInfoListCache != null) {
            // A repeated URL replaces the earlier response; the cached map must be non-null.
            myInfoListCache.getData().put(url, infoResponse);
        } else {
            HashMap<String, InfoResponse> infoListMap = new HashMap<String, InfoResponse>();
            infoListMap.put(url, infoResponse);
            myInfoListCache = new MyInfoListCache(context, MyCache.MY_INFO_LIST, infoListMap);
        }
        CacheUtil.putMyCache(context, MyCache.MY_INFO_LIST, myInfoListCache);
    }
}
