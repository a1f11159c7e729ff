/*
 * Base View that page screens extend. It keeps the body and scroll rectangles, records touch
 * gestures and turns them into flings or page keys, draws through a shared Graphics wrapper, and
 * hands page changes, dialogs, toasts, progress-bar changes and data arrival to a single Handler
 * as numbered messages. Callers first store what the action needs in a field (m_sToastErrMsg,
 * m_pDialog, m_pReq, m_nHandlerPageType) and then post the code, and the handler reads that field
 * when the message runs. Request, data and drawing hooks are mostly empty here and can be
 * overridden. Font height, line height and body line count are static, so all forms share them and
 * InitFont recomputes them.
 */
package com.galnonia.ssnews.android.simple.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.galnonia.ssnews.android.simple.app.Dd;
import com.galnonia.ssnews.android.simple.app.MyScrollView;
import com.galnonia.ssnews.android.simple.app.PageManager;
import com.galnonia.ssnews.android.simple.app.PhoneViewGroup;
import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.app.Refresh;
import com.galnonia.ssnews.android.simple.app.Req;
import com.galnonia.ssnews.android.simple.app.ViewGroupBase;
import com.galnonia.ssnews.android.simple.tool.Graphics;
import com.galnonia.ssnews.android.simple.tool.TStream;
import com.galnonia.ssnews.android.simple.tool.TztLog;
import com.galnonia.ssnews.android.simple.ui.MarqueeView;

import java.util.Random;
import java.util.Vector;

public class FormBase extends View  implements CanvasInterface{
	public Rc record = Rc.GetIns();
	/**
	 * Drag threshold taken from record.Dip2Pix(10); isVerticalMotion and isHorizeMotion treat a
	 * drag as a swipe only when its delta is larger than this.
	 */
	public final int MOTIONLEN = record.Dip2Pix(10);
	public Dd d = new Dd();
	public final Dd pageData = d; // the same page data under the name the subclasses use
	public Graphics m_pGraphics = new Graphics();
	/**
	 * goToScroll animates only for types 2 and 3. dealTouchMotion maps type 1 to page keys and
	 * type 2 to left/right keys.
	 */
	public int m_nScrollType = 1;//1垂直滚动，2水平滚动，3强制水平滚动
	public Scroller m_pScroller;
	/**
	 * On phones this is a private copy of the constructor's rect. Otherwise it is the caller's own
	 * object, so edits such as setHaveScollBar moving bottom are visible to the caller.
	 */
	public CRect m_pBodyRect;//body area rect
    public boolean m_bIsLayout = false;//是否已经布局了
	public View m_pView;
	/**
	 * setScrollRect points both at m_pBodyRect itself, so by default whole width minus visible
	 * width is 0 and a horizontal fling has no room.
	 */
	public CRect m_pHoleScrollRect,m_pCanScrollRect;
	protected int m_n0neLevelMaxWidth;
	protected int m_nTwoLevelMaxWidth;
	protected int m_nMenuRectHeight;
	
	public static String m_StockCode,m_StockName;
	public static byte m_byteStockType = 0;//股票类型
	/**
	 * Deltas are press position minus current position, so a finger moving left or up gives a
	 * positive delta.
	 */
	public int m_nPressDownX,m_nPressDownY,m_nTouchDeltaX,m_nTouchDeltaY;//按下位置及滑动距离
	public long m_lPressDownTime;
	
	/**
	 * Subtracted in GetBodyWidth; nothing in this class changes it from 0.
	 */
	private int m_nScrollWidth = 0;
	public final int m_nFontHeightPaddY = record.Dip2Pix(2);
	public static final int m_nBorderPadding = 3;//从左右方框后有个3的间隙 
	public int m_nWillHorScroll = 0;

	public LinearLayout m_mainLayout;
	public FormBase m_pFormBase;
	/**
	 * Pending dialog parameters: startDialog fills them, then handler code 8 builds the real
	 * dialog from them and clears this field.
	 */
	public MyDialog m_pDialog;
	public boolean m_bHaveSending,m_bAddUserStock = false;
	
	public boolean m_bTouchDownNotUp = false;
	public boolean m_bCommandModel = false;
	public boolean m_bMotion;
	
	/**
	 * Hand-off slot: dealAfterGetData stores the request here before posting code 10, and the
	 * handler then passes it to doDealAfterGetData.
	 */
	public Req m_pReq;
	
	/**
	 * These statics are shared by every FormBase, so the most recent InitFont call decides them
	 * for all forms.
	 */
	private static int m_nFontHeight;
	
	private static int m_nBodyLineCount;//正文可显示的行数

	private static int m_nALineHeight;//一行的高度
	public String[][] m_arrButton;

	public boolean n_bErrorBack;
	
	public boolean n_bErrorModel;
	public boolean m_bReqErrorBack;
	
	/**
	 * Read and cleared by the handler for codes 0 to 3, so each stored message is shown as a toast
	 * at most once.
	 */
	public String m_sToastErrMsg;

	public boolean n_bInputModel;

	/**
	 * Written by ChangePage just before it posts code 9. A second ChangePage before the first
	 * message runs overwrites them, so both messages open the later target.
	 */
	public int m_nHandlerPageType;
	public boolean m_bHandlerSavePage;
	
    /**
     * Task scheduled on the view group's timer by StartRefreshTimer; null while no refresh is
     * scheduled.
     */
    public Refresh RefreshTimer;

	/**
	 * A Handler built without a Looper binds to the looper of the thread that creates the form,
	 * and messages run there. The what code picks the action, and any data is read from fields at
	 * run time, not from the message.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
			// showErrorMessage posts its error type as the code. Types 0 to 3 show the pending
			// toast and redraw; any other type runs the action mapped to that number.
			case 0://重绘
			case 1:
			case 2:
			case 3://错误提示
				if(!Pub.IsStringEmpty(m_sToastErrMsg)){
					record.showToast(m_sToastErrMsg);
					m_sToastErrMsg="";
				}
				invalidate();
				break;
			// Back navigation: closes the system keyboard for one QuanShangID value, clears cached
			// page data, then asks the page manager to go back with the page type and info string
			// concatenated as text.
			case 4:
				if(Rc.cfg.QuanShangID==1600){
					record.CloseSysKeyBoard();
				}
				removeData();
				// 返回
				record.getViewGroup(m_pView).manager.BackPage(-1, d.m_nPageType+d.m_sInfoString);
				break;
			// Re-lays out a MyScrollView host, using the body's left and right and the scroll
			// area's bottom; other host types are left as they are.
			case 5:
				if(m_pView!=null){
					if(m_pView instanceof MyScrollView){
						((MyScrollView) m_pView).onLayout(true, m_pBodyRect.left,0,m_pBodyRect.right,m_pHoleScrollRect.bottom);
					}
				}
				break;
			// Codes 6 and 7 start or stop the view group's progress bar, then post code 5 for a
			// relayout.
			case 6:
			{
				record.getViewGroup(m_pView).startProgressBar();
				RefreshLayout();
			}
				break;
			case 7:
			    record.getViewGroup(m_pView).stopProgressBar();
			    RefreshLayout();
				break;
			// Builds the visible dialog from m_pDialog. Action types 932 and 944 use the
			// constructor that takes a stock code; all others pass the button type. m_pDialog is
			// cleared afterwards, even when it was already null.
			case 8:
			{
				if(m_pDialog!=null){
					switch(m_pDialog.m_sErrorType){
					case 932:
					case 944:
						MyDialog md = new MyDialog(Rc.m_pActivity, m_pFormBase, m_pDialog.m_sErrorType,m_pDialog.m_sErrorTitle, m_pDialog.m_sErrorContent,
								m_pDialog.m_sErrorStockCode);
						break;
					default:
						MyDialog myDialog = new MyDialog(Rc.m_pActivity, m_pFormBase, m_pDialog.m_sErrorType,m_pDialog.m_sErrorTitle, m_pDialog.m_sErrorContent,m_pDialog.m_nBtnType);
						break;
					}		
				}
				resetDialog();
				}
				break;
			// Page change using the target and save flag stored by ChangePage.
			case 9:
				ChangeInfoPage(m_nHandlerPageType,d.m_sInfoString,m_bHandlerSavePage);
				break;
			case 10:
				doDealAfterGetData(m_pReq);
				break;
			// Goes through ChangePage, so the switch itself happens one message later, under code
			// 9.
			case 11:
				ChangePage(1600, false);
				break;
            case 15:
                record.AutoLogin(m_pFormBase);
                break;
            default:
                break;
				}
			}
		};
	
	public FormBase(Context context,AttributeSet attrs) {
		super(context, attrs);
	}
	public FormBase(Context context) {
		super(context);
	}
	@Override
	public View getM_pView() {
		return m_pView;
	}
	@Override
	public void setM_pView(View m_pView) {
		this.m_pView = m_pView;
	}
	@Override
	public boolean isM_bHaveSending() {
		return m_bHaveSending;
	}
	@Override
	public void setM_bHaveSending(boolean m_bHaveSending) {
		this.m_bHaveSending = m_bHaveSending;
	}
	/**
	 * m_pBodyRect must be assigned before setScrollRect and InitFont, which both read it;
	 * setScrollRect also posts a relayout message.
	 */
	public FormBase(Activity activity, View view, CRect pBodyRect, int nPageType,boolean bShowTopBar) {
		super(activity);
		m_pView = view;
		m_pScroller = new Scroller(Rc.m_pActivity);
		m_pFormBase = this;
		if(Rc.cfg.IsPhone){
		    m_pBodyRect = new CRect(pBodyRect);//手机上复制一份，避免修改传入的区域
		}else{
		    m_pBodyRect = pBodyRect;
		}
		n_bErrorModel = false;
		m_bReqErrorBack = true;
		setScrollRect();
		InitFont();
	}

	public FormBase(Context context, View view, CRect pBodyRect,boolean bShowTopBar) {
		super(context);
		m_pView = view;
		m_pScroller = new Scroller(Rc.m_pActivity);
		m_pFormBase = this;
		if(Rc.cfg.IsPhone){
		    m_pBodyRect = new CRect(pBodyRect);//手机上复制一份，避免修改传入的区域
		}else{
		    m_pBodyRect = pBodyRect;
		}
		n_bErrorModel = false;
		m_bReqErrorBack = true;
		setScrollRect();
		InitFont();
	}

	public View getView() {
		return m_mainLayout;
	}
	@Override
	public void repaint() {
		// Posting code 0 moves invalidate onto the handler's thread, so worker threads can call
		// this; computeScroll also uses it to keep an animation going.
		handler.sendMessage(Message.obtain(handler,0));
	}

	@Override
	public void BackPage() {
		//键盘显示时先关闭键盘
		if(!record.IsKeyBoardEmpty(m_pView)&&record.getViewGroup(m_pView).m_vKeyBoardView.isShowing()){
			record.getViewGroup(m_pView).m_vKeyBoardView.hideKeyboard();
		}else{
            CancelRefreshTimer();
			handler.sendMessage(Message.obtain(handler,4));
		}
	}
	@Override
	//错误消息显示
	public void showErrorMessage(String errMsg, int nErrType) {
        // Must be stored before posting, because the handler reads the text from this field rather
        // than from the message.
        m_sToastErrMsg = errMsg;
        handler.sendMessage(Message.obtain(handler, nErrType));
	}

	/**
	 * 刷新强制刷新页面
	 */
	public void RefreshLayout() {
        handler.sendMessage(Message.obtain(handler, 5));
	}
	//显示或者关闭进度条
	public void showProgressBar(boolean bShow){
	    // m_bHaveSending changes at once, before the bar changes on the handler's thread.
	    int nType = bShow?6:7;
	    m_bHaveSending = bShow;
	    handler.sendMessage(Message.obtain(handler,nType));
	    //android 不允许线程中直接调用UI组件的刷新，只能通过发送消息通知
	}
    @Override
	//具体自定义的弹窗管理
	public void startDialog(int nAction,String sTitle,String sContent,int nBtnType){
		// Blank or whitespace-only content creates no dialog and leaves any earlier m_pDialog in
		// place. A non-positive nAction stores the parameters but posts nothing.
		if(!Pub.IsStringEmpty(sContent)&&!Pub.IsStringEmpty(sContent.trim())){
			m_pDialog = new MyDialog();
			m_pDialog.m_sErrorType = nAction;
			m_pDialog.m_sErrorTitle = sTitle;
			m_pDialog.m_sErrorContent = sContent;
			m_pDialog.m_nBtnType = nBtnType;
			if(m_pDialog.m_sErrorType>0){
				handler.sendMessage(Message.obtain(handler,8));
			}
		}
	}
    
	public void startDialog(int nAction,String sTitle,String sContent,String sStock,int nBtnType){
		startDialog(nAction, sTitle, sContent,nBtnType);
		// The stock code is set only when startDialog built a new dialog for this content.
		if(!Pub.IsStringEmpty(sContent)&&!Pub.IsStringEmpty(sContent.trim())&&m_pDialog!=null){
			m_pDialog.m_sErrorStockCode = sStock;
		}
	}
	
	public void resetDialog(){
		m_pDialog = null;
	}
	
	@Override
	public void computeScroll() {
		// Called by the framework while drawing. While the scroller is still animating, this moves
		// the view to the current offset and posts a redraw, which calls this again until
		// computeScrollOffset returns false.
		if (m_pScroller.computeScrollOffset()) {
			scrollTo(m_pScroller.getCurrX(), m_pScroller.getCurrY());
			repaint();
		}
	}

	/**
	 * Zero unless the host is a MyScrollView, whose float m_fDeltaY is truncated toward zero.
	 */
	public int goScrollViewDeltaY(){
		int m_fDeltaY = 0;
		if(m_pView instanceof MyScrollView){
			m_fDeltaY = (int)((MyScrollView)m_pView).m_fDeltaY;
		}
		return m_fDeltaY;
	}

	public synchronized int goToScroll() {
		// Fling only when the finger was down for less than one second and both scroll rects
		// exist; the result is always 0.
		if ((m_nScrollType == 1 || m_nScrollType == 2||m_nScrollType == 3) && m_pHoleScrollRect != null
				&& m_pCanScrollRect != null && (System.currentTimeMillis() - m_lPressDownTime) < 1000) {// 快速滚动
			float nScrollToX,nScrollToY;
			int nScrollStartX,nScrollStartY;
			nScrollStartY = 0;
			nScrollToY = 0;
			
			float fMultipleX;
			if (m_nScrollType == 2||m_nScrollType == 3) {
				// The animation starts at the scroller's current x plus the drag delta.
				nScrollStartX = m_nTouchDeltaX+m_pScroller.getCurrX();
				// Normal case: the scroller's x is inside 0 to whole width minus visible width.
				if(!((m_pScroller.getCurrX()<0||m_pScroller.getCurrX()>(m_pHoleScrollRect.Width()-m_pCanScrollRect.Width())))){
					// Speed factor = |delta / elapsed ms| / 0.2. For example, 100 px in 250 ms
					// gives 0.4 / 0.2 = 2, so the travel is 200 px.
					fMultipleX = Math.abs((m_nTouchDeltaX/(float) (System.currentTimeMillis() - m_lPressDownTime)) / 0.2f);
					nScrollToX = m_nTouchDeltaX * fMultipleX;
				
					// Negative delta: if the view is at or left of x 0, the travel is minus the
					// start, so the animation ends at 0. If the remaining room is smaller than the
					// travel, the travel is cut to minus the current scroll x.
					if (m_nTouchDeltaX < 0) {
						if(getScrollX()<=0){//已经过了左侧了
							nScrollToX = -nScrollStartX;
						}else{
							if(getScrollX()+nScrollToX<=m_pHoleScrollRect.left){//剩下的距离不足时
								nScrollToX = -getScrollX();//直接去到这段的头
							}
						}
					} else if (m_nTouchDeltaX >= 0) {
						// Positive delta: the travel is set so that start plus travel equals whole
						// width minus visible width, which is the right limit.
						if(getScrollX()>=m_pHoleScrollRect.Width()-m_pCanScrollRect.Width()){
							nScrollToX = m_pHoleScrollRect.Width()-(m_pCanScrollRect.Width()+nScrollStartX);
						}else{
							if((m_pHoleScrollRect.Width()-getScrollX()-nScrollToX)<m_pCanScrollRect.Width()){
								nScrollToX = m_pHoleScrollRect.Width()-(m_pCanScrollRect.Width()+nScrollStartX);
							}
						}
					}
					// A zero delta starts no animation; otherwise the scroll runs for 1000 ms.
					if(m_nTouchDeltaX!=0)
						m_pScroller.startScroll(nScrollStartX, nScrollStartY,(int)nScrollToX, (int)nScrollToY,1000);
				}else{
					// The scroller's x is already out of range: a new Scroller snaps back within 1
					// ms, to x 1 for a negative delta, otherwise to the right limit.
					m_pScroller = new Scroller(Rc.m_pActivity);
					if(m_nTouchDeltaX<0){
						m_pScroller.startScroll(0, nScrollStartY,1, (int)nScrollToY,1);
					}else{
						m_pScroller.startScroll(0, nScrollStartY,m_pHoleScrollRect.Width()-m_pCanScrollRect.Width(), (int)nScrollToY,1);
					}
				}
			}
			repaint();
		}
		return 0;
	}

	@Override
	public void scrollTo(int toX, int toY) {
		// Negative targets are replaced: x by the drag delta plus the scroller's x, and y by 0, so
		// this method never scrolls to a negative y.
		toX = toX<0?m_nTouchDeltaX+m_pScroller.getCurrX():toX;
		toY = toY<0?0:toY;
		super.scrollTo(toX, toY);
	}

	//初始化字体高度及行高、正文行数
	public final void InitFont() {
		// Font height is always refreshed, but line height and line count only when a view group
		// is found for m_pView. Line count is body height divided by line height, rounded down and
		// at least 1: a 400 px body with 48 px lines gives 8.
		m_nFontHeight = getFontHeight();
		ViewGroupBase vg = record.getViewGroup(m_pView);
		if(vg!=null){
			vg.m_pTitleBarRect.Height();
			m_nALineHeight = record.getLineHeight();
			m_nBodyLineCount = m_pBodyRect.Height()/m_nALineHeight;
			if(m_nBodyLineCount==0)m_nBodyLineCount=1;
			if(d.m_nPageType == 1505&&m_nBodyLineCount==5){
			}}
	}
	/**
	 * Default text style: main font size, 1 px lines, anti-aliasing. DrawSelItem and drawLineBase
	 * switch to the image style and restore this one afterwards.
	 */
	public void setGraphicsDefault() {
		m_pGraphics.SetTextSize(record.getMainFont());
		m_pGraphics.SetLineWidth(1);
		m_pGraphics.setAntiAlias(true);
	}
	
	public void setTrendImageStyle() {
		m_pGraphics.SetLineWidth(0);
		m_pGraphics.setAntiAlias(false);
	}
	
	public void setTrendStringStyle() {
		m_pGraphics.SetTextSize(record.getHqFont());
		m_pGraphics.SetLineWidth(0);
		m_pGraphics.setAntiAlias(true);
	}

	public static int getFontHeight() {
		return Graphics.GetHeight();
	} 
	
	/**
	 * Changes m_pGraphics to the trend text style as a side effect, then returns font height plus
	 * 3.
	 */
	public int getTrendStringLineHeight(){
		setTrendStringStyle();
		return getFontHeight()+3; 
	}
	
	/**
	 * Null gives 0. Width is always measured at record.getHqFont() size, whatever style
	 * m_pGraphics currently has.
	 */
	public float getStringWidth(String str) {
		if (str == null)
			return 0;

		return m_pGraphics.stringWidth_pjl(str,record.getHqFont());
	}
	public float getStringWidth(String str,int textSize) {
		if (str == null)
			return 0;
		return m_pGraphics.stringWidth_pjl(str,textSize);
	}

	/**
	 * Color.argb with alpha 0, so the packed value carries only red, green and blue, with a zero
	 * top byte.
	 */
	public int getRGBColor(int r, int g, int b) {
		return Color.argb(0, r, g, b);
	}
	
	//自动换行
	public final Vector<String> StringToVector(String s, int Width) {
		Vector<String> vector = new Vector<String>();
		if (s == null)
			return vector;

		float nRight = 0;
		int beginIndex = 0; // 第一个被选中的字体索引
		int b = 0;
		char[] c = new char[1]; // 每个字体
		Rect rect = new Rect();
		for (int i = 0; i < s.length(); i++) {
			c[0] = s.charAt(i);// 找出一个字
			if (c[0] == '\r')
				continue;
			// A newline closes the line even when it is empty, so "a", newline, newline, "b" gives
			// three lines: "a", an empty line and "b".
			if (c[0] == '\n') // 遇到换行符另起一行
			{
				vector.addElement(s.substring(beginIndex, beginIndex + b));
				beginIndex = i + 1;
				b = 0;
				nRight = 0;
			} else {
				String str1 = c[0] + "";
				float fMeasure = getStringWidth(str1);
				nRight += fMeasure;

				// The character that overflows moves to the next line, and its own width becomes
				// the starting value of nRight.
				if (nRight > Width)// 超过右边
				{
					vector.addElement(s.substring(beginIndex, beginIndex + b));// 记录该行的字符串
					beginIndex = i;// 设置新的第一个选择的字体的索引
					b = 0;
					nRight = fMeasure;
				}
				b++;// 选中这个字节为该行的字体

			}
		}

		// Flushes the last partial line; null or empty input returns an empty vector.
		if (b > 0) {
			vector.addElement(s.substring(beginIndex, beginIndex + b));// 记录该行的字符串
		}
		return vector;
	}
	
	/**
	 * The band starts one pixel above nTop.
	 */
	public void DrawSelItem(Graphics g, int nLeft, int nTop, int nWidth, int nItemHeight) {
		// 画选中背景
		setTrendImageStyle();
		g.setColor(Pub.SelItemBgColor);
		g.fillRect(nLeft, nTop - 1, nWidth, nItemHeight);
		setGraphicsDefault();
	}
	
	public void drawLineBase(Graphics g, int y,int nStartX,int nEndX) {
		g.setColor(0xff2b2b2b);
		setTrendImageStyle();
		g.drawLine(nStartX, y, nEndX, y);
		setGraphicsDefault();
	}
	
	public void drawPadQuotePriceBoder(Graphics g, int xStart,int yStart) {
		if(Rc.cfg.IsPhone){
		}
	    g.setColor(0xff2b2b2b);
        g.drawRect(xStart, yStart + 1, m_pBodyRect.Width() - xStart, m_pHoleScrollRect.bottom-1-yStart);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.clear();
		addMenuItem(menu, 1, 1516);
		addMenuItem(menu, 2, 1027);
		addMenuItem(menu, 3, 1009);
		addMenuItem(menu, 4, 1000);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Most ids open the page with the same code and save the current page. 1027 and 1028 go to
		// addSelfStock, 1517 is consumed with no action, 1600 uses ChangeToTrendPage, and 2103 and
		// 2151 first pass m_StockCode to Rc.SetTradeStock. Unknown ids return false.
		switch (item.getItemId()) {
		case 1000:
		case 1001:
		case 1008:
		case 1009:
		case 1012:
		case 1516:
		case 2101:
		case 3011:
			ChangePage(item.getItemId(), true);
			break;
		case 1002:
		case 1004:
		case 1020:
		case 1021:
		case 1024:
		case 1025:
		case 1604:
		case 1606:
		case 1607:
			ChangePage(item.getItemId(), true);
			break;
		// 添加自选
		case 1027:
			addSelfStock(true);
			break;
		case 1028:
			addSelfStock(false);
			break;
		case 1029:
			ChangePage(item.getItemId(), true);
			break;
		case 1246:
		case 1247:
		case 1249:
		case 1250:
		case 1251:
		case 1252:
		case 1253:
		case 1254:
		case 1255:
		case 1256:
			ChangePage(item.getItemId(), true);
			break;
		case 1517:
			break;
		case 1600:
			ChangeToTrendPage();
			break;
		case 2103:
		case 2151:
			Rc.SetTradeStock(m_StockCode);
			ChangePage(item.getItemId(), true);
			break;
		default:
			return false;
		}
		return true;
	}

	/**
	 * Returns null and leaves the menu untouched when the action has no label. An icon is looked
	 * up only when szIcon is non-empty.
	 */
	public MenuItem addMenuItem(Menu menu, int index, int action) {
		String szText = null;
		String szIcon = null;
		MenuItem item = null;
		int res;
		switch (action) {
		case 1000:
			szText = "返回首页";
			break;
		case 1001:
		case 1516:
			szText = "自选股票";
			break;
		case 1008:
			szText = "大盘指数";
			break;
		case 1009:
			szText = "最近浏览";
			break;
		case 1012:
			szText = "资讯平台";
			break;
		case 1027:
			szText = "加入自选";
			break;
		case 1028:
			szText = "删除自选";
			break;
		case 1029:
			szText = "清空近览";
			break;
		case 1118:
			szText = "排名选项";
			break;
		case 1517:
			szText = "清空自选";
			break;
		case 2101:
			szText = "委托交易";
			break;
		case 2103:
		case 2151:
			szText = "快速下单";
			break;
		case 3011:
			szText = "三板交易";
			break;
		}
		if (szText != null) {
			item = menu.add(0, action, index, szText);
			if (!Pub.IsStringEmpty(szIcon)) {
				res = getResources().getIdentifier(szIcon, "drawable",
						Rc.m_pActivity.getPackageName());
				item.setIcon(res);
			}
		}
		return item;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key is swallowed; every other key goes to the one-argument hook. Every key
		// returns true, so the event counts as handled.
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU: // Menu
			break;
		default:
			onKeyDown(keyCode);
			break;
		}
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The menu key opens the popup menu only when QuanShangID is from 1000 to 1099. Any other
		// key only closes an open popup; if none is open, it stops a pending progress bar and then
		// reaches the one-argument hook.
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU: // Menu
			if (Rc.cfg.QuanShangID >= 1000 && Rc.cfg.QuanShangID < 1100) {
				record.OpenPopWndMenu(m_pView);
			}
			break;
		default:
			// 关闭弹出窗口
			if (record.isPopWndShow()) {
				record.ClosePopupWindow();
				break;
			}
			if (m_bHaveSending) {
				showProgressBar(false);
			}
			onKeyUp(keyCode);
			break;
		}
		return true;
	}

	@Override
    public boolean onKeyDown(int keyCode) {
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode) {
		return true;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only records positions and deltas; scrolling is left to goToScroll and dealTouchMotion.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			m_nPressDownX = (int) event.getX();
			m_nPressDownY = (int) event.getY();
			m_lPressDownTime = System.currentTimeMillis();// 按下的时间
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			boolean bNull = false;
			// A zero press coordinate counts as missing and is replaced by the current point. If
			// both were zero, the deltas are not updated on this move.
			if (m_nPressDownX == 0 && m_nPressDownY == 0) {
				bNull = true;
			}

			if (m_nPressDownX == 0) {
				m_nPressDownX = (int) event.getX();
			}
			if (m_nPressDownY == 0) {
				m_nPressDownY = (int) event.getY();
			}

			if (!bNull) {
				m_nTouchDeltaX = m_nPressDownX - (int) event.getX();
				m_nTouchDeltaY = m_nPressDownY - (int) event.getY();
			}

			break;
		}
		case MotionEvent.ACTION_UP: {
			// Final deltas: a press at (100,200) released at (40,230) gives deltaX 60 and deltaY
			// -30.
			m_nTouchDeltaX = m_nPressDownX - (int) event.getX();
			m_nTouchDeltaY = m_nPressDownY - (int) event.getY();
			break;
		}
		}
		return true;
	}

	
	@Override
	// canvas画布                      
	public void onDraw(Canvas canvas) {
		// Drawing through m_pGraphics reaches the current canvas only after this binding.
		m_pGraphics.SetCanvas(canvas);
	}
	@Override
	public void createReq(boolean IsBg) {
	}
    @Override
	public void createBackReq(boolean IsBg){
		setTitle();
		setToolBar();
	}
    public void setStrReq(String hsstring) {}
    @Override
    public void OpenMarket(int nMarket){}
    @Override
    public void ResizePage(CRect rect, String StockCode){}
	@Override
	public void onInit() {
	}
	
	@Override
	public void initData() {
		
	}
	
	@Override
	public void setTitle() {
	}
	@Override
	public void setToolBar() {
	}

	
	public void setTitle(String sTitleMid,String sTitleLeft,String sTitleRight){
		// Does nothing without a host view, or when record.IsCanSetTitle refuses this page type.
		if(m_pView==null||!record.IsCanSetTitle(d.m_nPageType,null)){
			return;
		}
		record.setTitle(m_pView, sTitleMid, sTitleLeft, sTitleRight,this);
	}
	
	@Override
	public void setToolBar(String[][] arrButton) {
		// Only phones with the old tool bar are handled. The tool bar view is found through the
		// host (the MyScrollView's view group, the PhoneViewGroup, or the host itself) and
		// receives the m_arrButton field.
		if(!record.IsCanSetTitle(d.m_nPageType,null)||record.m_bUIInterface){
			return;
		}
		if(!Rc.cfg.IstNewToolBar()&&Rc.cfg.IsPhone){
			if(m_pView==null||!record.IsCanSetTitle(d.m_nPageType,null)){
				return;
			}

			FormBase f = this;
			if(m_pView instanceof MyScrollView){
				f = (FormBase)((MyScrollView)m_pView).m_pViewGroup.m_vToolBar;
			}else if(m_pView instanceof PhoneViewGroup){
				f = (FormBase)((PhoneViewGroup)m_pView).m_vToolBar;
			}else{
				f = (FormBase)m_pView;
			}
			if(f!=null)f.setToolBar(m_arrButton);
		}
	}


	@Override
	public byte[] setData(Req req) throws Exception {
		return null;
	}

	@Override
	public synchronized void getData(Req pReq) throws Exception {
	}

	public void RefreshTradeStockInfo(){
	}

	@Override
	public void sendData(boolean flag,boolean NeedRP,int barNum) {
		// barNum 0 shows the progress bar and 100 hides it; other values change nothing.
		if(barNum==0){
			showProgressBar(true);
		}else if(barNum==100){
			m_bHaveSending = false;
			showProgressBar(false);
		}
	}

	@Override
	public void setType(int nPageType) {
	}
	
	@Override
	public View createPage(Activity activity,View view, int nPageType, CRect pBodyRect) {
		return null;
	}
	
	@Override
	public void SetReqErrorMsg(String sErrMsg,int nErrorType,Req req) {
		// Stops the progress bar first if a request was pending. For a foreground request with a
		// message and a type other than -1, a negative errorNo opens a dialog with button type 3;
		// otherwise nErrorType is used as the handler code.
		if(m_bHaveSending)
			sendData(false,true,100);
		if(nErrorType!=-1&&!Pub.IsStringEmpty(sErrMsg)&&!req.IsBg){
			if(req.errorNo<0){
				startDialog(d.m_nPageType, "", sErrMsg, 3);
			}else{
				showErrorMessage(sErrMsg, nErrorType);
			}
		}
	}
	
	public void dealAfterGetData(Req req) throws Exception {
		// initData then runs on the handler's thread through code 10.
		m_pReq = req;
		handler.sendMessage(Message.obtain(handler,10));//把数据发送到主线程
	}
	public void removeData(){
		// On phones only, cached data for this page type is cleared through a new Req.
		if(Rc.cfg.IsPhone)
		{
			Req pRequest = new Req(0, 0, null);
			pRequest.removeData(d.m_nPageType);
		}
	}
    public void doDealAfterGetData(Req req) {

		// Exceptions from initData are logged and swallowed, and the form is redrawn either way.
		try {
			initData();
		} catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		repaint();
	}
	
	public void onOptionsMenu(){
		record.OpenOptions();
	}
	@Override
	public void onbtnClicked(Button btn) {
		// record.InitInfo runs for every action before the switch. 1000 stops the timer and goes
		// back to the current page id with "1000" as info; 1100, 1101, 1104 and 1105 are replayed
		// as key-ups; 1108 sends the request again; unknown actions open the page with that code.
		record.InitInfo(btn.m_nAcrion);//新的跳转点击UI统一处理
		switch(btn.m_nAcrion){//主页跳转统一处理一下
		case 1000:
			CancelRefreshTimer();
			PageManager manager=record.getViewGroup(m_pView).manager;
			manager.BackPageTo(manager.getPageID(), btn.m_nAcrion+"", true);
			break;
		case 1100:// 1100 pgdn 代码  
			onKeyUp(1100);
			break;
		case 1106:// 1106 菜单 代码  
			onOptionsMenu();
			break;
		case 1101:// 1101 pgup 代码  
			onKeyUp(1101);
			break;
		case 1012:
			// Clears the title parameter before page 1012 opens.
			Pub.SetParam("PARAM_TITLE", "");
			ChangePage(btn.m_nAcrion, true);
			break;
		case 1104:// 1104 确定 代码  
			onKeyUp(KeyEvent.KEYCODE_DPAD_CENTER);
			break;
		case 1105:// 1105 返回 代码  
			onKeyUp(KeyEvent.KEYCODE_BACK);
			break;
		case 1108:// 1108 刷新 代码  
			createReq(false);
			break;
		case 1514:
			record.toPopupWindow(btn.m_nAcrion,this,null,record.getViewGroup(m_pView));
			break;
		case 2103:
		case 2151:
			Rc.SetTradeStock(m_StockCode);
			ChangePage(btn.m_nAcrion, true);
			break;
		default:
			ChangePage(btn.m_nAcrion, true);
			break;
		}
		
	}

	/*---判断某个界面是否需要明细数据---*/
	public boolean IsHasDetail(int nPageType){
		// Plain membership test over a fixed list of page types; any other value, 0 included,
		// returns false.
		if(nPageType==2109 || nPageType==4254 || nPageType==4255 || nPageType==4264 || nPageType==4262
			|| nPageType==4260 || nPageType==2121 || nPageType==2123 || nPageType==2124 || nPageType==2125
			|| nPageType==2126 || nPageType==2106 || nPageType==2132 || nPageType==2137 || nPageType==2141
			|| nPageType==2520 || nPageType==2521 || nPageType==4363 || nPageType==2525 || nPageType==2528
			|| nPageType==4059 || nPageType==4012 || nPageType==4013 || nPageType==4014 || nPageType==4011
			|| nPageType==4009 || nPageType==4029 || nPageType==4030 || nPageType==4031 || nPageType==4032
			|| nPageType==4034 || nPageType==4033 || nPageType==4035 || nPageType==4037 || nPageType==4038
			|| nPageType==4039 || nPageType==4040 || nPageType==2623 || nPageType==2622 || nPageType==4127
			|| nPageType==2626 || nPageType==2670 || nPageType==4061 || nPageType==4062 || nPageType==4063
			|| nPageType==4351 || nPageType==1993 || nPageType==1994 || nPageType==3517 || nPageType==3518
			|| nPageType==3519 || nPageType==3521 || nPageType==3522 || nPageType==3523 || nPageType==3524
		)
			return true;
		
		return false;
	}

	public static int GetFontHeight() {
		return m_nFontHeight;
	}
	//(行高+字体高)÷2 - 上下留白
	public int GetDrawFontY() {
		// With line height 48, font height 30 and padding p, this gives 39 - p.
		return (GetALineHeight()+GetFontHeight())/2-m_nFontHeightPaddY;
	}
	public int GetBodyHeight() {
        return m_pBodyRect.Height();
	}
	
	public static int GetBodyLineCount() {
		return m_nBodyLineCount;
	}
	public static int GetALineHeight() {
		return m_nALineHeight;
	}
	public int GetBodyWidth() {
		return m_pBodyRect.Width()-m_nScrollWidth;
	}

	public int GetBodyTop() {
		return m_pBodyRect.top;
	}
	public int GetToolBarTop() {
		return m_pBodyRect.top+m_pBodyRect.Height();
	}
	/**
	 * Turns the last drag into a key. Vertical mode sends 1100 for a negative deltaY (finger moved
	 * down), else 1101. Horizontal mode sends DPAD_LEFT for a negative deltaX (finger moved
	 * right), else DPAD_RIGHT. Zero counts as positive, and type 3 sends nothing.
	 */
	public void dealTouchMotion(){
		if(m_nScrollType==1){
		onKeyUp(m_nTouchDeltaY < 0?1100:1101);
		} else if(m_nScrollType==2){
		onKeyUp(m_nTouchDeltaX < 0?KeyEvent.KEYCODE_DPAD_LEFT:KeyEvent.KEYCODE_DPAD_RIGHT);
		}
	}
	public boolean isVerticalMotion(){
		return Math.abs(m_nTouchDeltaY)>MOTIONLEN;
	}
	public boolean isHorizeMotion(){
		return Math.abs(m_nTouchDeltaX)>MOTIONLEN;
	}
	public void TurnPage(boolean bUp) {

	}
	public void clearBody(boolean bCommBg)	{
		// The fill starts at the MyScrollView's current y, so the visible part is cleared after
		// scrolling. The colour is 0xff1a1a1a on phones or with bCommBg; on tablets it is
		// 0xff1c1c1c when the body is exactly the stock list width, and black otherwise.
		int scrollY = 0;
		if(m_pView instanceof MyScrollView){
			scrollY = ((MyScrollView)m_pView).getScrollY();
		}
		if(!bCommBg){
			if(Rc.cfg.IsPhone){
				m_pGraphics.setColor(0xff1a1a1a);
			}else{
				if(m_pBodyRect.Width()==record.getViewGroup(m_pView).PAGESTOCKLISTWIDTH){
					m_pGraphics.setColor(0xff1c1c1c);
				}else{
					m_pGraphics.setColor(0xff000000);
				}
			}
		}else{
			m_pGraphics.setColor(0xff1a1a1a);
		}
		m_pGraphics.fillRect(m_pBodyRect.left-m_pBodyRect.Width(),scrollY,m_pHoleScrollRect.right+(m_pBodyRect.Width()*2),scrollY+m_pBodyRect.Height());
	}
	public void createReqWithoutLink(){
		// Same steps as doDealAfterGetData, plus clearing m_bHaveSending before the redraw.
		try {
			initData();
		} catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		m_bHaveSending = false;
		repaint();
	}

	//跳转到指定页面
	@Override
	public void ChangePage(int nToPageType, boolean bSavePage) {
			// The switch itself runs later in ChangeInfoPage, using the info string current at
			// that time.
			m_nHandlerPageType = nToPageType;
			m_bHandlerSavePage = bSavePage;
			handler.sendMessage(Message.obtain(handler,9));
	}
	public void AutoLogin(){
		handler.sendMessage(Message.obtain(handler,15));
	}
    public void ChangeInfoPage(int nToPageType, String infostring, boolean bSavePage) {
		// The refresh timer is cancelled and the cached data cleared before the hand-over, so the
		// old page no longer refreshes.
		m_bHaveSending = true;
		CancelRefreshTimer();//停止刷新定时器
		removeData();//清除数据
    	record.ChangeInfoPage(this,m_pView,d,m_pBodyRect, nToPageType, infostring, bSavePage,true);
    }
	
	//设置当前股票代码和名称
	public static void ResetStock(String sStockCode,String stockName) {
		// sStockCode must not be null, because trim is called on it. A blank code keeps the old
		// code; a new code with no name blanks the name; a non-empty name is trimmed and stored
		// even when the code is blank.
		if(!Pub.IsStringEmpty(sStockCode.trim())){
			m_StockCode = sStockCode.trim();
			if(Pub.IsStringEmpty(stockName)){
				m_StockName = "";
			}	
		}
		
		if(!Pub.IsStringEmpty(stockName)){
			m_StockName = stockName.trim();
		}
	}
	//从列表跳转到个股界面
	public void ChangeToTrendPage(){
		// On phones, the last column of every data row from index 1 on is joined with '|': rows
		// ending in A and B give "A|B|". Page 1004 or 1600 then opens, depending on
		// record.IsOutFundStockType. Tablets hand off to record.ListToStockDetail.
		if(Rc.cfg.IsPhone){
            if(d.m_pDwRect!=null){
                String stockList="";
    			for(int i = 1;i<d.m_pDwRect.length;i++){
    				stockList+=d.m_pDwRect[i][d.m_pDwRect[0].length-1]+"|";
    			}
    			Pub.SetParam("PARAM_STOCKCODE", stockList);
    			Pub.SetParam("PARAM_ACCOUNT_TYPE", m_byteStockType+"");
            }
			if(record.IsOutFundStockType()){
				ChangePage(1004, true);
			}else{
				ChangePage(1600, true);
			}
		}
		else{
			record.ListToStockDetail(m_byteStockType, record.getViewGroup(m_pView));
		}
	}
	
	public byte[] setHelp(Req pReq,String contactID)throws Exception{
		// Packet layout: the function header written by pReq.addFunction, then the ContactID
		// field.
		TStream stream = TStream.GetPacketStream();
		pReq.addFunction(stream);
		TStream.WriteFieldUTF(stream,"ContactID", contactID);
		return stream.toByteArray();
	}

	//返回数据以|分隔，第二项为标题，第三项为内容
	public boolean getHelp(Req pReq) throws Exception {
		// Null or empty data returns false with no dialog. Otherwise the text needs at least three
		// '|', or substring throws: "x|Title|Body|" gives the title "Title" and the content
		// "Body".
		String buf = pReq.GetString2013(true,"Grid");
		if(buf==null||buf.length()==0){
			return false;
		}
		int pos;
		pos = buf.indexOf('|');
		buf = buf.substring(pos + 1);
		pos = buf.indexOf('|');
		String title = buf.substring(0,pos);
		buf = buf.substring(pos + 1);
		pos = buf.indexOf('|');
		String content = buf.substring(0, pos);							
		startDialog(d.m_nPageType, title, content, 3);

		return true;
	}
	@Override
	//与整个FormBase的可画布有关
	public void setScrollRect() {
		// Both scroll rects are the body rect object itself, so later changes to the body also
		// move the scroll area.
		m_pHoleScrollRect = m_pBodyRect;
		m_pCanScrollRect = m_pBodyRect;
		RefreshLayout();
	}

	@Override
	public void DealDialogAction(int nAction,int nKeyCode){
	}
	/**
	 * 开启定时器
	 */
	@Override
	public void StartRefreshTimer(CanvasInterface formbase, int TimerLong) {
		// Any earlier task is cancelled first, so each form has at most one refresh task. Without
		// a view group nothing is scheduled.
		if(RefreshTimer!=null){
			CancelRefreshTimer();
		}
	    //定时变量重置
        if(record.getViewGroup(m_pView)!=null)
	    {
            // The view group's timer is created on first use; otherwise cancelled tasks are purged
            // from its queue.
            if(record.getViewGroup(m_pView).m_tTimer==null){
                record.getViewGroup(m_pView).initTimer();
            }else{
                record.getViewGroup(m_pView).m_tTimer.purge();
            }

            RefreshTimer = new Refresh(formbase,0,0);

            // TimerLong is in seconds. With 10 s, the first run comes after 6 to 14 s and later
            // runs every 10 s. A first delay below zero is raised to zero.
            long t = TimerLong*1000;
            //首次延时随机错开正负4秒
            // 设定一个时间长度后循环执行
            int extenddelay = (int) (new Random().nextInt(8000) - 4000);
            record.getViewGroup(m_pView).m_tTimer.schedule(RefreshTimer, Math.max(0L, (long)(extenddelay+t)), t);
	    }
	}

	/**
	 * 取消定时器
	 */
	@Override
	public void CancelRefreshTimer() {
		// Does nothing when no task is scheduled; otherwise cancels it, clears the field and
		// purges the timer's queue.
		if(RefreshTimer!=null){
			RefreshTimer.cancel();
			RefreshTimer = null;
			record.getViewGroup(m_pView).m_tTimer.purge();
		}
	}
	
	public void rgb(int[] rgb){
            // Null input leaves d.m_pRGB unchanged. Otherwise each code is unpacked with bits 5 to
            // 7 as red, 2 to 4 as green and 0 to 1 as blue (for non-negative codes). A 3-bit part
            // v becomes 36*v and the 2-bit blue becomes 84*v, so each ranges 0 to 252. For
            // example, 169 gives r 5→180, g 2→72, b 1→84.
            if(rgb==null)return;
            d.m_pRGB = new int[rgb.length];
            for(int i= 0;i<rgb.length;i++){
                int rgbb = rgb[i];
                int b = rgbb % 4;
                int g = rgbb >> 2;
                g = g % 8;
                int r = rgbb >> 5;
                r = r % 8;
                b = (b << 2)+(b << 4)+b;
                b = b*4;
                r = (r << 3)+r;
                r = r*4;
                g = (g << 3)+g;
                g = g*4;
                d.m_pRGB[i] = getRGBColor(r,g,b);
            }
	}
	public void fillAlphaRoundRect(Graphics g,CRect rect,int nFillColor,int nBorderColor){
		// Fills at alpha 191 (255 * 0.75, truncated), then draws the outline; the image style
		// stays set afterwards.
		setTrendImageStyle();
		g.setColor(nFillColor);
		g.FillRoundAlphaRect(rect,(int)(255*0.75));
		g.setColor(nBorderColor);
		g.DrawRoundRect(rect);
	}
	/*最近浏览
	 */
	public void addRecentStock(final String StockCode){
		// An existing entry is removed and re-inserted at the front, so the newest is first. On
		// first use the list is created and record.ReadRecentStock is called before inserting.
		// When the size passes 50, one entry is dropped from the end.
		if(Rc.m_vRecentStock!=null){
			if(Rc.m_vRecentStock.contains(StockCode)){
				Rc.m_vRecentStock.removeElement(StockCode);
			}
		}else{
			Rc.m_vRecentStock = new Vector<String>();
			record.ReadRecentStock();
		}
		Rc.m_vRecentStock.insertElementAt(StockCode, 0);
		if(Rc.m_vRecentStock.size()>50){//只保存50个近览
			Rc.m_vRecentStock.removeElementAt(Rc.m_vRecentStock.size()-1);
		}
	}
	/**
	 * 自选股添加或删除
	 */
	public void addSelfStock(boolean bAdd){
	    // Whether the stock is added or removed follows record.ExistLocalSelfStock(), and
	    // m_StockCode is passed along.
	    boolean bExist = record.ExistLocalSelfStock();
	    record.EditLocalSelfStock(bExist, m_StockCode);
	}
	@Override
	public void setScrollMessage(String msg) {
			 ((MarqueeView)record.getViewGroup(m_pView).m_vScollBar).setValue(msg);
	}
	
	@Override
	public int getPageType() {
		return d.m_nPageType;
	}

	public void setHaveScollBar(){
		// On phones the body bottom is moved up to the top of the view group's scroll bar rect.
		// The scroll rects are the same object as the body and follow the change; on phones the
		// caller's rect stays as it was, because the body is a copy.
		if(record.m_bUIInterface){
			d.m_bHaveNotScollBar = false;
			return;
		}
		if(Rc.cfg.IsPhone){
			d.m_bHaveNotScollBar = false;
			if(record.getViewGroup(m_pView)!=null){
				m_pBodyRect.bottom = record.getViewGroup(m_pView).m_pScollBarRect.top;
			}
		}
	}
	
	   /**
     * 隐藏键盘
     */
    public void SetHideViewKeyBoard(View view){
            // Needs both the activity and a view; the view's window token tells the input method
            // which window's keyboard to hide.
            if(Rc.m_pActivity!=null&&view!=null){
                InputMethodManager imm = (InputMethodManager) Rc.m_pActivity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
                if(imm!=null){
                	imm.hideSoftInputFromWindow(view.getWindowToken(), 0); 
                }
            }
    }

}
