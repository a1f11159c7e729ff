/*
 * Shows a quotation list for the securities string set through setSecu, inside a title bar with
 * back and refresh buttons. createView inflates the QuotationView, passes it mSecus and an initial
 * sort, and starts the bottom quotation bar. onResume restarts live updates and onPause stops
 * them, so the list only refreshes while the fragment is visible. setTitleStr and setSecu must be
 * called before initMenu and createView read them.
 */
package com.galnonia.ssnews.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.galnonia.ssnews.R;
import com.galnonia.ssnews.net.Request;
import com.galnonia.ssnews.net.Response;
import com.galnonia.ssnews.tabview.QuotationInterface;
import com.galnonia.ssnews.tabview.QuotationView;
import com.galnonia.ssnews.util.Util;

import java.util.Date;

public class PlatQuotationFragment extends BaseFragment implements QuotationInterface {

	private QuotationView mQuotationView;
	private String titleStr = "";
	private String mSecus;

	public void setTitleStr(String str) {
		this.titleStr = str;
	}
	@Override
	public void initMenu() {
		this.mBottomType = 3;
		super.initMenu();
		// An empty title string falls back to a fixed default title.
		mTitleBar.setTitle(titleStr.equals("")?"板块标题":titleStr);
		
		mTitleBar.getLeftTitle().setView(R.layout.title_button).setBackground(R.drawable.title_back).setMenuClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mActivity.getTabHost().popFragment(true);
			}
		});

		mTitleBar.getRightTitle().setView(R.layout.title_button).setBackground(R.drawable.title_refresh).setMenuClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Refreshes only when Util reports a network; otherwise it shows a failure toast
				// stamped with the current time in Util.sdfL format.
				if (Util.networkAvailable) {
					mQuotationView.startRefresh();
				} else {
					Toast.makeText(getActivity(), "刷新失败 " + Util.sdfL.format(new Date()), Toast.LENGTH_LONG).show();
				}
			}
		});

	}

	
	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, boolean attachToRoot) {
		mQuotationView = (QuotationView)inflater.inflate(R.layout.quotation, container, false);
		// mSecus is read only here, so a later setSecu call does not change an existing view.
		mQuotationView.setQuotation(20003, mSecus);
		mQuotationView.initSort(1);
		startBottomQuotation(null);
		return mQuotationView;
	}

	@Override
	public void onResume() {
		super.onResume();
		startQuotation(mQuotationView);
	}
	
	@Override
	public void onPause() {
		stopQuotation();
		super.onPause();
	}

	@Override
	public void requestSuccessed(Request request, Response response) {

	}

	public void setSecu(String secus){
		mSecus = secus;
	}
	
	@Override
	public void startQuotation(QuotationView quotationView) {
		// Stopping before starting keeps a second start from stacking on a running one; null means
		// createView has not run yet.
		if (quotationView != null) {
			quotationView.stopQuotation();
			quotationView.startQuotation();
		}
	}

	@Override
	public void stopQuotation() {
		// The null check covers onPause arriving before any view was created.
		if (mQuotationView != null) {
			mQuotationView.stopQuotation();
		}
	}
}
