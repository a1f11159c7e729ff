/*
 * Parses the hot-column list reply into Info items, one per column, and caches them. Column fields
 * are mapped onto Info as follows: columnName to title, logoUrl to source, id to newsId and
 * freeHours to docAbstract. The hasReview flag decides how the content is built.
 */
package com.galnonia.ssnews.response;

import com.galnonia.ssnews.cache.HotInfoListCache;
import com.galnonia.ssnews.listbean.Info;
import com.galnonia.ssnews.net.RequestData;
import com.galnonia.ssnews.net.Response;
import com.galnonia.ssnews.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotInfoResponse extends Response{
	
	private static final long serialVersionUID = 537658495515004997L;
	
	private List<Info> infos;

	public List<Info> getInfos() {
		return infos;
	}

	public void setInfos(List<Info> infos) {
		this.infos = infos;
	}

	public HotInfoResponse(int reqType) {
		super(reqType);
	}
	
	public static HotInfoResponse getResponse(RequestData data, String jsonString) throws JSONException{
		int reqType = data.getType();
		HotInfoResponse hotInfoResponse = new HotInfoResponse(reqType);
		JSONObject jsonObject = new JSONObject(jsonString);
		hotInfoResponse.setResult(jsonObject.getBoolean("result"));
		hotInfoResponse.setResultId(jsonObject.getInt("resultId"));
		hotInfoResponse.setResultMsg(jsonObject.getString("resultMSG"));
		if(hotInfoResponse.getResultId() == 1000){
			JSONArray jsonArray = jsonObject.getJSONArray("hotList");
			List<Info> infos = new ArrayList<Info>();
			for(int i=0;i<jsonArray.length();i++){
				// jsonObject is reused for each list entry, since the outer reply object is not
				// read again after this point.
				jsonObject = jsonArray.getJSONObject(i);
				boolean iflist = jsonObject.getBoolean("hasReview");
				Info info = new Info();
				// With hasReview true, the content is the first news item's content. Otherwise it
				// is an HTML paragraph listing every news title, so titles A and B give "<p>〇
				// A<br/>〇 B<br/></p>". Both branches take the release time from the first item.
				// Both use a fixed placeholder when newsList is missing, null or empty.
				if(iflist){
					info.setTitle(jsonObject.getString("columnName"));
					info.setSource(jsonObject.getString("logoUrl"));
					info.setNewsId(jsonObject.getString("id"));
					info.setDocAbstract(jsonObject.getString("freeHours"));
					if(jsonObject.has("newsList") && !jsonObject.isNull("newsList") && jsonObject.getJSONArray("newsList").length()>0){
						info.setReleaseTime(jsonObject.getJSONArray("newsList").getJSONObject(0).getString("newsDate"));
						info.setContent(jsonObject.getJSONArray("newsList").getJSONObject(0).getString("content"));
					}else{
						info.setContent("暂无内容");
					}
				}else{

					info.setTitle(jsonObject.getString("columnName"));
					info.setSource(jsonObject.getString("logoUrl"));
					info.setNewsId(jsonObject.getString("id"));
					info.setDocAbstract(jsonObject.getString("freeHours"));
					if(jsonObject.has("newsList") && !jsonObject.isNull("newsList") && jsonObject.getJSONArray("newsList").length()>0){
						info.setReleaseTime(jsonObject.getJSONArray("newsList").getJSONObject(0).getString("newsDate"));
						String content = "<p>";
						for(int j=0;j<jsonObject.getJSONArray("newsList").length();j++){
							content = content+"〇 "+jsonObject.getJSONArray("newsList").getJSONObject(j).getString("title")+"<br/>";
						}
						content = content + "</p>";
						info.setContent(content);
					}else{
						info.setContent("暂无内容");
					}
				}
				infos.add(info);
			}
			// Only a non-empty list is written to HotInfoListCache. For any id other than 1000,
			// infos stays null.
			hotInfoResponse.setInfos(infos);
			//缓存
			if(infos != null && infos.size() > 0)
				HotInfoListCache.addInfos(Util.appContext, infos);
		}
		return hotInfoResponse;
	}

}
