/*
 * Keeps one random id per device. getUdid caches it in a static field and looks it up first in
 * shared preferences, then in a file on external storage, and otherwise makes one from a UUID
 * without dashes. Missing copies are written by UdidThread instances, and a new id is reported on
 * its own thread, so getUdid itself only reads storage and does no network I/O.
 */
package com.brarofen.udid;

import android.content.Context;
import android.os.Environment;

import com.brarofen.sonic.app.Config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.UUID;

import app.sonic.UdidReportTask;
import app.sonic.UdidThread;

/**
 * The device's unique id: made once, kept in preferences and in a file on external storage (so a
 * reinstall finds it again), and reported to the server when it is made.
 */
public final class UDIDUtil {

  private static final String PREFS = "udid";
  private static final String KEY = "udid";
  private static final String FILE_NAME = ".sonic_udid";
  private static final String REPORT_URL = "http://games.appvendor.example/api/v1/udid";

  private static String udid;

  private UDIDUtil() {
  }

  /**
   * Preferences first, then the external file, else a new id. Each place that lacks the id gets it
   * saved by a UdidThread; a new id is also reported.
   */
  public static synchronized String getUdid(Context context) {
    // Once set, the cached id is returned for the life of the process without touching storage.
    // synchronized keeps two first calls from making two different ids.
    if (udid != null) {
      return udid;
    }
    String saved = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null);
    String stored = saved != null ? saved : readFile();
    udid = stored != null ? stored : UUID.randomUUID().toString().replace("-", "");
    // An id found in preferences starts no thread. Empty preferences with the file present start a
    // UdidThread with 0. If neither has it, a new id starts UdidThreads with 0 and 1 and a report.
    if (saved == null) {
      new UdidThread(0, context, udid).start();
    }
    if (stored == null) {
      new UdidThread(1, context, udid).start();
      new Thread(new UdidReportTask(context, udid), "udid-report").start();
    }
    return udid;
  }

  public static void saveUdid(Context context, String value) {
    // commit writes synchronously and blocks the caller until the value is stored.
    context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, value).commit();
  }

  public static void saveUdid(String value) {
    OutputStream out = null;
    try {
      // Replaces any earlier content of the file.
      out = new FileOutputStream(getFile());
      out.write(value.getBytes("UTF-8"));
    } catch (IOException e) {
      // no external storage: the preferences still hold the id
    } finally {
      close(out);
    }
  }

  /**
   * POSTs udid and mode as a form to /api/v1/udid; a failure is not retried.
   */
  public static void report(Context context, String value, int mode) {
    HttpURLConnection connection = null;
    try {
      // For id abc and mode 1 the body is udid=abc&mode=1; the id is URL-encoded first.
      byte[] body = ("udid=" + URLEncoder.encode(value, "UTF-8") + "&mode=" + mode).getBytes("UTF-8");
      connection = (HttpURLConnection) new URL(Config.getServerUrl(REPORT_URL)).openConnection();
      connection.setRequestMethod("POST");
      connection.setDoOutput(true);
      connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
      OutputStream out = connection.getOutputStream();
      out.write(body);
      out.close();
      // Reading the response code sends the request and waits for the reply; the code itself is
      // ignored.
      connection.getResponseCode();
    } catch (IOException e) {
      // reported again only when a new id is made
    } finally {
      if (connection != null) {
        connection.disconnect();
      }
    }
  }

  static File getFile() {
    return new File(Environment.getExternalStorageDirectory(), FILE_NAME);
  }

  private static String readFile() {
    File file = getFile();
    if (!file.isFile()) {
      return null;
    }
    InputStream in = null;
    try {
      in = new FileInputStream(file);
      byte[] buffer = new byte[(int) file.length()];
      int read = in.read(buffer);
      // An empty file reads 0 bytes and yields null, so getUdid then makes a new id.
      return read > 0 ? new String(buffer, 0, read, "UTF-8") : null;
    } catch (IOException e) {
      return null;
    } finally {
      close(in);
    }
  }

  private static void close(java.io.Closeable closeable) {
    if (closeable != null) {
      try {
        closeable.close();
      } catch (IOException e) {
        // ignore
      }
    }
  }
}
