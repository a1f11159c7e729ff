/*
 * Shows category buttons in two tables, one for list 0 and one for list 1 of the category cache,
 * and sends the tapped choice to an InfoFragment. When the cache is empty createView sends request
 * 1629 and returns empty tables; requestSuccessed reads the cache again and replaces mView with a
 * freshly built view. mIfCharge and mIndex hold the current selection: getBtn marks the matching
 * button, and the back button and the home list toggle hand them to an InfoFragment on the tab
 * host before popping to the root. onResume and onPause show and hide the title bar's home list
 * button.
 */
package com.galnonia.ssnews.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.galnonia.ssnews.R;
import com.galnonia.ssnews.bean.Category;
import com.galnonia.ssnews.cache.CategoryCache;
import com.galnonia.ssnews.net.Request;
import com.galnonia.ssnews.net.RequestData;
import com.galnonia.ssnews.net.Response;
import com.galnonia.ssnews.util.CacheUtil;
import com.galnonia.ssnews.view.HomeListCloumnView;

import java.util.ArrayList;

public class HomeListFragment extends BaseFragment {

	private TableLayout hotTable;
	private TableLayout specialTable;
	private ArrayList<Category> categoryList;
	/**
	 * Which table the selection is in, 0 for the hot table and 1 for the special table, matching
	 * the ifCharge passed to getBtn.
	 */
	public int mIfCharge = 0;
	/**
	 * Position of the selection within its list; together with mIfCharge it decides which button
	 * getBtn marks.
	 */
	public int mIndex = 0;
	
	public int getmIfCharge() {
		return mIfCharge;
	}

	public void setmIfCharge(int mIfCharge) {
		this.mIfCharge = mIfCharge;
	}
	
	public int getmIndex() {
		return mIndex;
	}

	public void setmIndex(int mIndex) {
		this.mIndex = mIndex;
	}

	@Override
	public void initMenu() {
		super.initMenu();
		mTitleBar.setTitle(R.string.info);
		mTitleBar.getLeftTitle().setView(R.layout.title_button)
				.setBackground(R.drawable.title_back)
				.setMenuClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// When the fragment under this one in the tab host is an InfoFragment,
						// it gets the current selection before popping to the root.
						if (mActivity.getTabHost().getCurrentFragment() instanceof InfoFragment) {
							InfoFragment currentFragment = (InfoFragment) mActivity
									.getTabHost().getCurrentFragment();
							currentFragment.setOnClickCategory(mIfCharge, mIndex);
						}
						mActivity.getTabHost().popToRootFragment();
					}
				});
		mTitleBar.getRightTitle().setView(null);
		mTitleBar.setHomeListListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Only unchecking acts, and then it does the same as the back button.
				if (!isChecked) {
					if (mActivity.getTabHost().getCurrentFragment() instanceof InfoFragment) {
						InfoFragment currentFragment = (InfoFragment) mActivity
								.getTabHost().getCurrentFragment();
						currentFragment.setOnClickCategory(mIfCharge, mIndex);
					}
					mActivity.getTabHost().popToRootFragment();
				}
			}
		});
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState, boolean attachToRoot) {
		View currentView = inflater.inflate(R.layout.home_list, container,
				false);
		hotTable = (TableLayout) currentView.findViewById(R.id.hottable);
		specialTable = (TableLayout) currentView
				.findViewById(R.id.specialtable);

		CategoryCache categoryCache = (CategoryCache) CacheUtil.getCache(
				mActivity, 2);
		// With no cache the tables stay empty until the request result has written the cache;
		// requestSuccessed then makes this view again from it.
		if (categoryCache == null) {
			RequestData requestData = new RequestData(1629,
					"SSN/webresources/checkAllCategoryColumn", null);
			requestData.addNVP("lastCheckTime", "");
			request(requestData);
		} else {
			// List 0 goes four to a row. The loop builds full rows only while more than four items
			// remain, so the last one to four items go into the tail row: for 9 items it builds
			// rows 0-3 and 4-7 and a tail of 8; for 8 items it builds 0-3 and the tail 4-7. The
			// tail index size - (length - i1) counts back from the end.
			categoryList = categoryCache.getList(0);
			// A null list leaves its table empty.
			if (categoryList != null) {
				int length = categoryList.size();
				int i = 0;
				while (length - 4 > 0) {
					TableRow tableRow = new TableRow(getActivity());
					tableRow.addView(getBtn(inflater, tableRow,
							categoryList.get(i * 4 + 0), 0, i * 4 + 0));
					tableRow.addView(getBtn(inflater, tableRow,
							categoryList.get(i * 4 + 1), 0, i * 4 + 1));
					tableRow.addView(getBtn(inflater, tableRow,
							categoryList.get(i * 4 + 2), 0, i * 4 + 2));
					tableRow.addView(getBtn(inflater, tableRow,
							categoryList.get(i * 4 + 3), 0, i * 4 + 3));
					i++;
					length = length - 4;
					hotTable.addView(tableRow);
				}
				if (length > 0) {
					TableRow tableRow = new TableRow(getActivity());
					for (int i1 = 0; i1 < length; i1++) {
						tableRow.addView(getBtn(inflater, tableRow, categoryList.get(categoryList.size() - (length - i1)), 0, categoryList.size() - (length - i1)));
					}
					hotTable.addView(tableRow);
				}
			}
			// List 1 goes three to a row the same way: 7 items give rows 0-2 and 3-5 and a tail
			// holding item 6.
			categoryList = categoryCache.getList(1);
			if (categoryList != null) {
				int i2 = 0;
				int length = categoryList.size();
				while (length - 3 > 0) {
					TableRow tableRow = new TableRow(getActivity());
					tableRow.addView(getBtn(inflater, tableRow,
							categoryList.get(i2 * 3 + 0), 1, i2 * 3 + 0));
					tableRow.addView(getBtn(inflater, tableRow,
							categoryList.get(i2 * 3 + 1), 1, i2 * 3 + 1));
					tableRow.addView(getBtn(inflater, tableRow,
							categoryList.get(i2 * 3 + 2), 1, i2 * 3 + 2));
					i2++;
					length = length - 3;
					specialTable.addView(tableRow);
				}
				if (length > 0) {
					TableRow tableRow = new TableRow(getActivity());
					for (int i1 = 0; i1 < length; i1++) {
						tableRow.addView(getBtn(inflater, tableRow, categoryList.get(categoryList.size() - (length - i1)), 1, categoryList.size() - (length - i1)));
					}
					specialTable.addView(tableRow);
				}
			}
		}

		return currentView;
	}

	@Override
	public void requestSuccessed(Request request, Response response) {
		// Only request 1629 is handled; other request types are ignored.
		if (request.getType() == 1629) {
			CategoryCache categoryCache = (CategoryCache) CacheUtil.getCache(
					mActivity, 2);
			// If the cache is still empty the empty view stays in place.
			if (categoryCache != null) {
				categoryList = categoryCache.getList(0);

				categoryList = categoryCache.getList(1);
				// The new view, built with the rows, takes the place of the empty one.
				ViewGroup parent = (ViewGroup) mView.getParent();
				// createView reads the cache again, so the rows come from it; the old parent is
				// passed only as the container for inflation.
				View view = createView(LayoutInflater.from(mActivity), parent, null, false);
				// Without a parent the new view is not attached anywhere, but mView still points
				// to it.
				if (parent != null) {
					int index = parent.indexOfChild(mView);
					parent.removeView(mView);
					parent.addView(view, index);
				}
				mView = view;
			}
		}
	}

	public HomeListCloumnView getBtn(LayoutInflater inflater, TableRow row,
			Category c, final int ifCharge, final int position) {
		HomeListCloumnView homeListCloumnView = (HomeListCloumnView) inflater
				.inflate(R.layout.home_list_textview, row, false);
		// The click sends ifCharge and position either to the InfoFragment already current, then
		// pops to the root, or to a new InfoFragment pushed on top.
		homeListCloumnView.textViewSetting(ifCharge, c.getName(),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mActivity.getTabHost().getCurrentFragment() instanceof InfoFragment) {
							InfoFragment currentFragment = (InfoFragment) mActivity
									.getTabHost().getCurrentFragment();
							currentFragment.setOnClickCategory(ifCharge,
									position);
							mActivity.getTabHost().popToRootFragment();
						} else {
							InfoFragment infoFragment = new InfoFragment();
							infoFragment.setOnClickCategory(ifCharge,
									position);
							mActivity.getTabHost().pushFragment(infoFragment,
									true);
						}
					}
				});
		
		// Marks the button that matches the stored selection; with the defaults 0 and 0 the first
		// button of the hot table is marked.
		if(this.mIndex == position && this.mIfCharge == ifCharge) {
			homeListCloumnView.setCheked();
		}
		
		return homeListCloumnView;
	}
	
	@Override
	public void onResume() {
		// This fragment shows and checks the toggle on resume and hides it again on pause.
		mTitleBar.setHomeListBtnChecked(true);
		mTitleBar.setHomeListBtnVisble(View.VISIBLE);
		super.onResume();
	}
	
	@Override
	public void onPause() {
		mTitleBar.setHomeListBtnVisble(View.GONE);
		super.onPause();
	}
}
