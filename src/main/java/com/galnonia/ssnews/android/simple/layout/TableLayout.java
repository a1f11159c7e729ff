/*
 * Builds a vertical table page: a scrollable table body on top and, when buttons are configured, a
 * bar of equal-width buttons under it. onInit runs setToolBar first, which fills m_arrButton for
 * the page type either from a named config entry or from the PARAM_HQMENUBUTTONS parameter. The
 * body height shrinks by one title height when there are buttons. The table view comes from the
 * MyScrollView's m_pView and is kept in pTable, which receives the forwarded request, title and
 * timer calls. A button click focuses that button and sends its action string either to
 * pTable.onbtnClicked or, for user-stock tables, through stored parameters and pTable.setStrReq.
 */
package com.galnonia.ssnews.android.simple.layout;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.galnonia.ssnews.android.simple.app.MyScrollView;
import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.app.Req;
import com.galnonia.ssnews.android.simple.app.ViewGroupBase;
import com.galnonia.ssnews.android.simple.base.CRect;
import com.galnonia.ssnews.android.simple.base.LayoutBase;
import com.galnonia.ssnews.android.simple.base.TableBase;

import java.util.Vector;

/*
 * 表格页面
 */
public class TableLayout extends LayoutBase{
	
	/**
	 * Bar buttons in creation order, so index j here equals the tag set on each button; onClick
	 * relies on this to find the clicked one.
	 */
	private Vector<Button> pLayoutVector;
	/**
	 * Null before onInit runs, which is why each forwarding method checks it first.
	 */
	TableBase pTable;
	
	/**
	 * The page type is stored before onInit because setToolBar and the click handlers both switch
	 * on pageInfo.m_nPageType.
	 */
	public TableLayout(Activity context,View pView, int nPageType,CRect rect) {
		super(context,pView,rect,nPageType,false);
		pageInfo.m_nPageType = nPageType;
		onInit();
	}
	@Override
	public void createReq(boolean IsBg) {
		createReqWithoutLink();
	}
	@Override
	public void createBackReq(boolean IsBg) {
		if(pTable!=null)
			pTable.createBackReq(IsBg);
	}
	@Override
	public void setTitle() {
		if(pTable!=null)
			pTable.setTitle();
	}
	@Override
	public void CancelRefreshTimer() {
		if(pTable!=null)
			pTable.CancelRefreshTimer();
	}
	@Override
	public void onInit() {
		// Clearing views and recreating pLayoutVector lets onInit run again without stacking a
		// second body or bar.
		removeAllViews();
		setOrientation(VERTICAL);
		pLayoutVector = new Vector<Button>();
		int titleHeight = 0;
		// Must run before the m_arrButton check below, because it is what fills m_arrButton.
		setToolBar();// 设置工具栏
		CRect bodyRect;
		// Leaves room for the bar, e.g. a body rect bottom of 800 with a title height of 60 gives
		// a table rect bottom of 740; without buttons the full body rect is copied.
		if (m_arrButton!=null&&m_arrButton.length > 0){
			titleHeight = Rc.getTitleHeight();
			bodyRect = new CRect(m_pBodyRect.left, m_pBodyRect.top, m_pBodyRect.right,
					m_pBodyRect.bottom - titleHeight);
		} else{
			bodyRect = new CRect(m_pBodyRect);
		}
		LinearLayout m_TableLayout = new LinearLayout(Rc.m_pActivity);
		m_TableLayout.setLayoutParams(new LayoutParams(GetBodyWidth(),
				bodyRect.Height()));
		ViewGroupBase vb = record.getViewGroup(m_pView);
		// The cast below throws ClassCastException if the view built for this page type is not a
		// TableBase.
		MyScrollView m_vScroll = new MyScrollView(Rc.m_pActivity,vb,vb.manager,bodyRect,pageInfo.m_nPageType,false,false);
		pTable = (TableBase)m_vScroll.m_pView;
		m_TableLayout.addView(m_vScroll);
		addView(m_TableLayout);
		if (m_arrButton!=null&&m_arrButton.length > 0){
			HorizontalScrollView pHorizontalScrollView = null;
			// More than three buttons go inside a horizontal scroll view so the bar can be wider
			// than the body; three or fewer are added directly.
			if(m_arrButton.length>3){
				 pHorizontalScrollView =new HorizontalScrollView(Rc.m_pActivity);
				pHorizontalScrollView.setLayoutParams(new LayoutParams(GetBodyWidth(),
						titleHeight));
			}
			LinearLayout m_ButtonLayout = new LinearLayout(Rc.m_pActivity);
			m_ButtonLayout.setLayoutParams(new LayoutParams(GetBodyWidth(),
					titleHeight));
			m_ButtonLayout.setMinimumWidth(GetBodyWidth());
			m_ButtonLayout.setOrientation(HORIZONTAL);
			m_ButtonLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			m_ButtonLayout.setPadding(m_nBorderPadding,0,m_nBorderPadding,0);
			for(int i=0;i<m_arrButton.length;i++){
				Button m_btn = new Button(Rc.m_pActivity);
				// A weight of 1 on every button shares the bar width evenly; every button after
				// the first gets a left margin of m_nBorderPadding.
				LayoutParams lpLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
				lpLayoutParams.gravity=Gravity.CENTER;
				lpLayoutParams.weight=1.0f;
				lpLayoutParams.setMargins(i==0?0:m_nBorderPadding,0,0,0);
				m_btn.setLayoutParams(lpLayoutParams);
				m_btn.setFocusable(true);
				m_btn.setBackgroundResource(Pub.getDrawabelID(getContext(),"tzt_bottombtnbarbg"));
				m_btn.setTextColor(0xfff0f0f0);
				// The tag is the boxed index i; onClick compares its string form with j+"" to find
				// the match.
				m_btn.setTag(i);
				m_btn.setText(m_arrButton[i][0]);
				m_btn.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View arg0) {
						// Only the clicked button keeps focusable-in-touch-mode and requests focus
						// (skipped on trade tables); all others lose it, so at most one looks
						// selected. If no tag matches, nIndex stays 0.
						int nIndex = 0;
						for(int j=0;j<pLayoutVector.size();j++){
							if(m_btn.getTag().toString().equals(j+"")){
								nIndex = j;
								if(!record.getActionWithTradeTable(pageInfo.m_nPageType)){
									pLayoutVector.elementAt(j).setFocusableInTouchMode(true);
									pLayoutVector.elementAt(j).requestFocus();
								}
								continue;
							}
							pLayoutVector.elementAt(j).setFocusableInTouchMode(false);
						}
						// Column 1 holds the action; an empty action changes focus only.
						String nAction = m_arrButton[nIndex][1];
						if(nAction.length()>0){
							// The same condition that makes setToolBar call setGtjaToolBar; the
							// action goes straight to the table and the handler returns.
							if(Rc.cfg.QuanShangID==2800&&pageInfo.m_nPageType==1516){
								pTable.onbtnClicked(new com.galnonia.ssnews.android.simple.base.Button("",nAction,new CRect(0,0,0,0),0));
								return;
							}
							else if(record.getActionWithUserStockTable(pageInfo.m_nPageType)){//有用户股票的要发送comm
								Pub.SetParam("PARAM_TITLE", m_arrButton[nIndex][0]);
								Pub.SetParam("PARAM_HQMENUACTION", nAction);
								if(m_arrButton[nIndex][3].length()>5){
									Pub.SetParam("PARAM_SORT", m_arrButton[nIndex][3]);							
								}
								record.setCommMenuToHq(Pub.parseInt(m_arrButton[nIndex][1]), nIndex, pageInfo.m_pDwRect);
								pTable.setStrReq(nAction+"");
							}
							else
								pTable.onbtnClicked(new com.galnonia.ssnews.android.simple.base.Button("",nAction,new CRect(0,0,0,0),0));
						}
					}
				});
				m_ButtonLayout.addView(m_btn);
				pLayoutVector.addElement(m_btn);
			}
			if(m_arrButton.length>3&&pHorizontalScrollView!=null){
				pHorizontalScrollView.setHorizontalScrollBarEnabled(false);
				pHorizontalScrollView.addView(m_ButtonLayout);
				addView(pHorizontalScrollView);
			}
			else
				addView(m_ButtonLayout);
		}
	}
	@Override
	public void setToolBar() {
		// The checks are ordered, so a trade table wins over the other two cases; when none
		// matches, m_arrButton keeps whatever it already held.
		if(record.getActionWithTradeTable(pageInfo.m_nPageType))
			setTradeTableToolBar();
		else if(Rc.cfg.QuanShangID==2800&&pageInfo.m_nPageType==1516)
			setGtjaToolBar();
		else if(record.getActionWithUserStockTable(pageInfo.m_nPageType)){//有用户股票的要重新发送comm
			setHqTableToolBar();
		}
	}
	
	/**
	 * Only page type 1516 yields a name; any other type leaves m_arrButton unchanged.
	 */
	public void setGtjaToolBar(){
		String btnName = "";
		switch(pageInfo.m_nPageType){
		case 1516:
			btnName = "selfstockbar";
		}
		if(btnName.length() > 0)
			m_arrButton = Pub.SplitStr2Array(Rc.getMapValue().get(btnName,3));
	}
	
	/*
	 * 行情表格页面标题栏处理
	 */
	public void setHqTableToolBar(){
		// Each '\r' in the parameter counts as one row for parseDealInfo, and the parsed rows stay
		// in pageInfo.m_pDwRect for the later setCommMenuToHq call.
		String menubtnStr = Pub.GetParam("PARAM_HQMENUBUTTONS", true);
		if(!Pub.IsStringEmpty(menubtnStr)){ //未空
			Req req = new Req(0,0,this);
			int row = Req.CharCount(menubtnStr, '\r');
			pageInfo.m_pDwRect = req.parseDealInfo(menubtnStr, row);
			m_arrButton = new String[pageInfo.m_pDwRect.length][4];
			// Parsed columns 2 to 5 become button columns 0 to 3 (name, action, column 2, sort
			// key), so each row needs at least six columns or indexing throws.
			for(int i=0;i<pageInfo.m_pDwRect.length;i++){
				m_arrButton[i][0] = pageInfo.m_pDwRect[i][2];
				m_arrButton[i][1] = pageInfo.m_pDwRect[i][3];
				m_arrButton[i][2] = pageInfo.m_pDwRect[i][4];
				m_arrButton[i][3] = pageInfo.m_pDwRect[i][5];
			}
		}
	}
	
	/**
	 * Maps a trade page type to a config entry name; unmatched types leave btnName empty and
	 * m_arrButton untouched.
	 */
	public void setTradeTableToolBar(){
		String btnName = "";
		switch(pageInfo.m_nPageType){
			case 1993:
			case 3517:
			case 3518:
			case 3519:
				btnName = "fundxianjinguanjia";
				break;
			case 1994:
				btnName = "funddingshidinge";
				break;
			case 2105:
			case 2108:
			case 2624:
			case 2625:
			case 2654:
			case 3001:
			case 3002:
			case 4375:
				btnName = "searchcancel";
				break;
			case 2106:
			case 2109:
			case 2121:
			case 2123:
			case 2124:
			case 2125:
			case 2126:
			case 2132:
			case 2137:
			case 2141:
			case 2520:
			case 2521:
			case 2523:
			case 2528:
			case 2529:
			case 2530:
			case 2534:
			case 2535:
			case 2622:
			case 2623:
			case 2626:
			case 3004:
			case 3013:
			case 4008:
			case 4009:
			case 4011:
			case 4012:
			case 4013:
			case 4014:
			case 4018:
			case 4029:
			case 4030:
			case 4031:
			case 4032:
			case 4033:
			case 4034:
			case 4035:
			case 4037:
			case 4038:
			case 4039:
			case 4040:
			case 4051:
			case 4052:
			case 4059:
			case 4061:
			case 4062:
			case 4063:
			case 4102:
			case 4113:
			case 4125:
			case 4127:
			case 4255:
			case 4260:
			case 4262:
			case 4264:
			case 4352:
			case 4353:
			case 4363:
				btnName = "searchcommon";
				break;
			case 2107:
				btnName = "searchstock";
				break;
			case 2139:
				btnName = "multmoneycollection";
				break;
			case 2146:
				btnName = "searchmyinfo";
				break;
			case 2153:
				btnName = "searchstockinfo";
				break;
			case 2515:
			case 4160:
				btnName = "fundfenhong";
				break;
			case 2519:
			case 2522:
			case 4124:
			case 4126:
			case 4155:
			case 4156:
			case 4358:
			case 4362:
				btnName = "fundcancel";
				break;
			case 2524:
				btnName = "fundzhuanhuan";
				break;
			case 2525:
				btnName = "fundjingzhi";
				break;
			case 2526:
			case 4161:
				btnName = "fundkaihusearch";
				break;
			case 2533:
			case 2670:
			case 4159:
			case 4361:
				btnName = "fundsearchfund";
				break;
			case 2602:
				btnName = "funddingtou";
				break;
			case 2603:
				btnName = "fundkedingtou";
				break;
			case 2607:
				// Under this QuanShangID the page uses the common search bar instead of its own.
				if(Rc.cfg.QuanShangID==2800){
					btnName="searchcommon";
					break;
				}
				btnName = "fundyidingtou";
				break;
			case 2609:
			case 2610:
			case 2611:
			case 2613:
			{
				btnName = "tradyijianbar";
				// Page 2613 gets no bar when PARAM_YIJIAN_XIANSHI equals "1120"; the other three
				// types always get it.
				if(pageInfo.m_nPageType==2613 )
				{
					if(Pub.GetParam("PARAM_YIJIAN_XIANSHI",false).equals("1120"))
						btnName = "";
				}
			}
				break;
			case 2614:
				btnName = "tradyijianbar";
				break;
			case 2612:
				btnName = "tradekaihubar";
				break;
			case 3520:
				btnName = "tianhuibaoxingkaihuigou";
				break;
			case 3521:
				btnName = "tianhuibaobuzaixuzhuo";
				break;
			case 3522:
				btnName = "tianhuibaotiqianhuigou";
				break;
			case 3523:
				btnName = "tianhuibaotiqianhuigouyuyue";
				break;
			case 3524:
				btnName = "tianhuibaodailiweituo";
				break;
			case 4007:
			case 4010:
				btnName = "traderzrqcancel";
				break;
			case 4028:
			case 4050:
			case 4056:
			case 4254:
				btnName = "searchcancel";
				break;
			case 4117:
				btnName = "searchinquirytellermoneybar";
				break;
			case 4351:
				btnName = "funddianzihetong";
				break;
		}
		// An empty name skips the lookup, so m_arrButton is not overwritten.
		if(btnName.length()>0)
			m_arrButton = Pub.SplitStr2Array(Rc.getMapValue().get(btnName, 9));
	}
}
