/*
 * Shows the products the user has bought by chaining two requests. setOnNetRequest sends a 1226
 * request, and its response fills newDeadlines with begin and end times keyed by product id. That
 * response in turn sends a 1505 request for the product list. A 1505 response with result 1130
 * keeps only the products whose ids are in newDeadlines, copies their times over and passes the
 * list to the child ShoppingValidList.
 */
package com.galnonia.ssnews.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.galnonia.ssnews.R;
import com.galnonia.ssnews.listbean.Product;
import com.galnonia.ssnews.net.Request;
import com.galnonia.ssnews.net.RequestData;
import com.galnonia.ssnews.net.Response;
import com.galnonia.ssnews.response.AllProductListResponse;
import com.galnonia.ssnews.response.UserColumnResponse;
import com.galnonia.ssnews.tabview.OnNetRequest;
import com.galnonia.ssnews.tabview.OnRequestSuccess;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 已购买
 *
 */
public class ValidListView extends LinearLayout implements OnRequestSuccess {
	private List<Product> products;//非捆绑产品
	/**
	 * Null until the 1226 response arrives; a product list handled before that gives an empty
	 * list.
	 */
	private Map<Integer,Product> newDeadlines;
	private OnNetRequest mOnNetRequest;
	private ShoppingValidList shoppingValidList;
	
	public List<Product> getProducts() {
		return products;
	}

	public void setProducts(List<Product> products) {
		this.products = products;
	}

	public ValidListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Found once inflation is done; OnSuccess relies on this child being present.
		shoppingValidList = (ShoppingValidList)findViewById(R.id.shopp_valid_list);
	}

	/* (non-Javadoc)
	 * @see com.galnonia.ssnews.tabview.OnRequestSuccess#OnSuccess(com.galnonia.ssnews.net.Request, com.galnonia.ssnews.net.Response)
	 */
	@Override
	public void OnSuccess(Request request, Response response) {
		// 获取已购买产品的截止日期
		if(request.getType()==1505&&response.getResultId()==1130)
		{
			AllProductListResponse allProductListResponse = (AllProductListResponse) response;
			List<Product> pros = allProductListResponse.getProductList();
			// Rebuilt on every product response, replacing any list given through setProducts.
			products = new ArrayList<Product>();
			if (newDeadlines!=null) {
				for (int i = 0; i < pros.size(); i++) {
					Product product = pros.get(i);
					// A single product is kept if its id has times; a bundle is checked member by
					// member, so a bundle with sub-products 3 and 7 and times only for 7 adds just
					// product 7.
					if(product.getIsComb()==0){
						//非捆绑
						if(newDeadlines.get(product.getId())!=null){
							product.setBegintime(newDeadlines.get(product.getId()).getBegintime());
							product.setEndtime(newDeadlines.get(product.getId()).getEndtime());
							products.add(product);
							
						}
					}else{
						//捆绑
						List<Product> subList = product.getSubProduct();
						for (int j = 0; j < subList.size(); j++) {
							Product pro = subList.get(j);
							if(newDeadlines.get(pro.getId())!=null){
								pro.setBegintime(newDeadlines.get(pro.getId()).getBegintime());
								pro.setEndtime(newDeadlines.get(pro.getId()).getEndtime());
								products.add(pro);
							}
						}
					}
				}
			}
			// Runs even when newDeadlines is null, passing an empty list.
			shoppingValidList.init(products,mOnNetRequest);
		} //获取户产品截止日期
		else if(request.getType()==1226){
			// Handled whatever the result id is; the cast assumes a UserColumnResponse.
			UserColumnResponse deadResponse = (UserColumnResponse) response;
			newDeadlines = deadResponse.getUserColumns();
			RequestData requestData = new RequestData(
					1505,
					"SSN/webresources/product/agentProduct", null);
			requestData.addNVP("lastUpdateTime", "");
			requestData.addNVP("agentId", 1);
			mOnNetRequest.OnRequest(this, requestData);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.galnonia.ssnews.tabview.OnRequestSuccess#OnFailed(com.galnonia.ssnews.net.Request, com.galnonia.ssnews.net.Response)
	 */
	@Override
	public void OnFailed(Request request, Response response) {
		
	}

	@Override
	public void setOnNetRequest(OnNetRequest onRequest){
		// Setting the requester starts the request chain at once, so onRequest must not be null.
		this.mOnNetRequest=onRequest;
		RequestData requestData = new RequestData(
				1226,
				"SSN/webresources/getUserProductDateTime", null);
		//获取已购买的所有产品列表
		requestData.addNVP("productId", 0);
		mOnNetRequest.OnRequest(this, requestData);
			
	}
}
