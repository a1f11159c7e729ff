/*
 * Records which news items the user has opened, as a set of id strings in the CacheUtil cache
 * under type 14. setInfoId adds an id and stores the set back. isReadable reports whether an id is
 * in the set, treating a missing cache or an empty set as not seen.
 */
package com.galnonia.ssnews.cache;

import android.content.Context;

import com.galnonia.ssnews.util.CacheUtil;

import java.util.HashSet;

public class WatchedInfoCache extends MyCache<HashSet<String>> {

	private static final long serialVersionUID = 1L;

	public WatchedInfoCache(Context context, int type, HashSet<String> value) {
		super(context, type, value);
	}

	/**
	 * 缓存已经浏览过的资讯ID
	 */
	public static void setInfoId(Context context, String columnId) {
		WatchedInfoCache watchedInfoCache = (WatchedInfoCache) CacheUtil.getMyCache(context, 14);
		if (watchedInfoCache == null) {
			watchedInfoCache = new WatchedInfoCache(context, 14, new HashSet<String>());
		}
		HashSet<String> infoIdsSet = watchedInfoCache.data;
		// A cached object whose set is null gets a new set, so the add below never runs on null.
		if (infoIdsSet == null) {
			infoIdsSet = new HashSet<String>();
		}
		infoIdsSet.add(columnId);
		watchedInfoCache.data = infoIdsSet;
		watchedInfoCache.data.add(columnId);
		CacheUtil.putMyCache(context, 14, watchedInfoCache);
	}

	/**
	 * 返回当前的资讯是否已看过，如果被包含，则看过；否则，没看过
	 */
	public static boolean isReadable(Context context, String columnId) {
		WatchedInfoCache watchedInfoCache = (WatchedInfoCache) CacheUtil.getMyCache(context, 14);
		if (watchedInfoCache == null || watchedInfoCache.data == null) {
			return false;
		}
		HashSet<String> infoIdsSet = watchedInfoCache.data;
		if (infoIdsSet == null || infoIdsSet.size() == 0) {
			return false;
		}
		return infoIdsSet.contains(columnId);
	}
}
