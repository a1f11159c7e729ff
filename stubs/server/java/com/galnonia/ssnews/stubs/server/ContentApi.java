/*
 * Routes content requests by name in handle, which returns null for a route it does not know, and
 * builds replies from the lists in NewsData. Per-user state lives on NewsStore.User: follows,
 * stocks, readTime and notes. Most lists filter items through data.published and store.canRead,
 * and free() also lets an item of a paid column through once it is older than the column's
 * freeHours. News lists are cut into pages by AccountApi.page with PAGE_SIZE, and newsPage limits
 * later pages to items whose id is at most the baseId returned on page 1. Cloud notes carry a
 * per-user counter: each upload or delete stamps the changed note with the next noteVersion in
 * "_v", and downloadNotes returns, oldest first, the notes whose "_v" is above the client's
 * incrementNum. AccountApi's combined start-up replies also call categoryList, readable and
 * followed.
 */
package com.galnonia.ssnews.stubs.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.galnonia.ssnews.stubs.server.NewsServer.array;
import static com.galnonia.ssnews.stubs.server.NewsServer.none;
import static com.galnonia.ssnews.stubs.server.NewsServer.ok;

/**
 * Stand-in for the back end's content services: the category and column list, followed columns
 * and stocks, news lists (by category, column, level-2 column and date, search, related to a
 * stock, desktop widget, offline), news content, hot news, stock lists and plates, F10, reports,
 * notices, cloud notes and the LoadAdvert pages. Lists hold only published items; unless the user
 * holds its product, a paid column's list and items hold only those older than its freeHours, and
 * its level-2 lists answer 2010.
 */
class ContentApi
{
	static final int PAGE_SIZE = 20;

	private final NewsServer server;
	private final NewsStore store;
	private final NewsData data;
	/** devices that asked to leave push (Androidpn/remove.do) */
	final Set<String> pushRemoved = new HashSet<String>();

	ContentApi(NewsServer server) {
		this.server = server;
		this.store = server.store;
		this.data = server.data;
	}

	Object handle(String r, NewsServer.Call c) throws Exception {
		if (r.equals("checkAllCategoryColumn"))
			return categoryList(c.str("lastCheckTime", ""), c.now).toString();
		if (r.equals("readableColumnList"))
			return readable(c.user(), c.now).toString();
		if (r.equals("followCategoryColumn"))
			return followColumns(c);
		if (r.equals("checkNewFollowed"))
			return followed(c.needUser(), c.str("categoryColumnLastCheckTime", ""), c.str("stockLastCheckTime", ""), c.now).toString();
		if (r.equals("checkNewInfo"))
			return checkNewInfo(c);
		if (r.equals("followStock"))
			return followStock(c);
		if (r.equals("newsListByCategory")) {
			JSONObject category = data.category(c.num("categoryId", -1));
			if (category == null)
				throw new NewsServer.Fail(5005, "分类不存在");
			List<JSONObject> list = new ArrayList<JSONObject>();
			List<Integer> ids = data.columnsOf(category);
			for (JSONObject n : visible(c))
				if (ids.contains(n.optInt("columnId")))
					list.add(n);
			return newsPage(c, list, false);
		}
		if (r.equals("newsListByColumnV2") || r.equals("newsListByColumnOffline"))
			return columnList(c, r.endsWith("Offline"));
		if (r.equals("newsSearchV2"))
			return newsPage(c, search(c), false);
		if (r.equals("relatedNewsList") || r.equals("indexRelatedNewsList")) {
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject n : visible(c))
				if (NewsData.mentions(n, c.str("secuCode", "")))
					list.add(n);
			return newsPage(c, list, false);
		}
		if (r.equals("desktopNewsListV3"))
			return desktop(c);
		if (r.equals("newsListL2"))
			return listL2(c);
		if (r.equals("newsListL2ByDateV3"))
			return listL2ByDate(c);
		if (r.equals("newsContent"))
			return newsContent(c);
		if (r.equals("hotNews"))
			return hotNews(c);
		if (r.equals("readTimeUpdate")) {
			c.needUser().readTime = c.now;
			return ok(1000, "阅读时间已更新").put("readTime", NewsData.fmt(c.now)).toString();
		}
		if (r.equals("relatedStockList"))
			return relatedStocks(c);
		if (r.equals("checkStockList") || r.equals("allStockList"))
			return stockList(c);
		if (r.equals("allPlateStockList"))
			return plates();
		if (r.equals("f10"))
			return f10(c.str("secuCode", ""));
		if (r.equals("szReportList"))
			return reports(c);
		if (r.equals("szReportContent"))
			return report(c);
		if (r.equals("notice/get"))
			return notices(c);
		if (r.equals("uploadNotes"))
			return uploadNotes(c);
		if (r.equals("downLoadNotes"))
			return downloadNotes(c);
		if (r.equals("deleteNotes"))
			return deleteNotes(c);
		if (r.equals("LoadAdvert/check"))
			return (ads(c.num("adPosition", 0)).isEmpty() ? none(2000, "没有广告") : ok(1000, "有广告")).toString();
		if (r.equals("LoadAdvert"))
			return advertPage(c);
		return null;
	}

	// ---------------------------------------------------------------- columns and follows

	/** 1000 with every category, column and level-2 column, or 2009 when unchanged since lastCheckTime */
	JSONObject categoryList(String lastCheckTime, long now) throws JSONException {
		long last = NewsData.parse(lastCheckTime);
		if (last >= data.loadTime)
			return none(2009, "栏目没有更新").put("checkTime", NewsData.fmt(now));
		JSONObject o = ok(1000, "查询成功");
		JSONArray categories = new JSONArray();
		for (JSONObject cat : data.categories)
			categories.put(new JSONObject().put("id", cat.getInt("id")).put("category", cat.getString("category")));
		JSONArray columns = new JSONArray();
		for (JSONObject col : data.columns) {
			JSONObject x = new JSONObject();
			for (String k : new String[] { "id", "columnName", "packageId", "columnType", "ifDevice", "remark", "ifcharge" })
				x.put(k, col.opt(k) == null ? (k.equals("remark") || k.equals("columnName") ? "" : (Object) 0) : col.opt(k));
			x.put("logoUrl", col.has("logoUrl") ? col.get("logoUrl") : JSONObject.NULL);
			columns.put(x);
		}
		JSONArray l2 = new JSONArray();
		for (JSONObject col : data.columnsL2)
			l2.put(new JSONObject().put("id", col.getInt("id")).put("columnName", col.getString("columnName")).put("columnL1Id", col.getInt("columnL1Id")));
		return o.put("category", categories).put("column", columns).put("columnL2", l2).put("checkTime", NewsData.fmt(now));
	}

	/** 1000 with the paid columns the user may read now (the app adds the free ones itself) */
	JSONObject readable(NewsStore.User u, long now) throws JSONException {
		JSONArray a = new JSONArray();
		for (JSONObject col : data.columns)
			if (col.optInt("ifcharge") == 1 && store.canRead(u, col, now))
				a.put(new JSONObject().put("columnId", col.getInt("id")));
		return ok(1000, "查询成功").put("column", a);
	}

	/**
	 * The user's followed columns and stocks: 1000 when they changed since the check time the
	 * app sends, 1010 when not (both carry the lists); stocks answer 2000 when there are none.
	 */
	JSONObject followed(NewsStore.User u, String columnCheck, String stockCheck, long now) throws JSONException {
		String checkTime = NewsData.fmt(now);
		JSONObject cc = NewsData.parse(columnCheck) < u.followTime ? ok(1000, "查询成功") : ok(1010, "订阅没有变化");
		cc.put("category", u.followCategory).put("column", u.followColumn).put("checkTime", checkTime);
		JSONObject sl;
		if (u.stocks.isEmpty()) {
			sl = none(2000, "没有自选股").put("stock", new JSONArray());
		}
		else {
			sl = NewsData.parse(stockCheck) < u.stockTime ? ok(1000, "查询成功") : ok(1010, "自选股没有变化");
			JSONArray a = new JSONArray();
			for (JSONObject s : u.stocks.values())
				a.put(s);
			sl.put("stock", a);
		}
		sl.put("checkTime", checkTime);
		return new JSONObject().put("categoryColumn", cc).put("stockList", sl);
	}

	private String followColumns(NewsServer.Call c) throws JSONException {
		NewsStore.User u = c.needUser();
		JSONArray categories = new JSONArray();
		JSONArray in = c.arr("category");
		for (int i = 0; i < in.length(); i++) {
			JSONObject cat = data.category(in.getJSONObject(i).optInt("categoryId", -1));
			if (cat == null)
				throw new NewsServer.Fail(5005, "分类不存在");
			categories.put(new JSONObject().put("categoryId", cat.getInt("id")).put("categoryName", cat.getString("category")).put("sortId", in.getJSONObject(i).optInt("sortId", i + 1)));
		}
		JSONArray columns = new JSONArray();
		in = c.arr("column");
		for (int i = 0; i < in.length(); i++) {
			JSONObject col = data.column(in.getJSONObject(i).optInt("columnId", -1));
			if (col == null)
				throw new NewsServer.Fail(5005, "栏目不存在");
			columns.put(new JSONObject().put("columnId", col.getInt("id")).put("columnName", col.getString("columnName")).put("sortId", in.getJSONObject(i).optInt("sortId", i + 1)));
		}
		u.followCategory = categories;
		u.followColumn = columns;
		u.followTime = c.now;
		return ok(1007, "关注成功").put("checkTime", NewsData.fmt(c.now)).toString();
	}

	private String followStock(NewsServer.Call c) throws JSONException {
		NewsStore.User u = c.needUser();
		java.util.LinkedHashMap<String, JSONObject> stocks = new java.util.LinkedHashMap<String, JSONObject>();
		JSONArray in = c.arr("stock");
		for (int i = 0; i < in.length(); i++) {
			JSONObject s = in.getJSONObject(i);
			JSONObject known = data.stock(s.optString("secuCode"));
			if (known == null)
				throw new NewsServer.Fail(5005, "股票不存在：" + s.optString("secuCode"));
			stocks.put(known.getString("secuCode"), stockJson(known));
		}
		u.stocks = stocks;
		u.stockTime = c.now;
		return ok(1007, "自选股已保存").put("checkTime", NewsData.fmt(c.now)).toString();
	}

	private static JSONObject stockJson(JSONObject s) throws JSONException {
		return new JSONObject().put("hengshengCode", s.optString("hengshengCode")).put("secuCode", s.optString("secuCode")).put("secuAbbr", s.optString("secuAbbr")).put("chiSpelling", s.optString("chiSpelling")).put("secuCategory", s.optInt("secuCategory"));
	}

	/** hasNew per category and column: a readable item published after the check time sent */
	private String checkNewInfo(NewsServer.Call c) throws JSONException {
		List<JSONObject> visible = visible(c);
		JSONArray cats = new JSONArray();
		JSONArray in = c.arr("category");
		for (int i = 0; i < in.length(); i++) {
			JSONObject q = in.getJSONObject(i);
			JSONObject cat = data.category(q.optInt("categoryId", -1));
			List<Integer> ids = cat == null ? new ArrayList<Integer>() : data.columnsOf(cat);
			cats.put(new JSONObject().put("categoryId", q.optInt("categoryId")).put("hasNew", newer(visible, ids, NewsData.parse(q.optString("checkTime", "")))));
		}
		JSONArray cols = new JSONArray();
		in = c.arr("column");
		for (int i = 0; i < in.length(); i++) {
			JSONObject q = in.getJSONObject(i);
			cols.put(new JSONObject().put("columnId", q.optInt("columnId")).put("hasNew", newer(visible, Collections.singletonList(q.optInt("columnId")), NewsData.parse(q.optString("checkTime", "")))));
		}
		return ok(1000, "查询成功").put("category", cats).put("column", cols).toString();
	}

	private static boolean newer(List<JSONObject> news, List<Integer> columnIds, long since) {
		for (JSONObject n : news)
			if (columnIds.contains(n.optInt("columnId")) && NewsData.time(n) > since)
				return true;
		return false;
	}

	// ---------------------------------------------------------------- news

	/** published news the request's user may read, newest first */
	private List<JSONObject> visible(NewsServer.Call c) {
		NewsStore.User u = c.user();
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject n : data.news)
			if (data.published(n, c.now) && store.canRead(u, data.column(n.optInt("columnId")), c.now))
				list.add(n);
		return list;
	}

	private JSONObject listItem(JSONObject n) throws JSONException {
		JSONObject col = data.column(n.optInt("columnId"));
		String columnName = col == null ? "" : col.optString("columnName");
		return new JSONObject().put("id", n.optString("id")).put("newsId", n.optString("id")).put("columnId", String.valueOf(n.optInt("columnId"))).put("columnName", columnName).put("columns", String.valueOf(n.optInt("columnId"))).put("allColumn", String.valueOf(n.optInt("columnId"))).put("title", n.optString("title")).put("docAbstract", n.optString("docAbstract")).put("releaseTime", NewsData.fmt(NewsData.time(n))).put("source", n.optString("source"));
	}

	/**
	 * One page of a news list. Page 1 fixes baseId (the newest id); later pages hold only items up
	 * to baseId, so news published meanwhile does not shift them. 2000 = empty list, 5501 = no
	 * more pages.
	 */
	private String newsPage(NewsServer.Call c, List<JSONObject> list, boolean withContents) throws JSONException {
		int pageNo = Math.max(1, c.num("pageNo", 1));
		long baseId = pageNo == 1 || c.str("baseId") == null ? Long.MAX_VALUE : c.num("baseId", Integer.MAX_VALUE);
		List<JSONObject> base = new ArrayList<JSONObject>();
		for (JSONObject n : list)
			if (n.optLong("id") <= baseId)
				base.add(n);
		List<JSONObject> page = AccountApi.page(base, pageNo, PAGE_SIZE);
		if (page.isEmpty())
			return (pageNo == 1 ? none(2000, "暂无资讯") : none(5501, "没有更多资讯")).toString();
		JSONArray news = new JSONArray();
		JSONArray contents = new JSONArray();
		for (JSONObject n : page) {
			news.put(listItem(n));
			if (withContents)
				contents.put(detail(n));
		}
		JSONObject o = ok(1000, "查询成功").put("news", news).put("baseId", pageNo == 1 ? base.get(0).optString("id") : String.valueOf(baseId));
		if (withContents)
			o.put("contents", contents);
		return o.toString();
	}

	private String columnList(NewsServer.Call c, boolean offline) throws JSONException {
		JSONObject col = data.column(c.num("columnId", -1));
		if (col == null)
			throw new NewsServer.Fail(5005, "栏目不存在");
		boolean held = store.canRead(c.user(), col, c.now);
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject n : data.news)
			if (n.optInt("columnId") == col.getInt("id") && data.published(n, c.now) && (held || free(col, n, c.now)))
				list.add(n);
		return newsPage(c, list, offline);
	}

	/** an item of a paid column the user does not hold is free once it is older than the column's freeHours */
	private static boolean free(JSONObject col, JSONObject n, long now) {
		return now - NewsData.time(n) >= col.optInt("freeHours") * 3600000L;
	}

	private static String noRight() throws JSONException {
		return none(2010, "该栏目为收费栏目，您尚未订购或已过期，无权阅读").toString();
	}

	/** items containing every keyword in title, abstract or content */
	private List<JSONObject> search(NewsServer.Call c) {
		String[] words = c.str("keywords", "").trim().split("\\s+");
		List<JSONObject> list = new ArrayList<JSONObject>();
		if (words.length == 0 || words[0].length() == 0)
			return list;
		for (JSONObject n : visible(c)) {
			String text = n.optString("title") + " " + n.optString("docAbstract") + " " + n.optString("content");
			boolean all = true;
			for (String w : words)
				all &= text.toLowerCase().contains(w.toLowerCase());
			if (all)
				list.add(n);
		}
		return list;
	}

	/** the widget ticker: 1010 with the newest maxNo items when any is newer than checkTime, else 2009 */
	private String desktop(NewsServer.Call c) throws JSONException {
		List<JSONObject> list = visible(c);
		long since = NewsData.parse(c.str("checkTime", ""));
		String checkTime = NewsData.fmt(c.now);
		if (list.isEmpty() || NewsData.time(list.get(0)) <= since)
			return none(2009, "没有新资讯").put("checkTime", checkTime).toString();
		JSONArray news = new JSONArray();
		for (JSONObject n : list.subList(0, Math.min(list.size(), Math.max(1, c.num("maxNo", 5)))))
			news.put(listItem(n));
		return ok(1010, "有新资讯").put("news", news).put("checkTime", checkTime).toString();
	}

	private JSONObject detail(JSONObject n) throws JSONException {
		JSONObject o = ok(1000, "查询成功").put("id", n.optString("id")).put("title", n.optString("title")).put("source", n.optString("source")).put("releaseTime", NewsData.fmt(NewsData.time(n))).put("content", n.optString("content")).put("webAccessUrl", n.optString("webAccessUrl", ""));
		JSONObject s = data.firstStock(n);
		if (s != null)
			o.put("secuCode", s.optString("secuCode")).put("hengshengCode", s.optString("hengshengCode")).put("secuAbbr", s.optString("secuAbbr")).put("secuCategory", s.optInt("secuCategory"));
		return o;
	}

	private String newsContent(NewsServer.Call c) throws JSONException {
		JSONObject n = data.newsItem(c.str("newsId", ""));
		if (n == null || !data.published(n, c.now))
			throw new NewsServer.Fail(5005, "资讯不存在");
		JSONObject col = data.column(n.optInt("columnId"));
		if (!store.canRead(c.user(), col, c.now) && !free(col, n, c.now))
			return noRight();
		return detail(n).toString();
	}

	private JSONObject l2Item(JSONObject n) throws JSONException {
		return new JSONObject().put("newsId", n.optString("id")).put("title", n.optString("title")).put("content", n.optString("content")).put("newsDate", NewsData.fmt(NewsData.time(n))).put("columnL2Id", n.optInt("columnL2Id"));
	}

	/** published items of a column that have a level-2 column */
	private List<JSONObject> l2News(JSONObject col, long now) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject n : data.news)
			if (n.optInt("columnId") == col.optInt("id") && n.optInt("columnL2Id") > 0 && data.published(n, now))
				list.add(n);
		return list;
	}

	private String listL2(NewsServer.Call c) throws JSONException {
		JSONObject col = data.column(c.num("columnIdL1", -1));
		if (col == null)
			throw new NewsServer.Fail(5005, "栏目不存在");
		if (!store.canRead(c.user(), col, c.now))
			return noRight();
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject n : l2News(col, c.now))
			if (n.optInt("columnL2Id") == c.num("columnIdL2", -1) && n.optLong("id") <= (c.num("pageNo", 1) > 1 ? c.num("baseId", Integer.MAX_VALUE) : Long.MAX_VALUE))
				list.add(n);
		List<JSONObject> page = AccountApi.page(list, Math.max(1, c.num("pageNo", 1)), PAGE_SIZE);
		if (page.isEmpty())
			return none(c.num("pageNo", 1) > 1 ? 5501 : 2000, "暂无资讯").toString();
		JSONArray news = new JSONArray();
		for (JSONObject n : page)
			news.put(l2Item(n));
		return ok(1000, "查询成功").put("webAccessUrl", col.optString("webAccessUrl", "")).put("news", news).put("baseId", list.get(0).optString("id")).toString();
	}

	/**
	 * A level-1 column's items of one day. backOrForword 0 or -1: selDate, or the latest earlier
	 * day with items; 1: selDate or the first later day with items. 2000 when there is none.
	 */
	private String listL2ByDate(NewsServer.Call c) throws JSONException {
		JSONObject col = data.column(c.num("columnIdL1", -1));
		if (col == null)
			throw new NewsServer.Fail(5005, "栏目不存在");
		if (!store.canRead(c.user(), col, c.now))
			return noRight();
		String sel = c.str("selDate", "");
		if (NewsData.parse(sel) < 0)
			sel = NewsData.day(c.now);
		sel = sel.substring(0, 10);
		boolean forward = c.num("backOrForword", 0) > 0;
		String day = null;
		for (JSONObject n : l2News(col, c.now)) {
			String d = NewsData.day(NewsData.time(n));
			if (forward ? d.compareTo(sel) >= 0 && (day == null || d.compareTo(day) < 0) : d.compareTo(sel) <= 0 && (day == null || d.compareTo(day) > 0))
				day = d;
		}
		JSONArray news = new JSONArray();
		for (JSONObject n : l2News(col, c.now))
			if (NewsData.day(NewsData.time(n)).equals(day))
				news.put(l2Item(n));
		if (news.length() == 0)
			return none(2000, "该日期没有资讯").put("webAccessUrl", col.optString("webAccessUrl", "")).toString();
		return ok(1000, "查询成功").put("webAccessUrl", col.optString("webAccessUrl", "")).put("news", news).toString();
	}

	/**
	 * Columns marked "hot" with their newest three items; a paid column the user does not hold
	 * shows only items older than its freeHours.
	 */
	private String hotNews(NewsServer.Call c) throws JSONException {
		NewsStore.User u = c.user();
		JSONArray hot = new JSONArray();
		for (JSONObject col : data.columns) {
			if (!col.optBoolean("hot"))
				continue;
			boolean held = store.canRead(u, col, c.now);
			JSONArray items = new JSONArray();
			for (JSONObject n : data.news) {
				if (items.length() == 3)
					break;
				if (n.optInt("columnId") != col.optInt("id") || !data.published(n, c.now))
					continue;
				if (!held && !free(col, n, c.now))
					continue;
				items.put(new JSONObject().put("newsDate", NewsData.fmt(NewsData.time(n))).put("content", n.optString("content")).put("title", n.optString("title")));
			}
			hot.put(new JSONObject().put("hasReview", col.optBoolean("hasReview")).put("columnName", col.optString("columnName")).put("logoUrl", text(col, "logoUrl")).put("id", String.valueOf(col.optInt("id"))).put("freeHours", String.valueOf(col.optInt("freeHours"))).put("newsList", items));
		}
		if (hot.length() == 0)
			return none(2000, "暂无热点").toString();
		return ok(1000, "查询成功").put("hotList", hot).toString();
	}

	private String relatedStocks(NewsServer.Call c) throws JSONException {
		JSONObject n = data.newsItem(c.str("newsId", ""));
		if (n == null)
			throw new NewsServer.Fail(5005, "资讯不存在");
		JSONArray a = new JSONArray();
		JSONArray codes = n.optJSONArray("secuCodes");
		for (int i = 0; codes != null && i < codes.length(); i++)
			if (data.stock(codes.optString(i)) != null)
				a.put(stockJson(data.stock(codes.optString(i))));
		return (a.length() == 0 ? none(2000, "没有相关股票") : ok(1000, "查询成功")).put("stock", a).toString();
	}

	// ---------------------------------------------------------------- stocks, F10, reports

	/**
	 * The stock list for the app's search cache: 1000 with all listed stocks when lastCheckTime is
	 * empty, 1010 with those changed since (updateType 1 listed, 2 delisted), 2009 when none did.
	 */
	private String stockList(NewsServer.Call c) throws JSONException {
		long since = NewsData.parse(c.str("lastCheckTime", ""));
		JSONArray a = new JSONArray();
		for (JSONObject s : data.stocks) {
			if (!data.published(s, c.now) || since < 0 && s.optBoolean("delisted") || since >= 0 && NewsData.time(s) <= since)
				continue;
			JSONObject x = stockJson(s);
			if (since >= 0)
				x.put("updateType", s.optBoolean("delisted") ? 2 : 1);
			a.put(x);
		}
		String checkTime = NewsData.fmt(c.now);
		if (since >= 0 && a.length() == 0)
			return none(2009, "股票列表没有变化").put("checkTime", checkTime).toString();
		return ok(since < 0 ? 1000 : 1010, "查询成功").put("stock", a).put("checkTime", checkTime).toString();
	}

	private String plates() throws JSONException {
		JSONArray plates = new JSONArray();
		JSONArray stocks = new JSONArray();
		for (JSONObject p : data.plates) {
			plates.put(new JSONObject().put("dm", p.getInt("dm")).put("plateName", p.getString("plateName")));
			JSONArray codes = p.optJSONArray("stocks");
			for (int i = 0; codes != null && i < codes.length(); i++)
				stocks.put(new JSONObject().put("plateDm", p.getInt("dm")).put("secuCode", codes.getString(i)));
		}
		return ok(1000, "查询成功").put("plate", plates).put("stock", stocks).toString();
	}

	private static String text(JSONObject o, String key) {
		Object v = o.opt(key);
		return v == null || v == JSONObject.NULL ? "" : v.toString();
	}

	private String f10(String secuCode) throws JSONException {
		JSONObject f = data.f10.optJSONObject(secuCode);
		if (f == null)
			return array(none(2000, "暂无该股票的F10资料"));
		JSONObject sh = f.optJSONObject("Shanalysis") == null ? new JSONObject() : f.optJSONObject("Shanalysis");
		JSONObject trade = f.optJSONObject("Trade") == null ? new JSONObject() : f.optJSONObject("Trade");
		return array(ok(1000, "查询成功"), new JSONObject().put("BasicInfo", text(f, "BasicInfo")),
				new JSONObject().put("FinancialIndex", text(f, "FinancialIndex")).put("NetProfitGR5Y", text(f, "NetProfitGR5Y")).put("OperatingRevenueGR5Y", text(f, "OperatingRevenueGR5Y")),
				new JSONObject().put("Shanalysis", new JSONObject().put("TenBigSH", text(sh, "TenBigSH")).put("SHNum", sh.optInt("SHNum")).put("AverageHoldSum", sh.optDouble("AverageHoldSum", 0)).put("Enddate", text(sh, "Enddate")).put("EnddateShanalysis", text(sh, "EnddateShanalysis"))),
				new JSONObject().put("Trade", new JSONObject().put("Release", text(trade, "Release")).put("LeaderStockAlter", text(trade, "LeaderStockAlter")).put("BLockTrade", text(trade, "BLockTrade"))));
	}

	private String reports(NewsServer.Call c) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject r : data.reports)
			if (r.optString("secuCode").equals(c.str("secuCode", "")) && data.published(r, c.now))
				list.add(r);
		int pageNo = Math.max(1, c.num("pageNo", 1));
		List<JSONObject> page = AccountApi.page(list, pageNo, PAGE_SIZE);
		if (page.isEmpty())
			return (pageNo == 1 ? none(2000, "暂无研报") : none(5501, "没有更多研报")).toString();
		JSONArray a = new JSONArray();
		for (JSONObject r : page)
			a.put(new JSONObject().put("id", r.optString("id")).put("infoTitle", r.optString("infoTitle")).put("size", String.valueOf(r.optString("content").length())).put("infoSource", r.optString("infoSource")).put("infoPublDate", NewsData.fmt(NewsData.time(r))));
		return ok(1000, "查询成功").put("report", a).toString();
	}

	private String report(NewsServer.Call c) throws JSONException {
		JSONObject r = NewsData.byString(data.reports, "id", c.str("id", ""));
		if (r == null || !data.published(r, c.now))
			return none(2000, "研报不存在").toString();
		return ok(1000, "查询成功").put("id", r.optString("id")).put("infoTitle", r.optString("infoTitle")).put("infoSource", r.optString("infoSource")).put("infoPublDate", NewsData.fmt(NewsData.time(r))).put("content", r.optString("content")).toString();
	}

	// ---------------------------------------------------------------- notices

	/**
	 * Notices and pushed news published after updateTime (the last 24 hours when it is empty);
	 * pushed news come from the columns in notifyColumns the user may read.
	 */
	private String notices(NewsServer.Call c) throws JSONException {
		long since = NewsData.parse(c.str("updateTime", ""));
		if (since < 0)
			since = c.now - 86400000L;
		JSONArray notices = new JSONArray();
		for (JSONObject n : data.notices)
			if (NewsData.time(n) > since && data.published(n, c.now))
				notices.put(new JSONObject().put("newsId", n.optString("newsId")).put("noticeId", n.optString("noticeId")).put("title", n.optString("title")).put("type", n.optString("type")).put("content", n.optString("content")).put("noticeUrl", n.optString("noticeUrl")));
		Set<Integer> columns = new HashSet<Integer>();
		for (String s : c.str("notifyColumns", "").split(","))
			if (s.trim().matches("\\d+"))
				columns.add(Integer.valueOf(s.trim()));
		JSONArray notifys = new JSONArray();
		for (JSONObject n : visible(c))
			if (NewsData.time(n) > since && columns.contains(n.optInt("columnId")))
				notifys.put(new JSONObject().put("infoId", n.optString("id")).put("title", n.optString("title")).put("content", n.optString("docAbstract")));
		JSONObject o = notices.length() + notifys.length() > 0 ? ok(1110, "有新通知") : none(2000, "没有新通知");
		return o.put("updateTime", NewsData.fmt(c.now)).put("notices", notices).put("notifys", notifys).toString();
	}

	// ---------------------------------------------------------------- cloud notes

	/** the incrementNum to hand back: the new version if the client was up to date before, else its own */
	private static String nextIncrement(NewsStore.User u, int clientVersion, int before) {
		return String.valueOf(clientVersion == before ? u.noteVersion : clientVersion);
	}

	private static int version(NewsServer.Call c) {
		return Math.max(0, c.num("incrementNum", 0));
	}

	private String uploadNotes(NewsServer.Call c) throws JSONException {
		NewsStore.User u = c.needRegistered();
		int before = u.noteVersion;
		JSONArray notes = c.arr("notes");
		for (int i = 0; i < notes.length(); i++) {
			JSONObject in = notes.getJSONObject(i);
			String uuid = in.optString("uuid");
			if (uuid.length() == 0)
				throw new NewsServer.Fail(5002, "笔记缺少uuid");
			JSONObject old = u.notes.get(uuid);
			JSONObject n = new JSONObject(in.toString());
			n.put("notesStatus", old == null || old.optInt("notesStatus") == 2 ? 0 : 1);
			n.put("_v", ++u.noteVersion);
			u.notes.put(uuid, n);
		}
		return ok(1013, "上传成功").put("incrementNum", nextIncrement(u, version(c), before)).toString();
	}

	private String deleteNotes(NewsServer.Call c) throws JSONException {
		NewsStore.User u = c.needRegistered();
		int before = u.noteVersion;
		JSONArray uuids = c.arr("uuids");
		for (int i = 0; i < uuids.length(); i++) {
			Object x = uuids.get(i);
			String uuid = x instanceof JSONObject ? ((JSONObject) x).optString("uuid") : x.toString();
			JSONObject old = u.notes.get(uuid);
			if (old == null || old.optInt("notesStatus") == 2)
				continue;
			u.notes.put(uuid, new JSONObject().put("uuid", uuid).put("userNoteTime", NewsData.fmt(c.now)).put("notesStatus", 2).put("_v", ++u.noteVersion));
		}
		return ok(1003, "删除成功").put("incrementNum", nextIncrement(u, version(c), before)).toString();
	}

	/**
	 * Notes changed after incrementNum, oldest change first, noteSize at a time: 1170 with the
	 * notes and how many are left, 1171 when nothing changed.
	 */
	private String downloadNotes(NewsServer.Call c) throws JSONException {
		NewsStore.User u = c.needRegistered();
		final int since = version(c);
		List<JSONObject> changed = new ArrayList<JSONObject>();
		for (JSONObject n : u.notes.values())
			if (n.optInt("_v") > since)
				changed.add(n);
		Collections.sort(changed, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return a.optInt("_v") - b.optInt("_v");
			}
		});
		int size = c.num("noteSize", 10) <= 0 ? 10 : c.num("noteSize", 10);
		List<JSONObject> page = changed.subList(0, Math.min(size, changed.size()));
		if (page.isEmpty())
			return array(ok(1171, "没有需要同步的笔记").put("incrementNum", String.valueOf(u.noteVersion)).put("notesLastCount", 0));
		JSONArray out = new JSONArray();
		for (JSONObject n : page)
			out.put(noteOut(n, c.now));
		JSONObject head = ok(1170, "下载成功").put("incrementNum", String.valueOf(page.get(page.size() - 1).optInt("_v"))).put("notesLastCount", changed.size() - page.size());
		return array(head, new JSONObject().put("notes", out.toString()));
	}

	/** a stored note in the download shape, with the news or stock it is attached to */
	private JSONObject noteOut(JSONObject n, long now) throws JSONException {
		JSONObject o = new JSONObject().put("uuid", n.optString("uuid")).put("userNoteTime", n.optString("userNoteTime")).put("notesStatus", n.optInt("notesStatus"));
		if (n.optInt("notesStatus") == 2)
			return o;
		int type = n.optInt("notesType");
		String pic = n.optString("hangQingPic", n.optString("hangqingPic", ""));
		o.put("notesTitle", n.optString("notesTitle")).put("notesContent", n.optString("notesContent")).put("notesType", type).put("newsTitle", n.optString("newsTitle")).put("hangqingPic", pic.length() == 0 ? JSONObject.NULL : pic);
		String ref = n.optString("newsIdOrDate");
		if (type == 0) {
			JSONObject item = data.newsItem(ref);
			o.put("newsInfo", item == null ? none(2000, "资讯不存在") : detail(item));
		}
		else if (type == 1) {
			JSONObject secu = n.optJSONObject("secu") == null ? new JSONObject() : n.optJSONObject("secu");
			JSONObject known = data.stock(secu.optString("secuCode"));
			o.put("secu", known != null ? stockJson(known) : new JSONObject().put("chiSpelling", secu.optString("chiSpelling")).put("secuCode", secu.optString("secuCode")).put("secuAbbr", secu.optString("secuAbbr")).put("secuCategory", secu.optInt("secuCategory")));
		}
		else if (type == 3) {
			// newsIdOrDate is "<level-1 column id>,<date>": that column's level-2 items of the day
			String[] parts = ref.split(",");
			JSONObject col = parts[0].trim().matches("\\d+") ? data.column(Integer.parseInt(parts[0].trim())) : null;
			JSONArray news = new JSONArray();
			if (col != null)
				for (JSONObject item : l2News(col, now))
					if (parts.length > 1 && NewsData.day(NewsData.time(item)).equals(parts[1].trim()))
						news.put(l2Item(item));
			o.put("newsInfo", news.length() == 0 ? none(2000, "资讯不存在") : ok(1000, "查询成功").put("news", news));
		}
		return o;
	}

	/** SSN/FileUpload/Note (multipart) and SSN/FileDownloadServlet/Note?fileName=: a user's note files */
	Object noteFile(NewsServer.Call c, boolean upload) throws IOException, JSONException {
		NewsStore.User u = c.needRegistered();
		File dir = new File(server.stateDir, "notes/" + u.id);
		if (upload) {
			JSONArray saved = new JSONArray();
			for (Object[] p : c.parts()) {
				if (p[1] == null || ((String) p[1]).length() == 0)
					continue;
				dir.mkdirs();
				String name = new File((String) p[1]).getName();
				FileOutputStream out = new FileOutputStream(new File(dir, name));
				out.write((byte[]) p[2]);
				out.close();
				saved.put(name);
			}
			if (saved.length() == 0)
				throw new NewsServer.Fail(5002, "请选择上传文件");
			return ok(1000, "上传成功").put("files", saved).toString();
		}
		File f = new File(dir, new File(c.need("fileName")).getName());
		if (!f.isFile())
			throw new NewsServer.Fail(5005, "文件不存在");
		FileInputStream in = new FileInputStream(f);
		return new NewsServer.Reply("application/octet-stream", NewsServer.readAll(in));
	}

	Object pushRemove(NewsServer.Call c) throws JSONException {
		pushRemoved.add(c.device);
		return ok(1000, "已取消推送").toString();
	}

	// ---------------------------------------------------------------- adverts

	private List<JSONObject> ads(int position) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject a : data.ads)
			if (a.optInt("adPosition") == position)
				list.add(a);
		return list;
	}

	/** the ad page shown in the WebViews: one link per ad of adPosition, sized to width */
	private NewsServer.Reply advertPage(NewsServer.Call c) throws IOException {
		StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"UTF-8\">"
				+ "<meta name=\"viewport\" content=\"width=device-width\"></head><body style=\"margin:0\">");
		int width = (int) c.dbl("width", 320);
		for (Iterator<JSONObject> it = ads(c.num("adPosition", 0)).iterator(); it.hasNext();) {
			JSONObject a = it.next();
			sb.append("<a href=\"").append(escape(a.optString("link"))).append("\" style=\"display:block;max-width:").append(width).append("px;padding:8px;background:#e8eef8;color:#1a3f7a;text-decoration:none\">").append(escape(a.optString("title"))).append("</a>");
		}
		sb.append("</body></html>");
		return new NewsServer.Reply("text/html; charset=UTF-8", sb.toString().getBytes("UTF-8"));
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
