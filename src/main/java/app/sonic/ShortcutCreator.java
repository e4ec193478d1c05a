/*
 * Asks the launcher, through the legacy INSTALL_SHORTCUT broadcast, to add a home-screen shortcut
 * that opens SonicActivity, at most once per recorded success. A "shortcut_create" flag in the
 * "sonic_prefs" preferences, held in a shared static, records that the broadcast was sent; a
 * launcher check also skips apps that already have a matching favorite.
 */
package app.sonic;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.brarofen.log.R;
import com.brarofen.sonic.app.Config;
import com.brarofen.sonic.ui.activity.SonicActivity;

public final class ShortcutCreator implements Runnable {
  @Override
  public final void run() {
    // The preferences are created lazily in a shared holder, so whichever caller runs first
    // initializes it for the others.
    if (SharedPrefsHolder.preferences == null) {
      SharedPrefsHolder.preferences = Config.getAppContext().getSharedPreferences("sonic_prefs", Context.MODE_PRIVATE);
    }
    // True only when the flag has never been stored as true, since a missing key reads as false.
    boolean shouldCreate = SharedPrefsHolder.preferences.getBoolean("shortcut_create", false) ? false : true;
    // Skip when the launcher can be queried and already holds a shortcut with this name.
    if (shouldCreate
        && LauncherProviderFinder.findProviderAuthority(Config.getAppContext(),
            "READ_SETTINGS") != null
        && FavoriteIcons.isFavorite(Config.getAppContext(),
            Config.getAppContext().getString(R.string.app_name))) {
      shouldCreate = false;
    }
    if (shouldCreate) {
      Context context = Config.getAppContext();
      String appName = Config.getAppContext().getString(R.string.app_name);
      Bitmap iconBitmap = FavoriteIcons.createRecommendIcon(null);
      boolean status = false;
      // An empty app name or a missing icon skips the broadcast and leaves status false.
      if (!TextUtils.isEmpty(appName) && iconBitmap != null) {
        status = true;
        Intent addShortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        // Asks the launcher not to add a second shortcut with the same name and intent.
        addShortcutIntent.putExtra("duplicate", false);
        addShortcutIntent.putExtra("android.intent.extra.shortcut.NAME", appName);
        addShortcutIntent.putExtra("android.intent.extra.shortcut.ICON", iconBitmap);
        addShortcutIntent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE",
            Intent.ShortcutIconResource.fromContext(context, com.brarofen.sonic.R.drawable.ic_launcher));
        Intent launcherIntent = new Intent(context, SonicActivity.class);
        launcherIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        addShortcutIntent.putExtra("android.intent.extra.shortcut.INTENT", launcherIntent);
        context.sendBroadcast(addShortcutIntent);
      }
      // The flag is stored only after a broadcast was actually sent, so a skipped attempt is
      // retried on a later run.
      if (status) {
        // Checked again because this branch can be reached without the earlier initialization
        // having stored a value.
        if (SharedPrefsHolder.preferences == null) {
          SharedPrefsHolder.preferences = Config.getAppContext().getSharedPreferences("sonic_prefs", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = SharedPrefsHolder.preferences.edit();
        editor.putBoolean("shortcut_create", true);
        PrefsCommitter.applyEditor(editor);
      }
    }
  }
}
