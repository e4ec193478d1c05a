/*
 * Tells every registered callback that is still alive that a package was replaced, calling
 * onSuccess with the package name. Callbacks that were already collected are skipped but stay in
 * the list.
 */
package app.sonic;

import java.lang.ref.WeakReference;
import java.util.Iterator;

public final class PackageReplacedTask implements Runnable {
  final PackageMonitor monitor;
  final String packageName;

  public PackageReplacedTask(PackageMonitor monitor, String packageName) {
    this.monitor = monitor;
    this.packageName = packageName;
  }

  public final void run() {
    Iterator iterator = monitor.listeners.iterator();
    do {
      if (!iterator.hasNext())
        break;
      ResultCallback callback = (ResultCallback) ((WeakReference) iterator.next()).get();
      if (callback != null)
        callback.onSuccess(packageName);
    } while (true);
  }
}
