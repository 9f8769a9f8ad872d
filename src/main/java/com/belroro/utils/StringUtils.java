/*
 * Caches the decimal string of each int asked for, so a repeated value returns the same String,
 * and entries are never removed.
 */
package com.belroro.utils;

import com.badlogic.gdx.utils.IntMap;

/**
 * cache to avoid string "new"
 */
public class StringUtils {
    private static IntMap<String> intCache = new IntMap<String>(1024);

    public static String toString(int val) {
        String cached = intCache.get(val);
        if (cached == null) {
            cached = String.valueOf(val);
            intCache.put(val, cached);
        }
        return cached;
    }
}
