/*
 * Receives clicks on order list rows; onItemClick does nothing with the tapped position or row.
 */
package com.solnovel.live.ui.activities;

import android.view.View;
import android.widget.AdapterView;

class OrderListItemClickListener implements AdapterView.OnItemClickListener {
	final OrderListActivity activity;

	OrderListItemClickListener(OrderListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

}
