/*
 * Shows the target the code was sent to, and on submit sends request 1224 with the user name and
 * the typed code. Result 1156 pushes ResetThirdFragment with the user name and that code; any
 * other result shows the server message. setParameter must be called before the view is built,
 * because both static fields are read there.
 */
package com.galnonia.ssnews.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galnonia.ssnews.R;
import com.galnonia.ssnews.bean.UserInfo;
import com.galnonia.ssnews.dialog.LoginDialog;
import com.galnonia.ssnews.net.Request;
import com.galnonia.ssnews.net.RequestData;
import com.galnonia.ssnews.net.Response;
import com.galnonia.ssnews.util.Util;

/**
 * 
 * 重置密码
 * 
 */
public class ResetSecondFragment extends BaseFragment {
	private static String userName;
	private Button submit;
	private EditText content;
	private TextView promt;
	/**
	 * Static like userName; it is used only to build the prompt text.
	 */
	private static String mobile;

	public void setParameter(String _userName,String _mobile) {
		userName = _userName;
		mobile=_mobile;
	}

	@Override
	public void initMenu() {
		// When mTitleBar is null the whole menu setup is skipped, including super.initMenu().
		if (mTitleBar != null) {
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
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState, boolean attachToActivity) {
		View view = inflater.inflate(R.layout.reset_second, container, false);
		content = (EditText) view.findViewById(R.id.content);
		promt = (TextView) view.findViewById(R.id.promt);
		promt.setText("第二步：请查收验证码信息，验证码已发送到"+mobile);
		submit = (Button) view.findViewById(R.id.submit);
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Empty input shows a prompt and sends nothing; any non-empty text is sent as
				// typed, without trimming.
				if (content.getText() != null&&content.getText().toString().length()>0) {
					RequestData requestData = new RequestData(
							1224,
							"SSN/webresources/password/reset/checkSendSms",
							null);
					requestData.addNVP("userName", userName);
					requestData.addNVP("randomCode", content.getText().toString());
					request(requestData);
				} else {
					Util.showMsg(getActivity(), "请输入验证码！");
				}
			}
		});
		return view;
	}

	@Override
	public void requestSuccessed(Request request, Response response) {
		// The request type is not checked, so any response with result 1156 moves on to the next
		// step.
		if (response.getResultId() == 1156) {
			ResetThirdFragment fragment = new ResetThirdFragment();
			// The code is read from the field when the response arrives and handed on with the
			// user name.
			fragment.setParameter(userName, content.getText().toString());
			mActivity.getTabHost().pushFragment(fragment, true);
		} else {
			Util.showMsg(getActivity(), response.getResultMsg());
		}
	}
}
