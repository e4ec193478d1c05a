package app.sonic;

public class CachedResponse {
    public long start;
    public long duration;
    public String name;

    private CachedResponse() {
    }

    /**
     * The only way to create one, as the constructor is private. The fields remain public and
     * mutable.
     */
    public static CachedResponse create(String name, long start, long duration) {
        CachedResponse nt = new CachedResponse();
        nt.name = name;
        nt.start = start;
        nt.duration = duration;
        return nt;
    }
}
