/*
 * Turns the order-list response into a message for the activity's refresh handler. A failed
 * request or a null parse result becomes REFRESH_FAILURE, an empty list becomes REFRESH_NO_DATA,
 * and a non-empty list becomes REFRESH_SUCCESS with the list carried in obj.
 */
package com.solnovel.live.ui.activities;

import android.os.Message;

import com.solnovel.live.ResponseCallback;
import com.solnovel.live.model.OrderListItem;
import com.solnovel.live.util.JsonParser;

import java.util.List;

class OrderListCallback implements ResponseCallback {
	final OrderListActivity activity;

	OrderListCallback(OrderListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int errorCode) {
		// 返回错误，加载失败
		Message message = new Message();
		message.what = OrderListHandler.REFRESH_FAILURE;
		// If the activity has no handler, the message is dropped and the list is not updated.
		if (activity.refreshHandler != null && message != null) {
			activity.refreshHandler.sendMessage(message);
		}
	}

	@Override
	public void onSuccess(String result, int code) {
		Message message = new Message();
		List<OrderListItem> temp = JsonParser.parseOrderList(result);
		if (temp != null && temp.isEmpty()) {
			// 加载没有数据
			message.what = OrderListHandler.REFRESH_NO_DATA;
		} else if (temp != null && !temp.isEmpty()) {
			// 加载成功
			message.what = OrderListHandler.REFRESH_SUCCESS;
			message.obj = temp;
		} else {
			// 加载失败
			message.what = OrderListHandler.REFRESH_FAILURE;
		}
		if (activity.refreshHandler != null && message != null) {
			activity.refreshHandler.sendMessage(message);
		}
	}

}
