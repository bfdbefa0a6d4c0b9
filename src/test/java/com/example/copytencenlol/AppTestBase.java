/*
 * Test classes extend this so that a server is running and the system http proxy points at it
 * before their tests. offline moves that proxy to a dead port and back again, and waitFor pumps
 * the main looper until an asynchronous result shows up. The remaining helpers start activities,
 * read started intents and open the app's database.
 */
package com.example.copytencenlol;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import com.lidroid.xutils.DbUtils;
import com.squareup.okhttp.ConnectionPool;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.concurrent.Callable;

import standin.StandInServer;

/** Starts the stand-in web server once and points the JVM's http proxy at it, as the app's setting for this machine. */
public abstract class AppTestBase {
    protected static StandInServer server;

    @BeforeClass
    public static void startServer() {
        // Static and checked for null, so one server serves every test class in the JVM; the proxy
        // properties are set again each time.
        if (server == null) {
            server = StandInServer.start(0);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    /**
     * Runs the main looper until the condition holds (background work posts back to it); a condition that
     * reads views not made yet (null, or no such row) is not yet true. The clock moves on
     * with real time, so delayed messages (Picasso's batches, carousels) run too.
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // 15 s of wall time in all; on timeout the last null or index error is attached as the
        // cause.
        long end = System.currentTimeMillis() + 15000;
        Exception last = null;
        while (System.currentTimeMillis() < end) {
            // Moves the looper clock on 20 ms and runs everything due, so delayed posts fire; the
            // sleep below gives background threads real time to post their results.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
            } catch (NullPointerException | IndexOutOfBoundsException notYet) {
                last = notYet;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not reached in time", last);
    }

    /**
     * Points the proxy setting at a closed local port, so that every request fails (true), or back at the
     * stand-in (false). OkHttp's pooled connections are closed, or a request would go on over one of them;
     * one still answering a request (an image, say) is closed once it is back in the pool.
     */
    protected static void offline(boolean on) throws Exception {
        int port = server.port();
        if (on) {
            // Binding port 0 takes a free port from the system; closing the socket at the end of
            // the try leaves nothing listening there unless something else takes it.
            try (ServerSocket closed = new ServerSocket(0)) {
                port = closed.getLocalPort();
            }
        }
        System.setProperty("http.proxyPort", String.valueOf(port));
        ConnectionPool pool = ConnectionPool.getDefault();
        long end = System.currentTimeMillis() + 15000;
        // evictAll closes only idle connections, so it is repeated every 20 ms, for up to 15 s,
        // until connections still in use have come back to the pool and been closed too.
        for (pool.evictAll(); pool.getConnectionCount() > 0 && System.currentTimeMillis() < end; pool.evictAll()) {
            Thread.sleep(20);
        }
    }

    /** The app's own database, as its screens open it. */
    protected static DbUtils db() {
        // Uses the application context that the activities receive, so a test reads the same rows
        // the screens write.
        DbUtils.DaoConfig config = new DbUtils.DaoConfig(RuntimeEnvironment.getApplication());
        config.setDbName("xUtils-demo.db");
        config.setDbVersion(1);
        return DbUtils.create(config);
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        // setup takes the activity through create, start and resume and makes it visible before
        // returning it.
        return controller.setup().get();
    }

    protected static Intent nextStarted(Activity activity) {
        // Returns the next intent the activity started and removes it from the shadow's queue, or
        // null when there is none.
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    protected static boolean shown(View view) {
        // Null-tolerant, so a view not found yet reads as not shown.
        return view != null && view.isShown();
    }
}
