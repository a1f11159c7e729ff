/*
 * Robolectric tests that drive the launcher activity through buying packages, the cart, orders,
 * payment and sharing an article, against a news server started for each test. start() resets app
 * statics, starts the server and waits for the tabs before any test runs; stop() shuts the server
 * down. Tests move between screens by clicking title-bar children or touching views at computed
 * points, and every step that depends on asynchronous work polls with waitUntil. page(), row() and
 * shown() find the current fragment, list rows and visible text, while latestMessage() and
 * clickLatest() read and answer the newest alert dialog.
 */
package com.galnonia.ssnews.shop;

import static com.galnonia.ssnews.AppTestSupport.touch;
import static com.galnonia.ssnews.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galnonia.ssnews.AppTestSupport;
import com.galnonia.ssnews.MainActivity;
import com.galnonia.ssnews.R;
import com.galnonia.ssnews.bean.UserInfo;
import com.galnonia.ssnews.cache.ReadableColumn;
import com.galnonia.ssnews.cache.ShoppingCache;
import com.galnonia.ssnews.dialog.PassDialog;
import com.galnonia.ssnews.dialog.ShareDialog;
import com.galnonia.ssnews.fragment.InfoDetailFragment;
import com.galnonia.ssnews.fragment.InfoShareFragment;
import com.galnonia.ssnews.fragment.ModifyOrderFragment;
import com.galnonia.ssnews.fragment.MyOrderFragment;
import com.galnonia.ssnews.fragment.ShopCityFragment;
import com.galnonia.ssnews.fragment.ShoppingCartFragment;
import com.galnonia.ssnews.fragment.ShoppingOrderFragment;
import com.galnonia.ssnews.listitem.ShoppingCartListItem;
import com.galnonia.ssnews.stubs.server.NewsServer;
import com.galnonia.ssnews.weibo.AuthorizationFragment;
import com.unionpay.UPPayPluginActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The shop (packages, validity, cart, orders, payment) and sharing a news item, from the launcher
 * screen with the back-end stand-in and the payment and Weibo stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopAndShareTest {
	/**
	 * Created anew in each start(); its store gives account balances and its request log gives the
	 * calls the app made.
	 */
	private NewsServer server;
	private MainActivity activity;

	@Before
	public void start() throws Exception {
		// Runs before the server and activity are created, so the activity is built after the
		// reset.
		AppTestSupport.resetAppStatics();
		server = AppTestSupport.startNewsServer();
		activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		// Tests click getLeftTitle().getChildAt(0), so the wait also needs the title bar to have
		// at least one left child.
		waitUntil("tabs", () -> activity.findViewById(android.R.id.tabhost) != null
				&& activity.getTitleBar().getLeftTitle().getChildCount() > 0);
	}

	@After
	public void stop() {
		// Stopped after each test so the next start() can run a new server.
		server.stop();
	}

	@Test
	public void orderPaidByVirtualMoneyIsPaidInMyOrdersAndOpensTheColumn() {
		logIn();
		openShop();
		// Column 15 must be unreadable before the purchase so the later wait proves that paying
		// opened it.
		assertFalse(ReadableColumn.isReadable(activity, 15));
		row(R.id.shopping_list_view, "机构内参").findViewById(R.id.buy_now).performClick();
		View order = page(MyOrderFragment.class);
		// The balance then falls from 100 to 70, since 100 − 30 = 70.
		assertEquals("￥30.00", text(order, R.id.shopping_total));
		order.findViewById(R.id.submit_btn).performClick();
		enterPassword("demo123");
		waitUntil("paid", () -> "已支付".equals(text(order, R.id.shopping_status)));
		assertEquals(70.0, server.getStore().vmoneyOf("demo1"), 0.001);
		waitUntil("column readable", () -> ReadableColumn.isReadable(activity, 15));

		// Left title child 0 returns to the shop, and there right title child 0 opens the order
		// list.
		activity.getTitleBar().getLeftTitle().getChildAt(0).performClick();
		page(ShopCityFragment.class);
		activity.getTitleBar().getRightTitle().getChildAt(0).performClick();
		View orders = page(ShoppingOrderFragment.class);
		waitUntil("order listed", () -> texts(orders).contains("已支付"));
		// the validity page lists the package bought for a month and the one the user held before
		View valid = orders.findViewById(R.id.shopp_valid_list);
		// A month is counted as 31 days of 86,400,000 ms each and formatted like the validity
		// list, as year.month.day.
		String monthLater = new SimpleDateFormat("yyyy.MM.dd").format(new Date(System.currentTimeMillis() + 31 * 86400000L));
		waitUntil("valid list", () -> texts(valid).containsAll(Arrays.asList("机构内参", monthLater, "每日策略")));
	}

	@Test
	public void unionPayAndAlipayLeaveTheOrderUnpaid() {
		logIn();
		openShop();
		row(R.id.shopping_list_view, "每日策略").findViewById(R.id.buy_now).performClick();
		View order = page(MyOrderFragment.class);
		// pay_cup selects UnionPay, so submitting starts the plugin activity for a result rather
		// than showing the password dialog.
		order.findViewById(R.id.pay_cup).performClick();
		order.findViewById(R.id.submit_btn).performClick();
		ShadowActivity shadow = shadowOf(activity);
		waitUntil("pay plugin started", () -> shadow.peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
		// The plugin is built from the captured intent, and its result code and intent are passed
		// back through receiveResult, as onActivityResult would get them.
		UPPayPluginActivity plugin = Robolectric.buildActivity(UPPayPluginActivity.class, started.intent).setup().get();
		shadow.receiveResult(started.intent, shadowOf(plugin).getResultCode(), shadowOf(plugin).getResultIntent());
		assertEquals("支付失败！", latestMessage());
		// The negative button on the failure message leads to a status query, whose answer 订单未支付
		// is then confirmed.
		clickLatest(AlertDialog.BUTTON_NEGATIVE);
		waitUntil("status checked", () -> "订单未支付".equals(latestMessage()));
		clickLatest(AlertDialog.BUTTON_POSITIVE);

		order.findViewById(R.id.pay_ali).performClick();
		order.findViewById(R.id.submit_btn).performClick();
		// The Alipay path stops at this message, so the status stays 待支付 and the balance stays at
		// 100.
		assertTrue(latestMessage().startsWith("缺少partner或者seller"));
		assertEquals("待支付", text(order, R.id.shopping_status));
		assertEquals(100.0, server.getStore().vmoneyOf("demo1"), 0.001);
	}

	@Test
	public void cartOrderIsModifiedThenCancelled() {
		logIn();
		openShop();
		row(R.id.shopping_list_view, "机构内参").findViewById(R.id.add_cart).performClick();
		row(R.id.shopping_list_view, "每日策略").findViewById(R.id.add_cart).performClick();
		// Right title child 1 opens the cart.
		activity.getTitleBar().getRightTitle().getChildAt(1).performClick();
		View cart = page(ShoppingCartFragment.class);
		assertEquals("2件", text(cart, R.id.shopping_number));
		// in the cart the weekly price replaces the daily one
		View item = shown("每日策略");
		while (!(item instanceof ShoppingCartListItem))
			item = (View) item.getParent();
		assertEquals(LinearLayout.VERTICAL, ((LinearLayout) item.findViewById(R.id.price_list)).getOrientation());
		((View) find(item.findViewById(R.id.price_list), "周刊").getParent()).performClick();
		assertEquals("￥40.00", text(cart, R.id.shopping_total));
		cart.findViewById(R.id.shopping_submit).performClick();
		View order = page(MyOrderFragment.class);
		assertEquals("￥40.00", text(order, R.id.shopping_total));
		order.findViewById(R.id.submit_btn).performClick();
		waitUntil("pass dialog", () -> ShadowDialog.getLatestDialog() instanceof PassDialog);
		// The negative button closes the password dialog without paying, yet the order was already
		// created and the cart emptied.
		ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
		assertTrue(ShoppingCache.getProducts(activity).isEmpty());

		activity.getTitleBar().getLeftTitle().getChildAt(0).performClick();
		View emptied = page(ShoppingCartFragment.class);	// the order took both out of the cart
		assertEquals("0", text(emptied, R.id.shopping_number));
		assertEquals(null, find(emptied, "机构内参"));
		activity.getTitleBar().getRightTitle().getChildAt(0).performClick();
		View orders = page(ShoppingOrderFragment.class);
		View row = row(R.id.shopping_order_list_view, "待支付");
		row.findViewById(R.id.modify_order).performClick();
		View modify = page(ModifyOrderFragment.class);
		// The modify page loads the order asynchronously; its count becomes "2" once both products
		// are in.
		waitUntil("order loaded", () -> "2".equals(text(modify, R.id.shopping_number)));
		modify.findViewById(R.id.submit_btn).performClick();
		waitUntil("modified", () -> "修改订单成功！".equals(latestMessage()));
		clickLatest(AlertDialog.BUTTON_POSITIVE);

		View again = page(ShoppingOrderFragment.class);
		// A new order-list view is expected after the modification rather than the one shown
		// before.
		assertTrue(again != orders);
		row(R.id.shopping_order_list_view, "待支付").findViewById(R.id.cancle_order).performClick();
		clickLatest(AlertDialog.BUTTON_POSITIVE);
		waitUntil("cancelled", () -> "已成功取消订单！".equals(latestMessage()));
		clickLatest(AlertDialog.BUTTON_POSITIVE);
		page(ShoppingOrderFragment.class);
		// a cancelled order can no longer be paid, modified or cancelled
		View cancelled = row(R.id.shopping_order_list_view, "已取消");
		assertEquals(View.GONE, cancelled.findViewById(R.id.unpay_buttons).getVisibility());
	}

	@Test
	public void cartOrderWithAnIncompleteInvoiceIsRefusedAndKeepsTheCart() {
		logIn();
		openShop();
		row(R.id.shopping_list_view, "机构内参").findViewById(R.id.add_cart).performClick();
		activity.getTitleBar().getRightTitle().getChildAt(1).performClick();
		page(ShoppingCartFragment.class).findViewById(R.id.shopping_submit).performClick();
		View order = page(MyOrderFragment.class);
		// The invoice option is opened and only the title is filled, which leaves the invoice
		// incomplete.
		order.findViewById(R.id.invoice_option_prompt).performClick();
		((TextView) order.findViewById(R.id.invoice_top_value)).setText("示例公司");
		order.findViewById(R.id.submit_btn).performClick();
		assertEquals("发票信息不完整！", latestMessage());
		// No submitOrder request may reach the server, and the cart keeps its one product.
		assertEquals(0, server.requestsTo("SSN/webresources/order/submitOrder").size());
		assertEquals(1, ShoppingCache.getProducts(activity).size());
	}

	@Test
	public void cartDeleteControlRemovesTheCheckedProduct() {
		// No login here: the cart and deletion work for a guest.
		openShop();
		row(R.id.shopping_list_view, "机构内参").findViewById(R.id.add_cart).performClick();
		row(R.id.shopping_list_view, "每日策略").findViewById(R.id.add_cart).performClick();
		activity.getTitleBar().getRightTitle().getChildAt(1).performClick();
		View cart = page(ShoppingCartFragment.class);
		// both start checked; 每日策略 is unchecked, then the user taps the word 删除 at the top
		checkBox("每日策略").performClick();
		deleteChecked();
		waitUntil("removed", () -> find(cart, "机构内参") == null);
		assertEquals(1, ShoppingCache.getProducts(activity).size());

		// back in the same cart from the shop with 机构内参 again, all checked again
		activity.getTitleBar().getRightTitle().getChildAt(1).performClick();
		row(R.id.shopping_list_view, "机构内参").findViewById(R.id.add_cart).performClick();
		// Back from the shop returns to the cart screen, with the newly added product in it.
		activity.onBackPressed();
		View again = page(ShoppingCartFragment.class);
		checkBox("每日策略").performClick();
		deleteChecked();
		assertEquals(null, find(again, "机构内参"));
		checkBox("每日策略").performClick();
		deleteChecked();
		// The list's first child is the group holding the cart rows; zero children there means an
		// empty cart.
		assertEquals(0, ((ViewGroup) ((ViewGroup) again.findViewById(R.id.shopping_cart_list_view)).getChildAt(0)).getChildCount());
		assertEquals("0", text(again, R.id.shopping_number));
	}

	@Test
	public void guestEmptyCartAndShortBalanceAreRefused() {
		openShop();
		// As a guest, buy_now is refused; confirming that message opens the login dialog.
		row(R.id.shopping_list_view, "机构内参").findViewById(R.id.buy_now).performClick();
		assertEquals("请以用户身份登录购买", latestMessage());
		clickLatest(AlertDialog.BUTTON_POSITIVE);
		waitUntil("login dialog", () -> loginDialog() != null);
		loginAs(loginDialog(), "demo1", "demo123");
		openShop();

		View product = row(R.id.shopping_list_view, "机构内参");
		product.findViewById(R.id.add_cart).performClick();
		activity.getTitleBar().getRightTitle().getChildAt(1).performClick();
		View cart = page(ShoppingCartFragment.class);
		waitUntil("cart row", () -> cart.findViewById(R.id.check_product) != null);
		// Tapping the only row's check box unchecks it, so submitting has nothing selected.
		cart.findViewById(R.id.check_product).performClick();
		cart.findViewById(R.id.shopping_submit).performClick();
		assertEquals("请选择商品！", latestMessage());
		clickLatest(AlertDialog.BUTTON_POSITIVE);

		activity.getTitleBar().getLeftTitle().getChildAt(0).performClick();
		page(ShopCityFragment.class);
		product = row(R.id.shopping_list_view, "机构内参");
		// Tapping the item shows its price list; the last price gives ￥300.00, more than the
		// balance of 100.
		product.findViewById(R.id.shopping_item).performClick();
		ViewGroup prices = (ViewGroup) product.findViewById(R.id.price_list);
		prices.getChildAt(prices.getChildCount() - 1).findViewById(R.id.price_item).performClick();
		product.findViewById(R.id.buy_now).performClick();
		View order = page(MyOrderFragment.class);
		assertEquals("￥300.00", text(order, R.id.shopping_total));
		// The balance is loaded asynchronously; submitting before it ends in 元 would test a
		// different state.
		waitUntil("balance shown", () -> text(order, R.id.my_galnonia).endsWith("元"));
		order.findViewById(R.id.submit_btn).performClick();
		enterPassword("demo123");
		// The refusal leaves the order 待支付 and the balance at 100.
		waitUntil("refused", () -> "上证币余额不足".equals(latestMessage()));
		assertEquals("待支付", text(order, R.id.shopping_status));
		assertEquals(100.0, server.getStore().vmoneyOf("demo1"), 0.001);
	}

	@Test
	public void sharingANewsItemEndsInTheServiceError() {
		// Climbs from the 要闻 text to its nearest clickable ancestor, which is what reacts to the
		// tap.
		View row = shown("要闻");
		while (!row.isClickable())
			row = (View) row.getParent();
		row.performClick();
		row = shown("示例银行年度净利润同比增长");
		// performItemClick needs a direct child of the ListView and its position, so the climb
		// stops at that child.
		while (!(row.getParent() instanceof ListView))
			row = (View) row.getParent();
		ListView list = (ListView) row.getParent();
		list.performItemClick(row, list.getPositionForView(row), 0);
		View detail = page(InfoDetailFragment.class);
		View share = activity.findViewById(R.id.bottom_share);
		// the share text is made from the article: the bar's button can be on before it has come
		waitUntil("article and share enabled", () -> text(detail, R.id.content).length() > 0 && share.isEnabled());
		share.performClick();
		ShareDialog dialog = (ShareDialog) ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.sina_linear).performClick();
		View auth = page(AuthorizationFragment.class);
		// the authorization page answers through its redirect with a token
		WebView web = (WebView) auth.findViewById(R.id.authorization_view);
		// Handing the WebViewClient a redirect that carries access_token, expires_in and uid in
		// its fragment acts as the authorization page's reply.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
				"http://www.sina.com.cn/#access_token=t1&expires_in=3600&uid=42");
		assertEquals("绑定成功", latestMessage());
		clickLatest(AlertDialog.BUTTON_POSITIVE);
		page(InfoDetailFragment.class);

		// Once bound, the same share button leads to the edit page instead of authorization.
		share.performClick();
		((ShareDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.sina_linear).performClick();
		View edit = page(InfoShareFragment.class);
		assertTrue(text(edit, R.id.send_content).length() > 0);
		edit.findViewById(R.id.submit).performClick();
		waitUntil("share failed", () -> "分享失败！".equals(latestMessage()));
	}

	// ------------------------------------------------------------------ helpers

	private void logIn() {
		// As a guest, left title child 0 shows an alert whose positive button opens the login
		// dialog.
		activity.getTitleBar().getLeftTitle().getChildAt(0).performClick();
		clickLatest(AlertDialog.BUTTON_POSITIVE);
		waitUntil("login dialog", () -> loginDialog() != null);
		loginAs(loginDialog(), "demo1", "demo123");
	}

	/**
	 * Null until a DialogFragment tagged "login" is added and has built its dialog.
	 */
	private Dialog loginDialog() {
		DialogFragment f = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("login");
		return f == null ? null : f.getDialog();
	}

	private void loginAs(Dialog d, String name, String password) {
		((TextView) d.findViewById(R.id.user_name)).setText(name);
		((TextView) d.findViewById(R.id.password)).setText(password);
		d.findViewById(R.id.login).performClick();
		// Done only when the user type is 1 and the login fragment is gone, so later steps see a
		// logged-in user with the dialog closed.
		waitUntil("logged in", () -> UserInfo.getCurUserInfo(activity).getUserType() == 1
				&& activity.getSupportFragmentManager().findFragmentByTag("login") == null);
	}

	/**
	 * Climbs to the enclosing cart row so the check box of that product is returned, not the first
	 * one on screen.
	 */
	private View checkBox(String product) {
		View item = shown(product);
		while (!(item instanceof ShoppingCartListItem))
			item = (View) item.getParent();
		return item.findViewById(R.id.check_product);
	}

	/** taps the word 删除 at the top of the cart at its place, then 确定 */
	private void deleteChecked() {
		// The word is hit through a real touch on the decor view at its centre, so the view
		// hierarchy decides what receives it rather than a direct performClick.
		View word = shown("删除"), window = activity.getWindow().getDecorView();
		int[] at = new int[2];
		word.getLocationInWindow(at);
		// For example, at = (600, 40) with width 80 and height 30 gives the point (640, 55).
		float x = at[0] + word.getWidth() / 2f, y = at[1] + word.getHeight() / 2f;
		// The point must lie inside the window, or the touch would hit nothing.
		assertTrue(word.getWidth() > 0 && at[0] >= 0 && at[1] >= 0 && x < window.getWidth() && y < window.getHeight());
		touch(window, x, y);
		waitUntil("asked", () -> "您确认是否删除选中的商品？".equals(latestMessage()));
		clickLatest(AlertDialog.BUTTON_POSITIVE);
		// latestMessage() turns null once the confirmation is dismissed, which marks the deletion
		// as finished.
		waitUntil("deleted", () -> latestMessage() == null);
	}

	/** taps item 4 (shop) of the quick menu ring */
	private void openShop() {
		activity.findViewById(R.id.quick_button).performClick();
		View content = activity.findViewById(R.id.quick_content);
		float inner = activity.getResources().getDimensionPixelSize(R.dimen.quick_radio_inner);
		float outer = activity.getResources().getDimensionPixelSize(R.dimen.quick_radio_outer);
		// The radius is midway between the ring's inner and outer radii, at 160°, with the centre
		// taken as the bottom middle of quick_content.
		double r = (inner + outer) / 2, a = Math.toRadians(160);
		// cos 160° ≈ −0.940, so x lies right of centre; with inner 100 and outer 200, r = 150 and
		// x = width/2 + 141.
		float x = (float) (content.getWidth() / 2.0 - r * Math.cos(a));
		// sin 160° ≈ 0.342, so with r = 150, y = height − 51, just above the bottom edge.
		float y = (float) (content.getHeight() - r * Math.sin(a));
		touch(content, x, y);
		page(ShopCityFragment.class);
	}

	private void enterPassword(String password) {
		// The latest dialog must be a PassDialog and be showing, so the typed password cannot go
		// into an older dialog.
		waitUntil("pass dialog", () -> ShadowDialog.getLatestDialog() instanceof PassDialog
				&& ShadowDialog.getLatestDialog().isShowing());
		Dialog pass = ShadowDialog.getLatestDialog();
		((TextView) pass.findViewById(R.id.message)).setText(password);
		pass.findViewById(R.id.positiveButton).performClick();
	}

	/** the view of the screen on top, once it is a fragment of the class */
	private View page(Class<? extends Fragment> type) {
		// The fragment's view is null until it is created, so both its type and its view are
		// required.
		waitUntil(type.getSimpleName(), () -> {
			Fragment top = activity.getTabHost().getCurrentTabSpec().getFragment();
			return type.isInstance(top) && top.getView() != null;
		});
		// Read again after the wait: the top fragment is the one that satisfied it.
		return activity.getTabHost().getCurrentTabSpec().getFragment().getView();
	}

	/** the first row of the list (in the top screen) that shows the text */
	private View row(int listId, String shown) {
		// A one-element array lets the lambda hand back the row it found.
		View[] found = new View[1];
		waitUntil("row " + shown, () -> {
			// The list is looked up on each poll, because the top fragment can change while
			// waiting.
			ListView list = (ListView) activity.getTabHost().getCurrentTabSpec().getFragment().getView().findViewById(listId);
			for (int i = 0; list != null && i < list.getChildCount(); i++)
				if (texts(list.getChildAt(i)).contains(shown))
					return (found[0] = list.getChildAt(i)) != null;
			return false;
		});
		return found[0];
	}

	private View shown(String text) {
		View[] found = new View[1];
		// Searches the activity window's decor view again on each poll until visible text
		// containing the string appears.
		waitUntil(text, () -> (found[0] = find(activity.getWindow().getDecorView(), text)) != null);
		return found[0];
	}

	private static View find(View v, String shown) {
		// Depth-first and by substring: the first shown TextView whose text contains the string
		// wins, and hidden views are skipped.
		if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(shown))
			return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), shown);
			if (found != null)
				return found;
		}
		return null;
	}

	/**
	 * Unlike find, texts also collects text from hidden views, in pre-order, for contains checks.
	 */
	private static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		if (v instanceof TextView)
			out.add(((TextView) v).getText().toString());
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			out.addAll(texts(((ViewGroup) v).getChildAt(i)));
		return out;
	}

	private static String text(View root, int id) {
		// Throws if no view has the id, or if it is not a TextView.
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String latestMessage() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Null when there is no alert or the latest one is dismissed; a null message becomes the
		// string "null".
		return d == null || !d.isShowing() ? null : String.valueOf(shadowOf(d).getMessage());
	}

	private static void clickLatest(int which) {
		// Acts on the latest alert dialog even if it is already dismissed, and throws if none
		// exists.
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
	}
}
