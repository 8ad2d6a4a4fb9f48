/*
 * Keeps up to capacity values strongly in an access-ordered map, and every stored value also
 * weakly. A value evicted from the strong map can still be returned while something else holds it.
 * Each put or get first purges the keys of weak values the collector has cleared. All public
 * methods synchronize on the cache.
 */
package com.priretro.cx.child.common.image.crop;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * LRU cache backed by a LinkedHashMap, with WeakReference fallback for evicted values
 */
public class WeakLruCache<K,V> {

    private final HashMap<K, WeakValue<K, V>> refs
            = new HashMap<K, WeakValue<K, V>>();

    private ReferenceQueue<V> queue = new ReferenceQueue<V>();

    private final HashMap<K, V> cache;

    public WeakLruCache(int capacity){
        // With capacity 2, putting a, b and c evicts a from this map, but get(a) still finds its
        // weak reference.
        cache = new LinkedHashMap<K, V>(16, 0.75f, true){
            @Override
            protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                return size() > capacity;
            }
        };
    }

    private void expungeStaleEntries(){
        WeakValue<K, V> temp = (WeakValue<K, V>) queue.poll();
        while (temp != null){
            refs.remove(temp.key);
            temp = (WeakValue<K, V>) queue.poll();
        }
    }

    public synchronized V put(K key, V value){
        expungeStaleEntries();
        cache.put(key, value);
        WeakValue<K, V> temp = refs.put(key, new WeakValue<K, V>(key, value, queue));
        // Returns the previous value only if its weak reference has not been cleared.
        return temp == null ? null : temp.get();
    }

    public synchronized V get(K key){
        expungeStaleEntries();
        V result = cache.get(key);
        if(result !=null){
            return result;
        }
        WeakValue<K, V> ref = refs.get(key);
        return ref != null ? ref.get() : null;
    }

    public synchronized void clear(){
        cache.clear();
        refs.clear();
        // Weak values made before clear stay tied to the old queue and are never polled.
        queue = new ReferenceQueue<V>();
    }

    private static class WeakValue<K, V> extends WeakReference<V>{
        K key;
        public WeakValue(K k, V v, ReferenceQueue<V> q){
            super(v, q);
            key = k;
        }
    }
}
