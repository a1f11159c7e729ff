/*
 * Lists CategoryL2 entries and opens a detail fragment for the tapped entry. The click handler
 * reads the tapped item from the adapter and pushes an InfoL2DetailFragment onto MainActivity's
 * tab host, so this view only works inside a MainActivity context. The adapter is created once by
 * init.
 */
package com.galnonia.ssnews.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.galnonia.ssnews.MainActivity;
import com.galnonia.ssnews.R;
import com.galnonia.ssnews.bean.CategoryL2;
import com.galnonia.ssnews.fragment.InfoL2DetailFragment;
import com.galnonia.ssnews.listadapter.InfoL2ListAdapter;

import java.util.ArrayList;

/**
 * 自定义listview
 *
 */
public class InfoL2ListView extends BaseListView {

	public InfoL2ListView(Context context, AttributeSet attrs) {
		super(context,attrs);
		setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index,long id) {
				InfoL2DetailFragment detailFragment = new InfoL2DetailFragment();
				// A null item at the tapped position opens nothing.
				CategoryL2 categoryL2 = (CategoryL2) InfoL2ListView.this.getItemAtPosition(index);
				if(categoryL2 != null){
					detailFragment.setCategoryL2((CategoryL2) InfoL2ListView.this.getItemAtPosition(index));
					((MainActivity) getContext()).getTabHost().pushFragment(detailFragment, true);
				}
			}
		});
	}
	
	public InfoL2ListView(Context context) {
		this(context, null);
	}

	public void init(ArrayList<CategoryL2> dataList) {
		// Only the first call creates the adapter; later calls ignore their list.
		if (this.getAdapter() == null) {
			ListAdapter mAdapter = new InfoL2ListAdapter(getContext(),
					R.layout.info_l2_list_item, dataList);
			setAdapter(mAdapter);
		}
	}

}
