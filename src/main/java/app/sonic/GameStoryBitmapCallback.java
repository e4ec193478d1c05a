/*
 * Blur listener that, once a blurred bitmap arrives, sets it as the background of a game story
 * card's story container and lays a translucent white mask over it.
 */
package app.sonic;

import android.graphics.Bitmap;

import com.brarofen.sonic.R;
import com.brarofen.sonic.ui.widget.deprecated.GameStoryCardView;
import app.sonic.BitmapBlurrer.BlurListener;

public final class GameStoryBitmapCallback implements BlurListener {

    final GameStoryCardView card;

    public GameStoryBitmapCallback(GameStoryCardView gameStoryCardView) {
        this.card = gameStoryCardView;
    }

    public final void onFinish(Bitmap bitmap) {
        // A null result leaves the container background untouched.
        if (bitmap != null) {
            GameStoryCardView.getStoryContainer(this.card).setBackgroundBitmap(bitmap, 0.2f, 0.12f);
            GameStoryCardView.getStoryContainer(this.card).setBackgroundMaskColor(this.card.getResources().getColor(R.color.pure_white_translucent_60));
        }
    }
}
