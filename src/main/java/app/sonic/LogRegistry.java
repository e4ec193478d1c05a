package app.sonic;

import com.brarofen.download.logging.LogEvent;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Sources of download log parameters, by the events they answer for. A download error is logged
 * with the parameters of the error and of every source. Sources are held weakly, so a finished
 * task's source goes with its manager.
 */
public final class LogRegistry {
    private static final String TAG = "LogRegistry";
    private static final LogRegistry INSTANCE = new LogRegistry();

    private final Map<LogEventSource, LogEvent[]> sources = new WeakHashMap<LogEventSource, LogEvent[]>();

    private LogRegistry() {
    }

    public static LogRegistry getInstance() {
        return INSTANCE;
    }

    public void register(LogEventSource source, LogEvent[] events) {
        synchronized (sources) {
            sources.put(source, events);
        }
    }

    /** Gathers the parameters of an error and writes them to the log. */
    public HashMap<String, String> report(DownloadErrorStatus status) {
        HashMap<String, String> params = new HashMap<String, String>();
        synchronized (sources) {
            for (LogEventSource source : sources.keySet()) {
                HashMap more = source.buildEventParams(status);
                if (more != null) {
                    params.putAll(more);
                }
            }
        }
        params.putAll(status.getParams());
        LogUtil.warn(TAG, LogEvent.EXCEPTION + " " + params);
        return params;
    }
}
