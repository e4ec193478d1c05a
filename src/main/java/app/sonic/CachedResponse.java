/*
 * Holds one cached response body with the time it was saved and its maximum age; instances come
 * only from create().
 */
package app.sonic;

public class CachedResponse {
    public long maxAge;
    public long savedTime;
    public String content;

    private CachedResponse() {
    }

    /**
     * The only way to create one, as the constructor is private. The fields remain public and
     * mutable.
     */
    public static CachedResponse create(String content, long maxAge, long savedTime) {
        CachedResponse entry = new CachedResponse();
        entry.content = content;
        entry.maxAge = maxAge;
        entry.savedTime = savedTime;
        return entry;
    }
}
