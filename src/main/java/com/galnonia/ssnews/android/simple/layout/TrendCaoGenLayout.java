/*
 * Declares a layout that hands all constructor arguments straight to LayoutBase and adds only a
 * private TrendCanvas field.
 */
package com.galnonia.ssnews.android.simple.layout;

import android.app.Activity;
import android.view.View;

import com.galnonia.ssnews.android.simple.base.CRect;
import com.galnonia.ssnews.android.simple.base.LayoutBase;
import com.galnonia.ssnews.android.simple.ui.TrendCanvas;

public class TrendCaoGenLayout extends LayoutBase {

	private TrendCanvas trend;
	
	public TrendCaoGenLayout(Activity parent, View pView, CRect pBodyRect, int nPageType, boolean IsNeedToolBar) {
		super(parent, pView, pBodyRect, nPageType, IsNeedToolBar);
		
	}
	
}
