/*
 * Describes the column layout of an index list: a header row and placeholder rows in m_pDwRect,
 * the column position of each field, and market codes. Only nIndex 0 fills these; any other value
 * leaves the positions 0 and the arrays null. A static flag, shared by all instances and never
 * cleared here, records that a quote request has returned.
 */
package com.galnonia.ssnews.android.simple.app;

public class InternationalCriticalIndex {
	
	public int m_nNewPriceIndex;	// 最新的索引
	public int m_nStockNameIndex;  // 名称
	public int m_nStockCodeIndex;  // 代码
	public int m_nUpDownIndex;			// 涨跌
	public int m_nUpDownPIndex;		// 幅度
	public int m_nTotalMIndex;		// 总额
	public String[][] m_pDwRect;	//显示listview表头
	public String[] m_pMarket;
	public int[] m_pColor;
	
	static boolean m_bReqDataSuccessed= false;//行情数据请求是否已返回
	
	public InternationalCriticalIndex(int nIndex)
	{
		switch (nIndex) 
		{
			case 0:
				// Each value is a column position in the m_pDwRect rows: m_nNewPriceIndex 2
				// selects the third column, header "最新" with placeholder "--.--".
				m_nNewPriceIndex = 2;			
				m_nStockNameIndex = 0;
				m_nStockCodeIndex = 5;	
				m_nUpDownIndex = 3;
				m_nUpDownPIndex = 1;
				m_nTotalMIndex = 4;
			
				m_pDwRect = new String[][] 
				                    {
										{"名称","幅度","最新","涨跌","总额","代码"},
										{"上证指数","--.--%","--.--","--.--","--","1A0001"},
										{"深圳成指","--.--%","--.--","--.--","--","2A01  "},
									 	};
			
				m_pMarket = new String[]{"16","32"};
				break;
			
			default:
				break;
		}
	}	
	
	
	
	public static void setReqDataSuccessed(){
		m_bReqDataSuccessed = true;
	}
	
	public static boolean getReqDataSuccessed(){
		return m_bReqDataSuccessed;
	}
}
