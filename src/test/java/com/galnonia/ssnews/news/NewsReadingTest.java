/*
 * Drives MainActivity's info tab against the news server and checks both what appears on screen
 * and the JSON bodies the server recorded, read back through last. Every test starts from reset
 * statics, a cleared cache and a cleared APN type, then launches the activity with start or
 * startInfoTab. Views are located by the text they show, and clicks go to the nearest clickable
 * ancestor. Replies arrive asynchronously, so every check goes through waitUntil-based helpers
 * that wait for a text to appear, for a request count or for a dialog message. Network state is
 * set on the shadow ConnectivityManager, and ApnUtil's cached type is cleared each time it
 * changes.
 */
package com.galnonia.ssnews.news;

import static com.galnonia.ssnews.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.galnonia.ssnews.AppTestSupport;
import com.galnonia.ssnews.MainActivity;
import com.galnonia.ssnews.R;
import com.galnonia.ssnews.cache.MyInfoListCache;
import com.galnonia.ssnews.fragment.F10Fragment;
import com.galnonia.ssnews.fragment.InfoDetailFragment;
import com.galnonia.ssnews.fragment.InfoL2DetailFragment;
import com.galnonia.ssnews.fragment.ShoppingPartFragment;
import com.galnonia.ssnews.listview.InfoListView;
import com.galnonia.ssnews.net.ApnUtil;
import com.galnonia.ssnews.stubs.server.NewsServer;
import com.galnonia.ssnews.util.CacheUtil;
import com.galnonia.ssnews.tabview.InfoView;
import com.galnonia.ssnews.view.InfoScrollView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Reading the news from the launcher's info tab with the back-end stand-in: the category and
 * column lists, a column's pages, hot news, level-2 columns by date, a news item, the buy header
 * of a paid column, offline reading, the infoId extra, and the error replies the lists handle.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NewsReadingTest {
    /**
     * Path prefix under which the server records requests; last and requestsTo both prepend it.
     */
    private static final String API = "SSN/webresources/";
    /**
     * The message the app shows when a paid column is opened without a subscription; dialogMessage
     * results are compared with it.
     */
    private static final String REFUSAL = "该栏目为收费栏目，您尚未订购或已过期，无权阅读";
    private NewsServer server;
    /**
     * Replaced on every start; the helpers always read the most recently built activity.
     */
    private MainActivity activity;

    @Before
    public void startServer() throws Exception {
        // the app's caches and the APN type are static: start every test from a fresh install
        AppTestSupport.resetAppStatics();
        CacheUtil.clearCache(RuntimeEnvironment.getApplication());
        // Cleared separately from the other statics, because offline tests change the network and
        // need the type read again.
        ApnUtil.clearApnType();
        server = AppTestSupport.startNewsServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void columnListAndHomeListShowTheServersCategories() {
        startInfoTab();
        assertShown("要闻");
        assertShown("盘面直播");
        // The column menu appears first; the categories appear only after the toggle opens the
        // home list.
        toggleHomeList();
        waitShown("机构内参");
        assertShown("每日策略");
        click(find("公司新闻"));
        waitShown("示例能源签订长期供货协议");
        // The column request carries columnId 12 for the clicked entry.
        assertEquals(12, last("newsListByColumnV2").optInt("columnId"));
    }

    @Test
    public void homeListOpenedAfterClearingTheCacheShowsTheServersCategories() {
        startInfoTab();
        clickTab("更多");
        // Clearing the cache is the app's own action; the home list must still fill from the
        // server afterwards.
        click(waitShown("清除缓存"));
        openInfoTab();
        toggleHomeList();
        waitShown("机构内参");
        assertShown("公司新闻");
    }

    @Test
    public void columnListLoadsTheNextPageAndRefreshesOnPullDown() throws Exception {
        startInfoTab();
        click(find("要闻"));
        InfoListView list = (InfoListView) listOf(waitInPage("示例银行发布年度业绩快报 净利润增长"));
        // Selecting the last row puts the list at its bottom, so an upward drag from 400 to 100
        // asks for the next page.
        list.setSelection(list.getCount() - 1);
        drag(list, 400, 100);
        waitUntil("page 2", () -> server.requestsTo(API + "newsListByCategory").size() == 2);
        JSONObject page2 = last("newsListByCategory");
        assertEquals(2, page2.getInt("pageNo"));
        // Page 2 is requested after a base item id taken from page 1, so baseId is no longer "-1".
        assertNotEquals("-1", page2.getString("baseId"));
        list.setSelection(0);
        // At the top, a downward drag from 100 to 400 refreshes: page 1 again, with baseId "-1".
        drag(list, 100, 400);
        waitUntil("refresh", () -> server.requestsTo(API + "newsListByCategory").size() == 3);
        assertEquals(1, last("newsListByCategory").getInt("pageNo"));
        assertEquals("-1", last("newsListByCategory").getString("baseId"));
    }

    @Test
    public void hotNewsShowsTheHotColumnsAndOpensTheColumns() {
        startInfoTab();
        View hotRow = waitInPage("机构观点：关注消费复苏主线");
        assertTrue(server.requestsTo(API + "hotNews").size() > 0);
        click(hotRow);
        // the row's own column; to a guest its buy header and the items older than its free delay
        waitInPage("收费栏目：机构观点");
        View delayed = waitInPage("机构观点：关注消费复苏主线");
        assertEquals(null, find(page(), "机构观点：看好金融板块估值修复"));
        assertEquals(15, last("newsListByColumnV2").optInt("columnId"));
        // right_menu is checked when the column is opened this way.
        assertTrue(((CompoundButton) activity.findViewById(R.id.right_menu)).isChecked());
        tapRow(delayed);
        waitShown("机构建议关注消费复苏主线下的投资机会。");
    }

    @Test
    public void cachedPaidColumnIsAskedForAgainFiveMinutesAfterItCame() {
        for (int open = 1; open <= 3; open++) {
            // Moving the cached column's check date back 4 minutes per reopen makes it 4 minutes
            // old on the second open and 8 on the third.
            if (open > 1) { // the app is opened again 4 minutes later
                ((MyInfoListCache) CacheUtil.getMyCache(activity, 17)).getData().get("15_column")
                        .getChekDate().add(Calendar.MINUTE, -4);
            }
            startInfoTab();
            toggleHomeList();
            click(waitShown("机构内参"));
            waitInPage("收费栏目：机构观点");
            waitInPage("机构观点：关注消费复苏主线");
            settle();
            // the list is asked for, then read from the cache at 4 minutes old, then asked for again at 8
            assertEquals(open == 3 ? 2 : 1, server.requestsTo(API + "newsListByColumnV2").size());
        }
    }

    @Test
    public void levelTwoColumnListsByDateAndByColumn() throws Exception {
        startInfoTab();
        click(find("盘面直播"));
        waitShown("午盘：两市震荡整理 科技股活跃");
        // the date picker: one day back
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -1);
        // The date button shows today in %tF form (yyyy-MM-dd); clicking it opens the picker.
        click(find(page(), String.format("%tF", Calendar.getInstance())));
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // The three NumberPickers come in pre-order: year, month, day.
        List<View> wheels = all(picker.getWindow().getDecorView(), NumberPicker.class);
        ((NumberPicker) wheels.get(0)).setValue(day.get(Calendar.YEAR));
        ((NumberPicker) wheels.get(1)).setValue(day.get(Calendar.MONTH) + 1);
        ((NumberPicker) wheels.get(2)).setValue(day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // a row's fields lie one under another
        assertEquals(LinearLayout.VERTICAL, ((LinearLayout) waitShown("早盘：沪指平开 能源板块领涨").getParent()).getOrientation());
        // The request's selDate is yesterday in the same yyyy-MM-dd form.
        assertEquals(String.format("%tF", day), last("newsListL2ByDateV3").getString("selDate"));
        // by column: the level-2 columns, then one column's list
        click(find(page(), "按栏目"));
        tapRow(waitInPage("早盘"));
        waitUntil("level-2 list", () -> top() instanceof InfoL2DetailFragment
                && find("沪指小幅高开，银行板块走强，两市成交温和放大。") != null);
        // Opening that row asks for the level-2 list of column 101.
        assertEquals(101, last("newsListL2").getInt("columnIdL2"));
        assertEquals(LinearLayout.VERTICAL, ((LinearLayout) find("沪指小幅高开，银行板块走强，两市成交温和放大。").getParent()).getOrientation());
    }

    @Test
    public void tappingARowOpensTheItemMarksItReadAndOffersItsStock() throws Exception {
        startInfoTab();
        click(find("公司新闻"));
        waitShown("示例银行发布年度业绩快报 净利润增长");
        TextView rowTitle = (TextView) find("示例银行发布年度业绩快报 净利润增长");
        assertEquals(LinearLayout.VERTICAL, ((LinearLayout) rowTitle.getParent()).getOrientation());
        tapRow(rowTitle);
        waitShown("示例银行发布年度业绩快报，营业收入与净利润均实现增长。");
        // The source line reads the source name, four spaces and a yyyy-MM-dd HH:mm time.
        assertTrue(find("公司公告") != null && ((TextView) find("公司公告")).getText().toString().matches("公司公告 {4}\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d.*"));
        // a left fling over the item opens its related stock
        InfoScrollView detail = (InfoScrollView) activity.findViewById(R.id.detail);
        long t = SystemClock.uptimeMillis();
        // Down at x 300, a move to 200 and up at 50 make a leftward fling, which opens the related
        // stock's F10 page.
        detail.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
        detail.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200, 100, 0));
        detail.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 50, 100, 0));
        waitUntil("stock page", () -> top() instanceof F10Fragment);
        activity.getTabHost().popToRootFragment();
        waitShown("示例银行发布年度业绩快报 净利润增长");
        rowTitle = (TextView) find("示例银行发布年度业绩快报 净利润增长");
        // After being read, the row title uses the default colour of info_item_doc_abstract_color.
        assertEquals(activity.getResources().getColorStateList(R.color.info_item_doc_abstract_color).getDefaultColor(),
                rowTitle.getCurrentTextColor());
    }

    @Test
    public void buyHeaderOfAPaidColumnLeadsThroughLoginToTheShop() {
        startInfoTab();
        click(find("专栏"));
        click(waitShown("每日策略"));
        clickDialog(REFUSAL);
        click(waitInPage("购买"));
        // As a guest, the buy header only prompts for a login; the prompt's OK button opens the
        // login dialog.
        clickDialog("请以用户身份登录购买");
        waitUntil("login dialog", () -> activity.getSupportFragmentManager().findFragmentByTag("login") != null);
        View login = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("login")).getDialog()
                .getWindow().getDecorView();
        ((TextView) login.findViewById(R.id.user_name)).setText("demo2");
        ((TextView) login.findViewById(R.id.password)).setText("demo123");
        login.findViewById(R.id.login).performClick();
        // The user name being shown anywhere signals that the login succeeded.
        waitUntil("logged in", () -> find("demo2") != null);
        openInfoTab();
        click(waitShown("专栏"));
        click(waitShown("每日策略"));
        clickDialog(REFUSAL);
        click(waitInPage("购买"));
        waitUntil("shop", () -> top() instanceof ShoppingPartFragment && find("开盘前与收盘后策略") != null);
        // Once logged in, the buy header opens the shop for product packet 2.
        assertEquals(2, last("product/queryProduct").optInt("packetId"));
    }

    @Test
    public void offlineColumnsDownloadAndShowWithTheServerStopped() {
        // The download is set up over Wi-Fi.
        network(ConnectivityManager.TYPE_WIFI);
        startInfoTab();
        clickTab("更多");
        click(waitShown("离线阅读"));
        tapRow(waitShown("宏观动态"));
        click(find("确定"));
        clickDialog("离线阅读设置成功！");
        openInfoTab();
        click(waitShown("宏观动态"));
        // the hot-news page (kept in the pager) already lists this title: wait for the column's own page
        waitInPage("财政部：继续实施积极的财政政策");
        // Opening the chosen column fetches it through the offline request for column 11.
        assertEquals(11, last("newsListByColumnOffline").optInt("columnId"));
        server.stop();
        // The server is stopped and there is no active network, so the new activity can read the
        // column and its item only from what the offline download stored.
        network(-1);
        start(null);
        toggleHomeList();
        click(waitShown("宏观动态"));
        tapRow(waitInPage("财政部：继续实施积极的财政政策"));
        waitShown("财政部表示将继续实施积极的财政政策。");
    }

    @Test
    public void offlineStartShowsTheCachedColumnMenu() {
        startInfoTab();
        server.stop();
        network(-1);
        start(null);
        // The column menu cached by the first launch is shown with no server reachable.
        waitShown("要闻");
    }

    @Test
    public void infoIdExtraOpensTheItem() {
        start("1004");
        waitUntil("item", () -> top() instanceof InfoDetailFragment
                && find("示例银行发布年度业绩快报，营业收入与净利润均实现增长。") != null);
        // The item is fetched by newsId from the extra.
        assertEquals("1004", last("newsContent").optString("newsId"));
    }

    @Test
    public void serverErrorReplyIsShown() {
        // The server has no item 9999 and replies with an error, which the app shows as a dialog.
        start("9999");
        waitUntil("error message", () -> "资讯不存在".equals(dialogMessage()));
    }

    @Test
    public void paidColumnWithoutRightsShowsTheRefusal() {
        startInfoTab();
        click(find("专栏"));
        click(waitShown("每日策略"));
        waitUntil("refusal", () -> REFUSAL.equals(dialogMessage()));
        // The refusal dialog appears together with the column's buy header.
        assertShown("收费栏目：早盘与收盘策略");
    }

    @Test
    public void emptyListShowsNoRowsAndNoError() {
        startInfoTab();
        click(find("研究"));
        waitUntil("reply", () -> server.requestsTo(API + "newsListByCategory").size() == 1);
        // Waiting one more second lets any late handling of the empty reply run before the checks.
        settle();
        // Category 3 is the one the server answers with an empty list.
        assertEquals(3, last("newsListByCategory").optInt("categoryId"));
        assertEquals(0, ((ListView) page()).getChildCount());
        assertEquals(null, dialogMessage());
    }

    // ------------------------------------------------------------------ helpers

    private void start(String infoId) {
        // Each call builds a new activity; the field and the helpers move on to it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        if (infoId != null) {
            intent.putExtra("infoId", infoId);
        }
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        waitUntil("tabs", () -> activity.findViewById(android.R.id.tabhost) != null);
    }

    /** starts the app and waits for the info tab's column menu */
    private void startInfoTab() {
        start(null);
        waitShown("要闻");
    }

    /** back on the info tab; a rebuilt tab's readable-column reply rebuilds the column menu: let it come */
    private void openInfoTab() {
        clickTab("资讯");
        settle();
    }

    /** lets the main looper run for a second, for replies on their way */
    private static void settle() {
        // Compares wall-clock times, so the wait lasts a real second whatever the looper does.
        long until = System.currentTimeMillis() + 1000;
        waitUntil("a second", () -> System.currentTimeMillis() > until);
    }

    /** the shown page of the info tab's pager */
    private View page() {
        InfoView info = (InfoView) activity.findViewById(R.id.info_view);
        // The adapter and its primary item are set only after the pager lays out a page.
        waitUntil("page", () -> info.getInfoPagerAdapter() != null && info.getInfoPagerAdapter().getPrimaryItem() != null);
        return info.getInfoPagerAdapter().getPrimaryItem();
    }

    /**
     * Searches only the shown page, because the pager keeps neighbouring pages that can hold the
     * same title.
     */
    private View waitInPage(String text) {
        waitUntil(text, () -> find(page(), text) != null);
        return find(page(), text);
    }

    /** taps the tab bar's indicator named name (the tab host's last child) */
    private void clickTab(String name) {
        ViewGroup tabs = (ViewGroup) activity.findViewById(android.R.id.tabhost);
        click(find(tabs.getChildAt(tabs.getChildCount() - 1), name));
    }

    private static void network(int type) {
        // A negative type sets no active network, which stands for being offline; any other type
        // is reported as connected.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
        // Clearing ApnUtil's remembered type makes the app read the new network state.
        ApnUtil.clearApnType();
    }

    private JSONObject last(String path) {
        List<JSONObject> list = server.requestsTo(API + path);
        // Fails with the path when the server recorded no such request; otherwise returns the most
        // recent body.
        assertTrue("no request to " + path, list.size() > 0);
        return list.get(list.size() - 1);
    }

    private Fragment top() {
        // The fragment at the top of the current tab's stack.
        return activity.getTabHost().getCurrentTabSpec().getFragment();
    }

    private static String dialogMessage() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Null when no alert dialog exists or the latest one is dismissed; a dialog without a
        // message yields "null".
        return d == null || !d.isShowing() ? null : String.valueOf(shadowOf(d).getMessage());
    }

    /** waits for the message dialog and presses its OK button */
    private static void clickDialog(String message) {
        waitUntil(message, () -> message.equals(dialogMessage()));
        // Presses the positive button of the latest dialog, the one the wait above matched.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * setChecked(true) has no effect when the list is already open, where a click would close it
     * again.
     */
    private void toggleHomeList() { // the title bar's column-list toggle
        ((CompoundButton) waitShown("栏目")).setChecked(true);
    }

    /** the first shown text view holding text in the activity's window */
    private View find(String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    /**
     * Any view that is not shown cuts off its whole subtree, except a root without a parent, such
     * as a dialog's decor view. Text is matched with contains, and the first match in depth-first
     * order wins.
     */
    private static View find(View v, String text) {
        if (!v.isShown() && v.getParent() != null) {
            return null;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    private View waitShown(String text) {
        waitUntil(text, () -> find(text) != null);
        return find(text);
    }

    private void assertShown(String text) {
        assertTrue(text, find(text) != null);
    }

    /**
     * Pre-order list of every view of the given type, the root included; the date test relies on
     * this order.
     */
    private static List<View> all(View v, Class<?> type) {
        List<View> out = new ArrayList<View>();
        if (type.isInstance(v)) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(all(((ViewGroup) v).getChildAt(i), type));
            }
        }
        return out;
    }

    private static void click(View v) {
        // Climbs to the nearest clickable ancestor, because the text found is often a label inside
        // a clickable row or button.
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private static ListView listOf(View v) {
        // Climbs until the parent is a ListView; the view passed in must lie inside one.
        while (!(v.getParent() instanceof ListView)) {
            v = (View) v.getParent();
        }
        return (ListView) v.getParent();
    }

    /** taps the list row holding v */
    private static void tapRow(View v) {
        ListView list = listOf(v);
        // The direct child of the list is the row; its position goes to performItemClick, as a tap
        // through the list's own handling would.
        while (v.getParent() != list) {
            v = (View) v.getParent();
        }
        list.performItemClick(v, list.getPositionForView(v), 0);
    }

    /** a finger drag over the list from y to toY */
    private static void drag(ListView list, float y, float toY) {
        // Without laid-out rows, the list has nothing to track the touch against.
        AppTestSupport.waitUntil("layout", () -> list.getChildCount() > 0);
        long t = SystemClock.uptimeMillis();
        // The events go to onTouchEvent directly: down, a move halfway, a move to toY and up, 50
        // ms apart, at x 50.
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, (y + toY) / 2, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, toY, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 50, toY, 0));
    }
}
