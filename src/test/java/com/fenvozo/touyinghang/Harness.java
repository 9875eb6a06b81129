/*
 * Shared setup and waiting for the Robolectric tests. startServer points the app at the local
 * server before any activity is built. waitUntil and settle alternate short real sleeps, which let
 * worker threads run, with draining the paused main looper, where those threads post their
 * results.
 */
package com.fenvozo.touyinghang;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.concurrent.Callable;

import com.android.providers.media.MediaProvider;

import server.ReplacementServer;

/** Starts the replacement server once, sets up the host, points the app's server setting at it, and waits with the main looper. */
public final class Harness {
    private Harness() {
    }

    /** Also gives the host what a device has: mounted external storage and the media provider's scan call (stubs/). */
    public static void startServer() {
        System.setProperty("touyinghang.server", "http://127.0.0.1:" + ReplacementServer.start());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaProvider.class, "media");
    }

    /** Idles the paused main looper until the condition holds (tasks post their events there), at most 10 s. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        // The condition is checked before any idling, so one that already holds returns at once,
        // and an exception it throws ends the wait.
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                // Thrown as an AssertionError, so a timeout fails the calling test like a failed
                // assert.
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Lets background tasks finish and their results reach the main looper. */
    public static void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        // Always runs the full time, even when nothing is pending.
        while (System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The main screen, then a tap on the given bottom tab, as a person opens a tab. */
    public static MainActivity mainTab(int tab) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(tab).performClick();
        // Runs the work the tab click posted before the activity is handed back.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }
}
