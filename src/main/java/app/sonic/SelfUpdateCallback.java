/*
 * Reacts only to a status change for the key "sonic": it fetches the stored self-update result and
 * shows the update dialog with the given APK path.
 */
package app.sonic;

import com.brarofen.sonic.upgrade.SelfUpdateResult;

final class SelfUpdateCallback
    implements StatusCallback
{

    SelfUpdateCallback(final SelfUpdateManager manager)
    {
        this.owner = manager;
    }

    public final void onChanged(String key, String apkPath)
    {
        if ("sonic".equals(key))
        {
            SelfUpdateResult result = owner.results.get("sonic");
            owner.showUpdateDialog(result, apkPath);
        }
    }

    final SelfUpdateManager owner;
}
