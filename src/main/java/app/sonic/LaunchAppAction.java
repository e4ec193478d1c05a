/*
 * Looks up the package's launcher activities and starts the first one as a new task. The action
 * ends silently when the package is unknown, when the package query throws a RuntimeException, or
 * when it finds no launcher activity.
 */
package app.sonic;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;

import com.brarofen.sonic.app.Config;
import com.brarofen.sonic.app.SonicApplication;

import java.util.List;

/**
 * Starts the launcher activity of the given package, but only if packageMonitor reports the
 * package as installed.
 */
public final class LaunchAppAction
        implements ButtonAction
{
    private String packageName;

    public LaunchAppAction(String targetPackage)
    {
        packageName = targetPackage;
    }

    @Override
    public final void perform()
    {
        PackageInfo packageInfo = SonicApplication.getInstance().packageMonitor.getPackageInfo(packageName);
        if (packageInfo != null)
        {
            // MAIN with LAUNCHER, limited to this package, matches only that package's launcher
            // entries.
            Intent queryIntent = new Intent(Intent.ACTION_MAIN, null);
            queryIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            queryIntent.setPackage(packageInfo.packageName);
            List<ResolveInfo> activities;
            try
            {
                // A RuntimeException from the package manager ends the action without starting
                // anything.
                activities = Config.getAppContext().getPackageManager().queryIntentActivities(queryIntent, 0);
            }
            catch (RuntimeException e)
            {
                return;
            }
            if (!activities.isEmpty())
            {
                // When a package has several launcher activities, only the first match is used.
                ResolveInfo resolveInfo = activities.iterator().next();
                if (resolveInfo != null)
                {
                    String activityPackage = resolveInfo.activityInfo.packageName;
                    String activityName = resolveInfo.activityInfo.name;
                    Intent launchIntent = new Intent(Intent.ACTION_MAIN);
                    launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    // NEW_TASK is needed because the start comes from the application context, not
                    // from an Activity. RESET_TASK_IF_NEEDED lets an existing task be reset as on
                    // a launch from home.
                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    launchIntent.setComponent(new ComponentName(activityPackage, activityName));
                    Config.getAppContext().startActivity(launchIntent);
                }
            }
        }
    }
}
