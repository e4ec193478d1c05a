/*
 * Creates a blurred background drawable from the fragment's activity on whatever thread runs this
 * task, then posts a SetDrawableTask with this task and the drawable to the main handler.
 */
package app.sonic;

import android.graphics.drawable.Drawable;

import com.brarofen.sonic.app.Config;
import com.brarofen.sonic.ui.fragment.BackgroundFragment;
import com.brarofen.sonic.utils.ImageUtils;

public final class BackgroundBlurTask implements Runnable {
    final BackgroundFragment fragment;

    public BackgroundBlurTask(BackgroundFragment fragment) {
        this.fragment = fragment;
    }

    @Override public final void run() {
        Drawable drawable = ImageUtils.createBlurredBackground(fragment.getActivity());
        Config.getMainHandler().post(new SetDrawableTask(this, drawable));
    }
}
