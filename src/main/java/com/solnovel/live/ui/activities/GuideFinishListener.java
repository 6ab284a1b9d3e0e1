/*
 * Closes the guide screen when the view it is attached to is tapped; GuidePagerAdapter attaches it
 * to the last guide page.
 */
package com.solnovel.live.ui.activities;

import android.view.View;

class GuideFinishListener implements View.OnClickListener {
    final GuidePagerAdapter adapter;

    GuideFinishListener(final GuidePagerAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View v) {
        adapter.guideActivity.finish();
    }
}
