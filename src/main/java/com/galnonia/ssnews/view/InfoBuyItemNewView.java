package com.galnonia.ssnews.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnonia.ssnews.R;

/**
 * Purchase row shown above the articles of a column the user cannot read; its text describes the
 * column's offer.
 */
public class InfoBuyItemNewView extends LinearLayout {
	private TextView mDesc;

	public InfoBuyItemNewView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InfoBuyItemNewView(Context context) {
		this(context, null);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// mDesc exists only once inflation has finished, so setDescText must not be called before
		// onFinishInflate.
		mDesc = (TextView) findViewById(R.id.text);
	}

	public void setDescText(String desc) {
		mDesc.setText(desc);
	}
}
