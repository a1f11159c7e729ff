/*
 * Keeps the set of column ids the user may read, stored through CacheUtil under cache id 12.
 * setData and addReadable write the set, and isReadable and hasReadable query it. getReadable adds
 * the ids from the category cache under id 2. listPushReadable and ifPush keep only the ids that
 * category list 1 marks with ifDevice 1.
 */
package com.galnonia.ssnews.cache;

import android.content.Context;

import com.galnonia.ssnews.bean.Category;
import com.galnonia.ssnews.util.CacheUtil;
import com.galnonia.ssnews.util.Util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * 记录可阅读栏目缓存
 * 
 */
public class ReadableColumn extends MyCache<HashSet<Integer>> {

	private static final long serialVersionUID = 1L;
	
	public  ReadableColumn(Context context, int cacheId,
			HashSet<Integer> data) {
		super(context, cacheId, data);
	}


	/**
	 * 设置可阅读栏目
	 * 
	 * @param context
	 * @param columnSet
	 */
	public static void setData(Context context, HashSet<Integer> columnSet) {

		ReadableColumn mColumnCache = (ReadableColumn) CacheUtil
				.getMyCache(context, 12);
		if (mColumnCache == null) {
			HashSet<Integer> data = new HashSet<Integer>();
			mColumnCache = new ReadableColumn(context,
					12, data);
		} else if (mColumnCache.data == null) {
			mColumnCache.data = new HashSet<Integer>();
		}
		// The caller's set replaces whatever was stored; a null set is saved as null, which the
		// readers below treat as no readable columns.
		mColumnCache.data = columnSet;
		CacheUtil.putMyCache(context, 12, mColumnCache);
	}

	/**
	 * 是否可读，阅读权限，是否从后台下载到列表只是是否置灰的依据
	 * 
	 * @param columnId
	 *            栏目编号
	 */
	public static boolean isReadable(Context context, int columnId) {
		ReadableColumn mColumnCache = (ReadableColumn) CacheUtil
				.getMyCache(context, 12);
		if (mColumnCache == null || mColumnCache.data == null) {
			return false;
		}
		HashSet<Integer> mColumnSet = mColumnCache.data;

		// An empty set answers false for any column id.
		if (mColumnSet == null || mColumnSet.size() == 0) {
			return false;
		}
		return mColumnSet.contains(columnId);
	}

	/**
	 * 添加可阅读栏目
	 * 
	 * @param context
	 * @param columnId
	 */
	public static void addReadable(Context context, int columnId) {

		ReadableColumn mColumnCache = (ReadableColumn) CacheUtil
				.getMyCache(context, 12);
		if (mColumnCache == null) {
			mColumnCache = new ReadableColumn(context,
					12, new HashSet<Integer>());
		}
		HashSet<Integer> mColumnSet = mColumnCache.data;
		if (mColumnSet == null) {
			mColumnSet = new HashSet<Integer>();
		}
		// Adding an id already present leaves the set unchanged, but the cache is still written
		// back.
		mColumnSet.add(columnId);
		mColumnCache.data = mColumnSet;
		CacheUtil.putMyCache(context, 12, mColumnCache);
	}

	/**
	 * 是否有可阅读栏目
	 */
	public static boolean hasReadable(Context context) {
		ReadableColumn mColumnCache = (ReadableColumn) CacheUtil
				.getMyCache(context, 12);
		return mColumnCache != null && mColumnCache.data != null
				&& mColumnCache.data.size() > 0;
	}

	/**
	 * 可阅读栏目
	 */
	public static HashSet<Integer> getReadable(Context context) {

		HashSet<Integer> readdableDate = new HashSet<Integer>();

		ReadableColumn mColumnCache = (ReadableColumn) CacheUtil
				.getMyCache(context, 12);

		// 1、缓存中的可阅读栏目
		if (mColumnCache != null && mColumnCache.data != null
				&& mColumnCache.data.size() > 0) {
			// This is the cached set itself, not a copy, so the ids added below also land in the
			// loaded cache object's set; nothing here writes it back.
			readdableDate = mColumnCache.data;
		}

		// 2、查看目前引用中拥有的列表
		CategoryCache categoryCache = (CategoryCache) CacheUtil.getCache(
				context, 2);

		if (categoryCache != null) {
			ArrayList<Category> tempData = categoryCache
					.getList(0);
			// For example, a cached {3, 7} and category ids 7 and 9 give {3, 7, 9}; with an empty
			// or missing cache the result holds only the category ids.
			for (int i = 0; i < tempData.size(); i++) {
				readdableDate.add(tempData.get(i).getId());
			}
		} else {
			return readdableDate;
		}

		return readdableDate;
	}
	
	/**
	 * 可推送阅读栏目
	 */
	public static List<Integer> listPushReadable(Context context){ 
		HashSet<Integer> pushReaderdata = null;
		ReadableColumn mColumnCache = (ReadableColumn) CacheUtil
				.getMyCache(context, 12);
		if (mColumnCache != null && mColumnCache.data != null
				&& !mColumnCache.data.isEmpty()) {
			pushReaderdata = mColumnCache.data;
		}
		List<Integer> pushReadableIds = new ArrayList<Integer>();
		// Without readable ids the category cache is not read, and an empty list is returned.
		if (pushReaderdata != null && !pushReaderdata.isEmpty()) {
			Iterator<Integer> readdableIt = pushReaderdata.iterator();
			CategoryCache categoryCache = (CategoryCache) CacheUtil.getCache(
					context, 2);
			
			if(categoryCache==null){
				return pushReadableIds;
			}
			
			ArrayList<Category>ls= categoryCache.getList(1);
			
			int readdableColumn;
			while(readdableIt.hasNext()){
				readdableColumn = readdableIt.next();
				// Each readable id is added once for every category in list 1 that has the same id
				// and ifDevice 1. For example, readable {5, 8}, with 5 marked 1 and 8 marked 0,
				// gives [5]. The result follows the HashSet's iteration order.
				for (int i = 0; i < ls.size(); i++) {
					Category mCategory=ls.get(i);
					//验证是否属于可推送栏目
					if (mCategory.getIfDevice() == 1 && readdableColumn == mCategory.getId()) {
						pushReadableIds.add(readdableColumn);
					}
				}
			}
		}
		Util.debug("推送的栏目:" + pushReadableIds.size() + "," + pushReadableIds);
		return pushReadableIds;
	}
	
	/**
	 * 是否有可推送栏目
	 */
	public static boolean ifPush(Context context) {
		HashSet<Integer> pushReaderdata = null;
		ReadableColumn mColumnCache = (ReadableColumn) CacheUtil
				.getMyCache(context, 12);
		if (mColumnCache != null && mColumnCache.data != null
				&& mColumnCache.data.size() > 0) {
			pushReaderdata = mColumnCache.data;
		}
		if (pushReaderdata != null && pushReaderdata.size() > 0) {
			Iterator<Integer> readdableIt = pushReaderdata.iterator();
			CategoryCache categoryCache = (CategoryCache) CacheUtil.getCache(
					context, 2);
			// Unlike getReadable, a missing category cache here means no column can be pushed.
			if (categoryCache == null) {
				return false;
			}
			ArrayList<Category> ls = categoryCache
					.getList(1);
			int readdableColumn;
			while (readdableIt.hasNext()) {
				readdableColumn = readdableIt.next();
				for (int i = 0; i < ls.size(); i++) {
					Category mCategory = ls.get(i);
					// 验证是否属于可推送栏目
					if (mCategory.getIfDevice() == 1
							&& readdableColumn == mCategory.getId()) {
						Util.debug("有推送的栏目，栏目名称：" + mCategory.getName());
						// Stops at the first readable column that list 1 marks with ifDevice 1, so
						// this returns true exactly when listPushReadable would return a non-empty
						// list.
						return true;
					}
				}
			}
		}
		Util.debug("没有推送的栏目，不能连接推送服务器");
		return false;
	}
}
