/*
 * Click listener that puts the status view back into its loading state by calling showLoading on
 * each tap.
 */
package com.solnovel.live.ui.view;

import android.view.View;

/**
 * Retry shows the loading state again, which tells the listener to load.
 */
class RetryClickListener implements View.OnClickListener {

    final NetworkStatusView statusView;

    RetryClickListener(NetworkStatusView statusView) {
        this.statusView = statusView;
    }

    @Override
    public void onClick(View v) {
        statusView.showLoading();
    }
}
