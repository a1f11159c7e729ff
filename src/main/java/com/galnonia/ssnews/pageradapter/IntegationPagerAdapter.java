/*
 * Supplies a ViewPager with two pages that are inflated on first use and then kept:
 * instantiateItem inflates page 0 from the points index layout and page 1 from the points history
 * layout, stores each in mViews and adds it to the pager. destroyItem only removes the view, so
 * the same instance comes back on the next instantiateItem, and setPrimaryItem records the page
 * shown for getPrimaryItem.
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

/**
 * The two pages of the points screen, inflated lazily and cached: the points index and the points
 * history (its list is integration_historylist, a MoreAcctountListView).
 */
public class IntegationPagerAdapter extends PagerAdapter {

	private LayoutInflater mInflater;
	/**
	 * Its length fixes getCount at 2, so positions are only 0 or 1.
	 */
	private View[] mViews = new View[2];
	private View mCurrentView;

	public IntegationPagerAdapter(MainActivity activity) {
		mInflater = (LayoutInflater) activity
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
		// A cached page is added back as it is, keeping whatever state the view held when it was
		// removed.
		if (mViews[position] != null) {
			((ViewPager) container).addView(mViews[position], 0);
			return mViews[position];
		}
		switch (position) {
		case 0:
			mViews[position] = mInflater.inflate(
					R.layout.more_account_integration_index, container, false);
			break;
		case 1:
			mViews[position] = mInflater.inflate(
					R.layout.more_account_integration_history, container, false);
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
