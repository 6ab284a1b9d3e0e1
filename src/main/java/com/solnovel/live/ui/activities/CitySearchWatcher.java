/*
 * TextWatcher that passes the whole current text to CityListActivity.filterCities on every change,
 * including deletions.
 */
package com.solnovel.live.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the city list as the search text changes.
 */
class CitySearchWatcher implements TextWatcher {

    final CityListActivity activity;

    CitySearchWatcher(final CityListActivity activity) {
        this.activity = activity;
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.filterCities(s.toString());
    }

    /**
     * Only onTextChanged acts; the other two callbacks are empty.
     */
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void afterTextChanged(Editable s) {
    }
}
