/*
 * Runs one trading page chosen by page type, titled in setTitle: 2135 bank to securities, 2136
 * securities to bank, 2138 bank balance and 2140 fund allocation. A grid of bank-account rows is
 * parsed into d.m_pDwRect from record.m_sMultBankSecuritGrid or from an action 194 reply. Its rows
 * fill a currency spinner and bank spinners, whose parallel ID lists are indexed by
 * m_nSelectIndex1, m_nSelectIndex2 and m_nSelectIndex3. OnConfirm checks the inputs, copies them
 * into the m_s fields, sets m_bPrepared and calls createReq, which sends 345, 344 or 346; setData
 * then builds the body from those fields. When the reply has been handled, doDealAfterGetData
 * clears the flag and sends 194 again to refresh the grid, and a per-row flag string in
 * record.showPassword shows or hides the password rows.
 */
package com.galnonia.ssnews.android.simple.layout;

import android.app.Activity;
import android.text.InputType;
import android.util.Log;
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
import com.galnonia.ssnews.android.simple.base.Button;
import com.galnonia.ssnews.android.simple.base.CRect;
import com.galnonia.ssnews.android.simple.base.LayoutBase;
import com.galnonia.ssnews.android.simple.tool.TStream;
import com.galnonia.ssnews.android.simple.tool.tztSpinner;

import java.util.ArrayList;

public class TztTradeBankScTransferMore extends LayoutBase{
	
	private String m_sMoneyType;						//币种
	private String m_sBankIndent;					//银行转帐摘要
	private String m_sBankVolume;					//转帐金额
	private String m_sBankPassword;					//银行密码
	private String m_sZJFetchPassword;				//资金密码
	private String m_sFundAccount;					//资金账号
	private String m_sKeQuMoney; 				  	//可取金额
	private String m_sDirection="";                 //转帐方向
	/**
	 * Transfer-in value for 2140. OnConfirm takes it from m_AyBankID at the transfer-in spinner
	 * index m_nSelectIndex3, and it is sent as INFUNDACCOUNT.
	 */
	private String m_BankIndentOut="";
	
	/**
	 * Stays true from OnConfirm until the reply is processed. doDealAfterGetData and
	 * SetReqErrorMsg clear it, so the next createReq sends the 194 grid query instead of repeating
	 * the transfer.
	 */
	private boolean m_bPrepared	 = false;				//标记是否发送业务请求

	private ArrayList<String> m_AyMoneyID = new ArrayList<String>();   //币种ID
	/**
	 * On page 2140 this holds fund accounts instead of bank codes; see SetBankSpinner.
	 */
	private ArrayList<String> m_AyBankID = new ArrayList<String>();	   //银行ID
	/**
	 * Fund account per bank-spinner entry. SetBankSpinner rebuilds this list together with
	 * m_AyBankID and m_AyMoney, so position i of each list matches spinner position i.
	 */
	private ArrayList<String> m_AyFundAccount = new ArrayList<String>();
	/**
	 * Bank names for the 2140 transfer-in spinner. They are built from the same filtered rows, in
	 * the same order, as m_AyBankID.
	 */
	private ArrayList<String> m_AyFromBankID = new ArrayList<String>();
	/**
	 * Available amount per bank-spinner entry, or an empty string when the grid has no available
	 * column.
	 */
	private ArrayList<String> m_AyMoney = new ArrayList<String>();
		

	
	/**
	 * Created only on non-phone configurations and null otherwise, so onInit adds it only when
	 * present.
	 */
	private TextView m_TopLabelTextView;
	/**
	 * d.m_nPageType must be set before setTitle and onInit, because both switch on it to pick the
	 * title and the views.
	 */
	public TztTradeBankScTransferMore(Activity context, View parent, int nType, CRect pBodyRect) {
		super(context, parent, pBodyRect, nType, true);
		setGravity(Gravity.LEFT); 
		d.m_nPageType = nType; 
		setTitle();
		onInit();
	}
	/**
	 * Returns true unless Rc.cfg.QuanShangID lies in 1000..1099. For example, 999 and 1100 give
	 * true and 1050 gives false.
	 */
	public  boolean haveKeQuJinE() {
		if(  Rc.cfg.QuanShangID<1000
				|| Rc.cfg.QuanShangID>=1100 ){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * While m_bPrepared is unset, every supported page sends the 194 grid query. Once it is set,
	 * 2135 and 2136 send 345 with direction "0" or "1", 2140 sends 344 and 2138 sends 346. Other
	 * page types leave req null, so nothing is sent.
	 */
	@Override
	public void createReq(boolean IsBg) {
		m_bHaveSending = true;
		Req req = null;
		switch(d.m_nPageType){
		case 2135:
		case 2136:
		case 2138:
		case 2140:
			if(m_bPrepared) {
				if (d.m_nPageType == 2135) {
					m_sDirection = "0";
					req = new Req(345, 1, this);
				}else if (d.m_nPageType == 2136) {
					m_sDirection = "1";
					req = new Req(345, 1, this);
				}else if (d.m_nPageType == 2140) {
					req = new Req(344, 1, this);
				}else if (d.m_nPageType == 2138) {
					req = new Req(346, 1, this);
				}
			}else {
				req = new Req(194, 1, this);	
			}
			break;
		}
		if(req != null) {
			req.IsBg = IsBg;
			req.sendData();
		}
	}
	
	/**
	 * Shows the server error when there is one, otherwise parses a 194 reply; the follow-up steps
	 * run in both cases. A failure in initData is printed and swallowed so repaint still runs.
	 */
	@Override
	public synchronized void getData(Req req) throws Exception{
		if(req.errorMsg != null && !req.errorMsg.equals("")){
			startDialog(938,"",req.errorMsg,3);
		}else{
			switch(req.action) {
			case 194:
			     getSearchAvailableMoney(req);
				 break;
			}
		}
		dealAfterGetData(req);
		try{
		   initData();
		}catch(Exception e){
			System.out.println( "initData Error" );
			e.printStackTrace();
		}
		repaint();
	}	
	
	public  boolean getSearchAvailableMoney(Req req) throws Exception {
		// d.m_nMaxCount is first taken from the MaxCount field and is replaced by the grid's own
		// count when a grid is present.
		int num = req.GetInt2013("MaxCount");
		d.m_nMaxCount = num;
		String tempString = req.GetString2013(true, "Grid");
		if( null!=tempString && tempString.length() > 0){
			// Req.CharCount(grid, 10) minus one gives the kept row count, and parseDealInfo is
			// asked for one more row, which is row 0 and is dropped below. A count of 4 gives
			// m_nMaxCount 3, four parsed rows and three kept rows.
			d.m_nMaxCount = Req.CharCount(tempString, 10)-1;
			d.m_pDwRect = req.parseDealInfo(tempString, d.m_nMaxCount+1);
			// Column positions go into MultBankSecuritLayout's static fields, with -1 when the
			// reply names none. The spinners and account fields read the rows through these
			// positions.
			MultBankSecuritLayout.m_UsableIndex = req.GetIndex2013("usableindex", -1);
			MultBankSecuritLayout.m_FundAccountIndex = req.GetIndex2013("fundaccountindex", -1);
			MultBankSecuritLayout.m_BankNameIndex = req.GetIndex2013("banknameindex", -1);
			MultBankSecuritLayout.m_CurrencyIndex = req.GetIndex2013("currencyindex", -1);
			MultBankSecuritLayout.m_CurrencyCodeIndex = req.GetIndex2013("currencycodeindex", -1);
			MultBankSecuritLayout.m_BankIndex = req.GetIndex2013("bankcodeindex", -1);
			MultBankSecuritLayout.m_AvailableIndex=req.GetIndex2013("availableindex", -1);
		
			// A two-row grid with a single column is shown as a dialog of its two values joined by
			// a comma; parsing still goes on after it.
			if(d.m_pDwRect != null && d.m_pDwRect.length == 2 
					&& d.m_pDwRect[0].length == 1){
				startDialog(938,"",d.m_pDwRect[0][0]+","+d.m_pDwRect[1][0],3);
			}
			// Rows 1..m_nMaxCount are copied into a new array of m_nMaxCount rows, so index 0
			// becomes the first row after the dropped one.
			if(d.m_pDwRect.length >=2){
				String[][] tmp = d.m_pDwRect;
				d.m_pDwRect = new String[d.m_nMaxCount][d.m_pDwRect[0].length];
				System.arraycopy(tmp, 1, d.m_pDwRect, 0, d.m_nMaxCount);
			}
		}
		return true;
	}
	
	/**
	 * Clearing m_bPrepared after an error makes the next createReq send the 194 query rather than
	 * resend the failed transfer.
	 */
	@Override
	public void SetReqErrorMsg(String szMsg,int dialogid,Req req){
		super.SetReqErrorMsg(szMsg, dialogid, req);
		m_bPrepared = false;
	}
	
	/**
	 * Builds the request body for whichever action createReq chose. An action not listed here
	 * returns null.
	 */
	@Override
	public byte[] setData(Req req) throws Exception {
		byte[] result = null;
		switch(req.action) {
		case 194:
			 result = setSearchAvailableMoney(req);
			 break;
		case 344:
			result = setMultMoneyAllocate(req);	//多市场银行资金调拨
			break;
		case 345:
			result = setMultBackTransferSecurit(req);
			break;
		case 346:
			result = setBankBalance(req);
			break;
		}
		return result;
	}

	/**
	 * Builds the 2140 allocation body. The out side is m_sBankIndent, which on 2140 holds the fund
	 * account of the chosen out row, and the in side is m_BankIndentOut. With Rc.m_bProtocol2013
	 * each value is its own field; otherwise the values are packed into one HsString of
	 * CRLF-separated key=value lines.
	 */
	private byte[] setMultMoneyAllocate(Req req) throws Exception {
		TStream ts = TStream.GetPacketStream();
		try {
			req.addFunction(ts);
			TStream.WriteFieldUTF(ts, "BankVolume",m_sBankVolume);
			if (Rc.m_bProtocol2013) {
				TStream.WriteFieldUTF(ts, "OUTFUNDACCOUNT", m_sBankIndent); // 转出资金账号/转出银行代码
				TStream.WriteFieldUTF(ts, "INFUNDACCOUNT",m_BankIndentOut); // 转入资金帐号/转入银行代码
				TStream.WriteFieldUTF(ts, "MONEYTYPE",m_sMoneyType);
			} else {
				String str = "\r\n" + "OUTFUNDACCOUNT=" + m_sBankIndent + "\r\n"
						+ "INFUNDACCOUNT=" + m_BankIndentOut + "\r\n" + "MONEYTYPE="
						+ m_sMoneyType + "\r\n";
						
					TStream.WriteFieldUTF(ts, "HsString",str);
			}
		} catch (Exception e) {
			// A write failure is logged, and the bytes written so far are still returned.
			Log.e("error",Log.getStackTraceString(e));
		}
		return ts.toByteArray();
	}
	
	private byte[] setMultBackTransferSecurit(Req req) throws Exception{
		// Only one password field is normally filled in, and it is copied into the other so that
		// both BankPassword and FetchPassword carry the same value. If both are filled, each keeps
		// its own.
		if(Pub.IsStringEmpty(m_sZJFetchPassword)){
			m_sZJFetchPassword = m_sBankPassword;
		}else if(Pub.IsStringEmpty(m_sBankPassword)){
			m_sBankPassword = m_sZJFetchPassword;
		}
		
		TStream ts = TStream.GetPacketStream();
		try {
			req.addFunction(ts);
			TStream.WriteFieldUTF(ts, "BankIndent",m_sBankIndent);//转帐摘要
			TStream.WriteFieldUTF(ts, "BankPassword",m_sBankPassword);//银行密码
			TStream.WriteFieldUTF(ts, "FetchPassword",m_sZJFetchPassword);//资金密码
			// The direction was set in createReq: "0" for 2135 and "1" for 2136.
			TStream.WriteFieldUTF(ts, "BankDirection",m_sDirection);
			TStream.WriteFieldUTF(ts, "BankVolume",m_sBankVolume);
			// Same protocol split as the allocation body: FUNDACCOUNT and MONEYTYPE go either as
			// separate fields or inside one HsString.
			if (Rc.m_bProtocol2013) {
				TStream.WriteFieldUTF(ts, "FUNDACCOUNT", m_sFundAccount);// 资金账号/保证金帐号
				TStream.WriteFieldUTF(ts, "MONEYTYPE",m_sMoneyType);
			} else {
				String str = "\r\n" + "FUNDACCOUNT=" + m_sFundAccount + "\r\n"
						+"MONEYTYPE="+ m_sMoneyType + "\r\n";
				
				TStream.WriteFieldUTF(ts, "HsString",str);
			}
		} catch (Exception e) {
			Log.e("error",Log.getStackTraceString(e));
		}
		return ts.toByteArray();
	}
	
	/**
	 * Body for the 2138 balance query. It fills an empty password from the other one, as the
	 * transfer body does, and adds the current account; no direction or volume is sent.
	 */
	private byte[] setBankBalance(Req req) throws Exception{
		if(Pub.IsStringEmpty(m_sZJFetchPassword)){
			m_sZJFetchPassword = m_sBankPassword;
		}else if(Pub.IsStringEmpty(m_sBankPassword)){
			m_sBankPassword = m_sZJFetchPassword;
		}
		
		TStream ts = TStream.GetPacketStream();
		try {
			req.addFunction(ts);
			TStream.WriteFieldUTF(ts, "account", Rc.curAccount.account);
			TStream.WriteFieldUTF(ts, "BankIndent",m_sBankIndent);//银行代码
			TStream.WriteFieldUTF(ts, "BankPassword",m_sBankPassword);//银行密码
			TStream.WriteFieldUTF(ts, "FetchPassword",m_sZJFetchPassword);//资金密码
			if (Rc.m_bProtocol2013) {
				TStream.WriteFieldUTF(ts, "FUNDACCOUNT", m_sFundAccount);// 资金账号/保证金帐号
				TStream.WriteFieldUTF(ts, "MONEYTYPE",m_sMoneyType);
			} else {
				String str = "\r\n" + "FUNDACCOUNT=" + m_sFundAccount + "\r\n"
						+"MONEYTYPE="+ m_sMoneyType + "\r\n4242575354\r\n";
				
				TStream.WriteFieldUTF(ts, "HsString",str);
			}
		} catch (Exception e) {
			Log.e("error",Log.getStackTraceString(e));
		}
		return ts.toByteArray();
	}
	
	/**
	 * The 194 grid query sends a start position of 0 and a count of 100. It needs no user input,
	 * so it can run before any selection exists.
	 */
	private byte[] setSearchAvailableMoney(Req req) throws Exception {
		TStream ts = TStream.GetPacketStream();
		try {
			req.addFunction(ts);
			TStream.WriteFieldUTF(ts, "StartPos","0");
			TStream.WriteFieldUTF(ts, "MaxCount","100");
		} catch (Exception e) {
			Log.e("error",Log.getStackTraceString(e));
		}
		
		return ts.toByteArray();
	}
	
	/**
	 * After a confirmed request, clearing m_bPrepared and calling createReq sends the 194 query
	 * again, which refreshes the grid and the available amounts.
	 */
	@Override
	public void doDealAfterGetData(int Action) {
		switch (d.m_nPageType) {
		case 2135:
		case 2136:
		case 2138:
		case 2140:
			if (m_bPrepared) {
				m_bPrepared = false;
				createReq(false);
			}
			
			// On 2140 each spinner is built only while its list is still empty. Building it again
			// would reset its selection index to 0.
			if (d.m_nPageType == 2140 ) {
				if (m_AyMoneyID == null || m_AyMoneyID.size() <=0 ) {
					DoThingWithViewTag(findViewWithTag("trade_zj2zj_currencytype"), 2, "");
				}
				if ( m_AyBankID == null || m_AyBankID.size() <=0 ) {
					DoThingWithViewTag(findViewWithTag("trade_zj2zj_banktype"), 2, "");
				}
				if ( m_AyFromBankID == null || m_AyFromBankID.size() <=0 ) {
					DoThingWithViewTag(findViewWithTag("trade_zj2zj_zhuanrubank"), 2, "");
				}
			}
			
			// Account and available amount come from the parallel lists when SetBankSpinner has
			// filled them, otherwise straight from grid row m_nSelectIndex2.
			if( null != d.m_pDwRect ){
				m_sFundAccount = m_AyFundAccount.size()>0 ? m_AyFundAccount.get(m_nSelectIndex2) : d.m_pDwRect[m_nSelectIndex2][MultBankSecuritLayout.m_FundAccountIndex];
				
				m_sKeQuMoney = "";
				// The available column is optional; when it is unset or lies beyond the row, the
				// amount stays empty.
				if (MultBankSecuritLayout.m_AvailableIndex >= 0 && d.m_pDwRect[m_nSelectIndex2].length > MultBankSecuritLayout.m_AvailableIndex) {
					m_sKeQuMoney = m_AyMoney.size()>0?m_AyMoney.get(m_nSelectIndex2) : d.m_pDwRect[m_nSelectIndex2][MultBankSecuritLayout.m_AvailableIndex];
				}
				
				// Tags from other pages are not found, and DoThingWithViewTag ignores a null view,
				// so one list of calls serves all the pages.
				DoThingWithViewTag(findViewWithTag("trade_bank2scmore_zjaccount"), 2, m_sFundAccount);
				DoThingWithViewTag(findViewWithTag("trade_bank2scmore_kequjine"), 2, m_sKeQuMoney);

				DoThingWithViewTag(findViewWithTag("trade_sc2bankmore_zjaccount"), 2, m_sFundAccount);
				DoThingWithViewTag(findViewWithTag("trade_sc2bankmore_kequjine"), 2, m_sKeQuMoney);
				
				DoThingWithViewTag(findViewWithTag("trade_bankbalance_zjaccount"), 2, m_sFundAccount);
				DoThingWithViewTag(findViewWithTag("trade_zj2zj_kequjine"), 2, m_sKeQuMoney);
				
				// Type 2 on a spinner tag rebuilds that spinner from the fresh grid. The currency
				// spinners are rebuilt before the bank spinners because SetBankSpinner filters by
				// the selected currency code.
				DoThingWithViewTag(findViewWithTag("trade_bankbalance_currencytype"), 2, null);	
				DoThingWithViewTag(findViewWithTag("trade_bank2scmore_currencytype"), 2, null);
				DoThingWithViewTag(findViewWithTag("trade_sc2bankmore_currencytype"), 2, null);	
					
				DoThingWithViewTag(findViewWithTag("trade_bankbalance_banktype"), 2, null);
				DoThingWithViewTag(findViewWithTag("trade_sc2bankmore_banktype"), 2, null);
				DoThingWithViewTag(findViewWithTag("trade_bank2scmore_banktype"), 2, null);
			}
			
			// Refreshes password-row visibility for whichever row is now selected.
			showBoundary();
			break;
		}
	}
	
	/**
	 * removeAllViews comes first so init can run again without duplicate views. The page-specific
	 * setup must follow OnInitView because it looks up the fields by tag.
	 */
	@Override
	public void onInit() {
		removeAllViews();
		if(!Rc.cfg.IsPhone){
			m_TopLabelTextView = newTopTextView(d.m_sTitle);
		}
		if(m_TopLabelTextView!=null)
		   addView(m_TopLabelTextView);
        TztDealSysView.OnInitView( this, "", d.m_nPageType, record);
        
		 setDoSomeThingWithPageType();
		setToolBar();
	}
	
	/**
	 * 2135, 2136 and 2138 load the grid from the record and mask both password inputs, and 2138
	 * also hides its available-amount and transfer-amount rows. 2140 only hides both password
	 * rows; its grid comes from the 194 reply.
	 */
	private void setDoSomeThingWithPageType(){
		showBoundary();
		switch (d.m_nPageType) {
		case 2135:
			getBackSecuritFromString();
			DoThingWithViewTag(findViewWithTag("trade_bank2scmore_bankpwd"), 3, "");	
			DoThingWithViewTag(findViewWithTag("trade_bank2scmore_zjpwd"), 3, "");	
		    break;
		case 2136:
			getBackSecuritFromString();
			DoThingWithViewTag(findViewWithTag("trade_sc2bankmore_bankpwd"), 3, "");	
			DoThingWithViewTag(findViewWithTag("trade_sc2bankmore_zjpwd"), 3, "");	
		    break;
		case 2138:
			getBackSecuritFromString();
			DoThingWithViewTag(findViewWithTag("trade_bankbalance_kequjine"), -1, "");	
			DoThingWithViewTag(findViewWithTag("trade_bankbalance_transfermoney"), -1, "");
			DoThingWithViewTag(findViewWithTag("trade_bankbalance_bankpwd"), 3, "");
			DoThingWithViewTag(findViewWithTag("trade_bankbalance_zjpwd"), 3, "");
			break;
		case  2140:
			DoThingWithViewTag(findViewWithTag("trade_zj2zj_bankpwd"), -1, "");
			DoThingWithViewTag(findViewWithTag("trade_zj2zj_zjpwd"), -1, "");
			break;
		default:
			break;
		}
	}
	
	/**
	 * Parses record.m_sMultBankSecuritGrid the way getSearchAvailableMoney parses a reply, but
	 * first builds record.showPassword, one flag string per kept row. Returns false when no row
	 * beyond row 0 was parsed. Otherwise it fills the account and amount of row m_nSelectIndex2
	 * and rebuilds the spinners of pages 2135, 2136 and 2138.
	 */
	public boolean getBackSecuritFromString(){
		Req req = new Req();
		String tempString = record.m_sMultBankSecuritGrid;
	    d.m_nMaxCount = Req.CharCount(tempString, 10)-1;
		d.m_pDwRect = req.parseDealInfo(tempString, d.m_nMaxCount+1);
		
		if(d.m_nMaxCount > 0 && d.m_pDwRect != null && d.m_pDwRect.length>0){
			if(d.m_pDwRect != null && d.m_pDwRect.length == 2  
					&& d.m_pDwRect[0].length == 1){
				startDialog(938,"",d.m_pDwRect[0][0]+","+d.m_pDwRect[1][0],3);
			}
			record.showPassword = new String[d.m_nMaxCount];
			int k=0;
			// Starting at 1 skips row 0, so showPassword[k] lines up with row k after the drop
			// below. Without a password column each row gets "235". By the digit tests in
			// DoThingWithViewTag, that shows only the bank password on 2135 and 2138 and only the
			// fund password on 2136.
			for (int i = 1; i < d.m_pDwRect.length; i++) {
				if (MultBankSecuritLayout.m_PasswordIdentifyIndex > -1) {
					record.showPassword[k] = d.m_pDwRect[i][MultBankSecuritLayout.m_PasswordIdentifyIndex];
				}else {
					record.showPassword[k] = "235";
				}
				k++;
			}
			
			if(d.m_pDwRect.length >=2){
				String[][] tmp = d.m_pDwRect;
				d.m_pDwRect = new String[d.m_nMaxCount][d.m_pDwRect[0].length];
				System.arraycopy(tmp, 1, d.m_pDwRect, 0, d.m_nMaxCount);
			}
			
			if( null == d.m_pDwRect){
				return true;
			}
			// m_nSelectIndex2 still holds the earlier bank selection here; the spinner rebuilds
			// below reset it to 0.
			m_sFundAccount = d.m_pDwRect[m_nSelectIndex2][MultBankSecuritLayout.m_FundAccountIndex];
			if (MultBankSecuritLayout.m_AvailableIndex >= 0 && d.m_pDwRect[m_nSelectIndex2].length > MultBankSecuritLayout.m_AvailableIndex) {
				m_sKeQuMoney = d.m_pDwRect[m_nSelectIndex2][MultBankSecuritLayout.m_AvailableIndex];
			}
			
			DoThingWithViewTag(findViewWithTag("trade_bank2scmore_zjaccount"), 2, m_sFundAccount);
			DoThingWithViewTag(findViewWithTag("trade_bank2scmore_currencytype"), 2, "");
			DoThingWithViewTag(findViewWithTag("trade_bank2scmore_banktype"), 2, "");
			
			DoThingWithViewTag(findViewWithTag("trade_sc2bankmore_zjaccount"), 2, m_sFundAccount);
			DoThingWithViewTag(findViewWithTag("trade_sc2bankmore_currencytype"), 2, "");	
			DoThingWithViewTag(findViewWithTag("trade_sc2bankmore_banktype"), 2, "");
			
			DoThingWithViewTag(findViewWithTag("trade_bankbalance_zjaccount"), 2, m_sFundAccount);
			DoThingWithViewTag(findViewWithTag("trade_bankbalance_currencytype"), 2, "");	
			DoThingWithViewTag(findViewWithTag("trade_bankbalance_banktype"), 2, "");
			return true;
		}
		return false;
	}
	
	/**
	 * Lists each currency name once, in the order it is first seen, and m_AyMoneyID holds the
	 * currency code of that first row, so spinner position i maps to m_AyMoneyID.get(i). Rows with
	 * currencies A, B, A give two entries, A then B. The index is reset to 0 before the null
	 * checks, so it is 0 even when nothing is built.
	 */
	private   void SetCurrencySpinner(tztSpinner curSpinner){
		m_nSelectIndex1 =0;
		if( null==d.m_pDwRect || null==curSpinner ){
			return;
		}
		ArrayList<String> lsCurrency = new ArrayList<String>();
		m_AyMoneyID = new ArrayList<String>();
		for( int i=0;i< d.m_pDwRect.length;i++ ){
			boolean flag = true;
			for( int j=0;j< lsCurrency.size();j++ ){
				if( d.m_pDwRect[i][MultBankSecuritLayout.m_CurrencyIndex].equals( lsCurrency.get(j) ) ){
					flag = false;
					break;
				}
			}
			if( flag ){
				lsCurrency.add( d.m_pDwRect[i][MultBankSecuritLayout.m_CurrencyIndex] );
				m_AyMoneyID.add( d.m_pDwRect[i][MultBankSecuritLayout.m_CurrencyCodeIndex] );
			}
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>( Rc.m_pActivity, android.R.layout.simple_spinner_item, lsCurrency);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		curSpinner.setAdapter(adapter);
		// Choosing a currency rebuilds every bank spinner, because their entries depend on
		// m_nSelectIndex1. Tags that are not on the page are ignored.
		curSpinner.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				@SuppressWarnings("unused")
				String select = (String) curSpinner.getSelectedItem().toString();
				m_nSelectIndex1 = arg2;
				
				DoThingWithViewTag(findViewWithTag("trade_bank2scmore_banktype"), 2, "");
				DoThingWithViewTag(findViewWithTag("trade_sc2bankmore_banktype"), 2, "");	
				DoThingWithViewTag(findViewWithTag("trade_bankbalance_banktype"), 2, "");
				DoThingWithViewTag(findViewWithTag("trade_zj2zj_banktype"), 2, "");
				DoThingWithViewTag(findViewWithTag("trade_zj2zj_zhuanrubank"), 2, "");
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}});
	}
	
	/**
	 * Transfer-in spinner for 2140. It keeps the rows whose currency code matches the selected
	 * currency, in grid order. SetBankSpinner filters the same rows in the same order, so
	 * m_nSelectIndex3 also indexes m_AyBankID, which OnConfirm relies on. m_AyMoneyID must have an
	 * entry at m_nSelectIndex1.
	 */
	private   void SetZRBankSpinner(Spinner curSpinner){
		m_nSelectIndex3 = 0;
		if( null==d.m_pDwRect || null==curSpinner ){
			return;
		}
		ArrayList<String> lsBank = new ArrayList<String>();
		m_AyFromBankID = new ArrayList<String>();
		for( int i=0;i< d.m_pDwRect.length;i++ ){
			if( m_AyMoneyID.get(m_nSelectIndex1).equals( d.m_pDwRect[i][MultBankSecuritLayout.m_CurrencyCodeIndex] ) ){
				lsBank.add(d.m_pDwRect[i][MultBankSecuritLayout.m_BankNameIndex] );
				m_AyFromBankID.add(d.m_pDwRect[i][MultBankSecuritLayout.m_BankNameIndex] );
			}
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>( Rc.m_pActivity, android.R.layout.simple_spinner_item, lsBank);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		curSpinner.setAdapter(adapter);
		curSpinner.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				m_nSelectIndex3 = arg2;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}});
	}
	
	/**
	 * Filters the grid rows to the selected currency code and builds four parallel lists: spinner
	 * names, m_AyBankID (fund account on 2140, bank code otherwise), m_AyMoney and
	 * m_AyFundAccount. The first entry's account is shown at once, so at least one row must match
	 * because entry 0 is read.
	 */
	private   void SetBankSpinner(Spinner curSpinner){
		m_nSelectIndex2 = 0;
		if( null==d.m_pDwRect || null==curSpinner ){
			return;
		}
		ArrayList<String> lsBank = new ArrayList<String>();
		m_AyBankID = new ArrayList<String>();
		m_AyFundAccount = new ArrayList<String>();
		m_AyMoney = new ArrayList<String>();
		for( int i=0;i< d.m_pDwRect.length;i++ ){
			if( m_AyMoneyID.get(m_nSelectIndex1).equals( d.m_pDwRect[i][MultBankSecuritLayout.m_CurrencyCodeIndex] ) ){
				lsBank.add(d.m_pDwRect[i][MultBankSecuritLayout.m_BankNameIndex] );
				if (d.m_nPageType == 2140) {
					m_AyBankID.add(d.m_pDwRect[i][MultBankSecuritLayout.m_FundAccountIndex]);
				}else {
					m_AyBankID.add(d.m_pDwRect[i][MultBankSecuritLayout.m_BankIndex]);
				}
				m_AyMoney.add(MultBankSecuritLayout.m_AvailableIndex >= 0 ? d.m_pDwRect[i][MultBankSecuritLayout.m_AvailableIndex] : "");
				m_AyFundAccount.add(d.m_pDwRect[i][MultBankSecuritLayout.m_FundAccountIndex]);
			}
		}
		m_sFundAccount = m_AyFundAccount.get(m_nSelectIndex2);
		DoThingWithViewTag(findViewWithTag("trade_bank2scmore_zjaccount"), 2, m_sFundAccount);
		DoThingWithViewTag(findViewWithTag("trade_sc2bankmore_zjaccount"), 2, m_sFundAccount);
		DoThingWithViewTag(findViewWithTag("trade_bankbalance_zjaccount"), 2, m_sFundAccount);
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>( Rc.m_pActivity, android.R.layout.simple_spinner_item, lsBank);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		curSpinner.setAdapter(adapter);
		curSpinner.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// showBoundary runs before the guard, so password visibility follows the new row
				// even when the grid has at most one row. The account and amount fields are
				// updated only past that guard.
				m_nSelectIndex2 = arg2;
				showBoundary();
				if( null == d.m_pDwRect || d.m_pDwRect.length <= 1 ){
					return;
				}
				m_sFundAccount = m_AyFundAccount.get(m_nSelectIndex2);
				DoThingWithViewTag(findViewWithTag("trade_bank2scmore_zjaccount"), 2, m_sFundAccount);
				DoThingWithViewTag(findViewWithTag("trade_sc2bankmore_zjaccount"), 2, m_sFundAccount);
				DoThingWithViewTag(findViewWithTag("trade_bankbalance_zjaccount"), 2, m_sFundAccount);
				
				m_sKeQuMoney = "";
				if (MultBankSecuritLayout.m_AvailableIndex >= 0 && m_AyMoney.size()>0) {
					m_sKeQuMoney = m_AyMoney.get(m_nSelectIndex2);
				}
				DoThingWithViewTag(findViewWithTag("trade_bank2scmore_kequjine"), 2, m_sKeQuMoney);
				DoThingWithViewTag(findViewWithTag("trade_sc2bankmore_kequjine"), 2, m_sKeQuMoney);
				DoThingWithViewTag(findViewWithTag("trade_zj2zj_kequjine"), 2, m_sKeQuMoney);
			
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}});
	}
	
	/**
	 * Stores the title for the page type in d.m_sTitle, which onInit also uses for the top label
	 * on non-phone screens. An unknown type keeps whatever title was there.
	 */
	@Override
	public void setTitle(){
		switch (d.m_nPageType) {
		case 2135:	// bank to securities (direction "0", the bank2sc form), 2136 the other way
			d.m_sTitle = "银转证";
			break;
		case 2136:
			d.m_sTitle = "证转银";
			break;
		case 2138:
			d.m_sTitle ="银行余额";
			break;
		case  2140:
			d.m_sTitle = "资金调拨";
			break;
		default:
			break;
		}
		setSelfTitle();
	}
	public void setSelfTitle() {
		setTitle(d.m_sTitle,"", "");
	}
	
	// nDoType: -1 显示/隐藏, 1 取值, 2 设值, 3 密码输入
	private   void DoThingWithViewTag(View view,int nDoType,String setValue){
		// A null view, as happens when a tag belongs to another page, is ignored, and an empty tag
		// matches no branch.
		if( null==view ){
			return;
		}
		String viewTag = (String) view.getTag();
		if( Pub.IsStringEmpty(viewTag) ){
		}else if( viewTag.equals( "trade_bank2scmore_zjaccount" ) ){
			if( 2==nDoType ){
				TztDealSysView.setText( this, viewTag , setValue);
			}
		}else if( viewTag.equals( "trade_bank2scmore_kequjine" ) ){
			if( 2==nDoType ){
				TztDealSysView.setText( this, viewTag , setValue);
			}
		}else if( viewTag.equals( "trade_sc2bankmore_zjaccount" ) ){
			if( 2==nDoType ){
				TztDealSysView.setText( this, viewTag , setValue);
			}
		}else if( viewTag.equals( "trade_sc2bankmore_kequjine" ) ){
			if( 2==nDoType ){
				TztDealSysView.setText( this, viewTag , setValue);
			}
		}else if( viewTag.equals( "trade_bank2scmore_bankpwd" ) ){
			// Type -1 shows the view with id 5000 only when the flag string contains this tag's
			// digit: '3' here, '1' for sc2bankmore and '5' for bankbalance. The fund-password tags
			// toggle id 6000 with '4', '2' and '6'.
			if( -1==nDoType ){
				View PasswordView = findViewById( 5000 );
				if( null!=PasswordView ){
					if( setValue.indexOf("3")<0 ){
						PasswordView.setVisibility( android.view.View.GONE );
					}else{
						PasswordView.setVisibility( android.view.View.VISIBLE );
					}
				}
			}else if( 1==nDoType ){
				@SuppressWarnings("unused")
				String getValue = TztDealSysView.getText( this, viewTag );
			}else if( 2==nDoType ){
				TztDealSysView.setText( this, viewTag, setValue);
			}else if( 3==nDoType ){
				((EditText)view).setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}
		}else if( viewTag.equals( "trade_bank2scmore_zjpwd" ) ){
			if( -1==nDoType ){
				View PasswordView = findViewById( 6000 );
				if( null!=PasswordView ){
					if( setValue.indexOf("4")<0 ){
						PasswordView.setVisibility( android.view.View.GONE );
					}else{
						PasswordView.setVisibility( android.view.View.VISIBLE );
					}
				}
			}else if( 1==nDoType ){
				@SuppressWarnings("unused")
				String getValue = TztDealSysView.getText( this, viewTag );
			}else if( 2==nDoType ){
				TztDealSysView.setText( this, viewTag, setValue);
			}else if( 3==nDoType ){
				((EditText)view).setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}
		}else if( viewTag.equals( "trade_sc2bankmore_bankpwd" ) ){
			if( -1==nDoType ){
				View PasswordView = findViewById( 5000 );
				if( null!=PasswordView ){
					if( setValue.indexOf("1")<0 ){
						PasswordView.setVisibility( android.view.View.GONE );
					}else{
						PasswordView.setVisibility( android.view.View.VISIBLE );
					}
				}
			}else if( 1==nDoType ){
				@SuppressWarnings("unused")
				String getValue = TztDealSysView.getText( this, viewTag );
			}else if( 2==nDoType ){
				TztDealSysView.setText( this, viewTag, setValue);
			}else if( 3==nDoType ){
				((EditText)view).setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}
		}else if( viewTag.equals( "trade_sc2bankmore_zjpwd" ) ){
			if( -1==nDoType ){
				View PasswordView = findViewById( 6000 );
				if( null!=PasswordView ){
					if( setValue.indexOf("2")<0 ){
						PasswordView.setVisibility( android.view.View.GONE );
					}else{
						PasswordView.setVisibility( android.view.View.VISIBLE );
					}
				}
			}else if( 1==nDoType ){
				@SuppressWarnings("unused")
				String getValue = TztDealSysView.getText( this, viewTag );
			}else if( 2==nDoType ){
				TztDealSysView.setText( this, viewTag, setValue);
			}else if( 3==nDoType ){
				((EditText)view).setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}
		}else if( viewTag.equals( "trade_bankbalance_bankpwd" ) ){
			if( -1==nDoType ){
				View PasswordView = findViewById( 5000 );
				if( null!=PasswordView ){
					if( setValue.indexOf("5")<0 ){
						PasswordView.setVisibility( android.view.View.GONE );
					}else{
						PasswordView.setVisibility( android.view.View.VISIBLE );
					}
				}
			}else if( 1==nDoType ){
				@SuppressWarnings("unused")
				String getValue = TztDealSysView.getText( this, viewTag );
			}else if( 2==nDoType ){
				TztDealSysView.setText( this, viewTag, setValue);
			}else if( 3==nDoType ){
				((EditText)view).setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}
		}else if( viewTag.equals( "trade_bankbalance_zjpwd" ) ){
			if( -1==nDoType ){
				View PasswordView = findViewById( 6000 );
				if( null!=PasswordView ){
					if( setValue.indexOf("6")<0 ){
						PasswordView.setVisibility( android.view.View.GONE );
					}else{
						PasswordView.setVisibility( android.view.View.VISIBLE );
					}
				}
			}else if( 1==nDoType ){
				@SuppressWarnings("unused")
				String getValue = TztDealSysView.getText( this, viewTag );
			}else if( 2==nDoType ){
				TztDealSysView.setText( this, viewTag, setValue);
			}else if( 3==nDoType ){
				((EditText)view).setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}
		}else if( viewTag.equals( "trade_bank2scmore_currencytype" ) ){
			// For spinner tags, type 2 rebuilds the spinner from d.m_pDwRect and ignores setValue.
			if( 2==nDoType ){
				if( view instanceof Spinner ){
					SetCurrencySpinner((tztSpinner)view);
				}
			}
		}else if( viewTag.equals( "trade_bank2scmore_banktype" ) ){
			if( 2==nDoType ){
				if( view instanceof Spinner ){
					SetBankSpinner((Spinner)view);
				}
			}
		}else if( viewTag.equals( "trade_sc2bankmore_currencytype" ) ){
			if( 2==nDoType ){
				if( view instanceof Spinner ){
					SetCurrencySpinner((tztSpinner)view);
				}
			}
		}else if( viewTag.equals( "trade_sc2bankmore_banktype" ) ){
			if( 2==nDoType ){
				if( view instanceof Spinner ){
					SetBankSpinner((Spinner)view);
				}
			}
		}else if( viewTag.equals( "trade_bankbalance_currencytype" ) ){
			if( 2==nDoType ){
				if( view instanceof Spinner ){
					SetCurrencySpinner((tztSpinner)view);
				}
			}
		}else if( viewTag.equals( "trade_bankbalance_banktype" ) ){
			if( 2==nDoType ){
				if( view instanceof Spinner ){
					SetBankSpinner((Spinner)view);
				}
			}
		}else if( viewTag.equals( "trade_bankbalance_zjaccount" ) ){
			if( 2==nDoType ){
				TztDealSysView.setText( this, viewTag , setValue);
			}
		}else if( viewTag.equals( "trade_bankbalance_kequjine" ) ){
			// Hides the view with id 3000 whatever nDoType is passed.
			findViewById( 3000 ).setVisibility( View.GONE );
		}else if( viewTag.equals( "trade_bankbalance_transfermoney" ) ){
			if( 1==nDoType ){
				@SuppressWarnings("unused")
				String getValue = TztDealSysView.getText( this, viewTag );
			}else if( 2==nDoType ){
				TztDealSysView.setText( this, viewTag, setValue);
			}else if( -1==nDoType ){
				findViewById(4000).setVisibility(View.GONE);
			}
		}else if( viewTag.equals( "trade_sc2bankmore_transfermoney" ) ){
			if( 1==nDoType ){
				@SuppressWarnings("unused")
				String getValue = TztDealSysView.getText( this, viewTag );
			}else if( 2==nDoType ){
				TztDealSysView.setText( this, viewTag, setValue);
			}
		}else if( viewTag.equals( "trade_bank2scmore_transfermoney" ) ){
			if( 1==nDoType ){
				@SuppressWarnings("unused")
				String getValue = TztDealSysView.getText( this, viewTag );
			}else if( 2==nDoType ){
				TztDealSysView.setText( this, viewTag, setValue);
			}
		}else if (viewTag.equals("trade_zj2zj_kequjine")) {
			if (2 == nDoType) {
				TztDealSysView.setText(this, viewTag, setValue);
			}
		}else if (viewTag.equals("trade_zj2zj_bankpwd")) {
			// On 2140 both password rows are hidden without checking any flag string.
			if (-1 == nDoType) {
				findViewById(5000).setVisibility(View.GONE);
			}
		}else if (viewTag.equals("trade_zj2zj_zjpwd")) {
			if (-1 == nDoType) {
				findViewById(6000).setVisibility(View.GONE);
			}
		}else if (viewTag.equals(  "trade_zj2zj_currencytype")) {
			if (2 == nDoType) {
				if( view instanceof Spinner ){
					SetCurrencySpinner((tztSpinner)view);
				}
			}
		}else if (viewTag.equals("trade_zj2zj_banktype")) {
			if (2 == nDoType) {
				if( view instanceof Spinner ){
					SetBankSpinner((Spinner)view);
				}
			}
		}else if (viewTag.equals("trade_zj2zj_zhuanrubank")) {
			if (2 == nDoType) {
				if( view instanceof Spinner ){
					SetZRBankSpinner((Spinner)view);
				}
			}
		}
	}
	
	/**
	 * Row of d.m_pDwRect, and of record.showPassword, for the bank chosen within the selected
	 * currency; the currency index when there is no such row.
	 */
	private int getSelectedGridRow(){
		// n counts only the rows of the selected currency, because && skips n++ on the others.
		// With row codes A, B, A, A, currency A and bank index 1, row 0 leaves n at 1, row 1 is
		// skipped, and row 2 matches n 1 and is returned.
		for( int i=0,n=0;null!=d.m_pDwRect && m_nSelectIndex1<m_AyMoneyID.size() && i< d.m_pDwRect.length;i++ ){
			if( m_AyMoneyID.get(m_nSelectIndex1).equals( d.m_pDwRect[i][MultBankSecuritLayout.m_CurrencyCodeIndex] ) && n++==m_nSelectIndex2 ){
				return i < record.showPassword.length ? i : m_nSelectIndex1;
			}
		}
		return m_nSelectIndex1;
	}
	
	/**
	 * Passes the selected row's flag string to both password tags of the current page with type
	 * -1, which toggles ids 5000 and 6000. record.showPassword must already be filled; 2140 hides
	 * its rows in setDoSomeThingWithPageType instead.
	 */
	public void showBoundary(){
		switch (d.m_nPageType) {
		case 2135:
			// The flag string is the one of the grid row of the selected currency and bank.
			DoThingWithViewTag(findViewWithTag("trade_bank2scmore_bankpwd"), -1, record.showPassword[getSelectedGridRow()]);	
			DoThingWithViewTag(findViewWithTag("trade_bank2scmore_zjpwd"), -1, record.showPassword[getSelectedGridRow()]);	
		    break;
		case 2136:
			DoThingWithViewTag(findViewWithTag("trade_sc2bankmore_bankpwd"), -1, record.showPassword[getSelectedGridRow()]);	
			DoThingWithViewTag(findViewWithTag("trade_sc2bankmore_zjpwd"), -1, record.showPassword[getSelectedGridRow()]);	
		    break;
		case 2138:
			DoThingWithViewTag(findViewWithTag("trade_bankbalance_bankpwd"), -1, record.showPassword[getSelectedGridRow()]);
			DoThingWithViewTag(findViewWithTag("trade_bankbalance_zjpwd"), -1, record.showPassword[getSelectedGridRow()]);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Action 1105 goes back and 1104 confirms; any other action goes to the base class.
	 */
	@Override
	public void onbtnClicked(Button button) { 
		switch (button.m_nAcrion) {
		case 1105:
			BackPage();
			break;
		case 1104 :
			OnConfirm();
		    break;
		default:
			super.onbtnClicked(button);
			break;
		}
		
	}
	
	/**
	 * Maps the page type to its field tags. 2140 has only a transfer amount, so both of its
	 * passwords stay empty.
	 */
	public void OnConfirm(){
		String changeMoneyViewTag = "";                              // 转账金额
		String bankPwdViewTag = "";                    // 银行密码
		String passWordViewTag = "";                            	// 资金密码
		
		switch (d.m_nPageType) {
		case 2135:
			changeMoneyViewTag = "trade_bank2scmore_transfermoney";
			bankPwdViewTag = "trade_bank2scmore_bankpwd";
			passWordViewTag = "trade_bank2scmore_zjpwd";
			break;
		case 2136:
			changeMoneyViewTag = "trade_sc2bankmore_transfermoney";
			bankPwdViewTag = "trade_sc2bankmore_bankpwd";
			passWordViewTag = "trade_sc2bankmore_zjpwd";
			break;
		case 2138:
			changeMoneyViewTag = "trade_bankbalance_transfermoney";
			bankPwdViewTag = "trade_bankbalance_bankpwd";
			passWordViewTag = "trade_bankbalance_zjpwd";
			break;
		case 2140:
			changeMoneyViewTag = "trade_zj2zj_transfermoney";
			break;
		default:
			break;
		}
		
		String changeMoney = "";
		if( !Pub.IsStringEmpty( changeMoneyViewTag ) ){
			changeMoney = TztDealSysView.getText( this, changeMoneyViewTag );
		}
		String bankPwd = "";
		if( !Pub.IsStringEmpty( bankPwdViewTag ) ){
			bankPwd = TztDealSysView.getText( this, bankPwdViewTag );
		}
		String passWord = "";
		if( !Pub.IsStringEmpty( passWordViewTag ) ){
			passWord = TztDealSysView.getText( this, passWordViewTag );
		}
		
		// The currency and bank selections must index into their lists; empty lists stop here,
		// before any get() below.
		if( m_nSelectIndex1<m_AyMoneyID.size() && m_nSelectIndex2<m_AyBankID.size() ){
		}else{
			startDialog(941,"","币种和银行不能为空",2);
			return;
		}
		
		if(d.m_nPageType == 2138){
			//银行余额查询不判断转帐金额为空
		}else if( Pub.IsStringEmpty( changeMoney ) ){
			startDialog(941,"","转帐金额不能为空",2);
			return;
		}
		// These checks form one else-if chain. Once the bank-password condition holds (row
		// visible, page not 2140, input empty), the fund-password, currency and bank checks below
		// are skipped, even when no dialog is shown.
		if(findViewById(5000).getVisibility()==View.VISIBLE &&
				d.m_nPageType !=  2140 &&
				Pub.IsStringEmpty( bankPwd ) ){
			// An empty password is reported when the page's flag digit appears anywhere in the
			// flag string.
			if((d.m_nPageType == 2136 && record.showPassword[getSelectedGridRow()].indexOf("1")>=0)||
					(d.m_nPageType == 2135 && record.showPassword[getSelectedGridRow()].indexOf("3")>=0)||
					(d.m_nPageType == 2138 && record.showPassword[getSelectedGridRow()].indexOf("5")>=0)){
				startDialog(941,"","银行密码不能为空",2);
				return;
			}
		}else if( findViewById(6000).getVisibility()==View.VISIBLE
				&& d.m_nPageType !=  2140 && 
				Pub.IsStringEmpty( passWord ) ){
			if ((d.m_nPageType == 2136 && record.showPassword[getSelectedGridRow()].indexOf("2")>=0)||
					(d.m_nPageType == 2135 && record.showPassword[getSelectedGridRow()].indexOf("4")>=0)||
					(d.m_nPageType == 2138 && record.showPassword[getSelectedGridRow()].indexOf("6")>=0)) {
				startDialog(941,"","资金密码不能为空",2);
				return;
			}
		}else if( null==record.money_name ){
			startDialog(941,"","币种不能为空",2);
			return;
		}else if( null==record.money_Bank ){
			startDialog(941,"","银行不能为空",2);
			return;
		}
		
		// 2138 is left out here because it sends no amount.
		switch (d.m_nPageType) {
		case 2135:
		case 2136:
		case  2140:
			// On a malformed amount, a dialog is shown and the amount fields are cleared before
			// returning.
			if( !Pub.IsFloatFormat(changeMoney, true) ){
				startDialog(941,"提示信息","转账金额错误，请重新输入", 3);
				DoThingWithViewTag(findViewWithTag("trade_bank2scmore_transfermoney"), 2, "");
				DoThingWithViewTag(findViewWithTag("trade_sc2bankmore_transfermoney"), 2, "");
				DoThingWithViewTag(findViewWithTag("trade_bankbalance_transfermoney"), 2, "");
				return;
			}
			break;
		}
		
		// Inputs are copied into fields before createReq because setData builds the body from
		// these fields, so clearing the views afterwards does not change what is sent.
		m_sBankPassword = bankPwd;
		m_sZJFetchPassword = passWord;
		m_sMoneyType = m_AyMoneyID.get(m_nSelectIndex1);
		m_sBankIndent = m_AyBankID.get(m_nSelectIndex2);
		// m_nSelectIndex3 comes from the transfer-in spinner, which lists the same rows as
		// m_AyBankID in the same order.
		m_BankIndentOut = m_AyBankID.get(m_nSelectIndex3);
		m_sFundAccount = m_AyFundAccount.get(m_nSelectIndex2);
		m_sBankVolume = changeMoney;
		
		String str = "\r\n" + "OUTFUNDACCOUNT=" + m_sFundAccount + "\r\n"
				+ "INFUNDACCOUNT=" + m_BankIndentOut + "\r\n" + "MONEYTYPE="
				+ m_sMoneyType + "\r\n"+ "BankIndent="+ m_sBankIndent ;
		
			// Setting m_bPrepared makes createReq send the page's transfer or balance action
			// instead of 194.
			m_bPrepared = true;
			createReq(false);
			switch (d.m_nPageType) {
			case 2135:
				DoThingWithViewTag(findViewWithTag("trade_bank2scmore_transfermoney"), 2, "");
				DoThingWithViewTag(findViewWithTag("trade_bank2scmore_bankpwd"), 2, "");
				DoThingWithViewTag(findViewWithTag("trade_bank2scmore_zjpwd"), 2, "");
				break;
			case 2136:
				DoThingWithViewTag(findViewWithTag("trade_sc2bankmore_transfermoney"), 2, "");
				DoThingWithViewTag(findViewWithTag("trade_sc2bankmore_bankpwd"), 2, "");
				DoThingWithViewTag(findViewWithTag("trade_sc2bankmore_zjpwd"), 2, "");
				break;
			case 2138:
				DoThingWithViewTag(findViewWithTag("trade_bankbalance_transfermoney"), 2, "");
				DoThingWithViewTag(findViewWithTag("trade_bankbalance_bankpwd"), 2, "");
				DoThingWithViewTag(findViewWithTag("trade_bankbalance_zjpwd"), 2, "");
				break;
			case 2140:				
				break;
			default:
				break;
			}
	}
	
	
}
