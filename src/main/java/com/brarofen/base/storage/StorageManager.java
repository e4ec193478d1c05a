package com.brarofen.base.storage;

/**
 * Owner type of StorageScanRunnable; the scan holds it and uses no member of it.
 */
public final class StorageManager {
}
