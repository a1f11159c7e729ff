/*
 * Feeds two order-list pages to a ViewPager, inflating each one once and caching it for reuse.
 * Each page's root view must implement OnRequestSuccess, since it is cast to that type to receive
 * the network-request callback. The context is taken from the fragment's activity at construction,
 * so the fragment must already be attached then. getPrimaryItem clears MainActivity's category and
 * falls back to the first page when no page has been made primary yet.
 */
package com.galnonia.ssnews.pageradapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galnonia.ssnews.MainActivity;
import com.galnonia.ssnews.R;
import com.galnonia.ssnews.fragment.ShoppingOrderFragment;
import com.galnonia.ssnews.tabview.OnNetRequest;
import com.galnonia.ssnews.tabview.OnRequestSuccess;

public class OrderPagerAdapter extends PagerAdapter {

	private LayoutInflater mInflater;
	private boolean init = false;
	/**
	 * Two slots mean two pages, and each stays null until first instantiated.
	 */
	private View[] mViews = new View[2];
	private Context mContext;
	private View mCurrentView;
	private OnNetRequest mOnNetRequest;
	private ShoppingOrderFragment mFragment;

	public OrderPagerAdapter(ShoppingOrderFragment mFragment,
			OnNetRequest mOnNetRequest) {
		this.mFragment = mFragment;
		this.mContext = mFragment.getActivity();
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mOnNetRequest = mOnNetRequest;
	}

	public void setInit(boolean init) {
		this.init = init;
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
		// A cached page is reattached without being inflated again and without being handed the
		// callback again.
		if (mViews[position] != null) {
			((ViewPager) container).addView(mViews[position], 0);
			return mViews[position];
		}
		switch (position) {
		case 0:
			mViews[position] = mInflater.inflate(
					R.layout.shopping_orderslist, container, false);
			((OnRequestSuccess) mViews[position]).setOnNetRequest(mOnNetRequest);
			break;
		case 1:
			mViews[position] = mInflater.inflate(
					R.layout.shopping_valid_list, container, false);
			((OnRequestSuccess)mViews[position]).setOnNetRequest(mOnNetRequest);
			break;
		default:
			break;
		}
		((ViewPager) container).addView(mViews[position], 0);
		return mViews[position];
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison works because the page view itself is the key.
		return view == object;
	}

	@Override
	public Parcelable saveState() {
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
		this.mCurrentView = (View)object;
	}

	public View getPrimaryItem() {
		((MainActivity)mContext).SetCategory(null);
		if(mCurrentView == null){
			// Before the pager reports a primary page, the first page is used instead. It is still
			// null if that page has not been built yet.
			mCurrentView = mViews[0];
		}
		return this.mCurrentView;
	}
}
