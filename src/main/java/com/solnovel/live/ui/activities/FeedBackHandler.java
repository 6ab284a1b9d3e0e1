/*
 * Shows each message's obj as a long toast on the activity, whatever its what value.
 */
package com.solnovel.live.ui.activities;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.solnovel.live.util.ToastUtils;

class FeedBackHandler extends Handler {

    final FeedBackActivity activity;

    FeedBackHandler(final FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            default:
                // obj must be a String, which FeedbackSubmitThread sends for all three of its
                // outcomes.
                ToastUtils.showToast(activity, (String) msg.obj, Toast.LENGTH_LONG);
                break;
        }
    }
}
