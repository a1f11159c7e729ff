/*
 * Shows products: init wraps the list in a ShoppingListAdapter, which also receives the activity,
 * and installs it.
 */
package com.galnonia.ssnews.listview;

import android.content.Context;
import android.util.AttributeSet;

import com.galnonia.ssnews.MainActivity;
import com.galnonia.ssnews.R;
import com.galnonia.ssnews.listadapter.ShoppingListAdapter;
import com.galnonia.ssnews.listbean.Product;

import java.util.List;

/*
 * 购买列表ListView
 */
public class ShoppingListView extends BaseListView {
	public ShoppingListView(Context c, AttributeSet attrs) {
		super(c, attrs);
	}

	public ShoppingListView(Context c) {
		this(c, null);
	}

	/**
	 * Each call builds a new adapter, replacing any rows shown before.
	 */
	public void init(List<Product> productList, MainActivity mActivity) {
		ShoppingListAdapter adapter = new ShoppingListAdapter(getContext(), R.layout.shopping_item, productList,
				mActivity);
		setAdapter(adapter);
	}
}
