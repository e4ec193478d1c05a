/*
 * Runnable that captures a storage manager, an item list, a path and a name at construction, and
 * iterates the items when run.
 */
package app.sonic;

import com.brarofen.base.storage.StorageManager;

import java.util.ArrayList;
import java.util.List;

public final class StorageScanRunnable implements Runnable {
    final StorageManager storageManager;
    final List items;
    final String path;
    final String name;

    public StorageScanRunnable(StorageManager storageManager, ArrayList items, String path, String name) {
        this.storageManager = storageManager;
        // The list is stored by reference, so changes the caller makes before run are seen.
        this.items = items;
        this.path = path;
        this.name = name;
    }

    @Override
    public final void run() {
        for (Object item : items) {

        }
    }
}
