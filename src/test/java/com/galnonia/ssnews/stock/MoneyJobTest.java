package com.galnonia.ssnews.stock;

import static com.galnonia.ssnews.AppTestSupport.find;
import static com.galnonia.ssnews.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.base.TableBase;
import com.galnonia.ssnews.stubs.server.StockData;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The stock module's money pages from its menu after a trade login, against the quote/trade
 * stand-in: bank transfers and their records, a fund purchase and the fund orders, a margin
 * collateral buy, the trade password change, the trade menu without the personal info page, a
 * transfer on the multi-bank page and on the margin account's pages, and the error paths the pages check.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MoneyJobTest extends TradePageTest
{
	@Test
	public void bankToSecuritiesTransferChangesTheCashAndShowsInTheRecords() throws Exception {
		data.placeOrder("13800000000", "600000", "B", "10.35", "100");	// a buy, dealt: in the cash ledger, not a transfer
		long cash = data.cash, bank = data.bankBalance;
		login();
		menu("银证转账");
		menu("银行转证券");
		waitUntil("transfer page", () -> edit("转帐金额") != null);
		edit("转帐金额").setText("1000");
		edit("银行密码").setText("222222");
		text("确定").performClick();
		dialog("银行转证券1000.00元成功");
		assertEquals(cash + 100000, data.cash);
		assertEquals(bank - 100000, data.bankBalance);

		back();
		menu("转账查询");
		String[][] rows = tableRows();
		assertEquals(2, rows.length);	// the transfer only
		assertTrue(Arrays.deepToString(rows), Arrays.deepToString(rows[1]).contains("银行转证券, 1000.00, " + StockData.money(data.cash)));
	}

	@Test
	public void transferRefusesAnEmptyAmountOrPasswordAndAnAmountOverTheCash() {
		long cash = data.cash;
		login();
		menu("银证转账");
		menu("银行转证券");
		waitUntil("transfer page", () -> edit("转帐金额") != null);
		text("确定").performClick();
		dialog("转账金额不能为空");
		edit("转帐金额").setText("1000");
		text("确定").performClick();
		toast("银行密码不能为空");

		back();
		menu("证券转银行");	// asks for the fund password only (the login's password flags "235")
		waitUntil("withdraw page", () -> edit("资金密码") != null);
		assertNull(edit("银行密码"));
		edit("转帐金额").setText(StockData.money(cash + 100));
		edit("资金密码").setText("111111");
		text("确定").performClick();
		dialog("可取资金不足");
		assertEquals(cash, data.cash);
	}

	@Test
	public void bankBalanceAsksTheBankPasswordOnly() {
		login();
		menu("银证转账");
		menu("银行余额");	// the flags "235" have no "6": the fund password box stays hidden
		waitUntil("balance page", () -> edit("银行密码") != null);
		assertNull(edit("资金密码"));
		edit("银行密码").setText("000000");
		text("确定").performClick();
		dialog("银行密码错误");
		edit("银行密码").setText("222222");
		text("确定").performClick();
		dialog(data.bankName + "余额: " + StockData.money(data.bankBalance) + "元");
	}

	@Test
	public void fundRedeemPaysAtTheNetValueAndItsCancelTakesItBack() {
		long cash = data.cash;
		login();
		back();
		menu("基金交易");
		menu("基金赎回");
		waitUntil("redeem page", () -> text("赎回份额") != null);
		boxes().get(0).setText("990001");
		waitUntil("fund name and usable shares", () -> text("示例成长混合基金") != null && text("2000.00") != null);
		boxes().get(1).setText("400");
		text("确定").performClick();
		dialog("是否同意发出该笔委托");
		dialog("基金赎回委托已提交");
		assertEquals(cash + 50000, data.cash);	// 400 shares at 1.2500

		back();
		menu("基金撤单");
		String rows = Arrays.deepToString(tableRows());
		assertTrue(rows, rows.contains("990001, 示例成长混合基金, 赎回, 400.00, 已报"));
		TableBase t = (TableBase) find(root, v -> v instanceof TableBase);
		t.d.m_nSelIndex = 0;
		t.onKeyUp(android.view.KeyEvent.KEYCODE_DPAD_CENTER);	// the order's detail page
		waitUntil("cancel button", () -> text("撤单") != null);
		text("撤单").performClick();	// back on the list, which asks for the selected order
		dialog("是否同意发出该笔委托");
		// the answer's table (the cancellable orders again) replaces the list's, which shows no message with a table
		waitUntil("the order leaves the list", () -> !Arrays.deepToString(tableRows()).contains("400.00, 已报"));
		assertEquals(cash, data.cash);
		assertEquals("已撤", data.money.fundOrders().get(0)[3]);
	}

	@Test
	public void fundPurchaseShowsInTheFundOrders() {
		long cash = data.cash;
		login();
		back();
		menu("基金交易");
		menu("基金申购");
		waitUntil("fund page", () -> text("申购金额") != null);
		boxes().get(0).setText("990002");
		waitUntil("fund name and usable cash", () -> text("示例货币基金") != null && text(StockData.money(cash)) != null);
		boxes().get(1).setText("5000");
		text("确定").performClick();
		dialog("是否同意发出该笔委托");
		dialog("基金申购委托已提交");
		assertEquals(cash - 500000, data.cash);

		back();
		menu("基金撤单");
		String rows = Arrays.deepToString(tableRows());
		assertTrue(rows, rows.contains("990002, 示例货币基金, 申购, 5000.00, 已报"));
	}

	@Test
	public void fundPurchaseRefusesAnEmptyAmountAndAnAmountOverTheCash() {
		long cash = data.cash;
		login();
		back();
		menu("基金交易");
		menu("基金申购");
		waitUntil("fund page", () -> text("申购金额") != null);
		boxes().get(0).setText("990002");
		waitUntil("fund name", () -> text("示例货币基金") != null);
		text("确定").performClick();
		dialog("请输入申购金额");

		boxes().get(1).setText(StockData.money(cash + 100));
		text("确定").performClick();
		dialog("是否同意发出该笔委托");
		dialog("可用资金不足");
		assertEquals(cash, data.cash);
		assertTrue(data.money.fundOrders().isEmpty());
	}

	@Test
	public void marginCollateralBuyAfterTheMarginLogin() {
		login();
		back();
		menu("融资融券");
		tradeLogin("111111");	// the margin login (page 4020)
		menu("融资融券委托");
		menu("担保品买入");
		waitUntil("margin buy page", () -> edit("股票代码") != null && text("担保品买入") != null);
		edit("股票代码").setText("600000");
		String price = StockData.price(data.stock("600000").last);
		waitUntil("quote and account", () -> price.equals(edit("委托价格").getText().toString()) && text("A880001001") != null);
		edit("委托数量").setText("100");
		text("买入").performClick();
		dialog("是否同意发出该笔委托");
		dialog("担保品买入委托已提交");
		StockData.Order o = data.orders.get(data.orders.size() - 1);
		assertEquals("600000 B 100", o.code + " " + o.side + " " + o.qty);
	}

	@Test
	public void changedPasswordIsNeededAtTheNextLogin() {
		login();
		menu("修改密码");
		changePassword("111111", "123456");
		assertEquals("123456", data.password);
		waitUntil("logged out", () -> !Rc.isTradeLogined);

		menu("买入");	// back on the trade menu, logged out: the trade login again
		tradeLogin("111111");
		dialog("交易密码错误");
		tradeLogin("123456");
		waitUntil("logged in with the new password", () -> Rc.isTradeLogined);
	}

	@Test
	public void passwordChangeRefusesMismatchedNewPasswordsAndAWrongOldOne() {
		login();
		menu("修改密码");
		waitUntil("password page", () -> edit("原交易密码") != null);
		text("确定").performClick();
		dialog("原交易密码不能为空");
		edit("原交易密码").setText("111111");
		edit("新交易密码").setText("123456");
		edit("确认交易密码").setText("654321");
		text("确定").performClick();
		dialog("新交易密码和确认交易密码不一致");

		edit("原交易密码").setText("000000");
		edit("确认交易密码").setText("123456");
		text("确定").performClick();
		dialog("原密码错误");
		assertEquals("111111", data.password);
		assertTrue(Rc.isTradeLogined);
	}

	@Test
	public void tradeMenuHasNoPersonalInfoEntry() {
		login();
		// the personal info page (2148) builds its form only for brokers 1600 and 2700: this build (2900) has no entry for it
		java.util.function.Predicate<String> entry = c -> find(root, v -> v instanceof TextView && ((TextView) v).getText().toString().startsWith(c + ",")) != null;
		assertTrue(entry.test("修改密码") && !entry.test("个人信息"));
	}

	/** the multi-bank page's form view with the tag (TztDealSysView builds it from tzt_UIConfigView.ini) */
	private TextView tagged(String tag) {
		return (TextView) find(root, v -> tag.equals(v.getTag()) && v.isShown());
	}

	private void openMultiBankPage() {
		login();
		menu("银证转账");
		menu("多银行转账");	// the bank list (340) first, then the page asks the usable money (194)
		waitUntil("multi-bank page with the sub account's usable money", () -> tagged("trade_bank2scmore_kequjine") != null
				&& "20000.00".equals(tagged("trade_bank2scmore_kequjine").getText().toString()));
	}

	@Test
	public void multiBankTransferMovesMoneyIntoTheChosenAccountAndShowsInTheRecords() {
		StockData.SubAccount sub = data.subAccounts.get(0);
		long cash = data.cash, bank = data.bankBalance;
		openMultiBankPage();
		assertTrue(text("银转证") != null);
		Spinner banks = (Spinner) find(root, v -> "trade_bank2scmore_banktype".equals(v.getTag()));
		assertEquals(2, banks.getCount());
		assertEquals("示例商业银行", banks.getSelectedItem());
		assertEquals("880001-1", tagged("trade_bank2scmore_zjaccount").getText().toString());
		banks.setSelection(1);	// the main account's bank shows the main account and its cash
		waitUntil("main account", () -> "880001".equals(tagged("trade_bank2scmore_zjaccount").getText().toString())
				&& StockData.money(cash).equals(tagged("trade_bank2scmore_kequjine").getText().toString()));
		banks.setSelection(0);
		waitUntil("sub account", () -> "880001-1".equals(tagged("trade_bank2scmore_zjaccount").getText().toString()));

		edit("转帐金额").setText("1000");
		edit("银行密码").setText("333333");
		text("确定").performClick();
		dialog("银行转证券1000.00元成功");
		assertEquals(2100000, sub.cash);
		assertEquals(7900000, sub.bankBalance);
		assertEquals(cash, data.cash);
		assertEquals(bank, data.bankBalance);
		// the page refills its bank spinner from the link thread; the spinner shows the new row's money at its next layout
		waitUntil("usable money asked again", () -> "21000.00".equals(tagged("trade_bank2scmore_kequjine").getText().toString()));

		back();
		menu("转账查询");
		String rows = Arrays.deepToString(tableRows());
		assertTrue(rows, rows.contains("银行转证券 880001-1, 1000.00, 21000.00"));
	}

	@Test
	public void multiBankTransferRefusesEmptyFieldsAndWhatTheBankRefuses() {
		StockData.SubAccount sub = data.subAccounts.get(0);
		openMultiBankPage();
		text("确定").performClick();
		dialog("转帐金额不能为空");
		edit("转帐金额").setText("1000");
		text("确定").performClick();
		dialog("银行密码不能为空");

		edit("银行密码").setText("000000");
		text("确定").performClick();
		dialog("银行密码错误");
		edit("转帐金额").setText(StockData.money(sub.bankBalance + 100));
		edit("银行密码").setText("333333");
		text("确定").performClick();
		dialog("银行余额不足");
		assertEquals(2000000, sub.cash);
		assertEquals(8000000, sub.bankBalance);
		assertTrue(data.ledger.isEmpty());
	}

	@Test
	public void multiBankPageShowsThePasswordBoxesOfTheChosenBank() {
		data.subAccounts.get(0).passwordFlags = "2345";	// the sub account's bank asks for the fund password too
		openMultiBankPage();
		waitUntil("fund password box of the sub account's bank", () -> edit("资金密码") != null);
		((Spinner) find(root, v -> "trade_bank2scmore_banktype".equals(v.getTag()))).setSelection(1);	// the main account's bank: "235"
		waitUntil("bank password box only", () -> edit("资金密码") == null && edit("银行密码") != null);
	}

	@Test
	public void marginWithdrawMovesTheCashAndTheMarginBankBalanceShowsIt() {
		long cash = data.cash, bank = data.bankBalance;
		login();
		back();
		menu("融资融券");
		tradeLogin("111111");	// the margin login (page 4020)
		menu("两融银证转账");
		menu("证券转银行");	// 4017 asks the credit balance (406) for the usable cash
		waitUntil("withdraw page with the usable cash", () -> edit("转帐金额") != null && text(StockData.money(cash)) != null);
		edit("转帐金额").setText("1000");
		edit("资金密码").setText("111111");
		text("确定").performClick();
		dialog("证券转银行1000.00元成功");
		assertEquals(cash - 100000, data.cash);
		assertEquals(bank + 100000, data.bankBalance);

		back();
		menu("银行余额");	// 4021
		waitUntil("balance page", () -> edit("银行密码") != null);
		edit("银行密码").setText("000000");
		text("确定").performClick();
		dialog("银行密码错误");
		edit("银行密码").setText("222222");
		text("确定").performClick();
		dialog(data.bankName + "余额: " + StockData.money(bank + 100000) + "元");
	}
}
