/*
 * Receives download requests from the web view; onDownloadStart does nothing with the URL or its
 * details.
 */
package com.solnovel.live.ui.activities;

import android.webkit.DownloadListener;

class WebDownloadListener implements DownloadListener {
	
	final WebViewActivity activity;
	
	WebDownloadListener(WebViewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
	}

}
