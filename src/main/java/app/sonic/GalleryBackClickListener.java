/*
 * Click listener created with the gallery pager adapter that returns to the previous screen by
 * calling goBack on Config's current activity.
 */
package app.sonic;

import android.view.View;

import com.brarofen.sonic.app.Config;
import com.brarofen.sonic.ui.fragment.GalleryFragment;

public final class GalleryBackClickListener implements View.OnClickListener {
    final GalleryFragment.ImagePagerAdapter owner;

    public GalleryBackClickListener(GalleryFragment.ImagePagerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // A click here leaves the gallery through the activity's back navigation.
        Config.getActivity().goBack();
    }
}
