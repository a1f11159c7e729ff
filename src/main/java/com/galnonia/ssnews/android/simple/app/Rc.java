package com.galnonia.ssnews.android.simple.app;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.galnonia.ssnews.android.simple.base.CRect;
import com.galnonia.ssnews.android.simple.base.CYlsFileBase;
import com.galnonia.ssnews.android.simple.base.StockData;
import com.galnonia.ssnews.android.simple.base.tztHashMap;
import com.galnonia.ssnews.android.simple.httpServer.HttpServer;
import com.galnonia.ssnews.android.simple.tool.Account;
import com.galnonia.ssnews.android.simple.tool.Image;
import com.galnonia.ssnews.android.simple.tool.TztKeyBoardView;
import com.galnonia.ssnews.android.simple.tool.TztLog;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimerTask;
import java.util.Vector;

public class Rc
{
    
    public InternationalCriticalIndex m_InternationalCriticalIndex = new InternationalCriticalIndex(0);

    private static Rc Instance = null;

    public static Activity       m_pActivity;

    public HttpServer           m_pHttpServer;


    public final int            m_nInfoWithoutRight = -80;

    public final int            m_nVersion          = 0;
    
    public Menu              mMenu               = null;

    public boolean           m_bMainActivityStop = false;

    public boolean           m_bCanShowToast     = false;

    public static boolean             isDebug = false;
    
    public boolean           m_bIsJunhengOK      = false;
    
    private static boolean          m_bPackageWithProguard = true;

    private static String      m_sMobilePwdChgRecord = "";

    private static int       m_sGotoFunction       = -10000;

    public static boolean        m_bSSL = false;

    public static int              m_nInfoPageNo        = -1;            //资讯的定位点

    public int                   m_nTopStatusHeight        = 0;
    
    public int                   m_nBottomStatusHeight     = 0;

    public int                   m_nTitleHeight            = 40;
    
    public int                   m_nToolHeight             = 60;

    public int                   m_nPopPage                = -1;

    public boolean               m_bAutoLogin               = true;

    public static Vector         AccountList                = new Vector<>();
    
    public static Vector<Account>     m_vMoreAccountList         = new Vector<>();
    
    public static Vector<String>		 m_vRecentStock             = new Vector<>();
    
    public static Vector<String>      m_vUserStock               = new Vector<>();

    public static String               m_sOpType                 = "1";
    
    public boolean               m_bShowTztLog             = false;
    
    public String                m_sMobileCheckkey         = "";

    public static   String         MOBILECODE  = "";
    
    public static String        CHECKKEY    = "";
    public static String        PASSWORD    = "";
    
    public static boolean		  isPWChecked = false;
    
    
    public boolean               m_bAutoRefreshAddress     = true;

    public boolean               m_bShowScrolling          = true;

    public boolean				 m_bHQRefresh               = true;

    public int			    	 m_nHQRefreshTime          = 20;
    public int                   m_nKlineFuquan            = 0;
    public int                   m_nKlineCaoPan            = 0;

    public int 					 m_nKlineShowJunXian 		= 1;

    public int                  linkOutM                    = 6;

    public boolean               m_nShowServer             = false;

    public int                   m_nMainFont               = 16;

    public int                   m_nHqFont                 = 14;

    public int                   m_nLineHeight             = 40;

    public String                m_sUpVersion              = "";

    public String                m_sUpDateURL              = "";

    public String                m_sLogvolume              = "";

    
    public Bitmap				 m_bmpFeaturesTipsImage;

    public boolean[]             m_pFeaturesTips           = new boolean[2];
    
    
    public String[][]            m_nKIndicate;                             // 指标

    public int                   m_nKIndicateMaxDay;

    public ArrayList<String>   m_arrInfoId               = new ArrayList<>();

    public ArrayList<String>   m_pInfoCustomId           = new ArrayList<>();
    
    public Address               m_pHqAddress;

    public Address               m_pInfoAddress;

    public Address               m_pTradeAddress;

    public Address               m_pBalanceAddress;

    public int                   m_nRunCount               = 0;

    public boolean               m_bHaveKeyBoard           = false;

    public float                 m_nDensity;

    public int                   m_nDensityDpi;

    public int                   m_nCanvasWidth;

    public int                   m_nCanvasHeight;

    public int                   m_nHeightPixels;

    public String                m_imei;

    public String                m_imsi;

    public String[][]            m_pPhoneSearchStock;

    public String[][]            m_pStockCodeList;

    public PopupWindow           m_pPopupWindow;

    public int                   m_nPopupWindowPageType;

    public Toast                 m_pToast;

    public boolean               m_bLoginBeforeGrid;

    public String                m_sDepartIndex            = "";

    public final String          m_sAccountType            = "zjaccount";

    public final String          m_sAccountName            = "集中交易";

    public final String          m_sRzrqAccountType        = "rzrq";

    public String                m_lastTradeAccount        = "";

    public String                m_lastTradeCompw          = "";
    
    public String                m_lastTradeRZRQAccount           = "";

    public String                m_lastTradeRZRQCompw             = "";

    public boolean               m_bSaveTradeAccount       = true;
    
    public boolean               m_bSaveTradeRZRQAccount   = true;

    public boolean               m_bSaveCompw              = false;

    public boolean               m_bShowGongGao            = false;

    public boolean               m_bSelectShowGongGao      = true;

    public String                m_sGongGaoUrl             = "";

    public StockData             m_pStockData;

    public int                   m_sHqMenuAnsCount;

    public int                   ConnectType;

    public int                   StreamReadType;

    public int                   m_nPorxyPort;

    public String                m_sPorxyAddress;

    public String                m_sInfoTitle;

    public int                   m_nSelfMinCycle;

    public int                   m_nSelfDayCycle;

    public Level2Right           m_Level2Right;

    public String                m_slevel2                 = "";

    public int                   m_sHTSCRZRQPower          = 0;

    public String                m_ZuoXiHao                = "";

    public String                m_KeFuHao                = "";
    
    public String                m_phonekind               = "";

    public String                m_phoneve                 = "";

    public String                m_ipadd                   = "";

    public String                m_macadd                  = "";

    public int                   m_nDongTaiIndex           = -1;

    public int                   m_iDongTai                = 0;

    public int                   m_bIndexType              = 0;

    public boolean               m_bShowNewHq              = false;

    public boolean                m_bNoticeWithSound        = true; //推送声音

    public boolean              m_bNoticeWithShake; //推送震动

    public boolean              m_bPushOnlyWify; //推送WiFi

    public boolean				 m_bWifyOn; //全局WiFi状态

    public String                m_sPushBeginDate; //勿扰

    public String                m_sPushEndDate;

    public int 					 m_nPushTimeSpan;

    public boolean             m_bAutoPushMsg            = true; //自动推送信息的开关

    public String[]              bankAccount;

    public String[]              showPassword;

    public String[]              rzrq_bankAccount;

    public String[]              showRZRQPassword;

    public String[]              money_Bank;

    public String[]              rzrq_money_Bank;

    public String[]              money_id;

    public String[]              rzrq_money_id;

    public String[]              money_name;

    public String[]              rzrq_money_name;

    public boolean               m_bMoneyBankIsNull;

    public boolean               m_bRZRQMoneyBankIsNull;

    public Vector                money_List;

    public Vector                rzrq_money_List;

    public String[]              money_Bank_id;

    public String[]              rzrq_money_Bank_id;

    public String[]              rzrq_money_BankYe_id;

    public String[]              money_BankYe_id;

    public String[]              money_BankYe;

    public String[]              rzrq_money_BankYe;

    public static boolean        isTradeLogined            = false;

    public static boolean        isTradeRZRQLogined        = false;

    public static boolean        isWebUpVersionChecked     = false;
    
    public static Account            curAccount;

    public static Account            curRZRQAccount;

    public static Account            curRZRQZJAccount;

    public boolean              isTradeRzrqJyLoginType    = false;

    public static Intent              m_msgIntent;

    public static Config         cfg                       = new Config();

    public String                m_sActiveSMSInfo          = "";

    public String                m_sZXID                   = "1";

    private static tztHashMap          m_pMapValue               = null;

    public String                m_sHqMenuVersion          = "";

    public String                m_sHqMenuCRC              = "";

    public String                m_sXcscIndexCRC;

    public int                   m_sXcscIndexHeight;

    public int                   m_sXcscIndexWidth;

    public int                   m_nQueryDate              = -1;

    public final int             m_nTrendLinePaddY         = 6;

    public static Vector<View>         mHideVKVector             = null;

    public static boolean        m_bProtocol2013           = false;
    
    public static boolean        m_bReqHqMenu           	   = false;
     
    public static int            m_iJiaoYiShuoDing         = 0;
    
    public static int            m_iZhangHaoBaoHu          = 0;
    
    public static int            m_iBaoHuTime              = 0;
    
    public static int            m_iKeHuHao                = 0;
    
    public int            m_iDianJiChiShu          = 0;
    
    public static int            m_iFileDownloadCRC        = 0;

	public TimerTask             m_tTimerTask              = null;
	
    public boolean                   m_bCaoGenShare            = true;

    public boolean 					 m_bXiaZhaiWenJian 		 = false;

    public boolean              m_bUIInterface            = false;

    public int                  m_nLoginType              = 0;

    public int                  m_nMaxLogin               = 1;

    public String               m_nLogVolume              = "";

    public String               m_sTempGrid               = "";

    public String               m_sMultBankSecuritGrid    = "";

    public String               m_sCFrom;

    public String               m_sSysVersion;

    public String               m_sAppName;

    public boolean              m_bCSAutoStart;

    public boolean              m_bCSAutoSelect;
    
    private Rc()
    {

        // Saving the trade password defaults on only for QuanShangID 1600.
        if (cfg.QuanShangID == 1600)
        {
            m_bSaveCompw = true;
        }
        else
        {
            m_bSaveCompw = false;

        }

        m_bProtocol2013 = cfg.pPageAttrSet.getIsProtocol2013();
        Log.e("m_bProtocol2013", "m_bProtocol2013="+m_bProtocol2013);
        
        switch (cfg.QuanShangID)
        {
        
            case 1600:
                m_sOpType = "0";
                break;
            case 2200:
                // No break here, so QuanShangID 2200 also runs the 2700 body and gets
                // m_bCSAutoStart and m_bCSAutoSelect set to true as well as m_sOpType "0".
                m_sOpType = "0";
            case 2700:
                m_bCSAutoStart = true;
                m_bCSAutoSelect = true;
                break;        	        	        	        	
            case 2600:
                m_sOpType = "2";
                break;
            case 2300:
                m_sOpType = "0";
                break;
            case 1000:
                if (cfg.m_sTfrom.equals("newandroidwp"))
                {
                    m_nHQRefreshTime = 10;
                }
                break;
            case 1002:
            case 1003:
                m_sOpType = "3";
                break;        	
            case 1500:
            case 1501:
                 m_sOpType = "0";
                 Pub.UpPriceColor = Color.rgb(204, 33, 0);
                 Pub.DownPriceColor = Color.rgb(0, 204, 99);
                 Pub.SelItemBgColor = Color.rgb(42, 42, 42);
                 break;
        }

        m_bUIInterface = cfg.m_bUIInterface;
        m_bHaveKeyBoard = cfg.haveKeyBoard();
        
        GetConfig();

        GetAddressConfig();
        
        GetInfoCenterSetting();
        
        // Every value read from tzt_Tztfrom.ini falls back to "" when the key is absent, and all
        // four fields are reset to "" when the file is empty, so later code never sees null here.
        String fromFile = getFileString("tzt_Tztfrom.ini");

        if (!Pub.IsStringEmpty(fromFile))
        {
            m_sCFrom = GetStringValueByName(fromFile, "cfrom", "");
            m_sSysVersion = GetStringValueByName(fromFile, "sysver", "");
            m_sAppName = GetStringValueByName(fromFile, "sysname", "");
            m_sUpVersion = GetStringValueByName(fromFile, "fromver", "");
        }
        else
        {
            m_sCFrom = "";
            m_sSysVersion = "";
            m_sAppName = "";
            m_sUpVersion = "";
        }

        getMapValue();

        m_pStockData = new StockData();

        m_Level2Right = new Level2Right("");

        // The SSL flag is on only when the "SSL" map value is exactly "1".
        m_bSSL = getMapValue().get("SSL", 0).equals("1");

        InitFeaturesTips();
        
        if(IsInterface())
        {
        	m_bCanShowToast = true;
        }

        ReadUserStock();
        
        // Runs only for QuanShangID 2800.
        if(cfg.QuanShangID == 2800)
        	GtjaReadConfig(String.valueOf(35), this);
        
        // 能按原名加载 Pub 类，说明包没有混淆
        try
        {
        	Pub myPub = (Pub)Class.forName(
    					Pub.getPackageName() + ".android.simple.app.Pub").newInstance();

        	if(null == myPub)
        		m_bPackageWithProguard = true;
        	else
        	{
        		m_bPackageWithProguard = false;
        		TztLog.e("bPackageWithProguard", "myPub.hashCode="+myPub.hashCode());
        	}        		   
        } catch (Exception e1)
        {
        	m_bPackageWithProguard = true;  
        }
        
        TztLog.e("bPackageWithProguard", "bPackageWithProguard="+m_bPackageWithProguard);
        
        // The notice file is read only for QuanShangID values from 1200 to 1299.
        if(cfg.QuanShangID >= 1200 && cfg.QuanShangID < 1300)
			GetGongGao();
        
    }

    /**
     * Creates the singleton lazily on first call with no synchronization, so the first call should
     * come from a single thread. Construction reads config and files, so the static cfg must be
     * ready first.
     */
    public static Rc GetIns()
    {
        if (Instance == null)
        {
            Instance = new Rc();
        }
        return Instance;
    }

    /**
     * Unlike GetIns, this never creates the instance and returns null until GetIns has run.
     */
    public static Rc GetInstance()
    {
        return Instance;
    }

    /**
     * Clears only the margin-trading login state. The ordinary trade login and curRZRQAccount are
     * left as they are.
     */
    public void ExitRZRQ()
    {
    	isTradeRZRQLogined = false;
    	curRZRQZJAccount = null;
    	isTradeRzrqJyLoginType = false;
    }     

    public static boolean bPackageWithProguard()
    {
      return m_bPackageWithProguard;
    } 
    
    /**
     * Appends to a process-wide log that is never trimmed. Date.getDay gives the weekday (0 is
     * Sunday), not the day of the month, and minutes are not zero-padded, so 9:05 on a Monday
     * appears as "[1 9:5]".
     */
    public static void setMobilePwdChgRecord(String record)
    {
    	Date data = new Date();
    	int d=data.getDay(); 
    	int h = data.getHours();
    	int m = data.getMinutes();
    	m_sMobilePwdChgRecord += "[" + d + " "+ h +":" + m + "]" + record + "\r\n";
    }
    
    public String  getMobilePwdChgRecord()
    {
        return m_sMobilePwdChgRecord;
    }
	
	/**
	 * Returns true whenever the device has no keyboard setting, or no ViewGroupBase or keyboard
	 * view is found for pView.
	 */
	public boolean IsKeyBoardEmpty(View pView)
    {
        boolean flag = true;
        if (m_bHaveKeyBoard)
        {
            ViewGroupBase m_pViewGroup = getViewGroup(pView);

            TztKeyBoardView pKeyBoard = m_pViewGroup == null ? null : m_pViewGroup.m_vKeyBoardView;

            flag = pKeyBoard == null ? true : false;
        }
        
        return flag;
    }
	
	public void OpenOptions()
    {
        m_pActivity.openOptionsMenu();
        if (mMenu != null)
            m_pActivity.onCreateOptionsMenu(mMenu);
    }

    public void OpenPopWndMenu(View pView)
    {
        if (cfg.IsPhone)
        {
            // Page type 1514 opens the popup menu. This runs only on phones, and
            // getViewGroup(pView) must not return null here.
            toPopupWindow(1514, (View) getViewGroup(pView).getCanvasInterface(null), null, getViewGroup(pView));
        }
    }
    
    public boolean IsOrientationPortrait()
    {
        return m_pActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public boolean IsOrientationLandScape()
    {
        return m_pActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public void setOrientationLandScape()
    {
    }

    
    public void createFeaturesTipsImage(int type, CRect[] crect, View m_pView)
    {
    	// The type indexes m_pFeaturesTips, so only 0 and 1 are valid. The method does nothing
    	// when that tip is off.
    	if (!m_pFeaturesTips[type]) return;

    	try
    	{
    		// The bitmap uses the stored canvas size, which must be positive before this is
    		// called, or createBitmap throws and the catch swallows it.
    		m_bmpFeaturesTipsImage = Bitmap.createBitmap(m_nCanvasWidth, m_nCanvasHeight, Bitmap.Config.RGB_565);
    		Canvas canvas = new Canvas(m_bmpFeaturesTipsImage);

    		Bitmap quan = new Image(m_pActivity, "tzt_dh_gl").bitmap;
    		Paint p = new Paint();
    		p.setTextAlign(Paint.Align.CENTER);

    		// This shifts the caller's rectangles in place, moving each one down by the title bar
    		// bottom. The caller's CRect objects stay modified after the call, and the view must
    		// be a ViewGroupBase.
    		for (int i = 0; i < crect.length; i++)
    		{
    			CRect rect = crect[i];
    			int top = rect.top;
    			rect.top = top + ((ViewGroupBase)m_pView).m_vTitleBar.getBottom();
    		}
    		
    		switch (type)
    		{
    		case 0:
    			Bitmap tmp = new Image(m_pActivity, "tzt_dh_sy_hd").bitmap;
    			// For type 0, all rectangles move down once more by the height of the first image,
    			// so positions below are offset twice in total. Type 0 reads crect[0] to crect[2]
    			// and type 1 reads crect[0] to crect[3], and a shorter array throws into the empty
    			// catch, leaving a partly drawn bitmap.
    			for (int i = 0; i < crect.length; i++)
        		{
        			crect[i].top = crect[i].top + tmp.getHeight();
        		}
    			canvas.drawBitmap(tmp, crect[0].left, crect[0].top, p);
    			canvas.drawBitmap(new Image(m_pActivity, "tzt_dh_sy_tohd").bitmap, crect[0].left, crect[0].top + tmp.getHeight(), p);
    			canvas.drawBitmap(new Image(m_pActivity, "tzt_dh_sy_wz").bitmap, crect[1].left, crect[1].top, p);

    			canvas.drawBitmap(quan, crect[2].left, crect[2].top, p);
    			canvas.drawBitmap(new Image(m_pActivity, "tzt_dh_sy_top").bitmap, crect[2].left + quan.getWidth() / 2, crect[2].top - quan.getHeight(), p);
    			break;
    		case 1:
    			canvas.drawBitmap(quan, crect[0].left, crect[0].top, p);
    			canvas.drawBitmap(new Image(m_pActivity, "tzt_dh_fs_topl").bitmap, crect[0].left + quan.getWidth() / 2, crect[0].top + quan.getHeight(), p);

    			canvas.drawBitmap(quan, crect[1].left, crect[1].top, p);
    			canvas.drawBitmap(new Image(m_pActivity, "tzt_dh_fs_topr").bitmap, crect[1].left, crect[1].top + quan.getHeight(), p);

    			canvas.drawBitmap(new Image(m_pActivity, "tzt_dh_fs_wz").bitmap, crect[2].left, crect[2].top, p);
    			canvas.drawBitmap(new Image(m_pActivity, "tzt_dh_fs_hd").bitmap, crect[3].left, crect[3].top, p);
    			break;
    		}

    		canvas.save(Canvas.ALL_SAVE_FLAG);
    		canvas.restore();
    	}
    	catch (Exception e)
    	{
    	}
    }
    
    public void GetGongGao()
    {
    	CYlsFileBase InitInfoFile;			
		try
		{
			InitInfoFile = new CYlsFileBase(34, false);
			byte[] buffer = InitInfoFile.readBytes();
			InitInfoFile.close();
			
			if(buffer != null && buffer.length > 0)
			{
				String Config = new String(buffer);
				if(!Pub.IsStringEmpty(Config))
				{
					TztLog.i("getGongGao", Config);
					String[] tmp = Config.split(",");
					m_bSelectShowGongGao = tmp[0].equals("1") ? true : false;
					m_sGongGaoUrl = tmp[1];
					
					if(m_bSelectShowGongGao)
					{
						m_bShowGongGao = true;
					}
					else
					{
						int m_eYear;
						int m_eMonth;
						int m_eDay;
						Calendar m_Curdate = Calendar.getInstance();
						m_eYear = m_Curdate.get(Calendar.YEAR);
						m_eMonth = m_Curdate.get(Calendar.MONTH);
						m_eDay = m_Curdate.get(Calendar.DAY_OF_MONTH);
						// Month from Calendar is zero-based and no field is zero-padded, so for
						// example 2024, month index 0, day 15 gives "2024015", and 2024, month
						// index 11, day 5 gives "2024115". The value is only compared with the one
						// written by saveGongGao, which builds it the same way, so a change to
						// this format must be made in both places.
						String tmp1 = "" + m_eYear + m_eMonth + m_eDay;
						// When the notice was switched off, it stays off only for the day it was
						// saved. On any other day it is shown again and the file is rewritten with
						// today's date and the flag set to 1.
						if(!tmp1.equals(tmp[2]))
						{
							m_bSelectShowGongGao = true;
							m_bShowGongGao = true;
							saveGongGao();
						}
					}
				}
			}
		}
		catch (Exception e) 
		{
			saveGongGao();
		}
    }
    
    public void saveGongGao()
    {
    	CYlsFileBase InitInfoFile = null;
		try
		{
			InitInfoFile = new CYlsFileBase(34, true);
		}
		catch(Exception e)
		{}
		
		try
		{
			int m_eYear;
			int m_eMonth;
			int m_eDay;
			Calendar m_Curdate = Calendar.getInstance();
			m_eYear = m_Curdate.get(Calendar.YEAR);
			m_eMonth = m_Curdate.get(Calendar.MONTH);
			m_eDay = m_Curdate.get(Calendar.DAY_OF_MONTH);
			// The file holds "flag,url,date", where flag is 1 or 0 and date is year, zero-based
			// month and day joined without padding. GetGongGao splits on commas and reads index 2
			// as the date, so a URL containing a comma would shift the date field.
			String gongGaoInfo = ""+(m_bSelectShowGongGao? 1:0)+","+m_sGongGaoUrl+","+m_eYear+m_eMonth+m_eDay;
			TztLog.i("saveGongGao", gongGaoInfo);
			InitInfoFile.wrireBytes(gongGaoInfo.getBytes());
			InitInfoFile.close();
		}
		catch (Exception e) 
		{
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
	}
    
    public void saveFeaturesTips()
    {
    	CYlsFileBase InitInfoFile = null;
		try
		{
			InitInfoFile = new CYlsFileBase(31, true);
		}
		catch(Exception e)
		{}
		
		try
		{
			String gongGaoInfo = "";
			for(int i=0; i<m_pFeaturesTips.length; i++)
			{
				// Writes one "index,flag" pair per tip, joined by "|". With two tips where only
				// tip 1 is still on, this gives "0,0|1,1", which InitFeaturesTips parses back.
				gongGaoInfo += i + "," + (m_pFeaturesTips[i]?1:0) + (i<m_pFeaturesTips.length-1?"|":"");
			}
			TztLog.i("saveFeaturesTips", gongGaoInfo);
			InitInfoFile.wrireBytes(gongGaoInfo.getBytes());
			InitInfoFile.close();
		}
		catch (Exception e) 
		{
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
    }
    
    private void InitFeaturesTips()
	{
		// The setting is a "|"-separated list of tip indices, for example "0|1". Only "0" and "1"
		// enable a tip, and other tokens are ignored. An empty value returns at once, so the saved
		// per-tip file is not read and every tip stays false.
		String t = getMapValue().get("FeaturesTips", 0);
		
		if(t.length() == 0) return;
		
		if(t.endsWith("\r\n")) t = t.substring(0, t.length() - 2);		
			
		String[] tmp = t.split("\\|");			
		for(int i = 0; i < tmp.length; i++)
		{
			if(tmp[i].equals("0")) m_pFeaturesTips[0] = true;
			else if(tmp[i].equals("1")) m_pFeaturesTips[1] = true;
		}
		
		CYlsFileBase InitInfoFile;			
		try
		{
			InitInfoFile = new CYlsFileBase(31, false);
			byte[] buffer = InitInfoFile.readBytes();
			InitInfoFile.close();
			
			if(buffer != null && buffer.length > 0)
			{
				String Config = new String(buffer);
				if(!Pub.IsStringEmpty(Config))
				{					
					tmp = Config.split("\\|");
					for (int n = 0; n < tmp.length; n++)
					{
						String[] tmp1 = tmp[n].split("\\,");
						// Each entry is "index,flag". An index outside 0..1 or an entry without a
						// comma throws, and the empty catch then drops every remaining entry. The
						// saved flags override the defaults enabled from the "FeaturesTips"
						// setting above.
						m_pFeaturesTips[Pub.parseInt(tmp1[0])] = tmp1[1].equals("1");
					}	
				}
			}
		}
		catch (Exception e) 
		{}
	}
	
}
