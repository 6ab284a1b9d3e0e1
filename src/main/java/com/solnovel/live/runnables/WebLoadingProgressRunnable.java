/*
 * Loop meant for a background thread that posts one progress update to the activity's UI thread
 * every 100 ms. Running it on the UI thread would block that thread with the sleep.
 */
package com.solnovel.live.runnables;

import com.solnovel.live.ui.activities.WebViewActivity;

/**
 * Ticks the web page's progress bar forward until the page has loaded.
 */
public class WebLoadingProgressRunnable implements Runnable {

    private final WebViewActivity activity;

    private final Runnable tick = new Runnable() {
        public void run() {
            activity.updateProgress(0);
        }
    };

    public WebLoadingProgressRunnable(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Stops as soon as the activity is finishing or reports the page loaded, checked before
        // each tick.
        while (!activity.isFinishing() && !activity.isLoaded()) {
            activity.runOnUiThread(tick);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // An interrupt ends the loop at once.
                return;
            }
        }
    }
}
