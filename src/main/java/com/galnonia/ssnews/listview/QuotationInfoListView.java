/*
 * Shows a paged list of news items related to one security under a header view, loading pages
 * through an OnNetRequest callback. initSecu must come before setOnNetRequest, which starts the
 * first load at once and reads the security. Each request asks for the page after pageIndex and
 * sends the last baseId. OnSuccess either replaces the list for page 1 or appends later pages,
 * then reports a status to onRefreshEnd. startRefresh restarts from page 1 and shows a timed toast
 * for its response. Tapping a row records it as watched and pushes a detail fragment.
 */
package com.galnonia.ssnews.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.Toast;

import com.galnonia.ssnews.MainActivity;
import com.galnonia.ssnews.R;
import com.galnonia.ssnews.bean.Category;
import com.galnonia.ssnews.bean.Secu;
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
import java.util.Date;
import java.util.List;

public class QuotationInfoListView extends BaseListView implements CategoryView{
	/**
	 * Last page loaded; 0 means none yet, so the next request asks for page 1.
	 */
	private int pageIndex = 0;
	private View quotationTop;
	/**
	 * Returned by each successful response and sent back with the next page request; "-1" is used
	 * before any response and on a manual refresh.
	 */
	private String baseId = "-1";
	private Secu secu;
	private OnNetRequest mOnNetRequest;
	private InfoListAdapter mAdapter;
	/**
	 * True only from startRefresh until its response or failure arrives, so background page loads
	 * show no toast.
	 */
	private boolean refresh = false;

	public QuotationInfoListView(Context c, AttributeSet attrs) {
		super(c, attrs);
		quotationTop = LayoutInflater.from(getContext()).inflate(
				R.layout.quotation_list_top, this, false);
		// The header is added before initInfos sets the adapter, so the list wraps it in a
		// HeaderViewListAdapter and click positions include the header row.
		addHeaderView(quotationTop);
		initInfos();
		setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The header and the loading row from BaseListView are not Info items, so they are
				// filtered out before the cast.
				if (view == quotationTop || view == loadingLayout) {
					return;
				}
				WatchedInfoCache.setInfoId(getContext(), ((Info)getItemAtPosition(position)).getNewsId());
				InfoDetailFragment infoDetailFragment = new InfoDetailFragment();
				infoDetailFragment.setInfoId(((Info)getItemAtPosition(position)).getNewsId());
				infoDetailFragment.setAllColumn(((Info)getItemAtPosition(position)).getAllColumn());
				((MainActivity) getContext()).getTabHost().pushFragment(
						infoDetailFragment, true);
				// save() notifies the adapter, so rows are redrawn after the item is recorded as
				// watched.
				save();
			}
		});
	}

	public QuotationInfoListView(Context c) {
		this(c, null);
	}

	public QuotationInfoListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public View getTopView() {
		return quotationTop;
	}

	/**
	 * getAdapter returns the header wrapper, so the raw InfoListAdapter is kept for addInfos;
	 * passing any other adapter type throws ClassCastException.
	 */
	public void setAdapter(ListAdapter adapter) {
		mAdapter = (InfoListAdapter) adapter;
		super.setAdapter(adapter);
	}

	public void initInfos() {
		setAdapter(new InfoListAdapter(getContext(), R.layout.info_item,
				new ArrayList<Info>()));
	}

	/**
	 * Appends to the current adapter and records the page so the next request asks for the one
	 * after it.
	 */
	public void addInfos(List<Info> infos, int pageIndex) {
		mAdapter.addAll(infos);
		this.pageIndex = pageIndex;
	}

	/**
	 * A null list is ignored, and when an adapter exists, only page 1 replaces it; other pages
	 * must go through addInfos.
	 */
	public void initInfos(List<Info> infos, int pageIndex) {
		if (infos != null) {
			if (getAdapter() == null || pageIndex == 1) {
				setAdapter(new InfoListAdapter(getContext(), R.layout.info_item,
						infos));
				this.pageIndex = pageIndex;
			}
		}
	}

	/**
	 * Setting the callback triggers the first load immediately, so secu must already be set.
	 */
	@Override
	public void setOnNetRequest(OnNetRequest onNetRequest) {
		this.mOnNetRequest = onNetRequest;
		onRefreshStart();
	}

	@Override
	public void onRefreshStart() {
		if (mOnNetRequest != null) {
			RequestData requestData;
			// Securities with category 4 use the indexRelatedNewsList endpoint and request code
			// 1716; all others use relatedNewsList with 1705.
			if (secu.getSecuCategory() == 4) {
				requestData = new RequestData(
						1716,
						"SSN/webresources/indexRelatedNewsList", null);
			} else
			 {
				requestData = new RequestData(
						1705,
						"SSN/webresources/relatedNewsList", null);
			} 
			requestData.addNVP("secuCode", secu.getSecuCode());
			requestData.addNVP("secuCategory", secu.getSecuCategory());
			// After page 2 has loaded, pageIndex is 2 and this asks for page 3.
			requestData.addNVP("pageNo", pageIndex + 1);
			requestData.addNVP("baseId", baseId);
			mOnNetRequest.OnRequest(this, requestData);
		}
	}

	@Override
	public void OnSuccess(Request request, Response response) {
		InfoResponse infoResponse = (InfoResponse) response;
		// Result 1000 with items replaces the list on page 1 or appends otherwise, stores the new
		// baseId and ends with 1. Empty, it ends with -1 on page 1 and 0 on later pages. 5501 ends
		// with 0, and 2000 ends with -1 on page 1, else 0. Other codes do not call onRefreshEnd
		// here.
		if (response.getResultId() == 1000) {
			if (infoResponse.getInfoList() == null
					|| infoResponse.getInfoList().size() == 0) {
				if (infoResponse.getPageIndex() == 1) {
					onRefreshEnd(-1);
				} else if (infoResponse.getPageIndex() > 1) {
					onRefreshEnd(0);
				}
			} else {
				if (infoResponse.getPageIndex() == 1) {
					initInfos(infoResponse.getInfoList(),
							infoResponse.getPageIndex());
				} else {
					addInfos(infoResponse.getInfoList(),
							infoResponse.getPageIndex());
				}
				baseId = infoResponse.getBaseId();
				onRefreshEnd(1);
			}
		} else if (response.getResultId() == 5501) {
			onRefreshEnd(0);
		} else if (response.getResultId() == 2000) {
			if (infoResponse.getPageIndex() == 1) {
				onRefreshEnd(-1);
			} else {
				onRefreshEnd(0);
			}
		}
		// For the toast, codes 1000, 2000, 5501 and 5500 count as success and any other code as
		// failure. The message shows only when a manual refresh is pending, and the flag is
		// cleared either way.
		if (response.getResultId() != 1000
				&& response.getResultId() != 2000
				&& response.getResultId() != 5501
				&& response.getResultId() != 5500) {
			if (refresh) {
				Toast.makeText(getContext(),
						"刷新失败 " + Util.sdfL.format(new Date()),
						Toast.LENGTH_LONG).show();
				refresh = false;
			}
		} else {
			if (refresh) {
				Toast.makeText(getContext(),
						"刷新成功 " + Util.sdfL.format(new Date()),
						Toast.LENGTH_LONG).show();
				refresh = false;
			}
		}
	}

	/**
	 * A failed request still ends the loading state, with status 1.
	 */
	@Override
	public void OnFailed(Request request, Response response) {
		onRefreshEnd(1);
		if (refresh) {
			Toast.makeText(getContext(),
					"刷新失败 " + Util.sdfL.format(new Date()),
					Toast.LENGTH_LONG).show();
			refresh = false;
		}
	}

	public void initSecu(Secu secu) {
		this.secu = secu;
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public void initCategory(Category category) {

	}

	/**
	 * Resets pageIndex to 0 and sends baseId "-1" without clearing the stored baseId, which the
	 * next successful response overwrites; mOnNetRequest must already be set.
	 */
	public void startRefresh() {
		refresh = true;
		RequestData requestData;
		if (secu.getSecuCategory() == 4) {
			requestData = new RequestData(
					1716,
					"SSN/webresources/indexRelatedNewsList", null);
		} else
		 {
			requestData = new RequestData(
					1705,
					"SSN/webresources/relatedNewsList", null);
		} 
		requestData.addNVP("secuCode", secu.getSecuCode());
		requestData.addNVP("secuCategory", secu.getSecuCategory());
		pageIndex = 0;
		requestData.addNVP("pageNo", pageIndex + 1);
		requestData.addNVP("baseId", "-1");
		mOnNetRequest.OnRequest(this, requestData);
	}

	/**
	 * The list is wrapped by its header adapter, so the InfoListAdapter is unwrapped before it is
	 * notified and BaseListView.save runs.
	 */
	public void save() {
		ListAdapter adapter = getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		InfoListAdapter infoAdapter;
		if((infoAdapter = (InfoListAdapter)adapter) != null)
		{
			infoAdapter.notifyDataSetChanged();
		}
		super.save();
	}
}
