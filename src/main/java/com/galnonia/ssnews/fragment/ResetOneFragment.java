/*
 * Starts a password reset from one field that may hold a mobile number or an email address. Submit
 * sends request 1223 with userName and phoneNum when Util.isMobile accepts the text, or request
 * 1214 with userName and email when Util.isEmail does; otherwise it shows an error. A 1223
 * response with result 1155 pushes ResetSecondFragment with the user name and the number. A 1214
 * response with result 1114 shows the server message and pops this fragment when the dialog is
 * clicked; any other outcome only shows the server message.
 */
package com.galnonia.ssnews.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.galnonia.ssnews.R;
import com.galnonia.ssnews.bean.UserInfo;
import com.galnonia.ssnews.dialog.LoginDialog;
import com.galnonia.ssnews.net.Request;
import com.galnonia.ssnews.net.RequestData;
import com.galnonia.ssnews.net.Response;
import com.galnonia.ssnews.util.Util;

/**
 * 重置密码
 * 
 */
public class ResetOneFragment extends BaseFragment {
	/**
	 * Static and set through setParameter; it is sent with both requests and passed on to the next
	 * step.
	 */
	private static String userName;

	private Button submit;
	private EditText mobile;

	public void setParameter(String _userName) {
		userName = _userName;
	}

	@Override
	public void initMenu() {
		super.initMenu();
		mTitleBar.setTitle(R.string.reset);
		mTitleBar.getLeftTitle().setView(R.layout.title_button)
				.setBackground(R.drawable.title_back)
				.setMenuClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						LoginDialog loginDialog = new LoginDialog();
						UserInfo user = new UserInfo();
						user.setUserName(userName);
						loginDialog.setmActivity(mActivity);
						loginDialog.setUserInfo(user);
						loginDialog.show(mActivity.getSupportFragmentManager(),
								"login");
					}
				});
		mTitleBar.getRightTitle().setView(null);
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState, boolean attachToActivity) {
		View view = inflater.inflate(R.layout.reset_one, container, false);
		mobile = (EditText) view.findViewById(R.id.mobile);
		submit = (Button) view.findViewById(R.id.submit);
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {              
				// The mobile check runs first, so text accepted by both checks is sent as a phone
				// number.
				if(Util.isMobile(mobile.getText().toString())){
					RequestData requestData = new RequestData(
							1223,
							"SSN/webresources/password/reset/sendSms",
						null);
				requestData.addNVP("userName", userName);
				requestData.addNVP("phoneNum",
						mobile.getText().toString());
				request(requestData);
				}else if (Util.isEmail(mobile.getText().toString())) {
						RequestData requestData = new RequestData(
								1214,
								"SSN/webresources/password/reset/byEmail", null);
						requestData.addNVP("userName", userName);
						requestData.addNVP("email", mobile.getText()
								.toString());
						request(requestData);
					} else {
						Util.showMsg(getActivity(), "请输入正确的手机号或邮箱！");
					}
			}
		});
		return view;
	}

	@Override
	public void requestSuccessed(Request request, Response response) {
		// Reads the mobile field again instead of a stored value, so the number passed on is
		// whatever the field holds when the response arrives.
		if (request.getType() == 1223&& response.getResultId() == 1155) {
					ResetSecondFragment fragment = new ResetSecondFragment();
					fragment.setParameter(userName, mobile.getText().toString());
					mActivity.getTabHost().pushFragment(fragment, true);
		} else if (request.getType() == 1214 && response.getResultId() == 1114) {
			Util.showMsg(getActivity(), response.getResultMsg(),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface d, int which) {
							d.dismiss();
							// The pop runs only after the user clicks the dialog, so the message
							// stays visible until then.
							mActivity.getTabHost().popFragment(true);
						}
					});
		} else {
			Util.showMsg(getActivity(), response.getResultMsg());
		}
	}
}
