package com.galnonia.ssnews.stock;

import static com.galnonia.ssnews.AppTestSupport.find;
import static com.galnonia.ssnews.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.Spinner;

import com.galnonia.ssnews.android.simple.base.TableBase;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The stock module's fund and wealth product pages of the 基金交易 menu after a trade login, against
 * the quote/trade stand-in: the fund net values, the dividend choice and the conversion from the fund
 * shares, an exchange redeem, a money fund purchase and redeem, a LOF merge, a wealth product
 * purchase, a fixed investment plan, a fund account opened at a fund company, and the error paths
 * the pages check.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FundJobTest extends TradePageTest
{
	/** opens an item of the fund menu (or of one of its sub-menus) */
	private void fundMenu(String sub, String item) {
		// Each test starts from the trade login and goes back before opening 基金交易, so the menu is
		// looked for on the page that back() leads to.
		login();
		back();
		menu("基金交易");
		// A sub-menu such as 货币基金 is opened before its item, since the item is only on the
		// sub-menu's page.
		if (sub != null)
			menu(sub);
		menu(item);
	}

	/** types the code into the page's first box and waits for the name the stand-in gives it */
	private void code(String code, String name) {
		waitUntil("form", () -> boxes().size() >= 3);
		boxes().get(0).setText(code);
		waitUntil("fund name " + name, () -> name.equals(boxes().get(1).getText().toString()));
	}

	/** from a page two steps below the fund menu (a sub-menu's page, a table row's page) to the cancellable fund orders */
	private String fundOrderRows() {
		// Two backs match the two steps below the fund menu that the callers come from; called
		// from any other depth, 基金撤单 would not be on the shown page.
		back();
		back();
		menu("基金撤单");
		return Arrays.deepToString(tableRows());
	}

	/** opens the detail page of the shown table's first row and taps its button */
	private void firstRowButton(String button) {
		rowButton(0, button);
	}

	/** opens the detail page of a data row of the shown table and taps its button */
	private void rowButton(int row, String button) {
		// The returned rows are not needed here.
		tableRows();
		TableBase t = (TableBase) find(root, v -> v instanceof TableBase);
		// Setting the selection and then sending DPAD_CENTER opens the row as a key press on it
		// would. The index counts data rows from 0.
		t.d.m_nSelIndex = row;
		t.onKeyUp(KeyEvent.KEYCODE_DPAD_CENTER);
		waitUntil("detail button " + button, () -> text(button) != null);
		text(button).performClick();
	}

	@Test
	public void dividendChoiceReachesTheStandInAndShowsInTheFundShares() {
		fundMenu(null, "分红设置");	// the fund shares with their dividend choice (2515)
		String rows = Arrays.deepToString(tableRows());
		assertTrue(rows, rows.contains("990001, 示例成长混合基金, 2000.00, F01, 现金分红"));
		firstRowButton("分红设置");
		waitUntil("dividend page", () -> text("当前设置") != null && text("现金分红") != null);
		assertEquals("990001", boxes().get(0).getText().toString());
		assertTrue(text("份额分红") != null);	// the spinner's first choice
		text("确定").performClick();
		dialog("分红方式: 份额分红");
		dialog("分红方式设置成功");
		back();
		waitUntil("the new choice in the shares", () -> Arrays.deepToString(tableRows()).contains("990001, 示例成长混合基金, 2000.00, F01, 份额分红"));
	}

	@Test
	public void fundConversionTakesTheSharesAndShowsInTheFundOrders() {
		fundMenu(null, "基金转换");
		firstRowButton("转换");
		waitUntil("conversion page", () -> text("最大可转") != null && text("2000.00") != null);
		assertEquals("990001", boxes().get(0).getText().toString());
		text("确定").performClick();
		dialog("请输入转入代码");
		boxes().get(1).setText("990002");
		text("确定").performClick();
		dialog("请输入转换份额");
		boxes().get(2).setText("100");
		text("确定").performClick();
		dialog("转出份额: 100");
		dialog("基金转换委托已提交");
		String rows = fundOrderRows();
		assertTrue(rows, rows.contains("990001, 示例成长混合基金, 转换, 100.00, 已报"));
	}

	@Test
	public void exchangeRedeemShowsTheUsableSharesAndPaysAtTheNetValue() {
		long cash = data.cash;
		fundMenu(null, "场内赎回");
		waitUntil("form", () -> boxes().size() >= 2);
		boxes().get(0).setText("160901");
		waitUntil("account, name and usable shares", () -> text("0880001001") != null && text("示例LOF基金") != null && text("3000.00") != null);
		text("确定").performClick();
		dialog("请输入赎回份额");
		// 3000.01 is one hundredth over the 3000.00 usable shares, so the refusal is checked right
		// at the limit.
		boxes().get(1).setText("3000.01");
		text("确定").performClick();
		dialog("是否同意发出该笔委托");
		dialog("可用份额不足");
		// The refused redeem must leave the cash as it was.
		assertEquals(cash, data.cash);

		// The code is typed again and the usable shares awaited before the second try.
		boxes().get(0).setText("160901");
		waitUntil("usable shares", () -> text("3000.00") != null);
		boxes().get(1).setText("1000");
		text("确定").performClick();
		dialog("是否同意发出该笔委托");
		dialog("基金赎回委托已提交");
		// The cash is kept in hundredths: 1000 shares × 1.0500 = 1050.00, which is 105000.
		assertEquals(cash + 105000, data.cash);	// 1000 shares at 1.0500
	}

	@Test
	public void fundAccountOpenedAtAFundCompanyShowsInItsRow() {
		fundMenu(null, "基金开户");	// the fund companies with the client's accounts (2526)
		String rows = Arrays.deepToString(tableRows());
		assertTrue(rows, rows.contains("F01, 本地基金公司, 8800010001, 已开户"));
		assertTrue(rows, rows.contains("F02, 示例基金管理公司, , 未开户"));
		rowButton(1, "开户");
		waitUntil("opening page", () -> text("示例基金管理公司") != null && text("新开账户") != null);
		text("确定").performClick();
		dialog("基金名称: 示例基金管理公司");
		dialog("基金开户成功,基金帐号:9900000001");
		back();	// the table of 2526 asks again only when opened again (it is not among the pages createBackReq refreshes)
		back();
		menu("基金开户");
		waitUntil("the new account in its row", () -> Arrays.deepToString(tableRows()).contains("F02, 示例基金管理公司, 9900000001, 已开户"));
		assertEquals(Arrays.asList("9900000001"), data.money.fundAccounts("F02"));
	}

	@Test
	public void fundAccountPageRefusesASecondNewAccountAndAnEmptyOrTakenAddedOne() {
		fundMenu(null, "基金开户");
		firstRowButton("开户");	// 本地基金公司, where the client has 8800010001
		waitUntil("opening page", () -> text("本地基金公司") != null && text("新开账户") != null);
		text("确定").performClick();
		dialog("基金名称: 本地基金公司");
		dialog("已在该基金公司开户:8800010001");
		((Spinner) find(root, v -> v instanceof Spinner && v.isShown())).setSelection(1);	// 新增账户
		// With 新增账户 chosen, the page has exactly one box, for the added account.
		waitUntil("account box", () -> boxes().size() == 1);
		text("确定").performClick();
		dialog("新增基金账号有误");
		boxes().get(0).setText("8800010001");
		text("确定").performClick();
		dialog("新增账号: 8800010001");
		dialog("基金帐号已存在:8800010001");
		// Neither refusal added an account: F01 still has only the one it started with.
		assertEquals(Arrays.asList("8800010001"), data.money.fundAccounts("F01"));
	}

	@Test
	public void fundNetValuesListEveryFundOfTheDesk() {
		fundMenu(null, "基金净值");
		String rows = Arrays.deepToString(tableRows());
		assertTrue(rows, rows.contains("990001, 示例成长混合基金, F01, 本地基金公司, 1.2500, 正常"));
		assertTrue(rows, rows.contains("160901, 示例LOF基金, F01, 本地基金公司, 1.0500, 正常"));
	}

	@Test
	public void moneyFundPurchaseShowsInTheFundOrders() {
		long cash = data.cash;
		fundMenu("货币基金", "货币基金申购");
		code("519901", "示例场内货币基金");
		boxes().get(2).setText("300");
		text("确定").performClick();
		dialog("是否同意发出该笔委托");
		dialog("基金申购委托已提交");
		// 300.00 in hundredths is 30000.
		assertEquals(cash - 30000, data.cash);
		String rows = fundOrderRows();
		assertTrue(rows, rows.contains("519901, 示例场内货币基金, 申购, 300.00, 已报"));
	}

	@Test
	public void moneyFundSubscribeGoesAsAnOrderOfTheShareholderAccountAndShowsItsAnswer() {
		long cash = data.cash;
		fundMenu("货币基金", "货币基金认购");	// 2651 sends the subscribe as an ordinary order (110)
		code("519901", "示例场内货币基金");
		boxes().get(2).setText("100");
		text("确定").performClick();
		dialog("是否同意发出该笔委托");
		dialog("基金认购委托已提交");
		// 100.00 is 10000 in hundredths.
		assertEquals(cash - 10000, data.cash);
		assertEquals("[519901, 认购, 100.00, 已报]", Arrays.toString(data.money.fundOrders().get(0)));
	}

	@Test
	public void moneyFundPageRefusesAnEmptyCodeOrAmountAndARedeemOverTheShares() {
		long cash = data.cash;
		fundMenu("货币基金", "货币基金赎回");
		waitUntil("form", () -> boxes().size() >= 3);
		text("确定").performClick();
		dialog("请输入产品代码!");
		code("519901", "示例场内货币基金");
		text("确定").performClick();
		dialog("请输入赎回份额");
		boxes().get(2).setText("900");	// 800 shares held
		text("确定").performClick();
		dialog("是否同意发出该笔委托");
		dialog("可用份额不足");
		assertEquals(cash, data.cash);
		assertTrue(data.money.fundOrders().isEmpty());
	}

	@Test
	public void lofMergeTakesTheSharesAndShowsInTheFundOrders() {
		fundMenu("LOF基金", "合并拆分");
		code("160901", "示例LOF基金");
		assertTrue(text("合并") != null);	// the first operation of the spinner
		boxes().get(2).setText("300");
		text("确定").performClick();
		dialog("是否同意发出该笔委托");
		dialog("基金合并委托已提交");
		String rows = fundOrderRows();
		assertTrue(rows, rows.contains("160901, 示例LOF基金, 合并, 300.00, 已报"));
	}

	@Test
	public void lofPageRefusesAnEmptyCodeOrSharesAndSharesOverTheHolding() {
		fundMenu("LOF基金", "合并拆分");
		waitUntil("form", () -> boxes().size() >= 3);
		text("确定").performClick();
		dialog("请输入LOF基金代码!");
		code("160901", "示例LOF基金");
		text("确定").performClick();
		dialog("请输入份额");
		boxes().get(2).setText("3000.01");
		text("确定").performClick();
		dialog("是否同意发出该笔委托");
		dialog("可用份额不足");
		// 3000.01 is one hundredth over the 3000.00 held, and no order was recorded.
		assertTrue(data.money.fundOrders().isEmpty());
	}

	@Test
	public void wealthProductPurchaseTakesTheCashAndShowsInTheFundOrders() {
		long cash = data.cash;
		fundMenu("理财产品", "理财申购");
		code("990002", "示例货币基金");
		boxes().get(2).setText("2000");
		text("确定").performClick();
		dialog("是否同意发出该笔委托");
		dialog("基金申购委托已提交");
		// 2000.00 is 200000 in hundredths.
		assertEquals(cash - 200000, data.cash);
		String rows = fundOrderRows();
		assertTrue(rows, rows.contains("990002, 示例货币基金, 申购, 2000.00, 已报"));
	}

	@Test
	public void wealthProductPageRefusesAnEmptyCodeOrAmountAndAnAmountOverTheCash() {
		long cash = data.cash;
		fundMenu("理财产品", "理财认购");
		waitUntil("form", () -> boxes().size() >= 3);
		text("确定").performClick();
		dialog("请输入理财产品代码!");
		code("990002", "示例货币基金");
		text("确定").performClick();
		dialog("请输入认购金额");
		boxes().get(2).setText("200000");
		text("确定").performClick();
		dialog("是否同意发出该笔委托");
		dialog("可用资金不足");
		assertEquals(cash, data.cash);
	}

	@Test
	public void fixedInvestmentPlanReachesTheStandIn() {
		fundMenu(null, "基金定投");
		code("990001", "示例成长混合基金");
		boxes().get(2).setText("500");
		boxes().get(3).setText("15");
		// The start date box shows dashes, but the plan holds the date without them.
		String begin = boxes().get(4).getText().toString().replace("-", "");
		text("确定").performClick();
		dialog("是否同意发出该笔委托");
		dialog("定投开户成功");
		assertEquals(1, data.money.plans().size());
		String plan = Arrays.toString(data.money.plans().get(0));
		// The comparison stops at the plan's last comma, so its last field is not checked.
		assertEquals("[7001, 990001, 示例成长混合基金, 500.00, 每月, 15, " + begin, plan.substring(0, plan.lastIndexOf(',')));
	}

	@Test
	public void fixedInvestmentPageRefusesAnEmptyCodeOrAmount() {
		fundMenu(null, "基金定投");
		waitUntil("form", () -> boxes().size() >= 3);
		text("确定").performClick();
		dialog("请输入基金代码!");
		code("990001", "示例成长混合基金");
		text("确定").performClick();
		dialog("请输入投资金额");
		// Both refusals came before anything was sent, so no plan exists.
		assertTrue(data.money.plans().isEmpty());
	}
}
