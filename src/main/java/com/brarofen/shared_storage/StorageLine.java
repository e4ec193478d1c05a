/*
 * Items of a shared list, each giving the key it is stored under.
 */
package com.brarofen.shared_storage;

/**
 * One entry of a shared list, stored under its key.
 */
public interface StorageLine {
    String getKey();
}
