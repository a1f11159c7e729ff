/*
 * Runs a trading page for page types 4121, 4122 and 4123. The user either picks a product from a
 * server list or types a six-character code; the page then fetches that product's details and
 * sends a confirmed entry as a trade request. Taps and code entry go through DoThingWithViewTag,
 * which records the view tag in m_sReqTypeWithViewTag and calls createReq. The Req asks setData
 * for the packet and hands the reply to getData, whose per-action parsers fill shared fields: the
 * product list, m_AyDealInfo, the column indices and m_sUsablePrice. doDealAfterGetData copies
 * these into the tagged views or opens the list dialog. GoToFundTrade validates input and opens a
 * confirmation dialog whose id is the page type, and DealDialogAction turns its confirm key into
 * createReqFundTrade.
 */
package com.galnonia.ssnews.android.simple.layout;

import android.app.Activity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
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

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 理财认购，理财申购，理财退出
 */
public class TztTradeFundLiCaiLayout extends LayoutBase implements TradeInterface
{
	/**
	 * Column positions inside reply grids, taken from the server reply; -1 means not known yet.
	 * getQueryFunds sets the first four from header integers, and DealIndex sets the rest (it also
	 * overwrites m_nStockIndex).
	 */
	public int m_nStockIndex = -1;
	public int m_nAccountIndex = -1;
	public int m_nContractIndex = -1;
	public int m_nCancelIndex = -1;
	public int m_nStockNameIndex = -1;
	public int m_nFundStateIndex = -1;
	public int m_nPriceIndex = -1;
	public int m_nCompanyIndex = -1;

	/**
	 * Only created on non-phone configurations, so it stays null on phones and onInit then adds no
	 * top label.
	 */
	private TextView m_TopLabelTextView; // 顶部标题
	/**
	 * Row count kept as text. getStockAccount sets it when rows arrive, and getQueryFunds sets it
	 * to "" when a code query returns no rows.
	 */
	private String m_nsMaxCount;
	/**
	 * Grid from the action 145 and 666 replies. Row 1 is the row read by doDealAfterGetData,
	 * setFundTrade and the prior-query check in GoToFundTrade.
	 */
	private String[][] m_AyDealInfo;
	/**
	 * Current product code. It is written by the code box watcher, by setCanDoFundData(1), by the
	 * action 150 reply and, on page 4121, from PARAM_STOCKCODE. It is read by every packet builder
	 * that sends FUNDCODE and by GoToFundTrade's first check.
	 */
	private String m_sCurFundCode = "";
	/**
	 * Amount written into trade packets. GoToFundTrade replaces it with the amount box text just
	 * before the confirmation dialog, so the amount sent is the one that was confirmed.
	 */
	private String m_sCurPrice = "";
	/**
	 * Title text from the action 150 reply, or "" when that field is absent. It is used in the
	 * confirmation text for page types 2516, 4160 and 2527.
	 */
	private String m_sCurCompany = "";
	private String[][] m_AyAccountList; // 指定交易账号
	private String m_sUsablePrice = ""; // 可用资金
	/**
	 * Read only by the 2527 branch of GoToFundTrade, where an empty value stops the trade with a
	 * dialog.
	 */
	private String m_sCurCompanyNum = ""; // 基金公司
	/**
	 * Tag of the view that started the last request. createReq picks the action from it and
	 * doDealAfterGetData picks its follow-up from it; "" is the reset state set by ClearTradeData.
	 */
	private String m_sReqTypeWithViewTag = "";

	/**
	 * Index into m_AyCanDoFundCodeList. It is reset to 0 whenever the list is refilled, set from
	 * the chosen row by dialog 936, and set from the matching position by the code watcher.
	 */
	private int m_nSelCanDoFundCodeIndex = -1;
	/**
	 * Entries shown in the product selection dialog: product codes from actions 353, 354, 355 and
	 * 137, or company names from action 154. While the list is non-empty, tapping the list label
	 * opens the dialog instead of querying again.
	 */
	private LinkedList<String> m_AyCanDoFundCodeList = new LinkedList<String>();
	/**
	 * Spinner position on page 4123, sent as the Continue field of an action 140 trade. It stays
	 * -1 until setDoSomeThingWithPageType sets up the spinner.
	 */
	private int m_nSelJvETypeIndex = -1;
	/**
	 * Spinner options, split on "|" from the map value "tzttrade_gl_licai_tuichu_juetype".
	 */
	private ArrayList<String> m_AyJvEType = new ArrayList<String>();
	/**
	 * Company codes kept parallel to m_AyCanDoFundCodeList; only the action 154 reply fills it.
	 */
	private LinkedList<String> m_AyKaiHuComPanyCode = new LinkedList<String>(); // 备用

	public TztTradeFundLiCaiLayout(Activity activity,
			View viewcontrol, int pageType, CRect rect)
	{
		super(activity, viewcontrol, rect, pageType, true);
		setGravity(Gravity.LEFT);
		// setTitle and onInit both switch on pageInfo.m_nPageType, so it has to be stored before
		// either runs.
		pageInfo.m_nPageType = pageType;
		setTitle();
		onInit();
	}

	/**
	 * Maps m_sReqTypeWithViewTag to an action. A list-label tag sends 353, 354 or 355, and a
	 * code-box tag sends 145 only when m_sCurFundCode is non-empty. Any other tag builds no
	 * request, yet m_bHaveSending is still set. Example: tag "gl_sengou_jjcode" with code ""
	 * leaves req null and nothing is sent.
	 */
	@Override
	public void createReq(boolean IsBg)
	{
		// 发送请求
		m_bHaveSending = true;
		Req req = null;

		if (m_sReqTypeWithViewTag.equals("gl_rengou_kerengou"))
		{
			// 理财认购－点击可认购理财产品//
			req = new Req(353, 1, this);

		} else if (m_sReqTypeWithViewTag.equals("gl_rengou_jjcode"))
		{
			// 理财认购－根据基金代码查基金精准信息//
			if (!Pub.IsStringEmpty(m_sCurFundCode))
			{
				req = new Req(145, 1, this);
			}
		} else if (m_sReqTypeWithViewTag.equals("gl_sengou_kerengou"))
		{
			// 理财申购－点击可申购理财产品//
			req = new Req(354, 1, this);

		} else if (m_sReqTypeWithViewTag.equals("gl_sengou_jjcode"))
		{
			// 理财申购－根据基金代码查基金精准信息//
			if (!Pub.IsStringEmpty(m_sCurFundCode))
			{
				req = new Req(145, 1, this);
			}
		} else if (m_sReqTypeWithViewTag.equals("gl_tuichu_kerengou"))
		{
			// 理财退出－点击可退出理财产品//
			req = new Req(355, 1, this);

		} else if (m_sReqTypeWithViewTag.equals("gl_tuichu_jjcode"))
		{
			// 理财退出－根据基金代码查基金精准信息//
			if (!Pub.IsStringEmpty(m_sCurFundCode))
			{
				req = new Req(145, 1, this);
			}
		}

		if (req != null)
		{
			// createBackReq passes its own flag through here, so a background refresh resends the
			// last tagged request as a background request.
			req.IsBg = IsBg;
			req.sendData();
		}
	}

	/**
	 * Dispatches a reply by action to its parser, then post-processes it. Synchronized on the
	 * layout, so two replies cannot update the shared fields at the same time. Parser exceptions
	 * propagate to the caller and skip the refresh steps below.
	 */
	@Override
	public synchronized void getData(Req req) throws Exception
	{// 解析数据//
		switch (req.action)
		{
		case 132: // 查询//
			getQuery(req);
			break;
		case 137: // 委托查询
			getQueryEntrust(req);
			break;
		case 139: // 理财申购//
		case 140: // 理财退出//
		case 142:
		case 143:
		case 144: // 理财认购//
		case 146:
		case 147:
		case 148:
		case 153:
			getFundTrade(req);
			break;
		case 150: // 取股东代码//
			getStockAccount(req);
			break;
		case 145: // 根据基金代码查基金精准信息//
			getQueryFunds(req);
			break;
		case 666: // 基金回购精准查询//
			getQueryFundShuHui(req);
			break;
		case 353: // 可认购基金
		case 354: // 可申购基金
			getQueryCanDoFund(req);
			break;
		case 355: // 可退出理财产品
			getJiHeQueryEntrust(req);
			break;
		case 154: // 查基金开户
			getFundKaiHuSearch(req);
			break;
		default:
			// Unknown actions return here, before dealAfterGetData, initData and repaint, so they
			// leave the screen untouched.
			return;
		}
		dealAfterGetData(req);
		// An initData failure is only printed, so repaint still runs with the state the parser
		// left.
		try
		{
			initData();
		} catch (Exception e)
		{
			System.out.println("initData Error");
			e.printStackTrace();
		}
		repaint();
	}

	/**
	 * Parses the action 154 reply. It takes the jjgsdm and jjgsmc columns of each row, putting
	 * names into m_AyCanDoFundCodeList and codes into m_AyKaiHuComPanyCode. Every path returns
	 * true, so the result does not tell an empty reply from a filled one.
	 */
	private boolean getFundKaiHuSearch(Req req) throws Exception
	{// 查询基金开户返回数据//
		int nMaxCountLen = req.GetInt2013("MaxCount");
		if (nMaxCountLen > 0)
		{
			String tempString = req.GetString2013(true, "Grid");
			if (!Pub.IsStringEmpty(tempString))
			{
				String[][] pDealData = req.parseDealInfo(tempString,
						nMaxCountLen);
				if (pDealData != null && pDealData.length > 0)
				{
					// 查基金开户保存更新数据//
					if (m_AyCanDoFundCodeList != null)
					{
						m_AyCanDoFundCodeList.clear();
					}

					if (m_AyKaiHuComPanyCode != null)
					{// 备用//
						m_AyKaiHuComPanyCode.clear();
					}

					// The old selection could point past the end of the refilled list, so it
					// restarts at the first entry.
					this.m_nSelCanDoFundCodeIndex = 0;
					String sJJGSDMStr = "";
					String sJJGSMCStr = "";
					// The column positions come from the reply. If either is missing (-1), every
					// row fails the bounds test, the list stays empty, and the "查无可开户基金记录!" dialog
					// shows.
					int nJJGSDMIndex = req.GetIndex2013("jjgsdm", -1);
					int nJJGSMCIndex = req.GetIndex2013("jjgsmc", -1);
					for (int i = 0; i < pDealData.length; i++)
					{
						String[] pTempData = pDealData[i];
						if (pTempData != null && pTempData.length > 0
								&& (nJJGSDMIndex >= 0 && nJJGSDMIndex < pTempData.length)
								&& (nJJGSMCIndex >= 0 && nJJGSMCIndex < pTempData.length))
						{
							sJJGSDMStr = pTempData[nJJGSDMIndex];
							sJJGSMCStr = pTempData[nJJGSMCIndex];
							// When either field is empty, only the code is blanked; the status
							// test below still runs on both fields.
							if (Pub.IsStringEmpty(sJJGSDMStr)
									|| Pub.IsStringEmpty(sJJGSMCStr))
							{
								sJJGSDMStr = "";
							}

							// Rows whose fields carry the reply's status texts "处理成功" or "查无记录"
							// are messages rather than records, so they are left out of the list.
							if ((sJJGSDMStr.indexOf("处理成功") < 0
									&& sJJGSDMStr.indexOf("查无记录") < 0
									&& sJJGSMCStr.indexOf("处理成功") < 0 && sJJGSMCStr
									.indexOf("查无记录") < 0))
							{
								this.m_AyCanDoFundCodeList.add(sJJGSMCStr);
								this.m_AyKaiHuComPanyCode.add(sJJGSDMStr);
							}
						}
					}

					if (m_AyCanDoFundCodeList != null
							&& m_AyCanDoFundCodeList.size() > 0)
					{
						return true;
					} else
					{
						String strMsg = "查无可开户基金记录!";
						startDialog(941, "提示信息", strMsg, 3);
						return true;
					}
				}
			}
		}
		return true;
	}

	/**
	 * Every trade-reply action listed in getData ends here. An empty error text is replaced by
	 * "操作成功！", so a dialog 941 always appears.
	 */
	private void getFundTrade(Req req) throws Exception
	{// 理财委托成功//
		if (Pub.IsStringEmpty(req.errorMsg))
		{
			req.errorMsg = "操作成功！";
		}
		startDialog(941, "提示信息", req.errorMsg, 1);
	}

	/**
	 * Parses the action 666 reply. The StockNum field goes into m_sUsablePrice, defaulting to
	 * "0.000". The grid is parsed with MaxCount + 1 rows requested (2 when MaxCount is 1) because
	 * later readers take row 1. DealIndex then sets the column positions.
	 */
	private boolean getQueryFundShuHui(Req req) throws Exception
	{// 基金精准信息返回//
		String strStockNum = req.GetString2013(false, "StockNum");
		if (strStockNum == null)
		{
			strStockNum = "0.000";
		}
		m_sUsablePrice = strStockNum; // 可用数量//
		int nMaxCountLen = req.GetInt2013("MaxCount");
		if (nMaxCountLen > 0)
		{
			String tempString = req.GetString2013(true, "Grid");
			if (!Pub.IsStringEmpty(tempString))
			{
				m_AyDealInfo = req.parseDealInfo(tempString, nMaxCountLen + 1);
				if (m_AyDealInfo != null && m_AyDealInfo.length > 0)
				{
					DealIndex(req);
				}
			}
		}
		return true;
	}

	/**
	 * Parses the action 353 and 354 replies into m_AyCanDoFundCodeList from the jjdmindex column.
	 * Unlike the 355 and 137 parsers, it scans from row 0. The no-record text depends on the page
	 * type: 4121 and 2502 get their own wording, and everything else gets "查无理财产品记录!".
	 */
	private boolean getQueryCanDoFund(Req req) throws Exception
	{
		// 理财认购/申购－点击可认购/申购理财产品//
		// 查询基金的返回数据//
		int nMaxCountLen = req.GetInt2013("MaxCount");
		// MaxCount of zero or below means no rows. It shows "查无" plus the product wording and
		// leaves the previous list untouched.
		if (nMaxCountLen <= 0)
		{
			String strMsg = "理财产品信息";
			if (this.pageInfo.m_nPageType == 4123)
			{
				strMsg = "可退出理财产品";
			}
			strMsg = "查无" + strMsg;
			startDialog(941, "提示信息", strMsg, 3);
		} else
		{
			String tempString = req.GetString2013(true, "Grid");
			if (!Pub.IsStringEmpty(tempString))
			{
				String[][] pDealData = req.parseDealInfo(tempString,
						nMaxCountLen);
				if (pDealData != null && pDealData.length > 0)
				{
					// 当前可认购/可申购基金//
					if (m_AyCanDoFundCodeList != null)
					{
						m_AyCanDoFundCodeList.clear();
					}

					this.m_nSelCanDoFundCodeIndex = 0;

					String sJJDMStr = "";
					// A missing jjdmindex (-1) fails the bounds test for every row, so the list
					// stays empty and the no-record dialog below shows.
					int nJJDMIndex = req.GetIndex2013("jjdmindex", -1);
					for (int i = 0; i < pDealData.length; i++)
					{
						String[] pTempData = pDealData[i];
						if (pTempData != null && pTempData.length > 0
								&& (nJJDMIndex >= 0 && nJJDMIndex < pTempData.length))
						{
							sJJDMStr = pTempData[nJJDMIndex];
							if (Pub.IsStringEmpty(sJJDMStr))
							{
								sJJDMStr = "";
							}
							if ((sJJDMStr.indexOf("处理成功") < 0 && sJJDMStr
									.indexOf("查无记录") < 0))
							{
								if (m_AyCanDoFundCodeList != null)
								{
									this.m_AyCanDoFundCodeList.add(sJJDMStr);
								}
							}
						}
					}

					if (m_AyCanDoFundCodeList != null
							&& m_AyCanDoFundCodeList.size() > 0)
					{
						return true;
					} else
					{
						String strMsg = "查无理财产品记录!";
						if (this.pageInfo.m_nPageType == 4121)
						{
							strMsg = "查无可认购理财产品";
						} else if (this.pageInfo.m_nPageType == 2502)
						{
							strMsg = "查无可申购理财产品";
						}
						startDialog(941, "提示信息", strMsg, 3);
						return true;
					}
				}
			}
		}
		return true;
	}

	/**
	 * Parses the action 355 reply. It asks parseDealInfo for MaxCount + 1 rows and reads codes
	 * from row 1 on, so with MaxCount 3 the loop visits rows 1 to 3. It needs at least two parsed
	 * rows, and empty codes and status texts are skipped.
	 */
	private boolean getJiHeQueryEntrust(Req req) throws Exception
	{
		// 理财退出－点击可退出理财产品//
		int num = req.GetInt2013("MaxCount");
		if (num <= 0)
		{
			String strMsg = "理财产品信息";
			if (this.pageInfo.m_nPageType == 4123)
			{
				strMsg = "可退出理财产品";
			}
			strMsg = "查无" + strMsg;
			startDialog(941, "提示信息", strMsg, 3);
		} else
		{
			String tempString = req.GetString2013(true, "Grid");
			if (tempString != null)
			{
				String[][] dealinfo = req.parseDealInfo(tempString, num + 1);
				if (dealinfo != null && dealinfo.length > 1)
				{
					// 当前可退出基金//
					int jjdmindex = req.GetIndex2013("jjdmindex", -1);
					if (m_AyCanDoFundCodeList != null)
					{
						m_AyCanDoFundCodeList.clear();
					}

					String strCode = "", strListData[] = null;
					for (int i = 1; i < dealinfo.length; i++)
					{
						strListData = dealinfo[i];
						// The column bound is checked against the length of row 1, not of the row
						// being read.
						if (strListData != null
								&& (jjdmindex >= 0 && jjdmindex < dealinfo[1].length))
						{
							strCode = strListData[jjdmindex];
							if (!Pub.IsStringEmpty(strCode))
							{
								if (strCode.indexOf("处理成功") < 0
										&& strCode.indexOf("查无记录") < 0)
								{
									if (m_AyCanDoFundCodeList != null)
									{
										this.m_AyCanDoFundCodeList
												.add(strCode);
									}
								}
							}
						}
					}

					if (m_AyCanDoFundCodeList != null
							&& m_AyCanDoFundCodeList.size() > 0)
					{
						return true;
					} else
					{
						String strMsg = "理财产品信息";
						if (this.pageInfo.m_nPageType == 4123)
						{
							strMsg = "可退出理财产品";
						}
						strMsg = "查无" + strMsg;
						startDialog(941, "提示信息", strMsg, 3);
						return true;
					}
				}
			}
		}
		return true;
	}

	/**
	 * Parses the action 137 reply with the same row handling as getJiHeQueryEntrust. The four
	 * GetNoUse calls are made before MaxCount is read. The empty-result wording depends on page
	 * types 2516 and 2503.
	 */
	private boolean getQueryEntrust(Req req) throws Exception
	{
		// 查询委托（既可用于可分红，也可用于可赎回）//
		req.GetNoUse();
		req.GetNoUse();
		req.GetNoUse();
		req.GetNoUse();
		int num = req.GetInt2013("MaxCount");
		if (num > 0)
		{
			String tempString = req.GetString2013(true, "Grid");
			if (tempString != null)
			{
				String[][] dealinfo = req.parseDealInfo(tempString, num + 1);
				if (dealinfo != null && dealinfo.length > 1)
				{
					// 当前可分红/可赎回基金//
					int jjdmindex = req.GetIndex2013("jjdmindex", -1);
					if (m_AyCanDoFundCodeList != null)
					{
						m_AyCanDoFundCodeList.clear();
					}

					String strCode = "", strListData[] = null;
					for (int i = 1; i < dealinfo.length; i++)
					{
						strListData = dealinfo[i];
						if (strListData != null
								&& (jjdmindex >= 0 && jjdmindex < dealinfo[1].length))
						{
							strCode = strListData[jjdmindex];
							if (!Pub.IsStringEmpty(strCode))
							{
								if (strCode.indexOf("处理成功") < 0
										&& strCode.indexOf("查无记录") < 0)
								{
									if (m_AyCanDoFundCodeList != null)
									{
										this.m_AyCanDoFundCodeList
												.add(strCode);
									}
								}
							}
						}
					}

					if (m_AyCanDoFundCodeList != null
							&& m_AyCanDoFundCodeList.size() > 0)
					{
						return true;
					} else
					{
						String strMsg = "理财产品信息";
						if (this.pageInfo.m_nPageType == 2516)
						{
							strMsg = "可分红理财产品";
						} else if (this.pageInfo.m_nPageType == 2503)
						{
							strMsg = "可赎回理财产品";
						}
						strMsg = "查无" + strMsg;
						startDialog(941, "提示信息", strMsg, 3);
						return true;
					}

				}
			}
		}
		return true;
	}

	/**
	 * Parses the action 132 reply. The row count is replaced by Req.CharCount(Grid, 10) before
	 * parsing. Each row whose currency column equals "人民币" copies its usable column into
	 * m_sUsablePrice, so the last such row wins. Both column bounds are checked against row 0.
	 */
	private boolean getQuery(Req req) throws Exception
	{
		// 查询人民币可用资金//
		int num = req.GetInt2013("MaxCount"); // 获得最大条数
		if (num > 0)
		{
			String tempString = req.GetString2013(true, "Grid");
			if (tempString != null)
			{
				num = Req.CharCount(tempString, 10);
				String[][] dealinfo = req.parseDealInfo(tempString, num);
				int usableindex = req.GetIndex2013("usableindex", -1);
				int currencyindex = req.GetIndex2013("currencyindex", -1);
				for (int i = 0; i < dealinfo.length; i++)
				{
					if (currencyindex >= 0 && currencyindex < dealinfo[0].length && dealinfo[i][currencyindex].equals("人民币"))
					{
						if (usableindex >= 0 && usableindex < dealinfo[0].length)
						{
							m_sUsablePrice = dealinfo[i][usableindex]; /* 可用 */
						}
					}
				}
			}
		}
		return true;
	}

	/**
	 * Parses the action 150 reply, reading fields in a fixed order: one skipped field, Title,
	 * StockCode, Price, another skipped field, MaxCount, then Grid. StockCode and Price overwrite
	 * the current code and amount only when present; Title becomes "" when absent.
	 */
	private boolean getStockAccount(Req req) throws Exception
	{
		// 指定交易账号中账户列表//
		req.GetNoUse();
		String tempString = req.GetString2013(true, "Title");
		if (tempString != null)
		{
			m_sCurCompany = tempString;
		} else
		{
			m_sCurCompany = "";
		}
		tempString = req.GetString2013(false, "StockCode");
		if (tempString != null)
		{
			m_sCurFundCode = tempString;
		}
		tempString = req.GetString2013(false, "Price");
		if (tempString != null)
		{
			m_sCurPrice = tempString;
		}

		req.GetNoUse();
		int num = req.GetInt2013("MaxCount"); // 获得最大条数
		if (num > 0)
		{
			m_nsMaxCount = num + "";
			tempString = req.GetString2013(true, "Grid");
			if (tempString != null)
			{
				m_AyAccountList = req.parseDealInfo(tempString, num);
				if (this.m_AyAccountList != null)
				{
					int nLen = this.m_AyAccountList.length;
				}
			}
		}
		return true;
	}

	/**
	 * Parses the action 145 reply. The four header integers give column positions first. When a
	 * grid is present, it is parsed with its row count replaced by Req.CharCount(Grid, 13).
	 * DealIndex then reads the named columns, and m_sUsablePrice takes the Usable field,
	 * defaulting to "0.000". A reply with no rows leaves m_AyDealInfo and m_sUsablePrice from the
	 * previous query.
	 */
	private boolean getQueryFunds(Req req) throws Exception
	{
		// 根据基金代码查基金精准信息//
		m_nStockIndex = req.GetInt2013("StockIndex"); /* 股票代码-代号字段 */
		m_nAccountIndex = req.GetInt2013("AccountIndex"); /* 投资者帐号-代号字段 */
		m_nContractIndex = req.GetInt2013("ContactIndex"); /* 合同号-代号字段 */
		m_nCancelIndex = req.GetInt2013("DrawIndex"); /* 当前可撤标记 */
		int num = req.GetInt2013("MaxCount");
		if (num <= 0)
		{
			m_nsMaxCount = "";
		} else
		{
			String tempString = req.GetString2013(true, "Grid");
			if (tempString != null)
			{
				num = Req.CharCount(tempString, 13);
				m_AyDealInfo = req.parseDealInfo(tempString, num);
				if (this.m_AyDealInfo != null && this.m_AyDealInfo.length >= 2)
				{
					int nInfoLen = this.m_AyDealInfo[0].length;
				}

				DealIndex(req);
				String strKeYongZiJin = req.GetString2013(false, "Usable"); /* 可用资金 */
				if (strKeYongZiJin == null)
				{
					strKeYongZiJin = "0.000";
				}
				m_sUsablePrice = strKeYongZiJin;
			}
		}
		return true;
	}

	/**
	 * Reads named column positions from the reply, each defaulting to -1. It runs after
	 * getQueryFunds' header reads, so its jjdmindex value replaces the StockIndex header for
	 * m_nStockIndex.
	 */
	private void DealIndex(Req req) throws Exception
	{
		m_nStockNameIndex = req.GetIndex2013("jjmcindex", -1); /* 基金名称字段 */
		m_nFundStateIndex = req.GetIndex2013("jjstateindex", -1); /* 基金状态 */
		m_nPriceIndex = req.GetIndex2013("priceindex", -1); /* 基金净值字段 */
		// setFundTrade reads m_AyDealInfo[1][m_nCompanyIndex] without a check, so GoToFundTrade
		// refuses a trade until a code query has filled row 1 and this index.
		m_nCompanyIndex = req.GetIndex2013("jjgsdm", -1); /* 基金公司代码 */
		m_nStockIndex = req.GetIndex2013("jjdmindex", -1); /* 基金代码 */
	}

	/**
	 * Builds the outgoing packet for each action. 132 and 137 share the paged query; 145, 355 and
	 * 666 share setQueryFunds, which splits on the action; 139, 144 and 140 share setFundTrade.
	 * Any other action returns null.
	 */
	@Override
	public byte[] setData(Req req) throws Exception
	{
		// 构造请求数据包//
		byte[] bt = null;
		switch (req.action)
		{
		case 132: // 查询
		case 137: // 委托查询
			bt = setQuery(req);
			break;
		case 150: // 取股东代码//
			bt = setStockAccount(req);
			break;
		case 145: // 根据基金代码查基金精准信息//
			bt = setQueryFunds(req);
			break;
		case 353: // 可认购基金
		case 354: // 可申购基金
			bt = setQueryCanDoFund(req);
			break;
		case 139: // 理财申购//
		case 144: // 理财认购//
			bt = setFundTrade(req);
			break;
		case 140: // 理财退出//
			bt = setFundTrade(req);
			break;
		case 355: // 可退出理财产品
		case 666: // 基金回购精准查询//
			bt = setQueryFunds(req);
			break;
		}
		return bt;
	}

	/**
	 * Asks for rows from position 0, up to 1000. A write failure is printed, and whatever was
	 * already written is still returned.
	 */
	public byte[] setQuery(Req req) throws Exception
	{
		// 查询请求//
		TStream stream = TStream.GetPacketStream();
		try
		{
			req.addFunction(stream);
			TStream.WriteFieldUTF(stream, "StartPos", "0"); // 开始序号
			TStream.WriteFieldUTF(stream, "MaxCount", "1000"); // 最大数
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return stream.toByteArray();
	}

	/**
	 * Sends empty company and code filters and pages from position 1 (setQuery starts at 0), up to
	 * 1000 rows.
	 */
	public byte[] setQueryCanDoFund(Req req) throws Exception
	{
		// 点击可认购/可申购基金//
		TStream stream = TStream.GetPacketStream();
		try
		{
			req.addFunction(stream);
			// 基金公司代码//
			TStream.WriteFieldUTF(stream, "JJDJGSDM", "");
			// 基金代码//
			TStream.WriteFieldUTF(stream, "FUNDCODE", "");
			TStream.WriteFieldUTF(stream, "StartPos", "1"); // 开始序号
			TStream.WriteFieldUTF(stream, "MaxCount", "1000"); // 最大数
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return stream.toByteArray();
	}

	/**
	 * Every trade packet starts with Price and Direction "B", then adds fields per action.
	 * Rc.m_bProtocol2013 chooses between separate fields and one Hsstring field of CRLF-separated
	 * key=value pairs. Example: code "000001", company "A1" and amount "500" give
	 * "\r\nFUNDCODE=000001\r\nJJDJGSDM=A1\r\nMONEY=500\r\n".
	 */
	private byte[] setFundTrade(Req req) throws Exception
	{
		TStream stream = TStream.GetPacketStream();
		try
		{
			req.addFunction(stream);
			TStream.WriteFieldUTF(stream, "Price", m_sCurPrice);
			TStream.WriteFieldUTF(stream, "Direction", "B");

			switch (req.action)
			{
			case 139: // 理财申购
			case 144: // 理财认购
				if (Rc.m_bProtocol2013)
				{
					// 2013扩展协议//
					TStream.WriteFieldUTF(stream, "FUNDCODE", m_sCurFundCode);
					TStream.WriteFieldUTF(stream, "JJDJGSDM",
							m_AyDealInfo[1][m_nCompanyIndex]);
					TStream.WriteFieldUTF(stream, "MONEY", m_sCurPrice);
				} else
				{
					String data = "\r\nFUNDCODE=" + m_sCurFundCode
							+ "\r\nJJDJGSDM=" + m_AyDealInfo[1][m_nCompanyIndex]
							+ "\r\nMONEY=" + m_sCurPrice + "\r\n";
					TStream.WriteFieldUTF(stream, "Hsstring", data);
				}
				break;
			case 140: // 理财退出
				if (Rc.m_bProtocol2013)
				{
					// 2013扩展协议//
					TStream.WriteFieldUTF(stream, "FUNDCODE", m_sCurFundCode);
					TStream.WriteFieldUTF(stream, "JJDJGSDM",
							m_AyDealInfo[1][m_nCompanyIndex]);
					TStream.WriteFieldUTF(stream, "Price", m_sCurPrice);
					// Continue carries the spinner position as text, for example "0" for the first
					// option.
					TStream.WriteFieldUTF(stream, "Continue",
							this.m_nSelJvETypeIndex + "");
				} else
				{
					String data = "\r\nFUNDCODE=" + m_sCurFundCode
							+ "\r\nJJDJGSDM=" + m_AyDealInfo[1][m_nCompanyIndex]
							+ "\r\nPrice=" + m_sCurPrice + "\r\nContinue="
							+ this.m_nSelJvETypeIndex + "\r\n";
					TStream.WriteFieldUTF(stream, "Hsstring", data);
				}
				break;
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return stream.toByteArray();
	}

	/**
	 * Asks for up to 100 rows from position 1 for the current code, with NeedCheck "0".
	 */
	private byte[] setStockAccount(Req req) throws Exception
	{
		TStream stream = TStream.GetPacketStream();
		try
		{
			req.addFunction(stream);
			TStream.WriteFieldUTF(stream, "StartPos", "1");
			TStream.WriteFieldUTF(stream, "MaxCount", "100");
			TStream.WriteFieldUTF(stream, "StockCode", m_sCurFundCode);

			TStream.WriteFieldUTF(stream, "NeedCheck", "0");
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		return stream.toByteArray();
	}

	/**
	 * For 666 and 355, it writes an empty company filter and the code before the lower-case paging
	 * fields. For 145, it writes paging first and then the code, as its own field or inside
	 * Hsstring depending on Rc.m_bProtocol2013.
	 */
	private byte[] setQueryFunds(Req req) throws Exception
	{
		TStream stream = TStream.GetPacketStream();
		try
		{
			req.addFunction(stream);
			if (req.action == 666 || req.action == 355)
			{
				// 基金公司代码//
				TStream.WriteFieldUTF(stream, "JJDJGSDM", "");
				// 基金代码//
				TStream.WriteFieldUTF(stream, "FUNDCODE", m_sCurFundCode); // 代码
				TStream.WriteFieldUTF(stream, "startpos", "0");
				TStream.WriteFieldUTF(stream, "maxcount", "100");
			} else
			{
				TStream.WriteFieldUTF(stream, "startpos", "0");
				TStream.WriteFieldUTF(stream, "maxcount", "100");
				if (Rc.m_bProtocol2013)
				{
					TStream.WriteFieldUTF(stream, "FUNDCODE", m_sCurFundCode); // 代码
				} else
				{
					String temp = "\r\nFUNDCODE=" + m_sCurFundCode + "\r\n";
					TStream.WriteFieldUTF(stream, "Hsstring", temp);
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return stream.toByteArray();
	}

	/**
	 * An action of 145, 666 or 355 always takes the first branch, whatever the tag. That branch
	 * shows row 1 of m_AyDealInfo, needing at least two rows, in the current page's name, net
	 * value and amount views; a column outside row 1 shows as "". Any other action follows the
	 * request tag: a list tag opens the selection dialog, and "" resets the page.
	 */
	@Override
	public void doDealAfterGetData(int nAction)
	{
		// 单独处理的内容//
		if (nAction == 145 || nAction == 666 || nAction == 355)
		{// 145根据基金代码查基金精准信息;666基金回购精准查询;355可退出理财产品//
			if (m_AyDealInfo != null && m_AyDealInfo.length > 1)
			{
				// m_sUsablePrice comes from whichever reply set it last: the Usable field for 145,
				// StockNum for 666, or the currency scan for 132.
				String strKeYongPriceData = m_sUsablePrice;

				String strJJNameData = "";
				if (m_nStockNameIndex >= 0
						&& m_nStockNameIndex < m_AyDealInfo[1].length)
				{
					strJJNameData = m_AyDealInfo[1][m_nStockNameIndex];
				}

				String strJJstateData = "";
				if (m_nFundStateIndex >= 0
						&& m_nFundStateIndex < m_AyDealInfo[1].length)
				{
					strJJstateData = m_AyDealInfo[1][m_nFundStateIndex];
				}

				String strJJJZData = "";
				if (m_nPriceIndex >= 0 && m_nPriceIndex < m_AyDealInfo[1].length)
				{
					strJJJZData = m_AyDealInfo[1][m_nPriceIndex];
				}

				String tag = "";
				switch (pageInfo.m_nPageType)
				{
				case 4121: // 理财认购//
					tag = "gl_rengou_jjname";
					DoThingWithViewTag(findViewWithTag(tag), 2, strJJNameData);
					tag = "gl_rengou_keyongjine";
					DoThingWithViewTag(findViewWithTag(tag), 2,
							strKeYongPriceData);
					tag = "gl_rengou_jjjingzhi";
					DoThingWithViewTag(findViewWithTag(tag), 2, strJJJZData);
					break;
				case 4122: // 理财申购//
					tag = "gl_sengou_jjname";
					DoThingWithViewTag(findViewWithTag(tag), 2, strJJNameData);
					tag = "gl_sengou_keyongjine";
					DoThingWithViewTag(findViewWithTag(tag), 2,
							strKeYongPriceData);
					tag = "gl_sengou_jjjingzhi";
					DoThingWithViewTag(findViewWithTag(tag), 2, strJJJZData);
					break;
				case 4123: // 理财退出
					tag = "gl_tuichu_jjname";
					DoThingWithViewTag(findViewWithTag(tag), 2, strJJNameData);
					tag = "gl_tuichu_jjjingzhi";
					DoThingWithViewTag(findViewWithTag(tag), 2, strJJJZData);
					tag = "gl_tuichu_ketuijine";
					DoThingWithViewTag(findViewWithTag(tag), 2,
							strKeYongPriceData);
					break;
				}
			}
		} else
		if (m_sReqTypeWithViewTag.equals("gl_rengou_kerengou"))
		{
			showDialogWithCanDoFund("可认购理财产品");
		} else if (m_sReqTypeWithViewTag.equals("gl_sengou_kerengou"))
		{
			showDialogWithCanDoFund("可申购理财产品");
		} else if (m_sReqTypeWithViewTag.equals("gl_tuichu_kerengou"))
		{
			showDialogWithCanDoFund("可退出理财产品");
		} else if (m_sReqTypeWithViewTag.equals(""))
		{
			// 置处理状态//
			String tag = "";
			switch (pageInfo.m_nPageType)
			{
			case 4121: // 理财认购
				tag = "gl_rengou_kerengou";
				DoThingWithViewTag(findViewWithTag(tag), 2, "查询可认购基金");
				tag = "gl_rengou_jjname";
				DoThingWithViewTag(findViewWithTag(tag), 2, "");
				tag = "gl_rengou_keyongjine";
				DoThingWithViewTag(findViewWithTag(tag), 2, "");
				tag = "gl_rengou_jjjingzhi";
				DoThingWithViewTag(findViewWithTag(tag), 2, "");
				tag = "gl_rengou_jjcode";
				DoThingWithViewTag(findViewWithTag(tag), 2, "");
				tag = "gl_rengou_jine";
				DoThingWithViewTag(findViewWithTag(tag), 2, "");
				break;
			case 4122: // 理财申购
				tag = "gl_sengou_kerengou";
				DoThingWithViewTag(findViewWithTag(tag), 2, "查询可申购基金");
				tag = "gl_sengou_jjname";
				DoThingWithViewTag(findViewWithTag(tag), 2, "");
				tag = "gl_sengou_keyongjine";
				DoThingWithViewTag(findViewWithTag(tag), 2, "");
				tag = "gl_sengou_jjjingzhi";
				DoThingWithViewTag(findViewWithTag(tag), 2, "");
				tag = "gl_sengou_jjcode";
				DoThingWithViewTag(findViewWithTag(tag), 2, "");
				tag = "gl_sengou_jine";
				DoThingWithViewTag(findViewWithTag(tag), 2, "");
				break;
			case 4123: // 理财退出
				tag = "gl_tuichu_kerengou";
				DoThingWithViewTag(findViewWithTag(tag), 2, "查询可赎回基金");
				tag = "gl_tuichu_jjname";
				DoThingWithViewTag(findViewWithTag(tag), 2, "");
				tag = "gl_tuichu_jjjingzhi";
				DoThingWithViewTag(findViewWithTag(tag), 2, "");
				tag = "gl_tuichu_ketuijine";
				DoThingWithViewTag(findViewWithTag(tag), 2, "");
				tag = "gl_tuichu_jjcode";
				DoThingWithViewTag(findViewWithTag(tag), 2, "");
				tag = "gl_tuichu_jine";
				DoThingWithViewTag(findViewWithTag(tag), 2, "");
				break;
			}
		} else if (m_sReqTypeWithViewTag.equals("gl_rengou_jjcode"))
		{

		} else if (m_sReqTypeWithViewTag.equals("gl_tuichu_jjcode"))
		{

		} else if (m_sReqTypeWithViewTag.equals("gl_sengou_jjcode"))
		{

		} else if (m_sReqTypeWithViewTag.equals("gl_tuichu_jine"))
		{

		} else if (m_sReqTypeWithViewTag.equals("gl_rengou_jine"))
		{

		} else if (m_sReqTypeWithViewTag.equals("gl_sengou_jine"))
		{

		} else if (m_sReqTypeWithViewTag.equals("gl_rengou_jjname"))
		{

		} else if (m_sReqTypeWithViewTag.equals("gl_tuichu_jjname"))
		{

		} else if (m_sReqTypeWithViewTag.equals("gl_sengou_jjname"))
		{

		} else if (m_sReqTypeWithViewTag.equals("gl_sengou_keyongjine"))
		{

		} else if (m_sReqTypeWithViewTag.equals("gl_tuichu_keyongjine"))
		{

		} else if (m_sReqTypeWithViewTag.equals("gl_rengou_keyongjine"))
		{

		} else
		{

		}
	}

	/**
	 * Dialog 941 needs no follow-up. Dialog 936 reports the chosen list row as nKeyCode, and
	 * setCanDoFundData(1) copies it into both the list label and the code box. Any other id is the
	 * confirmation dialog GoToFundTrade opened with the page type as its id; key code 23 on it
	 * sends the trade.
	 */
	@Override
	public void DealDialogAction(int nActoin, int nKeyCode)
	{
		// 窗口onclick点击事件//
		switch (nActoin)
		{
		case 941: // 提示信息对话框//
			break;
		case 936: // 选择可买产品代码
			m_nSelCanDoFundCodeIndex = nKeyCode;
			setCanDoFundData(1);
			break;
		default: // 理财委托确认提交
			if (nKeyCode == 23)
			{
				switch (nActoin)
				{
				case 4121: // 理财认购
				case 4122: // 理财申购//
				case 4123: // 理财退出
					createReqFundTrade();
					break;
				}
			}
			break;
		}
	}

	/**
	 * Picks the trade action from the page type: 4121 sends 144, 4122 sends 139, and 4123 sends
	 * 140. Any other page type sends nothing, and trades are never sent as background requests.
	 */
	public void createReqFundTrade()
	{
		// 理财认购/申购/退出委托//
		m_bHaveSending = true;
		Req req = null;
		switch (pageInfo.m_nPageType)
		{
		case 4121: // 理财认购
			req = new Req(144, 1, this);
			break;
		case 4122: // 理财申购//
			req = new Req(139, 1, this);
			break;
		case 4123: // 理财退出
			req = new Req(140, 1, this);
			break;
		}
		if (req != null)
		{
			req.IsBg = false;
			req.sendData();
		}
	}

	/**
	 * Shows the selected list entry in the page's list label. With nAllChange 1 (dialog choice),
	 * it also becomes m_sCurFundCode and the code box text. With 0 (code watcher), the label alone
	 * changes, because the code is already typed. Example: list ["A","B"] with row 1 chosen sets
	 * the label, the code and the box to "B".
	 */
	public void setCanDoFundData(int nAllChange) // 点击可认购/申购/退出产品后的列表选择界面//
	{
		View canDoView = null;
		View codeView = null;
		switch (pageInfo.m_nPageType)
		{
		case 4121: // 理财认购
			canDoView = findViewWithTag("gl_rengou_kerengou");
			codeView = findViewWithTag("gl_rengou_jjcode");
			break;
		case 4122: // 理财申购//
			canDoView = findViewWithTag("gl_sengou_kerengou");
			codeView = findViewWithTag("gl_sengou_jjcode");
			break;
		case 4123: // 理财退出
			canDoView = findViewWithTag("gl_tuichu_kerengou");
			codeView = findViewWithTag("gl_tuichu_jjcode");
			break;
		}
		if (canDoView != null && canDoView instanceof TextView)
		{
			if (m_AyCanDoFundCodeList != null && m_AyCanDoFundCodeList.size() > 0)
			{
				String strData = m_AyCanDoFundCodeList
						.get(m_nSelCanDoFundCodeIndex);
				if (strData == null)
				{
					strData = "";
				}
				DoThingWithViewTag(canDoView, 2, strData);
				if (nAllChange == 1)
				{
					m_sCurFundCode = strData;// 同时更新产品代码
					DoThingWithViewTag(codeView, 2, strData);
				}
			} else
			{
				// An empty list blanks the label rather than leaving a stale entry.
				DoThingWithViewTag(canDoView, 2, "");
			}
		}
	}

	/**
	 * Copies the list, in order, into the option array of dialog 936 with the title "选择" plus the
	 * prompt. An empty list opens nothing. The chosen row comes back through DealDialogAction.
	 */
	private void showDialogWithCanDoFund(String promt)
	{// 点击可认购/申购/退出产品后的弹出对话框//
		if (promt == null)
		{
			promt = "";
		}
		if (m_AyCanDoFundCodeList != null && m_AyCanDoFundCodeList.size() > 0)
		{
			String[] pArray = new String[m_AyCanDoFundCodeList.size()];
			for (int i = 0; i < m_AyCanDoFundCodeList.size(); i++)
			{
				pArray[i] = m_AyCanDoFundCodeList.get(i);
			}

			MyDialog pDialog = new MyDialog(Rc.m_pActivity, this, 936, "选择"
					+ promt, pArray);
			resetDialog();
		}
	}

	@Override
	public void createBackReq(boolean IsBg)
	{
		// 后台发送请求//
		super.createBackReq(IsBg);
		createReq(IsBg);
	}

	@Override
	public void onbtnClicked(Button button)
	{
		// 点击事件//
		int acrion = button.m_nAcrion;
		switch (acrion)
		{
		// Button action 1104 starts the trade checks; every other button keeps the base behavior.
		case 1104: // 理财委托
			GoToFundTrade();
			break;
		default:
			super.onbtnClicked(button);
			break;
		}
	}

	/**
	 * Checks run in this order, each stopping with a dialog 941: a stored code, the code box via
	 * IsNumLetter, the amount box via IsFloatFormat, the page-type rules, the IsFundCode filter,
	 * and finally a prior code query. Example: on page 4123, with a code typed but no 145 reply
	 * yet, only the last check fails, showing "请先查询理财产品信息!".
	 */
	public void GoToFundTrade()
	{
		if (Pub.IsStringEmpty(m_sCurFundCode))
		{
			startDialog(941, "提示信息", "请输入理财产品代码!", 3);
		} else
		{
			String strJJPirce = "";
			String strJJCode = "";
			String strJJName = "";
			String strJJJinELable = "";

			switch (pageInfo.m_nPageType)
			{
			case 4121: // 理财认购//
				strJJPirce = TztDealSysView.getText(this, "gl_rengou_jine");
				strJJCode = TztDealSysView.getText(this, "gl_rengou_jjcode");
				strJJName = TztDealSysView.getText(this, "gl_rengou_jjname");
				strJJJinELable = "产品代码";
				if (!Pub.IsNumLetter(strJJCode))

				{
					startDialog(941, "提示信息", "请输入"
							+ strJJJinELable, 3);
					return;
				}
				strJJJinELable = "认购金额";
				if (!Pub.IsFloatFormat(strJJPirce, true))
				{
					startDialog(941, "提示信息", "请输入"
							+ strJJJinELable, 3);
					return;
				}
				break;
			case 4122: // 理财申购//
				strJJPirce = TztDealSysView.getText(this, "gl_sengou_jine");
				strJJCode = TztDealSysView.getText(this, "gl_sengou_jjcode");
				strJJName = TztDealSysView.getText(this, "gl_sengou_jjname");
				strJJJinELable = "产品代码";
				if (!Pub.IsNumLetter(strJJCode))
				{
					startDialog(941, "提示信息", "请输入"
							+ strJJJinELable, 3);
					return;
				}
				strJJJinELable = "参与金额";
				if (!Pub.IsFloatFormat(strJJPirce, true))
				{
					startDialog(941, "提示信息", "请输入"
							+ strJJJinELable, 3);
					return;
				}
				break;
			case 4123: // 理财退出
				strJJPirce = TztDealSysView.getText(this, "gl_tuichu_jine");
				strJJCode = TztDealSysView.getText(this, "gl_tuichu_jjcode");
				strJJName = TztDealSysView.getText(this, "gl_tuichu_jjname");
				strJJJinELable = "产品代码";
				if (!Pub.IsNumLetter(strJJCode))
				{
					startDialog(941, "提示信息", "请输入"
							+ strJJJinELable, 3);
					return;
				}

				strJJJinELable = "退出金额";
				if (!Pub.IsFloatFormat(strJJPirce, true))
				{
					startDialog(941, "提示信息", "请输入"
							+ strJJJinELable, 3);
					return;
				}
				break;
			}

			// 提示信息//
			String msg = "理财产品代码:" + strJJCode + "\r\n"
					+ "理财产品名称:" + strJJName + "\r\n"
					+ strJJJinELable + ":" + strJJPirce + "\r\n"
					+ "是否同意发出该笔委托?";
			// Of this layout's page types only 4121 appears here, where an empty amount stops the
			// trade; 4122 and 4123 fall to the default branch.
			switch (pageInfo.m_nPageType)
			{
			case 2527:
				msg = "理财产品代码: " + m_sCurCompanyNum + "\r\n"
						+ "理财产品名称: " + m_sCurCompany + "\r\n";
				if (m_sCurCompanyNum.equals(""))
				{
					startDialog(941, "提示信息", "理财产品代码不能为空", 3);
					return;
				}
				break;
			case 2516:
			case 4160:
				msg = "理财产品代码: " + m_sCurFundCode + "\r\n" + "理财产品名称: "
						+ m_sCurCompany + "\r\n" + "分红方式: "
						+ m_AyJvEType.get(this.m_nSelJvETypeIndex) + "\r\n";
				break;
			case 2502:
			case 2503:
			case 4121: // 理财认购
			case 4152:
			case 4153:
			case 4154:
				String tempStr = strJJPirce; /* 获取金额 */
				if (tempStr.equals(""))
				{
					startDialog(941, "提示信息", "请输入"
							+ strJJJinELable, 3);
					return;
				}
				break;
			default:
				break;
			}
			// 产品代码校验//
			if (Pub.IsNeedFilterQuest(pageInfo.m_nPageType))
			{
				if (!Pub.IsFundCode(strJJCode, false))
				{
					startDialog(941, "提示信息", "请输入正确的紫金理财产品代码!", 3);
					return;
				}
			}
			// The prior-query check comes after the input checks, so a missing or malformed entry
			// is reported before it.
			if (m_AyDealInfo == null || m_AyDealInfo.length < 2
					|| m_AyDealInfo[1] == null || m_nCompanyIndex < 0
					|| m_nCompanyIndex >= m_AyDealInfo[1].length)
			{
				startDialog(941, "提示信息", "请先查询理财产品信息!", 3);
				return;
			}
			// 委托确认//
			if (!Pub.IsStringEmpty(strJJPirce))
			{
				// 提交的金额以输入框为准//
				m_sCurPrice = strJJPirce;
			}

			// The page type is used as the dialog id; DealDialogAction matches it to send the
			// trade once key code 23 confirms.
			startDialog(pageInfo.m_nPageType, "", msg, 0);
		}
	}

	@Override
	public void onInit()
	{
		// The page rebuilds its views from scratch. setDoSomeThingWithPageType finds views by tag,
		// so it must run after OnInitView has created them.
		this.removeAllViews();
		// 设置标题//
		if (!Rc.cfg.IsPhone)
		{
			m_TopLabelTextView = newTopTextView(pageInfo.m_sTitle);
		}

		if (m_TopLabelTextView != null)
		{
			addView(m_TopLabelTextView);
		}
		TztDealSysView.OnInitView(this, "", pageInfo.m_nPageType, record);
		// 特殊处理事项//
		setDoSomeThingWithPageType();

		setToolBar();
	}

	/**
	 * Writes PARAM_STOCKCODE into the page's code box. Setting the text fires the watcher from
	 * SetTextChange, so a six-character code starts a 145 query.
	 */
	@Override
	public void SetReqStockCode()
	{
		// 跳转请求到该界面的股票代码//
		EditText tmp = null;
		switch (pageInfo.m_nPageType)
		{
		case 4121: // 理财认购
			tmp = (EditText) findViewWithTag("gl_rengou_jjcode");// 基金代码
			break;
		case 4122: // 理财申购//
			tmp = (EditText) findViewWithTag("gl_sengou_jjcode");// 基金代码
			break;
		case 4123: // 理财退出
			tmp = (EditText) findViewWithTag("gl_tuichu_jjcode");// 基金代码
			break;
		}
		if (tmp != null)
		{
			tmp.setText(Pub.GetParam("PARAM_STOCKCODE", true));
		}
	}

	/**
	 * For each of the three page types, it wires the list label to the click listener and limits
	 * the code box to six characters. It adds the code watcher and clears the code and amount
	 * boxes. Page 4121 also takes its starting code from PARAM_STOCKCODE. Page 4123 additionally
	 * fills the spinner from the map options and starts its selection at 0.
	 */
	private void setDoSomeThingWithPageType()
	{// 按页面类型初始化控件及事件//
		switch (pageInfo.m_nPageType)
		{
		case 4121: // 理财认购//
			m_sCurFundCode = Pub.GetParam("PARAM_STOCKCODE", true);
			View vKeRenGouFund = findViewWithTag("gl_rengou_kerengou");
			if (vKeRenGouFund instanceof TextView)
			{
				vKeRenGouFund.setOnClickListener(pViewClkLis);// 可认购基金//
			}
			View vFundCodeView = findViewWithTag("gl_rengou_jjcode");
			if (vFundCodeView instanceof EditText)
			{
				((EditText) vFundCodeView)
						.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
								6) }); // 设置产品代码为6位
				SetTextChange(((EditText) vFundCodeView));
				SetDefalutKeyMode(true, vFundCodeView);
				DoThingWithViewTag(((EditText) vFundCodeView), 2, "");
			}
			View vFundJinEView = findViewWithTag("gl_rengou_jine");
			if (vFundJinEView instanceof EditText)
			{
				SetDefalutKeyMode(true, vFundJinEView);
				DoThingWithViewTag(((EditText) vFundJinEView), 2, "");
			}
			break;
		case 4122: // 理财申购//
			View vKeSenGouFund = findViewWithTag("gl_sengou_kerengou");
			if (vKeSenGouFund instanceof TextView)
			{
				vKeSenGouFund.setOnClickListener(pViewClkLis);// 可申购基金//
			}
			View vFundCodeSenGouView = findViewWithTag("gl_sengou_jjcode");
			if (vFundCodeSenGouView instanceof EditText)
			{
				((EditText) vFundCodeSenGouView)
						.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
								6) }); // 设置产品代码为6位
				SetTextChange(((EditText) vFundCodeSenGouView));
				SetDefalutKeyMode(true, vFundCodeSenGouView);
				DoThingWithViewTag(((EditText) vFundCodeSenGouView), 2, "");
			}
			View vFundSenGouJinEView = findViewWithTag("gl_sengou_jine");
			if (vFundSenGouJinEView instanceof EditText)
			{
				SetDefalutKeyMode(true, vFundSenGouJinEView);
				DoThingWithViewTag(((EditText) vFundSenGouJinEView), 2, "");
			}
			break;
		case 4123: // 理财退出
			String strMapValue = TztDealSysView.getMapValue("tzttrade_gl_licai_tuichu_juetype");
			Pub.split(strMapValue, "|", m_AyJvEType);
			// 退出方式//
			View vTuiChuType = findViewWithTag("gl_tuichu_jue_juetype");
			if (vTuiChuType instanceof Spinner)
			{
				ArrayAdapter<String> vTuiChuTypeAdapter = new ArrayAdapter<String>(
						Rc.m_pActivity, android.R.layout.simple_spinner_item,
						m_AyJvEType);
				vTuiChuTypeAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				// The index is set to 0 here so an action 140 packet sends a real option even if
				// the listener never reports a selection.
				m_nSelJvETypeIndex = 0;
				((Spinner) vTuiChuType).setSelection(m_nSelJvETypeIndex);
				((Spinner) vTuiChuType).setOnItemSelectedListener(pSpinnerItemSelLis);
				((Spinner) vTuiChuType).setAdapter(vTuiChuTypeAdapter);
			}
			View vTuiChuFund = findViewWithTag("gl_tuichu_kerengou");
			if (vTuiChuFund instanceof TextView)
			{
				vTuiChuFund.setOnClickListener(pViewClkLis);// 可退出基金//
			}

			View vFundCodeTuiChuView = findViewWithTag("gl_tuichu_jjcode");
			if (vFundCodeTuiChuView instanceof EditText)
			{
				((EditText) vFundCodeTuiChuView)
						.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
								6) }); // 设置产品代码为6位
				SetTextChange(((EditText) vFundCodeTuiChuView));
				SetDefalutKeyMode(true, vFundCodeTuiChuView);
				DoThingWithViewTag(((EditText) vFundCodeTuiChuView), 2, "");
			}
			View vFundTuiChuJinEView = findViewWithTag("gl_tuichu_jine");
			if (vFundTuiChuJinEView instanceof EditText)
			{
				SetDefalutKeyMode(true, vFundTuiChuJinEView);
				DoThingWithViewTag(((EditText) vFundTuiChuJinEView), 2, "");
			}
			break;
		}
	}

	/**
	 * A tap on a list label reaches DoThingWithViewTag as type 1. It either opens the stored list
	 * or asks the server for it.
	 */
	private View.OnClickListener pViewClkLis = new View.OnClickListener()
	{
		// 视图OnClick事件//
		@Override
		public void onClick(View v)
		{
			if (v != null)
			{
				DoThingWithViewTag(v, 1, "");
			}
		}
	};

	/**
	 * A position outside the option list is ignored, so m_nSelJvETypeIndex always stays a valid
	 * index once set.
	 */
	private AdapterView.OnItemSelectedListener pSpinnerItemSelLis = new AdapterView.OnItemSelectedListener()
	{
		// 行选中事件//
		@Override
		public void onItemSelected(AdapterView<?> adapterView, View view, int position,
				long id)
		{
			if (adapterView != null)
			{
				if (position >= 0 && m_AyJvEType != null
						&& position < m_AyJvEType.size())
				{
					m_nSelJvETypeIndex = position;
				}
				DoThingWithViewTag(adapterView, 1, "");
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent)
		{

		}
	};

	/**
	 * Only page types 4121, 4122 and 4123 get a title here; others keep the title already in
	 * pageInfo. setSelfTitle then puts the title on the top line.
	 */
	@Override
	public void setTitle()
	{
		// 设置标题//
		switch (pageInfo.m_nPageType)
		{
		case 4121: // 理财认购
			pageInfo.m_sTitle = "理财认购";
			break;
		case 4122: // 理财申购
			pageInfo.m_sTitle = "理财申购";
			break;
		case 4123: // 理财退出
			pageInfo.m_sTitle = "理财退出";
			break;
		}
		setSelfTitle();
	}

	public void setSelfTitle()
	{
		// 设置顶行标题//
		this.setTitle(pageInfo.m_sTitle, "", "");
	}

	/**
	 * When a send was flagged, sendData(false, true, 100) cancels it first. An empty message shows
	 * nothing. A negative errorNo resets the three trade pages with ClearTradeData and shows
	 * dialog 938; any other error goes to showErrorMessage.
	 */
	@Override
	public void SetReqErrorMsg(String msg, int nModel, Req req)
	{
		// 错误弹框//
		if (m_bHaveSending)
		{
			sendData(false, true, 100);// 取消数据发送//
		}
		if (!Pub.IsStringEmpty(msg))
		{
			if (req.errorNo < 0)
			{
				// 此处重置//
				switch (pageInfo.m_nPageType)
				{
				case 4121: // 理财认购
				case 4122: // 理财申购
				case 4123: // 理财退出
					ClearTradeData();
					break;
				}
				startDialog(938, "", msg, 3);
			} else
			{
				showErrorMessage(msg, nModel);
			}
		}
	}

	/**
	 * Empties the list, request tag, selection indices, code, amount and account list. It then
	 * runs dealAfterGetData with a blank action 0 request so the reset can reach the views. Any
	 * exception from that call is swallowed.
	 */
	public void ClearTradeData()
	{
		// 释放资源//
		m_AyCanDoFundCodeList.clear();
		m_sReqTypeWithViewTag = "";
		m_nSelCanDoFundCodeIndex = 0;
		m_nSelectIndex1 = 0;
		m_sCurFundCode = "";
		m_sCurPrice = "";
		m_AyAccountList = null;
		try
		{
			Req req = new Req(0, 0, null);
			dealAfterGetData(req);
		} catch (Exception e2)
		{
		}
	}

	/**
	 * On every edit, the box text becomes m_sCurFundCode. From the sixth character on, it
	 * optionally checks the code with IsFundCode, moves the list selection to an exact match,
	 * closes the soft keyboard and starts a 145 query. Example: typing "00000" only stores the
	 * code; the sixth character sends the query.
	 */
	private void SetTextChange(final EditText editText)
	{
		// 产品代码输入监听//
		editText.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count)
			{
				m_sCurFundCode = editText.getText().toString();
				if (m_sCurFundCode.length() >= 6)
				{
					if (Pub.IsNeedFilterQuest(pageInfo.m_nPageType))
					{// 理财产品代码校验//
						String zjCodeStr = editText.getText().toString();
						if (!Pub.IsFundCode(zjCodeStr, false))
						{
							startDialog(941, "提示信息",
									"请输入正确的紫金理财产品代码!", 1);
							// A rejected code returns before RefreshLayout and before any request,
							// leaving m_sCurFundCode holding the rejected text.
							return;
						}
					}
					// 本地已有可选产品列表时同步选中项//
					if (m_AyCanDoFundCodeList != null
							&& m_AyCanDoFundCodeList.size() > 0)
					{
						// An exact match moves the selection and updates only the list label; no
						// match leaves the previous selection in place.
						int nPos = m_AyCanDoFundCodeList
								.indexOf(m_sCurFundCode);
						if (nPos >= 0)
						{
							m_nSelCanDoFundCodeIndex = nPos;
							setCanDoFundData(0);
						}
					}
					// 关闭软键盘//
					record.CloseSysKeyBoard();

					// 触发请求数据//
					DoThingWithViewTag(editText, 1, "");
				}
				RefreshLayout();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{

			}
		});
	}

	/**
	 * Type 1 acts on a tap or entry: a list-label tag opens the dialog when the list has entries
	 * and otherwise records the tag and requests the list; a code tag records the tag and requests
	 * product details. Type 2 writes setValue into the tagged view through TztDealSysView.setText.
	 * Unknown tags and other types do nothing.
	 */
	private void DoThingWithViewTag(View view, int nDoType, String setValue)
	{
		if (view != null)
		{
			// The tag is cast to String, so every view passed here must carry a String tag or
			// none.
			String viewTag = (String) view.getTag();
			if (!Pub.IsStringEmpty(viewTag))
			{
				if (viewTag.equals("gl_rengou_kerengou"))
				{
					if (nDoType == 1)
					{
						if (m_AyCanDoFundCodeList != null
								&& m_AyCanDoFundCodeList.size() > 0)
						{
							this.showDialogWithCanDoFund("可认购产品");
						} else
						{
							m_sReqTypeWithViewTag = viewTag;
							createReq(false);
						}
					} else if (nDoType == 2)
					{
						TztDealSysView.setText(this, viewTag, setValue);
					}
				} else if (viewTag.equals("gl_rengou_jjcode"))
				{
					if (nDoType == 1)
					{
						m_sReqTypeWithViewTag = viewTag;
						createReq(false);
					} else if (nDoType == 2)
					{
						TztDealSysView.setText(this, viewTag, setValue);
					}
				} else if (viewTag.equals("gl_rengou_jine"))
				{
					if (nDoType == 2)
					{
						TztDealSysView.setText(this, viewTag, setValue);
					}
				} else if (viewTag.equals("gl_rengou_jjname"))
				{
					if (nDoType == 2)
					{
						TztDealSysView.setText(this, viewTag, setValue);
					}
				} else if (viewTag.equals("gl_rengou_keyongjine"))
				{
					if (nDoType == 2)
					{
						TztDealSysView.setText(this, viewTag, setValue);
					}
				} else if (viewTag.equals("gl_rengou_jjjingzhi"))
				{
					if (nDoType == 2)
					{
						TztDealSysView.setText(this, viewTag, setValue);
					}
				} else if (viewTag.equals("gl_sengou_kerengou"))
				{
					if (nDoType == 1)
					{
						if (m_AyCanDoFundCodeList != null
								&& m_AyCanDoFundCodeList.size() > 0)
						{
							this.showDialogWithCanDoFund("可申购产品");
						} else
						{
							m_sReqTypeWithViewTag = viewTag;
							createReq(false);
						}
					} else if (nDoType == 2)
					{
						TztDealSysView.setText(this, viewTag, setValue);
					}
				} else if (viewTag.equals("gl_sengou_jjcode"))
				{
					if (nDoType == 1)
					{
						m_sReqTypeWithViewTag = viewTag;
						createReq(false);
					} else if (nDoType == 2)
					{
						TztDealSysView.setText(this, viewTag, setValue);
					}
				} else if (viewTag.equals("gl_sengou_jine"))
				{
					if (nDoType == 2)
					{
						TztDealSysView.setText(this, viewTag, setValue);
					}
				} else if (viewTag.equals("gl_sengou_jjname"))
				{
					if (nDoType == 2)
					{
						TztDealSysView.setText(this, viewTag, setValue);
					}
				} else if (viewTag.equals("gl_sengou_keyongjine"))
				{
					if (nDoType == 2)
					{
						TztDealSysView.setText(this, viewTag, setValue);
					}
				} else if (viewTag.equals("gl_sengou_jjjingzhi"))
				{
					if (nDoType == 2)
					{
						TztDealSysView.setText(this, viewTag, setValue);
					}
				} else if (viewTag.equals("gl_tuichu_kerengou"))
				{
					if (nDoType == 1)
					{
						if (m_AyCanDoFundCodeList != null
								&& m_AyCanDoFundCodeList.size() > 0)
						{
							this.showDialogWithCanDoFund("可退出产品");
						} else
						{
							m_sReqTypeWithViewTag = viewTag;
							createReq(false);
						}
					} else if (nDoType == 2)
					{
						TztDealSysView.setText(this, viewTag, setValue);
					}
				} else if (viewTag.equals("gl_tuichu_jjcode"))
				{
					if (nDoType == 1)
					{
						m_sReqTypeWithViewTag = viewTag;
						createReq(false);
					} else if (nDoType == 2)
					{
						TztDealSysView.setText(this, viewTag, setValue);
					}
				} else if (viewTag.equals("gl_tuichu_jine"))
				{
					if (nDoType == 2)
					{
						TztDealSysView.setText(this, viewTag, setValue);
					}
				} else if (viewTag.equals("gl_tuichu_jjname"))
				{
					if (nDoType == 2)
					{
						TztDealSysView.setText(this, viewTag, setValue);
					}
				} else if (viewTag.equals("gl_tuichu_keyongjine"))
				{
					if (nDoType == 2)
					{
						TztDealSysView.setText(this, viewTag, setValue);
					}
				} else if (viewTag.equals("gl_tuichu_ketuijine"))
				{
					if (nDoType == 2)
					{
						TztDealSysView.setText(this, viewTag, setValue);
					}
				} else if (viewTag.equals("gl_tuichu_jjjingzhi"))
				{
					if (nDoType == 2)
					{
						TztDealSysView.setText(this, viewTag, setValue);
					}
				}
			}
		}
	}

	@Override
	public void SetReqDwRect(String[][] DwRect, int select, int index)
	{
	}
}
