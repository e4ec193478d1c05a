/*
 * Animation listener for sliding a story app info card out: it marks the card as sliding at start
 * and hides it when done.
 */
package app.sonic;

import android.view.View;
import android.view.animation.Animation;

import com.brarofen.sonic.ui.widget.StoryAppInfoCardView;

public final class StoryAppInfoHideListener implements Animation.AnimationListener {
    final StoryAppInfoCardView view;

    public StoryAppInfoHideListener(StoryAppInfoCardView storyAppInfoCardView) {
        this.view = storyAppInfoCardView;
    }

    public final void onAnimationEnd(Animation animation) {
        // INVISIBLE hides the card but keeps its layout space.
        this.view.setVisibility(View.INVISIBLE);
        this.view.sliding = false;
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
        this.view.sliding = true;
        // The show listener sets pendingSlideOut to true when its animation ends; it is cleared
        // here as the slide-out begins.
        this.view.pendingSlideOut = false;
    }
}
