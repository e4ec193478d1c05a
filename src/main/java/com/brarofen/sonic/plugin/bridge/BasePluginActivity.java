/*
 * Activity base for plugin screens that serves resources from the plugin named by getPluginName()
 * and resolves the starting theme against those resources. It depends on
 * PlatformProvider.getImpl() and falls back to the host's own resources when no implementation is
 * registered.
 */
package com.brarofen.sonic.plugin.bridge;

import android.content.res.Resources;
import android.support.v4.app.FragmentActivity;

public abstract class BasePluginActivity extends FragmentActivity {

  private Resources resources;

  public abstract String getPluginName();

  @Override
  public Resources getResources() {
    // Rebuilds the cache when the host Configuration is a different object by reference. The new
    // Resources combine the plugin's assets and metrics with the activity's current configuration.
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

  @Override
  protected void onApplyThemeResource(Resources.Theme theme, int resid, boolean first) {
    if (!first) {
      super.onApplyThemeResource(theme, resid, first);
    } else {
      // Map the host theme id to the plugin's theme of the same name
      Resources hostResources = super.getResources();
      String resourceName = hostResources.getResourceName(resid);
      resid = getResources().getIdentifier(resourceName, null, null);
      // getIdentifier returns 0 when the plugin lacks that qualified name, so the platform base
      // theme is used instead.
      if (resid <= 0) {
        resid = android.R.style.Theme;
      }
      super.onApplyThemeResource(theme, resid, first);
    }
  }
}
