/*
 * Shows two paged lists of software, one per tab: page type 1285 uses the inherited list, adapter
 * and list view, and 1286 its own set, with Direction 0 or 1 telling which tab is shown. createReq
 * sends request 10124 with Direction and the 1-based start row; getData drops replies for a tab no
 * longer shown, stores that tab's total and parses the grid into d.m_pDwRect. doDealAfterGetData
 * appends those rows to the tab's list and onInit binds the list to its adapter. Scrolling to the
 * end asks for the next page, and tapping a row opens a dialog whose confirm button opens the
 * row's link.
 */
package com.galnonia.ssnews.android.simple.layout;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.app.Req;
import com.galnonia.ssnews.android.simple.base.Button;
import com.galnonia.ssnews.android.simple.base.CRect;
import com.galnonia.ssnews.android.simple.base.LayoutBase;
import com.galnonia.ssnews.android.simple.base.ListViewItem;
import com.galnonia.ssnews.android.simple.tool.DragListAdapter;
import com.galnonia.ssnews.android.simple.tool.DragListView;
import com.galnonia.ssnews.android.simple.tool.TStream;
import com.galnonia.ssnews.android.simple.tool.TztLog;

import java.util.ArrayList;
import java.util.List;

public class GreenSoftware extends LayoutBase
{
	/**
	 * 0 for page type 1285 and 1 for 1286; sent with every request and compared with the reply's
	 * flag in getData.
	 */
	private int Direction = 0;
	
	/**
	 * Column positions within each parsed grid row; column 0 is not read.
	 */
	private int m_nIconIndex = 6;//图标
	private int m_nUrlIndex = 7;//url
	private int m_nDetailsIndex = 5;//详细介绍
	private int m_nSummaryIndex = 4;//简介
	private int m_nDeveloperIndex = 3;//开发者
	private int m_nSoftnameIndex = 2;//软件名
	private int m_nIdIndex = 1;//软件id


	/**
	 * Rows, adapter and list view for page type 1286; those for 1285 are the inherited mList,
	 * mDragAdapter and m_ListView.
	 */
	private List<ListViewItem> mList1=null;
	private DragListAdapter mDragAdapter1=null;
	private DragListView m_ListView1=null;
	
	public GreenSoftware(Activity activity, View v, int nPageType, CRect pBodyRect) 
	{
		super(activity, v,pBodyRect, nPageType, false);
		
		d.m_nPageType  = nPageType;
		// Any page type other than 1286 starts on the first tab.
		Direction = nPageType == 1286 ? 1 : 0;
		d.m_nStartPos = 1;
		setTitle();
	}
	
	@Override
	public void setTitle(){
		setTitle("绿色软件","","");
	}

	@Override
	public void onbtnClicked(Button button) 
	{
		switch(button.m_nAcrion)
		{
			case 1285:
				d.m_nPageType  =  button.m_nAcrion;
				// Clicking the tab already shown only sets the page type; switching clears the
				// screen, then requests page one when the tab has no rows yet, or else re-adds its
				// kept list view without a request.
				if(Direction != 0)
				{
					removeAllViews();
					Direction = 0;
					if(mDragAdapter == null || mDragAdapter.getCount() == 0)
					{
						d.m_nStartPos  = 1;
						createReq(false);
					}else{
						addView(m_ListView);
						repaint();
					}
				}
				break;
			case 1286:
				d.m_nPageType  =  button.m_nAcrion;
				if(Direction != 1)
				{
					removeAllViews();
					Direction = 1;
					if(mDragAdapter1 == null || mDragAdapter1.getCount() == 0)
					{
						d.m_nStartPos  = 1;
						createReq(false);	
					}else{
						addView(m_ListView1);
						repaint();
					}
				}
				break;
			default:
				super.onbtnClicked(button);
				break;
		}
	}
	
	@Override
	public void doDealAfterGetData(int nAction)
	{
	
		// Page one starts a new list, so a reload from the top replaces the rows instead of
		// appending to them.
		if(d.m_nStartPos == 1)
		{
			switch(d.m_nPageType)
			{
			
			case 1285:
				mList = new ArrayList<ListViewItem>();
				break;
			case 1286:
				mList1 = new ArrayList<ListViewItem>();
				break;				
			}
		}
		
		// A null row array, or a page that does not follow the rows already loaded, adds nothing
		// but still refreshes the view.
		if((d.m_nPageType == 1285 || d.m_nPageType == 1286) && d.m_pDwRect != null
				&& (d.m_nPageType == 1285 ? mList : mList1).size() == d.m_nStartPos - 1)
		{
		int ncol = this.GetBodyWidth()/3;

		for (int i = 0; d.m_pDwRect != null && i < d.m_pDwRect.length; i++) 
		{
			ListViewItem item = new ListViewItem();
			
			// The dialog later reads the details from text4 and the link from text6.
			item.text1 = d.m_pDwRect[i][m_nSoftnameIndex];
			item.text2 = d.m_pDwRect[i][m_nDeveloperIndex];
			item.text3 = d.m_pDwRect[i][m_nSummaryIndex];
			item.text4 = d.m_pDwRect[i][m_nDetailsIndex];
			item.text5 = d.m_pDwRect[i][m_nIconIndex];
			item.text6 = d.m_pDwRect[i][m_nUrlIndex];

			item.color2=0xfff0f0f0;
			item.color3=0xfff0f0f0;
			
			item.sFontSize = record.m_nHqFont;
			
			switch (d.m_nPageType)
			{
			case 1285:
				mList.add(item);
				break;
			case 1286:
				mList1.add(item);
				break;
			}
			
		}
		}
		
		// onInit hands the list, possibly a new one, to the current tab's adapter.
		onInit();
		RefreshLayout();
	}
	
	private DragListView initListView()
	{
		DragListView pListView = new DragListView(Rc.m_pActivity, this,true);
		pListView.setHandler(handler);
		pListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@SuppressWarnings("deprecation")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id)
			{
				AlertDialog.Builder builder=new AlertDialog.Builder(Rc.m_pActivity);
				builder.setIcon( 0 );
				
				// Icon, name and intro are copied from the tapped row's view holder; the details
				// come from the list behind whichever list view was tapped, found by comparing
				// parent with m_ListView1.
				DragListAdapter.ViewHqMenuHolder holder = (DragListAdapter.ViewHqMenuHolder) view.getTag();
				
				View viewdlg=record.getViewFormXML("tzt_greenware_dlg");
				
				ViewGreenSoftwareDlgHolder hodler = new ViewGreenSoftwareDlgHolder();
				hodler.col1=(ImageView) viewdlg.findViewById(Pub.getViewID(Rc.m_pActivity, "tzt_greensoft_icon_dlg"));
				hodler.col1.setBackgroundDrawable(holder.col1.getBackground());
				hodler.col2=(TextView) viewdlg.findViewById(Pub.getViewID(Rc.m_pActivity, "tzt_greensoft_name_dlg"));
				hodler.col2.setText(holder.col2.getText());
				hodler.col3=(TextView) viewdlg.findViewById(Pub.getViewID(Rc.m_pActivity, "tzt_greensoft_intro_dlg"));
				hodler.col3.setText(holder.col3.getText());
				hodler.col4 = (TextView) viewdlg.findViewById(Pub.getViewID(Rc.m_pActivity, "tzt_greensoftware_detail"));
				// Final so the confirm listener can open this row's link after the dialog is
				// shown.
				final ListViewItem item = (parent == m_ListView1 ? mList1 : mList).get(position);
				hodler.col4.setText(item.text4);
				
				builder.setView(viewdlg);
				builder.setPositiveButton("下载软件", new DialogInterface.OnClickListener() 
				{
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						Rc.GetIns().startWeb(Rc.m_pActivity, item.text6, false,record.getViewGroup(m_pView));
					}
				});
				
				builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				
				builder.create().show();
			}
		});
		
		pListView.setOnScrollListener(new AbsListView.OnScrollListener() 
		{
			@Override
			public void onScrollStateChanged(AbsListView listView, int scrollState) 
			{
				switch( scrollState) 
				{
				case SCROLL_STATE_FLING:
				case SCROLL_STATE_IDLE:
					// 滚动到底部时请求下一页
					if(listView.getLastVisiblePosition() == listView.getCount()-1)
					{
						d.m_nStartPos = listView.getCount()+1 ;
						if(d.m_nStartPos <= ((d.m_nPageType==1285)?d.m_nAnsCount:d.m_nMaxCount))
							createReq(false);
					}
					break;
				case SCROLL_STATE_TOUCH_SCROLL:
					break;
				default:
					break;
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) 
			{			
			}
		});
		
		pListView.setVerticalFadingEdgeEnabled(false);
		return pListView;
	}
	
	@Override
	public void onInit() 
	{
		switch(d.m_nPageType)
		{
		case 1285:
			// Each tab's list view is created and added once; later replies only give the existing
			// adapter the list through setList and notify it.
			if(m_ListView == null)
			{
				m_ListView = initListView();
				addView(m_ListView);
			}
			
			if(mList==null)
				mList=new ArrayList<ListViewItem>();
			
			if(mDragAdapter==null){
				mDragAdapter=new DragListAdapter(Rc.m_pActivity, m_ListView,  mList, d.m_nPageType);
				m_ListView.setAdapter(mDragAdapter);
			}
			else{					
				mDragAdapter.setList(mList);
			}
			notifyListViewDataSetChanged();
			break;
		case 1286:
			if(m_ListView1 == null)
			{
				m_ListView1 = initListView();
				addView(m_ListView1);
			}
			
			if(mList1==null)
				mList1=new ArrayList<ListViewItem>();
			
			if(mDragAdapter1==null){
				mDragAdapter1=new DragListAdapter(Rc.m_pActivity, m_ListView1,  mList1, d.m_nPageType);
				m_ListView1.setAdapter(mDragAdapter1);
			}
			else{					
				mDragAdapter1.setList(mList1);
			}
			notifyListViewDataSetChanged();
			break;
		}
		
		repaint();
	}

	@Override
	public void createReq(boolean IsBg) 
	{
		Req req =new Req(10124,0,this);
		req.IsBg = IsBg;
		req.m_bFlag = Direction == 1;	// the list asked for, checked against the tab shown when the reply comes
		req.sendData();
	}
	
	@Override
	public byte[] setData(Req req) throws Exception 
	{
		TStream  ts = TStream.GetPacketStream();
		
		try
		{
			// 加入方法
			req.addFunction(ts);
			// StartPos is the 1-based first row of the page; MaxCount asks for ten rows at a time.
			TStream.WriteFieldUTF(ts, "Direction", Direction+"");
			TStream.WriteFieldUTF(ts, "StartPos", d.m_nStartPos+"");
			TStream.WriteFieldUTF(ts,"MaxCount", "10");
			TStream.WriteFieldUTF(ts,"contactid","2");
		}
		catch(Exception e)
		{
			// A write failure is only logged, and whatever was written before it is still sent.
			TztLog.e("error",TztLog.getStackTraceString(e));
		}
		
		return ts.toByteArray();
	}
	
	/**
	 * Synchronized so the handling of one reply, which reads and writes the shared d fields,
	 * finishes before the next begins.
	 */
	@Override
	public synchronized void getData(Req req) throws Exception
	{
		// A reply for the list of a tab left while it was pending is dropped: that tab asks again
		// when it is shown with no rows or scrolled to its end.
		if(req.m_bFlag != (Direction == 1))
			return;
		// A start of 0 is treated as page one so doDealAfterGetData begins a new list.
		if(d.m_nStartPos == 0)
			d.m_nStartPos = 1 ;
		
		// The reply's MaxCount is kept per tab, in m_nAnsCount or m_nMaxCount, and limits how far
		// the scroll listener pages.
		switch( d.m_nPageType)
		{
		case 1285:
			d.m_nAnsCount = req.GetInt2013("MaxCount");
			break;
		case 1286:
			d.m_nMaxCount = req.GetInt2013("MaxCount");
			break;
		}
		
		String strData = req.GetString2013(true,"Grid");
		  if(strData==null)
			{
				d.m_pDwRect=null;
			}else{
				d.m_pDwRect = req.parseDealInfo(strData, Req.CharCount(strData, 10));
			}
				
			dealAfterGetData(req);
			
			if(record.IsCanSetTitle(d.m_nPageType,req))
				setTitle();
			
			repaint();
	}
	
}
