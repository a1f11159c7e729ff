/*
 * Turns a number of points, typed by the user, into a currency balance through request 1310. On
 * result 1147 it clears the field, shows the new points and currency, and passes them to the
 * parent fragment. Which parent method is called depends on the parent's runtime type; after that
 * the fragment pops itself. Any other result shows the server message, and dismissing it opens a
 * new account-info fragment.
 */
package com.galnonia.ssnews.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.galnonia.ssnews.R;
import com.galnonia.ssnews.listbean.AccountInfo;
import com.galnonia.ssnews.net.Request;
import com.galnonia.ssnews.net.RequestData;
import com.galnonia.ssnews.net.Response;
import com.galnonia.ssnews.response.MoreAccountInfoResponse;
import com.galnonia.ssnews.util.Util;

public class MoreExchangeFragment extends BaseFragment {

	private EditText integrationNumbser;
	private Button submitBtn;
	/**
	 * Set by the caller; decides which fragment gets the new balances, and if it is null or some
	 * other type, no fragment is updated but the pop still happens.
	 */
	private Fragment parent;
	
	
	public MoreExchangeFragment(){
		
	}
	
	public Fragment getParent() {
		return parent;
	}

	public void setParent(Fragment parent) {
		this.parent = parent;
	}

	@Override
	public void initMenu() {
		super.initMenu();
		mTitleBar.setTitle(R.string.exchange);
		mTitleBar.getLeftTitle().setView(R.layout.title_button).setBackground(R.drawable.title_back)
				.setMenuClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mActivity.getTabHost().popFragment(true);
					}
				});
		// Removes the right button, so this screen has only the back button.
		mTitleBar.getRightTitle().setView(null);
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState, boolean addContainer) {
		View view = inflater.inflate(R.layout.more_exchange, container,
				false);
		integrationNumbser = (EditText) view.findViewById(R.id.integration_number);
		submitBtn = (Button) view.findViewById(R.id.submit);
		submitBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only empty input is rejected here; any other text goes to the server as entered,
				// without being parsed.
				if(integrationNumbser.getText().length() == 0)
					Util.showMsg(getActivity(), "请输入积分数量！");
				else {
					RequestData requestData = new RequestData(1310, "SSN/webresources/vmoney/pointsToVmoney", null);
					requestData.addNVP("points", integrationNumbser.getText().toString());
					request(requestData);
				}
			}
		});
		return view;
	}
	
	@Override
	public void requestSuccessed(Request request, final Response response) {
		// The request type is not checked, so every successful reply to this fragment is treated
		// as the exchange result.
		if(response.getResultId() == 1147){ //成功
			integrationNumbser.setText("");
			MoreAccountInfoResponse moreAccountInfoResponse = (MoreAccountInfoResponse) response;
			final AccountInfo accountInfo = moreAccountInfoResponse.getAccountInfo();
			Util.showMsg(getActivity(), "兑换成功，您当前的积分：" + accountInfo.getPoint() + "，上证币：" + accountInfo.getGalnonia(), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// The first two parent types receive both points and currency.
					if(parent instanceof MoreAccountInfoFragment){
						MoreAccountInfoFragment moreAccountInfoFragment = (MoreAccountInfoFragment) parent;
						moreAccountInfoFragment.setCurrentValue(accountInfo.getPoint(), accountInfo.getGalnonia());
					}else if(parent instanceof MyOrderFragment){
						MyOrderFragment myOrderFragment = (MyOrderFragment) parent;
						myOrderFragment.setCurrentValue(accountInfo.getPoint(), accountInfo.getGalnonia());
					}else if (parent instanceof MoreAccountIntegrationFragment) {
						MoreAccountIntegrationFragment moreAccountIntegrationFragment = (MoreAccountIntegrationFragment) parent;
						// This parent type receives only the point count.
						moreAccountIntegrationFragment.setCurrentValue(accountInfo.getPoint());
					}
					// The fragment pops itself after the parent is updated, so the user goes back
					// to the screen that opened it.
					mActivity.getTabHost().popFragment(true);
				}
			});
		}else {
			// For any other result code, dismissing the message pushes a new
			// MoreAccountInfoFragment instead of returning to the parent.
			Util.showMsg(getActivity(), response.getResultMsg(),new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					mActivity.getTabHost().pushFragment(new MoreAccountInfoFragment(), true);
				}
			});
		}
	}

}
