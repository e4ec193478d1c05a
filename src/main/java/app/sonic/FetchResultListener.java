/*
 * ImageListener that passes any non-null bitmap to IconSaveRunnable on AsyncTask's shared thread
 * pool and drops a null bitmap.
 */
package app.sonic;

import android.graphics.Bitmap;
import android.os.AsyncTask;

/**
 * Puts the recommended app's icon, once loaded, on the launcher shortcut (off the main thread).
 */
final class FetchResultListener implements ImageListener {
    final RecommendIconFetchTask task;

    FetchResultListener(RecommendIconFetchTask task) {
        this.task = task;
    }

    @Override
    public final void onResponse(Bitmap bitmap, boolean isImmediate) {
        if (bitmap != null) {
            // The save runs off the thread that delivered the bitmap.
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new IconSaveRunnable(bitmap));
        }
    }
}
