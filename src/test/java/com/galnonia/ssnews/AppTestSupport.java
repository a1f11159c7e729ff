package com.galnonia.ssnews;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;

import com.galnonia.ssnews.android.simple.app.Address;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.android.simple.app.Req;
import com.galnonia.ssnews.db.SharedPreferencesHelper;
import com.galnonia.ssnews.net.RequestData;
import com.galnonia.ssnews.stubs.server.NewsServer;
import com.galnonia.ssnews.stubs.server.StockServer;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import org.robolectric.RuntimeEnvironment;

/**
 * What the job tests share: the news back-end stand-in started on this machine with the app's host
 * setting pointed at it, and a wait that lets the app's background requests finish.
 */
public final class AppTestSupport {
    /**
     * Static helpers only, so the class has no instances.
     */
    private AppTestSupport() {
    }

    /**
     * Starts the back-end stand-in on 127.0.0.1 and points the "galnonia" preference host at it.
     * The port is the app's 8080 unless -DnewsServerPort names another (0: any free port).
     */
    public static NewsServer startNewsServer() throws IOException {
        // Integer.getInteger falls back to the default when the property is unset or not a number.
        NewsServer server = NewsServer.start(Integer.getInteger("newsServerPort", NewsServer.DEFAULT_PORT));
        RequestData.port = server.getPort();
        new SharedPreferencesHelper(RuntimeEnvironment.getApplication(), "galnonia").putValue("host", "127.0.0.1");
        RequestData.host = null;
        return server;
    }

    /**
     * Starts the stock quote/trade stand-in on 127.0.0.1 (port 7778 unless -DstockServerPort names
     * another; 0: any free port) and points the stock module's links at it as its ServerSetting page
     * does: every link forced to 127.0.0.1 and that port, saved to the address file, links dropped.
     */
    public static StockServer startStockServer() throws IOException {
        StockServer server = StockServer.start(Integer.getInteger("stockServerPort", StockServer.DEFAULT_PORT), null);
        Rc record = Rc.GetIns();
        // Addresses that are null are skipped.
        for (Address a : new Address[] { record.m_pHqAddress, record.m_pTradeAddress, record.m_pInfoAddress, record.m_pBalanceAddress }) {
            if (a != null) {
                // The forced flag, host and port are all set before SetUionAddress is called.
                a.m_bForceAddressPort = true;
                a.m_sQZAddress = "127.0.0.1";
                a.m_nPort = server.getPort();
                a.SetUionAddress();
            }
        }
        // Saved to the address file so the module reads the same links when it loads its
        // configuration again.
        record.SaveAddressConfig();
        // Drops the open links, as the ServerSetting page does after a change.
        new Req(0, 0, null).QuitLink(-1);
        return server;
    }

    /**
     * Forgets what the app keeps in static fields from an earlier test in the same JVM (the signed-in
     * user, the shared title view, the login-dialog flags, the per-user caches), as a new process would.
     */
    public static void resetAppStatics() throws Exception {
        // The field is looked up by its name. Renaming curUserInfo makes this throw
        // NoSuchFieldException.
        java.lang.reflect.Field user = com.galnonia.ssnews.bean.UserInfo.class.getDeclaredField("curUserInfo");
        user.setAccessible(true);
        user.set(null, null);
        // The flag is reset in place on the same AtomicBoolean, not replaced.
        java.lang.reflect.Field login = com.galnonia.ssnews.dialog.LoginDialog.class.getDeclaredField("checkLogin");
        login.setAccessible(true);
        ((java.util.concurrent.atomic.AtomicBoolean) login.get(null)).set(false);
        com.galnonia.ssnews.fragment.BaseFragment.destroyUserName();
        com.galnonia.ssnews.util.CacheUtil.clearMyCache();
        com.galnonia.ssnews.util.Util.LOGIN_DIALOG = 0;
    }

    /**
     * Deletes what the stock module wrote under its relative folder "data/data/com.galnonia.ssnews/TztData"
     * (mobile code, address, config, self stocks), so a test starts as a first run of the module.
     */
    public static void clearStockFiles() {
        // The relative path resolves against the working directory.
        deleteTree(new java.io.File("data/data/com.galnonia.ssnews/TztData"));
    }

    private static void deleteTree(java.io.File f) {
        // listFiles gives null for a plain file or a missing path, which ends the recursion.
        // Children go first because a folder must be empty before it can be deleted. Failed
        // deletions are ignored.
        java.io.File[] children = f.listFiles();
        if (children != null) {
            for (java.io.File c : children) {
                deleteTree(c);
            }
        }
        f.delete();
    }

    /** The first view of the tree under v (v itself included) that the test accepts, or null. */
    public static View find(View v, Predicate<View> test) {
        // A null view gives null. The root is tested before its children.
        if (v == null || test.test(v)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A finger's tap at (x, y) of the view: down, up 50 ms later, then the main looper runs. */
    public static void touch(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Both events share the down time t; the up event comes at t + 50.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the click work the view posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The stock module changes its views from its link thread. A layout request made there while the
     * main thread lays the window out can stop at a parent that is being laid out just then, and the view
     * then waits for a layout that no frame brings. This marks the shown parents of such views in the
     * activities' windows (not the dialogs') again and asks the window for its next layout, as the
     * screen's next frame would.
     */
    private static boolean layOutWaitingViews(View v) {
        // Views that are GONE are not laid out, so their subtree is skipped.
        if (v.getVisibility() == View.GONE) {
            return false;
        }
        // Uses |= rather than a short-circuit so every child is visited and every waiting branch
        // is marked.
        boolean waiting = v.isLayoutRequested();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            waiting |= layOutWaitingViews(((ViewGroup) v).getChildAt(i));
        }
        if (waiting) {
            // Marks this parent so the root's requestLayout reaches the waiting view again.
            v.forceLayout();
        }
        return waiting;
    }

    /** Runs the main looper until the condition holds, failing after 60 seconds. */
    public static void waitUntil(String what, Callable<Boolean> condition) {
        // A wall-clock limit. With the 20 ms sleep this is at most about 3000 rounds.
        long end = System.currentTimeMillis() + 60000;
        try {
            while (System.currentTimeMillis() < end) {
                for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
                    // Only activity windows (TYPE_BASE_APPLICATION) are handled; dialog windows
                    // are left alone.
                    if (root.getLayoutParams() instanceof WindowManager.LayoutParams
                            && ((WindowManager.LayoutParams) root.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION
                            && layOutWaitingViews(root)) {
                        root.requestLayout();
                    }
                }
                // Runs main-thread work, including results posted back by background requests.
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                // Gives the real background threads time to answer before the next round.
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // An exception from the condition fails the test with the label and the exception as
            // its cause.
            throw new AssertionError(what, e);
        }
        fail("timed out waiting for " + what);
    }
}
