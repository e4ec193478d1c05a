/*
 * Opens the screenshot gallery for a tapped thumbnail: it picks a screenshot list from the
 * fragment's game info, copies it, opens a GalleryFragment at the tapped position as a tab, then
 * logs a PICTURE view event with the game's title.
 */
package app.sonic;

import android.view.View;

import com.brarofen.sonic.R;
import com.brarofen.sonic.app.Config;
import com.brarofen.sonic.log.model.packages.ViewInfo;
import com.brarofen.sonic.ui.fragment.AppDetailFragment;
import com.brarofen.sonic.ui.fragment.GalleryFragment;
import com.brarofen.sonic.ui.widget.HorizontalGalleryView;

import java.util.ArrayList;
import java.util.Collection;

public final class GalleryItemClickListener implements HorizontalGalleryView.OnGalleryItemClickListener {
    final AppDetailFragment fragment;

    public GalleryItemClickListener(AppDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override public final void onGalleryItemClicked(View v, int position) {
        Collection originalScreenshots = AppDetailFragment.getGameInfo(fragment).getOriginalScreenshots();
        ArrayList screenshotList;
        // Fallback order is original, then normal, then small screenshots; e.g. no originals and
        // three normal images gives those three, and the small list is taken whether or not it has
        // entries.
        if (originalScreenshots == null || originalScreenshots.isEmpty()) {
            Collection normalScreenshots = AppDetailFragment.getGameInfo(fragment).getScreenshots().getNormal();
            if (normalScreenshots == null || normalScreenshots.isEmpty()) {
                screenshotList = new ArrayList<>(AppDetailFragment.getGameInfo(fragment).getScreenshots().getSmall());
            } else {
                screenshotList = new ArrayList<>(AppDetailFragment.getGameInfo(fragment).getScreenshots().getNormal());
            }
        } else {
            screenshotList = new ArrayList<>(AppDetailFragment.getGameInfo(fragment).getOriginalScreenshots());
        }
        DetailPageCallbacks detailPageCallbacks = Config.getActivity();
        // position is passed unchanged as the starting index into the chosen list.
        GalleryFragment newInstance = GalleryFragment.newInstance(screenshotList, AppDetailFragment.getGameInfo(fragment), position);
        TabEntry.Builder builder = new TabEntry.Builder();
        // The builder's fields are set directly before build, giving the tab entry a back-stack
        // flag and the gallery enter and exit animations.
        builder.addToBackStack = true;
        builder.enterAnim = R.anim.fragment_gallery_in;
        builder.exitAnim = R.anim.fragment_gallery_out;
        detailPageCallbacks.bindTab(newInstance, builder.build());
        // Logged after the tab is bound, so an exception while opening the gallery skips the log.
        UiStateStore.logView(UiStateStore.buildViewLogInfo(ViewInfo.Element.PICTURE, AppDetailFragment.getGameInfo(fragment).getTitle(), AppDetailFragment.getGameInfo(fragment)));
    }
}
