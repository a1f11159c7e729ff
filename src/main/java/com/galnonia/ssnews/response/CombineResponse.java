/*
 * Turns one server reply to a combined startup request into a CombineResponse, and writes each
 * section into local stores along the way. getResponse parses the body as a JSON array. Unless the
 * request type is 1229, element 0 is a login result that may replace the current user, and element
 * 1 holds the version, category, subscription, stock and readable-column sections. For 1229 that
 * data object is element 0. Each section goes to its cache class through Util.appContext, while
 * the login and update results stay on the returned object.
 */
package com.galnonia.ssnews.response;

import android.content.Context;

import com.galnonia.ssnews.bean.Category;
import com.galnonia.ssnews.bean.CategoryL2;
import com.galnonia.ssnews.bean.Secu;
import com.galnonia.ssnews.bean.UserInfo;
import com.galnonia.ssnews.cache.CategoryCache;
import com.galnonia.ssnews.cache.MyCategoryCache;
import com.galnonia.ssnews.cache.MySecuCache;
import com.galnonia.ssnews.cache.ReadableColumn;
import com.galnonia.ssnews.net.RequestData;
import com.galnonia.ssnews.net.Response;
import com.galnonia.ssnews.util.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Carries the parsed login and version-check results. The login result stays null for request type
 * 1229, and the update result stays null when checkVersion is empty.
 */
public class CombineResponse extends Response implements Serializable{

	private static final long serialVersionUID = 8893830723139892027L;
	private LoginResponse loginResponse;
	private UpdateResponse updateResponse;
	public LoginResponse getLoginResponse() {
		return loginResponse;
	}

	public void setLoginResponse(LoginResponse loginResponse) {
		this.loginResponse = loginResponse;
	}

	public UpdateResponse getUpdateResponse() {
		return updateResponse;
	}

	public void setUpdateResponse(UpdateResponse updateResponse) {
		this.updateResponse = updateResponse;
	}

	public CombineResponse(int reqType) {
		super(reqType);
	}
	
	/**
	 * Every value read with a getX call is required: a missing key or a wrong type throws
	 * JSONException out of this method. Cache calls already made by then are not undone here.
	 */
	public static CombineResponse getResponse(RequestData data, String jsonString) throws JSONException{
		int reqType = data.getType();
		CombineResponse combineResponse = new CombineResponse(reqType);
		// The combined status starts as success with id 1000 and a fixed message. Only the stock
		// section below writes it again, so failed login, version or category sections leave it
		// unchanged.
		combineResponse.setResult(true);
		combineResponse.setResultId(1000);
		combineResponse.setResultMsg("请求成功");
		JSONArray jsonArray = new JSONArray(jsonString);
		// Request type 1229 carries no login element, so login handling and user storage are
		// skipped entirely.
		if(reqType != 1229 && jsonArray.getJSONObject(0) != null){
			LoginResponse loginResponse = new LoginResponse(reqType);
			JSONObject loginObject = jsonArray.getJSONObject(0);
			loginResponse.setResult(loginObject.getBoolean("result"));
			loginResponse.setResultId(loginObject.getInt("resultId"));
			loginResponse.setResultMsg(loginObject.getString("resultMSG"));
			// User id and token are read only for 1105 or 1106. For any other id the message is
			// replaced and no user info is stored below.
			if(loginObject.getInt("resultId") == 1105 || loginObject.getInt("resultId") == 1106){
				loginResponse.setUserId(loginObject.getInt("userId"));
				loginResponse.setUserToken(loginObject.getString("userToken"));
			}else{
				loginResponse.setResultMsg("返回数据为空");
			}
			// Type 1228 is the quick login. The user is stored with type 0 and a name built from a
			// fixed prefix plus the returned id, so id 42 gives the prefix followed by "42". No
			// password is kept.
			if(reqType == 1228 && (loginResponse.getResultId() == 1105 || loginResponse.getResultId() == 1106)){
				//快速登录成功
				UserInfo userInfo = new UserInfo();
				userInfo.setUserId(loginResponse.getUserId());
				//处理userName
				userInfo.setUserName("游客"+loginResponse.getUserId());
				userInfo.setUserToken(loginResponse.getUserToken());
				//0表示快速登录
				userInfo.setUserType(0);
				// The Context comes from the request's "context" parameter, so callers must supply
				// it whenever a login can succeed.
				UserInfo.setCurUserInfo((Context)data.getNVP("context"), userInfo);
			}else if(loginResponse.getResultId() == 1105 || loginResponse.getResultId() == 1106){
				//普通登录成功
				UserInfo userInfo = new UserInfo();
				// Any other request type with id 1105 or 1106 is a normal login. Name and password
				// come from the request's userName and userPassword parameters, not from the
				// reply, and the user is stored with type 1.
				userInfo.setUserId(loginResponse.getUserId());
				userInfo.setUserName((String)data.getNVP("userName").toString());
				userInfo.setPassword((String)data.getNVP("userPassword"));
				userInfo.setUserToken(loginResponse.getUserToken());
				//1表示普通登录
				userInfo.setUserType(1);
				UserInfo.setCurUserInfo((Context)data.getNVP("context"), userInfo);
				
			}
			combineResponse.setLoginResponse(loginResponse);
		}
		JSONObject jsonObject;
		// With no login element in front, the data object moves from index 1 to index 0.
		if(reqType == 1229){
			jsonObject = jsonArray.getJSONObject(0);
		}else{
			jsonObject = jsonArray.getJSONObject(1);
		}
		if(jsonObject != null){
			//存储版本检测信息
			JSONArray checkVersionArray = jsonObject.getJSONArray("checkVersion");
			// The update response is created with type 1217 whatever the request type.
			if(checkVersionArray.length() > 0){
				UpdateResponse updateResponse = new UpdateResponse(1217);
				JSONObject checkJSONObject = checkVersionArray.getJSONObject(0);
				updateResponse.setResult(checkJSONObject.getBoolean("result"));
				updateResponse.setResultId(checkJSONObject.getInt("resultId"));
				updateResponse.setResultMsg(checkJSONObject.getString("resultMSG"));
				// Download details are read only for id 1116. Other ids keep just result, id and
				// message.
				if(checkJSONObject.getInt("resultId") == 1116){
					updateResponse.setUpdateUrl(checkJSONObject.getString("updateUrl"));
					updateResponse.setNewestVersion(checkJSONObject.getString("newestVersion"));
					updateResponse.setNewestInfo(checkJSONObject.getString("newestInfo"));
					updateResponse.setMustUpdate(checkJSONObject.getInt("mustUpdate"));
				}
				combineResponse.setUpdateResponse(updateResponse);
			}
			JSONObject categoryObject = jsonObject.getJSONObject("checkAllCategoryColumn");
			// Ids 1000 and 1010 both count as a usable category reply. Any other id builds no list
			// and creates no CategoryCache for this reply.
			if(categoryObject.getInt("resultId") == 1000 || categoryObject.getInt("resultId") == 1010){
				ArrayList<Category> categories = new ArrayList<Category>();
				// A fixed hot entry with id -100 and type 2 always sits first, ahead of the server
				// categories (type 1) and columns (type 2) appended below in that order.
				Category category_hot = new Category();
				category_hot.setId(-100);
				category_hot.setName("最热");
				category_hot.setIfDevice(0);
				category_hot.setType(2);
				category_hot.setIfcharge(0);
				category_hot.setIfHot(true);
				categories.add(category_hot);
				
				JSONArray jsonArray2;
				if(categoryObject.has("category") && !categoryObject.isNull("category")){
					jsonArray2 = categoryObject.getJSONArray("category");
					for(int i=0;i<jsonArray2.length();i++){
						JSONObject object = jsonArray2.getJSONObject(i);
						Category category =  new Category();
						category.setId(object.getInt("id"));
						category.setName(object.getString("category"));
						category.setType(1);
						categories.add(category);
					}
				}
				if(categoryObject.has("column") && !categoryObject.isNull("column")){
					jsonArray2 = categoryObject.getJSONArray("column");
					for(int i=0;i<jsonArray2.length();i++){
						JSONObject object = jsonArray2.getJSONObject(i);
						Category category = new Category();
						category.setId(object.getInt("id"));
						category.setName(object.getString("columnName"));
						category.setPackageId(object.getInt("packageId"));
						category.setColumnType(object.getInt("columnType"));
						category.setIfDevice(object.getInt("ifDevice"));
						category.setRemark(object.getString("remark"));
						category.setType(2);
						if(object.has("logoUrl") && !object.isNull("logoUrl"))
							category.setLogoUrl(object.getString("logoUrl"));
						category.setIfcharge(object.getInt("ifcharge"));
						categories.add(category);
					}
				}
				// Each second-level column attaches to the first list entry whose id equals its
				// columnL1Id and whose packageId is not -1. An entry with no match is dropped. The
				// search runs over the whole list, so categories, columns and the hot entry are
				// all compared by id alike.
				if(categoryObject.has("columnL2") && !categoryObject.isNull("columnL2")){
					jsonArray2 = categoryObject.getJSONArray("columnL2");
					for(int i=0;i<jsonArray2.length();i++){
						JSONObject object = jsonArray2.getJSONObject(i);
						CategoryL2 categoryL2 = new CategoryL2();
						categoryL2.setId(object.getInt("id"));
						categoryL2.setName(object.getString("columnName"));
						categoryL2.setCategoryId(object.getInt("columnL1Id"));
						for(int j=0;j<categories.size();j++){
							Category category = categories.get(j);
							if(category.getPackageId() != -1 && category.getId() == categoryL2.getCategoryId()){
								category.addL2(categoryL2);
								break;
							}
						}
					}
				}
				//缓存到本地
				new CategoryCache(Util.appContext, 2, categories, categoryObject.getString("checkTime"));
			}
			//处理我的订阅分类
			JSONObject myCategoryColumnObject = jsonObject.getJSONObject("checkNewFollowed");
			// Inside checkNewFollowed, the categoryColumn and stockList parts are each optional
			// and handled independently.
			if(myCategoryColumnObject.has("categoryColumn") && !myCategoryColumnObject.isNull("categoryColumn")){
				JSONObject categoryColumnObject = myCategoryColumnObject.getJSONObject("categoryColumn");
				if(categoryColumnObject.getInt("resultId") == 1000 || categoryColumnObject.getInt("resultId") == 1010){
					// Entries are keyed by id and type joined with an underscore, so category 5
					// gives "5_1" and column 5 gives "5_2", and the two never collide. A repeated
					// key keeps the later entry.
					HashMap<String, Category> hashMap = new HashMap<String, Category>();
					JSONArray jsonArray2;
					if(categoryColumnObject.has("category") && !categoryColumnObject.isNull("category")){
						jsonArray2 = categoryColumnObject.getJSONArray("category");
						for(int i=0;i<jsonArray2.length();i++){
							JSONObject object = jsonArray2.getJSONObject(i);
							Category category = new Category();
							category.setId(object.getInt("categoryId"));
							category.setName(object.getString("categoryName"));
							category.setType(1);
							// JSONObject.isNull is true for an absent key as well as for a JSON
							// null, so both cases leave sortId unset.
							if(!object.isNull("sortId"))
								category.setSortId(object.getInt("sortId"));
							hashMap.put(category.getId()+"_"+category.getType(), category);
						}
					}
					if(categoryColumnObject.has("column") && !categoryColumnObject.isNull("column")){
						jsonArray2 = categoryColumnObject.getJSONArray("column");
						for(int i=0;i<jsonArray2.length();i++){
							JSONObject object = jsonArray2.getJSONObject(i);
							Category category = new Category();
							category.setId(object.getInt("columnId"));
							category.setName(object.getString("columnName"));
							category.setType(2);
							if(!object.isNull("sortId"))
								category.setSortId(object.getInt("sortId"));
							hashMap.put(category.getId()+"_"+category.getType(), category);
						}
					}
					new MyCategoryCache(Util.appContext, 3, hashMap, categoryColumnObject.getString("checkTime"));
				}
			}
			//处理我关注的股票
			if(myCategoryColumnObject.has("stockList") && !myCategoryColumnObject.isNull("stockList")){
				JSONObject stockObject = myCategoryColumnObject.getJSONObject("stockList");
				if(combineResponse.getResultId() != 1000 || combineResponse.getResultId() != 1010){
					combineResponse.setResult(stockObject.getBoolean("result"));
					combineResponse.setResultId(stockObject.getInt("resultId"));
					combineResponse.setResultMsg(stockObject.getString("resultMSG"));
				}
				// Stocks are parsed only when the combined id, now taken from stockList, is 1000
				// or 1010. The stock array is then required, and each entry's hengshengCode
				// becomes the Secu id.
				if(combineResponse.getResultId() == 1000 || combineResponse.getResultId() == 1010){
					JSONArray jsonArray2 = stockObject.getJSONArray("stock");
					ArrayList<Secu> secus = new ArrayList<Secu>();
					for(int i=0;i<jsonArray2.length();i++){
						JSONObject object = jsonArray2.getJSONObject(i);
						Secu secu = new Secu();
						secu.setId(object.getString("hengshengCode"));
						secu.setSecuCode(object.getString("secuCode"));
						secu.setSecuAbbr(object.getString("secuAbbr"));
						secu.setSecuCategory(object.getInt("secuCategory"));
						secus.add(secu);
					}
					MySecuCache.addScueList(Util.appContext, secus, stockObject.getString("checkTime"));
				}
			}
			//处理可阅读栏目ID
			if(jsonObject.has("readableColumnList")){
				JSONObject readableColumnObject = jsonObject.getJSONObject("readableColumnList");
				HashSet<Integer> ids = new HashSet<Integer>();
				if(readableColumnObject.getInt("resultId") == 1000){
					if(readableColumnObject.has("column") && !readableColumnObject.isNull("column")){
						JSONArray columnArray = readableColumnObject.getJSONArray("column");
						for(int i=0;i<columnArray.length();i++){
							JSONObject columnObject = columnArray.getJSONObject(i);
							ids.add(columnObject.getInt("columnId"));
						}
					}
				}
				//缓存可阅读栏目ID
				ReadableColumn.setData(Util.appContext, ids);
			}
		}
		return combineResponse;
	}
}
