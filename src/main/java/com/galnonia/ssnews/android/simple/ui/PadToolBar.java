/*
 * Draws and handles a horizontally scrolling pad toolbar whose entries come from the "toolbar"
 * config string. initData loads that string once. Load9Image and ParseMenuStr then turn it into
 * menu items, a normal and an "_on" image per entry, and the dealinfo name/code table. drawGrid
 * lays out a fixed logo slot plus one cell per entry and records each cell's hit rectangle in
 * m_rRect. onTouchEvent uses those rectangles on a tap to select an entry, then routes its code to
 * a page or login flow on the PadViewGroup.
 */
package com.galnonia.ssnews.android.simple.ui;

import android.app.Activity;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.galnonia.ssnews.android.simple.app.PadViewGroup;
import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.app.Req;
import com.galnonia.ssnews.android.simple.base.CRect;
import com.galnonia.ssnews.android.simple.base.FormBase;
import com.galnonia.ssnews.android.simple.base.PageMenu;
import com.galnonia.ssnews.android.simple.base.PageMenuItem;
import com.galnonia.ssnews.android.simple.layout.CommonHqMenu;
import com.galnonia.ssnews.android.simple.qsInterface.tztSend;
import com.galnonia.ssnews.android.simple.tool.Graphics;
import com.galnonia.ssnews.android.simple.tool.Image;

public class PadToolBar extends FormBase{
	protected String  m_sMenuStr;	
	/**
	 * 主菜单 
	 */
	public PageMenuItem m_mMainItem=null; 
	/**
	 * 子菜单
	 */
	public PageMenuItem m_mSubItem=null; 
	/**
	 * 当前显示菜单
	 */
	public PageMenu     m_pDispItem=new PageMenu();
	/**
	 * Per entry: [i][0] is the display name and [i][1] is the item type as a decimal string, used
	 * as the action code on tap.
	 */
	private String[][] dealinfo;
	private int m_nIcoCount;
	private Image m_imgSelectBg;
	/**
	 * Per entry: [i][0] is the normal image and [i][1] is the "_on" image drawn while the entry is
	 * selected.
	 */
	private Image [][] m_imgNineCell;
	/**
	 * Hit rectangles in content coordinates, filled only by drawGrid, so tap handling relies on at
	 * least one prior draw.
	 */
	private CRect [] m_rRect;
	public PadToolBar(Activity activity,View View,int iPageType, CRect parentRect) {
		super(activity, View, parentRect, iPageType, false);
		// No entry is selected until initData sets index 1; index 0 is reserved for the logo slot.
		pageData.m_nSelIndex=-1;
		this.pageData.m_nPageType = iPageType;
		onInit();
	}
	@Override
	public void onDraw(Canvas canvas) {
		m_pGraphics.SetCanvas(canvas);
		setGraphicsDefault();  // 设置缺省画刷 and 画笔
		clearBody(true);
		try{
			drawGrid(m_pGraphics);
		}catch(Exception e){
		}
	}
	
	

	public synchronized void drawGrid(Graphics g){
		int nScrollX=getScrollX();
		if(Pub.ToolBgImg!=null){
			int x = nScrollX;
			// Enough tiles to cover from the scroll offset to the body's right edge, plus one for
			// a partial tile.
			int tiCount = ((x<0?0:x)+GetBodyWidth())/Pub.ToolBgImg.getWidth()+1;
			for (int i = 0; i <tiCount; i++) {
				g.drawImage(Pub.ToolBgImg,x,0,0);
				x += Pub.ToolBgImg.getWidth();
			}
		}
		
		int xpaddleft=0;
		// One extra slot for the logo (Pub.Ico) ahead of the menu entries.
		int tmpCount=m_nIcoCount+1;		
		// Cells are clamped between 60 and twice the tool height; only when the cap applies is the
		// row centred. Example: body 800, 4 entries and tool height 50 give 800/5=160, capped to
		// 100, so xpaddleft=(800-500)/2=150.
		int cellWidth = (GetBodyWidth())/tmpCount;		
		if(cellWidth<60)
			cellWidth=60;
		else if(cellWidth>Rc.getToolHeight()*2){
			cellWidth=Rc.getToolHeight()*2;
			xpaddleft=(GetBodyWidth() - tmpCount*cellWidth)/2;
		}
		int nCurrX=0;
		// Horizontal offset that centres the wider selection background behind an icon.
		int bgdelta =(m_imgSelectBg.getWidth()-m_imgNineCell[0][0].getWidth())/2;
		Canvas canvas = g.getCanvas();
		int nSaveCount = canvas.getSaveCount();
		for (int i = 0; i < tmpCount; i++) {
			Image tmpImg;
			if (i == 0) 
				tmpImg = Pub.Ico;
			else if(pageData.m_nSelIndex==i)
				tmpImg=m_imgNineCell[i-1][1];
			else {
				tmpImg=m_imgNineCell[i-1][0];
			}
			
			if(!tmpImg.isBitmapEmpty()){
				int icoX = (i%(tmpCount))*cellWidth+xpaddleft+nCurrX;
				int icoY = (GetBodyHeight()-tmpImg.getHeight()) / 2;
				// Entry i's rectangle is stored at i-1, so hit indexes line up with dealinfo and
				// m_imgNineCell.
				if(i>=1)
					m_rRect[i-1]=new CRect(icoX, 0, icoX+cellWidth, m_pBodyRect.Height());
				
				int drawX;
				// The logo is drawn at the scroll offset, so it stays put on screen while the
				// entries scroll.
				if(i==0)
					drawX=nScrollX;
				else
					drawX = icoX+(cellWidth-tmpImg.getWidth())/2;							
				int diffy=icoY;
				// From the first entry on, drawing is clipped to exclude the logo cell, so
				// scrolled icons cannot paint over it.
				if(i==1){
					canvas.save();
					canvas.clipRect(m_pBodyRect.left+cellWidth+nScrollX, 0, m_pCanScrollRect.right+nScrollX, m_pCanScrollRect.Height());
				}				
				if(i == pageData.m_nSelIndex && m_imgSelectBg!=null)
					g.drawImage(m_imgSelectBg, drawX-bgdelta, diffy, 0);
				
				g.drawImage(tmpImg, drawX, diffy, 0);
				
			}

		}
		// Undoes the save made at i == 1, if any; nothing is popped when that icon's bitmap was
		// empty.
		canvas.restoreToCount(nSaveCount);
		
	}
	
	@Override
	public void setScrollRect() {
		// The scrollable width assumes the 60-pixel minimum cell, and is never narrower than the
		// body.
		int nWidth=(m_nIcoCount+1)*60;
		if(nWidth<m_pBodyRect.Width())
			nWidth=m_pBodyRect.Width();
		m_pHoleScrollRect = new CRect(m_pBodyRect.left, 0, 
				m_pBodyRect.left+nWidth, GetBodyHeight());
		m_pCanScrollRect =m_pBodyRect;
		RefreshLayout();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean bDealed=true;
		if(!super.onTouchEvent(event))
			return false;
		if(record.getViewGroup(m_pView) ==null)
			return false;
		
		PadViewGroup pvg =(PadViewGroup)record.getViewGroup(m_pView);
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			goToScroll();
			// Only a tap counts, not the end of a drag, and it must land right of the logo cell;
			// the selection made here picks the action code.
			if(!m_bMotion&&event.getX()>m_rRect[0].left){
				dealTouchDown((int)event.getX(), (int)event.getY());
				int nAction=Pub.parseInt(dealinfo[pageData.m_nSelIndex-1][1]);
				switch(nAction){	
				case 1630:
					if(Rc.isPWChecked){
						pvg.setTitle(dealinfo[pageData.m_nSelIndex-1][0]);
						pvg.SetServiceActivity(nAction);
					}else
						record.AutoLogin(this);
					break;
				case 1544:
					pvg.SetWebInfo("tztsdyj", 1544);
					break;
				case 1006:
					nAction=-1;
					String title="";
					try {
						PadViewGroup vg = (PadViewGroup)record.getViewGroup(getM_pView());
						if(vg!=null && vg.m_vServiecLeftMenu!=null){
							// Takes the title (column 2) and action (column 3) from the row
							// selected in the service left menu, if one is shown.
							int nSelInd=((CommonHqMenu)vg.m_vServiecLeftMenu).pageData.m_nSelIndex;
							String [][] pDwRect=((CommonHqMenu)vg.m_vServiecLeftMenu).pageData.m_pDwRect;
							nAction=Pub.parseInt(pDwRect[nSelInd][3]);	
							title = pDwRect[nSelInd][2];
						}
					} catch (Exception e) {
					}
					if(nAction<0){
						// Fallback: reads the action and title from fixed positions within the
						// first '|'-separated segment of the level-1006 config entry.
						String tmpStr = Rc.getMapValue().get("tztLeftMenuLevel1006", 2);
						if(Pub.IsStringEmpty(tmpStr))
							return true;
						int nPos = tmpStr.indexOf("|");
						if(nPos<0)
							return true;
						tmpStr = tmpStr.substring(0,tmpStr.indexOf("|"));
						nAction=Pub.parseInt(tmpStr.substring(tmpStr.length()-6,tmpStr.length()-2));
						title = tmpStr.substring(4,tmpStr.length()-7);
					}
					record.DealClickServerMenu(pvg,nAction,title, true);
					break;
				case 1960:
					pvg.SetWebInfo("tzttzzbhurl", 1960);
					break;
				case 1012:
					if( Rc.IsInterface()){
						Rc.m_pActivity.finish();
						tztSend.m_tztqs.tztGetData(2007, 0, "FromZhongZhuo");
					}else if(!Pub.IsStringEmpty(Rc.getMapValue().get("tztinfohsstring", 0))){
						pvg.SetInfoCenter(nAction,false);												
						pvg.setTitle(dealinfo[pageData.m_nSelIndex-1][0]);
					}else{
						pvg.SetWebInfo("tzthomepage",1012);
					}
					break;
				case 1962:
					if(Rc.isPWChecked){
						pvg.setTitle(dealinfo[pageData.m_nSelIndex-1][0]);
						pvg.SetServiceActivity(nAction);
					}else
						record.AutoLogin(this);
					break;
				case 4000:
					// Trade flows escalate in order: no pad password leads to auto-login, no trade
					// session leads to the login popup, otherwise the trade page opens directly.
					if(!Rc.padIsPwd()){
						pvg.SetJyLoginType(4001);
						record.AutoLogin(this);
					}else if(!Rc.isTradeRZRQLogined ) {
						pvg.SetJyLoginType(4001);
						record.toPopupWindow(4020, null, null, record.getViewGroup(m_pView));
					}else
						pvg.SetRZRQTrade(4001);
					break;	
				case 2101:
					if(!Rc.padIsPwd()){
						pvg.SetJyLoginType(2103);
						record.AutoLogin(this);
					}else if(!Rc.isTradeLogined ) {
						pvg.SetJyLoginType(2103);
						record.toPopupWindow(2050, null, null, record.getViewGroup(m_pView));
					}else
						pvg.SetTrade(2103);
					break;
				default:
					// Any other code is passed to the quote ranking view; the title is set only
					// for positive codes.
					pvg.SetHQToPaiMing(nAction,false);
					if(nAction>0 )								
						pvg.setTitle(dealinfo[pageData.m_nSelIndex-1][0]);
					break;
				}		
			}else
				m_bMotion=false;
			m_nTouchDeltaX=0;
			m_nTouchDeltaY=0;			
			break;
		case MotionEvent.ACTION_MOVE:
			scrollTo(-1, -1);
			// Marks the gesture as a drag, so the following ACTION_UP skips selection.
			if(isVerticalMotion()||isHorizeMotion())
				m_bMotion=true;
			break;
		}
		return bDealed;
	}
	public void dealTouchDown(int x,int y){
        // Converts the view x to content coordinates to match the rectangles stored by drawGrid.
        int i = x+getScrollX();
		if(m_rRect!=null){
			for(int i1=0;i1<m_rRect.length;i1++)
				if(m_rRect!=null && m_rRect[i1]!=null && m_rRect[i1].PtInRect(i, y)){
					// Repaints only when the selection actually changes; the first matching
					// rectangle wins.
					if(pageData.m_nSelIndex != i1+1){
						pageData.m_nSelIndex = i1+1;
						setTitle();
						repaint();								
					}
					break;
				}
		}	
	}

	@Override
	public void createReq(boolean IsBg) {
		m_nScrollType=2;//横向滚动
		createReqWithoutLink();
	}

	@Override
	public void onInit() {
		
	}
	@Override
	public void initData() {
		m_bHaveSending=false;
		// The menu is parsed only once; later calls just reset the selection and scroll bounds.
		if(m_sMenuStr==null){
			m_sMenuStr = Rc.getMapValue().get("toolbar", 2);
			Load9Image(m_sMenuStr);
		}
		pageData.m_nSelIndex = 1;
		setScrollRect();
	}
	public void Load9Image(String menuStr){
		if(m_pDispItem.m_allVector!=null &&m_pDispItem.m_allVector.size()>0)
			m_pDispItem.m_allVector.removeAllElements();
		// The entry count is the number of '|' characters, since each entry ends with one.
		m_nIcoCount = Req.CharCount(menuStr, '|');
		if(m_nIcoCount>0){
			m_imgSelectBg=new Image(Rc.m_pActivity, "tzt_footbarselectbg");
			menuStr = Pub.btnStr2MenuStr(menuStr);
			m_imgNineCell=new Image[m_nIcoCount][2];
			m_rRect = new CRect[m_nIcoCount];
			dealinfo = new String[m_nIcoCount][2];
			ParseMenuStr(menuStr);
			for(int i=0;i<m_nIcoCount;i++){
				PageMenuItem item=m_pDispItem.m_allVector.elementAt(i);
				dealinfo[i][0]=item.m_strName;
				dealinfo[i][1]=item.m_type+"";
				try{
					 m_imgNineCell[i][0] = new Image(Rc.m_pActivity, item.m_shsstring);
					 m_imgNineCell[i][1] = new Image(Rc.m_pActivity, item.m_shsstring+"_on");
				}catch(Exception e){}
			}	
		}			
	}

	/**
	 * 解析菜单
	 * @param menuStr
	 */
	public void ParseMenuStr(String menuStr){
		try{
			// Items are counted by '\r' but cut at each '\n', so each converted item is expected
			// to end with a "\r\n" pair.
			int count=Req.CharCount(menuStr, '\r');
			PageMenuItem m_item;
			int m_start=0,m_end;
			String m_item_str;
			for(int i=0;i<count;i++){
				m_end=menuStr.indexOf('\n' ,m_start);
				m_item_str = menuStr.substring(m_start, m_end);
				m_start=m_end+1;
				m_item=InitMenuItemString(m_item_str);
				m_pDispItem.AddMenuItem(m_item);
				if(i==0) 
					m_mMainItem=m_item;
			}
		}catch(Exception e){}
	}
	
	/**
	 * Parses "name,image,type,actiontype|" in that order; each delimiter must be present, or
	 * substring throws and ParseMenuStr stops adding items.
	 */
	private PageMenuItem InitMenuItemString(String m_item_str) {
		int m_begin=0,m_end;
		PageMenuItem m_item = new PageMenuItem();
		m_end = m_item_str.indexOf(',', m_begin); // 名称
		String m_item_name = m_item_str.substring(m_begin, m_end);
		m_item.m_strName=m_item_name;
		m_begin = m_end + 1;
		m_end = m_item_str.indexOf(',', m_begin); // 图片名称
		String m_item_show = m_item_str.substring(m_begin, m_end);
		m_item.m_shsstring=m_item_show;
		m_begin = m_end + 1;
		m_end = m_item_str.indexOf(',', m_begin); // 连接页
		String m_item_type = m_item_str.substring(m_begin, m_end);
		m_item.m_type=Pub.parseInt(m_item_type);
		m_begin = m_end + 1;
		m_end   = m_item_str.indexOf('|', m_begin);
		String m_action_type = m_item_str.substring(m_begin, m_end);
		m_item.m_Actiontype=Pub.parseInt(m_action_type);
		return m_item;
	}

}
