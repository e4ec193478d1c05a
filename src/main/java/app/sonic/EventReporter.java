/*
 * Queues log events on a NamedThreadPool: each event gets the shared parameters merged into its
 * extras, is saved to the EventStore, and then a LogSender SendTask is submitted if the event is
 * real-time or the current network's sender policy allows it. The constructor queues a
 * ParamsLoadTask before any event can be queued.
 */
package app.sonic;

import android.content.Context;

import com.brarofen.log.LogEventModel;
import com.brarofen.log.LogSender;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

@Deprecated
public class EventReporter {
    private static final String TAG = EventReporter.class.getSimpleName();
    private final LogParamsProvider paramsProvider;
    private final Executor executor;
    private final Context context;
    private final EventStore eventStore;
    private final LogSender sender;
    /**
     * Shared by all events: device params from ParamsLoadTask plus extra params merged per event;
     * keys are never removed, and a later value for a key replaces the earlier one.
     */
    final Map<String, String> params;

    public final class EventSendTask implements Runnable {
        private final LogEventModel event;

        EventSendTask(LogEventModel event) {
            this.event = event;
        }

        @Override
        public final void run() {
            // Extra params are fetched again for each event and merged before the copy into
            // extras, so a shared value replaces the event's own value for the same key.
            EventReporter.this.params.putAll(EventReporter.this.paramsProvider.getExtraParams());
            this.event.extras.putAll(EventReporter.this.params);
            // Saved before the send decision, so the event is stored even when no send is
            // triggered.
            EventReporter.this.eventStore.save(this.event);
            boolean realTime = this.event.priority == LogEventModel.Priority.REAL_TIME;
            LogSender logSender = EventReporter.this.sender;
            // Real-time events are always sent; others follow the sender policy of the current network.
            if (!realTime) {
                boolean shouldSend = false;
                LogSender.SenderPolicyModel senderPolicy = null;
                if (AppContextHolder.isDebug()) {
                    shouldSend = true;
                } else {
                    // Type 0 uses mobilePolicy and 1 uses wifiPolicy; -1 or any other value leaves
                    // senderPolicy null, so the event is saved but not sent.
                    switch (NetworkUtils.getNetworkType()) {
                        case -1:
                            break;
                        case 0:
                            senderPolicy = logSender.mobilePolicy;
                            break;
                        case 1:
                            senderPolicy = logSender.wifiPolicy;
                            break;
                    }
                    if (senderPolicy != null) {
                        switch (senderPolicy.timePolicy) {
                            case NONE:
                                break;
                            case REAL_TIME:
                                shouldSend = true;
                                break;
                            case ON_LAUNCH:
                                // sendOnLaunch is reset on first use, so under ON_LAUNCH only the
                                // first such event after it is set triggers a send.
                                if (logSender.sendOnLaunch) {
                                    logSender.sendOnLaunch = false;
                                    shouldSend = true;
                                    break;
                                }
                                break;
                            case SCHEDULE:
                                // Sends once duration milliseconds have passed since the stored
                                // last success; e.g. last success 1000 and duration 600 sends from
                                // 1600 on, and a missing entry reads as 0.
                                long lastSentTime = logSender.context.getSharedPreferences("log_module", Context.MODE_PRIVATE)
                                        .getLong("log_sender_last_success_time", 0L);
                                if (lastSentTime + senderPolicy.duration <= System.currentTimeMillis()) {
                                    shouldSend = true;
                                    break;
                                }
                                break;
                        }
                    }
                }
                if (!shouldSend) {
                    return;
                }
            }
            // Submitted to the sender's own executor rather than this reporter's.
            logSender.executor.execute(logSender.new SendTask());
        }
    }

    EventReporter(Context context, EventStore eventStore, LogConfigProvider paramsProvider, LogSender sender) {
        this.params = new HashMap();
        this.context = context;
        this.executor = new NamedThreadPool(1, 600000L, "log-reporter-thread");
        this.eventStore = eventStore;
        this.paramsProvider = paramsProvider;
        this.sender = sender;
        this.executor.execute(new ParamsLoadTask(this, paramsProvider, context));
    }

    /**
     * E.g. ("app", "open", "home") gives "app.open.home"; a null part becomes the text "null".
     */
    public static String buildKey(String appKey, String event, String description) {
        return appKey + "." + event + "." + description;
    }

    public final void logEvent(String event, HashMap params) {
        logEventWithPriority(event, params, LogEventModel.Priority.NORMAL);
    }

    /**
     * A null map becomes empty; the map is copied and the timestamp taken at call time, so later
     * caller changes or queueing delay do not alter the event.
     */
    public final void logEventWithPriority(String event, Map<String, String> params, LogEventModel.Priority priority) {
        if (params == null) {
            params = new HashMap();
        }
        this.executor.execute(new EventSendTask(new LogEventModel(event, new HashMap(params), System.currentTimeMillis(), priority)));
        if (AppContextHolder.isDebug()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                entry.getKey();
                entry.getValue();
            }
        }
    }
}
