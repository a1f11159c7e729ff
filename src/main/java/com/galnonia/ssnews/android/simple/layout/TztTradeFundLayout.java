/*
 * Runs one fund trading page (subscribe, purchase, redeem, exchange, dividend setting or account
 * opening, off or on the exchange), picked by pageInfo.m_nPageType. A tapped or typed control goes
 * through DoThingWithViewTag, which stores the control's tag in m_sReqTypeWithViewTag and calls
 * createReq. createReq turns that tag into an action number, setData builds that action's packet,
 * and getData parses the reply into shared fields such as m_AyDealInfo, m_AyCanDoFundCodeList and
 * m_sUsablePrice; doDealAfterGetData then copies those fields into the labels. The order button
 * runs GoToFundTrade, which checks the inputs and opens a confirm dialog; when the user confirms,
 * DealDialogAction calls FundTrade to send the order action.
 */
package com.galnonia.ssnews.android.simple.layout;

import android.app.Activity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.app.Req;
import com.galnonia.ssnews.android.simple.app.TradeInterface;
import com.galnonia.ssnews.android.simple.base.Button;
import com.galnonia.ssnews.android.simple.base.CRect;
import com.galnonia.ssnews.android.simple.base.LayoutBase;
import com.galnonia.ssnews.android.simple.base.MyDialog;
import com.galnonia.ssnews.android.simple.tool.TStream;
import com.galnonia.ssnews.android.simple.tool.TztLog;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * pageInfo.m_nPageType is set in the constructor, and almost every method branches on it to pick
 * view tags, action numbers and prompt texts.
 */
public class TztTradeFundLayout extends LayoutBase implements TradeInterface {
	// 股东帐号列表
	private String[][] m_AyAccountList;
	// 获取某些值在2实体串或者4实体串中的对应index
	public int m_nStockIndex = -1, m_nAccountIndex = -1, m_nContractIndex = -1, m_nCancelIndex = -1;
	/**
	 * Column positions of the fund name, state, net value, company code and company name in reply
	 * rows. DealIndex fills them from the reply, and -1 means the reply has no such column;
	 * doDealAfterGetData then leaves that label blank.
	 */
	public int m_nStockNameIndex = -1, m_nFundStateIndex = -1, m_nPriceIndex = -1, m_nCompanyIndex = -1, m_nCompanyNameIndex = -1;
	// 当前基金代码、基金名称
	public String m_sCurFundCode = "", m_sCurFundName = "", m_sCurFundCodeZhuanHuan = "";
	// 当前价格、基金公司、基金公司名称
	private String m_sCurPrice = "";
	/**
	 * m_sCurCompany is set from PARAM_ACCOUNT_COMPANY or from the dividend and account name labels
	 * through DoThingWithViewTag. m_sCurComnpanName is only filled from the company-name column of
	 * a fund query reply.
	 */
	public String m_sCurCompany = "", m_sCurComnpanName = "";
	// 可用金额
	private String m_sUsablePrice = "";
	// 当前基金公司代码
	public String m_sCurCompanyNum = "";
	// 当前分红方式
	private String m_sCurDangQianSet = "";
	// 请求时对应的控件tag
	public String m_sReqTypeWithViewTag = "";
	// 当前可做的基金列表中 当前选中的基金索引
	public int m_nSelCanDoFundCodeIndex = -1;
	// 可做的基金代码列表
	public LinkedList<String> m_AyCanDoFundCodeList = new LinkedList<String>();
	// 当前选定的分红类型
	private int m_nSelFenHongTypeIndex = -1;
	// 分红类型
	private ArrayList<String> m_AyFenHongType = new ArrayList<String>();
	// 当前分红方式
	private ArrayList<String> m_AyFenHongCurSet = new ArrayList<String>();
	// 开户的基金公司代码
	private LinkedList<String> m_AyKaiHuComPanyCode = new LinkedList<String>();
	// 请求时的接口数据
	public String[][] m_AyDealInfo;
	/**
	 * Created only when Rc.cfg.IsPhone is false; on phones it stays null and onInit adds no top
	 * label.
	 */
	private TextView m_TopLabelTextView;

	/**
	 * Order matters here: setTitle reads m_nPageType, which must be set first, and onInit uses the
	 * title that setTitle stored. onInit also builds the views that every later lookup by tag
	 * depends on.
	 */
	public TztTradeFundLayout(Activity pActivity, View pParentView, int nPageType, CRect pBodyRect) {
		super(pActivity, pParentView, pBodyRect, nPageType, true);
		setGravity(Gravity.LEFT);
		pageInfo.m_nPageType = nPageType;
		setTitle();
		onInit();
	}

	@Override
	public void createReq(boolean IsBg) {
		// Marks a request as in flight; SetReqErrorMsg checks this flag before it calls
		// sendData(false, true, 100).
		m_bHaveSending = true;
		Req req = null;
		// The tag of the control that asked picks the action. List labels (kerengou, kefenhong,
		// kezhuanhuan, jjgsname) fetch the selectable funds or companies, and code fields fetch
		// one fund's details. For example, tag tradefund_shengou_jjcode with code 000001 sends
		// 145, and with an empty code it sends nothing.
		if (m_sReqTypeWithViewTag.equals("tradefund_rengou_kerengou")) {
			req = new Req(664, 1, this);
		} else if (m_sReqTypeWithViewTag.equals("tradefund_rengou_jjcode")) {
			// A code lookup is skipped while no fund code is known. req then stays null and
			// nothing goes out.
			if ((!Pub.IsStringEmpty(m_sCurFundCode))) {
				req = new Req(145, 1, this);
			}
		} else if (m_sReqTypeWithViewTag.equals("tradefund_shengou_kerengou")) {
			req = new Req(665, 1, this);
		} else if (m_sReqTypeWithViewTag.equals("tradefund_shengou_jjcode")) {
			if ((!Pub.IsStringEmpty(m_sCurFundCode))) {
				req = new Req(145, 1, this);
			}
		} else if (m_sReqTypeWithViewTag.equals("tradefund_shuhui_kerengou")) {
			// The redeem, dividend and exchange lists all use action 137, whose reply
			// getQueryEntrust parses; the page type then decides what extra column it keeps.
			req = new Req(137, 1, this);
		} else if (m_sReqTypeWithViewTag.equals("tradefund_shuhui_jjcode")) {
			if ((!Pub.IsStringEmpty(m_sCurFundCode))) {
				// The redeem code lookup uses 666 instead of 145, and its reply also carries
				// StockNum, which is shown as the redeemable amount.
				req = new Req(666, 1, this);
			}
		} else if (m_sReqTypeWithViewTag.equals("tradefund_kaihu_jjgsname")) {
			req = new Req(154, 1, this);
		} else if (m_sReqTypeWithViewTag.equals("tradefund_fenhong_kefenhong")) {
			req = new Req(137, 1, this);
		} else if (m_sReqTypeWithViewTag.equals("tradefund_zhuanhuan_kezhuanhuan")) {
			req = new Req(137, 1, this);
		} else {
			// On-exchange code fields use 150, whose reply getStockAccount reads for the fund
			// name, the price and the shareholder accounts.
			if (m_sReqTypeWithViewTag.equals("tradefundin_rengou_jjcode")) {
				if ((!Pub.IsStringEmpty(m_sCurFundCode))) {
					req = new Req(150, 1, this);
				}
			} else if (m_sReqTypeWithViewTag.equals("tradefundin_shengou_jjcode")) {
				if ((!Pub.IsStringEmpty(m_sCurFundCode))) {
					req = new Req(150, 1, this);
				}
			} else if (m_sReqTypeWithViewTag.equals("tradefundin_shuhui_jjcode")) {
				if ((!Pub.IsStringEmpty(m_sCurFundCode))) {
					req = new Req(150, 1, this);
				}
			}
		}

		// Any tag not listed, including the empty one that FundTrade leaves behind, keeps req
		// null, so no request is sent.
		if (null != req) {
			req.IsBg = IsBg;
			req.sendData();
		}
	}

	@Override
	public synchronized void getData(Req req) throws Exception {
		// The method is synchronized on this layout, so two replies never parse into the shared
		// fields at the same time. Every order action (139, 140, 142-144, 146-148 and 153) ends in
		// getFundTrade.
		switch (req.action) {
		case 132:
			getQuery(req);
			break;
		case 666:
			getQueryFundShuHui(req);
			break;
		case 137:
			getQueryEntrust(req);
			break;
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
		case 151:
			getStockAccount(req);
			break;
		case 154:
			getFundKaiHuSearch(req);
			break;
		case 153:
			getFundTrade(req);
			break;
		case 664:
		case 665:
			getQueryCanDoFund(req);
			break;
		default:
			// An action this page does not handle returns before any post-processing, so no field
			// or view changes.
			return;
		}
		// Post-processing runs after parsing so that it sees the new fields. A failure in initData
		// is caught and logged, so repaint still runs.
		dealAfterGetData(req);
		try {
			initData();
		} catch (Exception e) {
			System.out.println("initData Error");
			e.printStackTrace();
		}
		this.repaint();
	}

	// 可开户基金查询应答
	private boolean getFundKaiHuSearch(Req req) throws Exception {
		// Reply to 154, the list of companies for account opening. Each usable row puts its name
		// (jjgsmc, default column 1) in m_AyCanDoFundCodeList and its code (jjgsdm, default column
		// 0) in m_AyKaiHuComPanyCode. The two lists are parallel, so the same index picks a
		// matching name and code.
		int nMaxCount = req.GetInt2013("MaxCount");
		if (nMaxCount > 0) {
			String tempString = req.GetString2013(true, "Grid");
			if (!(Pub.IsStringEmpty(tempString))) {
				String[][] pDealData = req.parseDealInfo(tempString, nMaxCount);
				if (pDealData != null && pDealData.length > 0) {
					// Both lists are cleared together to keep them aligned, and the selection
					// resets to the first entry.
					m_AyCanDoFundCodeList.clear();
					m_AyKaiHuComPanyCode.clear();
					m_nSelCanDoFundCodeIndex = 0;
					// 公司代码
					int nJJGSDMIndex = req.GetIndex2013("jjgsdm", 0);
					// 公司名称
					int nJJGSMCIndex = req.GetIndex2013("jjgsmc", 1);
					for (int i = 0; i < pDealData.length; i++) {
						String[] pTempData = pDealData[i];
						if (pTempData != null && pTempData.length > 0 && nJJGSDMIndex >= 0
								&& nJJGSDMIndex < pTempData.length && nJJGSMCIndex >= 0
								&& nJJGSMCIndex < pTempData.length) {

							String sJJGSDMStr = pTempData[nJJGSDMIndex];
							String sJJGSMCStr = pTempData[nJJGSMCIndex];

							if (Pub.IsStringEmpty(sJJGSDMStr) || Pub.IsStringEmpty(sJJGSMCStr)) {
								sJJGSDMStr = "";
							}
							// A row whose code or name contains one of the two status phrases is a
							// status line, not a record, and is dropped.
							if (sJJGSDMStr.indexOf("处理成功") < 0 && sJJGSDMStr.indexOf("查无记录") < 0
									&& sJJGSMCStr.indexOf("处理成功") < 0 && sJJGSMCStr.indexOf("查无记录") < 0) {
								m_AyCanDoFundCodeList.add(sJJGSMCStr);
								m_AyKaiHuComPanyCode.add(sJJGSDMStr);
							}
						}
					}
					// An empty result shows notice dialog 941, for example when every row was a
					// status line. The old lists have already been cleared by then.
					if (null == m_AyCanDoFundCodeList || m_AyCanDoFundCodeList.size() <= 0) {
						String strMsg = "查无可开户基金记录!";
						startDialog(941, "提示信息", strMsg, 3);
					}
				}
			}
		}
		return true;
	}

	/**
	 * Handles every order reply. The inputs are cleared first, then the reply's error text is
	 * shown in dialog 941, or a default success text when that text is empty. DealDialogAction
	 * does nothing when 941 closes.
	 */
	private void getFundTrade(Req req) throws Exception {
		ClearTradeData();
		if (Pub.IsStringEmpty(req.errorMsg)) {
			req.errorMsg = "操作成功！";
		}
		startDialog(941, "提示信息", req.errorMsg, 1);
	}

	/**
	 * Reply to 666, the redeem code lookup. StockNum (default "0.000") becomes the usable figure,
	 * and the grid goes into m_AyDealInfo together with its column indices.
	 */
	private boolean getQueryFundShuHui(Req req) throws Exception {
		String tempString;
		int num, dealnum;
		String strStockNum = req.GetString2013(false, "StockNum");
		if (strStockNum == null) {
			strStockNum = "0.000";
		}
		// 可用仓位
		m_sUsablePrice = strStockNum;
		num = req.GetInt2013("MaxCount");
		if (num > 0) {
			tempString = req.GetString2013(true, "Grid");
			if (!Pub.IsStringEmpty(tempString)) {
				// Parses one more row than MaxCount, so MaxCount 1 gives 2. doDealAfterGetData
				// reads the fund from row 1 and needs at least two rows.
				dealnum = num + 1;
				m_AyDealInfo = req.parseDealInfo(tempString, dealnum);
				if (m_AyDealInfo != null && m_AyDealInfo.length > 0) {
					DealIndex(req);
				}
			}
		}
		return true;
	}

	/**
	 * Reply to 664 and 665. Builds list entries of the form "(code)name", so code 000001 with name
	 * ABC gives "(000001)ABC"; setCanDoFundData and doDealAfterGetData later split the code back
	 * out from between the brackets.
	 */
	private boolean getQueryCanDoFund(Req req) throws Exception {
		int nMaxCount = req.GetInt2013("MaxCount");
		if (nMaxCount > 0) {
			String tempString = req.GetString2013(true, "Grid");
			if (!(Pub.IsStringEmpty(tempString))) {
				String[][] pDealData = req.parseDealInfo(tempString, nMaxCount);
				if (pDealData != null && pDealData.length > 0) {
					m_AyCanDoFundCodeList.clear();
					m_nSelCanDoFundCodeIndex = 0;
					// 基金代码索引
					int nJJDMIndex = req.GetIndex2013("jjdmindex", -1);
					// 基金名称索引
					int nJJMCIndex = req.GetIndex2013("jjmcindex", -1);
					// Both indices default to -1, so a reply without jjdmindex or jjmcindex adds
					// no entries and leads to the empty-list notice.
					for (int i = 0; i < pDealData.length; i++) {
						String[] pTempData = pDealData[i];
						if (pTempData != null && pTempData.length > 0 && nJJDMIndex >= 0
								&& nJJDMIndex < pTempData.length && nJJMCIndex >= 0 && nJJMCIndex < pTempData.length) {

							String sJJDMStr = pTempData[nJJDMIndex];

							// An empty code gives an empty entry, which passes the status filter
							// below and is still added.
							if (Pub.IsStringEmpty(sJJDMStr)) {
								sJJDMStr = "";
							} else {
								sJJDMStr = "(" + sJJDMStr + ")" + pTempData[nJJMCIndex];
							}
							if (sJJDMStr.indexOf("处理成功") < 0 && sJJDMStr.indexOf("查无记录") < 0) {
								m_AyCanDoFundCodeList.add(sJJDMStr);
							}
						}
					}
					// The notice wording depends on the page: 2501 names subscription, 2502 names
					// purchase, and any other page gets a generic text.
					if (null == m_AyCanDoFundCodeList || m_AyCanDoFundCodeList.size() <= 0) {
						String strMsg = "查无基金记录!";
						if (pageInfo.m_nPageType == 2501) {
							strMsg = "查无可认购基金";
						} else if (pageInfo.m_nPageType == 2502) {
							strMsg = "查无可申购基金";
						}
						startDialog(941, "提示信息", strMsg, 3);
					}
				}
			}
		}
		return true;
	}

	// 请求可做基金列表应答
	private boolean getQueryEntrust(Req req) throws Exception {
		// Reply to 137, used for the redeem, dividend and exchange lists. Four leading fields are
		// read and ignored, then the grid is turned into "(code)name" entries. On the dividend
		// page (2516) each row that passes the bounds check also appends its currentset column to
		// m_AyFenHongCurSet, which setCanDoFundData reads by the selected index.
		String tempString;
		int num, dealnum;
		req.GetNoUse();
		req.GetNoUse();
		req.GetNoUse();
		req.GetNoUse();

		num = req.GetInt2013("MaxCount");
		if (num > 0) {
			tempString = req.GetString2013(true, "Grid");
			if (tempString != null) {
				dealnum = num + 1;
				String[][] dealinfo = req.parseDealInfo(tempString, dealnum);
				// Needs at least two rows, because the column bounds for every row are checked
				// against the length of row 1.
				if (null != dealinfo && dealinfo.length > 1) {
					// 获取索引值
					int jjdmindex = req.GetIndex2013("jjdmindex", -1);
					int currentsetIndex = req.GetIndex2013("currentset", -1);
					int jjmcindex = req.GetIndex2013("jjmcindex", -1);
					String[] strListData;
					m_AyCanDoFundCodeList.clear();
					m_AyFenHongCurSet.clear();
					for (int i = 0; i < dealinfo.length; i++) {
						strListData = dealinfo[i];
						if (strListData != null && jjdmindex >= 0 && jjdmindex < dealinfo[1].length && jjmcindex >= 0
								&& jjmcindex < dealinfo[1].length) {
							String strCode = strListData[jjdmindex];
							if (Pub.IsStringEmpty(strCode)) {
								strCode = "";
							} else {
								// 基金名称
								strCode = "(" + strCode + ")" + strListData[jjmcindex];
							}
							// Unlike getQueryCanDoFund, rows with an empty code are not added
							// here.
							if (!(Pub.IsStringEmpty(strCode))) {
								if (strCode.indexOf("处理成功") < 0 && strCode.indexOf("查无记录") < 0) {
									m_AyCanDoFundCodeList.add(strCode);
								}
							}
							// 可分红基金
							if (pageInfo.m_nPageType == 2516) {
								if (currentsetIndex >= 0 && currentsetIndex < dealinfo[i].length) {
									m_AyFenHongCurSet.add(dealinfo[i][currentsetIndex]);
								}
							}
						}
					}
					// The notice names the list by page: 2516 dividend, 2503 redeem, 2517
					// exchange; other pages get the generic fund-info wording.
					if (null == m_AyCanDoFundCodeList || m_AyCanDoFundCodeList.size() <= 0) {
						String strMsg = "基金信息";
						if (pageInfo.m_nPageType == 2516) {
							strMsg = "可分红基金";
						} else if (pageInfo.m_nPageType == 2503) {
							strMsg = "可赎回基金";
						} else if (pageInfo.m_nPageType == 2517) {
							strMsg = "可转换基金";
						}
						startDialog(941, "提示信息", "查无" + strMsg, 3);
					}
				}
			}
		}
		return true;
	}

	/**
	 * Reply to 132. It takes the usable amount from the currency rows of the grid and leaves
	 * m_sUsablePrice unchanged when no row matches.
	 */
	private boolean getQuery(Req req) throws Exception {
		String tempString;
		int num, dealnum;
		num = req.GetInt2013("MaxCount");
		if (num > 0) {
			tempString = req.GetString2013(true, "Grid");
			if (tempString != null) {
				// The row count comes from the number of '\n' characters in the grid, not from
				// MaxCount; for example, three lines that each end in a newline count as 3.
				dealnum = Req.CharCount(tempString, '\n');
				String dealinfo[][] = req.parseDealInfo(tempString, dealnum);
				int usableindex = req.GetIndex2013("usableindex", -1);
				int currencyindex = req.GetIndex2013("currencyindex", -1);
				for (int i = 0; i < dealinfo.length; i++) {
					// A reply without "currencyindex" (fallback -1) matches no row; only rows in
					// "人民币" update the usable amount, and the last matching row wins.
					if (currencyindex >= 0 && currencyindex < dealinfo[0].length && dealinfo[i][currencyindex].equals("人民币")) {
						if (usableindex >= 0 && usableindex < dealinfo[0].length)
							m_sUsablePrice = dealinfo[i][usableindex];
					}
				}
			}
		}
		return true;
	}

	/**
	 * Reply to 150 and 151 on the on-exchange pages. It reads the fund name (Title, empty when
	 * missing), the code and the price, then the shareholder-account grid, whose column 1 fills
	 * the selectable list. After that, BankVolume becomes the usable amount. The fields are read
	 * in a fixed order, with unused ones skipped through GetNoUse.
	 */
	private boolean getStockAccount(Req req) throws Exception {
		req.GetNoUse();
		String tempString = req.GetString2013(true, "Title");
		if (null != tempString) {
			m_sCurFundName = tempString;
		} else {
			m_sCurFundName = "";
		}
		// 基金代码
		tempString = req.GetString2013(false, "StockCode");
		if (null != tempString) {
			m_sCurFundCode = tempString;
		}
		tempString = req.GetString2013(false, "Price");
		if (null != tempString) {
			m_sCurPrice = tempString;
		}
		req.GetNoUse();

		int nMaxCount = req.GetInt2013("MaxCount");
		if (nMaxCount > 0) {
			tempString = req.GetString2013(true, "Grid");
			if (null != tempString) {
				// The row count here is the number of '\r' characters in the grid text.
				nMaxCount = Req.CharCount(tempString, '\r');
				m_AyAccountList = req.parseDealInfo(tempString, nMaxCount);
				if (null != m_AyAccountList && m_AyAccountList.length > 0) {
					m_AyCanDoFundCodeList.clear();
					m_nSelCanDoFundCodeIndex = 0;
					String strData[];
					for (int i = 0; i < m_AyAccountList.length; ++i) {
						strData = m_AyAccountList[i];
						if (null != strData && strData.length > 0) {
							String strValue = strData[1];// 股东帐号
							if (null == strValue) {
								strValue = "";
							}
							m_AyCanDoFundCodeList.add(strValue);
						}
					}
				}
				req.GetString2013(false, "CommBatchEntrustInfo");
				req.GetString2013(false, "BankMoney");
				req.GetString2013(false, "StockKind");
				String strBankVolume = req.GetString2013(false, "BankVolume");
				// 可用金额
				m_sUsablePrice = strBankVolume;
				// A null or empty BankVolume is stored as an empty string, so the label is blanked
				// rather than set to null.
				if (Pub.IsStringEmpty(m_sUsablePrice)) {
					m_sUsablePrice = "";
				}
			}
		}
		return true;
	}

	/**
	 * Reply to 145. It reads four row indices, parses the grid (row count from '\r'), refreshes
	 * the column indices through DealIndex and stores Usable (default "0.000") as the usable
	 * amount. DealIndex sets m_nStockIndex again from jjdmindex, so that value replaces the
	 * StockIndex read here.
	 */
	private boolean getQueryFunds(Req req) throws Exception {
		String tempString;
		int num, dealnum;
		m_nStockIndex = req.GetInt2013("StockIndex");
		m_nAccountIndex = req.GetInt2013("AccountIndex");
		m_nContractIndex = req.GetInt2013("ContactIndex");
		m_nCancelIndex = req.GetInt2013("DrawIndex");

		num = req.GetInt2013("MaxCount");
		if (num > 0) {
			tempString = req.GetString2013(true, "Grid");
			if (tempString != null) {
				dealnum = Req.CharCount(tempString, '\r');
				m_AyDealInfo = req.parseDealInfo(tempString, dealnum);
				int nDealSize = 0;
				if (null != m_AyDealInfo && m_AyDealInfo.length >= 2) {
					nDealSize = m_AyDealInfo[0].length;
				}
				DealIndex(req);
				// 可用金额
				String strKeYongZiJin = req.GetString2013(false, "Usable");
				if (strKeYongZiJin == null) {
					strKeYongZiJin = "0.000";
				}
				m_sUsablePrice = strKeYongZiJin;
			}
		}
		return true;
	}

	// 处理返回数据中需要使用到的数据索引
	private void DealIndex(Req req) throws Exception {
		// 获取某些值在2实体串或者4实体串中的对应index
		m_nStockNameIndex = req.GetIndex2013("jjmcindex", -1);
		// Each index falls back to -1 when the reply lacks its key. doDealAfterGetData checks
		// every index against row 1 before reading, and GoToFundTrade checks m_nCompanyIndex
		// before an order can be built.
		m_nFundStateIndex = req.GetIndex2013("jjstateindex", -1);
		m_nPriceIndex = req.GetIndex2013("priceindex", -1);
		// Order packets 139, 140 and 144 take the company code from row 1 at this index.
		m_nCompanyIndex = req.GetIndex2013("jjgsdm", -1);
		m_nStockIndex = req.GetIndex2013("jjdmindex", -1);
		m_nCompanyNameIndex = req.GetIndex2013("jjgsmc", -1);
	}

	@Override
	public byte[] setData(Req req) throws Exception {
		// Builds the outgoing packet for each action; any action not listed returns null. 666
		// shares setQueryFunds with 145, and 154 shares setDataQuery with 137.
		switch (req.action) {
		case 132:
			return setQuery(req);
		case 137:
			return setDataQuery(req);
		case 139:
		case 144:
			return setFundTrade(req);
		case 140:
			return setFundTrade(req);
		// 选择分红方式
		case 142:
		case 143:
		case 153:
			return setJJFHTypeChange(req);
		case 145:
			return setQueryFunds(req);
		case 150:
		case 151:
			return setStockAccount(req);
		case 664:
		case 665:
			return setQueryCanDoFund(req);
		case 146:
		case 147:
		case 148:
			return setFundTrade(req);
		case 666:
			return setQueryFunds(req);
		case 154:
			return setDataQuery(req);
		}
		return null;
	}

	/**
	 * Asks for up to 1000 rows starting at position 1. A write error is logged, and the packet
	 * written so far is still returned.
	 */
	public byte[] setDataQuery(Req req) throws Exception {
		TStream tstream = TStream.GetPacketStream();
		try {
			req.addFunction(tstream);
			TStream.WriteFieldUTF(tstream, "StartPos", "1");
			TStream.WriteFieldUTF(tstream, "MaxCount", "1000");
		} catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return tstream.toByteArray();
	}

	/**
	 * Same as setDataQuery, except that paging starts at position 0 and errors are only printed.
	 */
	public byte[] setQuery(Req req) throws Exception {
		TStream tstream = TStream.GetPacketStream();
		try {
			req.addFunction(tstream);
			TStream.WriteFieldUTF(tstream, "StartPos", "0");
			TStream.WriteFieldUTF(tstream, "MaxCount", "1000");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tstream.toByteArray();
	}

	/**
	 * Builds the dividend (142), exchange (143) and account-opening (153) packets from the current
	 * fields.
	 */
	private byte[] setJJFHTypeChange(Req req) throws Exception {
		TStream tstream = TStream.GetPacketStream();
		try {
			req.addFunction(tstream);
			// No case breaks before the end of 153. So 142 writes its own fields plus those of 143
			// and 153, 143 writes its fields plus 153's, and 153 writes only the company code.
			switch (req.action) {
			// 分红方式，继续执行后面的分支
			case 142: {
				if (Rc.m_bProtocol2013) {
					TStream.WriteFieldUTF(tstream, "JJDJGSDM", m_sCurCompany);
					TStream.WriteFieldUTF(tstream, "FUNDCODE", m_sCurFundCode);
					// FHTYPE is the spinner position as text, so choosing the second dividend type
					// sends "1".
					TStream.WriteFieldUTF(tstream, "FHTYPE", m_nSelFenHongTypeIndex + "");
				} else {
					// When Rc.m_bProtocol2013 is false, all fields are packed into one Hsstring
					// value made of CRLF-separated key=value lines, for example
					// "\r\nJJDJGSDM=...\r\nFUNDCODE=...\r\nFHTYPE=0\r\n".
					String data = "\r\nJJDJGSDM=" + m_sCurCompany + "\r\nFUNDCODE=" + m_sCurFundCode + "\r\nFHTYPE="
							+ m_nSelFenHongTypeIndex + "\r\n";
					TStream.WriteFieldUTF(tstream, "Hsstring", data);
				}
			}
			// 基金转换，继续执行后面的分支
			case 143: {
				if (Rc.m_bProtocol2013) {
					TStream.WriteFieldUTF(tstream, "OFUNDCODE", m_sCurFundCode);
					TStream.WriteFieldUTF(tstream, "IFUNDCODE", m_sCurFundCodeZhuanHuan);
					// Volume carries m_sCurPrice, which GoToFundTrade took from the exchange share
					// field.
					TStream.WriteFieldUTF(tstream, "Volume", "" + m_sCurPrice);

				} else {
					String data = "\r\nOFUNDCODE=" + m_sCurFundCode + "\r\nIFUNDCODE=" + m_sCurFundCodeZhuanHuan + "\r\nVolume=" + m_sCurPrice
							+ "\r\n";
					TStream.WriteFieldUTF(tstream, "Hsstring", data);
				}
			}
			// 基金开户
			case 153: {
				if (Rc.m_bProtocol2013) {
					TStream.WriteFieldUTF(tstream, "JJDJGSDM", m_sCurCompanyNum);
				} else {
					// In the packed form, every key except JJDJGSDM is sent empty.
					String data = "\r\nJJGDXM=\r\nJJGDLB=\r\nJJSEX=\r\nJJYZBM=\r\nJJADDRESS=\r\nJJTELPHONE=\r\nJJDJGSDM="
							+ m_sCurCompanyNum + "\r\nJJTADM=\r\n";
					TStream.WriteFieldUTF(tstream, "Hsstring", data);
				}
			}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tstream.toByteArray();
	}

	/**
	 * Sends empty JJDJGSDM and FUNDCODE values and asks for up to 1000 rows starting at position
	 * 1.
	 */
	public byte[] setQueryCanDoFund(Req req) throws Exception {
		TStream tstream = TStream.GetPacketStream();
		try {
			req.addFunction(tstream);
			TStream.WriteFieldUTF(tstream, "JJDJGSDM", "");
			TStream.WriteFieldUTF(tstream, "FUNDCODE", "");
			TStream.WriteFieldUTF(tstream, "StartPos", "1");
			TStream.WriteFieldUTF(tstream, "MaxCount", "1000");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tstream.toByteArray();
	}

	/**
	 * Writes Price and Direction "B" for every order action before the fields for that action.
	 * 146, 147 and 148 reach this method but match no case, so they carry only those two fields.
	 */
	private byte[] setFundTrade(Req req) throws Exception {
		TStream tstream = TStream.GetPacketStream();
		try {
			req.addFunction(tstream);
			TStream.WriteFieldUTF(tstream, "Price", m_sCurPrice);
			TStream.WriteFieldUTF(tstream, "Direction", "B");
			switch (req.action) {
			// 基金认购
			case 144: {
				if (Rc.m_bProtocol2013) {
					TStream.WriteFieldUTF(tstream, "FUNDCODE", m_sCurFundCode);
					// Row 1 of m_AyDealInfo must already hold the fund details, and
					// m_nCompanyIndex must be valid; GoToFundTrade checks both before the order.
					TStream.WriteFieldUTF(tstream, "JJDJGSDM", m_AyDealInfo[1][m_nCompanyIndex]);
					TStream.WriteFieldUTF(tstream, "MONEY", m_sCurPrice);
				} else {
					String data = "\r\nFUNDCODE=" + m_sCurFundCode + "\r\nJJDJGSDM=" + m_AyDealInfo[1][m_nCompanyIndex]
							+ "\r\n" + "MONEY=" + m_sCurPrice + "\r\n";
					TStream.WriteFieldUTF(tstream, "Hsstring", data);
				}
			}
				break;
			case 139:// 基金申购
			{
				if (Rc.m_bProtocol2013) {
					TStream.WriteFieldUTF(tstream, "FUNDCODE", m_sCurFundCode);
					TStream.WriteFieldUTF(tstream, "JJDJGSDM", m_AyDealInfo[1][m_nCompanyIndex]);
					TStream.WriteFieldUTF(tstream, "MONEY", m_sCurPrice);
				} else {
					String data = "\r\nFUNDCODE=" + m_sCurFundCode + "\r\nJJDJGSDM=" + m_AyDealInfo[1][m_nCompanyIndex]
							+ "\r\n" + "MONEY=" + m_sCurPrice + "\r\n";
					TStream.WriteFieldUTF(tstream, "Hsstring", data);
				}
			}
				break;
			// 基金赎回
			case 140: {
				if (Rc.m_bProtocol2013) {
					TStream.WriteFieldUTF(tstream, "FUNDCODE", m_sCurFundCode);
					TStream.WriteFieldUTF(tstream, "JJDJGSDM", m_AyDealInfo[1][m_nCompanyIndex]);
					TStream.WriteFieldUTF(tstream, "Price", m_sCurPrice);
					// Continue carries m_nSelFenHongTypeIndex. Only the dividend page's setup and
					// its spinner move that value off its starting -1.
					TStream.WriteFieldUTF(tstream, "Continue", m_nSelFenHongTypeIndex + "");
				} else {
					String data = "\r\nFUNDCODE=" + m_sCurFundCode + "\r\nJJDJGSDM=" + m_AyDealInfo[1][m_nCompanyIndex]
							+ "\r\n" + "Price=" + m_sCurPrice + "\r\n" + "Continue=" + m_nSelFenHongTypeIndex + "\r\n";
					TStream.WriteFieldUTF(tstream, "Hsstring", data);
				}
			}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tstream.toByteArray();
	}

	/**
	 * Asks for up to 100 rows of m_sCurFundCode from position 1, using lower-case paging keys.
	 * createReq only sends 150 while that code is non-empty.
	 */
	private byte[] setStockAccount(Req req) throws Exception {
		TStream tstream = TStream.GetPacketStream();
		try {
			req.addFunction(tstream);
			// 开始位置
			TStream.WriteFieldUTF(tstream, "startpos", "1");
			// 最大记录条数
			TStream.WriteFieldUTF(tstream, "maxcount", "100");
			TStream.WriteFieldUTF(tstream, "StockCode", m_sCurFundCode);
			TStream.WriteFieldUTF(tstream, "NeedCheck", "0");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tstream.toByteArray();
	}

	/**
	 * 666 asks for one record of m_sCurFundCode from position 0 with an empty company. 145 asks
	 * for up to 100 rows from 0 and sends the code either as FUNDCODE or inside Hsstring,
	 * depending on Rc.m_bProtocol2013.
	 */
	private byte[] setQueryFunds(Req req) throws Exception {
		TStream tstream = TStream.GetPacketStream();
		try {
			req.addFunction(tstream);
			if (req.action == 666) {
				TStream.WriteFieldUTF(tstream, "JJDJGSDM", "");
				TStream.WriteFieldUTF(tstream, "FUNDCODE", m_sCurFundCode);
				TStream.WriteFieldUTF(tstream, "StartPos", "0");
				TStream.WriteFieldUTF(tstream, "MaxCount", "1");
			} else {
				// 开始位置
				TStream.WriteFieldUTF(tstream, "StartPos", "0");
				// 最大记录条数
				TStream.WriteFieldUTF(tstream, "MaxCount", "100");
				if (Rc.m_bProtocol2013) {
					TStream.WriteFieldUTF(tstream, "FUNDCODE", m_sCurFundCode);
				} else {
					String temp = "\r\n" + "FUNDCODE" + "=" + m_sCurFundCode + "\r\n";
					TStream.WriteFieldUTF(tstream, "Hsstring", temp);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tstream.toByteArray();
	}

	@Override
	public void doDealAfterGetData(int nAction) {
		// Called with a reply's action number. 145 and 666 fill labels from row 1 of m_AyDealInfo,
		// and 150 and 151 fill them from the account grid and fund fields. Any other action, such
		// as a list query, opens the picker that matches m_sReqTypeWithViewTag.
		switch (nAction) {
		// 基金信息
		case 145:
		case 666: {
			// Needs at least two rows because the fund record is row 1; with a shorter reply the
			// labels stay as they were.
			if (m_AyDealInfo != null && m_AyDealInfo.length > 1) {
				// For 666 this is StockNum (the redeemable amount); for 145 it is the Usable
				// amount.
				String strKeYongPriceData = m_sUsablePrice;
				String strJJNameData = "", strFundStateData = "", strJJJZData = "";
				if (m_nStockNameIndex >= 0 && m_nStockNameIndex < m_AyDealInfo[1].length) {
					strJJNameData = m_AyDealInfo[1][m_nStockNameIndex];
				}
				if (m_nFundStateIndex >= 0 && m_nFundStateIndex < m_AyDealInfo[1].length) {
					strFundStateData = m_AyDealInfo[1][m_nFundStateIndex];
				}
				if (m_nPriceIndex >= 0 && m_nPriceIndex < m_AyDealInfo[1].length) {
					strJJJZData = m_AyDealInfo[1][m_nPriceIndex];
				}

				if (m_nCompanyNameIndex >= 0 && m_nCompanyNameIndex < m_AyDealInfo[1].length) {
					m_sCurComnpanName = m_AyDealInfo[1][m_nCompanyNameIndex];
				} else {
					m_sCurComnpanName = "";
				}

				// m_sCurCompanyNum is cleared when the column is missing, so it never keeps the
				// company of a previous fund.
				if (m_nCompanyIndex >= 0 && m_nCompanyIndex < m_AyDealInfo[1].length) {
					m_sCurCompanyNum = m_AyDealInfo[1][m_nCompanyIndex];
				} else {
					m_sCurCompanyNum = "";
				}
				// 先查找是否有这只基金代码，如果有则设置其item
				if (null != m_AyCanDoFundCodeList && m_AyCanDoFundCodeList.size() > 0) {
					// Matches the "(code)name" form built by the list parsers. A match selects
					// that entry, and setCanDoFundData(0) rewrites the list label and the code
					// field but leaves the name label alone.
					int nPos = m_AyCanDoFundCodeList.indexOf("(" + m_sCurFundCode + ")" + strJJNameData);
					if (nPos >= 0) {
						m_nSelCanDoFundCodeIndex = nPos;
						setCanDoFundData(0);
					}
				}
				switch (pageInfo.m_nPageType) {
				// 基金认购
				case 2501: {
					DoThingWithViewTag(findViewWithTag("tradefund_rengou_jjname"), 2, strJJNameData);
					DoThingWithViewTag(findViewWithTag("tradefund_rengou_jjstate"), 2, strFundStateData);
					DoThingWithViewTag(findViewWithTag("tradefund_rengou_keyongjine"), 2, strKeYongPriceData);
					DoThingWithViewTag(findViewWithTag("tradefund_rengou_jjjingzhi"), 2, strJJJZData);
				}
					break;
				// 基金申购
				case 2502: {
					DoThingWithViewTag(findViewWithTag("tradefund_shengou_jjname"), 2, strJJNameData);
					DoThingWithViewTag(findViewWithTag("tradefund_shengou_jjstate"), 2, strFundStateData);
					DoThingWithViewTag(findViewWithTag("tradefund_shengou_keyongjine"), 2, strKeYongPriceData);
					DoThingWithViewTag(findViewWithTag("tradefund_shengou_jjjingzhi"), 2, strJJJZData);
				}
					break;
				// 基金赎回
				case 2503: {
					DoThingWithViewTag(findViewWithTag("tradefund_shuhui_jjname"), 2, strJJNameData);
					DoThingWithViewTag(findViewWithTag("tradefund_shuhui_jjstate"), 2, strFundStateData);
					// The redeem page shows the usable figure in its share label instead of an
					// amount label.
					DoThingWithViewTag(findViewWithTag("tradefund_shuhui_keyongfene"), 2, strKeYongPriceData);
					DoThingWithViewTag(findViewWithTag("tradefund_shuhui_jjjingzhi"), 2, strJJJZData);
				}
					break;
				}
			}
		}
			break;
		case 150:
		case 151: {

			// Shows row 0, column 0 of the account grid as the current account, or a blank when
			// the grid is empty; the selectable list built in getStockAccount uses column 1
			// instead.
			String curAccount = "";
			if (null != m_AyAccountList && m_AyAccountList.length > 0) {
				curAccount = m_AyAccountList[0][0];
			}
			switch (pageInfo.m_nPageType) {
			// 场内认购
			case 2504: {
				DoThingWithViewTag(findViewWithTag("tradefundin_rengou_account"), 2, curAccount);
				DoThingWithViewTag(findViewWithTag("tradefundin_rengou_jjname"), 2, m_sCurFundName);
				DoThingWithViewTag(findViewWithTag("tradefundin_rengou_keyongjine"), 2, m_sUsablePrice);
				DoThingWithViewTag(findViewWithTag("tradefundin_rengou_jjjingzhi"), 2, m_sCurPrice);
			}
				break;
			// 场内申购
			case 2505: {
				DoThingWithViewTag(findViewWithTag("tradefundin_shengou_account"), 2, curAccount);
				DoThingWithViewTag(findViewWithTag("tradefundin_shengou_jjname"), 2, m_sCurFundName);
				DoThingWithViewTag(findViewWithTag("tradefundin_shengou_keyongjine"), 2, m_sUsablePrice);
				DoThingWithViewTag(findViewWithTag("tradefundin_shengou_jjjingzhi"), 2, m_sCurPrice);
			}
				break;
			// 场内赎回
			case 2506: {
				DoThingWithViewTag(findViewWithTag("tradefundin_shuhui_account"), 2, curAccount);
				DoThingWithViewTag(findViewWithTag("tradefundin_shuhui_jjname"), 2, m_sCurFundName);
				DoThingWithViewTag(findViewWithTag("tradefundin_shuhui_keyongjine"), 2, m_sUsablePrice);
				DoThingWithViewTag(findViewWithTag("tradefundin_shuhui_jjjingzhi"), 2, m_sCurPrice);
			}
				break;
			}
			// The reply price is cleared after it is shown, so an order only carries a price that
			// GoToFundTrade takes from the input.
			m_sCurPrice = "";
		}
			break;
		// List replies open a picker titled for the tag that asked for the list; this is where the
		// account-opening list gets its own wording.
		default: {
			if (m_sReqTypeWithViewTag.equals("tradefund_rengou_kerengou")) {
				showDialogWithCanDoFund("可认购基金");
			} else if (m_sReqTypeWithViewTag.equals("tradefund_shengou_kerengou")) {
				showDialogWithCanDoFund("可申购基金");
			} else if (m_sReqTypeWithViewTag.equals("tradefund_shuhui_kerengou")) {
				showDialogWithCanDoFund("可赎回基金");
			} else if (m_sReqTypeWithViewTag.equals("tradefund_kaihu_jjgsname")) {
				showDialogWithCanDoFund("可开户基金");
			} else if (m_sReqTypeWithViewTag.equals("tradefund_fenhong_kefenhong")) {
				showDialogWithCanDoFund("可分红基金");
			} else if (m_sReqTypeWithViewTag.equals("tradefund_zhuanhuan_kezhuanhuan")) {
				showDialogWithCanDoFund("可转换基金");
			}
		}
			break;
		}
	}

	@Override
	public void DealDialogAction(int nAction, int nKeyCode) {
		// 941 is the notice dialog and needs nothing on close. 936 is the picker opened by
		// showDialogWithCanDoFund, and nKeyCode is used as the chosen row index. Otherwise, key
		// code 23 on a confirm dialog whose id is one of these page types sends the order.
		if (nAction == 941) {

		} else if (nAction == 936) {
			m_nSelCanDoFundCodeIndex = nKeyCode;
			// With 1, setCanDoFundData may also rewrite the code or name view next to the list
			// label.
			setCanDoFundData(1);
		} else if (nKeyCode == 23) {
			switch (nAction) {
			case 2501:
			case 2502:
			case 2503:
			case 2504:
			case 2505:
			case 2506:
			case 2516:
			case 2517:
			case 2527:
			case 4152:
			case 4153:
			case 4154:
			case 4160: {
				FundTrade();
				break;

			}
			}
		}
	}

	// 基金交易：认购、申购、赎回、转换、分红、开户
	public void FundTrade() {
		// Clearing the tag means a later createReq, for example from createBackReq, sends nothing
		// until a control sets a tag again.
		m_sReqTypeWithViewTag = "";
		m_bHaveSending = true;
		Req req = null;
		// 4152-4154 share the order actions of 2501-2503, and 4160 shares that of 2516. A page
		// type not listed leaves req null, so nothing is sent.
		switch (pageInfo.m_nPageType) {
		case 2501:
		case 4152: {
			req = new Req(144, 1, this);
		}
			break;
		case 2502:
		case 4153: {
			req = new Req(139, 1, this);
		}
			break;
		case 2503:
		case 4154: {
			req = new Req(140, 1, this);
		}
			break;
		case 2516:
		case 4160: {
			req = new Req(142, 1, this);
		}
			break;
		case 2517: {
			req = new Req(143, 1, this);
		}
			break;
		case 2527: {
			req = new Req(153, 1, this);
		}
			break;
		// 场内认购
		case 2504:
			req = new Req(146, 1, this);
			break;
		// 场内申购
		case 2505:
			req = new Req(147, 1, this);
			break;
		// 场内赎回
		case 2506:
			req = new Req(148, 1, this);
			break;
		}
		if (null != req) {
			req.IsBg = false;
			req.sendData();
		}
	}

	/**
	 * Shows the entry at m_nSelCanDoFundCodeIndex. For "(code)name" entries, the list label gets
	 * the whole entry and codeView gets the code. The dividend page splits the entry across its
	 * code and name labels and returns early. On-exchange pages have no codeView, so only their
	 * account label changes.
	 */
	public void setCanDoFundData(int nAllChange) {

		View canDoView = null;
		View codeView = null;
		switch (pageInfo.m_nPageType) {
		// 基金认购
		case 2501: {
			canDoView = findViewWithTag("tradefund_rengou_kerengou");
			codeView = findViewWithTag("tradefund_rengou_jjcode");
		}
			break;
		// 基金申购
		case 2502: {
			canDoView = findViewWithTag("tradefund_shengou_kerengou");
			codeView = findViewWithTag("tradefund_shengou_jjcode");
		}
			break;
		// 基金赎回
		case 2503: {
			canDoView = findViewWithTag("tradefund_shuhui_kerengou");
			codeView = findViewWithTag("tradefund_shuhui_jjcode");
		}
			break;
		// 场内认购
		case 2504: {
			canDoView = findViewWithTag("tradefundin_rengou_account");
			// Forcing -1 stops the later name step; codeView stays null, and DoThingWithViewTag
			// ignores a null view.
			nAllChange = -1;
		}
			break;
		// 场内申购
		case 2505: {
			canDoView = findViewWithTag("tradefundin_shengou_account");
			nAllChange = -1;
		}
			break;
		// 场内赎回
		case 2506: {
			canDoView = findViewWithTag("tradefundin_shuhui_account");
			nAllChange = -1;
		}
			break;
		// 基金分红
		case 2516: {
			canDoView = findViewWithTag("tradefund_fenhong_kefenhong");
			codeView = findViewWithTag("tradefund_fenhong_jjname");
			// 分红方式
			if (null != m_AyFenHongCurSet && m_AyFenHongCurSet.size() > 0) {
				// Reads the current dividend setting at the same index as the selected fund and
				// shows it in the current-setting label.
				String strData = m_AyFenHongCurSet.get(m_nSelCanDoFundCodeIndex);
				if (null == strData)
					strData = "";
				m_sCurDangQianSet = strData;
				DoThingWithViewTag(findViewWithTag("tradefund_fenhong_jjcurrendset"), 2, m_sCurDangQianSet);
			}

			if (null != canDoView && canDoView instanceof TextView) {
				if (null != m_AyCanDoFundCodeList && m_AyCanDoFundCodeList.size() > 0) {
					String strData = m_AyCanDoFundCodeList.get(m_nSelCanDoFundCodeIndex);
					if (null == strData)
						strData = "";
					// For example, "(000001)ABC" puts 000001 in the code label and ABC in the name
					// label; through DoThingWithViewTag these also become m_sCurFundCode and
					// m_sCurCompany. An entry without brackets goes whole into both labels.
					if (strData.indexOf("(") == 0 && strData.indexOf(")") > 0) {
						DoThingWithViewTag(canDoView, 2, strData.substring(strData.indexOf("(") + 1, strData.indexOf(")")));
					} else {
						DoThingWithViewTag(canDoView, 2, strData);
					}
					DoThingWithViewTag(codeView, 2, strData.substring(strData.indexOf(")") + 1));
				} else {
					DoThingWithViewTag(canDoView, 2, "");
				}
			}
			return;
		}
		case 2517: {
			canDoView = findViewWithTag("tradefund_zhuanhuan_kezhuanhuan");
			codeView = findViewWithTag("tradefund_zhuanhuan_outcode");
		}
			break;
		case 2527: {
			canDoView = findViewWithTag("tradefund_kaihu_jjgsname");
			codeView = findViewWithTag("tradefund_kaihu_jjgscode");
		}
			break;
		}

		if (null != canDoView && canDoView instanceof TextView) {
			if (null != m_AyCanDoFundCodeList && m_AyCanDoFundCodeList.size() > 0) {
				String strData = m_AyCanDoFundCodeList.get(m_nSelCanDoFundCodeIndex);
				if (null == strData)
					strData = "";
				DoThingWithViewTag(canDoView, 2, strData);
				// strData is cut down to the code here. So with nAllChange 1 the step below writes
				// the code again for bracketed entries, and writes the whole entry for plain ones
				// such as company names.
				if (strData.indexOf("(") == 0 && strData.indexOf(")") > 0) {
					strData = strData.substring(strData.indexOf("(") + 1, strData.indexOf(")"));
					DoThingWithViewTag(codeView, 2, strData);
				}
				// 基金名称
				if (nAllChange == 1) {
					// On the account-opening page, codeView is the company-code label, whose
					// type-2 branch ignores this value and takes the code from
					// m_AyKaiHuComPanyCode instead.
					DoThingWithViewTag(codeView, 2, strData.substring(strData.indexOf(")") + 1));
				}
			} else {
				DoThingWithViewTag(canDoView, 2, "");
			}
		}
	}

	/**
	 * Copies the list into an array and opens picker 936 titled "选择" plus the prompt. When the
	 * list is empty no dialog opens, so the tap has no visible effect.
	 */
	public void showDialogWithCanDoFund(String promt) {
		if (promt == null) {
			promt = "";
		}
		if (m_AyCanDoFundCodeList != null && m_AyCanDoFundCodeList.size() > 0) {
			String[] pArray = new String[m_AyCanDoFundCodeList.size()];
			for (int i = 0; i < m_AyCanDoFundCodeList.size(); i++) {
				pArray[i] = m_AyCanDoFundCodeList.get(i);
			}
			new MyDialog(Rc.m_pActivity, this, 936, "选择" + promt, pArray);
			resetDialog();
		}

	}

	@Override
	public void createBackReq(boolean IsBg) {
		// After the base class's handling, re-sends whatever request m_sReqTypeWithViewTag
		// currently selects.
		super.createBackReq(IsBg);
		createReq(IsBg);
	}

	@Override
	public void onbtnClicked(Button button) {
		// Button action 1104 is the order button; every other action goes to the base class.
		switch (button.m_nAcrion) {
		case 1104:
			GoToFundTrade();
			break;
		default:
			super.onbtnClicked(button);
		}
	}

	/**
	 * Checks the inputs, stores the amount in m_sCurPrice and opens a confirm dialog. Nothing is
	 * sent here; FundTrade sends the order only after DealDialogAction sees the confirm.
	 */
	public void GoToFundTrade() {
		if (pageInfo.m_nPageType != 2527) {
			// Every page except account opening (2527) needs a code of at least six characters, so
			// "00001" is rejected.
			if ((Pub.IsStringEmpty(m_sCurFundCode)) || m_sCurFundCode.length() < 6) {
				startDialog(941, "提示信息", "请输入基金代码!", 3);
				return;
			}
		}
		String strJJPirce = "";
		String strJJCode = "";
		String strJJName = "";
		String strJJJinELable = "";
		switch (pageInfo.m_nPageType) {
		case 2501: {
			// Values are read from the views by tag. An empty amount stops here with a prompt that
			// names the missing field.
			strJJPirce = TztDealSysView.getText(this, "tradefund_rengou_jine");
			strJJCode = TztDealSysView.getText(this, "tradefund_rengou_jjcode");
			strJJName = TztDealSysView.getText(this, "tradefund_rengou_jjname");
			strJJJinELable = "认购金额";
			if (strJJPirce.equals("")) {
				startDialog(941, "提示信息", "请输入" + strJJJinELable, 3);
				return;
			}
			break;
		}
		case 2502: {
			strJJPirce = TztDealSysView.getText(this, "tradefund_shengou_jine");
			strJJCode = TztDealSysView.getText(this, "tradefund_shengou_jjcode");
			strJJName = TztDealSysView.getText(this, "tradefund_shengou_jjname");
			strJJJinELable = "申购金额";
			if (strJJPirce.equals("")) {
				startDialog(941, "提示信息", "请输入" + strJJJinELable, 3);
				return;
			}
			break;
		}
		case 2503: {
			strJJPirce = TztDealSysView.getText(this, "tradefund_shuhui_jine");
			strJJCode = TztDealSysView.getText(this, "tradefund_shuhui_jjcode");
			strJJName = TztDealSysView.getText(this, "tradefund_shuhui_jjname");
			strJJJinELable = "赎回份额";
			if (strJJPirce.equals("")) {
				startDialog(941, "提示信息", "请输入" + strJJJinELable, 3);
				return;
			}
			break;
		}
		case 2504: {
			strJJPirce = TztDealSysView.getText(this, "tradefundin_rengou_jine");
			strJJCode = TztDealSysView.getText(this, "tradefundin_rengou_jjcode");
			strJJName = TztDealSysView.getText(this, "tradefundin_rengou_jjname");
			strJJJinELable = "认购金额";
			if (strJJPirce.equals("")) {
				startDialog(941, "提示信息", "请输入" + strJJJinELable, 3);
				return;
			}
			break;
		}
		case 2505: {
			strJJPirce = TztDealSysView.getText(this, "tradefundin_shengou_jine");
			strJJCode = TztDealSysView.getText(this, "tradefundin_shengou_jjcode");
			strJJName = TztDealSysView.getText(this, "tradefundin_shengou_jjname");
			strJJJinELable = "申购金额";
			if (strJJPirce.equals("")) {
				startDialog(941, "提示信息", "请输入" + strJJJinELable, 3);
				return;
			}
			break;
		}
		case 2506: {
			strJJPirce = TztDealSysView.getText(this, "tradefundin_shuhui_jine");
			strJJCode = TztDealSysView.getText(this, "tradefundin_shuhui_jjcode");
			strJJName = TztDealSysView.getText(this, "tradefundin_shuhui_jjname");
			strJJJinELable = "赎回份额";
			if (strJJPirce.equals("")) {
				startDialog(941, "提示信息", "请输入" + strJJJinELable, 3);
				return;
			}
			break;
		}
		case 2517: {
			strJJCode = TztDealSysView.getText(this, "tradefund_zhuanhuan_outcode");
			// The inbound code is stored for packet 143 before the checks, so it is kept even when
			// the share check then fails.
			String strJJZhuanRuCode = TztDealSysView.getText(this, "tradefund_zhuanhuan_incode");
			strJJPirce = TztDealSysView.getText(this, "tradefund_zhuanhuan_fene");
			m_sCurFundCodeZhuanHuan = strJJZhuanRuCode;
			if (Pub.IsStringEmpty(m_sCurFundCodeZhuanHuan)) {
				startDialog(941, "提示信息", "请输入转入基金代码!", 3);
				return;
			} else if (Pub.IsStringEmpty(strJJPirce)) {
				startDialog(941, "提示信息", "请输入转换份额!", 3);
				return;
			}
			break;
		}
		}
		// This is the default confirm text; the exchange, dividend and account-opening pages
		// replace it below.
		String msg = "基金代码:" + strJJCode + "\r\n基金名称:" + strJJName + "\r\n" + strJJJinELable + ":"
				+ strJJPirce + "\r\n是否同意发出该笔委托?";
		switch (pageInfo.m_nPageType) {
		case 2501:
		case 2502:
		case 2503:
		case 2504:
		case 2505:
		case 2506:
		case 4152:
		case 4153:
		case 4154: {
			if (strJJPirce.equals("")) {
				startDialog(941, "提示信息", "请输入" + strJJJinELable, 3);
				return;
			}
		}
			break;
		case 2517: {
			msg = "转出代码: " + m_sCurFundCode + "\r\n" + "转入代码: " + m_sCurFundCodeZhuanHuan + "\r\n" + "转换份额: "
					+ strJJPirce + "\r\n";
		}
			break;
		case 2516:
		case 4160: {
			// The dividend confirm shows the spinner entry at m_nSelFenHongTypeIndex and
			// m_sCurCompany as the name.
			msg = "基金代码: " + m_sCurFundCode + "\r\n" + "基金名称: " + m_sCurCompany + "\r\n" + "分红方式: "
					+ m_AyFenHongType.get(m_nSelFenHongTypeIndex) + "\r\n";
		}
			break;
		case 2527: {
			msg = "基金公司代码: " + m_sCurCompanyNum + "\r\n" + "基金公司名称: " + m_sCurCompany + "\r\n";
			if (m_sCurCompany.equals("")) {
				startDialog(941, "提示信息", "基金公司不能为空", 3);
				return;
			}
		}
			break;
		}
		// Page types flagged by Pub.IsNeedFilterQuest also need strJJCode to pass Pub.IsFundCode.
		if (Pub.IsNeedFilterQuest(pageInfo.m_nPageType)) {
			if (!Pub.IsFundCode(strJJCode, false)) {
				startDialog(941, "提示信息", "请输入正确的星河理财产品代码!", 3);
				return;
			}
		}
		// Subscribe, purchase and redeem send the company code of row 1 of the code query's reply.
		if ((pageInfo.m_nPageType == 2501 || pageInfo.m_nPageType == 2502 || pageInfo.m_nPageType == 2503
				|| pageInfo.m_nPageType == 4152 || pageInfo.m_nPageType == 4153 || pageInfo.m_nPageType == 4154)
				&& (m_AyDealInfo == null || m_AyDealInfo.length < 2 || m_AyDealInfo[1] == null
						|| m_nCompanyIndex < 0 || m_nCompanyIndex >= m_AyDealInfo[1].length)) {
			startDialog(941, "提示信息", "基金代码信息查询错误!", 3);
			return;
		}
		// m_sCurPrice is only replaced by non-empty input, so the dividend and account-opening
		// pages keep the value they had before.
		if (!Pub.IsStringEmpty(strJJPirce)) {
			m_sCurPrice = strJJPirce;
		}
		// The dialog id is the page type, which DealDialogAction matches (with key code 23) to
		// call FundTrade.
		startDialog(pageInfo.m_nPageType, "", msg, 0);
	}

	@Override
	public void onInit() {
		// Rebuilds the page from scratch: the old views are removed, the optional top label is
		// added, TztDealSysView builds the form for this page type, and then the page wiring and
		// toolbar follow. The wiring must come after OnInitView because it finds the views by tag.
		removeAllViews();
		if (!Rc.cfg.IsPhone) {

			m_TopLabelTextView = newTopTextView(pageInfo.m_sTitle);
		}
		if (m_TopLabelTextView != null) {
			this.addView(m_TopLabelTextView);
		}
		TztDealSysView.OnInitView(this, "", pageInfo.m_nPageType, record);
		setDoSomeThingWithPageType();
		setToolBar();
	}

	@Override
	public void SetReqStockCode() {
		EditText tmp = null;
		// Fills the page from shared params. The code fields of 2501-2503 carry the SetTextChange
		// watcher, so writing a code of six or more characters there updates m_sCurFundCode and
		// sends that field's query. The dividend page instead sets its fields and labels directly.
		switch (pageInfo.m_nPageType) {
		case 2501:
			tmp = (EditText) findViewWithTag("tradefund_rengou_jjcode");
			break;

		case 2502:
			tmp = (EditText) findViewWithTag("tradefund_shengou_jjcode");
			break;

		case 2503:
			tmp = (EditText) findViewWithTag("tradefund_shuhui_jjcode");
			break;
		case 2516: {
			m_sCurFundCode = Pub.GetParam("PARAM_STOCKCODE", true);
			m_sCurCompany = Pub.GetParam("PARAM_ACCOUNT_COMPANY", true);
			m_sCurDangQianSet = Pub.GetParam("PARAM_INFOSTRING", true);
			((TextView) findViewWithTag("tradefund_fenhong_kefenhong")).setText(m_sCurFundCode);
			((TextView) findViewWithTag("tradefund_fenhong_jjname")).setText(m_sCurCompany);
			((TextView) findViewWithTag("tradefund_fenhong_jjcurrendset")).setText(m_sCurDangQianSet);
		}
			break;
		case 2517: {
			// 基金代码
			tmp = (EditText) findViewWithTag("tradefund_zhuanhuan_outcode");
			((EditText) findViewWithTag("tradefund_zhuanhuan_fene"))
					.setText(Pub.GetParam("PARAM_JIJIN_COUNT", true));
		}
			break;
		}
		if (null != tmp) {
			tmp.setText(Pub.GetParam("PARAM_STOCKCODE", true));
		}
	}

	@Override
	public void SetReqDwRect(String DwRect[][], int select, int index) {
	}

	@Override
	public void SetReqErrorMsg(String msg, int nModel, Req req) {
		// If a request was in flight, calls sendData(false, true, 100) first. A negative errorNo
		// then clears the order inputs for order actions and shows dialog 938; any other error
		// goes to showErrorMessage.
		if (m_bHaveSending) {
			sendData(false, true, 100);
		}
		if (!(Pub.IsStringEmpty(msg))) {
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
				}
				startDialog(938, "", msg, 3);
			} else {
				showErrorMessage(msg, nModel);
			}
		}
	}

	// 设置当前页不同状态下的一些处理
	public void setDoSomeThingWithPageType() {
		// Called from onInit. Type -1 calls attach listeners or text watchers, and type 2 calls
		// preset values. strCode is PARAM_STOCKCODE, which prefills the code field and becomes
		// m_sCurFundCode on several pages.
		String strCode = Pub.GetParam("PARAM_STOCKCODE", true);
		switch (pageInfo.m_nPageType) {
		case 2501: {
			DoThingWithViewTag(findViewWithTag("tradefund_rengou_kerengou"), -1, "");
			DoThingWithViewTag(findViewWithTag("tradefund_rengou_jjcode"), -1, strCode);

			// The -1 call above ignores its value and writes m_sCurFundCode. This type-2 call then
			// writes strCode after the watcher is attached, so a code of six or more characters
			// fires the watcher and its query straight away.
			DoThingWithViewTag(findViewWithTag("tradefund_rengou_jjcode"), 2, strCode);
		}
			break;
		case 2502: {
			DoThingWithViewTag(findViewWithTag("tradefund_shengou_kerengou"), -1, "");
			DoThingWithViewTag(findViewWithTag("tradefund_shengou_jjcode"), -1, "");
			DoThingWithViewTag(findViewWithTag("tradefund_shengou_jjcode"), 2, strCode);
		}
			break;
		case 2503: {
			DoThingWithViewTag(findViewWithTag("tradefund_shuhui_kerengou"), -1, "");
			DoThingWithViewTag(findViewWithTag("tradefund_shuhui_jjcode"), -1, "");
			DoThingWithViewTag(findViewWithTag("tradefund_shuhui_jjcode"), 2, strCode);
		}
			break;
		case 2504: {
			DoThingWithViewTag(findViewWithTag("tradefundin_rengou_jjcode"), -1, "");
			DoThingWithViewTag(findViewWithTag("tradefundin_rengou_jjcode"), 2, strCode);
		}
			break;
		case 2505: {
			DoThingWithViewTag(findViewWithTag("tradefundin_shengou_jjcode"), -1, "");
			DoThingWithViewTag(findViewWithTag("tradefundin_shengou_jjcode"), 2, strCode);
		}
			break;
		case 2506: {
			DoThingWithViewTag(findViewWithTag("tradefundin_shuhui_jjcode"), -1, "");
			DoThingWithViewTag(findViewWithTag("tradefundin_shuhui_jjcode"), 2, strCode);
		}
			break;
		case 2516: {
			m_sCurFundCode = strCode;
			m_sCurCompany = Pub.GetParam("PARAM_ACCOUNT_COMPANY", true);
			m_sCurDangQianSet = Pub.GetParam("PARAM_INFOSTRING", true);
			m_sCurCompanyNum = Pub.GetParam("PARAM_ACCOUNT_DEPART", true);
			// The spinner entries come from the '|'-separated map value tzttradefund_fenhong_type,
			// and their positions are what FHTYPE sends.
			Pub.split(TztDealSysView.getMapValue("tzttradefund_fenhong_type"), "|", m_AyFenHongType);
			View vFenHongType = findViewWithTag("tradefund_fenhong_jjfenhongtype");
			if (vFenHongType instanceof Spinner) {
				ArrayAdapter<String> fenHongTypeAdapter = new ArrayAdapter<String>(Rc.m_pActivity,
						android.R.layout.simple_spinner_item, m_AyFenHongType);
				fenHongTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				// The index is reset to 0 before the listener and adapter are set, so a confirm
				// made before any pick uses the first entry.
				m_nSelFenHongTypeIndex = 0;
				((Spinner) vFenHongType).setSelection(m_nSelFenHongTypeIndex);
				((Spinner) vFenHongType).setOnItemSelectedListener(pSpinnerItemSelLis);
				((Spinner) vFenHongType).setAdapter(fenHongTypeAdapter);
			}
			View vFenHongJJCode = findViewWithTag("tradefund_fenhong_kefenhong");
			if (vFenHongJJCode instanceof TextView) {
				vFenHongJJCode.setOnClickListener(pViewClkLis);
				DoThingWithViewTag(findViewWithTag("tradefund_fenhong_kefenhong"), 2, m_sCurFundCode);
			}

			if (!Pub.IsStringEmpty(m_sCurCompany)) {
				DoThingWithViewTag(findViewWithTag("tradefund_fenhong_jjname"), 2, m_sCurCompany);
			}
			if (!Pub.IsStringEmpty(m_sCurDangQianSet)) {
				DoThingWithViewTag(findViewWithTag("tradefund_fenhong_jjcurrendset"), 2, m_sCurDangQianSet);
			}
		}
			break;
		case 2517: {
			m_sCurFundCode = strCode;
			String sMaxPrice = Pub.GetParam("PARAM_JIJIN_COUNT", true);
			DoThingWithViewTag(findViewWithTag("tradefund_zhuanhuan_kezhuanhuan"), -1, "");
			DoThingWithViewTag(findViewWithTag("tradefund_zhuanhuan_outcode"), 2, m_sCurFundCode);
			DoThingWithViewTag(findViewWithTag("tradefund_zhuanhuan_incode"), -1, "");
			DoThingWithViewTag(findViewWithTag("tradefund_zhuanhuan_maxcount"), 2, sMaxPrice);
			DoThingWithViewTag(findViewWithTag("tradefund_zhuanhuan_fene"), -1, "");
		}
			break;
		case 2527: {
			m_sCurFundCode = strCode;
			m_sCurCompany = Pub.GetParam("PARAM_ACCOUNT_COMPANY", true);
			m_sCurDangQianSet = Pub.GetParam("PARAM_INFOSTRING", true);
			m_sCurCompanyNum = Pub.GetParam("PARAM_ACCOUNT_DEPART", true);
			View vKaiHuJJGSName = findViewWithTag("tradefund_kaihu_jjgsname");
			if (vKaiHuJJGSName instanceof TextView) {
				vKaiHuJJGSName.setOnClickListener(pViewClkLis);
			}
			// Unless Rc.cfg.QuanShangID is 2800, an extra note row is appended below the form.
			if (Rc.cfg.QuanShangID != 2800) {
				LinearLayout shuoMinLayout = newMultyLinearLayout(
						Pub.getDrawabelID(getContext(), "tzt_tablegroupcellcenter"), 2);
				TextView shuoMinTextView = new TextView(Rc.m_pActivity);
				shuoMinTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				shuoMinTextView.setTextSize(record.m_nMainFont);
				shuoMinTextView.setTextColor(0xFFFFB400);
				shuoMinTextView.setText("注：若您已经在该机构登记过帐户，请输入该帐户；若未在该机构登记，则请忽略此项。");
				shuoMinLayout.addView(shuoMinTextView);
				addView(shuoMinLayout);
			}
			((TextView) vKaiHuJJGSName).setText(m_sCurCompany);
			((TextView) findViewWithTag("tradefund_kaihu_jjgscode")).setText(m_sCurCompanyNum);
		}
			break;
		// 4152-4154 only take the code from the params; they get no view wiring here.
		case 4152: {
			m_sCurFundCode = strCode;
		}
			break;
		case 4153: {
			m_sCurFundCode = strCode;
		}
			break;
		case 4154: {
			m_sCurFundCode = strCode;
		}
			break;
		case 4160: {
			m_sCurFundCode = strCode;
			m_sCurCompany = Pub.GetParam("PARAM_ACCOUNT_COMPANY", true);
			m_sCurDangQianSet = Pub.GetParam("PARAM_INFOSTRING", true);
			m_sCurCompanyNum = Pub.GetParam("PARAM_ACCOUNT_DEPART", true);
		}
			break;
		}
	}

	@Override
	public void setTitle() {
		// A page type not listed, such as 4160, keeps whatever title pageInfo already held before
		// setSelfTitle applies it.
		switch (pageInfo.m_nPageType) {
		case 2501:
			pageInfo.m_sTitle = "基金认购";
			break;
		case 2502:
			pageInfo.m_sTitle = "基金申购";
			break;
		case 2503:
			pageInfo.m_sTitle = "基金赎回";
			break;
		case 2504:
			pageInfo.m_sTitle = "场内认购";
			break;
		case 2505:
			pageInfo.m_sTitle = "场内申购";
			break;
		case 2506:
			pageInfo.m_sTitle = "场内赎回";
			break;
		case 2516:
			pageInfo.m_sTitle = "分红设置";
			break;
		case 2517:
			pageInfo.m_sTitle = "基金转换";
			break;
		case 2527:
			pageInfo.m_sTitle = "基金开户";
			break;
		case 4152:
			pageInfo.m_sTitle = "产品认购";
			break;
		case 4153:
			pageInfo.m_sTitle = "产品申购";
			break;
		case 4154:
			pageInfo.m_sTitle = "产品赎回";
			break;
		}
		setSelfTitle();
	}

	public void setSelfTitle() {
		setTitle(pageInfo.m_sTitle, "", "");
	}

	/**
	 * Attaches a watcher to a code field. Once the field holds six or more characters that differ
	 * from m_sCurFundCode (or m_sCurFundCode is empty), the text becomes m_sCurFundCode, is
	 * checked on filtered pages, selects a matching list entry, closes the keyboard and fires the
	 * field's request. Shorter text changes nothing but still refreshes the layout.
	 */
	public void SetTextChange(final EditText editText) {
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String strCode = editText.getText().toString();
				if (null != strCode && strCode.length() >= 6) {
					// A code that fails the filter check shows a notice and returns before the
					// refresh, with m_sCurFundCode already updated.
					if (!strCode.equals(m_sCurFundCode) || Pub.IsStringEmpty(m_sCurFundCode)) {
						m_sCurFundCode = strCode;
						if (Pub.IsNeedFilterQuest(pageInfo.m_nPageType)) {
							String zjCodeStr = editText.getText().toString();
							if (!Pub.IsFundCode(zjCodeStr, false)) {
								startDialog(941, "提示信息", "请输入正确的星河理财产品代码!", 1);
								return;
							}
						}
						// 当前可做基金列表
						if (null != m_AyCanDoFundCodeList && m_AyCanDoFundCodeList.size() > 0) {
							int nPos = m_AyCanDoFundCodeList.indexOf(m_sCurFundCode);
							if (nPos >= 0) {
								m_nSelCanDoFundCodeIndex = nPos;
								setCanDoFundData(0);
							}
						}
						record.CloseSysKeyBoard();
						// Type 1 sends the request tied to the field's tag; for example,
						// tradefund_rengou_jjcode sends 145 and tradefundin_rengou_jjcode sends
						// 150.
						DoThingWithViewTag(editText, 1, m_sCurFundCode);
					}
				}
				// Runs on every text change, including ones too short to trigger a query.
				RefreshLayout();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * Every page clears its input views the same way, through TztDealSysView.ClearDataWithView.
	 */
	public void ClearTradeData() {
		switch (pageInfo.m_nPageType) {
		default:
			TztDealSysView.ClearDataWithView(this);
			break;
		}
	}

	// 下拉框处理
	private AdapterView.OnItemSelectedListener pSpinnerItemSelLis = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
			if (adapterView != null) {
				// A position outside the type list falls back to 0, so m_nSelFenHongTypeIndex
				// stays a valid index into m_AyFenHongType.
				if (position >= 0 && m_AyFenHongType != null && position < m_AyFenHongType.size()) {
					m_nSelFenHongTypeIndex = position;
				} else {
					m_nSelFenHongTypeIndex = 0;
				}
				DoThingWithViewTag(adapterView, 1, "");
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> adapterView) {

		}
	};

	// 控件点击处理
	public View.OnClickListener pViewClkLis = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// A tapped view runs the request action of its tag; for example, a list label opens
			// its picker, or fetches the list first when it is still empty.
			if (v != null) {
				DoThingWithViewTag(v, 1, "");
			}
		}
	};

	// nDoType: -1 初始化控件, 1 请求动作, 2 设置值
	public void DoThingWithViewTag(View view, int nDoType, String setValue) {
		// A null view, or a view whose tag is null or empty, is ignored. Every other call is
		// routed by the exact tag string.
		if (null == view)
			return;
		String viewTag = (String) view.getTag();
		if (Pub.IsStringEmpty(viewTag))
			return;
		// List labels follow one pattern. Type -1 attaches the click listener. Type 1 opens the
		// picker when the list is already loaded, and otherwise stores the tag and fetches the
		// list, whose reply then opens the picker. Type 2 sets the text.
		if (viewTag.equals("tradefund_rengou_kerengou")) {
			if (nDoType == -1) {
				if (view instanceof TextView) {
					view.setOnClickListener(pViewClkLis);
				}
			} else if (nDoType == 1) { // 请求动作
				if (null != m_AyCanDoFundCodeList && m_AyCanDoFundCodeList.size() > 0) {
					showDialogWithCanDoFund("可认购基金");
				} else {
					m_sReqTypeWithViewTag = viewTag;
					createReq(false);
				}
			} else if (nDoType == 2) { // 设置值
				TztDealSysView.setText(this, viewTag, setValue);
			}
		} else if (viewTag.equals("tradefund_rengou_jjcode")) {
			if (nDoType == -1) {
				if (view instanceof EditText) {
					SetTextChange((EditText) view);
					// The first fill uses m_sCurFundCode, not setValue, which callers of the -1
					// branch may pass anyway.
					DoThingWithViewTag((EditText) view, 2, m_sCurFundCode);
				}
			} else if (nDoType == 1) { // 请求动作
				m_sReqTypeWithViewTag = viewTag;
				createReq(false);
			} else if (nDoType == 2) { // 设置值
				TztDealSysView.setText(this, viewTag, setValue);
			}
		} else if (viewTag.equals("tradefund_rengou_jine")) {
			// 认购金额不做处理
		} else if (viewTag.equals("tradefund_rengou_jjname")) {
			if (nDoType == 2) { // 设置值
				TztDealSysView.setText(this, viewTag, setValue);
			}
		} else if (viewTag.equals("tradefund_rengou_jjstate")) {
			if (nDoType == 2) { // 设置值
				TztDealSysView.setText(this, viewTag, setValue);
			}
		} else if (viewTag.equals("tradefund_rengou_keyongjine")) {
			if (nDoType == 2) { // 设置值
				TztDealSysView.setText(this, viewTag, setValue);
			}
		} else if (viewTag.equals("tradefund_rengou_jjjingzhi")) {
			if (nDoType == 2) { // 设置值
				TztDealSysView.setText(this, viewTag, setValue);
			}
		} else if (viewTag.equals("tradefund_shengou_kerengou")) {
			if (nDoType == -1) {
				if (view instanceof TextView) {
					view.setOnClickListener(pViewClkLis);
				}
			} else if (nDoType == 1) { // 请求动作
				if (null != m_AyCanDoFundCodeList && m_AyCanDoFundCodeList.size() > 0) {
					showDialogWithCanDoFund("可申购基金");
				} else {
					m_sReqTypeWithViewTag = viewTag;
					createReq(false);
				}
			} else if (nDoType == 2) { // 设置值
				TztDealSysView.setText(this, viewTag, setValue);
			}
		} else if (viewTag.equals("tradefund_shengou_jjcode")) {
			if (nDoType == -1) {
				if (view instanceof EditText) {
					SetTextChange((EditText) view);
					DoThingWithViewTag((EditText) view, 2, m_sCurFundCode);
				}
			} else if (nDoType == 1) { // 请求动作
				m_sReqTypeWithViewTag = viewTag;
				createReq(false);
			} else if (nDoType == 2) { // 设置值
				TztDealSysView.setText(this, viewTag, setValue);
			}
		} else if (viewTag.equals("tradefund_shengou_jine")) {
			if (nDoType == 2) { // 设置值
				TztDealSysView.setText(this, viewTag, setValue);
			}
		} else if (viewTag.equals("tradefund_shengou_jjname")) {
			if (nDoType == 2) { // 设置值
				TztDealSysView.setText(this, viewTag, setValue);
			}
		} else if (viewTag.equals("tradefund_shengou_jjstate")) {
			if (nDoType == 2) { // 设置值
				TztDealSysView.setText(this, viewTag, setValue);
			}
		} else if (viewTag.equals("tradefund_shengou_keyongjine")) {
			if (nDoType == 2) { // 设置值
				TztDealSysView.setText(this, viewTag, setValue);
			}
		} else if (viewTag.equals("tradefund_shengou_jjjingzhi")) {
			if (nDoType == 2) { // 设置值
				TztDealSysView.setText(this, viewTag, setValue);
			}
		} else if (viewTag.equals("tradefund_shuhui_kerengou")) {
			if (nDoType == -1) {
				if (view instanceof TextView) {
					view.setOnClickListener(pViewClkLis);
				}
			}
			if (nDoType == 1) { // 请求动作
				if (null != m_AyCanDoFundCodeList && m_AyCanDoFundCodeList.size() > 0) {
					showDialogWithCanDoFund("可赎回基金");
				} else {
					m_sReqTypeWithViewTag = viewTag;
					createReq(false);
				}
			} else if (nDoType == 2) { // 设置值
				TztDealSysView.setText(this, viewTag, setValue);
			}
		} else if (viewTag.equals("tradefund_shuhui_jjcode")) {
			if (nDoType == -1) {
				if (view instanceof EditText) {
					SetTextChange((EditText) view);
					DoThingWithViewTag((EditText) view, 2, m_sCurFundCode);
				}
			} else if (nDoType == 1) { // 请求动作
				m_sReqTypeWithViewTag = viewTag;
				createReq(false);
			} else if (nDoType == 2) { // 设置值
				TztDealSysView.setText(this, viewTag, setValue);
			}
		} else if (viewTag.equals("tradefund_shuhui_jine")) {
			if (nDoType == 2) { // 设置值
				TztDealSysView.setText(this, viewTag, setValue);
			}
		} else if (viewTag.equals("tradefund_shuhui_jjname")) {
			if (nDoType == 2) { // 设置值
				TztDealSysView.setText(this, viewTag, setValue);
			}
		} else if (viewTag.equals("tradefund_shuhui_jjstate")) {
			if (nDoType == 2) { // 设置值
				TztDealSysView.setText(this, viewTag, setValue);
			}
		} else if (viewTag.equals("tradefund_shuhui_keyongfene")) {
			if (nDoType == 2) { // 设置值
				TztDealSysView.setText(this, viewTag, setValue);
			}
		} else if (viewTag.equals("tradefund_shuhui_jjjingzhi")) {
			if (nDoType == 2) { // 设置值
				TztDealSysView.setText(this, viewTag, setValue);
			}
		} else if (viewTag.equals("tradefund_kaihu_jjgsname")) {
			if (nDoType == 1) { // 请求动作
				if (null != m_AyCanDoFundCodeList && m_AyCanDoFundCodeList.size() > 0) {
					showDialogWithCanDoFund("可赎回基金");
				} else {
					m_sReqTypeWithViewTag = viewTag;
					createReq(false);
				}
			} else if (nDoType == 2) { // 设置值
				// Setting the company label also stores the name in m_sCurCompany, which
				// GoToFundTrade requires to be non-empty on page 2527.
				m_sCurCompany = setValue;
				TztDealSysView.setText(this, viewTag, setValue);
			}
		} else if (viewTag.equals("tradefund_kaihu_jjgscode")) {
			if (nDoType == 2) { // 设置值
				// Ignores setValue and takes the code at the selected index from
				// m_AyKaiHuComPanyCode. It does so only while that list has as many entries as the
				// name list, so the name and code stay paired.
				if (m_AyCanDoFundCodeList.size() == m_AyKaiHuComPanyCode.size()) {
					String strJJGSDM = m_AyKaiHuComPanyCode.get(m_nSelCanDoFundCodeIndex);
					if (null == strJJGSDM) {
						strJJGSDM = "";
					}
					// 当前基金公司代码
					m_sCurCompanyNum = strJJGSDM;
					TztDealSysView.setText(this, viewTag, strJJGSDM);
				}
			}
		} else if (viewTag.equals("tradefund_kaihu_addkaihuaccount")) {
			if (nDoType == 2) { // 设置值
				TztDealSysView.setText(this, viewTag, setValue);
			}
		} else if (viewTag.equals("tradefund_fenhong_kefenhong")) {
			if (nDoType == 1) { // 请求动作
				if (null != m_AyCanDoFundCodeList && m_AyCanDoFundCodeList.size() > 0) {
					showDialogWithCanDoFund("可分红基金");
				} else {
					m_sReqTypeWithViewTag = viewTag;
					createReq(false);
				}
			}
			if (nDoType == 2) { // 设置值
				// Setting the dividend code label also sets m_sCurFundCode, which packet 142 sends
				// as FUNDCODE.
				m_sCurFundCode = setValue;
				TztDealSysView.setText(this, viewTag, setValue);
			}
		} else if (viewTag.equals("tradefund_fenhong_jjname")) {
			if (nDoType == 2) { // 设置值
				// Also stores m_sCurCompany, which packet 142 sends as JJDJGSDM.
				m_sCurCompany = setValue;
				TztDealSysView.setText(this, viewTag, setValue);
			}
		} else if (viewTag.equals("tradefund_fenhong_jjcurrendset")) {
			if (nDoType == 2) { // 设置值
				TztDealSysView.setText(this, viewTag, setValue);
			}
		} else if (viewTag.equals("tradefund_fenhong_jjfenhongtype")) {
			if (nDoType == 2) { // 设置值
				TztDealSysView.setText(this, viewTag, setValue);
			}
		} else if (viewTag.equals("tradefund_zhuanhuan_kezhuanhuan")) {
			if (nDoType == -1) {
				view.setOnClickListener(pViewClkLis);
			} else if (nDoType == 1) { // 请求动作
				if (null != m_AyCanDoFundCodeList && m_AyCanDoFundCodeList.size() > 0) {
					showDialogWithCanDoFund("可转换基金");
				} else {
					m_sReqTypeWithViewTag = viewTag;
					createReq(false);
				}
			} else if (nDoType == 2) { // 设置值
				TztDealSysView.setText(this, viewTag, setValue);
			}
		} else if (viewTag.equals("tradefund_zhuanhuan_outcode")) {
			if (nDoType == 2) { // 设置值
				TztDealSysView.setText(this, viewTag, setValue);
			}
		} else if (viewTag.equals("tradefund_zhuanhuan_incode")) {
			if (nDoType == -1) {
				if (view instanceof EditText) {
					// Sets up the inbound code field with the default key mode, a six-character
					// limit and the shared text watcher.
					SetDefalutKeyMode(true, (EditText) view);
					((EditText) view).setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
					SetTextChange((EditText) view);
				}
			} else if (nDoType == 2) { // 设置值
				TztDealSysView.setText(this, viewTag, setValue);
			}
		} else if (viewTag.equals("tradefund_zhuanhuan_maxcount")) {
			if (nDoType == 2) { // 设置值
				TztDealSysView.setText(this, viewTag, setValue);
			}
		} else if (viewTag.equals("tradefund_zhuanhuan_fene")) {
			// The share field is set to accept decimal numbers.
			if (nDoType == -1) {
				((EditText) view).setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			} else if (nDoType == 2) { // 设置值
				TztDealSysView.setText(this, viewTag, setValue);
			}
		} else if (viewTag.equals("tradefundin_rengou_jjcode")) {
			if (nDoType == -1) {
				if (view instanceof EditText) {
					SetTextChange((EditText) view);
					DoThingWithViewTag(view, 2, m_sCurFundCode);
				}
			} else if (nDoType == 1) { // 请求动作
				m_sReqTypeWithViewTag = viewTag;
				createReq(false);
			} else if (nDoType == 2) { // 设置值
				TztDealSysView.setText(this, viewTag, setValue);
			}
		} else if (viewTag.equals("tradefundin_rengou_account")) {
			// Shareholder accounts only arrive with the 150 reply, so a tap before then does
			// nothing. A pick from the picker runs setCanDoFundData(1), which on these pages
			// writes only the chosen account.
			if (nDoType == 1) { // 请求动作
				if (null == m_AyCanDoFundCodeList || m_AyCanDoFundCodeList.size() <= 0) {
				} else {
					showDialogWithCanDoFund("股东帐号");
				}
			} else if (nDoType == 2) { // 设置值
				TztDealSysView.setText(this, viewTag, setValue);
			}
		} else if (viewTag.equals("tradefundin_rengou_jjname")) {
			if (nDoType == 2) { // 设置值
				TztDealSysView.setText(this, viewTag, setValue);
			}
		} else if (viewTag.equals("tradefundin_rengou_keyongjine")) {
			if (nDoType == 2) { // 设置值
				TztDealSysView.setText(this, viewTag, setValue);
			}
		} else if (viewTag.equals("tradefundin_rengou_jjjingzhi")) {
			if (nDoType == 2) { // 设置值
				TztDealSysView.setText(this, viewTag, setValue);
			}
		} else if (viewTag.equals("tradefundin_shengou_jjcode")) {
			if (nDoType == -1) {
				if (view instanceof EditText) {
					SetTextChange((EditText) view);
					DoThingWithViewTag(view, 2, m_sCurFundCode);
				}
			} else if (nDoType == 1) { // 请求动作
				m_sReqTypeWithViewTag = viewTag;
				createReq(false);
			} else if (nDoType == 2) { // 设置值
				TztDealSysView.setText(this, viewTag, setValue);
			}
		} else if (viewTag.equals("tradefundin_shengou_account")) {
			if (nDoType == 1) { // 请求动作
				if (null == m_AyCanDoFundCodeList || m_AyCanDoFundCodeList.size() <= 0) {
				} else {
					showDialogWithCanDoFund("股东帐号");
				}
			} else if (nDoType == 2) { // 设置值
				TztDealSysView.setText(this, viewTag, setValue);
			}
		} else if (viewTag.equals("tradefundin_shengou_jjname")) {
			if (nDoType == 2) { // 设置值
				TztDealSysView.setText(this, viewTag, setValue);
			}
		} else if (viewTag.equals("tradefundin_shengou_keyongjine")) {
			if (nDoType == 2) { // 设置值
				TztDealSysView.setText(this, viewTag, setValue);
			}
		} else if (viewTag.equals("tradefundin_shengou_jjjingzhi")) {
			if (nDoType == 2) { // 设置值
				TztDealSysView.setText(this, viewTag, setValue);
			}
		} else if (viewTag.equals("tradefundin_shuhui_jjcode")) {
			if (nDoType == -1) {
				if (view instanceof EditText) {
					SetTextChange((EditText) view);
					DoThingWithViewTag(view, 2, m_sCurFundCode);
				}
			} else if (nDoType == 1) { // 请求动作
				m_sReqTypeWithViewTag = viewTag;
				createReq(false);
			} else if (nDoType == 2) { // 设置值
				TztDealSysView.setText(this, viewTag, setValue);
			}
		} else if (viewTag.equals("tradefundin_shuhui_account")) {
			if (nDoType == 1) { // 请求动作
				if (null == m_AyCanDoFundCodeList || m_AyCanDoFundCodeList.size() <= 0) {
				} else {
					showDialogWithCanDoFund("股东帐号");
				}
			} else if (nDoType == 2) { // 设置值
				TztDealSysView.setText(this, viewTag, setValue);
			}
		} else if (viewTag.equals("tradefundin_shuhui_jjname")) {
			if (nDoType == 2) { // 设置值
				TztDealSysView.setText(this, viewTag, setValue);
			}
		} else if (viewTag.equals("tradefundin_shuhui_keyongjine")) {
			if (nDoType == 2) { // 设置值
				TztDealSysView.setText(this, viewTag, setValue);
			}
		} else if (viewTag.equals("tradefundin_shuhui_jjjingzhi")) {
			if (nDoType == 2) { // 设置值
				TztDealSysView.setText(this, viewTag, setValue);
			}
		}
	}
}
