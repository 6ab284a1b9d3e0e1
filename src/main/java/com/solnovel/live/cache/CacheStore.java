/*
 * Key-value contract for cached text; DiskCache is the file-backed implementation.
 */
package com.solnovel.live.cache;

/**
 * Text values kept under string keys.
 */
public interface CacheStore {

    /**
     * @return the value put under key, or null when there is none.
     */
    String get(String key);

    void put(String key, String value);
}
