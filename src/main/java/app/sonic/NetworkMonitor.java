/*
 * Lazily created singleton that holds network-change listeners through weak references, so being
 * listed does not keep a listener alive. getInstance uses double-checked locking on the class. The
 * listener list is a plain public ArrayList.
 */
package app.sonic;

import android.net.NetworkInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class NetworkMonitor {

    public interface NetworkChangeListener {

        void onNetworkChanged(NetworkInfo networkInfo);
    }

    private static NetworkMonitor instance;

    public static NetworkMonitor getInstance() {
        if (instance == null) {
            synchronized (NetworkMonitor.class) {
                if (instance == null) {
                    instance = new NetworkMonitor();
                }
            }
        }
        return instance;
    }

    public final List<WeakReference<NetworkChangeListener>> listeners = new ArrayList<>();

    private NetworkMonitor() {

    }
}
