package com.galnonia.ssnews.stubs.server;

import com.galnonia.ssnews.stubs.server.StockData.Refused;
import com.galnonia.ssnews.stubs.server.StockData.Stock;
import com.galnonia.ssnews.stubs.server.StockServer.In;
import com.galnonia.ssnews.stubs.server.StockServer.Reply;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the broker's fund desk, margin (credit) desk and password service behind the stock
 * module's trade server (see StockServer): the fund actions of FundLayout and the fund tables
 * (145 fund list, 132 usable cash, 137 fund shares, 144/139/140 subscribe/purchase/redeem,
 * 157/134 fund orders, 141 fund cancel, 142 dividend choice, 143 conversion, 146/147/148 exchange
 * subscribe/purchase/redeem; for the exchange-traded funds 150/151 the code query, 110 the money
 * fund subscribe, 641/642 money fund purchase/redeem, 632/633 LOF merge/split; 551 a fixed
 * investment plan; 154 the fund companies with the client's fund accounts there, 153 a fund account
 * opened at one), the trade password change (112, 432) and the margin pages' actions (428/429
 * code query, 400 credit order, 402/406 credit balance, 403 positions, 404/446 orders of the day
 * and all orders, 405/433 deals of the day and all deals, 401 cancel,
 * 407 debts, 408 contracts, 421 direct cash repay, 422 stock repay, 430 collateral transfer, 440
 * shareholder vote, 448 the securities it lends on, 415/416 the same as the list of the stocks it
 * finances and lends, 461/460 the surplus shares and their transfer).
 * Funds are the "fund" records of the data file (fund|code|name|company code|company name|net
 * value|state), "fundholding|code|shares" and "fundcompany|code|name|accounts" records; the
 * exchange-traded ones trade through the shareholder account of their market.
 * The credit account of this stand-in is the data file's one account with the credit line of its
 * "credit|line" record: credit orders of the collateral types (1 buy, 2 sell) are the account's
 * ordinary orders; a margin buy (3) borrows the order's amount and a short sell (4) borrows the
 * shares, each within what the line has left (a debt of shares counts at the last price) and each
 * recorded as a contract; a buy to repay stock (5), a sell to repay cash (6), a direct cash repay
 * and a stock repay reduce the oldest contracts first (5 and 6 repay only when their order deals at
 * once; the shares a buy to repay stock buys over the debt are surplus shares, which the surplus
 * transfer moves into the collateral). Every stock (no index) is a security it lends on, within the
 * line. The collateral transfer moves free shares of the account into the credit account's
 * collateral and back, kept as a count of each code; a vote takes at most the shares held.
 * Everything is computed from the request and the state.
 */
public class MoneyDesk
{
	static final class FundOrder
	{
		int no;
		String date, time, code, name, company, kind, amount, status;
	}

	/** a margin contract: a margin buy's cash debt or a short sell's debt of shares */
	static final class Debt
	{
		int no, order, qty, returned;
		String date, code, name;
		boolean shortSell;
		long amount, repaid;	// cents
	}

	private final StockData data;
	private final Map<String, String[]> funds = new LinkedHashMap<String, String[]>();	// code -> record
	private final Map<String, Long> shares = new LinkedHashMap<String, Long>();	// code -> shares in hundredths
	private final Map<String, String> dividends = new LinkedHashMap<String, String>();	// code -> dividend choice (default 现金分红)
	private final List<FundOrder> fundOrders = new ArrayList<FundOrder>();
	private final List<String[]> plans = new ArrayList<String[]>();	// no, code, name, amount, cycle, day, begin, end
	private final Map<String, String> companies = new LinkedHashMap<String, String>();	// fund company code -> name
	private final Map<String, List<String>> fundAccounts = new LinkedHashMap<String, List<String>>();	// fund company code -> the client's accounts there
	private int nextFundAccount = 1;
	private int nextFundOrder = 5001;
	private long creditLine;	// cents
	private final List<Debt> debts = new ArrayList<Debt>();
	private final Map<String, Integer> collateral = new LinkedHashMap<String, Integer>();	// code -> shares moved into the credit account
	private final Map<String, Integer> surplus = new LinkedHashMap<String, Integer>();	// code -> shares bought to repay stock over the debt
	private final List<String[]> votes = new ArrayList<String[]>();	// code, holder account, price, shares
	private int nextDebt = 7001;

	public MoneyDesk(StockData data)
	{
		this.data = data;
	}

	/** a "fund", "fundholding" or "credit" record of the data file */
	synchronized void add(String[] f)
	{
		if (f[0].equals("credit"))
			creditLine = StockData.cents(f[1]);
		else if (f[0].equals("fund"))
			funds.put(f[1], f);
		else if (f[0].equals("fundcompany")) {
			companies.put(f[1], f[2]);
			fundAccounts.put(f[1], new ArrayList<String>());
			for (String a : f[3].split(","))
				if (a.trim().length() > 0)
					fundAccounts.get(f[1]).add(a.trim());
		}
		else
			shares.put(f[1], StockData.cents(f[2]));
	}

	/** the fund orders placed so far, for assertions: code, kind, amount, status */
	public synchronized List<String[]> fundOrders()
	{
		List<String[]> l = new ArrayList<String[]>();
		for (FundOrder o : fundOrders)
			l.add(new String[] { o.code, o.kind, o.amount, o.status });
		return l;
	}

	/** the client's fund accounts at a fund company, for assertions */
	public synchronized List<String> fundAccounts(String company)
	{
		return new ArrayList<String>(fundAccounts.get(company));
	}

	/** the fixed investment plans opened so far, for assertions: no, code, name, amount, cycle, day, begin, end */
	public synchronized List<String[]> plans()
	{
		return new ArrayList<String[]>(plans);
	}

	/** the shares of the code moved into the credit account's collateral */
	public synchronized int collateral(String code)
	{
		Integer n = collateral.get(code);
		return n == null ? 0 : n;
	}

	/** the surplus shares of the code: bought to repay stock over the debt, not yet moved into the collateral */
	public synchronized int surplus(String code)
	{
		Integer n = surplus.get(code);
		return n == null ? 0 : n;
	}

	/** the votes so far: code, holder account, price, shares */
	public synchronized List<String[]> votes()
	{
		return new ArrayList<String[]>(votes);
	}

	/** the margin debt left: the cash of the margin buys in cents, or the shares of the short sells of a code ("" = all codes) */
	public synchronized long debt(boolean shortSell, String code)
	{
		long n = 0;
		for (Debt d : debts)
			if (d.shortSell == shortSell && (code.length() == 0 || d.code.equals(code)))
				n += shortSell ? d.qty - d.returned : d.amount - d.repaid;
		return n;
	}

	Reply answer(In in) throws Refused
	{
		switch (in.action) {
		case 112:	// password, NewPassword, PASSWORDTYPE
			return changePassword(in, in.p(0), in.p(1));
		case 432:	// account, password, NewPassword, PASSWORDTYPE
			return changePassword(in, in.p(1), in.p(2));
		case 145:	// StartPos, MaxCount, Hsstring FUNDCODE
			return fundList(in);
		case 132:	// date, MaxCount
			trade(in);
			return usableCash();
		case 137:
			trade(in);
			return fundShares();
		case 139:	// Price, Direction, Hsstring FUNDCODE, JJDJGSDM, MONEY
		case 144:
		case 140:	// Price, Direction, Hsstring FUNDCODE, JJDJGSDM, Price, Continue
			trade(in);
			return fundOrder(in);
		case 134:
		case 157:
			trade(in);
			return fundOrderTable(new Reply().a("StockIndex", 2).a("AccountIndex", 9).a("ContactIndex", 7).a("DrawIndex", -1), in.action == 157);
		case 142:	// Hsstring JJDJGSDM, FUNDCODE, FHTYPE (0 shares, 1 cash): the dividend choice (FundLayout 2516)
			trade(in);
			return setDividend(field(in.p(0), "FUNDCODE"), field(in.p(0), "FHTYPE"));
		case 143:	// Hsstring OFUNDCODE, IFUNDCODE, Volume: a conversion (FundLayout 2517), an order that takes the shares
			trade(in);
			if (!funds.containsKey(field(in.p(0), "IFUNDCODE")))
				throw new Refused(-1, "转入基金代码不存在:" + field(in.p(0), "IFUNDCODE"));
			return placeFundOrder(field(in.p(0), "OFUNDCODE"), field(in.p(0), "Volume"), "转换");
		case 141:	// Hsstring ContactID, FundAccount, ENTRUSTDATE, FUNDCODE, JJDJGSDM; the list (2519) shows the answer's table
			trade(in);
			return fundOrderTable(fundCancel(field(in.p(0), "ContactID")), true).a("contractIndex", 7).a("drawindex", -1);
		case 146:	// Hsstring WTACCOUNTTYPE, WTACCOUNT, FUNDCODE, VOLUME: exchange subscribe (FundLayout 2504)
		case 147:	// exchange purchase (2505)
		case 148:	// exchange redeem (2506)
			trade(in);
			exchangeAccount(field(in.p(2), "FUNDCODE"), field(in.p(2), "WTACCOUNT"));
			return placeFundOrder(field(in.p(2), "FUNDCODE"), field(in.p(2), "VOLUME"), in.action == 146 ? "认购" : in.action == 147 ? "申购" : "赎回");
		case 641:	// WTAccountType, WTAccount, StockCode, Volume: money fund purchase (TztTradeFundHuoBiLayout 2652)
		case 642:	// the same: money fund redeem (2653)
			trade(in);
			exchangeAccount(in.p(2), in.p(1));
			return placeFundOrder(in.p(2), in.p(3), in.action == 641 ? "申购" : "赎回");
		case 551:	// FUNDACCOUNT, JJDJGSDM, FUNDCODE, SENDDAY, BEGINDATE, ENDDATE, VOLUME, ACTIONMODE: a fixed investment plan (TztTradeFundDingTouLayout 2604)
			trade(in);
			return openPlan(in);
		case 154:	// StartPos, MaxCount, HsString FUNDCODE: the fund companies to open an account at (TableTradeCanvas 2526)
			trade(in);
			return fundCompanies(field(in.p(2), "FUNDCODE"));
		case 153:	// Hsstring JJGDXM, JJGDLB, JJSEX, JJYZBM, JJADDRESS, JJTELPHONE, JJDJGSDM, JJTADM: open a fund account (FundLayout 2527)
			trade(in);
			return openFundAccount(field(in.p(0), "JJDJGSDM"), field(in.p(0), "JJTADM"));
		case 632:	// Account, WTAccountType, WTAccount, StockCode, Volume: LOF merge (TztTradeFundLOFLayout 2621)
		case 633:	// the same: LOF split
			trade(in);
			exchangeAccount(in.p(3), in.p(2));
			return placeFundOrder(in.p(3), in.p(4), in.action == 632 ? "合并" : "拆分");
		case 428:	// StartPos, MaxCount, StockCode, WTACCOUNT, WTACCOUNTTYPE, Price, Direction, NeedCheck, HsString
		case 429:
			trade(in);
			return creditCodeInfo(in);
		case 400:	// account, StockCode, WTACCOUNT, WTACCOUNTTYPE, Direction, Price, Volume, HsString
			trade(in);
			return creditOrder(in);
		case 402:	// account, StartPos, MaxCount
		case 406:
			trade(in);
			return creditBalance();
		case 403:	// account, StartPos, MaxCount
			trade(in);
			return positions();
		case 404:	// account, StartPos, MaxCount (, dirction): the orders of the day with their cancel flag
		case 446:	// account, StartPos, MaxCount, BeginDate, EndDate: the order history (page 4030)
			trade(in);
			return creditOrders(in.action == 446);
		case 405:	// account, StartPos, MaxCount: the deals of the day (page 4011)
		case 433:	// account, StartPos, MaxCount, BeginDate, EndDate: the deal history (page 4029)
			trade(in);
			return creditDeals(in.action == 433);
		case 401:	// account, contactid
			trade(in);
			return creditCancel(in.p(1));
		case 407:
			trade(in);
			return debtTable(false);
		case 408:
			trade(in);
			return debtTable(true);
		case 448:	// account, StartPos, MaxCount: the securities the desk lends on (page 4037)
			trade(in);
			return eligible();
		case 415:	// account, StartPos, MaxCount: the stocks the desk finances (融资买入 4003's 选股)
		case 416:	// the same: the stocks it lends (融券卖出 4004's 选股)
			trade(in);
			return eligible().hs("stockcodeindex", 0).hs("stockname", 1);
		case 461:	// StartPos, MaxCount, StockCode, WTACCOUNT, WTACCOUNTTYPE: the surplus shares of a code (page 4027)
			trade(in);
			return surplusInfo(in.p(2));
		case 460:	// account, StockCode, WTACCOUNT, WTACCOUNTTYPE, Direction, Price, Volume: surplus shares into the collateral
			trade(in);
			return moveSurplus(in.p(1), in.p(2), in.p(6));
		case 430:	// Account, StockCode, WTAccount, WTAccountType, Direction (1 in, 2 out), Volume, PFUNDACCOUNT, PWTACCOUNT, Lead
			trade(in);
			return moveCollateral(in.p(1), "1".equals(in.p(4)), in.p(5));
		case 440:	// StockCode, WTACCOUNT, WTACCOUNTTYPE, Price, Volume
			trade(in);
			return vote(in.p(0), in.p(1), in.p(3), in.p(4));
		case 421:	// account, Volume (the amount), HsString MONEYTYPE
			trade(in);
			return repayCash(in.p(1));
		case 422:	// account, StockCode, WTACCOUNT, WTACCOUNTTYPE, Volume
			trade(in);
			return repayStock(in.p(1), in.p(4));
		default:
			return Reply.error(-1, "本地服务不支持该功能(" + in.action + ")");
		}
	}

	private void trade(In in) throws Refused
	{
		if (!data.validToken(in.token))
			throw new Refused(-204007, "交易登录已超时,请重新登录");
	}

	/** a share quantity the page typed, refused with the message when it is no number */
	private static int quantity(String sQty, String error) throws Refused
	{
		try {
			return Integer.parseInt(sQty.trim());
		} catch (Exception e) {
			throw new Refused(-1, error);
		}
	}

	/** a value of an "\r\nKEY=value\r\n" string the pages send in Hsstring */
	static String field(String hs, String key)
	{
		return StockServer.value(hs, key, "");
	}

	/** a query table: the header row, then the data rows, with the row count in MaxCount */
	static Reply table(Reply r, String[] head, List<String[]> rows)
	{
		StringBuilder g = new StringBuilder();
		for (String h : head)
			g.append(h).append('|');
		g.append("\r\n");
		for (String[] row : rows) {
			for (String c : row)
				g.append(c).append('|');
			g.append("\r\n");
		}
		return r.a("MaxCount", rows.size()).c("Grid", g.toString());
	}

	// ------------------------------------------------------------------ password

	private Reply changePassword(In in, String old, String pwd) throws Refused
	{
		trade(in);
		synchronized (data) {
			if (!data.password.equals(old))
				throw new Refused(-1, "原密码错误");
			if (pwd.length() == 0)
				throw new Refused(-1, "新密码不能为空");
			data.password = pwd;
		}
		return Reply.error(0, "密码修改成功,请重新登录");
	}

	// ------------------------------------------------------------------ funds

	private Reply fundList(In in) throws Refused
	{
		String code = field(in.p(2), "FUNDCODE");
		List<String[]> rows = new ArrayList<String[]>();
		for (String[] f : funds.values())
			if (code.length() == 0 || f[1].equals(code))
				rows.add(new String[] { f[1], f[2], f[3], f[4], f[5], f[6] });
		if (code.length() > 0 && rows.isEmpty())
			throw new Refused(-1, "基金代码不存在:" + code);
		Reply r = new Reply().a("StockIndex", 0).a("AccountIndex", -1).a("ContactIndex", -1).a("DrawIndex", -1);
		r.hs("jjdmindex", 0).hs("jjmcindex", 1).hs("jjgsdm", 2).hs("priceindex", 4).hs("jjstateindex", 5);
		return table(r, new String[] { "基金代码", "基金名称", "基金公司代码", "基金公司", "基金净值", "基金状态" }, rows);
	}

	private Reply usableCash()
	{
		List<String[]> rows = new ArrayList<String[]>();
		synchronized (data) {
			rows.add(new String[] { "人民币", StockData.money(data.cash), StockData.money(data.cash - data.frozenCash) });
		}
		Reply r = new Reply();
		r.hs("currencyindex", 0).hs("usableindex", 2);
		return table(r, new String[] { "币种", "资金余额", "可用资金" }, rows);
	}

	private synchronized Reply fundShares()
	{
		List<String[]> rows = new ArrayList<String[]>();
		for (Map.Entry<String, Long> e : shares.entrySet()) {
			String[] f = funds.get(e.getKey());
			rows.add(new String[] { e.getKey(), f == null ? "" : f[2], StockData.money(e.getValue()), f == null ? "" : f[3], dividend(e.getKey()) });
		}
		Reply r = new Reply().a("nouse", "").a("nouse", "").a("nouse", "").a("nouse", "");
		r.hs("jjdmindex", 0).hs("jjmcindex", 1).hs("jjkyindex", 2).hs("jjgsdm", 3).hs("currentset", 4);
		return table(r, new String[] { "基金代码", "基金名称", "可用份额", "基金公司代码", "分红方式" }, rows);
	}

	private String dividend(String code)
	{
		String d = dividends.get(code);
		return d == null ? "现金分红" : d;
	}

	private synchronized Reply setDividend(String code, String type) throws Refused
	{
		if (!shares.containsKey(code))
			throw new Refused(-1, "未持有该基金:" + code);
		if (!"0".equals(type) && !"1".equals(type))
			throw new Refused(-1, "分红方式错误:" + type);
		dividends.put(code, "0".equals(type) ? "份额分红" : "现金分红");
		return Reply.error(0, "分红方式设置成功:" + code + " " + dividends.get(code));
	}

	/** 144 subscribe and 139 purchase take the cash at once; 140 redeem takes the shares and pays at the net value */
	private Reply fundOrder(In in) throws Refused
	{
		String hs = in.p(2);
		boolean redeem = in.action == 140;
		return placeFundOrder(field(hs, "FUNDCODE"), redeem ? field(hs, "Price") : field(hs, "MONEY"), in.action == 144 ? "认购" : in.action == 139 ? "申购" : "赎回");
	}

	/** whether the code is a fund of this desk (the exchange-traded ones are asked for by 150/151 like a stock) */
	public synchronized boolean isFund(String code)
	{
		return funds.containsKey(code);
	}

	/** the shareholder account of an exchange-traded fund: the Shanghai one for codes 5xxxxx, else the Shenzhen one */
	private String[] exchangeHolder(String code)
	{
		return data.holders.get(code.startsWith("5") ? "SH" : "SZ");
	}

	private void exchangeAccount(String code, String account) throws Refused
	{
		String[] h = exchangeHolder(code);
		if (h == null || !h[0].equals(account))
			throw new Refused(-1, "股东帐号错误:" + account);
	}

	/**
	 * 150/151 for a fund code (LOF and money fund pages): usable cash, name, code, net value, then
	 * the shareholder account row (account, type, usable shares), and after it the fields both
	 * pages skip or read there: Lead and ChiCangL (LOF), BankVolume (money fund: usable cash).
	 */
	synchronized Reply exchangeFundInfo(In in)
	{
		String code = in.p(2);
		String[] f = funds.get(code);
		String[] h = exchangeHolder(code);
		Long have = shares.get(code);
		String free;
		synchronized (data) {
			free = StockData.money(data.cash - data.frozenCash);
		}
		return new Reply().a("BankLsh", free).c("Title", f[2]).a("StockCode", code).a("Price", f[5]).a("buysell", "")
				.a("MaxCount", 1).c("Grid", (h == null ? "" : h[0]) + "|" + (h == null ? "" : h[1]) + "|" + StockData.money(have == null ? 0 : have) + "|\r\n")
				.a("Lead", -2).c("ChiCangL", "").a("nouse", "").a("BankVolume", free);
	}

	/** 110 for a fund code (WTAccountType, WTAccount, StockCode, Price, Volume, Direction): a money fund subscribe */
	Reply exchangeSubscribe(In in) throws Refused
	{
		trade(in);
		exchangeAccount(in.p(2), in.p(1));
		return placeFundOrder(in.p(2), in.p(4), "认购");
	}

	/** a fund order: 认购/申购 take the cash at once; 赎回 takes the shares and pays at the net value; 合并/拆分/转换 take the shares */
	private Reply placeFundOrder(String code, String sAmount, String kind) throws Refused
	{
		String[] f = funds.get(code);
		if (f == null)
			throw new Refused(-1, "基金代码不存在:" + code);
		boolean redeem = "赎回".equals(kind);
		boolean byShares = redeem || "合并".equals(kind) || "拆分".equals(kind) || "转换".equals(kind);
		long amount;
		try {
			amount = StockData.cents(sAmount);
		} catch (Exception e) {
			throw new Refused(-1, "委托金额错误");
		}
		if (amount <= 0)
			throw new Refused(-1, "委托金额错误");
		FundOrder o = new FundOrder();
		synchronized (data) {
			synchronized (this) {
				if (byShares) {
					Long have = shares.get(code);
					if (have == null || have < amount)
						throw new Refused(-1, "可用份额不足");
					shares.put(code, have - amount);
				}
				if (redeem) {
					long pay = Math.round(amount * Double.parseDouble(f[5]));
					data.cash += pay;
					data.ledger.add(new String[] { StockData.now("yyyyMMdd"), StockData.now("HH:mm:ss"), "基金" + kind + " " + code, StockData.money(pay), StockData.money(data.cash) });
				} else if (!byShares) {
					if (amount > data.cash - data.frozenCash)
						throw new Refused(-1, "可用资金不足");
					data.cash -= amount;
					data.ledger.add(new String[] { StockData.now("yyyyMMdd"), StockData.now("HH:mm:ss"), "基金" + kind + " " + code, StockData.money(-amount), StockData.money(data.cash) });
				}
				o.no = nextFundOrder++;
				o.date = StockData.now("yyyyMMdd");
				o.time = StockData.now("HH:mm:ss");
				o.code = code;
				o.name = f[2];
				o.company = f[3];
				o.kind = kind;
				o.amount = StockData.money(amount);
				o.status = "已报";
				fundOrders.add(o);
			}
		}
		return Reply.error(0, "基金" + o.kind + "委托已提交,合同号:" + o.no);
	}

	private synchronized Reply openPlan(In in) throws Refused
	{
		if (!data.fundAccount.equals(in.p(0)))
			throw new Refused(-1, "基金帐号错误:" + in.p(0));
		String[] f = funds.get(in.p(2));
		if (f == null)
			throw new Refused(-1, "基金代码不存在:" + in.p(2));
		long amount;
		try {
			amount = StockData.cents(in.p(6));
		} catch (Exception e) {
			amount = 0;
		}
		if (amount <= 0)
			throw new Refused(-1, "定投金额错误");
		String no = String.valueOf(7001 + plans.size());
		plans.add(new String[] { no, f[1], f[2], StockData.money(amount), in.p(7), in.p(3), in.p(4), in.p(5) });
		return Reply.error(0, "定投开户成功,协议号:" + no);
	}

	/** the fund companies (only the one of the fund when a code is given) with the client's accounts there */
	private synchronized Reply fundCompanies(String code) throws Refused
	{
		String only = null;
		if (code.length() > 0) {
			if (!funds.containsKey(code))
				throw new Refused(-1, "基金代码不存在:" + code);
			only = funds.get(code)[3];
		}
		List<String[]> rows = new ArrayList<String[]>();
		for (Map.Entry<String, String> c : companies.entrySet())
			if (only == null || only.equals(c.getKey())) {
				List<String> a = fundAccounts.get(c.getKey());
				StringBuilder l = new StringBuilder();
				for (String x : a)
					l.append(l.length() > 0 ? "," : "").append(x);
				rows.add(new String[] { c.getKey(), c.getValue(), l.toString(), a.isEmpty() ? "未开户" : "已开户" });
			}
		Reply r = new Reply();
		r.hs("jjgsdm", 0).hs("jjgsmc", 1);
		return table(r, new String[] { "基金公司代码", "基金公司名称", "基金帐号", "开户状态" }, rows);
	}

	/** an account at a fund company: a new one numbered by the desk (no account given) where the client has none yet, or the given one added */
	private synchronized Reply openFundAccount(String company, String account) throws Refused
	{
		List<String> a = fundAccounts.get(company);
		if (a == null)
			throw new Refused(-1, "基金公司代码不存在:" + company);
		if (account.length() == 0) {
			if (!a.isEmpty())
				throw new Refused(-1, "已在该基金公司开户:" + a.get(0));
			account = String.format("99%08d", nextFundAccount++);
		} else
			for (List<String> l : fundAccounts.values())
				if (l.contains(account))
					throw new Refused(-1, "基金帐号已存在:" + account);
		a.add(account);
		return Reply.error(0, "基金开户成功,基金帐号:" + account);
	}

	private synchronized Reply fundOrderTable(Reply r, boolean cancellableOnly)
	{
		List<String[]> rows = new ArrayList<String[]>();
		for (FundOrder o : fundOrders)
			if (!cancellableOnly || "已报".equals(o.status))
				rows.add(new String[] { o.date, o.time, o.code, o.name, o.kind, o.amount, o.status, String.valueOf(o.no), o.company, data.fundAccount });
		r.hs("jjmcindex", 3).hs("jjgsdm", 8).hs("dateindex", 0).hs("amountindex", 5);
		return table(r, new String[] { "委托日期", "委托时间", "基金代码", "基金名称", "业务名称", "委托金额", "状态说明", "合同号", "基金公司代码", "基金帐号" }, rows);
	}

	private Reply fundCancel(String contract) throws Refused
	{
		synchronized (data) {
			synchronized (this) {
				for (FundOrder o : fundOrders)
					if (String.valueOf(o.no).equals(contract.trim())) {
						if (!"已报".equals(o.status))
							throw new Refused(-1, "该委托不可撤单:" + o.no);
						long amount = StockData.cents(o.amount);
						if (!"认购".equals(o.kind) && !"申购".equals(o.kind)) {
							Long have = shares.get(o.code);
							shares.put(o.code, (have == null ? 0 : have) + amount);
							if ("赎回".equals(o.kind))
								data.cash -= Math.round(amount * Double.parseDouble(funds.get(o.code)[5]));
						} else
							data.cash += amount;
						o.status = "已撤";
						return Reply.error(0, "撤单成功,合同号:" + o.no);
					}
			}
		}
		throw new Refused(-1, "委托不存在:" + contract);
	}

	// ------------------------------------------------------------------ margin

	/** what 428 (buy side) and 429 (sell side) show for a code: cash, name, price, quote and the shareholder account with the most it can trade */
	private Reply creditCodeInfo(In in) throws Refused
	{
		Stock s = data.stock(in.p(2));
		if (s == null || s.isIndex())
			throw new Refused(-1, "证券代码错误:" + in.p(2));
		String bs = StockServer.buySell(s);
		int most;
		long free;
		String[] holder = data.holders.get(s.market());
		synchronized (data) {
			most = in.action == 428 ? data.maxBuy(s.last) : data.available(s.code);
			free = data.cash - data.frozenCash;
		}
		Reply r = new Reply().a("BankVolume", "").a("BankLsh", StockData.money(free)).c("Title", s.name).a("StockCode", s.code)
				.a("Price", StockData.price(s.last)).a("Volume", "").a("Amount", "").a("buysell", bs);
		// the shareholder account rows without a header: account, type, the most it can trade
		return r.a("MaxCount", 1).c("Grid", (holder == null ? "" : holder[0]) + "|" + (holder == null ? "" : holder[1]) + "|" + most + "|\r\n");
	}

	private static final String[] CREDIT_KINDS = { "", "担保品买入", "担保品卖出", "融资买入", "融券卖出", "买券还券", "卖券还款" };

	private Reply creditOrder(In in) throws Refused
	{
		String type = field(in.p(7), "CREDITTYPE");
		int kind = type.matches("[1-6]") ? Integer.parseInt(type) : 0;
		if (kind == 0)
			throw new Refused(-1, "本地服务不支持该信用交易类型(" + type + ")");
		if (!data.isOwnAccount(in.p(2)))
			throw new Refused(-1, "股东帐号错误:" + in.p(2));
		String code = in.p(1).trim();
		StockData.Order o;
		synchronized (data) {
			synchronized (this) {
				o = kind <= 2 ? data.placeOrder(in.mobile, code, in.p(4), in.p(5), in.p(6)) : borrowOrRepay(in, kind, code);
			}
		}
		return Reply.error(0, CREDIT_KINDS[kind] + "委托已提交,合同号:" + o.no + ("已成".equals(o.status) ? ",已成交" : ""));
	}

	/** the credit types 3..6 (called holding the data and the desk) */
	private StockData.Order borrowOrRepay(In in, int kind, String code) throws Refused
	{
		Stock s = data.stock(code);
		long price;
		int qty;
		try {
			price = StockData.milli(in.p(5));
			qty = Integer.parseInt(in.p(6).trim());
		} catch (Exception e) {
			throw new Refused(-1, "委托价格或数量错误");
		}
		if (s == null || s.isIndex())
			throw new Refused(-1, "证券代码错误:" + code);
		if (price <= 0 || qty <= 0)
			throw new Refused(-1, "委托价格或数量错误");
		long amount = price * qty / 10;
		if ((kind == 3 || kind == 4) && amount > creditLeft())
			throw new Refused(-1, (kind == 3 ? "融资" : "融券") + "额度不足,可用额度:" + StockData.money(creditLeft()));
		if (kind == 5 && debt(true, code) == 0)
			throw new Refused(-1, "超出应还数量,应还:" + debt(true, code));
		if (kind == 6 && debt(false, "") == 0)
			throw new Refused(-1, "没有需偿还的融资负债");
		StockData.Order o;
		if (kind == 3) {
			data.cash += amount;	// the borrowed cash pays the buy
			try {
				o = data.placeOrder(in.mobile, code, "B", in.p(5), in.p(6));
			} catch (Refused e) {
				data.cash -= amount;
				throw e;
			}
			addDebt(s, o, false, amount, 0);
			data.ledger.add(new String[] { StockData.now("yyyyMMdd"), StockData.now("HH:mm:ss"), "融资借款 " + code, StockData.money(amount), StockData.money(data.cash) });
		} else if (kind == 4) {
			StockData.Holding h = data.holdings.get(code);	// the borrowed shares are sold
			if (h == null) {
				h = new StockData.Holding();
				h.code = code;
				h.cost = s.last;
				data.holdings.put(code, h);
			}
			h.qty += qty;
			try {
				o = data.placeOrder(in.mobile, code, "S", in.p(5), in.p(6));
			} catch (Refused e) {
				if ((h.qty -= qty) == 0)
					data.holdings.remove(code);
				throw e;
			}
			addDebt(s, o, true, 0, qty);
		} else {
			o = data.placeOrder(in.mobile, code, kind == 5 ? "B" : "S", in.p(5), in.p(6));
			if ("已成".equals(o.status)) {
				if (kind == 5) {
					int owed = (int) Math.min(qty, debt(true, code));
					returnShares(code, owed);
					if (qty > owed)
						surplus.put(code, surplus(code) + qty - owed);
				} else
					payBack(Math.min(s.last * qty / 10, debt(false, "")));
			}
		}
		return o;
	}

	private void addDebt(Stock s, StockData.Order o, boolean shortSell, long amount, int qty)
	{
		Debt d = new Debt();
		d.no = nextDebt++;
		d.order = o.no;
		d.date = StockData.now("yyyyMMdd");
		d.code = s.code;
		d.name = s.name;
		d.shortSell = shortSell;
		d.amount = amount;
		d.qty = qty;
		debts.add(d);
	}

	/** what the credit line has left: the line less the cash debts and the shares owed at the last price */
	private long creditLeft()
	{
		long used = 0;
		for (Debt d : debts) {
			Stock s = data.stock(d.code);
			used += d.shortSell ? s.last * (d.qty - d.returned) / 10 : d.amount - d.repaid;
		}
		return creditLine - used;
	}

	/** pays cash debt from the account's cash, oldest contract first */
	private void payBack(long amount)
	{
		data.cash -= amount;
		data.ledger.add(new String[] { StockData.now("yyyyMMdd"), StockData.now("HH:mm:ss"), "偿还融资负债", StockData.money(-amount), StockData.money(data.cash) });
		for (Debt d : debts)
			if (!d.shortSell && amount > 0) {
				long part = Math.min(amount, d.amount - d.repaid);
				d.repaid += part;
				amount -= part;
			}
	}

	/** hands held shares back for the short sells of the code, oldest contract first */
	private void returnShares(String code, int qty)
	{
		StockData.Holding h = data.holdings.get(code);
		if ((h.qty -= qty) == 0)
			data.holdings.remove(code);
		for (Debt d : debts)
			if (d.shortSell && d.code.equals(code) && qty > 0) {
				int part = Math.min(qty, d.qty - d.returned);
				d.returned += part;
				qty -= part;
			}
	}

	/** a cancelled margin buy or short sell hands back what it borrowed and its contract goes */
	private Reply creditCancel(String contract) throws Refused
	{
		synchronized (data) {
			synchronized (this) {
				StockData.Order o = data.cancel(contract);
				for (int i = 0; i < debts.size(); i++) {
					Debt d = debts.get(i);
					if (d.order != o.no)
						continue;
					if (d.shortSell) {
						StockData.Holding h = data.holdings.get(d.code);
						if ((h.qty -= d.qty) == 0)
							data.holdings.remove(d.code);
					} else
						data.cash -= d.amount;
					debts.remove(i);
					break;
				}
				return Reply.error(0, "撤单成功,合同号:" + o.no);
			}
		}
	}

	private Reply moveCollateral(String code, boolean in, String sQty) throws Refused
	{
		int qty = quantity(sQty, "划转数量错误");
		code = code.trim();
		synchronized (data) {
			synchronized (this) {
				if (data.stock(code) == null)
					throw new Refused(-1, "证券代码错误:" + code);
				int most = in ? data.available(code) - collateral(code) : Math.min(collateral(code), data.available(code));
				if (qty <= 0)
					throw new Refused(-1, "划转数量错误");
				if (qty > most)
					throw new Refused(-1, "可划转数量不足,最多可划:" + most);
				collateral.put(code, collateral(code) + (in ? qty : -qty));
			}
		}
		return Reply.error(0, "担保品划转成功," + (in ? "划入" : "划出") + "数量:" + qty);
	}

	/** 461: name, code and surplus shares of the code, then its shareholder account row with them */
	private Reply surplusInfo(String code) throws Refused
	{
		Stock s = data.stock(code);
		if (s == null || s.isIndex())
			throw new Refused(-1, "证券代码错误:" + code);
		String[] holder = data.holders.get(s.market());
		int most = surplus(s.code);
		long free;
		synchronized (data) {
			free = data.cash - data.frozenCash;
		}
		return new Reply().a("BankVolume", "").a("BankLsh", StockData.money(free)).c("Title", s.name).a("StockCode", s.code).a("Volume", most)
				.a("MaxCount", 1).c("Grid", (holder == null ? "" : holder[0]) + "|" + (holder == null ? "" : holder[1]) + "|" + most + "|\r\n");
	}

	private Reply moveSurplus(String code, String holder, String sQty) throws Refused
	{
		int qty = quantity(sQty, "划转数量错误");
		code = code.trim();
		synchronized (data) {
			synchronized (this) {
				if (!data.isOwnAccount(holder))
					throw new Refused(-1, "股东帐号错误:" + holder);
				if (qty <= 0)
					throw new Refused(-1, "划转数量错误");
				if (qty > surplus(code))
					throw new Refused(-1, "可划转余券不足,最多可划:" + surplus(code));
				surplus.put(code, surplus(code) - qty);
				collateral.put(code, collateral(code) + qty);
			}
		}
		return Reply.error(0, "余券划转成功,划转数量:" + qty);
	}

	private Reply vote(String code, String holder, String price, String sQty) throws Refused
	{
		int qty;
		try {
			qty = Integer.parseInt(sQty.trim());
			if (qty <= 0 || StockData.milli(price) <= 0)
				throw new NumberFormatException();
		} catch (Exception e) {
			throw new Refused(-1, "投票价格或数量错误");
		}
		code = code.trim();
		synchronized (data) {
			synchronized (this) {
				StockData.Holding h = data.holdings.get(code);
				if (!data.isOwnAccount(holder))
					throw new Refused(-1, "股东帐号错误:" + holder);
				if (h == null || qty > h.qty)
					throw new Refused(-1, "投票数量超过持股数量:" + (h == null ? 0 : h.qty));
				votes.add(new String[] { code, holder, price, String.valueOf(qty) });
			}
		}
		return Reply.error(0, "投票委托已提交,数量:" + qty);
	}

	private Reply repayCash(String sAmount) throws Refused
	{
		long amount;
		try {
			amount = StockData.cents(sAmount);
		} catch (Exception e) {
			throw new Refused(-1, "还款金额错误");
		}
		synchronized (data) {
			synchronized (this) {
				if (amount <= 0)
					throw new Refused(-1, "还款金额错误");
				if (amount > debt(false, ""))
					throw new Refused(-1, "还款金额超过融资负债:" + StockData.money(debt(false, "")));
				if (amount > data.cash - data.frozenCash)
					throw new Refused(-1, "可用资金不足");
				payBack(amount);
			}
		}
		return Reply.error(0, "还款成功,还款金额:" + StockData.money(amount));
	}

	private Reply repayStock(String code, String sQty) throws Refused
	{
		int qty = quantity(sQty, "还券数量错误");
		code = code.trim();
		synchronized (data) {
			synchronized (this) {
				if (qty <= 0)
					throw new Refused(-1, "还券数量错误");
				if (qty > debt(true, code))
					throw new Refused(-1, "超出应还数量,应还:" + debt(true, code));
				if (qty > data.available(code))
					throw new Refused(-1, "可用数量不足");
				returnShares(code, qty);
			}
		}
		return Reply.error(0, "还券成功,还券数量:" + qty);
	}

	/** 404 the orders of the day (AccountIndex, ContactIndex and DrawIndex first, as the order table reads them), 446 all orders with their date */
	private Reply creditOrders(boolean history)
	{
		List<String[]> rows = new ArrayList<String[]>();
		String today = StockData.now("yyyyMMdd");
		synchronized (data) {
			for (StockData.Order o : data.orders)
				if (history || today.equals(o.date))
					rows.add(new String[] { history ? o.date : o.time, o.code, o.name, "B".equals(o.side) ? "买入" : "卖出", StockData.price(o.price), String.valueOf(o.qty),
							String.valueOf(o.filled), o.status, String.valueOf(o.no), o.holder, o.canCancel() ? "1" : "0" });
		}
		Reply r = history ? new Reply() : new Reply().a("AccountIndex", 9).a("ContactIndex", 8).a("DrawIndex", 10);
		r.hs("stockcodeindex", 1).hs("stocknameindex", 2).hs("priceindex", 4).hs("buydirectionindex", 3).hs("amountindex", 5);
		return table(r, new String[] { history ? "委托日期" : "委托时间", "证券代码", "证券名称", "买卖标志", "委托价格", "委托数量", "成交数量", "状态说明", "合同号", "股东代码", "可撤标志" }, rows);
	}

	/** 405 the deals of the day, 433 all deals with their date */
	private Reply creditDeals(boolean history)
	{
		List<String[]> rows = new ArrayList<String[]>();
		String today = StockData.now("yyyyMMdd");
		synchronized (data) {
			for (StockData.Deal d : data.deals)
				if (history || today.equals(d.date))
					rows.add(d.row(history));
		}
		Reply r = new Reply();
		r.hs("stockcodeindex", 1);
		return table(r, new String[] { history ? "成交日期" : "成交时间", "证券代码", "证券名称", "买卖标志", "成交价格", "成交数量", "成交金额", "合同号", "股东代码" }, rows);
	}

	/** the positions the sell pages pick from: code, name, shares, available, cost, last price, collateral */
	private Reply positions()
	{
		List<String[]> rows = new ArrayList<String[]>();
		synchronized (data) {
			for (StockData.Holding h : data.holdings.values()) {
				Stock s = data.stock(h.code);
				rows.add(new String[] { h.code, s == null ? "" : s.name, String.valueOf(h.qty), String.valueOf(h.qty - h.frozen), StockData.price(h.cost), s == null ? "" : StockData.price(s.last),
						String.valueOf(collateral(h.code)) });
			}
		}
		Reply r = new Reply();
		r.hs("stockcodeindex", 0).hs("stockname", 1).hs("kyindex", 3);
		return table(r, new String[] { "证券代码", "证券名称", "证券数量", "可卖数量", "成本价", "当前价", "担保数量" }, rows);
	}

	/** 448 every stock (no index) the desk lends on, with the most the credit line has left for it at the last price */
	private Reply eligible()
	{
		List<String[]> rows = new ArrayList<String[]>();
		synchronized (data) {
			synchronized (this) {
				long left = creditLeft();
				for (Stock s : data.stocks.values())
					if (!s.isIndex())
						rows.add(new String[] { s.code, s.name, StockData.price(s.last), "允许", "允许", String.valueOf(s.last <= 0 ? 0 : left * 10 / s.last / 100 * 100) });
			}
		}
		return table(new Reply(), new String[] { "证券代码", "证券名称", "最新价", "融资状态", "融券状态", "额度内可融数量" }, rows).a("contractIndex", -1).a("drawindex", -1);
	}

	/** 407 the open debts and 408 the contracts, open ones (the 4025 page picks the stock to repay from 408) */
	private synchronized Reply debtTable(boolean contracts)
	{
		List<String[]> rows = new ArrayList<String[]>();
		for (Debt d : debts) {
			long left = d.shortSell ? d.qty - d.returned : d.amount - d.repaid;
			if (left > 0 || !contracts)
				rows.add(new String[] { String.valueOf(d.no), d.date, d.code, d.name, d.shortSell ? "融券" : "融资",
						d.shortSell ? String.valueOf(d.qty) : StockData.money(d.amount), d.shortSell ? String.valueOf(left) : StockData.money(left) });
		}
		Reply r = new Reply();
		r.hs("stockcodeindex", 2).hs("stockname", 3).hs("debitamountindex", 6);
		return table(r, new String[] { "合约编号", "开仓日期", "证券代码", "证券名称", "合约类别", "负债数额", "未还数额" }, rows);
	}

	private Reply creditBalance()
	{
		List<String[]> rows = new ArrayList<String[]>();
		synchronized (data) {
			synchronized (this) {
				long mv = data.marketValue();
				long cashDebt = debt(false, ""), shortDebt = creditLine - creditLeft() - cashDebt;
				rows.add(new String[] { "人民币", StockData.money(data.cash), StockData.money(data.cash - data.frozenCash), StockData.money(mv),
						StockData.money(cashDebt + shortDebt), StockData.money(cashDebt), StockData.money(shortDebt), StockData.money(creditLine), StockData.money(creditLeft()), "0" });
			}
		}
		Reply r = new Reply();
		r.hs("usableindex", 2).hs("fzzjeindex", 4).hs("debitamountindex", 5).hs("zjhkindex", 2).hs("fzjeindex", 5).hs("moneytypeindex", 9).hs("moneynameindex", 0)
				.hs("kyindex", 2);	// kyindex: the withdraw page 4017
		return table(r, new String[] { "币种", "资金余额", "可用资金", "证券市值", "负债总额", "融资负债", "融券负债", "授信额度", "可用额度", "币种代码" }, rows);
	}
}
