/*
 * Applies order-list load results on the handler's thread. A successful page is appended to the
 * activity's orders and shown through the adapter. Failures and empty responses show the list's
 * empty view. Paging is driven by calls to setNoMoreData and enableLoadMore.
 */
package com.solnovel.live.ui.activities;

import android.os.Handler;
import android.os.Message;

import com.solnovel.live.model.OrderListItem;

import java.util.ArrayList;
import java.util.List;

class OrderListHandler extends Handler {
	public final static int REFRESH_SUCCESS = 0;
	public final static int REFRESH_FAILURE = 1;
	public final static int REFRESH_NO_DATA = 2;

	final OrderListActivity activity;

	OrderListHandler(OrderListActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case REFRESH_SUCCESS:
			List<OrderListItem> temp = (ArrayList<OrderListItem>) msg.obj;
			if (temp != null && temp.size() > 0) {
				if (activity.orders.size() == 0) {
					activity.orders.addAll(temp);
					activity.orderAdapter.notifyDataSetChanged();
				} else if (activity.orders.size() > 0) {
					// Each new order is compared only with the last order already held. A match
					// means this page was already appended, so paging ends without adding
					// anything; e.g. a last held id of 40 and a page containing 40 stops loading.
					for (int i = 0; i < temp.size(); i++) {
						OrderListItem info = activity.orders.get(activity.orders.size() - 1);
						if (info.getOrderId() == temp.get(i).getOrderId()) {
							activity.orderList.setNoMoreData();
							return;// 重复
						}
					}
					activity.orders.addAll(temp);
					activity.orderAdapter.notifyDataSetChanged();
				}
				// A page of fewer than 15 orders is the last, so no further pages are offered; after
				// a full page the footer offers the next.
				if (temp.size() < 15) {
					activity.orderList.setNoMoreData();
				} else {
					activity.orderList.enableLoadMore();
				}
			} else {
				// A success message whose list is null or empty is treated the same as no data.
				activity.orderList.showEmptyView();
			}
			break;
		case REFRESH_FAILURE:
			activity.orderList.showEmptyView();
			break;
		case REFRESH_NO_DATA:
			activity.orderList.showEmptyView();
			break;
		}
	}

}
