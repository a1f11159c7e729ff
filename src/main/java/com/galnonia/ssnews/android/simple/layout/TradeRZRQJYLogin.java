/*
 * Login screen for the account held in Rc.curRZRQZJAccount: it shows that account's number, takes
 * a trade password and sends a login request. onInit builds the rows, inside its own ScrollView
 * unless the host view already scrolls. The confirm button's listener checks the password, writes
 * it into the shared account object, which also becomes Rc.curAccount, and calls createReq with
 * m_nGoToJYLogin set to 1. createReq then rebuilds the screen in state 0 or sends the login
 * request in state 1.
 */
package com.galnonia.ssnews.android.simple.layout;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import com.galnonia.ssnews.android.simple.app.MyScrollView;
import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.app.Req;
import com.galnonia.ssnews.android.simple.base.CRect;

public class TradeRZRQJYLogin extends JYLoginLayout

{
	public TradeRZRQJYLogin(Activity parent, View pView, int nPageType,
			CRect pBodyRect) {
		super(parent, pView, nPageType, pBodyRect);
		pLoginClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!m_bHaveSending) // 若正在发送则不处理点击按钮的消息
				{
					String sLoginName = m_loginNameTextView.getText().toString();
					String sPassword = m_PasswordEditText.getText().toString();
					String sComPassword = "";
					if (sPassword.equals("")) {
						showErrorMessage("交易密码不能为空", 0);
					} else {
						// Rc.curAccount now refers to the same object as Rc.curRZRQZJAccount, so
						// the password and the empty ComPassword set next land on both.
						Rc.curAccount = Rc.curRZRQZJAccount;
						Rc.curAccount.departIndex = Rc.curRZRQZJAccount.departIndex;
						Rc.curAccount.password = sPassword;
						Rc.curAccount.ComPassword = sComPassword;
						record.CloseSysKeyBoard();
						// State 1 makes createReq send the login request instead of rebuilding the
						// screen.
						m_nGoToJYLogin = 1;
						createReq(false);
					}
				}
			}
		};
	}

	@Override
	public void setTitle() {

		if (Rc.cfg.IsPhone) {
			pageInfo.m_sTitle = "交易登陆";
			setSelfTitle();
		}
	}

	@Override
	public void onInit() {

		// When the host view is not a MyScrollView, the rows go into a ScrollView of fixed height.
		// That height is canvas height minus title height when pageInfo.m_bHaveNotScollBar is set,
		// and the body height otherwise. In the other case the rows are added directly and the
		// host scrolls.
		if (!(m_pView instanceof MyScrollView)) {
			bHaveScoll = false;
			mScrollView = new ScrollView(getContext());
			int Height;
			if (pageInfo.m_bHaveNotScollBar) {
				Height = Rc.GetCanvasHeight()
						- Rc.getTitleHeight();
			} else
				Height = this.GetBodyHeight();

			mScrollView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, Height));
			// ScrollView的子类
			mScrollLayout = new LinearLayout(getContext());
			mScrollLayout
					.setLayoutParams(new LayoutParams(
							ScrollView.LayoutParams.FILL_PARENT,
							ScrollView.LayoutParams.WRAP_CONTENT));
			mScrollLayout.setOrientation(LinearLayout.VERTICAL);
			mScrollView.addView(mScrollLayout);
		} else {
			mScrollView = null;
			mScrollLayout = null;
			bHaveScoll = true;
		}

		if (!Rc.cfg.IsPhone) {
			PopTitleSplitLayout = newPopTitleSplit();
		}

		int tmpId = Pub.getDrawabelID(getContext(),
				"tzt_tablegroupcellheader");
		m_loginNameLayout = newLinearLayout(tmpId, 1);
		// 登录账号文本

		int tmpIdSpinner = Pub.getDrawabelID(getContext(),
				"tzt_querystock_srk");
		m_loginNameTextView = newTextView(
				Rc.curRZRQZJAccount.account, tmpIdSpinner,
				record.m_nMainFont, -1, 8);

		m_loginNameTextView.setTextColor(Color.BLACK);
		m_loginNameLayout.addView(m_loginNameTextView);

		tmpId = Pub.getDrawabelID(getContext(),
				"tzt_tablegroupcellcenter");
		m_PasswordLayout = newLinearLayout(tmpId, 0);
		// 交易密码编辑框
		m_PasswordEditText = newEditText("请输入交易密码",
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		m_PasswordEditText
				.setInputType(android.text.InputType.TYPE_CLASS_TEXT
						| android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD);
		m_PasswordLayout.addView(m_PasswordEditText);

		tmpId = Pub.getDrawabelID(getContext(),
				"tzt_tablegroupcellfooter");
		m_btnConfimBackLayout = newLinearLayout(tmpId, 2);

		String sComfirmLable = "";
		// Config QuanShangID 2700 gets the label "立即登录"; every other value gets "登录".
		if (Rc.cfg.QuanShangID == 2700) {
			sComfirmLable += "立即";
		}
		sComfirmLable += "登录";
		m_btnConfim = newButton(sComfirmLable, record.Dip2Pix(80), 0);
		m_btnConfim.setOnClickListener(pLoginClickListener);

		m_btnBack = newButton("返回", record.Dip2Pix(80), record.Dip2Pix(40));
		m_btnBack.setOnClickListener(pBackClickListener);

		m_btnConfimBackLayout.addView(m_btnConfim);
		m_btnConfimBackLayout.addView(m_btnBack);

		if (mScrollLayout != null && !bHaveScoll) {
			mScrollLayout.addView(m_loginNameLayout);
			mScrollLayout.addView(m_PasswordLayout);
			mScrollLayout.addView(m_btnConfimBackLayout);

			addView(mScrollView);
		} else {
			addView(m_loginNameLayout);
			addView(m_PasswordLayout);
			addView(m_btnConfimBackLayout);
		}

		// Non-phone layouts also get a progress bar row, which starts hidden (GONE).
		if (!Rc.cfg.IsPhone) {
			ProgressLayout = this.newLinearLayout(LinearLayout.LayoutParams.FILL_PARENT, 0);

			ProgressBar m_vProgressBar = new ProgressBar(Rc.m_pActivity);
			m_vProgressBar.setMinimumWidth(record.getViewGroup(m_pView).ProgressBarSize);
			m_vProgressBar.setMinimumHeight(record.getViewGroup(m_pView).ProgressBarSize);
			ProgressLayout.addView(m_vProgressBar);
			addView(ProgressLayout);
			ProgressLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void createReq(boolean IsBg) {
		// Returns when CheckLoginPopupWindow reports true. Otherwise it marks a request as in
		// flight, which makes the login button ignore further clicks.
		if (record.CheckLoginPopupWindow(pageInfo.m_nPageType, IsBg, record
				.getViewGroup(this.m_pView)))
			return;

		m_bHaveSending = true;
		Req reqBase = null;
		switch (m_nGoToJYLogin) {
		// State 0 rebuilds the screen and calls createReqWithoutLink. State 1 builds the login
		// request, which is sent below with the caller's background flag. Any other state sends
		// nothing.
		case 0:
			onInit();
			createReqWithoutLink();
			break;
		case 1:
			reqBase = new Req(100, 1, this, 0);
			break;
		default:
			break;
		}
		if (reqBase != null) {
			reqBase.IsBg = IsBg;
			reqBase.sendData(); // 发送交易请求

		}
	}
}
