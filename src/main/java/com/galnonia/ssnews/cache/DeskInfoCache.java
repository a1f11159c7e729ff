/*
 * Keeps at most DESKTOPNEWS_NUMBER info items, newest first, plus a check date. Static helpers
 * load the entry through CacheUtil.getCache, change it and store it back with putCache; delete
 * stores null for the type.
 */
package com.galnonia.ssnews.cache;

import android.content.Context;

import com.galnonia.ssnews.listbean.Info;
import com.galnonia.ssnews.util.CacheUtil;

import java.util.ArrayList;

public class DeskInfoCache extends Cache<ArrayList<Info>> {
	private static final long serialVersionUID = 3177067810918075370L;
	public static final int DESKTOPNEWS_NUMBER = 5;

	public DeskInfoCache(Context context, int cacheType, ArrayList<Info> data) {
		super(context, cacheType, data);
	}

	public static void addInfo(Context context, String checkDate, ArrayList<Info> info) {
		DeskInfoCache deskInfoCache = (DeskInfoCache) CacheUtil.getCache(context, Cache.DESK_INFO);
		if (null != deskInfoCache && null != deskInfoCache.data) {
			// New items go to the front, then everything past the cap is dropped from the end.
			// Example: 4 cached plus 3 new gives size 7; the loop removes indices 6 and 5, keeping
			// the 3 new items and the 2 newest old ones.
			deskInfoCache.data.addAll(0, info);
			int size = deskInfoCache.data.size();
			for (int i = size - 1; i >= DESKTOPNEWS_NUMBER; i--) {
				deskInfoCache.data.remove(i);
			}
		} else {
			// The first batch is stored as given and is not trimmed to the cap.
			deskInfoCache = new DeskInfoCache(context, Cache.DESK_INFO, info);
		}
		deskInfoCache.setCheckDate(checkDate);
		CacheUtil.putCache(context, Cache.DESK_INFO, deskInfoCache);
	}

	/**
	 * Returns null rather than an empty list when there is no entry, no data or zero items.
	 */
	public static ArrayList<Info> getList(Context mContext) {
		DeskInfoCache deskInfoCache = (DeskInfoCache) CacheUtil.getCache(mContext, Cache.DESK_INFO);
		if (null == deskInfoCache || null == deskInfoCache.getData()) {
			return null;
		} else {
			ArrayList<Info> list = deskInfoCache.getData();
			if(list.size()==0){
				return null;
			}
			return list;
		}
	}

	/**
	 * Empty string when nothing is cached; otherwise the base getter, which also maps null to
	 * empty.
	 */
	public static String getMyCheckDate(Context context) {
		DeskInfoCache deskInfoCache = (DeskInfoCache) CacheUtil.getCache(context, Cache.DESK_INFO);
		if (null == deskInfoCache) {
			return "";
		} else {
			return deskInfoCache.getCheckDate();
		}
	}

	public static void setMyCheckDate(Context context, String upDate) {
		DeskInfoCache deskInfoCache = (DeskInfoCache) CacheUtil.getCache(context, Cache.DESK_INFO);
		// Creates an empty entry when needed, so the date can be kept before any items arrive.
		if (null == deskInfoCache || null == deskInfoCache.getData()) {
			ArrayList<Info> infos = new ArrayList<Info>();
			deskInfoCache = new DeskInfoCache(context, Cache.DESK_INFO, infos);
		}
		deskInfoCache.setCheckDate(upDate);
		CacheUtil.putCache(context, Cache.DESK_INFO, deskInfoCache);
	}

	public static void delete(Context context) {
		CacheUtil.putCache(context, Cache.DESK_INFO, null);
	}
}
