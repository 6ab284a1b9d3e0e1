package com.solnovel.live.cache;

import com.solnovel.live.cache.EvictionComparator;
import com.solnovel.live.data.CacheEntry;

/**
 * Comparator that develops the removal ordering against the write time of the
 * cache entries. Smaller write time entries are more eligible for cache eviction.
 *
 */
public class WriteTimeComparator<T> implements EvictionComparator<T> {

    @Override
    public int compare(CacheEntry<T> entry0, CacheEntry<T> entry1) {
        // Ascending by write time: the oldest write compares smallest and is evicted first, giving
        // FIFO order.
        return entry0.getWriteTime() > entry1.getWriteTime() ? 1 : (entry0.getWriteTime() == entry1.getWriteTime() ? 0 : -1);
    }

}
