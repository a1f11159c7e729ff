/*
 * Draws a candlestick chart with moving averages in a price area, one selectable indicator in a
 * lower area, and a text panel for the selected bar. createReq and setTechReq send requests.
 * getData parses replies with getTechData2013 or getTechData2011 into m_TechData, merging older or
 * newer bars. initData then works out the visible window, axis labels, pixel positions and
 * indicator series into m_pResultData and m_pXYPos, which onDraw paints through CreateDataImage.
 * Key, touch and menu handlers change cycle, indicator, bar width or page, then either recompute
 * locally or request more bars. initRect must run before the position and indicator calculations
 * because it allocates the window arrays.
 */
package com.galnonia.ssnews.android.simple.ui;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SubMenu;
import android.view.View;

import com.galnonia.ssnews.android.simple.app.PadViewGroup;
import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.app.Req;
import com.galnonia.ssnews.android.simple.base.Button;
import com.galnonia.ssnews.android.simple.base.CRect;
import com.galnonia.ssnews.android.simple.base.CanvasInterface;
import com.galnonia.ssnews.android.simple.base.FormBase;
import com.galnonia.ssnews.android.simple.base.TrendBase;
import com.galnonia.ssnews.android.simple.tool.Graphics;
import com.galnonia.ssnews.android.simple.tool.Image;
import com.galnonia.ssnews.android.simple.tool.TStream;
import com.galnonia.ssnews.android.simple.tool.TztLog;

import java.util.Vector;

public class TechCanvas extends TrendBase {
    /**
     * Static, so every TechCanvas instance shares it. When true, CreateDataImage draws
     * DrawShowLine at m_nSelIndex, and left/right keys move the selection or page instead of first
     * switching the selection on.
     */
    public static boolean m_bShowLine = false;
    /**
     * Index into m_nKLineNameArray and the value sent as StockIndex. Values 7 and 8 make
     * setTechReq send record.m_nSelfDayCycle or record.m_nSelfMinCycle as the Volume field.
     */
    public int m_nCycle;
    /**
     * Sent as MaxCount in foreground requests; also used by the parsers to decide whether a reply
     * was shorter than asked for.
     */
    public int m_nEndPos;
    public long m_lFreeVolume;
    /**
     * Every bar received so far, oldest at index 0 and newest last. Foreground replies prepend
     * older bars and background replies append or overwrite the newest bars.
     */
    public TechData m_TechData;
    /**
     * Copy of the visible bars plus computed indicator lines. Element k belongs to m_TechData
     * index m_nDispStartPos + k, and its length is CaltDispLen() as of the last initRect.
     */
    private TechResultData m_pResultData;
    /**
     * Pixel x and y positions parallel to m_pResultData, rebuilt by initRect and filled by
     * CalculatXPos, CalculatPrice and the indicator calculations.
     */
    private TechXYPos m_pXYPos;
    private float x1;
    private float x2;
    /**
     * Largest absolute value among the four level-2 series parsed so far; ClearData does not reset
     * it, so it only grows while the canvas lives.
     */
    private long m_nZlgzMax = 0;
    /**
     * Labels indexed by m_nCycle. Slots 7 and 8 are rebuilt during drawing by prefixing the custom
     * cycle count to slot 0 or slot 9.
     */
    public String[] m_nKLineNameArray = new String[] { "日线", "5MIN", "15MIN",
	    "30MIN", "60MIN", "周线", "月线", "", "", "MIN" };
    /**
     * Candle body widths in pixels. Each bar takes width + 1 pixels horizontally, in getPageSize
     * and CalculatXPos alike.
     */
    public int[] m_nKLineWidthArray = new int[] { 1, 3, 5, 7, 9, 13 };
    /**
     * Index 3 selects width 7, giving an 8-pixel step per bar; page type 1606 starts at index 5
     * and fund stock types at index 0.
     */
    public int m_nKLineWidthIndex = 3;
    public int m_nKLineType;
    /**
     * Set by the parsers for foreground replies and consumed once at the end of initData to
     * trigger a single repaint.
     */
    private boolean m_bIsRepaint = false;

    /**
     * Stock code the held data belongs to. When it differs from m_StockCode, createReq and getData
     * reset through RefreshTradeStockInfo instead of sending or parsing.
     */
    private String m_CurrStockCode;
    protected Image m_imgTechB;
    protected Image m_imgTechS;
    protected Image m_imgTech2Bigbtn;
    protected Image m_imgTech2Smallbtn;

    /**
     * Index in m_TechData of the leftmost visible bar, from CaltDispStartPos.
     */
    public int m_nDispStartPos;
    /**
     * Another canvas whose createReq is called on page type 1606, when bars first arrive and after
     * a marker is tapped in InBsPoint.
     */
    public CanvasInterface m_canvas;
    /**
     * Zero is the newest page; each increment moves the window one page size toward older bars.
     */
    public int m_nPageIndex;
    public int m_nPageSize;
    public int m_nPageCount;
    /**
     * Set once a foreground reply brings fewer rows than requested. It stops history requests from
     * paging left and makes CaltPageCount count every bar.
     */
    public boolean m_bReqAllTechs;

    public TechCanvas(Activity pActivity, View pView, int nType,
	    CRect pBodyRect) {
	// The base constructor runs first, so pageData and record are available for the setup below.
	super(pActivity, pView, nType, pBodyRect);

	pageData.m_nPageType = nType;
	m_nIndicate = 3;

	// Page types 1604, 1606 and 1004 take the cycle from the shared parameter PARAM_TECH_TYPE,
	// defaulting to 0; 1240 to 1242 use fixed cycles 1 to 3.
	switch (pageData.m_nPageType) {
	case 1604:
	case 1606:
	case 1004:
	    String tmpType = Pub.GetParam("PARAM_TECH_TYPE",
		    false);
	    if (!tmpType.equals("")) {
		m_nCycle = Integer.parseInt(tmpType);
	    } else {
		m_nCycle = 0;
	    }

	    if (pageData.m_nPageType == 1606) {
		m_nKLineWidthIndex = 5;
	    }
	    break;
	case 1240:
	    m_nCycle = 1;
	    break;
	case 1241:
	    m_nCycle = 2;
	    break;
	case 1242:
	    m_nCycle = 3;
	    break;
	default:
	    m_nCycle = 0;
	    break;
	}

	// Initial request size is half the body width plus record.m_nKIndicateMaxDay as it stands now;
	// for example a 480-pixel body and 25 gives 265 bars.
	m_nEndPos = getReqCount(0);
	// Slots 2 and 3 are the zoom buttons filled by DrawTechBigSmall. The touch handler treats
	// slots 0 and 1 as the cycle and indicator popup buttons.
	m_rIndicatebtn = new CRect[4];

	String tmpType = Pub.GetParam("PARAM_ACCOUNT_TYPE",
		false);
	if (!tmpType.equals("")) {
	    // A parse failure leaves m_byteStockType as it was.
	    try {
		m_byteStockType = (byte) Pub.parseInt(tmpType);
	    } catch (Exception e) {
	    }
	}

	// m_nRealTimeLen[0] is the first panel column for moving averages and [0] + [1] is where
	// indicator columns start. For stocks that is column 7 for four averages and column 11 for up
	// to three indicator values out of 14.
	if (record.IsOutFundStockType()) {
	    m_nKLineWidthIndex = 0;

	    m_nRealTimeLen = new int[] { 0, 2 };
	} else {
	    m_nRealTimeLen = new int[] { 7, 4, 3, 0 };
	}

	// The table comes from the techsetindicate configuration string. Row n holds indicator n,
	// column 1 its label and columns 2 onward its periods, with "-1" ending the list. Rows 0 and 1
	// give the custom day and minute cycles, row 2 the price averages and row 3 the volume
	// averages.
	if (record.m_nKIndicate == null) {
	    record.m_nKIndicate = Pub.SplitStr2Array(Rc.getMapValue().get("techsetindicate",8));
	}
	record.m_nKlineCaoPan = 0;
	// Sets record.m_nKIndicateMaxDay and the custom cycle counts from the table loaded above.
	CalculatKIndicateMaxDay();

	if (RefreshTimer == null && Rc.CanRefreshTimer(pageData.m_nPageType))
	    StartRefreshTimer(this, record.m_nHQRefreshTime);

	// Only page type 1606 loads the two marker images that DrawBuySell scales and draws.
	if (nType == 1606) {
	    if (m_imgTechB == null)
		m_imgTechB = new Image(getContext(), Pub.getDrawabelID(getContext(), "tzt_klinebuy"));
	    if (m_imgTechS == null)
		m_imgTechS = new Image(getContext(), Pub.getDrawabelID(getContext(), "tzt_klinesale"));
	}
	setTitle();
    }

    @Override
    public void setType(int index) {
    	// Popup selections arrive here and are decoded by value range in
    	// setIndicateCircleFormPopWindow.
    	setIndicateCircleFormPopWindow(index);
    }
    
    @Override
    public void RefreshTradeStockInfo() {
	// Repaints the current state at once, then sends a foreground request whose reply restarts
	// parsing from m_nStartPos.
	repaint();
	createReq(false);
    }

    /**
     * Called by the parsers for a foreground reply starting at position 0. Nulling m_TechData
     * makes the parser take its fresh-array branch, which resets m_nAnsCount. Clearing the static
     * m_bShowLine hides the selection on every instance.
     */
    public void ClearData() {
	m_nStartPos = 0;
	m_lMaxVolume = 0;
	m_lMaxPrice = 0;
	m_lMinPrice = 0;
	pageData.m_sTitle = "";
	m_TechData = null;
	m_bShowLine = false;
	m_nPageIndex = 0;
	m_nSelIndex = 0;
	m_nEndPos = getReqCount(0);
	m_pResultData = null;
	initLeftDataLable();
	m_pXYPos = null;
	m_bReqAllTechs = false;
    }

    @Override
    public void onDraw(Canvas canvas) {
	// Draws into the platform canvas through the shared Graphics wrapper, with the drawing offset
	// reset to zero.
	m_pGraphics.SetCanvas(canvas);
	clearBody(true);

	nDeltaX = 0;
	nDeltaY = 0;

	// Drawing errors are dropped so one bad frame does not stop later repaints.
	try {
	    CreateDataImage(m_pGraphics);
	} catch (Exception e) {
	}
	// nPaintTimes cycles through 0 to 5.
	nPaintTimes++;
	if (nPaintTimes > 5)
	    nPaintTimes = 0;
    }

    /**
     * Folds one array into a running [max, min] pair and returns a new pair. A running minimum of
     * 0 counts as unset, so the next element replaces it. For example, start [0, 0] with data {5,
     * -3, 2} gives [5, -3]. A null array returns the pair unchanged.
     */
    private long[] GetMaxMinValue(long[] lData, long[] nMaxMin) {
	long nMax, nMin;
	nMax = nMaxMin[0];
	nMin = nMaxMin[1];
	if (lData != null) {
	    for (int i = 0; i < lData.length; i++) {
		if (nMax < lData[i])
		    nMax = lData[i];
		if (nMin > lData[i] || nMin == 0)
		    nMin = lData[i];
	    }
	}
	return new long[] { nMax, nMin };
    }

    /**
     * Combined range of the three indicator lines, starting from [0, 0], so the maximum is never
     * below 0; null lines are skipped.
     */
    private long[] GetMaxDelta(TechResultData pResultData) {
	long[] nMaxMin = new long[2];
	nMaxMin = GetMaxMinValue(pResultData.m_iLine1, nMaxMin);
	nMaxMin = GetMaxMinValue(pResultData.m_iLine2, nMaxMin);
	nMaxMin = GetMaxMinValue(pResultData.m_iLine3, nMaxMin);
	return nMaxMin;
    }

    /**
     * Synchronized with getData on the same instance, so a reply is never merged while a frame is
     * drawn. It first sets the lower-area labels 5 to 7, then draws frames, candles, averages, the
     * indicator and the panel.
     */
    public synchronized void CreateDataImage(Graphics g) {
	int nMaxValue = 0, nMinValue = 0;
	long tmpMaxVolume, maxPriceDelta;
	try {
	    // With both colour flags on, the lower area is a fixed 0 to 100 percent scale.
	    if (m_bIsShowJczb && m_bIsDpcw) {
		m_sLeftDataLable[5] = "100%";
		m_sLeftDataLable[6] = "50%";
		m_sLeftDataLable[7] = "0%";
	    } else if (m_nIndicate == 3) {
		// Volume labels show the largest visible volume, half of it and zero; nMaxValue and
		// nMinValue stay 0 because volume is drawn from m_pXYPos directly.
		tmpMaxVolume = m_lMaxVolume;
		m_sLeftDataLable[5] = Pub.GetFormatStringByUnit(
			tmpMaxVolume, 0, 2);
		tmpMaxVolume = m_lMaxVolume / 2;
		m_sLeftDataLable[6] = Pub.GetFormatStringByUnit(
			tmpMaxVolume, 0, 2);
		m_sLeftDataLable[7] = "0";
	    }else if (m_nIndicate == 5 || m_nIndicate == 6 || m_nIndicate == 7 || m_nIndicate == 8 ) {
		// Indicators 5 to 8 use a fixed scale from 0 to the current multiplier, and their labels
		// are multiplied by 100 to match the panel values from CalculatRealTimeHQ.
		nMaxValue = (int) (Pub.g_lMulti[m_lMultiples] );
		nMinValue = 0;

		m_sLeftDataLable[5] = Pub.GetFormatString(nMaxValue * 100,
			m_lMultiples, 2);
		int i = (nMaxValue + nMinValue) / 2;
		m_sLeftDataLable[6] = Pub.GetFormatString(i * 100,
			m_lMultiples, 2);
		m_sLeftDataLable[7] = Pub.GetFormatString(0, m_lMultiples,
			2);
	    } else {
		if (m_bIsShowJczb && m_bIsDpcw) {
		    long nMaxMin[] = GetMaxDelta(m_pResultData);
		    nMaxValue = (int) nMaxMin[0];
		    nMinValue = (int) nMaxMin[1];
		    m_sLeftDataLable[5] = nMaxValue + "%";
		    m_sLeftDataLable[6] = ((nMaxValue + nMinValue) / 2) + "%";
		    m_sLeftDataLable[7] = nMinValue + "%";
		} else {
		    // Other indicators scale to the combined range of their lines. The same nMaxValue and
		    // nMinValue are passed to the line drawing below, so labels and lines agree.
		    long nMaxMin[] = GetMaxDelta(m_pResultData);
		    nMaxValue = (int) nMaxMin[0];
		    nMinValue = (int) nMaxMin[1];
		    m_sLeftDataLable[5] = Pub.GetFormatString(nMaxValue,
			    m_lMultiples, 2);
		    int nMidCalue = ((nMaxValue + nMinValue) / 2);
		    m_sLeftDataLable[6] = Pub.GetFormatString(nMidCalue,
			    m_lMultiples, 2);
		    m_sLeftDataLable[7] = Pub.GetFormatString(nMinValue,
			    m_lMultiples, 2);
		}
	    }
	} catch (Exception e) {
	    TztLog.e("error", TztLog.getStackTraceString(e));
	}

	// Fund types get a single closing-value line plus a text block instead of candles and an
	// indicator.
	if (record.IsOutFundStockType()) {
	    setTrendImageStyle();
	    DrawOutFundFrame(g);
	    setTrendStringStyle();
	    DrawPriceLable(g, m_rPrice, Paint.Align.RIGHT);
	    DrawVolumeLable(g, m_rVolume, Paint.Align.LEFT);
	    DrawTimeLable(g, m_rVolume, 0);
	    if (m_nAnsCount > 0) {
		DrawPrice(g, m_rPrice, m_pXYPos.m_x, m_pXYPos.m_ypAvg5,
			m_nBlueColor);
		DrawRealTime(g, m_rPrice, m_dealinfo, "");
		DrawOutFundVolume(g);
		// DrawShowLine receives true when the selection sits in the left half of the page.
		if (m_bShowLine)
		    DrawShowLine(
			    g,
			    m_rPrice,
			    m_rVolume,
			    m_dealinfo,
			    m_nSelIndex - m_nDispStartPos <= m_nPageSize / 2 ? true
				    : false);
	    }
	} else {
	    setTrendImageStyle();
	    DrawPriceFrame(g, false);
	    // Page types 1604 and 1606 have no lower area, so only the price frame is drawn.
	    if (pageData.m_nPageType != 1604 && pageData.m_nPageType != 1606)
		DrawVolumeFrame(g, false);
	    // Without bars only the empty frames and axis labels are painted.
	    if (m_nAnsCount <= 0) {
		setTrendStringStyle();
		DrawPriceLable(g, m_rPrice, Paint.Align.RIGHT);
		if (pageData.m_nPageType != 1604
			&& pageData.m_nPageType != 1606)
		    DrawVolumeLable(g, m_rVolume, Paint.Align.LEFT);
		DrawTimeLable(g, m_rVolume, m_rVolume.left);
	    } else if (m_pResultData != null) {
		switch (pageData.m_nPageType) {
		// Page type 1607 draws only the closing line stored in the first average slot.
		case 1607:
		    DrawPrice(g, m_rPrice, m_pXYPos.m_x, m_pXYPos.m_ypAvg5,
			    m_nBlueColor);
		    break;
		default:
		    // Candles scale between m_lMinPrice and m_lMaxPrice, which initRect takes from the
		    // visible bars.
		    maxPriceDelta = m_lMaxPrice - m_lMinPrice;
		    DrawKLine(g, m_rPrice, m_pResultData, m_pXYPos.m_x,
			    maxPriceDelta, m_nDispStartPos,
			    m_nKLineWidthArray[m_nKLineWidthIndex],
			    m_nUpPriceColor, m_nDownPriceColor);
		    // Each average uses the colour that CalculatRealTimeHQ gives its panel column, so the
		    // legend matches the lines.
		    if (record.m_nKlineShowJunXian == 1) {
			DrawPrice(g, m_rPrice, m_pXYPos.m_x,
				m_pXYPos.m_ypAvg20, m_nYellowColor);
			DrawPrice(g, m_rPrice, m_pXYPos.m_x,
				m_pXYPos.m_ypAvg10, m_nPurpleColor);
			DrawPrice(g, m_rPrice, m_pXYPos.m_x,
				m_pXYPos.m_ypAvg5, m_nBlueColor);
			DrawPrice(g, m_rPrice, m_pXYPos.m_x,
				m_pXYPos.m_ypAvg30, m_nDownPriceColor);
		    }
		}
		if (pageData.m_nPageType != 1604
			&& pageData.m_nPageType != 1606) {
		    try {
			// Colour mode draws the first line on the fixed 0 to 100 scale that CalculatDpcw
			// fills.
			if (m_bIsShowJczb && m_bIsDpcw) {
			    DrawIndicateLine(g, m_rVolume, m_pXYPos.m_x,
				    m_pResultData.m_iLine1, 100, 0, 0xfff0f0f0);
			} else {
			    switch (m_nIndicate) {
			    case 3:
				// Volume bars come from m_yiLine1; the two average lines come from m_yiLine2 and
				// m_yiLine3 filled by CalculatVolume.
				DrawVolume(g, m_rVolume, m_pXYPos.m_x,
					m_pXYPos.m_yiLine1,
					m_pResultData.m_lOpenPrice,
					m_pResultData.m_lClosePrice,
					m_nDispStartPos,
					m_nKLineWidthArray[m_nKLineWidthIndex],
					m_nUpPriceColor, m_nDownPriceColor);
				DrawPrice(g, m_rVolume, m_pXYPos.m_x,
					m_pXYPos.m_yiLine2, m_nPurpleColor);
				DrawPrice(g, m_rVolume, m_pXYPos.m_x,
					m_pXYPos.m_yiLine3, m_nYellowColor);
				break;
			    case 4:
				DrawMACD(g, m_rVolume, m_pXYPos.m_x,
					m_pResultData.m_iLine1, nMaxValue,
					nMinValue, Pub.UpPriceColor,
					m_nDownPriceColor);
				DrawIndicateLine(g, m_rVolume, m_pXYPos.m_x,
					m_pResultData.m_iLine2, nMaxValue,
					nMinValue, m_nYellowColor);
				DrawIndicateLine(g, m_rVolume, m_pXYPos.m_x,
					m_pResultData.m_iLine3, nMaxValue,
					nMinValue, m_nPurpleColor);
				break;
			    case 5:
				DrawIndicateLine(g, m_rVolume, m_pXYPos.m_x,
					m_pResultData.m_iLine1, nMaxValue,
					nMinValue, m_nYellowColor);
				DrawIndicateLine(g, m_rVolume, m_pXYPos.m_x,
					m_pResultData.m_iLine2, nMaxValue,
					nMinValue, m_nPurpleColor);
				DrawIndicateLine(g, m_rVolume, m_pXYPos.m_x,
					m_pResultData.m_iLine3, nMaxValue,
					nMinValue, m_nBlueColor);
				break;
			    case 6:
				DrawIndicateLine(g, m_rVolume, m_pXYPos.m_x,
					m_pResultData.m_iLine1, nMaxValue,
					nMinValue, m_nYellowColor);
				DrawIndicateLine(g, m_rVolume, m_pXYPos.m_x,
					m_pResultData.m_iLine2, nMaxValue,
					nMinValue, m_nPurpleColor);
				break;
			    case 7:
				DrawIndicateLine(g, m_rVolume, m_pXYPos.m_x,
					m_pResultData.m_iLine1, nMaxValue,
					nMinValue, m_nYellowColor);
				break;
			    case 8:
				DrawIndicateLine(g, m_rVolume, m_pXYPos.m_x,
					m_pResultData.m_iLine1, nMaxValue,
					nMinValue, m_nYellowColor);
				break;
			    case 9:
				// BOLL shares the lower area with OHLC bars, so the range is widened to include
				// the visible price range.
				if (nMaxValue < m_lMaxPrice)
				    nMaxValue = (int) m_lMaxPrice;
				if (nMinValue > m_lMinPrice || nMinValue == 0)
				    nMinValue = (int) m_lMinPrice;
				DrawIndicateLine(g, m_rVolume, m_pXYPos.m_x,
					m_pResultData.m_iLine1, nMaxValue,
					nMinValue, m_nYellowColor);
				DrawIndicateLine(g, m_rVolume, m_pXYPos.m_x,
					m_pResultData.m_iLine2, nMaxValue,
					nMinValue, m_nPurpleColor);
				DrawIndicateLine(g, m_rVolume, m_pXYPos.m_x,
					m_pResultData.m_iLine3, nMaxValue,
					nMinValue, m_nGreenColor);
				DrawBOLL(g, m_rVolume, m_pXYPos.m_x,
					m_pResultData,
					m_pResultData.m_lOpenPrice,
					m_pResultData.m_lClosePrice,
					m_nKLineWidthArray[m_nKLineWidthIndex],
					m_nDispStartPos, nMaxValue, nMinValue,
					m_nUpPriceColor, m_nDownPriceColor);
				break;
			    case 10:
				DrawIndicateLine(g, m_rVolume, m_pXYPos.m_x,
					m_pResultData.m_iLine1, nMaxValue,
					nMinValue, m_nYellowColor);
				break;
			    default:
				// Unknown indicators fall back to volume; the new series is only drawn on a later
				// frame.
				m_nIndicate = 3;
				CalculatIndicate();
				break;
			    }
			}
		    } catch (Exception e) {
		    }
		}
		g.setClip(0, 0, getWidth(), getHeight());	// DrawPrice left the clip on the last chart it drew
		setTrendStringStyle();
		DrawPriceLable(g, m_rPrice, Paint.Align.RIGHT);
		if (pageData.m_nPageType != 1604
			&& pageData.m_nPageType != 1606) {
		    DrawVolumeLable(g, m_rVolume, Paint.Align.LEFT);
		    DrawTimeLable(g, m_rVolume, m_rVolume.left);
		} else
		    DrawTimeLable(g, m_rPrice, m_rPrice.left);
		// Zoom buttons are drawn on every frame that has data.
		DrawTechBigSmall(g, m_rPrice);

		if (pageData.m_nPageType != 1606) {
			// Custom cycles show their count before the day or minute label, for example a self
			// day cycle of 3 with slot 0 as suffix.
			if(m_nCycle == 7){
				m_nKLineNameArray[m_nCycle] = record.m_nSelfDayCycle + m_nKLineNameArray[0];
			}else if(m_nCycle == 8){
				m_nKLineNameArray[m_nCycle] = record.m_nSelfMinCycle + m_nKLineNameArray[9];
			}
		    DrawRealTime(
			    g,
			    m_rPrice,
			    m_dealinfo,
			    record.IsOutFundStockType() ? "" : m_nKLineNameArray[m_nCycle]);
		    if (m_bShowLine) {
			DrawShowLine(
				g,
				m_rPrice,
				m_rVolume,
				m_dealinfo,
				m_nSelIndex - m_nDispStartPos <= m_nPageSize / 2 ? true
					: false);
		    }
		}
	    }
	}
    }

    public void DrawOutFundFrame(Graphics g) {
	// Outlines both areas and splits the lower one with a horizontal line halfway between the two
	// bottoms.
	g.setColor(0xff6d0606);
	g.drawRect(m_rPrice.left + nDeltaX, m_rPrice.top + nDeltaY,
		m_rPrice.Width() + 1, m_rPrice.Height() + 2);
	g.drawRect(m_rVolume.left + nDeltaX, m_rVolume.top + nDeltaY,
		m_rVolume.Width() + 1, m_rVolume.Height() + 2);
	int y = (m_rPrice.bottom + m_rVolume.bottom) / 2 + 1;
	g.drawLine(m_rVolume.left + nDeltaX, y + nDeltaY, m_rVolume.left
		+ nDeltaX + m_rVolume.Width(), y + nDeltaY);
    }

    public void DrawOutFundVolume(Graphics g) {
	// Prints the name and the newest closing value in the lower area. It reads the last element of
	// m_TechData.m_lClosePrice, so callers need at least one bar; CreateDataImage checks
	// m_nAnsCount first.
	int y = m_rVolume.top;
	y += getFontHeight();
	int w;
	w = (int) getStringWidth("基金名称:");
	g.setColor(0xfff0f0f0);
	g.drawString("基金名称", nDeltaX + 1, y + nDeltaY, Paint.Align.LEFT);
	g.setColor(m_nYellowColor);
	g.drawString(m_StockName, nDeltaX + 1 + w, y + nDeltaY, Paint.Align.LEFT);
	y = (m_rVolume.top + m_rVolume.top + m_rVolume.Height()) / 2;
	y += getFontHeight();
	g.setColor(0xfff0f0f0);
	g.drawString("最新净值", nDeltaX + 1, y + nDeltaY, Paint.Align.LEFT);
	g.setColor(m_nUpPriceColor);
	g.drawString(Pub.GetFormatString(
		m_TechData.m_lClosePrice[m_TechData.m_lClosePrice.length - 1],
		m_lMultiples, m_nPoints), nDeltaX + 1 + w, y + nDeltaY,
		Paint.Align.LEFT);
    }

    public void DrawTechBigSmall(Graphics g, CRect rect) {
	// Images are four font heights square and created on first use.
	int nSize = getFontHeight() * 4;
	if (m_imgTech2Bigbtn == null)
	    m_imgTech2Bigbtn = new Image(Rc.m_pActivity, Pub.getDrawabelID(getContext(), "tzt_tech2big"), nSize, nSize);
	if (m_imgTech2Smallbtn == null)
	    m_imgTech2Smallbtn = new Image(Rc.m_pActivity, Pub.getDrawabelID(getContext(), "tzt_tech2small"),
		    nSize, nSize);

	// Enlarge sits just right of the area's centre and shrink just left of it, both three quarters
	// of their height above the area's bottom.
	int x2 = rect.left + rect.Width() / 2 - nSize;
	int x1 = rect.left + rect.Width() / 2;
	int y = rect.bottom - m_imgTech2Bigbtn.getHeight() * 3 / 4;
	// Hit rectangles are created only once, so they stay where the first draw placed them.
	if (m_rIndicatebtn[2] == null)
	    m_rIndicatebtn[2] = new CRect(x1, y, x1 + nSize, rect.bottom);
	if (m_rIndicatebtn[3] == null)
	    m_rIndicatebtn[3] = new CRect(x2, y, x2 + nSize, rect.bottom);

	g.drawImage(m_imgTech2Bigbtn, x1, y, 0);
	g.drawImage(m_imgTech2Smallbtn, x2, y, 0);
	g.setColor(0xFFFFFFFF);
	g.drawString("放大", x1 + nSize / 2, y + nSize / 2 + Graphics.GetHeight() / 3, Paint.Align.CENTER);
	g.drawString("缩小", x2 + nSize / 2, y + nSize / 2 + Graphics.GetHeight() / 3, Paint.Align.CENTER);
    }

    public void DrawPrice(Graphics g, CRect rRect, int[] lXPos, int[] lYPos,
	    int nColor) {
	// Polyline through the given points, clipped to rRect. A y of 0 means no value, so a segment
	// touching it is skipped. Points above the area are clamped to its top in the caller's array
	// itself, since tmpYPos refers to that array.
	int i, tmpXPos[] = lXPos, tmpYPos[] = lYPos;
	g.setClip(rRect.left, rRect.top, rRect.Width(), rRect.Height());
	g.setColor(nColor);
	for (i = 1; i < tmpXPos.length; i++) {
	    if (tmpYPos[i - 1] == 0 || tmpYPos[i] == 0)
		continue;
	    if (tmpYPos[i - 1] < rRect.top) {
		tmpYPos[i - 1] = rRect.top;
	    }
	    if (tmpYPos[i] < rRect.top) {
		tmpYPos[i] = rRect.top;
	    }
	    g.drawLine(tmpXPos[i - 1] + nDeltaX, tmpYPos[i - 1] + nDeltaY,
		    tmpXPos[i] + nDeltaX, tmpYPos[i] + nDeltaY);
	}
    }

    /**
     * Draws one candle per visible bar. Prices map to pixels as y = bottom - vDiv * (price -
     * m_lMinPrice) / M, where vDiv = height * M / range and M is the multiplier raised by
     * CalculatVerPlus. For example, height 200 and range 1000 put a price 500 above the minimum at
     * 100 pixels above the bottom.
     */
    private void DrawKLine(Graphics g, CRect rRect, TechResultData lData,
	    int[] lXPos, long lMaxDelta, int nStart, int nWidth, int nUpColor,
	    int nDownColor) {
	int i, nOpen, nHeight, nLow, nClose, vDiv, nPos, tmpXPos[] = lXPos;
	TechResultData tmpData = lData;
	if (lData == null || lMaxDelta == 0)
	    return;
	int tmpMultiples = CalculatVerPlus(rRect.Height(), lMaxDelta)
		+ m_lMultiples;
	vDiv = (int) (rRect.Height() * Pub.g_lMulti[tmpMultiples] / lMaxDelta);
	int y = rRect.top + rRect.Height();
	int half;
	// Half width centres the body on the bar's x position; width 1 gives no offset.
	if (nWidth == 1) {
	    half = 0;
	} else {
	    half = nWidth / 2;
	}
	setTrendImageStyle();
	// The marker hit list is rebuilt on every draw of page type 1606.
	if(pageData.m_nPageType == 1606)
	    m_rectMap.clear();
	// i is an absolute bar index used for m_TechData colours and markers; i - nStart indexes the
	// window arrays and x positions.
	for (i = nStart; i < tmpXPos.length + nStart; i++) {
	    nOpen = (int) (y - vDiv
		    * (tmpData.m_lOpenPrice[i - nStart] - m_lMinPrice) / Pub.g_lMulti[tmpMultiples]);
	    nHeight = (int) (y - vDiv
		    * (tmpData.m_lMaxPrice[i - nStart] - m_lMinPrice) / Pub.g_lMulti[tmpMultiples]);
	    nLow = (int) (y - vDiv
		    * (tmpData.m_lMinPrice[i - nStart] - m_lMinPrice) / Pub.g_lMulti[tmpMultiples]);
	    nClose = (int) (y - vDiv
		    * (tmpData.m_lClosePrice[i - nStart] - m_lMinPrice) / Pub.g_lMulti[tmpMultiples]);
	    nPos = tmpXPos[i - nStart];

	    if (m_bIsShowJczb)
		g.setColor(m_TechData.m_lColors[i]);
	    // A rising bar gets an outlined body with wicks above and below. Bodies thinner than 2
	    // pixels are drawn 2 tall and moved up one pixel.
	    if (tmpData.m_lClosePrice[i - nStart] > tmpData.m_lOpenPrice[i
		    - nStart]) {
		int kh;
		if (nOpen - nClose < 2) {
		    kh = 2;
		    nClose--;
		} else {
		    kh = nOpen - nClose;
		}
		if (!m_bIsShowJczb)
		    g.setColor(nUpColor);
		g.drawLine(nDeltaX + nPos, nHeight + nDeltaY, nDeltaX + nPos,
			nClose + nDeltaY);
		g.drawLine(nDeltaX + nPos,
			nOpen - 1 + nDeltaY, nDeltaX + nPos, nLow
				+ nDeltaY);
		g.drawRect(tmpXPos[i - nStart] - half + nDeltaX,
			nClose + nDeltaY,
			nWidth + 1, kh);
	    } else {
		// Falling and flat bars get a filled body. A flat bar takes the up or down colour from the
		// previous close, except in the first two window positions, which stay grey.
		int kh;
		if (nClose - nOpen < 2) {
		    kh = 2;
		    nOpen--;
		} else {
		    kh = nClose - nOpen;
		}
		if (!m_bIsShowJczb) {
		    if (tmpData.m_lClosePrice[i - nStart] == tmpData.m_lOpenPrice[i
			    - nStart]) {
			if (i - nStart > 1) {
			    if (tmpData.m_lClosePrice[i - nStart] > tmpData.m_lClosePrice[i
				    - nStart - 1]) {
				g.setColor(nUpColor);
			    } else if (tmpData.m_lClosePrice[i - nStart] < tmpData.m_lClosePrice[i
				    - nStart - 1]) {
				g.setColor(nDownColor);
			    } else {
				g.setColor(0xfff0f0f0);
			    }
			} else {
			    g.setColor(0xfff0f0f0);
			}
		    } else {
			g.setColor(nDownColor);
		    }
		}
		g.drawLine(nDeltaX + nPos, nHeight + nDeltaY, nDeltaX + nPos,
			nLow + nDeltaY);
		g.fillRect(tmpXPos[i - nStart] - half + nDeltaX -1,
			nOpen + nDeltaY, nWidth + 1, kh);
	    }

	    // Marker codes: 1 puts marker type 1 below the wick, 2 puts marker type 2 above it, and 3
	    // falls through to add both entries for the same date. Top and bottom are ordered because
	    // screen y grows downward.
	    if(pageData.m_nPageType == 1606){
	    	int xbs = nPos + nDeltaX;
	    	int ytbs,ybbs;
	    	if(nHeight + nDeltaY < nLow + nDeltaY){
	    		ytbs = nHeight + nDeltaY;
	    		ybbs = nLow + nDeltaY;
	    	}else{
	    		ytbs = nLow + nDeltaY;
	    		ybbs = nHeight + nDeltaY;
	    	}
	    	switch(m_TechData.m_pBS[i]){
	    	case 1:
	    		m_rectMap.add(new DateRect(m_TechData.m_lDate[i],DrawBuySell(g, 1, xbs, ybbs, nWidth, rRect)));
	    		continue;
	    	case 3:
	    		m_rectMap.add(new DateRect(m_TechData.m_lDate[i],DrawBuySell(g, 1, xbs, ybbs, nWidth, rRect)));
	    	case 2:	
	    		m_rectMap.add(new DateRect(m_TechData.m_lDate[i],DrawBuySell(g, 2, xbs, ytbs, nWidth, rRect)));
	    	default:
	    		continue;
	    	}
	    }
	}
    }

    /**
     * Scales a marker image to three bar widths. Type 1 is placed one marker height below y and
     * pulled up inside the area; type 2 is placed two heights above y and pushed down to the top.
     * The returned hit rectangle is taller than the image, for example width 7 gives a 21-pixel
     * marker and an 84-pixel tall hit area.
     */
    private CRect DrawBuySell(Graphics g, int type, int x, int y, int w,
	    CRect rRect) {
	Image tmp = null;
	int width = w * 3;
	if (type == 1) {
	    tmp = new Image(m_imgTechB.bitmap);
	    tmp.transImage(width, width);
	    y += width;
	    if (y > rRect.bottom)
		y = rRect.bottom - tmp.getHeight();
	} else if (type == 2) {
	    tmp = new Image(m_imgTechS.bitmap);
	    tmp.transImage(width, width);
	    y -= width * 2;
	    if (y < rRect.top)
		y = rRect.top;
	}
	int i = x - width / 2;
	g.drawImage(tmp, i, y, 0);

	return new CRect(i, y - width, i + width, y + width + width + width);
    }

    private Vector<DateRect> m_rectMap = new Vector<DateRect>();

    /**
     * Pairs a marker's hit rectangle with its bar date as text, which InBsPoint compares against
     * the selected bar's date.
     */
    private class DateRect{
    	protected CRect m_rect;
    	protected String m_date;
    	
    	public DateRect(long date, CRect rect){
    		m_rect = rect;
    		m_date = new StringBuilder(String.valueOf(date)).toString();
    	}
    }
    
    /**
     * Each bar runs from its y position down to the area bottom. Rising or flat bars are outlined
     * and falling bars filled. A y of 0 is skipped, and the clamps below write into the caller's
     * array.
     */
    public void DrawVolume(Graphics g, CRect rRect, int[] lXPos,
	    int[] lYPos, long[] lOpenPrice, long[] lClosePrice, int nStart,
	    int nWidth, int nUpColor, int nDownColor) {
	int i, tmpXPos[] = lXPos, tmpYPos[] = lYPos;
	int y = rRect.top + rRect.Height();
	g.setClip(rRect.left, rRect.top, rRect.Width(), rRect.Height());
	int half;
	if (nWidth == 1) {
	    half = 0;
	} else {
	    half = nWidth / 2;
	}
	for (i = 0; i < tmpXPos.length; i++) {
	    if (tmpYPos[i] == 0)
		continue;
	    if (lOpenPrice[i] <= lClosePrice[i]) {
		g.setColor(nUpColor);
		if (tmpYPos[i] >= y)
		    tmpYPos[i] = y - 1;
		g.drawRect(tmpXPos[i] + nDeltaX - half,
			tmpYPos[i] + nDeltaY, nWidth + 1, (y + 1) - tmpYPos[i]);
	    } else {
		g.setColor(nDownColor);
		if (tmpYPos[i] > y)
		    tmpYPos[i] = y;
		g.fillRect(tmpXPos[i] + nDeltaX - half - 1, tmpYPos[i]
			+ nDeltaY, nWidth + 1, y - tmpYPos[i]);
	    }
	}
    }

    /**
     * Draws each value as a vertical line from the zero level. With range -50 to 150 and height
     * 200, zero sits 50 pixels above the bottom and a value of 100 reaches 150 pixels above it.
     * Equal bounds return early because the range is the divisor.
     */
    private void DrawMACD(Graphics g, CRect rRect, int[] lXPos, long[] lData,
	    int lMaxValue, int lMinValue, int nUpColor, int nDownColor) {
	if (lMaxValue == lMinValue)
	    return;
	int i, tmpXPos[] = lXPos, lMaxDelta, tmpy0, tmpy1;
	long tmpData[] = lData;
	int y = rRect.top + rRect.Height();
	lMaxDelta = lMaxValue - lMinValue;
	int tmpMultiples = CalculatVerPlus(rRect.Height(), lMaxDelta)
		+ m_lMultiples;
	tmpy0 = y - (0 - lMinValue) * rRect.Height() / lMaxDelta;
	if (tmpy0 > y)
	    tmpy0 = y;
	for (i = 0; i < tmpXPos.length; i++) {
	    tmpy1 = (int) (y - (tmpData[i] - lMinValue) * rRect.Height()
		    / lMaxDelta);
	    if (tmpData[i] >= 0)
		g.setColor(nUpColor);
	    else
		g.setColor(nDownColor);
	    g.drawLine(tmpXPos[i] + nDeltaX,
		    tmpy0 + nDeltaY, tmpXPos[i] + nDeltaX,
		    tmpy1 + nDeltaY);
	}
    }

    /**
     * OHLC bars: a high-to-low line, a left tick at the open and a right tick at the close, scaled
     * to the shared indicator range.
     */
    private void DrawBOLL(Graphics g, CRect rRect, int[] lXPos,
	    TechResultData lData, long[] lOpenPrice, long[] lClosePrice,
	    int nWidth, int nStart, int lMaxValue, int lMinValue, int nUpColor,
	    int nDownColor) {
	if (lMaxValue == lMinValue)
	    return;
	int i, tmpXPos[] = lXPos, lMaxDelta, tmpy0, tmpy1, tmpy2, tmpy3, vDiv;
	TechResultData tmpData = lData;
	int y = rRect.top + rRect.Height();
	lMaxDelta = lMaxValue - lMinValue;
	int tmpMultiples = CalculatVerPlus(rRect.Height(), lMaxDelta)
		+ m_lMultiples;
	vDiv = (int) (rRect.Height() * Pub.g_lMulti[tmpMultiples] / lMaxDelta);
	int half;
	if (nWidth == 1) {
	    half = 0;
	} else {
	    half = nWidth / 2 + 1;
	}
	for (i = 0; i < tmpXPos.length; i++) {
	    if (lOpenPrice[i] <= lClosePrice[i]) {
		g.setColor(nUpColor);
	    } else {
		g.setColor(nDownColor);
	    }
	    tmpy0 = (int) (y - (tmpData.m_lMaxPrice[i] - lMinValue) * vDiv
		    / Pub.g_lMulti[tmpMultiples]);
	    tmpy1 = (int) (y - (tmpData.m_lMinPrice[i] - lMinValue) * vDiv
		    / Pub.g_lMulti[tmpMultiples]);
	    tmpy2 = (int) (y - (tmpData.m_lClosePrice[i] - lMinValue) * vDiv
		    / Pub.g_lMulti[tmpMultiples]);
	    tmpy3 = (int) (y - (tmpData.m_lOpenPrice[i] - lMinValue) * vDiv
		    / Pub.g_lMulti[tmpMultiples]);
	    g.drawLine(tmpXPos[i] + nDeltaX,
		    tmpy0 + nDeltaY, tmpXPos[i] + nDeltaX,
		    tmpy1 + nDeltaY);
	    g.drawLine(tmpXPos[i] - half + nDeltaX, tmpy3
		    + nDeltaY, tmpXPos[i] + nDeltaX, tmpy3 + nDeltaY);
	    g.drawLine(tmpXPos[i] + nDeltaX, tmpy2
		    + nDeltaY, tmpXPos[i] + half + nDeltaX, tmpy2
		    + nDeltaY);
	}
    }

    /**
     * Connects the values with lines, clamping each point into the area. The range uses the same
     * multiplier scaling as DrawKLine. It returns early for null data or equal bounds, since the
     * range is the divisor.
     */
    public void DrawIndicateLine(Graphics g, CRect rRect, int[] lXPos,
	    long[] lData, int nMaxValue, int nMinValue, int nColor) {
	if(lData == null)
	    return;
	if (nMaxValue == nMinValue)
	    return;
	int i, tmpXPos[] = lXPos, lMaxDelta, tmpy0, tmpy1, vDiv;
	long tmpData[] = lData;
	int y = rRect.top + rRect.Height();
	lMaxDelta = nMaxValue - nMinValue;
	int tmpMultiples = CalculatVerPlus(rRect.Height(), lMaxDelta)
		+ m_lMultiples;
	vDiv = (int) (rRect.Height() * Pub.g_lMulti[tmpMultiples] / lMaxDelta);
	tmpy0 = (int) (y - (tmpData[0] - nMinValue) * vDiv
		/ Pub.g_lMulti[tmpMultiples]);
	if (tmpy0 > y) {
	    tmpy0 = y;
	} else if (tmpy0 < rRect.top) {
	    tmpy0 = rRect.top;
	}
	int nLastY = tmpy0;
	g.setColor(nColor);
	for (i = 1; i < tmpXPos.length; i++) {
	    tmpy1 = (int) (y - (tmpData[i] - nMinValue) * vDiv
		    / Pub.g_lMulti[tmpMultiples]);
	    if (tmpy1 > y) {
		tmpy1 = y;
	    } else if (tmpy1 < rRect.top) {
		tmpy1 = rRect.top;
	    }
	    g.drawLine(tmpXPos[i - 1] + nDeltaX,
		    nLastY + nDeltaY, tmpXPos[i] + nDeltaX,
		    tmpy1 + nDeltaY);
	    nLastY = tmpy1;
	}
    }

    public void DrawZlgz(Graphics g, CRect rRect, int[] lXPos, long[] lData,
	    int nMaxValue, int nMinValue, int nColor) {
    }

    /**
     * Vertical lines from the zero level to each value in one colour; equal bounds return early.
     */
    public void DrawZlgzValue(Graphics g, CRect rRect, int[] lXPos,
	    long[] lData, long lMaxValue, long lMinValue, int nColor) {
	if (lMaxValue == lMinValue)
	    return;
	int i, tmpXPos[] = lXPos, tmpy0, tmpy1;
	long lMaxDelta;
	long tmpData[] = lData;
	int y = rRect.top + rRect.Height();
	lMaxDelta = lMaxValue - lMinValue;
	int tmpMultiples = CalculatVerPlus(rRect.Height(), lMaxDelta)
		+ m_lMultiples;
	tmpy0 = (int) (y - (0 - lMinValue) * rRect.Height() / lMaxDelta);
	if (tmpy0 > y)
	    tmpy0 = y;
	for (i = 0; i < tmpXPos.length; i++) {
	    tmpy1 = (int) (y - (tmpData[i] - lMinValue) * rRect.Height()
		    / lMaxDelta);
	    g.setColor(nColor);
	    g.drawLine(tmpXPos[i] + nDeltaX,
		    tmpy0 + nDeltaY, tmpXPos[i] + nDeltaX,
		    tmpy1 + nDeltaY);
	}
    }

    public void keyPressedStock(int keyCode, int nStep) {
	// Back first hides the selection line and only leaves the page when it is already hidden.
	switch (keyCode) {
	case KeyEvent.KEYCODE_BACK:
	    if (m_bShowLine) {
		m_bShowLine = false;
	    } else {
		BackPage();
	    }
	    break;
	case KeyEvent.KEYCODE_DPAD_UP:
	case KeyEvent.KEYCODE_DPAD_DOWN:
	case 1100:
	case 1101:
	    keyPressedStockUpDown(keyCode);
	    break;
	case KeyEvent.KEYCODE_DPAD_LEFT:
	    // Left first shows the selection on the newest bar of the page. Once the selection reaches
	    // the page's left edge and there is more than a page of bars, it pages back. For example
	    // 300 bars and page size 100 on page 0 give edge 200, and pressing there moves to page 1
	    // with the window starting at 100 and selection 199.
	    if (m_nAnsCount > 0) {
		if (m_bShowLine) {
		    if (m_nSelIndex <= (m_nAnsCount - m_nPageSize
			    * (m_nPageIndex + 1) ) && m_nAnsCount > m_nPageSize) {
			m_nPageIndex++;
			// Past the last held page, with history not yet exhausted, it asks for bars starting
			// after the current count; the foreground reply is then prepended as older bars.
			if (m_nPageIndex >= m_nPageCount && !m_bReqAllTechs) {
			    m_nPageIndex = m_nPageCount;
			    m_nStartPos = m_nAnsCount + 1;
			    m_nEndPos = m_nStartPos + getReqCount(1);
			    createReq(false);
			    break;
			}
			m_nDispStartPos = CaltDispStartPos();
			if(m_nDispStartPos>0)
			    m_nSelIndex = m_nDispStartPos + m_nPageSize	- 1;
			initData();
			break;
		    } else {
			m_nSelIndex -= nStep;
			if (m_nSelIndex < m_nDispStartPos) {
			    m_nSelIndex = m_nDispStartPos;
			}
		    }
		} else {
		    m_bShowLine = true;
		    m_nSelIndex = m_nAnsCount - m_nPageSize * m_nPageIndex - 1;
		}

		CalculatRealTimeHQ();
	    }
	    break;
	case KeyEvent.KEYCODE_DPAD_RIGHT:
	    if (m_nAnsCount > 0) {
		if (m_bShowLine) {
		    // Right moves the selection until the last visible bar, then pages toward newer bars
		    // and puts the selection on the new page's first bar if it falls outside.
		    if (m_nSelIndex < (m_nDispStartPos + CaltDispLen() - 1)) {
			m_nSelIndex += nStep;
			if (m_nSelIndex > (m_nDispStartPos + CaltDispLen() - 1)) {
			    m_nSelIndex = m_nDispStartPos + CaltDispLen() - 1;
			}
		    } else {
			if (m_nPageIndex > 0) {
			    m_nPageIndex--;
			    m_nDispStartPos = CaltDispStartPos();
			    if (m_nSelIndex < m_nDispStartPos
				    || m_nSelIndex >= m_nDispStartPos
					    + CaltDispLen() - 1) {
				m_nSelIndex = m_nDispStartPos;
			    }
			    initData();
			    break;
			}
		    }
		} else {
		    m_bShowLine = true;
		    // When the line first appears, the selection starts at the page's left edge, or at bar
		    // 0 when there is less than a page of data.
		    if( m_nAnsCount < m_nPageSize ){
			m_nSelIndex = 0;
		    } else {
			m_nSelIndex = m_nAnsCount - m_nPageSize * (m_nPageIndex + 1);
		    }

		}

		CalculatRealTimeHQ();
	    }
	    break;
	case KeyEvent.KEYCODE_DPAD_CENTER:
	    // Centre leaves fund pages, and for other types switches to page 1002.
	    if (record.IsOutFundStockType()) {
		BackPage();
	    } else {
		ChangePage(1002, false);
	    }
	    break;
	default:
	    break;
	}
    }

    /**
     * Up narrows the candles and down widens them; at either end of the width table nothing
     * changes. Page size is then recomputed. With more bars than a page plus the longest indicator
     * period, the view ends on the newest page with the selection kept inside it, and initData
     * rebuilds the window.
     */
    public void keyPressedStockUpDown(int keyCode) {
	switch (keyCode) {
	case KeyEvent.KEYCODE_DPAD_UP:
	case 1100:
	    if (m_nKLineWidthIndex > 0) {
		m_nKLineWidthIndex--;
	    } else {
		return;
	    }
	    break;
	case KeyEvent.KEYCODE_DPAD_DOWN:
	case 1101:
	    if (m_nKLineWidthIndex < m_nKLineWidthArray.length - 1) {
		m_nKLineWidthIndex++;
	    } else {
		return;
	    }
	    break;
	}
	m_nPageSize = getPageSize("");
	if (m_nAnsCount > m_nPageSize + record.m_nKIndicateMaxDay) {
	    m_nPageCount = CaltPageCount();
	    int tmpLen = m_nAnsCount - m_nSelIndex - 1;
	    m_nPageIndex = tmpLen / m_nPageSize;
	    m_nPageIndex = 0;
	    if (m_nSelIndex < (m_nAnsCount - m_nPageSize)) {
		m_nSelIndex = m_nAnsCount - m_nPageSize;
	    }
	}
	initData();

    }

    /**
     * Scans every period column of every table row. "-1" entries parse below the running maximum
     * and never raise it. A table with no positive period falls back to 25.
     */
    private void CalculatKIndicateMaxDay() {
	record.m_nKIndicateMaxDay = 0;
	int i, j, tmpInt;
	for (i = 0; i < record.m_nKIndicate.length; i++) {
	    for (j = 2; j < record.m_nKIndicate[i].length; j++) {
		tmpInt = Pub.parseInt(record.m_nKIndicate[i][j]);
		if (record.m_nKIndicateMaxDay < tmpInt)
		    record.m_nKIndicateMaxDay = tmpInt;
	    }
	}
	if (record.m_nKIndicateMaxDay == 0)
	    record.m_nKIndicateMaxDay = 25;

	// Rows 0 and 1 carry the custom day and minute cycle counts; a missing row or column leaves
	// the previous value.
	try {
	    record.m_nSelfDayCycle = Pub.parseInt(record.m_nKIndicate[0][2]);
	} catch (Exception e) {
	}
	
	try {
	    record.m_nSelfMinCycle = Pub.parseInt(record.m_nKIndicate[1][2]);
	} catch (Exception e) {
	}
    }

    public void ChangeIndicate() {
	// Advancing past 10 is folded back to 3 by CalculatIndicate's default branch.
	m_nIndicate++;
	CalculatIndicate();
    }

    /**
     * Values below 100 select a cycle and refetch. Values 100 to 9999 select indicator value %
     * 100, for example 105 gives 5. 10001 toggles the adjustment flag and 10201 toggles the
     * average lines, both refetching. 10101 goes through the same path as button 1119. Negative
     * values do nothing.
     */
    public void setIndicateCircleFormPopWindow(int value) {
	if (value >= 0) {
	    if (value < 100) {
		m_nCycle = value;

		record.m_nKlineCaoPan = 0;
		m_bIsShowJczb = false;

		RefreshTradeStockInfo();
	    } else if (value < 10000) {
		m_nIndicate = value % 100;
		CalculatIndicate();
	    } else if (value == 10001 ) {
		record.m_nKlineFuquan = (record.m_nKlineFuquan + 1)% 2;
		RefreshTradeStockInfo();
	    } else if (value == 10101) {
		onbtnClicked(new Button("", "1119", null, 0));
		RefreshTradeStockInfo();
	    } else if (value == 10201) {
		record.m_nKlineShowJunXian = (record.m_nKlineShowJunXian + 1) % 2;
		RefreshTradeStockInfo();
	    }
	    repaint();
	}
    }
    
    @Override
    public boolean onKeyDown(int keyCode) {
	// Every key-down is consumed; keys are acted on in onKeyUp.
	return true;
    }

    @Override
    public boolean onKeyUp(int keyCode) {
	// On phones with a forced orientation held in landscape, a message is shown instead of
	// handling the key.
	if (Rc.cfg.IsPhone && Rc.IsSetRequestedOrientation()
		&& record.IsOrientationLandScape()) {
	    showErrorMessage("请旋转手机到竖屏", 0);
	} else if (!isLock(keyCode)) {
	    keyPressedStock(keyCode, 1);
	    // A repaint waits while a request is outstanding, because initData repaints when the reply
	    // is processed.
	    if (!m_bHaveSending)
		repaint();
	}
	return true;
    }

    /**
     * Until indicator results exist, key code 0 (used by the touch handlers) and every key except
     * 4, which is KEYCODE_BACK, are locked.
     */
    public boolean isLock(int keyCode) {
	return m_pResultData == null ? (keyCode == 0 ? true : (keyCode == 4 ? false
		: true))
		: false;
    }

    // 触屏支持
    @Override
    public boolean onTouchEvent(MotionEvent event) {
	// The base class handles gestures first; a false result from it ends handling here.
	int touchX = 0, touchY = 0;
	if (!super.onTouchEvent(event)) {
	    return false;
	}
	switch (event.getAction()) {
	case (MotionEvent.ACTION_DOWN):
	    if (isLock(0)) {
		break;
	    }
	    // With the UI interface flag, only the zoom buttons react on touch-down, and any other
	    // touch selects a bar.
	    if (record.m_bUIInterface){
		for( int i = 0; i < m_rIndicatebtn.length; i++ ) {
			if( m_rIndicatebtn[i] != null && m_rIndicatebtn[i].PtInRect((int)event.getX(), (int)event.getY())) {
			    if (i == 2) {
				keyPressedStockUpDown(KeyEvent.KEYCODE_DPAD_DOWN);
			    } else if (i == 3) {
				keyPressedStockUpDown(KeyEvent.KEYCODE_DPAD_UP);
			    }

			    repaint();
			    return true;
			}
		    }
		dealTouchDown((int) event.getX(), (int) event.getY(), event);
	    } else {
		for( int i = 0; i < m_rIndicatebtn.length; i++ ) {
		if( m_rIndicatebtn[i] != null && m_rIndicatebtn[i].PtInRect((int)event.getX(), (int)event.getY())) {
		    // Slots 0 and 1 open the cycle or indicator popup. The current value is stored in
		    // PARAM_MENU_PAGETYPE, as the cycle number or the indicator plus 100, matching
		    // setIndicateCircleFormPopWindow's ranges.
		    if (i < 2) {
			m_bShowLine = false;
			int nSelected;
			if (i == 1) {
			    nSelected = m_nIndicate + 100;
			} else {
			    nSelected = m_nCycle;
			}
			Pub.SetParam("PARAM_MENU_PAGETYPE",
				nSelected + "");
			CRect rect;
			if (Rc.cfg.IsPhone)
			    rect = record.getViewGroup(m_pView).m_pBodyRect;
			else
			    rect = ((PadViewGroup) record.getViewGroup(m_pView)).m_pTrendRect;
			String name;
			if (i == 0)
			    name = "techcycle";
			else
			    name = "techindicate";
			String[][] tmpMenu = Pub.SplitStr2Array(Rc.getMapValue().get(name, 8));
			
			setTrendStringStyle();
			// Menu height is two font heights per row plus a small density-scaled gap per row;
			// width fits the longest sample label plus 20 pixels.
			int menuh = tmpMenu.length * FormBase.getFontHeight() * 2 + record.Dip2Pix(tmpMenu.length * 2);
			int width = (int)getStringWidth("自定义分钟线") + 20;
			int xPos, yPos;
			if (Rc.cfg.IsPhone) {// 手机
			    // On phones the menu opens below the button. When the space left below the button
			    // is smaller than the menu, it moves right of the button image and is lifted to
			    // end near the canvas bottom.
			    if (menuh > (Rc.GetCanvasHeight()
				    - record.getTopStatusHeight()
				    - m_pBodyRect.top - m_rIndicatebtn[i].bottom)) {// 画不下
				xPos = rect.left + rect.xPos + m_imgIndicatebtn.getWidth();
				yPos = Rc.GetCanvasHeight() - menuh + m_rIndicatebtn[i].Height() - 3;
			    } else {
				xPos = rect.left + rect.xPos;
				yPos = record.getTopStatusHeight()
					+ m_pBodyRect.top
					+ m_rIndicatebtn[i].bottom;
			    }
			} else {// pad
			    xPos = rect.left + rect.xPos;
			    yPos = record.getTopStatusHeight() + rect.yPos
				    + m_rIndicatebtn[i].bottom;
			}
			CRect rect2 = new CRect(xPos, yPos, xPos + width, yPos
				+ menuh);
			// Popup type 1538 is used for the cycle button and 1539 for the indicator button.
			record.toPopupWindow(
				i == 0 ? 1538
					: 1539,
				TechCanvas.this, rect2,
				record.getViewGroup(m_pView));
		    } else if (i == 2) {
			keyPressedStockUpDown(KeyEvent.KEYCODE_DPAD_DOWN);
		    } else if (i == 3) {
			keyPressedStockUpDown(KeyEvent.KEYCODE_DPAD_UP);
		    }

		    repaint();
		    return true;
		}
	    }

		// Touches outside the buttons select the bar under the finger; on tablets they also toggle
		// the selection line.
		dealTouchDown((int) event.getX(), (int) event.getY(), event);
		if (!Rc.cfg.IsPhone) {
		    m_bShowLine = !m_bShowLine;
		    repaint();
		}
	    }
	    break;
	case (MotionEvent.ACTION_UP):
	    x1 = 0;
	    x2 = 0;
	    if (!isLock(0)) {
		if (m_bMotion) {
		    // A release after mostly vertical motion, more than three times the horizontal
		    // distance, is passed to dealTouchMotion.
		    if (Math.abs(m_nTouchDeltaY) > Math.abs(m_nTouchDeltaX) * 3) {
			dealTouchMotion();
		    }
		} else if (!isHorizeMotion()) {
		    touchX = (int) event.getX();
		    touchY = (int) event.getY();

		    boolean tmp = true;
		    if (!record.m_bUIInterface) {
			for (int i = 0; i < m_rIndicatebtn.length; i++) {
			    if (m_rIndicatebtn[i] != null
				    && m_rIndicatebtn[i].PtInRect((int) event.getX(), (int) event.getY())) {
				tmp = false;
			    }
			}
		    } else if (pageData.m_nPageType == 1004 && !m_bShowLine) {
			if (m_rVolume.PtInRect(touchX, touchY)) {
			    m_nIndicate++;
			    if (m_nIndicate > 109)
				m_nIndicate = 103;
			    CalculatIndicate();

			    return true;
			}
		    }

		    // On phones a tap within the price area's horizontal span toggles the selection line,
		    // unless it landed on a button.
		    if (Rc.cfg.IsPhone && tmp) {
			if ((int) event.getX() >= m_rPrice.left
				&& (int) event.getX() <= m_rPrice.right) {
			    m_bShowLine = !m_bShowLine;
			    repaint();
			}
		    }
		}
	    }

	    m_bMotion = false;
	    m_nTouchDeltaX = 0;
	    break;
	case (MotionEvent.ACTION_MOVE):
	    // Vertical motion marks a gesture; on tablets it also forces the selection line on.
	    if (isVerticalMotion()) {
		m_bMotion = true;
		if (!Rc.cfg.IsPhone) {
		    m_bShowLine = true;
		}
	    }
	    // Horizontal drags with the line shown keep moving the selection under the finger.
	    if (m_bShowLine && isHorizeMotion() && !isLock(0)) {
		dealTouchDown((int) event.getX(), (int) event.getY(), event);
	    }
	    break;
	default:
	    break;
	}
	return true;
    }

    // 根据触摸位置选中K线
    public void dealTouchDown(int deltax, int deltay, MotionEvent event) {
	// Bar i owns the x range from its position minus half a width to the next bar's position minus
	// half a width; anything past the last bar's left edge selects the last bar. With step 8, half
	// 3 and positions 5, 13, 21, a touch at x 12 selects window bar 1.
	if (m_nAnsCount > 0) {
	    if (pageData.m_nPageType == 1004 && m_rVolume == null)
		return;
	    int half;
	    if (m_nKLineWidthArray[m_nKLineWidthIndex] == 1) {
		half = 0;
	    } else {
		half = m_nKLineWidthArray[m_nKLineWidthIndex] / 2;
	    }
	    if (deltax < m_pXYPos.m_x[CaltDispLen() - 1] - half) {
		for (int i = 0; i < CaltDispLen() - 1; i++) {
		    if (deltax >= m_pXYPos.m_x[i] - half
			    && deltax <= m_pXYPos.m_x[i + 1] - half) {
			m_nSelIndex = m_nDispStartPos + i;
			break;
		    }
		}
	    } else {
		m_nSelIndex = CaltDispLen() - 1 + m_nDispStartPos;
	    }

	    CalculatRealTimeHQ();
	    
	    // On page type 1606 a marker on the selected bar, the bar before it or the bar after it is
	    // checked for a hit.
	    if(pageData.m_nPageType == 1606){
		if(m_TechData.m_pBS[m_nSelIndex] != 0){
		    InBsPoint(deltax, deltay, m_nSelIndex);
		}else if(m_nSelIndex != 0 && m_TechData.m_pBS[m_nSelIndex-1] != 0){
		    InBsPoint(deltax, deltay, m_nSelIndex-1);
		}else if(m_nSelIndex < m_TechData.m_pBS.length -1 &&m_TechData.m_pBS[m_nSelIndex+1] != 0)
		    InBsPoint(deltax, deltay, m_nSelIndex+1);
	    }

		repaint();
	}
    }

    /**
     * Works on a snapshot of m_rectMap, so a redraw that clears the list during the scan does not
     * change it. Entries are matched by date text. For code 3 the entry after a date match, the
     * second marker of that bar, is also tested. The chosen date goes to PARAM_DATE and m_canvas
     * is asked to reload.
     */
    private void InBsPoint(int x, int y, int index) {
	DateRect tmp = null;
	Vector<DateRect> v = (Vector<DateRect>)m_rectMap.clone();
	for (int i = 0; i < v.size(); i++) {
	    tmp = (DateRect) v.elementAt(i);
	    if(tmp.m_date.equals(new StringBuilder(String.valueOf(m_TechData.m_lDate[index])).toString())){
		if (tmp.m_rect.PtInRect(x, y)){
 		    break;
		}
		if (m_TechData.m_pBS[index] != 3){
		    return;
		}
		if (i + 1 < v.size()){
		    tmp = (DateRect) v.elementAt(i + 1);
		    if (tmp.m_rect.PtInRect(x, y)){
	 		    break;
		    }
		}
	    }
	}
	
	if(tmp.m_date.equals("20130625")){
	    TztLog.e("",tmp.m_date);
	}
	Pub.SetParam("PARAM_DATE", tmp.m_date);
	    m_canvas.createReq(false);
    }

    /**
     * Taps in the strip below the lower area page the chart. The left end, as wide as an
     * eight-digit date, pages back and the right end pages forward. The selection is first put on
     * the page edge so the key handler takes its paging branch.
     */
    public boolean ZuoYouFanYe(int x, int y) {
	int nSize = (int) getStringWidth("20111234");

	if ((y >= m_rVolume.bottom && y <= m_pBodyRect.bottom)) {
	    if (x <= nSize) {
		m_nSelIndex = m_nAnsCount - m_nPageSize * (m_nPageIndex + 1);
		onKeyUp(KeyEvent.KEYCODE_DPAD_LEFT);
	    } else if (x >= GetBodyWidth() - nSize) {
		m_nSelIndex = m_nDispStartPos + CaltDispLen() - 1;
		onKeyUp(KeyEvent.KEYCODE_DPAD_RIGHT);
	    }
	    return true;
	}

	return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
	menu.clear();
	boolean ret = true;

	// Fund types get no options menu.
	if (record.IsOutFundStockType()) {
	    ret = false;
	} else {
	    addCircleSubMenu(menu, 1,
		    pageData.m_nPageType);
	    addIndicateSubMenu(menu, 2,
		    pageData.m_nPageType);
	    addMenuItem(menu, 4, 1027);
	    addMenuItem(menu, 6, 1000);
	}

	return ret;
    }

    public void addCircleSubMenu(Menu menu, int index, int except) {
	// Item ids 10 to 19 map to cycles id - 10 in onOptionsItemSelected, so id 19 selects cycle 9.
	SubMenu subMenu = menu.addSubMenu(0, 0, index, "周期切换");
	subMenu.add(3, 10, 0, "日线");
	subMenu.add(3, 19, 1, "一分钟");
	subMenu.add(3, 11, 2, "五分钟");
	subMenu.add(3, 12, 3, "十五分钟");
	subMenu.add(3, 13, 4, "三十分钟");
	subMenu.add(3, 14, 5, "六十分钟");
	subMenu.add(3, 15, 6, "周线");
	subMenu.add(3, 16, 7, "月线");
    }

    public void addIndicateSubMenu(Menu menu, int index, int except) {
	// Item ids 103 to 109 map to indicators 3 to 9 through id - 100.
	SubMenu subMenu = menu.addSubMenu(0, 1118, index, "指标切换");
	subMenu.add(4, 103, 103, "成交量平均");
	subMenu.add(4, 104, 104, "MACD");
	subMenu.add(4, 105, 105, "KDJ");
	subMenu.add(4, 106, 106, "RSI");
	subMenu.add(4, 107, 107, "WR");
	subMenu.add(4, 108, 108, "PSY");
	subMenu.add(4, 109, 109, "BOLL");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
	// Items the base class handles stop here.
	if( super.onOptionsItemSelected(item) ){
	    return false;
	}
	int action = item.getItemId();
	// A cycle change drops all bars and restarts from position 0 with a fresh initial request
	// size.
	if (action >= 10 && action <= 19) {
	    m_nCycle = action - 10;
	    m_nStartPos = 0;
	    m_nPageIndex = 0;
	    m_nSelIndex = 0;
	    m_nEndPos = getReqCount(0);
	    m_TechData = null;
	    createReq(false);
	} else if (action >= 100 && action <= 119) {
	    m_nIndicate = action - 100;
	    CalculatIndicate();
	    repaint();
	}
	return false;
    }

    /**
     * Requires m_TechData to be non-null.
     */
    public long[] getTechDate() {
	return m_TechData.m_lDate;
    }

    /**
     * Replaces the marker array read by DrawKLine and dealTouchDown with absolute bar indexes, so
     * it needs at least as many entries as m_TechData has bars.
     */
    public void setTechDate(short[] bs) {
	m_TechData.m_pBS = bs;
    }
    
    @Override
    public void createReq(boolean IsBg) {
	// Stops when the login check shows a popup for this page type.
	if (record.CheckLoginPopupWindow(pageData.m_nPageType, IsBg, record.getViewGroup(m_pView)))
	    return;

	if (Rc.IsSetRequestedOrientation()){
	    Rc.m_pActivity.setRequestedOrientation(2);
	}

	// On the first request the held code is taken from m_StockCode. If the code has changed,
	// RefreshTradeStockInfo calls back into createReq, and the codes then match, so the request is
	// sent.
	if (Pub.IsStringEmpty(m_CurrStockCode)) {
	    m_CurrStockCode = m_StockCode;
	}
	if (!Pub.IsStringEmpty(m_CurrStockCode)
		&& !m_CurrStockCode.equals(m_StockCode)) {
	    m_CurrStockCode = m_StockCode;
	    RefreshTradeStockInfo();
	} else {
	    m_bHaveSending = true;
	    // Action 64 is the bar request; its body comes from setData and its reply goes to getData.
	    Req req = new Req(64, 0, this);
	    req.IsBg = IsBg;
	    req.sendData();
	}
    }

    @Override
    public void createBackReq(boolean IsBg) {
	// Restarts the refresh timer if it was stopped before the background request goes out.
	if (RefreshTimer == null && Rc.CanRefreshTimer(pageData.m_nPageType))
	    StartRefreshTimer(this, record.m_nHQRefreshTime);
	super.createBackReq(IsBg);
	createReq(IsBg);
    }

    @Override
    public void ResizePage(CRect rect, String StockCode) {
	if (rect != null)
	    m_pBodyRect = rect;

	// Only a change of stock code triggers a reload; a new rectangle alone is just stored.
	if (Pub.IsStringEmpty(m_CurrStockCode)
		|| !m_CurrStockCode.equals(m_StockCode)) {
	    m_CurrStockCode = m_StockCode;
	    RefreshTradeStockInfo();
	    setScrollRect();
	}
    }

    private void CalculatDpcw(TechData lData, CRect rRect, int nStart, int len) {
	if (len == 0 || lData == null)
	    return;
	int vDiv, y, k, index = 0;
	vDiv = rRect.Height() / 100;
	y = rRect.top + rRect.Height();
	for (k = nStart; k < nStart + len; k++) {
	    m_pResultData.m_iLine1[index] = lData.m_lDpcw[k];
	    m_pXYPos.m_yiLine1[index] = (int) (y - vDiv * lData.m_lDpcw[k]);
	    index++;
	}
    }

    /**
     * Needs m_pResultData from initRect. The three lines are reallocated to the current display
     * length on every call. Page types 1604 and 1606 leave them at zero. The panel is refreshed at
     * the end so it shows the new indicator.
     */
    public void CalculatIndicate() {
	m_pResultData.m_iLine1 = null;
	m_pResultData.m_iLine2 = null;
	m_pResultData.m_iLine3 = null;
	m_pResultData.m_iLine1 = new long[CaltDispLen()];
	m_pResultData.m_iLine2 = new long[CaltDispLen()];
	m_pResultData.m_iLine3 = new long[CaltDispLen()];
	if (pageData.m_nPageType == 1604 || pageData.m_nPageType == 1606) {
	} else if (m_bIsShowJczb && m_bIsDpcw) {
	    CalculatDpcw(m_TechData, m_rVolume, m_nDispStartPos, CaltDispLen());
	} else {
	    switch (m_nIndicate) {
	    case 3:
		CalculatVolume(m_TechData, m_rVolume, m_nDispStartPos,
			CaltDispLen(), m_lMaxVolume);
		break;
	    case 4:
		CalculatMACD(m_TechData, m_nDispStartPos, CaltDispLen(),
			CalculatIndicateCircles(m_nIndicate));
		break;
	    case 5:
		CalculatKDJ(m_TechData, m_nDispStartPos, CaltDispLen(),
			CalculatIndicateCircles(m_nIndicate));
		break;
	    case 6:
		CalculatRSI(m_TechData, m_nDispStartPos, CaltDispLen(),
			CalculatIndicateCircles(m_nIndicate));
		break;
	    case 7:
		CalculatWR(m_TechData, m_nDispStartPos, CaltDispLen(),
			CalculatIndicateCircles(m_nIndicate));
		break;
	    case 8:
		CalculatPSY(m_TechData, m_nDispStartPos, CaltDispLen(),
			CalculatIndicateCircles(m_nIndicate));
		break;
	    case 9:
		CalculatBOLL(m_TechData, m_nDispStartPos, CaltDispLen(),
			CalculatIndicateCircles(m_nIndicate));
		break;
	    case 10:
		CalculatCCI( m_TechData, m_nDispStartPos, CaltDispLen(),
			CalculatIndicateCircles( m_nIndicate ));
		break;
	    default:
		m_nIndicate = 3;
		CalculatIndicate();
		break;
	    }
	}
	CalculatRealTimeHQ();
    }

    /**
     * Sets page size, page count and window start. It allocates fresh result and position arrays,
     * sets the bottom date labels, and takes the price and volume extremes from the visible bars
     * only. A page index past the page count is clamped to the count.
     */
    private void initRect() {
	m_nPageSize = getPageSize("");
	m_nPageCount = CaltPageCount();
	if (m_nPageIndex >= m_nPageCount)
	    m_nPageIndex = m_nPageCount;
	m_nDispStartPos = CaltDispStartPos();
	// Previous close for the window is the bar just before it, or the first bar when the window
	// starts at 0.
	try {
	    m_lYesterdayClosePrice = m_TechData.m_lClosePrice[m_nDispStartPos
		    - (m_nDispStartPos > 0 ? 1 : 0)];
	} catch (Exception e) {
	    TztLog.e("error", TztLog.getStackTraceString(e));
	}
	m_pResultData = null;
	m_pResultData = new TechResultData(CaltDispLen());
	m_pXYPos = null;
	m_pXYPos = new TechXYPos(CaltDispLen());
	getEveryQuJian();
	m_lMaxPrice = 0;
	m_lMinPrice = 0;
	m_lMaxVolume = 0;

	int nIndex = 0, i;
	// A minimum of 0 counts as unset, as in GetMaxMinValue.
	for (i = m_nDispStartPos; i < m_nDispStartPos + CaltDispLen(); i++) {
	    if (m_TechData.m_lMaxPrice[i] > m_lMaxPrice)
		m_lMaxPrice = m_TechData.m_lMaxPrice[i];
	    if (m_TechData.m_lMinPrice[i] < m_lMinPrice || m_lMinPrice == 0)
		m_lMinPrice = m_TechData.m_lMinPrice[i];
	    if (m_TechData.m_lTotal[i] > m_lMaxVolume)
		m_lMaxVolume = m_TechData.m_lTotal[i];
	    m_pResultData.m_lDate[nIndex] = m_TechData.m_lDate[i];
	    m_pResultData.m_lOpenPrice[nIndex] = m_TechData.m_lOpenPrice[i];
	    m_pResultData.m_lMaxPrice[nIndex] = m_TechData.m_lMaxPrice[i];
	    m_pResultData.m_lMinPrice[nIndex] = m_TechData.m_lMinPrice[i];
	    m_pResultData.m_lClosePrice[nIndex] = m_TechData.m_lClosePrice[i];
	    m_pResultData.m_lTotal[nIndex] = m_TechData.m_lTotal[i];
	    nIndex++;
	}
    }

    @Override
    public void initData() {
	// Clearing the sending flag lets later key releases repaint directly.
	m_bHaveSending = false;
	super.initData();
	try {
	    // Without bars only the rectangles, empty frame and title are set up.
	    if (m_nAnsCount <= 0) {
		if (record.IsOutFundStockType()) {
		    CalculatOutFundRect();
		} else {
		    CalculatRect();
		}
		CreateDataImage(null);

		if (record.IsCanSetTitle(pageData.m_nPageType, m_pReq))
		    setTitle();
		return;
	    }
	    long tmpMaxVolume;

	    if (m_bIsShowJczb && m_bIsDpcw) {
		tmpMaxVolume = 100;
	    } else {
		tmpMaxVolume = m_lMaxVolume;
	    }
	    m_sLeftDataLable[5] = Pub.GetFormatStringByUnit(tmpMaxVolume,
		    0, 2);

	    if (m_bIsShowJczb && m_bIsDpcw) {
		tmpMaxVolume = 50;
	    } else {
		tmpMaxVolume = m_lMaxVolume / 2;
	    }

	    m_sLeftDataLable[6] = Pub.GetFormatStringByUnit(tmpMaxVolume,
		    0, 2);

	    m_sLeftDataLable[7] = ((m_bIsShowJczb && m_bIsDpcw) ? "0" : "0");
	    // Unused until recomputed after initRect below.
	    long maxsub = (m_lMaxPrice - m_lMinPrice) / 4;

	    // The first initRect fills the extremes and window for the labels; rectangles are then
	    // calculated, and initRect runs again so page size and positions use them.
	    initRect();

	    if (m_bIsShowJczb && m_bIsDpcw) {
		tmpMaxVolume = 100;
	    } else {
		tmpMaxVolume = m_lMaxVolume;
	    }
	    m_sLeftDataLable[5] = Pub.GetFormatStringByUnit(tmpMaxVolume,
		    0, 2);


	    if (m_bIsShowJczb && m_bIsDpcw) {
		tmpMaxVolume = 50;
	    } else {
		tmpMaxVolume = m_lMaxVolume / 2;
	    }

	    m_sLeftDataLable[6] = Pub.GetFormatStringByUnit(tmpMaxVolume,
		    0, 2);


	    m_sLeftDataLable[7] = ((m_bIsShowJczb && m_bIsDpcw) ? "0" : "0");

	    // Five evenly spaced price labels from top to bottom. With minimum 1000 and maximum 1400
	    // the step is 100, giving 1400, 1300, 1200, 1100 and 1000.
	    long maxPriceDelta = m_lMaxPrice - m_lMinPrice;
	    maxsub = maxPriceDelta / 4;
	    m_sLeftDataLable[0] = Pub.GetFormatString(
		    m_lMinPrice + 4 * maxsub, m_lMultiples, m_nPoints);
	    m_sLeftDataLable[1] = Pub.GetFormatString(
		    m_lMinPrice + 3 * maxsub, m_lMultiples, m_nPoints);
	    m_sLeftDataLable[2] = Pub.GetFormatString(
		    m_lMinPrice + 2 * maxsub, m_lMultiples, m_nPoints);
	    m_sLeftDataLable[3] = Pub.GetFormatString(
		    m_lMinPrice + 1 * maxsub, m_lMultiples, m_nPoints);
	    m_sLeftDataLable[4] = Pub.GetFormatString(m_lMinPrice,
		    m_lMultiples, m_nPoints);

	    if (record.IsOutFundStockType()) {
		CalculatOutFundRect();
	    } else {
		CalculatRect();
	    }
	    initRect();
	    if (record.IsOutFundStockType()) {
		CalculatOutFundRect();
	    } else {
		CalculatRect();
	    }

	    try {
		// Without the selection line the selection follows the newest bar of the page. With it, a
		// selection left of the window jumps to the newest bar, and one right of the window is
		// pulled to its last bar.
		if (!m_bShowLine ) {
		    if( m_nAnsCount < m_nPageSize ){
			m_nSelIndex = m_nAnsCount - 1;
		    }else{
			m_nSelIndex = m_nAnsCount - m_nPageSize * m_nPageIndex - 1;
		    }

		} else {

		    if (m_nSelIndex < m_nDispStartPos) {
			m_nSelIndex = m_nAnsCount - 1;
		    } else if (m_nSelIndex > (m_nDispStartPos + CaltDispLen() - 1)) {
			m_nSelIndex = m_nDispStartPos + CaltDispLen() - 1;
		    }
		}
		// Bars are spaced one pixel more than the candle width.
		CalculatXPos(m_rPrice, m_nDispStartPos, CaltDispLen(),
			m_nKLineWidthArray[m_nKLineWidthIndex] + 1);
		if (!record.IsOutFundStockType()) {
		    CalculatPrice(m_TechData, m_rPrice, m_nDispStartPos,
			    CaltDispLen(), maxPriceDelta);
		    CalculatIndicate();
		} else {
		    CalculatOutFundPrice(m_TechData, m_rPrice, m_nDispStartPos,
			    CaltDispLen(), maxPriceDelta);
		    CalculatRealTimeHQ();
		}
	    } catch (Exception e) {
		TztLog.e("error", TztLog.getStackTraceString(e));
	    }

	    if (record.IsCanSetTitle(pageData.m_nPageType, m_pReq))
		setTitle();
	} catch (Exception e) {
	    TztLog.e("error", TztLog.getStackTraceString(e));
	}

	// Ending here clears the request error state and consumes the repaint request set by the
	// parser.
	m_bReqErrorBack = false;
	if (m_bIsRepaint) {
	    m_bIsRepaint = false;
	    repaint();
	}
    }

    @Override
    public byte[] setData(Req req) throws Exception {
	// Action 10116 carries a help request; every other action carries the bar request.
	return req.action == 10116 ? setHelp(req, "1007")
		: setTechReq(req);
    }

    @Override
    public synchronized void getData(Req req) throws Exception {
	// Replies for a stock other than the held one are discarded and a fresh request is sent.
	if (req.action == 10116) {
	    getHelp(req);
	} else if (!Pub.IsStringEmpty(m_CurrStockCode)
		&& m_CurrStockCode.equals(m_StockCode)) {
	    // Action 32 only ends the sending state; other actions are parsed with the protocol
	    // version chosen by Rc.m_bProtocol2013.
	    if (req.action == 32) {
		m_bHaveSending = false;
	    } else {
		if(Rc.m_bProtocol2013){
		    getTechData2013(req);
		}else{
		    getTechData2011(req);
		}
			    
		dealAfterGetData(req);
		// Tablets start the refresh timer after the first data if it is not running.
		if (RefreshTimer == null && !Rc.cfg.IsPhone && Rc.CanRefreshTimer(pageData.m_nPageType))
		    StartRefreshTimer(this, record.m_nHQRefreshTime);
	    }
	} else {
	    m_CurrStockCode = m_StockCode;
	    RefreshTradeStockInfo();
	}
    }

    /**
     * Type 0 is the initial size, half the body width plus the longest indicator period. Type 1 is
     * one screen of candles plus one, for example 480 / 7 + 1 = 69. Type 2 asks for a single bar.
     * Other types give half the body width.
     */
    public final int getReqCount(int bType) {
	int i;
	if (bType == 0) {
	    i = GetBodyWidth() / 2 + record.m_nKIndicateMaxDay;
	} else if (bType == 1) {
	    i = (GetBodyWidth() / m_nKLineWidthArray[m_nKLineWidthIndex]) + 1;
	} else if (bType == 2) {
	    i = 1;
	} else {
	    i = GetBodyWidth() / 2;
	}
	return i;
    }

    /**
     * Bars that fit after the left label column and half a step of margin. A 480-pixel body, a
     * 60-pixel column and width 7 give (480 - 60 - 4) / 8 = 52. The parameter is unused.
     */
    public int getPageSize(String nPrice) {
	int nLeftWidth = getLeftWidth();
	return (GetBodyWidth() - nLeftWidth - (m_nKLineWidthArray[m_nKLineWidthIndex] + 1) / 2)
		/ (m_nKLineWidthArray[m_nKLineWidthIndex] + 1);
    }

    /**
     * Returns null when no stock code is held. Otherwise it returns the packet, even if writing a
     * field failed, since the exception is only logged.
     */
    private byte[] setTechReq(Req req) throws Exception {
	byte[] bs;

	if (Pub.IsStringEmpty(m_CurrStockCode)){
	    bs = null;
	}else {
	    TStream tstream;
	    tstream = TStream.GetPacketStream();
	    try {
		req.addFunction(tstream);
		TStream.WriteFieldUTF(tstream, "StockCode", m_CurrStockCode);
		// Background refreshes with data already held ask only for the newest bar from position 0;
		// other requests use the paging range.
		if (req.IsBg && m_nAnsCount > 0) {
		    TStream.WriteFieldUTF(tstream, "StartPos", "0");
		    TStream.WriteFieldUTF(tstream, "MaxCount",  getReqCount(2)+"");
		} else {
		    TStream.WriteFieldUTF(tstream, "StartPos", m_nStartPos+"");
		    TStream.WriteFieldUTF(tstream, "MaxCount", m_nEndPos +"");
		}
		TStream.WriteFieldUTF(tstream, "StockIndex", m_nCycle +"");
		
		// The Volume field carries the custom cycle count for cycles 8 and 7 and is "0" for all
		// other cycles.
		String volume = (m_nCycle == 8 ? (record.m_nSelfMinCycle+ "")
					: (m_nCycle == 7 ? (record.m_nSelfDayCycle + "") : "0"));
		
		TStream.WriteFieldUTF(tstream, "Volume", volume );		
		
		TStream.WriteFieldUTF(tstream, "Direction", m_nKLineType+"");
		TStream.WriteFieldUTF(tstream, "BankDirection", record.m_nKlineFuquan+"");
		TStream.WriteFieldUTF(tstream, "level", "2");
		TStream.WriteFieldUTF(tstream, "title", Rc.cfg.m_bShowTouZiTong?"1":"0");	
		TStream.WriteFieldUTF(tstream, "yybcode", Rc.cfg.m_bShowTouZiTong?"1":"0");
		TStream.WriteFieldUTF(tstream, "AccountIndex", record.getNewHqValue());
		
		TztLog.e("TechCanvas","StockCode="+m_CurrStockCode);
		TztLog.e("TechCanvas","StartPos="+m_nStartPos);
		TztLog.e("TechCanvas","MaxCount="+ m_nEndPos);
		TztLog.e("TechCanvas","StockIndex="+ m_nCycle);
		TztLog.e("TechCanvas","volume="+volume );
		TztLog.e("TechCanvas","Direction="+m_nKLineType);
		TztLog.e("TechCanvas","BankDirection="+record.m_nKlineFuquan);
		TztLog.e("TechCanvas","Level=2" );
		TztLog.e("TechCanvas","title="+(Rc.cfg.m_bShowTouZiTong?"1":"0"));	
		TztLog.e("TechCanvas","yybcode="+(Rc.cfg.m_bShowTouZiTong?"1":"0"));
		

	    } catch (Exception e) {
		TztLog.e("error", TztLog.getStackTraceString(e));
	    }
	    bs = tstream.toByteArray();
	}

	return bs;
    }
   
    
    /**
     * Positive values get the up colour, negative the down colour, and zero a fixed light colour.
     */
    private long setZlgzColors(long t) {
	return t > 0 ? Pub.UpPriceColor : (t < 0 ? Pub.DownPriceColor : 0xfffffcf3);
    }

    private void setZlgzMax(long t) {
	long tmp = Math.abs(t);
	if (m_nZlgzMax < tmp)
	    m_nZlgzMax = tmp;
    }
    /**
     * req.errorNo is the row count; zero or less leaves everything unchanged. BinData is the name
     * up to a separator byte followed by a Base64 block. Grid is Base64 rows of 24 bytes: date,
     * open, high, low, close and volume, four bytes each. Rows arrive oldest first, and a read
     * fault is logged with the flags still updated.
     */
    private boolean getTechData2013(Req req) {
	int i, d, nEnd, tempInt, index, offset, sIndex, tempDataLen;
	String level, tempString;
	boolean m_bLevel; 

	try { 
	    TztLog.e("TechCanvas", "===getTechData().j.errorNo=" + req.errorNo);
	    if (req.errorNo <= 0)
		return false;

	    if (!req.IsBg && m_nStartPos == 0) {
		ClearData();
	    }

	    // A reply shorter than the requested range means history is exhausted; asking positions 0
	    // to 300 expects 301 rows, so 250 rows set the flag.
	    if (!m_bReqAllTechs && !req.IsBg && req.errorNo < m_nEndPos - m_nStartPos + 1)
		m_bReqAllTechs = true;

	    tempString = req.GetString2013 (false, "BeginDate");
	    Pub.SetParam("PARAM_DATE_BEGIN", tempString);
	    tempString = req.GetString2013(false, "EndDate");
	    Pub.SetParam("PARAM_DATE_END", tempString);

	    byte[] tempData = req.GetBytes2013( "BinData");
	    int nLen = tempData== null ? -1 : tempData.length;
	    int nCurrPos = 0, nEndPos = 0;
	    if (nLen > 0) {
		nEndPos = Req.byteSplit(tempData, nCurrPos);
		m_StockName = new String(tempData, nCurrPos, nEndPos - nCurrPos);	
		nCurrPos = nEndPos + 1;
		tempData = Base64.decode(tempData, nCurrPos, tempData.length - nCurrPos, Base64.DEFAULT);
		nCurrPos = 0;
		if (!Pub.IsStringEmpty(m_StockName))  
		    addRecentStock(m_StockCode); 
		// Points
		int nPoints = req.getInt(tempData, nCurrPos, 1); 
		nCurrPos += 1;
		// Scale, free volume and top price are read only when the point count is below 4.
		if (nPoints < 4) {
		    m_nPoints = nPoints; 
		    // Multiples
		    m_lMultiples = req.getInt(tempData, nCurrPos, 1);
		    nCurrPos += 1;
		    nCurrPos += 4;
		    m_lFreeVolume = (long) req.getInt(tempData, nCurrPos, 8);
		    nCurrPos += 8;
		    tempInt = req.getInt(tempData, nCurrPos, 4);
		    nCurrPos += 4;
		    if (m_lMaxPrice < tempInt)
			m_lMaxPrice = tempInt;
		}
	    } 

	    index = 0;
	    sIndex = 0;
	    tempData = req.GetBytes2013("Grid");
	    nCurrPos = 0;
	    if(tempData != null)
		tempData = Base64.decode(tempData, nCurrPos, tempData.length, Base64.DEFAULT);
	    nLen = tempData== null ? -1 : tempData.length;
	    if (nLen < 0)
		return true;

	    // With bars already held, the reply is merged. Only the date of every row is read first,
	    // stepping 24 bytes per row.
	    if (m_TechData != null) {
		int[] tmpTime = new int[req.errorNo];
		nCurrPos = 0;
		for (i = 0; i < req.errorNo; i++) {
		    tmpTime[i] = req.getInt(tempData, nCurrPos, 4);
		    nCurrPos += 24;
		}

		if (!req.IsBg) {
		    for (i = 0; i < req.errorNo; i++) {
			// A foreground reply holds older bars plus overlap. Rows before the first one equal to
			// the stored oldest date are new. If row 6 matches, six rows are prepended; without a
			// match every row is new.
			if (tmpTime[i] == m_TechData.m_lDate[0]) {
			    req.errorNo = i;
			    break;
			}
		    }

		    m_nAnsCount += req.errorNo;
		    // The older bars are merged, so the next foreground request starts from the newest again.
		    m_nStartPos = 0;
		    index = 0;
		    sIndex = index;
		    nEnd =  req.errorNo;
		    nEndPos = 0;
		} else {
		    // A background reply overlaps the newest end and starts writing over the newest stored
		    // bar. With 100 bars and 3 rows whose row 1 matches, 2 rows remain. Writing starts at
		    // index 99 from byte 24, and the count becomes 101.
		    boolean bMatched = false;
		    for (i = 0; i < req.errorNo; i++) {
			if (tmpTime[i] == m_TechData.m_lDate[m_TechData.m_lDate.length - 1]) {
			    req.errorNo = req.errorNo - i;
			    bMatched = true;
			    break;
			}
		    }
		    // With no matching row every row is newer, so reading starts at row 0 and all rows are
		    // appended after the stored bars.
		    if (!bMatched) {
			i = 0;
			m_nAnsCount++;
		    }

		    index = m_nAnsCount - 1;
		    sIndex = index;
		    m_nAnsCount += req.errorNo - 1;
		    nEnd = m_nAnsCount;
		    nEndPos = i * 24;
		}

		// Foreground merges shift the stored bars right by the number of new rows; background
		// merges keep them in place and extend the end.
		offset = req.IsBg ? 0 : req.errorNo;
		if (offset >= 0) {
		    // The arrays are only replaced when they are too short. The window arrays are dropped
		    // here because initData rebuilds them for the new length.
		    if (m_TechData.m_lDate.length < m_nAnsCount) {
			m_pResultData = null;
			m_pXYPos = null;
			TechData tmpData = m_TechData;
			m_TechData = null;
			m_TechData = new TechData(m_nAnsCount);
			tempDataLen = tmpData.m_lDate.length;
			System.arraycopy(tmpData.m_lDate, 0, m_TechData.m_lDate, offset, tempDataLen);
			tmpData.m_lDate = null;
			System.arraycopy(tmpData.m_lOpenPrice, 0, m_TechData.m_lOpenPrice, offset, tempDataLen);
			tmpData.m_lOpenPrice = null;
			System.arraycopy(tmpData.m_lMaxPrice, 0, m_TechData.m_lMaxPrice, offset, tempDataLen);
			tmpData.m_lMaxPrice = null;
			System.arraycopy(tmpData.m_lMinPrice, 0, m_TechData.m_lMinPrice, offset, tempDataLen);
			tmpData.m_lMinPrice = null;
			System.arraycopy(tmpData.m_lClosePrice, 0, m_TechData.m_lClosePrice, offset, tempDataLen);
			tmpData.m_lClosePrice = null;
			System.arraycopy(tmpData.m_lTotal, 0, m_TechData.m_lTotal, offset, tempDataLen);
			tmpData.m_lTotal = null;
			System.arraycopy(tmpData.m_lDpcw, 0, m_TechData.m_lDpcw, offset, tempDataLen);
			tmpData.m_lDpcw = null;
			System.arraycopy(tmpData.m_lSettlementPrice, 0, m_TechData.m_lSettlementPrice, offset, tempDataLen);
			tmpData.m_lSettlementPrice = null;
			System.arraycopy(tmpData.m_lColors, 0, m_TechData.m_lColors, offset, tempDataLen);
			tmpData.m_lColors = null;
			System.arraycopy(tmpData.m_lGzzlDh, 0, m_TechData.m_lGzzlDh, offset, tempDataLen);
			tmpData.m_lGzzlDh = null;
			System.arraycopy(tmpData.m_lGzzlSh, 0, m_TechData.m_lGzzlSh, offset, tempDataLen);
			tmpData.m_lGzzlSh = null;
			System.arraycopy(tmpData.m_lGzzlZh, 0, m_TechData.m_lGzzlZh, offset, tempDataLen);
			tmpData.m_lGzzlZh = null;
			System.arraycopy(tmpData.m_lGzzlZl, 0, m_TechData.m_lGzzlZl, offset, tempDataLen);
			tmpData.m_lGzzlZl = null;
			System.arraycopy(tmpData.m_lGzzlJz, 0, m_TechData.m_lGzzlJz, offset, tempDataLen);
			tmpData.m_lGzzlJz = null;
			System.arraycopy(tmpData.m_lGzzlDhColors, 0, m_TechData.m_lGzzlDhColors, offset, tempDataLen);
			tmpData.m_lGzzlDhColors = null;
			System.arraycopy(tmpData.m_lGzzlShColors, 0, m_TechData.m_lGzzlShColors, offset, tempDataLen);
			tmpData.m_lGzzlShColors = null;
			System.arraycopy(tmpData.m_lGzzlZhColors, 0, m_TechData.m_lGzzlZhColors, offset, tempDataLen);
			tmpData.m_lGzzlZhColors = null;
			System.arraycopy(tmpData.m_lGzzlZlColors, 0, m_TechData.m_lGzzlZlColors, offset, tempDataLen);
			tmpData.m_lGzzlZlColors = null;
			System.arraycopy(tmpData.m_pBS, 0, m_TechData.m_pBS, offset, tempDataLen);
			tmpData.m_pBS = null;
			m_nSelIndex = m_nAnsCount - m_nPageSize * m_nPageIndex
				- 1;
		    }
		}
	    } else {
		// First data sizes the arrays to m_nStartPos plus the row count and fills from index 0.
		m_nAnsCount = m_nStartPos + req.errorNo;
		nEnd = req.errorNo;
		nEndPos = 0;
		m_TechData = new TechData(m_nAnsCount);
		if( pageData.m_nPageType == 1606)
		    m_canvas.createReq(false);
	    }

	    nCurrPos = nEndPos;
	    // Rows are written to indexes index up to nEnd; zero new rows skip the loop and the extra
	    // blocks below.
	    for (i = index; i < nEnd; i++) {
		m_TechData.m_lDate[i] = req.getInt(tempData, nCurrPos, 4);
		nCurrPos +=  4;
		m_TechData.m_lOpenPrice[i] = req.getInt(tempData, nCurrPos, 4);
		nCurrPos +=  4;
		m_TechData.m_lMaxPrice[i] = req.getInt(tempData, nCurrPos, 4);
		nCurrPos +=  4;
		m_TechData.m_lMinPrice[i] = req.getInt(tempData, nCurrPos, 4);
		nCurrPos +=  4;
		m_TechData.m_lClosePrice[i] = req.getInt(tempData, nCurrPos, 4);
		nCurrPos +=  4;
		m_TechData.m_lTotal[i] = req.getLong(tempData, nCurrPos, 4);
		nCurrPos +=  4;
	    }

	    if (sIndex < nEnd) { 
		m_byteStockType = (byte) req.GetInt2013( "stocktype");
		if (record.IsOutFundStockType()) {
		    m_nKLineWidthIndex = 0; 
		}
	
		// Settlement prices, four bytes per new row, used by CalculatRealTimeHQ for the change
		// when available.
		tempData = req.GetBytes2013( "AccountList");
		if(tempData != null)
		    tempData = Base64.decode(tempData, 0, tempData.length, Base64.DEFAULT);
		nLen = tempData == null ? -1 : tempData.length;
		nCurrPos = 0;
		if (nLen > 0) {
		    for (i = sIndex; i < nEnd; i++) {
			m_TechData.m_lSettlementPrice[i] = req.getInt(tempData, nCurrPos, 4); 
			nCurrPos +=  4;
		    }
		}

		// Level "2" adds four four-byte values per new row, plus their colours and the sum of the
		// first two.
		level = req.GetString2013( false, "level");
		tempData = req.GetBytes2013( "level2bin");
		if(tempData != null)
		    tempData = Base64.decode(tempData, 0, tempData.length, Base64.DEFAULT);
		nLen = tempData == null ? -1 : tempData.length;
		nCurrPos = 0;
		m_bLevel = (level != null && level.equals("2")) ? true : false;
		if (m_bLevel && nLen > 0) {
		    d = sIndex - 1;
		    while(++d<nEnd){
			m_TechData.m_lGzzlZl[d] = req.getInt(tempData, nCurrPos, 4); 
			nCurrPos += 4;
			setZlgzMax(m_TechData.m_lGzzlZl[d]);
			m_TechData.m_lGzzlDh[d] = req.getInt(tempData, nCurrPos, 4);
			nCurrPos += 4;
			setZlgzMax(m_TechData.m_lGzzlDh[d]);
			m_TechData.m_lGzzlZh[d] = req.getInt(tempData, nCurrPos, 4); 
			nCurrPos += 4;
			setZlgzMax(m_TechData.m_lGzzlZh[d]);
			m_TechData.m_lGzzlSh[d] = req.getInt(tempData, nCurrPos, 4); 
			nCurrPos += 4;
			setZlgzMax(m_TechData.m_lGzzlSh[d]);

			m_TechData.m_lGzzlJz[d] = m_TechData.m_lGzzlZl[d] + m_TechData.m_lGzzlDh[d];
			m_TechData.m_lGzzlZlColors[d] = setZlgzColors(m_TechData.m_lGzzlZl[d]);
			m_TechData.m_lGzzlDhColors[d] = setZlgzColors(m_TechData.m_lGzzlDh[d]);
			m_TechData.m_lGzzlZhColors[d] = setZlgzColors(m_TechData.m_lGzzlZh[d]);
			m_TechData.m_lGzzlShColors[d] = setZlgzColors(m_TechData.m_lGzzlSh[d]);
			
		    }
		}

		// One code byte per new row: 0, 1 and 2 pick fixed colours and any other value the down
		// colour. Their presence makes the colour mode available; their absence turns it off.
		tempData = req.GetBytes2013("Account");
		if(tempData != null)
		     tempData = Base64.decode(tempData, 0, tempData.length, Base64.DEFAULT);
		nLen = tempData == null ? -1 : tempData.length;
		nCurrPos = 0;
		if (nLen > 0) {
		    m_bIsJczb = true;
		    for (i = sIndex; i < nEnd; i++) { 
			tempInt = (int) req.getInt(tempData, nCurrPos, 1);
			nCurrPos += 1;
			 
			m_TechData.m_lColors[i] = (tempInt == 0 ? 0xfff0f0f0
				: (tempInt == 1 ? Pub.UpPriceColor
					: (tempInt == 2 ? 0xffffaa00
						: Pub.DownPriceColor)));	 
		    }
		} else {
		    m_bIsJczb = false;
		    m_bIsShowJczb = false;
		}
		req.GetNoUse();
		// Colour-percentage mode is switched off after every parse that wrote rows.
		m_bIsDpcw = false;
		req.GetNoUse();
		
		// A positive AccountIndex lets the record pull its extra quote data from this reply when
		// that feature is enabled.
		int t = req.GetInt2013("AccountIndex");
		if( record.m_bShowNewHq && t > 0)
		    record.getLonNow(req);
	    }
	} catch (Exception e) {
	    TztLog.e("error", TztLog.getStackTraceString(e));
	}
	
	m_bIsRepaint = !req.IsBg;
	return true;
    }

    /**
     * Same merge rules as getTechData2013, but the reply is read sequentially through the
     * request's read cursor. Each getInt advances it by its width, which is why a row step is 4
     * read plus 20 skipped. Length-prefixed blocks are skipped by setting the cursor to the block
     * start plus its length.
     */
    private boolean getTechData2011(Req req) {
	int i, d, nEnd, nLen, tempInt, index, nPos, offset, sIndex, tempRedDataLen, nRowsEnd = -1;
	String level;
	boolean m_bLevel; 
	
	try {
	    TztLog.e("TechCanvas", "===getTechData().j.errorNo=" + req.errorNo);
	    if (req.errorNo <= 0)
		return false;

	    if (!req.IsBg && m_nStartPos == 0) {
		ClearData();
	    }

	    if (!m_bReqAllTechs && !req.IsBg && req.errorNo < m_nEndPos - m_nStartPos + 1)
		m_bReqAllTechs = true;

	    req.GetString2013 (false, "BeginDate");
	    req.GetString2013(false, "EndDate");

	    nLen = req.GetLen(req.getRecData(), req.getRedDataLen(), 4);
	    nPos = req.getRedDataLen();
	    if (nLen > 0) {
		// The name takes a fixed 16 bytes at the cursor.
		m_StockName = req.getString(req.getRecData(),
			req.getRedDataLen(), 16, true);
		if (!Pub.IsStringEmpty(m_StockName))  
		    addRecentStock(m_StockCode); 
		// Points
		int nPoints = req.getInt(req.getRecData(), req.getRedDataLen(), 1); 
		if (nPoints < 4) {
		    m_nPoints = nPoints; 
		    // Multiples
		    m_lMultiples = req.getInt(req.getRecData(),
			    req.getRedDataLen(), 1);
		    req.setRedDataLen(req.getRedDataLen() + 4);// 跳过4 byte
		    m_lFreeVolume = req.getInt(req.getRecData(),
			    req.getRedDataLen(), 8);
		    tempInt = req.getInt(req.getRecData(), req.getRedDataLen(),
			    4);
		    if (m_lMaxPrice < tempInt)
			m_lMaxPrice = tempInt;
		}
		req.setRedDataLen(nLen+nPos);
	    } 

	    index = 0;
	    sIndex = 0;
	    if (req.GetLen(req.getRecData(), req.getRedDataLen(), 4) < 0)
		return true;

	    if (m_TechData != null) {
		int[] tmpTime = new int[req.errorNo];
		tempRedDataLen = req.getRedDataLen(); 

		for (i = 0; i < req.errorNo; i++) {
		    tmpTime[i] = req.getInt(req.getRecData(),
			    req.getRedDataLen(), 4);
		    req.setRedDataLen(req.getRedDataLen() + 20);
		}

		if (!req.IsBg) {
		    for (i = 0; i < req.errorNo; i++) {
			if (tmpTime[i] == m_TechData.m_lDate[0]) {
			    req.errorNo = i;
			    break;
			}
		    }

		    m_nAnsCount += req.errorNo;
		    m_nStartPos = 0;
		    index = 0;
		    sIndex = index;
		    nEnd =  req.errorNo;
		    // Only the rows older than the stored ones are read; the fields after them follow all rows.
		    nRowsEnd = req.getRedDataLen();
		    req.setRedDataLen(tempRedDataLen);
		} else {
		    boolean bMatched = false;
		    for (i = 0; i < req.errorNo; i++) {
			if (tmpTime[i] == m_TechData.m_lDate[m_TechData.m_lDate.length - 1]) {
			    req.errorNo = req.errorNo - i;
			    bMatched = true;
			    break;
			}
		    }
		    // With no matching row every row is newer and is appended after the stored bars.
		    if (!bMatched) {
			i = 0;
			m_nAnsCount++;
		    }

		    index = m_nAnsCount - 1;
		    sIndex = index;
		    m_nAnsCount += req.errorNo - 1;
		    nEnd = m_nAnsCount;
		    // Reading restarts at the matched row, 24 bytes per row from the start of the rows.
		    req.setRedDataLen(tempRedDataLen + i*(4 + 20));
		}

		offset = req.IsBg ? 0 : req.errorNo;
		if (offset >= 0) {
		    if (m_TechData.m_lDate.length < m_nAnsCount) {
			m_pResultData = null;
			m_pXYPos = null;
			TechData tmpData = m_TechData;
			m_TechData = null;
			m_TechData = new TechData(m_nAnsCount);
			tempRedDataLen = tmpData.m_lDate.length;
			System.arraycopy(tmpData.m_lDate, 0, m_TechData.m_lDate, offset, tempRedDataLen);
			tmpData.m_lDate = null;
			System.arraycopy(tmpData.m_lOpenPrice, 0, m_TechData.m_lOpenPrice, offset, tempRedDataLen);
			tmpData.m_lOpenPrice = null;
			System.arraycopy(tmpData.m_lMaxPrice, 0, m_TechData.m_lMaxPrice, offset, tempRedDataLen);
			tmpData.m_lMaxPrice = null;
			System.arraycopy(tmpData.m_lMinPrice, 0, m_TechData.m_lMinPrice, offset, tempRedDataLen);
			tmpData.m_lMinPrice = null;
			System.arraycopy(tmpData.m_lClosePrice, 0, m_TechData.m_lClosePrice, offset, tempRedDataLen);
			tmpData.m_lClosePrice = null;
			System.arraycopy(tmpData.m_lTotal, 0, m_TechData.m_lTotal, offset, tempRedDataLen);
			tmpData.m_lTotal = null;
			System.arraycopy(tmpData.m_lDpcw, 0, m_TechData.m_lDpcw, offset, tempRedDataLen);
			tmpData.m_lDpcw = null;
			System.arraycopy(tmpData.m_lSettlementPrice, 0, m_TechData.m_lSettlementPrice, offset, tempRedDataLen);
			tmpData.m_lSettlementPrice = null;
			System.arraycopy(tmpData.m_lColors, 0, m_TechData.m_lColors, offset, tempRedDataLen);
			tmpData.m_lColors = null;
			System.arraycopy(tmpData.m_lGzzlDh, 0, m_TechData.m_lGzzlDh, offset, tempRedDataLen);
			tmpData.m_lGzzlDh = null;
			System.arraycopy(tmpData.m_lGzzlSh, 0, m_TechData.m_lGzzlSh, offset, tempRedDataLen);
			tmpData.m_lGzzlSh = null;
			System.arraycopy(tmpData.m_lGzzlZh, 0, m_TechData.m_lGzzlZh, offset, tempRedDataLen);
			tmpData.m_lGzzlZh = null;
			System.arraycopy(tmpData.m_lGzzlZl, 0, m_TechData.m_lGzzlZl, offset, tempRedDataLen);
			tmpData.m_lGzzlZl = null;
			System.arraycopy(tmpData.m_lGzzlJz, 0, m_TechData.m_lGzzlJz, offset, tempRedDataLen);
			tmpData.m_lGzzlJz = null;
			System.arraycopy(tmpData.m_lGzzlDhColors, 0, m_TechData.m_lGzzlDhColors, offset, tempRedDataLen);
			tmpData.m_lGzzlDhColors = null;
			System.arraycopy(tmpData.m_lGzzlShColors, 0, m_TechData.m_lGzzlShColors, offset, tempRedDataLen);
			tmpData.m_lGzzlShColors = null;
			System.arraycopy(tmpData.m_lGzzlZhColors, 0, m_TechData.m_lGzzlZhColors, offset, tempRedDataLen);
			tmpData.m_lGzzlZhColors = null;
			System.arraycopy(tmpData.m_lGzzlZlColors, 0, m_TechData.m_lGzzlZlColors, offset, tempRedDataLen);
			tmpData.m_lGzzlZlColors = null;
			
			m_nSelIndex = m_nAnsCount - m_nPageSize * m_nPageIndex
				- 1;
		    }
		}
	    } else {
		m_nAnsCount = m_nStartPos + req.errorNo;
		nEnd = req.errorNo;
		m_TechData = new TechData(m_nAnsCount);
	    }

	    for (i = index; i < nEnd; i++) {
		m_TechData.m_lDate[i] = req.getInt(req.getRecData(),
			req.getRedDataLen(), 4);
		m_TechData.m_lOpenPrice[i] = req.getInt(req.getRecData(),
			req.getRedDataLen(), 4);
		m_TechData.m_lMaxPrice[i] = req.getInt(req.getRecData(),
			req.getRedDataLen(), 4);
		m_TechData.m_lMinPrice[i] = req.getInt(req.getRecData(),
			req.getRedDataLen(), 4);
		m_TechData.m_lClosePrice[i] = req.getInt(req.getRecData(),
			req.getRedDataLen(), 4);
		m_TechData.m_lTotal[i] = req.getLong(req.getRecData(),
			req.getRedDataLen(), 4);
	    }
	    if (nRowsEnd >= 0)
		req.setRedDataLen(nRowsEnd);

	    if (sIndex < nEnd) {
		m_byteStockType = (byte) req.GetInt2013( "stocktype");

		if (record.IsOutFundStockType()) {
		    m_nKLineWidthIndex = 0;
		}

		nLen = req.GetLen(req.getRecData(), req.getRedDataLen(), 4);
		if (nLen > 0) {
		    nPos = req.getRedDataLen();
		    for (i = sIndex; i < nEnd; i++) {
			m_TechData.m_lSettlementPrice[i] = req.getInt(
				req.getRecData(), req.getRedDataLen(), 4);
		    }
		    req.setRedDataLen(nPos+nLen);
		}

		level = req.GetString2013(false, "level");
		nLen = req.GetLen(req.getRecData(), req.getRedDataLen(), 4);
		m_bLevel = (level != null && level.equals("2")) ? true : false;
		nPos = req.getRedDataLen();
		if (m_bLevel && nLen > 0) {
		    d = sIndex - 1;
		    while(++d<nEnd){
			m_TechData.m_lGzzlZl[d] = req.getInt(req.getRecData(),
				req.getRedDataLen(), 4);
			setZlgzMax(m_TechData.m_lGzzlZl[d]);
			m_TechData.m_lGzzlDh[d] = req.getInt(req.getRecData(),
				req.getRedDataLen(), 4);
			setZlgzMax(m_TechData.m_lGzzlDh[d]);
			m_TechData.m_lGzzlZh[d] = req.getInt(req.getRecData(),
				req.getRedDataLen(), 4);
			setZlgzMax(m_TechData.m_lGzzlZh[d]);
			m_TechData.m_lGzzlSh[d] = req.getInt(req.getRecData(),
				req.getRedDataLen(), 4);
			setZlgzMax(m_TechData.m_lGzzlSh[d]);

			m_TechData.m_lGzzlJz[d] = m_TechData.m_lGzzlZl[d] + m_TechData.m_lGzzlDh[d];
			m_TechData.m_lGzzlZlColors[d] = setZlgzColors(m_TechData.m_lGzzlZl[d]);
			m_TechData.m_lGzzlDhColors[d] = setZlgzColors(m_TechData.m_lGzzlDh[d]);
			m_TechData.m_lGzzlZhColors[d] = setZlgzColors(m_TechData.m_lGzzlZh[d]);
			m_TechData.m_lGzzlShColors[d] = setZlgzColors(m_TechData.m_lGzzlSh[d]);
		    }
		}
		// The cursor skips the whole level block whether or not it was read.
		req.setRedDataLen(nPos+nLen);

		nLen = req.GetLen(req.getRecData(), req.getRedDataLen(), 4);
		if (nLen > 0) {
		    m_bIsJczb = true;
		    nPos = req.getRedDataLen();
		    for (i = sIndex; i < nEnd; i++) {
			tempInt = (int) req.getInt(req.getRecData(),
				req.getRedDataLen(), 1);
			m_TechData.m_lColors[i] = (tempInt == 0 ? 0xfff0f0f0
				: (tempInt == 1 ? Pub.UpPriceColor
					: (tempInt == 2 ? 0xffffaa00
						: Pub.DownPriceColor)));

		    }
		    req.setRedDataLen(nPos+nLen); 
		} else {
		    m_bIsJczb = false;
		    m_bIsShowJczb = false;
		}
		req.GetNoUse();
		m_bIsDpcw = false;
		req.GetNoUse();
		int t = req.GetInt2013("AccountIndex");
		if( record.m_bShowNewHq && t > 0)
		    record.getLonNow(req);
	    }
	} catch (Exception e) {
	    TztLog.e("error", TztLog.getStackTraceString(e));
	}
	
	m_bIsRepaint = !req.IsBg;
	return true;
    }

    /**
     * Collects a row's periods from column 2 up to the first "-1" or the row's end, so periods 12,
     * 26, 9 followed by "-1" give [12, 26, 9]. An index outside the table returns null.
     */
    public int[] CalculatIndicateCircles(int nIndex) {
	int j = 2;
	if (nIndex < 0 || nIndex > record.m_nKIndicate.length - 1) {
	    return null;
	}

	while (j < record.m_nKIndicate[nIndex].length) {
	    if (record.m_nKIndicate[nIndex][j].equals("-1"))
		break;
	    j++;
	}

	int Circles[] = new int[j - 2];
	for (j = 2; j < Circles.length + 2; j++) {
	    Circles[j - 2] = Pub.parseInt(record.m_nKIndicate[nIndex][j]);
	}

	return Circles;
    }

    /**
     * Formats the periods as "(12,26,9)"; a row without periods gives "()".
     */
    public String GetCircles(int nIndex) {
	int Circles[] = CalculatIndicateCircles(nIndex);
	String Str = "(";
	for (int j = 0; j < Circles.length; j++) {
	    if (j == 0)
		Str += Circles[j];
	    else
		Str += "," + Circles[j];
	}
	Str += ")";
	return Str;
    }

    /**
     * One interval covering the visible bars, labelled with the first and last visible dates.
     * Labels shorter than eight characters get one leading zero, so a seven-digit date becomes
     * eight. Longer ones keep their last eight characters.
     */
    private void getEveryQuJian() {
	int index = 0;
	int nLen;
	if (m_nPageSize > m_nAnsCount)
	    nLen = m_nAnsCount;
	else
	    nLen = m_nPageSize;
	m_nQuJianLen = new int[1];
	m_nQuJianLen[index] = nLen;
	m_sBottomDateLable = new String[2];
	m_sBottomDateLable[0] = m_TechData.m_lDate[m_nDispStartPos] + "";
	
	if (m_sBottomDateLable[0].length() < 8)
	    m_sBottomDateLable[0] = "0" + m_sBottomDateLable[0];
	else if (m_sBottomDateLable[0].length() > 8)
	    m_sBottomDateLable[0] = m_sBottomDateLable[0].substring(
		    m_sBottomDateLable[0].length() - 8,
		    m_sBottomDateLable[0].length());
	m_sBottomDateLable[1] = m_TechData.m_lDate[m_nDispStartPos + nLen
		- 1] + "";
	if (m_sBottomDateLable[1].length() < 8)
	    m_sBottomDateLable[1] = "0" + m_sBottomDateLable[1];
	else if (m_sBottomDateLable[1].length() > 8)
	    m_sBottomDateLable[1] = m_sBottomDateLable[1].substring(
		    m_sBottomDateLable[1].length() - 8,
		    m_sBottomDateLable[1].length());
    }

    @Override
    public void onbtnClicked(Button button) { 
	// Turning the colour mode on resets the cycle to 0 and only sticks when the data carried
	// colour codes. m_nKlineCaoPan records the final state.
	if (button.m_nAcrion == 1119) {
	    m_bIsShowJczb = !m_bIsShowJczb;

	    if (m_bIsShowJczb) {
		m_nCycle = 0;
		m_bIsShowJczb = m_bIsJczb;
		if (m_bIsJczb)
		{
		    CalculatIndicate();
		    CalculatRealTimeHQ();
		}
	    }
	    record.m_nKlineCaoPan = m_bIsShowJczb ? 1 : 0;
	    repaint();
	}else
	    super.onbtnClicked(button);
    }

    /**
     * The price area starts two font heights down and the lower area below it is four font heights
     * tall. With font height 10 and a 400-pixel body, the price area spans 20 to 340 and the lower
     * area 340 to 380.
     */
    public void CalculatOutFundRect() {
	int y = 0, nFontHeight, nEveryHeight, nLeftWidth, nLen;

	nFontHeight = getFontHeight() * 2;
	nEveryHeight = GetBodyHeight() - nFontHeight * 4;
	y = nFontHeight;
	nLeftWidth = getLeftWidth();
	nLen = GetBodyWidth() - 1;
	m_rPrice = null;
	m_rPrice = new CRect(nLeftWidth, y, nLen, y + nEveryHeight);
	y += nEveryHeight;
	m_rVolume = null;
	m_rVolume = new CRect(nLeftWidth, y, nLen, nFontHeight * 2 + y);
    }

    /**
     * Bars on screen: the page size, or every bar when there are fewer.
     */
    private int CaltDispLen() {
	return m_nPageSize > m_nAnsCount ? m_nAnsCount : m_nPageSize;
    }

    /**
     * Until history is exhausted, the oldest m_nKIndicateMaxDay bars are kept out of the count as
     * lead-in for indicators, and partial pages are dropped. Afterwards every bar counts and a
     * partial page adds one. With 300 bars, page 52 and 25 days, that is 275 / 52 = 5 before and 6
     * after.
     */
    private int CaltPageCount() {
	int nPageCount;
	if( m_nAnsCount <= record.m_nKIndicateMaxDay ){
	    nPageCount = 1;
	} else {
	    int num = m_nAnsCount - (m_bReqAllTechs?0:record.m_nKIndicateMaxDay);
	    nPageCount = (num ) / m_nPageSize;
	    if(m_bReqAllTechs && ((num ) % m_nPageSize) > 0 )
		nPageCount++;
	    if (nPageCount < 1)
		nPageCount = 1;

	}
	return nPageCount;
    }

    /**
     * Start of the window for the current page, clamped at 0; 300 bars, page size 100 and page 1
     * start at 100.
     */
    private int CaltDispStartPos() {
	int nDispStartPos;
	nDispStartPos = m_nAnsCount - m_nPageSize * (m_nPageIndex + 1);
	if (nDispStartPos < 0)
	    nDispStartPos = 0;
	return nDispStartPos;
    }

    /**
     * Fills the info panel and its colours for the selected bar. The selection is first pulled
     * into the window so the window arrays can be indexed. Any failure is logged and leaves the
     * panel partly updated.
     */
    private void CalculatRealTimeHQ() {
	try {
	    long lUpPrice, lUpRange, tmpYesClosePrice;
	    if (m_nSelIndex < m_nDispStartPos)
		m_nSelIndex = m_nDispStartPos;
	    m_nSelXPos = m_pXYPos.m_x[m_nSelIndex - m_nDispStartPos];

	    if (record.IsOutFundStockType()) {
		if (m_dealinfo == null) {
		    m_dealinfo = new String[][] { { "时间", "净值" }, { "", "" } };
		    m_infocolor = new int[] { m_nYellowColor, 0xfff0f0f0 };
		}

		m_dealinfo[0][0] = m_TechData.m_lDate[m_nSelIndex] + "";
		m_dealinfo[1][0] = "";
		m_dealinfo[1][1] = Pub.GetFormatString(
			m_TechData.m_lClosePrice[m_nSelIndex], m_lMultiples,
			m_nPoints);
	    } else {
		// Change and percentage use settlement prices when present and the earlier one is
		// non-zero, otherwise closing prices. -1000 times the multiplier marks a missing value
		// shown as "-.-". A close of 1050 after 1000 gives change 50 and 50 * 100 * M / 1000 = 5M,
		// shown as 5 percent at the current scale.
		if (m_TechData.m_lSettlementPrice.length > 1
			&& m_nSelIndex > 0
			&& m_TechData.m_lSettlementPrice.length > m_nSelIndex
			&& m_TechData.m_lSettlementPrice[m_nSelIndex - 1] != 0) {
		    // Up
		    if (m_nSelIndex >= 1)
			lUpPrice = m_TechData.m_lSettlementPrice[m_nSelIndex]
				- m_TechData.m_lSettlementPrice[m_nSelIndex - 1];
		    else
			lUpPrice = -1000 * Pub.g_lMulti[m_lMultiples];

		    if (m_nSelIndex >= 1)
			lUpRange = (long) ((m_TechData.m_lSettlementPrice[m_nSelIndex] - m_TechData.m_lSettlementPrice[m_nSelIndex - 1]) * 100 * Pub.g_lMulti[m_lMultiples] / m_TechData.m_lSettlementPrice[m_nSelIndex - 1]);
		    else
			lUpRange = -1000 * Pub.g_lMulti[m_lMultiples];
		} else if (m_TechData.m_lClosePrice.length > 1 && m_nSelIndex > 0
			&& m_TechData.m_lClosePrice[m_nSelIndex - 1] != 0) {
		    // Up
		    if (m_nSelIndex >= 1)
			lUpPrice = m_TechData.m_lClosePrice[m_nSelIndex]
				- m_TechData.m_lClosePrice[m_nSelIndex - 1];
		    else
			lUpPrice = -1000 * Pub.g_lMulti[m_lMultiples];

		    if (m_nSelIndex >= 1)
			lUpRange = (long) ((m_TechData.m_lClosePrice[m_nSelIndex] - m_TechData.m_lClosePrice[m_nSelIndex - 1]) * 100 * Pub.g_lMulti[m_lMultiples] / m_TechData.m_lClosePrice[m_nSelIndex - 1]);
		    else
			lUpRange = -1000 * Pub.g_lMulti[m_lMultiples];
		} else {
		    lUpPrice = -1000 * Pub.g_lMulti[m_lMultiples];
		    lUpRange = -1000 * Pub.g_lMulti[m_lMultiples];
		}

		// Previous close for colouring is the bar before the selection, or the bar itself for the
		// first or only bar.
		tmpYesClosePrice = m_TechData.m_lClosePrice[m_nSelIndex
			- (m_TechData.m_lClosePrice.length == 1 ? 0
				: (m_nSelIndex == 0 ? 0 : 1))];
		// The panel arrays are created once and reused; fund and stock layouts differ in size.
		if (m_dealinfo == null) {
		    m_dealinfo = new String[][] { { "时", "开", "高", "低", "收", "涨", "幅", "", "", "", "", "", "", "" },
			    { "", "", "", "", "", "", "", "", "", "", "", "", "", "" } };
		    m_infocolor = new int[14];
		}

		m_dealinfo[1][0] = m_TechData.m_lDate[m_nSelIndex] + "";
		if (m_dealinfo[1][0].length() < 8)
		    m_dealinfo[1][0] = "0" + m_dealinfo[1][0];
		else if (m_dealinfo[1][0].length() > 8)
		    m_dealinfo[1][0] = m_dealinfo[1][0].substring(
			    m_dealinfo[1][0].length() - 8,
			    m_dealinfo[1][0].length());
		m_dealinfo[1][1] = Pub.LongToString(
			m_TechData.m_lOpenPrice[m_nSelIndex], m_lMultiples,
			m_nPoints);
		m_dealinfo[1][2] = Pub.LongToString(
			m_TechData.m_lMaxPrice[m_nSelIndex], m_lMultiples,
			m_nPoints);
		m_dealinfo[1][3] = Pub.LongToString(
			m_TechData.m_lMinPrice[m_nSelIndex], m_lMultiples,
			m_nPoints);
		m_dealinfo[1][4] = Pub.LongToString(
			m_TechData.m_lClosePrice[m_nSelIndex], m_lMultiples,
			m_nPoints);
		m_dealinfo[1][5] = lUpPrice > -1000 * Pub.g_lMulti[m_lMultiples] ? Pub.LongToString(lUpPrice, m_lMultiples, m_nPoints) : "-.-";
		m_dealinfo[1][6] = lUpRange > -1000 * Pub.g_lMulti[m_lMultiples] ? (Pub.LongToString(lUpRange,
			m_lMultiples, m_nPoints) + "%") : "-.-%";

		m_infocolor[0] = 0xfff0f0f0;
		m_infocolor[1] = m_TechData.m_lOpenPrice[m_nSelIndex] >= tmpYesClosePrice ? Pub.UpPriceColor : Pub.DownPriceColor;
		m_infocolor[2] = m_TechData.m_lMaxPrice[m_nSelIndex] >= tmpYesClosePrice ? Pub.UpPriceColor : Pub.DownPriceColor;
		m_infocolor[3] = m_TechData.m_lMinPrice[m_nSelIndex] >= tmpYesClosePrice ? Pub.UpPriceColor : Pub.DownPriceColor;
		m_infocolor[4] = m_TechData.m_lClosePrice[m_nSelIndex] >= tmpYesClosePrice ? Pub.UpPriceColor : Pub.DownPriceColor;
		m_infocolor[5] = lUpRange > 0 ? Pub.UpPriceColor : Pub.DownPriceColor;
		m_infocolor[6] = m_infocolor[5];

		// An average's header appears only from the bar where its period is complete, for example
		// period 5 from absolute index 4. Its value is read from the window arrays.
		m_dealinfo[0][m_nRealTimeLen[0]] = m_nSelIndex >= Pub.parseInt(record.m_nKIndicate[2][2]) - 1 ? record.m_nKIndicate[2][2] : "";
		m_dealinfo[0][m_nRealTimeLen[0] + 1] = m_nSelIndex >= Pub.parseInt(record.m_nKIndicate[2][3]) - 1 ? record.m_nKIndicate[2][3] : "";
		m_dealinfo[0][m_nRealTimeLen[0] + 2] = m_nSelIndex >= Pub.parseInt(record.m_nKIndicate[2][4]) - 1 ? record.m_nKIndicate[2][4] : "";
		if (record.m_nKIndicate[2].length > 5)
		    m_dealinfo[0][m_nRealTimeLen[0] + 3] = m_nSelIndex >= Pub.parseInt(record.m_nKIndicate[2][5]) - 1 ? record.m_nKIndicate[2][5] : "";
		m_dealinfo[1][m_nRealTimeLen[0]] = !m_dealinfo[0][m_nRealTimeLen[0]].equals("") ? Pub.LongToString(
			m_pResultData.m_pAvg5[m_nSelIndex - m_nDispStartPos],
			m_lMultiples, m_nPoints) : "";
		m_dealinfo[1][m_nRealTimeLen[0] + 1] = !m_dealinfo[0][m_nRealTimeLen[0] + 1].equals("") ? Pub.LongToString(
			m_pResultData.m_pAvg10[m_nSelIndex
				- m_nDispStartPos], m_lMultiples, m_nPoints)
			: "";
		m_dealinfo[1][m_nRealTimeLen[0] + 2] = !m_dealinfo[0][m_nRealTimeLen[0] + 2]
			.equals("") ? Pub.LongToString(
			m_pResultData.m_pAvg20[m_nSelIndex
				- m_nDispStartPos], m_lMultiples, m_nPoints)
			: "";
		m_dealinfo[1][m_nRealTimeLen[0] + 3] = !m_dealinfo[0][m_nRealTimeLen[0] + 3]
			.equals("") ? Pub.LongToString(
			m_pResultData.m_pAvg30[m_nSelIndex
				- m_nDispStartPos], m_lMultiples, m_nPoints)
			: "";

		m_infocolor[m_nRealTimeLen[0]] = m_nBlueColor;
		m_infocolor[m_nRealTimeLen[0] + 1] = m_nPurpleColor;
		m_infocolor[m_nRealTimeLen[0] + 2] = m_nYellowColor;
		m_infocolor[m_nRealTimeLen[0] + 3] = m_nDownPriceColor;

		// Indicator columns start after the average columns; all three are cleared first so a
		// switch does not leave old values.
		int nStart = m_nRealTimeLen[0] + m_nRealTimeLen[1];
		m_dealinfo[0][nStart] = "";
		m_dealinfo[0][nStart + 1] = "";
		m_dealinfo[0][nStart + 2] = "";
		m_dealinfo[1][nStart] = "";

		if (m_bIsShowJczb && m_bIsDpcw) {
		    m_dealinfo[0][nStart] = " ";
		    m_dealinfo[1][nStart] = m_TechData.m_lDpcw[m_nSelIndex] + "%";
		    m_infocolor[nStart + 1] = m_infocolor[nStart] = 0xfff0f0f0;
		} else {
		    String Lable;
		    switch (m_nIndicate) {
		    case 3:
			// Volume shows the row's label from column 1 and the two average periods as headers
			// once enough bars exist.
			m_dealinfo[0][nStart] = m_nSelIndex >= 0 ? record.m_nKIndicate[m_nIndicate][1] : "";
			if (!m_dealinfo[0][nStart].equals("")) {
			    m_dealinfo[1][nStart] = Pub
				    .GetFormatStringByUnit(
					    m_pResultData.m_iLine1[m_nSelIndex
						    - m_nDispStartPos], 0, 2);
			    m_infocolor[nStart] = m_TechData.m_lClosePrice[m_nSelIndex] >= tmpYesClosePrice ? m_nUpPriceColor : m_nDownPriceColor;
			}
			m_dealinfo[0][nStart + 1] = m_nSelIndex >= Pub
				.parseInt(record.m_nKIndicate[m_nIndicate][2]) - 1 ? record.m_nKIndicate[m_nIndicate][2] : "";
			if (!m_dealinfo[0][nStart + 1].equals("")) {
			    m_dealinfo[1][nStart + 1] = Pub
				    .GetFormatStringByUnit(
					    m_pResultData.m_iLine2[m_nSelIndex
						    - m_nDispStartPos], 0, 2);
			    m_infocolor[nStart + 1] = m_nPurpleColor;
			}
			m_dealinfo[0][nStart + 2] = m_nSelIndex >= Pub
				.parseInt(record.m_nKIndicate[m_nIndicate][3]) - 1 ? record.m_nKIndicate[m_nIndicate][3] : "";
			if (!m_dealinfo[0][nStart + 2].equals("")) {
			    m_dealinfo[1][nStart + 2] = Pub
				    .GetFormatStringByUnit(
					    m_pResultData.m_iLine3[m_nSelIndex
						    - m_nDispStartPos], 0, 2);
			    m_infocolor[nStart + 2] = m_nYellowColor;
			}
			break;
		    case 4:
			Lable = "MACD" + GetCircles(m_nIndicate);
			m_dealinfo[0][nStart] = Lable;
			if (m_nSelIndex >= 1) {
			    m_dealinfo[1][nStart] = Pub.GetFormatString(
				    m_pResultData.m_iLine1[m_nSelIndex
					    - m_nDispStartPos], m_lMultiples,
				    2);
			    m_infocolor[nStart] = 0xfff0f0f0;
			}
			m_dealinfo[0][nStart + 1] = m_nSelIndex >= 1 ? "DIF" : "";
			if (!m_dealinfo[0][nStart + 1].equals("")) {
			    m_dealinfo[1][nStart + 1] = Pub
				    .GetFormatString(
					    m_pResultData.m_iLine3[m_nSelIndex
						    - m_nDispStartPos],
					    m_lMultiples, 2);
			    m_infocolor[nStart + 1] = m_nPurpleColor;
			}
			m_dealinfo[0][nStart + 2] = m_nSelIndex >= 1 ? "DEA" : "";
			if (!m_dealinfo[0][nStart + 2].equals("")) {
			    m_dealinfo[1][nStart + 2] = Pub
				    .GetFormatString(
					    m_pResultData.m_iLine2[m_nSelIndex
						    - m_nDispStartPos],
					    m_lMultiples, 2);
			    m_infocolor[nStart + 2] = m_nYellowColor;
			}
			break;
		    case 5:
			Lable = "KDJ" + GetCircles(m_nIndicate);
			m_dealinfo[0][nStart] = Lable;
			if (m_nSelIndex >= 1) {
			    // KDJ, RSI, WR and PSY values are multiplied by 100 before formatting, matching
			    // the fixed-scale axis labels.
			    m_dealinfo[0][nStart] += " K";
			    m_dealinfo[1][nStart] = Pub.GetFormatString(
				    m_pResultData.m_iLine1[m_nSelIndex
					    - m_nDispStartPos] * 100,
				    m_lMultiples, 2);
			    m_infocolor[nStart] = m_nYellowColor;
			}
			m_dealinfo[0][nStart + 1] = m_nSelIndex >= 1 ? "D" : "";
			if (!m_dealinfo[0][nStart + 1].equals("")) {
			    m_dealinfo[1][nStart + 1] = Pub
				    .GetFormatString(
					    m_pResultData.m_iLine2[m_nSelIndex
						    - m_nDispStartPos] * 100,
					    m_lMultiples, 2);
			    m_infocolor[nStart + 1] = m_nPurpleColor;
			}
			m_dealinfo[0][nStart + 2] = m_nSelIndex >= 1 ? "J" : "";
			if (!m_dealinfo[0][nStart + 2].equals("")) {
			    m_dealinfo[1][nStart + 2] = Pub
				    .GetFormatString(
					    m_pResultData.m_iLine3[m_nSelIndex
						    - m_nDispStartPos] * 100,
					    m_lMultiples, 2);
			    m_infocolor[nStart + 2] = m_nBlueColor;
			}
			break;
		    case 6:
			Lable = "RSI";
			Lable += GetCircles(m_nIndicate);
			m_dealinfo[0][nStart] = Lable;
			if (m_nSelIndex >= Pub
				.parseInt(record.m_nKIndicate[m_nIndicate][2]) - 1) {
			    m_dealinfo[0][nStart] += " RSI"
				    + record.m_nKIndicate[m_nIndicate][2];
			    m_dealinfo[1][nStart] = Pub.GetFormatString(
				    m_pResultData.m_iLine1[m_nSelIndex
					    - m_nDispStartPos] * 100,
				    m_lMultiples, 2);
			    m_infocolor[nStart] = m_nYellowColor;
			}
			m_dealinfo[0][nStart + 1] = m_nSelIndex >= Pub
				.parseInt(record.m_nKIndicate[m_nIndicate][3]) - 1 ? "RSI" + record.m_nKIndicate[m_nIndicate][3] : "";
			if (!m_dealinfo[0][nStart + 1].equals("")) {
			    m_dealinfo[1][nStart + 1] = Pub
				    .GetFormatString(
					    m_pResultData.m_iLine2[m_nSelIndex
						    - m_nDispStartPos] * 100,
					    m_lMultiples, 2);
			    m_infocolor[nStart + 1] = m_nPurpleColor;
			}
			break;
		    case 7:
			Lable = "WR";
			Lable += GetCircles(m_nIndicate);
			m_dealinfo[0][nStart] = Lable;
			if (m_nSelIndex >= Pub
				.parseInt(record.m_nKIndicate[m_nIndicate][2]) - 1) {
			    m_dealinfo[1][nStart] = Pub.GetFormatString(
				    m_pResultData.m_iLine1[m_nSelIndex
					    - m_nDispStartPos] * 100,
				    m_lMultiples, 2);
			    m_infocolor[nStart] = m_nYellowColor;
			}
			break;
		    case 8:
			Lable = "PSY";
			Lable += GetCircles(m_nIndicate);
			m_dealinfo[0][nStart] = Lable;
			if (m_nSelIndex >= 1) {
			    m_dealinfo[1][nStart] = Pub.GetFormatString(
				    m_pResultData.m_iLine1[m_nSelIndex
					    - m_nDispStartPos] * 100,
				    m_lMultiples, 2);
			    m_infocolor[nStart] = m_nYellowColor;
			}
			break;
		    case 9:
			Lable = "BOLL";
			Lable += GetCircles(m_nIndicate);
			m_dealinfo[0][nStart] = Lable
				+ (m_nSelIndex >= Pub.parseInt(record.m_nKIndicate[m_nIndicate][2]) - 1 ? " MID" : "");
			// BOLL values appear one bar later than the MID header, when the selection index
			// reaches the full period.
			if (m_nSelIndex >= Pub
				.parseInt(record.m_nKIndicate[m_nIndicate][2])) {
			    m_dealinfo[1][nStart] = Pub
				    .GetFormatString(
					    m_pResultData.m_iLine1[m_nSelIndex
						    - m_nDispStartPos],
					    m_lMultiples, 2);
			    m_infocolor[nStart] = m_nYellowColor;

			    m_dealinfo[0][nStart + 1] = "UP";
			    m_dealinfo[1][nStart + 1] = Pub
				    .GetFormatString(
					    m_pResultData.m_iLine2[m_nSelIndex
						    - m_nDispStartPos],
					    m_lMultiples, 2);
			    m_infocolor[nStart + 1] = m_nPurpleColor;

			    m_dealinfo[0][nStart + 2] = "LOW";
			    m_dealinfo[1][nStart + 2] = Pub
				    .GetFormatString(
					    m_pResultData.m_iLine3[m_nSelIndex
						    - m_nDispStartPos],
					    m_lMultiples, 2);
			    m_infocolor[nStart + 2] = m_nGreenColor;
			}
			break;
		    case 10:
			Lable = "CCI" + GetCircles(m_nIndicate);
			m_dealinfo[0][nStart] = Lable;
			if (m_nSelIndex >= Pub
				.parseInt(record.m_nKIndicate[m_nIndicate][2]) - 1) {
			    m_dealinfo[1][nStart] = Pub.GetFormatString(
				    m_pResultData.m_iLine1[m_nSelIndex
					    - m_nDispStartPos],
				    m_lMultiples, 2);
			    m_infocolor[nStart] = m_nYellowColor;
			}
			break;
		    default:
			break;
		    }
		}
	    }
	} catch (Exception e) {
	    TztLog.e("error", TztLog.getStackTraceString(e));
	}
    }

    /**
     * The first bar sits half a step plus one pixel right of the area edge and each next bar one
     * step further. Left 60 and step 8 give 65, 73, 81.
     */
    public void CalculatXPos(CRect rRect, int nStart, int nLen,
	    int nPointDivCount) {
	int i, index = 0, left, x;
	left = rRect.left;
	x = (nPointDivCount == 1 ? 0 : nPointDivCount / 2) + left + 1;
	for (i = nStart; i < nStart + nLen; i++) {
	    if (i == nStart) {
		m_pXYPos.m_x[index] = x;
	    } else {
		m_pXYPos.m_x[index] = m_pXYPos.m_x[index - 1] + nPointDivCount;
	    }
	    index++;
	}
    }

    /**
     * Maps each visible close to a y position in the first average slot, using the same scaling as
     * DrawKLine; a zero range or missing data leaves the slot untouched.
     */
    private void CalculatOutFundPrice(TechData lData, CRect rRect, int nStart,
	    int nLen, long lMaxDelta) {
	if (lMaxDelta == 0 || lData == null)
	    return;
	int vDiv, k, y, index = 0, tmp, tmpMultiples;
	tmpMultiples = CalculatVerPlus(rRect.Height(), lMaxDelta)
		+ m_lMultiples;
	vDiv = (int) (rRect.Height() * Pub.g_lMulti[tmpMultiples] / lMaxDelta);
	y = rRect.top + rRect.Height();
	long avg;
	for (k = nStart; k < nStart + nLen; k++) {
	    avg = lData.m_lClosePrice[k];
	    tmp = (avg <= m_lMinPrice && avg >= m_lMaxPrice) ? 0 : (int) (y - vDiv
		    * (avg - m_lMinPrice) / Pub.g_lMulti[tmpMultiples]);
	    m_pResultData.m_pAvg5[index] = avg;
	    m_pXYPos.m_ypAvg5[index] = tmp;
	    index++;
	}
    }

    /**
     * One simple moving average of closes for each valid period in table row 2, stored in the 5,
     * 10, 20 and 30 slots in that order. Skipped periods do not use up a slot, and periods past
     * the fourth are computed but not stored.
     */
    private void CalculatPrice(TechData lData, CRect rRect, int nStart,
	    int nLen, long lMaxDelta) {
	if (lMaxDelta == 0 || lData == null)
	    return;
	int vDiv, j, nType = 0, nBegin, index, k, y, tmp, tmpMultiples, nDay, nCount;
	tmpMultiples = CalculatVerPlus(rRect.Height(), lMaxDelta)
		+ m_lMultiples;
	vDiv = (int) (rRect.Height() * Pub.g_lMulti[tmpMultiples] / lMaxDelta);
	y = rRect.top + rRect.Height();
	for (j = 2; j <=record.m_nKIndicate[2].length - 1; j++) {
	    if (record.m_nKIndicate[2][j].equals("-1"))
		continue;

	    nBegin = nStart;
	    nDay = Pub.parseInt(record.m_nKIndicate[2][j]);
	    if (nDay < 1)
		continue;

	    // Summing starts period - 1 bars before the window so the first visible bar gets a full
	    // average. For window start 100 and period 5 it starts at 96, and bar 100 gets the mean of
	    // 96 to 100.
	    nBegin = (nBegin - nDay >= 0 ? nBegin - (nDay - 1) : 0);

	    nCount = 0;
	    long sum = 0, avg;
	    index = 0;

	    for (k = nBegin; k < nStart + nLen; k++) {
		nCount++;
		sum += lData.m_lClosePrice[k];
		if (nCount == nDay) {
		    avg = sum / nDay;
		} else if (nCount > nDay) {
		    sum -= lData.m_lClosePrice[k - nDay];
		    avg = sum / nDay;
		} else {
		    // Near the oldest bar this advances the slot index so averages stay aligned. For
		    // window start 3 and period 5, bar 4 lands in slot 1.
		    if (k + nStart < nDay - 1)
			index++;
		    continue;
		}

		tmp = ((avg <= m_lMinPrice && avg >= m_lMaxPrice) ? 0
			: (int) (y - vDiv * (avg - m_lMinPrice)
				/ Pub.g_lMulti[tmpMultiples]));
		// Points outside the price area become 0, which DrawPrice treats as a gap.
		if (tmp < rRect.top)
		    tmp = 0;
		else if (tmp > rRect.bottom)
		    tmp = 0;

		switch (nType) {
		case 0:
		    m_pResultData.m_pAvg5[index] = avg;
		    m_pXYPos.m_ypAvg5[index] = tmp;

		    break;
		case 1:
		    m_pResultData.m_pAvg10[index] = avg;
		    m_pXYPos.m_ypAvg10[index] = tmp;
		    break;
		case 2:
		    m_pResultData.m_pAvg20[index] = avg;
		    m_pXYPos.m_ypAvg20[index] = tmp;
		    break;
		case 3:
		    m_pResultData.m_pAvg30[index] = avg;
		    m_pXYPos.m_ypAvg30[index] = tmp;
		    break;
		}
		index++;
	    }
	    nType++;
	}
    }

    /**
     * 求成交量及均量线
     * 
     */
    private void CalculatVolume(TechData lData, CRect rRect, int nStart,
	    int nLen, long lMaxDelta) {
	if (lMaxDelta == 0 || lData == null)
	    return;
	int i, j, y, index = 0, vDiv, nType = 0, k, nBegin, nDay, nCount, tmpMultiples;
	long sum, avg;
	tmpMultiples = CalculatVerPlus(rRect.Height(), lMaxDelta)
		+ m_lMultiples;
	vDiv = (int) (rRect.Height() * Pub.g_lMulti[tmpMultiples] / lMaxDelta);
	y = rRect.top + rRect.Height();
	index = 0;
	for (i = nStart; i < nStart + nLen; i++) {
	    m_pResultData.m_iLine1[index] = lData.m_lTotal[i];
	    m_pXYPos.m_yiLine1[index] = (int) (y - vDiv * lData.m_lTotal[i]
		    / Pub.g_lMulti[tmpMultiples]);
	    index++;
	}
	nType++;

	for (j = 2; j <= 4; j++) {
	    if (record.m_nKIndicate[3][j].equals("-1"))
		continue;

	    nBegin = nStart;
	    nDay = Pub.parseInt(record.m_nKIndicate[3][j]);
	    nBegin = (nBegin - nDay >= 0 ? nBegin - (nDay - 1) : 0);

	    nCount = 0;
	    sum = 0;
	    index = 0;

	    for (k = nBegin; k < nStart + nLen; k++) {
		nCount++;
		sum += lData.m_lTotal[k];
		if (nCount == nDay && nDay > 0) {
		    avg = sum / nDay;
		} else if (nCount > nDay && nDay > 0) {
		    sum -= lData.m_lTotal[k - nDay];
		    avg = sum / nDay;
		} else {
		    if (k + nStart < nDay - 1)
			index++;
		    continue;
		}

		int tmp = (int) (y - vDiv * avg / Pub.g_lMulti[tmpMultiples]);
		switch (nType) {
		case 1:
		    m_pResultData.m_iLine2[index] = avg;
		    m_pXYPos.m_yiLine2[index] = tmp;
		    break;
		case 2:
		    m_pResultData.m_iLine3[index] = avg;
		    m_pXYPos.m_yiLine3[index] = tmp;
		    break;
		}
		index++;
	    }
	    nType++;
	}
    }

    /**
     * Exponential average in integer arithmetic: (2x + (n - 1)y) / (n + 1). For x 110, n 12 and
     * previous 100 that is 1320 / 13 = 101.
     */
    private final long EMA(long x, long n, long y) {
	return (2 * x + (n - 1) * y) / (n + 1);
    }

    private void CalculatMACD(TechData lData, int nStart, int nLen,
	    int[] nCircles) {
	if (nCircles == null || nCircles.length != 3)
	    return;

	long AX = 0;// 中间结果
	long BX = 0;// 中间结果
	long CX = 0;// 中间结果

	int nIndex = 0;
	for (int i = 0; i < m_nAnsCount; i++) {
	    if (i > 0) {
		AX = EMA(lData.m_lClosePrice[i], nCircles[0], AX);
		BX = EMA(lData.m_lClosePrice[i], nCircles[1], BX);
		CX = EMA(AX - BX, nCircles[2], CX);
	    } else {
		AX = EMA(lData.m_lClosePrice[i], nCircles[0],
			lData.m_lClosePrice[i]);
		BX = EMA(lData.m_lClosePrice[i], nCircles[1],
			lData.m_lClosePrice[i]);
		CX = EMA(AX - BX, nCircles[2], AX - BX);
	    }

	    if (i >= nStart) {
		m_pResultData.m_iLine3[nIndex] = AX - BX;// 中间结果
		m_pResultData.m_iLine2[nIndex] = CX;// 中间结果
		m_pResultData.m_iLine1[nIndex] = 2
			* (m_pResultData.m_iLine3[nIndex] - m_pResultData.m_iLine2[nIndex]);
		nIndex++;
		if (nIndex >= nLen)
		    break;
	    }
	}
    }


    /**
     * Weighted average (m x + (n - m) y) / n in integers; x 80, n 3, m 1 and previous 50 give 60.
     */
    private final long SMA(long x, long n, long m, long y) {
	return (m * x + (n - m) * y) / n;
    }

    /**
     * RSV places the close within the highest high and lowest low of the last nCircles[0] bars,
     * fewer near the oldest bar, scaled by the multiplier. High 120, low 100 and close 115 give
     * 0.75 of it. K and D smooth it with SMA weight 1. Every bar from the oldest is processed and
     * only window bars are stored.
     */
    private void CalculatKDJ(TechData lData, int nStart, int nLen,
	    int[] nCircles) {
	int i, j, nIndex;
	long lRSV, lLine1, lLine2, lLine3, lMax, lMin;
	// K=上一天K*(M1-1)/M1+当天的RSV/M1
	// D=上一天D*(M2-1)/M2+当天的K/M2
	// J=3*K-2*D
	nIndex = 0;
	lLine1 = 0;
	lLine2 = 0;
	lMax = 0;
	lMin = 0;
	for (i = 0; i < m_nAnsCount; i++) { 
	    if (i != 0) { 
		if (i <= nCircles[0] - 1) {
		    for (j = 0; j <= i; j++) {
			if (j == 0) {
			    lMax = lData.m_lMaxPrice[j];
			    lMin = lData.m_lMinPrice[j];
			} else {
			    if (lMax < lData.m_lMaxPrice[j])
				lMax = lData.m_lMaxPrice[j];
			    if (lMin > lData.m_lMinPrice[j]) {
				lMin = lData.m_lMinPrice[j];
			    }
			}
		    }

		    if (lMax != lMin) {
			lRSV = (lData.m_lClosePrice[i] - lMin)
				* Pub.g_lMulti[m_lMultiples] / (lMax - lMin);
		    } else {
			lRSV = 0;
		    }
		    lLine1 = SMA(lRSV, nCircles[1], 1, lLine1);// 中间结果
		    lLine2 = SMA(lLine1, nCircles[2], 1, lLine2);// 中间结果
		    lLine3 = 3 * lLine1 - 2 * lLine2;// 中间结果
		} else {
		    for (j = (i + 1 - nCircles[0]); j <= i; j++) {
			if (j == (i + 1 - nCircles[0])) {
			    lMax = lData.m_lMaxPrice[j];
			    lMin = lData.m_lMinPrice[j];
			} else {
			    if (lMax < lData.m_lMaxPrice[j])
				lMax = lData.m_lMaxPrice[j];
			    if (lMin > lData.m_lMinPrice[j]) {
				lMin = lData.m_lMinPrice[j];
			    }
			}
		    }

		    if (lMax != lMin) {
			lRSV = (lData.m_lClosePrice[i] - lMin)
				* Pub.g_lMulti[m_lMultiples] / (lMax - lMin);
		    } else {
			lRSV = 0;
		    }
		    lLine1 = SMA(lRSV, nCircles[1], 1, lLine1);// 中间结果
		    lLine2 = SMA(lLine1, nCircles[2], 1, lLine2);// 中间结果
		    lLine3 = 3 * lLine1 - 2 * lLine2;// 中间结果
		}
	    } else {
		if (lData.m_lMaxPrice[i] != lData.m_lMinPrice[i]) {
		    lRSV = (lData.m_lClosePrice[i] - lData.m_lMinPrice[i])
			    * Pub.g_lMulti[m_lMultiples]
			    / (lData.m_lMaxPrice[i] - lData.m_lMinPrice[i]);
		} else {
		    lRSV = 0;
		}
		lLine1 = SMA(lRSV, nCircles[1], 1, 0);// 中间结果
		lLine2 = SMA(lLine1, nCircles[2], 1, 0);// 中间结果
		lLine3 = 3 * lLine1 - 2 * lLine2;// 中间结果
	    }
	    
	    if (i >= nStart) { 
		m_pResultData.m_iLine1[nIndex] = lLine1;// 中间结果
		m_pResultData.m_iLine2[nIndex] = lLine2;// 中间结果
		m_pResultData.m_iLine3[nIndex] = lLine3;// 中间结果
		nIndex++;
		if (nIndex >= nLen) { 
		    break;
		}
	    }  
	} 
    }

    /**
     * Two RSI lines, one per period. Up to the period the up and down moves are summed. At the
     * period the ratio up / (up + down) is taken, scaled by the next multiplier with rounding
     * through + 5 and / 10. After it both sums are smoothed with weight 1 / period at ten times
     * precision. Up 30 and down 10 give about 0.75 of the multiplier.
     */
    private void CalculatRSI(TechData lData, int nStart, int nLen,
	    int[] nCircles) {
	int i, nIndex, nMultiples;
	long upsum1, downsum1;
	long AX1;
	long BX1;
	long upsum2;
	long downsum2;
	long AX2;
	long BX2;
	nIndex = 0;
	/** 放大系数 **/
	nMultiples = (int) Pub.g_lMulti[m_lMultiples+1];
	AX1 = BX1 = AX2 = BX2 = 0;
	upsum1 = downsum1 = upsum2 = downsum2 = 0;

	for (i = 0; i < m_nAnsCount; i++) {
	    if (i == 0) {
		m_pResultData.m_iLine1[nIndex] = 0;
		m_pResultData.m_iLine2[nIndex] = 0;
	    } else {
		if (i < nCircles[0]) {
		    if (lData.m_lClosePrice[i] > lData.m_lClosePrice[i - 1]) {
			upsum1 += (lData.m_lClosePrice[i] - lData.m_lClosePrice[i - 1]);
		    } else if (lData.m_lClosePrice[i] < lData.m_lClosePrice[i - 1]) {
			downsum1 += (lData.m_lClosePrice[i - 1] - lData.m_lClosePrice[i]);
		    }
		    m_pResultData.m_iLine1[nIndex] = 0;
		} else if (i == nCircles[0]) {
		    if (lData.m_lClosePrice[i] > lData.m_lClosePrice[i - 1]) {
			upsum1 += (lData.m_lClosePrice[i] - lData.m_lClosePrice[i - 1]);

		    } else if (lData.m_lClosePrice[i] < lData.m_lClosePrice[i - 1]) {
			downsum1 += (lData.m_lClosePrice[i - 1] - lData.m_lClosePrice[i]);
		    }

		    AX1 = (10 * upsum1) / nCircles[0];
		    BX1 = (10 * downsum1) / nCircles[0];
		    if (AX1 + BX1 != 0) {
			m_pResultData.m_iLine1[nIndex] = (nMultiples * upsum1 / (upsum1 + downsum1) + 5) / 10;
		    } else {
			m_pResultData.m_iLine1[nIndex] = 0;
		    }
		} else {
		    if (lData.m_lClosePrice[i] > lData.m_lClosePrice[i - 1]) {
			AX1 = (nCircles[0] - 1)
				* AX1
				+ (lData.m_lClosePrice[i] - lData.m_lClosePrice[i - 1])
				* 10;
			BX1 = (nCircles[0] - 1) * BX1;
		    } else if (lData.m_lClosePrice[i] < lData.m_lClosePrice[i - 1]) {
			AX1 = (nCircles[0] - 1) * AX1;
			BX1 = (nCircles[0] - 1)
				* BX1
				+ (lData.m_lClosePrice[i - 1] - lData.m_lClosePrice[i])
				* 10;
		    } else {
			AX1 = (nCircles[0] - 1) * AX1;
			BX1 = (nCircles[0] - 1) * BX1;
		    }

		    AX1 = AX1 / nCircles[0];
		    BX1 = BX1 / nCircles[0];
		    if (AX1 + BX1 != 0) {
			m_pResultData.m_iLine1[nIndex] = (nMultiples * AX1 / (AX1 + BX1) + 5) / 10;
		    } else {
			m_pResultData.m_iLine1[nIndex] = 0;
		    }
		}

		if (i < nCircles[1]) {
		    if (lData.m_lClosePrice[i] > lData.m_lClosePrice[i - 1]) {
			upsum2 += (lData.m_lClosePrice[i] - lData.m_lClosePrice[i - 1]);

		    } else if (lData.m_lClosePrice[i] < lData.m_lClosePrice[i - 1]) {
			downsum2 += (lData.m_lClosePrice[i - 1] - lData.m_lClosePrice[i]);
		    }
		    m_pResultData.m_iLine2[nIndex] = 0;
		} else if (i == nCircles[1]) {
		    if (lData.m_lClosePrice[i] > lData.m_lClosePrice[i - 1]) {
			upsum2 += (lData.m_lClosePrice[i] - lData.m_lClosePrice[i - 1]);

		    } else if (lData.m_lClosePrice[i] < lData.m_lClosePrice[i - 1]) {
			downsum2 += (lData.m_lClosePrice[i - 1] - lData.m_lClosePrice[i]);
		    }
		    AX2 = (10 * upsum2) / nCircles[1];
		    BX2 = (10 * downsum2) / nCircles[1];

		    if (AX2 + BX2 != 0) {
			m_pResultData.m_iLine2[nIndex] = (nMultiples * upsum2 / (upsum2 + downsum2) + 5) / 10;
		    } else {
			m_pResultData.m_iLine2[nIndex] = 0;
		    }
		} else {
		    if (lData.m_lClosePrice[i] > lData.m_lClosePrice[i - 1]) {
			AX2 = (nCircles[1] - 1)
				* AX2
				+ (lData.m_lClosePrice[i] - lData.m_lClosePrice[i - 1])
				* 10;
			BX2 = (nCircles[1] - 1) * BX2;
		    } else if (lData.m_lClosePrice[i] < lData.m_lClosePrice[i - 1]) {
			AX2 = (nCircles[1] - 1) * AX2;
			BX2 = (nCircles[1] - 1)
				* BX2
				+ (lData.m_lClosePrice[i - 1] - lData.m_lClosePrice[i])
				* 10;
		    } else {
			AX2 = (nCircles[1] - 1) * AX2;
			BX2 = (nCircles[1] - 1) * BX2;
		    }

		    AX2 = AX2 / nCircles[1];
		    BX2 = BX2 / nCircles[1];
		    if (AX2 + BX2 != 0) {
			m_pResultData.m_iLine2[nIndex] = (nMultiples * AX2 / (AX2 + BX2) + 5) / 10;
		    } else {
			m_pResultData.m_iLine2[nIndex] = 0;
		    }
		}

	    }

	    // Values are computed for every bar from the oldest, but the slot only advances inside the
	    // window, so earlier results are overwritten.
	    if (i >= nStart) {
		nIndex++;
		if (nIndex >= nLen) {
		    break;
		}
	    }
	}
    }

    /**
     * Uses only the first period. Each value is (highest high - close) * 100 / (highest - lowest)
     * over the period; high 120, low 100 and close 105 give 75. Inside the window it is scaled by
     * a smaller multiplier.
     */
    private void CalculatWR(TechData lData, int nStart, int nLen,
	    int[] nCircles) {
	int i, j, k, nIndex, nMultiples;
	long lMax, lMin;

	nIndex = 0;
	nMultiples = (int) Pub.g_lMulti[m_lMultiples-2];
	lMax = lMin = 0;
	for (i = 0; i < (1); i++) {
	    if (nCircles[i] <= 0) {
		for (j = 0; j < m_nAnsCount; j++) {
		    m_pResultData.m_iLine1[nIndex] = 0;
		}
		continue;
	    }

	    for (j = 0; j < m_nAnsCount; j++) {
		if (j >= nCircles[i] - 1) {
		    for (k = (j + 1 - nCircles[i]); k <= j; k++) {
			if (k == (j + 1 - nCircles[i])) {
			    lMax = lData.m_lMaxPrice[k];
			    lMin = lData.m_lMinPrice[k];
			} else {
			    if (lMax < lData.m_lMaxPrice[k])
				lMax = lData.m_lMaxPrice[k];
			    if (lMin > lData.m_lMinPrice[k]) {
				lMin = lData.m_lMinPrice[k];
			    }
			}
		    }

		    if (lMax != lMin)
			m_pResultData.m_iLine1[nIndex] = (lMax - lData.m_lClosePrice[j]) * 100
				/ (lMax - lMin);
		    else
			m_pResultData.m_iLine1[nIndex] = 0;
		} else {
		    m_pResultData.m_iLine1[nIndex] = 0;
		}

		if (j >= nStart) {
		    m_pResultData.m_iLine1[nIndex] = m_pResultData.m_iLine1[nIndex]
			    * nMultiples;
		    nIndex++;
		    if (nIndex >= nLen) {
			break;
		    }
		}

	    }
	}
    }




    /**
     * Counts closes above the previous close over the last nCircles[0] bars and scales by
     * multiplier / period, so 7 rises in 12 bars give 7/12 of it. m maps to absolute index nBegin
     * + m.
     */
    private void CalculatPSY(TechData lData, int nStart, int nLen,
	    int[] nCircles) {
	int nDays, nIndex, j, m, totalUP,nMultiples,nBegin;
	nMultiples = (int)Pub.g_lMulti[m_lMultiples];
	nDays = nCircles[0] - 1;
	nIndex = 0;
	nBegin = nStart - nDays;

	for (m = 0; m < nDays + nLen && m < m_nAnsCount && nIndex < m_pResultData.m_iLine1.length; m++) {
	    totalUP = 0;
	    if (m >= nDays) {
		for (j = m - nDays; j <= m; j++) {
		    if (nBegin + j > 0 && nBegin + j < lData.m_lClosePrice.length && 
			    lData.m_lClosePrice[nBegin + j] > lData.m_lClosePrice[nBegin + j - 1]) {
			totalUP++;
		    }
		}
		m_pResultData.m_iLine1[nIndex] = nMultiples * totalUP
			/ nCircles[0];
		nIndex++;
	    } else if (nBegin + m < 0) {
		if (m == 0)
		    totalUP++;
		for (j = 1; j <= m; j++) {
		    if (j < lData.m_lClosePrice.length && lData.m_lClosePrice[j] > lData.m_lClosePrice[j - 1])
			totalUP++;
		}
		m_pResultData.m_iLine1[nIndex] = nMultiples * totalUP / (m + 1);
	    }

	}
    }

    /**
     * Middle line is the mean close over nCircles[0] bars; upper and lower add and subtract
     * nCircles[1] population standard deviations. Closes 10, 12 and 14 with factor 2 give mid 12,
     * deviation truncated to 1, upper 14 and lower 10.
     */
    private void CalculatBOLL(TechData lData, int nStart, int nLen,
	    int[] nCircles) {
	int nDays, nIndex, j, m, nBegin;
	nDays = nCircles[0] - 1;
	nIndex = 0;
	nBegin = nStart - nDays;

	for (m = 0; m < nDays + nLen && m < m_nAnsCount; m++) {
	    long lTotalPrice, lTotalDev;

	    if (m >= nCircles[0] - 1) {
		lTotalPrice = 0;
		for (j = m - nDays; j <= m; j++) {
		    if (nBegin + j >= 0 && nBegin + j < lData.m_lClosePrice.length)
			lTotalPrice += lData.m_lClosePrice[nBegin + j];
		}
		m_pResultData.m_iLine1[nIndex] = lTotalPrice / nCircles[0];

		// 计算标准差
		lTotalDev = 0;
		for (j = m - nDays; j <= m; j++) {
		    if (nBegin + j >= 0 && nBegin + j < lData.m_lClosePrice.length){
			lTotalDev += (lData.m_lClosePrice[nBegin + j] - m_pResultData.m_iLine1[nIndex])
				* (lData.m_lClosePrice[nBegin + j] - m_pResultData.m_iLine1[nIndex]);
		    }
		}
		lTotalDev = (long) Math.sqrt(lTotalDev / nCircles[0]);
		m_pResultData.m_iLine2[nIndex] = m_pResultData.m_iLine1[nIndex]
			+ nCircles[1] * lTotalDev;
		m_pResultData.m_iLine3[nIndex] = m_pResultData.m_iLine1[nIndex]
			- nCircles[1] * lTotalDev;
		nIndex++;
	    } else {
		m_pResultData.m_iLine1[nIndex] = 0;
		m_pResultData.m_iLine2[nIndex] = 0;
		m_pResultData.m_iLine3[nIndex] = 0;
	    }

	}
    }
    
    /**
     * Each value is (typical price - mean typical price) * 1000 * M / (15 * D), where D is the
     * mean absolute deviation over the period; 1000 / 15 stands for dividing by 0.015. A
     * difference of 30 with D 20 gives 100 times M. Bars before a full period and D of 0 store 0,
     * and a NullPointerException leaves the lines as they are.
     */
    public void CalculatCCI(TechData lData, int nStart, int nLen, int[] nCircles) {
	try {
	    long lPriceTotal;
	    long lAveragePrice;
	    long D; // 绝对偏差

	    int nDays, nIndex, j, m, nBegin;
	    nDays = nCircles[0] - 1;
	    nIndex = 0;
	    nBegin = nStart - nDays;

	    for (m = nStart; m < nStart + nLen && m < m_nAnsCount; m++) {
		if (m >= nCircles[0] - 1) {
		    lPriceTotal = 0;
		    for (j = m + 1 - nCircles[0]; j <= m; j++) {
			lPriceTotal += (lData.m_lClosePrice[j] + lData.m_lOpenPrice[m] + lData.m_lMaxPrice[j] + lData.m_lMinPrice[j]) / 4;
		    }
		    lAveragePrice = lPriceTotal / nCircles[0];

		    D = 0;
		    for (j = m + 1 - nCircles[0]; j <= m; j++) {
			D = (long) (D + Math.abs(((double) lData.m_lClosePrice[j]
				+ (double) lData.m_lOpenPrice[m]
				+ (double) lData.m_lMaxPrice[j] + (double) lData.m_lMinPrice[j]) / 4 - lAveragePrice));
		    }
		    D = D / nCircles[0];

		    if (D > 0)
			m_pResultData.m_iLine1[nIndex] = (int) (((((double) lData.m_lClosePrice[m] + (double) lData.m_lOpenPrice[m] + (double) lData.m_lMaxPrice[m] + (double) lData.m_lMinPrice[m]) / 4) - lAveragePrice)
				* 1000 * Pub.g_lMulti[m_lMultiples] / (15 * D));
		    else
			m_pResultData.m_iLine1[nIndex] = 0;
		    nIndex++;
		} else {
		    m_pResultData.m_iLine1[nIndex] = 0;
		    nIndex++;
		}

	    }
	} catch (NullPointerException e) {
	}
    }
}
