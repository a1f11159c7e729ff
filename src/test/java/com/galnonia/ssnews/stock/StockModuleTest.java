package com.galnonia.ssnews.stock;

import static com.galnonia.ssnews.AppTestSupport.find;
import static com.galnonia.ssnews.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galnonia.ssnews.AppTestSupport;
import com.galnonia.ssnews.android.simple.app.Link;
import com.galnonia.ssnews.android.simple.app.MainActivity;
import com.galnonia.ssnews.android.simple.app.Pub;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.app.ViewGroupBase;
import com.galnonia.ssnews.android.simple.base.CRect;
import com.galnonia.ssnews.android.simple.base.CYlsFileBase;
import com.galnonia.ssnews.android.simple.base.FormBase;
import com.galnonia.ssnews.android.simple.base.TableBase;
import com.galnonia.ssnews.android.simple.layout.HqBarLayout;
import com.galnonia.ssnews.android.simple.layout.TrendLayout;
import com.galnonia.ssnews.android.simple.tool.DragListView;
import com.galnonia.ssnews.android.simple.ui.MarqueeView;
import com.galnonia.ssnews.android.simple.ui.TechCanvas;
import com.galnonia.ssnews.android.simple.ui.TrendCanvas;
import com.galnonia.ssnews.android.simple.ui.UserStockCanvas;
import com.galnonia.ssnews.stubs.server.StockData;
import com.galnonia.ssnews.stubs.server.StockServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The stock module from its MainActivity with the quote/trade stand-in: head page, menu grid,
 * quote login, self-stock table and trend chart, search and adding a self stock, the K-line, the
 * rankings and their sorting, the server's menu and indices, F10, the link test, editing the self stocks,
 * the timed refresh, and the error paths of an unknown code, activation and the link.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StockModuleTest
{
	private static final String PHONE = "13800000000";
	private StockServer server;
	private View root;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.clearStockFiles();	// a fresh install: no UserStock.dat, MobileCode.dat or address file
		Rc.m_vUserStock = new java.util.Vector<String>();	// nor the self stocks an earlier test's process held
		server = AppTestSupport.startStockServer();
		// a first run: no phone number or check key kept yet
		Rc.MOBILECODE = "";
		Rc.CHECKKEY = "";
		Rc.isPWChecked = false;
		Rc.GetIns().SaveMobilePass(null, true);
	}

	@After
	public void tearDown() {
		server.stop();
		Rc.GetIns().m_nHQRefreshTime = 20;
		// the pages' refresh timers (java.util.Timer) would go on asking from this test's pages in the next one,
		// and so would the marquee's, which stops when it leaves the window
		if (root != null) {
			find(root, v -> {
				if (v instanceof ViewGroupBase)
					((ViewGroupBase) v).cancelTimer();
				return false;
			});
			View marquee = find(root, v -> v instanceof MarqueeView);
			if (marquee != null)
				((ViewGroup) marquee.getParent()).removeView(marquee);
		}
	}

	private View text(String s) {
		return find(root, v -> v instanceof TextView && ((TextView) v).getText().toString().equals(s));
	}

	/** starts the module with a plain intent, its first launch, and waits for the head page to hand over to the menu grid 1000 */
	private void start() {
		MainActivity.m_nHeadPage = 0;
		root = Robolectric.buildActivity(MainActivity.class).setup().get().getWindow().getDecorView();
		waitUntil("head page", () -> find(root, v -> "2004".equals(v.getTag())) != null || find(root, v -> "1000".equals(v.getTag())) != null);
		waitUntil("menu grid", () -> find(root, v -> "1000".equals(v.getTag())) != null);
	}

	/** taps the grid item whose hidden "caption,page" label starts with the caption */
	private void grid(String label) {
		GridView g = (GridView) find(root, v -> v instanceof GridView);
		for (int i = 0; i < g.getChildCount(); i++) {
			View item = g.getChildAt(i);
			if (find(item, v -> v instanceof TextView && ((TextView) v).getText().toString().startsWith(label + ",")) != null) {
				g.performItemClick(item, g.getFirstVisiblePosition() + i, 0);
				return;
			}
		}
		throw new AssertionError("no grid item " + label);
	}

	private void openLogin() {
		grid("行情登录");
		waitUntil("login page", () -> find(root, v -> v instanceof EditText) != null);
	}

	private void login() {
		openLogin();
		((EditText) find(root, v -> v instanceof EditText)).setText(PHONE);
		text("立即登陆").performClick();
	}

	private static String file(int which) throws Exception {
		CYlsFileBase f = new CYlsFileBase(which, false);
		byte[] b = f.readBytes();
		f.close();
		return b == null ? "" : new String(b);
	}

	private void loggedIn() {
		start();
		login();
		waitUntil("logged in, back on the grid", () -> Rc.isPWChecked && find(root, v -> "1000".equals(v.getTag())) != null);
	}

	/** the rows of the quote table once it has an answer with at least one stock */
	private String[][] tableRows() {
		waitUntil("table rows", () -> {
			TableBase t = (TableBase) find(root, v -> v instanceof TableBase);
			return t != null && t.d.m_pDwRect != null && t.d.m_pDwRect.length > 1;
		});
		return ((TableBase) find(root, v -> v instanceof TableBase)).d.m_pDwRect;
	}

	/** 个股查询: types the text and waits for the result row with that name */
	private View search(String code, String name) {
		grid("个股查询");
		waitUntil("search page", () -> find(root, v -> v instanceof EditText) != null);
		((EditText) find(root, v -> v instanceof EditText)).setText(code);
		waitUntil("result " + name, () -> text(name) != null);
		return (View) text(name).getParent();
	}

	private void backToGrid() {
		waitUntil("back on the grid", () -> {
			if (find(root, v -> "1000".equals(v.getTag())) != null)
				return true;
			text("返回").performClick();
			return false;
		});
	}

	private static String rowOf(StockData.Stock s) {
		return "[" + s.name + ", " + StockData.price(s.last) + ",";
	}

	@Test
	public void headPageGridAndQuoteLoginKeepPhoneAndCheckKey() throws Exception {
		start();
		for (String item : new String[] { "行情", "自选股", "分时走势", "K线技术", "个股资料", "个股查询", "行情登录" })
			assertTrue(item, text(item) != null);
		login();
		waitUntil("logged in, back on the grid", () -> Rc.isPWChecked && find(root, v -> "1000".equals(v.getTag())) != null);
		String kept = file(CYlsFileBase.UserMobilePass);
		assertTrue(kept, kept.contains("mobilecode=" + PHONE));
		assertTrue(kept, kept.contains("checkkey=" + Rc.CHECKKEY) && Rc.CHECKKEY.matches("\\d{6}"));
	}

	@Test
	public void selfStocksShowTheServersPricesAndOpenTheTrendChart() throws Exception {
		loggedIn();
		Rc.GetIns().m_nHQRefreshTime = 5;	// the shortest choice of the quote settings (HQSetting)
		grid("自选股");
		// a fresh install keeps no self stocks, nor does the server for a phone it has never seen: its list (89) has no rows
		waitUntil("the server's list", () -> find(root, v -> v instanceof TableBase && ((TableBase) v).d.m_pDwRect != null) != null);
		assertEquals(1, ((TableBase) find(root, v -> v instanceof TableBase)).d.m_pDwRect.length);
		// the page's next ask (60, after the refresh time) sends the app's own list: defaultselfstock of its ini
		String[][] rows = tableRows();
		assertEquals(Arrays.asList("1A0001", "2A01"), Arrays.asList(rows[1][9], rows[rows.length - 1][9]));
		StockData.Stock first = server.getData().stock("1A0001");
		assertTrue(Arrays.deepToString(rows), Arrays.deepToString(rows[1]).startsWith(rowOf(first)));
		// each row in its own colours (FormBase.rgb, by the grid's rows, header first): rises red, falls green
		TableBase t = (TableBase) find(root, v -> v instanceof TableBase);
		waitUntil("colours", () -> t.d.m_pRGB != null);
		int col = Arrays.asList(rows[0]).indexOf("涨跌");
		for (int i = 1; i < rows.length; i++) {
			StockData.Stock s = server.getData().stock(rows[i][rows[i].length - 1]);
			int c = t.d.m_pRGB[rows[0].length * i + col];
			assertEquals(s.name, Arrays.asList(s.last > s.yclose ? 252 : 0, s.last < s.yclose ? 252 : 0), Arrays.asList(Color.red(c), Color.green(c)));
		}

		t.onKeyUp(KeyEvent.KEYCODE_DPAD_CENTER);	// the selected first row opens its chart
		waitUntil("trend points", () -> {
			TrendCanvas c = (TrendCanvas) find(root, v -> v instanceof TrendCanvas);
			return c != null && c.m_nAnsCount > 0;
		});
		assertEquals(first.yclose, ((TrendCanvas) find(root, v -> v instanceof TrendCanvas)).m_lYesterdayClosePrice);
	}

	@Test
	public void aTrendPageNamingATabItDoesNotBuildOpensOnTheTrend() throws Exception {
		loggedIn();
		search("600519", "示例酒业").performClick();	// opens the stock's pages
		waitUntil("stock chosen", () -> find(root, v -> v instanceof TrendCanvas) != null);
		ViewGroupBase vg = (ViewGroupBase) find(root, v -> v instanceof ViewGroupBase);
		for (String tab : new String[] { "1002", "1250", "1541", "1604" }) {
			Pub.SetParam(Pub.PARAM_HQMENUACTION, tab);	// the start tab that the trend page (1600) reads
			TrendLayout page = (TrendLayout) vg.manager.createPage(Rc.m_pActivity, vg, 1600, new CRect(0, 0, 720, 1000), false, false);
			assertTrue(tab, page.m_vMainView instanceof TrendCanvas);
		}
	}

	@Test
	public void theTrendPagesBarIsRebuiltOnScreenForAStockOfAnotherType() throws Exception {
		CYlsFileBase f = new CYlsFileBase(CYlsFileBase.UserStock, true);
		f.wrireBytes("600519,1A0001,".getBytes());	// a share, then an index
		f.close();
		Rc.GetIns().ReadUserStock();
		loggedIn();
		grid("自选股");
		tableRows();
		((TableBase) find(root, v -> v instanceof TableBase)).onKeyUp(KeyEvent.KEYCODE_DPAD_CENTER);	// the share's trend page
		waitUntil("trend page", () -> find(root, v -> v instanceof TrendLayout) != null);
		text("下一只").performClick();	// the index: another bar type
		waitUntil("the index", () -> "1A0001".equals(FormBase.m_StockCode));
		TrendLayout page = (TrendLayout) find(root, v -> v instanceof TrendLayout);
		java.lang.reflect.Field bar = HqBarLayout.class.getDeclaredField("m_LayoutHqBar");
		bar.setAccessible(true);
		assertTrue(bar.get(page) == page.getChildAt(1));	// the bar whose tabs the page looks up is the one under the quote
	}

	@Test
	public void theOpenSelfStockTableAsksAgainAfterTheRefreshTime() throws Exception {
		loggedIn();
		Rc.GetIns().m_bHQRefresh = true;
		Rc.GetIns().m_nHQRefreshTime = 5;	// the shortest choice of the quote settings (HQSetting)
		try {
			grid("自选股");
			String[][] rows = tableRows();
			StockData.Stock s = server.getData().stock(rows[1][rows[1].length - 1]);
			s.last += 100;	// the price moves on the server; the page's timer (a java.util.Timer, 1-9 s first) asks again
			waitUntil("the new price", () -> {
				String[][] now = ((TableBase) find(root, v -> v instanceof TableBase)).d.m_pDwRect;
				return now != null && now.length > 1 && StockData.price(s.last).equals(now[1][1]);
			});
		} finally {
			Rc.GetIns().m_nHQRefreshTime = 20;
		}
	}

	@Test
	public void searchFindsACodeAndAddingItKeepsItInUserStockDat() throws Exception {
		loggedIn();
		grid("自选股");	// a new install's self stocks, as its page loads them: the ini's defaults
		tableRows();
		backToGrid();
		View row = search("600519", "示例酒业");
		find(row, v -> v instanceof ImageView && v.getId() == Pub.getViewID(Rc.m_pActivity, "tzt_querystock_list_col3")).performClick();
		waitUntil("kept on the server (47)", () -> server.selfStocksOf(PHONE) != null);
		assertEquals(Arrays.asList("600519"), server.selfStocksOf(PHONE));
		assertEquals("1A0001,2A01,600519,", file(CYlsFileBase.UserStock));

		backToGrid();
		grid("自选股");
		String[][] rows = tableRows();
		assertEquals(4, rows.length);
		assertTrue(Arrays.deepToString(rows), Arrays.deepToString(rows[3]).startsWith(rowOf(server.getData().stock("600519"))));

		// removed again (删自选 at its place on screen): the file keeps no code and the next start reads the defaults
		backToGrid();
		View del = find(search("600519", "示例酒业"), v -> v instanceof TextView && "删自选".equals(((TextView) v).getText().toString()));
		int[] at = new int[2];
		del.getLocationInWindow(at);
		AppTestSupport.touch(root, at[0] + del.getWidth() / 2f, at[1] + del.getHeight() / 2f);
		waitUntil("removed on the server (47)", () -> server.selfStocksOf(PHONE).isEmpty());
		assertEquals("", file(CYlsFileBase.UserStock));
		Rc.GetIns().InitLocalSelfStock();
		assertEquals(Arrays.asList("1A0001", "2A01"), Rc.m_vUserStock);
	}

	@Test
	public void klineHoldsTheServersDailyBars() throws Exception {
		loggedIn();
		search("600519", "示例酒业").performClick();	// opens the stock's pages
		waitUntil("stock chosen", () -> find(root, v -> v instanceof TrendCanvas) != null);
		backToGrid();
		server.getData().stock("600519").last += 100;	// since the trend page: the K line's header has its own quote
		grid("K线技术");
		waitUntil("bars", () -> {
			TechCanvas c = (TechCanvas) find(root, v -> v instanceof TechCanvas);
			return c != null && c.m_nAnsCount > 0;
		});
		TechCanvas chart = (TechCanvas) find(root, v -> v instanceof TechCanvas);
		List<long[]> bars = server.getData().stock("600519").bars;
		assertEquals(bars.size() + 1, chart.m_nAnsCount);	// the history and today from the quote
		assertEquals(bars.get(0)[0], chart.getTechDate()[0]);
		assertEquals(bars.get(bars.size() - 1)[0], chart.getTechDate()[bars.size() - 1]);
		// the quote header above the chart (HqTopCanvas) draws the quote that came with the bars
		waitUntil("header price", () -> StockData.price(server.getData().stock("600519").last).equals(Rc.GetIns().m_pStockData.getStock_NewPrice()));
		// the VOL panel under the candles: volume bars in the up and the down colour where the clip lets them
		// show (setClip replaces the clip, so this canvas keeps the last clip rectangle)
		List<Integer> vol = new ArrayList<Integer>();
		chart.draw(new Canvas() {
			RectF clip = new RectF(0, 0, chart.getWidth(), chart.getHeight());
			@Override public boolean clipRect(float l, float t, float r, float b, Region.Op op) {
				clip.set(l, t, r, b);
				return true;
			}
			@Override public void drawRect(float l, float t, float r, float b, Paint paint) {
				RectF shown = new RectF(l, t, r, b);
				if (shown.intersect(clip) && shown.intersect(chart.m_rVolume.left, chart.m_rVolume.top, chart.m_rVolume.right, chart.m_rVolume.bottom))
					vol.add(paint.getColor());
			}
		});
		assertTrue("up and down volume bars", vol.contains(chart.m_nUpPriceColor | 0xFF000000) && vol.contains(chart.m_nDownPriceColor | 0xFF000000));
	}

	@Test
	public void klineAddsTheNextDaysBarThatItsRefreshBrings() throws Exception {
		loggedIn();
		search("600519", "示例酒业").performClick();	// opens the stock's pages
		waitUntil("stock chosen", () -> find(root, v -> v instanceof TrendCanvas) != null);
		backToGrid();
		Rc.GetIns().m_nHQRefreshTime = 5;	// the shortest choice of the quote settings (HQSetting)
		grid("K线技术");
		waitUntil("bars", () -> {
			TechCanvas c = (TechCanvas) find(root, v -> v instanceof TechCanvas);
			return c != null && c.m_nAnsCount > 0;
		});
		TechCanvas chart = (TechCanvas) find(root, v -> v instanceof TechCanvas);
		int n = chart.m_nAnsCount;
		// the day turns on the server: today's bar joins its history and the next day's follows; the page's
		// refresh asks for the newest bar only (StartPos 0, MaxCount 1)
		StockData.Stock s = server.getData().stock("600519");
		java.util.Calendar day = java.util.Calendar.getInstance();
		long today = Long.parseLong(new java.text.SimpleDateFormat("yyyyMMdd").format(day.getTime()));
		day.add(java.util.Calendar.DATE, 1);
		long next = Long.parseLong(new java.text.SimpleDateFormat("yyyyMMdd").format(day.getTime()));
		s.bars.addAll(Arrays.asList(new long[] { today, s.open, s.high, s.low, s.last, s.volume },
				new long[] { next, s.last, s.last + 100, s.last, s.last + 100, 1000 }));
		waitUntil("the next day's bar", () -> chart.m_nAnsCount == n + 1 && chart.getTechDate()[n] == next);
		assertEquals(today, chart.getTechDate()[n - 1]);
	}

	@Test
	public void headPageKeepsTheServersMenuAndTheMarqueeShowsItsIndices() throws Exception {
		start();
		// the menu (20190) replaces the built-in one: kept in the app's file and shown under 行情
		assertEquals(String.join("\r\n", server.getData().menu) + "\r\n", file(CYlsFileBase.MarketInfo_Name));
		StockData.Stock sh = server.getData().stock("1A0001"), sz = server.getData().stock("2A01");
		// the index strip (20401): the two indices' price and change as the server sent them
		waitUntil("indices", () -> {
			MarqueeView m = (MarqueeView) find(root, v -> v instanceof MarqueeView);
			return m != null && m.pDwRect != null && m.pDwRect.length == 2 && m.pDwRect[0][1] != null && m.pDwRect[1][1] != null;
		});
		String[][] strip = ((MarqueeView) find(root, v -> v instanceof MarqueeView)).pDwRect;
		assertEquals(Arrays.asList(StockData.price(sh.last), StockData.price(sh.last - sh.yclose), sh.name),
				Arrays.asList(strip[0][1], strip[0][2], strip[0][6]));
		assertEquals(Arrays.asList(StockData.price(sz.last), sz.name), Arrays.asList(strip[1][1], strip[1][6]));
		grid("行情");
		tapMenu("沪深市场");
		waitUntil("the server's markets", () -> text("深证A股") != null || find(root, v -> v instanceof TextView && ((TextView) v).getText().toString().endsWith("深证A股")) != null);
		assertTrue(find(root, v -> v instanceof TextView && ((TextView) v).getText().toString().endsWith("中小板")) == null);	// only in the built-in menu
	}

	@Test
	public void linkTestFromTheSettingsProbesTheConfiguredServer() throws Exception {
		start();
		grid("系统设置");
		waitUntil("settings grid", () -> text("连接测试") != null);
		grid("连接测试");
		waitUntil("link test page", () -> text("开始:请耐心等待测试完成!") != null);
		text("开始:请耐心等待测试完成!").performClick();
		waitUntil("the probe's row", () -> text("127.0.0.1") != null && text("成功") != null);
	}

	@Test
	public void editingSelfStocksMovesAndRemovesThemInUserStockDat() throws Exception {
		CYlsFileBase f = new CYlsFileBase(CYlsFileBase.UserStock, true);
		f.wrireBytes("600000,600519,601398,".getBytes());
		f.close();
		Rc.GetIns().ReadUserStock();	// as kept from an earlier run
		loggedIn();
		grid("系统设置");
		waitUntil("settings grid", () -> text("自选股设置") != null);
		grid("自选股设置");
		waitUntil("the three stocks", () -> {
			DragListView l = (DragListView) find(root, v -> v instanceof DragListView);
			return l != null && l.getChildCount() == 3 && !l.isLayoutRequested();
		});
		DragListView list = (DragListView) find(root, v -> v instanceof DragListView);
		for (int i = 0; i < 3; i++)	// each row draws its delete and its move icon
			for (String id : new String[] { "tzt_del_userstock_icon", "tzt_move_userstock_icon" })
				assertTrue(((ImageView) find(list.getChildAt(i), v -> v.getId() == Pub.getViewID(Rc.m_pActivity, id))).getDrawable() != null);
		drag(list, 0, 2);	// the first row by its move icon below the third one
		waitUntil("moved", () -> "600519,601398,600000,".equals(file(CYlsFileBase.UserStock)));
		// the delete icon of the (touched) first row
		View row = list.getChildAt(0);
		list.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_DOWN, 1, row.getTop() + row.getHeight() / 2, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, 1, row.getTop() + row.getHeight() / 2, 0));
		find(row, v -> v.getId() == Pub.getViewID(Rc.m_pActivity, "tzt_del_userstock_icon")).performClick();
		waitUntil("removed", () -> "601398,600000,".equals(file(CYlsFileBase.UserStock)));
		waitUntil("removed on the server (47)", () -> server.selfStocksOf(PHONE) != null);
		assertEquals(Collections.emptyList(), server.selfStocksOf(PHONE));
		// the ini's defaults and one more: moving that one to the top keeps all three
		f = new CYlsFileBase(CYlsFileBase.UserStock, true);
		f.wrireBytes("1A0001,2A01,600519,".getBytes());
		f.close();
		Rc.GetIns().ReadUserStock();
		text("返回").performClick();
		waitUntil("settings grid", () -> text("自选股设置") != null);
		grid("自选股设置");
		waitUntil("the defaults and 600519", () -> {
			DragListView l = (DragListView) find(root, v -> v instanceof DragListView);
			return l != null && l.getChildCount() == 3 && !l.isLayoutRequested();
		});
		drag((DragListView) find(root, v -> v instanceof DragListView), 2, 0);
		waitUntil("moved to the top", () -> "600519,1A0001,2A01,".equals(file(CYlsFileBase.UserStock)));
	}

	/** drags row from by its move icon onto row to */
	private static void drag(DragListView list, int from, int to) {
		View row = list.getChildAt(from), icon = find(row, v -> v.getId() == Pub.getViewID(Rc.m_pActivity, "tzt_move_userstock_icon"));
		int x = icon.getLeft() + 1, y = row.getTop() + row.getHeight() / 2, y2 = list.getChildAt(to).getTop() + list.getChildAt(to).getHeight() / 2;
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, y2, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, y2, 0));
	}

	@Test
	public void f10ListsTheChosenStocksColumnsAndOpensTheirText() throws Exception {
		loggedIn();
		search("600000", "示例银行").performClick();
		waitUntil("stock chosen", () -> find(root, v -> v instanceof TrendCanvas) != null);
		backToGrid();
		grid("个股资料");
		String[] column = server.getData().f10.get("600000").get(0);
		tapMenu(column[0]);	// the column from 81 opens its text (82)
		waitUntil("F10 text", () -> find(root, v -> v instanceof TextView && ((TextView) v).getText().toString().startsWith(column[1])) != null);
	}

	@Test
	public void rankingsFromTheQuoteMenuSortByTheTappedColumn() throws Exception {
		server.getData().stock("600519").volume *= 100;	// more than 示例银行's: by volume another order than by change
		loggedIn();
		grid("行情");
		tapMenu("沪深市场");
		tapMenu("上证A股");
		String[][] rows = tableRows();
		List<String> shanghai = new ArrayList<>();
		for (StockData.Stock s : server.getData().stocks.values())
			if (s.type == 17)
				shanghai.add(s.code);
		assertEquals(shanghai.size() + 1, rows.length);
		List<Long> change = changes(rows, "幅度");
		List<Long> sorted = new ArrayList<>(change);
		sorted.sort(Collections.reverseOrder());
		assertEquals(sorted, change);

		// tapping the 幅度 header turns the order round
		UserStockCanvas table = (UserStockCanvas) find(root, v -> v instanceof UserStockCanvas);
		tapHeader(table, "幅度");
		Collections.reverse(sorted);
		waitUntil("ascending", () -> changes(table.d.m_pDwRect, "幅度").equals(sorted));
		// and the 总手 header ranks them by volume, a new column from the smallest (its arrow up)
		tapHeader(table, "总手");
		List<Long> volumes = changes(table.d.m_pDwRect, "总手");
		Collections.sort(volumes);
		waitUntil("by volume", () -> changes(table.d.m_pDwRect, "总手").equals(volumes));
	}

	private static void tapHeader(UserStockCanvas table, String title) {
		int col = Arrays.asList(table.d.m_pDwRect[0]).indexOf(title), x = 1;
		for (int i = 0; i < col; i++)
			x += table.ColMaxRow[i];
		int y = table.getScrollY() + 1;
		table.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		table.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	private void tapMenu(String item) {
		waitUntil("menu item " + item, () -> find(root, v -> v instanceof TextView && ((TextView) v).getText().toString().endsWith(item)) != null);
		ListView list = (ListView) find(root, v -> v instanceof ListView);
		for (int i = 0; i < list.getChildCount(); i++)
			if (find(list.getChildAt(i), v -> v instanceof TextView && ((TextView) v).getText().toString().endsWith(item)) != null) {
				list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, 0);
				return;
			}
	}

	private static List<Long> changes(String[][] rows, String title) {
		List<Long> l = new ArrayList<>();
		int col = Arrays.asList(rows[0]).indexOf(title);
		for (int i = 1; i < rows.length; i++)
			l.add(Math.round(Double.parseDouble(rows[i][col].replace("%", "")) * 100));
		return l;
	}

	@Test
	public void aSearchWithNoMatchShowsNoneOfTheLastResults() throws Exception {
		loggedIn();
		search("600519", "示例酒业");
		((EditText) find(root, v -> v instanceof EditText)).setText("999999");
		waitUntil("the last result gone", () -> text("示例酒业") == null);
	}

	@Test
	public void anUnknownCodeShowsTheServersError() throws Exception {
		loggedIn();
		FormBase.m_StockCode = "999999";	// as the search page sets it for the picked code
		grid("分时走势");
		waitUntil("the server's error", () -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d != null && d.isShowing() && find(d.getWindow().getDecorView(), v -> v instanceof TextView
					&& ((TextView) v).getText().toString().equals("证券代码不存在:999999")) != null;
		});
	}

	@Test
	public void activationWithoutSmsChannelAndLoginWhileLinkIsDown() throws Exception {
		start();
		openLogin();
		((EditText) find(root, v -> v instanceof EditText)).setText(PHONE);
		// no SIM operator: the server's channels (20290) match none, so nothing is sent
		text("在线激活").performClick();
		waitUntil("refused activation", () -> ShadowToast.getLatestToast() != null
				&& find(ShadowToast.getLatestToast().getView(), v -> v instanceof TextView && "获取短信通道失败".equals(((TextView) v).getText().toString())) != null);

		// the link down: the login gets no answer and the user stays on the login page
		int port = server.getPort();
		server.stop();
		text("立即登陆").performClick();
		long until = System.currentTimeMillis() + 3000;
		waitUntil("a while", () -> System.currentTimeMillis() > until);
		assertTrue(!Rc.isPWChecked && find(root, v -> v instanceof EditText) != null);
		// and back: the same login reaches the server again
		server = StockServer.start(port, null);
		waitUntil("login after the link is back", () -> {
			if (!Rc.isPWChecked && find(root, v -> v instanceof EditText) != null && find(root, v -> v instanceof Button && ((Button) v).getText().toString().equals("立即登陆")).isEnabled())
				text("立即登陆").performClick();
			return Rc.isPWChecked;
		});
	}

	@Test
	public void anAskInFlightWhenTheLinkDropsGetsTheReadError() throws Exception {
		loggedIn();
		// the marquee's timer asks 2 s after it is made, then only after the refresh time: on a slow run that ask
		// comes before the stop (the self stocks' ask then times out unbroken and its resend gets the send error),
		// or between the stop and the self stocks' ask (whose own write then fails); so it asks below, once that ask is in flight
		MarqueeView marquee = (MarqueeView) find(root, v -> v instanceof MarqueeView);
		marquee.m_tRepaintTimerTask.cancel();
		Link link = Pub.linkhqthread;
		waitUntil("the link idle", () -> link.getActionCount() == 0 && link.getSendedReqCount() == 0);
		// the stand-in goes while the link stays open: the self stocks' ask is written but never answered,
		// and the marquee's next ask finds the link broken, so the link is closed under it
		server.stop();
		grid("自选股");
		waitUntil("the self stocks' ask in flight", () -> link.getSendedReqCount() > 0);
		marquee.createReq(true);
		// any toast shown: a later ask's own error may follow it before the check looks
		waitUntil("the read error", () -> org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getShownToasts().stream()
				.anyMatch(toast -> find(toast.getView(), v -> v instanceof TextView && Link.ReadError.equals(((TextView) v).getText().toString())) != null));
	}

}
