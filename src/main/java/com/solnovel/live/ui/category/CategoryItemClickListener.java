/*
 * Scrolls the category list to the section whose tab was tapped, leaving SECTION_TOP pixels above
 * it.
 */
package com.solnovel.live.ui.category;

import android.view.View;
import android.widget.AdapterView;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    /** Pixels between the list's top and a tapped section. */
    static final int SECTION_TOP = 10;

    final CategoryFragment fragment;

    CategoryItemClickListener(CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        if(fragment.sortAdapter != null){
            fragment.sortAdapter.notifyDataSetChanged();
            // Tab n is list row n + 1 because the empty header occupies row 0. The scroll that
            // follows lets the scroll listener move selectedIndex to the tapped tab.
            fragment.categoryList.setSelectionFromTop(position + 1, SECTION_TOP);
        }
    }

}
