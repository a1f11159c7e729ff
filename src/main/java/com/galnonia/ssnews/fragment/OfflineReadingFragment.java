/*
 * Lets the user pick categories for offline reading. initEditList takes the cached category list
 * (key 2), keeps only leaf, non-hot categories and marks those already saved in the offline map
 * (cache 15). It hands the resulting EditCategory rows to the list view. If the category cache is
 * missing, it sends request type 1629, and any success response rebuilds the list. save gathers
 * the marked rows into categoryMap, stores the map under key 15 and shows a notice whose button
 * pops the fragment.
 */
package com.galnonia.ssnews.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galnonia.ssnews.R;
import com.galnonia.ssnews.bean.Category;
import com.galnonia.ssnews.bean.EditCategory;
import com.galnonia.ssnews.cache.CategoryCache;
import com.galnonia.ssnews.cache.OfflineReadCategoryCache;
import com.galnonia.ssnews.listadapter.CategoryListAdapter;
import com.galnonia.ssnews.listview.OfflineReadListView;
import com.galnonia.ssnews.net.Request;
import com.galnonia.ssnews.net.RequestData;
import com.galnonia.ssnews.net.Response;
import com.galnonia.ssnews.util.CacheUtil;
import com.galnonia.ssnews.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OfflineReadingFragment extends BaseFragment {
	private OfflineReadListView listView;
	/**
	 * Keys are id + "_" + type, e.g. id 7 and type 2 give "7_2"; the same form is used when
	 * reading the saved map.
	 */
	private HashMap<String ,Category> categoryMap;
	private int responseCount = 0;

	public HashMap<String ,Category> getCategoryMap() {
		return categoryMap;
	}

	public void setCategoryMap(HashMap<String ,Category> categoryMap) {
		this.categoryMap = categoryMap;
	}

	public int getResponseCount() {
		return responseCount;
	}

	public void setResponseCount(int responseCount) {
		this.responseCount = responseCount;
	}

	@Override
	public void initMenu() {
		super.initMenu();
		mTitleBar.setTitle(R.string.offline_read);
		mTitleBar.getLeftTitle().setView(R.layout.title_button)
				.setBackground(R.drawable.title_back)
				.setMenuClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mActivity.getTabHost().popFragment(true);
					}
				});
		mTitleBar.getRightTitle().setView(R.layout.title_button)
				.setBackground(R.drawable.title_button).setText("确定")
				.setMenuClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						save();
					}
				});

	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState, boolean attachToRoot) {
		View view = inflater.inflate(R.layout.offlline_reading, container,
				false);
		listView = (OfflineReadListView) view
				.findViewById(R.id.offline_read_list_view);
		initEditList();
		return view;
	}

	public void initEditList() {
		CategoryCache categoryCache = (CategoryCache) CacheUtil.getCache(
				getActivity(), 2);
		if (categoryCache != null) {
			// Assumes the cache data is a list of categories.
			ArrayList<Category> list = (ArrayList<Category>) categoryCache.getData();
			ArrayList<Category> listL2 = new ArrayList<Category>();
			for (int i = 0; i < list.size(); i++) {
				Category category = list.get(i);
				// Only categories without a second-level list and not flagged hot are offered.
				if (category.getL2List() == null && !category.isIfHot()) {
					listL2.add(category);
				}
			}
			ArrayList<EditCategory> editList = new ArrayList<EditCategory>();
			OfflineReadCategoryCache myOfflineCategoryCache = 
					(OfflineReadCategoryCache) CacheUtil.getMyCache(getActivity(),
							15);
			if (myOfflineCategoryCache != null) {
				HashMap<String ,Category> myMap = (HashMap<String ,Category>) myOfflineCategoryCache.getData();
				for (int i = 0; i < listL2.size(); i++) {
					EditCategory editCategory = new EditCategory();
					Category category = listL2.get(i);
					// A marked row takes the saved Category object rather than the fresh one from
					// the category cache.
					if (myMap.containsKey(category.getId()+"_"+category.getType())) {
						editCategory.setMy(true);
						editCategory.setCategory(myMap.get(category.getId()+"_"+category.getType()));
					} else {
						editCategory.setMy(false);
						editCategory.setCategory(category);
					}
					editList.add(editCategory);
				}
			} else {
				// No saved offline map: every row starts unmarked.
				for (int i = 0; i < listL2.size(); i++) {
					EditCategory editCategory = new EditCategory();
					Category category = listL2.get(i);
					editCategory.setMy(false);
					editCategory.setCategory(category);
					editList.add(editCategory);
				}
			}
			listView.initInfos(editList);
		} else {
			// The list stays empty until the category response arrives and requestSuccessed calls
			// initEditList again.
			RequestData requestData = new RequestData(1629,
					"SSN/webresources/checkAllCategoryColumn", null);
			requestData.addNVP("lastCheckTime", "");
			request(requestData);
		}
	}

	@Override
	public void requestSuccessed(Request request, Response response) {
		// The response type is not checked; any success rebuilds the list from the cache.
		initEditList();
	}
	public void save(){
		CategoryListAdapter adapter = (CategoryListAdapter)listView.getAdapter();
		if(adapter!=null){
			if(adapter.getData()!=null){
				List<EditCategory> list = adapter.getData();
				if(list!=null){
					//保存数据
					if(categoryMap==null){
						categoryMap = new HashMap<String ,Category>();
					}
					for(int i=0;i<list.size();i++){
						EditCategory editCategory = list.get(i);
						if(editCategory.isMy()){//已添加到离线阅读
							Category category = editCategory.getCategory();
							categoryMap.put(category.getId()+"_"+category.getType(), category);
						}
					}
					// Uses key 15, the same key initEditList reads back with getMyCache.
					new OfflineReadCategoryCache(getActivity()
							,15,categoryMap);
				}
			}
		}
		// The success notice is shown even when the adapter or its data is null and nothing was
		// stored.
		Util.showMsg(getActivity(), "离线阅读设置成功！", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mActivity.getTabHost().popFragment(true);
				dialog.dismiss();
			}
		});
	}
}
