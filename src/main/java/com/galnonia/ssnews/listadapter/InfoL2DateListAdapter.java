/*
 * Binds Info items to InfoL2DateListItem rows, passing each row a fixed column type and an
 * optional content text size.
 */
package com.galnonia.ssnews.listadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galnonia.ssnews.listbean.Info;
import com.galnonia.ssnews.listitem.InfoL2DateListItem;

import java.util.List;

public class InfoL2DateListAdapter extends AryAdapter<Info> {
	private int mColumnType;
	/**
	 * Only values above zero are applied; zero or a negative value leaves each row at its own
	 * size.
	 */
	private float mSize;
	public InfoL2DateListAdapter(Context ctx, int res, List<Info> objects, float size, int columnType) {
		super(ctx, res, objects);
		mSize = size;
		mColumnType = columnType;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Info info = this.getItem(position);
		InfoL2DateListItem InfoL2DateListItem = (InfoL2DateListItem)super.getView(position, convertView, parent);
		InfoL2DateListItem.setInfo(info, mColumnType);
		if (mSize > 0) {
			InfoL2DateListItem.setContentSize(mSize);
		}
		return InfoL2DateListItem;
	}
	
	/**
	 * Only stores the size; rows already on screen keep the old size until getView binds them
	 * again.
	 */
	public void setContentSize(float size) {
		mSize = size;
	}
	
}
