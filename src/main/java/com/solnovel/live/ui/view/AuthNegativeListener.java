/*
 * Cancel handler for the HTTP auth dialog: each click cancels the stored handler, so the page's
 * request goes on with no credentials.
 */
package com.solnovel.live.ui.view;

import android.content.DialogInterface;
import android.webkit.HttpAuthHandler;

/**
 * HTTP auth dialog cancel button: the page's request is cancelled.
 */
class AuthNegativeListener implements DialogInterface.OnClickListener {

    private final HttpAuthHandler handler;

    AuthNegativeListener(WebViewPageClient client, HttpAuthHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.cancel();
    }
}
