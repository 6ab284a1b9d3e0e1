package com.solnovel.live.ui.activities;

import android.os.Message;

import com.solnovel.live.ResponseCallback;
import com.solnovel.live.model.LocalService;
import com.solnovel.live.util.JsonParser;

import java.util.List;

/**
 * 搜索请求结果回调
 *
 */
class SearchCallback implements ResponseCallback {
	final SearchActivity activity;
	
	SearchCallback(SearchActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * 非正常结果
	 * @param code 
	 */
    @Override
	public void onFailure(int code) {
		Message message = new Message();
		// The request code is not passed on; every failure is handled the same way.
		message.what = SearchHandler.REFRESH_FAILURE;
		if (activity.handler != null && message != null) {
			activity.handler.sendMessage(message);
		}
	}
	
	/**
	 * 正常结果
	 * @param content
	 * @param code
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(String content, int code) {
		Message message = new Message();
		// Null means failure and an empty list means no data; any non-empty list is sent as a
		// success.
		List<LocalService> temp = JsonParser.parseLocalServiceList(content);
		if (temp != null && temp.isEmpty()) {
			// 加载没有数据
			message.what = SearchHandler.REFRESH_NO_DATA;
		} else if (temp != null) {
			// 加载成功
			message.what = SearchHandler.REFRESH_SUCCESS;
			message.obj = temp;
		} else {
			// 加载失败
			message.what = SearchHandler.REFRESH_FAILURE;
		}
		if (activity.handler != null && message != null) {
			activity.handler.sendMessage(message);
		}
	}
}
