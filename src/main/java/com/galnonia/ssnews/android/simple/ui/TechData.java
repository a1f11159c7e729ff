package com.galnonia.ssnews.android.simple.ui;

import java.util.Arrays;

/**
 * Per-bar K-line data; every array has the same length nLen and is indexed by bar.
 */
class TechData{
		public long[] m_lDate;		//时间
		public long[] m_lOpenPrice;	//开盘价
		public long[] m_lMaxPrice;	//最高价
		public long[] m_lMinPrice;	//最低价
		public long[] m_lClosePrice;//收盘价
		public long[] m_lTotal;             //总手
		public long[] m_lSettlementPrice;    //增仓量（期货）大于零数据  红色柱线值 也作成交额
		public int[] m_lColors;			//成交量颜色
		
		public long[] m_lDpcw;     //沉淀筹码

		//指标公式数据
		public long[] m_lGzzlJz;     //获利
		public long[] m_lGzzlZl;     //主力
		public long[] m_lGzzlDh;     //多空
		public long[] m_lGzzlZh;     //换手率
		public long[] m_lGzzlSh;     //筹码锁定
	
		public long[] m_lGzzlZlColors;     //颜色
		public long[] m_lGzzlDhColors;     //颜色
		public long[] m_lGzzlZhColors;     //颜色
		public long[] m_lGzzlShColors;     //颜色	
		
		public short[] m_pBS;		//交易信号  0未知  1买入	2 卖出

		public TechData(int nLen) 
		{
			m_lDate = new long[nLen];
			m_lOpenPrice = new long[nLen];
			m_lMaxPrice = new long[nLen];
			m_lMinPrice = new long[nLen];
			m_lClosePrice = new long[nLen];
			m_lTotal = new long[nLen];
			m_lSettlementPrice = new long[nLen];
			m_lColors = new int[nLen];
			// Volume colours start at the default text colour -986896 until the data sets them.
			Arrays.fill(m_lColors, -986896);

			m_lDpcw = new long[nLen];

			m_lGzzlJz = new long[nLen];     //获利
			m_lGzzlZl = new long[nLen];     //主力
			m_lGzzlDh = new long[nLen];     //多空
			m_lGzzlZh = new long[nLen];     //换手率
			m_lGzzlSh = new long[nLen];     //筹码锁定
		
			m_lGzzlZlColors = new long[nLen];     //颜色
			m_lGzzlDhColors = new long[nLen];     //颜色
			m_lGzzlZhColors = new long[nLen];     //颜色
			m_lGzzlShColors = new long[nLen];     //颜色
			// -781 fills every indicator colour slot until the data sets it.
			Arrays.fill(m_lGzzlZlColors, -781L);
			Arrays.fill(m_lGzzlDhColors, -781L);
			Arrays.fill(m_lGzzlZhColors, -781L);
			Arrays.fill(m_lGzzlShColors, -781L);			
			
			m_pBS = new short[nLen];
			// Every bar starts with signal 0 (unknown).
			Arrays.fill(m_pBS, (short)0);
			
		}
	}
