/*
 * Maps a URL string to its InfoL2Response under INFO_L2_DETAIL. addInfo either adds to the cached
 * map and stores it, or builds a one-entry map when nothing is cached. The two paths store in
 * different ways: an explicit putCache call or the constructor itself.
 */
package com.galnonia.ssnews.cache;

import android.content.Context;

import com.galnonia.ssnews.response.InfoL2Response;
import com.galnonia.ssnews.util.CacheUtil;

import java.util.HashMap;

public class InfoL2DetailCache extends Cache<HashMap<String, InfoL2Response>> {
	
    private static final long serialVersionUID = 3177067810918075370L;
    
    public InfoL2DetailCache(Context context, int cacheType, HashMap<String, InfoL2Response> data) {
        super(context, cacheType, data);
    }
    
    public static void addInfo(Context context, String url, InfoL2Response infoL2Response) {
        InfoL2DetailCache myInfoL2DetailCache = (InfoL2DetailCache) CacheUtil.getCache(context, Cache.INFO_L2_DETAIL);
        if (myInfoL2DetailCache != null) {
            // A repeated URL overwrites the earlier response before the entry is written back.
            myInfoL2DetailCache.getData().put(url, infoL2Response);
            CacheUtil.putCache(context, Cache.INFO_L2_DETAIL, myInfoL2DetailCache);
        } else {
            HashMap<String, InfoL2Response> infoMap = new HashMap<String, InfoL2Response>();
            infoMap.put(url, infoL2Response);
            // The instance is not kept; the constructor's own call to CacheUtil.putCache is the
            // only store on this path.
            new InfoL2DetailCache(context, Cache.INFO_L2_DETAIL, infoMap);
        }
    }
}
