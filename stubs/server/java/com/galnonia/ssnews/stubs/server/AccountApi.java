/*
 * Routes account requests by name in handle, which returns null for a route it does not know; each
 * handler reads its parameters from the NewsServer.Call, changes users and codes held in
 * NewsStore, and answers with JSON built by NewsServer's ok, none and array helpers, or throws
 * NewsServer.Fail with an error code. Some flows span several calls and share state in the store
 * or on the user. registerUser removes the picture code that vcode saved for the same device, so
 * each code is used at most once, even when registration fails. A phone reset or binding needs
 * sendSms first, and checkCode then accepts that code only for the same purpose and within
 * CODE_LIFE. Guest sign-in goes through guestFor, which reuses the device's guest account from
 * deviceGuests or creates one. vcode and uploadLog return NewsServer.Reply bytes, a PNG or plain
 * text starting with a status, instead of JSON.
 */
package com.galnonia.ssnews.stubs.server;

import com.galnonia.ssnews.util.CryptoToolsToClient;
import com.galnonia.ssnews.util.SHA1;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.galnonia.ssnews.stubs.server.NewsServer.array;
import static com.galnonia.ssnews.stubs.server.NewsServer.none;
import static com.galnonia.ssnews.stubs.server.NewsServer.ok;

/**
 * Stand-in for the back end's account services: guest and user registration, the picture
 * verification code (SSN/Vcode), logins and the combined start-up checks, subscription expiry,
 * account info, email and phone binding, password change and reset, points and virtual money,
 * the version check, feedback and the log upload (SSN/FileUpload/Log).
 */
class AccountApi
{
	/** days before the end of a bought product when columnOverdue starts warning */
	static final int OVERDUE_DAYS = 7;
	/** an SMS code stays valid this long */
	static final long CODE_LIFE = 10 * 60000L;
	/** largest log upload accepted, as the app's UPLOAD_FILE_SIZE */
	static final int LOG_LIMIT = 20971520;

	private final NewsServer server;
	private final NewsStore store;
	private final NewsData data;

	AccountApi(NewsServer server) {
		this.server = server;
		this.store = server.store;
		this.data = server.data;
	}

	Object handle(String r, NewsServer.Call c) throws Exception {
		if (r.equals("registration/guest"))
			return registerGuest(c);
		if (r.equals("registration/user"))
			return registerUser(c);
		if (r.equals("check/userName"))
			return checkUserName(c);
		if (r.equals("login/user") || r.equals("login/guest"))
			return array(login(c, r.equals("login/guest")));
		if (r.equals("login/userCombine") || r.equals("login/guestCombine"))
			return array(login(c, r.equals("login/guestCombine")), combineStatus(c));
		if (r.equals("check/CheckCombine")) {
			c.needUser();
			return array(combineStatus(c));
		}
		if (r.equals("columnOverdue"))
			return columnOverdue(c);
		if (r.equals("account/getInfo"))
			return accountInfo(c);
		if (r.equals("binding/getEmail") || r.equals("binding/getPhone"))
			return getBinding(c, r.endsWith("Email"));
		if (r.equals("binding/email"))
			return bindEmail(c);
		if (r.equals("binding/sendSms"))
			return sendSms(c, c.needRegistered(), "binding");
		if (r.equals("binding/phone"))
			return bindPhone(c);
		if (r.equals("password/change"))
			return changePassword(c);
		if (r.startsWith("password/reset/"))
			return reset(r.substring(15), c);
		if (r.equals("point/totalPoint"))
			return ok(1000, "查询成功").put("totalPoint", String.valueOf(c.needUser().points)).toString();
		if (r.equals("point/recordsV2"))
			return pointRecords(c);
		if (r.equals("vmoney/totalVMoney"))
			return ok(1000, "查询成功").put("totalVMoney", c.needUser().vmoney).toString();
		if (r.equals("vmoney/recordsV2"))
			return vmoneyRecords(c);
		if (r.equals("vmoney/pointsToVmoney"))
			return pointsToVmoney(c);
		if (r.equals("check/version"))
			return array(version(c.params));
		if (r.equals("leaveMessage"))
			return leaveMessage(c);
		return null;
	}

	// ---------------------------------------------------------------- registration and login

	private String registerGuest(NewsServer.Call c) throws JSONException {
		Integer id = store.deviceGuests.get(c.device);
		if (id != null) {
			store.signIn(store.users.get(id), c.device);
			return array(ok(1101, "该设备已注册游客账号"));
		}
		NewsStore.User u = guestFor(c);
		store.addPoints(u, NewsStore.GUEST_PRESENT_POINTS, 0, "新用户赠送", c.now);
		return array(ok(1172, "注册成功，赠送" + NewsStore.GUEST_PRESENT_POINTS + "积分"));
	}

	/** the device's guest account, made on first use and signed in on the device */
	private NewsStore.User guestFor(NewsServer.Call c) throws JSONException {
		Integer id = store.deviceGuests.get(c.device);
		NewsStore.User u = id == null ? null : store.users.get(id);
		if (u == null) {
			u = store.addUser("", c.str("machineImei", ""), true);
			u.name = "游客" + u.id;
			store.deviceGuests.put(c.device, u.id);
		}
		store.signIn(u, c.device);
		return u;
	}

	/** 4-12 letters or digits, or up to 5 Chinese characters, as RegisterDialog asks */
	static boolean validName(String name) {
		return name != null && (name.matches("[A-Za-z0-9]{4,12}") || name.matches("[\\u4e00-\\u9fa5]{1,5}"));
	}

	private String checkUserName(NewsServer.Call c) throws JSONException {
		String name = c.str("userName", "").trim();
		if (!validName(name))
			return array(none(2103, "用户名请输入6位以内的汉字或4-12位字母或数字"));
		if (store.byName(name) != null)
			return array(none(2101, "用户名已存在"));
		return array(ok(1102, "用户名可以使用"));
	}

	private String registerUser(NewsServer.Call c) throws JSONException {
		String name = c.str("userName", "").trim();
		String password = c.str("userPassword", "");
		String code = store.vcodes.remove(c.device);
		if (code == null || !code.equalsIgnoreCase(c.str("randomCode", "").trim()))
			return array(none(2102, "验证码错误"));
		if (!validName(name))
			return array(none(2103, "用户名请输入6位以内的汉字或4-12位字母或数字"));
		if (password.length() == 0)
			return array(none(2103, "密码不能为空"));
		if (store.byName(name) != null)
			return array(none(2101, "用户名已存在"));
		store.addUser(name, password, false);
		return array(ok(1104, "注册成功"));
	}

	/**
	 * Signs in a user by name and SHA-1 password, or the device's guest. 1105 carries a message
	 * (the daily points), 1106 is a plain success; a wrong name or password is an error.
	 */
	private JSONObject login(NewsServer.Call c, boolean guest) throws JSONException {
		NewsStore.User u;
		if (guest) {
			u = guestFor(c);
		}
		else {
			u = store.byName(c.str("userName", "").trim());
			if (u == null || !u.password.equalsIgnoreCase(c.str("userPassword", "")))
				throw new NewsServer.Fail(5001, "用户名或密码错误");
			store.signIn(u, c.device);
		}
		boolean daily = store.dailyLogin(u, c.now);
		JSONObject o = daily ? ok(1105, "登录成功，今日首次登录获得" + NewsStore.DAILY_POINTS + "积分") : ok(1106, "登录成功");
		return o.put("userId", u.id).put("userToken", u.token);
	}

	/** the second element of the combined replies */
	private JSONObject combineStatus(NewsServer.Call c) throws JSONException {
		NewsStore.User u = c.needUser();
		JSONObject version = c.obj("checkVersion");
		if (!version.has("appVersion") && c.str("appVersion") != null)
			version.put("appVersion", c.str("appVersion"));
		JSONObject followed = c.obj("checkNewFollowed");
		JSONObject all = c.obj("checkAllCategoryColumn");
		JSONObject o = new JSONObject();
		o.put("checkVersion", new JSONArray().put(version(version)));
		o.put("checkAllCategoryColumn", server.content.categoryList(all.optString("lastCheckTime", ""), c.now));
		o.put("checkNewFollowed", server.content.followed(u, followed.optString("categoryColumnLastCheckTime", ""), followed.optString("stockLastCheckTime", ""), c.now));
		o.put("readableColumnList", server.content.readable(u, c.now));
		return o;
	}

	/** 1116 with the newest version when appVersion is older than the data file's versionCode */
	private JSONObject version(JSONObject client) throws JSONException {
		int have;
		try {
			have = Integer.parseInt(client.optString("appVersion", "0").trim());
		}
		catch (NumberFormatException e) {
			have = 0;
		}
		JSONObject v = data.version;
		if (have >= v.optInt("versionCode"))
			return ok(1117, "已是最新版本");
		return ok(1116, "发现新版本").put("updateUrl", v.optString("updateUrl")).put("newestVersion", v.optString("newestVersion")).put("newestInfo", v.optString("newestInfo")).put("mustUpdate", have < v.optInt("minVersionCode") ? 1 : 0);
	}

	/** the picture code for registration, remembered for the device that asked */
	NewsServer.Reply vcode(NewsServer.Call c) throws IOException {
		String code = store.newCode();
		store.vcodes.put(c.device, code);
		BufferedImage img = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 80, 30);
		g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 22));
		for (int i = 0; i < code.length(); i++) {
			g.setColor(new Color(store.random.nextInt(150), store.random.nextInt(150), store.random.nextInt(150)));
			g.drawString(code.substring(i, i + 1), 6 + i * 18, 22 + store.random.nextInt(5) - 2);
		}
		g.dispose();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ImageIO.write(img, "png", bos);
		return new NewsServer.Reply("image/png", bos.toByteArray());
	}

	// ---------------------------------------------------------------- account

	/** 1108 with the bought paid columns that end within OVERDUE_DAYS */
	private String columnOverdue(NewsServer.Call c) throws JSONException {
		NewsStore.User u = c.needUser();
		JSONArray ids = new JSONArray();
		for (JSONObject column : data.columns) {
			long[] r = column.optInt("ifcharge") == 1 ? u.rights.get(column.optInt("packageId")) : null;
			if (r != null && r[1] > c.now && r[1] - c.now < OVERDUE_DAYS * 86400000L)
				ids.put(column.getInt("id"));
		}
		if (ids.length() == 0)
			return array(ok(1107, "没有即将到期的栏目"));
		return array(ok(1108, "栏目即将到期").put("userCategoryInfo", ids));
	}

	private String accountInfo(NewsServer.Call c) throws JSONException {
		NewsStore.User u = c.needUser();
		c.checkPassword(u, c.str("userPassword"));
		return array(info(ok(1144, "查询成功"), u));
	}

	private JSONObject info(JSONObject o, NewsStore.User u) throws JSONException {
		return o.put("emailStatus", u.email.length() > 0 ? 1 : 0).put("email", u.email).put("phoneStatus", u.phone.length() > 0 ? 1 : 0).put("phone", u.phone).put("point", u.points).put("vmoney", u.vmoney);
	}

	private String getBinding(NewsServer.Call c, boolean email) throws JSONException {
		NewsStore.User u = c.needRegistered();
		c.checkPassword(u, c.str("userPassword"));
		String value = email ? u.email : u.phone;
		// 1110 = already bound: MoreUserInfoFragment then asks before binding again
		if (value.length() == 0)
			return array(ok(1109, email ? "未绑定邮箱" : "未绑定手机"));
		return array(info(ok(1110, email ? "已绑定邮箱" : "已绑定手机"), u));
	}

	private String bindEmail(NewsServer.Call c) throws JSONException {
		NewsStore.User u = c.needRegistered();
		c.checkPassword(u, c.str("userPassword"));
		String email = c.str("email", "").trim();
		if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
			throw new NewsServer.Fail(5002, "邮箱格式不正确");
		u.email = email;
		return array(ok(1111, "邮箱绑定成功"));
	}

	/** sends a 4-digit code to the phone (into the outbox) for binding or reset */
	private String sendSms(NewsServer.Call c, NewsStore.User u, String purpose) throws JSONException {
		String phone = c.str("phoneNum", "").trim();
		if (!phone.matches("1\\d{10}"))
			throw new NewsServer.Fail(5002, "手机号码不正确");
		if (purpose.equals("reset") && !phone.equals(u.phone))
			throw new NewsServer.Fail(5006, "手机号码与绑定的号码不符");
		String code = store.newCode();
		u.smsCode = new JSONObject().put("code", code).put("phone", phone).put("purpose", purpose).put("time", c.now);
		u.resetChecked = false;
		store.send(phone, "您的验证码是" + code + "，10分钟内有效。");
		return array(ok(purpose.equals("reset") ? 1155 : 1157, "验证码已发送"));
	}

	private void checkCode(NewsServer.Call c, NewsStore.User u, String purpose) {
		JSONObject s = u.smsCode;
		if (s == null || !purpose.equals(s.optString("purpose")) || c.now - s.optLong("time") > CODE_LIFE || !s.optString("code").equals(c.str("randomCode", "").trim()))
			throw new NewsServer.Fail(5004, "验证码错误或已过期");
	}

	private String bindPhone(NewsServer.Call c) throws JSONException {
		NewsStore.User u = c.needRegistered();
		c.checkPassword(u, c.str("userPassword"));
		checkCode(c, u, "binding");
		if (!u.smsCode.optString("phone").equals(c.str("phone", "").trim()))
			throw new NewsServer.Fail(5006, "手机号码与接收验证码的号码不符");
		u.phone = u.smsCode.optString("phone");
		u.smsCode = null;
		return array(ok(1112, "手机绑定成功"));
	}

	private String changePassword(NewsServer.Call c) throws JSONException {
		NewsStore.User u = c.needRegistered();
		c.checkPassword(u, c.str("userPassword"));
		u.password = c.need("userNewPassword");
		return array(ok(1113, "密码修改成功"));
	}

	private String reset(String step, NewsServer.Call c) throws Exception {
		NewsStore.User u = store.byName(c.str("userName", "").trim());
		if (u == null)
			throw new NewsServer.Fail(5005, "用户不存在");
		if (step.equals("sendSms"))
			return sendSms(c, u, "reset");
		if (step.equals("checkSendSms")) {
			checkCode(c, u, "reset");
			u.resetChecked = true;
			return array(ok(1156, "验证码正确"));
		}
		if (step.equals("byPhone")) {
			checkCode(c, u, "reset");
			String newPassword = c.need("userNewPassword");
			// the same rule as the app's ResetThirdFragment: encode(userName + SHA-1 of the new password)
			String expected = new CryptoToolsToClient().encode(u.name + newPassword);
			if (!expected.equals(c.str("checkString")))
				throw new NewsServer.Fail(5007, "校验串错误");
			u.password = newPassword;
			u.smsCode = null;
			u.resetChecked = false;
			return array(ok(1115, "密码重置成功"));
		}
		if (step.equals("byEmail")) {
			if (u.email.length() == 0 || !u.email.equalsIgnoreCase(c.str("email", "").trim()))
				throw new NewsServer.Fail(5006, "邮箱与绑定的邮箱不符");
			String plain = "pw" + store.newCode() + store.newCode();
			u.password = SHA1.getDigestOfString(plain.getBytes());
			store.send(u.email, "您的新密码是" + plain + "，请登录后修改。");
			return array(ok(1114, "新密码已发送到您的邮箱"));
		}
		return null;
	}

	// ---------------------------------------------------------------- points and virtual money

	private String pointRecords(NewsServer.Call c) throws JSONException {
		NewsStore.User u = c.needRegistered();
		int page = Math.max(1, c.num("page", 1));
		List<JSONObject> list = page(u.pointRecords, page, c.num("pageSize", 15));
		JSONObject o = list.isEmpty() ? ok(1168, "没有积分记录") : ok(1167, "查询成功");
		JSONArray items = new JSONArray();
		for (JSONObject r : list)
			items.put(new JSONObject().put("getVmony", r.optDouble("vmoney", 0)).put("getOrPayPoints", r.optInt("points")).put("getOrPayDatetime", NewsData.fmt(r.optLong("time"))).put("getOrPayRemark", r.optString("remark")));
		return array(o.put("currentPage", page).put("items", items));
	}

	/** recordType 1 = money in, 2 = money out */
	private String vmoneyRecords(NewsServer.Call c) throws JSONException {
		NewsStore.User u = c.needRegistered();
		boolean in = !"2".equals(c.str("recordType", "1"));
		List<JSONObject> wanted = new ArrayList<JSONObject>();
		for (JSONObject r : u.vmoneyRecords)
			if (r.optDouble("vmoney") >= 0 == in)
				wanted.add(r);
		int page = Math.max(1, c.num("page", 1));
		List<JSONObject> list = page(wanted, page, c.num("pageSize", 15));
		JSONObject o = list.isEmpty() ? ok(1146, "没有上证币记录") : ok(1145, "查询成功");
		JSONArray items = new JSONArray();
		for (JSONObject r : list)
			items.put(new JSONObject().put("getOrPayVmoney", Math.abs(r.optDouble("vmoney"))).put("getOrPayRemark", r.optString("remark")).put("getOrPayDatetime", NewsData.fmt(r.optLong("time"))));
		return array(o.put("vMoney", u.vmoney).put("currentPage", page).put("items", items));
	}

	static <T> List<T> page(List<T> all, int page, int size) {
		size = size <= 0 ? 15 : size;
		int from = (page - 1) * size;
		return from >= all.size() ? new ArrayList<T>() : new ArrayList<T>(all.subList(from, Math.min(all.size(), from + size)));
	}

	private String pointsToVmoney(NewsServer.Call c) throws JSONException {
		NewsStore.User u = c.needRegistered();
		int points = c.num("points", -1);
		if (points <= 0 || points % NewsStore.POINTS_PER_VMONEY != 0)
			throw new NewsServer.Fail(5002, "兑换积分须为" + NewsStore.POINTS_PER_VMONEY + "的整数倍");
		if (points > u.points)
			throw new NewsServer.Fail(5008, "积分不足");
		double money = points / (double) NewsStore.POINTS_PER_VMONEY;
		store.addPoints(u, -points, money, "兑换上证币", c.now);
		store.addVmoney(u, money, "积分兑换", c.now);
		return array(ok(1147, "兑换成功").put("totalPoints", u.points).put("totalVMoney", u.vmoney));
	}

	// ---------------------------------------------------------------- feedback and logs

	private String leaveMessage(NewsServer.Call c) throws JSONException {
		String text = c.str("messageContents", "").trim();
		if (text.length() == 0)
			throw new NewsServer.Fail(5002, "留言内容不能为空");
		NewsStore.User u = c.user();
		store.messages.add(new JSONObject().put("userId", u == null ? 0 : u.id).put("email", c.str("email", "")).put("askTime", c.str("askTime", NewsData.fmt(c.now))).put("messageContents", text));
		return array(ok(1123, "留言成功"));
	}

	/**
	 * Multipart upload of log zips: saved under <state dir>/logs/; the reply starts with the
	 * status the app reads: 1000 saved, 2001 too large, 2002 no file, 2000 anything else.
	 */
	NewsServer.Reply uploadLog(NewsServer.Call c) throws IOException, JSONException {
		String status;
		if (c.body.length > LOG_LIMIT + 65536) {
			status = "2001";
		}
		else {
			List<Object[]> parts = c.parts();
			int saved = 0;
			File dir = new File(server.stateDir, "logs");
			for (Object[] p : parts) {
				String name = (String) p[1];
				if (name == null || name.length() == 0)
					continue;
				name = new File(name).getName();
				dir.mkdirs();
				FileOutputStream out = new FileOutputStream(new File(dir, name));
				out.write((byte[]) p[2]);
				out.close();
				store.uploads.add(new JSONObject().put("kind", "log").put("file", name).put("size", ((byte[]) p[2]).length).put("time", NewsData.fmt(c.now)));
				saved++;
			}
			status = saved > 0 ? "1000" : "2002";
		}
		return new NewsServer.Reply("text/plain; charset=UTF-8", (status + (status.equals("1000") ? " 上传成功" : " 上传失败")).getBytes("UTF-8"));
	}
}
