/*
 * Forwards the start, end and repeat callbacks of one animation to the handler returned by
 * Config.getMainHandler, each as a posted task, so the work runs later on that handler's thread
 * rather than inside the callback. Each task receives this callback, and with it the fragment and
 * enter flag.
 */
package app.sonic;

import android.view.animation.Animation;

import com.brarofen.sonic.app.Config;
import com.brarofen.sonic.ui.fragment.BaseAnimationFragment;

public final class AnimationCallback implements Animation.AnimationListener {

    final BaseAnimationFragment fragment;
    final boolean enter;

    public AnimationCallback(BaseAnimationFragment fragment, boolean enter) {
        this.fragment = fragment;
        this.enter = enter;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        Config.getMainHandler().post(new TransitionStartTask(this));
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        Config.getMainHandler().post(new TransitionEndTask(this));
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        Config.getMainHandler().post(new NoopRunnable(this));
    }
}
