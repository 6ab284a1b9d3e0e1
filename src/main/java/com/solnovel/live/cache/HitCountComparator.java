package com.solnovel.live.cache;

import com.solnovel.live.cache.EvictionComparator;
import com.solnovel.live.data.CacheEntry;

/**
 * Comparator that develops the removal ordering against the hit count of the
 * cache entries. Smaller hit count entries are more eligible for cache eviction.
 *
 */
public class HitCountComparator<T> implements EvictionComparator<T> {

    @Override
    public int compare(CacheEntry<T> entry0, CacheEntry<T> entry1) {
        // Ascending by hit count, so the least-hit entry is evicted first; ties keep the first
        // found.
        return entry0.getHitCount() > entry1.getHitCount() ? 1 : (entry0.getHitCount() == entry1.getHitCount() ? 0 : -1);
    }

}
