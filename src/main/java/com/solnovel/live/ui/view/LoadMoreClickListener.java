/*
 * Click listener for the list footer that passes every tap to XListView.startLoadMore.
 */
package com.solnovel.live.ui.view;

import android.view.View;

/**
 * A tap on the list's footer loads more.
 */
class LoadMoreClickListener implements View.OnClickListener {

    final XListView listView;

    LoadMoreClickListener(XListView listView) {
        this.listView = listView;
    }

    @Override
    public void onClick(View v) {
        listView.startLoadMore();
    }
}
