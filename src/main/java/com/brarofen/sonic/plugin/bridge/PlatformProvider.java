package com.brarofen.sonic.plugin.bridge;

import android.content.Context;
import android.content.res.Resources;

public abstract class PlatformProvider {

  /**
   * When null, the plugin base classes fall back to their own resources.
   */
  private static PlatformProvider impl;

  /**
   * Synchronized so an impl set on one thread is seen by others. null is accepted and clears it.
   */
  public static synchronized void setImpl(PlatformProvider impl) {
    PlatformProvider.impl = impl;
  }

  public static synchronized PlatformProvider getImpl() {
    return impl;
  }

  /**
   * Returns the host context (host app).
   */
  public abstract Context getContext();

  /**
   * Returns the plugin version code.
   * 
   * @param pluginName The unique plugin name
   */
  public abstract int getPluginVersion(String pluginName);

  /**
   * Returns the plugin resources.
   * 
   * @param pluginName The unique plugin name
   */
  public abstract Resources getPluginResources(String pluginName);
}
