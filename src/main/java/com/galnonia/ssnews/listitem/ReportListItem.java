/*
 * Shows one report's title, release time and size. The title colour depends on whether
 * WatchedInfoCache reports the key "report_" plus the news id as read.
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

public class ReportListItem extends LinearLayout {
	private TextView title;
	private TextView releaseTime;
	private TextView fileSize;

	public ReportListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		title = (TextView) findViewById(R.id.title);
		releaseTime = (TextView) findViewById(R.id.releaseTime);
		fileSize = (TextView) findViewById(R.id.filesize);
	}

	public void setInfo(Info info) {
		title.setText(info.getTitle());
		// A release time longer than 16 characters is cut to its first 16; shorter ones are shown
		// unchanged.
		if(info.getReleaseTime().length()>16){
			releaseTime.setText(info.getReleaseTime().substring(0, 16));
		}else{
			releaseTime.setText(info.getReleaseTime());
		}
		// The "report_" prefix keeps these keys apart from other entries in the same cache.
		if (WatchedInfoCache.isReadable(getContext(), "report_" + info.getNewsId())) {
			ColorStateList csl = getResources().getColorStateList(R.color.info_item_doc_abstract_color);
			title.setTextColor(csl);
		} else {
			ColorStateList csl = getResources().getColorStateList(R.color.info_item_title_color);
			title.setTextColor(csl);
		}
		// The column value is shown as the size with a "K" suffix.
		fileSize.setText(info.getColumnL2Id() + "K");
	}
}
