/*
 * Builds the app's external-storage paths once, when the class loads.
 */
package app.sonic;

import android.os.Environment;

import java.io.File;

public final class StoragePaths {
    public static final String  externalRoot, appDirName, appDir, downloadDir;
    static {
        externalRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
        appDirName = "appvendor" + File.separator + "sonic";
        appDir = externalRoot + File.separator + appDirName;
        // This path sits directly under the storage root, not under appDir: it is
        // root/sonic/download, while appDir is root/appvendor/sonic.
        downloadDir =  Environment.getExternalStorageDirectory().getPath() + "/sonic/download";
    }

    /** The app's folder on external storage, ending in a separator. */
    public static String getAppDirPath() {
        // With appDir at root/appvendor/sonic, this returns root/appvendor/sonic/.
        return appDir + File.separator;
    }
}
