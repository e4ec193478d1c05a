/*
 * Implemented by objects that LogRegistry holds for chosen download log events.
 */
package app.sonic;

import java.util.HashMap;

/**
 * Adds its own parameters to a download log event; null when it has nothing for it.
 */
public interface LogEventSource {
    HashMap buildEventParams(DownloadErrorStatus status);
}
