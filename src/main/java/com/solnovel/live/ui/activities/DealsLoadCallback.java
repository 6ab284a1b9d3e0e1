/*
 * Turns the outcome of a deals page request into a message for the activity's handler. what 0
 * carries a non-empty list in obj, 2 means the page was empty and 1 means failure.
 */
package com.solnovel.live.ui.activities;

import android.os.Message;

import com.solnovel.live.ResponseCallback;
import com.solnovel.live.model.DealsInfo;
import com.solnovel.live.util.JsonParser;

import java.util.List;

class DealsLoadCallback implements ResponseCallback {
    final GrouponActivity activity;

    DealsLoadCallback(final GrouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int code) {
        // The failure code is not passed on, so every failure becomes what 1.
        Message msg = new Message();
        msg.what = 1;
        if (activity.handler != null && msg != null) {
            activity.handler.sendMessage(msg);
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        Message msg = new Message();
        List<DealsInfo> moreList = JsonParser
                .parseDealsList(result);
        // A null parse result falls to the last branch and is reported like a network failure
        // (what 1).
        if (moreList != null && moreList.isEmpty()) {
            msg.what = 2;
        } else if (moreList != null && !moreList.isEmpty()) {
            msg.what = 0;
            msg.obj = moreList;
        } else {
            msg.what = 1;
        }
        if (activity.handler != null && msg != null) {
            activity.handler.sendMessage(msg);
        }
    }
}
