/*
 * Records the ids of messages already pushed as local notices, in a set stored through CacheUtil
 * under cache id 20. Both methods are synchronized on this class, so the read, insert and write
 * back in add does not interleave with another add or isPush on this class.
 */
package com.galnonia.ssnews.cache;

import android.content.Context;

import com.galnonia.ssnews.util.CacheUtil;

import java.util.HashSet;

/**
 * 本地通知缓存
 * 
 */
public class NoticeCache extends MyCache<HashSet<Integer>> {

	private static final long serialVersionUID = 3931540542221877712L;

	public NoticeCache(Context context, int cacheId, HashSet<Integer> data) {
		super(context, cacheId, data);
	}

	/**
	 * 是否推过该消息
	 * 
	 * @param msgId
	 */
	public synchronized static boolean isPush(Context context, int msgId) {
		NoticeCache mCache = (NoticeCache) CacheUtil.getMyCache(context,
				20);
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
		NoticeCache mCache = (NoticeCache) CacheUtil.getMyCache(context,
				20);
		if (mCache == null) {
			mCache = new NoticeCache(context, 20,
					new HashSet<Integer>());
		}
		HashSet<Integer> pushSet = mCache.data;
		if (pushSet == null) {
			pushSet = new HashSet<Integer>();
		}
		// The set ignores duplicates, so adding the same id twice keeps one entry, though the
		// cache is still written.
		pushSet.add(msgId);
		mCache.data = pushSet;
		CacheUtil.putMyCache(context, 20, mCache);
	}

}
