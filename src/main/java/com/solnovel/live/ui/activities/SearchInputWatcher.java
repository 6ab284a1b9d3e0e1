/*
 * TextWatcher that acts after each change, updating the clear button and restarting the result
 * list.
 */
package com.solnovel.live.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * A changed keyword is a new search: its results start again from the first page. The clear
 * button shows while there is text.
 */
class SearchInputWatcher implements TextWatcher {

    final SearchActivity activity;

    SearchInputWatcher(final SearchActivity activity) {
        this.activity = activity;
    }

    public void afterTextChanged(Editable s) {
        activity.clearInputButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
        // The page goes back to 0 before resetServiceList runs, so the reset starts from the first
        // page.
        activity.page = 0;
        activity.resetServiceList();
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
