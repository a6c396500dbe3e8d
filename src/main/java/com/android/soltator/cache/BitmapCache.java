package com.android.soltator.cache;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/** In-memory bitmaps, keyed by the text of the hash code of their name. */
public final class BitmapCache {

    private static BitmapCache instance;

    public final LruCache<String, Bitmap> memoryCache;

    private BitmapCache() {
        // An eighth of the heap, counted in kilobytes.
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        memoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    public static synchronized BitmapCache getInstance() {
        if (instance == null) {
            instance = new BitmapCache();
        }
        return instance;
    }

    /** Returns the bitmap stored under the name, or null. */
    public Bitmap getBitmap(String name) {
        if (name == null) {
            return null;
        }
        return memoryCache.get(String.valueOf(name.hashCode()));
    }
}
