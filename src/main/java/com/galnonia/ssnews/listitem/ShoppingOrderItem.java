/*
 * Renders one order row in a shopping-order list and wires up its pay, modify and cancel buttons.
 * setShopping fills the header texts and hands the products to the embedded OrderList. Through
 * ifExist, it also decides whether every product belongs to a package in the cached category list.
 * Each button checks that flag before acting; when it is false, the button instead shows a message
 * telling the user to go to the other version. Cancelling sends a network request through the
 * OnNetRequest given to setShopping, and the reply comes back to OnSuccess on this same view.
 */
package com.galnonia.ssnews.listitem;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnonia.ssnews.MainActivity;
import com.galnonia.ssnews.R;
import com.galnonia.ssnews.bean.Category;
import com.galnonia.ssnews.bean.UserInfo;
import com.galnonia.ssnews.cache.CategoryCache;
import com.galnonia.ssnews.dialog.LoginDialog;
import com.galnonia.ssnews.fragment.ModifyOrderFragment;
import com.galnonia.ssnews.fragment.MyOrderFragment;
import com.galnonia.ssnews.fragment.ShoppingOrderFragment;
import com.galnonia.ssnews.listbean.Orders;
import com.galnonia.ssnews.listbean.Product;
import com.galnonia.ssnews.listview.OrderList;
import com.galnonia.ssnews.net.Request;
import com.galnonia.ssnews.net.RequestData;
import com.galnonia.ssnews.net.Response;
import com.galnonia.ssnews.response.AllOrdersResponse;
import com.galnonia.ssnews.tabview.OnNetRequest;
import com.galnonia.ssnews.tabview.OnRequestSuccess;
import com.galnonia.ssnews.util.CacheUtil;
import com.galnonia.ssnews.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShoppingOrderItem extends LinearLayout implements OnRequestSuccess {

	private TextView shoppingOrder;
	private TextView shoppingStatus;
	private TextView shoppingTime;
	private Button toPay;
	private Button modifyOrder;
	private Button cancleOrder;
	private OrderList orderList;
	private LinearLayout unpayButtons;
	private OnNetRequest mOnNetRequest;
	/**
	 * Set when any product has isComb equal to 1. It is read only by the status branch in
	 * setShopping, and this class never resets it to false.
	 */
	private boolean hasComb=false;
	/**判断是否存在该版本
	 * true为存在该版本，false为不存在存在该版本
	 * */
	private boolean ifExist=true;
	
	public ShoppingOrderItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		shoppingOrder = (TextView) findViewById(R.id.shopping_order);
		shoppingStatus = (TextView) findViewById(R.id.shopping_status);
		shoppingTime = (TextView) findViewById(R.id.shopping_time);
		toPay = (Button) findViewById(R.id.to_pay);
		modifyOrder = (Button) findViewById(R.id.modify_order);
		cancleOrder = (Button) findViewById(R.id.cancle_order);
		orderList = (OrderList) findViewById(R.id.order_list);
		unpayButtons = (LinearLayout) findViewById(R.id.unpay_buttons);
	}

	/**
	 * Must be called after onFinishInflate has bound the child views. The order is captured by the
	 * click listeners, so each button acts on the order last passed here.
	 */
	public void setShopping(final Orders order, OnNetRequest onNetRequest) {
		mOnNetRequest=onNetRequest;
		shoppingOrder.setText(""+order.getOrderid());
		shoppingStatus.setText(order.getStatusDescription());
		shoppingTime.setText(order.getSubmittime());
		List<Product> productList = order.getProducts();
		if (productList != null && productList.size() > 0) {
			orderList.initList(productList, order.getStatus(), order.getPaymode());
			ifExist=ifExist(productList);
		}
		Map<Integer, String> map=new HashMap<Integer, String>();
		if (productList != null) {
			for(Product pro: productList){
				map.put(pro.getId(), pro.getEndtime());
				if(pro.getIsComb()==1){
					hasComb=true;
				}
			}
		}
		// Only status 1 shows the unpaid-action buttons. For every other status, whether or not a
		// combination product is present, the buttons end up hidden.
		if(order.getStatus()==1){
			unpayButtons.setVisibility(View.VISIBLE);
		}else{
			if(!hasComb && order.getStatus()==2){
				unpayButtons.setVisibility(View.GONE);
			}else{
				unpayButtons.setVisibility(View.GONE);
			}
		}
		
		toPay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// This guard is shared by all three buttons. When some product is missing from the
				// cached category list, the action is refused and a message is shown instead.
				if(ifExist){
					UserInfo userInfo = UserInfo.getCurUserInfo(getContext());
					// User type 0 may not pay here. Confirming the prompt opens the login dialog
					// on the hosting activity, so the context must be a MainActivity.
					if(userInfo.getUserType() == 0) {
						Util.showMsgWithCancel(getContext(), "请以用户身份登录购买", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								LoginDialog loginDialog = new LoginDialog();
								loginDialog.setmActivity((MainActivity)getContext());
								loginDialog.show(((MainActivity) getContext()).getSupportFragmentManager(), "login");
								dialog.dismiss();
							}
						});
					}else {
						// For any other user type, payment continues in a MyOrderFragment that is
						// pushed onto the tab host with this order's id.
						MyOrderFragment myOrderFragment = new MyOrderFragment();
						myOrderFragment.setOrderId(order.getOrderid());
						((MainActivity)getContext()).getTabHost().pushFragment(myOrderFragment, true);
					}
				}else {
					Util.showMsg(getContext(), "该订单是其他版本生成的，请到相应版本中支付！");
				}
			}
		});
		
		modifyOrder.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(ifExist){
					ModifyOrderFragment modifyOrderFragment = new ModifyOrderFragment();
					modifyOrderFragment.setId(order.getOrderid());
					((MainActivity)getContext()).getTabHost().pushFragment(modifyOrderFragment, true);
				}else{
					Util.showMsg(getContext(), "该订单是其他版本生成的，请到相应版本中修改！");
				}
			}
		});
		
		cancleOrder.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(ifExist){
					// Nothing is sent until the user confirms. The request carries only the order
					// id, and if no OnNetRequest was supplied, confirming does nothing beyond
					// closing the dialog.
					Util.showMsgWithCancel(getContext(), getContext().getResources().getString(R.string.order_cancle_promt), new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							arg0.dismiss();
							if (mOnNetRequest != null) {
								RequestData requestData = new RequestData(
										1411,
										"SSN/webresources/order/cancelOrder", null);
								requestData.addNVP("orderId", order.getOrderid());
								// Passing this view as the listener routes the reply to OnSuccess
								// below.
								mOnNetRequest.OnRequest(ShoppingOrderItem.this, requestData);
							}
						}
					});
				}else{
					Util.showMsg(getContext(), "该订单是其他版本生成的，请到相应版本中取消！");
				}
			}
		});
	}

	@Override
	public void setOnNetRequest(OnNetRequest onNetRequest) {
		
	}

	@Override
	public void OnSuccess(Request request, Response response) {
		// The reply is cast before its result id is checked, so any response delivered here must
		// be an AllOrdersResponse. Result id 1142 shows the cancel-success message, and dismissing
		// it pushes a new ShoppingOrderFragment; any other id shows the server's message.
		final AllOrdersResponse allOrdersResponse = (AllOrdersResponse)response;
		if(response.getResultId() == 1142) {
			Util.showMsg(getContext(), "已成功取消订单！", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					((MainActivity)getContext()).getTabHost().pushFragment(new ShoppingOrderFragment(), true);
				}
			});
			
		}else {
			Util.showMsg(getContext(), allOrdersResponse.getResultMsg());
		}
	}

	@Override
	public void OnFailed(Request request, Response response) {
		
	}
	
	/**
	 * For each product, counts the categories in list 1 of the category cache whose packageId
	 * equals that product's id. Returns true only when the total equals the number of products.
	 * With three products each matched by one category, the total is 3 and the result is true; if
	 * one product has no match, the total is 2 and the result is false. When the cache is absent,
	 * the method returns true without checking.
	 */
	public boolean ifExist(List<Product> productList){
		boolean isExist=true;
		CategoryCache categoryCache = (CategoryCache) CacheUtil.getCache(getContext(), 2);
		if(categoryCache!=null){
		ArrayList<Category> categoryList = categoryCache.getList(1);
		int resultargs=0;
		for(int i=0;i<productList.size();i++){
			for(int j=0;j<categoryList.size();j++){
				if(categoryList.get(j).getPackageId()==productList.get(i).getId()){
					resultargs++;
					continue;
				}
			}
		}
		if(resultargs==productList.size()){
			isExist=true;
		}else {
			isExist=false;
		}
		
		}
		return isExist;
	}

}
