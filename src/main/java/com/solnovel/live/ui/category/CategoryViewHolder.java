/*
 * Keeps a category row's title and sub-item grid so CategoryAdapter finds them once per inflated
 * row, not on every bind.
 */
package com.solnovel.live.ui.category;

import android.view.View;
import android.widget.TextView;

import com.solnovel.live.R;
import com.solnovel.live.ui.view.SolnovelGridView;

class CategoryViewHolder {
    public View view;
    public TextView titleView;
    public SolnovelGridView gridView;
    
    public CategoryViewHolder(View view) {
        this.view = view;
        titleView = view.findViewById(R.id.title);
        gridView = view.findViewById(R.id.category_sub_grid);
    }
}
