/*
 * Drives the app's launcher MainActivity under Robolectric through account flows on a fresh guest
 * install. These flows are registering, logging in, switching users, resetting and changing the
 * password, binding email and phone, exchanging points and recharging. Before each test, statics
 * are reset, a local NewsServer is started and the activity is set up; after it, the activity is
 * torn down and that server stopped. The tests type into the app's own views, press its buttons,
 * then check the title name, message boxes, the server's store and cache files. Picture and SMS
 * codes the app would show a person are read back from the server's store so the flows can finish.
 * Because the app answers asynchronously, every helper that looks for a screen, dialog or message
 * box polls with waitUntil, and confirm idles the main looper after pressing OK so the next step
 * sees the result.
 */
package com.galnonia.ssnews;

import static com.galnonia.ssnews.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.galnonia.ssnews.bean.UserInfo;
import com.galnonia.ssnews.dialog.PassDialog;
import com.galnonia.ssnews.fragment.*;
import com.galnonia.ssnews.net.RequestData;
import com.galnonia.ssnews.stubs.server.NewsServer;
import com.galnonia.ssnews.util.CacheUtil;
import com.galnonia.ssnews.util.SHA1;
import com.galnonia.ssnews.util.Util;
import com.sun.net.httpserver.HttpServer;
import com.unionpay.UPPayPluginActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.net.*;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 17: register, log in, switch user, reset the password; account info, bindings, points and
 * virtual money. Each test starts the launcher MainActivity on a fresh install (a guest) against
 * the back-end stand-in and goes through the app's own dialogs and screens.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobTest {
    /**
     * Started anew for each test; its store holds the picture codes, sent texts and account data
     * the tests read back.
     */
    private NewsServer server;
    /**
     * Kept so closeApp can take the activity through pause, stop and destroy.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void freshInstall() throws Exception {
        AppTestSupport.resetAppStatics();
        server = AppTestSupport.startNewsServer();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Setup returns before the tabs, the guest user and the title name all exist, so each test
        // waits for all three; every test therefore begins logged in as the guest.
        waitUntil("tabs and a guest", () -> activity.findViewById(android.R.id.tabhost) != null
                && UserInfo.getCurUserInfo(activity) != null && titleName() != null);
    }

    @After
    public void closeApp() {
        // destroying the screens cancels their running requests, so none ends in the next test
        controller.pause().stop().destroy();
        server.stop();
    }

    /**
     * Register dialog from the login dialog, then a login with the new name and password.
     */
    @Test
    public void newUserRegistersWithThePictureCodeThenLogsIn() {
        click(openLoginDialog(), R.id.register);
        View reg = dialogView("register");
        // The register dialog makes the server create a picture code keyed by this install's
        // device id; the code must exist before it can be typed.
        waitUntil("picture code", () -> server.getStore().vcodeFor(device()) != null);
        fill(reg, R.id.user_name, "reader7", R.id.password, "abc12345", R.id.repet_password, "abc12345",
                R.id.verification_code, server.getStore().vcodeFor(device()), R.id.register);
        // Confirming the success box brings the login dialog back with the new name already
        // filled, so only the password is typed.
        confirm("注册成功");
        View login = dialogView("login");
        assertEquals("reader7", text(login, R.id.user_name));
        enter(login, R.id.password, "abc12345", R.id.login);
        waitUntil("new user in the title", () -> "reader7".equals(titleName()));
    }

    @Test
    public void changeUserListsTheUsersOfThisInstallAndSwitches() {
        UserInfo guest = UserInfo.getCurUserInfo(activity);
        logInDemo1();
        int demoId = UserInfo.getCurUserInfo(activity).getUserId();
        ListView list = changeUserList();
        // The order of the two rows is not fixed, so the guest's row is found by title: 0 if the
        // first row shows the guest's name, else 1.
        int row = guest.getUserName().equals(text(list.getChildAt(0), R.id.title)) ? 0 : 1;
        assertEquals(guest.getUserName(), text(list.getChildAt(row), R.id.title));
        click(list.getChildAt(row), R.id.change_user_item);
        // Compared by user id because the current UserInfo is a different object after the switch.
        waitUntil("back to the guest", () -> UserInfo.getCurUserInfo(activity).getUserId() == guest.getUserId());
        // Popping the change-user screen returns to the More tab, whose title must then show the
        // guest.
        activity.getTabHost().popFragment(false);
        showing(MoreFragment.class);
        assertEquals(guest.getUserName(), titleName());
        // each user keeps its own cache files, named by user id
        File dir = CacheUtil.getCacheDir(activity);
        // Both files existing shows that switching away from a user keeps that user's cache.
        assertTrue(new File(dir, guest.getUserId() + "_cache2").isFile());
        assertTrue(new File(dir, demoId + "_cache2").isFile());
    }

    /** the More tab's change-user list, with its two users shown */
    private ListView changeUserList() {
        activity.getTabHost().setCurrentTabByTag(R.id.more);
        showing(MoreFragment.class);
        // The first view in the title bar's right area opens the change-user screen.
        activity.getTitleBar().getRightTitle().getChildAt(0).performClick();
        ListView list = (ListView) screen(MoreChangeUserFragment.class).findViewById(R.id.more_list_view);
        // The rows appear only after the list is filled, so the count is polled; two means the
        // guest and demo1.
        waitUntil("two users", () -> list.getChildCount() == 2);
        return list;
    }

    @Test
    public void changeToAGuestWhoseLoginTheServerRefusesKeepsTheUser() throws Exception {
        UserInfo guest = UserInfo.getCurUserInfo(activity);
        logInDemo1();
        ListView list = changeUserList();
        int row = guest.getUserName().equals(text(list.getChildAt(0), R.id.title)) ? 0 : 1;
        // a back end that answers the guest's login with a failure
        HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        refusing.createContext("/", ex -> {
            // Every request gets this same reply, whose first object reports result false.
            byte[] b = ("[{\"result\":false,\"resultId\":5000,\"resultMSG\":\"服务器内部错误\"},{\"checkVersion\":[],"
                    + "\"checkAllCategoryColumn\":{\"resultId\":1011},\"checkNewFollowed\":{}}]").getBytes("UTF-8");
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        refusing.start();
        RequestData.port = refusing.getAddress().getPort();
        click(list.getChildAt(row), R.id.change_user_item);
        confirm("返回数据为空");
        refusing.stop(0);
        // demo1 stays the current user because the refused login does not replace it.
        assertEquals("demo1", UserInfo.getCurUserInfo(activity).getUserName());
        assertEquals(2, rows(list));   // no row is added for the refused login
    }

    /**
     * Four fragments in turn: the phone, the SMS code, the new password twice, then the closing
     * screen.
     */
    @Test
    public void passwordIsResetInFourStepsBySms() {
        enter(openLoginDialog(), R.id.user_name, "demo1", R.id.forget_password);
        enter(screen(ResetOneFragment.class), R.id.mobile, "13800000001", R.id.submit);
        View two = screen(ResetSecondFragment.class);
        // A wrong code first checks that the second step shows an error and stays; the same view
        // then takes the real code.
        enter(two, R.id.content, "0000", R.id.submit);
        confirm("验证码错误");
        enter(two, R.id.content, smsCode("13800000001"), R.id.submit);
        fill(screen(ResetThirdFragment.class), R.id.new_pass, "fresh2024", R.id.repead_pass, "fresh2024", R.id.submit);
        showing(ResetFourFragment.class);
        // back from the last step opens the login dialog
        activity.getTitleBar().getLeftTitle().getChildAt(0).performClick();
        fill(dialogView("login"), R.id.user_name, "demo1", R.id.password, "fresh2024", R.id.login);
        waitUntil("logged in with the new password", () -> "demo1".equals(titleName()));
    }

    /**
     * The seed user's bound email is shown, a malformed address is refused, and a valid one
     * replaces it.
     */
    @Test
    public void boundEmailShowsInAccountInfo() {
        View info = accountInfo();
        assertEquals("demo1@example.com", text(info, R.id.email));
        click(info, R.id.modify_email_btn);
        View mail = screen(MoreBindingMailFragment.class);
        // The address lacks a dot after the at sign and the app rejects it; the screen stays, so
        // the same view takes the next address.
        enter(mail, R.id.mail, "demo1@example", R.id.binding);
        confirm("请输入正确的邮箱");
        enter(mail, R.id.mail, "reader@example.org", R.id.binding);
        confirm("邮箱绑定成功");
        // After binding, the app is back on account info, whose email field updates later, hence
        // the wait.
        View again = screen(MoreAccountInfoFragment.class);
        waitUntil("new email", () -> "reader@example.org".equals(text(again, R.id.email)));
    }

    @Test
    public void phoneIsBoundAfterTheLocalPasswordCheckAndTheSmsCode() {
        MoreUserInfoFragment user = userInfo();
        // The private bound flag is read through reflection; Boolean.FALSE.equals is also false
        // while the flag is still null, so this waits until the phone lookup has answered.
        waitUntil("phone lookup", () -> Boolean.FALSE.equals(field(MoreUserInfoFragment.class, "bound").get(user)));
        click(user.getView(), R.id.binding_mobile_linear);
        confirm("已经绑定过手机");
        View mobile = screen(MoreBindingMobileFragment.class);
        // Ten digits are refused; the eleven-digit number below goes on to the password dialog.
        enter(mobile, R.id.mobile, "1390000000", R.id.binding);
        confirm("请输入正确的手机号");
        enter(mobile, R.id.mobile, "13900000002", R.id.binding);
        passDialog("wrong123");
        confirm("您输入的密码不正确");
        // A wrong password stops the flow before any text is sent, which a null last text for the
        // number proves.
        assertNull(server.getStore().lastSentTo("13900000002"));
        // The screen keeps the number, so pressing bind again reopens the password dialog.
        click(mobile, R.id.binding);
        passDialog("demo123");
        enter(screen(MoreBindingMobileSecondFragment.class), R.id.content, smsCode("13900000002"), R.id.submit);
        confirm("手机绑定成功");
        waitUntil("new phone", () -> "13900000002".equals(text(screen(MoreAccountInfoFragment.class), R.id.mobile)));
    }

    @Test
    public void passwordIsChangedFromUserInfo() {
        click(userInfo().getView(), R.id.modify_pass_linear);
        View pass = screen(MoreModifyPasswordFragment.class);
        fill(pass, R.id.old_pass, "wrong123", R.id.new_pass, "other456", R.id.repead_pass, "other456", R.id.modify_ok);
        confirm("密码错误");
        // Only the old password is retyped; the new-password fields still hold other456 from the
        // first try.
        enter(pass, R.id.old_pass, "demo123", R.id.modify_ok);
        confirm("密码修改成功");
        // The app stores the SHA1 digest of the password, so digests are compared, not plain text.
        assertEquals(SHA1.getDigestOfString("other456".getBytes()), UserInfo.getCurUserInfo(activity).getPassword());
    }

    @Test
    public void pointsExchangedToVirtualMoneyChangeBothBalancesAndHistories() {
        View info = accountInfo();
        // 510 points and 100.0 of money are the seeded balances shown once the account request has
        // answered.
        waitUntil("balances", () -> "510分".equals(text(info, R.id.current_credits_value)));
        assertEquals("100.0元", text(info, R.id.current_balance_value));
        click(info, R.id.exchange_btn);
        enter(screen(MoreExchangeFragment.class), R.id.integration_number, "200", R.id.submit);
        // 200 points become 2.0 of money: 510 − 200 = 310 points and 100.0 + 2.0 = 102.0, as the
        // box and the next two asserts show.
        confirm("兑换成功，您当前的积分：310，上证币：102.0");
        View back = screen(MoreAccountInfoFragment.class);
        assertEquals("310分", text(back, R.id.current_credits_value));
        assertEquals("102.0元", text(back, R.id.current_balance_value));
        click(back, R.id.integration_linear);
        View points = screen(MoreAccountIntegrationFragment.class);
        waitUntil("point total", () -> "310".equals(text(points, R.id.curent_integration)));
        click(points, R.id.integration_history_text);
        ListView history = (ListView) activity.findViewById(R.id.integration_historylist);
        // Two records: one for this session's daily login, one for the exchange.
        waitUntil("point records: daily login and exchange", () -> rows(history) == 2);
        // text finds the first row's money field, which must show the exchange's 2.0.
        waitUntil("the exchange's money", () -> history.getChildCount() > 0 && "2.0".equals(text(history, R.id.galnonia_number)));
        // Pops the points screen so account info is on top again.
        activity.getTabHost().popFragment(false);
        click(screen(MoreAccountInfoFragment.class), R.id.galnonia_linear);
        View money = screen(MoreAccountGalnoniaFragment.class);
        click(money, R.id.galnonia_income);
        ListView moneyList = (ListView) money.findViewById(R.id.integration_historylist);
        // One income record, from the exchange above.
        waitUntil("money record of the exchange", () -> rows(moneyList) == 1);
        assertEquals("102.0", text(money, R.id.curent_galnonia));
    }

    /**
     * The pager's history page is reached by a touch drag instead of a click.
     */
    @Test
    public void pointHistoryIsShownWhenSwipedTo() {
        click(accountInfo(), R.id.integration_linear);
        View pager = screen(MoreAccountIntegrationFragment.class).findViewById(R.id.integration_pager);
        // a finger drags the pager to the left and lets go
        long t = SystemClock.uptimeMillis();
        // The drag starts at 80% of the width, halfway down.
        float x = pager.getWidth() * 0.8f, y = pager.getHeight() / 2f;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Five moves of 12% each take x from 0.8 to 0.2 of the width within 50 ms.
        for (int i = 1; i <= 5; i++)
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * pager.getWidth() * 0.12f, y, 0));
        // Lifting at 0.8 − 0.6 = 0.2 of the width after 60 ms is a fast leftward fling that shows
        // the next page.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x - pager.getWidth() * 0.6f, y, 0));
        ListView history = (ListView) activity.findViewById(R.id.integration_historylist);
        // Only the daily-login record, since this test makes no exchange.
        waitUntil("point record of the daily login", () -> rows(history) == 1);
    }

    @Test
    public void rechargeThatThePaymentStandInLeavesUnpaidKeepsTheBalance() throws Exception {
        click(accountInfo(), R.id.recharge_btn);
        enter(screen(MoreRechargeFragment.class), R.id.money_number, "50", R.id.cuppay);
        // The pay button starts the payment plugin for a result; Robolectric records the intent
        // instead of starting it, so the test polls for it.
        waitUntil("pay screen", () -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult pay = shadowOf(activity).getNextStartedActivityForResult();
        // The plugin activity is built with the recorded intent; the result code and intent it
        // sets are handed back to MainActivity as the payment's result.
        UPPayPluginActivity plugin = Robolectric.buildActivity(UPPayPluginActivity.class, pay.intent).setup().get();
        shadowOf(activity).receiveResult(pay.intent, shadowOf(plugin).getResultCode(), shadowOf(plugin).getResultIntent());
        // The payment box is left through its negative button; the unpaid-order message follows.
        message("支付失败").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        confirm("订单未支付");
        // Asked straight from the server: the balance is still the seeded 100.0, within 0.001.
        assertEquals(100.0, new JSONObject(post("vmoney/totalVMoney")).getDouble("totalVMoney"), 0.001);
    }

    @Test
    public void loginAndRegisterRejectBadInput() {
        View login = openLoginDialog();
        enter(login, R.id.user_name, "demo1", R.id.login);
        confirm("密码不能为空");
        enter(login, R.id.password, "wrong123", R.id.login);
        confirm("用户名或密码错误");
        // After the refused login the current user is still the guest.
        assertEquals(UserInfo.TYPE_GUEST, UserInfo.getCurUserInfo(activity).getUserType());

        click(login, R.id.register);
        View reg = dialogView("register");
        waitUntil("picture code", () -> server.getStore().vcodeFor(device()) != null);
        TextView name = (TextView) reg.findViewById(R.id.user_name);
        name.setText("demo1");
        // setText alone does not start the name check; the focus listener is called as if the
        // field had lost focus.
        name.getOnFocusChangeListener().onFocusChange(name, false);
        confirm("用户名已存在");
        // Picks a code that surely differs from the real one: 4321 if the real one is 1234, else
        // 1234.
        String wrong = "1234".equals(server.getStore().vcodeFor(device())) ? "4321" : "1234";
        fill(reg, R.id.user_name, "reader8", R.id.password, "abc12345", R.id.repet_password, "abc12345",
                R.id.verification_code, wrong, R.id.register);
        confirm("验证码错误");
    }

    @Test
    public void userWithAPasswordLongerThanTwelveLogsIn() throws Exception {
        // an account registered through another client of the back end, with a longer password than this app's form takes
        new URL("http://127.0.0.1:" + server.getPort() + "/SSN/Vcode?machineImei=web").openStream().close();
        // The password goes as its SHA1 digest, the same form the app stores, and is 15 characters
        // long.
        post("registration/user", "machineImei", "web", "userName", "reader9", "userPassword",
                SHA1.getDigestOfString("abc123456789xyz".getBytes()), "randomCode", server.getStore().vcodeFor("web"));
        fill(openLoginDialog(), R.id.user_name, "reader9", R.id.password, "abc123456789xyz", R.id.login);
        waitUntil("reader9 in the title", () -> "reader9".equals(titleName()));
    }

    @Test
    public void registeredUserLogsInAndIsAskedAgainWhenSignedInElsewhere() throws Exception {
        // A guest's title name starts with the guest prefix.
        assertTrue(titleName().startsWith("游客"));
        logInDemo1();
        assertEquals(UserInfo.TYPE_USER, UserInfo.getCurUserInfo(activity).getUserType());
        // the stand-in answers 5103 once the same user signs in on another device
        post("login/user", "userName", "demo1", "userPassword", SHA1.getDigestOfString("demo123".getBytes()),
                "machineImei", "other-device");
        // Tapping the title name now opens account info and then the login dialog, with demo1
        // filled in.
        activity.getTitleBar().getLeftTitle().getChildAt(0).performClick();
        showing(MoreAccountInfoFragment.class);
        assertEquals("demo1", text(dialogView("login"), R.id.user_name));
    }

    /** the device id the stand-in knows this install by */
    private static String device() { return Util.paramValue.getImei().isEmpty() ? "addr:127.0.0.1" : Util.paramValue.getImei(); }

    /** the 4-digit code in the last text the stand-in "sent" to the phone */
    private String smsCode(String phone) {
        waitUntil("sms to " + phone, () -> server.getStore().lastSentTo(phone) != null);
        // Keeps the four digits after any leading non-digits: "code 4821, valid" gives 4821; a
        // longer digit run gives its first four.
        return server.getStore().lastSentTo(phone).replaceAll("^\\D*(\\d{4}).*$", "$1");
    }

    /** the title bar's user name, null before it is shown */
    private String titleName() {
        // Null while the title bar is missing or its first left child is not a text view;
        // freshInstall waits on this.
        View v = activity.getTitleBar() == null ? null : activity.getTitleBar().getLeftTitle().getChildAt(0);
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }

    /** a guest taps the title-bar name and confirms: the login dialog */
    private View openLoginDialog() {
        activity.getTitleBar().getLeftTitle().getChildAt(0).performClick();
        // A guest's tap first asks to log in as a user; confirming opens the login dialog.
        confirm("请以用户身份登录");
        return dialogView("login");
    }

    /** the seed user logs in through the login dialog and sees the name in the title */
    private void logInDemo1() {
        View login = openLoginDialog();
        fill(login, R.id.user_name, "demo1", R.id.password, "demo123", R.id.login);
        waitUntil("demo1 in the title", () -> "demo1".equals(titleName()));
    }

    /** demo1 logs in and opens account info from the title-bar name */
    private View accountInfo() {
        logInDemo1();
        activity.getTitleBar().getLeftTitle().getChildAt(0).performClick();
        View info = screen(MoreAccountInfoFragment.class);
        // A filled mobile field means the account request has answered.
        waitUntil("account info", () -> text(info, R.id.mobile).length() > 0);
        return info;
    }

    /** demo1 logs in and opens More → user info */
    private MoreUserInfoFragment userInfo() {
        logInDemo1();
        activity.getTabHost().setCurrentTabByTag(R.id.more);
        // The More list's first child is a group of rows; its first child is the user-info row.
        ViewGroup rows = (ViewGroup) ((ViewGroup) screen(MoreFragment.class).findViewById(R.id.more_list_view)).getChildAt(0);
        rows.getChildAt(0).performClick(); // the first row: R.string.more_user
        return showing(MoreUserInfoFragment.class);
    }

    /** types the password into the PassDialog and confirms */
    private void passDialog(String password) {
        // Polls the newest dialog until it is a PassDialog that is showing.
        waitUntil("password dialog", () -> ShadowDialog.getLatestDialog() instanceof PassDialog
                && ShadowDialog.getLatestDialog().isShowing());
        View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The dialog's message field is where the password is typed.
        enter(d, R.id.message, password, R.id.positiveButton);
    }

    /** the top screen of the current tab once it is the given class, resumed, with its view */
    private <T extends Fragment> T showing(Class<T> type) {
        // The fragment switch and its resume run later on the main looper, so the top fragment
        // must be of the type, have a view and be resumed.
        waitUntil(type.getSimpleName(), () -> {
            Fragment f = activity.getTabHost().getCurrentTabSpec().getFragment();
            return type.isInstance(f) && f.getView() != null && f.isResumed();
        });
        // Read again after the wait, which returns no value.
        return type.cast(activity.getTabHost().getCurrentTabSpec().getFragment());
    }

    private View screen(Class<? extends Fragment> type) { return showing(type).getView(); }
    /** the view of the dialog fragment shown under the tag */
    private View dialogView(String tag) {
        // The dialog fragment is found by tag, such as login or register, once its view exists.
        waitUntil(tag + " dialog", () -> dialogOrNull(tag) != null);
        return dialogOrNull(tag);
    }

    private View dialogOrNull(String tag) {
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag(tag);
        return f == null ? null : f.getView();
    }

    /** waits for the message box whose text contains the words, and presses its OK button */
    private void confirm(String words) {
        message(words).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the button posted, so the next step sees the following screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** the showing message box whose text contains the words */
    private AlertDialog message(String words) {
        // An array so the lambda can store the match.
        AlertDialog[] found = new AlertDialog[1];
        waitUntil("message " + words, () -> {
            // All shown dialogs are scanned, not only the newest; the last match in the list wins.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                CharSequence m = d instanceof AlertDialog && d.isShowing() ? shadowOf((AlertDialog) d).getMessage() : null;
                if (m != null && m.toString().contains(words))
                    found[0] = (AlertDialog) d;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** the rows of a list's own adapter, without header or footer */
    private static int rows(ListView list) {
        ListAdapter a = list.getAdapter();
        // A list with header or footer views wraps its adapter, so the wrapped adapter's count
        // leaves those views out.
        if (a instanceof HeaderViewListAdapter)
            a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        // No adapter yet counts as 0 rows, which keeps a wait polling.
        return a == null ? 0 : a.getCount();
    }

    /** types each text into the field with the id before it, then presses the button id given last, if any */
    private static void fill(View parent, Object... idsAndTexts) {
        // Pairs of field id and text; an odd count makes the last element the button. For example,
        // five elements type two fields, then click.
        for (int i = 0; i + 1 < idsAndTexts.length; i += 2)
            type(parent, (Integer) idsAndTexts[i], (String) idsAndTexts[i + 1]);
        if (idsAndTexts.length % 2 == 1)
            click(parent, (Integer) idsAndTexts[idsAndTexts.length - 1]);
    }

    /** types the text into the field and presses the button */
    private static void enter(View parent, int field, String text, int button) {
        type(parent, field, text);
        click(parent, button);
    }

    private static void type(View parent, int id, String text) { ((TextView) parent.findViewById(id)).setText(text); }
    private static void click(View parent, int id) { parent.findViewById(id).performClick(); }
    /**
     * Converted to String so equals comparisons with literals work.
     */
    private static String text(View parent, int id) { return ((TextView) parent.findViewById(id)).getText().toString(); }

    /** a request to the stand-in as this device (or the one named), answering the reply text */
    private String post(String path, String... pairs) throws Exception {
        // Starts with this install's IMEI; a pair naming machineImei replaces it, as with web or
        // other-device.
        JSONObject body = new JSONObject().put("machineImei", Util.paramValue.getImei());
        for (int i = 0; i < pairs.length; i += 2)
            body.put(pairs[i], pairs[i + 1]);
        URLConnection c = new URL("http://127.0.0.1:" + server.getPort() + "/SSN/webresources/" + path).openConnection();
        // Enabling output makes this HTTP connection send a POST with the JSON body.
        c.setDoOutput(true);
        c.getOutputStream().write(body.toString().getBytes("UTF-8"));
        // The \A delimiter makes the whole reply one token.
        return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    private static Field field(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        // Needed to read the private bound field.
        f.setAccessible(true);
        return f;
    }
}
