/*
 * Gson TypeToken for a string-to-string map that also keeps a reference to the VideoWebRunnable
 * creating it.
 */
package app.sonic;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * The subclass captures Map<String, String> as a generic type for Gson deserialization.
 */
final class VideoWebExtrasTypeToken extends TypeToken<Map<String, String>> {
  final DownloadTaskManager.VideoWebRunnable owner;

  VideoWebExtrasTypeToken(DownloadTaskManager.VideoWebRunnable videowebrunnable) {
    super();
    owner = videowebrunnable;
  }
}
