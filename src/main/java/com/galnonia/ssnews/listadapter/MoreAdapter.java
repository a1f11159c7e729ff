/*
 * Serves a fixed array of More entries, building and binding one MoreListItem per position once
 * and reusing that view afterwards.
 */
package com.galnonia.ssnews.listadapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.galnonia.ssnews.listbean.More;
import com.galnonia.ssnews.listitem.MoreListItem;

public class MoreAdapter extends AryAdapter<More> {
	/**
	 * Keyed by position and never cleared, so each row view lives as long as the adapter does.
	 */
	private SparseArray<MoreListItem> viewArray = new SparseArray<MoreListItem>();
	
	
	public MoreAdapter(Context ctx, int res, More[] objects) {
		super(ctx, res, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		More more = this.getItem(position);
		MoreListItem moreListItem = viewArray.get(position);
		if(moreListItem == null)
		{
			// convertView is ignored and setMore runs only here, so a row keeps showing its item
			// as it was when first displayed.
			moreListItem = (MoreListItem)super.getView(position, null, parent);
			moreListItem.setMore(more);
			viewArray.put(position, moreListItem);
		}
		return moreListItem;
	}
}
