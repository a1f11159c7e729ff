/*
 * Parses a version-check reply whose body is a JSON array rather than an object, and reads only
 * its first element. That element supplies result, code and message. The update link, newest
 * version, notes and mustUpdate flag are read only when resultId is 1116.
 */
package com.galnonia.ssnews.response;

import com.galnonia.ssnews.net.RequestData;
import com.galnonia.ssnews.net.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检查更新版本应答
 * @ClassName: UpdateResponse
 */
public class UpdateResponse extends Response {

	private static final long serialVersionUID = -2133896032066127324L;
	private String updateUrl;
	private String newestVersion;
	private String newestInfo;
	/**
	 * Kept as the raw int from the reply; it stays 0 when the reply announces no new version.
	 */
	private int mustUpdate;
	
	public UpdateResponse(int requestType) {
		super(requestType);
	}
	
	public static UpdateResponse getResponse(RequestData requestData, String jsonString) throws JSONException {
		int requestType = requestData.getType();
		UpdateResponse response = new UpdateResponse(requestType);
		
		JSONArray jsonArray = new JSONArray(jsonString);
		// An empty array sets only the message, leaving result, code and the update fields at
		// their defaults. Elements after the first are ignored.
		if (jsonArray.length() > 0) {
			JSONObject jsonObject = jsonArray.getJSONObject(0);
			response.setResult(jsonObject.getBoolean("result"));
			response.setResultId(jsonObject.getInt("resultId"));
			response.setResultMsg(jsonObject.getString("resultMSG"));
			
			// 有新版本
			if (jsonObject.getInt("resultId") == 1116) {
				response.setUpdateUrl(jsonObject.getString("updateUrl"));
				response.setNewestVersion(jsonObject.getString("newestVersion"));
				response.setNewestInfo(jsonObject.getString("newestInfo"));
				response.setMustUpdate(jsonObject.getInt("mustUpdate"));
			}
		} else {
			response.setResultMsg("返回数据为空");
		}

		return response;
	}

	public String getUpdateUrl() {
		return updateUrl;
	}

	public void setUpdateUrl(String updateUrl) {
		this.updateUrl = updateUrl;
	}

	public String getNewestVersion() {
		return newestVersion;
	}

	public void setNewestVersion(String newestVersion) {
		this.newestVersion = newestVersion;
	}

	public String getNewestInfo() {
		return newestInfo;
	}

	public void setNewestInfo(String newestInfo) {
		this.newestInfo = newestInfo;
	}

	public int getMustUpdate() {
		return mustUpdate;
	}

	public void setMustUpdate(int mustUpdate) {
		this.mustUpdate = mustUpdate;
	}
	
}
