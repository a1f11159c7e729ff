/*
 * Spinner whose single-argument setSelection also runs the two-argument, animated overload and
 * then invalidates, so a selection change made in code is redrawn at once.
 */
package com.galnonia.ssnews.android.simple.tool;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

// 拓展spinner函数
public class tztSpinner extends Spinner {

	public tztSpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public tztSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public tztSpinner(Context context) {
		super(context);
	}

	@Override
	public void setSelection(int position) {
		super.setSelection(position);
		// This is a different overload, so it does not recurse.
		setSelection(position, true);
		this.invalidate();
	}

}
