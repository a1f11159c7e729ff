/*
 * Builds a menu page that shows configured entries either as a draggable list or as an icon grid,
 * and turns a tap on an entry into a page change, a dialog, a phone call or a server request. The
 * constructor runs initData, which parses a menu string into mGridListItemInfo (with nested child
 * entries), and only then onInit, which picks the display mode and binds those items. Taps from
 * the list (dealListViewClick), the grid (onGridViewRootClick) or the center key all end in
 * onKeyChangePage. For a few entries that page stores a target in m_iPageIndex and sends a
 * request. The reply is built in setData and parsed in getData, and it fills shared static column
 * indexes and record fields before switching to that target page.
 */
package com.galnonia.ssnews.android.simple.layout;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;

import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.app.Req;
import com.galnonia.ssnews.android.simple.app.ViewGroupBase;
import com.galnonia.ssnews.android.simple.base.CRect;
import com.galnonia.ssnews.android.simple.base.FormBase;
import com.galnonia.ssnews.android.simple.base.LayoutBase;
import com.galnonia.ssnews.android.simple.base.ListViewItem;
import com.galnonia.ssnews.android.simple.tool.DragListAdapter;
import com.galnonia.ssnews.android.simple.tool.DragListView;
import com.galnonia.ssnews.android.simple.tool.TStream;
import com.galnonia.ssnews.android.simple.tool.TztGridViewRoot;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class TztGridListLayout extends LayoutBase{
	/**
	 * Used as the list display; it is always created, but it is only added to the layout and given
	 * an adapter in list mode.
	 */
	private DragListView mGridListView;
	private LinearLayout mGridListLayout;
	private TztGridViewRoot mGridViewRoot;
	/**
	 * Passed as the save flag to page changes; it stays true until setNotSaveChangePage is called,
	 * and entries 1018 and 1019 save regardless.
	 */
	private boolean bSaveChangePage = true;
	/**
	 * Row position of the last list click, taken from the list's drag position; -1 means no row
	 * has been chosen yet, and onKeyChangePage(int, LinkedList) ignores a negative position.
	 */
	private int m_nSelRowPos = -1;
	/**
	 * Page to open once a request sent by createReqYiJian or createMultBackSecurit has been
	 * answered or has failed.
	 */
	public int m_iPageIndex = 0;
	/**
	 * Height of one icon row in grid mode, set only by onInit; it stays 0 in list mode.
	 */
	int m_nIcoEveryLineHeight;
	/**
	 * Top-level menu entries parsed by Load9Image; their positions match adapter positions and the
	 * indexes used by onKeyChangePage.
	 */
	private LinkedList<ListViewItem> mGridListItemInfo = new LinkedList<ListViewItem>();
	public TztGridListLayout(Activity context, View pView, int PageType,CRect rect) {
		super(context, pView, rect, PageType, false);
		pageInfo.m_nPageType = PageType;
		pageInfo.m_bShowIco = false;
		setTitle();

		// For configuration IDs 2700 and 2800, pages 1000 and 1287 keep a toolbar, so the body is
		// shortened to end where the toolbar begins; the nine-grid background is set only if that
		// drawable exists.
		if (Rc.cfg.QuanShangID == 2700 || Rc.cfg.QuanShangID == 2800) {
			if (pageInfo.m_nPageType == 1000 || pageInfo.m_nPageType == 1287) {
				pageInfo.m_bHaveNotToolBar = false;
				m_pBodyRect.bottom = record.getViewGroup(m_pView).m_pToolBarRect.top;
			}
			int bgsrcid = Pub.getDrawabelID(getContext(), "tzt_ninegridbgimg");
			if(bgsrcid > 0) {
				setBackgroundResource(bgsrcid); 
			}
		}
		// initData must run before onInit, because onInit only binds the list adapter when
		// mGridListItemInfo already holds entries.
		initData();
		onInit();
	}

	@Override
	public void onInit() {
		// Clears earlier children so that a repeated onInit does not stack a second copy of the
		// layout.
		removeAllViews();
		mGridListLayout = new LinearLayout(getContext());
		mGridListLayout
				.setLayoutParams(new LinearLayout.LayoutParams(this.GetBodyWidth(), this.GetBodyHeight()));
		mGridListLayout.setOrientation(LinearLayout.VERTICAL);

		mGridListView = new DragListView(this.getContext(), this, true);
		mGridListView.setHandler(handler);
		mGridListView.setCacheColorHint(Color.parseColor("#FF1D1D1D"));
		mGridListView.setDivider(new ColorDrawable(0xFF333333));
		mGridListView.setDividerHeight(record.Dip2Pix(1));
		mGridViewRoot = new TztGridViewRoot(getContext());
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(GetBodyWidth(), GetBodyHeight());
		lParams.gravity = Gravity.CENTER;
		mGridViewRoot.setLayoutParams(lParams);
		// Passes -1 as the column count to TztGridViewRoot.
		mGridViewRoot.setNumColumns(-1);
		mGridViewRoot.setHorizontalScrollBarEnabled(false);
		mGridViewRoot.setVerticalScrollBarEnabled(false);

		// Chooses list mode unless the trade grid show type is 1, or the root show type is 0 on
		// page 1000 or 1287. For example, page 1000 with root show type 0 gets the icon grid,
		// while page 2101 with trade grid show type 0 gets the list.
		if (Rc.cfg.pPageAttrSet.getTradeGridShowType() != 1 
				&& (Rc.cfg.pPageAttrSet.getRootShowType() != 0 || (pageInfo.m_nPageType != 1000 && pageInfo.m_nPageType != 1287))) {
			// An empty menu leaves the list without an adapter, so it shows no rows.
			if (mGridListItemInfo != null && mGridListItemInfo.size() > 0) {
				setListViewAdapter();
			}
			mGridListLayout.addView(mGridListView);
		} else {
			mGridListLayout.addView(mGridViewRoot);
			mGridViewRoot.OnShow(getContext(), GetBodyWidth(), GetBodyHeight(), this);
			int rows = mGridViewRoot.getRows();
			// Splits the body height evenly over the grid rows, e.g. 600 px over 3 rows gives 200
			// px each; this needs getRows() to be non-zero, or the division throws.
			m_nIcoEveryLineHeight = GetBodyHeight() / rows;
		}

		addView(mGridListLayout);
	}
	
	/**
	 * Acts on one menu entry, using its nActionType parsed as a page number. Login-related, call
	 * and request-backed entries are handled and returned early; the rest clear PARAM_INFOSTRING,
	 * set the title parameter and change page. Numbers below 1000 never change page and only show
	 * a not-yet-open message under configuration 2700.
	 */
	public void onKeyChangePage(ListViewItem pGridListInfo){
		if(pGridListInfo!=null){
			String sPageType = pGridListInfo.nActionType;
			// Both "0" and empty action strings mean the entry has no action and nothing happens.
			if (!sPageType.equals("0") && !Pub.IsStringEmpty(sPageType)) {
				int nPageType = Pub.parseInt(sPageType);
				record.InitInfo(nPageType);
				// Starts from the layout-wide save flag; only 1018 and 1019 force it to true.
				boolean bSave = bSaveChangePage;
				if (nPageType == 2101 || nPageType == 2102 || nPageType == 3011) {
					FormBase.m_StockName = "";
				} else if(nPageType == 2500 || nPageType == 2600) {
					FormBase.m_StockName = "";
				} else if(nPageType == 2128) {
					Rc.isTradeLogined = false;
					if(Rc.cfg.QuanShangID == 1600)
						Rc.isTradeRZRQLogined = false;
					if (Rc.cfg.QuanShangID == 2700)
						Pub.m_nStartHomePage = Rc.isTradeLogined ? 1609 : 1000;
					// The dialog's action 2128 is answered in DealDialogAction, which returns to
					// page 1000 without saving this page.
					startDialog(2128, "", "交易账号已登出", 3);
					return;
				} else if(nPageType == 4043) {
					Rc.isTradeRZRQLogined = false;
					record.isTradeRzrqJyLoginType = false;
					startDialog(4043, "", "融资融券账号已登出", 3);
					return;
				} else if(nPageType == 1515) {
					record.ResetLogin(Rc.m_pActivity);
					// After the login reset the request goes on to page 2001 rather than 1515.
					nPageType = 2001;
				} else if (nPageType == 1105) {
					repaint();
					return;
				}
				else if(nPageType == 1018 || nPageType == 1019){
					bSave = true;
				} else if(nPageType == 1549) {
					String telString = this.getResources().getString(Pub.getStringID(
							Rc.m_pActivity, "tzt_CompanyInfo_Phone"));
					// Only dials when the configured phone resource is non-empty.
					if (!telString.equals("")) {
						record.getViewGroup(m_pView).ActionCall(telString);
					}
					return;
				} else if(nPageType == 2608 || nPageType == 2609) {
					// Both branches keep the requested page in m_iPageIndex, because the page
					// change happens later, in the reply or error handler, and not here.
					m_iPageIndex = nPageType;
					Pub.SetParam("PARAM_TITLE", pGridListInfo.text1);
					createReqYiJian();
					return;
				}else if (nPageType == 2135 || nPageType == 2136 || nPageType == 2138) {
					m_iPageIndex = nPageType;
					Pub.SetParam("PARAM_TITLE", pGridListInfo.text1);
					createMultBackSecurit();
					return;
				}

				Pub.SetParam("PARAM_INFOSTRING", "");
				// Pages 1000 and 1105 keep their existing title parameter; 1105 has already
				// returned above, so this only affects 1000.
				if (!(nPageType == 1000 || nPageType == 1105)) {
					Pub.SetParam("PARAM_TITLE", pGridListInfo.text1);
				}

				if (Rc.cfg.QuanShangID == 2700) {
					Pub.m_nStartHomePage = Rc.isTradeLogined ? 1609 : 1000;
				}

				if(Rc.cfg.QuanShangID == 2800 && nPageType == 2527){
					String strMsg = this.getResources().getString(Pub.getStringID(Rc.m_pActivity, "tzttradefundkaihuwarning"));
					if (Pub.IsStringEmpty(strMsg)) {
						startDialog(941, "温馨提示", "请检查配置信息是否正确!!!", 2);
					} else {
						// Shows the agreement text as dialog 2527; accepting it in
						// DealDialogAction opens page 2527 with saving on.
						startDialog(2527, "请阅读以下开户协议", strMsg, 4);
					}
				} else if (nPageType >= 1000) {
					ChangePage(nPageType, bSave);
				} else {
					if (Rc.cfg.QuanShangID == 2700) {
						showErrorMessage("该功能尚未开放，敬请期待", 0);
					}
				}
			}
		}
	}
	
	/**
	 * Looks up an entry by position, falling back to the layout's own menu when the given list is
	 * null or empty; a position outside the list is ignored.
	 */
	public void onKeyChangePage(int nPosition,LinkedList<ListViewItem> pGridListInfo){
		if(pGridListInfo == null || pGridListInfo.size() <=0){
			pGridListInfo = mGridListItemInfo;
		}
		if(nPosition>=0 && nPosition<pGridListInfo.size()){
			onKeyChangePage(pGridListInfo.get(nPosition));
		}
	}
	/**
	 * Handles a grid cell described as a comma-separated string with at least four fields: title,
	 * action, child flag ("1" means it has children) and child key. Empty action and key default
	 * to "0". The rebuilt item is looked up with indexOf, so a tap only acts when ListViewItem's
	 * equals matches an item in mGridListItemInfo; if the menu is empty, nothing happens.
	 */
	public void onGridViewRootClick(String strCell){
		if (!Pub.IsStringEmpty(strCell)) {
			String [] tempListData = Pub.split(strCell, ",");
			if(tempListData!=null && tempListData.length >= 4){
				String tempData = tempListData[0];
				if (Pub.IsStringEmpty(tempData)) {
					tempData = "";
				}
				ListViewItem gridListItemInfo = new ListViewItem();
				gridListItemInfo.text1 = tempData;
				tempData = tempListData[1];
				if (Pub.IsStringEmpty(tempData)) {
					tempData = "0";
				}
				gridListItemInfo.nActionType = tempData;
				tempData = tempListData[2];
				if (Pub.IsStringEmpty(tempData)) {
					tempData = "";
				}
				gridListItemInfo.bIsHaveChild = tempData.equals("1") ?
						true:false;
				tempData = tempListData[3];
				if (Pub.IsStringEmpty(tempData)) {
					tempData = "0";
				}
				gridListItemInfo.sChildKey = tempData;
				if(mGridListItemInfo!=null && mGridListItemInfo.size()>0){
					int nPosition = mGridListItemInfo.indexOf(gridListItemInfo);
					if(nPosition >=0){
						onKeyChangePage(nPosition,mGridListItemInfo);
					}
				}
			}
		}
	}
	
	@Override
	public boolean onKeyUp(int keyCode) {
		boolean iRet = true;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
			if (pageInfo.m_nPageType == 1000) {
				ViewGroupBase vg = record.getViewGroup(m_pView);
				if (vg != null) {
					vg.StartSystemQiutDialog();
				}
			} else {
				BackPage();
			}
			iRet = false;
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
			// There is no break here, so after acting on the selected row this case also runs the
			// default title refresh and repaint.
			onKeyChangePage(m_nSelRowPos,mGridListItemInfo);
		default:
			setTitle();
			repaint();
			break;
		}
		return iRet;
	}

	@Override
	public void createBackReq(boolean IsBg){
		switch(this.pageInfo.m_nPageType){
		case 2101:
		case 2102:
		case 2129:
		case 2134:
		case 2145:
		case 2500:
		case 3011:
		case 4000:
		case 4045:
		case 4046:
		case 4047:
		case 4048:
		case 4101:
			Pub.SetParam("PARAM_DATE_BEGIN","");
			Pub.SetParam("PARAM_DATE_END","");
			break;
		default:
			break;
		}
		if(mGridViewRoot != null)
			mGridViewRoot.OnShow(getContext(), GetBodyWidth(), GetBodyHeight(), this);
		if(mGridListView != null){
			DragListAdapter adapter = (DragListAdapter)mGridListView.getAdapter();
			if(adapter != null){
				adapter.notifyDataSetInvalidated();
			}
		}
	}
	
	public void setNotSaveChangePage(){
		bSaveChangePage = false;
	}
	
	@Override
	public void initData(){
		String m_sMenuStr = "";
		if(Pub.IsStringEmpty(m_sMenuStr)){
			if(pageInfo.m_nPageType == 1115){
				m_sMenuStr = Pub.GetParam("PARAM_MatchingMultiple", false);
			}else{
				m_sMenuStr = Rc.getMapValue().get( this.getPageString(pageInfo.m_nPageType), 2);
			}
			
			if(pageInfo.m_nPageType == 1006 && record.m_bShowTztLog){
				m_sMenuStr += "日志,1525,0,0|";
			}
			this.Load9Image(m_sMenuStr);
		}
	}
	
	/**
	 * Maps a page type to its menu key; unlisted types fall back to "gridindex", and 1115 and 1522
	 * map to an empty key.
	 */
	public String getPageString(int PageType){
		String sMenuName = "gridindex";
		switch(PageType){
		case 1006:
			sMenuName = "gridsetting";
			break;
		case 1115:
			sMenuName = "";
			break;
		case 1200:
			sMenuName = "gridsetting";
			break;
		case 1522:
			sMenuName = "";
			break;
		case 1287:
			sMenuName = "gridtradetype";
			break;
		case 2101:
			sMenuName = "gridtrade";
			break;
		case 2102:
			sMenuName = "gridtrademore";
			break;
		case 2118:
			sMenuName = "gridtradestock";
			break;
		case 2129:
			sMenuName = "gridtransfer";
			break;
		case 2134:
			sMenuName = "gridtradeyzzzdfcg";
			break;
		case 2500:
			sMenuName = "gridtradefund";
			break;
		case 2600:
			sMenuName = "gridtradefundin";
			break;
		case 2620:
			sMenuName = "gridtradeloffund";
			break;
		case 2650:
			sMenuName = "gridtradehuobifund";
			break;
		case 3011:
			sMenuName = "gridtradesanban";
			break;
		case 3515:
			sMenuName = "gridtradebjhg";
			break;
		case 4000:
			sMenuName = "gridninerzrq";
			break;
		case 4019:
			sMenuName = "gridrzrqyzzz";
			break;
		case 4045:
			sMenuName = "gridninerzrqwt";
			break;
		case 4046:
			sMenuName = "gridninerzrqquery";
			break;	
		case 4047:
			sMenuName = "gridninerzrqquerymore";
			break;
		case 4048:
			sMenuName = "gridninerzrqother";
			break;
		case 4101:
			sMenuName = "gridtradexjlc";
			break;
		case 4120:
			sMenuName = "gridtradelicaifund";
			break;
		case 4151:
			sMenuName = "gridtradezjlc";
			break;
		case 4201:
			sMenuName = "gridtradecft";
			break;
		case 1974:
			sMenuName = "gridtradelccp";
			break;
		case 4203:
			sMenuName = "gridtradelcy";
			break;
		case 4251:
			sMenuName = "gridtradeetf";
			break;
		case 4263:
			sMenuName = "gridtradeetfkuashi";
			break;
		case 4354:
			sMenuName = "gridtradejhjh";
			break;
		case 4379:
			sMenuName = "gridtradetty";
			break;
		case 4451:
			sMenuName = "gridtradezqhg";
			break;
		default:
			break;
		}
		return sMenuName;
	}
	
	/**
	 * Replaces the top-level menu with the entries parsed from menuStr, skipping its first four
	 * characters, so the text must be at least four characters long. Each row needs at least four
	 * fields and a non-empty title or it is dropped. The icon is looked up as "tzt_" plus the
	 * action, and an empty action becomes "0". Entries with child flag "1" have their children
	 * loaded recursively.
	 */
	public void Load9Image(String menuStr){
		if(!Pub.IsStringEmpty(menuStr)){
			if(mGridListItemInfo == null)
				mGridListItemInfo = new LinkedList<ListViewItem>();
			mGridListItemInfo.clear();
			String strCode = menuStr.substring(4);
			String [][] tempListData = Pub.SplitStr2Array(strCode);
			int nGridCount = tempListData.length;
			int nRowCount = 0;
			if(nGridCount>0){
				for (int i = 0; i < nGridCount; i++) {
					nRowCount = tempListData[i].length;
					if(nRowCount<4){
						continue;
					}
					String tempData = tempListData[i][0];
					if (Pub.IsStringEmpty(tempData)) {
						continue;
					}
					ListViewItem gridListItemInfo = new ListViewItem();
					gridListItemInfo.text1 = tempData;
					tempData = tempListData[i][1];
					if (Pub.IsStringEmpty(tempData)) {
						gridListItemInfo.imagersid = 0;
						tempData = "0";
					}
					// The imagersid set to 0 above is always overwritten here; the result depends
					// only on whether the drawable "tzt_" + action exists.
					gridListItemInfo.imagersid = Pub.getDrawabelID(this.getContext(), "tzt_" + tempData);
					gridListItemInfo.nActionType = tempData;
					if(nRowCount>=3){
						tempData = tempListData[i][2];
						if (Pub.IsStringEmpty(tempData)) {
							tempData = "";
						}
						gridListItemInfo.bIsHaveChild = tempData.equals("1") ?
								true:false;
					}
					if(nRowCount>=4){
						tempData = tempListData[i][3];
						if (Pub.IsStringEmpty(tempData)) {
							tempData = "0";
						}
						gridListItemInfo.sChildKey = tempData;
						if(gridListItemInfo.bIsHaveChild){//获取所有子列表的数据
							setChildListItemInfo(gridListItemInfo,i);
						}
					}
					mGridListItemInfo.add(gridListItemInfo);
				}
			}
		}
	}
	/**
	 * Fills parentInfo.pChildListItem from the menu stored under its child key, using the same row
	 * rules as Load9Image. Each child records its source row index in nChildSelPosition and the
	 * parent's row index in nTag. Both count skipped rows, so if row 0 is dropped, the first child
	 * added has nChildSelPosition 1. A missing or empty child menu leaves the child list
	 * untouched.
	 */
	private void setChildListItemInfo(ListViewItem parentInfo,int index){
		if(!Pub.IsStringEmpty(parentInfo.sChildKey) && parentInfo.bIsHaveChild){
			String menuStr = "";
			if(parentInfo.bIsHaveChild){//有子列表数据
				menuStr = Rc.getMapValue().get( parentInfo.sChildKey, 2);
			}
			if(!Pub.IsStringEmpty(menuStr)){
				if(parentInfo.pChildListItem == null)
					parentInfo.pChildListItem = new LinkedList<ListViewItem>();
				// Clearing first makes a reload replace the children instead of appending
				// duplicates.
				parentInfo.pChildListItem.clear();
				String strCode = menuStr.substring(4);
				String [][] tempListData = Pub.SplitStr2Array(strCode);
				int nGridCount = tempListData.length;
				int nRowCount = 0;
				if(nGridCount>0){
					for (int i = 0; i < nGridCount; i++) {
						nRowCount = tempListData[i].length;
						if(nRowCount<4){
							continue;
						}
						String tempData = tempListData[i][0];
						if (Pub.IsStringEmpty(tempData)) {
							continue;
						}
						ListViewItem gridListItemInfo = new ListViewItem();
						gridListItemInfo.text1 = tempData;
						tempData = tempListData[i][1];
						if (Pub.IsStringEmpty(tempData)) {
							gridListItemInfo.imagersid = 0;
							tempData = "0";
						}
						gridListItemInfo.imagersid = Pub.getDrawabelID(this.getContext(), "tzt_" + tempData);
						gridListItemInfo.nActionType = tempData;
						gridListItemInfo.nChildSelPosition = i;
						gridListItemInfo.nTag = index;
						if(nRowCount>=3){
							tempData = tempListData[i][2];
							if (Pub.IsStringEmpty(tempData)) {
								tempData = "";
							}
							gridListItemInfo.bIsHaveChild = tempData.equals("1") ?
									true:false;
						}
						if(nRowCount>=4){
							tempData = tempListData[i][3];
							if (Pub.IsStringEmpty(tempData)) {
								tempData = "0";
							}
							gridListItemInfo.sChildKey = tempData;
							if(gridListItemInfo.bIsHaveChild){//获取所有子列表的数据
								setChildListItemInfo(gridListItemInfo,i);
							}
						}
						parentInfo.pChildListItem.add(gridListItemInfo);
					}
				}
			}
		}
	}
	@Override
	public void createReq(boolean IsBg) {
		int m_nPageType = pageInfo.m_nPageType;
		createReqWithoutLink();
		if (record.m_nRunCount <= 0 && Rc.cfg.QuanShangID != 1600) {
			record.m_nRunCount++;
			String m_Content = Rc.getFileString("tzt_duty.html");
			startDialog(941, "免责条款", m_Content, 3);
		} else if (record.m_bAutoLogin && (!Rc.cfg.m_bNeedJunHeng || (Rc.cfg.m_bNeedJunHeng && record.m_bIsJunhengOK))
				&& !Rc.isPWChecked && !Pub.IsStringEmpty(Rc.MOBILECODE)) {
			AutoLogin();
		}
		record.showPushMessage(TztGridListLayout.this);
	}

	@Override
	public void DealDialogAction(int nAction, int nKeyEventValue) {
		switch (nKeyEventValue) {
		case KeyEvent.KEYCODE_DPAD_CENTER:
			if (nAction == 939) {
				ViewGroupBase vg = record.getViewGroup(m_pView);
				if (vg != null) {
					vg.DealDialogAction(nAction, nKeyEventValue);
				}
			} else if (nAction == 2128 || nAction == 4043) {
				ChangePage(1000, false);
			} else if(nAction == 2527) {
				ChangePage(nAction, true);
			}
			break;
		case KeyEvent.KEYCODE_BACK:
			if (nAction == 939) {

			} else if(nAction == 2128 || nAction == 4043){
				ChangePage(1000, false);
			}
		default:
			break;
		}
	}

	@Override
	public void ChangePage(int nPageType, boolean bSavePage) {
		if (pageInfo.m_nPageType == 1000 && nPageType == 1048) {
			Req req = new Req(10116, 0, TztGridListLayout.this);
			req.sendData();
		} else
			super.ChangePage(nPageType, bSavePage);
	}

	@Override
	public byte[] setData(Req req) throws Exception {
		switch (req.action) {
		case 194:
			return setSearchAvailableMoney(req);
		case 340:
			return setMultBackTransferSecuritSearch(req);
		case 10116:
			return setHelp(req,"1003");
		case 25024:
			return setCombinationInformation(req);
		}

		return null;
	}
	
	/**
	 * The protocol flag chooses the encoding: a plain p_type field, or the same pair wrapped in
	 * CRLF inside an HsString field.
	 */
	private byte[] setCombinationInformation(Req req) throws Exception{
		TStream tstream = TStream.GetPacketStream();
		String tempString = "\r\n" + "p_type=2" + "\r\n";
		// Write failures are only printed, so a partly written stream is still returned.
		try{
			req.addFunction(tstream);
			if(Rc.m_bProtocol2013){
				TStream.WriteFieldUTF(tstream, "p_type", "2");
			}else {
				TStream.WriteFieldUTF(tstream, "HsString", tempString);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return tstream.toByteArray();
	}

	private byte[] setMultBackTransferSecuritSearch(Req req) throws Exception {
		TStream tstream = TStream.GetPacketStream();
		try {
			req.addFunction(tstream);
			TStream.WriteFieldUTF(tstream, "account",
					Rc.curAccount.account);
		} catch (Exception e) {
			Log.e("error", Log.getStackTraceString(e));
		}
		return tstream.toByteArray();
	}

	private byte[] setSearchAvailableMoney(Req req) throws Exception {
		TStream tstream = TStream.GetPacketStream();
		try {
			req.addFunction(tstream);
			// Requests up to 100 records starting at position 0, with empty account, currency and
			// direction filters.
			TStream.WriteFieldUTF(tstream, "StartPos", "0");
			TStream.WriteFieldUTF(tstream, "MaxCount", "100");
			TStream.WriteFieldUTF(tstream, "FUNDACCOUNT", "");
			TStream.WriteFieldUTF(tstream, "MONEYTYPE", "");
			TStream.WriteFieldUTF(tstream, "Direction", "");
		} catch (Exception e) {
			Log.e("error", Log.getStackTraceString(e));
		}
		return tstream.toByteArray();
	}
	
	public byte[] setHelp(Req req,String id) throws Exception {
		TStream tstream = TStream.GetPacketStream();
		req.addFunction(tstream);
		TStream.WriteFieldUTF(tstream, "ContactID", id);
		return tstream.toByteArray();
	}

	@Override
	public synchronized void getData(Req req) throws Exception {
		switch (req.action) {
		case 10116:
			getHelp(req);
			break;
		case 340://多方存管转账的选择券商的列表
			getBackTransferSecuritSearch(req);
			break;
		case 194://多方存管,可用资金查询
			getSearchAvailableMoney(req);
			break;
		case 25024:
			getCombinationInformation(req);
			break;
		}
	}

	/**
	 * Parses the account list for the multi-bank page. Column indexes are taken from the reply
	 * into MultBankSecuritLayout's statics, with -1 when absent. Data rows start at row 1 and are
	 * copied into the record's parallel arrays from index 0. The grid is stored when at least one
	 * row exists. It then opens m_iPageIndex, and does so even when the reply has no grid.
	 */
	public boolean getBackTransferSecuritSearch(Req req) throws Exception {

		String tempString = req.GetString2013(true, "Grid");
		if (tempString == null) {
			ChangePage(m_iPageIndex, bSaveChangePage);
			return false;
		} else {
			// The row count is one less than Req.CharCount gives for character code 10, and every
			// record array is sized to it.
			int nMaxCount = Req.CharCount(tempString,10)-1;// 取回来的记录总数
			String [][] pDwRect = req.parseDealInfo(tempString,nMaxCount+1);

			// 初始化列定义
			MultBankSecuritLayout.m_CurrencyIndex = req.GetIndex2013("currencyindex",-1); // 币种索引
			MultBankSecuritLayout.m_BankIndex = req.GetIndex2013("bankindex",-1); // 商业银行索引
			MultBankSecuritLayout.m_BankNameIndex = req.GetIndex2013("banknameindex",-1); // 商业银行名称索引
			MultBankSecuritLayout.m_FundAccountIndex = req.GetIndex2013("fundaccountindex",-1); // 资金帐号索引
			MultBankSecuritLayout.m_CurrencyCodeIndex = req.GetIndex2013("currencycodeindex",-1); // 币种代码索引
			MultBankSecuritLayout.m_UsableIndex = req.GetIndex2013("usableindex",-1);// 可领量
			MultBankSecuritLayout.m_PasswordIdentifyIndex = req.GetIndex2013("passwordidentifyindex",-1);// 资金密码标志
			// Column 0 is used as the available-amount column here, since this reply does not read
			// that index.
			MultBankSecuritLayout.m_AvailableIndex = 0; // 默认定义
			
			record.money_id = new String[nMaxCount];
			record.money_name = new String[nMaxCount];
			record.money_Bank = new String[nMaxCount];
			record.money_Bank_id = new String[nMaxCount];
			record.bankAccount = new String[nMaxCount];
			record.showPassword = new String[nMaxCount];
			int index = 0;
			for (int i = 1; i<pDwRect.length; i++) {
				record.money_name[index] = pDwRect[i][MultBankSecuritLayout.m_CurrencyIndex];
				record.money_id[index] = pDwRect[i][MultBankSecuritLayout.m_CurrencyCodeIndex];
				record.money_Bank[index] = pDwRect[i][MultBankSecuritLayout.m_BankNameIndex];
				record.money_Bank_id[index] = pDwRect[i][MultBankSecuritLayout.m_BankIndex];
				record.bankAccount[index] = pDwRect[i][MultBankSecuritLayout.m_FundAccountIndex];
				// Without a password-flag column every row gets the default "235".
				record.showPassword[index] = MultBankSecuritLayout.m_PasswordIdentifyIndex > -1 ? pDwRect[i][MultBankSecuritLayout.m_PasswordIdentifyIndex] : "235";
				index++;
			}
			
			if(record.money_name != null && record.money_name.length > 0){
				record.m_sMultBankSecuritGrid = tempString;
			}
			ChangePage(m_iPageIndex, bSaveChangePage);
			return true;
		}
	}
	
	/**
	 * Stores the fund grid as the multi-bank grid, takes its column indexes (here the bank index
	 * comes from "bankcodeindex") and opens m_iPageIndex, also when the grid is missing.
	 */
	public boolean getSearchAvailableMoney(Req req) throws Exception {
		int nTotal = req.GetInt2013("MaxCount");
		String tempString = req.GetString2013(true, "Grid");
		if (tempString == null) {
			ChangePage(m_iPageIndex, bSaveChangePage);
			return false;
		} else {
			record.m_sMultBankSecuritGrid = tempString;
			// 初始化列定义
			MultBankSecuritLayout.m_UsableIndex = req.GetIndex2013("usableindex",-1);// 可领量
			MultBankSecuritLayout.m_FundAccountIndex = req.GetIndex2013("fundaccountindex",-1); // 资金帐号索引
			MultBankSecuritLayout.m_BankNameIndex = req.GetIndex2013("banknameindex",-1); // 商业银行名称索引
			MultBankSecuritLayout.m_CurrencyIndex = req.GetIndex2013("currencyindex",-1); // 币种索引
			MultBankSecuritLayout.m_CurrencyCodeIndex = req.GetIndex2013("currencycodeindex",-1); // 币种代码索引
			MultBankSecuritLayout.m_BankIndex = req.GetIndex2013("bankcodeindex",-1); // 商业银行代码索引
			MultBankSecuritLayout.m_AvailableIndex = req.GetIndex2013("availableindex",-1);// 可用量索引位置
			ChangePage(m_iPageIndex, bSaveChangePage);
			return true;
		}
	}
	
	/**
	 * Each column index from the reply replaces the shared static on TztTradeFundYiJianXiaDan only
	 * when it is 0 or more; -1 or lower keeps the earlier value. The grid is cached in
	 * record.m_sTempGrid, so a later createReqYiJian can skip the request. Without a grid no page
	 * change happens.
	 */
	private boolean getCombinationInformation(Req req) throws Exception {
		int index = req.GetInt2013("ProductIndex");
		if(index <= -1)
			index = TztTradeFundYiJianXiaDan.m_iProductIndex;
		TztTradeFundYiJianXiaDan.m_iProductIndex = index;
		index = req.GetInt2013("GroupCodeIndex");
		if(index <= -1)
			index = TztTradeFundYiJianXiaDan.m_iGroupCodeIndex;
		TztTradeFundYiJianXiaDan.m_iGroupCodeIndex = index;
		index = req.GetInt2013("GroupNameIndex");
		if(index <= -1)
			index = TztTradeFundYiJianXiaDan.m_iGroupNameIndex;
		TztTradeFundYiJianXiaDan.m_iGroupNameIndex = index;
		index = req.GetInt2013("GroupStockIndex");
		if(index <= -1)
			index = TztTradeFundYiJianXiaDan.m_iGroupStockIndex;
		TztTradeFundYiJianXiaDan.m_iGroupStockIndex = index;
		index = req.GetInt2013("LatestIndex");
		if(index <= -1)
			index = TztTradeFundYiJianXiaDan.m_iLatestIndex;
		TztTradeFundYiJianXiaDan.m_iLatestIndex = index;
		index = req.GetInt2013("GroupTypeIndex");
		if(index <= -1)
			index = TztTradeFundYiJianXiaDan.m_iGroupTypeIndex;
		TztTradeFundYiJianXiaDan.m_iGroupTypeIndex = index;
		index = req.GetInt2013("InitDateIndex");
		if(index <= -1)
			index = TztTradeFundYiJianXiaDan.m_iInitDateIndex;
		TztTradeFundYiJianXiaDan.m_iInitDateIndex = index;
		index = req.GetInt2013("UpdateDateIndex");
		if(index <= -1)
			index = TztTradeFundYiJianXiaDan.m_iUpdateDateIndex;
		TztTradeFundYiJianXiaDan.m_iUpdateDateIndex = index;
		index = req.GetInt2013("RiskWarningIndex");
		if(index <= -1)
			index = TztTradeFundYiJianXiaDan.m_iRiskWarningIndex;
		TztTradeFundYiJianXiaDan.m_iRiskWarningIndex = index;
		index = req.GetInt2013("AmountIndex");
		if(index <= -1)
			index = TztTradeFundYiJianXiaDan.m_iAmountIndex;
		TztTradeFundYiJianXiaDan.m_iAmountIndex = index;
		
		int nMaxCount = req.GetInt2013("MaxCount");
		String tempString = req.GetString2013(true, "Grid");
		if (tempString != null) {
			record.m_sTempGrid = tempString;
			ChangePage(m_iPageIndex, bSaveChangePage);
		}
		return true;
	}

	/**
	 * Shows a help dialog built from the '|'-separated grid, which needs at least three '|'
	 * characters or substring throws. For "a|Title|Body|rest" the title is "Title" and the text is
	 * "Body". An empty or missing grid shows nothing and returns false.
	 */
	public boolean getHelp(Req req) throws Exception {
		String tmp = req.GetString2013(true, "Grid");
		if (tmp == null || tmp.length() == 0) {
			return false;
		}
		tmp = tmp.substring(tmp.indexOf('|') + 1);
		String title = tmp.substring(0, tmp.indexOf('|'));
		tmp = tmp.substring(tmp.indexOf('|') + 1);
		tmp = tmp.substring(0, tmp.indexOf('|'));
		startDialog(pageInfo.m_nPageType, title, tmp,
				3);
		return true;
	}
	
	// 复制菜单项列表供列表适配器使用
	private List<ListViewItem> getListViewDataList() {
		List<ListViewItem> pData = new ArrayList<ListViewItem>();
		pData.clear();
		for (int i = 0; i < mGridListItemInfo.size(); i++) {
			ListViewItem pMapData = new ListViewItem();
			ListViewItem gridListItemInfo  = mGridListItemInfo.get(i);
			if (gridListItemInfo != null)
				pMapData = gridListItemInfo;
			pData.add(pMapData);
		}
		return pData;
	}
	
	private void setListViewAdapter() {	
		DragListAdapter mDragAdapter = new DragListAdapter(Rc.m_pActivity,
				mGridListView, getListViewDataList(),pageInfo.m_nPageType);
		mGridListView.setAdapter(mDragAdapter);
		// Restores the last clicked row; it is -1 before any click.
		mGridListView.setSelection(m_nSelRowPos);
	}
	public int getIcoEveryLineHeight(){
		return m_nIcoEveryLineHeight;
	}
	
	@Override
	public void setTitle(){
		if (Rc.cfg.IsPhone) {
			if (Pub.IsStringEmpty(pageInfo.m_sTitle)) {
				switch (pageInfo.m_nPageType) {
				case 1000:
					pageInfo.m_sTitle = record.m_sAppName;
					break;
				case 1006: //菜单设置
					if(Rc.cfg.QuanShangID == 2501)
						pageInfo.m_sTitle = "系统设置";
					else if(Rc.cfg.QuanShangID == 1600)
						pageInfo.m_sTitle = "系统功能";
					else
						pageInfo.m_sTitle = "服务中心";
					break;
				case 1115:
					pageInfo.m_sTitle = "选择股票";
					break;
				case 2500:
					if(Rc.cfg.QuanShangID == 1600)
						pageInfo.m_sTitle = "基金申赎";
					else
						pageInfo.m_sTitle = "基金交易";
					break;
				case 2600:
					pageInfo.m_sTitle = "场内基金";
					break;
				case 2118:
					pageInfo.m_sTitle = "股票交易";
					break;
				case 2101:
				case 2102: 
					pageInfo.m_sTitle = "委托交易";
					break;
				case 2129:
					pageInfo.m_sTitle = "银证转帐";
					break;
				case 2134:
					if(Rc.cfg.QuanShangID == 1600)
						pageInfo.m_sTitle = "财富平台";
					else
						pageInfo.m_sTitle = "多方存管";
					break;
				case 2145:
					pageInfo.m_sTitle = "资金归集";
					break;
				case 2117:
					pageInfo.m_sTitle = "修改密码";
					break;
				case 1008:
					if(Rc.cfg.QuanShangID == 1600)
						pageInfo.m_sTitle = "系统功能";
					else
						pageInfo.m_sTitle = "大盘指数";
					break;
				case 1522:
					pageInfo.m_sTitle = "综合排名";
					break;
				case 3011:
					pageInfo.m_sTitle = "三板交易";
					break;
				case 3515:
					pageInfo.m_sTitle = "报价回购";
					break;
				case 4019:
					pageInfo.m_sTitle = "银证转账";
					break;
				case 4000:
					pageInfo.m_sTitle = "融资融券";
					break;
				case 4045://买入卖出大功能
					pageInfo.m_sTitle = "委托";
					break;
				case 4046://查询
				case 4047:
					pageInfo.m_sTitle = "查询";
					break;
				case 4048://其他
					pageInfo.m_sTitle = "其他";
					break;
				case 4101: //现金宝功能界面
					pageInfo.m_sTitle = "现金宝";
					break;
				case 4151://紫金理财
					pageInfo.m_sTitle = "紫金理财";
					break;
				case 4201: //财富通
					pageInfo.m_sTitle = "财富通";
					break;
				case 1974: // 理财产品库
					pageInfo.m_sTitle = "理财产品";
					break;
				case 4203: //理财易
					pageInfo.m_sTitle = "理财易";
					break;
				case 4251: //ETF网下
					pageInfo.m_sTitle = "ETF网下";
					break;
				default:
					break;
				}
			}
			setSelfTitle();
		}
	}

	public void setSelfTitle(){
		setTitle(pageInfo.m_sTitle, "", "");
	}

	@Override
	public void dealListViewClick(ListViewItem dragItem) {
		m_nSelRowPos = mGridListView.dragPosition;
		onKeyChangePage(dragItem);
	}
	
	/**
	 * Uses the cached combination grid when one exists and opens m_iPageIndex at once. Otherwise
	 * it sends request 25024, whose reply or error later opens that page.
	 */
	public void createReqYiJian() {
		String strTitle = Pub.GetParam("PARAM_TITLE",true);
		if(Pub.IsStringEmpty(record.m_sTempGrid)){
			m_bHaveSending = true;
			Req req = new Req(25024, 2,TztGridListLayout.this);
			req.IsBg = false;
			req.sendData();
		} else{
			ChangePage(m_iPageIndex, bSaveChangePage);
		}
	}
	
	/**
	 * Clears the cached grid so that only the new reply fills it. Page 2140 sends the fund query
	 * 194, and any other value sends the account list query 340.
	 */
	public void createMultBackSecurit() {
		record.m_sMultBankSecuritGrid = "";
		m_bHaveSending = true;
		Req req;
		if( m_iPageIndex == 2140 ){
			req = new Req(194, 1, TztGridListLayout.this);
		}else{
			req = new Req(340, 1, TztGridListLayout.this);
		}
		req.IsBg = false;
		req.sendData();
	}
	
	@Override
	public void SetReqErrorMsg(String msg, int nModel, Req req) {
		if(req.action == 25024 || req.action == 340 || req.action ==194){
			if (m_bHaveSending) {
				sendData(false, true, 100);
			}
			if (nModel != -1) {
				ChangePage(m_iPageIndex, bSaveChangePage);
			}
		} else {
			super.SetReqErrorMsg(msg, nModel, req);
		}
	}
	
	/**
	 * A SimpleAdapter whose recycled rows, except the selected one, are repainted with a dark
	 * background before binding.
	 */
	class ListSimpleAdapter extends SimpleAdapter
	{
		public ListSimpleAdapter(Context context,
				List<? extends Map<String, ?>> data, int resource,
				String[] from, int[] to) {
			super(context, data, resource, from, to);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			// New views, and the row at m_nSelRowPos, keep whatever background the base adapter
			// gives them.
			if(convertView != null && m_nSelRowPos != position)
				convertView.setBackgroundColor(0xFF1A1A1A);
			return super.getView(position, convertView, parent);
		}
	}
}
