/*
 * Shows one list page whose content depends on pageInfo.m_nPageType: timed tick rows (1020/1249),
 * price rows (1024), colon-separated text lines (1025), selectable menu entries (1538/1539) and
 * three-column query results (1284). createReq sends a Req whose action code is chosen by page
 * type, and setData writes that request's fields. getData parses the reply by action into the
 * shared arrays priceData, priceList/NewHqData, Finace or pageInfo.m_pDwRect. It then calls
 * initData to turn them into the text and colour tables DwRect1/DwString, and dealAfterGetData.
 * doDealAfterGetData builds ListViewItem rows from those tables into mList and refreshes the
 * DragListView created in onInit. Parsers also write the shared FormBase.m_byteStockType and
 * FormBase.m_StockName, and stock-code changes found in getData or createReq trigger a fresh
 * request instead of showing stale data.
 */
package com.galnonia.ssnews.android.simple.layout;

import android.app.Activity;
import android.graphics.Color;
import android.util.Base64;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.app.Req;
import com.galnonia.ssnews.android.simple.base.Button;
import com.galnonia.ssnews.android.simple.base.CRect;
import com.galnonia.ssnews.android.simple.base.FormBase;
import com.galnonia.ssnews.android.simple.base.LayoutBase;
import com.galnonia.ssnews.android.simple.base.ListViewItem;
import com.galnonia.ssnews.android.simple.tool.DragListAdapter;
import com.galnonia.ssnews.android.simple.tool.DragListView;
import com.galnonia.ssnews.android.simple.tool.Graphics;
import com.galnonia.ssnews.android.simple.tool.TStream;
import com.galnonia.ssnews.android.simple.tool.TztLog;
import com.galnonia.ssnews.android.simple.ui.TechCanvas;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;


/**
 * One instance serves a single page type, fixed at construction, and every dispatch below switches
 * on pageInfo.m_nPageType.
 */
public class DetailsLauout extends LayoutBase {

	/**
	 * Menu value whose row gets the selected background on pages 1538/1539; createReq overwrites
	 * it from PARAM_MENU_PAGETYPE when that parameter is not empty.
	 */
	String nTechCanvasSelect = "0";
	/**
	 * Must be set through setDefActionView before a menu row is clicked, because dealListViewClick
	 * calls it without a null check.
	 */
	TechCanvas defActionView;
	private ImageView imgView;
	/**
	 * Stock code of the last request; comparing it with FormBase.m_StockCode detects that the user
	 * switched stock.
	 */
	private String m_CurrStockCode;
	/**
	 * Record offset sent as StartPos by setLonTran; keys 21 and 22 move it by ReqCount.
	 */
	private int StartPos;
	/**
	 * Raw text for page 1025: lines separated by CRLF, each normally of the form label:value.
	 */
	private String Finace;
	/**
	 * Second value of each 8-byte price record divided by 100, parallel to priceList and ReqCount
	 * entries long.
	 */
	private long[] NewHqData;
	private int[] priceList;
	/**
	 * One int[4] per record: time, price, third value divided by 100, and an icon index used in
	 * ImageUpDown[0].
	 */
	private int[][] priceData;

	/**
	 * Reference price handed to Pub.GetColor to pick each price colour.
	 */
	private int yesterPrice;
	private int m_nPointSize;
	/**
	 * Text table: row 0..2 are columns, the second index is the record; a 1x1 table marks an error
	 * message from SetReqErrorMsg.
	 */
	private String DwRect1[][] = new String[3][];
	/**
	 * Colours per column; for pages 1020/1249 row 2 holds the icon index instead of a colour.
	 */
	private int DwString[][] = new int[3][];
	/**
	 * Only row 0 is allocated; initData fills its three slots with drawable IDs for none, down and
	 * up.
	 */
	private int ImageUpDown[][];
	/**
	 * Starts at 50 and is then replaced by the record count of each parsed reply, or by the body
	 * height when paging with key 21.
	 */
	private int ReqCount = 50;
	private int nShowInfoCount = -1;
	private CRect ImageMMDLRect;

	/**
	 * True only after a 1249 reply whose Level field is "2" while HQ_Type is at least 1; controls
	 * the question-mark image.
	 */
	private boolean level = false;
	/**
	 * Scroll position as last reported by dealListViewScroll.
	 */
	private int firstVisibleItem = -1;
	private int visibleItemCount = -1;
	private int totalItemCount = -1;
	/**
	 * When 0 or more, doDealAfterGetData selects the list entry after it once the rows are
	 * rebuilt.
	 */
	private int currentSelItem = -1;

	/**
	 * Sent as the Level field of action-44 requests.
	 */
	private String slevel;
	
	/**
	 * Consumes every key press; the actual handling happens on key release.
	 */
	@Override
	public boolean onKeyDown(int keyCode) {
		return true;
	}

	/**
	 * After keyPressedStock, the repaint is skipped while m_bHaveSending is set, which lasts from
	 * createReq until initData clears it.
	 */
	@Override
	public boolean onKeyUp(int keyCode) {
		keyPressedStock(keyCode);
		if (!m_bHaveSending)
			repaint();
		return true;
	}


	public DetailsLauout(Activity activity, View pView, int pageType,
			CRect BodyRect) {
		// The base class receives the body rectangle; the page type is then also stored in
		// pageInfo, because every method below dispatches on it.
		super(activity, pView, BodyRect, pageType, false);
		pageInfo.m_nPageType = pageType;
		ImageUpDown = new int[2][];
		ImageUpDown[0] = new int[3];
		// Tick pages start the periodic refresh at once when no timer exists yet and Rc allows one
		// for this page type.
		if ((pageInfo.m_nPageType == 1249 || pageInfo.m_nPageType == 1020)
				&& RefreshTimer == null
				&& Rc.CanRefreshTimer(pageInfo.m_nPageType)) {
			StartRefreshTimer(this, record.m_nHQRefreshTime);
		}
		setTitle();
		this.slevel = "2";
		// onInit runs last and replaces all child views with a fresh list.
		onInit();
	}
	
	/**
	 * Runs the full four-argument setup and then replaces the Level value "2" with "1".
	 */
	public DetailsLauout(Activity activity, View pView, int pageType,
			CRect BodyRect, boolean level) {
		this(activity, pView, pageType, BodyRect);
		this.slevel = "1";
	}

	@Override
	public void onbtnClicked(Button hs) {
		// Buttons 1101 and 1100 reuse the key codes 20 and 19, so they step the page index exactly
		// like the keys.
		switch (hs.m_nAcrion) {
		case 1101:
			onKeyUp(20);
			break;
		case 1100:
			onKeyUp(19);
			break;
		case 1002:
		case 1021:
			ChangePage(hs.m_nAcrion, false);
			break;
		default:
			super.onbtnClicked(hs);
		}
	}

	/**
	 * Only tick page 1020 with HQ_Type at least 1 reacts: a touch inside ImageMMDLRect opens page
	 * 1250.
	 */
	public void dealTouchDown(int x, int y) {
		if (pageInfo.m_nPageType == 1020
				&& Rc.cfg.HQ_Type >= 1) {
			if (ImageMMDLRect != null && ImageMMDLRect.PtInRect(x, y)) {
				ChangePage(1250, false);
			}
		}
	}

	@Override
	public void dealListViewScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
		this.visibleItemCount = visibleItemCount;
		this.totalItemCount = totalItemCount;
	}

	@Override
	public void dealListViewClick(ListViewItem dragItem) {
		if (pageInfo.m_nPageType == 1538
				|| pageInfo.m_nPageType == 1539) {
			record.ClosePopupWindow();
			defActionView.setIndicateCircleFormPopWindow(Pub
					.parseInt(dragItem.nDispType));
		}
	}

	@Override
	public void doDealAfterGetData(int nAction) {

		// The old list is kept in tempData; at the end the new rows are copied into it, so mList
		// finishes as the same object it was before the call.
		List<ListViewItem> tempData = mList;
		mList = new ArrayList<ListViewItem>();
		if (pageInfo.m_nPageType == 1020
				|| pageInfo.m_nPageType == 1249) {

			// Only page 1020 clears both lists here; clearing the new mList changes nothing, and
			// for 1249 tempData is cleared at the end instead.
			if (pageInfo.m_nPageType == 1020) {
				if (mList != null) {
					mList.clear();
				}
				if (tempData != null) {
					tempData.clear();
				}
			}

			// Three equal columns, for example a body width of 480 gives 155 pixels each.
			int w1 = GetBodyWidth() / 3 - 5;
			int w2 = w1;
			int w3 = w2;
			// No table yet: the old list object is restored and the method returns without
			// notifying the view.
			if (DwRect1[0] == null) {
				mList = tempData;
				return;
			}
			// A 1x1 table is the error message set by SetReqErrorMsg, shown as a single full-width
			// white row.
			if (DwRect1.length == 1 && DwRect1[0].length == 1) {
				int w11 = GetBodyWidth();
				int w21 = 0;
				int w31 = 0;
				ListViewItem item = new ListViewItem();
				item.text3 = DwRect1[0][0];
				item.text4 = "";
				item.text5 = "";
				item.color3 = Color.WHITE;
				item.color4 = Color.WHITE;
				item.color5 = Color.WHITE;
				item.nWidth3 = w11;
				item.nWidth4 = w21;
				item.nWidth5 = w31;
				item.sFontSize = record.m_nMainFont;
				item.nHeight = record.getLineHeight();
				mList.add(item);

			} else {

				// One row per record: time, price and third value from DwRect1, with colours from
				// DwString.
				for (int i = 0; i < DwRect1[0].length; i++) {
					ListViewItem item = new ListViewItem();
					item.text3 = DwRect1[0][i];
					item.text4 = DwRect1[1][i];
					item.text5 = DwRect1[2][i];
					item.color3 = DwString[0][i];
					item.color4 = DwString[1][i];
					item.color5 = 0xffffaa00;
					item.nWidth3 = w1;
					item.nWidth4 = w2;
					item.nWidth5 = w3;
					// The index comes from the parser's flag*2%3: flag 0 gives 0 (none), 1 gives 2
					// (up), 2 gives 1 (down).
					item.imagersid = ImageUpDown[0][DwString[2][i]];
					item.sFontSize = record.m_nHqFont;
					mList.add(item);
				}
			}
			// The question-mark image is created and added only once, on the first rebuild after
			// level became true.
			if (level && imgView == null) {
				imgView = new ImageView(getContext());
				imgView.setImageResource(Pub.getDrawabelID(getContext(),
						"tzt_questionmark"));
				LinearLayout.LayoutParams parm = new LinearLayout.LayoutParams(Pub.QuestionMarkImg.getWidth(),
						Pub.QuestionMarkImg.getHeight());
				imgView.setLayoutParams(parm);
				addView(imgView);
			}

			// On phones, after a reply to action 44 the top quote area is repainted as well.
			if (Rc.cfg.IsPhone && nAction == 44
					&& record.m_bShowNewHq)
				record.repaintTopHq(1600);

		} else if (pageInfo.m_nPageType == 1024) {
			if (mList != null) {
				mList.clear();
			}
			if (tempData != null) {
				tempData.clear();

			}
			// Price gets half the width minus 15 and the other two columns a quarter each, for
			// example 225, 120 and 120 for a width of 480; the middle column stays empty.
			int w1 = GetBodyWidth() / 2 - 15;
			int w2 = GetBodyWidth() / 4;
			int w3 = w2;
			if (DwRect1[0] == null) {
				mList = tempData;
				return;
			}
			if (DwRect1.length == 1 && DwRect1[0].length == 1) {
				w1 = GetBodyWidth();
				w2 = 0;
				w3 = 0;
				ListViewItem item = new ListViewItem();
				item.text3 = DwRect1[0][0];
				item.text4 = "";
				item.text5 = "";
				item.color3 = Color.WHITE;
				item.color4 = Color.WHITE;
				item.color5 = Color.WHITE;
				item.nWidth3 = w1;
				item.nWidth4 = w2;
				item.nWidth5 = w3;
				item.imagersid = -1;
				item.sFontSize = record.m_nMainFont;
				item.nHeight = record.getLineHeight();
				mList.add(item);

			} else {
				for (int i = 0; i < DwRect1[0].length; i++) {
					ListViewItem item = new ListViewItem();
					item.text3 = DwRect1[0][i];
					item.text4 = "";
					item.text5 = DwRect1[1][i];
					item.color3 = DwString[0][i];
					item.color4 = 0;
					item.color5 = DwString[1][i];
					item.nWidth3 = w1;
					item.nWidth4 = w2;
					item.nWidth5 = w3;
					item.imagersid = -1;
					item.sFontSize = record.m_nHqFont;
					mList.add(item);
				}
			}
			if (Rc.cfg.IsPhone && nAction == 35
					&& record.m_bShowNewHq)
				record.repaintTopHq(1600);

		} else if (pageInfo.m_nPageType == 1025) {
			if (mList != null) {
				mList.clear();
			}
			if (tempData != null) {
				tempData.clear();
			}
			String Str[];
			// An empty Finace leaves the list empty.
			if (!Pub.IsStringEmpty(Finace)) {

				Str = Finace.split("\r\n");
				int nPos;
				int w1 = GetBodyWidth() / 2;
				// When the text holds only CRLF separators, split returns no elements and a single
				// no-records message row replaces them.
				if (Str.length <= 0)
					Str = new String[] { "查无记录" };

				for (int i = 0; i < Str.length; i++) {
					ListViewItem item = new ListViewItem();
					nPos = Str[i].indexOf(":");
					// A colon at index 1 or later splits the line into label and value halves; a
					// line without a colon, or starting with one, becomes a single full-width row.
					if (nPos > 0) {
						item.text1 = Str[i].substring(0, nPos);
						item.text2 = Str[i].substring(nPos + 1, Str[i].length());
						item.color1 = 0xfff0f0f0;
						item.color2 = 0xfff0f0f0;
						item.nWidth1 = w1;
						item.nWidth2 = w1;
						item.sFontSize = record.m_nHqFont;
					} else {
						item.text1 = Str[i];
						item.text2 = "";
						item.color1 = 0xfff0f0f0;
						item.color2 = 0xfff0f0f0;
						item.nWidth1 = GetBodyWidth();
						item.nWidth2 = 0;
						item.sFontSize = record.m_nMainFont;
						item.nHeight = record.getLineHeight();
					}
					mList.add(item);
				}
			}

		} else if (pageInfo.m_nPageType == 1538
				|| pageInfo.m_nPageType == 1539) {
			if (mList != null) {
				mList.clear();
			}
			if (tempData != null) {
				tempData.clear();
			}
			Graphics m_pGraphics = new Graphics();
			m_pGraphics.SetTextSize(record.getHqFont());
			// Rows are twice the font height, and the width excludes the border padding that
			// createReq sets on both sides.
			int nlineheight = FormBase.getFontHeight() * 2;

			int w1 = GetBodyWidth() - m_nBorderPadding * 2;
			// Each m_pDwRect row is label and menu value, loaded by createReq from the techcycle
			// or techindicate configuration.
			for (int i = 0; i < pageInfo.m_pDwRect.length; i++) {
				ListViewItem item = new ListViewItem();
				item.text1 = pageInfo.m_pDwRect[i][0];
				item.color1 = 0xfff0f0f0;
				item.text1bgcolor = 0xff3b3b3b;
				item.nWidth1 = w1;
				item.nHeight = nlineheight;
				item.sFontSize = record.m_nHqFont;
				item.nActionType = pageInfo.m_nPageType + "";
				item.nDispType = pageInfo.m_pDwRect[i][1];
				if (pageInfo.m_pDwRect[i][1].equals(nTechCanvasSelect)) {
					item.imagersid = Pub.getDrawabelID(getContext(),
							"tzt_techmenuselectedbg");
				} else if (pageInfo.m_pDwRect[i][1].equals((10000 + record.m_nKlineFuquan)
						+ "")) {
					item.imagersid = Pub.getDrawabelID(getContext(),
							"tzt_techmenuselectedbg");
				} else if (pageInfo.m_pDwRect[i][1].equals((10100 + record.m_nKlineCaoPan)
						+ "")) {
					item.imagersid = Pub.getDrawabelID(getContext(),
							"tzt_techmenuselectedbg");
				} else if (pageInfo.m_pDwRect[i][1].equals((10200 + record.m_nKlineShowJunXian)
						+ "")) {
					item.imagersid = Pub.getDrawabelID(getContext(),
							"tzt_techmenuselectedbg");
				}
				mList.add(item);
			}

		} else if (pageInfo.m_nPageType == 1284) {
			int w1 = GetBodyWidth() / 3;
			for (int i = 0; pageInfo.m_pDwRect != null
					&& i < pageInfo.m_pDwRect.length; i++) {
				ListViewItem item = new ListViewItem();
				item.text1 = pageInfo.m_pDwRect[i][0];
				// Row 0's second column is shown unchanged; later rows need at least six
				// characters and are rewritten as dates, for example "12345678" becomes
				// "至1234-56-78", while an empty value stays empty.
				item.text2 = i == 0 ? pageInfo.m_pDwRect[i][1]
						: pageInfo.m_pDwRect[i][1].length() > 0 ? "至"
								+ pageInfo.m_pDwRect[i][1].substring(0, 4)
								+ "-"
								+ pageInfo.m_pDwRect[i][1].substring(4, 6) + "-"
								+ pageInfo.m_pDwRect[i][1].substring(6) : "";
				item.text3 = pageInfo.m_pDwRect[i][2];
				item.color1 = 0xfff0f0f0;
				item.color2 = 0xfff0f0f0;
				item.color3 = 0xfff0f0f0;
				// The three widths add up to the full width: 20 pixels move from the last column
				// to the first.
				item.nWidth1 = w1 + 20;
				item.nWidth2 = w1;
				item.nWidth3 = w1 - 20;
				item.sFontSize = record.m_nHqFont;

				mList.add(item);
			}
		}

		// Copies the new rows back into the previous list object and records how many rows are
		// shown.
		if (mList != null && tempData != null) {
			tempData.clear();
			tempData.addAll(mList);
			mList = tempData;
			nShowInfoCount = mList.size();
		}

		notifyListViewDataSetChanged();
		
		// The list moves to the entry after currentSelItem.
		if (currentSelItem >= 0)
			m_ListView.setSelection(currentSelItem +1);
		RefreshLayout();
		
	}

	public void setDefActionView(View view) {
		// The cast throws ClassCastException when the view is not a TechCanvas.
		defActionView = (TechCanvas) view;
	}

	@Override
	public void onInit() {

		try {
			// Any failure while removing the old views is only printed, so the new list is still
			// built.
			removeAllViews();
		} catch (Exception e) {
			e.printStackTrace();
		}

		mList = new ArrayList<ListViewItem>();
		if (mList != null) {
			// The adapter gets the page type together with mList, the list object that
			// doDealAfterGetData later refills.
			m_ListView = new DragListView(Rc.m_pActivity, this, true);
			m_ListView.setHandler(handler);
			mDragAdapter = new DragListAdapter(Rc.m_pActivity,
					m_ListView, mList, pageInfo.m_nPageType);
			m_ListView.setAdapter(mDragAdapter);
			m_ListView.setVerticalFadingEdgeEnabled(false);
			addView(m_ListView);
		}
		
	}

	@Override
	public void initData() {
		// Clearing the flag first lets onKeyUp repaint again even when this method returns early
		// below.
		m_bHaveSending = false;
		switch (pageInfo.m_nPageType) {
		case 1020:
		case 1249:
			// Without parsed tick data the method returns before setTitle, and DwRect1 keeps its
			// previous content.
			if (priceData == null || ReqCount <= 0)
				return;
			// ReqCount is the record count set by the last parser, so the tables get one column
			// per priceData record.
			DwRect1 = new String[3][ReqCount];
			DwString = new int[3][ReqCount];
			for (int l3 = 0; l3 < ReqCount; l3++) {
				int j5 = l3;
				// Times become HH:MM text, or HH:MM:SS text once the Level2 seconds have been
				// appended.
				DwRect1[0][j5] = MinToTime(priceData[l3][0]);
				DwString[0][j5] = 0xfff0f0f0;
				DwRect1[1][j5] = Pub.ToFloatString(priceData[l3][1],
						false, true, m_nPointSize,
						FormBase.m_byteStockType);
				DwString[1][j5] = Pub.GetColor(priceData[l3][1],
						yesterPrice);
				DwRect1[2][j5] = priceData[l3][2] + "";
				DwString[2][j5] = priceData[l3][3];
			}
			// A failed resource lookup is ignored and leaves that slot at its previous value.
			try {
				ImageUpDown[0][0] = Pub.getDrawabelID(getContext(),
						"tzt_detailnone");
				ImageUpDown[0][1] = Pub.getDrawabelID(getContext(),
						"tzt_detaildown");
				ImageUpDown[0][2] = Pub.getDrawabelID(getContext(),
						"tzt_detailup");
			} catch (Exception e) {
			}
			break;
		case 1024:
			if (NewHqData == null || ReqCount <= 0)
				return;

			int j3;
			int k4 = 0;
			// First pass: counts the records whose value is not negative, which sets the table
			// size.
			for (j3 = 0; j3 < ReqCount; j3++) {
				if (NewHqData[j3] >= 0)
					k4++;
			}
			DwRect1 = new String[3][];
			DwRect1[0] = new String[k4];
			DwRect1[1] = new String[k4];
			DwString[0] = new int[k4];
			DwString[1] = new int[k4];
			int i5 = 0;
			// Second pass fills the tables from the end, reversing the order: with three valid
			// records, record 0 lands in slot 2 and record 2 in slot 0.
			for (j3 = 0; j3 < ReqCount; j3++) {
				int l4 = priceList[j3];
				if (NewHqData[j3] >= 0) {
					DwRect1[0][k4 - i5 - 1] = Pub.ToFloatString(l4, false,
							true, m_nPointSize, FormBase.m_byteStockType);
					DwString[0][k4 - i5 - 1] = Pub.GetColor(l4,
							yesterPrice);
					DwRect1[1][k4 - i5 - 1] = NewHqData[j3] + "";
					DwString[1][k4 - i5 - 1] = 0xffffaa00;
					i5++;
				}
			}
			break;
		case 1538:
		case 1539:
			try {
				// Menu pages send nothing: a local action-1538 Req goes straight to
				// dealAfterGetData, which rebuilds the list from the rows that createReq loaded.
				Req j = new Req(1538, 0, this);
				dealAfterGetData(j);
			} catch (Exception e) {
				TztLog.e("error", TztLog.getStackTraceString(e));
			}
		}

		// The title is refreshed only when record allows it for this page type and the current
		// request.
		if (record.IsCanSetTitle(pageInfo.m_nPageType, m_pReq))
			setTitle();
	}


	/**
	 * Parses an action-44 reply in the 2013 protocol into priceData, yesterPrice and m_nPointSize.
	 */
	private boolean getLonTran2013(Req j) throws Exception {

		FormBase.m_byteStockType = (byte) j.GetInt2013("stocktype");
		// BinData holds the stock name up to the first separator found by Req.byteSplit, then a
		// Base64 block holding a 4-byte reference price and a 1-byte point size.
		byte tempData[] = j.GetBytes2013("BinData");
		int len = tempData == null ? -1 : tempData.length;
		if (len >= 0) {
			int index, nEnd = 0;
			index = 0;
			nEnd = Req.byteSplit(tempData, nEnd);
			String name = new String(tempData, index, nEnd - index);
			name = name.trim();
			// Skips the separator byte so the Base64 block starts on its first character.
			nEnd++;
			if (!Pub.IsStringEmpty(name)) {
				FormBase.m_StockName = name;
			}

			byte tmpData[];
			int j1;

			index = nEnd;
			tmpData = Base64.decode(tempData, index, Req.byteSplit(tempData, nEnd)
					- index, Base64.DEFAULT);
			index = 0;

			yesterPrice = j.getInt(tmpData, index, 4);
			index += 4;
			m_nPointSize = j.getInt(tmpData, index, 1);

			// Grid decodes to fixed 11-byte records: 2-byte time, 4-byte price, 4-byte value,
			// 1-byte flag.
			tempData = j.GetBytes2013("Grid");
			if (tempData != null)
				tempData = Base64.decode(tempData, 0, tempData.length,
						Base64.DEFAULT);
			len = tempData == null ? -1 : tempData.length;

			if (len >= 0) {

				index = 0;
				// Sizes of 100000 bytes or more are skipped entirely; otherwise 110 bytes give 10
				// records, and trailing bytes that do not fill a record are ignored.
				if (len > 0 && len < 100000) {
					ReqCount = len / 11;
					if (ReqCount > 0) {
						priceData = new int[ReqCount][];
						for (j1 = 0; j1 < ReqCount; j1++) {
							priceData[j1] = new int[4];
							priceData[j1][0] = j.getTimeNum(tempData, index);
							index += 2;
							priceData[j1][1] = j.getInt(tempData, index, 4);
							index += 4;
							priceData[j1][2] = j.getInt(tempData, index, 4) / 100;
							index += 4;
							priceData[j1][3] = j.getInt(tempData, index, 1) * 2 % 3;
							index++;
						}
					}
					// Only page 1249 with HQ_Type at least 1 updates level; any other Level value
					// removes an already added image.
					String tmp = j.GetString2013(false, "Level");
					if (Rc.cfg.HQ_Type >= 1
							&& pageInfo.m_nPageType == 1249) {
						level = tmp != null && tmp.equals("2");
						if (!level && imgView != null) {
							removeView(imgView);
						}
					}

					tempData = j.GetBytes2013("Level2Bin");
					if (tempData != null)
						tempData = Base64.decode(tempData, 0, tempData.length,
								Base64.DEFAULT);
					len = tempData == null ? -1 : tempData.length;
					index = 0;
					// append one extra byte per record to the time value
					if (len > 0) {
						for (j1 = 0; j1 < ReqCount; j1++) {
							// The Level2Bin byte becomes two extra decimal digits, so time 1030
							// with byte 15 gives 103015, which MinToTime shows as 10:30:15; this
							// needs at least ReqCount bytes.
							priceData[j1][0] = priceData[j1][0]
									* 100
									+ j.getInt(tempData, index, 1);
							index += 1;
						}
					}

					// A positive AccountIndex with m_bShowNewHq set passes the same reply on to
					// record.getLonNow.
					int t = j.GetInt2013("AccountIndex");
					if (record.m_bShowNewHq && t > 0)
						record.getLonNow(j);
				}
			}
		}
		return true;
	}

	/**
	 * Parses an action-35 reply in the 2013 protocol; the header is read exactly as in
	 * getLonTran2013.
	 */
	private boolean getLonPrice2013(Req j) throws Exception {

		FormBase.m_byteStockType = (byte) j.GetInt2013("stocktype");
		byte tempData[] = j.GetBytes2013("BinData");
		int len = tempData == null ? -1 : tempData.length;
		if (len >= 0) {
			int index, nEnd = 0;
			index = 0;
			nEnd = Req.byteSplit(tempData, nEnd);
			String name = new String(tempData, index, nEnd - index);
			name = name.trim();
			nEnd++;
			if (!Pub.IsStringEmpty(name))
				FormBase.m_StockName = name;

			byte tmpData[];
			int j1;

			index = nEnd;
			tmpData = Base64.decode(tempData, index, Req.byteSplit(tempData, nEnd)
					- index, Base64.DEFAULT);

			index = 0;

			yesterPrice = j.getInt(tmpData, index, 4);
			index += 4;
			m_nPointSize = j.getInt(tmpData, index, 1);

			tempData = j.GetBytes2013("Grid");
			if (tempData != null)
				tempData = Base64.decode(tempData, 0, tempData.length,
						Base64.DEFAULT);
			len = tempData == null ? -1 : tempData.length;

			// Without a Grid field the method returns before AccountIndex is read.
			if (len < 0)
				return true;

			if (len > 0) {

				// Grid records are 8 bytes each, a 4-byte price and a 4-byte value divided by 100;
				// 80 bytes give 10 records, with no upper size limit.
				ReqCount = len / 8;
				index = 0;
				if (ReqCount > 0) {
					NewHqData = new long[ReqCount];
					priceList = new int[ReqCount];
					for (j1 = 0; j1 < ReqCount; j1++) {
						priceList[j1] = j.getInt(tempData, index, 4);
						index += 4;
						NewHqData[j1] = j.getInt(tempData, index, 4) / 100;
						index += 4;
					}
				}

				int t = j.GetInt2013("AccountIndex");
				if (record.m_bShowNewHq && t > 0)
					record.getLonNow(j);

			}
		}
		return true;
	}


	/**
	 * Parses an action-44 reply in the 2011 protocol: 4-byte length, 16-byte name, reference
	 * price, point size, 4-byte grid length, then 11-byte records.
	 */
	private boolean getLonTran2011(Req j) throws Exception {

		FormBase.m_byteStockType = (byte) j.GetInt2013("stocktype");

		// Every read passes j.getRedDataLen() as its position, so successive fields come from the
		// Req's moving read position.
		int len = j.GetLen(j.getRecData(), j.getRedDataLen(), 4);
		if (len >= 0) {

			String name = j.getString(j.getRecData(), j.getRedDataLen(), 16,
					true);
			if (!Pub.IsStringEmpty(name)) {
				FormBase.m_StockName = name;
			}
			int j1;
			yesterPrice = j.getInt(j.getRecData(), j.getRedDataLen(), 4);
			m_nPointSize = j.getInt(j.getRecData(), j.getRedDataLen(), 1);

			len = j.GetLen(j.getRecData(), j.getRedDataLen(), 4);
			if (len > 0 && len < 100000) {

				ReqCount = len / 11;
				if (ReqCount > 0) {
					priceData = new int[ReqCount][];
					for (j1 = 0; j1 < ReqCount; j1++) {
						priceData[j1] = new int[4];
						priceData[j1][0] = j.getTimeNum(j.getRecData(),
								j.getRedDataLen());
						// After getTimeNum the code moves the position two bytes itself; the other
						// reads are called back to back without an explicit step.
						j.setRedDataLen(j.getRedDataLen() + 2);
						priceData[j1][1] = j.getInt(j.getRecData(),
								j.getRedDataLen(), 4);
						priceData[j1][2] = j
								.getInt(j.getRecData(), j.getRedDataLen(), 4) / 100;
						priceData[j1][3] = j.getInt(j.getRecData(),
								j.getRedDataLen(), 1) * 2 % 3;

					}

				}
				String tmp = j.GetString2013(false, "Level");
				if (Rc.cfg.HQ_Type >= 1
						&& pageInfo.m_nPageType == 1249) {
					level = tmp != null && tmp.equals("2");
					if (!level && imgView != null) {
						removeView(imgView);
					}
				}

				// After the Level2 loop the position is set to the block start plus its declared
				// length, so the next field is found whatever the loop consumed.
				len = j.GetLen(j.getRecData(), j.getRedDataLen(), 4);
				if (len > 0) {
					int nCurrPos = j.getRedDataLen();
					for (j1 = 0; j1 < ReqCount; j1++) {
						priceData[j1][0] = priceData[j1][0]
								* 100
								+ j.getInt(j.getRecData(), j.getRedDataLen(), 1);
					}
					j.setRedDataLen(nCurrPos + len);
				}

				int t = j.GetInt2013("AccountIndex");
				if (record.m_bShowNewHq && t > 0)
					record.getLonNow(j);

			}
		}
		return true;
	}

	/**
	 * Parses an action-35 reply in the 2011 protocol, using the same header as getLonTran2011
	 * followed by 8-byte price records.
	 */
	private boolean getLonPrice2011(Req j) throws Exception {

		FormBase.m_byteStockType = (byte) j.GetInt2013("stocktype");

		int len = j.GetLen(j.getRecData(), j.getRedDataLen(), 4);
		if (len >= 0) {

			String name = j.getString(j.getRecData(), j.getRedDataLen(), 16,
					true);
			if (!Pub.IsStringEmpty(name))
				FormBase.m_StockName = name;
			int j1;

			yesterPrice = j.getInt(j.getRecData(), j.getRedDataLen(), 4);
			m_nPointSize = j.getInt(j.getRecData(), j.getRedDataLen(), 1);

			len = j.GetLen(j.getRecData(), j.getRedDataLen(), 4);
			if (len < 0)
				return true;

			if (len > 0) {

				ReqCount = len / 8;
				if (ReqCount > 0) {
					NewHqData = new long[ReqCount];
					priceList = new int[ReqCount];
					for (j1 = 0; j1 < ReqCount; j1++) {
						priceList[j1] = j.getInt(j.getRecData(),
								j.getRedDataLen(), 4);
						NewHqData[j1] = j.getInt(j.getRecData(),
								j.getRedDataLen(), 4) / 100;
					}
				}
				int t = j.GetInt2013("AccountIndex");
				if (record.m_bShowNewHq && t > 0)
					record.getLonNow(j);

			}
		}
		return true;
	}

	/**
	 * Handles action 37: BinData carries the stock name and Grid the CRLF-separated text shown on
	 * page 1025.
	 */
	private boolean getStockInfo(Req j) throws Exception {

		FormBase.m_byteStockType = (byte) j.GetInt2013("stocktype");
		String name = j.GetString2013(true, "BinData");
		if (!Pub.IsStringEmpty(name)) {
			FormBase.m_StockName = name;
		}
		Finace = j.GetString2013(true, "Grid");

		// A missing Grid shows the reply's error message as the page text.
		if (Finace == null)
			Finace = j.errorMsg;
		return true;
	}

	@Override
	public byte[] setData(Req j) throws Exception {

		byte[] data = null;
		switch (pageInfo.m_nPageType) {
		case 1020:
		case 1249:
			data = setLonTran(j);
			break;
		case 1024:
			data = setLonPrice(j);
			break;
		case 1025:
			data = setStockInfo(j);
			break;
		case 1284:
			data = setQueryPeriodOfValidity(j);
			break;
		}


		return data;
	}
	
	/**
	 * The request carries only the function header and no fields.
	 */
	private byte[] setQueryPeriodOfValidity(Req j){
		TStream data = TStream.GetPacketStream();
		try {
			j.addFunction(data);
		} catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return data.toByteArray();
	}

	@Override
	public void SetReqErrorMsg(String info, int nModel, Req j) {
		if (j.action == 44
				|| pageInfo.m_nPageType == 1249
				|| pageInfo.m_nPageType == 1024) {
			// When a request is still marked as sent, it is sent again with a delay.
			if (m_bHaveSending)
				sendData(false, true, 100);
			// nModel -1 returns without replacing the list.
			if (nModel == -1)
				return;

			// A 1x1 table makes doDealAfterGetData show the message as a single full-width row.
			DwRect1 = new String[][] { new String[1] };
			DwRect1[0][0] = j.errorMsg;

			try {
				int t;
				// Three unused fields are skipped, so AccountIndex can still be read from the
				// failed reply.
				switch (j.action) {
				case 35:
					try {
						j.GetNoUse();
						j.GetNoUse();
						j.GetNoUse();
					} catch (Exception e) {
						TztLog.e("分价错误", TztLog.getStackTraceString(e));
					}
					t = j.GetInt2013("AccountIndex");
					if (record.m_bShowNewHq && t > 0)
						record.getLonNow(j);
					break;
				case 44:
					try {
						j.GetNoUse();
						j.GetNoUse();
						j.GetNoUse();
					} catch (Exception e) {
						TztLog.e("报价错误", TztLog.getStackTraceString(e));
					}
					t = j.GetInt2013("AccountIndex");
					if (record.m_bShowNewHq && t > 0)
						record.getLonNow(j);
					break;
				}
			} catch (Exception e1) {
				TztLog.e("解析错误", TztLog.getStackTraceString(e1));
			}
			try {
				dealAfterGetData(j);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else
			super.SetReqErrorMsg(info, nModel, j);
	}

	@Override
	public synchronized void getData(Req j) throws Exception {
		if (j == null)
			return;
		// When the selected stock changed since the last request, this reply is dropped and a
		// request for the new code is sent.
		if (pageInfo.m_nPageType == 1020
				|| pageInfo.m_nPageType == 1024
				|| pageInfo.m_nPageType == 1025) {
			if (Pub.IsStringEmpty(m_CurrStockCode)
					|| !m_CurrStockCode.equals(FormBase.m_StockCode)) {
				m_CurrStockCode = FormBase.m_StockCode;
				RefreshTradeStockInfo();
				return;
			}
		}

		switch (j.action) {
		case 44:
			if (Rc.m_bProtocol2013) {
				getLonTran2013(j);
			} else {
				getLonTran2011(j);
			}
			break;
		case 35:
			if (Rc.m_bProtocol2013) {
				getLonPrice2013(j);
			} else {
				getLonPrice2011(j);
			}
			break;
		case 37:
			getStockInfo(j);
			break;
		case 10125:
			getQueryPeriodOfValidity(j);
			break;
		}
		// Parsing must come before initData, which builds the tables from the parsed arrays before
		// the list is rebuilt.
		initData();
		dealAfterGetData(j);
		// Off phones the refresh timer starts after the first reply if none runs yet.
		if ((pageInfo.m_nPageType == 1249 || pageInfo.m_nPageType == 1020)
				&& RefreshTimer == null && !Rc.cfg.IsPhone
				&& Rc.CanRefreshTimer(pageInfo.m_nPageType)) {
			StartRefreshTimer(this, record.m_nHQRefreshTime);
		}

	}

	private void getQueryPeriodOfValidity(Req j) throws Exception {
		String tmp = j.GetString2013(true, "Grid");
		// The text is split only to count its lines, and that count is passed with the text to
		// parseDealInfo.
		String[] t1=tmp.split("\r\n");
		pageInfo.m_pDwRect =j.parseDealInfo(tmp,t1.length) ;
	}

	/**
	 * Sends the tick window: StartPos and ReqCount select the records, and Level carries slevel.
	 */
	private byte[] setLonTran(Req j) throws Exception {

		TStream data = TStream.GetPacketStream();
		try {
			j.addFunction(data);

			TStream.WriteFieldUTF(data, "StartPos", StartPos + "");
			TStream.WriteFieldUTF(data, "MaxCount", ReqCount + "");
			TStream.WriteFieldUTF(data, "StockCode", m_CurrStockCode);
			TStream.WriteFieldUTF(data, "Level", slevel);
			TStream.WriteFieldUTF(data, "AccountIndex",
					record.getNewHqValue());
		} catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return data.toByteArray();

	}

	/**
	 * Price requests always start at 0 with the current ReqCount.
	 */
	private byte[] setLonPrice(Req j) throws Exception {

		TStream data = TStream.GetPacketStream();
		try {
			j.addFunction(data);

			TStream.WriteFieldUTF(data, "StartPos", "0");
			TStream.WriteFieldUTF(data, "MaxCount", ReqCount + "");
			TStream.WriteFieldUTF(data, "StockCode", m_CurrStockCode);
			TStream.WriteFieldUTF(data, "AccountIndex",
					record.getNewHqValue());
		} catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return data.toByteArray();
	}

	/**
	 * Stock info requests use a fixed MaxCount of 200.
	 */
	private byte[] setStockInfo(Req j) throws Exception {

		TStream data = TStream.GetPacketStream();
		try {
			j.addFunction(data);

			TStream.WriteFieldUTF(data, "StartPos", "0");
			TStream.WriteFieldUTF(data, "MaxCount", "200");
			TStream.WriteFieldUTF(data, "StockCode", m_CurrStockCode);
		} catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return data.toByteArray();

	}


	@Override
	public void ResizePage(CRect BodyRect, String code) {
		// A null rectangle keeps the current body size.
		if (BodyRect != null)
			m_pBodyRect = BodyRect;

		if (pageInfo.m_nPageType == 1020
				|| pageInfo.m_nPageType == 1024
				|| pageInfo.m_nPageType == 1025) {
			if (Pub.IsStringEmpty(m_CurrStockCode)
					|| !m_CurrStockCode.equals(FormBase.m_StockCode)) {
				m_CurrStockCode = FormBase.m_StockCode;
			}
		}
		// Unlike getData, a resize always sends a new request, even when the stock code is
		// unchanged.
		RefreshTradeStockInfo();
		setScrollRect();

	}

	@Override
	public void setTitle() {
		// Titles are only set on phones.
		if (!Rc.cfg.IsPhone)
			return;

		switch (pageInfo.m_nPageType) {
		case 1284:
			// Page 1284 takes PARAM_TITLE, falling back to a fixed query title.
			String title = Pub.GetParam("PARAM_TITLE", true);
			if (!Pub.IsStringEmpty(title)) {
				pageInfo.m_sTitle = title;
			} else {
				pageInfo.m_sTitle = "有效期查询";
			}
			break;
		}
		setSelfTitle();
	}

	public void setSelfTitle() {
		switch (pageInfo.m_nPageType) {
		case 1284:
			setTitle(pageInfo.m_sTitle, "", "");
			break;
		default:
			// Other pages show the stock name and code from the view group.
			setTitle(record.getViewGroup(m_pView).StockNameCode(), "", "");
			break;
		}
	}

	@Override
	public void createReq(boolean IsBg) {
		// Stops when a login popup is shown for this page.
		if (record.CheckLoginPopupWindow(pageInfo.m_nPageType, IsBg,
				record.getViewGroup(m_pView)))
			return;
		if (pageInfo.m_nPageType == 1020
				|| pageInfo.m_nPageType == 1024
				|| pageInfo.m_nPageType == 1025) {
			// An empty code adopts the current stock; a different code is adopted and
			// RefreshTradeStockInfo calls createReq again, which then finds the codes equal and
			// sends.
			if (Pub.IsStringEmpty(m_CurrStockCode))
				m_CurrStockCode = FormBase.m_StockCode;
			if (!Pub.IsStringEmpty(m_CurrStockCode)
					&& !m_CurrStockCode.equals(FormBase.m_StockCode)) {
				m_CurrStockCode = FormBase.m_StockCode;
				RefreshTradeStockInfo();
				return;
			}
		}
		// The flag is set before building the request, for menu pages too, which return early and
		// rely on initData clearing it.
		m_bHaveSending = true;
		Req j = null;
		switch (pageInfo.m_nPageType) {
		case 1020:
		case 1249:
			j = new Req(44, 0, this);
			break;
		case 1024:
			j = new Req(35, 0, this);
			break;
		case 1025:
			j = new Req(37, 0, this);
			break;

		case 1284:
			j = new Req(10125, 0, this);
			break;
		// Menu pages load their rows from the configuration and build the list locally through
		// createReqWithoutLink.
		case 1538:
			String tmpSelect = Pub.GetParam("PARAM_MENU_PAGETYPE", true);
			if (!Pub.IsStringEmpty(tmpSelect)) {
				nTechCanvasSelect = tmpSelect;
			}
			this.setPadding(m_nBorderPadding, m_nBorderPadding,
					m_nBorderPadding, m_nBorderPadding);
			pageInfo.m_pDwRect = Pub.SplitStr2Array(Rc.getMapValue().get(
					"techcycle", 8));
			createReqWithoutLink();
			return;
		case 1539:
			tmpSelect = Pub.GetParam("PARAM_MENU_PAGETYPE", true);
			if (!Pub.IsStringEmpty(tmpSelect)) {
				nTechCanvasSelect = tmpSelect;
			}
			this.setPadding(m_nBorderPadding, m_nBorderPadding,
					m_nBorderPadding, m_nBorderPadding);
			pageInfo.m_pDwRect = Pub.SplitStr2Array(Rc.getMapValue().get(
					"techindicate", 8));
			createReqWithoutLink();
			return;
		default:
			break;
		}
		// Only actions 44, 35, 37 and 10125 are actually sent.
		if (j != null) {
			j.IsBg = IsBg;
			j.sendData();
		}
	}

	@Override
	public void createBackReq(boolean IsBg) {
		// Off phones a background refresh also starts the refresh timer if none runs yet.
		if ((pageInfo.m_nPageType == 1249
				|| pageInfo.m_nPageType == 1020)
				&& RefreshTimer == null && !Rc.cfg.IsPhone
				&& Rc.CanRefreshTimer(pageInfo.m_nPageType)) {
			StartRefreshTimer(this, record.m_nHQRefreshTime);
		}
		super.createBackReq(IsBg);
		createReq(IsBg);
	}


	@Override
	public void RefreshTradeStockInfo() {
		createReq(false);
	}


	public void keyPressedStock(int keyCode) {

		switch (keyCode) {
		// Steps the page index back, wrapping from 0 to the last page, for example index 0 with 5
		// pages becomes 4.
		case 19:
		case 1100:
			pageInfo.m_nPageIndex--;
			if (pageInfo.m_nPageIndex < 0)
				pageInfo.m_nPageIndex = pageInfo.m_nPageCount - 1;
			setTitle();
			break;
		// Steps forward, wrapping from the last page back to 0.
		case 20:
		case 1101:
			pageInfo.m_nPageIndex++;
			if (pageInfo.m_nPageIndex >= pageInfo.m_nPageCount)
				pageInfo.m_nPageIndex = 0;
			setTitle();
			break;
		case 4:
			BackPage();
			break;
		case 21:
			// Pages back only when StartPos holds at least one window; the window size becomes the
			// body height.
			if (StartPos >= ReqCount) {
				ReqCount = GetBodyHeight();
				StartPos -= ReqCount;
				createReq(false);
			}
			break;
		case 22:
			// Pages forward only while ReqCount still equals the body height, which key 21 sets.
			if (ReqCount == GetBodyHeight()) {
				StartPos += ReqCount;
				createReq(false);
			}
			break;
		case 23:
			ChangePage(1600, false);
		}

	}

	/**
	 * Values up to 9999 are read as HHMM, for example 930 gives 09:30; larger values as HHMMSS,
	 * for example 103015 gives 10:30:15; each part is zero-padded to two digits.
	 */
	private String MinToTime(int i1) {

		String s1 = Integer.toString(i1 / 100);
		String s2 = Integer.toString(i1 % 100);
		String s3 = null;
		if (i1 > 9999) {
			s1 = Integer.toString(i1 / 10000);
			s2 = Integer.toString(i1 / 100 % 100);
			s3 = Integer.toString(i1 % 100);
		}
		if (s1.length() < 2)
			s1 = "0" + s1;
		if (s2.length() < 2)
			s2 = "0" + s2;
		if (s3 != null && s3.length() < 2)
			s3 = "0" + s3;
		return s1 + ":" + s2 + (s3 != null ? ":" + s3 : "");
	}

}
