/*
 * Blurs a bitmap when run and hands the result to a listener on the main handler. The source
 * bitmap itself is never changed, because only a mutable copy of it is passed to BitmapBlurrer.
 */
package app.sonic;

import android.graphics.Bitmap;

import com.brarofen.sonic.app.Config;

final class BlurTask implements Runnable {
  final Bitmap source;
  final int radius;
  final BitmapBlurrer.BlurListener callback;

  BlurTask(Bitmap source, BitmapBlurrer.BlurListener listener) {
    this.source = source;
    // The radius is fixed at 12; no constructor argument sets it.
    this.radius = 12;
    this.callback = listener;
  }

  @Override
  public final void run() {
    // A source with a null config is copied as ARGB_8888 so the copy call always gets a usable
    // config.
    Bitmap mutableCopy = this.source.copy(this.source.getConfig() != null ? this.source.getConfig() : Bitmap.Config.ARGB_8888, true);
    BitmapBlurrer blurrer = new BitmapBlurrer(mutableCopy);
    Bitmap blurredBitmap = BitmapBlurrer.blurBitmap(blurrer, this.radius);
    mutableCopy.recycle();
    // With no listener the blurred bitmap is made but not delivered.
    if (this.callback != null) {
      Config.getMainHandler().post(
              new BitmapDeliveryRunnable(this, blurredBitmap));
    }
  }
}
