/*
 * Click listener for the web screen's back control.
 */
package com.solnovel.live.ui.activities;

import android.view.View;

class WebBackOrCloseClickListener implements View.OnClickListener {

	final WebViewActivity activity;
	
	WebBackOrCloseClickListener(WebViewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Goes back through the web history while it can, and only then loads the blank page.
		if (activity.webView != null && activity.webView.canGoBack()) {
			activity.webView.goBack();
		} else {
			// Also taken when webView is null, so a click before the view exists still loads the
			// blank page.
			activity.loadBlankPage();
		}
	}
}
