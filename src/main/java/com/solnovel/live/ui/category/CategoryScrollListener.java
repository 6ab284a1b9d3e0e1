package com.solnovel.live.ui.category;

import android.widget.AbsListView;

class CategoryScrollListener implements AbsListView.OnScrollListener {
    final CategoryFragment fragment;

    CategoryScrollListener(CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // Positions at or past the category count, such as the footer, leave the selection
        // unchanged.
        if(fragment.categories != null && firstVisibleItem < fragment.categories.size()){
            // Redraws the tab list only when the first visible position changes.
            if(fragment.selectedIndex != firstVisibleItem && fragment.sortAdapter != null){
                fragment.selectedIndex = firstVisibleItem;
                fragment.sortAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
