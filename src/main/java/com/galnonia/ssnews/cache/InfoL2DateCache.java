/*
 * Maps a URL string to the InfoL2Response fetched from it, under INFO_L2_DATE. addInfo reads the
 * entry from CacheUtil and puts the response under the URL, overwriting any earlier one. It
 * creates a one-entry map when nothing is cached and then writes the entry back with putCache.
 */
package com.galnonia.ssnews.cache;

import android.content.Context;

import com.galnonia.ssnews.response.InfoL2Response;
import com.galnonia.ssnews.util.CacheUtil;

import java.util.HashMap;

public class InfoL2DateCache extends Cache<HashMap<String, InfoL2Response>> {

    private static final long serialVersionUID = 3177067810918075370L;

    public InfoL2DateCache(Context context, int cacheType, HashMap<String, InfoL2Response> data) {
        super(context, cacheType, data);
    }
    
    public static void addInfo(Context context, String url, InfoL2Response infoL2Response) {
        InfoL2DateCache myInfoL2DateCache = (InfoL2DateCache) CacheUtil.getCache(context, Cache.INFO_L2_DATE);
        if (myInfoL2DateCache != null) {
            // The same URL replaces the previous response; an existing entry's map must be
            // non-null.
            myInfoL2DateCache.getData().put(url, infoL2Response);
        } else {
            HashMap<String, InfoL2Response> infoMap = new HashMap<String, InfoL2Response>();
            infoMap.put(url, infoL2Response);
            myInfoL2DateCache = new InfoL2DateCache(context, Cache.INFO_L2_DATE, infoMap);
        }
        CacheUtil.putCache(context, Cache.INFO_L2_DATE, myInfoL2DateCache);
    }
}
