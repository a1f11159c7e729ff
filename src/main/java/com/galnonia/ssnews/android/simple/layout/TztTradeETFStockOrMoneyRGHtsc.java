/*
 * Runs an ETF subscription screen that pays either in cash (page type 4252) or by delivering stock
 * (page type 4253). createReq picks the request to send. While m_bIsInit is true, it rebuilds the
 * views and queries the fund (523), or the subscribable securities (524) once a stock-code tap has
 * asked for them. With m_bIsInit false, it sends the subscription order (521). setData packs each
 * request, and getData parses the reply into fields, m_aAccountList or d.m_pDwRect before the
 * views are refilled. A typed fund code starts the query, OnConfirm asks for confirmation, and
 * DealDialogAction then sends the order.
 */
package com.galnonia.ssnews.android.simple.layout;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.app.Req;
import com.galnonia.ssnews.android.simple.base.Button;
import com.galnonia.ssnews.android.simple.base.CRect;
import com.galnonia.ssnews.android.simple.base.LayoutBase;
import com.galnonia.ssnews.android.simple.tool.TStream;
import com.galnonia.ssnews.android.simple.tool.TztLog;

public class TztTradeETFStockOrMoneyRGHtsc extends LayoutBase{
	private TextView m_TopLabelTextView;								// 顶部标题
	/**
	 * True from construction onward, which puts createReq in query mode; DealDialogAction clears
	 * it around the order send.
	 */
	private boolean m_bIsInit				= false;					// 是否刚开始初始化
	protected String m_sFundCode 			="";						// 基金代码
	protected String m_sFundName 			="";						// 基金名称
	protected String m_sPrice 				="";						// 基金价格
	protected String m_sMinVolumn 			="";						// 最小认购数量
	protected String m_sMaxVolumn 			= "";						// 最大认购数量
	protected String m_sVolume 				= "";						// 认购数量
	/**
	 * Fund-query grid rows with the header row dropped; column 0 is written as the account and
	 * column 1 as its type.
	 */
	public String[][] m_aAccountList;										// 相关股东账号列表
	/**
	 * One "code name market" string per row of d.m_pDwRect, in the same order, so a list position
	 * selects the matching row; null means not loaded yet.
	 */
	public String[] m_aStockCode;									// 可认购证券信息

	/**
	 * Column positions in d.m_pDwRect rows, read from the 524 reply with -1 passed as the default.
	 */
	protected int m_iStockIndex				=0;							// 证券代码下标
	protected int m_iStockNameIndex			=0;							// 证券名称下标
	protected int m_iAccountIndex			=0;							// 相关股东账号
	protected int m_iMarketIndex			=0;							// 市场类别
	protected int m_iStockNumIndex			=0;							// 可用证券数量
	/**
	 *普通构造函数
	 * @param activity
	 * @param recordView
	 * @param nType
	 * @param rect
	 */
	public TztTradeETFStockOrMoneyRGHtsc(Activity activity, View recordView,
			int nType,CRect rect) {
		super(activity, recordView, rect, nType, false);
		setGravity(Gravity.LEFT);
		// The page type must be stored before setTitle, which branches on it.
		d.m_nPageType =nType;
		setTitle();
		// Set last, so the first createReq takes the query path.
		m_bIsInit=true;
	}
	
	/**
	 * 创建请求包
	 * @param isBg 
	 */
	@Override
	public void createReq(boolean isBg) 
	{
		// Set before building anything; stockCodeClickListener ignores taps while it is true.
		m_bHaveSending = true;
		Req req = null;
		record.CloseSysKeyBoard();
		switch (d.m_nPageType)
		{
			case 4252:				// 现金认购
			case 4253:				// 股票认购
				if(m_bIsInit)
				{
					onInit();
					// Securities are queried only on the stock page, with no list loaded, a fund
					// code present and m_bSendStock set by a tap; the flag is cleared so the next
					// call queries the fund.
					if(d.m_nPageType == 4253 && m_aStockCode ==null && !Pub.IsStringEmpty(m_sFundCode) && m_bSendStock)
					{
						req = new Req(524, 1, this);
						m_bSendStock = false;
					}else{
						if(!Pub.IsStringEmpty(m_sFundCode))	// 有基金代码的情况下
						{
							req = new Req(523, 1, this);
						}else{			// 没有基金代码的情况下
							// With no fund code there is nothing to query, so createReqWithoutLink
							// is called and the send below is skipped.
							createReqWithoutLink();
							return;
						}
					}
				}else{
					// Outside init mode the same call sends the subscription order.
					req = new Req(521, 1, this);
				}
				break;
			default:
				break;
		}
		if(req != null){
			req.IsBg = isBg;
			req.sendData(); //发送请求
		}
	}
	/**
	 * 生成UI视图
	 */
	@Override
	public void onInit() {
		// onInit runs on every query-mode createReq, so old views are removed first to keep them
		// from stacking up.
		this.removeAllViews();
		m_TopLabelTextView=newTopTextView(d.m_sTitle);
		this.addView(m_TopLabelTextView);
		TztDealSysView.OnInitView(this, "", d.m_nPageType, record);
		setToolBar();
		switch (d.m_nPageType) {
		case 4252:// 现金认购
			View vw	=GetView("moneryrg_jjcode");
			if(vw instanceof EditText)
			{
				((EditText)vw).setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
				// The watcher is attached before the code is written back. That setText fires it,
				// but the text equals m_sFundCode, so no new query is sent.
				SetTextChanged((EditText) vw);
			}
			SetTextView("moneryrg_jjcode", m_sFundCode);
			break;
		case 4253:// 股票认购
			View vw2	=GetView("stockrg_jjcode");
			if(vw2 instanceof EditText)
			{
				((EditText)vw2).setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
				SetTextChanged((EditText) vw2);
			}
			SetTextView("stockrg_jjcode", m_sFundCode);
			// The stock code field is not typed into; tapping it loads or shows the securities
			// list.
			TextView tvStockCode = (TextView)GetView("stockrg_stockcode");
			tvStockCode.setBackgroundResource(Pub.getDrawabelID(getContext(), "tzt_querystock_srk") );
			tvStockCode.setOnClickListener(stockCodeClickListener);
			break;
		default:
			break;
		}
	}
	
	/**  
	 * 重置基金代码
	 */
	public void initialization() {
		// Only the code is reset; name, price and volume limits keep their values.
		m_sFundCode="";
	}
	// 设置标题
	@Override
	public void setTitle() {

		if(d.m_nPageType == 4253)
		{
			d.m_sTitle="股票认购";
		}else if(d.m_nPageType == 4252)
		{
			d.m_sTitle="现金认购";
		}
		setSelfTitle();
	}
	// 设置自定义标题
	public void setSelfTitle() {
		setTitle(d.m_sTitle,"","");
	}
	/**
	 * Returns an empty string when no view has the tag.
	 */
	private String GetTextView(String strTag) {
		String strValue = "";
		TextView view = (TextView) findViewWithTag(strTag);
		if (view != null) {
			strValue = view.getText().toString();
		}
		return strValue;
	}

	/**
	 * Does nothing when the tag is not found.
	 */
	private void SetTextView(String strTag, String sText) {
		TextView vw = (TextView) this.findViewWithTag(strTag);
		if(vw instanceof TextView)
		{
			vw.setText(sText);
		}
	}

	private void SetEditText(String strTag, String sText) {
		EditText vw = (EditText) this.findViewWithTag(strTag);
		if(vw instanceof EditText)
		{
			vw.setText(sText);
		}
	}

	/**
	 * Returns false when no checkbox has the tag.
	 */
	private boolean getCheckBox(String strTag) {
		boolean vlaue = false;
		CheckBox view = (CheckBox) findViewWithTag(strTag);
		if (view != null) {
			vlaue = view.isChecked();
		}
		return vlaue;
	}

	/**
	 * 获得组件对象
	 * @param strTag
	 * @return
	 */
	public View GetView(String strTag) {
		return findViewWithTag(strTag);
	}
	/**
	 * 基金代码修改事件
	 * @param object
	 */
	public void SetTextChanged(EditText object) {

		if (object != null) {

			object.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					String strTemp=object.getText().toString();
					// Acts only at six or more characters, and only on a new code. For example,
					// "51030" does nothing, while "510300" stores the code, drops the old
					// securities list and sends the fund query. Retyping the same code is ignored.
					if (strTemp.length()>=6&&!strTemp.equals(m_sFundCode) ) {
						m_sFundCode=strTemp;
						// Cleared so the next stock-code tap queries securities for the new fund.
						m_aStockCode = null;
						createReq(false);
						record.CloseSysKeyBoard();
					}
					// Runs on every keystroke, even when no request is sent.
					RefreshLayout();

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
		}
	}
	
	/**
	 * 数据打包
	 * @param req
	 * @return
	 * @throws Exception
	 */
	@Override
	public byte[] setData(Req req) throws Exception {
		byte[] pData = null;
		// Unknown actions fall through to the base class packer.
		switch (req.action) {
		case 521:// ETF认购委托
			pData = SetETF_StockBuy(req);
			break;
		case 523:// 基金查询
			pData = SetETF_InquireFund(req);
			break;
		case 524:// 可认购证券查询
			pData = SetETF_InquireStock(req);
			break;
		default:
			pData = super.setData(req);
			break;
		}
		return pData;
	}
	/**
	 * 数据解析包
	 * @param req
	 * @throws Exception
	 */
	@Override
	public synchronized void getData(Req req) throws Exception {
		switch (req.action) {
		case 521:// ETF认购委托
			GetETF_StockBuy(req);
			break;
		case 523:// 基金查询
			GetETF_InquireFund(req);
			break;
		case 524:// 可认购证券查询
			GetETF_InquireStock(req);
			break;
		default:
			
			break;
		}
		// Common follow-up for every reply. An initData failure is only logged, so repaint still
		// runs.
		dealAfterGetData(req);
		try {
			initData();
		} catch (Exception e) {
			TztLog.i("", "initData Error");
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		repaint();
	}
	
	/**
	 * 认购委托
	 * @param req
	 * @return
	 * @throws Exception
	 */
	
	private byte[] SetETF_StockBuy(Req req) throws Exception {
		TStream ts = TStream.GetPacketStream();
		try {
			// The function header goes first, then the named fields.
			req.addFunction(ts);
			switch (d.m_nPageType) 
			{
				case 4252:// 现金认购
					// Cash orders take the account from m_aAccountList; stock orders take account,
					// market and stock code from the chosen d.m_pDwRect row, using the 524 column
					// indexes.
					TStream.WriteFieldUTF(ts, "WTAccount", m_aAccountList[m_nSelectIndex1][0]);
					TStream.WriteFieldUTF(ts, "WTAccountType", m_aAccountList[m_nSelectIndex1][1]);
					TStream.WriteFieldUTF(ts, "FundCode", m_sFundCode);
					TStream.WriteFieldUTF(ts, "StockCode", "");
					break;
				case 4253:// 股票认购
					TStream.WriteFieldUTF(ts, "WTAccount", d.m_pDwRect[m_nSelectIndex1][m_iAccountIndex]);
					TStream.WriteFieldUTF(ts, "WTAccountType", d.m_pDwRect[m_nSelectIndex1][m_iMarketIndex]);
					TStream.WriteFieldUTF(ts, "FundCode", m_sFundCode);
					TStream.WriteFieldUTF(ts, "StockCode", d.m_pDwRect[m_nSelectIndex1][m_iStockIndex]);
					break;
				default:
					break;
			}
			// Price and volume are shared by both page types, and Direction is always "B".
			TStream.WriteFieldUTF(ts, "Price", m_sPrice);
			TStream.WriteFieldUTF(ts, "Volume", m_sVolume);
			TStream.WriteFieldUTF(ts, "Direction", "B");
		} catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return ts.toByteArray();
	}
	
	/**
	 * 基金查询
	 * @param req
	 * @return
	 * @throws Exception
	 */
	
	private byte[] SetETF_InquireFund(Req req) throws Exception {
		TStream ts = TStream.GetPacketStream();
		try {
			req.addFunction(ts);
			TStream.WriteFieldUTF(ts, "FundCode", m_sFundCode);
			// The fund query also carries the current login account.
			TStream.WriteFieldUTF(ts, "Account", Rc.curAccount.account);
		} catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return ts.toByteArray();
	}
	
	/**
	 * 可认购证券查询
	 * @param req
	 * @return
	 * @throws Exception
	 */
	
	private byte[] SetETF_InquireStock(Req req) throws Exception {
		TStream ts = TStream.GetPacketStream();
		try {
			req.addFunction(ts);
			TStream.WriteFieldUTF(ts, "FundCode", m_sFundCode);

		} catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return ts.toByteArray();
	}
	
	/**
	 * 认购委托结果
	 * @param req
	 * @throws Exception
	 */
	public void GetETF_StockBuy(Req req) throws Exception 
	{
		// Replies with a negative reqno show nothing; otherwise the server message appears in a
		// 941 dialog, which DealDialogAction ignores.
		if (req.reqno < 0) return ;
		startDialog(941, "提示信息", req.errorMsg, 1);
	}
	
	// 可认购证券查询
	public boolean GetETF_InquireStock(Req req) throws Exception 
	{	
		req.GetInt2013("MaxCount");
		String sValue = req.GetString2013(true, "Grid");
		if (sValue != null) {
			// The count of 0x0d characters is used as the row count, header included. For example,
			// four of them give four parsed rows, and the three data rows are copied down from
			// index 1. A single parsed row is kept as is.
			int cnt = Req.CharCount(sValue, (char)0x0d) ;
			//对批量查询的结果进行解析，除去表头，只剩数据。
			d.m_pDwRect = req.parseDealInfo(sValue,cnt);
			if(d.m_pDwRect.length >= 2)
			{
				String [][]endrows = d.m_pDwRect;
				d.m_pDwRect = new String[cnt - 1][d.m_pDwRect[0].length];
				System.arraycopy(endrows, 1, d.m_pDwRect, 0, cnt - 1);
			}
			
			// The display list is rebuilt from the trimmed rows each time the 524 reply arrives.
			m_aStockCode =  new String[d.m_pDwRect.length];
			m_iStockIndex =req.GetIndex2013("stockindex", -1);
			m_iStockNameIndex = req.GetIndex2013("stocknameindex", -1);
			m_iAccountIndex =req.GetIndex2013("accountindex", -1);	
			m_iMarketIndex=req.GetIndex2013("marketindex", -1);
			m_iStockNumIndex =req.GetIndex2013("stocknumindex", -1);	
			
			for (int i = 0; i < d.m_pDwRect.length; i++) {
				m_aStockCode[i] = d.m_pDwRect[i][m_iStockIndex]+" "+d.m_pDwRect[i][m_iStockNameIndex]+" "+d.m_pDwRect[i][m_iMarketIndex];
			}
				
		}
		return true;
	}
	
	// 基金查询
	public boolean GetETF_InquireFund(Req req) throws Exception 
	{		
		// Every fund field is overwritten from the reply, the fund code included.
		m_sFundCode = req.GetString2013(false, "FundCode");
		m_sFundName = req.GetString2013(false, "FundName");
		m_sPrice =  req.GetString2013(false, "Price");
		m_sMinVolumn = req.GetString2013(false, "MinVolumn");
		m_sMaxVolumn =  req.GetString2013(false, "MaxVolumn");
		req.GetInt2013("MaxCount");
		String sValue = req.GetString2013(true, "Grid");
		if (sValue != null) {
			int cnt = Req.CharCount(sValue, (char)0x0d) ;
			//对批量查询的结果进行解析，除去表头，只剩数据。
			m_aAccountList =req.parseDealInfo(sValue,cnt);
			if(m_aAccountList.length >= 2)
			{
				String [][]endrows = m_aAccountList;
				// The same header-dropping step as for the securities grid, applied to the account
				// rows.
				m_aAccountList =	new String[cnt - 1][m_aAccountList [0].length];
				System.arraycopy(endrows, 1, m_aAccountList , 0, cnt - 1);
			}
		}
		return true;
	}
	
	/**
	 * 按钮点击事件
	 * @param button
	 */
	@Override
	public void onbtnClicked(Button button) 
	{
		switch (button.m_nAcrion) {
		case 1104:// 委托确认
			OnConfirm();
			break;
		case 1105:// 返回
			BackPage();
			break;
		default:
			super.onbtnClicked(button);
			break;
		}
	}
	
	/**
	 * 点击确定按钮事件
	 */
	public void OnConfirm()
	{
		String str = "";
		switch (d.m_nPageType)
		{
			case 4252:	// 现金认购
				m_sVolume = GetTextView("moneyrg_rgcount");
				// A missing volume shows a 941 notice and stops.
				if(Pub.IsStringEmpty(m_sVolume))
				{
					startDialog(941,"提示信息", "请输入认购数量!", 3);
					return;
				}
				// Returns silently when the accounts are not loaded or the selected index is past
				// the end.
				if(m_aAccountList == null || m_nSelectIndex1 >= m_aAccountList.length)
				{
					return;
				}
				// 弹窗确认
				str = "帐号:" + m_aAccountList[m_nSelectIndex1][0] + "\r\n" +
						"基金代码:" + m_sFundCode + "\r\n" +
						"基金名称:" + m_sFundName + "\r\n" +
						"数量:" + m_sVolume + "\r\n" +
						"是否同意发出该笔委托?";
					// The dialog id equals the page type, so DealDialogAction can tell an order
					// confirmation from other dialogs.
					startDialog(4252, "", str, 0);
				break;
			case 4253:	// 股票认购
				
				m_sVolume = GetTextView("stockrg_rgcount");
				if(Pub.IsStringEmpty(m_sVolume))
				{
					startDialog(941,"提示信息", "请输入认购数量!", 3);
					return;
				}
				// Stock orders also need the list loaded, the selected row in range and a stock
				// code already filled in by OnRefreshStockData.
				if(m_aStockCode == null || d.m_pDwRect == null || m_nSelectIndex1 >= d.m_pDwRect.length
						|| Pub.IsStringEmpty(GetTextView("stockrg_stockcode")))
				{
					return;
				}
				// 弹窗确认
				str = "帐号:" + d.m_pDwRect[m_nSelectIndex1][m_iAccountIndex] + "\r\n" +
						"基金代码:" + m_sFundCode + "\r\n" +
						"基金名称:" + m_sFundName + "\r\n" +
						"数量:" + m_sVolume + "\r\n" +
						"是否同意发出该笔委托?";
					startDialog(4253, "", str, 0);
				break;
		}
	}
	
	/**
	 * 弹窗点击确定事件
	 * @param nAction
	 * @param nKeyCode
	 */
	@Override
	public void DealDialogAction(int nAction, int nKeyCode) {
		// 请求错误的弹窗
		if (nAction == 941){
			// 941 notices need no follow-up.
			return;
		}
		// Backing out of an order confirmation only clears the fund code. Any other dialog also
		// leaves init mode, and clears the code when the action is positive.
		if (nKeyCode == KeyEvent.KEYCODE_BACK) {
			switch (nAction)
			{
				case 4252: 
				case 4253:
					initialization();
					break;
				default:
					m_bIsInit=false;
					if(nAction > 0){
						initialization();
					}
					break;
			}
			
		} else if (nKeyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
			switch (nAction)
			{
				case 4252: 
				case 4253:
					// Confirming the order dialog leaves init mode for one createReq so it sends
					// the subscription instead of another query, then init mode is restored.
					m_bIsInit=false;
					createReq(false);
					m_bIsInit=true;
					break;
				default:
					// Any other confirmed dialog leaves init mode, and clears the code when the
					// action is positive.
					m_bIsInit=false;
					if(nAction > 0){
						initialization();
					}
			}
		}
	}
	/**
	 * 清除缓存数据
	 */
	public void ClearTradeData()
	{
		// After clearing, the values are pushed to the views. Fund name and volume limits are not
		// cleared, so they stay on screen.
		m_sFundCode="";
		m_sPrice = "";
		m_sVolume = "";
		doDealAfterGetData(0);
	}
	/**
	 * 刷新界面
	 * @param flag
	 */
	@Override
	public void doDealAfterGetData(int flag) 
	{
		switch (d.m_nPageType){
			case 4252:
				SetTextView("moneyrg_jjname", m_sFundName);
				SetTextView("moneyrg_rgprice", m_sPrice);
				SetTextView("moneyrg_rgmin", m_sMinVolumn);
				SetTextView("moneyrg_rgmax", m_sMaxVolumn);
				SetTextView("moneyrg_rgdecimal", "股");
				break;
			case 4253:
				SetTextView("stockrg_jjname", m_sFundName);
				SetTextView("stockrg_rgprice", m_sPrice);
				SetTextView("stockrg_rgmin", m_sMinVolumn);
				SetTextView("stockrg_rgmax", m_sMaxVolumn);
				SetTextView("stockrg_rgdecimal", "股");
				// On the stock page every refresh also opens the selection list; showAlertDialog
				// does nothing while the list is null.
				showAlertDialog();
				break;
			default:
				break;
		}
		RefreshLayout();
	}
	

	View.OnClickListener stockCodeClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The first tap with no list sets m_bSendStock and requests securities; later taps
			// open the list.
			if(!m_bHaveSending){

				//尚不存在记录时发送请求
				if(m_aStockCode == null || m_aStockCode.length < 1){
		    		m_bSendStock = true;
					createReq(false);
				}
				else{
					showAlertDialog();
				}
			}
		}
	};
	/**
	 * Set by a stock-code tap and consumed by the next createReq.
	 */
	public boolean m_bSendStock = false;
	
	public void showAlertDialog(){
		// Nothing is shown until the 524 reply has filled the list.
		if(m_aStockCode!=null){

			AlertDialog.Builder builder = new AlertDialog.Builder(Rc.m_pActivity);
			builder.setTitle("点击选择证券代码");
			builder.setItems(m_aStockCode, mListDialogClick);
			builder.create();
			builder.show();
		}
	}
	
	DialogInterface.OnClickListener mListDialogClick=new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			
			// which is the position in m_aStockCode, and so also the d.m_pDwRect row.
			OnRefreshStockData(which);
		}
	};
	void OnRefreshStockData(int iIndex)
	{
		if(m_aStockCode == null || m_aStockCode.length <= 0) return;
		if(iIndex < 0 || iIndex >= m_aStockCode.length) return;
		
		// The stored index is what OnConfirm and SetETF_StockBuy later use to pick the row.
		m_nSelectIndex1=iIndex;
		if(d.m_pDwRect != null && m_nSelectIndex1 < d.m_pDwRect.length)
		{
	
			// Code, name and available quantity are copied from the chosen row into the display
			// fields.
			SetTextView("stockrg_stockcode", d.m_pDwRect[m_nSelectIndex1][m_iStockIndex]);
			SetTextView("stockrg_stockname", d.m_pDwRect[m_nSelectIndex1][m_iStockNameIndex]);
			SetTextView("stockrg_cancount", d.m_pDwRect[m_nSelectIndex1][m_iStockNumIndex]);
		}

	}
}
