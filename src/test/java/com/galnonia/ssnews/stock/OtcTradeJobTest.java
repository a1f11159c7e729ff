package com.galnonia.ssnews.stock;

import static com.galnonia.ssnews.AppTestSupport.find;
import static com.galnonia.ssnews.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galnonia.ssnews.android.simple.base.TableBase;
import com.galnonia.ssnews.stubs.server.OtcDesk;
import com.galnonia.ssnews.stubs.server.StockData;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The stock module's over-the-counter trade pages from the trade menu after a trade login,
 * against the quote/trade stand-in: the third-board orders (三板交易, pages 3005-3010), the
 * quoted repo (报价回购: the buy, page 3501, and its contract stopped, booked and repurchased early,
 * pages 3521, 3523 and 3522) and the cash management contract (现金理财, pages 4103
 * open, 4104 retained balance, 4105 state, 4107 booked withdrawal, 4108 cancel a booking and 4109
 * cancel), with the error paths the pages check.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OtcTradeJobTest extends TradePageTest
{
	/**
	 * Opens the 三板交易 entry, types 400001 and waits until the stock name and the account number
	 * have both arrived, so that later fields are filled on a page that already holds the server's
	 * answer.
	 */
	private void openBoardPage(String item) {
		menu("三板交易");
		menu(item);
		waitUntil("third-board page", () -> edit("股票代码") != null);
		edit("股票代码").setText("400001");
		waitUntil("name and account", () -> text("示例三板股份") != null && text("0880001001") != null);
	}

	@Test
	public void thirdBoardBuyIsDealtAndShowsInTheOrders() {
		// Read before login so the later comparison measures only this buy.
		long cash = data.cash;
		login();
		openBoardPage("意向买入");
		assertTrue(text("意向买入") != null && text("2.10") != null);	// the page titled as its entry; the last price fills the price box
		edit("委托数量").setText("1000");
		text("买入").performClick();
		dialog("股票代码:400001");
		dialog("三板委托已提交");
		StockData.Order o = data.orders.get(data.orders.size() - 1);
		assertEquals("400001 B 1000 已成", o.code + " " + o.side + " " + o.qty + " " + o.status);
		// 1000 shares at the filled price 2.10 cost 2100.00, which in hundredths is 210000.
		assertEquals(cash - 210000, data.cash);

		// Two steps back leave the buy page and then the 三板交易 grid before the query menu is
		// opened.
		back();
		back();
		menu("交易查询");
		menu("当日委托");
		// Arrays.deepToString joins each row with ", ", so this matches code, name, side, price,
		// ordered and dealt quantity, and status in that order.
		waitUntil("the order listed", () -> Arrays.deepToString(tableRows()).contains("400001, 示例三板股份, 买入, 2.10, 1000, 1000, 已成"));
	}

	@Test
	public void thirdBoardPagesRefuseAnEmptyVolumeMissingAgreementFieldsAndAnOversoldVolume() {
		login();
		openBoardPage("确认买入");	// page 3009: the agreement number and the counterpart seat
		// Each click fails on the first field still missing. The volume error comes as a dialog,
		// and the agreement number and seat errors come as toasts.
		text("买入").performClick();
		dialog("数量错误，请重新输入");
		edit("委托数量").setText("1000");
		text("买入").performClick();
		toast("约定序号错误，请重新输入");
		edit("约定序号").setText("12");
		text("买入").performClick();
		toast("对手席位错误，请重新输入");

		back();
		menu("意向卖出");	// nothing held: the server refuses
		waitUntil("sell page", () -> edit("股票代码") != null);
		edit("股票代码").setText("400001");
		waitUntil("name", () -> text("示例三板股份") != null);
		edit("委托数量").setText("100");
		text("卖出").performClick();
		dialog("是否同意发出该笔委托");
		dialog("可卖数量不足");
		// The refused sell must not leave an order behind.
		assertTrue(data.orders.isEmpty());
	}

	/** from the 三板交易 grid: a buy of 100 at the last price on the entry's page, back at the grid */
	private void boardBuy(String item) {
		menu(item);
		waitUntil("third-board page", () -> edit("股票代码") != null);
		edit("股票代码").setText("400001");
		waitUntil("name and account", () -> text("示例三板股份") != null && text("0880001001") != null);
		edit("委托数量").setText("100");
		text("买入").performClick();
		dialog("股票代码:400001");
		dialog("三板委托已提交");
		back();
	}

	/** from the 三板交易 grid: 三板行情 asks for the category (page 3012) and lists; the rows' codes and categories, back at the grid */
	private String boardQuotes(int category, String code) {
		// Expects to start at the 三板交易 grid. Category is a Spinner index, and 0 with an empty code
		// lists every board order.
		menu("三板行情");
		waitUntil("category page", () -> text("三板行情查询") != null && edit("股票代码") != null);
		((Spinner) find(root, v -> v instanceof Spinner && v.isShown())).setSelection(category);
		edit("股票代码").setText(code);
		View ok = text("确定");
		// Checks that the button has a size, so the page has been laid out and not just built.
		assertTrue(ok.getWidth() > 0 && ok.getHeight() > 0);
		ok.performClick();
		// Waits only for the table to hold an answer, which lets a result with nothing but a
		// header still return.
		waitUntil("the list", () -> text("三板行情") != null && find(root, v -> v instanceof TableBase && v.isShown() && ((TableBase) v).d.m_pDwRect != null) != null);
		String rows = "";
		// Row 0 is the header; columns 1 and 3 hold the code and the category. With a header and
		// no rows the range is empty and the method returns "".
		for (String[] row : Arrays.copyOfRange(tableRows(), 1, tableRows().length))
			rows += row[1] + " " + row[3] + ";";
		back();
		return rows;
	}

	@Test
	public void boardQuotesAskForTheCategoryAndListTheBoardOrdersOfTheCodeAndCategory() throws Exception {
		// A listed stock's order that the third-board list must leave out.
		data.placeOrder("13800000000", "600000", "B", "1.00", "100");	// a listed stock's order: not a third-board one
		login();
		menu("三板交易");
		boardBuy("定价买入");
		boardBuy("意向买入");
		// Category 1 shows only the 定价买入 order, while category 0 with no code shows both buys in
		// the order they were placed.
		assertEquals("400001 定价买入;", boardQuotes(1, "400001"));
		assertEquals("400001 定价买入;400001 意向买入;", boardQuotes(0, ""));
		assertEquals("", boardQuotes(0, "400009"));
	}

	/** on a repo contract list: the contract's detail page, its button for the page's action and the confirmation */
	private void actOnRepo(String page, OtcDesk.Repo r) {
		// The menu item and the detail page's action button share the same label.
		menu(page);
		waitUntil("contract", () -> Arrays.deepToString(tableRows()).contains(r.no + ", 209001, 示例报价回购7天, 20000.00"));
		TableBase t = (TableBase) find(root, v -> v instanceof TableBase);
		// Selects the first row before the centre key opens it, so the contract must be the top
		// row of the list.
		t.d.m_nSelIndex = 0;
		t.onKeyUp(KeyEvent.KEYCODE_DPAD_CENTER);
		waitUntil("action button", () -> find(root, v -> v instanceof Button && v.isShown() && page.equals(((Button) v).getText().toString())) != null);
		find(root, v -> v instanceof Button && v.isShown() && page.equals(((Button) v).getText().toString())).performClick();	// back on the list, which asks for the contract
		// The confirmation names the contract by its serial number.
		dialog("流水号:" + r.no);
	}

	@Test
	public void quotedRepoIsBoughtStoppedBookedAndRepurchasedEarly() {
		long cash = data.cash;
		login();
		menu("报价回购");
		menu("报价回购买入");
		waitUntil("repo page", () -> edit("请输入证券代码") != null);
		edit("请输入证券代码").setText("209001");
		// The page fills in the product name, the available cash formatted by StockData.money, and
		// the rate.
		waitUntil("product", () -> text("示例报价回购7天") != null && text(StockData.money(cash)) != null && text("2.50") != null);
		edit("请输入委托金额").setText("20000");
		find(root, v -> v instanceof CheckBox && v.isShown()).performClick();	// no end date: renewed at its term's end
		text("确定").performClick();
		dialog("委托金额:20000");
		dialog("报价回购买入委托已提交");
		// 20000 entered is 2000000 in hundredths.
		assertEquals(cash - 2000000, data.cash);
		OtcDesk.Repo r = data.otc.repos.get(0);
		assertEquals("209001 2000000", r.code + " " + r.amount);

		back();
		actOnRepo("不再续做", r);	// the answer's list is the page's table: the contract leaves it
		waitUntil("stopped", () -> !Arrays.deepToString(tableRows()).contains(r.no + ", 209001"));
		back();
		actOnRepo("提前回购预约", r);
		// Booking keeps the contract in the list, now showing 否 and the next trading day.
		waitUntil("booked", () -> Arrays.deepToString(tableRows()).contains(", 否, " + OtcDesk.nextTradingDay()));
		back();
		actOnRepo("提前回购", r);
		waitUntil("repurchased", () -> !Arrays.deepToString(tableRows()).contains(r.no + ", 209001"));
		// The early repurchase returns the whole amount, so cash is back where it started.
		assertEquals(cash, data.cash);
	}

	@Test
	public void quotedRepoRefusesAnEmptyCodeOrAmountAndAnAmountOverTheCash() {
		long cash = data.cash;
		login();
		menu("报价回购");
		menu("报价回购买入");
		waitUntil("repo page", () -> edit("请输入证券代码") != null);
		// With no code the page refuses with a toast before anything reaches the server.
		text("确定").performClick();
		toast("请输入股票代码");
		edit("请输入证券代码").setText("209002");
		waitUntil("product", () -> text("示例报价回购28天") != null);
		// Clears the amount so that only the amount check can fail.
		edit("请输入委托金额").setText("");
		text("确定").performClick();
		toast("请输入委托金额");

		// 1000.00 more than the cash: the page asks for confirmation and the server refuses.
		edit("请输入委托金额").setText(StockData.money(cash + 100000));
		text("确定").performClick();
		dialog("是否同意发出该笔委托");
		dialog("可用资金不足");
		assertEquals(cash, data.cash);
		assertTrue(data.otc.repos.isEmpty());
	}

	@Test
	public void cashManagementContractIsOpenedRefusedTwiceGivenABalanceAndCancelled() {
		login();
		menu("现金理财");
		menu("开通现金理财");
		waitUntil("product", () -> text("990101") != null && text("示例现金宝") != null && text("本地基金公司") != null);
		text("确定").performClick();
		dialog("基金代码:990101");
		waitUntil("contract", () -> data.otc.contracts.size() == 1);
		OtcDesk.CashContract c = data.otc.contracts.get(0);
		// plan[1] holds the fund code, and a service flag of 1 matches the box the page ticks.
		assertEquals("990101 1", c.plan[1] + " " + c.serviceFlag);	// the page ticks the take-part box
		// Opening the same product again is refused by the server, which names the existing
		// contract and adds none.
		text("确定").performClick();
		dialog("基金代码:990101");
		dialog("该产品已开通现金理财,协议编号:" + c.no);
		assertEquals(1, data.otc.contracts.size());

		back();
		menu("设置额度");
		// Waits until the retained-balance box shows the contract's 0.00 before editing it.
		waitUntil("contract", () -> text("示例现金宝") != null && !boxes().isEmpty() && boxes().get(0).getText().toString().equals("0.00"));
		boxes().get(0).setText("");
		text("确定").performClick();
		toast("保留金额不能为空");
		boxes().get(0).setText("5000");
		text("确定").performClick();
		dialog("保留金额:5000");
		dialog("保留金额设置成功");
		// The balance is kept as a formatted string.
		assertEquals("5000.00", c.balance);

		back();
		menu("取消现金理财");
		waitUntil("contract", () -> text(c.no) != null && text("示例现金宝") != null);
		text("确定").performClick();
		dialog("协议编号:" + c.no);
		dialog("取消现金理财成功");
		assertTrue(data.otc.contracts.isEmpty());
	}

	/** opens a contract for the data file's product through the open page, back at the 现金理财 menu */
	private OtcDesk.CashContract openContract() {
		// Must start at the 现金理财 menu. It returns the first contract, so the caller must have no
		// contract yet.
		menu("开通现金理财");
		waitUntil("product", () -> text("示例现金宝") != null);
		text("确定").performClick();
		dialog("基金代码:990101");
		waitUntil("contract", () -> data.otc.contracts.size() == 1);	// the page shows no answer to the open
		back();
		return data.otc.contracts.get(0);
	}

	private Spinner spinner(String tag) {
		// Finds the spinner by its view tag.
		return (Spinner) find(root, v -> tag.equals(v.getTag()));
	}

	@Test
	public void cashManagementContractIsPausedAndRefusedTheSameStateAgain() {
		login();
		menu("现金理财");
		OtcDesk.CashContract c = openContract();
		menu("设置状态");
		waitUntil("contract", () -> text("示例现金宝") != null && text("0.00") != null && text("正常") != null);
		// Index 1 is 暂停.
		spinner("setstates_statesoption").setSelection(1);
		waitUntil("state picked", () -> text("暂停") != null);
		text("确定").performClick();
		dialog("协议编号:" + c.no);
		dialog("状态设置成功");
		assertEquals("暂停", c.state);

		// Submitting the same state again is refused, and the state stays as it was.
		text("确定").performClick();
		dialog("状态:暂停");
		dialog("协议" + c.no + "已是暂停状态");
		assertEquals("暂停", c.state);
	}

	@Test
	public void cashManagementPagesTakeTheFundOfTheCompanyAndCodePicked() {
		login();
		menu("现金理财");
		menu("开通现金理财");
		waitUntil("products", () -> text("示例现金宝") != null);
		spinner("openui_jjgsmc").setSelection(1);	// the second company: its first fund is the third product
		waitUntil("its fund", () -> text("示例货币宝") != null);
		text("确定").performClick();
		dialog("基金公司:F02\r\n基金代码:990201");
		waitUntil("contract", () -> data.otc.contracts.size() == 1);
		back();
		menu("开通现金理财");
		waitUntil("products", () -> text("示例现金宝") != null);
		// Index 1 of the fund spinner is the first company's second fund.
		spinner("openui_jjdm").setSelection(1);
		waitUntil("the first company's second fund", () -> text("示例现金宝二号") != null);
		text("确定").performClick();
		dialog("基金公司:F01\r\n基金代码:990102");
		waitUntil("contract", () -> data.otc.contracts.size() == 2);
		back();
		menu("开通现金理财");
		waitUntil("products", () -> text("示例现金宝") != null);
		// The default choice is the first company's first fund.
		text("确定").performClick();
		dialog("基金代码:990101");
		waitUntil("contract", () -> data.otc.contracts.size() == 3);
		OtcDesk.CashContract c = data.otc.contracts.get(2);

		back();
		menu("设置状态");	// contracts of 990201, 990102, 990101: the companies listed are F02, F01
		waitUntil("contracts", () -> text("示例货币宝") != null);
		spinner("setstates_jjgs").setSelection(1);
		waitUntil("the first company's contracts", () -> text("示例现金宝二号") != null);
		// F01's contracts are listed as 990102 then 990101, so index 1 picks c, the third contract
		// opened.
		spinner("setstates_jjdm").setSelection(1);
		waitUntil("its second contract", () -> text("示例现金宝") != null);
		spinner("setstates_statesoption").setSelection(1);
		waitUntil("state picked", () -> text("暂停") != null);
		text("确定").performClick();
		dialog("协议编号:" + c.no);
		dialog("状态设置成功");
		assertEquals("990101 暂停", c.plan[1] + " " + c.state);
	}

	@Test
	public void cashManagementCompanyPickerListsEachCompanyOnce() {
		login();
		menu("现金理财");
		menu("开通现金理财");	// products of F01, F01, F02, F02
		waitUntil("products", () -> text("示例现金宝") != null);
		Spinner companies = spinner("openui_jjgsmc");
		// Four products from two companies give two entries, each listed once.
		assertEquals("本地基金公司 示例基金管理公司 2", companies.getItemAtPosition(0) + " " + companies.getItemAtPosition(1) + " " + companies.getCount());
		companies.setSelection(1);
		waitUntil("its funds", () -> text("示例货币宝") != null);
		assertEquals(2, spinner("openui_jjdm").getCount());
	}

	@Test
	public void withdrawalIsBookedOnlyWithAContractWithinTheCashAndCancelled() {
		// The page shows the cash less the frozen part as what can be withdrawn.
		long free = data.cash - data.frozenCash;
		String day = OtcDesk.nextTradingDay();
		login();
		menu("现金理财");
		menu("预约取款");	// no contract yet
		waitUntil("banks, cash and date", () -> text("示例商业银行") != null && text(StockData.money(free)) != null && text(day) != null);
		text("确定").performClick();
		toast("预约取款金额不能为空");
		// Box 0 is the amount.
		boxes().get(0).setText("100");
		text("确定").performClick();
		dialog("取款金额:100");
		// The server refuses because there is no contract yet.
		dialog("未开通现金理财,不能预约取款");
		back();

		openContract();
		menu("预约取款");
		waitUntil("banks", () -> text("示例商业银行") != null && text(day) != null);
		spinner("tellermoney_outbank").setSelection(1);
		waitUntil("bank picked", () -> text("本地银行") != null);
		// 1.00 over what can be withdrawn.
		boxes().get(0).setText(StockData.money(free + 100));
		text("确定").performClick();
		dialog("是否同意发出该笔委托");
		dialog("可用资金不足");
		boxes().get(0).setText("5000");
		text("确定").performClick();
		dialog("取款日期:" + day);
		dialog("预约取款成功");
		OtcDesk.Booking b = data.otc.bookings.get(0);
		// 5000 entered is 500000 in hundredths, money type 0, booked at the bank code data holds.
		assertEquals(data.bankCode + " 0 500000 " + day, b.bankCode + " " + b.moneyType + " " + b.amount + " " + b.date);

		back();
		menu("取消预约");
		waitUntil("booking", () -> text(day) != null && text("人民币") != null && text("5000.00") != null);
		text("确定").performClick();
		dialog("是否同意取消该笔委托");
		dialog("取消预约成功");
		assertTrue(data.otc.bookings.isEmpty());

		back();
		// With no booking left, opening the page shows this dialog straight away.
		menu("取消预约");
		dialog("没有预约取款记录");
	}
}
