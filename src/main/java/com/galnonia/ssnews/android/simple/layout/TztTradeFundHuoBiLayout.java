/*
 * Runs a money-market fund trading screen whose page type (2651, 2652 or 2653) chooses one of
 * three sets of tagged views and one trade action. Clicks and code edits go through
 * DoThingWithViewTag, which stores the view tag in m_sReqTypeWithViewTag and calls createReq.
 * setData then packs the outgoing fields, and getData parses each reply by action code into the
 * shared lists and strings. doDealAfterGetData fills views or opens a pick-list dialog, and the
 * user's pick comes back through DealDialogAction as action 936. GoToFundTrade checks the input
 * and opens a confirmation whose key 23 sends the trade through createReqFundTrade.
 */
package com.galnonia.ssnews.android.simple.layout;

import android.app.Activity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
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

import java.util.LinkedList;

/*
 * 货币类基金交易，货币基金认购 2651 货币基金申购 2652 货币基金赎回 2653
 */

public class TztTradeFundHuoBiLayout extends LayoutBase implements TradeInterface {

	// 列表编号的索引号 允许的情况下给出其索引号
	public int m_nStockIndex = -1; // 股票代码
	public int m_nAccountIndex = -1; // 股票账号
	public int m_nContractIndex = -1; // 合同序号
	public int m_nCancelIndex = -1; // 明细
	public int m_nStockNameIndex = -1; // 股票简称
	public int m_nFundStateIndex = -1; // 状态
	public int m_nPriceIndex = -1; // 价格
	public int m_nCompanyIndex = -1; // 公司代码
	/**
	 * Set to 0 when the open list dialog shows fund codes and to 1 when it shows shareholder
	 * accounts. DealDialogAction reads it to decide which list the chosen index belongs to.
	 */
	public int m_nShowDialogType=0;
	private String[][] m_AyDealInfo; // 回报信息
	/**
	 * Rows from the action-150 reply. Column 0 is read as the account, column 1 as the account
	 * type and column 2 as the value for the 'shangxian' view. The trade packets index it with
	 * m_nSelectIndex1, so a trade sent while it is null writes no account fields; the packet
	 * builder's catch only logs the exception.
	 */
	private String[][] m_AyAccountList; // 返回的股东代码
	private String m_nsMaxCount; // 最大返回的数量
	/**
	 * Fund code used as StockCode in the 150 and trade packets. It is written by the code field's
	 * text watcher, by a fund pick from the list, by the 150 reply and, on page 2651 only, by the
	 * PARAM_STOCKCODE parameter.
	 */
	private String m_sCurFundCode = ""; // 当前基金代码
	/**
	 * Holds the amount or share count that GoToFundTrade reads from the 'jine' field, and it is
	 * sent as Volume. A 150 reply carrying a Price field also overwrites it.
	 */
	private String m_sCurPrice = ""; 
	// 保存当前默认的基金公司名
	private String m_sCurCompany = "";
	/**
	 * Replaced by whichever reply came last: 132 (the RMB row), 150 (BankVolume), 145 (Usable,
	 * default "0.000") or 666 (StockNum, default "0.000").
	 */
	private String m_sUsablePrice = ""; // 可用金额
	private String m_sCurCompanyNum = ""; // 当前公司代码号码
	/**
	 * View tag of the control that triggered the latest request. createReq picks the action from
	 * it, and doDealAfterGetData picks a dialog title from it. The empty string marks a reset done
	 * by ClearTradeData.
	 */
	private String m_sReqTypeWithViewTag = ""; // 按钮事件类型，用以请求后答复实用
	/**
	 * Index into m_AyCanDoFundCodeList. Every refill of that list sets it back to 0, so
	 * setCanDoFundData(int) can read it once the list holds entries.
	 */
	private int m_nSelCanDoFundCodeIndex=-1;
	/**
	 * Fund codes from the 117, 664/665 and 137 replies. Once it holds entries, clicking a
	 * 'kerengou' view shows this list straight away instead of asking the server again.
	 */
	private LinkedList<String> m_AyCanDoFundCodeList = new LinkedList<String>();
	private LinkedList<String> m_AyKaiHuComPanyCode = new LinkedList<String>(); //开户公司代码列表
	private TextView m_TopLabelTextView;

	/**
	 * Attached to the three 'kerengou' views. Action type 1 either opens the cached fund list or
	 * requests it.
	 */
	private View.OnClickListener pViewClkLis=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v!=null)
			{
				DoThingWithViewTag(v,1,"");
			}
		}
	};

	// 股东账号点击
	private View.OnClickListener pViewZhangHao=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v!=null)
			{
				// Type 3 only opens the shareholder-account pick list; it never sends a request.
				DoThingWithViewTag(v,3,"");
			}
		}
	};

	/**
	 * The page type must be stored before setTitle and onInit run, because both switch on it to
	 * pick the title and the tagged views.
	 */
	public TztTradeFundHuoBiLayout(Activity context, View view, int nFunID,CRect Rect) {
		super(context, view, Rect, nFunID, true);
		setGravity(Gravity.LEFT);
		pageInfo.m_nPageType = nFunID;
		setTitle();
		onInit();
	}

	/**
	 * Maps the stored tag to an action. A 'kerengou' tag sends 117 to list tradable codes. A
	 * 'jjcode' tag sends 150 for the accounts of m_sCurFundCode, but only when a code is present.
	 * Any other tag sends nothing, although m_bHaveSending is still set to true.
	 */
	@Override
	public void createReq(boolean IsBg) {
		m_bHaveSending = true;
		Req req = null;
		if (m_sReqTypeWithViewTag.equals("gl_huobi_rengou_kerengou")) 
		{ //查可认购产品
			req=new Req(117,1,this);
		}
		else if(m_sReqTypeWithViewTag.equals("gl_huobi_rengou_jjcode"))
		{
			//查候多个股东代码
			if(!Pub.IsStringEmpty(m_sCurFundCode))
			{
				req = new Req(150, 1, this);
			}

		}
		else if (m_sReqTypeWithViewTag.equals("gl_huobi_shengou_kerengou")) 
		{
			req=new Req(117,1,this);
		}
		else if (m_sReqTypeWithViewTag.equals("gl_huobi_shengou_jjcode")) 
		{
			if(!Pub.IsStringEmpty(m_sCurFundCode))
			{
				req = new Req(150, 1, this);
			}
		}
		else if (m_sReqTypeWithViewTag.equals("gl_huobi_shuhui_kerengou")) 
		{
			req=new Req(117,1,this);
		}
		else if (m_sReqTypeWithViewTag.equals("gl_huobi_shuhui_jjcode")) 
		{
			if(!Pub.IsStringEmpty(m_sCurFundCode))
			{
				req = new Req(150, 1, this);
			}
		}
		if(req!=null)
		{
			// Carries the caller's background flag. createBackReq re-sends with its own flag,
			// while clicks always pass false.
			req.IsBg=IsBg;
			req.sendData();
		}
	}

	/**
	 * Only the listed actions reach the common tail. An unknown action returns at once, so no
	 * views are refreshed and no repaint happens.
	 */
	@Override
	public synchronized void getData(Req req) throws Exception {
		switch (req.action) {
		case 117: // 可交易产品
			getQueryStock(req);
			break;
		case 132: // 资金查询
			getQuery(req);
			break;
		case 137: // 委托查询
			getQueryEntrust(req);
			break;
		case 145:
			getQueryFunds(req);
			break;
		case 150: // 股东信息返回
			getStockAccount(req);
			break;
		case 110: // 认购基金成功 (createReqFundTrade sends 2651 as 110)
		case 641: // 申购基金成功
		case 642: // 赎回基金成功
			getFundTrade(req);
			break;
		case 664:
		case 665: // 查询可交易产品
			getQueryCanDoFund(req);
			break;
		case 666: // 查询单个产品信息
			getQueryFundShuHui(req);
			break;
		default:
			return;
		}
		// The tail runs in a fixed order: dealAfterGetData, then initData, then repaint. An
		// initData failure is printed and swallowed, so repaint still runs.
		dealAfterGetData(req);
		try {
			initData();
		} catch (Exception e) {
			System.out.println("initData Error");
			e.printStackTrace();
		}
		repaint();
	}

	/************************************************* Func *********************************************************/

	@Override
	public void doDealAfterGetData(int nAction) {
		// For a 150 reply, four views are filled from the cached company title, the usable amount
		// and the selected account row.
		if (nAction == 150) { //获取可用资金和股东代码名称
			String strJJNameData = m_sCurCompany;
			String strKeYongPriceData = m_sUsablePrice;
			String strJJJZData = "";
			String strGuDongZhangHaoString = "";
			// Needs at least two account rows with three columns. For example, with 2 rows and
			// m_nSelectIndex1 = 1, the values come from row 1, columns 2 and 0. With one row, both
			// strings stay "", so those views are blanked.
			if(m_AyAccountList!=null&&m_AyAccountList.length>1&&m_AyAccountList[0].length>2)
			{
				// m_nSelectIndex1 comes from the account dialog (type 1) and is reset to 0 by
				// ClearTradeData; it falls back to 0 when the new list is shorter.
				if(m_nSelectIndex1<0||m_nSelectIndex1>=m_AyAccountList.length) m_nSelectIndex1=0;
				strJJJZData = m_AyAccountList[m_nSelectIndex1][2];
				strGuDongZhangHaoString = m_AyAccountList[m_nSelectIndex1][0];
			}
			//需要设置的数据 产品名称，可用资金，现价，股东信息(或数量) 
			switch (pageInfo.m_nPageType) {
			case 2651: //货币基金认购
				DoThingWithViewTag(findViewWithTag("gl_huobi_rengou_jjname"),2,strJJNameData);
				DoThingWithViewTag(findViewWithTag("gl_huobi_rengou_zhijin"),2,strKeYongPriceData);
				DoThingWithViewTag(findViewWithTag("gl_huobi_rengou_shangxian"),2,strJJJZData);  			
				DoThingWithViewTag(findViewWithTag("gl_huobi_rengou_zhanghao"),2,strGuDongZhangHaoString );
				break;
			case 2652: //货币基金申购
				DoThingWithViewTag(findViewWithTag("gl_huobi_shengou_jjname"),2,strJJNameData);
				DoThingWithViewTag(findViewWithTag("gl_huobi_shengou_zhijin"),2,strKeYongPriceData);
				DoThingWithViewTag(findViewWithTag("gl_huobi_shengou_shangxian"),2,strJJJZData);  		
				DoThingWithViewTag(findViewWithTag("gl_huobi_shengou_zhanghao"),2,strGuDongZhangHaoString );
				break;
			case 2653: //货币基金赎回
				// On redemption, 'zhijin' gets column 2 and 'shangxian' gets the usable amount.
				// The other two pages use the reverse placement.
				DoThingWithViewTag(findViewWithTag("gl_huobi_shuhui_jjname"),2,strJJNameData);
				DoThingWithViewTag(findViewWithTag("gl_huobi_shuhui_zhijin"),2,strJJJZData);
				DoThingWithViewTag(findViewWithTag("gl_huobi_shuhui_shangxian"),2,strKeYongPriceData);  		
				DoThingWithViewTag(findViewWithTag("gl_huobi_shuhui_zhanghao"),2,strGuDongZhangHaoString );
				break;
			default:
				break;
			}
		} else if (m_sReqTypeWithViewTag.equals("gl_huobi_rengou_kerengou")) //货币基金认购  查可认购基金
		{
			showDialogWithCanDoFund("可认购基金", 0); 
		}
		else if (m_sReqTypeWithViewTag.equals("gl_huobi_shengou_kerengou")) {
			showDialogWithCanDoFund("可申购基金", 0);
		}
		else if (m_sReqTypeWithViewTag.equals("gl_huobi_shuhui_kerengou")) {
			showDialogWithCanDoFund("可赎回基金", 0);
		}
		else if(m_sReqTypeWithViewTag.equals(""))
		{
			switch (pageInfo.m_nPageType) {
			case 2651:
				//货币基金认购
				DoThingWithViewTag(findViewWithTag("gl_huobi_rengou_kerengou"),2,"查询可认购基金");
				DoThingWithViewTag(findViewWithTag("gl_huobi_rengou_zhanghao"),2,"股东账号");
				DoThingWithViewTag(findViewWithTag("gl_huobi_rengou_jjname"),2,"");
				DoThingWithViewTag(findViewWithTag("gl_huobi_rengou_zhijin"),2,"");
				DoThingWithViewTag(findViewWithTag("gl_huobi_rengou_shangxian"),2,"");  		
				DoThingWithViewTag(findViewWithTag("gl_huobi_rengou_jjcode"),2,"");
				DoThingWithViewTag(findViewWithTag("gl_huobi_rengou_jine"),2,"");
				break;
			case 2652:
				//货币基金申购
				DoThingWithViewTag(findViewWithTag("gl_huobi_shengou_kerengou"),2,"查询可申购基金");
				DoThingWithViewTag(findViewWithTag("gl_huobi_shengou_zhanghao"),2,"股东账号");
				DoThingWithViewTag(findViewWithTag("gl_huobi_shengou_jjname"),2,"");
				DoThingWithViewTag(findViewWithTag("gl_huobi_shengou_zhijin"),2,"");
				DoThingWithViewTag(findViewWithTag("gl_huobi_shengou_shangxian"),2,"");  		
				DoThingWithViewTag(findViewWithTag("gl_huobi_shengou_jjcode"),2,"");
				DoThingWithViewTag(findViewWithTag("gl_huobi_shengou_jine"),2,"");
				break;
			case 2653:
				//货币基金赎回
				DoThingWithViewTag(findViewWithTag("gl_huobi_shuhui_kerengou"),2,"查询可赎回基金");
				DoThingWithViewTag(findViewWithTag("gl_huobi_shuhui_zhanghao"),2,"股东账号");
				DoThingWithViewTag(findViewWithTag("gl_huobi_shuhui_jjname"),2,"");
				DoThingWithViewTag(findViewWithTag("gl_huobi_shuhui_zhijin"),2,"");
				DoThingWithViewTag(findViewWithTag("gl_huobi_shuhui_shangxian"),2,"");  		
				DoThingWithViewTag(findViewWithTag("gl_huobi_shuhui_jjcode"),2,"");
				DoThingWithViewTag(findViewWithTag("gl_huobi_shuhui_jine"),2,"");
				break;
			default:
				break;
			}
		}
		else if(m_sReqTypeWithViewTag.equals("")) 
		{
		}
		else if(m_sReqTypeWithViewTag.equals("")) 
		{
		}
		else if(m_sReqTypeWithViewTag.equals("")) 
		{
		}
		else if(m_sReqTypeWithViewTag.equals("")) 
		{
		}
		else if(m_sReqTypeWithViewTag.equals("")) 
		{
		}
		else if(m_sReqTypeWithViewTag.equals("")) 
		{
		}
		else if(m_sReqTypeWithViewTag.equals("")) 
		{
		}
		else if(m_sReqTypeWithViewTag.equals("")) 
		{
		}
		else if(m_sReqTypeWithViewTag.equals("")) 
		{
		}
	}

	/**
	 * Action 941 (an information dialog) is ignored. For action 936, nKeyCode is the chosen row. A
	 * fund pick updates both the list view and the code field, while an account pick updates only
	 * the account view.
	 */
	@Override
	public void DealDialogAction(int nAction, int nKeyCode) {
		if (nAction == 941) { // 显示提示信息
			return;
		}
		else if(nAction==936)
		{ //选择列表中的某项
			if(m_nShowDialogType==0)
			{
				m_nSelCanDoFundCodeIndex=nKeyCode;
				setCanDoFundData(1);
			}
			else if(m_nShowDialogType==1)
			{
				m_nSelectIndex1=nKeyCode;
				// Passing 0 keeps the chosen account from overwriting m_sCurFundCode and the code
				// field.
				setCanDoFundData(0,m_AyAccountList);
			}
		}
		else if (nKeyCode == 23) {
			switch (nAction) {
			case 2651:
			case 2652:
			case 2653:
				createReqFundTrade();
				break;
			default:
				break;
			}

		}
	}

	/**
	 * Sends the trade in the foreground: 110 for 2651, 641 for 2652 and 642 for 2653. setData
	 * routes these actions to setEntrust, setHuoBiShenGuo and setHuoBiShuHui, which read
	 * m_AyAccountList, m_nSelectIndex1, m_sCurFundCode and m_sCurPrice. Any other page type sends
	 * nothing.
	 */
	public void createReqFundTrade()
	{
		m_bHaveSending = true;
		Req req = null;
		switch (pageInfo.m_nPageType) {
		case 2651: //货币基金认购
			req = new Req(110, 1, this);
			break;
		case 2652: //货币基金申购
			req = new Req(641, 1, this);
			break;
		case 2653: //货币基金赎回
			req = new Req(642, 1, this);
			break;
		default:
			break;
		}
		if(req!=null)
		{
			req.IsBg=false;
			req.sendData();
		}
	}
	
	/**
	 * Shows the selected fund code in the page's 'kerengou' view. With nAllChange = 1 it also
	 * becomes m_sCurFundCode and is written into the code field. m_nSelCanDoFundCodeIndex must lie
	 * within the list when the list has entries.
	 */
	public void setCanDoFundData(int nAllChange)
	{
		View canDoView=null;
		View codeView=null;
		switch (pageInfo.m_nPageType) {
		case 2651: //货币基金认购
			canDoView=findViewWithTag("gl_huobi_rengou_kerengou");
			codeView=findViewWithTag("gl_huobi_rengou_jjcode");
			break;
		case 2652: //货币基金申购
			canDoView=findViewWithTag("gl_huobi_shengou_kerengou");
			codeView=findViewWithTag("gl_huobi_shengou_jjcode");
			break;
		case 2653:
			canDoView=findViewWithTag("gl_huobi_shuhui_kerengou");
			codeView=findViewWithTag("gl_huobi_shuhui_jjcode");
			break;
		default:
			break;
		}
		if(canDoView!=null&&canDoView instanceof TextView)
		{
			if(m_AyCanDoFundCodeList!=null&&m_AyCanDoFundCodeList.size()>0)
			{	
				String strData=m_AyCanDoFundCodeList.get(m_nSelCanDoFundCodeIndex);
				if(strData==null)strData="";
				DoThingWithViewTag(canDoView,2,strData);
				if(nAllChange==1)
				{
					m_sCurFundCode=strData;	
					DoThingWithViewTag(codeView,2,strData);
				}	
			}
			else
			{
				// With an empty list, the view is blanked and the current code is left as it was.
				DoThingWithViewTag(canDoView,2,"");
			}
		}
		
	}
	
	/**
	 * m_nShowDialogType is stored before the dialog opens, so the 936 answer is routed correctly.
	 * With an empty list, no dialog appears and only the type changes.
	 */
	private void showDialogWithCanDoFund(String promt,int dialogType) 
	{
		m_nShowDialogType=dialogType;
		if(promt==null) promt="";
		if (m_AyCanDoFundCodeList != null && m_AyCanDoFundCodeList.size()>0) 
		{
			String[] pArray = new String[m_AyCanDoFundCodeList.size()];
			for (int i = 0; i < m_AyCanDoFundCodeList.size(); i++) {
				pArray[i] = m_AyCanDoFundCodeList.get(i);
			}
			new MyDialog(Rc.m_pActivity,this,936,"选择"+promt,pArray);
			resetDialog();
		}
	}
	
	/**
	 * After the base class handling, the request for the last stored tag is sent again, so a
	 * background refresh repeats the same 117 or 150 query.
	 */
	@Override
	public void createBackReq(boolean IsBg) {
		super.createBackReq(IsBg);
		createReq(IsBg);
	}

	//按钮操作
	@Override
	public void onbtnClicked(Button hs) {
		switch (hs.m_nAcrion) {
		case 1104:
			// 基金委托交易
			GoToFundTrade();
			break;
		default:
			super.onbtnClicked(hs);
			break;
		}
	}

	/**
	 * The checks run in order: a current code must exist, then the code field must pass
	 * IsNumLetter, then the amount must pass IsFloatFormat. Each failure shows a 941 hint and
	 * stops. For any other page type, all strings stay "", so the message carries empty fields.
	 */
	public void GoToFundTrade() {
		if(Pub.IsStringEmpty(m_sCurFundCode))
		{
			startDialog(941, "提示信息", "请输入产品代码!", 3);
			return ;
		}
		String strJJPirce = "";
		String strJJCode = "";
		String strJJName = "";
		String strJJJinELable="";
		switch (pageInfo.m_nPageType) {
		case 2651:
			strJJPirce = TztDealSysView.getText(this, "gl_huobi_rengou_jine");
			strJJCode = TztDealSysView.getText(this, "gl_huobi_rengou_jjcode");
			strJJName = TztDealSysView.getText(this, "gl_huobi_rengou_jjname");
			// The label is used first for the code error. It is then replaced by the amount label,
			// which also names the amount line in the confirmation text.
			strJJJinELable="基金代码";
			if(!Pub.IsNumLetter(strJJCode))
			{
				startDialog(941, "提示信息", "请输入"+strJJJinELable, 3);
				return;
			}
			strJJJinELable="认购金额";
			if(!Pub.IsFloatFormat(strJJPirce, true))
			{
				startDialog(941, "提示信息", "请输入"+strJJJinELable, 3);
				return;
			}

			break;
		case 2652:
			strJJPirce = TztDealSysView.getText(this, "gl_huobi_shengou_jine");
			strJJCode = TztDealSysView.getText(this, "gl_huobi_shengou_jjcode");
			strJJName = TztDealSysView.getText(this, "gl_huobi_shengou_jjname");
			strJJJinELable="基金代码";
			if(!Pub.IsNumLetter(strJJCode))
			{
				startDialog(941, "提示信息", "请输入"+strJJJinELable, 3);
				return;
			}
			strJJJinELable="申购份额";
			if(!Pub.IsFloatFormat(strJJPirce, true))
			{
				startDialog(941, "提示信息", "请输入"+strJJJinELable, 3);
				return;
			}
			
			break;
		case 2653:
			strJJPirce = TztDealSysView.getText(this, "gl_huobi_shuhui_jine");
			strJJCode = TztDealSysView.getText(this, "gl_huobi_shuhui_jjcode");
			strJJName = TztDealSysView.getText(this, "gl_huobi_shuhui_jjname");
			strJJJinELable="基金代码";
			if(!Pub.IsNumLetter(strJJCode))
			{
				startDialog(941, "提示信息", "请输入"+strJJJinELable, 3);
				return;
			}
			strJJJinELable="赎回份额";
			if(!Pub.IsFloatFormat(strJJPirce, true))
			{
				startDialog(941, "提示信息", "请输入"+strJJJinELable, 3);
				return;
			}
			break;
		default:
			break;
		}
		String msg = "基金代码:" + strJJCode + "\r\n基金名称:" + strJJName + "\r\n"
				+ strJJJinELable +":" +strJJPirce+ "\r\n是否同意发出该笔委托?";
		// When the page type needs filtering, a code failing IsFundCode gets a hint instead of a
		// confirmation. m_sCurPrice is left unchanged in that case.
		if(Pub.IsNeedFilterQuest(pageInfo.m_nPageType)&&!Pub.IsFundCode(strJJCode, false))
		{
			startDialog(941, "提示信息", "请输入正确的紫金产品代码!", 3);
		}
		else
		{
			// Only a non-empty amount replaces m_sCurPrice, so the Volume sent later is the amount
			// shown in the confirmation.
			if(!Pub.IsStringEmpty(strJJPirce))
			{
				m_sCurPrice=strJJPirce;
			}
			// The page type is used as the dialog action, so DealDialogAction's 2651–2653 case
			// receives the confirm key.
			startDialog(pageInfo.m_nPageType, "", msg, 0);
		}
	
	}

	// 初始化界面
	@Override
	public void onInit() {
		// Rebuilds the page from scratch. The top label exists only when the config is not a
		// phone. OnInitView creates the tagged views before setDoSomeThingWithPageType looks them
		// up by tag, so this order must stay.
		removeAllViews();
		if(!Rc.cfg.IsPhone) m_TopLabelTextView = newTopTextView(pageInfo.m_sTitle);
		if (m_TopLabelTextView != null) {
			addView(m_TopLabelTextView);
		}
		TztDealSysView.OnInitView(this, "", pageInfo.m_nPageType, record);
		setDoSomeThingWithPageType();
		setToolBar();
	}
	/**
	 * For each page, this sets the click listeners on the list and account views, limits the code
	 * field to 6 characters with the watcher attached, and blanks the code and amount fields.
	 * Views missing or of the wrong type are skipped by the instanceof checks.
	 */
	private void setDoSomeThingWithPageType() {
		switch (pageInfo.m_nPageType) {
		case 2651: //货币基金认购
			 // Only the subscription page seeds the current code from the PARAM_STOCKCODE
			 // parameter. The code field is still blanked below, so the seeded code lives only in
			 // m_sCurFundCode.
			 m_sCurFundCode=Pub.GetParam("PARAM_STOCKCODE", true);
			View vKeRenGouFund=findViewWithTag("gl_huobi_rengou_kerengou");
			if(vKeRenGouFund instanceof TextView)
			{
				vKeRenGouFund.setOnClickListener(pViewClkLis);
			}
			View vFundZhangHao=findViewWithTag("gl_huobi_rengou_zhanghao");
			if(vFundZhangHao instanceof TextView)
			{
				vFundZhangHao.setOnClickListener(pViewZhangHao);
			}
			View vFundCodeView=findViewWithTag("gl_huobi_rengou_jjcode");
			if(vFundCodeView instanceof EditText)
			{
				((EditText)vFundCodeView).setFilters(new InputFilter[] {new InputFilter.LengthFilter(6)});
				// The 6-character filter comes first, so the watcher's length test of 6 or more
				// fires only when the code is exactly six characters.
				SetTextChange((EditText)vFundCodeView);
				SetDefalutKeyMode(true,vFundCodeView);
				DoThingWithViewTag((EditText)vFundCodeView,2,"");
			}
			View vFundJinEView=findViewWithTag("gl_huobi_rengou_jine");
			if(vFundJinEView instanceof EditText)
			{
				SetDefalutKeyMode(true,vFundJinEView);
				DoThingWithViewTag((EditText)vFundJinEView,2,"");
			}
			break;
		case 2652: //货币基金申购
			View vKeSenGouFund=findViewWithTag("gl_huobi_shengou_kerengou");
			if(vKeSenGouFund instanceof TextView)
			{
				vKeSenGouFund.setOnClickListener(pViewClkLis);
			}
			View vFundZhangHaoShenGou=findViewWithTag("gl_huobi_shengou_zhanghao");
			if(vFundZhangHaoShenGou instanceof TextView)
			{
				vFundZhangHaoShenGou.setOnClickListener(pViewZhangHao);
			}
			View vFundCodeSenGouView=findViewWithTag("gl_huobi_shengou_jjcode");
			if(vFundCodeSenGouView instanceof EditText)
			{
				((EditText)vFundCodeSenGouView).setFilters(new InputFilter[] {new InputFilter.LengthFilter(6)});
				SetTextChange((EditText)vFundCodeSenGouView);
				SetDefalutKeyMode(true,vFundCodeSenGouView);
				DoThingWithViewTag((EditText)vFundCodeSenGouView,2,"");
			}
			View vFundSenGouJinEView=findViewWithTag("gl_huobi_shengou_jine");
			if(vFundSenGouJinEView instanceof EditText)
			{
				SetDefalutKeyMode(true,vFundSenGouJinEView);
				DoThingWithViewTag((EditText)vFundSenGouJinEView,2,"");
			}
			break;
		case 2653:
			View vTuiChuFund=findViewWithTag("gl_huobi_shuhui_kerengou");
			if(vTuiChuFund instanceof TextView)
			{
				vTuiChuFund.setOnClickListener(pViewClkLis);
			}
			View vFundZhangHaoShuHui=findViewWithTag("gl_huobi_shuhui_zhanghao");
			if(vFundZhangHaoShuHui instanceof TextView)
			{
				vFundZhangHaoShuHui.setOnClickListener(pViewZhangHao);
			}
			View vFundCodeTuiChuView=findViewWithTag("gl_huobi_shuhui_jjcode");
			if(vFundCodeTuiChuView instanceof EditText)
			{
				((EditText)vFundCodeTuiChuView).setFilters(new InputFilter[] {new InputFilter.LengthFilter(6)});
				SetTextChange((EditText)vFundCodeTuiChuView);
				SetDefalutKeyMode(true,vFundCodeTuiChuView);
				DoThingWithViewTag((EditText)vFundCodeTuiChuView,2,"");
			}
			View vFundTuiChuJinEView=findViewWithTag("gl_huobi_shuhui_jine");
			if(vFundTuiChuJinEView instanceof EditText)
			{
				SetDefalutKeyMode(true,vFundTuiChuJinEView);
				DoThingWithViewTag((EditText)vFundTuiChuJinEView,2,"");
			}
			break;
		default:
			break;

		}
	}
	/**
	 * A page type outside 2651–2653 keeps whatever title pageInfo already had.
	 */
	@Override
	public void setTitle() {
		// 设置页面标题
		switch (pageInfo.m_nPageType) {
		case 2651:
			pageInfo.m_sTitle = "货币认购";
			break;
		case 2652:
			pageInfo.m_sTitle = "货币申购";
			break;
		case 2653:
			pageInfo.m_sTitle = "货币赎回";
			break;
		default:
			break;
		}
		setSelfTitle();
	}

	//统一标题
	public void setSelfTitle()
	{
		setTitle(pageInfo.m_sTitle, "", "");
	}

	/**
	 * Every change copies the field into m_sCurFundCode and calls RefreshLayout. At six characters
	 * it checks the code when the page needs filtering, selects the code in the cached list if it
	 * is there, closes the keyboard and sends request 150 through the type-1 action on the code
	 * field.
	 */
	private void SetTextChange(final EditText editText) 
	{
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				m_sCurFundCode = editText.getText().toString();
				if(m_sCurFundCode.length()>=6)
				{ //发起查询请求
					if(Pub.IsNeedFilterQuest(pageInfo.m_nPageType))
					{
						String zjCodeStr=editText.getText().toString();
						if(!Pub.IsFundCode(zjCodeStr,false))
						{
							startDialog(941, "提示信息",
									"请输入正确的紫金产品代码!",
									1);
							// A rejected code returns before RefreshLayout and before any request,
							// but m_sCurFundCode already holds the rejected text.
							return;
						}
					}
					if(m_AyCanDoFundCodeList!=null&&m_AyCanDoFundCodeList.size()>0)
					{
						// The match is exact and case-sensitive. A code not in the list leaves the
						// previous selection and the 'kerengou' text unchanged.
						int nPos=m_AyCanDoFundCodeList.indexOf(m_sCurFundCode);
						if(nPos>=0)
						{
							m_nSelCanDoFundCodeIndex=nPos;
							// Passing 0 updates only the 'kerengou' view, so the code field is not
							// rewritten from inside its own watcher.
							setCanDoFundData(0);
						}
					}
					record.CloseSysKeyBoard();
					DoThingWithViewTag(editText,1,""); //获取该产品信息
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
	//对有gl_huobi_的控件的操作 1-点击 2-设置文本 3-选择股东账号
	private void DoThingWithViewTag(View view,int nDoType,String setValue)
	{
		// Dispatches on the view's tag. Type 2 always writes setValue through
		// TztDealSysView.setText. Type 1 on 'kerengou' opens the cached list or requests 117, type
		// 1 on 'jjcode' requests 150, and type 3 on 'zhanghao' opens the account list. A null
		// view, an empty tag or a combination not listed does nothing.
		if(view!=null)
		{
			String viewTag=(String)view.getTag();
			if(!Pub.IsStringEmpty(viewTag))
			{
				if(viewTag.equals("gl_huobi_rengou_kerengou"))
				{
					if(nDoType==1)
					{ 
						if(m_AyCanDoFundCodeList!=null&&m_AyCanDoFundCodeList.size()>0)
						{
							showDialogWithCanDoFund("可认购产品", 0);
						}
						else
						{
							// The tag is stored before createReq because createReq chooses the
							// action from it and the reply handler chooses the dialog title from
							// it.
							m_sReqTypeWithViewTag=viewTag;
							createReq(false); //请求 查可认购基金
						}
					}
					else if(nDoType==2)
					{	
						TztDealSysView.setText(this,viewTag,setValue);
					}
				}
				else if(viewTag.equals("gl_huobi_rengou_zhanghao"))
				{
					if(nDoType==3)
					{ //查某个基金代码的多个股东代码
						// The account list opens only when the 150 reply produced at least two
						// rows. Otherwise the click does nothing.
						showDialogWithCanDoFund("股东账号", m_AyAccountList,1);
					}
					else if(nDoType==2)
					{	
						TztDealSysView.setText(this,viewTag,setValue);
					}
				}
				else if(viewTag.equals("gl_huobi_rengou_jjcode"))
				{
					if(nDoType==1)
					{	m_sReqTypeWithViewTag=viewTag;
						createReq(false); //请求 查某个基金代码的多个股东代码
					}
					else if(nDoType==2)
					{	
						TztDealSysView.setText(this,viewTag,setValue);
					}
				}
				else if(viewTag.equals("gl_huobi_rengou_jine"))
				{
					if(nDoType==2)
					{	
						TztDealSysView.setText(this,viewTag,setValue);
					}
				}
				else if(viewTag.equals("gl_huobi_rengou_jjname"))
				{
					if(nDoType==2)
					{	
						TztDealSysView.setText(this,viewTag,setValue);
					}
				}
				else if(viewTag.equals("gl_huobi_rengou_zhijin"))
				{
					if(nDoType==2)
					{	
						TztDealSysView.setText(this,viewTag,setValue);
					}
				}
				else if(viewTag.equals("gl_huobi_rengou_shangxian"))
				{
					if(nDoType==2)
					{	
						TztDealSysView.setText(this,viewTag,setValue);
					}
				}
				else if(viewTag.equals("gl_huobi_shengou_kerengou"))
				{
					if(nDoType==1)
					{ 
						if(m_AyCanDoFundCodeList!=null&&m_AyCanDoFundCodeList.size()>0)
						{
							showDialogWithCanDoFund("可申购产品", 0);
						}
						else
						{
							m_sReqTypeWithViewTag=viewTag;
							createReq(false); //请求 查可申购基金
						}
					}
					else if(nDoType==2)
					{	
						TztDealSysView.setText(this,viewTag,setValue);
					}
				}
				else if(viewTag.equals("gl_huobi_shengou_zhanghao"))
				{
					if(nDoType==3)
					{ //查某个基金代码的多个股东代码
						showDialogWithCanDoFund("股东账号", m_AyAccountList,1);
					}
					else if(nDoType==2)
					{	
						TztDealSysView.setText(this,viewTag,setValue);
					}
				}
				else if(viewTag.equals("gl_huobi_shengou_jjcode"))
				{
					if(nDoType==1)
					{	m_sReqTypeWithViewTag=viewTag;
						createReq(false); //请求 查某个基金代码的多个股东代码
					}
					else if(nDoType==2)
					{	
						TztDealSysView.setText(this,viewTag,setValue);
					}
				}
				else if(viewTag.equals("gl_huobi_shengou_jine"))
				{
					if(nDoType==2)
					{	
						TztDealSysView.setText(this,viewTag,setValue);
					}
				}
				else if(viewTag.equals("gl_huobi_shengou_jjname"))
				{
					if(nDoType==2)
					{	
						TztDealSysView.setText(this,viewTag,setValue);
					}
				}
				else if(viewTag.equals("gl_huobi_shengou_zhijin"))
				{
					if(nDoType==2)
					{	
						TztDealSysView.setText(this,viewTag,setValue);
					}
				}
				else if(viewTag.equals("gl_huobi_shengou_shangxian"))
				{
					if(nDoType==2)
					{	
						TztDealSysView.setText(this,viewTag,setValue);
					}
				}
				else if(viewTag.equals("gl_huobi_shuhui_kerengou"))
				{
					if(nDoType==1)
					{ 
						if(m_AyCanDoFundCodeList!=null&&m_AyCanDoFundCodeList.size()>0)
						{
							showDialogWithCanDoFund("可赎回产品", 0);
						}
						else
						{
							m_sReqTypeWithViewTag=viewTag;
							createReq(false); //请求 查可赎回基金
						}
					}
					else if(nDoType==2)
					{	
						TztDealSysView.setText(this,viewTag,setValue);
					}
				}
				else if(viewTag.equals("gl_huobi_shuhui_zhanghao"))
				{
					if(nDoType==3)
					{ //查某个基金代码的多个股东代码
						showDialogWithCanDoFund("股东账号", m_AyAccountList,1);
					}
					else if(nDoType==2)
					{	
						TztDealSysView.setText(this,viewTag,setValue);
					}
				}
				else if(viewTag.equals("gl_huobi_shuhui_jjcode"))
				{
					if(nDoType==1)
					{	m_sReqTypeWithViewTag=viewTag;
						createReq(false); //请求 查某个基金代码的多个股东代码
					}
					else if(nDoType==2)
					{	
						TztDealSysView.setText(this,viewTag,setValue);
					}
				}
				else if(viewTag.equals("gl_huobi_shuhui_jine"))
				{
					if(nDoType==2)
					{	
						TztDealSysView.setText(this,viewTag,setValue);
					}
				}
				else if(viewTag.equals("gl_huobi_shuhui_jjname"))
				{
					if(nDoType==2)
					{	
						TztDealSysView.setText(this,viewTag,setValue);
					}
				}
				else if(viewTag.equals("gl_huobi_shuhui_zhijin"))
				{
					if(nDoType==2)
					{	
						TztDealSysView.setText(this,viewTag,setValue);
					}
				}
				else if(viewTag.equals("gl_huobi_shuhui_shangxian"))
				{
					if(nDoType==2)
					{	
						TztDealSysView.setText(this,viewTag,setValue);
					}
				}
			}
		}
	}
	

	/**
	 * Lists column 0 of each row in a 936 dialog. The array must have more than one row, and every
	 * row needs at least one column.
	 */
	private void showDialogWithCanDoFund(String promt,String[][] arrayString,int dialogType) 
	{
		m_nShowDialogType=dialogType;
		if(promt==null) promt="";
		if (arrayString != null && arrayString.length>1) 
		{
			String[] pArray = new String[arrayString.length];
			for (int i = 0; i < arrayString.length; i++) {
				pArray[i] = arrayString[i][0];
			}
			new MyDialog(Rc.m_pActivity,this,936,"选择"+promt,pArray);
			resetDialog();
		}
	}

	/**
	 * Shows column 0 of row m_nSelectIndex1 in the page's account view. With nAllChange = 1 it
	 * would also copy that account into m_sCurFundCode and the code field; the only caller passes
	 * 0. m_nSelectIndex1 must lie within arrayString.
	 */
	public void setCanDoFundData(int nAllChange,String[][] arrayString)
	{
		View canDoView=null;
		View codeView=null;
		switch (pageInfo.m_nPageType) {
		case 2651: //货币基金认购
			canDoView=findViewWithTag("gl_huobi_rengou_zhanghao");
			codeView=findViewWithTag("gl_huobi_rengou_jjcode");
			break;
		case 2652: //货币基金申购
			canDoView=findViewWithTag("gl_huobi_shengou_zhanghao");
			codeView=findViewWithTag("gl_huobi_shengou_jjcode");
			break;
		case 2653:
			canDoView=findViewWithTag("gl_huobi_shuhui_zhanghao");
			codeView=findViewWithTag("gl_huobi_shuhui_jjcode");
			break;
		default:
			break;
		}
		if(canDoView!=null&&canDoView instanceof TextView)
		{
			if(arrayString!=null&&arrayString.length>0)
			{	
				String strData=arrayString[m_nSelectIndex1][0];
				if(strData==null)strData="";
				DoThingWithViewTag(canDoView,2,strData);
				if(nAllChange==1)
				{
					m_sCurFundCode=strData;	
					DoThingWithViewTag(codeView,2,strData);
				}	
			}
			else
			{
				DoThingWithViewTag(canDoView,2,"");
			}
		}
	}

	// 获取可交易产品代码
	private boolean getQueryStock(Req req) throws Exception {
		// Only the StockIndex column is kept; the other three reads are discarded. The row count
		// comes from Req.CharCount over the grid text, and a missing grid leaves the old list
		// untouched.
		int stockIndex = req.GetInt2013("StockIndex");
		req.GetInt2013("AccountIndex");
		req.GetIndex2013("ykindex", -1);
		req.GetInt2013("maxcount");
		String tempString = req.GetString2013(true, "Grid");
		if (tempString == null) {
			return true;
		}
		int num = Req.CharCount(tempString, 10);
		String[][] pDealData = req.parseDealInfo(tempString, num);
		if(pDealData!=null&&pDealData.length>0)
		{
			// The list is cleared only when the parse produced rows, so an empty reply keeps
			// earlier codes.
			m_AyCanDoFundCodeList.clear();
			m_nSelCanDoFundCodeIndex=0;
			for (int i = 0; i < pDealData.length; i++) {
				String[] pTempData = pDealData[i];
				if(pTempData!=null&&pTempData.length>0&&stockIndex>=0&&stockIndex<pTempData.length)
				{
					String sJJDMStr=pTempData[stockIndex];
					if(Pub.IsStringEmpty(sJJDMStr)) sJJDMStr="";
					// Status rows are skipped. For example, three rows whose last code cell
					// contains "查无记录" leave two codes. If none remain, a "查无产品!" hint appears.
					if(sJJDMStr.indexOf("处理成功")<0&&sJJDMStr.indexOf("查无记录")<0)
					{
						m_AyCanDoFundCodeList.add(sJJDMStr);
					}
				}
			}
			if(m_AyCanDoFundCodeList!=null&&m_AyCanDoFundCodeList.size()>0)
			{
				return true;
			}
			String strMsg="查无产品!";
			startDialog(941, "提示信息",
					strMsg,
					3);
			return true;
		}
		return true;
	}
	
	private boolean getQueryCanDoFund(Req req) throws Exception {
		// Unlike the 117 path, MaxCount is used directly as the row count. A count of 0 or below,
		// or an empty grid, leaves the list as it was.
		int num =req.GetInt2013("MaxCount");
		if(num>0)
		{
			String tempString = req.GetString2013(true, "Grid");
			if (Pub.IsStringEmpty(tempString)) {
				return true;
			}
			String pDealData[][] = req.parseDealInfo(tempString, num);
			if(pDealData!=null&&pDealData.length>0)
			{
				m_AyCanDoFundCodeList.clear();
				m_nSelCanDoFundCodeIndex=0;
				int nJJDMIndex=req.GetIndex2013("jjdmindex", -1);
				for (int i = 0; i < pDealData.length; i++) {
					String[] pTempData = pDealData[i];
					// Rows that are null or too short for the jjdmindex column are skipped, as is
					// every row when that index is missing (-1).
					if(pTempData==null||pTempData.length<=0||nJJDMIndex<0||(nJJDMIndex>=pTempData.length)) continue;
					String sJJDMStr=pTempData[nJJDMIndex];
					if(Pub.IsStringEmpty(sJJDMStr)) sJJDMStr="";
					if(sJJDMStr.indexOf("处理成功")<0&&sJJDMStr.indexOf("查无记录")<0)
					{
						m_AyCanDoFundCodeList.add(sJJDMStr);
					}
				}
				if(m_AyCanDoFundCodeList!=null&&m_AyCanDoFundCodeList.size()>0)
				{
					return true;
				}
				String strMsg="查无产品记录!";
				// The hint text depends on the page type. Page 2651 gets the subscription wording,
				// and every other page shown here gets the generic one.
				if(pageInfo.m_nPageType==2651)
				{
					strMsg="查无可认购产品";
				}
				else if(pageInfo.m_nPageType==2502)
				{
					strMsg="查无可申购产品";
				}
				startDialog(941, "提示信息",
						strMsg,
						3);
				return true;
			}
		}
		return true;
	}

	private boolean getQueryEntrust(Req req) throws Exception {
		// Four leading values are discarded before MaxCount is read.
		req.GetNoUse();
		req.GetNoUse();
		req.GetNoUse();
		req.GetNoUse();
		int num = req.GetInt2013("MaxCount");
		if (num > 0) {
			String tempString = req.GetString2013(true, "Grid");
			if (tempString == null) {
				return true;
			}
			// The grid is parsed as MaxCount+1 rows, and the loop starts at 1, so row 0 is treated
			// as a header and never added.
			String[][] dealinfo = req.parseDealInfo(tempString,num+1);
			if(dealinfo!=null&&dealinfo.length>1)
			{
				int jjdmindex=req.GetIndex2013("jjdmindex", -1);
				m_AyCanDoFundCodeList.clear();
				for (int i = 1; i < dealinfo.length; i++) {
					String[]  strListData= dealinfo[i];
					// The column bound is checked against row 1's length and applied to every
					// later row.
					if(strListData==null||jjdmindex<0||jjdmindex>=dealinfo[1].length) continue;
					String strCode=strListData[jjdmindex];
					if(!Pub.IsStringEmpty(strCode)&&strCode.indexOf("处理成功")<0&&strCode.indexOf("查无记录")<0)
					{
						m_AyCanDoFundCodeList.add(strCode);
					}
				}
				if(m_AyCanDoFundCodeList!=null&&m_AyCanDoFundCodeList.size()>0)
				{
					return true;
				}
				// The hint wording follows the page type; for 2651–2653 it stays "查无产品信息".
				String strMsg="产品信息";
				if(pageInfo.m_nPageType==2516)
				{
					strMsg="可分红产品";
				}
				else if(pageInfo.m_nPageType==2503)
				{
					strMsg="可赎回产品";
				}
				startDialog(941, "提示信息",
						"查无"+strMsg,
						3);
				return true;
			}
		}
		return true;
	}
	
	//获取当前可用资金 保存可用资金信息  
	private boolean getQuery(Req req) throws Exception {
		// When MaxCount is 0 or below, the previous usable amount is kept.
		int num = req.GetInt2013("MaxCount");
		if (num > 0) {
			String tempString = req.GetString2013(true, "Grid");
			if (tempString == null) {
				return true;
			}
			num = Req.CharCount(tempString, 10);
			String[][] dealinfo = req.parseDealInfo(tempString, num);
			int usableindex = req.GetIndex2013("usableindex", -1);
			int currencyindex = req.GetIndex2013("currencyindex", -1);
			for (int i = 0; i < dealinfo.length; i++) {
				// The row is scanned only when the currency column reads "人民币", so the last such
				// row wins; a reply without either index (-1) matches no row.
				if (currencyindex >= 0 && currencyindex < dealinfo[0].length && dealinfo[i][currencyindex].equals("人民币")
						&& usableindex >= 0
						&& usableindex < dealinfo[0].length) {
					m_sUsablePrice = dealinfo[i][usableindex];
				}
			}
		}
		return true;
	}

	// 获取股东代码
	public boolean getStockAccount(Req req) throws Exception {
		req.GetNoUse();
		String tempString = req.GetString2013(true, "Title");
		if (tempString != null) {
			m_sCurCompany = tempString;
		} else {
			m_sCurCompany = "";
		}
		//基金代码
		tempString = req.GetString2013(false, "StockCode");
		if (tempString != null) {
			m_sCurFundCode = tempString;
		}
		tempString = req.GetString2013(false, "Price");
		if (tempString != null) {
			m_sCurPrice = tempString;
		}
		req.GetNoUse();
		int num = req.GetInt2013("MaxCount");
		if (num > 0) {
			// The row count is kept as text; a later getQueryFunds with no rows sets it to "".
			m_nsMaxCount = new StringBuilder(String.valueOf(num)).toString();
			tempString = req.GetString2013(true, "Grid");
			if (tempString == null) {
				return true;
			}
			m_AyAccountList = req.parseDealInfo(tempString, num);
			if (m_AyAccountList != null) {
				int length = m_AyAccountList.length;
			}
			req.GetNoUse();
			req.GetNoUse();
			req.GetNoUse();
			m_sUsablePrice=req.GetString2013(false,"BankVolume");
			Req req2 = null;
			// A follow-up request is chosen only for page types 2504–2506. For 2651–2653, req2
			// stays null and nothing more is sent.
			switch (pageInfo.m_nPageType) {			
			case 2504:
			case 2505:
				req2 = new Req(132, 1, this);
				break;
			case 2506:
				req2 = new Req(137, 1, this);
				break;
			default:
				break;
			}
			if(req2!=null)
			{
				req2.IsBg=true;
				req.sendData();
			}
		}
		return true;
	}


	/**
	 * Four column indexes are read first. The grid row count comes from Req.CharCount with 13, and
	 * DealIndex then replaces m_nStockIndex with the jjdmindex value. A missing Usable field gives
	 * "0.000".
	 */
	private boolean getQueryFunds(Req req) throws Exception {
		m_nStockIndex = req.GetInt2013("StockIndex");
		m_nAccountIndex = req.GetInt2013("AccountIndex");
		m_nContractIndex = req.GetInt2013("ContactIndex");
		m_nCancelIndex = req.GetInt2013("DrawIndex");
		int num = req.GetInt2013("MaxCount");
		// No rows clears only the count string; m_AyDealInfo and the usable amount keep their
		// earlier values.
		if (num <= 0) {
			m_nsMaxCount = "";
		} else {
			String tempString = req.GetString2013(true, "Grid");
			if (tempString == null) {
				return true;
			}
			num = Req.CharCount(tempString, 13);
			m_AyDealInfo = req.parseDealInfo(tempString, num);
			if (m_AyDealInfo != null && m_AyDealInfo.length >= 2) {
				int length = m_AyDealInfo[0].length;
			}
			DealIndex(req);
			String strKeYongZiJin=req.GetString2013(false,"Usable");
			if(strKeYongZiJin==null) strKeYongZiJin="0.000";
			m_sUsablePrice=strKeYongZiJin; //可用资金
		}
		return true;
	}

	/**
	 * Each index falls back to -1 when the reply lacks its key. Because getQueryFunds calls this
	 * after reading StockIndex, jjdmindex always wins.
	 */
	public void DealIndex(Req req) throws Exception {
		m_nStockNameIndex = req.GetIndex2013("jjmcindex",-1);
		m_nFundStateIndex = req.GetIndex2013("jjstateindex",-1); //状态
		m_nPriceIndex = req.GetIndex2013("priceindex",-1); //价格
		m_nCompanyIndex = req.GetIndex2013("jjgsdm", -1);
		m_nStockIndex = req.GetIndex2013("jjdmindex", -1);
	}
	
	// 成功 显示相应提示信息
	private void getFundTrade(Req req) throws Exception {
		// An empty server message becomes a success text. The 941 action makes DealDialogAction
		// ignore the dialog, so closing it triggers nothing.
		if (Pub.IsStringEmpty(req.errorMsg)) {
			req.errorMsg = "操作成功！";
		}
		startDialog(941, "提示信息", req.errorMsg, 1);

	}
 
	/**
	 * StockNum replaces the usable amount even when no grid follows (null gives "0.000"). The grid
	 * is parsed as MaxCount+1 rows to allow for a header, and indexes are read only when rows came
	 * back.
	 */
	private boolean getQueryFundShuHui(Req req) throws Exception {
        String strStockNum=req.GetString2013(false,"StockNum");
        if(strStockNum==null) strStockNum="0.000";
        m_sUsablePrice=strStockNum;
		int nMaxCount=req.GetInt2013("MaxCount");
		if(nMaxCount>0)
		{
			String tempString = req.GetString2013(true, "Grid");
			if (!Pub.IsStringEmpty(tempString)) {
				m_AyDealInfo=req.parseDealInfo(tempString,nMaxCount+1);
				if(m_AyDealInfo!=null&&m_AyDealInfo.length>0)
				{
					DealIndex(req);
				}
			}
		}
		return true;
	}

	// setData---数据打包的时候用的
	@Override
	public byte[] setData(Req req) throws Exception {
		// Only these actions get a packet; any other action returns null. The 664–666 and 132/137
		// replies are parsed in getData but have no packet builder here.
		switch (req.action) {
		case 110:
			return setEntrust(req);
		case 117:
			return setQuery(req);
		case 145:
			return setQueryFunds(req);
		case 150:
			return setStockAccount(req);
		case 641:
			return setHuoBiShenGuo(req);
		case 642:
			return setHuoBiShuHui(req);
		default:
			return null;
		}
	}

	// 股东信息 的request
	private byte[] setStockAccount(Req req) throws Exception {
		// Asks for up to 100 account rows from position 1 for m_sCurFundCode with NeedCheck "0". A
		// failure while writing is printed, and the bytes written so far are still returned.
		TStream tstream = TStream.GetPacketStream();
		try {
			req.addFunction(tstream);
			// 参数都为必填的参数
			TStream.WriteFieldUTF(tstream, "StartPos", "1");
			TStream.WriteFieldUTF(tstream, "MaxCount", "100");
			TStream.WriteFieldUTF(tstream, "StockCode", m_sCurFundCode);
			TStream.WriteFieldUTF(tstream, "NeedCheck", "0");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tstream.toByteArray();
	}

	// 查询 请求
	public byte[] setQuery(Req req) throws Exception
	{
		// Requests up to 1000 rows starting at position 1, with no fund code, so the reply lists
		// every code the server offers.
		TStream tstream = TStream.GetPacketStream();
		try {
			req.addFunction(tstream);
			// 参数都为必填的参数
			TStream.WriteFieldUTF(tstream, "StartPos", "1");
			TStream.WriteFieldUTF(tstream, "MaxCount", "1000");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tstream.toByteArray();
	}

	// 货币基金认购 委托请求
	protected byte[] setEntrust(Req req) throws Exception {
		TStream tstream = TStream.GetPacketStream();
		try {
			req.addFunction(tstream);
			TStream.WriteFieldUTF(tstream, "WTAccountType",
					m_AyAccountList[m_nSelectIndex1][1]);
			TStream.WriteFieldUTF(tstream, "WTAccount",
					m_AyAccountList[m_nSelectIndex1][0]);
			TStream.WriteFieldUTF(tstream, "StockCode", m_sCurFundCode);
			TStream.WriteFieldUTF(tstream, "Price", "");
			TStream.WriteFieldUTF(tstream, "Volume", m_sCurPrice);
			TStream.WriteFieldUTF(tstream, "Direction", "B");
		} catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return tstream.toByteArray();
	}

	// 请求 赎回基金
	protected byte[] setHuoBiShuHui(Req req) throws Exception {
		// Same account selection as setEntrust. Only code and Volume follow, and a failure is
		// logged with the partial packet still returned.
		TStream tstream = TStream.GetPacketStream();
		try {
			req.addFunction(tstream);
			TStream.WriteFieldUTF(tstream, "WTAccountType",
					m_AyAccountList[m_nSelectIndex1][1]);
			TStream.WriteFieldUTF(tstream, "WTAccount",
					m_AyAccountList[m_nSelectIndex1][0]);
			TStream.WriteFieldUTF(tstream, "StockCode", m_sCurFundCode);
			TStream.WriteFieldUTF(tstream, "Volume", m_sCurPrice);
		} catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return tstream.toByteArray();
	}

	// 请求 申购基金
	protected byte[] setHuoBiShenGuo(Req req) throws Exception {
		// Identical in layout to the redemption packet; only the action set on the Req differs.
		TStream tstream = TStream.GetPacketStream();
		try {
			req.addFunction(tstream);
			TStream.WriteFieldUTF(tstream, "WTAccountType",
					m_AyAccountList[m_nSelectIndex1][1]);
			TStream.WriteFieldUTF(tstream, "WTAccount",
					m_AyAccountList[m_nSelectIndex1][0]);
			TStream.WriteFieldUTF(tstream, "StockCode", m_sCurFundCode);
			TStream.WriteFieldUTF(tstream, "Volume", m_sCurPrice);
		} catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return tstream.toByteArray();
	}

	/**
	 * Action 666 sends an empty company code plus FUNDCODE, asking for up to 100 rows from 0. Any
	 * other action asks for up to 1000 rows, sending FUNDCODE as its own field under the 2013
	 * protocol or else wrapping it as a CRLF-delimited key=value line in Hsstring.
	 */
	private byte[] setQueryFunds(Req req) throws Exception {
		TStream tstream = TStream.GetPacketStream();
		try {
			req.addFunction(tstream);
			if(req.action==666)
			{
				TStream.WriteFieldUTF(tstream, "JJDJGSDM", "");
				TStream.WriteFieldUTF(tstream, "FUNDCODE", m_sCurFundCode);
				
				TStream.WriteFieldUTF(tstream, "StartPos", "0");
				TStream.WriteFieldUTF(tstream, "MaxCount", "100");
			}
			else
			{
				// 参数都为必填的参数
				TStream.WriteFieldUTF(tstream, "StartPos", "0");
				TStream.WriteFieldUTF(tstream, "MaxCount", "1000"); // 获取1000条数据
				if (Rc.m_bProtocol2013) {
					TStream.WriteFieldUTF(tstream, "FUNDCODE", m_sCurFundCode);
				} else {
					String temp = "\r\n" + "FUNDCODE" + "="
							+ m_sCurFundCode + "\r\n";
					TStream.WriteFieldUTF(tstream, "Hsstring", temp);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tstream.toByteArray();
	}

	
	@Override
	public void SetReqErrorMsg(String msg, int nModel,Req req) {
		if (m_bHaveSending) {
			sendData(false, true, 100);
		}
		if (!Pub.IsStringEmpty(msg)) {

			if (req.errorNo < 0) {
				switch(pageInfo.m_nPageType)
				{
				case 2651:
				case 2652:
				case 2653:
					ClearTradeData();
					break;
				default:
					break;
				}
				startDialog(938, "", msg, 3);
			} else {
				showErrorMessage(msg, nModel);
			}
		}
	}

	/**
	 * Resets the selection indexes, the code, the amount and the account list, and empties the tag
	 * so doDealAfterGetData's reset branch can run. dealAfterGetData gets an action-0 request with
	 * no owner, and any exception from it is swallowed.
	 */
	public void ClearTradeData()
	{
		m_sReqTypeWithViewTag="";
		m_nSelCanDoFundCodeIndex=0;
		m_nSelectIndex1=0;
		m_sCurFundCode="";
		m_sCurPrice="";
		m_AyAccountList=null;
		try {
			dealAfterGetData(new Req(0,0,null));
		} catch (Exception e) {
		}
	}

	@Override
	public void SetReqDwRect(String[][] DwRect, int select, int index) 
	{
	}


	@Override
	public void SetReqStockCode() { //这里设置下股票代码(注意不同页面)
		EditText tmp = null;
		switch (pageInfo.m_nPageType) {
		case 2651:
			tmp = (EditText)findViewWithTag("gl_huobi_rengou_jjcode");
			break;
		case 2652:
			tmp = (EditText)findViewWithTag("gl_huobi_shengou_jjcode");
			break;
		case 2653:
			tmp = (EditText)findViewWithTag("gl_huobi_shuhui_jjcode");
			break;
		default:
			break;
		}
		if (tmp != null)
				tmp.setText(Pub.GetParam("PARAM_STOCKCODE", true));
	}

	
}
