/*
 * Callback pair through which RequestLauncher reports each request exactly once.
 */
package com.solnovel.live;

/**
 * Result of a RequestLauncher request; code is the one given to the request.
 */
public interface ResponseCallback {

    void onSuccess(String result, int code);

    void onFailure(int code);
}
