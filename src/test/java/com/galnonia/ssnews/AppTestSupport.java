package com.galnonia.ssnews;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galnonia.ssnews.db.SharedPreferencesHelper;
import com.galnonia.ssnews.net.RequestData;
import com.galnonia.ssnews.stubs.server.NewsServer;

import java.io.IOException;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

/**
 * What the job tests share: the news back-end stand-in started on this machine with the app's host
 * setting pointed at it, and a wait that lets the app's background requests finish.
 */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    /**
     * Starts the back-end stand-in on 127.0.0.1 and points the "galnonia" preference host at it.
     * The port is the app's 8080 unless -DnewsServerPort names another (0: any free port).
     */
    public static NewsServer startNewsServer() throws IOException {
        NewsServer server = NewsServer.start(Integer.getInteger("newsServerPort", NewsServer.DEFAULT_PORT));
        RequestData.port = server.getPort();
        new SharedPreferencesHelper(RuntimeEnvironment.getApplication(), "galnonia").putValue("host", "127.0.0.1");
        RequestData.host = null;
        return server;
    }

    /** Runs the main looper until the condition holds, failing after 20 seconds. */
    public static void waitUntil(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
        fail("timed out waiting for " + what);
    }
}
