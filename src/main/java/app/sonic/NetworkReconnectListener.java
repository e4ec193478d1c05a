/*
 * Network change listener that tells a fragment it is ready again whenever the new network info
 * reports a live connection; disconnects and null info are ignored.
 */
package app.sonic;

import android.net.NetworkInfo;

import com.brarofen.sonic.ui.fragment.BaseFragment;

public final class NetworkReconnectListener implements NetworkMonitor.NetworkChangeListener {
    final BaseFragment fragment;

    public NetworkReconnectListener(BaseFragment baseFragment) {
        this.fragment = baseFragment;
    }

    public final void onNetworkChanged(NetworkInfo networkInfo) {
        if (networkInfo != null && networkInfo.isConnected()) {
            this.fragment.dispatchReady();
        }
    }

}
