/*
 * Parses one page of a report list. When resultId is 1000 and "report" is present and not null,
 * each entry becomes an Info holding id, title, a size value, source and publication date. In that
 * case the response also records the page number taken from the request's "pageNo" parameter.
 * Otherwise only result, code and message are set and infoList stays null.
 */
package com.galnonia.ssnews.response;

import com.galnonia.ssnews.listbean.Info;
import com.galnonia.ssnews.net.RequestData;
import com.galnonia.ssnews.net.Response;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportResponse extends Response implements Serializable {

	private static final long serialVersionUID = 8893830723139892027L;
	private int pageIndex;
	private String baseId;
	private ArrayList<Info> infoList;

	public ReportResponse(int requestType) {
		super(requestType);
	}

	public static ReportResponse getResponse(RequestData requestData, String jsonString) throws JSONException {
		int requestType = requestData.getType();
		ReportResponse response = new ReportResponse(requestType);
		JSONObject jsonObject = new JSONObject(jsonString);

		response.setResult(jsonObject.getBoolean("result"));
		response.setResultId(jsonObject.getInt("resultId"));
		response.setResultMsg(jsonObject.getString("resultMSG"));
		JSONArray jsonArray = null;

		if (response.getResultId() == 1000 && 
				jsonObject.has("report") && 
				!jsonObject.isNull("report")) {
			jsonArray = jsonObject.getJSONArray("report");
			ArrayList<Info> infoList = new ArrayList<Info>();

			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject json = jsonArray.getJSONObject(i);
					Info info = new Info();
					info.setNewsId(json.getString("id"));
					info.setTitle(json.getString("infoTitle"));
					String sizeStr = json.getString("size");
					// An empty size, or the literal text "null", counts as 0. Any other
					// non-numeric text makes Integer.valueOf throw NumberFormatException, which is
					// not a JSONException.
					if(sizeStr==null||sizeStr.equals("")||sizeStr.equals("null")){
						sizeStr="0";
					}
					// The parsed size is stored through setColumnL2Id, so "12" becomes 12.
					info.setColumnL2Id(Integer.valueOf(sizeStr));
					info.setSource(json.getString("infoSource"));
					info.setReleaseTime(json.getString("infoPublDate"));

					infoList.add(info);
				}
			}
			
			// Taken from the request, not the reply. The parameter must hold an Integer, otherwise
			// the cast throws ClassCastException, and a null value fails on unboxing.
			response.setPageIndex((Integer) requestData.getNVP("pageNo"));
			response.setInfoList(infoList);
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
