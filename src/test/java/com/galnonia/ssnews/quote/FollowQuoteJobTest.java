/*
 * Exercises the concern and quotation tabs, a stock's detail, F10 pages, reports and the landscape
 * chart under Robolectric, with MainActivity talking to a local NewsServer and StockServer. Tests
 * find views by their exact shown text through waitShown. They act through clicks, list item
 * clicks, raw touch events, the quick menu or a sensor event, then check view text and the JSON
 * requests the news server recorded, read back through last. Two tests call Util.tzt.tztSetData
 * directly and gather its answers through collector. The fixed screen qualifiers give every layout
 * a real size, which the touch and drag coordinates depend on.
 */
package com.galnonia.ssnews.quote;

import static com.galnonia.ssnews.AppTestSupport.touch;
import static com.galnonia.ssnews.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galnonia.ssnews.AppTestSupport;
import com.galnonia.ssnews.MainActivity;
import com.galnonia.ssnews.QuotationActivity;
import com.galnonia.ssnews.R;
import com.galnonia.ssnews.android.simple.qsInterface.tztToqsInterface;
import com.galnonia.ssnews.android.simple.ui.TechCanvas;
import com.galnonia.ssnews.android.simple.ui.TrendCanvas;
import com.galnonia.ssnews.fragment.F10Fragment;
import com.galnonia.ssnews.fragment.F10InfoFragment;
import com.galnonia.ssnews.fragment.QuotationDetailFragment;
import com.galnonia.ssnews.fragment.ReportDetailFragment;
import com.galnonia.ssnews.listview.F10FinancialListView;
import com.galnonia.ssnews.stubs.server.NewsServer;
import com.galnonia.ssnews.stubs.server.StockServer;
import com.galnonia.ssnews.util.CacheUtil;
import com.galnonia.ssnews.util.Util;

import java.util.ArrayList;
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
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

/**
 * Job 15: followed columns and stocks on the concern tab, the quotation tab, a stock's detail
 * (trend chart, K line), F10, reports and the landscape chart, from the launcher MainActivity
 * with the news and stock stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FollowQuoteJobTest {
    /**
     * Prefix of every request path the news server records.
     */
    private static final String API = "SSN/webresources/";
    /**
     * Replaced in one test by a newly started server.
     */
    private NewsServer news;
    private StockServer stock;
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        AppTestSupport.resetAppStatics();
        // Statics and the cache are cleared so followed lists and quotes come from the servers,
        // not from an earlier test.
        CacheUtil.clearCache(RuntimeEnvironment.getApplication());
        news = AppTestSupport.startNewsServer();
        stock = AppTestSupport.startStockServer();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Views are looked up only after the tab host exists.
        waitUntil("tabs", () -> activity.findViewById(android.R.id.tabhost) != null);
    }

    @After
    public void stop() {
        news.stop();
        stock.stop();
    }

    @Test
    public void concernTabShowsFollowedColumnsWithNewMarksAndSavesAnEdit() throws Exception {
        activity.getTabHost().setCurrentTabByTag(R.id.concern);
        View item = waitShown("公司新闻");
        // The new-items count beside a followed column is visible after exactly one checkNewInfo
        // request.
        assertEquals(View.VISIBLE, ((View) item.getParent()).findViewById(R.id.num).getVisibility());
        assertEquals(1, news.requestsTo(API + "checkNewInfo").size());
        // edit: follow one more category and finish
        activity.getTitleBar().getRightTitle().getChildAt(0).performClick();
        // Edit mode lists every category; checking a row's box follows it.
        View row = waitShown("市场");
        ((CheckBox) ((View) row.getParent()).findViewById(R.id.concern)).setChecked(true);
        // Pressing the same button again finishes editing and saves, sending one
        // followCategoryColumn request.
        activity.getTitleBar().getRightTitle().getChildAt(0).performClick();
        waitUntil("follow saved", () -> news.requestsTo(API + "followCategoryColumn").size() == 1);
        assertTrue(last("followCategoryColumn").getJSONArray("category").toString().contains("市场"));
        // The newly followed row is still shown after the save.
        waitShown("市场");
    }

    @Test
    public void draggingAFollowedRowToTheTopOverTwoRowsKeepsTheOthersInOrder() throws Exception {
        activity.getTabHost().setCurrentTabByTag(R.id.concern);
        waitShown("公司新闻");
        activity.getTitleBar().getRightTitle().getChildAt(0).performClick();
        // row climbs from each label to its list row, whose top and height give the drag's start
        // and end.
        View first = row(waitShown("宏观动态")), third = row(waitShown("要闻"));
        ((CheckBox) third.findViewById(R.id.concern)).setChecked(true);
        // one quick move from 要闻's handle (row 2) to row 0
        ListView list = (ListView) third.getParent();
        // The drag must begin on the sort handle, so x stays on the handle's column for all three
        // events.
        View sort = third.findViewById(R.id.sort);
        float x = sort.getLeft() + sort.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down at the centre of 要闻's row.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, third.getTop() + third.getHeight() / 2f, 0));
        // A single move straight to the top row's centre, passing over the row in between.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, first.getTop() + first.getHeight() / 2f, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, first.getTop() + first.getHeight() / 2f, 0));
        activity.getTitleBar().getRightTitle().getChildAt(0).performClick();
        waitUntil("follow saved", () -> news.requestsTo(API + "followCategoryColumn").size() == 1);
        // The category entry now first has sortId 1, and the two columns keep their relative order
        // with sortIds 2 and 3.
        assertEquals(1, last("followCategoryColumn").getJSONArray("category").getJSONObject(0).getInt("sortId"));
        assertEquals("[{\"columnId\":11,\"columnName\":\"宏观动态\",\"sortId\":2},{\"columnId\":12,\"columnName\":\"公司新闻\",\"sortId\":3}]",
                last("followCategoryColumn").getJSONArray("column").toString());
    }

    @Test
    public void followedStocksShowTheStandInsPricesAndUnfollowRemovesOne() throws Exception {
        activity.getTabHost().setCurrentTabByTag(R.id.concern);
        waitShown("公司新闻");
        // Tapping this label shows the followed stocks with prices from the stock server.
        waitShown("我的行情").performClick();
        View price = waitShown("3021.46");
        assertEquals("上证指数", text(row(price), R.id.secu_name));
        waitShown("9552.38");
        // At least one checkStockList request was made to build the list.
        assertTrue(news.requestsTo(API + "checkStockList").size() > 0);
        // edit mode: delete the index row
        activity.getTitleBar().getRightTitle().getChildAt(0).performClick();
        // In edit mode each row's edit control asks for confirmation, pressed here.
        row(price).findViewById(R.id.edit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("followStock", () -> news.requestsTo(API + "followStock").size() == 1);
        // followStock carries the whole remaining list, so only the other stock is sent, with
        // sortId 0.
        assertEquals("[{\"secuCode\":\"399001\",\"secuAbbr\":\"深证成指\",\"secuCategory\":4,\"sortId\":0}]",
                last("followStock").getJSONArray("stock").toString());
        // Passes once the deleted row's price no longer shows anywhere in the tab content.
        waitUntil("row gone", () -> find(activity.findViewById(android.R.id.tabcontent), "3021.46") == null);
    }

    @Test
    public void quotationTabShowsIndicesAndPlatesAndAPlateOpensItsStocks() {
        activity.getTabHost().setCurrentTabByTag(R.id.quotation);
        assertEquals("上证指数", text(row(waitShown("3021.46")), R.id.secu_name));
        waitShown("板块").performClick();
        waitShown("银行");
        // The plate list comes from a single allPlateStockList request.
        assertEquals(1, news.requestsTo(API + "allPlateStockList").size());
        ((View) waitShown("银行").getParent()).performClick();
        assertEquals("示例银行", text(row(waitShown("10.35")), R.id.secu_name));
        assertEquals("样本银行", text(row(waitShown("11.41")), R.id.secu_name));
    }

    @Test
    public void indexDetailDrawsTheStandInsTrendAndKLineAndTheBottomTicker() {
        activity.getTabHost().setCurrentTabByTag(R.id.quotation);
        tapRow(waitShown("3021.46"));
        waitUntil("detail", () -> top() instanceof QuotationDetailFragment && top().getView() != null);
        View detail = top().getView();
        // The quote's price fills t1 once the stock server has answered.
        waitUntil("quote", () -> "3021.46".equals(text(detail, R.id.t1)));
        assertEquals("21.46", text(detail, R.id.t2));
        // the amount: 285 M lots of 100 at 3021.46, as the indices' list (20401) has it (the quote carries it as a float)
        assertTrue(text(detail, R.id.t6), text(detail, R.id.t6).matches("861116\\.\\d\\d亿"));
        assertEquals("2.85亿", text(detail, R.id.t10));   // the volume beside the amount
        TrendCanvas trend = waitFor(detail, TrendCanvas.class);
        waitUntil("trend points", () -> trend.m_nAnsCount > 0);
        // The chart's yesterday close must equal the server data for 1A0001, the id the landscape
        // intent carries too.
        assertEquals(stock.getData().stock("1A0001").yclose, trend.m_lYesterdayClosePrice);
        waitUntil("bottom ticker", () -> "3021.46".equals(((TextView) activity.findViewById(R.id.q1)).getText().toString()));
        ((View) detail.findViewById(R.id.b2)).performClick();
        TechCanvas kline = waitFor(detail, TechCanvas.class);
        waitUntil("K-line bars", () -> kline.m_nAnsCount > 0);
    }

    @Test
    public void quickMenuFollowsAStockAndUnfollowsIt() throws Exception {
        openBankStock();
        // Quick menu item 2 follows the open stock.
        quickMenu(2);
        waitUntil("follow", () -> news.requestsTo(API + "followStock").size() == 1);
        assertTrue(last("followStock").getJSONArray("stock").toString().contains("\"600000\""));
        waitUntil("message", () -> "成功添加自选股！".equals(dialogMessage()));
        quickMenu(2);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("unfollow", () -> news.requestsTo(API + "followStock").size() == 2);
        // The second request's stock list no longer holds 600000.
        assertTrue(!last("followStock").getJSONArray("stock").toString().contains("\"600000\""));
    }

    @Test
    public void f10ShowsTheStandInsCompanyDataAndReports() throws Exception {
        View f10 = openBankStock();
        waitUntil("quote", () -> "10.35".equals(text(f10, R.id.t1)));
        waitShown("示例银行发布年度业绩快报 净利润增长");   // related news of the stock
        // Related news are requested with the open stock's code.
        assertEquals("600000", last("relatedNewsList").getString("secuCode"));
        // click climbs to the nearest parent with a listener, since the label itself has none.
        click(waitShown("财务"));
        waitUntil("f10", () -> news.requestsTo(API + "f10").size() == 1);
        assertEquals("600000", last("f10").getString("secuCode"));
        F10FinancialListView sections = (F10FinancialListView) row(waitShown("个股概况")).getParent();
        // The section row is tapped only after the F10 reply has arrived.
        waitUntil("f10 reply", () -> sections.getF10Response() != null);
        tapRow(waitShown("个股概况"));
        waitUntil("F10 page", () -> top() instanceof F10InfoFragment && top().getView() != null);
        WebView web = (WebView) top().getView().findViewById(R.id.f10_web_view);
        assertEquals("file:///android_asset/f10_gggk.html", shadowOf(web).getLastLoadedUrl());
        // Robolectric's WebView loads no page and calls no client, so the test reports the page
        // finished itself; the app then loads a URL carrying the company data.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        waitUntil("company data", () -> shadowOf(web).getLastLoadedUrl().contains("示例银行股份有限公司"));
        // the reports of the stock
        activity.getTabHost().popFragment(false);
        click(waitShown("公告"));
        // Report rows are vertical LinearLayouts, unlike the other rows.
        assertEquals(LinearLayout.VERTICAL, ((LinearLayout) row(waitShown("示例银行：息差企稳 资产质量改善"))).getOrientation());
        tapRow(waitShown("示例银行：息差企稳 资产质量改善"));
        waitUntil("report", () -> top() instanceof ReportDetailFragment && top().getView() != null);
        waitUntil("report text", () -> text(top().getView(), R.id.content).contains("维持买入评级"));
        assertEquals("维持买入评级。公司息差企稳，资产质量持续改善。", text(top().getView(), R.id.content));
        // The report text is fetched by the report's id.
        assertEquals("r1", last("szReportContent").getString("id"));
    }

    @Test
    public void f10QuoteShowsTheVolumeBesideTheAmount() {
        View f10 = openBankStock();
        waitUntil("quote", () -> "10.35".equals(text(f10, R.id.t1)));
        assertEquals("352000", text(f10, R.id.t10));   // 35.2 M shares in lots of 100
    }

    @Test
    public void turningThePhoneOpensTheLandscapeChart() {
        // The accelerometer is registered before the detail opens, so the detail can find it.
        SensorManager sm = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sm).addSensor(accelerometer);
        activity.getTabHost().setCurrentTabByTag(R.id.quotation);
        tapRow(waitShown("3021.46"));
        waitUntil("detail", () -> top() instanceof QuotationDetailFragment && top().isResumed());
        // the phone on its side: gravity along x
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { -9.8f, 0, 0 }).build());
        // Idling runs the work the event posted, including the start of the landscape screen.
        shadowOf(Looper.getMainLooper()).idle();
        Intent landscape = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuotationActivity.class.getName(), landscape.getComponent().getClassName());
        assertEquals("1A0001", landscape.getStringExtra("secuId"));
        // Robolectric records but does not start activities, so the landscape screen is built from
        // the captured intent.
        QuotationActivity big = Robolectric.buildActivity(QuotationActivity.class, landscape).setup().get();
        View root = big.getWindow().getDecorView();
        waitUntil("quote", () -> "3021.46".equals(text(root, R.id.t2)));
        TrendCanvas trend = waitFor(root, TrendCanvas.class);
        waitUntil("trend points", () -> trend.m_nAnsCount > 0);
    }

    /** a caller of the SDK that keeps each answer: code, type and data */
    private tztToqsInterface collector(List<Object[]> got) {
        // Every answer is appended in arrival order, so an index picks the n-th answer.
        return new tztToqsInterface() {
            public Activity tztGetActivity() {
                return activity;
            }

            public void tztGetData(int code, int type, Object data) {
                got.add(new Object[] { code, type, data });
            }
        };
    }

    @Test
    public void unknownStockCodeGetsTheServersErrorAndNoQuote() {
        List<Object[]> got = new ArrayList<Object[]>();
        tztToqsInterface listener = collector(got);
        // The request is sent with a code the stock server does not know.
        Util.tzt.tztSetData(20014, "999999", listener);
        waitUntil("answer", () -> !got.isEmpty());
        // The first answer's type is 1000 and its data names the code.
        assertEquals(1000, got.get(0)[1]);
        assertTrue(String.valueOf(got.get(0)[2]).contains("999999"));
    }

    @Test
    public void selfStockRequestWithAnEmptyStringGetsTheSavedStocks() {
        List<Object[]> got = new ArrayList<Object[]>();
        tztToqsInterface listener = collector(got);
        Util.tzt.tztSetData(20002, "#600000##0", listener);   // save 600000 in the self stocks
        // The returned id is used to cancel the request once its answer is in.
        int id = Util.tzt.tztSetData(20003, "", listener);
        waitUntil("answer", () -> got.size() > 1);
        Util.tzt.tztCancellation(id);
        // Index 1 is checked to be the answer to the 20003 request, coming after the save's
        // answer.
        assertEquals(20003, got.get(1)[0]);
        assertTrue(String.valueOf(got.get(1)[2]), String.valueOf(got.get(1)[2]).contains("#600000#"));
    }

    @Test
    public void followingAStockForAGuestTheServerNoLongerKnowsAsksToLogIn() throws Exception {
        openBankStock();
        // A new news server no longer holds the guest registered at launch, so the next follow is
        // refused.
        news.stop();
        news = AppTestSupport.startNewsServer();   // a new back end: it no longer knows this guest
        quickMenu(2);
        waitUntil("refused", () -> news.requestsTo(API + "followStock").size() == 1);
        waitUntil("login dialog", () -> activity.getSupportFragmentManager().findFragmentByTag("login") != null);
        // No success message was shown for the refused follow.
        assertTrue(!"成功添加自选股！".equals(dialogMessage()));
    }

    /** quotation tab, plates, the bank plate, its first stock: the F10 screen */
    private View openBankStock() {
        activity.getTabHost().setCurrentTabByTag(R.id.quotation);
        waitShown("3021.46");
        waitShown("板块").performClick();
        ((View) waitShown("银行").getParent()).performClick();
        tapRow(waitShown("10.35"));
        // The F10 screen must be resumed before its views are returned.
        waitUntil("F10", () -> top() instanceof F10Fragment && top().getView() != null && top().isResumed());
        return top().getView();
    }

    /** clicks v or the nearest parent that listens */
    private static void click(View v) {
        // Climbs until a view has a click listener, then idles so the click's work runs.
        while (!v.hasOnClickListeners())
            v = (View) v.getParent();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ------------------------------------------------------------------ helpers
    private static String dialogMessage() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Null when no alert dialog has been shown.
        return d == null ? null : String.valueOf(shadowOf(d).getMessage());
    }
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** the list row holding v */
    private static View row(View v) {
        // Climbs until the parent is a ListView, so the returned view is the row itself.
        while (!(v.getParent() instanceof ListView))
            v = (View) v.getParent();
        return v;
    }

    private static <T extends View> T waitFor(View root, Class<T> type) {
        waitUntil(type.getSimpleName(), () -> first(root, type) != null);
        return first(root, type);
    }

    /**
     * Depth-first like find, but it ignores visibility.
     */
    private static <T extends View> T first(View v, Class<T> type) {
        if (type.isInstance(v))
            return type.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T f = first(((ViewGroup) v).getChildAt(i), type);
                if (f != null)
                    return f;
            }
        return null;
    }

    private JSONObject last(String path) {
        List<JSONObject> l = news.requestsTo(API + path);
        // At least one request to the path must exist; the newest is returned.
        return l.get(l.size() - 1);
    }

    private Fragment top() {
        // The current tab's fragment, which may still be loading.
        return activity.getTabHost().getCurrentTabSpec().getFragment();
    }

    private View waitShown(String text) {
        View content = activity.findViewById(android.R.id.tabcontent);
        // Searched again after the wait, since the lambda keeps no result.
        waitUntil(text, () -> find(content, text) != null);
        return find(content, text);
    }

    private static View find(View v, String text) {
        if (v == null || v.getVisibility() != View.VISIBLE)
            return null;
        // Only an exact match after trimming counts, so "10.35" does not match "110.35".
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().equals(text))
            return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null)
                    return f;
            }
        return null;
    }

    /** taps a list row the way ListView does: its item click */
    private static void tapRow(View v) {
        while (!(v.getParent() instanceof ListView))
            v = (View) v.getParent();
        ListView list = (ListView) v.getParent();
        // The position comes from the row view, so the list's own position counting is used.
        int p = list.getPositionForView(v);
        list.performItemClick(v, p, list.getItemIdAtPosition(p));
        // Idling lets the screen the item click opens be built.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** opens the quick menu and touches item i on its ring, as a finger would */
    private void quickMenu(int item) {
        activity.getQuickMenu().findViewById(R.id.quick_button).performClick();
        View ring = activity.getQuickMenu().findViewById(R.id.quick_content);
        waitUntil("quick menu laid out", () -> ring.getWidth() > 0);
        float inner = activity.getResources().getDimensionPixelSize(R.dimen.quick_radio_inner);
        float outer = activity.getResources().getDimensionPixelSize(R.dimen.quick_radio_outer);
        // The same ring geometry as in the notes tests: item 2 at 67.5° gives x = w/2 − 0.383r and
        // y = h − 0.924r.
        double r = item == 0 ? inner / 2 : (inner + outer) / 2, a = item == 0 ? Math.PI / 2 : (item - 0.5) * Math.PI / 4;
        float x = (float) (ring.getWidth() / 2.0 - r * Math.cos(a)), y = (float) (ring.getHeight() - r * Math.sin(a));
        touch(ring, x, y);
    }
}
