/*
 * Static helper that parses JSON text into a given class.
 */
package app.sonic;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * JSON to objects with one shared Gson.
 */
public final class JsonBinder {
    /**
     * One instance serves every call; Gson is safe to share across threads.
     */
    private static final Gson gson = new Gson();

    /**
     * Null when the text is not JSON of that shape.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return gson.fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
