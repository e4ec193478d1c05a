package app.sonic;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * Subclassing TypeToken keeps HashMap<String, String> available at runtime for Gson.
 */
final class StringMapTypeToken extends TypeToken<HashMap<String, String>> {
  final SettingsHost host;

  StringMapTypeToken(SettingsHost settingsHost) {
    this.host = settingsHost;
  }
}
