/*
 * Reads and holds a text config and a list of host names in static fields, and offers a two-button
 * dialog helper. loadAdSweepConfig fills the config from a raw resource on first use, and
 * applyConfig can replace both the config and the host list from a JSON string. getInterceptHosts
 * falls back to a built-in comma-separated list until applyConfig supplies one. Because these
 * fields are static, whichever of loadAdSweepConfig or applyConfig sets the config first decides
 * what later calls to loadAdSweepConfig return.
 */
package com.solnovel.live.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.solnovel.live.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class AdSweepHelper {
    
    private static String adSweepConfig = null;
    private static String[] interceptHosts = null;
    
    private static int cacheC = -1;
    private static int cacheD = -1;
    private static int cacheE = -1;
    
    public static String loadAdSweepConfig(Context context) {
        // Only the first call reads the resource. Later calls return the stored text, even if that
        // text is empty.
        if (adSweepConfig == null) {
            InputStream inputStream = context.getResources().openRawResource(R.raw.adsweep);
            if ( inputStream != null ) {
                StringBuilder sb = new StringBuilder();
                try {
                    BufferedReader br = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                    String line = "";
                    while ((line = br.readLine()) != null) {
                        // Kept lines each end in "\n", so the lines "a", "", "// x", "b" give
                        // "a\nb\n".
                        if (line.length() > 0 && !line.startsWith("//")) {
                            sb.append(line).append("\n");
                        }
                    }
                } catch (IOException e) {
                    Log.w("AdSweep", "Unable to load AdSweep: " + e.getMessage());
                } finally {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        Log.w("AdSweep", "Unable to load AdSweep: " + e.getMessage());
                    }
                }

                // After an IOException, the text read before the failure is stored here, so the
                // read is not retried on later calls.
                adSweepConfig = sb.toString();
            } else {
                adSweepConfig = "";
            }
        }

        return adSweepConfig;
    }
    
    /**
     * Uses the same line filter as loadAdSweepConfig but reads any resource and keeps nothing
     * between calls. It returns null only when the stream is null.
     */
    public static String readRawString(Context context, int resourceId) {
        String content = null;
        InputStream inputStream = context.getResources().openRawResource(resourceId);
        if ( inputStream != null ) {
            StringBuilder sb = new StringBuilder();
            try {
                BufferedReader br = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                String line = "";
                while ((line = br.readLine()) != null) {
                    if (line.length() > 0 && !line.startsWith("//")) {
                        sb.append(line).append("\n");
                    }
                }
            } catch (IOException e) {
                Log.w("GetRawString", e.getMessage());
            } finally {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Log.w("GetRawString", e.getMessage());
                }
            }
            
            content = sb.toString();
        }
        return content;
    }
    
    public static void showAlertDialog (Context context, int iconId, String title, String msg, DialogInterface.OnClickListener onOkClick, DialogInterface.OnClickListener onCancelClick) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Cancelable means the back key can close the dialog without the OK or Cancel listener
        // running.
        builder.setCancelable(true);
        builder.setIcon(iconId);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setInverseBackgroundForced(true);
        builder.setPositiveButton(context.getResources().getString(R.string.Commons_Ok), onOkClick);
        builder.setNegativeButton(context.getResources().getString(R.string.Commons_Cancel), onCancelClick);
        builder.create().show();
    }
    
    /**
     * Each key left out of the JSON leaves its field unchanged, and a null parse result changes
     * nothing. If reading "intercept_host" throws, the new "file" value set just before it stays
     * in place.
     */
    public static void applyConfig(String json) {
        JSONObject jo = JsonParser.parseResponseObject(json);
        if(jo != null){
            try {
                if (jo.has("file")) {
                    adSweepConfig = jo.getString("file");
                }
                if (jo.has("intercept_host")) {
                    // The split does no trimming, so "a, b" yields " b" with a leading space.
                    interceptHosts = jo.getString("intercept_host").split(",");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    
    public static String[] getInterceptHosts() {
        // The built-in list is used only while applyConfig has not set one, and it is then kept in
        // the field.
        if (interceptHosts == null) {
            interceptHosts = "cpro.baidustatic.com,static.adwo.com,pagead2.googlesyndication.com,cb.baidu.com,images.sohu.com".split(",");
        }
        
        return interceptHosts;
    }
    
}
