/*
 * Wraps android.util.Log for warn and error output, adding the tag prefix and splitting long
 * messages into lines.
 */
package app.sonic;

import android.util.Log;

import java.util.regex.Pattern;

/**
 * Log output is written only while AppContextHolder.isDebug() is true.
 */
public final class LogUtil {

  private static String tagPrefix = "";
  private static int maxLength = 4000;
  private static final Pattern anonymousSuffix = Pattern.compile("\\$\\d+$");

  public static void warn(String tag, String message) {
    if (AppContextHolder.isDebug()) {
      println(Log.WARN, tag, message);
    }
  }

  public static void error(String tag, String message) {
    if (AppContextHolder.isDebug()) {
      println(Log.ERROR, tag, message);
    }
  }

  public static void init() {
    AppContextHolder.isDebug();
  }

  public static String getStackTrace(Throwable th) {
    return Log.getStackTraceString(th);
  }

  private static void println(int priority, String tag, String message) {
    // Null or empty messages log nothing.
    if (!AppContextHolder.isDebug() || message == null || message.length() == 0) {
      return;
    }
    // Messages shorter than maxLength go out whole; longer ones are logged one entry per
    // newline-separated piece, so a 5000-character message made of two lines becomes two log
    // entries.
    if (message.length() < maxLength) {
      Log.println(priority, tagPrefix + tag, message);
      return;
    }
    for (String line : message.split("\n")) {
      Log.println(priority, tagPrefix + tag, line);
    }
  }
}
