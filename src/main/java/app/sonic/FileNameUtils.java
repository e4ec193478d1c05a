package app.sonic;

import android.text.TextUtils;

import java.util.regex.Pattern;

public final class FileNameUtils {
  /**
   * Spaces and '/' are replaced too, so a path becomes a single name. '.', '-' and '_' are kept,
   * so extensions survive.
   */
  private static final Pattern ILLEGAL_CHARS =
      Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\]\\ <>/?~！@#￥%……&*（）/——+|{}【】‘；：”“’。，、？]");

  public static String replaceIllegalChars(String paramString) {
    if (TextUtils.isEmpty(paramString)) {
      return null;
    }
    // An empty input gives null, not an empty string.
    return ILLEGAL_CHARS.matcher(paramString).replaceAll("_").trim();
  }

  public static String getFileNameWithoutExtension(String paramString) {
    String str1 = getFileName(paramString);
    if (str1 == null) {
      return null;
    }
    int i = getExtStartIndex(str1);
    if (i == -1) {
      return str1;
    }
    String str2 = str1.substring(0, i);
    return str2;
  }

  public static String getFileName(String paramString) {
    if (TextUtils.isEmpty(paramString)) {
      return null;
    }
    // With no slash the index is -1, so the whole string is kept. For example, "a/b.txt" gives
    // "b.txt".
    return paramString.substring(getDirStartIndex(paramString) + 1);
  }

  public static String getDirectory(String paramString) {
    if (TextUtils.isEmpty(paramString)) {
      return null;
    }
    // Keeps the trailing slash, so "a/b.txt" gives "a/". A path with no slash gives "".
    return paramString.substring(0, getDirStartIndex(paramString) + 1);
  }

  private static int getExtStartIndex(String paramString) {
    if (paramString == null) {
      return -1;
    }
    // A name that starts with a dot gives index 0, so ".hidden" has no base name and yields "".
    int i = paramString.lastIndexOf('.');
    // A dot before the last slash belongs to a directory, not an extension
    if (getDirStartIndex(paramString) > i) {
      i = -1;
    }
    return i;
  }

  private static int getDirStartIndex(String paramString) {
    if (TextUtils.isEmpty(paramString)) {
      return -1;
    }
    return paramString.lastIndexOf('/');
  }
}
