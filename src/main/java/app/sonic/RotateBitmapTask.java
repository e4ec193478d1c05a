/*
 * Rotates a bitmap off the main thread by the image view's rotate angle, then hands the result
 * back to that view on the main thread, tagged with the request id.
 */
package app.sonic;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;

import com.brarofen.image.view.AsyncImageView;

public final class RotateBitmapTask extends AsyncTask
{
    final AsyncImageView imageView;
    final Bitmap bitmap;
    final long requestId;

    public RotateBitmapTask(AsyncImageView imageView, Bitmap bitmap, long requestId)
    {
        this.imageView = imageView;
        this.bitmap = bitmap;
        this.requestId = requestId;
    }

    @Override
    protected final Object doInBackground(Object[] params)
    {
        Matrix matrix = new Matrix();
        matrix.postRotate(imageView.rotate);
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        // The rotation is applied to the whole bitmap with filtering, so it is smoothed. For
        // angles such as 90, the new bitmap's width and height are swapped.
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    @Override
    protected final void onPostExecute(Object bitmap)
    {
        imageView.onImageLoaded((Bitmap) bitmap, requestId);
    }
}
