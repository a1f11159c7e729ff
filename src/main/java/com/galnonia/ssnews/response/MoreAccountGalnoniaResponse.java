/*
 * Parses account virtual-money replies into MoreAccountGalnoniaResponse. Type 1312 reads the first
 * object of a JSON array for the balance. On result 1145 it also reads the current page and a list
 * of AccountInfo records with amount, remark and reformatted time. Type 1304 reads a plain object
 * and keeps totalVMoney only on result 1000, otherwise 0.0. Any other type returns a response
 * holding just its request type. getResponse never fills pageCount or currentPageSize.
 */
package com.galnonia.ssnews.response;

import com.galnonia.ssnews.listbean.AccountInfo;
import com.galnonia.ssnews.net.RequestData;
import com.galnonia.ssnews.net.Response;
import com.galnonia.ssnews.util.Util;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreAccountGalnoniaResponse extends Response {
	private static final long serialVersionUID = 1L;
	private int pageIndex; // 页码
	private double totalVMoney;
	/**
	 * For type 1312 this is a list that may be empty; type 1304 leaves it null.
	 */
	private List<AccountInfo> accounts;
	private int pageCount;
	private int currentPageSize;

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public MoreAccountGalnoniaResponse(int requestType) {
		super(requestType);
	}

	public static MoreAccountGalnoniaResponse getResponse(
			RequestData requestData, String json) throws JSONException {
		int requestType = requestData.getType();
		MoreAccountGalnoniaResponse response = new MoreAccountGalnoniaResponse(
				requestType);
		// 解析json
		JSONArray jArray;
		JSONObject jsonObject;
		if (requestType == 1312) {
			jArray = new JSONArray(json);
			// An empty array makes getJSONObject(0) throw JSONException.
			jsonObject = jArray.getJSONObject(0);
			response.setResult(jsonObject.getBoolean("result"));
			response.setResultId(jsonObject.getInt("resultId"));
			response.setResultMsg(jsonObject.getString("resultMSG"));
			// vMoney is read before the result check, so it is required even for failure results.
			response.setTotalVMoney(jsonObject.getDouble("vMoney"));
			// Created before the result check so that any non-1145 result still yields an empty
			// list rather than null.
			List<AccountInfo> accountList = new ArrayList<AccountInfo>();
			if (response.getResultId() == 1145) {
				// currentPage is read only on result 1145.
				response.setPageIndex(jsonObject.getInt("currentPage"));
				if (jsonObject.has("items") && !jsonObject.isNull("items")) {
					JSONArray jsonArr = jsonObject.getJSONArray("items");
					// 获取jsonArr里面的数据保存到对象里面去
					for (int i = 0; i < jsonArr.length(); i++) {
						JSONObject info = jsonArr.getJSONObject(i);
						AccountInfo infoData = new AccountInfo();
						infoData.setGalnonia(info.getDouble("getOrPayVmoney"));
						infoData.setRecord(info.getString("getOrPayRemark"));
						// The time is parsed with Util.sdfL and rewritten with Util.sdfS1; on
						// ParseException the record is still added with its time unset.
						try {
							Date date = Util.sdfL.parse(info
									.getString("getOrPayDatetime"));
							infoData.setTime(Util.sdfS1.format(date));
						} catch (ParseException e) {
							e.printStackTrace();
						}
						accountList.add(infoData);
					}
				}
			}
			response.setAccounts(accountList);
		} else if (requestType == 1304) {
			// Type 1304 replies are a plain object, not an array.
			jsonObject = new JSONObject(json);
			response.setResult(jsonObject.getBoolean("result"));
			response.setResultId(jsonObject.getInt("resultId"));
			response.setResultMsg(jsonObject.getString("resultMSG"));
			if (response.getResultId() == 1000) {
				response.setTotalVMoney(jsonObject.getDouble("totalVMoney"));

			} else {
				// Any other result forces the balance to 0.0 rather than reading the field.
				response.setTotalVMoney(0.0);
			}
		}

		return response;
	}

	public double getTotalVMoney() {
		return totalVMoney;
	}

	public void setTotalVMoney(double totalVMoney) {
		this.totalVMoney = totalVMoney;
	}

	public List<AccountInfo> getAccounts() {
		return accounts;
	}

	public void setAccounts(List<AccountInfo> accounts) {
		this.accounts = accounts;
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
}
