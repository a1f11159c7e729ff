/*
 * First step of mobile binding. The number field can be prefilled through the constructor. The
 * bind button checks the number with Util.isMobile, then registers this fragment with PassDialog
 * and shows the dialog. request() sends request 1225 with the number currently in the field. A
 * reply with result id 1157 pushes MoreBindingMobileSecondFragment carrying that number, and any
 * other result shows the server's message.
 */
package com.galnonia.ssnews.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.galnonia.ssnews.R;
import com.galnonia.ssnews.dialog.PassDialog;
import com.galnonia.ssnews.net.Request;
import com.galnonia.ssnews.net.RequestData;
import com.galnonia.ssnews.net.Response;
import com.galnonia.ssnews.util.Util;

/**
 *功能：绑定手机
 */
public class MoreBindingMobileFragment extends BaseFragment {
	
	private EditText mobile;
	private Button binding;
	private String mobile_value="";
	
	public MoreBindingMobileFragment(){
	}
	
	public MoreBindingMobileFragment(String _mobile_value){
		this.mobile_value=_mobile_value;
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
		
		View view = inflater.inflate(R.layout.more_binding_mobile, container,false);
		mobile = (EditText) view.findViewById(R.id.mobile);
		// Only a non-empty constructor value is written into the field.
		if(!"".equals(this.mobile_value)){
			mobile.setText(this.mobile_value);
		}
		binding = (Button) view.findViewById(R.id.binding);
		
		binding.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(Util.isMobile(mobile.getText().toString())){
					PassDialog.Builder builder = new PassDialog.Builder(getActivity());
					PassDialog dialog = builder.create();
					// The fragment is registered through a static PassDialog method after the
					// dialog is created and before it is shown.
					PassDialog.setFragment(MoreBindingMobileFragment.this);
					dialog.show();
					
				}else{
					Util.showMsg(getActivity(), "请输入正确的手机号！");
					// An invalid number shows a message, makes the field focusable and sends no
					// request.
					mobile.setFocusable(true);
				}
			}
		});
		
		return view;
	}

	/**
	 * Reads the number from the field when it is called and checks nothing itself, so it relies on
	 * the earlier Util.isMobile check and on createView having run.
	 */
	public void request(){
		RequestData rd = new RequestData(1225, "SSN/webresources/binding/sendSms", null);
		rd.addNVP("phoneNum", mobile.getText().toString());
		request(rd);
	}

	@Override
	public void requestSuccessed(Request request, Response response) {
		if(response.getResultId() ==  1157){
			MoreBindingMobileSecondFragment fragment = new MoreBindingMobileSecondFragment();
			// The number is handed over before the push, so the second step has it when it builds
			// its view.
			fragment.setParameter(mobile.getText().toString());
			mActivity.getTabHost().pushFragment(fragment, true);
		}else{
			Util.showMsg(getActivity(), response.getResultMsg());
		
		}
	}
}
