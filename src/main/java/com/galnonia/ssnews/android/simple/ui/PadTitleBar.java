/*
 * Draws and handles taps on a title bar whose contents depend on the page type held by the owning
 * PadViewGroup. onInit loads the button images and computes their tap rectangles from the body
 * size and the group's column widths. onDraw and onTouchEvent then branch on that same page type,
 * so the rectangle drawn in one branch is the one tested in the other. Text set through the
 * setters appears on the next repaint. The search-box text m_sTitleRight is shared by
 * setQueryTitle, onDraw and the cursor timer, and it is emptied whenever that timer is cancelled.
 */
package com.galnonia.ssnews.android.simple.ui;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.galnonia.ssnews.android.simple.app.PadViewGroup;
import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.app.Refresh;
import com.galnonia.ssnews.android.simple.base.CRect;
import com.galnonia.ssnews.android.simple.base.FormBase;
import com.galnonia.ssnews.android.simple.layout.PadKeyboard;
import com.galnonia.ssnews.android.simple.tool.Graphics;
import com.galnonia.ssnews.android.simple.tool.Image;
import com.galnonia.ssnews.android.simple.tool.Keyboard;

public class PadTitleBar extends FormBase {

	/**
	 * Host view cast in onInit; its m_nPageType selects the branch in both onDraw and
	 * onTouchEvent.
	 */
	private PadViewGroup m_pPadViewGroup;

	/**
	 * Built lazily by setQueryTitle and reused until a call passes bInit.
	 */
	private PadKeyboard padkey;

	private Image m_imgDetailback;// 左边返回按钮
	private Image m_imgInfoback;
	private Image m_imgF9F10Close;
	private Image m_imgLeftArrow;
	private Image m_imgRightArrow;
	private Image m_imgSearchStock;
	private Image m_imgUserStockEdit;

	private CRect m_rDetailback;
	private CRect m_rInfoback;
	private CRect m_rF9F10CloseImg;
	private CRect m_rLeftArrow;
	private CRect m_rRightArrow;
	private CRect m_rSearchStock;
	private CRect m_rEditUserStock;

	private String m_sTitleMid;// 显示股票名称代码 或者文字
	private String m_sTitleLeft;// 显示左边分组信息
	/**
	 * Starts as "" so the length check in setQueryTitle works before any text has been set.
	 */
	private String m_sTitleRight = "";// 显示添加的股票代码

	private String m_sInfoTitleMid;

	// 参数类型
	private int m_nType;

	public PadTitleBar(Activity pActivity, View pView, int nPageType,
			CRect pBodyRect) {
		super(pActivity, pView, pBodyRect, nPageType, false);
		d.m_nPageType = nPageType;
		// Runs inside the constructor so that every rectangle exists before the first draw or
		// touch; it relies on super having already stored m_pView.
		onInit();
	}

	@Override
	public void createReq(boolean m_bCurPage) {
		// m_bCurPage is ignored; every request goes through createReqWithoutLink.
		createReqWithoutLink();
	}

	@Override
	public void onInit() {
		// The host view must be a PadViewGroup, or this cast throws.
		m_pPadViewGroup = (PadViewGroup) m_pView;
		m_imgLeftArrow = new Image(Rc.m_pActivity, Pub
				.getDrawabelID(getContext(), "tzt_leftarrow"));
		m_imgRightArrow = new Image(Rc.m_pActivity, Pub
				.getDrawabelID(getContext(), "tzt_rightarrow"));
		m_imgSearchStock = new Image(Rc.m_pActivity, Pub
				.getDrawabelID(getContext(), "tzt_searchstock"));
		m_imgUserStockEdit = new Image(Rc.m_pActivity, Pub
				.getDrawabelID(getContext(), "tzt_userstockeditbg"));
		m_imgDetailback = new Image(Rc.m_pActivity, Pub
				.getDrawabelID(getContext(), "tzt_arrowright"));
		m_imgInfoback = new Image(Rc.m_pActivity, Pub
				.getDrawabelID(getContext(), "tzt_navbarbackbg"));

		m_imgF9F10Close = new Image(Rc.m_pActivity, Pub
				.getDrawabelID(getContext(), "tzt_infoclose"));

		// Vertical padding that centres an image in the bar, e.g. body height 60 and image height
		// 40 give paddh 10.
		int paddh = (GetBodyHeight() - m_imgSearchStock.getHeight()) / 2;
		m_rSearchStock = new CRect(GetBodyWidth() - m_imgSearchStock.getWidth(),
				paddh, GetBodyWidth(), GetBodyWidth() - paddh);

		// Despite its name, this is the width of the middle column: the body width minus the
		// stock-list and right-quote widths.
		final int nArrowCenter = GetBodyWidth() - m_pPadViewGroup.PAGESTOCKLISTWIDTH
				- m_pPadViewGroup.RIGHTQUOTEWIDTH;
		int h_left = 0;
		h_left = (GetBodyHeight() - m_imgLeftArrow.getHeight()) / 2;
		// The width of a sample title sets how far apart the two arrows sit around the middle
		// text.
		int strwidth = (int) (getStringWidth("上证指数   1A0001"));
		// Left arrow x = list width + half of (middle width - text width) - 50, e.g. body 1000,
		// list 200, quote 200, text 120 give 200 + 240 - 50 = 390.
		int x = m_pPadViewGroup.PAGESTOCKLISTWIDTH
				+ (nArrowCenter - strwidth) / 2 - 50;
		// The rectangle is five image widths wide and the full bar height, so the tap area is much
		// larger than the arrow.
		m_rLeftArrow = new CRect(x, 0, x + m_imgLeftArrow.getWidth() * 5,
				GetBodyHeight());

		// With the same numbers, the right arrow starts at 200 + (600 + 120) / 2 + 50 = 610.
		x = m_pPadViewGroup.PAGESTOCKLISTWIDTH
				+ (nArrowCenter + strwidth) / 2 + 50;
		m_rRightArrow = new CRect(x, 0, x + m_imgRightArrow.getWidth() * 5,
				GetBodyHeight());

		paddh = (GetBodyHeight() - m_imgDetailback.getHeight()) / 2;
		// On a small screen the back button sits at the left edge; otherwise it is right-aligned
		// to the end of the stock-list column.
		if (m_pPadViewGroup.IsSmallScreen()) {
			m_rDetailback = new CRect(0, paddh, m_imgDetailback.getWidth(),
					GetBodyWidth() - paddh);
		} else {
			m_rDetailback = new CRect(m_pPadViewGroup.PAGESTOCKLISTWIDTH
					- m_imgDetailback.getWidth(), paddh,
					m_pPadViewGroup.PAGESTOCKLISTWIDTH, GetBodyWidth() - paddh);
		}
		// The info-back and edit-stock rectangles both start at x 0 and overlap, so the page-type
		// branches decide which one a tap reaches.
		paddh = (GetBodyHeight() - m_imgInfoback.getHeight()) / 2;
		m_rInfoback = new CRect(0, paddh, m_imgInfoback.getWidth(),
				GetBodyWidth() - paddh);

		paddh = (GetBodyHeight() - m_imgUserStockEdit.getHeight()) / 2;
		m_rEditUserStock = new CRect(0, paddh, m_imgUserStockEdit.getWidth(),
				GetBodyWidth() - paddh);

		paddh = (GetBodyHeight() - m_imgF9F10Close.getHeight()) / 2;
		// This rectangle is two image widths wide, but the image is drawn at its left edge, so the
		// right half only adds tap area.
		m_rF9F10CloseImg = new CRect(GetBodyWidth()
				- m_imgF9F10Close.getWidth() * 2, paddh, GetBodyWidth(),
				GetBodyHeight() - paddh);

		m_nType = 0;
	}

	public boolean InTitleBar(int x, int y) {
		// Hit test against the whole body rectangle, in the coordinates that rectangle holds.
		return m_pBodyRect.PtInRect(x, y);
	}

	/**
	 * 设置标题栏左边和中间文字
	 * 
	 * @param sTitleLeft
	 * @param sTitleMid
	 */
	public void setLeftMidTitle(String sTitleLeft, String sTitleMid) {
		m_sTitleLeft = sTitleLeft;
		m_sTitleMid = sTitleMid;
		repaint();
	}

	/**
	 * 设置标题栏的中间位置的文字，左边置为“”
	 * 
	 * @param sTitleMid
	 */
	public void setMidTitle(String sTitleMid) {
		// With the left text empty, page type 1 draws no group label.
		m_sTitleLeft = "";
		m_sTitleMid = sTitleMid;
		repaint();
	}

	/**
	 * 设置资讯标题栏的中间文字
	 * 
	 * @param sTitleMid
	 */
	public void setInfoMidTitle(String sTitleMid) {
		m_sInfoTitleMid = sTitleMid;
		repaint();
	}

	/**
	 * 设置显示的输入股票代码
	 * 
	 * @param sTitle
	 */
	public void setQueryTitle(View kb, Keyboard keyboard, String sTitle,
			boolean bInit) {
		// A null title leaves all state unchanged.
		if (sTitle == null) {
			return;
		}
		// The keyboard is rebuilt only on the first call or when bInit is set; 1512 is the same id
		// that a tap on the search box passes to toPopupWindow.
		if (padkey == null || bInit) {
			padkey = new PadKeyboard(Rc.m_pActivity, m_pView, kb,
					keyboard, 1512, m_pBodyRect);
		}
		// Text starting with a dot is stored whole, without the 6-character cut, and is not
		// repainted here.
		if (sTitle.startsWith(".")) {
			padkey.setText(sTitle);
			m_sTitleRight = sTitle;
			// The command check ignores case because the text is lowered before comparing.
			if (sTitle.toLowerCase().equals(".zztzt")) {
				record.toPopupWindow(1626, null, null,
						record.getViewGroup(m_pView));
			}
		} else {
			// Other input is cut to six characters, e.g. "6000001" becomes "600000".
			if (sTitle.length() > 6) {
				sTitle = sTitle.substring(0, 6);
			}
			// The new value is taken unless both the stored and the new text already have six
			// characters, so a full code stays until shorter text arrives or CancelEditTimer
			// clears it.
			if (m_sTitleRight.length() < 6 || sTitle.length() < 6) {
				m_sTitleRight = sTitle;
				repaint();
				// The keyboard text is only updated once at least three characters are present.
				if (padkey != null && sTitle.length() >= 3) {
					padkey.setText(sTitle);
				}
			}
		}
	}

	public String getQueryTitle() {
		return m_sTitleRight;
	}

	public void setTitle(int nType, String sTitleLeft, String sTitleMid) {
		m_nType = nType;
		m_sTitleLeft = sTitleLeft;
		m_sTitleMid = sTitleMid;
		repaint();
	}

	/**
	 * Does not repaint, so the cleared text shows only on the next draw.
	 */
	public void resetTitle() {
		m_sTitleLeft = "";
		m_sTitleMid = "";
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_UP does anything, but every event returns true, so the bar consumes the
		// whole gesture.
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP: {
			int x = (int) event.getX();
			int y = (int) event.getY();

			switch (m_pPadViewGroup.m_nPageType) {
			case 1: {
				// 点击返回按钮
				if (m_rDetailback.PtInRect(x, y)) {
					m_pPadViewGroup.onKeyUp(KeyEvent.KEYCODE_BACK, null);
					return true;
				}
				// 点击上一条下一条
				else if (m_rLeftArrow.PtInRect(x, y)
						|| (x >= m_rLeftArrow.right && x <= (m_rLeftArrow.right + m_rRightArrow.left) / 2)) {
					m_pPadViewGroup.SetStockDetailUpDown(19);
					return true;
				} else if (m_rRightArrow.PtInRect(x, y)
						|| (x <= m_rRightArrow.left && x >= (m_rLeftArrow.right + m_rRightArrow.left) / 2)) {
					m_pPadViewGroup.SetStockDetailUpDown(20);
					return true;
				} else if (!m_pPadViewGroup.IsSmallScreen()
						&& m_pPadViewGroup.IsUserStock()
						&& m_rEditUserStock.PtInRect(x, y)) {// 点击编辑自选股
					record.toPopupWindow(1518, null,
							null, record.getViewGroup(m_pView));
					return true;
				}
			}
				break;
			case 2:
			case 3: {
				if (Rc.IsInterface()
						&& m_rInfoback.PtInRect(x, y)) {
					record.DoExit(record.getViewGroup(m_pView));
				}
			}
				break;
			// onDraw re-centres m_rSearchStock for this page type, so this test uses the rectangle
			// from the last draw.
			case 4:
				if (m_rSearchStock.PtInRect(x, y)) {
					record.toPopupWindow(1512,
							null, m_rSearchStock, record.getViewGroup(m_pView));
					StartEditTimer(this);
					return true;
				} else if (m_rInfoback.PtInRect(x, y)) {
					// Web history is stepped back before the page itself is left.
					if (!(m_pPadViewGroup.m_vWebView instanceof WebView)
							|| !((WebView) m_pPadViewGroup.m_vWebView)
									.canGoBack()) {
						m_pPadViewGroup.onKeyUp(KeyEvent.KEYCODE_BACK, null);
					} else {
						((WebView) m_pPadViewGroup.m_vWebView).goBack();
					}
					return true;
				} else if (m_rF9F10CloseImg.PtInRect(x, y)) {
					m_pPadViewGroup.onKeyUp(KeyEvent.KEYCODE_BACK, null);
					return true;
				}

				break;

			case 5: {
				if (m_rInfoback.PtInRect(x, y)) {
					// Uses the inherited m_byteStockType of this bar.
					m_pPadViewGroup.SetHQToStockDetail(m_byteStockType);
				}
			}
				break;
			default: {
				if (m_pPadViewGroup.IsSmallScreen()
						&& m_pPadViewGroup.IsUserStock()
						&& m_rEditUserStock.PtInRect(x, y)) {
					record.toPopupWindow(1518, null,
							null, record.getViewGroup(m_pView));
					return true;
				} else if (Rc.IsInterface()
						&& m_rInfoback.PtInRect(x, y)) {
					record.DoExit(record.getViewGroup(m_pView));
				}
			}
				break;
			}
			// Reached by every branch that did not return, so the search box opens a popup on most
			// page types.
			if (m_rSearchStock.PtInRect(x, y)) {
				record.toPopupWindow(1512, null,
						null, record.getViewGroup(m_pView));
				StartEditTimer(this);
			}
			break;
		}

		}
		return true;
	}

	@Override
	public synchronized void onDraw(Canvas canvas) {
		m_pGraphics.SetCanvas(canvas);
		setGraphicsDefault();
		clearBody(false);

		Graphics g = m_pGraphics;
		try {
			DrawTitleBg(g);
			g.setColor(Color.WHITE);
			// Text baseline that centres the font vertically, e.g. height 60 and font 20 give 38.
			int y = (GetBodyHeight() + GetFontHeight()) / 2 - 2;
			switch (m_pPadViewGroup.m_nPageType) {
			// No break here, so page type 5 draws the info-back image and then continues with the
			// type 0 drawing.
			case 5:
				g.drawImage(m_imgInfoback, m_rInfoback.left, m_rInfoback.top,
						0);
			case 0: {
				if (m_pPadViewGroup.IsSmallScreen()
						&& m_pPadViewGroup.IsUserStock()) {// 如果是小屏，则显示编辑
					if (!m_imgUserStockEdit.isBitmapEmpty()) {
						g.drawImage(m_imgUserStockEdit, m_rEditUserStock.left,
								m_rEditUserStock.top, 0);
					}
					g.drawString("编辑", m_rEditUserStock.left
							+ m_rEditUserStock.Width() / 2, y, Paint.Align.CENTER);
				}
				else if (1501 == Rc.cfg.QuanShangID
						|| Rc.cfg.QuanShangID == 2600) {
					g.drawImage(m_imgInfoback, m_rInfoback.left,
							m_rInfoback.top, 0);
				}
				if (!Pub.IsStringEmpty(m_sTitleMid)) {
					g.drawString(m_sTitleMid, GetBodyWidth() / 2, y,
							Paint.Align.CENTER);
				}
			}
				break;
			case 1: {
				if (!m_imgDetailback.isBitmapEmpty()) {
					g.drawImage(m_imgDetailback, m_rDetailback.left,
							m_rDetailback.top, 0);
				}
				if (!Pub.IsStringEmpty(m_sTitleLeft)
						&& m_pPadViewGroup.PAGESTOCKLISTWIDTH > 0) {
					g.drawString(m_sTitleLeft,
							m_pPadViewGroup.PAGESTOCKLISTWIDTH / 2, y,
							Paint.Align.CENTER);
				}

				if (!m_pPadViewGroup.IsSmallScreen()
						&& m_pPadViewGroup.IsUserStock()) {// 如果是大屏，则显示编辑信息
					if (!m_imgUserStockEdit.isBitmapEmpty()) {
						g.drawImage(m_imgUserStockEdit, m_rEditUserStock.left,
								m_rEditUserStock.top, 0);
					}
					g.drawString("编辑", m_rEditUserStock.left
							+ m_rEditUserStock.Width() / 2, y, Paint.Align.CENTER);
				}

				if (!m_imgLeftArrow.isBitmapEmpty()) {
					// The image's left edge sits at the rectangle's horizontal midpoint, and the
					// image is centred vertically in the bar.
					g.drawImage(m_imgLeftArrow,
							(m_rLeftArrow.left + m_rLeftArrow.right) / 2,
							(m_rLeftArrow.Height() - m_imgLeftArrow.getHeight()) / 2,
							0);
				}
				if (!Pub.IsStringEmpty(m_sTitleMid)) {
					int i = GetBodyWidth()
							- m_pPadViewGroup.PAGESTOCKLISTWIDTH
							- m_pPadViewGroup.RIGHTQUOTEWIDTH;
					// The title is centred halfway between the arrows, the same midpoint that
					// onTouchEvent uses to split taps.
					int nArrowCenter = (m_rLeftArrow.right + m_rRightArrow.left) / 2;
					g.drawString(m_sTitleMid, nArrowCenter, y, Paint.Align.CENTER);
				}
				if (!m_imgRightArrow.isBitmapEmpty()) {
					g.drawImage(m_imgRightArrow,
							(m_rRightArrow.left + m_rRightArrow.right) / 2,
							(m_rRightArrow.Height() - m_imgRightArrow
									.getHeight()) / 2, 0);
				}
			}
				break;
			case 2:
			case 3: {
				if (1501 == Rc.cfg.QuanShangID
						|| Rc.cfg.QuanShangID == 2600) {
					g.drawImage(m_imgInfoback, m_rInfoback.left,
							m_rInfoback.top, 0);
				}
				if (!Pub.IsStringEmpty(m_sTitleMid)) {
					g.drawString(m_sTitleMid, GetBodyWidth() / 2, y,
							Paint.Align.CENTER);
				}
			}
				break;
			case 4: {
				// Centres the search box horizontally on each draw; the early return below skips
				// the right-edge search box drawn after the switch.
				m_rSearchStock = new CRect(GetBodyWidth() / 2
						- m_imgSearchStock.getWidth() / 2,
						(GetBodyHeight() - m_imgSearchStock.getHeight()) / 2,
						GetBodyWidth() / 2 + m_imgSearchStock.getWidth() / 2,
						GetBodyHeight()
								- (GetBodyHeight() - m_imgSearchStock
										.getHeight()) / 2);
				if (!m_imgInfoback.isBitmapEmpty()) {
					g.drawImage(m_imgInfoback, m_rInfoback.left,
							m_rInfoback.top, 0);
				}
				if (!m_imgSearchStock.isBitmapEmpty()) {// 绘制输入框
					g.drawImage(m_imgSearchStock, m_rSearchStock.left,
							m_rSearchStock.top, 0);
					g.setColor(0x000000);
					// 绘制文字
					g.drawString(m_sTitleRight
							+ (m_bShowLine ? "|" : ""), m_rSearchStock.left + 30,
							y, Paint.Align.LEFT);
				}

				if (!m_imgF9F10Close.isBitmapEmpty()) {// 绘制关闭
					g.drawImage(m_imgF9F10Close, m_rF9F10CloseImg.left,
							m_rF9F10CloseImg.top, 0);
					g.setColor(0x000000);
				}
				return;
			}
			}
			// Every other page type resets the search box to the right edge, matching its position
			// from onInit.
			int paddh = (GetBodyHeight() - m_imgSearchStock.getHeight()) / 2;
			m_rSearchStock = new CRect(GetBodyWidth()
					- m_imgSearchStock.getWidth(), paddh, GetBodyWidth(),
					GetBodyWidth() - paddh);

			// 绘制搜索输入框
			if (!m_imgSearchStock.isBitmapEmpty()) {
				g.drawImage(m_imgSearchStock, m_rSearchStock.left,
						m_rSearchStock.top, 0);
				g.setColor(0x000000);
				g.drawString(m_sTitleRight
						+ (m_bShowLine ? "|" : ""), m_rSearchStock.left + 30, y,
						Paint.Align.LEFT);
			}

		} catch (Exception e) {
		}
	}

	/**
	 * 画顶部背景
	 */
	public void DrawTitleBg(Graphics g) {
		if (Pub.TitleBgImg != null) {
			// One extra tile covers any remainder, e.g. width 1000 with 300-wide tiles gives 4
			// tiles at 0, 300, 600 and 900.
			int nCount = GetBodyWidth() / Pub.TitleBgImg.getWidth() + 1;
			int x = 0;
			for (int i = 0; i < nCount; i++) {
				// Skips the surplus tile when the width is an exact multiple, e.g. width 900 draws
				// only 3 of 4.
				if (x < GetBodyWidth()) {
					g.drawImage(Pub.TitleBgImg, x, 0,
							0);
					x += Pub.TitleBgImg.getWidth();
				}
			}
		} else {
			// With no background image, the configured colour fills the body instead.
			g.setColor(Rc.cfg.TitlebgColor);
			g.fillRect(m_pBodyRect.left, m_pBodyRect.top,
					m_pBodyRect.Width(), m_pBodyRect.Height());
		}
	}

	private Refresh EditTimer;
	public boolean m_bShowLine;

	/**
	 * 实现搜索框输入的效果，光标闪动
	 * 
	 * @param formbase
	 */
	public void StartEditTimer(FormBase formbase) {
		if (EditTimer != null) {
			// Cancelling first also empties m_sTitleRight and m_bShowLine, so each start begins
			// with an empty search box.
			CancelEditTimer();
		}
		EditTimer = new Refresh(formbase, 3, 0);
		long t = 500;
		// Runs on the group's shared timer, first after 500 ms and then every 500 ms.
		record.getViewGroup(m_pView).m_tTimer.schedule(EditTimer, t, t);
	}

	/**
	 * Resets the cursor and text and repaints even when no timer is running.
	 */
	public void CancelEditTimer() {
		if (EditTimer != null) {
			EditTimer.cancel();
			EditTimer = null;
		}
		m_bShowLine = false;
		m_sTitleRight = "";
		repaint();
	}

}
