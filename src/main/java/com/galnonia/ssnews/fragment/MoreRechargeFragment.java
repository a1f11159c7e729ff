/*
 * Lets the user top up an account balance by entering an amount and choosing one of two payment
 * buttons. Both buttons submit a deposit order (request type 1413) with that amount.
 * requestSuccessed then either passes order info to mActivity.alipay, or requests a transaction
 * number (1415) and passes it to mActivity.unionPay. After payment, payCallback asks for the order
 * status (1414); on success the balance is fetched (1304), handed to the parent fragment, shown,
 * and this fragment is popped. subType and curOrder carry state from the click through the
 * responses to payCallback.
 */
package com.galnonia.ssnews.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.galnonia.ssnews.R;
import com.galnonia.ssnews.alipay.Constant;
import com.galnonia.ssnews.listbean.Orders;
import com.galnonia.ssnews.net.Request;
import com.galnonia.ssnews.net.RequestData;
import com.galnonia.ssnews.net.Response;
import com.galnonia.ssnews.response.MoreAccountGalnoniaResponse;
import com.galnonia.ssnews.response.OrdersResponse;
import com.galnonia.ssnews.util.Util;

public class MoreRechargeFragment extends BaseFragment {
	/**
	 * Fragment that receives the new balance after a confirmed top-up; set through setParent. If
	 * it is none of the three types checked in the 1304 branch, only the message is shown.
	 */
	private Fragment parent;
	private Button aliPay;
	private Button cupPay;
	private EditText moneyNumber;
	private double totalFee;
	private Orders curOrder;
	/**
	 * 1 for the first button, 2 for the second; read when the order response arrives to choose the
	 * payment route.
	 */
	private int subType;

	public Fragment getParent() {
		return parent;
	}

	public void setParent(Fragment parent) {
		this.parent = parent;
	}

	public void initMenu(){
		super.initMenu();
		mTitleBar.setTitle(R.string.recharge);
		mTitleBar.getLeftTitle().setView(R.layout.title_button).setBackground(R.drawable.title_back).setMenuClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				mActivity.getTabHost().popFragment(true);
			}
		});
		mTitleBar.getRightTitle().setView(null);
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState, boolean attachToRoot) {
		View view = inflater.inflate(R.layout.more_recharge, container, false);
		
		moneyNumber = (EditText) view.findViewById(R.id.money_number);
		aliPay = (Button) view.findViewById(R.id.alipay);
		aliPay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Set before the empty check, so a rejected click still changes the route used by
				// a later response.
				subType = 1;
				if(moneyNumber.getText().length() == 0){
					Util.showMsg(getActivity(), "请输入充值金额！");
					return;
				}
				totalFee = Double.valueOf(moneyNumber.getText().toString());
				RequestData requestData = new RequestData(1413,"SSN/webresources/order/submitDepostiOrder", null);
				requestData.addNVP("total_fee", totalFee);
				request(requestData);
			}
		});
		cupPay = (Button) view.findViewById(R.id.cuppay);
		cupPay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				subType = 2;
				if(moneyNumber.getText().length() == 0){
					Util.showMsg(getActivity(), "请输入充值金额！");
					return;
				}
				totalFee = Double.valueOf(moneyNumber.getText().toString());
				RequestData requestData = new RequestData(1413,"SSN/webresources/order/submitDepostiOrder", null);
				requestData.addNVP("total_fee", totalFee);
				request(requestData);
			}
		});
		return view;
	}
	@Override
	public void requestSuccessed(Request request, Response response) {
		// Requests are told apart by type: 1413 submits the order, 1415 submits it to the second
		// route, 1414 checks status, 1304 reads the balance.
		if (request.getType() == 1413) {
			OrdersResponse orderResponse = (OrdersResponse) response;
			if (response.getResultId() == 1148) {
				// Only the first order in the response is used; curOrder keeps it for payCallback.
				curOrder = orderResponse.getOrders().get(0);
				// Re-read from the field, so the amount sent on is whatever the field holds when
				// the response arrives.
				totalFee = Double.valueOf(moneyNumber.getText().toString());
				if(subType==1){
					// Order info is built from the order id, a fixed subject and the amount.
					mActivity.alipay(Constant.getOrderInfo(curOrder.getOrderid(), "上证币充值", totalFee));
				}else {
					// Any subType other than 1 takes this route: the server returns a transaction
					// number for the order id.
					RequestData requestData = new RequestData(1415,"SSN/webresources/order/submitOrderToUnion", null);
					requestData.addNVP("orderId", curOrder.getOrderid());
					request(requestData);
					
				}
			} else {
				Util.showMsg(getActivity(), orderResponse.getResultMsg());
			}
		} else if(request.getType() == 1415){
			if (response.getResultId() == 1158) {
				OrdersResponse orderResponse = (OrdersResponse) response;
				String transNumber =  orderResponse.getTransNumber();
				mActivity.unionPay(transNumber);
			} else {
				Util.showMsg(getActivity(), response.getResultMsg());
			}
		}else if (request.getType() == 1414) {
			if (response.getResultId() == 1149) {
				// The status check succeeded, so the amount field is cleared before the balance is
				// fetched.
				moneyNumber.setText("");
				RequestData requestData = new RequestData(1304, "SSN/webresources/vmoney/totalVMoney", null);
				request(requestData);
			} else {
				Util.showMsg(getActivity(), response.getResultMsg());
			}
		} else if (request.getType() == 1304) {
			if (response.getResultId() == 1000) {
				MoreAccountGalnoniaResponse galnoniaResp = (MoreAccountGalnoniaResponse) response;
				if (parent instanceof MoreAccountInfoFragment) {
					MoreAccountInfoFragment fragment = (MoreAccountInfoFragment) parent;
					// Both this branch and the next pass -1 with the total; the third parent type
					// takes only the total.
					fragment.setCurrentValue(-1, galnoniaResp.getTotalVMoney());
				} else if (parent instanceof MyOrderFragment) {
					MyOrderFragment fragment = (MyOrderFragment) parent;
					fragment.setCurrentValue(-1, galnoniaResp.getTotalVMoney());
				} else if (parent instanceof MoreAccountGalnoniaFragment) {
					MoreAccountGalnoniaFragment fragment = (MoreAccountGalnoniaFragment) parent;
					fragment.setGalnoniaUnit(galnoniaResp.getTotalVMoney());
				}
				Util.showMsg(getActivity(), "充值成功，当前余额：" + galnoniaResp.getTotalVMoney());
				// Reached only on result 1000; any other 1304 result leaves the screen open with
				// no message.
				mActivity.getTabHost().popFragment(true);
			}
		}
	}
	
	/**
	 * Asks the server for the status of curOrder, which must already be set by a 1413 response;
	 * its 1414 result drives the balance refresh above.
	 */
	public void payCallback(){
		RequestData requestData = new RequestData(1414,"SSN/webresources/order/getStatus", null);
		requestData.addNVP("orderId", curOrder.getOrderid());
		request(requestData);
	}

}
