/*
 * Shows and submits a personal-information form whose rows and server calls depend on
 * Rc.cfg.QuanShangID: configuration 1600 gets name, mobile, email, province and city spinners and
 * address, while 2700 gets name, mobile, telephone, post code, email and address. createReq first
 * sends a query (action 13 with Direction 0, or action 187), setData builds each request body by
 * action, and getData parses the reply, fills the fields and repaints. A click on action 1104
 * checks the mobile and email text, sets m_nGoToChange to 1 and resends as a modify request (13
 * with Direction 1, or 185), whose reply is only shown in a dialog. The province and city spinners
 * share m_AyAllMap, loaded from an ini asset, and one selection listener rebuilds the city list
 * whenever the province changes.
 */
package com.galnonia.ssnews.android.simple.layout;

import android.app.Activity;
import android.text.InputType;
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
import com.galnonia.ssnews.android.simple.base.CYlsIniFile;
import com.galnonia.ssnews.android.simple.base.LayoutBase;
import com.galnonia.ssnews.android.simple.base.tztEditText;
import com.galnonia.ssnews.android.simple.tool.TStream;
import com.galnonia.ssnews.android.simple.tool.TztLog;
import com.galnonia.ssnews.android.simple.tool.tztSpinner;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * pageInfo, record, m_bHaveSending and the view factory helpers used below are inherited from
 * LayoutBase.
 */
public class TztChangeUserInfoLayout extends LayoutBase {
	private LinearLayout  mLayoutName;//用户名
	private TextView mTextLableName;
	private TextView mTextValueName;
	
	private LinearLayout  mLayoutMobile;//手机号
	private TextView mTextLableMobile;
	/**
	 * Read by both modify paths, and checked for 11 digits before either one is sent.
	 */
	private tztEditText mTextValueMobile;
	
	private LinearLayout  mLayoutEmail;//Email
	private TextView mTextLableEmail;
	private tztEditText mTextValueEmail;
	
	private LinearLayout  mLayoutProvince;//省份
	private TextView mTextLableProvince;
	/**
	 * Created only by onHtInit; its items come from m_AyProvince, and its listener rebuilds the
	 * city spinner.
	 */
	private tztSpinner mTextValueProvince;
	
	private LinearLayout  mLayoutCity;//城市
	private TextView mTextLableCity;
	private tztSpinner mTextValueCity;
	
	private LinearLayout  mLayoutAdd;//地址
	private TextView mTextLableAdd;
	private tztEditText mTextValueAdd;
	
	/**
	 * The telephone and post code rows are built only by onHxInit and are read only by
	 * SetHxUserInfo.
	 */
	private LinearLayout  mLayoutTelephone;//联系电话
	private TextView mTextLableTelephone;
	private tztEditText mTextValueTelephone;
	
	private LinearLayout  mLayoutPostCode;//邮政编码
	private TextView mTextLablePostCode;
	private tztEditText mTextValuePostCode;
	
	
	/**
	 * Also marks whether the UI has been built: createReq calls onInit while this is still null.
	 */
	private TextView mLableTopTextView;//信息修改标题
	
	/**
	 * Selects query or modify in createReq, setData and getData; GoToChangeUserInfo sets it to 1
	 * after the input checks pass.
	 */
	private int m_nGoToChange = 0;//0:获取个人信息 1:前往修改
	
	/**
	 * Replaced by a fresh instance on each action 13 query reply, and read by doDealAfterGetData
	 * to fill the 1600 form.
	 */
	private UserInfoClass m_pUserInfo = new UserInfoClass();
	
	/**
	 * Province names in ini section order; this list backs the province adapter.
	 */
	private ArrayList<String> m_AyProvince = new ArrayList<String>();
	/**
	 * Cities of the selected province, refilled in place before each new city adapter is built;
	 * its order follows HashMap value iteration, not file order.
	 */
	private ArrayList<String> m_AyCity = new ArrayList<String>();
	/**
	 * Maps each province name to an inner map whose values are that province's city names; the
	 * inner keys are not used here.
	 */
	private HashMap<String,HashMap<String,String>> m_AyAllMap = new HashMap<String,HashMap<String,String>>();
	/**
	 * The listener uses it once and then clears it, so a later manual province change selects the
	 * first city.
	 */
	private String m_sPendingCity = null;//省份切换后待选中的城市
	
	/**
	 * Column positions within row 1 of pageInfo.m_pDwRect, read from the 187 reply by GetUserInfo;
	 * only the name, mobile, telephone, post, email and address indices are used to fill fields.
	 */
	private  int SingleflagIndex;   //单位标记
	private  int UserCodeIndex;     //客户代码
	private  int UserNameIndex;     //客户简称
	private  int KHBranchIndex;     //客户所属营业部
	private  int SexIndex;          //客户性别
	private  int AddressIndex;      //地址
	private  int PostIndex;         //邮政编码
	private  int TelePhoneIndex;    //电话号码
	private  int MobilePhoneIndex;  //手机号码
	private  int EmailIndex;        //电子邮箱
	private  int ContactIndex; 
	private  int ContactFreqIndex;
	private  int IdTypeIndex;
	private  int IdNoIndex;
	
	/**
	 * Records the page type that createReq passes to the login check, then sets the title.
	 */
	public TztChangeUserInfoLayout(Activity activity, View view, int type, CRect Rect) {
		super(activity, view, Rect, type, true);
		pageInfo.m_nPageType = type;
		setTitle();
	}
	
	/**
	 * Action 1104 starts a modify and 1105 goes back; every other button is left to the base
	 * class.
	 */
	public void onbtnClicked(Button hs) 
	{
		switch(hs.m_nAcrion) 
		{
		case 1104:
			{
				GoToChangeUserInfo();
			}
			break;
		case 1105:
			{
				BackPage();
			}
			break;
		default:
			super.onbtnClicked(hs);
			break;
		}
	}
	
	@Override
	public void createReq(boolean IsBg)
	{
		// Goes on only when the login check returns false. m_bHaveSending is set before sending,
		// so GoToChangeUserInfo ignores taps while it stays true.
		if (!record.CheckLoginPopupWindow(pageInfo.m_nPageType, IsBg, record.getViewGroup(m_pView))) {
			m_bHaveSending = true;
			Req req = null;
			// Modify path: 1600 reuses action 13 (SetUserInfo then writes Direction 1) and 2700
			// uses 185; any other ID leaves req null, so nothing is sent.
			if(m_nGoToChange == 1)
			{
				if(Rc.cfg.QuanShangID == 1600)
				{
					req = new Req(13, 1, this);
				}
				else if(Rc.cfg.QuanShangID == 2700)
				{
					req = new Req(185, 1, this);
				}
			}
			else
			{
				// First query: the form is built here, before any reply has to be written into its
				// fields.
				if(mLableTopTextView == null)
				{
					onInit();
					createReqWithoutLink();
				}
				if(Rc.cfg.QuanShangID == 1600)
				{
					req = new Req(13, 1, this);
				}
				else if(Rc.cfg.QuanShangID == 2700)
				{
					req = new Req(187, 1, this);
				}
			}
			
			// req is null for configurations other than 1600 and 2700.
			if(req != null)
			{
				req.IsBg = IsBg;
				req.sendData();
			}
		}
	}
	
	/**
	 * Called with the outgoing request. The action chosen in createReq picks the body builder, and
	 * any other action yields null.
	 */
	public byte[] setData(Req req) throws Exception 
	{
		byte[] bytes = null;
		switch(req.action) 
		{
		case 13: //个人信息查询/修改
			bytes = SetUserInfo(req,m_nGoToChange);
			break;
		case 185://个人信息修改
			bytes = SetHxUserInfo(req);
			break;
		case 187://个人信息查询
			bytes = SetGetHxUserInfo(req);
			break;
		default:
			break;
		}
		
		return bytes;
	}
	
	/**********************修改个人信息包*********************/
	private void GoToChangeUserInfo()
	{
		// Ignored while a request is still marked as sending.
		if (!m_bHaveSending)
		{
			record.CloseSysKeyBoard();
			if(Rc.cfg.QuanShangID == 2700)
			{
				if(pageInfo.m_pDwRect == null)
				{
					startDialog(941, "\u63d0\u793a\u4fe1\u606f", "\u6570\u636e\u4e3a\u7a7a", 3);
				}
			}
			
			// The mobile text must be exactly 11 characters, and each of the chunks [0,4), [4,8)
			// and [8,11) must parse, with -1 from Pub.parseInt counted as failure; 12345678901
			// splits into 1234, 5678 and 901.
			String strData = mTextValueMobile.getText().toString();
			if(!Pub.IsStringEmpty(strData) && strData.length() == 11
					&& Pub.parseInt(strData.substring(0, 4)) != -1 
					&& Pub.parseInt(strData.substring(4, 8)) != -1
					&& Pub.parseInt(strData.substring(8, 11)) != -1)
			{
				// The email only has to be non-empty and contain @, so a@ passes.
				strData = mTextValueEmail.getText().toString();
				if(Pub.IsStringEmpty(strData) || strData.indexOf("@") < 0)
				{
					startDialog(941, "\u63d0\u793a\u4fe1\u606f", "Email\u4e0d\u6b63\u786e\u4e14\u4e0d\u80fd\u4e3a\u7a7a", 3);
				}
				else
				{
					// The mode must be switched before createReq, so that it picks the modify
					// action and SetUserInfo writes the edited fields.
					m_nGoToChange = 1;
					createReq(false);
				}
			}
			else
			{
				startDialog(941, "\u63d0\u793a\u4fe1\u606f", "\u624b\u673a\u53f7\u7801\u4e0d\u6b63\u786e\u4e14\u4e0d\u80fd\u4e3a\u7a7a", 3);
			}
		}
	}
	
	public void BackPage()
	{
		super.BackPage();
	}
	
	/**
	 * nType 0 writes only credentials with Direction 0; any other value adds the edited mobile,
	 * email, selected province, city and address with Direction 1. An exception while writing is
	 * dropped, and the bytes written up to that point are returned.
	 */
	private byte[] SetUserInfo(Req req,int nType)
	{
		TStream tstream = TStream.GetPacketStream();
		try 
		{
			req.addFunction(tstream);
			if(nType == 0)//只获取信息
			{
				TStream.WriteFieldUTF(tstream, "Direction", "0");
				TStream.WriteFieldUTF(tstream, "Account", Rc.curAccount.account);
				TStream.WriteFieldUTF(tstream, "Password", Rc.curAccount.password);
				TStream.WriteFieldUTF(tstream, "PASSWORDTYPE", "0");
			}
			else//修改信息
			{
				TStream.WriteFieldUTF(tstream, "Direction", "1");
				TStream.WriteFieldUTF(tstream, "Account", Rc.curAccount.account);
				TStream.WriteFieldUTF(tstream, "Password", Rc.curAccount.password);
				TStream.WriteFieldUTF(tstream, "PASSWORDTYPE", "0");
				TStream.WriteFieldUTF(tstream, "Mobile", mTextValueMobile.getText().toString());
				TStream.WriteFieldUTF(tstream, "email", mTextValueEmail.getText().toString());
				// The spinner items are the Strings from m_AyProvince and m_AyCity, which is why
				// these casts hold.
				TStream.WriteFieldUTF(tstream, "state", (String) mTextValueProvince.getSelectedItem());
				TStream.WriteFieldUTF(tstream, "city", (String) mTextValueCity.getSelectedItem());
				TStream.WriteFieldUTF(tstream, "street", mTextValueAdd.getText().toString());
			}
		} catch (Exception e) {
		}
		return tstream.toByteArray();
	}		
	
	/**
	 * Query body for action 187, with the same credential fields as the 1600 query.
	 */
	private byte[] SetGetHxUserInfo(Req req)
	{
		TStream tstream = TStream.GetPacketStream();
		try 
		{
			req.addFunction(tstream);
			TStream.WriteFieldUTF(tstream, "Direction", "0");
			TStream.WriteFieldUTF(tstream, "Account", Rc.curAccount.account);
			TStream.WriteFieldUTF(tstream, "Password", Rc.curAccount.password);
			TStream.WriteFieldUTF(tstream, "PASSWORDTYPE", "0");
		} catch (Exception e) {
		}
		return tstream.toByteArray();
	}		
	
	/**
	 * Modify body for action 185: the address text goes under Title, post code, telephone, mobile
	 * and email come from the form, and the id and contact fields are sent empty.
	 */
	private byte[] SetHxUserInfo(Req req)
	{
		TStream tstream = TStream.GetPacketStream();
		try 
		{
			req.addFunction(tstream);
			TStream.WriteFieldUTF(tstream, "idtype", "");
			TStream.WriteFieldUTF(tstream, "Id_no", "");
			TStream.WriteFieldUTF(tstream, "Title", mTextValueAdd.getText().toString());
			TStream.WriteFieldUTF(tstream, "zipcode", mTextValuePostCode.getText().toString());
			TStream.WriteFieldUTF(tstream, "PHONECODE", mTextValueTelephone.getText().toString());
			TStream.WriteFieldUTF(tstream, "MOBILETELPHONE", mTextValueMobile.getText().toString());
			TStream.WriteFieldUTF(tstream, "EMAIL", mTextValueEmail.getText().toString());
			TStream.WriteFieldUTF(tstream, "CONTACT", "");
			TStream.WriteFieldUTF(tstream, "CONTACTFREP", "");
		} catch (Exception e) {
		}
		return tstream.toByteArray();
	}	
	
	/**
	 * Synchronized on this layout, so replies are handled one at a time. It parses the reply by
	 * action, then runs dealAfterGetData and initData, logs an initData failure instead of
	 * throwing it, and always repaints.
	 */
	public synchronized void getData(Req req) throws Exception
	{
		switch(req.action) 
		{
		case 13: //个人信息查询/修改
			{
				// Both reply kinds share action 13, so m_nGoToChange tells a query reply from a
				// modify reply.
				if(m_nGoToChange == 0)
				{
					GetHtUserInfo(req);
				}
				else
				{
					GetGoToChangeUserInfo(req);
				}
				
			}
			break;
		case 185://个人信息修改
			{
				GetGoToChangeUserInfo(req);
			}
			break;
		case 187://个人信息查询
			{
				GetUserInfo(req);
			}
			break;
		default:
			break;
		}
		dealAfterGetData(req);

		try {
			initData();
		} catch (Exception e) {
			TztLog.i("","initData Error");
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		
		repaint();
	}
	
	/**
	 * For 187 it copies cells of data row 1 in m_pDwRect into the fields; for other actions in
	 * query mode it copies m_pUserInfo into the 1600 form.
	 */
	public void doDealAfterGetData(int nAction)
	{
		if(nAction == 187)
		{
			try {
				// Any cell equal to shield, ignoring case, is blanked first, so such values show
				// as empty fields.
				if(pageInfo.m_pDwRect != null)
				{
					for(int i = 0;i<pageInfo.m_pDwRect[0].length;i++)
					{
						if(pageInfo.m_pDwRect[1][i].toLowerCase().equals("shield"))
						{
							pageInfo.m_pDwRect[1][i] = "";
						}
					}
				}
				
				// A null grid or an index outside the row throws; the catch swallows it, the
				// fields after the failing one keep their old text, and RefreshLayout still runs.
				mTextValueName.setText(pageInfo.m_pDwRect[1][UserNameIndex]);
				mTextValueMobile.setText(pageInfo.m_pDwRect[1][MobilePhoneIndex]);
				mTextValueTelephone.setText(pageInfo.m_pDwRect[1][TelePhoneIndex]);
				mTextValuePostCode.setText(pageInfo.m_pDwRect[1][PostIndex]);
				mTextValueEmail.setText(pageInfo.m_pDwRect[1][EmailIndex]);
				mTextValueAdd.setText(pageInfo.m_pDwRect[1][AddressIndex]);
			} catch (Exception e) {
			}
		
			RefreshLayout();
		}
		else
		{
			// Replies in modify mode leave the fields as the user typed them.
			if(m_nGoToChange == 0)
			{
				if(!Pub.IsStringEmpty(m_pUserInfo.sUserName))
				{
					mTextValueName.setText(m_pUserInfo.sUserName);
				}
				else
				{
					mTextValueName.setText("");
				}
				
				if(!Pub.IsStringEmpty(m_pUserInfo.sMobileNo))
				{
					mTextValueMobile.setText(m_pUserInfo.sMobileNo);
				}
				else
				{
					mTextValueMobile.setText("");
				}
				
				if(!Pub.IsStringEmpty(m_pUserInfo.sEmail))
				{
					mTextValueEmail.setText(m_pUserInfo.sEmail);
				}
				else
				{
					mTextValueEmail.setText("");
				}
				
				if(!Pub.IsStringEmpty(m_pUserInfo.sStreet))
				{
					mTextValueAdd.setText(m_pUserInfo.sStreet);
				}
				else
				{
					mTextValueAdd.setText("");
				}
				
				
				// The province is found by exact match. When it differs from the current
				// selection, the city is parked in m_sPendingCity, because the city list is
				// rebuilt only when the province listener fires.
				if(!Pub.IsStringEmpty(m_pUserInfo.sState))
				{
					String strData = m_pUserInfo.sState;
					if(strData != null && strData.length() > 0)
					{
						for(int i = 0;i<m_AyProvince.size();i++)//找出当前用户所在省市
						{
							String strProvince = m_AyProvince.get(i);
							if(strProvince.compareTo(strData) == 0)
							{
								if(mTextValueProvince.getSelectedItemPosition() != i)
								{
									m_sPendingCity = m_pUserInfo.sCite;
								}
								mTextValueProvince.setSelection(i);
								break;
							}
						}
					}
				}
				else
				{
					// With no province in the reply, the first province is selected; a province
					// not found in the list leaves the selection unchanged.
					mTextValueProvince.setSelection(0);
				}
				
				// This search runs over m_AyCity as it is now; if the province changed above, the
				// listener later selects the city again from m_sPendingCity.
				if(!Pub.IsStringEmpty(m_pUserInfo.sCite))
				{
					String strData = m_pUserInfo.sCite;
					if(strData != null && strData.length() > 0)
					{
						for(int i = 0;i<m_AyCity.size();i++)
						{
							String strCity = m_AyCity.get(i);
							if(strCity.compareTo(strData) == 0)
							{
								mTextValueCity.setSelection(i);
								break;
							}
						}
					}
				}
				else
				{
					mTextValueCity.setSelection(0);
				}
			}
		}
	}
	
	/**
	 * Each field falls back to an empty string, so a missing key reads the same as an empty one in
	 * doDealAfterGetData. The method always returns true.
	 */
	private boolean GetHtUserInfo(Req req) throws Exception
	{
		m_pUserInfo = new UserInfoClass();
		String tempString = req.GetString2013(true,  "UserName");
		if(Pub.IsStringEmpty(tempString))
		{
			m_pUserInfo.sUserName = "";
		}
		else
		{
			m_pUserInfo.sUserName = tempString;
		}
		
		tempString = req.GetString2013(false,  "MobileNo");
		if(Pub.IsStringEmpty(tempString))
		{
			m_pUserInfo.sMobileNo = "";
		}
		else
		{
			m_pUserInfo.sMobileNo = tempString;
		}
		
		tempString = req.GetString2013(true,  "state");
		if(Pub.IsStringEmpty(tempString))
		{
			m_pUserInfo.sState = "";
		}
		else
		{
			m_pUserInfo.sState = tempString;
		}
		
		tempString = req.GetString2013(true,  "cite");
		if(Pub.IsStringEmpty(tempString))
		{
			m_pUserInfo.sCite = "";
		}
		else
		{
			m_pUserInfo.sCite = tempString;
		}
		
		tempString = req.GetString2013(false,  "email");
		if(Pub.IsStringEmpty(tempString))
		{
			m_pUserInfo.sEmail = "";
		}
		else
		{
			m_pUserInfo.sEmail = tempString;
		}
		
		tempString = req.GetString2013(true,  "street");
		if(Pub.IsStringEmpty(tempString))
		{
			m_pUserInfo.sStreet = "";
		}
		else
		{
			m_pUserInfo.sStreet = tempString;
		}
		
		tempString = req.GetString2013(false,  "Direction");
		if(Pub.IsStringEmpty(tempString))
		{
			m_pUserInfo.sDirection = "";
		}
		else
		{
			m_pUserInfo.sDirection = tempString;
		}
		
		tempString = req.GetString2013(false,  "account");
		if(Pub.IsStringEmpty(tempString))
		{
			m_pUserInfo.sAccount = "";
		}
		else
		{
			m_pUserInfo.sAccount = tempString;
		}
		
		return true;
	}
	
	/**
	 * The grid string becomes pageInfo.m_pDwRect, whose row 1 holds the values that
	 * doDealAfterGetData reads; each Index field gives the column of one value.
	 */
	private boolean GetUserInfo(Req req) throws Exception
	{
		String tempString = req.GetString2013(true,  "grid");
		pageInfo.m_pDwRect = req.parseDealInfo(tempString, 2);
		
		SingleflagIndex = req.GetInt2013("SingleflagIndex");
		UserCodeIndex = req.GetInt2013("UserCodeIndex");
		UserNameIndex = req.GetInt2013("UserNameIndex");
		KHBranchIndex = req.GetInt2013("KHBranchIndex");
		SexIndex = req.GetInt2013("SexIndex");
		AddressIndex = req.GetInt2013("AddressIndex");
		PostIndex = req.GetInt2013("PostIndex");
		TelePhoneIndex = req.GetInt2013("TelePhoneIndex");
		MobilePhoneIndex = req.GetInt2013("MobilePhoneIndex");
		EmailIndex = req.GetInt2013("EmailIndex");
		ContactIndex = req.GetInt2013("ContactIndex");
		ContactFreqIndex = req.GetInt2013("ContactFreqIndex");
		IdTypeIndex = req.GetInt2013("IdTypeIndex");
		IdNoIndex = req.GetInt2013("IdNoIndex");
		
		return true;
	}
	
	/**
	 * A modify reply only shows the server's errorMsg in dialog 937; the form is not reloaded.
	 */
	private boolean GetGoToChangeUserInfo(Req req) throws Exception
	{
		startDialog(937, "", req.errorMsg, 1);
		return true;
	}
	
	/**
	 * removeAllViews runs first so a rebuild does not stack a second set of rows. The title view
	 * is created before the builder for each configuration, which adds it as the first child, and
	 * setToolBar runs last.
	 */
	@Override
	public void onInit()
	{
		removeAllViews();
		
		mLableTopTextView = newTopTextView("\u4e2a\u4eba\u4fe1\u606f\u4fee\u6539");
		
		if(Rc.cfg.QuanShangID == 1600)
		{
			onHtInit();
		}
		else if(Rc.cfg.QuanShangID == 2700)
		{
			onHxInit();
		}
		
		setToolBar();
	}
	
	/**
	 * 个人信息修改界面（券商1600，含省市选择）
	 */
	public void onHtInit()
	{
		// The first row gets 10 extra top padding and the last row gets 10 extra bottom padding;
		// every label is 90 dip wide.
		int left = m_nBorderPadding*3;
		int top = m_nBorderPadding;
		int right = m_nBorderPadding*3;
		int bottom = m_nBorderPadding;
		
		mLayoutName = newLinearLayout(Pub.getDrawabelID(getContext(), "tzt_tablegroupcellheader"), 0);
		mLayoutName.setOrientation(LinearLayout.HORIZONTAL);
		mLayoutName.setPadding(left, top+10, right, bottom);
		
		mTextLableName = newTextView("\u59d3\u540d", 0,record.m_nMainFont,record.Dip2Pix(90),0);
		mTextValueName = newTextView("", 0,record.m_nMainFont,LinearLayout.LayoutParams.MATCH_PARENT,0);
		
		mLayoutName.addView(mTextLableName);
		mLayoutName.addView(mTextValueName);
		
		mLayoutMobile = newLinearLayout(Pub.getDrawabelID(getContext(), "tzt_tablegroupcellcenter"), 0);
		mLayoutMobile.setOrientation(LinearLayout.HORIZONTAL);
		mLayoutMobile.setPadding(left, top, right, bottom);
		
		mTextLableMobile = newTextView("\u624b\u673a\u53f7", 0,record.m_nMainFont,record.Dip2Pix(90),0);
		mTextValueMobile = newEditText("\u8f93\u5165\u624b\u673a\u53f7", LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		mLayoutMobile.addView(mTextLableMobile);
		mLayoutMobile.addView(mTextValueMobile);
		
		mLayoutEmail = newLinearLayout(Pub.getDrawabelID(getContext(), "tzt_tablegroupcellcenter"), 0);
		mLayoutEmail.setOrientation(LinearLayout.HORIZONTAL);
		mLayoutEmail.setPadding(left, top, right, bottom);
		
		mTextLableEmail = newTextView("Email", 0,record.m_nMainFont,record.Dip2Pix(90),0);
		mTextValueEmail = newEditText("\u8f93\u5165Email", LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		mLayoutEmail.addView(mTextLableEmail);
		mLayoutEmail.addView(mTextValueEmail);
		
		mLayoutProvince = newLinearLayout(Pub.getDrawabelID(getContext(), "tzt_tablegroupcellcenter"), 0);
		mLayoutProvince.setOrientation(LinearLayout.HORIZONTAL);
		mLayoutProvince.setPadding(left, top, right, bottom);
	
	
		mTextLableProvince = newTextView("\u7701\u4efd", 0,record.m_nMainFont,record.Dip2Pix(90),0);
		mTextValueProvince = newSpinner("\u7701\u4efd");
		
		mLayoutProvince.addView(mTextLableProvince);
		mLayoutProvince.addView(mTextValueProvince);
		
		mLayoutCity = newLinearLayout(Pub.getDrawabelID(getContext(), "tzt_tablegroupcellcenter"), 0);
		mLayoutCity.setOrientation(LinearLayout.HORIZONTAL);
		mLayoutCity.setPadding(left, top, right, bottom);
		
		mTextLableCity = newTextView("\u57ce\u5e02", 0,record.m_nMainFont,record.Dip2Pix(90),0);
		mTextValueCity = newSpinner("\u57ce\u5e02");
		
		mLayoutCity.addView(mTextLableCity);
		mLayoutCity.addView(mTextValueCity);
		
		mLayoutAdd = newLinearLayout(Pub.getDrawabelID(getContext(), "tzt_tablegroupcellcenter"), 0);
		mLayoutAdd.setOrientation(LinearLayout.HORIZONTAL);
		mLayoutAdd.setPadding(left, top, right, bottom+10);
		
		mTextLableAdd = newTextView("\u5730\u5740", 0,record.m_nMainFont,record.Dip2Pix(90),0);
		mTextValueAdd = newEditText("\u8f93\u5165\u5730\u5740", LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		mLayoutAdd.addView(mTextLableAdd);
		mLayoutAdd.addView(mTextValueAdd);
		
		
		// Must come after the spinners are created, since it sets their adapters and listener.
		OnInitMap();//初始化省市对应关系
		
		addView(mLableTopTextView);
		addView(mLayoutName);
		addView(mLayoutMobile);
		addView(mLayoutEmail);
		addView(mLayoutProvince);
		addView(mLayoutCity);
		addView(mLayoutAdd);
	}
	
	/**
	 * Same row pattern as onHtInit but without spinners, so OnInitMap is not called and the
	 * province and city spinners are not created for this configuration.
	 */
	public void onHxInit()
	{
		int left = m_nBorderPadding*3;
		int top = m_nBorderPadding;
		int right = m_nBorderPadding*3;
		int bottom = m_nBorderPadding;
		
		mLayoutName = newLinearLayout(Pub.getDrawabelID(getContext(), "tzt_tablegroupcellheader"), 0);
		mLayoutName.setOrientation(LinearLayout.HORIZONTAL);
		mLayoutName.setPadding(left, top+10, right, bottom);
		
		mTextLableName = newTextView("\u59d3\u540d", 0,record.m_nMainFont,record.Dip2Pix(90),0);
		mTextValueName = newTextView("", 0,record.m_nMainFont,LinearLayout.LayoutParams.MATCH_PARENT,0);
		
		mLayoutName.addView(mTextLableName);
		mLayoutName.addView(mTextValueName);
		
		mLayoutMobile = newLinearLayout(Pub.getDrawabelID(getContext(), "tzt_tablegroupcellcenter"), 0);
		mLayoutMobile.setOrientation(LinearLayout.HORIZONTAL);
		mLayoutMobile.setPadding(left, top, right, bottom);
		
		mTextLableMobile = newTextView("\u624b\u673a\u53f7", 0,record.m_nMainFont,record.Dip2Pix(90),0);
		mTextValueMobile = newEditText("\u8f93\u5165\u624b\u673a\u53f7", LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mTextValueMobile.setInputType(InputType.TYPE_CLASS_PHONE);
		
		mLayoutMobile.addView(mTextLableMobile);
		mLayoutMobile.addView(mTextValueMobile);
		
		mLayoutTelephone = newLinearLayout(Pub.getDrawabelID(getContext(), "tzt_tablegroupcellcenter"), 0);
		mLayoutTelephone.setOrientation(LinearLayout.HORIZONTAL);
		mLayoutTelephone.setPadding(left, top, right, bottom);
		
		mTextLableTelephone = newTextView("\u8054\u7cfb\u7535\u8bdd", 0,record.m_nMainFont,record.Dip2Pix(90),0);
		mTextValueTelephone = newEditText("\u8f93\u5165\u8054\u7cfb\u7535\u8bdd", LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mTextValueTelephone.setInputType(InputType.TYPE_CLASS_PHONE);
		
		mLayoutTelephone.addView(mTextLableTelephone);
		mLayoutTelephone.addView(mTextValueTelephone);
		
		mLayoutPostCode = newLinearLayout(Pub.getDrawabelID(getContext(), "tzt_tablegroupcellcenter"), 0);
		mLayoutPostCode.setOrientation(LinearLayout.HORIZONTAL);
		mLayoutPostCode.setPadding(left, top, right, bottom);
		
		mTextLablePostCode = newTextView("\u90ae\u7f16", 0,record.m_nMainFont,record.Dip2Pix(90),0);
		mTextValuePostCode = newEditText("\u8f93\u5165\u90ae\u7f16", LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mTextValuePostCode.setInputType(InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS | InputType.TYPE_CLASS_NUMBER);
		
		mLayoutPostCode.addView(mTextLablePostCode);
		mLayoutPostCode.addView(mTextValuePostCode);
		
		mLayoutEmail = newLinearLayout(Pub.getDrawabelID(getContext(), "tzt_tablegroupcellcenter"), 0);
		mLayoutEmail.setOrientation(LinearLayout.HORIZONTAL);
		mLayoutEmail.setPadding(left, top, right, bottom);
		
		mTextLableEmail = newTextView("Email", 0,record.m_nMainFont,record.Dip2Pix(90),0);
		mTextValueEmail = newEditText("\u8f93\u5165Email", LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mTextValueEmail.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_CLASS_TEXT);
		
		mLayoutEmail.addView(mTextLableEmail);
		mLayoutEmail.addView(mTextValueEmail);
		
		mLayoutAdd = newLinearLayout(Pub.getDrawabelID(getContext(), "tzt_tablegroupcellcenter"), 0);
		mLayoutAdd.setOrientation(LinearLayout.HORIZONTAL);
		mLayoutAdd.setPadding(left, top, right, bottom+10);
		
		mTextLableAdd = newTextView("\u5730\u5740", 0,record.m_nMainFont,record.Dip2Pix(90),0);
		mTextValueAdd = newEditText("\u8f93\u5165\u5730\u5740", LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mTextValueAdd.setInputType(InputType.TYPE_TEXT_VARIATION_SHORT_MESSAGE | InputType.TYPE_CLASS_TEXT);
		
		mLayoutAdd.addView(mTextLableAdd);
		mLayoutAdd.addView(mTextValueAdd);
		
		addView(mLableTopTextView);
		addView(mLayoutName);
		addView(mLayoutMobile);
		addView(mLayoutTelephone);
		addView(mLayoutPostCode);
		addView(mLayoutEmail);
		addView(mLayoutAdd);
	}
	
	/**
	 * The title is set only when the configuration is a phone.
	 */
	public void setTitle() {
		if (Rc.cfg.IsPhone)
		{
			pageInfo.m_sTitle = "\u4e2a\u4eba\u4fe1\u606f\u4fee\u6539";
			setSelfTitle();
		}
	}
	
	public void setSelfTitle() {
		setTitle(pageInfo.m_sTitle,"","");
	}
	
	/**
	 * Loads provinces and cities from the asset. If the asset is missing or empty, both lists stay
	 * empty and the spinners get empty adapters.
	 */
	private void OnInitMap()
	{
		m_AyProvince.clear();
		m_AyAllMap.clear();
		
		byte[] buffer = Rc.getAssetsBytes(Rc.m_pActivity, "tzt_provincecity_cn.ini");
		if (buffer != null && buffer.length>0) {
			m_AyAllMap = new HashMap<String,HashMap<String,String>>();
			CYlsIniFile iniFile = new CYlsIniFile(buffer);
			// The lists from CYlsIniFile replace the fields, so the province adapter is bound to
			// that list object.
			m_AyProvince	= iniFile.m_aySection;
			m_AyAllMap = iniFile.m_pMapValue;
			buffer = null;
		}
		
		ArrayAdapter<String> ProvinceAdapter = new ArrayAdapter<String>(getContext(),
				android.R.layout.simple_spinner_item, m_AyProvince);
		ProvinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mTextValueProvince.setAdapter(ProvinceAdapter);
		
		// The first province's cities fill the city spinner, which matches the setSelection(0)
		// calls below.
		if(m_AyProvince.size() > 0)
		{
			final String strProvince = m_AyProvince.get(0);
			HashMap<String,String> p_Citymap = new HashMap<String,String>();
			p_Citymap = m_AyAllMap.get(strProvince);
			
			String[] ayCity = new String[p_Citymap.size()];
			p_Citymap.values().toArray(ayCity);
			
			m_AyCity.clear();
			for(int i = 0;i<ayCity.length;i++)
			{
				final String strCity = ayCity[i];
				m_AyCity.add(strCity);
			}
		}
		
		ArrayAdapter<String> CityAdapter = new ArrayAdapter<String>(getContext(),
				android.R.layout.simple_spinner_item, m_AyCity);
		CityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mTextValueCity.setAdapter(CityAdapter);
		
		// One listener serves both spinners. It is attached after the adapters exist, so selecting
		// a province can rebuild the city list.
		mTextValueProvince.setOnItemSelectedListener(mSpinnerSelect);
		mTextValueCity.setOnItemSelectedListener(mSpinnerSelect);
		
		mTextValueProvince.setSelection(0);
		mTextValueCity.setSelection(0);
	}
	
	//选择省份后刷新城市列表
	private AdapterView.OnItemSelectedListener mSpinnerSelect = new AdapterView.OnItemSelectedListener() 
	{

		// A province change rebuilds m_AyCity from m_AyAllMap and installs a new city adapter; a
		// city change does nothing.
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {

			// Tells the two spinners apart by comparing the hash code of the parent view with each
			// spinner's.
			if(parent.hashCode() == mTextValueProvince.hashCode())
			{
				final String strProvince = (String) mTextValueProvince.getSelectedItem();
				if(strProvince != null && strProvince.length() > 0)
				{
					HashMap<String,String> p_Citymap = new HashMap<String,String>();
					p_Citymap = m_AyAllMap.get(strProvince);
					
					String[] ayCity = new String[p_Citymap.size()];
					p_Citymap.values().toArray(ayCity);
					
					m_AyCity.clear();
					for(int i = 0;i<ayCity.length;i++)
					{
						final String strCity = ayCity[i];
						m_AyCity.add(strCity);
					}
					
					ArrayAdapter<String> CityAdapter = new ArrayAdapter<String>(getContext(),
							android.R.layout.simple_spinner_item, m_AyCity);
					CityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					mTextValueCity.setAdapter(CityAdapter);
					
					// Selecting the pending city, or else the first city, keeps the city spinner
					// from pointing past the end of a shorter new list.
					int nCity = m_AyCity.indexOf(m_sPendingCity);
					// indexOf(null) returns -1, so with no pending city the first city is chosen;
					// clearing the field here means a pending city is applied only once.
					m_sPendingCity = null;
					mTextValueCity.setSelection(nCity < 0 ? 0 : nCity);
				}
			}
			else if(parent.hashCode() == mTextValueCity.hashCode())
			{
				;
			}
		}

		// When nothing is selected, the lists are left unchanged.
		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
			
		}
	};
	
	/**
	 * Holds one parsed 1600 query reply, filled by GetHtUserInfo, which leaves no field null.
	 */
	class UserInfoClass
	{
		public String sUserName;
		public String sMobileNo;
		public String sState;
		public String sCite;
		public String sEmail;
		public String sStreet;
		public String sDirection;
		public String sAccount;	
	}
}
