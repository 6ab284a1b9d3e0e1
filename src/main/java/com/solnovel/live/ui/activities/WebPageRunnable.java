/*
 * Runs WebViewActivity's web view teardown, catching and discarding any exception it throws.
 */
package com.solnovel.live.ui.activities;

class WebPageRunnable implements Runnable {
	final WebViewActivity activity;

	WebPageRunnable(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			activity.destroyWebView();
		} catch (Exception e) {
		}
	}
}
