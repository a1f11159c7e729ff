/*
 * Supplies a ViewPager with three search pages, inflating each layout the first time its position
 * is requested and keeping it in an array, so later requests reattach the same view. Positions 0,
 * 1 and 2 map to the info list, stock list and note list layouts. The page view itself serves as
 * the page key, and setPrimaryItem records whichever page the pager reports as current so
 * getPrimaryItem can return it.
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
 * The three search pages, inflated lazily and cached: articles (SearchInfoListView), stocks
 * (StockListView) and notes (SearchMyNoteListView), in the order of the search top tab.
 */
public class SearchPagerAdapter extends PagerAdapter {

	private LayoutInflater mInflater;
	/**
	 * Indexed by page position; an entry stays null until that page is first instantiated, and the
	 * array length sets getCount.
	 */
	private View[] mViews = new View[3];
	private View mCurrentView;

	public SearchPagerAdapter(MainActivity activity) {
		mInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Only detaches the view from the pager; the cached entry is kept, so the same view object
	 * comes back when the page is needed again.
	 */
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
		// A cached page is added back as it is instead of being inflated again.
		if (mViews[position] != null) {
			((ViewPager) container).addView(mViews[position], 0);
			return mViews[position];
		}
		switch (position) {
		case 0:
			mViews[position] = mInflater.inflate(
					R.layout.search_info_listview, container, false);
			break;
		case 1:
			mViews[position] = mInflater.inflate(
					R.layout.stock_list, container, false);
			break;
		case 2:
			mViews[position] = mInflater.inflate(
					R.layout.search_my_note_list, container, false);
			break;
		default:
			break;
		}
		((ViewPager) container).addView(mViews[position], 0);
		return mViews[position];
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity works because instantiateItem returns the page view itself as the key.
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
		this.mCurrentView = (View) object;
	}

	/**
	 * The page shown; null until the pager has reported one.
	 */
	public View getPrimaryItem() {
		return this.mCurrentView;
	}
}
