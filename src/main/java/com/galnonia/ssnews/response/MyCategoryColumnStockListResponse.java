/*
 * Parses a combined server reply that has a "categoryColumn" section and a "stockList" section
 * into one response. Categories and columns go into a single map, which is stored on the response
 * and passed to MyCategoryCache with that section's checkTime. The stock section then overwrites
 * the result fields with its own. On success it builds a secu map and passes its values to
 * MySecuCache.addScueList with the stock section's checkTime. In both sections, result ids 1000
 * and 1010 count as success.
 */
package com.galnonia.ssnews.response;

import com.galnonia.ssnews.bean.Category;
import com.galnonia.ssnews.bean.Secu;
import com.galnonia.ssnews.cache.MyCategoryCache;
import com.galnonia.ssnews.cache.MySecuCache;
import com.galnonia.ssnews.net.RequestData;
import com.galnonia.ssnews.net.Response;
import com.galnonia.ssnews.util.Util;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCategoryColumnStockListResponse extends Response {
	private static final long serialVersionUID = 9172000020883936869L;
	/**
	 * Keyed by id, "_" and type, so a category and a column that share an id stay apart. For
	 * example, category 5 becomes "5_1" and column 5 becomes "5_2". The map stays null unless the
	 * categoryColumn result id is 1000 or 1010.
	 */
	private HashMap<String, Category> categoryMap;
	/**
	 * Keyed by hengshengCode. It stays null unless the stockList result id is 1000 or 1010.
	 */
	private HashMap<String, Secu> secuMap;

	public MyCategoryColumnStockListResponse(int type) {
		super(type);
	}

	/**
	 * Throws JSONException when a section is present but lacks a required key such as result,
	 * resultId, resultMSG or checkTime. If neither section is present, the response keeps the
	 * defaults of its result fields.
	 */
	public static MyCategoryColumnStockListResponse getResponse(final RequestData data, final String jsonstrs) throws JSONException {
		int requestType = data.getType();
		MyCategoryColumnStockListResponse response = new MyCategoryColumnStockListResponse(requestType);
		JSONObject obj = new JSONObject(jsonstrs);
		if (obj.has("categoryColumn") && !obj.isNull("categoryColumn")) {
			JSONObject categoryColumn = obj.getJSONObject("categoryColumn");
			response.setResult(categoryColumn.getBoolean("result"));
			response.setResultId(categoryColumn.getInt("resultId"));
			response.setResultMsg(categoryColumn.getString("resultMSG"));

			// Only these two result ids fill the map and sync the category cache. Other ids leave
			// categoryMap null.
			if (response.getResultId() == 1000 || response.getResultId() == 1010) {
				HashMap<String, Category> categoryMap = new HashMap<String, Category>();
				if (categoryColumn.has("category") && !categoryColumn.isNull("category")) {
					JSONArray categoryArray = categoryColumn.getJSONArray("category");
					for (int i = 0; i < categoryArray.length(); i++) {
						JSONObject tmp = categoryArray.getJSONObject(i);
						Category my = new Category();
						my.setId(tmp.getInt("categoryId"));
						my.setName(tmp.getString("categoryName"));
						my.setType(1);
						// sortId is optional. When it is null, the Category keeps whatever sortId
						// it was built with.
						if (!tmp.isNull("sortId")) {
							my.setSortId(tmp.getInt("sortId"));
						}
						// A later entry with the same id replaces the earlier one in the map.
						categoryMap.put(my.getId() + "_" + my.getType(), my);

					}
				}

				if (categoryColumn.has("column") && !categoryColumn.isNull("column")) {
					JSONArray columnArray = categoryColumn.getJSONArray("column");
					for (int i = 0; i < columnArray.length(); i++) {
						JSONObject tmp = columnArray.getJSONObject(i);
						Category my = new Category();
						my.setId(tmp.getInt("columnId"));
						my.setName(tmp.getString("columnName"));
						my.setType(2);
						if (!tmp.isNull("sortId")) {
							my.setSortId(tmp.getInt("sortId"));
						}
						categoryMap.put(my.getId() + "_" + my.getType(), my);
					}
				}
				// The map is set on the response first. The MyCategoryCache built just after it is
				// not kept in any variable.
				response.setCategoryMap(categoryMap);
				// ================== 同步服务器 有序刊物
				new MyCategoryCache(Util.appContext, 3, categoryMap, categoryColumn.getString("checkTime"));
			}
		}

		if (obj.has("stockList") && !obj.isNull("stockList")) {
			JSONObject stockList = obj.getJSONObject("stockList");
			if (response.getResultId() != 1000 || response.getResultId() != 1010) {
				response.setResult(stockList.getBoolean("result"));
				response.setResultId(stockList.getInt("resultId"));
				response.setResultMsg(stockList.getString("resultMSG"));
			}
			// Unlike "category" and "column", the "stock" array is not checked, so getJSONArray
			// throws if it is missing.
			if (response.getResultId() == 1000 || response.getResultId() == 1010) {
				HashMap<String, Secu> secuMap = new HashMap<String, Secu>();
				JSONArray secuArray = stockList.getJSONArray("stock");
				for (int i = 0; i < secuArray.length(); i++) {
					JSONObject tmp = secuArray.getJSONObject(i);
					Secu secu = new Secu();
					secu.setId(tmp.getString("hengshengCode"));
					secu.setSecuCode(tmp.getString("secuCode"));
					secu.setSecuAbbr(tmp.getString("secuAbbr"));
					secu.setSecuCategory(tmp.getInt("secuCategory"));
					// Stocks that share a hengshengCode collapse to the last one read, and the
					// list passed to the cache is taken from the map's values.
					secuMap.put(secu.getId(), secu);
				}
				response.setSecuMap(secuMap);
				// ================== 同步服务器 有序股票
				MySecuCache.addScueList(Util.appContext, new ArrayList<Secu>(secuMap.values()), stockList.getString("checkTime"));
			} else if (response.getResultId() == 2003 || response.getResultId() == 2000) {
				// For result ids 2003 and 2000, an empty list is passed to the stock cache with
				// checkTime, and the response's secuMap stays null.
				HashMap<String, Secu> secuMap = new HashMap<String, Secu>();
				// ================== 同步服务器 有序股票
				MySecuCache.addScueList(Util.appContext, new ArrayList<Secu>(secuMap.values()), stockList.getString("checkTime"));
			}
		}

		return response;
	}

	public HashMap<String, Category> getCategoryMap() {
		return categoryMap;
	}

	public void setCategoryMap(HashMap<String, Category> categoryMap) {
		this.categoryMap = categoryMap;
	}

	public HashMap<String, Secu> getSecuMap() {
		return secuMap;
	}

	public void setSecuMap(HashMap<String, Secu> secuMap) {
		this.secuMap = secuMap;
	}
}
