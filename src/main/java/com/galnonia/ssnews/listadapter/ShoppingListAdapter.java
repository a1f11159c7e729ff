/*
 * Binds Product items to ShoppingListItem rows, giving each row the MainActivity passed at
 * construction.
 */
package com.galnonia.ssnews.listadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galnonia.ssnews.MainActivity;
import com.galnonia.ssnews.listbean.Product;
import com.galnonia.ssnews.listitem.ShoppingListItem;

import java.util.List;

public class ShoppingListAdapter extends AryAdapter<Product>{
	private MainActivity mActivity;

	public ShoppingListAdapter(Context ctx, int res, List<Product>objects,MainActivity activity) {
		super(ctx, res, objects);
		mActivity = activity;
	}	

	@Override
	public View getView(int position, View convertView,ViewGroup parent) {
		Product product = this.getItem(position);
		ShoppingListItem shoppingListItem = (ShoppingListItem)super.getView(position, convertView, parent);
		// The activity is set before the product, so setProduct runs with it already in place,
		// including on recycled rows.
		shoppingListItem.setmActivity(mActivity);
		shoppingListItem.setProduct(product);
		return shoppingListItem;
	}
}
