/*
 * Shows the body text of one news or info item in a scrolling view, taking it from a bundled HTML
 * file, a string resource, the stored log, or a server reply, depending on the page type. The
 * constructor reads page parameters, keeps the selected index inside the record's id list and sets
 * the start position, then builds the views with onInit and sets the title. createReq picks a
 * request action from the previous page type, setData writes that action's fields, and getData
 * parses the reply into the content, title, time and source. doDealAfterGetData then puts these
 * into the views. PreRecord and NextRecord move the selection and request again.
 */
package com.galnonia.ssnews.android.simple.layout;

import android.app.Activity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.app.Req;
import com.galnonia.ssnews.android.simple.base.CRect;
import com.galnonia.ssnews.android.simple.base.FormBase;
import com.galnonia.ssnews.android.simple.base.LayoutBase;
import com.galnonia.ssnews.android.simple.tool.TStream;
import com.galnonia.ssnews.android.simple.tool.TztLog;

public class InfoContent extends LayoutBase {
	
	/**
	 * Sent as the MaxCount (or lowercase maxcount) field by all three request builders.
	 */
	public int InfoContentNum = 1;	//默认一次请求一条数据
	/**
	 * Sent as the DeviceType field by SetF10Content and SetInfoContent.
	 */
	public String sortdirection ="0";	
	
	/**
	 * Replaced by this page's own type when the parameter gives zero or less; it drives the
	 * request action, the title, the start position and whether the header views exist.
	 */
	int m_nLastPageType  = 0;		/// 上个页面的页面类型
	private TextView m_InfoTextView;
	private TextView m_TitleTextView;
	private TextView m_TimeFormTextView;
	private ScrollView m_ScrollView;
	private String 	m_Content;
	private String 	m_Title;
	private String 	m_Time;
	private String 	m_From;
	/**
	 * Set only in getData, when a reply has errorNo -80 while not logged in; createBackReq reads
	 * it to decide between requesting again and showing the current content in a dialog.
	 */
	private boolean bHaveReq;	
	/**
	 * True only in info mode for the previous page types listed in the constructor; onInit then
	 * builds the title and time/source views, and doDealAfterGetData fills them.
	 */
	private boolean bHaveTitleTimeFrom;
	private String	infostring;

	// 构造函数
	public InfoContent(Activity pContext, View pParentView, int nPageType, CRect rcRect)
	{
		super(pContext, pParentView, rcRect, nPageType, true);
		d.m_nPageType = nPageType;
		if(!Rc.cfg.IsPhone)
		{
			Pub.GetParam("PARAM_TITLE", true);
		}
		
		m_nLastPageType = Pub.parseInt(Pub.GetParam("PARAM_MENU_PAGETYPE", true)) ;
		d.m_nSelIndex = Pub.parseInt(Pub.GetParam("PARAM_INFO_SELEETED", true));
		// A negative selected index is raised to 0, so the id lookup below never starts from a
		// negative index.
		if (d.m_nSelIndex < 0)
		{
			d.m_nSelIndex = 0;
		}
		
		if (m_nLastPageType <= 0){
			
			m_nLastPageType = d.m_nPageType;
		}
		
		// Page types 1018, 1622 and 1525 get fixed content here and skip the id list; every other
		// type goes on to the request path.
		if (d.m_nPageType == 1018)
			m_Content = Rc.getFileString("tzt_duty.html");
		else if(d.m_nPageType == 1622)
			m_Content = getResources().getString(Pub.getStringID(getContext(), "tzt_shiyongshuoming"));
		else if(d.m_nPageType == 1525)
			m_Content = record.ReadTztLog() + TztLog.m_strLog;
		else
		{
			
			if (Rc.cfg.IsPhone && d.m_nPageType == 1153)
				setBackgroundColor(0xFFF0F0F0);
			
			// The title/time/source header is only used in info mode, and only when the previous
			// page type is one of these.
			if (Rc.cfg.m_bInfoType)
			{
				switch (m_nLastPageType)
				{
				case 1012:
				case 1151:
				case 1154:
				case 1155:
				case 1215:
				case 1217:
				case 1218:
				case 1529:
				case 1530:
				case 1537:
				case 1542:
				case 1550:
				case 1551:
				case 1552:
				case 1553:
				case 1944:
					bHaveTitleTimeFrom = true;
					break;
				default:
					break;
				}
			}//m_bInfoType
			
			try{
				// With no id list there is nothing to show, so the popup is closed and the
				// constructor returns before onInit and setTitle run.
				if (record.m_arrInfoId == null)
				{
					record.ClosePopupWindow(); ///关闭
					return;
				}
				if (d.m_nSelIndex < 0 && d.m_nSelIndex >= record.m_arrInfoId.size())
				{
					record.ClosePopupWindow(); ///关闭
					return;
				}
					
				// An index past the end moves to the last id, e.g. index 7 with 5 ids becomes 4;
				// with an empty list it becomes -1, the get below throws, and the catch logs it.
				if (d.m_nSelIndex >= record.m_arrInfoId.size()){
					
					d.m_nSelIndex = record.m_arrInfoId.size()-1;
				}
					
				d.m_sInfoString = record.m_arrInfoId.get(d.m_nSelIndex);
				infostring=Pub.GetParam("PARAM_INFO_HSSTRING", false);
				
				// Direction 0 takes no step: the listed page types get their start position from
				// the id, and 1021 keeps its position, wrapped into range.
				getVipNewsStartPos(0);
			}catch(Exception e){
				TztLog.e("error", TztLog.getStackTraceString(e));
			}
		}
		
		super.setPadding(m_nBorderPadding, m_nBorderPadding, 
				m_nBorderPadding, m_nBorderPadding);
		
		// onInit reads m_Content and bHaveTitleTimeFrom, so it has to run after both are set
		// above.
		onInit();
		setTitle();
	}
	
	/**
	 *  设置错误信息
	 */
	@Override
	public void SetReqErrorMsg(String sMsg, int nModel ,Req j)
	{
		// On phones only error -80 is handled here, and other errors go to the base class; for -80
		// a pending send is ended, the page goes back, and the message is shown in a dialog.
		if(Rc.cfg.IsPhone){
			
			if(j.errorNo == -80){
				if(m_bHaveSending){
					
					sendData(false, true, 100);
				}
				if(j.errorNo < 0){
					
					BackPage();
					startDialog(d.m_nPageType, "", sMsg, 2);
				}
			}else
				super.SetReqErrorMsg(sMsg, nModel, j);
		}else {
			// On tablets every error is handled here, and negative error numbers are shown in a
			// dialog with page type 941.
			if(m_bHaveSending){
				
				sendData(false, true, 100);
			}
			if(j.errorNo < 0){
				
				startDialog(941, "", sMsg, 2);
			}
		}
	}
	
	// 发送请求数据
	@Override
	public void createReq(boolean IsBg)
	{
		// The flag is set before the request is built, so a second call made meanwhile returns
		// without sending.
		if(m_bHaveSending)	return;
		m_bHaveSending = true;
		
		Req j = null;
		
		// The previous page type decides the action: in info mode the news types use 40130, or 80
		// otherwise; 1151/1154/1155 use 41035; 1021/1217/1528 use 82; 1211 uses 80.
		switch (m_nLastPageType)
		{
		case 1012:
		case 1215:
		case 1218:
		case 1529:
		case 1530:
		case 1537:
		case 1542:
		case 1550:
		case 1551:
		case 1552:
		case 1553:
		case 1944:
			if (Rc.cfg.m_bInfoType)
				j = new Req(40130, 2, this);
			else
				j = new Req(80, 2, this);
			break;
		case 1018:
		case 1622:
			return;
		// 1511 uses the news actions only when QuanShangID is 1201; otherwise it falls through to
		// action 82.
		case 1511:
			if (Rc.cfg.QuanShangID == 1201)
			{
				if (Rc.cfg.m_bInfoType)
					j = new Req(40130, 2, this);
				else
					j = new Req(80, 2, this);
				break;
			}
		case 1021:
		case 1217:
		case 1528:
			j = new Req(82, 0, this);
			break;
		case 1151:
		case 1154:
		case 1155:
			j = new Req(41035, 2, this);
			break;
		case 1211:
			j = new Req(80, 2, this);
			break;
		// The log page builds its request against a new ErrorReportLayout with page type 1523
		// instead of this layout, and returns before the send below.
		case 1525:
			new Req(41040, 0, 
					new ErrorReportLayout(Rc.m_pActivity, null, 1523, null));
			return;
		default:
			break;
		}
		
		// Page types with no case leave j null, so nothing is sent.
		if (j != null){
			j.IsBg = IsBg;
			j.sendData();
		}
	}
	
	// 发送请求数据
	@Override
	public void createBackReq(boolean IsBg)
	{
		// Requests again if no -80 reply has come yet, or if the user is now logged in; otherwise
		// goes back and shows the current content in a dialog.
		super.createBackReq(IsBg);
		
		if(!bHaveReq){
			
			createReq(IsBg);
		}else if (Rc.isPWChecked){
			
			createReq(IsBg);
		}else{
			
			BackPage();
			startDialog(d.m_nPageType, "", m_Content, 2);
		}
	}
	
	// 相应dialog的按键
	@Override
	public void DealDialogAction(int nAction, int nKeyCode)
	{
		// Every dialog action, whatever its code, closes the popup.
		record.ClosePopupWindow();
	}
	
	// 发送数据 
	@Override
	public byte[] setData(Req j) throws Exception{
		
		byte[] btSend = null;
		
		// Action 80 uses SetInfoContent, 40130 and 41035 use setInfoCenter, and every other action
		// (such as 82) uses SetF10Content.
		switch (j.action)	{
		
		case 80:
			btSend = SetInfoContent(j);
			break;
		case 40130:
		case 41035:
			btSend = setInfoCenter(j);
			break;
		default:
			btSend = SetF10Content(j);
			break;
		}
		
		return btSend;
	}
	
	/**
	 * Writes the same paging fields as SetInfoContent, but sends stock code "1A0001" for page
	 * 1528, and for 1217 adds the device id as iphonekey: as its own field under the 2013
	 * protocol, otherwise as an extra "\r\niphonekey=" line inside HsString.
	 */
	private byte[] SetF10Content(Req j) throws Exception
	{
		TStream ds = TStream.GetPacketStream();
		try
		{
			j.addFunction(ds);
			
			TStream.WriteFieldUTF(ds, "StartPos", String.valueOf(d.m_nSortStartPos));
			TStream.WriteFieldUTF(ds, "MaxCount", String.valueOf(InfoContentNum));
			TStream.WriteFieldUTF(ds, "Volume",  "1");
			TStream.WriteFieldUTF(ds, "StockCode", m_nLastPageType == 1528 ? "1A0001" : FormBase.m_StockCode);
			TStream.WriteFieldUTF(ds, "DeviceType", sortdirection);

			if (Rc.cfg.pPageAttrSet.bProtocol2013)
			{
				TStream.WriteFieldUTF(ds, "HsString", d.m_sInfoString);
				if (m_nLastPageType == 1217)
					TStream.WriteFieldUTF(ds, "iphonekey", record.getImeiImsi());
			}
			else
			{
				String FNString = d.m_sInfoString;
				if (m_nLastPageType == 1217)
					FNString += "\r\niphonekey=" + record.getImeiImsi();
				TStream.WriteFieldUTF(ds, "HsString", FNString);
			}
			// The Title field is always sent as "0".
			String  Title= "0";
			TStream.WriteFieldUTF(ds, "Title", Title);
		}
		catch(Exception e)
		{
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return ds.toByteArray();
	}

	public byte[] SetInfoContent(Req j) throws Exception
	{
		TStream ds = TStream.GetPacketStream();
		try
		{
			j.addFunction(ds);
			
			TStream.WriteFieldUTF(ds, "StartPos", String.valueOf(d.m_nSortStartPos));
			TStream.WriteFieldUTF(ds, "MaxCount", String.valueOf(InfoContentNum));
			TStream.WriteFieldUTF(ds, "Volume",  "1");
			TStream.WriteFieldUTF(ds, "StockCode", FormBase.m_StockCode);
			TStream.WriteFieldUTF(ds, "DeviceType", sortdirection);

			String InfoString = d.m_sInfoString;

			TStream.WriteFieldUTF(ds, "HsString", InfoString);
			
		}
		catch(Exception e)
		{
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return ds.toByteArray();
	}
	/**
	 * Info-center layout: the selected id goes in menu_id, custom_id is empty, and op_type is
	 * always "1".
	 */
	public byte[] setInfoCenter(Req j) throws Exception	
	{
		TStream ds = TStream.GetPacketStream();
		try	{
			j.addFunction(ds);
			TStream.WriteFieldUTF(ds, "StartPos", String.valueOf(d.m_nSortStartPos));
			TStream.WriteFieldUTF(ds, "maxcount", String.valueOf(InfoContentNum));
			TStream.WriteFieldUTF(ds, "menu_id", d.m_sInfoString);
			TStream.WriteFieldUTF(ds, "custom_id", "");
			TStream.WriteFieldUTF(ds, "op_type", "1");
		
		} catch(Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return ds.toByteArray();
	}
	
	// 接受数据
	@Override
	public synchronized void getData(Req j) throws Exception
	{
		
		// Replies to the info-center actions are parsed by GetInfoCenter; all other actions use
		// GetF10Content.
		switch(j.action)
		{
		case 40130:
		case 41035:
			GetInfoCenter(j);
			break;
		default: 
			GetF10Content(j);
			break;
		}
		
		// An initData failure is logged so that the reply still reaches the login check and
		// dealAfterGetData.
		try
		{
			initData();
		}
		catch (Exception e)
		{
			TztLog.i("", "initData Error");
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		

		//如果是未登录则提示登录
		if(!Rc.isPWChecked){
			
			if(j.errorNo == -80){
				
				bHaveReq = true;
				if(Pub.IsStringEmpty(Rc.MOBILECODE)){
					
					ChangePage(2001, false);
				}else{
					
					AutoLogin();
					BackPage();
				}
				return;
			}
		}
		dealAfterGetData(j);
	}
	
	@Override
	public void doDealAfterGetData(int nAction)
	{
		m_InfoTextView.setText(m_Content + "\r\n\r\n\r\n");
		
		if (bHaveTitleTimeFrom){
			
			if (m_TitleTextView != null) 
				m_TitleTextView.setText(m_Title);
			// The time/source line is only written when both parts are non-null; GetInfoCenter
			// replaces null with "", so on that path it is always written.
			if (m_TimeFormTextView != null && m_Time != null && m_From != null) 
				m_TimeFormTextView.setText(m_Time + "   来源:" + m_From);
		}
		
		// Scrolls back to the top so an item reached by previous/next starts at its beginning.
		m_ScrollView.scrollTo(0, 0);
		RefreshLayout();
	}
	
	/**
	 * Reads MaxCount and the Grid text; an empty Grid is replaced by the request's error message,
	 * which becomes the only entry of m_pInfoTitle with show type 2.
	 */
	private boolean GetF10Content(Req j) throws Exception
	{
		j.GetNoUse();
		d.m_nMaxCount = j.GetInt2013("MaxCount");
		j.GetNoUse();
		
		String tempString = j.GetString2013(true, "Grid");
		
		if(Pub.IsStringEmpty(tempString)){
			tempString = j.errorMsg;
		}
		d.m_nShowType = 2;
		d.m_pInfoTitle.clear();
		d.m_pInfoTitle.add(tempString);
		
		m_Content = tempString;
		
		j.GetNoUse();
		j.GetNoUse();

		return true;
	}
	
	/**
	 * m_nAnsCount is first read from ErrorNo and then replaced by the size of the id list (0 when
	 * there is none); title, date and source default to "" when absent.
	 */
	private boolean GetInfoCenter(Req j) throws Exception
	{
		d.m_nShowType = j.GetInt2013("bmenu");
		d.m_nMaxCount = j.GetInt2013("MaxCount");
		d.m_nAnsCount = j.GetInt2013("ErrorNo");
		
		m_Content = j.GetString2013(true, "Grid");
		
		if(Pub.IsStringEmpty(m_Content))
			m_Content = j.errorMsg;
		if(d.m_pInfoId != null)
			d.m_nAnsCount = d.m_pInfoId.size();
		else
			d.m_nAnsCount = 0;
		
		// 标题
		m_Title = j.GetString2013(true, "title");
		if (m_Title == null)
			m_Title = "";
		
		// 日期
		m_Time = j.GetString2013(false, "date");
		if (m_Time == null)
			m_Time = "";
		
		// 新闻来源
		this.m_From = j.GetString2013(true, "AccountList");
		if (m_From == null)
			m_From = "";
		
		return true;
	}

	@Override
	public void onInit()
	{
		// Clearing first lets this run again, as the clear-log button does, without adding the
		// views twice.
		removeAllViews();

		if (!Rc.cfg.IsPhone)
		{
			// 标题
			m_PopWindowTitleTextView = newTopTextView("资讯正文");
			addView(m_PopWindowTitleTextView);

			// 标题分割线
			PopTitleSplitLayout = newPopTitleSplit();
			if (PopTitleSplitLayout != null)
			{
				addView(PopTitleSplitLayout);
			}
		}

		if( !Rc.cfg.IsPhone){

			//请求进度条
			ProgressLayout = newLinearLayout(LayoutParams.FILL_PARENT, 0);
			ProgressBar m_vProgressBar = new ProgressBar(Rc.m_pActivity);
			m_vProgressBar.setMinimumWidth(record.getViewGroup(m_pView).ProgressBarSize);
			m_vProgressBar.setMinimumHeight(record.getViewGroup(m_pView).ProgressBarSize);
			ProgressLayout.addView(m_vProgressBar);
			addView(ProgressLayout);
			ProgressLayout.setVisibility(View.GONE);
		}

		m_ScrollView = new ScrollView(Rc.m_pActivity);

		// On tablets the scroll view is 50 shorter than the body, e.g. a body of 600 gives 550; on
		// phones it uses the full body height.
		int  swh = Rc.cfg.IsPhone ? 0 : 50;
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(GetBodyWidth(), m_pBodyRect.Height() - swh);

		m_ScrollView.setLayoutParams(lp2);
		
		LinearLayout m_Layout = new LinearLayout(Rc.m_pActivity);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		m_Layout.setLayoutParams(lp);
		m_Layout.setOrientation(LinearLayout.VERTICAL);

		// Without the header the two fields stay null, and doDealAfterGetData checks for null
		// before writing to them.
		if(bHaveTitleTimeFrom)
		{
			this.m_TitleTextView = new TextView(Rc.m_pActivity);

			m_TitleTextView.setTextSize(record.m_nMainFont + 2);
			
			// Phone page 1153 uses dark text to match the light background set in the constructor;
			// other pages use light text.
			if (Rc.cfg.IsPhone && d.m_nPageType == 1153)
				m_TitleTextView.setTextColor(0xFF1A1A1A);
			else
				m_TitleTextView.setTextColor(0xFFF0F0F0);
			
			m_TitleTextView.setGravity(Gravity.CENTER_HORIZONTAL);
			m_TitleTextView.setPadding(m_nBorderPadding, m_nBorderPadding*2, m_nBorderPadding, m_nBorderPadding);
			m_TitleTextView.getPaint().setFakeBoldText(true);
			
			m_Layout.addView(m_TitleTextView);

			m_TimeFormTextView = new TextView(Rc.m_pActivity);
			m_TimeFormTextView.setTextSize(record.m_nHqFont);
			m_TimeFormTextView.setTextColor(0xFF999999);
			m_TimeFormTextView.setGravity(Gravity.CENTER_HORIZONTAL);
			m_TimeFormTextView.setPadding(m_nBorderPadding, m_nBorderPadding*2, m_nBorderPadding, m_nBorderPadding);
			m_Layout.addView(m_TimeFormTextView);
		}

		this.m_InfoTextView = new TextView(Rc.m_pActivity);
		this.m_InfoTextView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		this.m_InfoTextView.setPadding(m_nBorderPadding, m_nBorderPadding, m_nBorderPadding, m_nBorderPadding);
		this.m_InfoTextView.setVerticalScrollBarEnabled(true);
		this.m_InfoTextView.setSingleLine(false);

		this.m_InfoTextView.setLineSpacing(6, 1.0f);
		this.m_InfoTextView.setText(m_Content);
		this.m_InfoTextView.setTextSize(record.m_nMainFont);
		
		if (Rc.cfg.IsPhone && d.m_nPageType == 1153)
			m_InfoTextView.setTextColor(0xFF1A1A1A);
		else
			m_InfoTextView.setTextColor(0xFFF0F0F0);
		
		m_Layout.addView(m_InfoTextView);
		m_ScrollView.addView(m_Layout);

		addView(m_ScrollView);
		
		// Previous/next buttons appear only on tablets when the previous page type is 1021.
		if( !Rc.cfg.IsPhone && 1021 == m_nLastPageType){

			//上一条/下一条
			LinearLayout bottomBtnLayout  = newMultyLinearLayout(0, 0);
			Button m_preNid = newButton("上一条", GetBodyWidth()/2, -10);
			m_preNid.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v) {

					PreRecord();
				}
			});


			Button m_nextNid = newButton("下一条", GetBodyWidth()/2, 0);
			m_nextNid.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v) {

					NextRecord();
				}
			});

			bottomBtnLayout.addView(m_preNid);
			bottomBtnLayout.addView(m_nextNid);
			
			m_Layout.addView(bottomBtnLayout);
		}
	}
	
	/**
	 * Button onclick
	 */
	@Override
	public void onbtnClicked(com.galnonia.ssnews.android.simple.base.Button hs)
	{
		// Actions 19/1102 go to the previous item, 20/1103 to the next, 1104/1105 go back, 1526
		// clears the log; any other action goes to the base class.
		switch (hs.m_nAcrion)
		{
		// 上一条
		case 19:
		case 1102: 
			PreRecord();
			break;
		// 下一条
		case 20:
		case 1103:
			NextRecord();
			break;
			// 返回
		case 1104:
		case 1105:
			BackPage();
			break;
			
		// 清空日志
		case 1526:
			// The stored log is cleared and the views rebuilt, so the page shows empty text.
			m_Content = "";
			record.ClearTztLog();
			onInit();
			break;
		default:
			super.onbtnClicked(hs);
			break;
		}
	}
	
	// 键盘响应事件
	@Override
	public boolean onKeyUp(int nKeyCode)
	{
		switch (nKeyCode)
		{
				
		case KeyEvent.KEYCODE_BACK: // 后退
			BackPage();
			break;
		case android.view.KeyEvent.KEYCODE_DPAD_UP:
			PreRecord();
			break;
			
		case android.view.KeyEvent.KEYCODE_DPAD_DOWN:
			NextRecord();
			break;
		default:
			break;
		}
		// Returns true for every key code, so keys with no case here are consumed as well.
		return true;
	}

	/**
	 * 上一记录
	 */
	public void PreRecord()
	{
		// Page 1021 moves by start position with wrap-around and does not use the id list.
		if(m_nLastPageType == 1021){
			
			getVipNewsStartPos(19);
			createReq(false);
			return;
		}
		
		// The index changes first, then the id, then a start position worked out from the new id,
		// and only then is the request sent; with fewer than two ids it only shows the message.
		if (record.m_arrInfoId != null && record.m_arrInfoId.size() > 1)
		{
			if (d.m_nSelIndex > 0){
				
				d.m_nSelIndex--;
				d.m_sInfoString = record.m_arrInfoId.get(d.m_nSelIndex);
				getVipNewsStartPos(19);
				createReq(false);
				return;
			}else{
				
				showErrorMessage("第一条", Toast.LENGTH_SHORT);
			}
		}else{
			
			showErrorMessage("第一条", Toast.LENGTH_SHORT);
		}
	}
	
	/**
	 * 下一记录
	 */
	public void NextRecord()
	{
		
		if(m_nLastPageType == 1021){
			
			getVipNewsStartPos(20);
			createReq(false);
			return;
		}
		
		if (record.m_arrInfoId != null && record.m_arrInfoId.size() > 1) {
			
			// Mirrors PreRecord: stops at the last id and otherwise steps forward and requests.
			if (d.m_nSelIndex < record.m_arrInfoId.size() - 1){
				
				d.m_nSelIndex++;
				d.m_sInfoString = record.m_arrInfoId.get(d.m_nSelIndex);
				getVipNewsStartPos(20);
				createReq(false);
				return;
			}else{
				showErrorMessage("最后一条", Toast.LENGTH_SHORT);
			}
		}else{
			showErrorMessage("最后一条", Toast.LENGTH_SHORT);
		}
	}

	/**
	 * @param direct 控制跳转方向 19当前位置减1 20当前位置加1
	 */
	public void getVipNewsStartPos(int direct)	{
		//VIP新闻请求开始位置
		try
		{
			// For these types the start position is the number after the first five characters of
			// the id, plus one, e.g. a tail of 12 gives 13; an id shorter than five characters
			// throws, which is logged, and the position stays as it was.
			if (m_nLastPageType == 1511 ||
					m_nLastPageType == 1528 ||
					m_nLastPageType == 1529 ||
					m_nLastPageType == 1537 ||
					m_nLastPageType == 1542 ||
					m_nLastPageType == 1550 ||
					m_nLastPageType == 1551 ||
					m_nLastPageType == 1553 ||
					m_nLastPageType == 1552)
				d.m_nSortStartPos = Pub.parseInt(d.m_sInfoString.substring(5, d.m_sInfoString.length())) + 1;
			else if (m_nLastPageType == 1021)	{
					
					int pos;
					if(direct == 19)	{
						
						pos = d.m_nSortStartPos - 1;
					}else if(direct == 20)	{
						
						pos = d.m_nSortStartPos + 1;
					}else{
						
						pos = d.m_nSortStartPos;
					}
						
					// 越界时循环到另一端
					if(pos <= 0)	{
						
						d.m_nSortStartPos = d.m_nMaxCount;
					}else if(pos > d.m_nMaxCount){
						
						d.m_nSortStartPos = 1;
					}else{
						
						d.m_nSortStartPos = pos;
					}
			}
		} catch (Exception e){
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
	}

	@Override
	public void setTitle()
	{
		// Titles are only set on phones, and the previous page type picks the text.
		if(!Rc.cfg.IsPhone)		return;
		
		switch(m_nLastPageType)
		{
		case 1018:
			if(Rc.cfg.QuanShangID==2200)
				d.m_sTitle = "温馨提示";
			else
				d.m_sTitle = "免责条款";
			break;
			
		case 1211:
			if(Pub.IsStringEmpty(d.m_sTitle))
				d.m_sTitle = Pub.GetParam("PARAM_TITLE", false);
				
			if(!Pub.IsStringEmpty(d.m_sTitle))
			{
				// Drops everything up to the first dot, e.g. "3.Market" becomes "Market".
				if(d.m_sTitle.indexOf(".")>= 0)
					d.m_sTitle = d.m_sTitle.substring(d.m_sTitle.indexOf(".")+1, d.m_sTitle.length());
				break;
			}
			// 标题仍为空时按下一分支处理
		case 1151:
		case 1154:
		case 1155:
			if(Pub.IsStringEmpty(d.m_sTitle))
				d.m_sTitle = Pub.GetParam("PARAM_TITLE", true);
			break;
		case 1622:
			d.m_sTitle = "使用说明";
			break;
			
		case 1525:
			d.m_sTitle = "日志"; 
			break;
			
		default:
			d.m_sTitle = "资讯正文";
			break;
		}
		setSelfTitle();		
	}
	
	/**
	 * Shows d.m_sTitle with empty second and third arguments.
	 */
	public void setSelfTitle(){
		
		setTitle(d.m_sTitle, "", "");
	}
}
