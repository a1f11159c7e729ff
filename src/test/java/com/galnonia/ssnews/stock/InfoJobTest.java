package com.galnonia.ssnews.stock;

import static com.galnonia.ssnews.AppTestSupport.find;
import static com.galnonia.ssnews.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.galnonia.ssnews.AppTestSupport;
import com.galnonia.ssnews.android.simple.app.Address;
import com.galnonia.ssnews.android.simple.app.MainActivity;
import com.galnonia.ssnews.android.simple.app.MyScrollView;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.app.ViewGroupBase;
import com.galnonia.ssnews.android.simple.app.tztActivityMsg;
import com.galnonia.ssnews.android.simple.app.tztMsgService;
import com.galnonia.ssnews.android.simple.layout.HQSetting;
import com.galnonia.ssnews.stubs.server.StockServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
/**
 * From the stock module's start with the stock stand-in: the info centre (40130) and its
 * error paths, the push channel into the inbox page 1154, the local web server (its /reqxml relay,
 * the web files it downloads from the stand-in and caches, the files pages save and read back, and
 * its error answers), the disclaimer and the service centre's pages, and the address/server settings pointing the link at another port, with the validity query and
 * the error report answered there.
 */
public class InfoJobTest
{
	private StockServer server;
	private View root;
	private MainActivity act;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.clearStockFiles();
		server = AppTestSupport.startStockServer();
		Rc.MOBILECODE = "";
		Rc.CHECKKEY = "";
		Rc.isPWChecked = false;
		Rc.GetIns().SaveMobilePass(null, true);
	}

	@After
	public void tearDown() {
		server.stop();
		AppTestSupport.clearStockFiles();
	}

	View text(String s) {
		return find(root, v -> v instanceof TextView && ((TextView) v).getText().toString().contains(s));
	}

	View tagged(String tag) {
		return find(root, v -> tag.equals(v.getTag()));
	}

	View hinted(String hint) {
		return find(root, v -> v instanceof android.widget.EditText && hint.equals(String.valueOf(((TextView) v).getHint())));
	}

	void grid(String label) {
		waitUntil("grid " + label, () -> find(root, v -> v instanceof TextView && ((TextView) v).getText().toString().startsWith(label + ",")) != null);
		android.widget.GridView g = (android.widget.GridView) find(root, v -> v instanceof android.widget.GridView);
		for (int i = 0; i < g.getChildCount(); i++) {
			View item = g.getChildAt(i);
			if (find(item, v -> v instanceof TextView && ((TextView) v).getText().toString().startsWith(label + ",")) != null) {
				g.performItemClick(item, g.getFirstVisiblePosition() + i, 0);
				return;
			}
		}
		throw new AssertionError("no grid item " + label);
	}

	void clickRow(String label) {
		waitUntil("row " + label, () -> text(label) != null);
		ListView l = (ListView) find(root, v -> v instanceof ListView);
		for (int i = 0; i < l.getChildCount(); i++)
			if (find(l.getChildAt(i), v -> v instanceof TextView && ((TextView) v).getText().toString().contains(label)) != null) {
				l.performItemClick(l.getChildAt(i), l.getFirstVisiblePosition() + i, 0);
				return;
			}
		throw new AssertionError("no row " + label);
	}

	static String dialog() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d == null || !d.isShowing() ? "" : String.valueOf(Shadows.shadowOf(d).getMessage());
	}

	static void waitDialog(String message) {
		waitUntil("dialog " + message, () -> dialog().contains(message));
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
	}

	void back() {
		act.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** the module's start with the quote login done through its own page */
	void startAndLogIn() {
		act = Robolectric.buildActivity(MainActivity.class).setup().get();
		root = act.getWindow().getDecorView();
		grid("行情登录");
		waitUntil("login page", () -> find(root, v -> v instanceof android.widget.EditText) != null || Rc.isPWChecked);
		if (!Rc.isPWChecked) {
			((TextView) find(root, v -> v instanceof android.widget.EditText)).setText("13800000000");
			text("立即登陆").performClick();
		}
		waitUntil("logged in", () -> Rc.isPWChecked && tagged("1000") != null);
	}

	static String httpGet(String url) {
		final String[] out = { null };
		new Thread(() -> {
			try {
				java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
				c.setReadTimeout(15000);
				out[0] = new String(c.getInputStream().readAllBytes(), "UTF-8");
			} catch (Exception e) {
				out[0] = "ERR " + e;
			}
		}).start();
		waitUntil("http " + url, () -> out[0] != null);
		return out[0];
	}

	@Test
	public void infoItemOpensWithItsText() {
		startAndLogIn();
		grid("资讯中心");
		clickRow("市场要闻");
		clickRow("两市小幅收涨");
		waitUntil("article", () -> tagged("1513") != null && text("上证指数收于3000.00点") != null);
		assertNotNull(text("来源:本地资讯"));
	}

	@Test
	public void infoEmptyColumnAndWithdrawnItemShowTheServersMessage() {
		startAndLogIn();
		grid("资讯中心");
		clickRow("研究报告");
		waitDialog("该栏目下暂无资讯");
		back();
		clickRow("公司公告");
		waitUntil("notice list", () -> text("股东大会") != null);
		server.getData().info.items.remove("title0201");	// withdrawn after the list was shown
		clickRow("股东大会");
		waitDialog("资讯栏目不存在:title0201");
	}

	@Test
	public void pushedDealNoticeReachesTheInbox() {
		startAndLogIn();
		grid("系统设置");
		grid("资讯设置");
		waitUntil("push window from the server", () -> text("0:00-23:59") != null);
		if (!Rc.GetIns().m_bAutoPushMsg)
			((ViewGroup) text("是否接受快递").getParent()).getChildAt(1).performClick();
		tagged("1104").performClick();
		waitDialog("设置成功");
		assertEquals("000", server.getData().info.pushWindows.get("13800000000")[0]);
		server.getData().push("13800000000", "成交回报", "买入示例银行100股已成交", "600000");
		// cfg.m_bAutoPushMsg is off in this build, so Rc.startMsgService does nothing: start the
		// service by its intent as that method would, with the OS listing it as running
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(act, tztMsgService.class);
		shadowOf((ActivityManager) act.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
		// the service takes the quote address as it is now: another run on this machine may have
		// rewritten the shared address file the start read, so point it at this stand-in again
		Address hq = Rc.GetIns().m_pHqAddress;
		hq.m_sQZAddress = "127.0.0.1";
		hq.m_nPort = server.getPort();
		hq.SetUionAddress();
		tztMsgService.m_bIsRun = true;
		try {
			Robolectric.buildService(tztMsgService.class, new Intent(act, tztMsgService.class)).create();
			tztMsgService.setViewGroup((ViewGroupBase) find(root, v -> v instanceof ViewGroupBase));
			NotificationManager nm = (NotificationManager) act.getSystemService(Context.NOTIFICATION_SERVICE);
			waitUntil("notification", () -> shadowOf(nm).getAllNotifications().size() > 0);
			Intent open = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
			assertEquals("买入示例银行100股已成交", open.getStringExtra("Message"));
			Robolectric.buildActivity(tztActivityMsg.class, open).setup();
			waitUntil("inbox row", () -> tagged("1154") != null && text("成交回报") != null);
		} finally {
			tztMsgService.m_bIsRun = false;
		}
	}

	@Test
	public void afterDeletingAnInboxNoticeTheNextOneOpensItsOwnText() {
		startAndLogIn();
		// two notices as the push service keeps them: title|type|text|stock|id|date|socid|type
		Rc.GetIns().SetInfoCenterNoRead("通知甲|3|甲的正文|600000|1|20240101|S1|T1|\r\n通知乙|3|乙的正文|600000|2|20240102|||\r\n", true);
		((com.galnonia.ssnews.android.simple.base.LayoutBase) ((MyScrollView) tagged("1000")).m_pView).ChangePage(1154, true);	// as a notice opens it
		waitUntil("inbox rows", () -> text("通知甲") != null && text("通知乙") != null);
		find((View) text("通知甲").getParent().getParent(), v -> v instanceof TextView && "删除".equals(((TextView) v).getText().toString())).performClick();
		waitUntil("confirm", () -> dialog().contains("通知甲"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil("deleted", () -> text("通知甲") == null);
		clickRow("通知乙");
		waitUntil("乙's own text", () -> {	// the notice dialog shows its text in a view of its own
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d != null && d.isShowing() && find(d.getWindow().getDecorView(), v -> v instanceof TextView && "乙的正文".equals(((TextView) v).getText().toString())) != null;
		});
	}

	@Test
	public void localWebServerRelaysReqxmlAndKeepsPageValues() {
		startAndLogIn();
		((com.galnonia.ssnews.android.simple.base.LayoutBase) ((MyScrollView) tagged("1000")).m_pView).ChangePage(1608, true);
		waitUntil("local server", () -> Rc.GetIns().m_pHttpServer != null);
		// 8888 is fixed in the code: another run on this machine may hold it for a moment
		String answer = httpGet("http://127.0.0.1:8888/reqxml?action=10125");
		assertTrue(answer, answer.contains("基本行情|20991231|已开通|"));
		httpGet("http://127.0.0.1:8888/reqsavemap?v1=abc");
		assertTrue(httpGet("http://127.0.0.1:8888/reqreadmap?v1=").contains("\"v1\":\"abc\""));
		assertTrue(httpGet("http://127.0.0.1:8888/reqlocal?mobilecode=($mobilecode)").contains("13800000000"));
	}

	static final String WEB = "http://127.0.0.1:8888";
	static final String STORE = "data/data/com.galnonia.ssnews/TztData";

	/** the address the WebView of web page `page` was given, once that page shows */
	String webPageUrl(int page) {
		waitUntil("web page " + page, () -> tagged(String.valueOf(page)) != null && find(root, v -> v instanceof android.webkit.WebView) != null);
		return shadowOf((android.webkit.WebView) find(root, v -> v instanceof android.webkit.WebView)).getLastLoadedUrl();
	}

	/** opens page 1608, which starts the local server: no menu of this build leads to it, so as a menu item would */
	String openLocalServerPage() {
		((com.galnonia.ssnews.android.simple.base.LayoutBase) ((MyScrollView) tagged("1000")).m_pView).ChangePage(1608, true);
		waitUntil("local server of this run", () -> Rc.GetIns().m_pHttpServer != null);	// null: 8888 was taken
		return webPageUrl(1608);
	}

	static String read(java.io.File f) throws Exception {
		return new String(java.nio.file.Files.readAllBytes(f.toPath()), "UTF-8");
	}

	@Test
	public void webPageIsDownloadedFromTheStandInOnceThenServedFromTheCache() throws Exception {
		startAndLogIn();
		String index = openLocalServerPage();
		assertEquals(WEB + "/index.htm", index);
		String page = httpGet(index);
		assertTrue(page, page.contains("欢迎使用手机证券服务。"));
		assertTrue(read(new java.io.File(STORE + "/download/index.htm")).contains("欢迎使用手机证券服务。"));
		assertTrue(read(new java.io.File(STORE + "/tztfilelist.txt")).contains("/index.htm.rsa|"));
		assertTrue(httpGet(index).contains("欢迎使用手机证券服务。"));
		assertEquals(Integer.valueOf(1), server.getData().info.downloads.get("/index.htm"));	// the second time from the cache
		back();
		waitUntil("start page", () -> tagged("1000") != null);
		// the site changes the page; at the next start (the check flag is new) the page's first
		// request hands in the list of cached files and the changed one is dropped and fetched again
		server.getData().info.webFiles.put("/index.htm", "<html><body>新版服务首页</body></html>");
		Rc.isWebUpVersionChecked = false;
		openLocalServerPage();
		waitUntil("list checked (3010)", () -> Rc.isWebUpVersionChecked);
		assertTrue(!new java.io.File(STORE + "/download/index.htm").exists());
		assertTrue(httpGet(index).contains("新版服务首页"));
		assertEquals(Integer.valueOf(2), server.getData().info.downloads.get("/index.htm"));
	}

	@Test
	public void disclaimerAndServiceCentreEntriesShowTheirText() throws Exception {
		startAndLogIn();
		grid("系统设置");
		grid("免责条款");
		waitUntil("disclaimer", () -> tagged("1018") != null && text("不构成任何投资建议") != null);	// tzt_duty.html
		back();
		back();
		grid("客服中心");
		// the web pages 1534 and 1536 start the local server, which fetches their files from the stand-in;
		// 1950 and 1951 don't start it, so their addresses from tzt_SystermSetting.ini are pages in the assets
		String[][] entries = { { "营业网点", "1951", "示例营业部" }, { "服务条款", "1950", "不构成投资建议" },
				{ "在线客服", "1534", "客服在线时间" }, { "热线客服", "1536", "4000000000" } };
		for (String[] e : entries) {
			clickRow(e[0]);
			String url = webPageUrl(Integer.parseInt(e[1]));
			assertTrue(url, Rc.getActionWithCheckWebUpVersion(Integer.parseInt(e[1])) || !url.startsWith(WEB));
			String asset = "file:///android_asset/";
			String page = url.startsWith(asset) ? new String(act.getAssets().open(url.substring(asset.length())).readAllBytes(), "UTF-8") : httpGet(url);
			assertTrue(url + ": " + page, page.contains(e[2]));
			back();
		}
	}

	@Test
	public void pageFileSavedThroughTheLocalServerIsReadBackFromTheModulesStorage() throws Exception {
		startAndLogIn();
		openLocalServerPage();
		String note = java.net.URLEncoder.encode("关注 600000 示例银行", "UTF-8");
		assertEquals("{\"ERRORNO\":0}", httpGet(WEB + "/reqsavefile?filename=webnote.txt&content=" + note));
		assertEquals("关注 600000 示例银行", read(new java.io.File(STORE + "/Setting/webnote.txt")));
		assertTrue(httpGet(WEB + "/reqreadfile?filename=webnote.txt").contains("\"GRID\":\"关注 600000 示例银行\""));
	}

	@Test
	public void localServerAnswersAMissingFileAnUnknownRequestAndTheStandInsError() throws Exception {
		startAndLogIn();
		openLocalServerPage();
		assertEquals("{\"ERRORNO\":0,\"GRID\":\"\"}", httpGet(WEB + "/reqreadfile?filename=never.txt"));	// a file never saved reads empty
		assertEquals("{\"ERRORNO\":-1,\"GRID\":\"\"}", httpGet(WEB + "/reqreadfile?filename=../never.txt"));	// outside the storage
		assertEquals("", httpGet(WEB + "/nosuch.htm"));	// a page the site doesn't have: empty, nothing cached
		assertEquals(0, new java.io.File(STORE + "/download/nosuch.htm").length());
		assertTrue(httpGet(WEB + "/a/%2e%2e/b.htm").contains("403"));
		String unknown = httpGet(WEB + "/reqxml?action=9999");
		assertTrue(unknown, unknown.contains("\"ERRORNO\":\"-1\"") && unknown.contains("本地服务不支持该功能(9999)"));
		// Connector sends the page's keys in its Properties' order, which may put them before the action
		String err = httpGet(WEB + "/reqxml?stockcode=999999&action=43");
		assertTrue(err, err.contains("\"ERRORNO\":\"-1\"") && err.contains("证券代码不存在:999999"));
	}

	@Test
	public void quoteSettingsFontIsAppliedAtOnceOnThePhoneBuild() {
		int font = Rc.GetIns().m_nMainFont;
		startAndLogIn();
		grid("系统设置");
		grid("行情设置");
		waitUntil("font picker", () -> text("通用字体设置") != null);
		((ViewGroup) text("通用字体设置").getParent()).getChildAt(1).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);	// 14
		tagged("1104").performClick();
		waitUntil("saved", () -> dialog().contains("行情设置成功"));
		assertTrue(dialog(), !dialog().contains("请重启软件"));	// only the pad build restarts through tztRestartActivity
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		try {
			waitUntil("back on the start page", () -> tagged("1000") != null && find(root, v -> v instanceof HQSetting) == null);
			assertEquals(14, Rc.GetIns().m_nMainFont);
			assertEquals(null, shadowOf(act).getNextStartedActivity());
		} finally {
			Rc.GetIns().m_nMainFont = font;
			Rc.GetIns().SaveConfig();
		}
	}

	@Test
	public void greenSoftwareListsComeFromTheServerAndARowShowsItsDetails() {
		startAndLogIn();
		grid("系统设置");
		grid("绿色软件");
		waitUntil("first list", () -> text("示例记事本") != null && text("示例计算器") != null);
		assertEquals(null, text("示例手电筒"));
		clickRow("示例计算器");
		waitUntil("details", () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		View dlg = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
		assertNotNull(find(dlg, v -> v instanceof TextView && ((TextView) v).getText().toString().equals("支持科学计算与单位换算。")));
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		back();
		back();
		waitUntil("start page", () -> tagged("1000") != null);
		// no menu of this build leads to the second list: open it as a menu item would
		((com.galnonia.ssnews.android.simple.base.LayoutBase) ((MyScrollView) tagged("1000")).m_pView).ChangePage(1286, true);
		waitUntil("second list", () -> text("示例手电筒") != null);
		assertEquals(null, text("示例记事本"));
	}

	@Test
	public void serverSetToAnAddedPortIsTheOneTheLinkUses() throws Exception {
		startAndLogIn();
		StockServer second = StockServer.start(0, null);
		try {
			grid("系统设置");
			grid("地址维护");
			waitUntil("port field", () -> hinted("增加服务器端口") != null);
			text("添加服务器端口").performClick();
			waitDialog("不能为空!");
			((TextView) hinted("增加服务器端口")).setText(String.valueOf(second.getPort()));
			text("添加服务器端口").performClick();
			back();
			grid("服务器设置");
			waitUntil("spinners", () -> find(root, v -> v instanceof Spinner) != null);
			List<Spinner> spinners = new ArrayList<Spinner>();
			find(root, v -> v instanceof Spinner && !spinners.add((Spinner) v));
			Spinner port = spinners.get(1);
			for (int i = 0; i < port.getAdapter().getCount(); i++)
				if (String.valueOf(second.getPort()).equals(port.getAdapter().getItem(i)))
					port.setSelection(i);
			tagged("1104").performClick();
			waitDialog("服务器设置成功");
			server.stop();
			back();
			grid("有效期查询");
			waitUntil("validity from the second server", () -> text("至2099-12-31") != null && text("未订购") != null);
			back();
			grid("错误报告");
			waitUntil("report received", () -> second.getData().info.reports.size() == 1);
			// the report page leaves for the start page (2004) at once
			waitUntil("off the report page", () -> find(root, v -> v instanceof com.galnonia.ssnews.android.simple.layout.ErrorReportLayout) == null);
		} finally {
			second.stop();
		}
	}

	@Test
	public void deletingAPortKeepsALongerStoredPortThatContainsIt() {
		startAndLogIn();
		grid("系统设置");
		grid("地址维护");
		waitUntil("port field", () -> hinted("增加服务器端口") != null);
		for (String port : new String[] { "80", "8080" }) {
			((TextView) hinted("增加服务器端口")).setText(port);
			text("添加服务器端口").performClick();
			waitUntil("row " + port, () -> tagged("P" + port) != null);
		}
		((ViewGroup) tagged("P80")).getChildAt(1).performClick();	// its 删除
		String ports = "&" + Rc.GetIns().m_pHqAddress.m_sHolePort;	// as saved to the address file
		assertTrue(ports, ports.contains("&8080&") && !ports.contains("&80&"));
	}
}
