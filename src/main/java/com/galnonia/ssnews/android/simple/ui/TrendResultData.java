/*
 * Holds processed per-point trend data, with four arrays of length nLen; the other three stay null
 * here.
 */
package com.galnonia.ssnews.android.simple.ui;

/***
 * 分时处理后存放数据的Data
 */
class TrendResultData
{
	long[] m_pNew;
	long[] m_pAvg;
	long[] m_Volume;
	
	//持仓量、分笔数据
	long[] m_TotalVolume;	//持仓量
	long[] m_ChiCangLiang;	//持仓柱
	boolean[] m_bInfoFlag;	//公告标志
	int[] m_LeadIndicate;	//领先指标
	
	public TrendResultData(int nLen)
	{
		m_pNew = new long[nLen];
		m_pAvg = new long[nLen];
		m_Volume = new long[nLen];
		m_TotalVolume = new long[nLen];
	}
}
