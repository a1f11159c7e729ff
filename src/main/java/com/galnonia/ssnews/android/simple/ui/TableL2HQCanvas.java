/*
 * Shows level-two quote pages for one stock, with the layout chosen by d.m_nPageType: page 1250
 * draws buy and sell queues, page 1251 a ten-level order book with a summary block, page 1252 a
 * two-sided summary table with a pie chart and a list, and page 1253 hands off to
 * createReqWithoutLink. createReq picks the request action (20115, 43 or 20119), setData writes
 * that request's fields, and getData parses the reply into the string grid L2HqDwRect and a
 * parallel color grid, then derives column widths from them. onDraw picks a drawing routine by
 * page type and by phone or pad layout, and reads those same grids. The drawing routines also set
 * the rTradeBuy and rTradeSell hit areas that onTouchEvent tests later. On page 1251 without
 * level2 data, initialisation, drawing and input fall back to the superclass.
 */
package com.galnonia.ssnews.android.simple.ui;

import android.app.Activity;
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
import com.galnonia.ssnews.android.simple.app.ViewGroupBase;
import com.galnonia.ssnews.android.simple.base.Button;
import com.galnonia.ssnews.android.simple.base.CRect;
import com.galnonia.ssnews.android.simple.base.FormBase;
import com.galnonia.ssnews.android.simple.tool.Graphics;
import com.galnonia.ssnews.android.simple.tool.TStream;
import com.galnonia.ssnews.android.simple.tool.TztLog;

import java.util.Arrays;
import java.util.Vector;

/**
 * Reads and writes data held by QuotedPriceCanvas (NewHqData, level2HQ, QuoteDwRect,
 * QuoteDwRectColor, level2) alongside its own grids. Which of its fields are meaningful depends on
 * the page type, because each page fills only the grids it draws.
 */
public class TableL2HQCanvas extends QuotedPriceCanvas {


    /**
     * Text grid of the current page. onInit seeds it per page type, getDdjk and getDdjk2013
     * replace it for page 1252, and initPadDw rebuilds it as 37 rows by 3 columns for the pad
     * order book.
     */
    private String[][] L2HqDwRect;
    /**
     * Four column widths for the two-column summary block that Draw_pad_Sdhq draws below the order
     * book; set only in initPadDw, on pads.
     */
    private int[] m_pWidth;
    /**
     * Per-cell colors for the page 1250 grid, kept the same shape as L2HqDwRect by initMmdl and
     * read by the mmdl drawing routines.
     */
    private int[][] L2HqDwRectColor;
    /**
     * Queue entries, one string per cell, that the mmdl drawing routines lay out biShu cells to a
     * line, right-aligned.
     */
    private String[] sell;
    private String[] buy;
    /**
     * Wrapped text lines built from buy and sell by StringToVector, each no wider than the body
     * width minus 6.
     */
    private Vector buy_draw;
    private Vector sell_draw;

    private long[] buyHQ;
    private long[] sellHQ;
    /**
     * Set by initPadDw when the four summary columns cannot fit the body width. Draw_pad_Sdhq then
     * draws every grid row in its main loop and skips the two-column summary block.
     */
    private boolean m_bIssmall;	//是否太窄
    /**
     * Reference price that initMmdl passes to Pub.GetColor when coloring the two average-price
     * cells and the best buy and sell prices.
     */
    private int yesterPrice;
    /**
     * Natural width of each L2HqDwRect column (widest text plus 6), recomputed in getData after
     * each parse.
     */
    private int[] dwWidth;
    /**
     * Widths of only the visible columns celstart..celend, each padded with an equal share of the
     * spare body width; rebuilt by getWidth(int[]) whenever the window scrolls.
     */
    private int[] dwDrawWidth;

    /**
     * Down time of the previous tap on a trade area; together with m_NowUpTime it lets
     * onTouchEvent detect a second tap within 500 ms.
     */
    private long m_preUpTime = 0;
    private long m_NowUpTime = 0;
    /**
     * First and last visible column indices for horizontal scrolling. celstart is changed by the
     * left and right keys, and getWidth(int[]) derives celend from it.
     */
    private int celstart = 0;
    private int celend = 0;
    /**
     * True when every column from celstart to the end fits in the body width; keyPressedStock
     * ignores the right key while it is set.
     */
    private boolean islr = false;

    /**
     * d.m_nPageType is assigned before onInit because onInit chooses its placeholder grid by page
     * type. The refresh timer starts only if none is running and Rc allows refreshing for this
     * page type.
     */
    public TableL2HQCanvas(Activity context, View pView, int type, CRect pBodyRect) {
        super(context, pView, type, pBodyRect);
        d.m_nPageType = type;
        onInit();
        if (RefreshTimer == null) {
            if (Rc.CanRefreshTimer(d.m_nPageType))
                StartRefreshTimer(this, record.m_nHQRefreshTime);
        }
    }

    /**
     * Runs when a request fails. When a send is still marked pending, sendData(false, true, 100)
     * is called first. An mActionType of -1 skips all further handling.
     */
    public void SetReqErrorMsg(String ErrorMsg, int mActionType, Req req) {
        if (m_bHaveSending)
        {
            sendData(false, true, 100);
        }

        if (mActionType != -1) {
            // A failed 20119 reply can still carry the quote block. The five GetNoUse calls step
            // over the leading fields so that the AccountIndex read lines up. Any parse exception
            // is dropped, so a malformed reply only skips the quote refresh.
            if (req.action == 20119) {
                try {
                    req.GetNoUse();
                    req.GetNoUse();
                    req.GetNoUse();
                    req.GetNoUse();
                    req.GetNoUse();

                    int t = req.GetInt2013("AccountIndex");
                    if (record.m_bShowNewHq && t > 0)
                        record.getLonNow(req);
                } catch (Exception e) {
                }
            }

            // Background requests and empty messages show nothing. A negative errorNo opens a
            // dialog, and any other value goes through showErrorMessage.
            if (!Pub.IsStringEmpty(ErrorMsg) && !req.IsBg) {
                if (req.errorNo < 0) {
                    startDialog(d.m_nPageType, "", ErrorMsg, 3);
                } else
                    showErrorMessage(ErrorMsg, mActionType);
            }
        }
    }

    /**
     * Computes the total scrollable height of the current page. The result is never less than the
     * visible body height, so short content still fills the body and the scroll rectangle never
     * shrinks below it.
     */
    public void setScrollRect() {
        int nHeight = m_pBodyRect.Height();
        switch (d.m_nPageType) {
            case 1250: {
                // Page 1250 changes the height only once the color grid and both width arrays
                // exist; before the first reply the body height is used unchanged.
                if (QuoteDwRectColor != null && dwWidth != null && dwDrawWidth != null) {
                    if (Rc.cfg.IsPhone) {
                        setTrendStringStyle();
                        nHeight = getTrendStringLineHeight() * 20 + 60;
                    } else {
                        // Pad layout: each half holds biShu cells of width pw. For example, with a
                        // body 800 wide and pw 40, biShu is 10; with 35 buy entries and 8 sell
                        // entries, line is 3 and bl is max(0, 1) = 1, giving 3 + 2 header lines.
                        // The same formula is used by Draw_pad_mmdl, so the two must change
                        // together.
                        int pw = (int) getStringWidth("88888");
                        int biShu = GetBodyWidth() / (pw * 2);
                        int line = 1;
                        int bl = 1;
                        if (buy == null)
                            line = 1;
                        else
                            line = Math.max(buy.length / biShu, 1);
                        if (sell == null)
                            bl = 1;
                        else
                            bl = Math.max(sell.length / biShu, 1);
                        nHeight = getTrendStringLineHeight() * (Math.max(line, bl) + 2) + 3;
                    }
                }
            }
            break;
            case 1251: {
                // On page 1251 with level2 data, the height covers 21 phone rows or 31 pad rows,
                // each a text line plus 6. Without level2 data the superclass computes its own
                // layout and this method returns before the clamp and RefreshLayout below.
                if (level2)
                    nHeight = (Rc.cfg.IsPhone ? 21 : 31) * (getTrendStringLineHeight() + 6);
                else {
                    super.setScrollRect();
                    return;
                }
            }
            break;
            case 1252: {
                // Page 1252 reserves 13 rows; DrawDdjk lays out its grid with the same
                // text-line-plus-6 pitch.
                nHeight = (getTrendStringLineHeight() + 6) * 13;
            }
            break;
        }

        if (nHeight < m_pBodyRect.Height())
            nHeight = m_pBodyRect.Height();
        // m_pHoleScrollRect spans the whole content height, and m_pCanScrollRect is the visible
        // window onto it; drawing offsets y by goScrollViewDeltaY() against this pair.
        m_pHoleScrollRect = new CRect(m_pBodyRect.left, m_pBodyRect.top, m_pBodyRect.right, m_pBodyRect.top + nHeight);
        m_pCanScrollRect = m_pBodyRect;
        RefreshLayout();

    }

    /**
     * Only phones set a title. Each known page type appends its own suffix to m_StockName, other
     * types defer to the superclass, and setSelfTitle then runs for every phone page type.
     */
    public void setTitle() {
        if (Rc.cfg.IsPhone) {
            switch (d.m_nPageType) {

                case 1250: {
                    d.m_sTitle = m_StockName + "-买卖队列";
                }
                break;
                case 1251: {
                    d.m_sTitle = m_StockName + "-十档报价";
                }
                break;
                case 1252: {
                    d.m_sTitle = m_StockName + "-大单监控";
                }
                break;
                default:
                    super.setTitle();
            }
            setSelfTitle();
        }
    }

    /**
     * Sets the title from the view group's combined name and code; this is the overloaded
     * three-argument setTitle, not the method above.
     */
    public void setSelfTitle() {
        setTitle(record.getViewGroup(m_pView).StockNameCode(), "", "");
    }

    /**
     * A null pBodyRect keeps the previous body rectangle. The current stock code is resynchronised
     * with FormBase.m_StockCode before the trade info and the scroll height are refreshed.
     */
    public void ResizePage(CRect pBodyRect, String StockCode) {

        if (pBodyRect != null)
            m_pBodyRect = pBodyRect;

        if (Pub.IsStringEmpty(m_CurrStockCode) || !m_CurrStockCode.equals(FormBase.m_StockCode)) {
            m_CurrStockCode = FormBase.m_StockCode;
        }
        RefreshTradeStockInfo();
        setScrollRect();
    }

    /**
     * Aborts without sending when the login check reports a popup.
     */
    public void createReq(boolean IsBg) {
        if (record.CheckLoginPopupWindow(d.m_nPageType, IsBg, record.getViewGroup(m_pView)))
            return;

        // A changed stock code is adopted and RefreshTradeStockInfo runs, but this call sends
        // nothing; the request for the new stock goes out on a later call.
        if (Pub.IsStringEmpty(m_CurrStockCode) || !m_CurrStockCode.equals(FormBase.m_StockCode)) {
            m_CurrStockCode = FormBase.m_StockCode;
            RefreshTradeStockInfo();
            return;
        }
        // Marks a request as pending before sending; initData clears it, and SetReqErrorMsg reads
        // it. Page types other than the four below build no request but still leave the flag set.
        m_bHaveSending = true;

        Req req = null;

        switch (d.m_nPageType) {
            case 1250: {
                req = new Req(20115, 0X00, this);
            }
            break;
            case 1251: {
                req = new Req(43, 0X00, this);
            }
            break;
            case 1252: {
                req = new Req(20119, 0X00, this);
            }
            break;
            case 1253: {
                // Page 1253 stops the refresh timer and uses createReqWithoutLink instead of a
                // Req.
                CancelRefreshTimer();
                createReqWithoutLink();
                return;
            }
        }
        if (req != null) {
            req.IsBg = IsBg;
            req.sendData();
        }
    }

    /**
     * Restarts the refresh timer if it was cancelled, for example after page 1253, then lets the
     * superclass run before this page's own request is sent.
     */
    public void createBackReq(boolean IsBg) {
        if (RefreshTimer == null) {
            if (Rc.CanRefreshTimer(d.m_nPageType))
                StartRefreshTimer(this, record.m_nHQRefreshTime);
        }
        super.createBackReq(IsBg);
        createReq(IsBg);
    }

    /**
     * Fills level2HQ with 27 four-byte values from a 108-byte block. It returns false when the
     * block is absent, and also when level2 is set and the length is wrong; in that case level2 is
     * cleared, so page 1251 falls back to superclass drawing.
     */
    private boolean getL2LonNow(Req req) throws Exception {
        level2HQ = new long[27];
        int index = 0;
        if (Rc.m_bProtocol2013) {
            // Under the 2013 protocol the block arrives Base64-encoded in the AccountIndex field.
            // A missing field gives len -1 and a false result.
            byte[] tempData = req.GetBytes2013("AccountIndex");

            if (tempData != null)
                tempData = Base64.decode(tempData, 0, tempData.length, Base64.DEFAULT);
            int len = tempData == null ? -1 : tempData.length;
            if (len < 0)
                return false;
            if (level2) {
                if (len != 108) {
                    level2 = false;
                    return false;
                }

                // The loop index advances twice per pass, reading pairs (0,1), (2,3) … (24,25);
                // when i reaches 25 the extra read fills index 26. At i = 24, for example, it
                // reads [24] and [25], then [26], and the loop ends at 27. index moves 4 bytes per
                // value, 27 × 4 = 108.
                for (int i = 0; i < 27; i++) {
                    level2HQ[i++] = req.getInt(tempData, index, 4);
                    index += 4;
                    level2HQ[i] = req.getInt(tempData, index, 4);
                    index += 4;
                    if (i == 25) {
                        level2HQ[++i] = req.getInt(tempData, index, 4);
                        index += 4;
                    }
                }
            }
        } else {
            // The older protocol reads a 4-byte length and then values in order from the receive
            // buffer.
            int len = req.GetLen(req.getRecData(), req.getRedDataLen(), 4);
            if (len < 0) {
                return false;
            }
            int redDataLen = req.getRedDataLen();

            if (level2) {
                if (len != 108) {
                    level2 = false;
                    return false;
                }

                for (int i = 0; i < 27; i++) {
                    level2HQ[i++] = req.getInt(req.getRecData(), req.getRedDataLen(), 4);
                    level2HQ[i] = req.getInt(req.getRecData(), req.getRedDataLen(), 4);
                    if (i == 25) {
                        level2HQ[++i] = req.getInt(req.getRecData(), req.getRedDataLen(), 4);
                    }
                }
            }
            // Moves the receive cursor to the end of the block using the start position saved
            // before reading. This happens even when level2 is false and nothing was read, so the
            // fields after the block stay aligned.
            req.setRedDataLen(len + redDataLen);
        }
        return true;
    }

    /**
     * Fills the page 1250 grid from NewHqData. It relies on L2HqDwRect having the 5-row by
     * 4-column shape that onInit seeds. Every color is reset to 0XFFF0F0F0 first, so cells not
     * written below keep that color.
     */
    private void initMmdl() {
        if (null == L2HqDwRectColor || L2HqDwRectColor.length != L2HqDwRect.length)
            L2HqDwRectColor = new int[L2HqDwRect.length][L2HqDwRect[0].length];
        for (int i = 0; i < L2HqDwRectColor.length; i++)
            for (int k = 0; k < L2HqDwRectColor[i].length; k++)
                L2HqDwRectColor[i][k] = 0XFFF0F0F0;
        // Volumes are divided by 100 before display, with integer truncation: 123456 shows as
        // "1234".
        L2HqDwRect[0][1] = Long.toString(NewHqData[6] / 100);
        L2HqDwRectColor[0][1] = Pub.UpPriceColor;
        L2HqDwRect[0][3] = Pub.ToFloatString(NewHqData[7], false, true, m_nPointSize, m_byteStockType);
        L2HqDwRectColor[0][3] = Pub.GetColor(NewHqData[7], yesterPrice);
        //买卖单差
        L2HqDwRect[1][1] = Long.toString((NewHqData[8] - NewHqData[6]) / 100);
        L2HqDwRectColor[1][1] = Pub.GetColor(NewHqData[8] - NewHqData[6], 0);
        L2HqDwRect[2][1] = Long.toString(NewHqData[8] / 100);
        L2HqDwRectColor[2][1] = Pub.DownPriceColor;
        L2HqDwRect[2][3] = Pub.ToFloatString(NewHqData[9], false, true, m_nPointSize, m_byteStockType);
        L2HqDwRectColor[2][3] = Pub.GetColor(NewHqData[9], yesterPrice);
        //买
        L2HqDwRect[3][1] = Pub.ToFloatString(NewHqData[0], false, true, m_nPointSize, m_byteStockType);
        L2HqDwRectColor[3][1] = Pub.GetColor(NewHqData[0], yesterPrice);
        L2HqDwRect[3][2] = Long.toString(NewHqData[2] / 100) + "手";
        L2HqDwRectColor[3][2] = 0XFFFFAA00;
        L2HqDwRect[3][3] = Long.toString(NewHqData[1]) + "笔";
        L2HqDwRectColor[3][3] = 0XFFFFAA00;

        //卖一
        L2HqDwRect[4][1] = Pub.ToFloatString(NewHqData[3], false, true, m_nPointSize, m_byteStockType);
        L2HqDwRectColor[4][1] = Pub.GetColor(NewHqData[3], yesterPrice);
        L2HqDwRect[4][2] = Long.toString(NewHqData[5] / 100) + "手";
        L2HqDwRectColor[4][2] = 0XFFFFAA00;
        L2HqDwRect[4][3] = Long.toString(NewHqData[4]) + "笔";
        L2HqDwRectColor[4][3] = 0XFFFFAA00;

        // Rebuilds the wrapped lines from the current queue arrays; they must be rebuilt whenever
        // buy or sell changes.
        buy_draw = StringToVector(buy);
        sell_draw = StringToVector(sell);
    }

    /**
     * Parses a 2013-protocol 20119 reply. The field named ErrorNo is used as the row count passed
     * to parseDealInfo for the Grid string.
     */
    private boolean getDdjk2013(Req req) throws Exception {
        d.m_nAnsCount = req.GetInt2013("ErrorNo");
        String[][] pDwRect = req.parseDealInfo(req.GetString2013(true, "Grid"), d.m_nAnsCount);
        // With an empty grid, pDwRect[0] throws here and the catch drops it, but the identical
        // allocation of QuoteDwRectColor just below throws again out of this method.
        try {
            L2HqDwRect = new String[pDwRect.length / 2][pDwRect[0].length * 2];
        } catch (Exception e) {

        }

        QuoteDwRectColor =
                new int[pDwRect.length / 2][pDwRect[0].length * 2];
        // Places the bottom half of the parsed rows beside the top half. With 12 rows of 3 columns
        // the result is 6 rows of 6: row 0 takes columns 0–2 from parsed row 0 and columns 3–5
        // from parsed row 6. An odd last row is dropped by the halving.
        for (int i = 0; i < pDwRect.length / 2; i++) {
            for (int j = 0; j < pDwRect[i].length; j++) {
                L2HqDwRect[i][j] = pDwRect[i][j];
                L2HqDwRect[i][pDwRect[i].length + j] = pDwRect[pDwRect.length / 2 + i][j];

                // The first column of each data row gets 0XFFF0F0F0, and the header row and all
                // value columns get 0XFFFFAA00; both halves of a row share the same color.
                QuoteDwRectColor[i][j]
                        = QuoteDwRectColor[i][pDwRect[i].length + j]
                        = (j == 0 && i != 0) ? 0XFFF0F0F0 : 0XFFFFAA00;
            }
        }

        // The answer count is halved to match the folded row count.
        d.m_nAnsCount /= 2;
        int m_nMax = req.GetInt2013("MaxCount");
        // A positive MaxCount adds to d.m_nMaxCount and brings a Level2Bin list, which is parsed
        // into d.m_pDwRect. Each row's color defaults to 0XFFF0F0F0.
        if (m_nMax > 0) {

            d.m_nMaxCount += m_nMax;
            pDwRect = req.parseDealInfo(req.GetString2013(true, "Level2Bin"), m_nMax);
            d.m_pDwRect = null;

            int pColor[] = null;
            pColor = new int[pDwRect.length];
            d.m_pDwRect = pDwRect;

            for (int i = 0; i < pColor.length; i++)
                pColor[i] = 0XFFF0F0F0;

            // When BinData is present, the first two bytes combine as byte0 × 100 + byte1, and
            // then one byte per list row is read from offset 2 into pColor before rgb converts
            // them.
            byte[] tempData = req.GetBytes2013("BinData");

            if (tempData != null)
                tempData = Base64.decode(tempData, 0, tempData.length, Base64.DEFAULT);
            int len = tempData == null ? -1 : tempData.length;

            if (len > 0) {
                int Time = req.getInt(tempData, 0, 1) * 100 + req.getInt(tempData, 1, 1);
                int nIndex = 2;
                for (int i = 0; i < pColor.length; i++)
                    pColor[i] = req.getInt(tempData, nIndex++, 1);
                rgb(pColor);
            }
        } else {
            // With no list in the reply, two fields are skipped so that the AccountIndex read
            // below lands on the right field.
            req.GetNoUse();
            req.GetNoUse();
        }
        // A positive AccountIndex, with m_bShowNewHq set, makes record parse the trailing quote
        // block.
        int t = req.GetInt2013("AccountIndex");
        if (record.m_bShowNewHq && t > 0)
            record.getLonNow(req);
        return true;
    }

    /**
     * Older-protocol version of getDdjk2013. The grid and counts are read the same way, but the
     * per-row color bytes come from the raw receive buffer after a 4-byte length, not from a
     * Base64 field.
     */
    private boolean getDdjk(Req req) throws Exception {
        d.m_nAnsCount = req.GetInt2013("ErrorNo");

        String[][] pDwRect = req.parseDealInfo(req.GetString2013(true, "Grid"), d.m_nAnsCount);
        try {
            L2HqDwRect = new String[pDwRect.length / 2][pDwRect[0].length * 2];
        } catch (Exception ec) {

        }

        QuoteDwRectColor =
                new int[pDwRect.length / 2][pDwRect[0].length * 2];
        for (int i = 0; i < pDwRect.length / 2; i++) {
            for (int j = 0; j < pDwRect[i].length; j++) {
                L2HqDwRect[i][j] = pDwRect[i][j];
                L2HqDwRect[i][pDwRect[i].length + j] = pDwRect[pDwRect.length / 2 + i][j];

                QuoteDwRectColor[i][j]
                        = QuoteDwRectColor[i][pDwRect[i].length + j]
                        = (j == 0 && i != 0) ? 0XFFF0F0F0 : 0XFFFFAA00;
            }
        }

        d.m_nAnsCount /= 2;
        int m_nMax = req.GetInt2013("MaxCount");
        if (m_nMax > 0) {
            d.m_nMaxCount += m_nMax;
            pDwRect = req.parseDealInfo(req.GetString2013(true, "Level2Bin"), m_nMax);
            d.m_pDwRect = null;
            int pColor[] = null;
            pColor = new int[pDwRect.length];
            d.m_pDwRect = pDwRect;
            for (int i = 0; i < pColor.length; i++)
                pColor[i] = 0XFFF0F0F0;

            int len = req.GetLen(req.getRecData(), req.getRedDataLen(), 4);
            if (len > 0) {
                int Time = req.getInt(req.getRecData(), req.getRedDataLen(), 1) * 100
                        + req.getInt(req.getRecData(), req.getRedDataLen(), 1);
                for (int i = 0; i < pColor.length; i++)
                    pColor[i] = req.getInt(req.getRecData(), req.getRedDataLen(), 1);
                rgb(pColor);
            }
        } else {
            req.GetNoUse();
            req.GetNoUse();
        }
        int t = req.GetInt2013("AccountIndex");
        if (record.m_bShowNewHq && t > 0)
            record.getLonNow(req);
        return true;
    }

    /**
     * Synchronized with the drawing routines so that a reply is not parsed while the grids are
     * being read. An early return from reReq() leaves the current data untouched.
     */
    synchronized public void getData(Req req) throws Exception {
        if (reReq())
            return;

        boolean getNewHQ = true;
        // column widths are only recalculated when the page data was parsed
        boolean bCalcWidth = true;
        switch (req.action) {
            case 43:
                // The level-two block is read only after the level-one fields parse successfully
                // and only while level2 is set; the short-circuit order keeps the receive cursor
                // in step. On any failure, column counts are reset and widths are not
                // recalculated.
                getNewHQ = getLonNow(req);
                if (!getNewHQ || !level2 || !getL2LonNow(req)) {
                    setColCount();
                    bCalcWidth = false;
                } else {
                    // Phones rebuild the superclass grid; pads build the 37-row L2HqDwRect through
                    // initPadDw.
                    if (Rc.cfg.IsPhone)
                        super.initData();
                    else
                        initPadDw();
                }

                break;

            case 20119:
                // The protocol flag picks how the 20119 reply is read; both paths replace
                // L2HqDwRect and QuoteDwRectColor. Their boolean results are not checked.
                if (Rc.m_bProtocol2013) {
                    getDdjk2013(req);
                } else {
                    getDdjk(req);
                }
                break;
        }

        // Other actions, including 20115, leave bCalcWidth set, so widths are recalculated from
        // whatever L2HqDwRect currently holds. dwDrawWidth depends on dwWidth, so the two are
        // computed in this order.
        if (bCalcWidth) {
            if (L2HqDwRect != null)
                dwWidth = getWidth(L2HqDwRect);
            if (dwWidth != null)
                dwDrawWidth = getWidth(dwWidth);
        }
        // Pads start the refresh timer after the first reply if none is running; phones start it
        // in the constructor or in createBackReq.
        if (null == RefreshTimer && !Rc.cfg.IsPhone)
            if (Rc.CanRefreshTimer(d.m_nPageType))
                StartRefreshTimer(this, record.m_nHQRefreshTime);
        dealAfterGetData(req);
    }

    /**
     * Greedy word wrap: each entry is added with a trailing space, and the current line is flushed
     * first when the next entry would exceed the body width minus 6. With three entries each 30
     * wide and a limit of 70, the result is "e1 e2 " and "e3 ". An entry wider than the limit at
     * the start of a line first adds an empty line. A null or empty input gives an empty vector.
     */
    private Vector StringToVector(String[] t) {
        Vector v;

        if (t == null || t.length == 0)
            return v = new Vector();

        String tmp = "";
        v = new Vector();

        for (int i = 0; i < t.length; i++) {
            if (getStringWidth(tmp + t[i] + " ") > GetBodyWidth() - 6) {
                v.addElement(tmp);
                tmp = "";
            }

            tmp += t[i] + " ";
        }

        if (!tmp.equals(""))
            v.addElement(tmp);

        return v;
    }

    /**
     * Computes the visible column window starting at celstart. Widths are summed until the body
     * width is exceeded; celend is then the last column that fit and islr is cleared. Any spare
     * width is spread evenly minus 3 per column. For example, widths [100, 120, 90] in a body of
     * 300 give celend 1 and a sum of 220; each column gains (300 − 220) / 2 − 3 = 37, giving [137,
     * 157].
     */
    private int[] getWidth(int[] tmp) {
        int[] t;

        int n = 0;
        islr = true;
        for (int i = celstart; i < tmp.length; i++) {
            n += tmp[i];
            if (n > GetBodyWidth()) {
                celend = i - 1;
                n -= tmp[i];
                islr = false;
                break;
            }

        }

        // When every remaining column fits, the window runs to the last column and islr stays
        // true, which blocks further right scrolling.
        if (islr)
            celend = tmp.length - 1;

        t = new int[celend - celstart + 1];

        n = (GetBodyWidth() - n) / t.length - 3;
        for (int i = 0; i < t.length; i++)
            t[i] = tmp[celstart + i] + n;

        return t;
    }

    /**
     * Takes each column's width as its widest cell text plus 6; null cells count as 0. The column
     * count comes from row 0, so every row must be at least that long. A null grid gives null.
     */
    private int[] getWidth(String[][] tmp) {
        int[] t;

        if (tmp == null)
            return null;

        t = new int[tmp[0].length];

        int len, max;

        for (int i = 0; i < t.length; i++) {
            max = 0;
            for (int j = 0; j < tmp.length; j++) {
                len = tmp[j][i] == null ? 0 : (int) getStringWidth(tmp[j][i]) + 6;
                if (len > max)
                    max = len;
            }

            t[i] = max;
        }

        return t;
    }

    /**
     * Builds the request body for the action being sent. Action 43 is built by the superclass, and
     * unknown actions give null.
     */
    public byte[] setData(Req req) throws Exception {
        byte[] data = null;

        switch (req.action) {
            case 43:
                data = super.setData(req);
                break;
            case 20115:
                data = setMmdl(req);
                break;

            case 20119:
                data = setDdjk(req);
                break;
        }
        return data;
    }

    /**
     * Packet for action 20115: stock code, Level "2", and the AccountIndex value from record. If
     * writing fails, the error is logged and whatever was written is still returned.
     */
    private byte[] setMmdl(Req req) throws Exception {
        TStream tstream = TStream.GetPacketStream();
        try {
            req.addFunction(tstream);
            TStream.WriteFieldUTF(tstream, "StockCode", m_CurrStockCode);
            TStream.WriteFieldUTF(tstream, "Level", "2");
            TStream.WriteFieldUTF(tstream, "AccountIndex", record.getNewHqValue());
        } catch (Exception e) {
            TztLog.e("error", TztLog.getStackTraceString(e));
        }
        return tstream.toByteArray();
    }

    /**
     * Packet for action 20119. MaxCount is the number of body lines as a decimal string, so the
     * reply's list length follows the screen height.
     */
    private byte[] setDdjk(Req req) throws Exception {
        TStream tstream = TStream.GetPacketStream();
        try {
            req.addFunction(tstream);
            TStream.WriteFieldUTF(tstream, "StockCode", m_CurrStockCode);
            TStream.WriteFieldUTF(tstream, "MaxCount", new Integer(GetBodyLineCount()).toString());
            TStream.WriteFieldUTF(tstream, "DeviceType", "0");
            TStream.WriteFieldUTF(tstream, "AccountIndex", record.getNewHqValue());
        } catch (Exception e) {
            TztLog.e("error", TztLog.getStackTraceString(e));
        }
        return tstream.toByteArray();
    }

    /**
     * Builds the pad order book: rows 0–9 are the sell levels from tenth down to first, rows 10–19
     * the buy levels from first to tenth, and rows 20–36 the summary. Column 0 holds labels,
     * column 1 prices, column 2 volumes or summary values. Every cell starts empty and colored
     * 0XFFF0F0F0, and prices are colored against Close_p (NewHqData[0]).
     */
    private void initPadDw() {
        L2HqDwRect = new String[12 * 3 + 1][3];
        QuoteDwRectColor = new int[L2HqDwRect.length][L2HqDwRect[0].length];

        for (int i = 0; i < QuoteDwRectColor.length; i++) {
            for (int k = 0; k < QuoteDwRectColor[i].length; k++) {
                QuoteDwRectColor[i][k] = 0XFFF0F0F0;
                L2HqDwRect[i][k] = "";
            }
        }
        long Close_p = NewHqData[0];
        int m = 0;
        L2HqDwRect[m++][0] = "卖十";
        L2HqDwRect[m++][0] = "卖九";
        L2HqDwRect[m++][0] = "卖八";
        L2HqDwRect[m++][0] = "卖七";
        L2HqDwRect[m++][0] = "卖六";
        L2HqDwRect[m++][0] = "卖五";
        L2HqDwRect[m++][0] = "卖四";
        L2HqDwRect[m++][0] = "卖三";
        L2HqDwRect[m++][0] = "卖二";
        L2HqDwRect[m++][0] = "卖一";
        // Buy labels are written from row 19 upward, so the last label written lands in row 10.
        m = 19;
        L2HqDwRect[m--][0] = "买十";
        L2HqDwRect[m--][0] = "买九";
        L2HqDwRect[m--][0] = "买八";
        L2HqDwRect[m--][0] = "买七";
        L2HqDwRect[m--][0] = "买六";
        L2HqDwRect[m--][0] = "买五";
        L2HqDwRect[m--][0] = "买四";
        L2HqDwRect[m--][0] = "买三";
        L2HqDwRect[m--][0] = "买二";
        L2HqDwRect[m--][0] = "买一";

        // level2HQ holds price/volume pairs. Indexes 0–9 fill rows 15–19, going down, and indexes
        // 10–19 fill rows 4 up to 0, so level2HQ[10] and [11] land on row 4 and [18] and [19] on
        // row 0.
        m = 15;
        for (int i = 0; i < 10; ) {
            L2HqDwRect[m][1] = Pub.ToFloatString(this.level2HQ[i++], false, true, m_nPointSize, m_byteStockType);
            QuoteDwRectColor[m][1] = Pub.GetColor(this.level2HQ[i - 1], Close_p);
            L2HqDwRect[m][2] = Long.toString(this.level2HQ[i++] / 100);
            QuoteDwRectColor[m++][2] = 0XFFFFAA00;
        }

        m = 4;
        for (int i = 10; i < 20; ) {
            L2HqDwRect[m][1] = Pub.ToFloatString(this.level2HQ[i++], false, true, m_nPointSize, m_byteStockType);
            QuoteDwRectColor[m][1] = Pub.GetColor(this.level2HQ[i - 1], Close_p);
            L2HqDwRect[m][2] = Long.toString(this.level2HQ[i++] / 100);
            QuoteDwRectColor[m--][2] = 0XFFFFAA00;
        }

        // Rows 5–14 take the five level-one sell and five level-one buy levels from NewHqData.
        // Each level reads its price and volume from a fixed index pair.
        m = 5;
        //卖五
        L2HqDwRect[m][1] = Pub.ToFloatString(NewHqData[25], false, true, m_nPointSize, m_byteStockType);
        QuoteDwRectColor[m][1] = Pub.GetColor(NewHqData[25], Close_p);
        L2HqDwRect[m][2] = Long.toString(NewHqData[26] / 100);
        QuoteDwRectColor[m++][2] = 0XFFFFAA00;
        //卖四
        L2HqDwRect[m][1] = Pub.ToFloatString(NewHqData[23], false, true, m_nPointSize, m_byteStockType);
        QuoteDwRectColor[m][1] = Pub.GetColor(NewHqData[23], Close_p);
        L2HqDwRect[m][2] = Long.toString(NewHqData[24] / 100);
        QuoteDwRectColor[m++][2] = 0XFFFFAA00;
        //卖三
        L2HqDwRect[m][1] = Pub.ToFloatString(NewHqData[17], false, true, m_nPointSize, m_byteStockType);
        QuoteDwRectColor[m][1] = Pub.GetColor(NewHqData[17], Close_p);
        L2HqDwRect[m][2] = Long.toString(NewHqData[18] / 100);
        QuoteDwRectColor[m++][2] = 0XFFFFAA00;
        //卖二
        L2HqDwRect[m][1] = Pub.ToFloatString(NewHqData[15], false, true, m_nPointSize, m_byteStockType);
        QuoteDwRectColor[m][1] = Pub.GetColor(NewHqData[15], Close_p);
        L2HqDwRect[m][2] = Long.toString(NewHqData[16] / 100);
        QuoteDwRectColor[m++][2] = 0XFFFFAA00;
        //卖一
        L2HqDwRect[m][1] = Pub.ToFloatString(NewHqData[13], false, true, m_nPointSize, m_byteStockType);
        QuoteDwRectColor[m][1] = Pub.GetColor(NewHqData[13], Close_p);
        L2HqDwRect[m][2] = Long.toString(NewHqData[14] / 100);
        QuoteDwRectColor[m++][2] = 0XFFFFAA00;
        //买一
        L2HqDwRect[m][1] = Pub.ToFloatString(NewHqData[7], false, true, m_nPointSize, m_byteStockType);
        QuoteDwRectColor[m][1] = Pub.GetColor(NewHqData[7], Close_p);
        L2HqDwRect[m][2] = Long.toString(NewHqData[8] / 100);
        QuoteDwRectColor[m++][2] = 0XFFFFAA00;
        //买二
        L2HqDwRect[m][1] = Pub.ToFloatString(NewHqData[9], false, true, m_nPointSize, m_byteStockType);
        QuoteDwRectColor[m][1] = Pub.GetColor(NewHqData[9], Close_p);
        L2HqDwRect[m][2] = Long.toString(NewHqData[10] / 100);
        QuoteDwRectColor[m++][2] = 0XFFFFAA00;
        //买三
        L2HqDwRect[m][1] = Pub.ToFloatString(NewHqData[11], false, true, m_nPointSize, m_byteStockType);
        QuoteDwRectColor[m][1] = Pub.GetColor(NewHqData[11], Close_p);
        L2HqDwRect[m][2] = Long.toString(NewHqData[12] / 100);
        QuoteDwRectColor[m++][2] = 0XFFFFAA00;
        //买四
        L2HqDwRect[m][1] = Pub.ToFloatString(NewHqData[19], false, true, m_nPointSize, m_byteStockType);
        QuoteDwRectColor[m][1] = Pub.GetColor(NewHqData[19], Close_p);
        L2HqDwRect[m][2] = Long.toString(NewHqData[20] / 100);
        QuoteDwRectColor[m++][2] = 0XFFFFAA00;
        //买五
        L2HqDwRect[m][1] = Pub.ToFloatString(NewHqData[21], false, true, m_nPointSize, m_byteStockType);
        QuoteDwRectColor[m][1] = Pub.GetColor(NewHqData[21], Close_p);
        L2HqDwRect[m][2] = Long.toString(NewHqData[22] / 100);
        QuoteDwRectColor[m++][2] = 0XFFFFAA00;

        // Summary rows keep the label in column 0 and the value in column 2; column 1 stays empty.
        // Rows 20–22 feed the DrawTop header in Draw_pad_Sdhq, and rows 23 onward are drawn in
        // pairs.
        m = 20;
        //最新
        L2HqDwRect[m][0] = "最新";
        QuoteDwRectColor[m][0] = 0XFFF0F0F0;
        L2HqDwRect[m][2] = Pub.ToFloatString(NewHqData[4], false, true, m_nPointSize, m_byteStockType);
        QuoteDwRectColor[m++][2] = Pub.GetColor(NewHqData[4], Close_p);
        //涨跌
        L2HqDwRect[m][0] = "涨跌";
        QuoteDwRectColor[m][0] = 0XFFF0F0F0;
        L2HqDwRect[m][2] = Pub.ToFloatString(NewHqData[29], false, false, m_nPointSize, m_byteStockType);
        QuoteDwRectColor[m++][2] = Pub.GetColor(NewHqData[29], 0);
        //幅度
        L2HqDwRect[m][0] = "幅度";
        QuoteDwRectColor[m][0] = 0XFFF0F0F0;
        L2HqDwRect[m][2] = Pub.GetPercent(NewHqData[30], 10000, false);
        // Takes the color already in row 22, column 1; that cell keeps the initial 0XFFF0F0F0
        // because nothing writes it.
        QuoteDwRectColor[m++][2] = QuoteDwRectColor[22][1];
        //换手
        L2HqDwRect[m][0] = "换手";
        QuoteDwRectColor[m][0] = 0XFFF0F0F0;
        L2HqDwRect[m][2] = Pub.GetPercent(NewHqData[34], 10000, false);
        QuoteDwRectColor[m++][2] = 0XFFFFAA00;
        //现手
        L2HqDwRect[m][0] = "现手";
        QuoteDwRectColor[m][0] = 0XFFF0F0F0;
        L2HqDwRect[m][2] = Long.toString(NewHqData[27] / 100);
        QuoteDwRectColor[m++][2] = 0XFFFFAA00;
        //总手
        L2HqDwRect[m][0] = "总手";
        QuoteDwRectColor[m][0] = 0XFFF0F0F0;

        L2HqDwRect[m][2] = Long.toString(NewHqData[5] / 100);
        QuoteDwRectColor[m++][2] = 0XFFFFAA00;
        //总额
        L2HqDwRect[m][0] = "总额";
        QuoteDwRectColor[m][0] = 0XFFF0F0F0;
        // The amount is divided by 10 before formatting with the price precision settings.
        L2HqDwRect[m][2] = Pub.ToFloatString(NewHqData[6] / 10, false, true, m_nPointSize, m_byteStockType);
        QuoteDwRectColor[m++][2] = 0XFF11FFFF;
        //均价
        L2HqDwRect[m][0] = "均价";
        QuoteDwRectColor[m][0] = 0XFFF0F0F0;
        L2HqDwRect[m][2] = Pub.ToFloatString(NewHqData[28], false, true, m_nPointSize, m_byteStockType);
        QuoteDwRectColor[m++][2] = Pub.GetColor(NewHqData[28], Close_p);
        //开盘
        L2HqDwRect[m][0] = "开盘";
        QuoteDwRectColor[m][0] = 0XFFF0F0F0;
        L2HqDwRect[m][2] = Pub.ToFloatString(NewHqData[1], false, true, m_nPointSize, m_byteStockType);
        QuoteDwRectColor[m++][2] = Pub.GetColor(NewHqData[1], Close_p);
        //昨收
        L2HqDwRect[m][0] = "昨收";
        QuoteDwRectColor[m][0] = 0XFFF0F0F0;
        L2HqDwRect[m][2] = Pub.ToFloatString(NewHqData[0], false, true, m_nPointSize, m_byteStockType);
        QuoteDwRectColor[m++][2] = Pub.GetColor(NewHqData[0], Close_p);
        //最高
        L2HqDwRect[m][0] = "最高";
        QuoteDwRectColor[m][0] = 0XFFF0F0F0;
        L2HqDwRect[m][2] = Pub.ToFloatString(NewHqData[2], false, true, m_nPointSize, m_byteStockType);
        QuoteDwRectColor[m++][2] = Pub.GetColor(NewHqData[2], Close_p);
        //最低
        L2HqDwRect[m][0] = "最低";
        QuoteDwRectColor[m][0] = 0XFFF0F0F0;
        L2HqDwRect[m][2] = Pub.ToFloatString(NewHqData[3], false, true, m_nPointSize, m_byteStockType);
        QuoteDwRectColor[m++][2] = Pub.GetColor(NewHqData[3], Close_p);
        // Total volume of the ten buy levels: five from NewHqData and five from the odd indexes of
        // level2HQ. The sell total is built the same way from the other half.
        long buy = NewHqData[8] + NewHqData[10] + NewHqData[12] + NewHqData[20] + NewHqData[22] +
                this.level2HQ[1] + this.level2HQ[3] + this.level2HQ[5] + this.level2HQ[7] + this.level2HQ[9];
        long sell = NewHqData[14] + NewHqData[16] + NewHqData[18] + NewHqData[24] + NewHqData[26] +
                this.level2HQ[11] + this.level2HQ[13] + this.level2HQ[15] + this.level2HQ[17] + this.level2HQ[19];
        //委比

        if (buy + sell != 0)
            if (Math.abs(buy - sell) > 10000)
                NewHqData[31] = (buy - sell) * 100 / ((buy + sell) / 100);
            else
                NewHqData[31] = (buy - sell) * 1000 * 10 / (buy + sell);
        // With a zero total, NewHqData[31] keeps its previous value. Both branches give the ratio
        // in units of 1/10000. With buy 3000 and sell 1000, the small branch gives 2000 × 10000 /
        // 4000 = 5000. With buy 30000 and sell 10000, the large branch divides the denominator
        // first: 20000 × 100 / (40000 / 100) = 5000.
        NewHqData[32] = buy - sell;
        // NewHqData[33] is (NewHqData[2] − NewHqData[3]) × 10000 / NewHqData[0], and is only
        // recomputed when NewHqData[1] is non-zero.
        if (NewHqData[1] != 0)
            NewHqData[33] = (NewHqData[2] - NewHqData[3]) * 1000 * 10 / NewHqData[0];

        L2HqDwRect[m][0] = "委比";
        QuoteDwRectColor[m][0] = 0XFFF0F0F0;
        L2HqDwRect[m][2] = Pub.GetPercent(NewHqData[31], 10000, false);
        QuoteDwRectColor[m++][2] = Pub.GetColor(NewHqData[31], 0);
        //委差
        L2HqDwRect[m][0] = "委差";
        QuoteDwRectColor[m][0] = 0XFFF0F0F0;

        L2HqDwRect[m][2] = Long.toString(NewHqData[32] / 100);
        // Java evaluates the left array index before the right-hand side, so this row's value
        // color is copied from column 1 of the next row, which then receives the 内盘 entries.
        QuoteDwRectColor[m++][2] = QuoteDwRectColor[m][1];
        //内盘
        L2HqDwRect[m][0] = "内盘";
        QuoteDwRectColor[m][0] = 0XFFF0F0F0;
        L2HqDwRect[m][2] = Long.toString(NewHqData[35] / 100);
        QuoteDwRectColor[m++][2] = Pub.DownPriceColor;
        //外盘
        L2HqDwRect[m][0] = "外盘";
        QuoteDwRectColor[m][0] = 0XFFF0F0F0;
        L2HqDwRect[m][2] = Long.toString(NewHqData[36] / 100);
        QuoteDwRectColor[m][2] = Pub.UpPriceColor;

        // Pads only: fills all four widths from the row 35 label, then adds an even share of the
        // spare width, (body − 18 − tmp) / 4. With a body of 400 and tmp of 300, each width gains
        // 20. A negative share sets m_bIssmall and leaves the widths unpadded.
        if (!Rc.cfg.IsPhone) {

            m_pWidth = new int[4];
            Arrays.fill(m_pWidth, m_pGraphics.stringWidth(L2HqDwRect[m][0]));
            int tmp = m_pWidth[0] * 2;
            for (int i = 23; i < L2HqDwRect.length; i++) {
                int t = m_pGraphics.stringWidth(L2HqDwRect[m][2]);
                if (i % 2 == 0 && t > m_pWidth[1])
                    m_pWidth[0] = t;
                else if (i % 2 > 0 && t > m_pWidth[3])
                    m_pWidth[1] = t;
            }
            tmp += m_pWidth[1] + m_pWidth[3];

            tmp = (GetBodyWidth() - 18 - tmp) / 4;
            m_bIssmall = tmp < 0;
            if (!m_bIssmall) {
                for (int i = 0; i < m_pWidth.length; i++)
                    m_pWidth[i] += tmp;
            }
        }
    }

    /**
     * Each frame clears the body and then draws the current page type. Page 1251 without level2
     * data is drawn entirely by the superclass.
     */
    public void onDraw(Canvas canvas) {

        m_pGraphics.SetCanvas(canvas);

        setGraphicsDefault();

        clearBody(true);
        if (!level2 && d.m_nPageType == 1251) {
            super.onDraw(canvas);
        } else {
            try {
                switch (d.m_nPageType) {
                    case 1250:
                        // Until the first reply has produced colors and widths, pages 1250–1252
                        // show only the cleared body.
                        if (QuoteDwRectColor == null || dwWidth == null || dwDrawWidth == null)
                            return;

                        if (Rc.cfg.IsPhone)
                            Draw_new_phone_mmdl(m_pGraphics);
                        else
                            Draw_pad_mmdl(m_pGraphics);
                        break;
                    case 1251:
                        if (QuoteDwRectColor == null || dwWidth == null || dwDrawWidth == null)
                            return;

                        if (!Rc.cfg.IsPhone)
                            clearBody(true);
                        // The hit areas are cleared before drawing so that taps cannot match areas
                        // from an earlier frame; the drawing routines set them again for the rows
                        // they draw.
                        rSelfBtn = null;
                        rTradeBuy = null;
                        rTradeSell = null;

                        if (Rc.cfg.IsPhone)
                            Draw_Phone_Sdhq(m_pGraphics);
                        else
                            Draw_pad_Sdhq(m_pGraphics, 0, 0, L2HqDwRect.length, L2HqDwRect);
                        break;
                    case 1252:
                        if (QuoteDwRectColor == null || dwWidth == null || dwDrawWidth == null)
                            return;
                        DrawDdjk(m_pGraphics);
                        break;
                }
            } catch (Exception ec) {

            }
        }
    }

    /**
     * Actions 1002 and 1021 share the ChangePage call by falling through. Actions 1100 and 1101
     * are mapped to onKeyUp with Android's DPAD_UP (19) and DPAD_DOWN (20) key codes.
     */
    public void onbtnClicked(Button hs) {
        switch (hs.m_nAcrion) {
            case 1002:

            case 1021:
                ChangePage(hs.m_nAcrion, false);
                break;

            case 1100:
                onKeyUp(19);
                break;
            case 1101:
                onKeyUp(20);
                break;
            default:
                super.onbtnClicked(hs);
                break;
        }
    }


    /**
     * Acts only on events the superclass has consumed, and then reports them as handled.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (super.onTouchEvent(event)) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_UP: {
                    m_nTouchDeltaY = m_nTouchDeltaX = 0;
                    // Taps are timed by down time. With a previous tap at 1000 and this one at
                    // 1300, the gap is 300 < 500 and the trade page opens. The first tap
                    // (m_preUpTime 0) and a repeat of the same event do nothing but record the
                    // time.
                    m_NowUpTime = event.getDownTime();
                    // A gesture that moved vertically was a scroll, so no button action runs.
                    if (!m_bMotion) {

                        if (rSelfBtn != null && rSelfBtn.PtInRect((int) event.getX(), (int) event.getY())) {
                            // Toggles the stock in the local self-stock list and redraws so that
                            // the button shows its new state.
                            boolean bExist = record.ExistLocalSelfStock(m_StockCode);
                            record.EditLocalSelfStock(bExist, m_StockCode);
                            newSelfBrn();
                            repaint();
                        } else if (rTradeBuy != null && rTradeBuy.PtInRect((int) event.getX(), (int) event.getY())) {
                            if (m_preUpTime != 0 && m_preUpTime != m_NowUpTime &&
                                    event.getDownTime() - m_preUpTime < 500) {
                                // Pad view groups switch panes directly; other layouts navigate to
                                // page 2103 for buy or 2104 for sell.
                                ViewGroupBase pvg = record.getViewGroup(m_pView);
                                if (pvg instanceof PadViewGroup)
                                    ((PadViewGroup) pvg).ChangeToTradeBuy();
                                else
                                    ChangePage(2103, false);
                            }
                            m_preUpTime = m_NowUpTime;
                        } else if (rTradeSell != null && rTradeSell.PtInRect((int) event.getX(), (int) event.getY())) {
                            if (m_preUpTime != 0 && m_preUpTime != m_NowUpTime &&
                                    event.getDownTime() - m_preUpTime < 500) {
                                ViewGroupBase pvg = record.getViewGroup(m_pView);
                                if (pvg instanceof PadViewGroup)
                                    ((PadViewGroup) pvg).ChangeToTradeSell();
                                else
                                    ChangePage(2104, false);
                            }
                            m_preUpTime = m_NowUpTime;
                        }
                    }
                }
                // This reset belongs to the ACTION_UP case, so each new gesture starts with no
                // motion recorded.
                m_bMotion = false;
                break;
                case MotionEvent.ACTION_MOVE:
                    // Only vertical movement marks the gesture as motion; horizontal drift still
                    // counts as a tap.
                    if (isVerticalMotion())
                        m_bMotion = true;
                    break;
            }
            return true;
        }
        return false;
    }

    /**
     * Pointer presses are only forwarded for page 1251 without level2 data; other pages ignore
     * them here.
     */
    public void pointerPressed(int x, int y) {
        if (!level2 && d.m_nPageType == 1251) {
            super.pointerPressed(x, y);

        }
    }

    public void keyPressedStock(int keyCode) {
        if (!level2 && d.m_nPageType == 1251) {
            super.keyPressedStock(keyCode);
        } else {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    BackPage();
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    // Up and down cycle d.m_nPageIndex with wrap-around: going up from 0 moves to
                    // d.m_nPageCount − 1.
                    if ((--d.m_nPageIndex) < 0)
                        d.m_nPageIndex = d.m_nPageCount - 1;
                    break;

                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if ((++d.m_nPageIndex) >= d.m_nPageCount)
                        d.m_nPageIndex = 0;
                    break;

                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // The left key moves the column window one column left, stopping at column 0,
                    // and then recomputes the visible widths.
                    if (--celstart < 0)
                        celstart = 0;
                    if (dwWidth != null)
                        dwDrawWidth = getWidth(dwWidth);
                    break;

                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // The right key only scrolls while some columns are hidden. With 5 columns and
                    // a visible window of 0–2, celstart becomes 1. When the last column is already
                    // visible, or celstart passes the end, it wraps back to 0.
                    if (!islr && dwWidth != null) {
                        ++celstart;
                        if (celend == dwWidth.length - 1 || celstart >= dwWidth.length)
                            celstart = 0;
                        dwDrawWidth = getWidth(dwWidth);
                    }
                    break;
            }
        }
    }


    /**
     * Seeds a placeholder grid whose shape matches what the drawing code for this page type
     * indexes, so the page can draw before the first reply arrives. Other page types keep whatever
     * L2HqDwRect already holds.
     */
    public void onInit() {
        switch (d.m_nPageType) {
            case 1250:
                L2HqDwRect = new String[][]{{"总买:", "", "均价:", ""}, {"单差:", "", "", ""}, {"总卖:", "", "均价:", ""},
                        {"买一", "", "手", "笔"}, {"卖一", "", "手", "笔"}};
                // Each queue starts as one empty entry, so each wrapped vector holds a single line
                // containing only a space.
                buy = new String[]{""};
                buy_draw = StringToVector(buy);
                sell = new String[]{""};
                sell_draw = StringToVector(sell);
                break;
            case 1251:
                L2HqDwRect = new String[][]{{"", "买盘", "", "卖盘", ""}, {"-.-", "--", "一", "-.-", "--"}, {"-.-", "--", "二", "-.-", "--"},
                        {"-.-", "--", "三", "-.-", "--"}, {"-.-", "--", "四", "-.-", "--"}, {"-.-", "--", "五", "-.-", "--"},
                        {"-.-", "--", "六", "-.-", "--"}, {"-.-", "--", "七", "-.-", "--"}, {"-.-", "--", "八", "-.-", "--"},
                        {"-.-", "--", "九", "-.-", "--"}, {"-.-", "--", "十", "-.-", "--"}, {"最新", "--", "", "现手", "--"},
                        {"均价", "--", "", "总手", "--"}, {"涨跌", "--", "", "总额", "--"}, {"幅度", "--", "", "换手", "--"},
                        {"开盘", "--", "", "昨收", "-.-"}, {"最高", "--", "", "最低", "-.-"}, {"委比", "--", "", "委差", "--"},
                        {"内盘", "--", "", "外盘", "--"}};
                break;
            case 1252:
                L2HqDwRect = new String[][]{{"", "总买", "", "", "总卖", ""}, {"共", "--", "--%", "共", "--", "--%"}, {"特大", "--", "--%", "特大", "--", "--%"},
                        {"大单", "--", "--%", "大单", "--", "--%"}, {"中单", "--", "--%", "中单", "--", "--%"}, {"小单", "--", "--%", "小单", "--", "--%"},
                        {"大笔买入", "0", "", "", "特大被动买", "405手"}, {"大笔卖出", "0", "", "", "特大主动买", "405手"}, {"急速拉升", "0", "", "", "特大被动买", "405手"},
                        {"猛烈打压", "0", "", "", "特大主动卖", "405手"}, {"特大主动买", "0", "1553手", "", "特大被动买", "405手"}, {"特大主动卖", "0", "", "", "特大被动买", "405手"},
                        {"特大被动买", "0", "", "", "特大被动买", "405手"}, {"特大被动卖", "0", "", "", "特大被动卖", "405手"}, {"特大挂买", "0", "", "", "特大被动买", "405手"},
                        {"特大挂卖", "0", "", "", "特大挂卖", "405手"}, {"拖拉机挂买", "0", "", "", "特大挂卖", "405手"}, {"拖拉机挂卖", "0", "", "", "拖拉机挂卖", "405手"},};
                break;
        }
    }

    /**
     * Clears the pending-send flag set by createReq, recomputes the scroll height, and sets the
     * title only when record allows it for this page and request.
     */
    public void initData() {
        if (!level2 && d.m_nPageType == 1251) {
            super.initData();
            return;
        }

        m_bHaveSending = false;
        setScrollRect();

        if (record.IsCanSetTitle(d.m_nPageType, m_pReq))
            setTitle();
    }

    /**
     * Phone ten-level page, drawn from the superclass QuoteDwRect, which is indexed as
     * [field][item]; at least 37 items are needed before anything is drawn. Row 0 draws the
     * latest-price header and then the right-hand block for that row. Each later row draws
     * left-column fields 3–16 (i + 1) and right-column items in groups.
     */
    public synchronized void Draw_Phone_Sdhq(Graphics graphics) {
        if (QuoteDwRect == null || QuoteDwRect[0] == null)
            return;
        int plus = 0;
        int _plus_ = 0;
        int y = _plus_ - goScrollViewDeltaY();
        int ecary = GetBodyWidth() / 5;

        int x = plus + 3;
        int x1 = plus + ecary;
        int x2 = plus + ecary * 2;
        int x4 = plus + (GetBodyWidth() - 6);
        int x5 = plus + ecary * 3;
        int ind = ColIndex * (ColCount - 1) + 2;
        int nHeight = QuoteDwRect.length - 1;

        if (ColCount == 3) {
            if (ind > nHeight) {
            }
        }

        int len = 0;
        if (QuoteDwRect[0] != null)
            len = QuoteDwRect[0].length;
        try {
            int m_ntotalPadding = 0;
            setTrendStringStyle();
            int nlineheight = getTrendStringLineHeight() + 6;
            int nloop = 100;
            int dealystart = 0;
            if (len >= 37) {


                // Row i sits at (i + 1) line heights plus the padding accumulated so far. Rows 0–4
                // take right-hand items 27–31, and rows 5–14 take items 17–26 (i + 12).
                for (int i = 0; i < nloop; i++) {
                    int yt = y + (i + 1) * nlineheight + m_ntotalPadding;
                    if (i == 0) {
                        DrawPhoneNewPrice(graphics, yt, y, x2, nlineheight);
                        setTrendStringStyle();
                        yt = y + nlineheight;
                        graphics.setColor(QuoteDwRectColor[0][i + 27]);
                        graphics.drawString(QuoteDwRect[0][i + 27], x2, yt, Paint.Align.LEFT);
                        graphics.setColor(QuoteDwRectColor[1][i + 27]);
                        graphics.drawString(QuoteDwRect[1][i + 27], x5, yt, Paint.Align.LEFT);
                        graphics.setColor(QuoteDwRectColor[2][i + 27]);
                        graphics.drawString(QuoteDwRect[2][i + 27], x4, yt, Paint.Align.RIGHT);
                    } else if (i == 1) {
                        graphics.setColor(QuoteDwRectColor[0][i + 27]);
                        graphics.drawString(QuoteDwRect[0][i + 27], x2, yt, Paint.Align.LEFT);
                        graphics.setColor(QuoteDwRectColor[1][i + 27]);
                        graphics.drawString(QuoteDwRect[1][i + 27], x5, yt, Paint.Align.LEFT);
                        graphics.setColor(QuoteDwRectColor[2][i + 27]);
                        graphics.drawString(QuoteDwRect[2][i + 27], x4, yt, Paint.Align.RIGHT);
                    } else if (i == 2) {
                        graphics.setColor(QuoteDwRectColor[2][2]);
                        graphics.drawString(QuoteDwRect[2][2], x, yt, Paint.Align.LEFT);

                        graphics.setColor(QuoteDwRectColor[2][3]);
                        graphics.drawString(QuoteDwRect[2][3], x1, yt, Paint.Align.LEFT);
                        graphics.setColor(QuoteDwRectColor[0][i + 27]);
                        graphics.drawString(QuoteDwRect[0][i + 27], x2, yt, Paint.Align.LEFT);
                        graphics.setColor(QuoteDwRectColor[1][i + 27]);
                        graphics.drawString(QuoteDwRect[1][i + 27], x5, yt, Paint.Align.LEFT);
                        graphics.setColor(QuoteDwRectColor[2][i + 27]);
                        graphics.drawString(QuoteDwRect[2][i + 27], x4, yt, Paint.Align.RIGHT);
                    } else if (i < 5) {

                        if (i + 1 < 17) {
                            graphics.setColor(QuoteDwRectColor[0][i + 1]);
                            graphics.drawString(QuoteDwRect[0][i + 1], x, yt, Paint.Align.LEFT);
                            graphics.setColor(QuoteDwRectColor[2][i + 1]);
                            graphics.drawString(QuoteDwRect[2][i + 1], x1, yt, Paint.Align.LEFT);
                        }
                        graphics.setColor(QuoteDwRectColor[0][i + 27]);
                        graphics.drawString(QuoteDwRect[0][i + 27], x2, yt, Paint.Align.LEFT);
                        graphics.setColor(QuoteDwRectColor[1][i + 27]);
                        graphics.drawString(QuoteDwRect[1][i + 27], x5, yt, Paint.Align.LEFT);
                        graphics.setColor(QuoteDwRectColor[2][i + 27]);
                        graphics.drawString(QuoteDwRect[2][i + 27], x4, yt, Paint.Align.RIGHT);
                    } else if (i < 10) {

                        if (i + 1 < 17) {
                            graphics.setColor(QuoteDwRectColor[0][i + 1]);
                            graphics.drawString(QuoteDwRect[0][i + 1], x, yt, Paint.Align.LEFT);
                            graphics.setColor(QuoteDwRectColor[2][i + 1]);
                            graphics.drawString(QuoteDwRect[2][i + 1], x1, yt, Paint.Align.LEFT);
                        }
                        graphics.setColor(QuoteDwRectColor[0][i + 17 - 5]);
                        graphics.drawString(QuoteDwRect[0][i + 17 - 5], x2, yt, Paint.Align.LEFT);
                        graphics.setColor(QuoteDwRectColor[1][i + 17 - 5]);
                        graphics.drawString(QuoteDwRect[1][i + 17 - 5], x5, yt, Paint.Align.LEFT);
                        graphics.setColor(QuoteDwRectColor[2][i + 17 - 5]);
                        graphics.drawString(QuoteDwRect[2][i + 17 - 5], x4, yt, Paint.Align.RIGHT);

                        // After row 9, a separator is drawn and the buy hit area covers everything
                        // from the top down to this row.
                        if (i == 9) {
                            rTradeBuy = new CRect(x2, _plus_ - goScrollViewDeltaY(), GetBodyWidth(), yt);
                            graphics.setColor(0XFF2B2B2B);
                            graphics.drawLine(x2, yt + 6, GetBodyWidth() - 3, yt + 6);
                        }
                    } else if (i < 15) {
                        if (i + 1 < 17) {
                            graphics.setColor(QuoteDwRectColor[0][i + 1]);
                            graphics.drawString(QuoteDwRect[0][i + 1], x, yt, Paint.Align.LEFT);
                            graphics.setColor(QuoteDwRectColor[2][i + 1]);
                            graphics.drawString(QuoteDwRect[2][i + 1], x1, yt, Paint.Align.LEFT);
                        }
                        graphics.setColor(QuoteDwRectColor[0][i + 17 - 5]);
                        graphics.drawString(QuoteDwRect[0][i + 17 - 5], x2, yt, Paint.Align.LEFT);
                        graphics.setColor(QuoteDwRectColor[1][i + 17 - 5]);
                        graphics.drawString(QuoteDwRect[1][i + 17 - 5], x5, yt, Paint.Align.LEFT);
                        graphics.setColor(QuoteDwRectColor[2][i + 17 - 5]);
                        graphics.drawString(QuoteDwRect[2][i + 17 - 5], x4, yt, Paint.Align.RIGHT);
                    } else if (i < 20) {
                        // Rows 15–19 use dealystart to run the items downward: row 15 reads 36,
                        // row 16 reads 16 + 36 − 17 = 35, and so on down to 32 at row 19.
                        if (i == 15)
                            dealystart = i;
                        if (i + 1 < 17) {
                            graphics.setColor(QuoteDwRectColor[0][i + 1]);
                            graphics.drawString(QuoteDwRect[0][i + 1], x, yt, Paint.Align.LEFT);
                            graphics.setColor(QuoteDwRectColor[2][i + 1]);
                            graphics.drawString(QuoteDwRect[2][i + 1], x1, yt, Paint.Align.LEFT);
                        }
                        graphics.setColor(QuoteDwRectColor[0][i + 36 - dealystart]);
                        graphics.drawString(QuoteDwRect[0][i + 36 - dealystart], x2, yt, Paint.Align.LEFT);
                        graphics.setColor(QuoteDwRectColor[1][i + 36 - dealystart]);
                        graphics.drawString(QuoteDwRect[1][i + 36 - dealystart], x5, yt, Paint.Align.LEFT);
                        graphics.setColor(QuoteDwRectColor[2][i + 36 - dealystart]);
                        graphics.drawString(QuoteDwRect[2][i + 36 - dealystart], x4, yt, Paint.Align.RIGHT);
                        dealystart += 2;

                        // The sell hit area runs from the bottom of the buy area to row 19, so
                        // rTradeBuy must already be set when this line runs.
                        if (i == 19)
                            rTradeSell = new CRect(x2, rTradeBuy.bottom, GetBodyWidth(), yt);
                    } else {
                        if (i + 1 < 17) {
                            graphics.setColor(QuoteDwRectColor[0][i + 1]);
                            graphics.drawString(QuoteDwRect[0][i + 1], x, yt, Paint.Align.LEFT);
                            graphics.setColor(QuoteDwRectColor[2][i + 1]);
                            graphics.drawString(QuoteDwRect[2][i + 1], x1, yt, Paint.Align.LEFT);
                        }
                    }
                    m_ntotalPadding += m_nyPadding;
                }

            }
        } catch (Exception ec) {

        }

    }

    /**
     * Pad order book. Column 0 is left-aligned at x, column 1 right-aligned at three fifths of the
     * body width, and any later column right-aligned at the right edge. The method returns the y
     * below the last drawn row.
     */
    private synchronized int Draw_pad_Sdhq(Graphics graphics, int startY, int startCol, int endDwpage, String[][] dwRect) {
        int x = 0, y = startY, x1 = 0, x2 = 0;
        if (!Rc.cfg.IsPhone) {
            x = 6;
            x1 = GetBodyWidth() * 3 / 5;
            x2 = GetBodyWidth() - 6;
        }
        y += (0 - goScrollViewDeltaY());

        if (!Rc.cfg.IsPhone) {
            int drawLineCount = 3;

            //绘制盘口边框
            drawPadQuotePriceBoder(graphics, drawLineCount, 0);
        }

        //绘制盘口明细

        int ww = 0, xx = 0, nRowWidth = 0;
        // DrawTop shows the latest price, change and percent from rows 20–22. Its first result,
        // clamped to 0–6, becomes the vertical padding, and its second result is an offset added
        // to the starting y.
        int td[] = DrawTop(graphics, (String) dwRect[20][2], (String) dwRect[21][2],
                (String) dwRect[22][2], QuoteDwRectColor[20][2], 6, y, 24);

        int m_nTrendLinePaddY = td[0] > 0 ? (td[0] > 6 ? 6 : td[0]) : 0;
        int pad = m_nTrendLinePaddY;
        pad += getFontHeight();
        y = pad;
        y += td[1];
        graphics.setColor(0XFF2B2B2B);
        graphics.drawLine(x, y - getFontHeight(), x2, y - getFontHeight());

        // Normally draws rows 0–19. With m_bIssmall it draws every row instead, jumping from 20 to
        // 23 so that the three rows shown by DrawTop are not repeated.
        for (int i = 0; i < (m_bIssmall ? dwRect.length : 20); i++) {
            if (i == 20)
                i += 3;
            nRowWidth = 0;
            for (int j = celstart; j <= celend; j++) {
                graphics.setColor(QuoteDwRectColor[i][j]);
                ww = dwDrawWidth[j - celstart];
                if (j == 0)
                    xx = x;
                else if (j == 1)
                    xx = x1;
                else
                    xx = x2;
                graphics.drawString(dwRect[i][j], xx, y, j != 0 ? Paint.Align.RIGHT : Paint.Align.LEFT);
                nRowWidth += ww;
            }

            // Separators after rows 9 and 19 divide sell from buy and the book from the summary.
            // The hit areas are taken from the same row positions, and the sell area starts at the
            // buy area's bottom.
            if (i == 9) {
                rTradeBuy = new CRect(0, 0 - goScrollViewDeltaY(), GetBodyWidth(), y);
                graphics.setColor(0XFF2B2B2B);
                graphics.drawLine(x, y + m_nTrendLinePaddY, x2, y + m_nTrendLinePaddY);
            } else if (i == 19) {
                rTradeSell = new CRect(0, rTradeBuy.bottom, GetBodyWidth(), y);
                graphics.setColor(0XFF2B2B2B);
                graphics.drawLine(x, y + m_nTrendLinePaddY, x2, y + m_nTrendLinePaddY);
            }
            y += pad;
        }

        if (m_bIssmall)
            return y;

        // Summary rows are drawn two per line: an odd row starts at x = 6, and the next even row
        // continues to its right before y advances. Each value is right-aligned at the label
        // position plus the m_pWidth pair for its side.
        for (int i = 23; i < dwRect.length; i++) {
            if (i % 2 != 0) xx = 6;
            for (int j = 0; j < 3; j += 2) {
                graphics.setColor(QuoteDwRectColor[i][j]);
                graphics.drawString(dwRect[i][j], xx, y, j > 0 ? Paint.Align.RIGHT : Paint.Align.LEFT);
                if (j == 0)
                    xx += i % 2 != 0 ? m_pWidth[0] + m_pWidth[1] : m_pWidth[2] + m_pWidth[3];
            }
            xx += 6;
            if (i % 2 == 0)
                y += pad;
        }

        return y;
    }

    /**
     * Phone queue page: the left half shows the sell and buy queues, and the right half shows
     * twenty price levels from QuoteDwRect. biShu cells fit per line. With a half width of 240 and
     * pw of 50, the remainder 40 exceeds 25, so biShu becomes 5 and pw is respread to 48.
     */
    private synchronized void Draw_new_phone_mmdl(Graphics graphics) {
        int width = GetBodyWidth() / 2;
        int pw = (int) getStringWidth("88888");
        int BYE_CADDY_BAR_WIDTH = 3;

        int biShu = width / pw;
        if (width % pw > pw / 2) {
            biShu++;
            pw = width / biShu;
        }
        //绘制Level1信息

        int yPos = 0;
        int xPos = 0;
        int nLineCount = 20;
        int nBuyListCount = 9;
        int nSellListCount = 9;

        int lineHieght = getTrendStringLineHeight() + BYE_CADDY_BAR_WIDTH;
        yPos += lineHieght;
        setTrendImageStyle();
        graphics.setColor(0XFF2B2B2B);
        graphics.drawLine(m_pBodyRect.left + width - 1, 0, m_pBodyRect.left + width - 1, nLineCount * lineHieght);
        graphics.drawLine(0, 1, m_pBodyRect.Width(), 1);
        graphics.drawLine(0, nLineCount * lineHieght, m_pBodyRect.Width(), nLineCount * lineHieght);
        setTrendStringStyle();
        xPos = 0;
        // Header row 4 is spread across the half width: the space left after the text is divided
        // equally and placed after each cell.
        if (L2HqDwRect != null && L2HqDwRect.length > 4) {

            String lableStr = "";
            for (int m = 0; m < L2HqDwRect[4].length; m++) {
                lableStr += L2HqDwRect[4][m];
            }
            int leftWidth = width - (int) getStringWidth(lableStr);
            int widgetWidth = leftWidth / L2HqDwRect[4].length;
            for (int m = 0; m < L2HqDwRect[4].length; m++) {
                graphics.setColor(L2HqDwRectColor[4][m]);
                graphics.drawString(L2HqDwRect[4][m], xPos, yPos - BYE_CADDY_BAR_WIDTH, Paint.Align.LEFT);
                xPos += (int) getStringWidth(L2HqDwRect[4][m]) + widgetWidth;
            }
        }

        //绘制卖Level1信息

        setTrendImageStyle();
        graphics.setColor(0XFF2B2B2B);
        graphics.drawLine(0, yPos, width, yPos);
        setTrendStringStyle();
        xPos = 0;
        yPos += lineHieght;
        graphics.setColor(Pub.DownPriceColor);
        if (sell != null) {
            // At most nine lines of sell entries are drawn; entries past nSellListCount × biShu
            // are not shown. x advances one cell before each draw because the text is
            // right-aligned.
            for (int Index = 0; Index < ((nSellListCount * biShu) < sell.length ? (nSellListCount * biShu) : sell.length); Index++) {
                xPos += pw - BYE_CADDY_BAR_WIDTH;
                graphics.drawString(sell[Index], xPos, yPos - BYE_CADDY_BAR_WIDTH, Paint.Align.RIGHT);
                if (Index > 0) {
                    if ((Index + 1) % biShu == 0) {
                        yPos += lineHieght;
                        xPos = 0;
                    }
                }
            }
        }

        yPos = lineHieght * 10;
        setTrendImageStyle();
        graphics.setColor(0XFF2B2B2B);
        graphics.drawLine(0, yPos, width, yPos);
        setTrendStringStyle();
        xPos = 0;
        yPos += lineHieght;
        graphics.setColor(Pub.UpPriceColor);
        if (L2HqDwRect != null && L2HqDwRect.length > 4) {

            String lableStr = "";
            for (int m = 0; m < L2HqDwRect[3].length; m++) {
                lableStr += L2HqDwRect[3][m];
            }
            int leftWidth = width - (int) getStringWidth(lableStr);
            int widgetWidth = leftWidth / L2HqDwRect[3].length;
            for (int m = 0; m < L2HqDwRect[3].length; m++) {
                graphics.setColor(L2HqDwRectColor[3][m]);
                graphics.drawString(L2HqDwRect[3][m], xPos, yPos - BYE_CADDY_BAR_WIDTH, Paint.Align.LEFT);
                xPos += (int) getStringWidth(L2HqDwRect[3][m]) + widgetWidth;
            }
        }
        setTrendImageStyle();
        graphics.setColor(0XFF2B2B2B);
        graphics.drawLine(0, yPos, width, yPos);
        setTrendStringStyle();
        xPos = 0;
        yPos += lineHieght;
        graphics.setColor(Pub.UpPriceColor);
        if (buy != null) {
            for (int Index = 0; Index < ((nBuyListCount * biShu) < buy.length ? (nBuyListCount * biShu) : buy.length); Index++) {
                xPos += pw - BYE_CADDY_BAR_WIDTH;
                graphics.drawString(buy[Index], xPos, yPos - BYE_CADDY_BAR_WIDTH, Paint.Align.RIGHT);
                if (Index > 0) {
                    if ((Index + 1) % biShu == 0) {
                        yPos += lineHieght;
                        xPos = 0;
                    }
                }
            }
        }

        setTrendImageStyle();
        yPos = lineHieght * 10;
        graphics.setColor(0XFF2B2B2B);
        graphics.drawLine(0, yPos, width, yPos);

        // Right half: twenty fixed labels with price and volume from QuoteDwRect[m][0] and [m][1].
        // Values starting with "-" show as "--" for price and "0" for volume, and a separator
        // follows the tenth row.
        if (QuoteDwRect != null) {
            setTrendStringStyle();
            xPos = width;
            yPos = lineHieght;

            int pw2 = width / 3;
            String sLable[] = {"卖十", "卖九", "卖八", "卖七", "卖六", "卖五", "卖四", "卖三", "卖二", "卖一",
                    "买一", "买二", "买三", "买四", "买五", "买六", "买七", "买八", "买九", "买十"};

            for (int m = 0; m < 20; m++) {
                graphics.setColor(QuoteDwRectColor[m][0]);
                graphics.drawString(sLable[m], xPos, yPos - BYE_CADDY_BAR_WIDTH, Paint.Align.LEFT);
                xPos += pw2;
                graphics.setColor(QuoteDwRectColor[m][1]);
                String str = QuoteDwRect[m][0].startsWith("-") ? "--" : QuoteDwRect[m][0];
                graphics.drawString(str, xPos, yPos - BYE_CADDY_BAR_WIDTH, Paint.Align.LEFT);
                xPos += pw2 * 2;
                graphics.setColor(QuoteDwRectColor[m][2]);
                str = QuoteDwRect[m][1].startsWith("-") ? "0" : QuoteDwRect[m][1];
                graphics.drawString(str, xPos - BYE_CADDY_BAR_WIDTH, yPos - BYE_CADDY_BAR_WIDTH, Paint.Align.RIGHT);
                xPos = width;
                if (m == 9) {
                    setTrendImageStyle();
                    graphics.setColor(0XFF2B2B2B);
                    graphics.drawLine(width, yPos, width * 2, yPos);
                    setTrendStringStyle();
                }
                yPos += lineHieght;
            }
        }
    }

    /**
     * Full-width phone version of the queue page. Sell entries come first, then the row 4 and row
     * 3 headers, then buy entries and the summary rows 0, 2 and 1, each laid out in quarter-width
     * columns.
     */
    private void Draw_phone_mmdl(Graphics graphics) {
        m_nyPadding = 6;
        final int BYE_CADDY_BAR_WIDTH = 3;
        final int TOTAL_BAR_WIDTH = GetBodyWidth();
        int pw = (int) getStringWidth("88888");
        int biShu = TOTAL_BAR_WIDTH / pw;
        if (TOTAL_BAR_WIDTH % pw > pw / 2) {
            biShu++;
            pw = TOTAL_BAR_WIDTH / biShu;
        }

        int BuyListCount = 1;
        int SellListCount = 1;
        if (buy == null) {
            BuyListCount = 1;
        } else {
            BuyListCount = buy.length / biShu < 1 ? 1 : buy.length / biShu;
        }

        if (sell == null) {
            SellListCount = 1;
        } else {
            SellListCount = sell.length / biShu < 1 ? 1 : sell.length / biShu;
        }

        int yPos = 0;
        int xPos = 0;
        int lineHieght = getTrendStringLineHeight() + m_nyPadding;
        // Counts how many lines fit the body, rounding up when at least half a line remains. Five
        // lines are reserved for headers and the summary. With 600 / 30 = 20 lines, 15 remain,
        // giving 7 lines to each queue; the odd line goes to buy only when the buy queue is longer
        // than the sell queue.
        int MAX_LINE_NUM = GetBodyHeight() / lineHieght;
        if (GetBodyHeight() % lineHieght >= lineHieght / 2)
            MAX_LINE_NUM++;

        int nBuyListCount = (MAX_LINE_NUM - 5) / 2;
        int nSellListCount = (MAX_LINE_NUM - 5) / 2;
        if ((MAX_LINE_NUM - 5) % 2 > 0) {
            if (BuyListCount > SellListCount)
                nBuyListCount++;
            else
                nSellListCount++;
        }

        setTrendImageStyle();
        graphics.setColor(0XFF2B2B2B);
        graphics.drawLine(m_pBodyRect.right - 1, 0, m_pBodyRect.right - 1, m_pBodyRect.Height());

        setTrendStringStyle();
        xPos = 0;
        yPos = 0;
        yPos += lineHieght;
        graphics.setColor(Pub.DownPriceColor);
        if (sell != null) {
            for (int Index = 0; Index < ((nSellListCount * biShu) < sell.length ? (nSellListCount * biShu) : sell.length); Index++) {
                xPos += pw - BYE_CADDY_BAR_WIDTH;

                graphics.drawString(sell[Index], xPos, yPos - m_nyPadding, Paint.Align.RIGHT);
                if (Index > 0) {
                    if ((Index + 1) % biShu == 0) {
                        yPos += lineHieght;
                        xPos = 0;
                    }
                }
            }
        }

        // The next section is placed after the reserved sell lines, not after the lines actually
        // drawn, so a short queue leaves blank space.
        yPos = lineHieght * (nSellListCount);
        setTrendImageStyle();
        graphics.setColor(0XFF2B2B2B);
        graphics.drawLine(0, yPos, m_pBodyRect.Width(), yPos);

        setTrendStringStyle();

        xPos = 0;
        yPos += lineHieght;
        if (L2HqDwRect != null && L2HqDwRect.length > 4) {
            String lableStr = "";
            for (int j = 0; j < L2HqDwRect[4].length; j++) {
                lableStr += L2HqDwRect[4][j];
            }

            int width = (int) getStringWidth(lableStr);
            int onewidth = (m_pBodyRect.Width() - width) / L2HqDwRect[4].length;

            for (int j = 0; j < L2HqDwRect[4].length; j++) {
                graphics.setColor(L2HqDwRectColor[4][j]);
                graphics.drawString(L2HqDwRect[4][j], xPos, yPos - m_nyPadding, Paint.Align.LEFT);
                xPos += (int) getStringWidth(L2HqDwRect[4][j]) + onewidth;
            }
        }
        setTrendImageStyle();
        graphics.setColor(0XFF2B2B2B);
        graphics.drawLine(0, yPos, m_pBodyRect.Width(), yPos);


        setTrendStringStyle();
        xPos = 0;
        yPos += lineHieght;
        graphics.setColor(Pub.UpPriceColor);
        if (L2HqDwRect != null && L2HqDwRect.length > 4) {
            String lableStr = "";
            for (int j = 0; j < L2HqDwRect[3].length; j++) {
                lableStr += L2HqDwRect[3][j];
            }
            int width = (int) getStringWidth(lableStr);
            int onewidth = (m_pBodyRect.Width() - width) / L2HqDwRect[3].length;

            for (int j = 0; j < L2HqDwRect[3].length; j++) {
                graphics.setColor(L2HqDwRectColor[3][j]);
                graphics.drawString(L2HqDwRect[3][j], xPos, yPos - m_nyPadding, Paint.Align.LEFT);
                xPos += (int) getStringWidth(L2HqDwRect[3][j]) + onewidth;
            }
        }

        setTrendImageStyle();
        graphics.setColor(0XFF2B2B2B);
        graphics.drawLine(0, yPos, m_pBodyRect.Width(), yPos);

        setTrendStringStyle();
        xPos = 0;
        yPos += lineHieght;
        graphics.setColor(Pub.UpPriceColor);
        if (buy != null) {
            for (int Index = 0; Index < ((nBuyListCount * biShu) < buy.length ? (nBuyListCount * biShu) : buy.length); Index++) {
                xPos += pw - BYE_CADDY_BAR_WIDTH;
                graphics.drawString(buy[Index], xPos, yPos - m_nyPadding, Paint.Align.RIGHT);
                if (Index > 0) {
                    if ((Index + 1) % biShu == 0) {
                        yPos += lineHieght;
                        xPos = 0;
                    }
                }
            }
        }

        setTrendStringStyle();
        yPos = lineHieght * (nBuyListCount + nSellListCount + 2);
        graphics.setColor(0XFF2B2B2B);
        graphics.drawLine(0, yPos, m_pBodyRect.Width(), yPos);
        setTrendStringStyle();
        xPos = 0;
        yPos += lineHieght;
        graphics.setColor(Pub.UpPriceColor);

        if (L2HqDwRect != null && L2HqDwRect.length > 4)
        {
            int onewidth3 = m_pBodyRect.Width() / 4;
            for (int j = 0; j < L2HqDwRect[0].length; j++)
            {
                graphics.setColor(L2HqDwRectColor[0][j]);
                graphics.drawString(L2HqDwRect[0][j], xPos, yPos - m_nyPadding, Paint.Align.LEFT);
                xPos += onewidth3;
            }
            xPos = 0;
            yPos += lineHieght;
            for (int j = 0; j < L2HqDwRect[2].length; j++)
            {
                graphics.setColor(L2HqDwRectColor[2][j]);
                graphics.drawString(L2HqDwRect[2][j], xPos, yPos - m_nyPadding, Paint.Align.LEFT);
                xPos += onewidth3;
            }
            xPos = 0;
            yPos += lineHieght;
            for (int j = 0; j < L2HqDwRect[1].length; j++)
            {
                graphics.setColor(L2HqDwRectColor[1][j]);
                graphics.drawString(L2HqDwRect[1][j], xPos, yPos - m_nyPadding, Paint.Align.LEFT);
                xPos += onewidth3;
            }
        }



    }

    /**
     * Pad queue page: sell on the left half and buy on the right, each with a header row and biShu
     * cells per line. Every entry is drawn, and the height reserved by setScrollRect for page 1250
     * on pads uses the same biShu and line counts.
     */
    private synchronized void Draw_pad_mmdl(Graphics graphics) {

        int pw = (int) getStringWidth("88888");
        int biShu = GetBodyWidth() / (pw * 2);

        int line = 1;
        int bl = 1;
        if (buy == null)
            line = 1;
        else
            line = buy.length / biShu < 1 ? 1 : buy.length / biShu;
        if (sell != null)
            bl = sell.length / biShu < 1 ? 1 : sell.length / biShu;

        int nHeight = (Math.max(line, bl) + 2);
        int lineHieght = getTrendStringLineHeight();
        int x = 0;
        int y = 3 - goScrollViewDeltaY();
        setTrendImageStyle();
        if (Rc.cfg.IsPhone) {

        }
        graphics.setColor(0XFF2B2B2B);
        graphics.drawRect(x, y, m_pBodyRect.Width(), m_pHoleScrollRect.bottom - y);

        graphics.drawLine(m_pBodyRect.Width() / 2, y, m_pBodyRect.Width() / 2, m_pHoleScrollRect.bottom);
        // Draws nHeight + 3 horizontal rules, one per text line, across the bordered area that
        // extends to the bottom of m_pHoleScrollRect.
        for (int i = 0; i < nHeight + 3; i++) {
            y += lineHieght;
            graphics.drawLine(x, y, m_pBodyRect.Width() - 3, y);
        }

        setTrendStringStyle();
        x = 3;
        y = lineHieght - goScrollViewDeltaY();
        graphics.setColor(0XFFFFAA00);
        graphics.drawString("委卖队列", x, y, Paint.Align.LEFT);
        y += lineHieght;
        if (L2HqDwRect != null && L2HqDwRect.length > 4) {
            // Header cells sit at fixed steps of one eighth of the body width, so both halves'
            // headers fit their four cells in half the width.
            int onewidth = (m_pBodyRect.Width()) / 8;
            for (int j = 0; j < L2HqDwRect[4].length; j++) {
                graphics.setColor(L2HqDwRectColor[4][j]);
                graphics.drawString(L2HqDwRect[4][j], x, y, Paint.Align.LEFT);
                x += onewidth;
            }
        }

        x = 0;
        y += lineHieght;
        graphics.setColor(Pub.DownPriceColor);
        if (sell != null) {
            for (int i = 0; i < sell.length; i++) {
                x += pw - 3;
                graphics.drawString(sell[i], x, y, Paint.Align.RIGHT);
                if (i > 0) {
                    if ((i + 1) % biShu == 0) {
                        y += lineHieght;
                        x = 0;
                    }
                }
            }
        }

        x = m_pBodyRect.Width() / 2 + 3;
        y = lineHieght - goScrollViewDeltaY();
        graphics.setColor(0XFFFFAA00);
        graphics.drawString("委买队列", x, y, Paint.Align.LEFT);
        y += lineHieght;
        if (L2HqDwRect != null && L2HqDwRect.length > 4) {
            int onewidth2 = (m_pBodyRect.Width()) / 8;
            for (int j = 0; j < L2HqDwRect[3].length; j++) {
                graphics.setColor(L2HqDwRectColor[3][j]);
                graphics.drawString(L2HqDwRect[3][j], x, y, Paint.Align.LEFT);
                x += onewidth2;
            }
        }

        x = m_pBodyRect.Width() / 2;
        y += lineHieght;
        graphics.setColor(Pub.UpPriceColor);
        if (buy != null) {
            for (int i = 0; i < buy.length; i++) {
                x += pw - 3;
                graphics.drawString(buy[i], x, y, Paint.Align.RIGHT);
                if (i > 0) {
                    if ((i + 1) % biShu == 0) {
                        y += lineHieght;
                        x = m_pBodyRect.Width() / 2;
                    }
                }
            }
        }
    }

    /**
     * Shortens a digit string by truncation, not rounding. Longer than 8 characters: "1234567890"
     * becomes "12.34" followed by 亿. Six to eight characters: "1234567" becomes "123" followed by
     * 万. Up to five characters it is returned unchanged; a null argument throws.
     */
    private String getValueToString(String tmp) {

        String t = tmp;

        if (tmp.length() > 8)
            t = tmp.substring(0, tmp.length() - 8) + "." + tmp.substring(tmp.length() - 8, tmp.length() - 6) + "亿";
        else if (tmp.length() > 5)
            t = tmp.substring(0, tmp.length() - 4) + "万";
        return t;
    }

    /**
     * Page 1252 layout: a pie chart at top left, the d.m_pDwRect list to its right, then a
     * two-sided table with rows 1–5 of columns 0–2 on the left and columns 3–5 on the right. The
     * eight colors index both the legend squares and the pie slices.
     */
    synchronized private void DrawDdjk(Graphics graphics) {
        if (L2HqDwRect == null)
            return;
        int x = 0;
        int y = 0;

        setTrendImageStyle();
        int pw = (int) (m_pBodyRect.Width() / 6);
        int line = L2HqDwRect.length;
        int lineHieght = getTrendStringLineHeight() + 6;
        int bingTuLineHeight = 5;
        // The pie's diameter follows the list length (at least 5 rows) times the line height, but
        // never exceeds half the body width. The table begins one diameter down.
        if (d.m_pDwRect != null) {
            if (d.m_pDwRect.length < 5)
                bingTuLineHeight = 5;
            else
                bingTuLineHeight = d.m_pDwRect.length;
        }
        int bingTuHeight = lineHieght * bingTuLineHeight;
        int diameter = bingTuHeight > GetBodyWidth() / 2 ? GetBodyWidth() / 2 : bingTuHeight;
        x = 0;
        y = diameter + 3 - goScrollViewDeltaY();
        setTrendImageStyle();

        if (Rc.cfg.IsPhone) {
        }
        graphics.setColor(0XFF2B2B2B);
        if (Rc.cfg.IsPhone) {
            graphics.drawLine(0, y, m_pBodyRect.Width(), y);
            graphics.drawLine(m_pBodyRect.Width() / 2, y, m_pBodyRect.Width() / 2, y + lineHieght * 6);
            for (int i = 0; i < line; i++) {
                y += lineHieght;
                graphics.drawLine(x, y, m_pBodyRect.Width() - 3, y);
            }
        } else {
            graphics.drawRect(x, y, m_pBodyRect.Width(), m_pHoleScrollRect.bottom - y);
            graphics.drawLine(m_pBodyRect.Width() / 2, y, m_pBodyRect.Width() / 2, y + lineHieght * 6);
            for (int i = 0; i < line; i++) {
                y += lineHieght;
                graphics.drawLine(x, y, m_pBodyRect.Width() - 3, y);
            }
        }
        setTrendStringStyle();

        x = m_pBodyRect.Width() / 4;
        y = diameter + lineHieght - goScrollViewDeltaY();
        graphics.setColor(0XFFFFAA00);
        graphics.drawString(L2HqDwRect[0][1], x, y - 3, Paint.Align.CENTER);
        y += lineHieght;
        x = 3;
        int xdd = x;
        int xzd = x + pw;
        int xxd = x + pw * 2;
        int color[] = new int[8];
        color[0] = 0X00500F2A;
        color[1] = 0X0C811C40;
        color[2] = 0X00B53068;
        color[3] = 0X00D84383;
        color[4] = 0X00083531;
        color[5] = 0X00156A66;
        color[6] = 0X0021A89D;
        color[7] = 0X002DCEBA;
        // Rows 2–5 on the left get legend squares in colors 0–3, and the same rows on the right
        // use colors 4–7, in the same order as the pie slices. Value cells pass through
        // getValueToString.
        if (L2HqDwRect != null) {
            graphics.setColor(0XFFF0F0F0);
            graphics.drawString(L2HqDwRect[1][0], xdd, y - 3, Paint.Align.LEFT);
            graphics.setColor(0XFFFFAA00);
            graphics.drawString(getValueToString(L2HqDwRect[1][1]), xzd, y - 3, Paint.Align.LEFT);
            graphics.drawString(L2HqDwRect[1][2], xxd, y - 3, Paint.Align.LEFT);
            y += lineHieght;
            graphics.FillRect(x, y - lineHieght + 6, x + lineHieght - 3, y, color[0]);
            graphics.setColor(0XFFF0F0F0);
            graphics.drawString(L2HqDwRect[2][0], x + lineHieght, y - 3, Paint.Align.LEFT);
            graphics.setColor(0XFFFFAA00);
            graphics.drawString(getValueToString(L2HqDwRect[2][1]), xzd, y - 3, Paint.Align.LEFT);
            graphics.drawString(L2HqDwRect[2][2], xxd, y - 3, Paint.Align.LEFT);
            y += lineHieght;
            graphics.FillRect(x, y - lineHieght + 6, x + lineHieght - 3, y, color[1]);
            graphics.setColor(0XFFF0F0F0);
            graphics.drawString(L2HqDwRect[3][0], x + lineHieght, y - 3, Paint.Align.LEFT);
            graphics.setColor(0XFFFFAA00);
            graphics.drawString(getValueToString(L2HqDwRect[3][1]), xzd, y - 3, Paint.Align.LEFT);
            graphics.drawString(L2HqDwRect[3][2], xxd, y - 3, Paint.Align.LEFT);
            y += lineHieght;
            graphics.FillRect(x, y - lineHieght + 6, x + lineHieght - 3, y, color[2]);
            graphics.setColor(0XFFF0F0F0);
            graphics.drawString(L2HqDwRect[4][0], x + lineHieght, y - 3, Paint.Align.LEFT);
            graphics.setColor(0XFFFFAA00);
            graphics.drawString(getValueToString(L2HqDwRect[4][1]), xzd, y - 3, Paint.Align.LEFT);
            graphics.drawString(L2HqDwRect[4][2], xxd, y - 3, Paint.Align.LEFT);
            y += lineHieght;
            graphics.FillRect(x, y - lineHieght + 6, x + lineHieght - 3, y, color[3]);
            graphics.setColor(0XFFF0F0F0);
            graphics.drawString(L2HqDwRect[5][0], x + lineHieght, y - 3, Paint.Align.LEFT);
            graphics.setColor(0XFFFFAA00);
            graphics.drawString(getValueToString(L2HqDwRect[5][1]), xzd, y - 3, Paint.Align.LEFT);
            graphics.drawString(L2HqDwRect[5][2], xxd, y - 3, Paint.Align.LEFT);
        }

        x = m_pBodyRect.Width() * 3 / 4;
        y = diameter + lineHieght - goScrollViewDeltaY();
        graphics.setColor(0XFFFFAA00);
        graphics.drawString(L2HqDwRect[0][4], x, y - 3, Paint.Align.CENTER);
        y += lineHieght;
        x = m_pBodyRect.Width() / 2 + 3;
        xdd = x;
        xzd = x + pw;
        xxd = x + pw * 2;
        if (L2HqDwRect != null) {
            graphics.setColor(0XFFF0F0F0);
            graphics.drawString(L2HqDwRect[1][3], xdd, y - 3, Paint.Align.LEFT);
            graphics.setColor(0XFFFFAA00);
            graphics.drawString(getValueToString(L2HqDwRect[1][4]), xzd, y - 3, Paint.Align.LEFT);
            graphics.drawString(L2HqDwRect[1][5], xxd, y - 3, Paint.Align.LEFT);
            y += lineHieght;
            graphics.FillRect(x, y - lineHieght + 6, x + lineHieght - 3, y, color[4]);
            graphics.setColor(0XFFF0F0F0);
            graphics.drawString(L2HqDwRect[2][3], x + lineHieght, y - 3, Paint.Align.LEFT);
            graphics.setColor(0XFFFFAA00);
            graphics.drawString(getValueToString(L2HqDwRect[2][4]), xzd, y - 3, Paint.Align.LEFT);
            graphics.drawString(L2HqDwRect[2][5], xxd, y - 3, Paint.Align.LEFT);
            y += lineHieght;
            graphics.FillRect(x, y - lineHieght + 6, x + lineHieght - 3, y, color[5]);
            graphics.setColor(0XFFF0F0F0);
            graphics.drawString(L2HqDwRect[3][3], x + lineHieght, y - 3, Paint.Align.LEFT);
            graphics.setColor(0XFFFFAA00);
            graphics.drawString(getValueToString(L2HqDwRect[3][4]), xzd, y - 3, Paint.Align.LEFT);
            graphics.drawString(L2HqDwRect[3][5], xxd, y - 3, Paint.Align.LEFT);
            y += lineHieght;
            graphics.FillRect(x, y - lineHieght + 6, x + lineHieght - 3, y, color[6]);
            graphics.setColor(0XFFF0F0F0);
            graphics.drawString(L2HqDwRect[4][3], x + lineHieght, y - 3, Paint.Align.LEFT);
            graphics.setColor(0XFFFFAA00);
            graphics.drawString(getValueToString(L2HqDwRect[4][4]), xzd, y - 3, Paint.Align.LEFT);
            graphics.drawString(L2HqDwRect[4][5], xxd, y - 3, Paint.Align.LEFT);
            y += lineHieght;
            graphics.FillRect(x, y - lineHieght + 6, x + lineHieght - 3, y, color[7]);
            graphics.setColor(0XFFF0F0F0);
            graphics.drawString(L2HqDwRect[5][3], x + lineHieght, y - 3, Paint.Align.LEFT);
            graphics.setColor(0XFFFFAA00);
            graphics.drawString(getValueToString(L2HqDwRect[5][4]), xzd, y - 3, Paint.Align.LEFT);
            graphics.drawString(L2HqDwRect[5][5], xxd, y - 3, Paint.Align.LEFT);
            y += lineHieght;
        }

        // List column widths are the widest text plus 10. When they fill less than half the body,
        // the remainder is split three ways and the list starts at mid-width; otherwise it is
        // pushed against the right edge. Only as many rows as fit within the pie's diameter are
        // drawn, and each row's color comes from d.m_pRGB.
        int colmaxwidth[] = new int[3];
        if (d.m_pDwRect != null) {
            y = lineHieght + 3 - goScrollViewDeltaY();
            for (int j = 0; j < 3; j++) {
                for (int i = 0; i < d.m_pDwRect.length; i++)
                    if (colmaxwidth[j] < getStringWidth(d.m_pDwRect[i][j]))
                        colmaxwidth[j] = (int) getStringWidth(d.m_pDwRect[i][j]) + 10;
            }
            int sumwidth = colmaxwidth[0] + colmaxwidth[1] + colmaxwidth[2];
            if (sumwidth < GetBodyWidth() / 2) {
                int padding = (GetBodyWidth() / 2 - sumwidth) / 3;
                colmaxwidth[0] = colmaxwidth[0] + padding;
                colmaxwidth[1] = colmaxwidth[1] + padding;
                colmaxwidth[2] = colmaxwidth[2] + padding;
                x = GetBodyWidth() / 2;
            } else {
                x = GetBodyWidth() - sumwidth;
            }
            y = y - 3;
            line = Math.min(diameter / lineHieght, d.m_pDwRect.length);
            for (int i = 0; i < line; i++) {
                try {
                    graphics.setColor(0XFFF0F0F0);
                    graphics.drawString(d.m_pDwRect[i][0], x + 3, y, Paint.Align.LEFT);
                    graphics.setColor(d.m_pRGB[i]);
                    graphics.drawString(d.m_pDwRect[i][1], colmaxwidth[0] + x + 3, y, Paint.Align.LEFT);
                    graphics.drawString(d.m_pDwRect[i][2], m_pBodyRect.Width() - 6, y, Paint.Align.RIGHT);
                    y += lineHieght;
                } catch (Exception ec) {
                    break;
                }
            }
        }

        x = 3;
        y = 3 - goScrollViewDeltaY();
        // The diameter is recomputed so the pie also fits the width left beside the list.
        diameter = Math.min(bingTuHeight, GetBodyWidth() / 2);
        diameter = Math.min(diameter, GetBodyWidth() - (colmaxwidth[0] + colmaxwidth[1] + colmaxwidth[2]));
        boolean null_object = true;
        // If every percentage cell reads "0.00%", each of the eight slices gets 12.5%, which is 45
        // degrees. Otherwise each "xx.xx%" string loses its % sign and is converted to degrees.
        // Row j feeds buy slice j − 2 and sell slice j + 2, so rows 2–5 map to slices 0–3 and 4–7.
        for (int i = 2; i < L2HqDwRect.length; i++) {
            if (!L2HqDwRect[i][2].equals("0.00%") || !L2HqDwRect[i][5].equals("0.00%")) {
                null_object = false;
                break;
            }
        }
        float Angle[] = new float[8];
        String Persent[] = new String[8];
        if (null_object) {
            float k = 12.5f;
            for (int j = 2; j < L2HqDwRect.length; j++) {
                Angle[j - 2] = k * 360 / 100;
                Angle[j + 2] = k * 360 / 100;
                Persent[j - 2] = k + "";
                Persent[j + 2] = k + "";
            }
        } else {
            for (int j = 2; j < L2HqDwRect.length; j++) {

                Angle[j - 2] = (Float.parseFloat(L2HqDwRect[j][2].substring(0, L2HqDwRect[j][2].length() - 1)) * 360) / 100;
                Angle[j + 2] = (Float.parseFloat(L2HqDwRect[j][5].substring(0, L2HqDwRect[j][5].length() - 1)) * 360) / 100;

                Persent[j - 2] = L2HqDwRect[j][2];
                Persent[j + 2] = L2HqDwRect[j][5];
            }
        }

        // Slices start at −90 degrees and each start advances by the previous angle truncated to
        // an int. The last slice's sweep is 270 minus its start, so the circle closes despite
        // truncation: with eight 45-degree slices, the last starts at 225 and sweeps 45.
        int startAngle = -90;
        for (int i = 0; i < 8; i++) {
            if (i >= 1)
                startAngle += (int) Angle[i - 1];

            int toAngle = i < 7 ? (int) Angle[i] : (270 - startAngle);

            graphics.setColor(color[i]);
            graphics.drawArc(new CRect(x, y, x + diameter, y + diameter), startAngle, toAngle, true);
        }
    }


}
