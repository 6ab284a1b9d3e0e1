/*
 * Callback interface with one method that receives the view whose scroll position changed.
 */
package com.solnovel.live.ui.view;

import android.view.View;

/**
 * A scroll listener that also hears when the list's header or footer moves.
 */
public interface ScrollCallback {

    void onScrollUpdated(View view);
}
