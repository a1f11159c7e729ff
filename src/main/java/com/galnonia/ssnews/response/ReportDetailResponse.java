/*
 * Parses the detail of one report. On resultId 1000 it builds an Info from id, title, source,
 * publication date and content, attaches it to the response and adds it to InfoCache through the
 * application context. Any other code returns a response with only result, code and message set.
 */
package com.galnonia.ssnews.response;

import com.galnonia.ssnews.cache.InfoCache;
import com.galnonia.ssnews.listbean.Info;
import com.galnonia.ssnews.net.RequestData;
import com.galnonia.ssnews.net.Response;
import com.galnonia.ssnews.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 研报详情
 * @ClassName: ReportDetailResponse
 */
public class ReportDetailResponse extends Response {

	private static final long serialVersionUID = 537658495515004997L;
	/**
	 * Null unless the reply's resultId was 1000.
	 */
	private Info info;
	
	public ReportDetailResponse(int requestType) {
		super(requestType);
	}

	public static ReportDetailResponse getResponse(RequestData requestData, String jsonString) throws JSONException {
		int requestType = requestData.getType();
		ReportDetailResponse response = new ReportDetailResponse(requestType);

		JSONObject jsonObject = new JSONObject(jsonString);
		
		response.setResult(jsonObject.getBoolean("result"));
		response.setResultId(jsonObject.getInt("resultId"));
		response.setResultMsg(jsonObject.getString("resultMSG"));

		// Every key read in this block is required; a missing one makes getString throw
		// JSONException before anything reaches the response or the cache.
		if (response.getResultId() == 1000) {
			Info info = new Info();
			info.setNewsId(jsonObject.getString("id"));
			info.setTitle(jsonObject.getString("infoTitle"));
			info.setSource(jsonObject.getString("infoSource"));
			// A date longer than 16 characters is cut to its first 16, e.g. "2014-03-05 09:30:00"
			// becomes "2014-03-05 09:30"; shorter dates are kept as they are.
			if (jsonObject.getString("infoPublDate").length() > 16) {
				info.setReleaseTime(jsonObject.getString("infoPublDate").substring(0, 16));
			} else {
				info.setReleaseTime(jsonObject.getString("infoPublDate"));
			}
			// The content is stored whole, unlike the publication date, which may be cut above.
			info.setContent(jsonObject.getString("content"));
			
			response.setInfo(info);
			
			//缓存info
			InfoCache.addInfo(Util.appContext, info);
		}

		return response;
	}

	public Info getInfo() {
		return info;
	}

	public void setInfo(Info info) {
		this.info = info;
	}
}
