/*
 * Contract for reporting named events with string arguments, extending the BaseFunction marker.
 * Overloads add a category and an action type, and RealTime and RealTimeAndSync variants are
 * declared alongside the plain calls.
 */
package com.brarofen.sonic.plugin.bridge.function;

import java.util.Map;

/**
 * Log Function for sending log events.
 */
public interface LogFunction extends BaseFunction {

  public void onEvent(String eventName, Map<String, String> args);

  public void onEvent(String eventName, String eventCategory, String actionType, Map<String, String> args);

  public void onEventRealTime(String eventName, Map<String, String> args);

  public void onEventRealTime(String eventName, String eventCategory, String actionType, Map<String, String> args);

  public void onEventRealTimeAndSync(String eventName, Map<String, String> args);

}
