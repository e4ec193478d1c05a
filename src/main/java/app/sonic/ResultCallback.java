/*
 * Callback with start, success and failure notifications, each carrying one string.
 */
package app.sonic;

public interface ResultCallback {
    void onFailure(String param);

    void onStart(String param);

    void onSuccess(String param);
}
