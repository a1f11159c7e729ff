/*
 * Describes one HTTP request to the news server: a numeric request type, a path and query, a list
 * of name/value parameters and an optional attached object. The constructor seeds the parameter
 * list with six device fields from Util.paramValue. Callers then add or replace their own
 * parameters. getParams flattens the list into a JSON string, while getURI joins the shared
 * scheme, host and port with the instance path and query. The host is looked up lazily from shared
 * preferences and cached in a static field, so every instance and the static URI helpers share it;
 * Util.appContext must be set before the first lookup.
 */
package com.galnonia.ssnews.net;

import com.galnonia.ssnews.db.SharedPreferencesHelper;
import com.galnonia.ssnews.util.Util;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.utils.URIUtils;
import org.json.JSONObject;

/**
 * 请求封装类
 */
public class RequestData
{
	/**
	 * Request code chosen by the caller, normally one of the int constants below; nothing here
	 * checks it against the path in use.
	 */
	private int type;
	/**
	 * Path relative to the server root, such as a *_URL constant; getURI places it after host and
	 * port.
	 */
	private String path;
	/**
	 * Raw query string appended after a question mark by getURI; null means the URI has no query
	 * part.
	 */
	private String query;
	/**
	 * Parameters kept in insertion order. Duplicate names are allowed: getNVP returns the first
	 * match, while getParams keeps the last one, because each JSON put overwrites.
	 */
	private List<NameValuePair> nvps = new ArrayList<NameValuePair>();
	/**
	 * Static and mutable, so changing scheme, host or port redirects every request built
	 * afterwards, not just one instance.
	 */
	public static String scheme = "http";
	public static String host;

	/**
	 * Returns the cached host, filling the cache from preferences on first use and falling back to
	 * a built-in default when nothing is stored.
	 */
	public static String getHost() {
		if (host != null)
			return host;
		else {
			// The first call reads key "host" from the "galnonia" preferences, which needs
			// Util.appContext to be set already.
			host = new SharedPreferencesHelper(Util.appContext, "galnonia").getValue("host");
			// With nothing stored, the default is cached and also written back, so later launches
			// read it from preferences. Once cached, later edits to the preference are not seen in
			// this process unless host is set back to null.
			if (host == null) {
				host = "t3.newsfeed.example";
				new SharedPreferencesHelper(Util.appContext, "galnonia").putValue("host", host);
			}
			return host;
		}
	}
	/**
	 * Port shared by getURI and getHttpHostUrl. With 8080, every built URL has the form http, the
	 * cached host, colon 8080, then the path.
	 */
	public static int port = 8080;

	/**
	 * Each endpoint is a pair: an int code that goes into type and a path relative to the server
	 * root that goes into path. Nothing links the two values, so the caller must pass a matching
	 * pair.
	 */
	public static final int RESET_BYPHONE = 1216;// 手机找回密码
	public static final String RESET_BYPHONE_URL = "SSN/webresources/password/reset/byPhone";

	public static final int USER_LOGIN = 1205;
	public static final String USER_LOGIN_URL = "SSN/webresources/login/user";
	
	public static final int PASSWORD_CHANGE = 1213;
	public static final String PASSWORD_CHANGE_URL = "SSN/webresources/password/change";
	public static final int BINDING_EMAIL = 1211;
	public static final String BINDING_EMAIL_URL = "SSN/webresources/binding/email";
	public static final int BINDING_PHONE = 1212;
	public static final String BINDING_PHONE_URL = "SSN/webresources/binding/phone";
	public static final int BINDING_GETEMAIL = 1209;
	public static final String BINDING_GETEMAIL_URL = "SSN/webresources/binding/getEmail";
	public static final int BINDING_GETPHONE = 1210;
	public static final String BINDING_GETPHONE_URL = "SSN/webresources/binding/getPhone";

	public static final int CHECK_USERNAME = 1202;
	public static final String CHECK_USERNAME_URL = "SSN/webresources/check/userName";

	public static final int USER_REGISTRATION = 1203;
	public static final String USER_REGISTRATION_URL = "SSN/webresources/registration/user";
	public static final int COLUMNOVERDUE = 1208;
	public static final String COLUMNOVERDUE_URL = "SSN/webresources/" + "columnOverdue";
	public static final int ACCOUNT_GETINFO = 1308;
	public static final String ACCOUNT_GETINFO_URL = "SSN/webresources/account/getInfo";

	public static final int NEWSLISTBYCATEGORY = 1608;
	public static final String NEWSLISTBYCATEGORY_URL = "SSN/webresources/newsListByCategory";
	public static final int RESET_BYEMAIL = 1214;
	public static final String RESET_BYEMAIL_URL = "SSN/webresources/password/reset/byEmail";
	public static final int CHECKNEWFOLLOWED = 1628;
	public static final String CHECKNEWFOLLOWED_URL = "SSN/webresources/checkNewFollowed";
	public static final int VMONEY_TOTALVMONEY = 1304;
	public static final String VMONEY_TOTALVMONEY_URL = "SSN/webresources/vmoney/totalVMoney";
	public static final int VMONEY_POINTSTOVMONEY = 1310;
	public static final String VMONEY_POINTSTOVMONEY_URL = "SSN/webresources/vmoney/pointsToVmoney";
	public static final int POINT_RECORDSV2 = 1311;
	public static final String POINT_RECORDSV2_URL = "SSN/webresources/point/recordsV2";
	public static final int VMONEY_RECORDSV2 = 1312;
	public static final String VMONEY_RECORDSV2_URL = "SSN/webresources/vmoney/recordsV2";
	public static final int VMONEY_PAY = 1306;
	public static final String VMONEY_PAY_URL = "SSN/webresources/vmoney/pay";
	
	public static final int POINT_TOTALPOINT = 1301;
	public static final String POINT_TOTALPOINT_URL = "SSN/webresources/point/totalPoint";
	
	public static final int CHECKALLCATEGORYCOLUMN = 1629;
	public static final String CHECKALLCATEGORYCOLUMN_URL = "SSN/webresources/checkAllCategoryColumn";
	public static final int FOLLOWCATEGORYCOLUMN = 1619;
	public static final String FOLLOWCATEGORYCOLUMN_URL = "SSN/webresources/followCategoryColumn";
	public static final int GETUSERPRODUCTDATETIME = 1226;
	public static final String GETUSERPRODUCTDATETIME_URL = "SSN/webresources/getUserProductDateTime";
	public static final int USERCOMBINE = 1227;
	public static final String USERCOMBINE_URL = "SSN/webresources/login/userCombine";
	public static final int GUESTCOMBINE = 1228;
	public static final String GUESTCOMBINE_URL = "SSN/webresources/login/guestCombine";
	public static final int CHECKCOMBINE = 1229;
	public static final String CHECKCOMBINE_URL = "SSN/webresources/check/CheckCombine";
	public static final int FILEUPLOAD_LOG = 1101;
	/**
	 * Unlike most paths here, this one and the note upload and download paths sit outside the
	 * webresources prefix.
	 */
	public static final String FILEUPLOAD_LOG_URL = "SSN/FileUpload/Log";
	public static final int READABLECOLUMNLIST = 1601;
	public static final String READABLECOLUMNLIST_URL = "SSN/webresources/readableColumnList";
	public static final int NEWSLISTBYCOLUMNV2 = 1623;
	public static final String NEWSLISTBYCOLUMNV2_URL = "SSN/webresources/newsListByColumnV2";
	public static final int NEWSLISTL2BYDATEV3 = 1631;
	public static final String NEWSLISTL2BYDATEV3_URL = "SSN/webresources/newsListL2ByDateV3";
	public static final int CHECKSTOCKLIST = 1710;
	public static final String CHECKSTOCKLIST_URL = "SSN/webresources/checkStockList";
	public static final int NEWSLISTBYCOLUMNOFFLINE = 1632;
	public static final String NEWSLISTBYCOLUMNOFFLINE_URL = "SSN/webresources/newsListByColumnOffline";
	public static final int ALLSTOCKLIST = 1703;
	public static final String ALLSTOCKLIST_URL = "SSN/webresources/allStockList";
	public static final int LOADADVERT_CHECK = 1230;
	public static final String LOADADVERT_CHECK_URL = "SSN/webresources/LoadAdvert/check";
	public static final int DESKTOPNEWSLISTV3 = 1635;
	public static final String DESKTOPNEWSLISTV3_URL = "SSN/webresources/desktopNewsListV3";
	public static final int CHECK_IMEI = 1201;
	public static final String CHECK_IMEI_URL = "";
	public static final int LOGOUT = 1207;
	public static final String LOGOUT_URL = "";
	public static final int FOLLOWSTOCK = 1702;
	public static final String FOLLOWSTOCK_URL = "SSN/webresources/followStock";
	public static final int READTIMEUPDATE = 1615;
	public static final String READTIMEUPDATE_URL = "SSN/webresources/readTimeUpdate";
	public static final int NEWSCONTENT = 1610;
	public static final String NEWSCONTENT_URL = "SSN/webresources/newsContent";
	public static final int RELATEDNEWSLIST = 1705;
	public static final String RELATEDNEWSLIST_URL = "SSN/webresources/relatedNewsList";
	public static final int RELATEDSTOCKLIST = 1612;
	public static final String RELATEDSTOCKLIST_URL = "SSN/webresources/relatedStockList";
	public static final int CHECKNEWINFO = 1622;
	public static final String CHECKNEWINFO_URL = "SSN/webresources/checkNewInfo";
	public static final int NOTICE_GET = 1641;
	public static final String NOTICE_GET_URL = "SSN/webresources/notice/get";
	public static final int ALLPLATESTOCKLIST = 1717;
	public static final String ALLPLATESTOCKLIST_URL = "SSN/webresources/allPlateStockList";
	public static final int INDEXRELATEDNEWSLIST = 1716;
	public static final String INDEXRELATEDNEWSLIST_URL = "SSN/webresources/indexRelatedNewsList";
	public static final int NEWSSEARCHV2 = 1624;
	public static final String NEWSSEARCHV2_URL = "SSN/webresources/newsSearchV2";
	public static final int NEWSLISTL2 = 1625;
	public static final String NEWSLISTL2_URL = "SSN/webresources/newsListL2";
	public static final int HOTNEWS = 1643;
	public static final String HOTNEWS_URL = "SSN/webresources/hotNews";
	public static final int SZREPORTCONTENT = 1718;
	public static final String SZREPORTCONTENT_URL = "SSN/webresources/szReportContent";
	public static final int SZREPORTLIST = 1719;
	public static final String SZREPORTLIST_URL = "SSN/webresources/szReportList";
	public static final int ANDROIDPN_REMOVE = 1638;
	/**
	 * This path is not under the SSN application prefix at all, yet it still resolves against the
	 * same host and port.
	 */
	public static final String ANDROIDPN_REMOVE_URL = "Androidpn/remove.do";
	public static final int PUSH_SET = 1218;
	public static final String PUSH_SET_URL = "";
	public static final int GUEST_REGISTRATION = 1204;
	public static final String GUEST_REGISTRATION_URL = "SSN/webresources/registration/guest";
	public static final int GUEST_LOGIN = 1206;
	public static final String GUEST_LOGIN_URL = "SSN/webresources/login/guest";
	public static final int RESET_CHECKSENDSMS = 1224;
	public static final String RESET_CHECKSENDSMS_URL = "SSN/webresources/password/reset/checkSendSms";
	public static final int RESET_SENDSMS = 1223;
	public static final String RESET_SENDSMS_URL = "SSN/webresources/password/reset/sendSms";

	public static final int VERIFICATIONCODE = 1219;
	/**
	 * Also outside the webresources prefix, directly under the SSN root.
	 */
	public static final String VERIFICATIONCODE_URL = "SSN/Vcode";

	/**
	 * 订单、交易系统接口
	 */
	public static final int PRODUCT_PRICEDETAIL = 1502;
	public static final String PRODUCT_PRICEDETAIL_URL = "SSN/webresources/product/priceDetail";
	public static final int ORDER_ALL = 1407;
	public static final String ORDER_ALL_URL = "SSN/webresources/order/all";
	public static final int ORDER_PAYBYVMONEY = 1408;
	public static final String ORDER_PAYBYVMONEY_URL = "SSN/webresources/order/payByVMoney";
	public static final int ORDER_SINGLEORDER = 1410;
	public static final String ORDER_SINGLEORDER_URL = "SSN/webresources/order/singleOrder";
	public static final int ORDER_CANCELORDER = 1411;
	public static final String ORDER_CANCELORDER_URL = "SSN/webresources/order/cancelOrder";
	public static final int ORDER_MODIFY = 1412;
	public static final String ORDER_MODIFY_URL = "SSN/webresources/order/modifyOrder";
	public static final int ORDER_SUBMITDEPOSTIORDER = 1413;
	public static final String ORDER_SUBMITDEPOSTIORDER_URL = "SSN/webresources/order/submitDepostiOrder";
	public static final int ORDER_GETSTATUS = 1414;
	public static final String ORDER_GETSTATUS_URL = "SSN/webresources/order/getStatus";
	public static final int PRODUCT_QUERYPRODUCT = 1504;
	public static final String PRODUCT_QUERYPRODUCT_URL = "SSN/webresources/product/queryProduct";
	public static final int PRODUCT_AGENTPRODUCT = 1505;
	public static final String PRODUCT_AGENTPRODUCT_URL = "SSN/webresources/product/agentProduct";
	public static final int ORDER_SUBMITORDER = 1409;
	public static final String ORDER_SUBMITORDER_URL = "SSN/webresources/order/submitOrder";
	public static final int CHECK_VERSION = 1217;
	public static final String CHECK_VERSION_URL = "SSN/webresources/check/version";
	public static final int ORDER_SUBMITORDERTOUNION = 1415;
	public static final String ORDER_SUBMITORDERTOUNION_URL = "SSN/webresources/order/submitOrderToUnion";
	public static final int ORDER_GETSTATUSUNION = 1416;
	public static final String ORDER_GETSTATUSUNION_URL = "SSN/webresources/order/getStatusUnion";
	public static final int BINDING_SENDSMS = 1225;// 发送短信校验码
	public static final String BINDING_SENDSMS_URL = "SSN/webresources/binding/sendSms";

	public static final int UPLOADNOTES = 1919; // 云同步上传笔记
	public static final String UPLOADNOTES_URL = "SSN/webresources/uploadNotes";
	public static final int DOWNLOADNOTES = 1920; // 云同步下载笔记
	public static final String DOWNLOADNOTES_URL = "SSN/webresources/downLoadNotes";
	public static final int DELETENOTES = 1921; // 云同步删除笔记
	public static final String DELETENOTES_URL = "SSN/webresources/deleteNotes";
	public static final int FILEUPLOAD_NOTE = 1102; // 上传笔记文件
	public static final String FILEUPLOAD_NOTE_URL = "SSN/FileUpload/Note";
	public static final int FILEDOWNLOAD_NOTE = 1103; // 下载笔记文件
	public static final String FILEDOWNLOAD_NOTE_URL = "SSN/FileDownloadServlet/Note";
	public static final int F10 = 1803;
	public static final String F10_URL = "SSN/webresources/f10";
	public static final int LEAVEMESSAGE = 1918; // 留言
	public static final String LEAVEMESSAGE_URL = "SSN/webresources/leaveMessage";

	/**
	 * Arbitrary payload carried with the request; this class stores and returns it but never
	 * serialises or sends it.
	 */
	private Object object;

	public String getQuery() {
		return query;
	}

	public void setQuery(String query) {
		this.query = query;
	}

	/**
	 * Replaces path and query together; passing a null query leaves the built URI without a query
	 * string.
	 */
	public void setPath(String path, String query) {
		this.path = path;
		this.query = query;
	}

	/**
	 * 获得请求的类型
	 * 
	 * @return
	 */
	public int getType() {
		return type;
	}

	/**
	 * 获得传入对象
	 * 
	 * @return
	 */
	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	/**
	 * 按请求类型、路径和查询串生成请求对象，并加入设备公共参数
	 * 
	 * @param type
	 * @param path
	 * @param query
	 */
	public RequestData(int type, String path, String query) {
		// Every construction adds the six device fields before any caller parameter. removeNVP
		// repeats the same list, so the two must change together.
		this.type = type;
		this.path = path;
		this.query = query;
		// Util.paramValue must be initialised before any RequestData is built, because its getters
		// are called on it directly.
		ParamValue paramValue = Util.paramValue;
		addNVP("machineImei", paramValue.getImei());
		addNVP("simImsi", paramValue.getImsi());
		addNVP("machineBrand", paramValue.getManufacturer());
		addNVP("machineModel", paramValue.getModel());
		addNVP("osVersion", paramValue.getSdk());
		addNVP("appVersion", paramValue.getVersionCode());

	}

	/**
	 * 为request添加请求参数
	 * 
	 * @param name
	 * @param value
	 */
	public void addNVP(String name, Object value) {
		// Appends without checking for an existing name, so calling twice with the same name keeps
		// both pairs.
		nvps.add(new BasicNameValuePair(name, value));
	}

	// 获取参数的值
	public Object getNVP(String name) {
		// Linear scan that stops at the first matching name. A null result means either that the
		// name is absent or that a null value was stored. Example: right after construction,
		// getNVP("osVersion") returns what paramValue.getSdk() gave.
		Object nvpValue = null;
		NameValuePair nameValuePair;
		for (int i = 0; i < nvps.size(); i++) {
			nameValuePair = nvps.get(i);
			if (name.equals(nameValuePair.getName())) {
				nvpValue = nvps.get(i).getValue();
				break;
			}
		}
		return nvpValue;
	}

	// 修改请求参数
	public void modifyNvp(String name, Object value) {
		// Matching pairs are removed in the loop, and the new pair is always appended afterwards,
		// even when nothing matched. So this also works as a plain add, and the replaced parameter
		// moves to the end of the list.
		NameValuePair nameValuePair;
		for (int i = 0; i < nvps.size(); i++) {
			nameValuePair = nvps.get(i);
			if (name.equals(nameValuePair.getName())) {
				nvps.remove(i);
			}
		}
		addNVP(name, value);
	}

	// 清空参数并重新加入设备公共参数
	public void removeNVP() {
		// Clears every caller parameter and re-adds the device fields, so the list is back to its
		// just-constructed state; type, path, query and object stay unchanged.
		nvps.clear();
		ParamValue paramValue = Util.paramValue;
		addNVP("machineImei", paramValue.getImei());
		addNVP("simImsi", paramValue.getImsi());
		addNVP("machineBrand", paramValue.getManufacturer());
		addNVP("machineModel", paramValue.getModel());
		addNVP("osVersion", paramValue.getSdk());
		addNVP("appVersion", paramValue.getVersionCode());
	}

	/**
	 * 获得请求键值对
	 * 
	 * @return
	 */
	public List<NameValuePair> getNVPS() {
		// Returns the live list, not a copy, so changes made through it alter what getParams
		// serialises later.
		return nvps;
	}

	public String getParams() {
		// Builds a flat JSON object from the list in order; a later pair with the same name
		// replaces an earlier one.
		JSONObject params = new JSONObject();
		NameValuePair nameValuePair;
		try {
			for (int i = 0; i < nvps.size(); i++) {
				nameValuePair = nvps.get(i);
				params.put(nameValuePair.getName(), nameValuePair.getValue());
			}

			// Debug log only. Anything thrown by the loop or by getURI here is printed by the
			// catch, and the JSON filled so far is still returned.
			Util.debug("requestDate>>>>url=" + getURI().toString() + "," + "params=" + params.toString());
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return params.toString();
	}

	/**
	 * 获得请求的uri
	 * 
	 * @return
	 * @throws URISyntaxException
	 */
	public URI getURI() throws URISyntaxException {
		// createURI joins the parts and adds a slash before a path that lacks one. Example: path
		// "SSN/webresources/login/user" with a null query gives http, the cached host, port 8080,
		// then a slash and that path.
		URI uri = URIUtils.createURI(scheme, getHost(), port, path, query, null);
		return uri;
	}

	/**
	 * Same join as the instance method, for a path and query not held by a RequestData; it still
	 * goes through getHost and the shared scheme and port.
	 */
	public static URI getURI(String path, String query) throws URISyntaxException {
		URI uri = URIUtils.createURI(scheme, getHost(), port, path, query, null);
		return uri;
	}

	/**
	 * Uses only its arguments, bypassing the static fields and getHost, so no preference lookup
	 * happens.
	 */
	public static URI getURI(String scheme, String host, int port, String path, String query) throws URISyntaxException {
		URI uri = URIUtils.createURI(scheme, host, port, path, query, null);
		return uri;
	}

	public static String getHttpHostUrl() {
		// Always uses the literal http prefix instead of the scheme field, and ends with a slash
		// so a *_URL constant can be appended directly.
		return "http://" + getHost() + ":" + port + "/";
	}
}
