/*
 * A row of buttons drawn across the body rect, with an optional footer background. setToolBar
 * replaces the buttons from name and action string pairs: it clears the old ones, turns the footer
 * on, lays the new ones out and repaints. A touch down highlights the first button under the
 * point. The matching touch up clears the highlight and, if no send is pending, passes the button
 * to the view group's canvas interface after record.InitInfo takes its action. Both touch steps
 * are ignored while record reports a request in progress.
 */
package com.galnonia.ssnews.android.simple.ui;

import android.app.Activity;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.base.Button;
import com.galnonia.ssnews.android.simple.base.CRect;
import com.galnonia.ssnews.android.simple.base.CanvasInterface;
import com.galnonia.ssnews.android.simple.base.FormBase;
import com.galnonia.ssnews.android.simple.tool.Graphics;
import com.galnonia.ssnews.android.simple.tool.Image;

import java.util.Vector;

public class ToolBar extends FormBase{
	private Vector<Button> v = new Vector<Button>();
	private Image SelectBgImg;
	public ToolBar(Activity pActivity, View pView,int nPageType,CRect bodyRect) {
		super(pActivity, pView,bodyRect,nPageType,false);
		d.m_nPageType=nPageType;
	}
	
	@Override
	public void createReq(boolean IsBg) {
		SelectBgImg=new Image(Rc.m_pActivity, Pub.getDrawabelID(getContext(), "tzt_footbarselectbg"));
		createReqWithoutLink();	
	}
	
	public void setBtton(String[][] button) {
		// The list is replaced before the input is checked, so null or empty input leaves the bar
		// without buttons.
		v=new Vector<Button>();
		if(button==null||button.length<=0)
			return;
		Button[] key=new Button[button.length];
		// with two buttons the bar is split into five slots, the second button taking the last one
		int w = m_pBodyRect.Width()/((button.length==2)?5:button.length);
		// Baseline near the vertical middle: half of body height plus font height, minus the font
		// padding.
		int y = (m_pBodyRect.Height()+GetFontHeight())/2-m_nFontHeightPaddY;
		for(int i=0;i<button.length;i++){
			int index=i;
			// Moving i to 4 places the second button in the last slot and also ends the loop. With
			// width 500, the buttons span 0–100 and 400–500.
			if(button.length==2&&i==1)
				i=4;
			CRect btnrect=new CRect(i*w, m_pBodyRect.top, (i+1)*w, m_pBodyRect.bottom);
			key[index]=new Button(button[index][0],button[index][1],btnrect,y);
		}
		addButton(key);
	}
	@Override
	public void setToolBar(String[][] arrbutton){
		if (arrbutton==null) return;
		// Clearing also hides the footer background, which setShowFootBar turns on again.
		removeAllButton();
		m_arrButton=arrbutton;
		setShowFootBar();
		setBtton(m_arrButton);
		repaint();
	}
	
	private boolean m_bShowFootBar;
	private boolean m_bShowTopBar;
	@Override
	public void onDraw(Canvas canvas) {
		if(canvas==null)
			return;
		Graphics g=m_pGraphics; 
		setGraphicsDefault();
		g.SetCanvas(canvas);
		int nCurrX=0;
		try{
		int nCurrY=0;
		if (m_bShowFootBar) 
		{
			// With no shared background image, the bar is filled with the title color. Drawing
			// errors are swallowed, so a failed button stops the rest silently.
			if (Pub.ToolBgImg==null)
			{
				g.setColor(Rc.cfg.TitlebgColor);
				g.fillRect(m_pBodyRect.left+nCurrX, nCurrY, m_pBodyRect.Width(), m_pBodyRect.Height());
			}
			else
			{
				g.drawImage(Pub.ToolBgImg, m_pBodyRect.left+nCurrX, nCurrY, 0);
			}
		}
		if (!Pub.IsVectorEmpty(v)) 
		{
			g.setColor(-986896);
			for (int k = 0; k < v.size(); k++) {
				int nType=setBtnType(k, v.size());
				v.elementAt(k).onDraw(g,SelectBgImg,GetBodyHeight(),nType,nCurrX,nCurrY);
			}
		}
		}
		catch (Exception e) {}
	}

	public void resetToolState() {
		m_bShowFootBar = false;
		
	}
	public void setShowFootBar()
	{
		m_bShowFootBar = true;
	}
	public int setBtnType(int k,int nLen)
	{
		// With two buttons the first gets type 0 and the second type 2. Any other count gives
		// every button type 1.
		int nType = 2;
		if(nLen==2){
			if(k==0)
				nType = 0;
			else if (k == nLen - 1)
				nType = 2;
			else
				nType = 1;
		}else
			nType=1;
		return nType;
	}
	public void paintbg(Graphics g,int y)
	{
		// Tiles the image across the width. A width of 480 with a 100-wide image gives 5 tiles,
		// the last one cut at the edge.
		int xnum=GetBodyWidth()/Pub.ToolBgImg.getWidth()+1;
		int X=0;
		for(int i=0;i<xnum;i++)
		{
			if (X>=GetBodyWidth())
				break;
			g.drawImage(Pub.ToolBgImg, X, y, 0);
			X=X+Pub.ToolBgImg.getWidth();
		}
	}
	public void addButton(Button hs) {
		v.addElement(hs);
	}
	public void addButton(Button[] hsarr){
		for(int i=0;i<hsarr.length;i++)
			addButton(hsarr[i]);
	}
	public void removeButton(Button hs) {
		v.removeElement(hs);
	}
	public void removeAllButton() {
		v.removeAllElements();
		resetToolState();
	}
	public Vector<Button> getVector() {
		return v;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x=(int) event.getX();
		int y=(int) event.getY();
		
		switch (event.getAction()) 
		{
		case MotionEvent.ACTION_DOWN:
			pointerPressed(event,x,y);
			break;
		case MotionEvent.ACTION_UP:
			pointerReleased(event,x,y);
			break;
		}
		// Every event is consumed, including moves, which do nothing.
		return true;
	}
	public boolean InToolBar(int x,int y)
	{
		if(x>=m_pBodyRect.left&&x<=m_pBodyRect.left+m_pBodyRect.Width()&&y>=m_pBodyRect.top&&y<=m_pBodyRect.bottom)
			return true;
		return false;
	}
	private int m_nSelected;
	public void pointerPressed(MotionEvent event,int x,int y)
	{
		// The selection is reset only when a press is handled, and only the first button that
		// contains the point is selected.
		if(record.IsRequestData(m_pView)) return;
		m_nSelected=-1;
		for (int i = 0; i < v.size(); i++) {
			Button comp = (Button) v.elementAt(i);
			if (comp.InButton(x, y)) {
				m_nSelected=i;
				comp.bSelected = true;
				repaint();
				break;
			}
		}
	}
	public void pointerReleased(MotionEvent event,int x,int y)
	{
		if(record.IsRequestData(m_pView)) return;
		// The size check covers buttons removed between press and release. While a send is
		// pending, the selection is kept and no click is sent.
		if(m_nSelected!=-1 && m_nSelected<v.size()){
			Button comp=(Button) v.elementAt(m_nSelected);
			comp.bSelected = false;
			repaint();
			if(!m_bHaveSending){
				m_nSelected=-1;
				CanvasInterface fb=record.getViewGroup(m_pView).getCanvasInterface(null);
				if(fb!=null){
					record.InitInfo(comp.m_nAcrion);
					fb.onbtnClicked(comp);
				}
			}
		}
	}
}
