/*
 * Process-wide image cache. display shows a cached bitmap at once; otherwise it starts a
 * background fetch through AsyncExecutor. On that thread the PrefetchCache, which holds an
 * ImageLoader that downloads and decodes the picture, is asked for the entry, and the result is
 * posted back to the main thread. Each view is tagged with the url, so only the latest url set on
 * a view can change its image.
 */
package com.solnovel.live.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.solnovel.live.R;
import com.solnovel.live.cache.Loader;
import com.solnovel.live.cache.PrefetchCache;
import com.solnovel.live.data.CacheEntry;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * Pictures by URL, downloaded once and then shown from the cache.
 */
public class ImageCacheManager {

    private static final ImageCacheManager instance = new ImageCacheManager();

    private final PrefetchCache<String, Bitmap> cache = new PrefetchCache<String, Bitmap>(100, 3);

    private ImageCacheManager() {
        cache.setLoader(new ImageLoader());
    }

    public static ImageCacheManager getInstance() {
        return instance;
    }

    /**
     * Shows a cached picture at once, or the layouts' placeholder while it loads in the background
     * (and for good when it can't be had). The view is tagged with the url, and a loaded picture
     * is set only while the tag still names it, so a recycled row never shows another row's picture.
     */
    public void display(final String url, final ImageView view) {
        if (StringUtils.isBlank(url) || view == null) {
            return;
        }
        // The tag is set first, so a fetch still running for an earlier url on this view sees the
        // mismatch and does not overwrite the image.
        view.setTag(url);
        if (cache.isValid(url)) {
            view.setImageBitmap(cache.get(url).getValue());
            return;
        }
        view.setImageResource(R.drawable.default_listpic);
        // The Handler is bound to the main looper, so the view is only touched on the UI thread,
        // whichever thread runs the fetch.
        final Handler handler = new Handler(Looper.getMainLooper());
        AsyncExecutor.execute(new Runnable() {
            public void run() {
                final CacheEntry<Bitmap> entry = cache.get(url);
                // A null entry leaves the placeholder in place.
                if (entry != null) {
                    handler.post(new Runnable() {
                        public void run() {
                            // The tag is checked on the main thread just before the image is set,
                            // so a later display call on the same view wins.
                            if (url.equals(view.getTag())) {
                                view.setImageBitmap(entry.getValue());
                            }
                        }
                    });
                }
            }
        });
    }

    private static class ImageLoader implements Loader<String, Bitmap> {

        private static final long serialVersionUID = 1L;

        @Override
        public CacheEntry<Bitmap> load(String url) {
            try {
                HttpURLConnection connection = HttpClient.openConnection(url);
                try {
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        return null;
                    }
                    InputStream in = connection.getInputStream();
                    // decodeStream returns null for data it cannot decode as an image; that null
                    // becomes a null entry below.
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    return bitmap == null ? null : new CacheEntry<Bitmap>(bitmap);
                } finally {
                    // Disconnect runs on every path, after the return value has been built.
                    connection.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}
