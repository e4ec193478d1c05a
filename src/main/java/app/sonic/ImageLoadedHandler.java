/*
 * Listener for the detail page's icon view that runs once the icon bitmap has loaded.
 */
package app.sonic;

import android.graphics.Bitmap;

import com.brarofen.image.view.AsyncImageView;
import com.brarofen.sonic.R;
import com.brarofen.sonic.ui.fragment.AppDetailFragment;

/**
 * Tints the detail page with the average colour of the loaded app icon.
 */
public final class ImageLoadedHandler implements AsyncImageView.ImageLoadedListener {

  final AppDetailFragment fragment;

  public ImageLoadedHandler(AppDetailFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onLoaded(AsyncImageView view, Bitmap bitmap) {
    // A failed load or a detached fragment skips tinting, since getResources on a detached
    // fragment would throw.
    if (bitmap == null || !fragment.isAdded()) {
      return;
    }
    // Scaling to one pixel with filtering blends the whole icon, so that pixel approximates its
    // average colour.
    int dominant = Bitmap.createScaledBitmap(bitmap, 1, 1, true).getPixel(0, 0);
    AppDetailFragment.getContainer(fragment).setBackgroundMaskColor(dominant,
        fragment.getResources().getColor(R.color.app_detail_bg_color));
  }
}
