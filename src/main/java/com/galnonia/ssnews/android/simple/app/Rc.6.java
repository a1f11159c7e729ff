package com.galnonia.ssnews.android.simple.app;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import com.galnonia.ssnews.android.simple.base.CYlsFileBase;
import com.galnonia.ssnews.android.simple.base.CYlsIniFile;
import com.galnonia.ssnews.android.simple.base.PageMenu;
import com.galnonia.ssnews.android.simple.base.PageMenuItem;
import com.galnonia.ssnews.android.simple.base.TActionState;
import com.galnonia.ssnews.android.simple.base.tztHashMap;
import com.galnonia.ssnews.android.simple.tool.TztLog;
import com.galnonia.ssnews.android.simple.ui.PadTitleBar;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Timer;
import java.util.Vector;

public class Rc{
	// 当前窗口
	public static Activity m_pActivity = null;

	public static String MOBILECODE = "";		//设备识别码
	public static boolean isPWChecked = false;		//是否已经验证密码
	public PopupWindow m_pPopupWindow;

	public static tztHashMap getMapValue() {
		if (m_pMapValue == null) {
			initSysData();
		}

		return m_pMapValue;
	}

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
				// Only text followed by a comma becomes an entry, so anything after the last comma
				// is dropped. For example, "600001,000002,300003" yields just two codes, and a
				// string with no comma yields none. Each entry is trimmed.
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
		// Fallback applies only to file 25. When that file is missing, unreadable or empty, the
		// list is rebuilt from CUserStock.m_ayUserStock and passed to GetRecentStockString. Any
		// other file id simply returns the empty Vector.
		if (filname == 25 && aryFundAccount.size() == 0)
		{
			//自选股为空时从CUserStock读取
			CUserStock.ReadUserStockList();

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

	public void WriteTztLog() {
		// The file's existing contents are placed before the in-memory log and the whole file is
		// rewritten, so older entries stay first. The buffer is cleared only after a successful
		// write; on failure it keeps the merged text, and the next call would prepend the file
		// again.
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
		// This is reached only when the file is missing, empty or failed to read. A non-empty file
		// returns early, so the default asset menu never overrides saved content.
		if (Pub.IsStringEmpty(str))
		{
			str = Rc.getDefaultHqMenuStr();
		}
		return str;
	}

	public static String getDefaultHqMenuStr() {
		byte[] pInitData = getAssetsBytes(MainApplication.getIns(), "tzt_defaultHqMenu.ini");
		// new String(null) throws a NullPointerException, so this throws if the asset cannot be
		// opened, because getAssetsBytes returns null in that case.
		String s = new String(pInitData);
		return s;
	}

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
		// Actions 1140, 1154 and 1527 open only after the password has been checked. Otherwise
		// AutoLogin is started with the title bar and nothing is opened. Adding an action here
		// needs the same early return.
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
		// Any action without a mapped key opens as a native service page. Mapped actions load a
		// web page instead.
		default:
			pvg.setInfoTitle(sTitle);
			pvg.SetServiceActivity(Action);
			return;
		}
		// Case 1622 sets an empty key, so for that action nothing is shown at all: no title and no
		// page.
		if (!Pub.IsStringEmpty(strUrl)) {
			pvg.setInfoTitle(sTitle);
			// On the first request the web service view is set up. On later requests the page is
			// reloaded into the existing view.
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
		byte[] pInitData = getAssetsBytes(MainApplication.getIns(), fileName);
		return pInitData != null && pInitData.length > 0 ? new String(pInitData) : "";
	}

	private static tztHashMap m_pMapValue = null;

	public static boolean initSysData() {
		boolean bReturn = false;
		byte[] pInitData = getAssetsBytes(MainApplication.getIns(), "tzt_SystermSetting.ini");
		if (pInitData != null && pInitData.length > 0) {
			// The settings file is decoded as GBK. Editing it in another encoding would garble the
			// Chinese values.
			CYlsIniFile inifile = new CYlsIniFile(pInitData, 0, pInitData.length, "GBK");

			// The map object is reused if it already exists, so references handed out by
			// getMapValue stay valid after a reload. If the asset is missing, the map stays null,
			// and every getMapValue call retries the load.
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
		try {
			InputStream is = context.getAssets().open(strAssetFile);
			if (is != null) {
			    // available() is used as the full file size, and a single read() fills the buffer.
			    // This relies on assets reporting their whole length and on one read returning all
			    // of it.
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
	private PageMenuItem InitMenuItemString(String m_item_str) {
		PageMenuItem menuItem = new PageMenuItem();
		int m_begin = 0;
		int m_end = 0;
		// Expected item layout: "name,pageType,type,action|". All three commas and the '|' must be
		// present; a missing one makes indexOf return -1, and substring then throws.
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
	
	public void ParseMenuStr(String menuStr, PageMenu m_pDispItem) {
		try {
			// The number of lines is taken from the count of '\r' characters, but lines are split
			// on '\n'. Every line must therefore end with "\r\n". The '\r' stays at the end of
			// each item string, and the trailing action value is parsed from before the '|'. Any
			// parse failure stops all further items without notice, because the exception is
			// swallowed.
			int count = Req.CharCount(menuStr, '\r');
			int m_start = 0;
			for (int i = 0; i < count; i++) {
				int m_end = menuStr.indexOf('\n', m_start);
				String m_item_str = menuStr.substring(m_start, m_end);
				m_start = m_end+1;
				
				PageMenuItem pmenuItem = InitMenuItemString(m_item_str);
				m_pDispItem.AddMenuItem(pmenuItem);
				
				// A positive m_type is the number of sub-items after the first '|'. Each one is a
				// full "name,pageType,type,action|" segment and is read from that position. For
				// example, type 2 reads two further segments into the item's sub-menu.
				if (pmenuItem.m_type>0) {
					int m_begin = m_item_str.indexOf('|', 0);
					m_begin++;
					int m_ends = 0;
					for (int j = 0; j < pmenuItem.m_type; j++) {
						m_ends = m_item_str.indexOf('|', m_begin);
						String m_mainitem_str = m_item_str.substring(m_begin, m_ends+1);
						m_begin = m_ends+1;
						PageMenuItem mainitem = InitMenuItemString(m_mainitem_str);
						pmenuItem.m_pSubMenu.AddMenuItem(mainitem);
					}
					// After filling the sub-menu, its selection is reset to the first sub-item.
					PageMenu m_pSubMenu = pmenuItem.m_pSubMenu;
					pmenuItem.m_pSubMenu.m_nSelected = 0;
					m_pSubMenu.m_Select = 0;
				}
			}
		} catch (Exception e) {
		}
	}
	
	public static void getAPNList() {
		Context context = MainApplication.getIns();
		Rc b = GetIns();
		boolean bEnd = false;
		// The connection type is decided in order: Wi-Fi connected, then airplane mode, then
		// system proxy. Wi-Fi and airplane mode both give type 2. A system proxy gives type 1 and
		// stores its host and port; no proxy gives type 2. The first match wins.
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
		// If the type changed from the last value, the current link is closed so the next request
		// reconnects in the new mode.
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

	private static NetworkInfo.State getNetworkState(Context context, int networkType) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getNetworkInfo(networkType);
		// Returns null when the device has no network of that type, so the comparison with
		// CONNECTED then yields false.
		return info == null ? null : info.getState();
	}

	/** 退出 */
	public void DoExit(ViewGroupBase v) {
		// Config, user stocks, recent stocks and the log are saved before SystemOut, because that
		// call may kill the process.
		GetIns().SaveConfig();
		GetIns().WriteUserStock();
		GetIns().WriteRecentStock();
		GetIns().WriteTztLog();
		SystemOut(v);

	}

	/** 关闭 */
	public void SystemOut(ViewGroupBase v) {
		try {
			v.cancelTimer();
			InputMethodManager _methodManager = (InputMethodManager) MainApplication.getIns().getSystemService(Context.INPUT_METHOD_SERVICE);
			if (m_pActivity != null && m_pActivity.getCurrentFocus() != null) {
				_methodManager.hideSoftInputFromWindow(m_pActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		} catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}

		// In standalone mode the process is killed at once, so the state assignment after
		// killProcess is not expected to run. In interface mode only the activity is finished, and
		// a fresh Timer is left in place of the cancelled one.
		if (!IsInterface()) {
			android.os.Process.killProcess(android.os.Process.myPid());
			tztMsgService.getIns().m_ConnState = TActionState.TConnectNone;
		} else {
			v.m_tTimer = new Timer();
			m_pActivity.finish();
		}
	}

	/**
	 * Starts the device's home activity in a new task, so the app goes to the background without
	 * finishing. Any failure to launch is ignored.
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

	public String m_imsi;
	public String m_imei;
	public String m_phonekind;
	public String m_phoneve;
	public String m_ipadd;
	public String m_macadd;
	public int ConnectType;
	public String m_sPorxyAddress;
	public int m_nPorxyPort;
	public boolean m_bWifyOn;

	public String getImeiImsi() {
		String strImeiImsi;
		TelephonyManager tm = (TelephonyManager) m_pActivity.getSystemService(Context.TELEPHONY_SERVICE);

		m_imsi = tm.getSubscriberId();
		m_imei = tm.getDeviceId();
		// "#3" ends each field. A null IMEI or IMSI becomes an empty value, so both keys are
		// always present.
		strImeiImsi = "imei=" + (m_imei == null ? "" : m_imei) + "#3"
				+ "imsi=" + (m_imsi == null ? "" : m_imsi) + "#3";
		return strImeiImsi;
	}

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

		// Every field is followed by a comma, including the last one. Null values are sent as
		// empty strings, so the key order is fixed. The "IP" key carries MOBILECODE, while the
		// local address is sent under "ipadd".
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

	public String getLocalIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
			en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr
				.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					// Returns the first non-loopback address found, in interface order, which may
					// be IPv4 or IPv6. Returns null if there is none or if the interfaces cannot
					// be listed.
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
		ViewGroupBase vgp = getViewGroup(v);
		if (vgp != null)
		{
			// Tag 999 marks the progress indicator. The request counts as in progress only while
			// that view is visible.
			View vProgressBar = vgp.getViewByTag(999);
			if (vProgressBar != null && vProgressBar.getVisibility() == View.VISIBLE) {
				return true;
			}
		}
		return false;
	}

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
			// Page types not listed here still count as market-quote pages if
			// getActionWithStockHqIndex accepts them.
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
}
