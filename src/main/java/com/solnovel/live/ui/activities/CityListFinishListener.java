/*
 * Click listener bound to one CityListActivity that closes it when the view is clicked.
 */
package com.solnovel.live.ui.activities;

import android.view.View;

class CityListFinishListener implements View.OnClickListener {

    final CityListActivity activity;

    CityListFinishListener(final CityListActivity activity) {
        this.activity = activity;
    }

    /**
     * Closes without setting a result, so the caller gets no city back.
     */
    public void onClick(View view) {
        activity.finish();
    }
}
