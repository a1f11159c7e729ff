/*
 * Builds a home screen from stacked views: a horizontally scrolling key-index bar, two rows of
 * grid icons parsed from the "eightgridindex" configuration string, and a tab bar whose tabs swap
 * the page shown in an info body below it. onInit assembles these views and keeps them in fields,
 * so a later call re-adds the same objects instead of rebuilding them. onImgUpDownClick and the
 * back key toggle the index bar and grid rows on and off, while the tab bar and info body stay.
 * createReq can start dialog 937 on first run, and DealDialogAction then places feature tips
 * against the grid rows.
 */
package com.galnonia.ssnews.android.simple.layout;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnonia.ssnews.android.simple.app.MainActivity;
import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.app.Req;
import com.galnonia.ssnews.android.simple.app.ViewGroupBase;
import com.galnonia.ssnews.android.simple.base.CRect;
import com.galnonia.ssnews.android.simple.base.CanvasInterface;
import com.galnonia.ssnews.android.simple.base.LayoutBase;
import com.galnonia.ssnews.android.simple.base.PageMenu;
import com.galnonia.ssnews.android.simple.base.PageMenuItem;

public class GridLayout extends LayoutBase 
{
	/**
	 * Grid rows; onInit creates two, each holding half of the parsed items.
	 */
	private GridImageLayout[] m_GridLayout;
	private LinearLayout  m_InfoTitle;
	private LinearLayout  m_InfoBody;
	private HorizontalScrollView m_ScrollView2;
	private HorizontalScrollView m_KeyIndexScrollView1;
	private KeyIndexLayout m_pKeyIndexbody;
	private ImageView m_imgUpDown;
	 
	private int m_ngridfont;
	private int m_ninfotitlefont;
	
	/**
	 * One row per grid item: [0] caption, [1] page type as text, [2] drawable name built from the
	 * page type.
	 */
	private String m_pDwRect[][];
	private TextView[] m_txtInfoTitle;
	/**
	 * One row per tab, split on commas: [0] caption, [1] page type.
	 */
	String m_pInfoTitle[][];
	/**
	 * Page currently shown in m_InfoBody; tab clicks cast it to CanvasInterface before replacing
	 * it.
	 */
	View m_InfoView;
	
	/**
	 * True while the index bar and grid rows are attached; onImgUpDownClick flips it and onKeyUp
	 * reads it.
	 */
	private boolean m_bVisible=true;
	/**
	 * Count of '|' separators in the grid configuration string, used as the number of menu items
	 * read.
	 */
	private int	m_nIcoCount=0;
	private PageMenu m_pDispItem = new PageMenu();
	
	/**
	 * WebLayout child added by createBackReq; any previous one is removed before a new one is
	 * added.
	 */
	WebLayout web = null; 
	private LayoutBase m_layout;
	
	public GridLayout(Activity activity,View v,int nPageType,CRect pBodyRect) 
	{
		super(activity,v, pBodyRect,nPageType,false);
		d.m_nPageType=nPageType;
		m_layout=this;
		onInit();
	}
	
	public void setTitle()
	{		
		Pub.GetParam("PARAM_TITLE", true);
		switch(d.m_nPageType)
		{ 
			// Only page type 1000 takes the app name as its title; other types keep the current
			// d.m_sTitle.
			case 1000:
				d.m_sTitle = record.m_sAppName;
				break;
		}
		setTitle(  d.m_sTitle,"","" );	
	}
	
	public boolean onKeyDown(int nKeyCode)
	{
		// Reports every key-down as handled.
		return true;  
	}

	public boolean onKeyUp(int nKeyCode)
	{ 
		switch(nKeyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			if(!m_bVisible)				// grid is hidden: show it again
			{
				onImgUpDownClick();
			}
			else
			{
				// While the grid is shown, back asks the view group to start its quit dialog;
				// nothing happens if no view group is found.
				ViewGroupBase vg= record.getViewGroup(m_pView);
				if (vg!=null)  vg.StartSystemQiutDialog();
			}
			break;					 
		} 
		// Returns false for every key, the back key included.
		return false;
	}
	
	public void BackPage()
	{ 
		switch(d.m_nPageType)
		{ 
			case 1000:
				// Page type 1000 treats a back request like the hardware back key; other types use
				// LayoutBase's handling.
				onKeyUp(KeyEvent.KEYCODE_BACK);
				break;
			default:
				super.BackPage();
		}	
	}

	
	public void onInit()
	{ 
		 // Children are cleared and then re-added; null checks below reuse views built by an
		 // earlier call.
		 removeAllViews();
		 m_ngridfont=record.m_nMainFont;
		 m_ninfotitlefont=record.m_nMainFont;
		 
		if(m_KeyIndexScrollView1==null)
		{
			// key index bar
			m_KeyIndexScrollView1=newScrollView(); 
			m_pKeyIndexbody = new KeyIndexLayout((Activity) getContext(), m_pView, m_pBodyRect, false);
			m_pKeyIndexbody.createReq(false);
			m_KeyIndexScrollView1.setBackgroundResource(Pub.getDrawabelID(getContext(), "tzt_zhishubg"));
			// Bar height is the index layout's top height plus border padding above and below.
			m_KeyIndexScrollView1.setLayoutParams(new LayoutParams(GetBodyWidth(),m_pKeyIndexbody.m_topheight+m_nBorderPadding*2));
			m_KeyIndexScrollView1.addView( m_pKeyIndexbody); 
		} 
		addView(m_KeyIndexScrollView1);
		
		
		// The menu is parsed only once, while neither the rows nor the item table exist.
		if(m_GridLayout==null && m_pDwRect==null)
		{ 
			String m_sMenuStr = Rc.getMapValue().get("eightgridindex",2);
			// grid items come from the configuration
			m_nIcoCount=Req.CharCount(m_sMenuStr, '|');
			// With no separator, onInit returns here, so no grid, tab bar or info body is built
			// and setTitle is not called.
			if(m_nIcoCount<=0) return ;
			m_sMenuStr=Pub.btnStr2MenuStr(m_sMenuStr);
			record.ParseMenuStr( m_sMenuStr, m_pDispItem);
			 
			// Items are read by index, so the parsed menu must hold at least m_nIcoCount entries.
			m_pDwRect = new String[m_nIcoCount][3];					 
			PageMenuItem item; 
			for(int i = 0; i < m_nIcoCount; i++)
			{ 				
				item = (PageMenuItem)m_pDispItem.m_allVector.elementAt(i);
				m_pDwRect[i][0]=item.m_strName;
				m_pDwRect[i][1]= item.m_nPageType+"";
				// For a page type of 1200 the drawable name is "tzt_1200", resolved by name in
				// GridImageLayout.setValue.
				m_pDwRect[i][2]="tzt_"+m_pDwRect[i][1];
			}	
		}
		
		if(m_GridLayout==null)
			m_GridLayout = new GridImageLayout[2];
		
		for (int i = 0; i < m_GridLayout.length; i++)
		{			
			if (m_GridLayout[i] == null)
			{ 
				m_GridLayout[i] = new GridImageLayout((MainActivity)getContext(),m_pView,m_pBodyRect, false);
				if(record.m_nHeightPixels>480)	   // extra margins on taller screens
				{ 
					LayoutParams tmp=(LayoutParams)m_GridLayout[i].getLayoutParams();
					tmp.setMargins(0, m_nBorderPadding*2, 0, m_nBorderPadding*2);
				}
				
				// each grid row takes half of the items
				String[][] m_AppIconInfo = new String[m_nIcoCount/2][3];	
				// With 8 items, row 0 copies indexes 0..3 and row 1 copies 4..7. With 9, each row
				// gets 9/2=4 items starting at 0 and at 9*1/2=4, so item 8 is never shown.
				System.arraycopy(m_pDwRect, m_nIcoCount*i/2, m_AppIconInfo, 0, m_nIcoCount/2);
				m_GridLayout[i].setValue(m_AppIconInfo);;
			} 
			addView(m_GridLayout[i]);	
		} 
		{
			// info title bar with tabs
			m_InfoTitle=new LinearLayout(getContext());
			int nInfoTitleHeight;
			// The tab bar is as tall as the body rect's top offset when that is positive,
			// otherwise the app title height.
			if( m_pBodyRect.top > 0)
				nInfoTitleHeight = m_pBodyRect.top;
			else
				nInfoTitleHeight = Rc.getTitleHeight();
			LayoutParams mainlp=new LayoutParams(GetBodyWidth(), nInfoTitleHeight);
			m_InfoTitle.setLayoutParams(mainlp); 
			m_InfoTitle.setOrientation(LinearLayout.HORIZONTAL);
			m_InfoTitle.setGravity(Gravity.CENTER_VERTICAL);
			m_InfoTitle.setBackgroundResource(Pub.getDrawabelID(getContext(), "tzt_infotitile" ));	
			
			LinearLayout.LayoutParams mainlp2  =  new  LinearLayout.LayoutParams 
			(LinearLayout.LayoutParams.WRAP_CONTENT ,  nInfoTitleHeight );	
			m_imgUpDown = newImageView(); 
			m_imgUpDown.setLayoutParams(mainlp2);
			m_imgUpDown.setImageResource(Pub.getDrawabelID(getContext(), "tzt_infotitleup"));
			m_imgUpDown.setOnClickListener( new OnClickListener()
			{
				public void onClick(View v) 
				{
						onImgUpDownClick(); 
				}
			}); 
			
			
			String m_sMenuStr = Rc.getMapValue().get("comminfotitle",3);
			String[] tmp=Req.Row2Str(m_sMenuStr,Req.CharCount(m_sMenuStr,'|')); 
			int nCount=tmp.length<2 ? 2:tmp.length;
			// The image has not been laid out yet, so getWidth() is 0 here. With a body 480 wide
			// and 3 tabs, each tab is 480/4=120 wide. nCount is raised to at least 2, so one tab
			// gets 480/3=160.
			int nTextViewWidth=(GetBodyWidth()-m_imgUpDown.getWidth())/(nCount+1);
			m_pInfoTitle=new String[tmp.length][ ];
			m_txtInfoTitle=new TextView[tmp.length];
		  
			m_InfoTitle.addView(m_imgUpDown);
			for(int i=0;i<tmp.length;i++)
			{ 
				m_pInfoTitle[i]=Pub.StringToArray(tmp[i], ',');
				m_txtInfoTitle[i]=newTextView(m_pInfoTitle[i][0], Pub.getDrawabelID(getContext(), "tzt_infotitile" ),m_ninfotitlefont,nTextViewWidth,1);
				m_txtInfoTitle[i].setTextColor(0xff9f9f9f);
				// The first tab starts highlighted, matching the page that m_InfoBody loads from
				// m_pInfoTitle[0].
				if(i==0)
				{
					m_txtInfoTitle[i].setTextColor(0xffffffff);
					m_txtInfoTitle[i].setBackgroundResource(Pub.getDrawabelID(getContext(), "tzt_infotitleselected" ));
				}
				   
				final int mpagetype= Pub.parseInt(m_pInfoTitle[i][1]);
				// Copied into a final local so the click listener can size the new page as body
				// height minus tab bar height.
				final int i1=nInfoTitleHeight; 
				
				m_txtInfoTitle[i].setOnClickListener(new OnClickListener()     
				{
					public void onClick(View v) 
					{     
						// The old page is detached and its timer cancelled before the new page for
						// this tab is created and attached.
						m_InfoBody.removeView(m_InfoView);
						// stop the refresh timer of the page being replaced
						((CanvasInterface)m_InfoView).CancelRefreshTimer();
						m_InfoView=null;
						m_InfoView=newView(mpagetype,GetBodyHeight()-i1);						
						// Every tab is reset to the unselected style, then only the clicked view
						// is highlighted.
						for(int i=0;i<m_txtInfoTitle.length;i++)
						{
							m_txtInfoTitle[i].setBackgroundResource(Pub.getDrawabelID(getContext(), "tzt_infotitile" ));
							m_txtInfoTitle[i].setTextColor(0xff9f9f9f);
						}
						v.setBackgroundResource(Pub.getDrawabelID(getContext(), "tzt_infotitleselected" ));	
						((TextView)v).setTextColor(0xffffffff);
						m_InfoBody.addView(m_InfoView);
						createReqWithoutLink();
					}
				});
				 m_txtInfoTitle[i].setGravity(Gravity.CENTER);
				m_InfoTitle.addView( m_txtInfoTitle[i]);			 
			}
			addView( m_InfoTitle);
			
			// The info body is built only once; later onInit calls re-add the existing body with
			// whatever page it holds.
			if(m_InfoBody==null)
			{	
				m_InfoBody=new LinearLayout(getContext());
			 
				m_InfoBody.setOrientation(LinearLayout.VERTICAL) ;
				LayoutParams lp=new LayoutParams(GetBodyWidth(),GetBodyHeight()-nInfoTitleHeight);
				m_InfoBody.setLayoutParams(lp);
				
				m_InfoView=newView(Pub.parseInt(m_pInfoTitle[0][1]),GetBodyHeight()-nInfoTitleHeight);
				m_InfoBody.addView(m_InfoView) ;
			} 
				addView(m_InfoBody); 
		}
		setTitle();
	}	

	public void onImgUpDownClick()
	{
		// Children are rebuilt in a fixed order: index bar, grid rows (only while visible), tab
		// bar, info body. When hidden, the tab bar and body move to the top.
		m_bVisible=!m_bVisible;
		removeAllViews();
		if(m_bVisible)
		{
			addView(m_KeyIndexScrollView1);
			// onInit always creates two rows, so each row is added here.
			if(m_GridLayout.length>1)
				for(int i=0;i<m_GridLayout.length;i++)
					addView(m_GridLayout[i]);
			else
				addView(m_ScrollView2);
			m_imgUpDown.setImageResource(Pub.getDrawabelID(getContext(), "tzt_infotitleup"));
		}else
			m_imgUpDown.setImageResource(Pub.getDrawabelID(getContext(), "tzt_infotitledown"));
		
		addView(m_InfoTitle);
		addView(m_InfoBody);
		 
		createReqWithoutLink();
	}
	
	public void createBackReq(boolean IsBg)
	{
		setTitle();
		try
		{
			m_pKeyIndexbody.createBackReq(IsBg);
		}
		catch(Exception e)
		{ 
		}
		createReq(IsBg);  
		if( web!=null)
			removeView(web);
		// The replacement web view uses page type 1543 and an all-zero rect, and requests its data
		// before it is attached.
		web=new WebLayout(Rc.m_pActivity, m_pView, 1543, new CRect(0, 0, 0, 0));
		web.createReq(true);
		addView(web);
		setTitle();
	}

	private View newView(int pagetype,int height)
	{  
		 
		// Rc.m_nInfoPageNo is reset to -1 before each page is created.
		Rc.m_nInfoPageNo=-1; 
		// The view group's manager builds the page at full body width and the given height.
		View v= record
		.getViewGroup(m_pView).manager
		.createPage(Rc.m_pActivity,record.getViewGroup(m_pView), pagetype,new CRect(0,0, GetBodyWidth(), height), false, false);
		 
		return v; 
	}
	
	private ImageView newImageView() 
	{
		ImageView tmp = new ImageView(getContext());
		tmp.setLayoutParams(new   ViewGroup.LayoutParams 
				(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));	
		return tmp;
	}
	private HorizontalScrollView newScrollView() 
	{
		HorizontalScrollView  m_scrollView=new HorizontalScrollView(getContext());
		m_scrollView.setPadding(0, 0, 0, 0);
		m_scrollView.setHorizontalScrollBarEnabled(false);
		m_scrollView.setLayoutParams(new   ViewGroup.LayoutParams 
				(GetBodyWidth(), LayoutParams.WRAP_CONTENT ));	
		return m_scrollView;
	}
	public void DealDialogAction(int nAction,int nKeyCode)
	{
		switch (nAction) 
		{	 
			// 937 is the dialog id that createReq uses for its first-run dialog.
			case 937:
		 
				if(record.m_pFeaturesTips[0])
				{
					// first-run feature tips
					CRect[] rect=new CRect[3];
					rect[0]=new CRect(record.m_nCanvasWidth/2, 0, 0, 0);
					// Anchors: the screen center at the top, the vertical middle of row 0 (bottom
					// 300 and height 100 give 250), and the bottom of row 1 at the left edge.
					rect[1]=new CRect(record.m_nCanvasWidth/2, m_GridLayout[0].getBottom()-m_GridLayout[0].getHeight()/2, 0, 0);
					rect[2]=new CRect(0, m_GridLayout[1].getBottom(), 0, 0); 
					record.createFeaturesTipsImage(0,rect,m_pView);
					record.toShowFeaturesTips(d.m_nPageType,0);
				}
				
				// After the tips, page 1961 opens when record.m_bShowGongGao is set.
				if(record.m_bShowGongGao)
					ChangePage(1961,false);
				
				
				break;
			default:
				break;
		}
	}
	
	public void createReq(boolean IsBg)
	{ 
		createReqWithoutLink();
		record.showPushMessage(this);
		// show the disclaimer on first run
		if(record.m_nRunCount<=0 && Rc.cfg.QuanShangID!=1600)
		{
			record.m_nRunCount++;
			String m_Content=Rc.getFileString("tzt_duty.html");
			startDialog(937, "\u514d\u8d23\u6761\u6b3e", m_Content, 1);	
		}
	}
	
	
	/**
	 * One horizontal row of grid items; the item table it receives is also stored in its own
	 * d.m_pDwRect.
	 */
	private  class GridImageLayout extends LayoutBase
	{
		private GridImageView[] m_imgViews;
		private int	m_nIcoCount=0;	
		public GridImageLayout(Activity activity, View v, CRect pBodyRect, boolean bShowTopBar) 
		{
			super(activity, v, pBodyRect, -1, bShowTopBar);
			setOrientation(LinearLayout.HORIZONTAL);
		}
		
		public void setValue(String[][] value)
		{
			removeAllViews();
			
			m_nIcoCount=value.length;
			m_imgViews = new GridImageView[m_nIcoCount];
			d.m_pDwRect=null;
			d.m_pDwRect = value;
			
			for(int i = 0; i < m_nIcoCount; i++)
			{			
				m_imgViews[i] = new GridImageView(getContext(),this,m_pView);
				// Each drawable is looked up by its name in the app package, together with the
				// item's caption and page-type text.
				m_imgViews[i].setValue(getResources().
						getIdentifier( d.m_pDwRect[i][2] , "drawable",Pub.getPackageName()),  
						d.m_pDwRect[i][0],d.m_pDwRect[i][1]);  
				 
				// Each item is a quarter of the body width, so four items fill a row; a 480-wide
				// body gives 120 each.
				LinearLayout.LayoutParams mainlp=new LinearLayout.LayoutParams(GetBodyWidth()/4,LayoutParams.WRAP_CONTENT);
				m_imgViews[i].setLayoutParams(mainlp);
				addView(m_imgViews[i]);
			} 
			createReqWithoutLink();
		} 
	} 
	
	// Grid item: an image with its caption below
	private class GridImageView extends LinearLayout
	{
		private ImageView img;
		private TextView txt;		
		private String action = "";		// page type opened by this item
		 
		public GridImageView(Context context,LayoutBase pLayoutBase,View v) 
		{
			super(context);
			m_pView=v;
			// Creating any item sets the enclosing page's type to Pub.m_nStartHomePage.
			GridLayout.this.d.m_nPageType=Pub.m_nStartHomePage;
			this.setOrientation(LinearLayout.VERTICAL);
			this.setGravity(Gravity.CENTER_HORIZONTAL);	
			
			img = new ImageView(getContext());
			img.setLayoutParams(new   ViewGroup.LayoutParams 
					(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));			
			addView(img);
		 
			txt = new TextView(getContext());  	
			// Captions are pure white when QuanShangID is in 1500..1599, otherwise a lighter grey.
			txt.setTextColor(Rc.cfg.QuanShangID>=1500&&Rc.cfg.QuanShangID<1600?0xffffffff:0xfff0f0f0); 
			txt.setTextSize(m_ngridfont);
			txt.setLayoutParams(new   ViewGroup.LayoutParams
					(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

			addView(txt);
			this.setOnClickListener(new OnClickListener() 
		    {
				public void onClick(View v)
				{
					try
					{
						// The action text is parsed as the target page type; the info string is
						// cleared and the caption becomes the title before the page changes. Any
						// exception is printed and the click is dropped.
						record.InitInfo(Pub.parseInt(action));
						Pub.SetParam("PARAM_INFOSTRING", "");
						Pub.SetParam("PARAM_TITLE", txt.getText().toString());
						// switch to the item's page
						ChangePage(Pub.parseInt(action),true);
					
					}catch(Exception  e)
					{ 			 
						e.printStackTrace();
					}
				}
			});	
		}
		public void setValue(int imageId, String text, String action) 
		{
			img.setImageResource(imageId);
			txt.setText(text);
			// Stores the page type this item opens when clicked.
			this.action = action;
		}
	}
}
