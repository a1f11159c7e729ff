/*
 * Implements the stock-search result panel. setText stores the uppercased query and, after a 500
 * ms delay, createReq sends request action 32, whose packet SetSearch fills with that code.
 * dealData parses the reply into m_StockInfo rows of code, name and type, using getSearch2013 or
 * getSearch2011 depending on the protocol flag. It then posts message 6, so doDealAfterGetData
 * either opens the stock detail directly or builds one table row per result inside the layout
 * found by onInit. Tapping a row copies that stock into FormBase's static fields, dismisses the
 * owner's popup and sends the detail event through tztSend; many CanvasInterface methods are left
 * empty.
 */
package com.galnonia.ssnews.android.simple.sdkclass;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.app.Req;
import com.galnonia.ssnews.android.simple.base.CRect;
import com.galnonia.ssnews.android.simple.base.CanvasInterface;
import com.galnonia.ssnews.android.simple.base.FormBase;
import com.galnonia.ssnews.android.simple.qsInterface.tztSend;
import com.galnonia.ssnews.android.simple.tool.TStream;
import com.galnonia.ssnews.android.simple.tool.TztLog;

class PadSearhStock extends LinearLayout implements CanvasInterface {
	private String m_QueryCode;
	/**
	 * One row per search result, with column 0 holding the code, column 1 the name and column 2
	 * the stock type as text; it stays null until a reply has been parsed.
	 */
	private String[][] m_StockInfo;
	/**
	 * Set by createReq and cleared when an action 47 reply arrives; the accessors below let other
	 * code read or reset it.
	 */
	private boolean m_bHaveSending;
	private TableLayout mQueryTableLayout;
	// four views per result row: code, name, add button, delete button
	private View[] pTextView;
	private Rc record;
	private View key;
	private Key keyboard;
	private SearhStockEdit SearchStock;

	/**
	 * Message codes: 0 to 3 redraw, 4 hides, 5 shows, 6 rebuilds the list from m_StockInfo, and 7
	 * calls ChangePage, which is empty here; dealData posts 6 so the view work runs on this
	 * handler's thread.
	 */
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
			case 1:
			case 2:
			case 3:
				invalidate();
				break;
			case 4:
				setVisibility(View.GONE);
				break;
			case 5:
				setVisibility(View.VISIBLE);
				break;
			case 6:
				doDealAfterGetData();
				break;
			case 7:
				ChangePage(1600, false);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * onInit must run after key is assigned, because it looks up the table layout inside key.
	 */
	public PadSearhStock(Context context, Key keyboard, View key, SearhStockEdit SearchStock) {
		super(context);
		m_bHaveSending = false;
		mQueryTableLayout = null;
		pTextView = null;
		record = Rc.GetIns();
		this.keyboard = keyboard;
		this.key = key;
		this.SearchStock = SearchStock;
		onInit();
	}

	public void setText(String newQueryCode) {
		m_QueryCode = newQueryCode;
		m_QueryCode = m_QueryCode.toUpperCase();
		boolean bReq = false;
		// Because && binds tighter than ||, the first test reads as non-null with at least three
		// characters; for example "60" schedules nothing, while "600" schedules a request.
		if (m_QueryCode != null && m_QueryCode.length() >= 3 || m_QueryCode.trim().equals("2A01")
				|| m_QueryCode.equals("1A0001"))
			bReq = true;
		if (bReq) {
			// Each qualifying call posts its own delayed runnable, and earlier pending ones are
			// not cancelled; removeCallbacks(this) only drops the runnable that is already
			// running.
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					createReq(true);
					handler.removeCallbacks(this);
				}
			}, 500L);
		}
	}

	private void doDealAfterGetData() {
		if (m_StockInfo == null)
			return;
		// A single match whose code has at least six characters skips the list; for example a sole
		// row "600000" fills FormBase and goes straight to the detail page.
		if (m_StockInfo.length == 1 && m_StockInfo[0][0].trim().length() >= 6) {
			FormBase.m_StockCode = m_StockInfo[0][0];
			FormBase.m_StockName = m_StockInfo[0][1];
			FormBase.m_byteStockType = (byte) Pub.parseInt(m_StockInfo[0][2]);
			toStockDetail();
			return;
		}
		// An empty result array clears the table and adds no rows, since the loop below does not
		// run.
		mQueryTableLayout.removeAllViews();
		boolean isReUse = true;
		// Row i owns slots i*4 to i*4+3, so row 2 uses slots 8 to 11 for code, name, col3 icon and
		// col4 icon.
		pTextView = new View[m_StockInfo.length * 4];
		for (int i = 0; i < m_StockInfo.length; i++) {
			if (isReUse) {
				TableRow tableRow = (TableRow) record.getViewFormXML("tzt_pad_querystock_list_items");
				pTextView[i * 4] = tableRow.findViewById(Pub.getViewID(getContext(), "tzt_querystock_list_col1"));
				pTextView[i * 4 + 1] = tableRow.findViewById(Pub.getViewID(getContext(), "tzt_querystock_list_col2"));
				pTextView[i * 4 + 2] = tableRow.findViewById(Pub.getViewID(getContext(), "tzt_querystock_list_col3"));
				pTextView[i * 4 + 3] = tableRow.findViewById(Pub.getViewID(getContext(), "tzt_querystock_list_col4"));
				((TextView) pTextView[i * 4]).setText("");
				((TextView) pTextView[i * 4 + 1]).setText("");
				// Visibility 4 is INVISIBLE, which hides both icons until AddOrDelImg chooses one;
				// the index tags let the click listeners find the row's slots and data again.
				pTextView[i * 4 + 2].setVisibility(4);
				pTextView[i * 4 + 2].setTag(Integer.valueOf(i));
				pTextView[i * 4 + 2].setOnClickListener(mAddUserStockClick);
				pTextView[i * 4 + 3].setVisibility(4);
				pTextView[i * 4 + 3].setTag(Integer.valueOf(i));
				pTextView[i * 4 + 3].setOnClickListener(mAddUserStockClick);
				mQueryTableLayout.addView(tableRow);
				tableRow.setTag(Integer.valueOf(i));
				tableRow.setOnClickListener(mTableRowClick);
			}
			// Column 0 shows the code in parentheses, for example "(600000)", and column 1 shows
			// the name; the code view's tag is what mTableRowClick reads.
			if (m_StockInfo != null && m_StockInfo.length > i && m_StockInfo[i] != null) {
				for (int k = 0; k < 2; k++)
					if (k != 1)
						((TextView) pTextView[i * 4 + k]).setText((k == 0 ? "(" + m_StockInfo[i][k] + ")" : m_StockInfo[i][k]));
					else
						((TextView) pTextView[i * 4 + k]).setText(m_StockInfo[i][k]);

				pTextView[i * 4].setTag(Integer.valueOf(i));
				AddOrDelImg((ImageView) pTextView[i * 4 + 2], (ImageView) pTextView[i * 4 + 3],
						m_StockInfo[i][0]);
			} else {
				((TextView) pTextView[i * 4]).setText("");
				pTextView[i * 4].setTag(Integer.valueOf(i));
				((TextView) pTextView[i * 4 + 1]).setText("");
				pTextView[i * 4 + 2].setVisibility(View.VISIBLE);
				pTextView[i * 4 + 3].setVisibility(View.GONE);
			}
		}

		// repaint posts message 0, so the invalidate happens through the handler.
		mQueryTableLayout.setStretchAllColumns(true);
		repaint();
	}

	/**
	 * Shows img_del when the code is already in the local self-stock list and img_add otherwise,
	 * so exactly one icon is visible per row.
	 */
	void AddOrDelImg(ImageView img_add, ImageView img_del, String StockCode) {
		if (img_add == null || img_del == null)
			return;
		Rc record = Rc.GetIns();
		if (record.ExistLocalSelfStock(StockCode)) {
			img_del.setVisibility(View.VISIBLE);
			img_add.setVisibility(View.GONE);
		} else {
			img_del.setVisibility(View.GONE);
			img_add.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * getStockCode runs first so m_QueryCode becomes the tapped row's code. The col3 view then
	 * calls EditLocalSelfStock with false and the col4 view with true, and afterwards that row's
	 * icons are refreshed.
	 */
	private android.view.View.OnClickListener mAddUserStockClick = new android.view.View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == null || v.getTag() == null)
				return;
			getStockCode(v);
			String stag = v.getTag().toString();
			int ntag = Pub.parseInt(stag);
			if (v.getId() == Pub.getViewID(getContext(), "tzt_querystock_list_col3")) {
				record.EditLocalSelfStock(false, m_QueryCode, SearchStock.m_Activity);
				AddOrDelImg((ImageView) pTextView[ntag * 4 + 2],
						(ImageView) pTextView[ntag * 4 + 3], m_QueryCode);
			} else if (v.getId() == Pub.getViewID(getContext(), "tzt_querystock_list_col4")) {
				record.EditLocalSelfStock(true, m_QueryCode, SearchStock.m_Activity);
				AddOrDelImg((ImageView) pTextView[ntag * 4 + 2],
						(ImageView) pTextView[ntag * 4 + 3], m_QueryCode);
			}
		}
	};

	/**
	 * Every row is reset to the normal background before the tapped row is highlighted, so only
	 * one row looks selected; child 0 is the code view, whose tag carries the row index.
	 */
	private android.view.View.OnClickListener mTableRowClick = new android.view.View.OnClickListener() {
		@Override
		public void onClick(View v) {
			View pView;
			TableRow pTableRow = (TableRow) v;
			if (mQueryTableLayout != null) {
				for (int i = 0; i < mQueryTableLayout.getChildCount(); i++) {
					TableRow tableRow = (TableRow) mQueryTableLayout.getChildAt(i);
					if (tableRow != null && m_StockInfo != null)
						tableRow.setBackgroundResource(Pub.getDrawabelID(getContext(), "tzt_padquerylist_xk"));
				}
			}
			pView = pTableRow.getChildAt(0);
			pTableRow.setBackgroundResource(Pub.getDrawabelID(getContext(), "tzt_padquerylist_xkz"));
			if (pView != null && v.getTag() != null) {
				getStockCode(pView);
				toStockDetail();
			}

		}
	};

	/**
	 * Tags outside 0 to length-1 are ignored, leaving m_QueryCode and FormBase unchanged.
	 */
	public void getStockCode(View v) {
		String stag = v.getTag().toString();
		int ntag = Pub.parseInt(stag);
		if (ntag >= 0 && ntag < m_StockInfo.length) {
			m_QueryCode = m_StockInfo[ntag][0];
			FormBase.m_StockCode = m_QueryCode;
			FormBase.m_StockName = m_StockInfo[ntag][1];
			FormBase.m_byteStockType = (byte) Pub.parseInt(m_StockInfo[ntag][2]);
		}
	}
	
	public void toStockDetail() {
		keyboard.setTitleText("");
		SearchStock.m_pop.dismiss();
		// Event 20007 carries "stockdetile#" followed by code, name and type joined by '#', for
		// example "stockdetile#600000#<name>#1".
		tztSend.getIns().tztSetData(20007, "stockdetile#"+FormBase.m_StockCode+"#"+FormBase.m_StockName+"#"+FormBase.m_byteStockType, SearchStock.tzt);
	}

	public void setScrollMessage(String text) {
	}

	public byte[] setData(Req Reqs) throws Exception {
		return SetSearch(Reqs);
	}

	/**
	 * Exceptions while writing fields are only logged, and whatever was already written is still
	 * returned.
	 */
	private byte[] SetSearch(Req Reqs) throws Exception {
		TStream out = TStream.GetPacketStream();
		try {
			Reqs.addFunction(out);
			TStream.WriteFieldUTF(out, "StockCode", m_QueryCode);
			TStream.WriteFieldUTF(out, "Account", "1");
		} catch (Exception exc) {
			TztLog.e("error", TztLog.getStackTraceString(exc));
		}
		return out.toByteArray();
	}

	/**
	 * When DeviceType is present, its '|'-separated entries set the row count and each row's type;
	 * otherwise a single row takes its type from "stocktype". For example "1|2" yields two rows,
	 * each reading a code field and then a name field from BinData.
	 */
	protected String getSearch2013(Req Reqs) throws Exception {
		int nCount = 0;
		String tmpString = "";
		String stokinfo = "";
		String[] stocktype = null;
		tmpString = Reqs.GetString2013(false, "DeviceType");
		if (!Pub.IsStringEmpty(tmpString))
			stocktype = Pub.split(tmpString, "|");
		int nEnd = 0;
		nCount = 1;
		byte[] tempTotalData = Reqs.GetBytes2013("BinData");
		// When BinData is missing, len is -1 and m_StockInfo is emptied.
		int len = tempTotalData != null ? tempTotalData.length : -1;
		if (len < 0)
			m_StockInfo = new String[0][3];
		if (len >= 0) {
			String stockCode = "";
			nCount = stocktype != null ? stocktype.length : nCount;
			m_StockInfo = new String[nCount][3];
			for (int i = 0; i < nCount; i++) {
				int index = nEnd;
				// byteSplit returns the end of the current field, and the nEnd++ steps past the
				// separator to the start of the next one.
				nEnd = Req.byteSplit(tempTotalData, nEnd);
				stockCode = new String(tempTotalData, index, nEnd - index);
				nEnd++;
				m_StockInfo[i][0] = stockCode;

				index = nEnd;
				nEnd = Req.byteSplit(tempTotalData, nEnd);
				stokinfo = new String(tempTotalData, index, nEnd - index);
				stokinfo = stokinfo.trim();
				nEnd++;
				m_StockInfo[i][1] = stokinfo;
				m_StockInfo[i][2] = stocktype == null ? Reqs.GetInt2013("stocktype") + "" : stocktype[i];
			}

		}
		// Returns only the last name parsed; the results themselves are kept in m_StockInfo.
		return stokinfo;
	}

	/**
	 * Replies use fixed 22-byte records, a 6-byte code followed by a 16-byte name, so a length of
	 * 44 gives two rows read from the received data at getRedDataLen.
	 */
	protected String getSearch2011(Req Reqs) throws Exception {
		int nCount = 0;
		int len;
		String tmpString = "";
		String[] stocktype = null;
		String stokinfo = "";
		tmpString = Reqs.GetString2013(false, "DeviceType");
		if (!Pub.IsStringEmpty(tmpString))
			stocktype = Pub.split(tmpString, "|");
		len = Reqs.GetLen(Reqs.getRecData(), Reqs.getRedDataLen(), 4);
		if (len >= 0) {
			byte[] tempData = new byte[len];
			nCount = len / 22;
			System.arraycopy(Reqs.getRecData(), Reqs.getRedDataLen(), tempData, 0, len);
			int nPos = 0;
			m_StockInfo = new String[nCount][3];
			if (nCount > 0) {
				String stockCode = "";
				for (int i = 0; i < nCount; i++) {
					stockCode = Reqs.getString(tempData, nPos, 6, false);
					m_StockInfo[i][0] = stockCode;
					nPos += 6;
					stokinfo = Reqs.getString(tempData, nPos, 16, true);
					m_StockInfo[i][1] = stokinfo;
					nPos += 16;
					// A lone record takes its type from "stocktype"; with more records each type
					// comes from the DeviceType list at the same index.
					m_StockInfo[i][2] = nCount == 1 ? Reqs.GetInt2013("stocktype") + "" : stocktype[i];
				}
			}
		}
		return stokinfo;
	}

	/**
	 * Action 47 clears the sending flag and returns without redrawing; action 32 and any other
	 * action post message 6, which rebuilds from the current m_StockInfo.
	 */
	public void dealData(Req Reqs) throws Exception {
		switch (Reqs.action) {
		case 32:
			if (Rc.m_bProtocol2013)
				getSearch2013(Reqs);
			else
				getSearch2011(Reqs);
			break;
		
		case 47:
			m_bHaveSending = false;
			SetReqErrorMsg(Reqs.errorMsg, 0, Reqs);
			return;
		default:
			break;
		}
		handler.sendMessage(Message.obtain(handler, 6));

	}

	public void sendData(boolean showLoadWait, boolean NeedRP, int nPageModel) {
	}

	public void SetReqErrorMsg(String sRecErrorMsg, int nEventModel,
			Req Reqs) {

	}

	public void initData() {
	}

	/**
	 * The flag is set before the empty check, and a request goes out only when m_QueryCode has
	 * text; action 32 is the one dealData parses as a search reply.
	 */
	public void createReq(boolean IsBg) {
		m_bHaveSending = true;
		if (!Pub.IsStringEmpty(m_QueryCode)) {
			Req Reqs = new Req(32, 0, this, true);
			Reqs.IsBg = IsBg;
			Reqs.sendData();
		}
	}

	public void ChangePage(int PageType, boolean savePage) {
	}

	public void onbtnClicked(Button hs) {
	}

	@Override
	public void onbtnClicked(com.galnonia.ssnews.android.simple.base.Button btn) {
	}

	public void setM_bHaveSending(boolean cSending) {
		m_bHaveSending = cSending;
	}

	public boolean isM_bHaveSending() {
		return m_bHaveSending;
	}

	public void setM_pView(View view) {
	}

	public View getM_pView() {
		return null;
	}

	public boolean onKeyDown(int keyCode) {
		return false;
	}

	public boolean onKeyUp(int keyCode) {
		return false;
	}

	public void repaint() {
		handler.sendMessage(Message.obtain(handler, 0));
	}

	@Override
	public void createBackReq(boolean IsBg) {
	}

	/**
	 * The table lives in the keyboard view passed to the constructor, not inside this
	 * LinearLayout.
	 */
	public void onInit() {
		mQueryTableLayout = (TableLayout) key.findViewById(Pub.getViewID(getContext(),
				"tzt_padqueryvklist"));
	}

	/**
	 * Adds side margins of one seventh of the width, so nw 700 gives 100 px on each side; the
	 * params are applied to the edit field.
	 */
	public void setTextViewParm(int nw, int nh) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(nw, nh);
		lp.setMargins(nw / 7, 0, nw / 7, 0);
		SearchStock.setLayoutParams(lp);
	}

	@Override
	public void setTitle() {

	}

	@Override
	public void setToolBar(String[][] strings) {
	}

	@Override
	public void setScrollRect() {
	}

	@Override
	public void setToolBar() {

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return false;
	}

	@Override
	public int getPageType() {
		return 0;
	}

	@Override
	public View createPage(Activity p, View Main, int PageID, CRect rtBody) {
		return null;
	}

	@Override
	public void BackPage() {
	}

	@Override
	public void startDialog(int dialogID, String title, String msg, int btn) {
	}

	@Override
	public void ResizePage(CRect rtBody, String strExtend) {
	}

	@Override
	public void StartRefreshTimer(CanvasInterface el, int refreshTime) {
	}

	@Override
	public void CancelRefreshTimer() {
	}

	@Override
	public void DealDialogAction(int dialogID, int keyCode) {
	}

	@Override
	public void getData(Req Reqs) throws Exception {

	}

	@Override
	public void showErrorMessage(String sRecErrorMsg, int nEventModel) {

	}

	@Override
	public void OpenMarket(int Index) {
	}

	@Override
	public void setType(int reType) {
	}
	
}
