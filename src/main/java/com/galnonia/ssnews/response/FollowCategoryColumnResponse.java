/*
 * Parses the reply to a check of the user's followed categories and columns. It keeps the status
 * and, for id 1007, the checkTime.
 */
package com.galnonia.ssnews.response;

import com.galnonia.ssnews.net.RequestData;
import com.galnonia.ssnews.net.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检测我的订阅分类和栏目的返回数据
 */
public class FollowCategoryColumnResponse extends Response{

	private static final long serialVersionUID = -7885170497660796319L;
	
	private String checkTime;
	
	public String getCheckTime() {
		return checkTime;
	}
	public void setCheckTime(String checkTime) {
		this.checkTime = checkTime;
	}
	public FollowCategoryColumnResponse(int reqType) {
		super(reqType);
	}
	
	public static FollowCategoryColumnResponse getResponse(RequestData data, String jsonString) throws JSONException{
		int reqType = data.getType();
		FollowCategoryColumnResponse response = new FollowCategoryColumnResponse(reqType);
		// An empty body sets only the message. Result and id are not set here, and checkTime stays
		// null for any id other than 1007.
		if(jsonString.length() > 0){
			JSONObject jsonObject = new JSONObject(jsonString);
			response.setResult(jsonObject.getBoolean("result"));
			response.setResultId(jsonObject.getInt("resultId"));
			response.setResultMsg(jsonObject.getString("resultMSG"));
			if(response.getResultId() == 1007){
				//返回有更新
				response.setCheckTime(jsonObject.getString("checkTime"));
			}
		}else{
			response.setResultMsg("返回数据为空");
		}
		return response;
	}

}
