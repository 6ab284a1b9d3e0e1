/*
 * Confirms the JsResult of a pending JavaScript confirm when OK is pressed, so the page's
 * confirm() call returns true.
 */
package com.solnovel.live.ui.activities;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmOkListener implements DialogInterface.OnClickListener {

	final WebChromeClientImpl chromeClient;
	
	/** js 对象 */
	private final JsResult result;

	JsConfirmOkListener(WebChromeClientImpl webChromeClient, JsResult result) {
		this.chromeClient = webChromeClient;
		this.result = result;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		result.confirm();
	}

}
