/*
 * Opens the tapped deal's mobile URL in WebViewActivity.
 */
package com.solnovel.live.ui.activities;

import android.view.View;
import android.widget.AdapterView;

import com.solnovel.live.model.DealsInfo;

class DealsItemClickListener implements AdapterView.OnItemClickListener {
    final GrouponActivity activity;

    DealsItemClickListener(final GrouponActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Row positions are one ahead of deals, so row 1 opens deals[0].
        DealsInfo deal = activity.deals.get(position - 1);
        WebViewActivity.openUrl(activity, deal.deal_murl);
    }
}
