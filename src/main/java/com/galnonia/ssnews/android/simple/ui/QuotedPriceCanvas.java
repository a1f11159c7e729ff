/*
 * Shows the latest quote of one stock on a phone or pad page: it requests the quote, parses the
 * binary reply into the long array NewHqData, turns that into parallel label, price and value rows
 * with colors, and paints them. createReq sends action 43, only for page type 1002, with a body
 * built by setData through setLonNow. getData first checks with reReq that the reply still belongs
 * to FormBase.m_StockCode, parses it with the 2013 or 2011 protocol reader, fixes the column count
 * and hands on to dealAfterGetData. initData fills QuoteDwRect and QuoteDwRectColor from
 * NewHqData, and onDraw reads them through DrawPhoneHqAboutOther or DrawPadHqAboutOther depending
 * on Rc.cfg.IsPhone. m_CurrStockCode is the shared gate: any mismatch with FormBase.m_StockCode
 * sends a fresh request and drops the reply in hand.
 */
package com.galnonia.ssnews.android.simple.ui;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;

import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.app.Req;
import com.galnonia.ssnews.android.simple.base.Button;
import com.galnonia.ssnews.android.simple.base.CRect;
import com.galnonia.ssnews.android.simple.base.FormBase;
import com.galnonia.ssnews.android.simple.tool.Graphics;
import com.galnonia.ssnews.android.simple.tool.Image;
import com.galnonia.ssnews.android.simple.tool.TStream;
import com.galnonia.ssnews.android.simple.tool.TztLog;

public class QuotedPriceCanvas extends FormBase {
	protected Image imgSelfBtn;//自选按钮图片
	protected String strSelfBtn;//自选按钮的字
	public String m_CurrStockCode;//保存当前股票代码
	/**
	 * Row 0 holds labels from Pub.lonNowName, row 1 order-book prices (null where an entry has
	 * none) and row 2 the values; after initData every row has the label count as length, and
	 * QuoteDwRectColor mirrors it entry for entry. For ordinary stocks entries 0–7 are code,
	 * price, change, percent, last close, open, high and low, 8–16 the trade figures, and 17–26
	 * the five sell levels then the five buy levels.
	 */
	protected String[][] QuoteDwRect = new String[3][];
	protected int[][] QuoteDwRectColor = new int[3][];
	/**
	 * Decimal digits for price formatting, read from one byte of the reply and passed to every
	 * Pub.ToFloatString call.
	 */
	protected int m_nPointSize;
	/**
	 * Hit area of the self-select button; nulled at the start of each onDraw and set again only
	 * when DrawPhoneNewPrice draws the button image.
	 */
	protected CRect rSelfBtn;
	/**
	 * Bounds of the two order-book blocks, nulled on each onDraw and rebuilt by whichever draw
	 * method runs; rTradeSell starts at rTradeBuy.bottom, so rTradeBuy must be set first in the
	 * same pass.
	 */
	protected CRect rTradeSell,rTradeBuy;
	/**
	 * ColCount is set to 3 by setColCount after each reply; with ColIndex at 0 the draw methods
	 * derive column indexes 1 and 2, the price and value rows of QuoteDwRect.
	 */
	protected int ColCount,ColIndex;
	/**
	 * Raw quote values: 37 entries for ordinary securities and 31 for types 16 and 32, filled by
	 * the protocol readers; prices are scaled integers, and several entries are computed there
	 * rather than read.
	 */
	protected long[] NewHqData;
	/**
	 * Quote time string read by req.getTime from two bytes of the reply.
	 */
	protected String timeNow;
	/**
	 * Extra vertical pixels per phone row; DrawPhoneHqAboutOther accumulates it so row i sits i ×
	 * m_nyPadding lower, and DrawPhoneNewPrice counts it in the height of the price block.
	 */
	public int m_nyPadding;
	/**
	 * Set from the reply's Level field when Rc.cfg.HQ_Type is at least 1; when true initData uses
	 * label set 4 and appends ten more order-book rows taken from level2HQ.
	 */
	protected boolean level2 = false;
	protected long[] level2HQ;
	/**
	 * Y positions that DrawPadHqAboutOther records at the separators after the 卖一 and 买五 rows;
	 * pointerPressed uses them to split taps into bands. Both stay 0 until a pad draw sets them.
	 */
	private int bottomRoller;
	private int middleRoller;
	
	/**
	 * Stores the page type on d, starts the refresh timer only if none is running and
	 * Rc.CanRefreshTimer allows this page type, then sets the title. The type must be on d before
	 * the timer check because that check reads d.m_nPageType.
	 */
	public QuotedPriceCanvas(Activity activity,View view, int  nPageType,CRect pBodyRect) {
		super(activity,view,pBodyRect, nPageType,false);
		d.m_nPageType = nPageType;
		if(RefreshTimer == null && Rc.CanRefreshTimer(d.m_nPageType))
			StartRefreshTimer(this, record.m_nHQRefreshTime);
		setTitle();
	}

	/**
	 * Binds the canvas to m_pGraphics and clears the body before each paint. The three hit rects
	 * are nulled first so that rects from an earlier layout do not survive into this one; a draw
	 * that throws leaves them null and the frame simply ends.
	 */
	public void onDraw(Canvas canvas) {
		this.m_pGraphics.SetCanvas(canvas);
		setGraphicsDefault();
		clearBody(true);
		try {
			rSelfBtn=null;
			rTradeBuy=null;
			rTradeSell=null;
			if(Rc.cfg.IsPhone)
				DrawPhoneHqAboutOther(m_pGraphics);	
			else
				DrawPadHqAboutOther(m_pGraphics);
		} catch (Exception ex) {
		}
	}
	
	/**
	 * On phones, replies to actions 43, 20119, 20115 and 44330–44333 make record repaint the top
	 * quote of page 1600 when record.m_bShowNewHq is set; the base handling runs afterwards in
	 * every case.
	 */
	public void doDealAfterGetData(Req req){
		if((Rc.cfg.IsPhone) && 
				(req.action == 43 ||
				req.action == 20119 ||
				req.action == 20115 ||
				req.action == 44330 ||
				req.action == 44331 ||
				req.action == 44332 ||
				req.action == 44333) &&
				record.m_bShowNewHq)
			record.repaintTopHq(1600);
		super.doDealAfterGetData(req);
	}

	/**
	 * Maps key codes to navigation: 23 opens page 1600, 4 goes back, and 19/1100 and 20/1101 step
	 * d.m_nPageIndex down or up with wrap-around. Since setPageCount fixes the count at 1, both
	 * steps leave the index at 0 (0 − 1 = −1 wraps to 0, 0 + 1 = 1 wraps to 0).
	 */
	public void keyPressedStock(int keyCode) {
		switch (keyCode) {
		case 23:
			ChangePage(1600, false);
			break;	
		case 4:
			BackPage();
			break;
		case 1100:	
		case 19: // 向上	
			d.m_nPageIndex--;
			if(d.m_nPageIndex<0)
				d.m_nPageIndex = d.m_nPageCount -1;
			break;
		case 1101:
		case 20: // 向下	
			d.m_nPageIndex++;
			if(d.m_nPageIndex>=d.m_nPageCount)
				d.m_nPageIndex = 0;
			break;
		default:
			break;
		}
	}
	/**
	 * Consumes every key press without calling the base handler; the action happens on key-up
	 * instead.
	 */
	@Override
	public boolean onKeyDown(int keyCode) {
		return true;
	}
	
	/**
	 * Handles the key, then repaints except while m_bHaveSending is set; createReq sets it and
	 * initData clears it once the data has become rows.
	 */
	@Override
	public boolean onKeyUp(int keyCode) {
		keyPressedStock(keyCode);
		if(!m_bHaveSending)
			repaint();
		return true;
	}
	
	/**
	 * Buttons 1100 and 1101 reuse the key path with codes 19 and 20; every other action goes to
	 * FormBase.
	 */
	@Override
	public void onbtnClicked(Button btn) {
		switch (btn.m_nAcrion) {
		case 1100:
			keyPressedStock(19);
			break;
		case 1101:
			keyPressedStock(20);
			break;
		default:
			super.onbtnClicked(btn);
		}
	}
	
	/**
	 * Acts only when the base class has consumed the event. A finished touch resets the drag
	 * deltas and the motion flag, and a move sets m_bMotion only when isVerticalMotion reports a
	 * vertical drag; unconsumed events return false.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(super.onTouchEvent(event)){
			switch(event.getAction()){
			case MotionEvent.ACTION_UP:
				m_nTouchDeltaX = 0;
				m_nTouchDeltaY = 0;
				m_bMotion = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if(isVerticalMotion())
					m_bMotion=true;
				break;
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Picks the delete image and the 删自选 label when the stock is already in the local self-select
	 * list, otherwise the add image and 加自选; DrawPhoneNewPrice reads strSelfBtn to choose the
	 * label color.
	 */
	public void newSelfBrn(){
		imgSelfBtn = new Image(Rc.m_pActivity,
				(record.ExistLocalSelfStock()) ? Pub.getDrawabelID(getContext(), "tzt_padquerydelstock"):
												Pub.getDrawabelID(getContext(), "tzt_padqueryaddstock"));
		strSelfBtn = record.ExistLocalSelfStock() ? "删自选" : "加自选";
	}

	/**
	 * Puts the current code in PARAM_STOCKCODE, then on page 0 opens page 2103 for a tap between
	 * the font height and middleRoller, and page 2104 for a tap between middleRoller and
	 * bottomRoller. While both rollers are still 0, neither range can hold y, so nothing opens.
	 */
	public void pointerPressed(int x, int y) {
		Pub.resetParam();
		Pub.SetParam("PARAM_STOCKCODE",m_StockCode);
		boolean retTest = GetFontHeight() < y;
		if(retTest && y<middleRoller && d.m_nPageIndex == 0)
			ChangePage(2103,true);
		else if(middleRoller<y && y<bottomRoller &&d.m_nPageIndex == 0)
			ChangePage(2104,true);
	}
	/**
	 * Sends a foreground quote request; createReq resyncs the stock code first if needed.
	 */
	public void RefreshTradeStockInfo() {
		createReq(false);
	}
	
	/**
	 * 设置body的绘制区域
	 */
	public void ResizePage(CRect rect, String StockCode) {
		if (rect != null)
			m_pBodyRect = rect;
		// Both branches copy FormBase.m_StockCode, so afterwards m_CurrStockCode equals it and the
		// request below goes straight out instead of being redirected by createReq.
		if(Pub.IsStringEmpty(m_CurrStockCode))//第一次设置
			m_CurrStockCode = FormBase.m_StockCode;
		else if(!m_CurrStockCode.equals(FormBase.m_StockCode))//非第一次设置，但是股票变化了
			m_CurrStockCode = FormBase.m_StockCode;
		RefreshTradeStockInfo();
		// Recomputes the scroll extent for the body rect, which may have just changed.
		setScrollRect();
	}
	
	public void setTitle() {
		// Only the phone layout gets a title: the fixed 最新报价 string, then setSelfTitle passes the
		// stock name and code to the three-argument setTitle.
		if(Rc.cfg.IsPhone){
			d.m_sTitle = "最新报价";
			setSelfTitle();
		}
	}
	
	public void setSelfTitle(){
		setTitle(record.getViewGroup(m_pView).StockNameCode(),"","");
	}
	
	/**
	 * Marks a request as pending, then checks the code. When m_CurrStockCode is empty or differs
	 * from FormBase.m_StockCode it is synced and RefreshTradeStockInfo re-enters this method,
	 * which now passes the check; so after a code change the request goes out in the foreground
	 * whatever IsBg was.
	 */
	public void createReq(boolean IsBg) {
		m_bHaveSending = true;
		if(Pub.IsStringEmpty(m_CurrStockCode) || 
				!m_CurrStockCode.equals(FormBase.m_StockCode)){
			m_CurrStockCode = FormBase.m_StockCode;
			RefreshTradeStockInfo();
			return;
		}
		Req req = null;
		// Only page type 1002 builds a request (action 43); for any other type nothing is sent.
		switch (d.m_nPageType) {
		case 1002:
			req = new Req(43, 0, this);
			break;
		}
		if (req != null) {
			req.IsBg = IsBg;
			req.sendData();
		}
	}
	
	/**
	 * Starts the refresh timer if none is running yet, calls the base version, then sends this
	 * page's quote request with the same IsBg flag.
	 */
	@Override
	public void createBackReq(boolean IsBg) {
		if(RefreshTimer == null && Rc.CanRefreshTimer(d.m_nPageType))
			StartRefreshTimer(this, record.m_nHQRefreshTime);
		super.createBackReq(IsBg);
		createReq(IsBg);
	}
	
	/**
	 * Three columns: labels, prices and values.
	 */
	protected void setColCount(){
		ColCount = 3;
	}
	
	/**
	 * Everything fits one page, so the paging keys always land on index 0.
	 */
	private void setPageCount(){
		d.m_nPageCount = 1;// 全部都显示
	}
	
	/**
	 * Turns NewHqData into the three display rows. NewHqFlag picks the label set from
	 * Pub.lonNowName: 4 for level2, 1 for types 16 and 32, 0 for types up to 70, 2 for 81 to 83
	 * and 3 for the rest; type 82 gives 2 and type 75 gives 3. Rows 1 and 2 get exactly the label
	 * count as length, so the entries written below must not outnumber the labels, or indexing
	 * throws.
	 */
	public void initData() {
		m_bHaveSending = false;
		int NewHqFlag = 0;
		if(level2)
			NewHqFlag=4;
		else if(m_byteStockType == 16 || m_byteStockType == 32)
			NewHqFlag=1;
		else if(m_byteStockType<=70)
			NewHqFlag=0;
		else if(m_byteStockType>80 && m_byteStockType<84)
			NewHqFlag=2;
		else
			NewHqFlag=3;
		QuoteDwRect[0] = Pub.lonNowName[NewHqFlag];
		int ColcountIndex;
		ColcountIndex = QuoteDwRect[0].length;
		QuoteDwRectColor[0] = new int[ColcountIndex];
		for(int i=0;i<ColcountIndex;i++){
			QuoteDwRectColor[0][i] = -986896;
		}
		QuoteDwRect[1] = new String[ColcountIndex];
		QuoteDwRectColor[1] = new int[ColcountIndex];
		QuoteDwRect[2] = new String[ColcountIndex];
		QuoteDwRectColor[2] = new int[ColcountIndex];
		// Last close is the baseline against which Pub.GetColor colors every price field; change
		// and percent are compared with 0 instead.
		long lLastClose = NewHqData[0];
		int Num=0;
		// Entries 0–7 are common to all types: code, price, change, percent, last close, open,
		// high and low.
		QuoteDwRect[2][Num] = m_StockCode;
		QuoteDwRectColor[2][Num] = -22016;Num++;
		QuoteDwRect[2][Num] = Pub.ToFloatString(NewHqData[4], false, true, m_nPointSize,m_byteStockType);
		QuoteDwRectColor[2][Num] = Pub.GetColor(NewHqData[4], lLastClose);Num++;// 现价
		QuoteDwRect[2][Num] = Pub.ToFloatString(NewHqData[29], false, false, m_nPointSize,m_byteStockType);
		QuoteDwRectColor[2][Num] = Pub.GetColor(NewHqData[29],0);Num++;// 涨跌
		QuoteDwRect[2][Num] = Pub.GetPercent(NewHqData[30],10000,false);
		// Percent reuses the color of the change entry written just before it.
		QuoteDwRectColor[2][Num] = QuoteDwRectColor[2][Num-1];Num++;// 涨幅
		QuoteDwRect[2][Num] = Pub.ToFloatString(NewHqData[0], false, true, m_nPointSize,m_byteStockType);
		QuoteDwRectColor[2][Num] = Pub.GetColor(NewHqData[0], lLastClose);Num++;// 昨收
		QuoteDwRect[2][Num] = Pub.ToFloatString(NewHqData[1], false, true, m_nPointSize,m_byteStockType);
		QuoteDwRectColor[2][Num] = Pub.GetColor(NewHqData[1], lLastClose);Num++;// 今开
		QuoteDwRect[2][Num] = Pub.ToFloatString(NewHqData[2], false, true, m_nPointSize,m_byteStockType);
		QuoteDwRectColor[2][Num] = Pub.GetColor(NewHqData[2], lLastClose);Num++;// 最高
		QuoteDwRect[2][Num] = Pub.ToFloatString(NewHqData[3], false, true, m_nPointSize,m_byteStockType);
		QuoteDwRectColor[2][Num] = Pub.GetColor(NewHqData[3], lLastClose);Num++;// 最低
		
		// The remaining entries depend on the type; types 16 and 32 use the 31-long array, whose
		// entries 13–15 the reader computed.
		switch (m_byteStockType) {
		case 16:
		case 32:
			level2=false;
			QuoteDwRect[2][Num] = Long.toString(NewHqData[5]);//成交手
			QuoteDwRectColor[2][Num] = -22016;Num++;
			QuoteDwRect[2][Num] = Pub.ToFloatString(NewHqData[6],false,true, m_nPointSize,m_byteStockType);//成交额
			QuoteDwRectColor[2][Num] = -15597569;Num++;
			QuoteDwRect[2][Num] = Long.toString(NewHqData[9]);//上涨家数
			QuoteDwRectColor[2][Num] = Pub.UpPriceColor;Num++;
			QuoteDwRect[2][Num] = Long.toString(NewHqData[10]);//下跌家数
			QuoteDwRectColor[2][Num] = Pub.DownPriceColor;Num++;
			QuoteDwRect[2][Num] = Pub.GetPercent(NewHqData[13],10000,false);
			QuoteDwRectColor[2][Num] = Pub.GetColor(NewHqData[13], 0);Num++;
			QuoteDwRect[2][Num] = Long.toString(NewHqData[14]);
			QuoteDwRectColor[2][Num] = QuoteDwRectColor[2][Num-1];Num++;
			QuoteDwRect[2][Num] = Long.toString(NewHqData[7]);
			QuoteDwRectColor[2][Num] = Pub.UpPriceColor;Num++;
			// Entry 15 is the reader's stockNum minus entries 7 and 8; a negative result is shown
			// as --.
			QuoteDwRect[2][Num] = NewHqData[15]<0?"--":Long.toString(NewHqData[15]);
			QuoteDwRectColor[2][Num] = -781;Num++;
			QuoteDwRect[2][Num] = Long.toString(NewHqData[8]);
			QuoteDwRectColor[2][Num] = Pub.DownPriceColor;Num++;
			break;
		// Types 81 to 83 add three entries read from NewHqData 33, 13 and 7.
		case 81:
		case 82:
		case 83:
			QuoteDwRect[2][Num] = Pub.GetPercent(NewHqData[33],10000,false);// 净值增长率
			QuoteDwRectColor[2][Num] = Pub.GetColor(NewHqData[33],0);Num++;
			QuoteDwRect[2][Num] = Pub.ToFloatString(NewHqData[13], false, true,m_nPointSize,m_byteStockType);//净值
			QuoteDwRectColor[2][Num] = Pub.GetColor(NewHqData[13],lLastClose);Num++;
			QuoteDwRect[2][Num] = Pub.ToFloatString(NewHqData[7], false, true,m_nPointSize,m_byteStockType);//累计净值
			QuoteDwRectColor[2][Num] = Pub.GetColor(NewHqData[7],lLastClose);Num++;
			break;
		default:
			// Ordinary stocks add nine trade figures at entries 8–16, then ten order-book levels
			// at 17–26 from sell five down to buy five; each level puts its price in row 1 and its
			// volume divided by 100 in row 2. Sell five, for example, takes price NewHqData[25]
			// and volume NewHqData[26] / 100.
			if(m_byteStockType<=70)//普通股票
			{	
				QuoteDwRect[2][Num] = Pub.ToFloatString(NewHqData[28], 
						false, true, m_nPointSize,m_byteStockType);//均价
				QuoteDwRectColor[2][Num] = Pub.GetColor(NewHqData[28], 
						lLastClose);Num++;	
				// Volumes are shown divided by 100 and the amount by 10; a raw volume of 12345
				// shows as 123.
				QuoteDwRect[2][Num] = Long.toString(NewHqData[5]/100);//成交手
				QuoteDwRectColor[2][Num] = -22016;Num++;
				QuoteDwRect[2][Num] = Pub.ToFloatString(NewHqData[6]/10, 
						false, true, m_nPointSize,m_byteStockType);//成交额
				QuoteDwRectColor[2][Num] = -15597569;Num++;
				QuoteDwRect[2][Num] = Long.toString(NewHqData[27]/100);//总手
				QuoteDwRectColor[2][Num] = -22016;Num++;
				QuoteDwRect[2][Num] = Pub.GetPercent(NewHqData[34],10000,false);
				QuoteDwRectColor[2][Num] = -22016;Num++;//量比
				
				QuoteDwRect[2][Num] = Pub.GetPercent(NewHqData[31],10000,false);//委比
				QuoteDwRectColor[2][Num] = Pub.GetColor(NewHqData[31],0);Num++;
				QuoteDwRect[2][Num] = Long.toString(NewHqData[32]/100);//委差
				QuoteDwRectColor[2][Num] = QuoteDwRectColor[2][Num-1];Num++;
				QuoteDwRect[2][Num] = Long.toString(NewHqData[35]/100);//内盘
				QuoteDwRectColor[2][Num] = Pub.DownPriceColor;Num++;
				QuoteDwRect[2][Num] = Long.toString(NewHqData[36]/100);//外盘
				QuoteDwRectColor[2][Num] = Pub.UpPriceColor;Num++;
				
				QuoteDwRect[1][Num] = Pub.ToFloatString(NewHqData[25], false, true, m_nPointSize,m_byteStockType);//委卖五
				QuoteDwRectColor[1][Num] = Pub.GetColor(NewHqData[25], lLastClose);
				QuoteDwRect[2][Num] = Long.toString(NewHqData[26]/100);//委卖五
				QuoteDwRectColor[2][Num] = -22016;Num++;
				QuoteDwRect[1][Num] = Pub.ToFloatString(NewHqData[23], false, true, m_nPointSize,m_byteStockType);//委卖四
				QuoteDwRectColor[1][Num] = Pub.GetColor(NewHqData[23], lLastClose);
				QuoteDwRect[2][Num] = Long.toString(NewHqData[24]/100);
				QuoteDwRectColor[2][Num] = -22016;Num++;
				QuoteDwRect[1][Num] = Pub.ToFloatString(NewHqData[17], false, true, m_nPointSize,m_byteStockType);//委卖三
				QuoteDwRectColor[1][Num] = Pub.GetColor(NewHqData[17], lLastClose);
				QuoteDwRect[2][Num] = Long.toString(NewHqData[18]/100);
				QuoteDwRectColor[2][Num] = -22016;Num++;
				QuoteDwRect[1][Num] = Pub.ToFloatString(NewHqData[15], false, true, m_nPointSize,m_byteStockType);//委卖二
				QuoteDwRectColor[1][Num] = Pub.GetColor(NewHqData[15], lLastClose);
				QuoteDwRect[2][Num] = Long.toString(NewHqData[16]/100);
				QuoteDwRectColor[2][Num] = -22016;Num++;
				QuoteDwRect[1][Num] = Pub.ToFloatString(NewHqData[13], false, true, m_nPointSize,m_byteStockType);//委卖一
				QuoteDwRectColor[1][Num] = Pub.GetColor(NewHqData[13], lLastClose);
				QuoteDwRect[2][Num] = Long.toString(NewHqData[14]/100);
				QuoteDwRectColor[2][Num] = -22016;Num++;
				QuoteDwRect[1][Num] = Pub.ToFloatString(NewHqData[7], false, true, m_nPointSize,m_byteStockType);//委买一
				QuoteDwRectColor[1][Num] = Pub.GetColor(NewHqData[7], lLastClose);
				QuoteDwRect[2][Num] = Long.toString(NewHqData[8]/100);
				QuoteDwRectColor[2][Num] = -22016;Num++;
				QuoteDwRect[1][Num] = Pub.ToFloatString(NewHqData[9], false, true, m_nPointSize,m_byteStockType);//委买二
				QuoteDwRectColor[1][Num] = Pub.GetColor(NewHqData[9], lLastClose);
				QuoteDwRect[2][Num] = Long.toString(NewHqData[10]/100);
				QuoteDwRectColor[2][Num] = -22016;Num++;
				QuoteDwRect[1][Num] = Pub.ToFloatString(NewHqData[11], false, true, m_nPointSize,m_byteStockType);//委买三
				QuoteDwRectColor[1][Num] = Pub.GetColor(NewHqData[11], lLastClose);
				QuoteDwRect[2][Num] = Long.toString(NewHqData[12]/100);
				QuoteDwRectColor[2][Num] = -22016;Num++;
				QuoteDwRect[1][Num] = Pub.ToFloatString(NewHqData[19], false, true, m_nPointSize,m_byteStockType);//委买四
				QuoteDwRectColor[1][Num] = Pub.GetColor(NewHqData[19], lLastClose);
				QuoteDwRect[2][Num] = Long.toString(NewHqData[20]/100);
				QuoteDwRectColor[2][Num] = -22016;Num++;
				QuoteDwRect[1][Num] = Pub.ToFloatString(NewHqData[21], false, true, m_nPointSize,m_byteStockType);//委买五
				QuoteDwRectColor[1][Num] = Pub.GetColor(NewHqData[21], lLastClose);
				QuoteDwRect[2][Num] = Long.toString(NewHqData[22]/100);
				QuoteDwRectColor[2][Num] = -22016;Num++;
				// Level 2 appends ten more levels after entry 26 from level2HQ, walking price
				// indexes 18, 16 … 0 with each volume at the next odd index.
				if(level2){
					QuoteDwRect[1][Num] = Pub.ToFloatString(level2HQ[18], false, true, m_nPointSize,m_byteStockType);
					QuoteDwRectColor[1][Num] = Pub.GetColor(level2HQ[18], lLastClose);
					QuoteDwRect[2][Num] = Long.toString(level2HQ[19]/100);
					QuoteDwRectColor[2][Num] = -22016;Num++;
					QuoteDwRect[1][Num] = Pub.ToFloatString(level2HQ[16], false, true, m_nPointSize,m_byteStockType);
					QuoteDwRectColor[1][Num] = Pub.GetColor(level2HQ[16], lLastClose);
					QuoteDwRect[2][Num] = Long.toString(level2HQ[17]/100);
					QuoteDwRectColor[2][Num] = -22016;Num++;
					QuoteDwRect[1][Num] = Pub.ToFloatString(level2HQ[14], false, true, m_nPointSize,m_byteStockType);
					QuoteDwRectColor[1][Num] = Pub.GetColor(level2HQ[14], lLastClose);
					QuoteDwRect[2][Num] = Long.toString(level2HQ[15]/100);
					QuoteDwRectColor[2][Num] = -22016;Num++;
					QuoteDwRect[1][Num] = Pub.ToFloatString(level2HQ[12], false, true, m_nPointSize,m_byteStockType);
					QuoteDwRectColor[1][Num] = Pub.GetColor(level2HQ[12], lLastClose);
					QuoteDwRect[2][Num] = Long.toString(level2HQ[13]/100);
					QuoteDwRectColor[2][Num] = -22016;Num++;
					QuoteDwRect[1][Num] = Pub.ToFloatString(level2HQ[10], false, true, m_nPointSize,m_byteStockType);
					QuoteDwRectColor[1][Num] = Pub.GetColor(level2HQ[10], lLastClose);
					QuoteDwRect[2][Num] = Long.toString(level2HQ[11]/100);
					QuoteDwRectColor[2][Num] = -22016;Num++;
					QuoteDwRect[1][Num] = Pub.ToFloatString(level2HQ[8], false, true, m_nPointSize,m_byteStockType);
					QuoteDwRectColor[1][Num] = Pub.GetColor(level2HQ[8], lLastClose);
					QuoteDwRect[2][Num] = Long.toString(level2HQ[9]/100);
					QuoteDwRectColor[2][Num] = -22016;Num++;
					QuoteDwRect[1][Num] = Pub.ToFloatString(level2HQ[6], false, true, m_nPointSize,m_byteStockType);
					QuoteDwRectColor[1][Num] = Pub.GetColor(level2HQ[6], lLastClose);
					QuoteDwRect[2][Num] = Long.toString(level2HQ[7]/100);
					QuoteDwRectColor[2][Num] = -22016;Num++;
					QuoteDwRect[1][Num] = Pub.ToFloatString(level2HQ[4], false, true, m_nPointSize,m_byteStockType);
					QuoteDwRectColor[1][Num] = Pub.GetColor(level2HQ[4], lLastClose);
					QuoteDwRect[2][Num] = Long.toString(level2HQ[5]/100);
					QuoteDwRectColor[2][Num] = -22016;Num++;
					QuoteDwRect[1][Num] = Pub.ToFloatString(level2HQ[2], false, true, m_nPointSize,m_byteStockType);
					QuoteDwRectColor[1][Num] = Pub.GetColor(level2HQ[2], lLastClose);
					QuoteDwRect[2][Num] = Long.toString(level2HQ[3]/100);
					QuoteDwRectColor[2][Num] = -22016;Num++;
					QuoteDwRect[1][Num] = Pub.ToFloatString(level2HQ[0], false, true, m_nPointSize,m_byteStockType);
					QuoteDwRectColor[1][Num] = Pub.GetColor(level2HQ[0], lLastClose);
					QuoteDwRect[2][Num] = Long.toString(level2HQ[1]/100);
					QuoteDwRectColor[2][Num] = -22016;Num++;
				}
			}
			else
			{
				// Other types above 70 get order ratio and difference, one sell and one buy level
				// with prices in row 1, then six plain values.
				QuoteDwRect[2][Num] = Pub.GetPercent(NewHqData[31],10000,false);//委比
				QuoteDwRectColor[2][Num] = Pub.GetColor(NewHqData[31],0);Num++;
				QuoteDwRect[2][Num] = Long.toString(NewHqData[32]/100);//委差
				QuoteDwRectColor[2][Num] = QuoteDwRectColor[2][Num-1];Num++;
				QuoteDwRect[1][Num] = Pub.ToFloatString(NewHqData[13], false, true, m_nPointSize,m_byteStockType);
				QuoteDwRectColor[1][Num] = Pub.GetColor(NewHqData[13], lLastClose);
				QuoteDwRect[2][Num] = Long.toString(NewHqData[14]/100);
				QuoteDwRectColor[2][Num] = -22016;Num++;
				QuoteDwRect[1][Num] = Pub.ToFloatString(NewHqData[7], false, true, m_nPointSize,m_byteStockType);
				QuoteDwRectColor[1][Num] = Pub.GetColor(NewHqData[7], lLastClose);
				QuoteDwRect[2][Num] = Long.toString(NewHqData[8]/100);
				QuoteDwRectColor[2][Num] = -22016;Num++;
				QuoteDwRect[2][Num] = Long.toString(NewHqData[5]/100);
				QuoteDwRectColor[2][Num] = -22016;Num++;
				QuoteDwRect[2][Num] = Long.toString(NewHqData[9]/100);
				QuoteDwRectColor[2][Num] = -22016;Num++;
				QuoteDwRect[2][Num] = Long.toString(NewHqData[27]/100);
				QuoteDwRectColor[2][Num] = -22016;Num++;
				QuoteDwRect[2][Num] = Long.toString(NewHqData[19]/100);
				QuoteDwRectColor[2][Num] = Pub.GetColor(NewHqData[19], 0);Num++;
				QuoteDwRect[2][Num] = Long.toString(NewHqData[15]/100);
				QuoteDwRectColor[2][Num] = -22016;Num++;
				QuoteDwRect[2][Num] = Long.toString(NewHqData[17]/100);
				QuoteDwRectColor[2][Num] = -22016;Num++;
			}
			break;
		}
		
		// Clears the error flag and refreshes scroll extent, page count and self-select button
		// from the new rows; the title is reset only when record allows it for this page type and
		// request.
		m_bReqErrorBack = false;
		setScrollRect();
		setPageCount();
		
		newSelfBrn();
		if(record.IsCanSetTitle(d.m_nPageType, m_pReq))
			setTitle();
	}

	/**
	 * Makes the scrollable height (labels + 1) lines of line height plus 6, or with level2 (labels
	 * / 2 + 2) lines, and never less than the body. For example 27 labels at line height 20 give
	 * 28 × 26 = 728 pixels, and 37 level-2 labels give 20 × 26 = 520. With no rows yet the base
	 * version is used.
	 */
	public void setScrollRect() {
		if (QuoteDwRect != null && QuoteDwRect[0] != null) {
			int CanScrollHeight=0;
			if(level2)
				CanScrollHeight = (QuoteDwRect[0].length / 2+2) * (getTrendStringLineHeight()+6);
			else
				CanScrollHeight = (QuoteDwRect[0].length+1) * (getTrendStringLineHeight()+6);
			if (CanScrollHeight < m_pBodyRect.Height())
				CanScrollHeight = m_pBodyRect.Height();
			m_pHoleScrollRect = new CRect(m_pBodyRect.left, m_pBodyRect.top,
					m_pBodyRect.right, m_pBodyRect.top + CanScrollHeight);
			m_pCanScrollRect = m_pBodyRect;
			RefreshLayout();
		} else
			super.setScrollRect();
	}
	/**
	 * Phone layout: rows 0 and 1 hold the large price on the left, row 2 change and percent, and
	 * later rows put detail items on the left and the order book or the remaining items on the
	 * right. It returns at once when there are no rows.
	 */
	public synchronized void DrawPhoneHqAboutOther(Graphics g) {
		//绘制个股行情相关的内容
		if (QuoteDwRect == null || QuoteDwRect[0] == null) {
			return;
		}
		int X1,X2,X3,X4,X5;
		int deltaY,deltaX;
		deltaX=0;
		deltaY=0;
		int m_ntotalPadding=0;
		// 如果有滚动
		deltaY -= goScrollViewDeltaY();
		// Columns sit at fifths of the body width: with width 500 and ColCount above 2, X1 = 3, X2
		// = 100, X3 = 200 for right-side labels, X5 = 300 for prices and X4 = 494 for
		// right-aligned values.
		int nEcery=GetBodyWidth()/5;
		if(ColCount>2)
		{
			X1 = deltaX + 3;
			X2 = deltaX + nEcery;
			X3 = deltaX + nEcery*2;
			X4 = deltaX + (GetBodyWidth()-6);
			X5 = deltaX + nEcery*3;
		}
		else
		{
			X1 = deltaX + 3;
			X2 = deltaX + nEcery;
			X3 = deltaX + nEcery*2;
			X4 = deltaX + nEcery*3;
			X5 = deltaX -1;
		}
		
		
		int Y = deltaY;
		int ColIndex2 = ColIndex * (ColCount - 1) + 1;
		int ColIndex3 = ColIndex * (ColCount - 1) + 2;
		int k1 = QuoteDwRect.length - 1;
		if(ColCount==3 && ColIndex3>k1){
			ColIndex2 = k1 - 1;
			ColIndex3 = k1;
		}
		// With more than 18 labels the right column reads from entry 17 on; shorter sets split at
		// halfstart instead.
		int Row;
		if(QuoteDwRect[0]!=null)
			Row=QuoteDwRect[0].length;
		else Row=0; 
		setTrendStringStyle();
		int nlineheight=getTrendStringLineHeight()+6;
		// Up to 100 rows; the loop ends sooner through a break when items run out or through the
		// catch below.
		for (int i = 0; i < 100; i++) {
			// Row i is drawn (i + 1) line heights below the scroll origin, plus the padding
			// accumulated by earlier rows.
			int nNewHqDrawY = Y + (i+1) * nlineheight+m_ntotalPadding;
			try {
				if(Row>18)
				{
					//第一行绘制最新价
					if(i==0)
					{
						// The price block spans rows 0 and 1 on the left. The text style is
						// restored after it because DrawPhoneNewPrice changes the text size, and
						// the baseline is reset to the first row.
						DrawPhoneNewPrice(g,nNewHqDrawY,Y,X3,nlineheight); 
						setTrendStringStyle();
						nNewHqDrawY=Y+nlineheight;
						g.setColor(QuoteDwRectColor[0][i+17]);
						g.drawString(QuoteDwRect[0][i+17], X3, nNewHqDrawY,
								Paint.Align.LEFT);
						g.setColor(QuoteDwRectColor[1][i+17]);
						g.drawString(QuoteDwRect[1][i+17], X5, nNewHqDrawY,
								Paint.Align.LEFT);
						g.setColor(QuoteDwRectColor[2][i+17]);
						g.drawString(QuoteDwRect[2][i+17], X4, nNewHqDrawY,
								Paint.Align.RIGHT);
					}
					else if(i==1){
						g.setColor(QuoteDwRectColor[0][i+17]);
						g.drawString(QuoteDwRect[0][i+17], X3, nNewHqDrawY,
								Paint.Align.LEFT);
						g.setColor(QuoteDwRectColor[1][i+17]);
						g.drawString(QuoteDwRect[1][i+17], X5, nNewHqDrawY,
								Paint.Align.LEFT);
						g.setColor(QuoteDwRectColor[2][i+17]);
						g.drawString(QuoteDwRect[2][i+17], X4, nNewHqDrawY,
								Paint.Align.RIGHT);
					}
					else if(i==2){
						// Row 2 puts change (entry 2) and percent (entry 3) on the left, under the
						// price block.
						g.setColor(QuoteDwRectColor[2][2]);
						g.drawString(QuoteDwRect[2][2], X1, nNewHqDrawY,
								Paint.Align.LEFT);// 涨跌
						g.setColor(QuoteDwRectColor[2][3]);
						g.drawString(QuoteDwRect[2][3], X2, nNewHqDrawY,
								Paint.Align.LEFT);// 涨幅
						g.setColor(QuoteDwRectColor[0][i+17]);
						g.drawString(QuoteDwRect[0][i+17], X3, nNewHqDrawY,
								Paint.Align.LEFT);
						g.setColor(QuoteDwRectColor[1][i+17]);
						g.drawString(QuoteDwRect[1][i+17], X5, nNewHqDrawY,
								Paint.Align.LEFT);
						g.setColor(QuoteDwRectColor[2][i+17]);
						g.drawString(QuoteDwRect[2][i+17], X4, nNewHqDrawY,
								Paint.Align.RIGHT);
					}
					else if(i<10){
						// Rows 3–9 pair left items 4–10 with right items 20–26. After row 4 a
						// separator is drawn and rTradeBuy spans from the scrolled top to that
						// row; row 9 closes rTradeSell from there, which needs row 4 drawn first,
						// as the loop order guarantees.
						g.setColor(QuoteDwRectColor[0][i+1]);
						g.drawString(QuoteDwRect[0][i+1], X1,nNewHqDrawY,
								Paint.Align.LEFT);// 明细项
						g.setColor(QuoteDwRectColor[2][i+1]);
						g.drawString(QuoteDwRect[2][i+1], X2, nNewHqDrawY,
								Paint.Align.LEFT);// 明细值
						g.setColor(QuoteDwRectColor[0][i+17]);
						g.drawString(QuoteDwRect[0][i+17], X3, nNewHqDrawY,
								Paint.Align.LEFT);
						g.setColor(QuoteDwRectColor[1][i+17]);
						g.drawString(QuoteDwRect[1][i+17], X5, nNewHqDrawY,
								Paint.Align.LEFT);
						g.setColor(QuoteDwRectColor[2][i+17]);
						g.drawString(QuoteDwRect[2][i+17], X4, nNewHqDrawY,
								Paint.Align.RIGHT);
						if(i==4)
						{
							g.setColor(0xFF2B2B2B);
							g.drawLine(X3, nNewHqDrawY+6, X4, nNewHqDrawY+6);
							rTradeBuy = new CRect(X3,0-goScrollViewDeltaY(),
									GetBodyWidth(), nNewHqDrawY);
						}
						if(i==9)
						{
							rTradeSell=new CRect(X3,rTradeBuy.bottom,
									GetBodyWidth(),nNewHqDrawY);
						}
					}
					else if(i<17){
						// From row 10 the left side continues with column (i-10)*2+11, for
						// example columns 11, 13, 15 for i = 10, 11, 12. The right side uses the
						// next column. If the right column runs out, column 0 (the code) is drawn
						// there and drawing stops.
						if((i-10)*2+11>=QuoteDwRect[0].length-10)
							break;
						g.setColor(QuoteDwRectColor[0][(i-10)*2+11]);
						g.drawString(QuoteDwRect[0][(i-10)*2+11], X1,nNewHqDrawY,
								Paint.Align.LEFT);// 明细项
						g.setColor(QuoteDwRectColor[2][(i-10)*2+11]);
						g.drawString(QuoteDwRect[2][(i-10)*2+11], X2, nNewHqDrawY,
								Paint.Align.LEFT);// 明细值
						if((i-10)*2+12>=QuoteDwRect[0].length-10){
							g.setColor(QuoteDwRectColor[0][0]);
							g.drawString(QuoteDwRect[0][0], X3, nNewHqDrawY,
									Paint.Align.LEFT);
							g.setColor(QuoteDwRectColor[2][0]);
							g.drawString(QuoteDwRect[2][0], X4, nNewHqDrawY,
									Paint.Align.RIGHT);
							break;
						}
						g.setColor(QuoteDwRectColor[0][(i-10)*2+12]);
						g.drawString(QuoteDwRect[0][(i-10)*2+12], X3, nNewHqDrawY,
								Paint.Align.LEFT);
						if(QuoteDwRect[1][(i-10)*2+12]!=null){
							g.setColor(QuoteDwRectColor[1][(i-10)*2+12]);
							g.drawString(QuoteDwRect[1][(i-10)*2+12],X5,nNewHqDrawY,
									Paint.Align.LEFT);
						}
						g.setColor(QuoteDwRectColor[2][(i-10)*2+12]);
						g.drawString(QuoteDwRect[2][(i-10)*2+12], X4, nNewHqDrawY,
								Paint.Align.RIGHT);
					}
				}
				else
				{
					// halfstart is one past the middle of the items after the code, rounded up: 15
					// labels give 14 / 2 + 1 = 8, and 16 labels give 15 / 2 + 1 + 1 = 9. The right
					// column shows items from halfstart on, and the left column shows items 4 up
					// to halfstart − 1 from row 3.
					int halfstart=(QuoteDwRect[0].length-1)/2+1+((QuoteDwRect[0].length-1)%2>0?1:0);
					//第一行绘制最新价
					if(i==0)
					{
						
						DrawPhoneNewPrice(g,nNewHqDrawY,Y,X3,nlineheight); 
						setTrendStringStyle();
						nNewHqDrawY=Y+nlineheight;
						g.setColor(QuoteDwRectColor[0][i+halfstart]);
						g.drawString(QuoteDwRect[0][i+halfstart], X3, nNewHqDrawY,
								Paint.Align.LEFT);
						if(QuoteDwRect[1][i+halfstart]!=null){
							g.setColor(QuoteDwRectColor[1][i+halfstart]);
							g.drawString(QuoteDwRect[1][i+halfstart], X5, nNewHqDrawY,
									Paint.Align.LEFT);
						}
						g.setColor(QuoteDwRectColor[2][i+halfstart]);
						g.drawString(QuoteDwRect[2][i+halfstart], X4, nNewHqDrawY,
								Paint.Align.RIGHT);
					}
					else if(i==1){
						g.setColor(QuoteDwRectColor[0][i+halfstart]);
						g.drawString(QuoteDwRect[0][i+halfstart], X3, nNewHqDrawY,
								Paint.Align.LEFT);
						if(QuoteDwRect[1][i+halfstart]!=null){
							g.setColor(QuoteDwRectColor[1][i+halfstart]);
							g.drawString(QuoteDwRect[1][i+halfstart], X5, nNewHqDrawY,
									Paint.Align.LEFT);
						}
						g.setColor(QuoteDwRectColor[2][i+halfstart]);
						g.drawString(QuoteDwRect[2][i+halfstart], X4, nNewHqDrawY,
								Paint.Align.RIGHT);
					}
					else if(i==2){
						g.setColor(QuoteDwRectColor[2][2]);
						g.drawString(QuoteDwRect[2][2], X1, nNewHqDrawY,
								Paint.Align.LEFT);// 涨跌
						g.setColor(QuoteDwRectColor[2][3]);
						g.drawString(QuoteDwRect[2][3], X2, nNewHqDrawY,
								Paint.Align.LEFT);// 涨幅
						g.setColor(QuoteDwRectColor[0][i+halfstart]);
						g.drawString(QuoteDwRect[0][i+halfstart], X3, nNewHqDrawY,
								Paint.Align.LEFT);
						if(QuoteDwRect[1][i+halfstart]!=null){
							g.setColor(QuoteDwRectColor[1][i+halfstart]);
							g.drawString(QuoteDwRect[1][i+halfstart], X5, nNewHqDrawY,
									Paint.Align.LEFT);
						}
						g.setColor(QuoteDwRectColor[2][i+halfstart]);
						g.drawString(QuoteDwRect[2][i+halfstart], X4, nNewHqDrawY,
								Paint.Align.RIGHT);
					}
					else if(i+1<halfstart){
						// Stops once the left item would be past the last label.
						if(i+1>=QuoteDwRect[0].length)
							break;
						g.setColor(QuoteDwRectColor[0][i+1]);
						g.drawString(QuoteDwRect[0][i+1], X1,nNewHqDrawY,
								Paint.Align.LEFT);// 明细项
						g.setColor(QuoteDwRectColor[2][i+1]);
						g.drawString(QuoteDwRect[2][i+1], X2, nNewHqDrawY,
								Paint.Align.LEFT);// 明细值
						// When the right column runs out, the code (item 0) takes its place and
						// drawing stops.
						if(i+halfstart>=QuoteDwRect[0].length){
							g.setColor(QuoteDwRectColor[0][0]);
							g.drawString(QuoteDwRect[0][0], X3, nNewHqDrawY,
									Paint.Align.LEFT);
							g.setColor(QuoteDwRectColor[2][0]);
							g.drawString(QuoteDwRect[2][0], X4, nNewHqDrawY,
									Paint.Align.RIGHT);
							break;
						}
						g.setColor(QuoteDwRectColor[0][i+halfstart]);
						g.drawString(QuoteDwRect[0][i+halfstart], X3, nNewHqDrawY,
								Paint.Align.LEFT);
						if(QuoteDwRect[1][i+halfstart]!=null){
							g.setColor(QuoteDwRectColor[1][i+halfstart]);
							g.drawString(QuoteDwRect[1][i+halfstart],X5,nNewHqDrawY,
									Paint.Align.LEFT);
						}
						g.setColor(QuoteDwRectColor[2][i+halfstart]);
						g.drawString(QuoteDwRect[2][i+halfstart], X4, nNewHqDrawY,
								Paint.Align.RIGHT);
					}
				}
				
				// Padding is added after every row, the first included, so later rows shift down
				// cumulatively.
				m_ntotalPadding+=m_nyPadding;

			} catch (Exception ex) {
				// Any exception, such as an index past an array end, ends the draw; rows already
				// drawn stay.
				return;
			}
		}

	}
	/**
	 * Draws the current price (entry 1 of row 2) in large text in the left part of the two top
	 * rows, with the self-select button below it.
	 */
	public  void DrawPhoneNewPrice(Graphics g,int nNewHqDrawY,int Y,int X3,int nlineheight){
		int NewHqTextsize = 32;
		int textPadding = 30;
		int nCurrY;
		// Starts at size 32; the post-decrement leaves 31 for the first retry.
		m_pGraphics.SetTextSize(NewHqTextsize--);
		m_pGraphics.SetLineWidth(2.0f);
		// The price block is two padded rows tall, and nCurrY centres the font in it; a block of
		// 52 with font height 20 gives bgHeightTemp 32 and a baseline at Y + 52 − 16 = Y + 36.
		int bgHeightTempPadding = (m_nyPadding+nlineheight)*2;
		int bgHeightTemp  = bgHeightTempPadding - getFontHeight();
		nCurrY = Y + bgHeightTempPadding - bgHeightTemp / 2;
		g.setColor(QuoteDwRectColor[2][1]);
		int nLength = (int)g.m_paint.measureText(QuoteDwRect[2][1]);
		int treeTextPandding = nLength + textPadding;
		boolean enoughSize = treeTextPandding <= X3;
		// 放不下时逐步缩小字号
		while(!enoughSize){
			m_pGraphics.SetTextSize(NewHqTextsize--);
			nLength = (int)g.m_paint.measureText(QuoteDwRect[2][1]);
			treeTextPandding = nLength + textPadding;
			if(treeTextPandding<X3)
				break;
		}
		int startX,startPandding;
		// Centres the price in the room left of X3: startX is half the free space.
		startPandding = X3 - treeTextPandding;

		startX = startPandding / 2;
		
		g.drawString(QuoteDwRect[2][1], startX, nCurrY,Paint.Align.LEFT);// 现价

		// The button image sits below the price, half way between X3 and the end of the text; its
		// label is sized to a third of the image width and centred on it. The hit rect is a fixed
		// 30 pixels wide and covers both top rows.
		if(imgSelfBtn!=null){
			int selfImgWidth = 30;
			int nCurrYForBtn = Y + bgHeightTemp / 2;
			int btnX = (X3 + nLength - textPadding) / 2;
			g.drawImage(imgSelfBtn, btnX, nCurrYForBtn, 0);
			g.SetTextSize(imgSelfBtn.getWidth() / 3);
			g.setColor("加自选".equals(strSelfBtn) ? 0xFFFFFFFF : 0xFF000000);	// light on the red add, dark on the green delete
			g.drawString(strSelfBtn, btnX + imgSelfBtn.getWidth() / 2, nCurrYForBtn + imgSelfBtn.getHeight() / 2 + Graphics.GetHeight() / 3, Paint.Align.CENTER);
			rSelfBtn = new CRect(btnX, Y,btnX+selfImgWidth, Y
					+ bgHeightTempPadding);
		}
	}

	/**
	 * Draws the pad header: the price in large text at nPosX, with two smaller lines for change
	 * and percent stacked to its right. It returns the height per remaining row and the header
	 * height. The size search starts one below the header height and steps down until the price
	 * width plus the wider small text fits the body width minus 9; the small size is always half
	 * the large size minus 3, so a header of 60 first tries 59 and 26.
	 */
	public synchronized int[] DrawTop(Graphics g, String strText, String rText1,
			String rText2, int color, int nPosX, int nPosY,int nTotleRow) {
		setTrendStringStyle();
		int nTopHeight = record.getLineHeight() + getFontHeight() + 3;
		int NewHqTextsize = nTopHeight;
		// 因为价格和涨跌，涨幅用同一个字体，当字体太大，价格和涨跌，涨幅放不下时，要变小一些
		int nAllLength;
		do {
			NewHqTextsize--;
			g.SetTextSize(NewHqTextsize);
			nAllLength = (int) getStringWidth(strText, NewHqTextsize);
			g.SetTextSize((NewHqTextsize / 2 - 3));
			nAllLength += Math.max(getStringWidth(rText1, NewHqTextsize / 2 - 3),
			 getStringWidth(rText2, NewHqTextsize / 2 - 3));
		} while (nAllLength > (GetBodyWidth() - 9));
		
		g.SetTextSize(NewHqTextsize);
		g.setColor(color);
		// The nPosY passed in is not used; the price is placed from the header height.
		nPosY = (nTopHeight - getFontHeight()) / 2;
		g.drawString(strText, nPosX, nPosY);
		int bfPadding = (int) getStringWidth(strText, NewHqTextsize);
		// The small lines start at half the view width, or just past a wider price, plus 3 pixels.
		if(bfPadding <= getWidth()/2)
			bfPadding = getWidth()/2;
		int textRightPadding = 3;
		nAllLength = nPosX + bfPadding + textRightPadding;

		NewHqTextsize = NewHqTextsize / 2 - 3;
		g.SetTextSize(NewHqTextsize);
		int nHeight =getFontHeight();
		// deltaheight spreads the two small lines vertically: the first sits at deltaheight and
		// the second one font height plus deltaheight lower.
		int deltaheight = (nTopHeight - nHeight * 2) / 2;
		nPosY = deltaheight;
		g.drawString(rText1, nAllLength, nPosY);
		nPosY += nHeight+deltaheight;
		g.drawString(rText2, nAllLength, nPosY);
		setTrendStringStyle();
		// Per-row height is the body height left after the header and one font height, divided by
		// nTotleRow, which must therefore not be 0; body 600, header 60 and font 20 over 24 rows
		// give 21.
		int ntotalHeight=GetBodyHeight()-nTopHeight-getFontHeight();
		
		return  new int[]{ntotalHeight / nTotleRow,nTopHeight};
		
	}

	/**
	 * Pad layout: a header from DrawTop, a separator, then one line per tmpIndexSort entry that
	 * exists in the label row, with the label at X1, the price right-aligned at X2 and the value
	 * right-aligned at X3.
	 */
	public synchronized void DrawPadHqAboutOther(Graphics g) {
		// 绘制个股行情相关的内容
		if (QuoteDwRect == null || QuoteDwRect[0] == null) {
			return;
		}

		int X1, X2, X3, Y,deltaY;
		deltaY=0;
		deltaY -= goScrollViewDeltaY();
		if(!Rc.cfg.IsPhone)
			drawPadQuotePriceBoder(g,3,0);
		X1 = 6;
		X2 = GetBodyWidth()-3;
		X3 = X2;
		
		// With three columns the price column ends just past the middle, one character's width
		// further.
		if(ColCount>2)// 大于2时
		{
			X2 = GetBodyWidth() / 2+(int)getStringWidth("卖");
		}
		Y = deltaY;
		// With ColIndex 0 and ColCount 3 these give columns 1 and 2; should column 2 lie past the
		// last row, they fall back to the last two rows.
		int ColIndex2 = ColIndex * (ColCount - 1) + 1;
		int ColIndex3 = ColIndex * (ColCount - 1) + 2;
		int k1 = QuoteDwRect.length-1;
		if(ColCount==3 && ColIndex3>k1){
			ColIndex2 = k1 - 1;
			ColIndex3 = k1;
		}
		
		int nlineheight=getTrendStringLineHeight()+6;
		// Display order: the order book (entries 17–26) first, then the code, then entries 4–16;
		// entries 1–3 appear only in the header.
		int[]tmpIndexSort={17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 0, 4, 5, 6, 7, 8, 9, 10, 11,
				12, 13, 14, 15, 16};
		int nTotleRow = 0;
		if(QuoteDwRect[0]!=null)
			nTotleRow= tmpIndexSort.length>QuoteDwRect[0].length?QuoteDwRect[0].length:tmpIndexSort.length;
		String price_1 = QuoteDwRect[ColIndex3][1];
		String price_2 = QuoteDwRect[ColIndex3][2];
		String price_3 = QuoteDwRect[ColIndex3][3];
		int priceColor = QuoteDwRectColor[ColIndex3][1];
		// The header shows price, change and percent from the value column; the returned header
		// height becomes the Y of the first separator.
		int[]lines = DrawTop(g, price_1,price_2,price_3,priceColor,  6, 9, nTotleRow);
		int nTrendLinePaddY=6;
		int lineStep = getTrendStringLineHeight()+nTrendLinePaddY;
		Y =lines[1];
		g.setColor(0xFF2B2B2B);
		g.drawLine(X1, Y+nTrendLinePaddY, X3, Y+nTrendLinePaddY);
		for (int i = 0; i < nTotleRow; i++) {
			int tempi=i;
			try {
				// Sets of 17 labels or fewer skip the ten order-book entries, and a set of exactly
				// 18 keeps entry 17 in row 0 and then jumps to the code, so row 1 shows entry 0
				// and row 2 entry 4. Longer sets are shown in full order.
				if(nTotleRow<=17)
					tempi+=10;//跳过明细10行
				else if(nTotleRow<=18)
				{
					if(tempi>0)
						tempi+=10;
				}
				// Entries beyond the sort table or the label count are skipped without moving Y.
				if(tempi<tmpIndexSort.length&& tmpIndexSort[tempi]<QuoteDwRect[0].length)
				{
					Y += lineStep;
					if(QuoteDwRect[0][tmpIndexSort[tempi]]!=null)
					{
						g.setColor(QuoteDwRectColor[0][tmpIndexSort[tempi]]);
						g.drawString(QuoteDwRect[0][tmpIndexSort[tempi]], X1, Y, Paint.Align.LEFT);
					}
					
					if (ColCount > 1) {
						if(QuoteDwRect.length>1&&QuoteDwRect[ColIndex2][tmpIndexSort[tempi]]!=null)
						{
							g.setColor(QuoteDwRectColor[ColIndex2][tmpIndexSort[tempi]]);
							g.drawString(QuoteDwRect[ColIndex2][tmpIndexSort[tempi]], X2, Y, Paint.Align.RIGHT);
						}
						if(ColCount > 2 && QuoteDwRect.length>1&&QuoteDwRect[ColIndex3][tmpIndexSort[tempi]]!=null)
						{
							g.setColor(QuoteDwRectColor[ColIndex3][tmpIndexSort[tempi]]);
							g.drawString(QuoteDwRect[ColIndex3][tmpIndexSort[tempi]], X3, Y, Paint.Align.RIGHT);
						}
					}
					// The separator goes above the current row when the previous row in sort order
					// carries the literal label 卖一 or 买五; the first row checks table entry 0
					// itself.
					int tmpRedLineIndex=tempi-1;
					if (nTotleRow>17) {
						if(tmpRedLineIndex<0)
							tmpRedLineIndex=0;		
						if (QuoteDwRect[0][tmpIndexSort[tmpRedLineIndex]] == "卖一" || QuoteDwRect[0][tmpIndexSort[tmpRedLineIndex]] == "买五") {
							// At the 卖一 boundary rTradeBuy spans from the scrolled top to just
							// above this row and middleRoller takes its Y; at 买五 rTradeSell starts
							// at rTradeBuy.bottom and bottomRoller takes Y. Should 买五 come first,
							// rTradeBuy is null and the catch ends the draw.
							g.setColor(0xFF2B2B2B);
							g.drawLine(X1, Y - lineStep+nTrendLinePaddY, X3, Y - lineStep+nTrendLinePaddY);
							
							if(QuoteDwRect[0][tmpIndexSort[tmpRedLineIndex]] == "卖一")
								rTradeBuy = new CRect(0, 0-goScrollViewDeltaY(),
										GetBodyWidth(), Y-nlineheight+3);
							else if(QuoteDwRect[0][tmpIndexSort[tmpRedLineIndex]] == "买五")
							 rTradeSell = new CRect(0, rTradeBuy.bottom,
										GetBodyWidth(), Y-nlineheight+3);
							
							
							if (QuoteDwRect[0][tmpIndexSort[tmpRedLineIndex]] == "卖一")
							{
								middleRoller=Y;
							}
							if (QuoteDwRect[0][tmpIndexSort[tmpRedLineIndex]] == "买五")
							{
								bottomRoller=Y;
							}
						}
					}
				}
			} catch (Exception ex) {
				// Any exception ends the pad draw; rows already drawn stay.
				return;
			}
		}
	}
	
	/**
	 * Builds the quote request body: the function number, m_CurrStockCode, Level "2" only when
	 * HQ_Type is at least 1 and the page type is 1251 (otherwise an empty string), and the
	 * AccountIndex from record. An empty m_StockCode yields null; a write error is logged and
	 * whatever was written is still returned.
	 */
	protected byte[] setLonNow(Req req) throws Exception {
		if (Pub.IsStringEmpty(m_StockCode))
			return null;
		TStream tStream = TStream.GetPacketStream();
		try {
			req.addFunction(tStream);//功能号
			TStream.WriteFieldUTF(tStream, "StockCode", m_CurrStockCode);//股票代码
			TStream.WriteFieldUTF(tStream, "Level", ((Rc.cfg.HQ_Type >= 1) && (d.m_nPageType == 1251)) ? "2" : "");

			TStream
					.WriteFieldUTF(tStream, "AccountIndex", record
							.getNewHqValue());
		} catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return tStream.toByteArray();
	}
	
	/**
	 * Every action gets its request body from setLonNow.
	 */
	@Override
	public byte[] setData(Req req) throws Exception {
		return setLonNow(req);
	}
	
	/**
	 * 检查当前证券代码是否与个股证券代码一致，如果不一致，则重新发送请求。
	 */
	public boolean reReq() {
		// A true result tells callers that a fresh request is already out, so the reply in hand
		// belongs to another code and must be dropped.
		if(Pub.IsStringEmpty(m_CurrStockCode) 
				|| !m_CurrStockCode.equals(FormBase.m_StockCode)){
			m_CurrStockCode = FormBase.m_StockCode;
			RefreshTradeStockInfo();
			return true;
		}
		return false;
	}

	/**
	 * Drops replies for a code that is no longer current, parses action 43 replies, fixes the
	 * column count at 3 and passes the request on to dealAfterGetData. The refresh timer is
	 * started here only on pads, and only if none is running yet.
	 */
	@Override
	public synchronized void getData(Req req) throws Exception {
		if(reReq())
			return;
		
		switch (req.action) {
		case 43:// 行情返回
			getLonNow(req);
			break;
		default:
			break;
		}
		setColCount();
		dealAfterGetData(req);
		if(RefreshTimer == null && !Rc.cfg.IsPhone && 
				Rc.CanRefreshTimer(d.m_nPageType))
			StartRefreshTimer(this, record.m_nHQRefreshTime);
	}
	/**
	 * 获取行情数据
	 * @param req
	 * @return 返回的代码与当前代码不一致而重新请求时返回false
	 * @throws Exception
	 */
	protected boolean getLonNow(Req req) throws Exception{
		// Rc.m_bProtocol2013 selects the reader; both return false only when reReq has sent a new
		// request.
		return Rc.m_bProtocol2013?getLonNow2013(req):getLonNow2011(req);
	}
	
	/**
	 * Reads the 2013 reply: field BinData holds separated parts, the first skipped, the second the
	 * stock name and the third a Base64-encoded binary quote. The binary starts with a type byte
	 * and a 6-byte code, followed by a layout that depends on the type. Errors are logged and the
	 * method returns true.
	 */
	protected boolean getLonNow2013(Req req) throws Exception { 
		byte[] tempTotalData;
		boolean needSetColCount=true;
		try {
			tempTotalData = req.GetBytes2013("BinData");
			int len = tempTotalData == null ? -1 : tempTotalData.length;
			int index = 0,nEnd;
			// A missing BinData leaves NewHqData unchanged.
			if (len < 0) {
				return needSetColCount;
			}
			// Req.byteSplit gives the end of each part, and index moves one past the separator
			// each time.
			nEnd = Req.byteSplit(tempTotalData, index);
			index = nEnd + 1;
			nEnd = Req.byteSplit(tempTotalData, index);
			m_StockName = new String(tempTotalData, index, nEnd - index).trim();
			index = nEnd + 1;
			nEnd = Req.byteSplit(tempTotalData, index);// Base64编码的行情二进制数据
			byte [] tempData = Base64.decode(tempTotalData, index, nEnd - index, 0);
			index = nEnd + 1;

			// Offsets from here on count into the decoded bytes.
			index = 0;
			m_byteStockType = tempData[index++];
			// 处理返回的代码与请求的代码是否一样，不一样，则重新请求股票信息
			String sCode = req.getString(tempData, index, 6, false);
			// A non-empty code in the reply replaces m_StockCode before the check, so a reply for
			// another code triggers a new request.
			if (!Pub.IsStringEmpty(sCode))
				m_StockCode = sCode;
			if(reReq())
				return false;
			index += 6;

			// Only a reply that carries a name is added to the recent list.
			if(m_StockName!=null && m_StockName.length()>0)
				addRecentStock(m_StockCode);
			if (m_byteStockType != 16
					&& m_byteStockType != 32) {
				// Ordinary layout: 27 four-byte values (value 6, the amount, read as a float), 4
				// skipped bytes, entry 27, a one-byte point size, two bytes of time, then entries
				// 34–36; entries 28–33 are computed below.
				NewHqData = new long[37];
				for (int i = 0; i < 27; i++) {
					if (i == 6)
						NewHqData[i] = req.getFloat(tempData, index);
					else
						NewHqData[i] = req.getInt(tempData, index, 4);
					index += 4;
				}
				index += 4;
				NewHqData[27] = req.getInt(tempData, index, 4);
				index += 4;
				m_nPointSize = tempData[index];
				index += 1;
				timeNow = req.getTime(tempData, index);
				index += 2;
				NewHqData[34] = req.getInt(tempData, index, 4);
				index += 4;
				NewHqData[35] = req.getInt(tempData, index, 4);//内盘
				index += 4;
				NewHqData[36] = req.getInt(tempData, index, 4);//外盘
				index += 4;
				
				
				// Average price is the amount over volume in hundreds, times 10, and 0 when volume
				// is 0; amount 1000000 and volume 50000 give 1000000 / 500 × 10 = 20000.
				NewHqData[28] = NewHqData[5]==0?0:(long) NewHqData[6]/(NewHqData[5]/100)*10;
				// Change is price minus last close, forced to 0 when either of them is 0.
				if(NewHqData[4]==0|| NewHqData[0]==0)
					NewHqData[29] = 0;
				else
					NewHqData[29] = (long) (NewHqData[4] - NewHqData[0]);
				// Percent is scaled by 10000, with half-up rounding of the last digit: price 1057
				// and close 1000 give 57 × 100000 / 1000 = 5700, so n1 = 570 and n2 = 0, giving
				// 570; a raw 5705 would round to 571.
				if (NewHqData[1] != 0){
					String strtemp = "" +  (long)(NewHqData[4] - NewHqData[0]) * 1000 * 100 / NewHqData[0];
					 long n = Pub.parseInt(strtemp);
					 long n1 = n / 10;
					 int n2 = (int) (n % 10);
					 if (n2 >= 5) {
					 n1++;
					 }
					NewHqData[30] = n1;
				}
				
				// Buy and sell totals each sum the five volume entries of their side.
				long lTotalBuy = (long) (NewHqData[8] + NewHqData[10] + NewHqData[12]+NewHqData[20]+NewHqData[22]);
				long lTotalSale = (long) (NewHqData[14] + NewHqData[16] + NewHqData[18]+NewHqData[24]+NewHqData[26]);
				//委比
				if( (lTotalBuy + lTotalSale) == 0 )
					NewHqData[31] = 0;
				else{
					// Order ratio is (buy − sell) / (buy + sell) scaled by 10000; the first
					// formula divides the sum by 100 first. Buy 300 and sell 100 give 10000 × 200
					// / 400 = 5000.
					if((Math.abs(lTotalBuy - lTotalSale))>10000)
						NewHqData[31] = 100*(lTotalBuy - lTotalSale) /((lTotalBuy + lTotalSale)/100);
					else
						NewHqData[31] = 1000*10*(lTotalBuy - lTotalSale) / (lTotalBuy + lTotalSale);
				}
				//委差
				NewHqData[32] = (long) (lTotalBuy - lTotalSale);
				// Entry 33 is high minus low over last close, scaled by 10000: high 1100, low 1000
				// and close 1000 give 1000.
				if (NewHqData[1] != 0)
					NewHqData[33] = (1000 * (NewHqData[2] - NewHqData[3])*10)
							/ NewHqData[0];
			} else
			{
				// Index layout for types 16 and 32: six four-byte values, the amount as a float
				// times 10, two two-byte values and 2 skipped bytes, four-byte entries 9 and 10,
				// 16 skipped bytes, a two-byte stockNum, 56 skipped bytes, then point size and
				// time.
				NewHqData = new long[31];
				for (int i = 0; i < 6; i++) {
					NewHqData[i] = req.getInt(tempData, index, 4);
					index += 4;
				}
				NewHqData[6] = req.getFloat(tempData, index) * 10L;//成交额
				index += 4;
				NewHqData[7] = req.getInt(tempData, index, 2);
				index += 2;
				NewHqData[8] = req.getInt(tempData, index, 2);
				index += 2;
				index += 2;
				NewHqData[9] = req.getInt(tempData, index, 4);//上涨家数
				index += 4;
				NewHqData[10] = req.getInt(tempData, index, 4);// 下跌家数
				index += 4;
				index += 16;
				int stockNum = req.getInt(tempData, index, 2);
				index += 2;
				index += 56;
				m_nPointSize = tempData[index];
				index += 1;
				timeNow = req.getTime(tempData, index);
				// Entry 13 is (entry 9 − entry 10) / (entry 9 + entry 10) scaled by 10000 and
				// stays 0 when both are 0; 600 and 400 give 2000 at 13 and 200 at 14.
				int mul = 1000;
				if (NewHqData[9] + NewHqData[10] != 0)
					NewHqData[13] = (NewHqData[9] - NewHqData[10]) * mul * 10 / (NewHqData[9] + NewHqData[10]);
				NewHqData[14] = NewHqData[9] - NewHqData[10];
				// initData shows this entry as -- when it is negative.
				NewHqData[15] = stockNum - NewHqData[7] - NewHqData[8];
				// Unlike the ordinary layout, change here is not forced to 0 and percent is not
				// rounded.
				NewHqData[29] = NewHqData[4] - NewHqData[0];
				if (NewHqData[1] != 0)
					NewHqData[30] = (NewHqData[4] - NewHqData[0]) * mul * 10 / NewHqData[0];
			}
			// For non-index types with HQ_Type at least 1 the Level field decides level2, while
			// index types always clear it; the early return gives the same result as falling
			// through.
			if ((m_byteStockType != 16)
					&& (m_byteStockType != 32)) {
				if (Rc.cfg.HQ_Type >= 1) {
					String tmp = req.GetString2013(false, "Level");
					 level2 = tmp != null && tmp.equals("2");
					 if(level2)
						 return needSetColCount;
				}
			}else
				level2=false;
		} catch (Exception ee) {
			TztLog.e("error", TztLog.getStackTraceString(ee));
		}
		
		return needSetColCount;
	}
	//2011行情
	protected boolean getLonNow2011(Req req) throws Exception {
		// Reads the 2011 reply: a length from GetLen at the current read position, then len bytes
		// copied from there; inside them one skipped byte, a 16-byte name, the type byte and the
		// 6-byte code, followed by the same layouts as the 2013 reader. Exceptions are dropped
		// without logging, and true is returned.
		boolean needSetColCount=true;
		try {
			int index = 0;
			int len = req.GetLen(req.getRecData(), req.getRedDataLen(), 4);
			int redLen=req.getRedDataLen();
			// A negative length leaves NewHqData unchanged.
			if (len < 0) {
				return needSetColCount;
			}
			byte[] tempData = new byte[len];
			System.arraycopy(req.getRecData(), req.getRedDataLen(), tempData, 0,
					len);
			index += 1;
			m_StockName = req.getString(tempData, index, 16, true);
			index += 16;
			m_byteStockType = tempData[index];
			index += 1;
			// 处理返回的代码与请求的代码是否一样，不一样，则重新请求股票信息
			String sCode = req.getString(tempData, index, 6, false);
			if (!Pub.IsStringEmpty(sCode))
				m_StockCode = sCode;
			// Same code check as the 2013 reader; a mismatch sends a new request and returns
			// false.
			if(reReq())
				return false;
			index += 6;

			if(m_StockName!=null && m_StockName.length()>0)
				addRecentStock(m_StockCode);
			
			if (m_byteStockType != 16
					&& m_byteStockType != 32) {
				NewHqData = new long[37];
				for (int i = 0; i < 27; i++) {
					if (i == 6)
						NewHqData[i] = req.getFloat(tempData, index);
					else
						NewHqData[i] = req.getInt(tempData, index, 4);
					index += 4;
				}
				index += 4;
				NewHqData[27] = req.getInt(tempData, index, 4);
				index += 4;
				m_nPointSize = tempData[index];
				index += 1;
				timeNow = req.getTime(tempData, index);
				index += 2;
				NewHqData[34] = req.getInt(tempData, index, 4);
				index += 4;
				NewHqData[35] = req.getInt(tempData, index, 4);
				index += 4;
				NewHqData[36] = req.getInt(tempData, index, 4);
				index += 4;
				
				// Same computed entries as getLonNow2013: average price, change, rounded percent,
				// order ratio and difference, and the high–low spread.
				NewHqData[28] = NewHqData[5]==0?0:(long) NewHqData[6]/(NewHqData[5]/100)*10;
				if(NewHqData[4]==0|| NewHqData[0]==0)
					NewHqData[29] = 0;
				else
					NewHqData[29] = (long) (NewHqData[4] - NewHqData[0]);
				if (NewHqData[1] != 0){
					String strtemp = "" +  (long)(NewHqData[4] - NewHqData[0]) * 1000 * 100 / NewHqData[0];
					 long n = Pub.parseInt(strtemp);
					 long n1 = n / 10;
					 int n2 = (int) (n % 10);
					 if (n2 >= 5) {
					 n1++;
					 }
					NewHqData[30] = n1;
				}
				
				long lTotalBuy = (long) (NewHqData[8] + NewHqData[10] + NewHqData[12]+NewHqData[20]+NewHqData[22]);
				long lTotalSale = (long) (NewHqData[14] + NewHqData[16] + NewHqData[18]+NewHqData[24]+NewHqData[26]);
				//委比
				if( (lTotalBuy + lTotalSale) == 0 )
					NewHqData[31] = 0;
				else{
					if((Math.abs(lTotalBuy - lTotalSale))>10000)
						NewHqData[31] = 100*(lTotalBuy - lTotalSale) /((lTotalBuy + lTotalSale)/100);
					else
						NewHqData[31] = 1000*10*(lTotalBuy - lTotalSale) / (lTotalBuy + lTotalSale);
				}
				//委差
				NewHqData[32] = (long) (lTotalBuy - lTotalSale);
				if (NewHqData[1] != 0)
					NewHqData[33] = (1000 * (NewHqData[2] - NewHqData[3])*10)
							/ NewHqData[0];
			} else
			{
				NewHqData = new long[31];
				for (int i = 0; i < 6; i++) {
					NewHqData[i] = req.getInt(tempData, index, 4);
					index += 4;
				}
				NewHqData[6] = req.getFloat(tempData, index) * 10L;
				index += 4;
				NewHqData[7] = req.getInt(tempData, index, 2);
				index += 2;
				NewHqData[8] = req.getInt(tempData, index, 2);
				index += 2;
				index += 2;
				NewHqData[9] = req.getInt(tempData, index, 4);
				index += 4;
				NewHqData[10] = req.getInt(tempData, index, 4);// 下跌家数
				index += 4;
				index += 16;
				int stockNum = req.getInt(tempData, index, 2);
				index += 2;
				index += 56;
				m_nPointSize = tempData[index];
				index += 1;
				timeNow = req.getTime(tempData, index);
				int mul = 1000;
				if (NewHqData[9] + NewHqData[10] != 0)
					NewHqData[13] = (NewHqData[9] - NewHqData[10]) * mul * 10 / (NewHqData[9] + NewHqData[10]);
				NewHqData[14] = NewHqData[9] - NewHqData[10];
				NewHqData[15] = stockNum - NewHqData[7] - NewHqData[8];
				NewHqData[29] = NewHqData[4] - NewHqData[0];
				if (NewHqData[1] != 0)
					NewHqData[30] = (NewHqData[4] - NewHqData[0]) * mul * 10 / NewHqData[0];
			}

			if ((m_byteStockType != 16)
					&& (m_byteStockType != 32)) {
				if (Rc.cfg.HQ_Type >= 1) {
					// Advances the stored read length past this block before Level is read.
					req.setRedDataLen(len+redLen);
					String tmp = req.GetString2013(false, "Level");
					 level2 = tmp != null && tmp.equals("2");
					 if(level2)
						 return needSetColCount;
				}
			}else
				level2=false;
		} catch (Exception ee) {
		}
		
		return needSetColCount;
	}

}
