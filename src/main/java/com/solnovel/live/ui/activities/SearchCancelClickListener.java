/*
 * Click listener that forwards every click to SearchActivity.closeSearch; the clicked view is
 * ignored.
 */
package com.solnovel.live.ui.activities;

import android.view.View;

class SearchCancelClickListener implements View.OnClickListener {
	final SearchActivity activity;
	
	SearchCancelClickListener(SearchActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick (View v) {
		// The cancel button closes the search screen.
		activity.closeSearch();
	}
}
