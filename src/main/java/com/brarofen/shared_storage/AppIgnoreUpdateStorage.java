/*
 * A shared list of ignored updates, kept by ListSharedStorage in the file ignore_update_apps.
 * getItemType gives the list type the storage needs to rebuild its entries.
 */
package com.brarofen.shared_storage;

import java.lang.reflect.Type;

import app.sonic.IgnoreUpdateListTypeToken;
import app.sonic.ListSharedStorage;

/**
 * Apps whose updates the user chose to ignore, shared by the vendor's apps.
 */
public final class AppIgnoreUpdateStorage extends ListSharedStorage<AppIgnoreUpdateStorage.IgnoreUpdateApp> {

    public static final class IgnoreUpdateApp implements StorageLine {
        public String packageName;
        /**
         * The version to ignore, stored with the package name that keys the entry.
         */
        public int versionCode;

        @Override
        public String getKey() {
            // Entries are told apart by package name alone.
            return packageName;
        }
    }

    @Override
    public Type getItemType() {
        return new IgnoreUpdateListTypeToken(this).getType();
    }

    @Override
    protected String getFileName() {
        return "ignore_update_apps";
    }
}
