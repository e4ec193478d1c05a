package com.brarofen.sonic.utils;

import android.app.ActivityManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.brarofen.sonic.R;
import com.brarofen.sonic.app.Config;

public class ImageUtils {

  static {
    // Loads the library when the class initializes, so the native methods below can resolve.
    System.loadLibrary("image");
  }

  public static native void nativeExtractAndOverlay(Bitmap bitmap, int overlayColor, int threshold);

  public static Drawable getWallpaperDrawable(Context context) {
    WallpaperManager manager = WallpaperManager.getInstance(context);
    return manager.getDrawable();
  }

  public native static void functionToBlur(Bitmap sentBitmap, int xsize, int ysize, int radius, int threadCount);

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
   * @param leftRatio 左右裁剪比例 (0, 1]
   * @param topRatio  上下裁剪比例 (0, 1]
   * @return 裁剪的Bitmap
   */
  public static Bitmap cropCenter(Bitmap bitmap, float leftRatio, float topRatio) {
    if (bitmap == null || leftRatio > 1 || leftRatio <= 0 || topRatio > 1 || topRatio <= 0) {
      return bitmap;
    }

    int bitmapWidth = bitmap.getWidth();
    int bitmapHeight = bitmap.getHeight();

    // Each ratio is cut from both sides: width 100 with leftRatio 0.1 gives x 10 and width 80.
    int x = (int) (bitmapWidth * leftRatio);
    int y = (int) (bitmapHeight * topRatio);

    return Bitmap.createBitmap(bitmap,
        x,
        y,
        bitmapWidth - 2 * x,
        bitmapHeight - 2 * y);
  }
}
