/*
 * Shows a direct cash repayment screen for page type 4024: a currency picker, the available
 * balance, the amount owed and an input for the amount to repay. createReq first sends a balance
 * query (action 406), whose reply fills the grid d.m_pDwRect; doDealAfterGetData then shows values
 * from it and fills the spinner. Pressing the 1104 button checks the entered amount and opens a
 * confirmation, and confirming sends action 421 with that amount and a money type. The flags
 * m_bReqData and m_bDataPrepared decide which request createReq builds, so they must be set before
 * each call.
 */
package com.galnonia.ssnews.android.simple.layout;

import android.app.Activity;
import android.graphics.Color;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.app.Req;
import com.galnonia.ssnews.android.simple.base.CRect;
import com.galnonia.ssnews.android.simple.base.LayoutBase;
import com.galnonia.ssnews.android.simple.tool.TStream;
import com.galnonia.ssnews.android.simple.tool.TztLog;

import java.util.ArrayList;

public class TztTradeRZRQZhijieToMoney extends LayoutBase
{
	private TextView mTextTitle;

	private LinearLayout mLayoutCurrency;
	private LinearLayout mLayoutCanUseMoney;
	private LinearLayout mLayoutPayBackToMoney;
	private LinearLayout mLayoutSurePayBackMoney;

	private TextView mTextCurrency;
	private TextView mTextCanUseMoney;
	private TextView mTextCanUseMoneyValue;
	private TextView mTextPayBackToMoney;
	private TextView mTextPayBackToMoneyValue;
	private TextView mTextPayBackToMoneyDecimal;
	private TextView mTextSurePayBackMoney;
	private EditText mEditSurePayBackMoneyValue;
	private TextView mTextSurePayBackMoneyDecimal;

	private Spinner mSpinnerCurrency;//币种选择

	private Button mConfimBackBtn;
	private Button mConfimOkBtn;
	private LinearLayout mConfimBackLayout;
	/**
	 * Header line taken from the first balance reply, kept so later pages, which arrive without
	 * it, can be parsed with the same columns.
	 */
	public String strlable = "";
	
	/**
	 * Column indices into the reply grid, each -1 until getRZRQ_InquireBalance resolves it; a
	 * negative value makes the code skip or default that column.
	 */
	int DBBLIndex=-1;
	int FZZJEIndex=-1;
	int FZJEIndex=-1;
	int FZLXIndex=-1;
	int ZJHKIndex=-1;
	int RZRQIndex=-1;
	
	int MoneyTypeIndex=-1;
	int MoneyNameIndex=-1;
	
	/**
	 * Set only after the amount passes validation and the confirmation is shown; createReq sends
	 * the repayment only while this is true and m_bReqData is false.
	 */
	public boolean m_bDataPrepared = false;
	/**
	 * True makes the next createReq send the balance query instead of the repayment; it starts
	 * true and is set back to true after a repayment result is confirmed.
	 */
	private boolean m_bReqData = true;
	public TztTradeRZRQZhijieToMoney(Activity context, View view, int nPageType, CRect pBodyRect)
	{
		super(context, view, pBodyRect, nPageType, true);
		setGravity(Gravity.LEFT);
		// The page type must be stored before setTitle, which picks the title by switching on it.
		d.m_nPageType = nPageType;
		setTitle();
	}

	public void onInit()
	{
		// Clearing first lets onInit run again without duplicating rows.
		removeAllViews();
		// Only non-phone layouts get an in-page title view.
		if (!Rc.cfg.IsPhone)
		{
			mTextTitle = newTopTextView(d.m_sTitle);
			this.addView(mTextTitle);
		}

		mLayoutCurrency = newMultyLinearLayout(Pub.getDrawabelID(this.getContext(), "tzt_tablegroupcellheader"), 1);
		// Ids come from each view's hash code, giving every child a distinct id within this
		// layout.
		mLayoutCurrency.setId(mLayoutCurrency.hashCode());
		{
			mTextCurrency = newTextView("币种", Color.WHITE, record.m_nMainFont, record.Dip2Pix(90), Gravity.NO_GRAVITY);
			mTextCurrency.setId(mTextCurrency.hashCode());

			mSpinnerCurrency = newSpinner("选择币种");
			LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) mSpinnerCurrency.getLayoutParams();
			lParams.width = record.Dip2Pix(170);
			mSpinnerCurrency.setLayoutParams(lParams);
			mSpinnerCurrency.setId(mSpinnerCurrency.hashCode());

			mLayoutCurrency.addView(mTextCurrency);
			mLayoutCurrency.addView(mSpinnerCurrency);
		}

		mLayoutCanUseMoney = newMultyLinearLayout(Pub.getDrawabelID(this.getContext(), "tzt_tablegroupcellcenter"), 0);
		mLayoutCanUseMoney.setId(mLayoutCanUseMoney.hashCode());
		{
			mTextCanUseMoney = newTextView("可用余额", Color.WHITE, record.m_nMainFont, record.Dip2Pix(90), Gravity.NO_GRAVITY);
			mTextCanUseMoney.setId(mTextCanUseMoney.hashCode());
			mTextCanUseMoneyValue = newTextView("", Color.WHITE, record.m_nMainFont, record.Dip2Pix(170), Gravity.NO_GRAVITY);
			mTextCanUseMoneyValue.setId(mTextCanUseMoneyValue.hashCode());

			mLayoutCanUseMoney.addView(mTextCanUseMoney);
			mLayoutCanUseMoney.addView(mTextCanUseMoneyValue);
		}

		mLayoutPayBackToMoney = newMultyLinearLayout(Pub.getDrawabelID(this.getContext(), "tzt_tablegroupcellcenter"), 0);
		mLayoutPayBackToMoney.setId(mLayoutPayBackToMoney.hashCode());
		{
			mTextPayBackToMoney = newTextView("需还款额", Color.WHITE, record.m_nMainFont, record.Dip2Pix(90), Gravity.NO_GRAVITY);
			mTextPayBackToMoney.setId(mTextPayBackToMoney.hashCode());
			mTextPayBackToMoneyValue = newTextView("", Color.WHITE, record.m_nMainFont, record.Dip2Pix(170), Gravity.NO_GRAVITY);
			mTextPayBackToMoneyValue.setId(mTextPayBackToMoneyValue.hashCode());
			mTextPayBackToMoneyDecimal = newTextView("元", Color.WHITE, record.m_nHqFont, m_nBorderPadding * 3, Gravity.NO_GRAVITY);
			mTextPayBackToMoneyDecimal.setId(mTextPayBackToMoneyDecimal.hashCode());

			mLayoutPayBackToMoney.addView(mTextPayBackToMoney);
			mLayoutPayBackToMoney.addView(mTextPayBackToMoneyValue);
			mLayoutPayBackToMoney.addView(mTextPayBackToMoneyDecimal);
		}

		// Both branches pick the same background; only the last argument differs, 2 on phones and
		// 0 otherwise.
		mLayoutSurePayBackMoney = newMultyLinearLayout((Rc.cfg.IsPhone ? Pub.getDrawabelID(this.getContext(),"tzt_tablegroupcellcenter") :
			Pub.getDrawabelID(this.getContext(),"tzt_tablegroupcellcenter")), (Rc.cfg.IsPhone ? 2 : 0));
		mLayoutSurePayBackMoney.setId(mLayoutSurePayBackMoney.hashCode());
		{
			mTextSurePayBackMoney = newTextView("还款额", Color.WHITE, record.m_nMainFont, record.Dip2Pix(90), Gravity.NO_GRAVITY);
			mTextSurePayBackMoney.setId(mTextSurePayBackMoney.hashCode());
			mEditSurePayBackMoneyValue = newEditText("输入金额", record.Dip2Pix(170), ViewGroup.LayoutParams.WRAP_CONTENT);
			mEditSurePayBackMoneyValue.setId(mEditSurePayBackMoneyValue.hashCode());
			// Restricts the keyboard to digits with a decimal point; the value is still checked
			// again in GoToTradeInfo.
			mEditSurePayBackMoneyValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

			mTextSurePayBackMoneyDecimal = newTextView("元", Color.WHITE, record.m_nMainFont, m_nBorderPadding * 3, Gravity.NO_GRAVITY);
			mTextSurePayBackMoneyDecimal.setId(mTextSurePayBackMoneyDecimal.hashCode());

			mLayoutSurePayBackMoney.addView(mTextSurePayBackMoney);
			mLayoutSurePayBackMoney.addView(mEditSurePayBackMoneyValue);
			mLayoutSurePayBackMoney.addView(mTextSurePayBackMoneyDecimal);
		}
		
		this.addView(mLayoutCurrency);
		this.addView(mLayoutCanUseMoney);
		this.addView(mLayoutPayBackToMoney);
		this.addView(mLayoutSurePayBackMoney);
		
		setToolBar();
	}

	public void createReq(boolean IsBg)
	{
		m_bHaveSending = true;

		Req req = null;
		switch (d.m_nPageType)
		{
			case 4024:
				// A request can arrive before the views exist, and doDealAfterGetData writes into
				// them, so they are built here on demand.
				if (mLayoutCurrency == null)
				{
					onInit();
				}
				// The balance query takes priority: with both flags true, this call only queries
				// and clears m_bReqData, and the repayment waits for a later call.
				if (m_bReqData)
				{
					m_bReqData=false;
					req = new Req(406, 1, this, 1);
				}
				else if (m_bDataPrepared)
				{
					req = new Req(421, 1, this, 1);  
				}
				break;
			default:
				break;
		}
		if (req != null)
		{
			// IsBg is true for the 1108 toolbar refresh and false for requests started from a
			// dialog.
			req.IsBg=IsBg;
			req.sendData();
		}
	}

	public void setTitle()
	{
		switch (d.m_nPageType)
		{
			case 4024:
				d.m_sTitle = "直接还款";
				break;
		}
		setSelfTitle();
	}

	public void setSelfTitle()
	{
		// title栏
		setTitle(d.m_sTitle, "", "");
	}

	public void setToolBar()
	{
		String barname = "";
		switch (d.m_nPageType)
		{
			case 4024:
				barname = "traderzrqzhijietomoneybar";
				break;
		}
		m_arrButton = Pub.SplitStr2Array(Rc.getMapValue().get(barname, 6));
		setToolBar(m_arrButton);
	}

	public byte[] setData(Req req) throws Exception
	{
		byte[] data = null;
		switch (req.action)
		{
			case 406:
				data = setRZRQ_InquireBalance(req);
				break;
			case 421:
				data = setRZRQ_DirectRepayMoney(req);
				break;
		}
		return data;
	}

	public synchronized void getData(Req req) throws Exception
	{
		boolean ret = true;
		switch (req.action)
		{
			case 406:
				ret = getRZRQ_InquireBalance(req);
				break;
			case 421:
				ret = getRZRQ_DirectRepayMoney(req);
				break;
			default:
				return;
		}
		// A false result from a parser, such as an empty balance reply, skips the refresh; its
		// error was already reported through SetReqErrorMsg.
		if (!ret)
			return;
		dealAfterGetData(req);
		try
		{
			initData();
		}
		catch (Exception e)
		{
			// An initData failure is logged and does not stop the repaint.
			Log.e("error", Log.getStackTraceString(e));
		}

		repaint();
	}

	private boolean getRZRQ_DirectRepayMoney(Req req) throws Exception
	{
		// The repayment reply is not parsed; the screen is cleared and req.errorMsg is shown in a
		// dialog tagged 421, whose confirmation in DealDialogAction queries the balance again.
		ClearTradeData();
		startDialog(req.action, "", req.errorMsg, 1);
		return true;
	}

	private byte[] setRZRQ_DirectRepayMoney(Req req) throws Exception
	{
		TStream ts = TStream.GetPacketStream();
		try
		{
			req.addFunction(ts);
			// The money type is read from the first data row of the balance grid, or 0 when that
			// column was not found.
			String hsString = "\r\n"+"MONEYTYPE="+((MoneyTypeIndex==-1)?0:d.m_pDwRect[1][MoneyTypeIndex])+"\r\n";
			
			TStream.WriteFieldUTF(ts, "account", Rc.curRZRQAccount.account);
			TStream.WriteFieldUTF(ts, "Volume", mEditSurePayBackMoneyValue.getText().toString());
			// The newer protocol sends MONEYTYPE as its own field; otherwise it is packed as a
			// CRLF-wrapped key=value line inside HsString.
			if(Rc.m_bProtocol2013){
				TStream.WriteFieldUTF(ts, "MONEYTYPE", ((MoneyTypeIndex==-1)?0:d.m_pDwRect[1][MoneyTypeIndex])+"");
			}else{
				TStream.WriteFieldUTF(ts, "HsString", hsString);
			}
		}
		catch (Exception e)
		{
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		byte[] data = ts.toByteArray();
		return data;
	}

	
	
	// The balance query (406). StartPos follows queryParse: 0 for the first reply, which carries the label line.
	private byte[] setRZRQ_InquireBalance(Req req) throws Exception
	{
		TStream ts = TStream.GetPacketStream();
		try
		{
			req.addFunction(ts);
			TStream.WriteFieldUTF(ts, "account", Rc.curRZRQAccount.account);
			TStream.WriteFieldUTF(ts, "StartPos", d.m_nSortStartPos + "");
			TStream.WriteFieldUTF(ts, "MaxCount", "1000");
		}
		catch (Exception e)
		{
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return ts.toByteArray();
	}

	private boolean getRZRQ_InquireBalance(Req req)throws Exception
	{
		// Each column index is looked up only once; later replies keep the value found first
		// unless it was -1.
		if(DBBLIndex==-1)
			DBBLIndex=req.GetIndex2013("dbblindex", -1);
		if(FZZJEIndex==-1)
			FZZJEIndex=req.GetIndex2013("fzzjeindex", -1);
		if(FZJEIndex==-1)
			FZJEIndex=req.GetIndex2013("fzjeindex", -1);
		if(FZLXIndex==-1)
			FZLXIndex=req.GetIndex2013("fzlxindex", -1);
		if(ZJHKIndex==-1)
			ZJHKIndex=req.GetIndex2013("zjhkindex", -1);
		if(RZRQIndex==-1)
			RZRQIndex=req.GetIndex2013("rzrqindex", -1);
		if(MoneyTypeIndex==-1)
			MoneyTypeIndex=req.GetIndex2013("moneytypeindex", -1);
		if(MoneyNameIndex==-1)
			MoneyNameIndex=req.GetIndex2013("moneynameindex", -1);
		return queryParse(req);
	}

	public boolean queryParse(Req req)throws Exception
	{
		// MaxCount of zero or less means no rows: a default message is shown when the server gave
		// none, and false stops getData from refreshing.
		int nRet = req.GetInt2013("MaxCount");
		if (nRet <= 0)// 无信息
		{
			if (req.errorMsg == null || req.errorMsg.equals(""))
				SetReqErrorMsg("处理成功，查无记录!", 3, req);
			else
				SetReqErrorMsg(req.errorMsg,3, req);
			return false;
		}
		d.m_nMaxCount = nRet;
		// Row 0 is the header, so the first data position is 1. With StartPos 0 and MaxCount 3,
		// nIdx is 1, and since 1 < 3 the answer count is 1; with MaxCount 1 it is 1 - 1 + 1 = 1.
		int nIdx = (d.m_nSortStartPos == 0) ? (d.m_nSortStartPos + 1) : d.m_nSortStartPos;
		if (nIdx >= nRet)
			d.m_nAnsCount = nRet - nIdx + 1;
		else
			d.m_nAnsCount = 1;
		int nDwLen = d.m_nAnsCount;
		// The first reply carries the header line, so its grid needs one extra row: one answer
		// gives a length of 2.
		int nDwRectLen = (d.m_nSortStartPos == 0) ? (nDwLen + 1) : nDwLen;

		String sMessage = req.GetString2013(true,"Grid");
		if (sMessage == null)
		{
			return true;
		}
		if (d.m_nSortStartPos > 0)
		{
			// Later pages lack the header, so the saved label is prepended and one more row is
			// allowed for it.
			d.m_pDwRect = req.parseDealInfo(strlable + sMessage, nDwRectLen + 1);
		}
		else
		{
			strlable = req.getLable(sMessage);
			// Recording position 1 makes the next reply take the later-page branch above.
			d.m_nSortStartPos = 1;
			d.m_pDwRect = req.parseDealInfo(sMessage, nDwRectLen);
		}

		// 对查表数据进行处理
		if (d.m_pDwRect != null && d.m_pDwRect.length == 2 && d.m_pDwRect[0].length == 1)
		{
			SetReqErrorMsg(d.m_pDwRect[0][0] + "," + d.m_pDwRect[1][0], 3, req);
		}
		else if (d.m_nSelIndex > (d.m_pDwRect.length - 2))
			d.m_nSelIndex = d.m_pDwRect.length - 2;
		return true;
	}
	
	public void doDealAfterGetData(int nAction)
	{
		switch (nAction)
		{
			case 406:
				if(ZJHKIndex>=0){
					// Row 1, the first data row, supplies both displayed amounts; a missing column
					// leaves its text unchanged.
					mTextCanUseMoneyValue.setText(d.m_pDwRect[1][ZJHKIndex]);
				}
				if(FZJEIndex>=0){
					mTextPayBackToMoneyValue.setText(d.m_pDwRect[1][FZJEIndex]);
				}
				SetCurrencySpinner();
				break;
			case 421:
				// A repayment result empties the amount input so the same amount is not sent
				// twice.
				mEditSurePayBackMoneyValue.setText("");
				break;
		}
		RefreshLayout();
	}

	private void SetCurrencySpinner()
	{
		// The selection index is reset to the first currency each time the list is rebuilt.
		m_nSelectIndex1 = 0;
		if(d.m_pDwRect!=null && d.m_pDwRect.length>=2){
			final ArrayList<String> lsCurrency = new ArrayList<String>();
			// The index must be above 0, so a name column at 0 is treated as absent and the list
			// falls back to one fixed entry.
			if(MoneyNameIndex>0){
				for (int i = 1; i < d.m_pDwRect.length; i++)
				{
					lsCurrency.add(d.m_pDwRect[i][MoneyNameIndex]);
				}	
			}else{
				lsCurrency.add("人民币");
			}
			
			final ArrayAdapter<String> adapter = new ArrayAdapter<String>(Rc.m_pActivity, android.R.layout.simple_spinner_item, lsCurrency);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mSpinnerCurrency.setAdapter(adapter);
			mSpinnerCurrency.setSelection(0);
		}
	}

	public void onbtnClicked(com.galnonia.ssnews.android.simple.base.Button button)
	{
		switch (button.m_nAcrion)
		{
			case 1104:
				GoToTradeInfo();
				break;
			case 1108:
				// This toolbar action re-runs createReq with the current flags in the background.
				createReq(true);
				break;
			default:
				super.onbtnClicked(button);
				break;
		}
	}

	public void GoToTradeInfo()
	{
		String EditSurePayBackMoney = mEditSurePayBackMoneyValue.getText().toString();
		// Empty input and text that fails the float check get the same dialog 941, and no request
		// is prepared.
		if (EditSurePayBackMoney.equals(""))
		{
			startDialog(941, "提示信息", "还款金额错误，请重新输入", 3);
		}
		else if (!Pub.IsFloatFormat(EditSurePayBackMoney, true))
		{
			startDialog(941, "提示信息", "还款金额错误，请重新输入", 3);
		}
		else
		{
			record.CloseSysKeyBoard();
			String msg = "操作类型:  现金还款" + "\r\n" + "还款金额:  " + EditSurePayBackMoney + " 元\r\n" + "是否同意发出该笔委托?";
			if (d.m_nPageType == 4024)
			{
				// The flag is set before the confirmation so that confirming it lets createReq
				// send action 421.
				m_bDataPrepared = true;
				startDialog(4024, "", msg, 0);
			}
		}
	}

	public void DealDialogAction(int nAction, int nKeyCode)
	{
		if (nKeyCode == KeyEvent.KEYCODE_DPAD_CENTER)
		{
			switch (nAction)
			{
				case 421://查询余额
					// Confirming the repayment result dialog re-enables the balance query and
					// sends it at once.
					m_bReqData = true;
					createReq(false);
					break;
				default:
					// For the confirmation dialog the request is sent before the flag is cleared,
					// because createReq reads m_bDataPrepared to choose action 421.
					createReq(false);
					m_bDataPrepared = false;
					break;
			}
		}
		else if (nKeyCode == KeyEvent.KEYCODE_BACK)
		{
			// Backing out of any dialog cancels a prepared repayment.
			m_bDataPrepared = false;
			switch (nAction)
			{
				case 938:
					// Dialog 938 is the error dialog from SetReqErrorMsg; dismissing it also
					// clears the entered amount.
					if(mEditSurePayBackMoneyValue!=null)
						mEditSurePayBackMoneyValue.setText("");
					break;
			}
		}
	}

	public void ClearTradeData()
	{
		try
		{
			// An empty request with action 0 is passed to the shared after-data step, and any
			// exception from it is ignored.
			dealAfterGetData(new Req(0,0,null));
		}
		catch (Exception e)
		{
		}

	}
	
	public void SetReqErrorMsg(String sErrorMsg, int nModel, Req req)
	{	
		// While a request is in flight, sendData is called with these fixed arguments before any
		// message is shown.
		if(m_bHaveSending) 
		{
			sendData(false,true,100);
		}
		if (!Pub.IsStringEmpty(sErrorMsg))
		{
			// A negative error number opens the 938 dialog, and a failed repayment first clears
			// the screen; other messages go to showErrorMessage with the given mode.
			if(req.errorNo<0)
			{
				switch (req.action)
				{	
					case 421:
						ClearTradeData();
						break;
				}
				startDialog(938, "", sErrorMsg,3);
			}
			else
				showErrorMessage(sErrorMsg,nModel);
		}
	}
}
