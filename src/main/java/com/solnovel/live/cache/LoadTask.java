package com.solnovel.live.cache;

import com.solnovel.live.data.CacheEntry;

import java.util.concurrent.CountDownLatch;

class LoadTask implements Runnable {
    final PrefetchCache cache;
    private Object key;
    private Loader loader;
    public CountDownLatch latch;

    /**
     * Create a load task for the specified key with the specified loader.
     *
     * @param cache
     *            cache containing the key
     * @param key
     *            key representing the uncached object.
     * @param loader
     *            loader used to load the entry.
     */
    public LoadTask(PrefetchCache cache, Object key, Loader loader) {
        this.cache = cache;
        this.key = key;
        this.loader = loader;
        latch = new CountDownLatch(1);
    }

    @Override
    public void run() {
        // A null result stores nothing, so a waiting get sees a miss.
        try {
            if (key != null && loader != null) {
                CacheEntry entry = loader.load(key);
                if (entry != null) {
                    cache.put(key, entry);
                }
            }
        } finally {
            // Counted down on every run, so a waiting get is released whether an entry was
            // stored, none was, or the loader threw.
            latch.countDown();
            // Remove from the list of loading keys.
            if (cache.loadingTasks != null && key != null) {
                cache.loadingTasks.remove(key);
            }
        }
    }

}
