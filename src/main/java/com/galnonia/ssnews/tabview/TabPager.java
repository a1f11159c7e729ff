package com.galnonia.ssnews.tabview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager of the screens switched by a top tab (quotation, orders).
 */
public class TabPager extends ViewPager {

	public TabPager(Context context) {
		// Both constructors go through the two-argument one; nothing is added to ViewPager.
		this(context, null);
	}

	public TabPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
