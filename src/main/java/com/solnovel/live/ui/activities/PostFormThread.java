/*
 * Posts one step of the password-reset form on a background thread and reports the reply to the
 * activity's handler under arg1 2. A negative code from parseErrorCode is sent as what. Otherwise
 * the reply goes in obj as a JSON string, with what 2 when it holds a time, what 3 when time is
 * blank, and arg2 telling the handler which step answered.
 */
package com.solnovel.live.ui.activities;

import android.os.Message;

import com.solnovel.live.util.HttpClient;
import com.solnovel.live.util.JsonParser;
import com.solnovel.live.util.StringUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交表单，并把结果发送给 handler
 */
class PostFormThread extends Thread {

    final ForgetPassportActivity activity;
    private final String url;
    private final Map params;
    private final boolean showStep2;

    PostFormThread(final ForgetPassportActivity activity, final String url, final Map params, final boolean showStep2) {
        this.activity = activity;
        this.url = url;
        this.params = params;
        this.showStep2 = showStep2;
    }

    /**
     * Posts again once if the body is blank; a second blank body is handled as error -1.
     */
    @Override
    public void run() {
        String response = HttpClient.post(url, params);
        if (StringUtils.isBlank(response)) {
            response = HttpClient.post(url, params);
        }
        int errCode = activity.parseErrorCode(response);
        if (errCode < 0) {
            Message msg = activity.handler.obtainMessage();
            msg.what = errCode;
            msg.arg1 = 2;
            activity.handler.sendMessage(msg);
        } else {
            try {
                JSONObject json = JsonParser.parseResponseObject(response);
                if (activity.handler != null) {
                    Message msg = Message.obtain();
                    // A reply with no time key throws JSONException here, and no message is sent.
                    if (StringUtils.isBlank(json.getString("time"))) {
                        msg.what = 3;
                    } else {
                        msg.what = 2;
                    }
                    msg.arg1 = 2;
                    // arg2 1 marks step 1's answer, which opens step 2.
                    msg.arg2 = showStep2 ? 1 : 0;
                    // The object is passed as a string, which the handler parses again to read
                    // time and key.
                    msg.obj = json.toString();
                    activity.handler.sendMessage(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
