package com.brarofen.sonic.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.brarofen.sonic.R;
import com.brarofen.sonic.app.Config;

import app.sonic.BitmapUtils;

public class ImageUtils {

  public static native void nativeExtractAndOverlay(Bitmap bitmap, int overlayColor, int threshold);

  public static Drawable getWallpaperDrawable(Context context) {
    WallpaperManager manager = WallpaperManager.getInstance(context);
    return manager.getDrawable();
  }

  /**
   * Blurs the top-left xsize x ysize pixels of a mutable bitmap in place: three box blur passes
   * of the given radius across and down, close to a Gaussian blur. Runs on the calling thread;
   * threadCount is not used.
   */
  public static void functionToBlur(Bitmap sentBitmap, int xsize, int ysize, int radius, int threadCount) {
    if (radius < 1 || xsize < 1 || ysize < 1) {
      return;
    }
    int[] pixels = new int[xsize * ysize];
    sentBitmap.getPixels(pixels, 0, xsize, 0, 0, xsize, ysize);
    int[] buffer = new int[Math.max(xsize, ysize)];
    for (int pass = 0; pass < 3; pass++) {
      for (int y = 0; y < ysize; y++) {
        boxBlur(pixels, y * xsize, 1, xsize, radius, buffer);
      }
      for (int x = 0; x < xsize; x++) {
        boxBlur(pixels, x, xsize, ysize, radius, buffer);
      }
    }
    sentBitmap.setPixels(pixels, 0, xsize, 0, 0, xsize, ysize);
  }

  // One line of count pixels from start, step apart: each channel becomes the mean of the pixels
  // within radius, the edge pixels repeated past the ends.
  private static void boxBlur(int[] pixels, int start, int step, int count, int radius, int[] buffer) {
    int window = 2 * radius + 1;
    long a = 0, r = 0, g = 0, b = 0;
    for (int i = -radius; i <= radius; i++) {
      int c = pixels[start + Math.min(Math.max(i, 0), count - 1) * step];
      a += c >>> 24; r += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff;
    }
    for (int i = 0; i < count; i++) {
      buffer[i] = (int) (a / window) << 24 | (int) (r / window) << 16 | (int) (g / window) << 8 | (int) (b / window);
      int out = pixels[start + Math.max(i - radius, 0) * step];
      int in = pixels[start + Math.min(i + radius + 1, count - 1) * step];
      a += (in >>> 24) - (out >>> 24);
      r += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
      g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
      b += (in & 0xff) - (out & 0xff);
    }
    for (int i = 0; i < count; i++) {
      pixels[start + i * step] = buffer[i];
    }
  }

  /**
   * @param color 待处理颜色
   * @param alpha 度透明度 0~1
   * @return 带透明度的颜色
   */
  public static int withAlpha(int color, float alpha) {
    // Alpha of 1, alpha outside 0 to below 1, and NaN all return the color unchanged.
    if (!(alpha < 1 && alpha >= 0)) {
      return color;
    }

    // Truncates, so alpha 0.5 gives 127.
    int a = (int) (255 * alpha);
    return Color.argb(a, Color.red(color), Color.green(color), Color.blue(color));
  }

  public static Bitmap scaleToLauncherIcon(Bitmap bitmap, Context context) {
    if (bitmap == null) {
      return null;
    }
    int launcherIconSize = getLauncherIconSize(context);
    try {
      Matrix matrix = new Matrix();
      // Each axis scales on its own, so aspect ratio is not kept: 96x48 at icon size 48 gives
      // scales 0.5 and 1.0.
      float scaleWidth = ((float) launcherIconSize) / (float) bitmap.getWidth();
      float scaleHeight = ((float) launcherIconSize) / (float) bitmap.getHeight();
      matrix.postScale(scaleWidth, scaleHeight);
      return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    } catch (Exception ex) {

    }
    // A null input or any failure while scaling gives null.
    return null;
  }

  public static int getLauncherIconSize(Context context) {
    int iconSize;
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
      iconSize = Config.getAppContext().getResources().getDimensionPixelSize(R.dimen.app_launcher_icon_size);
    } else {
      ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
      iconSize = am.getLauncherLargeIconSize();
    }
    return iconSize;
  }

  /**
   * 居中裁剪
   *
   * @param bitmap    待裁剪Bitmap
   * @param leftRatio 左右裁剪比例 (0, 0.5)
   * @param topRatio  上下裁剪比例 (0, 0.5)
   * @return 裁剪的Bitmap
   */
  public static Bitmap cropCenter(Bitmap bitmap, float leftRatio, float topRatio) {
    if (bitmap == null || leftRatio >= 0.5f || leftRatio <= 0 || topRatio >= 0.5f || topRatio <= 0) {
      return bitmap;
    }

    int bitmapWidth = bitmap.getWidth();
    int bitmapHeight = bitmap.getHeight();

    // Each ratio is cut from both sides: width 100 with leftRatio 0.1 gives x 10 and width 80. So a
    // ratio of 0.5 or more would leave nothing, and the bitmap is returned uncut.
    int x = (int) (bitmapWidth * leftRatio);
    int y = (int) (bitmapHeight * topRatio);

    return Bitmap.createBitmap(bitmap,
        x,
        y,
        bitmapWidth - 2 * x,
        bitmapHeight - 2 * y);
  }

  /**
   * The two colours mixed half and half, channel by channel, alpha included.
   */
  public static int blendColor(int dominantColor, int targetColor) {
    return Color.argb((Color.alpha(dominantColor) + Color.alpha(targetColor)) / 2,
        (Color.red(dominantColor) + Color.red(targetColor)) / 2,
        (Color.green(dominantColor) + Color.green(targetColor)) / 2,
        (Color.blue(dominantColor) + Color.blue(targetColor)) / 2);
  }

  /**
   * The wallpaper shrunk to a quarter and blurred, for the app's background; null when there is
   * no wallpaper.
   */
  public static Drawable createBlurredBackground(Activity activity) {
    Bitmap wallpaper = BitmapUtils.drawableToBitmap(getWallpaperDrawable(activity));
    if (wallpaper == null) {
      return null;
    }
    int width = Math.max(wallpaper.getWidth() / 4, 1);
    int height = Math.max(wallpaper.getHeight() / 4, 1);
    Bitmap small = Bitmap.createScaledBitmap(wallpaper, width, height, true).copy(Bitmap.Config.ARGB_8888, true);
    functionToBlur(small, width, height, 8, 1);
    return new BitmapDrawable(activity.getResources(), small);
  }
}
