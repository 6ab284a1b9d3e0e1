package com.solnovel.live.cache;

import com.solnovel.live.data.CacheEntry;

import java.io.Serializable;

/**
 * Data loader. To use the cache prefetch functionality, a {@link Loader}
 * must be supplied that can load the data associated with a key.
 *
 * @param <K>
 *            the data key type for this loader.
 * @param <V>
 *            the data object type that this loader loads.
 */
public interface Loader<K, V> extends Serializable {

    /**
     * Load the data for the key and converts it into a data entry
     * suitable for cache storage.
     *
     * @param key
     *            data key to be processed.
     * @return the loaded entry.
     */
    public CacheEntry<V> load(K key);
}
