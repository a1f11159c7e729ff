package com.galnonia.ssnews.android.simple.app;

import android.content.Context;
import com.galnonia.ssnews.android.simple.base.CYlsFileBase;
import com.galnonia.ssnews.android.simple.tool.TztLog;
import java.util.Vector;

// Loads and saves the app's configuration, server addresses, login credentials
// and the recent and user stock lists.
public class Rc {

	private static Rc Instance;

	public static Config cfg = new Config();
	public int m_nRunCount;
	public int m_sHqMenuAnsCount;
	public String m_lastTradeAccount;
	public String m_lastTradeCompw;
	public String m_lastTradeRZRQAccount;
	public boolean m_bSaveTradeRZRQAccount;
	public boolean m_bSaveTradeAccount;
	public int ConnectType;
	public boolean m_bSaveCompw;
	public boolean m_bAutoRefreshAddress;
	public String m_sActiveSMSInfo;
	public String m_sZXID;
	public String m_sHqMenuVersion;
	public String m_sHqMenuCRC;	
	public boolean m_bCaoGenShare;
	public int m_nKlineFuquan;
	public int m_nLoginType;				//登录方式

	public boolean m_bCSAutoStart;
	public boolean m_bCSAutoSelect;
	
	public String m_sXcscIndexCRC;
	public int m_sXcscIndexWidth;
	public int m_sXcscIndexHeight;
	public String[][] m_nKIndicate;
	
	public boolean m_bHQRefresh;
	public boolean m_bAutoPushMsg;
	public int m_nHQRefreshTime;
	public int m_nMainFont;
	public int m_nHqFont;
	public int m_nLineHeight;
	
	public static Vector<String> m_vRecentStock = new Vector<String>();
	public static Vector<String> m_vUserStock = new Vector<String>();

	public Address m_pHqAddress=null;
	public Address m_pTradeAddress=null;
	public Address m_pInfoAddress=null;
	public Address m_pBalanceAddress=null;
	
	
	public static String MOBILECODE = "";
	public static String CHECKKEY = "";
	public static String PASSWORD = "";

	/**
	 * Reads the key=value config file 8 into the fields. Keys missing from it keep the field's
	 * current value as default. Any exception is swallowed, leaving fields partly loaded.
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
				// Any value other than empty or "-1" wipes and recreates the config file and
				// returns, leaving all fields at their current values.
				if (!use.equals("") && !use.equals("-1")) {
					InitInfoFile.fileDeleteAndNewCreate();
					return;
				}
				TztLog.i("getconfig",TztConfig);
				m_nRunCount = GetIntValueByName(TztConfig, "runcount",
						m_nRunCount); // 系统运行标记
				m_bAutoRefreshAddress = GetBooleanValueByName(TztConfig, "autorefreshaddress");
				m_lastTradeAccount = GetStringValueByName(TztConfig, "lasttradeaccount", ""); // 登录交易帐号
				m_lastTradeRZRQAccount = GetStringValueByName(TztConfig, "lasttraderzrqaccount", ""); // 登录融资融券交易帐号，默认为空
				m_bSaveTradeRZRQAccount = GetBooleanValueByName(TztConfig, "savetraderzrqaccount");
				m_bSaveTradeAccount = GetBooleanValueByName(TztConfig, "savetradeaccount");
				m_bSaveCompw = GetBooleanValueByName(TztConfig, "savecompw");
				m_lastTradeCompw = GetStringValueByName(TztConfig, "lasttradeacompw", "");
				
				m_bAutoPushMsg = GetBooleanValueByName(TztConfig, "autopushmsg");
				m_bHQRefresh = GetBooleanValueByName(TztConfig, "hqrefresh");
				m_nHQRefreshTime = GetIntValueByName(TztConfig, "hqrefreshtime",
						m_nHQRefreshTime); // 个股详细默认刷新时间				
				
				m_nKlineFuquan = GetIntValueByName(TztConfig, "klinefuquan",m_nKlineFuquan);				
				String sIndicate=GetStringValueByName(TztConfig, "techsetindicate","");
				// The stored indicator setting is used only when it splits into as many items as
				// the default one. Otherwise, or when it is empty or "-1", the default from the
				// map is used.
				String defIndicate = getMapValue().get("techsetindicate", 8);
				if (sIndicate==null||sIndicate.length()==0||sIndicate.equals("-1")
						||Pub.SplitStr2Array(sIndicate).length!=Pub.SplitStr2Array(defIndicate).length) {
					sIndicate = defIndicate;
				}
				m_nKIndicate=Pub.SplitStr2Array(sIndicate);
								
				m_nMainFont = GetIntValueByName(TztConfig, "mainfont", m_nMainFont);
				m_nHqFont = GetIntValueByName(TztConfig, "hqfont", m_nHqFont);
				m_nLineHeight = GetIntValueByName(TztConfig, "lingheight",m_nLineHeight); // 行高度
				// The info ID is read as an int with -1 when absent, and any value below 1 becomes
				// "1", so m_sZXID is always a positive number string.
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
				m_sXcscIndexWidth = Pub.parseInt(GetStringValueByName(TztConfig, "xcscindexwidth",""));
				m_sXcscIndexHeight = Pub.parseInt(GetStringValueByName(TztConfig, "xcscindexheight",""));
				
				m_bCSAutoStart=GetBooleanValueByName( TztConfig, "autostart");
				m_bCSAutoSelect=GetBooleanValueByName( TztConfig, "autoselect");
				
				m_bCaoGenShare = GetBooleanValueByName(TztConfig, "caogenshare");
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * True only when file 8 has bytes that Pub.IsStringEmpty still treats as empty. A missing or
	 * zero-length file gives false.
	 */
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
	 * Creates each enabled link's Address and Link once, then overrides them from address file 33.
	 * When that file is missing or has no bytes, the current addresses are written to it instead.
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
						// The hq address is filled first because the trade and info addresses fall
						// back to its common address when their own key is absent.
						m_pHqAddress.m_bForceAddressPort=GetBooleanValueByName( AddressConfig, "forcehqaddressport");
						m_pHqAddress.m_sHoleAddress=GetStringValueByName( AddressConfig, "commhqaddress",m_pHqAddress.m_sCommAddress);
						// Each common address is kept ending in "&", so an empty value becomes
						// "&".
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
					// The balance address has no hq fallback and no commjhport key, unlike the
					// other links.
					if (cfg.m_bNeedJunHeng) {
						m_pBalanceAddress.m_bForceAddressPort=GetBooleanValueByName( AddressConfig, "forcejhaddressport");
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
						m_pTradeAddress.m_bForceAddressPort=GetBooleanValueByName( AddressConfig, "forcejyaddressport");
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
						m_pInfoAddress.m_bForceAddressPort=GetBooleanValueByName( AddressConfig, "forcezxaddressport");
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
	 * Writes one key=value line per enabled link to file 33, in the key names GetAddressConfig
	 * reads back. The later opening with true replaces the first one unless it throws.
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
	 * Writes the stored mobile code, check key and password to file 18. Without bForceSave, a
	 * write happens only when the mobile code is set and either the check key or the password is
	 * set. The login type is stored only for QuanShangID 1000 to 1099.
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
	 * For QuanShangID 2600 and 2700 the mobile code is the device id and nothing is read from
	 * file. Otherwise empty values in file 18 never overwrite the static fields already held.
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
					String str_livemode = GetCodeValueByName(content_mao, "logintype");
					if (!Pub.IsStringEmpty(str_livemode)) {
						// Uses the static Instance, which must be set before this runs. A
						// non-numeric value throws and is caught below, leaving the login type
						// unchanged.
						Instance.m_nLoginType = Integer.parseInt(str_livemode);
					}
					// A negative login type is reset to 0.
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
	 * Joins the non-empty entries with a trailing comma and removes empty ones from the passed
	 * vector itself. The index steps back after each removal so the next element is not skipped.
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
	 * Pads each code with spaces to at least 6 characters and concatenates them without
	 * separators, so "600" becomes "600   ". A null element throws.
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
	 * Passes bClear true so the empty list really replaces the stored one.
	 */
	public void ClearRecentStock(){
		m_vRecentStock =new Vector<String>();
		WriteStock(m_vRecentStock, 24, true);
	}
	
	/**
	 * Saves the user stock list to file 25, storing an empty list when it matches the default
	 * self-stock list.
	 */
	public void WriteUserStock() {
		if (m_vUserStock != null) {
			String sDef=getMapValue().get("defaultselfstock",0);
			if (!Pub.IsStringEmpty(sDef)) {
				String stockarr[] = Pub.split(sDef,"|");
				// Only a list with exactly as many entries as the default "|" list is compared. If
				// every default code is found in it, the list is treated as the default and an
				// empty list is saved instead. Order does not matter, but a duplicate in the user
				// list can still count a default code as found.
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
					// the list equals the default one, so nothing is stored
					if (stockarr.length == index) {
						m_vUserStock =new Vector<String>();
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
	 * Stores each element followed by a comma, so ["600000","000001"] becomes "600000,000001,". A
	 * null vector writes nothing.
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

			// Reached only when the vector is empty (its elements joined into nothing) and this is
			// not a clear. The stored file is then left untouched if the vector holds entries or
			// the file still has more than one entry, so an empty list never overwrites a saved
			// one. Pass bClear true to force the empty write.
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
}
