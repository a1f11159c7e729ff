/*
 * Holds the outcome of one HTTP call (its request type, success flag, result id and message) and
 * builds such an object from the server's JSON text. getResponseFromJson first spots failure
 * replies by their text prefix and reads the three status fields from them. Otherwise it switches
 * on the request type taken from RequestData and hands the raw text to a type-specific parser.
 * Types with no parser of their own get a plain Response whose status fields come from either the
 * first element of a JSON array or a single JSON object, chosen by the type number. A
 * JSONException yields a Response whose message is the exception text.
 */
package com.galnonia.ssnews.net;

import com.galnonia.ssnews.response.AllOrdersResponse;
import com.galnonia.ssnews.response.AllProductListResponse;
import com.galnonia.ssnews.response.CategoryResponse;
import com.galnonia.ssnews.response.CheckNewInfoResponse;
import com.galnonia.ssnews.response.CombineResponse;
import com.galnonia.ssnews.response.F10Response;
import com.galnonia.ssnews.response.FollowCategoryColumnResponse;
import com.galnonia.ssnews.response.HotInfoResponse;
import com.galnonia.ssnews.response.InfoDetailResponse;
import com.galnonia.ssnews.response.InfoL2Response;
import com.galnonia.ssnews.response.InfoResponse;
import com.galnonia.ssnews.response.LoginResponse;
import com.galnonia.ssnews.response.MoreAccountGalnoniaResponse;
import com.galnonia.ssnews.response.MoreAccountInfoResponse;
import com.galnonia.ssnews.response.MoreIntegrationResponse;
import com.galnonia.ssnews.response.MyCategoryColumnStockListResponse;
import com.galnonia.ssnews.response.NoteResponse;
import com.galnonia.ssnews.response.NoticeResponse;
import com.galnonia.ssnews.response.OrdersResponse;
import com.galnonia.ssnews.response.QuotationPlateResponse;
import com.galnonia.ssnews.response.ReadableCategoryResponse;
import com.galnonia.ssnews.response.ReportDetailResponse;
import com.galnonia.ssnews.response.ReportResponse;
import com.galnonia.ssnews.response.SecuListResponse;
import com.galnonia.ssnews.response.UpdateResponse;
import com.galnonia.ssnews.response.UserColumnResponse;
import com.galnonia.ssnews.util.Util;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Http返回的应答处理类
 */
public class Response implements Serializable
{
	/**
	 * Explicit serial version id, so the JVM's computed default is not used when instances are
	 * serialized and read back.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Request type code, copied from RequestData.getType() in getResponseFromJson and used there
	 * to pick the parser.
	 */
	private int requestType;
	/**
	 * Together these defaults describe a failed outcome: result false, id -1 and message 未知. They
	 * stay until a parser or setter overwrites them.
	 */
	private boolean result = false;
	private int resultId = -1;
	private String resultMsg = "未知";

	/**
	 * Leaves the status fields at their failure defaults; the error paths and the default case of
	 * getResponseFromJson start from this.
	 */
	public Response(int requestType) {
		this.requestType = requestType;
	}

	/**
	 * Sets every field at once, for callers that already know the outcome.
	 */
	public Response(int requestType, boolean result, int resultId, String resultMsg) {
		this.requestType = requestType;
		this.result = result;
		this.resultId = resultId;
		this.resultMsg = resultMsg;
	}

	public int getRequestType() {
		return requestType;
	}

	public void setRequestType(int requestType) {
		this.requestType = requestType;
	}

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public int getResultId() {
		return resultId;
	}

	public void setResultId(int resultId) {
		this.resultId = resultId;
	}

	public String getResultMsg() {
		return resultMsg;
	}

	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}

	/**
	 * Both arguments are dereferenced before any check, so neither may be null; the returned
	 * object comes either from a type parser or from this class's constructors.
	 */
	public static Response getResponseFromJson(RequestData requestData, String jsonResult) {
		// The raw text goes to Util.debug before any parsing.
		Util.debug("jsonString>>>>>>>>>>>>" + jsonResult);
		int requestType;
		requestType = requestData.getType();
		Response resp = null;
		// Literal prefix test: only an array whose first object starts with the quoted string
		// "false" matches. For example, [{"result":"false","resultId":3,...}] takes this branch,
		// while [ {"result":false}] (leading space, unquoted boolean) falls through to the switch.
		if (jsonResult.startsWith("[{\"result\":\"false\"")) {
			resp = new Response(requestType);
			try {
				JSONArray jsonArray = new JSONArray(jsonResult);
				JSONObject jsonObj = null;
				if (jsonArray.length() > 0)
					jsonObj = jsonArray.getJSONObject(0);
				// org.json's getBoolean accepts the quoted text "false" as well as a JSON boolean.
				// The message key is spelled resultMSG.
				resp.setResult(jsonObj.getBoolean("result"));
				resp.setResultId(jsonObj.getInt("resultId"));
				resp.setResultMsg(jsonObj.getString("resultMSG"));
			}
			catch (JSONException e) {
				e.printStackTrace();
				// Setters that ran before the failing get keep their values; only the message is
				// replaced by the exception text.
				resp.setResultMsg(e.toString());
			}
		}
		else {
			try {
				// Each case group sends the full RequestData and raw text to one parser, which
				// builds the whole Response itself. Types with no case fall to default.
				switch (requestType) {
					case RequestData.USER_LOGIN:
					case RequestData.GUEST_LOGIN:
					case RequestData.COLUMNOVERDUE:
					case RequestData.VERIFICATIONCODE:
						resp = LoginResponse.getResponse(requestData, jsonResult);
						break;
					case RequestData.BINDING_GETEMAIL:
					case RequestData.BINDING_GETPHONE:
					case RequestData.BINDING_EMAIL:
					case RequestData.BINDING_PHONE:
						// MoreAccountInfoResponse is also chosen for VMONEY_POINTSTOVMONEY and
						// ACCOUNT_GETINFO further down, so it handles two separate groups of
						// types.
						resp = MoreAccountInfoResponse.getResponse(requestData, jsonResult);
						break;

					case RequestData.USERCOMBINE:
					case RequestData.GUESTCOMBINE:
					case RequestData.CHECKCOMBINE:
						resp = CombineResponse.getResponse(requestData, jsonResult);
						break;
					case RequestData.VMONEY_TOTALVMONEY:
					case RequestData.VMONEY_RECORDSV2:
						resp = MoreAccountGalnoniaResponse.getResponse(requestData, jsonResult);
						break;
					case RequestData.NEWSLISTBYCATEGORY:
					case RequestData.NEWSLISTBYCOLUMNV2:
					case RequestData.NEWSSEARCHV2:
					case RequestData.RELATEDNEWSLIST:
					case RequestData.INDEXRELATEDNEWSLIST:
					case RequestData.DESKTOPNEWSLISTV3:
					case RequestData.NEWSLISTBYCOLUMNOFFLINE:
						resp = InfoResponse.getResponse(requestData, jsonResult);
						break;
					case RequestData.NEWSLISTL2:
					case RequestData.NEWSLISTL2BYDATEV3:
						resp = InfoL2Response.getResponse(requestData, jsonResult);
						break;
					case RequestData.NOTICE_GET:
						resp = NoticeResponse.getResponse(requestData, jsonResult);
						break;
					case RequestData.GETUSERPRODUCTDATETIME:
						resp = UserColumnResponse.getResponse(requestData, jsonResult);
						break;
					case RequestData.NEWSCONTENT:
						resp = InfoDetailResponse.getResponse(requestData, jsonResult);
						break;
					case RequestData.READABLECOLUMNLIST:
						resp = ReadableCategoryResponse.getResponse(requestData, jsonResult);
						break;
					case RequestData.FOLLOWCATEGORYCOLUMN:
					case RequestData.FOLLOWSTOCK:
						resp = FollowCategoryColumnResponse.getResponse(requestData, jsonResult);
						break;
					case RequestData.CHECKNEWINFO:
						resp = CheckNewInfoResponse.getResponse(requestData, jsonResult);
						break;
					case RequestData.CHECKNEWFOLLOWED:
						resp = MyCategoryColumnStockListResponse.getResponse(requestData, jsonResult);
						break;
					case RequestData.CHECKALLCATEGORYCOLUMN:
						resp = CategoryResponse.getResponse(requestData, jsonResult);
						break;
					case RequestData.CHECKSTOCKLIST: // 查询自选股
					case RequestData.ALLSTOCKLIST: // 查询全部股票
						resp = SecuListResponse.getResponse(requestData, jsonResult);
						break;
					case RequestData.ALLPLATESTOCKLIST:
						resp = QuotationPlateResponse.getResponse(requestData, jsonResult);
						break;
					case RequestData.F10:
						resp = F10Response.getResponse(requestData, jsonResult);
						break;
					case RequestData.DOWNLOADNOTES:
					case RequestData.UPLOADNOTES:
					case RequestData.DELETENOTES:

						resp = NoteResponse.getResponse(requestData, jsonResult);
						break;


					case RequestData.HOTNEWS:
						resp = HotInfoResponse.getResponse(requestData, jsonResult);
						break;
					case RequestData.SZREPORTCONTENT:
						resp = ReportDetailResponse.getResponse(requestData, jsonResult);
						break;
					case RequestData.SZREPORTLIST:
						resp = ReportResponse.getResponse(requestData, jsonResult);

						break;

					case RequestData.CHECK_VERSION:
						resp = UpdateResponse.getResponse(requestData, jsonResult);
						break;
					case RequestData.PRODUCT_QUERYPRODUCT:
					case RequestData.PRODUCT_AGENTPRODUCT:
						resp = AllProductListResponse.getResponse(requestData, jsonResult);
						break;
					case RequestData.ORDER_SUBMITORDER:
					case RequestData.ORDER_MODIFY:
					case RequestData.ORDER_SUBMITDEPOSTIORDER:
					case RequestData.PRODUCT_PRICEDETAIL:
					case RequestData.ORDER_SUBMITORDERTOUNION:
						resp = OrdersResponse.getResponse(requestData, jsonResult);
						break;
					case RequestData.ORDER_ALL:
					case RequestData.ORDER_PAYBYVMONEY:
					case RequestData.ORDER_SINGLEORDER:
					case RequestData.ORDER_CANCELORDER:
						resp = AllOrdersResponse.getResponse(requestData, jsonResult);
						break;

					// Second group routed to MoreAccountInfoResponse, alongside the binding types
					// above.
					case RequestData.VMONEY_POINTSTOVMONEY:
					case RequestData.ACCOUNT_GETINFO:
						resp = MoreAccountInfoResponse.getResponse(requestData, jsonResult);
						break;
					case RequestData.POINT_TOTALPOINT:
					case RequestData.POINT_RECORDSV2:
						resp = MoreIntegrationResponse.getResponse(requestData, jsonResult);

						break;
					default:
						// Generic handling for types without a parser: only result, resultId and
						// resultMSG are read.
						resp = new Response(requestType);
						String jsonString = jsonResult;
						JSONArray jsonArray = null;
						JSONObject jsonObj = null;
						// Array or object is chosen by number. Any type below 1300 except 1230 is
						// read as an array, and among types from 1300 up only 1918, 1414 and 1416
						// are. For example, 1225 reads an array's first element, while 1230 and
						// 1400 parse the text as a single object.
						if ((requestType != 1230 && requestType < 1300) || requestType == 1918 || requestType == 1223 || requestType == 1224 || requestType == 1216 || requestType == 1414 || requestType == 1225 || requestType == 1416) {// 返回数组，取第一个元素
							jsonArray = new JSONArray(jsonString);
							if (jsonArray.length() <= 0) {
								resp.setResultMsg("返回数据为空");
								// The break leaves the switch early, so an empty array returns
								// result false and id -1, with only the message changed.
								break;
							}
							jsonObj = jsonArray.getJSONObject(0);
						}
						else {
							// A top-level array here, or a missing key later, throws
							// JSONException, which the catch below turns into an error Response.
							jsonObj = new JSONObject(jsonString);
						}
						resp.setResult(jsonObj.getBoolean("result"));
						resp.setResultId(jsonObj.getInt("resultId"));
						resp.setResultMsg(jsonObj.getString("resultMSG"));
						break;
				}
			}
			catch (JSONException e) {
				// Logs the request type with the error so the failing type can be told apart.
				Util.debug("requestType=======" + requestType + "====e=====" + e.toString());
				e.printStackTrace();
				// A fresh Response replaces whatever resp held, so status fields a parser had set
				// are dropped. Only JSONException is caught; other exceptions propagate to the
				// caller.
				resp = new Response(requestType);
				resp.setResultMsg(e.toString());
			}
		}
		// Returns either the parser's object, the generic one built in default, or the error
		// Response from a catch block.
		return resp;
	}

}
