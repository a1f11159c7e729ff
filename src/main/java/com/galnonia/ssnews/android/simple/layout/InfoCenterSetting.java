/*
 * Shows and edits push-notification settings, keeping working copies of the values held in record.
 * The first createReq builds the views and fetches the receive window from the server (41037).
 * OnConfirm saves the toggles and interval to record at once. If the window also changed, it sends
 * the window (41034), and the reply handler stores it in record. Dialog 937 then starts or stops
 * the message service according to the saved auto-push flag.
 */
package com.galnonia.ssnews.android.simple.layout;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.app.Req;
import com.galnonia.ssnews.android.simple.app.tztMsgService;
import com.galnonia.ssnews.android.simple.base.Button;
import com.galnonia.ssnews.android.simple.base.CRect;
import com.galnonia.ssnews.android.simple.base.LayoutBase;
import com.galnonia.ssnews.android.simple.tool.TStream;
import com.galnonia.ssnews.android.simple.tool.TztLog;

public class InfoCenterSetting extends LayoutBase {

	/**
	 * Toggle images whose picture shows the matching boolean; each click listener set up in onInit
	 * flips only the field below, not record.
	 */
	ImageView m_WifyImageView,m_SoundImageView,m_ShakeImageView;
	ImageView m_AutoPushImageView;
	TextView  m_InTimeTextView,m_TimeSpanTextView;
	/**
	 * Chooses the request in createReq: true sends the save request 41034, false builds the page
	 * and sends the fetch 41037. OnConfirm sets it only for the length of its own createReq call.
	 */
	private boolean m_bPrepared = false;
	/**
	 * Working copies edited by the toggles and dialogs; OnConfirm copies them into record.
	 */
	private boolean m_bAutoPushMsg;
	private boolean m_bPushOnlyWify;
	private boolean m_bNoticeWithSound;
	private boolean m_bNoticeWithShake;
	private int m_nPushTimeSpan;
	/**
	 * Both ends are digit strings of the hour followed by a two-digit minute, e.g. "800" for 8:00
	 * and "2130" for 21:30.
	 */
	private String m_sPushBeginDate;             //推送区间
	private String m_sPushEndDate;  
    /**
     * Container for every row below the auto-push row; hidden with GONE while auto-push is off.
     */
    private LinearLayout m_SettingLayout;
	public InfoCenterSetting(Activity pActivity, View pView, int nPageType,
			CRect pBodyRect) {
		super(pActivity, pView, pBodyRect, nPageType, false);
		pageInfo.m_nPageType = nPageType;
		// Loads the stored settings into record before they are copied into the working fields.
		record.GetInfoCenterSetting();
		m_bAutoPushMsg = record.m_bAutoPushMsg;
		m_bPushOnlyWify = record.m_bPushOnlyWify;
		m_bNoticeWithSound = record.m_bNoticeWithSound;
		m_bNoticeWithShake = record.m_bNoticeWithShake;
		m_nPushTimeSpan = record.m_nPushTimeSpan;
		m_sPushBeginDate = record.m_sPushBeginDate;
		m_sPushEndDate = record.m_sPushEndDate;
		// Defaults are written back into record too, so OnConfirm compares the window against the
		// same baseline; with an empty stored begin and no edit, "800" equals "800" and confirming
		// shows success without a request.
		if(Pub.IsStringEmpty(m_sPushBeginDate)){
			m_sPushBeginDate="800";
			record.m_sPushBeginDate = m_sPushBeginDate;
		}
		if(Pub.IsStringEmpty(m_sPushEndDate)){
			m_sPushEndDate="2000";
			record.m_sPushEndDate = m_sPushEndDate;
		}
		// Zero or negative intervals fall back to 3.
		if(m_nPushTimeSpan<=0){
			m_nPushTimeSpan=3;
			record.m_nPushTimeSpan = m_nPushTimeSpan;
		}
		setTitle();
	}

	@Override
	public void createReq(boolean IsBg) {
		Req req = null;
		// Marks a request as in flight for the base class before any branch, even when page type
		// 1140 is not matched and nothing is sent.
		m_bHaveSending = true;
		switch (pageInfo.m_nPageType) {
		case 1140:
			if (m_bPrepared) {
				req = new Req(41034, 2, this);
			} else {
				// The views must exist before the fetch reply arrives, because doDealAfterGetData
				// writes into m_InTimeTextView.
				onInit();
				createReqWithoutLink();
				req = new Req(41037, 2, this);
			}
			break;
		default:
			break;
		}
		if (req != null) {
			req.IsBg = IsBg;
			req.sendData();
		}

	}

	@Override
	public byte[] setData(Req req) throws Exception {
		// Only the save action carries the window fields; every other action, including 41037,
		// sends just the function header.
		byte[] data = null;
		switch (req.action) {
		case 41034:
			data = SetInfoCenter(req);
			break;
		default:
			data = SetGetInfoCenter(req);
			break;
		}
		return data;
	}

	private byte[] SetGetInfoCenter(Req req) throws Exception {
		TStream packet = TStream.GetPacketStream();
		// Packet errors are only logged, so a partly built packet is still returned and sent.
		try {
			req.addFunction(packet);
		} catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return packet.toByteArray();
	}

	private byte[] SetInfoCenter(Req req) throws Exception {
		TStream packet = TStream.GetPacketStream();
		try {
			req.addFunction(packet);
			// Field names here are the ones the save request sends; the fetch reply is read with
			// different key spellings in GetInfoCenter.
			TStream.WriteFieldUTF(packet, "BeginDate", m_sPushBeginDate);
			TStream.WriteFieldUTF(packet, "EndDate", m_sPushEndDate);
		} catch (Exception e) {
			TztLog.e("error", TztLog.getStackTraceString(e));
		}
		return packet.toByteArray();
	}

	@Override
	synchronized public void getData(Req req) throws Exception {
		switch (req.action) {
		case 41034:
			GetSetInfoCenter(req);
			break;
		case 41037:
			GetInfoCenter(req);
			break;
		}
		dealAfterGetData(req);
		initData();
		repaint();
	}

	public boolean GetInfoCenter(Req req) throws Exception {
		// An empty or absent value keeps the current window, e.g. the "800"/"2000" defaults. Only
		// the working fields change; record is not touched until a save.
		String tempString  = req.GetString2013(false, "begindate");
		if (!Pub.IsStringEmpty(tempString))
			m_sPushBeginDate = tempString;
		tempString  = req.GetString2013(false, "Enddate");
		if (!Pub.IsStringEmpty(tempString))
			m_sPushEndDate = tempString;
		
		return true;
	}
	public boolean GetSetInfoCenter(Req req) throws Exception {
		// The window is saved to record only when the reply carries a non-empty message. That
		// message is shown in dialog 937, whose handler then starts or stops the service; an empty
		// message leaves record and the screen unchanged.
		if(!Pub.IsStringEmpty(req.errorMsg)){
			startDialog(937,"",req.errorMsg,1);
			record.m_sPushBeginDate = m_sPushBeginDate;
			record.m_sPushEndDate = m_sPushEndDate;
			record.SetInfoCenterSetting();
		}
		
		return true;
	}

	@Override
	public void doDealAfterGetData(int nAction) {
		// 41037 and 931 redraw the window text in H:MM-H:MM form, and 942 redraws the interval;
		// every action then lays the page out again.
		switch (nAction) {

		case 41037:
			m_InTimeTextView.setText(formatInTime());
			break;
		case 942:
			m_TimeSpanTextView.setText(m_nPushTimeSpan+"");
			break;
		case 931:
			m_InTimeTextView.setText(formatInTime());
			break;
		}//end switch ation
		RefreshLayout();
	}

	@Override
	public void DealDialogAction(int nAction, int nKeyCode) {
		// By now OnConfirm has written m_bAutoPushMsg into record, so the service follows the
		// confirmed toggle state. Other dialog actions are ignored.
		if (nAction == 937) {
			if(record.m_bAutoPushMsg){//设置成功后是否启动服务
				record.startMsgService(record.getViewGroup(m_pView));
			}else{
				record.stopMsgService();
			}
			return;
		}
	}

	@Override
	public void onbtnClicked(Button TempButton) {
		switch (TempButton.m_nAcrion) {
		case 1104:
			OnConfirm();
			break;
		case 1105:
			BackPage();
			break;
		default:
			super.onbtnClicked(TempButton);
			break;
		}
	}

	public void OnConfirm() {
		// Toggles and interval are saved at once, together with the window record already holds,
		// which is still the last confirmed one.
		record.m_bAutoPushMsg=m_bAutoPushMsg;
		record.m_bPushOnlyWify =m_bPushOnlyWify;
		record.m_bNoticeWithSound=m_bNoticeWithSound;
		record.m_bNoticeWithShake=m_bNoticeWithShake;
		record.m_nPushTimeSpan=m_nPushTimeSpan;
		record.SetInfoCenterSetting();
		
		// An unchanged window needs no server round trip and is reported as success directly; a
		// changed one is saved only via GetSetInfoCenter.
		if(m_sPushBeginDate.equals(record.m_sPushBeginDate)&& m_sPushEndDate.equals(record.m_sPushEndDate) )
			startDialog(937,"","设置成功",1);
		else{
			m_bPrepared = true;
			createReq(true);
			// Reset right away so later createReq calls fetch again; createReq reads the flag
			// before returning.
			m_bPrepared = false;
		}
	}
	/**
	 * Puts a colon before the last two digits of strings of length three or more, e.g. "800"
	 * becomes "8:00" and "2000" becomes "20:00", giving "8:00-20:00". Shorter strings pass through
	 * unchanged.
	 */
	public String formatInTime()
	{
		String startStr = m_sPushBeginDate;
		String endStr = m_sPushEndDate;
		
		if (m_sPushBeginDate.length() >= 3)
			startStr = m_sPushBeginDate.substring(0, m_sPushBeginDate.length() - 2) + ":" + m_sPushBeginDate.substring(m_sPushBeginDate.length() - 2, m_sPushBeginDate.length());

		if (m_sPushEndDate.length() >= 3)
			endStr = m_sPushEndDate.substring(0, m_sPushEndDate.length() - 2) + ":" + m_sPushEndDate.substring(m_sPushEndDate.length() - 2, m_sPushEndDate.length());
		return startStr+"-"+endStr;
	}
	
	/*
	 * 通过dialog修改后的设置
	 */
	public void setValueFormDialog(int m_nAction,String strtimespan) {
		// Out-of-range or unparsable input keeps the old interval; the page is still refreshed.
		int timespan = Pub.parseInt(strtimespan);
		if(timespan>0&&timespan<=10)//如果不是要在1到10分钟推送则不修改原始值
			m_nPushTimeSpan=timespan;
		
		try {
			// Runs the normal reply follow-up for the dialog's action with a stub request; any
			// exception is dropped.
			dealAfterGetData(new Req(m_nAction, 0, null));
		} catch (Exception e) {
		}
	}
	public void setValueFormDialog(int m_nAction,int starthour,int startmin,int endhour,int endmin) {
		// Compares in minutes since midnight and swaps so begin is the earlier time. E.g. 22:00 to
		// 7:00 is 1320 versus 420, giving begin "700" and end "2200". A window cannot span
		// midnight, and equal times give two identical ends.
		if(starthour*60+startmin<endhour*60+endmin){
			// Minutes under 10 get a leading zero, so 9:05 is "905" and 0:05 is "005", which
			// formatInTime shows as "0:05".
			m_sPushBeginDate = starthour+(startmin<10?"0":"")+ startmin+"";
			m_sPushEndDate = endhour+(endmin<10?"0":"") + endmin+"";
		}else{
			m_sPushEndDate = starthour+(startmin<10?"0":"") + startmin+"";
			m_sPushBeginDate = endhour+(endmin<10?"0":"")+ endmin+"";
		}
		 
		try {
			dealAfterGetData(new Req(m_nAction, 0, null));
		} catch (Exception e) {
		}
	}
	
	@Override
	public void onInit() {
		// Rebuilds the whole page from the working fields, so it can run again without stacking
		// duplicate views.
		removeAllViews();
		
		TextView m_TopLabelTextView = newTopTextView("快递设置");
		// One LayoutParams instance is shared by all four toggle images, and SetLayoutParamWeight
		// edits it in place, so a change made for one toggle reaches them all.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(record.Dip2Pix(70) ,
				record.Dip2Pix(24));
		
		LinearLayout m_AutoPushLayout = newLinearLayout(Pub.getDrawabelID(getContext(),"tzt_tablegroupcelloneline"), 0);
		m_AutoPushLayout.setPadding(m_nBorderPadding*3, 0, 0, 0);
		m_AutoPushLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		TextView m_AutoPushTextView =  newTextView("是否接受快递", Color.WHITE,record.m_nMainFont,GetBodyWidth()/2,0);
		m_AutoPushImageView = new ImageView(Rc.m_pActivity);
		if(m_bAutoPushMsg)
			m_AutoPushImageView.setImageResource(Pub.getDrawabelID(getContext(),"tzt_toggle_on"));
		else
			m_AutoPushImageView.setImageResource(Pub.getDrawabelID(getContext(),"tzt_toggle_off"));
		m_AutoPushImageView.setLayoutParams(lp);
		m_AutoPushImageView.setScaleType(ScaleType.CENTER_INSIDE);
		// Besides the image, switching auto-push shows or hides the settings block and changes
		// this row's background. The initial background is the "on" style whatever the state.
		m_AutoPushImageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				m_bAutoPushMsg = !m_bAutoPushMsg;
				 m_bOnDrawRefreshLayout = false;
				if(m_bAutoPushMsg){
					m_AutoPushImageView.setImageResource(Pub.getDrawabelID(getContext(),"tzt_toggle_on"));
					m_AutoPushLayout.setBackgroundResource(Pub.getDrawabelID(getContext(),"tzt_tablegroupcelloneline"));
					m_SettingLayout.setVisibility(View.VISIBLE);
				}
				else{
					m_AutoPushImageView.setImageResource(Pub.getDrawabelID(getContext(),"tzt_toggle_off"));
					m_AutoPushLayout.setBackgroundResource(Pub.getDrawabelID(getContext(),"tzt_tablegroupcellheader"));
					m_SettingLayout.setVisibility(View.GONE);
				}
			}
		});
		SetLayoutParamWeight(m_AutoPushTextView,0);
		SetLayoutParamWeight(m_AutoPushImageView,1);
		m_AutoPushLayout.addView(m_AutoPushTextView);
		m_AutoPushLayout.addView(m_AutoPushImageView);
		
		
		m_SettingLayout = new LinearLayout(Rc.m_pActivity);
		m_SettingLayout.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(), LinearLayout.LayoutParams.WRAP_CONTENT));
		m_SettingLayout.setGravity(Gravity.CENTER);
		m_SettingLayout.setOrientation(LinearLayout.VERTICAL);
		
		LinearLayout m_WifyLayout = newLinearLayout(Pub.getDrawabelID(getContext(),"tzt_tablegroupcellheader"), 1);
		m_WifyLayout.setPadding(m_nBorderPadding*3, m_nBorderPadding*2, 0, m_nBorderPadding*2);
		m_WifyLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		TextView m_WifyLableTextView =  newTextView("只在Wifi下接受快递", Color.WHITE,record.m_nMainFont,GetBodyWidth()/2,0);
		m_WifyImageView = new ImageView(Rc.m_pActivity);
		if(m_bPushOnlyWify)
			m_WifyImageView.setImageResource(Pub.getDrawabelID(getContext(),"tzt_toggle_on"));
		else
			m_WifyImageView.setImageResource(Pub.getDrawabelID(getContext(),"tzt_toggle_off"));
		m_WifyImageView.setScaleType(ScaleType.CENTER_INSIDE);
		m_WifyImageView.setLayoutParams(lp);
		
		m_WifyImageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				m_bPushOnlyWify = !m_bPushOnlyWify;
				if(m_bPushOnlyWify)
					m_WifyImageView.setImageResource(Pub.getDrawabelID(getContext(),"tzt_toggle_on"));
				else
					m_WifyImageView.setImageResource(Pub.getDrawabelID(getContext(),"tzt_toggle_off"));
			}
		});
		SetLayoutParamWeight(m_WifyLableTextView,0);
		SetLayoutParamWeight(m_WifyImageView,1);
		m_WifyLayout.addView(m_WifyLableTextView);
		m_WifyLayout.addView(m_WifyImageView);
		
		LinearLayout m_InTimeLayout = newLinearLayout(Pub.getDrawabelID(getContext(),"tzt_tablegroupcellcenter"), 0);
		m_InTimeLayout.setPadding(m_nBorderPadding*3, m_nBorderPadding*2, m_nBorderPadding*3, m_nBorderPadding*2);
		m_InTimeLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		TextView m_InTimeLableTextView =  newTextView("接收快递时间", Color.WHITE,record.m_nMainFont,GetBodyWidth()/2,0);
		
		// Clicking this text opens time dialog 931 seeded with the current window; the 931 case in
		// doDealAfterGetData redraws it.
		m_InTimeTextView = newTextView(formatInTime(), Color.WHITE,record.m_nMainFont, 150,0);
		m_InTimeTextView.setGravity(Gravity.RIGHT);
		m_InTimeTextView.setPadding(0, 0, record.Dip2Pix(20), 0);
		m_InTimeTextView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startDialog(931,"请输入接收推送时间",formatInTime(),3);
			}
		});
		SetLayoutParamWeight(m_InTimeLableTextView,0);
		SetLayoutParamWeight(m_InTimeTextView,1);
		m_InTimeLayout.addView(m_InTimeLableTextView);
		m_InTimeLayout.addView(m_InTimeTextView);
		
		LinearLayout m_SoundLayout = newLinearLayout(Pub.getDrawabelID(getContext(),"tzt_tablegroupcellcenter"), 0);
		m_SoundLayout.setPadding(m_nBorderPadding*3, 0, 0, 0);
		m_SoundLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		TextView m_SoundTextView =  newTextView("声音提示", Color.WHITE,record.m_nMainFont,GetBodyWidth()/2,0);
		m_SoundImageView = new ImageView(Rc.m_pActivity);
		if(m_bNoticeWithSound)
			m_SoundImageView.setImageResource(Pub.getDrawabelID(getContext(),"tzt_toggle_on"));
		else
			m_SoundImageView.setImageResource(Pub.getDrawabelID(getContext(),"tzt_toggle_off"));
		m_SoundImageView.setLayoutParams(lp);
		m_SoundImageView.setScaleType(ScaleType.CENTER_INSIDE);
		m_SoundImageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				m_bNoticeWithSound = !m_bNoticeWithSound;
				if(m_bNoticeWithSound)
					m_SoundImageView.setImageResource(Pub.getDrawabelID(getContext(),"tzt_toggle_on"));
				else
					m_SoundImageView.setImageResource(Pub.getDrawabelID(getContext(),"tzt_toggle_off"));
			}
		});
		SetLayoutParamWeight(m_SoundTextView,0);
		SetLayoutParamWeight(m_SoundImageView,1);
		m_SoundLayout.addView(m_SoundTextView);
		m_SoundLayout.addView(m_SoundImageView);
		
		LinearLayout m_ShakeLayout = newLinearLayout(Pub.getDrawabelID(getContext(),"tzt_tablegroupcellcenter"), 0);
		m_ShakeLayout.setPadding(m_nBorderPadding*3, 0, 0, 0);
		m_ShakeLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		TextView m_ShakeTextView =  newTextView("震动提示", Color.WHITE,record.m_nMainFont,GetBodyWidth()/2,0);
		m_ShakeImageView = new ImageView(Rc.m_pActivity);
		if(m_bNoticeWithShake)
			m_ShakeImageView.setImageResource(Pub.getDrawabelID(getContext(),"tzt_toggle_on"));
		else
			m_ShakeImageView.setImageResource(Pub.getDrawabelID(getContext(),"tzt_toggle_off"));
		m_ShakeImageView.setLayoutParams(lp);
		m_ShakeImageView.setScaleType(ScaleType.CENTER_INSIDE);
		m_ShakeImageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				m_bNoticeWithShake = !m_bNoticeWithShake;
				if(m_bNoticeWithShake)
					m_ShakeImageView.setImageResource(Pub.getDrawabelID(getContext(),"tzt_toggle_on"));
				else
					m_ShakeImageView.setImageResource(Pub.getDrawabelID(getContext(),"tzt_toggle_off"));
			}
		});
		SetLayoutParamWeight(m_ShakeTextView,0);
		SetLayoutParamWeight(m_ShakeImageView,1);
		m_ShakeLayout.addView(m_ShakeTextView);
		m_ShakeLayout.addView(m_ShakeImageView);
		
		LinearLayout m_PushAddressLayout = newLinearLayout(Pub.getDrawabelID(getContext(),"tzt_tablegroupcellcenter"), 0);
		m_PushAddressLayout.setPadding(m_nBorderPadding*3, 0, 0, 0);
		m_PushAddressLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		TextView m_PushAddressLableTextView =  newTextView("快递服务器地址", Color.WHITE,record.m_nMainFont,GetBodyWidth()/2-15,0);
		// Shows an empty address when no message service instance exists.
		TextView m_PushAddressTextView =  newTextView((tztMsgService.getIns()== null?"":tztMsgService.getIns().getNowAddress()), Color.WHITE,record.m_nMainFont,GetBodyWidth()/2-15,0);
		m_PushAddressTextView.setGravity(Gravity.RIGHT);
		m_PushAddressTextView.setPadding(0, 0, record.Dip2Pix(20), 0);
		
		SetLayoutParamWeight(m_PushAddressLableTextView,0);
		SetLayoutParamWeight(m_PushAddressTextView,1);
		m_PushAddressLayout.addView(m_PushAddressLableTextView);
		m_PushAddressLayout.addView(m_PushAddressTextView);
		
		
		m_SettingLayout.addView(m_WifyLayout);
		m_SettingLayout.addView(m_InTimeLayout);
		m_SettingLayout.addView(m_SoundLayout);
		m_SettingLayout.addView(m_ShakeLayout);
		m_SettingLayout.addView(m_PushAddressLayout);

		addView(m_TopLabelTextView);
		addView(m_AutoPushLayout);
		
		addView(m_SettingLayout);
		// Hidden only after being added, so the block keeps its place and reappears when the
		// toggle turns auto-push on.
		if(!m_bAutoPushMsg)
			m_SettingLayout.setVisibility(View.GONE);
		
		setToolBar();
	}

	@Override
	public void setTitle() {

		pageInfo.m_sTitle = "快递设置";
		setSelfTitle();
	}

	/**
	 * Hands the title to the base class three-argument setTitle, with empty strings for the other
	 * two parts.
	 */
	public void setSelfTitle() {
		this.setTitle(pageInfo.m_sTitle, "", "");
	}


	/**
	 * Sets weight 1 and aligns nDire 0 left, 1 right (both vertically centred) and any other value
	 * centred. The view must already carry LinearLayout.LayoutParams; the cast fails otherwise.
	 */
	public void SetLayoutParamWeight(View pView, int nDire) {
		if (pView != null) {
			LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) pView
					.getLayoutParams();
			lParams.weight = 1;
			lParams.gravity = ((nDire == 0) ? Gravity.LEFT | Gravity.CENTER_VERTICAL
					: ((nDire == 1) ? Gravity.RIGHT | Gravity.CENTER_VERTICAL
							: Gravity.CENTER));
			pView.setLayoutParams(lParams);
		}
	}


}
