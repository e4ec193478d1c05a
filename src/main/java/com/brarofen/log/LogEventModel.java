/*
 * Holds one log event in final fields: its name, string extras, timestamp and a priority whose
 * numeric level comes from the nested enum.
 */
package com.brarofen.log;

import java.util.HashMap;
import java.util.Map;

public final class LogEventModel {

  public final String eventName;
  public final Map<String, String> extras;
  public final long timestamp;
  public final Priority priority;

  /**
   * Stores the caller's map itself, so later changes to that map show through extras.
   */
  public LogEventModel(String eventName, HashMap extras, long timestamp, Priority priority) {
    this.eventName = eventName;
    this.extras = extras;
    this.timestamp = timestamp;
    this.priority = priority;
  }

  public static enum Priority {
    NORMAL(0), REAL_TIME(100);

    private int level;

    Priority(int level) {
      this.level = level;
    }

    public final int getLevel() {
      return level;
  }
 }
}
