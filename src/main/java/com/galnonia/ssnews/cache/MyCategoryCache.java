/*
 * Holds the user's own category selection as a map keyed by "id_type" strings (id 12 with type 3
 * gives "12_3"), stored under MY_CATEGORY via putMyCache. Static helpers add, remove, test and
 * list selected categories, each reloading the entry from CacheUtil. getList merges the selection
 * with the downloaded CategoryCache and sorts by sort id. Adding or removing clears the check
 * date, while setUploadTime sets it and stores the entry.
 */
package com.galnonia.ssnews.cache;

import android.content.Context;

import com.galnonia.ssnews.bean.Category;
import com.galnonia.ssnews.util.CacheUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class MyCategoryCache extends MyCache<HashMap<String, Category>> {
	private static final long serialVersionUID = -8198401411990832248L;

	/**
	 * Orders by ascending getSortId through subtraction: sort ids 2 and 5 give -3, so the first
	 * sorts ahead.
	 */
	private static Comparator<Category> categoryComparator = new Comparator<Category>() {

		@Override
		public int compare(Category lhs, Category rhs) {
			return lhs.getSortId() - rhs.getSortId();
		}
	};
	
	/**
	 * Sets the check date on this instance and stores it under MY_CATEGORY.
	 */
	public void setUploadTime(Context context,String time){
		  this.setCheckDate(time);
		  CacheUtil.putMyCache(context, MyCache.MY_CATEGORY, this);
	}

	public MyCategoryCache(Context context, int cacheType, HashMap<String, Category> data) {
		super(context, cacheType, data);
	}

	public MyCategoryCache(Context context, int cacheType, HashMap<String, Category> data,
			String checkDate) {
		super(context, cacheType, data, checkDate);
	}

	public static void addCategory(Context context, Category category) {
		MyCategoryCache myCategoryCache = (MyCategoryCache) CacheUtil.getMyCache(context,
				MyCache.MY_CATEGORY);
		// Adding an existing id_type key replaces that Category without changing the map size.
		if (myCategoryCache != null) {
			myCategoryCache.getData().put(
					category.getId() + "_" + category.getType(), category);
			// Any add clears the date set by setUploadTime.
			myCategoryCache.setCheckDate(null);
		} else {
			HashMap<String, Category> categoryMap = new HashMap<String, Category>();
			categoryMap.put(category.getId() + "_" + category.getType(), category);
			myCategoryCache = new MyCategoryCache(context, MyCache.MY_CATEGORY, categoryMap);
		}
		CacheUtil.putMyCache(context, MyCache.MY_CATEGORY, myCategoryCache);
	}

	public static void removeCategory(Context context, Category category) {
		MyCategoryCache myCategoryCache = (MyCategoryCache) CacheUtil.getMyCache(context,
				MyCache.MY_CATEGORY);
		// Nothing happens when no selection is cached. A missing key leaves the map unchanged, but
		// the date is still cleared and the entry stored.
		if (myCategoryCache != null) {
			myCategoryCache.getData().remove(category.getId() + "_" + category.getType());
			myCategoryCache.setCheckDate(null);
			CacheUtil.putMyCache(context, MyCache.MY_CATEGORY, myCategoryCache);
		}
	}

	/**
	 * False when nothing is cached; matches on the same id_type key that add and remove use.
	 */
	public static boolean isMyCategory(Context context, Category category) {
		MyCategoryCache myCategoryCache = (MyCategoryCache) CacheUtil.getMyCache(context,
				MyCache.MY_CATEGORY);
		return myCategoryCache != null && myCategoryCache.getData().containsKey(
				category.getId() + "_" + category.getType());
	}

	/**
	 * Returns a new list in HashMap iteration order, not sorted; empty when nothing is cached.
	 */
	public static ArrayList<Category> getDate(Context context) {
		MyCategoryCache myCategoryCache = (MyCategoryCache) CacheUtil.getMyCache(context,
				MyCache.MY_CATEGORY);
		if (myCategoryCache != null) {
			return new ArrayList<Category>(myCategoryCache.getData().values());
		} else {
			return new ArrayList<Category>();
		}
	}

	/**
	 * Builds the sorted list of selected categories that also exist in the downloaded list. It
	 * copies the downloaded package id, charge flag, logo URL, L2 list, column type and remark
	 * onto the selected Category objects themselves.
	 */
	public ArrayList<Category> getList(Context context) {
		ArrayList<Category> mList = null;
		if (data.values() == null) {
			mList = new ArrayList<Category>();
		} else {
			ArrayList<Category> myList = new ArrayList<Category>(data.values());
			mList = new ArrayList<Category>();
			CategoryCache categoryCache = (CategoryCache) CacheUtil.getCache(context,
					Cache.CATEGORY);
			ArrayList<Category> list = new ArrayList<Category>();
			if (categoryCache != null) {
				list = categoryCache.getData();
			}
			// With no downloaded categories, the result stays empty and every selected item is
			// left out.
			if (list != null && list.size() > 0) {
				for (int i = 0; i < myList.size(); i++) {
					Category mCategory = myList.get(i);
					for (int j = 0; j < list.size(); j++) {
						Category category = list.get(j);
						// Matched on id only, unlike the id and type pair used for keys; the first
						// downloaded category with that id wins.
						if (mCategory.getId() == category.getId()) {
							mCategory.setPackageId(category.getPackageId());
							// category需要补充的属性
							mCategory.setIfcharge(category.getIfcharge());
							mCategory.setLogoUrl(category.getLogoUrl());
							mCategory.setL2List(category.getL2List());
							mCategory.setColumnType(category.getColumnType());
							mCategory.setRemark(category.getRemark());
							// Selected categories with no id match are dropped from the result but
							// stay in the map.
							mList.add(mCategory);
							break;
						}
					}
				}
			}
			Collections.sort(mList, categoryComparator);
		}
		return mList;
	}
}
