/*
 * Email binding screen. The address field can be prefilled through the constructor. The bind
 * button checks the text with Util.isEmail and, if it passes, sends request 1211 with the address
 * and the current user's stored password. If it fails, the button shows a message and sends
 * nothing. A reply with result id 1111 shows its message, and dismissing that dialog pushes
 * MoreAccountInfoFragment. Any other result shows only its message.
 */
package com.galnonia.ssnews.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.galnonia.ssnews.R;
import com.galnonia.ssnews.bean.UserInfo;
import com.galnonia.ssnews.net.Request;
import com.galnonia.ssnews.net.RequestData;
import com.galnonia.ssnews.net.Response;
import com.galnonia.ssnews.util.Util;

/**
 *功能：绑定邮箱
 */
public class MoreBindingMailFragment extends BaseFragment {
	
	private EditText mail;
	private Button binding;
	/**
	 * Empty by default, which createView treats as having nothing to prefill.
	 */
	private String email_value="";
	
	public MoreBindingMailFragment(){
	}
	
	public MoreBindingMailFragment(String _email_value){
		this.email_value=_email_value;
	}
	
	@Override
	public void initMenu() {
		super.initMenu();
		mTitleBar.setTitle(R.string.binding_mailbox);
			mTitleBar.getLeftTitle().setView(R.layout.title_button)
					.setBackground(R.drawable.title_back)
					.setMenuClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							mActivity.getTabHost().popFragment(true);
						}
					});
			// Passing null clears the right title, so this screen has no right-hand button.
			mTitleBar.getRightTitle().setView(null);
		
	}


	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState,
			boolean attachToRoot) {
		
		View view = inflater.inflate(R.layout.more_binding_mail, container,false);
		
		mail = (EditText) view.findViewById(R.id.mail);
		// The field is filled only when a non-empty value was given to the constructor.
		if(!"".equals(this.email_value)){
			mail.setText(this.email_value);
		}
		binding = (Button) view.findViewById(R.id.binding);
		binding.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(Util.isEmail(mail.getText().toString())){
					RequestData rd = new RequestData(1211, "SSN/webresources/binding/email", null);
					rd.addNVP("email", mail.getText().toString());
					// The password is taken from the current user info at click time and sent
					// together with the address.
					rd.addNVP("userPassword", UserInfo.getCurUserInfo(mActivity).getPassword());
					request(rd);
				}else{
					Util.showMsg(getActivity(),"请输入正确的邮箱");
				}	
			}
		});
		return view;
		
	}

	@Override
	public void requestSuccessed(Request request, Response response) {
		// Only result id 1111 leads on to the account info screen. Every other result shows the
		// server's message and leaves the user on this screen.
		if(response.getResultId() ==  1111){
			Util.showMsg(getActivity(), response.getResultMsg(), new  DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					mActivity.getTabHost().pushFragment(new MoreAccountInfoFragment(), true);
				}
			});
			
		}else{
			Util.showMsg(getActivity(), response.getResultMsg());
		}
	}
	


}
