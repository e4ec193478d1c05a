/*
 * Saves a UDID value on a background thread while holding the UDIDUtil class lock, which
 * serializes the save with other code that locks the same class.
 */
package app.sonic;

import android.content.Context;

import com.brarofen.udid.UDIDUtil;

public final class UdidThread extends Thread {
  final int mode;
  final Context context;
  final String value;


  public UdidThread(int i, Context context, String value) {
    mode = i;
    this.context = context;
    this.value = value;
  }

  public final void run() {
    synchronized (UDIDUtil.class) {
      // Mode 0 calls the overload that takes a context and mode 1 calls the one without it; any
      // other mode does nothing.
      switch (mode) {
        case 0:
          UDIDUtil.saveUdid(context, value);
          break;

        case 1:
          UDIDUtil.saveUdid(value);
          break;
      }
      return;
    }
  }
}
