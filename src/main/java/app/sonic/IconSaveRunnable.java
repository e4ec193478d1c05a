/*
 * When a launcher settings provider can be found and a favorite named after the app exists,
 * replaces that favorite's icon with one built from the given bitmap; otherwise it does nothing.
 */
package app.sonic;

import android.graphics.Bitmap;

import com.brarofen.log.R;
import com.brarofen.sonic.app.Config;

public final class IconSaveRunnable
  implements Runnable
{
  final Bitmap bitmap;

  public IconSaveRunnable(Bitmap bitmap)
  {
    this.bitmap = bitmap;
  }

  @Override
  public final void run()
  {
    if (LauncherProviderFinder.findProviderAuthority(Config.getAppContext(), "READ_SETTINGS") == null)
      return;
    if (FavoriteIcons.isFavorite(Config.getAppContext(), Config.getAppContext().getString(R.string.app_name)))
      FavoriteIcons.saveFavoriteIcon(Config.getAppContext(), Config.getAppContext().getString(R.string.app_name),
          FavoriteIcons.createRecommendIcon(this.bitmap));
  }
}
