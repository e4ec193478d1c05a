/*
 * Key/value lines kept by ListSharedStorage in the file settings. getItemType gives the list type
 * it needs to rebuild SettingLine entries.
 */
package com.brarofen.shared_storage;

import java.lang.reflect.Type;

import app.sonic.ListSharedStorage;
import app.sonic.SettingLineListTypeToken;

/**
 * Key/value settings shared by the vendor's apps.
 */
public final class SharedSettings extends ListSharedStorage<SharedSettings.SettingLine> {

    public static final class SettingLine implements StorageLine {
        public String key;
        public String value;

        @Override
        public String getKey() {
            // The setting's own key is its storage key, so lines are told apart by key alone.
            return key;
        }
    }

    @Override
    public Type getItemType() {
        return new SettingLineListTypeToken(this).getType();
    }

    @Override
    protected String getFileName() {
        return "settings";
    }
}
