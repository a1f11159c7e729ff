/*
 * Shows account settings entries (change password, bind phone, bind email) plus a register button
 * for the user from UserInfo.getCurUserInfo. A user whose password is null is treated as not
 * logged in: each entry offers a login dialog instead of opening its screen, and the register
 * button is made visible. For a user with a password, createView asks the server (1210) whether a
 * phone is bound; a 1110 result sets bound to false, and the phone entry then asks for
 * confirmation before opening the binding screen.
 */
package com.galnonia.ssnews.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.galnonia.ssnews.R;
import com.galnonia.ssnews.bean.UserInfo;
import com.galnonia.ssnews.dialog.LoginDialog;
import com.galnonia.ssnews.dialog.RegisterDialog;
import com.galnonia.ssnews.net.Request;
import com.galnonia.ssnews.net.RequestData;
import com.galnonia.ssnews.net.Response;
import com.galnonia.ssnews.util.Util;

public class MoreUserInfoFragment extends BaseFragment {
	private LinearLayout modifyPassLinear, bindingMobileLinear, bindingEmailLinear;
	private Button registerBtn;
	/**
	 * Starts true, so until the 1210 response arrives the phone entry opens its screen directly;
	 * only a 1110 result sets it to false.
	 */
	private Boolean bound = true;

	public void initMenu(){
		super.initMenu();
		mTitleBar.setTitle(R.string.more_user_info);
		mTitleBar.getLeftTitle().setView(R.layout.title_button).setBackground(R.drawable.title_back).setMenuClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				mActivity.getTabHost().popFragment(true);
			}
		});
		mTitleBar.getRightTitle().setView(null);
	}
	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, boolean attachToRoot) {
		View view = inflater.inflate(R.layout.more_user_info, container, false);
		
		// Read once per createView; the listeners below check this same instance's password each
		// time they are clicked.
		final UserInfo user = UserInfo.getCurUserInfo(mActivity);
		
		modifyPassLinear = (LinearLayout) view.findViewById(R.id.modify_pass_linear);
		modifyPassLinear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A null password blocks the screen; the dialog's confirm button opens the login
				// dialog with the activity and closes itself.
				if(user.getPassword() == null){
					Util.showMsgWithCancel(getActivity(), "请以用户身份登录", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							LoginDialog loginDialog = new LoginDialog();
							loginDialog.setmActivity(mActivity);
							loginDialog.show(mActivity.getSupportFragmentManager(), "login");
							dialog.dismiss();
						}
					});
					return;
				}
				mActivity.getTabHost().pushFragment(new MoreModifyPasswordFragment(), true);
			}
		});
		
		bindingMobileLinear = (LinearLayout) view.findViewById(R.id.binding_mobile_linear);
		bindingMobileLinear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(user.getPassword() == null){
					Util.showMsgWithCancel(getActivity(), "请以用户身份登录", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							LoginDialog loginDialog = new LoginDialog();
							loginDialog.setmActivity(mActivity);
							loginDialog.show(mActivity.getSupportFragmentManager(), "login");
							dialog.dismiss();
						}
					});
					return;
				}
				
				// True opens the binding screen at once; false (set by result 1110) asks first
				// whether to bind again.
				if(bound) {
					mActivity.getTabHost().pushFragment(new MoreBindingMobileFragment(), true);
				} else {
					Util.showMsgWithCancel(getActivity(), "该帐号已经绑定过手机，是否重新绑定？", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							mActivity.getTabHost().pushFragment(new MoreBindingMobileFragment(), true);
							dialogInterface.dismiss();
						}
					});
				}
			}
		});
		
		bindingEmailLinear = (LinearLayout) view.findViewById(R.id.binding_email_linear);
		bindingEmailLinear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(user.getPassword() == null){
					Util.showMsgWithCancel(getActivity(), "请以用户身份登录", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							LoginDialog loginDialog = new LoginDialog();
							loginDialog.setmActivity(mActivity);
							loginDialog.show(mActivity.getSupportFragmentManager(), "login");
							dialog.dismiss();
						}
					});
					return;
				}
				
				mActivity.getTabHost().pushFragment(new MoreBindingMailFragment(), true);
			}
		});
		
		registerBtn = (Button) view.findViewById(R.id.register_btn);
		// Shown only for a user without a password; otherwise the button keeps its layout
		// visibility and gets no listener.
		if(user.getPassword() == null){
			registerBtn.setVisibility(View.VISIBLE);
			registerBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					RegisterDialog registerDialog = new RegisterDialog();
					registerDialog.show(mActivity.getSupportFragmentManager(), "register");
				}
			});
		}
		if(user.getPassword() != null){
			// 是否绑定过手机
			RequestData request = new RequestData(1210, "SSN/webresources/binding/getPhone", null);
			// The phone lookup is keyed by the user's password, and it is sent only when one
			// exists.
			request.addNVP("userPassword", user.getPassword());
			request(request);
		}
		
		return view;
	}
	
	@Override
	public void requestSuccessed(Request request, Response response) {
		// Any response with result 1110 sets the flag, whatever its request type; 1210 is the only
		// request this fragment sends.
		if(response.getResultId() == 1110){
			bound = false;
		}
	}
}
