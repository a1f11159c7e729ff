/*
 * Shows paged news search results for one keyword. setOnNetRequest asks for page 1, and
 * onRefreshStart asks for the page after pageIndex. OnSuccess then replaces the rows or appends to
 * them, depending on the page index the response reports. Tapping a row records the news id in
 * WatchedInfoCache and pushes an InfoDetailFragment. The keyword must be set through initKeyowrds
 * before setOnNetRequest, because that call builds and sends the first request at once.
 */
package com.galnonia.ssnews.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.galnonia.ssnews.MainActivity;
import com.galnonia.ssnews.R;
import com.galnonia.ssnews.bean.Category;
import com.galnonia.ssnews.cache.WatchedInfoCache;
import com.galnonia.ssnews.fragment.InfoDetailFragment;
import com.galnonia.ssnews.listadapter.InfoListAdapter;
import com.galnonia.ssnews.listbean.Info;
import com.galnonia.ssnews.net.Request;
import com.galnonia.ssnews.net.RequestData;
import com.galnonia.ssnews.net.Response;
import com.galnonia.ssnews.response.InfoResponse;
import com.galnonia.ssnews.tabview.CategoryView;
import com.galnonia.ssnews.tabview.OnNetRequest;
import com.galnonia.ssnews.util.Util;

import java.util.ArrayList;
import java.util.List;

/*
 *  搜索结果
 */
public class SearchInfoListView extends BaseListView implements CategoryView {

	/**
	 * Search term sent with every request; it is read only when a request is built.
	 */
	private String keywords;

	/**
	 * Last page shown; onRefreshStart asks for pageIndex + 1, and the field advances only when a
	 * response is applied.
	 */
	private int pageIndex = 0;

	/**
	 * The adapter last given to setAdapter, kept as InfoListAdapter so addInfos can append to it
	 * and the 2000 branch can clear it.
	 */
	private InfoListAdapter mAdapter;

	public SearchInfoListView(Context c, AttributeSet attrs) {
		super(c, attrs);

		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The footer loadingLayout row holds no Info, so taps on it are ignored.
				if (view != loadingLayout) {
					WatchedInfoCache.setInfoId(getContext(), ((Info) getItemAtPosition(position)).getNewsId());

					InfoDetailFragment infoDetailFragment = new InfoDetailFragment();
					infoDetailFragment.setInfoId(((Info) getItemAtPosition(position)).getNewsId());
					infoDetailFragment.setAllColumn(((Info) getItemAtPosition(position)).getAllColumn());
					((MainActivity) getContext()).getTabHost().pushFragment(infoDetailFragment, true);
					// save unwraps the adapter and calls notifyDataSetChanged, so rows redraw
					// after the watched id is stored.
					save();
				}
			}
		});
	}

	public SearchInfoListView(Context c) {
		this(c, null);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Any adapter passed in must be an InfoListAdapter, or the cast throws ClassCastException.
		mAdapter = (InfoListAdapter) adapter;
		super.setAdapter(adapter);
	}

	public void initInfos(List<Info> infos, int pageIndex) {
		if (infos != null) {
			// A new adapter is built only on the first load or for page 1. For example, page 1
			// arriving after three pages replaces every row, while a null list changes nothing.
			if (getAdapter() == null || pageIndex == 1) {
				setAdapter(new InfoListAdapter(getContext(), R.layout.info_item, infos));
				this.pageIndex = pageIndex;
			}
		}
	}

	public void addInfos(List<Info> infos, int pageIndex) {
		// An adapter must already be set; OnSuccess only routes pages above 1 here.
		mAdapter.addAll(infos);
		this.pageIndex = pageIndex;
	}

	private OnNetRequest mOnNetRequest;

	@Override
	public void setOnNetRequest(OnNetRequest onNetRequest) {
		mOnNetRequest = onNetRequest;
		if (mOnNetRequest != null) {
			// Restarts at page 1 and sends that page right away, so setting the listener also
			// loads the list.
			pageIndex = 1;
			setRefreshState(1);
			// The first page and later pages use the same request id and endpoint; only pageNo
			// differs.
			RequestData requestData = new RequestData(1624, "SSN/webresources/newsSearchV2", null);
			requestData.addNVP("keywords", keywords);
			requestData.addNVP("pageNo", pageIndex);
			mOnNetRequest.OnRequest(this, requestData);
		}
	}

	@Override
	public void onRefreshStart() {
		if (mOnNetRequest != null) {
			RequestData requestData = new RequestData(1624, "SSN/webresources/newsSearchV2", null);
			requestData.addNVP("keywords", keywords);
			// After page 2 has been applied, this asks for pageNo 3.
			requestData.addNVP("pageNo", pageIndex + 1);
			mOnNetRequest.OnRequest(this, requestData);
		}
	}

	@Override
	public void OnSuccess(Request request, Response response) {
		InfoResponse infoResponse = (InfoResponse) response;

		// 1000 loads rows and ends with state 1; 5501 ends with state 0; 2000 is handled per page
		// below.
		if (response.getResultId() == 1000) {
			if (infoResponse.getPageIndex() == 1) {
				initInfos(infoResponse.getInfoList(), infoResponse.getPageIndex());
			} else if (infoResponse.getPageIndex() > 1) {
				addInfos(infoResponse.getInfoList(), infoResponse.getPageIndex());
			}
			onRefreshEnd(1);
		} else if (response.getResultId() == 5501) {
			onRefreshEnd(0);
		} else if (response.getResultId() == 2000) {
			if (infoResponse.getPageIndex() == 1) {
				//没有数据的弹框
				Util.showMsg(getContext(), response.getResultMsg());
				// For an empty first page, existing rows are cleared and the page reset. If no
				// adapter exists yet, an empty one is installed so a later addInfos has a target.
				if (mAdapter != null) {
					mAdapter.clear();
					pageIndex = 1;
				} else {
					setAdapter(new InfoListAdapter(getContext(), R.layout.info_item, new ArrayList<Info>()));
				}
				// State -1 marks an empty first page, and 0 marks a later page with nothing more.
				onRefreshEnd(-1);
			} else if (infoResponse.getPageIndex() > 1) {
				onRefreshEnd(0);
			}
		}
	}

	@Override
	public void OnFailed(Request request, Response response) {
	}

	public void initKeyowrds(String keywords) {
		this.keywords = keywords;
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public void initCategory(Category category) {

	}


	@SuppressWarnings({
			"unchecked",
			"rawtypes"})
	@Override
	public void save() {
		// getAdapter returns the HeaderViewListAdapter wrapper when headers or footers are
		// present, so it is unwrapped before the cast.
		ListAdapter adapter = getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}

		if (adapter != null) {
			InfoListAdapter infoAdapter = (InfoListAdapter) adapter;
			infoAdapter.notifyDataSetChanged();
		}
		// The base class save runs after the rows are notified.
		super.save();
	}
}
