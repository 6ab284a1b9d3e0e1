/*
 * Checks PrefetchCache, which fills misses through a Loader and can also load the neighbours of a
 * requested key in a list. Loads run off the calling thread, so the tests poll isValid or
 * isLoading instead of asserting at once. CountingLoader counts its calls and blocks on a latch,
 * which lets a test hold a load in progress. A latch of zero lets every load pass at once.
 */
package com.solnovel.live.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solnovel.live.data.CacheEntry;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrefetchCacheTest {

    /** Loads a key as its upper case, counting loads; "missing" loads nothing. */
    static class CountingLoader implements Loader<String, String> {
        /**
         * The count goes up before the wait, so a load is counted as soon as it starts.
         */
        final AtomicInteger loads = new AtomicInteger();
        final CountDownLatch release;

        CountingLoader(CountDownLatch release) {
            this.release = release;
        }

        @Override
        public CacheEntry<String> load(String key) {
            loads.incrementAndGet();
            try {
                // The result of await is ignored: after five seconds the load goes on even if the
                // latch was never released.
                release.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            // Returning null models a key the loader cannot supply.
            return "missing".equals(key) ? null : new CacheEntry<String>(key.toUpperCase());
        }
    }

    @Test
    public void aMissIsLoadedThroughTheLoaderAndWaitedFor() {
        PrefetchCache<String, String> cache = new PrefetchCache<String, String>(10, 2);
        CountingLoader loader = new CountingLoader(new CountDownLatch(0));
        cache.setLoader(loader);
        // The second get is answered from the cache, which is why the loader ran only once.
        assertEquals("KEY", cache.get("key").getValue());
        assertEquals("KEY", cache.get("key").getValue());
        assertEquals(1, loader.loads.get());
        // A load that returns null makes get return null rather than an entry.
        assertNull(cache.get("missing"));
    }

    @Test
    public void aLoaderThatThrowsStillReleasesTheWaitingGet() throws InterruptedException {
        final PrefetchCache<String, String> cache = new PrefetchCache<String, String>(10, 1);
        cache.setLoader(key -> {
            throw new IllegalStateException("fetch failed");
        });
        // The get runs on its own thread so that a hang shows up as a live thread after the
        // five-second join instead of blocking the test run.
        Thread get = new Thread(() -> cache.get("key"));
        get.start();
        get.join(5000);
        assertFalse("the get still waits", get.isAlive());
    }

    @Test
    public void neighboursArePrefetchedForwardAndBackward() throws InterruptedException {
        PrefetchCache<String, String> cache = new PrefetchCache<String, String>(20, 4);
        cache.setLoader(new CountingLoader(new CountDownLatch(0)));
        List<String> keys = Arrays.asList("a", "b", "c", "d", "e", "f", "g", "h", "i");
        // The keys before b are searched backward for up to two, but only a exists there. Forward,
        // c to f are the four keys that follow.
        assertEquals("B", cache.getWithPrefetch("b", keys).getValue());
        // Forward up to four keys after b, backward up to two before it.
        for (String key : Arrays.asList("a", "c", "d", "e", "f")) {
            for (int i = 0; i < 100 && !cache.isValid(key); i++) {
                Thread.sleep(20);
            }
            assertTrue(key, cache.isValid(key));
        }
        // The extra wait gives a stray load of g, the fifth key after b, time to land before the
        // test asserts that it never happened.
        Thread.sleep(100);
        assertFalse(cache.isValid("g"));
    }

    @Test
    public void aKeyHasOneLoadTaskAtATime() throws InterruptedException {
        final PrefetchCache<String, String> cache = new PrefetchCache<String, String>(10, 2);
        CountDownLatch release = new CountDownLatch(1);
        CountingLoader loader = new CountingLoader(release);
        cache.setLoader(loader);
        Thread first = new Thread() {
            public void run() {
                cache.get("x");
            }
        };
        first.start();
        // Polling isLoading makes sure the first get's task has started and is blocked on the
        // latch before the prefetch is tried.
        while (!cache.isLoading("x")) {
            Thread.sleep(5);
        }
        // A prefetch of x meanwhile gets the running task back instead of a second one.
        assertEquals(1, cache.prefetchForward("w", Arrays.asList("w", "x"), 1));
        release.countDown();
        // Once released, this get is served by the same single task, so the loader count stays at
        // 1.
        assertEquals("X", cache.get("x").getValue());
        first.join(5000);
        assertEquals(1, loader.loads.get());
    }
}
