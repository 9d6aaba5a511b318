/*
 * Sets up Robolectric screen tests that share one StubServer, which serves files from stubs/data
 * on a fixed clock. The server starts once before a test class runs and stops after it, and
 * subclasses reach it through the static field. waitFor and pullToRefresh let tests drive
 * asynchronous screen work by alternating short sleeps with draining the main looper.
 */
package com.landarel.sgdrbus.ui.activities;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.time.Clock;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * Screens opened under Robolectric with the stand-in server of stubs/ running. Its clock stands at
 * a Wednesday morning, when every service of its data runs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {

    /**
     * Static, so the class-level hooks and every test share one server; startServer reassigns it,
     * so a test that restarts it leaves the new one for stopServer.
     */
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // A fixed clock makes the server's notion of now the same on every run, at 02:00 UTC.
        server = new StubServer(Paths.get("stubs/data"),
                Clock.fixed(Instant.parse("2026-12-16T02:00:00Z"), ZoneOffset.UTC));
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, while background work goes on. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds, with the condition checked before each
        // round. The sleep lets background threads finish, and idling the looper runs the
        // callbacks they posted to the main thread.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The final check turns a timeout into a test failure instead of a silent return.
        assertTrue(condition.getAsBoolean());
    }

    /** Pulls the list down as a user does, then waits until the reload ends the spinner. */
    protected static void pullToRefresh(SwipeRefreshLayout swipe) throws Exception {
        // setRefreshing alone never calls the listener, so the private field is read by
        // reflection; its name must match the library's.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The spinner is turned on first, so the wait below ends only when the screen's reload
        // turns it off.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        waitFor(() -> !swipe.isRefreshing());
    }
}
