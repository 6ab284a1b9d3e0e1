/*
 * Checks BaseCache's rules for eviction and expiry, using String keys and CacheEntry values.
 * Capacity is given to the constructor. When the cache is full, a put removes the entry that the
 * EvictionComparator ranks first; without a comparator that is the oldest write. The 5 ms sleeps
 * keep the millisecond write and read times distinct, which the time-based orderings need to pick
 * a victim reliably.
 */
package com.solnovel.live.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solnovel.live.data.CacheEntry;

import org.junit.Test;

public class BaseCacheTest {

    private static CacheEntry<String> entry(String value) {
        return new CacheEntry<String>(value);
    }

    /** Fills a cache of two with a then b, a few milliseconds apart. */
    private static BaseCache<String, String> full(EvictionComparator<String> comparator) throws InterruptedException {
        BaseCache<String, String> cache = new BaseCache<String, String>(2);
        cache.setEvictionComparator(comparator);
        cache.put("a", entry("A"));
        Thread.sleep(5);
        cache.put("b", entry("B"));
        Thread.sleep(5);
        return cache;
    }

    @Test
    public void aFullCacheEvictsTheOldestWriteByDefault() throws InterruptedException {
        BaseCache<String, String> cache = new BaseCache<String, String>(2);
        cache.put("a", entry("A"));
        Thread.sleep(5);
        cache.put("b", entry("B"));
        Thread.sleep(5);
        // a and b were written 5 ms apart, so putting c into a cache of two drops a, the older
        // write.
        cache.put("c", entry("C"));
        assertEquals(2, cache.size());
        assertNull(cache.get("a"));
        assertEquals("C", cache.get("c").getValue());
    }

    @Test
    public void accessTimeEvictsTheLeastRecentlyRead() throws InterruptedException {
        BaseCache<String, String> cache = full(new AccessTimeComparator<String>());
        // b is read first and a 5 ms later, so b has the older access time. b is therefore evicted
        // when c arrives, even though a was written earlier.
        cache.get("b");
        Thread.sleep(5);
        cache.get("a");
        cache.put("c", entry("C"));
        assertFalse(cache.isValid("b"));
        assertTrue(cache.isValid("a"));
    }

    @Test
    public void hitCountEvictsTheLeastHit() throws InterruptedException {
        BaseCache<String, String> cache = full(new HitCountComparator<String>());
        // a is hit twice and b once, so b has the lower count and is the one removed.
        cache.get("a");
        cache.get("a");
        cache.get("b");
        cache.put("c", entry("C"));
        assertFalse(cache.isValid("b"));
        assertTrue(cache.isValid("a"));
    }

    @Test
    public void noOpRejectsNewEntriesWhileFull() throws InterruptedException {
        BaseCache<String, String> cache = full(new NoOpComparator<String>());
        // The no-op comparator chooses no victim, so a put into a full cache returns null and
        // stores nothing.
        assertNull(cache.put("c", entry("C")));
        assertFalse(cache.isValid("c"));
        assertTrue(cache.isValid("a"));
        assertTrue(cache.isValid("b"));
    }

    @Test
    public void expiryDropsOldAndFlaggedEntriesButKeepsPermanentOnes() throws InterruptedException {
        // This cache has a capacity of three and a 60000 ms expiry. A flagged entry is dropped,
        // but the permanent flag outweighs the expired flag while the entry is still within its
        // age.
        BaseCache<String, String> cache = new BaseCache<String, String>(3);
        cache.setExpireTime(60000);
        CacheEntry<String> flagged = entry("F");
        CacheEntry<String> permanent = entry("P");
        cache.put("fresh", entry("N"));
        cache.put("flagged", flagged);
        cache.put("permanent", permanent);
        flagged.setExpired(true);
        permanent.setExpired(true);
        permanent.setPermanent(true);
        // Reading the flagged entry also removes it, which is why three puts leave a size of 2.
        assertNull(cache.get("flagged"));
        assertNotNull(cache.get("permanent"));
        assertEquals(2, cache.size());

        // Past its age even a permanent entry expires, and a full cache then makes room from it.
        permanent.setWriteTime(System.currentTimeMillis() - 61000);
        cache.put("other", entry("O"));
        assertNull(cache.get("permanent"));
        assertEquals("O", cache.get("other").getValue());

        // Without expiry the flags are ignored.
        BaseCache<String, String> plain = new BaseCache<String, String>(1);
        // flagged still carries its expired flag from above, but this cache never had an expiry
        // time set.
        plain.put("flagged", flagged);
        assertNotNull(plain.get("flagged"));
    }
}
