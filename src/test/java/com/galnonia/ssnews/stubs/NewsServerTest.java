package com.galnonia.ssnews.stubs;

import com.galnonia.ssnews.stubs.server.NewsServer;
import com.galnonia.ssnews.util.CryptoToolsToClient;
import com.galnonia.ssnews.util.SHA1;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Plain JVM check of the stand-in news server (stubs/server) over HTTP, sending requests the way
 * net/DataRequest does: POST, JSON body of the request parameters, UTF-8.
 */
public class NewsServerTest
{
	private NewsServer server;

	@Before
	public void setUp() throws Exception {
		server = NewsServer.start(0);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private String post(String path, JSONObject params) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/" + path).openConnection();
		byte[] body = params.toString().getBytes("UTF-8");
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
		OutputStream out = conn.getOutputStream();
		out.write(body);
		out.close();
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1)
			bos.write(buf, 0, n);
		in.close();
		return new String(bos.toByteArray(), "UTF-8");
	}

	private JSONObject params(String device) throws Exception {
		return new JSONObject().put("machineImei", device).put("appVersion", "1");
	}

	private static JSONObject combineChecks(JSONObject p) throws Exception {
		return p.put("checkVersion", new JSONObject().put("appVersion", "1")).put("checkNewFollowed", new JSONObject().put("categoryColumnLastCheckTime", "")).put("checkAllCategoryColumn", new JSONObject().put("lastCheckTime", ""));
	}

	@Test
	public void guestReadsFreeColumnsButNotPaidOnes() throws Exception {
		JSONArray reg = new JSONArray(post("SSN/webresources/registration/guest", params("dev-a").put("agentId", 1)));
		assertEquals(1172, reg.getJSONObject(0).getInt("resultId"));
		JSONArray login = new JSONArray(post("SSN/webresources/login/guestCombine", combineChecks(params("dev-a"))));
		assertEquals(1106, login.getJSONObject(0).getInt("resultId"));
		assertEquals(1000, login.getJSONObject(1).getJSONObject("checkAllCategoryColumn").getInt("resultId"));
		JSONObject list = new JSONObject(post("SSN/webresources/newsListByColumnV2", params("dev-a").put("columnId", 11).put("pageNo", 1).put("baseId", "").put("ifcharge", 0)));
		assertEquals(1000, list.getInt("resultId"));
		assertEquals("1001", list.getJSONArray("news").getJSONObject(0).getString("newsId"));
		JSONObject paid = new JSONObject(post("SSN/webresources/newsListByColumnV2", params("dev-a").put("columnId", 15).put("pageNo", 1).put("ifcharge", 1)));
		assertEquals(2010, paid.getInt("resultId"));
		String notes = post("SSN/webresources/downLoadNotes", params("dev-a").put("incrementNum", "0"));
		assertTrue(notes.startsWith("[{\"result\":\"false\",\"resultId\":5101"));
	}

	@Test
	public void userLogsInSyncsNotesAndBuysWithVirtualMoney() throws Exception {
		String password = SHA1.getDigestOfString("demo123".getBytes());
		assertTrue(post("SSN/webresources/login/userCombine", combineChecks(params("dev-b").put("userName", "demo1").put("userPassword", "WRONG"))).contains("\"resultId\":5001"));
		JSONArray login = new JSONArray(post("SSN/webresources/login/userCombine", combineChecks(params("dev-b").put("userName", "demo1").put("userPassword", password))));
		assertTrue(login.getJSONObject(0).getInt("resultId") == 1105 || login.getJSONObject(0).getInt("resultId") == 1106);

		JSONObject note = new JSONObject().put("uuid", "u-1").put("userNoteTime", "2024-01-02 03:04:05").put("notesTitle", "t").put("notesContent", "c").put("notesType", 0).put("newsTitle", "x").put("newsIdOrDate", "1004").put("hangQingPic", "");
		JSONObject up = new JSONObject(post("SSN/webresources/uploadNotes", params("dev-b").put("incrementNum", "0").put("notes", new JSONArray().put(note))));
		assertEquals(1013, up.getInt("resultId"));
		assertEquals("1", up.getString("incrementNum"));
		JSONArray down = new JSONArray(post("SSN/webresources/downLoadNotes", params("dev-b").put("incrementNum", "0").put("noteSize", 10)));
		assertEquals(1170, down.getJSONObject(0).getInt("resultId"));
		JSONObject got = new JSONArray(down.getJSONObject(1).getString("notes")).getJSONObject(0);
		assertEquals("u-1", got.getString("uuid"));
		assertEquals("1004", got.getJSONObject("newsInfo").getString("id"));
		JSONObject del = new JSONObject(post("SSN/webresources/deleteNotes", params("dev-b").put("incrementNum", "1").put("uuids", new JSONArray().put(new JSONObject().put("uuid", "u-1")))));
		assertEquals(1003, del.getInt("resultId"));
		JSONArray after = new JSONArray(post("SSN/webresources/downLoadNotes", params("dev-b").put("incrementNum", "1")));
		assertEquals(2, new JSONArray(after.getJSONObject(1).getString("notes")).getJSONObject(0).getInt("notesStatus"));

		JSONObject item = new JSONObject().put("productId", 1).put("productName", "p").put("buyCount", 1).put("priceType", 31).put("price", 30.0).put("isComb", 0);
		JSONArray order = new JSONArray(post("SSN/webresources/order/submitOrder", params("dev-b").put("totalPrice", 30.0).put("items", new JSONArray().put(item)).put("invoice", 0)));
		assertEquals(1140, order.getJSONObject(0).getInt("resultId"));
		String orderId = order.getJSONObject(0).getString("orderId");
		JSONArray paid = new JSONArray(post("SSN/webresources/order/payByVMoney", params("dev-b").put("orderId", orderId).put("vMoney", 30.0)));
		assertEquals(1139, paid.getJSONObject(0).getInt("resultId"));
		JSONObject list = new JSONObject(post("SSN/webresources/newsListByColumnV2", params("dev-b").put("columnId", 15).put("pageNo", 1)));
		assertEquals(1000, list.getInt("resultId"));
	}

	@Test
	public void registrationAndPasswordResetUseTheAppRules() throws Exception {
		post("SSN/Vcode", params("dev-c"));
		String code = server.getStore().vcodeFor("dev-c");
		assertNotNull(code);
		String password = SHA1.getDigestOfString("abc123".getBytes());
		JSONArray reg = new JSONArray(post("SSN/webresources/registration/user", params("dev-c").put("userName", "newuser").put("userPassword", password).put("randomCode", code).put("agentId", 1)));
		assertEquals(1104, reg.getJSONObject(0).getInt("resultId"));
		post("SSN/webresources/login/userCombine", combineChecks(params("dev-c").put("userName", "newuser").put("userPassword", password)));
		post("SSN/webresources/binding/sendSms", params("dev-c").put("phoneNum", "13900000009"));
		String sms = server.getStore().lastSentTo("13900000009");
		String smsCode = sms.replaceAll("\\D+", " ").trim().split(" ")[0];
		assertEquals(1112, new JSONArray(post("SSN/webresources/binding/phone", params("dev-c").put("phone", "13900000009").put("userPassword", password).put("randomCode", smsCode))).getJSONObject(0).getInt("resultId"));

		assertEquals(1155, new JSONArray(post("SSN/webresources/password/reset/sendSms", params("dev-c").put("userName", "newuser").put("phoneNum", "13900000009"))).getJSONObject(0).getInt("resultId"));
		String resetCode = server.getStore().lastSentTo("13900000009").replaceAll("\\D+", " ").trim().split(" ")[0];
		String newPassword = SHA1.getDigestOfString("xyz789".getBytes());
		assertTrue(post("SSN/webresources/password/reset/byPhone", params("dev-c").put("userName", "newuser").put("userNewPassword", newPassword).put("randomCode", resetCode).put("checkString", "bad")).contains("\"resultId\":5007"));
		String check = new CryptoToolsToClient().encode("newuser" + newPassword);
		assertEquals(1115, new JSONArray(post("SSN/webresources/password/reset/byPhone", params("dev-c").put("userName", "newuser").put("userNewPassword", newPassword).put("randomCode", resetCode).put("checkString", check))).getJSONObject(0).getInt("resultId"));
	}
}
