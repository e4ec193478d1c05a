/*
 * TypeToken subclass for a HashMap<String, String>. The owner field records the
 * DownloadTaskManager and does not affect the captured type.
 */
package app.sonic;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * Captures the HashMap<String, String> type for Gson-style deserialization.
 */
final class TaskExtrasTypeToken extends TypeToken<HashMap<String, String>> {
    final DownloadTaskManager owner;

    TaskExtrasTypeToken(DownloadTaskManager owner) {
        this.owner = owner;
    }
}
