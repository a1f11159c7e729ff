/*
 * Binds Product items to ShoppingValidItem rows through init, which receives the product and the
 * OnNetRequest callback given at construction.
 */
package com.galnonia.ssnews.listadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galnonia.ssnews.listbean.Product;
import com.galnonia.ssnews.listitem.ShoppingValidItem;
import com.galnonia.ssnews.tabview.OnNetRequest;

import java.util.List;

public class ShoppingValidListAdapter extends AryAdapter<Product> {

	private OnNetRequest mOnNetRequest;
	
	public ShoppingValidListAdapter(Context ctx, int res, List<Product>objects,OnNetRequest onNetRequest) {
		super(ctx, res, objects);
		mOnNetRequest=onNetRequest;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Product product = this.getItem(position);
		ShoppingValidItem shoppingValidItem = (ShoppingValidItem)super.getView(position, convertView, parent);
		// init runs on every bind, so a recycled row is reinitialised with its new product and the
		// shared callback.
		shoppingValidItem.init(product,mOnNetRequest);
		return shoppingValidItem;
	}
}
