/*
 * Fetches a URL on AsyncExecutor and turns the result into exactly one ResponseCallback call,
 * tagged with the caller's code so one callback can serve several requests.
 */
package com.solnovel.live;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.solnovel.live.util.AsyncExecutor;
import com.solnovel.live.util.HttpClient;
import com.solnovel.live.util.StringUtils;
import com.solnovel.live.util.ToastUtils;
import com.solnovel.live.util.UrlBuilder;

/**
 * Runs a GET in the background and hands the body, or the failure, to the callback on that
 * background thread.
 */
public class RequestLauncher {

    /**
     * commonParams adds the app's common parameters (for its own service.example server).
     * checkNetwork first looks for a network: without one it toasts check_network and reports
     * failure; the category page passes false and shows its cached copy quietly.
     */
    public static void request(Context context, final ResponseCallback callback, String url,
            final int code, boolean commonParams, boolean checkNetwork) {
        // With no network the callback fires at once on the caller's thread, before any background
        // work starts.
        if (checkNetwork && !isNetworkAvailable(context)) {
            ToastUtils.showToastResource(context, R.string.check_network);
            callback.onFailure(code);
            return;
        }
        // Computed before the task so the Runnable captures a final URL.
        final String target = commonParams ? UrlBuilder.appendCommonParams(context, url) : url;
        AsyncExecutor.execute(new Runnable() {
            public void run() {
                String body = HttpClient.get(target);
                // Any blank body is reported as failure and never passed to onSuccess.
                if (StringUtils.isBlank(body)) {
                    callback.onFailure(code);
                } else {
                    callback.onSuccess(body, code);
                }
            }
        });
    }

    private static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and a missing or unconnected active network both count as
        // offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
