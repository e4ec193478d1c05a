/*
 * Keeps bitmaps in an LRU map keyed by URL, with each bitmap wrapped in an entry that records when
 * it was last put or read. The constructor starts a timer that runs a CacheEvictionTask on this
 * cache every 60 seconds, first after a 60-second delay. putBitmap and storeBitmap do the same
 * thing.
 */
package app.sonic;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import java.util.Timer;

import com.android.volley.toolbox.ImageLoader.ImageCache;

public final class BitmapLruCache implements ImageCache {

  public LruCache<String, CacheEntry> cache;

  public BitmapLruCache(int maxSize) {
    // Size accounting and eviction order are decided by EntryLruCache, which gets this cache
    // passed in.
    cache = new EntryLruCache(this, maxSize);
    new Timer().scheduleAtFixedRate(new CacheEvictionTask(this), 60000, 60000);
  }

  @Override
  public final void putBitmap(String url, Bitmap bitmap) {
    CacheEntry entry = new CacheEntry();
    entry.bitmap = bitmap;
    entry.lastAccess = System.currentTimeMillis();
    cache.put(url, entry);
  }

  @Override
  public final Bitmap getBitmap(String url) {
    CacheEntry entry = cache.get(url);
    if (entry != null) {
      // A hit refreshes the timestamp, so entries that are read often look recently used to the
      // timed task.
      entry.lastAccess = System.currentTimeMillis();
      return entry.bitmap;
    }

    return null;
  }

  public final void storeBitmap(String url, Bitmap bitmap) {
    CacheEntry entry = new CacheEntry();
    entry.bitmap = bitmap;
    entry.lastAccess = System.currentTimeMillis();
    cache.put(url, entry);
  }

  public static final class CacheEntry {
    public Bitmap bitmap;
    public long lastAccess;

    private CacheEntry() {
    }
  }
}
