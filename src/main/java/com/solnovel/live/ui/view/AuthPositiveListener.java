/*
 * Login handler for the HTTP auth dialog: on click it reads both text fields from the dialog's
 * view, passes them to the client's activity, then answers the handler with the same values.
 */
package com.solnovel.live.ui.view;

import android.content.DialogInterface;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.widget.EditText;

import com.solnovel.live.R;

/**
 * HTTP auth dialog login: the typed name and password are kept for the host and realm and
 * answer the page.
 */
class AuthPositiveListener implements DialogInterface.OnClickListener {

    final WebViewPageClient client;
    private final View view;
    private final String host;
    private final String realm;
    private final HttpAuthHandler handler;

    AuthPositiveListener(WebViewPageClient client, View view, String host, String realm, HttpAuthHandler handler) {
        this.client = client;
        this.view = view;
        this.host = host;
        this.realm = realm;
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String username = ((EditText) view.findViewById(R.id.username_edit)).getText().toString();
        String password = ((EditText) view.findViewById(R.id.password_edit)).getText().toString();
        // This runs before the handler proceeds, keyed by the host and realm given at
        // construction.
        client.activity.setHttpAuth(host, realm, username, password);
        handler.proceed(username, password);
    }
}
