/*
 * Finds the content-provider authority of the current home-screen app whose read or write
 * permission contains given text. It resolves the default HOME activity to a package name and
 * rejects the platform package "android". It then lists that package's providers and returns the
 * first match. Every failure along the way, including exceptions, ends in null rather than an
 * error.
 */
package app.sonic;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.text.TextUtils;

public final class LauncherProviderFinder {
    private static String findLauncherPackage(Context context) {
        try {
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.HOME");
            // If nothing handles HOME, resolveActivity returns null and reading activityInfo
            // throws; the catch below turns that into null.
            ActivityInfo activityInfo = context.getPackageManager().resolveActivity(intent, 0).activityInfo;
            if (activityInfo.packageName.equals("android")) {
                return null;
            }
            return activityInfo.packageName;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the authority of the first launcher provider whose read or write permission contains
     * permissionName as a substring. Returns null for empty permissionName, null context, no
     * launcher, no providers or any error.
     */
    public static String findProviderAuthority(Context context, String permissionName) {
        if (TextUtils.isEmpty(permissionName)) {
            return null;
        }
        if (context == null) {
            return null;
        }
        String launcherPackage = findLauncherPackage(context);
        if (TextUtils.isEmpty(launcherPackage)) {
            return null;
        }
        try {
            // Without GET_PROVIDERS packageInfo.providers is not filled.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(launcherPackage, PackageManager.GET_PROVIDERS);
            if (packageInfo == null) {
                return null;
            }
            ProviderInfo[] providerInfoArr = packageInfo.providers;
            if (providerInfoArr == null) {
                return null;
            }
            int length = providerInfoArr.length;
            for (int i = 0; i < length; i++) {
                ProviderInfo providerInfo = providerInfoArr[i];
                // The match is a substring test on either permission, so "READ_SETTINGS" matches a
                // provider guarded by "com.x.permission.READ_SETTINGS". The first match in the
                // order the package manager lists wins.
                if ((!TextUtils.isEmpty(providerInfo.readPermission) && providerInfo.readPermission.contains(permissionName)) || (!TextUtils.isEmpty(providerInfo.writePermission) && providerInfo.writePermission.contains(permissionName))) {
                    return providerInfo.authority;
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }
}
