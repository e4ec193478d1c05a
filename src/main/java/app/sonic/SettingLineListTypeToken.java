/*
 * A Gson TypeToken subclass that captures Collection of SettingLine so Gson can parse a settings
 * list. It also holds the SharedSettings it was given.
 */
package app.sonic;

import com.google.gson.reflect.TypeToken;
import com.brarofen.shared_storage.SharedSettings;

import java.util.Collection;

public final class SettingLineListTypeToken extends TypeToken<Collection<SharedSettings.SettingLine>> {
    final SharedSettings settings;

    public SettingLineListTypeToken(SharedSettings settings) {
        this.settings = settings;
    }
}
