/*
 * Listener given to a gallery page's AsyncImageView together with that page's progress bar; when
 * the image finishes loading it hides the bar and ignores the view and bitmap passed in.
 */
package app.sonic;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.brarofen.image.view.AsyncImageView;
import com.brarofen.sonic.ui.fragment.GalleryFragment;

public final class GalleryImageLoadedListener implements AsyncImageView.ImageLoadedListener {
    final GalleryFragment.ImagePagerAdapter owner;
    /**
     * The bar of the one page this listener was created for, so each page needs its own listener.
     */
    final ProgressBar progressBar;

    public GalleryImageLoadedListener(GalleryFragment.ImagePagerAdapter owner, ProgressBar progressBar) {
        this.owner = owner;
        this.progressBar = progressBar;
    }

    @Override
    public final void onLoaded(AsyncImageView imageView, Bitmap bitmap) {
        // After the image loads, the progress bar is set to GONE, so it also gives up its layout
        // space.
        this.progressBar.setVisibility(View.GONE);
    }
}
