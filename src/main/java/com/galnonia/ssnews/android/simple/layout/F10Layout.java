/*
 * Builds a vertical screen with a row of buttons on top and one content view below, where the
 * current page type picks the content view and the child that takes data requests. The constructor
 * settles the starting type against the configured buttons, then onInit computes both rectangles
 * and builds the bar and the content view in that order. Choosing a type through
 * doDealAfterGetData swaps the content view, which CreateMainView builds or, for some types,
 * reuses.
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

/***
 * Hq Bar 中有 一排按钮 选中某一个后 动态创建相应的画面 F10 类型的画面都统一使用该框架
 * */
public class F10Layout extends HqBarLayout {
	
	//需要调用的接口所对应的viewLayout
	public InformationLayout m_vF10; 
	public DetailsLauout     m_vFinance; 
	public InformationLayout m_vVipNews; 
	public WebLayout         m_vXinXiDiLei;
	public WebLayout         m_vWSTF10;
	
	/**
	 * Type of the first configured button, parsed from its second column, and the fallback for any
	 * type without its own view; it stays 0 when the configuration yields no buttons.
	 */
	private int nSefPageType;
	
	public F10Layout(Activity activity, View v, int ntype, CRect rect) {
		super(activity, v, ntype,rect);
		
		d.m_nPageType  = ntype;
		
		m_arrButton =Pub.SplitStr2Array(Rc.getMapValue().get("tzthqtopbarbtn_f10_all",8));
		if(m_arrButton.length > 0){
			nSefPageType = Pub.parseInt(m_arrButton[0][1]);
		}
		
		if(m_nCurrViewType == 1602){
			m_nCurrViewType = nSefPageType;
		}
		
		// Only the five types that have their own view are kept, so getCanvasInterface and
		// CreateMainView get a type with a matching case.
		switch(m_nCurrViewType){
		case 1021:
		case 1025:
		case 1511:
		case 1621:
		case 1946:
			break;
		default:
			m_nCurrViewType = nSefPageType;
			break;
		}
		
		onInit();
	}

	/*
	 * 当前页面有龙虎榜时：非沪深股票不发请求，直接提示无图表
	 * */
	@Override
	public void createReq(boolean IsBg) 
	{
		// Only foreground requests for type 1946 are checked; background refreshes go straight to
		// the child view.
		if(m_nCurrViewType == 1946 && IsBg == false && IsHaveLongHu())
		{
			//只有深市和沪市才需要判断，其他市场直接不发数据
			if(!record.IsHuShenStockType()){
				if(m_vMainView != null){
					m_vMainView.setVisibility(View.INVISIBLE);
				}
				startDialog(0,"","此股票暂无图 表F10",3);
				return ;
			}
			
			// A stock that passes the check shows a view hidden by an earlier failed check; with
			// no view yet, doDealAfterGetData builds one and this call returns without forwarding
			// the request.
			if(m_vMainView != null)
			{
				m_vMainView.setVisibility(View.VISIBLE);
			}
			else
			{
				doDealAfterGetData(m_nCurrViewType);
				return ;
			}
		}
		
		if(getCanvasInterface() != null)
			getCanvasInterface().createReq(IsBg);
	}

	@Override
	public CanvasInterface getCanvasInterface() 
	{
		// Types with no case fall back to m_vF10, the view the default branch of CreateMainView
		// fills.
		switch(m_nCurrViewType)
		{
		case 1021:
			 return m_vF10;
		case 1025:
			 return m_vFinance;
		case 1511:
			 return m_vVipNews;
		case 1621:
			 return m_vXinXiDiLei;
		case 1946:
			return m_vWSTF10;
		}
		return m_vF10;
	}
	
	@Override
	public void onInit() 
	{
		removeAllViews();
		setOrientation(VERTICAL);
		// Must run before CreatePage, which sizes the bar and the content view from these
		// rectangles.
		CaltRect();
		CreatePage(m_nCurrViewType);
	}
	
	/***
	 * 栏位矩形计算：上方按钮区，下方主区
	 * */
	public void CaltRect() 
	{
		m_pHqBarRect = new CRect(m_pBodyRect.left ,m_pBodyRect.top,
				m_pBodyRect.right , m_pBodyRect.top + Rc.getTitleHeight());
		// Content height is body bottom minus bar bottom, e.g. a body from 100 to 900 with a title
		// height of 60 gives a bar from 100 to 160 and a content height of 740.
		m_pMainRect = new CRect(m_pBodyRect.left,0,
				              m_pBodyRect.right,  m_pBodyRect.bottom- m_pHqBarRect.bottom);
	}
	
	
	public void CreatePage(int nCurrViewType) 
	{
		// The bar is added first so the vertical layout places it above the content view.
		CreateHqBar(nCurrViewType);
		addView(m_LayoutHqBar);
		
		CreateMainView( nCurrViewType);
		LayoutParams lpmain  = new LayoutParams(m_pMainRect.Width(), m_pMainRect.Height());							
		m_vMainView.setLayoutParams(lpmain);
		addView(m_vMainView);
	}
	
	/**
	 * 创建按钮区域
	 * */
	public void CreateHqBar(int nCurrViewType) 
	{
		m_LayoutHqBar = new LinearLayout(this.getContext());
		m_LayoutHqBar.setLayoutParams(new LayoutParams(m_pHqBarRect.Width(),m_pHqBarRect.Height()));
		
		String strTopBtnName="tzthqtopbarbtn_f10_all";
		
		m_arrButton =Pub.SplitStr2Array(Rc.getMapValue().get(strTopBtnName,8));												
		AddTopBar(m_arrButton , m_LayoutHqBar,nCurrViewType);
	}
	
	public void CreateMainView(int nCurrViewType) 
	{
		m_nCurrViewType  = nCurrViewType;
		// Types 1025, 1621 and 1946 keep their view after the first build and only request fresh
		// data on later visits; 1511 and the default branch rebuild theirs each time after
		// record.InitInfo.
		switch(m_nCurrViewType)
		{
		case 1025:
			if(m_vFinance==null)
			{
				m_vMainView = record.getViewGroup(m_pView).manager.createPage(Rc.m_pActivity,m_pView,m_nCurrViewType,m_pMainRect,false,false);
				m_vFinance = (DetailsLauout) m_vMainView;
			}
			else
			{
				m_vMainView = m_vFinance;
				createReq(false);
			}
			break;
			
		case 1511:
			record.InitInfo(1511);
			m_vMainView = record.getViewGroup(m_pView).manager.createPage(Rc.m_pActivity,m_pView,m_nCurrViewType,m_pMainRect,false,false);
			m_vVipNews = (InformationLayout) m_vMainView;
			break;
			
		case 1621:
			if(m_vXinXiDiLei == null)
			{
				m_vMainView = record.getViewGroup(m_pView).manager.createPage(Rc.m_pActivity,m_pView,m_nCurrViewType,m_pMainRect,false,false);
				m_vXinXiDiLei = (WebLayout) m_vMainView;
			}
			else
			{
				m_vMainView = m_vXinXiDiLei;
				createReq(false);
			}
			break;
			
		case 1946:
			if(m_vWSTF10 == null)
			{
				m_vMainView = record.getViewGroup(m_pView).manager.createPage(Rc.m_pActivity,m_pView,m_nCurrViewType,m_pMainRect,false,false);
				m_vWSTF10 = (WebLayout) m_vMainView;
			}
			else
			{
				m_vMainView = m_vWSTF10;
				createReq(false);
			}
			break;
		default:
			record.InitInfo(1021);
			m_vMainView = record.getViewGroup(m_pView).manager.createPage(Rc.m_pActivity,m_pView,m_nCurrViewType, m_pMainRect,false,false);
			m_vF10 = (InformationLayout) m_vMainView;
			break;
		}
	}

	@Override
	public void doDealAfterGetData(int nAction)
	{
		// The old content view is detached first so only the newly chosen one sits below the bar.
		removeView(m_vMainView);
		
		m_nCurrViewType = nAction;
		// findViewWithTag matches the tag against the boxed type, so the id parsed back from the
		// tag equals nAction and each case's check holds.
		Button btn = (Button) m_LayoutHqBar.findViewWithTag(m_nCurrViewType);
        int nPageID = Pub.parseInt(btn.getTag().toString());
        
        switch(nPageID)
        {
        case 1946:
        	if(nPageID == nAction)
        	{
        		if(IsHaveLongHu() && record.IsHuShenStockType()){
        			CreateMainView(nPageID);
        			addView(m_vMainView);
        		}
        		else
        		{
        			// Without a chart the cached view becomes current but is not added, so the
        			// area stays empty behind the dialog.
        			m_vMainView = m_vWSTF10;
        			startDialog(nPageID,"","此股票暂无图 表F10",3);
        		}
        	}
        	break;
        case 1021:
        	if(nPageID == nAction)
			{	
				CreateMainView(nPageID);
				addView(m_vMainView);
			}
        	break;
        case 1025:
        	if(nPageID == nAction)
			{	
				CreateMainView(nPageID);
				addView(m_vMainView);
			}
        	break;
        case 1621:
        	if(nPageID == nAction)
			{	
				CreateMainView(nPageID);
				addView(m_vMainView);
			}
        	break;
        case 1511:
        	if(nPageID == nAction)
			{	
				CreateMainView(nPageID);
				addView(m_vMainView);
			}
        	break;
        default:
        	break;
        }		
        RefreshLayout();
	}
}
