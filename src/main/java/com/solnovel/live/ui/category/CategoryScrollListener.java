package com.solnovel.live.ui.category;

import android.view.View;
import android.widget.AbsListView;

class CategoryScrollListener implements AbsListView.OnScrollListener {
    final CategoryFragment fragment;

    CategoryScrollListener(CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // The header takes position 0, so position n is category n - 1. A row showing no more
        // than the pixels left above a tapped section is not the one at the top.
        View top = view.getChildAt(0);
        int index = top != null && top.getBottom() <= CategoryItemClickListener.SECTION_TOP ? firstVisibleItem : firstVisibleItem - 1;
        // Indexes at or past the category count, such as the footer's, leave the selection
        // unchanged.
        if(fragment.categories != null && index < fragment.categories.size()){
            // Redraws the tab list only when the category at the top changes.
            if(fragment.selectedIndex != index && fragment.sortAdapter != null){
                fragment.selectedIndex = index;
                fragment.sortAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
