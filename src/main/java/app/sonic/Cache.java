package app.sonic;

import java.util.Collections;
import java.util.Map;

public interface Cache {

    /**
     * One cached response: body bytes, validators, headers and expiry times. The header map starts
     * as an empty immutable map.
     */
    public static final class Entry {
        public byte[] data;
        public String etag;
        public Map<String, String> responseHeaders = Collections.emptyMap();
        public long softTtl;
        public long lastModified;
        public long ttl;
    }

    void clear();

    Entry get(String str);

    void put(String str, Entry entry);
}
