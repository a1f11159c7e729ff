/*
 * Pages through news related to one security. Requests go to the index endpoint when secuCategory
 * is 4 and to the stock endpoint otherwise, carrying the code, category, next pageNo and the
 * baseId cursor from the last page. setOnNetRequest loads the first page only if no adapter
 * exists, onRefreshStart loads the next page, and startRefresh restarts at page 1 and shows a
 * toast with the outcome. After each change to the rows, setListViewHeightBasedOnChildren is
 * called. initSecu must run before any request, because secu is dereferenced while the request is
 * built.
 */
package com.galnonia.ssnews.listview;

import android.content.Context;
import android.util.AttributeSet;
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

/*
 * 个股信息ListView
 */
public class StockInfoListView extends PageListView implements CategoryView {
	/**
	 * Security whose news is listed, set by initSecu.
	 */
	private Secu secu;

	/**
	 * Last page applied; it starts at 0, so the first request asks for pageNo 1.
	 */
	private int pageIndex = 0;
	/**
	 * Cursor returned with the last page of data and sent with the next request. It is "-1" before
	 * any data arrives.
	 */
	private String baseId = "-1";
	/**
	 * Concrete adapter kept by setAdapter, used by addInfos.
	 */
	private InfoListAdapter mAdapter;

	public StockInfoListView(Context c, AttributeSet attrs) {
		super(c, attrs);

		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//当前view 不等于 底部点击刷新的view  刷新按钮不响应点击事件
				if (view != loadingLayout) {
					// The id is stored before the detail fragment opens, so save can redraw the
					// row.
					WatchedInfoCache.setInfoId(getContext(), ((Info) getItemAtPosition(position)).getNewsId());

					InfoDetailFragment infoDetailFragment = new InfoDetailFragment();
					infoDetailFragment.setInfoId(((Info) getItemAtPosition(position)).getNewsId(), 1);
					infoDetailFragment.setAllColumn(((Info) getItemAtPosition(position)).getAllColumn());
					((MainActivity) getContext()).getTabHost().pushFragment(infoDetailFragment, true);
					save();
				}
			}
		});
	}


	public StockInfoListView(Context c) {
		this(c, null);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The cast means only an InfoListAdapter may be set here.
		mAdapter = (InfoListAdapter) adapter;
		super.setAdapter(adapter);
	}

	public void initInfos(List<Info> infos, int pageIndex) {
		if (infos != null) {
			// Rows are replaced only on the first load or for page 1; a null list changes nothing.
			if (getAdapter() == null || pageIndex == 1) {
				setAdapter(new InfoListAdapter(getContext(), R.layout.info_item, infos));
				this.pageIndex = pageIndex;
				// The height is recomputed after every change to the rows.
				setListViewHeightBasedOnChildren(mParentView, this);
			}
		}
	}

	public void addInfos(List<Info> infos, int pageIndex) {
		mAdapter.addAll(infos);
		this.pageIndex = pageIndex;
		// An adapter must already exist; OnSuccess only routes pages above 1 here.
		setListViewHeightBasedOnChildren(mParentView, this);
	}

	private OnNetRequest mOnNetRequest;

	@Override
	public void setOnNetRequest(OnNetRequest onNetRequest) {
		mOnNetRequest = onNetRequest;
		// When rows already exist, no request is sent and only the height is recomputed.
		if (mAdapter != null) {
			//为了刷新屏幕
			setListViewHeightBasedOnChildren(mParentView, this);
		} else {
			if (mOnNetRequest != null) {
				setRefreshState(1);
				RequestData requestData;
				if (secu.getSecuCategory() == 4) {
					requestData = new RequestData(1716, "SSN/webresources/indexRelatedNewsList", null);
				} else {
					requestData = new RequestData(1705, "SSN/webresources/relatedNewsList", null);
				}
				requestData.addNVP("secuCode", secu.getSecuCode());
				requestData.addNVP("secuCategory", secu.getSecuCategory());
				// With pageIndex still 0, this sends pageNo 1 together with baseId "-1".
				requestData.addNVP("pageNo", pageIndex + 1);
				requestData.addNVP("baseId", baseId);
				mOnNetRequest.OnRequest(this, requestData);
			}
		}
	}

	@Override
	public void onRefreshStart() {
		if (mOnNetRequest != null) {
			RequestData requestData;
			if (secu.getSecuCategory() == 4) {
				requestData = new RequestData(1716, "SSN/webresources/indexRelatedNewsList", null);
			} else {
				requestData = new RequestData(1705, "SSN/webresources/relatedNewsList", null);
			}
			requestData.addNVP("secuCode", secu.getSecuCode());
			requestData.addNVP("secuCategory", secu.getSecuCategory());
			// After page 2, this asks for pageNo 3 and sends the baseId that page 2 returned.
			requestData.addNVP("pageNo", pageIndex + 1);
			requestData.addNVP("baseId", baseId);
			mOnNetRequest.OnRequest(this, requestData);
		}
	}
	/**
	 * Set by startRefresh and cleared once a result toast is shown; other loads show no toast.
	 */
	private boolean refresh = false;

	@Override
	public void OnSuccess(Request request, Response response) {
		InfoResponse infoResponse = (InfoResponse) response;

		if (response.getResultId() == 1000) {
			// A 1000 result with no items ends like no data: -1 on the first page, 0 later.
			// Returning here also skips the toast block below, so refresh stays true until a later
			// response reaches it.
			if (infoResponse.getInfoList() == null || infoResponse.getInfoList().size() == 0) {
				if (infoResponse.getPageIndex() == 1) {
					onRefreshEnd(-1);
				} else if (infoResponse.getPageIndex() > 1) {
					onRefreshEnd(0);
				}
				return;
			}

			if (infoResponse.getPageIndex() == 1) {
				initInfos(infoResponse.getInfoList(), infoResponse.getPageIndex());
			} else if (infoResponse.getPageIndex() > 1) {
				addInfos(infoResponse.getInfoList(), infoResponse.getPageIndex());
			}
			// The cursor advances only after rows were applied.
			baseId = infoResponse.getBaseId();

			onRefreshEnd(1);
		} else if (response.getResultId() == 5501) {
			onRefreshEnd(0);
			setListViewHeightBasedOnChildren(mParentView, this);
		} else if (response.getResultId() == 2000) {
			if (infoResponse.getPageIndex() > 1) {
				onRefreshEnd(0);
			} else {
				// A 2000 result on the first page replaces any rows with an empty adapter.
				setAdapter(new InfoListAdapter(getContext(), R.layout.info_item, new ArrayList<Info>()));
				onRefreshEnd(-1);
				setListViewHeightBasedOnChildren(mParentView, this);
			}
		}

		// 5500 counts as success for the toast, though no branch above handles it. Any other
		// result id shows the failure toast.
		if ((response.getResultId() == 1000) || (response.getResultId() == 2000)
				|| (response.getResultId() == 5501) || (response.getResultId() == 5500)) {
			if (refresh) {
				Toast.makeText(getContext(), "刷新成功 " + Util.sdfL.format(new Date()), Toast.LENGTH_LONG).show();
				refresh = false;
			}
		} else {
			if (refresh) {
				Toast.makeText(getContext(), "刷新失败 " + Util.sdfL.format(new Date()), Toast.LENGTH_LONG).show();
				refresh = false;
			}
		}

	}

	@Override
	public void OnFailed(Request request, Response response) {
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

	public void startRefresh() {
		refresh = true;
		if (mOnNetRequest != null) {
			setRefreshState(1);
			RequestData requestData;
			if (secu.getSecuCategory() == 4) {
				requestData = new RequestData(1716, "SSN/webresources/indexRelatedNewsList", null);
			} else {
				requestData = new RequestData(1705, "SSN/webresources/relatedNewsList", null);
			}
			requestData.addNVP("secuCode", secu.getSecuCode());
			requestData.addNVP("secuCategory", secu.getSecuCategory());
			// pageNo 1 is sent with a literal "-1", so the paging restarts. The baseId field is
			// overwritten only when the new data arrives.
			pageIndex = 0;
			requestData.addNVP("pageNo", pageIndex + 1);
			requestData.addNVP("baseId", "-1");
			mOnNetRequest.OnRequest(this, requestData);
		}
	}


	@SuppressWarnings({
			"unchecked",
			"rawtypes"})
	public void save() {
		// The adapter is unwrapped from any header wrapper before the cast. This version only
		// notifies the adapter and makes no super.save call.
		ListAdapter adapter = getAdapter();

		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}

		if (adapter != null) {
			InfoListAdapter infoAdapter = (InfoListAdapter) adapter;
			infoAdapter.notifyDataSetChanged();
		}
	}

}
