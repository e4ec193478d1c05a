package app.sonic;

import com.android.volley.VolleyError;

/**
 * Holds either a parsed result with its cache entry or an error.
 */
public final class Response<T> {
    /** Callback interface for delivering responses. */
    public interface ResponseListener<T> {
        /** Called when a response is received. */
        void onResponse(T response);
    }

    /** Callback interface for delivering error responses. */
    public interface ErrorListener {
        /** Called when an error has occurred. */
        void onErrorResponse(VolleyError error);
    }

    /** 返回的结果 */
    public final T result;
    /** 缓存 */
    public final Cache.Entry listener;
    /** Non-null if this response was an error; otherwise null. */
    public final VolleyError error;
    /**
     * Starts false in both constructors.
     */
    public boolean delivered;

    /**
     * Success form: error stays null, but result may still be null.
     */
    public Response(T result, Cache.Entry entry) {
        this.delivered = false;
        this.result = result;
        this.listener = entry;
        this.error = null;
    }

    /**
     * Error form: result and cache entry are both null.
     */
    public Response(VolleyError error) {
        this.delivered = false;
        this.result = null;
        this.listener = null;
        this.error = error;
    }
}
