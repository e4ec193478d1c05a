/*
 * Removes BitmapLruCache entries according to their last access time whenever a Timer runs the
 * task.
 */
package app.sonic;

import java.util.Map;
import java.util.TimerTask;

/**
 * Drops the bitmaps of a BitmapLruCache that were not used in the last ten minutes. The bitmaps
 * are not recycled, as views may still show them.
 */
final class CacheEvictionTask extends TimerTask {
    static final long MAX_IDLE_MS = 10 * 60 * 1000L;
    final BitmapLruCache cache;

    CacheEvictionTask(BitmapLruCache cache) {
        this.cache = cache;
    }

    @Override
    public final void run() {
        long now = System.currentTimeMillis();
        for (Map.Entry<String, BitmapLruCache.CacheEntry> entry : cache.cache.snapshot().entrySet()) {
            // The test is strict: an entry idle for exactly 600000 ms stays, and one idle for
            // 600001 ms is removed.
            if (now - entry.getValue().lastAccess > MAX_IDLE_MS) {
                cache.cache.remove(entry.getKey());
            }
        }
    }
}
