/*
 * Empties the search box and resets the activity's result list when the attached view is clicked.
 */
package com.solnovel.live.ui.activities;

import android.view.View;

class SearchClearListener implements View.OnClickListener {
	final SearchActivity activity;
	
	SearchClearListener(SearchActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.searchInput.setText("");
		activity.resetServiceList();
	}
}
