package com.brarofen.sonic.plugin.bridge.function;

/**
 * Marker interface for functions shared between plugins and the platform.
 */
public interface BaseFunction {

}
