/*
 * Shows a horizontal strip of clickable tiles, one per data row in the shared
 * record.m_InternationalCriticalIndex.m_pDwRect. Row 0 is skipped; its length is used only to
 * clamp the code column. The constructor sets default markets, may start a refresh timer and
 * builds tiles from the cached rows in onInit. On the first createReq, an earlier successful fetch
 * leads to createReqWithoutLink. Otherwise action 20401 is sent, and getZhishu copies the reply
 * rows, markets and column indexes into the shared record. initData later resizes the tile list to
 * match those shared rows and refreshes each tile's values. m_topheight is written by every tile
 * and read for the strip's height.
 */
package com.galnonia.ssnews.android.simple.layout;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint.Align;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnonia.ssnews.android.simple.app.InternationalCriticalIndex;
import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.app.Req;
import com.galnonia.ssnews.android.simple.base.CRect;
import com.galnonia.ssnews.android.simple.base.FormBase;
import com.galnonia.ssnews.android.simple.base.LayoutBase;
import com.galnonia.ssnews.android.simple.tool.Graphics;
import com.galnonia.ssnews.android.simple.tool.TStream;

/**
 * 国际关键指数
 */
public class KeyIndexLayout extends LayoutBase {
    private int m_nNewPriceIndex; // 最新价index
    private int m_nStockNameIndex; // 股票名称index
    private int m_nStockCodeIndex; // 股票代码index
    private int m_nUpDownIndex; // 涨跌index
    private int m_nUpDownPIndex; // 涨跌百分比index
    /**成交总额*/
    private int m_nTotalMIndex;

    private KeyIndexView[] gridview;
    
    /**是否为第一次请求(已有指数数据时第一次请求直接使用本地数据)*/
	public boolean m_nFirstReq = true;

    /**顶部功能栏总高度*/
	public int m_topheight;
    public KeyIndexLayout(Activity pActivity, View pView, CRect pBodyRect, boolean IsVisitable) 
    {
    	super(pActivity, pView, pBodyRect, Pub.m_nStartHomePage, IsVisitable);
    	setGravity(Gravity.CENTER);
    	d.m_nPageType = Pub.m_nStartHomePage;
    	if(d.m_pMarket == null)
    	{
    		d.m_pMarket = new String[] { "16", "32" };
    	}
    	if(Rc.cfg.QuanShangID != 2700 && RefreshTimer == null
    			&& Rc.CanRefreshTimer(d.m_nPageType))
		{
			StartRefreshTimer(this, record.m_nHQRefreshTime); 
		}
        onInit();
    }
    
    /* 初始化界面指标 */
    @Override
    public void onInit() 
    {
    	 m_nNewPriceIndex = 2; // 最新价index
         m_nStockNameIndex = 0; // 股票名称index
         m_nStockCodeIndex = 5; // 股票代码index
         m_nUpDownIndex = 3; // 涨跌index
         m_nUpDownPIndex = 1; // 涨跌百分比index
         m_nTotalMIndex = 4; // 成交总额index

       setPadding(0, 0, 0, 0);
       setOrientation(HORIZONTAL);
       d.m_pDwRect = record.m_InternationalCriticalIndex.m_pDwRect;
       if(d.m_pDwRect != null && d.m_pDwRect.length > 0)
       {
    	   if(m_nStockCodeIndex >= d.m_pDwRect[0].length)
    		   m_nStockCodeIndex = d.m_pDwRect[0].length - 1;
       }
       
       // There is one tile per row after row 0, so a table with 6 rows makes 5 tiles.
       gridview = new KeyIndexView[d.m_pDwRect.length-1];
       for (int i = 1; i < d.m_pDwRect.length; i++) {
    	   gridview[i-1] = new KeyIndexView(getContext() );
    	   gridview[i-1].setValue(d.m_pDwRect[i][m_nStockNameIndex],
                   d.m_pDwRect[i][m_nNewPriceIndex],
                   d.m_pDwRect[i][m_nStockCodeIndex],
                   i >= d.m_pMarket.length - 1 ? "0"
                           : d.m_pMarket[i - 1],
                   d.m_pDwRect[i][m_nUpDownIndex],
                   d.m_pDwRect[i][m_nUpDownPIndex]);
    	   // The value 1 acts only as a floor; the overridden setWidth grows it to fit the tile's
    	   // text.
    	   gridview[i-1].setWidth( 1);
    	   addView(gridview[i-1]);
       }  
    	setBackgroundResource( Pub.getDrawabelID(getContext(), "tzt_zhishubg") );
    	// m_topheight is set by each KeyIndexView constructor, so it stays 0 when no tile was
    	// created.
    	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, m_topheight);
		setLayoutParams(lp);
    }
    
    /* 初始化数据 */
    @Override
    public void initData() 
    {
      	d.m_pDwRect = record.m_InternationalCriticalIndex.m_pDwRect;
      	d.m_pMarket = (String[])record.m_InternationalCriticalIndex.m_pMarket.clone();
    	KeyIndexView[] view = null;
    	// When the row count changes, the existing tiles are carried over by position into a new
    	// array. For example, with 3 tiles and 6 rows, the new array has 5 slots: 3 are copied and
    	// 2 are created in the loop. With 3 tiles and 3 rows, the array has 2 slots and the third
    	// tile is removed below.
    	if(d.m_pDwRect != null && gridview.length != d.m_pDwRect.length - 1)
    	{
    		view = new KeyIndexView[d.m_pDwRect.length - 1];
    		System.arraycopy(gridview, 0, view, 0, Math.min(gridview.length, view.length));
    	}
    	else
    	{
    		view = (KeyIndexView[])gridview.clone();
    	}
    	for (int i = 0; i < view.length; i++)
    	{
    		// Slots beyond the old array are empty after arraycopy, so they get new tiles that are
    		// added at the end of the strip.
    		if(i >= gridview.length )
    		{
    			view[i] = new KeyIndexView(getContext() );
     		   	addView(view[i]);
    		}
    		view[i].setValue(d.m_pDwRect[i+1][m_nStockNameIndex],
           		   d.m_pDwRect[i+1][m_nNewPriceIndex],
           		   d.m_pDwRect[i+1][m_nStockCodeIndex],
           		   d.m_pMarket[i],
           		   d.m_pDwRect[i+1][m_nUpDownIndex],
           		   d.m_pDwRect[i+1][m_nUpDownPIndex]);
    		view[i].setWidth(1);
    	}
    	// Surplus tiles are removed from the last one backwards. The loop reads the old array,
    	// since gridview is replaced only afterwards.
    	if(view.length < gridview.length)
    	{
      		for(int i = gridview.length - 1; i > view.length - 1; i--)
    			removeView(gridview[i]);
    	}
	   	gridview = view;
	   	this.repaint();
    }

	/* 创建请求 */
	@Override
	public void createReq(boolean IsBg) 
    {
		// The flag is cleared on the first call whatever happens, so the cached shortcut is tried
		// at most once. Every later call sends request 20401.
		if(m_nFirstReq)
		{
			m_nFirstReq = false;
			if(InternationalCriticalIndex.getReqDataSuccessed() == true)
			{
				createReqWithoutLink();
				return;
			}
		}
		Req req = new Req(20401, 0, this);
        req.IsBg = IsBg;
        req.sendData();
    }
    
	@Override
	public void createBackReq(boolean IsBg) 
	{
		// The refresh timer is started here before the request, and only when none is running.
		if(RefreshTimer == null && Rc.CanRefreshTimer(d.m_nPageType))
		{
			StartRefreshTimer(this, record.m_nHQRefreshTime);
		}
		createReq(IsBg);
	}

    /* 请求 */
    @Override
    public byte[] setData(Req req) throws Exception 
    {
    	TStream tstream = TStream.GetPacketStream();
        try {
			req.addFunction(tstream);
			// StartPos 0 and MaxCount 100 ask for the rows starting at position 0, at most 100 of
			// them.
			TStream.WriteFieldUTF(tstream, "StartPos", "0");
			TStream.WriteFieldUTF(tstream, "MaxCount", "100");
	    	TStream.WriteFieldUTF(tstream, "DeviceType", "0");
			if (req.action == 20401)
			{
	    		// Only QuanShangID values from 1000 to 1099, and only on action 20401, add an
	    		// empty Grid field. When Rc.isPWChecked is set they also add the LogVolume value.
	    		if (Rc.cfg.QuanShangID >= 1000 && Rc.cfg.QuanShangID < 1100) {
				
	    			TStream.WriteFieldUTF(tstream, "Grid", "");
	    			if (Rc.isPWChecked) {
	    				TStream.WriteFieldUTF(tstream, "LogVolume", record.m_nLogVolume);
	    			}
	    		} 
			}
        } catch (Exception e) {
        }
         return tstream.toByteArray();
    }

    /* 处理数据 */
    @Override
	public synchronized void getData(Req req) throws Exception {
        // The reply is parsed before dealAfterGetData runs. The error check after it still runs
        // even when getZhishu returned early.
        getZhishu(req);
		dealAfterGetData(req);
		// Error -202008 logs every session out through record.setAllLgoinExit. It then shows
		// dialog 941 only when the server sent a non-empty message.
		if(req.errorNo == -202008)
		{
			record.setAllLgoinExit(m_pView);
			if(!Pub.IsStringEmpty(req.errorMsg))
				startDialog(941, "提示", req.errorMsg, 2);
		}
        if(RefreshTimer == null && Rc.CanRefreshTimer(d.m_nPageType)){
        	StartRefreshTimer(this, record.m_nHQRefreshTime); //添加刷新定时器
        }
    }
    
    /**
     * 指数
     * 
     * @param req
     * @throws Exception
     */
    public void getZhishu(Req req) throws Exception 
    {
        String tempString = null;

		d.m_nMaxCount = req.GetInt2013("MaxCount");
		// The ErrorNo field is used as the answer count. Only a positive value continues, and it
		// then becomes the row count passed to parseDealInfo.
		d.m_nAnsCount = req.GetInt2013("ErrorNo");
		if (d.m_nAnsCount > 0) 
		{
			tempString = req.GetString2013(true, "Grid");
			if (tempString == null || tempString.equals(""))
				return;
			String[][] tmp = req.parseDealInfo(tempString, d.m_nAnsCount);
			// This test needs at least one row whose first row has five or more columns, and
			// the index record is marked successful before the column indexes are read.
			if(tmp.length >= 1 && tmp[0].length >= 5)
			{
				record.m_InternationalCriticalIndex.setReqDataSuccessed();
				record.m_InternationalCriticalIndex.m_pDwRect = tmp;
			}
			else
				return;
			req.GetNoUse();
			tempString = req.GetString2013(false, "DeviceType");
			// The DeviceType text is split on '|' into market codes. The record keeps its own
			// clone, so later changes to d.m_pMarket do not reach it.
			if (tempString != null && !tempString.equals(""))
			{
				d.m_pMarket = Pub.StringToArray(tempString, '|');
				record.m_InternationalCriticalIndex.m_pMarket = (String[])d.m_pMarket.clone();
			}
			// Each column index is read with its current value as the fallback. It is stored both
			// here and in the shared record, so the index columns used later follow the server
			// layout.
			record.m_InternationalCriticalIndex.m_nNewPriceIndex = m_nNewPriceIndex = req.GetIndex2013("newpriceindex", m_nNewPriceIndex);
			record.m_InternationalCriticalIndex.m_nStockNameIndex = m_nStockNameIndex = req.GetIndex2013("stocknameindex",m_nStockNameIndex);
			record.m_InternationalCriticalIndex.m_nStockCodeIndex = m_nStockCodeIndex = req.GetIndex2013("stockcodeindex",m_nStockCodeIndex);
			record.m_InternationalCriticalIndex.m_nUpDownIndex = m_nUpDownIndex = req.GetIndex2013("updownindex",m_nUpDownIndex);
			record.m_InternationalCriticalIndex.m_nUpDownPIndex = m_nUpDownPIndex = req.GetIndex2013("updownpindex",m_nUpDownPIndex);
			record.m_InternationalCriticalIndex.m_nTotalMIndex = m_nTotalMIndex = req.GetIndex2013("totalmindex",m_nTotalMIndex);
		}
    }

	@Override
	public void doDealAfterGetData(int nAction) {
		createReqWithoutLink();
	}

	/**
     * 指数信息内部类
     */
    private class KeyIndexView extends TextView {
        public Graphics m_pGraphics = new Graphics();
        /** 颜色 */
        int PColor = 0x333333, UpColor, DownColor;
        String m_sName, // 股票名称
		        m_sCode, // 股票代码
		        m_sStockType, // 股票类型
		        m_sNewPrice, // 最新价
		        m_sUd, // upDown数据
		        m_sUdb; // upDownb数据
        /** 字体颜色 */
        int m_nColor;
        /** 边沿 */
        int m_b;

        public KeyIndexView(Context c) {
            super(c);

            // Only QuanShangID 1501 takes the up and down colors from Pub; every other value uses
            // the fixed colors below.
            if (1501 == Rc.cfg.QuanShangID) {
                UpColor = Pub.UpPriceColor;
                DownColor = Pub.DownPriceColor;
            } else {
                UpColor = 0xcd0d0d;
                DownColor = 0x009933;
            }

            m_sName = "";
            m_sCode = "";
            m_sStockType = "16";
            m_sNewPrice = "";
            m_sUd = "";
            m_sUdb = "";
            m_nColor = PColor;
            m_b = m_nBorderPadding;
            // The height is two text lines plus three border paddings, which matches onDraw's two
            // baselines (each one line height plus m_b) and the bottom edge. Each tile writes the
            // same value into the outer m_topheight.
            m_topheight = Graphics.GetHeightBySize(record.getMainFont()) + Graphics.GetHeightBySize(record.getHqFont()) +  (m_b * 2) + m_b;
            
        	setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, m_topheight));
			setMinimumWidth(GetBodyWidth() / 2);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
					FormBase.m_StockCode = m_sCode;
		            FormBase.m_StockName = m_sName;
		            FormBase.m_byteStockType = (byte) Pub.parseInt(m_sStockType);
		            try
					{
		        		// The stock list is built from the index rows only when none exists yet.
		        		// Any failure here is ignored, and the page change still happens.
		        		if(record.m_pStockCodeList == null && record.m_InternationalCriticalIndex.m_pDwRect != null)
		        		{
		        			record.setStockList(record.m_InternationalCriticalIndex.m_pDwRect, d.m_pMarket);
		        		}
					} catch (Exception e){}
		            ChangePage(1600, true);
                }
            });
        }

        public void setValue(String name, String newPrice, String code,
                String sStockType, String ud, String udb) {
            m_sName = name.trim();
            // A prefix is stripped only when the dot is not the first character, so "ab.cd"
            // becomes "cd" while ".cd" stays unchanged.
            if (m_sName.indexOf('.') > 0) {
                m_sName = m_sName.substring(m_sName.indexOf('.') + 1);
            }
            m_sCode = code;
            // A stock type of "0", or one that parses to 0 or less, keeps the previous type, which
            // starts as "16".
            if (Pub.parseInt(sStockType) > 0) {
                m_sStockType = sStockType;
            }
            m_sNewPrice = newPrice;
            m_sUd = ud;
            m_sUdb = udb;
            // A positive change picks UpColor, a negative one DownColor, and zero or unparseable
            // text picks PColor. An empty or null change leaves the previous color in place.
            if (m_sUd != null && m_sUd.length() > 0) {
				try {
					double value = Double.parseDouble(ud);
					m_nColor = value > 0 ? UpColor : (value < 0 ? DownColor : PColor);
				} catch (Exception e) {
					 m_nColor = PColor;
				}
            }
            setGravity(Gravity.CENTER);
            postInvalidate();
        }

        @Override
        public void setWidth(int pixels) 
        {
        	// The top line is measured in fake bold because onDraw draws it that way, and
        	// measuring it plain would make it come out too narrow.
        	m_pGraphics.m_paint.setFakeBoldText(true);
    		int topwidth = Graphics.stringWidth(m_sName+m_sCode+ "   ", record.getMainFont()) + m_b * 2;
    		m_pGraphics.m_paint.setFakeBoldText(false);

    		int bottomwidth1 = Graphics.stringWidth(m_sUd, record.getHqFont());
    		int bottomwidth2 = bottomwidth1 / 2 + (Graphics.stringWidth(m_sNewPrice + "    ", record.getHqFont())) + m_b;
    		int bottomwidth3 = bottomwidth1 / 2 + (Graphics.stringWidth(m_sUdb + "    ", record.getHqFont())) + m_b;

    		// The width is the largest of the requested value, the top line and twice each half of
    		// the bottom line, plus three paddings. For example, a request of 1 with top 120,
    		// bottom2 70 and bottom3 50 gives 140 + 3*m_b.
    		if (pixels < topwidth)
    			pixels = topwidth;
    		
    		if (pixels < bottomwidth2 * 2)
    			pixels = bottomwidth2 * 2;
    		
    		if (pixels < bottomwidth3 * 2)
    			pixels = bottomwidth3 * 2;
    		pixels += m_b * 3;
    		
            super.setWidth(pixels);
        }
        
        @Override
        protected void onDraw(Canvas canvas) 
        {
            // The top row draws the name on the left in bold and the price on the right in the
            // change color. The bottom row draws the code on the left, the change centered and the
            // percent change on the right.
            int x = m_b; // 字符串显示的坐标
			m_pGraphics.SetCanvas(canvas);
            m_pGraphics.SetTextSize(record.getMainFont());
            m_pGraphics.m_paint.setFakeBoldText(true);
            m_pGraphics.setColor(PColor);
            int y = Graphics.GetHeight() + m_b;
            m_pGraphics.drawString(m_sName, x, y, Align.LEFT);
        	x = getWidth()-m_b*2;
			m_pGraphics.setColor(m_nColor);
			m_pGraphics.drawString(m_sNewPrice, x, y, Align.RIGHT);
			
            m_pGraphics.m_paint.setFakeBoldText(false);
            x = m_nBorderPadding;
            y += Graphics.GetHeight() + m_b;
            m_pGraphics.SetTextSize(record.getHqFont());
            m_pGraphics.setColor(PColor);
            m_pGraphics.drawString(m_sCode, x, y, Align.LEFT);
            x = getWidth()/2 - m_nBorderPadding;
            m_pGraphics.setColor(m_nColor);
            m_pGraphics.drawString(m_sUd, x, y, Align.CENTER);
            x = getWidth()-m_nBorderPadding*2;
            m_pGraphics.setColor(m_nColor);
            m_pGraphics.drawString(m_sUdb, x, y, Align.RIGHT);
        }
    }
    
    
}
