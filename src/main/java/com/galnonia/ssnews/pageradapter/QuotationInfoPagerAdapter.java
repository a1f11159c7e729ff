/*
 * Supplies a ViewPager with two pages that are inflated on first use and kept in mViews: page 0 is
 * a QuotationView given to the fragment through setQuotationView, and page 1 is a view that
 * receives the OnNetRequest passed to the constructor. destroyItem only detaches a page, so
 * instantiateItem adds the cached view back without inflating or wiring it again.
 */
package com.galnonia.ssnews.pageradapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galnonia.ssnews.R;
import com.galnonia.ssnews.fragment.QuotationInfoFragment;
import com.galnonia.ssnews.tabview.OnNetRequest;
import com.galnonia.ssnews.tabview.OnRequestSuccess;
import com.galnonia.ssnews.tabview.QuotationView;

/**
 * The two quotation pages, inflated lazily and cached: page 0 the market overview (QuotationView),
 * handed to the fragment that runs its quotes, and page 1 the sectors (QuotationSrollPlateView),
 * which loads through the fragment's requests.
 */
public class QuotationInfoPagerAdapter extends PagerAdapter {

	private LayoutInflater mInflater;
	private View[] mViews = new View[2];
	private View mCurrentView;
	private OnNetRequest mOnNetRequest;
	private QuotationInfoFragment mFragment;

	public QuotationInfoPagerAdapter(QuotationInfoFragment fragment,
			OnNetRequest onNetRequest) {
		// The fragment must already be attached, because its activity supplies the inflater.
		this.mFragment = fragment;
		mInflater = (LayoutInflater) fragment.getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mOnNetRequest = onNetRequest;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(mViews[position]);
	}

	@Override
	public void finishUpdate(ViewGroup container) {
	}

	@Override
	public int getCount() {
		return mViews.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		if (mViews[position] != null) {
			((ViewPager) container).addView(mViews[position], 0);
			return mViews[position];
		}
		switch (position) {
		case 0:
			mViews[position] = mInflater.inflate(
					R.layout.quotation, container, false);
			// Runs once per inflation, so the fragment gets the overview only when page 0 is first
			// built, not when it is re-added.
			mFragment.setQuotationView((QuotationView) mViews[position]);
			break;
		case 1:
			// The root of this layout must implement OnRequestSuccess, since it is cast to that
			// type to receive the request callback.
			mViews[position] = mInflater.inflate(
					R.layout.quotation_plate_scroll, container, false);
			((OnRequestSuccess) mViews[position]).setOnNetRequest(mOnNetRequest);
			break;
		default:
			break;
		}
		((ViewPager) container).addView(mViews[position], 0);
		return mViews[position];
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are their own keys, since instantiateItem returns the view itself.
		return view == object;
	}

	@Override
	public Parcelable saveState() {
		// Nothing is saved, so a new adapter after recreation inflates both pages afresh.
		return null;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public void startUpdate(View container) {
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		this.mCurrentView = (View) object;
	}

	/**
	 * The page shown; null until the pager has reported one.
	 */
	public View getPrimaryItem() {
		return this.mCurrentView;
	}
}
