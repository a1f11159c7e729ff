/*
 * Builds and submits a recharge-card form whose rows come from a parameter block of rows separated
 * by \r\n. The constructor keeps that block and sets the title and toolbar. createReq picks the
 * row at Rc.m_nInfoPageNo, splits it into Spinfo, and onInit turns the entries from index 3 onward
 * into labels, edit boxes and a spinner. OnConfirm checks the four inputs, copies them into
 * m_sText0 to m_sText3 and sends request 80, and setData writes that request's packet from those
 * copies. getData keeps the reply's Grid text in m_sReturnBack, which doDealAfterGetData shows in
 * a dialog.
 */
package com.galnonia.ssnews.android.simple.layout;

import android.app.Activity;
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
import com.galnonia.ssnews.android.simple.tool.TztLog;
import com.galnonia.ssnews.android.simple.tool.tztSpinner;

import java.util.ArrayList;
import java.util.Vector;

public class ChongZhiLayout extends LayoutBase{
	private tztEditText m_CardCode;					//卡号
	private tztEditText m_CarPassword;				//密码
	private tztSpinner m_MoneySpinner;	    		//充值金额
	private tztEditText  m_MobileCode;				//手机号码
	private tztEditText m_ConfirmMobileCode;		//确认手机号码
	
	private Vector<LinearLayout> vector;
	
	/**
	 * m_sText0 to m_sText3 hold the card number, password, mobile and confirmed mobile as captured
	 * by OnConfirm; setData trims and sends these copies, not the live edit boxes.
	 */
	private String m_sText0;						//第一个EditText的值
	private String m_sText1;						//第二个EditText的值
	private String m_sText2;						//第三个EditText的值
	private String m_sText3;						//第四个EditText的值

	/**
	 * Raw page config from PARAM_STOCKDETAIL_CONTENT: rows each ended by \r\n, of which createReq
	 * keeps only one.
	 */
	private String strReqData;
	/**
	 * Entries of the chosen row: index 0 becomes pageInfo.m_sInfoString and form rows are read
	 * from index 3 on, each holding key="value" pairs that GetValue reads.
	 */
	private String[] Spinfo;
	/**
	 * Grid text of the last reply, shown by doDealAfterGetData.
	 */
	private String m_sReturnBack;

    /**
     * createReq builds the form only while this is false.
     */
    private boolean m_bPrepared;

	public ChongZhiLayout(Activity activity, View v, int nPageType,	CRect pBodyRect) {
		super(activity, v, pBodyRect,nPageType,false);
		pageInfo.m_nPageType = nPageType;
		// Read here so that createReq can parse it later.
		strReqData=Pub.GetParam("PARAM_STOCKDETAIL_CONTENT",false);
		setTitle();
		setToolBar();
	}
	
	/**
	 * Resets the inputs, with the mobile field defaulting to Rc.MOBILECODE, then walks the rows of
	 * strReqData and parses only the one at index Rc.m_nInfoPageNo before building views and
	 * calling createReqWithoutLink.
	 */
	public void createReq(boolean IsBg){
		if(!m_bPrepared)
		{
		m_bSelected=false;
        m_bSelected2=false;
		m_sText3 ="";
		m_sText1 ="";
		m_sText0 ="";
		m_sText2 = Rc.MOBILECODE;
		// Each counted row must end with \r\n: if indexOf returns -1, the substring call throws.
		int row=Req.CharCount(strReqData,13);
		int index=0;
		String[] tmpSpinfo = null;
		for(int i=0;i<row;i++)
		{
			int pos = strReqData.indexOf("\r\n",index);
			String temp = strReqData.substring(index,pos);
			
			if(i==Rc.m_nInfoPageNo){
			tmpSpinfo=Req.Row2Str(temp,10);
			}
			// Steps past the two-character \r\n to the start of the next row.
			index = pos + 2;
		}
		if (tmpSpinfo != null)
		{
			// Row2Str can leave null slots, so Spinfo is sized to the non-null count and filled
			// from the first nCount slots; for example, 6 non-null of 10 slots gives a 6-entry
			// array.
			int nCount = 0;
			for (int i = 0; i < tmpSpinfo.length; i++)
			{
				if (null != tmpSpinfo[i])
				{
					nCount++;
				}
			}

			Spinfo = new String[nCount];
			for (int i = 0; i < nCount; i++)
			{
				Spinfo[i] = tmpSpinfo[i];
			}
			// setData sends this value as HsString for both page types.
			pageInfo.m_sInfoString = Spinfo[0];
		}
		// onInit must run after Spinfo is set, because onInitChongZhiCard reads it.
		onInit();
		createReqWithoutLink();
		}
	}
	
	/**
	 * nAction is not used; the dialog always shows the text stored by getData.
	 */
	public void doDealAfterGetData(final int nAction)
	{
		String sContent = m_sReturnBack;
		startDialog(941,"提示信息",sContent,3);
	}

	/**
	 * Action 1104 submits the form and 1105 goes back; other buttons fall through to LayoutBase.
	 */
	public void onbtnClicked(Button button)
	{
		switch(button.m_nAcrion)
		{
		case 1104:
			OnConfirm();
			break;
		case 1105:
			BackPage();
			break;
		default:
			super.onbtnClicked(button);
		}
	}
	
	/**
	 * Both page types send the same common fields and HsString. Type 1212 uses cardNumber and
	 * cardPwd and adds the spinner index as product, while other types use card_no and pin. A
	 * write failure is logged, and whatever was already written is still returned.
	 */
	public byte[] setData(Req req) throws Exception {
		int action=req.action;
		TStream stream = TStream.GetPacketStream();
		try
		{
			req.addFunction(stream);
			TStream.WriteFieldUTF(stream, "StartPos", "1");
			TStream.WriteFieldUTF(stream, "MaxCount", "1");
			TStream.WriteFieldUTF(stream, "Volume", "9");
			TStream.WriteFieldUTF(stream, "StockCode", "");
			TStream.WriteFieldUTF(stream, "DeviceType", "0");
			if (pageInfo.m_nPageType == 1212)
			{
			TStream.WriteFieldUTF(stream, "HsString", pageInfo.m_sInfoString);		
			// m_nSelectIndex1 is the position chosen in m_MoneySpinner, reset to 0 when the
			// spinner is filled.
			TStream.WriteFieldUTF(stream, "product", ""+m_nSelectIndex1);	
			TStream.WriteFieldUTF(stream, "cardNumber", m_sText0.trim());
			TStream.WriteFieldUTF(stream, "cardPwd", m_sText1.trim());
			TStream.WriteFieldUTF(stream, "mobile_tel", m_sText2.trim());
			TStream.WriteFieldUTF(stream, "mobile_tel1", m_sText3.trim());
			}
			else
			{
			TStream.WriteFieldUTF(stream, "HsString", pageInfo.m_sInfoString);		
			TStream.WriteFieldUTF(stream, "card_no", m_sText0.trim());
			TStream.WriteFieldUTF(stream, "pin", m_sText1.trim());
			TStream.WriteFieldUTF(stream, "mobile_tel", m_sText2.trim());
			TStream.WriteFieldUTF(stream, "mobile_tel1", m_sText3.trim());
			}
		}catch(Exception e)
		{
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return stream.toByteArray();
	}

	/**
	 * The three GetNoUse calls skip reply values that come before Grid, so they must stay ahead of
	 * GetString2013. An initData failure is logged so that repaint still runs.
	 */
	public synchronized void getData(Req req)throws Exception {
		req.GetNoUse();
		req.GetNoUse();
		req.GetNoUse();
		String grid  = req.GetString2013(true, "Grid");
		m_sReturnBack = grid;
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
	 * The checks run in order, and only the first failing field gets a prompt. Both mobile entries
	 * must be exactly 11 characters long and equal, so a 10-character entry fails the length test
	 * before the comparison is reached.
	 */
	public void OnConfirm()
	{
		// If a field was never built, its null check shows the prompt without setting focus.
		if(null == m_CardCode || Pub.IsStringEmpty(m_CardCode.getText().toString()))
		{
			if(null != m_CardCode) m_CardCode.setFocusable(true);
			startDialog(941,"提示信息","卡号不能为空。",3);
		}
		else if(null == m_CarPassword || Pub.IsStringEmpty(m_CarPassword.getText().toString()))
		{
			if(null != m_CarPassword) m_CarPassword.setFocusable(true);
			startDialog(941,"提示信息","密码不能为空。",3);
		}
		else if(null == m_MobileCode || Pub.IsStringEmpty(m_MobileCode.getText().toString()) || m_MobileCode.getText().toString().length() != 11)
		{
			if(null != m_MobileCode) m_MobileCode.setFocusable(true);
			startDialog(941,"提示信息","手机号码不能为空或输入有误。",3);
		}
		else if(null == m_ConfirmMobileCode || Pub.IsStringEmpty(m_ConfirmMobileCode.getText().toString()) || m_ConfirmMobileCode.getText().toString().length() != 11)
		{
			if(null != m_ConfirmMobileCode) m_ConfirmMobileCode.setFocusable(true);
			startDialog(941,"提示信息","确认手机号码不能为空或输入有误。",3);
		}
		else if(!m_MobileCode.getText().toString().equals(m_ConfirmMobileCode.getText().toString()))
		{
			m_ConfirmMobileCode.setFocusable(true);
			startDialog(941,"提示信息","两次输入的手机号码不一致，请重新输入。",3);
		}		
		else
		{			
			// The inputs are copied only here, so setData sends what was in the boxes at confirm
			// time.
			m_sText0 = m_CardCode.getText().toString();
			m_sText1 = m_CarPassword.getText().toString();
			m_sText2 = m_MobileCode.getText().toString();
			m_sText3 = m_ConfirmMobileCode.getText().toString();
			// Request 80 is sent once, in the foreground, with retry turned off.
			Req req =new Req(80,0, this);
			req.IsRetry = false;
			req.IsBg = false;
			req.sendData();
		}
	}
	
	/**
	 * Clears existing views so a rebuild does not stack rows; only page types 1212 and 1213 get a
	 * form.
	 */
	public void onInit() {
		removeAllViews();
		switch(pageInfo.m_nPageType)
		{
		case  1212:
		case  1213:		
			onInitChongZhiCard();
			break;
		default:
			break;
		}
	}			
	
	/**
	 * Turns Spinfo entries from index 3 onward into rows, stopping at the first null. nCount
	 * counts all rows and picks each row's background. nTextCount + nPassword counts input rows
	 * and decides which field a text entry fills: 0 is the card, 1 the password, 2 the mobile and
	 * 3 the confirmation. For example, text, password, text, text gives card, password, mobile
	 * (sum 2) and confirm (sum 3). Text entries past the fourth get only a label.
	 */
	public void onInitChongZhiCard()
	{
		int i = 0;
		int nCount = 0;
		int nTextCount = 0;
		int nPassword = 0;
		vector = new Vector<LinearLayout>();
		// stops at the first empty entry
		for(i=3;i<Spinfo.length && null != Spinfo[i];i++)
		{
			if (null != Spinfo[i])
			{
		        String type=GetValue(Spinfo[i],"type");
				String title=GetValue(Spinfo[i],"title");
				GetValue(Spinfo[i],"name");
				
		        LinearLayout pLayout=newLinearLayout(getResId(nCount),getType(nCount));
				vector.addElement(pLayout);
				
				if(type.compareTo("string") == 0)
				{				
					// A string entry is a plain multi-line label with no input.
					TextView pTextView=newTextView(title, -1, record.m_nMainFont, -1, 0);
					pTextView.setSingleLine(false);
			    	pLayout.addView(pTextView);
			    	addView(pLayout);		
				}
				else if (type.compareTo("text") == 0)
				{
					pLayout.setOrientation(1);
					TextView pTextView=newTextView(title, -1, record.m_nMainFont, -1, 0);
					pLayout.addView(pTextView);
					
					if((nTextCount + nPassword) == 0)
					{
		                m_CardCode = newEditText(title, -1,-2);
		                m_CardCode.setInputType(2);// InputType.TYPE_CLASS_NUMBER
		            	pLayout.addView(m_CardCode);
		            }
		            else if((nTextCount + nPassword) == 1)
		            {
		                m_CarPassword = newEditText(title, -1,-2);
		                m_CarPassword.setInputType(2);// InputType.TYPE_CLASS_NUMBER
		            	pLayout.addView(m_CarPassword);
		            }
		            else if((nTextCount + nPassword) == 2)
		            {
		        		m_MobileCode = newEditText(title,-1,-2);
		                m_MobileCode.setInputType(2);// InputType.TYPE_CLASS_NUMBER
		                // Prefilled with m_sText2, which createReq set to Rc.MOBILECODE.
		                m_MobileCode.setText(m_sText2);
		                pLayout.addView(m_MobileCode);
		            }
		            else if((nTextCount + nPassword) == 3)
		            {
		                m_ConfirmMobileCode = newEditText(title, -1,-2);
		                m_ConfirmMobileCode.setInputType(2);// InputType.TYPE_CLASS_NUMBER
		            	pLayout.addView(m_ConfirmMobileCode);
		            }
					addView(pLayout);
					nTextCount++;
				}
				else if (type.compareTo("password") == 0)
				{
					pLayout.setOrientation(1);
					TextView pTextView=newTextView(title, -1, record.m_nMainFont, -1, 0);
					pLayout.addView(pTextView);
		            // A password entry replaces any m_CarPassword built earlier and raises the
		            // sum, so later text entries move one slot on.
		            m_CarPassword = newEditText(title, -1,-2);
		            m_CarPassword.setInputType(18);// InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD
		        	pLayout.addView(m_CarPassword);
		        	addView(pLayout);
		        	nPassword++;
				}
				else if (type.compareTo("select") == 0)
				{
					pLayout.setOrientation(1);
					TextView pTextView=newTextView(title, -1, record.m_nMainFont, -1, 0);
					pLayout.addView(pTextView);
					m_MoneySpinner = newSpinner(title);
					// nCount + 3 equals this entry's index i, so SetMoneySpinner reads the current
					// entry's options.
					SetMoneySpinner(nCount);
					m_MoneySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
					{
						@Override
						public void onItemSelected(AdapterView<?> arg0,
								View arg1, int arg2, long arg3) {
							// The chosen position is kept for setData's product field.
							m_nSelectIndex1 = arg2;
						}

						@Override
						public void onNothingSelected(AdapterView<?> arg0) {
						}
					});
					
					pLayout.addView(m_MoneySpinner);
					addView(pLayout);
				}
				nCount++;
			}
		}
		setToolBar();
	}	
	
	/**充值**/
	private void SetMoneySpinner(int nPos)
	{
		// Fills the spinner from the entry's option value and selects the first item. A trailing
		// comma is added when missing, so "50,100" reaches Pub.StringToArray as "50,100,".
		m_nSelectIndex1 = 0;
		ArrayList<String> list;
		list = new ArrayList<String>();
		String item2 = Spinfo[nPos+3];
		String option=GetValue(item2,"option");
		if(!option.endsWith(","))
			option+=",";
		String[] rtn = Pub.StringToArray(option, ',');
		for(int i = 0;i<rtn.length;i++)
		{
			list.add(rtn[i]);
		}							
		ArrayAdapter<String> adapter;
		adapter = new ArrayAdapter<String>(Rc.m_pActivity,
				android.R.layout.simple_spinner_item, list);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		m_MoneySpinner.setAdapter(adapter);
		m_MoneySpinner.setSelection(0);				
	}

	/**
	 * The first row (nPos 0) gets the header background, and every later row gets the center one.
	 */
	private int getResId(int nPos)
	{
		int id=Pub.getDrawabelID(getContext(), "tzt_tablegroupcellcenter");
		if(nPos==0)
		{
			id=Pub.getDrawabelID(getContext(), "tzt_tablegroupcellheader");
		}
		return id;
	}
	
	/**
	 * Returns 0 for the first row and 1 for every other row.
	 */
	private int getType(int nPos)
	{
		int id=1;
		if(nPos == 0)
			id=0;
		else if(nPos==Spinfo.length-3-1)
		{
		}
		return id;
	}
	
	/**
	 * Reads a key="value" pair. For key type in type="text" title="x", the match is at 0, start
	 * moves by 4 + 2 to 6, and end stops at the next quote, giving text. A missing key or a
	 * missing closing quote gives an empty string.
	 */
	private String GetValue(String str, String key)
	{
		int start=str.indexOf(key+"=\"");
		if(start>=0)
		{
			start+=key.length()+2;
			int end=str.indexOf("\"",start);
			if(end>=0)
			{
				return str.substring(start,end);
			}
		}
		return "";
	}
	/**
	 * Runs only on phones. An empty title falls back to PARAM_TITLE, and everything up to the
	 * first dot is dropped, so "2.Recharge" becomes "Recharge".
	 */
	public void setTitle()
	{
		if(!Rc.cfg.IsPhone)
			return;
		if(Pub.IsStringEmpty(pageInfo.m_sTitle))
		{
			pageInfo.m_sTitle = Pub.GetParam("PARAM_TITLE", false);
		}
		if(pageInfo.m_sTitle.indexOf(".")>=0)
		{
			pageInfo.m_sTitle = pageInfo.m_sTitle.substring(pageInfo.m_sTitle.indexOf(".")+1, pageInfo.m_sTitle.length());
		}
		setSelfTitle();
	}
	public void setSelfTitle()
	{
		setTitle(pageInfo.m_sTitle,"","");
	}
	
	/**
	 * Loads the button definitions from the commonyes map entry and applies them;
	 * onInitChongZhiCard calls this again after building its rows.
	 */
	public void setToolBar()
	{		
		m_arrButton = Pub.SplitStr2Array(Rc.getMapValue().get("commonyes", 3));
		setToolBar(m_arrButton);
	}
}
