package com.solnovel.live.cache;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.solnovel.live.data.CacheEntry;
import com.solnovel.live.util.AppUtils;
import com.solnovel.live.util.CollectionUtils;
import com.solnovel.live.util.ObjectUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Cache that can prefetch the entries next to a requested key in a list of keys,
 * loading them through a {@link Loader} on a fixed thread pool.
 *
 * <p>Note that this cache has <em>weak consistency</em>: If data has been removed
 * from the cache, it may be reloaded by the prefetcher.
 *
 * <p>{@link #get(Object) get} loads a missing entry through the loader and
 * blocks until that load has completed.
 */
public class PrefetchCache<K, V> extends BaseCache<K, V> {

    public static final int DEFAULT_MARGIN = AppUtils.dipToPx(8);

    /**
     * forwardCount and backwardCount are the nTrigger values getWithPrefetch and
     * getWithPrefetchNoWait pass to prefetchForward and prefetchBackward.
     */
    private int forwardCount = 3;
    private int backwardCount = 1;

    /**
     * Looked up lazily from context in isNetworkAvailable and then reused; being transient, a
     * deserialized cache looks it up again.
     */
    private transient ConnectivityManager connectivityManager;
    private Context context;
    private boolean checkNetwork = true;
    /**
     * -1 accepts any active network type; otherwise a bit mask of toNetworkFlag values (1 mobile,
     * 2 wifi), so 2 allows prefetching on wifi only.
     */
    private int networkTypeMask = -1;

    /**
     * Data loader.
     */
    protected Loader<K, V> loader;

    private ExecutorService threadPool;

    /**
     * Maps each key with a submitted, unfinished LoadTask to that task. scheduleLoad and isLoading
     * use it under this cache's monitor; LoadTask removes its key when done.
     */
    transient Map loadingTasks = new HashMap();

    /**
     * Create a new instance of cache.
     *
     * @param maxSize
     *            maximum number of entries allowed in the cache based on size.
     *            Specified value must be more than zero.
     * @param threadPoolSize
     *            number of loading threads. Specified value must be more than zero.
     */
    public PrefetchCache(int maxSize, int threadPoolSize) {
        super(maxSize);
        if (threadPoolSize <= 0) {
            throw new IllegalArgumentException(
                    "The threadPoolSize of cache must be greater than 0.");
        }
        threadPool = Executors.newFixedThreadPool(threadPoolSize);
    }

    /**
     * Set the loader used to load entries that are not in the cache.
     *
     * @param loader
     *            data loader
     */
    public void setLoader(Loader<K, V> loader) {
        this.loader = loader;
    }

    /**
     * Set whether to check for active network link before performing a prefetch. Default is true.
     *
     * @param checkNetwork
     *            true to check active network link before prefetching.
     */
    public void setCheckNetwork(boolean checkNetwork) {
        this.checkNetwork = checkNetwork;
    }

    /**
     * Map the returned value of {@link ConnectivityManager#getActiveNetworkInfo()} to the
     * external flags signifying wifi or mobile network.
     *
     * @param activeNetworkInfoType
     *            type of the active network
     * @return flag signifying the network type
     */
    private int toNetworkFlag(int activeNetworkInfoType) {
        // Convert ConnectivityManager.TYPE_* to a bit flag
        int probedType;
        // Every other type maps to 0, which no mask matches, so with a mask set those networks
        // count as unavailable.
        switch (activeNetworkInfoType) {
            case ConnectivityManager.TYPE_WIFI:
                probedType = 2;
                break;
            case ConnectivityManager.TYPE_MOBILE:
                probedType = 1;
                break;
            default:
                probedType = 0;
        }
        return probedType;
    }

    /**
     * Check whether active network link is available.
     *
     * @return true if network is available.
     */
    public boolean isNetworkAvailable() {
        if (connectivityManager == null && context != null) {
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }

        // Without a context nothing can be probed, so the network is assumed available and
        // prefetching goes ahead.
        if (connectivityManager == null) {
            return true;
        }
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network means unavailable whatever the mask.
        return (activeNetworkInfo != null)
                && (networkTypeMask == -1 || (activeNetworkInfo != null && (networkTypeMask & toNetworkFlag(activeNetworkInfo.getType())) != 0));

    }

    /**
     * Trigger prefetching of data located after offset for the key in the
     * list of keys.
     *
     * @param key
     *            the offset of prefetching.
     * @param keyList
     *            list of keys that can be scanned.
     * @param nTrigger
     *            number of loads to trigger.
     * @return number of preloads issued.
     */
    protected int prefetchForward(K key, List<K> keyList, int nTrigger) {
        if (key == null || CollectionUtils.isEmpty(keyList) || loader == null) {
            return 0;
        }

        // Only keys after the first occurrence of key are scheduled, and none if key is absent.
        // The loop stops once nSchedule exceeds nTrigger, so up to nTrigger + 1 keys are
        // scheduled, e.g. 4 for nTrigger 3. The count includes keys already loading but not keys
        // already cached.
        int nSchedule = 0;
        int nLoaded = 0;
        int startLoad = 0;
        for (int i = 0; i < keyList.size() && nSchedule <= nTrigger; i++) {
            K k = keyList.get(i);
            if (ObjectUtils.isEquals(k, key)) {
                startLoad = 1;
                continue;
            }

            // Null keys and later repeats of key are skipped and do not count toward nTrigger.
            if (k == null || startLoad == 0) {
                continue;
            }

            nSchedule++;
            LoadTask loadItem = scheduleLoad(k);
            if (loadItem != null) {
                nLoaded++;
            }
        }

        return nLoaded;
    }

    /**
     * Trigger prefetching of data located prior to offset for the key in the
     * list of keys.
     *
     * @param key
     *            the offset of prefetching.
     * @param keyList
     *            list of keys that can be scanned.
     * @param nTrigger
     *            number of loads to trigger.
     * @return number of preloads issued.
     */
    protected int prefetchBackward(K key, List<K> keyList, int nTrigger) {
        if (key == null || CollectionUtils.isEmpty(keyList) || loader == null) {
            return 0;
        }

        // Same scan as prefetchForward run from the end of the list, so the keys just before key
        // are taken, nearest first.
        int nSchedule = 0;
        int nLoaded = 0;
        int startLoad = 0;
        for (int i = keyList.size() - 1; i >= 0 && nSchedule <= nTrigger; i--) {
            K k = keyList.get(i);
            if (ObjectUtils.isEquals(k, key)) {
                startLoad = 1;
                continue;
            }

            if (k == null || startLoad == 0) {
                continue;
            }

            nSchedule++;
            LoadTask loadItem = scheduleLoad(k);
            if (loadItem != null) {
                nLoaded++;
            }
        }

        return nLoaded;
    }

    /**
     * Schedule loading of a key.
     */
    private synchronized LoadTask scheduleLoad(Object key) {
        // Skip keys already cached, or when a required network is unavailable.
        if (isValid((K)key) || (checkNetwork && !isNetworkAvailable())) {
            return null;
        }

        // A key already loading gets its existing task back, so a key has at most one task in the
        // pool. Being synchronized keeps this check and the put below atomic.
        if (isLoading((K)key)) {
            return (LoadTask) loadingTasks.get(key);
        }

        LoadTask newTask = new LoadTask(this, key, loader);
        // The task is registered before it is submitted; submitting first could let it finish and
        // remove its key before the put, leaving a stale entry.
        loadingTasks.put(key, newTask);
        threadPool.execute(newTask);

        return newTask;
    }

    /**
     * Get the specified entry from the cache.
     *
     * @param id
     *            of the entry.
     * @param items
     *            supplies offset (key) to perform preloading.
     * @return the specified entry.
     */
    public CacheEntry<V> getWithPrefetch(K id, List<K> items) {
        if (id == null) {
            return null;
        }

        // Prefetch adjacent elements if a list is suppled.
        if (!CollectionUtils.isEmpty(items)) {
            // Neighbours are scheduled before the blocking get, so they can load alongside the
            // requested key when the pool has spare threads.
            prefetchForward(id, items, forwardCount);
            prefetchBackward(id, items, backwardCount);
        }

        return get(id);
    }

    /**
     * Get the specified entry. If it is not cached and a loader is set, load it
     * and wait for the load to complete.
     *
     * @param key
     *            id of the entry
     * @return the specified entry, or null if it could not be obtained.
     */
    @Override
    public CacheEntry<V> get(K key) {
        if (key == null) {
            return null;
        }

        CacheEntry<V> entry = super.get(key);
        // Without a loader this is just BaseCache.get. scheduleLoad returns null when the key
        // became valid meanwhile or the network check fails; the map is then read again without
        // waiting.
        if (entry == null && loader != null) {
            LoadTask task = scheduleLoad(key);
            if (task != null) {
                try {
                    // Released whether or not the loader produced an entry.
                    task.latch.await();
                } catch (InterruptedException e) {
                    // On interrupt the lookup below runs at once and may find nothing; the
                    // interrupt is kept for the caller to see.
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                }
            }
            entry = super.get(key);
            // The second lookup was counted as well; undo that count.
            if (entry != null) {
                hitCount.decrementAndGet();
            } else {
                missCount.decrementAndGet();
            }
        }

        return entry;
    }

    /**
     * Get the specified entry from the cache without waiting for the loading
     * thread to complete.
     *
     * @param id        the offset for prefetching)
     * @param items list of prefetchable items.
     * @return the cached item, or null if item is not cached.
     */
    CacheEntry<V> getWithPrefetchNoWait(K id, List<K> items) {
        // Prefetches like getWithPrefetch but never waits: a missing entry gives null while its
        // load, if scheduled, continues in the background.
        if (id == null) {
            return null;
        }

        if (!CollectionUtils.isEmpty(items)) {
            prefetchForward(id, items, forwardCount);
            prefetchBackward(id, items, backwardCount);
        }

        return getCached(id);
    }

    /**
     * Call base class (no prefetching).
     *
     * @param id
     *            of the entry
     * @return the specified entry.
     */
    CacheEntry<V> getCached(K id) {
        return super.get(id);
    }

    /**
     * @return true if the key has a previously submitted task that has not completed.
     */
    public synchronized boolean isLoading(K key) {
        // The answer can go stale at once, since a LoadTask removes its key as soon as it
        // finishes.
        return loadingTasks.containsKey(key);
    }
}
