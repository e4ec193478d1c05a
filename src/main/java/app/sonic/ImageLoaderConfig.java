package app.sonic;

import android.content.Context;
import android.content.res.Resources;

/**
 * Exposes the app's context, package name, version code and resources to callers.
 */
public interface ImageLoaderConfig {

    Context getContext();

    String getPackageName();

    int getVersionCode();

    Resources getResources();
}
