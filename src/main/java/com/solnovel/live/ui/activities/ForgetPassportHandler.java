/*
 * Applies the results of the password-reset screen's background work to its UI. arg1 names the
 * source: 1 for messages from SendCodeRunnable (countdown ticks, send outcome and error codes), 2
 * for form answers from PostFormThread, and 3 is read but has no effect. Inside each group, what
 * selects the case, so the same what value means different things in different groups. The handler
 * writes the activity's getCodeButton, codeRequested, inStep2, codeTime and codeKey.
 */
package com.solnovel.live.ui.activities;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.solnovel.live.R;
import com.solnovel.live.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class ForgetPassportHandler extends Handler {

    final ForgetPassportActivity activity;

    ForgetPassportHandler(final ForgetPassportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.arg1) {
            case 1:
                switch (msg.what) {
                    case 0: {
                        // Each tick from SendCodeRunnable carries the remaining seconds as an
                        // Integer, counting down to 0.
                        int seconds = (Integer) msg.obj;
                        activity.startCountdown(seconds);
                        break;
                    }
                    // No countdown follows a negative code, so for -1 and -2 the get-code button
                    // is given back its clickable look and label.
                    case -1:
                        ToastUtils.showToast(activity, "参数错误");
                        activity.getCodeButton.setBackgroundDrawable(activity.getResources().getDrawable(
                                R.drawable.bt_get_yzm_shape2));
                        activity.getCodeButton.setClickable(true);
                        activity.getCodeButton.setText("获取验证码");
                        break;
                    case -2:
                        ToastUtils.showToast(activity, "手机号码格式不正确");
                        activity.getCodeButton.setBackgroundDrawable(activity.getResources().getDrawable(
                                R.drawable.bt_get_yzm_shape2));
                        activity.getCodeButton.setClickable(true);
                        activity.getCodeButton.setText("获取验证码");
                        break;
                    // -3 and -7 show a toast but leave the button as it is.
                    case -3:
                        ToastUtils.showToast(activity, "该手机当天获取验证码超过5次");
                        break;
                    case -7:
                        ToastUtils.showToast(activity, "验证码获取过于频繁");
                        break;
                    // Sent after the last countdown tick, and hands the button back for a new
                    // request.
                    case 1:
                        activity.getCodeButton.setBackgroundDrawable(activity.getResources().getDrawable(
                                R.drawable.bt_get_yzm_shape2));
                        activity.getCodeButton.setClickable(true);
                        activity.getCodeButton.setText("获取验证码");
                        break;
                    case 4:
                        // Success clears codeRequested, and the countdown ticks that follow still
                        // drive the button.
                        ToastUtils.showToast(activity, "验证码已经发送至您的手机");
                        activity.codeRequested = false;
                        break;
                    // A failed send restores the button at once, though SendCodeRunnable still
                    // runs its countdown afterwards, and its ticks keep calling startCountdown.
                    case 5:
                        activity.getCodeButton.setBackgroundDrawable(activity.getResources().getDrawable(
                                R.drawable.bt_get_yzm_shape2));
                        activity.getCodeButton.setClickable(true);
                        activity.getCodeButton.setText("获取验证码");
                        activity.codeRequested = false;
                        ToastUtils.showToast(activity,
                                "验证码获取失败，重新获取，请点击获取验证码按钮。");
                        break;
                }
                break;
            case 2:
                switch (msg.what) {
                    // The reply had a time, so time and key are stored. Step 1's answer (arg2 1)
                    // opens step 2; step 2's answer closes the screen with result 202.
                    case 2: {
                        activity.showStep(false);
                        activity.inStep2 = true;
                        activity.getCodeButton.setBackgroundDrawable(activity.getResources().getDrawable(
                                R.drawable.bt_get_yzm_shape2));
                        // The button is made unclickable once the form answer carries a time.
                        activity.getCodeButton.setClickable(false);
                        String payload = (String) msg.obj;
                        // If time is missing, key is not read either.
                        try {
                            JSONObject json = new JSONObject(payload);
                            activity.codeTime = json.getString("time");
                            activity.codeKey = json.getString("key");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (msg.arg2 == 0) {
                            activity.setResult(202, new Intent());
                            activity.finish();
                        }
                        break;
                    }
                    // what 3 means the reply's time was blank: the step view is still switched and
                    // inStep2 set, but only an error toast follows and no time or key is stored.
                    case 3:
                        activity.showStep(false);
                        activity.inStep2 = true;
                        ToastUtils.showToast(activity, "手机号或密码输入有误。");
                        break;
                }
                break;
            case 3: {
                int errCode = msg.what;
                break;
            }
        }
    }
}
