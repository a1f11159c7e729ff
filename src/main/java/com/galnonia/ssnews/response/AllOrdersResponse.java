/*
 * Parses a JSON array response into an AllOrdersResponse. Element 0 is always read as a header
 * holding result, resultId and resultMSG. Element 1 is parsed only for two resultId and
 * request-type pairs: one yields a list of orders plus a total count, and the other a single order
 * wrapped in a list. Each order's subItems become Products, and products with isComb 1 get their
 * combItems as sub-products. A required key that is absent makes the org.json getters throw
 * JSONException out of getResponse.
 */
package com.galnonia.ssnews.response;

import com.galnonia.ssnews.listbean.Orders;
import com.galnonia.ssnews.listbean.Product;
import com.galnonia.ssnews.net.RequestData;
import com.galnonia.ssnews.net.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllOrdersResponse extends Response {
	private static final long serialVersionUID = 1L;
	/**
	 * This stays null unless one of the two parsing branches matched.
	 */
	private List<Orders> orders;
	private int allOrderCount;//全部订单数
	private List<Product> products;//下单的产品集
	
	public AllOrdersResponse(int requestType) {
		super(requestType);
	}

	public static AllOrdersResponse getResponse(RequestData requestData,
			String json) throws JSONException {
		int requestType = requestData.getType();
		AllOrdersResponse orderListResponse = new AllOrdersResponse(requestType);
		// The input must be a JSON array whose first element is the header object, or a
		// JSONException is thrown.
		JSONArray jsonArr = new JSONArray(json);
		JSONObject jsonObject = jsonArr.getJSONObject(0);
		orderListResponse.setResult(jsonObject.getBoolean("result"));
		orderListResponse.setResultId(jsonObject.getInt("resultId"));
		orderListResponse.setResultMsg(jsonObject.getString("resultMSG"));
		// The order list is parsed only when resultId 1137 arrives for request type 1407 and the
		// array holds exactly two elements.
		if ((jsonObject.getInt("resultId") == 1137)
				&& (requestType == 1407) && (jsonArr.length() == 2)) {
			jsonObject = jsonArr.getJSONObject(1);
			// The total is read from the body as sent and is not counted from orderItems.
			orderListResponse.setAllOrderCount(jsonObject.getInt("allOrderCount"));
			
			JSONArray subjsonArr = jsonObject.getJSONArray("orderItems");
			Orders orders = null;
			List<Orders> listorders = new ArrayList<Orders>();
			// The list keeps the server's order. For example, two entries in orderItems give a
			// two-element list with the first entry at index 0.
			for (int i = 0; i < subjsonArr.length(); i++) {
				JSONObject jsonObject2 = subjsonArr.getJSONObject(i);
				orders = new Orders();
				orders.setId(jsonObject2.getInt("id"));
				orders.setOrderid(jsonObject2.getString("orderId"));
				orders.setStatus(jsonObject2.getInt("status"));
				orders.setStatusDescription(jsonObject2
						.getString("statusDescription"));
				orders.setRealprice(jsonObject2.getDouble("orderRealPrice"));
				orders.setOriginalprice(jsonObject2
						.getDouble("orderOriginalPrice"));
				orders.setPaymode(jsonObject2.getString("payMode"));
				orders.setSubmittime(jsonObject2.getString("SubmitTime"));
				orders.setPaytime(jsonObject2.getString("payTime"));
				orders.setCanceltime(jsonObject2.getString("cancelTime"));
				orders.setOrdertype(jsonObject2.getString("orderType"));
				
				// isNull is true for both an absent key and a JSON null, so remark becomes an
				// empty string instead of throwing.
				orders.setRemark(jsonObject2.isNull("remark")?"":jsonObject2.getString("remark"));
				
				JSONArray subItems = jsonObject2.getJSONArray("subItems");//商品信息
				
				Product product = null;
				// Each order gets its own product list, built in the order of subItems.
				List<Product> proList = new ArrayList<Product>();
				for (int j = 0; j < subItems.length(); j++) {
					product = new Product();
					JSONObject jobject = subItems.getJSONObject(j);
					product.setId(jobject.getInt("productId"));
					product.setPacketName(jobject.getString("productName"));
					product.setImgUrl(jobject.getString("productPhotoUrl"));
					product.setUnitPrice(jobject.getDouble("productPrice"));
					product.setBuyNumber(jobject.getInt("buyCount"));
					product.setPriceType(jobject.getInt("priceType"));
					product.setPriceTypeName(jobject.getString("priceTypeName"));
					product.setBegintime(jobject.getString("beginTime"));
					product.setDeadlineTime(jobject.getString("beginTime"));
					product.setEndtime(jobject.getString("endTime"));
					product.setIsComb(jobject.getInt("isComb"));
					if (product.getIsComb() == 1) {//是否是组合商品
						List<Product> subPro = new ArrayList<Product>();
						// combItems is required only when isComb is 1, and any other value leaves
						// the sub-product list unset.
						JSONArray combItems = jobject.getJSONArray("combItems");
						for (int k = 0; k < combItems.length(); k++) {
							JSONObject sub = combItems.getJSONObject(k);
							Product subProduct = new Product();
							// Sub-products carry only an id and a name, and all their other fields
							// keep Product's defaults.
							subProduct.setId(sub.getInt("combProductId"));
							subProduct.setPacketName(sub.getString("combProductName"));
							subPro.add(subProduct);
						}
						product.setSubProduct(subPro);
					}
					
					proList.add(product);
				}
				orders.setProducts(proList);
				listorders.add(orders);
			}
			orderListResponse.setOrders(listorders);
			return orderListResponse;
		}else if((jsonObject.getInt("resultId") == 1141)
				&& (requestType==1410)){
			jsonObject = jsonArr.getJSONObject(1);
			Orders orders = null;
			orders = new Orders();
			orders.setId(jsonObject.getInt("id"));
			orders.setOrderid(jsonObject.getString("orderId"));
			orders.setStatus(jsonObject.getInt("status"));
			orders.setStatusDescription(jsonObject.getString("statusDescription"));
			orders.setRealprice(jsonObject.getDouble("orderRealPrice"));
			orders.setOriginalprice(jsonObject.getDouble("orderOriginalPrice"));
			orders.setPaymode(jsonObject.getString("payMode"));
			orders.setSubmittime(jsonObject.getString("SubmitTime"));
			orders.setPaytime(jsonObject.getString("payTime"));
			orders.setCanceltime(jsonObject.getString("cancelTime"));
			orders.setOrdertype(jsonObject.getString("orderType"));
			
			orders.setRemark(jsonObject.isNull("remark")?"":jsonObject.getString("remark"));
			
			JSONArray jarray = jsonObject.getJSONArray("subItems");//商品信息
			
			Product product = null;
			List<Product> proList = new ArrayList<Product>();
			for (int j = 0; j < jarray.length(); j++) {
				product = new Product();
				JSONObject jobject = jarray.getJSONObject(j);
				product.setId(jobject.getInt("productId"));
				product.setPacketName(jobject.getString("productName"));
				product.setImgUrl(jobject.getString("productPhotoUrl"));
				product.setUnitPrice(jobject.getDouble("productPrice"));
				product.setBuyNumber(jobject.getInt("buyCount"));
				product.setPriceType(jobject.getInt("priceType"));
				product.setPriceTypeName(jobject.getString("priceTypeName"));
				product.setBegintime(jobject.getString("beginTime"));
				product.setDeadlineTime(jobject.getString("beginTime"));
				product.setEndtime(jobject.getString("endTime"));
				product.setIsComb(jobject.getInt("isComb"));
				if (product.getIsComb() == 1) {//是否是组合商品
					List<Product> subPro = new ArrayList<Product>();
					JSONArray combItems = jobject.getJSONArray("combItems");
					for (int k = 0; k < combItems.length(); k++) {
						JSONObject sub = combItems.getJSONObject(k);
						Product subProduct = new Product();
						subProduct.setId(sub.getInt("combProductId"));
						subProduct.setPacketName(sub.getString("combProductName"));
						subPro.add(subProduct);
					}
					product.setSubProduct(subPro);
				}
				
				proList.add(product);
			}
			orders.setProducts(proList);
			// The single order is wrapped in a one-element list, so callers read it through
			// getOrders just as in the list case.
			List<Orders> listorders = new ArrayList<Orders>();
			listorders.add(orders);
			orderListResponse.setOrders(listorders);
			return orderListResponse;
		}
		// For any other resultId and request-type pair only the header is filled, orders stays
		// null and allOrderCount stays 0.
		return orderListResponse;
	}

	public List<Orders> getOrders() {
		return orders;
	}

	public void setOrders(List<Orders> orders) {
		this.orders = orders;
	}

	public int getAllOrderCount() {
		return allOrderCount;
	}
	
	public void setAllOrderCount(int allOrderCount) {
		this.allOrderCount = allOrderCount;
	}

	public List<Product> getProducts() {
		return products;
	}

	public void setProducts(List<Product> products) {
		this.products = products;
	}
}
