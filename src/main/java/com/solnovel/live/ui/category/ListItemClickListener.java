/*
 * Opens a select item's webUrl, or PerfectChoiceActivity for any position past the items, which is
 * where the footer from initViews sits.
 */
package com.solnovel.live.ui.category;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.solnovel.live.model.SelectItem;
import com.solnovel.live.ui.activities.PerfectChoiceActivity;
import com.solnovel.live.ui.activities.WebViewActivity;

class ListItemClickListener implements AdapterView.OnItemClickListener {
	
	final IndexFragment fragment;
	
	ListItemClickListener(IndexFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent,
			View view, int position, long id) {
		// With 5 items, positions 0 to 4 open URLs, and position 5, the footer, opens the select
		// page.
		if (fragment.selectItems.size() > position) {
			SelectItem item = fragment.selectItems.get(position);
			WebViewActivity.openUrl(fragment.getActivity(), item.webUrl);
		} else {
			// 点击列表底部时打开精选页
			Intent intent = new Intent(fragment.getActivity(), PerfectChoiceActivity.class);
			fragment.startActivity(intent);
		}
	}
	
}
