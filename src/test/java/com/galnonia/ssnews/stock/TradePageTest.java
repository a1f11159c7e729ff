package com.galnonia.ssnews.stock;

import static com.galnonia.ssnews.AppTestSupport.find;
import static com.galnonia.ssnews.AppTestSupport.waitUntil;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.galnonia.ssnews.AppTestSupport;
import com.galnonia.ssnews.android.simple.app.MainActivity;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.base.LayoutBase;
import com.galnonia.ssnews.android.simple.base.TableBase;
import com.galnonia.ssnews.android.simple.layout.JYLoginLayout;
import com.galnonia.ssnews.stubs.server.StockData;
import com.galnonia.ssnews.stubs.server.StockServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * What the stock module's trade page tests share: the quote/trade stand-in started for each test
 * with the module's files and login state cleared, the module started from its menu up to the trade
 * menu through the quote and trade logins, and the looks-ups of the shown views, menus and dialogs.
 */
public abstract class TradePageTest
{
	protected StockServer server;
	protected StockData data;
	protected View root;

	@Before
	public void setUp() throws Exception {
		// The module's state is static, so the logins of both trade kinds are reset before each
		// test.
		AppTestSupport.clearStockFiles();
		server = AppTestSupport.startStockServer();
		data = server.getData();
		Rc.MOBILECODE = "";
		Rc.CHECKKEY = "";
		Rc.isPWChecked = false;
		Rc.GetIns().SaveMobilePass(null, true);
		Rc.isTradeLogined = false;
		Rc.isTradeRZRQLogined = false;
	}

	@After
	public void tearDown() {
		server.stop();
		AppTestSupport.clearStockFiles();
	}

	protected View text(String s) {
		return find(root, v -> v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().equals(s));
	}

	protected EditText edit(String hint) {
		// Does not wait: null when no such box is shown, so it can serve in wait conditions.
		return (EditText) find(root, v -> v instanceof EditText && v.isShown() && hint.equals(String.valueOf(((EditText) v).getHint())));
	}

	/** the shown edit boxes in screen order */
	protected List<EditText> boxes() {
		List<EditText> l = new ArrayList<EditText>();
		// The predicate always answers false, so find walks every view and the list gets all of
		// them.
		find(root, v -> {
			if (v instanceof EditText && v.isShown())
				l.add((EditText) v);
			return false;
		});
		return l;
	}

	/** taps the item of the shown menu grid whose hidden "caption,page" label starts with the caption */
	protected void menu(String label) {
		waitUntil("menu item " + label, () -> {
			// The grid is looked up again on each pass, as it may be rebuilt while the menu loads.
			GridView g = (GridView) find(root, v -> v instanceof GridView && v.isShown());
			for (int i = 0; g != null && i < g.getChildCount(); i++) {
				View item = g.getChildAt(i);
				if (find(item, v -> v instanceof TextView && ((TextView) v).getText().toString().startsWith(label + ",")) != null) {
					// Child index i counts from the first visible item, hence the offset for the
					// adapter position.
					g.performItemClick(item, g.getFirstVisiblePosition() + i, 0);
					return true;
				}
			}
			return false;
		});
	}

	/** waits for a shown dialog whose message holds the text, and closes it with its first button */
	protected void dialog(String message) {
		try {
			waitUntil("dialog " + message, () -> {
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				return d != null && d.isShowing() && String.valueOf(org.robolectric.Shadows.shadowOf(d).getMessage()).contains(message);
			});
		} catch (AssertionError e) {
			// On timeout the message also names the last dialog seen, which is often the cause.
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			throw new AssertionError(e.getMessage() + ", the last dialog: " + (d == null ? null : org.robolectric.Shadows.shadowOf(d).getMessage()));
		}
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		View b = d.getButton(AlertDialog.BUTTON_POSITIVE);
		(b != null && b.isShown() ? b : d.getButton(AlertDialog.BUTTON_NEUTRAL)).performClick();
	}

	protected void toast(String message) {
		waitUntil("toast " + message, () -> ShadowToast.getLatestToast() != null
				&& find(ShadowToast.getLatestToast().getView(), v -> v instanceof TextView && message.equals(((TextView) v).getText().toString())) != null);
	}

	protected String[][] tableRows() {
		waitUntil("table rows", () -> {
			TableBase t = (TableBase) find(root, v -> v instanceof TableBase);
			// Only the first table found is read, and only once it holds data.
			return t != null && t.d.m_pDwRect != null;
		});
		return ((TableBase) find(root, v -> v instanceof TableBase)).d.m_pDwRect;
	}

	protected void back() {
		text("返回").performClick();
	}

	/**
	 * Starts the module and opens its stock trade: the quote login first when the module has no
	 * checked phone yet, then the trade login with the password, up to the trade menu.
	 */
	protected void login() {
		// The head page is static, so it is reset before the activity starts.
		MainActivity.m_nHeadPage = 0;
		root = Robolectric.buildActivity(MainActivity.class).setup().get().getWindow().getDecorView();
		waitUntil("menu grid", () -> find(root, v -> "1000".equals(v.getTag())) != null);
		menu("股票交易");
		waitUntil("a login page", () -> text("立即登陆") != null || edit("请输入交易密码") != null);
		if (text("立即登陆") != null) {
			((EditText) find(root, v -> v instanceof EditText)).setText("13800000000");
			text("立即登陆").performClick();
		}
		tradeLogin("111111");
		waitUntil("trade menu", () -> text("买入") != null);
	}

	/** on the password page (2117 or 4015): the old password, the new one twice, and the page's success */
	protected void changePassword(String old, String password) {
		waitUntil("password page", () -> edit("原交易密码") != null);
		edit("原交易密码").setText(old);
		edit("新交易密码").setText(password);
		edit("确认交易密码").setText(password);
		text("确定").performClick();
		dialog("密码修改成功");
	}

	protected void tradeLogin(String password) {
		// the login page ignores a tap while its own account request is out
		waitUntil("trade login", () -> {
			LayoutBase page = (LayoutBase) find(root, v -> v instanceof JYLoginLayout);
			return page != null && !page.m_bHaveSending && edit("请输入交易密码") != null;
		});
		edit("请输入交易密码").setText(password);
		text("登录").performClick();
	}
}
