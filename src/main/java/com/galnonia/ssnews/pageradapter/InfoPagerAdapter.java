/*
 * Builds one ViewPager page per Category in the list and caches each view by position.
 * getCategoryView chooses the view class from the category's data and initialises it with that
 * category. initInfos can create the current page ahead of the pager and give it the
 * network-request callback. instantiateItem later reuses that cached view rather than inflating a
 * second one.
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
import com.galnonia.ssnews.bean.Category;
import com.galnonia.ssnews.listview.HotInfoListView;
import com.galnonia.ssnews.listview.InfoListView;
import com.galnonia.ssnews.tabview.CategoryView;
import com.galnonia.ssnews.tabview.InfoL2View;
import com.galnonia.ssnews.tabview.OnNetRequest;

import java.util.List;

public class InfoPagerAdapter extends PagerAdapter {

	private LayoutInflater mInflater;
	private CategoryView[] mViews;
	private Context mContext;
	private View mCurrentView;
	private List<Category> mCategoryList;

	/**
	 * The view type is chosen from the data. For example, a category with a null L2 list and ifHot
	 * true gets hot_info_listview, the same category with ifHot false gets info_listview, and any
	 * non-null L2 list gets info_l2. The view is initialised with the category before it is
	 * returned.
	 */
	public static CategoryView getCategoryView(LayoutInflater mInflater,
			ViewGroup container, Category category, Context context) {
		CategoryView categoryView = null;
		if (category.getL2List() == null) {
			if (category.isIfHot()) {
				categoryView = (HotInfoListView) mInflater.inflate(
						R.layout.hot_info_listview, container, false);
			} else {
				categoryView = (InfoListView) mInflater.inflate(
						R.layout.info_listview, container, false);
			}
		} else {
			categoryView = (InfoL2View) mInflater.inflate(R.layout.info_l2,
					container, false);
		}
		categoryView.initCategory(category);
		return categoryView;
	}

	public InfoPagerAdapter(Context context, List<Category> categoryList) {
		this.mContext = context;
		this.mCategoryList = categoryList;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The array is sized once here, while getCount reads the list size live, so the list must
		// keep its size after construction.
		mViews = new CategoryView[this.mCategoryList.size()];
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(mViews[position].getView());
	}

	@Override
	public void finishUpdate(ViewGroup container) {
	}

	@Override
	public int getCount() {
		return mCategoryList.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The cached CategoryView object is returned as the page key, and its getView is what gets
		// attached to the pager.
		if (mViews[position] != null) {
			((ViewPager) container).addView(mViews[position].getView(), 0);
			return mViews[position];
		}
		 if (mViews[position] == null) {
			 mViews[position] = getCategoryView(mInflater, container,
			 mCategoryList.get(position),mContext);
		 }
		((ViewPager) container).addView(mViews[position].getView(), 0);
		return mViews[position];
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// A page matches only when the attached view and the returned key are the same object.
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

	public void initInfos(ViewPager pager, OnNetRequest onNetRequest) {
		// An empty category list has no current page to set up, and indexing the zero-length array
		// would throw.
		if (mViews.length == 0) {
			return;
		}
		int position = pager.getCurrentItem();
		// The current page's view is created early, using the pager as its inflation parent, so it
		// can receive the callback even before the pager instantiates it.
		if (mViews[position] == null) {
			mViews[position] = getCategoryView(mInflater, pager,
					mCategoryList.get(position),mContext);
		}
		// Only the page at the current item gets the callback, and other positions are left
		// unchanged.
		mViews[position].setOnNetRequest(onNetRequest);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		this.mCurrentView = (View) object;
	}

	public View getPrimaryItem() {
		return this.mCurrentView;
	}
}
