/*
 * TypeToken subclass for Gson. The host field only ties the token to its SharedSettings and plays
 * no part in the captured type.
 */
package app.sonic;

import com.google.gson.reflect.TypeToken;
import com.brarofen.shared_storage.SharedSettings;

import java.util.HashMap;

/**
 * Subclassing TypeToken keeps HashMap<String, String> available at runtime for Gson.
 */
final class SettingsMapTypeToken extends TypeToken<HashMap<String, String>> {
  final SharedSettings host;

  SettingsMapTypeToken(SharedSettings settingsHost) {
    this.host = settingsHost;
  }
}
