package com.galnonia.ssnews.more;

import static com.galnonia.ssnews.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galnonia.ssnews.AppTestSupport;
import com.galnonia.ssnews.MainActivity;
import com.galnonia.ssnews.R;
import com.galnonia.ssnews.android.simple.app.Rc;
import com.galnonia.ssnews.bean.UserInfo;
import com.galnonia.ssnews.cache.SettingCache;
import com.galnonia.ssnews.desktopwidget.NoticeRefreshService;
import com.galnonia.ssnews.fragment.InfoDetailFragment;
import com.galnonia.ssnews.fragment.MoreAboutFragment;
import com.galnonia.ssnews.fragment.MoreFragment;
import com.galnonia.ssnews.fragment.MoreIdeaFragment;
import com.galnonia.ssnews.stubs.server.NewsData;
import com.galnonia.ssnews.stubs.server.NewsServer;
import com.galnonia.ssnews.util.CacheUtil;

import java.io.File;
import java.util.concurrent.ThreadPoolExecutor;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 19: the More tab's settings (font, quote refresh, push, sound), clear cache, version check,
 * feedback, help and about. Each test starts the launcher MainActivity on a fresh install against
 * the back-end stand-in, opens the More tab and works its rows.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreJobTest {
    /**
     * Set by openMore; stopServer stops it after each test, so each test has to call openMore
     * before anything else.
     */
    private NewsServer server;
    /**
     * The activity built by the latest openMore, through which every helper reaches rows, dialogs
     * and fragments.
     */
    private MainActivity activity;

    @After
    public void stopServer() {
        // a request still out (the second start of the refresh test) would end after the server stops,
        // in the next test's start-up: let it end here
        waitUntil("the app's requests", () -> ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
        // The active count covers only the background part of a request; idling the main looper
        // then runs what the finished tasks posted back to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    @Test
    public void smallFontIsWhatAnArticleOpensWith() throws Exception {
        openMore(null);
        choose(R.string.more_font, R.id.small_font);
        // The choice is stored under the "display" key as its own label.
        assertEquals("小字体", SettingCache.getByKey(activity, "display"));
        InfoDetailFragment article = new InfoDetailFragment();
        article.setInfoId("1001");
        activity.getTabHost().pushFragment(article, false);
        // The article's text arrives through a request, so the size is read only once the content
        // view holds text.
        waitUntil("article text", () -> article.getView() != null
                && ((TextView) article.getView().findViewById(R.id.content)).length() > 0);
        float size = ((TextView) article.getView().findViewById(R.id.content)).getTextSize();
        // The check is relative: the text must be smaller than the big content dimension, not
        // equal to one fixed size.
        assertTrue(size < activity.getResources().getDimensionPixelSize(R.dimen.f_content_big));
    }

    @Test
    public void refreshIntervalIsWhatTheQuotationRefreshUses() throws Exception {
        openMore(null);
        choose(R.string.more_refresh, R.id.refresh_15);
        assertEquals("15秒", rowValue(R.string.more_refresh));
        activity.getTabHost().setCurrentTabByTag(R.id.quotation);
        waitUntil("quotation list", () -> activity.findViewById(R.id.quotation_list_view) != null);
        // Opening the quotation tab is what copies the setting into the Rc singleton, in seconds.
        assertEquals(15, Rc.GetIns().m_nHQRefreshTime);
        // read back by the next start
        assertEquals(15, Robolectric.buildActivity(MainActivity.class).setup().get().getQuotationRefreshTime());
    }

    @Test
    public void pushSwitchCancelsAndRestartsTheNoticeAlarm() throws Exception {
        openMore(null);
        CheckBox push = (CheckBox) valueView(R.string.more_push);
        // A fresh install starts with push on and the notice alarm already scheduled.
        assertTrue(push.isChecked());
        assertNotNull(noticeAlarm());
        push.performClick();
        // The fallback passed to getBoolean is true, so this passes only if false was actually
        // written; below the fallback is false for the same reason.
        assertFalse(activity.getSharedPreferences("client_preferences", 0).getBoolean("SETTINGS_NOTIFICATION_ENABLED", true));
        assertNull(noticeAlarm());
        push.performClick();
        assertTrue(activity.getSharedPreferences("client_preferences", 0).getBoolean("SETTINGS_NOTIFICATION_ENABLED", false));
        // 2 * 60 * 1000 = 120000 ms, a repeat every two minutes.
        assertEquals(2 * 60 * 1000, noticeAlarm().getIntervalMs());
    }

    @Test
    public void soundSwitchIsWhatTheWidgetReads() throws Exception {
        openMore(null);
        CheckBox sound = (CheckBox) valueView(R.string.more_info_update_sound);
        assertTrue(sound.isChecked());
        sound.performClick();
        // Unchecking the box stores "0" under the "sound" key.
        assertEquals("0", SettingCache.getByKey(activity, "sound"));
    }

    @Test
    public void clearCacheEmptiesTheCacheFolder() throws Exception {
        // the cache lives on the SD card when one is there, and the row shows its size
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        openMore(null);
        File dir = CacheUtil.getCacheDir(activity);
        // Start-up has already written cache files, so the folder is not empty and the row shows
        // "已使用" followed by a size starting with a digit from 1 to 9.
        assertTrue(dir.list().length > 0);
        assertTrue(rowValue(R.string.more_clear_cache).matches("已使用[1-9].*"));
        // the start-up requests write their caches when they finish: let them finish first
        waitUntil("start-up requests", () -> ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
        activity.findViewById(R.string.more_clear_cache).performClick();
        // The toast, the empty folder and the "0B" row value together show the clear reached both
        // the files and the row.
        assertEquals("清除缓存成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, dir.list().length);
        assertEquals("已使用0B", rowValue(R.string.more_clear_cache));
    }

    @Test
    public void newerVersionOnTheServerIsOffered() throws Exception {
        // A copy of the default data with versionCode raised to 2, so the server reports a newer
        // version "2.0" whose info text is what the dialogs are found by.
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(NewsData.DEFAULT_FILE)), StandardCharsets.UTF_8));
        data.getJSONObject("version").put("versionCode", 2).put("newestVersion", "2.0").put("newestInfo", "新增功能");
        File file = File.createTempFile("news", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        // openMore sets the data-file property only while the server starts, then clears it.
        openMore(file.getPath());
        // the start-up check offers it first; put it off
        press(dialog("新增功能"), DialogInterface.BUTTON_NEGATIVE);
        activity.findViewById(R.string.more_version).performClick();
        AlertDialog offer = dialog("新增功能");
        // The title joins a fixed prefix with newestVersion from the data copy.
        assertEquals("发现新版本：2.0", shadowOf(offer).getTitle().toString());
        press(offer, DialogInterface.BUTTON_POSITIVE);
        // util.Update starts the download with its progress box
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog
                && "正在下载新版本".equals(shadowOf(d).getTitle().toString())));
    }

    @Test
    public void noNewerVersionIsSaid() throws Exception {
        // With the default data the server's version is not newer, so the check ends in the
        // up-to-date message.
        openMore(null);
        activity.findViewById(R.string.more_version).performClick();
        assertNotNull(dialog("已是最新版本"));
    }

    @Test
    public void feedbackReachesTheServer() throws Exception {
        openMore(null);
        View idea = openIdea();
        ((TextView) idea.findViewById(R.id.idea_content)).setText("希望增加夜间模式");
        ((TextView) idea.findViewById(R.id.idea_email)).setText("reader@example.com");
        idea.findViewById(R.id.idea_submit).performClick();
        press(dialog("留言成功"), DialogInterface.BUTTON_POSITIVE);
        JSONObject message = server.getStore().messages().get(0);
        assertEquals("希望增加夜间模式", message.getString("messageContents"));
        assertEquals("reader@example.com", message.getString("email"));
        // The feedback carries the id of the guest user that openMore waited to be registered.
        assertEquals(UserInfo.getCurUserInfo(activity).getUserId(), message.getInt("userId"));
        // Confirming the success message returns the tab to the More list.
        assertTrue(top() instanceof MoreFragment);
    }

    @Test
    public void emptyFeedbackIsRefused() throws Exception {
        openMore(null);
        View idea = openIdea();
        ((TextView) idea.findViewById(R.id.idea_email)).setText("reader@example.com");
        idea.findViewById(R.id.idea_submit).performClick();
        // Empty content is refused with a message before any request, so the store stays empty.
        assertNotNull(dialog("请输入反馈内容！"));
        assertTrue(server.getStore().messages().isEmpty());
    }

    @Test
    public void malformedEmailIsSentOnlyWhenConfirmed() throws Exception {
        openMore(null);
        View idea = openIdea();
        ((TextView) idea.findViewById(R.id.idea_content)).setText("行情刷新太慢");
        ((TextView) idea.findViewById(R.id.idea_email)).setText("reader@");
        idea.findViewById(R.id.idea_submit).performClick();
        // The negative button cancels the send; submitting again and pressing positive sends the
        // address exactly as typed.
        press(dialog("email有误"), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(server.getStore().messages().isEmpty());
        idea.findViewById(R.id.idea_submit).performClick();
        press(dialog("email有误"), DialogInterface.BUTTON_POSITIVE);
        assertNotNull(dialog("留言成功"));
        assertEquals("reader@", server.getStore().messages().get(0).getString("email"));
    }

    @Test
    public void helpAndAboutOpen() throws Exception {
        openMore(null);
        activity.findViewById(R.string.more_help).performClick();
        // The help pages are a DialogFragment tagged "help"; a non-null view means it is on
        // screen.
        waitUntil("help dialog", () -> {
            Fragment f = activity.getSupportFragmentManager().findFragmentByTag("help");
            return f instanceof DialogFragment && f.getView() != null;
        });
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("help")).dismiss();
        activity.findViewById(R.string.more_about).performClick();
        // The about page is pushed onto the More tab, so it becomes the tab's top fragment.
        waitUntil("about page", () -> top() instanceof MoreAboutFragment && top().getView() != null);
        assertTrue(((TextView) top().getView().findViewById(R.id.about_content)).length() > 0);
    }

    // ------------------------------------------------------------------ helpers

    /** starts the app on a fresh install (stand-in data file: null = default) and opens More */
    private void openMore(String dataFile) throws Exception {
        // Clears static state left by an earlier test in the same JVM, so welcome, help and guest
        // registration run again.
        AppTestSupport.resetAppStatics();
        if (dataFile != null)
            System.setProperty("newsserver.data", dataFile);
        // The try/finally clears the property even when the start fails, so later tests get the
        // default data.
        try {
            server = AppTestSupport.startNewsServer();
        } finally {
            System.clearProperty("newsserver.data");
        }
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits both for the tab host and for the guest user stored by start-up registration.
        waitUntil("tabs", () -> activity.findViewById(android.R.id.tabhost) != null
                && UserInfo.getCurUserInfo(activity) != null);
        // the first start shows the help pages; close them
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("help")).dismiss();
        activity.getTabHost().setCurrentTabByTag(R.id.more);
        // The More list counts as built once its about row exists.
        waitUntil("More list", () -> activity.findViewById(R.string.more_about) != null);
    }

    /** opens the row's settings panel and checks the choice in it */
    private void choose(int row, int choice) {
        // Tapping more_item opens the row's panel; the choice is then looked up inside the same
        // row view.
        activity.findViewById(row).findViewById(R.id.more_item).performClick();
        activity.findViewById(row).findViewById(choice).performClick();
    }

    private View valueView(int row) {
        // The value holder's first child is a TextView for rows with a value text and a CheckBox
        // for the switch rows.
        return ((android.view.ViewGroup) activity.findViewById(row).findViewById(R.id.value)).getChildAt(0);
    }

    private String rowValue(int row) {
        // Only for rows whose value is a TextView; a CheckBox row fails the cast.
        return ((TextView) valueView(row)).getText().toString();
    }

    private View openIdea() {
        activity.findViewById(R.string.more_idea).performClick();
        // The feedback page is pushed onto the More tab; its root view is returned so the test can
        // fill the boxes.
        waitUntil("feedback page", () -> top() instanceof MoreIdeaFragment && top().getView() != null);
        return top().getView();
    }

    /** the screen on top of the current tab */
    private Fragment top() {
        // The fragment of the current tab spec, the top of that tab's stack.
        return activity.getTabHost().getCurrentTabSpec().getFragment();
    }

    /** the repeating alarm that starts NoticeRefreshService, or null */
    private ShadowAlarmManager.ScheduledAlarm noticeAlarm() {
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            // Alarms are matched by the component class of the PendingIntent's saved intent;
            // alarms without an operation or a component are skipped.
            if (a.operation != null && shadowOf(a.operation).getSavedIntent().getComponent() != null
                    && NoticeRefreshService.class.getName().equals(shadowOf(a.operation).getSavedIntent().getComponent().getClassName()))
                return a;
        }
        return null;
    }

    /** the showing message box whose title or text contains the words */
    private static AlertDialog dialog(String words) {
        // Waits rather than checking once, since a box may be shown only after a request or a
        // posted step.
        waitUntil("message " + words, () -> find(words) != null);
        return find(words);
    }

    private static AlertDialog find(String words) {
        // The shown list can still hold dialogs since closed, so only those still showing are
        // considered.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing()) {
                CharSequence m = shadowOf((AlertDialog) d).getMessage();
                CharSequence t = shadowOf((AlertDialog) d).getTitle();
                // && binds tighter than ||, so a match in either the message or the title is
                // enough.
                if (m != null && m.toString().contains(words) || t != null && t.toString().contains(words))
                    return (AlertDialog) d;
            }
        }
        return null;
    }

    private static void press(AlertDialog d, int button) {
        d.getButton(button).performClick();
        // Idling runs the work the click posted to the main looper, such as the dialog closing and
        // the next step, before the test reads any state.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
