/*
 * Holds the app-wide state of a stock quote and trading client in one lazily created instance
 * reached through GetIns, next to many static flags such as the login states, the credentials and
 * the two stock code lists. The constructor pulls settings from numbered CYlsFileBase files and
 * from assets; the rest of the program then reads and changes the public fields directly and calls
 * the Save and Write methods to persist them, and DoExit writes config, stock lists and log before
 * shutting down. Page routing helpers decide from page type numbers whether a page needs a login,
 * a trade login or a popup, and toPopupWindow keeps a single PopupWindow in m_pPopupWindow.
 * getLonNow parses a quote reply in one of two binary layouts, chosen by m_bProtocol2013, and
 * initLonNowData formats it into m_pStockData. Much of this depends on the static m_pActivity and
 * on MainApplication being available before use.
 */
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
import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.galnonia.ssnews.android.simple.base.CanvasInterface;
import com.galnonia.ssnews.android.simple.base.FormBase;
import com.galnonia.ssnews.android.simple.base.LayoutBase;
import com.galnonia.ssnews.android.simple.base.SendReqInterface;
import com.galnonia.ssnews.android.simple.layout.GridLayout;
import com.galnonia.ssnews.android.simple.layout.TztGridListLayout;
import com.galnonia.ssnews.android.simple.ui.PadTitleBar;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ScrollView;
import com.galnonia.ssnews.android.simple.layout.AddJYAcount;
import com.galnonia.ssnews.android.simple.layout.DetailsLauout;
import com.galnonia.ssnews.android.simple.layout.HQLoginLayout;
import com.galnonia.ssnews.android.simple.layout.JYLoginLayout;
import com.galnonia.ssnews.android.simple.layout.SearchDate;
import com.galnonia.ssnews.android.simple.layout.SetLocalUserStock;
import com.galnonia.ssnews.android.simple.layout.TradeRZRQJYLogin;
import com.galnonia.ssnews.android.simple.layout.TztPopWndMoreMenu;
import com.galnonia.ssnews.android.simple.layout.TztServerUpdate;
import com.galnonia.ssnews.android.simple.tool.Graphics;
import com.galnonia.ssnews.android.simple.tool.Keyboard;
import java.util.List;
import com.galnonia.ssnews.android.simple.tool.TStream;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.view.inputmethod.InputMethodManager;
import com.galnonia.ssnews.android.simple.base.CYlsIniFile;
import com.galnonia.ssnews.android.simple.base.PageMenu;
import com.galnonia.ssnews.android.simple.base.PageMenuItem;
import com.galnonia.ssnews.android.simple.base.TActionState;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Timer;
import android.util.Base64;
import android.widget.EditText;
import com.galnonia.ssnews.android.simple.layout.TechLayout;
import com.galnonia.ssnews.android.simple.layout.TrendLayout;

// Loads and saves the app's configuration, server addresses, login credentials
// and the recent and user stock lists.
public class Rc
{
    
    public InternationalCriticalIndex m_InternationalCriticalIndex = new InternationalCriticalIndex(0);

    /**
     * Single shared instance. GetIns creates it on the first call, while GetInstance only returns
     * it, so GetInstance yields null until some caller has gone through GetIns.
     */
    private static Rc Instance = null;

    public HttpServer           m_pHttpServer;


    public final int            m_nInfoWithoutRight = -80;

    public final int            m_nVersion          = 0;
    
    public Menu              mMenu               = null;

    public boolean           m_bMainActivityStop = false;

    public boolean           m_bCanShowToast     = false;

    public static boolean             isDebug = false;
    
    public boolean           m_bIsJunhengOK      = false;
    
    /**
     * Starts true and stays true unless the constructor manages to instantiate Pub by its full
     * class name; it is read through bPackageWithProguard.
     */
    private static boolean          m_bPackageWithProguard = true;

    /**
     * Text log built by setMobilePwdChgRecord. The shown code only appends to it, so it grows for
     * the life of the process; it is read back through getMobilePwdChgRecord.
     */
    private static String      m_sMobilePwdChgRecord = "";

    /**
     * Page to open after a login detour. -10000 is the "nothing pending" value that
     * CheckGotoFunction tests for and InitGotoFunction restores.
     */
    private static int       m_sGotoFunction       = -10000;

    /**
     * Set in the constructor from the SSL entry of the system settings map; it is true only when
     * that entry is exactly "1".
     */
    public static boolean        m_bSSL = false;

    public static int              m_nInfoPageNo        = -1;            //资讯的定位点

    public int                   m_nTopStatusHeight        = 0;
    
    public int                   m_nBottomStatusHeight     = 0;

    /**
     * Title and tool bar heights start as plain defaults. GetDisplayParam overwrites both, either
     * with the cfg values scaled by Dip2Pix or with 0 when m_bUIInterface is set.
     */
    public int                   m_nTitleHeight            = 40;
    
    public int                   m_nToolHeight             = 60;

    public int                   m_nPopPage                = -1;

    public boolean               m_bAutoLogin               = true;

    public static Vector         AccountList                = new Vector<>();
    
    public static Vector<Account>     m_vMoreAccountList         = new Vector<>();
    
    /**
     * Recently viewed codes. ReadRecentStock loads them and WriteRecentStock writes them to file
     * 24 as comma-terminated text.
     */
    public static Vector<String>		 m_vRecentStock             = new Vector<>();
    
    /**
     * User stock codes, persisted in file 25. ReadStock falls back to CUserStock when that file
     * yields nothing, and InitLocalSelfStock seeds the list from the defaultselfstock setting.
     */
    public static Vector<String>      m_vUserStock               = new Vector<>();

    /**
     * Set per QuanShangID in the constructor: "0", "2" or "3" for the listed IDs, and left at "1"
     * for every other ID.
     */
    public static String               m_sOpType                 = "1";
    
    public boolean               m_bShowTztLog             = false;
    
    public String                m_sMobileCheckkey         = "";

    /**
     * Login credentials shared by every caller. GetMobilePass fills them from file 18, or from the
     * device id for QuanShangID 2600 and 2700; SaveMobilePass writes them back; ResetLogin and
     * setAllLgoinExit clear them.
     */
    public static   String         MOBILECODE  = "";
    
    public static String        CHECKKEY    = "";
    public static String        PASSWORD    = "";
    
    /**
     * Becomes true once the login check has passed elsewhere. While it is false, ChangeInfoPage,
     * AutoLogin and DealClickServerMenu route through the 2001 login page.
     */
    public static boolean		  isPWChecked = false;
    
    
    public boolean               m_bAutoRefreshAddress     = true;

    public boolean               m_bShowScrolling          = true;

    public boolean				 m_bHQRefresh               = true;

    /**
     * Persisted as hqrefreshtime. The constructor lowers the default to 10 for QuanShangID 1000
     * when cfg.m_sTfrom is newandroidwp, before GetConfig replaces it with any stored value.
     */
    public int			    	 m_nHQRefreshTime          = 20;
    public int                   m_nKlineFuquan            = 0;
    public int                   m_nKlineCaoPan            = 0;

    public int 					 m_nKlineShowJunXian 		= 1;

    public int                  linkOutM                    = 6;

    public boolean               m_nShowServer             = false;

    /**
     * Font and line sizes are kept in dp; getMainFont, getHqFont and getLineHeight convert them to
     * pixels with Dip2Pix.
     */
    public int                   m_nMainFont               = 16;

    public int                   m_nHqFont                 = 14;

    public int                   m_nLineHeight             = 40;

    public String                m_sUpVersion              = "";

    public String                m_sUpDateURL              = "";

    public String                m_sLogvolume              = "";

    
    public Bitmap				 m_bmpFeaturesTipsImage;

    /**
     * One flag per tip overlay, index 0 and 1. InitFeaturesTips sets them from the settings and
     * from file 31, and toShowFeaturesTips clears a flag once its overlay has been shown.
     */
    public boolean[]             m_pFeaturesTips           = new boolean[2];
    
    
    /**
     * Indicator table rows produced by Pub.SplitStr2Array. GetConfig discards a stored table whose
     * row count differs from the techsetindicate default and uses the default instead.
     */
    public String[][]            m_nKIndicate;                             // 指标

    public int                   m_nKIndicateMaxDay;

    public ArrayList<String>   m_arrInfoId               = new ArrayList<>();

    public ArrayList<String>   m_pInfoCustomId           = new ArrayList<>();

    public int                   m_nRunCount               = 0;

    public boolean               m_bHaveKeyBoard           = false;

    /**
     * The density values are filled by GetDisplayParam. Until then m_nDensityDpi is 0, so Dip2Pix
     * returns 0 for every input.
     */
    public float                 m_nDensity;

    public int                   m_nDensityDpi;

    /**
     * Canvas size taken from the rect passed to GetDisplayParam; popup sizes and the tips bitmap
     * are derived from it.
     */
    public int                   m_nCanvasWidth;

    public int                   m_nCanvasHeight;

    public int                   m_nHeightPixels;

    public String                m_imei;

    public String                m_imsi;

    public String[][]            m_pPhoneSearchStock;

    /**
     * Rows of four strings: code, display name, market type, and "1" or "0" for whether the row
     * came from the user stock list. The two-argument setStockList writes only the first three
     * columns.
     */
    public String[][]            m_pStockCodeList;

    /**
     * The one popup this class manages. toPopupWindow and ClosePopupWindow replace or dismiss it,
     * and m_nPopupWindowPageType records which page type it shows.
     */
    public PopupWindow           m_pPopupWindow;

    public int                   m_nPopupWindowPageType;

    public boolean               m_bLoginBeforeGrid;

    public String                m_sDepartIndex            = "";

    public final String          m_sAccountType            = "zjaccount";

    public final String          m_sAccountName            = "集中交易";

    public final String          m_sRzrqAccountType        = "rzrq";

    /**
     * Last trade account names. SaveConfig stores each one only while its matching m_bSaveTrade...
     * flag is true.
     */
    public String                m_lastTradeAccount        = "";

    public String                m_lastTradeCompw          = "";
    
    public String                m_lastTradeRZRQAccount           = "";

    public String                m_lastTradeRZRQCompw             = "";

    public boolean               m_bSaveTradeAccount       = true;
    
    public boolean               m_bSaveTradeRZRQAccount   = true;

    /**
     * Whether the last trade password field is saved. The constructor makes it true for
     * QuanShangID 1600, and GetConfig may then override it with the stored savecompw value.
     */
    public boolean               m_bSaveCompw              = false;

    public boolean               m_bShowGongGao            = false;

    /**
     * Read from file 34 by GetGongGao. When true, the notice is shown on every start; otherwise it
     * is shown only on the first start of a new day.
     */
    public boolean               m_bSelectShowGongGao      = true;

    public String                m_sGongGaoUrl             = "";

    /**
     * Quote fields of the stock on screen. checkStock swaps in a fresh object when the code
     * changes, and initLonNowData fills it.
     */
    public StockData             m_pStockData;

    public int                   m_sHqMenuAnsCount;

    /**
     * Link type chosen by getAPNList: 1 when a system proxy is set, 2 otherwise. A change of type
     * forces a disconnect through Req.QuitLink.
     */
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

    /**
     * Push settings are saved together in file 26 by SetInfoCenterSetting and read back by
     * GetInfoCenterSetting, which defaults the span to 5 and the two dates to empty strings.
     */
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

    /**
     * Trade and margin trade login states, checked by ChangeInfoPage and IsNeedPopupWindow;
     * setTradeLogin and setAllLgoinExit reset them.
     */
    public static boolean        isTradeLogined            = false;

    public static boolean        isTradeRZRQLogined        = false;

    public static boolean        isWebUpVersionChecked     = false;
    
    public static Account            curAccount;

    public static Account            curRZRQAccount;

    public static Account            curRZRQZJAccount;

    public boolean              isTradeRzrqJyLoginType    = false;

    /**
     * Static Config built when the class loads, so the constructor can read QuanShangID and page
     * settings from it before any other setup runs.
     */
    public static Config         cfg                       = new Config();

    public String                m_sActiveSMSInfo          = "";

    public String                m_sZXID                   = "1";

    /**
     * System settings from the tzt_SystermSetting.ini asset, built on first use by getMapValue.
     */
    private static tztHashMap          m_pMapValue               = null;

    public String                m_sHqMenuVersion          = "";

    public String                m_sHqMenuCRC              = "";

    public String                m_sXcscIndexCRC;

    public int                   m_sXcscIndexHeight;

    public int                   m_sXcscIndexWidth;

    public int                   m_nQueryDate              = -1;

    public final int             m_nTrendLinePaddY         = 6;

    /**
     * Views whose soft keyboard CloseSysKeyBoard hides; each entry is cast to EditText there.
     */
    public static Vector<View>         mHideVKVector             = null;

    /**
     * Chooses which getLonNow parser runs; the constructor sets it from cfg.pPageAttrSet.
     */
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

    /**
     * Stored next to the credentials in file 18, but only for QuanShangIDs 1000 to 1099.
     */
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
    
    /**
     * The setup order matters. QuanShangID-specific defaults are set first so that GetConfig can
     * override them with stored values. Then come the addresses, the push settings, the from-file
     * values, the settings map, SSL, the feature tips and the user stock list.
     */
    private Rc()
    {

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
        
        // Case 2200 has no break, so it sets m_sOpType to "0" and then also sets the two auto
        // flags of case 2700.
        switch (cfg.QuanShangID)
        {
        
            case 1600:
                m_sOpType = "0";
                break;
            case 2200:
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
                 // QuanShangIDs 1500 and 1501 also replace the shared price and selection colours
                 // kept in Pub.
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
        
        // A missing or empty tzt_Tztfrom.ini leaves all four from-values as empty strings;
        // otherwise each missing key becomes empty through its default.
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

        // getMapValue returns null when the settings asset could not be read, and then this call
        // throws out of the constructor.
        m_bSSL = getMapValue().get("SSL", 0).equals("1");

        InitFeaturesTips();
        
        if(IsInterface())
        {
        	m_bCanShowToast = true;
        }

        ReadUserStock();
        
        if(cfg.QuanShangID == 2800)
        	GtjaReadConfig(String.valueOf(35), this);
        
        // 能按原名加载 Pub 类，说明包没有混淆
        try
        {
        	// m_bPackageWithProguard becomes false only if Pub can be loaded and instantiated by
        	// the name built from Pub.getPackageName(). Any failure to find or create the class is
        	// caught and leaves the flag true.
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
        
        // The notice file 34 is read only for QuanShangIDs 1200 to 1299.
        if(cfg.QuanShangID >= 1200 && cfg.QuanShangID < 1300)
			GetGongGao();
        
    }

    /**
     * Creates the instance lazily, with no locking. The first caller runs the whole constructor,
     * including its file and asset reads.
     */
    public static Rc GetIns()
    {
        if (Instance == null)
        {
            Instance = new Rc();
        }
        return Instance;
    }

    public static Rc GetInstance()
    {
        return Instance;
    }

    /**
     * Clears only the margin trading login state; the ordinary trade flag isTradeLogined is left
     * unchanged.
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
     * Each entry is prefixed with [weekday hour:minute] and ends with CRLF. Date.getDay gives the
     * day of the week, 0 for Sunday, not the day of the month.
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
	 * Returns true unless the config reports a keyboard and the view's group holds a keyboard
	 * view. Without a keyboard config the view is not examined at all.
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
	
	/**
	 * After asking the activity to open its options menu, it rebuilds that menu through
	 * onCreateOptionsMenu when a Menu has been kept in mMenu.
	 */
	public void OpenOptions()
    {
        m_pActivity.openOptionsMenu();
        if (mMenu != null)
            m_pActivity.onCreateOptionsMenu(mMenu);
    }

    /**
     * Phone only: shows the more-menu popup (page type 1514) anchored to the canvas of the view's
     * group. On pads it does nothing.
     */
    public void OpenPopWndMenu(View pView)
    {
        if (cfg.IsPhone)
        {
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

    
    /**
     * Draws the guide overlay for tip type 0 or 1 into m_bmpFeaturesTipsImage, sized to the
     * canvas, for toShowFeaturesTips to show later. It returns at once if that tip is already
     * switched off.
     */
    public void createFeaturesTipsImage(int type, CRect[] crect, View m_pView)
    {
    	if (!m_pFeaturesTips[type]) return;

    	try
    	{
    		m_bmpFeaturesTipsImage = Bitmap.createBitmap(m_nCanvasWidth, m_nCanvasHeight, Bitmap.Config.RGB_565);
    		Canvas canvas = new Canvas(m_bmpFeaturesTipsImage);

    		Bitmap quan = new Image(m_pActivity, "tzt_dh_gl").bitmap;
    		Paint p = new Paint();
    		p.setTextAlign(Paint.Align.CENTER);

    		// Moves each rect down by the bottom of the view's title bar. This changes the
    		// caller's CRect objects, and m_pView must be a ViewGroupBase for the cast to succeed.
    		for (int i = 0; i < crect.length; i++)
    		{
    			CRect rect = crect[i];
    			int top = rect.top;
    			rect.top = top + ((ViewGroupBase)m_pView).m_vTitleBar.getBottom();
    		}
    		
    		// Type 0 needs at least three rects and type 1 at least four. A shorter array throws;
    		// the empty catch absorbs it and the bitmap stays partly drawn.
    		switch (type)
    		{
    		case 0:
    			Bitmap tmp = new Image(m_pActivity, "tzt_dh_sy_hd").bitmap;
    			// For type 0, every rect shifts again by the height of the first image, so all
    			// drawing below uses the twice-shifted tops.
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
    
    /**
     * Reads file 34 as "flag,url,date" and sets m_bShowGongGao. A flag of 1 always shows the
     * notice. A flag of 0 shows it only when the stored date differs from today, and in that case
     * the flag is set back to 1 and saved.
     */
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
					// When the flag is 0, three comma-separated fields are needed. Fewer fields
					// throw, and the catch then writes the current state through saveGongGao.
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
						// The stamp is the year, the zero-based month and the day joined without
						// separators, the same form saveGongGao writes, so only identical stamps
						// count as the same day.
						String tmp1 = "" + m_eYear + m_eMonth + m_eDay;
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
    
    /**
     * Writes "flag,url,stamp" to file 34 with today's stamp. If opening the file fails,
     * InitInfoFile stays null and the exception from the write is caught and logged.
     */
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
    
    /**
     * Writes each tip as "index,0 or 1" and joins them with '|'; flags {true,false} give
     * "0,1|1,0", the form InitFeaturesTips parses.
     */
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
    
    /**
     * The FeaturesTips setting lists which tips exist; "0|1" enables both. An empty setting
     * returns before file 31 is read, so both flags stay false.
     */
    private void InitFeaturesTips()
	{
		String t = getMapValue().get("FeaturesTips", 0);
		
		if(t.length() == 0) return;
		
		// A trailing CRLF is cut off so that the last index compares equal to "0" or "1".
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
					// File 31 then overrides each index: setting "0|1" with file "0,0|1,1" ends as
					// {false,true}. An index outside 0..1 or a missing value throws, which stops
					// the loop and keeps the flags already set.
					tmp = Config.split("\\|");
					for (int n = 0; n < tmp.length; n++)
					{
						String[] tmp1 = tmp[n].split("\\,");
						m_pFeaturesTips[Pub.parseInt(tmp1[0])] = tmp1[1].equals("1");
					}	
				}
			}
		}
		catch (Exception e) 
		{}
	}


	/**
	 * Checks the code held in the static FormBase.m_StockCode.
	 */
	public boolean ExistLocalSelfStock() {
		return ExistLocalSelfStock(FormBase.m_StockCode);
	}

	public boolean ExistLocalSelfStock(String StockCode) {
		boolean bExist = false;

		// Both sides are compared after trimming. A blank code or an empty list gives false.
		if (Pub.IsStringEmpty(StockCode.trim())
				|| Pub.IsVectorEmpty(m_vUserStock))
			return bExist;

		for (int i = 0; i < m_vUserStock.size(); i++) {
			String stockcode = m_vUserStock.elementAt(i).toString();
			if (StockCode.trim().equals(stockcode.trim())) {
				bExist = true;
				break;
			}
		}
		return bExist;
	}

	/**
	 * Seeds the user list only when file 25 and its CUserStock fallback gave nothing, using the
	 * '|'-separated defaultselfstock setting; empty pieces are skipped.
	 */
	public void InitLocalSelfStock() {
		ReadUserStock();
		if (!Pub.IsVectorEmpty(m_vUserStock))
			return;

		m_vUserStock = new Vector<String>();
		String defaultstring = "";
		defaultstring = getMapValue().get("defaultselfstock", 0);
		if (Pub.IsStringEmpty(defaultstring))
			return;

		String[] defaultvalue = Pub.split(defaultstring, "|");
		for (int i = 0; i < defaultvalue.length; i++) {
			String value = defaultvalue[i];
			if (Pub.IsStringEmpty(value))
				continue;
			
			// For QuanShangID 1600, a repeated code is moved to the end rather than added twice:
			// "a|b|a" gives [b, a], while other IDs keep [a, b, a].
			if(cfg.QuanShangID == 1600){
				m_vUserStock.remove(value);
			}
			
			m_vUserStock.add(value);
		}
	}

	public void EditLocalSelfStock(boolean bExist, String code) {
		EditLocalSelfStock(bExist, code, m_pActivity);
	}

	/**
	 * Removes code if it is present and, when bExist is false, appends it again. So false adds the
	 * code or moves it to the end, and true deletes it; [a, b] with a and false becomes [b, a].
	 * The result is written straight to file 25.
	 */
	public void EditLocalSelfStock(boolean bExist, String code, Activity activity) {
		
		for (int i = 0; i < m_vUserStock.size(); i++) {
			String stockcode = m_vUserStock.elementAt(i).toString();
			
			if (code.equals(stockcode)) {
				m_vUserStock.removeElement(code);
				break;
			}
		}
		
		if(!bExist)
			m_vUserStock.addElement(code);
		GetIns().WriteUserStock();
	}


	public Toast m_pToast = null;

	/**
	 * Shows a short custom toast; it also runs for an empty string when m_bCanShowToast is set.
	 * The single Toast object is reused, so each call swaps its view for a new one.
	 */
	public void showToast(String Str) {
		if(!Pub.IsStringEmpty(Str) || m_bCanShowToast){
			String osVersion = Build.VERSION.SDK;
			String version = Build.VERSION.RELEASE;
			LinearLayout m_Layout = new LinearLayout(m_pActivity);
			m_Layout.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			m_Layout.setGravity(Gravity.CENTER);
	
			TextView m_TextView = new TextView(m_pActivity);
			m_TextView.setTextSize(m_nMainFont);
			m_TextView.setText(Str);
	
			m_TextView.setTextColor(0xfff0f0f0);
			Typeface typeface = Typeface.create(Typeface.DEFAULT,
					Typeface.BOLD);
			m_TextView.setTypeface(typeface);
	
			m_TextView.setGravity(Gravity.CENTER);
			m_TextView
					.setBackgroundResource(Pub.getDrawabelID(m_pActivity, "tzt_textviewcyclebg"));
	
			m_TextView.setPadding(5, 5, 5, 5);
			m_Layout.addView(m_TextView);
			if (m_pToast == null) {
				m_pToast = new Toast(m_pActivity);
			}
	
			m_pToast.setView(m_Layout);
			m_pToast.setDuration(Toast.LENGTH_SHORT);
	
			m_pToast.show();
		}
	}

	/**
	 * Replaces m_pStockData with a blank object only when the code changes, so fields of the
	 * previous stock never mix with the new one.
	 */
	public void checkStock(String stockcode) {
		if (!m_pStockData.getStock_Code().equals(stockcode)) {
			m_pStockData = new StockData();
			m_pStockData.setStock_Code(stockcode);
		}
	}

	/**
	 * Merges a reply table into m_pStockCodeList. Row 0 of StockCodelist is a header and is
	 * skipped. Each code comes from the last column, the name from column 0 and the market from
	 * pMarket[i-1], defaulting to "0". Unless bClear is set, existing rows are kept first and
	 * codes already among them are skipped.
	 */
	public void setStockList(String[][] StockCodelist, String[] pMarket,
			boolean bUserStock, boolean bAddStocklist, boolean bClear) {
		if (StockCodelist == null)
			return;

		String[][] pStockCode = null;
		int nIndex = 0;

		int nLength = 0;
		if (m_pStockCodeList != null)
			nLength = bClear ? 0 : m_pStockCodeList.length;// 如果是bClear，就直接从0开始

		// Sized for the kept rows plus every data row. Skipped rows leave an empty code, and the
		// compaction below drops them.
		pStockCode = new String[StockCodelist.length - 1 + nLength][4];
		try{
			if (m_pStockCodeList != null && !bClear) {
	
				for (int i = 0; i < m_pStockCodeList.length; i++) {
					pStockCode[i][0] = m_pStockCodeList[i][0];
					pStockCode[i][1] = m_pStockCodeList[i][1];
					pStockCode[i][2] = m_pStockCodeList[i][2];
					pStockCode[i][3] = m_pStockCodeList[i][3];
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}

	

		for (int i = 1; i < StockCodelist.length; i++) {
			int Index = i - 1 + nLength;
			try {
				String tmpCode = StockCodelist[i][StockCodelist[0].length - 1].trim();

				// A row with a blank code is skipped and leaves a null slot for the compaction.
				if (Pub.IsStringEmpty(tmpCode))
					continue;
				// 判断是否已经存在的代码，如果是就不用加了
				boolean bequals = false;
				// This dedup loop checks only the kept rows of m_pStockCodeList, so nothing is
				// compared when that list is null or cleared.
				for (int k = 0; k < nLength; k++) {
					if (tmpCode.equals(m_pStockCodeList[k][0])) {
						bequals = true;
						break;
					}
				}

				// continue leaves the whole loop iteration, so a duplicate's name and market are
				// not written either.
				if (bequals)
					continue;

				pStockCode[Index][0] = tmpCode;
			} catch (Exception e) {
				e.printStackTrace();
			}

			// 去掉股票名称中.及其前面的内容
			int nPos = StockCodelist[i][0].indexOf(".");
			// Cuts everything up to and including the first '.' from the name, so "AB.XYZ" becomes
			// "XYZ", except for QuanShangID 1600. This also rewrites the caller's array.
			if (nPos >= 0 && cfg.QuanShangID != 1600) {

				StockCodelist[i][0] = StockCodelist[i][0].substring(nPos + 1,
						StockCodelist[i][0].length());
			}
			pStockCode[Index][1] = StockCodelist[i][0];

			String stocktype = "0";
			try {
				stocktype = pMarket[i - 1];
			} catch (Exception e) {
			}
			pStockCode[Index][2] = stocktype;
			pStockCode[Index][3] = bUserStock ? "1" : "0";
		}

		// Compaction example: with 2 kept rows and 3 new rows, one of them a duplicate, pStockCode
		// has 5 slots and the result has 4 rows in the original order.
		int dwCount = 0;
		for (int i = 0; i < pStockCode.length; i++) {
			if (Pub.IsStringEmpty(pStockCode[i][0]))
				continue;
			dwCount += 1;
		}

		m_pStockCodeList = new String[dwCount][4];
		nIndex = 0;
		for (int i = 0; i < pStockCode.length; i++) {
			if (Pub.IsStringEmpty(pStockCode[i][0]))
				continue;
			m_pStockCodeList[nIndex++] = pStockCode[i];
		}
	}

	/**
	 * Replaces m_pStockCodeList outright with three-column rows (code, name, market) and no
	 * deduplication; the header row 0 is skipped in the same way.
	 */
	public void setStockList(String[][] StockCodelist, String[] pMarket) {
		
		if (StockCodelist == null)
			return;

		String[][] pStockCode = null;

		pStockCode = new String[StockCodelist.length - 1][3];

		for (int i = 1; i < StockCodelist.length; i++) {
			pStockCode[i - 1][0] = StockCodelist[i][StockCodelist[0].length - 1]
					.trim();

			// 去掉股票名称中.及其前面的内容
			int nPos = StockCodelist[i][0].indexOf(".");
			if (nPos >= 0 && cfg.QuanShangID != 1600)
				StockCodelist[i][0] = StockCodelist[i][0].substring(nPos + 1,
						StockCodelist[i][0].length());
			pStockCode[i - 1][1] = StockCodelist[i][0];

			String stocktype = "0";
			try {
				stocktype = pMarket[i - 1];
			} catch (Exception e) {
			}
			pStockCode[i - 1][2] = stocktype;
		}

		m_pStockCodeList = pStockCode;
	}
	
	/**
	 * Falls back step by step: device id, then ANDROID_ID, then the Wi-Fi MAC. The result is never
	 * null, and it is empty when m_pActivity is null.
	 */
	public static String getImei() {
		String imei = null;
		if (m_pActivity != null) {
			TelephonyManager tm = (TelephonyManager) m_pActivity
					.getSystemService("phone");
			imei = tm.getDeviceId();
			if (imei == null) {
				imei = "";
			}
			if (imei.length() <= 0) {
				imei = Settings.Secure.getString(m_pActivity.getContentResolver(),
						Settings.Secure.ANDROID_ID);
			}
			if (imei == null) {
				imei = "";
			}
			if (imei.length() <= 0) {
				imei = getLocalMacAddress(m_pActivity);
			}
		}
		if (imei == null) {
			imei = "";
		}

		return imei;
	}

	public String getNewHqValue() {
		return (m_bShowNewHq) ? "2" : "0";
	}

	/**
	 * Returns "" when the Wi-Fi connection info has no MAC.
	 */
	public static String getLocalMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info0 = wifi.getConnectionInfo();

		return (info0.getMacAddress() == null) ? "" : info0
				.getMacAddress();
	}

	/**
	 * Stores the density and canvas size; it must run before Dip2Pix and the size getters return
	 * useful numbers. With m_bUIInterface both bar heights become 0; otherwise the cfg dp heights
	 * are converted, so 40 dp at 240 dpi gives 60 px.
	 */
	public void GetDisplayParam(Activity mainactivity, CRect rect) {
		WindowManager windowManager = mainactivity.getWindowManager();
		windowManager.getDefaultDisplay();

		DisplayMetrics dm = mainactivity.getApplicationContext()
				.getResources().getDisplayMetrics();
		m_nDensityDpi = dm.densityDpi;
		m_nDensity = dm.density;
		TztLog.e("densityDpi", "densityDpi = " + m_nDensityDpi);
		TztLog.e("densityDpi", "density = " + m_nDensity);
		m_nHeightPixels = dm.heightPixels;

		m_nCanvasHeight = rect.Height();
		m_nCanvasWidth = rect.Width();

		if (m_bUIInterface) {
			m_nToolHeight = 0;
			m_nTitleHeight = 0;
		} else {
			m_nTitleHeight = cfg.m_nTitleHeight;
			m_nToolHeight = cfg.m_nToolHeight;
			m_nTitleHeight = Dip2Pix(m_nTitleHeight);
			m_nToolHeight = Dip2Pix(m_nToolHeight);
		}
	}

	public int getMainFont() {
		return Dip2Pix(m_nMainFont);
	}

	public int getHqFont() {
		return Dip2Pix(m_nHqFont);
	}

	public int getLineHeight() {
		return Dip2Pix(m_nLineHeight);
	}

	/**
	 * Integer dp-to-pixel conversion with 160 dpi as the base: 337 dp at 320 dpi is 674 px.
	 * Division truncates, so 3 dp at 240 dpi gives 4, and every input gives 0 before
	 * GetDisplayParam has set the dpi.
	 */
	public int Dip2Pix(int n) {
		return (m_nDensityDpi * n) / 160;
	}

	/**
	 * These static getters go through GetIns, so they create the instance if it does not exist
	 * yet.
	 */
	public static int getTitleHeight() {
		return GetIns().m_nTitleHeight;
	}

	public static int getToolHeight() {
		return GetIns().m_nToolHeight;
	}

	public int getTopStatusHeight() {
		return GetIns().m_nTopStatusHeight;
	}

	public int getBottomStatusHeight() {
		return GetIns().m_nBottomStatusHeight;
	}

	public static int GetCanvasWidth() {
		return GetIns().m_nCanvasWidth;
	}

	public static int GetCanvasHeight() {
		return GetIns().m_nCanvasHeight;
	}

	/**
	 * Loads the recent list and reads three display switches from the settings map; each switch is
	 * on only when its value is exactly "1".
	 */
	public void init() {
		ReadRecentStock();
		m_bIndexType = cfg.pPageAttrSet.getRootShowType();

		m_iDongTai = Pub.parseInt(getMapValue()
				.get("showDongTai", "0", 0));

		m_bShowNewHq = getMapValue()
				.get("shownewhq", "0", 8).equals("1") ? true
				: false;

		m_bAutoRefreshAddress = getMapValue()
				.get("autorefreshaddress", "1", 0).equals("1") ? true
				: false; // 是否自动刷新地址

	}

	/**
	 * Opens strUrl in an external viewer and ignores failures. When bfinish is set, it saves state
	 * and exits through DoExit whether or not the viewer started.
	 */
	public void startWeb(Activity activity, String strUrl, boolean bfinish,
			ViewGroupBase pViewGroup) {
		try{
			Uri uri = Uri.parse(strUrl);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			activity.startActivity(it); // 启动浏览器
		}catch(Exception e){
			
		}
		if (bfinish) {
			DoExit(pViewGroup);
		}
	}

	/**
	 * For the listed page types it clears the info paging state: page number -1, no id list and an
	 * empty title. Other types leave that state unchanged.
	 */
	public void InitInfo(int nAction) {
		switch (nAction) {
		case 1012:
		case 1013:
		case 1021:
		case 1150:
		case 1154:
		case 1155:
		case 1214:
		case 1215:
		case 1216:
		case 1217:
		case 1218:
		case 1511:
		case 1528:
		case 1529:
		case 1530:
		case 1537:
		case 1542:
		case 1550:
		case 1551:
		case 1552:
		case 1553:
		case 1944:
		case 1975:
		case 1976:
		case 1977:
		case 1978:
			m_nInfoPageNo = -1;
			m_arrInfoId = null;
			m_sInfoTitle = "";
			break;
		default:
			break;
		}
	}

	/**
	 * Finds name where it is not preceded by ';' and returns the text between the first '=' after
	 * it and the next CRLF. Tracing "mobilecode=1\r\ncheckkey=abc" for checkkey: the match follows
	 * '\n', the content becomes "=abc", a CRLF is appended, and "abc" is returned.
	 */
	public static String GetCodeValueByName(String content, String name) {
		if (content == null || content.equals(""))
			return "";
		int pos_name, pos_end;
		// 长度约束
		while (content.length() >= name.length()) {
			// name在content中的开始位置
			pos_name = content.indexOf(name);
			// 如果name的开始位置小于零,说明未找到name
			if (pos_name < 0)
				break;
			// 如果name的开始位置大于零
			if (pos_name > 0) {
				// 如果name前面有;号,说明不是name
				if (content.substring(pos_name - 1, pos_name).equals(";")) {
					// An occurrence right after ';' is cut off, and the search resumes in the
					// remaining text.
					content = content.substring(pos_name + name.length(),
							content.length());
					continue;// 跳出本次循环,进入下个循环
				} else
					pos_name += name.length();// 如果name前面没有;号,跳过name的长度
			}/*
			 * 取出name后的所有字符
			 */else
				pos_name += name.length();
			content = content.substring(pos_name, content.length());
			pos_name = content.indexOf("=") + 1;

			// A CRLF is appended when the text does not end in a line break, so the last key still
			// has a terminator. If the text ends in '\r', only '\n' is added.
			if (!content.endsWith("\n")) {
				if (!content.endsWith("\r")) {
					content += "\r\n";
				} else {
					content += "\n";
				}
			}
			pos_end = content.indexOf("\r\n");
			if (pos_end < 0)
				return "";
			content = content.substring(pos_name, pos_end);
			return content;
		}
		return "";
	}

	/**
	 * Callers get the default whenever GetValueByName reports "-1", which also happens when the
	 * stored value is exactly -1.
	 */
	public int GetIntValueByName(String hsString, String sName, int value) {
		String rtn = GetValueByName(hsString, sName, true);
		if (!rtn.equals("-1")) {
			return Pub.parseInt(rtn);
		}
		return value;
	}

	public String GetStringValueByName(String hsString, String sName,
			String strDef) {
		String rtn = GetValueByName(hsString, sName, true);
		if (!rtn.equals("-1")) {
			return rtn;
		}
		return strDef;

	}

	/**
	 * Any value ending in '1' counts as true, so "1" and "11" give true and "0" gives false.
	 */
	public boolean GetBooleanValueByName(String hsString, String sName, boolean value) {
		String rtn = GetValueByName(hsString, sName, true);
		if (!rtn.equals("-1")) {
			return rtn.endsWith("1");
		}
		return value;
	}

	/**
	 * Looks for a line that starts with sName followed by '='. The search runs on a lowercased
	 * copy, and the rest of that line is returned from the original text, or "-1" if nothing
	 * matches. sName itself is not lowercased, so it only matches when given in lower case. For
	 * "a=1\r\nb=2" and "b", the hit at index 5 follows a CRLF and has '=' next, so "2" is
	 * returned.
	 */
	public static String GetValueByName(String hsString, String sName,
			boolean nouse) {
		String rtn = "-1";
		if (hsString != null) {
			String orgHsString = hsString;

			hsString = hsString.toLowerCase();
			int nCountStart = 0;
			hsString.indexOf(sName, nCountStart);
			while (sName.length() + nCountStart < hsString.length()) {
				int nPos = hsString.indexOf(sName, nCountStart);
				if (nPos < 0)
					break;
				// 下次从本次找到的位置之后继续查找
				nCountStart = sName.length() + nPos;
				// A match in the middle of a line, such as "xb=" when looking for "b", is
				// rejected, and the search moves past it.
				if ((nPos == 0 || ((nPos >= 2) && hsString.substring(nPos - 2,
						nPos).equals("\r\n")))
						&& hsString.substring(sName.length() + nPos,
								sName.length() + nPos + 1).equals("=")) {
					if (nPos >= 0) {
						// The value runs to the next CRLF or to the end of the text.
						int nEnd = hsString.indexOf("\r\n", nPos);
						if (nEnd < 0)
							nEnd = hsString.length();

						if (nEnd > 0) {
							try{
								rtn = orgHsString.substring(sName.length() + nPos
										+ 1, nEnd);
							}catch (Exception e) {
								
							}
						}
					}
					break;
				}
			}
		}

		return rtn;
	}

	/**
	 * A simpler lookup: case-sensitive, and it takes the first "name=" anywhere in the text, so
	 * "xname=1\r\nname=2" returns "1". The value runs to the next CRLF or to the end.
	 */
	public String GetStringByName(String hs, String name) {

		String str = "";
		int pos = hs.indexOf(name + "=");
		if (pos < 0)
			return str;
		int end = hs.indexOf("\r\n", pos);
		if (end >= 0) {
			str = hs.substring(pos + 1 + name.length(), end);
		} else {
			str = hs.substring(pos + 1 + name.length());
		}
		return str;
	}

	public int GetIntValue(String str, int nMoren) {
		int rtn = nMoren;
		try {
			rtn = Pub.parseInt(str);
		} catch (Exception e) {
		}
		return rtn;
	}

	/**
	 * Does nothing in UI-interface mode. Phones pass all three texts to the title bar found
	 * through the view or its group; pads set only the middle text, and only on a PadViewGroup.
	 */
	public void setTitle(View m_pView, String sTitleMid, String sTitleLeft,
			String sTitleRight, CanvasInterface canvas) {

		if (m_bUIInterface)// UI系统不用显示标题栏
			return;
		
		if (cfg.IsPhone) {
			
			LayoutBase fb = null;
			if (m_pView instanceof MyScrollView) {
				ViewGroupBase v = ((MyScrollView) m_pView).m_pViewGroup;
				fb = (LayoutBase)v.m_vTitleBar;
			} else if (m_pView instanceof ViewGroupBase) {
				ViewGroupBase v = (ViewGroupBase) m_pView;
				fb = (LayoutBase)v.m_vTitleBar;
			} else {
				// Any other phone view is cast to LayoutBase and treated as the title bar itself.
				fb = (LayoutBase)m_pView;
			}

			if (fb != null) {
				fb.setTitle(sTitleLeft, sTitleMid, sTitleRight);
			}
		} else {
			PadViewGroup pvg = null;
			if (m_pView instanceof MyScrollView) {
				pvg = (PadViewGroup)((MyScrollView) m_pView).m_pViewGroup;
			} else if (m_pView instanceof PadViewGroup) {
				pvg = (PadViewGroup)m_pView;
			}
			if (pvg != null) {
				pvg.setTitle(sTitleMid);
			}
		}
	}

	/**
	 * Phones refuse to set the title on view-flow pages except 1599, and a background request
	 * never sets it.
	 */
	public boolean IsCanSetTitle(int nPageType, Req req) {
		if (cfg.IsPhone //手机版
				&& ActionWithViewFlow(nPageType) && nPageType != 1599) {
			return false;
		}

		if (req != null && req.IsBg)
			return false;

		return true;
	}
	
	/**
	 * Routes a page change. Phones skip reopening page 1000 when the tagged view already shows it,
	 * then either open the page or, when a login is needed, remember the page and log in. Pads add
	 * trade and margin trade login popups and handle composite page types above 10000.
	 */
	public void ChangeInfoPage(CanvasInterface c, View m_pView,
			Dd pageData,
			CRect m_pBodyRect, int nToPageType, String infostring,
			boolean bSavePage, boolean bViewFlow) {
		ViewGroupBase v = getViewGroup(m_pView);
	
		if(cfg.IsPhone){
			if (v != null) {
				
				if(nToPageType == 1000){
					View tv = v.getViewByTag(nToPageType);
					int nCurrPageType = 0;
					if(tv instanceof GridLayout){
						GridLayout gl = (GridLayout) tv;
						nCurrPageType = gl.d.m_nPageType;
					}else if(tv instanceof TztGridListLayout){
						TztGridListLayout gl = (TztGridListLayout) tv;
						nCurrPageType = gl.d.m_nPageType;
					}
					if(nCurrPageType == nToPageType)
						return;
				}
				
				// 未验证且需要登录的功能先登录，否则直接切换页面
				if(cfg.QuanShangID != 2700 && !isPWChecked && !getActionWithoutLogin(nToPageType)){
					SetGotoFunction(nToPageType);
					AutoLogin(c);
				}else{
					v.ChangePage(pageData, m_pView,
							nToPageType, infostring, bSavePage, bViewFlow);
				}
			}
		}else{
			if (v != null) {
				
				// 部分功能不登录也能查看
				if(!getActionWithoutLogin(nToPageType) && !isPWChecked){//登陆页面
					SetGotoFunction(nToPageType);
					AutoLogin(c);
				}else{
					if(getActionWithJYLogin(nToPageType) && !isTradeLogined){//交易页面
						SetGotoFunction(nToPageType);
						toPopupWindow(2050, null, null, v);
					}else if(getActionWithRZRQLogin(nToPageType) && !isTradeRZRQLogined){//融资融券登录
						SetGotoFunction(nToPageType);
						toPopupWindow(4020, null, null, v);
					}else{
						// Composite types carry a trade page in their upper digits: 21030 becomes
						// 2103 for SetTrade, and 40010 becomes 4001 for SetRZRQTrade. Other
						// results are ignored.
						if(nToPageType > 10000){
							int i = nToPageType/10;
							switch (i) {
							case 2103:case 2104:case 2151:case 2152://交易页面
								((PadViewGroup)v).SetTrade(i);
								break;
							case 4001:case 4002://融资融券页面
								((PadViewGroup)v).SetRZRQTrade(i);
								break;
							default:
								break;
							}
						}else {
							View tv = v.getViewByTag(nToPageType);
							if(tv instanceof MyScrollView){
								tv = ((MyScrollView)tv).m_pView;
							}
							// When the target has no view, a page type 2116 falls back to the 2100
							// view, and a page type 2001 switches the pad to its ranking view
							// instead.
							if(tv == null){
								if(pageData.m_nPageType == 2116){
									tv = v.getViewByTag(2100);
									if(tv instanceof MyScrollView){
										tv = ((MyScrollView)tv).m_pView;
									}
								}else if(pageData.m_nPageType == 2001){				
									((PadViewGroup)v).SetHQToPaiMing(Pub.m_nStartHomePage, false);
									return;
								}
							}
							if(tv instanceof SendReqInterface){
								((SendReqInterface)tv).createReq(false);
							}
						}
					}
				}
			}
		}
		
	}
	

	/**
	 * Opens page 1154 only when a push title parameter is set.
	 */
	public void showPushMessage(CanvasInterface c) {
		String dialogtitle = Pub.GetParam("PARAM_PUSH_TITLE", false);
		if(!Pub.IsStringEmpty(dialogtitle)){
			c.ChangePage(1154, true);
		}
	}
	
	/**
	 * A MyScrollView is unwrapped to its group. Any other view is cast, so it must be a
	 * ViewGroupBase; null passes through as null.
	 */
	public ViewGroupBase getViewGroup(View m_pView) {
		ViewGroupBase v = null;
		if (m_pView instanceof MyScrollView) {
			v = ((MyScrollView) m_pView).m_pViewGroup;
		} else {
			v = (ViewGroupBase) m_pView;
		}
		return v;
	}

	/**
	 * Pad only. When the page needs a login and padIsPwd is false, it closes any popup and starts
	 * AutoLogin unless IsBg is set; it reports true in both cases.
	 */
	public boolean CheckLoginPopupWindow(int nPageType, boolean IsBg, ViewGroupBase m_pView) {
		boolean isExistPopuWindow = false;
		if ((!cfg.IsPhone && !getActionWithoutLogin(nPageType))// 去掉免登陆的功能
				&& !padIsPwd()) {
			if(!IsBg){

				if (m_pPopupWindow != null)
					ClosePopupWindow();
				AutoLogin(( PadTitleBar ) m_pView.m_vTitleBar);
				
			}
			
			isExistPopuWindow = true;
		}
		return isExistPopuWindow;
	}

	public static Intent m_msgIntent = null;
	/**
	 * Shows page nPageType in the shared popup. A showing 1961 popup blocks every other type. The
	 * old popup is closed first, so unknown types return with nothing shown. The popup's content,
	 * size and anchor depend on the page type.
	 */
	public synchronized void toPopupWindow(final int nPageType,View defActionView,CRect defRect,final ViewGroupBase m_pView) {
		if (nPageType <= 0 || (m_nPopupWindowPageType == 1961 && nPageType != 1961 && m_pPopupWindow != null && m_pPopupWindow != null && m_pPopupWindow.isShowing()))
			return;
		View v = null;
		ClosePopupWindow();

		// Default size: the width is two fifths of the canvas, capped at 337 dp, and the height is
		// 497 dp, capped at the canvas height. A 1280 px canvas at 160 dpi gives min(512, 337) =
		// 337 px wide.
		int width = (Rc.GetIns().m_nCanvasWidth * 2 / 5) < Dip2Pix(337) ? (Rc.GetIns().m_nCanvasWidth * 2 / 5) : Dip2Pix(337);
		int height = Math.min(Dip2Pix(497), m_nCanvasHeight);
		
		switch (nPageType) {
		case 1152:
		case 1153:
		case 1513:
			v = m_pView.manager.createPage(m_pActivity, m_pView, nPageType, new CRect(0, 0, width, height), false,true);
			((LayoutBase)v).createReq(false);
			break;
		case 1512:
			// Type 1512 takes its size from its background drawable instead.
			width = m_pActivity.getResources().getDrawable(Pub.getDrawabelID(m_pActivity, "tzt_padquerysearchbg")).getIntrinsicWidth();
			height = m_pActivity.getResources().getDrawable(Pub.getDrawabelID(m_pActivity, "tzt_padquerysearchbg")).getIntrinsicHeight();
			v = getViewFormXML("tzt_padquerykeyboard");
			break;
		case 1514:
			setMobilePwdChgRecord("5、toPopupWindow()");
			int mPageType=0;
			// The more-menu needs the caller's page type, read from the LayoutBase or FormBase
			// passed as defActionView (0 for anything else), and it uses the full canvas width.
			if (defActionView instanceof LayoutBase) {
				LayoutBase layout=(LayoutBase)defActionView;
				mPageType=layout.d.m_nPageType;
			}else if(defActionView instanceof FormBase) {
				FormBase form=(FormBase)defActionView;
				mPageType=form.d.m_nPageType;
			}
			v = new TztPopWndMoreMenu(m_pActivity, m_pView,mPageType);
			width =Rc.GetIns().m_nCanvasWidth;
			setMobilePwdChgRecord("5、toPopupWindow()width="+width+";height="+height);
			break;
		case 1518:
			v = new SetLocalUserStock(m_pActivity, m_pView, nPageType, new CRect(0, 0, width, height));
			((LayoutBase)v).createReq(false);
			break;
		case 1538:
		case 1539:
			// Types 1538 and 1539 take their size from defRect, so callers must pass one.
			v = new DetailsLauout(m_pActivity, m_pView, nPageType, new CRect(0, 0, defRect.Width(), defRect.Height()));
			((DetailsLauout)v).setDefActionView(defActionView);
			((LayoutBase)v).createReq(false);
			break;

		case 1610:
		case 1961:
		case 1962:
		case 1963:
		case 1964:
		case 2149:
		case 2150:
		case 2517:
		case 2527:
		case 2604:

			v =m_pView.manager.createPage(m_pActivity, m_pView, nPageType, new CRect(0, 0, width, height), false,true);
			((LayoutBase)v).createReq(false);
			break;
		case 1626:
			v = new TztServerUpdate(m_pActivity, m_pView, nPageType, new CRect(0, 0, width, height));
			((LayoutBase)v).createReq(false);
			break;
		case 2001:
			// cfg may supply its own login page, and HQLoginLayout is used when it returns null.
			// Only QuanShangID 2600 requests data at once, and only when a mobile code is known.
			v = cfg.createPage(m_pActivity, m_pView, nPageType, new CRect(0, 0, width, height), false,false);
			if (v == null) {
				v = new HQLoginLayout(m_pActivity, m_pView, nPageType, new CRect(0, 0, width, height));
			}
			if (!Pub.IsStringEmpty(Rc.MOBILECODE)) {
				if (cfg.QuanShangID == 2600)
					((LayoutBase)v).createReq(false);
			}
			break;

		case 2050:
		case 4020:
			v = cfg.createPage(m_pActivity, m_pView, nPageType, new CRect(0, 0, width, height), false,false);
			if (v == null) {
				v = new JYLoginLayout(m_pActivity, m_pView, nPageType, new CRect(0, 0, width, height));
			}
			((LayoutBase)v).createReq(false);
			break;
		case 2051:
			v = new AddJYAcount(m_pActivity, m_pView, nPageType, new CRect(0, 0, width, height));
			((LayoutBase)v).createReq(false);
			break;
		case 2116:
		v = new SearchDate( m_pActivity, m_pView, nPageType, new CRect(0, 0, width, height));
		((LayoutBase)v).createReq(false);
		break;
		case 4058:
			v = new TradeRZRQJYLogin(m_pActivity, m_pView, nPageType, new CRect(0, 0, width, height));
			((LayoutBase)v).createReq(false);
			break;
		default:
			return;
		}

		if (v != null) {
			// Type 1512 is anchored to the right edge below the title bar when defRect is empty;
			// otherwise it drops down from the view at defRect's right edge.
			if (nPageType == 1512) {
				m_pPopupWindow = new PopupWindow(v , width, height, true);
				new Keyboard(v, m_pActivity, m_pView.m_vTitleBar);
				m_pPopupWindow.setBackgroundDrawable(m_pActivity.getResources().getDrawable(Pub.getDrawabelID(m_pActivity, "tzt_padquerysearchbg")));
				
				if (CRect.IsRectEmpty(defRect))
					m_pPopupWindow.showAtLocation(v, 0, (GetCanvasWidth() - width) , m_nTitleHeight+getTopStatusHeight());
				else
					m_pPopupWindow.showAsDropDown(v, defRect.right-width, defRect.Height()+getTopStatusHeight());
			} else if (nPageType == 1514) {
				setMobilePwdChgRecord("6、toPopupWindow()getPopMenu()="+((TztPopWndMoreMenu)v).getPopMenu());
				// An empty menu means there is nothing to show, so the method returns before
				// recording the page type.
				if (Pub.IsStringEmpty(((TztPopWndMoreMenu)v).getPopMenu()))
					return;
				setMobilePwdChgRecord("7、toPopupWindow() new");
				m_pPopupWindow = new PopupWindow(v,width,LayoutParams.WRAP_CONTENT, true);

				setMobilePwdChgRecord("8、toPopupWindow() start");
				m_pPopupWindow.setBackgroundDrawable(new BitmapDrawable());
				// The menu sits above the tool bar unless the calling page's data flags that it
				// has none; in that case it sits flush with the bottom.
				int y=getToolHeight();
				if (defActionView !=null) {
					Dd d=null;
					if (defActionView instanceof LayoutBase) {
						LayoutBase layout=(LayoutBase)defActionView;
						d=layout.d;
					}else if(defActionView instanceof FormBase) {
						FormBase form=(FormBase)defActionView;
						d=form.d;
					}
					if (d !=null && d.m_bHaveNotToolBar)
						y=0;
				}
				m_pPopupWindow.showAtLocation(v, Gravity.BOTTOM , 0, y);
				((TztPopWndMoreMenu)v).SetPopWnd(m_pPopupWindow);
				setMobilePwdChgRecord("9、toPopupWindow() OK");
			} else if (nPageType == 1513 || nPageType == 1153 || nPageType == 1152
					|| nPageType == 1518 || nPageType == 1961)  {
				m_pPopupWindow = new PopupWindow(v, width, height, true);
				m_pPopupWindow.setBackgroundDrawable(m_pActivity.getResources().getDrawable(Pub.getDrawabelID(m_pActivity, "tzt_popupwindowbg")));
				m_pPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
			} else if(nPageType == 1538 || nPageType == 1539 || nPageType == 1610)    {
				m_pPopupWindow = new PopupWindow(v, defRect.Width(), defRect.Height(), true);
				m_pPopupWindow.setBackgroundDrawable(m_pActivity.getResources().getDrawable(Pub.getDrawabelID(m_pActivity, "tzt_techmenubg")));
				m_pPopupWindow.showAtLocation(v, Gravity.LEFT | Gravity.TOP, defRect.left, defRect.top);
			} else if (nPageType == 2149 || nPageType == 2150 || nPageType == 1962)    {
				m_pPopupWindow = new PopupWindow(v, width, height, true);
				m_pPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
			} else {
				ScrollView m_ScrollView = new ScrollView(m_pActivity);
				m_ScrollView.setLayoutParams(new LinearLayout.LayoutParams(width, height));
				m_ScrollView.addView(v);
				m_pPopupWindow = new PopupWindow(m_ScrollView, width, height, true);
				m_pPopupWindow.setBackgroundDrawable(m_pActivity.getResources().getDrawable(Pub.getDrawabelID(m_pActivity, "tzt_popupwindowbg")));
				m_pPopupWindow.showAtLocation(m_ScrollView, Gravity.CENTER, 0, 0);
			}

			// Recorded after showing, so the 1961 guards here and in ClosePopupWindow see the page
			// now on screen.
			m_nPopupWindowPageType = nPageType;
			if (null != m_pPopupWindow)
				m_pPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {			
					@Override
					public void onDismiss() {		
						// On dismiss, type 1512 stops the title bar's edit timer, and type 1518
						// tells the pad group that user stock editing has ended.
						if (nPageType == 1512) {
							((PadTitleBar)m_pView.m_vTitleBar).CancelEditTimer();
						} else if (nPageType == 1518)  {
							((PadViewGroup)m_pView).setCloseEditUserStock();
						}
						if (null != m_pPopupWindow && m_pPopupWindow.isOutsideTouchable())
							m_pPopupWindow.dismiss();
					}
				});
		}
	}

	public static void InitGotoFunction() {
		m_sGotoFunction = -10000;
	}
	
	/**
	 * Any value above the -10000 sentinel counts as pending.
	 */
	public static boolean CheckGotoFunction() {
		return m_sGotoFunction > -10000;
	}
	
	public static void SetGotoFunction(int fun) {
		m_sGotoFunction = fun;
	}
	
	/**
	 * Returns the pending page and clears it, or defFunction when none is pending, so a second
	 * call returns the default.
	 */
	public static int GetGotoFunction(int defFunction) {
		int nAction;
		if (CheckGotoFunction()) {
			nAction = m_sGotoFunction;
			InitGotoFunction();
		} else {
			nAction = defFunction;
		}
		return nAction;
	}
	
	/**
	 * Peeks without clearing, and returns 0 when nothing is pending.
	 */
	public static int GetGotoFunction() {
		int nAction = 0;
		if (CheckGotoFunction()) {
			nAction = m_sGotoFunction;
		}
		return nAction;
	}
	
	/**
	 * Builds the shared logo, title bar and tool bar images in Pub. On phones the bars get the
	 * longer canvas side as their width; on pads they get fixed widths. The four icons are all
	 * given 20 dp converted by Dip2Pix.
	 */
	protected  void initSysImage() {
		int nTitleWidth = Math.max(GetCanvasWidth(), GetCanvasHeight());
		
		if (cfg.IsPhone) {
			Pub.Ico = new Image(m_pActivity, Pub.getDrawabelID(m_pActivity, "tzt_logo"), 0, getTitleHeight());
			Pub.TitleBgImg = new Image(m_pActivity, Pub.getDrawabelID(m_pActivity, "tzt_titlebarbg"), nTitleWidth, getTitleHeight());	
			Pub.ToolBgImg = new Image(m_pActivity, Pub.getDrawabelID(m_pActivity, "tzt_toolbarbg"), nTitleWidth, getToolHeight());
		} else {
			Pub.Ico = new Image(m_pActivity, Pub.getDrawabelID(m_pActivity, "tzt_logo"));
			Pub.TitleBgImg = new Image(m_pActivity, Pub.getDrawabelID(m_pActivity, "tzt_titlebarbg"), 2, getTitleHeight());	
			Pub.ToolBgImg = new Image(m_pActivity, Pub.getDrawabelID(m_pActivity, "tzt_toolbarbg"), 100, getToolHeight());	
		}

		Graphics.GetHeight();
		int pos = Dip2Pix(20);
		
		Pub.QuestionMarkImg = new Image(m_pActivity, Pub.getDrawabelID(m_pActivity, "tzt_questionmark"), pos);
		Pub.HLIQLogoutImg = new Image(m_pActivity, Pub.getDrawabelID(m_pActivity, "tzt_hliqlogout"), pos);
		Pub.HLIQLoginImg = new Image(m_pActivity, Pub.getDrawabelID(m_pActivity, "tzt_hliqlogin"), pos);
		Pub.HLIQSysInfoImg = new Image(m_pActivity, Pub.getDrawabelID(m_pActivity, "tzt_hliqsysinfo"), pos);
	}

	/**
	 * Shows the prebuilt tips bitmap full screen, once per type. The flag is cleared and saved
	 * before showing, so the overlay does not come back, and any key or touch dismisses it.
	 * createFeaturesTipsImage must have filled m_bmpFeaturesTipsImage first.
	 */
	public synchronized void toShowFeaturesTips(final int nPageType,int type) {
		if (m_pFeaturesTips[type]) {
			ImageView v = new ImageView(m_pActivity);
			v.setOnKeyListener(new View.OnKeyListener() {
				
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if (m_pPopupWindow != null) {
						m_pPopupWindow.dismiss();
						m_pPopupWindow = null;		
					}
					return false;
				}
			});
			v.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (m_pPopupWindow != null) {
						m_pPopupWindow.dismiss();
						m_pPopupWindow = null;		
					}
					return false;
				}
			});
			m_pFeaturesTips[type] = false;
			saveFeaturesTips();
			v.setImageBitmap(m_bmpFeaturesTipsImage);		
			v.setLayoutParams(new LinearLayout.LayoutParams( m_nCanvasWidth, m_nCanvasHeight));
			v.setAlpha(160);
			m_pPopupWindow = new PopupWindow(v , m_nCanvasWidth, m_nCanvasHeight, true);
			m_pPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
			m_nPopupWindowPageType = nPageType;
		}
		
	}
	
	public View getViewFormXML(int rsid) {
		return m_pActivity.getLayoutInflater().inflate(rsid, null);
	}
	
	public View getViewFormXML(String rsid) {
		return getViewFormXML(Pub.getLayoutID(m_pActivity, rsid));
	}
	
	/**
	 * A showing 1961 popup is left open; the same guard makes toPopupWindow ignore other types
	 * while it is up.
	 */
	public void ClosePopupWindow() {
		if (m_nPopupWindowPageType == 1961 && m_pPopupWindow != null && m_pPopupWindow != null && m_pPopupWindow.isShowing())
			return;
		
		if (m_pPopupWindow != null) {
			try {
				m_pPopupWindow.dismiss();
				m_pPopupWindow = null;
				
				setMobilePwdChgRecord("4、ClosePopupWindow()=true");
			} catch (Exception e) {
				
				TztLog.e("error", "ClosePopupWindow\r\n" + TztLog.getStackTraceString(e));
				
				setMobilePwdChgRecord("4、ClosePopupWindow()=false");
			}
		}
	}
	
	/**
	 * Clears every login flag and credential, sets PARAM_RESET_LOGIN, and force-writes the now
	 * empty credentials to file 18.
	 */
	public void ResetLogin(Context context) {
		
	
		isPWChecked = false;
		isTradeLogined=false;
		isTradeRZRQLogined=false;
		PASSWORD = "";
		MOBILECODE = "";
		CHECKKEY = "";
		Pub.SetParam("PARAM_RESET_LOGIN", "1");
		SaveMobilePass(context, true);
	}
	
	/**
	 * Runs only when both cfg and the user setting allow push. Any running instance is stopped
	 * first; then the service is started with its run flag set and handed the view group.
	 */
	public void startMsgService(ViewGroupBase v) {
		if (cfg.m_bAutoPushMsg) {
			if (GetIns().m_bAutoPushMsg) {
				if (m_msgIntent != null || isServiceRunning(m_pActivity, tztMsgService.class.getName())) {
					stopMsgService();
				}
				TztLog.e("tztMsgService", "Rc.startMsgService()");
				tztMsgService.m_bIsRun = true;
			    m_msgIntent = new Intent();
			    m_msgIntent.setClass(m_pActivity, tztMsgService.class);
			    ComponentName n = m_pActivity.startService(m_msgIntent);
			    tztMsgService.setViewGroup(v);
			    TztLog.e("tztMsgService", "Rc.startMsgService().n=" + n);
			}
		}
	}
	
	public void stopMsgService() {
		tztMsgService.m_bIsRun = false;
	    if (m_msgIntent != null) {
	    	m_pActivity.stopService(m_msgIntent);
	    	m_msgIntent = null;
	    }
	}
	
	/**
	 * QuanShangIDs that may log in with a mobile code alone, without a check key or password.
	 */
	public boolean IsLoginWithoutPWD() {
		
		switch(cfg.QuanShangID)
		{
			case 1002:
			case 1003:
			case 1500:
			case 2500:
			case 2502:
				return true;
			default:
				return false;
		}
	}
	
	/**
	 * Does nothing once the login is verified, or for QuanShangID 2700. Credentials are loaded
	 * from file 18 when no mobile code is known yet.
	 */
	public void AutoLogin(CanvasInterface c) {
		
		ViewGroupBase m_pView=getViewGroup(c.getM_pView());

		if (!isPWChecked && cfg.QuanShangID != 2700)	
		{		
			if (Pub.IsStringEmpty(MOBILECODE)) {
				GetMobilePass(m_pActivity);					
			}
			if (cfg.IsPhone) {
				// && binds tighter than ||, so the login page opens when the mobile code is empty,
				// or when password-free login is not allowed and both the check key and the
				// password are empty. Otherwise the 2001 page is only built through the manager
				// with an empty rect, and the title is refreshed.
				if ((Pub.IsStringEmpty(MOBILECODE))
						|| (!IsLoginWithoutPWD())
						&& (Pub.IsStringEmpty(CHECKKEY) && Pub.IsStringEmpty(PASSWORD))){					
		        		c.ChangePage(2001,true);
		        } else {		        
		            LayoutBase fb=(LayoutBase)m_pView.manager.createPage(m_pActivity, m_pView, 2001, new CRect(), false,false);
		            c.setTitle();
		        }
			} else {
				if ((Pub.IsStringEmpty(MOBILECODE))
							|| (!IsLoginWithoutPWD())
							&& (Pub.IsStringEmpty(CHECKKEY) && Pub.IsStringEmpty(PASSWORD))){					
						toPopupWindow(2001,null,null,m_pView);
			    } else {
					LayoutBase fb=(LayoutBase)m_pView.manager.createPage(m_pActivity, m_pView, 2001, new CRect(), false,false);
					c.setTitle();
			    }
				
		    	// For QuanShangID 1003 on pads, dismissing the login popup without a verified
		    	// login exits the app; after a successful login the listener removes itself.
		    	if(1003==cfg.QuanShangID && m_pPopupWindow != null && m_pPopupWindow.isShowing() && m_nPopupWindowPageType==2001)
				{
					m_pPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
						
						@Override
						public void onDismiss() {
							if(m_nPopupWindowPageType==2001)
							{
								if(!isPWChecked){
									DoExit(m_pView);
								}else
									m_pPopupWindow.setOnDismissListener(null);
							}
						}
					});
				}
			}	
		}
		
	}
	
	/**
	 * Scans at most 100 running services for an exact class name match; a SecurityException gives
	 * false.
	 */
	public static boolean isServiceRunning(Context mContext,String className) {   
		boolean isRunning = false;   
		try
		{
			ActivityManager activityManager = (ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE);    
		    List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(100);    
		    if (!(serviceList.size()>0)) {
		        return false;
		    }

		    for (int i=0; i<serviceList.size(); i++) {
		        if (serviceList.get(i).service.getClassName().equals(className) == true){
		            isRunning = true;
		            break;
		        }
		    }
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	    return isRunning;    
	}
	
	/**
	 * Starts cls only when it is not already running and returns the intent used, or null when it
	 * was already running.
	 */
	public static Intent startService(Context mContext,Class<?> cls) {
		Intent m_msgIntent;
		
		if (isServiceRunning(mContext, cls.getName())) {
			m_msgIntent = null;
		} else {
		    m_msgIntent = new Intent();
		    m_msgIntent.setClass(mContext, cls);
		    m_msgIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    mContext.startService(m_msgIntent);
		}
		
		return m_msgIntent;
	}


	/**
	 * Writes all settings to file 8 as key=value lines ending in CRLF. The keys must match those
	 * GetConfig reads, including the spelling lingheight. Account names and the password are
	 * written only while their save flags are true.
	 */
	public void SaveConfig() {
		try {
			// The file is first opened with false and then reopened with true; if the second open
			// throws, the first handle is used for the write. The other writers here follow the
			// same pattern.
			CYlsFileBase oFile = new CYlsFileBase(8, false);
			try {
				oFile = new CYlsFileBase(8, true);
			} catch (Exception e) {
			}
			String sSave = "";
			sSave += "runcount=" + m_nRunCount + "\r\n";
			sSave += "autorefreshaddress=" + (m_bAutoRefreshAddress ? 1 : 0) + "\r\n";			
			sSave += "savetradeaccount=" + (m_bSaveTradeAccount ? 1 : 0) + "\r\n";
			if(m_bSaveTradeAccount){
				sSave += "lasttradeaccount=" + m_lastTradeAccount + "\r\n";
			}
			sSave += "savecompw=" + (m_bSaveCompw ? 1 : 0) + "\r\n";
			if(m_bSaveCompw){
				sSave += "lasttradeacompw=" + m_lastTradeCompw + "\r\n";
			}
			sSave += "savetraderzrqaccount=" + (m_bSaveTradeRZRQAccount ? 1 : 0) + "\r\n";
			if(m_bSaveTradeRZRQAccount){
				sSave += "lasttraderzrqaccount=" + m_lastTradeRZRQAccount + "\r\n";
			}
			sSave += "autopushmsg=" + (m_bAutoPushMsg?1:0) + "\r\n";
			sSave += "hqrefresh=" + (m_bHQRefresh ? 1 : 0) + "\r\n";
			sSave += "hqrefreshtime=" + m_nHQRefreshTime + "\r\n";
			sSave += "klinefuquan=" + m_nKlineFuquan + "\r\n";
			// Indicator values in a row are joined with ',' and each row ends with '|', so
			// {{a,b},{c,d}} gives "a,b|c,d|". A null table is first filled from the
			// techsetindicate default.
			sSave += "techsetindicate=";
			if(m_nKIndicate == null){
				m_nKIndicate = Pub.SplitStr2Array(getMapValue().get("techsetindicate", 8));
			}
			for (int i = 0; i < m_nKIndicate.length; i++) {
				for (int j = 0; j < m_nKIndicate[i].length - 1; j++) {
					sSave += m_nKIndicate[i][j] + ",";
				}
				sSave += m_nKIndicate[i][m_nKIndicate[i].length - 1] + "|";
			}
			sSave += "\r\n";
			sSave += "mainfont=" + m_nMainFont + "\r\n";
			sSave += "hqfont=" + m_nHqFont + "\r\n";
			sSave += "lingheight=" + m_nLineHeight + "\r\n";
			sSave += "zxid=" + m_sZXID + "\r\n";
			sSave += "hqmenuversion=" + this.m_sHqMenuVersion + "\r\n";
			sSave += "hqmenucrc=" + this.m_sHqMenuCRC + "\r\n";
			sSave += "hqmenucount=" + this.m_sHqMenuAnsCount + "\r\n";
			sSave += "activesmsinfo=" + this.m_sActiveSMSInfo + "\r\n";
			sSave += "xcscindexcrc=" + this.m_sXcscIndexCRC + "\r\n";
			sSave += "xcscindexwidth=" + this.m_sXcscIndexWidth + "\r\n";
			sSave += "xcscindexheight=" + this.m_sXcscIndexHeight + "\r\n";	
			
			sSave += "autostart=" + (this.m_bCSAutoStart ? 1 : 0) + "\r\n";
			sSave += "autoselect=" + (this.m_bCSAutoSelect ? 1 : 0) + "\r\n";
			sSave += "caogenshare=" + (this.m_bCaoGenShare ? 1 : 0) + "\r\n";
			
			oFile.wrireBytes(sSave.getBytes());
			oFile.close();
		} catch (Exception e) {
			TztLog.e("error",TztLog.getStackTraceString(e));
		}
	}
	
	/**
	 * Writes the push settings to file 26 in the key=value form that GetInfoCenterSetting reads.
	 */
	public void SetInfoCenterSetting() {
		try {
			CYlsFileBase oFile = new CYlsFileBase(26, false);
			try {
				oFile = new CYlsFileBase(26, true);
			} catch (Exception e) {
			}
			String sSave = "";
			sSave += "autopushmsg=" + (m_bAutoPushMsg?1:0) + "\r\n";
			sSave += "pushonlywify="+  (m_bPushOnlyWify?1:0) + "\r\n";
			sSave += "noticewithsound="+  (m_bNoticeWithSound?1:0) + "\r\n";
			sSave += "noticewithshake="+  (m_bNoticeWithShake?1:0) + "\r\n";
			sSave += "pushtimespan="+  m_nPushTimeSpan + "\r\n";
			sSave += "pushbegindate="+  m_sPushBeginDate + "\r\n";
			sSave += "pushenddate="+  m_sPushEndDate + "\r\n";
			
			oFile.wrireBytes(sSave.getBytes());
			oFile.close();
		} catch (Exception e) {
			TztLog.e("error",TztLog.getStackTraceString(e));
		}
	}
	
	/**
	 * A missing or empty file 26 keeps the current values. Otherwise missing keys fall back to the
	 * current flags, to 5 for the span and to empty strings for the dates.
	 */
	public void GetInfoCenterSetting() {
		try {
			CYlsFileBase oFile = new CYlsFileBase(26, false);
			byte[] rb = oFile.readBytes();
			oFile.close();
			if (rb == null || rb.length <= 0) {
				return;
			}
			String tRequest = new String(rb);
			if (Pub.IsStringEmpty(tRequest))
				return;
			m_bAutoPushMsg = GetBooleanValueByName(tRequest, "autopushmsg", m_bAutoPushMsg);
			m_bPushOnlyWify = GetBooleanValueByName(tRequest, "pushonlywify", m_bPushOnlyWify);
			m_bNoticeWithSound = GetBooleanValueByName(tRequest, "noticewithsound", m_bNoticeWithSound);
			m_bNoticeWithShake = GetBooleanValueByName(tRequest, "noticewithshake", m_bNoticeWithShake);
			m_nPushTimeSpan = GetIntValueByName(tRequest, "pushtimespan",5);
			m_sPushBeginDate = GetStringValueByName(tRequest, "pushbegindate","");
			m_sPushEndDate = GetStringValueByName(tRequest, "pushenddate","");
		} catch (Exception e) {
		}
	}
	
	/**
	 * Prepends sVal to the unread records in file 27. A trailing blank line is trimmed and a lone
	 * CRLF becomes empty. With isDel the old records are dropped, so the file ends up holding only
	 * sVal. synchronized keeps concurrent calls from interleaving the read and the write.
	 */
	public synchronized void SetInfoCenterNoRead(String sVal,boolean isDel) {
		try {
			
			if(sVal.endsWith("\r\n\r\n"))
				sVal = sVal.substring(0,sVal.length() - 2);
			if(sVal.equals("\r\n"))
				sVal = "";
			
			String sOldStr = "";
			if(!isDel)
				sOldStr = GetInfoCenterNoRead();
			
			// 最多保留49条旧记录
			String sOutStr = "";
			// With 50 or more CRs (code 13), one per record, only the first 49 old records are
			// kept; with 60 old records, the new one goes in front of the first 49. Below 50, all
			// old records are kept.
			if(Req.CharCount(sOldStr, 13) >= 50){
				for (int nIndex=0;nIndex<49;nIndex++){
					int i = sOldStr.indexOf("\r\n");
					if(i >= 0){
						sOutStr += sOldStr.substring(0,i + 2);
						sOldStr = sOldStr.substring(i+2,sOldStr.length());
					}
				}
			}else{
				sOutStr = sOldStr;
			}
			
			sOutStr = sVal + sOutStr;
				
			CYlsFileBase oFile = new CYlsFileBase(27, false);
			try {
				oFile = new CYlsFileBase(27, true);
			} catch (Exception e) {
			}
						
			oFile.wrireBytes(sOutStr.getBytes());
			oFile.close();
		} catch (Exception e) {
			TztLog.e("error",TztLog.getStackTraceString(e));
		}
	}

	/**
	 * Reads file 27 and rejoins its lines so that each ends with CRLF, so a non-empty result
	 * always ends with CRLF.
	 */
	public String GetInfoCenterNoRead() {
		try {
			CYlsFileBase oFile = new CYlsFileBase(27, false);
			byte[] rb = oFile.readBytes();
			oFile.close();
			if (rb == null || rb.length <= 0) {
				return "";
			}
			String tRequest = new String(rb);
			String[] dwRect = null;
			dwRect = Pub.split(tRequest,"\r\n");
			if(dwRect != null){
				tRequest = "";
				for (int i=0;i<dwRect.length;i++){
					String sTmp = dwRect[i];
					// 只有6个分隔符的旧记录补齐字段
					if (Req.CharCount(sTmp, 124) == 6)
						sTmp += "||";
					tRequest += sTmp + "\r\n";
				}
			}
			return tRequest;
		} catch (Exception e) {
		}		
		return "";
	}
	
	public void DelInfoCenterNoRead(){
		SetInfoCenterNoRead("",true);
	}
	
	/**
	 * 
	 * <p>
	 * Title: setInfoCenterMyNews
	 * </p>
	 * <p>
	 * Description:保存个人中心新闻内容
	 * </p>
	 * 
	 * @param sInfo
	 *            void
	 */
	public void SetInfoCenterMyNews(String sInfo) {
		// Overwrites file 28 with sInfo.
		try {
			CYlsFileBase oFile = new CYlsFileBase(28, false);
			try {
				oFile = new CYlsFileBase(28, true);
			} catch (Exception e) {
			}
			oFile.wrireBytes(sInfo.getBytes());
			oFile.close();
		} catch (Exception e) {
			TztLog.e("error",TztLog.getStackTraceString(e));
		}
	}

	/**
	 * Applies the same record padding as GetInfoCenterNoRead, to file 28.
	 */
	public String GetInfoCenterMyNews() {
		try {
			CYlsFileBase oFile = new CYlsFileBase(28, false);
			byte[] rb = oFile.readBytes();
			oFile.close();
			if (rb == null || rb.length <= 0) {
				return "";
			}
			String tRequest = new String(rb);
			String[] dwRect = null;
			dwRect = Pub.split(tRequest,"\r\n");
			if(dwRect != null){
				tRequest = "";
				for (int i=0;i<dwRect.length;i++){
					String sTmp = dwRect[i];
					// 只有6个分隔符的旧记录补齐字段
					if (Req.CharCount(sTmp, 124) == 6)
						sTmp += "||";
					tRequest += sTmp + "\r\n";
				}
			}
			return tRequest;
		} catch (Exception e) {
		}
		return "";
	}

	/**
	 * Adds id sVal to the front of the read list in file 29 as "id|millis|", unless a record with
	 * that id already exists.
	 */
	public void SetInfoCenterHaveRead(String sVal) {
		try {
			
			String sOldStr = GetInfoCenterHaveRead();
			String dwRect[][] = null;
			// The row count passed is the number of CRs, one per stored record.
			dwRect = new Req().parseDealInfo(sOldStr,Req.CharCount(sOldStr, 13));
			if(dwRect != null){
				for(int i=0;i<dwRect.length;i++){
					if(dwRect[i][0].equals(sVal))
						return;
				}
			}
			
			sOldStr = sVal + "|" + System.currentTimeMillis()+"|" + "\r\n" + sOldStr;
			
			CYlsFileBase oFile = new CYlsFileBase(29, false);
			try {
				oFile = new CYlsFileBase(29, true);
			} catch (Exception e) {
			}
						
			oFile.wrireBytes(sOldStr.getBytes());
			oFile.close();
		} catch (Exception e) {
			TztLog.e("error",TztLog.getStackTraceString(e));
		}
	}

	public String GetInfoCenterHaveRead() {
		try {
			CYlsFileBase oFile = new CYlsFileBase(29, false);
			byte[] rb = oFile.readBytes();
			oFile.close();
			if (rb == null || rb.length <= 0) {
				return "";
			}
			String tRequest = new String(rb);

			return tRequest;
		} catch (Exception e) {
		}		
		return "";
	}	
	
	/**
	 * 
	 * <p>
	 * Title: SetShiShiJiePan
	 * </p>
	 * <p>
	 * Description:按接口保留时时界盘
	 * </p>
	 * 
	 * @param sInfo
	 *            void
	 */
	public void SetShiShiJiePan(String sInfo) {

		try {
			CYlsFileBase oFile = new CYlsFileBase(30, false);
			try {
				oFile = new CYlsFileBase(30, true);
			} catch (Exception e) {
			}
			oFile.wrireBytes(sInfo.getBytes());
			oFile.close();
		} catch (Exception e) {
			TztLog.e("error",TztLog.getStackTraceString(e));
		}
	}

	/**
	 * 
	 * <p>
	 * Title: GetShiShiJiePan
	 * </p>
	 * <p>
	 * Description:获得时时界盘内容
	 * </p>
	 * 
	 * @return String
	 */
	public String GetShiShiJiePan() {
		try {
			CYlsFileBase oFile = new CYlsFileBase(30, false);
			byte[] rb = oFile.readBytes();
			oFile.close();
			if (rb == null || rb.length <= 0)
				return "";
			String tRequest = new String(rb);
			return tRequest;
		} catch (Exception e) {
		}
		return "";
	}

	/**
	 * Fetches a welcome image address chosen by screen height, appends the stamp stored in file 22
	 * (or "0"), and expects "imageUrl|stamp" back. Only when the returned stamp differs is the
	 * image downloaded and saved to file 23, and the new stamp written to file 22. Both steps are
	 * network calls.
	 */
	public void saveWelcomeImg(){
    	CYlsFileBase oFile = new CYlsFileBase(22, false); //用于取欢迎图片时间标记
    	String sValue = "";
    	try {
    		sValue=oFile.readString(0, oFile.length());
		} catch (Exception e) {
			e.printStackTrace();
		}
    	String url ="";
        // Dip2Pix is applied to the pixel height. At 160 dpi the height is unchanged, so a 500 px
        // phone picks the 480 key and a 900 px pad picks the 1024 key.
        int h = Dip2Pix(m_nHeightPixels);
        if (cfg.IsPhone){        	       	
        	if (h>=533){
        		url = getMapValue().get("tztwelcomeurl800", 1);
        	}else if (h>=480){
        		url = getMapValue().get("tztwelcomeurl480", 1);
        	}else{
        		url = getMapValue().get("tztwelcomeurl320", 1);
        	}
        }else{
        	if (h<=600){
        		url = getMapValue().get("tztwelcomeurl600", 1);
        	}else if (h<=1024){
        		url = getMapValue().get("tztwelcomeurl1024", 1);
        	}else{
        		url = getMapValue().get("tztwelcomeurl1280", 1);
        	}
        }
        if(!Pub.IsStringEmpty(url)){
        	if(sValue.equals("")){
        	   	url+="0";
        	}else{
        		url+= sValue;
        	}
        	String tStr=Pub.getUrlContent(url);
        	if(!tStr.equals("")){
        		String[] sRex=tStr.split("\\|");//分送对应的图片和时间标记
        		if(sRex!=null && sRex.length>1){
        			if(!sRex[1].equals(sValue)){
        				Bitmap bitMap= Pub.getHttpBitmap(sRex[0]);
    					if(bitMap!=null){
            	    		try {
            	    			Pub.saveBitmap(23, bitMap);
            	    			} catch (Exception e) {
            	    			e.printStackTrace();
        	 				}
            	    		try {
            	    			oFile.wrireString(sRex[1]);
            	    			oFile.close();            	    			
            	    			} catch (Exception e) {
            	    			e.printStackTrace();
        	 				}
            	    	}
        			}
        		}
        	}
        }    	    	
	}
	
	/**
	 * Overwrites the numbered file with sVal.
	 */
	public void SetYlsFileString(int sName,String sVal){
		try {
			CYlsFileBase oFile = new CYlsFileBase(sName, false);
			try {
				oFile = new CYlsFileBase(sName, true);
			} catch (Exception e) {
			}
			oFile.wrireBytes(sVal.getBytes());
			oFile.close();
		} catch (Exception e) {
			TztLog.e("error",TztLog.getStackTraceString(e));
		}		
	}
	
	/**
	 * Returns "" for a missing, empty or unreadable file.
	 */
	public String GetYlsFileString(int sName){
		try {
			CYlsFileBase oFile = new CYlsFileBase(sName, false);
			byte[] rb = oFile.readBytes();
			oFile.close();
			if (rb == null || rb.length <= 0)
				return "";
			String tRequest = new String(rb);
			return tRequest;
		} catch (Exception e) {
		}
		return "";		
	}
	
	public String getErrorMessage(){
		try {
			CYlsFileBase oFile = new CYlsFileBase(32, false);
			byte[] rb = oFile.readBytes();
			oFile.close();
			if (rb == null || rb.length <= 0)
				return "";
			String tRequest = new String(rb);
			return tRequest;
		} catch (Exception e) {
		}
		return "";		
	}
	
	public void WriteErrorMessage(String sVal){
		try {
			CYlsFileBase oFile = new CYlsFileBase(32, false);
			oFile.wrireBytes(sVal.getBytes());
			oFile.close();
		} catch (Exception e) {
			TztLog.e("error",TztLog.getStackTraceString(e));
		}
	}
	
	/**
	 * 新增删除自选股
	 * <p>
	 * Title: setAddDellUserStock
	 * </p>
	 * <p>
	 * Description:生成新增删除自选股的请求包
	 * </p>
	 * 
	 * @param req
	 *            请求
	 * @param sStockV
	 *            股票代码
	 * @param m_nDirection
	 *            区别添加删除
	 * @return byte[]
	 */
	public byte[] setAddDellUserStock(Req req,String sStockV, int m_nDirection) {
		// Builds the request body: the common function fields from req, fixed MaxCount and
		// ErrorNo, the code list in Grid, and the direction. Volume is added only for direction 0.
		// Errors during writing are logged, and whatever was written is returned.
		TStream reqTxBao = TStream.GetPacketStream();
		try {
			req.addFunction(reqTxBao);
			TStream.WriteFieldUTF(reqTxBao, "MaxCount", "0");
			TStream.WriteFieldUTF(reqTxBao, "ErrorNo", "0");
			TStream.WriteFieldUTF(reqTxBao, "Grid", sStockV);
			TStream.WriteFieldUTF(reqTxBao, "Direction", m_nDirection + "");
			if (m_nDirection == 0) {
					TStream.WriteFieldUTF(reqTxBao, "Volume", "0");
			}
			
			TztLog.e("stockList",sStockV + "===Rc.setAddDellUserStock()");
			TztLog.e("Direction", m_nDirection + "");
		} catch (Exception e) {
			TztLog.e("error",TztLog.getStackTraceString(e));
		}
		return reqTxBao.toByteArray();
	}

	public synchronized void getAddDellUserStock(Req req,CanvasInterface canvas) throws Exception {
		canvas.startDialog(941, "", req.errorMsg, 1);
	}

	//public int m_nLoginType;				//登录方式

	public Address m_pHqAddress=null;
	/**
	 * Server addresses. GetAddressConfig creates them, together with their link threads, only for
	 * the links cfg enables; the others stay null.
	 */
	public Address m_pTradeAddress=null;
	public Address m_pInfoAddress=null;
	public Address m_pBalanceAddress=null;

	/**
	 * Reads file 8 and overrides each field that has a stored key, keeping the current defaults
	 * for missing keys. Any exception leaves the remaining fields at their defaults.
	 */
	public void GetConfig() {
		try {
			CYlsFileBase InitInfoFile = new CYlsFileBase(8, false);			
			byte[] b = InitInfoFile.readBytes();
			InitInfoFile.close();
			String TztConfig = "";
			if (b != null && b.length > 0) {
				TztConfig = new String(b);					
			}
			if (!Pub.IsStringEmpty(TztConfig)) {
				// a set "USE" value means the stored config is discarded
				String use = GetStringValueByName(TztConfig, "USE", "");
				if (!use.equals("") && !use.equals("-1")) {
					InitInfoFile.fileDeleteAndNewCreate();
					return;
				}
				TztLog.i("getconfig",TztConfig);
				m_nRunCount = GetIntValueByName(TztConfig, "runcount",
						m_nRunCount); // 系统运行标记
				m_bAutoRefreshAddress = GetBooleanValueByName(TztConfig, "autorefreshaddress", m_bAutoRefreshAddress);
				m_lastTradeAccount = GetStringValueByName(TztConfig, "lasttradeaccount", ""); // 登录交易帐号
				m_lastTradeRZRQAccount = GetStringValueByName(TztConfig, "lasttraderzrqaccount", ""); // 登录融资融券交易帐号，默认为空
				m_bSaveTradeRZRQAccount = GetBooleanValueByName(TztConfig, "savetraderzrqaccount", m_bSaveTradeRZRQAccount);
				m_bSaveTradeAccount = GetBooleanValueByName(TztConfig, "savetradeaccount", m_bSaveTradeAccount);
				m_bSaveCompw = GetBooleanValueByName(TztConfig, "savecompw", m_bSaveCompw);
				m_lastTradeCompw = GetStringValueByName(TztConfig, "lasttradeacompw", "");
				
				m_bAutoPushMsg = GetBooleanValueByName(TztConfig, "autopushmsg", m_bAutoPushMsg);
				m_bHQRefresh = GetBooleanValueByName(TztConfig, "hqrefresh", m_bHQRefresh);
				m_nHQRefreshTime = GetIntValueByName(TztConfig, "hqrefreshtime",
						m_nHQRefreshTime); // 个股详细默认刷新时间				
				
				m_nKlineFuquan = GetIntValueByName(TztConfig, "klinefuquan",m_nKlineFuquan);				
				String sIndicate=GetStringValueByName(TztConfig, "techsetindicate","");
				// The stored indicator table is used only when it is present and has the same row
				// count as the default from the settings map.
				String defIndicate = getMapValue().get("techsetindicate", 8);
				if (sIndicate==null||sIndicate.length()==0||sIndicate.equals("-1")
						||Pub.SplitStr2Array(sIndicate).length!=Pub.SplitStr2Array(defIndicate).length) {
					sIndicate = defIndicate;
				}
				m_nKIndicate=Pub.SplitStr2Array(sIndicate);
								
				m_nMainFont = GetIntValueByName(TztConfig, "mainfont", m_nMainFont);
				m_nHqFont = GetIntValueByName(TztConfig, "hqfont", m_nHqFont);
				m_nLineHeight = GetIntValueByName(TztConfig, "lingheight",m_nLineHeight); // 行高度
				// zxid is read as an integer, and any value below 1, including a missing key,
				// becomes "1".
				m_sZXID = new StringBuilder(String.valueOf(GetIntValueByName(TztConfig, "zxid", -1)))
						.toString(); // 获得资讯ID
				if (m_sZXID == null || m_sZXID.length() < 1
						|| Pub.parseInt(m_sZXID) < 1) {
					m_sZXID = "1";
				}
				m_sHqMenuVersion=GetStringValueByName(TztConfig, "hqmenuversion","");
				m_sHqMenuCRC=GetStringValueByName(TztConfig, "hqmenucrc","");
				m_sHqMenuAnsCount=GetIntValueByName(TztConfig, "hqmenucount", 0);
				m_sActiveSMSInfo=GetStringValueByName(TztConfig, "activesmsinfo","");
				
				m_sXcscIndexCRC = GetStringValueByName(TztConfig, "xcscindexcrc","");
				// A missing width or height comes back as "", which is passed to Pub.parseInt.
				m_sXcscIndexWidth = Pub.parseInt(GetStringValueByName(TztConfig, "xcscindexwidth",""));
				m_sXcscIndexHeight = Pub.parseInt(GetStringValueByName(TztConfig, "xcscindexheight",""));
				
				m_bCSAutoStart=GetBooleanValueByName( TztConfig, "autostart", m_bCSAutoStart);
				m_bCSAutoSelect=GetBooleanValueByName( TztConfig, "autoselect", m_bCSAutoSelect);
				
				m_bCaoGenShare = GetBooleanValueByName(TztConfig, "caogenshare", m_bCaoGenShare);
			}
		} catch (Exception e) {
		}
	}
	
	public boolean IsSavedConfig() {
		boolean ret = false;
		try {
			CYlsFileBase InitInfoFile = new CYlsFileBase(8, false);
			byte[] b = InitInfoFile.readBytes();
			InitInfoFile.close();
			if (b != null && b.length > 0) {
				String TztConfig = new String(b);								
				if (Pub.IsStringEmpty(TztConfig)) {
					ret = true;
				}
			}
		} catch (Exception e) {
		}

		return ret;
	}
	
	/**
	 * Creates addresses and links for the enabled links that have none yet, then overrides them
	 * from file 33. When that file is empty or missing, it writes the current addresses there
	 * instead.
	 */
	public void GetAddressConfig(){
		try{
			if (cfg.m_bNeedJunHeng && m_pBalanceAddress==null) {
				m_pBalanceAddress = new Address(3);
				Pub.linkjhthread= new Link(this,m_pBalanceAddress, ConnectType, 3);
			}

			if (cfg.hasHqLink() && m_pHqAddress==null){
				m_pHqAddress = new Address(0);
				Pub.linkhqthread=new Link(this,m_pHqAddress, ConnectType, 0);
			}
			if (cfg.hasTradeLink() && m_pTradeAddress==null) {
				m_pTradeAddress = new Address(1);
				Pub.linktradethread= new Link(this,m_pTradeAddress, ConnectType, 1);
			}
			if (cfg.hasInfoLink() && m_pInfoAddress==null) {
				m_pInfoAddress = new Address(2);
				Pub.linkinfothread = new Link(this,m_pInfoAddress, ConnectType, 2);
			}			
						
			CYlsFileBase InitInfoFile = new CYlsFileBase(33, false);
			byte[] b = InitInfoFile.readBytes();
			InitInfoFile.close();
			if (b != null && b.length > 0) {
				String AddressConfig = new String(b);								
				if (!Pub.IsStringEmpty(AddressConfig)) {
					TztLog.e("AddressConfig", "========GetAddressConfig()\r\n"+AddressConfig);
					if (cfg.hasHqLink()) {
						m_pHqAddress.m_bForceAddressPort=GetBooleanValueByName( AddressConfig, "forcehqaddressport", m_pHqAddress.m_bForceAddressPort);
						m_pHqAddress.m_sHoleAddress=GetStringValueByName( AddressConfig, "commhqaddress",m_pHqAddress.m_sCommAddress);
						// Each stored address gets a trailing '&' if it lacks one, and is then
						// copied into m_sCommAddress before SetUionAddress runs.
						if(!m_pHqAddress.m_sHoleAddress.endsWith("&")){
							m_pHqAddress.m_sHoleAddress+="&";
						}
						m_pHqAddress.m_sCommAddress=m_pHqAddress.m_sHoleAddress;
						TztLog.e("RefreshAddress", "Rc#AddressConfig:GetAddressConfig,HoleAddress="+m_pHqAddress.m_sHoleAddress);
						m_pHqAddress.m_sQZAddress=GetStringValueByName( AddressConfig, "qzhqaddress","");
						m_pHqAddress.m_nPort=GetIntValueByName( AddressConfig, "hqport",7778);
						m_pHqAddress.m_sHolePort=GetStringValueByName( AddressConfig, "commhqport",new StringBuilder(String.valueOf(m_pHqAddress.m_nPort)).toString());
						m_pHqAddress.SetUionAddress();
					}
					if (cfg.m_bNeedJunHeng) {
						m_pBalanceAddress.m_bForceAddressPort=GetBooleanValueByName( AddressConfig, "forcejhaddressport", m_pBalanceAddress.m_bForceAddressPort);
						m_pBalanceAddress.m_sHoleAddress=GetStringValueByName( AddressConfig, "commjhaddress","");
						if(!m_pBalanceAddress.m_sHoleAddress.endsWith("&")){
							m_pBalanceAddress.m_sHoleAddress+="&";
						}
						m_pBalanceAddress.m_sCommAddress=m_pBalanceAddress.m_sHoleAddress;
						m_pBalanceAddress.m_sQZAddress=GetStringValueByName( AddressConfig, "qzjhaddress","");
						m_pBalanceAddress.m_nPort=GetIntValueByName( AddressConfig, "jhport",7778);						
						m_pBalanceAddress.SetUionAddress();
					}
					if (cfg.hasTradeLink()) {
						m_pTradeAddress.m_bForceAddressPort=GetBooleanValueByName( AddressConfig, "forcejyaddressport", m_pTradeAddress.m_bForceAddressPort);
						// The trade and info addresses default to the HQ common address, so they
						// read m_pHqAddress; ports default to 7778.
						m_pTradeAddress.m_sHoleAddress=GetStringValueByName( AddressConfig, "commjyaddress",m_pHqAddress.m_sCommAddress);
						if(!m_pTradeAddress.m_sHoleAddress.endsWith("&")){
							m_pTradeAddress.m_sHoleAddress+="&";
						}
						m_pTradeAddress.m_sCommAddress=m_pTradeAddress.m_sHoleAddress;
						m_pTradeAddress.m_sQZAddress=GetStringValueByName( AddressConfig, "qzjyaddress","");
						m_pTradeAddress.m_nPort=GetIntValueByName( AddressConfig, "jyport",7778);
						m_pTradeAddress.m_sHolePort=GetStringValueByName( AddressConfig, "commjyport",new StringBuilder(String.valueOf(m_pTradeAddress.m_nPort)).toString());
						m_pTradeAddress.SetUionAddress();
					}
					if (cfg.hasInfoLink()) {
						m_pInfoAddress.m_bForceAddressPort=GetBooleanValueByName( AddressConfig, "forcezxaddressport", m_pInfoAddress.m_bForceAddressPort);
						m_pInfoAddress.m_sHoleAddress=GetStringValueByName( AddressConfig, "commzxaddress",m_pHqAddress.m_sCommAddress);
						if(!m_pInfoAddress.m_sHoleAddress.endsWith("&")){
							m_pInfoAddress.m_sHoleAddress+="&";
						}
						m_pInfoAddress.m_sCommAddress=m_pInfoAddress.m_sHoleAddress;
						m_pInfoAddress.m_sQZAddress=GetStringValueByName( AddressConfig, "qzzxaddress","");
						m_pInfoAddress.m_nPort=GetIntValueByName( AddressConfig, "zxport",7778);
						m_pInfoAddress.m_sHolePort=GetStringValueByName( AddressConfig, "commzxport",new StringBuilder(String.valueOf(m_pInfoAddress.m_nPort)).toString());
						m_pInfoAddress.SetUionAddress();
					}
				}
			}else{
				SaveAddressConfig();
			}
		}catch(Exception e){
		}
		
	}	
	
	/**
	 * Writes one block per enabled link, using the same key names that GetAddressConfig reads; the
	 * balance block has no common port line.
	 */
	public void SaveAddressConfig(){
		try{
			CYlsFileBase InitInfoFile = new CYlsFileBase(33, false);
			try {
				InitInfoFile = new CYlsFileBase(33, true);
			} catch (Exception e) {
			}
			String sinfo = "";			
			
			if (cfg.hasHqLink()) {
				sinfo += "forcehqaddressport="+(m_pHqAddress.m_bForceAddressPort ? "1" : "0") + "\r\n";
				sinfo += "qzhqaddress="+m_pHqAddress.m_sQZAddress + "\r\n";
				sinfo += "commhqaddress="+m_pHqAddress.m_sHoleAddress + "\r\n";
				sinfo += "hqport="+m_pHqAddress.m_nPort + "\r\n";
				sinfo += "commhqport="+m_pHqAddress.m_sHolePort + "\r\n";
			}
			if (cfg.m_bNeedJunHeng) {
				sinfo += "forcejhaddressport="+(m_pBalanceAddress.m_bForceAddressPort ? "1" : "0") + "\r\n";
				sinfo += "qzjhaddress="+m_pBalanceAddress.m_sQZAddress + "\r\n";
				sinfo += "commjhaddress="+m_pBalanceAddress.m_sHoleAddress + "\r\n";
				sinfo += "jhport="+m_pBalanceAddress.m_nPort + "\r\n";
			}
			if (cfg.hasTradeLink()) {
				sinfo += "forcejyaddressport="+(m_pTradeAddress.m_bForceAddressPort ? "1" : "0") + "\r\n";
				sinfo += "qzjyaddress="+m_pTradeAddress.m_sQZAddress + "\r\n";
				sinfo += "commjyaddress="+m_pTradeAddress.m_sHoleAddress + "\r\n";
				sinfo += "jyport="+m_pTradeAddress.m_nPort + "\r\n";
				sinfo += "commjyport="+m_pTradeAddress.m_sHolePort + "\r\n";
			}
			if (cfg.hasInfoLink()) {
				sinfo += "forcezxaddressport="+(m_pInfoAddress.m_bForceAddressPort ? "1" : "0") + "\r\n";
				sinfo += "qzzxaddress="+m_pInfoAddress.m_sQZAddress + "\r\n";
				sinfo += "commzxaddress="+m_pInfoAddress.m_sHoleAddress + "\r\n";
				sinfo += "zxport="+m_pInfoAddress.m_nPort + "\r\n";
				sinfo += "commzxport="+m_pInfoAddress.m_sHolePort + "\r\n";												
			}
			TztLog.e("AddressConfig", "========SaveAddressConfig()\r\n"+sinfo);
			InitInfoFile.wrireBytes(sinfo.getBytes());
			InitInfoFile.close();
		}catch(Exception e){
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		
	}
	
	/**
	 * Saves when forced, or when a mobile code exists together with a check key or a password, so
	 * incomplete credentials only overwrite file 18 when forced.
	 */
	public void SaveMobilePass(Context content,boolean bForceSave) {
		try {
			if (bForceSave
					|| (!Pub.IsStringEmpty(MOBILECODE) && (!Pub
							.IsStringEmpty(CHECKKEY) || !Pub
							.IsStringEmpty(PASSWORD)))) {
				CYlsFileBase InitInfoFile = new CYlsFileBase(
						18, false);
				try {
					InitInfoFile = new CYlsFileBase(
							18, true);
				} catch (Exception e) {
				}
				
				String sinfo = "";
				sinfo += "mobilecode=" + MOBILECODE + "\r\n";
				sinfo += "checkkey=" + CHECKKEY + "\r\n";
				sinfo += "password="+PASSWORD + "\r\n";
				if (cfg.QuanShangID >= 1000 && cfg.QuanShangID < 1100) {
					sinfo += "logintype="+m_nLoginType + "\r\n";
				}
				TztLog.e("SaveMobilePass", "mobilecode=" + MOBILECODE);
				InitInfoFile.wrireBytes(sinfo.getBytes());
				InitInfoFile.close();
				
				setMobilePwdChgRecord("SaveMobilePass()\r\nmobilecode=" + MOBILECODE + "\r\n");
			}
		} catch (Exception e) {
			setMobilePwdChgRecord("SaveMobilePass()\r\n"+TztLog.getStackTraceString(e));
			TztLog.e("SaveMobilePass",TztLog.getStackTraceString(e));
		}
	}
	
	/**
	 * QuanShangIDs 2600 and 2700 use the device id from getImei as the mobile code and clear the
	 * check key. Other IDs read file 18 with GetCodeValueByName, and only non-empty stored values
	 * replace the current statics.
	 */
	public static void GetMobilePass(Context content){
		if (cfg.QuanShangID == 2600|| cfg.QuanShangID == 2700) {
			MOBILECODE = getImei();
			CHECKKEY = "";
			return;
		}
		String sinfo = "GetMobilePass()\r\n";
		try {
			CYlsFileBase InitInfoFile = new CYlsFileBase(18, false);			
			byte[] b = InitInfoFile.readBytes();
			InitInfoFile.close();
			String content_mao = "";
			if (b != null && b.length > 0) {
				content_mao = new String(b);								
			}
			if (!content_mao.equals("")) {				
				String str_mobile = GetCodeValueByName(content_mao, "mobilecode");
				if (!Pub.IsStringEmpty(str_mobile)) {
					MOBILECODE = str_mobile;
				}
				if (MOBILECODE == null) {
					MOBILECODE = "";
				}				
				String str_check = GetCodeValueByName(content_mao, "checkkey");
				if (!Pub.IsStringEmpty(str_check)) {
					CHECKKEY = str_check;
				}
				if (CHECKKEY == null) {
					CHECKKEY = "";
				}			
				String str_pwd = GetCodeValueByName(content_mao, "password");
				if (!Pub.IsStringEmpty(str_pwd)) {
					PASSWORD = str_pwd;
				}
				if (PASSWORD == null) {
					PASSWORD = "";
				}
				if (cfg.QuanShangID >= 1000 && cfg.QuanShangID < 1100) {
					// logintype goes through Integer.parseInt, so a non-number throws into the
					// catch below. Negative values become 0, and the value is stored on Instance.
					String str_livemode = GetCodeValueByName(content_mao, "logintype");
					if (!Pub.IsStringEmpty(str_livemode)) {
						Instance.m_nLoginType = Integer.parseInt(str_livemode);
					}
					if (Instance.m_nLoginType < 0)
						Instance.m_nLoginType = 0;
				}
			}				
			
			sinfo += "mobilecode=" + MOBILECODE + "\r\n";
			
			setMobilePwdChgRecord(sinfo);
		}catch(Exception e){			
			setMobilePwdChgRecord(sinfo+TztLog.getStackTraceString(e));
		}
	}
	
	/**
	 * Appends ',' after each code, so "a" and "b" give "a,b,". Empty entries are removed from
	 * vStock itself, and i steps back so the shifted element is not skipped.
	 */
	public String GetRecentStockString(Vector vStock) {
		String stockString = "";
		if (vStock != null) {
			for (int i = 0; i < vStock.size(); i++) {
				String stContent = (String) vStock.elementAt(i);
				if (!Pub.IsStringEmpty(stContent)) {
					stockString += stContent + ",";
				}else{
					vStock.remove(i);
					i--;
				}
			}
			if (stockString.startsWith(",")){
				stockString=stockString.substring(1, stockString.length());
			}
		}else{
			vStock=new Vector<String>();
		}
		return stockString;
	}
	
	/**
	 * Pads each code with spaces to six characters and joins them without separators: "123" and
	 * "4567" give "123   4567  ". Longer codes are left as they are.
	 */
	public String GetSetStockString(Vector vStock) {
		String stockString = "";
		if (vStock != null) {
			for (int i = 0; i < vStock.size(); i++) {
				String stContent = (String) vStock.elementAt(i);
				for(int j=stContent.length();j<6;j++){
					stContent+=" ";
				}
				stockString += stContent;
			}
		}else{
			vStock=new Vector<String>();
		}
		return stockString;
	}
	
	
	public void WriteRecentStock() {
		WriteStock(m_vRecentStock, 24, false);
	}
	
	public void ReadRecentStock() {
		m_vRecentStock = ReadStock(24);
	}
	
	/**
	 * Clearing writes an empty file, which WriteStock allows only with bClear.
	 */
	public void ClearRecentStock(){
		m_vRecentStock =new Vector<String>();
		WriteStock(m_vRecentStock, 24, true);
	}
	
	/**
	 * Before writing, it checks whether the list equals the defaultselfstock default: the same
	 * size, with every default code present.
	 */
	public void WriteUserStock() {
		if (m_vUserStock != null) {
			String sDef=getMapValue().get("defaultselfstock",0);
			if (!Pub.IsStringEmpty(sDef)) {
				String stockarr[] = Pub.split(sDef,"|");
				if (stockarr.length == m_vUserStock.size()) {
					int index = 0;
					for (int i = 0; i < stockarr.length; i++) {
						for (int j = 0; j < m_vUserStock.size(); j++) {
							if (stockarr[i].equals(m_vUserStock.elementAt(j))) {
								index++;
								break;
							}
						}
					}
					// the list equals the default one, so an empty list is stored (a clear, as
					// WriteStock keeps a longer file otherwise); m_vUserStock keeps its entries,
					// as a move's insert goes on from them
					if (stockarr.length == index) {
						WriteStock(new Vector<String>(), 25, true);
						return;
					}
				}
			}
		}
		WriteStock(m_vUserStock, 25, false);
	}
	
	public void ReadUserStock() {
		m_vUserStock = ReadStock(25);
	}
	
	public void ClearUserStock(){
		m_vUserStock =new Vector<String>();
		WriteStock(m_vUserStock, 25, true);
	}
	
	/**
	 * Writes each code followed by ',' to the numbered file. An empty list without bClear reaches
	 * the file only when the stored list has at most one entry; with two or more stored entries
	 * the method returns and the file is kept.
	 */
	public void WriteStock(Vector vStock, int filname, boolean bClear) {
		if (vStock == null) {
			return;
		}
		try {
			String content = "";

			for (int i = 0; i < vStock.size(); i++) {
					content += vStock.elementAt(i);
					content += ",";
			}

			if (Pub.IsStringEmpty(content) && bClear == false) {
				boolean bIsFileExits = false;
				if (vStock.size() <= 0) {
					bIsFileExits = true;
				}
				Vector vc = ReadStock(filname);
				if (bIsFileExits == false || vc.size() > 1) {
					return;
				}
			}
			CYlsFileBase InitInfoFile = new CYlsFileBase(filname, true);
			InitInfoFile.wrireBytes(content.getBytes());
			InitInfoFile.close();
		} catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
	}


	// 当前窗口
	public static Activity m_pActivity = null;
	//public static String MOBILECODE = "";		//设备识别码
	//public static boolean isPWChecked = false;		//是否已经验证密码

	public static tztHashMap getMapValue() {
		// Builds the map on first use. When the asset cannot be read, the map stays null and so
		// does the result, and the next call tries again.
		if (m_pMapValue == null) {
			initSysData();
		}

		return m_pMapValue;
	}

	/**
	 * Splits on ',' and keeps only the entries followed by a comma, trimmed, so "a, b,c" gives [a,
	 * b]. Read failures give an empty vector.
	 */
	public Vector ReadStock(int filname)		//读取自选股或最近浏览股票
	{
		Vector aryFundAccount = new Vector();
		try
		{
			CYlsFileBase InitInfoFile = new CYlsFileBase(filname, false);
			byte[] buffer = InitInfoFile.readBytes();
			InitInfoFile.close();
			if (buffer != null && buffer.length > 0) {
				String str = new String(buffer);
				TztLog.e("stockList", str + "====ReadStock()");
				if (Pub.IsStringEmpty(str))
				{
					return aryFundAccount;
				}
				int nBegin = 0;
				int nEnd = 0;
				nEnd = str.indexOf(",", nBegin);
				while (nEnd >= 0)
				{
					String sCode = str.substring(nBegin, nEnd);
					aryFundAccount.addElement(sCode.trim());
					nBegin = nEnd + 1;
					nEnd = str.indexOf(",", nBegin);
				}
			}
		}
		catch (Exception e) {
		}
		if (filname == 25 && aryFundAccount.size() == 0)
		{
			//自选股为空时从CUserStock读取
			CUserStock.ReadUserStockList();

			// For file 25 only, an empty result is refilled from CUserStock. The following
			// GetRecentStockString call matters only for its side effect of removing empty codes.
			for (StockUserInfo stInfo : CUserStock.m_ayUserStock)
			{
				String strCode = stInfo.m_ciStockCode.m_cCode.trim();
				aryFundAccount.addElement(strCode + "");
			}
			if (aryFundAccount.size() > 0) {
				GetRecentStockString(aryFundAccount);
			}
			return aryFundAccount;
		}
		return aryFundAccount;
	}

	/**
	 * Prepends the stored log to the pending text, writes the whole to file 14, and empties the
	 * pending text only after a successful write.
	 */
	public void WriteTztLog() {
		TztLog.m_strLog = ReadTztLog() + TztLog.m_strLog;
		try
		{
			CYlsFileBase InitInfoFile2  = new CYlsFileBase(14, true);
			InitInfoFile2.wrireBytes(TztLog.m_strLog.getBytes());
			InitInfoFile2.close();
			TztLog.m_strLog = "";
		}
		catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
	}

	public String ReadTztLog() {
		try
		{
			CYlsFileBase InitInfoFile  = new CYlsFileBase(14, false);
			byte[] buffer = InitInfoFile.readBytes();
			InitInfoFile.close();
			if (buffer != null && buffer.length > 0) {
				String str = new String(buffer);
				return str;
			}
		}
		catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return "";
	}

	public void ClearTztLog() {
		CYlsFileBase.ClearLog();
		TztLog.m_strLog = "";
	}

	public void WriteHqMenu(String menustr) {
		try
		{
			CYlsFileBase InitInfoFile2  = new CYlsFileBase(11, true);
			InitInfoFile2.wrireBytes(menustr.getBytes());
			InitInfoFile2.close();
		}
		catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
	}

	/**
	 * A missing or empty file 11 falls back to the default menu asset.
	 */
	public String ReadHqMenu() {
		String str = "";
		try
		{
			CYlsFileBase InitInfoFile  = new CYlsFileBase(11, false);
			byte[] buffer = InitInfoFile.readBytes();
			InitInfoFile.close();
			if (buffer != null && buffer.length > 0) {
				 str = new String(buffer);
				return str;
			}
		}
		catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		if (Pub.IsStringEmpty(str))
		{
			str = Rc.getDefaultHqMenuStr();
		}
		return str;
	}

	public static String getDefaultHqMenuStr() {
		byte[] pInitData = getAssetsBytes(MainApplication.getIns(), "tzt_defaultHqMenu.ini");
		String s = new String(pInitData);
		return s;
	}

	/**
	 * Maps pad server-menu actions. Some need a login and open a service activity, some name a web
	 * page key that the group loads, 1622 has no key and does nothing, and unknown actions open a
	 * service activity directly.
	 */
	public void DealClickServerMenu(PadViewGroup pvg, int Action, String sTitle, boolean bFirstReq) {
		String strUrl = "";
		switch (Action) {
		case 1013://充值方式
			strUrl = "rechargeway";
			break;
		case 1018:	//免责条款
			strUrl = "tztmianzeinfo";
			break;
		case 1019:	//版本信息
			strUrl = "banbeninfos";
			break;
		case 1140:
		case 1154:
			if (isPWChecked) {
				pvg.setInfoTitle(sTitle);
				pvg.SetServiceActivity(Action);
			} else {
				AutoLogin((PadTitleBar)pvg.m_vTitleBar);
			}
			return;
		case 1527:	//预警设置
			if (isPWChecked) {
				pvg.setInfoTitle("预警设置");
				pvg.SetServiceActivity(Action);
			} else {
				AutoLogin((PadTitleBar)pvg.m_vTitleBar);
			}
			return;
		case 1544:
			strUrl = "tztSdyj_Ylyc";
			break;
		case 1622:
			strUrl = "";
			break;
		case 1950:		//服务条款
			strUrl = "tztfwtkurl";
			break;
		case 1951:
			strUrl = "tztyywdurl";
			break;
		case 1963:
			strUrl = "tztchaogensetting";
			break;
		default:
			pvg.setInfoTitle(sTitle);
			pvg.SetServiceActivity(Action);
			return;
		}
		if (!Pub.IsStringEmpty(strUrl)) {
			pvg.setInfoTitle(sTitle);
			// bFirstReq chooses SetServiceWeb for the first load and LoadWeb for later ones.
			if (bFirstReq) {
				pvg.SetServiceWeb(strUrl, Action);
			} else {
				pvg.LoadWeb(strUrl, Action);//加载webview页面
			}
		}
	}

	public void ListToStockDetail(int nStockType, ViewGroupBase m_pView) {
		if (m_pView != null) {
			((PadViewGroup)m_pView).SetHQToStockDetail(nStockType);
		}

	}

	//读取Assets目录下文件内容，失败时返回空串
	public static String getFileString(String fileName) {
		// Returns "" rather than null when the asset is missing or empty.
		byte[] pInitData = getAssetsBytes(MainApplication.getIns(), fileName);
		return pInitData != null && pInitData.length > 0 ? new String(pInitData) : "";
	}

	/**
	 * Parses the GBK-encoded system settings asset and stores nine named sections in the map. It
	 * returns false and creates nothing when the asset is missing or empty.
	 */
	public static boolean initSysData() {
		boolean bReturn = false;
		byte[] pInitData = getAssetsBytes(MainApplication.getIns(), "tzt_SystermSetting.ini");
		if (pInitData != null && pInitData.length > 0) {
			CYlsIniFile inifile = new CYlsIniFile(pInitData, 0, pInitData.length, "GBK");

			if (m_pMapValue == null) {
				m_pMapValue = new tztHashMap();
			}
			m_pMapValue.m_MapSysSetting = inifile.GetValueMap("systemsetting");		//系统缺省配置
			m_pMapValue.m_MapGridOrList = inifile.GetValueMap("sys_gridorlist");		//系统缺省列表格式配置
			m_pMapValue.m_MapToolBarFundTrade = inifile.GetValueMap("sys_toolbar_menu_fundtrade");	//系统缺省基金交易配置
			m_pMapValue.m_MapToolBarOther = inifile.GetValueMap("sys_toolbar_menu_other");	//系统缺省其它交易配置
			m_pMapValue.m_MapToolBarMoreMenu = inifile.GetValueMap("sys_toolbar_menu_more");	//系统缺省更多配置
			m_pMapValue.m_MapToolBarRzrqTrade = inifile.GetValueMap("sys_toolbar_menu_rzrqtrade");	//系统缺省融资融券交易配置
			m_pMapValue.m_MapToolBarStockTrade = inifile.GetValueMap("sys_toolbar_menu_stocktrade");	//系统缺省股票交易配置
			m_pMapValue.m_MapTrendOrTech = inifile.GetValueMap("sys_trendortech");//分时和技术指标排序
			m_pMapValue.m_MapUrl	=	inifile.GetValueMap("sys_hrefurl");		//链接地址
			bReturn = true;
		}

		return bReturn;
	}

	/*加载Assets目录下文件*/
	public static byte[] getAssetsBytes(Context context, String strAssetFile) {
		// Reads the asset in a single read sized by available(); any exception is logged and gives
		// null.
		try {
			InputStream is = context.getAssets().open(strAssetFile);
			if (is != null) {
			    int size = is.available();
			    byte[] pData = new byte[size];
			    is.read(pData);
			    is.close();
				return pData;
			} else {
				TztLog.i("", "m_pActivity is null");
			}
		} catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return null;
	}
	/**
	 * Parses "name,pageType,type,action|": "Quote,1001,2,5|" gives name Quote, page type 1001,
	 * type 2 and action 5. A missing ',' or '|' throws.
	 */
	private PageMenuItem InitMenuItemString(String m_item_str) {
		PageMenuItem menuItem = new PageMenuItem();
		int m_begin = 0;
		int m_end = 0;
		m_end = m_item_str.indexOf(',', m_begin);

		String m_item_name = m_item_str.substring(m_begin, m_end);
		menuItem.m_strName = m_item_name;
		m_begin = m_end + 1;
		m_end = m_item_str.indexOf(',', m_begin);
		menuItem.m_nPageType = (short) Pub.parseInt(m_item_str.substring(m_begin, m_end));
		m_begin = m_end + 1;
		m_end = m_item_str.indexOf(',', m_begin);
		menuItem.m_type = Pub.parseInt(m_item_str.substring(m_begin, m_end));
		m_begin = m_end +1;
		m_end = m_item_str.indexOf('|', m_begin);
		menuItem.m_Actiontype = Pub.parseInt(m_item_str.substring(m_begin, m_end));
		return menuItem;
	}
	
	/**
	 * Each line ends in CRLF and holds a main item followed by as many '|'-terminated sub-items as
	 * its type field says, for example "Main,1000,2,0|A,1001,0,1|B,1002,0,2|". A parse error ends
	 * the whole parse through the catch, keeping the items added so far.
	 */
	public void ParseMenuStr(String menuStr, PageMenu m_pDispItem) {
		try {
			// The line count is the number of CRs. The '\r' stays in each line, but
			// InitMenuItemString stops at the first '|' anyway.
			int count = Req.CharCount(menuStr, '\r');
			int m_start = 0;
			for (int i = 0; i < count; i++) {
				int m_end = menuStr.indexOf('\n', m_start);
				String m_item_str = menuStr.substring(m_start, m_end);
				m_start = m_end+1;
				
				PageMenuItem pmenuItem = InitMenuItemString(m_item_str);
				m_pDispItem.AddMenuItem(pmenuItem);
				
				if (pmenuItem.m_type>0) {
					int m_begin = m_item_str.indexOf('|', 0);
					m_begin++;
					int m_ends = 0;
					for (int j = 0; j < pmenuItem.m_type; j++) {
						m_ends = m_item_str.indexOf('|', m_begin);
						// The sub-item text keeps its trailing '|', because InitMenuItemString
						// needs it to find the end of the action field.
						String m_mainitem_str = m_item_str.substring(m_begin, m_ends+1);
						m_begin = m_ends+1;
						PageMenuItem mainitem = InitMenuItemString(m_mainitem_str);
						pmenuItem.m_pSubMenu.AddMenuItem(mainitem);
					}
					PageMenu m_pSubMenu = pmenuItem.m_pSubMenu;
					pmenuItem.m_pSubMenu.m_nSelected = 0;
					m_pSubMenu.m_Select = 0;
				}
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Chooses ConnectType in this order: Wi-Fi on and connected gives 2 and sets m_bWifyOn;
	 * airplane mode gives 2; a system proxy gives 1 and records its host and port; anything else
	 * gives 2. If the type changed, the current links are dropped through Req.QuitLink(-1).
	 */
	public static void getAPNList() {
		Context context = MainApplication.getIns();
		Rc b = GetIns();
		boolean bEnd = false;
		b.m_bWifyOn = false;
		int nowConnectType = b.ConnectType;
		if (!bEnd) {
			// 判断Wifi设置是否打开并连接成功
			int isWifi = Settings.System.getInt(context.getContentResolver(),
					Settings.System.WIFI_ON, 0);
			if (isWifi == 1 && isWifiConnected(context)) {
				bEnd = true;
				b.m_bWifyOn = true;
				b.ConnectType = 2;
			}
		}

		if (!bEnd) {
			int isFly = Settings.System.getInt(context.getContentResolver(),
					Settings.System.AIRPLANE_MODE_ON, 0);
			if (isFly == 1) {
				bEnd = true;
				b.ConnectType = 2;
			}
		}

		if (!bEnd) {
			if ((android.net.Proxy.getDefaultHost() != null && android.net.Proxy.getDefaultPort() != -1)) {
				b.m_sPorxyAddress = Proxy.getDefaultHost();
				b.m_nPorxyPort = Proxy.getDefaultPort();
				b.ConnectType = 1;
			} else {
				b.ConnectType = 2;
			}
		}
		if (nowConnectType != b.ConnectType) {
			Req j = new Req();
			j.QuitLink(-1);
		}
		TztLog.i("getAPNList", "ConnectType:" + b.ConnectType);
	}

	public static boolean isWifiConnected(Context context) {
		NetworkInfo.State wifi = getNetworkState(context,
				ConnectivityManager.TYPE_WIFI);
		return wifi == NetworkInfo.State.CONNECTED;
	}

	/**
	 * Returns null when the device has no network of that type.
	 */
	private static NetworkInfo.State getNetworkState(Context context, int networkType) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getNetworkInfo(networkType);
		return info == null ? null : info.getState();
	}

	/** 退出 */
	public void DoExit(ViewGroupBase v) {
		// Saves the config, both stock lists and the pending log before shutting down.
		GetIns().SaveConfig();
		GetIns().WriteUserStock();
		GetIns().WriteRecentStock();
		GetIns().WriteTztLog();
		SystemOut(v);

	}

	/** 关闭 */
	public void SystemOut(ViewGroupBase v) {
		// Cancels the group's timer and hides the soft keyboard of the focused view. Then it kills
		// the process, or, for IsInterface builds, only installs a fresh Timer and finishes the
		// activity.
		try {
			v.cancelTimer();
			InputMethodManager _methodManager = (InputMethodManager) MainApplication.getIns().getSystemService(Context.INPUT_METHOD_SERVICE);
			if (m_pActivity != null && m_pActivity.getCurrentFocus() != null) {
				_methodManager.hideSoftInputFromWindow(m_pActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		} catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}

		if (!IsInterface()) {
			android.os.Process.killProcess(android.os.Process.myPid());
			tztMsgService.getIns().m_ConnState = TActionState.TConnectNone;
		} else {
			v.m_tTimer = new Timer();
			m_pActivity.finish();
		}
	}

	/**
	 * Sends the app to the background by starting the home screen activity resolved through the
	 * package manager as a new task; a failed start is ignored.
	 */
	public void RunOnBackground() {
		PackageManager pm = m_pActivity.getPackageManager();  
        ResolveInfo homeInfo = pm.resolveActivity( new Intent(Intent.ACTION_MAIN) .addCategory(Intent.CATEGORY_HOME), 0); 
        ActivityInfo ai = homeInfo.activityInfo;  
        Intent startIntent = new Intent(Intent.ACTION_MAIN);  
        startIntent.addCategory(Intent.CATEGORY_LAUNCHER);  
        startIntent.setComponent(new ComponentName(ai.packageName, ai.name));  
        startActivitySafely(startIntent);
	}
	private void startActivitySafely(Intent intent) {
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
        try {  
            m_pActivity.startActivity(intent);  
        } catch (Exception e) {  
        }
	}
	public boolean isPopWndShow() {
		if (m_pPopupWindow != null) {
			return m_pPopupWindow.isShowing();
		}
		return false;
	}

	/**
	 * Returns "imei=...#3imsi=...#3", with empty text for unavailable values, and also caches both
	 * ids in fields.
	 */
	public String getImeiImsi() {
		String strImeiImsi;
		TelephonyManager tm = (TelephonyManager) m_pActivity.getSystemService(Context.TELEPHONY_SERVICE);

		m_imsi = tm.getSubscriberId();
		m_imei = tm.getDeviceId();
		strImeiImsi = "imei=" + (m_imei == null ? "" : m_imei) + "#3"
				+ "imsi=" + (m_imsi == null ? "" : m_imsi) + "#3";
		return strImeiImsi;
	}

	/**
	 * Builds a list of device details as "key:value" entries, each followed by ','. Each null
	 * becomes empty, and the IP key carries MOBILECODE.
	 */
	public String getHardNo() {

		String strImeiImsi;
		TelephonyManager tm = (TelephonyManager) m_pActivity.getSystemService(Context.TELEPHONY_SERVICE);

		// get from built-in api
		m_imsi = tm.getSubscriberId();
		m_imei = tm.getDeviceId();
		m_phonekind = android.os.Build.MODEL;
		m_phoneve = android.os.Build.VERSION.RELEASE;
		m_ipadd = getLocalIpAddress();
		m_macadd = getLocalMacAddress();

		strImeiImsi = "mobilekind:"+"android" + "," +
				"imei:"+ (m_imei == null ? "" : m_imei) + "," +
				"imsi:"+ (m_imsi == null ? "" : m_imsi) + "," +
				"phonekind:"+ (m_phonekind == null ? "" : m_phonekind) + "," +
				"phoneve:"+ (m_phoneve == null ? "" : m_phoneve) + "," +
				"ipadd:" + (m_ipadd == null ? "" : m_ipadd) + "," +
				"phonemac:"+ (m_macadd == null ? "" : m_macadd) + "," +
				"connectiontype:" + ConnectType + "," +
				"IP:" + Rc.MOBILECODE + "," ;

		return strImeiImsi;
	}

	/**
	 * Returns the first non-loopback address of any interface, which may be an IPv6 address, or
	 * null when there is none.
	 */
	public String getLocalIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
			en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr
				.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException ex) {
			TztLog.e("WifiPreference IpAddress", ex.toString());
		}
		return null;
	}

	public String getLocalMacAddress() {
		String macSerial = null;
		try {
			WifiManager wifiMan = (WifiManager) m_pActivity.getSystemService(
					Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiMan.getConnectionInfo();
			macSerial = wifiInfo.getMacAddress();
		} catch (Exception e) {
		}
		return macSerial;
	}
	//根据传入组件检查该组件是否在请求数据时显示动画(从请求数据到数据展示完成)
	public boolean IsRequestData(View v) {
		// A request counts as running while the group's view tagged 999 is visible.
		ViewGroupBase vgp = getViewGroup(v);
		if (vgp != null)
		{
			View vProgressBar = vgp.getViewByTag(999);
			if (vProgressBar != null && vProgressBar.getVisibility() == View.VISIBLE) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True only for the listed info page types.
	 */
	public static boolean getActionWithInfomation(int nPageType) {
		boolean bReturn = true;
		switch(nPageType) {
		case 1012:
		case 1214:
		case 1215:
		case 1216:
		case 1217:
		case 1218:
		case 1513:
		case 1975:
		case 1976:
		case 1977:
		case 1978:
			break;
		default:
			bReturn = false;
			break;
		}
		return bReturn;
	}
	/**
	 * True for the listed quote pages and for every type that getActionWithStockHqIndex accepts.
	 */
	public static boolean getActionWithStockHq(int nPageType) {
		boolean bReturn = true;
		switch (nPageType) {
		case 1208:
		case 1243:
		case 1244:
		case 1245:
		case 1246:
		case 1247:
		case 1248:
		case 1249:
		case 1250:
		case 1251:
		case 1252:
		case 1253:
		case 1254:
		case 1255:
		case 1256:
		case 1505:
		case 1518:
		case 1599:
		case 1600:
		case 1601:
		case 1602:
			break;
		default:
			if (!getActionWithStockHqIndex(nPageType)) {
				bReturn = false;
			}
			break;
		}
		return bReturn;
	}
	public static boolean getActionWithStockHqIndex(int nPageType) {
		boolean bReturn = true;
		switch (nPageType) {
		case 1001:
		case 1022:
		case 1023:
		case 1171:
		case 1172:
		case 1173:
		case 1174:
		case 1175:
		case 1176:
		case 1177:
		case 1178:
		case 1179:
		case 1180:
		case 1193:
		case 1194:
		case 1195:
		case 1196:
		case 1197:
		case 1198:
		case 1199:
		case 1205:
		case 1206:
		case 1207:
		case 1516:
			break;
		default:
			bReturn = false;
			break;
		}
		return bReturn;
	}
	public boolean getActionWithUserStockTable(int nPageType) {
		boolean bReturn = true;
		switch (nPageType) {
		case 1001:
		case 1005:
		case 1008:
		case 1009:
		case 1022:
		case 1023:
		case 1027:
		case 1028:
		case 1029:
		case 1177:
		case 1179:
		case 1208:
		case 1219:
		case 1505:
		case 1516:
			break;
		default:
			bReturn = false;
			break;
		}
		return bReturn;
	}
	public boolean getActionWithTradeTable(int nPageType) {
		boolean bReturn = true;
		switch (nPageType) {
		case 1993:
		case 1994:
		case 2100:
		case 2105:
		case 2106:
		case 2107:
		case 2108:
		case 2109:
		case 2121:
		case 2123:
		case 2124:
		case 2125:
		case 2126:
		case 2132:
		case 2137:
		case 2139:
		case 2141:
		case 2142:
		case 2146:
		case 2153:
		case 2515:
		case 2519:
		case 2520:
		case 2521:
		case 2522:
		case 2523:
		case 2524:
		case 2525:
		case 2526:
		case 2528:
		case 2529:
		case 2530:
		case 2533:
		case 2534:
		case 2535:
		case 2602:
		case 2603:
		case 2607:
		case 2612:
		case 2613:
		case 2614:
		case 2622:
		case 2623:
		case 2624:
		case 2625:
		case 2626:
		case 2654:
		case 2670:
		case 3001:
		case 3002:
		case 3004:
		case 3013:
		case 3502:
		case 3503:
		case 3505:
		case 3507:
		case 3508:
		case 3509:
		case 3510:
		case 3511:
		case 3512:
		case 3516:
		case 3517:
		case 3518:
		case 3519:
		case 3520:
		case 3521:
		case 3522:
		case 3523:
		case 3524:
		case 4007:
		case 4008:
		case 4009:
		case 4010:
		case 4011:
		case 4012:
		case 4013:
		case 4014:
		case 4018:
		case 4028:
		case 4029:
		case 4030:
		case 4031:
		case 4032:
		case 4033:
		case 4034:
		case 4035:
		case 4036:
		case 4037:
		case 4038:
		case 4039:
		case 4040:
		case 4050:
		case 4051:
		case 4052:
		case 4053:
		case 4054:
		case 4055:
		case 4056:
		case 4057:
		case 4059:
		case 4061:
		case 4062:
		case 4063:
		case 4102:
		case 4106:
		case 4113:
		case 4117:
		case 4124:
		case 4125:
		case 4126:
		case 4127:
		case 4155:
		case 4156:
		case 4157:
		case 4158:
		case 4159:
		case 4160:
		case 4161:
		case 4254:
		case 4255:
		case 4260:
		case 4262:
		case 4264:
		case 4351:
		case 4352:
		case 4353:
		case 4358:
		case 4361:
		case 4362:
		case 4363:
		case 4375:
			break;
		default:
			bReturn = false;
			break;
		}
		return bReturn;
	}

	public static boolean getActionWithCheckWebUpVersion(int nPageType) {
		boolean bReturn = true;
		switch (nPageType) {
			case 1527:
			case 1533:
			case 1534:
			case 1535:
			case 1536:
			case 1543:
			case 1608:
			case 1609:
			case 1610:
			case 1612:
			case 1614:
			case 1617:
			case 1618:
			case 1621:
			case 1624:
			case 1630:
			case 1631:
			case 1632:
			case 1634:
			case 1635:
			case 1636:
			case 1962:
			case 1963:
			case 1964:
			case 2149:
			case 2150:
			break;
		default:
			bReturn = false;
			break;
		}
		return bReturn;
	}


	/**
	 * Needs Instance to exist. UI-interface mode never uses view flow.
	 */
	public static boolean ActionWithViewFlow(int nPageType) {
		return !Instance.m_bUIInterface && cfg.ActionWithViewFlow(nPageType);
	}

	//设置默认横屏页面
	public static boolean ActionWithLandScape(int nPageType) {
		boolean bRet = false;
		switch(nPageType){
			case 1588:
			case 1587:
				bRet=true;
				break;
		}
		
		return bRet;
	}
	
	/**
	 * For QuanShangID 1600, only 2101 to 2199 need a trade login. For other IDs, 2101 to 3999 and
	 * 4101 to 4499 do, and for QuanShangID 2700 also 1609, 1612, 1614, 1617 and 1618. The 4000 to
	 * 4099 margin range is left to getActionWithRZRQLogin.
	 */
	public static boolean getActionWithJYLogin(int nPageType)
	{
		boolean bWithlogin=false;
	
		if(cfg.QuanShangID==1600){
			boolean bRzrq=getActionWithRZRQLogin(nPageType);
			if(!bRzrq&&(nPageType>2100&&nPageType<2200))
				bWithlogin=true;
		}else if((nPageType>2100&&nPageType<4000)||
			(nPageType>4100&&nPageType<4500)){
			bWithlogin=true;
		}else if((nPageType>=4100)&&(nPageType<2200)){
			bWithlogin=true;
		}else{
			if(cfg.QuanShangID==2700){
				switch(nPageType){
					case 1614:
					case 1609:
					case 1617:
						bWithlogin=true;
						break;
					case  1612:
						bWithlogin=true;
						break;
					case  1618:
						bWithlogin=true;
						break;
					default:
						break;
				}
			}
		}
	
		return bWithlogin;
	}
	
	//是否融资融券页面
	public static boolean getActionWithRZRQLogin(int nPageType) {
		boolean bRet =false;
		if(nPageType>=4000&&nPageType<4100)
			bRet=true;
		return bRet;
	}
	
	//是否需要自动调用日历选择
	public static boolean getActionWithSelectDate(int nPageType) {
		
		boolean bRet =false;
		switch(nPageType){
			case 2121:
			case 2123:
			case 2124:
			case 2125:
			case 2520:
			case 2521:
			case 2623:
			case 2626:
			case 3505:
			case 3506:
			case 4029:
			case 4030:
			case 4034:
			case 4039:
			case 4040:
			case 4057:
			case 4117:
			case 4157:
			case 4158:
			case 4363:
				bRet=true;
				break;
		}
		return bRet;
	}
	
	public static boolean IsInterface() {
		boolean bRet =false;
		switch(cfg.QuanShangID){
			case 1501:
			case 2600:
			case 2900:
				bRet=true;
				break;
		}
		
		return bRet;
	}
	
	public static boolean IsSetRequestedOrientation() {
		boolean bRet =false;
		if(cfg.IsPhone){
			switch(cfg.QuanShangID){
			case 1000:
			case 1001:
				bRet=true;
				break;
			}
		}
		
		return bRet;
	}
	
	//是否需要直接弹出登录框
	public static int IsNeedPopupWindow(int iFormId) {
		// Decides which login popup a pad page needs: -1 for phones and login-free pages; 2001
		// until the login check passes; 2050 or 4020 for trade pages (2100 to 2499) or margin
		// pages (4000 to 4099) not yet logged in; 2116 for date pages in those ranges once logged
		// in; -1 otherwise.
		if(cfg.IsPhone || getActionWithoutLogin(iFormId)){
			return -1;
		}
		
		//交易类型
		if(!padIsPwd()){
			return 2001;
		}else if(iFormId>=2100
				&&iFormId<2500){
			if(!isTradeLogined){
				return 2050;
			}else if(getActionWithSelectDate(iFormId)){
				return 2116;
			}
		}else if(iFormId>=4000
				&&iFormId<4100){
			if(!isTradeRZRQLogined){
				return 4020;
			}else if(getActionWithSelectDate(iFormId)){
				return  2116;
			}
		}
		
		return -1;
	}
	
	public void setCommMenuToHq(int nMarket,int nSelect,String[][] m_pDwRect) {
		switch(nMarket)
		{
		case 20191:
			Pub.SetParam("PARAM_INFOSTRING", m_pDwRect[nSelect][4]);
			break;
		case 20192:
			Pub.SetParam("PARAM_INFOSTRING", m_pDwRect[nSelect][4]);
			break;
		case 20193:
			Pub.SetParam("PARAM_INFOSTRING", "56");
			break;
		case 20194:
			Pub.SetParam("PARAM_INFOSTRING", "");
			break;
		case 20195:
			break;
		case 20196:
			Pub.SetParam("PARAM_INFOSTRING", m_pDwRect[nSelect][4]);
			break;
		case 20197:
			Pub.SetParam("PARAM_INFOSTRING", m_pDwRect[nSelect][4]);
			break;
		case 20198:
			Pub.SetParam("PARAM_INFOSTRING", "");
			break;
		default:
			Pub.SetParam("PARAM_INFOSTRING", m_pDwRect[nSelect][4]);
			break;
		}
	}
	
	/**
	 * Passes the trimmed code on to the trade page unless it occurs anywhere in the
	 * cannottradecode setting; the test is a substring search over the whole setting text.
	 */
	public static void SetTradeStock(String strStock) {
		if( Pub.IsStringEmpty(strStock))
			return;
		tztHashMap tempMap = Rc.getMapValue();
		String strCode = tempMap.get("cannottradecode", 0);
		String strStockCode = strStock.trim();
		//不可交易的代码不带入交易界面
		if( !Pub.IsStringEmpty(strCode) && strCode.indexOf(strStockCode)>=0){
			strStockCode = "";
		}
		
		Pub.SetParam("PARAM_STOCKCODE", strStockCode);
	}
	
	/**
	 * Phones stop the refresh timer on view-flow pages.
	 */
	public static boolean CanRefreshTimer(int nform){
		boolean bRet = true;
		
		if(cfg.IsPhone&&ActionWithViewFlow(nform))
			bRet=false;
		
		return bRet;
	}
	
	//判断是不是免登陆的页面
	public static boolean getActionWithoutLogin(int nPageType)
	{
		// The common list is checked first, then cfg's own list.
		boolean bRet = getCommActionWithoutLogin(nPageType);
		if(!bRet)
			bRet = cfg.ActionWithoutLogin(nPageType);
		return bRet;
	}
	
	//通用不登录页面
	public static boolean getCommActionWithoutLogin(int nPageType)
	{
		boolean bRet = false;
		//公共页面
		switch(nPageType){
		// Page 1000 is login-free for every QuanShangID except 1002.
		case 1000:
			if(cfg.QuanShangID!=1002)
				bRet=true;
			break;
		case 1006:
		case 1011:
		case 1014:
		case 1015:
		case 1017:
		case 1018:
		case 1019:
		case 1026:
		case 1035:
		case 1036:
		case 1038:
		case 1098:
		case 1099:
		case 1107:
		case 1115:
		case 1140:
		case 1152:
		case 1153:
		case 1154:
		case 1155:
		case 1192:
		case 1193:
		case 1194:
		case 1196:
		case 1197:
		case 1198:
		case 1199:
		case 1200:
		case 1201:
		case 1202:
		case 1203:
		case 1204:
		case 1206:
		case 1207:
		case 1209:
		case 1214:
		case 1215:
		case 1216:
		case 1217:
		case 1257:
		case 1283:
		case 1285:
		case 1286:
		case 1501:
		case 1502:
		case 1503:
		case 1504:
		case 1507:
		case 1511:
		case 1513:
		case 1522:
		case 1523:
		case 1524:
		case 1525:
		case 1528:
		case 1529:
		case 1532:
		case 1533:
		case 1534:
		case 1535:
		case 1536:
		case 1537:
		case 1538:
		case 1539:
		case 1542:
		case 1543:
		case 1544:
		case 1549:
		case 1550:
		case 1551:
		case 1552:
		case 1553:
		case 1587:
		case 1588:
		case 1621:
		case 1622:
		case 1623:
		case 1624:
		case 1625:
		case 1626:
		case 1947:
		case 1950:
		case 1951:
		case 1970:
		case 1971:
		case 2000:
		case 2001:
		case 2002:
		case 2004:
		case 2008:
			bRet=true;
			break;
		}
		
		return bRet;
	}
	
	 //是否需要默认启动数字键盘，即没有全键盘样式的键盘,返回TRUE表示默认显示数字键盘
	public boolean IsDefaultNumKeyboard()
	{
		boolean bNumDefault=false;
		switch(cfg.QuanShangID){
			case 1600:
			case 2700:
				bNumDefault=true;
				break;
		}

		return bNumDefault;
	}

	//基金类型
	public boolean IsFundStockType() {
		// These stock type tests all read the static FormBase.m_byteStockType of the current
		// stock.
		try {
			if ((FormBase.m_byteStockType == 20) || (FormBase.m_byteStockType== 36)
					|| (FormBase.m_byteStockType== 23) || FormBase.m_byteStockType == 39) 
				return true;
			else
				return false;
		} catch (Exception e) {
			return false;
		}
	}
	
	//场外基金
	public boolean IsOutFundStockType() {
		try {
			if ((FormBase.m_byteStockType == 113) 
					|| (FormBase.m_byteStockType == 114)
					|| (FormBase.m_byteStockType == 115) 
					|| (FormBase.m_byteStockType == 116))
				return true;
			else
				return false;
		} catch (Exception e) {
			return false;
		}
	}
	
	//期货
	public boolean IsFutureStockType() {
		try {
			if ((FormBase.m_byteStockType == 73) 
					|| (FormBase.m_byteStockType == 72)
					|| (FormBase.m_byteStockType == 71)
					|| (FormBase.m_byteStockType== 75) || (FormBase.m_byteStockType== 76)
					|| (FormBase.m_byteStockType == 77))
				return true;
			else
				return false;
		} catch (Exception e) {
			return false;
		}
	}
	
	//场外市场
	public boolean IsOutPlateStockType() {
		try {
			if ((FormBase.m_byteStockType >= 81 && FormBase.m_byteStockType <= 83)
					|| (FormBase.m_byteStockType > 90 && FormBase.m_byteStockType <= 99))
				return true;
			else
				return false;
		} catch (Exception e) {
			return false;
		}
	}
	
	public boolean IsOutMoneyStockType() {
		try {
			if((FormBase.m_byteStockType >= 81 && FormBase.m_byteStockType <= 83))
				return true;
			else
				return false;
		} catch (Exception e) {
			return false;
		}
	}
	
	public boolean IsHuShenStockType() {
		// Types 1 to 69 that none of IsIndexStockType, IsIndexStockTypeOther, IsETFLOFStockType
		// and IsBlockStockType accept.
		try {
			if ((FormBase.m_byteStockType > 0) && (FormBase.m_byteStockType < 70)
					&& !IsIndexStockType() && !IsIndexStockTypeOther()
					&& !IsETFLOFStockType() && !IsBlockStockType())
				return true;
			else
				return false;
		} catch (Exception e) {
			return false;
		}
	}

	//5档行情
	public boolean IsQuoted5StockType() {
		try {
			if ((FormBase.m_byteStockType == 17)
						|| (FormBase.m_byteStockType == 18)
						|| (FormBase.m_byteStockType == 19)
						|| (FormBase.m_byteStockType == 21)
						|| (FormBase.m_byteStockType == 22)
						|| (FormBase.m_byteStockType == 23)
						|| (FormBase.m_byteStockType == 27)
						|| (FormBase.m_byteStockType == 33)
						|| (FormBase.m_byteStockType == 34)
						|| (FormBase.m_byteStockType == 35)
						|| (FormBase.m_byteStockType == 37)
						|| (FormBase.m_byteStockType == 38)
						|| (FormBase.m_byteStockType == 39)
						|| (FormBase.m_byteStockType == 26)
						|| (FormBase.m_byteStockType == 42)
						|| (FormBase.m_byteStockType == 43)
						|| (FormBase.m_byteStockType == 41)
						|| (FormBase.m_byteStockType == 25)
						|| (FormBase.m_byteStockType == 40)
						|| (FormBase.m_byteStockType == 24))
				return true;
			else
				return false;
		} catch (Exception e) {
			return false;
		}
	}
	
	public boolean IsBStockType() {
		try {
			if ((FormBase.m_byteStockType== 18) || (FormBase.m_byteStockType== 34))
				return true;
			else
				return false;
		} catch (Exception e) {
			return false;
		}
	}

	public boolean IsIndexStockType() {
		try {
			if ((FormBase.m_byteStockType== 16) || (FormBase.m_byteStockType== 32))
				return true;
			else
				return false;
		} catch (Exception e) {
			return false;
		}
	}
	
	//板块
	public boolean IsBlockStockType() {
		try {
			if ((FormBase.m_byteStockType== 51) || (FormBase.m_byteStockType== 52))
				return true;
			else
				return false;
		} catch (Exception e) {
			return false;
		}
	}

	public boolean IsIndexStockTypeOther() {
		try {
			if ((FormBase.m_byteStockType== 90) || (FormBase.m_byteStockType== 112))
				return true;
			else
				return false;
		} catch (Exception e) {
			return false;
		}
	}
	
	public boolean IsHKStockType() {
		try {
			if ((FormBase.m_byteStockType== 110) || (FormBase.m_byteStockType== 111))
				return true;
			else
				return false;
		} catch (Exception e) {
			return false;
		}
	}
	
	public boolean IsZaiQuanStockType() {
		try {
			if ((FormBase.m_byteStockType== 19) || 
					(FormBase.m_byteStockType== 35))
				return true;
			else
				return false;
		} catch (Exception e) {
			return false;
		}
	}
	

	public boolean IsETFLOFStockType() {
		try {
			if ((FormBase.m_byteStockType== 24) 
					|| (FormBase.m_byteStockType== 25)
					|| (FormBase.m_byteStockType== 40) 
					|| (FormBase.m_byteStockType== 41))
				return true;
			else
				return false;
		} catch (Exception e) {
			return false;
		}
	}
	//public static boolean isTradeLogined=false;              //交易登录
	//public static boolean isTradeRZRQLogined=false;          //融资融券登录状态
	
	public synchronized boolean getLonNow(Req req) throws Exception {
		// Dispatches on m_bProtocol2013. Both parsers fill m_pStockData through initLonNowData and
		// return true even when parsing failed.
		if(m_bProtocol2013)
			return getLonNow2013(req);
		else 
			return getLonNow2011(req);
	}
	public synchronized boolean getLonNow2013(Req req) throws Exception {
		// Clears m_pStockData first when the current code has changed.
		checkStock(FormBase.m_StockCode);

		try {
			// The WTAccount field holds segments whose ends Req.byteSplit finds: one skipped
			// segment, the name, a Base64 quote block, a Base64 block of server values, the
			// industry name and code, and two more Base64 blocks.
			byte[] tempTotalData = req.GetBytes2013("WTAccount");
			int nTotal = -1;
			if (tempTotalData != null) {
				nTotal = tempTotalData.length;
			}
			if (nTotal >= 0) {
				//跳过第一段，取股票名称
				int nStart = Req.byteSplit(tempTotalData, 0) + 1;
				int nEnd = Req.byteSplit(tempTotalData, nStart);
				m_pStockData.setStock_Name(new String(tempTotalData, nStart, nEnd - nStart));
				nStart = nEnd + 1;
				
				//行情数据
				nEnd = Req.byteSplit(tempTotalData, nStart);
				byte[] tempData = Base64.decode(tempTotalData, nStart, nEnd - nStart, 0);
				nEnd++;
				
				nStart = 0;
				// The quote block starts with a type byte and a 6-byte code; types 16 and 32 use
				// the shorter index layout in the else branch.
				byte m_bLocalStockType = tempData[nStart];
				nStart++;
				
				m_pStockData.setStock_Code(req.getString(tempData, nStart, 6, false));
				nStart += 6;
				m_pStockData.setStock_Type(m_bLocalStockType);// 证券类型

				long[] lData;
				int m_nPointSize;
				String strTime;
				if ((m_bLocalStockType != 16) && (m_bLocalStockType != 32)) {
					lData = new long[43];
					// Reads 27 four-byte fields, where field 6 is read as a float. Then 4 bytes
					// are skipped before field 27, a precision byte and a 2-byte time.
					for (int i = 0; i < 27; i ++) {
						if (i == 6) {
							lData[i] = req.getFloat(tempData, nStart);
						} else {
							lData[i] = req.getInt(tempData, nStart,4);
						}
						nStart += 4;
					}
					nStart += 4;
					lData[27] = req.getInt(tempData, nStart,4);
					nStart += 4;
					m_nPointSize = tempData[nStart];
					nStart++; //精度
					strTime = req.getTime(tempData, nStart);
					nStart += 2; //时间
					lData[34] = req.getInt(tempData, nStart,4);
					nStart += 4;
					lData[35] = req.getInt(tempData, nStart,4);
					nStart += 4;
					lData[36] = req.getInt(tempData, nStart,4);
					nStart += 4;
					
					int nEvery = 1000;
					if (lData[5] != 0L) {
						// Integer division truncates at each step: slot 6 = 5000 and slot 5 =
						// 200000 give 5000 / 2000 * 10 = 20.
						lData[28] = lData[6] / (lData[5] / 100L) * 10L;
					}
					if (lData[4] != 0L && lData[0] != 0L) {
						lData[29] = lData[4] - lData[0];
					} else {
						lData[29] = 0L;
					}
					if (lData[1] != 0L) {
						// The change is computed in thousandths of a percent and then rounded to
						// hundredths: a close of 3000 and a last price of 3101 give 101 * 100000 /
						// 3000 = 3366, which is 336 with last digit 6, rounded up to 337.
						long lRate = Pub.parseInt("" + (lData[4] - lData[0]) * nEvery * 100L / lData[0]);
						long lZhangFu = lRate / 10L;
						int nLastDigit = (int) (lRate % 10L);
						//四舍五入
						if (nLastDigit >= 5) {
							lZhangFu += 1L;
						}
						lData[30] = lZhangFu;
					}
					// 买盘
					long lBuy = lData[8] + lData[10] + lData[12] + lData[20] + lData[22];
					// 卖盘
					long lSell = lData[14] + lData[16] + lData[18] + lData[24] + lData[26];
					// Buy minus sell over the total, scaled by 10000: buy 3000 and sell 1000 give
					// 2000 * 10000 / 4000 = 5000. For gaps above 10000 the total is first divided
					// by 100, which gives the same scale: 30000 and 10000 give 2000000 / 400 =
					// 5000.
					if ((lBuy + lSell) != 0L) {
						if (Math.abs(lBuy - lSell) > 10000L) {
							lData[31] = (lBuy - lSell) * 100L / ((lBuy + lSell) / 100L);
						} else {
							lData[31] = (lBuy - lSell) * nEvery * 10L / (lBuy + lSell);
						}
					}
					// 委差
					lData[32] = lBuy - lSell;
					if (lData[1] != 0L) {
						lData[33] = (lData[2] - lData[3]) * nEvery * 10L / lData[0];
					}
					// The server's own value replaces the computed one in slot 28, and the next
					// block replaces 29, 30 and 33 as well, so only slots 31 and 32 keep the local
					// results.
					lData[28] = req.getInt(tempData, nStart,4);
					
					// Each later segment starts right after the previous separator, because nEnd
					// was already advanced past it.
					nStart = nEnd;
					nEnd = Req.byteSplit(tempTotalData, nEnd);
					tempData = Base64.decode(tempTotalData, nStart, nEnd - nStart, 0);
					nEnd++;
					nStart = 0;
					lData[29] = req.getInt(tempData, nStart,4);
					nStart += 4;
					lData[30] = req.getInt(tempData, nStart,4);
					nStart += 4;
					lData[33] = req.getInt(tempData, nStart,4);
					nStart += 4;
					lData[37] = req.getInt(tempData, nStart,4);
					
					//行业名称
					nStart = nEnd;
					nEnd = Req.byteSplit(tempTotalData, nEnd);
					String strIndustryName = new String(tempTotalData, nStart, nEnd - nStart);
					m_pStockData.setStock_IndustryName(strIndustryName);
					nEnd++;
					//行业代码
					nStart = nEnd;
					nEnd = Req.byteSplit(tempTotalData, nEnd);
					String strIndustryCode = new String(tempTotalData, nStart, nEnd - nStart);
					m_pStockData.setStock_IndustryCode(strIndustryCode);
					nEnd++;
					
					nStart = nEnd;
					nEnd = Req.byteSplit(tempTotalData, nEnd);
					tempData = Base64.decode(tempTotalData, nStart, nEnd - nStart, 0);
					nEnd++;
					nStart = 0;
					lData[38] = req.getInt(tempData, nStart,4);
					
					nStart = nEnd;
					nEnd = Req.byteSplit(tempTotalData, nEnd);
					tempData = Base64.decode(tempTotalData, nStart, nEnd - nStart, 0);
					nStart = 0;
					lData[39] = req.getInt(tempData, nStart,4);
					nStart += 4;
					lData[40] = req.getInt(tempData, nStart,4);
					nStart += 4;
					lData[41] = req.getInt(tempData, nStart,4);
					nStart += 4;
					lData[42] = req.getInt(tempData, nStart,4);
				} else {
					//指数行情
					lData = new long[32];
					// Index layout: 6 ints, a float stored times 10, two 2-byte counts, 2 skipped
					// bytes, two ints, 16 skipped bytes, a 2-byte stock count, and 56 more skipped
					// bytes before the precision and the time.
					for (int i = 0; i < 6; i ++) {
						lData[i] = req.getInt(tempData, nStart,4);
						nStart += 4;
					}
					lData[6] = req.getFloat(tempData, nStart) * 10L;
					nStart += 4;
					lData[7] = req.getInt(tempData, nStart,2);
					nStart += 2;
					lData[8] = req.getInt(tempData, nStart,2);
					nStart += 2 + 2;
					lData[9] = req.getInt(tempData, nStart,4);
					nStart += 4;
					lData[10] = req.getInt(tempData, nStart,4);
					nStart += 4 + 16;
					int nStockNum = req.getInt(tempData, nStart,2);
					nStart += 2 + 56;
					m_nPointSize = tempData[nStart];
					nStart++; //精度
					strTime = req.getTime(tempData, nStart);
					nStart += 2; //时间
					
					int nEvery = 1000;
					if ((lData[9] + lData[10]) != 0L) {
						lData[13] = (lData[9] - lData[10]) * nEvery * 10L / (lData[9] + lData[10]);
					}
					lData[14] = lData[9] - lData[10];
					// Slot 15 is the stock count minus the counts in slots 7 and 8.
					lData[15] = nStockNum - lData[7] - lData[8];
					lData[29] = lData[4] - lData[0];
					if (lData[1] != 0L) {
						lData[30] = (lData[4] - lData[0]) * nEvery * 10L / lData[0];
					}
					
					nStart = nEnd;
					nEnd = Req.byteSplit(tempTotalData, nEnd);
					tempData = Base64.decode(tempTotalData, nStart, nEnd - nStart, 0);
					nStart = 0;
					// Slots 29 to 31 come from the next Base64 block, replacing the values
					// computed above.
					lData[29] = req.getInt(tempData, nStart,4);
					nStart += 4;
					lData[30] = req.getInt(tempData, nStart,4);
					nStart += 4;
					lData[31] = req.getInt(tempData, nStart,4);
				}
				m_pStockData.setStock_Time(strTime);
				try {
					initLonNowData(lData, m_nPointSize, m_bLocalStockType);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		} catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return true;
	
	}

	
	/**
	 * 得到某只股票的详细行情数据
	 * 
	 * @return boolean
	 */
	public synchronized boolean getLonNow2011(Req req) throws Exception {

		// Parses the older binary layout straight from req's receive buffer, starting at its
		// current read offset.
		checkStock(FormBase.m_StockCode);
		byte m_bLocalStockType = 0;
		int m_nPointSize = 0;
		long[] iAryLonNowData = null;
		String m_sDateTime = null;

		try {
			// The packet length comes from the 4 bytes at the read offset; a negative length
			// returns without reading anything.
			int nPkgLen = req.GetLen(req.getRecData(), req.getRedDataLen(), 4);
			int nRedDataLenTemp = req.getRedDataLen();

			if (nPkgLen < 0)
				return true;

			// [1]需要对数据进行解析
			byte[] m_pData = new byte[nPkgLen];
			// Layout start: 1 skipped byte, a 16-byte name, the type byte and a 6-byte code.
			int index = 0;
			System.arraycopy(req.getRecData(), req.getRedDataLen(), m_pData, 0, nPkgLen);
			index++;
			String szName = req.getString(m_pData, index, 16, true);
			index += 16;
			m_bLocalStockType = m_pData[index];
			index++;
			String szCode = req.getString(m_pData, index, 6, false);
			index += 6;
			m_pStockData.setStock_Name(szName);
			m_pStockData.setStock_Code(szCode);
			m_pStockData.setStock_Type(m_bLocalStockType);
			// [2]
			if ((m_bLocalStockType == 16) || (m_bLocalStockType == 32)) {
				iAryLonNowData = new long[32];
				for (int i = 0; i < 6; i++) {
					iAryLonNowData[i] = req.getInt(m_pData, index, 4);
					index += 4;
				}
				// The cast applies before the multiplication, so the float is truncated to a whole
				// number and then multiplied by 10.
				iAryLonNowData[6] = (long) req.getFloat(m_pData, index) * 10;
				index += 4;
				iAryLonNowData[7] = req.getInt(m_pData, index, 2);
				index += 2;
				iAryLonNowData[8] = req.getInt(m_pData, index, 2);
				index += 2;
				index += 2;
				iAryLonNowData[9] = req.getInt(m_pData, index, 4);
				index += 4;
				iAryLonNowData[10] = req.getInt(m_pData, index, 4);
				index += 4;
				index += 16;
				int g = req.getInt(m_pData, index, 2);
				index += 2;
				index += 56;
				m_nPointSize = m_pData[index]; // 小数点位数
				index++;
				m_sDateTime = req.getTime(m_pData, index);
				index += 2;

				// [3]进行数据计算
				if ((iAryLonNowData[9] + iAryLonNowData[10]) != 0) { // 委比%
					iAryLonNowData[13] = (1000) * 10 * (iAryLonNowData[9] - iAryLonNowData[10])
							/ (iAryLonNowData[9] + iAryLonNowData[10]);
				}
				iAryLonNowData[14] = iAryLonNowData[9] - iAryLonNowData[10];
				iAryLonNowData[15] = g - iAryLonNowData[7] - iAryLonNowData[8];
				iAryLonNowData[29] = iAryLonNowData[4] - iAryLonNowData[0]; // 涨跌
				if (iAryLonNowData[1] != 0) { // 涨幅%
					iAryLonNowData[30] = (1000) * 10 * (iAryLonNowData[4] - iAryLonNowData[0])
							/ iAryLonNowData[0];
				}
				// ----------
				// [4]对需要的数据进行处理
				index += 16;
				// After 16 more skipped bytes, the server's values overwrite the computed slots 29
				// and 30, and slot 31 is read.
				iAryLonNowData[29] = req.getInt(m_pData, index, 4); // 涨跌
				index += 4;
				iAryLonNowData[30] = req.getInt(m_pData, index, 4); // 涨幅%
				index += 4;
				iAryLonNowData[31] = req.getInt(m_pData, index, 4);

			} else {
				iAryLonNowData = new long[43];
				// 27个4字节
				for (int i = 0; i < 27; i++) {
					if (i == 6) {
						iAryLonNowData[i] = (long) req.getFloat(m_pData, index);
					} else {
						iAryLonNowData[i] = req.getInt(m_pData, index, 4);
					}
					index += 4;
				}
				index += 4;
				iAryLonNowData[27] = req.getInt(m_pData, index, 4);
				index += 4;
				m_nPointSize = m_pData[index]; // --------小数点位数:1字节---
				index++;
				m_sDateTime = req.getTime(m_pData, index);
				index += 2;
				// (5)
				iAryLonNowData[34] = req.getInt(m_pData, index, 4);
				index += 4;
				iAryLonNowData[35] = req.getInt(m_pData, index, 4);
				index += 4;
				iAryLonNowData[36] = req.getInt(m_pData, index, 4);
				index += 4;
				int length = 1000;
				// ==============================================计算开始
				// 换手率
				if (iAryLonNowData[5] != 0) {
					iAryLonNowData[28] = iAryLonNowData[6] / (iAryLonNowData[5] / 100)
							* ((long) 10);
				}
				// 跌涨
				if (iAryLonNowData[4] != 0 && iAryLonNowData[0] != 0) {
					iAryLonNowData[29] = iAryLonNowData[4] - iAryLonNowData[0];
				} else {
					iAryLonNowData[29] = 0;
				}
				// 涨幅%
				if (iAryLonNowData[1] != 0) {
					// 把计算结果转换成字符串
					String s = (length) * (iAryLonNowData[4] - iAryLonNowData[0]) * 100
							/ iAryLonNowData[0] + "";
					// 把字符串转换成long类型
					long k = Pub.parseInt(s);
					// 去掉最后一位
					long l = k / (long) 10;
					// 得到小数最后一位
					int y = (int) (k % 10);
					// 做四舍五入
					if (y >= 5) {
						// The same rounding as in the 2013 parser: 3366 becomes 337.
						l = l + (long) 1;
					}
					iAryLonNowData[30] = l;
				}
				// 委比%
				long nAllBuyNum = iAryLonNowData[8] + iAryLonNowData[10] + iAryLonNowData[12]
						+ iAryLonNowData[20] + iAryLonNowData[22];
				long nAllSellNum = iAryLonNowData[14] + iAryLonNowData[16] + iAryLonNowData[18]
						+ iAryLonNowData[24] + iAryLonNowData[26];
				if (nAllBuyNum + nAllSellNum != 0) {

					long tp1 = nAllBuyNum - nAllSellNum;

					if (Math.abs(tp1) > 10000) {
						long tp2 = (nAllBuyNum + nAllSellNum) / 100;
						iAryLonNowData[31] = (long) ((tp1 * 100) / tp2);
					} else {
						iAryLonNowData[31] = (long) (((nAllBuyNum - nAllSellNum) * length * 10) / (nAllBuyNum + nAllSellNum));
					}
				}
				iAryLonNowData[32] = (nAllBuyNum - nAllSellNum);

				if (iAryLonNowData[1] != 0) {
					iAryLonNowData[33] = (long) ((iAryLonNowData[2] - iAryLonNowData[3]) * length
							* 10 / iAryLonNowData[0]);
				}

				// As in the 2013 parser, slots 28, 29, 30 and 33 are replaced by the server values
				// read next. One byte is skipped before the 16-byte industry name and the 6-byte
				// industry code.
				iAryLonNowData[28] = req.getInt(m_pData, index, 4);
				index += 4;
				iAryLonNowData[29] = req.getInt(m_pData, index, 4);
				index += 4;
				iAryLonNowData[30] = req.getInt(m_pData, index, 4);
				index += 4;
				iAryLonNowData[33] = req.getInt(m_pData, index, 4);
				index += 4;
				iAryLonNowData[37] = req.getInt(m_pData, index, 4);
				index += 4;
				index++;
				String szIndustryName = req.getString(m_pData, index, 16, true);
				m_pStockData.setStock_IndustryName(szIndustryName);
				index += 16;
				String szIndustryCode = req.getString(m_pData, index, 6, false);
				m_pStockData.setStock_IndustryCode(szIndustryCode);
				index += 6;
				iAryLonNowData[38] = req.getInt(m_pData, index, 4);
				index += 4;
				iAryLonNowData[39] = req.getInt(m_pData, index, 4);
				index += 4;
				iAryLonNowData[40] = req.getInt(m_pData, index, 4);
				index += 4;
				iAryLonNowData[41] = req.getInt(m_pData, index, 4);
				index += 4;
				iAryLonNowData[42] = req.getInt(m_pData, index, 4);
				index += 4;

			}

			m_pStockData.setStock_Time(m_sDateTime);
			// Advances req's read offset past this packet so the next parse starts after it; this
			// step is skipped when parsing threw earlier.
			req.setRedDataLen(nPkgLen + nRedDataLenTemp); // [**]标识已经把数据读取完毕

			try {
				initLonNowData(iAryLonNowData, m_nPointSize, m_bLocalStockType);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return true;
		} catch (Exception e) {
		}

		return true;
	}

	//手机号码 点买 一变二验证码
	//判断是不是验证过了交易密码 平板需要
	//public static boolean isTradeLogined = false; //是否交易已经登录
	//public static boolean isTradeRZRQLogined = false; //是否融资融券已经登录

	//交易设置界面
	//账号保护
	//public static int m_iBaoHuTime = 0;// 账号保护周期
	//文件下载CRC

	public  void initLonNowData(long[] NewHqData, int m_nPointSize,byte m_bLocalStockType)
	{

		// Turns raw values into display strings and colours on m_pStockData. Prices use the
		// precision and the type, and colours compare against the previous close in slot 0. Index
		// types 16 and 32, types 81 to 83, and all other types each fill a different set of
		// fields.
		String tmp = "";
		if(NewHqData == null) {
		    return;
		}
		long Close_p = NewHqData[0];
		m_pStockData.setStock_NewPrice(Pub.ToFloatString(NewHqData[4], false,true, (m_nPointSize), m_bLocalStockType));
		m_pStockData.setColor_NewPrice(Pub.GetColor(NewHqData[4], Close_p));
		m_pStockData.setStock_UpDown(Pub.ToFloatString(NewHqData[29], false,false, (m_nPointSize), m_bLocalStockType));//涨跌
		m_pStockData.setColor_UpDown(Pub.GetColor(NewHqData[29], 0));
		m_pStockData.setStock_PriceRange(Pub.GetPercent(NewHqData[30], 10000, false));//涨幅
		m_pStockData.setColor_PriceRange( m_pStockData.getColor_UpDown());
		m_pStockData.setStock_YesTodayPrice(Pub.ToFloatString(NewHqData[0], false,true, (m_nPointSize), m_bLocalStockType));//昨收
		m_pStockData.setColor_YesTodayPrice(Pub.GetColor(Close_p, Close_p));
		m_pStockData.setStock_StartPrice(Pub.ToFloatString(NewHqData[1], false, true, (m_nPointSize),m_bLocalStockType));//开盘
		m_pStockData.setColor_StartPrice(Pub.GetColor(NewHqData[1], Close_p));
		m_pStockData.setStock_MaxPrice(Pub.ToFloatString(NewHqData[2], false, true, (m_nPointSize),m_bLocalStockType));//最高
		m_pStockData.setColor_MaxPrice(Pub.GetColor(NewHqData[2], Close_p));
		m_pStockData.setStock_MinPrice(Pub.ToFloatString(NewHqData[3], false, true, (m_nPointSize),m_bLocalStockType));//最低
		m_pStockData.setColor_MinPrice(Pub.GetColor(NewHqData[3], Close_p));
		switch(m_bLocalStockType) {
		case 16:
		case 32:
			// Index volume above 100000000 is shown with the 亿 suffix through ToFloatString, above
			// 10000 as whole units with the 万 suffix (56789 gives "5万"), and otherwise as the raw
			// value.
			if(NewHqData[5] > 100000000)//成交量
			{
				tmp = String.valueOf(Pub.ToFloatString((NewHqData[5] / 100000),false,true,2,m_bLocalStockType)) + "亿";
			}
			else
			if(NewHqData[5] > 10000)
			{
				tmp = String.valueOf((NewHqData[5] / 10000)) + "万";
			}
			else
			{
				tmp = String.valueOf(NewHqData[5]);
			}
			m_pStockData.setStock_TradingVolume(tmp);
			if(NewHqData[6] > 10000000)//成交额
			{
				tmp = String.valueOf(Pub.ToFloatString((NewHqData[6] / 10000),false,true,2,m_bLocalStockType)) + "亿";
			}
			else
			if(NewHqData[6] > 1000)
			{
				tmp = String.valueOf((NewHqData[6] / 1000)) + "万";
			}
			else
			{
				// Small index amounts are multiplied by 10 before display.
				tmp = String.valueOf(NewHqData[6] * 10);//元
			}
			m_pStockData.setStock_TransactionAmount(tmp); 
			if(NewHqData[9] > 100000000L)//买量
			{
				tmp = String.valueOf(NewHqData[9] / 100000000L) + "亿";
			}
			else
			if(NewHqData[9] > 10000L)
			{
				tmp = String.valueOf(NewHqData[9] / 10000L) + "万";
			}
			else
			{
				tmp = String.valueOf(NewHqData[9]);
			}
			m_pStockData.setStock_WBuy(tmp);
			if(NewHqData[10] > 100000000)//卖量
			{
				tmp = String.valueOf(NewHqData[10] / 100000000) + "亿";
			}
			else
			if(NewHqData[10] > 10000)
			{
				tmp = String.valueOf(NewHqData[10] / 10000) + "万";
			}
			else
			{
				tmp = String.valueOf(NewHqData[10]);
			}
			m_pStockData.setStock_WSell(tmp);
			m_pStockData.setStock_WRange(Pub.GetPercent(NewHqData[13], 10000, false));//委比
			m_pStockData.setColor_WRange(Pub.GetColor(NewHqData[13], 0));
			m_pStockData.setStock_WCha(String.valueOf(NewHqData[14]));//委差
			m_pStockData.setColor_WCha(m_pStockData.getColor_WRange());
			if(NewHqData[7] > 100000000L)//上涨家数
			{
				tmp = String.valueOf(NewHqData[7] / 100000000L) + "亿";
			}
			else
			if(NewHqData[7] > 10000L)
			{
				tmp = String.valueOf(NewHqData[7] / 10000L) + "万";
			}
			else
			{
			
				tmp = String.valueOf(NewHqData[7]);
			}
			m_pStockData.setStock_UpStocks(String.valueOf(NewHqData[7]));
			if(NewHqData[15] > 100000000L)//平盘家数
			{
				tmp = String.valueOf(NewHqData[15] / 100000000L) + "亿";
			}
			else
			if(NewHqData[15] > 10000L)
			{
				tmp = String.valueOf(NewHqData[15] / 10000L) + "万";
				
			}
			else
			if(NewHqData[15] >= 0)
			{
				tmp = String.valueOf(NewHqData[15]);				
			}
			// The flat count is stored as its number, or "--" when negative; the up and down
			// counts are stored as plain numbers.
			tmp = (NewHqData[15] < 0 ? "--": String.valueOf(NewHqData[15]));
			m_pStockData.setStock_FlatStocks(tmp);
			if(NewHqData[8] > 100000000L)//下跌家数
			{
				tmp = String.valueOf(NewHqData[8] / 100000000L) + "亿";
			}
			else
			if(NewHqData[8] > 10000L)
			{
				tmp = String.valueOf(NewHqData[8] / 10000L) + "万";
			}
			else
			{
				tmp = String.valueOf(NewHqData[8]);
			}
			m_pStockData.setStock_DownStocks(String.valueOf(NewHqData[8]));
			m_pStockData.setStock_VibrationAmplitude(Pub.GetPercent(NewHqData[31], 10000, false));//振幅
			m_pStockData.setColor_VibrationAmplitude(Pub.GetColor(Close_p, NewHqData[1]));
			break;
		// Types 81 to 83 show the best bid and ask with volumes in hundreds, and take the
		// amplitude from slot 33.
		case 81:
		case 82:
		case 83:
			m_pStockData.setStock_VibrationAmplitude(Pub.GetPercent(NewHqData[33], 10000, false));//振幅
			m_pStockData.setColor_VibrationAmplitude(Pub.GetColor(Close_p, NewHqData[1]));
			m_pStockData.setStock_Sell1(Pub.ToFloatString(NewHqData[13],false,true, (m_nPointSize), m_bLocalStockType));//卖表输入
			m_pStockData.setColor_Sell1(Pub.GetColor(NewHqData[13], Close_p));
			m_pStockData.setStock_Sell1Vol(String.valueOf(NewHqData[14] / 100));
			m_pStockData.setStock_Buy1(Pub.ToFloatString(NewHqData[7], false, true, (m_nPointSize),m_bLocalStockType));//买表输入
			m_pStockData.setColor_Buy1(Pub.GetColor(NewHqData[7], Close_p));
			m_pStockData.setStock_Buy1Vol(String.valueOf(NewHqData[8] / 100));
			m_pStockData.setStock_NowVolume(String.valueOf(NewHqData[27] / 100));// 现量
			break;
		default:

			// In this branch, volumes are divided by 100 throughout.
			m_pStockData.setStock_Sell1(Pub.ToFloatString(NewHqData[13],false,true, (m_nPointSize), m_bLocalStockType));//卖表输入
			m_pStockData.setColor_Sell1(Pub.GetColor(NewHqData[13], Close_p));
			m_pStockData.setStock_Sell1Vol(String.valueOf(NewHqData[14] / 100));
			m_pStockData.setStock_Buy1(Pub.ToFloatString(NewHqData[7], false, true, (m_nPointSize),m_bLocalStockType));//买表输入
			m_pStockData.setColor_Buy1(Pub.GetColor(NewHqData[7], Close_p));
			m_pStockData.setStock_Buy1Vol(String.valueOf(NewHqData[8] / 100));

			//类型不大于70时显示五档及财务数据，否则显示期货类数据
			if(m_bLocalStockType <= 70)
			{
				// The five levels on each side come from fixed slots: sells at 13, 15, 17, 23 and
				// 25, buys at 7, 9, 11, 19 and 21, each followed by its volume slot.
				m_pStockData.setStock_AveragePrice(Pub.ToFloatString(NewHqData[28], false,true, (m_nPointSize), m_bLocalStockType));//均价
				m_pStockData.setColor_AveragePrice(Pub.GetColor(NewHqData[28], Close_p));
				m_pStockData.setStock_TradingVolume(String.valueOf(NewHqData[5] / 100));//成交量				

				if(NewHqData[6] > 100000000)//成交额
				{
					tmp = (String.valueOf(Pub.ToFloatString((NewHqData[6] / 100000), false, true, (m_nPointSize), m_bLocalStockType)) + "亿");
				}
				else
				if(NewHqData[6] > 10000)
				{
					tmp = (String.valueOf(NewHqData[6] / 10000) + "万");
				}
				else
				{
					tmp = (String.valueOf(NewHqData[6]));
				}
				m_pStockData.setStock_TransactionAmount(tmp);
				m_pStockData.setStock_NowVolume(String.valueOf(NewHqData[27] / 100));// 现量
				m_pStockData.setStock_HuanShou(Pub.GetPercent(NewHqData[34], 10000, false));//换手				
				m_pStockData.setStock_WRange(Pub.GetPercent(NewHqData[31], 10000, false));//委比
				m_pStockData.setColor_WRange(Pub.GetColor(NewHqData[31], 0));
				m_pStockData.setStock_WCha(String.valueOf(NewHqData[32] / 100));//委差
				m_pStockData.setColor_WCha(m_pStockData.getColor_AveragePrice());
				m_pStockData.setStock_NeiPan(String.valueOf(NewHqData[35] / 100));//内盘
				m_pStockData.setStock_WaiPan(String.valueOf(NewHqData[36] / 100));//外盘

				//卖5//25
				m_pStockData.setStock_Sell5(Pub.ToFloatString(NewHqData[25], false,true, (m_nPointSize), m_bLocalStockType));//卖表输入
				m_pStockData.setColor_Sell5(Pub.GetColor(NewHqData[25], Close_p));
				m_pStockData.setStock_Sell5Vol(String.valueOf(NewHqData[26] / 100));
				//卖4//23
				m_pStockData.setStock_Sell4(Pub.ToFloatString(NewHqData[23], false,true, (m_nPointSize), m_bLocalStockType));//卖表输入
				m_pStockData.setColor_Sell4(Pub.GetColor(NewHqData[23], Close_p));
				m_pStockData.setStock_Sell4Vol(String.valueOf(NewHqData[24] / 100));
				//卖3//17
				m_pStockData.setStock_Sell3(Pub.ToFloatString(NewHqData[17], false,true, (m_nPointSize), m_bLocalStockType));//卖表输入
				m_pStockData.setColor_Sell3(Pub.GetColor(NewHqData[17], Close_p));
				m_pStockData.setStock_Sell3Vol(String.valueOf(NewHqData[18] / 100));
				//卖2//15
				m_pStockData.setStock_Sell2(Pub.ToFloatString(NewHqData[15], false,true, (m_nPointSize), m_bLocalStockType));//卖表输入
				m_pStockData.setColor_Sell2(Pub.GetColor(NewHqData[15], Close_p));
				m_pStockData.setStock_Sell2Vol(String.valueOf(NewHqData[16] / 100));
				//买2//9
				m_pStockData.setStock_Buy2(Pub.ToFloatString(NewHqData[9], false,true, (m_nPointSize), m_bLocalStockType));//买表输入
				m_pStockData.setColor_Buy2(Pub.GetColor(NewHqData[9], Close_p));
				m_pStockData.setStock_Buy2Vol(String.valueOf(NewHqData[10] / 100));
				//买3//11
				m_pStockData.setStock_Buy3(Pub.ToFloatString(NewHqData[11], false,true, (m_nPointSize), m_bLocalStockType));//买表输入
				m_pStockData.setColor_Buy3(Pub.GetColor(NewHqData[11], Close_p));
				m_pStockData.setStock_Buy3Vol(String.valueOf(NewHqData[12] / 100));
				//买4//19
				m_pStockData.setStock_Buy4(Pub.ToFloatString(NewHqData[19], false,true, (m_nPointSize), m_bLocalStockType));//买表输入
				m_pStockData.setColor_Buy4(Pub.GetColor(NewHqData[19], Close_p));
				m_pStockData.setStock_Buy4Vol(String.valueOf(NewHqData[20] / 100));
				//买5//21
				m_pStockData.setStock_Buy5(Pub.ToFloatString(NewHqData[21], false,true, (m_nPointSize), m_bLocalStockType));//买表输入
				m_pStockData.setColor_Buy5(Pub.GetColor(NewHqData[21], Close_p));
				m_pStockData.setStock_Buy5Vol(String.valueOf(NewHqData[22] / 100));

				m_pStockData.setStock_VibrationAmplitude(Pub.GetPercent(NewHqData[33], 10000, false));//振幅
				m_pStockData.setColor_VibrationAmplitude(Pub.GetColor(Close_p, NewHqData[1]));
				m_pStockData.setStock_IndustryPriceRange(Pub.GetPercent(NewHqData[38], 10000, false));//行业涨幅
				m_pStockData.setStock_VolumeRatio(Pub.GetFormatString(NewHqData[37], 2,2));//量比
				m_pStockData.setStock_PE(Pub.GetFormatString(NewHqData[39], 3,(m_nPointSize)));
				m_pStockData.setStock_MeiGuJingZiChan(Pub.GetFormatString(NewHqData[40], 4, (m_nPointSize)));
				m_pStockData.setColor_MeiGuJingZiChan(Pub.GetColor(NewHqData[40], 0));
				// Share totals above 10000 are formatted with 4 places and the 亿 suffix, otherwise
				// with 0 places and the 万 suffix.
				m_pStockData.setStock_ZongGuBen(Pub.GetFormatStringByUnit(NewHqData[41],NewHqData[41] > 10000 ? 4:0, (m_nPointSize))+ (NewHqData[41] > 10000 ? "亿":"万") );
				m_pStockData.setStock_LiuTongPan(Pub.GetFormatStringByUnit(NewHqData[42], NewHqData[42] > 10000 ? 4:0, (m_nPointSize)) + (NewHqData[42] > 10000 ? "亿":"万"));

			}
			else
			{

				// Types above 70 reuse the level slots for other fields.
				m_pStockData.setStock_WRange(Pub.GetPercent(NewHqData[31], 10000, false));//委比
				m_pStockData.setColor_WRange(Pub.GetColor(NewHqData[31], 0));
				m_pStockData.setStock_WCha(String.valueOf(NewHqData[32] / 100));//委差
                m_pStockData.setColor_WCha(m_pStockData.getColor_AveragePrice());
				m_pStockData.setStock_TradingVolume(String.valueOf(NewHqData[5] / 100));//成交量				
				m_pStockData.setStock_ZCVolume(String.valueOf(NewHqData[9] / 100));//增仓量				
				m_pStockData.setStock_NowVolume(String.valueOf(NewHqData[27] / 100));// 现量
				m_pStockData.setStock_DayADD(String.valueOf(NewHqData[19]/ 100));
				m_pStockData.setStock_NeiPan(String.valueOf(NewHqData[15]/ 100));
				m_pStockData.setStock_WaiPan(String.valueOf(NewHqData[17]/ 100));

				m_pStockData.setStock_QhYesTodayPrice(String.valueOf(NewHqData[21]/ 100));
				m_pStockData.setStock_TradingPrice(String.valueOf(NewHqData[22]/ 100));
				m_pStockData.setColor_TradingPrice(Pub.GetColor(NewHqData[22], Close_p));
				m_pStockData.setStock_DTK(String.valueOf(NewHqData[23]/ 100));
				m_pStockData.setColor_DTK(Pub.GetColor(NewHqData[23], Close_p));
				m_pStockData.setStock_KTK(String.valueOf(NewHqData[25]/ 100));
				m_pStockData.setColor_KTK(Pub.GetColor(NewHqData[25], Close_p));
				m_pStockData.setStock_NowVolume(String.valueOf(NewHqData[27]/ 100));
			}
			
			break;
		}

	
	}

	
	
	
	/**
	 * Refreshes the static top quote of the trend page (1600) or the tech page (1601) with an
	 * empty Req; ignored in UI-interface mode.
	 */
	public void repaintTopHq(int nPageType)
	{
		if(m_bUIInterface)
			return;
		try {
			switch(nPageType)
			{
			case 1600:
				TrendLayout.m_vTopQuote.dealAfterGetData(new Req(0, 0, null));
				break;
			case 1601:
				TechLayout.m_vTopQuote.dealAfterGetData(new Req(0, 0, null));
				break;
			default:
			}
		} catch (Exception e) {
			TztLog.e("RC.repaintTopHq",  Log.getStackTraceString(e));
		}
	}

	
	/**
	 * Replaces only the first occurrence: ("a##b##", "##", "x") gives "axb##". The text is
	 * returned unchanged when there is no occurrence.
	 */
	public static String FormatUrl(String Str, String replacestr, String str)
	{
		int nPos = Str.indexOf(replacestr);
		if (nPos >= 0)
		{
			String SrcStr = String.valueOf(Str.substring(0, nPos)) + str + Str.substring(replacestr.length()+nPos,Str.length());
			return SrcStr;
		}
		else
		{
			return Str;
		}
	}

	/**
	 * Fills the "######" placeholder with the code, using "1A0001" when the code is empty.
	 */
	public static String VsatUrl(String Str, String stockcode)
	{
		if (Pub.IsStringEmpty(stockcode))
			stockcode = "1A0001";

		String replacestr = "######";
		return FormatUrl(Str, replacestr, stockcode);
	}


	public static boolean padIsPwd()
	{
		boolean pwstate = isPWChecked;
		//券商1501始终视为已验证交易密码
		if(cfg.QuanShangID == 1501)
		{
			pwstate = true;
		}
		return pwstate;
	}
	
	/**
	 * Passes the group to the message service and, when a handler instance exists, to
	 * CrashHandler.
	 */
	public void setViewGroupBase(ViewGroupBase viewGroup) 
	{
		tztMsgService.setViewGroup(viewGroup);
		if(!CrashHandler.isNull())
		{
			CrashHandler.getInstance().setViewGroup(viewGroup);
		}
	}
	
	/**
	 * Hides the soft keyboard for each kept view that is attached to a window.
	 */
	public void CloseSysKeyBoard()
	{
		if(mHideVKVector != null && mHideVKVector.size() > 0)
		{
			InputMethodManager mInputMethod = (InputMethodManager) m_pActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
			if(mInputMethod != null)
			{
				EditText mInputVK = null;
				for(int i = 0 ;i < mHideVKVector.size();i++)
				{
					mInputVK = (EditText) mHideVKVector.get(i);
					if(mInputVK != null && mInputVK.getWindowToken() != null)
					{
						mInputMethod.hideSoftInputFromWindow(mInputVK.getWindowToken(), 0);
					}
				}
			}

		}
	}

	
	/**
	 * Logs out of everything, clears the credentials in memory only (file 18 is left as it is),
	 * and returns the view's group to page 1000.
	 */
	public void setAllLgoinExit(View m_pView)
	{
		isPWChecked = false;
		isTradeLogined = false;
		isTradeRZRQLogined = false;
		m_sLogvolume = "";

		//交易部分 二次验证和一变二登录信息清空
		MOBILECODE = "";
		CHECKKEY = "";
		PASSWORD = "";

		getViewGroup(m_pView).getCanvasInterface(getViewGroup(m_pView).m_vCommView).ChangePage(1000,false);
	}



    /**
     * Handles a reply that ended the trade session. For QuanShangID 2700 both flags are cleared
     * first. For any action other than 223 the matching login page is shown: 4020 for margin
     * actions, or 2050 for QuanShangIDs 1500 to 1599 with PARAM_TRADE_LOGINTYPE telling which;
     * 2050 otherwise.
     */
    public void setTradeLogin(Req req) {
		if(cfg.QuanShangID == 2700)
		{
			Rc.isTradeLogined = false;
			Rc.isTradeRZRQLogined = false;
		}

		if(req.action != 223)
		{
			//需要登陆 到login 界面
			int nPageType = 2050;
			if(Pub.IsRzrqAction(req.action))
			{
				Rc.GetIns().ExitRZRQ();
				nPageType = 4020;
				if(cfg.QuanShangID >= 1500 && cfg.QuanShangID < 1600)
				{
					nPageType = 2050;
					Pub.SetParam("PARAM_TRADE_LOGINTYPE", "1");
				}
			}
			else
			{
				Rc.isTradeLogined = false;
				if(cfg.QuanShangID >= 1500 && cfg.QuanShangID < 1600)
				{
					Pub.SetParam("PARAM_TRADE_LOGINTYPE", "0");
				}
			}
			if (cfg.IsPhone) 
			{
				if (req.cif != null) {
					req.cif.ChangePage(nPageType,true);
				}
			} 
			else 
			{
				
				if (req.cif instanceof CanvasInterface
				) {
					GetIns().toPopupWindow(nPageType, null, null,getViewGroup(req.cif.getM_pView()));

				}
			}
		}
	
	}
	
	/**
	 * Reads the named file and stores four settings in statics, using -1 or 0 for missing keys. It
	 * returns the raw text, or "" when reading fails.
	 */
	public static String GtjaReadConfig(String filname, Rc rc) 
	{
		String str = "";
		try 
		{
			CYlsFileBase InitInfoFile = new CYlsFileBase(filname, false); 
			// 读取指定文件中的指定内容
			str = InitInfoFile.readString(0, InitInfoFile.length());
			
			//交易设置界面
			m_iJiaoYiShuoDing = rc.GetIntValueByName(str, "jiaoyishuoding", -1);
			//账号保护
			m_iZhangHaoBaoHu = rc.GetIntValueByName(str, "zhanghaobaohu", -1);
			
            m_iBaoHuTime = rc.GetIntValueByName(str, "baohutime", 0);
            
            m_iFileDownloadCRC = rc.GetIntValueByName(str, "filedownloadcrc", 0);
            
			InitInfoFile.close();
		} 
		catch (Exception e) 
		{ 
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return str;
	}
	
}
