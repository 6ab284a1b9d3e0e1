/*
 * Stores and reads string values in one private SharedPreferences file named by PREF_FILE_NAME,
 * which each method reads at call time.
 */
package com.solnovel.live.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
	public static String PREF_FILE_NAME ="LightAppAndroidCommon";
	
    public static String getPref(Context context, String key) {
        return getPrefWithDefault(context, key, null);
    }
    
    public static boolean savePref(Context context, String key, String value) {
        SharedPreferences pref =context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value);
        // commit writes synchronously and returns whether the write succeeded.
        return editor.commit();
    }
    
    public static String getPrefWithDefault(Context context, String key, String defaultValue) {
        SharedPreferences p =  context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        // An absent key yields defaultValue, which getPref passes as null.
        if (p.contains(key)) {
            return p.getString(key, defaultValue);
        }
        return defaultValue;
    }
}
