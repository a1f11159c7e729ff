/*
 * Shows the current user's balance and a history list that can be switched between two request
 * types: GALNONIA_OUT and GALNONIA_IN. The list view makes no network call itself. It hands each
 * RequestData and its OnRequestSuccess to onNetRequest, which forwards them to
 * BaseFragment.request. The two tab labels change the list's request type and swap the tab-strip
 * background in the same click. The title bar's right button pushes a recharge screen, with this
 * fragment set as its parent. setGalnoniaUnit formats a balance for display, switching to 万元 units
 * from 10000 upward.
 */
package com.galnonia.ssnews.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnonia.ssnews.R;
import com.galnonia.ssnews.bean.UserInfo;
import com.galnonia.ssnews.listview.MoreAcctountListView;
import com.galnonia.ssnews.net.Request;
import com.galnonia.ssnews.net.RequestData;
import com.galnonia.ssnews.net.Response;
import com.galnonia.ssnews.tabview.OnNetRequest;
import com.galnonia.ssnews.tabview.OnRequestSuccess;

import java.text.DecimalFormat;

public class MoreAccountGalnoniaFragment extends BaseFragment {

	private MoreAcctountListView galnoniaList;

	private TextView galnonia_intcome;
	private TextView galnonia_outcome;

	private TextView usernameText;
	private TextView curent_galnonia;
	private TextView galnoniaUnit;

	private LinearLayout top_tab;

	/**
	 * Shared by every instance. Pattern "0.00" always prints two decimals, so 1.5 becomes "1.50".
	 */
	private static DecimalFormat df = new DecimalFormat("0.00");

	@Override
	public void initMenu() {
		super.initMenu();
		mTitleBar.setTitle(R.string.galnonia_money);
		mTitleBar.getLeftTitle().setView(R.layout.title_button).setBackground(R.drawable.title_back).setMenuClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.getTabHost().popFragment(true);
			}
		});
		mTitleBar.getRightTitle().setView(R.layout.title_button).setBackground(R.drawable.title_button).setText(R.string.recharge).setTextColor(Color.WHITE).setMenuClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MoreRechargeFragment frag = new MoreRechargeFragment();
				// Gives the recharge screen a reference back to this fragment.
				frag.setParent(MoreAccountGalnoniaFragment.this);
				mActivity.getTabHost().pushFragment(frag, true);
			}
		});
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, boolean isCreate) {

		View view = inflater.inflate(R.layout.more_account_galnonia, container, false);
		usernameText = (TextView) view.findViewById(R.id.username_text);
		usernameText = (TextView) view.findViewById(R.id.username_text);
		usernameText.setText(UserInfo.getCurUserInfo(mActivity).getUserName());
		curent_galnonia = (TextView) view.findViewById(R.id.curent_galnonia);
		galnoniaUnit = (TextView) view.findViewById(R.id.galnonia_unit);

		top_tab = (LinearLayout) view.findViewById(R.id.top_tab);
		galnoniaList = (MoreAcctountListView) view.findViewById(R.id.integration_historylist);

		// The list gets a reference to this fragment before any request type is set.
		galnoniaList.setFragment(this);

		galnonia_intcome = (TextView) view.findViewById(R.id.galnonia_income);
		galnonia_outcome = (TextView) view.findViewById(R.id.galnonia_outcome);
		galnonia_intcome.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				top_tab.setBackgroundResource(R.drawable.more_menu_check_right);
				// Choosing income uses the right-checked background; outcome uses the left-checked
				// one. Each click changes the background and the list type together.
				galnoniaList.setRequestType(MoreAcctountListView.GALNONIA_IN);
			}
		});
		galnonia_outcome.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				top_tab.setBackgroundResource(R.drawable.more_menu_check_left);
				galnoniaList.setRequestType(MoreAcctountListView.GALNONIA_OUT);
			}
		});

		// Starts with the outcome tab highlighted, which matches the GALNONIA_OUT request type set
		// below; keep the two in step.
		top_tab.setBackgroundResource(R.drawable.more_menu_check_left);
		
		// The request hook is attached before the first setRequestType, so it is already in place
		// if setting a type makes the list load.
		galnoniaList.setOnNetRequest(onNetRequest);
		galnoniaList.setRequestType(MoreAcctountListView.GALNONIA_OUT);

		return view;
	}

	/**
	 * Adapter between the list view and BaseFragment.request. It passes the list's own success
	 * callback along, so each result goes back to the list rather than to requestSuccessed.
	 */
	private OnNetRequest onNetRequest = new OnNetRequest() {
		@Override
		public void OnRequest(OnRequestSuccess onSuccess, RequestData data) {
			request(data, onSuccess);
		}
	};

	/**
	 * Below 10000 the raw double is printed as Java renders it, so 500 shows "500.0" 元, and
	 * negative values also take this branch. From 10000 up it is divided by 10000 and formatted
	 * with df, so 12345 gives 1.2345, shown as "1.23" 万元.
	 */
	public void setGalnoniaUnit(double totalVMoney) {
		if (totalVMoney < 10000) {						
			curent_galnonia.setText("" + (totalVMoney));
			galnoniaUnit.setText("元");
		} else {
			
			curent_galnonia.setText("" + df.format(totalVMoney/10000));
			galnoniaUnit.setText("万元");
		}
	}

	/**
	 * Empty because the list's requests carry their own OnRequestSuccess callback.
	 */
	@Override
	public void requestSuccessed(Request request, Response response) {

	}

}
