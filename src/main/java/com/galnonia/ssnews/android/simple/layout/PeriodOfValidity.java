/*
 * Shows a product validity-period query as a three-column list. createReq sends action 10125 only
 * for page type 1284, and its packet carries just the function header. getData parses the reply's
 * "Grid" text into pageInfo.m_pDwRect. doDealAfterGetData turns those rows into ListViewItem
 * entries in mList, and onInit rebuilds the list view around mList.
 */
package com.galnonia.ssnews.android.simple.layout;

import android.app.Activity;
import android.view.View;

import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.app.Req;
import com.galnonia.ssnews.android.simple.base.CRect;
import com.galnonia.ssnews.android.simple.base.LayoutBase;
import com.galnonia.ssnews.android.simple.base.ListViewItem;
import com.galnonia.ssnews.android.simple.tool.DragListAdapter;
import com.galnonia.ssnews.android.simple.tool.DragListView;
import com.galnonia.ssnews.android.simple.tool.TStream;
import com.galnonia.ssnews.android.simple.tool.TztLog;

import java.util.ArrayList;

/**
 * @ClassName: PeriodOfValidity
 * @Description: 产品有效期查询
 */
public class PeriodOfValidity extends LayoutBase
{
	public PeriodOfValidity(Activity act, View view, int nPageType,
			CRect rect){
		super(act, view, rect, nPageType,true);

		pageInfo.m_nPageType = nPageType; // 页面标识
		setTitle(); // 设置标题
	}
	
	 @Override
	 public void createReq(boolean IsBg){		 
		m_bHaveSending = true;
		
		Req req = null;
		
		// Only page type 1284 issues the query; any other page type sends nothing.
		switch(pageInfo.m_nPageType)
	 	{	
	 	case 1284:
			req = new Req(10125, 0, this);
			break;
		default:
			req = null;
			break;
		}
		
	    if (req != null) 
	    {
	    	req.IsBg = IsBg; 
	        req.sendData(); 
	    }
	}
	  
	@Override
	 public byte[] setData(Req dataReq) throws Exception{
	 	
	 	byte[] sendData = null;
	 	
	 	switch(dataReq.action){
	 
		case 10125:
			sendData = setQueryPeriodOfValidity(dataReq);
			break;
			
		default:
			break;	
		}
			
		return sendData;
	}
	
	@Override
	 public synchronized void getData(Req req) throws Exception {
        
        switch(req.action){
        
		case 10125:
			getQueryPeriodOfValidity(req);
			break;
			
		default:
			break;	
		}
        
        dealAfterGetData(req);

		 //设置标题头			
        if (record.IsCanSetTitle(pageInfo.m_nPageType, req)) {
            setTitle();
        }

        repaint();
	}
	
	//产品有效期查询请求
	private byte[] setQueryPeriodOfValidity(Req dataReq) {
		TStream stream = TStream.GetPacketStream();
		try
		{ 	
			dataReq.addFunction( stream );
		} catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
        
		return stream.toByteArray(); 
	}
	
	//解析有效期查询结果
	private void getQueryPeriodOfValidity(Req req) throws Exception {
		
		String sValue = req.GetString2013(true,"Grid");
		// The reply is split on CRLF only to count rows; parseDealInfo receives the whole text
		// plus that count.
		String[] arr = sValue.split("\r\n");
		pageInfo.m_pDwRect = req.parseDealInfo(sValue, arr.length);
	}
	
	@Override
	 public void doDealAfterGetData(int nAction)
	{
		if (pageInfo.m_pDwRect != null) {
			mList = new ArrayList<ListViewItem>();
			ListViewItem item;

			if(pageInfo.m_nPageType==1284 )
			{
				// Splits the body width in three and moves 20 from the third column to the first.
				// For example, 300 gives column widths of 120, 100 and 80.
				int w1 = GetBodyWidth()/3;
				for (int i = 0; pageInfo.m_pDwRect != null && i < pageInfo.m_pDwRect.length; i++) {
					item = new ListViewItem();

					item.text1 = pageInfo.m_pDwRect[i][0];
					// Row 0 is kept as is. Other non-empty values are cut at characters 4 and 6,
					// joined with hyphens and prefixed with "至", so "abcdefgh" becomes
					// "至abcd-ef-gh". Empty values stay empty.
					item.text2 = (i==0?pageInfo.m_pDwRect[i][1]:(pageInfo.m_pDwRect[i][1].length()>0?("至"+pageInfo.m_pDwRect[i][1].substring(0,4)+"-"+
							pageInfo.m_pDwRect[i][1].substring(4, 6)+"-"+pageInfo.m_pDwRect[i][1].substring(6)):""));//有效时间
					item.text3 = pageInfo.m_pDwRect[i][2];

					item.color1 = 0xFFF0F0F0;			
					item.color2 = 0xFFF0F0F0;
					item.color3 = 0xFFF0F0F0;						

					item.nWidth1 = w1+20;
					item.nWidth2 = w1;
					item.nWidth3 = w1-20;
		
					item.sFontSize = record.m_nHqFont;
					mList.add(item);
				}
			}
				
			// The list is rebuilt around the new mList before RefreshLayout.
			onInit();
			RefreshLayout();
		}
		
	}
	
	@Override
	public void onInit() {

		removeAllViews();
		
		m_ListView = new DragListView(Rc.m_pActivity,this,true);
		m_ListView.setHandler(handler);
		// An existing mList is kept so that a rebuild shows the parsed rows; before any reply an
		// empty list is used.
		if (mList == null) {
			mList = new ArrayList<ListViewItem>();
		}

		mDragAdapter = new DragListAdapter(Rc.m_pActivity,m_ListView, mList,pageInfo.m_nPageType);
		m_ListView.setAdapter(mDragAdapter);
		m_ListView.setVerticalFadingEdgeEnabled(false);
		
		addView(m_ListView);
	}
	
	@Override
	 public void setTitle(){
		// The title is set only when the config marks the device as a phone.
		if(Rc.cfg.IsPhone)
		{
			pageInfo.m_sTitle = "产品有效期查询";
			setSelfTitle();
		}
	}
			
	/**
	 * @Description: 设置本页标题
	 */
	public void setSelfTitle()
	{ 
		//添加标题
		setTitle(pageInfo.m_sTitle,"", "");
	}
}
