/*
 * Blurs bitmaps on one background thread: blur() queues a BlurTask with the bitmap and its
 * listener, and blurBitmap() blurs a mutable ARGB_8888 copy.
 */
package app.sonic;

import android.graphics.Bitmap;

import com.brarofen.sonic.utils.ImageUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Blurs bitmaps off the main thread for the story background (BlurTask does the work).
 */
public final class BitmapBlurrer {

    public interface BlurListener {
        void onFinish(Bitmap bitmap);
    }

    /**
     * A single thread, so blurs run one at a time in the order they were queued.
     */
    private static final ExecutorService blurExecutor = Executors.newSingleThreadExecutor();

    final Bitmap bitmap;

    public BitmapBlurrer(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * A blurred copy of the blurrer's bitmap; the bitmap itself is left as it is.
     */
    public static Bitmap blurBitmap(BitmapBlurrer blurrer, int radius) {
        // The copy is mutable because the blur writes into the bitmap it is given.
        Bitmap blurred = blurrer.bitmap.copy(Bitmap.Config.ARGB_8888, true);
        ImageUtils.functionToBlur(blurred, blurred.getWidth(), blurred.getHeight(), radius, 1);
        return blurred;
    }

    /**
     * Blurs the bitmap with radius 12 and hands the result to the listener on the main thread.
     */
    public static void blur(Bitmap bitmap, BlurListener listener) {
        blurExecutor.execute(new BlurTask(bitmap, listener));
    }
}
