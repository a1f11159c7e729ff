/*
 * Shows an intraday chart for one stock code: price and average lines, lead bars, volume bars, a
 * holding line, an optional fund-flow net line, info markers and a crosshair readout. On phones it
 * adds a side panel with either quote fields or five bid/ask levels. A request cycle feeds it:
 * createReq sends action 20109, setData builds the body in setTrendReq, and getData parses the
 * reply through getTrendData2013 or getTrendData2011 into m_pResultData, m_lLevel, m_lY1 and the
 * axis label arrays. initData then lays out rects, x positions and drawing scales, and onDraw
 * renders them. Key and touch handlers move m_nSelIndex and the static m_bShowLine flag, rebuild
 * the readout with CalculatRealTimeHQ and repaint; parsing and both image builders are
 * synchronized on the instance, so they cannot run at the same time.
 */
package com.galnonia.ssnews.android.simple.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.galnonia.ssnews.android.simple.app.PadViewGroup;
import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.app.Req;
import com.galnonia.ssnews.android.simple.base.CRect;
import com.galnonia.ssnews.android.simple.base.TrendBase;
import com.galnonia.ssnews.android.simple.tool.Graphics;
import com.galnonia.ssnews.android.simple.tool.Image;
import com.galnonia.ssnews.android.simple.tool.TStream;
import com.galnonia.ssnews.android.simple.tool.TztLog;

/**
 * Per-point buffers are sized from the MaxCount the server sends and reallocated whenever a reply
 * starts from point 0; m_nAnsCount counts how many leading entries are filled.
 */
public final class TrendCanvas extends TrendBase
{
  /**
   * True only when the reply's level field is "2" and its level-2 section is non-empty; it gates
   * the fund-flow parsing and the tap that switches the lower indicator, and when it is false
   * m_nIndicate is forced back to 0.
   */
  private boolean m_bLevel;                 //获取到的level2状态值

  /**
   * Divisor for the turnover figure in CalculatRealTimeHQ; a value of 0 or less shows -.-%
   * instead.
   */
  public long     m_lFreeVolume;            //流通股数
  /**
   * Static, so every TrendCanvas instance shares one crosshair state; ClearData and a server reset
   * flag turn it off for all of them.
   */
  public static boolean m_bShowLine;        //是否显示十字交叉线

  /**
   * Set in initData to twice the larger gap between yesterday's close and the high or low, so
   * DrawPrice can put the close at mid-height and the larger move exactly on an edge.
   */
  public long     m_lDrawMaxDeltaPrice = 0; //要显示的最大涨跌值
  public long     m_lDrawMaxVolume = 0;     //要显示的最大成交量
  /**
   * Index offset into Pub.g_lMulti used by the drawing scales; copied from m_lMultiples in
   * initData, and CalculatRealTimeHQ falls back to m_lMultiples while it is 0 or less.
   */
  public int      m_nDrawMultiples;         //小数点位
  public long     m_lDrawYesterdayClosePrice; //要显示的昨收
  public long     m_lDrawMaxDeltaChiCangL;  //显示的最大持仓量

  /**
   * Per-point price, average, volume, lead, holding and info-flag arrays; null until the first
   * reply is parsed, and isLock uses that null to block input.
   */
  private TrendResultData m_pResultData;
  /**
   * Pixel x of each point, filled by CalculatXPos for the first m_nAnsCount points; touch
   * hit-testing and every draw routine index it.
   */
  private TrendXYPos m_pXYPos;
  /**
   * Fund-flow net value per point drawn by DrawZJJZ: normally column 1 of the same m_lLevel row,
   * the previous value when a point has a zero head, and 0 where the level-2 data ran out.
   */
  private long[] m_lY1;
  /**
   * Code the held data belongs to; when it differs from m_StockCode, createReq, ResizePage and
   * getData start a fresh request from position 0 instead of using the data.
   */
  private String m_CurrStockCode="";
  /**
   * Seven columns per point: column 0 is the head value read first, columns 2 to 6 are read from
   * the level-2 section, and column 1 is the sum of columns 2 and 3; CalculatRealTimeHQ shows
   * columns 1 to 5.
   */
  private long[][] m_lLevel;
  
  /**
   * Holding extremes cover only the points of the latest reply, because the parsers reset both
   * before their loop; DrawChiCanagL uses the minimum as its baseline.
   */
  public  long m_lMaxChiCangL;  //最大持仓量
  public  long m_lMinChiCangL;  //最小持仓量
  /**
   * Tab images for the panel header, created on first use with half the panel width and a height
   * of two font heights, then reused.
   */
  public  Image m_imgPanKouSelected, m_imgPanKouUnSelected;
  /**
   * Last volume from the reply header, stored after division by 100.
   */
  public long m_lNowVolume;
  
  public Image m_imgPanKouKaiBtn;//菜单打开按钮图片
  public Image m_imgPanKouGuanBtn;//菜单关闭按钮图片
  
  /**
   * Runs the TrendBase setup, then decides panel visibility, starts the refresh timer and finally
   * calls onInit and setTitle; the page type is stored first because those later steps read it.
   */
  public TrendCanvas ( Activity activity, View vg, int nPageType, CRect rBodyRect )
  {
		super(activity, vg, nPageType, rBodyRect);
		// ----------------------------页面设置开始-----------------------------------
		pageData.m_nPageType = nPageType;
		m_nIndicate = 0; // 0 成交量，1 资金流向
		m_nRealTimeLen = new int[]{8, 3, 2, 5};
		// ----------------------------手机上显示盘口-----------------------------------
		if( Rc.cfg.IsPhone
				&& !record.m_bUIInterface
				&& pageData.m_nPageType != 1587 )
		{
			// Phones show the side panel by default unless the UI-interface flag is set or the
			// page type is 1587.
			m_bShowPanKou = true;
		}
		// ----------------------------设置定时器-----------------------------------
		if ( RefreshTimer == null && Rc.CanRefreshTimer(pageData.m_nPageType)) {
			// Only started when no timer exists yet and CanRefreshTimer allows refreshing for this
			// page type, so repeated construction does not add a second timer.
			StartRefreshTimer(this, record.m_nHQRefreshTime);
		}
		//----------------------------初始化数据-----------------------------------  
		onInit();
		
		//----------------------------设置title-----------------------------------  
		setTitle();
  }
  
	/**
	 * Restarting from position 0 makes the next request fetch the whole series as a foreground
	 * request, so the reply handler runs ClearData and reallocates the buffers.
	 */
	@Override
	public void RefreshTradeStockInfo() {
		m_nStartPos = 0;
		createReq(false);
	}
	
	/**
	 * Resets selection, extremes and buffers to the current m_nMaxCount; the parsers call it for
	 * foreground replies only after reading MaxCount, so the new arrays match the reply's size.
	 * Setting m_lMinPrice to 0 lets the next header seed it from the reply's minimum.
	 */
	public void ClearData()
	{
		m_nStartPos = 0;
		m_lMaxVolume = 0;
		m_lMaxPrice = 0;
		m_lMinPrice = 0;
		m_bShowLine = false;
		pageData.m_sTitle = "";
		m_nSelIndex = 0;
		m_pResultData = new TrendResultData(m_nMaxCount);
		m_pXYPos = new TrendXYPos(m_nMaxCount);
		initLeftDataLable();
		m_lLevel = new long[m_nMaxCount][7];
		m_lY1 = new long[m_nMaxCount];
	}

	/**
	 * Every frame redraws the whole body: the canvas is handed to the Graphics wrapper, the body
	 * cleared and the drawing offsets zeroed before anything is drawn.
	 */
	@Override
	public void onDraw(Canvas canvas) 
	{
		m_pGraphics.SetCanvas(canvas);
		clearBody(true);
		nDeltaX = 0;
		nDeltaY = 0;
		Canvas drawCanvas = m_pGraphics.getCanvas();
		// save, clipRect and restore keep drawing inside the view and leave the canvas state as it
		// was for whatever draws next.
		drawCanvas.save();
		drawCanvas.clipRect(0, 0, getWidth(), getHeight());
		// Page type 1255 shows only the fund-flow chart and every other page draws the full chart;
		// an exception ends the frame with whatever had been drawn so far.
		try {
			if ( pageData.m_nPageType == 1255 )
				CreatePadImage(m_pGraphics);
			else
				CreateDataImage(m_pGraphics);
		} 
		catch ( Exception e ) 
		{
		}
		drawCanvas.restore();

		// nPaintTimes cycles through 0 to 5, being reset as soon as the increment reaches 6.
		nPaintTimes++;
		if ( nPaintTimes > 5 )
			nPaintTimes = 0;
	}  

	/**
	 * Maps D-pad and back keys to crosshair movement, a page change or leaving the page; left and
	 * right act only once at least one point has been received.
	 */
	public void keyPressedStock ( int keyCode )
	{
		switch(keyCode)
		{
			// The first right press shows the crosshair at the first point; later presses step
			// right and stop at the last point. The selected x and the readout are refreshed
			// either way.
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				if ( m_nAnsCount > 0 )
				{
					if( m_bShowLine )
					{
						if ( m_nSelIndex < m_nAnsCount - 1 )
							m_nSelIndex++;
					}
					else
					{
						m_bShowLine = true;
						m_nSelIndex = 0;
					}
					m_nSelXPos = m_pXYPos.m_x[m_nSelIndex];
					CalculatRealTimeHQ();
				}
				break;
			// Mirror of the right key: the first press shows the crosshair at the last point,
			// later presses step left down to index 0.
			case KeyEvent.KEYCODE_DPAD_LEFT:
				if ( m_nAnsCount > 0 )
				{ 
					if( m_bShowLine )
					{
						if ( m_nSelIndex > 0 )
							m_nSelIndex--;
					}
					else
					{
						m_bShowLine = true;
						m_nSelIndex = m_nAnsCount - 1;
					}
					m_nSelXPos = m_pXYPos.m_x[m_nSelIndex];
					CalculatRealTimeHQ();
				}
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
			case KeyEvent.KEYCODE_DPAD_DOWN:
			case 1100:
			case 1101:
				if ( m_bHaveSending )
					break;
				break;
			// The centre key opens page 1004 with false as the second argument.
			case KeyEvent.KEYCODE_DPAD_CENTER:
				ChangePage(1004, false);
				break;
			// Back first hides the crosshair; only a second back clears the stock-code parameter
			// and leaves the page.
			case KeyEvent.KEYCODE_BACK:
				if ( m_bShowLine )
				{
					m_bShowLine = false;
				}
				else
				{
					// 清空参数
					Pub.SetParam( "PARAM_STOCKCODE", "" );
					BackPage();
				}
				break;
		}
	}

	/**
	 * Every key-down is consumed here; the actual handling runs on key-up.
	 */
	@Override
	public boolean onKeyDown ( int keyCode )
	{
		return true;
	}

	/**
	 * isLock blocks every key but back while no data has been parsed, and the repaint is skipped
	 * while a request is pending.
	 */
	@Override
	public boolean onKeyUp ( int keyCode )
	{
		if ( !isLock(keyCode) ) // 对锁屏状态下或其他情况下的按键加以处理
		{
			keyPressedStock(keyCode);
			if ( !m_bHaveSending )
				repaint();
		}
		return true;
	}
	
	/**
	 * Returns true only when m_pResultData is null and the key is not back; the expression reduces
	 * to that because KEYCODE_BACK is non-zero. Touch handlers pass 0, which counts as locked
	 * whenever there is no data.
	 */
	public boolean isLock(int keyCode)
	{
		return (m_pResultData == null) && ( keyCode == 0 || ( keyCode != 0 && keyCode != KeyEvent.KEYCODE_BACK) );
	}
	
	/**
	 * Acts only when the base class reports the event handled, and returns that same answer.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean ret = false;
		if ( super.onTouchEvent(event) ) {
			ret = true;
			switch( event.getAction() ) {
			// A press outside the panel buttons selects the point under the finger; on non-phone
			// layouts it also syncs the paired view and toggles the crosshair.
			case MotionEvent.ACTION_DOWN :
				if(!isLock(0) && getTouchPanKouType((int)event.getX(), (int)event.getY()) < 0){
					dealTouchDown((int)event.getX(), (int)event.getY(), event);
					// landscape上下联动
					toTrendZjlsLianDong();
					if ( !Rc.cfg.IsPhone ){
						m_bShowLine = !m_bShowLine;
						repaint();
					}
					
				}
				break;
			// A release on a panel button is handled by dealTouchPanKouType alone. Otherwise a
			// swipe whose vertical travel exceeds three times the horizontal, such as 40 against
			// 10, goes to dealTouchMotion except on page 1255, and a phone tap inside the price
			// rect's horizontal span toggles the crosshair.
			case MotionEvent.ACTION_UP :
				if(!isLock(0) 
						&& !dealTouchPanKouType((int)event.getX(), (int)event.getY())){
					if(m_bMotion)
					{
						if(Math.abs(m_nTouchDeltaY) > Math.abs(m_nTouchDeltaX) * 3 && pageData.m_nPageType != 1255){
							dealTouchMotion() ;
						}
					}
					else if(isHorizeMotion())
					{
					}
					else if(Rc.cfg.IsPhone&& (int)event.getX()>=m_rPrice.left&&(int)event.getX()<=m_rPrice.right)
					{
						m_bShowLine = !m_bShowLine;
						repaint();
					}
				}
				// Motion state is cleared on every release so the next gesture starts fresh.
				m_bMotion = false;
				m_nTouchDeltaX = 0;
				break;
			// Vertical movement marks the gesture as motion and shows the crosshair on non-phone
			// layouts; a horizontal drag while the crosshair is visible keeps moving the
			// selection.
			case MotionEvent.ACTION_MOVE :
				if(isVerticalMotion())
				{
					m_bMotion = true ;
					if ( !Rc.cfg.IsPhone )
					{
						m_bShowLine = true;
					}
				}
				if(m_bShowLine){
					if(isHorizeMotion()&&!isLock(0))
					{
						dealTouchDown((int)event.getX(), (int)event.getY(), event);
					}
				}
				break;
			}
		}
		return ret;
	}
	
	/**
	 * Maps a touch to a point index and refreshes the readout; it returns early until data,
	 * positions and the needed rects exist, and does nothing with no points.
	 */
	public void dealTouchDown(int x ,int y,MotionEvent event){
		if (m_pResultData == null || m_pXYPos == null || m_pXYPos.m_x == null ||
				m_rPrice == null || ( pageData.m_nPageType == 1003 && m_rVolume == null ) )
			return;
		if ( m_nAnsCount > 0 )
		{
			// Only touches between the top of the price rect and the bottom of the fund-flow rect,
			// or of the price rect when there is none, select a point.
			if ( x > 0 && y >= m_rPrice.top && y <= (m_rZjlx != null ? m_rZjlx : m_rPrice ).bottom) {
				// Linear scan for the pair of x positions around the touch, choosing the left
				// point of the pair: with x positions 10, 12 and 14, a touch at 13 matches i = 2
				// and selects index 1. Touches at or right of the last x select the last point.
				if (x < m_pXYPos.m_x[m_nAnsCount - 1]) {
					for (int i = 1; i < m_nAnsCount; i++)
						//这里没用二分查找
						if (x >= m_pXYPos.m_x[i - 1] && x <= m_pXYPos.m_x[i]) {
							if (m_nSelIndex != i - 1) {
								m_nSelIndex = i - 1;
							}
							// On phones, a touch within one font height of the price rect's top on
							// a point that carries an info flag opens page 1511 instead of moving
							// the crosshair.
							if (Rc.cfg.IsPhone && y < m_rPrice.top + getFontHeight() && m_pResultData.m_bInfoFlag[m_nSelIndex]) {
								ChangePage(1511, true);
								return;
							}
							break;
						}
				} else
					m_nSelIndex = m_nAnsCount - 1;
				// After the selected x is stored, a tap (not a drag) inside the fund-flow rect on
				// a phone with level-2 data and one of the listed QuanShangID values toggles
				// m_nIndicate between 0 and 1.
				m_nSelXPos = m_pXYPos.m_x[m_nSelIndex];
				// 点击资金流向区域时切换指标
				if ( (			Rc.cfg.IsPhone
								&& m_bLevel
								&& (		Rc.cfg.QuanShangID == 1000
											||		Rc.cfg.QuanShangID == 1001
											||		Rc.cfg.QuanShangID == 1002
										)
						&&		event.getAction() != MotionEvent.ACTION_MOVE
						&&		Rc.cfg.QuanShangID != 2700
						&&		y >= m_rZjlx.top 
						&&		y <= m_rZjlx.top + m_rZjlx.Height() ))
						m_nIndicate = (m_nIndicate + 1) % 2;
				CalculatRealTimeHQ();
			} else {
				// Touches outside the chart band hide the crosshair and reset the selection to the
				// last point.
				if ( m_bShowLine ) 
					m_bShowLine = !m_bShowLine; 
				m_nSelIndex = m_nAnsCount - 1;
				CalculatRealTimeHQ();
			}
			toTrendZjlsLianDong();
			repaint();
		}
	}
	
	/**
	 * Returns -1 until a panel type is known and DrawPanKou has laid out the buttons. With the
	 * panel open it reports 1 for the close button, which is tested first, or 2 for the panel
	 * body; with the panel closed only the open button (0) is tested.
	 */
	public int getTouchPanKouType(int x,int y){
		int nType = -1;
		if(m_nPanKouType <= 0 || m_rIndicatebtn == null)
			return nType;
		if(m_bShowPanKou){
			if(m_rIndicatebtn[1]!=null&&m_rIndicatebtn[1].PtInRect(x, y)){
				nType = 1 ;
			}else if(m_rIndicatebtn[2]!=null&&m_rIndicatebtn[2].PtInRect(x, y)){
				nType = 2 ;
			}
		}else{
			if(m_rIndicatebtn[0]!=null&&m_rIndicatebtn[0].PtInRect(x, y)){
				nType = 0 ;
			}
		}

		return nType;
	}
	
	/**
	 * Returns true when the touch hit a panel button, so the release handler skips chart handling.
	 * Opening also hides the crosshair; opening and closing both rerun initData before repainting
	 * so layout and scales match the new panel state.
	 */
	public boolean dealTouchPanKouType(int x,int y){
		boolean bType = false ;
		int nType = getTouchPanKouType(x,y);
		switch(nType){
		case 0:
			m_bShowPanKou = true;
			m_bShowLine = false;
			initData(); 
			repaint();
			break;
		case 1:
			m_bShowPanKou = false;
			initData();
			repaint();
			break;
		case 2:
			changePankouType();
			break;
		default:
			bType = false ;
			return bType ;
		}
		bType = true ;
		return bType ;
	}

	/**
	 * For local stock types below 70 the index cycles modulo m_nPanKouType: with type 2 it goes 0,
	 * 1, 0, and with type 1 it stays 0. Other types are held at 0; the panel is then shown and the
	 * page laid out again.
	 */
	public void changePankouType() {
		if (m_bLocalStockType < 70) {
			m_nPanKouIndex = (m_nPanKouIndex + 1) % m_nPanKouType;
		} else {
			m_nPanKouIndex = 0;
		}
		m_bShowPanKou = true;
		initData();
		repaint();
	}
	
	/**
	 * Default panel content is the five-level view (1) for non-index types below 70, otherwise the
	 * quote view (0); the parsers call this only while m_nPanKouIndex is still -1.
	 */
	public void initPankouType()
	{
		if( m_bLocalStockType < 70 && !record.IsIndexStockType() )
			m_nPanKouIndex = 1;
		else
			m_nPanKouIndex = 0;
	}

	/**
	 * Closes the panel and lays out the chart again before repainting.
	 */
	public void changeTrendType() {
		m_bShowPanKou = false;
		initData();
		repaint();
	}
	
	//横版上下联动
	public void toTrendZjlsLianDong() {
		// Only non-phone layouts have a paired view; m_pView must then be a PadViewGroup, and the
		// call passes whether this page is type 1003 together with the selection and crosshair
		// state.
		if ( !Rc.cfg.IsPhone ) {
			((PadViewGroup) m_pView).setTrendZjlsLianDong(pageData.m_nPageType == 1003, m_nSelIndex, m_bShowLine );
		}
	}
	/**
	 * Receiving side of the pairing: applies the partner's selection only when it lies below
	 * m_nAnsCount and x positions exist, then rebuilds the readout and repaints.
	 */
	public void setTrendZjlsLianDong(int nSelect, boolean bShowLine) {
		if ( nSelect < m_nAnsCount && null != m_pXYPos ) {
			m_bShowLine = bShowLine;
			m_nSelIndex = nSelect;
			m_nSelXPos = m_pXYPos.m_x[m_nSelIndex];
			CalculatRealTimeHQ();
			repaint();
		}
	}
	
	/**
	 * Sends the trend request, or, when the shown code changed since the data was fetched,
	 * switches m_CurrStockCode and restarts from position 0, which calls back here with matching
	 * codes and then sends.
	 */
	@Override
	public void createReq(boolean IsBg)
	{
		// Nothing is sent when CheckLoginPopupWindow returns true for this page.
		if( record.CheckLoginPopupWindow(pageData.m_nPageType, IsBg, record.getViewGroup(m_pView)) ) 
		{
			return;
		}
		if ( Rc.IsSetRequestedOrientation() )
			Rc.m_pActivity.setRequestedOrientation(
					ActivityInfo.SCREEN_ORIENTATION_USER);
		// On the first call m_CurrStockCode is empty, so it adopts the current code and the
		// request goes out.
		if( Pub.IsStringEmpty(m_CurrStockCode)){
			m_CurrStockCode = m_StockCode;
		}
		if(m_CurrStockCode.equals(m_StockCode)){
			// m_bHaveSending is cleared in initData and on an action-32 reply; while it is true,
			// onKeyUp skips its repaint.
			m_bHaveSending = true;
			Req req = new Req ( 20109, 0, this );
			req.IsBg = IsBg;
			req.sendData();
		}else{
			m_CurrStockCode = m_StockCode;
			RefreshTradeStockInfo();
		}
	}
	/**
	 * 返回页，是否要重新开启定时器
	 */
	@Override
	public void createBackReq(boolean IsBg) {
		// Restarts the refresh timer if none exists, lets TrendBase do its return handling, then
		// requests fresh data with the caller's background flag.
		if ( RefreshTimer == null && Rc.CanRefreshTimer(pageData.m_nPageType)) {
			StartRefreshTimer(this, record.m_nHQRefreshTime);
		}
		super.createBackReq(IsBg);
		createReq(IsBg);
	}
	/**
	 * 切换股票时重新请求数据
	 */
	@Override
	public void ResizePage(CRect rBodyRect, String StockCode) {
		// Takes the new body rect when one is given; only when the held code differs from
		// m_StockCode does it refetch from position 0 and reset the scroll area.
		if ( rBodyRect != null )
			m_pBodyRect = rBodyRect;
		
		if(Pub.IsStringEmpty(m_CurrStockCode) || !m_CurrStockCode.equals(m_StockCode))
		{
			m_CurrStockCode = m_StockCode;
			RefreshTradeStockInfo();
			setScrollRect();
		}
	}
	
	/**
	 * Recomputes everything derived from the parsed data: rects, x positions, selection, readout
	 * and drawing scales. CalculatXPos needs the rects from CalculatRect, and the readout needs
	 * the selection, so the order must stay.
	 */
	@Override
	public void initData()
	{
		m_bHaveSending = false;
		try
		{
			CalculatRect();
			CalculatXPos(m_rPrice);
			// Without a visible crosshair the selection follows the newest point.
			if ( !m_bShowLine && m_nAnsCount > 0 )
				m_nSelIndex = m_nAnsCount - 1;
			CalculatRealTimeHQ();
			// For example, close 1000 with high 1050 and low 980 gives gaps 50 and 20, so
			// m_lDrawMaxDeltaPrice becomes 100 and a move of 50 reaches the rect's edge.
			long lDelta1 = Math.abs(m_lYesterdayClosePrice - m_lMaxPrice);
			long lDelta2 = Math.abs(m_lYesterdayClosePrice - m_lMinPrice);
			if ( lDelta1 < lDelta2 )
			{
				lDelta1 = lDelta2;
			}
			m_lDrawMaxDeltaPrice = lDelta1 * 2;
			m_lDrawMaxVolume = m_lMaxVolume;
			// Holding range for DrawChiCanagL; it is 0 when the reply had no holding section, and
			// that routine then draws nothing.
			m_lDrawMaxDeltaChiCangL = m_lMaxChiCangL - m_lMinChiCangL;
			m_lDrawYesterdayClosePrice = m_lYesterdayClosePrice;
			m_nDrawMultiples = m_lMultiples;
			
			if ( record.IsCanSetTitle(pageData.m_nPageType, m_pReq) )
				setTitle();
		}
		catch(Exception e){
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		// Cleared even when the steps above threw, since the catch only logs.
		m_bReqErrorBack = false;
	}

	//paint
	public synchronized void CreatePadImage(Graphics g) {
		// Fund-flow-only rendering for page type 1255: frame, net line, labels, readout, time axis
		// and, if shown, the crosshair. A failure in the net line, for example while m_lLevel is
		// still null, is swallowed so the labels are still drawn.
		setTrendImageStyle();
		DrawZjlxFrame ( g, true );
		try{
			long[] t = getZjlsMaxMin(m_lLevel);
			DrawZJJZ(g, m_rZjlx, m_pXYPos.m_x, m_lY1, (int)t[0], (int)t[1]);
		}
		catch(Exception e){}
		
		setTrendStringStyle();
		DrawZjlxLable(g, m_rZjlx, Paint.Align.LEFT);
		DrawZjlxRealTime(g, m_rVolume,m_dealinfo);
		DrawTimeLable ( g, m_rZjlx, m_rZjlx.left );
		if(m_bShowLine){
			DrawZjlxShowLine(g, m_rZjlx);
		}
	}
	
	/**
	 * Full chart. Page type 1605 has no volume area, and phones also draw the fund-flow frame;
	 * setTrendImageStyle precedes line drawing and setTrendStringStyle precedes labels, so keep
	 * that pairing when adding items.
	 */
	public synchronized void CreateDataImage(Graphics g) {
		setTrendImageStyle();
		DrawPriceFrame(g,true);
		if ( pageData.m_nPageType != 1605 ) {
			DrawVolumeFrame(g,true);
			if ( Rc.cfg.IsPhone ) {
				DrawZjlxFrame ( g, true );
			}
		}
		// With no points yet only the frames and axis labels appear.
		if ( m_nAnsCount <= 0 )
		{
			setTrendStringStyle();
			DrawPriceLable(g, m_rPrice,Paint.Align.RIGHT);
			if ( pageData.m_nPageType != 1605 )
				DrawVolumeLable(g, m_rVolume,Paint.Align.LEFT);
		}
		else
		{
			if ( m_pResultData == null )
				return;
			// Lead bars are drawn first, so the average and price lines lie on top of them.
			DrawLead(g, m_rPrice, m_pResultData.m_LeadIndicate, m_pXYPos.m_x,
				m_nUpPriceColor, m_nDownPriceColor);
			DrawPrice(g, m_rPrice, m_pResultData.m_pAvg, m_pXYPos.m_x, 
				m_lDrawMaxDeltaPrice, m_nVolumeUpPriceColor);
			DrawPrice(g, m_rPrice, m_pResultData.m_pNew, m_pXYPos.m_x, 
				m_lDrawMaxDeltaPrice, -781);
			DrawInfoFlag ( g, m_rPrice, m_pResultData.m_bInfoFlag, m_pXYPos.m_x, -65281 );
			// Indicator 0 puts volume bars and the holding line in the volume rect; any other
			// value shows the fund-flow net line, which only phones draw.
			if ( m_nIndicate == 0 )
			{
				if ( pageData.m_nPageType != 1605 ) {
					DrawVolume(g, m_rVolume, m_pResultData.m_pNew, m_pResultData.m_Volume,
						m_pXYPos.m_x, m_lDrawMaxVolume, m_nUpPriceColor,
						m_nDownPriceColor);
					// The holding range is taken from the current extremes at draw time rather
					// than from the value stored by initData.
					m_lDrawMaxDeltaChiCangL = m_lMaxChiCangL - m_lMinChiCangL;
					DrawChiCanagL(g, m_rVolume, m_pResultData.m_ChiCangLiang, m_pXYPos.m_x,
								m_lDrawMaxDeltaChiCangL, m_nPurpleColor);					
				}
				setTrendStringStyle();
				DrawPriceLable(g, m_rPrice,Paint.Align.RIGHT);
				if ( pageData.m_nPageType != 1605 )
				{
					DrawVolumeLable(g, m_rVolume,Paint.Align.LEFT);
					DrawTimeLable ( g, m_rVolume, m_rVolume.left );
				}
				else
					DrawTimeLable ( g, m_rPrice, m_rPrice.left );
			} else {
				 try{
					 if ( Rc.cfg.IsPhone ) {
							long[] t = getZjlsMaxMin(m_lLevel);
							DrawZJJZ(g, m_rZjlx, m_pXYPos.m_x, m_lY1, (int)t[0], (int)t[1]);
					 }
				 }catch(Exception e){
					 
				 }
				 setTrendStringStyle();
				 DrawPriceLable(g, m_rPrice,Paint.Align.RIGHT);
				 if ( Rc.cfg.IsPhone ) {
				 DrawZjlxLable(g, m_rZjlx,Paint.Align.LEFT);
				 DrawTimeLable ( g, m_rZjlx, m_rZjlx.left );
				 }
				 else
				 {
					 DrawVolumeLable(g, m_rVolume,Paint.Align.LEFT);
					 DrawTimeLable ( g, m_rVolume, m_rVolume.left );
				 }
			}
			DrawRealTime(m_pGraphics, m_rPrice, m_dealinfo,"");
			// The last argument is true while the selection lies in the first half of m_nMaxCount,
			// for example index 100 of 241 slots (100 < 120); readout and crosshair come after the
			// series so they are drawn over them.
			if ( m_bShowLine )
				DrawShowLine(m_pGraphics, m_rPrice, m_rVolume, m_dealinfo, m_nSelIndex < m_nMaxCount / 2);
			//绘制盘口
			if(Rc.cfg.IsPhone && !record.m_bUIInterface){
				// The side panel is drawn last, over whatever the chart drew in that area.
				DrawPanKou(g,m_pBodyRect);
			}
		}
	}
	
	//绘制资金净值
	private void DrawZJJZ(Graphics g, CRect rRect, int[] lXPos, long[] lData, int nMaxValue, int nMinValue)
	{
		// Plots lData as a polyline from nMinValue at the bottom to nMaxValue at the top of rRect;
		// nothing is drawn when the two are equal, which also avoids a zero divisor.
		if ( lData == null )
			return;

		if ( nMaxValue == nMinValue )
			return;

		int tmpAdd;		
		int	y = rRect.bottom;

		int lMaxDelta = nMaxValue - nMinValue;
		// vDiv is pixels per unit pre-multiplied by the scale entry so the integer division keeps
		// precision; a point's height is (value - min) * vDiv / scale. For example, height 100,
		// range 400 and a scale entry of 100 give vDiv 25, so a value 200 above the minimum lands
		// 50 pixels above the bottom.
		tmpAdd = CalculatVerPlus ( rRect.Height(), lMaxDelta );

		int vDiv = (int)( rRect.Height() * Pub.g_lMulti[m_nDrawMultiples + tmpAdd] / lMaxDelta );
		int	nLastY = (int)(y - (lData[0] - nMinValue) * vDiv / Pub.g_lMulti[m_nDrawMultiples + tmpAdd]);
		g.setColor(0xFFFFAA00);
		int n = m_nAnsCount;
		if (m_nAnsCount == m_nMaxCount)
		{
			n = m_nAnsCount;
		}

		m_pGraphics.setAntiAlias(true);
		// The line stops at the first point whose x is 0 or less; later points are clamped into
		// the rect, while the first point is not.
		for (int i = 1; i < n; i++)
		{
			if (lXPos[i] <= 0)
				break;
			
			int tmpy1 = (int)(y - (lData[i] - nMinValue) * vDiv / Pub.g_lMulti[m_nDrawMultiples + tmpAdd]);
			if (tmpy1 > y)
				tmpy1 = y;
			else if (tmpy1 < rRect.top)
				tmpy1 = rRect.top;
			g.drawLine(lXPos[i-1], nLastY, lXPos[i], tmpy1);
			nLastY = tmpy1; 
		}

		m_pGraphics.setAntiAlias(false);
	}  
	
	//分时信息
	public void DrawInfoFlag(Graphics g, CRect rRect, boolean[] lData, int[] lXPos, int nColor)
	{
		// Switches to text style for the markers, placed one font height below the rect's top, and
		// back to image style afterwards for the caller's next lines.
		if ( lData == null || lXPos == null )
			return;
		
		int[] 	tmpXPos = lXPos;
		
		setTrendStringStyle();
		
		g.setColor(nColor);
		//以*号标注含有信息的分时点
		int y = rRect.top - 1 + getFontHeight();
		for (int i = 0; i < m_nAnsCount; i++)
		{
			if ( lData[i] )
				g.drawString("*", tmpXPos[i] + nDeltaX, y + nDeltaY, Paint.Align.CENTER);
		}
		
		setTrendImageStyle();
	}

	//现价-平均
	public void DrawPrice(Graphics g, CRect rRect, long[] lData, int[] lXPos, 
		long lMaxDelta, int nColor)
	{
		// Places each price relative to m_lDrawYesterdayClosePrice at mid-height, with lMaxDelta
		// spanning the full height; a zero lMaxDelta returns before any division.
		if ( lMaxDelta == 0 || lData == null || lXPos == null)
			return;
		m_pGraphics.setAntiAlias(true);
		long[] tmpData = lData;
		int[] tmpXPos = lXPos;

		int tmpPos = 0;
		int tmpPos0 = 0;
		// Example: height 200 and lMaxDelta 100 put a price 50 above the close 100 pixels above
		// the centre, on the top edge; the scale entry cancels out apart from rounding.
		int tmpAdd = CalculatVerPlus(rRect.Height(), lMaxDelta);
		int vDiv = (int) (rRect.Height() * Pub.g_lMulti[m_nDrawMultiples
			+ tmpAdd]
			/ lMaxDelta);
		g.setColor(nColor);

		int y = rRect.top + (rRect.Height() / 2);

		for (int i = 0; i < m_nAnsCount; i++)
		{
			// Zero entries are skipped; the next drawn segment starts at the previous index's x
			// with the last computed y.
			if ( tmpData[i] != 0L )
			{
				tmpPos = (int) (y - vDiv
					* (tmpData[i] - m_lDrawYesterdayClosePrice)
					/ ( Pub.g_lMulti[m_nDrawMultiples + tmpAdd]));
				if ( i > 0 )
					g.drawLine(tmpXPos[i - 1] + nDeltaX, tmpPos0 + nDeltaY, tmpXPos[i] + nDeltaX, tmpPos + nDeltaY);
				tmpPos0 = tmpPos;
			}
		}
		m_pGraphics.setAntiAlias(false);
	}

	//成交量
	public void DrawVolume(Graphics g, CRect rRect, long[] lDrop, long[] lVolume,
		int[] lXPos, long lMaxDelta, 
		int nUpColor, int nDownColor)
	{
		// Draws one vertical bar per non-zero volume from the bottom edge upward, with lMaxDelta
		// mapped to the full rect height.
		if ( lMaxDelta == 0 || lDrop == null || lVolume == null || lXPos == null )
			return;

		int[] tmpXPos = lXPos;
		long[] tmpDrop = lDrop;
		long[] tmpVolume = lVolume;

		int	  tmpPos, tmpAdd;

		tmpAdd = CalculatVerPlus ( rRect.Height(), lMaxDelta );
		int vDiv = (int) (rRect.Height() * Pub.g_lMulti[m_nDrawMultiples + tmpAdd] / lMaxDelta);
		int y = rRect.bottom - 1;
		// yPos is the baseline pre-multiplied by the scale entry, so subtraction and division
		// happen in the same fixed-point units; a volume equal to lMaxDelta rises about the rect
		// height above the baseline.
		long yPos = (long) (y) * Pub.g_lMulti[m_nDrawMultiples + tmpAdd];

		for (int i = 0; i < m_nAnsCount; i++)
		{
			if ( tmpVolume[i] != 0 )
			{
				tmpPos = (int) ((yPos - (long) vDiv * tmpVolume[i])
					/ ( Pub.g_lMulti[m_nDrawMultiples + tmpAdd]));
				// The top is moved down one pixel and clamped to the baseline, so every non-zero
				// volume draws at least a short stub from the baseline to one pixel below it.
				tmpPos ++;
				if(tmpPos >= y){
					tmpPos = y;
				}
				// Colour follows the price series passed as lDrop: up colour when the price did
				// not fall from the previous point, and always up for the first point.
				if (i == 0)
					g.setColor(nUpColor);
				else if (tmpDrop[i] >= tmpDrop[i - 1])
					g.setColor(nUpColor);
				else
					g.setColor(nDownColor);
				g.drawLine(tmpXPos[i] + nDeltaX, tmpPos + nDeltaY, tmpXPos[i] + nDeltaX, y + nDeltaY + 1);
			}
		}
	}

	/**
	 * Lead values are percentages of half the rect height, drawn as bars from the middle: 50 rises
	 * a quarter of the height, -50 drops the same distance in the down colour, and 0 draws
	 * nothing.
	 */
	public void DrawLead(Graphics g, CRect rRect, int[] lData, int[] lXPos,
		int nUpColor, int nDownColor)
	{
		if (lData == null)
			return;
		int[] tmpXPos = lXPos;
		int	  tmpPos;
		int h = rRect.Height() / 2;
		int y = rRect.top + h;
		for(int i = 0; i < m_nAnsCount; i++)
		{
			if(lData[i] != 0)
			{
				tmpPos = y - (int)(h * lData[i] / 100);
				if(lData[i] >= 0)
				{
					g.setColor(nUpColor);
				}
				else
				{
					g.setColor(nDownColor);
				}
				g.drawLine(tmpXPos[i] + nDeltaX, tmpPos + nDeltaY, tmpXPos[i] + nDeltaX, y + nDeltaY);
			}
		}
	}

	/**
	 * Draws the holding line with m_lMinChiCangL at the bottom and lMaxDelta spanning the full
	 * height; its scale entry sits two places above the price scale's.
	 */
	public void DrawChiCanagL(Graphics g, CRect rRect, long[] lData, int[] lXPos, 
		long lMaxDelta, int nColor)
	{
		if ( lMaxDelta == 0 || lData == null || lXPos == null)
			return;
		long[] tmpData = lData;
		int[] tmpXPos = lXPos;

		int tmpPos = 0;
		int tmpPos0 = 0;
		int tmpAdd = CalculatVerPlus(rRect.Height(), lMaxDelta);
		int vDiv = (int) (rRect.Height() * Pub.g_lMulti[m_nDrawMultiples
			+ 2 + tmpAdd]
			/ lMaxDelta);
		g.setColor(nColor);

		int y = rRect.top + rRect.Height();

		for (int i = 0; i < m_nAnsCount; i++)
		{
			// A zero entry repeats the previous y, or the bottom edge at index 0, so gaps stay
			// flat instead of dropping to the minimum.
			if(tmpData[i] == 0)
			{
				if(i > 0)
				{
					tmpPos = tmpPos0;
				}
				else
				{
					tmpPos = y;
				}
			}
			else
			{
				tmpPos = (int) (y - vDiv
					* (tmpData[i] - m_lMinChiCangL)
					/ ( Pub.g_lMulti[m_nDrawMultiples + 2 + tmpAdd]));
			}
			if ( i > 0 )
				g.drawLine(tmpXPos[i - 1] + nDeltaX, tmpPos0 + nDeltaY, tmpXPos[i] + nDeltaX, tmpPos + nDeltaY);
			tmpPos0 = tmpPos;
		}
	}
	
	/**
	 * 绘制盘口信息
	 * @param g
	 * @param rRect
	 */
	public void DrawPanKou(Graphics g,CRect rRect){
		// Draws the phone side panel, or its open button when the panel is closed; nothing happens
		// until a parser has set a panel type.
		if(m_nPanKouType <= 0)
			return;
		// Buttons are laid out once, while m_rIndicatebtn is null, from the body rect at that
		// moment: images one thirteenth of the body width by a quarter of its height, the panel in
		// the right third, the close button just left of the panel and the open button at the
		// right edge, both centred vertically. A button rect stays null when its image is null or
		// empty, which disables that hit test.
		if(m_rIndicatebtn == null){
			int nBtnWidth = GetBodyWidth() / 13;
			int nBtnHeight = GetBodyHeight() / 4;
			m_imgPanKouKaiBtn = new Image (Rc.m_pActivity, 
					Pub.getDrawabelID( getContext(),"tzt_showmenu"), 
					nBtnWidth,nBtnHeight);
			m_imgPanKouGuanBtn = new Image (Rc.m_pActivity, 
					Pub.getDrawabelID( getContext(),"tzt_hidemenu"), 
					nBtnWidth, nBtnHeight);
			
			m_rIndicatebtn = new CRect[3];
			//模块
			m_rIndicatebtn[2] = new CRect(m_pBodyRect.left+m_pBodyRect.Width()*2/3, m_pBodyRect.top, 
					m_pBodyRect.right,
					m_pBodyRect.bottom-1);
			//关闭按钮
			if(m_imgPanKouGuanBtn != null && !m_imgPanKouGuanBtn.isBitmapEmpty()){
				m_rIndicatebtn[1] = new CRect(m_rIndicatebtn[2].left -m_imgPanKouGuanBtn.getWidth(), 
						(m_pBodyRect.top+m_pBodyRect.bottom)/2-m_imgPanKouGuanBtn.getHeight()/2,
						m_rIndicatebtn[2].left,
						(m_pBodyRect.top+m_pBodyRect.bottom)/2+m_imgPanKouGuanBtn.getHeight()/2
						);
			}
			
			//打开按钮
			if(m_imgPanKouKaiBtn != null && !m_imgPanKouKaiBtn.isBitmapEmpty()){
				m_rIndicatebtn[0] = new CRect(m_pBodyRect.right-m_imgPanKouKaiBtn.getWidth(), 
						(m_pBodyRect.top+m_pBodyRect.bottom)/2-m_imgPanKouKaiBtn.getHeight()/2,
						m_pBodyRect.right,
						(m_pBodyRect.top+m_pBodyRect.bottom)/2+m_imgPanKouKaiBtn.getHeight()/2
						);
			}
		}
		// Panel content follows m_nPanKouIndex, 0 for quote fields and 1 for five levels; the
		// close button sits just left of the panel with its label centred on the image.
		if (m_bShowPanKou){
			m_pGraphics.setColor(0xFF1A1A1A); //深灰色
			m_pGraphics.fillRect(m_rIndicatebtn[2].left, m_rIndicatebtn[2].top, 
					m_rIndicatebtn[2].Width(), m_rIndicatebtn[2].Height());
			
			if(m_rIndicatebtn[2] != null){
				setTrendImageStyle();
				m_pGraphics.DrawRect(m_rIndicatebtn[2].left, m_rIndicatebtn[2].top+3,
						m_rIndicatebtn[2].right,m_rIndicatebtn[2].bottom,
						0xFF2B2B2B); //灰色
				//PANKOU
				if(m_nPanKouIndex == 0)
					DrawPanKouItem(g,m_rIndicatebtn[2]);
				//WUDANG
				else if(m_nPanKouIndex== 1)
					DrawWuDangItem(g,m_rIndicatebtn[2]);					
				if(m_imgPanKouGuanBtn != null && !m_imgPanKouGuanBtn.isBitmapEmpty() && m_rIndicatebtn[1] != null){
					g.drawImage(m_imgPanKouGuanBtn,m_rIndicatebtn[1].left, m_rIndicatebtn[1].top, 0);
					g.SetTextSize(m_imgPanKouGuanBtn.getWidth() * 2 / 5);
					g.setColor(0xFFFFFFFF);
					g.drawString("收起", m_rIndicatebtn[1].left + m_imgPanKouGuanBtn.getWidth() / 2, m_rIndicatebtn[1].top + m_imgPanKouGuanBtn.getHeight() / 2 + Graphics.GetHeight() / 3, Paint.Align.CENTER);
				}
			}
			
			
		}else{
			// With the panel closed only the open button and its label are drawn.
			if(m_imgPanKouKaiBtn != null && !m_imgPanKouKaiBtn.isBitmapEmpty() && m_rIndicatebtn[0] != null){
				g.drawImage(m_imgPanKouKaiBtn, m_rIndicatebtn[0].left+1,m_rIndicatebtn[0].top, 0);
				g.SetTextSize(m_imgPanKouKaiBtn.getWidth() * 2 / 5);
				g.setColor(0xFFFFFFFF);
				g.drawString("盘口", m_rIndicatebtn[0].left + 1 + m_imgPanKouKaiBtn.getWidth() / 2, m_rIndicatebtn[0].top + m_imgPanKouKaiBtn.getHeight() / 2 + Graphics.GetHeight() / 3, Paint.Align.CENTER);
			}
		}
	}
	/**
	 * 绘制盘口信息
	 * @param g
	 * @param rRect
	 */
	public void DrawPanKouItem(Graphics g,CRect rRect){
		// Chooses quote fields by stock type: futures use label row 4 with 14 fields, other
		// non-index types outside the HuShen and block groups use row 3 with 7, HuShen and block
		// types use row 1 with 13, and index types use row 2 with 11. Values and colours are
		// indexed by label position, so a Pub.newhqLable row must not be longer than its value
		// list.
		String[] newhqvalue;
		int[] newhqcolor;
		 int DpFlag;
		if ( !record.IsIndexStockType() && !record.IsIndexStockTypeOther()){
			// The first else below pairs with the futures check and the second with this test, so
			// HuShen and block types take row 1.
			if(!record.IsHuShenStockType() && !record.IsBlockStockType())
				if ( record.IsFutureStockType() ){
					DpFlag = 4;
					newhqvalue = new String[]{
							 record.m_pStockData.getStock_YesTodayPrice(),
							 record.m_pStockData.getStock_StartPrice(),
							 record.m_pStockData.getStock_MaxPrice(),
							 record.m_pStockData.getStock_MinPrice(),
							 record.m_pStockData.getStock_WRange(),
							 record.m_pStockData.getStock_WCha(),
							 record.m_pStockData.getStock_Sell1(),
							 record.m_pStockData.getStock_Buy1(),
							 record.m_pStockData.getStock_TradingVolume(),
							 record.m_pStockData.getStock_ZCVolume(),
							 record.m_pStockData.getStock_NowVolume(),
							 record.m_pStockData.getStock_DayADD(),
							 record.m_pStockData.getStock_WaiPan(),
							 record.m_pStockData.getStock_NeiPan(),							 	
					};
					newhqcolor = new int[]{
							record.m_pStockData.getColor_YesTodayPrice(),
							record.m_pStockData.getColor_StartPrice(),
							record.m_pStockData.getColor_MaxPrice(),
							record.m_pStockData.getColor_MinPrice(),
							record.m_pStockData.getColor_WRange(),
							record.m_pStockData.getColor_WCha(),
							record.m_pStockData.getColor_Sell1(),
							record.m_pStockData.getColor_Buy1(),
							record.m_pStockData.getColor_TradingVolume(),
							record.m_pStockData.getColor_ZCVolume(),
							record.m_pStockData.getColor_NowVolume(),
							record.m_pStockData.getColor_DayADD(),
							record.m_pStockData.getColor_WaiPan(),
							record.m_pStockData.getColor_NeiPan()
					};
				}else{
					DpFlag = 3;
					newhqvalue = new String[]{
							record.m_pStockData.getStock_YesTodayPrice(),
							record.m_pStockData.getStock_StartPrice(),
							record.m_pStockData.getStock_MaxPrice(),
							record.m_pStockData.getStock_MinPrice(),
							record.m_pStockData.getStock_VibrationAmplitude(),
							record.m_pStockData.getStock_Sell1(),
							record.m_pStockData.getStock_Buy1(),
					};
					newhqcolor = new int[]{
							record.m_pStockData.getColor_YesTodayPrice(),
							record.m_pStockData.getColor_StartPrice(),
							record.m_pStockData.getColor_MaxPrice(),
							record.m_pStockData.getColor_MinPrice(),
							record.m_pStockData.getColor_VibrationAmplitude(),
							record.m_pStockData.getColor_Sell1(),
							record.m_pStockData.getColor_Buy1(),
					};
				}
			else{
				DpFlag = 1;
				newhqvalue = new String[]{
						record.m_pStockData.getStock_AveragePrice(),
						record.m_pStockData.getStock_NowVolume(),
						record.m_pStockData.getStock_TradingVolume(),
						record.m_pStockData.getStock_HuanShou(),
						record.m_pStockData.getStock_PE(),
						record.m_pStockData.getStock_MeiGuJingZiChan(),
						record.m_pStockData.getStock_ZongGuBen(),
						record.m_pStockData.getStock_LiuTongPan(),
						record.m_pStockData.getStock_VolumeRatio(),
						record.m_pStockData.getStock_WRange(),
						record.m_pStockData.getStock_WCha(),
						record.m_pStockData.getStock_WaiPan(),
						record.m_pStockData.getStock_NeiPan()
				};
				newhqcolor = new int[]{
						record.m_pStockData.getColor_AveragePrice(),
						record.m_pStockData.getColor_NowVolume(),
						record.m_pStockData.getColor_TradingVolume(),
						record.m_pStockData.getColor_HuanShou(),
						record.m_pStockData.getColor_PE(),
						record.m_pStockData.getColor_MeiGuJingZiChan(),
						record.m_pStockData.getColor_ZongGuBen(),
						record.m_pStockData.getColor_LiuTongPan(),
						record.m_pStockData.getColor_VolumeRatio(),
						record.m_pStockData.getColor_WRange(),
						record.m_pStockData.getColor_WCha(),
						record.m_pStockData.getColor_WaiPan(),
						record.m_pStockData.getColor_NeiPan()
				};
			}
		}
		else{
			 DpFlag = 2;
			 newhqvalue = new String[]{
					 record.m_pStockData.getStock_YesTodayPrice(),
					 record.m_pStockData.getStock_StartPrice(),
					 record.m_pStockData.getStock_VibrationAmplitude(),
					 record.m_pStockData.getStock_TradingVolume(),
					 record.m_pStockData.getStock_WRange(),
					 record.m_pStockData.getStock_WCha(),
					 record.m_pStockData.getStock_WBuy(),
					 record.m_pStockData.getStock_WSell(),
					 record.m_pStockData.getStock_UpStocks(),
					 record.m_pStockData.getStock_FlatStocks(),
					 record.m_pStockData.getStock_DownStocks()
			 };
			 newhqcolor = new int[]{
					 record.m_pStockData.getColor_YesTodayPrice(),
					 record.m_pStockData.getColor_StartPrice(),
					 record.m_pStockData.getColor_VibrationAmplitude(),
					 record.m_pStockData.getColor_TradingVolume(),
					 
					 record.m_pStockData.getColor_WRange(),
					 record.m_pStockData.getColor_WCha(),
					 record.m_pStockData.getColor_WBuy(),
					 record.m_pStockData.getColor_WSell(),
					 
					 record.m_pStockData.getColor_UpStocks(),
					 record.m_pStockData.getColor_FlatStocks(),
					 record.m_pStockData.getColor_DownStocks(),
			 };
		}
		
		String[][] tmpData = new String[][]{
				Pub.newhqLable[DpFlag],
				newhqvalue
		};			
		if ( null == tmpData || null == tmpData[0] || null == tmpData[1] )
			return;
		setTrendStringStyle();
		
		// i reserves room for the two-tab header, two font heights, when the panel type is 2, and
		// is reused later as the row counter.
		int i = 0 ;
		if(m_nPanKouType == 2)
			i = getFontHeight()*2 ;
		
		int x = rRect.left;
		int y = rRect.top + 3;
		int imgw = rRect.Width()/2 ;
		// Each row gets an equal share after the 3-pixel margins, the tab header and one spacer
		// pixel per row. Example: height 300, no header and 13 rows give (294 - 13) / 13 = 21, and
		// rows advance by 22.
		int nHeight = ((rRect.Height() - 6-i)-tmpData[0].length) / tmpData[0].length;

		//根据个股字体设定面板字号
		int nFont = nHeight;
		// The font is capped one below the stock font size from record, so a tall panel cannot
		// enlarge the text past it.
		if( nFont >= record.getHqFont() )
			nFont = record.getHqFont()-1;
		
		// When the five-level view is available, the header shows both tabs, with the quote tab on
		// the left drawn as selected.
		if(m_nPanKouType == 2 ){
			if(null == m_imgPanKouSelected ) {
				m_imgPanKouSelected = new Image ( Rc.m_pActivity,Pub.getDrawabelID( getContext(),"tzt_newpkselected" ),imgw,i);				
			}
			if(null == m_imgPanKouUnSelected) {
				m_imgPanKouUnSelected = new Image ( Rc.m_pActivity,Pub.getDrawabelID( getContext(),"tzt_newpkunselect" ), imgw,i);		
			}
			g.drawImage ( m_imgPanKouSelected , x  ,y , Paint.Align.LEFT);
			g.drawImage ( m_imgPanKouUnSelected , x + imgw  ,y, Paint.Align.LEFT);
			
			g.setColor( 0xfff0f0f0 );
			y = rRect.top  + (getTrendStringLineHeight()+i)/2;
		    g.drawString( "盘口", imgw/2 + x ,y, Paint.Align.CENTER);
		    g.drawString( "五档" , x + imgw + imgw/2, y, Paint.Align.CENTER);
		}
		int x2 = rRect.right-3;
		x = rRect.left+3;
		// The first baseline sits half a row plus half a font below the top margin and header,
		// centring text in its row; labels go left and values are right-aligned in their own
		// colours.
		y = rRect.top + 3 + i	+ (nHeight + nFont) / 2;
		g.SetTextSize(nFont);
		for (i = 0; i < tmpData[0].length; i++) {
			g.setColor(0xfff0f0f0);
	        g.drawString( tmpData[0][i] ,x,y, Paint.Align.LEFT);
			g.setColor(newhqcolor[i] );
	        g.drawString( tmpData[1][i], x2,y, Paint.Align.RIGHT);
			y += (nHeight + 1);
		}
	}
	
	/**
	 * 超过一万时以万为单位显示
	 * @param value
	 * @return
	 */
	private String getValueToW(String value){
		
		// Numbers above 10000 become whole ten-thousands with the 万 suffix, so "123456" gives
		// "12万"; 10000 itself and non-numeric text come back unchanged.
		try{
			long t = Long.parseLong(value);
			if ( t > 10000 )
			{
				t = t / (long)10000;
				value = t + "万";
			}
		}
		catch(Exception e)
		{}
		
		return value;
	}
	
	/**
	 * 绘制五档信息
	 * @param g
	 * @param rRect
	 */
	public void DrawWuDangItem(Graphics g,CRect rRect){
		// Builds ten rows, sell 5 down to sell 1 and then buy 1 to buy 5, each holding a label
		// from row 0 of Pub.newhqLable, a price and a volume; the sell 4 through buy 5 volumes
		// pass through getValueToW.
		String[][] tmpData = new String[][]{
				new String[]{
						Pub.newhqLable[0][0],
						record.m_pStockData.getStock_Sell5(),
						record.m_pStockData.getStock_Sell5Vol()
				},
				new String[]{
						Pub.newhqLable[0][1],
						record.m_pStockData.getStock_Sell4(),
						getValueToW(record.m_pStockData.getStock_Sell4Vol())
				},
				new String[]{
						Pub.newhqLable[0][2],
						record.m_pStockData.getStock_Sell3(),
						getValueToW(record.m_pStockData.getStock_Sell3Vol())
				},
				new String[]{
						Pub.newhqLable[0][3],
						record.m_pStockData.getStock_Sell2(),
						getValueToW(record.m_pStockData.getStock_Sell2Vol())
				},
				new String[]{
						Pub.newhqLable[0][4],
						record.m_pStockData.getStock_Sell1(),
						getValueToW(record.m_pStockData.getStock_Sell1Vol())
				},
				new String[]{
						Pub.newhqLable[0][5],
						record.m_pStockData.getStock_Buy1(),
						getValueToW(record.m_pStockData.getStock_Buy1Vol())
				},
				new String[]{
						Pub.newhqLable[0][6],
						record.m_pStockData.getStock_Buy2(),
						getValueToW(record.m_pStockData.getStock_Buy2Vol())
				},
				new String[]{
						Pub.newhqLable[0][7],
						record.m_pStockData.getStock_Buy3(),
						getValueToW(record.m_pStockData.getStock_Buy3Vol())
				},
				new String[]{
						Pub.newhqLable[0][8],
						record.m_pStockData.getStock_Buy4(),
						getValueToW(record.m_pStockData.getStock_Buy4Vol())
				},
				new String[]{
						Pub.newhqLable[0][9],
						record.m_pStockData.getStock_Buy5(),
						getValueToW(record.m_pStockData.getStock_Buy5Vol())
				},				
		};
		
		// Price colours line up with the ten rows.
		int[] newhqcolor = new int[]{
				record.m_pStockData.getColor_Sell5(),
				record.m_pStockData.getColor_Sell4(),
				record.m_pStockData.getColor_Sell3(),
				record.m_pStockData.getColor_Sell2(),
				record.m_pStockData.getColor_Sell1(),
				
				record.m_pStockData.getColor_Buy1(),
				record.m_pStockData.getColor_Buy2(),
				record.m_pStockData.getColor_Buy3(),
				record.m_pStockData.getColor_Buy4(),
				record.m_pStockData.getColor_Buy5(),
				
		};
			
		if ( null == tmpData || null == tmpData[0] || null == tmpData[1] )
			return;
		setTrendStringStyle();
		
		int i = 0 ;
		if(m_nPanKouType == 2)
			i = getFontHeight()*2 ;
		
		int x = rRect.left;
		int y = rRect.top + 3;
		int imgw = rRect.Width()/2 ;
		// Rows split the space left after margins and header evenly ten ways, while the font size
		// divides that space by the length of label row 1 and is capped as in the quote view.
		int nHeight = (rRect.Height()-6-i)/tmpData.length;

		//根据个股字体设定面板字号
		int nFont = (rRect.Height() - 6-i)/Pub.newhqLable[1].length;
		if( nFont >= record.getHqFont() )
			nFont = record.getHqFont()-1;
		
		// Same header as the quote view but with the images swapped, so the five-level tab on the
		// right appears selected.
		if(m_nPanKouType == 2 ){
			if(null == m_imgPanKouSelected ) {
				m_imgPanKouSelected = new Image ( Rc.m_pActivity,Pub.getDrawabelID( getContext(),"tzt_newpkselected" ),imgw,i);				
			}
			if(null == m_imgPanKouUnSelected) {
				m_imgPanKouUnSelected = new Image ( Rc.m_pActivity,Pub.getDrawabelID( getContext(),"tzt_newpkunselect" ), imgw,i);		
			}
			g.drawImage ( m_imgPanKouSelected , x + imgw ,y , Paint.Align.LEFT);
			g.drawImage ( m_imgPanKouUnSelected , x , y, Paint.Align.LEFT);
			
			g.setColor( 0xfff0f0f0 );
			y = rRect.top  + (getTrendStringLineHeight()+i)/2;
		    g.drawString( "盘口", imgw/2 + x ,y, Paint.Align.CENTER);
		    g.drawString( "五档" , x + imgw + imgw/2, y, Paint.Align.CENTER);
		}
		
		int x3 = rRect.right-3;
		// Prices start 3 pixels right of the width of the first row's label, so every price in the
		// column lines up.
		int x2 = (int)getStringWidth(tmpData[0][0]) + x + 3;
		x = rRect.left+3;
		y = rRect.top + 3 + i+ (nHeight + nFont) / 2; 
		g.SetTextSize(nFont);
		for (i = 0; i < tmpData.length; i++) {
			g.setColor(0xfff0f0f0);
	        g.drawString( tmpData[i][0] ,x,y, Paint.Align.LEFT);
	        
			g.setColor(newhqcolor[i] );
	        g.drawString( tmpData[i][1], x2,y, Paint.Align.LEFT);
	        
	        g.setColor(0xfff0f0f0);
	        g.drawString( tmpData[i][2], x3,y, Paint.Align.RIGHT);
	        // After the fifth row a separator is drawn between the sell and buy halves, with
	        // anti-aliasing off for the line and back on afterwards.
	        if( 4 == i ){
	        	g.setColor(0xff6d0606);
	        	m_pGraphics.setAntiAlias(false);
	        	g.drawLine(rRect.left, (nHeight - getFontHeight())/2 + y, rRect.right, (nHeight - getFontHeight())/2 + y);
	        	m_pGraphics.setAntiAlias(true);
	        }
			y += (nHeight);
		}
	}
	
	/**
	 * Action 10116 builds a help request for page 1004; every other action builds the trend
	 * request body.
	 */
	@Override
	public byte[] setData(Req req) throws Exception {
		if(req.action == 10116){
			return setHelp(req, "1004");
		}else{
		return setTrendReq(req);
		}
	}

	/**
	 * Help replies go to getHelp; trend replies for a code that is no longer shown are dropped and
	 * a full request for the new code is sent.
	 */
	@Override
	public synchronized void getData(Req req) throws Exception
	{
		if(req.action == 10116){
			getHelp(req);
		}else{
			if ( Pub.IsStringEmpty(m_CurrStockCode) || !m_CurrStockCode.equals( m_StockCode) )
			{
				m_CurrStockCode = m_StockCode;
				RefreshTradeStockInfo();
				return;
			}
	        // An action-32 reply carries nothing to parse and only ends the pending state.
	        if ( req.action == 32 ) { 
	        	m_bHaveSending = false;
	        	return;
	        }
			// The protocol flag picks the keyed 2013 layout or the sequential 2011 layout; both
			// fill the same fields.
			if ( Rc.m_bProtocol2013 )
				getTrendData2013(req);
			else
				getTrendData2011(req);
			dealAfterGetData(req);
			// Non-phone layouts start the refresh timer after a reply when none is running.
			if ( RefreshTimer == null && !Rc.cfg.IsPhone && Rc.CanRefreshTimer(pageData.m_nPageType)) {
				StartRefreshTimer(this, record.m_nHQRefreshTime);
			}
		}
	}

	/**
	 * Returns null when no code is held. A start position at or past the last received point falls
	 * back to 0: with 100 points received and a start of 99, the request starts again from 0.
	 */
	private byte[] setTrendReq(Req req) throws Exception
	{
		if ( Pub.IsStringEmpty(m_CurrStockCode) )
			return null;
		if ( m_nStartPos >= m_nAnsCount - 1 )
			m_nStartPos = 0;
		TStream tstream = TStream.GetPacketStream();
		try
		{
			req.addFunction ( tstream );
			TStream.WriteFieldUTF(tstream, "StockCode", m_CurrStockCode);
 			TStream.WriteFieldUTF(tstream, "StartPos", Integer.toString(m_nStartPos));
			// req.startPos is kept so the reply handler knows at which index the returned points
			// begin.
			req.startPos = m_nStartPos;
			TStream.WriteFieldUTF(tstream, "Level", "2");
			TStream.WriteFieldUTF(tstream, "AccountIndex", record.getNewHqValue());
		}
		catch ( Exception e )
		{
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return tstream.toByteArray ();
	}
	
	/**
	 * Parses a keyed reply: errorNo is the number of returned points, a negative value meaning
	 * failure, and points fill slots from req.startPos on so a background reply extends the
	 * series. It ends with m_nStartPos on the last filled slot, even after an exception.
	 */
	private synchronized boolean getTrendData2013(Req req) {
		try{
			long tmpMaxVolume = 0;
			long tmpMaxPrice = 0;
			long tmpMinPrice = 0;
			int i = 0;
			byte[] tempData;
 
			if ( req.errorNo < 0 )
				return false;
			// A foreground reply that starts past 0 is discarded and a full request from 0 is sent
			// in its place.
			if ( !req.IsBg && req.startPos > 0 ) {
				m_nStartPos = 0;
				createReq(false);
				return false;
			}
			// BeginDate holds "|"-separated times read in start/end pairs; a trailing "|" gets a
			// line break appended before splitting, and the first row becomes the bottom time
			// labels.
			String tempString = req.GetString2013(false, "BeginDate");
			if ( tempString.endsWith("|") ) {
				tempString += "\r\n";
			}
			String[][] tmp = Pub.parseStr2Array(tempString, '|');
			m_sBottomDateLable = new String[tmp[0].length];
			for(i=0; i<m_sBottomDateLable.length; i++){
				m_sBottomDateLable[i] = tmp[0][i];
			}
			// A foreground reply recomputes the session lengths from the new labels; background
			// replies keep the cached ones.
			if ( !req.IsBg )
				m_nQuJianLen = null;
			if ( m_nQuJianLen == null ) {
				getEveryQuJian();
			} 
			m_nStartPos = req.startPos;

			// MaxCount must be read before ClearData, which sizes the buffers from it.
			m_nMaxCount = req.GetInt2013("MaxCount");
 
			if(!req.IsBg) {
				ClearData();
			}

			// BinData holds the stock name up to a separator, then Base64 data with a 31-byte
			// header: close 4, open 4, points 1, multiples 1, minimum 4, free volume 8, maximum 4,
			// reset flag 1 and current volume 4 bytes.
			tempData = req.GetBytes2013("BinData");
			int nLen = tempData == null ? -1 : tempData.length;
			int index = 0;

			if ( nLen > 0 )
			{
				boolean bNameEmpty = Pub.IsStringEmpty(m_StockName);
				int nEnd = Req.byteSplit(tempData, index);
				m_StockName = new String(tempData, index, nEnd - index);
				index = nEnd + 1;
				tempData = Base64.decode(tempData, index, tempData.length - index, Base64.DEFAULT);
				if (!Pub.IsStringEmpty(m_StockName))
					addRecentStock(m_StockCode);
				// The title is set only when the name was empty before this reply, that is, the
				// first time a name arrives.
				if (bNameEmpty)
					record.setTitle(m_pView, record.getViewGroup(m_pView).StockNameCode(), "", "", this);
				index = 0;
				
				m_lYesterdayClosePrice = req.getInt(tempData, index, 4);
				index += 4;
				m_lTodayOpenPrice = req.getInt(tempData, index, 4);
				index += 4;
				m_nPoints = (int) req.getInt(tempData, index, 1);
				index += 1;
				//小数点位，放大了多少倍
				m_lMultiples = (int) req.getInt(tempData, index, 1);
				index += 1;
				tmpMinPrice = req.getInt(tempData, index, 4);
				index += 4;
				// The stored minimum is seeded only while it is 0; after that it can only be
				// lowered at the end of parsing.
				if ( m_lMinPrice == 0 ) {
					m_lMinPrice = tmpMinPrice;
				} 
			    m_lFreeVolume = req.getInt(tempData, index, 8);
			    index += 8;
			    tmpMaxPrice = req.getInt(tempData, index, 4);
				index += 4;
				long tempInt = (long) req.getInt(tempData, index, 1);
			    index += 1;
				// A reset flag of 1 drops all points and the selection; with m_nStartPos at 0 the
				// buffers are reallocated just below.
				if ( tempInt == 1 ){
					m_pResultData = null;
					m_nStartPos = 0;
					m_bShowLine = false;
					m_nSelIndex = 0;
				}
				m_lNowVolume = req.getInt(tempData, index, 4);
				m_lNowVolume /= 100;
				index += 4;
			}
			// Buffers are reallocated for a fresh series: no data yet, a reset, or a request that
			// started at 0.
			if ( m_pResultData == null || m_nStartPos == 0 || req.startPos == 0) {
				m_pResultData = new TrendResultData(m_nMaxCount);
				m_pXYPos = new TrendXYPos(m_nMaxCount);
				m_lLevel = new long[m_nMaxCount][7];
				m_lY1 = new long[m_nMaxCount];
			}
			// Example: start 240 with 1 returned point gives 241 points; the count is capped at
			// m_nMaxCount.
			m_nAnsCount = m_nStartPos + req.errorNo;
			if ( m_nAnsCount > m_nMaxCount )
				m_nAnsCount = m_nMaxCount;
			
			// Grid holds 12 bytes per point: price and average as offsets from the header minimum,
			// then volume clamped at 0. The running total adds the previous slot, so segments must
			// arrive in order.
			tempData = req.GetBytes2013("Grid");
			if ( tempData != null )
				tempData = Base64.decode(tempData, 0, tempData.length, Base64.DEFAULT);
			nLen = tempData == null ? -1 : tempData.length;
			index = 0;
			i = m_nStartPos;
			if (nLen > 0)
			{
			    for (; i < m_nAnsCount; i++)
				{
					m_pResultData.m_pNew[i] = req.getInt(tempData, index, 4) + tmpMinPrice;
					index += 4;
					m_pResultData.m_pAvg[i] = req.getInt(tempData, index, 4) + tmpMinPrice;
					index += 4;
					long tempInt = (long) req.getInt(tempData, index, 4);
					index += 4;
					if ( tempInt < 0 )
						tempInt = 0;
					if ( tmpMaxVolume < tempInt )
						tmpMaxVolume = tempInt;
					m_pResultData.m_Volume[i] = tempInt;
					m_pResultData.m_TotalVolume[i] = (i > 0 ? m_pResultData.m_TotalVolume[i - 1] : 0) + tempInt;
				}
			}
			
			// Lead values take 4 bytes per point; a reply without them clears the array, so
			// DrawLead draws nothing and the readout label reverts to 均价.
			tempData = req.GetBytes2013("Lead");
			if ( tempData != null )
				tempData = Base64.decode(tempData, 0, tempData.length, Base64.DEFAULT);
			nLen = tempData == null ? -1 : tempData.length;
			index = 0;
			if (nLen > 0)
			{
				if ( m_pResultData.m_LeadIndicate == null )
					m_pResultData.m_LeadIndicate = new int[m_nMaxCount];
			    for (i = m_nStartPos; i < m_nAnsCount; i++)
				{				    
					m_pResultData.m_LeadIndicate[i] = (int)req.getInt(tempData, index, 4);
					index += 4;
				}
			}
			else
			{
				if ( m_pResultData.m_LeadIndicate != null )
				    m_pResultData.m_LeadIndicate = null;
			}
			//持仓线处理
			tempData = req.GetBytes2013("ChiCangL");
			if ( tempData != null )
				tempData = Base64.decode(tempData, 0, tempData.length, Base64.DEFAULT);
			nLen = tempData == null ? -1 : tempData.length;
			index = 0;
			// The maximum starts at 0 and the minimum is seeded from the segment's first point, so
			// both describe this reply's points only.
			if (nLen > 0)
			{
				if ( m_pResultData.m_ChiCangLiang == null )
					m_pResultData.m_ChiCangLiang = new long[m_nMaxCount];
			    i = m_nStartPos;
			    m_lMaxChiCangL = 0;
			    m_lMinChiCangL = 0;
			    for (; i < m_nAnsCount; i++)
				{
					long Temp = m_pResultData.m_ChiCangLiang[i] = (long) req.getInt(tempData, index, 4);
					index += 4;
					if(m_lMaxChiCangL < Temp)
					{
						m_lMaxChiCangL = Temp;
					}
					if(m_lMinChiCangL > Temp || i == m_nStartPos)
					{
						m_lMinChiCangL = Temp;
					}
				}
			}
			else
			{
				m_lMaxChiCangL = 0;
			    m_lMinChiCangL = 0;
				if ( m_pResultData.m_ChiCangLiang != null )
				    m_pResultData.m_ChiCangLiang = null;
			}
			
			// Title holds a 4-byte count followed by 2-byte point offsets relative to m_nStartPos;
			// flags outside the array are ignored, and flags already set are not cleared here.
			tempData = req.GetBytes2013("Title");
			if ( tempData != null )
				tempData = Base64.decode(tempData, 0, tempData.length, Base64.DEFAULT);
			nLen = tempData == null ? -1 : tempData.length;
			index = 0;
			if (nLen > 0)
			{
				if ( m_pResultData.m_bInfoFlag == null ) {
					m_pResultData.m_bInfoFlag = new boolean[ m_nMaxCount ];
				}
				// get flags
				int nCount = (int) req.getInt(tempData, index, 4);
				index += 4;
				while ( nCount-- > 0 ) {
					int nInfoFlag = m_nStartPos + (int)req.getInt(tempData, index, 2);
					index += 2;
					if ( nInfoFlag >= 0 && nInfoFlag < m_pResultData.m_bInfoFlag.length )
						m_pResultData.m_bInfoFlag[nInfoFlag] = true;                 
				}
			}
			
			// The stock type picks the panel variant: 2 adds the five-level view, 1 shows quotes
			// only.
			m_byteStockType = (byte) req.GetInt2013("stocktype");
		 	m_bLocalStockType = m_byteStockType ;
		 	
		 	if( record.IsQuoted5StockType() )
		 	{
		 		m_nPanKouType = 2;//五档
		 	}
		 	else	 	
		 		m_nPanKouType = 1;//盘口	
		 	
			if( m_nPanKouIndex == -1  )
				initPankouType();
			
			// Level-2 fund flow is parsed only when the level field is "2" and the level2bin
			// section is non-empty.
			String level = req.GetString2013(false, "level");
			m_bLevel = level != null && level.equals("2");	
			tempData = req.GetBytes2013("level2bin");
			if ( tempData != null )
				tempData = Base64.decode(tempData, 0, tempData.length, Base64.DEFAULT);
			nLen = tempData == null ? -1 : tempData.length;
			m_bLevel = nLen > 0 & m_bLevel;
			if(!m_bLevel){
				m_nIndicate=0;
			}
			index = 0;
			long[] t;
			// Layout: a 4-byte multiplier, then per point a 4-byte head and, when the head is
			// non-zero or the point is the first, five 4-byte values for columns 2 to 6. A zero
			// head keeps the previous row's values and skips its 20 data bytes; once the data runs
			// out the previous row is copied whole and the net value is 0.
			if ( m_bLevel ) {
				m_lZjlxMultiples = req.getInt(tempData, index, 4 );
				index += 4;
				if (nLen > 0) {
					for ( i = m_nStartPos; i < m_nAnsCount; i++ ) { //数据不足时沿用上一条
						if ( index >= nLen ) {
							System.arraycopy(m_lLevel[i - 1], 0, m_lLevel[i], 0, m_lLevel[i].length);
							m_lY1[i] = 0;
						} else { 
							m_lLevel[i][0] = req.getInt(tempData, index, 4);
							index += 4;
							if ( i == 0 || m_lLevel[i][0] != 0 ) {
								m_lLevel[i][1] = 0;
								for ( int j = 2; j < m_lLevel[i].length; j++ ) {
									m_lLevel[i][j] = req.getInt(tempData, index, 4);
									index += 4;
									if ( j < 4 )
										m_lLevel[i][1] += m_lLevel[i][j];
								}
								// A row whose columns 2 to 5 are all zero keeps the previous row's
								// values apart from its own head.
								if ( i != 0 && m_lLevel[i][2] == 0 && m_lLevel[i][3] == 0 && m_lLevel[i][4] == 0 && m_lLevel[i][5] == 0 )
									System.arraycopy(m_lLevel[i - 1], 1, m_lLevel[i], 1, m_lLevel[i].length-1);
								m_lY1[i] = m_lLevel[i][1];
							}
							else {
								System.arraycopy(m_lLevel[i - 1], 1, m_lLevel[i], 1, m_lLevel[i].length-1);
								index += 20;
								m_lY1[i] = m_lY1[i - 1];
							}
						}
					}
				}
				// Labels 8 to 10 show the fund-flow top, middle and bottom over all rows.
				t = getZjlsMaxMin(m_lLevel);
				m_sLeftDataLable[8] = formatZjlxStr(Pub.GetFormatStringByUnit(t[0], 0, 2));
				m_sLeftDataLable[9] = formatZjlxStr(Pub.GetFormatStringByUnit((t[0] + t[1])/2, 0, 2));
				m_sLeftDataLable[10] = formatZjlxStr(Pub.GetFormatStringByUnit(t[1], 0, 2));
			}
			
			int nAccountIndex = req.GetInt2013("AccountIndex");
			if ( record.m_bShowNewHq && nAccountIndex > 0 ) {
				record.getLonNow(req);
			}
			
			// Volume labels 5 to 7 (top, half, zero) are refreshed when this reply sets a new
			// maximum or had no volume.
			if ( m_lMaxVolume < tmpMaxVolume || tmpMaxVolume  == 0) {
				m_sLeftDataLable[5] = Pub.GetFormatStringByUnit(tmpMaxVolume, 0, 2);
				m_sLeftDataLable[6] = Pub.GetFormatStringByUnit(tmpMaxVolume / 2, 0, 2);
				m_sLeftDataLable[7] = "0";
			}
			// Price labels are rebuilt on a new extreme or a zero high or low. They work at one
			// extra decimal (values times 10) so half steps keep precision: close 1000, high 1050
			// and low 980 give maxsub 250 and labels 10500, 10250, close, 9750 and 9500 at
			// m_lMultiples + 1.
			if ( ( m_lMaxPrice < tmpMaxPrice || m_lMinPrice > tmpMinPrice ) ||  (0 == tmpMinPrice || 0 == tmpMaxPrice ) ) {
				long lDelta1 = Math.abs(m_lYesterdayClosePrice - tmpMaxPrice) * 10;
				long lDelta2 = Math.abs(m_lYesterdayClosePrice - tmpMinPrice) * 10;
				if ( lDelta1 < lDelta2 )
					lDelta1 = lDelta2;
				long maxsub = lDelta1 / 2;
				m_sLeftDataLable[0] = Pub.GetFormatString(m_lYesterdayClosePrice
						* 10 + 2 * maxsub, m_lMultiples + 1, m_nPoints);
				m_sLeftDataLable[1] = Pub.GetFormatString(m_lYesterdayClosePrice
						* 10 + maxsub, m_lMultiples + 1, m_nPoints);
				m_sLeftDataLable[2] = Pub.GetFormatString(m_lYesterdayClosePrice,
						m_lMultiples, m_nPoints);
				m_sLeftDataLable[3] = Pub.GetFormatString(m_lYesterdayClosePrice
						* 10 - maxsub, m_lMultiples + 1, m_nPoints);
				m_sLeftDataLable[4] = Pub.GetFormatString(m_lYesterdayClosePrice
						* 10 - 2 * maxsub, m_lMultiples + 1, m_nPoints);
				// A midpoint label equal to its neighbour or to the close is blanked, so the axis
				// shows no repeated value.
				if(m_sLeftDataLable[1].equals(m_sLeftDataLable[0]) 
						|| m_sLeftDataLable[1].equals(m_sLeftDataLable[2]))
				{
					m_sLeftDataLable[1]="";
				}
				if(m_sLeftDataLable[3].equals(m_sLeftDataLable[4]) 
						|| m_sLeftDataLable[3].equals(m_sLeftDataLable[2]))
				{
					m_sLeftDataLable[3]="";
				}
			}
			
			// Stored extremes only move outward, so they cover every point since the last
			// ClearData.
			if (m_lMaxVolume < tmpMaxVolume)
				m_lMaxVolume = tmpMaxVolume;
			if(m_lMaxPrice < tmpMaxPrice)
				m_lMaxPrice = tmpMaxPrice;
			if(m_lMinPrice > tmpMinPrice)
				m_lMinPrice = tmpMinPrice;
			
		}
		catch(Exception e){
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		// m_nStartPos points at the last filled slot whenever any point exists.
		if(m_nAnsCount > 0){
			m_nStartPos = m_nAnsCount - 1;
		}
		return true;
	}
	
	/**
	 * Same result as the keyed parser, read from one receive buffer through a cursor; each section
	 * starts with a 4-byte length read by GetLen.
	 */
	private synchronized boolean getTrendData2011(Req req) {
		try{
			if ( req.errorNo < 0 )
				return false;

			long tmpMaxVolume = 0;
			long tmpMaxPrice = 0;
			long tmpMinPrice = 0;

			if ( !req.IsBg && req.startPos > 0 ) {
				m_nStartPos = 0;
				createReq(false);
				return false;
			}
			String tempString = req.GetString2013(false, "BeginDate");
			if ( tempString.endsWith("|") ) {
				tempString += "\r\n";
			}
			String[][] tmp = Pub.parseStr2Array(tempString, '|');
			
			m_sBottomDateLable = new String[tmp[0].length];
			int i;
			for(i=0; i<m_sBottomDateLable.length; i++){
				m_sBottomDateLable[i] = tmp[0][i];
			}
			if ( !req.IsBg )
				m_nQuJianLen = null;
			if ( m_nQuJianLen == null ) {
				getEveryQuJian();
			} 
			m_nStartPos = req.startPos;

			m_nMaxCount = (int) req.GetInt2013("MaxCount");
			if(!req.IsBg) {
				ClearData();
			}
			
			// i is the header section's length; after the fixed fields the cursor is moved to the
			// section's end, so extra header bytes are skipped.
			i = req.GetLen(req.getRecData(), req.getRedDataLen(), 4);
			int nCurrPos = req.getRedDataLen();
			if (i > 0)
			{
				boolean bNameEmpty = Pub.IsStringEmpty(m_StockName);
				// The name here is a fixed 16-byte field.
				m_StockName = req.getString(req.getRecData(), req.getRedDataLen(), 16, true);
				if (!Pub.IsStringEmpty(m_StockName))
					addRecentStock(m_StockCode);
				if (bNameEmpty)
					record.setTitle(m_pView, record.getViewGroup(m_pView).StockNameCode(), "", "", this);
				m_lYesterdayClosePrice = (long) req.getInt(req.getRecData(), req.getRedDataLen(), 4);
				m_lTodayOpenPrice = (long) req.getInt(req.getRecData(), req.getRedDataLen(), 4);
				m_nPoints = (int) req.getInt(req.getRecData(), req.getRedDataLen(), 1);
				m_lMultiples = (int) req.getInt(req.getRecData(), req.getRedDataLen(), 1);
				tmpMinPrice = (long) req.getInt(req.getRecData(), req.getRedDataLen(), 4);
				if ( m_lMinPrice == 0 ) {
					m_lMinPrice = tmpMinPrice;
				} 
			    m_lFreeVolume = req.getInt(req.getRecData(), req.getRedDataLen(), 8);
			    tmpMaxPrice = (long) req.getInt(req.getRecData(), req.getRedDataLen(), 4);
				long tempInt = (long) req.getInt(req.getRecData(), req.getRedDataLen(), 1);
				if ( tempInt == 1 ){
					m_pResultData = null;
					m_nStartPos = 0;
					m_bShowLine = false;
					m_nSelIndex = 0;
				}
				m_lNowVolume = (long) req.getInt(req.getRecData(), req.getRedDataLen(), 4);
				m_lNowVolume /= 100;
				// Jumps past whatever remains of the header section.
				req.setRedDataLen(i + nCurrPos);
			}
			if ( m_pResultData == null || m_nStartPos == 0 || req.startPos == 0 ) {
				m_pResultData = new TrendResultData(m_nMaxCount);
				m_pXYPos = new TrendXYPos(m_nMaxCount);
				m_lLevel = new long[m_nMaxCount][7];
				m_lY1 = new long[m_nMaxCount];
			}
			m_nAnsCount = m_nStartPos + req.errorNo;
			if ( m_nAnsCount > m_nMaxCount )
				m_nAnsCount = m_nMaxCount;
			i = m_nStartPos;
			// Each following section is read only when its length prefix is positive.
			if (req.GetLen(req.getRecData(), req.getRedDataLen(), 4) > 0)
			{
			    for (; i < m_nAnsCount; i++)
				{
					m_pResultData.m_pNew[i] = (long)req.getInt(req.getRecData(), req.getRedDataLen(), 4) + tmpMinPrice;
					m_pResultData.m_pAvg[i] = (long)req.getInt(req.getRecData(), req.getRedDataLen(), 4) + tmpMinPrice;
					long tempInt = (long) req.getInt(req.getRecData(), req.getRedDataLen(), 4);
					if ( tempInt < 0 )
						tempInt = 0;
					if ( tmpMaxVolume < tempInt )
						tmpMaxVolume = tempInt;
					m_pResultData.m_Volume[i] = tempInt;
					m_pResultData.m_TotalVolume[i] = (i > 0 ? m_pResultData.m_TotalVolume[i - 1] : 0) + tempInt;
				}
			}
			
			if (req.GetLen(req.getRecData(), req.getRedDataLen(), 4) > 0)
			{
				if ( m_pResultData.m_LeadIndicate == null )
					m_pResultData.m_LeadIndicate = new int[m_nMaxCount];
			    for (i = m_nStartPos; i < m_nAnsCount; i++)
				{				    
					m_pResultData.m_LeadIndicate[i] = (int)req.getInt(req.getRecData(), req.getRedDataLen(), 4);
				}
			}
			else
			{
				if ( m_pResultData.m_LeadIndicate != null )
				    m_pResultData.m_LeadIndicate = null;
			}
			//持仓线处理
			if (req.GetLen(req.getRecData(), req.getRedDataLen(), 4) > 0)
			{
				if ( m_pResultData.m_ChiCangLiang == null )
					m_pResultData.m_ChiCangLiang = new long[m_nMaxCount];
			    i = m_nStartPos;
			    m_lMaxChiCangL = 0;
			    m_lMinChiCangL = 0;
			    for (; i < m_nAnsCount; i++)
				{
					long Temp = m_pResultData.m_ChiCangLiang[i] = (long) req.getInt(req.getRecData(), req.getRedDataLen(), 4);
					if(m_lMaxChiCangL < Temp)
					{
						m_lMaxChiCangL = Temp;
					}
					if(m_lMinChiCangL > Temp || i == m_nStartPos)
					{
						m_lMinChiCangL = Temp;
					}
				}
			}
			else
			{
				m_lMaxChiCangL = 0;
			    m_lMinChiCangL = 0;
				if ( m_pResultData.m_ChiCangLiang != null )
				    m_pResultData.m_ChiCangLiang = null;
			}
			
			if ( req.GetLen(req.getRecData(), req.getRedDataLen(), 4) > 0 )
			{
				if ( m_pResultData.m_bInfoFlag == null ) {
					m_pResultData.m_bInfoFlag = new boolean[ m_nMaxCount ];
				}
				// get flags
				int nCount = (int) req.getInt(req.getRecData(), req.getRedDataLen(), 4);
				while ( nCount-- > 0 ) {
					int nInfoFlag = m_nStartPos + (int)req.getInt(req.getRecData(), req.getRedDataLen(), 2);
					if ( nInfoFlag >= 0 && nInfoFlag < m_pResultData.m_bInfoFlag.length )
						m_pResultData.m_bInfoFlag[nInfoFlag] = true;                 
				}
			}
			
			m_byteStockType = (byte) req.GetInt2013("stocktype");
		 	m_bLocalStockType = m_byteStockType ;
		 	
		 	if( record.IsQuoted5StockType() )
		 	{
		 		m_nPanKouType = 2;//五档
		 	}
		 	else	 	
		 		m_nPanKouType = 1;//盘口	
		 	
			if( m_nPanKouIndex == -1  )
				initPankouType();
			String level = req.GetString2013(false, "Level");
			m_bLevel = level != null && level.equals("2");

			// i keeps the level-2 section length and curLen its start; the cursor is set to curLen
			// + i after parsing, so the next section is found whether or not every byte was
			// consumed.
			i = req.GetLen(req.getRecData(), req.getRedDataLen(), 4);   
			m_bLevel = i > 0 & m_bLevel;
			if(!m_bLevel){
				m_nIndicate=0;
			}
			
			int curLen = req.getRedDataLen();
			long[] t;
			if ( m_bLevel ) {
				m_lZjlxMultiples = req.getInt(req.getRecData(), req.getRedDataLen(), 4 );
				nCurrPos = req.getRedDataLen();
				if (i > 0) {
					for ( int r = m_nStartPos; r < m_nAnsCount; r++ ) { //数据不足时沿用上一条
						// Running past the section end copies the previous row, as in the keyed
						// layout.
						if ( req.getRedDataLen() >= i + nCurrPos ) {
							System.arraycopy(m_lLevel[r - 1], 0, m_lLevel[r], 0, m_lLevel[r].length);
							m_lY1[r] = 0;
						} else { 
							m_lLevel[r][0] = (long)req.getInt(req.getRecData(), req.getRedDataLen(), 4);
							if ( r == 0 || m_lLevel[r][0] != 0 ) {
								m_lLevel[r][1] = 0;
								for ( int j = 2; j < m_lLevel[r].length; j++ ) {
									m_lLevel[r][j] = (long)req.getInt(req.getRecData(), req.getRedDataLen(), 4);
									if ( j < 4 )
										m_lLevel[r][1] += m_lLevel[r][j];
								}
								if ( r != 0 && m_lLevel[r][2] == 0 && m_lLevel[r][3] == 0 && m_lLevel[r][4] == 0 && m_lLevel[r][5] == 0 )
									System.arraycopy(m_lLevel[r - 1], 1, m_lLevel[r], 1, m_lLevel[r].length-1);
								m_lY1[r] = m_lLevel[r][1];
							}
							else {
								System.arraycopy(m_lLevel[r - 1], 1, m_lLevel[r], 1, m_lLevel[r].length-1);
								// Skips the five values a zero-head point does not use.
								req.setRedDataLen(req.getRedDataLen() + 20);
								m_lY1[r] = m_lY1[r - 1];
							}
						}
					}
				}
				t = getZjlsMaxMin(m_lLevel);
				m_sLeftDataLable[8] = formatZjlxStr(Pub.GetFormatStringByUnit(t[0], 0, 2));
				m_sLeftDataLable[9] = formatZjlxStr(Pub.GetFormatStringByUnit((t[0] + t[1])/2, 0, 2));
				m_sLeftDataLable[10] = formatZjlxStr(Pub.GetFormatStringByUnit(t[1], 0, 2));
			}
			req.setRedDataLen(i + curLen);
			
			int nAccountIndex = req.GetInt2013("AccountIndex");
			if ( record.m_bShowNewHq && nAccountIndex > 0 )
				//添加实时五档的最新价
				record.getLonNow(req);
			
			if ( m_lMaxVolume < tmpMaxVolume || tmpMaxVolume  == 0) {
				m_sLeftDataLable[5] = Pub.GetFormatStringByUnit(tmpMaxVolume, 0, 2);
				m_sLeftDataLable[6] = Pub.GetFormatStringByUnit(tmpMaxVolume / 2, 0, 2);
				m_sLeftDataLable[7] = "0";
			}
			if ( ( m_lMaxPrice < tmpMaxPrice || m_lMinPrice > tmpMinPrice ) ||  (0 == tmpMinPrice || 0 == tmpMaxPrice ) ) {
				long lDelta1 = Math.abs(m_lYesterdayClosePrice - tmpMaxPrice) * 10;
				long lDelta2 = Math.abs(m_lYesterdayClosePrice - tmpMinPrice) * 10;
				if ( lDelta1 < lDelta2 )
					lDelta1 = lDelta2;
				long maxsub = lDelta1 / 2;
				m_sLeftDataLable[0] = Pub.GetFormatString(m_lYesterdayClosePrice
						* 10 + 2 * maxsub, m_lMultiples + 1, m_nPoints);
				m_sLeftDataLable[1] = Pub.GetFormatString(m_lYesterdayClosePrice
						* 10 + maxsub, m_lMultiples + 1, m_nPoints);
				m_sLeftDataLable[2] = Pub.GetFormatString(m_lYesterdayClosePrice,
						m_lMultiples, m_nPoints);
				m_sLeftDataLable[3] = Pub.GetFormatString(m_lYesterdayClosePrice
						* 10 - maxsub, m_lMultiples + 1, m_nPoints);
				m_sLeftDataLable[4] = Pub.GetFormatString(m_lYesterdayClosePrice
						* 10 - 2 * maxsub, m_lMultiples + 1, m_nPoints);
				if(m_sLeftDataLable[1].equals(m_sLeftDataLable[0]) 
						|| m_sLeftDataLable[1].equals(m_sLeftDataLable[2]))
				{
					m_sLeftDataLable[1]="";
				}
				if(m_sLeftDataLable[3].equals(m_sLeftDataLable[4]) 
						|| m_sLeftDataLable[3].equals(m_sLeftDataLable[2]))
				{
					m_sLeftDataLable[3]="";
				}
			}
			
			if (m_lMaxVolume < tmpMaxVolume)
				m_lMaxVolume = tmpMaxVolume;
			if(m_lMaxPrice < tmpMaxPrice)
				m_lMaxPrice = tmpMaxPrice;
			if(m_lMinPrice > tmpMinPrice)
				m_lMinPrice = tmpMinPrice;
			TztLog.e("Link", "getTrendData ok");
		}
		catch(Exception e){
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		if(m_nAnsCount > 0){
			m_nStartPos = m_nAnsCount - 1;
		}
		return true;
	}
	
	/**
	 * Max and min of column 1 over all rows, including rows not filled yet, which hold 0; it needs
	 * at least one row.
	 */
	private long[] getZjlsMaxMin ( long[][] l ) {
		long max = l[0][1];
		long min = l[0][1];
		for ( int i = 1; i < l.length; i++ ) {
			if ( max < l[i][1] )
				max = l[i][1];
			if ( min > l[i][1] )
				min = l[i][1];
		}
		return new long[] {max , min};
	}
	
	/**
	 * Spreads m_nMaxCount slots over the price rect's width with fixed-point rounding: step =
	 * width * scale / count, x = left + round(i * step / scale). With width 240, 241 slots and a
	 * scale of 100, step is 99, and i = 10 gives 990, i.e. 9 remainder 90, rounded up to left +
	 * 10; only the first m_nAnsCount slots are written.
	 */
	public void CalculatXPos(CRect rRect)
	{
		if ( m_pXYPos == null )
			return;

		int tmpAdd = CalculatVerPlus ( rRect.Height(), m_nMaxCount );
		int nPointDivCount = (int) (m_rPrice.Width()
			* ( Pub.g_lMulti[tmpAdd]) / m_nMaxCount);
		int x = rRect.left;
		int lMultiples = (int)Pub.g_lMulti[tmpAdd];
		int lHalfMultiples = (int)(Pub.g_lMulti[tmpAdd]/2);
		long ys;
		long tmp ;
		try{
			for (int i = 0; i < m_nAnsCount; i++)
			{
				tmp = nPointDivCount * i;
				ys = tmp%lMultiples ;
				tmp = tmp /lMultiples ;
				if( ys>=lHalfMultiples){
					tmp++ ;
				}
				m_pXYPos.m_x[i] = (int)(x + tmp);
			}
		}catch(Exception e){
			TztLog.i("", "m_pXYPos="+m_pXYPos+"m_pXYPos.m_x="+m_pXYPos.m_x.length+"m_pXYPos="+m_pXYPos);
		}
	}
	
	/**
	 * Fills m_dealinfo (labels in row 0, values in row 1) and the matching m_infocolor for the
	 * selected point; each value pairs with the colour at the same index.
	 */
	private void CalculatRealTimeHQ()
	{
		if(m_pResultData == null)
			return;
		if ( m_nDrawMultiples <= 0 )
			m_nDrawMultiples = m_lMultiples;
		long lUpRange = 0;
		try
		{
			// Change against the drawn close in raw scaled units; its sign also picks the colour
			// of the change and percentage.
			int nUpCount = (int) (m_pResultData.m_pNew[m_nSelIndex] - m_lDrawYesterdayClosePrice);
			int n;

			if (m_dealinfo == null)
			{
				m_dealinfo = new String[2][18];
				m_dealinfo[0] = new String[]
					{
						"时", "新", "昨", "涨", "幅", "高", "低", 
						"换", "最新", "均价", "", 
						"分时量",	"", "净", "主", "大", "中", "散"
					};
			}
			m_dealinfo[1][0] = getMinuteLable(m_nSelIndex);
			m_dealinfo[1][1] = Pub.GetFormatString(
					m_pResultData.m_pNew[m_nSelIndex], m_nDrawMultiples, m_nPoints);
			m_dealinfo[1][2] = Pub.GetFormatString(
					m_lDrawYesterdayClosePrice, m_nDrawMultiples, m_nPoints);
			m_dealinfo[1][3] = Pub.GetFormatString(nUpCount, m_nDrawMultiples,
					m_nPoints);
			// With fewer than 2 display decimals, 2 - m_nPoints extra scale steps are added to the
			// percentage so it still shows two decimals.
			if ( m_nPoints < 2 )
			{
				int i = 2 - m_nPoints;
				n = i + (m_nDrawMultiples == 0 ? 2 : 1) + 1;
				if ( m_lDrawYesterdayClosePrice > 0 )
					lUpRange = (long)nUpCount * Pub.g_lMulti[n + 2] * Pub.g_lMulti[m_nDrawMultiples]
					/ m_lDrawYesterdayClosePrice;
				m_dealinfo[1][4] = Pub.GetFormatString(lUpRange,
						m_nDrawMultiples + n, 2) + "%";
			}
			else
			{
				n = m_nDrawMultiples == 0 ? 2 : 1;
				if ( m_lDrawYesterdayClosePrice > 0 )
					lUpRange = (long)nUpCount * Pub.g_lMulti[n + 2] * Pub.g_lMulti[m_nDrawMultiples]
					/ m_lDrawYesterdayClosePrice;
				m_dealinfo[1][4] = Pub.GetFormatString(lUpRange,
						m_nDrawMultiples + n, 2) + "%";
			}
			
			m_dealinfo[1][5] = Pub.GetFormatString(
					m_lMaxPrice, m_nDrawMultiples, m_nPoints);
			m_dealinfo[1][6] = Pub.GetFormatString(
					m_lMinPrice, m_nDrawMultiples, m_nPoints);
			
			// Turnover divides the cumulative volume up to the selected point by the free volume,
			// scaled by 10000 and formatted with 4 decimals.
			m_dealinfo[1][7] = m_lFreeVolume > 0 ? Pub.GetFormatString(
					m_pResultData.m_TotalVolume[m_nSelIndex] 
					* (long) 10000 / m_lFreeVolume, 4, m_nPoints) + "%" : "-.-%";
			// Entries 8 and 9 show the newest price and average rather than the selected point's;
			// entry 9 falls back to -.- when the selected average is not positive.
			m_dealinfo[1][8] = Pub.GetFormatString(
					m_pResultData.m_pNew[m_nAnsCount - 1], m_nDrawMultiples, m_nPoints);
			m_dealinfo[1][9] = m_pResultData.m_pAvg[m_nSelIndex] > 0 ? Pub
					.GetFormatString(m_pResultData.m_pAvg[m_nAnsCount - 1],
							m_nDrawMultiples, m_nPoints) : "-.-";
			m_dealinfo[1][10] = "";
			m_dealinfo[1][11] = Pub.GetFormatStringByUnit(
					m_pResultData.m_Volume[m_nSelIndex], 0, 2);
			m_infocolor = new int[] { 0xfff0f0f0,
					m_pResultData.m_pNew[m_nSelIndex] >= m_lDrawYesterdayClosePrice ? Pub.UpPriceColor
							: Pub.DownPriceColor,
					0xfff0f0f0,
					nUpCount > 0 ? Pub.UpPriceColor : Pub.DownPriceColor,
					nUpCount > 0 ? Pub.UpPriceColor : Pub.DownPriceColor,
					m_lMaxPrice >= m_lDrawYesterdayClosePrice ? Pub.UpPriceColor
							: Pub.DownPriceColor,
					m_lMinPrice >= m_lDrawYesterdayClosePrice ? Pub.UpPriceColor
							: Pub.DownPriceColor,
					0xfff0f0f0,
					m_pResultData.m_pNew[m_nSelIndex] >= m_lDrawYesterdayClosePrice ? Pub.UpPriceColor
							: Pub.DownPriceColor,
					m_pResultData.m_pAvg[m_nSelIndex] >= m_lDrawYesterdayClosePrice ? Pub.UpPriceColor
							: Pub.DownPriceColor,
					0xfff0f0f0,
					0xfff0f0f0,
					m_nPurpleColor, m_nYellowColor,
					m_nPurpleColor, m_nYellowColor,
					m_nBlueColor, m_nYellowColor
				};
			m_dealinfo[0][11] = "分时量";
			m_dealinfo[1][11] = Pub.GetFormatStringByUnit(m_pResultData.m_Volume[m_nSelIndex], 0, 2);
			// 持仓线显示
			if ( m_pResultData.m_ChiCangLiang != null )
			{
				// The holding entry appears only when the reply had a holding section.
				m_dealinfo[0][12] = "持仓线";
				m_dealinfo[1][12] = String.valueOf(m_pResultData.m_ChiCangLiang[m_nSelIndex]);
			}
			else
			{
				m_dealinfo[0][12] = "";
			}
			if ( m_pResultData.m_LeadIndicate != null )
				m_dealinfo[0][9] = "领先";
			else
				m_dealinfo[0][9] = "均价";
			// 资金流向指标分时信息
			boolean bRight = true;
			
			if ( m_nAnsCount == m_nMaxCount )
				bRight = true;
			// Entries 13 to 17 come from columns 1 to 5 of the selected m_lLevel row, formatted by
			// magnitude with the sign put back in front; empty results show -.-.
			for ( int c = 13; c < 18; c++ )
			{
				if ( bRight && m_lLevel != null )
					m_dealinfo[1][c] = (m_lLevel[m_nSelIndex][c-12] < 0 ? "-" : "") + formatZjlxStr(Pub.GetFormatStringByUnit(Math.abs(m_lLevel[m_nSelIndex][c-12]), 0, 2));
				if ( Pub.IsStringEmpty(m_dealinfo[1][c]) || !bRight)
					m_dealinfo[1][c] = "-.-";
			}
		}
		catch ( Exception e )
		{
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
	}

	/**
	 * Turns a point index into HH:MM: the index stays in the first session whose cumulative length
	 * reaches it, earlier minutes are subtracted, and the rest is added to that session's start
	 * label. With sessions 09:30-11:30 and 13:00-15:00, index 120 gives 11:30 and index 150 gives
	 * 13:30; past the last session it returns an empty string.
	 */
	private String getMinuteLable(int nIndex)
	{
		if ( m_nQuJianLen == null ) { //第一次刷新时需要获取
			getEveryQuJian();
		} 
		int nLen = 0, nHour1, nMinute1, i = 0, quJianLen = 0;
		for(i=0; i<m_nQuJianLen.length; i++){
			nLen += m_nQuJianLen[i];
			if ( i - 1 > 0 ) {
				quJianLen += m_nQuJianLen[i-1];
			}else{
				quJianLen = m_nQuJianLen[0];
			}
			if(nLen < nIndex){
				continue;
			}
			if(i>0){
				nIndex -= quJianLen;
			}
			nHour1 = Pub.parseInt(m_sBottomDateLable[i*2].substring(0, 2));
			nMinute1 = Pub.parseInt(m_sBottomDateLable[i*2].substring(3, 5));
			nHour1 += nIndex/60 ;
			nMinute1 += nIndex%60 ;
			if(nMinute1>=60){
				nHour1++ ;
				nMinute1 -= 60 ;
			}else if(nMinute1<0){
				nHour1-- ;
				nMinute1 += 60 ;
			}
			return (nHour1<10 ? "0"+nHour1 : ""+nHour1) + ":" + (nMinute1<10 ? "0"+nMinute1 : ""+nMinute1);
		}
		return "";
	}
	
	/**
	 * Pairs the bottom labels as start and end times and stores each session's length in minutes
	 * from the HH:MM text, so 09:30 to 11:30 gives 120; an odd last label is ignored.
	 */
	private void getEveryQuJian(){
		int nQuJian = m_sBottomDateLable.length/2, nHour1, nHour2, nMinute1, nMinute2;
		m_nQuJianLen = new int[nQuJian];
		for(int i=0; i<nQuJian; i++){
			nHour1 = Pub.parseInt(m_sBottomDateLable[i*2].substring(0, 2));
			nMinute1 = Pub.parseInt(m_sBottomDateLable[i*2].substring(3, 5));
			nHour2 = Pub.parseInt(m_sBottomDateLable[i*2+1].substring(0, 2));
			nMinute2 = Pub.parseInt(m_sBottomDateLable[i*2+1].substring(3, 5));
			m_nQuJianLen[i] = (nHour2-nHour1)*60+(nMinute2-nMinute1);
		}
	}
}
