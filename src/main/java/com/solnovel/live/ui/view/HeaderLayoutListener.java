/*
 * One-shot layout listener: after the first global layout it copies the header content's height
 * into the list's refreshHeight and then unregisters itself, so later layouts leave that value
 * alone.
 */
package com.solnovel.live.ui.view;

import android.view.ViewTreeObserver;

/**
 * Takes the header content's height, once laid out, as the height a pull must pass to refresh.
 */
class HeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final XListView listView;

    HeaderLayoutListener(XListView listView) {
        this.listView = listView;
    }

    @Override
    public void onGlobalLayout() {
        listView.refreshHeight = listView.headerContent.getHeight();
        listView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
