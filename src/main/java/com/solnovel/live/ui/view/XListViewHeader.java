/*
 * Header view for XListView. Its inflated container starts at height 0 and is resized only through
 * setVisibleHeight. Gravity BOTTOM aligns the container to the header's bottom edge. setState
 * chooses the hint text and shows the spinner only in state 2.
 */
package com.solnovel.live.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnovel.live.R;

/**
 * The pull-to-refresh header of XListView. Its visible height follows the pull; states: 0 normal,
 * 1 ready to refresh, 2 refreshing.
 */
public class XListViewHeader extends LinearLayout {

    private final LinearLayout container;
    private final TextView hintView;
    private final View progressBar;

    public XListViewHeader(Context context) {
        super(context);
        container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
        // A starting height of 0 keeps the header hidden until setVisibleHeight is called.
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        setGravity(Gravity.BOTTOM);
        hintView = findViewById(R.id.xlistview_header_hint_text);
        progressBar = findViewById(R.id.xlistview_header_progressbar);
    }

    public void setState(int state) {
        progressBar.setVisibility(state == 2 ? View.VISIBLE : View.INVISIBLE);
        if (state == 0) {
            hintView.setText(R.string.header_hint_refresh_normal);
        } else if (state == 1) {
            hintView.setText(R.string.header_hint_refresh_ready);
        } else {
            // Any state other than 0 or 1, not only 2, shows the refreshing hint.
            hintView.setText(R.string.header_hint_refresh_loading);
        }
    }

    public void setVisibleHeight(int height) {
        LayoutParams params = (LayoutParams) container.getLayoutParams();
        // Negative heights are clamped to 0: for example, -30 gives 0 while 120 stays 120.
        params.height = Math.max(height, 0);
        container.setLayoutParams(params);
    }

    public int getVisibleHeight() {
        // This reads the height from the layout params, which is the last value set (0 at first),
        // not the measured height.
        return container.getLayoutParams().height;
    }
}
