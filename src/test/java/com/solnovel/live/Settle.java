/*
 * Test helpers that reset process-wide state and drive Robolectric's paused main looper from the
 * test thread. Between runs of the looper they sleep in 20 ms steps, so real background threads
 * can finish and post their results. freshStart should come first in a test's setup, before any
 * screen reads GlobalData. After that, idle and until alternate idling and sleeping, the first
 * until a deadline and the second until a condition holds.
 */
package com.solnovel.live;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.solnovel.live.model.LocationInfo;
import com.solnovel.live.server.StubServer;

import java.util.function.BooleanSupplier;

/**
 * Lets background work finish and runs what it posted to the main thread.
 */
public class Settle {

    /**
     * A fresh start for a test: the stand-in server started and reset, and the process-wide
     * location and city list, which outlive a test, forgotten along with any location fix.
     */
    public static StubServer freshStart() {
        StubServer server = StubServer.start();
        server.reset();
        GlobalData.locationInfo = new LocationInfo();
        GlobalData.cityList = null;
        System.clearProperty("live.location");
        return server;
    }

    /** Runs the main thread's work for the given time. */
    public static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        // The last idle runs whatever was posted during the final sleep, so work posted near the
        // deadline is not left queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread's work until the condition holds; fails after ten seconds. */
    public static void until(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // Idling once before the first check lets a condition that is already met by posted work
        // pass without any sleep.
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            // The deadline is read only between tries, so the condition is always tried at least
            // once before the test fails.
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
