/*
 * The download engine asks this for the current connection. BlockDownloadTask waits on
 * NO_CONNECTION, and on MOBILE_CONNECTED when mobile is not allowed.
 */
package com.brarofen.download.listener;

/**
 * Tells the download engine what network the device is on.
 */
public interface NetworkStatusStub {

    NetworkStatus getNetworkStatus();

    enum NetworkStatus {
        NETWORK_NO_CONNECTION, NETWORK_MOBILE_CONNECTED, NETWORK_WIFI_CONNECTED
    }
}
