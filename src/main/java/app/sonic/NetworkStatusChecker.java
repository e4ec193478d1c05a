/*
 * Maps the network that ConnectivityManager reports as active onto the download library's three
 * states: none, mobile or wifi. A missing service, no active network and any other network type
 * all count as no connection. Wifi is reported as mobile when NetworkUtils says mobile data is on.
 */
package app.sonic;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.brarofen.download.listener.NetworkStatusStub;

public final class NetworkStatusChecker implements NetworkStatusStub {
  private Context context;

  public NetworkStatusChecker(Context context) {
    this.context = context;
  }

  @Override
  public final NetworkStatus getNetworkStatus() {
    ConnectivityManager connectivityManager =
        (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
    if (connectivityManager == null) {
      return NetworkStatusStub.NetworkStatus.NETWORK_NO_CONNECTION;
    }
    // getActiveNetworkInfo returns null when no network is active.
    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
    if (networkInfo == null) {
      return NetworkStatusStub.NetworkStatus.NETWORK_NO_CONNECTION;
    }
    if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
      return NetworkStatusStub.NetworkStatus.NETWORK_MOBILE_CONNECTED;
    }
    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
      // A wifi connection may still be reported as mobile
      if (NetworkUtils
          .isMobileDataOn(this.context)) {
        return NetworkStatusStub.NetworkStatus.NETWORK_MOBILE_CONNECTED;
      }
      return NetworkStatusStub.NetworkStatus.NETWORK_WIFI_CONNECTED;
    }
    // Types other than mobile and wifi, such as ethernet, are reported as no connection.
    return NetworkStatusStub.NetworkStatus.NETWORK_NO_CONNECTION;
  }
}
