/*
 * Shows a paged list of account records that a network callback fills. setRequestType picks one of
 * three record kinds, resets pageIndex and calls requestDate, which asks for page pageIndex + 1
 * through the OnNetRequest set earlier. OnSuccess casts the response by request type, replaces the
 * rows when the response reports page 1 and appends them otherwise, then stores that page index so
 * the next request moves on. It then hands onRefreshEnd 1, 0 or -1 depending on the result id.
 * setOnNetRequest must run before any request, because requestDate calls mOnNetRequest without a
 * null check.
 */
package com.galnonia.ssnews.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.galnonia.ssnews.R;
import com.galnonia.ssnews.fragment.BaseFragment;
import com.galnonia.ssnews.fragment.MoreAccountGalnoniaFragment;
import com.galnonia.ssnews.listadapter.MoreAccountAdapter;
import com.galnonia.ssnews.listbean.AccountInfo;
import com.galnonia.ssnews.net.Request;
import com.galnonia.ssnews.net.RequestData;
import com.galnonia.ssnews.net.Response;
import com.galnonia.ssnews.response.MoreAccountGalnoniaResponse;
import com.galnonia.ssnews.response.MoreIntegrationResponse;
import com.galnonia.ssnews.tabview.OnNetRequest;
import com.galnonia.ssnews.tabview.OnRequestSuccess;

import java.util.List;

public class MoreAcctountListView extends BaseListView implements OnRequestSuccess {

	/**
	 * These values are compared against requestType in requestDate; requestType starts at 0, which
	 * equals GALNONIA_OUT, when setRequestType has not been called.
	 */
	public static int GALNONIA_OUT = 0;
	public static int GALNONIA_IN = 1;
	public static int INTEGRATION_HISTORY = 2;

	/**
	 * init passes this fragment to each adapter it creates, and OnSuccess casts it to
	 * MoreAccountGalnoniaFragment, so it must be set before data or the first 1312 response
	 * arrives.
	 */
	private BaseFragment fragment;

	public BaseFragment getFragment() {
		return fragment;
	}

	public void setFragment(BaseFragment fragment) {
		this.fragment = fragment;
	}

	public MoreAcctountListView(final Context c, AttributeSet attrs) {
		super(c, attrs);
	}

	public MoreAcctountListView(Context c) {
		this(c, null);
	}

	/**
	 * Loads the first page: it creates the adapter on first use and otherwise clears and refills
	 * the existing one. A null list leaves both the rows and pageIndex untouched.
	 */
	public void init(List<AccountInfo> account, int pageIndex) {
		if (account == null) {
			return;
		}

		if (getAdapter() == null) {
			MoreAccountAdapter adapter = new MoreAccountAdapter(getContext(),
					R.layout.more_integration_history_item, account);
			adapter.setFragment(fragment);
			setAdapter(adapter);

		} else {
			ListAdapter adapter = getAdapter();
			// After a header or footer is added, getAdapter returns the wrapper, and casting that
			// wrapper to MoreAccountAdapter would fail.
			if (adapter instanceof HeaderViewListAdapter) {
				adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
			}

			((MoreAccountAdapter) adapter).clear();
			((MoreAccountAdapter) adapter).addAll(account);
		}
		// Storing the received page makes the next requestDate ask for the following one; for
		// example, after page 1 is stored, the next request sends page 2.
		this.pageIndex = pageIndex;
	}

	/**
	 * Appends a later page. If no adapter exists yet, no rows are added, but pageIndex still
	 * advances.
	 */
	public void add(List<AccountInfo> account, int pageIndex) {
		if (account == null) {
			return;
		}

		ListAdapter adapter = getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		if (adapter != null) {
			((MoreAccountAdapter) adapter).addAll(account);
		}
		this.pageIndex = pageIndex;
	}

	@Override
	public void save() {
		// Unwraps the adapter in case a header or footer wraps it.
		ListAdapter listAdapter = getAdapter();
		if (listAdapter instanceof HeaderViewListAdapter) {
			listAdapter = ((HeaderViewListAdapter) listAdapter).getWrappedAdapter();
		}
		MoreAccountAdapter adapter = (MoreAccountAdapter) listAdapter;
		if (adapter != null) {
			adapter.notifyDataSetInvalidated();
		}
		super.save();
	}

	@Override
	public void onRefreshStart() {
		// A footer refresh asks for the page after the last stored one, using the current request
		// kind.
		requestDate();
	}

	private OnNetRequest mOnNetRequest;
	private int pageIndex = 0;

	@Override
	public void setOnNetRequest(OnNetRequest onNetRequest) {
		// A new requester restarts paging from page 1 without sending a request.
		pageIndex = 0;

		mOnNetRequest = onNetRequest;
	}

	@Override
	public void OnSuccess(Request request, Response response) {
		// The code branches on request type and then on result id; a result id it does not check
		// leaves both the rows and the refresh state unchanged.
		if (request.getType() == 1312) {
			if (response.getResultId() == 1145) {

				// Assumes fragment is a MoreAccountGalnoniaFragment whenever a 1312 response
				// arrives.
				MoreAccountGalnoniaResponse res = (MoreAccountGalnoniaResponse) response;
				((MoreAccountGalnoniaFragment) fragment).setGalnoniaUnit(res
						.getTotalVMoney());

				if (res.getAccounts() != null) {
					// Page 1 means a fresh listing, so the rows are replaced; any other page is
					// appended to what is shown.
					if (res.getPageIndex() == 1) {
						init(res.getAccounts(), res.getPageIndex());
					} else {
						add(res.getAccounts(), res.getPageIndex());
					}
				}

				onRefreshEnd(1);
			} else if (response.getResultId() == 5501) {
				// Result ids 5501 and 1146 end the refresh without touching the rows, passing 0
				// and -1 respectively.
				onRefreshEnd(0);
			} else if (response.getResultId() == 1146) {
				onRefreshEnd(-1);
			}
		} else if (request.getType() == 1311) {
			// The cast runs before the result id is checked, so every 1311 response must be a
			// MoreIntegrationResponse.
			MoreIntegrationResponse integrationResponse = (MoreIntegrationResponse) response;
			// As in the 1312 branch, a success here ends the refresh in the normal state.
			if (integrationResponse.getResultId() == 1167) {
				if (integrationResponse.getAccountList() != null) {
					if (integrationResponse.getPageIndex() == 1) {
						init(integrationResponse.getAccountList(),
								integrationResponse.getPageIndex());
					} else {
						add(integrationResponse.getAccountList(),
								integrationResponse.getPageIndex());
					}
				}
				onRefreshEnd(1);
			} else if (response.getResultId() == 5501) {
				onRefreshEnd(0);
			} else if (response.getResultId() == 1168) {
				onRefreshEnd(-1);
			}

		}

	}

	@Override
	public void OnFailed(Request request, Response response) {

	}

	private int requestType;

	public int getRequestType() {
		return requestType;
	}

	/**
	 * Switching the kind restarts from page 1 and sends a request at once, so setOnNetRequest must
	 * already have been called.
	 */
	public void setRequestType(int requestType) {
		this.requestType = requestType;
		pageIndex = 0;
		requestDate();
	}

	public void requestDate() {
		if (requestType == GALNONIA_OUT) {
			RequestData requestData = new RequestData(
					1312,
					"SSN/webresources/vmoney/recordsV2", null);
			// Both virtual-money kinds share one endpoint and differ only in recordType: "2" for
			// GALNONIA_OUT, "1" for GALNONIA_IN.
			requestData.addNVP("recordType", "2");
			// The page number sent is one-based, while pageIndex holds the last page received and
			// is 0 before any page arrives.
			requestData.addNVP("page", pageIndex + 1);
			requestData.addNVP("pageSize", "15");
			mOnNetRequest.OnRequest(this, requestData);
		} else if (requestType == GALNONIA_IN) {
			RequestData requestData = new RequestData(
					1312,
					"SSN/webresources/vmoney/recordsV2", null);
			requestData.addNVP("recordType", "1");
			requestData.addNVP("page", pageIndex + 1);
			requestData.addNVP("pageSize", "15");
			mOnNetRequest.OnRequest(this, requestData);

		} else if (requestType == INTEGRATION_HISTORY) {
			RequestData requestData = new RequestData(
					1311,
					"SSN/webresources/point/recordsV2", null);
			requestData.addNVP("page", pageIndex + 1);
			requestData.addNVP("pageSize", "15");
			requestData.addNVP("recordType", "3");
			mOnNetRequest.OnRequest(this, requestData);
		}
	}

}
