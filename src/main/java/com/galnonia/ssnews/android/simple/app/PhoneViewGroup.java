/*
 * Phone screen container that holds title, tool and scroll bar views plus one content view,
 * m_vCommView, and places each child by the page-type tag given in addView. setRect builds the
 * bars and the first page. ChangePage, ChangeFullScreenPage and BackPage swap m_vCommView, saving
 * or restoring pages through manager and cancelling the old view's refresh timer first. After a
 * swap, the Dd flags of the new view decide whether the tool and scroll bars are shown, and
 * onLayout is rerun.
 */
package com.galnonia.ssnews.android.simple.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galnonia.ssnews.android.simple.base.CRect;
import com.galnonia.ssnews.android.simple.base.LayoutBase;
import com.galnonia.ssnews.android.simple.layout.TitleLayout;

public class PhoneViewGroup extends ViewGroupBase {
	public PhoneViewGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PhoneViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PhoneViewGroup(Context context) {
		super(context);
	}

	public CRect m_pTopHqRect;
	public CRect m_pRightHqRect;

	@Override
	public void setRect(CRect rect, int nPageType) {
		super.setRect(rect, nPageType);

		ProgressBarSize = 50;

		if (Rc.cfg.QuanShangID != 2900) {
			if (nPageType != 2004)
				InitBar();
		}

		// The first page is created at full canvas size and tagged with its page type, which
		// onLayout uses to position it.
		m_vCommView = manager.createPage(Rc.m_pActivity, this, nPageType, new CRect(0, 0, Rc.GetCanvasWidth(), Rc.GetCanvasHeight()), false, true);
		addView(m_vCommView, new StringBuilder().append(nPageType).toString());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int nCount = getChildCount();

		int m_nPageType = 0;
		Dd d = getDd(m_vCommView);
		if (d != null)
			m_nPageType = d.m_nPageType;

		for (int i = 0; i < nCount; i++) {
			View v = (View) getChildAt(i);
			// Each child's tag is parsed as an int and picks its rect: 1501, 1502 and 1099 are the
			// tags InitBar gives the bar views.
			int tag = Pub.parseInt(v.getTag().toString());
			switch (tag) {
			case 999:
				v.measure(ProgressBarSize, ProgressBarSize);
				// Centres a ProgressBarSize square in the body, e.g. a 480x800 body with size 50
				// gives (215, 375, 265, 425).
				v.layout((m_pBodyRect.Width() - ProgressBarSize) / 2, (m_pBodyRect.Height() - ProgressBarSize) / 2, (m_pBodyRect.Width() + ProgressBarSize) / 2, (m_pBodyRect.Height() + ProgressBarSize) / 2);
				break;

			case 1502:
				if (Rc.cfg.QuanShangID != 2900) {
					v.measure(m_pToolBarRect.Width(), m_pToolBarRect.Height());
					v.layout(m_pToolBarRect.left, m_pToolBarRect.top, m_pToolBarRect.right, m_pToolBarRect.bottom);
				}

				break;
			case 1099:
				if (Rc.cfg.QuanShangID != 2900) {
					v.measure(m_pScollBarRect.Width(), m_pScollBarRect.Height());
					v.layout(m_pScollBarRect.left, m_pScollBarRect.top, m_pScollBarRect.right, m_pScollBarRect.bottom);
				}
				break;
			case 1501:
				if (Rc.cfg.QuanShangID != 2900 || !Rc.GetIns().m_bUIInterface) {
					v.measure(m_pTitleBarRect.Width(), m_pTitleBarRect.Height());
					v.layout(m_pTitleBarRect.left, m_pTitleBarRect.top, m_pTitleBarRect.right, m_pTitleBarRect.bottom);
				}
				break;
			// A child tagged 2004 must be a LayoutBase, since the cast fails otherwise; it is
			// placed at its own body rect.
			case 2004:{
					LayoutBase lb = (LayoutBase) v;
					CRect rect = lb.m_pBodyRect;
					v.measure(rect.Width(), rect.Height());
					v.layout(rect.left, rect.top, rect.right, rect.bottom);
				}
				break;

			default:
				if (tag == 1588 || tag == 1587) {
					v.measure(m_pLandScapeRect.Width(), m_pLandScapeRect.Height());

					CRect tmprect = new CRect(0, 0, m_pLandScapeRect.Width(), m_pLandScapeRect.Height());

					v.layout(tmprect.left, tmprect.top, tmprect.right, tmprect.bottom);
				} else {
					// Content runs from below the title bar to the body bottom, then is cut at the
					// tool bar and, if present, at the scroll bar. The scroll bar check comes
					// last, so it wins: body bottom 800, tool bar top 740, scroll bar top 700
					// gives bottom 700.
					CRect tmprect = new CRect(m_pBodyRect.left, m_pTitleBarRect.bottom, m_pBodyRect.right, m_pBodyRect.bottom);

					if (Rc.cfg.QuanShangID != 2900) {
						if (!HaveNotToolBar())
							tmprect.bottom = m_pToolBarRect.top;
						if (!HaveNotScollBar())
							tmprect.bottom = m_pScollBarRect.top;
					}

					
					v.measure(tmprect.Width(), tmprect.Height());

					v.layout(tmprect.left, tmprect.top, tmprect.right, tmprect.bottom);
				}
				break;
			}
		}
	}

	public void ShowToolBar() {
		m_vToolBar.setVisibility(View.VISIBLE);
		// onLayout ignores its bounds and reads the stored rects, so calling it directly with
		// zeros re-places every child after the visibility change.
		onLayout(true, 0, 0, 0, 0);
	}

	public void HideToolBar() {
		m_vToolBar.setVisibility(View.GONE);
		onLayout(true, 0, 0, 0, 0);
	}

	public void ShowScollBar() {
		m_vScollBar.setVisibility(View.VISIBLE);
		onLayout(true, 0, 0, 0, 0);
	}

	public void HideScollBar() {
		m_vScollBar.setVisibility(View.GONE);
		onLayout(true, 0, 0, 0, 0);
	}


	@Override
	public void onButtonClick(String s) {
	
	}

	@Override
	public void ChangePage(Dd d, View v, int nToPageType, String infostring, boolean bSavePage, boolean bViewFlow) {
		// Returns without change when asked for the start home page while it is already shown,
		// unless QuanShangID is 2700.
		if (nToPageType == Pub.m_nStartHomePage && Pub.parseInt(m_vCommView.getTag().toString()) == nToPageType && Rc.cfg.QuanShangID != 2700)
			return;

		if (m_vTitleBar == null || m_vToolBar == null || m_vTitleBar.getVisibility() != View.VISIBLE)
			InitBar();

		View tmpView = null;
		View fbView = null;

		// Base pages and trade or user-stock table pages are added directly. Any other page is
		// wrapped in a MyScrollView, and its inner page is what gets saved.
		if (IsBaseView(nToPageType)) {
			tmpView = manager.createPage(Rc.m_pActivity, this, nToPageType, m_pBodyRect, false, bViewFlow);
			fbView = tmpView;
		} else if (Rc.GetIns().getActionWithTradeTable(nToPageType) || Rc.GetIns().getActionWithUserStockTable(nToPageType)) {
			boolean bTradeHorizontal = !Rc.GetIns().m_bUIInterface;
			tmpView = manager.createPage(Rc.m_pActivity, this, nToPageType, m_pBodyRect, false, bTradeHorizontal);
			fbView = tmpView;
		} else {
			tmpView = new MyScrollView(Rc.m_pActivity, this, manager, m_pBodyRect, nToPageType, false, bViewFlow);
			fbView = ((MyScrollView) tmpView).m_pView;
		}

		CancelRefreshTimer(m_vCommView);

		if (tmpView != null && fbView != null) {
			// The home page is never pushed onto the back stack except when QuanShangID is 2700.
			if (nToPageType == Pub.m_nStartHomePage && Rc.cfg.QuanShangID != 2700)
				bSavePage = false;

			if (d != null && bSavePage)
				manager.addPage(m_vCommView, fbView, new StringBuilder().append(d.m_nPageType).append(infostring == null ? "" : infostring).toString(), false, false);

			removeView(m_vCommView);
			m_vCommView = null;
			System.gc();
			m_vCommView = tmpView;
			String s = "";
			Dd newd = getDd(m_vCommView);
			if (newd != null)
				s = new StringBuilder().append(newd.m_nPageType).toString();
			addView(m_vCommView, s);

			if (HaveNotToolBar())
				HideToolBar();
			else
				ShowToolBar();
			if (HaveNotScollBar())
				HideScollBar();
			else
				ShowScollBar();
		}
	}

	/**
	 * Shows a page in the landscape rect and saves the current one under its own tag. It removes
	 * all children and then hides whichever bars still exist, because later calls such as InitBar
	 * create or reshow them.
	 */
	public void ChangeFullScreenPage(int nToPageType) {
		View tmpView = manager.createPage(Rc.m_pActivity, this, nToPageType, m_pLandScapeRect, false, true);

		View fbView = tmpView;

		CancelRefreshTimer(m_vCommView);

		if (tmpView != null && fbView != null) {
			manager.addPage(m_vCommView, fbView, new StringBuilder().append(m_vCommView.getTag().toString()).toString(), false, true);

			RemoveAllViews(null);
			m_vCommView = tmpView;
			String s = "";
			Dd newd = getDd(m_vCommView);
			if (newd != null)
				s = new StringBuilder().append(newd.m_nPageType).toString();
			addView(m_vCommView, s);

			if (m_vTitleBar != null)
				m_vTitleBar.setVisibility(View.GONE);
			if (m_vToolBar != null)
				m_vToolBar.setVisibility(View.GONE);
			if (m_vScollBar != null)
				m_vScollBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void addPage() {
		manager.addPage(m_vCommView, null, new StringBuilder().append(m_vCommView.getTag().toString()).toString(), false, true);
	}

	@Override
	public void BackPage(View v, String sPageType) {
		// v is a view saved earlier; it is re-added with an empty tag, and the bar visibility is
		// then taken from its Dd.
		if (v != null) {
			CancelRefreshTimer(m_vCommView);
			removeView(m_vCommView);
			m_vCommView = null;
			System.gc();
			m_vCommView = v;
			addView(m_vCommView, "");

			if (HaveNotToolBar())
				HideToolBar();
			else
				ShowToolBar();
			if (HaveNotScollBar())
				HideScollBar();
			else
				ShowScollBar();
		}
	}

	@Override
	public boolean HaveNotToolBar() {
		// Defaults to false when there is no content view or Dd, so the bar is shown in that case.
		boolean bVisible = false;
		if (m_vCommView != null) {
			Dd d = getDd(m_vCommView);
			if (d != null)
				bVisible = d.m_bHaveNotToolBar;
		}
		return bVisible;
	}


	public boolean HaveNotScollBar() {
		boolean bVisible = false;
		if (m_vCommView != null) {
			Dd d = getDd(m_vCommView);
			if (d != null)
				bVisible = d.m_bHaveNotScollBar;
		}
		return bVisible;
	}

	@Override
	public void BackFromActivity(int nPageType) {
		Dd d = getDd(m_vCommView);
		if (d != null)
			ChangePage(d, m_vCommView, nPageType, "", true, true);
	}

	/**
	 * Bars are created only once; later calls just make the existing ones visible again. If any
	 * bar is missing, all three are created anew.
	 */
	public void InitBar() {
		if (m_vTitleBar != null && m_vToolBar != null && m_vScollBar != null) {
			m_vTitleBar.setVisibility(View.VISIBLE);
			m_vToolBar.setVisibility(View.VISIBLE);
			m_vScollBar.setVisibility(View.VISIBLE);
		} else {
			m_vTitleBar = manager.createPage(Rc.m_pActivity, this, 1501, m_pTitleBarRect, false, true);
			addView(m_vTitleBar, "1501");
			m_vToolBar = manager.createPage(Rc.m_pActivity, this, 1502, m_pToolBarRect, false, true);
			addView(m_vToolBar, "1502");
			m_vScollBar = manager.createPage(Rc.m_pActivity, this, 1099, m_pScollBarRect, false, true);
			addView(m_vScollBar, "1099");
		}
	}

	@Override
	public void resetFont() {
		((TitleLayout)m_vTitleBar).resetFont();
	}
}
