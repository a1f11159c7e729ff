/*
 * Runs a fund regular-investment form with two page types, 2604 titled as an application and 2605
 * titled as a modification. On 2604 the user picks a fund company and fund code from server lists,
 * then fills dates, amount and debit cycle; on 2605 the form is prefilled from page parameters and
 * mostly locked. Outgoing packets are built in setData and replies are consumed in getData, both
 * dispatched on req.action. Clicks and text updates are routed through DoThingWithViewTag by view
 * tag. m_sReqTypeWithViewTag records which tag started the last query, and doDealAfterGetData
 * reads it to decide how to present the reply.
 */
package com.galnonia.ssnews.android.simple.layout;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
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
import com.galnonia.ssnews.android.simple.tool.TztLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;

/**
 * The query and submit packets are written in setData and their replies parsed in getData; getData
 * then refreshes the view with dealAfterGetData, initData and repaint.
 */
public class TztTradeFundDingTouLayout extends LayoutBase implements TradeInterface
{
	/**
	 * Created only when the config is not a phone, so on phones this stays null and no top label
	 * is added.
	 */
	private TextView m_TopLabelTextView = null;
	/**
	 * Account grid parsed from an action 150 reply; ClearTradeData sets it back to null.
	 */
	private String[][] m_AyAccountList;
	/**
	 * Row count of the last action 150 reply as text; a 145 reply with no rows sets it to "".
	 */
	private String m_nsMaxCount;
	/**
	 * Start date picked by the user. The month is zero-based like Calendar and DatePicker, and
	 * updateDisplay adds 1 when it prints the date.
	 */
	int m_Year;
	int m_Month;
	int m_Day;

	/**
	 * End date, in the same zero-based month form as the start date, shown by updateDisplay2.
	 */
	int m_Year2;
	int m_Month2;
	int m_Day2;
	// ------列号------
	public int m_nStockIndex = -1, m_nAccountIndex = -1, m_nContractIndex = -1, m_nCancelIndex = -1, m_nStockNameIndex = -1, m_nFundStateIndex = -1, m_nPriceIndex = -1, m_nCompanyIndex = -1, m_nCompanyNameIndex = -1,
			m_nShuoFeiFangShi = -1;

	/**
	 * Begin and end dates as shown on screen, yyyy-MM-dd. Both submit packets strip the hyphens,
	 * so the server receives yyyyMMdd.
	 */
	public String n_sBeginDate = "";
	public String n_sEndDate = "";
	/**
	 * SENDSN, SNO and product type are read from the modify-page grid. The modify packet sends
	 * SENDSN and ProductType, but writes its SNO field empty.
	 */
	public String m_sSENDSN = "";
	public String m_sSNO = "";
	public String m_sProductType = "";
	/**
	 * Set together with n_sBeginDate by initializeTime, and shown as the application date when
	 * fund details are filled in.
	 */
	private String m_sTodayDate = "";
	/**
	 * Cycle rows from the config or the modify grid. Column 0 is the spinner label; GoToFundTrade
	 * sends column 1 when a row has one and column 0 otherwise.
	 */
	public String[][] m_sKouKuanZhouQi = null;
	/**
	 * 0 means the last chooser listed fund codes and 1 means fund companies. DealDialogAction
	 * passes it back to setCanDoFundData when a row is picked.
	 */
	public int m_nShowDialogType = 0;

	/**
	 * Current fund code, written by the text watcher, the code chooser and replies, and sent as
	 * FUNDCODE in every packet that needs it.
	 */
	public String m_sCurFundCode = "";
	public String m_sCurFundName = "";
	/**
	 * Amount sent as Price, MONEY or VOLUME. GoToFundTrade sets it only after the amount passes
	 * IsFloatFormat, and an action 150 reply can overwrite it from its Price field.
	 */
	private String m_sCurPrice = "";
	/**
	 * Title field of an action 150 reply, or "" when the reply has none.
	 */
	private String m_sCurCompany = "";
	/**
	 * Usable funds, taken from the renminbi row of an action 132 reply or from the Usable field of
	 * a 145 reply (default "0.000").
	 */
	private String m_sUsablePrice = "";
	/**
	 * Fund company code sent as JJDJGSDM. It is set by the company chooser or from the first data
	 * row of a 145 reply.
	 */
	public String m_sCurCompanyNum = "";
	/**
	 * Tag of the view that started the last query. createReq picks the action from it,
	 * doDealAfterGetData picks the presentation, and ClearTradeData resets it to "".
	 */
	public String m_sReqTypeWithViewTag = "";
	/**
	 * One selection index shared by the company list and the code list. Each parse resets it to 0,
	 * and the chooser dialog or the text watcher moves it.
	 */
	public int m_nSelCanDoFundCodeIndex = -1;
	/**
	 * Company names, kept index-aligned with m_AyKaiHuComPanyCode because getFundKaiHuSearch adds
	 * to both lists in the same step.
	 */
	public LinkedList<String> m_AyCanDoFundGSList = new LinkedList<String>();
	/**
	 * Fund codes that can be chosen. They are filled from replies 145, 137, 353, 354 and 355, and
	 * cleared when a new company is chosen.
	 */
	private LinkedList<String> m_AyCanDoFundCodeList = new LinkedList<String>();
	/**
	 * Selected cycle row. It indexes m_sKouKuanZhouQi in GoToFundTrade and is sent as Continue for
	 * action 140.
	 */
	public int m_nSelJvETypeIndex = -1;
	/**
	 * Cycle labels shown in the cycle spinner; pSpinnerItemSelLis uses their count as the upper
	 * bound for a stored position.
	 */
	private ArrayList<String> m_AyJvEType = new ArrayList<String>();
	/**
	 * Read from the form in GoToFundTrade and sent as SENDDAY (m_sKkDate) and ACTIONMODE (m_sKkzq)
	 * by both submit packets.
	 */
	public String m_sKkDate;
	public String m_sKkzq;
	/**
	 * Company codes, parallel to m_AyCanDoFundGSList, so the same index yields a name and its
	 * code.
	 */
	public LinkedList<String> m_AyKaiHuComPanyCode = new LinkedList<String>();
	/**
	 * Rows of the last 145 reply with the first parsed row dropped, so row 0 is the first data
	 * row.
	 */
	public String[][] m_AyDealInfo;
	/**
	 * Click handler shared by the company selector and the fund-code selector.
	 */
	public View.OnClickListener pViewClkLis = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			if (v != null)
			{
				// A click on the company selector clears the chosen company code before the tag's
				// action runs.
				if ("funddtkh_kerengou".equals(v.getTag()))
				{
					m_sCurCompanyNum = "";
				}
				// nDoType 1 selects the action branch of DoThingWithViewTag. That branch either
				// opens a chooser over a list already loaded or sends a query tagged with this
				// view.
				DoThingWithViewTag(v, 1, "");
			}

		}
	};
	/**
	 * One listener is attached to the cycle, debit-date and purchase-condition spinners.
	 */
	public AdapterView.OnItemSelectedListener pSpinnerItemSelLis = new AdapterView.OnItemSelectedListener()
	{

		@Override
		public void onItemSelected(AdapterView<?> adapterView, View view, int position, long arg3)
		{
			if (adapterView != null)
			{
				// Position is stored only when it comes from the cycle spinner and is within
				// m_AyJvEType. Otherwise the index keeps its old value, but the view-tag action
				// still runs.
				if ("funddtkh_koukuantype".equals(adapterView.getTag()) && position >= 0 && m_AyJvEType != null && position < m_AyJvEType.size())
				{
					m_nSelJvETypeIndex = position;
				}
				// DoThingWithViewTag has no nDoType 1 branch for any of the three spinner tags, so
				// for spinners this call changes nothing.
				DoThingWithViewTag(adapterView, 1, "");
			}

		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0)
		{

		}
	};

	/**
	 * Opens the picker at the current start date, and only while no request is pending
	 * (m_bHaveSending false).
	 */
	public View.OnClickListener m_onDateClickListenerStart = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if (!m_bHaveSending)
			{
				new DatePickerDialog(Rc.m_pActivity, mDateSetListenerStart, m_Year, m_Month, m_Day).show();
			}
		}
	};

	public View.OnClickListener m_onDateClickListenerEnd = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if (!m_bHaveSending)
			{
				new DatePickerDialog(Rc.m_pActivity, mDateSetListenerEnd, m_Year2, m_Month2, m_Day2).show();
			}
		}
	};

	/**
	 * Stores the picked start date and rewrites the begin-date view. n_sBeginDate itself is
	 * refreshed later, when GoToFundTrade reads the view text.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListenerStart = new DatePickerDialog.OnDateSetListener()
	{
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
		{
			m_Year = year;
			m_Month = monthOfYear;
			m_Day = dayOfMonth;
			updateDisplay((TextView) findViewWithTag("funddtkh_begindate"));
		}
	};

	private DatePickerDialog.OnDateSetListener mDateSetListenerEnd = new DatePickerDialog.OnDateSetListener()
	{
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
		{
			m_Year2 = year;
			m_Month2 = monthOfYear;
			m_Day2 = dayOfMonth;
			updateDisplay2((TextView) findViewWithTag("funddtkh_enddate"));
		}
	};

	/**
	 * Order matters here: the page type must be stored before setTitle reads it, and onInit then
	 * builds the views that later lookups by tag depend on.
	 */
	public TztTradeFundDingTouLayout(Activity activity, View baseView, int pageType, CRect r)
	{
		super(activity, baseView, r, pageType, true);
		setGravity(Gravity.LEFT);
		pageInfo.m_nPageType = pageType;
		setTitle();
		onInit();
	}

	/**
	 * 需要进行的请求
	 * 
	 * @param IsBg
	 *            是否为后台请求
	 */
	@Override
	public void createReq(boolean IsBg)
	{
		// The flag is raised before the action is chosen. Both fund-code tags, and an untagged
		// request on page 2605, send 145; the company tag sends 154.
		m_bHaveSending = true;
		Req req = null;

		// Tags are checked before the page type. A tagged request on page 2605 therefore follows
		// its tag rather than the page fallback.
		if (m_sReqTypeWithViewTag.equals("funddtkh_kerengou"))
		{
			req = new Req(154, 1, this);
		}
		else if (m_sReqTypeWithViewTag.equals("funddtkh_fundcodekerengou"))
		{
			req = new Req(145, 1, this);
		}
		else if (m_sReqTypeWithViewTag.equals("funddtkh_fundcode"))
		{
			req = new Req(145, 1, this);
		}
		else if (pageInfo.m_nPageType == 2605)
		{
			req = new Req(145, 1, this);
		}

		if (req != null)
		{
			req.IsBg = IsBg;// 后台数据包标识
			req.sendData();
		}
		else
		{
			// No action matched, so the pending flag is dropped again and the date pickers stay
			// usable.
			m_bHaveSending = false;
		}
	}

	/**
	 * Synchronized, so two replies cannot parse into the shared lists and indexes at the same
	 * time. Each known action has its own parser.
	 */
	@Override
	public synchronized void getData(Req req) throws Exception
	{

		switch (req.action)
		{
		case 132:
			getQuery(req);
			break;
		case 145:
			getQueryFunds(req);
			break;
		case 137:
			getQueryEntrust(req);
			break;
		case 150:
			getQueryStockInfo(req);
			break;
		case 154:
			getFundKaiHuSearch(req);
			break;
		case 353:
		case 354:
			getQueryCanDoFund(req);
			break;
		case 355:
			getJiHeQueryEntrust(req);
			break;
		case 551:
			GetFundDingTouKaiHu(req);
			break;
		case 615:
			GetFundDingTouKaiHu(req);
			break;
		case 139:
		case 140:
		case 142:
		case 143:
		case 144:
		case 146:
		case 147:
		case 148:
		case 153:
			getFundTrade(req);
			break;
		default:
			// An unknown action returns here, skipping dealAfterGetData, initData and repaint
			// entirely.
			return;
		}

		dealAfterGetData(req);
		// 如果UI对象释放了则不用再执行initData
		try
		{
			// A failure in initData is only printed, so repaint below still runs.
			initData();
		}
		catch (Exception e)
		{
			System.out.println("initData Error");
			e.printStackTrace();
		}

		repaint();
	}

	/*
	 * 定投开户/修改结果
	 */
	private boolean GetFundDingTouKaiHu(Req req) throws Exception
	{
		// Handles replies to both 551 (application) and 615 (modification). Inputs and the code
		// list are cleared before the server message is shown in dialog 937.
		ClearTradeData();
		startDialog(937, "", req.errorMsg, 1);
		return true;
	}

	/*
	 * 开户关系
	 */
	private boolean getFundKaiHuSearch(Req req) throws Exception
	{
		// Needs MaxCount above 0 and a non-empty Grid. The lists are only replaced when the grid
		// parses to at least one row, so an empty reply leaves the old lists in place.
		int nMaxCount = req.GetInt2013("MaxCount");
		if (nMaxCount > 0)
		{
			String tempString = req.GetString2013(true, "Grid");
			if (!Pub.IsStringEmpty(tempString))
			{
				String[][] pDealData = req.parseDealInfo(tempString, nMaxCount);
				if (pDealData != null)
				{
					if (pDealData.length > 0)
					{
						// Both lists are cleared together and the index reset to 0, which keeps
						// the name and code at the same position and the index valid.
						m_AyCanDoFundGSList.clear();
						m_AyKaiHuComPanyCode.clear();
						m_nSelCanDoFundCodeIndex = 0;
						int nJJGSDMIndex = req.GetIndex2013("jjgsdm", -1);
						int nJJGSMCIndex = req.GetIndex2013("jjgsmc", -1);
						// Columns are found by name (jjgsdm for code, jjgsmc for name). A row is
						// skipped unless both indexes fall inside that row.
						for (int i = 0; i < pDealData.length; i++)
						{
							String[] pTempData = pDealData[i];
							if (pTempData != null && pTempData.length > 0)
							{
								if (nJJGSDMIndex >= 0 && nJJGSDMIndex < pTempData.length && nJJGSMCIndex >= 0 && nJJGSMCIndex < pTempData.length)
								{
									String sJJGSDMStr = pTempData[nJJGSDMIndex];
									String sJJGSMCStr = pTempData[nJJGSMCIndex];
									if (Pub.IsStringEmpty(sJJGSDMStr) || Pub.IsStringEmpty(sJJGSMCStr))
									{
										sJJGSDMStr = "";
									}
									// Rows whose code or name contains "处理成功" (processed
									// successfully) or "查无记录" (no record) are status rows, not
									// companies.
									if (sJJGSDMStr.indexOf("处理成功") < 0 && sJJGSDMStr.indexOf("查无记录") < 0)
									{
										if (sJJGSMCStr.indexOf("处理成功") < 0 && sJJGSMCStr.indexOf("查无记录") < 0)
										{
											m_AyCanDoFundGSList.add(sJJGSMCStr);
											m_AyKaiHuComPanyCode.add(sJJGSDMStr);
										}
									}
								}
							}
						}
						if (m_AyCanDoFundGSList != null && m_AyCanDoFundGSList.size() > 0)
						{

						}
						else
						{
							// No usable company row was found, so dialog 941 reports that no fund
							// company records exist.
							String strMsg = "查无基金公司记录!";
							startDialog(941, "提示信息", strMsg, 3);
						}
					}
				}
			}
		}
		return true;
	}

	/*
	 * 基金交易结果提示
	 */
	private void getFundTrade(Req req) throws Exception
	{
		if (Pub.IsStringEmpty(req.errorMsg))
		{
			req.errorMsg = ("操作成功！");
		}
		startDialog(941, "提示信息", req.errorMsg, 1);
	}

	/*
	 * 可操作基金代码查询返回值
	 */
	public boolean getQueryCanDoFund(Req req) throws Exception
	{
		// Same shape as getFundKaiHuSearch, but it reads only the fund-code column (jjdmindex)
		// into m_AyCanDoFundCodeList.
		int nMaxCount = req.GetInt2013("MaxCount");
		if (nMaxCount > 0)
		{
			String tempString = req.GetString2013(true, "Grid");
			if (!Pub.IsStringEmpty(tempString))
			{
				String[][] pDealData = req.parseDealInfo(tempString, nMaxCount);
				if (pDealData != null)
				{
					if (pDealData.length > 0)
					{
						m_AyCanDoFundCodeList.clear();
						// Resetting to 0 keeps the shared index inside the new list.
						m_nSelCanDoFundCodeIndex = 0;
						int nJJDMIndex = req.GetIndex2013("jjdmindex", -1);
						for (int i = 0; i < pDealData.length; i++)
						{
							String[] pTempData = pDealData[i];
							if (pTempData != null && pTempData.length > 0 && nJJDMIndex >= 0 && nJJDMIndex < pTempData.length)
							{
								String sJJDMStr = pTempData[nJJDMIndex];
								if (Pub.IsStringEmpty(sJJDMStr))
								{
									sJJDMStr = "";
								}
								if (sJJDMStr.indexOf("处理成功") < 0 && sJJDMStr.indexOf("查无记录") < 0)
								{
									m_AyCanDoFundCodeList.add(sJJDMStr);
								}
							}
						}
						if (m_AyCanDoFundCodeList != null && m_AyCanDoFundCodeList.size() > 0)
						{

						}
						else
						{
							// The empty-list message depends on the page: 4121 and 2502 get their
							// own texts, and every other page gets the generic one.
							String strMsg = "查无基金记录!";
							if (pageInfo.m_nPageType == 4121)
							{
								strMsg = "查无可认购基金";
							}
							else if (pageInfo.m_nPageType == 2502)
							{
								strMsg = "查无可申购基金";
							}
							startDialog(941, "提示信息", strMsg, 3);
						}
					}
				}
			}
		}
		return true;
	}

	/*
	 * 份额查询返回值
	 */
	private boolean getJiHeQueryEntrust(Req req) throws Exception
	{
		// The reply is read in order: three GetNoUse calls, then MaxCount and Grid.
		// getQueryEntrust makes four calls before the same reads.
		req.GetNoUse();
		req.GetNoUse();
		req.GetNoUse();
		int num = req.GetInt2013("MaxCount");
		if (num > 0)
		{
			String tempString = req.GetString2013(true, "Grid");
			if (tempString != null)
			{
				// Parses MaxCount + 1 rows and starts the loop at row 1, so row 0 is skipped. For
				// example, MaxCount 3 parses four rows and scans rows 1 to 3.
				String[][] dealinfo = req.parseDealInfo(tempString, num + 1);
				if (dealinfo != null && dealinfo.length > 1)
				{
					int jjdmindex = req.GetIndex2013("jjdmindex", -1);
					m_AyCanDoFundCodeList.clear();
					for (int i = 1; i < dealinfo.length; i++)
					{
						String[] strListData = dealinfo[i];
						// The column bound is checked against row 1, the first scanned row. Rows
						// with an empty code are skipped entirely.
						if (strListData != null && jjdmindex >= 0 && jjdmindex < dealinfo[1].length)
						{
							String strCode = strListData[jjdmindex];
							if (Pub.IsStringEmpty(strCode))
							{
								continue;
							}
							if (strCode.indexOf("处理成功") < 0 && strCode.indexOf("查无记录") < 0)
							{
								m_AyCanDoFundCodeList.add(strCode);
							}
						}
					}
					if (m_AyCanDoFundCodeList != null && m_AyCanDoFundCodeList.size() > 0)
					{

					}
					else
					{
						// The label inside the message depends on the page: 2516 and 2503 get
						// specific wording, and other pages get a generic one.
						String strMsg = "基金信息";
						if (pageInfo.m_nPageType == 2516)
						{
							strMsg = "可分红基金";
						}
						else if (pageInfo.m_nPageType == 2503)
						{
							strMsg = "可赎回基金";
						}
						startDialog(941, "提示信息", "查无" + strMsg, 3);
					}
				}
			}
		}
		return true;
	}

	/*
	 * 份额查询返回值
	 */
	private boolean getQueryEntrust(Req req) throws Exception
	{
		// Identical to getJiHeQueryEntrust except for a fourth GetNoUse call before MaxCount.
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
				// Row 0 of the parsed grid is skipped here as well; at least two parsed rows are
				// needed before any code is collected.
				String[][] dealinfo = req.parseDealInfo(tempString, num + 1);
				if (dealinfo != null && dealinfo.length > 1)
				{
					int jjdmindex = req.GetIndex2013("jjdmindex", -1);
					m_AyCanDoFundCodeList.clear();
					for (int i = 1; i < dealinfo.length; i++)
					{
						String[] strListData = dealinfo[i];
						if (strListData != null && jjdmindex >= 0 && jjdmindex < dealinfo[1].length)
						{
							String strCode = strListData[jjdmindex];
							if (Pub.IsStringEmpty(strCode))
							{
								continue;
							}
							if (strCode.indexOf("处理成功") < 0 && strCode.indexOf("查无记录") < 0)
							{
								m_AyCanDoFundCodeList.add(strCode);
							}
						}
					}
					if (m_AyCanDoFundCodeList != null && m_AyCanDoFundCodeList.size() > 0)
					{

					}
					else
					{
						String strMsg = "基金信息";
						if (pageInfo.m_nPageType == 2516)
						{
							strMsg = "可分红基金";
						}
						else if (pageInfo.m_nPageType == 2503)
						{
							strMsg = "可赎回基金";
						}
						startDialog(941, "提示信息", "查无" + strMsg, 3);
					}
				}
			}
		}
		return true;
	}

	/*
	 * 可用资金查询返回值
	 */
	private boolean getQuery(Req req) throws Exception
	{
		// MaxCount only gates parsing. The row count actually used comes from counting the
		// character with value 10 in the grid.
		int num = req.GetInt2013("MaxCount");
		if (num > 0)
		{
			String tempString = req.GetString2013(true, "Grid");
			if (tempString != null)
			{

				// For example, a grid containing three such characters is parsed as three rows.
				num = Req.CharCount(tempString, 10);
				String[][] dealinfo = req.parseDealInfo(tempString, num);
				int usableindex = req.GetIndex2013("usableindex", -1);
				int currencyindex = req.GetIndex2013("currencyindex", -1);
				// Every row is scanned, so if several rows have currency "人民币" (renminbi), the
				// last one sets m_sUsablePrice. Column bounds are checked against row 0.
				for (int i = 0; i < dealinfo.length; i++)
				{
					if (currencyindex >= 0 && currencyindex < dealinfo[0].length && dealinfo[i][currencyindex].equals("人民币") && (usableindex >= 0) && (usableindex < dealinfo[0].length))
					{
						m_sUsablePrice = dealinfo[i][usableindex];
					}
				}
			}
		}
		return true;
	}

	/*
	 * 合并查询股票账号响应
	 */
	public boolean getQueryStockInfo(Req req) throws Exception
	{
		// Title always overwrites m_sCurCompany, using "" when missing. StockCode and Price below
		// overwrite their fields only when present.
		req.GetNoUse();
		String tempString = req.GetString2013(true, "Title");
		if (tempString != null)
		{
			m_sCurCompany = tempString;
		}
		else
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

		// The account grid and the follow-up request are handled only when MaxCount is above 0.
		int num = req.GetInt2013("MaxCount");
		if (num > 0)
		{
			m_nsMaxCount = num + "";
			tempString = req.GetString2013(true, "Grid");
			if (tempString != null)
			{
				m_AyAccountList = req.parseDealInfo(tempString, num);
				if (m_AyAccountList != null)
				{
					@SuppressWarnings("unused")
					int length = m_AyAccountList.length;
				}
				// The follow-up action depends on the page type: 2504 and 2505 choose 132, 2506
				// chooses 137, and every other page, including 2604 and 2605, chooses none.
				Req nextReq = null;

				switch (pageInfo.m_nPageType)
				{
				case 2504:
				case 2505:
					nextReq = new Req(132, 1, this);
					break;
				case 2506:
					nextReq = new Req(137, 1, this);
					break;
				}

				if (nextReq != null)
				{
					nextReq.IsBg = true;
					req.sendData();
				}

			}
		}
		return true;
	}

	/*
	 * 基金代码查询返回值
	 */
	public boolean getQueryFunds(Req req) throws Exception
	{
		// These four indexes come from integer fields. DealIndex below then replaces m_nStockIndex
		// with the jjdmindex column position.
		m_nStockIndex = req.GetInt2013("StockIndex");
		m_nAccountIndex = req.GetInt2013("AccountIndex");
		m_nContractIndex = req.GetInt2013("ContactIndex");
		m_nCancelIndex = req.GetInt2013("DrawIndex");

		int num = req.GetInt2013("MaxCount");
		if (num <= 0)
		{
			m_nsMaxCount = "";
		}
		else
		{
			String tempString = req.GetString2013(true, "Grid");
			if (tempString != null)
			{
				// The row count comes from counting the character with value 13, not from
				// MaxCount.
				int[] indexes = new int[2];
				num = Req.CharCount(tempString, 13);
				// For example, a grid with four such characters parses into four rows.
				String[][] tempArrayStrings = req.parseDealInfo(tempString, num);
				indexes[0] = num - 1;
				indexes[1] = tempArrayStrings[0].length;
				// Four parsed rows give m_AyDealInfo three rows, copied from parsed rows 1 to 3;
				// the first parsed row is dropped.
				m_AyDealInfo = new String[indexes[0]][indexes[1]];
				System.arraycopy(tempArrayStrings, 1, m_AyDealInfo, 0, num - 1);
				if (m_AyDealInfo != null && m_AyDealInfo.length >= 2)
				{
					@SuppressWarnings("unused")
					int length = m_AyDealInfo[0].length;
				}
				// Must run before the loop below, which checks m_nStockNameIndex and m_nStockIndex
				// against each row.
				DealIndex(req);
				// The Usable field is read after the grid. When it is missing, the usable amount
				// becomes "0.000".
				String strKeYongZiJin = req.GetString2013(false, "Usable");
				if (strKeYongZiJin == null)
				{
					strKeYongZiJin = "0.000";
				}
				m_sUsablePrice = strKeYongZiJin;
				m_AyCanDoFundCodeList.clear();
				for (int i = 0; i < m_AyDealInfo.length; i++)
				{
					String[] pTempData = m_AyDealInfo[i];
					if (pTempData != null && pTempData.length > 0)
					{
						// A row counts only when both the code and the name column fall inside it,
						// although only the code is stored.
						if (m_nStockIndex >= 0 && m_nStockIndex < pTempData.length && m_nStockNameIndex >= 0 && m_nStockNameIndex < pTempData.length)
						{
							String sStockIndex = pTempData[m_nStockIndex];
							if (Pub.IsStringEmpty(sStockIndex))
							{
								sStockIndex = "";
							}
							if (sStockIndex.indexOf("处理成功") < 0 && sStockIndex.indexOf("查无记录") < 0)
							{
								m_AyCanDoFundCodeList.add(sStockIndex);
							}
						}
					}
				}
				// The company code is taken from the first data row, so it matches the fund that
				// doDealAfterGetData later shows.
				if (m_AyDealInfo.length > 0 && m_AyDealInfo[0] != null && m_nCompanyIndex >= 0 && m_nCompanyIndex < m_AyDealInfo[0].length)
				{
					m_sCurCompanyNum = m_AyDealInfo[0][m_nCompanyIndex]; // 基金公司代码
				}
				if (m_AyCanDoFundCodeList != null && m_AyCanDoFundCodeList.size() > 0)
				{

				}
				else
				{
					String strMsg = "查无基金代码记录!";
					startDialog(941, "提示信息", strMsg, 3);
				}
			}
		}

		return true;
	}

	/**
	 * Column positions are looked up by name and default to -1. Every reader checks each index for
	 * >= 0 and < row length before using it.
	 */
	private void DealIndex(Req req) throws Exception
	{
		m_nStockNameIndex = req.GetIndex2013("jjmcindex", -1);
		m_nFundStateIndex = req.GetIndex2013("jjstateindex", -1);
		m_nPriceIndex = req.GetIndex2013("priceindex", -1);
		m_nCompanyIndex = req.GetIndex2013("jjgsdm", -1);
		m_nStockIndex = req.GetIndex2013("jjdmindex", -1);
		m_nShuoFeiFangShi = req.GetIndex2013("jjsffsindex", -1);
		m_nCompanyNameIndex = req.GetIndex2013("jjgsmc", -1);
	}

	/**
	 * Builds the outgoing packet for req.action. Actions without a case here return null.
	 */
	@Override
	public byte[] setData(Req req) throws Exception
	{
		byte[] bytes = null;
		switch (req.action)
		{
		case 137:
		case 132:
			bytes = setQuery(req);
			break;
		case 145:
			bytes = setQueryFunds(req);
			break;
		case 150:
			bytes = setStockAccount(req);
			break;
		case 154:
			bytes = setDataQuery(req);
			break;
		case 139:
		case 144:
			bytes = setFundTrade(req);
			break;
		case 140:
			bytes = setFundTrade(req);
			break;
		case 551:
			bytes = SetFundDingTouKaiHu(req);
			break;
		case 615:
			bytes = SetFundDingTouModify(req);
			break;
		}
		return bytes;
	}

	/**
	 * Packet for action 154: the company query for the current fund code, starting at position 1
	 * with up to 1000 rows. Exceptions are logged, and the stream written so far is still
	 * returned.
	 */
	public byte[] setDataQuery(Req req) throws Exception
	{
		TStream tstream = TStream.GetPacketStream();
		try
		{
			req.addFunction(tstream);
			TStream.WriteFieldUTF(tstream, "StartPos", "1"); // 起始位置
			TStream.WriteFieldUTF(tstream, "MaxCount", "1000"); // 最大返回记录数
			TStream.WriteFieldUTF(tstream, "FUNDCODE", m_sCurFundCode);
		}
		catch (Exception e)
		{
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return tstream.toByteArray();
	}

	/**
	 * Shared by actions 132 and 137. It starts at position 0, whereas setDataQuery starts at 1.
	 */
	public byte[] setQuery(Req req) throws Exception
	{
		TStream tstream = TStream.GetPacketStream();
		try
		{
			req.addFunction(tstream);
			TStream.WriteFieldUTF(tstream, "StartPos", "0");
			TStream.WriteFieldUTF(tstream, "MaxCount", "1000");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return tstream.toByteArray();
	}

	/**
	 * Writes empty company and fund code fields with start position 1 and at most 1000 rows.
	 */
	public byte[] setQueryCanDoFund(Req req) throws Exception
	{
		TStream tstream = TStream.GetPacketStream();
		try
		{
			req.addFunction(tstream);
			TStream.WriteFieldUTF(tstream, "JJDJGSDM", "");
			TStream.WriteFieldUTF(tstream, "FUNDCODE", "");
			TStream.WriteFieldUTF(tstream, "StartPos", "1");
			TStream.WriteFieldUTF(tstream, "MaxCount", "1000");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return tstream.toByteArray();
	}

	/**
	 * Same fields as setQueryCanDoFund, with an empty account field written before them.
	 */
	public byte[] setQueryJiHeCanDoFund(Req req) throws Exception
	{
		TStream tstream = TStream.GetPacketStream();
		try
		{
			req.addFunction(tstream);
			TStream.WriteFieldUTF(tstream, "account", "");
			TStream.WriteFieldUTF(tstream, "JJDJGSDM", "");
			TStream.WriteFieldUTF(tstream, "FUNDCODE", "");
			TStream.WriteFieldUTF(tstream, "StartPos", "1");
			TStream.WriteFieldUTF(tstream, "MaxCount", "1000");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return tstream.toByteArray();
	}

	/*
	 * 基金交易请求
	 */
	private byte[] setFundTrade(Req req) throws Exception
	{
		// Price and Direction "B" are written for every action. The action-specific fields follow,
		// in one of two encodings chosen by the protocol flag.
		TStream tstream = TStream.GetPacketStream();
		try
		{
			req.addFunction(tstream);
			TStream.WriteFieldUTF(tstream, "Price", m_sCurPrice); // 申请金额
			TStream.WriteFieldUTF(tstream, "Direction", "B");
			// Actions 139 and 144 read the company code from m_AyDealInfo row 1 at
			// m_nCompanyIndex, so they need at least two data rows. An index error falls to the
			// catch, which prints it and returns the packet without the remaining fields.
			switch (req.action)
			{
			case 139:
			case 144:
				// Under the 2013 protocol each value is written as its own field.
				if (Rc.m_bProtocol2013)
				{
					TStream.WriteFieldUTF(tstream, "FUNDCODE", m_sCurFundCode);
					TStream.WriteFieldUTF(tstream, "JJDJGSDM", m_AyDealInfo[1][m_nCompanyIndex]);
					TStream.WriteFieldUTF(tstream, "MONEY", m_sCurPrice);
				}
				else
				{
					// Otherwise all values are packed into one Hsstring field as CRLF-separated
					// key=value lines, giving "\r\nFUNDCODE=c\r\nJJDJGSDM=g\r\nMONEY=m\r\n".
					String data = "\r\n" + "FUNDCODE" + "=" + m_sCurFundCode;
					data += "\r\n" + "JJDJGSDM" + "=" + m_AyDealInfo[1][m_nCompanyIndex];
					data += "\r\n" + "MONEY" + "=" + m_sCurPrice;
					data += "\r\n";
					TStream.WriteFieldUTF(tstream, "Hsstring", data);
				}
				break;
			// Action 140 adds Continue, carrying the selected cycle index. In the Hsstring
			// encoding it names the amount Price rather than MONEY.
			case 140:
				if (Rc.m_bProtocol2013)
				{
					TStream.WriteFieldUTF(tstream, "FUNDCODE", m_sCurFundCode);
					TStream.WriteFieldUTF(tstream, "JJDJGSDM", m_AyDealInfo[1][m_nCompanyIndex]);
					TStream.WriteFieldUTF(tstream, "MONEY", m_sCurPrice);
					TStream.WriteFieldUTF(tstream, "Continue", m_nSelJvETypeIndex+"");
				}
				else
				{
					String data = "\r\n" + "FUNDCODE" + "=" + m_sCurFundCode;
					data += "\r\n" + "JJDJGSDM" + "=" + m_AyDealInfo[1][m_nCompanyIndex];
					data += "\r\n" + "Price" + "=" + m_sCurPrice;
					data += "\r\n" + "Continue" + "=" + m_nSelJvETypeIndex;
					data += "\r\n";
					TStream.WriteFieldUTF(tstream, "Hsstring", data);
				}
				break;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return tstream.toByteArray();
	}

	/*
	 * 股票账号查询请求
	 */
	private byte[] setStockAccount(Req req) throws Exception
	{
		// Packet for action 150: account query for the current fund code, at most 100 rows, with
		// NeedCheck "0".
		TStream tstream = TStream.GetPacketStream();
		try
		{
			req.addFunction(tstream);
			TStream.WriteFieldUTF(tstream, "StartPos", "1"); // 起始位置
			TStream.WriteFieldUTF(tstream, "MaxCount", "100"); // 最大返回记录数
			TStream.WriteFieldUTF(tstream, "StockCode", m_sCurFundCode); // 基金代码
			TStream.WriteFieldUTF(tstream, "NeedCheck", "0");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return tstream.toByteArray();
	}

	/*
	 * 定投修改
	 */
	public byte[] SetFundDingTouModify(Req req) throws Exception
	{
		// Packet for action 615. It sends the account from Rc.curAccount, the company and fund
		// codes, SENDSN from the modify grid, the debit day and cycle, and the amount as VOLUME.
		TStream tstream = TStream.GetPacketStream();
		try
		{
			req.addFunction(tstream);
			TStream.WriteFieldUTF(tstream, "FUNDACCOUNT", Rc.curAccount.account); // 基金账号
			TStream.WriteFieldUTF(tstream, "JJDJGSDM", m_sCurCompanyNum); // 基金公司
			TStream.WriteFieldUTF(tstream, "SENDSN", m_sSENDSN);
			TStream.WriteFieldUTF(tstream, "FUNDCODE", m_sCurFundCode);
			// ENTRUSTDATE, SNO and Title are written empty; ProductType comes from the modify
			// grid.
			TStream.WriteFieldUTF(tstream, "ENTRUSTDATE", "");
			TStream.WriteFieldUTF(tstream, "SNO", "");
			TStream.WriteFieldUTF(tstream, "SENDDAY", m_sKkDate);
			TStream.WriteFieldUTF(tstream, "BEGINDATE", n_sBeginDate.replace("-", "")); // 开始日期
			TStream.WriteFieldUTF(tstream, "ENDDATE", n_sEndDate.replace("-", "")); // 终止日期
			TStream.WriteFieldUTF(tstream, "VOLUME", m_sCurPrice); // 定投金额
			TStream.WriteFieldUTF(tstream, "ACTIONMODE", m_sKkzq); // 扣款周期
			TStream.WriteFieldUTF(tstream, "Title", "");
			TStream.WriteFieldUTF(tstream, "ProductType", m_sProductType);
		}
		catch (Exception e)
		{
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return tstream.toByteArray();
	}

	/*
	 * 定投开户
	 */
	public byte[] SetFundDingTouKaiHu(Req req) throws Exception
	{
		// Packet for action 551. It carries the same account, company, code, date, amount and
		// cycle fields as the modify packet, but no SENDSN, SNO or ProductType.
		TStream tstream = TStream.GetPacketStream();
		try
		{
			req.addFunction(tstream);
			TStream.WriteFieldUTF(tstream, "FUNDACCOUNT", Rc.curAccount.account); // 基金账号
			TStream.WriteFieldUTF(tstream, "JJDJGSDM", m_sCurCompanyNum); // 基金公司
			TStream.WriteFieldUTF(tstream, "FUNDCODE", m_sCurFundCode);
			TStream.WriteFieldUTF(tstream, "SENDDAY", m_sKkDate);
			TStream.WriteFieldUTF(tstream, "BEGINDATE", n_sBeginDate.replace("-", "")); // 开始日期
			TStream.WriteFieldUTF(tstream, "ENDDATE", n_sEndDate.replace("-", "")); // 终止日期
			TStream.WriteFieldUTF(tstream, "VOLUME", m_sCurPrice); // 定投金额
			TStream.WriteFieldUTF(tstream, "ACTIONMODE", m_sKkzq); // 扣款周期
		}
		catch (Exception e)
		{
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return tstream.toByteArray();
	}

	/*
	 * 基金代码查询请求
	 */
	private byte[] setQueryFunds(Req req) throws Exception
	{
		// Packet for action 145. Its fund code and company code fields narrow the query to the
		// current selection.
		TStream tstream = TStream.GetPacketStream();
		try
		{
			req.addFunction(tstream);
			if (req.action == 666 || req.action == 355)
			{
				TStream.WriteFieldUTF(tstream, "JJDJGSDM", ""); // 基金公司代码
				TStream.WriteFieldUTF(tstream, "FUNDCODE", m_sCurFundCode); // 基金代码
				TStream.WriteFieldUTF(tstream, "StartPos", "0"); // 开始位
				TStream.WriteFieldUTF(tstream, "MaxCount", "100"); // 最大记录数
			}
			else
			{
				// Under the 2013 protocol the two codes are separate fields; otherwise they are
				// packed into one CRLF-separated Hsstring.
				TStream.WriteFieldUTF(tstream, "StartPos", "0"); // 开始位
				TStream.WriteFieldUTF(tstream, "MaxCount", "1000"); // 最大记录数
				if (Rc.m_bProtocol2013)
				{
					TStream.WriteFieldUTF(tstream, "FUNDCODE", m_sCurFundCode); // 基金代码
					TStream.WriteFieldUTF(tstream, "JJDJGSDM", m_sCurCompanyNum); // 基金公司代码
				}
				else
				{
					String temp = "\r\n" + "FUNDCODE" + "=" + m_sCurFundCode + "\r\n" + "JJDJGSDM" + "=" + m_sCurCompanyNum + "\r\n";
					TStream.WriteFieldUTF(tstream, "Hsstring", temp);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return tstream.toByteArray();
	}

	/**
	 * The branches are tried in order: query tag, then action 145, then an empty tag. An untagged
	 * 145 reply therefore fills the fields instead of clearing them.
	 */
	@Override
	public void doDealAfterGetData(int nAction)
	{
		if (m_sReqTypeWithViewTag.equals("funddtkh_kerengou"))
		{
			// Opens the company chooser. showDialogWithCanDoFund returns without a dialog when the
			// company list is empty.
			showDialogWithCanDoFund("基金公司选择", 1);
		}
		else if (m_sReqTypeWithViewTag.equals("funddtkh_fundcodekerengou"))
		{
			// The code chooser opens first. When the reply was 145 and has rows and a current
			// code, page 2604 also gets name, value, fee mode and application date from the first
			// data row.
			showDialogWithCanDoFund("基金代码选择", 0);
			if (nAction == 145 && (m_AyDealInfo != null) && (m_AyDealInfo.length > 0) && (!Pub.IsStringEmpty(m_sCurFundCode)))
			{
				String strSQRQ = m_sTodayDate;
				String strJJNameData = "";
				if (m_nStockNameIndex >= 0 && m_nStockNameIndex < m_AyDealInfo[0].length)
				{
					strJJNameData = m_AyDealInfo[0][m_nStockNameIndex];
				}
				String strJJJZData = "";
				if (m_nPriceIndex >= 0 && m_nPriceIndex < m_AyDealInfo[0].length)
				{
					strJJJZData = m_AyDealInfo[0][m_nPriceIndex];
				}
				String strSFFS = "";
				if (m_nShuoFeiFangShi >= 0 && m_nShuoFeiFangShi < m_AyDealInfo[0].length)
				{
					strSFFS = m_AyDealInfo[0][m_nShuoFeiFangShi];
				}
				// The company code is taken from the first row, or cleared when that column is
				// absent, so a submit cannot carry a company left over from an earlier fund.
				if (m_nCompanyIndex >= 0 && m_nCompanyIndex < m_AyDealInfo[0].length)
				{
					m_sCurCompanyNum = m_AyDealInfo[0][m_nCompanyIndex]; // 基金公司代码
				}
				else
				{
					m_sCurCompanyNum = "";
				}
				switch (pageInfo.m_nPageType)
				{
				case 2604:
					DoThingWithViewTag(findViewWithTag("funddtkh_fundname"), 2, strJJNameData);
					DoThingWithViewTag(findViewWithTag("funddtkh_jinzhi"), 2, strJJJZData);
					DoThingWithViewTag(findViewWithTag("funddtkh_shoufei"), 2, strSFFS);
					DoThingWithViewTag(findViewWithTag("funddtkh_shenqinriqi"), 2, strSQRQ);
					break;
				}
			}
		}
		else if (m_sReqTypeWithViewTag.equals("funddtkh_fundcode"))
		{
			// A six-character code typed into the field lands here. It fills the same 2604 fields
			// as the chooser path, without opening a dialog.
			if ((m_AyDealInfo != null) && (m_AyDealInfo.length > 0) && (!Pub.IsStringEmpty(m_sCurFundCode)))
			{
				String strSQRQ = m_sTodayDate;
				String strJJNameData = "";
				if (m_nStockNameIndex >= 0 && m_nStockNameIndex < m_AyDealInfo[0].length)
				{
					strJJNameData = m_AyDealInfo[0][m_nStockNameIndex];
				}
				String strJJJZData = "";
				if (m_nPriceIndex >= 0 && m_nPriceIndex < m_AyDealInfo[0].length)
				{
					strJJJZData = m_AyDealInfo[0][m_nPriceIndex];
				}
				String strSFFS = "";
				if (m_nShuoFeiFangShi >= 0 && m_nShuoFeiFangShi < m_AyDealInfo[0].length)
				{
					strSFFS = m_AyDealInfo[0][m_nShuoFeiFangShi];
				}
				if (m_nCompanyIndex >= 0 && m_nCompanyIndex < m_AyDealInfo[0].length)
				{
					m_sCurCompanyNum = m_AyDealInfo[0][m_nCompanyIndex]; // 基金公司代码
				}
				else
				{
					m_sCurCompanyNum = "";
				}
				switch (pageInfo.m_nPageType)
				{
				case 2604:
					DoThingWithViewTag(findViewWithTag("funddtkh_fundname"), 2, strJJNameData);
					DoThingWithViewTag(findViewWithTag("funddtkh_jinzhi"), 2, strJJJZData);
					DoThingWithViewTag(findViewWithTag("funddtkh_shoufei"), 2, strSFFS);
					DoThingWithViewTag(findViewWithTag("funddtkh_shenqinriqi"), 2, strSQRQ);
					break;
				}
			}
		}
		else if (nAction == 145)
		{
			// An untagged 145 reply, sent by createReq for page 2605. It fills name, value and fee
			// mode only; the application date and company code are not touched.
			if ((m_AyDealInfo != null) && (m_AyDealInfo.length > 0) && (!Pub.IsStringEmpty(m_sCurFundCode)))
			{
				String strJJNameData = "";
				if (m_nStockNameIndex >= 0 && m_nStockNameIndex < m_AyDealInfo[0].length)
				{
					strJJNameData = m_AyDealInfo[0][m_nStockNameIndex];
				}
				String strJJJZData = "";
				if (m_nPriceIndex >= 0 && m_nPriceIndex < m_AyDealInfo[0].length)
				{
					strJJJZData = m_AyDealInfo[0][m_nPriceIndex];
				}
				String strSFFS = "";
				if (m_nShuoFeiFangShi >= 0 && m_nShuoFeiFangShi < m_AyDealInfo[0].length)
				{
					strSFFS = m_AyDealInfo[0][m_nShuoFeiFangShi];
				}
				switch (pageInfo.m_nPageType)
				{
				case 2605:
					DoThingWithViewTag(findViewWithTag("funddtkh_fundname"), 2, strJJNameData);
					DoThingWithViewTag(findViewWithTag("funddtkh_jinzhi"), 2, strJJJZData);
					DoThingWithViewTag(findViewWithTag("funddtkh_shoufei"), 2, strSFFS);
					break;
				}
			}
		}
		else if (m_sReqTypeWithViewTag.equals(""))
		{
			// After ClearTradeData empties the tag, page 2604 blanks its detail fields and
			// restores the prompt texts on both selectors; page 2605 blanks amount, code, name and
			// value.
			switch (pageInfo.m_nPageType)
			{
			case 2604:
				DoThingWithViewTag(findViewWithTag("funddtkh_fundname"), 2, "");
				DoThingWithViewTag(findViewWithTag("funddtkh_jinzhi"), 2, "");
				DoThingWithViewTag(findViewWithTag("funddtkh_shenqinriqi"), 2, "");
				DoThingWithViewTag(findViewWithTag("funddtkh_shoufei"), 2, "");
				DoThingWithViewTag(findViewWithTag("funddtkh_fundcode"), 2, "");
				DoThingWithViewTag(findViewWithTag("funddtkh_kerengou"), 2, "点击查询基金公司");
				DoThingWithViewTag(findViewWithTag("funddtkh_fundcodekerengou"), 2, "点击选择基金代码");
				break;
			case 2605:
				DoThingWithViewTag(findViewWithTag("funddtkh_touzijine"), 2, "");
				DoThingWithViewTag(findViewWithTag("funddtkh_fundcode"), 2, "");
				DoThingWithViewTag(findViewWithTag("funddtkh_fundname"), 2, "");
				DoThingWithViewTag(findViewWithTag("funddtkh_jinzhi"), 2, "");
				break;
			}
		}
		else
		{
			if (!m_sReqTypeWithViewTag.equals("") && !m_sReqTypeWithViewTag.equals("") && !m_sReqTypeWithViewTag.equals("") && !m_sReqTypeWithViewTag.equals("") && !m_sReqTypeWithViewTag.equals("") && !m_sReqTypeWithViewTag.equals("") && !m_sReqTypeWithViewTag.equals("") && !m_sReqTypeWithViewTag.equals("") && !m_sReqTypeWithViewTag.equals("")
					&& !m_sReqTypeWithViewTag.equals(""))
			{
				if (m_sReqTypeWithViewTag.equals(""))
				{

				}
			}
		}
	}

	/**
	 * Dialog 941 is only informational and is ignored.
	 */
	@Override
	public void DealDialogAction(int nAction, int nKeyCode)
	{
		if (nAction != 941)
		{
			// Dialog 936 is the chooser opened by showDialogWithCanDoFund, and nKeyCode is the
			// picked row. nAllChange 1 makes a picked fund code also fill the code field.
			if (nAction == 936)
			{
				m_nSelCanDoFundCodeIndex = nKeyCode;
				setCanDoFundData(1, m_nShowDialogType);
			}
			else
			{
				// GoToFundTrade opens its confirm dialog with the page type as action, so 2604 or
				// 2605 with key code 23 means the user confirmed and the submit is sent.
				if (nKeyCode == 23)
				{
					switch (nAction)
					{
					case 2604:
					case 2605:
						createReqFundTrade();
						break;
					}
				}
			}
		}
	}

	/**
	 * Page 2604 submits with 551 and page 2605 with 615, both in the foreground. Replies go to
	 * GetFundDingTouKaiHu through getData.
	 */
	public void createReqFundTrade()
	{
		m_bHaveSending = true;
		Req req = null;
		switch (pageInfo.m_nPageType)
		{
		case 2604:
			req = new Req(551, 1, this);
			break;
		case 2605:
			req = new Req(615, 1, this);
			break;
		}
		if (req != null)
		{
			req.IsBg = false;
			req.sendData();
		}
	}

	/**
	 * type 1 applies the selected company and type 0 applies the selected fund code.
	 * m_nSelCanDoFundCodeIndex must be within the chosen list.
	 */
	public void setCanDoFundData(int nAllChange, int type)
	{
		View canDoView = null;
		View codeView = null;
		// The name and code come from the two parallel lists at the same index.
		if (type == 1)
		{
			canDoView = findViewWithTag("funddtkh_kerengou");
			if (m_AyCanDoFundGSList != null && m_AyCanDoFundGSList.size() > 0)
			{
				String strData = m_AyCanDoFundGSList.get(m_nSelCanDoFundCodeIndex);
				if (strData == null)
				{
					strData = "";
				}
				m_sCurCompanyNum = m_AyKaiHuComPanyCode.get(m_nSelCanDoFundCodeIndex);
				if (m_sCurCompanyNum == null)
				{
					m_sCurCompanyNum = "";
				}
				else
				{
					// A newly chosen company empties the code list and the current code. The next
					// click on the code selector then finds an empty list and queries again for
					// this company.
					m_AyCanDoFundCodeList.clear();
					m_sCurFundCode = "";
				}
				DoThingWithViewTag(canDoView, 2, strData);
			}
			else
			{
				DoThingWithViewTag(canDoView, 2, "");
			}
		}
		else
		{
			// Only page 2604 defines the code views. On other pages canDoView stays null and the
			// instanceof check skips everything below.
			switch (pageInfo.m_nPageType)
			{
			case 2604:
				canDoView = findViewWithTag("funddtkh_fundcodekerengou");
				codeView = findViewWithTag("funddtkh_fundcode");
				break;
			}
			if (canDoView != null && canDoView instanceof TextView)
			{
				if (m_AyCanDoFundCodeList != null && m_AyCanDoFundCodeList.size() > 0)
				{
					String strData = m_AyCanDoFundCodeList.get(m_nSelCanDoFundCodeIndex);
					if (strData == null)
					{
						strData = "";
					}
					DoThingWithViewTag(canDoView, 2, strData);
					// nAllChange 1, from the chooser, copies the code into m_sCurFundCode and the
					// code field. nAllChange 0, from the text watcher, only relabels the selector
					// and leaves the field as typed.
					if (nAllChange == 1)
					{
						m_sCurFundCode = strData;
						DoThingWithViewTag(codeView, 2, strData);
					}
				}
				else
				{
					DoThingWithViewTag(canDoView, 2, "");
				}
			}
		}
	}

	/**
	 * Copies the chosen list into an array for the dialog, titled with "选择" ("choose") before the
	 * prompt.
	 */
	public void showDialogWithCanDoFund(String promt, int type)
	{
		String[] pArray = (String[]) null;
		if (promt == null)
		{
			promt = "";
		}
		// Set before the empty-list check, so it changes even when no dialog is shown.
		m_nShowDialogType = type;
		switch (type)
		{
		case 0:
			if (m_AyCanDoFundCodeList != null && m_AyCanDoFundCodeList.size() > 0)
			{
				pArray = new String[m_AyCanDoFundCodeList.size()];
				for (int i = 0; i < m_AyCanDoFundCodeList.size(); i++)
				{
					pArray[i] = m_AyCanDoFundCodeList.get(i);
				}
			}
			else
			{
				return;
			}
			break;
		case 1:
			if (m_AyCanDoFundGSList != null && m_AyCanDoFundGSList.size() > 0)
			{
				pArray = new String[m_AyCanDoFundGSList.size()];
				for (int i = 0; i < m_AyCanDoFundGSList.size(); i++)
				{
					pArray[i] = m_AyCanDoFundGSList.get(i);
				}
			}
			else
			{
				return;
			}
			break;
		}
		// Dialog action 936 brings the picked row back through DealDialogAction.
		new MyDialog(Rc.m_pActivity, this, 936, "选择" + promt, pArray);
		resetDialog();
	}

	/**
	 * The base class runs its own back request first, then the tag or page request is sent again
	 * with the same background flag.
	 */
	@Override
	public void createBackReq(boolean IsBg)
	{
		super.createBackReq(IsBg);
		createReq(IsBg);
	}

	@Override
	public void onbtnClicked(Button hs)
	{
		// Button action 1104 validates the form and asks for confirmation; every other button goes
		// to the base class.
		switch (hs.m_nAcrion)
		{
		case 1104:
			GoToFundTrade();
			break;
		default:
			super.onbtnClicked(hs);
			break;
		}
	}

	/*
	 * 校验输入并弹出委托确认
	 */
	public void GoToFundTrade()
	{
		// Checks are made in order: a current fund code, then the code text (IsNumLetter), then
		// the amount (IsFloatFormat). Each failure shows a prompt and stops.
		boolean bNext = true;
		if (Pub.IsStringEmpty(m_sCurFundCode))
		{
			bNext = false;
			startDialog(941, "提示信息", "请输入基金代码!", 3);
		}
		if (bNext)
		{
			String strJJPirce = "";
			String strJJCode = "";
			String strJJName = "";
			String strJJJinELable = "";
			switch (pageInfo.m_nPageType)
			{
			case 2604:
			case 2605:
				// Values are read back from the views at submit time. Date and debit-day changes
				// made in the pickers and spinners reach the fields here.
				strJJPirce = TztDealSysView.getText(this, "funddtkh_touzijine");
				strJJCode = TztDealSysView.getText(this, "funddtkh_fundcode");
				strJJName = TztDealSysView.getText(this, "funddtkh_fundname");
				// Falls back to m_sCurFundName when the name field is blank.
				if (Pub.IsStringEmpty(strJJName))
				{
					strJJName = m_sCurFundName;
				}
				n_sBeginDate = TztDealSysView.getText(this, "funddtkh_begindate");
				n_sEndDate = TztDealSysView.getText(this, "funddtkh_enddate");
				// The cycle code is taken from the selected row: column 1 when the row has one,
				// otherwise column 0. For example, row ["label","code"] gives "code" and row
				// ["label"] gives "label".
				if (m_sKouKuanZhouQi != null && m_sKouKuanZhouQi.length > 0)
				{
					if (m_sKouKuanZhouQi[m_nSelJvETypeIndex].length > 1)
					{
						m_sKkzq = m_sKouKuanZhouQi[m_nSelJvETypeIndex][1];
					}
					else
					{
						m_sKkzq = m_sKouKuanZhouQi[m_nSelJvETypeIndex][0];
					}
				}
				else
				{
					m_sKkzq = "";
				}
				m_sKkDate = TztDealSysView.getText(this, "funddtkh_koukuandate");
				strJJJinELable = "基金代码";
				// From this point on, strJJJinELable names the field being checked, and the
				// confirm message reuses it as the amount label.
				if (!Pub.IsNumLetter(strJJCode))
				{
					startDialog(941, "提示信息", "请输入" + strJJJinELable, 3);
					return;
				}
				strJJJinELable = "投资金额";
				if (!Pub.IsFloatFormat(strJJPirce, true))
				{
					startDialog(941, "提示信息", "请输入" + strJJJinELable, 3);
					return;
				}
				// The amount is stored only after it passes validation, so setFundTrade and the
				// submit packets never receive a rejected value.
				m_sCurPrice = strJJPirce;
				break;
			}
			// The confirm dialog lists code, name and amount, and uses the page type as its action
			// so DealDialogAction can recognise the answer.
			String msg = "基金代码:" + strJJCode + "\r\n基金名称:" + strJJName + "\r\n" + strJJJinELable + ":" + strJJPirce + "\r\n是否同意发出该笔委托?";
			startDialog(pageInfo.m_nPageType, "", msg, 0);
		}
	}

	@Override
	public void onInit()
	{
		// Views are rebuilt from scratch. OnInitView creates the tagged views, and it must run
		// before setDoSomeThingWithPageType looks those tags up.
		removeAllViews();
		if (!Rc.cfg.IsPhone)
		{
			m_TopLabelTextView = newTopTextView(pageInfo.m_sTitle);
		}			
		if(m_TopLabelTextView!=null)
		{
			addView(m_TopLabelTextView);
		}
		TztDealSysView.OnInitView(this, "", pageInfo.m_nPageType, record);
		setDoSomeThingWithPageType();
		setToolBar();
	}

	public void setDoSomeThingWithPageType()
	{
		// Page 2604 starts a fresh form; page 2605 loads the existing plan to modify.
		switch (pageInfo.m_nPageType)
		{
		case 2604:
			// The initial fund code comes from the page parameter, and initializeTime sets the
			// default dates before the date views display them below.
			m_sCurFundCode = Pub.GetParam("PARAM_STOCKCODE", true);
			initializeTime();
			// Each cycle row's column 0 becomes a spinner label.
			m_sKouKuanZhouQi = Pub.SplitStr2Array(TztDealSysView.getMapValue("tzttradefunddtkhkoukuantype"));
			ArrayList<String> lsCurrency = new ArrayList<String>();
			for (int i = 0; i < m_sKouKuanZhouQi.length; i++)
			{
				lsCurrency.add(m_sKouKuanZhouQi[i][0]);
			}
			// m_AyJvEType is refilled with the same labels, so the listener's bound matches the
			// cycle spinner's items.
			m_AyJvEType.clear();
			m_AyJvEType.addAll(lsCurrency);
			View vKouKuanType = findViewWithTag("funddtkh_koukuantype"); // 扣款周期
			if (vKouKuanType instanceof Spinner)
			{
				ArrayAdapter<String> vTuiChuTypeAdapter = new ArrayAdapter<String>(Rc.m_pActivity, android.R.layout.simple_spinner_item, lsCurrency);
				vTuiChuTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				// All three spinners share pSpinnerItemSelLis, but only the cycle spinner sets
				// m_nSelJvETypeIndex. The listener only accepts positions that
				// are within the m_AyJvEType range.
				m_nSelJvETypeIndex = 0;
				((Spinner) vKouKuanType).setSelection(m_nSelJvETypeIndex);
				((Spinner) vKouKuanType).setOnItemSelectedListener(pSpinnerItemSelLis);
				((Spinner) vKouKuanType).setAdapter(vTuiChuTypeAdapter);
			}
			ArrayList<String> lsCurrency1 = new ArrayList<String>();
			// Debit-day choices are the config value split on "|".
			Pub.split(TztDealSysView.getMapValue("tzttradefunddtkhkoukuandatemonth"), "|", lsCurrency1);
			View vKouKuanDate = findViewWithTag("funddtkh_koukuandate"); // 扣款日期
			if (vKouKuanDate instanceof Spinner)
			{
				ArrayAdapter<String> vTuiChuTypeAdapter = new ArrayAdapter<String>(Rc.m_pActivity, android.R.layout.simple_spinner_item, lsCurrency1);
				vTuiChuTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				m_nSelJvETypeIndex = 0;
				((Spinner) vKouKuanDate).setSelection(m_nSelJvETypeIndex);
				((Spinner) vKouKuanDate).setOnItemSelectedListener(pSpinnerItemSelLis);
				((Spinner) vKouKuanDate).setAdapter(vTuiChuTypeAdapter);
			}
			lsCurrency = new ArrayList<String>();
			Pub.split(TztDealSysView.getMapValue("tzttradefunddtkhqmtj"), "|", lsCurrency);
			View vQiMaiTiaoJian = findViewWithTag("funddtkh_qimaitiaojian");
			if (vQiMaiTiaoJian instanceof Spinner)
			{
				ArrayAdapter<String> vTuiChuTypeAdapter = new ArrayAdapter<String>(Rc.m_pActivity, android.R.layout.simple_spinner_item, lsCurrency);
				vTuiChuTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				m_nSelJvETypeIndex = 0;
				((Spinner) vQiMaiTiaoJian).setSelection(m_nSelJvETypeIndex);
				((Spinner) vQiMaiTiaoJian).setOnItemSelectedListener(pSpinnerItemSelLis);
				((Spinner) vQiMaiTiaoJian).setAdapter(vTuiChuTypeAdapter);
			}

			// Both selector views use the shared click handler, which either opens a chooser or
			// starts a query.
			View vKeRenGouFund = findViewWithTag("funddtkh_kerengou"); // 可认购基金
			if (vKeRenGouFund instanceof TextView)
			{
				vKeRenGouFund.setOnClickListener(pViewClkLis);
			}
			View vFundDodeKerengou = findViewWithTag("funddtkh_fundcodekerengou"); // 基金代码可选
			if (vFundDodeKerengou instanceof TextView)
			{
				vFundDodeKerengou.setOnClickListener(pViewClkLis);
			}
			View vFundCodeView = findViewWithTag("funddtkh_fundcode"); // 基金代码
			// The six-character limit matches the watcher's trigger length, so a query starts
			// exactly when the sixth character is entered.
			if (vFundCodeView instanceof EditText)
			{
				((EditText) vFundCodeView).setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
				SetTextChange(((EditText) vFundCodeView));
				SetDefalutKeyMode(true, vFundCodeView);
				DoThingWithViewTag(((EditText) vFundCodeView), 2, "");
			}
			// Each date view gets the input-box background and a picker listener, and shows the
			// default date from initializeTime.
			View vBeginDate = findViewWithTag("funddtkh_begindate");
			if (vBeginDate instanceof TextView)
			{
				vBeginDate.setBackgroundResource(Pub.getDrawabelID(getContext(), "tzt_querystock_srk"));
				vBeginDate.setOnClickListener(m_onDateClickListenerStart);
				DoThingWithViewTag(vBeginDate, 2, n_sBeginDate);
			}
			View vEndDate = findViewWithTag("funddtkh_enddate");
			if (vEndDate instanceof TextView)
			{
				vEndDate.setBackgroundResource(Pub.getDrawabelID(getContext(), "tzt_querystock_srk"));
				vEndDate.setOnClickListener(m_onDateClickListenerEnd);
				DoThingWithViewTag(vEndDate, 2, n_sEndDate);
			}
			View vTouZiJinE = findViewWithTag("funddtkh_touzijine");
			if (vTouZiJinE instanceof EditText)
			{
				SetDefalutKeyMode(true, vTouZiJinE);
				DoThingWithViewTag(((EditText) vTouZiJinE), 2, "");
			}
			break;
		case 2605:
			setTradeFund_DingTouKaiHuModify();
			break;
		}
	}

	/**
	 * The plan being modified arrives as PARAM_INFOSTRING. Its field positions come from record
	 * lookups keyed by the PARAM_TRADE_FUND_SHUOYING value, each defaulting to -1.
	 */
	private void setTradeFund_DingTouKaiHuModify()
	{
		String strTemp = Pub.GetParam("PARAM_INFOSTRING", true);
		final String ShuoYing = Pub.GetParam("PARAM_TRADE_FUND_SHUOYING", false);
		// Each field is read from column 0 of the row at its index, so the grid holds one value
		// per row.
		String[][] sGrid = Pub.SplitStr2Array(strTemp);
		int KkzqIndex = record.GetIntValueByName(ShuoYing, "kgzqindex", -1);
		int KkDateIndex = record.GetIntValueByName(ShuoYing, "kgrqindex", -1);
		int beginDate = record.GetIntValueByName(ShuoYing, "begindateindex", -1);
		int EndDate = record.GetIntValueByName(ShuoYing, "enddateindex", -1);
		int TzjeIndex = record.GetIntValueByName(ShuoYing, "tzjeindex", -1);
		int StockIndex = record.GetIntValueByName(ShuoYing, "stockindex", -1);
		int SnoIndex = record.GetIntValueByName(ShuoYing, "snoindex", -1);
		int SendsnIndex = record.GetIntValueByName(ShuoYing, "sendsnindex", -1);
		int ProductTypeIndex = record.GetIntValueByName(ShuoYing, "producttypeindex", -1);
		String Tzje = "";
		String KouKuanZhuoQi = "";
		String KouKuanRiQi = "";
		String StockCode = "";
		// Plan fields are cleared first, so a value missing from this grid cannot keep a value
		// from an earlier plan.
		n_sBeginDate = "";
		n_sEndDate = "";
		m_sSENDSN = "";
		m_sSNO = "";
		m_sProductType = "";
		m_sCurFundCode = "";
		if (sGrid != null && sGrid.length > 0)
		{
			if (beginDate > -1)
			{
				n_sBeginDate = sGrid[beginDate][0];
			}
			if (EndDate > -1)
			{
				n_sEndDate = sGrid[EndDate][0];
			}
			if (TzjeIndex > -1)
			{
				Tzje = sGrid[TzjeIndex][0];
			}
			if (KkzqIndex > -1)
			{
				// The appended "|" turns the single stored value into a one-item list in the same
				// "|" form as the config lists used when it is missing.
				KouKuanZhuoQi = sGrid[KkzqIndex][0] + "|";
			}
			if (KkDateIndex > -1)
			{
				KouKuanRiQi = sGrid[KkDateIndex][0] + "|";
			}
			if (StockIndex > -1)
			{
				StockCode = sGrid[StockIndex][0];
				m_sCurFundCode = StockCode;
			}
			if (SnoIndex > -1)
			{
				m_sSNO = sGrid[SnoIndex][0];
			}
			if (SendsnIndex > -1)
			{
				m_sSENDSN = sGrid[SendsnIndex][0];
			}
			if (ProductTypeIndex > -1)
			{
				m_sProductType = sGrid[ProductTypeIndex][0];
			}
		}
		// When the grid has no cycle or debit day, the full config lists are shown instead.
		if (Pub.IsStringEmpty(KouKuanZhuoQi))
		{
			KouKuanZhuoQi = TztDealSysView.getMapValue("tzttradefunddtkhkoukuantype");
		}
		m_sKouKuanZhouQi = Pub.SplitStr2Array(KouKuanZhuoQi);
		ArrayList<String> lsCurrency = new ArrayList<String>();
		for (int i = 0; i < m_sKouKuanZhouQi.length; i++)
		{
			lsCurrency.add(m_sKouKuanZhouQi[i][0]);
		}
		View vKouKuanType = findViewWithTag("funddtkh_koukuantype"); // 扣款周期
		if (vKouKuanType instanceof Spinner)
		{
			ArrayAdapter<String> vTuiChuTypeAdapter = new ArrayAdapter<String>(Rc.m_pActivity, android.R.layout.simple_spinner_item, lsCurrency);
			vTuiChuTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			m_nSelJvETypeIndex = 0;
			((Spinner) vKouKuanType).setSelection(m_nSelJvETypeIndex);
			((Spinner) vKouKuanType).setOnItemSelectedListener(pSpinnerItemSelLis);
			((Spinner) vKouKuanType).setAdapter(vTuiChuTypeAdapter);
			// Cycle, debit day, purchase condition and fund code are all disabled; only the amount
			// stays editable. The date views get no picker listener on this page.
			vKouKuanType.setEnabled(false);
		}
		ArrayList<String> lsCurrency1 = new ArrayList<String>();
		if (Pub.IsStringEmpty(KouKuanRiQi))
		{
			KouKuanRiQi = TztDealSysView.getMapValue("tzttradefunddtkhkoukuandatemonth");
		}
		Pub.split(KouKuanRiQi, "|", lsCurrency1);
		View vKouKuanDate = findViewWithTag("funddtkh_koukuandate"); // 扣款日期
		if (vKouKuanDate instanceof Spinner)
		{
			ArrayAdapter<String> vTuiChuTypeAdapter = new ArrayAdapter<String>(Rc.m_pActivity, android.R.layout.simple_spinner_item, lsCurrency1);
			vTuiChuTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			m_nSelJvETypeIndex = 0;
			((Spinner) vKouKuanDate).setSelection(m_nSelJvETypeIndex);
			((Spinner) vKouKuanDate).setOnItemSelectedListener(pSpinnerItemSelLis);
			((Spinner) vKouKuanDate).setAdapter(vTuiChuTypeAdapter);
			vKouKuanDate.setEnabled(false);
		}
		lsCurrency = new ArrayList<String>();
		Pub.split(TztDealSysView.getMapValue("tzttradefunddtkhqmtj"), "|", lsCurrency);
		View vQiMaiTiaoJian = findViewWithTag("funddtkh_qimaitiaojian");
		if (vQiMaiTiaoJian instanceof Spinner)
		{
			ArrayAdapter<String> vTuiChuTypeAdapter = new ArrayAdapter<String>(Rc.m_pActivity, android.R.layout.simple_spinner_item, lsCurrency);
			vTuiChuTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			m_nSelJvETypeIndex = 0;
			((Spinner) vQiMaiTiaoJian).setSelection(m_nSelJvETypeIndex);
			((Spinner) vQiMaiTiaoJian).setOnItemSelectedListener(pSpinnerItemSelLis);
			((Spinner) vQiMaiTiaoJian).setAdapter(vTuiChuTypeAdapter);
			vQiMaiTiaoJian.setEnabled(false);
		}

		View vFundCodeView = findViewWithTag("funddtkh_fundcode"); // 基金代码
		if (vFundCodeView instanceof EditText)
		{
			((EditText) vFundCodeView).setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
			// The code is set before the watcher is attached, so prefilling it does not start a
			// query.
			DoThingWithViewTag(((EditText) vFundCodeView), 2, StockCode);
			SetTextChange(((EditText) vFundCodeView));
			SetDefalutKeyMode(true, vFundCodeView);
			vFundCodeView.setEnabled(false);
		}
		View vBeginDate = findViewWithTag("funddtkh_begindate");
		if (vBeginDate instanceof TextView)
		{
			DoThingWithViewTag(vBeginDate, 2, n_sBeginDate);
		}
		View vEndDate = findViewWithTag("funddtkh_enddate");
		if (vEndDate instanceof TextView)
		{
			DoThingWithViewTag(vEndDate, 2, n_sEndDate);
		}
		// m_AyJvEType is not refilled on this page, so on a new layout pSpinnerItemSelLis never
		// stores a position and the cycle index stays 0.
		View vTouZiJinE = findViewWithTag("funddtkh_touzijine");
		if (vTouZiJinE instanceof EditText)
		{
			SetDefalutKeyMode(true, vTouZiJinE);
			DoThingWithViewTag(((EditText) vTouZiJinE), 2, Tzje);
		}

	}

	@Override
	public void setTitle()
	{
		// The title depends on the page type; other page types keep whatever title pageInfo
		// already holds.
		switch (pageInfo.m_nPageType)
		{
		case 2604:
			pageInfo.m_sTitle = "定投申请";
			break;
		case 2605:
			pageInfo.m_sTitle = "定投修改";
			break;
		}
		setSelfTitle();
	}

	public void setSelfTitle()
	{
		setTitle(pageInfo.m_sTitle, "", "");
	}

	/**
	 * Keeps m_sCurFundCode in step with the field on every change and starts the fund query once
	 * the code reaches six characters.
	 */
	public void SetTextChange(final EditText editText)
	{
		editText.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				m_sCurFundCode = editText.getText().toString();
				// With the field limited to six characters, this branch runs exactly when the
				// sixth character is entered.
				if (m_sCurFundCode.length() >= 6)
				{
					if (Pub.IsNeedFilterQuest(pageInfo.m_nPageType))
					{
						String zjCodeStr = editText.getText().toString();
						if (!Pub.IsFundCode(zjCodeStr, false))
						{
							startDialog(941, "提示信息", "请输入正确的示例基金代码!", 1);
							return;
						}
					}
					// If the typed code is already in the chooser list, that row becomes the
					// selection and the selector label follows it.
					if (m_AyCanDoFundCodeList != null && m_AyCanDoFundCodeList.size() > 0)
					{
						int nPos = m_AyCanDoFundCodeList.indexOf(m_sCurFundCode);
						if (nPos >= 0)
						{
							m_nSelCanDoFundCodeIndex = nPos;
							setCanDoFundData(0, 0);
						}
					}

					// Closes the keyboard and fires the funddtkh_fundcode action, which sends a
					// tagged 145 query.
					record.CloseSysKeyBoard();
					DoThingWithViewTag(editText, 1, "");
				}
				// Runs on every change except when the code check above returns early.
				RefreshLayout();

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{}

			@Override
			public void afterTextChanged(Editable s)
			{}
		});
	}

	/**
	 * nDoType 1 performs a tag's action and nDoType 2 writes setValue into the tagged view;
	 * unknown tags and other types do nothing. Each view tag must be a String for the cast.
	 */
	public void DoThingWithViewTag(View view, int nDoType, String setValue)
	{
		if (view != null)
		{
			String viewTag = (String) view.getTag();
			if (!Pub.IsStringEmpty(viewTag))
			{
				if (viewTag.equals("funddtkh_kerengou"))
				{
					if (nDoType == 1)
					{
						if (m_AyCanDoFundGSList != null && m_AyCanDoFundGSList.size() > 0)
						{
							showDialogWithCanDoFund("基金公司选择", 1);
						}
						else
						{
							m_sReqTypeWithViewTag = viewTag;
							createReq(false);
						}
					}
					else if (nDoType == 2)
					{
						TztDealSysView.setText(this, viewTag, setValue);
					}
				}
				else if (viewTag.equals("funddtkh_fundcodekerengou"))
				{
					if (nDoType == 1)
					{
						// A loaded list is reused without a new request. Only an empty list
						// triggers a query tagged with this view.
						if (m_AyCanDoFundCodeList != null && m_AyCanDoFundCodeList.size() > 0)
						{
							showDialogWithCanDoFund("基金代码选择", 0);
						}
						else
						{
							m_sReqTypeWithViewTag = viewTag;
							createReq(false);
						}
					}
					else if (nDoType == 2)
					{
						TztDealSysView.setText(this, viewTag, setValue);
					}
				}
				else if (viewTag.equals("funddtkh_fundcode"))
				{
					// Every action on the code field queries again, even with a list already
					// loaded.
					if (nDoType == 1)
					{
						m_sReqTypeWithViewTag = viewTag;
						createReq(false);
					}
					else if (nDoType == 2)
					{
						TztDealSysView.setText(this, viewTag, setValue);
					}
				}
				else if (viewTag.equals("funddtkh_touzijine"))
				{
					if (nDoType == 2)
					{
						TztDealSysView.setText(this, viewTag, setValue);
					}
				}
				else if (viewTag.equals("funddtkh_fundname"))
				{
					if (nDoType == 2)
					{
						TztDealSysView.setText(this, viewTag, setValue);
					}
				}
				else if (viewTag.equals("funddtkh_begindate"))
				{
					if (nDoType == 2)
					{
						TztDealSysView.setText(this, viewTag, setValue);
					}
				}
				else if (viewTag.equals("funddtkh_enddate"))
				{
					if (nDoType == 2)
					{
						TztDealSysView.setText(this, viewTag, setValue);
					}
				}
				else if (viewTag.equals("funddtkh_jinzhi"))
				{
					if (nDoType == 2)
					{
						TztDealSysView.setText(this, viewTag, setValue);
					}
				}
				else if (viewTag.equals("funddtkh_shoufei"))
				{
					if (nDoType == 2)
					{
						TztDealSysView.setText(this, viewTag, setValue);
					}
				}
				else if (viewTag.equals("funddtkh_shenqinriqi"))
				{
					if (nDoType == 2)
					{
						TztDealSysView.setText(this, viewTag, setValue);
					}
				}
				else if (viewTag.equals("funddtkh_koukuantype"))
				{
					if (nDoType == 2)
					{
						TztDealSysView.setText(this, viewTag, setValue);
					}
				}
				else if (viewTag.equals("funddtkh_koukuandate"))
				{
					if (nDoType == 2)
					{
						TztDealSysView.setText(this, viewTag, setValue);
					}
				}
			}
		}
	}

	/*
	 * 接收到错误信息之后的处理
	 * 
	 * @param msg 错误信息
	 */
	@Override
	public void SetReqErrorMsg(String msg, int nModel, Req req)
	{
		// When a request was pending, sendData is called before any message is shown.
		if (m_bHaveSending)
		{
			sendData(false, true, 100);
		}
		if (!Pub.IsStringEmpty(msg))
		{
			// A negative error number on pages 2604 and 2605 clears the trade data before dialog
			// 938 is shown; other errors only display the message. A blank message shows nothing.
			if (req.errorNo < 0)
			{
				switch (pageInfo.m_nPageType)
				{
				case 2604:
				case 2605:
					ClearTradeData();
					break;
				}
				startDialog(938, "", msg, 3);
			}
			else
			{
				showErrorMessage(msg, nModel);
			}
		}
	}

	/*
	 * 日期的修改显示处理
	 */
	private void updateDisplay(TextView text)
	{
		// Builds yyyy-MM-dd from the zero-based month, so month 2 and day 5 print as "-03-05".
		text.setText(new StringBuilder().append(m_Year).append("-").append(formateTime((m_Month) + 1)).append("-").append(formateTime(m_Day)));
	}

	private void updateDisplay2(TextView text)
	{
		text.setText(new StringBuilder().append(m_Year2).append("-").append(formateTime((m_Month2) + 1)).append("-").append(formateTime(m_Day2)));
	}

	/*
	 * 将单个的时间格式化为01、02这种格式
	 */
	private String formateTime(int time)
	{
		// Pads values below 10 with a leading zero: 7 becomes "07" and 12 stays "12".
		String timeStr = null;
		if (time < 10)
		{
			timeStr = "0" + String.valueOf(time);
		}
		else
		{
			timeStr = String.valueOf(time);
		}
		return timeStr;
	}

	/*
	 * 初始化开始日期与结束日期
	 */
	public void initializeTime()
	{
		// Pages other than 2604 and 2605 parse existing yyyyMMdd strings; 2604 and 2605 compute
		// today's defaults.
		if (pageInfo.m_nPageType != 2604 && pageInfo.m_nPageType != 2605)
		{
			try
			{
				// Strings that are too short make substring throw, and the empty catch leaves the
				// date fields as they were.
				m_Year = Pub.parseInt(n_sBeginDate.substring(0, 4));
				m_Month = Pub.parseInt(n_sBeginDate.substring(4, 6)) - 1;
				m_Day = Pub.parseInt(n_sBeginDate.substring(6, 8));
				m_Year2 = Pub.parseInt(n_sEndDate.substring(0, 4));
				m_Month2 = Pub.parseInt(n_sEndDate.substring(4, 6)) - 1;
				m_Day2 = Pub.parseInt(n_sEndDate.substring(6, 8));

				m_sTodayDate = n_sBeginDate = new StringBuilder().append(m_Year).append("-").append(((m_Month + 1) < 10) ? ("0" + (m_Month + 1)) : "" + (m_Month + 1)).append("-").append(((m_Day < 10) ? ("0" + m_Day) : m_Day)).toString();
				n_sEndDate = new StringBuilder().append(m_Year2).append("-").append(((m_Month2 + 1) < 10) ? ("0" + (m_Month2 + 1)) : "" + (m_Month2 + 1)).append("-").append(((m_Day2 < 10) ? ("0" + m_Day2) : m_Day2)).toString();
			}
			catch (Exception e)
			{

			}
		}
		else
		{
			// Starts from today's date. The year, month and day read here become the start date.
			Calendar m_Prdate = Calendar.getInstance();
			m_Year = m_Prdate.get(Calendar.YEAR);
			m_Month = m_Prdate.get(Calendar.MONTH); // 按0－11 对应12个月，所以后面加一
			m_Day = m_Prdate.get(Calendar.DATE);

			// Parsing "yyyy/MM" moves the calendar to the first day of the current month; Maxdays
			// is then that month's length, for example 30 for April.
			SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy/MM");
			try
			{
				m_Prdate.setTime(simpleDate.parse(m_Year + "/" + (m_Month + 1 < 10 ? "0" : "") + (m_Month + 1)));
			}
			catch (Exception e)
			{
				;
			}
			int Maxdays = m_Prdate.getActualMaximum(Calendar.DAY_OF_MONTH);

			// 结束日期为开始日期加10年
			m_Year2 = m_Year + 10;
			// The end date is ten years after the start. When today is the last day of its month,
			// it moves to the first of the following month; month index 11 on its last day gives
			// year + 11, month 0, day 1. Otherwise the month and day are kept, so the 15th stays
			// the 15th.
			if (m_Day == Maxdays) // 表示目前日期为本月末最后一天
			{
				if (m_Month == 11) // 判断是否为最后一月
				{
					m_Year2 = m_Year2 + 1;
					m_Month2 = 0;
					m_Day2 = 1;
				}
				else
				{
					m_Month2 = m_Month + 1;
					m_Day2 = 1;
				}
			}
			else
			{
				m_Month2 = m_Month;
				m_Day2 = m_Day;
			}

			// Today's date is stored as both the application date and the begin date in
			// yyyy-MM-dd.
			m_sTodayDate = n_sBeginDate = new StringBuilder().append(m_Year).append("-").append(((m_Month + 1) < 10) ? ("0" + (m_Month + 1)) : "" + (m_Month + 1)).append("-").append(((m_Day < 10) ? ("0" + m_Day) : m_Day)).toString();
			n_sEndDate = new StringBuilder().append(m_Year2).append("-").append(((m_Month2 + 1) < 10) ? ("0" + (m_Month2 + 1)) : "" + (m_Month2 + 1)).append("-").append(((m_Day2 < 10) ? ("0" + m_Day2) : m_Day2)).toString();

		}

	}

	/*
	 * 清除当前交易输入和查询到的数据
	 */
	public void ClearTradeData()
	{
		// The company list and m_sCurCompanyNum are not touched, so the company chooser can reopen
		// without a new query.
		m_AyCanDoFundCodeList.clear();
		m_sReqTypeWithViewTag = "";
		m_nSelCanDoFundCodeIndex = 0;
		m_nSelectIndex1 = 0;
		m_sCurFundCode = "";
		m_sCurPrice = "";
		m_AyAccountList = null;
		try
		{
			// A Req with action 0 drives the view refresh. With the tag now empty, the fields are
			// reset; any failure is ignored.
			dealAfterGetData(new Req(0, 0, null));
		}
		catch (Exception ex)
		{

		}
	}

	/*
	 * 根据页面类型设置传入的基金代码等信息
	 */
	@Override
	public void SetReqStockCode()
	{
		// For page 2604, setting the code field fires the SetTextChange watcher, so a
		// six-character parameter starts the fund query. The cast assumes an EditText under that
		// tag.
		switch (pageInfo.m_nPageType)
		{
		case 2604:
		{
			// The same parameter is also stored as the company code.
			EditText tmp = ((EditText) findViewWithTag("funddtkh_fundcode"));
			tmp.setText(Pub.GetParam("PARAM_JIJIN_CHAXUNDAIMA", true));
			m_sCurCompanyNum = Pub.GetParam("PARAM_JIJIN_CHAXUNDAIMA", true);
		}
			break;
		case 2605:
			setTradeFund_DingTouKaiHuModify();
			break;
		}
	}

	@Override
	public void SetReqDwRect(String sPdName[][], int select, int index)
	{

	}
}
