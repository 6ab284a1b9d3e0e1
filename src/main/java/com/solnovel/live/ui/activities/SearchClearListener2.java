package com.solnovel.live.ui.activities;

import android.view.View;

class SearchClearListener2 implements View.OnClickListener {

    final CityListActivity activity;

    SearchClearListener2(final CityListActivity activity) {
        this.activity = activity;
    }

    /**
     * Closes without setting a result, so the caller gets no city back.
     */
    public void onClick(View view) {
        activity.finish();
    }
}
