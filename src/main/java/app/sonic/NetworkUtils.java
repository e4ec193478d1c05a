/*
 * Answers connectivity questions from the ConnectivityManager's NetworkInfo. Most checks read the
 * active network, while isMobileDataOn asks for the mobile network directly. A null context or a
 * missing ConnectivityManager counts as no network, so the boolean checks return false and
 * getNetworkType returns NETWORK_NONE.
 */
package app.sonic;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.brarofen.sonic.app.Config;

/**
 * Connectivity checks. The calls without a context read Config's app context. Network type codes:
 * -1 none, 0 mobile, 1 wifi.
 */
public final class NetworkUtils {
    public static final int NETWORK_NONE = -1;
    public static final int NETWORK_MOBILE = 0;
    public static final int NETWORK_WIFI = 1;

    private NetworkUtils() {
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // Available only means the network could be used. isConnected below also requires an
        // established connection.
        return info != null && info.isAvailable();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiAvailable(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileConnected() {
        NetworkInfo info = getActiveNetwork(Config.getAppContext());
        // Any connected type other than wifi counts here, not only TYPE_MOBILE.
        return info != null && info.isConnected() && info.getType() != ConnectivityManager.TYPE_WIFI;
    }

    /**
     * True when the mobile data network is connected, whichever network is the active one.
     */
    public static boolean isMobileDataOn(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return info != null && info.isConnected();
    }

    public static int getNetworkType() {
        NetworkInfo info = getActiveNetwork(Config.getAppContext());
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // Follows the same rule as isMobileConnected: every connected type other than wifi maps to
        // NETWORK_MOBILE. For example, TYPE_MOBILE gives 0 and TYPE_WIFI gives 1.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }
}
