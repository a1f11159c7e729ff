package com.galnonia.ssnews;

import static com.galnonia.ssnews.AppTestSupport.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;

import com.galnonia.ssnews.stubs.server.NewsServer;
import com.galnonia.ssnews.stubs.server.StockServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command (not a test: surefire's default includes do not match its name):
 * <pre>
 * mvn -B test -Dtest=Start [-Dstart=stock] [-DnewsServerPort=0] [-Dbuild.dir=...]
 * </pre>
 * Starts the stand-in servers from stubs/ on this machine, starts the launcher MainActivity under
 * Robolectric (the first run: welcome screen, guest registration, tabs), walks to each tab and
 * saves a PNG of every screen in ${build.dir}/screens (default target/screens). With -Dstart=stock
 * it then starts the stock module's MainActivity as its first launch and saves its screens too.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = com.galnonia.ssnews.desktopwidget.WidgetNoticeLogTest.WidgetHost.class)
public class Start {
    private File dir;

    @Test
    public void start() throws Exception {
        dir = new File(System.getProperty("screens.dir",
                System.getProperty("build.dir", new File(System.getProperty("user.dir"), "target").getPath())
                        + File.separator + "screens"));
        dir.mkdirs();
        AppTestSupport.clearStockFiles();   // a first start: no address or config saved by an earlier run
        NewsServer news = AppTestSupport.startNewsServer();
        // The stock module's links are pointed at the stock stand-in (7778 unless -DstockServerPort).
        StockServer stock = AppTestSupport.startStockServer();
        try {
            // The app's requests (AsyncTasks) wait until the welcome screen is saved.
            final List<Runnable> held = new ArrayList<Runnable>();
            ShadowPausedAsyncTask.overrideExecutor(new Executor() {
                public synchronized void execute(Runnable task) {
                    held.add(task);
                }
            });
            final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            save(main.getWindow().getDecorView(), "01-welcome");
            DialogFragment help = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("help");
            if (help != null) {
                save(help.getDialog().getWindow().getDecorView(), "02-help");
            }
            ShadowPausedAsyncTask.overrideExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            for (Runnable task : held) {
                AsyncTask.THREAD_POOL_EXECUTOR.execute(task);
            }
            waitUntil("tabs", () -> main.getTabHost() != null);
            settle();
            if (help != null) {
                help.dismiss();
            }
            ViewGroup tabs = (ViewGroup) main.findViewById(android.R.id.tabs);
            String[] names = { "info", "concern", "blank", "quotation", "more" };
            for (int i = 0; i < tabs.getChildCount(); i++) {
                if (i == 2) {
                    continue; // the empty slot
                }
                tabs.getChildAt(i).performClick();
                settle();
                save(main.getWindow().getDecorView(), String.format("%02d-tab-%s", i + 3, names[i]));
            }
            startNews(main);
            if ("stock".equals(System.getProperty("start"))) {
                startStock();
            }
            System.out.println("[start] screens in " + dir.getAbsolutePath());
        } finally {
            news.stop();
            stock.stop();
        }
    }

    /**
     * The news screens with rows: a column's list (资金流向 from the column menu), a level-2 column's
     * list by date (盘面直播) and one level-2 column's list (早盘), an index's detail, and the desktop
     * widget 320dp wide.
     */
    private void startNews(final MainActivity main) throws Exception {
        final View root = main.getWindow().getDecorView();
        ViewGroup tabs = (ViewGroup) main.findViewById(android.R.id.tabs);
        tabs.getChildAt(3).performClick();
        click(shown(root, "3021.46"));
        waitUntil("trend chart", () -> AppTestSupport.find(root, v -> v.isShown() && v instanceof com.galnonia.ssnews.android.simple.ui.TrendCanvas
                && ((com.galnonia.ssnews.android.simple.ui.TrendCanvas) v).m_nAnsCount > 0) != null);
        settle();
        save(root, "09-index-detail");

        tabs.getChildAt(0).performClick();
        ((android.widget.CompoundButton) shown(root, "栏目")).setChecked(true);
        click(shown(root, "资金流向"));
        shown(root, "今日主力资金净流入银行板块。");
        settle();
        save(root, "08-info-column");
        click(shown(root, "盘面直播"));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        shown(root, "两市午盘震荡整理，科技股表现活跃。");
        settle();
        save(root, "08-info-l2-date");
        click(shown(root, "按栏目"));
        click(shown(root, "早盘"));
        shown(root, "沪指小幅高开，银行板块走强，两市成交温和放大。");
        settle();
        save(root, "08-info-l2-detail");

        // the new-item sound plays as on a phone
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(500, 0));
        android.appwidget.AppWidgetManager manager = android.appwidget.AppWidgetManager.getInstance(main);
        final View widget = shadowOf(manager).getViewFor(shadowOf(manager).createWidget(
                com.galnonia.ssnews.desktopwidget.DeskTopWidget.class, R.layout.desktop_widget));
        Robolectric.buildService(com.galnonia.ssnews.desktopwidget.WidgetService.class).create().startCommand(0, 1);
        waitUntil("widget", () -> ((android.widget.TextView) widget.findViewById(R.id.title)).length() > 0
                && ((android.widget.TextView) widget.findViewById(R.id.q2)).length() > 0);
        float dp = main.getResources().getDisplayMetrics().density;
        widget.measure(View.MeasureSpec.makeMeasureSpec((int) (320 * dp), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec((int) (146 * dp), View.MeasureSpec.EXACTLY));
        widget.layout(0, 0, widget.getMeasuredWidth(), widget.getMeasuredHeight());
        save(widget, "09-widget");
    }

    /** waits for the shown text view with the text (whole) and returns it */
    private static View shown(View root, String text) {
        java.util.function.Predicate<View> p = v -> v.isShown() && v instanceof android.widget.TextView
                && text.equals(((android.widget.TextView) v).getText().toString());
        waitUntil(text, () -> AppTestSupport.find(root, p) != null);
        return AppTestSupport.find(root, p);
    }

    /** taps the list row holding v, or else the clickable view holding it */
    private static void click(View v) {
        while (!v.isClickable() && !(v.getParent() instanceof android.widget.ListView)) {
            v = (View) v.getParent();
        }
        if (v.isClickable()) {
            v.performClick();
        } else {
            android.widget.ListView list = (android.widget.ListView) v.getParent();
            list.performItemClick(v, list.getPositionForView(v), 0);
        }
    }

    /**
     * The stock module's own first launch, its MainActivity started by a plain intent: head page
     * 2004, its menu grid, the quote login when asked, the self-stock table and the first row's
     * trend chart. (tztSend's codes 20007/20010 open the pad build's head page 2049: no screen of this
     * phone build calls them.)
     */
    private void startStock() throws Exception {
        final View root = Robolectric.buildActivity(com.galnonia.ssnews.android.simple.app.MainActivity.class).setup().get()
                .getWindow().getDecorView();
        final java.util.function.Function<java.util.function.Predicate<View>, View> find = p -> AppTestSupport.find(root, p);
        final java.util.function.Consumer<String> tap = label -> {    // a menu grid item by its caption
            android.widget.GridView g = (android.widget.GridView) find.apply(v -> v instanceof android.widget.GridView);
            for (int i = 0; i < g.getChildCount(); i++)
                if (((android.widget.TextView) ((ViewGroup) g.getChildAt(i)).getChildAt(0)).getText().toString().startsWith(label + ","))
                    g.performItemClick(g.getChildAt(i), i, 0);
        };
        waitUntil("head page", () -> root.findViewWithTag("2004") != null);
        ShadowLooper.idleMainLooper();
        save(root, "11-stock-head");
        waitUntil("menu grid", () -> root.findViewWithTag("1000") != null);
        settle();
        save(root, "12-stock-grid");
        android.app.AlertDialog duty = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        if (duty != null && duty.isShowing()) {    // the disclaimer of the first launch
            duty.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        }
        if (!com.galnonia.ssnews.android.simple.app.Rc.isPWChecked) {
            tap.accept("行情登录");    // with the phone number an earlier run saved, it logs in by itself
            waitUntil("quote login", () -> find.apply(v -> v instanceof android.widget.EditText) != null
                    || com.galnonia.ssnews.android.simple.app.Rc.isPWChecked);
            android.widget.EditText phone = (android.widget.EditText) find.apply(v -> v instanceof android.widget.EditText);
            if (phone != null) {
                if (phone.getText().length() == 0) phone.setText("13800000000");
                find.apply(v -> v instanceof android.widget.Button && "立即登陆".equals(((android.widget.Button) v).getText().toString())).performClick();
            }
            waitUntil("logged in", () -> com.galnonia.ssnews.android.simple.app.Rc.isPWChecked && root.findViewWithTag("1000") != null);
        }
        // the server keeps no self stocks for a new phone: the table's next ask (the quote settings' shortest
        // refresh time) sends the app's own list, defaultselfstock of its ini
        com.galnonia.ssnews.android.simple.app.Rc.GetIns().m_nHQRefreshTime = 5;
        tap.accept("自选股");
        waitUntil("stock table", () -> find.apply(v -> v instanceof com.galnonia.ssnews.android.simple.base.TableBase
                && ((com.galnonia.ssnews.android.simple.base.TableBase) v).d.m_pDwRect != null
                && ((com.galnonia.ssnews.android.simple.base.TableBase) v).d.m_pDwRect.length > 1) != null);
        settle();
        save(root, "13-stock-table");
        ((com.galnonia.ssnews.android.simple.base.TableBase) find.apply(v -> v instanceof com.galnonia.ssnews.android.simple.base.TableBase))
                .onKeyUp(android.view.KeyEvent.KEYCODE_DPAD_CENTER);
        waitUntil("trend chart", () -> find.apply(v -> v instanceof com.galnonia.ssnews.android.simple.ui.TrendCanvas
                && ((com.galnonia.ssnews.android.simple.ui.TrendCanvas) v).m_nAnsCount > 0) != null);
        settle();
        save(root, "14-stock-chart");
    }

    /** lets the app's requests and drawing finish for a while */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    private void save(View view, String name) throws IOException {
        ShadowLooper.idleMainLooper();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File(dir, name + ".png");
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        System.out.println("[start] " + file);
    }
}
