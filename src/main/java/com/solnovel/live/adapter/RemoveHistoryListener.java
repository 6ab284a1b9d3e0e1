/*
 * Click handler bound to one history entry. A click calls the adapter's
 * SearchActivity.updateHistory with action code 1 and that entry's text.
 */
package com.solnovel.live.adapter;

import android.view.View;

class RemoveHistoryListener implements View.OnClickListener{
	
	private final String historyText;
	final HistoryListAdapter adapter;
	
	RemoveHistoryListener(HistoryListAdapter adapter,
			String key) {
		this.adapter = adapter;
		this.historyText=key;
	}
	
	@Override
	public void onClick(View v) {
		adapter.activity.updateHistory(1,historyText);
	}
	
}
