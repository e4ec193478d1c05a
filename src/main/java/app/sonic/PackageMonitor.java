/*
 * Looks up installed-package info and forwards package broadcasts to weakly held callbacks.
 * Lookups use a cache of weakly held PackageInfo entries. Each broadcast evicts that package's
 * entry and posts a task to the main thread, which calls onFailure for a removal, onStart for an
 * addition or onSuccess for a replacement.
 */
package app.sonic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.brarofen.sonic.app.Config;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class PackageMonitor {

  private ConcurrentHashMap<String, WeakReference<PackageInfo>> packageInfoCache =
      new ConcurrentHashMap<String, WeakReference<PackageInfo>>();

  final List<WeakReference<ResultCallback>> listeners = new ArrayList<WeakReference<ResultCallback>>();

  public PackageInfo getPackageInfo(String packageName) {
    PackageInfo packageInfo = null;
    // A cached entry may already have been collected, which leaves packageInfo null and forces a
    // fresh lookup below.
    if (packageInfoCache.containsKey(packageName)) {
      packageInfo = packageInfoCache.get(packageName).get();
    }

    try {
      if (packageInfo == null) {
        packageInfo = Config.getAppContext().getPackageManager().getPackageInfo(packageName, 0);
        if (packageInfo != null)
          packageInfoCache.put(packageName, new WeakReference<PackageInfo>(packageInfo));
      }
    } catch (PackageManager.NameNotFoundException nameNotFoundException) {
    }
    // Returns null when the package is not installed, because NameNotFoundException is swallowed;
    // nothing is cached in that case.
    return packageInfo;
  }

  public final BroadcastReceiver packageReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      String packageName = intent.getData().getSchemeSpecificPart();
      if (packageName == null)
        return;
      // Eviction happens before the notification is posted, so a callback that calls
      // getPackageInfo reads fresh data and not the entry from before the change.
      packageInfoCache.remove(packageName);

      if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
        handler.post(new PackageRemovedTask(PackageMonitor.this, packageName));
      } else if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
        handler.post(new PackageAddedTask(PackageMonitor.this, packageName));
      } else if (Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
        handler.post(new PackageReplacedTask(PackageMonitor.this, packageName));
      }
    }
  };

  /**
   * Because the handler is bound to the main looper, listener notifications run on the UI thread
   * in the order they were posted.
   */
  public final Handler handler = new Handler(Looper.getMainLooper());


}
