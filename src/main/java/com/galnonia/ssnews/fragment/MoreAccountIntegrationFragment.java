/*
 * Shows the current user's name and point total above a two-page pager whose index and history
 * tabs switch pages and swap the tab strip's highlight image. Creating the view sends request type
 * 1301, and requestSuccessed writes the returned total into the total field. The history list on
 * page 1 is wired up only when that page is selected, and it then sends its own requests through
 * onNetRequest into this fragment. The right title button opens MoreExchangeFragment with this
 * fragment as its parent. setCurrentValue lets other code overwrite the displayed total.
 */
package com.galnonia.ssnews.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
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
import com.galnonia.ssnews.pageradapter.IntegationPagerAdapter;
import com.galnonia.ssnews.response.MoreIntegrationResponse;
import com.galnonia.ssnews.tabview.OnNetRequest;
import com.galnonia.ssnews.tabview.OnRequestSuccess;

public class MoreAccountIntegrationFragment extends BaseFragment {

	private TextView usernameText;
	private LinearLayout top_tab;
	private TextView index_text, history_text, curent_integration;
	private ViewPager integrationPager;
	private IntegationPagerAdapter integrationPagerAdapter;
	private MoreAcctountListView integrationHisList;
	/**
	 * Adapter handed to the history list: each request the list makes is passed to this fragment's
	 * two-argument request, so the list's network calls go out through this fragment along with
	 * the callback the list supplied.
	 */
	private OnNetRequest onNetRequest = new OnNetRequest() {

		@Override
		public void OnRequest(OnRequestSuccess request, RequestData data) {
			request(data, request);
		}
	};

	@Override
	public void initMenu() {
		super.initMenu();
		mTitleBar.setTitle(R.string.integration);
		mTitleBar.getLeftTitle().setView(R.layout.title_button)
				.setBackground(R.drawable.title_back)
				.setMenuClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						mActivity.getTabHost().popFragment(true);
					}
				});
		mTitleBar
				.getRightTitle()
				.setView(R.layout.title_button)
				.setBackground(R.drawable.title_button)
				.setText(R.string.exchange)
				.setTextColor(Color.WHITE)
				.setMenuClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The exchange screen gets this fragment as its parent before it is pushed
						// onto the tab host.
						MoreExchangeFragment moreExchange = new MoreExchangeFragment();
						moreExchange
								.setParent(MoreAccountIntegrationFragment.this);
						mActivity.getTabHost().pushFragment(moreExchange, true);
					}
				});

	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState, boolean attachToRoot) {

		View view = inflater.inflate(R.layout.more_account_integration,
				container, false);

		usernameText = (TextView) view.findViewById(R.id.username_text);
		// The user name is read from the current user info once, when the view is built; later
		// changes to the user info do not update this field.
		usernameText.setText(UserInfo.getCurUserInfo(mActivity).getUserName());
		curent_integration = (TextView) view
				.findViewById(R.id.curent_integration);
		top_tab = (LinearLayout) view.findViewById(R.id.top_tab);
		index_text = (TextView) view.findViewById(R.id.integration_index_text);
		history_text = (TextView) view
				.findViewById(R.id.integration_history_text);
		integrationPager = (ViewPager) view
				.findViewById(R.id.integration_pager);
		integrationPagerAdapter = new IntegationPagerAdapter(mActivity);
		integrationPager.setAdapter(integrationPagerAdapter);
		integrationPager.setCurrentItem(0);
		// The listener is registered after setCurrentItem(0), so nothing wires the history list
		// until page 1 is selected later, by a swipe or by the history tab.
		integrationPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Position 1 is the history page. Its list is looked up among the pager's child
				// views and pointed at this fragment and onNetRequest, with the history request
				// type.
				if (position == 1) {
					top_tab.setBackgroundResource(R.drawable.more_menu_check_right);
					integrationHisList = (MoreAcctountListView) integrationPager
							.findViewById(R.id.integration_historylist);
					integrationHisList.setFragment(MoreAccountIntegrationFragment.this);
					integrationHisList.setOnNetRequest(onNetRequest);
					integrationHisList
							.setRequestType(MoreAcctountListView.INTEGRATION_HISTORY);
				} else {
					top_tab.setBackgroundResource(R.drawable.more_menu_check_left);
				}
			}
		});
		// The index tab moves to page 0 and sets the left highlight itself, so the image is right
		// even if the page was already current.
		index_text.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				top_tab.setBackgroundResource(R.drawable.more_menu_check_left);
				integrationPager.setCurrentItem(0);
			}
		});
		history_text.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				top_tab.setBackgroundResource(R.drawable.more_menu_check_right);
				if (integrationPager.getCurrentItem() != 1) {
					// Selecting page 1 wires the list in the pager's page-selected callback.
					integrationPager.setCurrentItem(1);
					return;
				}
				// The history list is looked up once page 1 is current, because it lives inside
				// the pager's current page view.
				integrationHisList = (MoreAcctountListView) integrationPagerAdapter
						.getPrimaryItem().findViewById(
								R.id.integration_historylist);
				// On this path page 1 was already current, so the page listener does not fire, and
				// the wiring is repeated here on the list from the adapter's primary item.
				integrationHisList.setFragment(MoreAccountIntegrationFragment.this);
				// This wiring runs on every selection of the history page, so the list is set up
				// again each time.
				integrationHisList.setOnNetRequest(onNetRequest);
				integrationHisList
						.setRequestType(MoreAcctountListView.INTEGRATION_HISTORY);
			}
		});
		// The total is requested again each time the view is created. The reply comes back in
		// requestSuccessed as type 1301.
		RequestData rd = new RequestData(1301,
				"SSN/webresources/point/totalPoint", null);
		request(rd);
		return view;
	}

	@Override
	public void requestSuccessed(Request request, Response response) {
		// The cast runs before the type check, so every response delivered to this fragment must
		// be a MoreIntegrationResponse.
		MoreIntegrationResponse integrationResponse = (MoreIntegrationResponse) response;
		if (request.getType() == 1301 && integrationResponse.getResultId() == 1000) {
				// An empty total is shown as "0". For example, "" displays "0" and "250" displays
				// "250".
				curent_integration
						.setText(("".equals(integrationResponse.getTotalPoint())) ? "0"
								: integrationResponse.getTotalPoint());
		}
	}

	/**
	 * The field is assigned in createView, so this must be called only after the view exists. For
	 * example, 120 is shown as "120".
	 */
	public void setCurrentValue(int currvalue) {
		this.curent_integration.setText("" + currvalue);
	}

}
