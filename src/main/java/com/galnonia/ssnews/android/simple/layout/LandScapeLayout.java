/*
 * Stacks a title page above a second page of this layout's page type inside the body rectangle,
 * and the view group's page manager creates both pages. Request creation and refresh-timer
 * cancellation are passed on to the lower page, and the title shows the stock name and code on
 * phones only.
 */
package com.galnonia.ssnews.android.simple.layout;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.app.ViewGroupBase;
import com.galnonia.ssnews.android.simple.base.CRect;
import com.galnonia.ssnews.android.simple.base.CanvasInterface;
import com.galnonia.ssnews.android.simple.base.LayoutBase;

public class LandScapeLayout extends LayoutBase {
	TitleLayout pTitle;
	CanvasInterface pTrend;

	public LandScapeLayout(Activity pActivity, View pView, int nPageType,
			CRect m_pBodyRect) {
		super(pActivity, pView, m_pBodyRect, nPageType, false);
		this.d.m_nPageType = nPageType;
		// onInit runs first because setTitle writes into the pTitle that onInit creates.
		this.onInit();
		this.setTitle();
	}

	@Override
	public void createReq(boolean IsBg) {
		// Nothing is requested until onInit has created the lower page.
		if (pTrend != null) {
			pTrend.createReq(IsBg);
		}
	}

	@Override
	public void createBackReq(boolean IsBg) {
		super.createBackReq(IsBg);
	}

	@Override
	public void setTitle() {
		if (Rc.cfg.IsPhone) {
			d.m_sTitle = record.getViewGroup(m_pView).StockNameCode();
			pTitle.setTitle("", d.m_sTitle, "");
		}
	}

	@Override
	public void CancelRefreshTimer() {
		if (pTrend != null) {
			pTrend.CancelRefreshTimer();
		}
	}

	@Override
	public void onInit() {
		this.removeAllViews();
		this.setOrientation(VERTICAL);

		CRect TitleCRect = new CRect(m_pBodyRect.left, m_pBodyRect.top,
				m_pBodyRect.right, m_pBodyRect.top
						+ Rc.getTitleHeight());

		// The lower page starts at the body top but ends one title height above the bottom. With a
		// body from 0 to 800 and a title height of 60, the title is 60 high and the lower page is
		// 740.
		CRect TrendCRect = new CRect(m_pBodyRect.left, m_pBodyRect.top,
				m_pBodyRect.right, m_pBodyRect.bottom
						- Rc.getTitleHeight());
		ViewGroupBase vb = record.getViewGroup(m_pView);
		LinearLayout m_TitleLayout = new LinearLayout(
				Rc.m_pActivity);
		m_TitleLayout.setLayoutParams(new LinearLayout.LayoutParams(
				TitleCRect.Width(), TitleCRect.Height()));
		// The cast requires the manager to return a TitleLayout for this page type.
		pTitle = (TitleLayout) vb.manager.createPage(
				Rc.m_pActivity, m_pView,
				1501, TitleCRect, false, false);
		m_TitleLayout.addView((View) pTitle);
		this.addView(m_TitleLayout);
	
		LinearLayout m_TrendLayout = new LinearLayout(
				Rc.m_pActivity);
		m_TrendLayout.setLayoutParams(new LinearLayout.LayoutParams(
				TrendCRect.Width(), TrendCRect.Height()));
		 // The lower page reuses this layout's own page type and must implement CanvasInterface
		 // for the methods passed on to it.
		 pTrend = (CanvasInterface) vb.manager
				.createPage(Rc.m_pActivity, m_pView,
						d.m_nPageType, TrendCRect, false,
						false);
		m_TrendLayout.addView((View) pTrend);
		this.addView(m_TrendLayout);
	}

}
