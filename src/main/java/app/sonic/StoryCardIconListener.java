/*
 * Forwards an AsyncImageView's loaded bitmap to the static GameStoryCardView.onIconBitmapLoaded
 * for the card captured at construction. The image view argument is not used.
 */
package app.sonic;

import android.graphics.Bitmap;

import com.brarofen.image.view.AsyncImageView;
import com.brarofen.sonic.ui.widget.deprecated.GameStoryCardView;

public final class StoryCardIconListener implements AsyncImageView.ImageLoadedListener {

    final GameStoryCardView cardView;

    public StoryCardIconListener(GameStoryCardView cardView) {
        this.cardView = cardView;
    }

    @Override
    public final void onLoaded(AsyncImageView imageView, Bitmap bitmap) {
        GameStoryCardView.onIconBitmapLoaded(cardView, bitmap);
    }
}
