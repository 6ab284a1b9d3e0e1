/*
 * Stateless static helpers built on the display metrics, the package manager and intents: pixel
 * conversion, screen and status bar sizes, the version name, and link opening.
 */
package com.solnovel.live.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;

import com.solnovel.live.model.GrupnSort;
import com.solnovel.live.ui.activities.GrouponActivity;

public class AppUtils {

    /**
     * Density-independent pixels to pixels on this device's screen.
     */
    public static int dipToPx(int dip) {
        // Adding 0.5 before the cast to int rounds to the nearest pixel: 3 dip at density 1.5
        // gives 4.5 + 0.5 = 5, where truncating would give 4.
        return (int) (dip * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        // The platform's status bar dimension is looked up by name; getIdentifier returns 0 when
        // none exists, and the method then gives 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * The installed version name, or "" when it cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * solnovel:// links are the app's own. solnovel://groupon?category=ID&name=NAME opens the deals
     * list filtered by that category (all categories without one); other links go to the system.
     */
    public static void openSolnovelApp(Context context, String url) {
        Uri uri = Uri.parse(url);
        if ("groupon".equals(uri.getHost())) {
            GrupnSort category = null;
            // A blank or missing category leaves category null. The name is read only when a
            // category is present, and it is null when the link has no name parameter.
            if (!StringUtils.isBlank(uri.getQueryParameter("category"))) {
                category = new GrupnSort();
                category.sort_id = uri.getQueryParameter("category");
                category.sort_name = uri.getQueryParameter("name");
            }
            GrouponActivity.start(context, category);
        } else {
            try {
                // NEW_TASK is required to start an activity from a context that is not an
                // Activity, such as the application context.
                context.startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (ActivityNotFoundException e) {
                // When no app can handle the link, the exception is logged and nothing opens.
                e.printStackTrace();
            }
        }
    }
}
