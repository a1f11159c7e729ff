/*
 * Binds Secu items to StockListItem rows, passing each row the shared edit state and an
 * OnNetRequest callback.
 */
package com.galnonia.ssnews.listadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galnonia.ssnews.bean.Secu;
import com.galnonia.ssnews.listitem.StockListItem;
import com.galnonia.ssnews.tabview.OnNetRequest;

import java.util.List;

public class StockListAdapter extends AryAdapter<Secu> {
	public StockListAdapter(Context ctx, int res, List<Secu> objects) {
		super(ctx, res, objects);
	}
	/**
	 * Unlike the edit state, this has no default: it is null until setOnNetRequest is called, and
	 * rows bound earlier get null.
	 */
	private OnNetRequest mOnNetRequest;
	public void setOnNetRequest(OnNetRequest mOnNetRequest) {
		this.mOnNetRequest = mOnNetRequest;
	}
	/**
	 * Starts at 0; getView reads it on each bind, so rows show a new value only after they are
	 * bound again.
	 */
	private int mEditState = 0;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Secu secu = this.getItem(position);
		StockListItem stockListItem = (StockListItem) super.getView(position, convertView, parent);
		stockListItem.setSecu(secu, mEditState, mOnNetRequest);
		return stockListItem;
	}
	public void setEditState(int editState) {
		mEditState = editState;
	}
	public int getEditState() {
		return mEditState;
	}
}
