/*
 * Base page view that each screen extends. It is a vertical LinearLayout that also builds its own
 * widgets and button bars. Work that can start on other threads goes through `handler`: a caller
 * first writes its data into a field (m_sToastErrMsg, m_pDialog, m_nHandlerPageType, m_pReq) and
 * then posts a numeric code, which the UI thread switches on. Because of this, a second post made
 * before the first one is handled overwrites the shared field. The request flow is: sendData and
 * showProgressBar set m_bHaveSending and show or hide the progress bar. dealAfterGetData hands the
 * reply action to the doDealAfterGetData hook on the UI thread, and SetReqErrorMsg turns a failure
 * into a toast or a dialog. Page moves, the refresh timer and the scroll rectangles are held in
 * fields here, and subclasses replace the empty hooks.
 */
package com.galnonia.ssnews.android.simple.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.TextKeyListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galnonia.ssnews.android.simple.app.Dd;
import com.galnonia.ssnews.android.simple.app.MyScrollView;
import com.galnonia.ssnews.android.simple.app.PageManager;
import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.app.Refresh;
import com.galnonia.ssnews.android.simple.app.Req;
import com.galnonia.ssnews.android.simple.tool.DragListAdapter;
import com.galnonia.ssnews.android.simple.tool.DragListView;
import com.galnonia.ssnews.android.simple.tool.TztLog;
import com.galnonia.ssnews.android.simple.tool.tztSpinner;
import com.galnonia.ssnews.android.simple.ui.MarqueeView;

import java.util.List;
import java.util.Random;
import java.util.Vector;

/**
 * Inner classes reach the view through m_pLayoutBase, and helpers such as Req and Refresh take it
 * as their owner through CanvasInterface.
 */
public class LayoutBase extends LinearLayout implements CanvasInterface
{ 
	/**
	 * Static, so every page shares it. CloseSysKeyBoard walks this list, and each entry must be an
	 * EditText.
	 */
	public static Vector<View> mHideVKVector = null;
	public MyDialog m_pDialog;
	private String m_sDialogStock;
	public boolean bHaveScoll = true;
	public Dd d = new Dd();
	public final Dd pageInfo = d, pageData = d; // the same page data under the names the subclasses use
	/**
	 * The shared Rc instance. Nearly every method here resolves the page's view group, keyboard
	 * and settings through it.
	 */
	public Rc record = Rc.GetIns();
	public CRect m_pBodyRect;
	public CRect m_pHoleScrollRect,m_pCanScrollRect;
	/**
	 * Points to this object, so anonymous listeners and the handler can pass the outer view
	 * without writing LayoutBase.this.
	 */
	public LayoutBase m_pLayoutBase = this;
	
	/**
	 * True while a request is in flight. showProgressBar, sendData(…,100), initData and
	 * createReqWithoutLink all clear or set it, and the back key reads it to stop the bar.
	 */
	public boolean m_bHaveSending;
	/**
	 * Holds only the action and IsBg of the last reply, copied by dealAfterGetData for message 10.
	 */
	public Req m_pReq;
	/**
	 * Target page and save flag for message 9. ChangePage writes them just before posting, so only
	 * the last call made before the handler runs takes effect.
	 */
	public int m_nHandlerPageType;
	public boolean m_bHandlerSavePage,m_bOnDrawRefreshLayout;
	/**
	 * Pending toast text, shown once and then emptied by message codes 0 to 3.
	 */
	public String m_sToastErrMsg;
	public boolean m_bSelected,m_bSelected2;
	public int m_nSelectIndex1,m_nSelectIndex2,m_nSelectIndex3,m_nSelectIndex4,m_nSelectIndex5,m_nSelectIndex6;
	public int noldPageType;
	public List<ListViewItem> mList = null;
	public DragListAdapter mDragAdapter = null;
	public DragListView m_ListView = null;
	public LinearLayout mScrollLayout = null;
	public ScrollView mScrollView = null;

	
	/**
	 * Task scheduled on the view group's shared timer. At most one is kept, because
	 * StartRefreshTimer cancels the old one first.
	 */
	public Refresh RefreshTimer;
	
    public View m_pView;

    // UI work posted from other threads, dispatched by message code
    protected Handler handler = new Handler()
    {
    	@Override
    	public void handleMessage(Message msg)
    	{
    		int action = msg.what;
    		// When QuanShangID is 1600, the soft keyboard is closed before codes 4, 8, 9 and 11 to
    		// 15. Codes 0 to 3 (repaint), 5, 6, 7 and 10 leave it open.
    		if (action > 3 && action != 5 && action != 6 && action != 7 && action != 10 && Rc.cfg.QuanShangID == 1600)
    			record.CloseSysKeyBoard();
    		switch (action)
    		{
    		// Codes 0 to 3 all repaint. They also show the toast when one is pending, so
    		// showErrorMessage can use any of them as its error type.
    		case 0:
    		case 1:
    		case 2:
    		case 3:
    			if (!Pub.IsStringEmpty(m_sToastErrMsg))
    			{
    				record.showToast(m_sToastErrMsg);
    				m_sToastErrMsg = "";
    			}
    			invalidate();
    			break;
    		// Clears this page's cached data, then asks the page manager to go back, passing the
    		// page type joined with the info string. Example: type 1513 with info "x" gives
    		// "1513x".
    		case 4:
    		{
    			if (Rc.cfg.QuanShangID == 1600)
    				record.CloseSysKeyBoard();
    			removeData();
    			PageManager manager = record.getViewGroup(m_pView).manager;
    			manager.BackPage(-1, String.valueOf(d.m_nPageType) + d.m_sInfoString);
    		}
    			break;
    		// Re-lays out the scroll host with this view's current left, top, width and height. It
    		// runs only when m_pView is a MyScrollView.
    		case 5:
    			if (m_pView != null && m_pView instanceof MyScrollView)
    			{
    				((MyScrollView)m_pView).onLayout(true, m_pLayoutBase.getLeft(), m_pLayoutBase.getTop(),
    						m_pLayoutBase.getWidth(), m_pLayoutBase.getHeight());
    			}
    			break;
    		// On a pad, the five listed page types show their own inline bar (if they built
    		// ProgressLayout) instead of the view group's bar. Every other case uses the group
    		// bar.
    		case 6:
    			switch (d.m_nPageType)
    			{
    			case 1513:
    			case 2001:
    			case 2050:
    			case 2051:
    			case 4020:
    				if (Rc.cfg.IsPhone)
    					record.getViewGroup(m_pView).startProgressBar();
    				else
    					startPopProgressBar();
    				break;
    			default:
    				record.getViewGroup(m_pView).startProgressBar();
    				break;
    			}
    			// RefreshLayout posts codes 0 and 5, so the bar change is followed by a repaint
    			// and a relayout.
    			RefreshLayout();
    			break;
    		// This list matches the start case, so each page stops the same bar it started.
    		case 7:
    			switch (d.m_nPageType)
    			{
    			case 1513:
    			case 2001:
    			case 2050:
    			case 2051:
    			case 4020:
    				if (Rc.cfg.IsPhone)
    					record.getViewGroup(m_pView).stopProgressBar();
    				else
    					stopPopProgressBar();
    				break;
    			default:
    				record.getViewGroup(m_pView).stopProgressBar();
    				break;
    			}
    			RefreshLayout();
    			break;
    		// m_pDialog holds only the dialog's parameters. The real dialog is built here on the
    		// UI thread, and the holder is then cleared so the same dialog is not shown twice,
    		// unless a link thread queued a newer one (a server's error) while this one was built.
    		case 8:
    			if (m_pDialog != null)
    			{
    				MyDialog pShown = m_pDialog;
    				switch (m_pDialog.m_sErrorType)
    				{
    				case 929:
    				case 931:
    				case 942:
    					// Types 929, 931 and 942 use the constructor with the extra true flag and
    					// no button type. 932 and 944 carry the stock code, and 943 passes an
    					// empty final string.
    					new MyDialog(Rc.m_pActivity, m_pLayoutBase, true, m_pDialog.m_sErrorType,
    							m_pDialog.m_sErrorTitle, m_pDialog.m_sErrorContent);
    					break;
    				case 932:
    				case 944:
    					new MyDialog(Rc.m_pActivity, m_pLayoutBase, m_pDialog.m_sErrorType,
    							m_pDialog.m_sErrorTitle, m_pDialog.m_sErrorContent, m_pDialog.m_sErrorStockCode);
    					break;
    				case 943:
    					new MyDialog(Rc.m_pActivity, m_pLayoutBase, m_pDialog.m_sErrorType,
    							m_pDialog.m_sErrorTitle, m_pDialog.m_sErrorContent, m_pDialog.m_nBtnType, "");
    					break;
    				default:
    					new MyDialog(Rc.m_pActivity, m_pLayoutBase, m_pDialog.m_sErrorType,
    							m_pDialog.m_sErrorTitle, m_pDialog.m_sErrorContent, m_pDialog.m_nBtnType);
    					break;
    				}
    				if (m_pDialog == pShown)
    					resetDialog();
    			}
    			break;
    		// Runs the page change stored by ChangePage, using the current info string of this
    		// page.
    		case 9:
    			ChangeInfoPage(m_nHandlerPageType, d.m_sInfoString, m_bHandlerSavePage);
    			break;
    		// Hands only the stored action to the hook. If no reply was stored, the message does
    		// nothing.
    		case 10:
    			if (m_pReq != null)
    				doDealAfterGetData(m_pReq.action);
    			break;
    		// Goes through ChangePage, so the move to page 1600 happens on a later message 9, not
    		// within this one.
    		case 11:
    			ChangePage(1600, false);
    			break;
    		case 12:
    			record.CloseSysKeyBoard();
    			break;
    		case 13:
    			startMsgService();
    			break;
    		case 14:
    			doHttpServerScrollToTop();
    			break;
    		case 15:
    			record.AutoLogin(m_pLayoutBase);
    			break;
    		default:
    			break;
    		}
    	}
    };

    public LayoutBase(Context c){
    	super(c);
    }
    
	@Override
	public boolean isM_bHaveSending() {
		return m_bHaveSending;
	}

	@Override
	public void setM_bHaveSending(boolean haveSending) {
		m_bHaveSending = haveSending;
	}	
	
	/**
	 * Recomputes the scroll rectangles before queueing a redraw, so the redraw sees the new sizes.
	 */
	@Override
	public void repaint(){
		setScrollRect();
		handler.sendMessage(Message.obtain(handler,0));
	}
	/**
	 * Same as repaint, but the redraw message is delayed by `time` milliseconds.
	 */
	public void repaint(long time){
		setScrollRect();
		handler.sendMessageDelayed(Message.obtain(handler,0),time);
	}	
	@Override
	public void BackPage() {
		if (Rc.cfg.QuanShangID == 1600)
			record.CloseSysKeyBoard();
		
		// A back press first hides the custom keyboard when it is showing. Only the next press
		// cancels the refresh timer and queues the page return (code 4).
		if (!record.IsKeyBoardEmpty(m_pView) && record.getViewGroup(m_pView).m_vKeyBoardView.isShowing())
		{
			record.getViewGroup(m_pView).m_vKeyBoardView.hideKeyboard();
		}
		else
		{
			this.CancelRefreshTimer();
			handler.sendMessage(Message.obtain(handler,4));     
		}
	}
	
    @Override
    public void showErrorMessage(String errMsg,int nErrType){
    	// The error type is posted as the message code. Only types 0 to 3 show the toast; any
    	// other value runs that code's action instead, and the text stays pending.
    	m_sToastErrMsg = errMsg;
    	handler.sendMessage(Message.obtain(handler,nErrType));
    }
    
    public void notifyListViewDataSetChanged()
    {
    	if (m_ListView == null)
    	{
    		TztLog.e("notifyListViewDataSetChanged", "m_ListView is null");    		
    	}
    	else
    	{
    		// A new adapter is built on each call from mList and the page type, then attached. The
    		// list view is therefore rebound, not just notified.
    		mDragAdapter = new DragListAdapter(Rc.m_pActivity,m_ListView, mList,d.m_nPageType);
    		mDragAdapter.setList(mList);
    		mDragAdapter.notifyDataSetChanged();
    		m_ListView.setAdapter(mDragAdapter);
    	}
    }
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The first draw after construction triggers one RefreshLayout, so the scroll host is laid
		// out once real sizes are known. Later draws skip it.
		if (!m_bOnDrawRefreshLayout){
			m_bOnDrawRefreshLayout = true;
			RefreshLayout();
		}
	}	
    /**
     * Posts a repaint (code 0, after the scroll rectangles are recomputed) and then a relayout
     * (code 5), in that order.
     */
    public void RefreshLayout(){
    	repaint();
    	handler.sendMessage(Message.obtain(handler,5));    	
    }
    
    public void showProgressBar(boolean bShow){
    	int ntype = 7;
    	if (bShow)
    		ntype = 6;
    	// The sending flag is set at once on the calling thread, but the bar itself changes later
    	// on the UI thread (code 6 shows it, code 7 hides it).
    	m_bHaveSending = bShow;
        handler.sendMessage(Message.obtain(handler,ntype));
    }    
    
    @Override
    public void startDialog(int nAction,String sTitle,String sContent,int nBtnType){
		// sContent must not be null, because it is trimmed. A 929 dialog is shown even with empty
		// content; any other action needs non-blank text.
		if (nAction == 929 || !Pub.IsStringEmpty(sContent.trim()))
		{
	         m_pDialog = new MyDialog();
	         m_pDialog.m_sErrorType = nAction;
	         m_pDialog.m_sErrorTitle = sTitle;
	         m_pDialog.m_sErrorContent = sContent;
	         m_pDialog.m_nBtnType = nBtnType;
	         if (m_sDialogStock != null)
	        	 m_pDialog.m_sErrorStockCode = m_sDialogStock;
	 		if (Rc.cfg.QuanShangID == 1600)
	 			record.CloseSysKeyBoard();
	         // The holder is stored even when the type is 0 or below, but only a positive type
	         // posts code 8 to show it.
	         if (m_pDialog.m_sErrorType > 0){
	             handler.sendMessage(Message.obtain(handler,8));       	  
	         }
		}
     }
     /**
      * The stock code is attached to the holder before the message is queued. It is read by the
      * 932/944 dialogs.
      */
     public void startDialog(int nAction,String sTitle,String sContent,String sStock,int nBtnType){
    	 m_sDialogStock = sStock;
    	 startDialog(nAction, sTitle, sContent, nBtnType);
    	 m_sDialogStock = null;
    	 if (m_pDialog != null)
    		 m_pDialog.m_sErrorStockCode = sStock;
     }
    public void resetDialog(){
    	m_pDialog = null;
    }
    @Override
    public void ChangePage(int nPageType,boolean bSavePage){
    	// Stores the target and posts code 9. The actual change runs in ChangeInfoPage on the UI
    	// thread.
    	m_nHandlerPageType = nPageType;
    	m_bHandlerSavePage = bSavePage;
    	handler.sendMessage(Message.obtain(handler,9));
    }
	public void ChangeInfoPage(int nToPageType,String infostring,boolean bSavePage) {
		// Marks the page busy, stops its timer and drops its cached data before Rc replaces it.
		// The old page is then no longer refreshed.
		m_bHaveSending = true;
		CancelRefreshTimer();
		removeData();
		record.ChangeInfoPage(LayoutBase.this, m_pView, d, m_pBodyRect, nToPageType, infostring, bSavePage,true);
	}
    public void dealAfterGetData(Req req) throws Exception{
    	m_pReq = null;
    	// Only the action and IsBg are copied, with link type 0 and no owner. The hook therefore
    	// cannot read the reply's fields through m_pReq.
    	m_pReq = new Req(req.action,0,null);
    	m_pReq.IsBg = req.IsBg;
        handler.sendMessage(Message.obtain(handler,10));
    }
    
    public void dealPadInterfaceData()
    {
        handler.sendMessage(Message.obtain(handler,13));
    }

	public void HttpServerScrollToTop() {
		try {
			// Any exception from posting is swallowed, so callers never see a failure here.
			handler.sendMessage(Message.obtain(handler,14));
		} catch (Exception devError) {}
	}

	public void doHttpServerScrollToTop() {
	}

	public void AutoLogin() {
		handler.sendMessage(Message.obtain(handler,15));
	}
    public void removeData(){
    	// Cached data is cleared per page type, and only on a phone. On a pad this does nothing.
    	if (Rc.cfg.IsPhone)
    		new Req(0,0,null).removeData(d.m_nPageType);
    }
    public void doDealAfterGetData(int nAction){
    }
    public void startMsgService(){}
    @Override
    public void SetReqErrorMsg(String msg,int nModel,Req req){
    	// A failure ends the pending request first: sendData with barNum 100 clears m_bHaveSending
    	// and hides the bar.
    	if (m_bHaveSending)
			sendData(false,true,100);
		if (nModel != -1 && !Pub.IsStringEmpty(msg) && !req.IsBg)
		{
			// Errors are shown only when nModel is not -1, the text is not empty and the request
			// is not a background one; req is read only when the first two checks pass. A negative
			// errorNo opens a dialog typed by the page type (shown only when that type is above
			// 0); otherwise nModel is used as the toast's message code.
			if (req.errorNo < 0)
				startDialog(d.m_nPageType, "", msg, 3);
			else
				showErrorMessage(msg,nModel);
		}    	
    }
    public void createReqWithoutLink(){
    	try
    	{
			initData();
		}
    	catch (Exception e)
    	{
    		TztLog.e("error",TztLog.getStackTraceString(e));
    	}
		{
			m_bHaveSending = false;
			RefreshLayout();	
		}    	
    }
    
	
	@Override
	public void DealDialogAction(int nAction,int nKeyCode){}
	public void onOptionsMenu()
	{
			record.OpenOptions();
	}
    
	@Override
	public void onbtnClicked(Button button){
		// The action is recorded before dispatch. Codes 4, 1104 and 1105 go back, 1000 returns to
		// the current page ID, 1106 opens options and 1514 opens a popup. Any other code is
		// treated as a page type to open.
		record.InitInfo(button.m_nAcrion);
		switch(button.m_nAcrion){
		case 4:
		case 1104:
		case 1105:
			BackPage();
			break;
		case 1000:
		{
			CancelRefreshTimer();
			PageManager manager = record.getViewGroup(m_pView).manager;
			manager.BackPageTo(manager.getPageID(), String.valueOf(button.m_nAcrion), true);
		}
			break;
		case 1012:
			// Page 1012 opens with an empty title parameter.
			Pub.SetParam("PARAM_TITLE", "");
			ChangePage(button.m_nAcrion,true);
			break;
		case 1106:
			onOptionsMenu();
			break;
		case 1514:
			record.toPopupWindow(button.m_nAcrion,this,null,record.getViewGroup(m_pView));
			break;
		case 2103:
		case 2151:
			// Pages 2103 and 2151 first take the stock code held in FormBase as the trade stock.
			Rc.SetTradeStock(FormBase.m_StockCode);
			ChangePage(button.m_nAcrion,true);
			break;
		default:
			ChangePage(button.m_nAcrion,true);
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode){return false;}
	 
    @Override
    public boolean onKeyUp(int keyCode){
    	switch(keyCode){
	    	case KeyEvent.KEYCODE_BACK:
	    		BackPage();
	    	    break;  
	    	default:	    		
	    		break;
    	}
    	// Always returns true, so the key is consumed whether or not it was Back.
    	return true;
    }

	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
    	// Menu presses are ignored here. Every other key goes to onKeyDown(int), whose result is
    	// discarded, because this method always reports the key as handled.
    	switch(keyCode){
	    	case KeyEvent.KEYCODE_MENU:
	    	    break;  
	    	default:
	    		onKeyDown(keyCode);	    		
	    	    break;
    	}		
    	return true;
	}
			
	@Override
	public boolean onKeyUp(int keyCode,KeyEvent event){
    	switch(keyCode){
	    	case KeyEvent.KEYCODE_BACK:
				// Back first closes an open popup and stops there. Otherwise it hides a running
				// progress bar and then goes back through onKeyUp(int).
				if (record.isPopWndShow())
				{
					record.ClosePopupWindow();
					break;
				}
				else
				{
					if (m_bHaveSending)
				    {
					    	showProgressBar(false);
				    }
					onKeyUp(keyCode);
				}
	    		break;
	    	case KeyEvent.KEYCODE_MENU:
	    		// The menu key opens the popup menu only for QuanShangID values from 1000 to 1099.
	    		if (Rc.cfg.QuanShangID >=1000 && Rc.cfg.QuanShangID < 1100 )
	    		{
	    				record.OpenPopWndMenu(m_pView);
	    		}
	    	    break;  
	    	default:	    		
	    		break;
    	}		
    	return true;
	}

	@Override
	public void createBackReq(boolean IsBg){
		// The base version only refreshes the title. Subclasses that send a background request
		// replace it.
		setTitle();
	}
	@Override
	public void onInit(){}
	@Override
	public byte[] setData(Req req) throws Exception{return null;}
    @Override
    public synchronized void getData(Req req) throws Exception {};
	public void dealListViewClick(ListViewItem dragItem){}	
    public void dealListViewScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount){}
    public void dealListViewScrollStateChanged(AbsListView view, int scrollState){}
	
    @Override
    public void setScrollRect()
    {
    	int nTotalHeight = 0;
    	
    	// When the view has a height, the scroll extent is the sum of its children's heights plus
    	// m_nBorderPadding. If the children sum to 0, a guess is used: twice the body height on a
    	// phone, 1.5 times it on a pad (body 800 gives 1600 or 1200). If the view has not been
    	// laid out yet (height 0), the extent is twice the body height.
    	if (getHeight() > 0)
    	{
        	int nCount = getChildCount();
        	
        	for (int i = 0;i < nCount;i++)
        	{
        		nTotalHeight += getChildAt(i).getHeight();
        	}
    		if (nTotalHeight <= 0)
    			nTotalHeight = m_pBodyRect.Height() + 
    						(Rc.cfg.IsPhone ? m_pBodyRect.Height() : m_pBodyRect.Height()/2);
    		else
    			nTotalHeight += m_nBorderPadding;
    	}
    	else
    	{
    		nTotalHeight = m_pBodyRect.Height()*2;
    	}
    	
    	
    	// The extent never falls below the body height. Example: children of 300 and 200 with body
    	// 800 give 500 plus padding, which is raised to 800.
    	if (nTotalHeight < GetBodyHeight())
    		nTotalHeight = GetBodyHeight();
    		
    		// The whole-scroll rectangle starts at the body's top and is as tall as the extent.
    		// The can-scroll rectangle is the body rectangle object itself, not a copy.
    		m_pHoleScrollRect = new CRect(m_pBodyRect.left,m_pBodyRect.top,m_pBodyRect.right,
    								m_pBodyRect.top + nTotalHeight);
    		m_pCanScrollRect = m_pBodyRect;
    }
    public void setTextViewSelectStyle(int nPos){}
    public void RefreshTradeStockInfo(){}
	@Override
	public void ResizePage(CRect rect, String StockCode) {}
	@Override
	public void sendData(boolean flag,boolean NeedRP,int barNum){
		// barNum 0 starts the bar and 100 ends the request; other values change nothing. flag and
		// NeedRP are not read here.
		if (barNum == 0)
			showProgressBar(true);
		else if (barNum == 100)
		{
			m_bHaveSending = false;
			showProgressBar(false);
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu){return false;}
	@Override
	public boolean onPrepareOptionsMenu(Menu menu){return false;}
	@Override
	public boolean onOptionsItemSelected(MenuItem item){return false;}
	@Override
	public void createReq(boolean IsBg){}
	@Override
	public void initData(){
		m_bHaveSending = false;
	}
	@Override
	public void setTitle(){};
	
	/**
	 * Nothing happens until m_pView is set, or when Rc does not allow a title for this page type.
	 */
	public void setTitle(String sTitleMid,String sTitleLeft,String sTitleRight){
		if (m_pView == null)
			return;
		if (record.IsCanSetTitle(d.m_nPageType, null))
		{
			record.setTitle(m_pView,sTitleMid,sTitleLeft,sTitleRight,this);
		}
	}
	
	public String[][] m_arrButton;
    public android.widget.Button m_btnBack,m_btnConfim;
    public LinearLayout m_btnConfimBackLayout;
	@Override
	public void setToolBar(){
		// Reads the "commonyes" setting as rows of [label, action] and keeps them in m_arrButton.
		// addBotomBtnBar later builds its bar from that array.
		m_arrButton = Pub.SplitStr2Array(Rc.getMapValue().get("commonyes", 3));
		setToolBar(m_arrButton);
	}
	
	@Override
	public void setToolBar(String[][] arrButton){
		if (arrButton == null || arrButton.length <= 0)
			return;
		// This local layout is added to the view. The field of the same name is not assigned here.
		LinearLayout m_btnConfimBackLayout = newLinearLayout(Pub.getDrawabelID(getContext(),"tzt_tablegroupcellfooter"),2);
		m_btnConfimBackLayout.setOrientation(LinearLayout.HORIZONTAL);
        for(int i = 0;i < arrButton.length;i++)
        {
			String[] btnGenStr = arrButton[i];
			// Rows with fewer than two entries are skipped. A row with an empty label still makes
			// a button, but it is invisible so it keeps its slot.
			if (btnGenStr == null || btnGenStr.length < 2)
				continue;
        	String strData = btnGenStr[0];
        	if (Pub.IsStringEmpty(strData))
        		strData = "";
        	
        	// A lone button is half the body width; with several buttons, each wraps its text and
        	// getButtonlayoutParams gives it weight 1.
        	final android.widget.Button btnButton = newButton(strData,
        			(arrButton.length == 1 ? GetBodyWidth()/2 : LayoutParams.WRAP_CONTENT),0);        	
	    	if (Pub.IsStringEmpty(strData))
	    		btnButton.setVisibility(View.INVISIBLE);
        	
            LinearLayout.LayoutParams layoutParams = getButtonlayoutParams(btnButton, arrButton.length, i);
            
            btnButton.setLayoutParams(layoutParams);
			strData = btnGenStr[1];
			if (Pub.IsStringEmpty(strData))
				strData = "0";
			// An empty action becomes "0". On click, the tag is parsed into the button's id and
			// passed to onbtnClicked as the action.
			btnButton.setTag(strData);
    		btnButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(v!=null)
					{
						String nsAction = (String)v.getTag();
						btnButton.setId(Pub.parseInt(nsAction));
						Button button = new Button("",nsAction,new CRect(),0);
						onbtnClicked(button);
					}
					
				}
			});
    		// This background replaces the one newButton chose, including the QuanShangID 1600
    		// variant.
    		btnButton.setBackgroundResource(Pub.getDrawabelID(getContext(),"tzt_tradebtnbg"));
            m_btnConfimBackLayout.addView(btnButton);
        }
        addView(m_btnConfimBackLayout);
	}	
	
	public LinearLayout.LayoutParams getButtonlayoutParams(android.widget.Button btnButton, int nMaxCount, int index)
	{
		// Changes the params newButton set, in place. With more than one button, each takes weight
		// 1. Every button after the first gets a raw-pixel left margin: 18 with two buttons, 8
		// with three or more.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) btnButton.getLayoutParams();
		if (nMaxCount > 1)
			layoutParams.weight = 1;
		if (index != 0)
		{
			if (nMaxCount < 3)
				layoutParams.leftMargin = (int)(18);
			else
				layoutParams.leftMargin = (int)(8);
		}
		return layoutParams;
	}
	@Override
	public void StartRefreshTimer(CanvasInterface layoutbase,int frequency)
	{
		// Any earlier task is cancelled first, so a page never has two refresh tasks. Nothing is
		// scheduled when the page has no view group.
		if (RefreshTimer != null)
			CancelRefreshTimer();
		if (record.getViewGroup(m_pView) != null)
		{
		   if (record.getViewGroup(m_pView).m_tTimer == null)
			   record.getViewGroup(m_pView).initTimer();
		   else
			   record.getViewGroup(m_pView).m_tTimer.purge();
		   RefreshTimer = new Refresh(layoutbase,0,0);
		   // The first run is shifted by a random amount from -4000 to +3999 ms, then repeats
		   // every t. Example: frequency 30 gives a first run 26000–33999 ms from now and then
		   // every 30000 ms. A first delay below zero is raised to zero.
		   long t = frequency * 1000;
		   int extenddelay = (new Random()).nextInt(8000) - 4000;
		   record.getViewGroup(m_pView).m_tTimer.schedule(RefreshTimer,Math.max(0L, t + extenddelay),t);
		}
	}
	@Override
	public void CancelRefreshTimer(){
		if(RefreshTimer != null)
		{
			RefreshTimer.cancel();
			RefreshTimer = null;
		}
		// Removes cancelled tasks from the shared timer's queue. Unlike StartRefreshTimer, this
		// does not check for a missing view group, so m_pView must resolve to one.
		record.getViewGroup(m_pView).m_tTimer.purge();
	}
	
    public boolean m_bAddUserStock;
    public void addSelfStock(boolean bAdd){
    	m_bAddUserStock = bAdd;
    	// The add-or-remove choice is kept in m_bAddUserStock before request 47 is sent in the
    	// foreground with link type 0.
    	CommonReq(47,0,false);
    }
    
    public void CommonReq(int nAction,int nLinkTyoe,boolean bg)
    {
		// The request is owned by this page, so its reply and errors return through this page's
		// CanvasInterface methods.
		Req req = new Req(nAction,nLinkTyoe,this);
		req.IsBg = bg;
		req.sendData();
    }
	public LayoutBase(Activity activity,View v,CRect pBodyRect,int nPageType,boolean bShowTopBar){
    	super(activity);
    	d.m_nPageType = nPageType;
    	m_pView = v;
    	// On a phone the page works on its own copy of the body rectangle, so setHaveScollBar can
    	// shrink it without changing the caller's rectangle. On a pad the caller's rectangle is
    	// shared.
    	if (Rc.cfg.IsPhone)
    		m_pBodyRect = new CRect(pBodyRect);
    	else
    		m_pBodyRect = pBodyRect;
    	m_pHoleScrollRect = m_pBodyRect;
    	m_pCanScrollRect = m_pBodyRect;
    	m_bOnDrawRefreshLayout = false;

    	LinearLayout.LayoutParams mainlp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
    	this.setLayoutParams(mainlp);
    	setOrientation(LinearLayout.VERTICAL);
    	setGravity(Gravity.CENTER_HORIZONTAL);
    	
		// On a phone every page gets a dark background except types 1538, 1539, 1514 and 1610.
		if (Rc.cfg.IsPhone)
		{
			if (d.m_nPageType != 1538 && d.m_nPageType != 1539 && d.m_nPageType != 1514
					&& d.m_nPageType != 1610)
				setBackgroundColor(0xff1a1a1a);
		}
		
    	// LinearLayout skips onDraw by default. This call turns drawing on, so the first-draw
    	// RefreshLayout in onDraw runs.
    	setWillNotDraw(false); 
    }
    
    /**
     * Initialised before any constructor body runs, so setScrollRect and the widget builders can
     * use it from the start.
     */
    public int m_nBorderPadding = record.Dip2Pix(5);
    
    public LinearLayout newLinearLayout(int bgrsid,int nType){
    	LinearLayout m_Layout = new LinearLayout(Rc.m_pActivity);
    	m_Layout.setLayoutParams(
    			new LinearLayout.LayoutParams(GetBodyWidth(),LayoutParams.WRAP_CONTENT));
        m_Layout.setGravity(Gravity.CENTER);
    	if (bgrsid > 0)
    		m_Layout.setBackgroundResource(bgrsid);
    	// Horizontal padding is 20 dp. The top is 10 dp, or 15 when nType is 1; the bottom is 5
    	// dp, or 15 when nType is 2. A bgrsid of 0 or below leaves no background.
    	m_Layout.setPadding(record.Dip2Pix(20), record.Dip2Pix((nType==1?5:0)+10), 
    			record.Dip2Pix(20), record.Dip2Pix((nType==2?10:0)+5));
    	return m_Layout;
    }
    public LinearLayout newMultyLinearLayout(int bgrsid,int nType){
    	LinearLayout m_Layout = newLinearLayout(bgrsid,nType);
    	m_Layout.setOrientation(LinearLayout.HORIZONTAL);
    	m_Layout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
    	return m_Layout;
    }	    
	    public TextView newTopTextView(String text){
	    	TextView m_TextView = new TextView(Rc.m_pActivity);
	    	m_TextView.setLayoutParams(
	    			new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
	    	m_TextView.setPadding(m_nBorderPadding*2, m_nBorderPadding, m_nBorderPadding*2, m_nBorderPadding);
	    	// Yellow single-line text, cut with an ellipsis at the end. The size is the shared
	    	// main font on a phone and 22 on a pad.
	    	m_TextView.setTextColor(0xffffff00);
	        m_TextView.setSingleLine();
	        m_TextView.setEllipsize(TextUtils.TruncateAt.END);
	        if (Rc.cfg.IsPhone)
	        	m_TextView.setTextSize(record.m_nMainFont);
	        else
	        	m_TextView.setTextSize(22);
	    	m_TextView.setText(text);	    	
	    	return m_TextView;
	    }
	    
	    public TextView newLableTextView(String text){
	    	TextView m_TextView = new TextView(Rc.m_pActivity);
	    	m_TextView.setLayoutParams(
	    			new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
	        m_TextView.setSingleLine();
	        m_TextView.setTextSize(record.m_nMainFont);
	    	m_TextView.setText(text);	    	
	    	return m_TextView;
	    }
	    
	    public TextView newTextView(String text,int bgrsid,int font,int nWidth,int nPadHor){
	    	TextView m_TextView = new TextView(Rc.m_pActivity);
	    	m_TextView.setLayoutParams(new LinearLayout.LayoutParams(nWidth,LayoutParams.WRAP_CONTENT));
	    	if (bgrsid > 0){
	    		m_TextView.setBackgroundResource(bgrsid);
	    		// nPadHor is used as top and bottom padding in dp. With a background, the sides
	    		// get m_nBorderPadding; without one, the sides get no padding.
	    		m_TextView.setPadding(m_nBorderPadding, record.Dip2Pix(nPadHor), m_nBorderPadding,record.Dip2Pix(nPadHor));
	    		m_TextView.setTextColor(0xff000000);	// dark text on the light box, not the dark theme's light grey
	    	}
	    	else
	    		m_TextView.setPadding(0, record.Dip2Pix(nPadHor), 0,record.Dip2Pix(nPadHor));
	        m_TextView.setSingleLine();
	        // A font of 0 or below keeps the default text size.
	        if (font > 0)
	        	m_TextView.setTextSize(font);
	    	m_TextView.setText(text);
	    	return m_TextView;
	    }
	    
	    public TextView newDetailTextView(String text){
	    	TextView m_TextView = new TextView(Rc.m_pActivity);
	    	m_TextView.setLayoutParams(
	    			new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
	    	m_TextView.setPadding(m_nBorderPadding, m_nBorderPadding, m_nBorderPadding, m_nBorderPadding);
	        m_TextView.setTextSize(record.m_nHqFont);
	    	m_TextView.setText(text);
	    	return m_TextView;
	    }
	    
	    public tztEditText newEditText(String hint,int nParamsWidth,int nParamsHeight){
	    	tztEditText m_EditText = new tztEditText(Rc.m_pActivity,this);
	    	m_EditText.setLayoutParams(
	    			new LinearLayout.LayoutParams(nParamsWidth,nParamsHeight));
        	m_EditText.setTextSize(record.m_nMainFont);
        	m_EditText.setHint(hint);
    		// The Done action is set for every field. For QuanShangID 1600, the field also gets a
    		// numeric key mode and its own background.
    		m_EditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
    		if (Rc.cfg.QuanShangID == 1600){
    			SetDefalutKeyMode(true, m_EditText);
        		m_EditText.setBackgroundResource(Pub.getDrawabelID(getContext(),"tztedittextbg"));
    		}
    		// Each field is added to Rc's list, which is created on first use and grows by one
    		// entry per call.
    		if (Rc.mHideVKVector == null)
    			Rc.mHideVKVector = new Vector<View>();
    		Rc.mHideVKVector.add(m_EditText);
	    	return m_EditText;
	    }
	    
        public tztSpinner newSpinner(String Prompt){
        	tztSpinner m_Spinner = new tztSpinner(Rc.m_pActivity);
	    	m_Spinner.setLayoutParams(
        			new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
        	m_Spinner.setPrompt(Prompt);
    		if (Rc.cfg.QuanShangID == 1600){
    			m_Spinner.setBackgroundResource(Pub.getDrawabelID(getContext(),"tztspinnerbg"));
    		}
        	return m_Spinner;
        }
	    
	    public android.widget.Button newButton(String text,int nWidth,int nXStart){
			android.widget.Button m_btnConfim = new android.widget.Button(Rc.m_pActivity);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(nWidth,LayoutParams.WRAP_CONTENT);
			// nXStart is a left margin in dp. The background depends on whether QuanShangID is
			// 1600.
			lp.setMargins(record.Dip2Pix(nXStart), 0, 0, 0);
			m_btnConfim.setLayoutParams(lp);
	        m_btnConfim.setGravity(Gravity.CENTER);
	    	if (Rc.cfg.QuanShangID == 1600){
	    		m_btnConfim.setBackgroundResource(Pub.getDrawabelID(getContext(),"tztbuttonbgwhite"));
	    	}
	    	else
	    		m_btnConfim.setBackgroundResource(Pub.getDrawabelID(getContext(),"tzt_tradebtnbg"));
			m_btnConfim.setTextSize(record.m_nMainFont);
			m_btnConfim.setText(text);
			return m_btnConfim;
	    }
	    
		public LinearLayout mVectorLayout;
		public Vector<android.widget.Button> pLayoutVector;
		public LinearLayout PopTitleSplitLayout;
		public TextView m_PopWindowTitleTextView;
		public void addBotomBtnBar(int ButtonLayoutBackgroundColor,final int nSelDefAction) {
			// A previous bar is removed before a new one is built, so repeated calls do not stack
			// bars.
			if (mVectorLayout != null)
				removeView(mVectorLayout);
			pLayoutVector = new Vector<android.widget.Button>();
			// Needs m_arrButton, normally filled by setToolBar(). Each row here must have at least
			// two entries, because the action at index 1 is read directly.
			if (m_arrButton == null || m_arrButton.length <= 0)
				return;
			int height = Rc.getTitleHeight();
			mVectorLayout = new LinearLayout(Rc.m_pActivity);
			mVectorLayout.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(),height));
			mVectorLayout.setOrientation(LinearLayout.HORIZONTAL);
			mVectorLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			mVectorLayout.setPadding(m_nBorderPadding, 0, m_nBorderPadding, 0);
		    // All buttons share one row with equal weight. Every button after the first is spaced
		    // by m_nBorderPadding.
		    final android.widget.Button[] m_btns = new android.widget.Button[m_arrButton.length];
			for (int i = 0; i < m_arrButton.length; i++){
				final int index = i;
				m_btns[i] = new android.widget.Button(Rc.m_pActivity);
				LinearLayout.LayoutParams lpLayoutParams = new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				lpLayoutParams.gravity = Gravity.CENTER;
				lpLayoutParams.weight = 1;
				lpLayoutParams.setMargins(i==0?0:m_nBorderPadding,0, 0, 0);
				m_btns[i].setLayoutParams(lpLayoutParams);
				m_btns[i].setFocusable(true);
					m_btns[i].setBackgroundResource(Pub.getDrawabelID(getContext(),"tzt_bottombtnbarbg"));
				// When nSelDefAction is above 0, the button whose action matches it starts with
				// focus, marking it as the selected one.
				if (nSelDefAction > 0 && nSelDefAction == Pub.parseInt(m_arrButton[i][1]))
				{
					m_btns[i].setFocusableInTouchMode(true);
					m_btns[i].requestFocus();					
				}
	    		m_btns[i].setTextColor(0xfff0f0f0);
	    		m_btns[i].setTag( i);
	    		m_btns[i].setText(m_arrButton[i][0]);
	    		m_btns[i].setSingleLine();
	    		m_btns[i].setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View arg0)
					{
						String nAction = "";
						// The tag holds the button's index, so the loop finds the clicked row.
						// With a positive nSelDefAction, focus moves to the clicked button and the
						// others are made non-focusable in touch mode. The action is read from
						// m_arrButton when the click happens.
						for (int j = 0; j < pLayoutVector.size(); j++)
						{
							if (m_btns[index].getTag().toString().equals(j + ""))
							{
								nAction = m_arrButton[j][1];
								if (nSelDefAction > 0)
								{
									pLayoutVector.elementAt(j).setFocusableInTouchMode(true);
									pLayoutVector.elementAt(j).requestFocus();
								}
							}
							else
							{
								if (nSelDefAction > 0)
									pLayoutVector.elementAt(j).setFocusableInTouchMode(false);
							}
						}
						// A row with an empty action does nothing when clicked.
						if (nAction.length() > 0)
							onbtnClicked(new Button("",
									nAction,new CRect(0, 0, 0, 0), 0));
					}
				});
				mVectorLayout.addView(m_btns[i]);
				pLayoutVector.addElement(m_btns[i]);
			}
			addView(mVectorLayout);
		}
		
		public LinearLayout ProgressLayout;
	    public void startPopProgressBar(){
	    	// Pages that built their own ProgressLayout show it inline and relay out. Otherwise
	    	// the view group's bar is used.
	    	if(ProgressLayout != null)
	    	{
		        ProgressLayout.setVisibility(View.VISIBLE);
		        RefreshLayout();
	    	}
	    	else
	    	{
	    		record.getViewGroup(m_pView).startProgressBar();
	    	}
	        
	    }
	    
	    public void stopPopProgressBar(){
	    	if(ProgressLayout != null)
	    	{
		        ProgressLayout.setVisibility(View.GONE);
		        RefreshLayout();
	    	}
	    	else
	    	{
	    		record.getViewGroup(m_pView).stopProgressBar();
	    	}
	    }
    @Override
    public void setScrollMessage(String msg)
    {
    	// The scroll bar view, when present, must be a MarqueeView, because it is cast to one.
    	View tmp = (record.getViewGroup(m_pView)).m_vScollBar;
        if(tmp != null){
        	MarqueeView scTextView = (MarqueeView)tmp;
            scTextView.setValue(msg);
        }
    }
    
    @Override
    public int getPageType(){
    	return d.m_nPageType;
    }
    public void setHaveScollBar(){
    	if (Rc.cfg.IsPhone)
    	{
        	d.m_bHaveNotScollBar = false;
        	if (record.getViewGroup(m_pView) != null)
        	{
        		// Phone only. The body's bottom is raised to the top of the scroll bar, and both
        		// scroll rectangles then share that changed body object.
        		m_pBodyRect.bottom = record.getViewGroup(m_pView).m_pScollBarRect.top;
        		m_pHoleScrollRect = m_pBodyRect;
        		m_pCanScrollRect = m_pBodyRect;
        	}
    	}
    }
    
	public int GetBodyWidth() {
		return m_pBodyRect.Width();
	}
	public int GetBodyHeight(){
		return m_pBodyRect.Height();
	}
    @Override
    public void setM_pView(View m_pView) {
    	this.m_pView = m_pView;
    }
    
	@Override
	public View getM_pView() {
		return m_pView;
	}

	@Override
	public void setType(int type) {
	}

	@Override
	public void OpenMarket(int nMarket) {
	}

	@Override
	public View createPage(Activity activity, View v, int nPageType,
			CRect pBodyRect) {
		return null;
	}

	public void CloseSysKeyBoard()
	{
		// Nothing happens until at least one view is in the list.
		if (mHideVKVector != null && mHideVKVector.size() > 0)
		{
			EditText view = null;
			InputMethodManager imm = (InputMethodManager)Rc.m_pActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null)
			{
				for (int i = 0;i < mHideVKVector.size();i++)
				{
					view = (EditText)mHideVKVector.get(i);
					// Fields that are not attached to a window have no token and are skipped.
					if (view != null && view.getWindowToken() != null)
						imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
			}
		}
	}
	public void SetDefalutKeyMode(boolean isNum,View view)
	{
		if (record.IsDefaultNumKeyboard() && view != null && view instanceof EditText &&
				isNum)
			((EditText)view).setKeyListener(new TextKeyListener(TextKeyListener.Capitalize.NONE, true){
				@Override
				public int getInputType() {
					return InputType.TYPE_CLASS_NUMBER;
				}
			});
	}
	
	public void ScrollWhenFocus(tztEditText edittext)
	{
		if (!Rc.cfg.IsPhone)
			return;
		View parent = (View)edittext.getParent();
		View parent2 = (View)parent.getParent();
		View parent3 = null;
		View tmp = parent;
		// Climbs at most three levels to find the ancestor that is a direct child of this
		// LayoutBase. If none of the levels checked is one, the third ancestor is used.
		if (!(parent2 instanceof LayoutBase))
		{
			parent3 = (View)parent2.getParent();
			if (!(parent3 instanceof LayoutBase))
				tmp = parent3;
			else
				tmp = parent2;
		}
		// Scrolls so that the bottom of that block sits 28% of the body height below the visible
		// top. Example: bottom 900, scrollY 200, body 1000 gives 700 − 280 = 420 pixels of scroll.
		// m_pView must be a MyScrollView.
		int tztTop = tmp.getTop() + tmp.getHeight();
		int scrollY = ((MyScrollView)m_pView).getScrollY();
		int temp = tztTop - scrollY;
		int height = GetBodyHeight();
		int tmpheight = height * 28/100;
		temp = temp - tmpheight;  
		((MyScrollView)m_pView).scrollBy(0, temp);
	}
	
	public void SetTextChanged(tztEditText edittext)
	{
		edittext.addTextChangedListener(new TextWatcher(){
			@Override
			public void afterTextChanged(Editable v) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Every keystroke recomputes the scroll rectangles and queues a redraw.
				repaint();
			}
			
		});		
	}
	
	public void resetFont() {
	}
	
	public boolean getInfoCenterDetail(Req req,String op_SocID,String op_InfoType) throws Exception{
		String title=req.GetString2013(true, "title");
		String url = req.GetString2013(false, "dates");
		String code=req.GetString2013(false, "stockcode");
		int oper = req.GetInt2013("oper");
    	int modify = req.GetInt2013("modify");
    	String error = req.GetString2013(true, "Grid");
    	// A negative modify means oper is taken from GetIndex2013 instead of GetInt2013.
    	if (modify < 0)
    		oper = req.GetIndex2013("oper", -1);
    	if(oper == 1 || oper == 2)
    	{
			// For oper 1 or 2, the "dates" value is replaced by a URL built from the configured
			// base plus socid and type. Example: socid 7 and type 2 add "?socid=7&type=2". A phone
			// opens page 1636 with the title; a pad passes the reply to dealAfterGetData.
			url=Rc.getMapValue().get("tzttouzikuaiditextpushurl", 1)+"?socid="+op_SocID+"&type="+op_InfoType;
			Pub.SetParam("PARAM_HTTPServer", url);
    		if(Rc.cfg.IsPhone)
    		{
    			Pub.SetParam("PARAM_TITLE", title);
    			ChangePage(1636,true);
    		}
    		else
    			dealAfterGetData(req);
    	}
    	else if (oper == 3)
    	{
    		// For oper 3, modify 1 opens a 932 dialog and modify 2 a 944 dialog, both carrying the
    		// stock code. Any other modify shows nothing, and the method still returns true.
    		if (modify == 1)
    			startDialog(932, title, error, code, 3);
    		else if (modify == 2)
    			startDialog(944, title, error, code, 3);
    	}
    	return true;
	}
	
	public LinearLayout newPopTitleSplit()
	{
		LinearLayout m_Layout = new LinearLayout(Rc.m_pActivity);
		m_Layout.setLayoutParams(
				new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,2));
		m_Layout.setBackgroundResource(Pub.getDrawabelID(getContext(),"tzt_poptitlesplit"));
		return m_Layout;
	}
}
