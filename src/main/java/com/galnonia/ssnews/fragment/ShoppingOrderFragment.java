/*
 * Shows the user's orders on two pages, "全部订单" (all orders) and "有效期内订阅" (subscriptions still
 * within their validity period), switched by a top tab bar. The pages come from an
 * OrderPagerAdapter that is given this fragment and a request relay. The title bar links to the
 * mall and to a new cart screen. setNumber and setTotal store a count and a total and also write
 * them to the bottom labels once createView has bound them.
 */
package com.galnonia.ssnews.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnonia.ssnews.R;
import com.galnonia.ssnews.listbean.Orders;
import com.galnonia.ssnews.net.Request;
import com.galnonia.ssnews.net.RequestData;
import com.galnonia.ssnews.net.Response;
import com.galnonia.ssnews.pageradapter.OrderPagerAdapter;
import com.galnonia.ssnews.tabview.OnNetRequest;
import com.galnonia.ssnews.tabview.OnRequestSuccess;
import com.galnonia.ssnews.tabview.TabPager;
import com.galnonia.ssnews.view.OnCheckedChangeListener;
import com.galnonia.ssnews.view.OrderTopTabView;

import java.text.DecimalFormat;
import java.util.List;

/**
 * @ClassName ShoppingOrderFragment
 * @Description:订单
 * 
 */
public class ShoppingOrderFragment extends BaseFragment {

	private TextView shoppingNumber;
	private TextView shoppingTotal;
	
	/**
	 * Its left and right choices map to pager pages 0 and 1.
	 */
	private OrderTopTabView topTab;//全部有效期内切换
	private TabPager orderPager;//ViewPager
	private OrderPagerAdapter orderPagerAdapter;//ViewPager Adapter
	
	
	public List<Orders> getList() {
		return list;
	}


	public void setList(List<Orders> list) {
		this.list = list;
	}


	public int getNumber() {
		return number;
	}

	/**
	 * Example: 3 shows "3件". Before createView has bound the label, only the field changes, and
	 * createView does not copy the stored value onto the label.
	 */
	public void setNumber(int number) {
		if(shoppingNumber!=null){
			shoppingNumber.setText(new StringBuilder(String.valueOf(number)).append("件").toString());
		}
		this.number = number;
	}

	public double getTotal() {
		return total;
	}

	/**
	 * Uses the "￥0.00" pattern, so 15.5 shows "￥15.50". As with setNumber, the label is written
	 * only after createView has bound it.
	 */
	public void setTotal(double total) {
		if(shoppingTotal!=null){
			shoppingTotal.setText(df.format(total));
		}
		this.total = total;
	}

	private List<Orders> list;
	
	private int number;
	private double total;
	
	
	/**
	 * 价格format
	 */
	private static DecimalFormat df=new DecimalFormat("￥0.00");
	
	
	@Override
	public void initMenu() {
		super.initMenu();
		mTitleBar.setTitle(R.string.shopping_myorder);
		mTitleBar.getLeftTitle().setView(R.layout.title_button).setBackground(R.drawable.title_back)
				.setMenuClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						mActivity.getTabHost().popFragment(true);
					}
				});
		
		mTitleBar.getRightTitle().setView(R.layout.title_button).setBackground(R.drawable.title_button_l).setText("商城")
		.setMenuClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mActivity.getTabHost().pushFragment(new ShopCityFragment(), true);
			}
		});
		
		mTitleBar.getRightTitle().setView(R.layout.title_button,false).setBackground(R.drawable.title_button_r).setText(R.string.shop_shoping_cart)
		.setMenuClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mActivity.getTabHost().pushFragment(new ShoppingCartFragment(), true);
			}
		});
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, boolean attachToRoot) {
		View view = inflater.inflate(R.layout.shopping_orders_list, container, false);
		
		topTab=(OrderTopTabView) view.findViewById(R.id.order_top_tab);
		orderPager=(TabPager) view.findViewById(R.id.order_pager);
		topTab.setTitle("全部订单", "有效期内订阅");
		topTab.setOnCheckedChangeListener(new OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(int checkedId) {
				// Any other checked id leaves the current page unchanged.
				switch (checkedId) {
				case R.id.left:
					orderPager.setCurrentItem(0);
					break;
				case R.id.right:
					orderPager.setCurrentItem(1);
					break;
	
				default:
					break;
				}
			}
		});
		// The adapter gets this fragment and onNetRequest, so its pages can send requests through
		// this fragment.
		orderPagerAdapter = new OrderPagerAdapter(this,onNetRequest);
		orderPager.setAdapter(orderPagerAdapter);
		
		shoppingTotal=(TextView) view.findViewById(R.id.shopping_total);
		// The bottom labels are bound last, so setNumber and setTotal only reach them from here
		// on.
		shoppingNumber = (TextView) view.findViewById(R.id.shopping_number);
		return view;
	}

	/**
	 * Empty: the requests this class relays come with their own success callbacks.
	 */
	@Override
	public void requestSuccessed(Request request, Response response) {}
	
	/**
	 * Passes a page's request and success callback on to this fragment's request method.
	 */
	private OnNetRequest onNetRequest=new OnNetRequest() {
		@Override
		public void OnRequest(final OnRequestSuccess onRequestSuccess, RequestData requestData) {
			request(requestData,onRequestSuccess);
		}
		
	};
}
