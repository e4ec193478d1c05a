/*
 * Creates event reporters and caches one per version name, each wired to its own EventStore and
 * LogSender, and remembers the most recently created one for global lookup. Every reference is
 * weak, so a reporter held nowhere else can be collected and later rebuilt.
 */
package app.sonic;

import android.content.Context;

import com.brarofen.log.LogSender;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public final class LogReporterRegistry {
  private static WeakReference<EventReporter> instance;
  private static Map<String, WeakReference<EventReporter>> instances;

  /**
   * One reporter per version name. A live cached reporter is reused, but if AppContextHolder.isDebug()
   * is set a repeat call throws instead.
   */
  public static synchronized EventReporter getOrCreateReporter(Context ctx, LogConfigProvider provider) {
    // Only the application context is passed down, so the reporter and its store and sender do not
    // keep the caller's context.
    ctx = ctx.getApplicationContext();
    if (instances != null && instances.get(provider.getVersionName()) != null && instances.get(provider.getVersionName()).get() != null) {
      if (AppContextHolder.isDebug())
        throw new RuntimeException("The LogReporter is already initialized");
      return instances.get(provider.getVersionName()).get();
    }

    String versionName = provider.getVersionName();
    EventStore store = new EventStore(ctx, versionName);
    LogSender sender = new LogSender(ctx, store, provider);
    EventReporter reporter = new EventReporter(ctx, store, provider, sender);

    // instance is overwritten on every creation, so getReporter returns the latest reporter, not
    // one for a particular version.
    instance = new WeakReference<EventReporter>(reporter);
    if (instances == null) {
      instances = new HashMap<String, WeakReference<EventReporter>>();
    }
    instances.put(versionName, instance);

    return reporter;
  }

  public static synchronized EventReporter getReporter() {
    // Returns null before any reporter has been created, or after the latest one has been
    // collected.
    if (instance == null)
      return null;
    else
      return instance.get();
  }

}
