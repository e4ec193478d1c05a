package com.brarofen.download.logging;

/**
 * Kinds of download log events a LogEventSource can answer for.
 */
public enum LogEvent {
    /** A block of a task failed. */
    EXCEPTION,
    /** Overall download speed. */
    SPEED
}
