/*
 * Requests the SMS code off the UI thread and reports to countdownHandler with arg1 1. The URL
 * comes from buildSmsUrl, and a blank reply is retried once. Negative codes from parseErrorCode
 * are posted as what and an unparsable body as 5. Otherwise the response's send field decides
 * between 4 and 5.
 */
package com.solnovel.live.ui.activities;

import android.os.Message;

import com.solnovel.live.util.HttpClient;
import com.solnovel.live.util.JsonParser;
import com.solnovel.live.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

class SendCodeTask implements Runnable {
	
	private final String phone;
	final LoginActivity activity;
	
	SendCodeTask(LoginActivity activity, String phone) {
		this.activity = activity;
		this.phone = phone;
	}
	
	@Override
	public void run() {
		String url = activity.buildSmsUrl(phone);
		String result = HttpClient.get(url);
		if (StringUtils.isBlank(result)) {
			result = HttpClient.get(url);
		}
		int code = activity.parseErrorCode(result);
		if (code < 0) {
			Message msg = activity.countdownHandler.obtainMessage();
			msg.what = code;
			msg.arg1 = 1; // 发送验证码
			activity.countdownHandler.sendMessage(msg);
		} else { // success, handle json
			JSONObject json;
			json = JsonParser.parseResponseObject(result);
			if (json == null && activity.countdownHandler != null) {
				Message msg = activity.countdownHandler.obtainMessage();
				msg.what = 5; // 请求验证码发送失败
				msg.arg1 = 1;
				activity.countdownHandler.sendMessage(msg);
			} else {
				// Stays failure when send is missing or unreadable, which reports 5.
				String sendResult = "failure";
				if (json.has("send")) {
					try {
						sendResult = json.getString("send");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// This is an exact, case-sensitive match: only success gives 4, on which
				// LoginHandler shows a toast and lets the countdown run.
				int what = sendResult.equals("success") ? 4 : 5;
				if (activity.countdownHandler != null) {
					Message msg = activity.countdownHandler.obtainMessage();
					msg.arg1 = 1;
					msg.what = what;
					activity.countdownHandler.sendMessage(msg);
				}
			}
		}
	}
	
}
