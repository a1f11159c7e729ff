/*
 * Shows one Category's Info rows a page at a time, loaded from the network or from cached
 * responses keyed by the category's SId. initCategory stores the category and adds or removes a
 * purchase header, and setOnNetRequest then performs the first load: offline it uses any cached
 * response, online it uses one checked less than five minutes ago, and otherwise it sends a
 * request. Every response, cached or fetched, goes through OnSuccess, where page 1 replaces the
 * adapter, later pages are appended, and pageIndex and baseId record where the next request
 * starts. Pull-down resets paging and fetches page 1, onRefreshStart asks for the page after
 * pageIndex, and startRefresh also sets the flag that shows a timed toast.
 */
package com.galnonia.ssnews.listview;

import android.content.Context;
import android.content.DialogInterface;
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
import com.galnonia.ssnews.bean.UserInfo;
import com.galnonia.ssnews.cache.InfoListCache;
import com.galnonia.ssnews.cache.MyInfoListCache;
import com.galnonia.ssnews.cache.OfflineReadCategoryCache;
import com.galnonia.ssnews.cache.ReadableColumn;
import com.galnonia.ssnews.cache.WatchedInfoCache;
import com.galnonia.ssnews.dialog.LoginDialog;
import com.galnonia.ssnews.fragment.InfoDetailFragment;
import com.galnonia.ssnews.fragment.ShoppingPartFragment;
import com.galnonia.ssnews.listadapter.InfoListAdapter;
import com.galnonia.ssnews.listbean.Info;
import com.galnonia.ssnews.net.APNNET;
import com.galnonia.ssnews.net.ApnUtil;
import com.galnonia.ssnews.net.Refresh;
import com.galnonia.ssnews.net.Request;
import com.galnonia.ssnews.net.RequestData;
import com.galnonia.ssnews.net.Response;
import com.galnonia.ssnews.response.InfoResponse;
import com.galnonia.ssnews.tabview.CategoryView;
import com.galnonia.ssnews.tabview.OnNetRequest;
import com.galnonia.ssnews.util.CacheUtil;
import com.galnonia.ssnews.util.Util;
import com.galnonia.ssnews.view.InfoBuyItemNewView;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 详情列表的listview
 *
 */
public class InfoListView extends Base3ListView implements CategoryView, Refresh {

	/**
	 * Set only through setAdapter; it stays null until the first page arrives, which
	 * setOnNetRequest uses to detect the first load.
	 */
	private InfoListAdapter mAdapter;

	/**
	 * Last page loaded, 0 before any; requests ask for pageIndex + 1.
	 */
	private int pageIndex = 0;// 请求基于的页面
	/**
	 * Starts at "-1" and is reset to it on each refresh; every 1000 result replaces it with the
	 * response's base id.
	 */
	private String baseId = "-1"; // 请求基于的ID

	private Category mCategory;
	private OnNetRequest mOnNetRequest;
	/**
	 * Purchase header, created by initCategory when the category's id is not in ReadableColumn,
	 * and cleared when it is.
	 */
	private InfoBuyItemNewView infoBuyItemNewView;
	private boolean refresh = false;// 是否手动刷新

	public InfoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index,
					long id) {
				// A tap on the purchase header starts buying: user type 0 gets a login prompt, any
				// other type opens the shopping fragment for the category's package.
				if (view == infoBuyItemNewView) {
					UserInfo userInfo = UserInfo.getCurUserInfo(getContext());
					if (userInfo.getUserType() == 0) {
						Util.showMsgWithCancel(getContext(),
								"请以用户身份登录购买", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										LoginDialog loginDialog = new LoginDialog();
										loginDialog
												.setmActivity((MainActivity) getContext());
										loginDialog.show(
												((MainActivity) getContext())
														.getSupportFragmentManager(),
												"login");
										dialog.dismiss();
									}
								});
					} else {
						ShoppingPartFragment fragment = new ShoppingPartFragment();
						fragment.setPacketId(mCategory.getPackageId());
						((MainActivity) getContext()).getTabHost()
								.pushFragment(fragment, true);
					}
				} else {
					// The loading row at the end is not an item and opens nothing.
					if (view != loadingLayout) {
						WatchedInfoCache.setInfoId(getContext(),
								((Info) getItemAtPosition(index)).getNewsId());
						InfoDetailFragment fragment = new InfoDetailFragment();
						fragment.setInfoId(((Info) getItemAtPosition(index))
								.getNewsId());
						fragment.setCategory(mCategory);
						((MainActivity) getContext()).getTabHost()
								.pushFragment(fragment, true);
						// save notifies the adapter, so the rows redraw after the id has been
						// recorded in WatchedInfoCache.
						save();
					}
				}
			}
		});
	}

	public InfoListView(Context context) {
		this(context, null);
	}

	// 设置adapter
	@Override
	public void setAdapter(ListAdapter adapter) {
		// The cast means only an InfoListAdapter may be set here.
		mAdapter = (InfoListAdapter) adapter;
		super.setAdapter(adapter);
	}

	// 初始化数据
	public void initInfos(List<Info> infos, int pageIndex) {
		if (infos != null) {
			// Only the first data or a page-1 response builds a new adapter; for example, a page-3
			// response while an adapter exists changes nothing here, not even pageIndex.
			if (getAdapter() == null || pageIndex == 1) {
				setAdapter(new InfoListAdapter(getContext(), R.layout.info_item,
						infos));
				this.pageIndex = pageIndex;
			}
		}
	}

	// 添加数据
	public void addInfos(List<Info> infos, int pageIndex) {
		// mAdapter must already exist, so a later page arriving before any page 1 fails here.
		mAdapter.addAll(infos);
		this.pageIndex = pageIndex;
	}

	// 网络请求
	@Override
	public void setOnNetRequest(OnNetRequest onNetRequest) {
		this.mOnNetRequest = onNetRequest;
		// 首次加载
		if (mCategory != null && mAdapter == null) {
			if (mOnNetRequest != null) {
				setRefreshState(1);
				InfoResponse response = null;
				if (!Util.networkAvailable) { // 网络不可用
					// 查看读缓存
					if (mCategory.getIfcharge() == 1) { // 收费
						MyInfoListCache myCache = (MyInfoListCache) CacheUtil
								.getMyCache(getContext(), 17);
						if (myCache != null
								&& ((HashMap) myCache.getData()).get(mCategory.getSId()) != null) {
							response = (InfoResponse) myCache.getData().get(
									mCategory.getSId());
						}
					} else { // 免费
						InfoListCache readCache = (InfoListCache) CacheUtil
								.getCache(getContext(), 7);
						if (readCache != null
								&& ((HashMap) readCache.getData()).get(mCategory.getSId()) != null) {
							response = (InfoResponse) readCache.getData().get(
									mCategory.getSId());
						}
					}
					if (response != null) {
						// A cached response goes through OnSuccess with a null request, the same
						// path as a network reply.
						OnSuccess(null, response);
					} else {
						Util.showMsg(getContext(), "网络连接错误，请稍候重试");
						if (infoBuyItemNewView != null) {
							this.addHeaderView(infoBuyItemNewView);
						}
					}
				} else { // 网络可用
							// 查看读缓存
					if (mCategory.getIfcharge() == 1) { // 收费
						MyInfoListCache myCache = (MyInfoListCache) CacheUtil
								.getMyCache(getContext(), 17);
						if (myCache != null
								&& ((HashMap) myCache.getData()).get(mCategory.getSId()) != null) {
							Calendar checkDate = myCache.getData()
									.get(mCategory.getSId()).getChekDate();
							if (checkDate != null) {
								// Cached data counts as fresh for 5 minutes after its check date,
								// e.g. data checked at 10:00 is reused until 10:05. A copy is
								// moved, so the cached check date stays as it was.
								checkDate = (Calendar) checkDate.clone();
								checkDate.add(Calendar.MINUTE, 5);
								Calendar now = Calendar.getInstance();
								if (checkDate.after(now)) {
									response = myCache.getData().get(
											mCategory.getSId());
								}
							}
						}
					} else {// 免费
						InfoListCache readCache = (InfoListCache) CacheUtil
								.getCache(getContext(), 7);
						if (readCache != null
								&& ((HashMap) readCache.getData()).get(mCategory.getSId()) != null) {
							Calendar checkDate = readCache.getData()
									.get(mCategory.getSId()).getChekDate();
							if (checkDate != null) {
								// This applies the same five-minute freshness check as the paid
								// branch, on a copy of the check date.
								checkDate = (Calendar) checkDate.clone();
								checkDate.add(Calendar.MINUTE, 5);
								Calendar now = Calendar.getInstance();
								if (checkDate.after(now)) {
									response = readCache.getData().get(
											mCategory.getSId());
								}
							}
						}
					}
					// A missing or stale cache entry falls through to a real request.
					if (response != null) {
						OnSuccess(null, response);
					} else {
						requestDate();
					}
				}
			} else {
				Util.showMsg(getContext(), "网络连接错误，请稍候重试");
			}
			// Installed only on the first load; pulling down resets paging, so the next request
			// asks for page 1 from base id "-1".
			setOnDropDownListener(new Bounce3ListView.OnDropDownListener() {
				@Override
				public void OnDropDown() {
					pageIndex = 0;
					baseId = "-1";
					requestDate();
				}
			});
		}
	}

	@Override
	public void onRefreshStart() {
		// This requests the page after pageIndex with the last base id; for example, after page 2
		// it asks for pageNo 3. Type-1 categories use the category endpoint with categoryId,
		// others the column endpoint with columnId, and the offline endpoint is never used here.
		if (mCategory != null && mOnNetRequest != null) {
			if (mCategory.getType() == 1) {
				RequestData requestData = new RequestData(
						1608,
						"SSN/webresources/newsListByCategory", null);
				requestData.addNVP("categoryId", mCategory.getId());
				requestData.addNVP("baseId", baseId);
				requestData.addNVP("pageNo", pageIndex + 1);
				requestData.addNVP("ifcharge", mCategory.getIfcharge());
				mOnNetRequest.OnRequest(this, requestData);
			} else {
				RequestData requestData = new RequestData(
						1623,
						"SSN/webresources/newsListByColumnV2", null);
				requestData.addNVP("columnId", mCategory.getId());
				requestData.addNVP("baseId", baseId);
				requestData.addNVP("pageNo", pageIndex + 1);
				requestData.addNVP("ifcharge", mCategory.getIfcharge());
				mOnNetRequest.OnRequest(this, requestData);
			}
		}
	}

	// 网络请求返回成功
	@Override
	public void OnSuccess(Request request, Response reponse) {
		// A page index of 0 or below neither replaces nor appends rows, yet still updates baseId.
		if (reponse.getResultId() == 1000) {
			InfoResponse response = (InfoResponse) reponse;
			if (response.getPageIndex() == 1) {
				initInfos(response.getInfoList(), response.getPageIndex());
			} else if (response.getPageIndex() > 1) {
				addInfos(response.getInfoList(), response.getPageIndex());
			}
			baseId = response.getBaseId();
			onRefreshEnd(1);
		} else if (reponse.getResultId() == 5501) {
			onRefreshEnd(0);
		} else if (reponse.getResultId() == 2000) {
			onRefreshEnd(-1);
		}
		
		// 5501 counts as a successful refresh for the toast, alongside 1000 and 2000.
		if ((reponse.getResultId() != 1000 && reponse
				.getResultId() != 2000 && reponse.getResultId() != 5501)) {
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

	// 网络请求返回失败
	@Override
	public void OnFailed(Request request, Response reponse) {
		// Throws if no category has been set yet; on a cache miss the refresh state is ended and a
		// manual refresh is reported as failed.
		InfoResponse response = null;
		// Unlike the first load, no check date is compared here, so a cached response of any age
		// is shown.
		if (mCategory.getIfcharge() == 1) {// 收费
			MyInfoListCache myCache = (MyInfoListCache) CacheUtil.getMyCache(
					getContext(), 17);
			if (myCache != null
					&& ((HashMap) myCache.getData()).get(mCategory.getSId()) != null) {
				response = (InfoResponse) myCache.getData().get(
						mCategory.getSId());
			}
		} else { // 免费
			InfoListCache readCache = (InfoListCache) CacheUtil.getCache(
					getContext(), 7);
			if (readCache != null
					&& ((HashMap) readCache.getData()).get(mCategory.getSId()) != null) {
				response = (InfoResponse) readCache.getData().get(
						mCategory.getSId());
			}
		}
		if (response != null) {
			OnSuccess(null, response);
		} else {
			onRefreshEnd(1);
			if (refresh) {
				Toast.makeText(getContext(),
						"刷新失败 " + Util.sdfL.format(new Date()),
						Toast.LENGTH_LONG).show();
				refresh = false;
			}
		}
	}

	@Override
	public void initCategory(Category category) {
		this.mCategory = category;
		// Each call checks readability again: a non-readable category gets the header once, and a
		// category that has become readable has its header removed.
		if (!ReadableColumn.getReadable(getContext()).contains(
				category.getId()) && infoBuyItemNewView == null) { // 购买
			infoBuyItemNewView = (InfoBuyItemNewView) LayoutInflater.from(
					getContext()).inflate(R.layout.info_buy_item_new, this,
					false);
			if (category.getRemark() != null) {
				infoBuyItemNewView.setDescText(category.getRemark().trim());
			}
			this.addHeaderView(infoBuyItemNewView);
		} else if (ReadableColumn.getReadable(getContext()).contains(
				category.getId())
				&& infoBuyItemNewView != null) { // 不购买
			this.removeHeaderView(infoBuyItemNewView);
			infoBuyItemNewView = null;
		}
	}

	@Override
	public View getView() {
		return this;
	}

	// 请求网络数据
	public void requestDate() {
		// The offline endpoint is used only on WiFi, for a category in OfflineReadCategoryCache,
		// before any page has loaded, and it always asks for page 1; mCategory and mOnNetRequest
		// must both be set.
		if (ApnUtil.getApnType(getContext()) == APNNET.WIFI
				&& OfflineReadCategoryCache.isMyCategory(getContext(),
						mCategory) && (pageIndex == 0)) { // 离线读取
			RequestData requestData = new RequestData(
					1632,
					"SSN/webresources/newsListByColumnOffline", null);
			requestData.addNVP("columnId", mCategory.getId());
			requestData.addNVP("baseId", baseId);
			requestData.addNVP("pageNo", 1);
			requestData.addNVP("ifcharge", mCategory.getIfcharge());
			mOnNetRequest.OnRequest(this, requestData);
		} else {
			if (mCategory.getType() == 1) {
				RequestData requestData = new RequestData(
						1608,
						"SSN/webresources/newsListByCategory", null);
				requestData.addNVP("categoryId", mCategory.getId());
				requestData.addNVP("baseId", baseId);
				requestData.addNVP("pageNo", pageIndex + 1);
				requestData.addNVP("ifcharge", mCategory.getIfcharge());
				mOnNetRequest.OnRequest(this, requestData);
			} else {
				RequestData requestData = new RequestData(
						1623,
						"SSN/webresources/newsListByColumnV2", null);
				requestData.addNVP("columnId", mCategory.getId());
				requestData.addNVP("baseId", baseId);
				requestData.addNVP("pageNo", pageIndex + 1);
				requestData.addNVP("ifcharge", mCategory.getIfcharge());
				mOnNetRequest.OnRequest(this, requestData);
			}
		}
	}

	@Override
	public void startRefresh() {
		refresh = true;
		// Paging is reset so the request asks for page 1 from base id "-1", and the flag makes
		// OnSuccess report the result.
		pageIndex = 0;
		baseId = "-1";
		requestDate();
	}

	// 刷新完成时，即收起下拉头部的调用
	@Override
	public void finishRefresh() {
	}

	@Override
	public void save() {
		ListAdapter adapter = this.getAdapter();
		// Adding a header wraps the adapter in a HeaderViewListAdapter, so it is unwrapped before
		// the cast.
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		if (adapter != null) {
			InfoListAdapter infoAdapter = (InfoListAdapter) adapter;
			infoAdapter.notifyDataSetChanged();
		}
		super.save();
	}
}
