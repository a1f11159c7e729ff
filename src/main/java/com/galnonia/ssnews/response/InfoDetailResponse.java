/*
 * Parses one news article reply into an Info, attaches the related security when the reply names
 * one, and caches the article through InfoCache. Nothing is built or cached unless resultId is
 * 1000.
 */
package com.galnonia.ssnews.response;

import com.galnonia.ssnews.bean.Secu;
import com.galnonia.ssnews.cache.InfoCache;
import com.galnonia.ssnews.listbean.Info;
import com.galnonia.ssnews.net.RequestData;
import com.galnonia.ssnews.net.Response;
import com.galnonia.ssnews.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoDetailResponse extends Response{
	
	private static final long serialVersionUID = 537658495515004997L;
	
	/**
	 * Stays null unless the reply's resultId was 1000.
	 */
	private Info info;
	
	public InfoDetailResponse(int reqType) {
		super(reqType);
	}
	
	public static InfoDetailResponse getResponse(RequestData data, String jsonString) throws JSONException{
		int reqType = data.getType();
		InfoDetailResponse infoDetailResponse = new InfoDetailResponse(reqType);
		JSONObject jsonObject = new JSONObject(jsonString);
		infoDetailResponse.setResult(jsonObject.getBoolean("result"));
		infoDetailResponse.setResultId(jsonObject.getInt("resultId"));
		infoDetailResponse.setResultMsg(jsonObject.getString("resultMSG"));
		if(infoDetailResponse.getResultId() == 1000){
			Info info = new Info();
			info.setNewsId(jsonObject.getString("id"));
			info.setTitle(jsonObject.getString("title"));
			info.setSource(jsonObject.getString("source"));
			// Times longer than 16 characters are cut to 16, for example "2020-03-31 09:30:00"
			// gives "2020-03-31 09:30". Shorter strings are kept as they are.
			if(jsonObject.getString("releaseTime").length() > 16)
			info.setReleaseTime(jsonObject.getString("releaseTime").substring(0,16));
			else
				info.setReleaseTime(jsonObject.getString("releaseTime"));
			info.setContent(jsonObject.getString("content"));
			info.setWebAccessUrl(jsonObject.getString("webAccessUrl"));
			// The security block is optional as a whole and depends on secuCode being present and
			// non-null. Once it is, hengshengCode, secuAbbr and secuCategory are required. A
			// missing one throws JSONException before the article reaches the cache.
			if(jsonObject.has("secuCode") && !jsonObject.isNull("secuCode")){
				Secu secu = new Secu();
				secu.setId(jsonObject.getString("hengshengCode"));
				secu.setSecuCode(jsonObject.getString("secuCode"));
				secu.setSecuAbbr(jsonObject.getString("secuAbbr"));
				secu.setSecuCategory(jsonObject.getInt("secuCategory"));
				info.setSecu(secu);
			}
			infoDetailResponse.setInfo(info);
			//缓存内容
			InfoCache.addInfo(Util.appContext, info);
		}
		return infoDetailResponse;
	}

	public Info getInfo() {
		return info;
	}

	public void setInfo(Info info) {
		this.info = info;
	}

}
