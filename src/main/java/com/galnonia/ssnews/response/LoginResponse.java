/*
 * Parses login and user-verification replies that arrive as a JSON array whose first object
 * carries the result. Type 1208 reads the user's category id list on result 1108. Other types read
 * userId and userToken on result 1105 or 1106. An empty array yields a response with only a
 * message set.
 */
package com.galnonia.ssnews.response;

import android.graphics.Bitmap;

import com.galnonia.ssnews.net.RequestData;
import com.galnonia.ssnews.net.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginResponse extends Response {

	/**
	 * 登录返回字段userCategoryInfo
	 */
	private ArrayList<Integer> userCategoryInfo;
	private static final long serialVersionUID = -699929957104381283L;
	private String userToken;
	private int userId;
	/**
	 * getResponse never fills this; only the setter does.
	 */
	private Bitmap randomCode;

	/**
	 * @return the userCategoryInfo
	 */
	public ArrayList<Integer> getUserCategoryInfo() {
		return userCategoryInfo;
	}

	/**
	 * @param userCategoryInfo
	 *            the userCategoryInfo to set
	 */
	public void setUserCategoryInfo(ArrayList<Integer> userCategoryInfo) {
		this.userCategoryInfo = userCategoryInfo;
	}

	public LoginResponse(int requestType) {
		super(requestType);
	}

	/**
	 * 解析用户登录和验证相关Json
	 * 
	 * @param requestData
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public static LoginResponse getResponse(RequestData requestData, String json)
			throws JSONException {
		int requestType = requestData.getType();
		LoginResponse response = new LoginResponse(requestType);

		// 解析json
		JSONArray jsonArray = new JSONArray(json);
		// With an empty array, only the result message is set; result and resultId are not read.
		if (jsonArray.length() > 0) {
			JSONObject jsonObject = jsonArray.getJSONObject(0);

			response.setResult(jsonObject.getBoolean("result"));
			response.setResultId(jsonObject.getInt("resultId"));
			response.setResultMsg(jsonObject.getString("resultMSG"));

			// 判断是否返回客户用户品种栏目信息接口

			if (requestType == 1208) {
				// Reads resultId again from the JSON; the value matches what was just stored on
				// the response.
				if (jsonObject.getInt("resultId") == 1108) {

					JSONArray userCategoryInfoList = jsonObject
							.getJSONArray("userCategoryInfo");
					ArrayList<Integer> list = new ArrayList<Integer>();
					for (int i = 0; i < userCategoryInfoList.length(); i++) {
						// Each element is cast to Integer, so any element that org.json does not
						// return as an Integer throws ClassCastException.
						list.add((Integer) userCategoryInfoList.get(i));
					}
					response.setUserCategoryInfo(list);
				}
			} else {
				// Results 1105 and 1106 both return credentials, and both userId and userToken are
				// then required.
				if (jsonObject.getInt("resultId") == 1105
						|| jsonObject.getInt("resultId") == 1106) {
					response.setUserId(jsonObject.getInt("userId"));
					response.setUserToken(jsonObject.getString("userToken"));
				}
			}
		} else {
			response.setResultMsg("返回数据为空");
		}

		return response;
	}

	public String getUserToken() {
		return userToken;
	}

	public void setUserToken(String mUserToken) {
		this.userToken = mUserToken;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int mUserId) {
		this.userId = mUserId;
	}

	public Bitmap getRandomCode() {
		return randomCode;
	}

	public void setRandomCode(Bitmap randomCode) {
		this.randomCode = randomCode;
	}
}
