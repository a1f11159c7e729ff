/*
 * Shows the quotation view for one security inside a tab fragment, with a back button and a
 * refresh button in the title bar. The security comes from the static curSecu, which setCurSecu
 * must fill before createView runs, since createView reads its abbreviation at once. Quote updates
 * run only while the fragment is visible: onResume restarts them on the inflated QuotationView and
 * onPause stops them.
 */
package com.galnonia.ssnews.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.galnonia.ssnews.R;
import com.galnonia.ssnews.bean.Secu;
import com.galnonia.ssnews.net.Request;
import com.galnonia.ssnews.net.Response;
import com.galnonia.ssnews.tabview.QuotationInterface;
import com.galnonia.ssnews.tabview.QuotationView;
import com.galnonia.ssnews.util.Util;

import java.util.Date;

public class StockQuotationFragment extends BaseFragment implements
		QuotationInterface {
	/**
	 * Static, so every instance of this fragment shares it; setting it for one screen changes it
	 * for all of them.
	 */
	public static Secu curSecu;
	private QuotationView mQuotationView;

	@Override
	public void initMenu() {
		// Set before super.initMenu() runs, so any use of mBottomType during the base setup sees
		// this value.
		mBottomType = 3;
		super.initMenu();
		mTitleBar.setTitle(R.string.quotation_sort);
		mTitleBar.getLeftTitle().setView(R.layout.title_button)
				.setBackground(R.drawable.title_back)
				.setMenuClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mActivity.getTabHost().popFragment(true);
					}
				});
		mTitleBar.getRightTitle().setView(R.layout.title_button)
				.setBackground(R.drawable.title_refresh)
				.setMenuClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Without network no refresh is tried; instead a long toast shows a
						// failure message with the current time, formatted by Util.sdfL.
						if (Util.networkAvailable) {
							mQuotationView.startRefresh();
						} else {
							Toast.makeText(getActivity(),
									"刷新失败 " + Util.sdfL.format(new Date()),
									Toast.LENGTH_LONG).show();
						}
					}
				});
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState, boolean attachToRoot) {
		mQuotationView = (QuotationView) inflater.inflate(
				R.layout.quotation, container, false);
		mQuotationView.setQuotation(20013, curSecu.getSecuAbbr());
		mQuotationView.initSort(1);
		startBottomQuotation(null);
		return mQuotationView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// 启动行情
		startQuotation(mQuotationView);
	}

	@Override
	public void onPause() {
		// 停止行情
		stopQuotation();
		super.onPause();
	}
	@Override
	public void requestSuccessed(Request request, Response response) {
	}
	public Secu getCurSecu() {
		return curSecu;
	}

	public void setCurSecu(Secu mcurSecu) {
		curSecu = mcurSecu;
	}

	@Override
	public void startQuotation(QuotationView quotationView) {
		// A null view is skipped. Stopping first means a view that is already quoting is restarted
		// from a stopped state.
		if (quotationView != null) {
			quotationView.stopQuotation();
			quotationView.startQuotation();
		}
	}

	@Override
	public void stopQuotation() {
		// mQuotationView stays null until createView has run, so a pause before that does nothing.
		if (mQuotationView != null) {
			mQuotationView.stopQuotation();
		}
	}
}
