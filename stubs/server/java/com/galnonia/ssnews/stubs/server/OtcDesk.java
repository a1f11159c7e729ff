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
 * Stand-in for the broker's over-the-counter desks behind the stock module's trade server (see
 * StockServer): the third-board market (TztTradeSanBan 3005-3010: its code query is the ordinary
 * 150/151, its order is 178) and the quoted repo (TztTradeBJHGBuy 3501: 380 product query, 382
 * buy). Third-board stocks are the "board" records of the data file; they are found by code like
 * the listed stocks (StockData.stock) but stay out of the quote lists, and their orders are the
 * account's ordinary orders. Repo products are the "repo" records; a buy takes the amount from
 * the cash and keeps a repo holding. Everything is computed from the request and the state.
 */
public class OtcDesk
{
	/** a quoted repo bought: contract, product code, amount in cents, end date (empty: renewed) */
	public static final class Repo
	{
		public int no;
		public String code, date, endDate;
		public long amount;
	}

	private final StockData data;
	private final Map<String, Stock> boards = new LinkedHashMap<String, Stock>();
	private final Map<String, String[]> repoProducts = new LinkedHashMap<String, String[]>();	// code -> record
	public final List<Repo> repos = new ArrayList<Repo>();
	private int nextRepo = 7001;

	public OtcDesk(StockData data)
	{
		this.data = data;
	}

	/** a "board" or "repo" record of the data file */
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
		} else
			repoProducts.put(f[1], f);
	}

	/** a third-board stock by code, or null */
	synchronized Stock board(String code)
	{
		return boards.get(code);
	}

	Reply answer(In in) throws Refused
	{
		if (!data.validToken(in.token))
			throw new Refused(-204007, "交易登录已超时,请重新登录");
		switch (in.action) {
		case 178:	// WTAccountType, WTAccount, StockCode, Price, Volume, Direction, HsString StockAccount, PRICETYPE, OPPOSEATNO, CONFERNO
			return boardOrder(in);
		case 380:	// StockCode, StartPos, MaxCount
			return repoProducts(in.p(0).trim());
		case 382:	// StockCode, WTACCOUNT, WTACCOUNTTYPE, Volume, EndDate, Direction
			return repoBuy(in);
		default:
			return Reply.error(-1, "本地服务不支持该功能(" + in.action + ")");
		}
	}

	// ------------------------------------------------------------------ third board

	private Reply boardOrder(In in) throws Refused
	{
		String hs = in.p(6);
		String type = MoneyDesk.field(hs, "PRICETYPE");
		if (board(in.p(2).trim()) == null)
			throw new Refused(-1, "三板证券代码错误:" + in.p(2));
		if (!data.isOwnAccount(in.p(1)))
			throw new Refused(-1, "股东帐号错误:" + in.p(1));
		if ("c".equals(type) && (MoneyDesk.field(hs, "CONFERNO").length() == 0 || MoneyDesk.field(hs, "OPPOSEATNO").length() == 0))
			throw new Refused(-1, "确认委托须有约定序号和对手席位");
		StockData.Order o = data.placeOrder(in.mobile, in.p(2), in.p(5), in.p(3), in.p(4));
		return Reply.error(0, "三板委托已提交,合同号:" + o.no + ("已成".equals(o.status) ? ",已成交" : ""));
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
}
