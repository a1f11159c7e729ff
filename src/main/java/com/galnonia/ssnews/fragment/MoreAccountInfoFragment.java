/*
 * Account overview screen. createView binds the views and wires every button, then sends one
 * getInfo request. That request authenticates with the stored password, or with the device IMEI
 * when there is none. requestSuccessed fills in mobile, email, points, balance, security level and
 * the two bind/modify button labels from the reply. It also clears the bound flag when a mobile
 * number is present, and the mobile button reads that flag later. Other buttons push recharge,
 * exchange, balance-history, points-history and order screens onto the tab host. setCurrentValue
 * lets other code update the points and balance values in place.
 */
package com.galnonia.ssnews.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnonia.ssnews.R;
import com.galnonia.ssnews.bean.UserInfo;
import com.galnonia.ssnews.dialog.LoginDialog;
import com.galnonia.ssnews.listbean.AccountInfo;
import com.galnonia.ssnews.net.Request;
import com.galnonia.ssnews.net.RequestData;
import com.galnonia.ssnews.net.Response;
import com.galnonia.ssnews.response.MoreAccountInfoResponse;
import com.galnonia.ssnews.util.Util;

import java.text.DecimalFormat;

public class MoreAccountInfoFragment extends BaseFragment {

	/**
	 * Shared formatter with two fixed decimals, used for 万元 amounts.
	 */
	private static DecimalFormat df = new DecimalFormat("0.00");
	
	private TextView userName;
	private TextView mobile;
	private TextView email;
	private TextView securityLevel;
	private TextView currentCreditsValue;
	private TextView currentBalanceValue;
	private Button rechargeBtn;
	private Button exchangeBtn;
	private LinearLayout galnoniaLinear;
	private LinearLayout integrationLinear;
	private LinearLayout orderLinear;
	private Button modifyMobileBtn;
	private Button modifyEmailBtn;
	/**
	 * Starts true and is only ever set to false, in requestSuccessed when the returned mobile is
	 * non-empty. While it is true, the mobile button goes straight to binding; once false, it asks
	 * for confirmation first. Before any reply arrives it is still true.
	 */
	private Boolean bound = true;

	@Override
	public void requestSuccessed(Request request, Response response) {
		// The cast assumes the only request this fragment sends through request(data) is the
		// getInfo call made in createView.
		MoreAccountInfoResponse accountInfoResponse = (MoreAccountInfoResponse) response;
		// Only a result id of 1144 fills the screen. Any other result shows the server's message
		// and leaves the fields as they were.
		if (accountInfoResponse.getResultId() == 1144) {
			AccountInfo accountInfo = accountInfoResponse.getAccountInfo();
		
			mobile.setText(accountInfo.getMobile());
			email.setText(accountInfo.getEmail());
			currentCreditsValue.setText(accountInfo.getPoint() + "分");
			// The same 10000 split as setCurrentValue: 9999 shows "9999元", while 25000 becomes 2.5
			// and shows "2.50万元".
			if(accountInfo.getGalnonia() < 10000){		
				currentBalanceValue.setText(accountInfo.getGalnonia() + "元");
			}
			else{
				currentBalanceValue.setText(df.format(accountInfo.getGalnonia()/10000.0) + "万元");
			}	
			// An empty string counts as not set. With neither set the level is 低, with exactly one
			// set it is 中, and with both set it is 高. For example, a mobile number with no email
			// gives 中.
			if(accountInfo.getMobile().equals("") && accountInfo.getEmail().equals("")){
				this.securityLevel.setText("低");
			}
			else if(accountInfo.getMobile().equals("") || accountInfo.getEmail().equals("")){
				this.securityLevel.setText("中");
			}
			else {
				this.securityLevel.setText("高");
			}
			// An empty mobile keeps bound true and labels the button for binding. A non-empty
			// mobile clears bound and labels it for modifying.
			if(accountInfo.getMobile().equals("")){
				modifyMobileBtn.setText("绑定手机");
			}
			else {
				bound = false;
				modifyMobileBtn.setText("修改手机");
			}
			if(accountInfo.getEmail().equals("")){
				modifyEmailBtn.setText("绑定邮箱");
			}
			else {
				modifyEmailBtn.setText("修改邮箱");
			}
		} else {
			Util.showMsg(getActivity(), accountInfoResponse.getResultMsg());
			return;
		}
	}

	@Override
	public void initMenu() {
		super.initMenu();
		mTitleBar.setTitle(R.string.more_account);
		mTitleBar.getLeftTitle().setView(R.layout.title_button).setBackground(R.drawable.title_back).setMenuClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.getTabHost().popFragment(true);
			}
		});
		mTitleBar.getRightTitle().setView(null);
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, boolean isCreate) {
		View view = inflater.inflate(R.layout.more_account_info, container, false);
		userName = (TextView) view.findViewById(R.id.username_text);
		userName.setText(UserInfo.getCurUserInfo(mActivity).getUserName());

		mobile = (TextView) view.findViewById(R.id.mobile);
		email = (TextView) view.findViewById(R.id.email);
		securityLevel = (TextView) view.findViewById(R.id.security_level_value);
		// Shows the lowest level until the server reply replaces it.
		securityLevel.setText("低");
		modifyEmailBtn = (Button) view.findViewById(R.id.modify_email_btn);
		modifyMobileBtn = (Button) view.findViewById(R.id.modify_mobile_btn);
		// Read once when the view is created; the click handlers check its password each time they
		// are tapped. A null password means no user login, so the buttons offer a login dialog
		// instead of opening a binding screen.
		final UserInfo user = UserInfo.getCurUserInfo(mActivity);
		modifyEmailBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(user.getPassword() == null){
					Util.showMsgWithCancel(getActivity(), "请以用户身份登录", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int arg1) {
							LoginDialog loginDialog = new LoginDialog();
							loginDialog.setmActivity(mActivity);
							loginDialog.show(mActivity.getSupportFragmentManager(), "login");
							dialog.dismiss();
						}
					});	
				}else{
					// Passes the email text currently on screen. Before a reply arrives, this is
					// whatever the layout holds.
					mActivity.getTabHost().pushFragment(new MoreBindingMailFragment(email.getText().toString()), true);
				}	
			}
		});
		modifyMobileBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(user.getPassword() == null){
					Util.showMsgWithCancel(getActivity(), "请以用户身份登录", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int arg1) {
							LoginDialog loginDialog = new LoginDialog();
							loginDialog.setmActivity(mActivity);
							loginDialog.show(mActivity.getSupportFragmentManager(), "login");
							dialog.dismiss();
						}
					});
				}else{
					// Skips the rebind confirmation only while bound is still true.
					if(bound){
						mActivity.getTabHost().pushFragment(new MoreBindingMobileFragment(), true);
					}else{
						Util.showMsgWithCancel(getActivity(), "该帐号已经绑定过手机，是否重新绑定？", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int arg1) {
								mActivity.getTabHost().pushFragment(new MoreBindingMobileFragment(), true);
								dialog.dismiss();
							}
						});
					}
				}
			}
		});
		currentBalanceValue = (TextView) view.findViewById(R.id.current_balance_value);
		currentCreditsValue = (TextView) view.findViewById(R.id.current_credits_value);
		rechargeBtn = (Button) view.findViewById(R.id.recharge_btn);
		exchangeBtn = (Button) view.findViewById(R.id.exchange_btn);
		rechargeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MoreRechargeFragment frag = new MoreRechargeFragment();
				// The recharge and exchange screens both get this fragment as their parent.
				frag.setParent(MoreAccountInfoFragment.this);
				mActivity.getTabHost().pushFragment(frag, true);
			}
		});
		exchangeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MoreExchangeFragment frag = new MoreExchangeFragment();
				frag.setParent(MoreAccountInfoFragment.this);
				mActivity.getTabHost().pushFragment(frag, true);
			}
		});
		galnoniaLinear = (LinearLayout) view.findViewById(R.id.galnonia_linear);
		galnoniaLinear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.getTabHost().pushFragment(new MoreAccountGalnoniaFragment(), true);
			}
		});
		integrationLinear = (LinearLayout) view.findViewById(R.id.integration_linear);
		integrationLinear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.getTabHost().pushFragment(new MoreAccountIntegrationFragment(), true);
			}
		});		
		orderLinear = (LinearLayout) view.findViewById(R.id.order_linear);
		orderLinear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.getTabHost().pushFragment(new ShoppingOrderFragment(), true);
			}
		});
		
		//首次进入页面时，向服务器请求用户基本信息
		RequestData data = new RequestData(1308,"SSN/webresources/account/getInfo",null);
		if(user.getPassword() == null){
			data.addNVP("userPassword", Util.paramValue.getImei());
		}else{
			data.addNVP("userPassword", UserInfo.getCurUserInfo(mActivity).getPassword());
		}
		// The reply arrives in requestSuccessed, which fills in the fields bound above.
		request(data);
		return view;
	}

	/**
	 * Each value is applied only when it is positive, so zero keeps the current text. The balance
	 * is shown as in requestSuccessed: 元 below 10000, else 万元.
	 */
	public void setCurrentValue(int mPoint, double mGalnonia) {

		// For example, setCurrentValue(0, 25000) leaves the points text as it is and sets the
		// balance to "2.50万元".
		if (mPoint > 0)
			currentCreditsValue.setText(mPoint + "分");
		if (mGalnonia > 0) {
			currentBalanceValue.setText(mGalnonia < 10000 ? mGalnonia + "元" : df.format(mGalnonia/10000.0) + "万元");
		}
	}
}
