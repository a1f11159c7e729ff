/*
 * A list row for a second-level info item in detail form. setInfo shows the title, the
 * HTML-stripped and BQchange-converted content, and the full release time. setContentSize sets the
 * content text size in pixels.
 */
package com.galnonia.ssnews.listitem;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnonia.ssnews.R;
import com.galnonia.ssnews.listbean.Info;
import com.galnonia.ssnews.util.Util;

/**
 * ListView的每一项子项
 * 
 */
public class InfoL2DetailListItem extends LinearLayout {

	private TextView title;

	private TextView content;

	private TextView releaseTime;

	/**
	 * @param context
	 */
	public InfoL2DetailListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 渲染完成
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		this.title = (TextView) findViewById(R.id.title);
		this.content = (TextView) findViewById(R.id.content);
		this.releaseTime = (TextView) findViewById(R.id.releaseTime);
	}

	/**
	 * Empty title or content hides that view; a non-empty value shows it again for recycled rows.
	 */
	public void setInfo(Info info) {
		if (info.getTitle() != null && info.getTitle().length() > 0) {
			this.title.setText(info.getTitle());
			this.title.setVisibility(View.VISIBLE);
		} else {
			this.title.setVisibility(View.GONE);
		}

		// The strings "\n" and " " are treated as empty content.
		if (info.getContent() != null && info.getContent().length() > 0 && !info.getContent().equals("\n")
				&& !info.getContent().equals(" ")) {
			String contentStr = Html.fromHtml(info.getContent()).toString().trim();
			this.content.setText(Util.BQchange(contentStr));
			this.content.setVisibility(View.VISIBLE);
		} else {
			this.content.setVisibility(View.GONE);
		}

		// The release time is shown untrimmed, unlike the date-style row.
		this.releaseTime.setText(info.getReleaseTime());
	}

	/**
	 * The size is taken in pixels.
	 */
	public void setContentSize(float size) {
		this.content.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

}
