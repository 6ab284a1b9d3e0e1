/*
 * Runs the login request off the UI thread and reports to countdownHandler with arg1 2. Phone and
 * code go as query parameters. Negative codes from parseErrorCode are posted as what. Otherwise
 * what is 2 only when the response's telphone equals the entered phone, and 3 when it does not.
 */
package com.solnovel.live.ui.activities;

import android.os.Message;

import com.solnovel.live.util.HttpClient;
import com.solnovel.live.util.JsonParser;
import com.solnovel.live.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class LoginRequestThread extends Thread {
	
	final LoginActivity activity;
	private final String phone;
	private final String code;
	
	LoginRequestThread(LoginActivity activity, String phone, String code) {
		this.activity = activity;
		this.phone = phone;
		this.code = code;
	}
	
	@Override
	public void run() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("telphone", phone);
		params.put("dcode", code);
		String url = "https://life.example/user/login?";
		// One retry on a blank reply; the second result is used as is.
		String result = HttpClient.get(url, params);
		if (StringUtils.isBlank(result)) {
			result = HttpClient.get(url, params);
		}
		int errorCode = activity.parseErrorCode(result);
		if (errorCode < 0) {
			Message msg = activity.countdownHandler.obtainMessage();
			msg.what = errorCode;
			msg.arg1 = 2; // 登陆过程
			activity.countdownHandler.sendMessage(msg);
		} else { // success, handle json
			JSONObject json;
			try {
				json = JsonParser.parseResponseObject(result);
				// A placeholder that fails the match when the response has no telphone field.
				String replyPhone = "failure";
				if (json != null) {
					if (json.has("telphone")) {
						replyPhone = json.getString("telphone");
					}
				}
				if (activity.countdownHandler != null) {
					Message msg = Message.obtain();
					if (!StringUtils.isBlank(replyPhone) && this.phone.equals(replyPhone)) {
						msg.what = 2; // 登陆成功
					} else {
						msg.what = 3; // 手机号或者验证码错误
					}
					msg.arg1 = 2;
					// LoginHandler stores this JSON as the user info on what 2.
					msg.obj = json.toString();
					activity.countdownHandler.sendMessage(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
}
