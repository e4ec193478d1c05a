package app.sonic;

/**
 * Looks up and stores CachedResponse entries by string key.
 */
public abstract interface KeyValueStore
{

    public abstract CachedResponse getEntry(String s);

    public abstract void putEntry(String s, CachedResponse entry);
}
