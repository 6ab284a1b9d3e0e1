/*
 * Background countdown for the code button: decrements the shared activity.countdown once a
 * second, posting each value to countdownHandler as arg1 1, what 0, then one what 1 after it drops
 * below 0. LoginHandler can end it early by setting countdown to -1.
 */
package com.solnovel.live.ui.activities;

import android.os.Message;

class CountdownTask implements Runnable {

	final LoginActivity activity;
	
	CountdownTask(LoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.countdown = 100;
		// 距上次获取验证码超过99秒则重新计时，否则从剩余的时间继续倒计时
		if (System.currentTimeMillis() - activity.app.codeRequestTime > 99000L) {
			activity.app.codeRequestTime = System.currentTimeMillis();
		} else {
			// Only whole seconds count: a request made 30.5 s ago gives 100 - 30 = 70, so ticks 70
			// down to 0 are posted.
			activity.countdown -= (System.currentTimeMillis() - activity.app.codeRequestTime) / 1000;
		}
		while (activity.countdown >= 0) {
			try {
				if (activity.countdownHandler != null) {
					Message msg = activity.countdownHandler.obtainMessage();
					msg.what = 0; // 计时中
					msg.obj = activity.countdown;
					msg.arg1 = 1; // 发送验证码
					activity.countdownHandler.sendMessage(msg);
				}
				Thread.sleep(1000);
				activity.countdown--;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if (activity.countdownHandler != null) {
			Message msg = activity.countdownHandler.obtainMessage();
			msg.arg1 = 1;
			msg.what = 1; // 倒计时结束
			activity.countdownHandler.sendMessage(msg);
		}
	}
	
}
