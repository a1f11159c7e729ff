/*
 * A list of Info detail rows whose adapter also receives a text size. The size is stored first, so
 * setting it before initInfos sizes the new adapter, and setting it later updates the current
 * adapter and redraws.
 */
package com.galnonia.ssnews.listview;

import android.content.Context;
import android.util.AttributeSet;

import com.galnonia.ssnews.R;
import com.galnonia.ssnews.listadapter.InfoL2DetailListAdapter;
import com.galnonia.ssnews.listbean.Info;

import java.util.List;

/**
 * 层级（二）详情
 * 
 */
public class InfoL2DetailListView extends BaseListView {

	private float mSize;

	public InfoL2DetailListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InfoL2DetailListView(Context context) {
		this(context, null);
	}

	public void initInfos(List<Info> infos) {
		// A null list leaves the current adapter in place.
		if (infos != null) {
			setAdapter(new InfoL2DetailListAdapter(getContext(),
					R.layout.info_l2_detail_item, infos, mSize));
		}
	}

	/**
	 * 设置内容字体大小
	 */
	public void setContentSize(float size) {
		mSize = size;
		// getAdapter is cast directly to the detail adapter, with no header wrapper unwrapped
		// here.
		InfoL2DetailListAdapter ada = (InfoL2DetailListAdapter) this.getAdapter();
		if (ada != null) {
			ada.setContentSize(mSize);
			ada.notifyDataSetChanged();
		}
	}
}
