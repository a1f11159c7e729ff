/*
 * Supplies a ViewPager with three fixed pages and inflates each page's layout only the first time
 * it is requested. The view is then cached in mViews so later requests reattach that same view.
 * Every new page gets the edit-change listener, and pages that implement OnRequestSuccess also get
 * the network-request callback. setPrimaryItem records the page being shown, and getPrimaryItem
 * returns it after pushing that page's category to MainActivity, so the context passed in must be
 * a MainActivity.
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
import com.galnonia.ssnews.tabview.EditInterface;
import com.galnonia.ssnews.tabview.MyInfoView;
import com.galnonia.ssnews.tabview.OnEditChangeListener;
import com.galnonia.ssnews.tabview.OnNetRequest;
import com.galnonia.ssnews.tabview.OnRequestSuccess;

public class ConcernPagerAdapter extends PagerAdapter {

	private LayoutInflater mInflater;
	/**
	 * The array length of three sets getCount. A slot stays null until its page is first
	 * instantiated, and the view is then kept for the adapter's lifetime.
	 */
	private View[] mViews = new View[3];
	private Context mContext;
	private View mCurrentView;
	private OnEditChangeListener mOnEditChangeListener;
	private OnNetRequest mOnNetRequest;

	public ConcernPagerAdapter(Context context,
			OnEditChangeListener mOnEditChangeListener,
			OnNetRequest mOnNetRequest) {
		this.mContext = context;
		this.mOnEditChangeListener = mOnEditChangeListener;
		this.mOnNetRequest = mOnNetRequest;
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
		// A cached view is reattached at index 0 instead of being inflated again, so whatever
		// state it holds survives paging away and back.
		if (mViews[position] != null) {
			((ViewPager) container).addView(mViews[position], 0);
			return mViews[position];
		}
		switch (position) {
		case 0:
			// attachToRoot is false because the view is added to the pager below, while passing
			// the container still gives the inflated root proper layout params.
			mViews[position] = mInflater.inflate(
					R.layout.my_info, container,false);
			break;
		case 1:
			mViews[position] = mInflater.inflate(
					R.layout.quotation, container,false);
			break;
		case 2:
			mViews[position] = mInflater.inflate(
					R.layout.my_note, container,false);
			break;
		default:
			break;
		}
		((EditInterface) mViews[position])
				.setOnEditChangeListener(mOnEditChangeListener);
		// Only pages that implement OnRequestSuccess are wired to the network callback. The cast
		// on the line above requires every page to implement EditInterface.
		if (mViews[position] instanceof OnRequestSuccess) {
			((OnRequestSuccess) mViews[position])
					.setOnNetRequest(mOnNetRequest);
		}
		((ViewPager) container).addView(mViews[position], 0);
		return mViews[position];
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This holds because instantiateItem returns the page view itself as the key.
		return view == object;
	}

	@Override
	public Parcelable saveState() {
		// Nothing is saved, and restoreState ignores its input, so pages are rebuilt from the
		// layouts after a restore.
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

	public View getPrimaryItem() {
		// A call here also updates MainActivity. It passes the page's category only for MyInfoView
		// and null for any other page.
		if (mCurrentView instanceof MyInfoView) {
			MyInfoView myInfoView = (MyInfoView) mCurrentView;
			((MainActivity) mContext).SetCategory(myInfoView.getCategory());
		} else {
			((MainActivity) mContext).SetCategory(null);
		}
		return this.mCurrentView;
	}
}
