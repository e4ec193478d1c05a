package app.sonic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.android.volley.ParseError;
import com.android.volley.Request;

/**
 * Decodes image bytes into a Bitmap, scaled down to fit within maxWidth by maxHeight; a bound of 0
 * means that side has no limit.
 */
public final class ImageRequest extends Request {

  // Serializes decoding so only one bitmap is decoded at a time.
  private static final Object sDecodeLock = new Object();
  private final Response.Listener<Bitmap> listener;
  private final Bitmap.Config decodeConfig;
  private final int maxWidth;
  private final int maxHeight;

  @Override
  protected final void deliverResponse(final Object obj) {
    Bitmap bmp = (Bitmap) obj;
    listener.onResponse(bmp);
  }

  public ImageRequest(String imageUrl, ResponseListener listener, int maxWidth, int maxHeight, Bitmap.Config decodeConfig, CacheErrorListener err) {
    super(imageUrl, err);
    // Runs at low priority, so other queued requests go ahead of image loads.
    ʾ = new BackoffRetryPolicy(1000, 2, 2f);
    this.listener = listener;
    this.decodeConfig = decodeConfig;
    this.maxWidth = maxWidth;
    this.maxHeight = maxHeight;
  }

  @Override
  public final Request.Priority getPriority() {
    return Priority.LOW;
  }

  // Picks the target size of one side, keeping the aspect ratio when the other bound is missing or tighter.
  private static int resolveDimension(int expected, int other, int size, int otherSize) {
    if (expected == 0 && other == 0) {
      return size;
    } else if (expected == 0) {
      return (int) (size * ((double) other / otherSize));
    } else if (other == 0) {
      return expected;
    } else {
      double ratio = (double) otherSize / size;
      if (expected * ratio > other) {
        return (int) (other / ratio);
      } else {
        return expected;
      }
    }
  }

  @Override
  protected final Response<Bitmap> parseNetworkResponse(NetworkResponse response) {
    Response<Bitmap> result;

    // Holding the lock keeps peak decode memory to one bitmap.
    synchronized (sDecodeLock) {
      try {
        byte[] data = response.data;
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inPreferredConfig = decodeConfig;
        Bitmap bitmap;

        if (maxWidth == 0 && maxHeight == 0) {
          bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);
        } else {
          // This first pass reads only outWidth and outHeight, so the sample size can be chosen
          // before any pixels are allocated.
          decodeOptions.inJustDecodeBounds = true;
          BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);
          int actualWidth = decodeOptions.outWidth;
          int actualHeight = decodeOptions.outHeight;
          int desiredWidth = resolveDimension(maxWidth, maxHeight, actualWidth, actualHeight);
          int desiredHeight = resolveDimension(maxHeight, maxWidth, actualHeight, actualWidth);
          decodeOptions.inJustDecodeBounds = false;
          decodeOptions.inSampleSize = findBestSampleSize(actualWidth, actualHeight, desiredWidth, desiredHeight);
          Bitmap tempBitmap = BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);
          // Below API 11 the sampled bitmap can still be larger than wanted, so it is scaled
          // explicitly and the sampled copy is recycled.
          if (Build.VERSION.SDK_INT < 11 && tempBitmap != null && desiredWidth > 0 && desiredHeight > 0 && (tempBitmap.getWidth() > desiredWidth || tempBitmap.getHeight() > desiredHeight)) {
            bitmap = Bitmap.createScaledBitmap(tempBitmap, desiredWidth, desiredHeight, true);
            tempBitmap.recycle();
          } else {
            bitmap = tempBitmap;
          }
        }

        // Undecodable data gives a null bitmap, which is reported as a ParseError.
        if (bitmap == null) {
          result = new Response<Bitmap>(new ParseError());
        } else {
          Cache.Entry cacheEntry = CacheHeaderParser.parseCacheHeaders(response);
          result = new Response<Bitmap>(bitmap, cacheEntry);
        }
      } catch (OutOfMemoryError e) {
        VolleyLog.error("Caught OOM for %d byte image, url=%s", response.data.length, ˎ);
        return new Response<Bitmap>(new ParseError(e));
      }
    }

    return result;
  }

  // Largest power of two that does not shrink the image below the desired size.
  private static int findBestSampleSize(int actualWidth, int actualHeight, int desiredWidth, int desiredHeight) {
    double wr = (double) actualWidth / desiredWidth;
    double hr = (double) actualHeight / desiredHeight;
    double ratio = Math.min(wr, hr);
    float n = 1.0f;
    while ((n * 2) <= ratio) {
      n *= 2;
    }
    return (int) n;
  }
}
