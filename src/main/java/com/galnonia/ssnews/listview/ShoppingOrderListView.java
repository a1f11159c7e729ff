/*
 * Shows orders: init installs a ShoppingOrderAdapter with the list and the request callback, but
 * only if no adapter is set yet.
 */
package com.galnonia.ssnews.listview;

import android.content.Context;
import android.util.AttributeSet;

import com.galnonia.ssnews.R;
import com.galnonia.ssnews.listadapter.ShoppingOrderAdapter;
import com.galnonia.ssnews.listbean.Orders;
import com.galnonia.ssnews.tabview.OnNetRequest;

import java.util.List;

public class ShoppingOrderListView extends BaseListView {
	public ShoppingOrderListView(Context c, AttributeSet attrs) {
		super(c, attrs);
	}

	public ShoppingOrderListView(Context c) {
		this(c, null);
	}

	public void init(List<Orders> orders, OnNetRequest onNetRequest) {
		// Only the first call takes effect; later calls with new orders leave the existing adapter
		// untouched.
		if (getAdapter() == null) {
			ShoppingOrderAdapter shoppingOrderAdapter = new ShoppingOrderAdapter(
					getContext(),
					R.layout.shopping_orders_item, orders,onNetRequest);
			setAdapter(shoppingOrderAdapter);
		}
	}
}
