package com.solnovel.live.ui.activities;

import android.view.View;

class OrderListFinishListener implements View.OnClickListener {
	final OrderListActivity activity;

	OrderListFinishListener(OrderListActivity activity) {
		// Each click finishes this one activity instance, returning to whatever is below it in the
		// back stack.
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
