package com.solnovel.live.util;

import android.content.Context;

import java.io.File;

public class CacheDirUtil {

    /**
     * The folder that holds the pages' disk caches.
     */
    public static File getCacheDir(Context context) {
        return new File(context.getCacheDir(), "data");
    }
}
