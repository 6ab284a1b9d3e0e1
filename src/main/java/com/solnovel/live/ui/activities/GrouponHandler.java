/*
 * Applies a deals page result from DealsLoadCallback to the list screen. A loaded page is appended
 * to deals and the page counter advanced, while an error or empty result only changes the list's
 * state.
 */
package com.solnovel.live.ui.activities;

import android.os.Handler;
import android.os.Message;

import com.solnovel.live.model.DealsInfo;

import java.util.List;

class GrouponHandler extends Handler {
    final GrouponActivity activity;

    GrouponHandler(final GrouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                // page grows only here, so errors and empty results leave it unchanged.
                List<DealsInfo> moreList = (List<DealsInfo>) msg.obj;
                if (moreList != null) {
                    activity.deals.addAll(moreList);
                    activity.dealsAdapter.notifyDataSetChanged();
                    activity.page++;
                    // Load more is re-enabled after every page; an empty page ends the paging.
                    activity.dealsList.enableLoadMore();
                } else {
                    // When the list already holds deals, a null list, an error or an empty page
                    // keeps them and only re-enables load more. With no deals yet, the list shows
                    // no-data or the load error instead.
                    if (activity.deals.size() > 0) {
                        activity.dealsList.enableLoadMore();
                    } else {
                        activity.dealsList.showNoData();
                    }
                }
                break;
            case 1:
                // 网络错误
                if (activity.deals.size() > 0) {
                    activity.dealsList.enableLoadMore();
                } else {
                    activity.dealsList.showLoadError();
                }
                break;
            case 2:
                // 列表为空
                if (activity.deals.size() > 0) {
                    activity.dealsList.enableLoadMore();
                } else {
                    activity.dealsList.showNoData();
                }
                break;

            default:
                break;
        }

    }
}
