/*
 * Parses a notice poll reply into a notice list and a notify list. updateTime is saved under
 * "notice_refresh" in SettingCache whatever the result id, then read back and logged along with
 * the raw reply. The lists are built only for result id 1110, and a missing or null array leaves
 * its list null.
 */
package com.galnonia.ssnews.response;

import com.galnonia.ssnews.cache.SettingCache;
import com.galnonia.ssnews.listbean.Notice;
import com.galnonia.ssnews.listbean.Notify;
import com.galnonia.ssnews.net.RequestData;
import com.galnonia.ssnews.net.Response;
import com.galnonia.ssnews.util.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeResponse extends Response implements Serializable {

	private static final long serialVersionUID = 8893830723139892027L;
	/**
	 * Null unless the result id is 1110 and "notices" is a non-null array.
	 */
	private ArrayList<Notice> noticeList;
	/**
	 * Null unless the result id is 1110 and "notifys" is a non-null array.
	 */
	private List<Notify> notifyList;
	
	public ArrayList<Notice> getNoticeList() {
		return noticeList;
	}

	public void setNoticeList(ArrayList<Notice> noticeList) {
		this.noticeList = noticeList;
	}
	
	public void setNotifyList(List<Notify> notifyList) {
		this.notifyList = notifyList;
	}

	public List<Notify> getNotifyList() {
		return notifyList;
	}

	public NoticeResponse(int type) {
		super(type);
	}
	
	public static NoticeResponse getResponse(final RequestData data, final String jsonstrs) throws JSONException {
		int requestType = data.getType();
		NoticeResponse response = new NoticeResponse(requestType);
		JSONObject json = new JSONObject(jsonstrs);
		response.setResult(json.getBoolean("result"));
		response.setResultId(json.getInt("resultId"));
		response.setResultMsg(json.getString("resultMSG"));
		
		// This write runs before the result id is checked. A missing updateTime throws
		// JSONException, so no lists are parsed.
		SettingCache.modifyByKey(Util.appContext, "notice_refresh", json.getString("updateTime"));
		// Reads back the value just stored so the log shows what SettingCache holds.
		String updatetime = SettingCache.getByKey(Util.appContext, "notice_refresh");
		Util.debug("--------通知更新时间--------" + updatetime);
		Util.debug("--------通知更新时间数据--------" + jsonstrs);
		if (response.getResultId() == 1110) {
			if (!json.isNull("notices")) {
				JSONArray array = json.getJSONArray("notices");
				ArrayList<Notice> notices = new ArrayList<Notice>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonObject = array.getJSONObject(i);
					Notice notice = new Notice();
					// isNull is true for both a missing key and a JSON null, and either case turns
					// into an empty string.
					notice.setNewsId(jsonObject.isNull("newsId") ? "" : jsonObject.getString("newsId"));
					notice.setNoticeId(jsonObject.isNull("noticeId") ? "" : jsonObject.getString("noticeId"));
					notice.setTitle(jsonObject.isNull("title") ? "" : jsonObject.getString("title"));
					notice.setType(jsonObject.isNull("type") ? "" : jsonObject.getString("type"));
					notice.setContent(jsonObject.isNull("content") ? "" : jsonObject.getString("content"));
					notice.setNoticeUrl(jsonObject.isNull("noticeUrl") ? "" : jsonObject.getString("noticeUrl"));
					
					notices.add(notice);
				}
				response.setNoticeList(notices);
			}
			
			if (!json.isNull("notifys")) {
				JSONArray notifyArray = json.getJSONArray("notifys");
				List<Notify> infos = new ArrayList<Notify>();
				for (int i = 0; i < notifyArray.length(); i++) {
					JSONObject jsonObject = notifyArray.getJSONObject(i);
					Notify info = new Notify();
					info.setInfoId(jsonObject.isNull("infoId") ? "" : jsonObject.getString("infoId"));
					info.setTitle(jsonObject.isNull("title") ? "" : jsonObject.getString("title"));
					// Unlike the other fields, a null content stays null rather than becoming an
					// empty string.
					info.setContent(jsonObject.isNull("content") ? null : jsonObject.getString("content"));
					
					infos.add(info);
				}
				response.setNotifyList(infos);
			}
		}
		return response;
	}
	
}
