/*
 * Sizes each entry by its bitmap, so the LruCache evicts by memory rather than by entry count.
 */
package app.sonic;

import android.support.v4.util.LruCache;

/**
 * The memory cache of BitmapLruCache; its size is counted in bytes of bitmap memory.
 */
final class EntryLruCache extends LruCache<String, BitmapLruCache.CacheEntry> {
    final BitmapLruCache owner;

    EntryLruCache(BitmapLruCache owner, int maxBytes) {
        super(maxBytes);
        this.owner = owner;
    }

    @Override
    protected final int sizeOf(String key, BitmapLruCache.CacheEntry entry) {
        // For example, 100 rows of 400 bytes count 40000; an entry without a bitmap counts 1.
        return entry.bitmap == null ? 1 : entry.bitmap.getRowBytes() * entry.bitmap.getHeight();
    }
}
