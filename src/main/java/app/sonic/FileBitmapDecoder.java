/*
 * Decodes image files in two passes. A bounds-only pass reads the size. The full decode then uses
 * a power-of-two sample size and a 16 KB temp buffer borrowed from the ByteArrayPool.
 */
package app.sonic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.volley.toolbox.ByteArrayPool;

/**
 * Decodes local image files for the image scheduler, borrowing its decode buffers from the pool.
 */
final class FileBitmapDecoder {
    final Context context;
    final ByteArrayPool pool;

    FileBitmapDecoder(Context context, ByteArrayPool pool) {
        this.context = context;
        this.pool = pool;
    }

    /**
     * The image file at the path, at full size; null when it cannot be decoded.
     */
    final Bitmap get(String path) {
        return getBitmap(path, 0, 0);
    }

    /**
     * The image file at the path, halved while it stays at least width x height (0 = any size).
     */
    final Bitmap getBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Doubles while one more halving still meets both minimums. For 1000x800 with 200x200 the
        // size becomes 4 (250x200), since 8 would give a width of 125.
        while (width > 0 && height > 0 && options.outWidth / (options.inSampleSize * 2) >= width
                && options.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        // The borrowed buffer goes back in finally, even when the decode runs out of memory.
        options.inTempStorage = pool.getBuf(16 * 1024);
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            return null;
        } finally {
            pool.returnBuf(options.inTempStorage);
        }
    }
}
