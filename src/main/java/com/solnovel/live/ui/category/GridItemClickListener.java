/*
 * Opens the tapped grid item's URL in WebViewActivity, reading from the fragment's commonItems,
 * the list its grid adapter shows.
 */
package com.solnovel.live.ui.category;

import android.view.View;
import android.widget.AdapterView;

import com.solnovel.live.model.CatagoryItem;
import com.solnovel.live.ui.activities.WebViewActivity;

class GridItemClickListener implements AdapterView.OnItemClickListener {
	
	final IndexFragment fragment;
	
	GridItemClickListener(IndexFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions past the end of the list open nothing.
		if (fragment.commonItems.size() > position) {
			CatagoryItem item = fragment.commonItems.get(position);
			WebViewActivity.openUrl(fragment.getActivity(), item.getUrl());
		}
	}
	
}
