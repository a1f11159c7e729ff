/*
 * Builds a recommend-a-friend page where the user types a friend's phone number and confirms. The
 * app's message text is then sent to that number by SMS, and the number is reported to the server.
 * OnConfirm rejects an empty input or the user's own number, sends the SMS and picks the server
 * request from the result. setData later builds that request's packet. getData shows any error the
 * server returns. The success dialog uses the page type as its id, which is how DealDialogAction
 * knows to leave the page once it closes.
 */
package com.galnonia.ssnews.android.simple.layout;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.telephony.SmsManager;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.app.Req;
import com.galnonia.ssnews.android.simple.base.Button;
import com.galnonia.ssnews.android.simple.base.CRect;
import com.galnonia.ssnews.android.simple.base.LayoutBase;
import com.galnonia.ssnews.android.simple.base.tztEditText;
import com.galnonia.ssnews.android.simple.tool.TStream;

public class PromptFriendLayout  extends LayoutBase{
	/**
	 * Number typed by the user, captured by OnConfirm before the self-check and the SMS; both
	 * packet builders write it into the request.
	 */
	private String m_sFriendMobile;
	private tztEditText m_pEditText;
	
	
	public PromptFriendLayout(Activity activity,View view, int nPageType,
			CRect pBodyRect) {
		super(activity, view, pBodyRect, nPageType, false);
		pageInfo.m_nPageType = nPageType;
		setTitle();
	}

	@Override
	public void createReq(boolean IsBg) {
		// onInit removes all views first, so each createReq call starts from a fresh, empty form.
		onInit();
		createReqWithoutLink();
	}

    @Override
    public byte[] setData(Req req) throws Exception
    {
    	byte[] rspbuf = null;
    	// The action codes match the two Req objects OnConfirm can create: 41049 after the SMS
    	// call returns, 48 when it throws; any other action returns null.
    	switch (req.action)
    	{
    	case 48:
    		rspbuf = setSendMessage(req);
    		break;
    	case 41049:
    		rspbuf = setPromptFriend(req);
    		break;
    	default:
    		break;
    	}
    	
    	return rspbuf;
    }
    private byte[] setPromptFriend(Req req) throws Exception
    {
    	TStream pStream = TStream.GetPacketStream();
    		// If addFunction or the field write throws, the error is only logged and whatever was
    		// already written to the stream is still returned.
    		try {
    			req.addFunction(pStream);
    			TStream.WriteFieldUTF(pStream, "fdMobileCode", m_sFriendMobile);
    		} catch (Exception e) {
    			Log.e("error", Log.getStackTraceString(e));
    		}
    		return pStream.toByteArray();
    }
	
	private byte[] setSendMessage(Req req) throws Exception
    {
    	TStream pStream = TStream.GetPacketStream();
    		try {
    			req.addFunction(pStream);
    			// Same packet as setPromptFriend, except the number goes under the field
    			// StockCode.
    			TStream.WriteFieldUTF(pStream, "StockCode", m_sFriendMobile);
    		} catch (Exception e) {
    			Log.e("error", Log.getStackTraceString(e));
    		}
    		return pStream.toByteArray();
    }
	@Override
	public synchronized void getData(Req req) throws Exception {
		// Only a non-empty error message opens a dialog; a response without one leaves the page
		// unchanged.
		if (!Pub.IsStringEmpty(req.errorMsg))
			startDialog(937,"",req.errorMsg,1);
	}
	@Override
	public void DealDialogAction(int nAction, int nKeyCode) {
		// OnConfirm opens its success dialog with the page type as the id, so closing that dialog
		// returns to the previous page.
		if (nAction == pageInfo.m_nPageType)
			BackPage();
	}

	@Override
    public void onbtnClicked(Button button)
	{
		switch (button.m_nAcrion)
		{
		case 1104:
			OnConfirm();
			break;
		case 1105:
			BackPage();
			break;
		default:
			super.onbtnClicked(button);
			break;
		}
	}
	 //确定
	public void OnConfirm()
    {
		// A missing edit box or empty text goes to the "number incorrect" dialog; beyond
		// non-empty, no format check is made here.
		if(m_pEditText != null && !Pub.IsStringEmpty(m_pEditText.getText().toString())){
			m_sFriendMobile = m_pEditText.getText().toString(); 
			
			// The comparison with Rc.MOBILECODE is an exact string match, so the input must equal
			// it character for character to be rejected.
			if(m_sFriendMobile.equals(Rc.MOBILECODE)){
				startDialog(941,  "提示信息", "您不能推荐自己。",3);
				return;
			}else{
				record.CloseSysKeyBoard();
				Req req;
				try {
					String message = getResources().getString(Pub.getStringID(Rc.m_pActivity,"tzt_Message"));
					SmsManager smsMgr = SmsManager.getDefault();
					// A broadcast PendingIntent wrapping an empty Intent is passed as the
					// sent-status callback of sendTextMessage.
					PendingIntent mPI = PendingIntent.getBroadcast(Rc.m_pActivity, 0, new Intent(), 0);
					smsMgr.sendTextMessage(m_sFriendMobile, null, message,mPI, null);
					// Reached only when sendTextMessage returned without throwing.
					startDialog(pageInfo.m_nPageType,  "提示信息", "发送成功。",1);
					
					req = new Req(41049, 0, this);
				} catch (Exception e) {
					
					// Any exception from the resource lookup, the SMS call or the dialog lands
					// here, and the server is then sent action 48 instead of 41049.
					req = new Req(48, 0, this);
				}
				// Whichever branch ran, exactly one foreground request is sent, and setData fills
				// in the number.
				req.IsBg = false;
				req.sendData();
			}
		}else{
			startDialog(941,  "提示信息", "好友手机号码不正确。",3);
		}
    }

	@Override
	public void onInit() {
		removeAllViews();
		
		if (Rc.cfg.IsPhone)
		{
			TextView m_TopLabelTextView = newTopTextView(pageInfo.m_sTitle);
			addView(m_TopLabelTextView);
		}
		
		LinearLayout linearTop = newLinearLayout(Pub.getDrawabelID(getContext(), "tzt_tablegroupcellheader"),0);
		TextView labelPage = newTextView("", -1, record.m_nMainFont, -1, 0);
		labelPage.setSingleLine(false);
		labelPage.setText(Pub.getStringID(Rc.m_pActivity,"tzt_Recommend"));
		linearTop.addView(labelPage);
		addView(linearTop);
		
		LinearLayout linearTop1 = newLinearLayout(Pub.getDrawabelID(getContext(), "tzt_tablegroupcellcenter"),1);
		linearTop1.setOrientation(LinearLayout.VERTICAL);
		String sMessage = getResources().getString(Pub.getStringID(Rc.m_pActivity,"tzt_FriendPhone"));
		TextView textView = newTextView(sMessage, -1, record.m_nMainFont, -1, 0);
		linearTop1.addView(textView);
		m_pEditText = newEditText("", -1, -2);
		// The number keyboard is used here, and the hint reuses the label's string resource.
		m_pEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
		m_pEditText.setHint(Pub.getStringID(Rc.m_pActivity,"tzt_FriendPhone"));
		linearTop1.addView(m_pEditText);
		addView(linearTop1);
		
		LinearLayout linearTop2 = newLinearLayout(Pub.getDrawabelID(getContext(), "tzt_tablegroupcellcenter"),1);
		TextView labelPage2 = newTextView("", -1, record.m_nMainFont, -1, 0);
		labelPage2.setSingleLine(false);
		labelPage2.setText(Pub.getStringID(Rc.m_pActivity,"tzt_Prompt"));
		linearTop2.addView(labelPage2);
		addView(linearTop2);
		
		// With QuanShangID 2800, the prompt row is set to GONE, so it takes no space in the
		// layout.
		if(Rc.cfg.QuanShangID==2800){ //此券商不显示提示信息
			linearTop2.setVisibility(View.GONE);
		}
		
		setToolBar();
	}
	@Override
	public void setTitle() {
		if (Rc.cfg.IsPhone)
		{
			// The title comes from the existing title, then PARAM_TITLE, then a built-in default;
			// non-phone configurations skip all of this.
			if (Pub.IsStringEmpty(pageInfo.m_sTitle))
				pageInfo.m_sTitle = Pub.GetParam("PARAM_TITLE", false);
			if (Pub.IsStringEmpty(pageInfo.m_sTitle))
				pageInfo.m_sTitle = "推荐好友";
			setSelfTitle();
		}
	}

	public void setSelfTitle()
	{
		setTitle(pageInfo.m_sTitle, "", "");
	}
}
