/*
 * Holds nine string-to-string tables of configuration values, and an integer type constant selects
 * which table a lookup uses. Both get overloads switch on that type and call a per-table lookup,
 * which upper-cases the key and returns the stored value or the fallback it was given. The
 * ToolBarAll type instead searches four toolbar tables in a fixed order (fund, other, stock, rzrq)
 * and keeps the first non-empty value; the more-menu table is not part of that search. The class
 * never adds entries itself: callers write into the public map fields, and any key stored with
 * lower-case letters can never be matched.
 */
package com.galnonia.ssnews.android.simple.base;

import com.galnonia.ssnews.android.simple.app.Pub;

import java.util.HashMap;

public class tztHashMap {
	/**
	 * Values 0 to 9 are the cases of both get overloads; any other number falls to the default
	 * branch.
	 */
	public static final int HashMap_SystemSetting = 0;
	public static final int HashMap_SystemHrefUrl = 1;
	public static final int HashMap_SystemGridOrList = 2;
	public static final int HashMap_SystemToolBarOther = 3;
	public static final int HashMap_SystemToolBarStockTrade = 4;
	public static final int HashMap_SystemToolBarFundTrade = 5;
	public static final int HashMap_SystemToolBarRzrqTrade = 6;
	public static final int HashMap_SystemToolBarMoreMenu = 7;	
	public static final int HashMap_SystemTrendOrTech = 8;	
	public static final int HashMap_SystemToolBarAll = 9;
	
	/**
	 * Creates every table empty, so the size checks and lookups have a map to read until a caller
	 * replaces a public field.
	 */
	public tztHashMap()
	{
		m_MapSysSetting = new HashMap<String, String>();     //系统业务配置数据
		m_MapUrl = new HashMap<String, String>();           //URL地址 
		m_MapGridOrList = new HashMap<String, String>();    //定制方案设置
		
		m_MapToolBarOther = new HashMap<String, String>();    //主工具条-综合服务权限
		m_MapToolBarStockTrade = new HashMap<String, String>();    //主工具条-股票交易权限
		m_MapToolBarFundTrade = new HashMap<String, String>();    //主工具条-基金交易权限
		m_MapToolBarRzrqTrade = new HashMap<String, String>();    //主工具条-两融交易权限
		m_MapToolBarMoreMenu = new HashMap<String, String>();    //主工具条-更多中菜单权限
		m_MapTrendOrTech = new HashMap<String, String>(); //当前选择分时图或技术图
	}
	
	/**
	 * Returns "" rather than null both on a miss and for an unknown type, because "" is the
	 * fallback handed to every lookup.
	 */
	public String get(String strKey,int nHashMapType)
	{
		String strRet = "";
		switch(nHashMapType)
		{
		case HashMap_SystemSetting:
			strRet = getSysSetting(strKey, strRet);
			break;
		case HashMap_SystemHrefUrl:
			strRet = getSysHrefUrl(strKey, strRet);
			break;
		case HashMap_SystemGridOrList:
			strRet = getSysGridOrList(strKey, strRet);
			break;	
		case HashMap_SystemToolBarOther:
			strRet = getSysToolBarOther(strKey, strRet);
			break;
		case HashMap_SystemToolBarStockTrade:
			strRet = getSysToolBarStockTrade(strKey, strRet);
			break;
		case HashMap_SystemToolBarFundTrade:
			strRet = getSysToolBarFundTrade(strKey, strRet);
			break;
	    case HashMap_SystemToolBarMoreMenu:
	    	strRet = getSysToolBarMoreMenu(strKey, strRet);
	    	break;
	    case HashMap_SystemToolBarRzrqTrade:
	    	strRet = getSysToolbarRzrqTrade(strKey, strRet);
	    	break;
	    case HashMap_SystemTrendOrTech:
	    	strRet = getSysTrendOrTech(strKey, strRet);
	    	break;
		// Each table is searched with an empty fallback, so a miss moves on to the next one.
		// Example: with "X" only in the stock table as "1", fund and other give "", stock gives
		// "1", and rzrq is skipped. m_MapToolBarMoreMenu is never searched here.
		case HashMap_SystemToolBarAll:
			strRet = "";			
			if (Pub.IsStringEmpty(strRet))
			{
				strRet = getSysToolBarFundTrade(strKey, "");
			}			
			if (Pub.IsStringEmpty(strRet))
			{
				strRet = getSysToolBarOther(strKey, "");
			}			
			if (Pub.IsStringEmpty(strRet))
			{
				strRet = getSysToolBarStockTrade(strKey, "");
			}
			if (Pub.IsStringEmpty(strRet))
			{
				strRet = getSysToolbarRzrqTrade(strKey, "");
			}
			break;
		default:
			strRet = "";
			break;
		}
		return strRet;
	}
	
	/**
	 * Same dispatch as the overload above, but strDef is the fallback for a miss, a stored null
	 * value or an unknown type.
	 */
	public String get(String strKey,String strDef,int nHashMapType)
	{
		String strRet = strDef;
		switch(nHashMapType)
		{
		case HashMap_SystemSetting:
			strRet = getSysSetting(strKey, strRet);
			break;
		case HashMap_SystemHrefUrl:
			strRet = getSysHrefUrl(strKey, strRet);
			break;
		case HashMap_SystemGridOrList:
			strRet = getSysGridOrList(strKey, strRet);
			break;
		case HashMap_SystemToolBarOther:
			strRet = getSysToolBarOther(strKey, strRet);
			break;
		case HashMap_SystemToolBarStockTrade:
			strRet = getSysToolBarStockTrade(strKey, strRet);
			break;
		case HashMap_SystemToolBarFundTrade:
			strRet = getSysToolBarFundTrade(strKey, strRet);
			break;
	    case HashMap_SystemToolBarMoreMenu:
	    	strRet = getSysToolBarMoreMenu(strKey, strRet);
	    	break;
	    case HashMap_SystemToolBarRzrqTrade:
	    	strRet = getSysToolbarRzrqTrade(strKey, strRet);
	    	break;
	    case HashMap_SystemTrendOrTech:
	    	strRet = getSysTrendOrTech(strKey, strRet);
	    	break;
	    // Each table is searched with an empty fallback, so a miss moves on to the next table.
	    // strDef is returned only when no table holds a non-empty value.
	    case HashMap_SystemToolBarAll:
	    	strRet = "";			
	    	if (Pub.IsStringEmpty(strRet))
			{
				strRet = getSysToolBarFundTrade(strKey, "");
			}			
	    	if (Pub.IsStringEmpty(strRet))
			{
				strRet = getSysToolBarOther(strKey, "");
			}			
	    	if (Pub.IsStringEmpty(strRet))
			{
				strRet = getSysToolBarStockTrade(strKey, "");
			}
	    	if (Pub.IsStringEmpty(strRet))
			{
				strRet = getSysToolbarRzrqTrade(strKey, "");
			}
	    	if (Pub.IsStringEmpty(strRet))
			{
				strRet = strDef;
			}
	    	break;
		default:
			// An unknown type returns strDef untouched, so callers can pass any int without an
			// exception.
			strRet = strDef;
			break;
		}
		return strRet;
	}
	
	/**
	 * When the table is empty the key is never touched and Defalut comes back as passed, even for
	 * a null strkey; when it is non-empty, a null strkey throws NullPointerException from
	 * toUpperCase.
	 */
	public String getSysSetting(String strkey,String Defalut) {
		if (this.sizeOfSysMap() > 0) {
			// toUpperCase() with no argument uses the default locale, so "name" is looked up as
			// "NAME", but under a Turkish locale "i" becomes a dotted capital and will not match
			// an ASCII key.
			String  tempkey=strkey.toUpperCase();
			if (m_MapSysSetting.containsKey(tempkey)) {
				String strTmp = m_MapSysSetting.get(tempkey);
				// HashMap allows null values, so a key that is present but mapped to null still
				// leaves the fallback in place.
				if (strTmp != null)
					Defalut = strTmp;
			}
		}
		return Defalut;
	}
	
	/**
	 * Same size check, upper-casing and null-value rule as getSysSetting, applied to m_MapUrl.
	 */
	public String getSysHrefUrl(String strkey,String Defalut) {
		if (this.sizeOfSysHrefUrl() > 0) {
			String tempKey=strkey.toUpperCase();
			if (m_MapUrl.containsKey(tempKey)) {
				String strTmp = m_MapUrl.get(tempKey);
				if (strTmp != null)
					Defalut = strTmp;
			}
		}
		return Defalut;
	}
	
	public String getSysGridOrList(String strkey,String Defalut) {
		if (this.sizeOfSysGridOrList() > 0) {
			String strTemp=strkey.toUpperCase();
			if (m_MapGridOrList.containsKey(strTemp)) {
				String strTmp = m_MapGridOrList.get(strTemp);
				if (strTmp != null)
					Defalut = strTmp;
			}
		}
		return Defalut;
	}
	
	public String getSysToolBarOther(String strkey,String Defalut) {
		if (this.sizeOfSysToolBarOther() > 0) {
			String strTemp=strkey.toUpperCase();
			if (m_MapToolBarOther.containsKey(strTemp)) {
				String strTmp = m_MapToolBarOther.get(strTemp);
				if (strTmp != null)
					Defalut = strTmp;
			}
		}
		return Defalut;
	}
	
	public String getSysToolBarStockTrade(String strkey,String Defalut) {
		if (this.sizeOfSysToolBarStockTrade() > 0) {
			String strTemp=strkey.toUpperCase();
			if (m_MapToolBarStockTrade.containsKey(strTemp)) {
				String strKey = m_MapToolBarStockTrade.get(strTemp);
				if (strKey != null)
					Defalut = strKey;
			}
		}
		return Defalut;
	}
	
	public String getSysToolBarFundTrade(String strkey,String Defalut) {
		if (this.sizeOfSysToolBarFundTrade() > 0) {
			String strTemp=strkey.toUpperCase();
			if (m_MapToolBarFundTrade.containsKey(strTemp)) {
				String strTmp = m_MapToolBarFundTrade.get(strTemp);
				if (strTmp != null)
					Defalut = strTmp;
			}
		}
		return Defalut;
	}
	
	
	/**
	 * The name uses a lower-case "b" in "Toolbar", unlike the other toolbar lookups, and callers
	 * must spell it that way.
	 */
	public String getSysToolbarRzrqTrade(String strkey,String Defalut) {
		if (this.sizeOfSysToolBarRzrqTrade() > 0) {
			String strTemp=strkey.toUpperCase();
			if (m_MapToolBarRzrqTrade.containsKey(strTemp)) {
				String strTmp = m_MapToolBarRzrqTrade.get(strTemp);
				if (strTmp != null)
					Defalut = strTmp;
			}
		}
		return Defalut;
	}
	
	public String getSysToolBarMoreMenu(String strkey,String Defalut) {
		if (this.sizeOfSysToolBarMoreMenu() > 0) {
			String strTemp=strkey.toUpperCase();
			if (m_MapToolBarMoreMenu.containsKey(strTemp)) {
				String strTmp = m_MapToolBarMoreMenu.get(strTemp);
				if (strTmp != null)
					Defalut = strTmp;
			}
		}
		return Defalut;
	}
	
	
	/**
	 * Reads m_MapTrendOrTech, which only the HashMap_SystemTrendOrTech type reaches; the
	 * ToolBarAll search never consults it.
	 */
	public String getSysTrendOrTech(String strkey,String Defalut) {
		if (this.sizeOfSysTrendOrTech() > 0) {
			String strTemp=strkey.toUpperCase();
			if (m_MapTrendOrTech.containsKey(strTemp)) {
				String strTmp = m_MapTrendOrTech.get(strTemp);
				if (strTmp != null)
					Defalut = strTmp;
			}
		}
		return Defalut;
	}

	/**
	 * Returns 0 both when the field has been set to null and when the table is empty, so the
	 * lookup above skips the map entirely in either case.
	 */
	public int sizeOfSysMap()
	{
		if (m_MapSysSetting != null && m_MapSysSetting.size() > 0)
			return m_MapSysSetting.size();
		else
			return 0;
	}
	
	public int sizeOfSysGridOrList()
	{
		if (m_MapGridOrList != null && m_MapGridOrList.size() > 0)
			return m_MapGridOrList.size();
		else
			return 0;
	}
	
	public int sizeOfSysHrefUrl()
	{
		if (m_MapUrl != null && m_MapUrl.size() > 0)
			return m_MapUrl.size();
		else
			return 0;
	}
	
	public int sizeOfSysToolBarOther()
	{
		if (m_MapToolBarOther != null && m_MapToolBarOther.size() > 0)
			return m_MapToolBarOther.size();
		else
			return 0;
	}
	
	public int sizeOfSysToolBarStockTrade()
	{
		if (m_MapToolBarStockTrade != null && m_MapToolBarStockTrade.size() > 0)
			return m_MapToolBarStockTrade.size();
		else
			return 0;
	}
	
	public int sizeOfSysToolBarFundTrade()
	{
		if (m_MapToolBarFundTrade != null && m_MapToolBarFundTrade.size() > 0)
			return m_MapToolBarFundTrade.size();
		else
			return 0;
	}
	
	public int sizeOfSysToolBarRzrqTrade()
	{
		if (m_MapToolBarRzrqTrade != null && m_MapToolBarRzrqTrade.size() > 0)
			return m_MapToolBarRzrqTrade.size();
		else
			return 0;
	}
	
	public int sizeOfSysToolBarMoreMenu()
	{
		if (m_MapToolBarMoreMenu != null && m_MapToolBarMoreMenu.size() > 0)
			return m_MapToolBarMoreMenu.size();
		else
			return 0;
	}
	
	public int sizeOfSysTrendOrTech()
	{
		if (m_MapTrendOrTech != null && m_MapTrendOrTech.size() > 0)
			return m_MapTrendOrTech.size();
		else
			return 0;
	}
	
	/**
	 * Field initializers run before the constructor body, so these null assignments do not undo
	 * the maps the constructor creates; a caller can still set a field to null later, and the size
	 * checks then report 0.
	 */
	public HashMap<String, String> m_MapSysSetting = null;     //系统业务配置数据
	public HashMap<String, String> m_MapUrl = null;     //URL地址 
	public HashMap<String, String> m_MapGridOrList = null;	// 定制方案设置
	public HashMap<String, String> m_MapToolBarOther = null;
	public HashMap<String, String> m_MapToolBarStockTrade = null;
	public HashMap<String, String> m_MapToolBarFundTrade = null;
	public HashMap<String, String> m_MapToolBarRzrqTrade = null;
	public HashMap<String, String> m_MapToolBarMoreMenu = null;
	public HashMap<String, String> m_MapTrendOrTech = null;
}
