/*
 * Adapts a Volley image response to the task callback, which receives the bitmap, or null on
 * error.
 */
package app.sonic;

import android.graphics.Bitmap;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

final class ImageResponseListener implements ImageLoader.ImageListener {

    final ImageManager.VolleyTask task;

    ImageResponseListener(ImageManager.VolleyTask task) {
        this.task = task;
    }

    @Override
    public final void onResponse(ImageLoader.ImageContainer request, boolean immediate) {
        Bitmap bmp = request == null ? null : request.getBitmap();
        // Volley can call back immediately with no bitmap while the request is still loading; that
        // call is skipped so the callback waits for the later delivery.
        if (bmp == null && immediate) {
            return;
        }
        task.callback.onResponse(bmp);
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        task.callback.onResponse(null);
    }
}
