/*
 * Maps a request URL to the InfoResponse it returned, under INFO_LIST. addInfoResponse loads the
 * entry from CacheUtil and puts the response under the URL. It creates a one-entry map on first
 * use and stores the entry back with putCache on both paths.
 */
package com.galnonia.ssnews.cache;

import android.content.Context;

import com.galnonia.ssnews.response.InfoResponse;
import com.galnonia.ssnews.util.CacheUtil;

import java.util.HashMap;

public class InfoListCache extends Cache<HashMap<String, InfoResponse>> {

    private static final long serialVersionUID = 3177067810918075370L;
    
    public InfoListCache(Context context, int cacheType, HashMap<String, InfoResponse> data) {
        super(context, cacheType, data);
    }
    
    public static void addInfoResponse(Context context, String url, InfoResponse infoResponse) {
        InfoListCache myInfoListCache = (InfoListCache) CacheUtil.getCache(context, Cache.INFO_LIST);
        if (myInfoListCache != null) {
            // A repeated URL replaces the earlier response; the cached map must be non-null.
            myInfoListCache.getData().put(url, infoResponse);
        } else {
            HashMap<String, InfoResponse> infoListMap = new HashMap<String, InfoResponse>();
            infoListMap.put(url, infoResponse);
            myInfoListCache = new InfoListCache(context, Cache.INFO_LIST, infoListMap);
        }
        CacheUtil.putCache(context, Cache.INFO_LIST, myInfoListCache);
    }
}
