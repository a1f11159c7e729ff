/*
 * A ListView with a clickable load-more footer whose text follows a refresh state. setRefreshState
 * removes the footer for REFRESH_DISABLED; for any other state it creates the footer if absent and
 * sets its text. Tapping the footer calls onRefreshStart only in REFRESH_NORMAL; subclasses
 * override that method to fetch more data and report back through onRefreshEnd. The static
 * setListViewHeightBasedOnChildren sizes a list and its parent so that all rows fit.
 */
package com.galnonia.ssnews.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galnonia.ssnews.R;

public class PageListView extends ListView {

	public PageListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PageListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PageListView(Context context) {
		this(context, null);
	}

	protected View mParentView;

	public void setParentView(View parentView) {
		mParentView = parentView;
	}

	@Override
	protected void onAttachedToWindow() {

		super.onAttachedToWindow();
		requestLayout();

	}

	private TextView textView;

	protected View loadingLayout;
	/**
	 * These are the values passed to onRefreshEnd; no code in this class sets REFRESH_LOADING
	 * itself.
	 */
	protected static final int REFRESH_NO = -1;
	protected static final int REFRESH_DISABLED = 0;
	protected static final int REFRESH_NORMAL = 1;
	protected static final int REFRESH_LOADING = 2;

	/**
	 * The footer's click handler reads this and ignores taps unless the state is REFRESH_NORMAL.
	 */
	private int mRefreshState;

	public void setRefreshState(int refreshState) {
		if (refreshState == REFRESH_DISABLED) {
			if (loadingLayout != null) {
				removeFooterView(loadingLayout);
				loadingLayout = null;
			}

			// After the footer is disabled, any later non-disabled state inflates a new footer.
			mRefreshState = refreshState;
		} else {
			if (loadingLayout == null) {
				if (loadingLayout == null) {
					initUpdateView();
				} else {
					loadingLayout.setVisibility(View.VISIBLE);
				}
			}

			// Only these three states change the footer text; any other value keeps the current
			// text but is still stored.
			switch (refreshState) {
			case REFRESH_NO:
				textView.setText("暂无相关资讯");
				break;
			case REFRESH_LOADING:
				textView.setText("数据加载中...");
				break;
			case REFRESH_NORMAL:
				textView.setText("点击加载更多");
				break;
			default:
				break;

			}
			mRefreshState = refreshState;

		}
	}

	public void initUpdateView() {

		loadingLayout = LayoutInflater.from(getContext()).inflate(
				R.layout.f10_loading_layout, this, false);

		textView = (TextView) loadingLayout.findViewById(R.id.text);

		textView.setText("点击加载更多");

		textView.setTextColor(0xff242424);

		loadingLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mRefreshState == REFRESH_NORMAL)
					onRefreshStart();
			}
		});

		addFooterView(loadingLayout);
		// A new footer always starts in REFRESH_NORMAL; setRefreshState then overwrites this with
		// the requested state.
		mRefreshState = REFRESH_NORMAL;

	}

	public void onRefreshStart() {

	}

	public void onRefreshEnd(int refreshState) {
		setRefreshState(refreshState);

	}

	/**
	 * Measures every row, adds one divider between each pair of rows, and writes the sum into both
	 * layout params. For example, three 40-pixel rows with 2-pixel dividers give 124. The new
	 * heights take effect on the next layout pass.
	 */
	public static void setListViewHeightBasedOnChildren(View parentView,
			ListView listView) {

		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {

			return;
		}

		int totalHeight = 0;

		// sum the measured height of every row
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			// measure(0, 0) passes UNSPECIFIED for both dimensions, so each row reports its
			// natural height regardless of the list's width.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		// Math.max stops an empty adapter from subtracting one divider height.
		totalHeight += listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1);

		ViewGroup.LayoutParams params = parentView.getLayoutParams();

		params.height = totalHeight;

		params = listView.getLayoutParams();
		params.height = totalHeight;

	}

}
