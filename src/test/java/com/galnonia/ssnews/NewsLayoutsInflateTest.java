package com.galnonia.ssnews;

import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.galnonia.ssnews.bean.CategoryL2;
import com.galnonia.ssnews.bean.Note;
import com.galnonia.ssnews.bean.Secu;
import com.galnonia.ssnews.bean.UserInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The news shell's resources: every layout it packs (the R.layout names that do not start with
 * "tzt") inflates inside the main screen, and every fragment screen builds its view there, without
 * a missing resource, a view of the wrong class or a failed inflation.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsLayoutsInflateTest {
    /**
     * The names are resolved under com.galnonia.ssnews.fragment by Class.forName. A renamed
     * fragment must be renamed here too, or it drops out silently: the ClassNotFoundException is
     * not counted as a resource failure.
     */
    private static final String[] SCREENS = { "ConcernFragment", "F10Fragment", "F10InfoFragment",
            "F10SecondShanalysisFragment", "F10SecondTradeFragment", "HomeListFragment",
            "InfoDetailFragment", "InfoFragment", "InfoL2DetailFragment", "InfoShareFragment",
            "ModifyOrderFragment", "MoreAboutFragment", "MoreAccountGalnoniaFragment",
            "MoreAccountInfoFragment", "MoreAccountIntegrationFragment", "MoreBindingMailFragment",
            "MoreBindingMobileFragment", "MoreBindingMobileSecondFragment", "MoreChangeUserFragment",
            "MoreExchangeFragment", "MoreFragment", "MoreIdeaFragment", "MoreModifyPasswordFragment",
            "MoreRechargeFragment", "MoreUserInfoFragment", "MyOrderFragment", "NoteAddFragment",
            "NoteDetailFragment", "NoteEditFragment", "OfflineReadingFragment",
            "PlatQuotationFragment", "QuotationDetailFragment", "QuotationInfoFragment",
            "ReportDetailFragment", "ResetFourFragment", "ResetOneFragment", "ResetSecondFragment",
            "ResetThirdFragment", "SearchFragment", "ShopCityFragment", "ShoppingCartFragment",
            "ShoppingOrderFragment", "ShoppingPartFragment", "StockQuotationFragment" };

    private MainActivity activity;

    @Before
    public void startMainScreen() {
        activity = newMainScreen();
    }

    private static MainActivity newMainScreen() {
        UserInfo guest = new UserInfo();
        guest.setUserType(UserInfo.TYPE_GUEST);
        guest.setUserId(1);
        guest.setUserName("guest");
        UserInfo.setCurUserInfo(RuntimeEnvironment.getApplication(), guest);
        // A saved state makes onCreate build the main screen (tabs) at once, without the welcome
        // screen's network start-up.
        Bundle saved = new Bundle();
        // Any curTab value makes the bundle non-empty; 0 selects the first tab.
        saved.putInt("curTab", 0);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        // create and postCreate are given the bundle here; setup() would give them none.
        controller.create(saved).start().postCreate(saved).resume().visible();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    @Test
    public void everyNewsLayoutInflates() throws Exception {
        LayoutInflater inflater = LayoutInflater.from(activity);
        Resources res = activity.getResources();
        List<String> failures = new ArrayList<String>();
        int count = 0;
        // Every R.layout field is visited. Names starting with "tzt" are skipped.
        for (Field f : R.layout.class.getFields()) {
            String name = f.getName();
            int id = f.getInt(null);
            // Only ids whose resource entry name equals the field name are counted and inflated.
            if (name.startsWith("tzt") || !isPacked(res, id, name)) {
                continue;
            }
            count++;
            try {
                // Each layout gets a new parent, so one failure cannot affect the next.
                FrameLayout parent = new FrameLayout(activity);
                // title_bar and calendar are <merge> layouts that their views inflate into
                // themselves.
                boolean merge = name.equals("title_bar") || name.equals("calendar");
                // A <merge> layout needs a parent and attachToRoot true; otherwise inflate throws
                // InflateException.
                inflater.inflate(id, parent, merge);
            } catch (Throwable t) {
                failures.add(name + ": " + describe(t));
            }
        }
        // Keeps the test from passing when the filter skips everything: more than 100 layouts must
        // be inflated.
        assertTrue("no news layout packed", count > 100);
        assertTrue(failures.toString(), failures.isEmpty());
    }

    @Test
    public void everyScreenBuildsItsViewWithoutResourceErrors() throws Exception {
        List<String> failures = new ArrayList<String>();
        for (String screen : SCREENS) {
            // A fresh main screen for each, as a screen that fails in its own code leaves the
            // fragment manager in the middle of a transaction.
            MainActivity activity = newMainScreen();
            try {
                // newInstance needs a public no-argument constructor.
                Fragment fragment = (Fragment) Class.forName("com.galnonia.ssnews.fragment." + screen)
                        .newInstance();
                giveSampleData(fragment);
                activity.getTabHost().pushFragment(fragment, false);
                // Runs the push now, so onCreateView fails inside this try.
                activity.getSupportFragmentManager().executePendingTransactions();
                ShadowLooper.idleMainLooper();
            } catch (Throwable t) {
                // Screens that need data set by their caller may fail in their own code; only
                // failures caused by resources and view classes count here.
                if (isResourceFailure(t)) {
                    failures.add(screen + ": " + describe(t));
                }
            }
        }
        assertTrue(failures.toString(), failures.isEmpty());
    }

    /**
     * Hands a screen the stock, L2 column or note its caller would give it before showing it.
     */
    private static void giveSampleData(Fragment fragment) throws Exception {
        Secu secu = new Secu();
        secu.setId("1A0001");
        secu.setSecuCode("000001");
        secu.setSecuAbbr("Index");
        Note note = new Note();
        note.setId("1");
        note.setTitle("Title");
        note.setContent("Content");
        note.setDate(new GregorianCalendar());
        Object[] samples = { secu, new CategoryL2(), note };
        // getMethods includes inherited public setters.
        for (Method m : fragment.getClass().getMethods()) {
            Class<?>[] params = m.getParameterTypes();
            if (!m.getName().startsWith("set") || params.length != 1) {
                continue;
            }
            for (Object sample : samples) {
                // Only an exact parameter class match counts, so a setter taking a supertype or an
                // interface gets nothing.
                if (params[0] == sample.getClass()) {
                    m.invoke(fragment, sample);
                }
            }
        }
    }

    private static boolean isPacked(Resources res, int id, String name) {
        try {
            // An unknown id throws NotFoundException, which counts as not packed.
            return name.equals(res.getResourceEntryName(id));
        } catch (Resources.NotFoundException e) {
            return false;
        }
    }

    private static boolean isResourceFailure(Throwable t) {
        // Walks the cause chain; a cause that is its own cause ends the walk.
        for (Throwable c = t; c != null; c = c.getCause() == c ? null : c.getCause()) {
            if (c instanceof Resources.NotFoundException || c instanceof ClassCastException
                    || c instanceof InflateException) {
                return true;
            }
        }
        return false;
    }

    private static String describe(Throwable t) {
        StringBuilder sb = new StringBuilder(t.toString());
        for (Throwable c = t.getCause(); c != null && c != c.getCause(); c = c.getCause()) {
            sb.append(" <- ").append(c);
        }
        StackTraceElement[] st = t.getStackTrace();
        // Only the outer throwable's first frame is added.
        if (st.length > 0) {
            sb.append(" at ").append(st[0]);
        }
        return sb.toString();
    }
}
