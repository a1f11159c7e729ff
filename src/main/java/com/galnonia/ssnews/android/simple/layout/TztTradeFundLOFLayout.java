/*
 * Runs a fund merge/split trading screen for page type 2621. A click on the fund-list field, or a
 * six-character code typed into the code field, stores the view's tag in m_sReqTypeWithViewTag and
 * calls createReq. createReq picks action 117 for the list of fund codes or action 150 for the
 * fund name, price, accounts and available quantity. setData writes each outgoing packet, and
 * getData parses each reply into shared fields and then calls dealAfterGetData; doDealAfterGetData
 * copies those fields into the views or opens a choice dialog. Button 1104 checks the input in
 * GoToFundTrade and shows a confirmation dialog, and DealDialogAction then sends action 632 or 633
 * according to the spinner; that reply resets the form through ClearTradeData.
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
import com.galnonia.ssnews.android.simple.tool.TztLog;

import java.util.ArrayList;
import java.util.LinkedList;

public class TztTradeFundLOFLayout extends LayoutBase implements TradeInterface{
	private TextView m_TopLabelTextView;   //标题显示TextView
	/**
	 * Account rows from the action 150 reply grid: column 0 is the account, column 1 is sent as
	 * WTAccountType, and column 2 of the first row gives the available quantity.
	 */
	public String[][] m_aAccount;
	private String m_nsMaxCount;
	
	public int m_nStockIndex = -1;	
	public int m_nAccountIndex = -1;	
	public int m_nContractIndex = -1;
	public int m_nCancelIndex = -1;
	public int m_nStockNameIndex = -1;
	public int m_nFundStateIndex = -1;
	public int m_nPriceIndex = -1;
	public int m_nCompanyIndex = -1;
	
	/**
	 * Shown in gl_lof_keyongshuliang after a 150 reply; it always comes from the first account
	 * row, whichever account is selected later.
	 */
	public String m_sKeYongShuLiang = "";
	/**
	 * Read by DealDialogAction when dialog 936 returns: 0 makes the choice a fund code, 1 makes it
	 * an account.
	 */
	public int m_nShowDialogType = 0;   //0 为代码选择界面，1为账号选择界面
	private boolean m_bIsClkGotoBuy= false;

	private String m_sChiCangL = "";  //持仓量
	/**
	 * Parsed as an integer from the "Lead" field of a 150 reply; -2 means absent, and it is reset
	 * to -2 whenever a 150 request is written.
	 */
	private int m_sLeadStr = -2;
	/**
	 * Set to "1" and sent as CommBatchEntrustInfo in every action 150 request.
	 */
	private String m_sContactID = "0";
	private String m_sCurFundCode = ""; //基金代码
	/**
	 * Sent as Volume in the 632/633 request; filled from the reply's Price, then replaced by the
	 * share typed in GoToFundTrade.
	 */
	private String m_sCurPrice = "";  //份额
	private String m_sCurStockName = ""; //基金名称
	private String m_sUsablePrice = "";
	/**
	 * Account numbers from column 0 of m_aAccount, offered in the account dialog; the inherited
	 * m_nSelectIndex1 indexes both this list and m_aAccount, so the two must stay the same length.
	 */
	private LinkedList<String> m_AyAccountList = new LinkedList<String>();
	/**
	 * Tag of the view that started the last query; createReq picks the action by it,
	 * doDealAfterGetData branches on it, and createBackReq repeats it. ClearTradeData sets it to
	 * empty.
	 */
	private String m_sReqTypeWithViewTag = "";
	/**
	 * Position in m_AyCanDoFundCodeList of the chosen fund; setCanDoFundData(int) reads the list
	 * at this index, so it must stay within the list.
	 */
	private int m_nSelCanDoFundCodeIndex = -1;
	/**
	 * Fund codes from the action 117 reply, with status rows left out.
	 */
	private LinkedList<String> m_AyCanDoFundCodeList = new LinkedList<String>();	
	
	/**
	 * Spinner position: 0 sends action 632 and labels the share field "拆分份额", 1 sends 633 and
	 * labels it "合并份额".
	 */
	private int m_nSelCaoZhuoTypeIndex = -1;
	/**
	 * Operation names split on "|" from the configured value tzttrade_gl_lof_caozhuo.
	 */
	private ArrayList<String>m_AyCaoZhuoType = new ArrayList<String>();	
	
	public TztTradeFundLOFLayout(Activity pActivity, View pParent, int nPageType,
			CRect pBodyRect) {
		super(pActivity, pParent, pBodyRect, nPageType, true);
		this.setGravity(Gravity.LEFT);
		// Both setTitle and onInit switch on d.m_nPageType, so it has to be set before either of
		// them runs.
		d.m_nPageType = nPageType;
		this.setTitle();
		this.onInit();
	}
	
	/**
	 * Tap on the fund-list field: type 1 sends the action 117 query for that tag.
	 */
	private View.OnClickListener pViewClkLis = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v != null){
				DoThingWithViewTag(v, 1, "");
			}

		}
	};
	
	
	/**
	 * Tap on the account field: type 3 opens the account choice dialog.
	 */
	private View.OnClickListener pViewZhangHao = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v != null){
				DoThingWithViewTag(v, 3, "");
			}

		}
	};
	
	private AdapterView.OnItemSelectedListener pSpinnerItemSelLis = new AdapterView.OnItemSelectedListener(){
   		@Override
		public void onItemSelected(AdapterView<?> adapterView, View view,
				int position, long arg3) {
			if(adapterView != null){
				// A position outside the operation list keeps the earlier choice, but the share
				// label is still refreshed.
				if(position >=0&&m_AyCaoZhuoType != null && position < m_AyCaoZhuoType.size()){
					m_nSelCaoZhuoTypeIndex = position;
				}
				// Type 1 on the spinner's tag relabels gl_lof_jinename; for example, position 1
				// gives "合并份额".
				DoThingWithViewTag(adapterView, 1, "");
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
			
		}
    	
    };

	@Override
	public void createReq(boolean IsBg) {
		// The flag is set even when the tag matches neither query and nothing is sent.
		m_bHaveSending = true;
		Req j = null;
		if(m_sReqTypeWithViewTag.equals("gl_lof_jjcode")){ //获取基金名称、股东账号及可用数量
			j = new Req(150, 1, this);
		}else if(m_sReqTypeWithViewTag.equals("gl_lof_kerengou")){  //获取可操作的基金代码列表
			j = new Req(117, 1, this);
		}
		if (j != null) {
			j.IsBg = IsBg;
			j.sendData();
		}
	}

	@Override
	public synchronized void getData(Req j) throws Exception {
		// Each reply is parsed into fields first; the views are then updated from those fields.
		switch (j.action) {			
			case 117:
			{
				getQueryStock(j);
			}
			break;
			case 150:
			{
				getQueryBuyNum(j);
			}
			break;
			case 632:
			case 633:
			{
				getHeBin_ChaiFen(j);
			}
			break;
			default:
				break;
		}
		dealAfterGetData(j);
		// An initData failure is printed and swallowed, so repaint still runs.
		try {
			initData();
		} catch (Exception e) {
			System.out.println("initData Error");
			e.printStackTrace();
		}
		repaint();
	}

	@Override
	public byte[] setData(Req j) throws Exception {
		byte[] bs;
		// An action not listed here gives a null packet.
		switch (j.action) {
		case 117:
		{
			bs = setQuery(j);
			break;
		}
		case 150:
		{
			bs = setQueryBuyNum(j);
			break;
		}
		case 632:
		case 633:
		{
			bs = setHeBin_ChaiFen(j);
			break;
		}
		default:
			bs = null;
			break;
		}
		return bs;
	}
	
	private boolean getQueryStock(Req j) throws Exception
	{
		// Column of each grid row that holds the fund code; the other reads here keep no result.
		int nValue = j.GetInt2013("StockIndex");
		j.GetInt2013("AccountIndex");
		j.GetIndex2013("ykindex", -1);
		j.GetInt2013("maxcount");

		String sTransdata = j.GetString2013(true, "Grid");

		if (sTransdata != null) 
		{
			
			// Rows are counted by line-feed characters before they are split.
			int count = Req.CharCount(sTransdata, (char) 10);
			String[][] pDealData = j.parseDealInfo(sTransdata, count);
			int i = 0;
			// The old list is cleared only when rows were parsed, so an empty or unparsable reply
			// keeps the previous codes.
			if(pDealData!=null&&pDealData.length>0){
				m_AyCanDoFundCodeList.clear();
				// The selection is reset to the first code.
				m_nSelCanDoFundCodeIndex = i;
				for(int i3=0;i3<pDealData.length;i3++){
					String[] pTempData = pDealData[i3];
					// Rows too short for the code column are skipped.
					if(pTempData != null && pTempData.length > 0 && nValue >= 0 && nValue < pTempData.length){
						String sJJDMStr = pTempData[nValue];
						if (Pub.IsStringEmpty(sJJDMStr)) {
							sJJDMStr = "";
						}
						// Rows whose code cell holds one of these status texts are skipped; for
						// example, rows "A" and "处理成功" leave only "A" in the list.
						if(sJJDMStr.indexOf("处理成功") >=0 ||sJJDMStr.indexOf("查无记录")>=0 ){
							continue;
						}else{
							m_AyCanDoFundCodeList.add(sJJDMStr);
						}
					}
				}
				if(m_AyCanDoFundCodeList != null && m_AyCanDoFundCodeList.size()>0){
					return true;
				}else{
					// Every row was skipped, so dialog 941 reports that there is nothing to show.
					String strMsg = "查无产品!";
					this.startDialog(941, "提示信息", strMsg, 3);
					return true;
				}
			}
			
		}
		return true;
	}

	protected boolean getHeBin_ChaiFen(Req j) throws Exception
	{
		// Reply to 632/633: the form is cleared first, then the server text in j.errorMsg is shown
		// in dialog 937.
		ClearTradeData();
		this.startDialog(937, "", j.errorMsg, 1);
		return true;
	}
	
	protected boolean getQueryBuyNum(Req j) throws Exception
	{
		// Each text field overwrites its member only when the reply carries it, so missing fields
		// keep earlier values.
		String tempString = j.GetString2013(false, "BankLsh");
		if(tempString != null)
			m_nsMaxCount = tempString;
		
		tempString = j.GetString2013(true, "Title");
		if(tempString != null)
			m_sCurStockName = tempString;
		
		tempString = j.GetString2013(false, "StockCode");
		if(tempString != null)
			m_sCurFundCode = tempString;
		
		tempString = j.GetString2013(false, "Price");
		if(tempString != null)
			m_sCurPrice = tempString;
		
		j.GetString2013(false, "buysell");
		
		// The account grid is parsed only when MaxCount is positive.
		int num = j.GetInt2013("MaxCount");
		if(num>0){
			tempString = j.GetString2013(true, "Grid");
			if(tempString != null){
				// Account rows are counted by carriage-return characters, unlike the line-feed
				// count used for the 117 grid.
				num = Req.CharCount(tempString, (char) 13);
				m_aAccount = j.parseDealInfo(tempString, num);
				m_AyAccountList.clear();
				// The first account becomes the selected one, which matches the account shown by
				// doDealAfterGetData.
				m_nSelectIndex1 = 0;
				for(int i=0;i<m_aAccount.length;i++){
					m_AyAccountList.add(m_aAccount[i][0]);
				}
				m_sKeYongShuLiang = m_aAccount[0][2];

				if(j.action == 150 ){
					m_bIsClkGotoBuy = true;
					String strLead = j.GetString2013(false, "Lead");
					if(Pub.IsStringEmpty(strLead)){
						// A missing Lead value becomes "-2" so that parseInt gets a number.
						strLead = "-2";
					}
					m_sLeadStr = Integer.parseInt(strLead);
					m_sChiCangL = j.GetString2013(true, "ChiCangL");
					if(Pub.IsStringEmpty(m_sChiCangL)){
						m_sChiCangL = "";
					}
				}else{
					m_sLeadStr = -2;
					m_sChiCangL = "";
					return true;
				}
				
			}
		}
		return true;
	}
	
	protected byte[] setQueryBuyNum(Req j) throws Exception
	{
		// Packet for action 150: the first 100 rows from position 1 for the current fund code,
		// with checking turned on.
		TStream TStream = com.galnonia.ssnews.android.simple.tool.TStream.GetPacketStream();
		try {
			j.addFunction(TStream);
			TStream.WriteFieldUTF(TStream, "StartPos", "1");
			TStream.WriteFieldUTF(TStream, "MaxCount", "100");
			TStream.WriteFieldUTF(TStream, "StockCode", m_sCurFundCode);
			TStream.WriteFieldUTF(TStream, "NeedCheck", "1");
			// The Lead and holding fields are cleared before the reply arrives, so stale values
			// are not carried over.
			if(j.action == 150 ){
				m_sContactID = "1";
				m_sLeadStr = -2;
				m_sChiCangL = "";
				m_bIsClkGotoBuy =false;
				TStream.WriteFieldUTF(TStream, "CommBatchEntrustInfo", m_sContactID);
			}
		} catch (Exception e) {
			// On a write error the packet is still returned with the fields written so far.
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return TStream.toByteArray();
	}
	
	public byte[] setQuery(Req j) throws Exception {
		// Packet for action 117: up to 1000 rows from position 1; no fund code is sent.
		TStream TStream = com.galnonia.ssnews.android.simple.tool.TStream
				.GetPacketStream();
		try {
			j.addFunction(TStream);
			TStream.WriteFieldUTF(TStream, "StartPos", "1");
			TStream.WriteFieldUTF(TStream, "MaxCount", "1000");		
		} catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return TStream.toByteArray();
	}
	
	protected byte[] setHeBin_ChaiFen(Req j) throws Exception {
		// Needs m_aAccount from an earlier 150 reply and m_nSelectIndex1 within it; otherwise the
		// lookup throws, is logged, and a partial packet is returned.
		TStream TStream = com.galnonia.ssnews.android.simple.tool.TStream
				.GetPacketStream();
		try {
			j.addFunction(TStream);
			TStream.WriteFieldUTF(TStream, "Account", Rc.curAccount.account);
			TStream.WriteFieldUTF(TStream, "WTAccountType", m_aAccount[m_nSelectIndex1][1]);
			TStream.WriteFieldUTF(TStream, "WTAccount", m_aAccount[m_nSelectIndex1][0]);
			TStream.WriteFieldUTF(TStream, "StockCode", m_sCurFundCode);
			// The share count travels in the Volume field.
			TStream.WriteFieldUTF(TStream, "Volume", m_sCurPrice);
		} catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return TStream.toByteArray();
	}


	@Override
	public void doDealAfterGetData(int nAction) {
		// After a 150 reply on the merge/split page, the name, first account and available
		// quantity are written into their views.
		if( nAction == 150 ){
			switch(d.m_nPageType){
			case 2621://基金合并/拆分
			{
				DoThingWithViewTag(this.findViewWithTag("gl_lof_jjname"), 2, m_sCurStockName);
				// The first account is shown. An empty account list shows an empty account field.
				DoThingWithViewTag(this.findViewWithTag("gl_lof_zhanghao"), 2, m_AyAccountList.isEmpty() ? "" : m_AyAccountList.get(0));
				DoThingWithViewTag(this.findViewWithTag("gl_lof_keyongshuliang"), 2, m_sKeYongShuLiang);
				break;
			}
			default:
				break;
			}
		}else{
			// An empty tag, as left by ClearTradeData, blanks the name, account, code and share
			// fields.
			if (m_sReqTypeWithViewTag.equals("")) {
				DoThingWithViewTag(this.findViewWithTag("gl_lof_jjname"), 2, "");
				DoThingWithViewTag(this.findViewWithTag("gl_lof_zhanghao"), 2, "");
				DoThingWithViewTag(this.findViewWithTag("gl_lof_jjcode"), 2, "");
				DoThingWithViewTag(this.findViewWithTag("gl_lof_jine"), 2, "");
			} else if(m_sReqTypeWithViewTag.equals("gl_lof_kerengou")){//获取的是可操作基金列表，显示出来让其选择
				// After a 117 reply, the fund codes are offered in dialog 936 with type 0.
				showDialogWithCanDoFund("货币基金",0);
			}else if(m_sReqTypeWithViewTag.equals("")){
				
			}else if(m_sReqTypeWithViewTag.equals("")){
				
			}else if(m_sReqTypeWithViewTag.equals("")){
				
			}else if(m_sReqTypeWithViewTag.equals("")){
				
			}
		}
	}

	@Override
	public void DealDialogAction(int nAction, int nKeyCode) {
		// Dialog 936 passes the chosen row in nKeyCode; dialog 941 only informs.
		switch (nAction) {
		case 941:
			break;			
		case 936:
		{
			if(m_nShowDialogType == 0)
			{
				m_nSelCanDoFundCodeIndex = nKeyCode;
				// A fund choice also replaces the current fund code and the code field.
				setCanDoFundData(1);
			}else if(m_nShowDialogType == 1)
			{
				m_nSelectIndex1 = nKeyCode;
				// An account choice only changes the account field.
				setCanDoFundData(0, m_AyAccountList);				
			}
			break;
		}		
		default:
			// Key code 23 on the confirmation dialog, whose action is the page type set by
			// GoToFundTrade, sends the trade.
			if (nKeyCode == 23)
			{			
				switch (nAction) {	
				
				case 2621://基金合并/拆分
				{
					this.createReqFundTrade();
					break;
				}			
	
				default:
					
					break;
				}	
		}			
			break;
		}
	}

	
	public void createReqFundTrade()
	{
		m_bHaveSending = true;
		Req j = null;
		int ReqAction = 0;
		switch (d.m_nPageType) {
		case 2621:  //基金合并/拆分
		{				
			// Spinner position 0 sends action 632 and position 1 sends action 633.
			if( m_nSelCaoZhuoTypeIndex == 0 ){
				ReqAction = 632;
			}else if(m_nSelCaoZhuoTypeIndex == 1 ){
				ReqAction = 633;
			}
			j = new Req(ReqAction, 1, this);
			break;
		}		
		
		default:
			j = null;
			break;
		}
		

		if (j != null) {
			// The trade is always sent as a foreground request.
			j.IsBg = false;
			j.sendData();
		}
	}
	@Override
	public void SetReqErrorMsg(String msg, int nModel, Req j) {
		if (m_bHaveSending)
			this.sendData(false, true, 100);
		if (!Pub.IsStringEmpty(msg)) {
			// Negative error numbers clear the merge/split form and show dialog 938; other errors
			// go to showErrorMessage.
			if (j.errorNo < 0)
			{
				
				switch (d.m_nPageType) {				
				case 2621:
				{
					ClearTradeData();
					break;
				}
				default:
					
					break;
				}
				this.startDialog(938, "", msg, 3);
			}
			else
				showErrorMessage(msg, nModel);
		}
	}
	
	public void setCanDoFundData(int nAllChange){
		View canDoView = null;
		View codeView = null;
		switch(d.m_nPageType){
		case 2621://基金合并/拆分
		{
			// The chosen fund is shown in the fund-list field; with nAllChange set to 1 it also
			// becomes the current code and fills the code field.
			canDoView = this.findViewWithTag("gl_lof_kerengou");
			codeView = this.findViewWithTag("gl_lof_jjcode");
			break;
		}
		default:
			break;
		}
		if(canDoView != null){
			if( canDoView instanceof TextView ){
				if(m_AyCanDoFundCodeList != null && m_AyCanDoFundCodeList.size()>0){
					String strData = m_AyCanDoFundCodeList.get(m_nSelCanDoFundCodeIndex);
					if(strData == null)
						strData = "";
					DoThingWithViewTag(canDoView, 2, strData);
					if(nAllChange==1){
						m_sCurFundCode = strData;
						DoThingWithViewTag(codeView, 2, strData);
					}
						
				}else{
					DoThingWithViewTag(canDoView,2, "");
				}
			}
		}
	}
	
	public void setCanDoFundData(int nAllChange,LinkedList<String> listString){
		View canDoView = null;
		View codeView = null;
		switch(d.m_nPageType){
		case 2621://基金合并/拆分
		{
			// Same as the one-argument version, but it shows the entry of listString at
			// m_nSelectIndex1 in the account field.
			canDoView = this.findViewWithTag("gl_lof_zhanghao");
			codeView = this.findViewWithTag("gl_lof_jjcode");
			break;
		}
		default:
			break;
		}
		if(canDoView != null){
			if( canDoView instanceof TextView ){
				if(listString != null && listString.size()>0){
					String strData = listString.get(m_nSelectIndex1);
					if(strData == null)
						strData = "";
					DoThingWithViewTag(canDoView, 2, strData);
					if(nAllChange==1){
						m_sCurFundCode = strData;
						DoThingWithViewTag(codeView, 2, strData);
					}
						
				}else{
					DoThingWithViewTag(canDoView,2, "");
				}
			}
		}
	}
	
	private void showDialogWithCanDoFund(String promt ,int dialogType){
		// The dialog type is stored even when the list is empty and no dialog opens.
		m_nShowDialogType = dialogType;
		if (promt == null)
			promt = "";
		
		if(m_AyCanDoFundCodeList != null && m_AyCanDoFundCodeList.size()>0){
			String[] pArray = new String[m_AyCanDoFundCodeList.size()];
			for(int i=0;i<m_AyCanDoFundCodeList.size();i++){
				pArray[i] = m_AyCanDoFundCodeList.get(i);
			}
			 // Each list dialog uses action 936, so DealDialogAction tells fund and account
			 // choices apart by m_nShowDialogType.
			 new MyDialog(Rc.m_pActivity, this, 936, "选择"+promt, pArray);
			 this.resetDialog();
		}

	}
	
	/**
	 * Same as the fund version, but it lists the given strings; the account field calls it with
	 * type 1.
	 */
	private void showDialogWithCanDoFund(String promt ,LinkedList<String> listString,int dialogType){
		m_nShowDialogType = dialogType;
		if (promt == null)
			promt = "";
		
		if(listString != null && listString.size()>0){
			String[] pArray = new String[listString.size()];
			for(int i=0;i<listString.size();i++){
				pArray[i] = listString.get(i);
			}
			 new MyDialog(Rc.m_pActivity, this, 936, "选择"+promt, pArray);
			 this.resetDialog();
		}

	}
	
	@Override
	public void createBackReq(boolean IsBg) {
		super.createBackReq(IsBg);
		// After the base handling, the last query is repeated using m_sReqTypeWithViewTag.
		createReq(IsBg);
	}

	@Override
	public void onbtnClicked(Button hs) {
		switch(hs.m_nAcrion){
		// Button 1104 starts the order check; any other button goes to the base class.
		case 1104:
		{
			GoToFundTrade();
			break;
		}
		default:
			super.onbtnClicked(hs);
			break;
		}
	}
	
	public void GoToFundTrade(){
		// A fund code is required; on the merge/split page the code must also pass IsNumLetter and
		// the share must pass IsFloatFormat.
		if(Pub.IsStringEmpty(m_sCurFundCode)){
			this.startDialog(941, "提示信息", "请输入LOF基金代码!", 3);
			return;
		}else{
			String strJJPirce = "" ;
			String strJJCode= "";
			String strJJName= "";
			String msg = "";
			
			String strJJJinELable = "";		
			switch(d.m_nPageType){
				case 2621://基金合并/拆分
				{
					strJJCode =	 TztDealSysView.getText(this, "gl_lof_jjcode");
					strJJPirce = TztDealSysView.getText(this, "gl_lof_jine");
					strJJName = 	TztDealSysView.getText(this, "gl_lof_jjname");					
					// The label is switched just before each check, so the failure prompt names
					// the field that failed.
					strJJJinELable = "基金代码";						
					if (!Pub.IsNumLetter(strJJCode)) {
						this.startDialog(941, "提示信息", "请输入" + strJJJinELable, 3);
						return;
					}	
					strJJJinELable = "份额";		
					if (!Pub.IsFloatFormat(strJJPirce, true)) {
						this.startDialog(941, "提示信息", "请输入" + strJJJinELable, 3);
						return;
					}	
					break;
				}
				default:				
					break;
			}			
			
			// The message has three lines and a question; for example, code A, name B and share
			// 100 give "LOF基金代码:A", "LOF基金名称:B", "份额:100".
			msg = "LOF基金代码:" + strJJCode + "\r\n" +
			"LOF基金名称:" + strJJName + "\r\n" +
			strJJJinELable + ":" + strJJPirce + "\r\n" +
			"是否同意发出该笔委托?"; 
			
			// The typed share is kept so setHeBin_ChaiFen sends it as Volume.
			if(!Pub.IsStringEmpty(strJJPirce)){
				m_sCurPrice = strJJPirce;
			}
			// The page type is used as the dialog action, which DealDialogAction matches on
			// confirm.
			this.startDialog(d.m_nPageType, "", msg, 0);
		}
		
	}

	@Override
	public void onInit() {
		// The views are rebuilt from scratch; the title view is added only on non-phone
		// configurations.
		this.removeAllViews();
		// 如果是pad，标题栏交给系统处理
		if(!Rc.cfg.IsPhone){
			m_TopLabelTextView = newTopTextView(d.m_sTitle);
		}
		// 标题栏不为空时添加
		if(m_TopLabelTextView != null) {
			this.addView(m_TopLabelTextView);
		}
		TztDealSysView.OnInitView(this,  
				"",  d.m_nPageType, record);
		
		// Listeners and initial values are set after OnInitView, because the tagged views must
		// exist before they are looked up.
		setDoSomeThingWithPageType();
		setToolBar();
	}

	

	@Override
	public void SetReqStockCode() {
		EditText tmp = null;
		switch(d.m_nPageType){
		case 2621:
		{
			// The code field is expected to be an EditText on this page.
			tmp = (EditText)this.findViewWithTag("gl_lof_jjcode");
			break;
		}
		default:
			break;
		}
		if(tmp != null)
		{
			tmp.setText(Pub.GetParam("PARAM_STOCKCODE", true));
		}		
	}
	
	private void setDoSomeThingWithPageType(){
		switch(d.m_nPageType){
		case 2621://基金合并/拆分
		{
			Pub.split(TztDealSysView.getMapValue("tzttrade_gl_lof_caozhuo"), "|", m_AyCaoZhuoType);
			View vTuiChuType = this.findViewWithTag("gl_lof_caozhuotype");
			if(vTuiChuType instanceof Spinner){										
				ArrayAdapter<String> vTuiChuTypeAdapter = new ArrayAdapter<String>(Rc.m_pActivity, 
						android.R.layout.simple_spinner_item,m_AyCaoZhuoType);													
				vTuiChuTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);				
				// The first operation is selected by default, matching ClearTradeData.
				m_nSelCaoZhuoTypeIndex = 0;
				((Spinner)vTuiChuType).setSelection(m_nSelCaoZhuoTypeIndex);
				((Spinner)vTuiChuType).setOnItemSelectedListener(pSpinnerItemSelLis);
				((Spinner)vTuiChuType).setAdapter(vTuiChuTypeAdapter);
			}			
			View vKeRenGouFund = this.findViewWithTag("gl_lof_kerengou");  //可操作基金
			if(vKeRenGouFund instanceof TextView){
				vKeRenGouFund.setOnClickListener(pViewClkLis);
			}
			
			View vTuiChuFund = this.findViewWithTag("gl_lof_zhanghao");  
			if(vTuiChuFund instanceof TextView){
				vTuiChuFund.setOnClickListener(pViewZhangHao);
			}
			
			
			View vFundCodeView = this.findViewWithTag("gl_lof_jjcode");  //基金代码
			if(vFundCodeView instanceof EditText)	{
				// The length limit of 6 matches the watcher's check, which starts the query once
				// six characters are present.
				this.SetTextChange((EditText)vFundCodeView);
				((EditText)vFundCodeView).setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
				this.SetDefalutKeyMode(true, vFundCodeView);
				// Type 2 with an empty value clears each field on start.
				DoThingWithViewTag((EditText)vFundCodeView, 2, "");
			}
			
			View vFundTuiChuJinEView = this.findViewWithTag("gl_lof_jine");  //份额
			if(vFundTuiChuJinEView instanceof EditText){
				this.SetDefalutKeyMode(true,vFundTuiChuJinEView);
				DoThingWithViewTag((EditText)vFundTuiChuJinEView, 2, "");      //初始化清空
				
			}
			
			View vFundNameView = this.findViewWithTag("gl_lof_jjname");  //基金名称
			if(vFundNameView instanceof TextView){				
				DoThingWithViewTag((TextView)vFundNameView, 2, "");      //初始化清空
			}
			
			View vFundZhuangTaiView = this.findViewWithTag("gl_lof_zhuangtai");  //状态
			if(vFundZhuangTaiView instanceof TextView){				
				DoThingWithViewTag((TextView)vFundZhuangTaiView, 2, "");      //初始化清空
			}			
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void setTitle() {
		// Only the merge/split page sets its own title; other page types keep the current
		// d.m_sTitle.
		switch(d.m_nPageType){
		case 2621: //LOF基金合并/拆分
		{
			d.m_sTitle = "基金合并/拆分";
			break;
		}
		default:
			
			break;
		}
		setSelfTitle();
	}
	public void setSelfTitle(){
		this.setTitle(d.m_sTitle, "", "");
	}
	
	private void SetTextChange(final EditText editText){
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Every edit updates the current fund code at once, even before six characters are
				// typed.
				m_sCurFundCode = editText.getText().toString();
				if(m_sCurFundCode.length() >= 6){
					// When the page needs filtering, a code that is not a fund code shows dialog
					// 941 and stops there.
					if (Pub.IsNeedFilterQuest(d.m_nPageType)) {

						String zjCodeStr = editText.getText().toString();
						if (!Pub.IsFundCode(zjCodeStr, false)) {
							// 非基金代码
							startDialog(
									941,
									"提示信息",
									"请输入正确的紫金理财代码!",
									1);
							// This early return also skips RefreshLayout.
							return;
						}
					}
					if(m_AyCanDoFundCodeList != null && m_AyCanDoFundCodeList.size()>0){
						// A typed code found in the fund list becomes the selection, and the list
						// field shows it without rewriting the code field.
						int nPos = m_AyCanDoFundCodeList.indexOf(m_sCurFundCode);
						if(nPos >= 0){
							m_nSelCanDoFundCodeIndex = nPos;
							setCanDoFundData(0);
						}							
					}
					
					record.CloseSysKeyBoard();
					// Type 1 on the code field sends the action 150 query for the typed code.
					DoThingWithViewTag(editText, 1, "");
				}
				RefreshLayout();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});		
	}
	
	private void DoThingWithViewTag(View view,int nDoType,String setValue){
		// nDoType 1 sends a query (only for the code and fund-list tags), 2 writes setValue into
		// the view, and 3 opens the account dialog; a null view, an empty tag or an unknown tag
		// does nothing.
		String tempString = "";
		if(view != null ){
			String viewTag = (String)view.getTag();
			if(Pub.IsStringEmpty(viewTag))
				return;
			if(viewTag.equals("gl_lof_jjcode")){
				if(nDoType == 1){
					m_sReqTypeWithViewTag = viewTag;
					this.createReq(false);
				}else if(nDoType == 2){
					TztDealSysView.setText(this, viewTag, setValue);
				}
			}else if(viewTag.equals("gl_lof_kerengou")){
				if(nDoType == 1){
					m_sReqTypeWithViewTag = viewTag;
					this.createReq(false);
				}else if(nDoType == 2){
					TztDealSysView.setText(this, viewTag, setValue);
				}
			}else if(viewTag.equals("gl_lof_zhanghao")){
				if(nDoType == 3){
					showDialogWithCanDoFund("股东账号",m_AyAccountList,1);
				}else if(nDoType == 2){
					TztDealSysView.setText(this, viewTag, setValue);
				}
			}else if(viewTag.equals("gl_lof_jine")){
				if(nDoType == 2){
					TztDealSysView.setText(this, viewTag, setValue);
				}
			}else if(viewTag.equals("gl_lof_jjname")){
				if(nDoType == 2){
					TztDealSysView.setText(this, viewTag, setValue);
				}
			}else if(viewTag.equals("gl_lof_zhuangtai")){
				if(nDoType == 2){
					TztDealSysView.setText(this, viewTag, setValue);
				}
			}
			else if(viewTag.equals("gl_lof_jinename")){
				if(nDoType == 2){
					TztDealSysView.setText(this, viewTag, setValue);
				}
			}else if(viewTag.equals("gl_lof_caozhuotype")){
				// This branch ignores nDoType and relabels the share-name view from the spinner
				// position; a position other than 0 or 1 gives an empty label.
				switch(m_nSelCaoZhuoTypeIndex){
				case 0:
				{
					tempString = "拆分份额";
					break;
				}
				case 1:
				{
					tempString = "合并份额";
					break;
				}
				default:
					break;
				}
				View vFundJineNameView = this.findViewWithTag("gl_lof_jinename");  //份额
				if(vFundJineNameView instanceof TextView){
					DoThingWithViewTag((TextView)vFundJineNameView, 2, tempString);
				}
			}else if(viewTag.equals("gl_lof_keyongshuliang")){
				if(nDoType == 2){
					TztDealSysView.setText(this, viewTag, setValue);
				}
			}
		}
		
	}
	
	public void ClearTradeData(){		
		// The spinner index goes back to 0 here, but the spinner widget keeps its shown item.
		m_sReqTypeWithViewTag = "";
		m_nSelCaoZhuoTypeIndex = 0;
		m_sCurFundCode = "";
		m_sCurPrice = "";
		m_aAccount = null;
		// A new empty account list is made, so the account dialog shows nothing until the next 150
		// reply.
		m_AyAccountList = new LinkedList<String>();
		try {
			// A request with action 0, together with the tag now empty, takes the branch of
			// doDealAfterGetData that blanks the fields; any exception is ignored.
			dealAfterGetData(new Req(0, 0, null));
		} catch (Exception e) { }
	}
	
	@Override
	public void SetReqDwRect(String[][] DwRect,int select,int index){
		
	}	
}
