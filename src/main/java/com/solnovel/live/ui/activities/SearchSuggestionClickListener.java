/*
 * Copies the tapped history entry into the search box, moves the cursor to its end and shows the
 * loading status.
 */
package com.solnovel.live.ui.activities;

import android.view.View;
import android.widget.AdapterView;

class SearchSuggestionClickListener implements AdapterView.OnItemClickListener {
	final SearchActivity activity;
	
	SearchSuggestionClickListener(SearchActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.searchInput.setText(activity.historyItems.get(position));
		activity.searchInput.setSelection(activity.historyItems.get(position).length());
		activity.networkStatus.showLoading();
	}

}
