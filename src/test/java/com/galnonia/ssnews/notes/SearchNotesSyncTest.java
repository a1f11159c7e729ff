/*
 * Drives the search, note, calendar and note-sync screens end to end under Robolectric. Each test
 * builds MainActivity as a first install pointed at a local NewsServer and acts only through
 * views, touches and dialogs. It then checks what the screens show and which requests the server
 * recorded. The helpers chain in a fixed way: showing and dialogView wait for a resumed fragment
 * before its views are read, writeNote and search act on the fragment that showing returns, and
 * confirm presses a message box once it is shown. The two race tests rely on the server answering
 * under its store's lock, so the test can hold that lock and pause a sync halfway.
 */
package com.galnonia.ssnews.notes;

import static com.galnonia.ssnews.AppTestSupport.touch;
import static com.galnonia.ssnews.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.*;
import android.widget.TextView;

import com.galnonia.ssnews.AppTestSupport;
import com.galnonia.ssnews.MainActivity;
import com.galnonia.ssnews.R;
import com.galnonia.ssnews.SingleService;
import com.galnonia.ssnews.bean.*;
import com.galnonia.ssnews.cache.*;
import com.galnonia.ssnews.calendar.DateWidgetDayCell;
import com.galnonia.ssnews.db.SharedPreferencesHelper;
import com.galnonia.ssnews.fragment.*;
import com.galnonia.ssnews.listitem.MoreListItem;
import com.galnonia.ssnews.listview.*;
import com.galnonia.ssnews.stubs.server.NewsServer;

import java.io.File;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

/**
 * Job 16: search stocks, news and notes; notes with the calendar, pictures and cloud sync. Each test
 * starts the launcher MainActivity on a fresh install against the back-end stand-in and goes
 * through the quick menu, the search, note and More screens.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchNotesSyncTest {
    /**
     * The local back end, started before and stopped after every test; assertions read the
     * requests it recorded through requestsTo.
     */
    private NewsServer server;
    /**
     * Replaced by every install, so after a reinstall all helpers act on the new activity.
     */
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        server = AppTestSupport.startNewsServer();
        // The server is started first, so the guest registration that install waits for can reach
        // it.
        install();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void stocksAreFoundByCodeAndSpellingWithTheInAppKeyboard() {
        // the stock list the launcher asked SingleService to fetch, run as the system would
        Intent task = shadowOf(activity).getNextStartedService();
        // The launcher must already have queued SingleService; Robolectric does not run started
        // services by itself, so the test checks the intent and then runs it.
        assertEquals(SingleService.class.getName(), task.getComponent().getClassName());
        // create then startCommand runs the service's work for this intent; the wait below holds
        // until the stock list is cached, which the spelling and code filters search.
        Robolectric.buildIntentService(SingleService.class, task).create().startCommand(0, 1);
        waitUntil("the stock list cached", () -> SecuCache.getLastCheckTime(activity) != null);
        quickMenu(3);
        View search = showing(SearchFragment.class).getView();
        TextView text = (TextView) search.findViewById(R.id.search_text);
        // Touching the field, rather than setting its text, is what raises the app's own
        // KeyboardView.
        touch(text, 5, 5);
        KeyboardView keyboard = activity.getKeyboardView();
        assertEquals(View.VISIBLE, keyboard.getVisibility());
        // Letters filter by spelling: after "sl" the list holds exactly the six rows below, in the
        // order the app lists them.
        type('s', 'l');
        StockListView stocks = page(search, StockListView.class);
        waitUntil("stocks spelt SL...", () -> rows(stocks).equals(
                "600519 示例酒业|000002 示例科技|600028 示例能源|000858 示例消费|300001 示例新股|600000 示例银行|"));
        // Two deletes clear "sl", the mode change switches to the keyboard that holds digits, and
        // done closes it; type asks for the current keyboard on every code, so the digit keys are
        // found after the switch.
        type(Keyboard.KEYCODE_DELETE, Keyboard.KEYCODE_DELETE, Keyboard.KEYCODE_MODE_CHANGE, '6', '0', '0', Keyboard.KEYCODE_DONE);
        assertEquals("600", text.getText().toString());
        assertEquals(View.GONE, keyboard.getVisibility());
        // With "600" only codes starting with 600 remain, in ascending code order.
        assertEquals("600000 示例银行|600028 示例能源|600519 示例酒业|", rows(stocks));
    }

    @Test
    public void newsFoundBySearchIsOpenedAndTakesANote() {
        quickMenu(3);
        // R.id.left gives the news side of the search screen, whose pager holds a
        // SearchInfoListView; R.id.right gives the notes side.
        View search = search(R.id.left, "逆回购");
        SearchInfoListView hits = page(search, SearchInfoListView.class);
        waitUntil("one hit", () -> hits.getAdapter() != null && hits.getAdapter().getCount() == 2);
        // Opening the first hit shows the news detail; quick menu item 1 then opens a note editor
        // prefilled with that news title.
        hits.performItemClick(hits.getChildAt(0), 0, 0);
        showing(InfoDetailFragment.class);
        quickMenu(1);
        assertEquals("央行开展逆回购操作 维护流动性合理充裕", text(showing(NoteAddFragment.class).getView(), R.id.title));
        // A null title keeps the editor's prefilled title, which the saved detail shows in its top
        // block.
        View detail = writeNote(NoteAddFragment.class, null, "watch the rates");
        assertEquals("央行开展逆回购操作 维护流动性合理充裕", text(detail.findViewById(R.id.top), R.id.info_title));
        assertEquals("watch the rates", text(detail, R.id.note_content).trim());
    }

    @Test
    public void savedNoteIsFoundBySearchAndShowsOnItsCalendarDay() {
        quickMenu(1);
        writeNote(NoteAddFragment.class, "Plan", "buy bonds");
        // On the note detail the first right title-bar button opens NoteEditFragment for the same
        // note.
        activity.getTitleBar().getRightTitle().getChildAt(0).performClick();
        View detail = writeNote(NoteEditFragment.class, null, "buy more bonds");
        assertEquals("buy more bonds", text(detail, R.id.note_content).trim());

        activity.getTabHost().setCurrentTabByTag(R.id.search);
        // Searching notes with words from the edited content must find the note, so the search
        // sees the edit.
        View search = search(R.id.right, "more bonds");
        SearchMyNoteListView found = page(search, SearchMyNoteListView.class);
        waitUntil("the note found", () -> found.getChildCount() == 1);
        assertEquals("Plan", text(found.getChildAt(0), R.id.title));

        activity.getTabHost().setCurrentTabByTag(R.id.concern);
        View concern = showing(ConcernFragment.class).getView();
        // The concern tab's right button shows the calendar; today's cell carries an annotation
        // type once a note exists that day, read here by reflection.
        concern.findViewById(R.id.right).performClick();
        DateWidgetDayCell today = today(concern);
        assertEquals(DateWidgetDayCell.ANNOTATION_TYPE_OTHER, (int) ReflectionHelpers.getField(today, "mAnnotationType"));
        today.performClick();
        DayNoteListView day = (DayNoteListView) concern.findViewById(R.id.day_note_list_view);
        // The saved note is expected as the third child; waiting for three children also covers
        // the list still being filled.
        waitUntil("the day's note", () -> day.getChildCount() == 3);
        assertEquals("Plan", text(day.getChildAt(2), R.id.title));
        // delete it from the day list in edit mode
        activity.getTitleBar().getRightTitle().getChildAt(0).performClick();
        // The arrow is touched only once edit mode has given it a click listener, or the touch
        // would do nothing.
        waitUntil("delete button", () -> day.getChildAt(2).findViewById(R.id.arrow).hasOnClickListeners());
        // a second and two frames: the notes page slides in and settles before a finger taps its delete control
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // The decor view is the root the touch is sent through, so the arrow's position is taken
        // in window coordinates.
        View arrow = day.getChildAt(2).findViewById(R.id.arrow), window = activity.getWindow().getDecorView();
        // The bitmap is the window's size so the whole hierarchy draws; without these passes
        // getLocationInWindow could report the page where it was before settling.
        Canvas frame = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        window.draw(frame);
        window.draw(frame);
        int[] at = new int[2];
        arrow.getLocationInWindow(at);
        // The bounds check makes a wrong position fail here, with a message, rather than later as
        // a missing confirmation.
        assertTrue("delete control on screen", arrow.getWidth() > 0 && arrow.getHeight() > 0 && at[0] >= 0 && at[0] + arrow.getWidth() <= window.getWidth()
                && at[1] >= 0 && at[1] + arrow.getHeight() <= window.getHeight());
        // Touching the window at the arrow's centre sends the event through normal hit testing, so
        // a view covering the arrow would take the touch instead.
        touch(window, at[0] + arrow.getWidth() / 2f, at[1] + arrow.getHeight() / 2f);
        confirm("确定删除笔记？");
        // The adapter count drops from 3 to 2 when the note is deleted.
        waitUntil("the day empty", () -> day.getAdapter().getCount() == 2);
        activity.getTitleBar().getRightTitle().getChildAt(0).performClick();
        // Pressing the same title-bar button again leaves edit mode, which the list reports as
        // edit state 0.
        assertEquals(0, day.getEditState());
        activity.getTitleBar().getLeftTitle().getChildAt(0).performClick();
        // After going back, today's cell is looked up again; with no note left that day its
        // annotation type is 0.
        assertEquals(0, (int) ReflectionHelpers.getField(today(concern), "mAnnotationType"));
    }

    @Test
    public void chartNoteUploadedByOneInstallIsDownloadedByAnotherAndDeletedForAll() throws Exception {
        // Syncing needs a signed-in user; a guest is sent to the login dialog instead, as
        // guestAskingToSyncIsSentToTheLoginDialog shows.
        logIn();
        // a note on the index chart opened from the stock search
        activity.getTabHost().setCurrentTabByTag(R.id.search);
        View search = showing(SearchFragment.class).getView();
        StockListView stocks = page(search, StockListView.class);
        waitUntil("the stock list cached", () -> SecuCache.getLastCheckTime(activity) != null);
        ((TextView) search.findViewById(R.id.search_text)).setText("szzs");
        waitUntil("the index found", () -> rows(stocks).equals("000001 上证指数|"));
        // Position 1 and child 1 both point at the index row here.
        stocks.performItemClick(stocks.getChildAt(1), 1, 0);
        showing(QuotationDetailFragment.class);
        quickMenu(1);
        View edit = showing(NoteAddFragment.class).getView();
        assertEquals("上证指数 000001", text(edit, R.id.title));
        // A note started from a chart carries an image, which the editor shows.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.image).getVisibility());
        // Empty content is accepted; the title comes from the chart.
        writeNote(NoteAddFragment.class, null, "");
        sync();
        // The second install keeps no local data, so the note can only reach its list through the
        // download.
        reinstallAndSync();
        MyNoteListView list = myNotes(R.id.my_note_quotation);
        waitUntil("the downloaded note", () -> list.getChildCount() == 2);
        assertEquals("上证指数 000001", text(list.getChildAt(1), R.id.title));
        // Opening the downloaded note shows its image too, so the image came down with it.
        list.performItemClick(list.getChildAt(1), 1, 0);
        View detail = showing(NoteDetailFragment.class).getView();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.image).getVisibility());
        // deleted there, then gone for a third install too
        activity.findViewById(R.id.bottom_font).performClick();
        confirm("确定删除笔记？");
        sync();
        // A third clean install syncs again, so a missing note proves the deletion reached the
        // server and not only the local store.
        reinstallAndSync();
        MyNoteListView none = myNotes(R.id.my_note_quotation);
        waitUntil("the list shown", () -> none.getChildCount() > 0);
        // One entry left, down from two when the note was listed.
        assertEquals(1, none.getAdapter().getCount());
    }

    @Test
    public void noteEditedWhileItsUploadIsUnderWayIsUploadedByTheNextSync() throws Exception {
        logIn();
        quickMenu(1);
        writeNote(NoteAddFragment.class, "Plan", "buy bonds");
        // The tab index is kept so the test can return to the note's detail after visiting More.
        int notes = activity.getTabHost().getCurrentTab();
        // Cleared so the completion wait below can only see this sync's toast.
        ShadowToast.reset();
        activity.getTabHost().setCurrentTabByTag(R.id.more);
        moreRow(R.string.more_sync).performClick();
        // the download asked (its answer not yet read: the main looper does not run here), then the
        // stand-in, which answers under its store's lock, holds the upload until the note is edited
        while (server.requestsTo("SSN/webresources/downLoadNotes").isEmpty())
            Thread.sleep(20);
        // Holding the store's lock blocks the server's reply to the upload, so the edit below
        // happens while the first upload still waits for its answer.
        synchronized (server.getStore()) {
            // The upload request is already recorded even though its answer is blocked.
            waitUntil("the upload sent", () -> server.requestsTo("SSN/webresources/uploadNotes").size() == 1);
            activity.getTabHost().setCurrentTab(notes);
            showing(NoteDetailFragment.class);
            activity.getTitleBar().getRightTitle().getChildAt(0).performClick();
            writeNote(NoteEditFragment.class, null, "buy more bonds");
        }
        // Once the lock is released the first sync ends with its completion toast.
        waitUntil("sync done", () -> "同步完成".equals(ShadowToast.getTextOfLatestToast()));
        // The next sync must send the note again, because its edit came after the first upload was
        // sent.
        sync();
        List<JSONObject> uploads = server.requestsTo("SSN/webresources/uploadNotes");
        assertEquals(2, uploads.size());
        // Index 1 is the second sync's upload; its first note carries the edited content.
        assertTrue(uploads.get(1).getJSONArray("notes").getJSONObject(0).getString("notesContent").contains("buy more bonds"));
    }

    @Test
    public void noteDeletedFromTheDetailShownBeforeItsSyncIsDeletedOnTheServer() {
        logIn();
        quickMenu(1);
        writeNote(NoteAddFragment.class, "Plan", "buy bonds");
        int notes = activity.getTabHost().getCurrentTab();
        // The sync gives the note a server copy before the detail opened earlier deletes it.
        sync();
        deleteShownNote(notes);
        sync();
        // The later sync sends exactly one deleteNotes request for that note.
        assertEquals(1, server.requestsTo("SSN/webresources/deleteNotes").size());
    }

    @Test
    public void noteDeletedWhileTheSyncsDeletionsAreUnderWayIsDeletedByTheNextSync() throws Exception {
        logIn();
        quickMenu(1);
        writeNote(NoteAddFragment.class, "Plan", "buy bonds");
        quickMenu(1);
        writeNote(NoteAddFragment.class, "Plan B", "sell bonds");
        int notes = activity.getTabHost().getCurrentTab();
        // This sync uploads both notes, so each later deletion has to reach the server.
        sync();
        // deleteShownNote deletes whichever note the detail shows; the second call below deletes
        // the other one.
        deleteShownNote(notes);
        ShadowToast.reset();
        activity.getTabHost().setCurrentTabByTag(R.id.more);
        moreRow(R.string.more_sync).performClick();
        // as in the upload case: the stand-in holds the deletions while the other note is deleted
        while (server.requestsTo("SSN/webresources/downLoadNotes").size() < 2)
            Thread.sleep(20);
        // Two downLoadNotes requests means this sync has started, not the earlier one; the lock is
        // then taken before its deletions are answered.
        synchronized (server.getStore()) {
            waitUntil("the deletion sent", () -> server.requestsTo("SSN/webresources/deleteNotes").size() == 1);
            deleteShownNote(notes);
        }
        waitUntil("sync done", () -> "同步完成".equals(ShadowToast.getTextOfLatestToast()));
        sync();
        List<JSONObject> deletions = server.requestsTo("SSN/webresources/deleteNotes");
        assertEquals(2, deletions.size());
        // The second request carries one uuid: the note deleted while the first deletion was
        // blocked.
        assertEquals(1, deletions.get(1).getJSONArray("uuids").length());
    }

    @Test
    public void emptySearchSendsNothingAndANoteSearchWithoutHitsSaysSo() {
        quickMenu(3);
        // An empty search sends nothing, so there is no event to wait for; the test waits a fixed
        // second of wall time instead.
        View search = search(R.id.left, "");
        long end = System.currentTimeMillis() + 1000;
        waitUntil("a second for an answer", () -> System.currentTimeMillis() > end);
        // A null adapter shows that no result list was ever set.
        assertNull(page(search, SearchInfoListView.class).getAdapter());
        search(R.id.right, "nothing here");
        // A note search without hits reports it in a message box, which confirm must find and
        // close.
        confirm("查询成功，无数据");
    }

    @Test
    public void guestAskingToSyncIsSentToTheLoginDialog() {
        activity.getTabHost().setCurrentTabByTag(R.id.more);
        moreRow(R.string.more_sync).performClick();
        View login = dialogView("login");
        // The dialog opens with an empty user name and no sync toast was shown, so the sync never
        // started.
        assertEquals("", text(login, R.id.user_name));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noteWithoutTitleIsListedAsUntitled() {
        quickMenu(1);
        writeNote(NoteAddFragment.class, "", "no title");
        MyNoteListView list = myNotes(R.id.my_note_other);
        // As in the chart test, one listed note gives two children, the note being the second.
        waitUntil("the note listed", () -> list.getChildCount() == 2);
        // An empty title is listed under a fixed placeholder title.
        assertEquals("未命名笔记", text(list.getChildAt(1), R.id.title));
    }

    // ------------------------------------------------------------------ steps

    /** a first start of the launcher: the app's own guest registration, nothing signed in yet */
    private void install() throws Exception {
        // Static app state is reset first so nothing from an earlier install or test leaks into
        // this one.
        AppTestSupport.resetAppStatics();
        // The host preference is written before the activity is built, so the app's first requests
        // go to 127.0.0.1.
        new SharedPreferencesHelper(RuntimeEnvironment.getApplication(), "galnonia").putValue("host", "127.0.0.1");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Ready means the tab host exists, a guest user is registered and the title bar has the
        // left name view that logIn taps.
        waitUntil("tabs and a guest", () -> activity.findViewById(android.R.id.tabhost) != null
                && UserInfo.getCurUserInfo(activity) != null && activity.getTitleBar().getLeftTitle().getChildCount() > 0);
    }

    /** another install of the app (no files, databases or preferences left), the same user, a sync */
    private void reinstallAndSync() throws Exception {
        activity.finish();
        File data = RuntimeEnvironment.getApplication().getDataDir();
        File prefs = new File(data, "shared_prefs");
        // list() returns null when no preferences were written. Each file is cleared through the
        // SharedPreferences API because the process keeps loaded preferences in memory, so
        // deleting the files alone would leave old values; "galnonia.xml", for example, is cleared
        // as "galnonia".
        for (String name : prefs.list() == null ? new String[0] : prefs.list())
            RuntimeEnvironment.getApplication().getSharedPreferences(name.replace(".xml", ""), 0).edit().clear().commit();
        for (File f : data.listFiles())
            delete(f);
        install();
        // The same user signs in on the empty install and syncs, so any note it then lists came
        // from the server.
        logIn();
        sync();
    }

    /**
     * Children go before their directory because File.delete fails on a non-empty directory; a
     * plain file has no children to visit.
     */
    private static void delete(File f) {
        for (File c : f.isDirectory() ? f.listFiles() : new File[0])
            delete(c);
        f.delete();
    }

    /** the registered seed user, through the login dialog a guest gets from the title-bar name */
    private void logIn() {
        // A guest's title-bar name first opens a message box; confirming it brings up the login
        // dialog.
        activity.getTitleBar().getLeftTitle().getChildAt(0).performClick();
        confirm("请以用户身份登录");
        View login = dialogView("login");
        ((TextView) login.findViewById(R.id.user_name)).setText("demo1");
        ((TextView) login.findViewById(R.id.password)).setText("demo123");
        login.findViewById(R.id.login).performClick();
        // Signed in means the user type is TYPE_USER and the login dialog fragment has gone.
        waitUntil("demo1 signed in", () -> UserInfo.getCurUserInfo(activity).getUserType() == UserInfo.TYPE_USER
                && activity.getSupportFragmentManager().findFragmentByTag("login") == null);
    }

    /** More -> sync, until the app reports it done */
    private void sync() {
        // Without the reset, an earlier completion toast would end the wait before this sync ran.
        ShadowToast.reset();
        activity.getTabHost().setCurrentTabByTag(R.id.more);
        moreRow(R.string.more_sync).performClick();
        waitUntil("sync done", () -> "同步完成".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Concern -> my notes -> list, notes of one type */
    private MyNoteListView myNotes(int typeId) {
        activity.getTabHost().setCurrentTabByTag(R.id.concern);
        View concern = showing(ConcernFragment.class).getView();
        // The right button shows the calendar page, my_note_right its note list, and typeId picks
        // the note type, such as quotation or other.
        concern.findViewById(R.id.right).performClick();
        concern.findViewById(R.id.my_note_right).performClick();
        concern.findViewById(typeId).performClick();
        return (MyNoteListView) concern.findViewById(R.id.my_note_list_view);
    }

    /** opens the notes tab's note detail and deletes the note it shows */
    private void deleteShownNote(int notesTab) {
        activity.getTabHost().setCurrentTab(notesTab);
        // The notes tab must be showing NoteDetailFragment before its delete control is pressed.
        showing(NoteDetailFragment.class);
        activity.findViewById(R.id.bottom_font).performClick();
        confirm("确定删除笔记？");
    }

    private View moreRow(int titleId) {
        View more = showing(MoreFragment.class).getView();
        String title = activity.getString(titleId);
        // Matches the More row whose visible text contains the title string.
        return find(more, v -> v instanceof MoreListItem && contains(v, title));
    }

    /** opens the quick menu and touches item i on its ring, as a finger would */
    private void quickMenu(int item) {
        activity.getQuickMenu().findViewById(R.id.quick_button).performClick();
        View ring = activity.getQuickMenu().findViewById(R.id.quick_content);
        // Coordinates are taken from the ring's size, so the menu must be laid out first.
        waitUntil("quick menu laid out", () -> ring.getWidth() > 0);
        float inner = activity.getResources().getDimensionPixelSize(R.dimen.quick_radio_inner);
        float outer = activity.getResources().getDimensionPixelSize(R.dimen.quick_radio_outer);
        // The ring's centre is the bottom middle of the view. Item 0 is the inner disc, straight
        // up at inner/2. An item i of 1 or more lies midway between the radii, in a 45° sector
        // centred (i−0.5)·45° from the left: item 1 at 22.5° gives x = w/2 − 0.924r and y = h −
        // 0.383r, while item 3 at 112.5° gives x = w/2 + 0.383r and y = h − 0.924r.
        double r = item == 0 ? inner / 2 : (inner + outer) / 2, a = item == 0 ? Math.PI / 2 : (item - 0.5) * Math.PI / 4;
        touch(ring, (float) (ring.getWidth() / 2.0 - r * Math.cos(a)), (float) (ring.getHeight() - r * Math.sin(a)));
    }

    /** presses keys of the in-app keyboard where they are drawn */
    private void type(int... codes) {
        KeyboardView keyboard = activity.getKeyboardView();
        for (int code : codes) {
            // Checked for every code, since a mode change swaps the keyboard shown.
            waitUntil("keyboard laid out", () -> keyboard.getWidth() > 0);
            // get() throws when the current keyboard has no key with that code, which fails the
            // test.
            Keyboard.Key key = keyboard.getKeyboard().getKeys().stream().filter(k -> k.codes[0] == code).findFirst().get();
            // Key x and y are measured inside the keyboard's padding, so the padding is added to
            // hit the key's centre.
            touch(keyboard, keyboard.getPaddingLeft() + key.x + key.width / 2f, keyboard.getPaddingTop() + key.y + key.height / 2f);
        }
    }

    /** types into the note editor shown (null: the title as it stands), taps "finish": the detail */
    private View writeNote(Class<? extends Fragment> editor, String title, String content) {
        View edit = showing(editor).getView();
        if (title != null)
            ((TextView) edit.findViewById(R.id.title)).setText(title);
        ((TextView) edit.findViewById(R.id.content)).setText(content);
        // The first right title-bar button finishes the editor; the note detail that follows is
        // returned.
        activity.getTitleBar().getRightTitle().getChildAt(0).performClick();
        return showing(NoteDetailFragment.class).getView();
    }

    /** the search screen: a top tab, the words typed, the search button */
    private View search(int tab, String words) {
        View search = showing(SearchFragment.class).getView();
        // The tab is chosen before the words are set, so the search runs on that side.
        search.findViewById(tab).performClick();
        ((TextView) search.findViewById(R.id.search_text)).setText(words);
        search.findViewById(R.id.search_button).performClick();
        return search;
    }

    private DateWidgetDayCell today(View concern) {
        // Built from today's year, month and day alone, so its time is midnight; a cell matches
        // only if its date equals that exactly.
        GregorianCalendar n = new GregorianCalendar(), day = new GregorianCalendar(n.get(n.YEAR), n.get(n.MONTH), n.get(n.DAY_OF_MONTH));
        return (DateWidgetDayCell) find(concern, v -> v instanceof DateWidgetDayCell && ((DateWidgetDayCell) v).getDate().equals(day));
    }

    /** "code name|" for each stock the list holds */
    private static String rows(StockListView list) {
        String rows = "";
        // A null adapter gives an empty string; items that are not Secu are skipped, and a bank
        // row reads "600000 示例银行|".
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
            if (list.getAdapter().getItem(i) instanceof Secu)
                rows += ((Secu) list.getAdapter().getItem(i)).getSecuCode() + " " + ((Secu) list.getAdapter().getItem(i)).getSecuAbbr() + "|";
        return rows;
    }

    private static <T extends View> T page(View search, Class<T> type) {
        // Returns the first visible view of that type under the search pager, depth first.
        return type.cast(find(search.findViewById(R.id.search_pager), type::isInstance));
    }

    private <T extends Fragment> T showing(Class<T> type) {
        waitUntil(type.getSimpleName(), () -> {
            Fragment f = activity.getTabHost().getCurrentTabSpec().getFragment();
            // All three must hold, or a fragment still being added, or one not yet resumed, would
            // be returned before its views can be used.
            return type.isInstance(f) && f.getView() != null && f.isResumed();
        });
        // Read again after the wait, since the lambda keeps no reference.
        return type.cast(activity.getTabHost().getCurrentTabSpec().getFragment());
    }

    private View dialogView(String tag) {
        waitUntil(tag + " dialog", () -> {
            Fragment f = activity.getSupportFragmentManager().findFragmentByTag(tag);
            // The tagged fragment must be a DialogFragment whose view exists before that view is
            // returned.
            return f instanceof DialogFragment && f.getView() != null;
        });
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** waits for the message box with the text and presses its OK button */
    private void confirm(String message) {
        waitUntil("message " + message, () -> alert(message) != null);
        alert(message).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the main-thread work the button click posts, so its effects are visible to
        // the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog alert(String message) {
        // Only showing AlertDialogs are searched, and the message may be part of a longer text.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof AlertDialog && d.isShowing() && contains(d.findViewById(android.R.id.message), message))
                return (AlertDialog) d;
        return null;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static boolean contains(View v, String text) {
        return find(v, c -> c instanceof TextView && ((TextView) c).getText().toString().contains(text)) != null;
    }

    private static View find(View v, java.util.function.Predicate<View> test) {
        // A view that is not VISIBLE hides its whole subtree, and the search stops at the first
        // match, depth first.
        if (v == null || v.getVisibility() != View.VISIBLE)
            return null;
        if (test.test(v))
            return v;
        View f = null;
        for (int i = 0; f == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            f = find(((ViewGroup) v).getChildAt(i), test);
        return f;
    }
}
