package com.solnovel.live;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

/**
 * Lets background work finish and runs what it posted to the main thread.
 */
public class Settle {

    public static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
