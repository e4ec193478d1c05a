/*
 * Animation listener for sliding a story app info card in, the counterpart of the hide listener.
 * At start the card becomes visible and sliding; at the end it stops sliding and is flagged as
 * pending a slide-out.
 */
package app.sonic;

import android.view.View;
import android.view.animation.Animation;

import com.brarofen.sonic.ui.widget.StoryAppInfoCardView;

public final class StoryAppInfoShowListener implements Animation.AnimationListener {
    final StoryAppInfoCardView view;

    public StoryAppInfoShowListener(StoryAppInfoCardView storyAppInfoCardView) {
        this.view = storyAppInfoCardView;
    }

    public final void onAnimationEnd(Animation animation) {
        this.view.sliding = false;
        this.view.pendingSlideOut = true;
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
        this.view.setVisibility(View.VISIBLE);
        this.view.sliding = true;
    }
}
