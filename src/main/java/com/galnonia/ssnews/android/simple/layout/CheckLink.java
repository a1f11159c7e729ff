/*
 * Runs a speed test over the candidate server addresses and shows the results as a table. The
 * start button sets the page type to 25026 and sends a request whose reply supplies an
 * '&'-separated address list. CheckLinks opens one Link per address, each carrying a 213 request
 * whose reply, via getData, stores that host's connection counts while the loop polls for measured
 * request times. Hosts are then scored, sorted ascending, published to hostEntries, written into
 * the address settings when auto-select is on, and rendered by doDealAfterGetData. Two toggles
 * above the table persist the auto-start and auto-select flags.
 */
package com.galnonia.ssnews.android.simple.layout;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnonia.ssnews.android.simple.app.Address;
import com.galnonia.ssnews.android.simple.app.Link;
import com.galnonia.ssnews.android.simple.app.Pub;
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

public class CheckLink extends LayoutBase
{
	/**
	 * Holds the last request built by createReq; ChangeAdds calls QuitLink on it to switch the
	 * network.
	 */
	Req pendingReq=null;
	
	private ImageView m_AutoStartButton;
	private ImageView m_AutoSelectButton;
	
	/**
	 * Result for one probed address; lZongHe is the sort key, and a lower value means a better
	 * host.
	 */
	class HostProbe
	{
		String	addarr;
		/**
		 * Request time reported by the probe link, 0 until measured, and set to TIMEOUT when no
		 * connection counts arrived.
		 */
		long 	lDelta; 	
		/**
		 * Filled from the 213 reply's "MaxCount"; a value of 0 after the wait marks the host as
		 * failed.
		 */
		int		m_nMaxAllowConns;
		int		m_nCurrConns;
		long 	lZongHe;
		Link links;
	}

	/**
	 * Raw '&'-separated address list taken from the 25026 reply.
	 */
	String m_ServerAdd;
	/**
	 * Published only after probing and sorting finish, so the table never shows a half-filled
	 * tmpJH.
	 */
	HostProbe[] hostEntries;
	int nPageType;
	boolean bPreReqOver;
	/**
	 * False when the body has no height; the page then only runs the probe and skips the title and
	 * the table.
	 */
	boolean nDispPage;
	/**
	 * Working array during probing; getData writes the 213 replies into it by index.
	 */
	HostProbe[] tmpJH;
	/**
	 * Milliseconds. It bounds the wait loop and also serves as the failure score.
	 */
	final int TIMEOUT=3000;
	/**
	 * Cleared by OnConfirm and set again when results arrive or an error is shown, so only one
	 * test runs at a time.
	 */
	boolean bCanClick=true;
	
	public CheckLink(Activity activity, View view,int nPageType,CRect pBodyRect) 
	{
		super(activity, view,pBodyRect,nPageType,false);
		
		if(GetBodyHeight() == 0) 
			nDispPage = false;
		else 
		{
			nDispPage = true;
			setTitle();
		}
		onInit();
	}
	
	/**
	 * Builds the request that matches the current page type. The default branch, used before
	 * OnConfirm sets 25026, fetches the address list only when no table is shown; otherwise it
	 * defers to createReqWithoutLink.
	 */
	public void createReq(boolean IsBg)
	{
		if(bPreReqOver)
			return;
		
		this.m_bHaveSending=true;
		pendingReq=null;
		switch(nPageType)
		{
		case 213:
			pendingReq = new Req(213,0,this);
			break;
		case 25026:
			pendingReq = new Req(25026,0,this);
			break;
		default:
			if(!nDispPage)
				pendingReq = new Req(25026,0,this);
			else
			{
				createReqWithoutLink();
				return;
			}
			break;
		}
		
		if(pendingReq!=null)
		{
			pendingReq.IsBg = IsBg;
			pendingReq.sendData();
		}
	}
	
	/**
	 * Action 25026 (the address list) starts the probe. Any other action, including the action-0
	 * request posted at the end of CheckLinks, rebuilds the table once hostEntries exists.
	 */
	public void doDealAfterGetData(int nAction)
	{
		if(nAction == 25026)
			CheckLinks();
		else if(hostEntries != null)
		{
			if(!nDispPage)
				return;

			bCanClick = true;
			mList = new ArrayList<ListViewItem>();
			ListViewItem tmp;
			int nFirstWidth,nSecondWidth, nThirdWidth, nFourthWidth;
			// Columns split the padded body width 1:2:1:1 with integer division; for example, a
			// width of 500 gives 100, 200, 100 and 100.
			int bodyW = GetBodyWidth() - 2* this.m_nBorderPadding;
			
			nFirstWidth = bodyW / 5;
			nSecondWidth = 2 * bodyW / 5;
			nThirdWidth = bodyW / 5;
			nFourthWidth = bodyW / 5;
			
			tmp = new ListViewItem();
			tmp.text1 = "索引";
			tmp.text2 = "目标地址";
			tmp.text3 = "通讯(毫秒)";
			tmp.text4 = "测试结果";
			tmp.color1 = 0xfff0f0f0;
			tmp.color2 = 0xfff0f0f0;
			tmp.color3 = 0xfff0f0f0;
			tmp.color4 = 0xfff0f0f0;
			tmp.nWidth1 = nFirstWidth;
			tmp.nWidth2 = nSecondWidth;
			tmp.nWidth3 = nThirdWidth;
			tmp.sFontSize = this.record.m_nMainFont;
			tmp.nWidth4 = nFourthWidth;
			
			mList.add(tmp);
			for(int i=0;i<hostEntries.length;i++)
			{
				tmp = new ListViewItem();
				tmp.nTag = i + 1;
				tmp.text1 = (i+1)+"";
				tmp.text2 = hostEntries[i].addarr;
				// The time column shows the composite score rather than the raw delta. A host
				// scored TIMEOUT fails both tests, so it shows "Failed" and the failure text.
				tmp.text3 = (hostEntries[i].lDelta < TIMEOUT) ? hostEntries[i].lZongHe + "" : "Failed";
				tmp.text4 = (hostEntries[i].lZongHe < TIMEOUT) ? "成功" : "失败";
				tmp.color1 = 0xffffaa00;
				tmp.color2 = 0xfff0f0f0;
				tmp.color3 = Pub.UpPriceColor;
				tmp.color4 = 0xfff0f0f0;
				tmp.nWidth1 = nFirstWidth;
				tmp.nWidth2 = nSecondWidth;
				tmp.nWidth3 = nThirdWidth;
				tmp.nWidth4 = nFourthWidth;
				tmp.sFontSize = this.record.m_nMainFont;
				tmp.text1bgcolor = 0xff1a1a1a;
				mList.add(tmp);
			}
		}
		notifyListViewDataSetChanged();
		repaint();
	}
	
	public byte[] setData(Req req)throws Exception
	{
		byte[] ret = null;
		switch(req.action)
		{
		case 46:
			ret = setTestNetData(req);
			break;
		case 25026:
			ret = setReqServerAddData(req);
			break;
		case 213:
			ret = setReqClientNumData(req);
			break;
		default:
			break;
		}
		
		return ret;
	}
	
	/**
	 * Synchronized because the probe links deliver their 213 replies while CheckLinks is polling
	 * the same tmpJH entries.
	 */
	public synchronized void getData(Req req)throws Exception
	{
		switch(req.action)
		{
		case 25026:
			m_ServerAdd = req.GetString2013(false,"Server");
			TztLog.e("CheckLinks", "m_ServerAdd="+m_ServerAdd);
			this.dealAfterGetData(req);
			break;
		case 213:
			// req.startPos carries the probe index set in CheckLinks, so each reply updates only
			// its own host.
			for(int i=0; i<tmpJH.length; i++)
			{
				if(i==req.startPos)
				{
					tmpJH[i].m_nMaxAllowConns=req.GetInt2013("MaxCount");
					tmpJH[i].m_nCurrConns=req.GetInt2013("Volume");
					TztLog.e("CheckLinks", "tmpJH["+i+"].m_nMaxAllowConns="+tmpJH[i].m_nMaxAllowConns);
					TztLog.e("CheckLinks", "tmpJH["+i+"].m_nCurrConns="+tmpJH[i].m_nCurrConns);
				}
			}
			break;
		default:
			
			break;
		}
	}
	
	private byte[] setReqServerAddData(Req req)throws Exception
	{
		TStream zSend = TStream.GetPacketStream();
		req.addFunction(zSend);
		return zSend.toByteArray();
	}
	
	private byte[] setReqClientNumData(Req req)throws Exception
	{
		TStream zSend = TStream.GetPacketStream();
		req.addFunction(zSend);
		return zSend.toByteArray();
	}

	private byte[] setTestNetData(Req req)throws Exception
	{
		TStream zSend = TStream.GetPacketStream();
		req.addFunction(zSend);
		return zSend.toByteArray();
	}
	
	private void CheckLinks()
	{
		if(Pub.IsStringEmpty(m_ServerAdd))
			return;
		
		// The count of '&' decides how many hosts are probed. split drops trailing empty strings,
		// so "a&b&" yields two hosts, while "a&b" yields only "a".
		int nCount = Req.CharCount(m_ServerAdd,'&');
		if(nCount<=0)
			return;

		tmpJH = new HostProbe[nCount];
		String[] addarrs = m_ServerAdd.split("&");
		
		//初始化
		for(int i=0; i<nCount; i++)
		{
			tmpJH[i] = new HostProbe();
			tmpJH[i].addarr = addarrs[i];
			TztLog.e("CheckLinks", "jh[i].addarr="+tmpJH[i].addarr);
		}
		
		//建立链接并发送客户数请求
		for(int i=0; i<nCount;i++)
		{
			Address addobj = new Address(0);
			addobj.m_bForceAddressPort=false;
			// Each probe link gets a one-address list in the same '&'-terminated form and reuses
			// the quote address's port.
			addobj.m_sHoleAddress = tmpJH[i].addarr+"&";
			addobj.m_sCommAddress = addobj.m_sHoleAddress; 
			addobj.m_sQZAddress = tmpJH[i].addarr;
			addobj.m_nPort = record.m_pHqAddress.m_nPort;
			addobj.SetUionAddress();
			
			tmpJH[i].links = new Link(record,addobj,record.ConnectType,0);
			
			Req req = new Req(213,0,this);
			req.IsBg = false;
			req.startPos = i;
			tmpJH[i].links.addAction(req);
			TztLog.e("CheckLinks", "jh[i].links.addAction(j)");
		}
		
		//等待回应
		try
		{
			// The clock starts before the 500 ms sleep, so the sleep counts toward TIMEOUT.
			long starttime = System.currentTimeMillis();
			Thread.sleep(500);
			
			while(true)
			{
				int nSucc = 0;
				for(int i=0; i<nCount; i++)
				{
					// A host is counted only on the pass after its delta is recorded, so finishing
					// always takes one extra pass. Hosts still waiting get a heartbeat on every
					// pass, and the loop has no pause between passes.
					if(tmpJH[i].lDelta > 0)
						nSucc++;
					else
					{
						long tm = tmpJH[i].links.getReqTime();
						TztLog.e("CheckLinks", "tmpJH[i].links.getReqTime()="+tm);
						if(tm > 0)
						{
							tmpJH[i].lDelta = tm;
							TztLog.e("CheckLinks", "jh[i].lDelta="+tmpJH[i].lDelta);
						}
						else
						{
							tmpJH[i].links.SendHeart();
						}
					}
				}
				
				// Polling continues until every host has a delta or 3000 ms have passed since
				// starttime.
				if(nSucc<nCount && (System.currentTimeMillis() - starttime < TIMEOUT))
				{
					continue;
				}
				else
					break;
			}
			
			for(int i=0; i<nCount; i++)
			{
				tmpJH[i].links.stopThread();
				if(tmpJH[i].m_nMaxAllowConns > 0)
				{
					// The score weights time at 90% and adds the load percentage. For example,
					// delta 400 with 30 of 200 connections gives 15, so the score is 360 + 15 =
					// 375.
					int iClientRatio = tmpJH[i].m_nCurrConns*100/tmpJH[i].m_nMaxAllowConns;
					tmpJH[i].lZongHe = (long)(tmpJH[i].lDelta/10f*9f + iClientRatio);
				}
				else
				{	
					tmpJH[i].lDelta = TIMEOUT;
					tmpJH[i].lZongHe = TIMEOUT;
				}
				TztLog.e("CheckLinks", "jh["+i+"].lZongHe="+tmpJH[i].lZongHe);
			}
			
			// Exchange sort into ascending score order. Only the address, link, delta and score
			// move; the connection counts stay at their original index.
			for(int i=0; i<nCount; i++)
			{
				for(int k=i; k<nCount; k++)
				{
					if(tmpJH[i].lZongHe > tmpJH[k].lZongHe)
					{
						String tm1 = tmpJH[i].addarr;
						Link tm2 = tmpJH[i].links;
						long tm3 = tmpJH[i].lDelta;
						long tm4 = tmpJH[i].lZongHe;
						
						tmpJH[i].addarr = tmpJH[k].addarr;
						tmpJH[i].links = tmpJH[k].links;
						tmpJH[i].lDelta = tmpJH[k].lDelta;
						tmpJH[i].lZongHe = tmpJH[k].lZongHe;
						
						tmpJH[k].addarr = tm1;
						tmpJH[k].links = tm2;
						tmpJH[k].lDelta = tm3;
						tmpJH[k].lZongHe = tm4;
						TztLog.e("CheckLinks", "排序,i="+i+";jh["+i+"].lZongHe="+tmpJH[i].lZongHe+";jh["+k+"].lZongHe="+tmpJH[k].lZongHe);
					}
				}
			}
			for(int i=0; i<nCount; i++)
			{
				TztLog.e("CheckLinks", "jh["+i+"].lZongHe="+tmpJH[i].lZongHe);
			}
			// Any exception before this point ends the probe and leaves hostEntries and the
			// address settings unchanged.
			this.hostEntries = tmpJH;
			ChangeAdds(hostEntries[0].addarr);
			// An action-0 request takes the table-building branch of doDealAfterGetData.
			this.dealAfterGetData(new Req(0,0,this));
			// Calls the superclass directly with barNum 100, because the override below forwards
			// only barNum 0.
			if(this.m_bHaveSending)
				super.sendData(false, true, 100);
		}
		catch(Exception e)
		{
		}
	}
	
	private void ChangeAdds(String add)
	{
		if(hostEntries == null)
			return;
		
		//重组地址
		String finalSortedAdds =add+"&";
		// The chosen address is followed by every sorted entry, so the best address appears at
		// both the first and second positions of the list.
		for(int i=0; i<hostEntries.length; i++)
		{
			finalSortedAdds += hostEntries[i].addarr+"&";
		}
		record.SaveAddressConfig();
		TztLog.e("CheckLinks", "finalSortedAdds="+finalSortedAdds);
		//设置更新地址
		if(record.m_bCSAutoSelect)
		{
			if(Rc.cfg.hasHqLink())
			{
				record.m_pHqAddress.m_sCommAddress = finalSortedAdds;
				record.m_pHqAddress.m_sHoleAddress = finalSortedAdds;
				record.m_pHqAddress.m_CurrAddress="";
				record.m_pHqAddress.SetUionAddress();
			}
			
			if(Rc.cfg.hasInfoLink())
			{
				record.m_pInfoAddress.m_sCommAddress = finalSortedAdds;
				record.m_pInfoAddress.m_sHoleAddress = finalSortedAdds;
				record.m_pInfoAddress.m_CurrAddress="";
				record.m_pInfoAddress.SetUionAddress();
			}

			if(Rc.cfg.hasTradeLink())
			{
				record.m_pTradeAddress.m_sCommAddress = finalSortedAdds;
				record.m_pTradeAddress.m_sHoleAddress = finalSortedAdds;
				record.m_pTradeAddress.m_CurrAddress="";
				record.m_pTradeAddress.SetUionAddress();
			}
			
			// Closing the link forces a reconnect using the rewritten addresses.
			pendingReq.QuitLink(-1);//切换网络
		}
	}
	
	public void SetReqErrorMsg(String msg,int nModel,Req req)
	{
		if(this.m_bHaveSending)
			super.sendData(false, true, 100);
				
		// A model of -1 skips both the dialog and the re-enabling of the start button.
		if(nModel != -1)
		{
			bCanClick = true;
			if(req.errorNo<0)
				this.startDialog(938, "",
						msg, 3);
		}
	}
	
	public void onInit() 
	{
		this.removeAllViews();
		
		LinearLayout layout = this.newLinearLayout(Pub.getDrawabelID(getContext(),"tzt_tablegroupcellheader"), LinearLayout.VERTICAL);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		
		TextView textView = this.newTextView("启动时自动测速", -1, 
				0, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
		
			LinearLayout.LayoutParams textLp; 
			
			// The label takes six tenths of the body width, divided first; a width of 485 gives 48
			// * 6 = 288.
			textLp = new LinearLayout.LayoutParams(GetBodyWidth() / 10 * 6, 
					LinearLayout.LayoutParams.WRAP_CONTENT);
			
			textView.setLayoutParams(textLp);

			textView.setTextSize(record.m_nMainFont);
			
			m_AutoStartButton = new ImageView(Rc.m_pActivity);
			
			LinearLayout.LayoutParams tmargin;

			tmargin = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			
			tmargin.weight = 1;
			// This margin object and textLp above are reused for the second row, so changing them
			// affects both toggles.
			tmargin.setMargins(4 * m_nBorderPadding, 0, 0, 0);
		    m_AutoStartButton.setLayoutParams(tmargin);
		    
            if(record.m_bCSAutoStart==false)
            		m_AutoStartButton.setImageResource(Pub.getDrawabelID(getContext(),"tzt_toggle_off"));
            	else
            		m_AutoStartButton.setImageResource(Pub.getDrawabelID(getContext(),"tzt_toggle_on"));
           
            m_AutoStartButton.setOnClickListener(pToggleAutoStartClickListener);
            
            layout.addView(textView);
			layout.addView(m_AutoStartButton);
			
			this.addView(layout);
			
			layout = this.newLinearLayout(Pub.getDrawabelID(getContext(),"tzt_tablegroupcellcenter"), LinearLayout.HORIZONTAL);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			layout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			textView = this.newTextView("自动使用最优站点", -1, 
					0, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
			
			textView.setLayoutParams(textLp);

			textView.setTextSize(record.m_nMainFont);			
			
			m_AutoSelectButton = new ImageView(Rc.m_pActivity);
			m_AutoSelectButton.setLayoutParams(tmargin);
			
		    	if(record.m_bCSAutoSelect==false)
		    		m_AutoSelectButton.setImageResource(Pub.getDrawabelID(getContext(),"tzt_toggle_off"));
	    		else
	    			m_AutoSelectButton.setImageResource(Pub.getDrawabelID(getContext(),"tzt_toggle_on"));
		    
		    m_AutoSelectButton.setOnClickListener(pToggleAutoSelectClickListener);
		    
			layout.addView(textView);
			layout.addView(m_AutoSelectButton);
			this.addView(layout);
		
		layout = this.newLinearLayout(Pub.getDrawabelID(getContext(),"tzt_tablegroupcellfooter"), 2);
		layout.setOrientation(LinearLayout.HORIZONTAL);	
		m_btnConfim = this.newButton("开始:请耐心等待测试完成!", LinearLayout.LayoutParams.WRAP_CONTENT, 0);
		
		m_btnConfim.setOnClickListener(new View.OnClickListener(){//创建监听对象
			@Override 
			public void onClick(View v) 
			{ 				
				// While a test is running, a click shows a wait dialog instead of starting a
				// second probe.
				if(bCanClick)
					OnConfirm();
				else
					startDialog(d.m_nPageType, "", 
							"尚未测试完成，请稍后!", 2);
		    }	
		});
		layout.addView(this.m_btnConfim);
		
		this.addView(layout);
		
		layout = this.newLinearLayout(LinearLayout.LayoutParams.FILL_PARENT, 0);
		m_ListView = new DragListView(Rc.m_pActivity, this, true);
		m_ListView.setHandler(handler);
		
		if(mList==null)
			mList = new ArrayList<ListViewItem>();
        
        // The adapter shares mList, but doDealAfterGetData later assigns a new list to that field.
        mDragAdapter = new DragListAdapter(Rc.m_pActivity, m_ListView, mList,d.m_nPageType);
        m_ListView.setAdapter(mDragAdapter);
        m_ListView.setVerticalFadingEdgeEnabled(false);
		layout.addView(m_ListView);
		this.addView(layout);
	}
	
	View.OnClickListener pToggleAutoStartClickListener = new View.OnClickListener() 
	{
	    public void onClick(View v) {
	    	// Flips the flag, swaps the toggle image, persists the setting, then relays out the
	    	// page; the auto-select toggle below works the same way.
	    	record.m_bCSAutoStart = !record.m_bCSAutoStart;
	    	if(record.m_bCSAutoStart)
	    		m_AutoStartButton.setImageResource(Pub.getDrawabelID(getContext(),"tzt_toggle_on"));
	    	else
	    		m_AutoStartButton.setImageResource(Pub.getDrawabelID(getContext(),"tzt_toggle_off"));
	    	record.SaveConfig();
            RefreshLayout();
	    }
	};
	
	View.OnClickListener pToggleAutoSelectClickListener = new View.OnClickListener() 
	{
	    public void onClick(View v) {
	    	record.m_bCSAutoSelect = !record.m_bCSAutoSelect;
	    	if(record.m_bCSAutoSelect)
	    		m_AutoSelectButton.setImageResource(Pub.getDrawabelID(getContext(),"tzt_toggle_on"));
	    	else
	    		m_AutoSelectButton.setImageResource(Pub.getDrawabelID(getContext(),"tzt_toggle_off"));
	    	record.SaveConfig();
            RefreshLayout();
	    }
	};
	
	private void OnConfirm()
	{
		bCanClick = false;
		// Setting 25026 makes createReq fetch the address list, whose reply then starts
		// CheckLinks.
		nPageType = 25026;
		createReq(false);
	}
	
	public void sendData(boolean flag, boolean NeedRP,int barNum)
	{
		// Any other bar number is ignored, which keeps the inherited refresh calls from resending
		// requests on this page.
		if(barNum == 0)
			super.sendData(flag, NeedRP, barNum);
	}
	
	public void setTitle()
	{		
		// The title text reads "site speed test".
		d.m_sTitle = "站点测速";
		setSelfTitle();
	}
	
	public void setSelfTitle()
	{ 
		setTitle(d.m_sTitle, "", "");
	}
}
