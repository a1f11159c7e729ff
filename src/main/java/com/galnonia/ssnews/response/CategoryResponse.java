/*
 * Parses the JSON object returned for a category request into an ordered list of Category entries,
 * with second-level CategoryL2 entries attached to matching parents. On resultId 1000 or 1010 the
 * list is built from the category, column and columnL2 arrays, set on the response, and passed
 * with checkTime to CategoryCache. Any other result sets only the status fields and leaves the
 * list null.
 */
package com.galnonia.ssnews.response;

import com.galnonia.ssnews.bean.Category;
import com.galnonia.ssnews.bean.CategoryL2;
import com.galnonia.ssnews.cache.CategoryCache;
import com.galnonia.ssnews.net.RequestData;
import com.galnonia.ssnews.net.Response;
import com.galnonia.ssnews.util.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryResponse extends Response {

	private static final long serialVersionUID = -5935898416237306152L;
	private ArrayList<Category> categoryList;

	public CategoryResponse(int requestType) {
		super(requestType);
	}

	public static CategoryResponse getResponse(RequestData requestData, String json) throws JSONException {
		int requestType = requestData.getType();

		CategoryResponse response = new CategoryResponse(requestType);
        JSONObject jsonObject = new JSONObject(json);
        response.setResult(jsonObject.getBoolean("result"));
        response.setResultId(jsonObject.getInt("resultId"));
        response.setResultMsg(jsonObject.getString("resultMSG"));

        if(response.getResultId() == 1000 || response.getResultId() == 1010) {
        	ArrayList<Category> categoryList = new ArrayList<Category>();
        	// The list always begins with a fixed entry of id -100, type 2, with charge 0, flagged
        	// hot, ahead of anything from the server.
        	Category hotCcategory = new Category();
        	hotCcategory.setId(-100);
        	hotCcategory.setName("最热");
        	hotCcategory.setIfDevice(0);
        	hotCcategory.setType(2);
        	hotCcategory.setIfcharge(0);
        	hotCcategory.setIfHot(true);
        	categoryList.add(hotCcategory);
        	if(jsonObject.has("category") && !jsonObject.isNull("category")) {
	            JSONArray jsonArray = jsonObject.getJSONArray("category");
	            // Entries from the category array get type 1 and only an id and a name.
	            for (int i = 0; i < jsonArray.length(); i++) {
	            	JSONObject data = jsonArray.getJSONObject(i);
	            	Category category = new Category();
	            	category.setId(data.getInt("id"));
	            	category.setName(data.getString("category"));
	            	category.setType(1);
	            	categoryList.add(category);
	            }
        	}
        	if(jsonObject.has("column") && !jsonObject.isNull("column")) {
        		JSONArray jsonArray = jsonObject.getJSONArray("column");
        		// Entries from the column array get type 2 plus package, column type, device,
        		// remark and charge fields; logoUrl is set only when it is present and not null.
        		for (int i = 0; i < jsonArray.length(); i++) {
        			JSONObject data = jsonArray.getJSONObject(i);
        			Category category = new Category();
        			category.setId(data.getInt("id"));
        			category.setName(data.getString("columnName"));
        			category.setPackageId(data.getInt("packageId"));
        			category.setColumnType(data.getInt("columnType"));
        			category.setIfDevice(data.getInt("ifDevice"));
        			category.setRemark(data.getString("remark"));
        			category.setType(2);
        			if(data.has("logoUrl") && !data.isNull("logoUrl")) {
        				category.setLogoUrl(data.getString("logoUrl"));
        			}
        			category.setIfcharge(data.getInt("ifcharge"));
        			categoryList.add(category);
        		}
        	}
        	//解析二级栏目
        	if(jsonObject.has("columnL2") && !jsonObject.isNull("columnL2")) {
            	JSONArray jsonArray = jsonObject.getJSONArray("columnL2");
            	for (int i = 0; i < jsonArray.length(); i++) {
            		JSONObject data = jsonArray.getJSONObject(i);
            		CategoryL2 l2 = new CategoryL2();
            		l2.setId(data.getInt("id"));
            		l2.setName(data.getString("columnName"));
            		l2.setCategoryId(data.getInt("columnL1Id"));
            		//设置对应的一级栏目
            		for(int j = 0; j < categoryList.size(); j ++) {
            			Category category = categoryList.get(j);
            			if(category.getPackageId() != -1 && category.getId() == l2.getCategoryId()) {
            				category.addL2(l2);
            				break;
            			}
            		}
            	}
        	}
        	response.setCategoryList(categoryList);
        	//将新的栏目列表和服务器请求时间存入缓存
        	new CategoryCache(Util.appContext, 2, categoryList, jsonObject.getString("checkTime"));
        }
        return response;
	}
	public ArrayList<Category> getCategoryList() {
		return categoryList;
	}
	public void setCategoryList(ArrayList<Category> categoryList) {
		this.categoryList = categoryList;
	}
}
