/*
 * Callback interface with a single notification from the network status view.
 */
package com.solnovel.live.ui.view;

/**
 * Hears when the network status view starts loading, on retry as well.
 */
public interface NetworkStatusListener {

    void onShowLoading();
}
