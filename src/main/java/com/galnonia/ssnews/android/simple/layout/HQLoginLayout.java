/*
 * Login page for a market-data app, built as a LayoutBase that both lays out its own widgets and
 * speaks the request protocol. onInit builds the form, and its arrangement depends on
 * Rc.cfg.QuanShangID and on whether the build is a phone or a pad. A click stores the account in
 * Rc.MOBILECODE (and Rc.CHECKKEY when there is a password) and calls createReq, which picks a
 * request action from the page type. setData turns that action into a packet, and getData routes
 * the answer to GetBalanced, GetActiveSMS or DealLogin. Those methods update Rc.isPWChecked, the
 * saved addresses and the credentials, then either navigate through DoLoginOK or open dialogs
 * whose result DealDialogAction handles. m_bHaveSending marks a request in flight so that repeated
 * taps are ignored.
 */
package com.galnonia.ssnews.android.simple.layout;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galnonia.ssnews.android.simple.app.Level2Right;
import com.galnonia.ssnews.android.simple.app.MyScrollView;
import com.galnonia.ssnews.android.simple.app.PadViewGroup;
import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.app.Req;
import com.galnonia.ssnews.android.simple.app.ViewGroupBase;
import com.galnonia.ssnews.android.simple.base.CRect;
import com.galnonia.ssnews.android.simple.base.CanvasInterface;
import com.galnonia.ssnews.android.simple.base.LayoutBase;
import com.galnonia.ssnews.android.simple.base.tztEditText;
import com.galnonia.ssnews.android.simple.tool.TStream;
import com.galnonia.ssnews.android.simple.tool.TztLog;

public class HQLoginLayout extends LayoutBase
{
	protected LinearLayout m_MobileCodeLayout;
	protected tztEditText m_EditText;
	protected LinearLayout m_LoginLayout;
	protected Button m_LoginBtn;
	protected Button m_ZhuChe;
	protected TextView m_TopLabelTextView;
	protected TextView m_Label2TextView;
	protected TextView m_Label3TextView;
	protected Button m_MsgBtn;
	
	protected TextView m_UserNameTextView;
	protected TextView m_PasswordTextView;
	protected tztEditText m_PassWordEditText;
	
	protected LinearLayout m_PasswordLayout;
	protected LinearLayout m_SavePwdLayout;
	private CheckBox m_SavePwdCheckBox;
	
	/**
	 * Mirrors the "remember password" check box, which starts checked. GetLogin reads it to decide
	 * whether a password-less login is saved.
	 */
	private boolean m_bForce = true;
	private LinearLayout m_child1Layout;

	protected String m_sUpdateurl = null;
	protected String m_sReset = null;
	
	/**
	 * Restores a stored mobile code before onInit runs, so the account field is filled in with it.
	 */
	public HQLoginLayout(Activity a, View vw, int pageType, CRect rcBody)
	{
		super(a, vw, rcBody, pageType, false);
		
		d.m_nPageType = pageType;
		
		if (Pub.IsStringEmpty(Rc.MOBILECODE))
		{
			Rc.GetMobilePass(Rc.m_pActivity);
		}
		m_sReset=Pub.GetParam("PARAM_RESET_LOGIN", true);
		onInit();
		this.setGravity(Gravity.CENTER | Gravity.TOP);
		
		// The TelephonyManager is looked up after the views are built. OnClickActivite refuses to
		// run while it is null, because getSIMIndex needs it. "phone" is the platform's telephony
		// service name.
		if (m_pTelephonyManager == null)
		{
			try
			{
				m_pTelephonyManager = (TelephonyManager) Rc.m_pActivity.getSystemService("phone");
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * On a phone, QuanShangID 1500 registers in place through GoRegister, and every other ID
	 * closes the keyboard and switches to page 1947. A pad opens the registration page in an
	 * external viewer with ACTION_VIEW. A tap is dropped while a request is pending.
	 */
	protected View.OnClickListener pZhuCheClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View arg0)
		{
			if (m_bHaveSending)
				return;
			if (Rc.cfg.IsPhone)
			{
				switch (Rc.cfg.QuanShangID)
				{
					case 1500:
						GoRegister();
						break;
						
					default:
						record.CloseSysKeyBoard();
						ChangePage(1947, false);
						break;
				}
			}
			else
			{
				String url = "http://203.0.113.10/manager/register.aspx"; // web address
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				Rc.m_pActivity.startActivity(intent);
			}
		}
	};

	protected View.OnClickListener pLoginClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View arg0)
		{
			OnClickLogin();
		}
	};

	protected View.OnClickListener pActiviteClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View arg0)
		{
			OnClickActivite();
		}
	};

	/**
	 * For action 20290 with activation info cached from an earlier answer, the cached rows are
	 * parsed again and handled as if the server had answered, so an SMS can still be sent. Every
	 * other error is logged through setMobilePwdChgRecord and then shown. On a phone it is shown
	 * only when nJumpType is not -1 and there is text, with negative error numbers in dialog 930,
	 * whose confirm DealDialogAction ignores. On a pad only negative errors are shown, and the
	 * login popup is reopened if no popup is open.
	 */
	@Override
	public void SetReqErrorMsg(String content, int nJumpType, Req j)
	{
		if (j.action==20290)
		{
			try
			{
				if (!Pub.IsStringEmpty(record.m_sActiveSMSInfo))
				{
					if (m_bHaveSending)
						sendData(false, true, 100);
					
					String tempString = record.m_sActiveSMSInfo+"\r\n";
					// The trailing "\r\n" makes sure the last row ends in a carriage return, code
					// 13. The count of those is the row count handed to parseDealInfo.
					d.m_nAnsCount = Req.CharCount(tempString, 13);
					d.m_pDwRect = j.parseDealInfo(tempString, d.m_nAnsCount);
					
					dealAfterGetData(j);
					return;
				}
			}
			catch (Exception e)
			{
				
			}
		}
		
		Rc.setMobilePwdChgRecord("j.errorNo=" + j.errorNo + ";j.errorMsg=" + content + ";nModel=" + nJumpType+"\r\n");
		
		if (Rc.cfg.IsPhone)
		{
			if (m_bHaveSending)
				sendData(false, true, 100);
			
			if (nJumpType != -1 && !Pub.IsStringEmpty(content))
			{
				if (j.errorNo < 0)
				{
					startDialog(930, "", content, 1);
				}
				else
				{
					showErrorMessage(content, nJumpType);
				}
			}
		}
		else
		{
			if (m_bHaveSending)
				sendData(false, true, 100);
			
			if (j.errorNo < 0)
			{
				startDialog(930, "", content, 1);
				if(record.isPopWndShow())
				{
					
				}
				else
				{
					record.toPopupWindow(d.m_nPageType, null, null, record.getViewGroup(m_pView));
				}
			}
		}
	}
	
	/**
	 * Page 2000 sends action 2 with sub-code 3, which is the balance request. Page 2001 first
	 * checks the stored account. IDs 1002 and 1003 need only a non-empty name, and the other IDs
	 * need Pub.IsPhoneNum to accept it. When the check passes, HQ_Login_Type 2 and 3 choose
	 * actions 223 and 204, and any other value chooses 10000. When it fails, control goes to
	 * createReqWithoutLink and nothing is sent from here. For other page types j stays null and no
	 * request is sent.
	 */
	@Override
	public void createReq(boolean IsBg)
	{
		if (!IsBg)
			setTitle();
		
		// Set before sending so that the click listeners ignore further taps until the request is
		// finished.
		m_bHaveSending = true;
		Req j = null;
		switch (d.m_nPageType)
		{
			case 2000:
				j = new Req(2, 3, this);
				break;
			case 2001:
			{
				boolean bIsLink = false;
				switch (Rc.cfg.QuanShangID)
				{
					case 1002:
					case 1003:
						bIsLink = IsNullPhoneNum(Rc.MOBILECODE);
						break;
						
					default:
						bIsLink = Pub.IsPhoneNum(Rc.MOBILECODE);
						break;
				}
				
				if (bIsLink)
				{
					//登录重新调用login接口
					if(Rc.cfg.HQ_Login_Type == 2)
					{
						j = new Req(223, 0, this);
					}
					else if(Rc.cfg.HQ_Login_Type == 3){
						j = new Req(204, 0, this);
					}
					else
					{
						j = new Req(10000, 0, this);
					}
				}
				else
				{
					createReqWithoutLink();
					return;
				}
			}
				break;
		}
		
		if (j != null)
		{
			j.IsBg = IsBg;
			j.sendData();
		}
	}
	
	/**
	 * A popup is closed whenever the user is already logged in, and always for dialog 934. Confirm
	 * on 934 or 935 opens the update address, falling back to the "tztupdateurl" map value when
	 * none was received. Back on 934 exits the app, so that upgrade cannot be skipped. Back on
	 * 935, and either key on other dialogs apart from confirm on 930, continue through
	 * startMsgService. Pad ID 1003 then jumps straight to the ranking screen once logged in.
	 */
	@Override
	public void DealDialogAction(int action, int keyCode)
	{
		if (Rc.isPWChecked || action == 934)
		{
			record.ClosePopupWindow();//关闭窗口;
		}
		
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
		{
			switch (action)
			{
				case 930:
				{
				} break;
				
				case 934:
				case 935:
				{
					if (Pub.IsStringEmpty(record.m_sUpDateURL))
					{
						record.m_sUpDateURL = Rc.getMapValue().get("tztupdateurl", 1);
					}
					
					record.startWeb(Rc.m_pActivity, record.m_sUpDateURL, true, record.getViewGroup(m_pView));
				} break;
				
				default:
				{
					startMsgService();
					
					//PAD 登录直接跳转添加
					if(Rc.cfg.QuanShangID == 1003 && Rc.isPWChecked)
					{
						((PadViewGroup)record.getViewGroup(m_pView)).SetHQToPaiMing(Pub.m_nStartHomePage, false);
					} 
				} break;
			}
		}
		else if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			switch (action)
			{
			case 934:
				record.DoExit(record.getViewGroup(m_pView));
				break;
			default:
			{
				startMsgService();
				
				//PAD 登录直接跳转添加
				if(Rc.cfg.QuanShangID == 1003 && Rc.isPWChecked)
				{
					((PadViewGroup)record.getViewGroup(m_pView)).SetHQToPaiMing(Pub.m_nStartHomePage, false);
				} 
			}
			break;
			}
		}
	}
	
	/**
	 * After the message service starts and the config is saved, a logged-in phone goes on through
	 * DoLoginOK. A pad reads the pending goto code instead. 2100 opens the buy screen. Any other
	 * code is divided by 10 first, so 21030 becomes 2103 and opens buy, and 21040 becomes 2104 and
	 * opens sell. Other codes change nothing.
	 */
	@Override
	public void startMsgService()
	{
		record.startMsgService(record.getViewGroup(m_pView));
		record.SaveConfig();	
		
		if (Rc.isPWChecked)
		{
			if (Rc.cfg.IsPhone)
			{
				DoLoginOK();
			}
			else
			{
				int nNewPageType = Rc.GetGotoFunction();
				if (nNewPageType == 2100)
				{
					nNewPageType = 2103;
					PadViewGroup pPadViewGroup = ((PadViewGroup)record.getViewGroup(m_pView));
					if (pPadViewGroup != null)
					{
						if (nNewPageType == 2103)
						{
							pPadViewGroup.ChangeToTradeBuy();
						}
					}
				}
				else
				{
					nNewPageType = nNewPageType/10;	
					//如果是交易登录后的跳转再加处理
					if (nNewPageType == 2104 || nNewPageType == 2103)
					{
						PadViewGroup pPadViewGroup = ((PadViewGroup)record.getViewGroup(m_pView));
						if (pPadViewGroup != null)
						{
							if (nNewPageType == 2103)
							{
								pPadViewGroup.ChangeToTradeBuy();
							}
							else if (nNewPageType == 2104)
							{
								pPadViewGroup.ChangeToTradeSell();
							}
						}
					}
				}
			}
		}
		
		
	}
	
	//验证手机号码的合法性，是否进行登录
	public void GoToLogin(int nOpenGoldRedPack)
	{
		String moblieCode = m_EditText.getText().toString();
		if(Pub.IsPhoneNum(moblieCode))
		{
			Rc.MOBILECODE = moblieCode;	
			createReq(false);
		}
		else
		{
			startDialog(941, "", "请输入正确的手机号码！", 2);
		}
	}
	
	/**
	 * Used for username and password builds. IDs 1002 and 1003 accept any non-empty name, and the
	 * rest still need a phone number. The password text is copied into Rc.CHECKKEY, which SetLogin
	 * writes as the CheckKEY field.
	 */
	public void GoToLogin_WST(int nOpenGoldRedPack)
	{
		String moblieCode = m_EditText.getText().toString();
		if((Rc.cfg.QuanShangID == 1002 || Rc.cfg.QuanShangID == 1003) ? IsNullPhoneNum(moblieCode) : Pub.IsPhoneNum(moblieCode))
		{
			Rc.MOBILECODE = moblieCode;	
			Rc.CHECKKEY = m_PassWordEditText.getText().toString();
			createReq(false);
		}
		else
		{
			startDialog(941, "", "请输用户名！", 2);
		}
	}
	
	//发送给服务器的协议包
	@Override
	public byte[] setData(Req j) throws Exception
	{
		byte[] byBuffer = null;
		
		switch (j.action)
		{
			case 2:
			case 206:
				byBuffer = SetBalanced(j);
				break;
			case 20290:
				byBuffer = SetActiveSMS(j);
				break;
			case 41100:
			    byBuffer = SetGetShareSetting(j);
			    break;
			default:
				byBuffer = SetLogin(j);
				break;
		}
		
		return byBuffer;
	}
	
	// 接收服务器返回
	@Override
	public synchronized void getData(Req j) throws Exception
	{
		if(Rc.isPWChecked)
		{
			if(j.action == 41100)
			{
				GetShareSetting(j);
			}
			else
			{
				if (Rc.cfg.IsPhone)
				{
					// GetGotoFunction(0) is read before InitGotoFunction clears it, so the target
					// survives the reset. A value of 0 or less falls back to the start page.
					int ptype = Rc.GetGotoFunction(0);
					Rc.InitGotoFunction();
					if (ptype <= 0)
						ptype = Pub.m_nStartHomePage;
					ChangePage(ptype, false);
				}
				else
				{
					record.ClosePopupWindow();
					dealPadInterfaceData();
				}
			}
		}
		else
		{
			switch(j.action)
			{
				case 2:
					GetBalanced(j);
					return;
				case 206:
					startDialog(941, "提示信息", j.errorMsg, 1);
					break;
				case 20290:
					GetActiveSMS(j);
					dealAfterGetData(j);
					return;
				default:
					DealLogin(j);
					dealAfterGetData(j);
					break;
			}
			try
			{
				initData();
			}
			catch (Exception e)
			{
				TztLog.i("", "initData Error");
				TztLog.e("error", TztLog.getStackTraceString(e));
			}
			repaint();
		}
	}
	
	@Override
	public void doDealAfterGetData(int nAction)
	{
		switch(nAction)
		{
			case 204:
			case 223:
			case 10000:
			case 40100:
			{
				if(!Rc.cfg.IsPhone)
				{
					record.ClosePopupWindow();
				}
				if (m_MsgBtn != null)
				{
					m_MsgBtn.setEnabled(false);
					RefreshLayout();
				}
			}
			break;
			case 20290:
			{
				if(d.m_pDwRect!=null)
				{
					int yysindex = getSIMIndex();
					
					String smscode="";
					String snscontent="";
					// Rows are matched on column 0 against the SIM index. Column 2 is the SMS
					// destination and column 1 the message text. For example, with row {"2",
					// "text", "dest"} and SIM index 2, the call is sendSMS("dest", "text").
					for(int i=0;i<d.m_pDwRect.length;i++)
					{
						if(d.m_pDwRect[i][0].equals(""+yysindex))
						{
							smscode = d.m_pDwRect[i][2];
							snscontent = d.m_pDwRect[i][1];
							break;
						}
					}
					if (smscode.length()>0 && snscontent.length()>0)
					{
						sendSMS(smscode, snscontent);
						break;
					}
				}
				showErrorMessage("获取短信通道失败",0);
			}
			break;
			default:
			break;
			
		}
	}
	
	// 根据SIM卡运营商代码返回对应的运营商序号，未知时为-1
	private int getSIMIndex()
	{
		String telMgr = m_pTelephonyManager.getSimOperator();
		int yysindex=-1;
		if(telMgr.equals("46000")||telMgr.equals("46002")||telMgr.equals("46007"))
		{
			yysindex=2;
		}
		else if(telMgr.equals("46001"))
		{
			yysindex=3;
		}
		else if(telMgr.equals("46003"))
		{
			yysindex=1;
		}
		return yysindex;
	}

	// 发送服务器申请激活包
	public byte[] SetActiveSMS(Req j) throws Exception
	{
		TStream tstream = TStream.GetPacketStream();
		try
		{
			j.addFunction(tstream);
		}
		catch (Exception e)
		{
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return tstream.toByteArray();
	}
	
	public byte[] SetGetShareSetting(Req j) throws Exception
    {
        TStream tstream = TStream.GetPacketStream();  
          
        try  
        {  
            j.addFunction(tstream); 
        }  
        catch (Exception e)
        {  
            TztLog.e("error", TztLog.getStackTraceString(e));  
        }  
        
        return tstream.toByteArray(); 
    }

	// 发送服务器均衡包
	public byte[] SetBalanced(Req j) throws Exception
	{
		TStream tstream = TStream.GetPacketStream();

		try
		{
			j.addFunction(tstream);
			TStream.WriteFieldUTF(tstream, "Version", record.m_sUpVersion);
		}
		catch (Exception e)
		{
			TztLog.e("error", TztLog.getStackTraceString(e));
		}

		return tstream.toByteArray();
	}
	
	// 发送服务器登录包
	public byte[] SetLogin(Req j) throws Exception
	{
		TStream tstream = TStream.GetPacketStream();
		
		try
		{
			j.addFunction(tstream);
			TztLog.e("SetLogin - Rc.MOBILECODE:", Rc.MOBILECODE);
			TStream.WriteFieldUTF(tstream, "CheckKEY", Rc.CHECKKEY);
			TStream.WriteFieldUTF(tstream, "Version", record.m_sUpVersion);
			
				String tmp = record.getHardNo();
				TStream.WriteFieldUTF(tstream, "Hardno", tmp);
			
			if(Rc.m_bProtocol2013)
			{
				TStream.WriteFieldUTF(tstream, "op_type", Rc.m_sOpType);
				if(j.action == 10000)
				{
					TStream.WriteFieldUTF(tstream, "Direction", "1");
				}
			}
			else
			{
				String sHsString= "\r\nop_type="+ Rc.m_sOpType+"\r\n";
				if(j.action == 10000)
				{
					sHsString += "Direction=1\r\n";
				}
				TStream.WriteFieldUTF(tstream, "Hsstring", sHsString);
			}
		}
		catch (Exception e)
		{
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		
		return tstream.toByteArray();
	}
	
	// 从服务器获取分享信息
    public boolean GetShareSetting(Req j) throws Exception
    {
        // Only the value 1 turns sharing on. A missing or different value turns it off.
        record.m_bCaoGenShare = (j.GetInt2013("share") == 1);  // 1为分享
        
        TztLog.e("Share", "record.m_bCaoGenShare=" + record.m_bCaoGenShare);
        
        return true;
    }
	// 解析服务器申请激活数据
	public boolean GetActiveSMS(Req j) throws Exception
	{
		int i = 0, k = 0;
		String tempString;


		tempString = j.GetString2013(false, "Grid");
		if (Pub.IsStringEmpty(tempString) && !Pub.IsStringEmpty(record.m_sActiveSMSInfo))
		{
			tempString = record.m_sActiveSMSInfo+"\r\n";
		}
		if(!Pub.IsStringEmpty(tempString))
		{
			d.m_nAnsCount = Req.CharCount(tempString, 13);
			d.m_pDwRect = j.parseDealInfo(tempString, d.m_nAnsCount);
			
			int yysindex = getSIMIndex();

			for(i=0;i<d.m_pDwRect.length;i++)
			{
				if(d.m_pDwRect[i][0].equals(""+yysindex))
				{
					record.m_sActiveSMSInfo="";
					for(k=0;k<d.m_pDwRect[i].length;k++)
					{
						record.m_sActiveSMSInfo += d.m_pDwRect[i][k] +"|";
					}
              return true;
				}
			}
			
		}
	   return true;
	}


	// 解析服务器均衡数据
	public boolean GetBalanced(Req j) throws Exception
	{	
		boolean bMobileMode = false;// 判断是否手机行情
		String tempString = j.GetString2013(bMobileMode, "Server");
		
		if (j.errorNo < 0 || tempString == null || tempString.length() <= 0)
		{
			
		}
		else
		{
			if (!Pub.IsStringEmpty(tempString))
			{
				changeAddress(tempString);
			}
			TztLog.e("RefreshAddress", "GetBalanced:" + tempString);
		}
		
		tempString = j.GetString2013(bMobileMode, "ServerMR");
		
		if (j.errorNo < 0 || tempString == null || tempString.length() <= 0)
		{
			
		}
		else
		{
			record.m_pBalanceAddress.m_sCommAddress = tempString;
			record.m_pBalanceAddress.m_sHoleAddress = tempString;
			
			record.m_pHqAddress.SetUionAddress();
		}

		// Closed only after both address fields have been read, and before saving, so the next
		// link uses the new addresses.
		j.QuitLink(-1);
		record.SaveAddressConfig();
		
		if (Rc.cfg.QuanShangID == 1600) 
		{
			Rc.isPWChecked = true;
		}
		
		record.m_bAutoLogin = true;
		
		record.m_bIsJunhengOK = true;
		record.SaveMobilePass(Rc.m_pActivity, false);
		
		tempString = j.GetString2013(bMobileMode, "UpdateSign");
		if(tempString != null && tempString.length() > 0)
		{
			String sUpdateSign = tempString;
			String sUpdateMsg = j.errorMsg;
			String sUpdateUrl = j.GetString2013(bMobileMode, "UpdateAddr");
			
			if (sUpdateUrl != null && sUpdateUrl.length() > 0)
			{
				record.m_sUpDateURL = sUpdateUrl;
			}
			
			if (sUpdateSign.equals("1"))
			{						
				startDialog(935, "升级信息", sUpdateMsg, 0);
				return false;
			}
			else if (tempString.equals("2"))
			{
				Rc.isPWChecked = false;
				startDialog(934, "升级信息", sUpdateMsg, 0);
				return false;
			}
		}
		
		return true;
	}
	
	// 解析服务器登录数据
	public void DealLogin(Req j)
	{
		record.m_bAutoLogin=true;
		
		{
			Rc.isPWChecked = true;
		}
		
		try
		{
			GetLogin(j);
		}catch (Exception e)
		{
			
		}
		
		if (Pub.IsStringEmpty(j.errorMsg))
		{
			DoLoginOK();
		}
		else
		{
			String updateurl = "";
			try
			{
				updateurl = j.GetString2013(false, "updateurl");
			}catch (Exception e)
			{
				
			}
			
			if(j.errorNo == -203009)
			{
				Rc.isPWChecked = false;
				DealReqUpdateUrl(updateurl);
				startDialog(934, "升级信息", j.errorMsg, 0);
			}
			else if(j.errorNo==203007)
			{
				DealReqUpdateUrl(updateurl);
				startDialog(935, "升级信息", j.errorMsg, 0);
			}
			else
			{
				if (j.errorNo < 0)
				{
					Rc.isPWChecked = false;
				}
				if (!Pub.IsStringEmpty(j.errorMsg))
				{
					if (Rc.cfg.QuanShangID == 2600)
					{
						dealPadInterfaceData();
					}
					else
					{
						startDialog(941, "", j.errorMsg, 1);
					}
				}
				else if(record.m_bShowGongGao)
				{
					record.toPopupWindow(1961, null, null, record.getViewGroup(m_pView));
				}
			}
		}
	}
	
	/**
	 * Finds the page on screen by unwrapping a MyScrollView when there is one, and leaves it 0 if
	 * any step throws. A pending goto of -80 means going back. Any other goto is cleared and
	 * followed, except that a value of 0 or less while still on this login page goes to the start
	 * page. With no goto pending, only a user still on the login page is sent to the start page.
	 */
	public void DoLoginOK()
	{
		//判断当前是否在登录页面，登录后跳转到用户指定的功能;
		int nowPage = 0;
		try
		{
			View v = record.getViewGroup(m_pView).m_vCommView;
			if (v instanceof MyScrollView)
			{
				v = ((MyScrollView)v).m_pView;
			}
			
			nowPage = ((CanvasInterface) v).getPageType();
		}catch(Exception e){}
		
		if (Rc.CheckGotoFunction())
		{
			//若需要跳转，需跳转到相应的跳转页面;
			int ptype = Rc.GetGotoFunction(0);
			if (ptype == -80)
			{
				this.BackPage();
			}
			else
			{
				Rc.InitGotoFunction();
				if (ptype <= 0 && nowPage == d.m_nPageType)
				{
					Rc.InitGotoFunction();
					ChangePage(Pub.m_nStartHomePage, false);
				}
				else
				{
					ChangePage(ptype, false);
				}
			}
		}
		else if (nowPage == d.m_nPageType)
		{
			//若不需要跳转，判断当前是什么登录状态，未登录跳转到登录页面之后处理;
			Rc.InitGotoFunction();
			ChangePage(Pub.m_nStartHomePage, false);
		}
	}
	
	/**
	 * An empty URL keeps the update address that is already stored.
	 */
	public void DealReqUpdateUrl(String updateurl)
	{
		if(!Pub.IsStringEmpty(updateurl))
		{
			record.m_sUpDateURL = updateurl;
		}
	}
	
	/**
	 * The same address string goes to each of the market, info and trade address sets that the
	 * config turns on.
	 */
	public void changeAddress(String add)
	{
		if (Rc.cfg.hasHqLink())
		{
			record.m_pHqAddress.onUpdateAdd(add, false);
		}
		if (Rc.cfg.hasInfoLink())
		{
			record.m_pInfoAddress.onUpdateAdd(add, false);
		}
		if (Rc.cfg.hasTradeLink())
		{
			record.m_pTradeAddress.onUpdateAdd(add, false);
		}
	}
	
	// 解析服务器登录返回
	public boolean GetLogin(Req j) throws Exception
	{
		String tempString;		
		
		tempString = j.GetString2013(false, "Server");
		
		//如果是需要均衡的 登录就不能刷新均衡地址 当自动更新地址已经开启的时候 登录包也要更新地址 
		if (tempString == null || tempString.length() <= 0 || (!record.m_bAutoRefreshAddress && d.m_nPageType != 2000) || Rc.cfg.m_bNeedJunHeng)
		{
			
		}
		else
		{
			if (!Pub.IsStringEmpty(tempString))
			{
				changeAddress(tempString);
				j.QuitLink(-1);
				record.SaveAddressConfig();
			}
			
			TztLog.e("RefreshAddress", "GetLogin:" + tempString);
		}
		String str = "GetLogin()\r\n";	
		tempString = j.GetString2013(false, "password");
		
		if (tempString == null || tempString.length() <= 0 || !(j.errorNo >= 0 || j.errorNo == 203007) || !Pub.IsNumber(tempString))
		{
			//如果这里真接收到CHECKKEY失败了，那么要查了接口对不对了
			Rc.setMobilePwdChgRecord(str + "receive CHECKKEY faild,tempString=" + tempString+",j.errorNo="+j.errorNo + ",Pub.IsNumber(tempString)="+Pub.IsNumber(tempString)+"\r\n");
		}
		else
		{
			Rc.CHECKKEY = tempString;
		}
		
		
		if (record.IsLoginWithoutPWD())
		{
			if (m_bForce)
			{
				record.SaveMobilePass(Rc.m_pActivity, true);
			}
		}
		else
		{
			record.SaveMobilePass(Rc.m_pActivity, false);
		}
		
		// Called twice before "From" is read. Keep these calls in place and in this order.
		j.GetNoUse();
		j.GetNoUse();
		
		String value = j.GetString2013(true, "From"); // 1为level1, 2为level2	
		if(value != null)
		{
			record.m_slevel2 = value;
			record.m_Level2Right = null;
			record.m_Level2Right = new Level2Right(value);
		}		

		return true;
	}

	@Override
	public void onInit()
	{
		this.removeAllViews();		
		
		if (m_pView instanceof MyScrollView)
		{
			mScrollView = null;
			mScrollLayout = null;
			bHaveScoll = true;
		}
		else
		{
			bHaveScoll = false;
			mScrollView = new ScrollView(getContext());
			mScrollView.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(), GetBodyHeight()));
			mScrollLayout = new LinearLayout(getContext());
			mScrollLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			mScrollLayout.setOrientation(LinearLayout.VERTICAL);
			mScrollView.addView(mScrollLayout);
		}
		m_TopLabelTextView = newTopTextView("请输入手机号码作为帐号");
		if (!Rc.cfg.IsPhone)
		{
			PopTitleSplitLayout = newPopTitleSplit();
		}
		
		m_MobileCodeLayout = newLinearLayout(Pub.getDrawabelID(getContext(), "tzt_tablegroupcellheader"), 1);
		m_EditText = newEditText("输入手机号码", LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT); 
		m_EditText.setText(Rc.MOBILECODE);
		
		m_LoginLayout = newLinearLayout(Pub.getDrawabelID(getContext(), "tzt_tablegroupcellfooter"), 2);
		m_LoginBtn = newButton("立即登陆", LinearLayout.LayoutParams.MATCH_PARENT, 0);
		m_LoginBtn.setOnClickListener(pLoginClickListener);
		
		m_child1Layout = newLinearLayout(-1, 2);
		m_child1Layout.setOrientation(LinearLayout.HORIZONTAL);
		m_child1Layout.setGravity(Gravity.CENTER);
		
		m_MsgBtn = newButton("在线激活", record.Dip2Pix(120), 0);
		m_MsgBtn.setOnClickListener(pActiviteClickListener);
		
		m_Label2TextView = new TextView(Rc.m_pActivity);
		m_Label2TextView.setTextSize(record.m_nHqFont);
		m_Label2TextView.setTextColor(0xfff0f0f0);
		m_Label2TextView.setText("（将产生0.1元短信费）");
		
		m_child1Layout.addView(m_MsgBtn);
		m_child1Layout.addView(m_Label2TextView);
		
		String sLabel3 = "\r\n激活的用处：\r\n1、将自选股同步到云端服务器进行备份;\r\n" +
				"2、离线时,股价预警通知通过短信发送给您;\r\n3、交易更为安全;\r\n" +
				"4、客服答疑解惑，能直接致电解答;\r\n" +
				"备注:软件操作不存在任何扣费问题，请放心使用，详询0571-00000000。";
		
		m_Label3TextView = newDetailTextView(sLabel3);
		m_Label3TextView.setSingleLine(false);
		
		m_Label2TextView.setTextColor(0xfff0f0f0);
		m_Label3TextView.setLines(7);
		
		// The same LayoutParams object, 80 dip wide, is shared by the user-name label and the
		// password label so their columns line up.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(record.Dip2Pix(80), LinearLayout.LayoutParams.WRAP_CONTENT);
		
		m_UserNameTextView = new TextView(Rc.m_pActivity);
		m_UserNameTextView.setLayoutParams(lp);
		m_UserNameTextView.setTextSize(record.m_nMainFont);
		m_UserNameTextView.setTextColor(0xffffffff);
		m_UserNameTextView.setText("用户名 ");
		m_UserNameTextView.setPadding(0, 0, m_nBorderPadding, 0);
		
		m_PasswordLayout = newLinearLayout(Pub.getDrawabelID(getContext(), "tzt_tablegroupcellcenter"), 0);
		
		m_PassWordEditText = newEditText("请输入密码", LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT); 
		m_PassWordEditText.setText(Rc.CHECKKEY);
		// Password input allows at most 11 characters.
		m_PassWordEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
		m_PassWordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		
		m_PasswordTextView = new TextView(Rc.m_pActivity);
		m_PasswordTextView.setLayoutParams(lp);
		m_PasswordTextView.setTextSize(record.m_nMainFont);
		m_PasswordTextView.setTextColor(0xffffffff);
		m_PasswordTextView.setText("密　 码 ");
		m_PasswordTextView.setPadding(0, 0, m_nBorderPadding, 0);
		m_PasswordLayout.addView(m_PasswordTextView);		
		m_PasswordLayout.addView(m_PassWordEditText);
				
		m_SavePwdLayout = newLinearLayout(Pub.getDrawabelID(getContext(), "tzt_tablegroupcellcenter"), 0);
		m_SavePwdLayout.setOrientation(LinearLayout.HORIZONTAL);
		m_SavePwdCheckBox = new CheckBox(m_SavePwdLayout.getContext());
		m_SavePwdCheckBox.setWidth(GetBodyWidth());
		m_SavePwdCheckBox.setHeight(50);
		m_SavePwdCheckBox.setText(" 记住密码");
		m_SavePwdCheckBox.setChecked(m_bForce);
		// Only updates m_bForce. The choice takes effect when GetLogin next saves the credentials.
		m_SavePwdCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				m_bForce = isChecked;
			}
		});
		m_SavePwdLayout.addView(m_SavePwdCheckBox);
	
		//注册按钮
		m_ZhuChe = newButton("注册", record.Dip2Pix(80), 0);
		m_ZhuChe.setOnClickListener(pZhuCheClickListener);
		
		LinearLayout.LayoutParams lParam = (LinearLayout.LayoutParams) m_ZhuChe.getLayoutParams();
		lParam.leftMargin = 30;
		m_ZhuChe.setLayoutParams(lParam);
		
		//返回按钮
		m_btnBack = newButton("返回", record.Dip2Pix(80), record.Dip2Pix(40));
		m_btnBack.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0)
			{
				HQLoginLayout.this.BackPage();
			}
		});
		
		LinearLayout.LayoutParams lParam2 = (LinearLayout.LayoutParams) m_btnBack.getLayoutParams();
		lParam2.leftMargin = 30;
		m_btnBack.setLayoutParams(lParam2);
		
		
		// The layout depends on the ID. 1002, 1003, 1100, 1900, 1500 and 1501 show user-name and
		// password rows with a second button, either register or back. The others show a
		// phone-number field, a login button and an optional help text.
		switch (Rc.cfg.QuanShangID)
		{
		case 1002:
		case 1003:
			m_TopLabelTextView.setText("用户登录");
			m_EditText.setHint("请输入用户名");
			m_EditText.setInputType(InputType.TYPE_CLASS_TEXT);
			
			m_MobileCodeLayout.addView(m_UserNameTextView);
			m_MobileCodeLayout.addView(m_EditText);
			
			m_LoginLayout.setOrientation(LinearLayout.HORIZONTAL);
			m_LoginBtn.setText("登录");
			m_LoginBtn.setLayoutParams(new LinearLayout.LayoutParams(100, LinearLayout.LayoutParams.WRAP_CONTENT));
			m_LoginLayout.addView(m_LoginBtn);
			m_LoginLayout.addView(m_ZhuChe);
			m_Label3TextView.setText("获取用户名或忘记密码,请联系示例客服中心:021-00000000，00000001，13800000000。");	

			if(mScrollLayout != null && !bHaveScoll)
			{
				mScrollLayout.addView(m_TopLabelTextView);
				mScrollLayout.addView(m_MobileCodeLayout);
				mScrollLayout.addView(m_PasswordLayout);
				mScrollLayout.addView(m_SavePwdLayout);
				mScrollLayout.addView(m_LoginLayout);
				mScrollLayout.addView(m_Label3TextView);
				addView(mScrollView);
			}
			else
			{
				addView(m_TopLabelTextView);
				addView(m_MobileCodeLayout);
				addView(m_PasswordLayout);
				addView(m_SavePwdLayout);
				addView(m_LoginLayout);
				addView(m_Label3TextView);
			}
			break;
		case 1100:
		case 1900:
			m_TopLabelTextView.setText("用户登录");
			m_EditText.setHint("请输入用户名");
			m_EditText.setInputType(InputType.TYPE_CLASS_TEXT);
			
			m_MobileCodeLayout.addView(m_UserNameTextView);
			m_MobileCodeLayout.addView(m_EditText);
			
			m_LoginLayout.setOrientation(LinearLayout.HORIZONTAL);
			m_LoginBtn.setText("登录");
			m_LoginBtn.setLayoutParams(new LinearLayout.LayoutParams(100, LinearLayout.LayoutParams.WRAP_CONTENT));
			m_LoginLayout.addView(m_LoginBtn);
			m_LoginLayout.addView(m_btnBack);
			if(mScrollLayout != null && !bHaveScoll)
			{
				mScrollLayout.addView(m_TopLabelTextView);
				mScrollLayout.addView(m_MobileCodeLayout);
				mScrollLayout.addView(m_PasswordLayout);
				mScrollLayout.addView(m_SavePwdLayout);
				mScrollLayout.addView(m_LoginLayout);
				addView(mScrollView);
			}
			else
			{
				addView(m_TopLabelTextView);

				addView(m_MobileCodeLayout);
				addView(m_PasswordLayout);
				addView(m_SavePwdLayout);
				addView(m_LoginLayout);
			}
			break;
		case 1500:
		case 1501:
			m_TopLabelTextView.setText("用户登录");
			
			m_MobileCodeLayout.addView(m_UserNameTextView);
			m_MobileCodeLayout.addView(m_EditText);
			
			m_LoginLayout.setOrientation(LinearLayout.HORIZONTAL);
			m_LoginBtn.setText("登录");
			m_LoginBtn.setLayoutParams(new LinearLayout.LayoutParams(record.Dip2Pix(80), LinearLayout.LayoutParams.WRAP_CONTENT));
			m_LoginLayout.addView(m_LoginBtn);
			m_LoginLayout.addView(m_ZhuChe);
			if(mScrollLayout != null && !bHaveScoll)
			{
				mScrollLayout.addView(m_TopLabelTextView);
				mScrollLayout.addView(m_MobileCodeLayout);
				mScrollLayout.addView(m_PasswordLayout);
				mScrollLayout.addView(m_SavePwdLayout);
				mScrollLayout.addView(m_LoginLayout);
				addView(mScrollView);
			}
			else
			{
				addView(m_TopLabelTextView);
				addView(m_MobileCodeLayout);
				addView(m_PasswordLayout);
				addView(m_SavePwdLayout);
				addView(m_LoginLayout);
			}
			break;
		case 2200:
			m_Label3TextView.setText("需要对您手机号码进行激活,激活方法如下:\r\n使用手机拨打400-000-0000,按3,再按1,示例激活;\r\n"+
					"请移动用户发送Y(不区分大小写)到1065000000;\r\n联通用户到1065000000001;\r\n电信用户到1065000000002;\r\n即可完成激活.");
			m_MobileCodeLayout.addView(m_EditText);
			m_LoginLayout.addView(m_LoginBtn);
			if(mScrollLayout != null && !bHaveScoll)
			{
				mScrollLayout.addView(m_TopLabelTextView);
				if (PopTitleSplitLayout != null)
				{
					mScrollLayout.addView(PopTitleSplitLayout);
				}
				
				mScrollLayout.addView(m_MobileCodeLayout);
				mScrollLayout.addView(m_LoginLayout);
				mScrollLayout.addView(m_Label3TextView);
				addView(mScrollView);
				// Here the scroll view is changed to wrap its content instead of keeping the body
				// size set in the non-MyScrollView setup above.
				mScrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			}
			else
			{
				addView(m_TopLabelTextView);
				if (PopTitleSplitLayout != null)
				{
					addView(PopTitleSplitLayout);
				}
				
				addView(m_MobileCodeLayout);
				addView(m_LoginLayout);
				addView(m_Label3TextView);
			}
			break;
		case 2300:
			m_Label3TextView.setText("移动、联通、电信用户发送短信K00000到0571000\r\n00000注册开通示例应用；移动、联通用户还可分别发送到106500000003（移动）,10650000\r\n0004（联通）注册开通。");
			m_MobileCodeLayout.addView(m_EditText);
			m_LoginLayout.addView(m_LoginBtn);
			if(mScrollLayout != null && !bHaveScoll)
			{
				mScrollLayout.addView(m_TopLabelTextView);
				if (PopTitleSplitLayout != null)
				{
					mScrollLayout.addView(PopTitleSplitLayout);
				}
				
				mScrollLayout.addView(m_MobileCodeLayout);
				mScrollLayout.addView(m_LoginLayout);
				mScrollLayout.addView(m_Label3TextView);
				addView(mScrollView);
			}
			else
			{
				addView(m_TopLabelTextView);
				if (PopTitleSplitLayout != null)
				{
					addView(PopTitleSplitLayout);
				}
				
				addView(m_MobileCodeLayout);
				addView(m_LoginLayout);
				addView(m_Label3TextView);
			}
			break;
		case 2500:
		case 2502:
			m_Label3TextView.setText("");
			m_MobileCodeLayout.addView(m_EditText);
			m_LoginLayout.addView(m_LoginBtn);
			if(mScrollLayout != null && !bHaveScoll)
			{
				mScrollLayout.addView(m_TopLabelTextView);
				if (PopTitleSplitLayout != null)
				{
					mScrollLayout.addView(PopTitleSplitLayout);
				}
				
				mScrollLayout.addView(m_MobileCodeLayout);
				mScrollLayout.addView(m_LoginLayout);
				addView(mScrollView);
				mScrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			}
			else
			{
				addView(m_TopLabelTextView);
				if (PopTitleSplitLayout != null)
				{
					addView(PopTitleSplitLayout);
				}
				
				addView(m_MobileCodeLayout);
				addView(m_LoginLayout);
			}
			break;
		case 2800:
			// The activation button is hidden and the login button is relabelled, because this ID
			// uses the login action to activate.
			m_MsgBtn.setVisibility(View.GONE);
			m_LoginBtn.setText("立即激活");
			m_Label3TextView.setText("请编辑短信“8”到95000，或者打电话95000－8－1，即可激活号码，不需要等回复，立即生效！");
			m_MobileCodeLayout.addView(m_EditText);
			m_LoginLayout.addView(m_LoginBtn);
			if(mScrollLayout != null && !bHaveScoll)
			{
				mScrollLayout.addView(m_TopLabelTextView);
				if (PopTitleSplitLayout != null)
				{
					mScrollLayout.addView(PopTitleSplitLayout);
				}
				
				mScrollLayout.addView(m_MobileCodeLayout);
				mScrollLayout.addView(m_LoginLayout);
				mScrollLayout.addView(m_Label3TextView);
				addView(mScrollView);
			}
			else
			{
				addView(m_TopLabelTextView);
				if (PopTitleSplitLayout != null)
				{
					addView(PopTitleSplitLayout);
				}
				
				addView(m_MobileCodeLayout);
				addView(m_LoginLayout);
				addView(m_Label3TextView);
			}
			break;
		// There is no break here, so ID 1301 sets its help text and then uses the default
		// arrangement.
		case 1301:
			m_Label3TextView.setText("首次登录，请发送短信SJCG#2到13800000001进行激活，3分钟后重新登录即可进入示例公司手机炒股系统。如有疑问请拨打客服热线4000-000000(全国)、95000001(四川)。");
	 	default:
			m_MobileCodeLayout.addView(m_EditText);
			m_LoginLayout.addView(m_LoginBtn);
			if(mScrollLayout != null && !bHaveScoll)
			{
				// On a phone, the row with the activation button and its fee note goes above the
				// title.
				if(Rc.cfg.IsPhone)
				{
					mScrollLayout.addView(m_child1Layout);
					mScrollLayout.addView(m_TopLabelTextView);
					if (PopTitleSplitLayout != null)
					{
						mScrollLayout.addView(PopTitleSplitLayout);
					}
				}
				else
				{
					mScrollLayout.addView(m_TopLabelTextView);
					if (PopTitleSplitLayout != null)
					{
						mScrollLayout.addView(PopTitleSplitLayout);
					}
				}
				mScrollLayout.addView(m_MobileCodeLayout);
				mScrollLayout.addView(m_LoginLayout);
				mScrollLayout.addView(m_Label3TextView);
				addView(mScrollView);
			}
			else
			{
				if(Rc.cfg.IsPhone)
				{
					addView(m_child1Layout);
					addView(m_TopLabelTextView);
					if (PopTitleSplitLayout != null)
					{
						addView(PopTitleSplitLayout);
					}
				}
				else
				{
					addView(m_TopLabelTextView);
					if (PopTitleSplitLayout != null)
					{
						addView(PopTitleSplitLayout);
					}
				}
				addView(m_MobileCodeLayout);
				addView(m_LoginLayout);
				addView(m_Label3TextView);
			}
			break;
		}
		
		// Pads get a progress indicator that starts hidden. It is created only when a view group
		// exists, since its size comes from that group.
		if (!Rc.cfg.IsPhone)
		{
			if (record.getViewGroup(m_pView) != null)
			{
				//进度条提示
				ProgressLayout = newLinearLayout(-1, 0);
				ProgressBar m_vProgressBar = new ProgressBar(Rc.m_pActivity);
				m_vProgressBar.setMinimumWidth(record.getViewGroup(m_pView).ProgressBarSize);
				m_vProgressBar.setMinimumHeight(record.getViewGroup(m_pView).ProgressBarSize);
				ProgressLayout.addView(m_vProgressBar);
				addView(ProgressLayout);
				ProgressLayout.setVisibility(View.GONE);
			}
		}
		
		if (Rc.cfg.QuanShangID == 2300)
		{
			m_child1Layout.setVisibility(View.GONE);
		}
	}
	
	
	//注册操作
	private void GoRegister()
	{
		String moblieCode = m_EditText.getText().toString();
		boolean bIsValid = Pub.IsPhoneNum(moblieCode);
		if (!bIsValid)
		{
			startDialog(941, "", "请先输入正确的手机号码！", 3);
		}
		
		if(bIsValid)
		{
			Rc.MOBILECODE = moblieCode;
			Req j = new Req(206, 0, this);
			j.IsBg = false;
			j.sendData();
		}
		else
		{
			createReqWithoutLink();
		}
	}
	
	/**
	 * IDs 1002, 1003, 1500 and 1501 log in with user name and password. All others log in with the
	 * phone number alone.
	 */
	protected void OnClickLogin()
	{
		if (m_bHaveSending)
			return;
		
		record.CloseSysKeyBoard();
		switch (Rc.cfg.QuanShangID)
		{
			case 1002:
			case 1003:
			case 1500:
			case 1501:
				GoToLogin_WST(0);
				break;			
			default:
				GoToLogin(0);	
				break;
		}
	}
	
	/**
	 * Sends the 20290 activation request. It then hands a new action-10000 Req to
	 * dealAfterGetData, matching the 10000 case of doDealAfterGetData, which disables the
	 * activation button. Errors from that step are ignored.
	 */
	protected void OnClickActivite()
	{
		if (m_bHaveSending)
			return;
		if (m_pTelephonyManager == null)
			return;
		
		record.CloseSysKeyBoard();
						
		setSMSReq();
		try
		{
			Req j = new Req(10000, 0, this);
			dealAfterGetData(j);
		}catch (Exception e)
		{
		}
		
	}
	
	public void setSMSReq()
	{
		Req j = new Req(20290, 0, this);
		j.IsBg = false;
		j.sendData();
	}
	/**
	 * Stays null when the lookup in the constructor fails, and activation is then refused.
	 */
	protected TelephonyManager m_pTelephonyManager;
	/**
	 * The empty broadcast PendingIntent is the sent callback. The success message means
	 * sendTextMessage returned without throwing, not that the message was delivered.
	 */
	public void sendSMS(String smscode, String snscontent) 
	{
		TztLog.e("sendSMS", "smscode="+smscode + ",snscontent="+snscontent);
		SmsManager smsMgr = SmsManager.getDefault();
		PendingIntent mPI = PendingIntent.getBroadcast(Rc.m_pActivity, 0, new Intent(), 0);
		try
		{
			smsMgr.sendTextMessage(smscode, null, snscontent, mPI, null);
    		showErrorMessage("发送"+snscontent+"到"+smscode+"成功",0);
		}
		catch (Exception e)
		{
			showErrorMessage("发送失败",0);
		} 
	}

	/**
	 * For ID 1002, going back from login page 2001 shows the system quit dialog instead of leaving
	 * the page. Other page types under that ID do nothing.
	 */
	@Override
	public void BackPage()
	{
		if (Rc.cfg.QuanShangID == 1002)
		{
			switch (d.m_nPageType)
			{
				case 2001:
				{
					ViewGroupBase vg = record.getViewGroup(m_pView);
					if (vg != null)
					{
						vg.StartSystemQiutDialog();
					}
					
				} break;
	
				default:
					break;
			}
		}
		else
		{
			super.BackPage();
		}
	}
	
	/**
	 * For ID 1002 the back key asks whether to quit. The method returns true in every case, so the
	 * key is always treated as handled.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		if (Rc.cfg.QuanShangID == 1002)
		{
			switch (keyCode)
			{
				case KeyEvent.KEYCODE_BACK:
				{
					ViewGroupBase vg = record.getViewGroup(m_pView);
					if (vg != null)
					{
						vg.StartSystemQiutDialog();
					}
					
				} break;
	
				default:
					break;
			}
		}
		else
		{
			super.onKeyUp(keyCode, event);
		}
		return true;
	}

	
	/**
	 * Despite the name, true means the text is non-null and not empty. "abc" gives true, and "" or
	 * null give false.
	 */
	public boolean IsNullPhoneNum(String moblieCode)
	{
		boolean bIsLink = false;
		if(moblieCode!=null&&moblieCode.length()>0)
		{
			bIsLink = true;
		}
		return bIsLink;
	}
	
	/**
	 * Only phone builds set a title. Pads keep whatever title they had.
	 */
	@Override
	public void setTitle()
	{
		if (Rc.cfg.IsPhone)
		{
			d.m_sTitle = "行情登陆";
			setSelfTitle();
		}
	}
	
	public void setSelfTitle()
	{
		setTitle(d.m_sTitle, "", "");
	}
}
