/*
 * Fetches main-capital data for the current stock and shows it in one of four views chosen by page
 * type: a pie chart of buy and sell money by order-size band with a legend table (1996), hourly
 * buy/sell bars with a table (1997), signed inflow/outflow bars (1998) and paired buy/sell bars
 * (1999). createReq maps the page type to request action 44330–44333 and sends it. setData writes
 * the request packet. getData parses the "Grid" reply into pageData.m_pDwRect plus the
 * column-index fields, then passes it on to dealAfterGetData. For 44332 and 44333,
 * doDealAfterGetData also builds a header-plus-ListView layout in m_lGtjaLinearLayout. onDraw
 * draws the page from that same grid, where row 0 supplies header captions and rows 1 onward
 * supply data.
 */
package com.galnonia.ssnews.android.simple.ui;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.app.Req;
import com.galnonia.ssnews.android.simple.base.CRect;
import com.galnonia.ssnews.android.simple.base.FormBase;
import com.galnonia.ssnews.android.simple.tool.Graphics;
import com.galnonia.ssnews.android.simple.tool.TStream;
import com.galnonia.ssnews.android.simple.tool.TztLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 行情画面
 */
public class tzt_Gtja_L2HQCanvas extends TableL2HQCanvas {
	/**
	 * ChuLiGtjaLayout fills this with one header row view followed by a ListView. It clears the
	 * container first, so repeated 44332/44333 replies replace the rows instead of stacking them.
	 */
	public LinearLayout m_lGtjaLinearLayout = new LinearLayout(getContext()); //主力资金流向列表用
	/**
	 * Holds one map per grid data row, from row 1 onward, keyed gtja_textTime and gtja_textbug,
	 * plus gtja_textsell for 44333. The adapter reads this field each time it is called, so
	 * reassigning it changes what getCount and getView return.
	 */
	private List<Map<String, Object>> m_lListData; 	//主力资金流向列表数据用
	
	public tzt_Gtja_L2HQCanvas(Activity activity, View pView,int nPageType, CRect rcDraw) {
		super(activity, pView,nPageType, rcDraw);

		// Starts the periodic refresh only if no timer exists yet and the page type allows it,
		// using record.m_nHQRefreshTime as the interval.
		if(RefreshTimer == null && (Rc.CanRefreshTimer(pageData.m_nPageType)))
			StartRefreshTimer(this,record.m_nHQRefreshTime);
	}
	
	//请求
	@Override
	public void createReq(boolean IsBg) {		
		// When the login check reports that it handled the page, nothing is requested.
		if (record.CheckLoginPopupWindow(pageData.m_nPageType,IsBg,record.getViewGroup(m_pView)))
			return;
		
		// Sends only when the tracked code is non-empty and matches the globally selected code.
		// Otherwise it adopts the new code and calls RefreshTradeStockInfo, and this call sends
		// nothing.
		if(!Pub.IsStringEmpty(m_CurrStockCode) &&  m_CurrStockCode.equals(FormBase.m_StockCode))
		{
		    // Set before the switch, so it is set even for a page type with no matching case, when
		    // no request goes out.
		    m_bHaveSending = true;
		    Req j = null;
			// Each page type maps to exactly one action. setData, getData and doDealAfterGetData
			// all branch on that action, so a new page needs a case in all four places.
			switch (pageData.m_nPageType) {
			case 1996:	//主力资金流向 
				j = new Req(44330, 0, this);
				break;
			case 1997:	//主力资金当日每小时统计 
				j = new Req(44331, 0, this); 
				break;
			case 1998:	//主力资金流入流出 
				j = new Req(44332, 0, this);
				break;
			case 1999:	//主力资金大单买卖明细 
				j = new Req(44333, 0, this);
				break;
			default:
				break;
			}
			
			// j stays null for unknown page types, and then nothing is sent. IsBg is passed
			// through so the request keeps the caller's background flag.
			if (j != null){
		          j.IsBg = IsBg;
			      j.sendData();
			}
		}
		else
		{
		    m_CurrStockCode = FormBase.m_StockCode;
		    RefreshTradeStockInfo();
		}	
	}

	@Override
	public byte[] setData(Req req) throws Exception {
		byte[] data = null;
		// All four actions share one packet layout, built by setDangRiMaiMaiZhiJinFenBu. Any other
		// action yields null.
		switch (req.action) {
		case 44330:
		case 44331:
		case 44332:
		case 44333:
			data = setDangRiMaiMaiZhiJinFenBu(req);
			break;
		default:
			break;	
		}
		return data;
	}

	@Override
	public synchronized void getData(Req req) throws Exception {
		// When reReq reports true, the reply is dropped before parsing, and the previous grid and
		// column indexes stay in place.
		if (reReq()) return;
		// The parsers' boolean results are ignored. An empty Grid leaves the previous m_pDwRect,
		// which the next draw then shows again.
		switch (req.action)
		{
			case 44330:	//主力资金流向
				getGtjaZhiJinLiouXiang2013(req);				
				break;
			case 44331:	//主力资金当日每小时统计 
				getGtjaZhiJinDangRiMeiXiaoShi2013(req);
				break;
			case 44332:	//主力资金流入流出 
				getGtjaZhiJinLuiRuLuiChu2013(req);
				break;
			case 44333:	//主力资金大单买卖明细 
				getGtjaZhiJinDaDanMaiMaiMingXi2013(req);
				break;
		}
		// A second chance to start the refresh timer after a reply arrives, skipped when
		// Rc.cfg.IsPhone is set. On phones only the constructor can start it.
		if(RefreshTimer == null && !Rc.cfg.IsPhone && 
				Rc.CanRefreshTimer(pageData.m_nPageType))
			StartRefreshTimer(this,record.m_nHQRefreshTime);
		
		// Runs after parsing, so follow-up handling such as ChuLiGtjaLayout sees the new grid and
		// indexes.
		dealAfterGetData(req);//处理返回的数据
	}

	@Override
	public void doDealAfterGetData(Req req)
	{
		// Only these two actions build Android views. 44330 and 44331 are shown purely by canvas
		// drawing in onDraw.
		switch (req.action)
		{
		case 44332:
		case 44333:
			ChuLiGtjaLayout(req.action);//处理界面
			break;
		default:
			break;
		}
		
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		// The canvas is bound before the background and body are cleared, because both of those
		// draw through m_pGraphics.
		m_pGraphics.SetCanvas(canvas);
		setGraphicsDefault();//清空或者指定背景色
		clearBody(true);
		// Every exception raised while drawing is caught and ignored, and whatever was already
		// drawn stays on screen. Examples are a NumberFormatException from a non-numeric cell, an
		// index of -1, or an out-of-range flag.
		try {
			switch (pageData.m_nPageType)
			{		
			case 1996: //主力资金流向
				DrawZhiJinDangRiMaiMaiZhiJinFenBu(m_pGraphics);
				break;
			case 1997: //主力资金当日每小时统计
				DrawZhiJinDangRiMeiXiaoShi(m_pGraphics);
				break;
			case 1998: //主力资金流入流出
				DrawZhiJinLuiRuLuiChu(m_pGraphics);
				break;
			case 1999: //主力资金大单买卖明细
				DrawZhiJinDaDanMaiMaiMingXi(m_pGraphics);
				break;
			}
		}
	   catch(Exception e) 
		{
			
		}
	}

	@Override
	public void createBackReq(boolean IsBg) {
		super.createBackReq(IsBg);
	}
	
	
	/****************************变量*****************************************/	
	
	//应答数据中各列的索引
	private int m_iStockCodeIndex;
	/**
	 * These hold column positions inside each m_pDwRect row, with -1 passed to GetIndex2013 as the
	 * fallback. Each parser sets only the columns its page uses, so the others keep values from
	 * whichever reply set them last.
	 */
	private int m_iCaptionIndex;
	private int m_iDirectionIndex;
	private int m_iPriceIndex;
	private int m_iFlagIndex;
	private int m_iDateIndex;
	private int m_iTimeIndex;
	private int m_iBuyIndex;
	private int m_iSellIndex;	


	
	/****************************请求*****************************************/
	//主力资金分布
	private byte[] setDangRiMaiMaiZhiJinFenBu(Req req) throws Exception {
		// Builds the packet from the action header written by addFunction, followed by a single
		// StockCode field holding m_CurrStockCode.
		TStream oStream = TStream.GetPacketStream();

		try {
			req.addFunction(oStream);
			TStream.WriteFieldUTF(oStream, "StockCode", m_CurrStockCode);

		} catch (Exception e) {
			// A write failure is only logged, and the bytes written so far are still returned.
			TztLog.e("error", TztLog.getStackTraceString(e));
		}

		return oStream.toByteArray();
	}
	
	
	/****************************应答*****************************************/
	
	//主力资金流向2013
	private boolean getGtjaZhiJinLiouXiang2013(Req req) throws Exception {
		boolean bRet = true;
		// All four parsers follow the same pattern: read the Grid text, split it into
		// pageData.m_pDwRect with parseDealInfo using the count returned by Req.CharCount(strTmp,
		// 10), then look up named columns.
		String strTmp = req.GetString2013(true, "Grid");
		// An empty Grid returns false and changes no state.
		if (Pub.IsStringEmpty(strTmp))			
			bRet = false;
		else
		{
			int nTmp = Req.CharCount(strTmp, 10);
			pageData.m_pDwRect = req.parseDealInfo(strTmp, nTmp);
			// The 1996 pie drawing reads the Price and Flag columns. Flag holds the band number 1
			// to 8.
			m_iStockCodeIndex = req.GetIndex2013("StockCodeIndex", -1);
			m_iCaptionIndex = req.GetIndex2013("CaptionIndex", -1);
			m_iDirectionIndex = req.GetIndex2013("DirectionIndex", -1);
			m_iPriceIndex = req.GetIndex2013("PriceIndex", -1);								
			m_iFlagIndex = req.GetIndex2013("FlagIndex", -1);	
		}
		return bRet;
	}
	
	//主力资金当日每小时统计2013
	private boolean getGtjaZhiJinDangRiMeiXiaoShi2013(Req req) throws Exception {
		boolean bRet = true;
		String strTmp = req.GetString2013(true, "Grid");
		if (Pub.IsStringEmpty(strTmp))			
			bRet = false;
		else
		{
			int nTmp = Req.CharCount(strTmp, 10);
			pageData.m_pDwRect = req.parseDealInfo(strTmp, nTmp);
			// The 1997 chart and table read the Time, Buy and Sell columns.
			m_iStockCodeIndex = req.GetIndex2013("StockCodeIndex", -1);
			m_iTimeIndex = req.GetIndex2013("TimeIndex", -1);					
			m_iBuyIndex = req.GetIndex2013("BuyIndex", -1);								
			m_iSellIndex = req.GetIndex2013("SellIndex", -1);	
		}
		return bRet;
	}
	
	//主力资金流入流出2013
	private boolean getGtjaZhiJinLuiRuLuiChu2013(Req req) throws Exception {
		boolean bRet = true;
		String strTmp = req.GetString2013(true, "Grid");		
		if (Pub.IsStringEmpty(strTmp))			
			bRet = false;
		else
		{
			int nTmp = Req.CharCount(strTmp, 10);
			pageData.m_pDwRect = req.parseDealInfo(strTmp, nTmp);			
			// 1998 uses Date for the list and Price for both the list and the signed bars.
			m_iStockCodeIndex = req.GetIndex2013("StockCodeIndex", -1);
			m_iDateIndex = req.GetIndex2013("DateIndex", -1);					
			m_iPriceIndex = req.GetIndex2013("PriceIndex", -1);
		}
		return bRet;
	}
	
	//主力资金大单买卖明细2013
	private boolean getGtjaZhiJinDaDanMaiMaiMingXi2013(Req req) throws Exception {
		boolean bRet = true;
		String strTmp = req.GetString2013(true, "Grid");
		if (Pub.IsStringEmpty(strTmp))			
			bRet = false;
		else
		{
			int nTmp = Req.CharCount(strTmp, 10);
			pageData.m_pDwRect = req.parseDealInfo(strTmp, nTmp);
			// 1999 uses Date, Buy and Sell, both for the list and for the bar pairs.
			m_iStockCodeIndex = req.GetIndex2013("StockCodeIndex", -1);
			m_iDateIndex = req.GetIndex2013("DateIndex", -1);					
			m_iBuyIndex = req.GetIndex2013("BuyIndex", -1);								
			m_iSellIndex = req.GetIndex2013("SellIndex", -1);	
		}
		return bRet;
	}

   /**************************** 列表处理 ***********************************/	
	  //整理xml 显示 主力资金流向  主力资金流入流出
		  public View zhengLiXmlXianShi(String XmlName,List<Map<String, Object>> list,int oneTextIndex,int twoTextindex,
				                      int threeTextIndex,int column,int DangQianNum,int lastNum,int lastNumClose)
		{
				// Inflates the layout by resource name through Rc.m_pActivity rather than this
				// view's context.
				View view = LayoutInflater.from(Rc.m_pActivity).inflate(
						Pub.getLayoutID(Rc.m_pActivity, XmlName), null);
				
				TextView gtja_textTime = (TextView) view.findViewById(Pub.getViewID(Rc.m_pActivity,"gtja_textTime"));									
				// The size test is always true, so only a null list matters. A null list takes
				// header captions from row 0 at the given index, and a non-null list takes the map
				// for row DangQianNum, in which case the index arguments are unused.
				if(list != null && list.size()>=0)
			          gtja_textTime.setText((String) list.get(DangQianNum).get("gtja_textTime"));
				else
				       gtja_textTime.setText(this.pageData.m_pDwRect[0][oneTextIndex]);
				
				TextView gtja_textbug = (TextView) view.findViewById(Pub.getViewID(Rc.m_pActivity,"gtja_textbug"));
				if(list != null && list.size()>=0)
			          gtja_textbug.setText((String) list.get(DangQianNum).get("gtja_textbug"));
				else
				       gtja_textbug.setText(this.pageData.m_pDwRect[0][twoTextindex]);
				
				ImageView gtja_imageView4 = (ImageView) view.findViewById(Pub.getViewID(Rc.m_pActivity,"gtja_imageView4"));
				// column == 2 hides the sell image and text, giving the two-column row used for
				// 44332. column 3 keeps all three texts visible.
				if(column==2) gtja_imageView4.setVisibility(ImageView.GONE);
				
				TextView gtja_textsell = (TextView) view.findViewById(Pub.getViewID(Rc.m_pActivity,"gtja_textsell"));
				if(column==2) gtja_textsell.setVisibility(TextView.GONE);
				if(list != null && list.size()>=0)
			          gtja_textsell.setText((String) list.get(DangQianNum).get("gtja_textsell"));
				else
				       gtja_textsell.setText(this.pageData.m_pDwRect[0][threeTextIndex]);
				
				ImageView gtja_imageView2 = (ImageView) view.findViewById(Pub.getViewID(Rc.m_pActivity,"gtja_imageView2"));
				// The header call passes 0 for both values, so imageView2 gets visibility 0, which
				// is View.VISIBLE. List rows pass the list size as lastNum, which no position from
				// 0 to size-1 equals.
				if(DangQianNum==lastNum)
				gtja_imageView2.setVisibility(lastNumClose);

			return view;
			
		}
	 //处理 主力资金流向  主力资金流入流出个数相同但是样式不同的界面
		public void ChuLiGtjaLayout(final int nAction) {
			
			//数据有效性
			if(this.pageData.m_pDwRect == null || this.pageData.m_pDwRect.length < 0)
				return ;
			//清空
			m_lGtjaLinearLayout.removeAllViews();
			
			//xml布局
			LinearLayout topLayout = null;
			
			// A fresh list is built on every call. Row 0 of the grid becomes the header view, not
			// a list entry.
			m_lListData = new ArrayList<Map<String, Object>>();
			
			if(nAction == 44332 ){
				
				// The header view is built with a null list, so its texts are the row-0 captions
				// of the date and price columns. Passing 0 for both position and last also shows
				// imageView2.
				topLayout = (LinearLayout)zhengLiXmlXianShi("tzt_gtja_zhijinliuxiang",null,m_iDateIndex,
						                                          m_iPriceIndex,0,2,0,0,0);
				
				// Starts at 1 to skip the caption row. For a grid of 1 + n rows, the list gets n
				// entries.
				for(int i = 1; i < this.pageData.m_pDwRect.length;i++){
					 Map<String, Object> map = new HashMap<String, Object>();
					 map.put("gtja_textTime",this.pageData.m_pDwRect[i][m_iDateIndex]);
					 map.put("gtja_textbug", this.pageData.m_pDwRect[i][m_iPriceIndex]);
					 m_lListData.add(map);
				}
				
			}else if(nAction == 44333){
				
				// Three columns: the date, buy and sell captions from row 0.
				topLayout = (LinearLayout)zhengLiXmlXianShi("tzt_gtja_zhijinliuxiang",null,m_iDateIndex,
															   m_iBuyIndex, m_iSellIndex, 3,0,0,0);
			
				for(int i = 1; i < this.pageData.m_pDwRect.length;i++){
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("gtja_textTime",this.pageData.m_pDwRect[i][m_iDateIndex]);
					map.put("gtja_textbug", this.pageData.m_pDwRect[i][m_iBuyIndex]);
					map.put("gtja_textsell", this.pageData.m_pDwRect[i][m_iSellIndex]);
					m_lListData.add(map);
				}
			}		
			

			
			ListView Listview = new ListView(Rc.m_pActivity);
			// getView inflates a new row for every position and ignores convertView, so no row
			// views are recycled. getItem and getItemId carry no data.
			BaseAdapter simpAdapter = new BaseAdapter(){
				        @Override
						public View getView(int position, View convertView, ViewGroup parent) {
							if(nAction == 44332 ){
								
								convertView =(LinearLayout)zhengLiXmlXianShi("tzt_gtja_zhijinliuxiang",m_lListData,m_iDateIndex,
											   m_iPriceIndex,0,2,position,m_lListData.size(),0);
								
							}else if(nAction == 44333){
								
								// The index arguments are unused here because the list is
								// non-null. column 3 keeps the sell text that the 44333 maps
								// carry.
								convertView =(LinearLayout)zhengLiXmlXianShi("tzt_gtja_zhijinliuxiang",m_lListData,m_iDateIndex,
														 			   m_iPriceIndex,0,3,position,m_lListData.size(),0);

							}
							return convertView;
						}
						
						@Override
						public long getItemId(int position) {
							return 0;
						}
					
						@Override
						public Object getItem(int position) {
							return null;
						}
						
						@Override
						public int getCount() {
							// Reads the field at call time, which matches the list built in the
							// most recent ChuLiGtjaLayout call.
							return m_lListData.size();
						}
					};
					
			
			Listview.setAdapter(simpAdapter);
			// Vertical orientation places the header row above the list.
			m_lGtjaLinearLayout.setOrientation(LinearLayout.VERTICAL);
			m_lGtjaLinearLayout.addView(topLayout);
			m_lGtjaLinearLayout.addView(Listview);
		
		}
		
	  
    /**************************** 主力资金分布 ***********************************/
	/**
	 * 主力资金分布
	 */
	private synchronized void DrawZhiJinDangRiMaiMaiZhiJinFenBu(Graphics g) {
		// A length below zero cannot occur, so only a null grid stops drawing. A caption-only grid
		// leaves every sum at 0.
		if (this.pageData.m_pDwRect == null ||
				this.pageData.m_pDwRect.length < 0)
			return;
		setTrendImageStyle();
		// nLineHieght is the text line height plus 6 pixels of padding, and it spaces every row of
		// the legend table below.
		int nLineHieght = this.getTrendStringLineHeight() + 6;
		int nBingTuLines = 5;
		int bingtuHeight = Math.min(nLineHieght * nBingTuLines, this.GetBodyWidth() / 2);
		
		int nVertGap = 3 - this.goScrollViewDeltaY()	;
		// The pie size is recalculated here, replacing the earlier estimate: body height minus
		// eight lines, capped by body width minus the colmaxwidth entries, which are all still 0.
		bingtuHeight = m_pBodyRect.Height() - nLineHieght*8;
		int[] colmaxwidth = new int[3];//各列宽度
    	
		bingtuHeight = Math.min(bingtuHeight, this.GetBodyWidth() - (colmaxwidth[0] + colmaxwidth[1] + colmaxwidth[2]));
		// Centres the pie horizontally. Its top follows the scroll offset through nVertGap.
		int kX = this.m_pBodyRect.Width()/2 - bingtuHeight /2;
		int kY = nVertGap;			
		
		//画饼图
		float[] bingTuArgles = new float[8];//各类资金所占角度
		// Indices 0–3 colour the four buy bands and 4–7 the four sell bands, in the same order as
		// strType.
		int[] colors = {0xff7f7f, 0xf53f3f, 0xe42121, 0x9d0c0c,
						0x77ed78, 0x2fcb30, 0x0e980f, 0x09750a};
		
		// Flags 1 to 4 count as buy and 5 to 8 as sell, through the < 5 test below.
		float sun = 0, buysun = 0, sellsun = 0; //全部钱数，买入钱数，卖出钱数
		int typeNum = 0;
		for(int i=0; i<bingTuArgles.length; i++)
		    bingTuArgles[i] = 0;
		//累计全部、买入和卖出的钱数
		for(int i=1; i<this.pageData.m_pDwRect.length; i++){
			sun += Float.parseFloat(this.pageData.m_pDwRect[i][this.m_iPriceIndex]);
			
			if(Integer.parseInt(this.pageData.m_pDwRect[i][this.m_iFlagIndex]) < 5)
				buysun += Float.parseFloat(this.pageData.m_pDwRect[i][this.m_iPriceIndex]);//买入
			else
				sellsun += Float.parseFloat(this.pageData.m_pDwRect[i][this.m_iPriceIndex]);//卖出
		}
		
		// Divides by 10,000 and keeps two decimals to match the 万元 label. For example, 12,345,678
		// becomes 123456.78, rounds to 123457, and gives 1234.57.
		buysun = Math.round((buysun / 100)) /100f;
		sellsun = Math.round((sellsun / 100)) /100f;
		float sunWanYuan = Math.round((sun / 100)) /100f;
		
		//将数据转化成比例
		for(int i=1; i<this.pageData.m_pDwRect.length; i++){
			typeNum = Integer.parseInt(this.pageData.m_pDwRect[i][this.m_iFlagIndex]);//种类
			// A flag value f fills slot f-1, so flags outside 1 to 8 throw and end the frame
			// through onDraw's catch, and a repeated flag keeps its last row. Shares are rounded
			// to whole percent before converting to degrees, so 25% gives 90 degrees and angles
			// move in 3.6-degree steps.
			bingTuArgles[typeNum - 1] = Math.round(Float.parseFloat(this.pageData.m_pDwRect[i][this.m_iPriceIndex]) / (sun) * 100);
		}
		

		//饼图角度转化
		for(int i=0; i<bingTuArgles.length; i++)
			bingTuArgles[i] = bingTuArgles[i] * 360 / 100;
		
		// Slices start at -90, and the last slice runs to 270, one full turn later. Rounding
		// leftovers therefore land in the eighth slice, and the circle always closes.
		int nAngle = -90;	
		
				// Each start angle adds the previous slice's sweep. Slices 0–6 use their own
				// sweep, and slice 7 takes whatever remains up to 270.
				for (int i = 0; i < 8; i++) {
					if (i < 1)
						nAngle += 0;
					else
						nAngle += (int) bingTuArgles[i - 1];
					int nAngle1 = 0;
					if (i < 7)
						nAngle1 = (int) bingTuArgles[i];
					else
						nAngle1 = 270 - nAngle;
					g.setColor(colors[i]);
					g.drawArc(new CRect(kX, kY, kX + bingtuHeight, kY
							+ bingtuHeight), nAngle, nAngle1, true);
				}
				
		// The legend table begins directly under the pie.
		kY += bingtuHeight;
		
		// Labels are ordered from the largest band to the smallest, buy then sell, matching the
		// colors indices.
		String[] strType = {"买入500万以上", "买入200-500万", "买入50-200万","买入50万以下",
						   "卖出500万以上", "卖出200-500万", "卖出50-200万","卖出50万以下"};
		// textX holds a vertical position. It advances by one line per table row.
		int textX = kY;
		
		int titleX = m_pBodyRect.Width()/4;
		
		g.setColor(Pub.UpPriceColor);
		// The work happens only when i == 0, so the legend is drawn once. The colors and strType
		// offsets resolve to fixed pairs 3/7, 2/6, 1/5, 0/4, listing the smallest band first.
		for (int i = 0; i < 8; i++) {
			if (i == 0){
				g.drawRect(0, textX + 5, m_pBodyRect.Width(), nLineHieght*6 + 10);
				g.drawLine(m_pBodyRect.Width()/2, textX + 5, m_pBodyRect.Width()/2, textX + 5 + nLineHieght*6 + 10);
				
				
				int distanceHeight = nLineHieght*6 + 10;//表格总高度
				// Offset from a text baseline down to that row's separator line. With a 30-pixel
				// line: (190)/5 - 30 = 8.
				int text2Y = (distanceHeight)/5 - nLineHieght;

				textX += nLineHieght;
				String tempText = "买入";
				int tempTextWidth = g.getFont().stringWidth(tempText);
				
				g.setColor(0xfff0f0f0);
				g.drawString(tempText, titleX - tempTextWidth/2, textX, Paint.Align.LEFT);
				g.drawString("卖出", titleX*3 - tempTextWidth/2, textX, Paint.Align.LEFT);
				g.setColor(Pub.UpPriceColor);
				g.drawLine(0, textX + text2Y, this.m_pBodyRect.Width() - 1, textX + text2Y);
				
				
				textX += nLineHieght;
				g.setColor(0xfff0f0f0);
				g.drawString("共", 3, textX, Paint.Align.LEFT);
				g.drawString("共", this.m_pBodyRect.Width()/2 + 3, textX, Paint.Align.LEFT);
				

				g.setColor(0xffffff00);				
				// Percentages use the rounded 万元 values and keep two decimals. For example,
				// 1234.57 / 2000 × 10000 = 6172.85, which rounds to 6173 and shows as 61.73%.
				float buyPercent = Math.round(buysun / sunWanYuan * 10000) /100f;
				float sellPercent = Math.round(sellsun / sunWanYuan * 10000) /100f;
				g.drawString("     " + buysun + "万元" +" " + buyPercent + "%", 3, textX, Paint.Align.LEFT);
				g.drawString("     " + sellsun + "万元" +" " + sellPercent + "%", this.m_pBodyRect.Width()/2 + 3, textX, Paint.Align.LEFT);
				
				g.setColor(Pub.UpPriceColor);
				g.drawLine(0, textX + text2Y, this.m_pBodyRect.Width() - 1, textX + text2Y);
				
				// Each legend row draws a colour swatch sized nLineHieght - 5 to the left of its
				// label. The buy half uses x = 3, and the sell half starts at mid-width.
				textX += nLineHieght;
				//-------------
				{
					{
						int bodyColor = colors[i + 3];
						//颜色加显示
						g.setColor(bodyColor);
						g.fillRect(3, textX - nLineHieght + text2Y + 1, nLineHieght - 5, nLineHieght - 5);
					}
		
					{
						//颜色加显示
						g.setColor(colors[i + 7]);
						g.fillRect(this.m_pBodyRect.Width()/2 + 3, textX - nLineHieght + text2Y + 1, nLineHieght - 5, nLineHieght - 5);
					}
								
					g.setColor(0xfff0f0f0);
					g.drawString(strType[i + 3], nLineHieght + 3, textX, Paint.Align.LEFT);
					g.drawString(strType[i + 7], nLineHieght + 3 + this.m_pBodyRect.Width() / 2, textX, Paint.Align.LEFT);
				}
				//------------
				
				g.setColor(Pub.UpPriceColor);
				g.drawLine(0, textX + text2Y, this.m_pBodyRect.Width() - 1, textX + text2Y);
				
				textX += nLineHieght;
				//-------------
				{
					
					{
						int bodyColor = colors[i + 2];
						//颜色加显示
						g.setColor(bodyColor);
						g.fillRect(3, textX - nLineHieght + text2Y + 1, nLineHieght - 5, nLineHieght - 5);
					}
		
					{
						//颜色加显示
						g.setColor(colors[i + 6]);
						g.fillRect(this.m_pBodyRect.Width()/2 + 3, textX - nLineHieght + text2Y + 1, nLineHieght - 5, nLineHieght - 5);
					}
								
					g.setColor(0xfff0f0f0);
					g.drawString(strType[i + 2], nLineHieght + 3, textX, Paint.Align.LEFT);
					g.drawString(strType[i + 6], nLineHieght + 3 + this.m_pBodyRect.Width() / 2, textX, Paint.Align.LEFT);
				}
				//-------------
				
				g.setColor(Pub.UpPriceColor);
				g.drawLine(0, textX + text2Y, this.m_pBodyRect.Width() - 1, textX + text2Y);
				
				textX += nLineHieght;
				//-------------
				{			
					{
						int bodyColor = colors[i + 1];
						//颜色加显示
						g.setColor(bodyColor);
						g.fillRect(3, textX - nLineHieght + text2Y + 1, nLineHieght - 5, nLineHieght - 5);
					}
		
					{
						//颜色加显示
						g.setColor(colors[i + 5]);
						g.fillRect(this.m_pBodyRect.Width()/2 + 3, textX - nLineHieght + text2Y + 1, nLineHieght - 5, nLineHieght - 5);
					}
								
					g.setColor(0xfff0f0f0);
					g.drawString(strType[i + 1], nLineHieght + 3, textX, Paint.Align.LEFT);
					g.drawString(strType[i + 5], nLineHieght + 3 + this.m_pBodyRect.Width() / 2, textX, Paint.Align.LEFT);
				}
				//-------------
				
				g.setColor(Pub.UpPriceColor);
				g.drawLine(0, textX + text2Y, this.m_pBodyRect.Width() - 1, textX + text2Y);
				
				textX += nLineHieght;
				//-------------
				{
					
					{
						int bodyColor = colors[i];
						//颜色加显示
						g.setColor(bodyColor);
						g.fillRect(3, textX - nLineHieght + text2Y + 1, nLineHieght - 5, nLineHieght - 5);
					}
		
					{
						//颜色加显示
						g.setColor(colors[i + 4]);
						g.fillRect(this.m_pBodyRect.Width()/2 + 3, textX - nLineHieght + text2Y + 1, nLineHieght - 5, nLineHieght - 5);
					}
								
					g.setColor(0xfff0f0f0);
					g.drawString(strType[i], nLineHieght + 3, textX, Paint.Align.LEFT);
					g.drawString(strType[i + 4], nLineHieght + 3 + this.m_pBodyRect.Width() / 2, textX, Paint.Align.LEFT);
				}
				//-------------
			}
			
		}
	}
	
	/****************************当日每小时资金*****************************************/
	
	private synchronized void DrawZhiJinDangRiMeiXiaoShi(Graphics g) {
		// y starts 3 pixels down, moves with the scroll offset, and leaves two lines of room above
		// the bar chart.
		int y = 3;
		
		if (this.pageData.m_pDwRect == null ||
				this.pageData.m_pDwRect.length < 0)
			return;
		setTrendImageStyle();
		int nLineHieght = this.getTrendStringLineHeight() + 6;
		
		y -= this.goScrollViewDeltaY();
		
		y += nLineHieght*2;
		
		{
			// Finds the widest buy/sell text, which sets the left axis width, and the largest
			// value, which sets the bar scale. maxsun starts at 0, so values that are all negative
			// leave it at 0.
			int maxwidth = 0; //得到边框的宽度并 建立所有数据的宽度
			float maxsun = 0; //得到最大的数据  
			for(int i=1; i<this.pageData.m_pDwRect.length; i++){
				int fontwidth = g.getFont().stringWidth(this.pageData.m_pDwRect[i][this.m_iBuyIndex]);
				float sun = Float.parseFloat(this.pageData.m_pDwRect[i][this.m_iBuyIndex]);
				maxwidth = maxwidth<=fontwidth?fontwidth:maxwidth;			
				maxsun = maxsun>sun?maxsun:sun;
				
				fontwidth = g.getFont().stringWidth(this.pageData.m_pDwRect[i][this.m_iSellIndex]);
				sun = Float.parseFloat(this.pageData.m_pDwRect[i][this.m_iSellIndex]);
				maxwidth = maxwidth<=fontwidth?fontwidth:maxwidth;			
				maxsun = maxsun>sun?maxsun:sun;
			}
			
			// The widest time label sets the width of each of the four time slots.
			int timewidth = 0; //得到时间的宽度
			for(int i=1; i<this.pageData.m_pDwRect.length; i++)
				if(timewidth <= g.getFont().stringWidth(this.pageData.m_pDwRect[i][m_iTimeIndex]))
					timewidth = g.getFont().stringWidth(this.pageData.m_pDwRect[i][m_iTimeIndex]);
			
			maxwidth += nLineHieght;//最大值的宽度
			
			// Splits the remaining width into four gaps. For example, width 480, axis 80 and time
			// 40 give (480-80-160)/4 = 60, so slot centres fall at x = 100, 200, 300 and 400.
			int kongYu = (m_pBodyRect.Width() - maxwidth - 4*timewidth)/4;
			
			// Grid lines and bars are shifted up by half of Graphics.GetHeight(), while the axis
			// labels use the unshifted y.
			int getHeight = Graphics.GetHeight()/2;
			//画left边框
			g.setColor(0xfff0f0f0);
			for(int i=0; i<5; i++){				
			    g.drawLine(maxwidth, nLineHieght*i + y + 2 - getHeight, m_pBodyRect.Width(), nLineHieght*i + y + 2 - getHeight);
			    // Five scale labels from maxsun down to 0 in quarter steps, each rounded to one
			    // decimal. A maxsun of 80 gives 80.0, 60.0, 40.0, 20.0 and 0.0.
			    g.drawString((Math.round((maxsun - maxsun/4f*i)*10) /10f)+"", 3, nLineHieght*i + y + 2, Paint.Align.LEFT);
			}
			
			//画底标
			int dangQian = g.GetTextSize();
			// The time labels use a font 2 points smaller, and the size is restored right after.
			g.SetTextSize(dangQian -2);
			for(int i=0; i<4; i++){
				 g.drawLine(timewidth/2 + maxwidth + kongYu*i + timewidth*i, y-nLineHieght + 2, timewidth/2 + maxwidth + kongYu*i + timewidth*i, 
						 		nLineHieght*4 + y + 2 - getHeight);
				 
				 // Reads rows 1 to 4, so at least four data rows are required. With fewer, the
				 // index throws and onDraw's catch ends the frame.
				 g.drawString(this.pageData.m_pDwRect[i+1][m_iTimeIndex], kongYu*i + maxwidth + timewidth*i, 
						 			nLineHieght*5 + y + 2 - getHeight, Paint.Align.LEFT);
				 
			}
			g.SetTextSize(dangQian);
			
			//画柱形图
			int height = nLineHieght*4;
			// Two heights per data row are stored side by side: buy at even k and sell at odd k.
			// Each is scaled so that maxsun reaches the full four-line height.
			int[] drawFillHight = new int[(this.pageData.m_pDwRect.length-1)*2];
			int k = 0;
			for(int i=1; i<this.pageData.m_pDwRect.length; i++){
				 drawFillHight[k] = (int) (height*(Float.parseFloat(this.pageData.m_pDwRect[i][this.m_iBuyIndex])/(float)(maxsun)));
				 k++;
				 drawFillHight[k] = (int) (height*(Float.parseFloat(this.pageData.m_pDwRect[i][this.m_iSellIndex])/(float)(maxsun)));
				 k++;
			}
			
			k = 0;
			// Each pair is centred on the slot's vertical line. The buy bar covers the
			// quarter-slot to the left of the centre in the up-price colour, and the sell bar the
			// quarter-slot to the right in the down-price colour.
			for(int i=1; i<this.pageData.m_pDwRect.length; i++){
				 //买入柱在左，卖出柱在右
				 g.FillRect(timewidth/2 + maxwidth + (i-1)*kongYu + (i-1)*timewidth - timewidth/4,
					        nLineHieght*4 + y + 2 - getHeight - drawFillHight[k], 
					        (i-1)*timewidth + ((timewidth/2 + maxwidth + (i-1)*kongYu)),
                            nLineHieght*4 + y + 2 - getHeight,
                            Pub.UpPriceColor);
				 k++;
				 g.FillRect( (i-1)*timewidth + ((timewidth/2 + maxwidth + (i-1)*kongYu)),
						     nLineHieght*4 + y + 2 - getHeight - drawFillHight[k], 
						     timewidth/2 + maxwidth + (i-1)*kongYu + (i-1)*timewidth + timewidth/4, 
						     nLineHieght*4 + y + 2 - getHeight,
      						 Pub.DownPriceColor);
				 k++;					 
				 
				
			}			
			
			// The table starts six lines below the chart's top area. Its box is five lines plus 10
			// pixels tall, split into three equal columns.
			y += nLineHieght*6;
			//画边框 加上 固定的 “时间 买入 卖出” 3个字
			g.setColor(Pub.UpPriceColor);
			g.drawRect(0, y, m_pBodyRect.Width(), nLineHieght*5 + 10);
			g.drawLine(this.m_pBodyRect.Width()/3, y, this.m_pBodyRect.Width()/3, nLineHieght*5 + y + 10);
			g.drawLine(this.m_pBodyRect.Width()/3*2, y, this.m_pBodyRect.Width()/3*2, nLineHieght*5 + y + 10);			
			g.drawLine(0, y + nLineHieght + 4, m_pBodyRect.Width(), y + nLineHieght + 4);
			
			g.setColor(0xfff0f0f0);
			g.drawString("时间", m_pBodyRect.Width()/6 - g.getFont().stringWidth("时间")/2, y + nLineHieght, Paint.Align.LEFT);
			// The buy and sell column captions come from row 0 of the grid. The coloured squares
			// drawn next serve as the legend for the bars.
			g.drawString(this.pageData.m_pDwRect[0][this.m_iBuyIndex], this.m_pBodyRect.Width()/3 + 3 + nLineHieght, y + nLineHieght, Paint.Align.LEFT);
			g.drawString(this.pageData.m_pDwRect[0][this.m_iSellIndex], this.m_pBodyRect.Width()/3*2 + 3 + nLineHieght, y + nLineHieght, Paint.Align.LEFT);
			
			//填充框先
			g.FillRect(this.m_pBodyRect.Width()/3 + 3, nLineHieght/2+y-2, this.m_pBodyRect.Width()/3 + nLineHieght, y + nLineHieght + 2, Pub.UpPriceColor); 
			g.FillRect(this.m_pBodyRect.Width()/3*2 + 3, nLineHieght/2+y-2, this.m_pBodyRect.Width()/3*2 + nLineHieght, y + nLineHieght + 2, Pub.DownPriceColor);
			
			// Data row i is drawn i lines below the header. Each value is centred in its third by
			// subtracting half its text width from the column centre.
			y += nLineHieght;
			//加值
			for(int i=1; i<this.pageData.m_pDwRect.length; i++){
				g.setColor(0xfff0f0f0);
				g.drawString(this.pageData.m_pDwRect[i][m_iTimeIndex], m_pBodyRect.Width()/6 - g.getFont().stringWidth(this.pageData.m_pDwRect[i][m_iTimeIndex])/2, nLineHieght*i + y, Paint.Align.LEFT);
				g.drawString(this.pageData.m_pDwRect[i][m_iBuyIndex], this.m_pBodyRect.Width()/3 + 3 + m_pBodyRect.Width()/6 - g.getFont().stringWidth(this.pageData.m_pDwRect[i][m_iBuyIndex])/2, nLineHieght*i + y, Paint.Align.LEFT);
				g.drawString(this.pageData.m_pDwRect[i][m_iSellIndex], this.m_pBodyRect.Width()/3*2 + 3 + m_pBodyRect.Width()/6 - g.getFont().stringWidth(this.pageData.m_pDwRect[i][m_iSellIndex])/2, nLineHieght*i + y, Paint.Align.LEFT);
			
				//画line
				if(i != this.pageData.m_pDwRect.length-1){
					// The last row gets no separator because the box's bottom edge already closes
					// it.
					g.setColor(Pub.UpPriceColor);
					g.drawLine(0, nLineHieght*i + y + 4, m_pBodyRect.Width(), nLineHieght*i + y + 4); //画字下面的线 
				}
			}		
			
		}
	}
	
	/****************************资金流入流出*****************************************/
	
	private synchronized void DrawZhiJinLuiRuLuiChu(Graphics g) {
		int y = 3;
		
		if (this.pageData.m_pDwRect == null ||
				this.pageData.m_pDwRect.length < 0)
			return;
		setTrendImageStyle();
		int nLineHieght = this.getTrendStringLineHeight() + 6;
		y -= this.goScrollViewDeltaY();
		
		// The chart starts one line below the scrolled top.
		y += nLineHieght;
		{
			long tempLong = 0;//流入流出元的大小 先为 0
			// Both extremes start at 0, so maxSun ≥ 0 ≥ minSun, and the scale always includes
			// zero.
			long maxSun = 0,minSun = 0;
			int fontwidth = 0,maxFontWidth = 0;
			for(int i=1; i<this.pageData.m_pDwRect.length; i++){
				fontwidth = g.getFont().stringWidth(this.pageData.m_pDwRect[i][this.m_iPriceIndex]);
				maxFontWidth =(maxFontWidth<= fontwidth)?fontwidth:maxFontWidth; 	//将字的最大宽度记录下
				
				tempLong = Long.parseLong(this.pageData.m_pDwRect[i][this.m_iPriceIndex]);//记录当前的大小
				maxSun = (maxSun<= tempLong)?tempLong:maxSun;     //最大值
				minSun = (minSun>= tempLong)?tempLong:minSun;				
			}
			
			int getHeight = Graphics.GetHeight()/2;
			
			maxFontWidth += nLineHieght;//得到左侧最长的宽度
			
			g.setColor(0xfff0f0f0);
			 //画左边的数值和左边的边框
			 for(int i=0; i<6; i++){				 	
				 // Six labels step down by (maxSun - minSun)/5 with integer division. For example,
				 // max 500 and min -500 give 500, 300, 100, -100, -300 and -500.
				 g.drawString(((maxSun - (maxSun - minSun)/5*i))+"", 3, nLineHieght*i + y, Paint.Align.LEFT);//数值
				 g.drawLine(maxFontWidth, nLineHieght*i + y - getHeight, m_pBodyRect.Width(), nLineHieght*i + y - getHeight);//框
			 }
			
			 //画底边的数据
			 int kongYu = (m_pBodyRect.Width() - maxFontWidth)/(this.pageData.m_pDwRect.length) + 1;
			 // The slot width kongYu divides the plot width by the row count including the caption
			 // row, plus 1. For example, (480-80)/9 + 1 = 45 for eight data rows, so one more slot
			 // is spaced than there are bars.
			 g.setColor(0xfff0f0f0);
			for(int i=0; i<this.pageData.m_pDwRect.length; i++)	 		
	 			g.drawLine(kongYu*i + maxFontWidth + kongYu/2, y - nLineHieght + getHeight, kongYu*i + maxFontWidth + kongYu/2, 5*nLineHieght + y);
			
			//画柱形图 根据数据及其负的占左右2份的多少
			int[] drawFillHeight = new int[this.pageData.m_pDwRect.length - 1];
			int maxHeight = 5*nLineHieght;
			// Half of the five-line plot height. Bars grow up or down from the line at y -
			// getHeight + maxHeight.
			maxHeight = maxHeight/2;
			int drawLineHeight = 0;
			int fillColor = 0x7a7fe0;
			g.setColor(fillColor);
			for(int i=0; i<drawFillHeight.length; i++){				
		    	tempLong = Long.parseLong(this.pageData.m_pDwRect[i+1][this.m_iPriceIndex]);//记录当前的大小
		    	// A positive value implies maxSun ≥ that value > 0, and a negative value implies
		    	// minSun < 0, so neither division can be by zero. A zero value draws nothing.
		    	if(tempLong > 0){//  算正数
		    		// Scales to a whole percent of maxSun first. For example, value 250 with max
		    		// 500 gives 50%, and with maxHeight 75 the bar height is 37.
		    		drawFillHeight[i] = (int) (((Math.abs(tempLong) * 100 / (Math.abs(maxSun))) * maxHeight) / 100);
		    		drawLineHeight = y - getHeight + maxHeight;
		    		g.fillRect(kongYu*i + maxFontWidth, drawLineHeight - drawFillHeight[i], kongYu, drawFillHeight[i]);
		    	}
		    	else if(tempLong < 0){//算负数
		    		// Negative values are scaled against minSun and drawn downward from
		    		// the zero line.
		    		drawFillHeight[i] = (int) (((Math.abs(tempLong) * 100 / (Math.abs(minSun))) * maxHeight) / 100);
		    		drawLineHeight = y - getHeight + maxHeight;
		    		g.fillRect(kongYu*i + maxFontWidth, drawLineHeight, kongYu, drawFillHeight[i]);
		    	}
		    }			
			 
		}
	}
	/****************************主要大单买卖明细*****************************************/
	
	private synchronized void DrawZhiJinDaDanMaiMaiMingXi(Graphics g) {
		int y = 3;
		
		if (this.pageData.m_pDwRect == null ||
				this.pageData.m_pDwRect.length < 0)
			return;
		setTrendImageStyle();
		int nLineHieght = this.getTrendStringLineHeight() + 6;
		y -= this.goScrollViewDeltaY();
		
		y += nLineHieght;
		{
			// Collects the widest buy/sell text for the axis and the largest value for the scale.
			// maxsun starts at 0.
			int maxwidth = 0; //得到最大宽度
			long maxsun = 0; //得到最大的数据  
			for(int i=1; i<this.pageData.m_pDwRect.length; i++){
				int fontwidth = g.getFont().stringWidth(this.pageData.m_pDwRect[i][this.m_iBuyIndex]);
				long sun = Long.parseLong(this.pageData.m_pDwRect[i][this.m_iBuyIndex]);
				maxwidth = maxwidth<=fontwidth?fontwidth:maxwidth;			
				maxsun = maxsun<=sun?sun:maxsun;
				
				fontwidth = g.getFont().stringWidth(this.pageData.m_pDwRect[i][this.m_iSellIndex]);
				sun = Long.parseLong(this.pageData.m_pDwRect[i][this.m_iSellIndex]);
				maxwidth = maxwidth<=fontwidth?fontwidth:maxwidth;			
				maxsun = maxsun<=sun?sun:maxsun;
			}
			
			//最大值的宽度
			maxwidth += nLineHieght;
			
			// As in the hourly chart, lines and bars are shifted up by half of
			// Graphics.GetHeight() relative to the labels.
			int getHeight = Graphics.GetHeight()/2;
			//画left边框
			g.setColor(0xfff0f0f0);
			for(int i=0; i<6; i++){				
			    g.drawLine(maxwidth, nLineHieght*i + y + 2 - getHeight, m_pBodyRect.Width(), nLineHieght*i + y + 2 - getHeight);
			    // Six labels from maxsun down to 0 in fifths, using long integer division. For
			    // example, 1000 gives 1000, 800, 600, 400, 200 and 0.
			    g.drawString((maxsun - maxsun/5*i)+"", 3, nLineHieght*i + y + 2, Paint.Align.LEFT);
			}
			
			// The slot width divides the plot width by the row count including the caption row.
			// For example, (480-80)/5 = 80 for four data rows.
			int kongYu = (m_pBodyRect.Width() - maxwidth)/(this.pageData.m_pDwRect.length); //每列的宽度
			
			g.setColor(0xfff0f0f0);
			//画右边界
			for(int i=0; i<this.pageData.m_pDwRect.length-1; i++){
				 // The line for index i sits at maxwidth + kongYu*(i+1), which is where data row
				 // i+1's bar pair is drawn.
				 g.drawLine(kongYu*i + maxwidth + kongYu, y - nLineHieght - 2, kongYu*i + maxwidth + kongYu, 
				 		nLineHieght*5 + y + 2 - getHeight);
				
			}			
			
			//画柱形图
			int height = nLineHieght*5;
			int[] drawFillHight = new int[(this.pageData.m_pDwRect.length-1)*2];
			int k = 0;
			for(int i=1; i<this.pageData.m_pDwRect.length; i++){
				 // Integer percent of maxsun, then scaled to five lines. For example, 300 of 1200
				 // is 25%, giving 37 pixels of a 150-pixel height. If every value is 0, the long
				 // division by zero throws and onDraw's catch ends the frame.
				 drawFillHight[k] = (int) (height*(Long.parseLong(this.pageData.m_pDwRect[i][this.m_iBuyIndex])*100/maxsun)/100);
				 k++;
				 drawFillHight[k] = (int) (height*(Long.parseLong(this.pageData.m_pDwRect[i][this.m_iSellIndex])*100/maxsun)/100);
				 k++;
			}
			
			k = 0;
			for(int i=1; i<this.pageData.m_pDwRect.length; i++){
				 // The bar pair straddles the line at maxwidth + kongYu*i. The buy rectangle
				 // reaches half a slot to its left in the up-price colour.
				 g.FillRect(maxwidth + kongYu*i,
						    nLineHieght*5 + y + 2 - getHeight  - drawFillHight[k], 
						    kongYu*i + maxwidth - kongYu/2,
						    nLineHieght*5 + y + 2 - getHeight, 
						    Pub.UpPriceColor);
				 k++;
				 // The sell rectangle reaches half a slot to the right of the same line, in the
				 // down-price colour.
				 g.FillRect(maxwidth + kongYu*i,
						 	nLineHieght*5 + y + 2 - getHeight  - drawFillHight[k], 
						 	kongYu/2 + (kongYu*i + maxwidth),
			                nLineHieght*5 + y + 2 - getHeight,
			                Pub.DownPriceColor);
				 k++;
			}
			
		}		
	}

}
