/*
 * Loads the next search page when scrolling stops while the row just past the adapter's last item
 * is in view.
 */
package com.solnovel.live.ui.activities;

import android.widget.AbsListView;

class SearchScrollListener implements AbsListView.OnScrollListener {
	final SearchActivity activity;
	
	SearchScrollListener(SearchActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// E.g. first 10 with 6 visible gives 15.
		activity.lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int itemsLastIndex = activity.serviceAdapter.getCount() - 1;
		int lastIndex = itemsLastIndex + 1;
		// With 20 adapter items lastIndex is 20, so only a visible row 20 triggers loadPage.
		if (scrollState == SCROLL_STATE_IDLE && activity.lastVisibleIndex == lastIndex) {
			activity.loadPage();
		}
	}
}
