/*
 * Keeps the gallery's image counter in step with the ViewPager by rewriting its text each time a
 * page is selected. Scroll callbacks are ignored.
 */
package app.sonic;

import android.support.v4.view.ViewPager;

import com.brarofen.sonic.R;
import com.brarofen.sonic.ui.fragment.GalleryFragment;

public final class GalleryPageListener implements ViewPager.OnPageChangeListener {
    final GalleryFragment fragment;

    public GalleryPageListener(GalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
       // position is zero-based, so it is shown plus one: selecting position 2 of 5 images formats
       // 3 and 5 into the count string.
       GalleryFragment.getImageCountText(fragment).setText(fragment.getString(R.string.gallery_image_count, position + 1, GalleryFragment.getImagePaths(fragment).size()));
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
