package com.solnovel.live.cache;

import com.solnovel.live.cache.EvictionComparator;
import com.solnovel.live.data.CacheEntry;

/**
 * Comparator that develops the removal ordering against the access time of the
 * cache entries. Smaller access time entries are more eligible for cache eviction.
 *
 */
public class AccessTimeComparator<T> implements EvictionComparator<T> {

    @Override
    public int compare(CacheEntry<T> entry0, CacheEntry<T> entry1) {
        // Ascending by access time, so the entry read least recently is evicted first, giving LRU
        // order.
        return entry0.getAccessTime() > entry1.getAccessTime() ? 1 : (entry0.getAccessTime() == entry1.getAccessTime() ? 0 : -1);
    }

}
