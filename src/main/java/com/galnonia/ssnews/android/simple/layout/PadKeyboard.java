/*
 * Runs a stock search as the user types. setText uppercases the query and, when it qualifies,
 * schedules a background request with action 32. setData fills the outgoing packet, and getData
 * parses the reply in the 2013 or 2011 format into m_StockInfo rows of code, name and type.
 * doDealAfterGetData either jumps straight to the stock detail or rebuilds the result table. Icons
 * in each row add or remove the stock from the local self-stock list and then send action 47.
 * pViewGroup keeps four views per row at positions i*4 to i*4+3.
 */
package com.galnonia.ssnews.android.simple.layout;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.galnonia.ssnews.android.simple.app.PadViewGroup;
import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.app.Req;
import com.galnonia.ssnews.android.simple.base.CRect;
import com.galnonia.ssnews.android.simple.base.FormBase;
import com.galnonia.ssnews.android.simple.base.LayoutBase;
import com.galnonia.ssnews.android.simple.tool.Keyboard;
import com.galnonia.ssnews.android.simple.tool.TStream;
import com.galnonia.ssnews.android.simple.tool.TztLog;

import java.lang.reflect.Array;

public class PadKeyboard extends LayoutBase {

	/**
	 * Keyboard view that holds the result table; onInit looks the table up in it.
	 */
	View key;
	public String m_QueryCode;
	android.widget.TableLayout mQueryTableLayout = null;
	Keyboard keyboard = null;
	String[][] m_StockInfo;
	/**
	 * Set to 1 when the add icon is clicked and 0 for the delete icon, then passed with the action
	 * 47 request.
	 */
	private int m_nAddDelUserStock;
	/**
	 * Per row: code text, name text, add icon and delete icon, in that order.
	 */
	private View[] pViewGroup = null;

	public PadKeyboard(Activity activity, View pView, View kbv, Keyboard kb, int nPageType,
					   CRect pBodyRect) {
		super(activity, pView, pBodyRect, nPageType, false);
		pageInfo.m_nPageType = nPageType;
		key = kbv;
		keyboard = kb;
		onInit();
	}

	@Override
	public void createReq(boolean IsBg) {
		// The sending flag is set even when the query is empty and no request goes out.
		m_bHaveSending = true;
		if (!Pub.IsStringEmpty(m_QueryCode)) {
			Req req = new Req(32, 0, this);
			req.IsBg = IsBg;
			req.sendData();
		}
	}

	@Override
	public byte[] setData(Req req) throws Exception {
		byte[] bs = null;
		switch (req.action) {
			case 32 :
				bs = SetSearch(req);
				break;
			// 增加自选股
			case 47 :
				// m_QueryCode here is the row code that getStockCode stored just before action 47
				// was sent.
				bs = record.setAddDellUserStock(req, m_QueryCode.trim(),
						m_nAddDelUserStock);
				break;
		}
		return bs;
	}

	@Override
	public synchronized void getData(Req req) throws Exception {
		switch (req.action) {
			case 32 :
				if (Rc.m_bProtocol2013) {
					getSearch2013(req);
				} else {
					getSearch2011(req);
				}
				break;
			// 增加自选股
			case 47 :
				// Action 47 returns early, so the result table is not rebuilt or repainted.
				m_bHaveSending = false;
				record.getAddDellUserStock(req, this);
				return;
			default :
				break;
		}

		dealAfterGetData(req);

		try {
			initData();
		} catch (Exception e) {
			TztLog.e("initData Error", TztLog.getStackTraceString(e));
		}

		repaint();
	}

	@Override
	public void doDealAfterGetData(int nAction) {
		if (m_StockInfo != null) {
			// 优化股票功能 如果是单只股票，直接跳转
			if ((m_StockInfo.length == 1)
					&& (m_StockInfo[0][0].trim().length() >= 6)) {
				// A single match whose code is at least 6 characters after trimming skips the
				// table entirely. Its code, name and type become the global current stock, and the
				// view goes to the detail page.
				FormBase.m_StockCode = m_StockInfo[0][0];
				FormBase.m_StockName = m_StockInfo[0][1];
				FormBase.m_byteStockType = (byte) Pub
						.parseInt(m_StockInfo[0][2]);
				toStockDetail();

				return;
			}

			mQueryTableLayout.removeAllViews();
			boolean bAdd = true;
			PadViewGroup m_pView = (PadViewGroup) this.m_pView;

			// bAdd never changes, so every row is inflated fresh after the table is emptied.
			pViewGroup = new View[m_StockInfo.length * 4];
			for (int i = 0; i < m_StockInfo.length; i++) {
				if (bAdd) {
					TableRow tableRow = (TableRow) record
							.getViewFormXML("tzt_pad_querystock_list_items");
					pViewGroup[i * 4] = (TextView) tableRow
							.findViewById(Pub.getViewID(
									Rc.m_pActivity,
									"tzt_querystock_list_col1"));
					pViewGroup[i * 4 + 1] = (TextView) tableRow
							.findViewById(Pub.getViewID(
									Rc.m_pActivity,
									"tzt_querystock_list_col2"));

					pViewGroup[i * 4 + 2] = (ImageView) tableRow
							.findViewById(Pub.getViewID(
									Rc.m_pActivity,
									"tzt_querystock_list_col3"));
					pViewGroup[i * 4 + 3] = (ImageView) tableRow
							.findViewById(Pub.getViewID(
									Rc.m_pActivity,
									"tzt_querystock_list_col4"));

					((TextView) pViewGroup[i * 4]).setText("");
					((TextView) pViewGroup[i * 4 + 1]).setText("");
					// Both icons start hidden and carry the row index; AddOrDelImg then shows the
					// one that fits.
					pViewGroup[i * 4 + 2].setVisibility(View.INVISIBLE);
					pViewGroup[i * 4 + 2].setTag(i);
					pViewGroup[i * 4 + 2].setOnClickListener(mAddUserStockClick);
					pViewGroup[i * 4 + 3].setVisibility(View.INVISIBLE);
					pViewGroup[i * 4 + 3].setTag(i);
					pViewGroup[i * 4 + 3].setOnClickListener(mAddUserStockClick);

					mQueryTableLayout.addView(tableRow);
					tableRow.setTag(i);
					tableRow.setOnClickListener(mTableRowClick);
				}

				if (m_StockInfo != null && m_StockInfo.length > i
						&& m_StockInfo[i] != null) {
					((TextView) pViewGroup[i * 4]).setText("("
							+ m_StockInfo[i][0] + ")");
					pViewGroup[i * 4].setTag(i);
					((TextView) pViewGroup[i * 4 + 1]).setText(m_StockInfo[i][1]);
					
					AddOrDelImg((ImageView) pViewGroup[i * 4 + 2],
							(ImageView) pViewGroup[i * 4 + 3], m_StockInfo[i][0]);
				} else {
					((TextView) pViewGroup[i * 4]).setText("");
					pViewGroup[i * 4].setTag(i);
					((TextView) pViewGroup[i * 4 + 1]).setText("");
					pViewGroup[i * 4 + 2].setVisibility(View.VISIBLE);
					pViewGroup[i * 4 + 3].setVisibility(View.GONE);
				}
			}

			mQueryTableLayout.setStretchAllColumns(true);
			RefreshLayout();
		}
	}
	
	public void toStockDetail() {
		if (keyboard != null) {
			keyboard.setTitleText("");
		}
		if (m_pView instanceof PadViewGroup) {
			record.ClosePopupWindow();
			int nTag = 0;
			PadViewGroup pvg = (PadViewGroup) m_pView;
			// Only page type 4 reads a numeric tag from the web view. Tag 1510 shows F9 info, 1021
			// shows F10 info and 1544 refreshes the web layout. Any other tag, or any other page
			// type, opens stock detail 1512.
			if(pvg.m_nPageType == 4){
				String sTag = "";
				if(pvg.m_vWebView != null && pvg.m_vWebView.getTag() != null){
					sTag = pvg.m_vWebView.getTag().toString();
				}
				if(!Pub.IsStringEmpty(sTag))
					nTag = Pub.parseInt(sTag);
			}
			switch(nTag){
				case 1510:{
					pvg.SetWebInfo("F9info", nTag);
					break;
				}
				case 1021:{
					pvg.SetWebInfo("F10info", nTag);
					break;
				}
				case 1544:{
					WebLayout webLayout = (WebLayout)pvg.m_vWebView;
					webLayout.ReFreshStock();
					break;
				}
				default:
					pvg.SetHQToStockDetail(1512);
			}
		}
	}

	/**
	 * The view's tag is a row index. An index in range copies that row into m_QueryCode and the
	 * global current stock; an index out of range leaves both unchanged.
	 */
	public void getStockCode(View v) {
		String stag = v.getTag().toString();
		int ntag = Pub.parseInt(stag);
		if(ntag >=0 && ntag < m_StockInfo.length){
			m_QueryCode = m_StockInfo[ntag][0];
			FormBase.m_StockCode = m_QueryCode;
			FormBase.m_StockName = m_StockInfo[ntag][1];
			FormBase.m_byteStockType = (byte) Pub.parseInt(m_StockInfo[ntag][2]);
		}
	}

	private View.OnClickListener mAddUserStockClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == null || v.getTag() == null)
				return;
			getStockCode(v);
			// The same tag gives the row, so the matching icon pair in pViewGroup is refreshed.
			int i = Pub.parseInt(v.getTag().toString());
			if (v.getId() == Pub.getViewID(Rc.m_pActivity,
					"tzt_querystock_list_col3")) {
				m_nAddDelUserStock = 1;
				// The add icon calls EditLocalSelfStock with false and the delete icon with true.
				// AddOrDelImg then re-reads membership to swap the visible icon.
				record.EditLocalSelfStock(false, m_QueryCode);
				AddOrDelImg((ImageView) pViewGroup[i * 4 + 2],
						((ImageView) pViewGroup[i * 4 + 3]), m_QueryCode);
			} else if (v.getId() == Pub.getViewID(Rc.m_pActivity,
					"tzt_querystock_list_col4")) {
				m_nAddDelUserStock = 0;
				record.EditLocalSelfStock(true, m_QueryCode);
				AddOrDelImg((ImageView) pViewGroup[i * 4 + 2],
						((ImageView) pViewGroup[i * 4 + 3]), m_QueryCode);
			}

			// Action 47 is sent for any tagged view, and it carries whatever m_nAddDelUserStock
			// holds.
			Req req = new Req(47, 0, m_pLayoutBase);
			req.IsBg = true;
			req.sendData();
		}
	};

	private View.OnClickListener mTableRowClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			TableRow pTableRow = (TableRow) v;

			// All rows are reset to the unselected background before the clicked row is marked.
			if (mQueryTableLayout != null) {
				for (int i = 0; i < mQueryTableLayout.getChildCount(); i++) {
					TableRow tableRow = (TableRow) mQueryTableLayout
							.getChildAt(i);
					if (tableRow != null && m_StockInfo != null) {
						tableRow.setBackgroundResource(Pub.getDrawabelID(
								getContext(), "tzt_padquerylist_xk"));
					}
				}
			}

			// The row's first child must carry the row index as its tag, because getStockCode
			// reads the row from it.
			View pView = pTableRow.getChildAt(0);
			pTableRow.setBackgroundResource(Pub.getDrawabelID(getContext(),
					"tzt_padquerylist_xkz"));

			if (pView != null && v.getTag() != null) {
				getStockCode(pView);
				toStockDetail();
			}
		}
	};

	void AddOrDelImg(ImageView addView, ImageView delView, String stockCode) {
		if (addView == null || delView == null)
			return;

		// The delete icon shows when the code is already in the local list, and the add icon shows
		// when it is not.
		if (record.ExistLocalSelfStock(stockCode)) {
			delView.setVisibility(View.VISIBLE);
			addView.setVisibility(View.GONE);
		} else {
			delView.setVisibility(View.GONE);
			addView.setVisibility(View.VISIBLE);
		}
	}

	private byte[] SetSearch(Req req) throws Exception {
		// The packet carries the request's function header, the query code as StockCode and a
		// fixed Account of "1".
		TStream tstream = TStream.GetPacketStream();

		try {
			req.addFunction(tstream);
			TStream.WriteFieldUTF(tstream, "StockCode", m_QueryCode);
			TStream.WriteFieldUTF(tstream, "Account", "1");
		} catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}

		return tstream.toByteArray();
	}

	/**
	 * The number of records equals the number of "|"-separated DeviceType entries, or 1 if there
	 * are none. For example, "1|2" gives 2 records. BinData holds the code and then the name, each
	 * ended by a separator that Req.byteSplit finds; nEnd++ steps over it. The return value is the
	 * last name parsed.
	 */
	protected String getSearch2013(Req req) throws Exception {
		String tmpString = req.GetString2013(false, "DeviceType");
		String[] stocktype = null;
		if (!Pub.IsStringEmpty(tmpString)) {
			stocktype = Pub.split(tmpString, "|");
		}

		int len = -1;
		int nEnd = 0;

		byte[] tempTotalData = req.GetBytes2013("BinData");
		if (tempTotalData != null)
			len = tempTotalData.length;

		String stokinfo = "";
		// Only a missing BinData gives a negative length and an empty result; an empty array still
		// goes on to parse nCount records.
		if (len < 0) {
			m_StockInfo = new String[0][3];
			return stokinfo;
		}

		int nCount = stocktype == null ? 1 : stocktype.length;
		int[] dims = {nCount, 3};

		m_StockInfo = (String[][]) Array.newInstance(String.class, dims);

		for (int i = 0; i < nCount; i++) {
			int index = nEnd;
			nEnd = Req.byteSplit(tempTotalData, nEnd);

			stokinfo = new String(tempTotalData, index, nEnd - index);
			m_StockInfo[i][0] = stokinfo;
			nEnd++;

			index = nEnd;
			nEnd = Req.byteSplit(tempTotalData, nEnd);

			stokinfo = new String(tempTotalData, index, nEnd - index).trim();
			m_StockInfo[i][1] = stokinfo;
			nEnd++;

			if (stocktype == null)
				m_StockInfo[i][2] = req.GetInt2013("stocktype") + "";
			else
				m_StockInfo[i][2] = stocktype[i];
		}
		return stokinfo;
	}

	/**
	 * Reads a 4-byte length at the received-data offset and copies that many bytes from the same
	 * offset. The bytes are then cut into fixed 22-byte records, and a remainder shorter than one
	 * record is dropped. For example, a length of 50 gives 2 records.
	 */
	protected String getSearch2011(Req req) throws Exception {
		String tmpString = req.GetString2013(false, "DeviceType");
		String[] stocktype = null;
		if (!Pub.IsStringEmpty(tmpString)) {
			stocktype = Pub.split(tmpString, "|");
		}

		int len = -1;
		int nPos = 0;

		len = req.GetLen(req.getRecData(), req.getRedDataLen(), 4);
		String stokinfo = "";
		// A negative length returns before m_StockInfo is replaced, so the previous results stay
		// in place.
		if (len < 0)
			return stokinfo;

		byte[] tempData = new byte[len];
		System.arraycopy(req.getRecData(), req.getRedDataLen(), tempData, 0,
				len);

		// 每条记录 22 字节：6 字节代码 + 16 字节名称
		int count = tempData.length / 22;

		int[] dims = {count, 3};
		m_StockInfo = (String[][]) Array.newInstance(String.class, dims);
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				stokinfo = req.getString(tempData, nPos, 6, false);
				m_StockInfo[i][0] = stokinfo;
				nPos += 6;

				stokinfo = req.getString(tempData, nPos, 16, true);
				m_StockInfo[i][1] = stokinfo;
				nPos += 16;

				// One record, or no DeviceType list, takes its type from "stocktype"; more records
				// index the DeviceType list, which must then hold at least count entries.
				if (count == 1 || stocktype == null)
					m_StockInfo[i][2] = req.GetInt2013("stocktype") + "";
				else
					m_StockInfo[i][2] = stocktype[i];
			}
		}
		return stokinfo;
	}

	/**
	 * Any code of 3 or more characters, or one of the two listed codes, schedules a request 500 ms
	 * later. For example, "60" schedules nothing and "600" schedules a request. Each call posts
	 * its own runnable, and run removes only itself, so fast typing can send several requests.
	 */
	public void setText(String str) {
		m_QueryCode = str;
		m_QueryCode = m_QueryCode.toUpperCase();

		boolean bReq = false;
		if ((m_QueryCode != null && m_QueryCode.length() >= 3)
				|| m_QueryCode.trim().equals("2A01")
				|| m_QueryCode.equals("1A0001") )
			bReq = true;			

		if (bReq)
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					createReq(true);
					handler.removeCallbacks(this);
				}
			}, 500);

		repaint();
	}

	@Override
	public void onInit() {
		// Without a keyboard view the table stays null.
		if (key != null) {
			mQueryTableLayout = (android.widget.TableLayout) key.findViewById(Pub
					.getViewID(Rc.m_pActivity, "tzt_padqueryvklist"));
		}
	}

}
