/*
 * Loads a build-specific configuration object by reflection and exposes its values. The
 * constructor reads the asset tzt_Tztfrom.ini and takes its uiname value. It then instantiates
 * <package>.android.simple.config.<uiname>.Config as a ConfigInterface and copies its settings
 * into fields, most of them final. Page creation, action checks, binary display and the link-bit
 * tests call that object on every use, so they follow its current answers.
 */
package com.galnonia.ssnews.android.simple.app;

import android.app.Activity;
import android.view.View;

import com.galnonia.ssnews.android.simple.base.CRect;
import com.galnonia.ssnews.android.simple.base.TztPageAttrSet;
import com.galnonia.ssnews.android.simple.httpServer.Connector;
import com.galnonia.ssnews.android.simple.httpServer.HttpServer;
import com.galnonia.ssnews.android.simple.tool.TztLog;

public class Config {
	
	public TztPageAttrSet pPageAttrSet=null;
	ConfigInterface config=null;
	public final boolean IsPhone;
	public int m_nTitleHeight;
	public int m_nToolHeight;
	public  int m_nHomePage;
	public final String m_sTfrom;
	public final boolean m_bInfoType;
	public final int GridBgColor;
	//logo栏背景色
	public final int LogoBgColor;
	public final int ButtonColor;
	public final int TitlebgColor;
	public final boolean m_bUIInterface;
	public final int QuanShangID;
	//行情接口类型
	public final int HQ_Type;
	//行情接口登录类型
	public final int HQ_Login_Type;
	//委托接口登录类型
	public final int JY_Login_Type;
	//融资融券接口登录类型
	public final int Jy_Rzrq_Login_Type;
	public final boolean m_bNeedJunHeng;
	/**
	 * Not final, unlike most settings here, so other code can switch it after construction.
	 */
	public boolean m_bAutoPushMsg;
	public final boolean m_bShowTouZiTong;
	public final int m_nGuiTaiType;
	
	public Config(){
		byte[] pInitData =Rc.getAssetsBytes(MainApplication.getIns(), "tzt_Tztfrom.ini");
		try {
			//按 uiname 反射加载对应的配置类
			String file = Pub.getPackageName()+".android.simple.config."+Rc.GetValueByName(new String(pInitData), "uiname", true)+".Config";
			TztLog.e("configfile",file);
			Class<?> tmpCls = Class.forName(file);
			tmpCls.newInstance();
			config=(ConfigInterface)tmpCls.newInstance(); 
			} catch (Exception e) {
				TztLog.e("error",TztLog.getStackTraceString(e));
			}
		// These values are copied once, so later changes inside the loaded object do not reach
		// these fields.
		pPageAttrSet=config.getPageAttrSet();
		IsPhone =config.Isphone();
		m_nTitleHeight=config.getM_nTitleHeight();
		m_nToolHeight=config.getM_nToolHeight();
		m_nHomePage=config.getM_nHomePage();
		m_sTfrom=config.getmStfrom();
		m_bInfoType=config.getInfoType();
		GridBgColor=config.getGridbgcolor();
		LogoBgColor=config.getLogobgcolor();
		ButtonColor=config.getButtoncolor();
		TitlebgColor=config.getTitlebgcolor();
	    m_bUIInterface=config.getIsUIInterface();
	    QuanShangID=config.getQuanshangid(); 
	    HQ_Type=config.getHqType();
	    HQ_Login_Type=config.getHqLoginType();
	    JY_Login_Type=config.getJyLoginType();
	    Jy_Rzrq_Login_Type=config.getJyRzrqLoginType();
	    m_bNeedJunHeng=config.ismBneedjunheng();
	    m_bAutoPushMsg=config.ismBautopushmsg();
	    m_bShowTouZiTong=config.getTouZiTong();
	    m_nGuiTaiType=config.getGuiTaiType();
	}

    public boolean ActionWithViewFlow(int nPageType){
    	return config.ActionWithViewFlow(nPageType);
    }
    public boolean ActionWithoutLogin(int nPageType)
    {
    	return config.ActionWithoutLogin(nPageType);
    }
    
    
	public View createPage(Activity parent,View oldView,int pageType,CRect rcBody,boolean bWrap,boolean viewFlag){
		return config.createPage(parent, oldView, pageType, rcBody, bWrap, viewFlag);
	}
	
	public boolean IstNewToolBar(){
		return config.IstNewToolBar();
		
	}
	
	public void ShowBinaryFile(HttpServer httpserver,Connector pTztConnector,String filename,String name,String type){
		config.ShowBinaryFile(httpserver, pTztConnector, filename, name, type);
	}
	
	/**
	 * Always true, unlike the trade and info checks, which read the link bit mask.
	 */
	public boolean hasHqLink(){
		return true;
	}
	
	/**
	 * @return link 配置中是否包含交易位 (0x10)
	 */	
	public boolean hasTradeLink()
	{
		// For example, a link set of 0x110 makes both this and hasInfoLink true, while 0x100 alone
		// makes this false.
		int nLink = config.getLinkSet();
		return (nLink&0x10)==0x10;
	}
	
	/**
	 * @return link 配置中是否包含资讯位 (0x100)
	 */	
	public boolean hasInfoLink()
	{
		int nLink = config.getLinkSet();
		return (nLink&0x100)==0x100;
	}
	
	public boolean haveKeyBoard(){
		return config.haveKeyBoard();
	}
}
