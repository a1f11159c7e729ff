package com.galnonia.ssnews.android.simple.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.galnonia.ssnews.android.simple.base.CRect;
import com.galnonia.ssnews.android.simple.base.CanvasInterface;
import com.galnonia.ssnews.android.simple.base.FormBase;
import com.galnonia.ssnews.android.simple.base.LayoutBase;
import com.galnonia.ssnews.android.simple.base.SendReqInterface;
import com.galnonia.ssnews.android.simple.base.StockData;
import com.galnonia.ssnews.android.simple.layout.GridLayout;
import com.galnonia.ssnews.android.simple.layout.TztGridListLayout;
import com.galnonia.ssnews.android.simple.tool.TztLog;
import com.galnonia.ssnews.android.simple.ui.PadTitleBar;
import java.util.ArrayList;
import java.util.Vector;

public class Rc {

	public static Activity m_pActivity;
	public boolean m_bCanShowToast = false;
	public static int m_nInfoPageNo = -1;
	public boolean m_bAutoRefreshAddress;
	public static Vector<String> m_vUserStock = new Vector<String>();

	public static boolean isPWChecked = false;
	public static boolean isTradeLogined = false;
	public static boolean isTradeRZRQLogined = false;
	
	public static Config cfg = new Config();

	public int m_nCanvasHeight;
	public int m_nCanvasWidth;
	public float m_nDensity;
	public int m_nDensityDpi;
	public int m_nHeightPixels;
	public PopupWindow m_pPopupWindow;
	public String[][] m_pStockCodeList;
	public String m_sInfoTitle;
	public int m_nTitleHeight;
	public int m_nToolHeight;
	public int m_nMainFont;
	public int m_nHqFont;
	public int m_nLineHeight;
	public ArrayList<String> m_arrInfoId;
	public int m_iDongTai;
	public int m_bIndexType;
	public boolean m_bShowNewHq;
	public boolean m_bUIInterface;
	public StockData m_pStockData;

	public boolean ExistLocalSelfStock() {
		return ExistLocalSelfStock(FormBase.m_StockCode);
	}

	public boolean ExistLocalSelfStock(String StockCode) {
		boolean bExist = false;

		// StockCode must not be null, because trim is called on it before any check. Codes are
		// compared after trimming both sides.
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

	public void InitLocalSelfStock() {
		ReadUserStock();
		// A saved list wins. The configured defaults, separated by "|", load only when nothing was
		// read.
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
			
			// For QuanShangID 1600, an earlier copy is removed before the add, so a repeated
			// default code ends up once, at its last position.
			if(cfg.QuanShangID == 1600){
				m_vUserStock.remove(value);
			}
			
			m_vUserStock.add(value);
		}
	}

	public void EditLocalSelfStock(boolean bExist, String code) {
		EditLocalSelfStock(bExist, code, m_pActivity);
	}

	public void EditLocalSelfStock(boolean bExist, String code, Activity activity) {
		
		for (int i = 0; i < m_vUserStock.size(); i++) {
			String stockcode = m_vUserStock.elementAt(i).toString();
			
			// Any existing copy is removed first. When bExist is false the code is appended at the
			// end, so the code moves to the tail. When bExist is true it is only removed. The list
			// is written out either way.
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

	public void showToast(String Str) {
		// This shows even an empty string when m_bCanShowToast is set. A single Toast is reused
		// and gets a new view for each call.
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

	public void checkStock(String stockcode) {
		// This replaces the cached data only when the code differs, so matching calls keep what is
		// already loaded. m_pStockData must not be null.
		if (!m_pStockData.getStock_Code().equals(stockcode)) {
			m_pStockData = new StockData();
			m_pStockData.setStock_Code(stockcode);
		}
	}

	public void setStockList(String[][] StockCodelist, String[] pMarket,
			boolean bUserStock, boolean bAddStocklist, boolean bClear) {
		if (StockCodelist == null)
			return;

		String[][] pStockCode = null;
		int nIndex = 0;

		int nLength = 0;
		if (m_pStockCodeList != null)
			nLength = bClear ? 0 : m_pStockCodeList.length;// 如果是bClear，就直接从0开始

		// Row 0 of StockCodelist is a header, so it adds length - 1 rows after the nLength kept
		// rows. With 5 input rows and 3 kept rows, 4 + 3 = 7 slots are made.
		pStockCode = new String[StockCodelist.length - 1 + nLength][4];
		try{
			if (m_pStockCodeList != null) {
	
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
				// The code is taken from the last column, whose index is set by the header row's
				// width. The name always comes from column 0.
				String tmpCode = StockCodelist[i][StockCodelist[0].length - 1].trim();

				if (Pub.IsStringEmpty(tmpCode))
					continue;
				// 判断是否已经存在的代码，如果是就不用加了
				boolean bequals = false;
				// This dedup loop reads m_pStockCodeList directly. When that list is null, the
				// exception is caught below and the code stays unset, so the row is later dropped
				// as empty.
				for (int k = 0; k < m_pStockCodeList.length; k++) {
					if (tmpCode.equals(m_pStockCodeList[k][0])) {
						bequals = true;
						break;
					}
				}

				if (bequals)
					continue;

				pStockCode[Index][0] = tmpCode;
			} catch (Exception e) {
				e.printStackTrace();
			}

			// 去掉股票名称中.及其前面的内容
			int nPos = StockCodelist[i][0].indexOf(".");
			if (nPos >= 0 && cfg.QuanShangID != 1600) {

				StockCodelist[i][0] = StockCodelist[i][0].substring(nPos + 1,
						StockCodelist[i][0].length());
			}
			pStockCode[Index][1] = StockCodelist[i][0];

			String stocktype = "0";
			// When pMarket is null or shorter than the list, the exception is swallowed and the
			// market type stays "0".
			try {
				stocktype = pMarket[i - 1];
			} catch (Exception e) {
			}
			pStockCode[Index][2] = stocktype;
			pStockCode[Index][3] = bUserStock ? "1" : "0";
		}

		// Slots whose code is empty, whether skipped, duplicate or failed, are counted out. This
		// compacts the list so every row kept has a code.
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
			// These rows are the same array objects as in pStockCode and are not copied.
			m_pStockCodeList[nIndex++] = pStockCode[i];
		}
	}

	public void setStockList(String[][] StockCodelist, String[] pMarket) {
		
		if (StockCodelist == null)
			return;

		String[][] pStockCode = null;

		// This overload replaces the whole list with three columns and no user-stock flag or
		// dedup. Rows with an empty code are kept.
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
	
	public static String getImei() {
		String imei = null;
		// Each fallback runs only while the result is still empty. The order is device ID, then
		// ANDROID_ID, then the Wi-Fi MAC. The method never returns null; without an activity it
		// returns "".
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

	public static String getLocalMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info0 = wifi.getConnectionInfo();

		return (info0.getMacAddress() == null) ? "" : info0
				.getMacAddress();
	}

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

		// In UI-interface mode there is no title bar or tool bar, so both heights are zero.
		// Otherwise the dp values from cfg are converted to pixels.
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

	public int Dip2Pix(int n) {
		// This converts dp to pixels using 160 dpi as the baseline. For example, at 240 dpi 20 dp
		// becomes 30 px. Integer division truncates, and the result is 0 until GetDisplayParam has
		// set m_nDensityDpi.
		return (m_nDensityDpi * n) / 160;
	}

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
			// The value starts after the first "=" following the name, and it ends at the CRLF
			// that is appended when the text has no trailing line break.
			pos_name = content.indexOf("=") + 1;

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

	public boolean GetBooleanValueByName(String hsString, String sName) {
		String rtn = GetValueByName(hsString, sName, true);
		// A missing key returns "-1", which also ends in "1", so this getter gives true for an
		// absent name.
		return rtn.endsWith("1");
	}

	public static String GetValueByName(String hsString, String sName,
			boolean nouse) {
		// The sentinel "-1" means not found. A stored value of "-1" therefore reads the same as a
		// missing key to the typed getters below.
		String rtn = "-1";
		if (hsString != null) {
			String orgHsString = hsString;

			hsString = hsString.toLowerCase();
			int nCountStart = 0;
			hsString.indexOf(sName, nCountStart);
			// The search restarts after each match. A hit counts only when it sits at the very
			// start or right after a CRLF and is directly followed by "=". Matching is done on the
			// lowercased text, but the value is cut from the original text, so it keeps its case.
			// sName has to be passed in lowercase to ever match.
			while (sName.length() + nCountStart < hsString.length()) {
				int nPos = hsString.indexOf(sName, nCountStart);
				if (nPos < 0)
					break;
				// 下次从本次找到的位置之后继续查找
				nCountStart = sName.length() + nPos;
				if ((nPos == 0 || ((nPos >= 2) && hsString.substring(nPos - 2,
						nPos).equals("\r\n")))
						&& hsString.substring(sName.length() + nPos,
								sName.length() + nPos + 1).equals("=")) {
					if (nPos >= 0) {
						// The value runs to the next CRLF, or to the end of the text if there is
						// none. For example, "a=5\r\nb=6" gives "5" for "a".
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

	public boolean IsCanSetTitle(int nPageType, Req req) {
		// On phones, view-flow pages set their own titles, except 1599. Background requests never
		// set the title.
		if (cfg.IsPhone //手机版
				&& ActionWithViewFlow(nPageType) && nPageType != 1599) {
			return false;
		}

		if (req != null && req.IsBg)
			return false;

		return true;
	}
	
	public void ChangeInfoPage(CanvasInterface c, View m_pView,
			Dd pageData,
			CRect m_pBodyRect, int nToPageType, String infostring,
			boolean bSavePage, boolean bViewFlow) {
		ViewGroupBase v = getViewGroup(m_pView);
	
		if(cfg.IsPhone){
			if (v != null) {
				
				// On phones, a request for page 1000 while that page is already current does
				// nothing.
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
					// On pad, trade pages and margin pages have their own logins. Each is shown as
					// a popup while the target page is remembered.
					if(getActionWithJYLogin(nToPageType) && !isTradeLogined){//交易页面
						SetGotoFunction(nToPageType);
						toPopupWindow(2050, null, null, v);
					}else if(getActionWithRZRQLogin(nToPageType) && !isTradeRZRQLogined){//融资融券登录
						SetGotoFunction(nToPageType);
						toPopupWindow(4020, null, null, v);
					}else{
						// Page types above 10000 carry the trade page in all but the last digit.
						// For example, 21030 selects SetTrade(2103).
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
							// When no view is registered for the page, 2116 falls back to the view
							// tagged 2100, and 2001 switches the quotes view and returns.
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
	

	public void showPushMessage(CanvasInterface c) {
		String dialogtitle = Pub.GetParam("PARAM_PUSH_TITLE", false);
		if(!Pub.IsStringEmpty(dialogtitle)){
			c.ChangePage(1154, true);
		}
	}
	
	public ViewGroupBase getViewGroup(View m_pView) {
		ViewGroupBase v = null;
		if (m_pView instanceof MyScrollView) {
			v = ((MyScrollView) m_pView).m_pViewGroup;
		} else {
			v = (ViewGroupBase) m_pView;
		}
		return v;
	}

	public boolean CheckLoginPopupWindow(int nPageType, boolean IsBg, ViewGroupBase m_pView) {
		boolean isExistPopuWindow = false;
		// This applies only to pad. Background requests report that a login is needed without
		// opening the popup.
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

}
