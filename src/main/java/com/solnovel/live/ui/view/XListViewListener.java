/*
 * Callback interface for the list's two requests: refresh and load more.
 */
package com.solnovel.live.ui.view;

/**
 * Receives the list's refresh and load-more requests.
 */
public interface XListViewListener {

    void onRefresh();

    void onLoadMore();
}
