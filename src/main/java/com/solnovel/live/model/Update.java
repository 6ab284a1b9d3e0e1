/*
 * Describes an available app release: an int version code, a version name, a download URL and an
 * update log. parse builds an instance from a JSON string, copying only the keys that are present.
 * It returns null when the text cannot be parsed as a JSON object.
 */
package com.solnovel.live.model;

import com.solnovel.live.util.StringUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * APP升级信息
 */
public class Update implements Serializable {

    public static final String UTF8 = "UTF-8";
    
    private static final long serialVersionUID = 1L;

    /** 版本编号 */
    private int versionCode;
    /** 版本名称 */
    private String versionName;
    /** 下载URL */
    private String downloadUrl;
    /** 升级日志 */
    private String updateLog;

    /**
     * A missing key leaves its field at the default: 0 for versionCode and null for the strings.
     * versionCode is read as a string and then parsed. For example, {"versionCode":"12"} gives 12,
     * and a blank value such as "  " gives 0.
     */
    public static Update parse(String updateInfo) {
        Update update = null;
        try {
            JSONObject updateJson = new JSONObject(updateInfo);
            if (updateJson != null) {
                update = new Update();
                if (updateJson.has("versionCode")) {
                    String value = updateJson.getString("versionCode");
                    if (StringUtils.isBlank(value)) {
                        update.setVersionCode(0);
                    } else {
                        update.setVersionCode(Integer.parseInt(value));
                    }
                }
                if (updateJson.has("versionName")) {
                    update.setVersionName(updateJson.getString("versionName"));
                }
                if (updateJson.has("downloadUrl")) {
                    update.setDownloadUrl(updateJson.getString("downloadUrl"));
                }
                if (updateJson.has("updateLog")) {
                    update.setUpdateLog(updateJson.getString("updateLog"));
                }
            } else {
                update = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return update;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getUpdateLog() {
        return updateLog;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setUpdateLog(String updateLog) {
        this.updateLog = updateLog;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

}
