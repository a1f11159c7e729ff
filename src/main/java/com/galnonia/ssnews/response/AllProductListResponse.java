/*
 * Turns a server reply into an AllProductListResponse holding Product objects; the reply is a JSON
 * array whose first element carries result, resultId and resultMSG. getResponse picks one of two
 * layouts from the resultId and request type. One is a packet list, in which combination packets
 * are then linked to their child products by id; the other is a single packet. Any other pairing
 * sets only the status fields and leaves the product list and last update time null. A missing
 * required key makes the org.json getters throw JSONException, which reaches the caller.
 */
package com.galnonia.ssnews.response;

import com.galnonia.ssnews.bean.Price;
import com.galnonia.ssnews.listbean.Product;
import com.galnonia.ssnews.net.RequestData;
import com.galnonia.ssnews.net.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllProductListResponse extends Response {
	private static final long serialVersionUID = 1L;
	private List<Product> productList;
	private String lastUpdateTime;

	public AllProductListResponse(int requestType) {
		super(requestType);
	}

	/**
	 * Static factory given the raw reply text; the request type taken from requestData is passed
	 * to the constructor.
	 */
	public static AllProductListResponse getResponse(RequestData requestData,
			String json) throws JSONException {
		int requestType = requestData.getType();
		AllProductListResponse response = new AllProductListResponse(
				requestType);
		JSONArray jsonArray = new JSONArray(json);
		JSONObject jsonObject = jsonArray.getJSONObject(0);
		response.setResult(jsonObject.getBoolean("result"));
		response.setResultId(jsonObject.getInt("resultId"));
		response.setResultMsg(jsonObject.getString("resultMSG"));

		int resultId = response.getResultId();

		// List layout: element 1 holds lastUpdateTime and packetList. All packets are parsed
		// before any combination links are resolved, so a combination may name a packet that
		// appears later in the array.
		if (resultId == 1130 && requestType == 1505) {
			JSONObject jsonObjectSub = jsonArray.getJSONObject(1);
			response.setLastUpdateTime(jsonObjectSub
					.getString("lastUpdateTime"));
			List<Product> productList = new ArrayList<Product>();
			// Indexes packets by id for the linking pass; with a duplicate id the later packet
			// wins in the map, while both stay in the list.
			Map<Integer, Product> productMap = new HashMap<Integer, Product>();
			if (jsonObjectSub.has("packetList")
					&& !jsonObjectSub.isNull("packetList")) {
				JSONArray jsonArraySub2 = jsonObjectSub.getJSONArray("packetList");
				for (int i = 0; i < jsonArraySub2.length(); i++) {
					JSONObject jsonObjectSub2 = jsonArraySub2.getJSONObject(i);
					List<Integer> childIds = new ArrayList<Integer>();
					Product product = new Product();
					product.setId(jsonObjectSub2.getInt("id"));
					product.setPacketName(jsonObjectSub2.getString("packetName"));
					product.setIsComb(jsonObjectSub2.getInt("isComb"));
					// Only packets with isComb equal to 1 read combPacketId; the others keep an
					// empty id list.
					if (jsonObjectSub2.getInt("isComb") == 1) {
						JSONArray array = jsonObjectSub2.getJSONArray("combPacketId");
						for (int j = 0; j < array.length(); j++) {
							childIds.add(array.getInt(j));
						}
					}
					product.setCombPacketId(childIds);
					product.setBuyNumber(jsonObjectSub2.getInt("purchaseTimes"));
					product.setRemark(jsonObjectSub2.isNull("remark") ? ""
							: jsonObjectSub2.getString("remark"));
					product.setBegintime(jsonObjectSub2.getString("beginTime"));
					product.setEndtime(jsonObjectSub2.getString("endTime"));
					product.setImgUrl(jsonObjectSub2.isNull("imgUrl") ? ""
							: jsonObjectSub2.getString("imgUrl"));
					ArrayList<Price> priceList = new ArrayList<Price>();
					if (jsonObjectSub2.has("priceInfo")
							&& !jsonObjectSub2.isNull("priceInfo")) {
						JSONArray jsonArray4 = jsonObjectSub2.getJSONArray("priceInfo");
						for (int k = 0; k < jsonArray4.length(); k++) {
							JSONObject jsonObject4 = jsonArray4.getJSONObject(k);
							Price price = new Price();
							price.setPrice(jsonObject4.getDouble("price"));
							price.setPricttype(jsonObject4.getInt("priceType"));
							price.setRemark(jsonObject4.getString("remark"));
							priceList.add(price);
							// The first priceInfo entry also supplies the product's unit price and
							// price type; with no priceInfo the price list stays empty and those
							// two are not set.
							if (k == 0) {
								product.setUnitPrice(jsonObject4.getDouble("price"));
								product.setPriceType(jsonObject4.getInt("priceType"));
							}
						}
					}
					product.setPriceList(priceList);
					productMap.put(product.getId(), product);
					productList.add(product);
				}
			}
			for (Product product : productList) {
				if (product.getIsComb() == 1) {
					List<Integer> childIds = product.getCombPacketId();
					List<Product> subProduct = new ArrayList<Product>();
					// Ids with no matching packet are removed from the list returned by
					// getCombPacketId, and i-- keeps the loop on the element that shifts into that
					// slot. Example: ids [5, 9, 7] with 9 unknown: at i = 1 the 9 is removed, the
					// list becomes [5, 7], and i comes back to 1 to check 7, giving two
					// sub-products.
					for (int i = 0; i < childIds.size(); i++) {
						Product p = productMap.get(childIds.get(i));
						if (null != p)
							subProduct.add(p);
						else {
							childIds.remove(i);
							i--;
						}
					}
					product.setSubProduct(subProduct);
				}
			}
			// The map was needed only for linking; the products stay reachable through the list.
			productMap.clear();
			response.setProductList(productList);
		} else if (resultId == 1133 && requestType == 1504) {
			JSONObject product = jsonArray.getJSONObject(1);
			List<Product> productList = new ArrayList<Product>();
			List<Integer> childIds = new ArrayList<Integer>();
			Product product1 = new Product();
			product1.setId(product.getInt("id"));
			product1.setPacketName(product.getString("packetName"));
			product1.setIsComb(product.getInt("isComb"));
			if (product.getInt("isComb") == 1) {
				JSONArray array = product.getJSONArray("combPacketId");
				for (int i = 0; i < array.length(); i++) {
					childIds.add(array.getInt(i));
				}
			}
			product1.setCombPacketId(childIds);
			product1.setBuyNumber(product.getInt("purchaseTimes"));
			product1.setRemark(product.isNull("remark") ? "" : product
					.getString("remark"));
			product1.setBegintime(product.getString("beginTime"));
			product1.setEndtime(product.getString("endTime"));
			product1.setImgUrl(product.isNull("imgUrl") ? "" : product
					.getString("imgUrl"));
			ArrayList<Price> priceList = new ArrayList<Price>();
			if (product.has("priceInfo") && !product.isNull("priceInfo")) {
				JSONArray jsonArray4 = product.getJSONArray("priceInfo");
				for (int j = 0; j < jsonArray4.length(); j++) {
					JSONObject jsonObject4 = jsonArray4.getJSONObject(j);
					Price price = new Price();
					price.setPrice(jsonObject4.getDouble("price"));
					price.setPricttype(jsonObject4.getInt("priceType"));
					price.setRemark(jsonObject4.getString("remark"));
					priceList.add(price);
					if (j == 0) {
						product1.setUnitPrice(jsonObject4.getDouble("price"));
						product1.setPriceType(jsonObject4.getInt("priceType"));
					}
				}
			}
			product1.setPriceList(priceList);
			productList.add(product1);
			response.setProductList(productList);
		}
		return response;
	}

	public List<Product> getProductList() {
		return productList;
	}

	public void setProductList(List<Product> productList) {
		this.productList = productList;
	}

	public String getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setLastUpdateTime(String lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}
}
