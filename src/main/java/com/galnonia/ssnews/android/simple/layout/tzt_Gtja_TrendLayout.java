/*
 * A trend layout that swaps its main area among one trend canvas (types 1003/1605) and four L2
 * canvases (types 1996–1999). Each view is built once through the page manager and kept in its
 * field; switching back reuses it and calls createReq. doDealAfterGetData picks the new type from
 * the action and rebuilds the visible children. Types 1998 and 1999 split the height with their
 * canvas's extra linear layout.
 */
package com.galnonia.ssnews.android.simple.layout;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.base.CRect;
import com.galnonia.ssnews.android.simple.base.CanvasInterface;
import com.galnonia.ssnews.android.simple.base.FormBase;
import com.galnonia.ssnews.android.simple.base.LayoutBase;
import com.galnonia.ssnews.android.simple.ui.TrendCanvas;
import com.galnonia.ssnews.android.simple.ui.tzt_Gtja_L2HQCanvas;

public class tzt_Gtja_TrendLayout extends TrendLayout 
{
	
	public tzt_Gtja_L2HQCanvas m_vGtja_DangRiDaDan;		//当日大单
	public tzt_Gtja_L2HQCanvas m_vGtja_LiuRuLiuChu;		//流入流出
	public tzt_Gtja_L2HQCanvas m_vGtja_LiShiDaDan;     //近日大单
	/**
	 * Used for type 1996, and returned by getCanvasInterface for every type except 1997–1999.
	 */
	public tzt_Gtja_L2HQCanvas m_vGtja_ZhiJinFenBu;
	
	public tzt_Gtja_TrendLayout(Activity pActity, View pView, int nPageType,
			CRect pBodyRect) 
	{
		super(pActity, pView, nPageType, pBodyRect);
		pageData.m_nPageType = nPageType;
		// A view type of 1995 is kept. Otherwise QuanShangID 2800 with page type 1995 starts on
		// 1996, and everything else starts on 1003.
		switch(m_nCurrViewType)
		{
		case 1995:
			break;
		default:
			if(Rc.cfg.QuanShangID == 2800 
					&& pageData.m_nPageType == 1995)
			{
				m_nCurrViewType = 1996;
			}
			else
            {
				m_nCurrViewType = 1003; 
            }
			break;
		}
		m_nHqBarTypeType = this.getHqBarType(false);
		onInit();
	}
	
	@Override
	public CanvasInterface getCanvasInterface() 
	{
		CanvasInterface c = null;

		// Types 1003 and 1605 also fall to the default here, so the result can be null before 1996
		// is ever shown.
		switch(m_nCurrViewType)
        {
			case 1997:
				c = m_vGtja_DangRiDaDan;
				break;
			case 1998:
				c = m_vGtja_LiuRuLiuChu;
				break;
			case 1999:
				c  =  m_vGtja_LiShiDaDan;
				break;
			default:
				c = m_vGtja_ZhiJinFenBu;
				break;
        }
		return c;
        
	}
    @Override
    public void CreateHqBar(int nCurrViewType)
    {
			String strTopBtnName = "";
			m_LayoutHqBar = new LinearLayout(getContext());
			m_LayoutHqBar.setLayoutParams(new LinearLayout.LayoutParams(m_pHqBarRect.Width(), m_pHqBarRect.Height()));
			// Only 1996 has a named button set. Other types look up an empty name.
			switch(nCurrViewType)
	    	{
			case 1996:
				strTopBtnName = "tzt_gtja_hqtopbarbtn_trend_HuShenMarket";
				break;
			default:
				break;
	    	}
	    	
			m_arrButton =Pub.SplitStr2Array(Rc.getMapValue().get(strTopBtnName, 8));
			AddTopBar(m_arrButton, m_LayoutHqBar, nCurrViewType);
			
    }
	@Override
	public void CreateMainView(int nCurrViewType)
	{
		// Types not listed leave m_vMainView unchanged, though the type is still stored.
		m_nCurrViewType = nCurrViewType;
		switch(m_nCurrViewType)
    	{
		case 1003:
		case 1605:
    		if(m_vTrend == null)
    		{
	    		// 1003 and 1605 share m_vTrend, so whichever is shown first creates the only
	    		// TrendCanvas.
	    		m_vMainView = record.getViewGroup(m_pView).manager.createPage(Rc.m_pActivity, m_pView, m_nCurrViewType, m_pMainRect, false, false);
	    		m_vTrend = (TrendCanvas)m_vMainView;
    		}
    		else
    		{
    			m_vMainView = m_vTrend;
    			createReq(false);
    		}
    		break;
    	case 1996:
    			if(m_vGtja_ZhiJinFenBu == null)
                {
    					m_vMainView = record.getViewGroup(m_pView).manager.createPage(Rc.m_pActivity, m_pView, m_nCurrViewType, m_pMainRect, false, false);
    					m_vGtja_ZhiJinFenBu = (tzt_Gtja_L2HQCanvas)m_vMainView;
                }
                else
                {
                		m_vMainView = m_vGtja_ZhiJinFenBu;
                		createReq(false);
                }
			    break;
		case 1997:
			if(m_vGtja_DangRiDaDan == null)
            {
		    	  m_vMainView = record.getViewGroup(m_pView).manager.createPage(Rc.m_pActivity, m_pView, m_nCurrViewType, m_pMainRect, false, false);
		    	  m_vGtja_DangRiDaDan = (tzt_Gtja_L2HQCanvas)m_vMainView;
            }
            else
            {
            		m_vMainView = m_vGtja_DangRiDaDan;
            		createReq(false);
            }
		    break;
		case 1998:
				if(m_vGtja_LiuRuLiuChu == null)
	            {
			    	  m_vMainView = record.getViewGroup(m_pView).manager.createPage(Rc.m_pActivity, m_pView, m_nCurrViewType, m_pMainRect, false, false);
			    	  m_vGtja_LiuRuLiuChu = (tzt_Gtja_L2HQCanvas)m_vMainView;
	            }
	            else
	            {
	            		m_vMainView = m_vGtja_LiuRuLiuChu;
	            		createReq(false);
	            }
		    	break;
		case 1999:
				if(m_vGtja_LiShiDaDan == null)
	            {
			    	  m_vMainView = record.getViewGroup(m_pView).manager.createPage(Rc.m_pActivity, m_pView, m_nCurrViewType, m_pMainRect, false, false);
			    	  m_vGtja_LiShiDaDan = (tzt_Gtja_L2HQCanvas)m_vMainView;
	            }
	            else
	            {
	            		m_vMainView = m_vGtja_LiShiDaDan;
	            		createReq(false);
	            }

			    break;
    	}
	}

	@Override
	public void doDealAfterGetData(int nAction) 
	{
		// If the current canvas has m_bHaveSending set, the layout is only refreshed and nothing
		// is rebuilt.
		CanvasInterface c = this.getCanvasInterface();
		if(c != null)
		{
			boolean bHaveSending = false;
			if(c instanceof FormBase)
				bHaveSending = ((FormBase)c).m_bHaveSending; 
			else if(c instanceof LayoutBase)
				bHaveSending = ((LayoutBase)c).m_bHaveSending; 
			
			if(bHaveSending)
			{
				this.RefreshLayout();
				return;
			}
		}
		
		if(m_vMainView != null)
		{
			if(m_vMainView.getVisibility() == View.INVISIBLE)
				m_vMainView.setVisibility(View.VISIBLE);
		}
		
		// The switch below adds the view back only when the button tag equals the new type.
		this.removeView(m_vMainView);	// 重新添加显示view
		
		int Type;
		
		Type = changeHqBarType(nAction);
		if(Type != this.m_nCurrViewType)
			m_nCurrViewType = Type;
		
		// A button tagged with the current type must exist in m_LayoutHqBar, since its tag is read
		// without a null check.
		Button curBtn = (Button)m_LayoutHqBar.findViewWithTag(this.m_nCurrViewType);
		LinearLayout.LayoutParams lpmain = null;
    	int id = Pub.parseInt(curBtn.getTag().toString());
    	switch(id)
    	{
    		case 1003:
    		case 1605:
    		case 1996:
    		case 1997:   //当日大单
    			// Full-height types first remove the extra layouts of 1998 and 1999, then add the
    			// main view at its own size.
    			if(id == Type)
    			{
    					 CreateMainView(id);
    					 if(m_vGtja_LiuRuLiuChu != null)
    						 removeView(m_vGtja_LiuRuLiuChu.m_lGtjaLinearLayout);
    					 if(m_vGtja_LiShiDaDan != null)
    						 removeView(m_vGtja_LiShiDaDan.m_lGtjaLinearLayout);
    					 addView(m_vMainView);
    			}
    			break;
    		case 1998: 	//流出流入大单
	    	case 1999:
	    		if(id == Type)
					{	CreateMainView(id);
						// Half the main rect height, e.g. 600 becomes 300, leaves room for that
						// canvas's m_lGtjaLinearLayout added below it.
						lpmain = new LinearLayout.LayoutParams(m_pMainRect.Width(), m_pMainRect.Height()/2);
						m_vMainView.setLayoutParams(lpmain);
						addView(m_vMainView);
		    			if(m_vGtja_LiuRuLiuChu != null)
		    				removeView(m_vGtja_LiuRuLiuChu.m_lGtjaLinearLayout);
		    			if(m_vGtja_LiShiDaDan != null)
		    				removeView(m_vGtja_LiShiDaDan.m_lGtjaLinearLayout);
						switch(Type)
						{
			    			case 1998:
			    				if(m_vGtja_LiuRuLiuChu != null && m_vGtja_LiuRuLiuChu.m_lGtjaLinearLayout !=null)
			    					this.addView(m_vGtja_LiuRuLiuChu.m_lGtjaLinearLayout);
			    				break;
			    			case 1999:
			    				if(m_vGtja_LiShiDaDan != null && m_vGtja_LiShiDaDan.m_lGtjaLinearLayout !=null)
			    					this.addView(m_vGtja_LiShiDaDan.m_lGtjaLinearLayout);
			    				break;
			    		}
					}
	    			break;
    			}
	    		// Runs whatever the tag was, including ids with no case.
	    		RefreshLayout();
	}
}
