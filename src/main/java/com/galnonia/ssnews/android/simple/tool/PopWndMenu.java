/*
 * Wires six text items of a popup menu to one shared click listener that closes the popup and
 * switches the screen behind it. A click resets Rc.m_nInfoPageNo to -1 and picks a page code from
 * the clicked view's id. Most items end in ChangePage. The image F10 item shows a dialog instead
 * when IsHuShenStockType is false. ChangePage and the dialog both reach the screen through
 * GetCanvasInterface, which finds the CanvasInterface inside the base view taken from the
 * ViewGroupBase passed to the constructor.
 */
package com.galnonia.ssnews.android.simple.tool;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galnonia.ssnews.android.simple.app.MyScrollView;
import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.app.ViewGroupBase;
import com.galnonia.ssnews.android.simple.base.CanvasInterface;
import com.galnonia.ssnews.android.simple.base.FormBase;
import com.galnonia.ssnews.android.simple.ui.UserStockCanvas;

public class PopWndMenu 
{
	/**
	 * Either the canvas itself or a MyScrollView whose m_pView is the canvas; GetCanvasInterface
	 * handles both shapes.
	 */
	private View m_pBaseView;
	PopupWindow pKeyBoardPop;
	View menuView;
	PopupWindow menuPop;
	private Rc record = Rc.GetIns();
    /**
     * menuView and menuPop must be assigned before initMenuView runs, since it looks items up in
     * menuView; mcontext is not stored.
     */
    public PopWndMenu( View menubar1, Context mcontext, PopupWindow menupop,ViewGroupBase pView)
	{
		menuView = menubar1;
		m_pBaseView = pView.m_vCommView;
		menuPop = menupop; 
		initMenuView();
	}

	/**
	 * Every id looked up here must exist in menuView, otherwise findViewById returns null and the
	 * setOnClickListener call on it throws.
	 */
	public void initMenuView() 
    {
        // 设置按钮监听
		TextView kuaisubuy = (TextView) menuView.findViewById(Pub.getViewID(Rc.m_pActivity, "tzt_kuaisubuy"));
		kuaisubuy.setOnClickListener(onClickListener);
		
    	TextView kuaisusell = (TextView) menuView.findViewById(Pub.getViewID(Rc.m_pActivity, "tzt_kuaisusell"));
    	kuaisusell.setOnClickListener(onClickListener);
    	
    	TextView kscd = (TextView) menuView.findViewById(Pub.getViewID(Rc.m_pActivity, "tzt_kuaisuchedan"));
    	kscd.setOnClickListener(onClickListener);
    	
    	TextView caijingzhongxin = (TextView) menuView.findViewById(Pub.getViewID(Rc.m_pActivity, "tzt_caijingzhongxin"));
    	caijingzhongxin.setOnClickListener(onClickListener);
    	
    	TextView gzzl = (TextView) menuView.findViewById(Pub.getViewID(Rc.m_pActivity, "tzt_fuwuzhongxin"));
    	gzzl.setOnClickListener(onClickListener);
    	
    	TextView imagef10 = (TextView) menuView.findViewById(Pub.getViewID(Rc.m_pActivity, "tzt_imagef10"));
    	imagef10.setOnClickListener(onClickListener);   	    
    }

	/**
	 * As a field initializer this is assigned before the constructor body runs, so initMenuView
	 * never attaches a null listener.
	 */
	public View.OnClickListener onClickListener = new View.OnClickListener() 
	{
        @Override
        public void onClick(View v) 
        {
        	if(v != null)
        	{
            	// The popup is closed before any page change, so it does not stay open over the
            	// new page.
            	if(menuPop != null && menuPop.isShowing())
            	{
            		menuPop.dismiss();
            	}
            	
            	// Each branch compares against the same id lookup used in initMenuView; an id
            	// matching no branch only dismisses the popup and resets the page number.
            	int index = v.getId();
            	Rc.m_nInfoPageNo = -1;
        		if(index == Pub.getViewID(Rc.m_pActivity, "tzt_kuaisubuy"))
        		{//快速买入
        			// Buy and sell both set the trade stock from FormBase.m_StockCode before
        			// switching, while the cancel item switches without touching the stock.
        			Rc.SetTradeStock(FormBase.m_StockCode);
        			ChangePage(2103, true);
        		}
        		else if(index == Pub.getViewID(Rc.m_pActivity, "tzt_kuaisusell"))
        		{//快速卖出
        			Rc.SetTradeStock(FormBase.m_StockCode);
        			ChangePage(2104, true);
        		}
        		else if(index == Pub.getViewID(Rc.m_pActivity, "tzt_kuaisuchedan"))
        		{
        			ChangePage(2105, true);
				}
        		else if(index == Pub.getViewID(Rc.m_pActivity, "tzt_caijingzhongxin"))
        		{//财经资讯
        			ChangePage(1943, true);       			
        		}
        		else if(index == Pub.getViewID(Rc.m_pActivity, "tzt_fuwuzhongxin"))
        		{//股指专栏
        			ChangePage(1200,true);
        		}
        		else if(index == Pub.getViewID(Rc.m_pActivity, "tzt_imagef10"))
        		{//图标F10
        			if(Rc.GetIns().IsHuShenStockType())
        			{
            			ChangePage(1946,true);
        			}
        			else
        			{
            			// No page change here; the message dialog appears only if a canvas can be
            			// found.
            			CanvasInterface c = GetCanvasInterface();
            			if( c != null)
            				c.startDialog(941, "", "此股票暂无图标F10", 3);
        			}
        		}
        	}
        }
    };
    
	/**
	 * Does nothing when no canvas is found. For a UserStockCanvas base view, GetStockFormGrid is
	 * called before the page change and its result is discarded.
	 */
	public void ChangePage(int funNum, boolean isSave)
	{
		CanvasInterface c = GetCanvasInterface();
		if( c != null)
		{
			if(m_pBaseView instanceof UserStockCanvas)
				((UserStockCanvas) m_pBaseView).GetStockFormGrid();
			c.ChangePage(funNum, isSave);
		}
	}
	
	/**
	 * Unwraps one MyScrollView level and casts what remains, so a base view that is not a
	 * CanvasInterface throws ClassCastException rather than returning null.
	 */
	public CanvasInterface GetCanvasInterface()
	{
		if( m_pBaseView != null)
		{
			View baseview = m_pBaseView;
			if( m_pBaseView instanceof MyScrollView)
				baseview = ((MyScrollView)m_pBaseView).m_pView;
			if(baseview != null)
				return (CanvasInterface)baseview;
		}
		return null;
	}
}
