/*
 * File helpers used for deletion, reading a first line, checking free space and probing write
 * access. Each helper turns problems into a plain result such as false, 0, "" or an early return
 * instead of throwing. The exceptions are deleteRecursively and canWriteDir, which have no try
 * blocks.
 */
package app.sonic;

import android.os.StatFs;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public final class FileUtils {

  public static void deleteFile(String fullfileName) {
    // A null or empty path is ignored, and directories are never deleted here.
    if (TextUtils.isEmpty(fullfileName)) { return; }
    File file = new File(fullfileName);
    if (file.exists() && file.isFile()) {
      file.delete();
    }
  }

  /**
   * Returns "" when opening or reading throws. It returns null for an empty file, because readLine
   * returns null at end of stream.
   */
  public static String readFirstLine(String filename) {
    String result = "";
    BufferedReader bufferedReader = null;

    try {
      bufferedReader = new BufferedReader(new FileReader(filename));
      result = bufferedReader.readLine();
      bufferedReader.close();
    } catch (Exception e) {
      if (bufferedReader != null) {
        try { bufferedReader.close(); } catch (IOException e2) {}
      }
      return "";
    } finally {
      if (bufferedReader != null) {
        try { bufferedReader.close(); } catch (IOException e3) {}
      }
    }

    return result;
  }

  public static void deleteRecursively(String path) {
    File f = new File(path);
    if (!f.exists()) { return; }
    if (f.isFile()) {
      f.delete();
      return;
    }
    String[] files = f.list();
    if (files == null) { return; }

    String child;
    File childFile;
    for (String s : files) {
      if (s != null) {
        // Avoids a doubled separator when the caller passes a path that ends in one.
        if (path.endsWith(File.separator)) {
          child = path + s;
        } else {
          child = path + File.separator + s;
        }
        childFile = new File(child);
        if (childFile.isFile()) {
          childFile.delete();
        }
        if (childFile.isDirectory()) {
          deleteRecursively(child);
        }
      }
    }
    // The directory itself is removed last, once its children have been deleted.
    f.delete();
  }

  public static long getAvailableSpace(String path) {
    try {
      if (TextUtils.isEmpty(path) || !new File(path).exists()) {
        return 0L;
      }
      StatFs stat = new StatFs(path);
      // Casting before multiplying avoids int overflow. For example, 1000000 blocks of 4096 bytes
      // is 4096000000, which is above the int maximum.
      return (long) stat.getAvailableBlocks() * stat.getBlockSize();
    } catch (Exception e) {}
    return 0L;
  }

  public static boolean canWriteDir(File dir) {
    if (!dir.exists()) {
      return false;
    }
    // The probe name is a dot followed by the current millisecond time, so it is hidden and
    // unlikely to clash.
    String randomName = "." + System.currentTimeMillis();
    File f = new File(dir, randomName);
    boolean result = f.mkdir();
    // Returns whether the probe directory could both be created and removed.
    if (result) { return f.delete(); }
    return result;
  }
}
