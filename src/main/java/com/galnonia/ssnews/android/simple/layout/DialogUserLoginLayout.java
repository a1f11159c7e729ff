/*
 * A transparent horizontal LinearLayout that meets the CanvasInterface contract with methods that
 * do nothing. The constructor runs onInit, which uses the two private factory helpers to create a
 * full-width row and a user-name label.
 */
package com.galnonia.ssnews.android.simple.layout;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.app.Req;
import com.galnonia.ssnews.android.simple.base.Button;
import com.galnonia.ssnews.android.simple.base.CRect;
import com.galnonia.ssnews.android.simple.base.CanvasInterface;
import com.galnonia.ssnews.android.simple.base.tztEditText;

/**
 * 弹出对话框--用户登陆画面
 */
public class DialogUserLoginLayout  extends LinearLayout implements CanvasInterface{
	//layout
	LinearLayout layout_user,layout_pwd,layout_button,layout_save,layout_savestate;
	//text
	TextView tv_user,tv_pwd,tv_save,tv_msg,tv_saveon,tv_saveoff;
	//edittext
	tztEditText txt_user,txt_pwd;

	/**
	 * onInit runs inside the constructor, so the row and label exist as soon as the view is built.
	 */
	public DialogUserLoginLayout(Context context) {
		super(context);
		onInit();
	}
	
	@Override
	public void onInit(){
		// Color 0 is fully transparent.
		this.setBackgroundColor(0);
		//用户名
		layout_user=getlayout(this.getContext());
		tv_user=getTextView(getContext(),"用户名");
	}
	
	/**
	 * Every CanvasInterface method from here on has an empty body or returns false, null or 0, so
	 * requests, dialogs, menus and key events are not acted on.
	 */
	@Override
	public void onbtnClicked(Button button){}	
	@Override
	public void createReq(boolean IsBg){}	
	@Override
	public void BackPage(){}	
	@Override
	public void getData(Req req) throws Exception{}	
	@Override
	public void initData(){}	
	@Override
	public byte[] setData(Req req) throws Exception{return null;}
	@Override
	public void CancelRefreshTimer() {}	
	@Override
	public void ChangePage(int nPageType, boolean bCanBack) {}	
	@Override
	public void createBackReq(boolean IsBg) {}	
	@Override
	public void DealDialogAction(int nAction,int nBtnId) {}	
	@Override
	public void showErrorMessage(String errorMsg, int nPageType) {}	
	@Override
	public boolean isM_bHaveSending() {return false;}	
	@Override
	public boolean onCreateOptionsMenu(Menu menu){return false;}	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {return false;}	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {return false;}	
	@Override
	public boolean onKeyDown(int keyCode) {return false;}	
	@Override
	public boolean onKeyUp(int keyCode) {return false;}	
	@Override
	public void repaint() {}		
	@Override
	public void ResizePage(CRect pBodyRect, String content) {}	
	@Override
	public void sendData(boolean IsBg, boolean isRetry, int nSendTimes){}	
	@Override
	public void SetReqErrorMsg(String errorMsg, int nAction, Req req) {}	
	@Override
	public void setTitle() {}	
	@Override
	public void setToolBar(String[][] m_arrPageButton) {}
	@Override
	public void setType(int type) {}	
	@Override
	public void setToolBar() {}	
	@Override
	public void StartRefreshTimer(CanvasInterface layoutbase, int nRefreshLen) {}	
	@Override
	public void startDialog(int nAction,String sTitle,String sContent,int nType){}	
	@Override
	public void setScrollMessage(String msg){}	
	@Override
	public void setScrollRect() {}	
	@Override
	public View getM_pView() {return null;}
	@Override
	public View createPage(Activity activity, View v, int nPageType,CRect bodyRect) {return null;}
	@Override
	public void OpenMarket(int nMarket) {}
	@Override
	public void setM_bHaveSending(boolean m_bHaveSending) {}
	@Override
	public void setM_pView(View m_pView) {}
	@Override
	public int getPageType() {return 0;}
	
	/**
	 * Builds a single-line, horizontally centered label that wraps its content (-2), with light
	 * text 0xfff0f0f0, no padding and Rc's m_nHqFont size.
	 */
	private TextView getTextView(Context context,String text)
	{
		TextView tmp=new TextView(context);
		tmp.setText(text);
		tmp.setTextSize(Rc.GetIns().m_nHqFont);
		tmp.setTextColor(0xfff0f0f0);
		tmp.setPadding(0, 0, 0, 0);
		tmp.setSingleLine();
		tmp.setGravity(Gravity.CENTER_HORIZONTAL);
		tmp.setLayoutParams(new LinearLayout.LayoutParams(-2,-2));
		return tmp;
		
	}	
	/**
	 * Builds a horizontal row that matches the parent's width (-1) and wraps its height (-2).
	 */
	private LinearLayout getlayout(Context context)
	{
		LinearLayout tmp=new LinearLayout(context);
		tmp.setOrientation(LinearLayout.HORIZONTAL);
		tmp.setLayoutParams(new LinearLayout.LayoutParams(-1,-2));
		tmp.setGravity(Gravity.LEFT|Gravity.FILL_HORIZONTAL);
		return tmp;
	}
}
