/*
 * Drives a set of fund contract form pages, chosen by the page type passed in: each page first
 * sends a query whose reply grid fills its pickers, then sends a submit request once the user
 * confirms the form. createReq picks the request action from the page type and m_bIsInit, setData
 * encodes the packet for that action from the shared request fields, and getData parses the reply
 * into pageInfo.m_pDwRect and column indexes before doDealAfterGetData rebuilds the pickers.
 * Picker selections run Assignment, which copies the chosen row into the request fields and
 * read-only views. OnConfirm validates the form and shows a dialog; confirming it in
 * DealDialogAction clears m_bIsInit and calls createReq again, which sends the submit action.
 */
package com.galnonia.ssnews.android.simple.layout;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.app.Req;
import com.galnonia.ssnews.android.simple.base.Button;
import com.galnonia.ssnews.android.simple.base.CRect;
import com.galnonia.ssnews.android.simple.base.FormBase;
import com.galnonia.ssnews.android.simple.base.LayoutBase;
import com.galnonia.ssnews.android.simple.tool.TStream;
import com.galnonia.ssnews.android.simple.tool.TztLog;

import java.util.ArrayList;
import java.util.Calendar;

public class TztTradeXJLCActivity  extends LayoutBase {	
	/**
	 * True until the first request is sent. While it is set, createReq rebuilds the views with
	 * onInit and sends the page's query instead of its submit action. DealDialogAction clears it
	 * before sending again.
	 */
	private boolean m_bIsInit = false;
	/**
	 * Request fields filled by Assignment, OnConfirm and the reply parsers, and written into
	 * packets by the Set... builders. Each starts empty, so a builder that runs before any
	 * selection sends empty values.
	 */
	private String m_sStockCode = "",m_sfCompany="",n_sMaxCount= "",n_sFundCharge= "",n_sFundRisk= "",n_sBear= "",n_sSignature= "",
	n_sParticipateIn= "",n_sContactID= "",n_sBeginDate= "",n_sEndDate= "",n_sQuota= "",n_sBankIndent= "",n_sMoneyType= "",n_sDealDate= "",
	n_sState= "", n_sServiceFlag= "",n_sAnswerNo= ""; //请求字段
	
	/**
	 * Column positions in the reply grid, read from each reply and -1 until one sets them.
	 * DealIndex passes 0 as the default for the ones it reads, while the other parsers store
	 * GetInt2013's value as it comes.
	 */
	public int m_StockNameIndex = -1, m_StockCodeIndex = -1, m_FundStateIndex = -1, m_PriceIndex = -1
	,m_CompanyIndex = -1, m_CompanyNameIndex = -1, m_FundFXIndex = -1, m_FundSSIndex = -1,m_XieYiIndex = -1, m_DateIndex = -1, m_nBalancIndex = -1
	,m_ServiceFlagIndex = -1,m_InitDateIndex = -1,m_SerialNoIndex = -1,m_nStateTypeIndex = -1; //返回字段索引

	
	/**
	 * Date for the booking date field on page 4114, also preset on page 4116. m_Month is
	 * zero-based as in Calendar, so one is added wherever it is formatted.
	 */
	int m_Year, m_Month, m_Day;
	/**
	 * Columns of the bank/account grid, read by getBackTransferSecuritSearch and DealIndex;
	 * m_AvailableIndex comes from queryParse and indexes dealinfo.
	 */
	private int m_BankIndex, m_BankNameIndex,m_FundAccountIndex,m_CurrencyIndex
	,m_CurrencyCodeIndex,m_UsableIndex,m_PasswordIdentifyIndex,m_AvailableIndex; //返回字段索引
	
	/**
	 * Row count sent as MaxCount in the booking query.
	 */
	private int ShowSelfCount = 0;
	/**
	 * The booking query size is three times the body line count, with a floor of 15: 4 lines give
	 * 12, raised to 15, and 7 lines give 21. m_bIsInit is set last, so the first createReq takes
	 * the query branch.
	 */
	public TztTradeXJLCActivity(Activity context,View v,int nPageType,CRect pBodyRect) {
	    super(context,v,pBodyRect,nPageType,true);
	    this.setGravity(Gravity.LEFT);
		pageInfo.m_nPageType = nPageType;
		ShowSelfCount = FormBase.GetBodyLineCount()*3;
		if(ShowSelfCount<15)
			ShowSelfCount=15;
		setTitle(); 
		m_bIsInit = true;
	}
	
	@Override
	public void createReq(boolean IsBg) {
		// Marked before sending; the date picker stays closed while this is set.
		m_bHaveSending = true;
		Req j = null;
		// A start position of 1 is reset to 0 before any packet reads it.
		if(pageInfo.m_nSortStartPos == 1)
		{
			pageInfo.m_nSortStartPos = 0;
		}
		// Each case sends the page's query on the first call, after onInit builds its views, and
		// the page's submit action on later calls. For example, page 4104 sends 571 first and then
		// 574, whose builder reads the n_sContactID and n_sQuota that OnConfirm set.
		switch(pageInfo.m_nPageType) 
		{
		case 4103:
			if(m_bIsInit)
			{
				onInit();
				m_bIsInit = false;
				j = new Req(570,1,this);
			}else
			{
				j = new Req(572,1,this);
			}
			break;
		case 4104:
			if(m_bIsInit)
			{
				onInit();
				m_bIsInit = false;
				j = new Req(571,1,this);
			}else
			{
				j = new Req(574,1,this);
			}
			break;
		case 4105:
			if(m_bIsInit)
			{
				onInit();
				m_bIsInit = false;
				j = new Req(571,1,this);
			}else
			{
				j = new Req(577,1,this);
			}
			break;
		case 4107:
			if(m_bIsInit)
			{
				onInit();
				m_bIsInit = false;
				// Page 4107 starts with 340; its reply handler then sends 116 and 579 (see
				// CreateReqBankBalance and CreateReqDate).
				j = new Req(340,1,this);
			}else
			{
				j = new Req(575,1,this);
			}
			break;
		case 4108:
			if(m_bIsInit)
			{
				onInit();
				m_bIsInit = false;
				j = new Req(581,1,this);
			}else
			{
				// The 4108 submit reuses the booking builder, with the fields OnConfirm took from
				// the selected booking row.
				j = new Req(576,1,this);
			}
			break;
		case 4109:
			if(m_bIsInit)
			{
				onInit();
				m_bIsInit = false;
				j = new Req(571,1,this);
			}else
			{
				j = new Req(573,1,this);
			}
			break;
		case 4110:
			if(m_bIsInit)
			{
				onInit();
				m_bIsInit = false;
				// The 539 reply goes to the handler that also reads the company, code, name and
				// service flag columns.
				j = new Req(539,1,this);
			}else
			{
				j = new Req(533,1,this);
			}
			break;
		case 4111:
			if(m_bIsInit)
			{
				onInit();
				m_bIsInit = false;
				j = new Req(530,1,this);
			}else
			{
				j = new Req(531,1,this);
			}
			break;
		case 4112:
			if(m_bIsInit)
			{
				onInit();
				m_bIsInit = false;
				j = new Req(530,1,this);
			}else
			{
				j = new Req(532,1,this);
			}
			break;
		case 4113:
			if(m_bIsInit)
			{
				onInit();
				m_bIsInit = false;
				j = new Req(530,1,this);
			}
			break;
		case 4114:
			if(m_bIsInit)
			{
				onInit();
				m_bIsInit = false;
				j = new Req(530,1,this);
			}else
			{
				j = new Req(535,1,this);
			}
			break;
		case 4115:
			if(m_bIsInit)
			{
				onInit();
				m_bIsInit = false;
				j = new Req(530,1,this);
			}else
			{
				j = new Req(534,1,this);
			}
			break;
		case 4116:
			if(m_bIsInit)
			{
				onInit();
				m_bIsInit = false;
				j = new Req(536,1,this);
			}else
			{
				j = new Req(537,1,this);
			}
			break;
		default:
			j = null;
			break;
		}
		// Page types without a case leave j null, and nothing is sent.
		if(j != null)
		{
			// IsBg comes from the caller; DealDialogAction passes false.
			j.IsBg = IsBg;
			j.sendData();
		}
	}
	/**
	 * 处理Button的相应方法
	 */
	@Override
	public void onbtnClicked(Button hs)
	{
		// Toolbar actions: 1104 runs OnConfirm, 1105 goes back, the page numbers switch to that
		// page, and anything else goes to the base class.
		switch(hs.m_nAcrion)
		{	
			case 1104:
				OnConfirm();
				break;
			case 1105:
				BackPage();
				break;
			case 4110:
				ChangePage(4110,false);
				break;
			case 4114:
			case 4116:
				ChangePage(hs.m_nAcrion,false);
				break;
			case 4115:
				ChangePage(4115,false);
				break;
			case 4117:
				// Before page 4117 opens, both date range parameters are set to empty and its
				// toolbar buttons are loaded from configuration.
				Pub.SetParam("PARAM_DATE_BEGIN", "");
				Pub.SetParam("PARAM_DATE_END", "");
				m_arrButton = Pub.SplitStr2Array(Rc.getMapValue().get("inquirytellermoneybar", 9));
				ChangePage(4117, false);
				break;
			default:
				super.onbtnClicked(hs);
				break;
		}
	}

	/**
	 * Builds the outgoing packet for the request's action. 570/571 share one builder and 575/576
	 * share another, so each pair sends the same fields. Actions not listed are encoded by the
	 * base class.
	 */
	@Override
	public byte[] setData(Req j) throws Exception {
		byte[] btRet =  null;
		switch (j.action) {
		case 116:
			btRet = setQueryFund(j);
			break;
		case 340:
			btRet = setMultBackTransferSecuritSearch(j);
			break;
		case 530:
			btRet = SetXJLC_HT_CMInquireCustOpenInfo(j);
			break;
		case 531:
			btRet = SetXJLC_HT_CMSetService(j);
			break;
		case 532:
			btRet = SetXJLC_HT_CMModifyRetainBalance(j);
			break;
		case 533:
			btRet = SetXJLC_HT_CMOpenService(j);
			break;
		case 534:
			btRet = SetXJLC_HT_CMCancelService(j);
			break;
		case 535:
			btRet = SetXJLC_HT_CMBookingCashSet(j);
			break;
		case 536:
			btRet = SetXJLC_HT_CMBookingCashInquire(j);
			break;
		case 537:
			btRet = SetXJLC_HT_CMBookingCashCancel(j);
			break;
		case 538:
			btRet = SetXJLC_HT_CMGetFundCompanyCode(j);
			break;
		case 539:
			btRet = SetXJLC_HT_CMGetFundCode(j);
			break;
		case 570:
		case 571:
			btRet = SetApexCMInquireFundEx(j);
			break;
		case 572:
			btRet = SetApexCMOpenService(j);
			break;
		case 573:
			btRet = SetApexCMCancelService(j);
			break;
		case 574:
			btRet = SetApexCMModifyRetainBalance(j);
			break;
		case 575:
		case 576:
			btRet = SetApexCMBookingCashSet(j);
			break;
		case 577:
			btRet = SetApexCMSetActiveState(j);
			break;
		case 579:
			btRet = SetApexCMInquireNextTradingDay(j);
			break;
		case 581:
			btRet = SetXJLC_ApexCMInquireBookingCash(j);
			break;
		default:
			btRet = super.setData(j);
			break;
		}
		return btRet;
	}
	
	/**
	 * Parses a reply by its action. Unless a parser throws, it then runs dealAfterGetData,
	 * initData and repaint, also for actions without a case here, such as 572. The method is
	 * synchronized, so replies for this page are handled one at a time.
	 */
	@Override
	public synchronized void getData(Req j) throws Exception {
		switch (j.action) {
		case 116:
			queryParse(j);
			break;
		case 340:
			getBackTransferSecuritSearch(j);
			break;
		case 530:
			getXJLC_HT_CMInquireCustOpenInfo(j);
			break;
		// These submit replies share one handler, which shows the reply message and keeps
		// ANSWERNO.
		case 531:
		case 532:
		case 533:
		case 534:
		case 535:
		case 537:
			getXJLC_HT_CMSetService(j);
			break;
		case 536:
			getXJLC_HT_CMBookingCashInquire(j);
			break;
		case 538:
		case 539:
			getXJLC_HT_CMGetFundCompanyCode(j);
			break;
		case 570:
		case 571:
			getQueryFunds(j);
			break;
		case 573:
		case 574:
			getCancelXJLC(j);
			break;
		case 575:
		case 576:
		case 577:
			getApexCMBookingCashSet(j);
			break;
		case 579:
			getApexCMInquireNextTradingDay(j);
			break;
		case 581:
			getXJLC_ApexCMInquireBookingCash(j);
			break;
		default:
			break;
		}
		dealAfterGetData(j);
		// An initData failure is logged and swallowed, so the repaint below still runs.
		try
		{
			initData();
		}catch(Exception e)
		{
		  TztLog.i("","initData Error");
		  TztLog.e("error", TztLog.getStackTraceString(e));
		}
		repaint();
	}
	
	/**
	 * Reply to 573 and 574: any non-negative reqno shows dialog 941 with the reply's message text.
	 */
	public void getCancelXJLC(Req j) throws Exception
	{
		if(j.reqno >= 0)
		{
			startDialog(941,"提示信息",j.errorMsg, 1);
		}
	}
	
	/**
	 * Rebuilds the page's views from scratch, then applies the setup for that page. createReq
	 * calls it only while m_bIsInit is set.
	 */
	@Override
	public void onInit() {
		removeAllViews();
		TztDealSysView.OnInitView(this,"",pageInfo.m_nPageType,record);
		setToolBar();
		if(pageInfo.m_nPageType == 4105)
		{
			View view = findViewWithTag("setstates_statesoption");
			if(view instanceof Spinner)
			{
				// The option string holds entries split by '|', each a label and a value split by
				// ','. For example, "A,1|B,2" yields rows {A,1} and {B,2}. The labels fill the
				// spinner, and OnConfirm sends the chosen row's value as STATE.
				String type = Rc.getMapValue().get("tzttradexjlc_setstates_option", 9);
				// An empty option string returns here, before the amount field below is disabled.
				if(Pub.IsStringEmpty(type)) return;
				m_sSetStatesType = new String[Pub.split(type,"|").length][2];
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						Rc.m_pActivity, android.R.layout.simple_spinner_item); 
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				String[] types = Pub.split(type,"|");
				for(int i=0;i<types.length;++i)
				{
					String[] statename = Pub.split(types[i],",");
					m_sSetStatesType[i][0] = statename[0];
					m_sSetStatesType[i][1] = statename[1];
					adapter.add(m_sSetStatesType[i][0]);
				}
				((Spinner)view).setAdapter(adapter);
				((Spinner)view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
					@Override
					public void onItemSelected(AdapterView<?> arg0,
							View arg1, int arg2, long arg3) {
						// Only the position is kept; OnConfirm maps it through m_sSetStatesType.
						m_nStateTypeIndex = arg2;
					}
					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}});
			}
			// The amount on this page is filled from the chosen contract by Assignment and is
			// disabled for input.
			view = findViewWithTag("setstates_moneyvalue");
			if(view instanceof EditText)
			{
				((EditText)view).setEnabled(false);
			}
		}else if(pageInfo.m_nPageType == 4109)
		{
			View eduEditView = findViewWithTag("cancelxjlc_moneyvalue");
			if(eduEditView instanceof EditText)
			{
				((EditText)eduEditView).setEnabled(false);
			}
		}else if(pageInfo.m_nPageType == 4103)
		{
			// The open page starts with this box ticked; OnConfirm turns it into "1" or "0", which
			// is sent as SERVICEFLAG in the 572 packet.
			View enjoyCheckbox = findViewWithTag("openui_enjoytype");
			if(enjoyCheckbox instanceof CheckBox)
			{
				((CheckBox)enjoyCheckbox).setChecked(true);
			}
		}else if(pageInfo.m_nPageType == 4115)
		{
			// On pages 4115 and 4111 the amount comes from the selected row's balance column and
			// cannot be typed.
			SetEditTextEnabled("openui_ht_moneyvalue",false);
		}else if(pageInfo.m_nPageType == 4111)
		{
			SetEditTextEnabled("openui_ht_moneyvalue",false);
		}else if(pageInfo.m_nPageType == 4114)
		{
			// The booking date defaults to the day after today, rolling into the next month or
			// year on a month's last day.
			Calendar m_Prdate = Calendar.getInstance();
			m_Prdate.add(Calendar.DAY_OF_MONTH, 1);
			m_Year = m_Prdate.get(Calendar.YEAR);
			m_Month = m_Prdate.get(Calendar.MONTH);
			m_Day = m_Prdate.get(Calendar.DAY_OF_MONTH);
			// The date view must exist under this tag, since it is cast and used without a null
			// check.
			TextView view = (TextView)findViewWithTag("tellermoney_ht_tellermoneydate");
			view.setBackgroundResource(Pub.getDrawabelID(getContext(), "tzt_querystock_srk"));
			// A tap opens a date picker seeded with the date set above; see m_onDateClickListener.
			view.setOnClickListener(m_onDateClickListener);
			updateDisplay(view);
		}else if(pageInfo.m_nPageType == 4116)
		{
			Calendar m_Prdate = Calendar.getInstance();
			m_Year = m_Prdate.get(Calendar.YEAR);
			m_Month = m_Prdate.get(Calendar.MONTH);
			m_Day = m_Prdate.get(Calendar.DAY_OF_MONTH)+1;
			// The date is built as year, a two-digit month and a two-digit day. For example, year
			// 2024, month index 2 and today's day 5 give "20240305". The same value is used for
			// both BEGINDATE and ENDDATE.
			n_sBeginDate = n_sEndDate = ""+m_Year+((m_Month+1)<10?("0"+(m_Month+1)):(""+(m_Month+1)))+formateTime(m_Day-1);
		}
	}
	
	/**
	 * Page types that share a title share a case. Other types keep the title they already had, and
	 * setSelfTitle pushes it to the header with empty extra fields.
	 */
	@Override
	public void setTitle() {
		switch(pageInfo.m_nPageType) 
		{
			case 4103:
			case 4110:
				pageInfo.m_sTitle = "合约开通";
				break;
			case 4104:
				pageInfo.m_sTitle = "额度设置";
				break;
			case 4105:
				pageInfo.m_sTitle = "状态设置";
				break;
			case 4107:
			case 4114:
				pageInfo.m_sTitle = "预约取款";
				break;
			case 4108:
				pageInfo.m_sTitle = "预约撤单";
				break;
			case 4109:
			case 4115:
				pageInfo.m_sTitle = "合约注销";
				break;
			case 4111:
				pageInfo.m_sTitle = "服务策略";
				break;
			case 4112:
				pageInfo.m_sTitle = "保留金额";
				break;
			case 4116:
				pageInfo.m_sTitle = "预约取消";
				break;
			default:
				break;
		}	
		setSelfTitle();
	}
	
	public void setSelfTitle()
	{
		setTitle(pageInfo.m_sTitle,"","");
	}
	
	/**
	 * Runs after each reply. It clears n_sQuota, rebuilds the page's pickers from the new grid
	 * when the grid has rows, then refreshes the layout. Each rebuilt picker selects its first
	 * entry, which runs Assignment and refills the read-only views.
	 */
	@Override
	public void doDealAfterGetData(int nAction) {
		// Cleared after every reply; OnConfirm reads the amount again before each submit.
		n_sQuota ="";
		switch(pageInfo.m_nPageType) 
		{
			case 4103:
				if(pageInfo.m_pDwRect != null&& pageInfo.m_pDwRect.length > 0)
					SetSpinner("openui_jjgsmc","openui_jjdm",m_CompanyNameIndex,m_StockCodeIndex);
				break;
			case 4104:
				if(pageInfo.m_pDwRect != null&& pageInfo.m_pDwRect.length > 0)
					SetSpinner("setedu_jjdm",m_StockCodeIndex);
				break;
			case 4105:
				if(pageInfo.m_pDwRect != null&& pageInfo.m_pDwRect.length > 0)
					SetSpinner("setstates_jjgs","setstates_jjdm",m_CompanyNameIndex,m_StockCodeIndex);
				break;
			case 4107:
				if(pageInfo.m_pDwRect != null&& pageInfo.m_pDwRect.length > 0)
					SetSpinner("tellermoney_outbank","tellermoney_currency",m_BankNameIndex,m_CurrencyIndex);
				break;
			case 4108:
				if(pageInfo.m_pDwRect != null&& pageInfo.m_pDwRect.length > 0)
					SetSpinner("tellerwithdraw_fsdate",m_DateIndex);
				break;
			case 4109:
				if(pageInfo.m_pDwRect != null&& pageInfo.m_pDwRect.length > 0)
					SetSpinner("cancelxjlc_jjdm",m_StockCodeIndex);
				break;
			case 4110:
			case 4115:
				if(pageInfo.m_pDwRect != null&& pageInfo.m_pDwRect.length > 0)
					SetSpinner("openui_ht_jjgsmc","openui_ht_jjdm",m_CompanyNameIndex,m_StockCodeIndex);
				if(pageInfo.m_nPageType == 4115 && pageInfo.m_pDwRect != null&& pageInfo.m_pDwRect.length > 0)
				{
					// Like the SetSpinner call above, only a grid with rows is read.
					SetCheckBoxChecked("openui_ht_enjoytype",doRedress()==1);
					// SetSpinner has just reset m_nSelectIndex1 to 0, so these views show values
					// from the grid's first row.
					SetTextView("openui_ht_jjdmmc",pageInfo.m_pDwRect[m_nSelectIndex1][m_StockNameIndex]);
					SetEditText("openui_ht_moneyvalue",pageInfo.m_pDwRect[m_nSelectIndex1][m_nBalancIndex]);
				}
				break;
			case 4111:
				if(pageInfo.m_pDwRect != null&& pageInfo.m_pDwRect.length > 0)
				{
					SetSpinner("openui_ht_jjgsmc","openui_ht_jjdm",m_CompanyNameIndex,m_StockCodeIndex);
					SetCheckBoxChecked("openui_ht_enjoytype",doRedress()==1);
					SetTextView("openui_ht_jjdmmc",pageInfo.m_pDwRect[m_nSelectIndex1][m_StockNameIndex]);
					SetEditText("openui_ht_moneyvalue",pageInfo.m_pDwRect[m_nSelectIndex1][m_nBalancIndex]);
				}
				break;
			case 4112:
				if(pageInfo.m_pDwRect != null&& pageInfo.m_pDwRect.length > 0)
				{
					SetSpinner("openui_ht_jjgsmc","openui_ht_jjdm",m_CompanyNameIndex,m_StockCodeIndex);
					SetCheckBoxChecked("openui_ht_enjoytype",doRedress()==1);
					SetCheckBoxEnabled("openui_ht_enjoytype",false);
					SetTextView("openui_ht_jjdmmc",pageInfo.m_pDwRect[m_nSelectIndex2][m_StockNameIndex]);
					SetEditText("openui_ht_moneyvalue",pageInfo.m_pDwRect[m_nSelectIndex2][m_nBalancIndex]);
				}
				break;
			case 4114:
				if(pageInfo.m_pDwRect != null&& pageInfo.m_pDwRect.length > 0)
				{
					SetSpinner("tellermoney_ht_jjgsmc","tellermoney_ht_jjdm",m_CompanyNameIndex,m_StockCodeIndex);
					SetTextView("tellermoney_ht_jjdmmc",pageInfo.m_pDwRect[m_nSelectIndex2][m_StockNameIndex]);
				}
				break;
			case 4116:
				// Page 4116 uses one picker over serial numbers and shows the other fields of the
				// chosen row as text.
				if(pageInfo.m_pDwRect != null&& pageInfo.m_pDwRect[0].length > m_SerialNoIndex)
				{
					SetSpinner("canceltellermoney_ht_lsh",m_SerialNoIndex);
					SetTextView("canceltellermoney_ht_jjgsmc",pageInfo.m_pDwRect[m_nSelectIndex1][m_CompanyNameIndex]);
					SetTextView("canceltellermoney_ht_jjdm",pageInfo.m_pDwRect[m_nSelectIndex1][m_StockCodeIndex]);
					SetTextView("canceltellermoney_ht_jjdmmc",pageInfo.m_pDwRect[m_nSelectIndex1][m_StockNameIndex]);
					SetTextView("canceltellermoney_ht_fsrq",pageInfo.m_pDwRect[m_nSelectIndex1][m_InitDateIndex]);
				}
				break;
				default:
					break;
		}
		RefreshLayout();
	}
	
	/**
	 * Reads the service flag of the contract chosen in the code picker and returns it as a number,
	 * keeping its text in n_sServiceFlag. The value is taken up to the first '-', so "1-x" gives
	 * 1. Text without '-' makes substring throw, and a non-numeric prefix makes parsing throw;
	 * both are caught and 0 is returned, and in the second case n_sServiceFlag is already updated.
	 * A flag index of 0 or less, or a first row no wider than the index, also gives 0.
	 */
	public int doRedress()
	{
		int nFlag = 0;
		if(m_ServiceFlagIndex>0)
		{
			if(pageInfo.m_pDwRect != null&& pageInfo.m_pDwRect.length > 0)
			{
				if(pageInfo.m_pDwRect[0].length>m_ServiceFlagIndex){
					// This reads tempInfo, so the code picker must have filled it.
					String serverString = tempInfo[m_nSelectIndex2][m_ServiceFlagIndex];
					try {
						int k = serverString.indexOf("-");
						serverString = serverString.substring(0, k);
						n_sServiceFlag = serverString;
		        		nFlag  = Integer.valueOf(serverString);
					} catch (Exception e) {
					}
				}
			}
		}
		return nFlag;
	}
	
	/**
	 * 赋值
	 */
	public void Assignment()
	{
		// Copies the fields of the selected row into the request fields and the read-only views.
		// Company, code, fee and risk are read from the chosen row: on pages with company-then-code
		// pickers the code picker's row of tempInfo, else the single picker's row of the grid.
		if(pageInfo.m_pDwRect != null&& pageInfo.m_pDwRect.length > 0)
		{
			// tempInfo is filled only by the second-level picker, so pages with a single picker
			// read the grid row at m_nSelectIndex1.
			String[] pRow = tempInfo != null ? tempInfo[m_nSelectIndex2] : pageInfo.m_pDwRect[m_nSelectIndex1];
			if(m_CompanyIndex > -1)
				m_sfCompany = pRow[m_CompanyIndex];
			if(m_StockCodeIndex > -1)
				m_sStockCode = pRow[m_StockCodeIndex];
			if(m_FundSSIndex > -1)
				n_sFundCharge = pRow[m_FundSSIndex];
			if(m_FundFXIndex > -1)
				n_sFundRisk = pRow[m_FundFXIndex];
			// Each page then copies the columns its form shows: two-level pages read tempInfo, and
			// single-picker pages read the grid.
			switch(pageInfo.m_nPageType) 
			{
				case 4103:
					SetTextView("openui_jjdmmc",tempInfo[m_nSelectIndex2][m_StockNameIndex]);
					break;
				case 4104:
					SetTextView("setedu_jjdmmc",pageInfo.m_pDwRect[m_nSelectIndex1][m_StockNameIndex]);
					SetTextView("setedu_stopdate",pageInfo.m_pDwRect[m_nSelectIndex1][m_DateIndex]);
					SetEditText("setedu_moneyvalue",pageInfo.m_pDwRect[m_nSelectIndex1][m_nBalancIndex]);
					// The contract's date column is kept as EndDate for the 574 packet.
					n_sEndDate = pageInfo.m_pDwRect[m_nSelectIndex1][m_DateIndex];
					break;
				case 4105:
					SetTextView("setstates_jjdmmc",tempInfo[m_nSelectIndex2][m_StockNameIndex]);
					SetEditText("setstates_moneyvalue",tempInfo[m_nSelectIndex2][m_nBalancIndex]);
					break;
				case 4107:
					// dealinfo comes from the 116 reply and stays null until that reply arrives;
					// its first remaining row supplies the available amount.
					if(dealinfo != null && dealinfo.length > 0)
					{
						SetTextView("tellermoney_canusemoney",dealinfo[0][m_AvailableIndex]);
					}
					// n_sEndDate here is the date from the 579 reply; OnConfirm also uses it as
					// the deal date.
					SetTextView("tellermoney_tellermoneydate",n_sEndDate);
					break;
				case 4108:
					SetTextView("tellerwithdraw_currency",pageInfo.m_pDwRect[m_nSelectIndex1][m_CurrencyIndex]);
					SetTextView("tellerwithdraw_qukuanmoney",pageInfo.m_pDwRect[m_nSelectIndex1][m_nBalancIndex]);
					break;
				case 4109:
					SetTextView("cancelxjlc_jjdmmc",pageInfo.m_pDwRect[m_nSelectIndex1][m_StockNameIndex]);
					SetEditText("cancelxjlc_moneyvalue",pageInfo.m_pDwRect[m_nSelectIndex1][m_nBalancIndex]);
					SetTextView("cancelxjlc_xieyiid",pageInfo.m_pDwRect[m_nSelectIndex1][m_XieYiIndex]);
					break;
				case 4110:
					SetTextView("openui_ht_jjdmmc",tempInfo[m_nSelectIndex2][m_StockNameIndex]);
					break;
				case 4111:
					SetCheckBoxChecked("openui_ht_enjoytype",doRedress()==1);
					SetTextView("openui_ht_jjdmmc",tempInfo[m_nSelectIndex2][m_StockNameIndex]);
					SetEditText("openui_ht_moneyvalue",tempInfo[m_nSelectIndex2][m_nBalancIndex]);
					break;
				case 4112:
					SetCheckBoxChecked("openui_ht_enjoytype",doRedress()==1);
					SetCheckBoxEnabled("openui_ht_enjoytype",false);
					SetTextView("openui_ht_jjdmmc",tempInfo[m_nSelectIndex2][m_StockNameIndex]);
					SetEditText("openui_ht_moneyvalue",tempInfo[m_nSelectIndex2][m_nBalancIndex]);
					break;
				case 4113:
					SetTextView("tellerwithdraw_currency",pageInfo.m_pDwRect[m_nSelectIndex1][m_CurrencyIndex]);
					break;
				case 4114:
					SetTextView("tellermoney_ht_jjdmmc",tempInfo[m_nSelectIndex2][m_StockNameIndex]);
					break;
				case 4115:
					SetCheckBoxChecked("openui_ht_enjoytype",doRedress()==1);
					SetTextView("openui_ht_jjdmmc",tempInfo[m_nSelectIndex2][m_StockNameIndex]);
					SetEditText("openui_ht_moneyvalue",tempInfo[m_nSelectIndex2][m_nBalancIndex]);
					break;
				case 4116:
					SetTextView("canceltellermoney_ht_jjgsmc",pageInfo.m_pDwRect[m_nSelectIndex1][m_CompanyNameIndex]);
					SetTextView("canceltellermoney_ht_jjdm",pageInfo.m_pDwRect[m_nSelectIndex1][m_StockCodeIndex]);
					SetTextView("canceltellermoney_ht_jjdmmc",pageInfo.m_pDwRect[m_nSelectIndex1][m_StockNameIndex]);
					SetTextView("canceltellermoney_ht_fsrq",pageInfo.m_pDwRect[m_nSelectIndex1][m_InitDateIndex]);
					break;
					default:
						break;
			}
		}
	}
	/**
	 * Every builder follows one pattern: a fresh packet stream, the function header from the Req,
	 * then named fields. An exception while writing is logged, and the bytes written so far are
	 * still returned.
	 */
	private byte[] SetXJLC_HT_CMGetFundCode(Req j) throws Exception {
		TStream reqStream = TStream.GetPacketStream();
		try
		{
			j.addFunction(reqStream);
		}
		catch(Exception ex)
		{
			TztLog.e("error", TztLog.getStackTraceString(ex));
		}
		return reqStream.toByteArray();
	}

	private byte[] SetXJLC_HT_CMGetFundCompanyCode(Req j) throws Exception {
		TStream reqStream = TStream.GetPacketStream();
		try
		{
			j.addFunction(reqStream);
			TStream.WriteFieldUTF(reqStream,"JJDJGSDM",m_sfCompany);
		}
		catch(Exception ex)
		{
			TztLog.e("error", TztLog.getStackTraceString(ex));
		}
		return reqStream.toByteArray();
	}
	/**
	 * 取消预约信息
	 * @param j
	 * @return
	 */
	private byte[] SetXJLC_HT_CMBookingCashCancel(Req j) throws Exception {
		// INITDATE and SERIALNO come from the grid row OnConfirm read on page 4116.
		TStream reqStream = TStream.GetPacketStream();
		try
		{
			j.addFunction(reqStream);
			TStream.WriteFieldUTF(reqStream,"INITDATE",n_sEndDate);
			TStream.WriteFieldUTF(reqStream,"SERIALNO",n_sAnswerNo);
		}
		catch(Exception ex)
		{
			TztLog.e("error", TztLog.getStackTraceString(ex));
		}
		return reqStream.toByteArray();
	}
	/**
	 * 查询预约信息
	 * @param j
	 * @return
	 */
	private byte[] SetXJLC_HT_CMBookingCashInquire(Req j) throws Exception {
		// Paged by StartPos and ShowSelfCount. BEGINDATE and ENDDATE both hold the date onInit
		// built for page 4116.
		TStream reqStream = TStream.GetPacketStream();
		try
		{

			j.addFunction(reqStream);
			TStream.WriteFieldUTF(reqStream,"BEGINDATE",n_sBeginDate);
			TStream.WriteFieldUTF(reqStream,"ENDDATE",n_sEndDate);
	        TStream.WriteFieldUTF(reqStream,"StartPos",""+pageInfo.m_nSortStartPos);
	        TStream.WriteFieldUTF(reqStream,"MaxCount",""+ShowSelfCount);
	        TStream.WriteFieldUTF(reqStream,"JJDJGSDM",m_sfCompany);
	        TStream.WriteFieldUTF(reqStream,"FUNDCODE",m_sStockCode);
		}
		catch(Exception ex)
		{
			TztLog.e("error", TztLog.getStackTraceString(ex));
		}
		return reqStream.toByteArray();
	}
	/**
	 * 设置预约信息
	 * @param j
	 * @return
	 */
	private byte[] SetXJLC_HT_CMBookingCashSet(Req j) throws Exception {
		// DEALDATE is the date picked on page 4114 and BALANCE the typed amount, both set by
		// OnConfirm.
		TStream reqStream = TStream.GetPacketStream();
		try
		{
			j.addFunction(reqStream);
			TStream.WriteFieldUTF(reqStream,"JJDJGSDM",m_sfCompany);
			TStream.WriteFieldUTF(reqStream,"FUNDCODE",m_sStockCode);
			TStream.WriteFieldUTF(reqStream,"DEALDATE",n_sDealDate);
			TStream.WriteFieldUTF(reqStream,"BALANCE",n_sQuota);
		}
		catch(Exception ex)
		{
			TztLog.e("error", TztLog.getStackTraceString(ex));
		}
		return reqStream.toByteArray();
	}
	/**
	 * 合约注销
	 * @param j
	 * @return
	 */
	private byte[] SetXJLC_HT_CMCancelService(Req j) throws Exception {
		TStream reqStream = TStream.GetPacketStream();
		try
		{
			j.addFunction(reqStream);
			TStream.WriteFieldUTF(reqStream,"JJDJGSDM",m_sfCompany);
			TStream.WriteFieldUTF(reqStream,"FUNDCODE",m_sStockCode);
		}
		catch(Exception ex)
		{
			TztLog.e("error", TztLog.getStackTraceString(ex));
		}
		return reqStream.toByteArray();
	}
	/**
	 * 合约开通
	 * @param j
	 * @return
	 */
	private byte[] SetXJLC_HT_CMOpenService(Req j) throws Exception {
		// SERVICEFLAG here is the checkbox state, "1" or "0", set by OnConfirm on page 4110.
		TStream reqStream = TStream.GetPacketStream();
		try
		{
			j.addFunction(reqStream);
			TStream.WriteFieldUTF(reqStream,"JJDJGSDM",m_sfCompany);
			TStream.WriteFieldUTF(reqStream,"SERVICEFLAG",n_sServiceFlag);
			TStream.WriteFieldUTF(reqStream,"FUNDCODE",m_sStockCode);
			TStream.WriteFieldUTF(reqStream,"BALANCE",n_sQuota);
		}
		catch(Exception ex)
		{
			TztLog.e("error", TztLog.getStackTraceString(ex));
		}
		return reqStream.toByteArray();
	}

	private byte[] SetXJLC_HT_CMModifyRetainBalance(Req j) throws Exception {
		TStream reqStream = TStream.GetPacketStream();
		try
		{
			j.addFunction(reqStream);
			TStream.WriteFieldUTF(reqStream,"JJDJGSDM",m_sfCompany);
			TStream.WriteFieldUTF(reqStream,"FUNDCODE",m_sStockCode);
			TStream.WriteFieldUTF(reqStream,"BALANCE",n_sQuota);
		}
		catch(Exception ex)
		{
			TztLog.e("error", TztLog.getStackTraceString(ex));
		}
		return reqStream.toByteArray();
	}

	/**
	 * Used by 531 on page 4111, where n_sServiceFlag holds the prefix doRedress parsed from the
	 * chosen row.
	 */
	private byte[] SetXJLC_HT_CMSetService(Req j) throws Exception {
		TStream reqStream = TStream.GetPacketStream();
		try
		{
			j.addFunction(reqStream);
			TStream.WriteFieldUTF(reqStream,"JJDJGSDM",m_sfCompany);
			TStream.WriteFieldUTF(reqStream,"FUNDCODE",m_sStockCode);
			TStream.WriteFieldUTF(reqStream,"SERVICEFLAG",n_sServiceFlag);
		}
		catch(Exception ex)
		{
			TztLog.e("error", TztLog.getStackTraceString(ex));
		}
		return reqStream.toByteArray();
	}

	private byte[] SetXJLC_HT_CMInquireCustOpenInfo(Req j) throws Exception {
		TStream reqStream = TStream.GetPacketStream();
		try
		{
			j.addFunction(reqStream);
			TStream.WriteFieldUTF(reqStream,"FUNDCODE",m_sStockCode);
			TStream.WriteFieldUTF(reqStream,"JJDJGSDM",m_sfCompany);
			
		}
		catch(Exception ex)
		{
			TztLog.e("error", TztLog.getStackTraceString(ex));
		}
		return reqStream.toByteArray();
	}

	/**
	 * 570/571 ask for the first 100 rows whatever the paging state. On the first request the code
	 * and company fields are still empty.
	 */
	private byte[] SetApexCMInquireFundEx(Req j) throws Exception {
		TStream reqStream = TStream.GetPacketStream();
		try
		{
			j.addFunction(reqStream);
			switch (j.action)
			{
			case 570:
			case 571:
				TStream.WriteFieldUTF(reqStream,"StartPos","0");
				TStream.WriteFieldUTF(reqStream,"MaxCount","100");
				break;
			default:
				break;
			}
			TStream.WriteFieldUTF(reqStream,"FUNDCODE",m_sStockCode);
			TStream.WriteFieldUTF(reqStream,"JJDJGSDM",m_sfCompany);
			
		}
		catch(Exception ex)
		{
			TztLog.e("error", TztLog.getStackTraceString(ex));
		}
		return reqStream.toByteArray();
	}
	
	/**
	 * Sends the current account with a fixed first page of 100 rows.
	 */
	private byte[] SetXJLC_ApexCMInquireBookingCash(Req j) throws Exception {
		TStream reqStream = TStream.GetPacketStream();
		try
		{
			j.addFunction(reqStream);
			TStream.WriteFieldUTF(reqStream,"StartPos","0");
			TStream.WriteFieldUTF(reqStream,"MaxCount","100");
			TStream.WriteFieldUTF(reqStream,"account",Rc.curAccount.account);
		}
		catch(Exception ex)
		{
			TztLog.e("error", TztLog.getStackTraceString(ex));
		}
		return reqStream.toByteArray();
	}
	/**
	 * 从网络获取获取查询返回的数据
	 * 
	 * @param j
	 * @throws Exception
	 */
	private boolean getQueryFunds(Req j) throws Exception {
		// Grid replies are unpacked the same way here and in the other grid parsers. Req.CharCount
		// gives a row count, parseDealInfo splits the text, and with at least two rows the first
		// is dropped by copying rows 1..num-1 down; a count of 4 leaves 3 rows. A single-row grid
		// is kept as is, and a null grid leaves the old m_pDwRect in place.
		String lpStr = null;
		int num = j.GetInt2013("MaxCount");
		if (num <= 0) n_sMaxCount="";
		// 从网络接收收到的数据
		lpStr = j.GetString2013(true, "Grid");
		// 如果接收收到的数据不为空
		if (lpStr != null) {
			num = Req.CharCount(lpStr, 13) ; 
			pageInfo.m_pDwRect = j.parseDealInfo(lpStr, num);
			if (pageInfo.m_pDwRect.length >= 2) {
				String[][] temp = pageInfo.m_pDwRect;
				// The copy relies on parseDealInfo returning num rows. The inner arrays allocated
				// here are replaced by references to the rows of temp.
				pageInfo.m_pDwRect = new String[num - 1][pageInfo.m_pDwRect[0].length];
				System.arraycopy(temp, 1, pageInfo.m_pDwRect, 0, num - 1);
			}
			// Column indexes are read only when a grid arrived.
			DealIndex(j);
		}
		
		return true;
	}
	private boolean getXJLC_HT_CMGetFundCompanyCode(Req j) throws Exception {
		String lpStr = null;
		// This parser reads the company, code, name and flag columns from reply fields itself,
		// without DealIndex.
		m_CompanyIndex = j.GetInt2013("JJGSDM");
		m_CompanyNameIndex = j.GetInt2013("JJGSMC");
		m_StockCodeIndex = j.GetInt2013("JJDMIndex");
		m_StockNameIndex = j.GetInt2013("JJMCIndex");
		m_ServiceFlagIndex = j.GetInt2013("ServerFlagIndex");
		int num = j.GetInt2013("MaxCount");
		if (num <= 0) n_sMaxCount="";
		// 从网络接收收到的数据
		lpStr = j.GetString2013(true, "Grid");
		// 如果接收收到的数据不为空
		if (lpStr != null) {
			num = Req.CharCount(lpStr, 13) ; 
			pageInfo.m_pDwRect = j.parseDealInfo(lpStr, num);
			if (pageInfo.m_pDwRect.length >= 2) {
				String[][] temp = pageInfo.m_pDwRect;
				pageInfo.m_pDwRect = new String[num - 1][pageInfo.m_pDwRect[0].length];
				System.arraycopy(temp, 1, pageInfo.m_pDwRect, 0, num - 1);
			}
		}
		return true;
	}
	/**
	 * 查询预约信息
	 * @param j
	 * @return
	 */
	private boolean getXJLC_HT_CMBookingCashInquire(Req j) throws Exception {
		String lpStr = null;
		m_CompanyNameIndex = j.GetInt2013("JJGSMC");
		m_StockCodeIndex = j.GetInt2013("JJDMIndex");
		m_StockNameIndex = j.GetInt2013("JJMCIndex");
		// The date and serial columns are what page 4116 shows, and OnConfirm sends them back in
		// the cancel packet.
		m_InitDateIndex = j.GetInt2013("InitDateIndex");
		m_SerialNoIndex = j.GetInt2013("SerialNoIndex");
		int num = j.GetInt2013("MaxCount");
		if (num <= 0) n_sMaxCount="";
		// 从网络接收收到的数据
		lpStr = j.GetString2013(true, "Grid");
		// 如果接收收到的数据不为空
		if (lpStr != null) {
			num = Req.CharCount(lpStr, 13) ;
			pageInfo.m_pDwRect = j.parseDealInfo(lpStr, num);
			if (pageInfo.m_pDwRect.length >= 2) {
				String[][] temp = pageInfo.m_pDwRect;
				pageInfo.m_pDwRect = new String[num - 1][pageInfo.m_pDwRect[0].length];
				System.arraycopy(temp, 1, pageInfo.m_pDwRect, 0, num - 1);
			}
		}
		return true;
	}
	
	private boolean getXJLC_HT_CMModifyRetainBalance(Req j) throws Exception {
		n_sAnswerNo = j.GetString2013(false,"ANSWERNO");
		return true;
	}
	
	/**
	 * 获取开通返回
	 * @param j
	 * @return
	 * @throws Exception
	 */
	private boolean getXJLC_HT_CMSetService(Req j) throws Exception {
		
		// Whatever message text the reply carries is shown in dialog 938 before ANSWERNO is read.
		if(!Pub.IsStringEmpty(j.errorMsg))
		{
			startDialog(938,"",j.errorMsg, 1);
		}
		n_sAnswerNo = j.GetString2013(false,"ANSWERNO");
		return true;
	}
	
	private boolean getXJLC_HT_CMInquireCustOpenInfo(Req j) throws Exception {
		String lpStr = null;
		m_CompanyIndex = j.GetInt2013("JJGSDM");
		m_CompanyNameIndex = j.GetInt2013("JJGSMC");
		m_StockCodeIndex = j.GetInt2013("JJDMIndex");
		m_StockNameIndex = j.GetInt2013("JJMCIndex");
		m_ServiceFlagIndex = j.GetInt2013("ServerFlagIndex");
		m_nBalancIndex = j.GetInt2013("BaLanceIndex");
		// A flag index of -1 falls back to column 4 for doRedress.
		if(m_ServiceFlagIndex == -1) m_ServiceFlagIndex = 4;
		int num = j.GetInt2013("MaxCount");
		if (num <= 0) n_sMaxCount="";
		// 从网络接收收到的数据
		lpStr = j.GetString2013(true, "Grid");
		// 如果接收收到的数据不为空
		if (lpStr != null) {
			num = Req.CharCount(lpStr, 13) ;
			pageInfo.m_pDwRect = j.parseDealInfo(lpStr, num);
			if (pageInfo.m_pDwRect.length >= 2) {
				String[][] temp = pageInfo.m_pDwRect;
				pageInfo.m_pDwRect = new String[num - 1][pageInfo.m_pDwRect[0].length];
				System.arraycopy(temp, 1, pageInfo.m_pDwRect, 0, num - 1);
			}
		}
		return true;
	}
	
	/**
	 * 从网络获取获取查询返回的数据
	 * 
	 * @param j
	 * @throws Exception
	 */
	private boolean getXJLC_ApexCMInquireBookingCash(Req j) throws Exception {
		String lpStr = null;
		int num = j.GetInt2013("MaxCount");
		if (num <= 0) n_sMaxCount="";
		// 从网络接收收到的数据
		lpStr = j.GetString2013(true, "Grid");
		// 如果接收收到的数据不为空
		if (lpStr != null) {
			num = Req.CharCount(lpStr, 13) ;
			pageInfo.m_pDwRect = j.parseDealInfo(lpStr, num);
			if (pageInfo.m_pDwRect.length >= 2) {
				String[][] temp = pageInfo.m_pDwRect;
				pageInfo.m_pDwRect = new String[num - 1][pageInfo.m_pDwRect[0].length];
				System.arraycopy(temp, 1, pageInfo.m_pDwRect, 0, num - 1);
			}
			DealIndex(j);
		}
		
		return true;
	}
	
	private boolean getApexCMBookingCashSet(Req j) throws Exception {
		// Only a positive reqno shows the dialog here, while getCancelXJLC also accepts 0.
		if(j.reqno > 0)
			startDialog(937,"",j.errorMsg, 1);
		j.GetString2013(true,"answerno");
		return true;
	}
	
	private boolean getApexCMInquireNextTradingDay(Req j) throws Exception {
		// The returned date becomes the 4107 booking date: Assignment shows it, and OnConfirm
		// sends it as DealDate.
		n_sEndDate =  j.GetString2013(false, "date");
		return true;
	}
	
	/**
	 * 组装查询产品的数据包
	 * @param j
	 * @return
	 * @throws Exception
	 */
	private byte[] setQueryFund(Req j) throws Exception {
		// Pages from m_nSortStartPos with a fixed 100 rows.
		TStream reqStream = TStream.GetPacketStream();
		try
		{
			j.addFunction(reqStream);
			TStream.WriteFieldUTF(reqStream,"StartPos",""+pageInfo.m_nSortStartPos);
			TStream.WriteFieldUTF(reqStream,"MaxCount","100");
			
		}
		catch(Exception ex)
		{
			TztLog.e("error", TztLog.getStackTraceString(ex));
		}
		return reqStream.toByteArray();
	}

	/**
	 * 解析可用额度字段
	 * 
	 * @param j
	 *            基类Req
	 * @return
	 * @throws Exception
	 */
	public boolean queryParse(Req j) throws Exception {
		// Unlike the other parsers, this reads the grid only when MaxCount is positive, and it
		// stores the rows in dealinfo instead of the page grid, so the picker rows are untouched.
		String lpStr = null; // 定义收到的数据流变量
		String temp[][]; // 定义保存数据的数组
		int num = j.GetInt2013("MaxCount");
		if (num > 0) {
			// 从网络接收收到的数据
			lpStr = j.GetString2013(true, "Grid");
			// 如果接收收到的数据不为空
			if (lpStr != null) {
				num = Req.CharCount(lpStr, 13) ;
				dealinfo = j.parseDealInfo(lpStr, num);
				if (dealinfo.length >= 2) {
					temp = dealinfo;
					dealinfo = new String[num - 1][dealinfo[0].length];
					System.arraycopy(temp, 1, dealinfo, 0, num - 1);
				}
				// -1 is passed as the default when the reply lacks this field.
				m_AvailableIndex = j.GetIndex2013("availableindex",-1);
			}
		}

		return true;
	}
	
	/**
	 * 开通服务
	 * @param j
	 * @return 组好的数据包
	 * @throws Exception
	 */
	private byte[] SetApexCMOpenService(Req j) throws Exception {
		TStream reqStream = TStream.GetPacketStream();
		try
		{
				j.addFunction(reqStream);
				// With the 2013 protocol each value is its own field. Otherwise all values are
				// packed into one HsString field of KEY=value lines, each preceded by CRLF; for
				// example, company C and code F start "\r\nJJDJGSDM=C\r\nFUNDCODE=F".
				if(Rc.m_bProtocol2013)
				{
					TStream.WriteFieldUTF(reqStream,"JJDJGSDM",m_sfCompany);
					TStream.WriteFieldUTF(reqStream,"FUNDCODE",m_sStockCode);
					TStream.WriteFieldUTF(reqStream,"JJSFFS",n_sFundCharge);
					TStream.WriteFieldUTF(reqStream,"JJFXDJ",n_sFundRisk);
		        	// KHQR carries n_sBear, which DealIndex sets to the khqr value from the fund
		        	// reply as text.
		        	TStream.WriteFieldUTF(reqStream,"KHQR",n_sBear);
		        	TStream.WriteFieldUTF(reqStream,"SJWTFS",n_sSignature);
		        	TStream.WriteFieldUTF(reqStream,"SERVICEFLAG",n_sParticipateIn);
				}else{
					TStream.WriteFieldUTF(reqStream,"HsString","\r\nJJDJGSDM="+
							m_sfCompany+"\r\nFUNDCODE="+m_sStockCode+"\r\nJJSFFS="+n_sFundCharge+
							"\r\nJJFXDJ="+n_sFundRisk+"\r\nKHQR="+n_sBear+"\r\nSJWTFS="+
							n_sSignature+"\r\nSERVICEFLAG="+n_sParticipateIn);
				}
		}
		catch(Exception ex)
		{
			TztLog.e("error", TztLog.getStackTraceString(ex));
		}
		return reqStream.toByteArray();
	}
	
	/**
	 * 取消服务
	 * @param j
	 * @return 组好的数据包
	 * @throws Exception
	 */
	private byte[] SetApexCMCancelService(Req j) throws Exception {
		TStream reqStream = TStream.GetPacketStream();
		try
		{
			j.addFunction(reqStream);
			// ContactID is the contract number OnConfirm took from the chosen row on page 4109.
			TStream.WriteFieldUTF(reqStream,"ContactID",n_sContactID);
		}
		catch(Exception ex)
		{
			TztLog.e("error", TztLog.getStackTraceString(ex));
		}
		return reqStream.toByteArray();
	}
	
	/**
	 * 编辑并保存一笔合约的结束日期和保留金额
	 * @param j
	 * @return 组好的数据包
	 * @throws Exception
	 */
	private byte[] SetApexCMModifyRetainBalance(Req j) throws Exception {
		TStream reqStream = TStream.GetPacketStream();
		try
		{
			j.addFunction(reqStream);
			TStream.WriteFieldUTF(reqStream,"ContactID",n_sContactID);
			// EndDate is the date column Assignment copied on page 4104.
			TStream.WriteFieldUTF(reqStream,"EndDate",n_sEndDate);
			if(Rc.m_bProtocol2013)
			{
				TStream.WriteFieldUTF(reqStream,"Balance",n_sQuota);
			}else{
				// In this packed form a trailing CRLF follows the value: amount 500 gives
				// "\r\nBalance=500\r\n".
				TStream.WriteFieldUTF(reqStream,"HsString","\r\nBalance="+n_sQuota+"\r\n");
			}
		}
		catch(Exception ex)
		{
			TztLog.e("error", TztLog.getStackTraceString(ex));
		}
		return reqStream.toByteArray();
	}
	
	/**
	 * Shared by the booking (575) and its cancel (576). Both take bank, currency, amount and date
	 * from OnConfirm.
	 */
	private byte[] SetApexCMBookingCashSet(Req j) throws Exception {
		TStream reqStream = TStream.GetPacketStream();
		try
		{
			j.addFunction(reqStream);
			TStream.WriteFieldUTF(reqStream,"BankIndent",n_sBankIndent);
			if(Rc.m_bProtocol2013)
			{
				TStream.WriteFieldUTF(reqStream,"MONEYTYPE",n_sMoneyType);
				TStream.WriteFieldUTF(reqStream,"Balance",n_sQuota);
				TStream.WriteFieldUTF(reqStream,"DealDate",n_sDealDate);
			}else {
				TStream.WriteFieldUTF(reqStream,"HsString","\r\nMONEYTYPE="+n_sMoneyType+"\r\nBalance="+n_sQuota+"\r\nDealDate="+n_sDealDate+"\r\n");
			}
		}
		catch(Exception ex)
		{
			TztLog.e("error", TztLog.getStackTraceString(ex));
		}
		return reqStream.toByteArray();
	}
	
	/**
	 * 设置一笔合约的激活状态
	 * @param j
	 * @return 组好的数据包
	 * @throws Exception
	 */
	private byte[] SetApexCMSetActiveState(Req j) throws Exception {
		TStream reqStream = TStream.GetPacketStream();
		try
		{
			j.addFunction(reqStream);
			TStream.WriteFieldUTF(reqStream,"ContactID",n_sContactID);
			// STATE is the value half of the chosen option from onInit's option string.
			if(Rc.m_bProtocol2013)
			{
				TStream.WriteFieldUTF(reqStream,"STATE",n_sState);
			} else 
			{
				TStream.WriteFieldUTF(reqStream,"HsString","\r\nSTATE="+n_sState+"\r\n");
			}
			
		}
		catch(Exception ex)
		{
			TztLog.e("error", TztLog.getStackTraceString(ex));
		}
		return reqStream.toByteArray();
	}
	
	private byte[] SetApexCMInquireTodayTrading(Req j) throws Exception {
		TStream reqStream = TStream.GetPacketStream();
		try
		{
			j.addFunction(reqStream);
			TStream.WriteFieldUTF(reqStream,"WTAccountType",""); 
		}
		catch(Exception ex)
		{
			TztLog.e("error", TztLog.getStackTraceString(ex));
		}
		return reqStream.toByteArray();
	}

	private byte[] SetApexCMInquireNextTradingDay(Req j) throws Exception {
		TStream reqStream = TStream.GetPacketStream();
		try
		{
			j.addFunction(reqStream);
			TStream.WriteFieldUTF(reqStream,"WTAccountType",""); 
		}
		catch(Exception ex)
		{
			TztLog.e("error", TztLog.getStackTraceString(ex));
		}
		return reqStream.toByteArray();
	}
	
	/**
	 * 将要发送的数据封装在输出流中
	 * 
	 * @param j
	 *            请求类
	 * @return 要发送的信息的字节数据
	 * @throws Exception
	 */
	private byte[] setMultBackTransferSecuritSearch(Req j) throws Exception {
		// Sends the current account from Rc.curAccount.
		TStream reqStream = TStream.GetPacketStream();
		try
		{
			j.addFunction(reqStream);
			TStream.WriteFieldUTF(reqStream,"account",Rc.curAccount.account);
		}catch(Exception ex)
		{
			Log.e("error", Log.getStackTraceString(ex));
		}
		return reqStream.toByteArray();
	}

	/**
	 * 从网络获取到的数据返回，并填充表格显示的数据
	 * 
	 * @param j
	 *            从网络获取到的数据
	 * @return 方法执行成功则返回true
	 * @throws Exception
	 */
	public boolean getBackTransferSecuritSearch(Req j) throws Exception {
		// Handles the 340 reply for page 4107. It fills the grid, the bank and currency columns
		// and the password flags, then sends 116 and 579, whose replies bring dealinfo and the
		// date. With no grid it returns false and changes nothing.
		String lpStr = null;
		// 返回数据流变量
		String temp[][];
		// 保存数据的数组
		// 从网络接收收到的数据
		lpStr = j.GetString2013(true, "Grid");
		if (lpStr == null)
			return false;
		else {
			// m_nMaxCount is one less than the CharCount result, and parseDealInfo is asked for
			// one more row. For example, a count of 3 gives m_nMaxCount 2 and 3 parsed rows, the
			// first of which is dropped below.
			pageInfo.m_nMaxCount = Req.CharCount(lpStr, 10) -1;
			pageInfo.m_pDwRect = j.parseDealInfo(lpStr, pageInfo.m_nMaxCount+1);
			
			// A reply of exactly two one-column rows is shown joined by a comma in dialog 938, and
			// parsing still goes on.
			if(pageInfo.m_pDwRect != null && pageInfo.m_pDwRect.length == 2 && pageInfo.m_pDwRect[0].length == 1)
			{
				startDialog(938,"",pageInfo.m_pDwRect[0][0]+","+pageInfo.m_pDwRect[1][0], 3);
			}
			m_CurrencyIndex = j.GetIndex2013("currencyindex", -1);
			m_BankIndex = j.GetIndex2013("bankindex", -1);
			m_BankNameIndex = j.GetIndex2013("banknameindex", -1);
			m_FundAccountIndex = j.GetIndex2013("fundaccountindex", -1);
			m_CurrencyCodeIndex = j.GetIndex2013("currencycodeindex", -1);
			m_UsableIndex = j.GetIndex2013("usableindex",-1);
			m_PasswordIdentifyIndex = j.GetIndex2013("passwordidentifyindex",-1);
			// 保留审密的数组空间
			record.showPassword = new String[pageInfo.m_nMaxCount];
			// showPassword gets one entry per row from row 1 onwards, so it lines up with the grid
			// after its first row is dropped.
			int k = 0;
			for (int i = 1; i < pageInfo.m_pDwRect.length; i++) {
				// 密码标志位的值，没有密码标志位时为"1"
				record.showPassword[k] = m_PasswordIdentifyIndex > -1 ? pageInfo.m_pDwRect[i][m_PasswordIdentifyIndex] : "1";
				k++;
			}
			// The first row is dropped only after the flags loop, which reads the rows before the
			// shift.
			if (pageInfo.m_pDwRect.length >= 2) {
				temp = pageInfo.m_pDwRect;
				pageInfo.m_pDwRect = new String[pageInfo.m_nMaxCount][pageInfo.m_pDwRect[0].length];
				System.arraycopy(temp, 1, pageInfo.m_pDwRect, 0, pageInfo.m_nMaxCount);
			}
			// 向网络请求银行余额
			CreateReqBankBalance();
			// Both requests go out back to back, and their replies are handled separately by
			// getData.
			CreateReqDate();
			return true;
		}
	}
	
	/**
	 * The tagged view is cast to EditText before the null check, so the tag must name an EditText
	 * or nothing; a missing view gives "".
	 */
	private String GetEditView(String tagType)
	{
		String str = "";
		EditText view = (EditText)findViewWithTag(tagType);
		if(view != null)
		{
			str = view.getText().toString();
		}
		return str;
	}
	
	private String GetTextView(String tagType)
	{
		String str = "";
		TextView view = (TextView)findViewWithTag(tagType);
		if(view != null)
		{
			str = view.getText().toString();
		}
		return str;
	}
	
	/**
	 * Does nothing when no view has the tag.
	 */
	private void SetTextView(String tagType,String vaule)
	{
		TextView view = (TextView)findViewWithTag(tagType);
		if(view instanceof TextView)
		{
			view.setText(vaule);
		}
	}
	
	private void SetEditText(String tagType,String vaule)
	{
		EditText view = (EditText)findViewWithTag(tagType);
		if(view instanceof EditText)
		{
			view.setText(vaule);
		}
	}
	
	/**
	 * These helpers check the type before casting, so a view of another type is skipped.
	 */
	private void SetEditTextEnabled(String tagType,boolean vaule)
	{
		View eduEditView = findViewWithTag(tagType);
		if(eduEditView instanceof EditText)
		{
			((EditText)eduEditView).setEnabled(vaule);
		}
	}
	
	private void SetCheckBoxEnabled(String tagType,boolean vaule)
	{
		View enjoyCheckbox = findViewWithTag(tagType);
		if(enjoyCheckbox instanceof CheckBox)
		{
			((CheckBox)enjoyCheckbox).setEnabled(vaule);
		}
	}
	
	private void SetCheckBoxChecked(String tagType,boolean vaule)
	{
		View enjoyCheckbox = findViewWithTag(tagType);
		if(enjoyCheckbox instanceof CheckBox)
		{
			((CheckBox)enjoyCheckbox).setChecked(vaule);
		}
	}
	
	private void SetCheckBox(String tagType,String vaule)
	{
		CheckBox view = (CheckBox)findViewWithTag(tagType);
		if(view instanceof CheckBox)
		{
			view.setText(vaule);
		}
	}
	
	/**
	 * A missing checkbox reads as unchecked.
	 */
	private boolean getCheckBox(String tagType)
	{
		boolean bRet= false;
		CheckBox view = (CheckBox)findViewWithTag(tagType);
		if(view != null)
		{
			bRet = view.isChecked();
		}
		return bRet;
	}
	
	/**
	 * Single-level picker. It lists column index of every grid row in order, duplicates included,
	 * so a spinner position equals a grid row; a selection sets m_nSelectIndex1 and runs
	 * Assignment. Nothing is built when the grid is empty or the first row has no such column.
	 */
	private void SetSpinner(String tagType,int index)
	{
		m_nSelectIndex1 = 0;
		if(pageInfo.m_pDwRect != null && pageInfo.m_pDwRect.length >= 1 && index < pageInfo.m_pDwRect[0].length) 
		{
			ArrayList<String> lsCurrency = new ArrayList<String>();
			for(int i = 0;i < pageInfo.m_pDwRect.length;++i)
			{
				lsCurrency.add(pageInfo.m_pDwRect[i][index]);
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					Rc.m_pActivity, android.R.layout.simple_spinner_item, lsCurrency); 
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			final Spinner bankSpinner = (Spinner)findViewWithTag(tagType);
			if(bankSpinner instanceof Spinner)
			{
				bankSpinner.setAdapter(adapter);
				bankSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
					@Override
					public void onItemSelected(AdapterView<?> arg0,
							View arg1, int arg2, long arg3) {
						bankSpinner.getSelectedItem().toString();
						m_nSelectIndex1 = arg2;
						Assignment();
					}
					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}});
				// after the listener: tztSpinner.setSelection lays the spinner out at once, so a listener set
				// later would miss the first selection and Assignment/the code picker would stay empty
				bankSpinner.setSelection(0);
			}
		}
	}
	
	/**
	 * Distinct first-level values in list order, so a first-level position maps back to its value.
	 */
	public String[] m_sfundCompany;
	/**
	 * Rows matching the first-level choice, packed from index 0; the second picker's position
	 * indexes it. Slots past the matches hold rows of nulls.
	 */
	public String[][] tempInfo;
	/**
	 * Label/value pairs for the state spinner on page 4105, built in onInit.
	 */
	public String[][] m_sSetStatesType;
	/**
	 * First level of a two-level picker. The list holds each value of column index once, in the
	 * order of its first row. For example, A,B,B,A gives A,B. Choosing an entry refills the second
	 * spinner with the rows matching that value.
	 */
	private void SetSpinner(String tagType,final String tagType2,final int index,final int index2)
	{
		m_nSelectIndex1 = 0;
		if(pageInfo.m_pDwRect != null && pageInfo.m_pDwRect.length >= 1 && index < pageInfo.m_pDwRect[0].length) 
		{
			ArrayList<String> lsCurrency = new ArrayList<String>();
			for(int i = 0;i < pageInfo.m_pDwRect.length;++i)
			{
				if(!lsCurrency.contains(pageInfo.m_pDwRect[i][index]))
				{
					lsCurrency.add(pageInfo.m_pDwRect[i][index]);
				}
			}
			m_sfundCompany = lsCurrency.toArray(new String[lsCurrency.size()]);
			
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					Rc.m_pActivity, android.R.layout.simple_spinner_item, lsCurrency); 
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// This version uses the spinner without a type check, so the tag must exist.
			final Spinner bankSpinner = (Spinner)findViewWithTag(tagType);
			bankSpinner.setAdapter(adapter);
			bankSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
				@Override
				public void onItemSelected(AdapterView<?> arg0,
						View arg1, int arg2, long arg3) {
					bankSpinner.getSelectedItem().toString();
					m_nSelectIndex1 = arg2;
					// The chosen value drives the second level: picking position 1 in the list A,B
					// passes B.
					SetSpinner(tagType2, index, index2, m_sfundCompany[m_nSelectIndex1]);
				}
				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}});
			// after the listener: tztSpinner.setSelection lays the spinner out at once, so a listener set
			// later would miss the first selection and Assignment/the code picker would stay empty
			bankSpinner.setSelection(0);
		}
	}

    /**
     * Rows from the 116 reply, first row removed, read by Assignment on page 4107.
     */
    public String[][] dealinfo;
	/**
	 * Second level of the picker. It keeps the grid rows whose column index equals vaule, lists
	 * their index2 column and stores those rows in tempInfo. For example, rows A/x, B/y, A/z with
	 * vaule A give entries x, z, and tempInfo holds grid rows 0 and 2. A selection sets
	 * m_nSelectIndex2 and runs Assignment.
	 */
	private void SetSpinner(String tagType, final int index,final int index2,String vaule)
	{
		m_nSelectIndex2 = 0;
		if(pageInfo.m_pDwRect != null && pageInfo.m_pDwRect.length >= 1 && index < pageInfo.m_pDwRect[0].length) 
		{
			ArrayList<String> lsCurrency = new ArrayList<String>();
			// A new array on every first-level choice, so no rows from an earlier choice remain.
			tempInfo = new String[pageInfo.m_pDwRect.length][pageInfo.m_pDwRect[0].length];
			int k = 0;
			for(int i = 0;i < pageInfo.m_pDwRect.length;++i)
			{
				if(pageInfo.m_pDwRect[i][index].equals(vaule))
				{
					lsCurrency.add(pageInfo.m_pDwRect[i][index2]);
					tempInfo[k] = pageInfo.m_pDwRect[i];
					k++;
				}
			}
			
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					Rc.m_pActivity, android.R.layout.simple_spinner_item, lsCurrency); 
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			final Spinner bankSpinner = (Spinner)findViewWithTag(tagType);
			bankSpinner.setAdapter(adapter);
			bankSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
				@Override
				public void onItemSelected(AdapterView<?> arg0,
						View arg1, int arg2, long arg3) {
					bankSpinner.getSelectedItem().toString();
					m_nSelectIndex2 = arg2;
					Assignment();
				}
				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}});
			// selects (and lays out) the first code as the other two pickers do; nothing else lays it out
			bankSpinner.setSelection(0);
		}
	}
	
	public void OnConfirm()
	{
		// Collects the form into the request fields for the current page. An empty required amount
		// stops with a toast; otherwise a confirmation dialog opens with the page type as its
		// action. Nothing is sent until DealDialogAction gets the confirmation.
		String sTitle="";
		switch(pageInfo.m_nPageType) 
		{
			case 4103:
				n_sParticipateIn = getCheckBox("openui_enjoytype")?"1":"0";
				// The confirmation DealDialogAction waits for before the open (572) is sent.
				startDialog(4103,"","基金公司:"+m_sfCompany+"\r\n基金代码:"+m_sStockCode+"\r\n是否同意发出该笔委托?", 0);
				break;
			case 4104:
				// The amount is read through a TextView cast, which also covers an EditText.
				n_sQuota = GetTextView("setedu_moneyvalue");
				// The contract number is copied only when the row and column indexes are in range;
				// otherwise the previous n_sContactID stays.
				if(pageInfo.m_pDwRect != null && m_nSelectIndex1 >= 0 && m_XieYiIndex >= 0 && 
						m_nSelectIndex1 < pageInfo.m_pDwRect.length && m_XieYiIndex < pageInfo.m_pDwRect[m_nSelectIndex1].length)
				{
					n_sContactID = pageInfo.m_pDwRect[m_nSelectIndex1][m_XieYiIndex];
				}
				if(n_sQuota.equals("")){
					record.showToast("保留金额不能为空");
				}else{
					// The confirmation DealDialogAction waits for before the change (574) is sent.
					startDialog(4104,"","基金代码:"+m_sStockCode+"\r\n保留金额:"+n_sQuota+"\r\n是否同意发出该笔委托?", 0);
				}
			break;
			case 4105:
				// tempInfo holds the chosen company's contracts, which the code picker's position indexes.
				if(tempInfo != null && m_nSelectIndex2 >= 0  && m_XieYiIndex >= 0 && 
						m_nSelectIndex2 < tempInfo.length && m_XieYiIndex < tempInfo[m_nSelectIndex2].length)
				{
					n_sContactID = tempInfo[m_nSelectIndex2][m_XieYiIndex];
				}
				// Without a state choice in range, n_sState keeps its last value and the prompt
				// shows an empty state.
				if(m_sSetStatesType != null && m_sSetStatesType.length > m_nStateTypeIndex && m_nStateTypeIndex >= 0)
				{
					n_sState = m_sSetStatesType[m_nStateTypeIndex][1];	
					sTitle = m_sSetStatesType[m_nStateTypeIndex][0];
				}
				// The confirmation DealDialogAction waits for before the state (577) is sent.
				startDialog(4105,"","协议编号:"+n_sContactID+"\r\n状态:"+sTitle+"\r\n是否同意发出该笔委托?", 0);
				break;
			case 4107:
				if(GetTextView("tellermoney_tellermoneymoney").equals(""))
				{
					record.showToast("预约取款金额不能为空");
				}else{
					// tempInfo holds the chosen bank's rows, which the currency picker's position indexes.
					if(tempInfo != null&& m_nSelectIndex2 >= 0 && m_nSelectIndex2 < tempInfo.length && m_CurrencyCodeIndex < tempInfo[0].length)
					{
						n_sMoneyType = tempInfo[m_nSelectIndex2][m_CurrencyCodeIndex];
						n_sBankIndent = tempInfo[m_nSelectIndex2][m_BankIndex];
					}
					n_sQuota = GetTextView("tellermoney_tellermoneymoney");
					// The booking date is the 579 reply's date, not a user choice.
					n_sDealDate = n_sEndDate;
					// The confirmation DealDialogAction waits for before the booking (575) is sent.
					startDialog(4107,"","取款日期:"+n_sDealDate+"\r\n取款金额:"+n_sQuota+"\r\n是否同意发出该笔委托?", 0);
				}
				
				break;
			case 4108:
				// The selected booking row supplies date, currency, amount and bank, which the
				// shared 576 builder sends back.
				if(pageInfo.m_pDwRect != null&& m_nSelectIndex1 >= 0 && m_nSelectIndex1 < pageInfo.m_pDwRect.length && m_XieYiIndex < pageInfo.m_pDwRect[m_nSelectIndex1].length)
				{
					n_sDealDate = pageInfo.m_pDwRect[m_nSelectIndex1][m_DateIndex];
					n_sMoneyType = pageInfo.m_pDwRect[m_nSelectIndex1][m_CurrencyCodeIndex];
					n_sQuota = pageInfo.m_pDwRect[m_nSelectIndex1][m_nBalancIndex];
					n_sBankIndent = pageInfo.m_pDwRect[m_nSelectIndex1][m_BankIndex];
				}
				// The confirmation DealDialogAction waits for before the cancel (576) is sent.
				startDialog(4108,"","取款日期:"+n_sDealDate+"\r\n取款金额:"+n_sQuota+"\r\n是否同意取消该笔委托?", 0);
				break;
			case 4109:
				n_sQuota = GetTextView("cancelxjlc_moneyvalue");
				
				if(pageInfo.m_pDwRect != null&& m_nSelectIndex1 >= 0 && m_XieYiIndex >= 0 && 
						m_nSelectIndex1 < pageInfo.m_pDwRect.length && m_XieYiIndex < pageInfo.m_pDwRect[m_nSelectIndex1].length)
				{
					n_sContactID = pageInfo.m_pDwRect[m_nSelectIndex1][m_XieYiIndex];
				}
				// The confirmation DealDialogAction waits for before the cancel (573) is sent.
				startDialog(4109,"","基金代码:"+m_sStockCode+"\r\n协议编号:"+n_sContactID+"\r\n是否同意发出该笔委托?", 0);
				break;
			case 4110:
				// tempInfo holds the rows of the chosen company. The company name shown in the
				// prompt comes from the chosen row too.
				if(tempInfo != null && m_nSelectIndex2 >= 0 && m_nSelectIndex2 <= tempInfo.length)
				{
					if(m_CompanyIndex > -1)
						m_sfCompany = tempInfo[m_nSelectIndex2][m_CompanyIndex];
					if(m_StockCodeIndex > -1)
						m_sStockCode = tempInfo[m_nSelectIndex2][m_StockCodeIndex];
					if(m_CompanyNameIndex > -1) 
					 sTitle = tempInfo[m_nSelectIndex2][m_CompanyNameIndex];
					// The checkbox becomes SERVICEFLAG for 533: "1" when ticked.
					n_sServiceFlag = getCheckBox("openui_ht_enjoytype")?"1":"0";
					n_sQuota = GetEditView("openui_ht_moneyvalue");
					// An empty amount stops here with a toast, before any dialog opens.
					if(Pub.IsStringEmpty(n_sQuota))
					{
						record.showToast("请输入保留金额");
						return;
					}
					
					String s = "基金公司:"+sTitle+"\r\n基金代码:"+m_sStockCode+"\r\n数量:"+ n_sQuota+"\r\n是否同意发出该笔委托?";
					startDialog(4110,"",s, 0);
				} 
				break;
			case 4111:
			case 4112:
			case 4115:
				if(tempInfo != null && m_nSelectIndex2 >= 0 && m_nSelectIndex2 <= tempInfo.length)
				{
					if(m_CompanyIndex > -1)
						m_sfCompany = tempInfo[m_nSelectIndex2][m_CompanyIndex];
					if(m_StockCodeIndex > -1)
						m_sStockCode = tempInfo[m_nSelectIndex2][m_StockCodeIndex];
					// Pages 4111 and 4115 send the row's balance; only 4112 replaces it with the
					// typed amount.
					if(m_nBalancIndex > -1)
						n_sQuota = tempInfo[m_nSelectIndex2][m_nBalancIndex];
					if(pageInfo.m_nPageType == 4112)
					{
						n_sQuota = GetEditView("openui_ht_moneyvalue");
					}
					if(m_CompanyNameIndex > -1) 
						 sTitle = tempInfo[m_nSelectIndex2][m_CompanyNameIndex];
					String s = "基金公司:"+sTitle+"\r\n基金代码:"+m_sStockCode+"\r\n数量:"+ n_sQuota+"\r\n是否同意发出该笔委托?";
					startDialog(pageInfo.m_nPageType,"",s, 0);
				} 
				break;
			case 4114:
				// The date is year, a two-digit month and a two-digit day. For example, month
				// index 0 and day 7 of a year give year + "01" + "07".
				n_sDealDate = m_Year+((m_Month+1)<10?("0"+(m_Month+1)):(""+(m_Month+1)))+formateTime(m_Day);
				n_sQuota = GetEditView("tellermoney_ht_tellermoneymoney");
				if(Pub.IsStringEmpty(n_sQuota)){
					record.showToast("预约金额不能为空");
					return;
				}else{
					if(m_CompanyNameIndex > -1) 
						sTitle = tempInfo[m_nSelectIndex2][m_CompanyNameIndex];
					String s = "基金公司:"+sTitle+"\r\n基金代码:"+m_sStockCode+"\r\n日期:"+ n_sDealDate+"\r\n数量:"+ n_sQuota+"\r\n是否同意发出该笔委托?";
					startDialog(pageInfo.m_nPageType,"",s, 0);
				}
				break;
			case 4116:
				// Page 4116 reads the row chosen in the serial-number picker; its date and serial
				// become INITDATE and SERIALNO in 537.
				if(m_CompanyIndex > -1)
					m_sfCompany = pageInfo.m_pDwRect[m_nSelectIndex1][m_CompanyIndex];
				if(m_StockCodeIndex > -1)
					m_sStockCode = pageInfo.m_pDwRect[m_nSelectIndex1][m_StockCodeIndex];
				if(m_nBalancIndex > -1)
					n_sQuota = pageInfo.m_pDwRect[m_nSelectIndex1][m_nBalancIndex];
				if(m_InitDateIndex > -1)
					n_sEndDate = pageInfo.m_pDwRect[m_nSelectIndex1][m_InitDateIndex];
				if(m_SerialNoIndex > -1)
					n_sAnswerNo = pageInfo.m_pDwRect[m_nSelectIndex1][m_SerialNoIndex];
				if(m_CompanyNameIndex > -1) 
					 sTitle = pageInfo.m_pDwRect[m_nSelectIndex1][m_CompanyNameIndex];
				String s = "基金公司:"+sTitle+"\r\n基金代码:"+m_sStockCode+"\r\n发生日期:"+n_sEndDate+"\r\n是否同意取消该笔委托?";
				startDialog(pageInfo.m_nPageType,"",s, 0);
					break;
			default:break;
		}
	}
	
	/**
	 * Sends 116 in the foreground, and queryParse handles the reply. Setting m_bHaveSending also
	 * keeps the date picker closed.
	 */
	public void CreateReqBankBalance() {
		m_bHaveSending = true;
		Req j = new Req(116,1,this);
		j.IsBg = false;
		j.sendData();
	}
	
	/**
	 * Sends 579; its reply sets n_sEndDate.
	 */
	public void CreateReqDate() {
		m_bHaveSending = true;
		Req j = new Req(579,1,this);
		j.IsBg = false;
		j.sendData();
	}
	
	/**
	 * On the confirm key, a listed page clears m_bIsInit and calls createReq, which then sends the
	 * page's submit action. On the back key the listed pages do nothing, so m_bIsInit keeps its
	 * value; any other action clears it on either key.
	 */
	@Override
	public void DealDialogAction(int nAction,int nKeyCode)
	{
		if(nKeyCode == KeyEvent.KEYCODE_DPAD_CENTER)
		{
			switch(nAction)
			{
			case 4103:
			case 4104:
			case 4105:
			case 4107:
			case 4108:
			case 4109:
			case 4110:
			case 4111:
			case 4112:
			case 4113:
			case 4114:
			case 4115:
			case 4116:
				m_bIsInit = false;
				createReq(false);
				break;
			default:
				m_bIsInit = false;
				break;
			}
		}else if(nKeyCode == KeyEvent.KEYCODE_BACK)
		{
			switch(nAction)
			{
			case 4103:
			case 4104:
			case 4105:
			case 4107:
			case 4108:
			case 4109:
			case 4110:
			case 4111:
			case 4112:
			case 4113:
			case 4114:
			case 4115:
				break;
			default:
				m_bIsInit = false;
				break;
			}
		}
	}
	
	/**
	 * Reads the fund-grid column positions named in the reply, passing 0 as the default for each.
	 */
	private void DealIndex(Req j) throws Exception {
		m_StockNameIndex = j.GetIndex2013("jjmcindex", 0);
		m_FundStateIndex = j.GetIndex2013("jjstateindex", 0);
		m_PriceIndex = j.GetIndex2013("priceindex", 0);
		m_CompanyIndex = j.GetIndex2013("jjgsdm", 0);
		
		m_StockCodeIndex = j.GetIndex2013("jjdmindex", 0);
		m_CompanyNameIndex = j.GetIndex2013("jjgsmcindex", 0);
		m_FundFXIndex = j.GetIndex2013("jjfxdjindex", 0);
		m_FundSSIndex = j.GetIndex2013("jjsffsindex", 0);
		m_XieYiIndex = j.GetIndex2013("xybhindex", 0);
		
		m_DateIndex = j.GetIndex2013("dateindex", 0);
		// n_sBear is not a column index: it holds the khqr value itself as text, sent later as
		// KHQR.
		n_sBear = ""+j.GetIndex2013("khqr", 0);
		m_nBalancIndex = j.GetIndex2013("balanceindex", 0);
		
		m_CurrencyIndex = j.GetIndex2013("currencyindex", 0);
		m_CurrencyCodeIndex = j.GetIndex2013("currencycodeindex", 0);
		m_BankIndex = j.GetIndex2013("bankindex", 0);
	}
	
	/**
	 * 设置工具栏
	 */
	@Override
	public void setToolBar() {
		// Page types without their own bar use "commonyes"; the configured value for the chosen
		// key is split into buttons.
		String barname = "commonyes";
		switch (pageInfo.m_nPageType) {
		case 4110:
			barname = "openxjlcbar";
			break;
		case 4114:
			barname = "tellermoneybar";
			break;
		case 4115:
			barname = "cancelxjlcbar";
			break;
		case 4116:
			barname = "canceltellermoneybar";
			break;
		case 4117:
			barname = "inquirytellermoneybar";
			break;
		default:
			break;
		}
		m_arrButton = Pub.SplitStr2Array(Rc.getMapValue().get(barname, 9));
		setToolBar(m_arrButton);
	}
	
	/**
	 * 日期选择Button相应事件
	 */
	View.OnClickListener m_onDateClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// While a request is pending the tap is ignored. Otherwise the picker opens at the
			// current m_Year, m_Month and m_Day.
			if (!m_bHaveSending) {
			new DatePickerDialog(Rc.m_pActivity, mDateSetListenerStart,
					m_Year, m_Month, m_Day).show();
			}
		}
	};
	
	
	private DatePickerDialog.OnDateSetListener mDateSetListenerStart = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// monthOfYear is zero-based like m_Month; the display and OnConfirm add one.
			m_Year = year;
			m_Month = monthOfYear;
			m_Day = dayOfMonth;
			updateDisplay((TextView)findViewWithTag("tellermoney_ht_tellermoneydate"));
		}
	};
	
	private void updateDisplay(TextView text) {
		// Shows the date as year-MM-DD: month index 2 and day 5 show as Y-03-05.
		text.setText(
			new StringBuilder().append(m_Year).append("-")
					.append(formateTime(m_Month+1)).append("-")
					.append(formateTime(m_Day)));
	}
	
	/**
	 * Left-pads one-digit values with a zero: 7 gives "07", and 12 stays "12".
	 */
	private String formateTime(int time) {
		String timeStr;
		if (time < 10) timeStr = "0" + String.valueOf(time);
		else timeStr =  String.valueOf(time);
		return timeStr;
	}
}
