/*
 * Click handler that calls goBack on the activity returned by Config.getActivity(), whichever view
 * was clicked. The fragment passed in is kept in a field.
 */
package app.sonic;

import android.view.View;

import com.brarofen.sonic.app.Config;
import com.brarofen.sonic.ui.fragment.NotificationFragment;

public final class NotificationClickListener implements View.OnClickListener {

    final NotificationFragment fragment;

    public NotificationClickListener(NotificationFragment nf) {
        fragment = nf;
    }

    @Override
    public final void onClick(View v) {
        Config.getActivity().goBack();
    }
}
