package app.sonic;

import android.graphics.Bitmap;

import com.android.volley.VolleyError;

final class ImageResponseListener implements ImageFetcher.ImageListener {

    final ImageLoader.BatchTask callback;

    ImageResponseListener(ImageLoader.BatchTask callback) {
        this.callback = callback;
    }

    @Override
    public final void onResponse(ImageFetcher.CancellableRequest request, boolean immediate) {
        Bitmap bmp = request == null ? null : request.bitmap;
        // An immediate response without a bitmap is skipped so the listener waits for a later one.
        // A later null still reaches it.
        if (bmp == null && immediate) {
            return;
        }
        callback.listener.onBitmapLoaded(bmp);
    }

    @Override
    public final void onError(VolleyError error) {
        // Errors reach the listener as a null bitmap.
        callback.listener.onBitmapLoaded(null);
    }
}
