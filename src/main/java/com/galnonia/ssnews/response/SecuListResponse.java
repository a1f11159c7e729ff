/*
 * Parses the securities list reply and keeps SecuCache in step with it, branching on resultId.
 * Code 1000 carries a full list that is saved through saveCache and also exposed through
 * getSecuList. Code 1010 carries changes, each with an updateType, applied through updateCache.
 * Code 2009 only raises SecuCache.check. Both cache calls pass the reply's checkTime along with
 * the list.
 */
package com.galnonia.ssnews.response;

import com.galnonia.ssnews.bean.Secu;
import com.galnonia.ssnews.cache.SecuCache;
import com.galnonia.ssnews.net.RequestData;
import com.galnonia.ssnews.net.Response;
import com.galnonia.ssnews.util.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SecuListResponse extends Response {

	private static final long serialVersionUID = 5680585562194291276L;
	private ArrayList<Secu> secuList;

	public SecuListResponse(int requestType) {
		super(requestType);
	}

	public static SecuListResponse getResponse(RequestData requestData, String jsonString) throws JSONException {
		int requestType = requestData.getType();
		SecuListResponse response = new SecuListResponse(requestType);
		JSONObject jsonObject = new JSONObject(jsonString);

		response.setResult(jsonObject.getBoolean("result"));
		response.setResultId(jsonObject.getInt("resultId"));
		response.setResultMsg(jsonObject.getString("resultMSG"));

		if (response.getResultId() == 1000) {
			
			// A 1000 reply whose "stock" is missing or null still saves an empty list together
			// with checkTime.
			ArrayList<Secu> secuList = new ArrayList<Secu>();
			if (jsonObject.has("stock") && 
					!jsonObject.isNull("stock")) {
				JSONArray jsonArray = jsonObject.getJSONArray("stock");

				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject json = jsonArray.getJSONObject(i);
					Secu secu = new Secu();
					secu.setId(json.getString("hengshengCode"));
					secu.setChiSpelling(json.getString("chiSpelling"));
					secu.setSecuCode(json.getString("secuCode"));
					secu.setSecuAbbr(json.getString("secuAbbr"));
					secu.setSecuCategory(json.getInt("secuCategory"));
					secuList.add(secu);
				}
			}
			
			// checkTime is required here; without it getString throws and nothing is saved.
			SecuCache.saveCache(Util.appContext, jsonObject.getString("checkTime"), secuList);

			response.setSecuList(secuList);
		} else if(response.getResultId() == 1010){
			
			ArrayList<Secu> secuList = new ArrayList<Secu>();
			if (jsonObject.has("stock") && 
					!jsonObject.isNull("stock")) {
				JSONArray jsonArray = jsonObject.getJSONArray("stock");

				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject json = jsonArray.getJSONObject(i);
					Secu secu = new Secu();
					secu.setId(json.getString("hengshengCode"));
					secu.setChiSpelling(json.getString("chiSpelling"));
					secu.setSecuCode(json.getString("secuCode"));
					secu.setSecuAbbr(json.getString("secuAbbr"));
					secu.setSecuCategory(json.getInt("secuCategory"));
					secu.setUpdateType(json.getInt("updateType"));
					secuList.add(secu);
				}
			} else {
				// On 1010, a missing or null "stock" returns at once and leaves the cache
				// untouched.
				return response;
			}
			
			// secuList is not set on the response in this branch, so getSecuList returns null
			// after a 1010 reply.
			SecuCache.updateCache(Util.appContext, jsonObject.getString("checkTime"), secuList);
		} else if (response.getResultId() == 2009) {
			// Only this flag changes for 2009; codes other than 1000, 1010 and 2009 touch nothing
			// in SecuCache.
			SecuCache.check = true;
		}
		
		return response;
	}

	public ArrayList<Secu> getSecuList() {
		return secuList;
	}

	public void setSecuList(ArrayList<Secu> secuList) {
		this.secuList = secuList;
	}

}
