package com.galnonia.ssnews.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SharedPreferencesHelperTest {

    @Test
    public void valuesPersistInTheNamedFileAndRemoveClearsThem() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferencesHelper helper = SharedPreferencesHelper.getInstance(context, "galnonia");
        helper.putValue("host", "127.0.0.1");
        helper.putBoolean("hasHelp", true);

        SharedPreferencesHelper other = new SharedPreferencesHelper(context, "galnonia");
        assertEquals("127.0.0.1", other.getValue("host"));
        assertTrue(other.getBoolean("hasHelp"));
        assertEquals("127.0.0.1",
                context.getSharedPreferences("galnonia", Context.MODE_PRIVATE).getString("host", null));

        assertTrue(other.remove("host"));
        assertNull(helper.getValue("host"));
        assertFalse(helper.contains("host"));
    }
}
