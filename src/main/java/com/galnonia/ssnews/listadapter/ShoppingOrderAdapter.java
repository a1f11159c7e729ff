/*
 * Binds Orders items to ShoppingOrderItem rows, handing each row its order together with the
 * OnNetRequest callback given at construction.
 */
package com.galnonia.ssnews.listadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galnonia.ssnews.listbean.Orders;
import com.galnonia.ssnews.listitem.ShoppingOrderItem;
import com.galnonia.ssnews.tabview.OnNetRequest;

import java.util.List;

public class ShoppingOrderAdapter extends AryAdapter<Orders>{
	private OnNetRequest mOnNetRequest;
	public ShoppingOrderAdapter(Context ctx, int res, List<Orders>objects,OnNetRequest onNetRequest) {
		super(ctx, res, objects);
		mOnNetRequest = onNetRequest;
	}

	@Override
	public View getView(int position, View convertView,ViewGroup parent) {
		Orders order = this.getItem(position);
		ShoppingOrderItem ShoppingOrderItem = (ShoppingOrderItem)super.getView(position, convertView, parent);
		// The same callback instance goes to every row, so all rows hold one shared receiver.
		ShoppingOrderItem.setShopping(order,mOnNetRequest);
		return ShoppingOrderItem;
	}

}
