/*
 * Maps a URL to its InfoL2Response under MY_INFO_L2_DATE, using the putMyCache side of CacheUtil.
 * addInfo puts the response into the cached map, overwriting any earlier one for that URL. It
 * builds a one-entry map when nothing is cached and writes the entry back on both paths.
 */
package com.galnonia.ssnews.cache;

import android.content.Context;

import com.galnonia.ssnews.response.InfoL2Response;
import com.galnonia.ssnews.util.CacheUtil;

import java.util.HashMap;

public class MyInfoL2DateCache extends MyCache<HashMap<String, InfoL2Response>> {

    private static final long serialVersionUID = 3177067810918075370L;

    public MyInfoL2DateCache(Context context, int cacheType, HashMap<String, InfoL2Response> data) {
        super(context, cacheType, data);
    }
    
    public static void addInfo(Context context, String url, InfoL2Response infoL2Response) {
        MyInfoL2DateCache myInfoL2DateCache = (MyInfoL2DateCache) CacheUtil.getMyCache(context, MyCache.MY_INFO_L2_DATE);
        if (myInfoL2DateCache != null) {
            // The cached map must be non-null whenever an entry exists.
            myInfoL2DateCache.getData().put(url, infoL2Response);
        } else {
            HashMap<String, InfoL2Response> infoMap = new HashMap<String, InfoL2Response>();
            infoMap.put(url, infoL2Response);
            myInfoL2DateCache = new MyInfoL2DateCache(context, MyCache.MY_INFO_L2_DATE, infoMap);
        }
        CacheUtil.putMyCache(context, MyCache.MY_INFO_L2_DATE, myInfoL2DateCache);
    }

}
