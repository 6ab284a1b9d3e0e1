/*
 * Cancels the JsResult of a pending JavaScript confirm when its Cancel button is pressed, which
 * makes the page's confirm() call return false.
 */
package com.solnovel.live.ui.activities;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmCancelListener implements DialogInterface.OnClickListener {

	final WebChromeClientImpl chromeClient;
	
	/** js 对象 */
	private final JsResult result;

	JsConfirmCancelListener(WebChromeClientImpl webChromeClient, JsResult result) {
		this.chromeClient = webChromeClient;
		this.result = result;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		result.cancel();
	}

}
