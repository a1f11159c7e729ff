/*
 * Parses the user's product subscriptions from a JSON array whose first object, when it has
 * "result", supplies result, code and message. For code 1165, each "userProductInfo" entry becomes
 * a Product keyed by productId. Start times are cut to their first ten characters, and an end time
 * already in the past is replaced by the current date.
 */
package com.galnonia.ssnews.response;

import com.galnonia.ssnews.listbean.Product;
import com.galnonia.ssnews.net.RequestData;
import com.galnonia.ssnews.net.Response;
import com.galnonia.ssnews.util.Util;

import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserColumnResponse extends Response{

	private static final long serialVersionUID = -5873231026866472612L;
	private Map<Integer, Product> userColumns;
	
	public UserColumnResponse(int requestType) {
		super(requestType);
	}

	public static UserColumnResponse getResponse(RequestData requestData, String jsonString) throws JSONException {
		int requestType = requestData.getType();
		UserColumnResponse response = new UserColumnResponse(requestType);
		JSONArray jsonArray = new JSONArray(jsonString);
		// An empty array makes getJSONObject(0) throw JSONException. An object without "result"
		// returns a response with nothing set.
		JSONObject jsonObject = jsonArray.getJSONObject(0);
		if(jsonObject.has("result")){
			response.setResult(jsonObject.getBoolean("result"));
			response.setResultId(jsonObject.getInt("resultId"));
			response.setResultMsg(jsonObject.getString("resultMSG"));
			if(response.getResultId() == 1165){
				JSONObject obj;
				Product pro;
				JSONArray userColumn;
				Date curDate = new Date();
				
				Map<Integer, Product> pros = new HashMap<Integer, Product>();
			
				userColumn = jsonObject.getJSONArray("userProductInfo");
				int j = userColumn.length();
				for(int i=0; i<j; i++){
					obj = userColumn.getJSONObject(i);
					pro = new Product();
					pro.setId(obj.getInt("productId"));
					// Keeps the first ten characters, so "2014-03-05 09:30:00" gives "2014-03-05".
					// A shorter string throws StringIndexOutOfBoundsException.
					pro.setBegintime(obj.getString("beginTime").substring(0,10));
					try {
						// The end time is parsed with Util.sdfL and compared with curDate,
						// captured once before the loop. If curDate is later, or the text does not
						// parse, the end becomes curDate formatted with Util.sdfS; otherwise it
						// keeps the end time's first ten characters.
						if(curDate.after(Util.sdfL.parse(obj.getString("endTime"))))
							pro.setEndtime(Util.sdfS.format(curDate));
						else
							pro.setEndtime(obj.getString("endTime").substring(0,10));
					} catch (ParseException e) {
						e.printStackTrace();
						pro.setEndtime(Util.sdfS.format(curDate));
					}
					// A repeated productId replaces the earlier Product.
					pros.put(pro.getId(), pro);
				}
				
				response.setUserColumns(pros);
			}
		}
		
		return response;
	}

	public Map<Integer, Product> getUserColumns() {
		return userColumns;
	}

	public void setUserColumns(Map<Integer, Product> userColumns) {
		this.userColumns = userColumns;
	}

}
