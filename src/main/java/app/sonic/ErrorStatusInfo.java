/*
 * Exposes a download error's task id and raw parameter map for logging.
 */
package app.sonic;

import java.util.HashMap;

/**
 * A download error as a log event: the task it belongs to and its parameters.
 */
public interface ErrorStatusInfo {
    long getTaskId();

    HashMap getParams();
}
