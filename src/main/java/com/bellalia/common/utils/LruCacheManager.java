/*
 * Keeps one app-wide LRU cache of String keys to objects; every method delegates to the same
 * android.util.LruCache.
 */
package com.bellalia.common.utils;

import android.util.LruCache;

public class LruCacheManager {
	private static volatile LruCacheManager instance;
	private LruCache<String, Object> lruCache;
	private final int CACHE_SIZE = 50;

	private LruCacheManager() {
		// The default sizeOf counts each entry as 1, so at most 50 entries stay; a 51st put evicts
		// the least recently used one.
		lruCache = new LruCache(CACHE_SIZE);
	}


	/**
	 * Double-checked locking; the volatile field lets other threads see only a fully built
	 * instance.
	 */
	public static LruCacheManager getInstance() {
		if (instance == null) {
			synchronized (LruCacheManager.class) {
				if (instance == null) {
					instance = new LruCacheManager();
				}
			}
		}
		return instance;
	}

	public void put(String key, Object value) {
		lruCache.put(key,value);
	}
	public Object get(String key){
		return lruCache.get(key);
	}
	public Object remove(String key){
		return lruCache.remove(key);
	}
	public void evictAll(){
		lruCache.evictAll();
	}
	public int maxSize(){
		return lruCache.maxSize();
	}
	public int size(){
		return lruCache.size();
	}
	public void trimToSize(int maxSize){
		lruCache.trimToSize(maxSize);
	}

}
