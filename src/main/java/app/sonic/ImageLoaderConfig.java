/*
 * Settings an image loader is built from; ImageManager reads the context, cache size and
 * resources.
 */
package app.sonic;

import android.content.Context;
import android.content.res.Resources;

/**
 * What the image loader is built with: a context, the image folder, the memory cache size in
 * bytes and the resources.
 */
public interface ImageLoaderConfig {

    Context getContext();

    String getImageDir();

    int getMemoryCacheSize();

    Resources getResources();
}
