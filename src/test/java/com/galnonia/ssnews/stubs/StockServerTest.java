package com.galnonia.ssnews.stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import com.galnonia.ssnews.android.simple.app.Address;
import com.galnonia.ssnews.android.simple.app.Link;
import com.galnonia.ssnews.android.simple.app.MainApplication;
import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.app.Req;
import com.galnonia.ssnews.android.simple.base.CanvasInterface;
import com.galnonia.ssnews.android.simple.tool.TStream;
import com.galnonia.ssnews.stubs.server.StockServer;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The stock module's own Req and Link (2011 framing, tztEncrypt) against the quote/trade stand-in
 * (stubs/server StockServer) on 127.0.0.1: quote login, a quote, a trade login with a wrong and
 * the right password, an order and the order query.
 */
@RunWith(RobolectricTestRunner.class)
public class StockServerTest
{
	private StockServer server;
	private Link link, hq, trade;	// hq, trade: the app's own links, put back afterwards

	/** what a page gets back: the Req after getData, or after SetReqErrorMsg */
	private final BlockingQueue<Req> answers = new ArrayBlockingQueue<Req>(4);

	@Before
	public void setUp() throws Exception {
		// the stock module reads its assets through MainApplication
		Application app = RuntimeEnvironment.getApplication();
		MainApplication main = new MainApplication();
		Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
		attach.setAccessible(true);
		attach.invoke(main, app);
		Field f = MainApplication.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, main);

		server = StockServer.start(0, null);
		Rc.MOBILECODE = "13800000000";
		Address address = new Address(Req.HQ);
		address.m_bForceAddressPort = true;
		address.m_sQZAddress = "127.0.0.1";
		address.m_nPort = server.getPort();
		address.SetUionAddress();
		link = new Link(Rc.GetIns(), address, 2, Req.HQ);
		hq = Pub.linkhqthread;
		trade = Pub.linktradethread;
		Pub.linkhqthread = link;
		Pub.linktradethread = link;
	}

	@After
	public void tearDown() {
		link.stopThread();
		link.closeConnection();
		Pub.linkhqthread = hq;
		Pub.linktradethread = trade;
		server.stop();
	}

	/** sends one request whose page fields are the given values, and waits for its answer */
	private Req send(int action, int linkType, final String... fields) throws Exception {
		InvocationHandler page = new InvocationHandler() {
			public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
				String n = m.getName();
				if (n.equals("setData")) {
					TStream t = TStream.GetPacketStream();
					((Req) args[0]).addFunction(t);
					for (String s : fields)
						TStream.WriteFieldUTF(t, "", s);
					return t.toByteArray();
				}
				if (n.equals("getData") || n.equals("SetReqErrorMsg"))
					answers.offer(copy((Req) args[n.equals("getData") ? 0 : 2]));
				Class<?> r = m.getReturnType();
				return r == boolean.class ? Boolean.FALSE : r == int.class ? Integer.valueOf(0) : null;
			}
		};
		CanvasInterface cif = (CanvasInterface) Proxy.newProxyInstance(CanvasInterface.class.getClassLoader(), new Class<?>[] { CanvasInterface.class }, page);
		Req req = new Req(action, linkType, cif);
		req.IsBg = true;
		req.sendData();
		Req got = answers.poll(15, TimeUnit.SECONDS);
		assertNotNull("no answer to action " + action, got);
		assertEquals(action, got.action);
		return got;
	}

	/** Link drops the received bytes once getData returns, so the test reads a copy */
	private static Req copy(Req r) {
		Req c = new Req();
		c.action = r.action;
		c.errorNo = r.errorNo;
		c.errorMsg = r.errorMsg;
		c.mHS2013 = r.mHS2013;
		c.setRecData(r.getRecData());
		c.setRedDataLen(r.getRedDataLen());
		return c;
	}

	@Test
	public void quoteLoginQuoteTradeLoginAndOrder() throws Exception {
		// quote login (10000): CheckKEY, Version, Hardno, Hsstring -> Server, password (check key)
		Req r = send(10000, Req.HQ, "", "1.0", "hard", "\r\nop_type=0\r\nDirection=1\r\n");
		assertEquals(0, r.errorNo);
		r.GetString2013(false, "Server");
		assertTrue(Pub.IsNumber(r.GetString2013(false, "password")));

		// quote (43): the binary quote record Rc.getLonNow decodes
		Rc.GetIns().m_pStockData = new com.galnonia.ssnews.android.simple.base.StockData();
		r = send(43, Req.HQ, "600000", "", "");
		Rc.GetIns().getLonNow2011(r);
		assertEquals("600000", Rc.GetIns().m_pStockData.getStock_Code());
		assertEquals("示例银行", Rc.GetIns().m_pStockData.getStock_Name());
		assertEquals("10.35", Rc.GetIns().m_pStockData.getStock_NewPrice());

		// trade login (100): YybCode, account, accounttype, password, ...
		r = send(100, Req.TRADE, "2900", "880001", "ZJACCOUNT", "000000", "100", "", "", "", "", "", "");
		assertTrue(r.errorNo < 0);
		r = send(100, Req.TRADE, "2900", "880001", "ZJACCOUNT", "111111", "100", "", "", "", "", "", "");
		assertEquals(0, r.errorNo);
		assertEquals("880001", r.GetHsStringFiled2013("fundaccount", ""));
		assertNotNull(Req.token);

		// buy 300 below the market (110): it waits and shows in the cancellable orders (152)
		r = send(110, Req.TRADE, "SHACCOUNT", "A880001001", "600000", "10.00", "300", "B", "1", "0");
		assertEquals(0, r.errorNo);
		assertTrue(r.errorMsg, r.errorMsg.indexOf("1001") >= 0);
		r = send(152, Req.TRADE, "0", "20");
		assertEquals(1, r.GetInt2013("StockIndex"));
		assertEquals(9, r.GetInt2013("AccountIndex"));
		assertEquals(8, r.GetInt2013("ContactIndex"));
		assertEquals(10, r.GetInt2013("DrawIndex"));
		assertEquals(1, r.GetInt2013("MaxCount"));
		String grid = r.GetString2013(true, "Grid");
		assertTrue(grid, grid.indexOf("600000|示例银行|买入|10.00|300|") >= 0);
	}
}
