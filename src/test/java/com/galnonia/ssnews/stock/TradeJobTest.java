/*
 * Drives the stock module's trading screens in Robolectric against a local quote/trade server
 * started fresh for each test. Each test starts `MainActivity` and finds pages by their view tag.
 * It types into fields found by hint, presses buttons found by label or tag, and then checks the
 * dialog, the toast, the table rows or the server's `StockData`. Waits go through `waitUntil`,
 * because login, quotes and orders answer asynchronously. `Rc` holds static login state that
 * outlives an activity, so `setUp` resets it before every test and `tearDown` stops the server and
 * removes the saved files.
 */
package com.galnonia.ssnews.stock;

import static com.galnonia.ssnews.AppTestSupport.find;
import static com.galnonia.ssnews.AppTestSupport.touch;
import static com.galnonia.ssnews.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.galnonia.ssnews.AppTestSupport;
import com.galnonia.ssnews.android.simple.app.MainActivity;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.layout.JYBuyOrSell;
import com.galnonia.ssnews.android.simple.ui.TableTradeCanvas;
import com.galnonia.ssnews.stubs.server.StockData;
import com.galnonia.ssnews.stubs.server.StockServer;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Trading from the stock module's start with the quote/trade stand-in: login, accounts, orders, queries. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TradeJobTest
{
	/**
	 * Started in `setUp` and stopped in `tearDown`; tests read and alter its `StockData` to seed
	 * orders, accounts and tokens.
	 */
	private StockServer server;
	/**
	 * Replaced on every `start()`, so the second start in the auto-login test gets a new activity
	 * and decor view.
	 */
	private MainActivity activity;
	private View root;

	/**
	 * Files are cleared before the server starts, so neither the app nor the server sees a phone
	 * number or account saved by an earlier test.
	 */
	@Before
	public void setUp() throws Exception {
		AppTestSupport.clearStockFiles();
		server = AppTestSupport.startStockServer();
		// a first run of the module in this process: no phone number, no quote or trade login
		Rc.MOBILECODE = Rc.CHECKKEY = "";
		// The `Rc` fields are static, so without these resets one test's login would carry into
		// the next.
		Rc.isPWChecked = Rc.isTradeLogined = false;
		Rc.curAccount = null;
		Rc.GetIns().m_lastTradeAccount = "";
		Rc.GetIns().SaveMobilePass(null, true);
		Rc.InitGotoFunction();
	}

	@After
	public void tearDown() {
		// Stopped before the files are cleared, so nothing the server writes while shutting down
		// is left behind.
		server.stop();
		AppTestSupport.clearStockFiles();
	}

	@Test
	public void tradeLoginFromTheStartThenAutoLoginOnTheNextStart() {
		openTradeLogin();
		// The account picker is the trade-login TextView whose hint is 点击选择账号; it starts on the
		// first account the server holds for the phone number.
		assertEquals("880001", text(tagged("2050"), v -> "点击选择账号".equals(String.valueOf(((TextView) v).getHint()))).getText().toString());
		click("登录");
		assertEquals("交易密码不能为空!", dialogMessage());
		edit("请输入交易密码").setText("654321");
		click("登录");
		// `String.valueOf` turns a null message, with no dialog showing yet, into "null", so
		// `contains` can be called before the reply arrives.
		waitUntil("refused", () -> String.valueOf(dialogMessage()).contains("交易密码错误"));
		assertFalse(Rc.isTradeLogined);

		edit("请输入交易密码").setText("111111");
		click("登录");
		waitUntil("trade menu", () -> tagged("2101") != null);
		assertTrue(Rc.isTradeLogined);
		// Three attempts were made but only the accepted one issued a token: the empty password
		// was refused before any request, and the wrong one was refused by the server.
		assertEquals(1, server.getData().tokens.size());

		// the next start reads the saved phone number, logs in to quotes by itself and the trade
		// menu goes straight to the trade login
		Rc.MOBILECODE = Rc.CHECKKEY = "";
		Rc.isPWChecked = Rc.isTradeLogined = false;
		start();
		waitUntil("quote auto-login", () -> Rc.isPWChecked);
		gridItem("股票交易");
		waitUntil("trade login", () -> tagged("2050") != null);
	}

	@Test
	public void anAccountThatNeedsTheCommunicationPassword() {
		server.getData().comPassword = "888888";
		openTradeLogin();
		edit("请输入交易密码").setText("111111");
		click("登录");
		assertEquals("通讯密码不能为空!", dialogMessage());
		edit("请输入通讯密码").setText("000000");
		click("登录");
		waitUntil("refused", () -> "通讯密码错误".equals(dialogMessage()));
		edit("请输入交易密码").setText("111111");
		edit("请输入通讯密码").setText("888888");
		click("登录");
		waitUntil("trade menu", () -> tagged("2101") != null);
	}

	@Test
	public void theAccountPickedOnTheTradeLoginIsTheOneLoggedIn() {
		List<String[]> accounts = server.getData().accountsOf("13800000000");
		// The new entries copy the third field of the existing first account, so they belong with
		// it.
		accounts.add(new String[] { "R880001", "RZRQACCOUNT", accounts.get(0)[2] });
		accounts.add(new String[] { "A880001001", "ZJACCOUNT", accounts.get(0)[2] });
		openTradeLogin();
		// the stock login offers the two stock accounts only: the second is A880001001
		TextView picker = text(tagged("2050"), v -> "点击选择账号".equals(String.valueOf(((TextView) v).getHint())));
		picker.performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("A880001001", picker.getText().toString());
		edit("请输入交易密码").setText("111111");
		click("登录");
		waitUntil("trade menu", () -> tagged("2101") != null);
		assertEquals("A880001001", Rc.curAccount.account);
	}

	@Test
	public void deleteAndAddTradeAccounts() {
		openTradeLogin();
		click("删除账号");
		// Both the server's list and the app's `Rc.AccountList` must be empty, so the login check
		// below runs against an emptied local list.
		waitUntil("list emptied", () -> server.getData().accountsOf("13800000000").isEmpty() && Rc.AccountList.isEmpty());
		edit("请输入交易密码").setText("111111");
		click("登录");
		assertEquals("交易账号不能为空!", dialogMessage());

		click("添加账号");
		// The add page counts as loaded only when its Spinner holds three entries, so the account
		// type is ready before any press.
		waitUntil("add page", () -> tagged("2051") != null && find(tagged("2051"), v -> v instanceof android.widget.Spinner && ((android.widget.Spinner) v).getCount() == 3) != null);
		press("1104");
		assertEquals("交易帐号不能为空", toast());
		edit("请输入交易账号").setText("A880001001");
		press("1104");
		assertEquals("交易密码不能为空", toast());
		edit("请输入交易密码").setText("000000");
		press("1104");
		waitUntil("refused", () -> "交易密码错误".equals(dialogMessage()));

		// Both fields are set again after the refusal, so the accepted attempt does not depend on
		// what the refused one left in them.
		edit("请输入交易账号").setText("A880001001");
		edit("请输入交易密码").setText("111111");
		press("1104");
		waitUntil("added", () -> "添加帐号成功".equals(dialogMessage()));
		// The list was emptied earlier, so the added account is the only entry, at index 0.
		assertEquals("A880001001", server.getData().accountsOf("13800000000").get(0)[0]);
		assertEquals("ZJACCOUNT", server.getData().accountsOf("13800000000").get(0)[1]);
		ok();
		press("1105");
		waitUntil("saved account listed", () -> tagged("2050") != null && shows("A880001001"));
	}

	@Test
	public void buyShowsInTodaysOrdersHoldingsAndFunds() {
		tradeLogin();
		gridItem("买入");
		edit("股票代码").setText("600000");
		quoted("10.35");
		assertTrue(shows(server.getData().stock("600000").name) && shows("可买9600"));
		edit("委托数量").setText("100");
		press("2103");
		// Lines of the confirmation are joined by "\r\n"; only the action, account and code lines
		// are checked.
		assertTrue(dialogMessage().startsWith("委托买入\r\n帐号:A880001001\r\n股票代码:600000"));
		ok();
		waitUntil("dealt", () -> "委托已提交,合同号:1001,已成交".equals(dialogMessage()));
		ok();
		press("1105");

		gridItem("交易查询");
		// `query` returns the whole row, and indexes 3 and 7 are the direction and status columns
		// of this table.
		String[] order = query("当日委托", "2108", "600000");
		assertEquals("买入", order[3]);
		assertEquals("已成", order[7]);
		back();
		assertEquals("1100", query("查询股票", "2107", "600000")[2]);
		back();
		String[] funds = query("查询资金", "2106", "人民币");
		assertEquals("98965.00", funds[1]);
		assertEquals("15825.00", funds[5]);
	}

	@Test
	public void sellAStockPickedFromTheHoldings() {
		tradeLogin();
		gridItem("卖出");
		((ViewGroup) edit("股票代码").getParent()).getChildAt(1).performClick();
		waitUntil("holdings picker", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "选择持仓股票".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		ShadowAlertDialog picker = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		// the list starts with the table's column title, as the margin page's picker does
		assertEquals("[证券代码, 600000, 000002]", Arrays.toString(picker.getItems()));
		// Index 0 is the column title, so index 2 picks 000002.
		picker.clickOnItem(2);
		quoted("8.88");
		assertTrue(shows("可卖500"));
		edit("委托数量").setText("200");
		press("2104");
		// The account in the confirmation is 0880001001 here but A880001001 for 600000 in the buy
		// test, so the account follows the code chosen.
		assertTrue(dialogMessage().startsWith("委托卖出\r\n帐号:0880001001\r\n股票代码:000002"));
		ok();
		waitUntil("dealt", () -> String.valueOf(dialogMessage()).endsWith(",已成交"));
		// 500 were available before the sale and 200 were sold, leaving 300.
		assertEquals(300, server.getData().available("000002"));
	}

	@Test
	public void cancelRemovesTheWaitingOrder() throws Exception {
		// Placed before login, so this order is already waiting when the cancel list first loads.
		StockData.Order waiting = server.getData().placeOrder("13800000000", "000002", "S", "9.50", "200");
		tradeLogin();
		gridItem("查撤委托");
		final TableTradeCanvas table = table("2105");
		waitUntil("order listed", () -> row(table, "000002") != null);
		// Selects the first entry directly and sends the centre key, so the detail page opens
		// without a touch on the canvas.
		table.d.m_nSelIndex = 0;
		table.onKeyUp(KeyEvent.KEYCODE_DPAD_CENTER);
		waitUntil("detail", () -> tagged("2115") != null);
		tap("撤单");
		waitUntil("cancel confirm", () -> String.valueOf(dialogMessage()).contains("000002"));
		ok();
		waitUntil("cancelled", () -> String.valueOf(dialogMessage()).startsWith("撤单成功"));
		ok();
		assertEquals("已撤", waiting.status);
		// The table data is rebuilt after the cancel; the wait needs data present and without the
		// order, not merely an empty table.
		waitUntil("list refreshed", () -> table.d.m_pDwRect != null && row(table, "000002") == null);
		// The waiting sell of 200 had held shares back; cancelling it brings the available count
		// back to the 500 seen in the sell test.
		assertEquals(500, server.getData().available("000002"));
		// Uses a touch at the button's place, not `performClick`, so the button must really be
		// laid out on screen.
		tap("返回");	// the title bar's
		waitUntil("trade menu", () -> tagged("2101") != null);
	}

	@Test
	public void pastDealsAfterTheSearchDatesAndTodaysDeals() throws Exception {
		server.getData().placeOrder("13800000000", "000002", "S", "8.80", "100");
		tradeLogin();
		gridItem("交易查询");
		assertEquals("卖出", query("当日成交", "2109", "000002")[3]);
		back();
		gridItem("历史成交");
		waitUntil("date page", () -> tagged("2116") != null);
		press("1104");
		waitUntil("history deal", () -> row(table("2121"), "000002") != null);
		String[] deal = row(table("2121"), "000002");
		// The history deal is dated with today's date in yyyyMMdd form, the same as the order
		// placed above.
		assertEquals(new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()), deal[0]);
		assertEquals("8.88", deal[4]);
	}

	// error paths

	@Test
	public void buyRefusesMissingFieldsAndTooLargeAnAmount() {
		tradeLogin();
		gridItem("买入");
		edit("股票代码").setText("600000");
		quoted("10.35");
		// the form reads on its dark page: a light 价格 label, the chosen account dark in its light box
		waitUntil("account", () -> shows("A880001001"));
		// Green above 0x99 (153) marks the label as light; for white text the green channel is
		// 0xFF.
		assertTrue(Color.green(text(root, v -> v.isShown() && "价格".equals(((TextView) v).getText().toString())).getCurrentTextColor()) > 0x99);
		// Green below 0x66 (102) marks the account text as dark on its light box.
		assertTrue(Color.green(text(root, v -> v.isShown() && "A880001001".equals(((TextView) v).getText().toString())).getCurrentTextColor()) < 0x66);
		edit("股票代码").setText("");
		press("2103");
		assertEquals("股票代码信息查询错误!", dialogMessage());
		edit("股票代码").setText("600000");
		quoted("10.35");
		press("2103");
		assertEquals("数量错误，请重新输入", dialogMessage());
		edit("委托数量").setText("100");
		edit("委托价格").setText("");
		press("2103");
		assertEquals("价格错误，请重新输入", dialogMessage());

		edit("委托价格").setText("10.35");
		edit("委托数量").setText("10000");
		press("2103");
		ok();
		waitUntil("refused", () -> "可用资金不足".equals(dialogMessage()));
		// After the refusal the code field is empty, and no order reached the server.
		assertEquals("", edit("股票代码").getText().toString());
		assertTrue(server.getData().orders.isEmpty());
	}

	@Test
	public void aSessionTheServerEndedGoesBackToTradeLogin() {
		tradeLogin();
		// Dropping every token makes the server treat the next request as coming from an ended
		// session.
		server.getData().tokens.clear();
		gridItem("交易查询");
		gridItem("查询资金");
		waitUntil("trade login again", () -> tagged("2050") != null);
		assertFalse(Rc.isTradeLogined);
		assertEquals("交易登录已超时,请重新登录", dialogMessage());
	}

	// helpers

	private void start() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		root = activity.getWindow().getDecorView();
		waitUntil("head page", () -> tagged("1000") != null);
	}

	/** first run: 股票交易 asks for the quote login (phone number), then shows the trade login */
	private void openTradeLogin() {
		start();
		gridItem("股票交易");
		// Either page may come first: on a first run the quote login asks for the phone number,
		// and once a number is saved the trade login appears directly.
		waitUntil("quote login", () -> tagged("2001") != null || tagged("2050") != null);
		if (tagged("2001") != null) {
			((EditText) find(tagged("2001"), v -> v instanceof EditText)).setText("13800000000");
			click("立即登陆");
		}
		// Waiting for 880001 as well makes sure the account list has loaded, not only the page.
		waitUntil("trade login", () -> tagged("2050") != null && shows("880001"));
	}

	private void tradeLogin() {
		openTradeLogin();
		edit("请输入交易密码").setText("111111");
		click("登录");
		waitUntil("trade menu", () -> tagged("2101") != null);
	}

	/** opens a query page from the menu shown and returns the row of its table that holds the value */
	private String[] query(String item, String page, final String value) {
		gridItem(item);
		final TableTradeCanvas t = table(page);
		waitUntil(item, () -> row(t, value) != null);
		return row(t, value);
	}

	private TableTradeCanvas table(final String page) {
		// Waits for the page and for a table inside it, because the page can appear before its
		// table view is added.
		waitUntil("page " + page, () -> tagged(page) != null && find(tagged(page), v -> v instanceof TableTradeCanvas) != null);
		return (TableTradeCanvas) find(tagged(page), v -> v instanceof TableTradeCanvas);
	}

	private static String[] row(TableTradeCanvas t, String value) {
		// Row 0 is skipped, and a null table gives null, so callers poll until data arrives.
		String[][] rows = t.d.m_pDwRect;
		for (int i = 1; rows != null && i < rows.length; i++)
			if (Arrays.asList(rows[i]).contains(value))
				return rows[i];
		return null;
	}

	private void back() {
		activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// Returns only once a menu grid is back on screen, so the next `gridItem` finds the right
		// menu.
		waitUntil("menu", () -> find(root, v -> v instanceof GridView) != null);
	}

	/** clicks a menu grid item; each item holds a hidden "label,page,..." text */
	private void gridItem(final String label) {
		// The cast holds because `text` tests `instanceof TextView` before this predicate runs;
		// with label 买入 it matches a text starting "买入,".
		final Predicate<View> item = t -> ((TextView) t).getText().toString().startsWith(label + ",");
		waitUntil("menu item " + label, () -> find(root, v -> v instanceof GridView && text(v, item) != null) != null);
		GridView g = (GridView) find(root, v -> v instanceof GridView);
		// Child indexes count from the first visible row, so the adapter position adds
		// `getFirstVisiblePosition()`; every matching child is clicked.
		for (int i = 0; i < g.getChildCount(); i++)
			if (text(g.getChildAt(i), item) != null)
				g.performItemClick(g.getChildAt(i), g.getFirstVisiblePosition() + i, 0);
	}

	private View tagged(String page) {
		// Only the view's own visibility is checked, not its parents'.
		return find(root, v -> page.equals(v.getTag()) && v.getVisibility() == View.VISIBLE);
	}

	private EditText edit(final String hint) {
		// A null hint becomes "null" through `String.valueOf` and never equals a real hint; hidden
		// fields are skipped through `isShown`.
		final Predicate<View> p = v -> v instanceof EditText && v.isShown() && hint.equals(String.valueOf(((TextView) v).getHint()));
		waitUntil(hint, () -> find(root, p) != null);
		return (EditText) find(root, p);
	}

	/** waits until the buy page has its quote for the code and no request of its own is out */
	private void quoted(final String price) {
		// Both conditions are needed: the price shows the quote has arrived, and a clear
		// `m_bHaveSending` flag means no request is still outstanding that would overlap the next
		// press.
		waitUntil("quote", () -> price.equals(edit("委托价格").getText().toString())
				&& !((JYBuyOrSell) find(root, v -> v instanceof JYBuyOrSell)).m_bHaveSending);
	}

	/** clicks the page's button for an action and lets its handler run */
	private void press(final String action) {
		final Predicate<View> p = v -> v instanceof android.widget.Button && action.equals(v.getTag()) && v.isShown();
		waitUntil("button " + action, () -> find(root, p) != null);
		find(root, p).performClick();
		waitUntil("idle", () -> true);
	}

	private void click(final String label) {
		final Predicate<View> p = v -> v instanceof android.widget.Button && v.isShown() && label.equals(((TextView) v).getText().toString());
		waitUntil(label, () -> find(root, p) != null);
		find(root, p).performClick();
		waitUntil("idle", () -> true);
	}

	/** taps the middle of the shown button with the label at its place on screen */
	private void tap(final String label) {
		final Predicate<View> p = v -> v instanceof android.widget.Button && v.isShown() && label.equals(((TextView) v).getText().toString());
		waitUntil(label, () -> find(root, p) != null);
		View b = find(root, p);
		int[] at = new int[2];
		b.getLocationInWindow(at);
		// The button must lie fully within the root: with a root of 640 pixels, a button 40 pixels
		// high at y 600 passes, and one at 601 fails.
		assertTrue(label + " on screen", b.getHeight() > 0 && at[1] + b.getHeight() <= root.getHeight());
		// Touches the button's centre in window coordinates, which are also the decor view's own
		// coordinates.
		touch(root, at[0] + b.getWidth() / 2f, at[1] + b.getHeight() / 2f);
		waitUntil("idle", () -> true);
	}

	private boolean shows(final String s) {
		return text(root, v -> v.isShown() && s.equals(((TextView) v).getText().toString())) != null;
	}

	private static TextView text(View in, Predicate<View> p) {
		return (TextView) find(in, v -> v instanceof TextView && p.test(v));
	}

	/** the message of the dialog on screen, null when none is showing */
	private static String dialogMessage() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Once the latest dialog is dismissed this gives null, so an earlier dialog's text is
		// never reported as current.
		return d != null && d.isShowing() ? String.valueOf(shadowOf(d).getMessage()) : null;
	}

	/** confirms the dialog on screen */
	private static void ok() {
		// Assumes a dialog exists; with none, `getLatestAlertDialog()` is null and the call
		// throws.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil("idle", () -> true);
	}

	private static String toast() {
		Toast t = ShadowToast.getLatestToast();
		// The first TextView in the toast's view holds its message.
		return t == null ? null : text(t.getView(), v -> true).getText().toString();
	}
}
