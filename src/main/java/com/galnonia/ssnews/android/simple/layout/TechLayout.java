/*
 * Builds a vertical quote page with a top quote canvas nTopQuoteHeight tall and a TechCanvas
 * filling the rest of the body. The constructor forces the view type to 1004 unless it is already
 * 1004 or 1604, then onInit computes both rects and adds both views. Requests and action 1119 go
 * to the TechCanvas; other buttons go to HqBarLayout. The TechCanvas is built once and reused on
 * later rebuilds, which then send a fresh request.
 */
package com.galnonia.ssnews.android.simple.layout;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.base.Button;
import com.galnonia.ssnews.android.simple.base.CRect;
import com.galnonia.ssnews.android.simple.ui.HqTopCanvas;
import com.galnonia.ssnews.android.simple.ui.TechCanvas;

public class TechLayout extends HqBarLayout{
	/**
	 * Static, so each new TechLayout replaces the top canvas seen by every instance.
	 */
	public static HqTopCanvas m_vTopQuote;
	public CRect m_pTopQuoteRect,m_pMainRect;
	public TechCanvas m_vTech;
	public TechLayout(Activity context, View pView, int nPageType, CRect rect){
		super(context, pView, nPageType, rect);
		pageInfo.m_nPageType = nPageType;
		switch(m_nCurrViewType){
		case 1004:	//分时技术
		case 1604:	//日周技术
			break;
		default:
			m_nCurrViewType=1004;
			break;
		}
		onInit();
	}
	@Override
	public void onbtnClicked(Button hs) {
		switch(hs.m_nAcrion){
		case 1119:	//缩放窗口
			m_vTech.onbtnClicked(hs);
			break;
		default:
			super.onbtnClicked(hs);
			break;
		}
	}
	@Override
	public void createReq(boolean IsBg) {
		// Other view types send no request.
		switch(m_nCurrViewType){
		case 1004:	//分时技术
		case 1604:	//日周技术
			m_vTech.createReq(IsBg);
			break;
		default:

			break;
		}
	}
	@Override
	public void createBackReq(boolean IsBg) {
		m_vTech.createBackReq(IsBg);
	}
	@Override
	public void onInit() {
		removeAllViews();
		setOrientation(VERTICAL);
		CaltRect();
		CreatePage(m_nCurrViewType);
	}
	public void CaltRect(){
		// For example, body top 0 and bottom 800 with a top height of 100 give a top rect from 0
		// to 100 and a main rect from 100 to 800.
		m_pTopQuoteRect = new CRect(m_pBodyRect.left, m_pBodyRect.top, m_pBodyRect.right,
				m_pBodyRect.top + nTopQuoteHeight);
		m_pMainRect = new CRect(m_pBodyRect.left, m_pTopQuoteRect.bottom, m_pBodyRect.right,
				m_pBodyRect.bottom);
	}
	public void CreatePage(int defaultPageType){
		m_vTopQuote = (HqTopCanvas)record.getViewGroup(m_pView).manager.createPage(Rc.m_pActivity, m_pView, 1257, m_pTopQuoteRect, false,false);
		LinearLayout.LayoutParams lptop = new LinearLayout.LayoutParams(m_pTopQuoteRect.Width(),m_pTopQuoteRect.Height());
		m_vTopQuote.setLayoutParams(lptop);
		m_vTopQuote.setBackgroundResource(Pub.getDrawabelID(getContext(), "tzt_topquotebg"));
		addView(m_vTopQuote);
		CreateMainView(defaultPageType);
		LinearLayout.LayoutParams lpmain = new LinearLayout.LayoutParams(m_pMainRect.Width(),m_pMainRect.Height());
		m_vMainView.setLayoutParams(lpmain);
		addView(m_vMainView);
	}
	public void CreateMainView(int nCurrViewType){
		m_nCurrViewType = nCurrViewType;
		nCurrViewType = m_nCurrViewType;
		// On a rebuild the existing canvas can be added again because removeAllViews in onInit has
		// already detached it; it then requests fresh data.
		if(m_vTech==null){
			m_vMainView = new TechCanvas(Rc.m_pActivity, m_pView, m_nCurrViewType, m_pMainRect);
			m_vTech = (TechCanvas)m_vMainView;
		}
		else {
			m_vMainView = m_vTech;
			createReq(false);
		}
	}
}
