/*
 * Starts MainActivity under Robolectric against a local NewsServer. Because the app's requests
 * finish in the background, the tests poll the main looper through AppTestSupport.waitUntil. Every
 * test begins with the app's static fields cleared. When a test starts the activity twice, the
 * guest registered by firstRun becomes the saved user of the second start. startServerWithVersion
 * rewrites the version block of the server's data so that the start-up check offers an update. The
 * private helpers search the dialogs shown so far and the view tree.
 */
package com.galnonia.ssnews;

import static com.galnonia.ssnews.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnonia.ssnews.bean.UserInfo;
import com.galnonia.ssnews.db.SharedPreferencesHelper;
import com.galnonia.ssnews.fragment.InfoFragment;
import com.galnonia.ssnews.fragment.QuotationInfoFragment;
import com.galnonia.ssnews.net.RequestData;
import com.galnonia.ssnews.stubs.server.NewsServer;
import com.galnonia.ssnews.listitem.HotInfoListItem;
import com.galnonia.ssnews.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.Predicate;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start from the launcher MainActivity: the first run (welcome, guest registration and
 * combine, help, tabs, UIApplication's work), the next run of a saved user (CheckCombine and its
 * version answer, the saved tab after a recreate) and a start without network.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * The Robolectric application, used for system services, broadcast records and preferences.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void noUserInMemory() throws Exception {
        // Static fields outlive a single test in the same JVM, so a user or cache left by an
        // earlier test would turn a first run into a saved-user start.
        AppTestSupport.resetAppStatics();
    }

    @Test
    public void firstRunRegistersGuestAndShowsTheFiveTabs() throws Exception {
        NewsServer server = AppTestSupport.startNewsServer();
        try {
            // The help fragment is checked at once, with no waiting, so it must already be added
            // while setup() runs.
            final MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertNotNull("help shown", a.getSupportFragmentManager().findFragmentByTag("help"));
            // The tabs come only after the start-up requests answer, so this polls instead of
            // asserting at once.
            waitUntil("info tab", () -> a.getTabHost() != null
                    && a.getTabHost().getCurrentFragment() instanceof InfoFragment);
            UserInfo user = UserInfo.getCurUserInfo(a);
            assertEquals(UserInfo.TYPE_GUEST, user.getUserType());
            // The guest's name is "游客" followed by its id (id 7 gives "游客7"). The news list must
            // also show at least one HotInfoListItem.
            waitUntil("guest name and news rows", () -> findText(a.getWindow().getDecorView(), "游客" + user.getUserId())
                    && find(a.findViewById(android.R.id.tabcontent), v -> v instanceof HotInfoListItem));

            ViewGroup tabs = (ViewGroup) a.findViewById(android.R.id.tabs);
            assertEquals(5, tabs.getChildCount());
            int[] titles = { R.string.info, R.string.concern, 0, R.string.quotation, R.string.more };
            for (int i = 0; i < 5; i++) {
                if (titles[i] != 0) {
                    assertTrue(findText(tabs.getChildAt(i), a.getString(titles[i])));
                }
            }
            assertTrue("blank slot", !(tabs.getChildAt(2) instanceof ViewGroup));

            assertTrue(ImageLoader.getInstance().isInited());
            assertNotNull(Util.tzt);
            boolean alarm = false;
            // An alarm counts only if it repeats every 6*60*60*1000 = 21,600,000 ms and its
            // PendingIntent carries the ALARM_RECEIVER action.
            for (ShadowAlarmManager.ScheduledAlarm s : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
                alarm |= s.interval == 6 * 60 * 60 * 1000 && s.operation != null
                        && "com.galnonia.ssnews.ALARM_RECEIVER".equals(shadowOf(s.operation).getSavedIntent().getAction());
            }
            assertTrue("6-hour alarm", alarm);
            boolean shortcut = false;
            for (Intent i : shadowOf(app).getBroadcastIntents()) {
                shortcut |= "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction());
            }
            assertTrue("shortcut", shortcut);
        } finally {
            server.stop();
        }
    }

    @Test
    public void savedUserChecksCombineOffersTheUpdateAndKeepsTheTabAfterRecreate() throws Exception {
        // newestVersion becomes "2.0". With minVersionCode 1 the update stays optional, so the
        // dialog keeps its negative button.
        NewsServer server = startServerWithVersion(2, 1);
        try {
            firstRun();
            // This second start finds the user saved by firstRun, so help must not appear again.
            ActivityController<MainActivity> next = Robolectric.buildActivity(MainActivity.class).setup();
            final MainActivity a = next.get();
            assertNull("help only once", a.getSupportFragmentManager().findFragmentByTag("help"));
            waitUntil("tabs", () -> a.getTabHost() != null);
            AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("发现新版本：2.0", shadowOf(update).getTitle().toString());
            assertEquals(View.VISIBLE, update.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());

            // Closes the update dialog, picks tab 3 and idles so the switch settles; recreate then
            // must bring back the quotation screen.
            update.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            ViewGroup tabs = (ViewGroup) a.findViewById(android.R.id.tabs);
            tabs.getChildAt(3).performClick();
            ShadowLooper.idleMainLooper();
            next.recreate();
            MainActivity again = next.get();
            assertTrue(again.getTabHost().getCurrentFragment() instanceof QuotationInfoFragment);
        } finally {
            server.stop();
        }
    }

    @Test
    public void forcedUpdateOffersOnlyTheDownload() throws Exception {
        // With minVersionCode 2 the update is forced: the negative button is GONE and the only way
        // on is the download.
        NewsServer server = startServerWithVersion(2, 2);
        try {
            final MainActivity a = firstRun();
            AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("发现新版本：2.0", shadowOf(update).getTitle().toString());
            assertEquals(View.GONE, update.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
            update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The download's progress dialog is posted, so the looper runs before the search; that
            // dialog must not offer a negative button either.
            ShadowLooper.idleMainLooper();
            assertTrue("download progress", shown(d -> d instanceof ProgressDialog
                    && "正在下载新版本".equals(String.valueOf(shadowOf(d).getTitle()))
                    && ((ProgressDialog) d).getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility() == View.GONE));
        } finally {
            server.stop();
        }
    }

    @Test
    public void withoutNetworkAFirstRunStaysOnTheWelcomeAndASavedUserGetsTheTabs() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app takes the offline path on both starts below.
        shadowOf(cm).setActiveNetworkInfo(null);

        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A dialog's context wraps its activity, so matching the base context ties the offline
        // alert to this activity and not to another activity's dialog that is still in the shown
        // list.
        assertTrue(shown(d -> d.getContext() instanceof ContextWrapper
                && ((ContextWrapper) d.getContext()).getBaseContext() == first && offline(d)));
        // A first run without network never builds the tabs.
        assertNull(first.getTabHost());

        UserInfo guest = new UserInfo();
        guest.setUserType(UserInfo.TYPE_GUEST);
        guest.setUserId(7);
        // Saving guest 7 as the current user makes the next start a saved-user start; it shows the
        // offline alert and still opens the info tab.
        UserInfo.setCurUserInfo(app, guest);
        MainActivity saved = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shown(d -> d.getContext() instanceof ContextWrapper
                && ((ContextWrapper) d.getContext()).getBaseContext() == saved && offline(d)));
        assertTrue(saved.getTabHost().getCurrentFragment() instanceof InfoFragment);
    }

    /** a first start that registers the guest; returns once its tabs are up */
    private static MainActivity firstRun() {
        final MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("first run tabs", () -> a.getTabHost() != null);
        return a;
    }

    /** the stand-in with the data file's newest version code and minimum version code replaced */
    private NewsServer startServerWithVersion(int versionCode, int minVersionCode) throws Exception {
        // The path is relative to the working directory. For (2, 1), versionCode becomes 2,
        // minVersionCode 1 and newestVersion "2.0".
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data/news.json")), "UTF-8"));
        data.getJSONObject("version").put("versionCode", versionCode).put("minVersionCode", minVersionCode)
                .put("newestVersion", versionCode + ".0");
        // The rewritten data goes to a temp file that is deleted when the JVM exits; the server is
        // started with its path.
        File file = File.createTempFile("news", ".json");
        file.deleteOnExit();
        FileOutputStream out = new FileOutputStream(file);
        out.write(data.toString().getBytes("UTF-8"));
        out.close();
        // The port is NewsServer.DEFAULT_PORT unless -DnewsServerPort gives another.
        NewsServer server = NewsServer.start(Integer.getInteger("newsServerPort", NewsServer.DEFAULT_PORT), file.getPath());
        // The app is pointed at the server in the same steps as AppTestSupport.startNewsServer:
        // port, host preference, then the cached host cleared.
        RequestData.port = server.getPort();
        new SharedPreferencesHelper(app, "galnonia").putValue("host", "127.0.0.1");
        RequestData.host = null;
        return server;
    }

    /**
     * Returns true on the first shown dialog that matches, or false if none does.
     */
    private static boolean shown(Predicate<Dialog> p) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (p.test(d)) {
                return true;
            }
        }
        return false;
    }

    private static boolean offline(Dialog d) {
        // Recognizes the no-network alert only by its exact message text.
        return d instanceof AlertDialog && "启用蜂窝数据或无线局域网来访问数据".equals(
                String.valueOf(shadowOf((AlertDialog) d).getMessage()));
    }

    private static boolean findText(View v, final String text) {
        // The text is trimmed before comparing, so padding in a label does not stop a match.
        return find(v, t -> t instanceof TextView && text.equals(((TextView) t).getText().toString().trim()));
    }

    /**
     * A depth-first search that tests v before its children; unlike AppTestSupport.find it returns
     * only whether a match exists.
     */
    private static boolean find(View v, Predicate<View> p) {
        if (p.test(v)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (find(((ViewGroup) v).getChildAt(i), p)) {
                    return true;
                }
            }
        }
        return false;
    }
}
