/*
 * A list row for a second-level info item, styled by columnType. Type 2 shows the hours and
 * minutes of the release time plus the source in the small style. Type 1 shows only the source in
 * the normal style, or hides the category when the source is empty. The title gets a "○ " prefix,
 * and the content is HTML-stripped, trimmed and passed through Util.BQchange. setContentSize lets
 * the caller override the content text size in pixels.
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
public class InfoL2DateListItem extends LinearLayout {

	private TextView category;

	private TextView title;

	private TextView content;

	/**
	 * @param context
	 */
	public InfoL2DateListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 渲染完成
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		this.category = (TextView) findViewById(R.id.category);
		this.title = (TextView) findViewById(R.id.title);
		this.content = (TextView) findViewById(R.id.content);
	}

	public void setInfo(Info info, int columnType) {
		// Logs the column type on every bind.
		Util.debug("" + columnType);

		// Any columnType other than 1 or 2 leaves the category view as a previous bind left it.
		if (columnType == 2) {
			// Characters 11 to 16 give the hours and minutes, e.g. "2000-01-01 09:30:00" gives
			// "09:30"; a date alone gives no time.
			this.category.setText(info.getReleaseTime().substring(Math.min(11, info.getReleaseTime().length()), Math.min(16, info.getReleaseTime().length())) + " " + info.getSource());
			this.category.setVisibility(View.VISIBLE);
			this.category.setTextColor(getResources().getColor(R.color.info_l2_date_item_color_s));
			this.category.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.info_l2_date_item_size_s));
		} else if (columnType == 1) {
			if (info.getSource() != null && info.getSource().length() != 0) {
				this.category.setText(info.getSource());
				this.category.setVisibility(View.VISIBLE);
				this.category.setTextColor(getResources().getColor(R.color.info_l2_date_item_color_n));
				this.category.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.info_l2_date_item_size_n));
			} else {
				this.category.setVisibility(View.GONE);
			}
		}

		if (info.getTitle() != null && info.getTitle().length() > 0) {
			this.title.setVisibility(View.VISIBLE);
			// For example, the title "News" shows as "○ News".
			this.title.setText("○ " + info.getTitle());
			// Title size follows the column type; type 1 reuses the small category size.
			if (columnType == 2) {
				this.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.info_l2_date_item_title_size_s));
			} else if (columnType == 1) {
				this.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.info_l2_date_item_size_s));
			}

		} else {
			this.title.setVisibility(View.GONE);
		}

		// Only the exact strings "\n" and " " count as empty. Longer whitespace such as "  "
		// passes and shows empty text after trim.
		if (info.getContent() != null && info.getContent().length() > 0 && !info.getContent().equals("\n")
				&& !info.getContent().equals(" ")) {
			String contentStr = Html.fromHtml(info.getContent()).toString().trim();
			this.content.setText(Util.BQchange(contentStr));
			this.content.setVisibility(View.VISIBLE);
		} else {
			// The view is hidden when there is no content to show.
			this.content.setVisibility(View.GONE);
		}

	}

	/**
	 * The size is taken in pixels, not scaled units.
	 */
	public void setContentSize(float size) {
		this.content.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

}
