/*
 * Application object that restores the saved user at process start and holds it, along with the
 * SMS-code timestamps, for any screen to read or replace.
 */
package com.solnovel.live;

import android.app.Application;

import com.solnovel.live.model.UserInfo;
import com.solnovel.live.util.PrefsHelper;
import com.solnovel.live.util.StringUtils;

public class LiveApplication extends Application {

    private UserInfo userInfo;

    /** When the last SMS code was asked for, so a countdown resumes where it was. */
    public long codeRequestTime;
    public long lastSendTime;

    @Override
    public void onCreate() {
        super.onCreate();
        // The user that LoginHandler saved stays logged in across starts.
        String userJson = PrefsHelper.getPref(this, "liveapp_user_info");
        // A missing or blank preference leaves userInfo null, so getUserInfo returns null until
        // setUserInfo is called.
        if (!StringUtils.isBlank(userJson)) {
            userInfo = new UserInfo(userJson);
        }
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
