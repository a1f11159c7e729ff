/*
 * Fills a vertical LinearLayout with one inflated date-row view per Info. The rows are added
 * directly, without recycling, so every item in the list becomes a child view.
 */
package com.galnonia.ssnews.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.galnonia.ssnews.R;
import com.galnonia.ssnews.listbean.Info;
import com.galnonia.ssnews.listitem.InfoL2DateListItem;

import java.util.List;

/**
 * 层级（二）时间轴的list
 * 
 */
public class InfoDateList extends LinearLayout {
	public InfoDateList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InfoDateList(Context context) {
		this(context, null);
	}

	/**
	 * Rows are appended to any existing children, so calling this twice shows both lists; a null
	 * list adds nothing.
	 */
	public void initList(List<Info> list, int type) {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				Info info = list.get(i);
				InfoL2DateListItem dateListItem = (InfoL2DateListItem) inflater
						.inflate(R.layout.info_l2_date_item, this, false);
				dateListItem.setInfo(info, type);
				addView(dateListItem);
			}
		}
	}
}
