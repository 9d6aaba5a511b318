/*
 * Pairs an androidx LruCache that holds the values with a map of expiry times, and the
 * synchronized public methods guard both. Expiry is checked lazily on get. The inner cache's
 * entryRemoved callback drops a key's expiry whenever its value is evicted, replaced or removed,
 * so the map never tracks more keys than the cache.
 */
package com.landarel.sgdrbus.util;

import android.os.SystemClock;

import androidx.collection.LruCache;

import java.util.HashMap;
import java.util.Map;

/**
 * LRU cache whose entries expire a fixed time after they were put.
 */
public class ExpiringLruCache<K, V> {

    private final LruCache<K, V> cache;
    private final long timeToLive;

    private final Map<K, Long> expiryTimes;

    public ExpiringLruCache(int numberOfEntries, long timeToLive) {
        this.timeToLive = timeToLive;

        this.expiryTimes = new HashMap<>(numberOfEntries);

        this.cache = new MyLruCache(numberOfEntries);
    }

    /**
     * elapsedRealtime counts from boot and ignores wall-clock changes, so lifetimes are not
     * affected when the clock is set.
     */
    long now() {
        return SystemClock.elapsedRealtime();
    }

    public synchronized V get(K key) {
        V value = cache.get(key);

        if (value != null) {
            if (now() >= getExpiryTime(key)) {
                this.remove(key);
                return null;
            }

        }

        return value;
    }

    long getExpiryTime(K key) {
        Long time = expiryTimes.get(key);

        // A key with no recorded expiry reads as 0, so get treats it as already expired.
        if (time == null) {
            return 0;
        }

        return time.longValue();
    }

    public synchronized V put(K key, V value) {

        V oldValue = this.cache.put(key, value);
        // This must come after cache.put. Replacing a value fires entryRemoved, which deletes the
        // key's expiry, so setting the time first would lose it.
        this.expiryTimes.put(key, now() + this.timeToLive);

        return oldValue;
    }

    public synchronized V remove(K key) {
        return this.cache.remove(key);
    }

    // Subclass can override the sizeOf() method if different size value
    protected int sizeOf(K key, V value) {
        return 1;
    }

    void removeExpiry(K key) {
        expiryTimes.remove(key);
    }


    private class MyLruCache extends LruCache<K, V> {

        public MyLruCache(int maxSize) {
            super(maxSize);
        }

        @Override
        protected void entryRemoved(boolean evicted, K key, V oldValue, V newValue) {
            removeExpiry(key);
        }

        @Override
        protected int sizeOf(K key, V value) {
            return ExpiringLruCache.this.sizeOf(key, value);
        }
    }
}
