package com.galnonia.ssnews.stubs.server;

import com.galnonia.ssnews.stubs.server.StockServer.In;
import com.galnonia.ssnews.stubs.server.StockServer.Reply;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the broker's info centre and service back office behind the stock quote server
 * (see StockServer): the info columns and articles (action 40130), the push time window each
 * phone keeps (41037 read, 41034 save), the product validity query (10125), the error reports
 * the app sends (41040), the friends recommended to (41049 after the phone's own text message,
 * 48 for the server to send it), the two green software lists (10124) and the web files of the
 * broker's site that the module's local web server downloads and keeps checked (webFile, 3010).
 * Read from the "info", "pushwindow", "validity", "software" and "webfile" lines of
 * stubs/server/data/stocks.txt (format in the comment lines of that file), kept in memory only.
 */
public class StockInfo
{
	/** an info column (text null) or an article */
	public static class Item
	{
		public String id, parent, title, date, source, text;
	}

	public final LinkedHashMap<String, Item> items = new LinkedHashMap<String, Item>();
	public String pushBegin = "800", pushEnd = "2000";
	/** the push window each mobile code has saved (41034): begin, end */
	public final Map<String, String[]> pushWindows = new HashMap<String, String[]>();
	public final List<String[]> validity = new ArrayList<String[]>();	// mobile code, product, end date, state
	/** the green software of the two lists (10124 Direction 0 and 1): list, id, name, developer, summary, details, icon, url */
	public final List<String[]> software = new ArrayList<String[]>();
	/** the error reports received (41040): mobile code, version, text, date */
	public final List<String[]> reports = new ArrayList<String[]>();
	/** the friends recommended (41049, 48): mobile code, friend's mobile code, action */
	public final List<String[]> recommended = new ArrayList<String[]>();
	/** the web files by path ("/index.htm"), and how often each was downloaded */
	public final Map<String, String> webFiles = new LinkedHashMap<String, String>();
	public final Map<String, Integer> downloads = new HashMap<String, Integer>();

	/** one line of the data file split by '|' */
	void add(String[] f)
	{
		if (f[0].equals("info")) {
			Item i = new Item();
			i.id = f[1];
			i.parent = f[2];
			i.title = f[3];
			i.date = f[4];
			i.source = f[5];
			i.text = f.length > 6 && f[6].length() > 0 ? f[6].replace("\\n", "\r\n") : null;
			items.put(i.id, i);
		} else if (f[0].equals("pushwindow")) {
			pushBegin = f[1];
			pushEnd = f[2];
		} else if (f[0].equals("validity")) {
			validity.add(new String[] { f[1], f[2], f[3], f[4] });
		} else if (f[0].equals("software")) {
			software.add(java.util.Arrays.copyOfRange(f, 1, 9));
		} else if (f[0].equals("webfile")) {
			webFiles.put(f[1].toLowerCase(), f[2].replace("\\n", "\r\n"));
		}
	}

	synchronized Reply answer(In in)
	{
		switch (in.action) {
		case 40130:
			return info(in);
		case 41037: {
			String[] w = pushWindows.get(in.mobile);
			return new Reply().a("begindate", w == null ? pushBegin : w[0]).a("Enddate", w == null ? pushEnd : w[1]);
		}
		case 41034:		// BeginDate, EndDate
			pushWindows.put(in.mobile, new String[] { in.p(0), in.p(1) });
			return Reply.error(0, "设置成功");
		case 10125: {	// the phone's rows; one with none gets only the header
			StringBuilder g = new StringBuilder("产品名称|有效期|状态|\r\n");
			for (String[] v : validity)
				if (v[0].equals(in.mobile))
					g.append(v[1]).append('|').append(v[2]).append('|').append(v[3]).append("|\r\n");
			return new Reply().c("Grid", g.toString());
		}
		case 41040:		// Version, Grid, ImageUrl, date
			reports.add(new String[] { in.mobile, in.p(0), in.p(1), in.p(3) });
			return Reply.error(0, "错误报告已收到");
		case 41049:		// fdMobileCode: the phone has texted the friend itself
		case 48:		// StockCode: the phone could not, the server texts the friend
			if (!in.p(0).matches("1\\d{10}"))
				return Reply.error(-1, "好友手机号码不正确:" + in.p(0));
			recommended.add(new String[] { in.mobile, in.p(0), String.valueOf(in.action) });
			return new Reply();
		case 10124:		// Direction, StartPos, MaxCount, contactid
			return software(in.p(0).trim(), Math.max(1, StockServer.parse(in.p(1), 1)), StockServer.parse(in.p(2), 10));
		case 3010: {	// GRID: the cached files "path.rsa|checksum|" a line; the answer lists those that changed or are gone
			StringBuilder g = new StringBuilder();
			for (String row : in.p(0).split("\r\n")) {
				String[] f = row.split("\\|");
				if (f.length < 2 || !f[0].endsWith(".rsa"))
					continue;
				String text = webFiles.get(f[0].substring(0, f[0].length() - 4).toLowerCase());
				if (text == null || !String.valueOf(checksum(text)).equals(f[1].trim()))
					g.append(f[0]).append("|\r\n");
			}
			return new Reply().c("Grid", g.toString());
		}
		default:
			return null;
		}
	}

	/** CRC-32 of a web file's text, the checksum sent after it and kept in the app's file list */
	static long checksum(String text)
	{
		java.util.zip.CRC32 crc = new java.util.zip.CRC32();
		crc.update(text.getBytes(StockServer.UTF8));
		return crc.getValue();
	}

	/**
	 * The download of "/download" + path + ".rsa" (HttpServer.formatNetFileUri): a page, script or
	 * style sheet passed through tztEncrypt.ajaxEncrypt as the app's OperatMemory/OperatSdcard undo it,
	 * then its checksum as 4 bytes little-endian; null for a file the site doesn't have.
	 */
	synchronized byte[] webFile(String uri)
	{
		String path = uri.toLowerCase();
		if (path.startsWith("/download/"))
			path = path.substring(9);
		if (path.endsWith(".rsa"))
			path = path.substring(0, path.length() - 4);
		String text = webFiles.get(path);
		if (text == null)
			return null;
		Integer n = downloads.get(path);
		downloads.put(path, n == null ? 1 : n + 1);
		String ext = path.substring(path.lastIndexOf('.') + 1);
		byte[] b = text.getBytes(StockServer.UTF8);
		if (java.util.Arrays.asList("htm", "html", "js", "css").contains(ext))
			b = com.tztEncrypt.ajaxEncrypt(b);
		long crc = checksum(text);
		byte[] out = java.util.Arrays.copyOf(b, b.length + 4);
		for (int i = 0; i < 4; i++)
			out[b.length + i] = (byte) (crc >> (8 * i));
		return out;
	}

	/**
	 * StartPos, maxcount, menu_id, custom_id, op_type. An article id gets the article (bmenu 2,
	 * its text in Grid, then title, date and source); a column id, or none for the top level, gets
	 * its entries from StartPos on (bmenu 1 for sub-columns, 0 for articles), one row each:
	 * id|title|column|source|append|entries|date| (append "0" on pages after the first).
	 */
	private Reply info(In in)
	{
		String menu = in.p(2).trim();
		Item item = items.get(menu);
		if (menu.length() > 0 && item == null)
			return Reply.error(-1, "资讯栏目不存在:" + menu);
		if (item != null && item.text != null)
			return new Reply().a("bmenu", 2).a("MaxCount", 1).a("ErrorNo", 1).c("Grid", item.text).c("title", item.title).a("date", item.date)
					.c("AccountList", item.source);
		List<Item> l = new ArrayList<Item>();
		boolean columns = false;
		for (Item i : items.values())
			if (i.parent.equals(menu)) {
				l.add(i);
				columns |= i.text == null;
			}
		int start = Math.max(1, StockServer.parse(in.p(0), 1));
		int count = StockServer.parse(in.p(1), 0);
		if (count <= 0)
			count = 10;
		int total = l.size();
		l = start > total ? new ArrayList<Item>() : l.subList(start - 1, Math.min(total, start - 1 + count));
		StringBuilder g = new StringBuilder();
		for (Item i : l) {
			int n = 0;
			for (Item c : items.values())
				if (c.parent.equals(i.id))
					n++;
			g.append(i.id).append('|').append(i.title).append('|').append(i.parent).append('|').append(i.source).append('|')
					.append(start > 1 ? "0" : "1").append('|').append(n).append('|').append(i.date).append("|\r\n");
		}
		Reply r = new Reply();
		if (l.isEmpty())
			r.errorMsg = "该栏目下暂无资讯";
		return r.a("bmenu", columns ? 1 : 0).a("MaxCount", total).a("ErrorNo", l.size()).c("Grid", g.toString());
	}

	/** the rows of one list from StartPos on, without a header: list|id|name|developer|summary|details|icon|url| */
	private Reply software(String list, int start, int count)
	{
		List<String[]> l = new ArrayList<String[]>();
		for (String[] f : software)
			if (f[0].equals(list))
				l.add(f);
		StringBuilder g = new StringBuilder();
		for (int i = start - 1; i < l.size() && i < start - 1 + count; i++) {
			for (String c : l.get(i))
				g.append(c).append('|');
			g.append("\r\n");
		}
		return new Reply().a("MaxCount", l.size()).c("Grid", g.toString());
	}
}
