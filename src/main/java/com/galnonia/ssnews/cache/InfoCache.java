/*
 * Maps news ids to Info objects. addInfo inserts or replaces one entry by getNewsId, creates the
 * map on first use, and stores the entry back with putCache.
 */
package com.galnonia.ssnews.cache;

import android.content.Context;

import com.galnonia.ssnews.listbean.Info;
import com.galnonia.ssnews.util.CacheUtil;

import java.util.HashMap;

public class InfoCache extends Cache<HashMap<String, Info>> {

    private static final long serialVersionUID = 3177067810918075370L;

    public InfoCache(Context context, int cacheType, HashMap<String, Info> data) {
        super(context, cacheType, data);
    }
    
    public static void addInfo(Context context, Info info) {
        InfoCache myInfoCache = (InfoCache) CacheUtil.getCache(context, Cache.INFO);
        if (myInfoCache != null) {
            // A repeated news id overwrites the earlier Info; once an entry exists, its map must
            // be non-null here.
            myInfoCache.getData().put(info.getNewsId(), info);
        } else {
            HashMap<String, Info> infoMap = new HashMap<String, Info>();
            infoMap.put(info.getNewsId(), info);
            myInfoCache = new InfoCache(context, Cache.INFO, infoMap);
        }
        CacheUtil.putCache(context, Cache.INFO, myInfoCache);
    }
}
