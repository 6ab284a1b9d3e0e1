/*
 * Requests an SMS verification code for a phone number, then drives the get-code button's
 * countdown, reporting everything to the activity's handler under arg1 1. A negative code from
 * parseErrorCode is sent as what and ends the run. Otherwise what 4 or 5 reports whether the
 * reply's send field was success, followed by one tick per second with the remaining seconds and a
 * final what 1. It sleeps between ticks, so it blocks its thread for up to about 100 seconds.
 */
package com.solnovel.live.ui.activities;

import android.os.Message;

import com.solnovel.live.util.HttpClient;
import com.solnovel.live.util.JsonParser;
import com.solnovel.live.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送验证码
 * 
 * 
 */
class SendCodeRunnable implements Runnable {

    final ForgetPassportActivity activity;
    private final String phone;

    SendCodeRunnable(final ForgetPassportActivity activity, final String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    public void run() {
        String url = activity.getSmsUrl(phone);
        int errCode = 0;
        String response = HttpClient.get(url);
        // Retried once; a second blank body is handled as error -1.
        if (StringUtils.isBlank(response)) {
            response = HttpClient.get(url);
        }
        errCode = activity.parseErrorCode(response);
        if (errCode < 0) {
            Message msg = activity.handler.obtainMessage();
            msg.what = errCode;
            msg.arg1 = 1;
            activity.handler.sendMessage(msg);
        } else {
            JSONObject json = JsonParser.parseResponseObject(response);
            // An unparseable reply is reported as a failed send (what 5), and the countdown still
            // runs afterwards.
            if (json == null && activity.handler != null) {
                Message msg = activity.handler.obtainMessage();
                msg.what = 5;
                msg.arg1 = 1;
                activity.handler.sendMessage(msg);

            } else {
                // A missing or unreadable send field counts as failure.
                String sendStatus = "failure";
                if (json.has("send")) {
                    try {
                        sendStatus = json.getString("send");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                int what = 5;
                if (sendStatus.equals("success")) {
                    what = 4;
                }
                if (activity.handler != null) {
                    Message message = activity.handler.obtainMessage();
                    message.arg1 = 1;
                    message.what = what;
                    activity.handler.sendMessage(message);
                }
            }

            // The period is measured from app.lastSendTime, which outlives this runnable. After
            // more than 99000 ms, a new 100 s period starts and the time is reset; otherwise the
            // remainder is used, so 30500 ms elapsed gives 100 - 30 = 70.
            int seconds = 100;
            if (System.currentTimeMillis() - activity.app.lastSendTime > 99000) {
                activity.app.lastSendTime = System.currentTimeMillis();
            } else {
                seconds = 100 - (int) ((System.currentTimeMillis() - activity.app.lastSendTime) / 1000);
            }
            // Sends seconds, seconds-1 … 0, one per second, so a fresh start gives 101 ticks. An
            // interrupted sleep skips the decrement and repeats that tick.
            while (seconds >= 0) {
                try {
                    if (activity.handler != null) {
                        Message message = activity.handler.obtainMessage();
                        message.what = 0;
                        message.obj = seconds;
                        message.arg1 = 1;
                        activity.handler.sendMessage(message);
                    }
                    Thread.sleep(1000);
                    seconds--;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // The handler treats what 1 under arg1 1 as the end of the countdown and restores the
            // button.
            if (activity.handler != null) {
                Message message = activity.handler.obtainMessage();
                message.arg1 = 1;
                message.what = 1;
                activity.handler.sendMessage(message);
            }
        }
    }

}
