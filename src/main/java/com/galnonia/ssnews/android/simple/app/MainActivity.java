/*
 * Hosts the app's main screen: onCreate loads the main layout and hands its view group and
 * keyboard view to a MainInit, whose start waits in the background for the layout to get a size
 * before building pages. After that, lifecycle, key and menu callbacks forward to
 * pInitRectThread.m_pViewGroup, while status-bar heights, stop state and a resume counter are
 * written into the shared Rc instance. onPause and onSaveInstanceState both save the current view,
 * and onResume returns once to any page stored in GOTOPAGETYPE.
 */
package com.galnonia.ssnews.android.simple.app;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.Window;

import com.galnonia.ssnews.android.simple.compages.HqViewFlow;
import com.galnonia.ssnews.android.simple.tool.TztLog;

public class MainActivity extends Activity
{
	public Rc record;
	MainInit pInitRectThread;
	/**
	 * A positive value makes the next onResume call BackFromActivity with it and reset it to 0, so
	 * that return happens once.
	 */
	public static int GOTOPAGETYPE = 0;
	/**
	 * Head page passed to MainInit; onCreate replaces any value of 0 or less with 2004.
	 */
	public static int m_nHeadPage; // 初始页面

	public MainActivity() {
		record = Rc.GetIns();
	}

	public int m_nClickBackKeyTimes = 0;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TztLog.e("", "onCreate()");
		
		if (MainActivity.m_nHeadPage <= 0) {
			MainActivity.m_nHeadPage = 2004; // 初始页面
		}

		// 无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(Pub.getLayoutID(this, "tzt_main"));
		// Built after setContentView because the constructor looks the three views up by id.
		pInitRectThread = new MainInit(
				this,
				Pub.getViewID(this, "tztViewGroupLinearLayout"),
				Pub.getViewID(this, "tztViewGroup"),
				Pub.getViewID(this, "tztkeyboardview"),
				MainActivity.m_nHeadPage);
		// The MainInit constructor sets this flag true; clearing it here makes the layout thread
		// register the view group with Rc.
		Rc.GetIns().m_bUIInterface = false;
		pInitRectThread.start();
		if (record.ConnectType == 1)
			record.showToast(getString(Pub.getStringID(this, "tzt_WapWelcome")));

	}

	// 屏幕旋转时调整页面
	public void onConfigurationChanged(Configuration newConfig) {
		TztLog.e("", "onConfigurationChanged()");
		super.onConfigurationChanged(newConfig);
		// Acts only when Rc allows a requested orientation and the config marks a phone; the view
		// group is then cast to PhoneViewGroup.
		if (Rc.IsSetRequestedOrientation() && Rc.cfg.IsPhone) { // 非手机直接退出
			PhoneViewGroup pvg = (PhoneViewGroup) pInitRectThread.m_pViewGroup;
			// In landscape only a HqViewFlow on page 1003 or 1004 gets a full-screen page (1587 or
			// 1588); any other view is forced back to portrait (1).
			if (record.IsOrientationLandScape()) { // 横屏
				if (!(pvg.m_vCommView instanceof HqViewFlow)  && Rc.IsSetRequestedOrientation()) {
					Rc.m_pActivity.setRequestedOrientation(1);
					return;
				}
				int nCurrPageType = ((HqViewFlow) pvg.m_vCommView).getCurrPageType();
				if (nCurrPageType == 1003) {
					pvg.ChangeFullScreenPage(1587);
				} else if (nCurrPageType == 1004) {
					pvg.ChangeFullScreenPage(1588);
				} else {
					if (Rc.IsSetRequestedOrientation()) {
						Rc.m_pActivity.setRequestedOrientation(1);
					}
				}
			} else if (record.IsOrientationPortrait()) {
				// Back in portrait the bar is rebuilt and the manager goes back one page; if that
				// leaves a HqViewFlow on 1003 or 1004, orientation 2 (user) is requested.
				pvg.InitBar();
				PageManager manager = pvg.manager;
				manager.BackPage(-1, "");

				if (pvg.m_vCommView instanceof HqViewFlow) {
					int nCurrPageType = ((HqViewFlow) pvg.m_vCommView).getCurrPageType();
					if (nCurrPageType == 1003
							|| nCurrPageType == 1004) {
						if (Rc.IsSetRequestedOrientation()) {
							Rc.m_pActivity.setRequestedOrientation(2);
						}
					}
				}
			}
		}
	}

	// 取得窗口基本信息 在onCreate之后
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Top inset is frame.top and bottom inset is display height minus frame.bottom, e.g. 1920
		// minus 1800 gives 120; MainInit's polling thread waits until one is non-zero.
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int m_nBottomStatusBarHeight = getWindow().getWindowManager()
				.getDefaultDisplay().getHeight()
				- frame.bottom;
		int m_nTopStatusHeight = frame.top;
		if (m_nTopStatusHeight == 0) {
			// With no top inset the bottom height uses Rc's m_nCanvasHeight instead of the display
			// height; the ternary takes its first branch because the top was just set to 0.
			record.m_nTopStatusHeight = 0;
			record.m_nBottomStatusHeight = record.m_nTopStatusHeight == 0 ? record.m_nCanvasHeight
					- frame.bottom
					: 0;
		} else {
			record.m_nTopStatusHeight = m_nTopStatusHeight;
			record.m_nBottomStatusHeight = m_nBottomStatusBarHeight;
		}

	}

	public void onSaveInstanceState(Bundle savedInstanceState) {
		toSaveView();
		super.onSaveInstanceState(savedInstanceState);
	}

	protected void onResume() {
		super.onResume();
		record.m_bMainActivityStop = false;
		record.m_iDianJiChiShu++;
		// 更新APN
		Rc.getAPNList();
		TztLog.e("", "onResume");
		// The null check covers a view group already cleared by ExitUI.
		if (GOTOPAGETYPE > 0 && pInitRectThread.m_pViewGroup != null) {
			pInitRectThread.m_pViewGroup.BackFromActivity(GOTOPAGETYPE);
			GOTOPAGETYPE = 0;
		}
	}

	protected void onPause() {
		super.onPause();
		TztLog.e("", "onPause");
		toSaveView();
	}

	protected void onStop() {
		super.onStop();
		record.m_bMainActivityStop = true;
		TztLog.e("", "onStop");
	}

	protected void onDestroy() {
		Rc.GetIns().WriteTztLog();
		super.onDestroy();
		TztLog.e("onDestroy", "onDestroy");
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key goes to the view group and is reported as handled, so the activity's default
		// key handling never runs.
		pInitRectThread.m_pViewGroup.onKeyDown(keyCode, event);
		return true;
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		pInitRectThread.m_pViewGroup.onKeyUp(keyCode, event);
		return true;
	}

	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}

	// 保存当前视图
	public void toSaveView() {
		// Saving needs both the view group and its page manager; either being null skips it.
		if (pInitRectThread.m_pViewGroup != null
				&& pInitRectThread.m_pViewGroup.manager != null) {
			SaveView.Save(pInitRectThread.m_pViewGroup);
		}
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		boolean bRet = true;
		if (Rc.cfg.IsPhone) {
			// On phones the menu opens popup 1514 over the view group instead of using the
			// framework's menu.
			record.toPopupWindow(1514, null, null,
					pInitRectThread.m_pViewGroup);
		} else
			bRet = super.onCreateOptionsMenu(menu);
		return bRet;
	}

	public boolean onPrepareOptionsMenu(Menu menu) {
		return true;
	}
}
