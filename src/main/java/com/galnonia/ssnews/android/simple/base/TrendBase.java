/*
 * Lays out and paints the fixed parts of an intraday trend chart: a price area, a volume area and
 * a third area held in m_rZjlx. Each area gets a frame, grid lines, left scale labels, bottom time
 * labels, header text rows, and a crosshair line with an info box. CalculatRect derives the three
 * rectangles from the body size, d.m_nPageType, Rc.cfg.IsPhone and the pankou flags, so those must
 * be set before it runs. The Draw*Frame methods call CalculatRect lazily when their rectangle is
 * null. Drawing reads state filled elsewhere (m_sLeftDataLable, m_sBottomDateLable, m_nQuJianLen,
 * m_nRealTimeLen, m_infocolor) and adds nDeltaX/nDeltaY to most coordinates.
 */
package com.galnonia.ssnews.android.simple.base;

import android.app.Activity;
import android.graphics.Paint;
import android.view.View;

import com.galnonia.ssnews.android.simple.app.PadViewGroup;
import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.app.Req;
import com.galnonia.ssnews.android.simple.app.ViewGroupBase;
import com.galnonia.ssnews.android.simple.tool.Graphics;
import com.galnonia.ssnews.android.simple.tool.Image;

public class TrendBase extends FormBase{
	public byte m_bLocalStockType;
	public boolean m_bShowPanKou;
	public Image m_imgIndicatebtn;
	public int m_nPanKouType;
	public CRect[] m_rIndicateItem;
	public CRect[] m_rIndicatebtn;
	public int nDeltaX;
	public int nDeltaY;
	public int x1;
	public int x2;
	public int y1;
	public int y2;
	public int m_nPanKouIndex = -1;
	public int m_nVolumeUpPriceColor = -22016;
	public int m_nUpPriceColor = Pub.UpPriceColor;
	/**
	 * Default down colour; the constructor replaces it with Pub.DownPriceColor when
	 * Rc.cfg.QuanShangID is 1500.
	 */
	public int m_nDownPriceColor = 65535;
	public int m_nYellowColor = 16776960;
	public int m_nPurpleColor = 16711935;
	public int m_nBlueColor = 32768;
	public int m_nGreenColor = 32768;
	public int m_nWhiteColor = 16777215;
	public long m_lFirstClickTime = 0L;
	public long m_lSecondClickTime = 0L;
	public int nPaintTimes = 0;
	public boolean m_bIsClick = false;

	public TrendBase(Activity pActivity,View pView, int nPageType,CRect pBodyRect) {
		super(pActivity, pView,pBodyRect,nPageType,false);
        
        switch (Rc.cfg.QuanShangID) { 
        case 1500:
    		m_nDownPriceColor = Pub.DownPriceColor;
    		break; 
        }
		
        // The label array must exist before any layout, because getLeftWidth and the label
        // painters index it without checking the array for null.
        initLeftDataLable();
		initXY();
	}

	public void initXY() {
		x1 = x2 = y1 = y2 = -1;
	}

	public boolean m_bIsJczb = false;
	public boolean m_bIsDpcw = false;
	//技术指标选中十字线时，显示当前所选指标的信息
	public boolean m_bIsShowJczb = false;
	//窗口坐标
	public CRect m_rPrice;
	public CRect m_rVolume;
	public CRect m_rZjlx;
	//绘制指示和分时数据内容和颜色
	public String[][] m_dealinfo;
	public int[] m_infocolor;
	public int m_nAnsCount;
	public int m_nMaxCount;
	//实时数据 每个分笔数据的行数
	public int[] m_nRealTimeLen;
	//区间个数
	public int[] m_nQuJianLen;
	public int m_nPointSize;
	public int m_nIndicate;
	//分时的倍数
	public int m_lMultiples;
	//昨收
	public long m_lYesterdayClosePrice;
	//今开
	public long m_lTodayOpenPrice;
	public int m_nStartPos = 0;
	public int m_nEndtPos = 0;
	public int m_nPoints = 2;
	public long m_lMaxVolume = 0;
	public long m_lMaxPrice = 0;
	public long m_lMinPrice = 0;
	//选中后画竖线时，选中的是点的索引
	public int m_nSelIndex;
	//选中后画竖线时，选中的是点的索引的坐标
	public int m_nSelXPos;
	public final int LeftDataLen = 8;
	//左侧刻度值
	public String[]m_sLeftDataLable;
	//底部时间刻度
	public String[]m_sBottomDateLable;
	
	public void initLeftDataLable() {
		// Eleven slots. Indices 0–4 are price labels (DrawPriceLable), 5–7 volume labels
		// (DrawVolumeLable) and 8–10 labels for the m_rZjlx area (DrawZjlxLable); "0.00" gives
		// each one a measurable width before real data arrives.
		m_sLeftDataLable = new String[LeftDataLen+3];
		for (int index = 0; index < m_sLeftDataLable.length; index++) {
			m_sLeftDataLable[index] = "0.00";
		}
	}
	
	@Override
	public void doDealAfterGetData(Req req) 
	{
		super.doDealAfterGetData(req);
		// On tablets the view is cast to PadViewGroup, so m_pView must be one there; background
		// requests leave the load button alone.
		if(!Rc.cfg.IsPhone)
		{
			if(!m_pReq.IsBg) {
				((PadViewGroup)m_pView).setTrendToLoadButton();
			}
		}
		else
		{
			// On phones the top quote strip is repainted with 1600 for pages 1003 and 1605 and
			// with 1601 otherwise; page 1606 never triggers it.
			if (record.m_bShowNewHq && d.m_nPageType != 1606) {
				if (d.m_nPageType==1003||d.m_nPageType==1605)
					record.repaintTopHq(1600);	
				else
					record.repaintTopHq(1601);		
			}		
		}
	}
	
	@Override
	public void setScrollRect()
	{
		// The whole body is both the total and the scrollable region, so the chart itself does not
		// scroll inside the body.
		m_pHoleScrollRect=m_pBodyRect;
		m_pCanScrollRect=m_pBodyRect;
		RefreshLayout();
	}
	
	public void CalculatRect() {
        // Left margin reserved for the scale labels; every rectangle below starts at this x.
        int k = getLeftWidth(); // 左侧刻度值占用的宽度
        if(d.m_nPageType == 1255) {
        	setTrendStringStyle();
        	int item0Height = getFontHeight()<<1;       //实时数据的显示高度
			int itemHeight  = GetBodyHeight() - item0Height;		 //可用高度 
			int y = item0Height;
			int len = GetBodyWidth()-1;
            m_rZjlx = null;
            // All three areas share one rectangle on this page. It runs from item0Height down to
            // bodyHeight minus item0Height, leaving one header band above and one below.
            m_rZjlx = new CRect(k,y,len, y + itemHeight - item0Height);				
            m_rPrice = m_rZjlx;
            m_rVolume = m_rZjlx;
        }else if(d.m_nPageType == 1606) {
    		setTrendStringStyle();
    		int itemHeight = getFontHeight()<<1;                          //标题高度
    		int height    = GetBodyHeight()- itemHeight;                  //真实可用高度
    		int canUseHeight    = (height - 3)/3;                         //每份高度
        	int y = 3;
            int len = GetBodyWidth()-1;
            m_rPrice = null;
      		// The price area takes all three shares and m_rVolume becomes null. m_rZjlx keeps
      		// whatever value it had before.
      		m_rPrice = new  CRect(k,y,len,y+canUseHeight*3);               //3份高度
      		m_rVolume = null;
        }else if(d.m_nPageType == 1604 || d.m_nPageType == 1605) {
    		setTrendStringStyle();
    		int itemHeight = getFontHeight()<<1;                          //标题高度
    		int height    = GetBodyHeight()- itemHeight*2;                //真实可用高度
    		int canUseHeight    = (height - 3)/3;                         //每份高度
        	
        	// Starts below one title band; a second title band is reserved in the height, leaving
        	// room under the chart.
        	int y = itemHeight + 3;
            int len = GetBodyWidth()-1;
            m_rPrice = null;
      		m_rPrice = new  CRect(k,y,len,y+canUseHeight*3);               //3份高度
      		m_rVolume = null;
        }	
        else if(Rc.cfg.IsPhone) {
	        	
    		setTrendStringStyle();
    		int itemHeight = getFontHeight()<<1;                          //标题高度
    		int canUseHeight;                                             //每份高度
    		int y;
    		int len;
    		// These page types start just 3 pixels from the top and reserve two title bands; other
    		// phone pages start below one band and reserve three.
    		if(d.m_nPageType==1003||d.m_nPageType==1605||d.m_nPageType==1587)
    		{
    			canUseHeight  = (GetBodyHeight() - itemHeight*2 - 3)/3;
                y=3;
    		}
    		else
    		{
    			canUseHeight  = (GetBodyHeight() - itemHeight*3)/3;
                y=itemHeight;
    		}
    		len = GetBodyWidth()-1;
    		// With the pankou panel shown, the chart is narrowed to two thirds of the body width,
    		// leaving the rest for that panel.
    		if (m_nPanKouType>0&&m_bShowPanKou) {
    			len=GetBodyWidth()*2/3-1;
            }
            int itemHeight2 = canUseHeight*2;                             //价格高度
            m_rPrice = null;
      		m_rPrice = new  CRect(k,y,len,y+itemHeight2);
      		//分时成交量高度
      		y += itemHeight2+itemHeight;
            m_rVolume = null;
      		m_rVolume = new  CRect(k,y,len,y+canUseHeight);
    		
      		// On phones the third area is the same rectangle as the volume area, so both draw into
      		// one place.
      		m_rZjlx=m_rVolume;
      		
		}else{
			setTrendStringStyle();
    		int itemHeight = getFontHeight()<<1; 
            // The price area gets two of three shares and volume one; page 1003 reserves two title
            // bands instead of three and starts at y=0.
            int itemHeight2 = (GetBodyHeight() - itemHeight*(d.m_nPageType==1003?2:3))/3 ; // 第3块为1/3
            int y=itemHeight;
            int len = GetBodyWidth()-1;
            if(d.m_nPageType==1003)y=0;
            if (m_nPanKouType>0&&m_bShowPanKou) {
    			len=GetBodyWidth()*2/3-1;
            }
            m_rPrice = null;
      		m_rPrice = new  CRect(k,y,len,y+itemHeight2*2);
          	y += itemHeight2*2+itemHeight;
            m_rVolume = null;
      		m_rVolume = new  CRect(k,y,len,y+itemHeight2);
            
      		m_rZjlx=m_rVolume;

		}
	}

	// 按每像素对应的数值大小返回位数
	public int CalculatVerPlus(int height, long sum) {
		// Integer value per pixel. Height must be nonzero or the division throws. Example: sum
		// 500000 over height 200 gives 2500, which returns 4; anything up to 100 returns 2.
		int tmpA = (int) (sum / height);
		int tmpAdd;
		if (tmpA > 100000) {
			tmpAdd = 6;
		} else if (tmpA > 10000) {
			tmpAdd = 5;
		} else if (tmpA > 1000) {
			tmpAdd = 4;
		} else if (tmpA > 100) {
			tmpAdd = 3;
		} else {
			tmpAdd = 2;
		}
		return tmpAdd;
	}

	public  void DrawShowLine(Graphics g,CRect rPrice,CRect rVolumn,String[][]dealinfo,boolean bFront){
        // dealinfo is read as two columns: [0] holds the names and [1] the values. The first
        // m_nRealTimeLen[0] rows feed this box.
        if(dealinfo ==null || dealinfo.length <=0) return ;
        
        String[][]tmpdealinfo = dealinfo;
        
        float nMaxWid1 = 0.0f; // 描述值的最大宽度
        float nMaxWid2 = 0.0f; // 数据值的最大宽度

        // Example: 3 rows at font height 20 give a line height of 30 and a box height of
        // 3*30+4=94.
        int nLineHeight = getFontHeight()*3/2;
        for(int i=0;i<m_nRealTimeLen[0];i++){
        	float tmpInt = getStringWidth(tmpdealinfo[0][i]);
        	if(nMaxWid1 < tmpInt) {
        		nMaxWid1 = tmpInt;
        	}
        	tmpInt = getStringWidth(tmpdealinfo[1][i]);
        	if(nMaxWid2 < tmpInt) {
        		nMaxWid2 = tmpInt;
        	}
        }
        int nBoderWidth = (int)(nMaxWid1 + nMaxWid2 +  5.0f);
        int nBoderHeight = m_nRealTimeLen[0]*nLineHeight + 2+2;
        int boxLeft; // 信息框左边
        // bFront puts the box against the right edge of the price area; otherwise it sits at x=0.
        if (!bFront) {
			boxLeft = 0;
		}else {
	        boxLeft = rPrice.right-nBoderWidth-1;
		}
        
        setTrendImageStyle();
		g.setColor(-986896);
		// The vertical line is drawn only when the selected x, shifted by nDeltaX, is not left of
		// the price area.
		if(m_nSelXPos+nDeltaX >= rPrice.left) {
			g.drawLine(m_nSelXPos+nDeltaX,rPrice.top+nDeltaY,m_nSelXPos+nDeltaX,rPrice.bottom+nDeltaY);//竖线
			
			if(!record.IsOutFundStockType()){
				if(rVolumn!=null)
					g.drawLine(m_nSelXPos+nDeltaX,rVolumn.top+nDeltaY,m_nSelXPos+nDeltaX,rVolumn.bottom+nDeltaY);//竖线
				if(Rc.cfg.IsPhone&&m_rZjlx!=null)
					g.drawLine(m_nSelXPos+nDeltaX,m_rZjlx.top+nDeltaY,m_nSelXPos+nDeltaX,m_rZjlx.bottom+nDeltaY);//竖线
			}
		}
		int y = rPrice.top;

		// Out-fund stock types get only the price-area line, with no box and no lines in the other
		// areas.
		if(!record.IsOutFundStockType())
		{
			fillAlphaRoundRect(g,new CRect(boxLeft+1+nDeltaX,nDeltaY+y,boxLeft+nDeltaX+nBoderWidth,nDeltaY+y+nBoderHeight),-15066598,Pub.UpPriceColor);
			setTrendStringStyle();
			// The first text row sits one line height minus 2 below the box top; each later row
			// moves down one line height.
			y += nLineHeight-2;
			for(int i=0;i<m_nRealTimeLen[0];i++,y+=nLineHeight)
			{
					g.setColor(4784127);
					if(tmpdealinfo[0][i]!=null)
						g.drawString(tmpdealinfo[0][i],nDeltaX+boxLeft+1,nDeltaY+y,Paint.Align.LEFT);
					g.setColor(m_infocolor[i]);
					if(tmpdealinfo[1][i]!=null)
						g.drawString(tmpdealinfo[1][i],nDeltaX+boxLeft+nBoderWidth-1,nDeltaY+y,Paint.Align.RIGHT);
				
			}
		}	
	}
	public  void DrawZjlxShowLine(Graphics g,CRect rZjlx){
		setTrendImageStyle();
		g.setColor(-986896);
		g.drawLine(m_nSelXPos+nDeltaX,rZjlx.top+nDeltaY,m_nSelXPos+nDeltaX,rZjlx.bottom+nDeltaY);//竖线
		
	}	
	public  void DrawRealTime(Graphics g,CRect rPrice,String[][]dealinfo,String TechCircle){
        if(dealinfo ==null || dealinfo.length <=0) return ;
		String[][] tmpdealinfo = dealinfo;
		int nLineHeight = getFontHeight();
		int x = 3;

		int y ;
		
		// Centres one text line in the gap above the price area. Example: top 40 and line height
		// 20 give y=40-10=30.
		y = m_rPrice.top-(m_rPrice.top-nLineHeight)/2;
		
		//显示指标按钮
    	int nBtnWidth = record.Dip2Pix(45);
		// A non-empty TechCircle shows the indicator button first. Without m_bUIInterface the
		// button image is built once and cached, and its bounds are stored in m_rIndicatebtn[0].
		if(TechCircle.length()>0){
	    	try {
	    		
	    		if(!record.m_bUIInterface)
	    		{
		    		if (m_imgIndicatebtn==null) 
		    		{
		    			m_imgIndicatebtn = new Image(Rc.m_pActivity, 
		    					Pub.getDrawabelID(getContext(), "tzt_indicatebtn"), 0,getFontHeight()*2-2);
		    		}
					m_rIndicatebtn[0] = new CRect(x,0,m_imgIndicatebtn.getWidth()+x, 
							m_imgIndicatebtn.getHeight());
					g.drawImage(m_imgIndicatebtn,x,1,0);
	    		}
				
				g.setColor(-986896);
				int nTechCircleWidth = (int) getStringWidth(TechCircle);
				// Labels at least as wide as the 45-dip button are left-aligned at an offset
				// derived from two thirds of the button width. Shorter labels are centred on half
				// the button width.
				if (nTechCircleWidth>=nBtnWidth) {
					g.drawString(TechCircle,nDeltaX+x+(m_rIndicatebtn[0].Width()*2/3-nTechCircleWidth)/2,nDeltaY+y-2,Paint.Align.LEFT);
				}else {
					g.drawString(TechCircle,nDeltaX+x+nBtnWidth/2,nDeltaY+y-2,Paint.Align.CENTER);
				}
				
				if (!record.m_bUIInterface) {
					x += m_imgIndicatebtn.getWidth()+3;
				}else {
					x = m_rPrice.left+getFontHeight();						
				}
				
	    	}catch (Exception e) {
				// On any failure the label is drawn as plain text and x is advanced past it, so
				// later rows do not overlap it.
				g.setColor(Pub.UpPriceColor);
				g.drawString(TechCircle,nDeltaX+x,nDeltaY+y,Paint.Align.LEFT);
				x = (int) (x+(getStringWidth(TechCircle)+3));
			}
    	}
		// Row groups in dealinfo follow m_nRealTimeLen: [0] rows go to the crosshair box, the next
		// [1] rows above the price area, the next [2] rows above the volume area, and the
		// remaining rows above m_rZjlx.
		int[] tmpRealTimeLen = m_nRealTimeLen; 

		// && binds tighter than ||, so the IsPhone test applies only to page 1003.
		if(d.m_nPageType == 1004 ||
			d.m_nPageType == 1607 ||
			d.m_nPageType == 1588 ||
			d.m_nPageType == 1604 ||
			d.m_nPageType == 1606 ||
			d.m_nPageType == 1605 ||
			d.m_nPageType == 1587 ||
			d.m_nPageType == 1003&&!Rc.cfg.IsPhone ){
			
			//绘制最后一项右侧列数据
			for(int i = tmpRealTimeLen[0] ; i < tmpRealTimeLen[0] + tmpRealTimeLen[1] ; i++){
	        	// A row is shown only if its name parses through Pub.parseInt to a value above
	        	// zero. A non-empty value is appended after a colon, and x advances by the text
	        	// width plus 3.
	        	if(tmpdealinfo[0][i]!= null && !tmpdealinfo[0][i].equals("") && Pub.parseInt(tmpdealinfo[0][i]) > 0 ){
	        		String tmpString = tmpdealinfo[0][i];
	        		if(tmpdealinfo[1][i]!= null && !tmpdealinfo[1][i].equals("") ){
	        			tmpString += ":"+tmpdealinfo[1][i];
	        		}
	        		g.setColor(m_infocolor[i]);
	    			g.drawString(tmpString,nDeltaX+x,nDeltaY+y,Paint.Align.LEFT);
	    			x = (int) (x+(getStringWidth(tmpString)+3));
	        	}
	        }
		}

    	if(!record.IsOutFundStockType() && d.m_nPageType != 1604
    			&& d.m_nPageType != 1605
    			&& d.m_nPageType != 1606)
		{
    		// Precedence again: page 1003 qualifies only when m_nIndicate is 0. The other listed
    		// pages always take this branch.
    		if (d.m_nPageType==1003&&m_nIndicate==0 || d.m_nPageType == 1587 
    				|| d.m_nPageType == 1607
    				|| d.m_nPageType == 1004
    				|| d.m_nPageType == 1588
    				) {
				
    			x = 3;
				// Centres the row in the gap between price and volume. Example: price bottom 180,
				// volume top 200 and line height 10 give y=200-(200-180-10)/2=195.
				y = m_rVolume.top-(m_rVolume.top-m_rPrice.bottom-nLineHeight)/2;
    			
				int j = tmpRealTimeLen[0]+tmpRealTimeLen[1];
				for(int i = j ; i < j + tmpRealTimeLen[2] ;i++){
					if(!tmpdealinfo[0][i].equals("")){             
							String tmpString = tmpdealinfo[0][i];
							// The first row of this group carries the indicator button. Its label
							// is cut at the first '(' found after position 0, so "MACD(12,26,9)"
							// shows as "MACD".
							if(TechCircle.length()>0&&i==j){
								String techStr = tmpString;
						    	if(tmpString.indexOf("(")>0){
						    		techStr = tmpString.substring(0,tmpString.indexOf("("));
						    	}
								try {
									
									if(!record.m_bUIInterface)
									{
						    		if (m_imgIndicatebtn==null) 
						    		{
						    			m_imgIndicatebtn = new Image(Rc.m_pActivity, 
						    					Pub.getDrawabelID(getContext(), "tzt_indicatebtn"), 0,getFontHeight()*2-2);
						    		}
									// The button bounds span the whole gap between price bottom
									// and volume top and are stored in m_rIndicatebtn[1].
									m_rIndicatebtn[1] = new CRect(x,m_rPrice.bottom,m_imgIndicatebtn.getWidth()+x, 
											m_rVolume.top);
									g.drawImage(m_imgIndicatebtn,x,m_rPrice.bottom+2,0);
									}
					                g.setColor(-986896);
									if (m_bIsShowJczb&&m_bIsDpcw) {
										techStr = "指标";
									}
									int nTechCircleWidth = (int) getStringWidth(techStr);
									if (nTechCircleWidth>=nBtnWidth) {
										g.drawString(techStr,nDeltaX+x+(m_rIndicatebtn[1].Width()*2/3-nTechCircleWidth)/2,nDeltaY+y+3-2,Paint.Align.LEFT);	
									}else {
										g.drawString(techStr,nDeltaX+x+nBtnWidth/2,nDeltaY+y+3-2,Paint.Align.CENTER);
									}

									if(!record.m_bUIInterface)
									{
									x += m_imgIndicatebtn.getWidth()+3;
									}
									else 
									{
										x = m_rPrice.left+getFontHeight();
									}
								}catch (Exception e) {
								}
							}
							if(tmpdealinfo[1][i]!= null && !tmpdealinfo[1][i].equals("") )
								tmpString += ":"+tmpdealinfo[1][i];

							g.setColor(m_infocolor[i]);
			    			g.drawString(tmpString,nDeltaX+x,nDeltaY+y,Paint.Align.LEFT);
			    			x = (int) (x+(getStringWidth(tmpString)+3));
						}
				}
    		}else{
    			x = 3;
				// Rows beyond the three groups are centred in the gap above m_rZjlx. On page 1255
				// that gap is measured from y=0 instead of from the price bottom.
				y = m_rZjlx.top-(m_rZjlx.top-m_rPrice.bottom-nLineHeight)/2;
				if(d.m_nPageType == 1255){
					y = m_rZjlx.top-(m_rZjlx.top-nLineHeight)/2;
				}
				for(int k = (tmpRealTimeLen[0]+tmpRealTimeLen[1]+tmpRealTimeLen[2]) ; k < dealinfo[0].length ;k++){
					if(!dealinfo[0][k].equals("")){
							String tmpString = dealinfo[0][k];
		                    if(dealinfo[1][k]!= null && !dealinfo[1][k].equals("") )
		                    	tmpString += ":"+dealinfo[1][k];
							g.setColor(m_infocolor[k]);
			    			g.drawString(tmpString,nDeltaX+x,nDeltaY+y,Paint.Align.LEFT);
			    			x = (int) (x+(getStringWidth(tmpString)+3));
						}
				}
    		}
		}
	
	}
	
	public  void DrawZjlxRealTime(Graphics g,CRect rVolume,String[][]dealinfo){
		if(dealinfo ==null || dealinfo.length<=0) return ;
		int[] tmpRealTimeLen = m_nRealTimeLen; 
		int nLineHeight = getFontHeight();

		int x ;
		int y ;
		// Draws the same trailing rows as DrawRealTime's last branch, but starting at the area's
		// left edge and centred between m_rVolume.bottom and m_rZjlx.top.
		x = m_rZjlx.left;
		y = m_rZjlx.top-(m_rZjlx.top-m_rVolume.bottom-nLineHeight)/2;
		if(d.m_nPageType == 1255){
			y = m_rZjlx.top-(m_rZjlx.top-nLineHeight)/2;
		}
		for(int k = (tmpRealTimeLen[0]+tmpRealTimeLen[1]+tmpRealTimeLen[2]) ; k < dealinfo[0].length ;k++){
			if(!dealinfo[0][k].equals("")){
					String tmpString = dealinfo[0][k];
                    if(dealinfo[1][k]!= null && !dealinfo[1][k].equals("") )
                    	tmpString += ":"+dealinfo[1][k];
					g.setColor(m_infocolor[k]);
	    			g.drawString(tmpString,nDeltaX+x,nDeltaY+y,Paint.Align.LEFT);
	    			x = (int) (x+(getStringWidth(tmpString)+3));
				}
		}
	
	}
	
	public void DrawFrameColLines(Graphics g,int x, int y,int nDefLen,CRect rect){
		int xlen;
		int xstart = x;
		// Exactly three vertical grid lines are drawn from y to just below the rectangle's bottom.
		if(d.m_nPageType == 1003 ||
			d.m_nPageType == 1605 ||
			d.m_nPageType == 1255
			){
			int[]arrLen;
			if(m_nQuJianLen != null && m_nQuJianLen.length == 2){
				// Two sessions split the width in proportion to their lengths, and each session is
				// then halved. Example: width 400 with lengths 120 and 240 gives len1=66 and
				// len2=133, so lines fall at 66, 132 and 265.
				int len1 = (m_nQuJianLen[0]*nDefLen*2/(m_nQuJianLen[0]+m_nQuJianLen[1]))/4;
				int len2 = (m_nQuJianLen[1]*nDefLen*2/(m_nQuJianLen[0]+m_nQuJianLen[1]))/4;
				arrLen = new int[]{len1,len1*2,len1*2+len2,len1*2+len2*2};
			}else{
				arrLen = new int[]{nDefLen/4,nDefLen*2/4,nDefLen*3/4,nDefLen};
			}
			
			xlen = x+arrLen[0];
			g.drawLine(xlen,y,xlen,rect.bottom+nDeltaY+1);
			xlen = x+arrLen[1];
			g.drawLine(xlen,y,xlen,rect.bottom+nDeltaY+1);
			xlen = x+arrLen[2];
			g.drawLine(xlen,y,xlen,rect.bottom+nDeltaY+1);
			
		}else{
			// Otherwise the width is cut into even quarters.
			xlen = nDefLen/4;
			xstart += xlen;
			g.drawLine(xstart,y,xstart,rect.bottom+nDeltaY+1);
			xstart += xlen;
			g.drawLine(xstart,y,xstart,rect.bottom+nDeltaY+1);
			xstart += xlen;
			g.drawLine(xstart,y,xstart,rect.bottom+nDeltaY+1);
		}
	}
	
	public void DrawPriceFrame(Graphics g,boolean bTrend){
		// Lazy layout: the first frame drawn before CalculatRect has run computes the rectangles.
		if(m_rPrice==null)this.CalculatRect();
		int nEveryHeight = m_rPrice.Height()/4;
		int nLen = m_rPrice.Width();
		int y = m_rPrice.top + nDeltaY;
		int x = m_rPrice.left+nDeltaX;
		g.setColor(-9632250);
		g.drawRect(x,y,nLen+1,m_rPrice.Height()+2);
		// Horizontal grid lines at one, two and three quarters of the height, each shifted down 1
		// pixel to match the +2 frame height.
		g.drawLine(x,y+nEveryHeight*2+1,x+nLen,y+nEveryHeight*2+1);
		g.drawLine(x,y + nEveryHeight+1,x+nLen,y + nEveryHeight+1);
		g.drawLine(x,y+nEveryHeight*3+1,x+nLen,y+nEveryHeight*3+1);
		if(bTrend)this.DrawFrameColLines(g,x, y, nLen,m_rPrice);
		if(d.m_nPageType==1003 || d.m_nPageType == 1587){
			String ma = "-.-%";
			String mi = "-.-%";
			double max = 0;
			try{
				// Label 0 (top) and label 2 (middle) are parsed as numbers. Any parse failure
				// leaves the "-.-%" text.
				max = Double.parseDouble(m_sLeftDataLable[0]);
			}catch(Exception e){}
			double open = 0;
			try{
				open = Double.parseDouble(m_sLeftDataLable[2]);
				if(open > 0){
					// The range is scaled by 100000 before Pub.GetFormatString. Example: top 10.50
					// and middle 10.00 give 0.5*100000/10=5000. The bottom label mirrors it with a
					// leading minus, and the open price must be above 0.
					ma = Pub.GetFormatString(((long)((max-open)*100000/open)),3,2) +"%";
					mi = "-"+ma;
				}
			}catch(Exception e){}
			setTrendStringStyle();
			// Both percentages are right-aligned to the price area's right edge, one at the top
			// and one at the bottom, without the nDeltaX/nDeltaY shift.
			x = m_rPrice.right-g.stringWidth(ma);
			g.setColor(Pub.UpPriceColor);
			g.drawString(ma,x,m_rPrice.top);
			x = m_rPrice.right-g.stringWidth(mi);
			g.setColor(Pub.DownPriceColor);
			g.drawString(mi,x,m_rPrice.bottom-getTrendStringLineHeight());
		}
	}
	
	public void DrawVolumeFrame(Graphics g,boolean bTrend){
		if(m_rVolume==null)this.CalculatRect();
		// The volume area has a single midline; the same column grid as the price area is added
		// when bTrend is set.
		int nEveryHeight = m_rVolume.Height()/2;
		int nLen = m_rVolume.Width();
		int y = m_rVolume.top+nDeltaY;
		int x = m_rVolume.left+nDeltaX;
		g.setColor(-9632250);
		g.drawRect(x,y,nLen+1,m_rVolume.Height()+2);
		setTrendImageStyle();
		g.drawLine(x,y + nEveryHeight+1,x+nLen,y + nEveryHeight+1);
		if(bTrend)this.DrawFrameColLines(g,x, y, nLen,m_rVolume);
		
		// On tablets a further rectangle is drawn from the volume bottom to the body bottom.
		if(!Rc.cfg.IsPhone)
		{
			x = m_rVolume.left+nDeltaX;
			y = m_rVolume.bottom+nDeltaY;
			g.drawRect(x,y,nLen+1,m_pBodyRect.bottom-m_rVolume.bottom);
		
		}
	}
	
	public void DrawZjlxFrame(Graphics g,boolean bTrend){
		if(m_rZjlx==null)this.CalculatRect();
		int nEveryHeight = m_rZjlx.Height()/2;
		int nLen = m_rZjlx.Width();
		int y = m_rZjlx.top+nDeltaY;
		int x = m_rZjlx.left+nDeltaX;
		g.setColor(-9632250);
		g.drawRect(x,y,nLen+1,m_rZjlx.Height()+2);
		setTrendImageStyle();
		g.drawLine(x,y + nEveryHeight+1,x+nLen,y + nEveryHeight+1);
		if(bTrend)this.DrawFrameColLines(g,x, y, nLen,m_rZjlx);
		
		x = m_rZjlx.left+nDeltaX;
		y = m_rZjlx.bottom+nDeltaY;
		// Unlike the volume frame, this extra rectangle down to the body bottom is drawn on every
		// device.
		g.drawRect(x,y,nLen+1,m_pBodyRect.bottom-m_rZjlx.bottom);
	}	
	
	public void DrawPriceLable(Graphics g,CRect rect,Paint.Align pos){
		int nFontHeight = getFontHeight();
		int nEveryHeight = rect.Height()/4;
		int y = 0;
		// The quarter labels (indices 1 and 3) are drawn only when the area is taller than eight
		// font heights. Example: font 10 and height 70 means only labels 0, 2 and 4 appear.
		boolean bDrawMid = nFontHeight*2*4 < rect.Height();
    	for(int i = 0 ; i < 5 ; i++){
    		if(i == 0){
        		y = rect.top + nFontHeight-1;
        		g.setColor(Pub.UpPriceColor);
        	}else if(i == 1){
        		y = rect.top + nEveryHeight - nFontHeight/2+nFontHeight;
            	g.setColor(Pub.UpPriceColor);
            	if(!bDrawMid)continue;
        	}else if(i == 2){
        		y = (rect.top + rect.top+rect.Height())/2 - nFontHeight/2+nFontHeight-2;
    			// The middle label uses a fixed colour, and the lower labels use the down colour.
    			// Out-fund types draw all five labels in the up colour.
    			g.setColor(record.IsOutFundStockType()?Pub.UpPriceColor:-781);
        	}else if(i == 3){
        		y = rect.top + nEveryHeight*3 - nFontHeight/2+nFontHeight;
            	g.setColor(record.IsOutFundStockType()?Pub.UpPriceColor:Pub.DownPriceColor);
            	if(!bDrawMid)continue;
        	}else if(i == 4){
        		y = rect.top + rect.Height() - nFontHeight+nFontHeight-1;
            	g.setColor(record.IsOutFundStockType()?Pub.UpPriceColor:Pub.DownPriceColor);
        	}
    		if(m_sLeftDataLable[i]!=null){
    			// QuanShangID 2900 adds a trailing space; getLeftWidth measures the same padded
    			// text, so the margin fits.
    			g.drawString(m_sLeftDataLable[i]+(Rc.cfg.QuanShangID==2900?" ":""),rect.left+nDeltaX,nDeltaY+y,pos);
    		}
    	}
	}
	
	public void DrawVolumeLable(Graphics g,CRect rect,Paint.Align pos){
		int nFontHeight = getFontHeight();
		int nEveryHeight = rect.Height()/2;
		// The midline label (index 6) needs an area taller than four font heights.
		boolean bDrawMid = nFontHeight*2*2 < rect.Height();
    	for(int i = 5 ; i < 8 ; i++){
    		int y;
    		if(i == 5){
        		y = rect.top + nFontHeight;
        		g.setColor(Pub.UpPriceColor);
        	}else if(i == 6){
        		y = rect.top + nEveryHeight - nFontHeight/2+nFontHeight;
            	g.setColor(Pub.UpPriceColor);
            	if(!bDrawMid)continue;
        	}else{
        		y = rect.top + rect.Height() - nFontHeight+nFontHeight;
            	g.setColor(Pub.UpPriceColor);
        	}
    		if(m_sLeftDataLable[i]!=null){
    			// A label wider than price label 0 would not fit the margin, so it is drawn from
    			// x=1 with the given alignment. Narrower labels are right-aligned to the area's
    			// left edge.
    			if(getStringWidth(m_sLeftDataLable[i]) > getStringWidth(m_sLeftDataLable[0])){
    				g.drawString(m_sLeftDataLable[i]+(Rc.cfg.QuanShangID==2900?" ":""),1,nDeltaY+y,pos);
    			}else{
    				g.drawString(m_sLeftDataLable[i]+(Rc.cfg.QuanShangID==2900?" ":""),rect.left+nDeltaX,nDeltaY+y,Paint.Align.RIGHT);
    			}
    		}
    	}
	}
	
	public void DrawZjlxLable(Graphics g,CRect rect,Paint.Align pos){
		int nFontHeight = getFontHeight();
		int nEveryHeight = rect.Height()/2;
		boolean bDrawMid = nFontHeight*2*2 < rect.Height();
    	for(int i = 8 ; i < 11 ; i++){
    		if(m_sLeftDataLable[i]!=null){
    			int y;
    			if(i == 8){
    				y = rect.top + nFontHeight;
    			}else if(i == 9){
    				y = rect.top + nEveryHeight - nFontHeight/2+nFontHeight;
    				if(!bDrawMid)continue;
    			}else{
    				y = rect.top + rect.Height() - nFontHeight+nFontHeight;
    			}
    			// A leading '-' selects the down colour; anything else uses the up colour.
    			g.setColor(m_sLeftDataLable[i].startsWith("-")?Pub.DownPriceColor:Pub.UpPriceColor);
    			if(m_sLeftDataLable[i]!=null){
    				if(getStringWidth(m_sLeftDataLable[i]) > getStringWidth(m_sLeftDataLable[0])){
    					g.drawString(m_sLeftDataLable[i],1,nDeltaY+y,pos);
    				}else{
    					g.drawString(m_sLeftDataLable[i],rect.left+nDeltaX,nDeltaY+y,Paint.Align.RIGHT);
    				}
    			}
    		}
    	}
	}
	
	public void DrawTimeLable(Graphics g,CRect rRect,int xStart){
		
		// No time labels when there are no sections or for out-plate stock types.
		if(m_nQuJianLen == null ||  record.IsOutPlateStockType()) { return; }
		
		g.setColor(-986896);
		int nFontHeight = getFontHeight();
		
		int y = rRect.bottom + nFontHeight*3/2 - 2;
		int nLen1;
		int nLen2;
		if((d.m_nPageType == 1003 ||
			d.m_nPageType == 1605 ||
			d.m_nPageType == 1255) && m_nQuJianLen.length == 2){
			// Example: width 400 with lengths 120 and 240 gives nLen1=133 and nLen2=266. Any later
			// section also advances by nLen2.
			nLen1 = rRect.Width()*m_nQuJianLen[0]/(m_nQuJianLen[0]+m_nQuJianLen[1]);
			nLen2 = rRect.Width()*m_nQuJianLen[1]/(m_nQuJianLen[0]+m_nQuJianLen[1]);
		}else{
			nLen1 = rRect.Width()/m_nQuJianLen.length;
			nLen2 = nLen1;
		}
		int x = xStart;
		
		g.setColor(-986896);
		
		for(int i = 0 ; i < m_nQuJianLen.length ; i++){
			// Each section i uses two labels: 2i, left-aligned at its start, and 2i+1,
			// right-aligned at its end. m_sBottomDateLable needs twice as many entries as
			// m_nQuJianLen.
			if(m_sBottomDateLable[i*2] != null){
				g.drawString(m_sBottomDateLable[i*2],x+1+nDeltaX,nDeltaY+y,Paint.Align.LEFT);
			}
			
			x += (i==0?nLen1:nLen2);
			if(m_sBottomDateLable[i*2+1] != null){ 
				g.drawString(m_sBottomDateLable[i*2+1],nDeltaX+x,nDeltaY+y,Paint.Align.RIGHT);
			}
		}
	}
	
	// 按资金流向倍数调整单位文字
	public String formatZjlxStr(String str){
		StringBuffer sb = new StringBuffer();
		// Only the first '万', or failing that the first '亿', is changed. Example with multiple
		// 10000: "12.3万" becomes "12.3亿" and "5亿" becomes "5万亿"; with 100000000, "12.3万" becomes
		// "12.3万亿". Any other multiple leaves the text unchanged.
		int i = str.indexOf('万') ;
		sb.append(str);
		if(i > -1){
			if (m_lZjlxMultiples ==10000) {
				sb.setCharAt(i, '亿');
			}else if (m_lZjlxMultiples == 100000000) {
				sb.insert(i+1, '亿');
			}
		}else{
			i = str.indexOf('亿');
			if(i > -1){
				if (m_lZjlxMultiples == 10000) {
					sb.insert(i, '万');
				}else if (m_lZjlxMultiples == 100000000) {
					sb.insert(i, '亿');
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Unit multiple for the m_rZjlx values. Only 10000 and 100000000 change the text in
	 * formatZjlxStr.
	 */
	public int m_lZjlxMultiples;
	public int getLeftWidth() { // 左侧刻度值需要的宽度
		
		// Widths are measured in the trend text style set here. The result is never narrower than
		// "88.88".
		setTrendStringStyle();
		int k1 = (int)getStringWidth("88.88");
		// Only price labels 0–4 count; empty ones are skipped. Example: widths 30 and 42 give 42,
		// plus 3 when m_bUIInterface is set.
		int nCount = Math.min(5, m_sLeftDataLable.length);
		for(int i=0;i<nCount;i++)
		{
			if(Pub.IsStringEmpty(m_sLeftDataLable[i])) continue;
			int k = (int)getStringWidth(m_sLeftDataLable[i]+(Rc.cfg.QuanShangID==2900?" ":""));
			if(k1 < k)	k1 = k;
		}
		return k1 + (record.m_bUIInterface==true?3:0);
	  }
	@Override
	 public void setTitle() {
	    	// Tablets keep whatever title the base class or view provides; only phones set the
	    	// stock name and code here.
	    	if(Rc.cfg.IsPhone) {
	    		setSelfTitle();
	    	}
	}
	
	public void setSelfTitle() {
		setTitle(record.getViewGroup(m_pView).StockNameCode(),"","");
		// On pages that support landscape, the shared canvas view is asked to refresh its title. A
		// failure, including a view that is not a CanvasInterface, is ignored.
		if(Rc.ActionWithLandScape(d.m_nPageType))
		{
			ViewGroupBase viewGroup = record.getViewGroup(m_pView);
			try {
				((CanvasInterface)viewGroup.m_vCommView).setTitle();
			}catch(Exception e) {
			}
		}
	}
}
