/*
 * A plain ListView that only holds a BaseFragment reference for readers of getFragment; it adds no
 * drawing or data logic of its own.
 */
package com.galnonia.ssnews.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.galnonia.ssnews.fragment.BaseFragment;

public class MoreListView extends ListView {

	private BaseFragment fragment;

	public BaseFragment getFragment() {
		return fragment;
	}

	public void setFragment(BaseFragment fragment) {
		this.fragment = fragment;
	}

	public MoreListView(Context c, AttributeSet attrs) {
		super(c, attrs);
	}

	public MoreListView(Context c) {
		this(c, null);
	}
}
