/*
 * When run, sets the given drawable on the wallpaper view of the blur task's fragment, which is
 * read from the holder at run time, not at construction.
 */
package app.sonic;

import android.graphics.drawable.Drawable;

import com.brarofen.sonic.ui.fragment.BackgroundFragment;

final class SetDrawableTask implements Runnable {

    final Drawable drawable;

    final BackgroundBlurTask holder;

    SetDrawableTask(BackgroundBlurTask holder, Drawable drawable) {
        this.holder = holder;
        this.drawable = drawable;
    }

    @Override
    public final void run() {
        BackgroundFragment.getWallpaperView(holder.fragment).setImageDrawable(drawable);
    }
}
