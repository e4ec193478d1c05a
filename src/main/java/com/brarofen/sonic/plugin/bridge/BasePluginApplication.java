/*
 * Application base for plugins that returns itself as the application context. It serves the named
 * plugin's resources, falling back to the host's when no PlatformProvider implementation is
 * registered.
 */
package com.brarofen.sonic.plugin.bridge;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

public abstract class BasePluginApplication extends Application {

  private Resources resources;

  public abstract String getPluginName();

  @Override
  public Context getApplicationContext() {
    return this;   // app context always as Plugin App
  }

  @Override
  public Resources getResources() {
    // The cache is rebuilt when empty or when the host's Configuration is a different object, so a
    // configuration change yields fresh plugin resources.
    if (resources == null || resources.getConfiguration() != super.getResources().getConfiguration()) {
      if (PlatformProvider.getImpl() == null) {
        resources = super.getResources();
      } else {
        Resources resources = PlatformProvider.getImpl().getPluginResources(getPluginName());
        this.resources = new Resources(resources.getAssets(), resources.getDisplayMetrics(), super
            .getResources().getConfiguration());
      }
    }
    return resources;
  }
}
