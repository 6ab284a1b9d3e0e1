/*
 * Checks that DiskCache persists across instances. A value written through one instance over the
 * app's cache directory is read back by a second, new instance over the same directory, as after a
 * restart. A key that was never written reads as null.
 */
package com.solnovel.live.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.solnovel.live.util.CacheDirUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DiskCacheTest {

    @Test
    public void aValuePutIsGotBackByTheNextStartAndAMissingKeyGivesNothing() {
        Context context = RuntimeEnvironment.getApplication();
        CacheStore before = new DiskCache(CacheDirUtil.getCacheDir(context));
        before.put("liveapp_index_nav_cache", "{\"navlist\":[\"美食\"]}");

        CacheStore after = new DiskCache(CacheDirUtil.getCacheDir(context));
        assertEquals("{\"navlist\":[\"美食\"]}", after.get("liveapp_index_nav_cache"));
        assertNull(after.get("liveapp_index_life_cache"));
    }
}
