/*
 * Keeps the latest hot info list. addInfos replaces the whole list instead of merging, creates the
 * entry on first use, and then stores it through CacheUtil.putCache.
 */
package com.galnonia.ssnews.cache;

import android.content.Context;

import com.galnonia.ssnews.listbean.Info;
import com.galnonia.ssnews.util.CacheUtil;

import java.util.List;

public class HotInfoListCache extends Cache<List<Info>> {

    private static final long serialVersionUID = 3177067810918075370L;

    public HotInfoListCache(Context context, int cacheType, List<Info> data) {
        super(context, cacheType, data);
    }

    public static void addInfos(Context context, List<Info> infos) {
        HotInfoListCache myInfoListCache = (HotInfoListCache) CacheUtil.getCache(context,
                Cache.HOT_INFO_LIST);
        if (myInfoListCache != null && myInfoListCache.getData() != null) {
            // The old list is emptied before the field points at the new one, so any holder of the
            // previous list reference sees it empty.
            myInfoListCache.getData().clear();
            myInfoListCache.data = infos;
        } else {
            myInfoListCache = new HotInfoListCache(context, Cache.HOT_INFO_LIST, infos);
        }
        CacheUtil.putCache(context, Cache.HOT_INFO_LIST, myInfoListCache);
    }
}
