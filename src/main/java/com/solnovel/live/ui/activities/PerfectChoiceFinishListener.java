/*
 * Closes the PerfectChoiceActivity passed in when the view this listener is attached to is
 * clicked.
 */
package com.solnovel.live.ui.activities;

import android.view.View;

class PerfectChoiceFinishListener implements View.OnClickListener {
	final PerfectChoiceActivity activity;

	PerfectChoiceFinishListener(PerfectChoiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
