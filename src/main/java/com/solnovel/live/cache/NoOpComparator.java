package com.solnovel.live.cache;

import com.solnovel.live.cache.EvictionComparator;
import com.solnovel.live.data.CacheEntry;

/**
 * Comparator that does not perform any element swapping during cache full removal.
 * This corresponds to the set of cache policies that reject new elements when the
 * cache is full.
 *
 */
public class NoOpComparator<T> implements EvictionComparator<T> {

    @Override
    public int compare(CacheEntry<T> entry0, CacheEntry<T> entry1) {
        // Always 0; BaseCache.put checks for this class and rejects new entries while the cache is
        // full.
        return 0;
    }

}
