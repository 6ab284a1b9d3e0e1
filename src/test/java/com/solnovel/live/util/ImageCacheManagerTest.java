/*
 * Checks that list rows take pictures from the image cache as they are bound. It also checks that
 * a recycled row never keeps, or later receives, a picture meant for the item it showed before.
 * Loads run on the shared AsyncExecutor pool against the stub server started in setUp. The tests
 * wait until that pool has no active or queued task before asserting that no late load overwrote a
 * row.
 */
package com.solnovel.live.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.solnovel.live.LiveMainActivity;
import com.solnovel.live.R;
import com.solnovel.live.Settle;
import com.solnovel.live.adapter.SelectListAdapter;
import com.solnovel.live.model.SelectItem;

import java.util.Arrays;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageCacheManagerTest {

    @Before
    public void setUp() {
        Settle.freshStart();
    }

    /** The picture the view was given, or null while it shows its layout's. */
    static Bitmap picture(ImageView view) {
        // A drawable inflated from a layout records its resource id. -1 means it was built from a
        // bitmap in code, which is how loaded pictures are set.
        if (view.getDrawable() instanceof BitmapDrawable && shadowOf(view.getDrawable()).getCreatedFromResId() == -1) {
            return ((BitmapDrawable) view.getDrawable()).getBitmap();
        }
        return null;
    }

    @Test
    public void listRowsShowLoadedPicturesAtOnceFromTheCache() throws Exception {
        LiveMainActivity main = Robolectric.buildActivity(LiveMainActivity.class).setup().get();
        ViewGroup like = (ViewGroup) main.findViewById(R.id.like2);
        final ImageView fun = (ImageView) ((ViewGroup) like.getChildAt(0)).getChildAt(0);
        final ImageView food = (ImageView) ((ViewGroup) main.findViewById(R.id.five1)).getChildAt(2);
        // The home screen's own loads fill the cache. The list is checked only after both pictures
        // have shown.
        Settle.until("the home pictures", () -> picture(fun) != null && picture(food) != null);

        // The selection list's rows take the same pictures from the cache as they are bound.
        ListView list = (ListView) main.findViewById(R.id.lv_container);
        View row = list.getAdapter().getView(2, null, list);
        ImageView icon = (ImageView) row.findViewById(R.id.select_list_item_icon);
        // assertSame shows that the row got the same cached Bitmap object that the home view
        // holds, not the result of a second load.
        assertSame(picture(fun), picture(icon));
        // Passing the row back as convertView rebinds it in place, the way a scrolling list reuses
        // rows.
        list.getAdapter().getView(4, row, list);
        assertSame(picture(food), picture(icon));
    }

    @Test
    public void aRecycledRowNeverShowsAnotherRowsPicture() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SelectItem hotel = new SelectItem();
        // The nanoTime query makes each address new to the cache, so no picture from an earlier
        // test can already be in it.
        hotel.icon = "http://img.life.example/img/hotel.png?row=" + System.nanoTime();
        SelectItem banner = new SelectItem();
        banner.icon = "http://img.life.example/img/banner.png?row=" + System.nanoTime();
        SelectListAdapter adapter = new SelectListAdapter(activity, Arrays.asList(hotel, banner));
        ListView parent = new ListView(activity);

        View first = adapter.getView(1, null, parent);
        final ImageView bannerIcon = (ImageView) first.findViewById(R.id.select_list_item_icon);
        Settle.until("the banner picture", () -> picture(bannerIcon) != null);
        Bitmap bannerPicture = picture(bannerIcon);

        // A row bound to the hotel, not cached yet, is recycled for the banner, shown at once.
        View row = adapter.getView(0, null, parent);
        ImageView icon = (ImageView) row.findViewById(R.id.select_list_item_icon);
        // The hotel picture hasn't loaded yet, so the row must still show its layout's
        // placeholder.
        assertNull(picture(icon));
        adapter.getView(1, row, parent);
        assertSame(bannerPicture, picture(icon));
        // The tag must name the banner now, not the hotel whose load is still running.
        assertEquals(banner.icon, icon.getTag());

        // Once another view shows the hotel and no load is running, the row's load has ended too.
        final ImageView probe = new ImageView(activity);
        ImageCacheManager.getInstance().display(hotel.icon, probe);
        // Reads the executor directly to learn when no load is active or queued. If
        // AsyncExecutor.executor were some other kind of executor, this cast would throw.
        final ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncExecutor.executor;
        Settle.until("the hotel picture", () -> picture(probe) != null && pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        Settle.idle(0);
        // The late hotel load must not have replaced the banner in the recycled row.
        assertSame(bannerPicture, picture(icon));

        // Recycled for a picture the server doesn't have, it shows the placeholder at once, not the
        // banner, and keeps it when the load fails.
        SelectItem missing = new SelectItem();
        missing.icon = "http://img.life.example/img/missing.png?row=" + System.nanoTime();
        // A new adapter binds the same row to an address the server doesn't serve.
        new SelectListAdapter(activity, Arrays.asList(missing)).getView(0, row, parent);
        assertNull(picture(icon));
        Settle.until("the failed load", () -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        Settle.idle(0);
        // The failed load leaves the placeholder in place rather than bringing back the banner.
        assertNull(picture(icon));
    }
}
