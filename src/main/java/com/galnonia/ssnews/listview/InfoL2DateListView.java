/*
 * A list of date-ordered Info rows whose adapter takes the text size and the category's column
 * type. The text size is stored in mSize, so a size set before initInfos is used when the adapter
 * is built, and a size set afterwards is pushed to the existing adapter. onRefreshStart first
 * calls OnDropUpListener, then the base-class refresh handling.
 */
package com.galnonia.ssnews.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.galnonia.ssnews.R;
import com.galnonia.ssnews.bean.Category;
import com.galnonia.ssnews.listadapter.InfoL2DateListAdapter;
import com.galnonia.ssnews.listbean.Info;

import java.util.List;

/**
 * 层级（二）时间轴的listview
 * 
 */
public class InfoL2DateListView extends Base2ListView {
	/**
	 * Text size passed to every adapter this view creates; it stays 0 until setContentSize is
	 * called.
	 */
	private float mSize;

	public InfoL2DateListView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public InfoL2DateListView(Context context) {
		this(context, null);
	}

	/**
	 * A null list is ignored; category must be non-null, because its column type is read when the
	 * adapter is built.
	 */
	public void initInfos(List<Info> infos, Category category) {
		if (infos != null) {
			setRefreshState(1);
			setAdapter(new InfoL2DateListAdapter(getContext(), R.layout.info_l2_date_item,
					infos, mSize, category.getColumnType()));
		}
	}

	/**
	 * 设置内容字体大小
	 */
	public void setContentSize(float size) {
		mSize = size;
		ListAdapter adapter = this.getAdapter();
		// Once header views are added, getAdapter returns a HeaderViewListAdapter wrapper, so the
		// real adapter is unwrapped before the cast.
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		InfoL2DateListAdapter ada = (InfoL2DateListAdapter) adapter;
		if (ada != null) {
			ada.setContentSize(mSize);
			ada.notifyDataSetChanged();
		}
	}

	@Override
	public void onRefreshStart() {
		// A listener must be set before any refresh starts, because it is called without a null
		// check.
		onDropUpListener.OnDropUp();
		super.onRefreshStart();
	}
	
	public OnDropUpListener getOnDropUpListener() {
		return onDropUpListener;
	}

	public void setOnDropUpListener(OnDropUpListener onDropUpListener) {
		this.onDropUpListener = onDropUpListener;
	}

	private OnDropUpListener onDropUpListener;
	
	public interface OnDropUpListener{
		public void OnDropUp();
	}
}
