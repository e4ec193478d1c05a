/*
 * Callback contract for receiving a bitmap plus a flag marking whether it was cached.
 */
package app.sonic;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onBitmapReady(Bitmap bitmap, boolean cached);
}
