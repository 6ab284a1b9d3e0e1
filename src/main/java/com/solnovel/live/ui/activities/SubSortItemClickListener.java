/*
 * Completes a two-level category choice in the groupon filter popup. The tapped sub-sort becomes
 * subcategorySort and its parent becomes categorySort, then the labels are refreshed and the popup
 * is closed.
 */
package com.solnovel.live.ui.activities;

import android.view.View;
import android.widget.AdapterView;

import com.solnovel.live.model.GrupnSort;

class SubSortItemClickListener implements AdapterView.OnItemClickListener {

    final OptionItemClickListener parent;
    private final GrupnSort sort;

    SubSortItemClickListener(final OptionItemClickListener parent, final GrupnSort sort) {
        this.parent = parent;
        this.sort = sort;
    }

    public void onItemClick(AdapterView<?> adapterView, View view,
            int position, long id) {
        parent.activity.categorySort = sort;
        // position indexes sort.sub_sort, the same list the second adapter was built from.
        parent.activity.subcategorySort = parent.activity.categorySort.sub_sort
                .get(position);
        parent.activity.updateFilterLabels();
        parent.activity.dismissPopup();
    }
}
