/*
 * Cancel listener tied to one HttpAuthHandler. It cancels that handler when the auth dialog is
 * cancelled, so the page stops waiting for credentials.
 */
package com.solnovel.live.ui.view;

import android.content.DialogInterface;
import android.webkit.HttpAuthHandler;

/**
 * Back on the HTTP auth dialog cancels the page's request too.
 */
class AuthCancelListener implements DialogInterface.OnCancelListener {

    private final HttpAuthHandler handler;

    AuthCancelListener(WebViewPageClient client, HttpAuthHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        handler.cancel();
    }
}
