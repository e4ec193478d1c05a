/*
 * When run, shows a dialog with the app icon, a welcome title and subtitle, and an OK button,
 * reading all its text from the given fragment's string resources.
 */
package app.sonic;

import com.brarofen.sonic.R;
import com.brarofen.sonic.ui.fragment.SonicTabFragment;
import com.brarofen.sonic.ui.widget.SonicDialog;

public final class WelcomeDialogTask implements Runnable {
    final SonicTabFragment fragment;

    public WelcomeDialogTask(SonicTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // The OK button is given a null listener, so no callback of this class runs when it is
        // pressed.
        new SonicDialog.Builder()
                .setIconId(R.drawable.sonic_icon)
                .setTitle(fragment.getString(R.string.dialog_title_welcome))
                .setSubTitle(fragment.getString(R.string.dialog_subtitle_welcome))
                .setOkButton(fragment.getString(R.string.dialog_ok), null)
                .build()
                .show();
    }
}
