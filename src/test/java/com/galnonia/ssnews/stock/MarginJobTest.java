/*
 * Drives the stock module's margin pages against the server data from TradePageTest. Each order is
 * placed through the page's form and its confirm dialogs, then checked against the server's debt,
 * holdings, orders, collateral and surplus, not only against the screen. Navigation and form
 * access come from TradePageTest's helpers (login, menu, tradeLogin, dialog, edit, text, boxes,
 * tableRows, back). This class adds the margin login, the order form fill and the picker list
 * dialogs. Server amounts are in hundredths, e.g. 1035000 for a debt the page shows as 10350.00.
 */
package com.galnonia.ssnews.stock;

import static com.galnonia.ssnews.AppTestSupport.find;
import static com.galnonia.ssnews.AppTestSupport.touch;
import static com.galnonia.ssnews.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.base.TableBase;
import com.galnonia.ssnews.stubs.server.StockData;

import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The stock module's margin (credit) trade from its margin menu, against the stand-in's credit
 * account: a margin buy borrows cash within the credit line and shows in the debt query, a direct
 * cash repay and a sell to repay cash reduce it; a short sell borrows shares, a stock repay and a
 * buy to repay stock hand them back; the margin queries and the cancel of a waiting margin order;
 * the collateral transfer; the shareholder vote; the margin menu's stock trade login; the margin
 * password change asks for the new password at the next margin login; the eligible securities
 * query; the surplus shares a buy to repay stock leaves, moved into the collateral; and the
 * refusals of the pages and of the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MarginJobTest extends TradePageTest
{
	/**
	 * The margin pages refill their account spinners after each answer, an emptied list included;
	 * Android selects nothing in an empty spinner, the shadow's own selection would still call the
	 * page's listener.
	 */
	@BeforeClass
	public static void realSpinnerSelection() {
		// Set before the class's first test, so every test here runs with real spinner selection.
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
	}

	@AfterClass
	public static void shadowSpinnerSelection() {
		// Cleared after the class, so other test classes get the shadow's selection again.
		System.clearProperty("robolectric.useRealSpinnerSelection");
	}

	/** from the trade menu to the margin menu through the margin login */
	private void marginLogin() {
		// login() ends on the trade menu, and back returns to the menu listing 融资融券. 111111 is the
		// password the server accepts until a test changes data.password.
		login();
		back();
		menu("融资融券");
		tradeLogin("111111");	// the margin login (page 4020)
	}

	/** fills the order form of a margin page for the code and volume at the quoted price */
	private void order(String code, String volume) {
		// The price field is filled by the page from the quote. The wait ends only once it equals
		// the formatted last price and the account number shows, so both answers have arrived
		// before the volume is typed.
		waitUntil("margin order page", () -> edit("股票代码") != null);
		edit("股票代码").setText(code);
		// Formatted the same way the page shows it, e.g. 10.35 for 600000, so the wait can compare
		// the texts directly.
		String price = StockData.price(data.stock(code).last);
		waitUntil("quote and account", () -> price.equals(edit("委托价格").getText().toString()) && text("A880001001") != null);
		edit("委托数量").setText(volume);
	}

	/** taps the shown text view with the hint (the stock pickers of the margin pages) */
	private void tapHint(String hint) {
		// isShown() limits the match to a picker on screen; the same lookup runs once in the wait
		// and again for the click.
		waitUntil("picker " + hint, () -> find(root, v -> v instanceof TextView && v.isShown() && hint.equals(String.valueOf(((TextView) v).getHint()))) != null);
		find(root, v -> v instanceof TextView && v.isShown() && hint.equals(String.valueOf(((TextView) v).getHint()))).performClick();
	}

	/** picks the item of the shown list dialog with the title */
	private void pick(String title, String item) {
		waitUntil("list " + title, () -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d != null && d.isShowing() && d.getListView() != null && title.equals(String.valueOf(shadowOf(d).getTitle()));
		});
		ListView l = ShadowAlertDialog.getLatestAlertDialog().getListView();
		for (int i = 0; i < l.getAdapter().getCount(); i++)
			if (item.equals(String.valueOf(l.getAdapter().getItem(i)))) {
				// clickOnItem goes through the dialog's own item listener, as a tap would.
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
				return;
			}
		throw new AssertionError("no " + item + " in the list " + title);
	}

	@Test
	public void marginBuyShowsItsDebtAndACashRepayReducesIt() {
		marginLogin();
		menu("融资融券委托");
		menu("融资买入");
		order("600000", "1000");
		text("买入").performClick();
		dialog("是否同意发出该笔委托");
		dialog("融资买入委托已提交");
		assertEquals(1035000, data.money.debt(false, ""));
		assertEquals(2000, data.holdings.get("600000").qty);

		// Two backs leave the order page and the order menu for the margin menu.
		back();
		back();
		menu("融资融券查询");
		menu("更多查询");
		menu("负债查询");
		waitUntil("debt row", () -> tableRows().length > 1);
		String[] row = tableRows()[1];
		// Columns 2, 4 and 6 of the debt row hold the code, the kind and the amount.
		assertTrue(Arrays.toString(row), row[2].equals("600000") && row[4].equals("融资") && row[6].equals("10350.00"));

		back();
		back();
		back();
		menu("融资融券委托");
		menu("直接还款");
		waitUntil("debt to repay", () -> text("10350.00") != null);
		edit("输入金额").setText("4000");
		text("确定").performClick();
		dialog("是否同意发出该笔委托");
		dialog("还款成功");
		assertEquals(635000, data.money.debt(false, ""));
		waitUntil("debt left", () -> text("6350.00") != null);

		back();
		menu("卖券还款");	// the proceeds of the sale repay the rest of the debt
		tapHint("点击选择持仓股票");
		pick("选择持仓证券", "600000 示例银行");
		// Picking the holding fills the last price and shows the 2000 held.
		waitUntil("sellable shares", () -> "10.35".equals(edit("委托价格").getText().toString()) && text("2000") != null);
		edit("委托数量").setText("300");
		text("卖出").performClick();
		dialog("是否同意发出该笔委托");
		dialog("卖券还款委托已提交");
		assertEquals(635000 - 310500, data.money.debt(false, ""));
		assertEquals(1700, data.holdings.get("600000").qty);
	}

	@Test
	public void priceStepDownOfAMarginBuyIsOneTick() {
		marginLogin();
		menu("融资融券委托");
		menu("融资买入");
		order("600000", "1000");
		edit("委托价格").setText("10.20");
		// The full-width minus is searched only inside the price field's parent, so no other minus
		// on the page is hit.
		find((View) edit("委托价格").getParent(), v -> v instanceof TextView && "－".equals(((TextView) v).getText().toString())).performClick();
		assertEquals("10.19", edit("委托价格").getText().toString());
		text("买入").performClick();
		dialog("是否同意发出该笔委托");
		dialog("融资买入委托已提交");
		assertEquals(1019000, data.money.debt(false, ""));	// 1000 at 10.19
	}

	@Test
	public void marginBuyPicksItsStockFromTheDesksListThroughItsChip() {
		marginLogin();
		menu("融资融券委托");
		menu("融资买入");
		waitUntil("选股 chip", () -> text("选股") != null);
		View chip = text("选股");
		int[] at = new int[2];
		chip.getLocationInWindow(at);
		// The chip's right and bottom edges are checked against root's size, so a chip pushed off
		// screen fails here rather than at the touch.
		assertTrue("选股 on screen", chip.getWidth() > 0 && at[0] + chip.getWidth() <= root.getWidth() && at[1] + chip.getHeight() <= root.getHeight());
		// A touch at a point, unlike performClick, only works where the chip really lies on
		// screen.
		touch(root, at[0] + chip.getWidth() / 2f, at[1] + chip.getHeight() / 2f);
		pick("选择标的证券", "000002 示例科技");
		ListView l = ShadowAlertDialog.getLatestAlertDialog().getListView();
		String items = "";
		for (int i = 0; i < l.getAdapter().getCount(); i++)
			items += l.getAdapter().getItem(i) + ",";
		for (StockData.Stock s : data.stocks.values())	// the stocks the desk finances, no index
			assertEquals(items, !s.isIndex(), items.contains(s.code + " " + s.name + ","));
		String price = StockData.price(data.stock("000002").last);
		waitUntil("code, name and quote", () -> "000002".equals(edit("股票代码").getText().toString()) && text("示例科技") != null
				&& price.equals(edit("委托价格").getText().toString()) && text("0880001001") != null);
	}

	@Test
	public void shortSellOwesSharesAndAStockRepayHandsThemBack() {
		marginLogin();
		menu("融资融券委托");
		menu("融券卖出");
		order("600000", "500");
		text("卖出").performClick();
		dialog("是否同意发出该笔委托");
		dialog("融券卖出委托已提交");
		assertEquals(500, data.money.debt(true, "600000"));
		assertEquals(1000, data.holdings.get("600000").qty);	// the borrowed shares are sold

		back();
		menu("现券还券");
		tapHint("点击选择持仓股票");
		pick("请选择负债证券", "600000 示例银行");
		waitUntil("most to repay", () -> text("500") != null);
		// The last input box on the repay page is the volume.
		boxes().get(boxes().size() - 1).setText("300");
		text("确定").performClick();
		dialog("是否同意发出该笔委托");
		dialog("还券成功");
		assertEquals(200, data.money.debt(true, "600000"));
		assertEquals(700, data.holdings.get("600000").qty);

		back();
		menu("买券还券");	// the bought shares repay the rest
		order("600000", "200");
		text("买入").performClick();
		dialog("是否同意发出该笔委托");
		dialog("买券还券委托已提交");
		assertEquals(0, data.money.debt(true, "600000"));
		assertEquals(700, data.holdings.get("600000").qty);
	}

	@Test
	public void changedMarginPasswordIsNeededAtTheNextMarginLogin() {
		marginLogin();
		menu("融资融券其他");
		menu("两融改密");
		changePassword("111111", "123456");
		assertEquals("123456", data.password);
		waitUntil("margin logged out", () -> !Rc.isTradeRZRQLogined);

		menu("两融改密");	// back on the margin menu, logged out: the margin login again
		tradeLogin("111111");
		dialog("交易密码错误");
		tradeLogin("123456");
		waitUntil("margin logged in with the new password", () -> Rc.isTradeRZRQLogined);
	}

	@Test
	public void marginPagesRefuseEmptyFormsAndWhatTheCreditDoesNotCover() {
		marginLogin();
		menu("融资融券委托");
		menu("融资买入");
		waitUntil("margin buy page", () -> edit("股票代码") != null);
		text("买入").performClick();
		dialog("股票代码信息查询错误");
		order("600000", "5000");	// 51750.00 over the credit line of 50000.00
		text("买入").performClick();
		dialog("是否同意发出该笔委托");
		dialog("融资额度不足");

		back();
		menu("买券还券");	// nothing was sold short
		order("600000", "100");
		text("买入").performClick();
		dialog("是否同意发出该笔委托");
		dialog("超出应还数量");

		back();
		menu("直接还款");
		waitUntil("repay page with the usable cash", () -> edit("输入金额") != null && text("100000.00") != null);
		text("确定").performClick();
		dialog("还款金额错误");
		shadowOf(Looper.getMainLooper()).idle();	// the warning's button is handled before the next tap
		edit("输入金额").setText("100");	// there is no debt
		text("确定").performClick();
		dialog("是否同意发出该笔委托");
		dialog("还款金额超过融资负债");
		assertEquals(0, data.money.debt(false, ""));
		assertEquals(0, data.money.debt(true, ""));
		assertEquals(10000000, data.cash);
	}

	@Test
	public void marginQueriesShowTheCreditAccountAndCancelAWaitingMarginBuy() {
		marginLogin();
		menu("融资融券委托");
		menu("融资买入");
		order("600000", "1000");
		edit("委托价格").setText("10.00");	// under the last price: the order waits
		text("买入").performClick();
		dialog("是否同意发出该笔委托");
		dialog("融资买入委托已提交");
		assertEquals(1000000, data.money.debt(false, ""));

		back();
		back();
		menu("融资融券查询");
		menu("资产查询");
		waitUntil("balance", () -> tableRows().length > 1);
		// The whole asset row is compared as one string, so any moved or reformatted column fails
		// here.
		assertEquals("[人民币, 110000.00, 100000.00, 14790.00, 10000.00, 10000.00, 0.00, 50000.00, 40000.00, 0]", Arrays.toString(tableRows()[1]));
		back();
		menu("当日委托");
		waitUntil("the waiting order", () -> tableRows().length > 1);
		// Columns 1, 3, 4, 5, 7 and 10 of the first order row: code, side, price, volume, status
		// and the cancel flag.
		assertEquals("600000 买入 10.00 1000 已报 可撤", String.join(" ", tableRows()[1][1], tableRows()[1][3], tableRows()[1][4], tableRows()[1][5], tableRows()[1][7], tableRows()[1][10]));
		TableBase table = (TableBase) find(root, v -> v instanceof TableBase);
		// Selecting row 0 and sending the centre key brings up the row's 撤单 button.
		table.d.m_nSelIndex = 0;
		table.onKeyUp(KeyEvent.KEYCODE_DPAD_CENTER);
		waitUntil("cancel button", () -> text("撤单") != null);
		text("撤单").performClick();
		dialog("撤单确认信息");
		dialog("撤单成功");
		// The last entry in data.orders is the order just placed.
		assertEquals("已撤", data.orders.get(data.orders.size() - 1).status);
		// the list is asked afresh after the answer: the order is 已撤 and no longer 可撤
		waitUntil("list refreshed", () -> table.d.m_pDwRect != null && table.d.m_pDwRect.length > 1
				&& "已撤 不可撤".equals(table.d.m_pDwRect[1][7] + " " + table.d.m_pDwRect[1][10]));
		assertEquals(0, data.money.debt(false, ""));
		assertEquals(10000000, data.cash);
	}

	@Test
	public void orderAndDealQueriesListTheOrdersAndOnlyTheDeals() throws Exception {
		data.placeOrder("13800000000", "000002", "S", "9.50", "200");	// over the last price: it waits
		marginLogin();
		menu("融资融券委托");
		menu("融资买入");
		order("600000", "1000");	// at the last price: dealt
		text("买入").performClick();
		dialog("是否同意发出该笔委托");
		dialog("融资买入委托已提交");

		back();
		back();
		menu("融资融券查询");
		for (String[] page : new String[][] { { "当日委托", "委托时间", "000002 600000" }, { "当日成交", "成交时间", "600000" },
				{ "历史成交", "成交日期", "600000" }, { "历史委托", "委托日期", "000002 600000" } }) {
			menu(page[0]);
			// Pages whose first column is a date ask for a date range first; 确定 accepts it and
			// moves on to the list.
			if (page[1].endsWith("日期")) {	// the search dates (page 2116) first
				waitUntil("search dates", () -> text("时间设置") != null);
				text("确定").performClick();
			}
			waitUntil(page[0], () -> text(page[0]) != null && page[1].equals(tableRows()[0][0]));
			String codes = "";
			for (int i = 1; i < tableRows().length; i++)
				codes += (i > 1 ? " " : "") + tableRows()[i][1];
			assertEquals(page[0], page[2], codes);
			back();
		}
	}

	@Test
	public void collateralTransfersInAndOutOfTheCreditAccount() {
		marginLogin();
		menu("融资融券其他");
		menu("担保品划转");
		tapHint("点击选择持仓股票");	// 划入信用账户: the account's holdings
		pick("请选择划入担保品", "000002 示例科技");
		waitUntil("most to move", () -> text("500") != null);
		boxes().get(boxes().size() - 1).setText("300");
		text("确定").performClick();
		dialog("是否同意发出该笔委托");
		dialog("担保品划转成功");
		assertEquals(300, data.money.collateral("000002"));

		// Found as the shown spinner whose selection is 划入信用账户. setSelection works through the
		// real spinner selection this class turns on.
		Spinner direction = (Spinner) find(root, v -> v instanceof Spinner && v.isShown() && "划入信用账户".equals(String.valueOf(((Spinner) v).getSelectedItem())));
		direction.setSelection(1);	// 划出信用账户: the credit account's positions
		tapHint("点击选择持仓股票");
		pick("请选择划出担保品", "000002 示例科技");
		waitUntil("most to move", () -> text("500") != null);
		boxes().get(boxes().size() - 1).setText("400");	// over the 300 moved in
		text("确定").performClick();
		dialog("是否同意发出该笔委托");
		dialog("可划转数量不足");
		assertEquals(300, data.money.collateral("000002"));
	}

	@Test
	public void shareholderVoteTakesTheHeldShares() {
		marginLogin();
		menu("融资融券其他");
		menu("客户投票");
		waitUntil("vote page", () -> edit("输入证券代码") != null);
		edit("输入证券代码").setText("000002");
		waitUntil("name and account", () -> text("示例科技") != null && text("0880001001") != null);
		edit("输入投票金额").setText("1.00");
		edit("输入委托数量").setText("600");	// over the 500 held
		text("确定").performClick();
		dialog("是否同意发出该笔委托");
		dialog("投票数量超过持股数量");
		shadowOf(Looper.getMainLooper()).idle();	// the page clears its form after the refusal
		edit("输入证券代码").setText("000002");
		waitUntil("name and account", () -> text("示例科技") != null && text("0880001001") != null);
		edit("输入投票金额").setText("1.00");
		edit("输入委托数量").setText("200");
		text("确定").performClick();
		dialog("是否同意发出该笔委托");
		dialog("投票委托已提交");
		// The server keeps each vote as code, account, amount and volume.
		assertEquals("[000002, 0880001001, 1.00, 200]", Arrays.toString(data.money.votes().get(0)));
	}

	@Test
	public void marginMenuLoginOpensTheStockTradeOfTheCreditFundAccount() {
		marginLogin();
		menu("两融登录");	// page 4058
		waitUntil("login of the credit fund account", () -> edit("请输入交易密码") != null && text("880001") != null);
		edit("请输入交易密码").setText("000000");
		text("登录").performClick();
		dialog("交易密码错误");
		shadowOf(Looper.getMainLooper()).idle();
		edit("请输入交易密码").setText("111111");
		text("登录").performClick();
		waitUntil("trade menu", () -> text("查撤委托") != null);
		assertTrue(Rc.isTradeLogined && Rc.isTradeRZRQLogined);
		assertEquals("880001", Rc.curAccount.account);
	}

	@Test
	public void eligibleSecuritiesAreTheStocksWithWhatTheCreditLineLeaves() {
		marginLogin();
		menu("融资融券查询");
		menu("更多查询");
		menu("标的证券");	// page 4037, action 448
		waitUntil("eligible rows", () -> tableRows().length > 1);
		String[][] rows = tableRows();
		assertEquals("[证券代码, 证券名称, 最新价, 融资状态, 融券状态, 额度内可融数量]", Arrays.toString(rows[0]));
		assertEquals(8, rows.length);	// the seven stocks, no index
		assertEquals("[600000, 示例银行, 10.35, 允许, 允许, 4800]", Arrays.toString(rows[1]));	// 50000.00 / 10.35
	}

	@Test
	public void surplusSharesOfABuyToRepayStockMoveIntoTheCollateral() {
		marginLogin();
		menu("融资融券委托");
		menu("融券卖出");
		order("600000", "500");
		text("卖出").performClick();
		dialog("是否同意发出该笔委托");
		dialog("融券卖出委托已提交");
		back();
		menu("买券还券");
		order("600000", "700");	// 200 over the 500 owed
		text("买入").performClick();
		dialog("是否同意发出该笔委托");
		dialog("买券还券委托已提交");
		assertEquals(0, data.money.debt(true, "600000"));
		assertEquals(200, data.money.surplus("600000"));
		assertEquals(1200, data.holdings.get("600000").qty);

		back();
		menu("余券划转");	// page 4027: 461 finds the surplus, 460 moves it
		waitUntil("surplus page", () -> edit("输入证券代码") != null);
		// With no code typed, the page refuses on the code before anything else.
		text("确定").performClick();
		dialog("股票代码信息查询错误");
		shadowOf(Looper.getMainLooper()).idle();
		edit("输入证券代码").setText("600000");
		waitUntil("surplus and account", () -> text("200") != null && text("A880001001") != null);
		text("确定").performClick();
		// With the code filled but no volume, the page answers 数量错误.
		dialog("数量错误");
		shadowOf(Looper.getMainLooper()).idle();
		edit("输入划转数量").setText("300");	// over the surplus
		text("确定").performClick();
		dialog("是否同意发出该笔委托");
		dialog("可划转余券不足");
		assertEquals(200, data.money.surplus("600000"));
		shadowOf(Looper.getMainLooper()).idle();	// the page clears its form after the refusal
		edit("输入证券代码").setText("600000");
		waitUntil("surplus and account", () -> text("200") != null && text("A880001001") != null);
		edit("输入划转数量").setText("150");
		text("确定").performClick();
		dialog("是否同意发出该笔委托");
		dialog("余券划转成功");
		assertEquals(50, data.money.surplus("600000"));
		assertEquals(150, data.money.collateral("600000"));
	}
}
