/*
 * Exercises the home-screen widget, notice polling and its notifications, how polling responds to
 * the battery, the push switch, the usage-log upload alarm, the start-up stock-list task and what
 * boot starts, all under Robolectric. Each test begins with freshInstall, which resets the app's
 * statics, starts the news server and launches MainActivity until a guest user exists. Services
 * are driven the way the system would drive them: fireAlarm finds the scheduled PendingIntent in
 * the shadow AlarmManager and sends it, startedService takes the resulting intent off the
 * application's started-service queue, and run builds the service from that intent. Behaviour that
 * depends on the time of day is checked inside atLocalHour, which temporarily moves the default
 * time zone. The WidgetHost shadow delivers provider-wide and partial widget updates onto the
 * views that created widgets show, so assertions can read the widget's TextViews directly.
 */
package com.galnonia.ssnews.desktopwidget;

import static com.galnonia.ssnews.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.galnonia.ssnews.AppTestSupport;
import com.galnonia.ssnews.MainActivity;
import com.galnonia.ssnews.R;
import com.galnonia.ssnews.SingleService;
import com.galnonia.ssnews.bean.UserInfo;
import com.galnonia.ssnews.cache.DeskInfoCache;
import com.galnonia.ssnews.cache.SecuCache;
import com.galnonia.ssnews.db.SharedPreferencesHelper;
import com.galnonia.ssnews.fragment.InfoDetailFragment;
import com.galnonia.ssnews.stubs.server.NewsServer;
import com.galnonia.ssnews.stubs.server.StockServer;
import com.galnonia.ssnews.listitem.MoreListItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Job 20: the desktop widget, notices and push, the log upload alarm. Each test installs the app
 * afresh (the launcher MainActivity signs in a guest at the news back-end stand-in), then drives
 * the part through its own entry point: the widget through AppWidgetManager and its broadcasts,
 * the services through the intents their alarms send.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetNoticeLogTest.WidgetHost.class)
public class WidgetNoticeLogTest {
    /**
     * The title the tests expect first in the server's list: the widget shows it after a refresh,
     * and clicking it carries infoId "1001".
     */
    private static final String NEWEST = "央行开展逆回购操作 维护流动性合理充裕";

    /**
     * Started anew in freshInstall and stopped in stopServer; the log test also reads the uploads
     * it recorded.
     */
    private NewsServer server;
    private Application app;
    /**
     * The launcher activity built in freshInstall; the push-switch test clicks through its tab
     * bar.
     */
    private MainActivity main;

    /**
     * The home screen's widget host: as the system service does, an update addressed to the
     * provider reaches every widget of it (Robolectric's manager only handles updates by id), and
     * a partial update changes just what its views set on the view each widget shows (Robolectric's
     * manager has none).
     */
    @Implements(AppWidgetManager.class)
    public static class WidgetHost extends ShadowAppWidgetManager {
        /**
         * Resolves the provider to its widget ids and reuses the by-id overload, so a widget made
         * with createWidget also receives updates the app addresses to its provider.
         */
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }

        /**
         * RemoteViews.reapply runs only the actions recorded in views against the view already
         * shown, so earlier text and visibility survive; apply would inflate a fresh layout
         * instead.
         */
        @Implementation
        protected void partiallyUpdateAppWidget(int[] appWidgetIds, RemoteViews views) {
            for (int id : appWidgetIds)
                views.reapply(RuntimeEnvironment.getApplication(), getViewFor(id));
        }
    }

    @Before
    public void freshInstall() throws Exception {
        // Must run before the activity is built, so no cached user, list or position from an
        // earlier test carries over.
        AppTestSupport.resetAppStatics();
        // the new-item sound plays as on a phone
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        app = RuntimeEnvironment.getApplication();
        // The server has to be listening before MainActivity starts, because the guest sign-in
        // goes to it.
        server = AppTestSupport.startNewsServer();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Later steps rely on both conditions: the log test reads the guest's user id, and
        // alarmFor needs the alarms that start-up schedules.
        waitUntil("tabs and a guest", () -> main.getTabHost() != null && UserInfo.getCurUserInfo(app) != null);
    }

    @After
    public void stopServer() {
        // Stopping here gives each test its own server and its own record of requests and uploads.
        server.stop();
    }

    @Test
    public void widgetShowsTheNewestHeadlineTurnsAndOpensIt() throws Exception {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // createWidget inflates desktop_widget and runs the provider's update, and getViewFor
        // returns the view that WidgetHost later updates.
        View widget = widgets.getViewFor(widgets.createWidget(DeskTopWidget.class, R.layout.desktop_widget));
        run(WidgetService.class, fireAlarm(WidgetService.class));
        waitUntil("headline", () -> NEWEST.equals(text(widget, R.id.title)));
        // The new-item image is visible while the shown headline has not been read.
        assertEquals(View.VISIBLE, widget.findViewById(R.id.widget_new_image).getVisibility());

        widget.findViewById(R.id.turn_down).performClick();
        waitUntil("next headline", () -> !NEWEST.equals(text(widget, R.id.title)));
        widget.findViewById(R.id.turn_up).performClick();
        waitUntil("back to the newest", () -> NEWEST.equals(text(widget, R.id.title)));

        // The row's click starts MainActivity with the infoId extra; building an activity from
        // that intent shows the same article the widget showed.
        widget.findViewById(R.id.widget_linear).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals("1001", open.getStringExtra("infoId"));
        MainActivity reader = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        waitUntil("article", () -> reader.getTabHost() != null
                && reader.getTabHost().getCurrentTabSpec().getFragment() instanceof InfoDetailFragment
                && NEWEST.equals(text(reader.getTabHost().getCurrentTabSpec().getFragment().getView(), R.id.title)));
        // Reading the article must clear the widget's new mark; this check depends on WidgetHost
        // applying the app's update to this very view.
        waitUntil("read mark", () -> widget.findViewById(R.id.widget_new_image).getVisibility() == View.GONE);
    }

    /**
     * After a refresh brings a shorter list, the stored position can point past its end; the next
     * turn_down has to wrap to index 0 rather than go out of range.
     */
    @Test
    public void nextAfterTheListGotShorterStartsAgainAtTheNewest() throws Exception {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        View widget = widgets.getViewFor(widgets.createWidget(DeskTopWidget.class, R.layout.desktop_widget));
        run(WidgetService.class, fireAlarm(WidgetService.class));
        waitUntil("headline", () -> NEWEST.equals(text(widget, R.id.title)));
        widget.findViewById(R.id.turn_down).performClick();
        waitUntil("next headline", () -> !NEWEST.equals(text(widget, R.id.title)));
        // the position kept from a longer list that an earlier refresh brought
        new SharedPreferencesHelper(app, "galnonia").putInt("DeskPosition", DeskInfoCache.getList(app).size() + 2);
        widget.findViewById(R.id.turn_down).performClick();
        waitUntil("the newest again", () -> NEWEST.equals(text(widget, R.id.title)));
    }

    @Test
    public void widgetShowsTheIndicesFromTheStockServer() throws Exception {
        // The stock server is separate from the news server and is started only here; the finally
        // block stops it even when a wait fails.
        StockServer stocks = AppTestSupport.startStockServer();
        try {
            ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
            View widget = widgets.getViewFor(widgets.createWidget(DeskTopWidget.class, R.layout.desktop_widget));
            // stocks.txt: 1A0001 last 3021.46 over 3000.00, 2A01 last 9552.38 over 9500.00
            waitUntil("indices", () -> "3021.46".equals(text(widget, R.id.q1)) && "9552.38".equals(text(widget, R.id.q2)));
            // The expected opaque text colour for an index whose last value, 3021.46, is above its
            // reference value of 3000.00.
            assertEquals(0xffd50000, ((TextView) widget.findViewById(R.id.q1)).getCurrentTextColor());

            // the refresh button asks WidgetService for the whole list again
            widget.findViewById(R.id.refresh_quick_button).performClick();
            // Running the main looper delivers the button's pending intent before the
            // started-service queue is read.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Intent refresh = startedService(WidgetService.class);
            // The button's intent carries "refresh"=true, which is how it differs from the alarm's
            // intent.
            assertTrue(refresh.getBooleanExtra("refresh", false));
            run(WidgetService.class, refresh);
            waitUntil("headline", () -> NEWEST.equals(text(widget, R.id.title)));
        } finally {
            stocks.stop();
        }
    }

    @Test
    public void noticeFromTheStandInBecomesANotificationThatOpensTheNotice() throws Exception {
        Intent poll = fireAlarm(NoticeRefreshService.class);
        // Polling happens only at certain hours (see the next test), so the poll is run at 12:30
        // local time.
        atLocalHour(12, () -> run(NoticeRefreshService.class, poll));
        waitUntil("notification", () -> notification("系统通知") != null);

        // The notification's content intent is replayed as the intent MainActivity starts with,
        // just as a tap would start it.
        Intent open = shadowOf(notification("系统通知").contentIntent).getSavedIntent();
        MainActivity opened = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        waitUntil("notice dialog", () -> {
            // The notice opens as a DialogFragment tagged "notice"; its view exists only after the
            // dialog has been created.
            DialogFragment d = (DialogFragment) opened.getSupportFragmentManager().findFragmentByTag("notice");
            return d != null && d.getView() != null && "资讯频道已更新。".equals(text(d.getView(), R.id.content));
        });
    }

    @Test
    public void noticesAreNotPolledOutsideDayTime() throws Exception {
        Intent poll = fireAlarm(NoticeRefreshService.class);
        List<Runnable> requests = new ArrayList<Runnable>();
        // Collecting the AsyncTasks instead of running them lets the test count the polls that
        // actually go to the server.
        ShadowPausedAsyncTask.overrideExecutor(requests::add); // Robolectric resets it after the test
        atLocalHour(7, () -> run(NoticeRefreshService.class, poll));
        atLocalHour(20, () -> run(NoticeRefreshService.class, poll));
        // 07:30 and 20:30 both fall outside the polling hours, so neither run queued a request.
        assertTrue(requests.isEmpty());
        atLocalHour(19, () -> run(NoticeRefreshService.class, poll));
        // 19:30 is inside the hours: exactly one request is queued.
        assertEquals(1, requests.size());
    }

    @Test
    public void repeatedPollsKeepOneBatteryReceiver() throws Exception {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        int before = shadowOf(app).getReceiversForIntent(battery).size();
        Intent poll = fireAlarm(NoticeRefreshService.class);
        // the alarm starts the running service again every two minutes
        atLocalHour(7, () -> run(NoticeRefreshService.class, poll).startCommand(0, 2).startCommand(0, 3));
        assertEquals(before + 1, shadowOf(app).getReceiversForIntent(battery).size());
    }

    @Test
    public void pollStoppedAtLowBatteryStartsAgainWhenTheBatteryRecovers() throws Exception {
        Intent poll = fireAlarm(NoticeRefreshService.class);
        // At 07:30 no request is made, but the service is created and registers its battery
        // receiver.
        atLocalHour(7, () -> run(NoticeRefreshService.class, poll));
        // as on a phone, the started service is among the running ones
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, NoticeRefreshService.class);
        // Without this list the app would not find the service among the running ones.
        shadowOf((ActivityManager) app.getSystemService(ActivityManager.class)).setServices(List.of(running));
        // Level 15 of scale 100 is low, and the poll alarm has to be cancelled.
        battery(15);
        assertNull(alarmFor(NoticeRefreshService.class));
        // At 80 percent the alarm has to be scheduled again.
        battery(80);
        assertNotNull(alarmFor(NoticeRefreshService.class));
    }

    @Test
    public void pushSwitchedOffInMoreCancelsThePollAndPostsNothing() throws Exception {
        // Start-up scheduled the poll alarm while push was on.
        assertNotNull(alarmFor(NoticeRefreshService.class));
        ((ViewGroup) main.findViewById(android.R.id.tabs)).getChildAt(4).performClick();
        waitUntil("More tab", () -> pushSwitch() != null);
        // The switch starts checked, matching the alarm found above; one click turns push off and
        // must cancel the alarm at once.
        assertTrue(pushSwitch().isChecked());
        pushSwitch().performClick();
        assertNull(alarmFor(NoticeRefreshService.class));

        // a poll already under way still asks the stand-in, but nothing is shown
        List<NoticeRefreshService> service = new ArrayList<NoticeRefreshService>();
        // The service is started directly with a plain intent, because no alarm is left to fire.
        atLocalHour(12, () -> service.add(run(NoticeRefreshService.class, new Intent(app, NoticeRefreshService.class)).get()));
        // getNotices being non-null shows that the reply was handled, so the empty notification
        // list below is not just a matter of timing.
        waitUntil("notices handled", () -> service.get(0).getNotices() != null);
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(NotificationManager.class))
                .getAllNotifications().size());
    }

    @Test
    public void logAlarmUploadsTheUsageLogAndThenHasNothingToSend() throws Exception {
        // Opening item 1001 writes usage entries to logs.txt in the files directory.
        Intent article = new Intent(app, MainActivity.class).putExtra("infoId", "1001");
        MainActivity reader = Robolectric.buildActivity(MainActivity.class, article).setup().get();
        File log = new File(app.getFilesDir(), "logs.txt");
        waitUntil("article read", () -> reader.getTabHost() != null
                && reader.getTabHost().getCurrentTabSpec().getFragment() instanceof InfoDetailFragment);
        waitUntil("usage log", () -> log.length() > 0);

        // The broadcast reaches AlarmReceiver, which queues a start of SingleService; runAndWait
        // then runs it until it stops itself.
        alarmLog();
        runAndWait(SingleService.class, startedService(SingleService.class));
        List<JSONObject> uploads = server.getStore().uploads();
        assertEquals(1, uploads.size());
        // The uploaded file's name starts with the signed-in user's id followed by "_android_".
        assertTrue(uploads.get(0).getString("file").startsWith(UserInfo.getCurUserInfo(app).getUserId() + "_android_"));
        // A successful upload deletes the local log.
        assertFalse(log.exists());

        // the log is empty now: the next alarm sends nothing
        alarmLog();
        runAndWait(SingleService.class, startedService(SingleService.class));
        // The count is still 1: with no log file, the second run uploads nothing.
        assertEquals(1, server.getStore().uploads().size());
    }

    @Test
    public void startUpTaskFillsTheStockList() throws Exception {
        // MainActivity.initTab handed checkStockList to SingleService
        runAndWait(SingleService.class, startedService(SingleService.class));
        // The database is opened here and closed in finally, whatever the assertion's result.
        SQLiteDatabase db = SecuCache.getCacheDatabase(app);
        try {
            // The server's stock data maps code 600000 to this abbreviation.
            assertEquals("示例银行", SecuCache.findSecu(db, "600000").get(0).getSecuAbbr());
        } finally {
            db.close();
        }
    }

    @Test
    public void bootLeavesTheStockPushOffAsTheActiveConfigSays() {
        // The empty loop drains every start queued during start-up, so only starts caused by the
        // boot broadcast can remain.
        while (shadowOf(app).getNextStartedService() != null) {
            // forget what the start-up started
        }
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Boot must start no service at all.
        assertNull(shadowOf(app).getNextStartedService());
    }

    // ------------------------------------------------------------------ helpers

    /** the repeating alarm that starts the service, or null */
    private PendingIntent alarmFor(Class<? extends Service> service) {
        // Scans every scheduled alarm and returns the first whose saved intent names the service
        // class; an alarm without a PendingIntent is skipped.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            Intent i = a.operation == null ? null : shadowOf(a.operation).getSavedIntent();
            if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(service.getName()))
                return a.operation;
        }
        return null;
    }

    /** sends the alarm that starts the service and returns the intent the service is started with */
    private Intent fireAlarm(Class<? extends Service> service) throws Exception {
        PendingIntent alarm = alarmFor(service);
        // Fails with the service's name when start-up scheduled no such alarm.
        assertTrue("alarm for " + service.getSimpleName(), alarm != null);
        // Sending the PendingIntent records the start on the application's started-service queue,
        // where startedService finds it.
        alarm.send();
        return startedService(service);
    }

    /** the last intent that started the service */
    private Intent startedService(Class<? extends Service> service) {
        // Drains the whole queue and keeps the last match, so starts queued for other services are
        // discarded along the way.
        Intent found = null;
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(service.getName()))
                found = i;
        }
        // Fails when the queue held no start for this service.
        assertTrue("started " + service.getSimpleName(), found != null);
        return found;
    }

    /** the system's battery broadcast: the level in percent */
    private void battery(int level) {
        // The receiver works out the percent from level and scale; with scale 100, level is the
        // percent itself.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("scale", 100));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** the six-hourly alarm UIApplication set goes off: AlarmReceiver starts SingleService */
    private void alarmLog() {
        // The action string AlarmReceiver listens for; idling the looper delivers the broadcast
        // before the test goes on.
        app.sendBroadcast(new Intent("com.galnonia.ssnews.ALARM_RECEIVER"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** runs a started service as Android would */
    private static <T extends Service> ServiceController<T> run(Class<T> service, Intent intent) {
        // Creates the service, then calls onStartCommand with flags 0 and start id 1; the returned
        // controller can deliver more starts with other ids.
        return Robolectric.buildService(service, intent).create().startCommand(0, 1);
    }

    /** runs an IntentService and waits until it has handled its intent and stopped itself */
    private static void runAndWait(Class<? extends Service> service, Intent intent) {
        // The work happens off the main thread; isStoppedBySelf turns true after stopSelf once the
        // intent is handled.
        Service s = run(service, intent).get();
        waitUntil(service.getSimpleName() + " done", () -> shadowOf(s).isStoppedBySelf());
    }

    /** does the work with the local clock showing hh:30 today (the default time zone moved) */
    private static void atLocalHour(int hour, Runnable work) {
        TimeZone saved = TimeZone.getDefault();
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Minutes to add to UTC so that local time reads hour:30. For example, for hour 12 at UTC
        // 03:10: 750 − 190 = 560, a zone of +9:20.
        int offset = hour * 60 + 30 - (utc.get(Calendar.HOUR_OF_DAY) * 60 + utc.get(Calendar.MINUTE));
        // Folds the offset into the range −720..719 minutes. For example, for hour 7 at UTC 22:00:
        // 450 − 1320 = −870, then floorMod(−150, 1440) = 1290, and 1290 − 720 = 570, so +9:30
        // gives 07:30 on the next UTC day.
        offset = Math.floorMod(offset + 12 * 60, 24 * 60) - 12 * 60;
        TimeZone.setDefault(new SimpleTimeZone(offset * 60000, "test"));
        try {
            work.run();
        } finally {
            // Restored in finally, so a failing run leaves no shifted clock behind for later
            // tests.
            TimeZone.setDefault(saved);
        }
    }

    private Notification notification(String title) {
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(NotificationManager.class))
                .getAllNotifications()) {
            // String.valueOf turns a missing title into "null", which never equals a real title.
            if (title.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE))))
                return n;
        }
        return null;
    }

    /** the More tab's push switch, null before the tab is shown */
    private CheckBox pushSwitch() {
        // The current fragment or its view can be null while the More tab is still being built;
        // either case returns null, so waitUntil keeps polling.
        View more = main.getTabHost().getCurrentFragment() == null ? null : main.getTabHost().getCurrentFragment().getView();
        return more == null ? null : findSwitch(more, app.getString(R.string.more_push));
    }

    /** the CheckBox in the More row that shows the label */
    private static CheckBox findSwitch(View v, String label) {
        // Search stops at a More row: the row's first CheckBox is returned only when some TextView
        // in that row shows the label, otherwise the row is skipped.
        if (v instanceof MoreListItem)
            return has(v, label) ? first(v, CheckBox.class) : null;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            CheckBox box = findSwitch(((ViewGroup) v).getChildAt(i), label);
            if (box != null)
                return box;
        }
        return null;
    }

    /**
     * Depth-first search for a TextView whose text equals the label exactly.
     */
    private static boolean has(View v, String label) {
        if (v instanceof TextView && label.equals(((TextView) v).getText().toString()))
            return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            if (has(((ViewGroup) v).getChildAt(i), label))
                return true;
        return false;
    }

    /**
     * Returns the first instance of type in pre-order, the root itself included.
     */
    private static <T> T first(View v, Class<T> type) {
        if (type.isInstance(v))
            return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = first(((ViewGroup) v).getChildAt(i), type);
            if (t != null)
                return t;
        }
        return null;
    }

    private static String text(View root, int id) {
        // The view with this id is cast to TextView; a null text comes back as null rather than
        // "null".
        CharSequence t = ((TextView) root.findViewById(id)).getText();
        return t == null ? null : t.toString();
    }
}
