package com.galnonia.ssnews.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Frame holding the screens of the tabs (@android:id/tabcontent); its background follows the tab.
 */
public class TabContentView extends FrameLayout {
	/**
	 * Starts at 0, so a first call with 0 changes nothing, while any other first id is applied.
	 */
	private int mBackgroundResId;

	public TabContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TabContentView(Context context) {
		this(context, null);
	}

	/**
	 * Takes a drawable or a color resource; the same id twice in a row is set only once.
	 */
	public void setBackgroundResId(int resId) {
		if (mBackgroundResId != resId) {
			mBackgroundResId = resId;
			setBackgroundResource(resId);
		}
	}
}
