/*
 * Lazily creates a single ConfigManager under the class lock, and declares a callback type for a
 * boolean switch result.
 */
package app.sonic;

public final class ConfigManager {

  private static ConfigManager instance;

  public interface BooleanCallback {
    void onResult(boolean switchOpened);
  }

  private ConfigManager() {
  }

  public synchronized static ConfigManager getInstance() {
    if (instance == null) {
      instance = new ConfigManager();
    }
    return instance;
  }
}
