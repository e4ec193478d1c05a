/*
 * Turns drawables into bitmaps, converts bitmaps to ARGB_8888 and crops them to a circle; an
 * out-of-memory failure while allocating gives null or the unchanged input.
 */
package app.sonic;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Bitmap helpers.
 */
public final class BitmapUtils {

    /**
     * The drawable drawn into a bitmap of its intrinsic size (1x1 when it has none); a
     * BitmapDrawable gives its own bitmap. Null for a null drawable or when memory runs out.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            // Returns the drawable's own bitmap, not a copy, so drawing on it changes what the
            // drawable shows.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // getIntrinsicWidth and getIntrinsicHeight return -1 for a drawable with no intrinsic
        // size, and that becomes 1.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = createBitmap(width, height, Bitmap.Config.ARGB_8888);
        if (bitmap != null) {
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }
        return bitmap;
    }

    /**
     * The bitmap in ARGB_8888, copied when it has another config.
     */
    public static Bitmap normalizeBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.getConfig() == Bitmap.Config.ARGB_8888) {
            return bitmap;
        }
        // The copy is immutable because of the false argument.
        return bitmap.copy(Bitmap.Config.ARGB_8888, false);
    }

    /**
     * Null instead of an OutOfMemoryError.
     */
    public static Bitmap createBitmap(int width, int height, Bitmap.Config config) {
        try {
            return Bitmap.createBitmap(width, height, config);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * The largest centred circle of the bitmap, transparent outside it.
     */
    public static Bitmap toCircleBitmap(Bitmap bitmap) {
        // Example: a 200x100 bitmap gives size 100 and a shift of (-50, 0), so the circle covers
        // the middle 100x100 square.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = createBitmap(size, size, Bitmap.Config.ARGB_8888);
        if (output == null) {
            // When memory runs out, the original uncropped bitmap is returned, so callers can't
            // count on a square result.
            return bitmap;
        }
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        matrix.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        // The circle has radius size/2, is centred in the square output and has antialiased edges.
        new Canvas(output).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return output;
    }
}
