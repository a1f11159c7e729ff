/*
 * Second step of mobile binding. It shows the number passed from the first step and takes the SMS
 * code the user types. Submitting a non-empty code sends request 1212 with the number, the current
 * user's stored password and the code. A reply with result id 1112 shows its message, and
 * dismissing that dialog pushes MoreAccountInfoFragment. Any other result shows only its message.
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
import android.widget.TextView;

import com.galnonia.ssnews.R;
import com.galnonia.ssnews.bean.UserInfo;
import com.galnonia.ssnews.net.Request;
import com.galnonia.ssnews.net.RequestData;
import com.galnonia.ssnews.net.Response;
import com.galnonia.ssnews.util.Util;

/**
 *功能：绑定手机第二步
 */
public class MoreBindingMobileSecondFragment extends BaseFragment {
	private EditText content;
	private TextView promt;
	private Button submit;
	/**
	 * The field is static, so every instance shares one value and the latest setParameter call
	 * wins. It must be set before createView runs, or string concatenation puts "null" in the
	 * prompt.
	 */
	private static String mobile;
	
	public void setParameter(String _mobile){
		mobile = _mobile;
	}
	
	@Override
	public void initMenu() {
		super.initMenu();
		mTitleBar.setTitle(R.string.binding_mobile);
			mTitleBar.getLeftTitle().setView(R.layout.title_button)
					.setBackground(R.drawable.title_back)
					.setMenuClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							mActivity.getTabHost().popFragment(true);
						}
					});
			mTitleBar.getRightTitle().setView(null);
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState,
			boolean attachToRoot) {
		
		View view = inflater.inflate(R.layout.reset_second, container,false);
		content = (EditText) view.findViewById(R.id.content);
		promt = (TextView) view.findViewById(R.id.promt);
		// The prompt is built once, when the view is created, from the shared number.
		promt.setText("您的手机号码为："+mobile+"请输入短信验证码");
		submit = (Button) view.findViewById(R.id.submit);		
		submit.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {			
					// Only emptiness is checked here. A code of spaces, such as " ", has length 1
					// and is sent.
					if(content.getText()!=null&&content.getText().toString().length()>0){
						RequestData rd = new RequestData(1212, "SSN/webresources/binding/phone", null);
						// The number sent comes from the static field, not from the prompt text.
						rd.addNVP("phone", mobile);
						rd.addNVP("userPassword", UserInfo.getCurUserInfo(mActivity).getPassword());
						rd.addNVP("randomCode", content.getText().toString());
						request(rd);					
					}else{
						Util.showMsg(getActivity(), "请输入验证码！");
					}	
			}
		});
		
		return view;
		
	}

	@Override
	public void requestSuccessed(Request request, Response response) {
		// Result id 1112 is the only result that leads to the account info screen. Every other
		// result just shows the server's message.
		if(response.getResultId() ==  1112){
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
