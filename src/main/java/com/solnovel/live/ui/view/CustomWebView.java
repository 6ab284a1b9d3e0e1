/*
 * WebView that carries page-load state set from outside. onPageStarted zeroes both progress values
 * and clears the loaded flag, onPageFinished sets that flag, and refreshState zeroes only the
 * virtual progress. The getProgress override returns the stored field instead of the WebView's own
 * reading, so callers see whatever setProgress last stored.
 */
package com.solnovel.live.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that keeps its own load progress on a 0..1000 scale, beside a virtual progress that the
 * progress bar animation moves forward while the page loads.
 */
public class CustomWebView extends WebView {

    /**
     * Only setProgress and onPageStarted change this value; WebView's own progress never reaches
     * it.
     */
    private int progress;
    private int vitualProgress;
    private boolean pageLoaded;

    public CustomWebView(Context context) {
        super(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getVitualProgress() {
        return vitualProgress;
    }

    public void setVitualProgress(int vitualProgress) {
        this.vitualProgress = vitualProgress;
    }

    public boolean isPageLoaded() {
        return pageLoaded;
    }

    public void onPageStarted() {
        pageLoaded = false;
        progress = 0;
        vitualProgress = 0;
    }

    public void onPageFinished() {
        pageLoaded = true;
    }

    /**
     * After a page has shown, the virtual progress starts again for the next page.
     */
    public void refreshState() {
        vitualProgress = 0;
    }

    public void pauseView() {
        onPause();
    }

    public void resumeView() {
        onResume();
    }
}
