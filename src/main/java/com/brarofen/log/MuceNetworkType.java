/*
 * Gives each network kind its int code; NONE is -1, so having no network is not confused with
 * MOBILE at 0.
 */
package com.brarofen.log;

/**
 * The network a log event was created on; the int values are the NetworkUtils codes.
 */
public enum MuceNetworkType {
  NONE(-1), MOBILE(0), WIFI(1);

  private final int intValue;

  MuceNetworkType(int intValue) {
    this.intValue = intValue;
  }

  public final int getIntValue() {
    return intValue;
  }
}
