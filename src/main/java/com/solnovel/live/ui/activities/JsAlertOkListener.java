/*
 * Confirms the JsResult of a pending JavaScript alert when the dialog's OK button is pressed, so
 * the page script blocked on that alert resumes.
 */
package com.solnovel.live.ui.activities;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsAlertOkListener implements DialogInterface.OnClickListener {

	final WebChromeClientImpl chromeClient;
	
	/** js 对象 */
	private final JsResult result;

	JsAlertOkListener(WebChromeClientImpl webChromeClient, JsResult result) {
		this.chromeClient = webChromeClient;
		this.result = result;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		result.confirm();
	}

}
