/*
 * Builds one form for several fund operations, chosen by page type: subscription, purchase and
 * redemption of funds, products and exchange-listed funds, dividend-mode setup, fund conversion
 * and fund account opening. The constructor reads start values from Pub.GetParam, and onInit
 * builds the rows for the page. On the trade pages, entering a complete code sends a lookup, and
 * its reply chains into a background query for usable money or usable shares. Replies come into
 * getData, which parses them into the shared fields and then refreshes the views. A trade runs
 * GoToFundTrade, then a confirmation dialog whose action is the page type, then DealDialogAction
 * and FundTrade; setData writes the body in the format that Rc.m_bProtocol2013 selects.
 */
package com.galnonia.ssnews.android.simple.layout;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.app.Req;
import com.galnonia.ssnews.android.simple.app.TradeInterface;
import com.galnonia.ssnews.android.simple.base.Button;
import com.galnonia.ssnews.android.simple.base.CRect;
import com.galnonia.ssnews.android.simple.base.LayoutBase;
import com.galnonia.ssnews.android.simple.base.MyDialog;
import com.galnonia.ssnews.android.simple.base.tztEditText;
import com.galnonia.ssnews.android.simple.tool.TStream;
import com.galnonia.ssnews.android.simple.tool.TztLog;
import com.galnonia.ssnews.android.simple.tool.tztSpinner;

import java.util.ArrayList;

public class FundLayout extends LayoutBase implements TradeInterface {

	private LinearLayout fundcodeLayout, usableShareLayout, usableMoneyLayout,
			fundcodeJinZhiLayout, fundcodeJiaGuLayout, fundcodeNameLayout,
			fundcodeStatusLayout, m_RedeemTypeLayout, m_fenHongLayout,
			m_dangQianLayout, m_companyNumLayout, m_companyLayout,
			m_newAccountLayout, m_shuoMinLayout, m_SelKaiHuTypeLayout,
			fundcodeRenGouLayout,m_zhuanRuFundcodeLayout,m_AccountLayout;

	private TextView m_TopLabelTextView, fundcodeTextView, fundcodeNameTextView,
			fundcodeNameVauleTextView, fundcodeStatusTextView,
			fundcodeStatusVauleTextView, fundcodeJinZhiTextView,
			fundcodeJiaGeTextView,
			fundcodeJiaGeValueTextView, fundcodeRenGouTextView,
			fundcodeJinZhiValueTextView,
			usableMoneyTextView, usableShareTextView, usableShareValueTextView,
			usableMoneyValueTextView, m_RedeemTypeTextView,
			m_fenHongLableTextView, m_DangQianLableTextView,
			m_DangQianValueTextView, m_companyNumLableTextView,
			m_companyNumValueTextView, m_companyLableTextView,
			m_companyValueTextView, m_newAccountLableTextView,
			m_shuoMinTextView, m_SelKaiHuTypeTextView, m_AccountTextView,
			m_AccountNameTextView,m_zhuanRuFundcodeTextView,
			m_KaiHuNewAccountTextView;

	private tztSpinner m_RedeemTypeSpinner, m_fenHongSpinner,
			m_SelKaiHuTypeSpinner;
	private tztEditText fundcodeEditText, fundcodeRenGouEditText,
			m_newAccountValueEditText, m_priceEditText, m_countEditText,m_zhuanRuFundcodeEditText;
	/**
	 * Grid from the fund lookup reply. Row 1 supplies the name, state, net value and company code
	 * through the *Index fields. Null means no lookup result is held, which doDealAfterGetData
	 * shows as blank fund fields.
	 */
	public String dealinfo[][];
	/**
	 * Account grid from the exchange-fund account reply. Column 0 is the account shown in the
	 * picker and sent as WTACCOUNT, column 1 is sent as WTACCOUNTTYPE, and column 2 is copied into
	 * n_sMaxCount by setCurAccount.
	 */
	public String m_aAccountList[][];
	/**
	 * Label of the amount row, set by the draw methods for each page and reused in the
	 * confirmation text and in the "请输入…" messages of GoToFundTrade.
	 */
	private String mJinELable;
	private ImageView m_btnAccountAdd;

	/**
	 * Column indexes into the rows of dealinfo. A value of -1 means the reply named no such
	 * column, and the matching view is then left empty.
	 */
	public int stockIndex = -1;
	public int accountIndex = -1;
	public int contractIndex = -1;
	public int cancelIndex = -1;
	public int stocknameIndex = -1;
	public int fundStateIndex = -1;
	public int priceIndex = -1;
	public int companyIndex = -1;

	/**
	 * Holds the row count of the account reply, or column 2 of the chosen account row after
	 * setCurAccount. ClearTradeData empties it.
	 */
	public String n_sMaxCount;

	/**
	 * Spinner item lists; a position in them is the value stored in m_nSelectIndex1 and sent to
	 * the server.
	 */
	private ArrayList<String> m_aSelKaiHuType, m_aRedeemType, m_aFenHongXZ;

	/**
	 * Fund code used by the current lookup and trade. On the conversion page it is the code
	 * converted out of.
	 */
	public String stockCode = "";
	/**
	 * Code converted into on page 2517. SetTextChanged2 takes it from the second code field, and
	 * it is sent as IFUNDCODE.
	 */
	public String stockCode2 = "";
	/**
	 * Amount or volume sent in trades, copied from the amount field by GoToFundTrade. On the
	 * exchange pages the Price value of the account reply also overwrites it.
	 */
	public String price = "";
	public String company = "";
	/**
	 * Usable value shown in the usable row: money from the RMB row of the 132 reply, shares from
	 * the 137 reply, or the PARAM_JIJIN_COUNT parameter on the conversion page.
	 */
	public String usablePrice = "";
	public String companyNum = "";
	public String dangQianSet = "";
	public String newAccount = "";

	/**
	 * True until the dividend page has refreshed once. After that refresh the code field is locked
	 * and createReq no longer refreshes that page.
	 */
	private boolean bFirst=true;

	/**
	 * Code whose lookup last succeeded, or that came in as a parameter. GoToFundTrade refuses to
	 * trade when the code field no longer equals it, so a trade needs a code that was looked up.
	 */
	protected String m_SuccStockCode;

	/**
	 * Stores the page type and reads the page's start values before calling setTitle and onInit,
	 * because the draw methods put stockCode, company and dangQianSet into the new views. Dividend
	 * pages and account-opening page 2527 also receive the company name, the current setting and
	 * the company number.
	 */
	public FundLayout(Activity pAty, View pParent, int nPageType, CRect rcBody) {

		super(pAty, pParent, rcBody, nPageType, true);

		setGravity(Gravity.LEFT);
		pageInfo.m_nPageType = nPageType;

		switch (pageInfo.m_nPageType) {
		case 2501:// 基金认购
		case 2502:// 基金申购
		case 2503:// 基金赎回
		case 2504:// 场内认购
		case 2505:// 场内申购
		case 2506:// 场内赎回
		case 4152: // 产品认购
		case 4153: // 产品申购
		case 4154: // 产品赎回
			stockCode = Pub.GetParam("PARAM_STOCKCODE", true);
			m_SuccStockCode = stockCode;
			break;
		case 2516: // 分红设置
		case 2527: // 基金开户
		case 4160: // 分红设置
			stockCode = Pub.GetParam("PARAM_STOCKCODE", true);
			company = Pub.GetParam("PARAM_ACCOUNT_COMPANY", true);
			dangQianSet = Pub.GetParam("PARAM_INFOSTRING", true);
			companyNum = Pub.GetParam("PARAM_ACCOUNT_DEPART", true);
			m_SuccStockCode = stockCode;
			break;
		case 2517: // 基金转换
			stockCode = Pub.GetParam("PARAM_STOCKCODE", true);
			usablePrice = Pub.GetParam("PARAM_JIJIN_COUNT", true);
			m_SuccStockCode = stockCode;
			break;
		default:
			break;
		}

		setTitle();
		onInit();
	}

	/**
	 * Maps the page type to its title; for example, 2503 gives 基金赎回 (fund redemption). An unlisted
	 * type keeps whatever title pageInfo already holds, and setSelfTitle shows that title.
	 */
	@Override
	public void setTitle() {

		switch (pageInfo.m_nPageType) {
		case 2501:// 基金认购
			pageInfo.m_sTitle = "基金认购";
			break;
		case 2502:// 基金申购
			pageInfo.m_sTitle = "基金申购";
			break;
		case 2503:// 基金赎回
			pageInfo.m_sTitle = "基金赎回";
			break;
		case 2504:// 场内认购
			pageInfo.m_sTitle = "场内认购";
			break;
		case 2505:// 场内申购
			pageInfo.m_sTitle = "场内申购";
			break;
		case 2506:// 场内赎回
			pageInfo.m_sTitle = "场内赎回";
			break;
		case 2516:// 分红设置
			pageInfo.m_sTitle = "分红设置";
			break;
		case 2517:// 基金转换
			pageInfo.m_sTitle = "基金转换";
			break;
		case 2518:// 基金开户
			pageInfo.m_sTitle = "基金开户";
			break;
		case 4152: // 产品认购
			pageInfo.m_sTitle = "产品认购";
			break;
		case 4153: // 产品申购
			pageInfo.m_sTitle = "产品申购";
			break;
		case 4154: // 产品赎回
			pageInfo.m_sTitle = "产品赎回";
			break;
		default:
			break;
		}

		setSelfTitle();
	}

	public void setSelfTitle() {
		setTitle(pageInfo.m_sTitle, "", "");
	}

	/**
	 * Starts the data load for the page. Lookup pages send 145, built by setQueryFunds, and
	 * exchange pages send 150, built by setStockAccount. The dividend page refreshes once from
	 * local values and sends nothing. The conversion page only re-runs initData. m_bHaveSending is
	 * set first, so the account picker ignores taps while it is set.
	 */
	@Override
	public void createReq(boolean IsBg) {
		m_bHaveSending = true;
		Req req = null;
		switch (pageInfo.m_nPageType) {
		case 2501: // 基金认购
		case 2502: // 基金申购
		case 2503: // 基金赎回
		case 4152: // 产品认购
		case 4153: // 产品申购
		case 4154: // 产品赎回
			// An empty code sends nothing: req stays null and the send step below is skipped.
			if (!Pub.IsStringEmpty(stockCode))
				req = new Req(145, 1, this);
			break;
		case 2504:// 场内认购
		case 2505:// 场内申购
		case 2506:// 场内赎回
			if (!Pub.IsStringEmpty(stockCode)) {
				req = new Req(150, 1, this);
			}
			break;
		case 2516:// 分红设置
		case 4160: // 分红设置
			// The first call refreshes the views from the constructor's parameters through an
			// empty Req, and any exception is dropped. The return skips the send step, because
			// this page has no query.
			if(bFirst){
				try {
					dealAfterGetData(new Req());
				} catch (Exception e) {
				}
			}
			return;
		case 2517: // 基金转换
			// Conversion needs no server lookup, so the code watcher's call ends here without
			// sending anything.
			createReqWithoutLink();
			break;
		default:
			break;
		}

		if (req != null) {
			req.IsBg = IsBg;
			req.sendData();
		}
	}

	/**
	 * Runs the base-class step, then reloads the page's data with the same background flag.
	 */
	@Override
	public void createBackReq(boolean IsBg) {

		super.createBackReq(IsBg);
		createReq(IsBg);
	}

	/**
	 * Runs initData without a server call, logs any failure, clears the sending flag and redraws.
	 * The conversion page uses this as its only load step.
	 */
	@Override
	public void createReqWithoutLink() {

		try {
			initData();

		} catch (Exception e) {

			TztLog.e("error", TztLog.getStackTraceString(e));
		}

		m_bHaveSending = false;
		RefreshLayout();
	}

	/**
	 * Builds the request body for req.action. Actions 132 and 137 share setQuery. Trade actions
	 * 139, 140, 144 and 146-148 go to setFundTrade. Actions 142, 143 and 153 go to
	 * setJJFHTypeChange, 145 goes to setQueryFunds and 150 to setStockAccount. Any other action
	 * returns null.
	 */
	@Override
	public byte[] setData(Req req) throws Exception {
		byte[] data = null;

		switch (req.action) {

		case 132:
		case 137:
			data = setQuery(req);
			break;

		case 139:
		case 144:
			data = setFundTrade(req);
			break;

		case 140:
			data = setFundTrade(req);
			break;

		case 142:
			data = setJJFHTypeChange(req);
			break;

		case 143:
			data = setJJFHTypeChange(req);
			break;

		case 145:
			data = setQueryFunds(req);
			break;

		case 146:
		case 147:
		case 148:
			data = setFundTrade(req);
			break;

		case 150:
			data = setStockAccount(req);
			break;

		case 153:
			data = setJJFHTypeChange(req);
			break;

		default:
			break;
		}
		return data;
	}

	/**
	 * Parses a reply by action, then refreshes the views, re-runs initData and repaints. An
	 * unknown action returns at once and does none of these. The method is synchronized, so this
	 * layout handles replies one at a time.
	 */
	@Override
	public synchronized void getData(Req req) throws Exception {

		switch (req.action) {

		case 132: {
			getQuery(req);
			break;
		}
		case 137: {
			getQueryEntrust(req);
			break;
		}
		// Every trade reply, including 153 listed separately below, ends in getFundTrade, which
		// clears the form and shows the server message.
		case 139:
		case 140:
		case 142:
		case 143:
		case 144:
		case 146:
		case 147:
		case 148:
			getFundTrade(req);
			break;

		case 145:
			getQueryFunds(req);
			break;

		case 150:
			getStockAccount(req);
			break;

		case 153:
			getFundTrade(req);
			break;

		default:
			return;
		}

		// The refresh runs after the parse so the views see the new fields. An initData failure is
		// printed but does not stop the repaint.
		dealAfterGetData(req);
		try {
			initData();
		} catch (Exception e) {
			System.out.println("initData Error");
			e.printStackTrace();
		}
		repaint();
	}

	// 查询
	public byte[] setQuery(Req req) throws Exception {
		// Writes the function header from req, then date "0" and MaxCount "100". Both 132 and 137
		// use this body. A write error is printed, and the bytes written so far are still
		// returned.
		byte temp[] = null;
		TStream ts = TStream.GetPacketStream();
		try {
			req.addFunction(ts);

			TStream.WriteFieldUTF(ts, "date", "0");
			TStream.WriteFieldUTF(ts, "MaxCount", "100");

		} catch (Exception e) {
			e.printStackTrace();
		}

		temp = ts.toByteArray();
		return temp;
	}

	// 分红设置，基金转换，基金开户
	private byte[] setJJFHTypeChange(Req req) throws Exception {
		// Builds the bodies for dividend mode (142), conversion (143) and account opening (153).
		// With Rc.m_bProtocol2013 set, each value is its own field. Otherwise the values are
		// joined into one Hsstring of CRLF-separated key=value pairs. Example for 142 with company
		// "A1", code "123456" and spinner position 1: Hsstring is
		// "\r\nJJDJGSDM=A1\r\nFUNDCODE=123456\r\nFHTYPE=1\r\n".
		byte[] bufOut = null;
		TStream ts = TStream.GetPacketStream();
		try {

			req.addFunction(ts);
			String data = "";
			switch (req.action) {
			case 142:
				// FHTYPE is the dividend spinner position: 0 for 份额分红 (shares), 1 for 现金分红 (cash).
				data = "\r\nJJDJGSDM=" + company + "\r\nFUNDCODE=" + stockCode
						+ "\r\nFHTYPE=" + m_nSelectIndex1 + "\r\n";
				if (Rc.m_bProtocol2013) {
					TStream.WriteFieldUTF(ts, "FUNDCODE", stockCode);
					TStream.WriteFieldUTF(ts, "JJDJGSDM", company);
					TStream.WriteFieldUTF(ts, "FHTYPE", m_nSelectIndex1 + "");

				} else {
					TStream.WriteFieldUTF(ts, "Hsstring", data);
				}
				break;
			case 143:
				// Volume is the text of the conversion amount field. If that field was never
				// built, the value is empty instead of a null access.
				data = "\r\nOFUNDCODE="
						+ stockCode
						+ "\r\nIFUNDCODE="
						+ stockCode2
						+ "\r\nVolume="
						+ ((fundcodeRenGouEditText != null) ? fundcodeRenGouEditText
								.getText().toString() : "") + "\r\n";
				if (Rc.m_bProtocol2013) {
					TStream.WriteFieldUTF(ts, "FUNDCODE", stockCode);
					TStream.WriteFieldUTF(ts, "IFUNDCODE", stockCode2);
					TStream.WriteFieldUTF(ts, "Volume",
							(fundcodeRenGouEditText != null) ? fundcodeRenGouEditText
									.getText().toString() : "");

				} else {
					TStream.WriteFieldUTF(ts, "Hsstring", data);
				}
				break;
			case 153:
				// The personal fields go out empty. Only companyNum, from PARAM_ACCOUNT_DEPART,
				// and newAccount carry values; GoToFundTrade fills newAccount when 新增账户 is chosen.
				if (Rc.m_bProtocol2013) {
					TStream.WriteFieldUTF(ts, "JJGDXM", "");
					TStream.WriteFieldUTF(ts, "JJGDLB", "");
					TStream.WriteFieldUTF(ts, "JJSEX", "");
					TStream.WriteFieldUTF(ts, "JJYZBM", "");
					TStream.WriteFieldUTF(ts, "JJADDRESS", "");
					TStream.WriteFieldUTF(ts, "JJTELPHONE", "");
					TStream.WriteFieldUTF(ts, "JJDJGSDM", companyNum);
					TStream.WriteFieldUTF(ts, "JJTADM", newAccount);

				} else {
					data = "\r\nJJGDXM=\r\nJJGDLB=\r\nJJSEX=\r\nJJYZBM=\r\nJJADDRESS=\r\nJJTELPHONE=\r\nJJDJGSDM="
							+ companyNum + "\r\nJJTADM=" + newAccount + "\r\n";
					TStream.WriteFieldUTF(ts, "Hsstring", data);
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		bufOut = ts.toByteArray();
		return bufOut;

	}

	// 基金交易
	private byte[] setFundTrade(Req req) throws Exception {
		// Every trade body starts with Price set to price and Direction "B", then adds the fields
		// of its action. Actions 139 and 144 send price as MONEY. Action 140 sends it as Price,
		// with the redeem spinner position as Continue (0 取消, 1 顺延). All three read the company
		// code from row 1 of dealinfo, which GoToFundTrade checks before confirming. Example for
		// 139, code "123456", amount "1000": Hsstring is
		// "\r\nFUNDCODE=123456\r\nJJDJGSDM=<company>\r\nMONEY=1000\r\n".
		byte[] bufOut = null;
		TStream ts = TStream.GetPacketStream();
		try {

			req.addFunction(ts);

			TStream.WriteFieldUTF(ts, "Price", price);
			TStream.WriteFieldUTF(ts, "Direction", "B");

			switch (req.action) {
			case 139:
			case 144: {
				String data = "\r\nFUNDCODE=" + stockCode + "\r\nJJDJGSDM="
						+ dealinfo[1][companyIndex] + "\r\nMONEY=" + price
						+ "\r\n";

				if (Rc.m_bProtocol2013) {
					TStream.WriteFieldUTF(ts, "FUNDCODE", stockCode);
					TStream.WriteFieldUTF(ts, "JJDJGSDM", dealinfo[1][companyIndex]);
					TStream.WriteFieldUTF(ts, "MONEY", price);

				} else {
					TStream.WriteFieldUTF(ts, "Hsstring", data);
				}
				break;
			}
			case 140: {
				String data = "\r\nFUNDCODE=" + stockCode + "\r\nJJDJGSDM="
						+ dealinfo[1][companyIndex] + "\r\nPrice=" + price
						+ "\r\nContinue=" + m_nSelectIndex1 + "\r\n";

				if (Rc.m_bProtocol2013) {
					TStream.WriteFieldUTF(ts, "FUNDCODE", stockCode);
					TStream.WriteFieldUTF(ts, "JJDJGSDM", dealinfo[1][companyIndex]);
					TStream.WriteFieldUTF(ts, "Price", price);
					TStream.WriteFieldUTF(ts, "Continue", m_nSelectIndex1 + "");

				} else {
					TStream.WriteFieldUTF(ts, "Hsstring", data);
				}
				break;

			}
			case 146:
			case 147:
			case 148: {

				// Exchange trades take the account from row m_nSelectIndex1 of m_aAccountList,
				// using column 1 as the type and column 0 as the number, and send price as VOLUME.
				// The 150 reply must have loaded the list before this runs.
				String data = "\r\nWTACCOUNTTYPE="
						+ m_aAccountList[m_nSelectIndex1][1] + "\r\nWTACCOUNT="
						+ m_aAccountList[m_nSelectIndex1][0] + "\r\nFUNDCODE="
						+ stockCode + "\r\nVOLUME=" + price + "\r\n";

				if (Rc.m_bProtocol2013) {
					TStream.WriteFieldUTF(ts, "FUNDCODE", stockCode);
					TStream.WriteFieldUTF(ts, "WTACCOUNTTYPE", m_aAccountList[m_nSelectIndex1][1]);
					TStream.WriteFieldUTF(ts, "WTACCOUNT", m_aAccountList[m_nSelectIndex1][0]);
					TStream.WriteFieldUTF(ts, "VOLUME", price + "");

				} else {
					TStream.WriteFieldUTF(ts, "Hsstring", data);
				}

				break;
			}
			default:
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		bufOut = ts.toByteArray();
		return bufOut;

	}

	// 查询交易账号
	private byte[] setStockAccount(Req req) throws Exception {

		// Asks for up to 100 account rows, starting at position 1, for stockCode, with NeedCheck
		// "0". getStockAccount parses the reply.
		byte[] bufOut = null;
		TStream ts = TStream.GetPacketStream();
		try {
			req.addFunction(ts);

			TStream.WriteFieldUTF(ts, "StartPos", "1");
			TStream.WriteFieldUTF(ts, "MaxCount", "100");
			TStream.WriteFieldUTF(ts, "StockCode", stockCode);
			TStream.WriteFieldUTF(ts, "NeedCheck", "0");

		} catch (Exception e) {
			e.printStackTrace();
		}
		bufOut = ts.toByteArray();
		return bufOut;
	}

	// 查询基金信息
	private byte[] setQueryFunds(Req req) throws Exception {

		// Asks for up to 100 rows, starting at position 0, for stockCode. The code goes as a
		// FUNDCODE field under the 2013 protocol, or wrapped as "\r\nFUNDCODE=<code>\r\n" in
		// Hsstring otherwise.
		byte[] bufOut = null;
		TStream ts = TStream.GetPacketStream();
		try {
			req.addFunction(ts);

			TStream.WriteFieldUTF(ts, "StartPos", "0");
			TStream.WriteFieldUTF(ts, "MaxCount", "100");

			if (Rc.m_bProtocol2013) {
				TStream.WriteFieldUTF(ts, "FUNDCODE", stockCode);

			} else {

				String temp = "\r\n" + "FUNDCODE=" + stockCode + "\r\n";
				TStream.WriteFieldUTF(ts, "Hsstring", temp);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		bufOut = ts.toByteArray();
		return bufOut;
	}

	/**
	 * Clears the form first, then shows the server message in dialog 937. A null or empty message
	 * is replaced by 操作成功 (operation succeeded).
	 */
	private void getFundTrade(Req req) throws Exception {
		ClearTradeData();
		if (req.errorMsg == null || req.errorMsg.equals("")) {
			req.errorMsg = "操作成功！";
		}
		startDialog(937, "提示信息", req.errorMsg, 1);
	}

	// 查询可用份额
	private boolean getQueryEntrust(Req req) throws Exception {

		// Sets usablePrice to the usable shares of the first grid row whose fund-code column
		// starts with stockCode, then stops. A reply without rows, grid or valid columns leaves
		// usablePrice unchanged. The row count passed to parseDealInfo is MaxCount + 1; for
		// example, MaxCount 3 passes 4. The method always returns true.
		int nNum;
		req.GetNoUse();
		req.GetNoUse();
		req.GetNoUse();
		req.GetNoUse();

		nNum = req.GetInt2013("MaxCount");

		if (nNum > 0) {
			String temp = req.GetString2013(true, "Grid");

			if (temp != null) {
				String[][] dealinfo = req.parseDealInfo(temp, nNum + 1);

				int usableindex = req.GetIndex2013("jjkyindex", -1);
				int currencyindex = req.GetIndex2013("jjdmindex", -1);
				// Both indexes are checked against the width of row 0 before any row is read. An
				// index out of range ends the method without changing usablePrice.
				if (currencyindex < 0 || currencyindex >= dealinfo[0].length
						|| usableindex < 0
						|| usableindex >= dealinfo[0].length) {
					return true;
				}
				for (int i = 0; i < dealinfo.length; i++) {
					if (dealinfo[i][currencyindex].startsWith(stockCode)) {
						usablePrice = dealinfo[i][usableindex];
						return true;
					}
				}
			}
		}
		return true;
	}

	// 查询可用资金
	private boolean getQuery(Req req) throws Exception {

		// Reads usable money from the 132 reply. MaxCount only decides whether the grid is read at
		// all.
		int nNum;

		nNum = req.GetInt2013("MaxCount");

		if (nNum > 0) {
			String temp = req.GetString2013(true, "Grid");

			if (temp != null) {
				// The row count comes from counting character 10 (line feeds) in the grid, not
				// from MaxCount. For example, a grid holding 3 line feeds is parsed as 3 rows.
				nNum = Req.CharCount(temp, 10);
				String[][] dealinfo = req.parseDealInfo(temp, nNum);

				int usableindex = req.GetIndex2013("usableindex", -1);
				int currencyindex = req.GetIndex2013("currencyindex", -1);

				for (int i = 0; i < dealinfo.length; i++) {
					// A reply without the currency index (-1) matches no row and leaves the usable
					// money as it is; the last matching RMB row wins because the loop does not stop.
					if (currencyindex >= 0 && currencyindex < dealinfo[0].length && dealinfo[i][currencyindex].equals("人民币")) {
						if (usableindex < 0
								|| usableindex >= dealinfo[0].length) {
							continue;
						}
						usablePrice = dealinfo[i][usableindex];
					}
				}
			}
		}
		return true;
	}

	// 查询交易账号
	private boolean getStockAccount(Req req) throws Exception {

		// Reads Title, StockCode and Price into company, stockCode and price. A missing Title
		// clears company; the other two keep their values when missing. Then the account grid is
		// read. A non-null grid starts the background usable query: 132 for exchange subscription
		// and purchase, 137 for exchange redemption. It also marks stockCode as looked up when the
		// grid holds rows.
		req.GetNoUse();
		String sTemp = req.GetString2013(true, "Title");
		if (sTemp != null) {
			company = sTemp;
		} else {
			company = "";
		}

		sTemp = req.GetString2013(false, "StockCode");
		if (sTemp != null) {
			stockCode = sTemp;
		}

		sTemp = req.GetString2013(false, "Price");
		if (sTemp != null) {
			price = sTemp;
		}

		req.GetNoUse();

		int nNum = 0;
		nNum = req.GetInt2013("MaxCount");

		// n_sMaxCount takes the row count only when that count is positive. With zero rows, the
		// list, the marked code and the follow-up query all stay as they were.
		if (nNum > 0) {
			n_sMaxCount = String.valueOf(nNum);
			sTemp = req.GetString2013(true, "Grid");
			if (sTemp != null) {
				m_aAccountList = req.parseDealInfo(sTemp, nNum);
				if (m_aAccountList != null && m_aAccountList.length > 0) {
					m_SuccStockCode = stockCode;
				}
				Req nextReq = null;
				switch (pageInfo.m_nPageType) {
				case 2504:
				case 2505:
					nextReq = new Req(132, 1, this);
					break;

				case 2506:
					nextReq = new Req(137, 1, this);
					break;

				default:
					break;
				}

				if (nextReq != null) {
					nextReq.IsBg = true;
					nextReq.sendData();
				}
			}
		}
		return true;
	}

	// 查询基金信息
	private boolean getQueryFunds(Req req) throws Exception {

		// Reads default column indexes, then the fund grid, whose row count comes from counting
		// character 13 (carriage returns); for example, 2 carriage returns give 2 rows. The
		// follow-up background query is 132 (usable money) for subscription and purchase, or 137
		// (usable shares) for redemption. MaxCount 0 or less only clears n_sMaxCount and leaves
		// dealinfo and the follow-up untouched.
		int nNum;
		stockIndex = req.GetInt2013("StockIndex");
		accountIndex = req.GetInt2013("AccountIndex");
		contractIndex = req.GetInt2013("ContactIndex");
		cancelIndex = req.GetInt2013("DrawIndex");

		nNum = req.GetInt2013("MaxCount");
		if (nNum <= 0) {
			n_sMaxCount = "";
		} else {
			String temp = req.GetString2013(true, "Grid");
			if (temp != null) {
				nNum = Req.CharCount(temp, 13);
				dealinfo = req.parseDealInfo(temp, nNum);
				// A header plus at least one data row wider than two columns marks this code as
				// looked up, which is the value GoToFundTrade compares against.
				if (dealinfo != null && dealinfo.length >= 2
						&& dealinfo[0].length > 2) {
					// 基金
					m_SuccStockCode = stockCode;
				}
				DealIndex(req);

				Req nextReq = null;
				switch (pageInfo.m_nPageType) {
				case 2501:
				case 2502:
				case 4152: // 认购
				case 4153: // 申购
					nextReq = new Req(132, 1, this);
					break;

				case 2503: // 赎回
				case 4154: // 赎回
					nextReq = new Req(137, 1, this);
					break;

				default:
					break;
				}
				if (nextReq != null) {
					nextReq.IsBg = true;
					nextReq.sendData();
				}
			}
		}
		return true;
	}

	/**
	 * Any index the reply does not name becomes -1, except stockIndex. stockIndex keeps the
	 * StockIndex value that getQueryFunds read just before, so that read must come first.
	 */
	private void DealIndex(Req req) throws Exception {

		stocknameIndex = req.GetIndex2013("jjmcindex", -1);
		fundStateIndex = req.GetIndex2013("jjstateindex", -1);
		priceIndex = req.GetIndex2013("priceindex", -1);
		companyIndex = req.GetIndex2013("jjgsdm", -1);
		stockIndex = req.GetIndex2013("jjdmindex", stockIndex);

	}

	/**
	 * Builds the conversion rows: out code, in code, maximum convertible and amount. Only page
	 * 2517 adds them; any other page type builds the views but shows none.
	 */
	public void drawFundZhuanHuan() {

		mJinELable = "";
		switch (pageInfo.m_nPageType) {
		case 2517: // 基金转换
			mJinELable = "基金转换";
			break;

		default:
			break;
		}

		fundcodeLayout = newMultyLinearLayout(Pub.getDrawabelID(
				getContext(), "tzt_tablegroupcellheader"),
				1);
		fundcodeTextView = newTextView("转出代码", LayoutParams.MATCH_PARENT,
				record.m_nMainFont, LayoutParams.WRAP_CONTENT, 0);

		fundcodeTextView.setPadding(0, 0, 3 * m_nBorderPadding, 0);

		// 转出代码
		fundcodeEditText = newEditText("", LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		SetDefalutKeyMode(true, fundcodeEditText);

		// Codes are limited to 6 characters, so the watcher's test of length 6 or more fires only
		// on a complete code.
		fundcodeEditText
				.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		if (!Pub.IsStringEmpty(stockCode))
			fundcodeEditText.setText(stockCode);

		// The out-code field uses the same watcher as the trade pages. On page 2517 that watcher's
		// createReq goes to createReqWithoutLink, not to a server lookup.
		SetTextChanged(fundcodeEditText);
		fundcodeEditText.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ScrollWhenFocus(fundcodeEditText);
				RefreshLayout();
				return false;
			}
		});
		fundcodeLayout.addView(fundcodeTextView);
		fundcodeLayout.addView(fundcodeEditText);
		
		// 转入代码
		m_zhuanRuFundcodeLayout = newMultyLinearLayout(
				Pub.getDrawabelID(getContext(),
						"tzt_tablegroupcellcenter"), 0);
		m_zhuanRuFundcodeTextView = newTextView("转入代码",
				LayoutParams.MATCH_PARENT, record.m_nMainFont,
				LayoutParams.WRAP_CONTENT, 0);
		m_zhuanRuFundcodeTextView.setPadding(0, 0, 3 * m_nBorderPadding, 0);
		m_zhuanRuFundcodeEditText = newEditText("", LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		SetDefalutKeyMode(true,m_zhuanRuFundcodeEditText);
		m_zhuanRuFundcodeEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		if (!Pub.IsStringEmpty(stockCode2))
			m_zhuanRuFundcodeEditText.setText(stockCode2);
		// The in-code field only records stockCode2 and checks its form; no query is sent for it.
		SetTextChanged2(m_zhuanRuFundcodeEditText);
		m_zhuanRuFundcodeEditText.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ScrollWhenFocus(m_zhuanRuFundcodeEditText);
				RefreshLayout();
				return false;
			}
		});
		m_zhuanRuFundcodeLayout.addView(m_zhuanRuFundcodeTextView);
		m_zhuanRuFundcodeLayout.addView(m_zhuanRuFundcodeEditText);

		// 最大可转
		usableMoneyLayout = newMultyLinearLayout(
				Pub.getDrawabelID(getContext(),
						"tzt_tablegroupcellcenter"), 0);
		usableMoneyLayout.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		usableMoneyLayout.setOrientation(LinearLayout.HORIZONTAL);
		usableMoneyLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

		usableMoneyTextView = newTextView("最大可转", LayoutParams.MATCH_PARENT,
				record.m_nMainFont, LayoutParams.WRAP_CONTENT, 0);
		usableMoneyTextView.setPadding(0, 0, 3 * m_nBorderPadding, 0);
		// Shows usablePrice as read from PARAM_JIJIN_COUNT in the constructor.
		usableMoneyValueTextView = new TextView(Rc.m_pActivity);
		usableMoneyValueTextView.setTextSize(record.m_nMainFont);
		usableMoneyValueTextView.setText(usablePrice);
		usableMoneyLayout.addView(usableMoneyTextView);
		usableMoneyLayout.addView(usableMoneyValueTextView);

		// 转换份额
		fundcodeRenGouLayout = newMultyLinearLayout(
				Pub.getDrawabelID(getContext(),
						"tzt_tablegroupcellcenter"), 2);
		fundcodeRenGouTextView = newTextView("转换份额",
				LayoutParams.MATCH_PARENT, record.m_nMainFont,
				LayoutParams.WRAP_CONTENT, 0);
		fundcodeRenGouTextView.setPadding(0, 0, 3 * m_nBorderPadding, 0);
		fundcodeRenGouEditText = newEditText("", LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		fundcodeRenGouEditText.setInputType(InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_NUMBER_FLAG_DECIMAL);
		fundcodeRenGouEditText.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ScrollWhenFocus(fundcodeRenGouEditText);
				return false;
			}
		});

		fundcodeRenGouLayout.addView(fundcodeRenGouTextView);
		fundcodeRenGouLayout.addView(fundcodeRenGouEditText);

		switch (pageInfo.m_nPageType) {
		case 2517: // 基金转换
			addView(fundcodeLayout); // 转出代码
			addView(m_zhuanRuFundcodeLayout);// 转入代码
			addView(usableMoneyLayout);
			addView(fundcodeRenGouLayout);

			break;

		default:
			break;
		}
	}

	/**
	 * Builds every row that any trade, dividend or account page can show, then adds only the rows
	 * the page type lists. Fields such as fundcodeEditText and m_newAccountLayout therefore exist
	 * even on pages that hide them, and later code can read them. The page type first picks the
	 * amount label and the usable-row label.
	 */
	public void drawFundCodeTrade() {

		mJinELable = "";
		String usableShare = "可用资金";
		int LayouType = 0;
		switch (pageInfo.m_nPageType) {
		case 2501: // 基金认购
		case 2504: // 场内认购
		case 4152: // 产品认购
			mJinELable = "认购金额";
			break;
		case 2502: // 基金申购
		case 2505: // 场内申购
		case 4153: // 产品申购
			mJinELable = "申购金额";
			break;
		// Redemption pages 2503 and 4154 set the usable label to 可用份额 (usable shares), then fall
		// through to also get layout type 2 and the 赎回份额 label. Page 2506 keeps the 可用资金 label
		// here, but it shows its usable value in the separate usableShareLayout row.
		case 2503: // 基金赎回
		case 4154: // 产品赎回
			usableShare = "可用份额";
		case 2506: // 场内赎回
			LayouType = 2;
			mJinELable = "赎回份额";
			break;

		default:
			break;
		}

		// 基金代码
		fundcodeLayout = newMultyLinearLayout(
				Pub.getDrawabelID(getContext(),
						"tzt_tablegroupcellheader"), 1);
		fundcodeTextView = newTextView("基金代码", LayoutParams.MATCH_PARENT,
				record.m_nMainFont, LayoutParams.WRAP_CONTENT, 0);

		fundcodeTextView.setPadding(0, 0, 3 * m_nBorderPadding, 0);

		fundcodeEditText = newEditText("", LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		SetDefalutKeyMode(true, fundcodeEditText);

		fundcodeEditText
				.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		if (!Pub.IsStringEmpty(stockCode))
			fundcodeEditText.setText(stockCode);

		SetTextChanged(fundcodeEditText);
		fundcodeEditText.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ScrollWhenFocus(fundcodeEditText);
				RefreshLayout();
				return false;
			}
		});
		fundcodeLayout.addView(fundcodeTextView);
		fundcodeLayout.addView(fundcodeEditText);

		// 交易账号
		m_AccountLayout = newMultyLinearLayout(
				Pub.getDrawabelID(getContext(),
						"tzt_tablegroupcellcenter"), 0);

		m_AccountTextView = newTextView(
				"点击选择帐号",
				Pub.getDrawabelID(getContext(), "tzt_querystock_srk"),
				record.m_nMainFont, LayoutParams.FILL_PARENT,
				8);
		// Tapping the account row opens the picker from pAccountClickListener, built from column 0
		// of m_aAccountList.
		m_AccountTextView.setOnClickListener(pAccountClickListener);

		m_AccountNameTextView = new TextView(Rc.m_pActivity);
		m_AccountNameTextView.setLayoutParams(new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		m_AccountNameTextView.setText("股东账号 ");
		m_AccountNameTextView.setPadding(0, 0, 3 * m_nBorderPadding, 0);
		m_AccountNameTextView.setTextSize(record.m_nMainFont);
		m_AccountLayout.addView(m_AccountNameTextView);
		m_AccountLayout.addView(m_AccountTextView);

		// 认购金额/份额
		fundcodeRenGouLayout = newMultyLinearLayout(
				Pub.getDrawabelID(getContext(),
						"tzt_tablegroupcellcenter"), 0);
		fundcodeRenGouTextView = newTextView(mJinELable,
				LayoutParams.MATCH_PARENT, record.m_nMainFont,
				LayoutParams.WRAP_CONTENT, 0);
		fundcodeRenGouTextView.setText(mJinELable);
		fundcodeRenGouTextView.setPadding(0, 0, 3 * m_nBorderPadding, 0);
		fundcodeRenGouEditText = newEditText("", LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		fundcodeRenGouEditText.setInputType(InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_NUMBER_FLAG_DECIMAL);
		fundcodeRenGouEditText.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ScrollWhenFocus(fundcodeRenGouEditText);
				return false;
			}
		});

		fundcodeRenGouLayout.addView(fundcodeRenGouTextView);
		fundcodeRenGouLayout.addView(fundcodeRenGouEditText);

		// 赎回标记
		m_RedeemTypeLayout = newLinearLayout(
				Pub.getDrawabelID(getContext(),
						"tzt_tablegroupcellcenter"), 0);

		m_RedeemTypeLayout.setOrientation(LinearLayout.HORIZONTAL);
		m_RedeemTypeLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		m_RedeemTypeTextView = newTextView("赎回标记",
				LayoutParams.MATCH_PARENT, record.m_nMainFont,
				LayoutParams.WRAP_CONTENT, 0);
		m_RedeemTypeTextView.setPadding(0, 0, 3 * m_nBorderPadding, 0);
		m_RedeemTypeSpinner = newSpinner("");
		// Each spinner setup resets the shared m_nSelectIndex1 to 0. All three spinners are built
		// here, so the index starts at 0 whichever page is shown.
		SetRedeemTypeSpinner();

		// All three spinners store their position in m_nSelectIndex1. At most one of them is added
		// on any page, so the field holds the choice of the one shown.
		m_RedeemTypeSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						m_nSelectIndex1 = position;

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
		m_RedeemTypeLayout.addView(m_RedeemTypeTextView);
		m_RedeemTypeLayout.addView(m_RedeemTypeSpinner);

		// 基金名称
		fundcodeNameLayout = newMultyLinearLayout(
				Pub.getDrawabelID(getContext(),
						"tzt_tablegroupcellcenter"), 0);

		fundcodeNameLayout.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		fundcodeNameLayout.setOrientation(LinearLayout.HORIZONTAL);
		fundcodeNameLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

		fundcodeNameTextView = newTextView("基金名称", LayoutParams.MATCH_PARENT,
				record.m_nMainFont, LayoutParams.WRAP_CONTENT, 0);
		fundcodeNameTextView.setPadding(0, 0, 3 * m_nBorderPadding, 0);
		fundcodeNameVauleTextView = new TextView(Rc.m_pActivity);
		fundcodeNameVauleTextView.setTextSize(record.m_nMainFont);

		fundcodeNameLayout.addView(fundcodeNameTextView);
		fundcodeNameLayout.addView(fundcodeNameVauleTextView);

		// 基金状态
		fundcodeStatusLayout = newMultyLinearLayout(
				Pub.getDrawabelID(getContext(),
						"tzt_tablegroupcellcenter"), 0);

		fundcodeStatusLayout.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		fundcodeStatusLayout.setOrientation(LinearLayout.HORIZONTAL);
		fundcodeStatusLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

		fundcodeStatusTextView = newTextView("基金状态", LayoutParams.MATCH_PARENT,
				record.m_nMainFont, LayoutParams.WRAP_CONTENT, 0);
		fundcodeStatusTextView.setPadding(0, 0, 3 * m_nBorderPadding, 0);
		fundcodeStatusVauleTextView = new TextView(Rc.m_pActivity);
		fundcodeStatusVauleTextView.setTextSize(record.m_nMainFont);

		fundcodeStatusLayout.addView(fundcodeStatusTextView);
		fundcodeStatusLayout.addView(fundcodeStatusVauleTextView);

		// 可用资金/份额
		usableMoneyLayout = newMultyLinearLayout(
				Pub.getDrawabelID(getContext(),
						"tzt_tablegroupcellcenter"), LayouType);
		usableMoneyLayout.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		usableMoneyLayout.setOrientation(LinearLayout.HORIZONTAL);
		usableMoneyLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		usableMoneyTextView = newTextView(usableShare,
				LayoutParams.MATCH_PARENT, record.m_nMainFont,
				LayoutParams.WRAP_CONTENT, 0);
		usableMoneyTextView.setPadding(0, 0, 3 * m_nBorderPadding, 0);
		usableMoneyValueTextView = new TextView(Rc.m_pActivity);
		usableMoneyValueTextView.setTextSize(record.m_nMainFont);
		usableMoneyLayout.addView(usableMoneyTextView);
		usableMoneyLayout.addView(usableMoneyValueTextView);

		// 基金净值
		fundcodeJinZhiLayout = newMultyLinearLayout(
				Pub.getDrawabelID(getContext(),
						"tzt_tablegroupcellcenter"), 2);

		fundcodeJinZhiLayout.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		fundcodeJinZhiLayout.setOrientation(LinearLayout.HORIZONTAL);
		fundcodeJinZhiLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

		fundcodeJinZhiTextView = newTextView("基金净值", LayoutParams.MATCH_PARENT,
				record.m_nMainFont, LayoutParams.WRAP_CONTENT, 0);
		fundcodeJinZhiTextView.setPadding(0, 0, 3 * m_nBorderPadding, 0);
		fundcodeJinZhiValueTextView = new TextView(Rc.m_pActivity);
		fundcodeJinZhiValueTextView.setTextSize(record.m_nMainFont);

		fundcodeJinZhiLayout.addView(fundcodeJinZhiTextView);
		fundcodeJinZhiLayout.addView(fundcodeJinZhiValueTextView);

		// 基金价格
		fundcodeJiaGuLayout = newMultyLinearLayout(
				Pub.getDrawabelID(getContext(),
						"tzt_tablegroupcellcenter"), 2);

		fundcodeJiaGuLayout.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		fundcodeJiaGuLayout.setOrientation(LinearLayout.HORIZONTAL);
		fundcodeJiaGuLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

		fundcodeJiaGeTextView = newTextView("基金价格", LayoutParams.MATCH_PARENT,
				record.m_nMainFont, LayoutParams.WRAP_CONTENT, 0);
		fundcodeJiaGeTextView.setPadding(0, 0, 3 * m_nBorderPadding, 0);
		fundcodeJiaGeValueTextView = new TextView(Rc.m_pActivity);
		fundcodeJiaGeValueTextView.setTextSize(record.m_nMainFont);

		fundcodeJiaGuLayout.addView(fundcodeJiaGeTextView);
		fundcodeJiaGuLayout.addView(fundcodeJiaGeValueTextView);

		// 开户类型选择
		m_SelKaiHuTypeLayout = newLinearLayout(
				Pub.getDrawabelID(getContext(),
						"tzt_tablegroupcellcenter"), 0);

		m_SelKaiHuTypeLayout.setOrientation(LinearLayout.HORIZONTAL);
		m_SelKaiHuTypeLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		m_SelKaiHuTypeTextView = newTextView("开户类别", LayoutParams.MATCH_PARENT,
				record.m_nMainFont, LayoutParams.WRAP_CONTENT, 0);
		m_SelKaiHuTypeTextView.setPadding(0, 0, 3 * m_nBorderPadding, 0);
		m_SelKaiHuTypeSpinner = newSpinner("");

		SetSelKaiHuTypeSpinner();

		m_SelKaiHuTypeSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						m_nSelectIndex1 = position;

						// Position 1 (新增账户) shows the new-account field and position 0 hides it.
						// GoToFundTrade reads newAccount only when position 1 is chosen.
						if (m_nSelectIndex1 == 1) {
							m_newAccountLayout.setVisibility(View.VISIBLE);
						} else {
							m_newAccountLayout.setVisibility(View.GONE);
						}

						RefreshLayout();
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
		m_SelKaiHuTypeLayout.addView(m_SelKaiHuTypeTextView);
		m_SelKaiHuTypeLayout.addView(m_SelKaiHuTypeSpinner);

		// 分红类型
		m_fenHongLayout = newMultyLinearLayout(
				Pub.getDrawabelID(getContext(),
						"tzt_tablegroupcellcenter"), 0);

		m_fenHongLayout.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		m_fenHongLayout.setOrientation(LinearLayout.HORIZONTAL);
		m_fenHongLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

		m_fenHongLableTextView = newTextView("分红方式", LayoutParams.MATCH_PARENT,
				record.m_nMainFont, LayoutParams.WRAP_CONTENT, 0);
		m_fenHongLableTextView.setPadding(0, 0, 3 * m_nBorderPadding, 0);
		m_fenHongSpinner = newSpinner("");

		setFenHongSpinner();
		m_fenHongSpinner.setSelection(m_nSelectIndex1);
		m_fenHongSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				m_nSelectIndex1 = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		m_fenHongLayout.addView(m_fenHongLableTextView);
		m_fenHongLayout.addView(m_fenHongSpinner);

		// 当前设置
		m_dangQianLayout = newMultyLinearLayout(
				Pub.getDrawabelID(getContext(),
						"tzt_tablegroupcellcenter"), 2);

		m_dangQianLayout.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		m_dangQianLayout.setOrientation(LinearLayout.HORIZONTAL);
		m_dangQianLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

		m_DangQianLableTextView = newTextView("当前设置", LayoutParams.MATCH_PARENT,
				record.m_nMainFont, LayoutParams.WRAP_CONTENT, 0);
		m_DangQianLableTextView.setPadding(0, 0, 3 * m_nBorderPadding, 0);
		m_DangQianValueTextView = new TextView(Rc.m_pActivity);
		m_DangQianValueTextView.setTextSize(record.m_nMainFont);
		m_DangQianValueTextView.setText(dangQianSet);

		m_dangQianLayout.addView(m_DangQianLableTextView);
		m_dangQianLayout.addView(m_DangQianValueTextView);

		// 可用份额
		usableShareLayout = newMultyLinearLayout(
				Pub.getDrawabelID(getContext(),
						"tzt_tablegroupcellcenter"), 2);

		usableShareLayout.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		usableShareLayout.setOrientation(LinearLayout.HORIZONTAL);
		usableShareLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

		usableShareTextView = newTextView("可用份额", LayoutParams.MATCH_PARENT,
				record.m_nMainFont, LayoutParams.WRAP_CONTENT, 0);
		usableShareTextView.setPadding(0, 0, 3 * m_nBorderPadding, 0);
		usableShareValueTextView = new TextView(Rc.m_pActivity);
		usableShareValueTextView.setTextSize(record.m_nMainFont);

		usableShareLayout.addView(usableShareTextView);
		usableShareLayout.addView(usableShareValueTextView);

		// 公司代码
		m_companyNumLayout = newMultyLinearLayout(
				Pub.getDrawabelID(getContext(),
						"tzt_tablegroupcellheader"), 1);

		m_companyNumLableTextView = newTextView("公司代码",
				LayoutParams.MATCH_PARENT, record.m_nMainFont,
				LayoutParams.WRAP_CONTENT, 0);
		m_companyNumLableTextView.setPadding(0, 0, 3 * m_nBorderPadding, 0);
		m_companyNumValueTextView = new TextView(Rc.m_pActivity);
		m_companyNumValueTextView.setTextSize(record.m_nMainFont);
		m_companyNumLayout.addView(m_companyNumLableTextView);
		m_companyNumLayout.addView(m_companyNumValueTextView);

		// 基金公司
		m_companyLayout = newMultyLinearLayout(
				Pub.getDrawabelID(getContext(),
						"tzt_tablegroupcellheader"), 1);

		m_companyLableTextView = newTextView("基金公司",
				LayoutParams.MATCH_PARENT, record.m_nMainFont,
				LayoutParams.WRAP_CONTENT, 0);
		m_companyLableTextView.setPadding(0, 0, 3 * m_nBorderPadding, 0);
		m_companyValueTextView = new TextView(Rc.m_pActivity);
		m_companyValueTextView.setTextSize(record.m_nMainFont);
		m_companyLayout.addView(m_companyLableTextView);
		m_companyLayout.addView(m_companyValueTextView);

		// 新增账号
		m_newAccountLayout = newMultyLinearLayout(
				Pub.getDrawabelID(getContext(),
						"tzt_tablegroupcellcenter"), 2);

		m_newAccountLableTextView = newTextView("新增帐号",
				LayoutParams.MATCH_PARENT, record.m_nMainFont,
				LayoutParams.WRAP_CONTENT, 0);
		m_newAccountLableTextView.setPadding(0, 0, 3 * m_nBorderPadding, 0);
		m_newAccountValueEditText = newEditText("", LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		m_newAccountValueEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
		m_newAccountLayout.addView(m_newAccountLableTextView);
		m_newAccountLayout.addView(m_newAccountValueEditText);

		// 注释
		m_shuoMinLayout = newMultyLinearLayout(
				Pub.getDrawabelID(getContext(),
						"tzt_tablegroupcellcenter"), 2);

		m_shuoMinTextView = new TextView(Rc.m_pActivity);
		m_shuoMinTextView.setLayoutParams(new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		m_shuoMinTextView.setTextSize(record.m_nMainFont);
		m_shuoMinTextView.setTextColor(0xffffb400);
		m_shuoMinTextView
				.setText("注：若您已经在该机构登记过帐户，请输入该帐户；若未在该机构登记，则请忽略此项。");

		m_shuoMinLayout.addView(m_shuoMinTextView);

		switch (pageInfo.m_nPageType) {
		case 2501:
		case 2502:
		case 2503:
		case 4152: // 产品认购
		case 4153: // 产品申购
		case 4154: // 产品赎回
			addView(fundcodeLayout); // 基金代码
			addView(fundcodeRenGouLayout);// 认购金额/份额
			// Only fund redemption 2503 gets the redeem-type row; product redemption 4154 shares
			// the rest of the list without it.
			if (pageInfo.m_nPageType == 2503) {
				addView(m_RedeemTypeLayout); // 赎回标记
			}
			addView(fundcodeNameLayout); // 基金名称
			addView(fundcodeStatusLayout); // 基金状态
			addView(usableMoneyLayout); // 可用资金/份额
			addView(fundcodeJinZhiLayout); // 基金净值

			break;

		case 2504:
			addView(fundcodeLayout); // 基金代码
			addView(m_AccountLayout); // 交易账号
			addView(fundcodeRenGouLayout);// 认购金额/份额
			addView(fundcodeNameLayout); // 基金名称
			addView(usableMoneyLayout); // 可用资金/份额
			addView(fundcodeJiaGuLayout); // 基金价格

			break;
		case 2505:
			addView(fundcodeLayout); // 基金代码
			addView(m_AccountLayout); // 交易账号
			addView(fundcodeRenGouLayout);// 认购金额/份额
			addView(fundcodeNameLayout); // 基金名称
			addView(usableMoneyLayout); // 可用资金/份额

			break;
		case 2506:
			addView(fundcodeLayout); // 基金代码
			addView(m_AccountLayout); // 交易账号
			addView(fundcodeRenGouLayout);// 认购金额/份额
			addView(fundcodeNameLayout); // 基金名称
			addView(usableShareLayout); // 可用份额
			break;

		case 2516: // 分红设置
		case 4160: // 分红设置
			addView(fundcodeLayout); // 基金代码
			addView(m_fenHongLayout); // 分红方式
			addView(m_dangQianLayout); // 当前设置
			fundcodeNameVauleTextView.setText(company);
			addView(fundcodeNameLayout);

			// On the first refresh, doDealAfterGetData clears this focus and disables the field
			// again for both dividend pages.
			if (fundcodeEditText != null && pageInfo.m_nPageType != 2516) {
				if (fundcodeEditText != null) {

					fundcodeEditText.setFocusableInTouchMode(true);
					fundcodeEditText.requestFocus();
					InputMethodManager inputManager = (InputMethodManager) fundcodeEditText
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					inputManager.toggleSoftInput(0,
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}

			break;

		case 2527:
			m_companyValueTextView.setText(company);
			addView(m_companyLayout);
			addView(m_SelKaiHuTypeLayout);
			addView(m_newAccountLayout);

			// The new-account row starts hidden to match spinner position 0; the spinner listener
			// shows it again.
			m_newAccountLayout.setVisibility(View.GONE);

			break;

		default:
			break;
		}

	}

	/**
	 * On page 2516, a new code comes with a new company, setting and company number, so all of
	 * them are re-read and the form is rebuilt. On other pages the code is put in the field, and
	 * the field's watcher starts the lookup when it is a complete new code.
	 */
	@Override
	public void SetReqStockCode() {

		if (pageInfo.m_nPageType == 2516) { // 分红设置
			stockCode = Pub.GetParam("PARAM_STOCKCODE", true);
			company = Pub.GetParam("PARAM_ACCOUNT_COMPANY", true);
			dangQianSet = Pub.GetParam("PARAM_INFOSTRING", true);
			companyNum = Pub.GetParam("PARAM_ACCOUNT_DEPART", true);
			m_SuccStockCode = stockCode;
			onInit();

		} else if (fundcodeEditText != null) {
			fundcodeEditText.setText(Pub.GetParam("PARAM_STOCKCODE", true));
		}
	}

	@Override
	public void onInit() {

		// Rebuilding starts from an empty layout, so a second call, as from SetReqStockCode,
		// replaces every row instead of adding a second set.
		removeAllViews();

		// The top title label is created only on non-phone configurations; on a phone the field
		// keeps its earlier value.
		if (!Rc.cfg.IsPhone) {
			m_TopLabelTextView = newTopTextView(pageInfo.m_sTitle);
		}
		if (m_TopLabelTextView != null)
			addView(m_TopLabelTextView);

		switch (pageInfo.m_nPageType) {
		case 2501:
		case 2502:
		case 2503:
		case 2504:
		case 2505:
		case 2506:
		case 2516: // 分红设置
		case 2527:
		case 4152: // 产品认购
		case 4153: // 产品申购
		case 4154: // 产品赎回
		case 4160: // 分红设置
			drawFundCodeTrade();
			break;

		case 2517: // 基金转换
			drawFundZhuanHuan();
			break;

		default:
			break;
		}

		setToolBar();
	}

	// 初始化分红类型下拉框
	private void setFenHongSpinner() {

		// GoToFundTrade reads this list by m_nSelectIndex1 for the confirmation text, and the same
		// index is sent as FHTYPE.
		m_nSelectIndex1 = 0;
		m_aFenHongXZ = new ArrayList<String>();
		m_aFenHongXZ.add("份额分红");
		m_aFenHongXZ.add("现金分红");

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				Rc.m_pActivity, android.R.layout.simple_spinner_item,
				m_aFenHongXZ);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		m_fenHongSpinner.setAdapter(adapter);
		m_fenHongSpinner.setSelection(0);
	}

	// 初始化赎回标记下拉框
	private void SetRedeemTypeSpinner() {

		// Positions 0 (取消) and 1 (顺延) are sent as Continue in the redemption body.
		m_nSelectIndex1 = 0;
		m_aRedeemType = new ArrayList<String>();
		m_aRedeemType.add("取消");
		m_aRedeemType.add("顺延");

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				Rc.m_pActivity, android.R.layout.simple_spinner_item,
				m_aRedeemType);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		m_RedeemTypeSpinner.setAdapter(adapter);
		m_RedeemTypeSpinner.setSelection(0);
	}

	// 初始化开户类型下拉框
	private void SetSelKaiHuTypeSpinner() {

		// Position 1 shows the new-account field and turns on the newAccount check in
		// GoToFundTrade.
		m_nSelectIndex1 = 0;
		m_aSelKaiHuType = new ArrayList<String>();
		m_aSelKaiHuType.add("新开账户");
		m_aSelKaiHuType.add("新增账户");

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				Rc.m_pActivity, android.R.layout.simple_spinner_item,
				m_aSelKaiHuType);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		m_SelKaiHuTypeSpinner.setAdapter(adapter);
		m_SelKaiHuTypeSpinner.setSelection(0);
	}

	/**
	 * Shows column 0 of row nSel as the current account, and copies column 2 of row
	 * m_nSelectIndex1 into n_sMaxCount. With no list, both are cleared. The rows need at least
	 * three columns.
	 */
	public void setCurAccount(int nSel) {

		if (m_aAccountList != null && m_aAccountList != null) {
			m_AccountTextView.setText(m_aAccountList[nSel][0]);
			n_sMaxCount = m_aAccountList[m_nSelectIndex1][2];
		} else {
			m_AccountTextView.setText("");
			n_sMaxCount = "";
		}
		RefreshLayout();
	}

	
	/**
	 * Records a complete new in-code as stockCode2. On pages that need the filter, a code that
	 * Pub.IsFundCode rejects gets a warning; otherwise the keyboard closes. stockCode2 is stored
	 * before the check, so retyping the same rejected code does not warn again.
	 */
	public void SetTextChanged2(final tztEditText  edittext)
	{
		edittext.addTextChangedListener(new TextWatcher() {		
			
		
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{
				if (edittext==m_zhuanRuFundcodeEditText)
				{
					String stockString = edittext.getText().toString();
					if (stockString.length() >= 6 && !stockString.equals(stockCode2))
					{					
						stockCode2 = stockString;
						if(Pub.IsNeedFilterQuest(pageInfo.m_nPageType) && !Pub.IsFundCode(edittext.getText().toString(),false))
							startDialog(941, "提示信息", "请输入正确的紫金理财产品代码!", 1);
								else
									record.CloseSysKeyBoard();
					} 
				}				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) 
			{
			}
			
			@Override
			public void afterTextChanged(Editable v) 
			{
			}
		});
	}	
	
	/**
	 * Watches the fund code field. A complete alphanumeric code that differs from stockCode
	 * becomes stockCode; unless the filter check rejects it, createReq then runs in the background
	 * and the keyboard closes. Example: typing "12345" does nothing, and the sixth character gives
	 * "123456" and starts the lookup. A 6-character entry with other characters gets the 请输入正确的代码
	 * warning.
	 */
	@Override
	public void SetTextChanged(final tztEditText edittext) {
		edittext.addTextChangedListener(new TextWatcher() {		
			
		
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
					if (edittext==fundcodeEditText)
					{
						String code = edittext.getText().toString();
						if (Pub.IsNumLetter(code)) 
						{
							// Comparing with stockCode stops a second lookup when
							// doDealAfterGetData writes stockCode back into this field.
							if (code.length() >= 6 && !code.equals(stockCode)) 
							{
								if(edittext.getId()==fundcodeEditText.getId())
								{
									stockCode = code;
									if(Pub.IsNeedFilterQuest(pageInfo.m_nPageType) && !Pub.IsFundCode(edittext.getText().toString(),false))
										startDialog(941, "提示信息", "请输入正确的紫金理财产品代码!", 1);
									else
									{								
										createReq(true);
										record.CloseSysKeyBoard();
									}
								}
							}						
						}else if(code.length()>=6)
						   startDialog(941, "提示信息", "请输入正确的代码!", 1);
					}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable v) {
			}
		});
	}	
	
	/**
	 * A tap copies the view's nonempty text into m_priceEditText and redraws; while that field is
	 * null, the tap does nothing.
	 */
	protected void SetPriceByTextViewClick(final TextView pTextView) {
		pTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String strCode = pTextView.getText().toString();
				if (m_priceEditText != null && !Pub.IsStringEmpty(strCode)) {
					m_priceEditText.setText(strCode);
					RefreshLayout();
				}
			}
		});
	}

	/**
	 * Same as above, but for the count field m_countEditText.
	 */
	protected void SetVolumeByTextViewClick(final TextView pTextView) {
		pTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String strCode = pTextView.getText().toString();
				if (m_countEditText != null && !Pub.IsStringEmpty(strCode)) {
					m_countEditText.setText(strCode);
					RefreshLayout();
				}
			}
		});
	}

	/**
	 * Re-sends the fund lookup 145 in the background for any of the nine trade pages that has a
	 * code. Unlike createReq, this also uses 145 for exchange pages 2504-2506 instead of the
	 * account query 150.
	 */
	public void DoQuery() {
		m_bHaveSending = true;
		Req req = null;

		switch (pageInfo.m_nPageType) {
		case 2501: // 基金认购
		case 2502: // 基金申购
		case 2503: // 基金赎回
		case 2504:// 场内认购
		case 2505:// 场内申购
		case 2506:// 场内赎回
		case 4152: // 产品认购
		case 4153: // 产品申购
		case 4154: // 产品赎回
			if (!Pub.IsStringEmpty(stockCode))
				req = new Req(145, 1, this);
			break;

		default:
			break;
		}

		if (req != null) {
			req.IsBg = true;
			req.sendData();
		}
	}

	// 基金交易
	public void GoToFundTrade() {

		// Checks the form, then asks for confirmation. Each failed check shows dialog 941, which
		// DealDialogAction ignores, and returns. On every page except 2527, the code in the field
		// must equal m_SuccStockCode, so an edited code that was not looked up again is refused.
		switch (pageInfo.m_nPageType) {
		case 2527: // 基金开户
			break;

		default:
			stockCode = fundcodeEditText.getText().toString();
			if (Pub.IsStringEmpty(m_SuccStockCode)
					|| !m_SuccStockCode.equals(stockCode)) { // 代码发生变化

				startDialog(941, "提示信息", "基金代码信息查询错误!",
						3);
				return;
			}
			break;

		}

		String RenGouMoney = "";
		if (fundcodeRenGouEditText != null) {
			RenGouMoney = fundcodeRenGouEditText.getText().toString();
		}

		String msg = "基金代码:"
				+ ((fundcodeEditText != null) ? fundcodeEditText.getText()
						.toString() : "") + "\r\n" + "基金名称:"
				+ ((fundcodeNameVauleTextView != null) ? fundcodeNameVauleTextView
						.getText().toString() : "")
				+ "\r\n" + mJinELable + ":" + RenGouMoney + "\r\n"
				+ "是否同意发出该笔委托?";

		switch (pageInfo.m_nPageType) {
		case 2501: // 基金认购
		case 2502: // 基金申购
		case 2504:// 场内认购
		case 2505:// 场内申购
		case 4152: // 产品认购
		case 4153: // 产品申购
			// Amounts must pass Pub.IsFloatFormat. The error names the page's label; for example,
			// purchase pages show 请输入申购金额.
			if (!Pub.IsFloatFormat(RenGouMoney, true)) {
				startDialog(941, "提示信息", "请输入" + mJinELable,
						3);
				return;
			}

			break;

		case 2503: // 基金赎回
		case 2506:// 场内赎回
		case 4154: // 产品赎回

			if (!Pub.IsFloatFormat(RenGouMoney, true)) {
				startDialog(941, "提示信息", "请输入" + mJinELable,
						3);
				return;
			}

			break;
		case 2516: // 分红设置
	    case 4160: // 分红设置
			// The dividend confirmation names the chosen mode from m_aFenHongXZ at
			// m_nSelectIndex1.
			msg = "基金代码: " + stockCode + "\r\n" + "基金名称: " + company
					+ "\r\n" + "分红方式: " + m_aFenHongXZ.get(m_nSelectIndex1)
					+ "\r\n";

			if (!Pub.IsNumLetter(stockCode)) {
				startDialog(941, "提示信息", "请输入基金代码",
						3);
				return;
			}

			break;

		case 2517: // 基金转换
			msg = "转出代码: " + stockCode + "\r\n" + "转入代码: " + stockCode2
					+ "\r\n" + "转出份额: " + RenGouMoney + "\r\n";

			if (!Pub.IsNumLetter(stockCode2)) {
				startDialog(941, "提示信息", "请输入转入代码",
						3);
				return;
			}

			if (!Pub.IsFloatFormat(RenGouMoney, true)) {
				startDialog(941, "提示信息", "请输入转换份额",
						3);

				return;
			}

			break;
		case 2527: // 基金开户
			// Account opening needs the company number from PARAM_ACCOUNT_DEPART. With 新增账户
			// chosen, the typed account must be nonempty and alphanumeric, and it is added to the
			// message.
			msg = "基金代码: " + companyNum + "\r\n" + "基金名称: " + company + "\r\n";

			if (companyNum.equals("")) {
				startDialog(941, "提示信息", "基金公司代码不能为空",
						3);

				return;
			}

			if (m_nSelectIndex1 == 1 && m_newAccountValueEditText != null) { // 新增基金账号
				newAccount = m_newAccountValueEditText.getText().toString();

				if (Pub.IsStringEmpty(newAccount)
						|| !Pub.IsNumLetter(newAccount)) {
					startDialog(941, "提示信息", "新增基金账号有误",
							3);

					return;
				}

				msg += "新增账号: " + newAccount + "\r\n";
			}

			break;

		}
		
		// On pages that need the product filter, the code field is checked again here, whatever
		// the watcher did earlier.
		if(Pub.IsNeedFilterQuest(pageInfo.m_nPageType))
		{
			String zjCodeStr = fundcodeEditText.getText().toString();
			if(!Pub.IsFundCode(zjCodeStr,false))
			{
				startDialog(941, "提示信息", "请输入正确的紫金理财产品代码!", 3);
				return;
			}
		}

		// Subscribe, purchase and redeem send the company code of row 1 of the fund query's reply.
		if ((pageInfo.m_nPageType == 2501 || pageInfo.m_nPageType == 2502 || pageInfo.m_nPageType == 2503
				|| pageInfo.m_nPageType == 4152 || pageInfo.m_nPageType == 4153 || pageInfo.m_nPageType == 4154)
				&& (dealinfo == null || dealinfo.length < 2 || companyIndex < 0 || companyIndex >= dealinfo[1].length)) {
			startDialog(941, "提示信息", "基金代码信息查询错误!", 3);
			return;
		}

		// An empty amount leaves price as it was; a nonempty amount becomes the value the trade
		// body sends.
		if (!Pub.IsStringEmpty(RenGouMoney)) {
			price = RenGouMoney;
		}

		
		// The dialog's action is the page type. DealDialogAction sends the trade when the dialog
		// comes back with key code 23.
		startDialog(pageInfo.m_nPageType, "", msg, 0);

	}

	/**
	 * Toolbar action 1104 starts the trade checks and 1109 the lookup; other actions go to the
	 * base class.
	 */
	@Override
	public void onbtnClicked(Button button) {

		switch (button.m_nAcrion) {

		case 1104: {// 交易
			GoToFundTrade();
			break;
		}
		case 1109: {// 查询

			DoQuery();
			break;
		}
		default:
			super.onbtnClicked(button);
			break;
		}

	}

	/**
	 * Opens account picker 936, listing column 0 of each row. It does nothing while a request is
	 * pending, or before the account reply has filled m_aAccountList.
	 */
	OnClickListener pAccountClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			if (m_bHaveSending || m_aAccountList == null)
				return;
			String[] pArray = new String[m_aAccountList.length];
			for (int i = 0; i < m_aAccountList.length; i++) {
				pArray[i] = m_aAccountList[i][0];
			}
			new MyDialog(Rc.m_pActivity, m_pLayoutBase,
					936, "选择账号", pArray);
			resetDialog();
		}
	};

	/**
	 * Maps the page to its trade action and sends it in the foreground; for example, 2502 and 4153
	 * map to 139, and 2506 maps to 148. setData builds the body and getFundTrade handles the
	 * reply.
	 */
	public void FundTrade() {
		m_bHaveSending = true;

		Req req = null;
		switch (pageInfo.m_nPageType) {
		case 2501: // 基金认购
		case 4152: // 产品认购
			req = new Req(144, 1, this);
			break;
		case 2502: // 基金申购
		case 4153: // 产品申购
			req = new Req(139, 1, this);

			break;
		case 2503: // 基金赎回
		case 4154: // 产品赎回
			req = new Req(140, 1, this);

			break;

		case 2504:// 场内认购
			req = new Req(146, 1, this);
			break;
		case 2505:// 场内申购
			req = new Req(147, 1, this);

			break;
		case 2506:// 场内赎回
			req = new Req(148, 1, this);
			break;

		case 2516: // 分红设置
		case 4160: // 分红设置
			req = new Req(142, 1, this);
			break;

		case 2517: // 基金转换
			req = new Req(143, 1, this);
			break;

		case 2527: // 基金开户
			req = new Req(153, 1, this);
			break;

		default:
			break;
		}
		if (req != null) {
			req.IsBg = false;
			req.sendData();
		}
	}

	/**
	 * Only a dialog closed with key code 23, with an action other than 941, can trade. Even then
	 * the action must be one of the page types, which GoToFundTrade uses as the confirmation's
	 * action.
	 */
	@Override
	public void DealDialogAction(int nAction, int nKeyCode) {

		if (nAction != 941 && nKeyCode == 23) {
			switch (nAction) {
			case 2501: // 基金认购
			case 2502: // 基金申购
			case 2503: // 基金赎回
			case 2504: // 场内认购
			case 2505: // 场内申购
			case 2506: // 场内赎回
			case 2516: // 分红设置
			case 2517: // 基金转换
			case 2527: // 基金开户
			case 4152: // 产品认购
			case 4153: // 产品申购
			case 4154: // 产品赎回
			case 4160: // 分红设置
				FundTrade();
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Copies the shared fields into the views for the page. Lookup pages show row 1 of dealinfo
	 * when it is set. Exchange pages update only once an account list exists. Dividend pages lock
	 * the code field on the first refresh. Account opening shows newAccount.
	 */
	@Override
	public void doDealAfterGetData(int nAction) {

		switch (pageInfo.m_nPageType) {
		case 2501:
		case 2502:
		case 2503:
		case 4152: // 产品认购
		case 4153: // 产品申购
		case 4154: // 产品赎回
		{
			if (dealinfo != null) {

				String strData;

				// A reply with only its header row, or without an index (-1), shows the field empty.
				if (dealinfo.length < 2 || stocknameIndex < 0 || stocknameIndex >= dealinfo[1].length) {
					strData = "";
				} else {
					strData = dealinfo[1][stocknameIndex];
				}
				fundcodeNameVauleTextView.setText(strData);

				if (dealinfo.length < 2 || fundStateIndex < 0 || fundStateIndex >= dealinfo[1].length) {
					strData = "";
				} else {
					strData = dealinfo[1][fundStateIndex];
				}

				fundcodeStatusVauleTextView.setText(strData);

				usableMoneyValueTextView.setText(usablePrice);

				if (dealinfo.length < 2 || priceIndex < 0 || priceIndex >= dealinfo[1].length) {
					strData = "";
				} else {
					strData = dealinfo[1][priceIndex];
				}
				fundcodeJinZhiValueTextView.setText(strData);

			} else {

				// With dealinfo null, as ClearTradeData leaves it, the fund fields are blanked.
				// stockCode and price are written back into the input fields, so after
				// ClearTradeData sets them to "", both inputs become empty.
				fundcodeNameVauleTextView.setText("");
				fundcodeStatusVauleTextView.setText("");
				fundcodeJinZhiValueTextView.setText("");

				usableMoneyValueTextView.setText(usablePrice);

				fundcodeEditText.setText(stockCode);
				fundcodeRenGouEditText.setText(price);
			}
			break;
		}

		case 2504:
		case 2505:
		case 2506: {// 场内认购 申购 赎回
			if (m_aAccountList != null) {
				setCurAccount(m_nSelectIndex1);

				fundcodeNameVauleTextView.setText(company);

				usableMoneyValueTextView.setText(usablePrice);
				// 2506 shows the usable shares (from 137) in its own row, not in the usable money row
				usableShareValueTextView.setText(usablePrice);

				fundcodeJiaGeValueTextView.setText(price);

				fundcodeEditText.setText(stockCode);
				// The amount field is emptied on each refresh of these pages, including the one
				// after the background usable query.
				fundcodeRenGouEditText.setText("");
			}
			break;
		}
		case 2516: // 分红设置
		case 4160: // 分红设置
			// The first refresh unfocuses and disables the code field and clears bFirst, which
			// also stops createReq from refreshing this page again.
			if(bFirst){
				if (fundcodeEditText != null) {
					fundcodeEditText.clearFocus();
					record.CloseSysKeyBoard();
					fundcodeEditText.setEnabled(false); // 分红设置不可修改代码
				}
				bFirst=false;
			}		
			break;

		case 2526:
		case 2527: // 基金开户
			// Page 2526 shares this branch. The field shows newAccount, which ClearTradeData
			// empties after an account-opening reply.
			m_newAccountValueEditText.setText(newAccount);

			break;

		default:
			break;
		}
	}

	/**
	 * On lookup and exchange pages, drops the fund grid and empties code, amount, usable value,
	 * company and max count. On account opening, empties newAccount. m_aAccountList and
	 * m_SuccStockCode are kept. Then it passes a Req carrying the page type to dealAfterGetData,
	 * the same step getData takes after a reply, and drops any exception.
	 */
	public void ClearTradeData() {

		switch (pageInfo.m_nPageType) {
		case 2501:
		case 2502:
		case 2503:
		case 2504:
		case 2505:
		case 2506:
		case 4152: // 产品认购
		case 4153: // 产品申购
		case 4154: // 产品赎回
		{
			dealinfo = null;
			price = "";
			stockCode = "";
			usablePrice = "";
			company = "";
			n_sMaxCount = "";
			break;
		}
		case 2527: {// 基金开户
			newAccount = "";
			break;
		}

		default:
			break;
		}
		try {
			dealAfterGetData(new Req(pageInfo.m_nPageType, 0, null));
		} catch (Exception e) {

		}
	}

	/**
	 * An empty error text shows nothing. For an error with errorNo below 0, trade actions first
	 * clear the form, and then the error goes to dialog 938. Errors with errorNo 0 or above go to
	 * showErrorMessage. The sendData call runs first whenever a request was pending.
	 */
	@Override
	public void SetReqErrorMsg(String error, int nErrorType, Req req) {

		if (m_bHaveSending) {
			sendData(false, true, 100);
		}
		if (!Pub.IsStringEmpty(error)) {
			if (req.errorNo < 0) {

				switch (req.action) {
				case 139:
				case 140:
				case 142:
				case 143:
				case 144:
				case 146:
				case 147:
				case 148:
				case 153:
					ClearTradeData();
					break;

				default:
					break;
				}

				startDialog(938, "", error, 3);
			} else
				showErrorMessage(error, nErrorType);
		}
	}

	@Override
	public void SetReqDwRect(String[][] DwRect, int select, int index) {

	}
}
