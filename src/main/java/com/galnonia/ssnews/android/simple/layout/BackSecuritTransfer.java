/*
 * Runs a bank-securities transfer page whose page type picks one of six modes: cash into
 * securities, cash out to the bank, or a bank balance query, each for an ordinary or a margin
 * account. The first createReq call, with n_bPrepared false, rebuilds the form through onInit and
 * may send a preliminary available-cash query (action 194 or 406). OnConfirm checks the inputs,
 * copies them into the request fields, sets n_bPrepared and calls createReq again, which sends the
 * transfer or balance action. setData builds the outgoing packet for each action. getData parses
 * query replies into m_sKeQuMoney; after any other reply it clears the entered passwords and
 * amount, then shows the server message or goes back.
 */
package com.galnonia.ssnews.android.simple.layout;

import android.app.Activity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import com.galnonia.ssnews.android.simple.tool.TztLog;
import com.galnonia.ssnews.android.simple.tool.tztSpinner;

import java.util.ArrayList;

/**
 * Page types: 2130 and 4016 move cash into securities, 2131 and 4017 move it to the bank, and 2133
 * and 4021 query the bank balance. IsRZRQYzzz treats the 4000-series values as the margin-account
 * variants.
 */
public class BackSecuritTransfer extends LayoutBase
{
	/**
	* 控件
	*
	*/
	private TextView m_TopLabelTextView;  	
	/**
	 * Each input sits in its own LinearLayout. showBoundary sets the visibility of the two
	 * password layouts, and OnConfirm reads that visibility to decide which empty fields to
	 * reject.
	 */
	private tztSpinner m_CurrencySpinner;	//币种
	private LinearLayout m_CurrencyLayout;	
	private tztSpinner m_BankSpinner;		//银行
	private LinearLayout m_BankLayout;
	/**
	 * onInit creates these three views only for pages 2131 and 4017, and only when haveKeQuJinE
	 * holds. Otherwise they stay null.
	 */
	private LinearLayout m_KeQuJinLayout;	//可取现金额布局
	private TextView m_KeQuJinLableTextView;//可取现金额Lable
	private TextView m_KeQuJinValueTextView;//可取现金额Value
	private tztEditText m_amountEditText;	//金额编辑框
	private LinearLayout m_AmountLayout;
	private tztEditText m_passwordEditText;	//银行密码
	private LinearLayout m_PasswordLayout;
	private tztEditText m_ZJPasswordEditText;//资金密码
	private LinearLayout m_ZJPasswordLayout;
	/**
	* 请求的变量 
	*
	*/
	private String FetchPassword;	//资金密码
	/**
	 * Only OnConfirm fills these fields and only ClearTradeData empties them, apart from the
	 * password fill-in in the transfer packet builders. createReq sets Direction: "0" for cash
	 * into securities and "1" for cash to the bank.
	 */
	private String BANKPASSWORD; 	//银行密码
	private String BankIndent; 		//转帐银行
	private String BANKVOLUME; 		//金额
	private String Direction; 		//方向
	private String MONEYTYPE;		//币种
	/**
	* 中间变量
	* 
	*/
	private boolean n_bPrepared;	//准备标志位 (证银转账、查询余额提前做一次不上送密码的请求) true:上送密码
	/**
	 * Empty when the amount is unknown or not positive. The two reply parsers fill it, and onInit
	 * and doDealAfterGetData display it.
	 */
	private String m_sKeQuMoney = "";
	/**
	 * Updated only by the TextWatcher in SetTextChanged, which is attached only when QuanShangID
	 * is 2700.
	 */
	String m_tmpBankPassWord;		//记录上一次有效输入的银行密码
	String m_tmpZjPassWord;			//记录上一次有效输入的资金密码
	
	/**
	* 构造函数
	*
	*/
	public BackSecuritTransfer(Activity activity, View view,int nPageId, CRect RectBody)
	{
		super(activity, view, RectBody,nPageId, false);
		// The page type is stored before setTitle because setTitle switches on it.
		d.m_nPageType = nPageId;
		n_bPrepared = false;
		setTitle();
	}
	
	/**
	* 函 数 名: haveKeQuJinE
	* 功能描述: 是否需要可取金额的查询
	*/
	public boolean haveKeQuJinE(){
		// True outside the range [1000, 1100): for example 999 or 1100 give true, and 1050 gives
		// false. OnConfirm and showBoundary treat IDs in that same range as fund-password brokers.
		return ((Rc.cfg.QuanShangID < 1000) || (Rc.cfg.QuanShangID >= 1100));
	}
	
	/**
	* 函 数 名: createReq
	* 功能描述: 构建请求
	* 返 回 值: void
	*/
	@Override
	public void createReq(boolean IsBg)
	{
		Req req = null;
		// Set before any branch so that SetReqErrorMsg can tell a request was started on this
		// page.
		m_bHaveSending = true;
		switch (d.m_nPageType) {
		case 2130:	// 银证转账
			Direction = "0";
			// Unprepared: rebuild the form and return without any network request.
			if (n_bPrepared) {// 准备ok
				req = new Req(126, 1, this);
				req.IsRetry = false;
			} else {
				onInit();
				createReqWithoutLink();							
				return;
			}
			break;
		case 2131:		// 证券转银行
			Direction = "1";
			if (n_bPrepared) {// 准备ok
				req = new Req(126, 1, this);
				req.IsRetry = false;
			} else {
				onInit();
				createReqWithoutLink();
				// Of the ordinary pages, only the outbound one also sends an available-cash query,
				// and only when haveKeQuJinE holds. Otherwise req stays null and nothing is sent.
				if(haveKeQuJinE()){
					req = new Req(194, 1, this);
				}
			}
			break;
		case 2133:	// 银行余额
			if(n_bPrepared){ //准备ok
				req = new Req(128, 1, this);
			}else{
				onInit();
				createReqWithoutLink();
				return;
			}
			break;
		case 4016:// 融资融券 银证转账
			Direction = "0";
			if(n_bPrepared){//准备ok
				// The counter type picks the action: m_nGuiTaiType 0 sends 425, which setData
				// builds with setRZRQBackTransferSecurit; any other value sends the ordinary 126.
				req = new Req(Rc.cfg.m_nGuiTaiType != 0 ? 126 : 425, 1, this, 1);
				req.IsRetry = false;
			}else{
				onInit();
				createReqWithoutLink();
				return;
			}
			break;
		case 4017:// 融资融券 证券转银行
			Direction = "1";
			if(n_bPrepared){//准备ok
				req = new Req(Rc.cfg.m_nGuiTaiType != 0 ? 126 : 425, 1, this, 1);
				req.IsRetry = false;
			}else{
				onInit();
				createReqWithoutLink();
				// The margin outbound page always sends the 406 balance query when unprepared.
				// Whether the result is shown is decided later, in doDealAfterGetData.
				req = new Req(406, 1, this, 1);
			}
			break;
		case 4021:// 融资融券 银行余额
			if(n_bPrepared){//准备ok
				// Here counter type 0 selects the margin query 427, and any other value selects
				// the ordinary 128.
				req = new Req(Rc.cfg.m_nGuiTaiType == 0 ? 427 : 128, 1, this, 1);
			}else{
				onInit();
				createReqWithoutLink();
				return;
			}
			break;
		default:
			break;
		}
		// req is null for unknown page types and for page 2131 when no available-cash query
		// applies. In those cases nothing is sent.
		if (req != null) {
			req.IsBg = IsBg;
			req.sendData();
		}
	}

	/**
	* 函 数 名: setData
	* 功能描述: 向服务器发送请求包
	* 返 回 值: byte[]
	*/
	@Override
	public byte[] setData(Req req) throws Exception
	{
		byte[] data = null;
		// Maps each action to its packet builder. An action not listed here yields a null packet.
		switch (req.action) {
			case 126://银证转账
				data = setBackTransferSecurit(req);
				break;
			case 194://取款可取现金额查询
				data = setSearchAvailableMoney(req);
				break;
			case 128:   //银行余额查询
				data = setTransferDetail(req);
				break;
			case 406://融资融券查询余额
				data = setRZRQ_InquireBalance(req);
				break;
			case 425://融资融券银证转账
				data = setRZRQBackTransferSecurit(req);
				break;
			case 427://融资融券银行余额查询
				data = setRZRQTransferDetail(req);
				break;
	
			default:
				data = null;
				break;
		}
		return data;
	}
	/**
	* 函 数 名: setRZRQBackTransferSecurit
	* 功能描述: 银证转账
	* 返 回 值: byte[]
	*/
	private byte[] setRZRQBackTransferSecurit(Req req) throws Exception{
		// The fund and bank passwords fill each other in: a non-empty fund password stands in for
		// an empty bank password; otherwise the fund password takes the bank password's value.
		if(FetchPassword != null && !FetchPassword.equals("")) {
			// Worked example: FetchPassword "123" with an empty bank password sends both as "123".
			// An empty FetchPassword with bank password "456" sends both as "456".
			if (BANKPASSWORD == null || BANKPASSWORD.equals("")) BANKPASSWORD = FetchPassword;
		}
		else
			FetchPassword = BANKPASSWORD;
		// req.addFunction writes the function header before the named fields. An exception while
		// writing fields is only logged, and the bytes written so far are still returned.
		TStream stream = null;
		stream = stream.GetPacketStream();	
		try
		{
			req.addFunction(stream);
			// The margin packet sends only the margin account number. It has no department,
			// account type, login password or currency field.
			TStream.WriteFieldUTF(stream, "account",Rc.curRZRQAccount.account);// 证券帐号
			TStream.WriteFieldUTF(stream,"FetchPassword",FetchPassword);
			TStream.WriteFieldUTF(stream, "BankPassword",BANKPASSWORD);
			TStream.WriteFieldUTF(stream, "BankIndent", BankIndent);  // 转帐银行
			TStream.WriteFieldUTF(stream,"BankDirection",Direction);
			TStream.WriteFieldUTF(stream,"BankVolume",BANKVOLUME);
		}
		catch (Exception e)
		{
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return stream.toByteArray();
	
	}
	/**
	* 函 数 名: setBackTransferSecurit
	* 功能描述: 银证转账
	* 返 回 值: byte[]
	*/
	private byte[] setBackTransferSecurit(Req req) throws Exception {
		// The same as the margin transfer: a non-empty fund password fills an empty bank password,
		// else the bank password is copied into it.
		if(FetchPassword != null && !FetchPassword.equals("")) {
			// Same fill-in as the margin builder, so the server never gets one password empty
			// while the other is set.
			if (BANKPASSWORD == null || BANKPASSWORD.equals("")) BANKPASSWORD = FetchPassword;
		}
		else
			FetchPassword = BANKPASSWORD;
		TStream stream = null;
		stream = stream.GetPacketStream();
		try {
			req.addFunction(stream);
			// Rc.getActionWithRZRQLogin(page type) is evaluated again for each of the four
			// identity fields, to pick the margin account or the ordinary account.
			TStream.WriteFieldUTF(stream,"YybCode",Rc.getActionWithRZRQLogin(d.m_nPageType)?Rc.curRZRQAccount.departIndex:Rc.curAccount.departIndex);
			TStream.WriteFieldUTF(stream,"account",Rc.getActionWithRZRQLogin(d.m_nPageType)?Rc.curRZRQAccount.account:Rc.curAccount.account);
			TStream.WriteFieldUTF(stream,"accounttype",Rc.getActionWithRZRQLogin(d.m_nPageType)?Rc.curRZRQAccount.Type:Rc.curAccount.Type);
			TStream.WriteFieldUTF(stream,"password",Rc.getActionWithRZRQLogin(d.m_nPageType)?Rc.curRZRQAccount.password:Rc.curAccount.password);
			TStream.WriteFieldUTF(stream, "BankIndent", BankIndent);  // 转帐银行
			TStream.WriteFieldUTF(stream,"BankPassword",BANKPASSWORD);
			TStream.WriteFieldUTF(stream,"FetchPassword",FetchPassword);
			TStream.WriteFieldUTF(stream,"BankDirection",Direction);
			TStream.WriteFieldUTF(stream,"MONEYTYPE",MONEYTYPE); //币种
			TStream.WriteFieldUTF(stream,"BankVolume",BANKVOLUME);
		} catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return stream.toByteArray();
	}
	/**
	* 函 数 名: setRZRQTransferDetail
	* 功能描述: 融资融券银行余额查询
	* 返 回 值: byte[]
	*/
	private byte[] setRZRQTransferDetail(Req req)throws Exception{
		TStream stream = null;
		stream = stream.GetPacketStream();
		try {
			req.addFunction(stream);
			TStream.WriteFieldUTF(stream,"account",Rc.curRZRQAccount.account);// 证券帐号
			// The balance queries send both passwords exactly as entered, without the fill-in the
			// transfer builders apply.
			TStream.WriteFieldUTF(stream, "FetchPassword", this.FetchPassword);
			TStream.WriteFieldUTF(stream, "BankPassword",BANKPASSWORD);
			TStream.WriteFieldUTF(stream, "BankIndent",BankIndent);  
		} catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}	
		return stream.toByteArray();
	}
	/**
	* 函 数 名: setTransferDetail
	* 功能描述: 银行余额查询
	* 返 回 值: byte[]
	*/
	private byte[] setTransferDetail(Req req) throws Exception {
		TStream stream = null;
		stream = stream.GetPacketStream();
		try {
			req.addFunction(stream);
			TStream.WriteFieldUTF(stream,"YybCode",Rc.getActionWithRZRQLogin(d.m_nPageType)?Rc.curRZRQAccount.departIndex:Rc.curAccount.departIndex);
			TStream.WriteFieldUTF(stream,"account",Rc.getActionWithRZRQLogin(d.m_nPageType)?Rc.curRZRQAccount.account:Rc.curAccount.account);
			TStream.WriteFieldUTF(stream,"accounttype",Rc.getActionWithRZRQLogin(d.m_nPageType)?Rc.curRZRQAccount.Type:Rc.curAccount.Type);
			TStream.WriteFieldUTF(stream,"password",Rc.getActionWithRZRQLogin(d.m_nPageType)?Rc.curRZRQAccount.password:Rc.curAccount.password);
			TStream.WriteFieldUTF(stream, "BankIndent",BankIndent);
			TStream.WriteFieldUTF(stream,"BankPassword",BANKPASSWORD);
			TStream.WriteFieldUTF(stream,"FetchPassword",FetchPassword);
			TStream.WriteFieldUTF(stream,"MONEYTYPE",MONEYTYPE);
		} catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return stream.toByteArray();
	}
	/**
	* 函 数 名: setRZRQ_InquireBalance
	* 功能描述: 融资融券,查询余额
	* 返 回 值: byte[]
	*/
	private byte[] setRZRQ_InquireBalance(Req req) throws Exception {
		TStream stream = null;
		stream = stream.GetPacketStream();		
		try {
			req.addFunction(stream);
			TStream.WriteFieldUTF(stream, "account", Rc.curRZRQAccount.account);
			// Asks for rows starting at position 0, at most 100 of them.
			TStream.WriteFieldUTF(stream, "StartPos", "0");//开始位置
			TStream.WriteFieldUTF(stream, "d.m_nMaxCount", "100");//请求个数
		} catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}		
		return stream.toByteArray();
	}
	
	/**
	* 函 数 名: setSearchAvailableMoney
	* 功能描述: 结算取出可取余额（请求包）
	* 返 回 值: byte[]
	*/
	private byte[] setSearchAvailableMoney(Req req) throws Exception {
		TStream stream = null;
		stream = stream.GetPacketStream();
		try {
			req.addFunction(stream);
			TStream.WriteFieldUTF(stream,"StartPos","0");
			TStream.WriteFieldUTF(stream,"MaxCount","100");
			// Older protocol: the three keys go as CRLF-separated key= lines with empty values,
			// packed into one Hsstring field. Under Rc.m_bProtocol2013 they go as separate fields
			// instead, with MONEYTYPE "0" and Direction left out.
			String tzValue = "\r\nFUNDACCOUNT=\r\nMONEYTYPE=\r\nDirection=\r\n";
			if (Rc.m_bProtocol2013){
				TStream.WriteFieldUTF(stream,"FUNDACCOUNT", "");
				TStream.WriteFieldUTF(stream, "MONEYTYPE", "0");
			} else {
				TStream.WriteFieldUTF(stream,"Hsstring", tzValue);
			}
		} catch (Exception e) {
			Log.e("error", Log.getStackTraceString(e));
		}
		return stream.toByteArray();
	}

	
	/**
	* 函 数 名: getData
	* 功能描述: 处理返回数据包
	* 返 回 值: void
	*/
	@Override
	public synchronized void getData(Req req) throws Exception
	{
		// Replies 194 and 406 are preliminary queries: the reply is parsed, then the page
		// refreshes through dealAfterGetData and repaint. Every other reply (transfer or balance)
		// first clears the entered passwords and amount.
		switch (req.action) {
			case 194:
				getSearchAvailableMoney(req);
				dealAfterGetData(req);
				repaint();
			    break;
			case 406:
				getRZRQ_InquireBalance(req);
				dealAfterGetData(req);
				repaint();
				break;
			default:
				ClearTradeData();
			    if(req.errorMsg != null && !req.errorMsg.equals("")){
					startDialog(938, "", req.errorMsg, 1);
			    } else {
					BackPage();				
			    }
				break;
		} 
	}		
	/**
	* 函 数 名: getRZRQ_InquireBalance
	* 功能描述: 处理余额查询返回数据
	* 返 回 值: boolean
	*/
	private boolean getRZRQ_InquireBalance(Req req) throws Exception {
		// A negative MaxCount, or a missing Grid, skips parsing and leaves m_sKeQuMoney as it was.
		int i = req.GetInt2013("MaxCount");
		String p_mainValue = "";
		int rows = 0;
		if (i >= 0) {
			p_mainValue = req.GetString2013(true, "Grid");
			if (p_mainValue != null) {
				// Character 10 is a newline, so the row count passed to parseDealInfo is the
				// number of newline-ended lines in the grid text.
				rows = Req.CharCount(p_mainValue, 10);
				d.m_pDwRect = req.parseDealInfo(p_mainValue, rows);
				
				float ZJKY = 0, KZCDB = 0;
				int ZJKYIndex = -1, KZCDBIndex = -1;
				if (ZJKYIndex == -1) {
					ZJKYIndex = req.GetIndex2013("ZJKYIndex", -1);
				}
				if (KZCDBIndex == -1) {
					KZCDBIndex = req.GetIndex2013("KZCDBIndex", -1);
				}
				
				// When both column indexes are present, the amount is the smaller of the two
				// values in the last row. Example: 500.5 and 300 give "300.0"; a minimum of 0 or
				// below gives "". Otherwise the amount is the kyindex column of the last row, or
				// "" when that index is absent.
				if(ZJKYIndex>-1 && KZCDBIndex > -1){
					if (ZJKYIndex > -1) {
						ZJKY = Pub.parseFloat(d.m_pDwRect[d.m_pDwRect.length-1][ZJKYIndex]);
					}
					if (KZCDBIndex > -1) {
						KZCDB = Pub.parseFloat(d.m_pDwRect[d.m_pDwRect.length-1][KZCDBIndex]);
					}
					float ky = Math.min(ZJKY, KZCDB);
					if (ky < 0 || ky == 0) {
						m_sKeQuMoney = "";
					} else {
						m_sKeQuMoney = ky + "";
					}
				}else{
					int kyindex = req.GetIndex2013("kyindex", -1);
					m_sKeQuMoney = "";
					if (kyindex >-1) {
						m_sKeQuMoney = d.m_pDwRect[d.m_pDwRect.length - 1][kyindex];
					}
				}
			}
		}

		return true;
	}
	
	/**
	* 函 数 名: getSearchAvailableMoney
	* 功能描述: 结算取出可取余额
	* 返 回 值: boolean
	*/
	public boolean getSearchAvailableMoney(Req req) throws Exception
	{
		int i = req.GetInt2013("MaxCount");
		// This value is overwritten two lines below, so the server's MaxCount has no effect here.
		this.d.m_nMaxCount = i;// 分页
		
		String p_mainValue = req.GetString2013(true,"Grid");		
		// Example: a grid of 3 newline-ended lines gives m_nMaxCount 2. The parse below then reads
		// 3 rows.
		this.d.m_nMaxCount = Req.CharCount(p_mainValue, 10) - 1;
		// An empty grid returns early and leaves m_sKeQuMoney unchanged.
		if(p_mainValue == null || p_mainValue.equals("") || p_mainValue.length() <=0){
			return true;
		}

		d.m_pDwRect = req.parseDealInfo(p_mainValue, d.m_nMaxCount+1);
		int m_AvailableIndex = req.GetIndex2013("availableindex", -1);

		
		// Drops the first parsed row and keeps the remaining m_nMaxCount rows. In the example
		// above, rows 1 and 2 are kept. A table with fewer than two rows is left as parsed.
		if(d.m_pDwRect.length >= 2){
			String _data[][] = d.m_pDwRect;
			d.m_pDwRect = new String[d.m_nMaxCount][_data[0].length];
			System.arraycopy(_data, 1, d.m_pDwRect, 0, d.m_nMaxCount);
		}

		
		// The available amount is read from the last remaining row. A missing availableindex
		// column gives "".
		if (m_AvailableIndex >= 0) {//可取数金额
			m_sKeQuMoney = d.m_pDwRect[d.m_pDwRect.length - 1][m_AvailableIndex];
		} else {
			m_sKeQuMoney = "";
		}
			
		return true;
	}
	
	/**
	* 函 数 名: doDealAfterGetData
	* 功能描述: 处理界面操作
	* 返 回 值: void
	*/
	@Override
	public void doDealAfterGetData(int nAction) {
		// Action 0 is what ClearTradeData passes. It writes the request fields back into the edit
		// boxes, which empties them after a clear.
		if (nAction == 0) {
			m_ZJPasswordEditText.setText(FetchPassword);
			m_passwordEditText.setText(BANKPASSWORD);
			m_amountEditText.setText(BANKVOLUME);
		} else {
			switch (d.m_nPageType) {
			case 2133:    // 银行余额
				break;
			case 2131:    // 证券转银行
				// After a 126 reply the outbound page resets n_bPrepared and calls createReq,
				// which rebuilds the form and queries the available amount again. Any other action
				// only shows the amount.
				if (nAction == 126) {
					n_bPrepared = false;
					createReq(false);
					break;
				}
				m_KeQuJinValueTextView.setText(m_sKeQuMoney);	
				this.RefreshLayout();
				break;
			case 4021:    // 融资融券 银行余额
					break;
			case 4017:    // 证券转银行
				{
					// The value view exists only when haveKeQuJinE held in onInit, so the write is
					// guarded.
					if (haveKeQuJinE())
						m_KeQuJinValueTextView.setText(m_sKeQuMoney);	
					this.RefreshLayout();
				}
				break;
			default:
				return;
			}	
		}
	}
	
	/**
	* 函 数 名: onInit
	* 功能描述: 初始化界面组件
	* 返 回 值: void
	*/
	@Override
	public void onInit(){
		// The form is rebuilt from scratch on every unprepared createReq. The addView order fixes
		// the screen order: title, currency, bank, optional available amount, amount, bank
		// password, fund password.
		removeAllViews();
		m_TopLabelTextView = newTopTextView(d.m_sTitle);
		m_CurrencyLayout = newLinearLayout(Pub.getDrawabelID(getContext(), "tzt_tablegroupcellheader"),LinearLayout.VERTICAL);
		m_CurrencySpinner = newSpinner("币种类别");
		SetCurrencySpinner();
		m_CurrencyLayout.addView(m_CurrencySpinner);		
	
		m_BankLayout = newLinearLayout(Pub.getDrawabelID(getContext(), "tzt_tablegroupcellcenter"),LinearLayout.HORIZONTAL);
		m_BankSpinner = newSpinner("转帐银行");
		SetBankSpinner();
		m_BankLayout.addView(m_BankSpinner);
	
		addView(m_TopLabelTextView);
		addView(m_CurrencyLayout);
		addView(m_BankLayout);
		
		//结算取回现金可取金额
		if(haveKeQuJinE() && (d.m_nPageType == 2131 ||  d.m_nPageType == 4017)){
			m_KeQuJinLayout = newLinearLayout(Pub.getDrawabelID(getContext(), "tzt_tablegroupcellcenter"),LinearLayout.HORIZONTAL);
			m_KeQuJinLayout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
					android.widget.LinearLayout.LayoutParams.FILL_PARENT,
					android.widget.LinearLayout.LayoutParams.WRAP_CONTENT));
			m_KeQuJinLayout.setOrientation(LinearLayout.HORIZONTAL);
			m_KeQuJinLayout.setGravity(Gravity.LEFT | Gravity.CENTER);
			m_KeQuJinLableTextView = new TextView(Rc.m_pActivity);
			m_KeQuJinLableTextView.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
					android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
					android.widget.LinearLayout.LayoutParams.WRAP_CONTENT));
			m_KeQuJinLableTextView.setTextSize(record.m_nMainFont);
			m_KeQuJinLableTextView.setText("可取金额:");
			m_KeQuJinLableTextView.setPadding(m_nBorderPadding, 0, m_nBorderPadding*3, 0);
			
			m_KeQuJinValueTextView = new TextView(Rc.m_pActivity);
			m_KeQuJinValueTextView.setTextSize(record.m_nMainFont);
			m_KeQuJinValueTextView.setText(m_sKeQuMoney);	
			m_KeQuJinLayout.addView(m_KeQuJinLableTextView);
			m_KeQuJinLayout.addView(m_KeQuJinValueTextView);
			addView(m_KeQuJinLayout);
		}
		
		//金额
		m_AmountLayout = newLinearLayout(Pub.getDrawabelID(getContext(), "tzt_tablegroupcellcenter"),LinearLayout.HORIZONTAL);
		m_amountEditText = newEditText("转帐金额", ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Accepts decimal numbers. OnConfirm still checks the format with Pub.IsFloatFormat.
		m_amountEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		m_AmountLayout.addView(m_amountEditText);
		// The amount layout is always built, but the balance pages 2133 and 4021 never add it.
		// OnConfirm skips the amount checks for those pages.
		if(d.m_nPageType != 2133 && d.m_nPageType != 4021)
			addView(m_AmountLayout);
		
		//银行密码
		m_PasswordLayout = newLinearLayout(Pub.getDrawabelID(getContext(), "tzt_tablegroupcellcenter"),2);
		m_passwordEditText = newEditText("银行密码", ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);	
		m_passwordEditText.setInputType(InputType.TYPE_CLASS_NUMBER);// 只能输入数字	
		m_passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());	
		// The digit filter from SetTextChanged is attached to both password boxes only for
		// QuanShangID 2700.
		if(Rc.cfg.QuanShangID == 2700){
			SetTextChanged(m_passwordEditText);
		}
		SetDefalutKeyMode(true,m_passwordEditText);//设置使用数字键盘
		m_PasswordLayout.addView(m_passwordEditText);
		addView(m_PasswordLayout);
		
		//资金密码
		m_ZJPasswordLayout = newLinearLayout(Pub.getDrawabelID(getContext(), "tzt_tablegroupcellcenter"),2);
		m_ZJPasswordEditText = newEditText("资金密码", ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);	
		m_ZJPasswordEditText.setInputType(InputType.TYPE_CLASS_NUMBER);// 只能输入数字	
		m_ZJPasswordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());	
		if(Rc.cfg.QuanShangID == 2700){
			SetTextChanged(m_ZJPasswordEditText);
		}
		SetDefalutKeyMode(true,m_ZJPasswordEditText);//设置使用数字键盘
		m_ZJPasswordLayout.addView(m_ZJPasswordEditText);
		addView(m_ZJPasswordLayout);
		
		// Must run after both password layouts exist, because it sets their visibility.
		showBoundary();
		
		setToolBar();
	}
	
	@Override
	public void SetTextChanged(tztEditText edittext)
	{
		// Non-empty, non-numeric text is reverted to the last accepted value; empty or numeric
		// text becomes the new accepted value. Example: "12" is accepted, then typing "12a" resets
		// the box to "12". That setText re-enters this listener with "12", which is accepted
		// again, so the loop ends.
		edittext.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {}			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) 
			{
				String str = edittext.getText().toString();	
				if(edittext == m_passwordEditText){
					if(!Pub.IsStringEmpty(str) && !Pub.IsNumber(str)){
						m_passwordEditText.setText(m_tmpBankPassWord);
					}else{
						m_tmpBankPassWord = str;
					}
				}else if(edittext == m_ZJPasswordEditText){
					if(!Pub.IsStringEmpty(str) && !Pub.IsNumber(str)){
						m_ZJPasswordEditText.setText(m_tmpZjPassWord);
					}else{
						m_tmpZjPassWord = str;
					}
				}

				RefreshLayout();
			}
		});
		// The base class registers its own handling as well.
		super.SetTextChanged(edittext);
	}
	
	/**
	* 函 数 名: SetCurrencySpinner
	* 功能描述: 币种
	* 返 回 值: void
	*/
	private void SetCurrencySpinner() {
		// The selection resets to 0 on each rebuild. IsRZRQYzzz picks the margin or ordinary name
		// list, and a null list leaves the spinner without an adapter.
		m_nSelectIndex1 = 0;
		if (IsRZRQYzzz()? record.rzrq_money_name != null : record.money_name != null){
			ArrayList<String> list = new ArrayList<String>();
			if (IsRZRQYzzz()) {
				for (int i = 0; i < record.rzrq_money_name.length; i++) {
					list.add(record.rzrq_money_name[i]);
				}
			} else {
		    	for(int i = 0; i < record.money_name.length; i++) {
		    		list.add(record.money_name[i]);
		    	}
			}
			
	    	ArrayAdapter<String> adapter = new ArrayAdapter<String>(Rc.m_pActivity,android.R.layout.simple_spinner_item, list);
	    	adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    	m_CurrencySpinner.setAdapter(adapter);
	    	m_CurrencySpinner.setSelection(0);
		}		
	}
	/**
	* 函 数 名: SetBankSpinner
	* 功能描述: 银行
	* 返 回 值: void
	*/
	private void SetBankSpinner() {
		// m_nSelectIndex2 also picks the entry of showPassword or showRZRQPassword that
		// showBoundary reads.
		m_nSelectIndex2 = 0;
		if (IsRZRQYzzz() ? record.rzrq_money_Bank != null : record.money_Bank != null) {
			ArrayList<String> list = new ArrayList<String>();
			
			if (IsRZRQYzzz()) {
				for(int i = 0; i < record.rzrq_money_Bank.length; i++) {
					list.add(record.rzrq_money_Bank[i]);
				}
			} else {
		    	for(int i = 0; i < record.money_Bank.length; i++) {
		    		list.add(record.money_Bank[i]);
		    	}
			}
			
	    	ArrayAdapter<String> adapter = new ArrayAdapter<String>(Rc.m_pActivity,android.R.layout.simple_spinner_item, list);
	    	adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    	m_BankSpinner.setAdapter(adapter);
	    	m_BankSpinner.setSelection(0);
		}
	}

	/**
	* 函 数 名: onbtnClicked
	* 功能描述: 事件响应
	* 返 回 值: void
	*/
	@Override
	public void onbtnClicked(Button button)
	{
		// 1105 goes back, 1104 confirms, and any other action is handled by the base class.
		switch (button.m_nAcrion) {
		case 1105: // 返回
			BackPage();
			break;
		// 确认
		case 1104:
			OnConfirm();
			break;
		default:
			super.onbtnClicked(button);	
			break;
		}
	}
	
	/**
	* 函 数 名: OnConfirm
	* 功能描述: 点击确认后执行
	* 返 回 值: void
	*/
	public void OnConfirm()
	{
		// Checks run in order: selection, amount present, passwords, amount format. Each failure
		// shows a message and returns before any request field changes.
		String sAmount = m_amountEditText.getText().toString();
		String sPassword = (m_passwordEditText == null)?"":m_passwordEditText.getText().toString();
		String sZJPassword = (m_ZJPasswordEditText == null)?"":m_ZJPasswordEditText.getText().toString();
		// An index at or past the end of the id array counts as no selection. Example: an empty id
		// array has length 0, so index 0 fails, since 0 >= 0.
		if(m_nSelectIndex1 >= (IsRZRQYzzz()? record.rzrq_money_id.length : record.money_id.length) 
				|| m_nSelectIndex2 >= (IsRZRQYzzz() ? record.rzrq_money_Bank_id.length : record.money_Bank_id.length)){
			startDialog(941, "提示信息", "币种和银行不能为空", 3);
			return;
		}
		
		//检测金额是否为空
		if(d.m_nPageType != 2133 && d.m_nPageType != 4021 && Pub.IsStringEmpty(sAmount)){
			startDialog(941, "提示信息","转账金额不能为空", 3);
			return;
		}
		
		//检测密码是否为空
		if((Rc.cfg.QuanShangID >= 1000 && Rc.cfg.QuanShangID < 1100)){//配置为资金密码
			if( d.m_nPageType == 	2131 && Pub.IsStringEmpty(sZJPassword)){
				showErrorMessage("资金密码不能为空", 0);
				return;
			}
		}else{		
			if((m_PasswordLayout != null && m_PasswordLayout.getVisibility() == View.VISIBLE && m_passwordEditText != null && Pub.IsStringEmpty(sPassword))
					|| (m_ZJPasswordLayout != null && m_ZJPasswordLayout.getVisibility() == View.VISIBLE && m_ZJPasswordLayout != null && Pub.IsStringEmpty(sZJPassword))
			){
				String strHint = "";
				// When both fields are empty, the bank password's hint wins. An empty hint falls
				// back to the fixed bank-password message.
				if(m_PasswordLayout.getVisibility() == View.VISIBLE && Pub.IsStringEmpty(sPassword)){
					strHint = (String)m_passwordEditText.getHint();
				}else if (m_ZJPasswordLayout.getVisibility() == View.VISIBLE && Pub.IsStringEmpty(sZJPassword)){
					strHint = (String)m_ZJPasswordEditText.getHint();
				}
				if(!Pub.IsStringEmpty(strHint)){
					showErrorMessage(strHint + "不能为空", 0);
				}else{
					showErrorMessage("银行密码不能为空", 0);
				}
				return;
			}	
			if(!IsRZRQYzzz()){
				if(record.money_name == null){
					showErrorMessage("币种不能为空", 0);
					return;
				} else if(record.money_Bank == null){
					showErrorMessage("银行不能为空", 0);
					return;
				}
			}else{
				if(record.rzrq_money_name == null){
					showErrorMessage("币种不能为空", 0);
					return;
				} else if(record.rzrq_money_Bank == null){
					showErrorMessage("银行不能为空", 0);
					return;
				}
			}
		}		
		
		//检测金额是否为正数
		if ( d.m_nPageType != 2133 && d.m_nPageType != 4021 && !(Pub.IsFloatFormat(sAmount, true))) {

				startDialog(941, "提示信息",  "转账金额错误，请重新输入", 3);
				if(m_amountEditText != null)
					m_amountEditText.setText("");			
				return;
			}
		
		// MONEYTYPE and BankIndent are looked up with the spinner indexes, in the id arrays that
		// match IsRZRQYzzz.
		FetchPassword = sZJPassword;
		BANKPASSWORD = sPassword;
		if (IsRZRQYzzz()) {
			MONEYTYPE = record.rzrq_money_id[m_nSelectIndex1];
			BankIndent= record.rzrq_money_Bank_id[m_nSelectIndex2];
		}else{
			MONEYTYPE = record.money_id[m_nSelectIndex1];
			BankIndent= record.money_Bank_id[m_nSelectIndex2];
		}
		BANKVOLUME = sAmount;
		// 隐藏输入法
		record.CloseSysKeyBoard();
		
		// Must be set before createReq so that it sends the real request instead of rebuilding the
		// form.
		n_bPrepared = true;
		createReq(false);
	}
	
	/**************************************************************
	 *  
	 * function: setTitle
	 * Arguments: No
	 * Return: No
	 */
	@Override
	public void setTitle()
	{			
		// A page type not listed here leaves d.m_sTitle unchanged.
		switch (d.m_nPageType) {
		case 2130:
		case 4016:
			d.m_sTitle="卡转证券";
			break;
		case 2133:	
		case 4021:
			d.m_sTitle="银行余额";
			break;
		case 2131:
		case 4017:
			d.m_sTitle="证券转卡";
			break;
		}

		setSelfTitle();
	}
	/**************************************************************
	 *  
	 * function: setSelfTitle
	 * Arguments: No
	 * Return: No
	 */
	public void setSelfTitle()
	{
		setTitle(d.m_sTitle, "", "");
	}

	/**
	* 函 数 名: IsRZRQYzzz
	* 功能描述: 转账类型是否是融券融资
	* 返 回 值: boolean
	*/
	public boolean IsRZRQYzzz() {
		// Any page type not listed returns false.
		boolean bRet = false;
		switch (d.m_nPageType) {
		case 2130:
		case 2133:
		case 2131:
			bRet = false;
			break;
		case 4016:
		case 4021:
		case 4017:
			bRet = true;
			break;
		}

		return bRet;
	}
			
	
	/**
	* 函 数 名: showBoundary
	* 功能描述: 设置控件是否显示
	* 返 回 值: void
	*/
	public void showBoundary() {

		// Both password rows start visible; the rules below only hide them.
		m_PasswordLayout.setVisibility(View.VISIBLE);
		m_ZJPasswordLayout.setVisibility(View.VISIBLE);
		boolean bSecondPassword = false;
		// Second-password mode applies for QuanShangID 2300, or when either current account's
		// department index is "22016".
		if ( Rc.cfg.QuanShangID == 2300
				||(Rc.curAccount != null &&  Rc.curAccount.departIndex.equals("22016"))
				||(Rc.curRZRQAccount != null && Rc.curRZRQAccount.departIndex.equals("22016")) ) {
			bSecondPassword = true;
		}
			
		if(!bSecondPassword && Rc.cfg.QuanShangID >= 1000 && Rc.cfg.QuanShangID < 1100){	//配置为资金密码
			// Worked trace with "235": on 2131 the code has no "1", so the bank password is
			// hidden, and has "2", so the fund password shows. On 2130, "3" shows the bank
			// password and the missing "4" hides the fund password. On 2133, "5" shows the bank
			// password and the missing "6" hides the fund password.
			record.showPassword = new String [] {"235"};
		}
		
		if(bSecondPassword){
			// In second-password mode, the deposit and balance pages keep the bank password only
			// if the code contains "1" and always hide the fund password. The outbound pages hide
			// the bank password.
			switch (d.m_nPageType) {
			case 2130:
			case 2133:
				if (record.showPassword[m_nSelectIndex2].indexOf("1") < 0)
					m_PasswordLayout.setVisibility(View.GONE);
				m_ZJPasswordLayout.setVisibility(View.GONE);
				break;
			case 2131:
				m_PasswordLayout.setVisibility(View.GONE);
				break;
			case 4016:
			case 4021:
				if (record.showRZRQPassword[m_nSelectIndex2].indexOf("1") < 0)
					m_PasswordLayout.setVisibility(View.GONE);
				m_ZJPasswordLayout.setVisibility(View.GONE);
				break;
			case 4017:
				m_PasswordLayout.setVisibility(View.GONE);
				break;
			}
		}else{	//银行密码和资金密码是否显示由返回数据决定
			// Each page checks its own pair of digits: "3"/"4" for deposit, "1"/"2" for outbound,
			// "5"/"6" for balance. Ordinary pages read showPassword and margin pages read
			// showRZRQPassword.
			switch (d.m_nPageType) {
			case 2130:
				if (record.showPassword[m_nSelectIndex2].indexOf("3") < 0)
					m_PasswordLayout.setVisibility(View.GONE);
				if(record.showPassword[m_nSelectIndex2].indexOf("4") < 0)
					m_ZJPasswordLayout.setVisibility(View.GONE);
				break;
			case 2131:
				if (record.showPassword[m_nSelectIndex2].indexOf("1") < 0)
					m_PasswordLayout.setVisibility(View.GONE);
				if(record.showPassword[m_nSelectIndex2].indexOf("2") < 0)
					m_ZJPasswordLayout.setVisibility(View.GONE);
				break;
			case 2133:
				if (record.showPassword[m_nSelectIndex2].indexOf("5") < 0)
					m_PasswordLayout.setVisibility(View.GONE);
				if(record.showPassword[m_nSelectIndex2].indexOf("6") < 0)
					m_ZJPasswordLayout.setVisibility(View.GONE);
				break;
			case 4016:
				if (record.showRZRQPassword[m_nSelectIndex2].indexOf("3") < 0)
					m_PasswordLayout.setVisibility(View.GONE);
				if(record.showRZRQPassword[m_nSelectIndex2].indexOf("4") < 0)
					m_ZJPasswordLayout.setVisibility(View.GONE);
				break;
			case 4017:
				if (record.showRZRQPassword[m_nSelectIndex2].indexOf("1") < 0)
					m_PasswordLayout.setVisibility(View.GONE);
				if(record.showRZRQPassword[m_nSelectIndex2].indexOf("2") < 0)
					m_ZJPasswordLayout.setVisibility(View.GONE);
				break;
			case 4021:
				if (record.showRZRQPassword[m_nSelectIndex2].indexOf("5") < 0)
					m_PasswordLayout.setVisibility(View.GONE);
				if(record.showRZRQPassword[m_nSelectIndex2].indexOf("6") < 0)
					m_ZJPasswordLayout.setVisibility(View.GONE);
				break;
			}
		}
	}
	
	
	/**
	* 函 数 名: ClearTradeData
	* 功能描述: 清空交易数据
	* 返 回 值: void
	*/
	public void ClearTradeData()
	{
		// Empties the request fields, then passes an action-0 request to dealAfterGetData. Any
		// exception from that call is ignored.
		BANKPASSWORD = "";
		FetchPassword = "";
		BANKVOLUME = "";
		try {
			dealAfterGetData(new Req(0,0,null));
		} catch (Exception e) {			
		}
	}
	/**
	* 函 数 名: SetReqErrorMsg
	* 功能描述: 请求错误提示处理
	* 返 回 值: void
	*/
	@Override
	public void SetReqErrorMsg(String msg, int nBtnCount,Req req)
	{
			if(m_bHaveSending){
				sendData(false,true,100);		
			}
		// An empty message does nothing more.
		if (!Pub.IsStringEmpty(msg)) {
			// A negative error number on a transfer or balance action clears the entered passwords
			// and amount before the dialog. A non-negative one goes to showErrorMessage with the
			// given button count.
			if(req.errorNo < 0){
				switch (req.action) {
				case 126:
				case 425:
				case 128:
				case 427:
					ClearTradeData();
					break;
				}
				startDialog(938, "", msg, 3);
			}else{
				showErrorMessage(msg, nBtnCount);
			}
		}
	}
}
