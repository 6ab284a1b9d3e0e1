/*
 * Switches PerfectChoiceActivity to the tapped category and reloads its items.
 */
package com.solnovel.live.ui.activities;

import android.view.View;
import android.widget.AdapterView;

class PerfectCategoryClickListener implements AdapterView.OnItemClickListener {

	final PerfectChoiceActivity activity;

	PerfectCategoryClickListener(PerfectChoiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.categoryId = activity.categoryItems.get(position).cateid;
		activity.selectedIndex = position;
		// Paging restarts at zero and the old items are cleared before the refresh, so the
		// handler's duplicate check compares against the new category and not the previous one's
		// last item.
		activity.page = 0;
		activity.selectItems.clear();
		activity.listAdapter.notifyDataSetChanged();
		activity.gridAdapter.notifyDataSetChanged();
		activity.listView.startRefresh();
	}

}
