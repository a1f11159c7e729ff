/*
 * Shows the online customer-service page (page type 1545) on top of InformationLayout. The
 * constructor fixes show type 1, may start a refresh timer and sets up the title and tool bar.
 * createReq picks request action 221 or 222 from the show type. setData builds an outgoing packet
 * holding only the request's function header. getData parses an action-222 reply into the shared
 * info lists, may start the refresh timer, then hands off to dealAfterGetData.
 */
package com.galnonia.ssnews.android.simple.layout;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.app.Req;
import com.galnonia.ssnews.android.simple.base.CRect;
import com.galnonia.ssnews.android.simple.tool.TStream;

import java.util.ArrayList;

/**
 * 在线客服
 */
public class KeFuOnLine extends InformationLayout{

	public KeFuOnLine(Activity activity, View pView, int nPageType,
			CRect pBodyRect) {
		super(activity, pView, nPageType, pBodyRect);
		d.m_nShowType = 1;
		d.m_nPageType = nPageType;
		
		// Here the timer period is ten times record.m_nHQRefreshTime, while getData uses the plain
		// period. Whichever call runs first wins, because both only start a timer when
		// RefreshTimer is null.
		if(RefreshTimer == null && Rc.CanRefreshTimer(d.m_nPageType))
		{
			StartRefreshTimer(this, record.m_nHQRefreshTime*10);
		}
		setTitle();
		setToolBar( );
	}

	@Override
	public void createReq(boolean IsBg) {
		// When the login check returns true, the method leaves before m_bHaveSending is set, so
		// nothing is sent and the flag is unchanged.
		if(record.CheckLoginPopupWindow(d.m_nPageType, IsBg, record.getViewGroup(m_pView)))
			return;
			
		m_bHaveSending = true;
		Req req = null;

		SetMarket( );
		
		// Only page type 1545 builds a request; any other page type leaves req null and sends
		// nothing.
		switch( d.m_nPageType )
		{
		case 1545:
			if(d.m_nShowType == 1)
				req = new Req(221, 0, this);
			else
				req = new Req(222, 0, this);
			break;
		}
		if (req != null)
		{
			req.IsBg = IsBg;
			req.sendData();
		}
	}
	@Override
	public byte[] setData(Req req) throws Exception {
		byte[] bt = null;
		// Actions other than 221 and 222 return null.
		switch (req.action)
		{
		case 221:
			bt=setGetQuestionListNew(req);
			break;
		case 222:
			bt=setGetQuestionType(req);//类别
			break;	
		}
		return bt;
	}
	
	private byte[] setGetQuestionType(Req req){
		TStream tstream = TStream.GetPacketStream();
		// A failure while adding the function is only logged, and the packet is still returned
		// with whatever was written before the failure.
		try {
			req.addFunction(tstream);
		} catch (Exception e) {
			Log.e("error", Log.getStackTraceString(e));
		}
		return tstream.toByteArray();
	}
	
	private byte[] setGetQuestionListNew(Req req){
		TStream tstream = TStream.GetPacketStream();
		try {
			req.addFunction(tstream);
		} catch (Exception e) {
			Log.e("error", Log.getStackTraceString(e));
		}
		return tstream.toByteArray();
	}
	


	@Override
	public synchronized void getData(Req req) throws Exception {
		switch (req.action)
		{
		case 222:		//问题类型
			getQuestionType(req);
			break;
		}
		// Unlike the constructor, this start is skipped on phones and uses the unscaled refresh
		// period.
		if(RefreshTimer==null&&
				Rc.cfg.IsPhone==false&&Rc.CanRefreshTimer(d.m_nPageType))
		{
			//如果不是手机，且满足刷新条件且刷新的定时器为空，则开启刷新
			StartRefreshTimer(this, record.m_nHQRefreshTime); //添加刷新定时器
		}
		dealAfterGetData(req);
	}
	
	/**
	 * 问题类型
	 * @param req
	 * @return
	 * @throws Exception
	 */
	protected boolean getQuestionType(Req req) throws Exception{
		// Resetting show type to 1 means the next createReq on page 1545 sends action 221, not
		// 222.
		d.m_nShowType = 1;
		d.m_nMaxCount = req.GetInt2013("MaxCount");
		String strReqData = req.GetString2013(true, "Grid");
		if( strReqData != null )
		{
			parseInfo(strReqData, req);
			// The two swaps rotate the three lists. Start with ids A, titles B, actions C: the
			// first swap gives ids B and titles A, and the second gives actions A and titles C.
			// The result is ids B, titles C, actions A.
			if( d.m_pInfoId != null && d.m_pInfoId.size() > 0 )
			{
				ArrayList<String> array = d. m_pInfoId;
				d.m_pInfoId = d.m_pInfoTitle;
				d.m_pInfoTitle = array;
				
				array = d.m_pInfoAction;
				d.m_pInfoAction = d.m_pInfoTitle;
				d.m_pInfoTitle = array;
			}
		}
		return true;
	}
	
	@Override
	public void setTitle() {
		if (Rc.cfg.IsPhone) {
			// The default title is filled only when the title is empty and the page type is 1545.
			// setSelfTitle still runs on every phone call.
			if (d.m_sTitle == null || d.m_sTitle.equals("")) {
	            switch (d.m_nPageType) {
	                case 1545:
	                    d.m_sTitle = "在线客服";
	                    break;
	            }
	     }
	     setSelfTitle();
		}
	 }
	
	
}
