/*
 * Shows a flat list of Info items from one fixed network request, falling back to cached data when
 * offline or when a request fails. initCategory only stores the category, and setOnNetRequest then
 * performs the first load, so the category must be set before the request handler for anything to
 * load. requestDate sends the request through OnNetRequest with this view as the callback, and
 * OnSuccess or OnFailed fill the list through initInfos. startRefresh sets the refresh flag so
 * that the next successful response also shows a timed toast and clears the flag.
 */
package com.galnonia.ssnews.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.galnonia.ssnews.R;
import com.galnonia.ssnews.bean.Category;
import com.galnonia.ssnews.cache.HotInfoListCache;
import com.galnonia.ssnews.listadapter.HotInfoListAdapter;
import com.galnonia.ssnews.listbean.Info;
import com.galnonia.ssnews.net.Refresh;
import com.galnonia.ssnews.net.Request;
import com.galnonia.ssnews.net.RequestData;
import com.galnonia.ssnews.net.Response;
import com.galnonia.ssnews.response.HotInfoResponse;
import com.galnonia.ssnews.tabview.CategoryView;
import com.galnonia.ssnews.tabview.OnNetRequest;
import com.galnonia.ssnews.util.CacheUtil;
import com.galnonia.ssnews.util.Util;

import java.util.Date;
import java.util.List;

/**
 * 快讯的listview
 * 
 */
public class HotInfoListView extends ListView implements CategoryView,
		Refresh {
	private HotInfoListAdapter mAdapter;
	private Category mCategory;
	private OnNetRequest mOnNetRequest;
	private boolean refresh = false;

	public HotInfoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HotInfoListView(Context context) {
		this(context, null);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The cast means any adapter other than HotInfoListAdapter throws here; a non-null
		// mAdapter is how setOnNetRequest tells that data is already shown.
		mAdapter = (HotInfoListAdapter) adapter;
		super.setAdapter(adapter);
	}

	public void initInfos(List<Info> infos) {
		setAdapter(new HotInfoListAdapter(getContext(), R.layout.hot_info_item, infos));
	}

	@Override
	public void setOnNetRequest(OnNetRequest onNetRequest) {
		this.mOnNetRequest = onNetRequest;
		// The first load runs only once a category is set and nothing has been shown yet, so later
		// calls just replace the request handler.
		if (mCategory != null && mAdapter == null) {
			if (mOnNetRequest != null) {
				if (!Util.networkAvailable) { // 网络不可用
					// 查看读缓存
					HotInfoListCache hotCache = (HotInfoListCache) CacheUtil
							.getCache(getContext(), 17);
					List<Info> infos = null;
					// Offline, the cached list is shown if present; otherwise only an error
					// message appears and no request is made.
					if (hotCache != null && hotCache.getData() != null) {
						infos = (List<Info>) hotCache
								.getData();
					}
					if (infos != null) {
						initInfos(infos);
					} else {
						Util.showMsg(getContext(), "网络连接错误，请稍候重试");
					}
				} else { // 网络可用
					requestDate();
				}
			} else {
				Util.showMsg(getContext(), "网络连接错误，请稍候重试");
			}
		}
	}

	@Override
	public void OnSuccess(Request request, Response reponse) {
		// Only result 1000 replaces the list; 2000 means an empty result and leaves the current
		// rows in place.
		if (reponse.getResultId() == 1000) {
			HotInfoResponse response = (HotInfoResponse) reponse;
			initInfos(response.getInfos());
		} else if (reponse.getResultId() == 2000) {
			Util.showMsg(this.getContext(), "查询成功，无数据");
		}
		// Results 1000 and 2000 both count as a successful refresh; any other result reports
		// failure, and in both cases only when a manual refresh is pending.
		if ((reponse.getResultId() != 1000 && reponse
				.getResultId() != 2000)) {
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

	@Override
	public void OnFailed(Request request, Response reponse) {
		// 查看读缓存
		HotInfoListCache hotCache = (HotInfoListCache) CacheUtil.getCache(getContext(), 17);
		List<Info> infos = null;
		if (hotCache != null && hotCache.getData() != null) {
			infos = (List<Info>) hotCache.getData();
		}
		if (infos != null) {
			initInfos(infos);
		}
	}

	@Override
	public void initCategory(Category category) {
		this.mCategory = category;
	}

	@Override
	public View getView() {
		return this;
	}

	public void requestDate() {
		// 盘中快讯
		RequestData requestData = new RequestData(
				1643,
				"SSN/webresources/hotNews", null);
		// mOnNetRequest must already be set, since it is called without a null check.
		mOnNetRequest.OnRequest(this, requestData);
	}

	@Override
	public void startRefresh() {
		// The flag is set before the request so that the response handler sees it.
		refresh = true;
		requestDate();
	}

	@Override
	public void finishRefresh() {
	}
}
