/*
 * A list row for one news item. It shows the title, the doc abstract and a release time cut to 16
 * characters. The title is coloured by whether WatchedInfoCache marks the news id as read.
 */
package com.galnonia.ssnews.listitem;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnonia.ssnews.R;
import com.galnonia.ssnews.cache.WatchedInfoCache;
import com.galnonia.ssnews.listbean.Info;

/**
 * ListView的每一项子项
 * 
 */
public class InfoListItem extends LinearLayout {

	/**
	 * 资讯标题
	 */
	private TextView title;

	/**
	 * 资讯内容概述
	 */
	private TextView docAbstract;

	/**
	 * 资讯发布时间
	 */
	private TextView releaseTime;

	/**
	 * @param context
	 */
	public InfoListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 渲染完成
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		this.title = (TextView) this.findViewById(R.id.title);
		this.docAbstract = (TextView) this.findViewById(R.id.docAbstract);
		this.releaseTime = (TextView) this.findViewById(R.id.releaseTime);
	}

	
	/**
	 * 资讯单项设置
	 * @param info
	 */
	public void setInfo(Info info) {
		this.title.setText(info.getTitle());
		this.docAbstract.setText(info.getDocAbstract());
		// The release time must be non-null. "2000-01-01 09:30:00" shows as "2000-01-01 09:30",
		// and shorter values show whole.
		if (info.getReleaseTime().length() > 16) {
			this.releaseTime.setText(info.getReleaseTime().substring(0, 16));
		} else {
			this.releaseTime.setText(info.getReleaseTime());
		}
		
		
		// Read items take the abstract colour and unread items the title colour. Both branches set
		// a colour, so recycled rows never keep a stale one.
		if (WatchedInfoCache.isReadable(getContext(), info.getNewsId())) {
			ColorStateList csl = getResources()
					.getColorStateList(R.color.info_item_doc_abstract_color);
			this.title.setTextColor(csl);
		} else {
			ColorStateList csl = getResources()
					.getColorStateList(R.color.info_item_title_color);
			this.title.setTextColor(csl);
		}
		
	}

}
