/*
 * Shows lists of news and info items for many page types, fetching them from the server or from
 * locally stored text and opening an item's detail when its row is tapped. createReq resolves the
 * info string through SetMarket and picks a request action by page type; setData writes that
 * request's fields into a TStream, and getData reads the reply into parallel lists of ids, titles,
 * times and flags. doDealAfterGetData rebuilds mList from those lists for the DragListView. A
 * row's position is the index into every parallel list, so the lists must stay aligned. Scrolling
 * to the bottom advances d.m_nSortStartPos by ReqCount and requests the next page, whose rows are
 * appended after the earlier ones.
 */
package com.galnonia.ssnews.android.simple.layout;

import android.app.Activity;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.galnonia.ssnews.android.simple.app.Dd;
import com.galnonia.ssnews.android.simple.app.PadViewGroup;
import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.app.Req;
import com.galnonia.ssnews.android.simple.base.Button;
import com.galnonia.ssnews.android.simple.base.CRect;
import com.galnonia.ssnews.android.simple.base.FormBase;
import com.galnonia.ssnews.android.simple.base.LayoutBase;
import com.galnonia.ssnews.android.simple.base.ListViewItem;
import com.galnonia.ssnews.android.simple.tool.DragListAdapter;
import com.galnonia.ssnews.android.simple.tool.DragListView;
import com.galnonia.ssnews.android.simple.tool.TStream;
import com.galnonia.ssnews.android.simple.tool.TztLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Layout for all the info list page types, driven mostly by switches on d.m_nPageType. The layout
 * mutates state that other pages also read: Rc.m_nInfoPageNo, record.m_arrInfoId and the PARAM_*
 * values set through Pub.SetParam.
 */
public class InformationLayout extends LayoutBase {
	/**
	 * Page type taken from the "comminfotitle" config in createReq. getData compares the current
	 * page type with it once, clears the cached preview rows and then sets it to 0, so later pages
	 * append instead of resetting.
	 */
	private int nPeiZiPageType;
	private boolean m_bClearData = true;
	/**
	 * Written as custom_id by setInfoCenter. For info-center pages the constructor fills it from
	 * PARAM_ACCOUNT_COMPANY; for other pages it stays empty.
	 */
	private String m_sInfoCustomId = "";
	/**
	 * Id of the row whose subscription is being toggled, set when dialog 41033 is confirmed. While
	 * it is non-empty, createReq sends action 41033 for pages 1150/1151 instead of 41035.
	 * setInfoCenterState clears it after writing it.
	 */
	private String m_sMenuId = "";
	/**
	 * Custom id paired with m_sMenuId for the 41033 request; it is cleared at the same time as
	 * m_sMenuId.
	 */
	private String m_sInfoCenterStatusCustomId = "";
	/**
	 * The socid and type of the tapped row, captured in dealListViewClick. When both are
	 * non-empty, the row is opened through request 41048, which sends them and later passes them
	 * to getInfoCenterDetail.
	 */
	private String op_SocID;
	private String op_InfoType;
	private String op_time;
	/**
	 * "0" by default and "1" for the shared grid pages; setInfoCenter writes it as op_type.
	 */
	private String op_type;

	/**
	 * Suffix used as the info string for page 1530. When an entry is selected, SetMarket appends
	 * it to the entry's id.
	 */
	private String m_sEduInfostring = "\r\nmenu_kind=3";
	private String m_sWstInfostring = "S";
	/**
	 * Rows per page request. The constructor recomputes it from the body height. Integer division
	 * happens first, so a body of 700 px with 45 px lines gives 15 * 2 = 30. The result has a
	 * floor of 10.
	 */
	private int ReqCount = 10;
	/**
	 * The last values reported by dealListViewScroll. dealListViewScrollStateChanged reads them to
	 * decide whether the list has reached its end.
	 */
	private int firstVisibleItem;
	private int visibleItemCount;
	private int totalItemCount;
	/** 当前显示的条目数量 **/
	private int nShowInfoCount = -1;
	/**
	 * Sent as DeviceType by most of the request builders.
	 */
	public String sortdirection = "0";
	/**
	 * The m_pInfoCenter* lists and m_pInfoTime, m_pInfoSocID and m_pInfoType run parallel to
	 * d.m_pInfoId and d.m_pInfoTitle and share their row index. addIncoCenter2ArrayList fills the
	 * url, content, state and last lists when the show type is 1, and the scan type, download,
	 * index, time, socid and type lists otherwise.
	 */
	public ArrayList<String> m_pInfoCenterUrl = new ArrayList<String>();
	public ArrayList<String> m_pInfoCenterContent = new ArrayList<String>();
	public ArrayList<String> m_pInfoCenterState = new ArrayList<String>();
	public ArrayList<String> m_pInfoCenterlast = new ArrayList<String>();
	public ArrayList<String> m_pInfoCenterScanType = new ArrayList<String>();
	public ArrayList<String> m_pInfoCenterDownLoad = new ArrayList<String>();
	/**
	 * Row keys compared with the locally stored read records to grey rows that were already read.
	 * A tap passes the key to SetInfoCenterHaveRead.
	 */
	public ArrayList<String> m_pInfoCenterIndex = new ArrayList<String>();
	public ArrayList<String> m_pInfoTime = new ArrayList<String>();
	public ArrayList<String> m_pInfoSocID = new ArrayList<String>();
	public ArrayList<String> m_pInfoType = new ArrayList<String>();
	/**
	 * Gates two one-time actions. In createReq it allows the cached preview for the configured
	 * page. In doDealAfterGetData the first built list either auto-opens row 0 (page 1154) or
	 * links the pad view (1214/1216), and the flag is then cleared. For 1154 it starts true only
	 * when PARAM_PUSH_TITLE is non-empty.
	 */
	private boolean m_bFirst = true;

	/**
	 * Raw grid text of the last reply or local store, with rows ending in CR. It is parsed into
	 * d.m_pDwRect. Dialogs 1156/1157 delete a row by cutting that row's text out of this string.
	 */
	private String strReqData;
	
	private int m_nInfoCenterBgColor = 0xffeaeaea;

	/**
	 * Sets the show type and page type, sizes ReqCount, applies per-page background and local
	 * data, then builds the views. onInit must run before setTitle, which writes into the toolbar
	 * title.
	 */
	public InformationLayout(Activity activity, View v, int nPageType,
			CRect pBodyRect) {
		super(activity, v, pBodyRect, nPageType,false);
		d.m_nShowType = 1;
		d.m_nPageType = nPageType;
		ReqCount = m_pBodyRect.Height() / record.getLineHeight() * 2;
		if (ReqCount < 10)
			ReqCount = 10;
		if (IsInfoCenter()) {
			setBackgroundColor(m_nInfoCenterBgColor);
			m_sInfoCustomId = Pub.GetParam("PARAM_ACCOUNT_COMPANY", true);
			// For 1154 the rows come from the locally stored unread data, not the server.
			// createReq parses them directly and sends no request.
			if (d.m_nPageType == 1154) {
				String dialogtitle = Pub.GetParam("PARAM_PUSH_TITLE", true);
				strReqData = record.GetInfoCenterNoRead();
				m_bFirst = !Pub.IsStringEmpty(dialogtitle) ? true : false;
			} else if (d.m_nPageType == 1155) {
				Pub.SetParam("PARAM_TITLE","我的收藏");
				strReqData = record.GetInfoCenterMyNews();
			} else if (d.m_nPageType == 1150) {
				// At the top level (Rc.m_nInfoPageNo is -1) page 1150 starts with an empty
				// record.m_arrInfoId.
				if (Rc.m_nInfoPageNo == -1) {
					record.m_arrInfoId = new ArrayList<String>();
				}
			}
		} else if( d.m_nPageType==1215 || d.m_nPageType==1217 ){
			setBackgroundColor(m_nInfoCenterBgColor);
		}
		// The dark background applies only on a pad (IsPhone false) and only for page 1511.
		if(!Rc.cfg.IsPhone&&d.m_nPageType == 1511) {
			setBackgroundColor(0xff1a1a1a);
		}
		onInit();
		setTitle();
	}
	
	
	/**
	 * True for the four info-center page types. The result picks the background and bottom-bar
	 * colors and the custom id, and decides whether the rows come from addIncoCenter2ArrayList.
	 */
	public boolean IsInfoCenter(){
		  return d.m_nPageType == 1150
		   || d.m_nPageType == 1151
		   || d.m_nPageType == 1154
		   || d.m_nPageType == 1155;
	}


	@Override
	public void RefreshTradeStockInfo() {
		createReq(false);
	}

	@Override
	public void ResizePage(CRect rect, String StockCode) {
		if (rect != null)
			m_pBodyRect = rect;
		if (d.m_nPageType == 1216
				|| d.m_nPageType == 1214) {
			m_bFirst = true;
		}
		mList = null;
		d.m_pInfoId.clear();
		d.m_pInfoTitle.clear();
		d.m_pInfoAction.clear();
		m_pInfoCenterScanType.clear();
		m_pInfoCenterDownLoad.clear();
		m_pInfoTime.clear();
		m_pInfoCenterUrl.clear();
		m_pInfoCenterContent.clear();
		m_pInfoCenterState.clear();
		m_pInfoCenterlast.clear();
		d.m_pInfoCustomId.clear();
		m_pInfoSocID.clear();
		m_pInfoType.clear();
		RefreshTradeStockInfo();
	}

	@Override
	public void OpenMarket(int nMarket) {
		if (nMarket >= 0) {
			Rc.m_nInfoPageNo = -1;
			createReq(false);
		}
	}

	@Override
	public void createReq(boolean IsBg) {
		if (record.CheckLoginPopupWindow(d.m_nPageType, IsBg,
				record.getViewGroup(m_pView))) {
			return;
		}
		m_bHaveSending = true;
		SetMarket();
		Req req = null;
		op_type = "0";
		// Rc.cfg.m_bInfoType chooses action 40130 or 80 for the grid pages. Replies to 40130 are
		// read by getInfomation and replies to 80 by getInfo.
		switch (d.m_nPageType) {
		case 1012:
		case 1218:
		case 1530:
			if (Rc.cfg.m_bInfoType) {
				req = new Req(40130, 2, this);
			} else {
				req = new Req(80, 2, this);
			}
			break;
		case 1013:
		case 1210: {
			// A non-empty PARAM_INFOSTRING overrides the current info string. An empty or null
			// result falls back to "-1".
			String tmpInfo = Pub.GetParam("PARAM_INFOSTRING", true);
			if (tmpInfo.length() > 0) {
				d.m_sInfoString = tmpInfo;
			}
			if (d.m_sInfoString == null || d.m_sInfoString.equals("")) {
				d.m_sInfoString = "-1";
			}
			req = new Req(80, 2, this);
			break;
		}
		case 1021:
		case 1216:
			// Action 81 is used when d.m_nInfoPageNo is -1 and 82 otherwise. getData makes the
			// same choice between getNewInfo and getNewInfoContent.
			if (d.m_nInfoPageNo == -1) {
				req = new Req(81, 0, this);
			} else {
				req = new Req(82, 0, this);
			}
			break;
		case 1150:
		case 1151:
			// Action 41035 loads the list. Action 41033 is used only after a confirmed
			// subscription toggle has filled m_sMenuId.
			if (Pub.IsStringEmpty(m_sMenuId)) {
				req = new Req(41035, 2, this);
			} else {
				req = new Req(41033, 2, this);
			}
			break;
		// Pages 1154/1155 show the locally stored strReqData with no network request. The return
		// below skips both the preview block and sendData.
		case 1154:
		case 1155:
			d.m_nShowType = 0;
			Req req1 = new Req(d.m_nPageType, 2,
					this);
			// The row count is Req.CharCount of CR (byte 13) in the stored text.
			d.m_nAnsCount = Req.CharCount(strReqData, (byte) 13);
			d.m_pDwRect = req1.parseDealInfo(strReqData,
					d.m_nAnsCount);
			// A first row with at most one column is treated as no data. Both d.m_pDwRect and
			// strReqData are cleared, so the empty-result message below appears.
			if (d.m_pDwRect != null && d.m_pDwRect.length >= 1) {
				if (d.m_pDwRect[0].length <= 1) {
					d.m_pDwRect = null;
					strReqData = "";
				}
			}
			addIncoCenter2ArrayList();
			// Any exception from building the list is ignored, so the empty-result message and
			// createReqWithoutLink still run.
			try {
				dealAfterGetData(req1);
			} catch (Exception e) {

			}

			if (Pub.IsStringEmpty(strReqData)) {
				showErrorMessage("查无记录", 0);
			}
			createReqWithoutLink();
			return;
		case 1215:
			if (Pub.IsStringEmpty(d.m_sInfoString)) {
				createReqWithoutLink();
				break;
			}
			// with an info string it is requested like the pages below
		case 1214:
		case 1529:
		case 1537:
		case 1542:
		case 1550:
		case 1551:
		case 1552:
		case 1553:
		case 1944:
			// Marks these pages for setInfoCenter, which writes op_type "1".
			op_type = "1";
			if (Rc.cfg.m_bInfoType) {
				req = new Req(40130, 2, this);
			} else {
				req = new Req(80, 2, this);
			}
			break;
		case 1217:
			if (Pub.IsStringEmpty(d.m_sInfoString)) {
				createReqWithoutLink();
			} else {
				req = new Req(82, 0, this);
			}
			break;
		// When QuanShangID is 1201, page 1511 uses action 80. Otherwise it falls through and is
		// requested like 1528, with action 82.
		case 1511:
			if (Rc.cfg.QuanShangID == 1201) {
				req = new Req(80, 2, this);
				break;
			}
		case 1528:
			req = new Req(82, 0, this);
			break;
		default:
			break;
		}

		// Preview path: when this page is the configured one and nothing has been loaded yet, the
		// rows stored by getData for page 1537 are shown before the server reply arrives.
		// d.m_nMaxCount is set provisionally to twice ReqCount.
		if (m_bFirst) {
			// The "comminfotitle" config is split into a table; the second column of its first row
			// gives the page type.
			String m_sMenuStr = Rc.getMapValue().get("comminfotitle", 3);
			// the configured page type that is first shown from the locally saved data
			nPeiZiPageType = Pub.parseInt(Pub.SplitStr2Array(m_sMenuStr)[0][1]);
			if (d.m_nPageType == nPeiZiPageType && Pub.IsStringEmpty(strReqData)) {
				strReqData = record.GetShiShiJiePan();
				if (!Pub.IsStringEmpty(strReqData) && (d.m_pInfoId == null || d.m_pInfoId.size() <= 0)) {
					d.m_nAnsCount = Req.CharCount(strReqData, (byte) 13);
					d.m_nMaxCount = ReqCount * 2;
					d.m_nShowType = 0;
					try {
						d.m_pDwRect = req.parseDealInfo(strReqData,d.m_nAnsCount);
						// The current lists are saved. New lists are built from columns 0, 1 and 6
						// of each parsed row, and collectList then appends them after the saved
						// rows. The action list gains no rows from this data.
						List<String> pInfoId = d.m_pInfoId;
						List<String> pInfoTitle = d.m_pInfoTitle;
						List<String> pInfoTime = m_pInfoTime;
						List<String> pInfoAction = d.m_pInfoAction;

						d.m_pInfoId = new ArrayList<String>();
						d.m_pInfoTitle = new ArrayList<String>();
						m_pInfoTime = new ArrayList<String>();
						d.m_pInfoAction = new ArrayList<String>();

						for (int i = 0; i < d.m_pDwRect.length; i++) {
							d.m_pInfoId.add(d.m_pDwRect[i][0]);
							d.m_pInfoTitle.add(d.m_pDwRect[i][1]);
							m_pInfoTime.add(d.m_pDwRect[i][6]);
						}
						d.m_pInfoId = (ArrayList) collectList(d.m_pInfoId, pInfoId);
						d.m_pInfoTitle = (ArrayList) collectList(d.m_pInfoTitle, pInfoTitle);
						m_pInfoTime = (ArrayList) collectList(m_pInfoTime, pInfoTime);
						d.m_pInfoAction = (ArrayList) collectList(d.m_pInfoAction, pInfoAction);

						dealAfterGetData(req);
					} catch (Exception e) {
					}
				}
			}
		}
		// Page types that chose no Req, such as default cases or 1217 without an info string, send
		// nothing.
		if (req != null) {
			req.IsBg = IsBg;
			req.sendData();
		}

	}

	/**
	 * True for the nine page types 1528, 1529, 1537, 1542, 1550–1553 and 1944; false for every
	 * other page type.
	 */
	public boolean IsOnGridLayout(){
		boolean b;
		switch (d.m_nPageType) {
			case 1528:
			case 1529:
			case 1537:
			case 1542:
			case 1550:
			case 1551:
			case 1552:
			case 1553:
			case 1944:
				b = true;
				break;
			default:
				b = false;
				break;
		}
		return b;
	}

	@Override
	public synchronized void createBackReq(boolean IsBg) {
		Rc.m_nInfoPageNo = d.m_nInfoPageNo;
		record.m_arrInfoId = d.m_pParentInfoId;
		record.m_pInfoCustomId = d.m_pParentInfoCustomId;
		if (d.m_nPageType == 1154) {
				addBotomBtnBar(IsInfoCenter()?m_nInfoCenterBgColor:0xff1a1a1a, 0);
		}
		super.createBackReq(IsBg);
	}

	@Override
	public synchronized void dealListViewClick(ListViewItem dragItem) {
		record.ClosePopupWindow();
		// Starts from the row's nTag, then uses the position of the last mList item with the same
		// tag. doDealAfterGetData sets nTag to each item's position, so a tap on tag 3 gives index
		// 3.
		d.m_nSelIndex = Pub.parseInt(dragItem.nTag + "");
		for (int i = 0; i < mList.size(); i++) {
			if (mList.get(i).nTag == dragItem.nTag) {
				d.m_nSelIndex = i;
			}
		}
		if (d.m_nSelIndex < 0)
			return;

		// Parses lazily when no ids exist yet. An index past the end of the ids returns without
		// acting.
		if (d.m_pInfoId == null) {
			parseInfomation();
		}
		if (d.m_pInfoId == null
				|| d.m_pInfoId.size() <= d.m_nSelIndex) {
			return;
		}

		if (d.m_nPageType == 1150) {
			// A "41033" display type marks a tap on the subscription icon. The flag is cleared so
			// the next tap opens the row. The prompt says 退订 when the row shows the selected-on
			// image and 订阅 otherwise.
			if ("41033".equals(dragItem.nDispType)) {
				dragItem.nDispType = "";
				int nImageID = Pub.getDrawabelID(getContext(), "tzt_imageselecton");
				String strDlgAction = "订阅";
				if (nImageID == dragItem.imagersid) {
					strDlgAction = "退订";
				}
				startDialog(41033,
						"", "确认要" + strDlgAction + "“" + dragItem.text2
								+ "”的消息推送服务么？",
						0);
				return;
			}
		} else if (d.m_nPageType == 1155) {
			if ("1156".equals(dragItem.nDispType)) {
				dragItem.nDispType = "";
				startDialog(1156, "",
						"确认要删除对“" + dragItem.text1 + "”的收藏么？",
						0);
				return;
			}
		} else if (d.m_nPageType == 1154) {
			if ("1157".equals(dragItem.nDispType)) {
				dragItem.nDispType = "";
				startDialog(1157, "",
						"确认要删除“" + dragItem.text1 + "”么？",
						0);
				return;
			}
		}

		// Any failure to read the title, for example a short title list, is ignored so that
		// navigation continues.
		try {
			record.m_sInfoTitle = d.m_pInfoTitle.get(d.m_nSelIndex);
			if(Rc.cfg.IsPhone)
				Pub.SetParam("PARAM_TITLE", record.m_sInfoTitle);
		} catch (Exception e) {
		}
		// The current record ids and page number are saved as the parent for createBackReq. This
		// page's ids are then published to record.m_arrInfoId, where the child page's SetMarket
		// looks up its info string by Rc.m_nInfoPageNo.
		d.m_pParentInfoId = record.m_arrInfoId;
		d.m_nParentInfoPageNo = Rc.m_nInfoPageNo;
		record.m_arrInfoId = d.m_pInfoId;
		// For 1150, a row whose last column is "0" opens a list page. Its id, lowercased, is
		// compared with "yj": a match opens 1527, anything else opens 1151. Any other row drills
		// into page 1150 again with the chosen id. The row's custom id is stored first either way.
		if (d.m_nPageType == 1150) {
			d.m_pParentInfoCustomId = d.m_pInfoCustomId;
			boolean bLast = "0".equals(m_pInfoCenterlast
					.get(d.m_nSelIndex));
			Rc.m_nInfoPageNo = d.m_nSelIndex;
			String infoString = d.m_pInfoId.get(d.m_nSelIndex);
			if (bLast) {
				if (infoString.toLowerCase().equals("yj")) {
					Pub.SetParam("PARAM_INFOSTRING",
							d.m_pInfoCustomId.get(d.m_nSelIndex));
					ChangeInfoPage(1527, "", true);
				} else {
					Pub.SetParam("PARAM_ACCOUNT_COMPANY",
							d.m_pInfoCustomId.get(d.m_nSelIndex));
					ChangeInfoPage(1151,
							infoString, true);
				}
			} else {
				Pub.SetParam("PARAM_ACCOUNT_COMPANY",
						d.m_pInfoCustomId.get(d.m_nSelIndex));
				ChangeInfoPage(d.m_nPageType, infoString, true);
			}
		} else if( d.m_nPageType==1151 
				|| d.m_nPageType==1155 
				|| d.m_nPageType==1154 ){
			// The whole row, serialized by getEachColumeInfoData, goes into
			// PARAM_STOCKDETAIL_CONTENT for the detail page.
			String Str = getEachColumeInfoData(d.m_nSelIndex);
			Pub.SetParam("PARAM_STOCKDETAIL_CONTENT", Str);
			int nScanType = Pub.parseInt(m_pInfoCenterScanType.get(d.m_nSelIndex));
			try {
				op_SocID = m_pInfoSocID.get(d.m_nSelIndex);
				op_InfoType = m_pInfoType.get(d.m_nSelIndex).toUpperCase();
				op_time = m_pInfoTime.get(d.m_nSelIndex);
			} catch (Exception e) {
			}
			// Rows without both a socid and a type are opened locally by scan type: 4 opens a URL
			// page, 3 a download dialog, 2 page 1153, and 1 page 1152 with the id as its address.
			// Otherwise request 41048 fetches the detail.
			if(Pub.IsStringEmpty(op_SocID) || Pub.IsStringEmpty(op_InfoType)){
				if (nScanType == 4) {
					// Builds the URL from the configured base, for example base +
					// "?havenotitle=1&menu_id=<id>&type_id=4".
					String url = Rc.getMapValue().get("tzttouzikuaidicontenturl", 1) + "?havenotitle=1&menu_id="+ record.m_arrInfoId.get(d.m_nSelIndex) +"&type_id=" + m_pInfoCenterScanType.get(d.m_nSelIndex);
					Pub.SetParam("PARAM_HTTPServer", url);
					if(Rc.cfg.IsPhone){
						Pub.SetParam("PARAM_TITLE", d.m_sTitle);
						ChangeInfoPage(1634, d.m_sInfoString, true);
					}
					else
						record.toPopupWindow(1634, null, null, record.getViewGroup(m_pView));
				} else if (nScanType == 3)
					startDialog(932, record.m_sInfoTitle,
							d.m_pInfoId.get(d.m_nSelIndex),
							m_pInfoCenterDownLoad.get(d.m_nSelIndex),
							3);
				else if (nScanType == 2) {
					Pub.SetParam("PARAM_MENU_PAGETYPE", d.m_nPageType + "");
					Pub.SetParam("PARAM_INFO_SELEETED", d.m_nSelIndex + "");
					if(Rc.cfg.IsPhone){
						Pub.SetParam("PARAM_TITLE", d.m_sTitle);
						ChangeInfoPage(1153, d.m_sInfoString, true);
					}
					else
						record.toPopupWindow(1153, null, null, record.getViewGroup(m_pView));
				} else if( nScanType==1 ){
					String url = d.m_pInfoId.get(d.m_nSelIndex);// 获取打开的地址
					Pub.SetParam("PARAM_INFOSTRING", url);
					if(Rc.cfg.IsPhone){
						Pub.SetParam("PARAM_TITLE", d.m_sTitle);
						ChangeInfoPage(1152, d.m_sInfoString, true);
					}
					else
						record.toPopupWindow(1152, null, null, record.getViewGroup(m_pView));
				}
				// Marks the row as read and greys its text with the same color doDealAfterGetData
				// gives rows found in the read store. Any failure here is ignored.
				try {
					record.SetInfoCenterHaveRead(m_pInfoCenterIndex.get(d.m_nSelIndex));
					if(mList != null){
						ListViewItem item = mList.get(d.m_nSelIndex);
						item.color1 = 0xff767676;
						mList.set(d.m_nSelIndex, item);
						mDragAdapter.setList(mList);
						mDragAdapter.notifyDataSetChanged();
						RefreshLayout();
					}
				} catch (Exception e) {}
			}else{
				Req req = new Req(41048,2, this);
				req.IsBg = false;
				req.sendData();
			} 
		} else {
			String infoString = d.m_pInfoId.get(d.m_nSelIndex);
			// Page 1013 opens page 1210 with the raw reply and the chosen id.
			if (d.m_nPageType == 1013) {
				Pub.SetParam("PARAM_STOCKDETAIL_CONTENT", strReqData);
				Pub.SetParam("PARAM_INFOSTRING", d.m_pInfoId.get(d.m_nSelIndex));
				Rc.m_nInfoPageNo = d.m_nSelIndex;
				ChangePage(1210,true);
			} else if (d.m_nPageType == 1210) {
				// Page 1210 with action "0" opens info page 1211. For other actions the target
				// page depends on whether the id contains "sj_dealeasyown" (1212) or "sj_dealcard"
				// (1213); with neither, ChangePage receives 0.
				int nNewPageType = 0;
				Pub.SetParam("PARAM_STOCKDETAIL_CONTENT", strReqData);
				Pub.SetParam("PARAM_INFOSTRING", d.m_pInfoId.get(d.m_nSelIndex));				
				Rc.m_nInfoPageNo = d.m_nSelIndex;
				String selectAction = d.m_pInfoAction.get(d.m_nSelIndex);
				if (selectAction.equals("0")) {
					Pub.SetParam("PARAM_MENU_PAGETYPE", "1211");
					Pub.SetParam("PARAM_INFO_SELEETED", d.m_nSelIndex + "");
					ChangeInfoPage(1211, d.m_sInfoString, true);
				} else {
					String HsString = d.m_pInfoId.get(d.m_nSelIndex);
					if (HsString != null) {
						if (HsString.indexOf("sj_dealeasyown") >= 0) {
							nNewPageType = 1212;
						} else if (HsString.indexOf("sj_dealcard") >= 0) {
							nNewPageType = 1213;
						}
					}
				}
				ChangePage(nNewPageType,true);
			} else if (Rc.cfg.IsPhone) {
				// On a phone, the listed page types, a null id or an id containing "title" open
				// page 1513 with the id taken from record.m_arrInfoId. Other rows drill into the
				// same page type.
				if ((d.m_nPageType == 1537 || 
						d.m_nPageType == 1542 || 
						d.m_nPageType == 1529 || 
						d.m_nPageType == 1550 || 
						d.m_nPageType == 1511 || 
						d.m_nPageType == 1528 || 
						d.m_nPageType == 1021 || 
						d.m_nPageType == 1551 || 
						d.m_nPageType == 1553 || 
						d.m_nPageType == 1552) 
						|| infoString == null || infoString.indexOf("title") >= 0 ) {
					Pub.SetParam("PARAM_MENU_PAGETYPE", d.m_nPageType + "");
					Pub.SetParam("PARAM_INFO_SELEETED", d.m_nSelIndex + "");
					d.m_sInfoString = record.m_arrInfoId.get(d.m_nSelIndex);
					ChangeInfoPage(1513,
							d.m_sInfoString, true);
				}  else {
					Rc.m_nInfoPageNo = d.m_nSelIndex;
					ChangeInfoPage(d.m_nPageType, d.m_sInfoString, true);
				}
			}  else {
				// On a pad, 1021/1210 need Rc.padIsPwd or they start AutoLogin. 1214/1216 publish
				// the id to the pad linkage and return. Everything else opens popup 1513.
				switch (d.m_nPageType) {
				case 1021:
				case 1210:{
					if (!Rc.padIsPwd()) {
						record.AutoLogin(this);
						return;
					}
					break;
				}
				case 1214:
				case 1216:{
					String InfoString=d.m_pInfoId.get(d.m_nSelIndex);
					Pub.SetParam("PARAM_INFO_HSSTRING", InfoString);
					toPadInfoLianDong(d.m_nPageType);
					return;
				}
				}
				Pub.SetParam("PARAM_MENU_PAGETYPE", d.m_nPageType + "");
				Pub.SetParam("PARAM_INFO_SELEETED", d.m_nSelIndex + "");
				record.toPopupWindow(1513, null, null, record.getViewGroup(m_pView));
			}
		}
	}

	/**
	 * Acts only on a pad, where m_pView is cast to PadViewGroup.
	 */
	public void toPadInfoLianDong(int nAction){
		if(!Rc.cfg.IsPhone)
			((PadViewGroup)m_pView).setPadInfoLianDong(nAction);
	}
	
	/**
	 * Joins the row's columns, each followed by "|". A six-column row gets "||" more, so it has as
	 * many separators as an eight-column row. The result ends with CRLF. For example,
	 * {a,b,c,d,e,f} gives "a|b|c|d|e|f|||\r\n". Dialogs 1156/1157 search strReqData for exactly
	 * this text to delete a row.
	 */
	public String getEachColumeInfoData(int nSelIndex) {
		String Str = "";
		int nCount = d.m_pDwRect[nSelIndex].length;
		for (int i = 0; i < nCount; i++) {
			Str += d.m_pDwRect[nSelIndex][i] + "|";
		}
		if (nCount == 6) {
			Str += "||";
		}
		return Str + "\r\n";
	}

	@Override
	public void dealListViewScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
		this.visibleItemCount = visibleItemCount;
		this.totalItemCount = totalItemCount;
	}

	@Override
	public void dealListViewScrollStateChanged(AbsListView view, int scrollState) {
		if( d.m_nAnsCount>0 && (view.getFirstVisiblePosition() != 0 || firstVisibleItem != 0) && 
				view.getLastVisiblePosition() == nShowInfoCount-1 && (firstVisibleItem+visibleItemCount >= totalItemCount) ){
			if (d.m_nMaxCount <= nShowInfoCount) {
				showErrorMessage("最后一页",
						0);
			} else {
				// With ReqCount 10 and a max of 25, StartPos steps 1 → 11 → 21. The next step is
				// 31, and since 30 >= 25 it wraps back to 1. The first visible row is saved in
				// d.m_nSelIndex so that setSelection keeps the position after the rebuild.
				int nCount = ReqCount;
				d.m_nSelIndex = view.getFirstVisiblePosition();
				d.m_nSortStartPos += nCount;
				if (d.m_nSortStartPos - 1 >= d.m_nMaxCount) {
					d.m_nSortStartPos = 1;
				}
				m_bClearData = false;
				createReq(false);
			}
		}
		
	}

	@Override
	public byte[] setData(Req req) throws Exception {
		byte[] sendByte = null;
		if( req.action==41048 ){
			sendByte = setInfoCenterDetail(req);
		}else
		switch (d.m_nPageType) {
		case 1012:
		case 1214:
		case 1215:
		case 1218:
		case 1530:
		case 1944:
			if (Rc.cfg.m_bInfoType) {
				sendByte = setInfoCenter(req);
			} else {
				sendByte = setF10Info(req);
			}
			break;
		case 1013:
		case 1210:
			sendByte = setInfoSendData(req);
			break;
		case 1021:
		case 1216:
			sendByte = setF10Info(req);
			break;
		case 1150:
		case 1151: {
			if (req.action == 41033) {
				sendByte = setInfoCenterState(req);
			} else sendByte = setInfoCenter(req);
			break;
		}
		case 1217:
			sendByte = setF10InfoPad(req);
			break;
		case 1511:
		case 1528:
			sendByte = setVipInfo(req);
			break;
		case 1529: {
			// With m_bInfoType, only the menu id goes to setInfoCenter. Otherwise the id, op_type
			// and page size are packed into a CRLF key=value string for setNewStockInfo, and
			// QuanShangID 1200–1299 replaces that string with a short code.
			String menuid = "805632192";
			if (Rc.cfg.m_bInfoType) {
				d.m_sInfoString = menuid;
				sendByte = setInfoCenter(req);
			} else {
				d.m_sInfoString = "\r\nmenu_id=" + menuid
						+ "\r\nop_type=1" + "\r\nmaxmenucount=" + ReqCount
						+ "\r\n";
				if (Rc.cfg.QuanShangID >= 1200
						&& Rc.cfg.QuanShangID < 1300) {
					d.m_sInfoString = "020";
				}
				sendByte = setNewStockInfo(req);
			}

			break;
		}
		case 1537: {
			String menuid = "2015";
			if (Rc.cfg.m_bInfoType) {
				d.m_sInfoString = menuid;
				sendByte = setInfoCenter(req);
			} else {
				// With ReqCount 10 this gives
				// "\r\nmenu_id=2015\r\nop_type=1\r\nmaxmenucount=10\r\n".
				d.m_sInfoString = "\r\nmenu_id=" + menuid
						+ "\r\nop_type=1" + "\r\nmaxmenucount=" + ReqCount
						+ "\r\n";
				if (Rc.cfg.QuanShangID >= 1200
						&& Rc.cfg.QuanShangID < 1300) {
					d.m_sInfoString = "00";
				}
				sendByte = setNewStockInfo(req);
			}
			break;
		}
		case 1542: {
			if (Rc.cfg.m_bInfoType) {
				d.m_sInfoString = "2081";
			} else {
				d.m_sInfoString = "\r\nmenu_id=2081"
						+ "\r\nop_type=1" + "\r\nmaxmenucount=" + ReqCount
						+ "\r\n";
				if (Rc.cfg.QuanShangID >= 1200
						&& Rc.cfg.QuanShangID < 1300) {
					d.m_sInfoString = "022";
				}
			}
			if (Rc.cfg.m_bInfoType) {
				sendByte = setInfoCenter(req);
			} else {
				sendByte = setNewStockInfo(req);
			}
			break;
		}
		case 1550: {
			if (Rc.cfg.m_bInfoType) {
				d.m_sInfoString = "2068";
			} else {
				d.m_sInfoString = "\r\nmenu_id=2068"
						+ "\r\nop_type=1" + "\r\nmaxmenucount=" + ReqCount
						+ "\r\n";
			}
			if (Rc.cfg.m_bInfoType) {
				sendByte = setInfoCenter(req);
			} else {
				sendByte = setNewStockInfo(req);
			}
			break;
		}
		case 1551: {
			if (Rc.cfg.m_bInfoType) {
				d.m_sInfoString = "1010";
			} else {
				d.m_sInfoString = "\r\nmenu_id=1010"
						+ "\r\nop_type=1" + "\r\nmaxmenucount=" + ReqCount
						+ "\r\n";
			}
			if (Rc.cfg.m_bInfoType) {
				sendByte = setInfoCenter(req);
			} else {
				sendByte = setNewStockInfo(req);
			}
			break;
		}
		case 1552: {
			if (Rc.cfg.m_bInfoType) {
				d.m_sInfoString = "1045";
			} else {
				d.m_sInfoString = "\r\nmenu_id=1045"
						+ "\r\nop_type=1" + "\r\nmaxmenucount=" + ReqCount
						+ "\r\n";
			}
			if (Rc.cfg.m_bInfoType) {
				sendByte = setInfoCenter(req);
			} else {
				sendByte = setNewStockInfo(req);
			}
			break;
		}
		case 1553: {
			if (Rc.cfg.m_bInfoType) {
				d.m_sInfoString = "1037";
			} else {
				d.m_sInfoString = "\r\nmenu_id=1037"
						+ "\r\nop_type=1" + "\r\nmaxmenucount=" + ReqCount
						+ "\r\n";
			}
			if (Rc.cfg.m_bInfoType) {
				sendByte = setInfoCenter(req);
			} else {
				sendByte = setNewStockInfo(req);
			}
			break;
		}
		default:
			break;
		}
		return sendByte;
	}

	/**
	 * Writes paging, menu, custom id and op_type. An exception is logged, and the bytes written so
	 * far are still returned.
	 */
	public byte[] setInfoCenter(Req req) throws Exception {
		TStream tstream = TStream.GetPacketStream();
		try {
			req.addFunction(tstream);

			TStream.WriteFieldUTF(tstream, "StartPos", d.m_nSortStartPos
					+ "");
			TStream.WriteFieldUTF(tstream, "maxcount", ReqCount + "");
			TStream.WriteFieldUTF(tstream, "menu_id", d.m_sInfoString);
			TStream.WriteFieldUTF(tstream, "custom_id", m_sInfoCustomId);
			TStream.WriteFieldUTF(tstream, "op_type", op_type);

		} catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return tstream.toByteArray();
	}
	
	public byte[] setInfoCenterDetail(Req req) throws Exception {
		TStream tstream = TStream.GetPacketStream();
		try {
			req.addFunction(tstream);

			// Sends the socid and type captured from the tapped row in dealListViewClick.
			TStream.WriteFieldUTF(tstream, "socid", op_SocID);
			TStream.WriteFieldUTF(tstream, "type", op_InfoType);

		} catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return tstream.toByteArray();
	}

	/**
	 * Sends the toggle target, then clears it so that the next createReq for 1150/1151 goes back
	 * to action 41035.
	 */
	public byte[] setInfoCenterState(Req req) throws Exception {
		TStream tstream = TStream.GetPacketStream();
		try {
			req.addFunction(tstream);

			TStream.WriteFieldUTF(tstream, "menu_id", m_sMenuId);
			TStream.WriteFieldUTF(tstream, "custom_id", m_sInfoCenterStatusCustomId);
			
			m_sMenuId = "";
			m_sInfoCenterStatusCustomId = "";
		} catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return tstream.toByteArray();
	}
	
	/**
	 * MaxCount is fixed at "25" and Volume carries ReqCount. With bProtocol2013 the device key is
	 * a separate iphonekey field; otherwise it is appended to HsString as "\r\niphonekey=<key>".
	 */
	public byte[] setF10InfoPad(Req req) throws Exception {
		TStream tstream = TStream.GetPacketStream();
		try {
			req.addFunction(tstream);
			TStream.WriteFieldUTF(tstream, "StartPos", d.m_nSortStartPos
					+ "");
			TStream.WriteFieldUTF(tstream, "MaxCount", "25");
			TStream.WriteFieldUTF(tstream, "Volume", ReqCount + "");
			TStream.WriteFieldUTF(tstream, "StockCode", FormBase.m_StockCode);
			TStream.WriteFieldUTF(tstream, "DeviceType", sortdirection);
			if (Rc.cfg.pPageAttrSet.bProtocol2013) {
				TStream.WriteFieldUTF(tstream, "HsString",
						d.m_sInfoString);
				TStream.WriteFieldUTF(tstream, "iphonekey",
						record.getImeiImsi());
			} else {
				String sContent = d.m_sInfoString + "\r\niphonekey=" + record.getImeiImsi();
				TStream.WriteFieldUTF(tstream, "HsString", sContent );			
			}
			TStream.WriteFieldUTF(tstream, "title","0");
		} catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return tstream.toByteArray();
	}
	
	/**
	 * Like the pad variant but with MaxCount "1" and no device key.
	 */
	public byte[] setF10Info(Req req) throws Exception {
		TStream tstream = TStream.GetPacketStream();
		try {
			req.addFunction(tstream);

			TStream.WriteFieldUTF(tstream, "StartPos", d.m_nSortStartPos
					+ "");
			TStream.WriteFieldUTF(tstream, "MaxCount", "1");
			TStream.WriteFieldUTF(tstream, "Volume", ReqCount + "");
			TStream.WriteFieldUTF(tstream, "StockCode", FormBase.m_StockCode);
			TStream.WriteFieldUTF(tstream, "DeviceType", sortdirection);
			TStream.WriteFieldUTF(tstream, "HsString", d.m_sInfoString);
			
		} catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return tstream.toByteArray();
	}

	/**
	 * A phone asks for ReqCount rows and a pad for 50. Page 1528 sends the fixed stock code
	 * "1A0001". Title is "1" only at the top level (d.m_nInfoPageNo -1).
	 */
	public byte[] setVipInfo(Req req) throws Exception {
		TStream tstream = TStream.GetPacketStream();
		try {
			req.addFunction(tstream);

			TStream.WriteFieldUTF(tstream, "StartPos", d.m_nSortStartPos
					+ "");
			if (Rc.cfg.IsPhone) {
				TStream.WriteFieldUTF(tstream, "MaxCount", ReqCount + "");
				TStream.WriteFieldUTF(tstream, "Volume", ReqCount + "");
			} else {
				TStream.WriteFieldUTF(tstream, "MaxCount", "50");
				TStream.WriteFieldUTF(tstream, "Volume", "50");
			}
			TStream.WriteFieldUTF(tstream, "StockCode", d.m_nPageType == 1528 ? "1A0001" : FormBase.m_StockCode);
			TStream.WriteFieldUTF(tstream, "DeviceType", sortdirection);
			TStream.WriteFieldUTF(tstream, "HsString", d.m_sInfoString);
			TStream.WriteFieldUTF(tstream, "Title", d.m_nInfoPageNo == -1 ? "1" : "0");

		} catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return tstream.toByteArray();
	}

	/**
	 * MaxCount, Volume and StockCode are empty here; the page size travels inside HsString as
	 * maxmenucount.
	 */
	private byte[] setNewStockInfo(Req req) {
		TStream tstream = TStream.GetPacketStream();
		try {
			req.addFunction(tstream);

			TStream.WriteFieldUTF(tstream, "StartPos", d.m_nSortStartPos
					+ "");
			TStream.WriteFieldUTF(tstream, "MaxCount", "");
			TStream.WriteFieldUTF(tstream, "Volume", "");
			TStream.WriteFieldUTF(tstream, "StockCode", "");
			TStream.WriteFieldUTF(tstream, "DeviceType", sortdirection);
			TStream.WriteFieldUTF(tstream, "HsString", d.m_sInfoString);

		} catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return tstream.toByteArray();
	}

	/**
	 * Always asks from position 1 with DeviceType "0", whatever the current paging state.
	 */
	private byte[] setInfoSendData(Req req) {
		TStream tstream = TStream.GetPacketStream();
		try {
			req.addFunction(tstream);

			TStream.WriteFieldUTF(tstream, "StartPos", "1");
			TStream.WriteFieldUTF(tstream, "MaxCount", "1");
			TStream.WriteFieldUTF(tstream, "Volume", ReqCount + "");
			TStream.WriteFieldUTF(tstream, "StockCode", "");
			TStream.WriteFieldUTF(tstream, "DeviceType", "0");
			TStream.WriteFieldUTF(tstream, "HsString", d.m_sInfoString);
		} catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return tstream.toByteArray();
	}

	@Override
	public void onInit() {
		try {
			removeAllViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
		setOrientation(LinearLayout.VERTICAL);

		setToolBar();
		if (m_arrButton != null && m_arrButton.length > 0) {
			// For example, a body from 100 to 900 with a 60 px title bar keeps 100 to 840.
			int height = Rc.getTitleHeight();
			m_pBodyRect = new CRect(m_pBodyRect.left, m_pBodyRect.top,
					m_pBodyRect.right, m_pBodyRect.bottom - height);
		}

		mList = new ArrayList<ListViewItem>();
		if (mList != null) {
			
			m_ListView = new DragListView(Rc.m_pActivity, this,
					IsInfoCenter() || d.m_nPageType == 1215 && d.m_nPageType == 1217?false:true);
			m_ListView.setHandler(handler);
			mDragAdapter = new DragListAdapter(Rc.m_pActivity,
					m_ListView, mList, d.m_nPageType);
			m_ListView.setAdapter(mDragAdapter);
			m_ListView.setVerticalFadingEdgeEnabled(false);
			addView(m_ListView);
		}
		addBotomBtnBar(IsInfoCenter()?m_nInfoCenterBgColor:0xff1a1a1a, 0);
	}

	@Override
	public void onbtnClicked(Button button) {
		switch (button.m_nAcrion) {
		case 1112:
			if (d.m_nPageType == 1155) {
				startDialog(button.m_nAcrion, "", "确认要清空收藏夹么？",
						0);
				return;
			} else if (d.m_nPageType == 1154) {
				startDialog(button.m_nAcrion, "", "确认要清空收件箱么？",
						0);
				return;
			}
			break;
		default: {
			if(!Rc.cfg.IsPhone){
				switch (button.m_nAcrion) {
				case 1140:{
					record.DealClickServerMenu((PadViewGroup)record.getViewGroup(m_pView),button.m_nAcrion, "快递设置", false);
					return;					
				}
				}
			}
			super.onbtnClicked(button);
		}

		}
	}

	@Override
	public void doDealAfterGetData(int nAction) {
		mList = new ArrayList<ListViewItem>();
		if (nAction == 41035
				|| nAction == 1150
				|| nAction == 1151
				|| nAction == 1154
				|| nAction == 1155) {
			// Menu rows carry an icon, a title and content, and a time column. The title width is
			// the body width minus 45, 42 and 32 dp and twice the border padding.
			if (d.m_nShowType == 1) {
				int nIconWidth = record.Dip2Pix(45);
				int nTimeWidth = record.Dip2Pix(42);
				int nTitleWidth = GetBodyWidth()-nIconWidth-nTimeWidth-record.Dip2Pix(32)-m_nBorderPadding*2;
				for (int i = 0; d.m_pInfoTitle != null
						&& i < d.m_pInfoTitle.size(); i++) {
					ListViewItem item = new ListViewItem();
							boolean bLast = "0".equals(m_pInfoCenterlast
									.get(i));
					item.text1 = m_pInfoCenterUrl.get(i);
					item.nWidth1 = nIconWidth;
					item.text2 = d.m_pInfoTitle.get(i);
					item.sFontSize = record.m_nMainFont;
					item.text3 = m_pInfoCenterContent.get(i);
					item.nWidth2 = nTitleWidth;
					item.sFontSize2 = record.m_nHqFont;
					String infoString = "";
					if (d.m_pInfoId.size() > i) {
						infoString = d.m_pInfoId.get(i);
					}
					// Rows with the id "yj" get no image. Rows whose last column is "0" show their
					// subscription state, and the rest show a "more" image.
					if (!infoString.toLowerCase().equals("yj")) {
						item.imagersid =bLast?setinfoCenterStateImage(i):Pub.getDrawabelID(getContext(),"tzt_infomenulist_more");
					}
					item.nWidth3 = nTimeWidth;
					item.text1bgcolor = m_nInfoCenterBgColor;
					item.nTag = i;
					item.nActionType = d.m_nPageType + "";
					mList.add(item);
				}
			} else {
				// Rows whose index equals the first column of any locally stored read record are
				// greyed.
				String haveReadStr = record.GetInfoCenterHaveRead();
				Req req = new Req();
				int nCount = Req.CharCount(haveReadStr, (byte) 13);
				String[][] dwRect = req.parseDealInfo(haveReadStr, nCount);
				int nIconWidth = record.Dip2Pix(40);
				int nTitleWidth = GetBodyWidth()-nIconWidth;
				for (int i = 0; d.m_pInfoTitle != null
						&& i < d.m_pInfoTitle.size(); i++) {
					ListViewItem item = new ListViewItem();
					item.text1 = "  ■  " + d.m_pInfoTitle.get(i);
					item.nWidth1 = nTitleWidth;
					item.sFontSize = record.m_nMainFont;
					item.text2 = m_pInfoTime.get(i);
					item.sFontSize2 = record.m_nHqFont;
					item.color1 = 0xff1a1a1a;
					if (dwRect != null) {
						for (int k = 0; k < dwRect.length; k++) {
							if (dwRect[k][0]
									.equals(m_pInfoCenterIndex.get(i) + "")) {
								item.color1 = 0xff767676;
								break;
							}
						}
					}
					// 1154/1155 rows get a delete image. Other rows get an icon by download type
					// 1–4; any other type lets the title take the icon's width as well.
					if (nAction == 1155
							|| nAction == 1154) {
						item.imagersid = Pub.getDrawabelID(getContext(), "tzt_delbox_up");
					} else {
						int downtype = Pub.parseInt(m_pInfoCenterDownLoad.get(i));
						if (downtype == 1) {   
							item.imagersid = Pub.getDrawabelID(getContext(), "tzt_infolistwithvedio");
						} else if (downtype == 2) {
							item.imagersid = Pub.getDrawabelID(getContext(), "tzt_infolistwithpdf");
						} else if (downtype == 3) {//语音
							item.imagersid = Pub.getDrawabelID(getContext(), "tzt_infolistwithaudio");
						} else if (downtype == 4) {//文档
							item.imagersid = Pub.getDrawabelID(getContext(), "tzt_infolistwithword");
						} else {
							item.nWidth1 = nTitleWidth+nIconWidth;
						}
					}

					item.text1bgcolor = m_nInfoCenterBgColor;

					item.nTag = i;
					item.nActionType = d.m_nPageType + "";
					mList.add(item);
				}
				showPageInfo();
			}
		} else if (nAction == 41035) {
			createReq(false);
			return;
		} else if (nAction == 41033) {
			mDragAdapter.setList(mList);
			mDragAdapter.notifyDataSetChanged();
			return;
		} else if (nAction == 41048) {
			PadViewGroup pvg = (PadViewGroup) record.getViewGroup(m_pView);
			pvg.onButtonSelLeftMenu(pvg, pvg.m_vServiecLeftMenu, 1636, "", false);
			return;
		} else if (nAction == 40130 && d.m_nShowType == 0) {
			int nIconWidth = record.Dip2Pix(40);
			int nTitleWidth = GetBodyWidth()-nIconWidth;
			for (int i = 0; d.m_pInfoTitle != null
					&& i < d.m_pInfoTitle.size(); i++) {
				ListViewItem item = new ListViewItem();
				item.text1 = "  ■  " +d.m_pInfoTitle.get(i);
				item.nWidth1 = nTitleWidth + nIconWidth;
				item.sFontSize = record.m_nMainFont;
				item.text2 = m_pInfoTime!=null&& m_pInfoTime.size() > i?m_pInfoTime.get(i):"";
				item.sFontSize2 = record.m_nHqFont;
				item.color1 = 0xfff0f0f0;
				item.text1bgcolor = 0xff1a1a1a;
				item.nTag = i;
				item.nActionType = d.m_nPageType + "";
				item.bShow = true;
				mList.add(item);
			}
			showPageInfo();
		} else {
			// Phone pages and 1214/1216 use the main font and line height; other pad pages use the
			// quote font and three font heights. 1215/1217 take the light info-center colors.
			int nTitleWidth = GetBodyWidth();
			for (int i = 0; d.m_pInfoTitle != null
					&& i < d.m_pInfoTitle.size(); i++) {
				ListViewItem item = new ListViewItem();
				item.text1 = d.m_pInfoTitle.get(i);
				item.nWidth1 = nTitleWidth + 20;
				if (Rc.cfg.IsPhone
						|| d.m_nPageType == 1214
						|| d.m_nPageType == 1216) {
					item.sFontSize = record.m_nMainFont;
					item.nHeight = record.getLineHeight();
				} else {

					item.sFontSize = record.m_nHqFont;
					item.nHeight = FormBase.GetFontHeight() * 3;
				}
				if (d.m_nPageType == 1215
						|| d.m_nPageType == 1217) {
					item.text1bgcolor = m_nInfoCenterBgColor;
					item.color1 = 0xff1a1a1a;
				} else {
					item.text1bgcolor = 0xff1a1a1a;
					item.color1 = 0xfff0f0f0;
				}
				item.nTag = i;
				item.nActionType = d.m_nPageType + "";
				mList.add(item);
			}
			showPageInfo();
		}
		// The shown count is what dealListViewScrollStateChanged compares with the last visible
		// position and with d.m_nMaxCount.
		if (mList != null) {
			nShowInfoCount = mList.size();
		}
		notifyListViewDataSetChanged();
		m_ListView.setSelection(d.m_nSelIndex);
		// Runs once per m_bFirst. For 1154 a synthetic item with tag 0 opens the first row; for
		// 1214/1216 the first id drives the pad linkage.
		if (m_bFirst) {
			m_bFirst = false;
			if (nAction == 1154) {
				ListViewItem dragItem = new ListViewItem();
				dragItem.nTag = 0;
				dealListViewClick(dragItem);
			} else if (d.m_nPageType == 1214 || d.m_nPageType == 1216) {
				String InfoString = d.m_pInfoId.get(0);
				Pub.SetParam("PARAM_INFO_HSSTRING", InfoString);
				toPadInfoLianDong(d.m_nPageType);
			}
		}
	}
	
	/**
	 * Shows the page position only for foreground replies with a positive total. With a max of 25
	 * and ReqCount 10 the total is 3 pages, and StartPos 11 gives 12/10 = 1, plus 1 for the
	 * remainder, so page 2: "当前:2/3页,总共:25".
	 */
	private void showPageInfo() {
		if (d.m_nMaxCount > 0
				&& (m_pReq==null || (m_pReq!=null&&!m_pReq.IsBg))) {
			int nTotalPage = d.m_nMaxCount / ReqCount + (d.m_nMaxCount % ReqCount > 0 ? 1
					: 0);
			int nNowPage = (d.m_nSortStartPos + 1) / ReqCount+ (((d.m_nSortStartPos + 1) % ReqCount) > 0 ? 1: 0);
			if (nNowPage <= nTotalPage) {
				showErrorMessage("当前:" + nNowPage + "/"+ nTotalPage + "页,总共:" + d.m_nMaxCount,
								 0);
			}
		}
	}

	/**
	 * A state of "1" selects the on image; any other value selects the off image.
	 */
	private int setinfoCenterStateImage(int i) {
		return "1".equals(m_pInfoCenterState.get(i)) ?Pub.getDrawabelID(getContext(),"tzt_imageselecton") :Pub.getDrawabelID(getContext(),"tzt_imageselectoff");
	}

	@Override
	public synchronized void getData(Req req) throws Exception {
		if(d.m_nPageType== nPeiZiPageType ){
			d.m_pInfoId = new ArrayList<String>();
			d.m_pInfoTitle = new ArrayList<String>();
			m_pInfoTime = new ArrayList<String>();
			d.m_pInfoAction = new ArrayList<String>();
			nPeiZiPageType=0;
		}
		switch (d.m_nPageType) {
		case 1012:
		case 1214:
		case 1215:
		case 1218:
		case 1530:
		case 1944:
			if (Rc.cfg.m_bInfoType) {
				getInfomation(req);
			} else {
				getInfo(req);
			}
			break;
		case 1013:
		case 1210:
			getInfo(req);
			break;
		case 1021:
		case 1216:
		case 1511:
		case 1528:
			if (d.m_nInfoPageNo == -1) {
				getNewInfo(req);
			} else {
				getNewInfoContent(req);
			}
			break;
		case 1150:
		case 1151: {
			// On success, the 41033 reply flips a leaf row's state between "0" and "1" and updates
			// its image. Dialog 1158 is shown in every case, and its handler refreshes the
			// adapter.
			if (req.action == 41033) {
				if (req.errorNo >= 0) {
					boolean bLast ="0".equals(m_pInfoCenterlast.get(d.m_nSelIndex));
					if(bLast){
						String sign = m_pInfoCenterState.get(d.m_nSelIndex);
						if(sign.equals("0")){
							m_pInfoCenterState.set(d.m_nSelIndex, "1");
						}else if(sign.equals("1")){
							m_pInfoCenterState.set(d.m_nSelIndex, "0");
						}
						ListViewItem item = mList.get(d.m_nSelIndex);
						item.imagersid = setinfoCenterStateImage(d.m_nSelIndex);
						mList.set(d.m_nSelIndex, item);
					}					
				}
				startDialog(1158, "",
						req.errorMsg, 1);
				return;
			}
			if( req.action == 41048 ){
				getInfoCenterDetail(req, op_SocID, op_InfoType);
				return;
			}
			getInfoCenter(req);
			break;
		}
		case 1217:
			getNewInfo(req);
			break;
		case 1529:
		case 1537:
		case 1542:
		case 1550:
		case 1551:
		case 1552:
		case 1553:
		{
			if (Rc.cfg.m_bInfoType) {
				getInfomation(req);
			} else {
				getInfo(req);
			}
			// The first page of 1537 is stored locally; createReq's preview reads it back through
			// GetShiShiJiePan.
			if (d.m_nPageType == 1537 && d.m_nSortStartPos <= 1) {
				record.SetShiShiJiePan(strReqData);
			}
			break;
		}
		default:
			if( req.action == 41048 ){
				getInfoCenterDetail(req, op_SocID, op_InfoType);
				return;
			}
			break;
		}
		dealAfterGetData(req);
	}

	@Override
	public void DealDialogAction(int nAction, int nKeyCode) {
		if (nKeyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
			switch (nAction) {
			// Clears the whole local store and reloads the page.
			case 1112: {
				if (d.m_nPageType == 1155) {
					record.SetInfoCenterMyNews("");
					showErrorMessage("清空收藏夹成功",
							0);
				} else if (d.m_nPageType == 1154) {
					record.DelInfoCenterNoRead();
					showErrorMessage("清空收件箱成功",
							0);
				}
				ChangePage(d.m_nPageType, false);
			}
				break;
			// Cuts the row's text out of strReqData, saves the result, decrements both counts and
			// reparses. For example, removing "B\r\n" from "A\r\nB\r\nC\r\n" leaves "A\r\nC\r\n".
			// The index is then removed from every parallel list and from mList so the rows stay
			// aligned.
			case 1156: {
				String Str = getEachColumeInfoData(d.m_nSelIndex);
				int nPos = strReqData.indexOf(Str);
				if (nPos >= 0) {
					strReqData = strReqData.substring(0, nPos)
							+ strReqData.substring(nPos + Str.length(),
									strReqData.length());
					record.SetInfoCenterMyNews(strReqData);
					Req req = new Req();
					d.m_nMaxCount--;
					d.m_nAnsCount--;
					d.m_pDwRect = req.parseDealInfo(strReqData,
							d.m_nAnsCount);
				}

				d.m_pInfoTitle.remove(d.m_nSelIndex);
				m_pInfoCenterScanType.remove(d.m_nSelIndex);
				d.m_pInfoId.remove(d.m_nSelIndex);
				m_pInfoCenterDownLoad.remove(d.m_nSelIndex);
				m_pInfoCenterIndex.remove(d.m_nSelIndex);
				m_pInfoTime.remove(d.m_nSelIndex);
				m_pInfoSocID.remove(d.m_nSelIndex);
				m_pInfoType.remove(d.m_nSelIndex);
				mList.remove(d.m_nSelIndex);
				mDragAdapter.setList(mList);
				mDragAdapter.notifyDataSetChanged();
			}
				break;
			// Same removal for the unread store; the remainder is saved with SetInfoCenterNoRead.
			case 1157: {
				String Str = getEachColumeInfoData(d.m_nSelIndex);
				int nPos = strReqData.indexOf(Str);
				if (nPos >= 0) {
					strReqData = strReqData.substring(0, nPos)
							+ strReqData.substring(nPos + Str.length(),
									strReqData.length());
					record.SetInfoCenterNoRead(strReqData, true);
					Req req = new Req();
					d.m_nMaxCount--;
					d.m_nAnsCount--;
					d.m_pDwRect = req.parseDealInfo(strReqData,
							d.m_nAnsCount);
				}

				d.m_pInfoTitle.remove(d.m_nSelIndex);
				m_pInfoCenterScanType.remove(d.m_nSelIndex);
				d.m_pInfoId.remove(d.m_nSelIndex);
				m_pInfoCenterDownLoad.remove(d.m_nSelIndex);
				m_pInfoCenterIndex.remove(d.m_nSelIndex);
				m_pInfoTime.remove(d.m_nSelIndex);
				m_pInfoSocID.remove(d.m_nSelIndex);
				m_pInfoType.remove(d.m_nSelIndex);
				mList.remove(d.m_nSelIndex);
				mDragAdapter.setList(mList);
				mDragAdapter.notifyDataSetChanged();
			}

				break;
			case 1158:
				mDragAdapter.setList(mList);
				mDragAdapter.notifyDataSetChanged();
				break;
			// Fills the toggle target from the selected row and sends 41033. Because the page is
			// 1150/1151, setData routes that request to setInfoCenterState.
			case 41033: {
				m_sMenuId = d.m_pInfoId.get(d.m_nSelIndex);
				m_sInfoCenterStatusCustomId = d.m_pInfoCustomId.get(d.m_nSelIndex);
					Req req = new Req(41033, 2, this);
					req.IsBg = false;
					req.sendData();
			}
				break;
			default:
				super.DealDialogAction(nAction, nKeyCode);
			}

		} else if (nKeyCode == KeyEvent.KEYCODE_BACK) {
			// Closing dialog 1158 with BACK also refreshes, so a toggled icon shows however the
			// dialog is dismissed.
			switch (nAction) {
			case 1158:
				mDragAdapter.setList(mList);
				mDragAdapter.notifyDataSetChanged();
				break;
			default:
				super.DealDialogAction(nAction, nKeyCode);
			}
		}

	}

	@Override
	public void SetReqErrorMsg(String msg, int nModel, Req req) {
		if (req.action == 81 || req.action == 82) {
			if (m_bHaveSending)
				sendData(false, true, 100);
			if(nModel != -1){
				req.errorMsg = "该资讯栏目下没有资讯信息!";
				showErrorMsg(req);
			}
		} else {
			super.SetReqErrorMsg(msg, nModel, req);
		}
	}
	
	/**
	 * Replaces the id, title and action lists with one title row holding the message, so the list
	 * shows the message. Time and the other parallel lists are left as they are.
	 */
	private void showErrorMsg(Req req) {
		d.m_pInfoId = new ArrayList<String>();
		d.m_pInfoTitle = new ArrayList<String>();
		d.m_pInfoAction = new ArrayList<String>();
		d.m_pInfoTitle.add( req.errorMsg );
		try {
			dealAfterGetData(req);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns false after showing the message row when MaxCount is not positive. Otherwise it
	 * parses the grid and takes the stock name from BinData, refreshing the title only if the name
	 * was empty before. The stock type is read last.
	 */
	private boolean getNewInfo(Req req) throws Exception {
		req.GetNoUse();
		d.m_nMaxCount = req.GetInt2013("MaxCount");
		if (d.m_nMaxCount <= 0) {
			if( Pub.IsStringEmpty(req.errorMsg)){
				req.errorMsg = "该资讯栏目下没有资讯信息!";
			}
			showErrorMsg(req);
			return false;
		}
		req.GetNoUse();
		strReqData = req.GetString2013(true, "Grid");
		parseInfo(strReqData, req);
		d.m_nShowType = 1;
		if (d.m_pInfoId != null) {
			d.m_nAnsCount = d.m_pInfoId.size();
		}

		String tempString = req.GetString2013(true, "BinData");
		if(tempString != null) tempString = tempString.trim();
		if (tempString != null && !tempString.equals("")) {
			boolean bNameEmpty = Pub.IsStringEmpty(FormBase.m_StockName);
			FormBase.m_StockName = tempString;
			if(bNameEmpty)
			record.setTitle(m_pView, record.getViewGroup(m_pView).StockNameCode(),
					"", "", this);
		}
		if( Rc.m_bProtocol2013 ){
			// Under protocol 2013 the stock type arrives Base64-encoded. At least two bytes are
			// needed: the first is read and discarded, and the second becomes m_byteStockType.
			byte[] tmpData = req.GetBytes2013("stocktype");
			if (tmpData == null) {
				return true;
			}
			tmpData = Base64.decode(tmpData, 0,tmpData.length, Base64.DEFAULT);
			int nLen = Pub.parseInt(tmpData.length + "");
			if (nLen >= 2) {
				req.getInt(tmpData, 0, 1);
				FormBase.m_byteStockType = (byte) req.getInt(tmpData, 1, 1);
			}
		}
		else{
	    int nLen = req.GetLen(req.getRecData(),req.getRedDataLen(), 4);
		if (nLen > 0) {
			req.getInt(req.getRecData(), req.getRedDataLen(), 1);
			FormBase.m_byteStockType = (byte) req.getInt(req.getRecData(),req.getRedDataLen(), 1);
		}
		}
		return true;
	}

	/**
	 * Detail view (show type 2). The whole grid text becomes one title row, and the text before
	 * the first CRLF becomes the title, so "Head\r\nbody" gives "Head". A CRLF at position 0
	 * leaves the title unchanged.
	 */
	private boolean getNewInfoContent(Req req) throws Exception {
		req.GetNoUse();
		d.m_nMaxCount = req.GetInt2013("MaxCount");
		req.GetNoUse();
		String tempString = req.GetString2013(true, "Grid");
		d.m_nShowType = 2;
		d.m_pInfoTitle = new ArrayList<String>();
		d.m_pInfoTitle.add(tempString);
		if( tempString!=null&& !tempString.equals("") ){
			int nPos = tempString.indexOf("\r\n");
			if(nPos>0&&nPos<tempString.length())
			d.m_sTitle = tempString.substring(0 , nPos );
		}

		tempString = req.GetString2013(true, "BinData");
		if(tempString != null) tempString = tempString.trim();
		if (tempString != null && !tempString.equals("")) {
			FormBase.m_StockName = tempString;
		}
		if( Rc.m_bProtocol2013 ){
			byte[] tmpData = req.GetBytes2013("stocktype");
			if (tmpData == null) {
				return true;
			}
			tmpData = Base64.decode(tmpData, 0,tmpData.length, Base64.DEFAULT);
			int nLen = Pub.parseInt(tmpData.length + "");
			if (nLen >= 2) {
				req.getInt(tmpData, 0, 1);
				FormBase.m_byteStockType = (byte) req.getInt(tmpData, 1, 1);
			}
		}
		else{
			int nLen = req.GetLen(req.getRecData(),req.getRedDataLen(), 4);
			if (nLen > 0) {
				req.getInt(req.getRecData(), req.getRedDataLen(), 1);
				FormBase.m_byteStockType = (byte) req.getInt(req.getRecData(),req.getRedDataLen(), 1);
			}
		}
		return true;
	}

	/**
	 * Direction 1 gives show type 1, 2 gives 3, and anything else gives 2. Only show type 1 reads
	 * a list.
	 */
	private boolean getInfo(Req req) throws Exception {
		int type = req.GetInt2013("Direction");
		if (type == 1) {
			d.m_nShowType = 1;
		} else if (type == 2) {
			d.m_nShowType = 3;
		} else {
			d.m_nShowType = 2;
		}

		if (d.m_nShowType == 1) {
			d.m_nMaxCount = req.GetInt2013("MaxCount");
			req.GetNoUse();
			strReqData = req.GetString2013(true, "Grid");
			parseInfo(strReqData, req);
			if (d.m_pInfoId != null) {
				d.m_nAnsCount = d.m_pInfoId.size();
			}else {
				d.m_nAnsCount = 0;
			}
		}
		return true;
	}

	/**
	 * Reads the bmenu show type, MaxCount, and ErrorNo as the row count. A non-positive total or
	 * row count shows errorMsg in a dialog and leaves the lists untouched.
	 */
	private boolean getInfomation(Req req) throws Exception {
		d.m_nShowType = req.GetInt2013("bmenu");
		d.m_nMaxCount = req.GetInt2013("MaxCount");
		d.m_nAnsCount = req.GetInt2013("ErrorNo");
		if (d.m_nMaxCount <= 0 || d.m_nAnsCount <= 0) {
			startDialog(req.action, "", req.errorMsg, 3);
			return true;
		}
		strReqData = req.GetString2013(true, "Grid");
		d.m_pDwRect = req.parseDealInfo(strReqData,
				d.m_nAnsCount);

		parseInfomation();
		if (d.m_pInfoId != null) {
			d.m_nAnsCount = d.m_pInfoId.size();
		} else{
			d.m_nAnsCount = 0;
		}
		return true;
	}

	/**
	 * Same header handling as getInfomation, but the rows go through addIncoCenter2ArrayList.
	 */
	private boolean getInfoCenter(Req req) throws Exception {
		d.m_nShowType = req.GetInt2013("bmenu");
		d.m_nMaxCount = req.GetInt2013("MaxCount");
		d.m_nAnsCount = req.GetInt2013("ErrorNo");
		if (d.m_nMaxCount <= 0 || d.m_nAnsCount <= 0) {
			startDialog(req.action, "", req.errorMsg, 3);
			return true;
		}
		strReqData = req.GetString2013(true, "Grid");
		d.m_pDwRect = req.parseDealInfo(strReqData,
				d.m_nAnsCount);
		addIncoCenter2ArrayList();
		if (d.m_pInfoId != null) {
			d.m_nAnsCount = d.m_pInfoId.size();
		} else {
			d.m_nAnsCount = 0;
		}
		return true;
	}
	
	
	/**
	 * Maps the columns of d.m_pDwRect into the parallel lists and appends the new rows after the
	 * earlier pages. With show type 1 the columns are url, id, title, content, custom id, state
	 * and last. Otherwise they are title, scan type, id, download, index, time, socid and type.
	 */
	public void addIncoCenter2ArrayList() {
		if (d.m_pDwRect != null) {
			List<String> pInfoId = d.m_pInfoId;
			List<String> pInfoTitle = d.m_pInfoTitle;
			List<String> pInfoAction = d.m_pInfoAction;

			d.m_pInfoId = new ArrayList<String>();
			d.m_pInfoTitle = new ArrayList<String>();
			d.m_pInfoAction = new ArrayList<String>();
			if (d.m_nShowType == 1) {
				List<String> pInfoCenterUrl = m_pInfoCenterUrl;
				List<String> pInfoCenterContent = m_pInfoCenterContent;
				List<String> pInfoCenterState = m_pInfoCenterState;
				List<String> pInfoCenterlast = m_pInfoCenterlast;
				List<String> pInfoCustomId = d.m_pInfoCustomId;
				m_pInfoCenterUrl = new ArrayList<String>();
				m_pInfoCenterContent = new ArrayList<String>();
				m_pInfoCenterState = new ArrayList<String>();
				m_pInfoCenterlast = new ArrayList<String>();
				d.m_pInfoCustomId = new ArrayList<String>();
				for (int i = 0; i < d.m_pDwRect.length; i++) {
					m_pInfoCenterUrl.add(d.m_pDwRect[i][0]);
					d.m_pInfoId.add(d.m_pDwRect[i][1]);
					d.m_pInfoTitle.add(d.m_pDwRect[i][2]);
					m_pInfoCenterContent.add(d.m_pDwRect[i][3]);
					d.m_pInfoCustomId.add(d.m_pDwRect[i][4]);
					m_pInfoCenterState.add(d.m_pDwRect[i][5]);
					m_pInfoCenterlast.add(d.m_pDwRect[i][6]);
				}
				m_pInfoCenterUrl = (ArrayList) collectList(
						m_pInfoCenterUrl, pInfoCenterUrl);
				m_pInfoCenterContent = (ArrayList) collectList(
						m_pInfoCenterContent, pInfoCenterContent);
				m_pInfoCenterState = (ArrayList) collectList(
						m_pInfoCenterState, pInfoCenterState);
				m_pInfoCenterlast = (ArrayList) collectList(
						m_pInfoCenterlast, pInfoCenterlast);
				d.m_pInfoCustomId = (ArrayList) collectList(
						d.m_pInfoCustomId, pInfoCustomId);
			} else {
				List<String> pInfoCenterScanType = m_pInfoCenterScanType;
				List<String> pInfoCenterDownLoad = m_pInfoCenterDownLoad;
				List<String> pInfoTime = m_pInfoTime;
				List<String> pInfoSocID = m_pInfoSocID;
				List<String> pInfoType = m_pInfoType;
				
				m_pInfoCenterScanType = new ArrayList<String>();
				m_pInfoCenterDownLoad = new ArrayList<String>();
				m_pInfoTime = new ArrayList<String>();
				m_pInfoSocID = new ArrayList<String>();
				m_pInfoType = new ArrayList<String>();
				if( d.m_pDwRect!=null)
				for (int i = 0; i < d.m_pDwRect.length; i++) {
					d.m_pInfoTitle.add(d.m_pDwRect[i][0]);
					m_pInfoCenterScanType.add(d.m_pDwRect[i][1]);
					d.m_pInfoId.add(d.m_pDwRect[i][2]);
					m_pInfoCenterDownLoad.add(d.m_pDwRect[i][3]);
					// The index list gains its rows directly, without the
					// new-list-then-collectList step used for the others.
					m_pInfoCenterIndex.add(d.m_pDwRect[i][4]);
					m_pInfoTime.add(d.m_pDwRect[i][5]);
					// Rows shorter than seven or eight columns get "" so the lists stay aligned.
					// An empty socid or type makes dealListViewClick open the row locally.
					m_pInfoSocID.add(d.m_pDwRect[i].length > 6 ? d.m_pDwRect[i][6] : "");
					m_pInfoType.add(d.m_pDwRect[i].length > 7 ? d.m_pDwRect[i][7] : "");
				}
				m_pInfoCenterScanType = (ArrayList) collectList(
						m_pInfoCenterScanType, pInfoCenterScanType);
				m_pInfoCenterDownLoad = (ArrayList) collectList(
						m_pInfoCenterDownLoad, pInfoCenterDownLoad);
				m_pInfoTime = (ArrayList) collectList(m_pInfoTime,
						pInfoTime);
				m_pInfoSocID = (ArrayList) collectList(m_pInfoSocID, pInfoSocID);
				m_pInfoType = (ArrayList) collectList(m_pInfoType, pInfoType);
			}

			d.m_pInfoId = (ArrayList) collectList(d.m_pInfoId,
					pInfoId);
			d.m_pInfoTitle = (ArrayList) collectList(
					d.m_pInfoTitle, pInfoTitle);
			d.m_pInfoAction = (ArrayList) collectList(
					d.m_pInfoAction, pInfoAction);
		}
	}

	@Override
	public void setTitle() {
		if (Rc.cfg.IsPhone) {
			if (d.m_sTitle == null || d.m_sTitle.equals("")) {
				switch (d.m_nPageType) {
				case 1012:
					d.m_sTitle = Pub.GetParam("PARAM_TITLE", false);
					if (d.m_sTitle.equals(""))
						d.m_sTitle = "资讯中心";
					break;
				case 1013:
				case 1210:
				case 1218:
				case 1944:
					d.m_sTitle = Pub.GetParam("PARAM_TITLE", false);
					break;
				case 1021:
					if (d.m_nInfoPageNo == -1) {
						d.m_sTitle = "个股资料";
					}
					break;
				case 1150:
				case 1151:
					d.m_sTitle = Pub.GetParam("PARAM_TITLE", true);
					if (d.m_sTitle.equals(""))
						d.m_sTitle = "投资快递";
					break;
				case 1154:
					d.m_sTitle = Pub.GetParam("PARAM_TITLE", true);
					if (d.m_sTitle.equals(""))
						d.m_sTitle = "收件箱";
					break;
				case 1155:
					d.m_sTitle = "我的收藏";
					break;
				case 1214:
				case 1215:
				case 1528:
				case 1529:
				case 1537:
				case 1542:
				case 1550:
				case 1551:
				case 1552:
				case 1553:
					return;
				case 1216:
				case 1217:
					d.m_sTitle = FormBase.m_StockName;
					break;
				case 1511:
					d.m_sTitle = "信息地雷";
					break;
				case 1530:
					d.m_sTitle = Pub.GetParam("PARAM_TITLE", false);
					if (d.m_sTitle.equals(""))
						d.m_sTitle = "投资教育";
					break;
				default:
					break;
				}
			}
			setSelfTitle();
		}

	}

	/**
	 * 1021/1511 show the stock name and code. Other pages drop a numeric prefix, so "12.News"
	 * becomes "News". The right-hand text is index + StartPos + "/" + max; index 0, StartPos 1 and
	 * max 25 give "1/25".
	 */
	public void setSelfTitle() {
		if (d.m_nPageType == 1021
				|| d.m_nPageType == 1511) {
			setTitle(FormBase.m_StockName, FormBase.m_StockCode, "");
		} else {
			int n = d.m_sTitle.indexOf(".");
			if (n > 0) {
				String nNum = d.m_sTitle.substring(0, n);
				if (Pub.IsNumber(nNum))
					d.m_sTitle = d.m_sTitle.substring(n + 1,
							d.m_sTitle.length());
			}
			String s = "";
			if( d.m_nMaxCount > 0 ){
				s = d.m_nSelIndex + d.m_nSortStartPos + "/"+ d.m_nMaxCount;
			}
			setTitle(d.m_sTitle + d.m_sExtTitle, "", s);
		}
	}

	@Override
	public void setToolBar() {
		String btnName = "";
		switch (d.m_nPageType) {
		case 1154:
			btnName = "infocenternoreadbar";
			break;
		case 1155:
			btnName = "infocentersavedbar";
			break;
		default:
			break;
		}
		if( btnName.length()>0 )
			m_arrButton = Pub.SplitStr2Array(Rc.getMapValue().get(
					btnName, 3));
	}

	/**
	 * Copies Rc.m_nInfoPageNo into d. At the top level (-1) it picks each page's default info
	 * string; otherwise it uses the selected entry's id.
	 */
	public void SetMarket() {
		d.m_nInfoPageNo = Rc.m_nInfoPageNo;
		if (d.m_nInfoPageNo == -1) {
			switch (d.m_nPageType) {
			case 1012:
			// QuanShangID 1200–1299 reads the configured "tztinfohsstring" for these pages; any
			// other value leaves the info string null.
			case 1214:
				if (Rc.cfg.QuanShangID >= 1200
						&& Rc.cfg.QuanShangID < 1300)
					d.m_sInfoString = Rc.getMapValue().get(
							"tztinfohsstring", 0);
				else
					d.m_sInfoString = null;
				break;
			case 1021:
			case 1216:
			case 1529:
			case 1537:
			case 1542:
			case 1550:
			case 1551:
			case 1552:
			case 1553: {
				d.m_sInfoString = null;
				break;
			}
			case 1150: {
				d.m_sInfoString = null;
				break;
			}
			case 1215:
			case 1217:
			case 1218: {
				d.m_sInfoString = Pub.GetParam(
						"PARAM_INFO_HSSTRING", false);
				break;
			}
			case 1511: {
				// Page 1511 uses "3E" only when QuanShangID is 1201; otherwise it falls through to
				// 1528's "000".
				if (Rc.cfg.QuanShangID == 1201) {
					d.m_sInfoString = "3E";
					d.m_nInfoPageNo=-1;
					break;
				}
			}
			case 1528: {
				d.m_sInfoString = "000";
				d.m_nInfoPageNo=-1;
				break;
			}
			case 1530: {
				d.m_sInfoString = m_sEduInfostring;
				break;
			}
			case 1944:{
				d.m_sInfoString = m_sWstInfostring;
				break;
			}
			default:
				// Other page types look for a Pub.market row whose first column equals the page
				// type as text.
				for (int i = 0; i < Pub.market.length; i++) {
					if (Pub.market[i][0]
							.equals(d.m_nPageType + "")) {
						d.m_sInfoString = Pub.market[i][1];
						break;
					}
				}
				break;
			}
		} else {
			// When the record ids were lost, this page's own ids and page number are published
			// back before the lookup.
			if (Rc.m_nInfoPageNo == -1 && record.m_arrInfoId == null) {
				Rc.m_nInfoPageNo = d.m_nInfoPageNo;
				record.m_arrInfoId = d.m_pInfoId;
			}

			// Any exception here, such as a null id list or an index past its end, replaces d with
			// a new Dd instance.
			try {
				d.m_sInfoString = record.m_arrInfoId
						.get(Rc.m_nInfoPageNo);
				if (d.m_nPageType == 1530) {
					d.m_sInfoString = d.m_sInfoString + m_sEduInfostring;
				}
				d.m_nInfoPageNo = Rc.m_nInfoPageNo;
			} catch (Exception e) {
				d = new Dd();
			}

		}
	}

	/**
	 * Splits the text at CRLF and each row on byte 10. Columns 0, 1 and 2 give the id, title and
	 * action. Titles get a "■ " prefix when the list show type is 0; otherwise they are numbered
	 * from d.m_nSortStartPos. Page 1021 replaces the lists; every other page appends.
	 */
	public void parseInfo(String text, Req req) {
		if (text != null) {
			int row = Req.CharCount(text, (byte) 13);
			List<String> pInfoId = d.m_pInfoId;
			List<String> pInfoTitle = d.m_pInfoTitle;
			List<String> pInfoAction = d.m_pInfoAction;

			d.m_pInfoId = new ArrayList<String>();
			d.m_pInfoTitle = new ArrayList<String>();
			d.m_pInfoAction = new ArrayList<String>();
			String[][] Spinfo = new String[row][];
			int beginpos = 0;
			for (int rowIndex = 0; rowIndex < row; rowIndex++) {
				int endpos = text.indexOf("\r\n", beginpos);
				Spinfo[rowIndex] = Req.Row2Str(
						text.substring(beginpos, endpos), (byte) 10);
				if( d.m_nInfoPageNo == -1 && Rc.cfg.QuanShangID == 2700){
					// only the first and third rows are shown
					if (rowIndex == 0 || rowIndex == 2){
						if(Rc.cfg.pPageAttrSet.getInfoListShowType() == 0){
							d.m_pInfoTitle.add("\u25a0 " +Spinfo[rowIndex][1]);
						} else{
							// For QuanShangID 2700 the kept rows are numbered StartPos and
							// StartPos + 1, so StartPos 1 gives "1." and "2.".
							d.m_pInfoTitle.add((rowIndex == 0?rowIndex:1) + d.m_nSortStartPos + "."
									 + Spinfo[rowIndex][1]);
						}
						d.m_pInfoId.add(Spinfo[rowIndex][0]);
						d.m_pInfoAction.add(Spinfo[rowIndex][2]);
					}
				}else{
					if(Rc.cfg.pPageAttrSet.getInfoListShowType() == 0){
						d.m_pInfoTitle.add("\u25a0 " + Spinfo[rowIndex][1]);
					} else{
						// For example, StartPos 11 and row 2 give "13.Title".
						d.m_pInfoTitle.add(d.m_nSortStartPos + rowIndex + "."+ Spinfo[rowIndex][1]);
					}
					d.m_pInfoId.add(Spinfo[rowIndex][0]);
					d.m_pInfoAction.add(Spinfo[rowIndex][2]);
				}
				beginpos = endpos + 2;
			}
			Spinfo = null;
			if( d.m_nPageType!= 1021 ){
				d.m_pInfoId = (ArrayList) collectList(
					d.m_pInfoId, pInfoId);
				d.m_pInfoTitle = (ArrayList) collectList(
					d.m_pInfoTitle, pInfoTitle);
				d.m_pInfoAction = (ArrayList) collectList(
					d.m_pInfoAction, pInfoAction);
			}
		}
	}

	/**
	 * Takes the id, title and time from columns 0, 1 and 6. It appends to the previous rows only
	 * when the first row's column 4, trimmed, is "0"; otherwise the lists are replaced. The action
	 * list gains no rows here.
	 */
	public void parseInfomation() {
		if (d.m_pDwRect != null && d.m_pDwRect.length > 0) {
			List<String> pInfoId = null;
			List<String> pInfoTitle = null;
			List<String> pInfoTime = null;
			List<String> pInfoAction = null;
			boolean bCollect = false;
			if (d.m_pDwRect[0][4].trim().equals("0")) {
				bCollect = true;
				pInfoId = d.m_pInfoId;
				pInfoTitle = d.m_pInfoTitle;
				pInfoTime = m_pInfoTime;
				pInfoAction = d.m_pInfoAction;
			}

			d.m_pInfoId = new ArrayList<String>();
			d.m_pInfoTitle = new ArrayList<String>();
			m_pInfoTime = new ArrayList<String>();
			d.m_pInfoAction = new ArrayList<String>();

			for (int i = 0; i < d.m_pDwRect.length; i++) {
					d.m_pInfoId.add(d.m_pDwRect[i][0]);
					d.m_pInfoTitle.add(d.m_pDwRect[i][1]);
					m_pInfoTime.add(d.m_pDwRect[i][6]);
			}
			if (bCollect) {
				d.m_pInfoId = (ArrayList) collectList(
						d.m_pInfoId, pInfoId);
				d.m_pInfoTitle = (ArrayList) collectList(
						d.m_pInfoTitle, pInfoTitle);
				m_pInfoTime = (ArrayList) collectList(m_pInfoTime,
						pInfoTime);
				d.m_pInfoAction = (ArrayList) collectList(
						d.m_pInfoAction, pInfoAction);
			}
		}
	}

	/**
	 * Appends copyData onto copyToList and returns copyToList, so the old list keeps its earlier
	 * items and gains the new page after them. An empty or null copyData returns the old list as it
	 * is, or an empty one when there is none, so the callers that assign the result keep a list.
	 */
	private List collectList(List copyData, List copyToList) {
		if (copyData == null || copyData.size() <= 0)
			return copyToList == null ? new ArrayList() : copyToList;
		if (copyToList == null)
			copyToList = new ArrayList();
		copyToList.addAll(copyData);
		return copyToList;
	}

}
