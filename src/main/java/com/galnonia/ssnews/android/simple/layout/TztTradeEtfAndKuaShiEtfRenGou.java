/*
 * Drives one ETF subscription or subscription-withdrawal trading page, with the page type fixed at
 * construction choosing among cash, stock and share variants. Typing a fund code of six or more
 * characters, or tapping a chooser field, records the triggering view tag and sends a query. The
 * reply is parsed into the account list or the component/withdrawable list, and the stored tag
 * then decides which fields to fill or which choice dialog to show. The confirm button copies the
 * fields into member state and asks for confirmation in a dialog keyed by page type. A centre-key
 * confirmation sends the commit, whose packet is built from that state.
 */
package com.galnonia.ssnews.android.simple.layout;

import android.app.Activity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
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
import com.galnonia.ssnews.android.simple.base.MyDialog;
import com.galnonia.ssnews.android.simple.tool.TStream;
import com.galnonia.ssnews.android.simple.tool.TztLog;

import java.util.LinkedList;

/**
 * ClassName:TztTradeEtfAndKuaShiEtfRenGou
 * 
 * ETF现金、股票认购及认购撤单
 * 
 */
public class TztTradeEtfAndKuaShiEtfRenGou extends LayoutBase {
    private TextView	m_TopLabelTextView			= null;

    /**
     * Holds the fund code currently on screen. The text watcher sets it once six or more
     * characters are typed, and OnConfirm sets it again. The query packet sends it, and replies
     * carrying any other code are dropped as stale.
     */
    private String		m_sCurFundCode				= "";				// 基金代码
    private String		m_sCurFundName				= "";				// 基金名称
    /**
     * Filled from the "BankLsh" reply field first and then replaced by "BankVolume"; it becomes ""
     * when "BankVolume" is absent.
     */
    private String		m_sCurCanUseMoney			= "";				// 可用资金

    /**
     * Set only by OnConfirm from the page's count field. The commit packet sends it as VOLUME on
     * every page except 4259, which reads its count field directly.
     */
    private String		m_sCurVolmue				= "";				// 委托数量
    /**
     * Component stock code, copied from the chooser field by OnConfirm and sent as CompCode on the
     * stock and withdrawal pages.
     */
    private String		m_sCurStockCode				= "";

    /**
     * Rows are the raw grid rows of the action-150 reply. Column 0 is shown in the account spinner
     * and sent as WTACCOUNT, column 1 is sent as WTACCOUNTTYPE, and column 2 is shown as the
     * maximum subscribable amount.
     */
    private LinkedList<String[]> m_AyAccountListData	= new LinkedList<String[]>();	// 股东帐户列表
    /**
     * -1 until a reply fills the account list, after which it is reset to 0. Afterwards it follows
     * the spinner position, and every reader range-checks it before indexing.
     */
    private int			m_nSelAccountList			= -1;				// 选中的股东帐户

    /**
     * Remembers which view tag started the pending query. createReq uses it to choose the action,
     * and doDealAfterGetData uses it to decide how the reply updates the page. goToConfirm clears
     * it before a commit so that the commit reply matches no branch.
     */
    private String		m_sReqTypeWithViewTag		= "";
    /**
     * Shared by two row layouts. Action 117 fills four columns (code, name, available amount,
     * account). Actions 671 to 673 fill eight columns, as listed in GetEtf_KeCheQueryInfo. The
     * chooser fields reuse whatever is cached here instead of querying again.
     */
    private LinkedList<String[]> m_AyStockCodeDataList	= new LinkedList<String[]>();	// 成份股或可撤信息
    /**
     * Index of the chosen row in m_AyStockCodeDataList. Each parse resets it to 0, and choice
     * dialog 936 sets it from the tapped row.
     */
    private int			m_nSelStockCodeDataList		= -1;
    
    
    public TztTradeEtfAndKuaShiEtfRenGou(Activity context, View baseParent,
    		int nPageType, CRect pBodyRect) {
    	super(context, baseParent, pBodyRect, nPageType, true);
    	setGravity(Gravity.LEFT);
    	// The page type must be stored before setTitle and onInit, because both switch on it to
    	// pick the title and which tagged views to wire.
    	d.m_nPageType = nPageType;
    	setTitle();
    	onInit();
    }
    
    
    @Override
	public void createReq(boolean IsBg) {
		// The flag is raised before the tag is checked, so it is set even when the tag matches no
		// branch and nothing is sent.
		m_bHaveSending = true;
		Req j = null;
		
		// Tags for fund-code fields map to action 150, tags for component-stock choosers map to
		// 117, and each withdrawal chooser maps to its own action: 672 for cash, 673 for stock and
		// 671 for the Shenzhen page.
		if(m_sReqTypeWithViewTag.equals("moneryrg_jjcode")) {
			j = new Req(150, 1, this);
		} else if(m_sReqTypeWithViewTag.equals("stockrg_jjcode")) { //股票认购
			j = new Req(150, 1, this);
		} else if(m_sReqTypeWithViewTag.equals("stockrg_stockcode")) {
			j = new Req(117, 1, this);
		} else if(m_sReqTypeWithViewTag.equals("moneryrg_withdraw_jjcode")) {
			j = new Req(672, 1, this);
		} else if(m_sReqTypeWithViewTag.equals("moneryrg_kuashi_jjcode")) {
			j = new Req(150, 1, this);
		} else if(m_sReqTypeWithViewTag.equals("stockrg_hushi_jjcode")) { //沪市股票认购
			j = new Req(150, 1, this);
		} else if(m_sReqTypeWithViewTag.equals("stockrg_hushi_stockcode")) {
			j = new Req(117, 1, this);
		} else if(m_sReqTypeWithViewTag.equals("gufenrg_shenshi_jjcode")) {
			j = new Req(150, 1, this);
		} else if(m_sReqTypeWithViewTag.equals("stockrg_withdraw_jjcode")) {
			j = new Req(673, 1, this);
		} else if(m_sReqTypeWithViewTag.equals("gufenrg_shenshi_jjcode")) {
			j = new Req(150, 1, this);
		} else if(m_sReqTypeWithViewTag.equals("gufenrg_shenshi_stockcode")) {
			j = new Req(117, 1, this);
		} else if(m_sReqTypeWithViewTag.equals("stockrg_withdraw_shenshi_jjcode"))     {
			j = new Req(671, 1, this);
		}
		
		// An empty or unknown tag leaves the request null, so nothing is sent. This is the state
		// goToConfirm leaves behind.
		if(j != null) {
			j.IsBg = IsBg;
			j.sendData();
		}
	}


	@Override
	public synchronized void getData(Req j) throws Exception {
		// Dispatches the reply by action: 150 fills the account list and fund details, 117 and 671
		// to 673 fill m_AyStockCodeDataList, and 660, 667 and 669 are commit results. Other
		// actions skip straight to the common refresh below.
		switch(j.action) {
		case 150:
			GetETF_InquireCodeInfo(j); //获取基金认购信息
			break;
					
		case 660: 
		case 667:
		case 669:  
			GetETF_StockBuy(j);
			break;
			
		case 117:
			GetEtf_RenGouQueryInfo(j);//获取结果
			break;
			
		case 671:
		case 672:
		case 673:
			GetEtf_KeCheQueryInfo(j);//查询可撤结果 
			break;
		}
		dealAfterGetData(j);
		// initData failures are caught and printed so that repaint still runs after a bad reply.
		try {
			initData();
		}
		catch (Exception e){
			System.out.println("initData Error");
			e.printStackTrace();
		}
		repaint();
	}
	
	
	public boolean GetEtf_KeCheQueryInfo(Req j) throws Exception {
    	// Returns false without touching m_AyStockCodeDataList when the reply has no rows or no
    	// grid. In that case the previous list and selection stay in place.
    	int nMaxCount = j.GetInt2013("MaxCount");
		if(nMaxCount <= 0) {
			return false;
		}
		
		String tempString = j.GetString2013(true, "Grid");
		if(Pub.IsStringEmpty(tempString)) {
			return false;
		}
		String[][] dealInfo = j.parseDealInfo(tempString,nMaxCount);
		if(dealInfo == null || dealInfo.length <= 0) return false;
    	
 		// A non-negative "AccountIndex" integer takes precedence. Only when it is negative is the
 		// "accountindex" column index looked up instead.
 		int nAccountIndex = j.GetInt2013("AccountIndex"); //证券帐号
 		
 		// Cleared only after the grid has parsed into at least one row, so a failed reply keeps
 		// the old choices.
 		m_AyStockCodeDataList.clear();
 		
 		// -1 marks a column the reply does not name. The range checks below then turn that column
 		// into "" for every row.
 		int nMarketIndex = j.GetIndex2013("marketindex", -1);
 		if(nAccountIndex < 0)	
 			nAccountIndex = j.GetIndex2013("accountindex", -1);
 		
 		int nStockCodeIndex = j.GetIndex2013("stockcodeindex", -1);
 		int nStockNameIndex = j.GetIndex2013("stocknameindex", -1);
 		int nCompCodeIndex = j.GetIndex2013("compcodeindex", -1);
 		int nCompNameIndex = j.GetIndex2013("compnameindex", -1);
 		int nProAmountIndex = j.GetIndex2013("proamountindex", -1);//申赎份数
 		int nCompAccountIndex = j.GetIndex2013("compaccountindex", -1);
 		
    	// Each non-empty row becomes an eight-slot array. A slot is "" when its column is missing,
    	// out of range or empty. For example, with marketindex 5 and a four-column row, slot 0
    	// becomes "" while the other slots are still copied.
    	for (int i = 0; i < dealInfo.length; i++) {
    		String[] strData = dealInfo[i];
    		if(strData == null || strData.length <= 0) continue;
    		
    		String[] strTmpData = new String[8];
    		/* 0市场  1证券帐号  2 stockcode  3 stockname  4 compcode  5 compname  6申赎份数  7 compaccount */

    		String tempData = "";
			if(nMarketIndex >= 0 && nMarketIndex < strData.length)
				tempData = strData[nMarketIndex];
			
    		if(!Pub.IsStringEmpty(tempData))
    			strTmpData[0] = tempData;
    		else
    			strTmpData[0] = "";
    		
    		tempData = "";
    		if(nAccountIndex >= 0 && nAccountIndex < strData.length)
    			tempData = strData[nAccountIndex];
    		
    		if(!Pub.IsStringEmpty(tempData)) {
    			strTmpData[1] = tempData;
    		} else {
    			strTmpData[1] = "";
    		}

    		tempData = "";
    		if(nStockCodeIndex >= 0 && nStockCodeIndex < strData.length)
    			tempData = strData[nStockCodeIndex];
    		
    		if(!Pub.IsStringEmpty(tempData)) {
    			strTmpData[2] = tempData;
    		} else {
    			strTmpData[2] = "";
    		}
    		
    		tempData = "";
    		if(nStockNameIndex >= 0 && nStockNameIndex < strData.length)
    			tempData = strData[nStockNameIndex];
    		
    		if(!Pub.IsStringEmpty(tempData)) {
    			strTmpData[3] = tempData;
    		} else {
    			strTmpData[3] = "";
    		}
    		
    		
    		tempData = "";
    		if(nCompCodeIndex >= 0 && nCompCodeIndex < strData.length)
    			tempData = strData[nCompCodeIndex];
    		
    		if(!Pub.IsStringEmpty(tempData)) {
    			strTmpData[4] = tempData;
    		} else {
    			strTmpData[4] = "";
    		}
    		
    		
    		tempData = "";
    		if(nCompNameIndex >= 0 && nCompNameIndex < strData.length)
    			tempData = strData[nCompNameIndex];
    		
    		if(!Pub.IsStringEmpty(tempData)) {
    			strTmpData[5] = tempData;
    		} else {
    			strTmpData[5] = "";
    		}
    		
    		
    		tempData = "";
    		if(nProAmountIndex >= 0 && nProAmountIndex < strData.length)
    			tempData = strData[nProAmountIndex];
    		
    		if(!Pub.IsStringEmpty(tempData)) {
    			strTmpData[6] = tempData;
    		} else {
    			strTmpData[6] = "";
    		}
    		
    		tempData = "";
    		if(nCompAccountIndex >= 0 && nCompAccountIndex < strData.length)
    			tempData = strData[nCompAccountIndex];
    		
    		if(!Pub.IsStringEmpty(tempData)) {
    			strTmpData[7] = tempData;
    		} else {
    			strTmpData[7] = "";
    		}
    		
    		// Reset to 0 on every appended row, so after the loop the first row is selected
    		// whenever any row was kept.
    		m_nSelStockCodeDataList = 0;
    		m_AyStockCodeDataList.add(strTmpData);
    	}
    	
		return true;
	}
	
	
	/**
	 * Builds the four-column component list for the stock subscription pages. It returns false,
	 * leaving an empty list, when the grid is missing or a needed column index is invalid.
	 */
	public boolean GetEtf_RenGouQueryInfo(Req j) throws Exception {
    	int nStockIndex = j.GetInt2013("StockIndex");
    	int nAccountIndex = j.GetInt2013("AccountIndex");
    	int nMaxCount = j.GetInt2013("MaxCount");

		// This early return happens before the clear below, so a reply with no count leaves the
		// previous list untouched.
		if(nMaxCount <= 0) return false;
		
		String tempString = j.GetString2013(true, "Grid");
		if(tempString == null || tempString.length() <= 0) {
			m_AyStockCodeDataList.clear();
			return false;
		}
		
		int nRowCount = nMaxCount;
		String[][] dealInfo = j.parseDealInfo(tempString,nRowCount);
		if (dealInfo == null || dealInfo.length <= 0) return false;
		
    	int nKYIndex = j.GetIndex2013("kyindex", -1); //可用股数
    	int nStockNameIndex = j.GetIndex2013("stocknameindex", -1);
    	// The column indexes are checked only against the width of the first row. With StockIndex
    	// 0, AccountIndex 3, kyindex 2 and stocknameindex 1, a first row of width 4 passes, while
    	// width 3 clears the list and fails.
    	if (nKYIndex < 0 || nKYIndex >= dealInfo[0].length || 
    		nStockIndex < 0 || nStockIndex >= dealInfo[0].length ||
    		nStockNameIndex < 0 || nStockNameIndex >= dealInfo[0].length ||
    		nAccountIndex < 0 || nAccountIndex >= dealInfo[0].length) {
    		m_AyStockCodeDataList.clear();
    		return false;
    	}
    	
    	m_AyStockCodeDataList.clear();
    	for (int i = 0; i < dealInfo.length; i++) {
    		// strData[0]证券代码 strData[1]名称 strData[2]可用 strData[3]证券账号
    		String[] pTmpData = dealInfo[i];
    		if(pTmpData == null || pTmpData.length <= 0) continue;
    		
    		// Rows without a stock code are skipped, so the list can end up shorter than the grid.
    		String strStockCode = pTmpData[nStockIndex];
    		if (Pub.IsStringEmpty(strStockCode)) {
    			continue;
    		}
    		String[] strData = {pTmpData[nStockIndex], pTmpData[nStockNameIndex],
    				pTmpData[nKYIndex],pTmpData[nAccountIndex]};
    		// Reset to 0 on each kept row, so the first kept row becomes the default selection.
    		m_nSelStockCodeDataList = 0;
    		m_AyStockCodeDataList.add(strData);
    	}
    	
    	return true;
	}
	
	
	
	/**
	 * Handles every commit reply (actions 660, 667 and 669). A dialog appears only when the reply
	 * has a non-negative reqno and a non-empty error message, and it uses id 941, which
	 * DealDialogAction ignores on close.
	 */
	public void GetETF_StockBuy(Req j) throws Exception {
		// 委托提交结果
		if(j.reqno >= 0) {
			if(!Pub.IsStringEmpty(j.errorMsg)) {
				startDialog(941, "提示信息", j.errorMsg, 1);
			}
		}
	}
	
	/**
	 * Returns true on every path, so the result says nothing about success. Callers learn what
	 * changed only through the member fields.
	 */
	public boolean GetETF_InquireCodeInfo(Req j) throws Exception {
		// 提取查询信息
		String tempString = j.GetString2013(false, "BankLsh");
		if(tempString != null) {
			m_sCurCanUseMoney = tempString;
		} else {
			m_sCurCanUseMoney = "";
		}
		
		tempString = j.GetString2013(true, "Title");
		if(tempString != null) {
			m_sCurFundName = tempString;
		} else {
			m_sCurFundName = "";
		}

		// The reply must carry exactly the code now held in m_sCurFundCode. A reply to an earlier
		// code, sent before the user typed a different one, returns here without replacing the
		// account list.
		tempString = j.GetString2013(false, "StockCode");
		if(tempString == null || !tempString.equals(m_sCurFundCode))
			return true; //过期返回
		
		m_sCurFundCode = tempString;
		
		// Both values are read into tempString and then overwritten, so nothing from "Price" or
		// "buysell" reaches the page.
		tempString = j.GetString2013(false, "Price");
		tempString = j.GetString2013(false, "buysell");
		int num = j.GetInt2013("MaxCount");
		if(num <= 0) return true; //没有数据直接返回
		
		tempString = j.GetString2013(true, "Grid");
		if(tempString == null) return true; //没有基金明细直接返回
		
		String[][] AyFundCodeAccountList = j.parseDealInfo(tempString,num); //基金认购信息
		if(AyFundCodeAccountList == null || AyFundCodeAccountList.length <= 0) return true;
		
		// The account list is replaced only after the grid parses into rows, so a reply without
		// rows keeps the earlier accounts and selection.
		m_AyAccountListData.clear();
		for (int i = 0; i < AyFundCodeAccountList.length; i++) {
		    String[] pData = AyFundCodeAccountList[i];
		    if(pData != null) {
		    	m_nSelAccountList = 0;
		    	m_AyAccountListData.add(pData);
		    }
		}
		
		// These three reads are also overwritten without use; only "BankVolume" below affects
		// state.
		tempString = j.GetString2013(true, "CommBatchEntrustInfo");
		tempString = j.GetString2013(true, "BankMoney");
		tempString = j.GetString2013(true, "StockKind");
		
		// "BankVolume" supersedes the "BankLsh" value stored at the top. If it is absent, the
		// money field is cleared rather than left at the earlier value.
		tempString = j.GetString2013(false, "BankVolume");
		if(tempString == null) {
			m_sCurCanUseMoney = "";
			return true;
		}
		m_sCurCanUseMoney = tempString;
		return true;
	}
	
	
	
	@Override
	public byte[] setData(Req j) throws Exception {
		byte[] rrr = null;
		switch(j.action) {
		case 150:
			rrr = SetEtf_InquireCodeInfo(j);
			break;
		
		case 117:
		case 671:
		case 672:
		case 673:
			rrr = SetEtf_RenGouCodeQuery(j);
			break;
				
		case 660:
		case 667:
		case 669:
			rrr = SetEtf_RenGouCommit(j);
			break;
		}
		
		return rrr;
	}
	
	
	
	/**
	 * Builds the list query shared by actions 117 and 671 to 673. It asks for rows starting at
	 * position 1, at most 1000 of them, with an empty STOCKCODE.
	 */
	private byte[] SetEtf_RenGouCodeQuery(Req j) throws Exception {
	
		TStream v = TStream.GetPacketStream();
		try {
			j.addFunction(v); //被替换function号
			// Only action 671 carries the extra WTAccount, StockCode and CompCode fields, all sent
			// empty, and they are written ahead of the paging fields.
			if(j.action == 671) {
				TStream.WriteFieldUTF(v, "WTAccount", "");
				TStream.WriteFieldUTF(v, "StockCode", "");
				TStream.WriteFieldUTF(v, "CompCode", "");
			}
			TStream.WriteFieldUTF(v, "StartPos", "1");
			TStream.WriteFieldUTF(v, "MaxCount", "1000");
			TStream.WriteFieldUTF(v, "STOCKCODE", "");
			
		}catch(Exception e){
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return v.toByteArray();

	}
	
	
	
	/**
	 * Builds the commit body from member state rather than from the views. OnConfirm must
	 * therefore have copied the fields first, and the selection indexes must still point at the
	 * rows the user confirmed.
	 */
	private byte[] SetEtf_RenGouCommit(Req j) throws Exception {
		
		TStream v = TStream.GetPacketStream();
		try {
			j.addFunction(v); //被替换function号
			String strWTAccountType = "";
			String strWTAccount = "";
			String strStockCode = "";	
			String strVolume = "";		
			String strDirection = "";	
			String strCompCode = "";		
			String strCompAccount = "";
			
			// With no valid account selection, the account type and account are sent as "".
			if(m_AyAccountListData == null || m_AyAccountListData.size() <= 0 ||
			   m_nSelAccountList	< 0 || m_nSelAccountList >= m_AyAccountListData.size()) {	
			} else {
				strWTAccountType = m_AyAccountListData.get(m_nSelAccountList)[1];
				strWTAccount = m_AyAccountListData.get(m_nSelAccountList)[0];
			}
			
			// Subscription pages send direction "B". Page 4259 and the withdrawal pages send "S".
			// Only the stock and share variants fill CompCode.
			switch(d.m_nPageType) {	
			case 4252: { //网下现金认购
				
				strStockCode = m_sCurFundCode;
				strVolume = m_sCurVolmue;
				strDirection = "B";
			}
			break;
				
			case 4253: { //网下股票认购
		
				strStockCode = m_sCurFundCode;
				strVolume = m_sCurVolmue;
				strDirection = "B";
				strCompCode = m_sCurStockCode;
			}
			break;
			
			case 4256: {	
				strStockCode = m_sCurFundCode;
				strVolume = m_sCurVolmue;
				strDirection = "B";
			}
			break;
			
			case 4257: { //沪市股票认购
				strStockCode = m_sCurFundCode;
				strVolume = m_sCurVolmue;
				strDirection = "B";
				strCompCode = m_sCurStockCode; //成份股代码
			}
			break;

			case 4258: {
				strStockCode = m_sCurFundCode;
				strVolume = m_sCurVolmue;
				strDirection = "B";
				strCompCode = m_sCurStockCode; //成份股代码
				// Page 4258 reads the component shareholder account straight from its field, so
				// that value is taken at commit time and is not copied by OnConfirm.
				strCompAccount = TztDealSysView.getText(this,"gufenrg_shenshi_stockgd");
			}
			break;
				
			case 4259: {
				strStockCode = m_sCurFundCode;
				// Page 4259 takes the volume from its count field instead of m_sCurVolmue.
				strVolume = TztDealSysView.getText(this,"stockrg_hushi_rgcount");
				strDirection = "S";
				strCompCode = m_sCurStockCode; //成份股代码
			}
			break;

			case 4261: { //深市认购撤单
				// Withdrawal pages override the account-list values with columns 0 and 1 of the
				// chosen withdrawable row (market and account in the eight-column layout). Page
				// 4261 also sends column 7 as JWTACCOUNT.
				strWTAccountType = m_AyStockCodeDataList.get(m_nSelStockCodeDataList)[0];
				strWTAccount = m_AyStockCodeDataList.get(m_nSelStockCodeDataList)[1];
				strStockCode = m_sCurFundCode;
				strVolume = m_sCurVolmue;
				strDirection = "S";
				strCompCode = m_sCurStockCode; //成份股代码
				strCompAccount = m_AyStockCodeDataList.get(m_nSelStockCodeDataList)[7];
		
			} 
			break;
			case 4265: {
				strWTAccountType = m_AyStockCodeDataList.get(m_nSelStockCodeDataList)[0];
				strWTAccount = m_AyStockCodeDataList.get(m_nSelStockCodeDataList)[1];
				strStockCode = m_sCurFundCode;
				strVolume = m_sCurVolmue;
				strDirection = "S";
			}
			break;		
			case 4266: { //股票认购撤单
				strWTAccountType = m_AyStockCodeDataList.get(m_nSelStockCodeDataList)[0];
				strWTAccount = m_AyStockCodeDataList.get(m_nSelStockCodeDataList)[1];
				strStockCode = m_sCurFundCode;
				strVolume = m_sCurVolmue;
				strDirection = "S";
				strCompCode = m_sCurStockCode; //成份股代码
			}
			break;
			}
			
			
			// All eight fields are written on every page, with "" for the ones a page does not
			// use, and SEAT_NO is always empty.
			TStream.WriteFieldUTF(v, "WTACCOUNTTYPE", strWTAccountType);
			TStream.WriteFieldUTF(v, "WTACCOUNT", strWTAccount);
			TStream.WriteFieldUTF(v, "STOCKCODE", strStockCode);
			TStream.WriteFieldUTF(v, "VOLUME", strVolume);
			TStream.WriteFieldUTF(v, "DIRECTION", strDirection);
			TStream.WriteFieldUTF(v, "CompCode", strCompCode);
			TStream.WriteFieldUTF(v, "SEAT_NO", "");
			TStream.WriteFieldUTF(v, "JWTACCOUNT", strCompAccount);
			
		} 
		catch(Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return v.toByteArray();
		
	}
	
	/**
	 * 查询基金可认购信息
	 */
	private byte[] SetEtf_InquireCodeInfo(Req j) throws Exception {
		// Sends the current fund code with paging from position 1 and at most 100 rows. The reply
		// is accepted only if it echoes this same code.
		TStream v = TStream.GetPacketStream();
		try {
			j.addFunction(v); //被替换function号
			
			TStream.WriteFieldUTF(v, "StartPos", "1");
			TStream.WriteFieldUTF(v, "MaxCount", "100");
			TStream.WriteFieldUTF(v, "StockCode", m_sCurFundCode);
		}
		catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return v.toByteArray();
	}
	
	
	// 显示可选的成份股或ETF代码
	private void showDialogWithCanDoFund(String promt) {
		// Nothing is shown when the list is empty. The label is built as "选择" plus the prompt, so
		// a null prompt becomes "".
		if(promt == null) promt = "";
		if(m_AyStockCodeDataList == null || m_AyStockCodeDataList.size() <= 0) return;
		
		String pArray[] = null;
		pArray = new String[m_AyStockCodeDataList.size()];
		
		// Each row becomes one label. Component pages show "(col0)col1"; for example, the row
		// {"123456","Name","500","A1"} becomes "(123456)Name". Withdrawal pages show "(col2)col4
		// col6", that is ETF code, component code and withdrawable amount. A row whose first
		// column is empty leaves its label null.
		for(int i = 0; i < m_AyStockCodeDataList.size(); i++) {
			switch(d.m_nPageType) {
			case 4253:
			case 4257:
			case 4258:
				
				String strData1 = m_AyStockCodeDataList.get(i)[0];
				String strData2 = m_AyStockCodeDataList.get(i)[1];
				
				if(!Pub.IsStringEmpty(strData1)) {
					pArray[i] = "(" + strData1 + ")" + strData2;
				}
				break;
					
			case 4261:
			case 4265:	
			case 4266: {
				
				strData1 = m_AyStockCodeDataList.get(i)[2];
				strData2 = m_AyStockCodeDataList.get(i)[4];
				String strData3 = m_AyStockCodeDataList.get(i)[6];
				
				if(!Pub.IsStringEmpty(strData1)) {
					pArray[i] = "(" + strData1 + ")" + strData2 + " " + strData3;
				}
				break;
			}
			default:
			
			}
		}
		
		// The dialog opens only when the first label exists. Id 936 makes DealDialogAction treat
		// its result as a row index.
		if(pArray!= null && pArray.length > 0 && !Pub.IsStringEmpty(pArray[0])) {
			new MyDialog(Rc.m_pActivity,
					this,936,"选择" + promt,pArray);
			resetDialog();
		}
	}
	
	
	 @Override
	 public void doDealAfterGetData(int nAction) {
		if(m_sReqTypeWithViewTag.equals("moneryrg_jjcode")) { //现金认购基金代码
			DoThingWithViewTag(findViewWithTag("moneyrg_jjname"),2,m_sCurFundName);
			DoThingWithViewTag(findViewWithTag("moneyrg_keyongzijin"),2,m_sCurCanUseMoney);
			// Passing type 2 to a spinner tag rebuilds its adapter from m_AyAccountListData. The
			// "" value is ignored.
			DoThingWithViewTag(findViewWithTag("moneyrg_gdcode"),2,"");
		} else if(m_sReqTypeWithViewTag.equals("stockrg_jjcode")) { //股票认购基金代码
			DoThingWithViewTag(findViewWithTag("stockrg_jjname"),2,m_sCurFundName);
			DoThingWithViewTag(findViewWithTag("stockrg_keyongzijin"),2,m_sCurCanUseMoney);
			DoThingWithViewTag(findViewWithTag("stockrg_gdcode"),2,"");
		} else if(m_sReqTypeWithViewTag.equals("stockrg_stockcode")) { //成份股代码
			showDialogWithCanDoFund("成份股代码");
		} else if(m_sReqTypeWithViewTag.equals("moneryrg_kuashi_jjcode")) { //跨市现金认购代码
			DoThingWithViewTag(findViewWithTag("moneyrg_kuashi_jjname"),2,m_sCurFundName);
			DoThingWithViewTag(findViewWithTag("moneyrg_kuashi_keyongzijin"),2,m_sCurCanUseMoney);
			DoThingWithViewTag(findViewWithTag("moneyrg_kuashi_gdcode"),2,"");
		} else if(m_sReqTypeWithViewTag.equals("stockrg_hushi_jjcode")) { //沪市股票认购代码
			DoThingWithViewTag(findViewWithTag("stockrg_hushi_jjname"),2,m_sCurFundName);
			DoThingWithViewTag(findViewWithTag("stockrg_hushi_keyongzijin"),2,m_sCurCanUseMoney);
			DoThingWithViewTag(findViewWithTag("stockrg_hushi_gdcode"),2,"");
		} else if(m_sReqTypeWithViewTag.equals("stockrg_hushi_stockcode")) { //沪市成份股代码
			showDialogWithCanDoFund("成份股代码");
		} else if(m_sReqTypeWithViewTag.equals("gufenrg_shenshi_jjcode")) { //深市股份认购基金代码
			DoThingWithViewTag(findViewWithTag("gufenrg_shenshi_jjname"),2,m_sCurFundName);
			DoThingWithViewTag(findViewWithTag("gufenrg_shenshi_keyongzijin"),2,m_sCurCanUseMoney);
			DoThingWithViewTag(findViewWithTag("gufenrg_shenshi_gdcode"),2,"");
		} else if(m_sReqTypeWithViewTag.equals("gufenrg_shenshi_stockcode")) {
			showDialogWithCanDoFund("成份股代码");
		} else if(m_sReqTypeWithViewTag.equals("moneryrg_withdraw_jjcode")) {
			showDialogWithCanDoFund("ETF代码");
		} else if(m_sReqTypeWithViewTag.equals("stockrg_withdraw_jjcode")) {
			showDialogWithCanDoFund("ETF代码");
		} else if(m_sReqTypeWithViewTag.equals("stockrg_withdraw_shenshi_jjcode")) {
			showDialogWithCanDoFund("ETF代码");
		}
		else if(!m_sReqTypeWithViewTag.equals(""))                                   {
		if(m_sReqTypeWithViewTag.equals(""));					
		}
	}
	
	
	@Override
	public void DealDialogAction(int nAction,int nKeyCode) {
		
		// Dialog 941 only shows information, so closing it never triggers a request.
		if(nAction == 941) { //信息提示框不做处理
			return;
		}
		
		// Confirm dialogs use the page type as their id, so the matching commit is sent only when
		// the centre key confirms. The list dialog's row index is no key code, whatever its value.
		if(nAction != 936 && nKeyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
			switch(nAction) {
			case 4252: //网下现金认购
			case 4253: //网下股票认购
			case 4256: //跨市现金认购
			case 4257: //沪市股票认购
			case 4258: //深市股份认购
			case 4259: //沪市认购撤单
			case 4261: //深市认购撤单
			case 4265: //现金认购撤单
			case 4266: //股票认购撤单
				goToConfirm();
				break;
			default:
			break;
			}
		} else if(nAction != 936 && nKeyCode == KeyEvent.KEYCODE_BACK) {
			switch(nAction) {
			
			}
		} else if(nAction == 936) {
			// For dialog 936 the key code is the tapped row index. It is stored as the selection
			// and then copied into the page fields.
			m_nSelStockCodeDataList = nKeyCode; //记录选中
			setStockCodeData(1);
		}
	}
    
	
	/**
	 * Copies the chosen row of m_AyStockCodeDataList into the current page's fields. Which columns
	 * are used depends on the layout that page's query produced. Page types not listed leave both
	 * views null, so nothing is written.
	 */
	public void setStockCodeData(int nAllChange) {
		View canDoView = null;
		View codeView = null;
		
		switch(d.m_nPageType) {
		// Pages 4253 and 4257 only pick their two views here. The shared code after the switch
		// writes column 0 (code) and column 2 (available amount) into them.
		case 4253:
			canDoView = findViewWithTag("stockrg_stockcode");
			codeView = findViewWithTag("stockrg_cancount");
			break;
			
		case 4257: //沪市股票认购
			canDoView = findViewWithTag("stockrg_hushi_stockcode");
			codeView = findViewWithTag("stockrg_hushi_cancount");
			break;
			
		case 4258: //深市股份认购
			// Page 4258 writes the code, shareholder account (col 3) and available amount (col 2)
			// and returns, so the shared code below does not run.
			if(m_AyStockCodeDataList == null || m_AyStockCodeDataList.size() <= 0) {
			} else {
				DoThingWithViewTag(findViewWithTag("gufenrg_shenshi_stockcode"),
						2,m_AyStockCodeDataList.get(m_nSelStockCodeDataList)[0]);
				DoThingWithViewTag(findViewWithTag("gufenrg_shenshi_stockgd"),
						2,m_AyStockCodeDataList.get(m_nSelStockCodeDataList)[3]);
				DoThingWithViewTag(findViewWithTag("gufenrg_shenshi_cancount"),
						2,m_AyStockCodeDataList.get(m_nSelStockCodeDataList)[2]);
			}
			return;
					
		// Withdrawal pages use the eight-column layout: col 2 fills the ETF code, col 1 the
		// account, col 3 the name, col 4 and col 5 the component code and name, and col 6 the
		// withdrawable amount.
		case 4261:  { //深市认购撤单
			if(m_AyStockCodeDataList == null || m_AyStockCodeDataList.size() <= 0) {
			} else {
				DoThingWithViewTag(findViewWithTag("stockrg_withdraw_shenshi_jjcode"),
						2,m_AyStockCodeDataList.get(m_nSelStockCodeDataList)[2]);
				DoThingWithViewTag(findViewWithTag("stockrg_withdraw_shenshi_gdcode"),
						2,m_AyStockCodeDataList.get(m_nSelStockCodeDataList)[1]);
				DoThingWithViewTag(findViewWithTag("stockrg_withdraw_shenshi_jjname"),
						2,m_AyStockCodeDataList.get(m_nSelStockCodeDataList)[3]);
				DoThingWithViewTag(findViewWithTag("stockrg_withdraw_shenshi_stockcode"),
						2,m_AyStockCodeDataList.get(m_nSelStockCodeDataList)[4]);
				DoThingWithViewTag(findViewWithTag("stockrg_withdraw_shenshi_stockname"),
						2,m_AyStockCodeDataList.get(m_nSelStockCodeDataList)[5]);
				DoThingWithViewTag(findViewWithTag("stockrg_withdraw_shenshi_kechecount"),
						2,m_AyStockCodeDataList.get(m_nSelStockCodeDataList)[6]);
			}
			return;
		}
			
		// The cash withdrawal page has no component fields, so only the ETF code, account, name
		// and withdrawable amount are filled.
		case 4265: { //现金认购撤单
			if(m_AyStockCodeDataList == null || m_AyStockCodeDataList.size() <= 0) {
			} else {
				DoThingWithViewTag(findViewWithTag("moneryrg_withdraw_jjcode"),
						2,m_AyStockCodeDataList.get(m_nSelStockCodeDataList)[2]);
				DoThingWithViewTag(findViewWithTag("moneyrg_withdraw_gdcode"),
						2,m_AyStockCodeDataList.get(m_nSelStockCodeDataList)[1]);
				DoThingWithViewTag(findViewWithTag("moneyrg_withdraw_jjname"),
						2,m_AyStockCodeDataList.get(m_nSelStockCodeDataList)[3]);
				DoThingWithViewTag(findViewWithTag("moneyrg_withdraw_kechecount"),
						2,m_AyStockCodeDataList.get(m_nSelStockCodeDataList)[6]);
			}
			return;
		}
			
		case 4266: { //股票认购撤单
			if(m_AyStockCodeDataList == null || m_AyStockCodeDataList.size() <= 0) {
			} else {
				DoThingWithViewTag(findViewWithTag("stockrg_withdraw_jjcode"),
						2,m_AyStockCodeDataList.get(m_nSelStockCodeDataList)[2]);
				DoThingWithViewTag(findViewWithTag("stockrg_withdraw_gdcode"),
						2,m_AyStockCodeDataList.get(m_nSelStockCodeDataList)[1]);
				DoThingWithViewTag(findViewWithTag("stockrg_withdraw_jjname"),
						2,m_AyStockCodeDataList.get(m_nSelStockCodeDataList)[3]);
				DoThingWithViewTag(findViewWithTag("stockrg_withdraw_stockcode"),
						2,m_AyStockCodeDataList.get(m_nSelStockCodeDataList)[4]);
				DoThingWithViewTag(findViewWithTag("stockrg_withdraw_stockname"),
						2,m_AyStockCodeDataList.get(m_nSelStockCodeDataList)[5]);
				DoThingWithViewTag(findViewWithTag("stockrg_withdraw_kechecount"),
						2,m_AyStockCodeDataList.get(m_nSelStockCodeDataList)[6]);
			}
	
			return;
		}
		}
		// An empty list clears both fields instead of leaving values from an earlier choice.
		if(canDoView != null && canDoView instanceof TextView) {
			if(m_AyStockCodeDataList != null && m_AyStockCodeDataList.size() > 0) {
				String strData[] = m_AyStockCodeDataList.get(m_nSelStockCodeDataList);
				if (strData != null) {
					DoThingWithViewTag(canDoView,2,strData[0]);
					DoThingWithViewTag(codeView,2,strData[2]);
				}
			} else {
				DoThingWithViewTag(canDoView,2,"");
				DoThingWithViewTag(codeView,2,"");
			}
		}
	}
	
	
	/**
	 * Sends the commit for the current page type. Cash variants use action 667, stock variants
	 * 669, and the share and Shenzhen withdrawal pages 660. Any other page type sends nothing.
	 */
	private void goToConfirm(){
		
		Req j = null;
		switch(d.m_nPageType) {
		
		case 4252: //现金认购及撤单
		case 4256:
		case 4265: {
			j = new Req(667, 1, this);
			break;
		}
			
		case 4253: //股票认购及撤单
		case 4257:
		case 4266: {
			j = new Req(669, 1, this);
			break;
		}
			
		case 4258:
		case 4261: {
		    j = new Req(660, 1, this);
		    break;
		}
			
		default:
			break;
		}
		
		if(j != null) {
			// Clearing the tag makes doDealAfterGetData match no branch when the commit reply
			// arrives, so the reply cannot reopen a dialog or overwrite fields.
			m_sReqTypeWithViewTag = "";
			j.IsBg = false;
			j.sendData();
		}
	}
	
	@Override
	public void onbtnClicked(Button hs) {
		// Button action 1104 starts the confirmation flow. Every other button goes to the base
		// class.
		switch (hs.m_nAcrion) {
		case 1104:
			OnConfirm();
			break;

		default:
			super.onbtnClicked(hs);
			break;
		}
	}

	/**
	 * 确认委托信息
	 */
	public void OnConfirm() {
		String msg = null;
		
		switch(d.m_nPageType) {
		case 4252: {
			m_sCurFundCode = TztDealSysView.getText(this, "moneryrg_jjcode"); 
			m_sCurFundName = TztDealSysView.getText(this, "moneyrg_jjname"); 
			m_sCurVolmue = TztDealSysView.getText(this, "moneyrg_rgcount");
			
			if(Pub.IsStringEmpty(m_sCurVolmue)) {
				startDialog(941, "提示信息", "请输入认购数量!", 3);
				return;
			}
			
			// Subscription pages show the account chosen in the spinner, or "" when there is no
			// valid selection. The withdrawal pages read the account from their gdcode field
			// instead.
			String strAccount = "";
			if(m_AyAccountListData == null || m_AyAccountListData.size() <= 0 ||
			   m_nSelAccountList	< 0 || m_nSelAccountList >= m_AyAccountListData.size()) {	
			} else {
				strAccount = m_AyAccountListData.get(m_nSelAccountList)[0];
			}
			
			msg = "帐号:" + strAccount + "\r\n"
			   + "基金代码:" + m_sCurFundCode + "\r\n"
			   + "基金名称:" + m_sCurFundName + "\r\n"
			   + "数量:" + m_sCurVolmue+ "\r\n"
			   +"是否同意发出该笔委托?";
			
			startDialog(4252, "", msg, 0);
		}
				
		break;
		case 4253: {
				m_sCurFundCode = TztDealSysView.getText(this, "stockrg_jjcode"); 
				m_sCurFundName = TztDealSysView.getText(this, "stockrg_jjname"); 
				m_sCurVolmue = TztDealSysView.getText(this, "stockrg_rgcount");
				m_sCurStockCode = TztDealSysView.getText(this, "stockrg_stockcode");
				
				if(Pub.IsStringEmpty(m_sCurVolmue)) {
					startDialog(941, "提示信息", "请输入认购数量!", 3);
					return;
				}
				
				if(Pub.IsStringEmpty(m_sCurStockCode)) {
					startDialog(941, "提示信息", "请选择成份股代码!", 3);
					return;
				}
				
				String strAccount = "";
				if(m_AyAccountListData == null || m_AyAccountListData.size() <= 0 ||
				   m_nSelAccountList	< 0 || m_nSelAccountList >= m_AyAccountListData.size()) {	
				} else {
					strAccount = m_AyAccountListData.get(m_nSelAccountList)[0];
				}
				
				msg = "帐号:" + strAccount + "\r\n"
				   + "基金代码:" + m_sCurFundCode + "\r\n"
				   + "基金名称:" + m_sCurFundName + "\r\n"
				   + "数量:" + m_sCurVolmue+ "\r\n"
				   + "成份股代码:" + m_sCurStockCode+ "\r\n"
				   +"是否同意发出该笔委托?";
				
				startDialog(4253, "", msg, 0);
 			}
 			break;
			
		case 4256: {
				m_sCurFundCode = TztDealSysView.getText(this, "moneryrg_kuashi_jjcode"); 
				m_sCurFundName = TztDealSysView.getText(this, "moneyrg_kuashi_jjname"); 
				m_sCurVolmue = TztDealSysView.getText(this, "moneyrg_kuashi_rgcount");
				
				if(Pub.IsStringEmpty(m_sCurVolmue)) {
					startDialog(941, "提示信息", "请输入认购数量!", 3);
					return;
				}
				
				String strAccount = "";
				if(m_AyAccountListData == null || m_AyAccountListData.size() <= 0 ||
				   m_nSelAccountList	< 0 || m_nSelAccountList >= m_AyAccountListData.size()) {	
				} else {
					strAccount = m_AyAccountListData.get(m_nSelAccountList)[0];
				}
				
				msg = "帐号:" + strAccount + "\r\n"
				   + "基金代码:" + m_sCurFundCode + "\r\n"
				   + "基金名称:" + m_sCurFundName + "\r\n"
				   + "数量:" + m_sCurVolmue+ "\r\n"
				   +"是否同意发出该笔委托?";
				
				startDialog(4256, "", msg, 0);
			}
		break; 	
		
		case 4257: {
				m_sCurFundCode = TztDealSysView.getText(this, "stockrg_hushi_jjcode"); 
				m_sCurFundName = TztDealSysView.getText(this, "stockrg_hushi_jjname"); 
				m_sCurVolmue = TztDealSysView.getText(this, "stockrg_hushi_rgcount");
				m_sCurStockCode = TztDealSysView.getText(this, "stockrg_hushi_stockcode");
				
				if(Pub.IsStringEmpty(m_sCurVolmue)) {
					startDialog(941, "提示信息", "请输入认购数量!", 3);
					return;
				}
				
				if(Pub.IsStringEmpty(m_sCurStockCode)) {
					startDialog(941, "提示信息", "请选择成份股代码!", 3);
					return;
				}
				
				String strAccount = "";
				if(m_AyAccountListData == null || m_AyAccountListData.size() <= 0 ||
				   m_nSelAccountList	< 0 || m_nSelAccountList >= m_AyAccountListData.size()) {	
				} else {
					strAccount = m_AyAccountListData.get(m_nSelAccountList)[0];
				}
				
				msg = "帐号:" + strAccount + "\r\n"
				   + "基金代码:" + m_sCurFundCode + "\r\n"
				   + "基金名称:" + m_sCurFundName + "\r\n"
				   + "数量:" + m_sCurVolmue+ "\r\n"
				   + "成份股代码:" + m_sCurStockCode+ "\r\n"
				   +"是否同意发出该笔委托?";
				
				startDialog(4257, "", msg, 0);
			}
		break;
			
		case 4258: {
			m_sCurFundCode = TztDealSysView.getText(this, "gufenrg_shenshi_jjcode"); 
			m_sCurFundName = TztDealSysView.getText(this, "gufenrg_shenshi_jjname"); 
			m_sCurVolmue = TztDealSysView.getText(this, "gufenrg_shenshi_rgcount");
			m_sCurStockCode = TztDealSysView.getText(this, "gufenrg_shenshi_stockcode");
			
			if(Pub.IsStringEmpty(m_sCurVolmue)) {
				startDialog(941, "提示信息", "请输入认购数量!", 3);
				return;
			}
			
			
			String strAccount = "";
			if(m_AyAccountListData == null || m_AyAccountListData.size() <= 0 ||
			   m_nSelAccountList	< 0 || m_nSelAccountList >= m_AyAccountListData.size()) {	
			} else {
				strAccount = m_AyAccountListData.get(m_nSelAccountList)[0];
			}
			
			msg = "帐号:" + strAccount + "\r\n"
			   + "基金代码:" + m_sCurFundCode + "\r\n"
			   + "基金名称:" + m_sCurFundName + "\r\n"
			   + "数量:" + m_sCurVolmue+ "\r\n"
			   + "成份股代码:" + m_sCurStockCode+ "\r\n"
               + "成份股股东:" + TztDealSysView.getText(this,"gufenrg_shenshi_stockgd") + "\r\n"
			   + "是否同意发出该笔委托?";
			
			startDialog(4258, "", msg, 0);
		}
		
		break;
			
		case 4261: {
			m_sCurFundCode = TztDealSysView.getText(this, "stockrg_withdraw_shenshi_jjcode"); 
			m_sCurFundName = TztDealSysView.getText(this, "stockrg_withdraw_shenshi_jjname"); 
			m_sCurVolmue = TztDealSysView.getText(this, "stockrg_withdraw_shenshi_rgcount");
			m_sCurStockCode = TztDealSysView.getText(this, "stockrg_withdraw_shenshi_stockcode");
			
			if(Pub.IsStringEmpty(m_sCurVolmue)) {
				startDialog(941, "提示信息", "请输入认购数量!", 3);
				return;
			}
			
			// Here the shown account comes from the field that setStockCodeData filled from the
			// chosen row. The commit itself takes the account from that row's columns 0 and 1.
			String strAccount = TztDealSysView.getText(this,"stockrg_withdraw_shenshi_gdcode");
			
			msg = "帐号:" + strAccount + "\r\n"
			   + "基金代码:" + m_sCurFundCode + "\r\n"
			   + "基金名称:" + m_sCurFundName + "\r\n"
			   + "数量:" + m_sCurVolmue+ "\r\n"
			   + "成份股代码:" + m_sCurStockCode+ "\r\n"
			   + "是否同意发出该笔委托?";
			
			startDialog(4261, "", msg, 0);
			}
		break;
			
		case 4265: { //现金认购撤单
			m_sCurFundCode = TztDealSysView.getText(this, "moneryrg_withdraw_jjcode"); 
			m_sCurFundName = TztDealSysView.getText(this, "moneyrg_withdraw_jjname"); 
			m_sCurVolmue = TztDealSysView.getText(this, "moneyrg_withdraw_chedancount");
			
			if(Pub.IsStringEmpty(m_sCurVolmue)) {
				startDialog(941, "提示信息", "请输入认购数量!", 3);
				return;
			}
			
			String strAccount = TztDealSysView.getText(this,"moneyrg_withdraw_gdcode");
			
			msg = "帐号:" + strAccount + "\r\n"
			   + "基金代码:" + m_sCurFundCode + "\r\n"
			   + "基金名称:" + m_sCurFundName + "\r\n"
			   + "数量:" + m_sCurVolmue+ "\r\n"
			   +"是否同意发出该笔委托?";
			
			startDialog(4265, "", msg, 0);
			}
			break;
			
				
		case 4266: {
			m_sCurFundCode = TztDealSysView.getText(this, "stockrg_withdraw_jjcode"); 
			m_sCurFundName = TztDealSysView.getText(this, "stockrg_withdraw_jjname"); 
			m_sCurVolmue = TztDealSysView.getText(this, "stockrg_withdraw_rgcount");
			m_sCurStockCode = TztDealSysView.getText(this, "stockrg_withdraw_stockcode");
			
			if(Pub.IsStringEmpty(m_sCurVolmue)) {
				startDialog(941, "提示信息", "请输入认购数量!", 3);
				return;
			}
			
			String strAccount = TztDealSysView.getText(this,"stockrg_withdraw_gdcode");
			
			msg = "帐号:" + strAccount + "\r\n"
			   + "基金代码:" + m_sCurFundCode + "\r\n"
			   + "基金名称:" + m_sCurFundName + "\r\n"
			   + "数量:" + m_sCurVolmue+ "\r\n"
			   + "成份股代码:" + m_sCurStockCode+ "\r\n"
			   +"是否同意发出该笔委托?";
			
			startDialog(4266, "", msg, 0);
			}
		break;
		
		default:
			break;
		}
	}
	
	
	@Override
	public void onInit() {
		// Clearing first lets onInit run again without duplicating views. The top label is created
		// only when Rc.cfg.IsPhone is false.
		removeAllViews();
		//创建标签
		if(!Rc.cfg.IsPhone) {
			m_TopLabelTextView = newTopTextView(d.m_sTitle);
		}
		
		if(m_TopLabelTextView != null)
			this.addView(m_TopLabelTextView);
		
		// The tagged views must exist before the next two calls, because both look views up by
		// tag.
		TztDealSysView.OnInitView(this,"",d.m_nPageType,record);
		setDoSomeThingWithPageType();
		setToolBar();
	}
	
	
	private void setDoSomeThingWithPageType() {
		// For each page type, the fund-code field gets number input and the auto-query watcher,
		// and the count field gets number input only. The account spinner gets its selection
		// listener, and chooser fields get the click listener that opens the list. Withdrawal
		// pages have no fund-code watcher, because their code is picked from the withdrawable
		// list.
		switch(d.m_nPageType) {
		case 4252: { //网下现金认购
			setInpuType(findViewWithTag("moneryrg_jjcode"), true);
			setInpuType(findViewWithTag("moneyrg_rgcount"), false);
			DoThingWithViewTag(findViewWithTag("moneyrg_gdcode"),1,"");
			break;
		}
		case 4253: {  //网下股票认购
			setInpuType(findViewWithTag("stockrg_jjcode"), true);
			setInpuType(findViewWithTag("stockrg_rgcount"), false);
			DoThingWithViewTag(findViewWithTag("stockrg_gdcode"),1,"");
			View v = findViewWithTag("stockrg_stockcode");
			if(v != null) {
				v.setOnClickListener(pViewClkLis);
			}
			
			break;
		}
		
		case 4256: {
			setInpuType(findViewWithTag("moneryrg_kuashi_jjcode"), true);
			setInpuType(findViewWithTag("moneyrg_kuashi_rgcount"), false);
			DoThingWithViewTag(findViewWithTag("moneyrg_kuashi_gdcode"),1,"");
			break;
		}
		
		case 4257: { //沪市股票认购
			setInpuType(findViewWithTag("stockrg_hushi_jjcode"), true);
			setInpuType(findViewWithTag("stockrg_hushi_rgcount"), false);
			DoThingWithViewTag(findViewWithTag("stockrg_hushi_gdcode"),1,"");
			View v = findViewWithTag("stockrg_hushi_stockcode");
			if(v != null) {
				v.setOnClickListener(pViewClkLis);
			}
			break;
		}
		
		case 4258: { //深市股份认购
			setInpuType(findViewWithTag("gufenrg_shenshi_jjcode"), true);
			setInpuType(findViewWithTag("gufenrg_shenshi_rgcount"), false);
			DoThingWithViewTag(findViewWithTag("gufenrg_shenshi_gdcode"),1,"");
			View v = findViewWithTag("gufenrg_shenshi_stockcode");
			if(v != null) {
				v.setOnClickListener(pViewClkLis);
			}
			
			break;
		}
		
		case 4261: { //深市认购撤单
			setInpuType(findViewWithTag("stockrg_withdraw_shenshi_rgcount"), false);
			View v = findViewWithTag("stockrg_withdraw_shenshi_jjcode");
			if(v != null) {
				v.setOnClickListener(pViewClkLis);
			}
			break;
		}
		
		case 4265: { //现金认购撤单
			setInpuType(findViewWithTag("moneyrg_withdraw_chedancount"), false);
			View v = findViewWithTag("moneryrg_withdraw_jjcode");
			if(v != null) {
				v.setOnClickListener(pViewClkLis);
			}
			break;
		}
		case 4266: { //股票认购撤单
			setInpuType(findViewWithTag("stockrg_withdraw_rgcount"), false);
			View v = findViewWithTag("stockrg_withdraw_jjcode");
			if(v != null) {
				v.setOnClickListener(pViewClkLis);
			}
			break;
		}
		
		default:
			break;
		}
	}

		
	/**
	 * Views that are not EditText are skipped. Fund-code fields also get the watcher that starts a
	 * query once six characters are present.
	 */
	private void setInpuType(View t,boolean isTextChange) {
			if(t != null && t instanceof EditText) {
				((EditText)t).setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
				if (isTextChange) SetTextChange((EditText)t);
			}
	}
	
	@Override
	public void setTitle() {
		// Only the listed page types get a title. For any other type, d.m_sTitle keeps whatever
		// value it already had.
		switch(d.m_nPageType) {
		case 4252:
			d.m_sTitle = "网下现金认购";
		break;
				
		case 4253:
			d.m_sTitle = "网下股票认购";
		break;
				
		case 4256:
			d.m_sTitle = "跨市现金认购";
			break;
				
		case 4257:
			d.m_sTitle = "沪市股票认购";
		break;
				
		case 4258:
			d.m_sTitle = "深市股份认购";
		break;
				
		case 4259: 
			d.m_sTitle = "沪市认购撤单";
			break;
		
		case 4261: 
			d.m_sTitle = "深市认购撤单";
			break;
				
		case 4265: 
			d.m_sTitle = "现金认购撤单";
			break;
		case 4266: 
			d.m_sTitle = "股票认购撤单";
			break;
			
		default:
			break;
		}
				
		setSelfTitle();
	}


	public void setSelfTitle() {
		setTitle(d.m_sTitle, "", "");
	}
	
		
	
	/**
	 * Fires on every change, but queries only when the text has at least six characters and
	 * differs from m_sCurFundCode. Typing "12345" sends nothing. Reaching "123456" stores it,
	 * closes the keyboard and sends the fund query. Retyping the same "123456" later sends
	 * nothing. RefreshLayout runs on each change either way.
	 */
	private void SetTextChange(final EditText editText) {
		editText.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String str = editText.getText().toString();
				if(str.length() >= 6 && !str.equals(m_sCurFundCode)) {
					m_sCurFundCode = str;
					record.CloseSysKeyBoard();
					// Type 1 on a fund-code tag sets m_sReqTypeWithViewTag and sends the query
					// without background mode.
					DoThingWithViewTag(editText,1,"");
				}
				RefreshLayout();
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void afterTextChanged(Editable s) {

			}
		});
	}
		
	
	// 通过一个中间值来处理页面
	private void DoThingWithViewTag(View view,int nDoType,String setValue) {
		if(view == null) return ;
		
		String viewTag = (String)view.getTag();
		if(Pub.IsStringEmpty(viewTag)) return;
		
		if(viewTag.equals("moneryrg_jjcode")) {
			if(nDoType == 1) {
				m_sReqTypeWithViewTag = viewTag;
				createReq(false);
			} else if(nDoType == 2) {
				TztDealSysView.setText(this, viewTag, setValue);
			}
		} else if(viewTag.equals("moneyrg_jjname")) {
			if(nDoType == 2) {
				TztDealSysView.setText(this, viewTag, setValue);
			}
		} else if(viewTag.equals("moneyrg_keyongzijin")) {
			if(nDoType == 2) {
				TztDealSysView.setText(this, viewTag, setValue);
			}
		} else if(viewTag.equals("moneyrg_gdcode")) {
			if(nDoType == 1) {
				if(view instanceof Spinner) {
					((Spinner)view).setOnItemSelectedListener(pSpinnerItemSelLis);
				}
			} else if(nDoType == 2) {
				// With an empty account list, the spinner keeps its old entries. Otherwise it is
				// rebuilt from column 0 of each row and set to the stored selection. On the two
				// cash pages, column 2 of that row also fills the maximum-amount field.
				if(m_AyAccountListData != null && m_AyAccountListData.size() > 0) {
					if(view instanceof Spinner) {
						ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),android.R.layout.simple_spinner_item);
						adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						for(int i = 0; i < m_AyAccountListData.size(); i++) {
							String strData = m_AyAccountListData.get(i)[0];
							adapter.add(strData);
						}
						((Spinner)view).setAdapter(adapter);
						((Spinner)view).setSelection(m_nSelAccountList);
					
						if(m_nSelAccountList >= 0 && m_nSelAccountList < m_AyAccountListData.size()) {
							DoThingWithViewTag(findViewWithTag("moneyrg_rgmax"),2,
									m_AyAccountListData.get(m_nSelAccountList)[2]);
						} 
					}
				}
			}
		} else if(viewTag.equals("moneyrg_rgmax")) {
			if(nDoType == 2)	
				 TztDealSysView.setText(this, viewTag, setValue);
		} else if(viewTag.equals("moneyrg_rgcount")) {
			if(nDoType == 2)	
				 TztDealSysView.setText(this, viewTag, setValue);
		} else if(viewTag.equals("stockrg_jjcode")) {
			if(nDoType == 1) {
				m_sReqTypeWithViewTag = viewTag;
				createReq(false);
			} else if(nDoType == 2) {
				 // This tag writes m_sCurFundCode and ignores setValue.
				 TztDealSysView.setText(this, viewTag, m_sCurFundCode);	
			}
		} else if(viewTag.equals("stockrg_gdcode")) {
			if(nDoType == 1) {
				if(view instanceof Spinner) {
					((Spinner)view).setOnItemSelectedListener(pSpinnerItemSelLis);
				}
			} else if(nDoType == 2) {
				if(m_AyAccountListData != null && m_AyAccountListData.size() > 0) {
					if(view instanceof Spinner) {
						ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),android.R.layout.simple_spinner_item);
						adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						for(int i = 0; i < m_AyAccountListData.size(); i++) {
							String strData = m_AyAccountListData.get(i)[0];
							adapter.add(strData);
						}
						((Spinner)view).setAdapter(adapter);
						((Spinner)view).setSelection(m_nSelAccountList);
						
					}
				}
			}
		} else if(viewTag.equals("stockrg_jjname")) {
			if(nDoType == 2)	
				 TztDealSysView.setText(this, viewTag, setValue);
		} else if(viewTag.equals("stockrg_keyongzijin")) {
			if(nDoType == 2)	
				TztDealSysView.setText(this, viewTag, setValue);
		} else if(viewTag.equals("stockrg_stockcode")) {
			if(nDoType == 1) {
				// A non-empty cached list is shown directly. The query is sent only when nothing
				// is cached, so after a withdrawal or component query the same list is reused
				// until another reply replaces it.
				if(m_AyStockCodeDataList != null && m_AyStockCodeDataList.size() > 0) {
					showDialogWithCanDoFund("成份股代码");
					return; //代码表已有退出
				}
				m_sReqTypeWithViewTag = viewTag;
				createReq(false);
			} else if(nDoType == 2) {
				TztDealSysView.setText(this, viewTag, setValue);	
			}
		} else if(viewTag.equals("stockrg_cancount")) {
			if(nDoType == 2) {
				TztDealSysView.setText(this, viewTag, setValue);
			}
		} else if(viewTag.equals("moneryrg_withdraw_jjcode")) {
			if(nDoType == 1) {
				if(m_AyStockCodeDataList != null && m_AyStockCodeDataList.size() > 0) {
					showDialogWithCanDoFund("ETF代码");
					return; //代码表已有退出
				}
				
				m_sReqTypeWithViewTag = viewTag;
				createReq(false);
				
			} else if(nDoType == 2) {
				TztDealSysView.setText(this, viewTag, setValue);	
			}
		} else if(viewTag.equals("moneryrg_kuashi_jjcode")) {
			if(nDoType == 1) {
				m_sReqTypeWithViewTag = viewTag;
				createReq(false);
			} else if(nDoType == 2) {
				 TztDealSysView.setText(this, viewTag, setValue);	
			}
		} else if(viewTag.equals("moneyrg_kuashi_jjname")) {
			if(nDoType == 2)	
				TztDealSysView.setText(this, viewTag, setValue);
		} else if(viewTag.equals("moneyrg_kuashi_keyongzijin")) {
			if(nDoType == 2)	
				TztDealSysView.setText(this, viewTag, setValue);
		} else if(viewTag.equals("moneyrg_kuashi_gdcode")) {
			if(nDoType == 1) {
				if(view instanceof Spinner) {
					((Spinner)view).setOnItemSelectedListener(pSpinnerItemSelLis);
				}
			} else if(nDoType == 2) {
				if(m_AyAccountListData != null && m_AyAccountListData.size() > 0) {
					if(view instanceof Spinner) {
						ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),android.R.layout.simple_spinner_item);
						adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						for(int i = 0; i < m_AyAccountListData.size(); i++) {
							String strData = m_AyAccountListData.get(i)[0];
							adapter.add(strData);
						}
						((Spinner)view).setAdapter(adapter);
						((Spinner)view).setSelection(m_nSelAccountList);
						if(m_nSelAccountList >= 0 && m_nSelAccountList < m_AyAccountListData.size()) {
							DoThingWithViewTag(findViewWithTag("moneyrg_kuashi_rgmax"),2,m_AyAccountListData.get(m_nSelAccountList)[2]);
						} 
					}
				}
			}
		} else if(viewTag.equals("moneyrg_kuashi_rgmax")) {
			if(nDoType == 2)	
				TztDealSysView.setText(this, viewTag, setValue);
		} else if(viewTag.equals("stockrg_hushi_jjcode")) {
			if(nDoType == 1) {
				m_sReqTypeWithViewTag = viewTag;
				createReq(false);
			} else if(nDoType == 2) {
				TztDealSysView.setText(this, viewTag, setValue);	
			}
		} else if(viewTag.equals("stockrg_hushi_gdcode")) {
			if(nDoType == 1) {
				if(view instanceof Spinner) {
					((Spinner)view).setOnItemSelectedListener(pSpinnerItemSelLis);
				}
			} else if(nDoType == 2) {
				if(m_AyAccountListData != null && m_AyAccountListData.size() > 0) {
					if(view instanceof Spinner) {
						ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),android.R.layout.simple_spinner_item);
						adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						for(int i = 0; i < m_AyAccountListData.size(); i++) {
							String strData = m_AyAccountListData.get(i)[0];
							adapter.add(strData);
						}
						((Spinner)view).setAdapter(adapter);
						((Spinner)view).setSelection(m_nSelAccountList);
					}
				}
			}
		}else if(viewTag.equals("stockrg_hushi_stockcode")) { //股票认购成份股代码
			if(nDoType == 1) {
				if(m_AyStockCodeDataList != null && m_AyStockCodeDataList.size() > 0) {
					showDialogWithCanDoFund("成份股代码");
					return; //代码表已有退出
				}
				m_sReqTypeWithViewTag = viewTag;
				createReq(false);
			} else if(nDoType == 2) {
				TztDealSysView.setText(this, viewTag, setValue);	
			}
		}else if(viewTag.equals("stockrg_hushi_jjname")) {
			if(nDoType == 2)	
				TztDealSysView.setText(this, viewTag, setValue);
		} else if(viewTag.equals("stockrg_hushi_keyongzijin")) {
			if(nDoType == 2)	
				TztDealSysView.setText(this, viewTag, setValue);
        } else if(viewTag.equals("stockrg_hushi_cancount")) {	
    		if(nDoType == 2) {
    			TztDealSysView.setText(this, viewTag, setValue);
    		}	
        } else if(viewTag.equals("gufenrg_shenshi_jjcode")) {
        	if(nDoType == 1) {
				m_sReqTypeWithViewTag = viewTag;
				createReq(false);
        	} else if(nDoType == 2) {
        		TztDealSysView.setText(this, viewTag, setValue);
        	}
		} else if(viewTag.equals("gufenrg_shenshi_jjname")) {
			if(nDoType == 2)	
				 TztDealSysView.setText(this, viewTag, setValue);
		} else if(viewTag.equals("gufenrg_shenshi_keyongzijin")) {
			if(nDoType == 2)	
				 TztDealSysView.setText(this, viewTag, setValue);
		} else if(viewTag.equals("gufenrg_shenshi_gdcode")) {
			if(nDoType == 1) {
				if(view instanceof Spinner) {
					((Spinner)view).setOnItemSelectedListener(pSpinnerItemSelLis);
				}
			} else  if(nDoType == 2) {
				if(m_AyAccountListData != null && m_AyAccountListData.size() > 0) {
					if(view instanceof Spinner) {
						ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),android.R.layout.simple_spinner_item);
						adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						for(int i = 0; i < m_AyAccountListData.size(); i++) {
							String strData = m_AyAccountListData.get(i)[0];
							adapter.add(strData);
						}
						((Spinner)view).setAdapter(adapter);
						((Spinner)view).setSelection(m_nSelAccountList);
					}
				}
			} 
		} else if(viewTag.equals("stockrg_withdraw_jjcode")) {
        	if(nDoType == 1) {
        		if(m_AyStockCodeDataList != null && m_AyStockCodeDataList.size() > 0) {
					showDialogWithCanDoFund("ETF代码");
					return; //代码表已有退出
				}
        		m_sReqTypeWithViewTag = viewTag;
				createReq(false);
        	} else if(nDoType == 2) {
        		TztDealSysView.setText(this, viewTag, setValue);
        	}
		} else if(viewTag.equals("stockrg_withdraw_gdcode")) {
			if(nDoType == 2)	
				TztDealSysView.setText(this, viewTag, setValue);
		} else if(viewTag.equals("stockrg_withdraw_jjname")) {
			if(nDoType == 2)	
				 TztDealSysView.setText(this, viewTag, setValue);
		} else if(viewTag.equals("stockrg_withdraw_stockcode")) {
			if(nDoType == 2)	
				TztDealSysView.setText(this, viewTag, setValue);
		} else if(viewTag.equals("stockrg_withdraw_stockname")) {
			if(nDoType == 2)	
				TztDealSysView.setText(this, viewTag, setValue);
		} else if(viewTag.equals("stockrg_withdraw_kechecount")) {
			if(nDoType == 2)	
				TztDealSysView.setText(this, viewTag, setValue);
		} else if(viewTag.equals("moneryrg_withdraw_jjcode")) {
			if(nDoType == 1) {
				if(m_AyStockCodeDataList != null && m_AyStockCodeDataList.size() > 0) {
					showDialogWithCanDoFund("ETF代码");
					return; //代码表已有退出
				}
				m_sReqTypeWithViewTag = viewTag;
				createReq(false);
				
			} else if(nDoType == 2) {
				TztDealSysView.setText(this, viewTag, setValue);	
			}
			
		} else if(viewTag.equals("moneyrg_withdraw_gdcode")) {
			if(nDoType == 2)	
				TztDealSysView.setText(this, viewTag, setValue);	
		} else if(viewTag.equals("moneyrg_withdraw_jjname")) {	
			if(nDoType == 2)	
				TztDealSysView.setText(this, viewTag, setValue);	
		} else if(viewTag.equals("moneyrg_withdraw_kechecount")) {	
			if(nDoType == 2)	
				TztDealSysView.setText(this, viewTag, setValue);	
		} else if(viewTag.equals("gufenrg_shenshi_jjcode")) {
			if(nDoType == 1) {
				m_sReqTypeWithViewTag = viewTag;
				createReq(false);
			} else if(nDoType == 2) {
				 TztDealSysView.setText(this, viewTag, setValue);	
			}
		} else if(viewTag.equals("gufenrg_shenshi_rgcount")) {
			if(nDoType == 2)	
				TztDealSysView.setText(this, viewTag, setValue);
		} else if(viewTag.equals("gufenrg_shenshi_gdcode")) {
			if(nDoType == 1) {
				if(view instanceof Spinner) {
					((Spinner)view).setOnItemSelectedListener(pSpinnerItemSelLis);
				}
			} else if(nDoType == 2) {
				if(m_AyAccountListData != null && m_AyAccountListData.size() > 0) {
					if(view instanceof Spinner) {
						ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),android.R.layout.simple_spinner_item);
						adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						for(int i = 0; i < m_AyAccountListData.size(); i++) {
							String strData = m_AyAccountListData.get(i)[0];
							adapter.add(strData);
						}
						((Spinner)view).setAdapter(adapter);
						((Spinner)view).setSelection(m_nSelAccountList);
					}
				}
			}
		} else if(viewTag.equals("gufenrg_shenshi_stockcode")) {
			if(nDoType == 1) {
				if(m_AyStockCodeDataList != null && m_AyStockCodeDataList.size() > 0) {
					showDialogWithCanDoFund("成份股代码");
					return; //代码表已有退出
				}
				m_sReqTypeWithViewTag = viewTag;
				createReq(false);
			} else if(nDoType == 2) {
				 TztDealSysView.setText(this, viewTag, setValue);	
			}
		} else if(viewTag.equals("gufenrg_shenshi_cancount")) {
			if(nDoType == 2)	
				TztDealSysView.setText(this, viewTag, setValue);
        } else if(viewTag.equals("gufenrg_shenshi_stockgd")) {
        	if(nDoType == 2) {
        		TztDealSysView.setText(this, viewTag, setValue);
        	}
        } else if(viewTag.equals("stockrg_withdraw_shenshi_rgcount")) {
        	if(nDoType == 2) {
        		TztDealSysView.setText(this, viewTag, setValue);
        	}
        	
        } else if(viewTag.equals("stockrg_withdraw_shenshi_jjcode")) {
        	if(nDoType == 1) {
        		if(m_AyStockCodeDataList != null && m_AyStockCodeDataList.size() > 0) {
					showDialogWithCanDoFund("ETF代码");
					return; //代码表已有退出
				}
        		m_sReqTypeWithViewTag = viewTag;
				createReq(false);
        	} else if(nDoType == 2) {
        		TztDealSysView.setText(this, viewTag, setValue);
        	}
        } else if(viewTag.equals("stockrg_withdraw_shenshi_gdcode")) {
        	if(nDoType == 2) {
        		TztDealSysView.setText(this, viewTag, setValue);
        	}
        } else if(viewTag.equals("stockrg_withdraw_shenshi_jjname")) {
        	if(nDoType == 2) {
        		TztDealSysView.setText(this, viewTag, setValue);
        	}
        } else if(viewTag.equals("stockrg_withdraw_shenshi_stockcode")) {
        	if(nDoType == 2) {
        		TztDealSysView.setText(this, viewTag, setValue);
        	}
        } else if(viewTag.equals("stockrg_withdraw_shenshi_stockname")) {
        	if(nDoType == 2) {
        		TztDealSysView.setText(this, viewTag, setValue);
        	}
        } else if(viewTag.equals("stockrg_withdraw_shenshi_kechecount")) {
        	if(nDoType == 2) {
        		TztDealSysView.setText(this, viewTag, setValue);
        	}
        }
	}
	
	
	/**
	 * Chooser clicks go through type 1, which either opens the cached list or sends the list
	 * query.
	 */
	private View.OnClickListener pViewClkLis = new View.OnClickListener() {
		public void onClick(View v) {
					
			if (v != null) {
				DoThingWithViewTag(v,1,"");
			}
		}
	};
		
	
	/**
	 * Shared by every account spinner. It stores the new position as the account selection used by
	 * OnConfirm and the commit packet.
	 */
	private AdapterView.OnItemSelectedListener pSpinnerItemSelLis = new AdapterView.OnItemSelectedListener() {
			
		public void onItemSelected(AdapterView<?> adapterView, View view, int position,
					long id) {
				if (adapterView != null) {					           
					m_nSelAccountList = position;
					// Column 2 is always written into "moneyrg_rgmax". On pages without that tag,
					// findViewWithTag returns null and DoThingWithViewTag returns at once.
					if(m_nSelAccountList >= 0 && m_nSelAccountList < m_AyAccountListData.size()) {
						// 直接显示服务器返回的可认购数量
						DoThingWithViewTag(findViewWithTag("moneyrg_rgmax"),2,
								m_AyAccountListData.get(m_nSelAccountList)[2]);
					} 
				}
		}

		public void onNothingSelected(AdapterView<?> adapterView) {
			
		}
		
	};
}
