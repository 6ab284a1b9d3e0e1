/*
 * Holds one static CacheStore slot; the private constructor prevents instances.
 */
package com.solnovel.live.util;

import com.solnovel.live.cache.CacheStore;

/**
 * Cache holder.
 *
 */
public class CacheHolder {
    
    private static CacheStore cache = null;
    
    private CacheHolder() {
    }
    
}
