/*
 * Closes the AboutUsActivity passed in when the view this listener is attached to is clicked.
 */
package com.solnovel.live.ui.activities;

import android.view.View;

class AboutUsFinishListener implements View.OnClickListener {
	final AboutUsActivity activity;

	AboutUsFinishListener(AboutUsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
