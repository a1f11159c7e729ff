/*
 * Shows a sortable table of stocks for several page types: self-selected stocks and their groups,
 * rankings, indexes, recently viewed stocks, and board or info lists. The page type and the
 * PARAM_* values read from Pub decide which request action createReq sends and which fields
 * setData writes. The reply reaches getData, which passes it to getInfo or getSelf; these fill
 * pageData with grid rows, per-cell colours and market codes. Sort state is kept in
 * pageData.m_nSortType and m_nUpDown and is sent again with every request. setStrReq and
 * OpenMarket switch the page type, clear the sort headers and then ask again.
 */
package com.galnonia.ssnews.android.simple.ui;

import android.app.Activity;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.widget.Scroller;

import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.app.Req;
import com.galnonia.ssnews.android.simple.base.CRect;
import com.galnonia.ssnews.android.simple.base.TableBase;
import com.galnonia.ssnews.android.simple.tool.Image;
import com.galnonia.ssnews.android.simple.tool.TStream;
import com.galnonia.ssnews.android.simple.tool.TztLog;

import java.util.Arrays;
import java.util.Vector;

/**
 * @ClassName: UserStockCanvas
 * @Description: 自选股页面画布
 */
public class UserStockCanvas extends TableBase {

	public String m_sVipNewsStockCode;
	public String strReqData;
	public int InfoContentNum = 1;
	/**
	 * Written unchanged as the DeviceType field of every packet built in this class.
	 */
	public String sortdirection = "0";
	/**
	 * Set by the constructor when the local self-stock list is still empty, MOBILECODE is set and
	 * QuanShangID is not 1600. While it is true, page 1516 sends action 89 and setSelf asks for up
	 * to 1000 rows. The first reply handled by getData copies the returned codes into
	 * Rc.m_vUserStock and clears it.
	 */
	public boolean m_bUserStockEmpty = false;

	public UserStockCanvas(Activity pActivity, View pView, int nPageType,
						   CRect pBodyRect) {
		super(pActivity, pView, nPageType, pBodyRect);
		// Runs after super so that pageData.m_nPageType is already set; a PARAM_SORT value
		// overrides the per-page defaults.
		setDefSort();

		// Pages 1001, 1022 and 1023 record their type in PARAM_MENU_PAGETYPE. Pages 1208 and 1505
		// take the request action and info string from shared params, and createReq and
		// setBlockZhishu use them later.
		switch (pageData.m_nPageType) {
			case 1001:
			case 1022:
			case 1023:
				Pub.SetParam("PARAM_MENU_PAGETYPE",
						pageData.m_nPageType + "");
				break;
			case 1208:
			case 1505:
				nHqMenuAction = Pub.parseInt(Pub.GetParam(
						"PARAM_HQMENUACTION", true));
				pageData.m_sInfoString = Pub.GetParam(
						"PARAM_INFOSTRING", true);
				break;
			default:
				break;
		}
		if (pageData.m_nPageType == 1516
				|| pageData.m_nPageType == 1001) {
			if (Rc.cfg.QuanShangID == 1600) {
				Pub.GetParam("PARAM_TITLE", true);
			}
			// Loads the stored self-stock list only when none is in memory, so the empty check
			// below sees the stored data.
			if (Pub.IsVectorEmpty(Rc.m_vUserStock)) {
				record.ReadUserStock();
			}
			if (Pub.IsVectorEmpty(Rc.m_vUserStock)
					&& !Pub.IsStringEmpty(Rc.MOBILECODE)
					&& Rc.cfg.QuanShangID != 1600) {
				m_bUserStockEmpty = true;
			}
		}

		// Each header image is built only when its field is still null.
		if (TableSortUpBgImg == null) {
			TableSortUpBgImg = new Image(Rc.m_pActivity,
					Pub.getDrawabelID(getContext(), "tzt_detailup"));
			if (TableSortUpBgImg != null) {
				TableSortUpBgImg.getRotateBitmap(180);
			}
		}
		if (TableSortDownBgImg == null) {
			TableSortDownBgImg = new Image(Rc.m_pActivity,
					Pub.getDrawabelID(getContext(), "tzt_detaildown"));
			if (TableSortDownBgImg != null) {
				TableSortDownBgImg.getRotateBitmap(180);
			}
		}
		if (TableHeadSelectBgImg == null) {
			TableHeadSelectBgImg = new Image(Rc.m_pActivity,
					Pub.getDrawabelID(getContext(), "tzt_tableheadselectbg"));
			// If the selected-header background is taller than a table row, it is reloaded at row
			// height minus twice the font padding, e.g. line height 40 and padding 4 give 32.
			if (!TableHeadSelectBgImg.isBitmapEmpty()
					&& TableHeadSelectBgImg.getHeight() > GetALineHeight()) {
				TableHeadSelectBgImg = new Image(Rc.m_pActivity,
						Pub.getDrawabelID(getContext(), "tzt_tableheadselectbg"),
						TableHeadSelectBgImg.getWidth(), GetALineHeight()
						- m_nFontHeightPaddY * 2);
			}
		}
		// Starts the refresh timer only if none is running and Rc allows refreshing for this page
		// type.
		if (RefreshTimer == null
				&& Rc.CanRefreshTimer(pageData.m_nPageType)) {
			StartRefreshTimer(this, record.m_nHQRefreshTime);
		}

		setTitle();
	}

	@Override
	public void keyPressedStockSoft1(int keyCode) {
		// In UI-interface mode the first soft key does nothing here.
		if (record.m_bUIInterface) {
			return;
		}
		boolean bGetForm = false;

		// Page 1247 calls the base implementation directly, skipping any override.
		if (pageData.m_nPageType == 1247) {
			bGetForm = super.GetStockFormGrid();
		} else {
			bGetForm = GetStockFormGrid();
		}

		if (bGetForm) {
			// On phones, page 1208 drills into page 1505 for the selected row. The row is
			// m_nSelIndex + 1 because row 0 of m_pDwRect is the header row. Text up to the first
			// '.' is dropped from the title, e.g. "BK.Bank" becomes "Bank".
			if (Rc.cfg.IsPhone
					&& pageData.m_nPageType == 1208) {
				if (!Pub.IsStringEmpty(m_StockName)) {
					addRecentStock(m_StockCode);
				}
				String titile = pageData.m_pDwRect[pageData.m_nSelIndex + 1][0];
				if (titile.indexOf(".") > -1) {
					titile = titile.substring(titile.indexOf(".") + 1,
							titile.length());
				}
				Pub.SetParam("PARAM_TITLE", titile);
				Pub.SetParam("PARAM_HQMENUACTION", "20199");
				Pub.SetParam("PARAM_INFOSTRING", m_StockCode);
				ChangePage(1505, true);
			} else {
				ChangeToTrendPage();
			}
		}
	}

	@Override
	public void keyPressedStockSoft2(int keyCode) {
		BackPage();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only menu items the base class did not handle are tried as sort commands.
		if (!super.onOptionsItemSelected(item)) {
			IsCanTitleSort(item.getItemId());
		}
		return false;
	}

	@Override
	public void IsCanTitleSort(int keyCode) {
		// Item ids 1040 to 1050 map to sort types 0 to 10, e.g. 1042 gives sort type 2; these ids
		// match the third column of SortColInfo.
		if (keyCode >= 1040
				&& keyCode <= 1050) {
			GoToTitleSort(keyCode);
		}
	}

	public void GoToTitleSort(int keyCode) {
		pageData.m_nSortType = (short) (keyCode - 1040);
		// Resets both start positions so the newly sorted list is fetched from its first record.
		pageData.m_nSortStartPos = 1;
		pageData.m_nStartPos = 1;
		// Must run before createReq so that an info-string request carries the new sort.
		ResrotInfoString();
		createReq(false);
	}

	/**
	 * Acts only on info strings that split into exactly four dot-separated parts. The fourth part
	 * becomes sortType*2 + upDown%2, e.g. sort type 3 descending (1) gives "a.b.c.7.". This is the
	 * same code that setDefSort decodes from PARAM_SORT. A sort type of -1 rebuilds the string
	 * unchanged with a trailing dot.
	 */
	public void ResrotInfoString() {// 按当前排序方式重写InfoString中的排序字段
		if (!Pub.IsStringEmpty(pageData.m_sInfoString)) {
			String[] tempstr = Pub.StringToArray(pageData.m_sInfoString,
					'.');
			if (tempstr.length == 4) {
				if (pageData.m_nSortType == -1) {
					pageData.m_sInfoString = tempstr[0] + "." + tempstr[1]
							+ "." + tempstr[2] + "." + tempstr[3] + ".";
				} else {
					pageData.m_sInfoString = tempstr[0]
							+ "."
							+ tempstr[1]
							+ "."
							+ tempstr[2]
							+ "."
							+ ((pageData.m_nSortType * 2 + pageData.m_nUpDown % 2))
							+ ".";
				}
			}

		}
	}

	@Override
	public void createReq(boolean IsBg) {
		// Stops here if the login check shows its popup instead.
		if (record.CheckLoginPopupWindow(pageData.m_nPageType, IsBg,
				record.getViewGroup(m_pView))) {
			return;
		}
		m_nScrollType = 2;
		m_bHaveSending = true;
		Req req = null;
		switch (pageData.m_nPageType) {
			case 1001:
			case 1022:
			case 1023:
			case 1040:
			case 1041:
			case 1042:
			case 1043:
			case 1044:
			case 1045:
			case 1046:
			case 1047:
				req = new Req(89, 0, this);
				break;
			case 1005:
			case 1177:
			case 1179:
				req = new Req(89, 0, this);
				break;
			case 1008:
				req = new Req(20198, 0, this);
				break;
			case 1009:
				req = new Req(60, 0, this);
				break;
			// Cases 1027, 1028 and 1029 act locally and return without sending a request.
			case 1027: // 增加自选股
				addSelfStock(true);
				return;
			case 1028: // 删除自选股
				addSelfStock(false);
				return;
			case 1029: // 清空最近浏览
				// Reports the clear through SetReqErrorMsg while req is still null.
				record.ClearRecentStock();
				createReqWithoutLink();
				m_bReqErrorBack = true;
				SetReqErrorMsg("清空最近浏览记录成功！", 3, req);
				return;
			case 1208:
			case 1505:
				// The action comes from PARAM_HQMENUACTION, read by the constructor or by
				// setStrReq.
				req = new Req(nHqMenuAction, 0, this);
				break;

			case 1219:
				req = new Req(80, 0, this);
				break;

			case 1516: // 自选股
				// Uses the same flag as setData, so the action and the packet body always agree.
				if (m_bUserStockEmpty) {
					req = new Req(89, 0, this);
				} else {
					req = new Req(60, 0, this);
				}
				break;
			default:
				break;
		}
		TztLog.e("m_nSortStartPos", "createReq()");
		// Page types not listed leave req null, so nothing is sent for them.
		if (req != null) {
			req.IsBg = IsBg;
			req.sendData();
		}
	}

	@Override
	public void createBackReq(boolean IsBg) {
		// Publishes the current rows to record before the page resumes.
		if (pageData.m_pDwRect != null) {
			record.setStockList(pageData.m_pDwRect, pageData.m_pMarket);
		}
		if (RefreshTimer == null
				&& Rc.CanRefreshTimer(pageData.m_nPageType)) {
			StartRefreshTimer(this, record.m_nHQRefreshTime);
		}
		super.createBackReq(IsBg);
		// Re-requests only for show types 0 and 3; getInfo sets 3 when the reply's Direction is 2.
		if (pageData.m_nShowType == 0 || pageData.m_nShowType == 3) {
			createReq(IsBg);
		}
	}

	@Override
	public void setStrReq(String hsstring) {
		// A non-empty string switches to an info page: menu action 20196 selects page 1208, any
		// other action selects 1505.
		if (!Pub.IsStringEmpty(hsstring)) {
			pageData.m_nPageType = 1505;
			nHqMenuAction = Pub.parseInt(Pub.GetParam(
					"PARAM_HQMENUACTION", true));
			pageData.m_sInfoString = Pub.GetParam(
					"PARAM_INFOSTRING", true);
			if (nHqMenuAction == 20196) {
				pageData.m_nPageType = 1208;
			} else {
				pageData.m_nPageType = 1505;
			}
			// 需要把相关标题头的信息清空
			SortColInfo = null;
			// Drops the old header mapping and selection, and reapplies the default sort for the
			// new page type before requesting.
			SortColSelIndex = -1;
			setDefSort();
			pageData.m_nSortStartPos = 0;
			m_bUpPage = false;
			createReq(false);
			// The title is read after the request is sent; when the param is empty, setTitle falls
			// back to its own defaults.
			String tmpTitle = Pub.GetParam("PARAM_TITLE", true);
			if (!Pub.IsStringEmpty(tmpTitle)) {
				pageData.m_sTitle = tmpTitle;
			}
			setTitle();

		}
	}

	@Override
	public void OpenMarket(int nMarket) {
		// A negative value is ignored; any other value is used directly as the new page type.
		if (nMarket >= 0) {
			pageData.m_nPageType = nMarket;
			// 需要把相关标题头的信息清空
			SortColInfo = null;
			SortColSelIndex = -1;
			setDefSort();
			pageData.m_nSortStartPos = 0;
			m_bUpPage = false;
			createReq(false);
			String tmpTitle = Pub.GetParam("PARAM_TITLE", true);
			if (!Pub.IsStringEmpty(tmpTitle)) {
				pageData.m_sTitle = tmpTitle;
			}
			setTitle();
		}
	}

	@Override
	public void ResizePage(CRect rect, String StockCode) {
		if (rect != null) {
			m_pBodyRect = rect;
		}
		// A new Scroller discards the previous scroll state before the rows are padded to the new
		// rectangle.
		m_pScroller = new Scroller(Rc.m_pActivity);
		PadMaxRows();
		setTitle();
	}

	@Override
	public void setTitle() {
		// Title order: the existing title, then PARAM_TITLE, then a fixed name per page type; the
		// default case reads the param again.
		if (pageData.m_sTitle == null || pageData.m_sTitle.equals("")) {
			pageData.m_sTitle = Pub.GetParam("PARAM_TITLE", true);
			if (pageData.m_sTitle == null || pageData.m_sTitle.equals("")) {
				switch (pageData.m_nPageType) {
					case 1001:
					case 1516:
						pageData.m_sTitle = "自选股票";
						break;
					case 1005:
						pageData.m_sTitle = "综合排名";
						break;
					case 1007:
						pageData.m_sTitle = "全球市场";
						break;
					case 1008:
						pageData.m_sTitle = "大盘指数";
						break;
					case 1009:
						pageData.m_sTitle = "最近访问";
						break;
					case 1022:
						pageData.m_sTitle = "自选分组二";
						break;
					case 1023:
						pageData.m_sTitle = "自选分组三";
						break;
					case 1179:
						pageData.m_sTitle = "场外基金";
						break;
					default:
						pageData.m_sTitle = Pub.GetParam(
								"PARAM_TITLE", true);
						break;
				}
			}
		}
		pageData.m_sTitle.toUpperCase();
		if (!bIsInLayout) {
			setSelfTitle();
		}
	}

	public void setSelfTitle() {
		String countText = "";
		// Counter text is shown only when the total is known, e.g. selIndex 3, sortStartPos 21 and
		// max 150 give "24/150".
		if (pageData.m_nMaxCount > 0) {
			countText = String.valueOf(
					pageData.m_nSelIndex + pageData.m_nSortStartPos)
					+ "/" + pageData.m_nMaxCount;
		}
		setTitle(pageData.m_sTitle + pageData.m_sExtTitle, "", countText);
	}

	@Override
	public void initSubData() {
		switch (pageData.m_nPageType) {
			case 1009: // 最近浏览
			case 1516:
				setTitleSort();
				break;
			default:
				setTitleSort();
				break;
		}
		// Logs in automatically on non-phone self-stock pages when the password is not yet checked
		// and a mobile code is known.
		if (!Rc.cfg.IsPhone
				&& (pageData.m_nPageType == 1516 || pageData.m_nPageType == 1001)
				&& !Rc.isPWChecked
				&& !Pub.IsStringEmpty(Rc.MOBILECODE)) {
			AutoLogin();
		}
	}

	public void setTitleSort() {
		// Keeps the name of the selected column so the selection can be restored after SortColInfo
		// is rebuilt.
		String sSelName = "";
		if (SortColSelIndex >= 0 && SortColInfo != null
				&& SortColSelIndex < SortColInfo.length) {
			sSelName = SortColInfo[SortColSelIndex][0];
		}
		SortColSelIndex = -1;

		// Each entry holds the column name, its grid column (-1 until found) and the menu id
		// 1040+j that IsCanTitleSort accepts.
		SortColInfo = new String[][]{{"幅度", "-1", "" + 1040},
				{"振幅", "-1", "" + 1041}, {"总手", "-1", "" + 1042},
				{"量比", "-1", "" + 1043}, {"总额", "-1", "" + 1044},
				{"委比", "-1", "" + 1045}, {"换手", "-1", "" + 1046},
				{"代码", "-1", "" + 1047}};
		// Scans the header row; each matching column records its index. If it is the previously
		// selected column, the selection is restored, and index 1 also scrolls to (-1, -1).
		if (pageData.m_pDwRect != null) {
			for (int i = 0; i < pageData.m_pDwRect[0].length; i++) {
				for (int j = 0; j < SortColInfo.length; j++) {
					if (pageData.m_pDwRect[0][i].equals(SortColInfo[j][0])) {
						SortColInfo[j][1] = i + "";
						if (SortColInfo[j][0].equals(sSelName)) {
							SortColSelIndex = j;
							if (i == 1) {
								scrollTo(-1, -1);
							}
						}
					}
				}
			}
		}
	}

	@Override
	public byte[] setData(Req pTzData) throws Exception {
		// Runs first so that setSelf writes the current m_nSortMarket.
		setMarket();
		byte[] pData = null;
		// Page types not listed return null.
		switch (pageData.m_nPageType) {
			case 1001:
			case 1022: // 自选分组二
			case 1023: // 自选分组三
			case 1040:
			case 1041:
			case 1042:
			case 1043:
			case 1044:
			case 1045:
			case 1046:
			case 1047:
				pData = setSelf(pTzData);
				break;
			case 1005:
			case 1177:
			case 1179:
				pData = setSelf(pTzData);
				break;
			case 1008:
			case 1208:
			case 1505:
				pData = setBlockZhishu(pTzData);
				break;
			case 1009: // 最近浏览
				pData = setRecentStock(pTzData);
				break;
			case 1219:
				pData = setDefultStock(pTzData);
				break;

			case 1516: // 自选股
				if (m_bUserStockEmpty) {
					pData = setSelf(pTzData);
				} else {
					pData = setRecentStock(pTzData);
				}
				break;
			default:
				break;
		}
		return pData;
	}

	@Override
	public synchronized void getData(Req pTzData) throws Exception {
		// Actions 80, 20191 to 20199 and 20600 to 20699 are parsed as info replies; all others go
		// through getSelf as grid replies.
		switch (pTzData.action) {
			case 80:
			case 20191:
			case 20192:
			case 20193:
			case 20194:
			case 20195:
			case 20196:
			case 20197:
			case 20198:
			case 20199:
				getInfo(pTzData);
				break;
			default:
				if (pTzData.action >= 20600 && pTzData.action <= 20699) {
					getInfo(pTzData);
				} else {
					getSelf(pTzData);
					// One-time fill: the last cell of each data row (row 0 is the header) is
					// appended to the self-stock list.
					if (m_bUserStockEmpty) { // 本地空的自选股第一次获取数据时才补充
						m_bUserStockEmpty = false;
						if (pageData.m_pDwRect != null) {
							for (int s = 1; s < pageData.m_pDwRect.length; s++) {
								Rc.m_vUserStock
										.addElement(pageData.m_pDwRect[s][pageData.m_pDwRect[s].length - 1]);
							}
						}
					}
				}
				break;
		}
		// Failures here are swallowed so that dealAfterGetData still runs.
		try {
			if (pageData.m_pDwRect != null) {
				record.setStockList(pageData.m_pDwRect,
						pageData.m_pMarket);
			}
		} catch (Exception e) {

		}
		TztLog.e("m_nSortStartPos", "getData()");
		dealAfterGetData(pTzData);
		// Starts the timer from a reply only for page types below 1500 on non-phone devices.
		if (pageData.m_nPageType < 1500
				&& RefreshTimer == null
				&& !Rc.cfg.IsPhone
				&& Rc.CanRefreshTimer(pageData.m_nPageType)) {
			StartRefreshTimer(this, record.m_nHQRefreshTime);
		}
	}

	/**
	 * 设置市场
	 */
	private void setMarket() {
		// Page types not listed keep their previous m_nSortMarket.
		switch (pageData.m_nPageType) {
			case 1001:
			case 1022:
			case 1023:
				pageData.m_nSortMarket = 56;//自选股票
				break;
			case 1005:
				pageData.m_nSortMarket = 1;
				break;
			case 1008:
				pageData.m_nSortMarket = 57;
				break;
			case 1177:
				pageData.m_nSortMarket = 16;
				break;
			case 1179:
				pageData.m_nSortMarket = 11;//场外基金
				break;
			default:
				break;
		}

	}

	public void setDefSort() {
		// PARAM_SORT holds sortType*2 + upDown, e.g. 15 gives sort type 7 and upDown 1; a negative
		// value falls back to the per-page defaults.
		int defSort = Pub
				.parseInt(Pub.GetParam("PARAM_SORT", false));
		if (defSort > -1) {
			pageData.m_nSortType = (short) (defSort / 2);
			pageData.m_nUpDown = (short) (defSort % 2);
		} else {
			switch (pageData.m_nPageType) {
				case 1001:
				case 1007:
				case 1022:
				case 1023:
				case 1173:
				case 1175:
					// These pages set only the sort type and leave m_nUpDown as it was.
					pageData.m_nSortType = 7;
					break;
				case 1008:
					pageData.m_nSortType = 7;
					pageData.m_nUpDown = 1;
					break;
				case 1009:
					pageData.m_nSortType = 9;
					pageData.m_nUpDown = 0;
					break;
				case 1208:
				case 1505:
					pageData.m_nSortType = 0;
					pageData.m_nUpDown = 1;
					break;
				case 1516:
					pageData.m_nSortType = 9;
					pageData.m_nUpDown = 1;
					break;
				default:
					break;
			}
		}
	}

	/**
	 * 设置自选股参数
	 *
	 * @param pTzData
	 * @throws Exception
	 */
	private byte[] setSelf(Req pTzData) throws Exception {

		// The packet starts with the function header from addFunction, followed by the fields in
		// this order.
		TStream pTzStream = TStream.GetPacketStream();

		try {
			pTzData.addFunction(pTzStream);
			TStream.WriteFieldUTF(pTzStream, "StartPos", pageData.m_nSortStartPos + "");

			// ShowSelfCount is the page size; an empty local list asks for up to 1000 rows so that
			// every record comes back.
			int nMaxCount = ShowSelfCount;
			// Group index sent in the ErrorNo field: "0" for pages 1001 and 1516, "1" for 1022,
			// "2" for 1023, and empty otherwise.
			String SelfArray = "";
			if (pageData.m_nPageType == 1001 || pageData.m_nPageType == 1516) {
				SelfArray = "0";
				if (m_bUserStockEmpty) {// 空的自选股要把所有记录都查回来显示
					nMaxCount = 1000;
				}
			} else if (pageData.m_nPageType == 1022) {
				SelfArray = "1";
			} else if (pageData.m_nPageType == 1023) {
				SelfArray = "2";
			}
			TStream.WriteFieldUTF(pTzStream, "MaxCount", nMaxCount + "");
			TStream.WriteFieldUTF(pTzStream, "ErrorNo", SelfArray + "");
			TStream.WriteFieldUTF(pTzStream, "StockIndex",
					pageData.m_nSortMarket + "");
			TStream.WriteFieldUTF(pTzStream, "AccountIndex",
					pageData.m_nSortType + "");
			TStream.WriteFieldUTF(pTzStream, "DeviceType", sortdirection);
			TStream.WriteFieldUTF(pTzStream, "Direction", pageData.m_nUpDown + "");
			TStream.WriteFieldUTF(pTzStream, "Lead", "1");

			TztLog.e("m_nSortStartPos", pageData.m_nSortStartPos + "");

		} catch (Exception e) {
			// Errors are only logged, and whatever was written so far is still returned.
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return pTzStream.toByteArray();
	}

	/**
	 * 设置指数和板块参数
	 *
	 * @param pTzData
	 * @throws Exception
	 */
	public byte[] setBlockZhishu(Req pTzData) throws Exception {
		TStream pTzStream = TStream.GetPacketStream();

		pTzData.addFunction(pTzStream);
		TStream.WriteFieldUTF(pTzStream, "StartPos", pageData.m_nSortStartPos + "");
		TStream.WriteFieldUTF(pTzStream, "MaxCount", ShowSelfCount + "");
		TStream.WriteFieldUTF(pTzStream, "AccountIndex", pageData.m_nSortType + "");
		TStream.WriteFieldUTF(pTzStream, "Direction", pageData.m_nUpDown + "");
		String sInfoString = pageData.m_sInfoString;
		// Sends the info string as StockCode, including any sort code set by ResrotInfoString.
		TStream.WriteFieldUTF(pTzStream, "StockCode", sInfoString);
		TStream.WriteFieldUTF(pTzStream, "DeviceType", sortdirection);
		// Only action 20197 omits the Lead field.
		if (pTzData.action != 20197) {
			TStream.WriteFieldUTF(pTzStream, "Lead", "1");
		}
		TztLog.e("m_nSortStartPos", pageData.m_nSortStartPos + "");
		return pTzStream.toByteArray();
	}

	private byte[] setDefultStock(Req pTzData) throws Exception {
		TStream pTzStream = TStream.GetPacketStream();

		try {
			pTzData.addFunction(pTzStream);
			TStream.WriteFieldUTF(pTzStream, "StartPos", pageData.m_nSortStartPos + "");
			TStream.WriteFieldUTF(pTzStream, "MaxCount", ShowSelfCount + "");
			// Sends an empty stock code and takes the board list from PARAM_INFO_HSSTRING.
			TStream.WriteFieldUTF(pTzStream, "StockCode", "");
			TStream.WriteFieldUTF(pTzStream, "DeviceType", sortdirection);
			TStream.WriteFieldUTF(pTzStream, "HsString", Pub.GetParam("PARAM_INFO_HSSTRING", false));
			TStream.WriteFieldUTF(pTzStream, "Lead", "1");
		} catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return pTzStream.toByteArray();
	}

	/**
	 * 设置最近浏览数据参数
	 *
	 * @throws Exception
	 */
	private byte[] setRecentStock(Req pTzData) throws Exception {
		Vector<String> vStock = null;
		switch (pageData.m_nPageType) {
			case 1009:
				// Recent stocks are read from storage if they were never loaded; if the list is
				// still empty, it is seeded from the '|'-separated defaultselfstock map value.
				if (Rc.m_vRecentStock == null) {
					record.ReadRecentStock();
				}
				if (Pub.IsVectorEmpty(Rc.m_vRecentStock)) {
					String code = Rc.getMapValue().get("defaultselfstock", 0);
					if (!Pub.IsStringEmpty(code)) {
						String[] codes = Pub.split(code, "|");
						for (int i = 0; i < codes.length; i++) {
							Rc.m_vRecentStock.add(codes[i]);
						}
					}
				}
				vStock = Rc.m_vRecentStock;
				break;
			case 1516:
				// An empty self-stock list is initialised locally before it is sent.
				if (Pub.IsVectorEmpty(Rc.m_vUserStock)) {
					record.InitLocalSelfStock();
				}
				vStock = Rc.m_vUserStock;
				break;
			default:
				break;
		}
		// Page types other than 1009 and 1516 pass a null vector here.
		String stockList = record.GetRecentStockString(vStock);
		TStream pTzStream = TStream.GetPacketStream();
		try {
			pTzData.addFunction(pTzStream);
			TStream.WriteFieldUTF(pTzStream, "StartPos", pageData.m_nSortStartPos + "");
			TStream.WriteFieldUTF(pTzStream, "MaxCount", ShowSelfCount + "");
			TStream.WriteFieldUTF(pTzStream, "Grid", stockList);
			TStream.WriteFieldUTF(pTzStream, "StockIndex", "1");
			TStream.WriteFieldUTF(pTzStream, "DeviceType", sortdirection);
			TStream.WriteFieldUTF(pTzStream, "AccountIndex", pageData.m_nSortType + "");
			TStream.WriteFieldUTF(pTzStream, "Direction", pageData.m_nUpDown + "");
			TStream.WriteFieldUTF(pTzStream, "Lead", "1");
			TztLog.e("stockList", stockList + "UserStockCanvas");
			TztLog.e("m_nSortStartPos", pageData.m_nSortStartPos + "");
		} catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return pTzStream.toByteArray();
	}

	/**
	 * 获取自选股和综合排名的数据
	 *
	 * @return
	 * @throws Exception
	 */
	protected boolean getSelf(Req pTzData) throws Exception {
		// MaxCount is the server total; ErrorNo is the number of grid rows including the header.
		pageData.m_nMaxCount = pTzData.GetInt2013("MaxCount");
		pageData.m_nAnsCount = pTzData.GetInt2013("ErrorNo");
		if (pageData.m_nAnsCount > 0) {
			String tempString = pTzData.GetString2013(true, "Grid");
			// An empty grid returns early and leaves the previous rows in place.
			if (tempString == null || tempString.equals("")) {
				return true;
			}
			pageData.m_pDwRect = null;
			pageData.m_pDwRect = pTzData.parseDealInfo(tempString,
					pageData.m_nAnsCount);
			if (Rc.cfg.IsPhone && !pTzData.IsBg) {
				GetStockFormGrid();
			}
			// After this, m_nAnsCount counts data rows only, e.g. 11 parsed rows become 10.
			pageData.m_nAnsCount--;
			int index = 0;
			// The colour block comes from Base64-decoded BinData under the 2013 protocol, and
			// otherwise from the raw receive buffer after a 4-byte length.
			if (Rc.m_bProtocol2013) {
				byte[] tempData = pTzData.GetBytes2013("BinData");
				if (tempData != null) {
					tempData = Base64.decode(tempData, 0, tempData.length,
							Base64.DEFAULT);
				}
				int len = tempData == null ? -1 : tempData.length;
				// A missing block or one longer than 20000 bytes leaves all colours zero, sized to
				// the grid, and starts a background re-request.
				if (len < 0 || len > 20000) {
					Colors = new int[pageData.m_pDwRect.length
							* pageData.m_pDwRect[0].length];
					java.util.Arrays.fill(Colors, 0);
					createReq(true);
					return true;
				}
				int num = pTzData.getInt(tempData, (int) 0, (int) 1);
				int centry = pTzData.getInt(tempData, (int) 1, (int) 1);
				// Combines the first two bytes, e.g. 3 and 25 give 325.
				num = num * 100 + centry;
				index += 2;
				try {
					Colors = null;
					// One colour per byte after the two header bytes, e.g. 42 bytes give 40
					// colours.
					Colors = new int[len - 2];
				} catch (Exception e) {
					Colors = new int[pageData.m_pDwRect.length
							* pageData.m_pDwRect[0].length];
				}
				try {
					for (int i = 0; i < Colors.length; i++) {
						Colors[i] = pTzData.getInt(tempData, (int) index,
								(int) 1);
						index++;
					}
				} catch (Exception ex) {
					// If reading fails partway, every colour becomes 16777215 and a background
					// re-request is sent.
					java.util.Arrays.fill(Colors, 16777215);
					createReq(true);
				}
			} else {
				int len = pTzData.GetLen(pTzData.getRecData(),
						pTzData.getRedDataLen(), 4);
				if (len < 0 || len > 20000) {
					Colors = new int[pageData.m_pDwRect.length
							* pageData.m_pDwRect[0].length];
					java.util.Arrays.fill(Colors, 0);
					createReq(true);
					return true;
				}
				int num = pTzData.getInt(pTzData.getRecData(),
						pTzData.getRedDataLen(), (int) 1);
				int centry = pTzData.getInt(pTzData.getRecData(),
						pTzData.getRedDataLen(), (int) 1);
				num = num * 100 + centry;
				try {
					Colors = null;
					Colors = new int[len - 2];
				} catch (Exception e) {
					Colors = new int[pageData.m_pDwRect.length
							* pageData.m_pDwRect[0].length];
				}
				try {
					for (int i = 0; i < Colors.length; i++) {
						Colors[i] = pTzData.getInt(pTzData.getRecData(),
								pTzData.getRedDataLen(), 1);
					}
				} catch (Exception ex) {
					java.util.Arrays.fill(Colors, 16777215);
					createReq(true);
				}
			}

			tempString = pTzData.GetString2013(false,
					"DeviceType");
			// Market codes are split from DeviceType on '|'; without them, each data row gets "0".
			if (tempString != null && !tempString.equals("")) {
				pageData.m_pMarket = Pub.StringToArray(tempString, '|');
			} else {
				pageData.m_pMarket = new String[pageData.m_nAnsCount];
				Arrays.fill(pageData.m_pMarket, "0");
			}
		}
		return true;
	}

	/**
	 * 获取板块等数据
	 *
	 * @return
	 * @throws Exception
	 */
	private boolean getInfo(Req pTzData) throws Exception {
		// Direction 1 gives show type 1, 2 gives 3, and any other value gives 2; only show type 3
		// parses a grid.
		int type = pTzData.GetInt2013("Direction");
		if (type == 1) {
			pageData.m_nShowType = 1;
		} else if (type == 2) {
			pageData.m_nShowType = 3;
		} else {
			pageData.m_nShowType = 2;
		}
		if (pageData.m_nShowType == 3) {
			getSelf(pTzData);
			// No rows reports a message and returns false; more than ShowSelfCount rows are capped
			// to the page size.
			if (pageData.m_nAnsCount == 0) {
				SetReqErrorMsg("处理成功，查无记录!", 3, pTzData);
				return false;
			} else if (pageData.m_nAnsCount > ShowSelfCount) {
				pageData.m_nAnsCount = ShowSelfCount;
			}
		}
		return true;
	}

}
