/*
 * Binds each EditCategory in the list to a CategoryListItem row.
 */
package com.galnonia.ssnews.listadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galnonia.ssnews.bean.EditCategory;
import com.galnonia.ssnews.listitem.CategoryListItem;

import java.util.List;

public class CategoryListAdapter extends AryAdapter<EditCategory> {
	public CategoryListAdapter(Context ctx, int res, List<EditCategory> objects) {
		super(ctx, res, objects);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EditCategory editCategory = this.getItem(position);
		// The base adapter's view must be a CategoryListItem or the cast throws
		// ClassCastException; the row is rebound on every call, so a recycled row shows the
		// current item.
		CategoryListItem categoryListItem = (CategoryListItem)super.getView(position, convertView, parent);
		categoryListItem.setCategory(editCategory);
		return categoryListItem;
	}
}
