/*
 * Records the ids of messages already pushed to the message box, in a set stored through CacheUtil
 * under cache id 19, apart from NoticeCache's set under id 20. The static methods lock this class
 * only, so they don't block NoticeCache calls.
 */
package com.galnonia.ssnews.cache;

import android.content.Context;

import com.galnonia.ssnews.util.CacheUtil;

import java.util.HashSet;

/**
 * 通知缓存（消息盒子）
 * 
 */
public class NotifyCache extends MyCache<HashSet<Integer>> {

	private static final long serialVersionUID = -6683719993702075042L;

	public NotifyCache(Context context, int cacheId, HashSet<Integer> data) {
		super(context, cacheId, data);
	}

	/**
	 * 是否推过该消息
	 * 
	 * @param msgId
	 */
	public synchronized static boolean isPush(Context context, int msgId) {
		NotifyCache mCache = (NotifyCache) CacheUtil.getMyCache(context,
				19);
		// When the cache or its set is missing, every id reads as not pushed.
		if (mCache == null || mCache.data == null) {
			return false;
		}
		HashSet<Integer> pushSet = mCache.data;
		boolean isPush = false;
		if (pushSet != null && !pushSet.isEmpty()) {
			isPush = pushSet.contains(msgId);
		}
		return isPush;
	}

	/**
	 * 添加推过的信息
	 * 
	 * @param msgId
	 */
	public synchronized static void add(Context context, int msgId) {
		NotifyCache mCache = (NotifyCache) CacheUtil.getMyCache(context,
				19);
		if (mCache == null) {
			mCache = new NotifyCache(context, 19,
					new HashSet<Integer>());
		}
		HashSet<Integer> pushSet = mCache.data;
		if (pushSet == null) {
			pushSet = new HashSet<Integer>();
		}
		pushSet.add(msgId);
		mCache.data = pushSet;
		CacheUtil.putMyCache(context, 19, mCache);
	}

}
