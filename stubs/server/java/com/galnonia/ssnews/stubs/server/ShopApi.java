package com.galnonia.ssnews.stubs.server;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.galnonia.ssnews.stubs.server.NewsServer.array;
import static com.galnonia.ssnews.stubs.server.NewsServer.none;
import static com.galnonia.ssnews.stubs.server.NewsServer.ok;

/**
 * Stand-in for the back end's shop: products and their prices, the user's bought products, and
 * orders (submit, modify, cancel, pay by virtual money, deposits, status). Payment through
 * Alipay or UnionPay cannot complete here, so such orders stay unpaid; only virtual money pays.
 * A paid order gives the user its products for priceType days (1, 7, 31, 93, 183, 365).
 */
class ShopApi
{
	static final int ORDER_PAGE = 10;

	private final NewsStore store;
	private final NewsData data;

	ShopApi(NewsServer server) {
		this.store = server.store;
		this.data = server.data;
	}

	Object handle(String r, NewsServer.Call c) throws Exception {
		if (r.equals("product/agentProduct"))
			return agentProducts(c);
		if (r.equals("product/queryProduct"))
			return queryProduct(c);
		if (r.equals("product/priceDetail"))
			return priceDetail(c);
		if (r.equals("getUserProductDateTime"))
			return userProducts(c);
		if (r.equals("order/submitOrder"))
			return submitOrder(c);
		if (r.equals("order/modifyOrder"))
			return modifyOrder(c);
		if (r.equals("order/cancelOrder"))
			return cancelOrder(c);
		if (r.equals("order/payByVMoney"))
			return array(payByVmoney(c));
		if (r.equals("vmoney/pay"))
			return payByVmoney(c).toString();
		if (r.equals("order/singleOrder"))
			return singleOrder(c);
		if (r.equals("order/all"))
			return allOrders(c);
		if (r.equals("order/submitDepostiOrder"))
			return deposit(c);
		if (r.equals("order/submitOrderToUnion"))
			return toUnion(c);
		if (r.equals("order/getStatus") || r.equals("order/getStatusUnion"))
			return status(c, r.endsWith("Union"));
		return null;
	}

	// ---------------------------------------------------------------- products

	private JSONObject productJson(JSONObject p) throws JSONException {
		JSONObject o = new JSONObject().put("id", p.getInt("id")).put("packetName", p.getString("packetName")).put("isComb", p.optInt("isComb"));
		o.put("combPacketId", p.optJSONArray("combPacketId") == null ? new JSONArray() : p.optJSONArray("combPacketId"));
		o.put("purchaseTimes", p.optInt("purchaseTimes")).put("remark", p.optString("remark", "")).put("imgUrl", p.optString("imgUrl", ""));
		o.put("beginTime", NewsData.fmt(data.loadTime - p.optLong("onSaleDaysAgo", 0) * 86400000L)).put("endTime", NewsData.fmt(data.loadTime + p.optLong("saleDaysLeft", 3650) * 86400000L));
		o.put("priceInfo", p.optJSONArray("priceInfo") == null ? new JSONArray() : p.optJSONArray("priceInfo"));
		return o;
	}

	private boolean onSale(JSONObject p, long now) {
		return p.optBoolean("onSale", true) && now <= data.loadTime + p.optLong("saleDaysLeft", 3650) * 86400000L;
	}

	private String agentProducts(NewsServer.Call c) throws JSONException {
		JSONArray list = new JSONArray();
		for (JSONObject p : data.products)
			if (onSale(p, c.now))
				list.put(productJson(p));
		return array(ok(1130, "查询成功"), new JSONObject().put("lastUpdateTime", NewsData.fmt(data.loadTime)).put("packetList", list));
	}

	private JSONObject product(NewsServer.Call c, String param) {
		JSONObject p = data.product(c.num(param, -1));
		if (p == null)
			throw new NewsServer.Fail(5005, "商品不存在");
		return p;
	}

	private String queryProduct(NewsServer.Call c) throws JSONException {
		JSONObject p = product(c, "packetId");
		if (!onSale(p, c.now))
			return array(none(1132, "当前商品并未发售"));
		return array(ok(1133, "查询成功"), productJson(p));
	}

	private String priceDetail(NewsServer.Call c) throws JSONException {
		JSONObject p = product(c, "packetId");
		JSONArray prices = new JSONArray();
		JSONArray info = p.optJSONArray("priceInfo");
		for (int i = 0; info != null && i < info.length(); i++) {
			JSONObject x = info.getJSONObject(i);
			prices.put(new JSONObject().put("price", x.getDouble("price")).put("pricetype", x.getInt("priceType")).put("pricedescription", x.optString("remark")));
		}
		return ok(1, "查询成功").put("priceList", prices).toString();
	}

	/** 1165 with begin and end of the products the user holds (productId 0 = all), 1166 when none */
	private String userProducts(NewsServer.Call c) throws JSONException {
		NewsStore.User u = c.needUser();
		int id = c.num("productId", 0);
		JSONArray a = new JSONArray();
		for (Integer pid : u.rights.keySet())
			if (id == 0 || pid == id)
				a.put(new JSONObject().put("productId", pid.intValue()).put("beginTime", NewsData.fmt(u.rights.get(pid)[0])).put("endTime", NewsData.fmt(u.rights.get(pid)[1])));
		if (a.length() == 0)
			return array(ok(1166, "未购买"));
		return array(ok(1165, "查询成功").put("userProductInfo", a));
	}

	// ---------------------------------------------------------------- orders

	/**
	 * Checks each item against the product's price for its priceType and returns the checked
	 * items; the total the app sent must match.
	 */
	private JSONArray checkItems(NewsServer.Call c) throws JSONException {
		JSONArray in = c.arr("items");
		if (in.length() == 0)
			throw new NewsServer.Fail(5002, "订单中的商品不能为空");
		JSONArray out = new JSONArray();
		double total = 0;
		for (int i = 0; i < in.length(); i++) {
			JSONObject item = in.getJSONObject(i);
			JSONObject p = data.product(item.optInt("productId", -1));
			if (p == null || !onSale(p, c.now))
				throw new NewsServer.Fail(5005, "商品不存在或未发售");
			JSONObject price = price(p, item.optInt("priceType", -1));
			if (price == null)
				throw new NewsServer.Fail(5009, "商品价格类型不存在");
			int count = Math.max(1, item.optInt("buyCount", 1));
			total += price.getDouble("price") * count;
			out.put(new JSONObject().put("productId", p.getInt("id")).put("productName", p.getString("packetName")).put("productPhotoUrl", p.optString("imgUrl", "")).put("productPrice", price.getDouble("price")).put("buyCount", count).put("priceType", price.getInt("priceType")).put("priceTypeName", price.optString("remark")).put("isComb", p.optInt("isComb")));
		}
		if (Math.abs(total - c.dbl("totalPrice", total)) > 0.005)
			throw new NewsServer.Fail(5009, "订单金额与商品价格不符");
		return out;
	}

	private static JSONObject price(JSONObject p, int priceType) throws JSONException {
		JSONArray info = p.optJSONArray("priceInfo");
		for (int i = 0; info != null && i < info.length(); i++)
			if (info.getJSONObject(i).getInt("priceType") == priceType)
				return info.getJSONObject(i);
		return null;
	}

	private static double sum(JSONArray items) throws JSONException {
		double total = 0;
		for (int i = 0; i < items.length(); i++)
			total += items.getJSONObject(i).getDouble("productPrice") * items.getJSONObject(i).getInt("buyCount");
		return Math.round(total * 100) / 100.0;
	}

	private String submitOrder(NewsServer.Call c) throws JSONException {
		NewsStore.User u = c.needRegistered();
		JSONArray items = checkItems(c);
		NewsStore.Order o = store.newOrder(u, "1", c.now);
		o.items = items;
		o.realPrice = o.originalPrice = sum(items);
		o.remark = c.str("remark", "");
		if (c.num("invoice", 0) == 1)
			o.invoice = new JSONObject().put("invoiceType", c.num("invoiceType", 0)).put("invoiceTitle", c.str("invoiceTitle", "")).put("invoiceAddress", c.str("invoiceAddress", "")).put("invoiceReceivePerson", c.str("invoiceReceivePerson", "")).put("invoicePhone", c.str("invoicePhone", "")).put("invoicePostCode", c.str("invoicePostCode", ""));
		return array(ok(1140, "订单提交成功").put("orderId", o.orderId));
	}

	/** the user's order, or an error */
	private NewsStore.Order order(NewsServer.Call c, NewsStore.User u) {
		NewsStore.Order o = store.order(u, c.str("orderId", ""));
		if (o == null)
			throw new NewsServer.Fail(5005, "订单不存在");
		return o;
	}

	private static void unpaid(NewsStore.Order o) {
		if (o.status != 1)
			throw new NewsServer.Fail(5010, o.status == 2 ? "订单已支付" : "订单已取消");
	}

	private String modifyOrder(NewsServer.Call c) throws JSONException {
		NewsStore.Order o = order(c, c.needRegistered());
		unpaid(o);
		o.items = checkItems(c);
		o.realPrice = o.originalPrice = sum(o.items);
		return array(ok(1143, "订单修改成功"));
	}

	private String cancelOrder(NewsServer.Call c) throws JSONException {
		NewsStore.Order o = order(c, c.needRegistered());
		unpaid(o);
		o.status = 3;
		o.cancelTime = c.now;
		return array(ok(1142, "订单已取消"));
	}

	/** pays an unpaid product order with virtual money; vMoney must be the order's price */
	private JSONObject payByVmoney(NewsServer.Call c) throws JSONException {
		NewsStore.User u = c.needRegistered();
		NewsStore.Order o = order(c, u);
		unpaid(o);
		if (!"1".equals(o.orderType))
			throw new NewsServer.Fail(5010, "充值订单不能用上证币支付");
		if (Math.abs(c.dbl("vMoney", -1) - o.realPrice) > 0.005)
			throw new NewsServer.Fail(5009, "支付金额与订单金额不符");
		if (u.vmoney + 0.005 < o.realPrice)
			throw new NewsServer.Fail(5008, "上证币余额不足");
		store.addVmoney(u, -o.realPrice, "支付订单" + o.orderId, c.now);
		o.status = 2;
		o.payMode = "上证币";
		o.payTime = c.now;
		for (int i = 0; i < o.items.length(); i++) {
			JSONObject item = o.items.getJSONObject(i);
			store.grant(u, item.getInt("productId"), item.getInt("priceType") * item.getInt("buyCount"), c.now);
		}
		return ok(1139, "支付成功");
	}

	private JSONObject orderJson(NewsStore.Order o, NewsStore.User u) throws JSONException {
		JSONArray items = new JSONArray();
		for (int i = 0; i < o.items.length(); i++) {
			JSONObject item = new JSONObject(o.items.getJSONObject(i).toString());
			long[] r = o.status == 2 ? u.rights.get(item.getInt("productId")) : null;
			item.put("beginTime", r == null ? "" : NewsData.fmt(r[0])).put("endTime", r == null ? "" : NewsData.fmt(r[1]));
			if (item.optInt("isComb") == 1) {
				JSONArray comb = new JSONArray();
				JSONObject p = data.product(item.getInt("productId"));
				JSONArray ids = p == null ? null : p.optJSONArray("combPacketId");
				for (int j = 0; ids != null && j < ids.length(); j++) {
					JSONObject sub = data.product(ids.getInt(j));
					comb.put(new JSONObject().put("combProductId", ids.getInt(j)).put("combProductName", sub == null ? "" : sub.optString("packetName")));
				}
				item.put("combItems", comb);
			}
			items.put(item);
		}
		String[] status = { "", "待支付", "已支付", "已取消" };
		return new JSONObject().put("id", o.id).put("orderId", o.orderId).put("status", o.status).put("statusDescription", status[o.status]).put("orderRealPrice", o.realPrice).put("orderOriginalPrice", o.originalPrice).put("payMode", o.payMode).put("SubmitTime", NewsData.fmt(o.submitTime)).put("payTime", o.payTime == 0 ? "" : NewsData.fmt(o.payTime)).put("cancelTime", o.cancelTime == 0 ? "" : NewsData.fmt(o.cancelTime)).put("orderType", o.orderType).put("remark", o.remark).put("subItems", items);
	}

	private String singleOrder(NewsServer.Call c) throws JSONException {
		NewsStore.User u = c.needRegistered();
		return array(ok(1141, "查询成功"), orderJson(order(c, u), u));
	}

	/** the user's product orders, newest first, ORDER_PAGE per page */
	private String allOrders(NewsServer.Call c) throws JSONException {
		NewsStore.User u = c.needRegistered();
		List<NewsStore.Order> mine = new ArrayList<NewsStore.Order>();
		for (NewsStore.Order o : store.orders)
			if (o.userId == u.id && "1".equals(o.orderType))
				mine.add(0, o);
		JSONArray items = new JSONArray();
		for (NewsStore.Order o : AccountApi.page(mine, Math.max(1, c.num("pageNo", 1)), ORDER_PAGE))
			items.put(orderJson(o, u));
		if (mine.isEmpty())
			return array(ok(1138, "您还没有订单"));
		return array(ok(1137, "查询成功"), new JSONObject().put("allOrderCount", mine.size()).put("orderItems", items));
	}

	private String deposit(NewsServer.Call c) throws JSONException {
		NewsStore.User u = c.needRegistered();
		double fee = c.dbl("total_fee", -1);
		if (fee <= 0)
			throw new NewsServer.Fail(5002, "充值金额不正确");
		NewsStore.Order o = store.newOrder(u, "2", c.now);
		o.realPrice = o.originalPrice = Math.round(fee * 100) / 100.0;
		o.remark = "上证币充值";
		return array(ok(1148, "充值订单已生成").put("orderId", o.orderId));
	}

	/** a UnionPay transaction number for the order; the payment itself never arrives here */
	private String toUnion(NewsServer.Call c) throws JSONException {
		NewsStore.Order o = order(c, c.needRegistered());
		unpaid(o);
		if (o.transNumber == null)
			o.transNumber = o.orderId + String.format("%06d", store.random.nextInt(1000000));
		return array(ok(1158, "交易流水号已生成").put("transNumber", o.transNumber));
	}

	/** 1149 paid deposit, 1150 paid order (1160 for the UnionPay query); 1151/1161 unpaid */
	private String status(NewsServer.Call c, boolean union) throws JSONException {
		NewsStore.Order o = order(c, c.needRegistered());
		if (o.status == 2)
			return array(ok(union ? 1160 : "2".equals(o.orderType) ? 1149 : 1150, "订单已支付"));
		return array(none(union ? 1161 : 1151, o.status == 3 ? "订单已取消" : "订单未支付"));
	}
}
