/*
 * Gson type token for a collection of ignored-update app entries, keeping the generic type for
 * deserialization; it also holds a storage reference.
 */
package app.sonic;

import com.google.gson.reflect.TypeToken;
import com.brarofen.shared_storage.AppIgnoreUpdateStorage;

import java.util.Collection;

public final class IgnoreUpdateListTypeToken extends TypeToken<Collection<AppIgnoreUpdateStorage.IgnoreUpdateApp>> {
  final AppIgnoreUpdateStorage storage;

  public IgnoreUpdateListTypeToken(AppIgnoreUpdateStorage appIgnoreUpdateStorage) {
    this.storage = appIgnoreUpdateStorage;
  }
}
