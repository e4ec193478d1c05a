/*
 * Slides a story card's app-info card out or back in as the list scrolls, fetching that card from
 * the GameStoryCardView on each callback. No animation starts while the card's sliding flag is
 * set.
 */
package app.sonic;

import com.brarofen.sonic.ui.widget.ScrollDetectRecyclerView;
import com.brarofen.sonic.ui.widget.deprecated.GameStoryCardView;
import com.brarofen.sonic.ui.widget.StoryAppInfoCardView;

public final class StoryCardScrollListener implements ScrollDetectRecyclerView.ScrollListener {

    final GameStoryCardView cardView;

    public StoryCardScrollListener(GameStoryCardView cardView) {
        this.cardView = cardView;
    }

    @Override
    public final void onScrollingUp() {
        StoryAppInfoCardView appInfoCard = GameStoryCardView.getAppInfoCard(cardView);
        // Scrolling up starts the slide-out animation only when pendingSlideOut is set.
        if (appInfoCard.pendingSlideOut && !appInfoCard.sliding) {
            appInfoCard.startAnimation(appInfoCard.slideOutAnimation);
        }
    }

    @Override
    public final void onScrollingDown() {
        StoryAppInfoCardView appInfoCard = GameStoryCardView.getAppInfoCard(cardView);
        // Scrolling down and reaching the bottom both start the slide-in animation, and only when
        // no slide-out is pending.
        if (!appInfoCard.pendingSlideOut && !appInfoCard.sliding) {
            appInfoCard.startAnimation(appInfoCard.slideInAnimation);
        }
    }

    @Override
    public final void onScrollingToBottom() {
        StoryAppInfoCardView appInfoCard = GameStoryCardView.getAppInfoCard(cardView);
        if (!appInfoCard.pendingSlideOut && !appInfoCard.sliding) {
            appInfoCard.startAnimation(appInfoCard.slideInAnimation);
        }
    }
}
