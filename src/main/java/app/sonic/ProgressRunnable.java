/*
 * Applies a progress value captured at construction to a progress button when run, so the update
 * can be posted as a Runnable.
 */
package app.sonic;

import com.brarofen.sonic.ui.views.button.StatefulProgressButton;

public final class ProgressRunnable implements Runnable {

    final StatefulProgressButton button;
    final float progress;

    public ProgressRunnable(StatefulProgressButton button, float progress) {
        this.button = button;
        this.progress = progress;
    }

    @Override
    public final void run() {
        button.setProgress(progress);
    }
}
