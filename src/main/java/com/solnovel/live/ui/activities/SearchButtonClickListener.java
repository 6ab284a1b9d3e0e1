package com.solnovel.live.ui.activities;

import android.view.View;

class SearchButtonClickListener implements View.OnClickListener {
	final SearchActivity activity;
	
	SearchButtonClickListener(SearchActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick (View v) {
		// The search button closes the search instead of running one.
		activity.closeSearch();
	}
}
