/*
 * Holds display and paging state: title text, column layout, sort and selection settings, and
 * string lists for info items and their parent level. The constructor makes the info lists empty
 * and non-null and sets both info page numbers to -1 and both start positions to 1. Toolbar
 * visibility depends on Rc.cfg.QuanShangID.
 */
package com.galnonia.ssnews.android.simple.app;

import java.util.ArrayList;

public class Dd {
	
	/*
	页面上面显示的标题
	*/
	public String m_sTitle;
	public boolean m_bShowIco;  //显示标题前面的图标
	public boolean m_bHaveNotScollBar;
	public String[] m_pMarket;
	public int[] m_pRGB;
	public String[][] m_pDwRect;
	public String m_sIndexString;
	public String m_sExtTitle;
	public int m_nStartColIndex;
	public int m_nEndColIndex;
	public int m_nSelIndex;
	public int m_nPageIndex;
	public int m_nPageCount;
	public int m_nSortStartPos;
	public int m_nStartPos;
	public int m_nUpDown;
	public short m_nSortType;
	public short m_nSortMarket;
	public int m_nShowType;
	public int m_nPingIndex;

	public String m_sBeginDate;
	public String m_sEndData;
	public int m_nPageType;
	public int m_nMaxCount;
	public int m_nAnsCount;
	public String m_sInfoString;
	public String m_sCheDanString;

	
	
	//信息接口相关变量
	public ArrayList<String> m_pInfoId;				//信息ID
	public ArrayList<String> m_pInfoTitle;			//信息标题
	public ArrayList<String> m_pInfoCustomId;	//客户指定信息
	public int m_nInfoPageNo;
	
	public ArrayList<String> m_pParentInfoId;				//信息ID
	public ArrayList<String> m_pParentInfoCustomId;	//客户指定信息
	public int m_nParentInfoPageNo;
	public ArrayList<String> m_pInfoAction;
	//信息结束
	
	public boolean m_bHaveNotToolBar;
	
	/**
	 * Fields not set here, such as m_pMarket, m_pRGB, m_pDwRect, m_sBeginDate and m_sInfoString,
	 * stay null until other code assigns them.
	 */
	public Dd()
	{	
		m_sTitle = "";
		m_sExtTitle = "";
		m_nSelIndex = 0;
		m_nPageIndex = 0;
		m_nPageCount = 0;
		m_nSortStartPos = 1;
		m_nStartPos = 1;
		m_nUpDown = 0;
		m_nSortType = 0;
		m_nSortMarket = 56;
		m_nShowType = 0;

		m_pInfoId = new ArrayList<String>();
		m_pInfoTitle = new ArrayList<String>();
		m_pInfoCustomId = new ArrayList<String>();
		m_nInfoPageNo = -1;
		
		m_pParentInfoId = new ArrayList<String>();	
		m_pParentInfoCustomId = new ArrayList<String>();	
		m_nParentInfoPageNo = -1;
		
		m_pInfoAction = new ArrayList<String>();
		
		m_bHaveNotScollBar=true;
		
		// Only QuanShangID values 2700 and 2800 set m_bHaveNotToolBar; any other ID leaves it
		// false. Rc.cfg must be set before a Dd is created.
		if (Rc.cfg.QuanShangID == 2700 || Rc.cfg.QuanShangID == 2800)
		{
			m_bHaveNotToolBar = true;
		}
		else
			m_bHaveNotToolBar=false;
	}
}
