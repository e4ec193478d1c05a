/*
 * Returns a folder path that is never null. External storage is tried first, and any failed check
 * falls through to the internal folder.
 */
package com.brarofen.download.utils;

import android.os.Environment;

import com.brarofen.download.rpc.DownloadConstants;
import com.brarofen.sonic.app.Config;

import java.io.File;

import app.sonic.FileUtils;
import app.sonic.StoragePaths;

/**
 * Where downloads go: the download folder on external storage when it is mounted, writable and
 * has room for the size (when known), else the app's own files folder.
 */
public final class StorageUtil {
    private StorageUtil() {
    }

    public static String getDownloadPath(DownloadConstants.ResourceType type, long size) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File dir = new File(StoragePaths.downloadDir);
            if (dir.exists() || dir.mkdirs()) {
                // A negative size skips the space check. Otherwise the available space must exceed
                // size, so a size of 100 needs more than 100 available.
                if (FileUtils.canWriteDir(dir) && (size < 0 || FileUtils.getAvailableSpace(dir.getPath()) > size)) {
                    return dir.getPath();
                }
            }
        }
        File dir = new File(Config.getAppContext().getFilesDir(), "download");
        dir.mkdirs();
        return dir.getPath();
    }
}
