/*
 * Parses a market-sector reply made of a result code, a "plate" array and a "stock" array.
 * getResponse copies the code and message. Only when resultId is 1000 does it fill two maps:
 * sector names keyed by their dm code, and lists of security codes keyed by the sector each
 * belongs to. Callers read the maps through the getters, and the maps stay null for any other
 * code.
 */
package com.galnonia.ssnews.response;

import com.galnonia.ssnews.net.RequestData;
import com.galnonia.ssnews.net.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取行情板块应答
 */
public class QuotationPlateResponse extends Response {

	private static final long serialVersionUID = 1L;
	private int pageCount;
	private int currentPageSize;
	
	/**
	 * Keyed by "dm" and kept in the order the sectors appear in the reply, since it is built as a
	 * LinkedHashMap.
	 */
	private Map<Integer, String> plateMap;
	/**
	 * Keyed by "plateDm". Each list keeps its secuCode values in array order.
	 */
	private Map<Integer, List<String>> stockMap;
		
	public QuotationPlateResponse(int requestType) {
		super(requestType);
	}
	
	public static QuotationPlateResponse getResponse(RequestData requestData, String jsonString) throws JSONException {
		int requestType = requestData.getType();
		QuotationPlateResponse response = new QuotationPlateResponse(requestType);
		
		JSONObject jsonObject = new JSONObject(jsonString);
		
		response.setResultId(jsonObject.getInt("resultId"));
		response.setResultMsg(jsonObject.getString("resultMSG"));
		response.setRequestType(requestType);
		
		if (jsonObject.getInt("resultId") == 1000) {
			// 解析板块列表
			JSONArray list = jsonObject.getJSONArray("plate");
			if (list != null) {
				// org.json's getJSONArray throws JSONException when the key is missing, so a 1000
				// reply without "plate" or "stock" fails the whole parse. A repeated dm keeps the
				// last plateName.
				Map<Integer, String> plateMap = new LinkedHashMap<Integer, String>();
				for (int i = 0; i < list.length(); i++) {
					JSONObject o = list.getJSONObject(i);
					plateMap.put(o.getInt("dm"), o.getString("plateName"));
				}
				response.setPlateMap(plateMap);
			}
			
			JSONArray stock = jsonObject.getJSONArray("stock");
			if (stock != null) {
				Map<Integer, List<String>> stockMap = new HashMap<Integer, List<String>>();
				for (int i = 0; i < stock.length(); i++) {
					JSONObject o = stock.getJSONObject(i);
					List<String> codeList;
					// Groups codes by sector. For example, {plateDm 5, A}, {plateDm 5, B} and
					// {plateDm 7, C} give {5=[A, B], 7=[C]}: the first entry for a code creates
					// its list, and later entries append to it.
					if (stockMap.get(o.getInt("plateDm")) == null) {
						codeList = new ArrayList<String>();
					} else {
						codeList = stockMap.get(o.getInt("plateDm"));
					}
					codeList.add(o.getString("secuCode"));
					stockMap.put(o.getInt("plateDm"), codeList);
				}
				response.setStockMap(stockMap);
			}
		}
		
		return response;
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
	
	public Map<Integer, String> getPlateMap() {
		return plateMap;
	}

	public void setPlateMap(Map<Integer, String> plateMap) {
		this.plateMap = plateMap;
	}

	public Map<Integer, List<String>> getStockMap() {
		return stockMap;
	}

	public void setStockMap(Map<Integer, List<String>> stockMap) {
		this.stockMap = stockMap;
	}
	
}
