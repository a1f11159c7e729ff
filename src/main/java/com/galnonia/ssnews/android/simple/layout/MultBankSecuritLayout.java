/*
 * Drives four bank-and-securities transfer screens, chosen by d.m_nPageType (2135, 2136, 2138 and
 * 2140): it lays out currency, bank, account, amount and password rows, sends numbered requests
 * and fills the rows from their replies. createReq picks the action from the page type and from
 * whether a grid is loaded. setData turns that action into a body, using fields that OnConfirm
 * captures. getData parses each reply into d.m_pDwRect and the static column indexes. The spinners
 * are built from that grid, and getSelectedGridRow maps their positions back to grid rows, which
 * index record.showPassword to show or require the password rows. onInit rebuilds every view, so
 * any value that must survive a rebuild is kept in a field first.
 */
package com.galnonia.ssnews.android.simple.layout;

import android.app.Activity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.app.Req;
import com.galnonia.ssnews.android.simple.base.Button;
import com.galnonia.ssnews.android.simple.base.CRect;
import com.galnonia.ssnews.android.simple.base.LayoutBase;
import com.galnonia.ssnews.android.simple.base.tztEditText;
import com.galnonia.ssnews.android.simple.tool.TStream;
import com.galnonia.ssnews.android.simple.tool.tztSpinner;

import java.util.ArrayList;

/**
 * Form layout whose state lives partly in the inherited d record (page type, grid, title, maximum
 * count) and partly in the shared record object (cached grid string, per-row password flags, font
 * size).
 */
public class MultBankSecuritLayout extends LayoutBase{
	
	/**
	 * Values captured by OnConfirm from the spinners and inputs. The body builders write them into
	 * requests, and ClearTradeData empties the password and amount ones.
	 */
	private String MONEYTYPE;
	private String BANKPASSWORD;
	private String FetchPassword;
	private String BANKVOLUME;
	private String BankIndent;
	/**
	 * Target account for allocation, written as INFUNDACCOUNT. OnConfirm sets it from m_aBankID at
	 * the in-bank spinner position, and it starts as an empty string rather than null.
	 */
	private String m_BankIndentOut="";
	
	/**
	 * Last password text that passed the digits-only check in SetTextChanged; it is restored when
	 * a non-numeric edit is typed.
	 */
	String m_tmpBankPassWord;//银行密码
	String m_tmpZjPassWord;//资金密码
	
	private TextView m_TopLabelTextView;
	private TextView m_ZZBankLableTextView;					//转帐银行
	private TextView m_ZZMoneyLableTextView;				//转账金额
	private TextView m_ZRBankLableTextView;					//转入银行
	
	private TextView m_BankPassLableTextView;				//银行密码
	private TextView m_ZJBankPassLableTextView;				//资金密码
	private tztEditText m_passwordEditText;				//用户输入银行密码
	private tztEditText m_ZJPasswordEditText;				//用户输入资金密码
	
	private TextView m_MoneyTypeLableTextView;				//转账币种
	private TextView m_ZJAountLableTextView;				//资金账号标签
	private TextView m_ZhiJinZhangHaoTextView;			//资金账号值控件
	private TextView m_KeQuJinLableTextView;				//可取金额标签
	private TextView m_KeQuJinValueTextView;				//可取金额控件

	/**
	 * Each row is a horizontal LinearLayout holding a label and its control; onInit recreates all
	 * of them and adds only the ones the page type uses.
	 */
	private LinearLayout m_BankLayout;						//转账银行 布局
	private LinearLayout m_AmountLayout;					//转账金额 布局
	private LinearLayout m_ZhanRuBankLayout;				//转入银行 布局
	private LinearLayout m_PasswordLayout;					//转账密码 布局
	private LinearLayout m_CurrencyLayout;					//转账币种 布局
	private LinearLayout m_ZJPasswordLayout;				//资金密码 布局
	private LinearLayout m_KeQuJinLayout;					//可取金额 布局
	private LinearLayout m_ZhiJinZhangHaoLayout;						//资金账号 布局

	private tztSpinner m_BankSpinner;						//转账银行 列表
	private tztSpinner m_ZRBankSpinner;						//转入银行 列表
	private tztSpinner m_CurrencySpinner;					//币种 列表
	
	private tztEditText m_amountEditText;					//转账金额影集框
	
	//返回数据中各字段的列索引
	public static int m_CurrencyIndex;
	/**
	 * Column indexes into d.m_pDwRect, read from reply fields, with -1 when a field is missing.
	 * Because they are static, every instance shares them and they keep the last parsed reply's
	 * values, which getBackSecuritFromString relies on since it reads none.
	 */
	public static int m_BankIndex;
	public static int m_BankNameIndex;
	public static int m_FundAccountIndex;
	public static int m_CurrencyCodeIndex;//货币代码
	public static int m_AvailableIndex;//可用金额
	public static int m_UsableIndex;//可用余额
	public static int m_PasswordIdentifyIndex;//密码标识
	
	/**
	 * Kept in fields so that onInit can put them back into the rebuilt text views.
	 */
	private String m_sZhiJinZhangHaoValue = "";				//资金账户
	private String m_sKeQuMoney = "";						//可取金额
	
	/**
	 * Parallel lists built from the grid: m_aMoneyID holds one currency code per spinner entry,
	 * m_aBankID the submitted value per bank entry and m_aZhiJinHao that entry's fund account.
	 * doDealAfterGetData rebuilds a spinner only when its list is null.
	 */
	private ArrayList<String> m_aZhiJinHao;			//返回数据中的资金账号
	private ArrayList<String> m_afromBankID;				//展入银行数据
	private ArrayList<String> m_aMoneyID;					//返回数据中的定义的币种
	private ArrayList<String> m_aBankID;					//返回数据中的定义的银行ID
	
	/**
	 * Written as BankDirection in the transfer body; createReq sets "0" for 2135 and "1" for 2136.
	 */
	private String m_sDirection;
											//方向 0为卡转证券 1为证券转卡
	
	public MultBankSecuritLayout(Activity context, View parent, int nPageType, CRect pBodyRect) {						//构造函数
		// The page type is stored before setTitle because the default title is chosen from it.
		super(context, parent, pBodyRect, nPageType, false);
		d.m_nPageType = nPageType;
		setTitle();
	}
	
	/**
	 * Set once the screen has issued its first available-money query or a confirm. From then on,
	 * multTransfer with an empty amount asks for available money instead of reloading the bank
	 * grid.
	 */
	private boolean m_bPrepared = false;

	/**
	 * Chooses the request for the two transfer pages, checking in this order: a typed amount sends
	 * the transfer (345); a prepared screen sends the available query (194); a cached grid string
	 * is parsed locally with no request; otherwise the grid query (340) is sent. In the cached
	 * case req stays as passed (null from createReq), so createReq sends nothing.
	 */
	public Req multTransfer(Req req){
		if(m_amountEditText != null && !Pub.IsStringEmpty(m_amountEditText.getText().toString())){
			req = new Req(345, 1, this);
		} else if(m_bPrepared){
			req = new Req(194, 1, this);
		}else if(!Pub.IsStringEmpty(record.m_sMultBankSecuritGrid))
		{
			this.getBackSecuritFromString();
			onInit();
			this.showBoundary();
			// Trace for 2136 with a cached grid: the nested createReq(true) runs multTransfer
			// again with m_bPrepared now true and the rebuilt amount box empty, so it sends 194 in
			// the background.
			if ((this.d.m_nPageType == 2136)&&(m_bPrepared==false)) {//证券转卡先直接查询可用金额
				m_bPrepared = true;
				this.createReq(true);
			}
		} else {
			req = new Req(340, 1, this);
		}
		return req;
	}
	
	public void createReq(boolean IsBg)
	{
		// Marks that a request is in flight; SetReqErrorMsg checks it before reporting an error.
		m_bHaveSending = true;
		Req req = null;
		switch(d.m_nPageType) {
			case 2135:
				// With no grid yet, the views are built first so that multTransfer can read the
				// amount box.
				if(d.m_pDwRect == null) {
					onInit();	
				} 
				m_sDirection = "0";
				req = multTransfer(req);
				
				break;
			case 2136:
				if(d.m_pDwRect == null) {
					onInit();
				} 
				m_sDirection = "1";
				req = multTransfer(req);
				
				break;
			case 2138:
				if(d.m_pDwRect == null) {
					onInit();
				} 
				// For 2138 without a grid, a cached grid string is parsed and shown with no
				// request; only when none is cached does it query the grid (340). With a grid
				// loaded, it asks for the selected bank's balance (346).
				if(d.m_pDwRect == null || d.m_pDwRect.length <= 0)
				{
					if(!Pub.IsStringEmpty(record.m_sMultBankSecuritGrid))
					{
						this.getBackSecuritFromString();
						onInit();
						this.showBoundary();
						return;
					}
					onInit();
					req = new Req(340, 1, this);
				} else {
					req = new Req(346, 1, this);
				}
				
				break;
			case 2140:
				// 2140 builds its grid from the available-money reply (194) rather than from the
				// bank grid query, then sends the allocation (344) once rows exist.
				if(d.m_pDwRect == null || d.m_pDwRect.length <= 0) 
				{
					onInit();
					req = new Req(194, 1, this);
				} else {
					req = new Req(344, 1, this);
				}
				break;
		}
		
		// Page types outside the four handled leave req null and send nothing.
		if(req != null) 
		{
			req.IsBg = IsBg;
			req.sendData();
		} 
	}
	
	/**
	 * Called with the request being sent. The action number picks the body builder, and an action
	 * with no case returns a null body.
	 */
	public byte[] setData(Req req) throws Exception{
		byte data[] = null;
		switch(req.action)
		{
			case 194:
				data = setSearchAvailableMoney(req);
				break;
			case 340:
				data = setMultBackTransferSecuritSearch(req);
				break;
			case 196:
				data = setMoneyAllocate(req);
				break;
			case 346:
				data = setBankBalance(req);
				break;
			case 345:
				data = setMultBackTransferSecurit(req);
				break;
			case 344:
				data = setMultMoneyAllocate(req);
		}
		return data;
	}
	
	private byte[] setMultBackTransferSecuritSearch(Req req) throws Exception
	{
		// Most body builders start with this sync. A non-empty fund password overwrites the bank
		// password; otherwise the fund password takes the bank password. After it, both fields
		// carry the same value whenever either one was set.
		if (FetchPassword != null&&!FetchPassword.equals("")) {
			this.BANKPASSWORD = FetchPassword;
		}else{
			this.FetchPassword = this.BANKPASSWORD;
		}

		// Body for the bank grid query: the function header from req, then only the current
		// trading account.
		TStream tsWriter = TStream.GetPacketStream();
		
		try {
			req.addFunction(tsWriter);
			
			TStream.WriteFieldUTF(tsWriter, "account", Rc.curAccount.account);

		}catch (Exception e){
			// A failed write is only logged; the bytes written so far are still returned as the
			// body.
			Log.e("error", Log.getStackTraceString(e));
		}	
		return tsWriter.toByteArray();
		
	}
	
	private byte[] setMultBackTransferSecurit(Req req) throws Exception{
		// Unlike the overwrite variant, this keeps a bank password that is already set, so the two
		// passwords can differ in the transfer body.
		if (FetchPassword != null&&!FetchPassword.equals("")) {
			if (BANKPASSWORD == null || BANKPASSWORD.equals("")) this.BANKPASSWORD = FetchPassword;
		}else{
			this.FetchPassword = this.BANKPASSWORD;
		}
		
		TStream tsWriter = TStream.GetPacketStream();
		
		try {
			req.addFunction(tsWriter);
			TStream.WriteFieldUTF(tsWriter, "BankIndent", BankIndent);
			TStream.WriteFieldUTF(tsWriter, "BankPassword", BANKPASSWORD);
			TStream.WriteFieldUTF(tsWriter, "FetchPassword", FetchPassword);
			TStream.WriteFieldUTF(tsWriter, "BankDirection", m_sDirection);
			TStream.WriteFieldUTF(tsWriter, "BankVolume", BANKVOLUME);
			
			// The 2013 protocol sends each value as its own field. Otherwise both are packed into
			// one CRLF-delimited HsString; for example, account A1 and type 0 give
			// "\r\nFUNDACCOUNT=A1\r\nMONEYTYPE=0\r\n".
			if(Rc.m_bProtocol2013){
				TStream.WriteFieldUTF(tsWriter, "FUNDACCOUNT", m_sZhiJinZhangHaoValue);
				TStream.WriteFieldUTF(tsWriter, "MONEYTYPE", this.MONEYTYPE);
			}else{
				String m_strMoneyTranser = "";
				m_strMoneyTranser += "\r\nFUNDACCOUNT"+ "="+m_sZhiJinZhangHaoValue+"\r\nMONEYTYPE="+this.MONEYTYPE+"\r\n";
				TStream.WriteFieldUTF(tsWriter, "HsString", m_strMoneyTranser);
			}
			
		}catch (Exception e){
			Log.e("error", Log.getStackTraceString(e));
		}
		return tsWriter.toByteArray();
	}
	
	private byte[] setSearchAvailableMoney(Req req)throws Exception
	{
		if (FetchPassword != null&&!FetchPassword.equals("")) {
			this.BANKPASSWORD = FetchPassword;
		}else{
			this.FetchPassword = this.BANKPASSWORD;
		}

		TStream tsWriter = TStream.GetPacketStream();
		
		try {
			req.addFunction(tsWriter);
			// Fixed values only: start 0, count 100, and empty account, currency and direction, so
			// the body does not depend on any selection.
			TStream.WriteFieldUTF(tsWriter, "StartPos", "0");
			TStream.WriteFieldUTF(tsWriter, "MaxCount", "100");
			TStream.WriteFieldUTF(tsWriter, "FUNDACCOUNT", "");
			TStream.WriteFieldUTF(tsWriter, "MONEYTYPE", "");
			TStream.WriteFieldUTF(tsWriter, "Direction", "");
		}catch (Exception e){
			Log.e("error", Log.getStackTraceString(e));
		}	
		return tsWriter.toByteArray();
	}

	private byte[] setBankBalance(Req req)throws Exception
	{
		if (FetchPassword != null&&!FetchPassword.equals("")) {
			if (BANKPASSWORD == null || BANKPASSWORD.equals("")) this.BANKPASSWORD = FetchPassword;
		}else{
			this.FetchPassword = this.BANKPASSWORD;
		}

		TStream tsWriter = TStream.GetPacketStream();
		
		try {
			req.addFunction(tsWriter);
			// Besides the account, it sends the selected bank, both passwords, and the fund
			// account and currency of the selected row.
			TStream.WriteFieldUTF(tsWriter, "account", Rc.curAccount.account);
			TStream.WriteFieldUTF(tsWriter, "BankIndent", BankIndent);
			TStream.WriteFieldUTF(tsWriter, "BankPassword", BANKPASSWORD);
			TStream.WriteFieldUTF(tsWriter, "FetchPassword", FetchPassword);
			TStream.WriteFieldUTF(tsWriter, "FUNDACCOUNT", m_sZhiJinZhangHaoValue);
			TStream.WriteFieldUTF(tsWriter, "MONEYTYPE", MONEYTYPE);
			if(Rc.m_bProtocol2013){
				TStream.WriteFieldUTF(tsWriter, "FUNDACCOUNT", m_sZhiJinZhangHaoValue);
				TStream.WriteFieldUTF(tsWriter, "MONEYTYPE", this.MONEYTYPE);
			}else{
				String m_strMoneyTranser = "";
				m_strMoneyTranser += "\r\nFUNDACCOUNT"+ "="+m_sZhiJinZhangHaoValue+"\r\nMONEYTYPE="+this.MONEYTYPE+"\r\n";
				// Appended as a fixed extra line after the two pairs; it is not derived from any
				// field.
				m_strMoneyTranser += "4242575354\r\n";
				TStream.WriteFieldUTF(tsWriter, "HsString", m_strMoneyTranser);
			}
		}catch (Exception e){
			Log.e("error", Log.getStackTraceString(e));
		}	
		return tsWriter.toByteArray();
	}

	private byte[] setMultMoneyAllocate(Req req)throws Exception
	{
		if (FetchPassword != null&&!FetchPassword.equals("")) {
			this.BANKPASSWORD = FetchPassword;
		}else{
			this.FetchPassword = this.BANKPASSWORD;
		}

		TStream tsWriter = TStream.GetPacketStream();
		
		try {
			req.addFunction(tsWriter);
			// On 2140, BankIndent and m_BankIndentOut are both fund accounts, because
			// SetBankSpinner fills m_aBankID from the fund account column on that page.
			TStream.WriteFieldUTF(tsWriter, "BankVolume", BANKVOLUME);
			if(Rc.m_bProtocol2013){
				TStream.WriteFieldUTF(tsWriter, "OUTFUNDACCOUNT", BankIndent);
				TStream.WriteFieldUTF(tsWriter, "INFUNDACCOUNT", m_BankIndentOut);
				TStream.WriteFieldUTF(tsWriter, "MONEYTYPE", MONEYTYPE);
			}else{
				String m_strMoneyAllocate = "";
				m_strMoneyAllocate += "\r\nOUTFUNDACCOUNT="+BankIndent+"\r\nINFUNDACCOUNT="+m_BankIndentOut+"\r\nMONEYTYPE="+MONEYTYPE+"\r\n";
				TStream.WriteFieldUTF(tsWriter, "HsString", m_strMoneyAllocate);
			}
		}catch (Exception e){
			Log.e("error", Log.getStackTraceString(e));
		}	
		return tsWriter.toByteArray();
	}
	
	private byte[] setMoneyAllocate(Req req)throws Exception
	{
		if (FetchPassword != null&&!FetchPassword.equals("")) {
			this.BANKPASSWORD = FetchPassword;
		}else{
			this.FetchPassword = this.BANKPASSWORD;
		}

		TStream tsWriter = TStream.GetPacketStream();
		
		try {
			req.addFunction(tsWriter);
			// Same out and in accounts as setMultMoneyAllocate, plus the amount and a fixed
			// CASHCHECK of 0, both placed inside the protocol-specific part.
			if(Rc.m_bProtocol2013){
				TStream.WriteFieldUTF(tsWriter, "OUTFUNDACCOUNT", BankIndent);
				TStream.WriteFieldUTF(tsWriter, "INFUNDACCOUNT", m_BankIndentOut);
				TStream.WriteFieldUTF(tsWriter, "BankVolume", BANKVOLUME);
				TStream.WriteFieldUTF(tsWriter, "CASHCHECK", "0");
				TStream.WriteFieldUTF(tsWriter, "MONEYTYPE", MONEYTYPE);
			}else{
				String m_strMoneyAllocate = "";
				m_strMoneyAllocate += "\r\nOUTFUNDACCOUNT="+BankIndent+"\r\nINFUNDACCOUNT="+m_BankIndentOut+"\r\nBankVolume="+BANKVOLUME+"\r\nCASHCHECK=0\r\nMONEYTYPE="+MONEYTYPE+"\r\n";
				TStream.WriteFieldUTF(tsWriter, "HsString", m_strMoneyAllocate);
			}
		}catch (Exception e){
			Log.e("error", Log.getStackTraceString(e));
		}	
		return tsWriter.toByteArray();
	}
	
	/**
	 * 数据返回方法
	 */
	public synchronized void getData(Req req) throws Exception{
		// An error message skips parsing: the trade inputs are cleared and the message is shown,
		// but the common after-steps below still run.
		if(!Pub.IsStringEmpty(req.errorMsg))
		{
			ClearTradeData();
			startDialog(937, "", req.errorMsg, 1);
		}
		else
		{
			// Only 194 and 340 carry a bank grid to parse. Every other action is treated as a
			// finished transaction, and its result grid is shown as a dialog.
			switch(req.action)
			{
				case 194:
					this.getSearchAvailableMoney(req);
					break;
				case 340:
					this.getBackTransferSecuritSearch(req);
					break;
				default:
					this.getMoneyAllocate(req);
					break;
			
			}
		}
		dealAfterGetData(req);
		
		try {
			// initData failures are printed and do not stop the repaint or the one-time query
			// below.
			this.initData();
		} catch (Exception e) {
			System.out.println("initData Error");
			e.printStackTrace();
		}
		this.repaint();
		// After the first reply on page 2136, one background request follows; m_bPrepared keeps it
		// from repeating.
		if ((this.d.m_nPageType == 2136)&&(m_bPrepared==false)) {//证券转卡先直接查询可用金额
			m_bPrepared = true;
			this.createReq(true);
		}
	}

	public boolean getBackTransferSecuritSearch(Req req) throws Exception{
		// A missing Grid field leaves d.m_pDwRect and the indexes as they were.
		String tempString = req.GetString2013(true, "Grid");
		if(tempString == null)
			return false;
		// The newline count minus one leaves out the header line. For example, a header and two
		// data lines, each ending in a newline, count 3, giving m_nMaxCount 2.
		this.d.m_nMaxCount = Req.CharCount(tempString,'\n')-1;
		this.d.m_pDwRect = req.parseDealInfo(tempString, this.d.m_nMaxCount+1);
		// A reply of two rows and one column is shown as a dialog of header and value joined by a
		// comma; parsing still continues below.
		if(this.d.m_pDwRect != null && this.d.m_pDwRect.length==2 && d.m_pDwRect[0].length == 1)
		{
			startDialog(938, "", d.m_pDwRect[0][0] + "," + d.m_pDwRect[1][0], 3);
		}	
		m_CurrencyIndex = req.GetIndex2013("currencyindex", -1);
		m_BankIndex = req.GetIndex2013("bankindex", -1);
		m_BankNameIndex = req.GetIndex2013("banknameindex", -1);
		m_FundAccountIndex = req.GetIndex2013("fundaccountindex", -1);
		m_CurrencyCodeIndex = req.GetIndex2013("currencycodeindex", -1);
		m_UsableIndex = req.GetIndex2013("usableindex", -1);
		m_PasswordIdentifyIndex = req.GetIndex2013("passwordidentifyindex", -1);
		// This reply gives no available column, so the available amount is read from column 0.
		m_AvailableIndex = 0;
		// Flags are taken per data row before the header is dropped: data row i lands at k = i -
		// 1, which matches its index after the copy below. Without a flag column, each row gets
		// the same fixed flag string.
		record.showPassword=new String[this.d.m_nMaxCount];
		for(int k=0,i = 1;i<d.m_pDwRect.length;i++,k++){
			record.showPassword[k] = m_PasswordIdentifyIndex>-1?d.m_pDwRect[i][m_PasswordIdentifyIndex]:"235";
		}
		// Drops the header by copying rows 1 to m_nMaxCount into an array of m_nMaxCount rows, so
		// grid row 0 is the first data row everywhere else.
		if(d.m_pDwRect.length >= 2) {
			String[][] tmp = d.m_pDwRect;
			d.m_pDwRect = new String[this.d.m_nMaxCount][d.m_pDwRect[0].length];
			System.arraycopy(tmp,1,d.m_pDwRect,0,this.d.m_nMaxCount);
		}
		return true;
	}
	
	/**
	 * Reparses the cached grid string with a blank Req and reads no column indexes, so the static
	 * indexes from an earlier reply must still match this grid.
	 */
	public boolean getBackSecuritFromString()
	{
		Req req = new Req();
		String tempString = record.m_sMultBankSecuritGrid;
		this.d.m_nMaxCount = Req.CharCount(tempString,'\n')-1;
		this.d.m_pDwRect = req.parseDealInfo(tempString, this.d.m_nMaxCount+1);
		if(this.d.m_pDwRect != null && this.d.m_pDwRect.length==2 && d.m_pDwRect[0].length == 1)
		{
			startDialog(938, "", d.m_pDwRect[0][0] + "," + d.m_pDwRect[1][0], 3);
		}	
		record.showPassword=new String[this.d.m_nMaxCount];
		for(int k=0,i = 1;i<d.m_pDwRect.length;i++,k++){
			record.showPassword[k] = m_PasswordIdentifyIndex>-1?d.m_pDwRect[i][m_PasswordIdentifyIndex]:"235";
		}
		if(d.m_pDwRect.length >= 2) {
			String[][] tmp = d.m_pDwRect;
			d.m_pDwRect = new String[this.d.m_nMaxCount][d.m_pDwRect[0].length];
			System.arraycopy(tmp,1,d.m_pDwRect,0,this.d.m_nMaxCount);
		}
		// Reads the account and available values from the row at the bank spinner position and
		// writes them into the text views, which must already exist. The callers then run onInit,
		// which rebuilds those views from these fields.
		if(d.m_pDwRect != null){
			m_sZhiJinZhangHaoValue = d.m_pDwRect[m_nSelectIndex2][m_FundAccountIndex];
			m_sKeQuMoney = d.m_pDwRect[m_nSelectIndex2][m_AvailableIndex];
			m_ZhiJinZhangHaoTextView.setText(m_sZhiJinZhangHaoValue);
			// Skipped whenever the two strings are equal, for example when both indexes name the
			// same column, so the available view is left unchanged.
			if(!m_sKeQuMoney.equals(m_sZhiJinZhangHaoValue)){
				m_KeQuJinValueTextView.setText(m_sKeQuMoney);
			}
		}
		return true;
	}

	public boolean getSearchAvailableMoney(Req req) throws Exception
	{
		// m_nMaxCount first takes the reply's MaxCount and is replaced by the grid line count only
		// when a non-empty grid arrives. With no grid, d.m_pDwRect keeps its old rows.
		int num = req.GetInt2013("MaxCount");
		this.d.m_nMaxCount = num;
		
		String tempString = req.GetString2013(true, "Grid");
		if(tempString != null&&tempString.length()>0)
		{
			this.d.m_nMaxCount = Req.CharCount(tempString,'\n')-1;
			this.d.m_pDwRect = req.parseDealInfo(tempString, this.d.m_nMaxCount+1);
			m_UsableIndex = req.GetIndex2013("usableindex", -1);
			m_FundAccountIndex = req.GetIndex2013("fundaccountindex", -1);
			m_BankNameIndex = req.GetIndex2013("banknameindex", -1);
			m_CurrencyIndex = req.GetIndex2013("currencyindex", -1);
			m_CurrencyCodeIndex = req.GetIndex2013("currencycodeindex", -1);
			// This reply names the bank column bankcodeindex and supplies its own available
			// column, unlike the 340 parse.
			m_BankIndex = req.GetIndex2013("bankcodeindex", -1);
			m_AvailableIndex = req.GetIndex2013("availableindex", -1);
			if(this.d.m_pDwRect != null && this.d.m_pDwRect.length==2 && d.m_pDwRect[0].length == 1)
			{
				startDialog(938, "", d.m_pDwRect[0][0] + "," + d.m_pDwRect[1][0], 3);
			} 
			
			if(d.m_pDwRect.length >= 2){
				String[][] tmp = this.d.m_pDwRect;
				this.d.m_pDwRect = new String[this.d.m_nMaxCount][this.d.m_pDwRect[0].length];
				System.arraycopy(tmp,1,this.d.m_pDwRect,0,this.d.m_nMaxCount);
			}
		}
		return true;
		
	}
	
	/**
	 * Same grid handling as getSearchAvailableMoney, but taken from the cached string and without
	 * reading column indexes.
	 */
	public boolean getSearchAvailableMoneyFromString()
	{
		Req req = new Req();
		String tempString = record.m_sMultBankSecuritGrid;
		this.d.m_nMaxCount = Req.CharCount(tempString,'\n')-1;
		if(tempString != null&&tempString.length()>0)
		{
			this.d.m_pDwRect = req.parseDealInfo(tempString, this.d.m_nMaxCount+1);
			if(this.d.m_pDwRect != null && this.d.m_pDwRect.length==2 && d.m_pDwRect[0].length == 1)
			{
				startDialog(938, "", d.m_pDwRect[0][0] + "," + d.m_pDwRect[1][0], 3);
			} 
			
			if(d.m_pDwRect.length >= 2){
				String[][] tmp = this.d.m_pDwRect;
				this.d.m_pDwRect = new String[this.d.m_nMaxCount][this.d.m_pDwRect[0].length];
				System.arraycopy(tmp,1,this.d.m_pDwRect,0,this.d.m_nMaxCount);
			}
		}
		return true;
		
	}
	
	public boolean getMoneyAllocate(Req req) throws Exception
	{
		String tempString = req.GetString2013(true, "Grid");
		// An empty result grid shows req.errorMsg instead.
		if(tempString == null || tempString.length() <=0) {
			startDialog(938, "", req.errorMsg, 3);
			return true;
		}
		// All lines are kept here, because the header row serves as the labels of the message
		// below.
		this.d.m_nMaxCount = Req.CharCount(tempString,'\n');
		this.d.m_pDwRect = req.parseDealInfo(tempString, this.d.m_nMaxCount);
		// A grid that does not parse is shown as raw text.
		if(d.m_pDwRect == null || d.m_pDwRect[0] == null)
		{
			startDialog(938, "", tempString, 1);
			return true;
		}
		String data = "处理成功！\r\n";
	
		// Builds one label:value pair per column, with the header cell first and the cells of
		// later rows appended, joined by a full-width comma. For example, rows {A,B} and {1,2}
		// give the prefix followed by "A:1，B:2".
		for(int i=0;i<d.m_pDwRect[0].length;i++)
		{
			for(int j=0;j<d.m_pDwRect.length;j++)
			{
				if(j == 0)
				{
					data += d.m_pDwRect[j][i] + ":";
				} else {
					data +=d.m_pDwRect[j][i];
				}
			}
			if(i < d.m_pDwRect[0].length - 1)
				data += "，";
		}
		
		startDialog(938, "", data, 1);
		return true;
	}
		

	
	/**
	 * 处理请求返回信息
	 */
	public void doDealAfterGetData(int nAction) {
		// Action 0 writes the stored passwords and amount back into the inputs, which are empty
		// after ClearTradeData. On 2140 it also drops the grid and spinner lists, so
		// createReq(false) finds no grid and reloads it with a 194 query.
		if(nAction == 0)
		{
			this.m_ZJPasswordEditText.setText(this.FetchPassword);
			this.m_passwordEditText.setText(this.BANKPASSWORD);
			this.m_amountEditText.setText(this.BANKVOLUME);
			this.repaint();
			if (this.d.m_nPageType == 2140)
			{
				this.d.m_pDwRect = null;
				this.m_aMoneyID = null;
				this.m_aBankID = null;
				this.m_afromBankID = null;
				this.createReq(false);
			}
			return;
		} else {
			// 2135, 2136 and 2138 have no statements of their own and fall through, so all four
			// pages share this block.
			switch(d.m_nPageType)
			{
				case 2135:
				case 2136:
				case 2138:
					
				case 2140:
					// Each spinner is rebuilt only when its list is null. Since a rebuild resets
					// the position to 0, ordinary replies keep the user's selection.
					if(this.m_aMoneyID == null) this.SetCurrencySpinner();
					if(this.m_aBankID == null) this.SetBankSpinner();
					if(this.m_afromBankID == null) this.SetZRBankSpinner();
					// The account and available values follow the grid row of the selected
					// currency and bank.
					if(d.m_pDwRect != null){
						m_sZhiJinZhangHaoValue = d.m_pDwRect[getSelectedGridRow()][m_FundAccountIndex];
						m_sKeQuMoney = d.m_pDwRect[getSelectedGridRow()][m_AvailableIndex];
						m_ZhiJinZhangHaoTextView.setText(m_sZhiJinZhangHaoValue);
						if(!m_sKeQuMoney.equals(m_sZhiJinZhangHaoValue)){
							m_KeQuJinValueTextView.setText(m_sKeQuMoney);
						}
					}
					this.showBoundary();
					
					break;
			}
		}
	}

	
	/**
	 * Removes and recreates every view. Spinner contents are filled only when a grid is loaded,
	 * and the account and available rows take the values kept in fields.
	 */
	public void onInit() {
		removeAllViews();
		
		if(!Rc.cfg.IsPhone)
		{
			m_TopLabelTextView = newTopTextView(d.m_sTitle);
		}
		
		//初始化币种布局
		m_CurrencyLayout = newLinearLayout(Pub.getDrawabelID(getContext(), "tzt_tablegroupcellheader"), 1);
		m_CurrencyLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		m_CurrencyLayout.setOrientation(LinearLayout.HORIZONTAL);
		m_CurrencyLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		
		m_MoneyTypeLableTextView = new TextView(Rc.m_pActivity);
		m_MoneyTypeLableTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		m_MoneyTypeLableTextView.setTextSize(record.m_nMainFont);
		m_MoneyTypeLableTextView.setText("转帐币种: ");
		m_MoneyTypeLableTextView.setPadding(m_nBorderPadding, 0, m_nBorderPadding * 3, 0);
		
		m_CurrencySpinner = newSpinner("币种类别");
		
		if(d.m_pDwRect != null){
			SetCurrencySpinner();
		}
		
		m_CurrencyLayout.addView(m_MoneyTypeLableTextView);
		m_CurrencyLayout.addView(m_CurrencySpinner);
		
		
		//初始化银行布局
		m_BankLayout = newLinearLayout(Pub.getDrawabelID(getContext(), "tzt_tablegroupcellcenter"), 0);
		m_BankLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		m_BankLayout.setOrientation(LinearLayout.HORIZONTAL);
		m_BankLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		
		m_ZZBankLableTextView = new TextView(Rc.m_pActivity);
		m_ZZBankLableTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		m_ZZBankLableTextView.setTextSize(record.m_nMainFont);
		m_ZZBankLableTextView.setText("转帐银行: ");
		m_ZZBankLableTextView.setPadding(m_nBorderPadding, 0, m_nBorderPadding * 3, 0);
		
		m_BankSpinner = newSpinner("转帐银行");
		
		if(d.m_pDwRect != null){
			SetBankSpinner();
		}
		
		m_BankLayout.addView(m_ZZBankLableTextView);
		m_BankLayout.addView(m_BankSpinner);
		
		//初始化展入银行布局
		m_ZhanRuBankLayout = newLinearLayout(Pub.getDrawabelID(getContext(), "tzt_tablegroupcellcenter"), 0);
		m_ZhanRuBankLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		m_ZhanRuBankLayout.setOrientation(LinearLayout.HORIZONTAL);
		m_ZhanRuBankLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

		m_ZRBankLableTextView = new TextView(Rc.m_pActivity);
		m_ZRBankLableTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		m_ZRBankLableTextView.setTextSize(record.m_nMainFont);
		m_ZRBankLableTextView.setText("转入银行: ");
		m_ZRBankLableTextView.setPadding(m_nBorderPadding, 0, m_nBorderPadding * 3, 0);
		m_ZRBankSpinner = newSpinner("转入银行");
		
		if(d.m_pDwRect != null){
			SetZRBankSpinner();
		}
		
		m_ZhanRuBankLayout.addView(m_ZRBankLableTextView);
		m_ZhanRuBankLayout.addView(m_ZRBankSpinner);
		
		//初始化资金账号布局
		m_ZhiJinZhangHaoLayout = newLinearLayout(Pub.getDrawabelID(getContext(), "tzt_tablegroupcellcenter"), 0);
		m_ZhiJinZhangHaoLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		m_ZhiJinZhangHaoLayout.setOrientation(LinearLayout.HORIZONTAL);
		m_ZhiJinZhangHaoLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

		m_ZJAountLableTextView = new TextView(Rc.m_pActivity);
		m_ZJAountLableTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		m_ZJAountLableTextView.setTextSize(record.m_nMainFont);
		m_ZJAountLableTextView.setText("资金账号: ");
		m_ZJAountLableTextView.setPadding(m_nBorderPadding, 0, m_nBorderPadding * 3, 0);
		
		m_ZhiJinZhangHaoTextView = new TextView(Rc.m_pActivity);
		m_ZhiJinZhangHaoTextView.setTextSize(record.m_nMainFont);
		
		//设置资金账号
		m_ZhiJinZhangHaoTextView.setText(m_sZhiJinZhangHaoValue);

		m_ZhiJinZhangHaoLayout.addView(m_ZJAountLableTextView);
		m_ZhiJinZhangHaoLayout.addView(m_ZhiJinZhangHaoTextView);
		
		//初始化可取金额布局
		m_KeQuJinLayout = newLinearLayout(Pub.getDrawabelID(getContext(), "tzt_tablegroupcellcenter"), 0);
		m_KeQuJinLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		m_KeQuJinLayout.setOrientation(LinearLayout.HORIZONTAL);
		m_KeQuJinLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

		m_KeQuJinLableTextView = new TextView(Rc.m_pActivity);
		m_KeQuJinLableTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		m_KeQuJinLableTextView.setTextSize(record.m_nMainFont);
		m_KeQuJinLableTextView.setText("可取金额: ");
		m_KeQuJinLableTextView.setPadding(m_nBorderPadding, 0, m_nBorderPadding * 3, 0);
		
		m_KeQuJinValueTextView = new TextView(Rc.m_pActivity);
		m_KeQuJinValueTextView.setTextSize(record.m_nMainFont);
		
		//设置可取金额值
		m_KeQuJinValueTextView.setText(m_sKeQuMoney);

		m_KeQuJinLayout.addView(m_KeQuJinLableTextView);
		m_KeQuJinLayout.addView(m_KeQuJinValueTextView);
		
		//初始化金额布局
		m_AmountLayout = newLinearLayout(Pub.getDrawabelID(getContext(), "tzt_tablegroupcellcenter"), 0);
		m_AmountLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		m_AmountLayout.setOrientation(LinearLayout.HORIZONTAL);
		m_AmountLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

		m_ZZMoneyLableTextView = new TextView(Rc.m_pActivity);
		m_ZZMoneyLableTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		m_ZZMoneyLableTextView.setTextSize(record.m_nMainFont);
		m_ZZMoneyLableTextView.setText("转帐金额: ");
		m_ZZMoneyLableTextView.setPadding(m_nBorderPadding, 0, m_nBorderPadding * 3, 0);
		
		m_amountEditText = newEditText("请输入转帐金额", LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		m_amountEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

		m_AmountLayout.addView(m_ZZMoneyLableTextView);
		m_AmountLayout.addView(m_amountEditText);
		
		//初始化密码布局
		m_PasswordLayout = newLinearLayout(Pub.getDrawabelID(getContext(), "tzt_tablegroupcellcenter"), 2);
		m_PasswordLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		m_PasswordLayout.setOrientation(LinearLayout.HORIZONTAL);
		m_PasswordLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		
		m_BankPassLableTextView = new TextView(Rc.m_pActivity);
		m_BankPassLableTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		m_BankPassLableTextView.setTextSize(record.m_nMainFont);
		m_BankPassLableTextView.setText("银行密码: ");
		m_BankPassLableTextView.setPadding(m_nBorderPadding, 0, m_nBorderPadding * 3, 0);
		m_passwordEditText = newEditText("请输入银行密码", LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		m_passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		// With QuanShangID 2700, the digits-only watcher is added to both password boxes.
		if(Rc.cfg.QuanShangID == 2700)
			SetTextChanged(m_passwordEditText);//银行密码不能输入字母
		SetDefalutKeyMode(true, m_passwordEditText);
		
		m_PasswordLayout.addView(m_BankPassLableTextView);
		m_PasswordLayout.addView(m_passwordEditText);
		
		//初始化资金密码布局
		m_ZJPasswordLayout = newLinearLayout(Pub.getDrawabelID(getContext(), "tzt_tablegroupcellcenter"), 2);
		m_ZJPasswordLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		m_ZJPasswordLayout.setOrientation(LinearLayout.HORIZONTAL);
		m_ZJPasswordLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		
		m_ZJBankPassLableTextView = new TextView(Rc.m_pActivity);
		m_ZJBankPassLableTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		m_ZJBankPassLableTextView.setTextSize(record.m_nMainFont);
		m_ZJBankPassLableTextView.setText("资金密码: ");
		m_ZJBankPassLableTextView.setPadding(m_nBorderPadding, 0, m_nBorderPadding * 3, 0);
		m_ZJPasswordEditText = newEditText("请输入资金密码", LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		m_ZJPasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		//资金密码只能输入数字
		if(Rc.cfg.QuanShangID == 2700)
			SetTextChanged(m_ZJPasswordEditText);
		
		SetDefalutKeyMode(true, m_ZJPasswordEditText);
		
		m_ZJPasswordLayout.addView(m_ZJBankPassLableTextView);
		m_ZJPasswordLayout.addView(m_ZJPasswordEditText);
		
		if(!Rc.cfg.IsPhone)
		{
			this.addView(m_TopLabelTextView);
		}
		
		// Row order and starting visibility per page: 2135 and 2138 show the bank password and
		// hide the fund password, 2136 does the reverse, and 2140 has no password rows.
		// showBoundary then adjusts these from the row flags.
		switch(d.m_nPageType) {
			case 2135:
				this.addView(m_CurrencyLayout);
				this.addView(m_BankLayout);
				this.addView(m_ZhiJinZhangHaoLayout);	
				this.addView(m_AmountLayout);
				this.addView(m_PasswordLayout);
				this.addView(m_ZJPasswordLayout);
				m_ZJPasswordLayout.setVisibility(View.GONE);
				break;
			case 2136:
				this.addView(m_CurrencyLayout);
				this.addView(m_BankLayout);
				this.addView(m_ZhiJinZhangHaoLayout);
				// With QuanShangID 1900, the available row is left out on 2136.
				if(Rc.cfg.QuanShangID != 1900){
					this.addView(m_KeQuJinLayout);
				}
				this.addView(m_AmountLayout);
				this.addView(m_PasswordLayout);
				
				//默认初始化为证券转卡操作。所以隐藏掉银行密码输入。
				m_PasswordLayout.setVisibility(View.GONE);
				this.addView(m_ZJPasswordLayout);
				break;
			case 2138:
				this.addView(m_CurrencyLayout);
				this.addView(m_BankLayout);
				this.addView(m_ZhiJinZhangHaoLayout);
				this.addView(m_PasswordLayout);
				this.addView(m_ZJPasswordLayout);
				m_ZJPasswordLayout.setVisibility(View.GONE);
				break;
			case 2140:
				this.addView(m_CurrencyLayout);
				this.addView(m_BankLayout);
				this.addView(m_ZhanRuBankLayout);
				this.addView(m_KeQuJinLayout);
				this.addView(m_AmountLayout);
				break;
		}
		
		setToolBar();
	}
	
	/**
	 * Adds a watcher that keeps the two password boxes digits-only: a change to empty or numeric
	 * text is remembered, and any other change is undone by restoring the last remembered text.
	 * For example, "12" typed to "12a" goes back to "12". The base class's own handling is added
	 * afterwards.
	 */
	public void SetTextChanged(tztEditText edittext)
	{
		edittext.addTextChangedListener(new TextWatcher() 
		{

			public void afterTextChanged(Editable s) {
				
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) 
			{
				String sTmp = edittext.getText().toString();
				if(edittext == m_passwordEditText)
				{
					if(Pub.IsStringEmpty(sTmp) || Pub.IsNumber(sTmp))
					{
						m_tmpBankPassWord = sTmp;
					} else {
						// Calling setText inside onTextChanged fires this watcher again with the
						// restored text, which passes the check.
						m_passwordEditText.setText(m_tmpBankPassWord);
					}
				} else if(edittext == m_ZJPasswordEditText)
				{
					if(Pub.IsStringEmpty(sTmp) || Pub.IsNumber(sTmp))
					{
						m_tmpZjPassWord = sTmp;
					} else {
						m_ZJPasswordEditText.setText(m_tmpZjPassWord);
					}
				}
				
				// Runs after every change, whether it was accepted or undone.
				RefreshLayout();
			}
			
		});
		super.SetTextChanged(edittext);
	}
	
/**
 * Shows or hides the password rows from the digits in the selected currency's flag string. 2135:
 * bank password needs "3", fund password "4". 2136: "1" and "2". 2138: "5" and "6". The array is
 * indexed by the grid row of the selected currency and bank, as the flags were stored per grid row.
 */
public void showBoundary() {
	// 2140 has no case, so its rows keep the visibility that onInit gave them.
	switch (d.m_nPageType) {
	case 2135:		//当页面为卡转证券时
		if(record.showPassword[getSelectedGridRow()].indexOf("3")<0) 
			m_PasswordLayout.setVisibility(View.GONE);
		
		if(record.showPassword[getSelectedGridRow()].indexOf("4")>=0) 
			m_ZJPasswordLayout.setVisibility(View.VISIBLE);
		break;
	case 2136:		//当页面为证券转卡时
		if(record.showPassword[getSelectedGridRow()].indexOf("1")>=0) 
			m_PasswordLayout.setVisibility(View.VISIBLE);
		
		if(record.showPassword[getSelectedGridRow()].indexOf("2")<0)
			m_ZJPasswordLayout.setVisibility(View.GONE);
		break;
	case 2138:		//当页面为银行余额可查询时
		if(record.showPassword[getSelectedGridRow()].indexOf("5")<0)
			m_PasswordLayout.setVisibility(View.GONE);
		
		if(record.showPassword[getSelectedGridRow()].indexOf("6")>=0)
			m_ZJPasswordLayout.setVisibility(View.VISIBLE);				
		break;
	};
}
	
	/**
	 * 
	 * 按钮被点击分开实现
	 */
	public void onbtnClicked(Button ctrlBtn) {
		switch (ctrlBtn.m_nAcrion) {
		case 1104: 	//确定按钮
			this.OnConfirm();
			break;
		case 1105: 	//返回按钮
			this.BackPage();
			break;
		// Any other action goes to the base class handler.
		default:
			super.onbtnClicked(ctrlBtn);
		}
	}

	/**
	 * Validates in order (spinner lists and positions, amount, passwords, amount format) and stops
	 * at the first failure with a dialog. Otherwise it stores the values in the request fields and
	 * sends through createReq.
	 */
	public void OnConfirm() 
	{
	    String nowBankPass = "";
	    String nowAmount = "";
	    String nowZjPass = "";
	    
		//获取当前金额金额的内容
		nowAmount = m_amountEditText.getText().toString();
		//获取当前密码的内容
		if(m_passwordEditText == null){
			nowBankPass = "";
		}else{
			nowBankPass = m_passwordEditText.getText().toString();
		}
		
		if(m_ZJPasswordEditText == null){
			nowZjPass = "";
		}else{
			nowZjPass = m_ZJPasswordEditText.getText().toString();
		}

		//判断页面指针和当前选中位置是否刷新
		if(m_aMoneyID == null || m_aBankID == null || m_nSelectIndex1 >= m_aMoneyID.size() || m_nSelectIndex2 >= m_aBankID.size()){
			startDialog(941, "", "币种和银行不能为空", 2);
			return;
		}
		
		//要提交的金额内容为空
		if((d.m_nPageType != 2138) && Pub.IsStringEmpty(nowAmount)){
			startDialog(941, "", "转帐金额不能为空", 2);
			return;
		}
		
		//验证密码是否为空和银行类型
		if(m_passwordEditText != null && d.m_nPageType != 2140 && Pub.IsStringEmpty(nowBankPass)) {
			if (d.m_nPageType == 2136 && record.showPassword[getSelectedGridRow()].indexOf("1")>=0) {
				startDialog(941, "", "银行密码不能为空", 2);
				return;
			}
			else if (d.m_nPageType == 2135
					&& record.showPassword[getSelectedGridRow()].indexOf("3") >= 0) {
				startDialog(941, "", "银行密码不能为空",
						2);
				return;
			}
			else if (d.m_nPageType == 2138
					&& record.showPassword[getSelectedGridRow()].indexOf("5") >= 0) {
				startDialog(941, "", "银行密码不能为空",
						2);
				return;
			}
		}else if(m_ZJPasswordEditText != null && d.m_nPageType != 2140 && Pub.IsStringEmpty(nowZjPass))
		{
			if (d.m_nPageType == 2136
					&& record.showPassword[getSelectedGridRow()].indexOf("2") >= 0) {
				startDialog(941, "", "资金密码不能为空",
						2);
				return;
			}
			else if (d.m_nPageType == 2135
					&& record.showPassword[getSelectedGridRow()].indexOf("4") >= 0) {
				startDialog(941, "", "资金密码不能为空",
						2);
				return;
			}
			else if (d.m_nPageType == 2138
					&& record.showPassword[getSelectedGridRow()].indexOf("6") >= 0) {
				startDialog(941, "", "资金密码不能为空",
				2);
				return;
		}
		}else {
			// Reached when neither empty-password branch applied; checks the currency and bank
			// selections stored in record.
			if(record.money_name == null)
			{
				startDialog(941, "", "币种不能为空", 2);
				return;
			} else if(record.money_Bank == null)
			{
				startDialog(941, "", "银行不能为空", 2);
				return;
			}
		}
		
		//判断金额内容是否合法
		switch(d.m_nPageType){
		case 2135:
		case 2136:
		case 2140:
			if(!Pub.IsFloatFormat(nowAmount, true)) {
				startDialog(941, "提示信息", "转账金额错误，请重新输入", 3);
				if(m_amountEditText != null){
					m_amountEditText.setText("");
				}
				return;
			}
			break;
		}
		
		//发送请求
		BANKPASSWORD = nowBankPass;
		FetchPassword = nowZjPass;
		MONEYTYPE = m_aMoneyID.get(m_nSelectIndex1);
		BankIndent = m_aBankID.get(m_nSelectIndex2);
		// m_nSelectIndex3 indexes the in-bank spinner. Its rows are filtered by the same currency
		// code as m_aBankID, so both lists have the same length and order.
		m_BankIndentOut = m_aBankID.get(m_nSelectIndex3);

		BANKVOLUME = nowAmount;
		// Marks the screen prepared, so a later multTransfer with an emptied amount asks for
		// available money instead of the grid.
		m_bPrepared = true;
		this.createReq(false);	
	}
	
	/**
	 * Row of d.m_pDwRect for the bank chosen within the selected currency.
	 */
	private int getSelectedGridRow() {
		// Counts the grid rows whose currency code matches the selection. Because &&
		// short-circuits, n advances only on matching rows, and the row where it reaches
		// m_nSelectIndex2 is returned; for example, codes A,B,A,B with currency B and bank 1
		// return row 3. Without a grid or currency list, or with no match, the spinner position
		// itself is used.
		if (d.m_pDwRect == null || m_aMoneyID == null)
			return m_nSelectIndex2;
		String code = m_aMoneyID.get(m_nSelectIndex1);
		for (int i = 0, n = 0; i < d.m_pDwRect.length; i++) {
			if (m_CurrencyCodeIndex < d.m_pDwRect[i].length && code.equals(d.m_pDwRect[i][m_CurrencyCodeIndex]) && n++ == m_nSelectIndex2)
				return i;
		}
		return m_nSelectIndex2;
	}
	
	/**
	 * 初始化控制布局的设置币种列表
	 */
	private void SetCurrencySpinner() {
		// Lists each currency name once, in first-seen order, with the code of its first row at
		// the same position in m_aMoneyID. For example, names X,Y,X give entries X,Y from rows 0
		// and 1. The selection resets to 0.
		m_nSelectIndex1 = 0;
		if(d.m_pDwRect != null){
			ArrayList<String> lsCurrency = new ArrayList<String>();
			m_aMoneyID = new ArrayList<String>();
			
			for(int i = 0; i < d.m_pDwRect.length;i++){
				boolean flag = true;
				for(int j = 0; j < lsCurrency.size();j++){
					if(d.m_pDwRect[i][m_CurrencyIndex].equals(lsCurrency.get(j))){
						flag = false;
						break;
					}
				}
				if(flag){
					lsCurrency.add(d.m_pDwRect[i][m_CurrencyIndex]);
					m_aMoneyID.add(d.m_pDwRect[i][m_CurrencyCodeIndex]);
				}
			}
		
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					Rc.m_pActivity, android.R.layout.simple_spinner_item, lsCurrency);
			adapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			m_CurrencySpinner.setAdapter(adapter);
			m_CurrencySpinner.setSelection(0);
			m_CurrencySpinner
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						public void onItemSelected(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {

							m_CurrencySpinner.getSelectedItem().toString();
							// Changing the currency rebuilds both bank spinners, which reset their
							// positions to 0.
							m_nSelectIndex1 = arg2;
							SetBankSpinner();
							SetZRBankSpinner();
						}

						@Override
						public void onNothingSelected(AdapterView<?> arg0) {
							
						}
					});
		}
	}
	
	/**
	 * 根据当前选择的币种，检索对应的银行。
	 */
	private void SetBankSpinner() {
		// Lists the grid rows whose currency code matches the selected currency, so spinner
		// position n is the n-th such row; getSelectedGridRow reverses this mapping.
		m_nSelectIndex2 = 0;
		if(d.m_pDwRect != null){
			ArrayList<String> lsBank = new ArrayList<String>();
			m_aBankID = new ArrayList<String>();
			m_aZhiJinHao = new ArrayList<String>();
			
			for(int i = 0;i < d.m_pDwRect.length; i++){
				if(m_aMoneyID.get(m_nSelectIndex1).equals(d.m_pDwRect[i][m_CurrencyCodeIndex])){
					lsBank.add(d.m_pDwRect[i][m_BankNameIndex]);
					if(d.m_nPageType == 2140){//若页面是资金调拨时
						m_aBankID.add(d.m_pDwRect[i][m_FundAccountIndex]);   //资金调拨时value为资金账号
					}else{
						m_aBankID.add(d.m_pDwRect[i][m_BankIndex]);
					}
					m_aZhiJinHao.add(d.m_pDwRect[i][m_FundAccountIndex]);
				}
			}
			
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					Rc.m_pActivity, android.R.layout.simple_spinner_item, lsBank);
			adapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			m_BankSpinner.setAdapter(adapter);
			m_BankSpinner.setSelection(0);
			m_BankSpinner
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						public void onItemSelected(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {

							// The spinner position is mapped to its row of the full grid to read the
							// account and available amount.
							m_nSelectIndex2 = arg2;
							if(d.m_pDwRect != null && d.m_pDwRect.length >1){
								m_sZhiJinZhangHaoValue = d.m_pDwRect[getSelectedGridRow()][m_FundAccountIndex];
								if(m_ZhiJinZhangHaoTextView != null){
									m_ZhiJinZhangHaoTextView.setText(m_sZhiJinZhangHaoValue);
								}
								
								m_sKeQuMoney = d.m_pDwRect[getSelectedGridRow()][m_AvailableIndex];
								if(m_KeQuJinValueTextView != null)
									m_KeQuJinValueTextView.setText(m_sKeQuMoney);
								
							}
							
						}

						@Override
						public void onNothingSelected(AdapterView<?> arg0) {
							
						}
					});
		}
	}
	
	private void SetZRBankSpinner() {
		// Uses the same row filter as SetBankSpinner. Both the shown list and m_afromBankID take
		// the bank name column, and the chosen position goes to m_nSelectIndex3.
		m_nSelectIndex3 = 0;
		if(d.m_pDwRect != null){
			ArrayList<String> lsBank = new ArrayList<String>();
			m_afromBankID = new ArrayList<String>();
			for(int i = 0;i < d.m_pDwRect.length; i++){
				if(m_aMoneyID.get(m_nSelectIndex1).equals(d.m_pDwRect[i][m_CurrencyCodeIndex])){
					lsBank.add(d.m_pDwRect[i][m_BankNameIndex]);
					m_afromBankID.add(d.m_pDwRect[i][m_BankNameIndex]);
				}
			}
			
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					Rc.m_pActivity, android.R.layout.simple_spinner_item, lsBank);
			adapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			m_ZRBankSpinner.setAdapter(adapter);
			m_ZRBankSpinner.setSelection(0);
			m_ZRBankSpinner
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						public void onItemSelected(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {

							m_nSelectIndex3 = arg2;
						}

						@Override
						public void onNothingSelected(AdapterView<?> arg0) {
							
						}
					});
		}
	}
	
	/**
	 * 设置标签页标题方法
	 */
	public void setTitle() {
		
		// The title comes from, in order: a title already set, the PARAM_TITLE parameter, then a
		// default per page type. Other page types keep an empty or null title.
		if(d.m_sTitle == null || d.m_sTitle.equals(""))
		{
			d.m_sTitle = Pub.GetParam("PARAM_TITLE",true);
		}
		
		if(d.m_sTitle == null || d.m_sTitle.equals(""))
		{
			switch(d.m_nPageType) {
				case 2135:
					d.m_sTitle = "卡转证券";
				break;
				case 2136:
					d.m_sTitle = "证券转卡";
				break;
				case 2138:
					d.m_sTitle = "银行余额";
				break;
				case 2140:
					d.m_sTitle = "资金调拨";
				break;
			}	
		}
		setSelfTitle();
	}

	/**
	 * 设置标题栏
	 */
	public void setSelfTitle() {
		setTitle(d.m_sTitle, "", "");
	}
	
	public void ClearTradeData()
	{
		 // Empties the stored passwords and amount, then runs the after-data step with a fresh
		 // action-0 request so the inputs are refreshed; any exception there is ignored.
		 BANKPASSWORD = "";
		 FetchPassword = "";
		 BANKVOLUME = "";
		 try{
			 dealAfterGetData(new Req(0,0,null));
		 }catch(Exception e){
			 
		 }
	}
	
	public void SetReqErrorMsg(String Msg, int nModel, Req dpkg)
	{
		// When this screen has sent a request, sendData(false, true, 100) runs before any message
		// is shown.
		if(m_bHaveSending)
		{
			sendData(false, true, 100);
		}
		if(!Pub.IsStringEmpty(Msg))
		{
			// Negative error numbers show a dialog; for the transaction actions 344, 345 and 346
			// the entered passwords and amount are cleared first. Other errors go to
			// showErrorMessage, and an empty message shows nothing.
			if(dpkg.errorNo < 0)
			{
				switch(dpkg.action)
				{
					case 344:
					case 345:
					case 346:
						ClearTradeData();
						break;
				}
				startDialog(938, "", Msg, 3);
			} else {
				showErrorMessage(Msg, nModel);
			}
		}
		
	}
}
