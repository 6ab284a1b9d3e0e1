package com.solnovel.live.util;

import com.solnovel.live.cache.DataCache;

/**
 * Cache holder.
 *
 */
public class CacheHolder {
    
    private static DataCache cache = null;
    
    /**
     * Private so the class is never instantiated.
     */
    private CacheHolder() {
    }
    
}
