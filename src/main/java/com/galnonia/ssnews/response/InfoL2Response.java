/*
 * Turns a JSON reply for second-level column news into an InfoL2Response and stores it in a cache
 * chosen by request type. getResponse reads the common result fields first. Only for result ids
 * 1000 and 2013 does it build the Info list from the news array, take newsDate from the first
 * item, and write the response to a date cache (type 1631) or a detail cache (type 1625). The type
 * 1631 cache key includes newsDate, so the list must be parsed before the cache step runs.
 */
package com.galnonia.ssnews.response;

import com.galnonia.ssnews.cache.InfoL2DateCache;
import com.galnonia.ssnews.cache.InfoL2DetailCache;
import com.galnonia.ssnews.cache.MyInfoL2DateCache;
import com.galnonia.ssnews.listbean.Info;
import com.galnonia.ssnews.net.RequestData;
import com.galnonia.ssnews.net.Response;
import com.galnonia.ssnews.util.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoL2Response extends Response {

	private static final long serialVersionUID = -94867394661040515L;
	private int pageIndex; // 页码
	private ArrayList<Info> infoList; // 资讯列表
	/**
	 * Never null after getResponse; an absent key becomes an empty string.
	 */
	private String webAccessUrl;
	/**
	 * First 10 characters of the first news item's date, e.g. "2014-05-06 09:30" gives
	 * "2014-05-06"; stays null when there is no item or its date is 10 characters or fewer.
	 */
	private String newsDate;

	public String getNewsDate() {
		return newsDate;
	}

	public void setNewsDate(String newsDate) {
		this.newsDate = newsDate;
	}

	public InfoL2Response(int requestType) {
		super(requestType);
	}

	/**
	 * 解析二级栏目相关Json
	 * 
	 * @param requestData
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public static InfoL2Response getResponse(RequestData requestData,
			String json) throws JSONException {
		int requestType = requestData.getType();
		InfoL2Response response = new InfoL2Response(requestType);

		// 解析json
		JSONObject jsonObject = new JSONObject(json);

		// getBoolean, getInt and getString throw JSONException when the key is missing, so these
		// three fields are required in every reply.
		response.setResult(jsonObject.getBoolean("result"));
		response.setResultId(jsonObject.getInt("resultId"));
		response.setResultMsg(jsonObject.getString("resultMSG"));

		String webAccessUrl = "";
		if (jsonObject.has("webAccessUrl")) {
			webAccessUrl = jsonObject.getString("webAccessUrl");
		}
		response.setWebAccessUrl(webAccessUrl);

		// Any other result id returns with only the common fields and webAccessUrl set, and
		// nothing is cached.
		if (response.getResultId() == 1000 || response.getResultId() == 2013) {
			if (jsonObject.has("news") && !jsonObject.isNull("news")) {
				JSONArray jsonArray = jsonObject.getJSONArray("news");
				ArrayList<Info> infoList = new ArrayList<Info>();
				if (jsonArray != null) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject json1 = jsonArray.getJSONObject(i);
						Info info = new Info();
						info.setNewsId(json1.getString("newsId"));
						info.setTitle(json1.getString("title"));
						info.setContent(json1.getString("content"));
						info.setReleaseTime(json1.getString("newsDate"));
						// Only type 1631 items must carry columnL2Id; other types never read it.
						if (requestType == 1631) {
							info.setColumnL2Id(json1.getInt("columnL2Id"));
						}
						// Only the first item sets newsDate, so the cache key below depends on
						// that item alone.
						if (i == 0
								&& json1.has("newsDate")
								&& json1.getString("newsDate").length() > 10) {
							response.setNewsDate(json1.getString("newsDate")
									.substring(0, 10));
						}
						infoList.add(info);
					}
				}
				// pageNo is cast to Integer, so the request must have stored it as an Integer or a
				// ClassCastException follows.
				if (requestType == 1625) {
					response.setPageIndex((Integer) requestData.getNVP("pageNo"));
				}
				response.setInfoList(infoList);
			}

			// This step runs even when news is absent; newsDate is then null and the key ends in
			// "_null", e.g. "5_null".
			if (requestType == 1631) {
				String key = requestData.getNVP("columnIdL1").toString() + "_"
						+ response.getNewsDate();
				// An ifcharge value of 1 routes to the separate "My" cache; the unboxing throws if
				// ifcharge was never set.
				if ((Integer) requestData.getNVP("ifcharge") == 1) {
					MyInfoL2DateCache.addInfo(Util.appContext, key, response);
				} else {
					InfoL2DateCache.addInfo(Util.appContext, key, response);
				}
			} else if (requestType == 1625) {
				// Key joins both column ids, e.g. columnIdL1 3 and columnIdL2 7 give "3_7".
				String key = requestData.getNVP("columnIdL1").toString() + "_"
						+ requestData.getNVP("columnIdL2").toString();
				InfoL2DetailCache.addInfo(Util.appContext, key, response);
			}
		}

		return response;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public ArrayList<Info> getInfoList() {
		return infoList;
	}

	public void setInfoList(ArrayList<Info> infoList) {
		this.infoList = infoList;
	}

	public String getWebAccessUrl() {
		return webAccessUrl;
	}

	public void setWebAccessUrl(String webAccessUrl) {
		this.webAccessUrl = webAccessUrl;
	}

}
