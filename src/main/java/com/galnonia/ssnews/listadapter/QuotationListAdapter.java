/*
 * Binds Quotation items to QuotationListItem rows, passing each row the shared edit state and the
 * QuotationListView set through setmParent.
 */
package com.galnonia.ssnews.listadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galnonia.ssnews.listbean.Quotation;
import com.galnonia.ssnews.listitem.QuotationListItem;
import com.galnonia.ssnews.listview.QuotationListView;

import java.util.List;

public class QuotationListAdapter extends AryAdapter<Quotation> {
	/**
	 * Null until setmParent is called; rows bound before that receive null.
	 */
	private QuotationListView mParent;

	public QuotationListAdapter(Context ctx, int res, List<Quotation> objects) {
		super(ctx, res, objects);
	}
	/**
	 * Starts at 0 and is read on every bind, so a change shows only in rows bound afterwards.
	 */
	private int mEditState = 0;
	public QuotationListView getmParent() {
		return mParent;
	}

	public void setmParent(QuotationListView mParent) {
		this.mParent = mParent;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Quotation quotation = this.getItem(position);
		QuotationListItem quotationListItem = (QuotationListItem) super
				.getView(position, convertView, parent);
		quotationListItem.setQuotation(quotation, mEditState, mParent);
		return quotationListItem;
	}
	public void setEditState(int editState) {
		mEditState = editState;
	}
	public int getEditState() {
		return mEditState;
	}
}
