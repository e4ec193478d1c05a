/*
 * A shared list of package names kept by ListSharedStorage in the file ignore_wash_apps.
 * getItemType gives the list type it uses to rebuild entries.
 */
package com.brarofen.shared_storage;

import java.lang.reflect.Type;

import app.sonic.IgnoreWashAppsTypeToken;
import app.sonic.ListSharedStorage;

/**
 * Apps left out of the "wash" (replace with the vendor's build) offers, shared by the vendor's apps.
 */
public final class IgnoreWashApps extends ListSharedStorage<IgnoreWashApps.IgnoreWashApp> {

    public static final class IgnoreWashApp implements StorageLine {
        public String packageName;

        @Override
        public String getKey() {
            // Entries are told apart by package name alone.
            return packageName;
        }
    }

    @Override
    public Type getItemType() {
        return new IgnoreWashAppsTypeToken(this).getType();
    }

    @Override
    protected String getFileName() {
        return "ignore_wash_apps";
    }
}
