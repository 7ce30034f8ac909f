package com.alrarix.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Values kept in memory for the life of the process.
 */
public class MemCacheHelper {

    private static MemCacheHelper instance;
    private final Map<String, Object> cache = new ConcurrentHashMap<>();

    public static synchronized MemCacheHelper getInstance() {
        if (instance == null) {
            instance = new MemCacheHelper();
        }
        return instance;
    }

    public void addMemCache(String key, Object value) {
        if (value == null) {
            cache.remove(key);
        } else {
            cache.put(key, value);
        }
    }

    /** The value under key as text, or null. */
    public String getMemCache(String key) {
        Object value = cache.get(key);
        return value == null ? null : value.toString();
    }

    /** The flag under key, or defaultValue. */
    public boolean getMemCache(String key, boolean defaultValue) {
        Object value = cache.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public void deleteFromCache(String key) {
        cache.remove(key);
    }
}
