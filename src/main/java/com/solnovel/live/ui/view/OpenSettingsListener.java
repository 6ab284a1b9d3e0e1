/*
 * Click listener that forwards each tap to the status view's openSettings method.
 */
package com.solnovel.live.ui.view;

import android.view.View;

class OpenSettingsListener implements View.OnClickListener {

    final NetworkStatusView statusView;

    OpenSettingsListener(NetworkStatusView statusView) {
        this.statusView = statusView;
    }

    @Override
    public void onClick(View v) {
        statusView.openSettings();
    }
}
