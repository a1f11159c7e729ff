/*
 * Binds Info items to InfoL2DetailListItem rows, applying an optional content size to each.
 */
package com.galnonia.ssnews.listadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galnonia.ssnews.listbean.Info;
import com.galnonia.ssnews.listitem.InfoL2DetailListItem;

import java.util.List;

public class InfoL2DetailListAdapter extends AryAdapter<Info> {
	private float mSize;
	public InfoL2DetailListAdapter(Context ctx, int res, List<Info> objects, float size) {
		super(ctx, res, objects);
		mSize = size;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Info info = this.getItem(position);
		InfoL2DetailListItem infoL2DetailListItem = (InfoL2DetailListItem)super.getView(position, convertView, parent);
		infoL2DetailListItem.setInfo(info);
		// A size of zero or less, for example 0f passed to the constructor, skips the call, so the
		// row keeps its own size.
		if (mSize > 0) {
			infoL2DetailListItem.setContentSize(mSize);
		}
		return infoL2DetailListItem;
	}
	
	/**
	 * Takes effect only for rows bound after this call, because nothing here refreshes the list.
	 */
	public void setContentSize(float size) {
		mSize = size;
	}
	
}
