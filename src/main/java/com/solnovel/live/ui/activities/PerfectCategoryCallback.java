/*
 * Turns the category response into a message for PerfectChoiceActivity's handler. A failed request
 * or a null parsed map becomes REFRESH_FAILURE, an empty map becomes REFRESH_NO_DATA, and a
 * non-empty map becomes REFRESH_SUCCESS with the map in obj. If the handler is null, nothing is
 * sent.
 */
package com.solnovel.live.ui.activities;

import android.os.Message;

import com.solnovel.live.ResponseCallback;
import com.solnovel.live.util.JsonParser;

import java.util.HashMap;

class PerfectCategoryCallback implements ResponseCallback {

	final PerfectChoiceActivity activity;

	PerfectCategoryCallback(PerfectChoiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int code) {
		// 返回错误，加载失败
		Message message = new Message();
		message.what = PerfectChoiceHandler.REFRESH_FAILURE;
		if (activity.handler != null && message != null) {
			activity.handler.sendMessage(message);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(String result, int code) {
		Message message = new Message();
		// The map is cast through the raw HashMap type, so the types of its values are checked
		// only when the handler casts topList and list.
		HashMap<String, Object> temp = (HashMap<String, Object>) (HashMap) JsonParser.parseCategoryMap(result);
		if (temp != null && temp.isEmpty()) {
			// 加载没有数据
			message.what = PerfectChoiceHandler.REFRESH_NO_DATA;
		} else if (temp != null && !temp.isEmpty()) {
			// 加载成功
			message.what = PerfectChoiceHandler.REFRESH_SUCCESS;
			message.obj = temp;
		} else {
			// 加载失败
			message.what = PerfectChoiceHandler.REFRESH_FAILURE;
		}
		if (activity.handler != null && message != null) {
			activity.handler.sendMessage(message);
		}
	}

}
