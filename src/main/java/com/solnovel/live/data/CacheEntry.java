/*
 * Holds one value, fixed at construction, together with bookkeeping fields that callers set.
 * EvictionComparator compares entries by these fields.
 */
package com.solnovel.live.data;

import java.io.Serializable;

/**
 * A cached value with its write and access times, hit count and expiry flags. A permanent entry
 * ignores the expired flag.
 */
public class CacheEntry<V> implements Serializable {

    /**
     * Fixed so that stored entries stay readable as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private final V value;
    /**
     * Both times are 0 until set, and their unit is whatever the callers store.
     */
    private long writeTime;
    private long accessTime;
    /**
     * Starts at 0 and only grows, through incrementHitCount.
     */
    private long hitCount;
    /**
     * Both flags start false.
     */
    private boolean expired;
    private boolean permanent;

    public CacheEntry(V value) {
        this.value = value;
    }

    public V getValue() {
        return value;
    }

    public long getWriteTime() {
        return writeTime;
    }

    public void setWriteTime(long writeTime) {
        this.writeTime = writeTime;
    }

    public long getAccessTime() {
        return accessTime;
    }

    public void setAccessTime(long accessTime) {
        this.accessTime = accessTime;
    }

    public long getHitCount() {
        return hitCount;
    }

    public void incrementHitCount() {
        hitCount++;
    }

    public boolean isExpired() {
        return expired;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    public boolean isPermanent() {
        return permanent;
    }

    public void setPermanent(boolean permanent) {
        this.permanent = permanent;
    }
}
