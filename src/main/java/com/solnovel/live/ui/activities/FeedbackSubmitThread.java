/*
 * Posts the user's feedback with device details to the activity's feedbackUrl on a background
 * thread. It reports the outcome to the activity's handler as a message whose obj is the text to
 * show. The reply is read as JSON: an e value of "1" gives what 0, any other e gives what 1, and
 * any exception while posting or parsing gives what 2.
 */
package com.solnovel.live.ui.activities;

import android.content.Context;
import android.os.Build;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.solnovel.live.model.UserInfo;
import com.solnovel.live.util.HttpClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class FeedbackSubmitThread extends Thread {

    final FeedBackActivity activity;
    private final String content;
    private final String email;

    FeedbackSubmitThread(final FeedBackActivity activity, final String content, final String email) {
        this.activity = activity;
        this.content = content;
        this.email = email;
    }

    public void run() {
        Map<String, String> params = new HashMap<String, String>();
        UserInfo userInfo = activity.app.getUserInfo();
        // With no signed-in user, the userid field is sent as an empty string.
        String userId = userInfo != null ? userInfo.getUserid() : "";
        String deviceId = ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE))
                .getDeviceId();
        String versionName = activity.getVersionName();
        String model = android.os.Build.MODEL;
        String osVersion = android.os.Build.VERSION.RELEASE;
        params.put("userid", userId);
        params.put("content", content);
        params.put("email", email);
        // The device id is sent under the key mime.
        params.put("mime", deviceId);
        params.put("version", versionName);
        params.put("model", model);
        params.put("osVersion", osVersion);
        try {
            String response = HttpClient.post(activity.feedbackUrl, params);
            JSONObject json = new JSONObject(response);
            // A reply without an e key sends no message, so no toast appears.
            if (json.has("e")) {
                if ("1".equals(json.getString("e"))) {
                    Message msg = Message.obtain();
                    msg.obj = "提交成功";
                    msg.what = 0;
                    activity.handler.sendMessage(msg);

                } else {
                    Message msg = Message.obtain();
                    msg.obj = "提交失败";
                    msg.what = 1;
                    activity.handler.sendMessage(msg);
                }
            }
        } catch (Exception e) {
            // Reached when the post fails or the response is not valid JSON.
            Message msg = Message.obtain();
            msg.obj = "网络异常";
            msg.what = 2;
            activity.handler.sendMessage(msg);
            e.printStackTrace();
        }
    }
}
