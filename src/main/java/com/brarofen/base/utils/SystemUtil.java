/*
 * Each method reads one value straight from Build, the PackageManager, a system service or the
 * file system, with no caching. The readers that can fail return a fallback ("", 0, null or false)
 * instead of throwing. The storage and low-end checks take their context from Config.getAppContext
 * rather than from a parameter.
 */
package com.brarofen.base.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import com.brarofen.sonic.app.Config;

import java.io.File;

/**
 * Static facts about the device, the OS and this package.
 */
public final class SystemUtil {

    private SystemUtil() {
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Compares against SDK_INT, so isSdkAtLeast(19) is true on API 19 and above.
     */
    public static boolean isSdkAtLeast(int level) {
        return getSdkVersion() >= level;
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getRomVersion() {
        return Build.DISPLAY;
    }

    /**
     * Any failure, such as the package not being found, yields null; the two callers turn that
     * into "" and 0.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /** Wi-Fi MAC address, or "" when it cannot be read. */
    public static String getMacAddress(Context context) {
        try {
            // A null WifiManager or connection info throws inside the try, and so gives "".
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String mac = wifi.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    /** Device id of the phone, or "" when there is none or it may not be read. */
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId needs the phone-state permission; a SecurityException is caught here and
            // gives "".
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static int getScreenWidth(WindowManager windowManager) {
        return windowManager.getDefaultDisplay().getWidth();
    }

    public static int getScreenHeight(WindowManager windowManager) {
        return windowManager.getDefaultDisplay().getHeight();
    }

    /** The app's cache directory on external storage, or null when that is not mounted. */
    public static File getExternalCacheDir() {
        return Config.getAppContext().getExternalCacheDir();
    }

    public static boolean isLowEndDevice() {
        ActivityManager am = (ActivityManager) Config.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        // isLowRamDevice exists from API 19. Older releases fall back to the per-app heap class in
        // megabytes, so a class of 24 counts as low end.
        if (isSdkAtLeast(19)) {
            return am.isLowRamDevice();
        }
        return am.getMemoryClass() < 32;
    }

    /** True when an su binary is on the usual paths. */
    public static Boolean isRooted() {
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su"};
        // Only existence is tested, and the first path that exists returns true.
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /** Total bytes of the external storage, 0 when it is not mounted. */
    public static Long getSdCardSize() {
        StatFs stat = getSdCardStat();
        // The cast to long happens before the multiply, so 1,000,000 blocks of 4096 bytes give
        // 4,096,000,000 instead of overflowing int.
        return stat == null ? 0L : (long) stat.getBlockCount() * stat.getBlockSize();
    }

    /** Free bytes of the external storage, 0 when it is not mounted. */
    public static Long getSdCardFreeSize() {
        StatFs stat = getSdCardStat();
        return stat == null ? 0L : (long) stat.getAvailableBlocks() * stat.getBlockSize();
    }

    private static StatFs getSdCardStat() {
        // Checked first, so unmounted storage gives 0 without touching StatFs.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        try {
            // StatFs throws IllegalArgumentException for a path it cannot stat; that case also
            // gives null.
            return new StatFs(Environment.getExternalStorageDirectory().getPath());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
