/*
 * Process-wide singleton mapping each log source to the events it was registered for.
 */
package app.sonic;

import com.brarofen.download.logging.LogEvent;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Sources of download log parameters, by the events they answer for. Sources are held weakly, so
 * a finished task's source goes with its manager.
 */
public final class LogRegistry {
    private static final LogRegistry INSTANCE = new LogRegistry();

    /**
     * WeakHashMap is not synchronized, so every access locks on the map itself.
     */
    private final Map<LogEventSource, LogEvent[]> sources = new WeakHashMap<LogEventSource, LogEvent[]>();

    private LogRegistry() {
    }

    public static LogRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * Registering a source again replaces the events it was given before.
     */
    public void register(LogEventSource source, LogEvent[] events) {
        synchronized (sources) {
            sources.put(source, events);
        }
    }
}
