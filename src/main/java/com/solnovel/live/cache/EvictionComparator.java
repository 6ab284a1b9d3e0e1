/*
 * Strategy for ranking cache entries; a negative result means entry0 is evicted before entry1.
 */
package com.solnovel.live.cache;

import com.solnovel.live.data.CacheEntry;

import java.io.Serializable;

/**
 * Orders cache entries for eviction: the smallest entry is evicted first.
 */
public interface EvictionComparator<T> extends Serializable {

    int compare(CacheEntry<T> entry0, CacheEntry<T> entry1);
}
