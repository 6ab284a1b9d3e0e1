/*
 * Turns worker-thread messages into UI changes for LoginActivity on the Looper of the thread that
 * built it. arg1 picks the flow: 1 for code sending (CountdownTask ticks and SendCodeTask results)
 * and 2 for login (LoginRequestThread). what picks the outcome. State passes through the
 * activity's countdown, codeRequested and app.codeRequestTime fields, which CountdownTask also
 * reads.
 */
package com.solnovel.live.ui.activities;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.solnovel.live.R;
import com.solnovel.live.model.UserInfo;
import com.solnovel.live.util.PrefsHelper;
import com.solnovel.live.util.ToastUtils;

class LoginHandler extends Handler {
	
	final LoginActivity activity;
	
	LoginHandler(LoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.arg1) {
		case 1: // 发送验证码
			switch (msg.what) {
			case 0: // 计时中
				// obj holds the autoboxed int countdown from CountdownTask, so the Integer cast
				// holds.
				int seconds = (Integer) msg.obj;
				activity.showCountdown(seconds);
				break;
			case -3:	// -3 该手机当天获取验证码次数大于5次，不允许再发
				activity.codeRequested = false;
				// Zero makes the next CountdownTask see more than 99 s elapsed and start at 100;
				// the running countdown is left untouched.
				activity.app.codeRequestTime = 0;
				ToastUtils.showToast(activity, "该手机当天获取验证码超过5次");
				break;
			case -7:	// 调用频繁
				activity.codeRequested = false;
				activity.app.codeRequestTime = 0;
				ToastUtils.showToast(activity, "验证码获取过于频繁");
				break;
			case -2:	// 手机号格式错误
				// -1 makes CountdownTask's loop exit after its current sleep and post what 1; the
				// button is restored here without waiting for that.
				activity.countdown = -1;
				activity.codeRequested = false;
				ToastUtils.showToast(activity, "手机号码格式不正确");
				activity.sendCodeButton.setBackgroundDrawable(activity.getResources().getDrawable(
						R.drawable.orange_button_bg));
				activity.sendCodeButton.setClickable(true);
				activity.sendCodeButton.setText("获取验证码");
				break;
			case -1:	// 调用错误
				activity.codeRequested = false;
				activity.countdown = -1;
				ToastUtils.showToast(activity, "参数错误");
				activity.sendCodeButton.setBackgroundDrawable(activity.getResources().getDrawable(
						R.drawable.orange_button_bg));
				activity.sendCodeButton.setClickable(true);
				activity.sendCodeButton.setText("获取验证码");
				break;
			case 1: // 倒计时结束
				activity.codeRequested = false;
				activity.sendCodeButton.setBackgroundDrawable(activity.getResources().getDrawable(
						R.drawable.orange_button_bg));
				activity.sendCodeButton.setClickable(true);
				activity.sendCodeButton.setText("获取验证码");
				break;
			case 4: // 请求验证码发送成功
				ToastUtils.showToast(activity, "验证码已经发送至您的手机");
				activity.codeRequested = false;
				break;
			case 5: // 请求验证码发送失败
				activity.countdown = -1;
				activity.sendCodeButton.setBackgroundDrawable(activity.getResources().getDrawable(
						R.drawable.orange_button_bg));
				activity.sendCodeButton.setClickable(true);
				activity.sendCodeButton.setText("获取验证码");
				activity.codeRequested = false;
				ToastUtils.showToast(activity, "验证码获取失败，重新获取，请点击获取验证码按钮。");
				activity.app.codeRequestTime = 0;
				break;
			default:
				activity.codeRequested = false;
				// The button is left as is; CountdownTask's closing what 1 message restores it
				// once countdown is -1.
				activity.countdown = -1;
				break;
			}
			break;
		case 2: // 登陆过程
			switch (msg.what) {
			case -1: // 参数错误
				ToastUtils.showToast(activity, "参数异常，请返回重试。");
				break;
			case -2: // 手机号或者验证码错误
			// -2 comes from parseErrorCode, and 3 from LoginRequestThread when the returned phone
			// differs from the one entered.
			case 3: // 手机号或者验证码错误
				ToastUtils.showToast(activity, "手机号或验证码输入有误。");
				break;
			case 2: // 登陆成功
				ToastUtils.showToast(activity, "手机登陆成功");
				// obj is the full response JSON. It is saved to preferences and set as the app's
				// user before finish, so both are in place when the caller gets result 202.
				String userInfoJson = (String) msg.obj;
				// 保存用户信息
				PrefsHelper.savePref(activity, "liveapp_user_info", userInfoJson);
				// 登陆成功
				UserInfo userInfo = new UserInfo(userInfoJson);
				if (userInfo != null) {
					activity.app.setUserInfo(userInfo);
				}
				activity.setResult(202, new Intent());
				activity.finish();
				break;
			case -3: // 密码输入错误
				ToastUtils.showToast(activity, "密码输入有误。");
				break;

			default:
				break;
			}
			break;

		default:
			break;
		}
	}

}
