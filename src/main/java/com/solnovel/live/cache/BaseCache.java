package com.solnovel.live.cache;

import com.solnovel.live.cache.EvictionComparator;
import com.solnovel.live.data.CacheEntry;
import com.solnovel.live.util.MapUtils;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Basic size-limited cache with optional expiry, backed by a
 * {@link ConcurrentHashMap}. This class also supports {@link Serializable}.
 *
 */
public class BaseCache<K, V> implements Serializable {
    private final int maxSize;
    protected Map<K, CacheEntry<V>> entries;
    /**
     * -1 disables age-based expiry; otherwise milliseconds allowed after an entry's write time.
     */
    private long expireTime;

    // Comparator implementation that indicates the order of elimination of keys
    // once the cache is full.
    private EvictionComparator<V> evictionComparator;

    /**
     * Hit count.
     */
    protected AtomicLong hitCount = new AtomicLong(0);

    /**
     * Miss count.
     */
    protected AtomicLong missCount = new AtomicLong(0);

    /**
     * Create a new instance of cache.
     *
     * @param maxSize
     *            maximum number of entries allowed in the cache based on size. Specified
     *            value must be more than zero.
     */
    public BaseCache(int maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException(
                    "The maxSize of cache must be greater than 0.");
        }
        this.maxSize = maxSize;
        // By default the oldest write is evicted first.
        evictionComparator = new WriteTimeComparator<V>();
        expireTime = -1;
        // maxSize here only sizes the map initially; the limit itself is enforced in put.
        entries = new java.util.concurrent.ConcurrentHashMap<K, CacheEntry<V>>(maxSize);
    }

    /**
     * Remove the cache entry identified by the specified key.
     *
     * @param key
     *            of the entry to be removed.
     * @return the removed entry, or null if no such entry exists.
     */
    public CacheEntry<V> remove(K key) {
        return entries.remove(key);
    }

    /**
     * Put the cache entry into the cache. If the max capacity is reached, expired
     * entries are removed first, then one entry is evicted; if nothing can be
     * removed, the entry is not put into the cache.
     *
     * @param key
     *            id of the object in cache.
     * @param entry
     *            data to be put in cache.
     * @return the cache item if can be put into the cache, otherwise return null.
     */
    public synchronized CacheEntry<V> put(K key, CacheEntry<V> entry) {
        // A full cache first drops expired entries and only if none expired evicts one via the
        // comparator; a NoOp comparator rejects instead. A key already present still triggers
        // eviction when full.
        if (entries.size() >= maxSize) {
            if (evictExpired() <= 0) {
                if (evictionComparator instanceof NoOpComparator) {
                    return null;
                }
                if (evictOne() == null) {
                    return null;
                }
            }
        }
        // The write time is stamped here, overwriting any earlier value, so age-based expiry and
        // FIFO order count from this put.
        entry.setWriteTime(System.currentTimeMillis());
        entries.put(key, entry);

        return entry;
    }

    public void setExpireTime(long expireTime) {
        // Zero or negative disables expiry.
        if (expireTime <= 0) {
            this.expireTime = -1;
        } else {
            this.expireTime = expireTime;
        }
    }

    /**
     * Tick the cache entry. Subclass can override this operation to provide additional
     * functionality.
     *
     * @param entry
     *            to be touched.
     */
    protected synchronized void touch(CacheEntry<V> entry) {
        // Called only on a hit from get.
        if (entry != null) {
            entry.incrementHitCount();
            entry.setAccessTime(System.currentTimeMillis());
        }
    }

    /**
     * Set the cache's eviction order as an instance of {@link EvictionComparator}. The
     * comparator must be specified (non-null).
     *
     * @param comparator
     *            definition for the comparison of cache entries, as applied against
     *            the basic set of cache policies (such as FIFO or LRU).
     */
    public void setEvictionComparator(EvictionComparator<V> comparator) {
        if (comparator == null) {
            throw new IllegalArgumentException(
                    "The cacheFullRemoveType of cache cannot be null.");
        }
        evictionComparator = comparator;
    }

    /**
     * Get the specified entry.
     *
     * @param key
     *            id of the entry
     * @return the specified entry.
     */
    public CacheEntry<V> get(K key) {
        CacheEntry<V> entry = entries.get(key);
        // An expired entry counts as a miss and returns null but stays in the map until
        // evictExpired runs.
        if (isExpired(entry) || entry == null) {
            missCount.incrementAndGet();
            entry = null;
        } else {
            hitCount.incrementAndGet();
            touch(entry);
        }

        return entry;
    }

    /**
     * Validate if cache entry has expired. With expiry enabled, a null entry
     * counts as expired.
     *
     * @param entry
     *            to be validated.
     * @return true if the entry has expired.
     */
    protected boolean isExpired(CacheEntry<V> entry) {
        // With expiry on, an entry is expired when missing, flagged expired and not permanent, or
        // older than expireTime. The age rule applies to permanent entries too: expireTime 60000
        // and write time 1000 give expiry after 61000.
        return expireTime != -1 && (entry == null || (entry.isExpired() && !entry.isPermanent()) || entry.getWriteTime() + expireTime < System.currentTimeMillis());

    }

    /**
     * Evict a cache item. The item to be evicted is determined by a ordering index defined
     * in {@link #evictionComparator}. If the cache is empty or if the comparator is NoOp,
     * nothing is evicted.
     *
     * @return the evicted entry, or null if no entry is evicted.
     */
    protected CacheEntry<V> evictOne() {
        if (MapUtils.isEmpty(entries) || evictionComparator instanceof NoOpComparator) {
            return null;
        }
        CacheEntry<V> target = null;
        K removeKey = null;
        // Linear scan for the smallest entry under the comparator; on ties the first entry met in
        // map order stays the target.
        for (Map.Entry<K, CacheEntry<V>>element:entries.entrySet()) {
            if (element != null) {
                if (target == null) {
                    target = element.getValue();
                    removeKey = element.getKey();
                    continue;
                }
                if (evictionComparator.compare(element.getValue(), target) < 0) {
                    target = element.getValue();
                    removeKey = element.getKey();
                }
            }
        }

        if (removeKey != null) {
            entries.remove(removeKey);
        }

        return target;
    }

    /**
     * Validate if the key is in the cache and has not expired.
     *
     * @param key
     *            to be validated.
     * @return true if the key is cached and has not expired.
     */
    public boolean isValid(K key) {
        return entries.containsKey(key) && !isKeyExpired(key);
    }

    /**
     * Check if the key has expired.
     *
     * @param key
     *            to be tested.
     * @return true if expiry is enabled and the entry is missing or has expired.
     */
    protected boolean isKeyExpired(K key) {
        return expireTime == -1 ? false : isExpired(entries.get(key));
    }

    /**
     * @return the size of the cache.
     */
    public int size() {
        // Expired entries are removed before counting, so only live entries are counted.
        evictExpired();
        return entries.size();
    }

    /**
     * Remove all expired entries from the cache. This allows resources used
     * by those entries to be freed by the GC.
     *
     * @return number of items that have expired.
     */
    protected synchronized int evictExpired() {
        int count = 0;
        if (expireTime == -1) {
            return count;
        }
        // ConcurrentHashMap iterators tolerate removal during iteration, so removing inside this
        // loop is allowed.
        for (Map.Entry<K, CacheEntry<V>> element:entries.entrySet()) {
            if (element != null && isExpired(element.getValue())) {
                entries.remove(element.getKey());
                count++;
            }
        }
        return count;
    }

    /**
     * Get an export of the <em>active</em> cache. This operation calls
     * {@link #evictExpired()} to remove any expired entries.
     *
     * @return export of the active cache entries.
     */
    public Set<Map.Entry<K, CacheEntry<V>>> entrySet() {
        evictExpired();
        // This is the map's live view, not a copy.
        return entries.entrySet();
    }

    /**
     * Get the values of the <em>active</em> entries.
     *
     * @return the values of active, non-expired cached entries.
     */
    public Collection<CacheEntry<V>> values() {
        evictExpired();
        return entries.values();
    }
}
