/*
 * Contract that each build-specific configuration class implements so Config can load it by name.
 * Config reads the plain getters once, at its construction. The action checks, createPage,
 * IstNewToolBar, ShowBinaryFile, getLinkSet and haveKeyBoard are called through on each use.
 */
package com.galnonia.ssnews.android.simple.app;

import android.app.Activity;
import android.view.View;

import com.galnonia.ssnews.android.simple.base.CRect;
import com.galnonia.ssnews.android.simple.base.TztPageAttrSet;
import com.galnonia.ssnews.android.simple.httpServer.Connector;
import com.galnonia.ssnews.android.simple.httpServer.HttpServer;

public interface ConfigInterface{
	public TztPageAttrSet getPageAttrSet();
	public boolean Isphone();
	public int getM_nTitleHeight();
	public int getM_nToolHeight();
	public int getM_nHomePage();
	public String getmStfrom();
	public boolean getInfoType();
	public int getGridbgcolor();
	//logo背景色
	public int getLogobgcolor();
	public int getButtoncolor();
	public int getTitlebgcolor();
	public boolean getIsUIInterface();
	public int getQuanshangid();
	public int getHqType();
	public int getHqLoginType();
	public int getJyLoginType();
	public int getJyRzrqLoginType();
    public boolean ActionWithViewFlow(int nPageType);
    public boolean ActionWithoutLogin(int nPageType);
	/**
	 * Config.createPage returns this result unchanged, passing the previous view and body
	 * rectangle straight through.
	 */
	public View createPage(Activity parent,View oldView,int pageType,CRect rcBody,boolean bWrap,boolean viewFlag) ;
	public boolean IstNewToolBar();
	public void ShowBinaryFile(HttpServer httpserver,Connector pTztConnector,String filename,String name,String type);
	/**
	 * @return link 配置的位掩码
	 */
	public int getLinkSet();	
	public boolean ismBneedjunheng();
	/**
	 * Copied into Config.m_bAutoPushMsg, the one flag here that Config keeps non-final.
	 */
	public boolean ismBautopushmsg();
	public boolean getTouZiTong();
	public int getGuiTaiType();
	public boolean haveKeyBoard(); 
	 
}
