/*
 * Parses news-list JSON replies into InfoResponse and fills several caches as a side effect. Type
 * 1635 takes its own path. On result 1010 it stores the parsed list in DeskInfoCache keyed by
 * checkTime, and on 2009 it only records the check time; this path never sets infoList on the
 * response. Other types handle result 1000: they build the list, record page and baseId, and cache
 * page one under a category or column key. For type 1632 they also store each contents entry in
 * InfoCache. Result 2000 only records the page.
 */
package com.galnonia.ssnews.response;

import com.galnonia.ssnews.bean.Secu;
import com.galnonia.ssnews.cache.DeskInfoCache;
import com.galnonia.ssnews.cache.InfoCache;
import com.galnonia.ssnews.cache.InfoListCache;
import com.galnonia.ssnews.cache.MyInfoListCache;
import com.galnonia.ssnews.listbean.Info;
import com.galnonia.ssnews.net.RequestData;
import com.galnonia.ssnews.net.Response;
import com.galnonia.ssnews.util.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoResponse extends Response implements Serializable {

	/**
	 * Copied from the request's pageNo; stays 0 when a 1000 reply has no news, which also skips
	 * the page-one caching.
	 */
	private int pageIndex;
	private String baseId;
	private ArrayList<Info> infoList;
	/**
	 * Set only when a column list (type 1623 or 1632) is cached, to the moment of parsing.
	 */
	private Calendar chekDate;

	public Calendar getChekDate() {
		return chekDate;
	}

	public void setChekDate(Calendar chekDate) {
		this.chekDate = chekDate;
	}

	private static final long serialVersionUID = 8893830723139892027L;

	public InfoResponse(int requestType) {
		super(requestType);
	}

	/**
	 * 解析资讯相关Json
	 * 
	 * @param requestData
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public static InfoResponse getResponse(RequestData requestData, String json)
			throws JSONException {
		int requestType = requestData.getType();
		InfoResponse response = new InfoResponse(requestType);

		// 解析json
		JSONObject jsonObject = new JSONObject(json);

		response.setResult(jsonObject.getBoolean("result"));
		response.setResultId(jsonObject.getInt("resultId"));
		response.setResultMsg(jsonObject.getString("resultMSG"));

		// Desk replies carry id and columnName instead of newsId and never fill the response's
		// list.
		if (requestType == 1635) {
			if (response.getResultId() == 1010) {
				if (jsonObject.has("news") && !jsonObject.isNull("news")) {
					JSONArray jsonArray = jsonObject.getJSONArray("news");
					ArrayList<Info> infoList = new ArrayList<Info>();
					if (jsonArray != null) {
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject json1 = jsonArray.getJSONObject(i);
							Info info = new Info();
							// Type 1635 items use id for the news id and put columnName into
							// source.
							info.setNewsId(json1.getString("id"));
							info.setSource(json1.getString("columnName"));
							info.setTitle(json1.getString("title"));
							info.setDocAbstract(json1.getString("docAbstract"));
							info.setReleaseTime(json1.getString("releaseTime"));
							infoList.add(info);
						}
					}
					// checkTime is required whenever news is present; the list goes only to the
					// cache, so getInfoList stays null for this type.
					DeskInfoCache.addInfo(Util.appContext,
							jsonObject.getString("checkTime"), infoList);
				}

			} else if (response.getResultId() == 2009) {
				// Result 2009 stores just the server's checkTime and parses no items.
				DeskInfoCache.setMyCheckDate(Util.appContext,
						jsonObject.getString("checkTime"));
			}
		} else {
			if (response.getResultId() == 1000) {

				if (jsonObject.has("news") && !jsonObject.isNull("news")) {
					JSONArray jsonArray = jsonObject.getJSONArray("news");
					ArrayList<Info> infoList = new ArrayList<Info>();
					if (jsonArray != null) {
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject json1 = jsonArray.getJSONObject(i);
							Info info = new Info();
							// Type 1624 reads id plus allColumn; every other type reads newsId.
							// Types 1705 and 1716 then fill allColumn from columns and columnId
							// respectively.
							if (requestType == 1624) {
								info.setNewsId(json1.getString("id"));
								info.setAllColumn(json1.getString("allColumn"));
							} else {
								info.setNewsId(json1.getString("newsId"));
							}
							if (requestType == 1705) {
								info.setAllColumn(json1.getString("columns"));
							}
							if (requestType == 1716) {
								info.setAllColumn(json1.getString("columnId"));
							}
							info.setTitle(json1.getString("title"));
							info.setDocAbstract(json1.getString("docAbstract"));
							info.setReleaseTime(json1.getString("releaseTime"));
							infoList.add(info);
						}
					}
					// Set only inside the news branch, so a reply without news leaves pageIndex 0.
					response.setPageIndex((Integer) requestData.getNVP("pageNo"));
					response.setInfoList(infoList);
				}
				// baseId is required on result 1000; its absence throws after the list is already
				// built.
				response.setBaseId(jsonObject.getString("baseId"));
				// Only page one is cached, e.g. pageNo 2 is returned but not stored.
				if (response.getPageIndex() == 1) {
					// 缓存第一页
					if (response.getRequestType() == 1608) {
						// Key such as "12_category" for categoryId 12; ifcharge 1 selects
						// MyInfoListCache.
						String key = requestData.getNVP("categoryId")
								.toString() + "_category";
						if ((Integer) requestData.getNVP("ifcharge") == 1)
							MyInfoListCache.addInfoResponse(Util.appContext,
									key, response);
						else
							InfoListCache.addInfoResponse(Util.appContext, key,
									response);

					} else if (response.getRequestType() == 1623
							|| requestType == 1632) {
						// Key such as "4_column" for columnId 4; the timestamp is set before
						// caching so the stored copy carries it.
						String key = requestData.getNVP("columnId").toString()
								+ "_column";
						Calendar data = Calendar.getInstance();
						response.setChekDate(data);
						if ((Integer) requestData.getNVP("ifcharge") == 1)
							MyInfoListCache.addInfoResponse(Util.appContext,
									key, response);
						else
							InfoListCache.addInfoResponse(Util.appContext, key,
									response);
					}
				}

				// Detail parsing does not depend on the page number, so it runs for every 1632
				// page that carries contents.
				if (requestType == 1632
						&& jsonObject.has("contents")
						&& !jsonObject.isNull("contents")) {
					JSONArray jsonArray = jsonObject.getJSONArray("contents");
					if (jsonArray != null) {
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObj = jsonArray.getJSONObject(i);
							// Entries whose own resultId is not 1000 are skipped without error.
							if (jsonObj.getInt("resultId") == 1000) {
								Info info = new Info();
								info.setNewsId(jsonObj.getString("id"));
								info.setTitle(jsonObj.getString("title"));
								info.setSource(jsonObj.getString("source"));
								// Times longer than 16 characters are cut to 16, e.g. "2014-05-06
								// 09:30:00" gives "2014-05-06 09:30"; shorter strings are kept
								// as they are.
								if (jsonObj.getString("releaseTime").length() > 16)
									info.setReleaseTime(jsonObj.getString(
											"releaseTime").substring(0, 16));
								else
									info.setReleaseTime((jsonObj
											.getString("releaseTime")));

								// content and webAccessUrl are required for each accepted entry.
								info.setContent(jsonObj.getString("content"));
								info.setWebAccessUrl(jsonObj
										.getString("webAccessUrl"));
								// A Secu is built only when secuCode is present and not null, but
								// then hengshengCode, secuAbbr and secuCategory are all required.
								if (jsonObj.has("secuCode")
										&& !jsonObj.isNull("secuCode")) {
									Secu secu = new Secu();
									secu.setId(jsonObj.getString("hengshengCode"));
									secu.setSecuCode(jsonObj
											.getString("secuCode"));
									secu.setSecuAbbr(jsonObj
											.getString("secuAbbr"));
									secu.setSecuCategory(jsonObj
											.getInt("secuCategory"));
									info.setSecu(secu);
								}
								// Each detail entry is cached on its own and is not added to
								// infoList.
								InfoCache.addInfo(Util.appContext, info);
							}
						}
					}
				}
			} else if (response.getResultId() == 2000) {
				// Result 2000 records the requested page but leaves infoList null.
				response.setPageIndex((Integer) requestData.getNVP("pageNo"));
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

	public String getBaseId() {
		return baseId;
	}

	public void setBaseId(String baseId) {
		this.baseId = baseId;
	}

	public ArrayList<Info> getInfoList() {
		return infoList;
	}

	public void setInfoList(ArrayList<Info> infoList) {
		this.infoList = infoList;
	}

}
