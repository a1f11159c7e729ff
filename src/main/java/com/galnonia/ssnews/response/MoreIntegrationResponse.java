/*
 * Parses points replies into MoreIntegrationResponse. Type 1311 takes the first object of a JSON
 * array and reads currentPage. On result 1167 it builds a list of AccountInfo entries with money,
 * points and reformatted time. Every other type reads a plain object and keeps totalPoint on
 * result 1000. An empty string skips parsing and sets only an empty-data message.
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

/**
 * 解析积分数据
 * 
 */
public class MoreIntegrationResponse extends Response {
	private static final long serialVersionUID = -7885170497660796319L;
	private int pageIndex; // 页码
	/**
	 * Kept as the reply's text, not converted to a number.
	 */
	private String totalPoint;
	private List<AccountInfo> accountList;

	public String getTotalPoint() {
		return totalPoint;
	}

	public void setTotalPoint(String totalPoint) {
		this.totalPoint = totalPoint;
	}

	public List<AccountInfo> getAccountList() {
		return accountList;
	}

	public void setAccountList(List<AccountInfo> accountList) {
		this.accountList = accountList;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public MoreIntegrationResponse(int requestType) {
		super(requestType);
	}

	/**
	 * 解析当前页的积分明细
	 * 
	 * @param requestData
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public static MoreIntegrationResponse getResponse(RequestData requestData,
			String json) throws JSONException {
		int requestType = requestData.getType();
		MoreIntegrationResponse response = new MoreIntegrationResponse(
				requestType);
		// Only a zero-length string is caught here; whitespace or other invalid text still throws
		// JSONException.
		if (json.length() > 0) {
			JSONObject jsonObject;
			if (requestType == 1311) {
				JSONArray jArray = new JSONArray(json);
				jsonObject = jArray.getJSONObject(0);
				// currentPage is read before the result fields, so it is required for type 1311
				// even on failure results.
				response.setPageIndex(jsonObject.getInt("currentPage"));
			} else {
				jsonObject = new JSONObject(json);
			}// 解析json
			response.setResult(jsonObject.getBoolean("result"));
			response.setResultId(jsonObject.getInt("resultId"));
			response.setResultMsg(jsonObject.getString("resultMSG"));
			if (requestType == 1311) {
				if (response.getResultId() == 1167) {

					if (jsonObject.has("items") && !jsonObject.isNull("items")) {
						JSONArray jsonArr = jsonObject.getJSONArray("items");
						// 获取jsonArr里面的数据保存到对象里面去
						List<AccountInfo> accountList = new ArrayList<AccountInfo>();
						for (int i = 0; i < jsonArr.length(); i++) {
							JSONObject info = jsonArr.getJSONObject(i);
							AccountInfo infoData = new AccountInfo();
							// isNull is true for a missing key as well as a JSON null, so either
							// case gives 0 for money and points.
							infoData.setGalnonia(info.isNull("getVmony") ? 0 : info.getDouble("getVmony"));
							infoData.setPoint(info.isNull("getOrPayPoints") ? 0 : info.getInt("getOrPayPoints"));
							// On ParseException the entry is still added, with its time unset.
							try {
								Date date = Util.sdfL.parse(info
										.getString("getOrPayDatetime"));
								infoData.setTime(Util.sdfS1.format(date));
							} catch (ParseException e) {
								e.printStackTrace();
							}
							accountList.add(infoData);
						}
						response.setAccountList(accountList);
					}
				}
			} else {
				// Other result ids leave totalPoint null.
				if (response.getResultId() == 1000) {
					response.setTotalPoint(jsonObject.getString("totalPoint"));

				}
			}
		} else {
			response.setResultMsg("返回数据为空");
		}
		return response;
	}

}
