/*
 * Parses account-info replies, given as a JSON array whose first object holds the result, into an
 * AccountInfo. Type 1310 always receives an AccountInfo, filled with points and balance only on
 * result 1147. Type 1210 reads nothing beyond the common fields. Other types build an AccountInfo
 * only on result 1144, with email, phone, their statuses, points and balance.
 */
package com.galnonia.ssnews.response;

import com.galnonia.ssnews.listbean.AccountInfo;
import com.galnonia.ssnews.net.RequestData;
import com.galnonia.ssnews.net.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**解析账户基本信息数据*/
public class MoreAccountInfoResponse extends Response {
	private static final long serialVersionUID = 1L;
	private AccountInfo accountInfo;

	public MoreAccountInfoResponse(int requestType) {
		super(requestType);
	}

	/**
	 * 解析账户信息接口返回的json数据
	 * 
	 * @param requestData
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public static MoreAccountInfoResponse getResponse(RequestData requestData,
			String json) throws JSONException {
		int requestType = requestData.getType();
		MoreAccountInfoResponse response = new MoreAccountInfoResponse(
				requestType);
		JSONArray jArrar = new JSONArray(json);
		JSONObject jsonObject=null;
		// With an empty array, jsonObject stays null and only the result message is set.
		if (jArrar.length() > 0) {
			jsonObject = jArrar.getJSONObject(0);
			response.setResult(jsonObject.getBoolean("result"));
			response.setResultId(jsonObject.getInt("resultId"));
			response.setResultMsg(jsonObject.getString("resultMSG"));
		} else {
			response.setResultMsg("返回数据为空");
		}
		if (requestType == 1310) {
			// Created before the result check, so type 1310 gets a non-null AccountInfo that stays
			// unfilled for other results.
			AccountInfo accountInfo = new AccountInfo();
			if (response.getResultId() == 1147) {
				accountInfo.setPoint(jsonObject.getInt("totalPoints"));
				accountInfo.setGalnonia(jsonObject.getDouble("totalVMoney"));
				
			} 
			response.setAccountInfo(accountInfo);
		} else if (requestType == 1210) {

		} else {
			// Every field read here is required on result 1144; a missing one throws before
			// accountInfo is set.
			if (response.getResultId() == 1144) {
				AccountInfo accountInfo = new AccountInfo();
				accountInfo.setEmailStatus(jsonObject.getInt("emailStatus"));
				accountInfo.setEmail(jsonObject.getString("email"));
				accountInfo.setMobileStatus(jsonObject.getInt("phoneStatus"));
				accountInfo.setMobile(jsonObject.getString("phone"));
				accountInfo.setPoint(jsonObject.getInt("point"));
				accountInfo.setGalnonia(jsonObject.getDouble("vmoney"));
				response.setAccountInfo(accountInfo);
			}
		}

		return response;
	}

	public AccountInfo getAccountInfo() {
		return accountInfo;
	}

	public void setAccountInfo(AccountInfo accountInfo) {
		this.accountInfo = accountInfo;
	}

}
