/*
 * Stores app settings as a string map in the CacheUtil cache under type 5. Both methods load that
 * cache or start from an empty map, change the map, and write it back with CacheUtil.putMyCache.
 */
package com.galnonia.ssnews.cache;

import android.content.Context;

import com.galnonia.ssnews.util.CacheUtil;

import java.util.HashMap;
import java.util.Map;

public class SettingCache extends MyCache<Map<String, String>> {
	private static final long serialVersionUID = -8198401411990832248L;

	public SettingCache(Context context, int type, Map<String, String> value) {
		super(context, type, value);
	}

	/**
	 * 根据key值获取相应的值
	 */
	public static String getByKey(Context context, String key) {
		SettingCache setting = (SettingCache) CacheUtil.getMyCache(context, 5);
		if (setting == null) {
			setting = new SettingCache(context, 5, new HashMap<String, String>());
		}
		String value = setting.data.get(key);
		// A missing key gets its default written into the map and saved: display "大字体", refresh
		// "30", sound "1", notice_refresh empty. Any other unknown key saves the map unchanged and
		// returns null.
		if (value == null) {
			// 如果没有设置，则返回默认的值
			if (key.equals("display")) {
				setting.data.put("display", "大字体");
				value = "大字体";
			} else if (key.equals("refresh")) {
				setting.data.put("refresh", "30");
				value = "30";
			} else if (key.equals("sound")) {
				setting.data.put("sound", "1");
				value = "1";
			} else if (key.equals("notice_refresh")) {
				setting.data.put("notice_refresh", "");
				value = "";
			}

			CacheUtil.putMyCache(context, 5, setting);
		}
		return value;
	}

	/**
	 * 根据key值修改相应的值
	 * 
	 * @param context
	 *            上下文
	 */
	public static void modifyByKey(Context context, String key, String value) {
		SettingCache setting = (SettingCache) CacheUtil.getMyCache(context, 5);
		if (setting == null) {
			setting = new SettingCache(context, 5, new HashMap<String, String>());
		}
		// Overwrites any earlier value, including a default that getByKey saved.
		setting.data.put(key, value);
		CacheUtil.putMyCache(context, 5, setting);
	}
}
