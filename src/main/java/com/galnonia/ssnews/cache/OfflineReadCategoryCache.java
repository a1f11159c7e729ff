/*
 * Keeps the categories chosen for offline reading in a map stored through CacheUtil under cache id
 * 15, keyed by id and type joined with an underscore. Static helpers load the map, change or query
 * it, and write it back. getList merges logo, package, charge and second-level list fields from
 * the category cache under id 2, then sorts the result by sort id.
 */
package com.galnonia.ssnews.cache;

import android.content.Context;

import com.galnonia.ssnews.bean.Category;
import com.galnonia.ssnews.util.CacheUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * 离线阅读的栏目信息
 * 
 */
public class OfflineReadCategoryCache extends MyCache<HashMap<String, Category>> {

	private static final long serialVersionUID = -8198401411990832248L;

	public OfflineReadCategoryCache(Context context, int cacheId,
			HashMap<String, Category> data) {
		super(context, cacheId, data);
	}

	public OfflineReadCategoryCache(Context context, int cacheId,
			HashMap<String, Category> data, String checkData) {
		super(context, cacheId, data, checkData);
	}

	/**
	 * 添加栏目
	 * 
	 * @param category
	 */
	public static void addCategory(Context context, Category category) {

		OfflineReadCategoryCache myCategoryCache = (OfflineReadCategoryCache) CacheUtil
				.getMyCache(context, 15);
		// 是否有对象
		if (myCategoryCache != null) {
			// Keying on id and type lets one id appear once per type: id 12 with type 1 and with
			// type 3 gives the keys 12_1 and 12_3. Adding the same pair again replaces the stored
			// Category.
			myCategoryCache.getData().put(
					category.getId() + "_" + category.getType(), category);

			// 更新时间
			myCategoryCache.setCheckDate(null);
		} else {
			HashMap<String, Category> data = new HashMap<String, Category>();
			data.put(category.getId() + "_" + category.getType(), category);
			myCategoryCache = new OfflineReadCategoryCache(context,
					15, data);
		}
		CacheUtil.putMyCache(context, 15,
				myCategoryCache);

	}

	/**
	 * 移除某个分类
	 * 
	 * @param category
	 */
	public static void removeCategory(Context context, Category category) {
		OfflineReadCategoryCache myCategoryCache = (OfflineReadCategoryCache) CacheUtil
				.getMyCache(context, 15);
		if (myCategoryCache != null) {
			myCategoryCache.getData().remove(
					category.getId() + "_" + category.getType());
			// 更新时间
			myCategoryCache.setCheckDate(null);
			CacheUtil.putMyCache(context, 15,
					myCategoryCache);
		}
	}

	/**
	 * 是否是我的栏目
	 * 
	 * @param context
	 * @param category
	 */
	public static boolean isMyCategory(Context context, Category category) {
		OfflineReadCategoryCache myCategoryCache = (OfflineReadCategoryCache) CacheUtil
				.getMyCache(context, 15);
		// The key must be built the same way as in addCategory, or the lookup misses.
		return myCategoryCache != null
				&& myCategoryCache.getData().containsKey(
						category.getId() + "_" + category.getType());
	}

	/**
	 * 获得缓存数据
	 * 
	 * @param context
	 */
	public static ArrayList<Category> getDate(Context context) {
		ArrayList<Category> catgegoryLs = new ArrayList<Category>();
		OfflineReadCategoryCache myCategoryCache = (OfflineReadCategoryCache) CacheUtil
				.getMyCache(context, 15);
		if (myCategoryCache != null) {
			// Returns a new list in HashMap order; with no stored cache the empty list is
			// returned.
			catgegoryLs = new ArrayList<Category>(myCategoryCache.data.values());
		}

		return catgegoryLs;

	}

	private static Comparator<Category> categoryComparator = new Comparator<Category>() {

		@Override
		public int compare(Category lhs, Category rhs) {

			// Sorts ascending by sort id: sort ids 3 and 1 give a positive result, which puts 1
			// first.
			return lhs.getSortId() - rhs.getSortId();

		}
	};

	/**
	 * 获取我的频道列表,需要在这儿添加logo地址，栏目顺序
	 */
	public ArrayList<Category> getList(Context context) {
		ArrayList<Category> categoryLs;
		if (getData().values() == null) {
			categoryLs = new ArrayList<Category>();
		} else {
			// The list holds the same Category objects as the map, so the fields set below also
			// change the entries of this loaded cache.
			categoryLs = new ArrayList<Category>(getData().values());
			// 缓存中获取logo地址和排序
			CategoryCache categoryCache = (CategoryCache) CacheUtil.getCache(
					context, 2);
			ArrayList<Category> dateList = new ArrayList<Category>();

			if (categoryCache != null) {
				dateList = (ArrayList<Category>) categoryCache.getData();
			}

			if (dateList != null && dateList.size() > 0) {

				for (int i = 0; i < categoryLs.size(); i++) {
					Category mCategory = categoryLs.get(i);
					for (int j = 0; j < dateList.size(); j++) {
						Category mItemCategory = dateList.get(j);

						// The first category with a matching id supplies the fields, and the inner
						// loop stops there; categories with no match keep their own values.
						if (mCategory.getId() == mItemCategory.getId()) {
							mCategory.setPackageId(mItemCategory.getPackageId());
							mCategory.setIfcharge(mItemCategory.getIfcharge());
							mCategory.setLogoUrl(mItemCategory.getLogoUrl());
							mCategory.setL2List(mItemCategory.getL2List());
							break;
						}
					}

				}

			}

			// Sorting uses each entry's own sort id, which the merge above leaves unchanged.
			Collections.sort(categoryLs, categoryComparator);
		}
		return categoryLs;
	}

}
