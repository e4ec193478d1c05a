/*
 * Handles a click on a list of story images: it opens the gallery at the image held at index 1 of
 * that list, then logs a picture view.
 */
package app.sonic;

import android.view.View;

import com.brarofen.sonic.R;
import com.brarofen.sonic.app.Config;
import com.brarofen.sonic.http.model.ImageModel;
import com.brarofen.sonic.log.model.packages.ViewInfo;
import com.brarofen.sonic.ui.fragment.GalleryFragment;

import java.util.List;

final class ImageListClickListener implements View.OnClickListener {
    final List images;
    final GameStoryAdapter.StoryViewHolder owner;

    ImageListClickListener(GameStoryAdapter.StoryViewHolder owner, List images) {
        this.owner = owner;
        this.images = images;
    }

    @Override
    public final void onClick(View v) {
        // Same guard as the single-image listener: there is no gallery without a non-empty URL
        // list, but the log still runs.
        if (owner.adapter.imageUrls != null && !owner.adapter.imageUrls.isEmpty()) {
            DetailPageCallbacks page = Config.getActivity();
            // The start position is found by URL in the adapter's list, so it matches even if the
            // two lists are ordered differently. indexOf yields -1 if the URL is absent.
            GalleryFragment fragment = GalleryFragment.newInstance(owner.adapter.imageUrls, owner.adapter.gameInfo, owner.adapter.imageUrls.indexOf(((ImageModel) images.get(1)).getUrl()));
            TabEntry.Builder builder = new TabEntry.Builder();
            builder.addToBackStack = true;
            builder.enterAnim = R.anim.fragment_gallery_in;
            builder.exitAnim = R.anim.fragment_gallery_out;
            page.bindTab(fragment, builder.build());
        }
        // gameInfo is read on every click, so the adapter must hold one before any click.
        UiStateStore.logView(UiStateStore.buildViewLogInfo(ViewInfo.Element.PICTURE, owner.adapter.gameInfo.getTitle(), owner.adapter.gameInfo));
    }
}
