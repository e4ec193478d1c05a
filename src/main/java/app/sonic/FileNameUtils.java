/*
 * Splits '/'-separated paths into the directory, the file name and the name without its extension.
 * It also replaces ASCII and full-width punctuation and spaces in names with underscores. Every
 * public helper returns null for null or empty input. Every split is made at the last slash.
 */
package app.sonic;

import android.text.TextUtils;

import java.util.regex.Pattern;

public final class FileNameUtils {
  private static final Pattern ILLEGAL_CHARS =
      Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\]\\ <>/?~！@#￥%……&*（）/——+|{}【】‘；：”“’。，、？]");

  public static String replaceIllegalChars(String fileName) {
    if (TextUtils.isEmpty(fileName)) {
      return null;
    }
    // Each matched character becomes one '_' before trimming; "a:b?" gives "a_b_".
    return ILLEGAL_CHARS.matcher(fileName).replaceAll("_").trim();
  }

  public static String getFileNameWithoutExtension(String filePath) {
    String fileName = getFileName(filePath);
    if (fileName == null) {
      return null;
    }
    int dotIndex = getExtStartIndex(fileName);
    if (dotIndex == -1) {
      return fileName;
    }
    // The last dot decides, so "a.tar.gz" gives "a.tar" and ".profile" gives "".
    return fileName.substring(0, dotIndex);
  }

  public static String getFileName(String filePath) {
    if (TextUtils.isEmpty(filePath)) {
      return null;
    }
    // With no slash the index is -1, so the whole string is returned; "dir/a.txt" gives "a.txt",
    // and a trailing slash gives "".
    return filePath.substring(getDirStartIndex(filePath) + 1);
  }

  public static String getDirectory(String filePath) {
    if (TextUtils.isEmpty(filePath)) {
      return null;
    }
    // The slash is kept, so "dir/a.txt" gives "dir/", and a path with no slash gives "".
    return filePath.substring(0, getDirStartIndex(filePath) + 1);
  }

  private static int getExtStartIndex(String filePath) {
    if (filePath == null) {
      return -1;
    }
    int dotIndex = filePath.lastIndexOf('.');
    // A dot before the last slash belongs to a directory, not an extension
    if (getDirStartIndex(filePath) > dotIndex) {
      dotIndex = -1;
    }
    return dotIndex;
  }

  private static int getDirStartIndex(String filePath) {
    if (TextUtils.isEmpty(filePath)) {
      return -1;
    }
    return filePath.lastIndexOf('/');
  }
}
