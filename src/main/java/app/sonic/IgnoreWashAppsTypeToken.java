/*
 * A Gson TypeToken subclass that captures the generic type Collection of IgnoreWashApp for parsing
 * at runtime. It also keeps the IgnoreWashApps it was given.
 */
package app.sonic;

import com.google.gson.reflect.TypeToken;
import com.brarofen.shared_storage.IgnoreWashApps;

import java.util.Collection;

public final class IgnoreWashAppsTypeToken extends TypeToken<Collection<IgnoreWashApps.IgnoreWashApp>> {
    final IgnoreWashApps apps;

    public IgnoreWashAppsTypeToken(IgnoreWashApps apps) {
        this.apps = apps;
    }
}
