/*
 * Gives the cache key and the lifetime for one cached response.
 */
package app.sonic;

/**
 * A task whose response CachingHttpClient may keep: the cache key and how long (ms) it stays
 * fresh.
 */
public interface CacheableTask {
    String getKey();

    long getCacheDuration();
}
