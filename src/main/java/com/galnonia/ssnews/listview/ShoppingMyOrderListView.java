/*
 * Lays out order items as plain children of a LinearLayout instead of recycled list rows. initList
 * rebuilds every child from the given products, one inflated ShoppingMyOrderListItem each.
 */
package com.galnonia.ssnews.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.galnonia.ssnews.R;
import com.galnonia.ssnews.listbean.Product;
import com.galnonia.ssnews.listitem.ShoppingMyOrderListItem;

import java.util.List;

/*
 * 我的订单列表ListView
 */
public class ShoppingMyOrderListView extends LinearLayout {

	public ShoppingMyOrderListView(Context c, AttributeSet attrs) {
		super(c, attrs);
	}

	public ShoppingMyOrderListView(Context c) {
		this(c, null);
	}

	public void initList(List<Product> list) {

		// Old rows are removed first, so repeated calls do not stack duplicate items.
		if (getChildCount() > 0) {
			this.removeAllViews();
		}

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for (Product product : list) {
			// attachToRoot is false, so the layout params come from this parent and addView
			// attaches the item. The layout's root must be a ShoppingMyOrderListItem for the cast.
			ShoppingMyOrderListItem item = (ShoppingMyOrderListItem) inflater.inflate(R.layout.shopping_myorder_item,
					this, false);
			item.setProduct(product);
			this.addView(item);
		}
	}
}
