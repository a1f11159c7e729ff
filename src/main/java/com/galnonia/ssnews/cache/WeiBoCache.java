/*
 * Maps integer keys to WeiBoInfo objects in the CacheUtil cache under type 6. getWeiBoByKey reads
 * without saving and gives null for an unknown key. addWeiBo loads the map or starts an empty one,
 * puts the pair and stores the cache back.
 */
package com.galnonia.ssnews.cache;

import android.content.Context;

import com.galnonia.ssnews.util.CacheUtil;
import com.galnonia.ssnews.weibo.WeiBoInfo;

import java.util.HashMap;

/**
 * 类名：WeiBoCache.java
 * 缓存微博账户信息,方便程序进行查询
 */
public class WeiBoCache extends MyCache<HashMap<Integer, WeiBoInfo>> {
	private static final long serialVersionUID = -8198401411990832248L;

	public WeiBoCache(Context context, int type, HashMap<Integer, WeiBoInfo> value) {
		super(context, type, value);
	}

	/**
	 * 根据key值获取相应的值
	 */
	public static WeiBoInfo getWeiBoByKey(Context context, Integer key) {
		WeiBoCache weibo = (WeiBoCache) CacheUtil.getMyCache(context, 6);
		if (weibo == null) {
			weibo = new WeiBoCache(context, 6, new HashMap<Integer, WeiBoInfo>());
		}
		return weibo.data.get(key);
	}

	/**
	 * 根据key值添加相应的值
	 * 
	 * @param context
	 *            上下文
	 */
	public static void addWeiBo(Context context, Integer key, WeiBoInfo value) {
		WeiBoCache weibo = (WeiBoCache) CacheUtil.getMyCache(context, 6);
		if (weibo == null) {
			weibo = new WeiBoCache(context, 6, new HashMap<Integer, WeiBoInfo>());
		}
		// An existing entry under the same key is replaced.
		weibo.data.put(key, value);
		CacheUtil.putMyCache(context, 6, weibo);
	}
}
