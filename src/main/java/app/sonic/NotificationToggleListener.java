/*
 * Checked-change handler that passes the new checked state, unchanged, to
 * Config.setNotificationSwitch each time the button is toggled. The fragment given at construction
 * is kept in a field.
 */
package app.sonic;

import android.widget.CompoundButton;

import com.brarofen.sonic.app.Config;
import com.brarofen.sonic.ui.fragment.NotificationFragment;

public final class NotificationToggleListener implements CompoundButton.OnCheckedChangeListener {

    final NotificationFragment fragment;

    public NotificationToggleListener(NotificationFragment nf) {
        fragment = nf;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        Config.setNotificationSwitch(checked);
    }
}
