/*
 * Shop home screen. It loads an advert page into an AdView and sends two requests, the agent's
 * product list (type 1505) and per-product deadline data (type 1226), whose replies can arrive in
 * either order. products, newDeadlines and goneDeadline carry state between the two replies so the
 * list is built once both are in. If proIds was set beforehand, the product list is filtered to
 * those ids and their deadline strings are applied. The title buttons open the order and shopping
 * cart screens.
 */
package com.galnonia.ssnews.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.galnonia.ssnews.R;
import com.galnonia.ssnews.bean.UserInfo;
import com.galnonia.ssnews.listbean.Product;
import com.galnonia.ssnews.listview.ShoppingListView;
import com.galnonia.ssnews.net.Request;
import com.galnonia.ssnews.net.RequestData;
import com.galnonia.ssnews.net.Response;
import com.galnonia.ssnews.response.AllProductListResponse;
import com.galnonia.ssnews.response.UserColumnResponse;
import com.galnonia.ssnews.util.Util;
import com.galnonia.ssnews.view.AdView;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 商城首页
 */
public class ShopCityFragment extends BaseFragment {
	private AdView mWebView;
	private ShoppingListView shoppingListView;
	private List<Product> products;
	/**
	 * Optional filter set through setProIds before the product reply arrives; keys are product ids
	 * and values are deadline strings.
	 */
	private Map<Integer, String> proIds;
	/**
	 * Deadline entries by product id from the 1226 reply; each value's getEndtime supplies the
	 * deadline string.
	 */
	private Map<Integer, Product> newDeadlines;
	/**
	 * Set when the 1226 reply arrives before any products, telling the 1505 handler to apply
	 * deadlines and build the list itself.
	 */
	private Boolean goneDeadline=false;
	
	@Override
	public void initMenu() {
		super.initMenu();
		mTitleBar.setTitle(R.string.shop_city);	
		mTitleBar.getRightTitle().setView(R.layout.title_button).setBackground(R.drawable.title_button_l).setText("订单")
		.setMenuClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				mActivity.getTabHost().pushFragment(new ShoppingOrderFragment(),true);
			}
		});
		mTitleBar.getRightTitle().setView(R.layout.title_button,false).setBackground(R.drawable.title_button_r).setText(R.string.shop_shoping_cart)
		.setMenuClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				mActivity.getTabHost().pushFragment(new ShoppingCartFragment(),true);
			}
			
		});		
	}
	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, boolean attachToRoot) {
		View view = inflater.inflate(R.layout.shop_city, container,false);
		shoppingListView = (ShoppingListView)view.findViewById(R.id.shopping_list_view);
		mWebView = (AdView) view.findViewById(R.id.ad_view);



		// Screen metrics are kept in Util and measured only while either is still zero, since the
		// ad URL divides width by density.
		if (Util.screenDensity==0F||Util.screenWidth==0) {
			WindowManager windowManager = (WindowManager)getActivity().getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics dm = new DisplayMetrics();
			windowManager.getDefaultDisplay().getMetrics(dm);
			Util.screenDensity = dm.density;
			Util.screenWidth = dm.widthPixels;
		}
		
		// Width is sent in density-independent units; for example, 1080 pixels at density 3.0
		// gives 360.0.
		String avdUrl = RequestData.getHttpHostUrl()+"SSN/webresources/LoadAdvert?userId="+UserInfo.getCurUserInfo(getActivity()).getUserId()+
				"&terminalType=1&adPosition=1&appVersion="+Util.paramValue.getVersionCode()+"&width="+Util.screenWidth/Util.screenDensity+"&agentId="+1;
		Util.debug("=========广告地址="+avdUrl);
		// The ad page loads only when Util.networkAvailable is set, while the two product requests
		// below are sent either way.
		if(Util.networkAvailable)
			mWebView.loadUrl(avdUrl);

		RequestData requestData = new RequestData(1505, "SSN/webresources/product/agentProduct",null);
		requestData.addNVP("lastUpdateTime","");
		requestData.addNVP("agentId",1);
		request(requestData);
		RequestData requestColumnData = new RequestData(1226, "SSN/webresources/getUserProductDateTime",null);
		requestColumnData.addNVP("productId",0);
		request(requestColumnData);

		return view;
	}

		@Override
		public void requestSuccessed(Request request, Response response) {
			if(request.getType()==1505 && response.getResultId()==1130){
				AllProductListResponse allProductListResponse=(AllProductListResponse)response;
				products=allProductListResponse.getProductList();
				if(proIds!=null) {
					Product product;
					// Products whose id is missing from proIds are removed in place, and i is
					// stepped back so the element shifted into slot i is not skipped; removing
					// index 2 moves index 3 to 2, and the next pass checks 2 again.
					for(int i=0;i<products.size();i++){
						product=products.get(i);
						if(!proIds.containsKey(product.getId())){
							products.remove(i);
							i=i-1;
						}else{
							product.setDeadlineTime(proIds.get(product.getId()));
						}
					}
				}
				// The list is built here only if the deadline reply came first; when products
				// arrive first, the 1226 branch builds it instead.
				if(goneDeadline){
					if(newDeadlines!=null) {
						for(int i=0;i<products.size();i++) {
							Product product = products.get(i);
							// Single products take their own deadline, and combined products
							// update each sub-product instead. Any without an entry get the
							// current time formatted with Util.sdfS.
							if (product.getIsComb() == 0) {//非组合商品
								if (newDeadlines.get(product.getId()) != null) {//截至时间更新
									product.setDeadlineTime(newDeadlines.get(product.getId()).getEndtime());
								} else {
									product.setDeadlineTime(Util.sdfS.format(new Date()));
								}
							} else {
								List<Product> childPros = product.getSubProduct();
								Product childPro = null;
								for (int j = 0; j < childPros.size(); j++) {
									childPro = childPros.get(j);
									if (newDeadlines.get(childPro.getId()) != null) {
										childPro.setDeadlineTime(newDeadlines.get(childPro.getId()).getEndtime());
									} else {
										childPro.setDeadlineTime(Util.sdfS.format(new Date()));
									}
								}
							}
						}
					}
					
					shoppingListView.init(products ,mActivity);
					shoppingListView.setStackFromBottom(false);
				}

			}else if(request.getType()==1226) {
				UserColumnResponse userColumnResponse = (UserColumnResponse) response;
				newDeadlines = userColumnResponse.getUserColumns();
				if(products!=null){
					if(newDeadlines!=null) {
						for(int i=0;i<products.size();i++) {
							Product product = products.get(i);
							if (product.getIsComb() == 0) {//非组合商品
								if (newDeadlines.get(product.getId()) != null) {//截至时间更新
									product.setDeadlineTime(newDeadlines.get(product.getId()).getEndtime());
								}
							} else {
								List<Product> childPros = product.getSubProduct();
								Product childPro = null;
								for (int j = 0; j < childPros.size(); j++) {
									childPro = childPros.get(j);
									if (newDeadlines.get(childPro.getId()) != null) {
										childPro.setDeadlineTime(newDeadlines.get(childPro.getId()).getEndtime());
									}
								}
							}
						}
					}

					shoppingListView.init(products, mActivity);
					shoppingListView.setStackFromBottom(false);
				}else{
					// No products yet, so the flag leaves applying the deadlines and building the
					// list to the 1505 reply.
					goneDeadline=true;
				}
			}

		}


	public Map<Integer, String> getProIds() {
		return proIds;
	}

	public void setProIds(Map<Integer, String> proIds) {
		this.proIds = proIds;
	}
}
