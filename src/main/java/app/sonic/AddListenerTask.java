/*
 * Registers a result callback with a package monitor by adding a weak reference to it, so the
 * monitor's list does not by itself keep the callback alive.
 */
package app.sonic;

import java.lang.ref.WeakReference;

public final class AddListenerTask implements Runnable {
  final PackageMonitor monitor;
  final ResultCallback listener;

  public AddListenerTask(PackageMonitor monitor, ResultCallback listener) {
    this.monitor = monitor;
    this.listener = listener;
  }

  public final void run() {
    monitor.listeners.add(new WeakReference(listener));
  }
}
