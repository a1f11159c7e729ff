/*
 * Third step of a phone-based password reset. It collects a new password twice and checks it, then
 * sends the user name, the password's SHA-1 digest, the code from the earlier step and an encoded
 * check string as request type 1216. setParameter must be called before the buttons are used,
 * because the back button and the submit handler both read the static userName and code. On result
 * id 1115 the stored current user gets the new digest and ResetFourFragment is pushed; any other
 * result shows the server's message.
 */
package com.galnonia.ssnews.fragment;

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
import com.galnonia.ssnews.util.CryptoToolsToClient;
import com.galnonia.ssnews.util.SHA1;
import com.galnonia.ssnews.util.Util;

public class ResetThirdFragment extends BaseFragment {
	/**
	 * Static, so the value set through setParameter is shared by every instance of this fragment
	 * until it is replaced.
	 */
	private static String userName;
	private static String code;
	private EditText newPass,repeadPass;
	private Button submit;
	/**
	 * Holds the digest that was sent, so requestSuccessed can store the same value once the server
	 * replies with 1115.
	 */
	private String userNewPassword;
	public void setParameter(String _userName , String _code){
		userName = _userName;
		code = _code;
	}
	
	@Override
	public void initMenu() {
		super.initMenu();
		mTitleBar.setTitle(R.string.reset);
		mTitleBar.getLeftTitle().setView(R.layout.title_button)
		.setBackground(R.drawable.title_back).setMenuClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				LoginDialog loginDialog=new LoginDialog();
				UserInfo user=new UserInfo();
				user.setUserName(userName);
				loginDialog.setmActivity(mActivity);
				loginDialog.setUserInfo(user);// 设置当前帐号
				loginDialog.show(mActivity.getSupportFragmentManager(), "login");
			}
		});
		 
		mTitleBar.getRightTitle().setView(null);
	}
	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState, boolean attachToRoot) {
		View view = inflater.inflate(R.layout.reset_third, container,false);
		newPass=(EditText)view.findViewById(R.id.new_pass);
		repeadPass=(EditText)view.findViewById(R.id.repead_pass);
		submit = (Button) view.findViewById(R.id.submit);
		
		submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String newPassValue = newPass.getText().toString();
				// Fails when Util.isAlphanumeric rejects the text, or when Util.isAlpha or
				// Util.isNumeric accepts it, so mixed input is needed to go on to the length
				// check.
				if(!Util.isAlphanumeric(newPassValue) || (Util.isAlphanumeric(newPassValue) && Util.isAlpha(newPassValue)) || (Util.isAlphanumeric(newPassValue) && Util.isNumeric(newPassValue))){
					Util.showMsg(getActivity(), "新密码必须输入字母和数字，长度应为6-12位！");	
					newPass.setCursorVisible(true);
				}else if(newPassValue.length() < 6 || newPassValue.length() > 12){
					Util.showMsg(getActivity(), "新密码必须输入字母和数字，长度应为6-12位！");	
					newPass.setCursorVisible(true);
				}else if( !newPassValue.equals(repeadPass.getText().toString())) {
					Util.showMsg(getActivity(), "新密码和重复输入密码不一致，请重新输入！");	
					newPass.setCursorVisible(true);
				}else {
					
					userNewPassword = SHA1.getDigestOfString(newPassValue.getBytes());				
					// The check string joins the plain user name with the same digest sent as
					// userNewPassword, and it is encoded by CryptoToolsToClient before it is
					// added.
					String check = userName + SHA1.getDigestOfString(newPassValue.getBytes());
					RequestData requestData=new RequestData(1216,"SSN/webresources/password/reset/byPhone",null);
					requestData.addNVP("userName",userName);
					requestData.addNVP("userNewPassword",userNewPassword);
					requestData.addNVP("randomCode",code);
		            try
		            {
		              CryptoToolsToClient ctc = new CryptoToolsToClient();
		              requestData.addNVP("checkString", ctc.encode(check));
		            } catch (Exception e) {
		              e.printStackTrace();
		            }
		            request(requestData);
				}
			}
		});

		return view;
	}


	@Override
	public void requestSuccessed(Request request, Response response) {
		if(response.getResultId() == 1115){
			// The new digest is written onto whatever user is stored as current and saved back, so
			// the stored password matches the reset before the fourth step opens.
			UserInfo user = UserInfo.getCurUserInfo(mActivity);
			user.setPassword(userNewPassword);
			UserInfo.setCurUserInfo(getActivity(), user);
			this.setUserName(user.getUserName());
			ResetFourFragment resetFourFragment = new ResetFourFragment();
			resetFourFragment.setParameter(userName);
			mActivity.getTabHost().pushFragment(resetFourFragment, true);
		}else{
			Util.showMsg(getActivity(), response.getResultMsg());
		} 			
	}
	
}
