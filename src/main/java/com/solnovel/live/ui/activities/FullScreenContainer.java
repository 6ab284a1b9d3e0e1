/*
 * FrameLayout subclass with a fixed black background.
 */
package com.solnovel.live.ui.activities;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Black full-screen holder of a web page's custom (video) view; it keeps touches from the page
 * below.
 */
class FullScreenContainer extends FrameLayout {

    FullScreenContainer(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    /**
     * Returning true consumes every touch that reaches this view, so none falls through to the
     * views behind it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
