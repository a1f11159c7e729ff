/*
 * Shows a market risk gauge page. createReq sends request 20124, and setTrendReq fills it with a
 * market index code and the quote value. getData then stores the returned start date, score and
 * message text. The drawing code paints five risk bands with a marker on the band for the score,
 * then shows that band's risk and position text and the message wrapped into pages. A vertical
 * swipe moves between those pages.
 */
package com.galnonia.ssnews.android.simple.ui;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint.Align;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;

import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.app.Req;
import com.galnonia.ssnews.android.simple.base.CRect;
import com.galnonia.ssnews.android.simple.base.FormBase;
import com.galnonia.ssnews.android.simple.tool.Graphics;
import com.galnonia.ssnews.android.simple.tool.Image;
import com.galnonia.ssnews.android.simple.tool.TStream;
import com.galnonia.ssnews.android.simple.tool.TztLog;

import java.util.Vector;

public class DaPanCangWei extends FormBase{
	int nPageIndex = 0;
	int[] lRectColor = {0xf80000,0xc80000,0x800000,0x400000,0xff00};
	Image m_imgDapanCangwei;
	Image m_imgSelect;
	Image m_imgLableBorder;
	/**
	 * lable and cangwei are parallel arrays indexed by band 0..4, highest risk first, so the same
	 * index gives both the risk name and the position limit.
	 */
	String[] lable = {"高风险","次风险","适中","较安全","很安全"};
	String[] cangwei = {"空仓","20%以内","40%以内","65%以内","85%以内"};
	/**
	 * sMessage holds the server's errorMsg text; vecInfo caches it wrapped to the border width and
	 * is reset to null on each response so the next draw re-wraps it and recounts pages.
	 */
	String sMessage = "";
	Vector vecInfo;

	public DaPanCangWei(Activity activity, View view, int nPageType, CRect pBodyRect) {
		super(activity,view,pBodyRect,nPageType,false);
		d.m_nPageType = nPageType;
		// -1 means no score yet; CreateDataImage hides the marker and the detail text until a
		// response sets a value of zero or more.
		d.m_nSelIndex = -1;
	}

	@Override
	public void createReq(boolean IsBg) {
		// Marks a request as outstanding; initData clears the flag on the next draw.
		m_bHaveSending = true;
		Req req = new Req(20124, 0, this);
		req.IsBg = IsBg;
		req.sendData();	
	}
	
	@Override
	public void ResizePage(CRect rect, String StockCode) {
		if (rect!=null){
			m_pBodyRect = rect;
		}
		RefreshTradeStockInfo();
		setScrollRect();	
	}


	@Override
	public byte[] setData(Req req) throws Exception {
		return setTrendReq(req);
	}

	@Override
	public synchronized void getData(Req req) throws Exception {
		getDaPanCangWei(req);
		dealAfterGetData(req);
	}

	 @Override
    public void doDealAfterGetData(Req req) {
	    if(Rc.cfg.IsPhone && record.m_bShowNewHq){
	        record.repaintTopHq(1600);
        }
        super.doDealAfterGetData(req);
    }

	private byte[] setTrendReq(Req req) throws Exception {
		TStream ts = TStream.GetPacketStream();
		try {
			req.addFunction(ts);
			String sStockCode = "1A0001";
			// Keeps the current code if it is already one of the two index codes. Otherwise it
			// sends 2A01 only when the record is a HuShen type and m_byteStockType is 32 or more,
			// and falls back to 1A0001 in every other case.
			if (m_StockCode.toUpperCase().equals("1A0001")||m_StockCode.toUpperCase().equals("2A01")) {
				sStockCode = m_StockCode;
			}else {
				if (!record.IsHuShenStockType() || m_byteStockType < 32) {
					sStockCode = "1A0001";
				}else {
					sStockCode = "2A01";
				}				
			}
			TStream.WriteFieldUTF(ts, "StockCode", sStockCode);
			TStream.WriteFieldUTF(ts, "AccountIndex",record.getNewHqValue());
		} catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return ts.toByteArray();
	}

	private boolean getDaPanCangWei(Req req) {
		try {
			d.m_nMaxCount = req.GetInt2013("MaxCount");
			if (Rc.m_bProtocol2013){
				// Under the 2013 protocol the payload arrives Base64-encoded: bytes 0-3 hold the
				// start date as an int and bytes 4-7 hold the score.
				byte[] tmpData = req.GetBytes2013("BinData");
				if(tmpData != null)
					tmpData = Base64.decode(tmpData, 0, tmpData.length, Base64.DEFAULT);
				if ((tmpData != null ? tmpData.length : -1) > 0) {
					d.m_sBeginDate = new StringBuilder(String.valueOf(req.getInt(tmpData, 0,4))).toString();
					d.m_nSelIndex = req.getInt(tmpData, 4,4);
				}
			}else{
				int nLen = req.GetLen(req.getRecData(), req.getRedDataLen(), 4);			
				if (nLen > 0) {					
					d.m_sBeginDate = new StringBuilder(String.valueOf(req.getInt(req.getRecData(), req.getRedDataLen(), 4))).toString();
					d.m_nSelIndex = req.getInt(req.getRecData(), req.getRedDataLen(), 4);
				}
			}
			this.sMessage = req.errorMsg;
			// Dropping the cached lines makes the next CreateDataImage rebuild them from the new
			// message.
			vecInfo = null;
			int nHqType = req.GetInt2013("AccountIndex");
			if (record.m_bShowNewHq && nHqType>0){
				record.getLonNow(req);
			}
		} catch (Exception e) {
			
		}
		return true;
	}

	@Override
	public void initData() {
		m_bHaveSending = false;
		// The gauge column gets one quarter of the body width less margins. The label border later
		// takes three quarters less the marker width, so both images must be built after
		// m_imgSelect.
		int nWidth = (GetBodyWidth() -6)/4; 
		setGraphicsDefault();
		int nHeight = GetBodyHeight()-GetFontHeight()-12;
		if (m_imgDapanCangwei==null || m_imgDapanCangwei.isBitmapEmpty())
		m_imgDapanCangwei = new Image(Rc.m_pActivity,Pub.getDrawabelID(getContext(), "tzt_dapancangwei"),nWidth,nHeight);
		if (m_imgSelect==null || m_imgSelect.isBitmapEmpty())
		m_imgSelect = new Image(Rc.m_pActivity, Pub.getDrawabelID(getContext(), "tzt_dapancangweiselect"));
		if (m_imgLableBorder==null || m_imgLableBorder.isBitmapEmpty())
		m_imgLableBorder = new Image(Rc.m_pActivity, Pub.getDrawabelID(getContext(), "tzt_dapancangweiborder"),nWidth*3-m_imgSelect.getWidth()-6,nHeight);
	}

	@Override
	public void onDraw(Canvas canvas) {
		m_pGraphics.SetCanvas(canvas);
		clearBody(true);
		try {
			if (m_imgDapanCangwei == null) {
				
			}
			initData();
		} catch (Exception e) {
			
		}
		try {
			CreateDataImage(m_pGraphics);
		} catch (Exception e) {
		}
	}
	
	public synchronized void CreateDataImage(Graphics g){
		int x = 9;
		g.setColor(0xfff0f0f0);
		setGraphicsDefault();
		g.drawString("大盘风险提示：", x, 6+GetFontHeight(), Align.LEFT);
		int y = 6+GetFontHeight();
		int nWidth = (GetBodyWidth() -6)/4;
		int nHeight = GetBodyHeight()-y; 
		int nBoxHei = 5; 
		// Splits the space below the title into five equal bands, one per risk level.
		int nLineHei = (nHeight/nBoxHei);
		y+=6;
		setTrendStringStyle();
		g.drawImage(m_imgDapanCangwei, x, y, 0);
		
		g.setColor(0);
		// Maps the score to a band in steps of 20, for example 57 maps to 2, which is "适中". Scores
		// of 100 or more are clamped to band 4.
		int nSelIndex = d.m_nSelIndex/20;
		if (nSelIndex>=5)
			nSelIndex = 4;
		int nAdd[] = new int[5];
		// Vertical label offsets: with nLineHei 80 the shifts are +20, +10, 0, -10 and -20, so the
		// top labels move down and the bottom labels move up.
		nAdd[0] = nLineHei/4;
		nAdd[1] = nLineHei/8;
		nAdd[2] = 0;
		nAdd[3] = -nLineHei/8;
		nAdd[4] = -nLineHei/4;
		for (int i = 0 ; i < 5;i++){
			g.drawString(lable[i], x+nWidth/2, y+(nLineHei-GetFontHeight())/2+GetFontHeight()+nAdd[i], Align.CENTER);			
			if (i==nSelIndex && d.m_nSelIndex>=0){
				g.drawImage(m_imgSelect, x +nWidth, y +(nLineHei-m_imgSelect.getHeight())/2-3, 0);	
			}
			y += nLineHei;
		}
		x = x+nWidth+m_imgSelect.getWidth();
		y = 12+GetFontHeight();
		g.drawImage(m_imgLableBorder, x, y, 0);
		if  (d.m_nSelIndex>=0){
			x = x+3;
			y = y+GetFontHeight()+3;
			g.setColor(0xffffaa00);
			g.drawString("风险:"+lable[nSelIndex], x, y+(getTrendStringLineHeight()-GetFontHeight())/2, Align.LEFT);
			g.drawString("仓位:"+cangwei[nSelIndex], x+nWidth*3/2-20, y+(getTrendStringLineHeight()-GetFontHeight())/2, Align.LEFT);
			int nInfoWidth = m_imgLableBorder.getWidth()-18;
			int nLines = m_imgLableBorder.getHeight()/(getTrendStringLineHeight()+3);
			// One line of the border is taken by the risk and position header. The page count is a
			// ceiling, so 7 lines at 3 per page gives 2 + 1 = 3 pages.
			int nCanLines = nLines-1;
			if (vecInfo==null){
				vecInfo = StringToVector(this.sMessage, nInfoWidth);	
				d.m_nPageCount = vecInfo.size()/nCanLines+(vecInfo.size()%nCanLines==0?0:1);
			}
			y = y+ getTrendStringLineHeight()+3;
			int nLineHeight = (m_imgLableBorder.getHeight()-getTrendStringLineHeight()-6)/nCanLines;
			g.setColor(0xfff0f0f0);
			// Draws only the slice for the current page, stopping early on the last, shorter page.
			for (int i = nCanLines*nPageIndex;  i < nCanLines*(nPageIndex+1);i++){
				if (i<vecInfo.size()){
					g.drawString(vecInfo.elementAt(i).toString(),x,y, Align.LEFT);
					y+=nLineHeight;
				}else
					break;
			}
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (super.onTouchEvent(event)){
			// In show type 3, touches are consumed without any paging.
			if (d.m_nShowType == 3){
				return true;
			}else{	
				switch(event.getAction()){
				case MotionEvent.ACTION_MOVE:{
					if ( isVerticalMotion())
						m_bMotion = true;
					break;
				}
				case MotionEvent.ACTION_UP:{	
					if ( m_bMotion && d.m_nPageCount>1){
						// A positive vertical delta moves to the next page and any other delta
						// moves back. Both are clamped to the range 0 to m_nPageCount-1.
						if ( m_nTouchDeltaY>0){
							if ( nPageIndex<d.m_nPageCount-1)
								nPageIndex++;
						}else{
							if  (nPageIndex>0)
								nPageIndex--;
						}
						repaint();
					}
					// Clears the deltas so the next gesture starts from zero.
					m_nTouchDeltaX = 0;
					m_nTouchDeltaY = 0;
					break;
				}
				}		
				return true;
			}
			
		}
		return false;
	}		
}
