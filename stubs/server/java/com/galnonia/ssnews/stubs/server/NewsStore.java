package com.galnonia.ssnews.stubs.server;

import com.galnonia.ssnews.util.SHA1;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the news back end's user database: guests and registered users, the device each
 * one is signed in on, followed columns and stocks, cloud notes, points and virtual money with
 * their records, bought products, orders, bound email and phone, codes sent by "SMS" or mail (kept
 * in an outbox instead of being sent), feedback messages and uploaded logs.
 * Kept in memory for the life of the server. Callers synchronize on the store.
 */
public class NewsStore
{
	/** points given once a day on the first login of a registered user */
	static final int DAILY_POINTS = 10;
	/** points given to a device's first guest account */
	static final int GUEST_PRESENT_POINTS = 100;
	/** points per unit of virtual money when exchanging */
	static final int POINTS_PER_VMONEY = 100;

	static class User
	{
		int id;
		String name;
		/** SHA-1 hex of the password as the app sends it; a guest's password is its device IMEI */
		String password;
		boolean guest;
		String token;
		/** the device the user is signed in on */
		String device;
		String email = "";
		String phone = "";
		int points;
		double vmoney;
		String lastLoginDay = "";
		/** followed categories and columns as the app sent them (categoryId/columnId, name, sortId) */
		JSONArray followCategory = new JSONArray();
		JSONArray followColumn = new JSONArray();
		long followTime;
		/** followed stocks by secuCode */
		LinkedHashMap<String, JSONObject> stocks = new LinkedHashMap<String, JSONObject>();
		long stockTime;
		/** cloud notes by uuid, each with "_v" = the sync version that last changed it */
		LinkedHashMap<String, JSONObject> notes = new LinkedHashMap<String, JSONObject>();
		int noteVersion;
		/** {time, points, vmoney, remark} */
		List<JSONObject> pointRecords = new ArrayList<JSONObject>();
		List<JSONObject> vmoneyRecords = new ArrayList<JSONObject>();
		/** productId -> {begin, end} */
		Map<Integer, long[]> rights = new HashMap<Integer, long[]>();
		/** pending code for phone binding or password reset: {code, phone, purpose, time} */
		JSONObject smsCode;
		boolean resetChecked;
		long readTime;
	}

	static class Order
	{
		int id;
		String orderId;
		int userId;
		/** 1 unpaid, 2 paid, 3 cancelled */
		int status = 1;
		/** "1" products, "2" virtual money deposit */
		String orderType;
		double realPrice;
		double originalPrice;
		String payMode = "";
		long submitTime;
		long payTime;
		long cancelTime;
		String remark = "";
		JSONArray items = new JSONArray();
		JSONObject invoice;
		String transNumber;
	}

	final NewsData data;
	final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
	/** device id -> user id signed in there */
	final Map<String, Integer> devices = new HashMap<String, Integer>();
	/** device id -> the guest account made for it */
	final Map<String, Integer> deviceGuests = new HashMap<String, Integer>();
	/** device id (or client address) -> picture verification code */
	final Map<String, String> vcodes = new HashMap<String, String>();
	final List<Order> orders = new ArrayList<Order>();
	/** {time, to, text}: the "SMS" and mails the server would have sent */
	final List<JSONObject> outbox = new ArrayList<JSONObject>();
	final List<JSONObject> messages = new ArrayList<JSONObject>();
	final List<JSONObject> uploads = new ArrayList<JSONObject>();
	final SecureRandom random = new SecureRandom();
	private int nextUserId = 1000;
	private int nextOrderId = 1;

	NewsStore(NewsData data) throws JSONException {
		this.data = data;
		for (JSONObject seed : data.users) {
			User u = addUser(seed.getString("userName"), SHA1.getDigestOfString(seed.getString("password").getBytes()), false);
			u.points = seed.optInt("points");
			u.vmoney = seed.optDouble("vmoney", 0);
			u.email = seed.optString("email", "");
			u.phone = seed.optString("phone", "");
			JSONArray bought = seed.optJSONArray("products");
			for (int i = 0; bought != null && i < bought.length(); i++)
				grant(u, bought.getJSONObject(i).getInt("productId"), bought.getJSONObject(i).getInt("days"), data.loadTime);
		}
	}

	User addUser(String name, String password, boolean guest) throws JSONException {
		User u = new User();
		u.id = nextUserId++;
		u.name = name;
		u.password = password;
		u.guest = guest;
		JSONArray follow = data.root.optJSONArray("defaultFollow");
		for (int i = 0; follow != null && i < follow.length(); i++) {
			JSONObject column = data.column(follow.getInt(i));
			if (column != null)
				u.followColumn.put(new JSONObject().put("columnId", column.getInt("id")).put("columnName", column.getString("columnName")).put("sortId", i + 1));
		}
		u.followTime = System.currentTimeMillis();
		users.put(u.id, u);
		return u;
	}

	User byName(String name) {
		for (User u : users.values())
			if (!u.guest && u.name.equals(name))
				return u;
		return null;
	}

	/** signs the user in on the device with a new token */
	void signIn(User u, String device) {
		byte[] b = new byte[16];
		random.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b)
			sb.append(String.format("%02x", x & 0xFF));
		u.token = sb.toString();
		u.device = device;
		devices.put(device, u.id);
	}

	/** true (and the points given) when this is the user's first login today */
	boolean dailyLogin(User u, long now) {
		String today = NewsData.day(now);
		if (u.guest || today.equals(u.lastLoginDay))
			return false;
		u.lastLoginDay = today;
		addPoints(u, DAILY_POINTS, 0, "每日登录", now);
		return true;
	}

	void addPoints(User u, int points, double vmoney, String remark, long now) {
		u.points += points;
		JSONObject r = new JSONObject();
		try {
			r.put("time", now).put("points", points).put("vmoney", vmoney).put("remark", remark);
		}
		catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		u.pointRecords.add(0, r);
	}

	void addVmoney(User u, double amount, String remark, long now) {
		u.vmoney = Math.round((u.vmoney + amount) * 100) / 100.0;
		JSONObject r = new JSONObject();
		try {
			r.put("time", now).put("vmoney", amount).put("remark", remark);
		}
		catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		u.vmoneyRecords.add(0, r);
	}

	String newCode() {
		return String.valueOf(1000 + random.nextInt(9000));
	}

	void send(String to, String text) {
		try {
			outbox.add(new JSONObject().put("time", NewsData.fmt(System.currentTimeMillis())).put("to", to).put("text", text));
		}
		catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		System.out.println("[news-server] to " + to + ": " + text);
	}

	/** the last text sent to the address (phone number, email or device), or null */
	public synchronized String lastSentTo(String to) {
		for (int i = outbox.size() - 1; i >= 0; i--)
			if (outbox.get(i).optString("to").equals(to))
				return outbox.get(i).optString("text");
		return null;
	}

	/** the registered user's virtual money balance */
	public synchronized double vmoneyOf(String userName) {
		return byName(userName).vmoney;
	}

	/** the picture code the device was last shown, or null */
	public synchronized String vcodeFor(String device) {
		return vcodes.get(device);
	}

	/** the feedback messages left so far (leaveMessage), oldest first */
	public synchronized List<JSONObject> messages() {
		return new ArrayList<JSONObject>(messages);
	}

	/** the files uploaded so far ({kind, file, size, time}), oldest first */
	public synchronized List<JSONObject> uploads() {
		return new ArrayList<JSONObject>(uploads);
	}

	/** adds days of the product (and of the products it combines) after any time still left */
	void grant(User u, int productId, int days, long now) throws JSONException {
		JSONObject product = data.product(productId);
		List<Integer> ids = new ArrayList<Integer>();
		ids.add(productId);
		JSONArray comb = product == null ? null : product.optJSONArray("combPacketId");
		for (int i = 0; comb != null && i < comb.length(); i++)
			ids.add(comb.getInt(i));
		for (Integer id : ids) {
			long[] r = u.rights.get(id);
			long begin = r != null && r[1] > now ? r[0] : now;
			long from = r != null && r[1] > now ? r[1] : now;
			u.rights.put(id, new long[] { begin, from + days * 86400000L });
		}
	}

	/** a free column, or a paid one whose product the user holds now */
	boolean canRead(User u, JSONObject column, long now) {
		if (column == null)
			return false;
		if (column.optInt("ifcharge") == 0)
			return true;
		if (u == null)
			return false;
		long[] r = u.rights.get(column.optInt("packageId"));
		return r != null && r[0] <= now && r[1] > now;
	}

	Order order(User u, String orderId) {
		for (Order o : orders)
			if (o.userId == u.id && o.orderId.equals(orderId))
				return o;
		return null;
	}

	Order newOrder(User u, String type, long now) {
		Order o = new Order();
		o.id = nextOrderId++;
		o.orderId = new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date(now)) + String.format("%04d", o.id);
		o.userId = u.id;
		o.orderType = type;
		o.submitTime = now;
		orders.add(o);
		return o;
	}
}
