/*
 * Opens the full-screen gallery at the clicked story image, then logs a picture view whether or
 * not the gallery opened.
 */
package app.sonic;

import android.view.View;

import com.brarofen.sonic.R;
import com.brarofen.sonic.app.Config;
import com.brarofen.sonic.http.model.ImageModel;
import com.brarofen.sonic.log.model.packages.ViewInfo;
import com.brarofen.sonic.ui.fragment.GalleryFragment;

final class ImageClickListener implements View.OnClickListener {
    final ImageModel model;
    final GameStoryAdapter.StoryViewHolder owner;

    ImageClickListener(GameStoryAdapter.StoryViewHolder owner, ImageModel model) {
        this.owner = owner;
        this.model = model;
    }

    @Override
    public final void onClick(View v) {

        // The gallery opens only when the adapter has a non-empty URL list. The view log below
        // runs even when it does not.
        if (owner.adapter.imageUrls != null && !owner.adapter.imageUrls.isEmpty()) {
            DetailPageCallbacks page = Config.getActivity();
            // The start index is the clicked image's position in the adapter's URL list. indexOf
            // gives -1 when that URL is not in the list.
            GalleryFragment fragment = GalleryFragment.newInstance(owner.adapter.imageUrls, owner.adapter.gameInfo, owner.adapter.imageUrls.indexOf(model.getUrl()));
            TabEntry.Builder builder = new TabEntry.Builder();
            builder.addToBackStack = true;
            builder.enterAnim = R.anim.fragment_gallery_in;
            builder.exitAnim = R.anim.fragment_gallery_out;
            // Binds the gallery as a tab that joins the back stack and uses the gallery enter and
            // exit animations.
            page.bindTab(fragment, builder.build());
        }
        UiStateStore.logView(UiStateStore.buildViewLogInfo(ViewInfo.Element.PICTURE, owner.adapter.gameInfo.getTitle(), owner.adapter.gameInfo));
    }
}
