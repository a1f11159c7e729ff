/*
 * Parses order-related replies, choosing the format by request type. Types 1409, 1413, 1412 and
 * 1415 send a JSON array with the status in element 0, and 1502 sends a JSON object with a
 * priceList. On each type's success id, the code fills one part of the response: a single order
 * id, a price list, or a transaction number. Any other request type returns a response whose
 * result fields keep their defaults. products, pageCount and currentPageSize are never set here.
 */
package com.galnonia.ssnews.response;

import com.galnonia.ssnews.bean.Price;
import com.galnonia.ssnews.listbean.Orders;
import com.galnonia.ssnews.listbean.Product;
import com.galnonia.ssnews.net.RequestData;
import com.galnonia.ssnews.net.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrdersResponse extends Response {
	private static final long serialVersionUID = 1L;

	/**
	 * Filled by getResponse with one Orders holding only the order id, for result id 1140 or 1148.
	 */
	private List<Orders> orders;
	private List<Product> products;
	private int pageCount;
	private int currentPageSize;
	private List<Price> prices;
	/**
	 * Set only for request type 1415 with result id 1158. Otherwise it is null.
	 */
	private String transNumber;

	public String getTransNumber() {
		return transNumber;
	}

	public void setTransNumber(String transNumber) {
		this.transNumber = transNumber;
	}

	public OrdersResponse(int type) {
		super(type);
	}

	public static OrdersResponse getResponse(final RequestData requestData, final String jsonstrs) throws JSONException {
		int requestType = requestData.getType();
		OrdersResponse response = new OrdersResponse(requestType);
		JSONArray json;
		// Types 1409 and 1413 share the same reply shape.
		if (requestType == 1409 || requestType == 1413) {
			json = new JSONArray(jsonstrs);
			JSONObject json0 = json.getJSONObject(0);
			response.setResult(json0.getBoolean("result"));
			response.setResultId(json0.getInt("resultId"));
			response.setResultMsg(json0.getString("resultMSG"));
			// Reads resultId from json0 again, which is the same value just stored on the
			// response.
			if (json0.getInt("resultId") == 1140 || json0.getInt("resultId") == 1148) {
				List<Orders> orders = new ArrayList<Orders>();
				Orders orders0 = new Orders();
				orders0.setOrderid(json0.getString("orderId"));
				orders.add(orders0);
				response.setOrders(orders);
			}

		} else if (requestType == 1412) {
			json = new JSONArray(jsonstrs);
			JSONObject json0 = json.getJSONObject(0);
			response.setResult(json0.getBoolean("result"));
			response.setResultId(json0.getInt("resultId"));
			response.setResultMsg(json0.getString("resultMSG"));
		} else if (requestType == 1502) {
			// Type 1502 is the only branch that parses the reply as an object rather than an
			// array.
			JSONObject jsonObject = new JSONObject(jsonstrs);
			response.setResult(jsonObject.getBoolean("result"));
			response.setResultId(jsonObject.getInt("resultId"));
			response.setResultMsg(jsonObject.getString("resultMSG"));
			// For this type, success is result id 1. Any other id leaves prices null.
			if (response.getResultId() == 1) {
				JSONArray array = jsonObject.getJSONArray("priceList");
				List<Price> pricetypes = new ArrayList<Price>();
				Price pricetype;
				for (int i = 0; i < array.length(); i++) {
					JSONObject subjson = array.getJSONObject(i);
					pricetype = new Price();
					pricetype.setPrice(subjson.getDouble("price"));
					// "pricetype" is stored as an int, and "pricedescription" becomes the price's
					// remark.
					pricetype.setPricttype(subjson.getInt("pricetype"));
					pricetype.setRemark(subjson.getString("pricedescription"));
					pricetypes.add(pricetype);
				}
				response.setPrices(pricetypes);
			}
		} else if (requestType == 1415) {
			json = new JSONArray(jsonstrs);
			JSONObject json0 = json.getJSONObject(0);
			response.setResult(json0.getBoolean("result"));
			response.setResultId(json0.getInt("resultId"));
			response.setResultMsg(json0.getString("resultMSG"));
			if (response.getResultId() == 1158) {
				response.setTransNumber(json0.getString("transNumber"));
			}
		}

		return response;
	}

	public List<Orders> getOrders() {
		return orders;
	}

	public void setOrders(List<Orders> orders) {
		this.orders = orders;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public int getCurrentPageSize() {
		return currentPageSize;
	}

	public void setCurrentPageSize(int currentPageSize) {
		this.currentPageSize = currentPageSize;
	}

	public List<Product> getProducts() {
		return products;
	}

	public void setProducts(List<Product> products) {
		this.products = products;
	}

	public List<Price> getPrices() {
		return prices;
	}

	public void setPrices(List<Price> prices) {
		this.prices = prices;
	}
}
