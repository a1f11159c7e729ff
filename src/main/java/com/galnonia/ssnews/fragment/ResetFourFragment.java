/*
 * Shows the reset_fourth layout with no input and no requests. Its back button opens a LoginDialog
 * given a UserInfo that carries the user name stored by setParameter.
 */
package com.galnonia.ssnews.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galnonia.ssnews.R;
import com.galnonia.ssnews.bean.UserInfo;
import com.galnonia.ssnews.dialog.LoginDialog;
import com.galnonia.ssnews.net.Request;
import com.galnonia.ssnews.net.Response;

/**
 * 
 *重设密码
 *
 */
public class ResetFourFragment extends BaseFragment {
	/**
	 * Static, so the name set through any instance is the one every instance's back button uses.
	 */
	private static String userName;
	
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
						// Back does not pop this fragment; it shows a LoginDialog tagged "login"
						// over it.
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
		View view = inflater.inflate(R.layout.reset_fourth, container, false);
		return view;
	}

	@Override
	public void requestSuccessed(Request request, Response response) {
	}
}
