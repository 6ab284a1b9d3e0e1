/*
 * Checks the process-wide config of the ad-sweep helper: the text it loads once and then caches,
 * the default intercept hosts, and how an applied server answer replaces both. Its static fields
 * are reset by reflection after every test, so the outcome doesn't depend on test order.
 */
package com.solnovel.live.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdSweepHelperTest {

    /** The helper keeps its config for the whole process: start the next test without it. */
    @After
    public void forgetConfig() throws Exception {
        // Both cached fields are looked up by name. Renaming either one in the helper makes this
        // throw NoSuchFieldException and fail every test.
        for (String name : new String[] { "adSweepConfig", "interceptHosts" }) {
            Field field = AdSweepHelper.class.getDeclaredField(name);
            field.setAccessible(true);
            // The target is null because both fields are static.
            field.set(null, null);
        }
    }

    @Test
    public void theRawConfigIsReadOnceWithoutEmptyAndCommentLines() {
        Context context = RuntimeEnvironment.getApplication();
        String config = AdSweepHelper.loadAdSweepConfig(context);
        assertFalse(config.isEmpty());
        for (String line : config.split("\n")) {
            assertFalse(line.isEmpty());
            assertFalse(line.startsWith("//"));
        }
        assertTrue(config.contains("cpro.baidustatic.com\n"));
        // assertSame rather than assertEquals: the second call must return the very same cached
        // string, not a fresh read.
        assertSame(config, AdSweepHelper.loadAdSweepConfig(context));
    }

    @Test
    public void appliedConfigReplacesTheTextAndTheDefaultHosts() {
        Context context = RuntimeEnvironment.getApplication();
        // Before any config is applied there are five default hosts.
        assertEquals(5, AdSweepHelper.getInterceptHosts().length);
        assertEquals("cpro.baidustatic.com", AdSweepHelper.getInterceptHosts()[0]);

        // The file text of the answer becomes the config as it is, and intercept_host is split on
        // commas into the host list.
        AdSweepHelper.applyConfig("{\"e\":1,\"d\":{\"file\":\"ads.example\\n\",\"intercept_host\":\"ads.example,track.example\"}}");
        assertEquals("ads.example\n", AdSweepHelper.loadAdSweepConfig(context));
        assertArrayEquals(new String[] { "ads.example", "track.example" }, AdSweepHelper.getInterceptHosts());

        // A refused answer changes nothing.
        AdSweepHelper.applyConfig("{\"e\":0,\"d\":{\"file\":\"other\"}}");
        assertEquals("ads.example\n", AdSweepHelper.loadAdSweepConfig(context));
    }
}
