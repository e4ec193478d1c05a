package app.sonic;

import android.view.View;

import com.brarofen.sonic.app.Config;
import com.brarofen.sonic.ui.fragment.BackgroundFragment;

public final class BackgroundClickListener implements View.OnClickListener {

    final BackgroundFragment fragment;

    public BackgroundClickListener(BackgroundFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Always forwards to the current activity's hide, whichever view was clicked.
     */
    @Override
    public final void onClick(View v) {
        Config.getActivity().hide();
    }
}
