/*
 * Drives the stock module's 系统设置 pages through the real MainActivity under Robolectric, using the
 * page helpers and the server's recorded data inherited from TradePageTest. Each test first calls
 * settings(), which builds a fresh activity, completes the quote login if the static
 * Rc.isPWChecked is not already set, and opens 系统设置 from the start grid. The tests then check what
 * the pages show, what reaches the server (recommendations, error reports, validity rows), what is
 * sent by SMS, and what the K-line settings write to the config file and feed to the chart. Tests
 * that change Rc's static K-line state restore and save it in a finally block, because Rc outlives
 * a single test.
 */
package com.galnonia.ssnews.stock;

import static com.galnonia.ssnews.AppTestSupport.find;
import static com.galnonia.ssnews.AppTestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;

import com.galnonia.ssnews.android.simple.app.MainActivity;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.layout.ErrorReportLayout;
import com.galnonia.ssnews.android.simple.ui.TechCanvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The pages of the stock module's 系统设置 menu that InfoJobTest leaves: 关于 (1019),
 * 推荐好友 (1034, the text message and 41049), 错误报告 (1523, 41040), 有效期查询 (1284, 10125) and
 * K线设置 (1283), each from the module's start with the quote login done through its own page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsPagesJobTest extends TradePageTest
{
	/** starts the module, logs in to the quotes with the phone number and opens 系统设置 */
	private void settings() {
		// The static head-page counter is reset before each build, because statics carry over from
		// an earlier test's activity in the same process.
		MainActivity.m_nHeadPage = 0;
		root = Robolectric.buildActivity(MainActivity.class).setup().get().getWindow().getDecorView();
		menu("行情登录");
		// Either an EditText or an already-set Rc.isPWChecked ends the wait, because a login kept
		// from an earlier test may skip the phone-number form.
		waitUntil("login page", () -> find(root, v -> v instanceof EditText) != null || Rc.isPWChecked);
		if (!Rc.isPWChecked) {
			((EditText) find(root, v -> v instanceof EditText)).setText("13800000000");
			text("立即登陆").performClick();
		}
		// Both the check flag and the start grid (tag 1000) are required, because menu() can only
		// tap 系统设置 once that grid is on screen again.
		waitUntil("logged in", () -> Rc.isPWChecked && find(root, v -> "1000".equals(v.getTag())) != null);
		menu("系统设置");
	}

	private void confirm() {
		// The isShown filter keeps a hidden view with the same tag 1104 from being clicked instead
		// of the one on the current page.
		find(root, v -> "1104".equals(v.getTag()) && v.isShown()).performClick();
	}

	@Test
	public void aboutShowsTheCompanyAndTheVersions() {
		settings();
		menu("关于");
		waitUntil("about page", () -> text("公司名称：") != null);
		assertNotNull(text("示例证券股份有限公司"));
		assertNotNull(text("行情交易服务"));
		// The expected versions are read from Rc rather than written as literals, so the test
		// follows whatever the build reports.
		assertNotNull(text(Rc.GetIns().m_sSysVersion));
		assertNotNull(text(Rc.GetIns().m_sUpVersion + "\n[20130710]001"));
		assertNotNull(text("4000000000"));
	}

	@Test
	public void recommendedFriendGetsTheTextAndTheServerTheNumber() {
		settings();
		menu("推荐好友");
		waitUntil("friend's number", () -> edit("请输入好友手机号码") != null);
		// An empty box is rejected on the phone; 13800000000 is then rejected as the user's own
		// login number; 13900000000 is the first number that passes.
		confirm();
		dialog("好友手机号码不正确。");
		edit("请输入好友手机号码").setText("13800000000");
		confirm();
		dialog("您不能推荐自己。");
		edit("请输入好友手机号码").setText("13900000000");
		confirm();
		dialog("发送成功。");	// closing it leaves the page
		waitUntil("recommendation received", () -> data.info.recommended.size() == 1);
		// The server's record is the sender's number, the friend's number and 41049, in that
		// order.
		assertArrayEquals(new String[] { "13800000000", "13900000000", "41049" }, data.info.recommended.get(0));
		// Robolectric's SmsManager shadow keeps the parameters of the last sent message, so both
		// the destination and the body can be checked.
		assertEquals("13900000000", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		assertEquals(Rc.m_pActivity.getString(com.galnonia.ssnews.R.string.tzt_Message),
				shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
		// a number the phone can't check but the server refuses
		menu("推荐好友");
		waitUntil("friend's number", () -> edit("请输入好友手机号码") != null);
		// "139" gets past the phone's own check but is refused by the server, whose message echoes
		// the number; the recommendation count stays at 1.
		edit("请输入好友手机号码").setText("139");
		confirm();
		dialog("好友手机号码不正确:139");
		assertEquals(1, data.info.recommended.size());
	}

	@Test
	public void errorReportSendsTheStoredCrashCutTo1000Characters() {
		StringBuilder crash = new StringBuilder("java.lang.IllegalStateException: 示例错误\n");
		// The trace grows until it is at least 1500 characters, so a cut at 1000 shows up as a
		// difference in the report.
		while (crash.length() < 1500)
			crash.append("\tat com.galnonia.ssnews.Example.run(Example.java:1)\n");
		Rc.GetIns().WriteErrorMessage(crash.toString());	// as the crash handler keeps it
		settings();
		menu("错误报告");
		// Opening 错误报告 sends the stored report by itself; no confirm tap is needed.
		waitUntil("report received", () -> data.info.reports.size() == 1);
		String[] report = data.info.reports.get(0);
		assertEquals("13800000000", report[0]);
		assertEquals(Rc.GetIns().m_sUpVersion, report[1]);
		// The report carries only the first 1000 characters of the stored crash text.
		assertEquals(crash.substring(0, 1000), report[2]);
		waitUntil("back on the start page", () -> find(root, v -> v instanceof ErrorReportLayout) == null);
	}

	@Test
	public void validityListsThePhonesProductsAndForAPhoneWithNoneOnlyItsHeader() {
		settings();
		menu("有效期查询");
		// The page is complete only once both a dated row and the 未订购 row have appeared; a check
		// after the first row alone could pass too early.
		waitUntil("validity", () -> text("至2099-12-31") != null && text("未订购") != null);
		assertNotNull(text("基本行情"));
		assertNotNull(text("产品名称"));
		back();
		// Changing Rc.MOBILECODE is enough for the next query to ask about the other phone,
		// without a new login.
		Rc.MOBILECODE = "13900000000";	// another phone, as its quote login keeps the number: its own rows
		menu("有效期查询");
		waitUntil("the other phone's", () -> text("至2026-06-30") != null);
		assertNull(text("基本行情"));
		back();
		Rc.MOBILECODE = "13700000000";	// a phone with none
		menu("有效期查询");
		// For a phone with no products, only the header row appears, so the wait is on 产品名称 and a
		// product row must be absent.
		waitUntil("header", () -> text("产品名称") != null);
		assertNull(text("Level-2行情"));
	}

	@Test
	public void klineSettingIsKeptAndTheChartUsesIt() {
		// The finally block restores Rc's K-line state and saves it, so later tests read the
		// defaults from the config file.
		try {
			settings();
			menu("K线设置");
			waitUntil("kline settings", () -> text("  不复权") != null);
			text("  不复权").performClick();
			// Item 1 of the 复权 choice is picked; after saving, m_nKlineFuquan is expected to be 1.
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
			text("  日线周期").performClick();
			// Item 2 of the cycle list switches the page to the 均线 parameters, which show four
			// input boxes.
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
			waitUntil("MA parameters", () -> text("  均线") != null && boxes().size() == 4);
			boxes().get(0).setText("");
			text("确定").performClick();
			// Both an empty box and 100 are rejected with the same message; the accepted range is
			// 1 to 99, so 7 passes.
			dialog("参数1输入错误，必须为大于0且小于100的整数!");
			boxes().get(0).setText("100");
			text("确定").performClick();
			dialog("参数1输入错误，必须为大于0且小于100的整数!");
			boxes().get(0).setText("7");
			text("确定").performClick();
			dialog("操作成功!");
			// kept: what a new start reads from the module's config file
			Rc.GetIns().m_nKIndicate = null;
			Rc.GetIns().m_nKlineFuquan = 0;
			Rc.GetIns().GetConfig();
			assertEquals("7", Rc.GetIns().m_nKIndicate[2][2]);
			assertEquals(1, Rc.GetIns().m_nKlineFuquan);
			// used: the chart's moving-average legend takes the new period
			back();
			// Two backs are needed: the first returns to the settings grid (tag 1006), the second
			// to the start grid (tag 1000).
			waitUntil("settings grid", () -> find(root, v -> "1006".equals(v.getTag())) != null);
			back();
			waitUntil("start grid", () -> find(root, v -> "1000".equals(v.getTag())) != null);
			menu("个股查询");
			waitUntil("search page", () -> find(root, v -> v instanceof EditText) != null);
			((EditText) find(root, v -> v instanceof EditText)).setText("600519");
			waitUntil("result", () -> text("示例酒业") != null);
			((View) text("示例酒业").getParent()).performClick();
			waitUntil("stock pages", () -> find(root, v -> v instanceof com.galnonia.ssnews.android.simple.ui.TrendCanvas) != null);
			// back() is pressed on each poll until the start grid appears, however deep the stock
			// pages went.
			waitUntil("back on the start grid", () -> {
				if (find(root, v -> "1000".equals(v.getTag())) != null)
					return true;
				back();
				return false;
			});
			menu("K线技术");
			waitUntil("bars", () -> {
				TechCanvas c = (TechCanvas) find(root, v -> v instanceof TechCanvas);
				return c != null && c.m_nAnsCount > 0 && c.m_dealinfo != null;
			});
			// The first moving-average entry of the chart's m_dealinfo carries the saved period 7.
			assertEquals("7", ((TechCanvas) find(root, v -> v instanceof TechCanvas)).m_dealinfo[0][7]);
		} finally {
			Rc.GetIns().m_nKIndicate = null;
			Rc.GetIns().m_nKlineFuquan = 0;
			Rc.GetIns().SaveConfig();
		}
	}

	@Test
	public void klineParametersLeftWithoutConfirmAreNotKept() {
		try {
			settings();
			menu("K线设置");
			waitUntil("kline settings", () -> text("  日线周期") != null);
			text("  日线周期").performClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
			waitUntil("MA parameters", () -> text("  均线") != null && boxes().size() == 4);
			// The stored period is read before typing, so the check after leaving compares against
			// the page's starting value.
			String period = Rc.GetIns().m_nKIndicate[2][2];
			boxes().get(0).setText("7");
			// switching the item takes the edit into the page's copy; leaving drops it
			text("  均线").performClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
			waitUntil("day cycle", () -> text("  日线周期") != null);
			back();
			// The period entered without confirm must not reach Rc's stored parameters.
			assertEquals(period, Rc.GetIns().m_nKIndicate[2][2]);
		} finally {
			Rc.GetIns().m_nKIndicate = null;
			// Only m_nKIndicate is reset here, because this test never touches the 复权 setting.
			Rc.GetIns().SaveConfig();
		}
	}
}
