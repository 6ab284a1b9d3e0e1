/*
 * Shows Toast messages from text or a string resource. The shorter overloads default to
 * LENGTH_SHORT, and all of them end in the three-argument form.
 */
package com.solnovel.live.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast utilities.
 */
public class ToastUtils {
    
    public static void showToastResource(Context context, int resId) {
        showToast(context, context.getResources().getText(resId), Toast.LENGTH_SHORT);
    }
    
    public static void showToast(Context context, CharSequence text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }
    
    public static void showToast(Context context, CharSequence text, int duration) {
        Toast.makeText(context, text, duration).show(); 
    }
    
}
