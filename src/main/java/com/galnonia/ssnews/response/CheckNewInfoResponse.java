/*
 * Reads a JSON object that flags which categories and columns have new content, and keeps the
 * flagged ids as map entries. On resultId 1000, each entry whose hasNew is true is checked against
 * the id set from ReadableColumn.getReadable before it is put with the value true. Any other
 * result leaves both maps null.
 */
package com.galnonia.ssnews.response;

import com.galnonia.ssnews.cache.ReadableColumn;
import com.galnonia.ssnews.net.RequestData;
import com.galnonia.ssnews.net.Response;
import com.galnonia.ssnews.util.Util;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckNewInfoResponse extends Response {

	private static final long serialVersionUID = -699929957104381283L;

	/**
	 * 栏目处理结果Map
	 */
	private Map<Integer,Boolean> categoryMap;
	
	/**
	 * 专题处理结果Map
	 */
	private Map<Integer,Boolean> columnMap;
	
	
	
	public Map<Integer, Boolean> getCategoryMap() {
		return categoryMap;
	}

	public void setCategoryMap(Map<Integer, Boolean> categoryMap) {
		this.categoryMap = categoryMap;
	}

	public Map<Integer, Boolean> getColumnMap() {
		return columnMap;
	}

	public void setColumnMap(Map<Integer, Boolean> columnMap) {
		this.columnMap = columnMap;
	}



	public CheckNewInfoResponse(int requestType) {
		super(requestType);
	}
	
	
	public static CheckNewInfoResponse getResponse(RequestData requestData, String json) throws JSONException {
		int requestType = requestData.getType();
		
		CheckNewInfoResponse response = new CheckNewInfoResponse(requestType);
		JSONObject jsonObject = new JSONObject(json);
		response.setResult(jsonObject.getBoolean("result"));
		response.setResultId(jsonObject.getInt("resultId"));
        response.setResultMsg(jsonObject.getString("resultMSG"));
        
        if(response.getResultId() == 1000) {
        	
        	Map<Integer,Boolean> categoryMap = new HashMap<Integer,Boolean>();
        	Map<Integer,Boolean> columnMap = new HashMap<Integer,Boolean>();
        	// getJSONArray throws JSONException when a key is absent or is not an array, so the
        	// reply must carry both arrays.
        	JSONArray categoryJsonArray = jsonObject.getJSONArray("category");
        	JSONArray columnJsonArray = jsonObject.getJSONArray("column");
        	// A null or empty set lets every flagged category through. For columns only a null set
        	// lets all through; an empty set lets none through, because contains is then false for
        	// every id.
        	HashSet<Integer> readableSet = ReadableColumn.getReadable(Util.appContext);
        	
        	if(categoryJsonArray !=null) {
	        	for(int i = 0; i<categoryJsonArray.length(); i++) {
	        		JSONObject categoryJson = categoryJsonArray.getJSONObject(i);
	        		// Entries with hasNew false are skipped, so every stored value is true; a
	        		// repeated id just puts true again.
	        		if(categoryJson.getBoolean("hasNew")) {
		        		if(readableSet == null || readableSet.size() == 0) {
		        			categoryMap.put(categoryJson.getInt("categoryId"),
		        					categoryJson.getBoolean("hasNew"));
		        		} else {
		        			if (readableSet.contains(categoryJson.getInt("categoryId"))) {
		        				categoryMap.put(categoryJson.getInt("categoryId"),
		        						categoryJson.getBoolean("hasNew"));
							}
		        		}
	        		}
	            }
        	}
	        if(columnJsonArray !=null) {
	        	for(int i = 0; i<columnJsonArray.length(); i++) {
	        		JSONObject columnJson = columnJsonArray.getJSONObject(i);
	        		if(columnJson.getBoolean("hasNew")) {
	        			if(readableSet == null){
	        				columnMap.put(columnJson.getInt("columnId"),
	        						columnJson.getBoolean("hasNew"));
	        			}else if(readableSet.contains(columnJson.getInt("columnId"))){
	        				columnMap.put(columnJson.getInt("columnId"),
	        						columnJson.getBoolean("hasNew"));
	        			}
	        		}
	            }
	        }
        	
        	response.setCategoryMap(categoryMap);
        	response.setColumnMap(columnMap);
        }
		
		return response;
	}
}
