/*
 * Callback through which ImageManager hands a requested bitmap, or null, back to the caller.
 */
package app.sonic;

import android.graphics.Bitmap;

/**
 * Receives the result of ImageManager.get on the main thread. A cache miss first calls
 * onResponse(null, true); the load then ends with the bitmap, or null when it failed.
 */
public interface ImageListener {
    void onResponse(Bitmap bitmap, boolean isImmediate);
}
