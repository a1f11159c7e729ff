/*
 * Shows EditCategory entries as CategoryListItem rows through a CategoryListAdapter and toggles a
 * row's checked state when it is tapped.
 */
package com.galnonia.ssnews.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galnonia.ssnews.R;
import com.galnonia.ssnews.bean.EditCategory;
import com.galnonia.ssnews.listadapter.CategoryListAdapter;
import com.galnonia.ssnews.listitem.CategoryListItem;

import java.util.ArrayList;

/**
 * Categories offered for offline reading; tapping a row toggles it. The list has no header, so
 * getAdapter() returns the CategoryListAdapter itself.
 */
public class OfflineReadListView extends ListView {

	public OfflineReadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Set in this constructor, which the one-argument constructor also runs, so every instance
		// toggles rows on tap.
		setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				((CategoryListItem) view).changeChecked();
			}
		});
	}

	public OfflineReadListView(Context context) {
		this(context, null);
	}

	public void initInfos(ArrayList<EditCategory> infos) {
		// Builds a new adapter on each call, replacing the rows shown; the list is passed on
		// rather than copied, since AryAdapter keeps the list it is given.
		setAdapter(new CategoryListAdapter(getContext(), R.layout.category_item, infos));
	}
}
