/*
 * Supplies this build's fixed settings through ConfigInterface: screen sizes, colors, a broker id,
 * login type codes and display flags. It also offers two switch-based lookups that say whether a
 * page type number belongs to a set. Most getters return a final field or a literal, so those
 * values cannot change at run time. The exceptions are the three public non-final ints, whose
 * getters return whatever a caller last stored. getPageAttrSet builds a new attribute object on
 * each call.
 */
package com.galnonia.ssnews.android.simple.config.szbui;

import android.app.Activity;
import android.view.View;

import com.galnonia.ssnews.android.simple.app.ConfigInterface;
import com.galnonia.ssnews.android.simple.base.CRect;
import com.galnonia.ssnews.android.simple.base.TztPageAttrSet;
import com.galnonia.ssnews.android.simple.httpServer.Connector;
import com.galnonia.ssnews.android.simple.httpServer.HttpServer;

public class Config implements ConfigInterface
{
   
	public final boolean IsPhone =true;
	/**
	 * Unlike the other fields, these three are public and not final, so any code holding this
	 * object may overwrite them; the matching getters read the field on every call.
	 */
	public int  m_nTitleHeight   =  40;
	public int  m_nToolHeight   =  0;
	public int  m_nHomePage  = 1000;
	
	public final boolean m_bInfoType = true;
	
	public final boolean m_bUIInterface = true;
	
	public final boolean m_bNewToolBarType  =  false;
	
	public final String m_sTfrom = "newandroid";
	
	/**
	 * The four colors are written as six hex digits, so the top eight bits, where Android keeps
	 * alpha, are zero.
	 */
	public final int GridBgColor = 0x1d1d1d;     //布局 背景色
	public final int LogoBgColor  =  0x000000;   //logo 背景色
	public final int ButtonColor  =  0xffffff;   //按钮背景色
	public final int TitlebgColor  =  0x385993; //标题 背景色
	public final int QuanShangID  = 2900;   // 自己券商id
	
	
	public final int HQ_Type   =    0;
	
	public final int HQ_Login_Type  = 1;
    
	public final int JY_Login_Type   = 1;
	
	public final int Jy_Rzrq_Login_Type  = 0;
	
	public final boolean m_bNeedJunHeng  = false;   //是否 需要进行均衡处理 
	
	public final boolean m_bAutoPushMsg  = false;
	
	public final boolean m_bShowTouZiTong  = false;
	
	
	@Override
	public boolean getInfoType()
	{
		return true;
	}
	
	@Override
	public boolean ActionWithViewFlow(int nPageType)
	{
		boolean bres = false;
		
		// Every listed case falls through to the single assignment below, so any of these page
		// type numbers returns true and every other number, including zero or negative ones,
		// returns false; to add a page, add another case label above it.
		switch(nPageType)
    	{
			
    	case 1003:
    		
    	case 1004:
    		
    	case 1020:
    		
    	case 1021:
    		
    	case 1025:
    	case 1031:
    		
    	case 1032:
    		
    	case 1033:
    	case 1240:
    		
    	case 1241:
    	case 1242:
    	
    	case 1250:
    		
    	case 1252:
    		
    	case 1257:
    		
    	case 1511:
    		
    	case 1599:
    		
    	case 1600:
    		
    	case 1601:
    		
    	case 1602:
		bres = true;
		break;
    	default:
		break;
    	}
		
		
		return bres;
	}
	
	@Override
	public boolean ActionWithoutLogin(int nPageType)
	{
		boolean bres = false;
		
		// Same fall-through pattern with its own list; the two lists overlap (1003 and 1600 appear
		// in both, for example), so each answer is kept only in its own switch.
		switch(nPageType)
    	{
			
    	case 1002:
    		
    	case 1003:
    	case 1004:
    	case 1005:
    	case 1007:
    	case 1008:
    	case 1009:
    	case 1012:
    	case 1020:
    	case 1021:
    	case 1024:
    	case 1025:
    	case 1029:
    	case 1031:
    	case 1032:
    	case 1033:
    	case 1172:
    	case 1173:
    	case 1174:
    	case 1176:
    	case 1177:
    	case 1178:
    	case 1179:
    	case 1205:
    	case 1208:
    	case 1240:
    	case 1241:
    	case 1242:
    	case 1251:
    	case 1505:
    	case 1600:
    	case 1601:
    	case 1602:
    	case 1604:
    	case 1946:
		bres = true;
		break;
    	default:
		break;
    	}
		
		return bres;
	}
	
	@Override
	public boolean Isphone()
	{
		return IsPhone;
	}
	
	@Override
	public int getM_nTitleHeight()
	{
		return m_nTitleHeight;
	}
	
	@Override
	public int getM_nToolHeight()
	{
		return m_nToolHeight;
	}
	
	@Override
	public int  getM_nHomePage()
	{
		return m_nHomePage;
	}
	
	
	@Override
	public String getmStfrom()
	{
		return m_sTfrom;
	}
	
	@Override
	public int getGridbgcolor() 
	{
		
		return GridBgColor;
		
	}


	@Override
	public int getLogobgcolor() 
	{

		return LogoBgColor;
	}


	@Override
	public int getButtoncolor() 
	{

		return ButtonColor;
	}


	@Override
	public int getTitlebgcolor() 
	{
		return TitlebgColor;
	}


	@Override
	public int getQuanshangid() 
	{
		return QuanShangID;
	}


	@Override
	public int getHqType() 
	{
		return HQ_Type;
	}


	@Override
	public int getHqLoginType()
	{
		return HQ_Login_Type;
	}


	@Override
	public int getJyLoginType() 
	{
		return JY_Login_Type;
	}

	@Override
	public int getJyRzrqLoginType() 
	{
		return Jy_Rzrq_Login_Type;
	}
	
	
	@Override
	public boolean ismBneedjunheng() 
	{
		return m_bNeedJunHeng;
	}


	@Override
	public boolean ismBautopushmsg() 
	{
		return m_bAutoPushMsg;
	}


	@Override
	public View createPage(Activity activity,View v, int nPageType,
			CRect pBodyRect, boolean bBack, boolean bViewFlow) 
	{
		return null;
	}
	@Override
	public  boolean IstNewToolBar()
	{
		return  m_bNewToolBarType;
	}


	@Override
	public boolean getTouZiTong()
	{
		return m_bShowTouZiTong;
	}

	@Override
	public  int  getLinkSet() 
	{
		// Always the constant 1; no argument or field affects it.
		int type = 1;
		return type;
		
	}
	
	@Override
	public void ShowBinaryFile(HttpServer httpserver, Connector pTztConnector,
			String fileNamePath, String fileName,String fileType)
	{
	    
	}



	@Override
	public boolean getIsUIInterface()
	{
		return false;
	}
	
	@Override
	public TztPageAttrSet getPageAttrSet()
	{
		// A fresh object per call, so a caller that edits the returned settings does not affect
		// later callers.
		TztPageAttrSet pPageAttrSet = new TztPageAttrSet();
		pPageAttrSet.bProtocol2013 = false;
		pPageAttrSet.nRootShowType = 0;
		pPageAttrSet.nTradeGridShowType = 1;
		pPageAttrSet.nTradeBuySellShowType = 1;
		pPageAttrSet.nTradeFundBuySellShowType = 1;
		pPageAttrSet.nInfoListShowType = 1;
		return pPageAttrSet;
	}

	@Override
	public boolean haveKeyBoard()
	{
		return false;
	}

	@Override
	public int getGuiTaiType()
	{
		return 0;
	}
	
}
