/*
 * Keeps plate data per market type in a map stored through CacheUtil under cache id 11. add
 * replaces the entry for one market type and writes the cache back; get reads one entry.
 */
package com.galnonia.ssnews.cache;

import android.content.Context;

import com.galnonia.ssnews.util.CacheUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 板块缓存
 * 
 */
public class PlateCache extends MyCache<HashMap<String, Map<String, Map>>> {


	private static final long serialVersionUID = 1L;

	public PlateCache(Context context, int cacheId,
			HashMap<String, Map<String, Map>> data) {
		super(context, cacheId, data);
	}

	/**
	 * 添加
	 * 
	 * @param markettype
	 * @param list
	 */
	public static void add(Context context, String markettype,
			Map<String, Map> list) {
		PlateCache myInfoCache = (PlateCache) CacheUtil.getMyCache(context,
				11);
		if (myInfoCache != null) {
			// For a market type already present, the new map replaces the old one and is not
			// merged with it.
			myInfoCache.getData().put(markettype, list);
			CacheUtil.putMyCache(context, 11, myInfoCache);
		} else {
			myInfoCache = new PlateCache(context, 11,
					new HashMap<String, Map<String, Map>>());
			if (myInfoCache.data != null) {
				myInfoCache.data.clear();
			}
			myInfoCache.getData().put(markettype, list);
			CacheUtil.putMyCache(context, 11, myInfoCache);
		}
	}

	/**
	 * 获取
	 * 
	 * @param markettype
	 */
	public static Map<String, Map> get(Context context, String markettype) {
		PlateCache myInfoCache = (PlateCache) CacheUtil.getMyCache(context,
				11);
		Map<String, Map> map = null;
		if (myInfoCache != null && myInfoCache.data != null) {
			if (myInfoCache.getData().get(markettype) != null) {
				map = myInfoCache.data.get(markettype);
			} else {
				// A missing market type clears every market type from the loaded object, and null
				// is returned; no putMyCache call follows here.
				myInfoCache.data.clear();
			}
		}

		return map;
	}

}
