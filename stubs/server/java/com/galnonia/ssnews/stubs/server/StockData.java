package com.galnonia.ssnews.stubs.server;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the broker's quote database and trading back office behind the stock module's
 * quote/trade server (see StockServer). It holds the stocks with their prices and daily history,
 * one trading account (cash, shareholder accounts, holdings, orders, deals, cash ledger) and one
 * bank, plus sub fund accounts at other banks for the multi-bank pages, read from
 * stubs/server/data/stocks.txt (format in the comment lines of that file) and kept in memory only.
 * Prices are kept in thousandths (10.35 -> 10350), money in cents.
 */
public class StockData
{
	public static final String DEFAULT_FILE = "stubs/server/data/stocks.txt";

	/** a refusal the server answers with ErrorNo = code and ErrorMessage = message */
	public static class Refused extends Exception
	{
		public final int code;

		public Refused(int code, String message)
		{
			super(message);
			this.code = code;
		}
	}

	public static class Stock
	{
		public String code, name;
		public int type;
		public long yclose, open, high, low, last, volume;
		public final List<long[]> bars = new ArrayList<long[]>();	// date, open, high, low, close, volume

		public boolean isIndex()
		{
			return type == 16 || type == 32;
		}

		/** change in ten-thousandths of the close: 1.25% -> 125 */
		public long changeRate()
		{
			return yclose == 0 ? 0 : (last - yclose) * 10000 / yclose;
		}

		public String market()
		{
			return type == 16 || type == 17 ? "SH" : "SZ";
		}
	}

	public static class Holding
	{
		public String code;
		public int qty, frozen;
		public long cost;
	}

	/** a sub fund account besides the main one, with its own cash and bank */
	public static class SubAccount
	{
		public String fundAccount, bankCode, bankName, bankPassword;
		public long cash, bankBalance;
		/** the password flags of its row in the bank list (the digits of the password boxes the transfer pages show) */
		public String passwordFlags = "235";
	}

	public static class Order
	{
		public int no;
		public String code, name, side, holder, date, time, status;
		public long price;
		public int qty, filled;

		public boolean canCancel()
		{
			return filled < qty && !"已撤".equals(status);
		}
	}

	public static class Deal
	{
		public int orderNo;
		public String code, name, side, holder, date, time;
		public long price;
		public int qty;

		/** the row of the deal tables: date (history) or time, code, name, side, price, quantity, amount, order, holder */
		public String[] row(boolean history)
		{
			return new String[] { history ? date : time, code, name, "B".equals(side) ? "买入" : "卖出", StockData.price(price), String.valueOf(qty),
					StockData.money(price * qty / 10), String.valueOf(orderNo), holder };
		}
	}

	public final LinkedHashMap<String, Stock> stocks = new LinkedHashMap<String, Stock>();
	public String fundAccount = "", password = "", userName = "", yybCode = "", yybName = "";
	public long cash, frozenCash;
	public final LinkedHashMap<String, String[]> holders = new LinkedHashMap<String, String[]>();	// market -> account, type
	public final LinkedHashMap<String, Holding> holdings = new LinkedHashMap<String, Holding>();
	public final List<Order> orders = new ArrayList<Order>();
	public final List<Deal> deals = new ArrayList<Deal>();
	public final List<String[]> ledger = new ArrayList<String[]>();	// date, time, business, amount, balance
	public String bankCode = "", bankName = "", bankAccount = "", bankPassword = "";
	public long bankBalance;
	/** the customer's sub fund accounts, each kept at its own bank (the multi-bank pages: 340, 194, 345) */
	public final List<SubAccount> subAccounts = new ArrayList<SubAccount>();
	/** the communication password the trade login asks for besides the trade password; "" = none */
	public String comPassword = "";
	/** trade accounts each mobile code has registered (AddJYAcount/207/209): account, type, yyb */
	public final Map<String, List<String[]>> registered = new HashMap<String, List<String[]>>();
	public final Set<String> tokens = new HashSet<String>();
	/** push messages waiting for each mobile code (tztMsgService) */
	public final Map<String, List<String>> pushes = new HashMap<String, List<String>>();
	/** the info centre, push windows, validity and error reports (StockInfo) */
	public final StockInfo info = new StockInfo();
	/** the fund desk, margin desk and password service (MoneyDesk) */
	public final MoneyDesk money = new MoneyDesk(this);
	/** the third-board, quoted repo and cash management desks (OtcDesk) */
	public final OtcDesk otc = new OtcDesk(this);
	public final List<String> menu = new ArrayList<String>();	// rows "id|parent|name|action|parameter|0|0|0|"
	public final Map<String, List<String[]>> f10 = new LinkedHashMap<String, List<String[]>>();	// code -> title, text
	/** the app's current version: the balance (2) offers the update to an app that sends another */
	public String version = "";
	private int nextOrderNo = 1001, nextToken = 1, nextMessage = 1;

	public static StockData load(String file) throws IOException
	{
		StockData d = new StockData();
		BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file == null ? DEFAULT_FILE : file), "UTF-8"));
		try {
			String line;
			while ((line = in.readLine()) != null) {
				if (line.trim().length() == 0 || line.startsWith("#"))
					continue;
				String[] f = line.trim().split("\\|", -1);
				if (f[0].equals("stock")) {
					Stock s = new Stock();
					s.code = f[1];
					s.type = Integer.parseInt(f[2]);
					s.name = f[3];
					s.yclose = milli(f[4]);
					s.open = milli(f[5]);
					s.high = milli(f[6]);
					s.low = milli(f[7]);
					s.last = milli(f[8]);
					s.volume = Long.parseLong(f[9]);
					d.stocks.put(s.code, s);
				} else if (f[0].equals("bar")) {
					d.stocks.get(f[1]).bars.add(new long[] { Long.parseLong(f[2]), milli(f[3]), milli(f[4]), milli(f[5]), milli(f[6]), Long.parseLong(f[7]) });
				} else if (f[0].equals("account")) {
					d.fundAccount = f[1];
					d.password = f[2];
					d.userName = f[3];
					d.yybCode = f[4];
					d.yybName = f[5];
					d.cash = cents(f[6]);
				} else if (f[0].equals("holder")) {
					d.holders.put(f[1], new String[] { f[2], f[3] });
				} else if (f[0].equals("holding")) {
					Holding h = new Holding();
					h.code = f[1];
					h.qty = Integer.parseInt(f[2]);
					h.cost = milli(f[3]);
					d.holdings.put(h.code, h);
				} else if (f[0].equals("info") || f[0].equals("pushwindow") || f[0].equals("validity") || f[0].equals("software")
						|| f[0].equals("webfile")) {
					d.info.add(f);
				} else if (f[0].equals("fund") || f[0].equals("fundholding") || f[0].equals("fundcompany") || f[0].equals("credit")) {
					d.money.add(f);
				} else if (f[0].equals("board") || f[0].equals("repo") || f[0].equals("cashplan")) {
					d.otc.add(f);
				} else if (f[0].equals("version")) {
					d.version = f[1];
				} else if (f[0].equals("menu")) {
					d.menu.add(f[1] + "|" + f[2] + "|" + f[3] + "|" + f[4] + "|" + f[5] + "|0|0|0|");
				} else if (f[0].equals("f10")) {
					if (!d.f10.containsKey(f[1]))
						d.f10.put(f[1], new ArrayList<String[]>());
					d.f10.get(f[1]).add(new String[] { f[2], f[3].replace("\\n", "\r\n") });
				} else if (f[0].equals("bank")) {
					d.bankCode = f[1];
					d.bankName = f[2];
					d.bankAccount = f[3];
					d.bankPassword = f[4];
					d.bankBalance = cents(f[5]);
				} else if (f[0].equals("subaccount")) {
					SubAccount a = new SubAccount();
					a.fundAccount = f[1];
					a.cash = cents(f[2]);
					a.bankCode = f[3];
					a.bankName = f[4];
					a.bankPassword = f[5];
					a.bankBalance = cents(f[6]);
					d.subAccounts.add(a);
				}
			}
		} finally {
			in.close();
		}
		return d;
	}

	static long milli(String s)
	{
		return Math.round(Double.parseDouble(s) * 1000);
	}

	static long cents(String s)
	{
		return Math.round(Double.parseDouble(s) * 100);
	}

	/** 10350 -> "10.35" */
	public static String price(long milli)
	{
		return String.format("%.2f", milli / 1000.0);
	}

	/** 1234567 -> "12345.67" */
	public static String money(long cents)
	{
		return String.format("%.2f", cents / 100.0);
	}

	static String now(String pattern)
	{
		return new SimpleDateFormat(pattern).format(new Date());
	}

	public Stock stock(String code)
	{
		Stock s = code == null ? null : stocks.get(code.trim());
		return s != null || code == null ? s : otc.board(code.trim());	// a third-board stock: tradable, not in the lists
	}

	/** the trade account (fund account or one of the shareholder accounts) and its password */
	public synchronized boolean checkLogin(String account, String pwd) throws Refused
	{
		if (!isOwnAccount(account))
			throw new Refused(-1, "帐号不存在:" + account);
		if (!password.equals(pwd))
			throw new Refused(-1, "交易密码错误");
		return true;
	}

	public boolean isOwnAccount(String account)
	{
		if (fundAccount.equals(account))
			return true;
		for (String[] h : holders.values())
			if (h[0].equals(account))
				return true;
		return false;
	}

	public synchronized String newToken()
	{
		String t = "T" + fundAccount + "-" + (nextToken++) + "-" + Long.toHexString(System.nanoTime() & 0xffffff);
		tokens.add(t);
		return t;
	}

	public synchronized boolean validToken(String token)
	{
		return token != null && tokens.contains(token);
	}

	/** the accounts registered for a mobile code; the data file's fund account is there from the start */
	public synchronized List<String[]> accountsOf(String mobile)
	{
		List<String[]> l = registered.get(mobile);
		if (l == null) {
			l = new ArrayList<String[]>();
			l.add(new String[] { fundAccount, "ZJACCOUNT", yybCode });
			registered.put(mobile, l);
		}
		return l;
	}

	public synchronized void addAccount(String mobile, String account, String type, String yyb, String pwd) throws Refused
	{
		checkLogin(account, pwd);
		List<String[]> l = accountsOf(mobile);
		for (String[] a : l)
			if (a[0].equals(account))
				throw new Refused(-1, "帐号已存在:" + account);
		l.add(new String[] { account, type, yyb });
	}

	public synchronized void removeAccount(String mobile, String account) throws Refused
	{
		List<String[]> l = accountsOf(mobile);
		for (int i = 0; i < l.size(); i++)
			if (l.get(i)[0].equals(account)) {
				l.remove(i);
				return;
			}
		throw new Refused(-1, "帐号不存在:" + account);
	}

	public String holderOf(Stock s)
	{
		String[] h = holders.get(s.market());
		return h == null ? "" : h[0];
	}

	public synchronized int available(String code)
	{
		Holding h = holdings.get(code);
		return h == null ? 0 : h.qty - h.frozen;
	}

	/** the largest buy volume the free cash allows at this price, in lots of 100 */
	public synchronized int maxBuy(long price)
	{
		if (price <= 0)
			return 0;
		long n = (cash - frozenCash) * 10 / price;
		return (int) (n / 100 * 100);
	}

	/**
	 * Places an order: a buy at or above the last price or a sell at or below it is dealt at once
	 * at the last price; otherwise it waits (cash or shares frozen) until cancelled.
	 */
	public synchronized Order placeOrder(String mobile, String code, String side, String sPrice, String sQty) throws Refused
	{
		Stock s = stock(code);
		if (s == null || s.isIndex())
			throw new Refused(-1, "证券代码错误:" + code);
		long price;
		int qty;
		try {
			price = milli(sPrice);
			qty = Integer.parseInt(sQty.trim());
		} catch (Exception e) {
			throw new Refused(-1, "委托价格或数量错误");
		}
		if (price <= 0 || qty <= 0)
			throw new Refused(-1, "委托价格或数量错误");
		if (!"B".equals(side) && !"S".equals(side))
			throw new Refused(-1, "买卖方向错误:" + side);
		if ("B".equals(side)) {
			if (qty % 100 != 0)
				throw new Refused(-1, "买入数量必须是100的整数倍");
			if (price * qty / 10 > cash - frozenCash)
				throw new Refused(-1, "可用资金不足");
		} else if (qty > available(code))
			throw new Refused(-1, "可卖数量不足");
		Order o = new Order();
		o.no = nextOrderNo++;
		o.code = s.code;
		o.name = s.name;
		o.side = side;
		o.holder = holderOf(s);
		o.price = price;
		o.qty = qty;
		o.date = now("yyyyMMdd");
		o.time = now("HH:mm:ss");
		o.status = "已报";
		orders.add(o);
		boolean deal = "B".equals(side) ? price >= s.last : price <= s.last;
		if (deal)
			fill(mobile, o, s.last);
		else if ("B".equals(side))
			frozenCash += price * qty / 10;
		else
			holdings.get(code).frozen += qty;
		return o;
	}

	private void fill(String mobile, Order o, long dealPrice)
	{
		long amount = dealPrice * o.qty / 10;
		Holding h = holdings.get(o.code);
		if ("B".equals(o.side)) {
			if (h == null) {
				h = new Holding();
				h.code = o.code;
				holdings.put(o.code, h);
			}
			h.cost = (h.cost * h.qty + dealPrice * o.qty) / (h.qty + o.qty);
			h.qty += o.qty;
			cash -= amount;
		} else {
			h.qty -= o.qty;
			if (h.qty == 0)
				holdings.remove(o.code);
			cash += amount;
		}
		o.filled = o.qty;
		o.status = "已成";
		Deal d = new Deal();
		d.orderNo = o.no;
		d.code = o.code;
		d.name = o.name;
		d.side = o.side;
		d.holder = o.holder;
		d.price = dealPrice;
		d.qty = o.qty;
		d.date = now("yyyyMMdd");
		d.time = now("HH:mm:ss");
		deals.add(d);
		ledger.add(new String[] { d.date, d.time, ("B".equals(o.side) ? "证券买入 " : "证券卖出 ") + o.code, money("B".equals(o.side) ? -amount : amount), money(cash) });
		push(mobile, "成交通知", o.name + ("B".equals(o.side) ? " 买入" : " 卖出") + o.qty + "股 成交价" + price(dealPrice) + " 合同号" + o.no, o.code);
	}

	public synchronized Order cancel(String contract) throws Refused
	{
		for (Order o : orders)
			if (String.valueOf(o.no).equals(contract == null ? "" : contract.trim())) {
				if (!o.canCancel())
					throw new Refused(-1, "该委托不可撤单:" + o.no);
				if ("B".equals(o.side))
					frozenCash -= o.price * o.qty / 10;
				else
					holdings.get(o.code).frozen -= o.qty;
				o.status = "已撤";
				return o;
			}
		throw new Refused(-1, "委托不存在:" + contract);
	}

	/** a transfer's amount in cents, refused when it is no number or not above 0 */
	private static long transferAmount(String sAmount) throws Refused
	{
		long amount;
		try {
			amount = cents(sAmount);
		} catch (Exception e) {
			throw new Refused(-1, "转账金额错误");
		}
		if (amount <= 0)
			throw new Refused(-1, "转账金额错误");
		return amount;
	}

	/** direction "0" moves money from the bank into the securities account, "1" back to the bank */
	public synchronized long transfer(String direction, String sAmount, String bankPwd, String fetchPwd) throws Refused
	{
		long amount = transferAmount(sAmount);
		if ("0".equals(direction)) {
			if (!bankPassword.equals(bankPwd))
				throw new Refused(-1, "银行密码错误");
			if (amount > bankBalance)
				throw new Refused(-1, "银行余额不足");
			bankBalance -= amount;
			cash += amount;
		} else {
			if (!password.equals(fetchPwd) && !bankPassword.equals(bankPwd))
				throw new Refused(-1, "资金密码错误");
			if (amount > cash - frozenCash)
				throw new Refused(-1, "可取资金不足");
			cash -= amount;
			bankBalance += amount;
		}
		ledger.add(new String[] { now("yyyyMMdd"), now("HH:mm:ss"), "0".equals(direction) ? "银行转证券" : "证券转银行", money("0".equals(direction) ? amount : -amount), money(cash) });
		return amount;
	}

	/** a transfer between a sub account and its bank, with the rules of transfer() */
	public synchronized long transfer(String account, String bank, String direction, String sAmount, String bankPwd, String fetchPwd) throws Refused
	{
		SubAccount a = null;
		for (SubAccount s : subAccounts)
			if (s.fundAccount.equals(account) && s.bankCode.equals(bank))
				a = s;
		if (a == null)
			throw new Refused(-1, "银行不存在:" + bank);
		long amount = transferAmount(sAmount);
		boolean in = "0".equals(direction);
		if (in ? !a.bankPassword.equals(bankPwd) : !password.equals(fetchPwd) && !a.bankPassword.equals(bankPwd))
			throw new Refused(-1, in ? "银行密码错误" : "资金密码错误");
		if (amount > (in ? a.bankBalance : a.cash))
			throw new Refused(-1, in ? "银行余额不足" : "可取资金不足");
		a.cash += in ? amount : -amount;
		a.bankBalance -= in ? amount : -amount;
		ledger.add(new String[] { now("yyyyMMdd"), now("HH:mm:ss"), (in ? "银行转证券 " : "证券转银行 ") + a.fundAccount, money(in ? amount : -amount), money(a.cash) });
		return amount;
	}

	public synchronized long marketValue()
	{
		long v = 0;
		for (Holding h : holdings.values()) {
			Stock s = stock(h.code);
			v += (s == null ? h.cost : s.last) * h.qty / 10;
		}
		return v;
	}

	public synchronized void push(String mobile, String title, String message, String code)
	{
		if (mobile == null)
			return;
		List<String> l = pushes.get(mobile);
		if (l == null)
			pushes.put(mobile, l = new ArrayList<String>());
		int id = nextMessage++;
		l.add("messageid=" + id + "\r\ntitle=" + title + "\r\nmessage=" + message + "\r\ndate=" + now("yyyy-MM-dd HH:mm:ss")
				+ "\r\nstockcode=" + code + "\r\nzxid=" + id + "\r\naccounttype=3\r\n");
	}

	public synchronized List<String> takePushes(String mobile)
	{
		List<String> l = pushes.remove(mobile);
		return l == null ? new ArrayList<String>() : l;
	}
}
