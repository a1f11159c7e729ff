/*
 * Handles a tapped push message: it reads the title, message, times and stock extras from the
 * launching Intent and routes the user to the page that shows the message. onCreate stores the
 * extras, takes the current view group from tztMsgService, and cancels notification 0. onStart
 * calls refresh, which posts to the handler, and the handler runs dealPushMsg on the main thread.
 * dealPushMsg either switches the existing screen to page 1154 or sets static start-page fields
 * and launches MainActivity, then writes the log and finishes. getIns exposes the most recently
 * created instance.
 */
package com.galnonia.ssnews.android.simple.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galnonia.ssnews.android.simple.base.CanvasInterface;
import com.galnonia.ssnews.android.simple.tool.TztLog;

public class tztActivityMsg extends Activity
{

	ActivityManager activityManager;
	String packageName;

	/**
	 * Set in onCreate and never cleared, so getIns keeps returning the last created activity even
	 * after it finishes.
	 */
	private static tztActivityMsg instance;

	private ViewGroupBase m_pView;					// 当前View
	private String m_Title;
	private String m_Message;
	private String m_Times;
	private String m_Stock;
	
	
	public void setView(ViewGroupBase pView) {
		this.m_pView = pView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		instance = this;

		TztLog.e("tztActivityMsg", "onCreate");
		
		MainApplication.getIns();
		
		activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		packageName = getPackageName();
		
		m_Title = this.getIntent().getStringExtra("Title");
		m_Message = this.getIntent().getStringExtra("Message");
		m_Times = this.getIntent().getStringExtra("Times");
		m_Stock = this.getIntent().getStringExtra("Stock");
	
		// With no existing screen, the push fields are kept in Pub params instead, so they can be
		// read after the main screen is started.
		m_pView = tztMsgService.getViewGroup();
		if(m_pView == null){
			Pub.SetParam("PARAM_PUSH_TITLE", m_Title);
			Pub.SetParam("PARAM_PUSH_MESSAGE", m_Message);
			Pub.SetParam("PARAM_PUSH_STOCK", m_Stock);
			
		}
		TztLog.e("tztActivityMsg", "onCreate end");
		
		closeNotification();
	}

	public static tztActivityMsg getIns(){
		return instance;
	}
	
	public void closeNotification()
	{
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Only the notification with id 0 is cancelled.
		mNotificationManager.cancel(0);
	}

	@Override
	protected void onStart()
	{
		TztLog.i("", "onStart");
		refresh();
		super.onStart();
	}
    
	public void refresh()
	{
		TztLog.i("tztActivityMsg", "refresh()");
		// The message content is ignored, so every refresh ends in one dealPushMsg call.
		handler.sendMessage(Message.obtain(handler, 0));
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			TztLog.i("", "handleMessage()");
			dealPushMsg();

		}
	};    
	
	public void dealPushMsg()
	{
		TztLog.e("tztActivityMsg", "dealPushMsg");
		if (m_pView != null)
		{
			TztLog.i("tztActivityMsg", "dealPushMsg m_pViewGroup != null");
			// A stopped main activity is brought to the front before its page is switched.
			if(Rc.GetIns().m_bMainActivityStop)
			{
				Intent intent = new Intent(this, MainActivity.class);
				startActivity(intent);
			}
			View m_vHeadView = m_pView.m_vTitleBar;
			CanvasInterface m_pItemView;
			// The title bar is either a MyScrollView that wraps the item view in m_pView, or the
			// item view itself; this cast sits outside the try.
			if (m_vHeadView instanceof MyScrollView)
			{
				MyScrollView m_pScrollView = (MyScrollView) m_vHeadView;
				m_pItemView = (CanvasInterface) m_pScrollView.m_pView;
			}
			else
			{
				m_pItemView = (CanvasInterface) m_vHeadView;
			}

			
			try
			{
				
				String title = Pub.GetParam("PARAM_PUSH_TITLE", false);
				// An empty stored title becomes m_Title plus "默认", e.g. "News" gives "News默认".
				if(Pub.IsStringEmpty(title))
					
					Pub.SetParam("PARAM_PUSH_TITLE", m_Title + "默认");
				
			
				// Phones change the page on the item view, while other layouts need the view group
				// to be a PadViewGroup; any exception here is swallowed.
				if(Rc.cfg.IsPhone)
				{
					((CanvasInterface) m_pItemView).ChangePage(1154, true);
				}
				else
				{
					((PadViewGroup)m_pView).SetServiceActivity(1154);
				}
				
			}
			catch (Exception e)
			{

			}

		}
		else
		{
			// Without a view, the target page is handed over through static fields; a non-phone
			// opens head page 2049 with 1154 as its start home page.
			if (Rc.cfg.IsPhone)
			{
				MainActivity.m_nHeadPage = 1154;
			}
			else
			{
				MainActivity.m_nHeadPage = 2049;
				Pub.m_nStartHomePage = 1154;
			}
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
		}

		Rc.GetIns().WriteTztLog();
		// Reached on both branches, so this activity never stays open.
		finish();
	}
	
	@Override
	protected void onDestroy()
	{
		Rc.GetIns().WriteTztLog();
		super.onDestroy();
	}
	
	
	public void getTouZhiKuaiDiMyFirstAjax()
	{
		
		String strReq1 = Rc.GetIns().GetInfoCenterNoRead();  
		Req req = null;
		req = new Req();
		String op_SocID = "";

		String op_AdID = "";
		// The count of carriage returns is used as the row count when the reply is parsed.
		int iNum = req.CharCount(strReq1, (char) 0x0d);
		if (iNum > 0)
		{
			String[][] pDatas = req.parseDealInfo(strReq1, iNum);
		    	// Fields 6 and 7 are read only when the first row is long enough; otherwise they
		    	// stay empty.
		    	if(pDatas[0].length > 00 + 6)
		    		op_SocID = pDatas[0][6];
		    
		    	if(pDatas[0].length > 00 + 7)
		    		op_AdID = pDatas[0][7];
		    	 
		    	String Title = pDatas[0][1];
		    	
	    		if (!Pub.IsStringEmpty(op_SocID) && !Pub.IsStringEmpty(op_AdID))
	    		{
	    			
	    			String stURL = String.valueOf(Rc.getMapValue().get("tzttouzikuaiditextpushurl", 1));	//投资快递推送文章
	    			// Both ids must be non-empty, e.g. base U, socid 5 and type 9 give
	    			// "U?socid=5&type=9".
	    			String strMakeURL = stURL + "?socid=" + op_SocID + "&type=" + op_AdID;
	    		    Pub.SetParam("PARAM_HTTPServer", strMakeURL);     
	    		}
		}
		
	
	}
	
}
