/*
 * Dismisses the SSL warning dialog, then cancels the request through the stored SslErrorHandler,
 * so that page load is abandoned.
 */
package com.solnovel.live.ui.view;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

/**
 * SSL error dialog cancel
 */
class SslCancelListener implements DialogInterface.OnClickListener {
	private final SslErrorHandler handler;

	SslCancelListener(WebViewPageClient client, SslErrorHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		dialog.dismiss();
		handler.cancel();
	}
}
