/*
 * Shows a two-page quotation screen whose top tab and TabPager stay in step: checking a tab sets
 * the pager item, and selecting a page re-checks the matching tab. Page 0 drives a live
 * QuotationView. That view is started when page 0 is selected or the fragment resumes on it, and
 * stopped on other pages and on pause. The pager adapter is attached only after check-list request
 * 1710 succeeds, unless a cached last-check time exists and SecuCache.check is set. The title-bar
 * refresh button refreshes the current page, or shows a failure toast with the current time when
 * the network is down.
 */
package com.galnonia.ssnews.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.galnonia.ssnews.R;
import com.galnonia.ssnews.cache.SecuCache;
import com.galnonia.ssnews.net.Request;
import com.galnonia.ssnews.net.RequestData;
import com.galnonia.ssnews.net.Response;
import com.galnonia.ssnews.pageradapter.QuotationInfoPagerAdapter;
import com.galnonia.ssnews.tabview.OnNetRequest;
import com.galnonia.ssnews.tabview.OnRequestSuccess;
import com.galnonia.ssnews.tabview.QuotationInterface;
import com.galnonia.ssnews.tabview.QuotationView;
import com.galnonia.ssnews.tabview.TabPager;
import com.galnonia.ssnews.util.Util;
import com.galnonia.ssnews.view.OnCheckedChangeListener;
import com.galnonia.ssnews.view.QuotationSrollPlateView;
import com.galnonia.ssnews.view.QuotationTopTabView;

import java.util.Date;

public class QuotationInfoFragment extends BaseFragment implements
		QuotationInterface {
	/**
	 * Holds two pages: index 0 hosts the QuotationView, and any other index hosts a view taken
	 * from the adapter's primary item.
	 */
	private TabPager concernPager;

	/**
	 * Set through setQuotationView or startQuotation and can stay null until a page supplies it,
	 * so every use checks for null.
	 */
	private QuotationView mQuotationView;

	private QuotationTopTabView topTab;

	private QuotationInfoPagerAdapter contentPagerAdapter;

/**
 * Static, so the value outlives this instance. onResume starts quotation only when it is 0 and
 * then sets it to -1, so a later resume does not restart it until onSaveInstanceState or onPause
 * records the current item again.
 */
private static int mPosition = 0;
	private ViewPager.OnPageChangeListener concernOnPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Mirrors swipes on the top tab by checking the child at the same index, so the tab
			// view needs one child per page.
			QuotationInfoFragment.this.topTab.onChecked(QuotationInfoFragment.this.topTab.getChildAt(position)
					.getId());
			// Only page 0 streams quotes, and moving to any other page stops the stream.
			if (position == 0) {
				startQuotation(mQuotationView);
			} else {
				stopQuotation();
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};

	/**
	 * Passed to the pager adapter so its pages can issue requests through this fragment's
	 * request(RequestData, OnRequestSuccess).
	 */
	private OnNetRequest onNetRequest = new OnNetRequest() {

		@Override
		public void OnRequest(OnRequestSuccess onRequestSuccess,
				RequestData requestData) {
			request(requestData, onRequestSuccess);
		}
	};

	/**
	 * 大盘
	 */
	public void setQuotationView(QuotationView quotationView) {
		mQuotationView = quotationView;
		// mFirst is inherited from the base class; when it is set, the view starts at once instead
		// of waiting for a page change or onResume.
		if (mFirst) {
			startQuotation(mQuotationView);
		}
	}

	@Override
	public void initMenu() {
		super.initMenu();
		mTitleBar.setTitle("行情");
		mTitleBar.getRightTitle().setView(R.layout.title_button)
				.setBackground(R.drawable.title_search)
				.setMenuClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mActivity.getTabHost().pushFragment(
								new SearchFragment(), true);
					}
				});
		mTitleBar.getRightTitle().setView(R.layout.title_button, false)
				.setBackground(R.drawable.title_refresh)
				.setMenuClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (Util.networkAvailable) {
							// Item 0 refreshes the QuotationView. Other items refresh the
							// adapter's primary view only if it is a QuotationSrollPlateView, and
							// any other view type is ignored.
							if (concernPager.getCurrentItem() == 0) {
								if (mQuotationView != null) {
									mQuotationView.startRefresh();
								}
							} else {
								View plateView = contentPagerAdapter
										.getPrimaryItem();
								if (plateView instanceof QuotationSrollPlateView) {
									QuotationSrollPlateView quotationSrollPlateView = (QuotationSrollPlateView) plateView;
									quotationSrollPlateView.startRefresh();
								}
							}
						} else {
							// Without network no refresh is tried; the toast shows the failure
							// text followed by the current time formatted with Util.sdfL.
							Toast.makeText(getActivity(),
									"刷新失败 " + Util.sdfL.format(new Date()),
									Toast.LENGTH_LONG).show();
						}
					}
				});
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState, boolean attachToActivity) {
		View view = inflater.inflate(R.layout.quotation_info, container, false);
		topTab = (QuotationTopTabView) view
				.findViewById(R.id.quotation_top_tab);
		topTab.setTitle("大盘", "板块");
		topTab.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(int checkId) {
				// R.id.left maps to page 0 and R.id.right to page 1; any other id leaves the page
				// unchanged.
				switch (checkId) {
				case R.id.left:
					concernPager.setCurrentItem(0);
					break;
				case R.id.right:
					concernPager.setCurrentItem(1);
					break;
				default:
					break;
				}
			}
		});
		concernPager = (TabPager) view.findViewById(R.id.concern_pager);
		contentPagerAdapter = new QuotationInfoPagerAdapter(this,
				onNetRequest);
		// Attaching the adapter can wait for the network. With no stored last-check time, or with
		// SecuCache.check unset, request 1710 is sent first and requestSuccessed attaches the
		// adapter; otherwise it is attached here.
		String lastCheckTime = SecuCache.getLastCheckTime(mActivity);
		if (lastCheckTime == null || !SecuCache.check) {
			RequestData requestData = new RequestData(
					1710,
					"SSN/webresources/checkStockList", null);
			// A null last-check time is sent as an empty string.
			requestData.addNVP("lastCheckTime", lastCheckTime== null ? "" : lastCheckTime);
			request(requestData);
		} else {
			concernPager.setAdapter(contentPagerAdapter);
			concernPager.setOnPageChangeListener(concernOnPageChangeListener);
		}
		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		if(concernPager != null){
			// Stores the current page in the static mPosition so onResume can tell whether to
			// restart the quote stream.
			mPosition = concernPager.getCurrentItem();
		}
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(mPosition == 0){
			startQuotation(mQuotationView);
			mPosition = -1;
		}
	}

	@Override
	public void onPause() {
		// Stops the stream before recording the page; concernPager must already exist by this
		// point.
		stopQuotation();
		mPosition = concernPager.getCurrentItem();
		super.onPause();
	}

	@Override
	public void requestSuccessed(Request request, Response response) {
		// Only the check-list response attaches the adapter and page listener; other request types
		// change nothing here.
		if (request.getType() == 1710) {
			concernPager.setAdapter(contentPagerAdapter);
			concernPager.setOnPageChangeListener(concernOnPageChangeListener);
		}
	}

	@Override
	public void startQuotation(QuotationView quotationView) {
		if (quotationView != null) {
			mQuotationView = quotationView;
			// Stops any running stream before resetting its parameters to 20012 and "0" and
			// starting again, so each call restarts from a stopped view.
			mQuotationView.stopQuotation();
			mQuotationView.setQuotation(20012, "0");
			mQuotationView.startQuotation();
		}
	}

	@Override
	public void stopQuotation() {
		if (mQuotationView != null) {
			mQuotationView.stopQuotation();
		}
	}
}
