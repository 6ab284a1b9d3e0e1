/*
 * Opens the entry URL of the tapped selection item in WebViewActivity.
 */
package com.solnovel.live.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

class PerfectChoiceItemClickListener implements AdapterView.OnItemClickListener {
	final PerfectChoiceActivity activity;

	PerfectChoiceItemClickListener(PerfectChoiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, WebViewActivity.class);
		// The list position is reduced by two before it indexes selectItems, so position 2 opens
		// the first item.
		intent.setData(Uri.parse(activity.selectItems.get(position - 2).getEntryUrl()));
		activity.startActivity(intent);
	}

}
