package com.galnonia.ssnews.stubs.server;

import com.galnonia.ssnews.stubs.server.StockData.Refused;
import com.galnonia.ssnews.stubs.server.StockData.Stock;
import com.galnonia.ssnews.stubs.server.StockServer.In;
import com.galnonia.ssnews.stubs.server.StockServer.Reply;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the broker's over-the-counter desks behind the stock module's trade server (see
 * StockServer): the third-board market (TztTradeSanBan 3005-3010: its code query is the ordinary
 * 150/151, its order is 178; TableTradeCanvas 3004 三板行情: 199 its orders) and the quoted repo (TztTradeBJHGBuy 3501: 380 product query, 382
 * buy; TableTradeCanvas 3521 不再续做: 390 contracts, 375 stop; 3522 提前回购: 370, 384; 3523
 * 提前回购预约: 371, 385) and the cash management contracts (TztTradeXJLCActivity 4103 open: 570 products, 572
 * open; 4104 retained balance: 571 contracts, 574 change; 4105 state: 571, 577 change; 4107 booked
 * withdrawal: StockServer's 340 banks and 116 funds, 579 next trading day, 575 book; 4108 cancel a
 * booking: 581 bookings, 576 cancel; 4109 cancel: 571, 573 cancel). Third-board stocks are the "board" records of the data file; they are found by code like
 * the listed stocks (StockData.stock) but stay out of the quote lists, and their orders are the
 * account's ordinary orders, kept here with their category (意向, 定价 or 确认 买入/卖出) for 199. Repo products are the "repo" records; a buy takes the amount from
 * the cash and keeps a repo contract; a contract renewed at its end can be stopped (it then ends at its
 * term's end), repurchased early (the amount goes back to the cash) and booked for an early
 * repurchase on the next trading day. Cash management products are the "cashplan" records; an
 * open makes a contract of the account for the product, a cancel ends it; a contract is 正常
 * (state 0) or 暂停 (1). A booked withdrawal asks for money of the contracts to go to one of the
 * account's banks on a later trading day (nothing moves here); it needs a contract, and the bookings together stay within the
 * free cash. Everything is computed from the request and the state.
 */
public class OtcDesk
{
	/** a quoted repo bought: contract, product code, amount in cents, end date (empty: renewed), booked early repurchase date */
	public static final class Repo
	{
		public int no;
		public String code, date, endDate, booked = "";
		public long amount;
	}

	/** a cash management contract: number, product record, retained balance, service flag (1: take part), state */
	public static final class CashContract
	{
		public String no, balance = "0.00", serviceFlag, state = STATES[0];
		public String[] plan;
	}

	/** a contract's states by the code 577 sends (the page's options tzttradexjlc_setstates_option) */
	static final String[] STATES = { "正常", "暂停" };

	/** a booked withdrawal: serial number, deal date (yyyyMMdd), bank code and name, currency code, amount in cents */
	public static final class Booking
	{
		public int serial;
		public String date, bankCode, bankName, moneyType;
		public long amount;
	}

	private final StockData data;
	private final Map<String, Stock> boards = new LinkedHashMap<String, Stock>();
	/**
	 * the third-board price types (TztTradeSanBan's PRICETYPE), their names and the first letters of the categories 199
	 * asks for (YXMMLB, the side follows: HB 意向买入 ... OS 定价卖出; SanBanSearchType offers no 确认)
	 */
	private static final String PRICE_TYPES = "abc", CATEGORY_LETTERS = "HOC";
	private static final String[] PRICE_TYPE_NAMES = { "意向", "定价", "确认" };
	private final Map<StockData.Order, Integer> boardOrders = new LinkedHashMap<StockData.Order, Integer>();	// placed by 178 -> price type
	private final Map<String, String[]> repoProducts = new LinkedHashMap<String, String[]>();	// code -> record
	public final List<Repo> repos = new ArrayList<Repo>();
	private int nextRepo = 7001;
	private final Map<String, String[]> cashPlans = new LinkedHashMap<String, String[]>();	// code -> record
	public final List<CashContract> contracts = new ArrayList<CashContract>();
	private int nextContract = 1;
	public final List<Booking> bookings = new ArrayList<Booking>();
	private int nextBooking = 1;

	public OtcDesk(StockData data)
	{
		this.data = data;
	}

	/** a "board", "repo" or "cashplan" record of the data file */
	synchronized void add(String[] f)
	{
		if (f[0].equals("board")) {
			Stock s = new Stock();
			s.code = f[1];
			s.name = f[2];
			s.type = 33;	// traded with the Shenzhen shareholder account
			s.yclose = s.open = s.high = s.low = StockData.milli(f[3]);
			s.last = StockData.milli(f[4]);
			s.high = Math.max(s.high, s.last);
			s.low = Math.min(s.low, s.last);
			s.volume = Long.parseLong(f[5]);
			boards.put(s.code, s);
		} else if (f[0].equals("repo"))
			repoProducts.put(f[1], f);
		else
			cashPlans.put(f[1], f);
	}

	/** a third-board stock by code, or null */
	synchronized Stock board(String code)
	{
		return boards.get(code);
	}

	/** an action of a trade login's session: StockServer has checked its token (TRADE) */
	Reply answer(In in) throws Refused
	{
		switch (in.action) {
		case 178:	// WTAccountType, WTAccount, StockCode, Price, Volume, Direction, HsString StockAccount, PRICETYPE, OPPOSEATNO, CONFERNO
			return boardOrder(in);
		case 199:	// StartPos, MaxCount, WTACCOUNTTYPE, StockCode, HsString YXMMLB
			return boardQuotes(in.p(3).trim(), MoneyDesk.field(in.p(4), "YXMMLB"));
		case 380:	// StockCode, StartPos, MaxCount
			return repoProducts(in.p(0).trim());
		case 382:	// StockCode, WTACCOUNT, WTACCOUNTTYPE, Volume, EndDate, Direction
			return repoBuy(in);
		case 390:	// StockCode, identity_type, WTAccount, StartPos, MaxCount
		case 370:	// StartPos, MaxCount
		case 371:
			return repoContracts(in.action);
		case 375:	// BEGINDATE, ContactID (the chosen contract)
		case 384:
		case 385:
			return repoChange(in.action, in.p(1).trim());
		case 570:	// StartPos, MaxCount, FUNDCODE, JJDJGSDM
			return cashPlans();
		case 571:
			return cashContracts();
		case 572:	// HsString JJDJGSDM, FUNDCODE, JJSFFS, JJFXDJ, KHQR, SJWTFS, SERVICEFLAG
			return openContract(MoneyDesk.field(in.p(0), "FUNDCODE"), MoneyDesk.field(in.p(0), "SERVICEFLAG"));
		case 573:	// ContactID
			return cancelContract(in.p(0).trim());
		case 574:	// ContactID, EndDate, HsString Balance
			return retain(in.p(0).trim(), MoneyDesk.field(in.p(2), "Balance"));
		case 577:	// ContactID, HsString STATE
			return setState(in.p(0).trim(), MoneyDesk.field(in.p(1), "STATE"));
		case 579:	// WTAccountType
			return new Reply().a("date", nextTradingDay());
		case 575:	// BankIndent, HsString MONEYTYPE, Balance, DealDate
			return book(in.p(0).trim(), MoneyDesk.field(in.p(1), "MONEYTYPE"), MoneyDesk.field(in.p(1), "Balance"), MoneyDesk.field(in.p(1), "DealDate"));
		case 576:	// the same fields, naming the booking to cancel
			return cancelBooking(in.p(0).trim(), MoneyDesk.field(in.p(1), "MONEYTYPE"), MoneyDesk.field(in.p(1), "Balance"), MoneyDesk.field(in.p(1), "DealDate"));
		case 581:	// StartPos, MaxCount, account
			return bookings();
		default:
			return Reply.error(-1, "本地服务不支持该功能(" + in.action + ")");
		}
	}

	// ------------------------------------------------------------------ third board

	private Reply boardOrder(In in) throws Refused
	{
		String hs = in.p(6);
		String type = MoneyDesk.field(hs, "PRICETYPE");
		if (type.length() != 1 || PRICE_TYPES.indexOf(type) < 0)
			throw new Refused(-1, "价格类型错误:" + type);
		if (board(in.p(2).trim()) == null)
			throw new Refused(-1, "三板证券代码错误:" + in.p(2));
		if (!data.isOwnAccount(in.p(1)))
			throw new Refused(-1, "股东帐号错误:" + in.p(1));
		if ("c".equals(type) && (MoneyDesk.field(hs, "CONFERNO").length() == 0 || MoneyDesk.field(hs, "OPPOSEATNO").length() == 0))
			throw new Refused(-1, "确认委托须有约定序号和对手席位");
		StockData.Order o = data.placeOrder(in.mobile, in.p(2), in.p(5), in.p(3), in.p(4));
		synchronized (this) {
			boardOrders.put(o, PRICE_TYPES.indexOf(type));
		}
		return Reply.error(0, "三板委托已提交,合同号:" + o.no + ("已成".equals(o.status) ? ",已成交" : ""));
	}

	/** the third-board orders of the code (empty: all) and the category (empty: all) after a header row, with the stock's last price */
	private Reply boardQuotes(String code, String category)
	{
		List<String[]> rows = new ArrayList<String[]>();
		synchronized (data) {
			synchronized (this) {
				for (Map.Entry<StockData.Order, Integer> e : boardOrders.entrySet()) {
					StockData.Order o = e.getKey();
					int t = e.getValue();
					if ((code.length() == 0 || o.code.equals(code)) && (category.length() == 0 || category.equals(CATEGORY_LETTERS.charAt(t) + o.side)))
						rows.add(new String[] { o.time, o.code, o.name, PRICE_TYPE_NAMES[t] + ("B".equals(o.side) ? "买入" : "卖出"),
								StockData.price(o.price), String.valueOf(o.qty), String.valueOf(o.filled), o.status, StockData.price(board(o.code).last), String.valueOf(o.no) });
				}
			}
		}
		return MoneyDesk.table(new Reply(), "委托时间|证券代码|证券名称|委托类别|委托价格|委托数量|成交数量|状态说明|最新价|合同号|".split("\\|"), rows);
	}

	// ------------------------------------------------------------------ quoted repo

	/**
	 * The repo products (all, or the one asked for) after a header row, with the column indexes in
	 * the HS string; the usable quota column is the free cash.
	 */
	private Reply repoProducts(String code) throws Refused
	{
		List<String[]> rows = new ArrayList<String[]>();
		String free;
		synchronized (data) {
			free = StockData.money(data.cash - data.frozenCash);
		}
		synchronized (this) {
			for (String[] f : repoProducts.values())
				if (code.length() == 0 || f[1].equals(code))
					rows.add(new String[] { f[1], f[2], f[3], f[4], f[5], f[6], f[7], f[8], free, "正常", "1", "ZJACCOUNT" });
		}
		if (code.length() > 0 && rows.isEmpty())
			throw new Refused(-1, "报价回购产品不存在:" + code);
		Reply r = new Reply();
		r.hs("stockcodeindex", 0).hs("stocknameindex", 1).hs("hgqxindex", 2).hs("dqnsylindex", 3).hs("proghnsylindex", 4).hs("zxmrjeindex", 5)
				.hs("jyzgjeindex", 6).hs("jydwindex", 7).hs("kyedindex", 8).hs("statusindex", 9).hs("nodrawfirstcolindex", 10).hs("accounttypeindex", 11);
		StringBuilder g = new StringBuilder("产品代码|产品名称|期限|到期年收益率|提前终止年收益率|最小买入金额|交易最高金额|交易单位|可用额度|状态|可选终止日期|帐号类别|\r\n");
		for (String[] row : rows) {
			for (String c : row)
				g.append(c).append('|');
			g.append("\r\n");
		}
		return r.a("MaxCount", rows.size()).c("Grid", g.toString());
	}

	private Reply repoBuy(In in) throws Refused
	{
		String code = in.p(0).trim();
		String[] f;
		synchronized (this) {
			f = repoProducts.get(code);
		}
		if (f == null)
			throw new Refused(-1, "报价回购产品不存在:" + code);
		if (!data.isOwnAccount(in.p(1)))
			throw new Refused(-1, "资金帐号错误:" + in.p(1));
		long amount;
		try {
			amount = StockData.cents(in.p(3));
		} catch (Exception e) {
			throw new Refused(-1, "委托金额错误");
		}
		long min = StockData.cents(f[6]), max = StockData.cents(f[7]), unit = StockData.cents(f[8]);
		if (amount < min)
			throw new Refused(-1, "委托金额不能低于最小买入金额" + f[6] + "元");
		if (amount > max || (unit > 0 && amount % unit != 0))
			throw new Refused(-1, "委托金额须为" + f[8] + "元的整数倍且不超过" + f[7] + "元");
		Repo r = new Repo();
		synchronized (data) {
			if (amount > data.cash - data.frozenCash)
				throw new Refused(-1, "可用资金不足");
			data.cash -= amount;
			data.ledger.add(new String[] { StockData.now("yyyyMMdd"), StockData.now("HH:mm:ss"), "报价回购买入 " + code, StockData.money(-amount), StockData.money(data.cash) });
			synchronized (this) {
				r.no = nextRepo++;
				r.code = code;
				r.amount = amount;
				r.date = StockData.now("yyyyMMdd");
				r.endDate = "1".equals(in.p(5)) ? in.p(4) : "";
				repos.add(r);
			}
		}
		return Reply.error(0, "报价回购买入委托已提交,合同号:" + r.no);
	}

	/**
	 * The account's contracts after a header row: for 390 (不再续做) the ones renewed at their end,
	 * else all; the pages read the contract (SerialNoIndex), buy date and account columns.
	 */
	private synchronized Reply repoContracts(int action)
	{
		List<String[]> rows = new ArrayList<String[]>();
		for (Repo r : repos)
			if (action != 390 || r.endDate.length() == 0)
				rows.add(new String[] { String.valueOf(r.no), r.code, repoProducts.get(r.code)[2], StockData.money(r.amount), r.date,
						r.endDate.length() > 0 ? r.endDate : termEnd(r), r.endDate.length() > 0 ? "否" : "是", r.booked, data.fundAccount });
		Reply p = new Reply();
		p.hs("SerialNoIndex", 0).hs("DateIndex", 4).hs("ZJAccountIndex", 8);
		return MoneyDesk.table(p, "合同号|产品代码|产品名称|金额|买入日期|到期日期|到期续做|预约购回日期|资金帐号|".split("\\|"), rows)
				.a("contractIndex", 0).a("drawindex", -1);
	}

	/** the end of the contract's current term: its buy date and the product's term in days */
	private String termEnd(Repo r)
	{
		Calendar c = Calendar.getInstance();
		c.set(Integer.parseInt(r.date.substring(0, 4)), Integer.parseInt(r.date.substring(4, 6)) - 1, Integer.parseInt(r.date.substring(6)));
		c.add(Calendar.DAY_OF_MONTH, Integer.parseInt(repoProducts.get(r.code)[3]));
		return new SimpleDateFormat("yyyyMMdd").format(c.getTime());
	}

	/**
	 * 375 stops the contract's renewal, 384 repurchases it early (the amount goes back to the cash),
	 * 385 books its early repurchase for the next trading day; the answer is the page's list again,
	 * which the page takes as its table.
	 */
	private Reply repoChange(int action, String no) throws Refused
	{
		synchronized (data) {
			synchronized (this) {
				Repo r = null;
				for (Repo c : repos)
					if (String.valueOf(c.no).equals(no))
						r = c;
				if (r == null)
					throw new Refused(-1, "报价回购合同不存在:" + no);
				if (action == 375)
					r.endDate = termEnd(r);
				else if (action == 385) {
					if (r.booked.length() > 0)
						throw new Refused(-1, "合同" + no + "已预约" + r.booked + "提前回购");
					r.booked = nextTradingDay();
				} else {
					repos.remove(r);
					data.cash += r.amount;
					data.ledger.add(new String[] { StockData.now("yyyyMMdd"), StockData.now("HH:mm:ss"), "报价回购提前回购 " + r.code, StockData.money(r.amount), StockData.money(data.cash) });
				}
			}
		}
		return repoContracts(action == 375 ? 390 : action == 384 ? 370 : 371);
	}

	// ------------------------------------------------------------------ cash management

	/** the products after a header row; "khqr" is the customer confirmation flag the open sends back */
	private synchronized Reply cashPlans()
	{
		List<String[]> rows = new ArrayList<String[]>();
		for (String[] f : cashPlans.values())
			rows.add(new String[] { f[1], f[2], f[3], f[4], f[5], f[6], "正常" });
		Reply r = new Reply();
		r.hs("jjdmindex", 0).hs("jjmcindex", 1).hs("jjgsdm", 2).hs("jjgsmcindex", 3).hs("jjfxdjindex", 4).hs("jjsffsindex", 5).hs("jjstateindex", 6).hs("khqr", 1);
		return MoneyDesk.table(r, "基金代码|基金名称|基金公司代码|基金公司名称|风险等级|收费方式|状态|".split("\\|"), rows);
	}

	/** the account's contracts after a header row */
	private synchronized Reply cashContracts()
	{
		List<String[]> rows = new ArrayList<String[]>();
		for (CashContract c : contracts)
			rows.add(new String[] { c.no, c.plan[1], c.plan[2], c.plan[3], c.plan[4], c.balance, "", c.state });
		Reply r = new Reply();
		r.hs("xybhindex", 0).hs("jjdmindex", 1).hs("jjmcindex", 2).hs("jjgsdm", 3).hs("jjgsmcindex", 4).hs("balanceindex", 5).hs("dateindex", 6).hs("jjstateindex", 7);
		return MoneyDesk.table(r, "协议编号|基金代码|基金名称|基金公司代码|基金公司名称|保留金额|结束日期|状态|".split("\\|"), rows);
	}

	private synchronized Reply openContract(String code, String serviceFlag) throws Refused
	{
		String[] f = cashPlans.get(code);
		if (f == null)
			throw new Refused(-1, "现金理财产品不存在:" + code);
		for (CashContract c : contracts)
			if (c.plan == f)
				throw new Refused(-1, "该产品已开通现金理财,协议编号:" + c.no);
		CashContract c = new CashContract();
		c.no = String.format("XJ%04d", nextContract++);
		c.plan = f;
		c.serviceFlag = serviceFlag;
		contracts.add(c);
		return Reply.error(0, "现金理财开通成功,协议编号:" + c.no);
	}

	/** the balance the contract keeps in the account (the rest goes to the product) */
	private synchronized Reply retain(String no, String balance) throws Refused
	{
		long cents;
		try {
			cents = StockData.cents(balance);
		} catch (Exception e) {
			throw new Refused(-1, "保留金额错误");
		}
		if (cents < 0)
			throw new Refused(-1, "保留金额错误");
		for (CashContract c : contracts)
			if (c.no.equals(no)) {
				c.balance = StockData.money(cents);
				return Reply.error(0, "保留金额设置成功,协议编号:" + no);
			}
		throw new Refused(-1, "现金理财协议不存在:" + no);
	}

	private synchronized Reply cancelContract(String no) throws Refused
	{
		for (int i = 0; i < contracts.size(); i++)
			if (contracts.get(i).no.equals(no)) {
				contracts.remove(i);
				return Reply.error(0, "取消现金理财成功,协议编号:" + no);
			}
		throw new Refused(-1, "现金理财协议不存在:" + no);
	}

	private synchronized Reply setState(String no, String code) throws Refused
	{
		int state = StockServer.parse(code, -1);
		if (state < 0 || state >= STATES.length)
			throw new Refused(-1, "现金理财状态错误:" + code);
		for (CashContract c : contracts)
			if (c.no.equals(no)) {
				if (c.state.equals(STATES[state]))
					throw new Refused(-1, "协议" + no + "已是" + STATES[state] + "状态");
				c.state = STATES[state];
				return Reply.error(0, "状态设置成功,协议编号:" + no + ",状态:" + c.state);
			}
		throw new Refused(-1, "现金理财协议不存在:" + no);
	}

	/** the next weekday after today, the first date a withdrawal can be booked for */
	public static String nextTradingDay()
	{
		Calendar c = Calendar.getInstance();
		do
			c.add(Calendar.DAY_OF_MONTH, 1);
		while (c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY);
		return new SimpleDateFormat("yyyyMMdd").format(c.getTime());
	}

	private Reply book(String bankCode, String moneyType, String balance, String date) throws Refused
	{
		long amount;
		try {
			amount = StockData.cents(balance);
		} catch (Exception e) {
			throw new Refused(-1, "预约取款金额错误");
		}
		if (amount <= 0)
			throw new Refused(-1, "预约取款金额错误");
		if (date.length() != 8 || date.compareTo(nextTradingDay()) < 0)
			throw new Refused(-1, "预约取款日期错误:" + date);
		synchronized (data) {
			String bankName = data.bankCode.equals(bankCode) ? data.bankName : null;
			for (StockData.SubAccount a : data.subAccounts)
				if (a.bankCode.equals(bankCode))
					bankName = a.bankName;
			if (bankName == null)
				throw new Refused(-1, "取款银行错误:" + bankCode);
			synchronized (this) {
				if (contracts.isEmpty())
					throw new Refused(-1, "未开通现金理财,不能预约取款");
				long booked = 0;
				for (Booking b : bookings)
					booked += b.amount;
				if (amount + booked > data.cash - data.frozenCash)
					throw new Refused(-1, "可用资金不足");
				Booking b = new Booking();
				b.serial = nextBooking++;
				b.date = date;
				b.bankCode = bankCode;
				b.bankName = bankName;
				b.moneyType = moneyType;
				b.amount = amount;
				bookings.add(b);
				return Reply.error(0, "预约取款成功,流水号:" + b.serial);
			}
		}
	}

	/** the bookings after a header row; the cancel sends back the bank, currency, amount and date of a row */
	private synchronized Reply bookings() throws Refused
	{
		if (bookings.isEmpty())
			throw new Refused(-1, "没有预约取款记录");
		List<String[]> rows = new ArrayList<String[]>();
		for (Booking b : bookings)
			rows.add(new String[] { b.date, b.bankName, b.bankCode, "人民币", b.moneyType, StockData.money(b.amount), String.valueOf(b.serial) });
		Reply r = new Reply();
		r.hs("dateindex", 0).hs("bankindex", 2).hs("currencyindex", 3).hs("currencycodeindex", 4).hs("balanceindex", 5).hs("xybhindex", 6);
		return MoneyDesk.table(r, "取款日期|银行名称|银行代码|币种|币种代码|取款金额|流水号|".split("\\|"), rows);
	}

	private synchronized Reply cancelBooking(String bankCode, String moneyType, String balance, String date) throws Refused
	{
		for (int i = 0; i < bookings.size(); i++) {
			Booking b = bookings.get(i);
			if (b.bankCode.equals(bankCode) && b.moneyType.equals(moneyType) && StockData.money(b.amount).equals(balance) && b.date.equals(date)) {
				bookings.remove(i);
				return Reply.error(0, "取消预约成功,流水号:" + b.serial);
			}
		}
		throw new Refused(-1, "预约取款记录不存在");
	}
}
