/*
 * Shows the products of one existing order and sends a modified version back to the server.
 * createView sends a 1410 request for the order id given to setId earlier. requestSuccessed fills
 * the count and total labels, stores each product in checkList by id, and hands the list to
 * ShoppingCartSrollView. Submit then builds a 1412 modifyOrder request from the checkList values,
 * as a JSON item array plus a total price. When the reply id is 1143, the user confirms a success
 * dialog and ShoppingOrderFragment is opened.
 */
package com.galnonia.ssnews.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.galnonia.ssnews.R;
import com.galnonia.ssnews.listbean.Orders;
import com.galnonia.ssnews.listbean.Product;
import com.galnonia.ssnews.net.Request;
import com.galnonia.ssnews.net.RequestData;
import com.galnonia.ssnews.net.Response;
import com.galnonia.ssnews.response.AllOrdersResponse;
import com.galnonia.ssnews.response.OrdersResponse;
import com.galnonia.ssnews.tabview.OnNetRequest;
import com.galnonia.ssnews.tabview.OnRequestSuccess;
import com.galnonia.ssnews.util.Util;
import com.galnonia.ssnews.view.ShoppingCartSrollView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModifyOrderFragment extends BaseFragment {
	
	private TextView shoppingNumber;

	private TextView shoppingTotal;

	private ShoppingCartSrollView shoppingSrollView;

	/** 购物车产品列表 */
	private List<Product> mProducts;
	
	/**
	 * The id set by setId, held by this instance only.
	 */
	private String orderId;
	
	/** 提交订单  */
	private Button submitBtn;
	
	/** 计费精度设置为小数点后两位 */
	private static DecimalFormat df = new DecimalFormat("￥0.00");

	/**
	 * Given to the scroll view so that requests started there go through this fragment's request
	 * call, each with its own success callback.
	 */
	private OnNetRequest onInfoRequest = new OnNetRequest() {
		@Override
		public void OnRequest(OnRequestSuccess onRequestSuccess,
				RequestData requestData) {
			request(requestData, onRequestSuccess);
		}
	};
	
	/** 选中的数据 */
	private HashMap<Integer, Product> checkList;

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.galnonia.ssnews.fragment.BaseFragment#initMenu()
	 */
	@Override
	public void initMenu() {
		super.initMenu();
		mTitleBar.setTitle(R.string.shopping_modifyorder);
		mTitleBar.getLeftTitle().setView(R.layout.title_button)
				.setBackground(R.drawable.title_back)
				.setMenuClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mActivity.getTabHost().popFragment(true);
					}
				});
		mTitleBar.getRightTitle().setView(R.layout.title_button)
		.setBackground(R.drawable.title_button)
		.setText(R.string.shopping_cart)
		.setMenuClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShoppingCartFragment fragment = new ShoppingCartFragment();
				mActivity.getTabHost().pushFragment(fragment, true);
			}
		});
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.galnonia.ssnews.fragment.BaseFragment#createView(android.view.LayoutInflater
	 * , android.view.ViewGroup, android.os.Bundle, boolean)
	 */
	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState, boolean attachToRoot) {
		View rootView = inflater.inflate(R.layout.shopping_modifyorder,
				container, false);
		shoppingNumber = (TextView) rootView.findViewById(R.id.shopping_number);
		shoppingTotal = (TextView) rootView.findViewById(R.id.shopping_total);
		shoppingSrollView = (ShoppingCartSrollView) rootView
				.findViewById(R.id.shopping_cart_list_view);
		
		submitBtn = (Button) rootView.findViewById(R.id.submit_btn);
		submitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// checkList is null until the first order load succeeds, so an early tap shows the
				// empty-order message.
				List<Product> listPro = getCheckList() == null ? null
						: new ArrayList<Product>(getCheckList().values());
				if (listPro == null || listPro.size() <= 0) {
					Util.showMsg(getActivity(), "订单中的商品不能为空！");
				} else {
					RequestData requestData = new RequestData(1412, "SSN/webresources/order/modifyOrder", null);
					requestData.addNVP("orderId", orderId);
					JSONArray jsonArray = new JSONArray();
					// Raw sum of unit price times quantity; for example, 12.5×2 plus 3×1 sends
					// 28.0, unformatted.
					double totlePrice = 0;
					for (Product product : listPro) {
						totlePrice += product.getUnitPrice()
								* product.getBuyNumber();
						JSONObject obj = new JSONObject();
						try {
							obj.put("productId", product.getId());
							obj.put("productName", product.getPacketName());
							obj.put("buyCount", product.getBuyNumber());
							obj.put("priceType", product.getPriceType());
							obj.put("price", product.getUnitPrice());
							obj.put("isComb", product.getIsComb());
						} catch (JSONException e) {
							e.printStackTrace();
						}
						jsonArray.put(obj);
					}
					requestData.addNVP("totalPrice", totlePrice);
					requestData.addNVP("items", jsonArray);
					request(requestData);
				}
			}
		});
		// Sent each time the view is created; orderId must already be set through setId, or a null
		// id is sent.
		RequestData requestData = new RequestData(1410, "SSN/webresources/order/singleOrder", null);
		requestData.addNVP("orderId", orderId);
		request(requestData);
		return rootView;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.galnonia.ssnews.tabview.OnRequestSuccess#requestSuccessed(com.galnonia
	 * .ssnews.net.Request, com.galnonia.ssnews.net.Response)
	 */
	@Override
	public void requestSuccessed(Request request, Response response) {
		// The result id and the request type must both match; a 1410 reply with another id falls
		// through to the last branch and shows its message.
		if (response.getResultId() == 1141
				&& request.getType() == 1410) {
			// 处理订单中的商品数据
			AllOrdersResponse orderResponse = (AllOrdersResponse) response;
			// Expects at least one order in the response; only the first one is used.
			Orders order = (Orders) orderResponse.getOrders().get(0);
			List<Product> list = order.getProducts();
			// 进行数据刷新
			if (list != null) {
				// When the order has no product list, the earlier mProducts and labels are kept
				// unchanged.
				mProducts = list;
				refreshPrice(list);
			}
			if (mProducts == null) {
				mProducts = new ArrayList<Product>();
			}
			if (checkList == null) {
				checkList = new HashMap<Integer, Product>();
			}
			// mProducts is an empty list when the first load has no product list.
			for (int i = 0; i < mProducts.size(); i++) {
				// put replaces entries with the same product id, so products that appear twice
				// collapse into one entry, and a reload overwrites entries rather than adding new
				// ones.
				checkList.put(mProducts.get(i).getId(), mProducts.get(i));
			}
			shoppingSrollView.init(mProducts, this, onInfoRequest);
		} else if(request.getType() == 1412) {
			// The reply is cast whatever its result id, and its message is shown on failure.
			OrdersResponse orderResponse = (OrdersResponse) response;
			if(response.getResultId() == 1143) {
				Util.showMsg(getActivity(), "修改订单成功！", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
						ShoppingOrderFragment fragment = new ShoppingOrderFragment();
						mActivity.getTabHost().pushFragment(fragment, true);
					}
				});
			} else {
				Util.showMsg(getActivity(), orderResponse.getResultMsg());
			}
		} else {
			Util.showMsg(getActivity(), response.getResultMsg());
		}

	}
	
	/**
	 * 设置订单的Id
	 */
	public void setId(String id) {
		this.orderId = id;
	}
	
	public HashMap<Integer, Product> getCheckList() {
		return checkList;
	}

	/**
	 * Replaces the map that submit reads, so whatever the caller passes becomes the set of items
	 * sent.
	 */
	public void setCheckList(HashMap<Integer, Product> checkList) {
		this.checkList = checkList;
	}

	/**
	 * 进行总价设置
	 */
	public void refreshPrice(List<Product> list) {
		int number = 0;
		double total = 0;
		if (list != null && list.size() > 0) {
			for (Product product : list) {
				// Counts product entries, not quantities: three of one item plus one of another
				// gives 2, with the total still weighted by quantity, for example ￥28.00.
				number++;
				total += product.getUnitPrice() * product.getBuyNumber();
			}
		}
		shoppingNumber.setText(number+"");
		shoppingTotal.setText(df.format(total));
	}
}
