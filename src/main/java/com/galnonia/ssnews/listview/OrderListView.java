/*
 * Loads the signed-in user's orders into a ShoppingOrderListView in two chained steps.
 * setOnNetRequest first looks up the category cache: if the cache is missing, it sends a
 * checkAllCategoryColumn request (type 1629), whose success continues the same path as a cache
 * hit. That path shows the list already stored on the current ShoppingOrderFragment, or requests
 * page 1 of the orders if there is none. A successful order response fills the list view and
 * stores the list, an item count and a total on the fragment, so later visits skip the order
 * request.
 */
package com.galnonia.ssnews.listview;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.galnonia.ssnews.MainActivity;
import com.galnonia.ssnews.R;
import com.galnonia.ssnews.bean.UserInfo;
import com.galnonia.ssnews.cache.CategoryCache;
import com.galnonia.ssnews.fragment.ShoppingOrderFragment;
import com.galnonia.ssnews.listbean.Orders;
import com.galnonia.ssnews.listbean.Product;
import com.galnonia.ssnews.net.Request;
import com.galnonia.ssnews.net.RequestData;
import com.galnonia.ssnews.net.Response;
import com.galnonia.ssnews.response.AllOrdersResponse;
import com.galnonia.ssnews.tabview.OnNetRequest;
import com.galnonia.ssnews.tabview.OnRequestSuccess;
import com.galnonia.ssnews.util.CacheUtil;

import java.util.List;

public class OrderListView extends LinearLayout implements OnRequestSuccess {

	private OnNetRequest mOnNetRequest;

	public OrderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private ShoppingOrderListView shoppingOrderListView;

	@Override
	protected void onFinishInflate() {

		super.onFinishInflate();

		// The child view is looked up here, once the inflated children exist; the init calls below
		// depend on it.
		shoppingOrderListView = (ShoppingOrderListView) findViewById(R.id.shopping_order_list_view);

	}

	@Override
	public void setOnNetRequest(OnNetRequest onNetRequest) {
		mOnNetRequest = onNetRequest;

		// Only whether the cache exists is checked; its contents are not read.
		CategoryCache cache = (CategoryCache) CacheUtil.getCache(
				getContext(), 2);
		if (cache == null) {
			RequestData requestData = new RequestData(
					1629,
					"SSN/webresources/checkAllCategoryColumn",
					null);

			requestData.addNVP("lastCheckTime",
					"");
			mOnNetRequest.OnRequest(this, requestData);
		} else {
			// Nothing more happens unless the current tab's fragment is a ShoppingOrderFragment;
			// on any other tab this call stops after storing the requester.
			Fragment fragment0 = ((MainActivity) getContext()).getTabHost()
					.getCurrentTabSpec().getFragment();
			if (fragment0 instanceof ShoppingOrderFragment) {

				ShoppingOrderFragment shoppingOrderFragment = (ShoppingOrderFragment) fragment0;

				// A null list on the fragment means the orders were never fetched, so page 1 is
				// requested. A stored list, even an empty one, is shown without a request.
				if (shoppingOrderFragment.getList() == null) {

					UserInfo user = UserInfo.getCurUserInfo(getContext());
					RequestData requestData = new RequestData(
							1407,
							"SSN/webresources/order/all", null);

					requestData.addNVP(
							"userId",
							user.getUserId());

					requestData
							.addNVP(
									"userToken",
									user.getUserToken());

					requestData.addNVP(
							"pageNo", 1);

					requestData.addNVP(
							"type",
							1);

					mOnNetRequest.OnRequest(this, requestData);
				} else {
					shoppingOrderListView.init(
							shoppingOrderFragment.getList(), mOnNetRequest);
				}

			}
		}

	}

	@Override
	public void OnSuccess(Request request, Response response) {
		if (request.getType() == 1629) {

			// Runs the same steps as the cache-hit branch of setOnNetRequest once the category
			// response arrives; the response's result id is not checked.
			Fragment fragment0 = ((MainActivity) getContext()).getTabHost()
					.getCurrentTabSpec().getFragment();
			if (fragment0 instanceof ShoppingOrderFragment) {

				ShoppingOrderFragment shoppingOrderFragment = (ShoppingOrderFragment) fragment0;

				if (shoppingOrderFragment.getList() == null) {
					UserInfo user = UserInfo.getCurUserInfo(getContext());
					RequestData requestData = new RequestData(
							1407,
							"SSN/webresources/order/all", null);
					
					requestData.addNVP(
							"userId",
							user.getUserId());
					
					requestData
							.addNVP(
									"userToken",
									user.getUserToken());
					
					requestData.addNVP(
							"pageNo", 1);
					
					requestData.addNVP(
							"type",
							1);
					
					mOnNetRequest.OnRequest(this, requestData);
				} else {
					shoppingOrderListView.init(
							shoppingOrderFragment.getList(), mOnNetRequest);
				}

			}

		} else if (request.getType() == 1407) {

			// Any other result id for type 1407 leaves both the view and the fragment unchanged.
			if (response.getResultId() == 1137) {
				AllOrdersResponse orderResponse = (AllOrdersResponse) response;
				List<Orders> list = orderResponse.getOrders();

				double total = 0;
				int number = 0;

				// An empty or null list skips init, so the view keeps its previous rows, but the
				// fragment still receives zeros and the list below.
				if (list != null && list.size() > 0) {
					shoppingOrderListView.init(list, mOnNetRequest);

					// sum price and item count of paid (2) and finished (5) orders
					for (Orders order : list) {
						if (order.getProducts() != null
								&& (order.getStatus() == 2 || order
										.getStatus() == 5)) {
							// For example, an order with status 2 at 10.5 (buy numbers 1 and 2)
							// plus one with status 5 at 4 (buy number 3) give a total of 14.5 and
							// a number of 6; orders with other statuses add nothing.
							total += order.getRealprice();
							List<Product> proList = order.getProducts();
							for (int i = 0; i < proList.size(); i++) {
								number += proList.get(i).getBuyNumber();
							}
						}
					}
				}

				Fragment fragment0 = ((MainActivity) getContext()).getTabHost()
						.getCurrentTabSpec().getFragment();
				if (fragment0 instanceof ShoppingOrderFragment) {
					ShoppingOrderFragment shoppingOrderFragment = (ShoppingOrderFragment) fragment0;
					shoppingOrderFragment.setNumber(number);
					shoppingOrderFragment.setTotal(total);
					// Storing a non-null list, even an empty one, lets the next setOnNetRequest
					// skip the request; a null list stays null, so the next visit fetches again.
					shoppingOrderFragment.setList(list);
				}
			}

		}
	}

	@Override
	public void OnFailed(Request request, Response response) {
	}

}
