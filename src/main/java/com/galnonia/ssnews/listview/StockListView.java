/*
 * Lists securities for stock search, either the search history from MyStockSearchCache under a
 * label header or a given result list without the label. Tapping a row adds the security to the
 * history and opens a QuotationDetailFragment for category 4 or an F10Fragment otherwise.
 * setOnNetRequest must be called before initHistory or init to reach the adapter.
 */
package com.galnonia.ssnews.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galnonia.ssnews.MainActivity;
import com.galnonia.ssnews.R;
import com.galnonia.ssnews.bean.Secu;
import com.galnonia.ssnews.cache.MyStockSearchCache;
import com.galnonia.ssnews.fragment.BaseFragment;
import com.galnonia.ssnews.fragment.F10Fragment;
import com.galnonia.ssnews.fragment.QuotationDetailFragment;
import com.galnonia.ssnews.listadapter.StockListAdapter;
import com.galnonia.ssnews.tabview.OnNetRequest;
import com.galnonia.ssnews.util.CacheUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/*
 * 个股搜索列表ListView
 */
public class StockListView extends BaseListView {
	/**
	 * Only adapters built after this call receive the callback; an adapter already shown keeps
	 * whatever it had.
	 */
	public void setOnNetRequest(OnNetRequest mOnNetRequest) {
		this.mOnNetRequest = mOnNetRequest;
	}

	private OnNetRequest mOnNetRequest;
	/**
	 * Empty header added once in the constructor; only the label inside it is added or removed, so
	 * the header itself never changes.
	 */
	private FrameLayout headView;
	/**
	 * Label inflated once and moved in and out of headView.
	 */
	private TextView textView;


	public StockListView(Context c, AttributeSet attrs) {
		super(c, attrs);
		headView = new FrameLayout(c);
		addHeaderView(headView);
		textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.stock_top_item, this, false);
		textView.setText("以下为历史查询记录");

		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps on the header row are ignored.
				if (view != headView) {
					Secu secu = (Secu) getItemAtPosition(position);
					if (secu != null) {
						MyStockSearchCache.addScue(getContext(), secu);

						BaseFragment fragment;
						// 当前选的是指数，直接显示行情页面
						if (4 == secu.getSecuCategory()) {
							fragment = new QuotationDetailFragment();
							((QuotationDetailFragment) fragment).setSecu(secu);
						} else {
							fragment = new F10Fragment();
							((F10Fragment) fragment).setCurSecu(secu);
						}

						((MainActivity) getContext()).getTabHost().pushFragment(fragment, true);
					}
				}
			}
		});
	}

	public StockListView(Context c) {
		this(c, null);
	}

	public void initHistory() {
		// If the cache comes back null, nothing is changed and the current rows stay.
		MyStockSearchCache scockSearchCache = (MyStockSearchCache) CacheUtil.getMyCache(getContext(), 1);
		if (scockSearchCache != null) {
			// The label is added only when absent; re-adding a view that already has a parent
			// would throw.
			if (headView.getChildCount() == 0) {
				headView.addView(textView);
			}
			StockListAdapter adapter = new StockListAdapter(getContext(), R.layout.stock_item, new ArrayList<Secu>(
					((LinkedHashMap<String, Secu>) scockSearchCache.getData()).values()));
			if (mOnNetRequest != null) {
				adapter.setOnNetRequest(mOnNetRequest);
			}
			adapter.setEditState(1);
			setAdapter(adapter);
		}
	}

	public void init(ArrayList<Secu> secuList) {
		// Search results show no history label, so it is removed if present.
		if (headView.getChildCount() > 0) {
			headView.removeView(textView);
		}
		StockListAdapter adapter = new StockListAdapter(getContext(), R.layout.stock_item, secuList);
		if (mOnNetRequest != null) {
			adapter.setOnNetRequest(mOnNetRequest);
		}
		adapter.setEditState(1);
		setAdapter(adapter);
	}
}
