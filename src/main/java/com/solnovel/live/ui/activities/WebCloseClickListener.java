/*
 * Click listener that sends every click to WebViewActivity.loadBlankPage without first going back
 * through the web history.
 */
package com.solnovel.live.ui.activities;

import android.view.View;

class WebCloseClickListener implements View.OnClickListener {

	final WebViewActivity activity;
	
	WebCloseClickListener(WebViewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Loads the blank page instead of finishing the activity.
		activity.loadBlankPage();
	}

}
