/*
 * Click listener that forwards each click on a game story card to the card's review-clicked
 * listener, and does nothing if the card has none set.
 */
package app.sonic;

import android.view.View;

import com.brarofen.sonic.ui.widget.deprecated.GameStoryCardView;

public final class GameStoryClickListener implements View.OnClickListener {

    final GameStoryCardView card;

    public GameStoryClickListener(GameStoryCardView gameStoryCardView) {
        this.card = gameStoryCardView;
    }

    public final void onClick(View view) {
        if (GameStoryCardView.getReviewClickedListener(this.card) != null) {
            GameStoryCardView.getReviewClickedListener(this.card).onReviewClicked();
        }
    }
}
