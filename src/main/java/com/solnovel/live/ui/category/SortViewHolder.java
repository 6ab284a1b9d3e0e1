/*
 * Keeps a tab row's title and selection icon, found once when the row is inflated, so
 * SortTabAdapter can restyle recycled rows without repeated lookups.
 */
package com.solnovel.live.ui.category;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnovel.live.R;

class SortViewHolder {
    public View view;
    public TextView titleView;
    public ImageView iconView;

    public SortViewHolder(View view) {
        this.view = view;
        titleView = view.findViewById(R.id.category_left_title);
        iconView = view.findViewById(R.id.category_left_icon);
    }
}
