/*
 * Holds the downloaded category list. Constructing it with a check date also prunes the user's own
 * selection in MyCategoryCache of categories that no longer appear in the new list. getList
 * filters the list by its charge flag.
 */
package com.galnonia.ssnews.cache;

import android.content.Context;

import com.galnonia.ssnews.bean.Category;
import com.galnonia.ssnews.util.CacheUtil;
import com.galnonia.ssnews.util.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class CategoryCache extends Cache<ArrayList<Category>> {
	private static final long serialVersionUID = -8198401411990832248L;

	public CategoryCache(Context context, int cacheType, ArrayList<Category> data) {
		super(context, cacheType, data);
	}
	
	/**
	 * Only this constructor prunes; the three-argument one just stores the list.
	 */
	public CategoryCache(Context context, int cacheType, ArrayList<Category> data, String checkDate) {
		super(context, cacheType, data, checkDate);
		// The selection is looked up with the application context from Util, while removals below
		// use the passed context.
		MyCategoryCache myCategoryCache = (MyCategoryCache) CacheUtil.getMyCache(
				Util.appContext, MyCache.MY_CATEGORY);
		if (myCategoryCache == null) {
			return;
		}
		HashMap<String, Category> categoryCache = myCategoryCache.getData();
		//更新后移除cloud中已经删除的的我的栏目
		ArrayList<Category> myList = new ArrayList<Category>(categoryCache.values());
		for(int i = 0;i<myList.size();i++){
			Category myCategory = myList.get(i);
			boolean mark = false;
			for(int j =0 ; j<data.size(); j++){
				Category c = data.get(j);
				// A category matches when both id and type are equal, the same pair
				// MyCategoryCache joins into its "id_type" keys; the cost is selection size times
				// list size.
				if(myCategory!=null&&(c.getId() == myCategory.getId()&&c.getType()==myCategory.getType() )){
					mark = true;
					break;
				}
			}
			if(myCategory!=null&&!mark){
				// myList is a snapshot of the map's values, so removals made through
				// removeCategory do not disturb this loop.
				MyCategoryCache.removeCategory(context, myCategory);
			}
		}
	}

	/**
	 * Returns a new list of categories whose getIfcharge equals the argument, in stored order; it
	 * is empty when data is null or empty.
	 */
	public ArrayList<Category> getList(int isChargeType) {
		ArrayList<Category> dataList = new ArrayList<Category>();
		if (data != null && data.size() > 0) {
			for (Category category : data) {
				if (category.getIfcharge() == isChargeType ) {
					dataList.add(category);
				}
			}
			return dataList;
		} else {
			return dataList;
		}
	}
}
