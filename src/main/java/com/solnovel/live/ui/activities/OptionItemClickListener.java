/*
 * Handles a tap in one of the groupon filter popups, with the type code choosing which filter is
 * set. For the nearby (10) and district (12) lists, the choice is stored, the filter labels are
 * refreshed and the popup is closed. A category (11) tap instead fills the second list with that
 * category's sub-sorts and leaves the popup open until SubSortItemClickListener takes the final
 * choice.
 */
package com.solnovel.live.ui.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solnovel.live.adapter.CategoryListAdapter;
import com.solnovel.live.model.GrupnSort;

import java.util.List;

class OptionItemClickListener implements AdapterView.OnItemClickListener {

    final GrouponActivity activity;
    private final int type;
    private final List options;
    private final ListView listView;

    OptionItemClickListener(final GrouponActivity activity, final int type,
            final List options, final ListView listView) {
        this.activity = activity;
        this.type = type;
        this.options = options;
        this.listView = listView;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The codes 11 and 12 match the ones OptionsLoadCallback uses for the category and
        // district lists.
        if (type == 10) {
            activity.nearbySort = (GrupnSort) options.get(position);
            activity.updateFilterLabels();
            activity.dismissPopup();
        } else if (type == 12) {
            activity.districtSort = (GrupnSort) options.get(position);
            activity.updateFilterLabels();
            activity.dismissPopup();
        } else if (type == 11) {
            // 选中了某个分类
            GrupnSort selectedSort = (GrupnSort) options.get(position);
            listView.setVisibility(View.VISIBLE);
            CategoryListAdapter adapter = new CategoryListAdapter(
                    activity, selectedSort.sub_sort);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            listView.setOnItemClickListener(new SubSortItemClickListener(this, selectedSort));
        }
    }

}
