/*
 * Wraps a page built by the page manager in a ScrollView and splits each touch gesture between the
 * page and its own scrolling. m_nDirection is -1 for pages that are not TableBase, which leaves
 * moves and releases to the ScrollView. For TableBase pages it moves from 0 (undecided) to 1
 * (vertical, scrolled here) or 2 (horizontal, passed to the page). commOnTouchEvent follows
 * vertical drags and asks a FormBase page to turn page once per gesture when the scroll sits at
 * the top or bottom. onLayout sizes the child from the page's body and whole-scroll rects.
 */
package com.galnonia.ssnews.android.simple.app;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.galnonia.ssnews.android.simple.base.CRect;
import com.galnonia.ssnews.android.simple.base.CanvasInterface;
import com.galnonia.ssnews.android.simple.base.FormBase;
import com.galnonia.ssnews.android.simple.base.LayoutBase;
import com.galnonia.ssnews.android.simple.base.TableBase;
import com.galnonia.ssnews.android.simple.tool.TztLog;

public class MyScrollView extends ScrollView {
	private float m_fScrollY;
	public float m_fDeltaY;

	public int m_nPressDownX;
	public int m_nPressDownY;
	public int m_nTouchDeltaX;
	public int m_nTouchDeltaY;

	public boolean m_bReqed;
	public boolean m_bTurnPage;

	private int lastTouchY;
	public PageManager manager;
	private Rect normal = new Rect();

	public ViewGroupBase m_pViewGroup;
	public View m_pView;
	private int m_nDirection = -1;

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Creates the page only when nPageType is positive; otherwise m_pView stays null and touches
	 * go straight to the ScrollView.
	 */
	public MyScrollView(Context context, ViewGroupBase pViewGroup, PageManager m, CRect rect, int nPageType, boolean bBack, boolean bViewFlow) {
		super(context);

		m_pViewGroup = pViewGroup;
		if (m != null)
			manager = m;
		else
			m = pViewGroup.manager;

		if (nPageType > 0) {

			m_pView = m.createPage(Rc.m_pActivity, this, nPageType, rect, bBack, bViewFlow);

			setLayoutParams(new FrameLayout.LayoutParams(rect.Width(), rect.Height()));

			addView();

		}

		setVerticalFadingEdgeEnabled(false);
		setVerticalScrollBarEnabled(true);
		setHorizontalScrollBarEnabled(true);

		// Only table pages take part in direction tracking; every other page keeps -1, and the
		// reset-to-0 steps below skip it.
		if (m_pView instanceof TableBase)
			m_nDirection = 0;
	}

	public void addView() {
		if (m_pView != null)
			addView(m_pView); 
	}

	@Override
	public boolean onKeyDown(int key, KeyEvent event) {
		if (m_pView != null && m_pView instanceof CanvasInterface)
			((CanvasInterface) m_pView).onKeyDown(key, event);
		return true;
	}

	@Override
	public boolean onKeyUp(int key, KeyEvent event) {
		if (m_pView != null)
			((CanvasInterface) m_pView).onKeyUp(key, event);
		return true;
	}

	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		if (m_pView != null) {
			if (m_pView instanceof FormBase) {
				FormBase fb = (FormBase) m_pView;
				// Skips layout until the page has a scroll rect with a positive bottom. The child
				// spans the body's width and the full scroll height, so the ScrollView can scroll
				// it.
				if (fb.m_pHoleScrollRect == null || fb.m_pHoleScrollRect.bottom <= 0)
					return;
				View v = getChildAt(0);

				v.layout(fb.m_pBodyRect.left, 0, fb.m_pBodyRect.right, fb.m_pHoleScrollRect.Height());
			} else if (m_pView instanceof LayoutBase) {
				LayoutBase lb = (LayoutBase) m_pView;
				if (lb.m_pHoleScrollRect == null || lb.m_pHoleScrollRect.bottom <= 0 || lb.m_pBodyRect == null)
					return;
				View v = getChildAt(0);

				v.layout(lb.m_pBodyRect.left, 0, lb.m_pBodyRect.right, lb.m_pHoleScrollRect.Height());
			}
		}
	}

	@Override
	protected void onFinishInflate() {
		if (getChildCount() > 0)
			m_pView = getChildAt(0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The press coordinates are reset to 0 on ACTION_UP, so a later MOVE with both at 0 is
		// treated as the start of a new gesture.
		if (m_pView == null)
			return super.onTouchEvent(ev);

		int action = ev.getAction();

		switch (action) {
		case MotionEvent.ACTION_DOWN: {
			m_bReqed = false;
			m_nPressDownX = (int) ev.getX();
			m_nPressDownY = (int) ev.getY();
			if (m_nDirection >= 0)
				m_nDirection = 0;
			TztLog.e("Direction", "ACTION_DOWN,m_nDirection=" + m_nDirection);
			((CanvasInterface) m_pView).onTouchEvent(ev);
			commOnTouchEvent(ev);
		}
			break;


		case MotionEvent.ACTION_UP:
			TztLog.e("Direction", "ACTION_UP  ,m_nDirection=" + m_nDirection);
			m_nPressDownX = 0;
			m_nPressDownY = 0;
			// A vertical gesture ends in this view's own handling; horizontal or undecided ones
			// are handed to the page and not passed to super.
			if (m_nDirection == 1) {
				m_nDirection = 0;
				commOnTouchEvent(ev);
			} else if (m_nDirection == 2) {
				m_nDirection = 0;
				((CanvasInterface) m_pView).onTouchEvent(ev);

				return false;
			} else if (m_nDirection == 0) {
				((CanvasInterface) m_pView).onTouchEvent(ev);

				return false;
			}
			break;
		case MotionEvent.ACTION_MOVE:

			boolean bNull = false;
			if (m_nPressDownX == 0 && m_nPressDownY == 0) {
				bNull = true;
				if (m_nDirection >= 0)
					m_nDirection = 0;
			}
			if (m_nPressDownX == 0)
				m_nPressDownX = (int) ev.getX();
			if (m_nPressDownY == 0)
				m_nPressDownY = (int) ev.getY();
			if (bNull)
				return false;

			// Deltas are the press point minus the current point, so a finger moving up 30 px
			// gives m_nTouchDeltaY = 30.
			m_nTouchDeltaX = m_nPressDownX - (int) ev.getX();
			m_nTouchDeltaY = m_nPressDownY - (int) ev.getY();

			if (m_nDirection == 0) {
				// A direction is chosen once either axis has moved more than 5 px; e.g. dx 20,
				// dy 3 picks horizontal because dx is the larger.
				if (Math.abs(m_nTouchDeltaX) > 5 || Math.abs(m_nTouchDeltaY) > 5) {
					if (Math.abs(m_nTouchDeltaX) > Math.abs(m_nTouchDeltaY))
						m_nDirection = 2;
					else
						m_nDirection = 1;
				} else
					return false;
			}
			TztLog.e("Direction", "ACTION_MOVE,m_nDirection=" + m_nDirection);
			if (m_nDirection == 1) {
				commOnTouchEvent(ev);
			} else if (m_nDirection == 2) {
				((CanvasInterface) m_pView).onTouchEvent(ev);
				return false;
			}
			break;
		}

		TztLog.e("MyScrollView", "super.onTouchEvent");
		return super.onTouchEvent(ev);
		
	}

	/**
	 * Tracks vertical drags. lastTouchY of 0 marks "no baseline yet", so the first MOVE only
	 * records its Y. m_bReqed keeps TurnPage to one call until the next DOWN or fresh baseline.
	 */
	public void commOnTouchEvent(MotionEvent ev) {

		int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_UP:
			lastTouchY = 0;
			m_fScrollY = 0;
			m_fDeltaY = 0;
			if (m_pView instanceof FormBase) {
				FormBase fb = (FormBase) m_pView;
				if (fb != null) {
					fb.goToScroll();
					fb.m_nTouchDeltaX = 0;
					fb.m_nTouchDeltaY = 0;
				}
			}
			break;
		case MotionEvent.ACTION_DOWN:
			m_bReqed = false;
			lastTouchY = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (lastTouchY <= 0.1f) {
				m_bReqed = false;
				lastTouchY = (int) ev.getY();
				break;
			}
			int preY = lastTouchY;
			int nowY = (int) ev.getY();
			int deltaY = preY - nowY;
			m_fScrollY += (preY - nowY);
			lastTouchY = nowY;
			if ((m_pView instanceof FormBase) && (!m_bReqed)) {
				// The top check wins when both hold, as with content shorter than the view; then
				// TurnPage(true) is sent.
				if (IsToTop()) {
					m_bReqed = true;
					((FormBase) m_pView).TurnPage(true);
					break;
				} else if (IsToBottom()) {
					m_bReqed = true;
					((FormBase) m_pView).TurnPage(false);
					break;
				}
			}
			break;
		}
	}

	public void animation() {
		TranslateAnimation ta = new TranslateAnimation(0, 0, normal.top, normal.top);
		ta.setDuration(500);
		ta.setRepeatCount(5);
		m_pView.startAnimation(ta);
		m_pView.layout(normal.left, normal.top, normal.right, normal.bottom);
		normal.setEmpty();
	}

	/**
	 * True only while normal holds a rect; animation() empties it, so this turns false after one
	 * run.
	 */
	public boolean isNeedAnimation() {
		return !normal.isEmpty();
	}

	/**
	 * Casts m_pView to FormBase, so it is only valid for form pages. Example: scroll height 1200,
	 * view height 800 gives offset 400, so this is true at scrollY 0 or at 400 and above.
	 */
	public boolean isNeedMove() {
		FormBase fb = (FormBase) m_pView;
		int offset = fb.m_pHoleScrollRect.Height() - getHeight();
		int scrollY = getScrollY();

		return (scrollY <= 0) || (scrollY >= offset);
	}

	public boolean IsToTop() {
		if (m_pView instanceof FormBase) {
			int scrollY = getScrollY();
			if (scrollY <= 0)
				return true;
		}
		return false;
	}

	public boolean IsToBottom() {
		if (m_pView instanceof FormBase) {
			FormBase fb = (FormBase) m_pView;
			int offset = fb.m_pHoleScrollRect.Height() - getHeight();
			int scrollY = getScrollY();
			if (scrollY >= offset)
				return true;
		}
		return false;
	}

	@Override
	public void setVerticalScrollBarEnabled(boolean enabled) {
		// The constructor calls both overrides, so when QuanShangID is 1600 the scroll bars stay
		// off whatever is requested.
		super.setVerticalScrollBarEnabled(Rc.cfg.QuanShangID == 1600 ? false : enabled);
	}

	@Override
	public void setHorizontalScrollBarEnabled(boolean enabled) {
		super.setHorizontalScrollBarEnabled(Rc.cfg.QuanShangID == 1600 ? false : enabled);
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
	}

	@Override
	public boolean arrowScroll(int direction) {
		return super.arrowScroll(direction);
	}
}
