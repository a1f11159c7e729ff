/*
 * Parses a reply listing column ids and keeps them in a set on the response. Every parse that does
 * not throw also passes a set to ReadableColumn through the application context, so that cache is
 * refreshed each time.
 */
package com.galnonia.ssnews.response;

import com.galnonia.ssnews.cache.ReadableColumn;
import com.galnonia.ssnews.net.RequestData;
import com.galnonia.ssnews.net.Response;
import com.galnonia.ssnews.util.Util;

import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReadableCategoryResponse extends Response{
	private static final long serialVersionUID = -8379896015054518481L;
	private HashSet<Integer> data;

	public ReadableCategoryResponse(int requestType) {
		super(requestType);
	}

	public static ReadableCategoryResponse getResponse(RequestData requestData, String jsonString) throws JSONException{
		int requestType = requestData.getType();
		ReadableCategoryResponse response = new ReadableCategoryResponse(requestType);
		JSONObject jsonObject = new JSONObject(jsonString);
		
		response.setResult(jsonObject.getBoolean("result"));
		response.setResultId(jsonObject.getInt("resultId"));
		response.setResultMsg(jsonObject.getString("resultMSG"));
		// Created before the check, so a reply with a code other than 1000, or with "column"
		// absent or null, still stores an empty set in ReadableColumn. Duplicate columnId values
		// collapse into one entry.
		HashSet<Integer> data = new HashSet<Integer>();
		JSONArray jsonArray;
		
		if(response.getResultId() == 1000 && 
				jsonObject.has("column") && !jsonObject.isNull("column")){
			jsonArray = jsonObject.getJSONArray("column");
			int length = jsonArray.length();
			for(int i=0; i<length; i++){
				data.add(jsonArray.getJSONObject(i).getInt("columnId"));
			}
			// Set only on the success path. Otherwise getData returns null while the cache still
			// receives the empty set.
			response.setData(data);
		}
		
		ReadableColumn.setData(Util.appContext, data);
		return response;
	}

	public HashSet<Integer> getData() {
		return data;
	}

	public void setData(HashSet<Integer> data) {
		this.data = data;
	}

}
