/*
 * Shows three PageListView pages in a ViewPager, inflating each page once and caching it for
 * reuse. Each layout's root must be a PageListView for the cast to succeed. Every new page is told
 * its parent pager and added at full width with wrap-content height. setPrimaryItem records the
 * visible page, and getPrimaryItem returns it with no side effects.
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
import com.galnonia.ssnews.listview.PageListView;

public class F10PagerAdapter extends PagerAdapter {

	private LayoutInflater mInflater;
	/**
	 * Null slots mark pages not yet created, and the array length of three is the page count.
	 */
	private PageListView[] mViews = new PageListView[3];
	private Context mContext;
	private View mCurrentView;

	public F10PagerAdapter(Context context) {
		this.mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		// A previously built list is reattached as is, which keeps its loaded data and scroll
		// state.
		if (mViews[position] != null) {
			((ViewPager) container).addView(mViews[position], 0);
			return mViews[position];
		}
		switch (position) {
		case 0:
			mViews[position] = (PageListView) mInflater.inflate(
					R.layout.stock_info_listview, container, false);
			break;
		case 1:
			mViews[position] = (PageListView) mInflater.inflate(
					R.layout.stock_report_listview, container, false);
			break;
		case 2:
			mViews[position] = (PageListView) mInflater.inflate(
					R.layout.f10_financial_list, container, false);
			break;
		default:
			break;
		}
		// The list receives the pager as its parent before it is added to it.
		mViews[position].setParentView(container);
		((ViewPager) container).addView(mViews[position], 0,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
		return mViews[position];
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Parcelable saveState() {
		// No state is persisted, so after a restore the pages come back from the layouts.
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
		// The key here is the page view itself, as returned by instantiateItem.
		this.mCurrentView = (View) object;
	}

	public View getPrimaryItem() {
		return this.mCurrentView;
	}
}
