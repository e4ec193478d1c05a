/*
 * Implements the bridge LogFunction callbacks by forwarding each event to the reporter from
 * UiStateStore.getReporter(). The overloads that take a category and action type first merge them
 * into one name with EventReporter.buildKey, and the others log eventName as given. Plain calls
 * log at NORMAL priority and RealTime calls log at REAL_TIME. The RealTimeAndSync call skips
 * logEventWithPriority and runs a send task on the calling thread instead.
 */
package app.sonic;

import com.brarofen.log.LogEventModel;
import com.brarofen.sonic.plugin.bridge.function.LogFunction;

import java.util.HashMap;
import java.util.Map;

public final class BridgeLogFunction implements LogFunction {

    @Override
    public final void onEvent(String eventName, String eventCategory, String actionType,
            Map<String, String> attributes) {
        EventReporter reporter = UiStateStore.getReporter();
        // buildKey combines event name, category and action type into one event name.
        String name = EventReporter.buildKey(eventName, eventCategory, actionType);
        reporter.logEventWithPriority(name, attributes, LogEventModel.Priority.NORMAL);
    }

    @Override
    public final void onEventRealTime(String eventName, String eventCategory, String actionType,
            Map<String, String> attributes) {
        EventReporter reporter = UiStateStore.getReporter();
        String name = EventReporter.buildKey(eventName, eventCategory, actionType);
        reporter.logEventWithPriority(name, attributes, LogEventModel.Priority.REAL_TIME);
    }

    @Override
    public final void onEventRealTimeAndSync(String eventName, Map<String, String> attributes) {
        EventReporter reporter = UiStateStore.getReporter();
        LogEventModel.Priority priority = LogEventModel.Priority.REAL_TIME;
        // A null map is replaced with an empty one, because the HashMap copy below would throw on
        // null.
        if (attributes == null) {
            attributes = new HashMap<>();
        }

        // The event is built here with the current time and a copy of the attributes, so later
        // changes to the caller's map do not reach it.
        EventReporter.EventSendTask task = reporter.new EventSendTask(
                new LogEventModel(eventName,
                        new HashMap<>(attributes), System.currentTimeMillis(),
                        priority));
        // run() is called directly, not posted, so the task's work happens on the caller's thread
        // before this method returns.
        task.run();
    }

    /**
     * Unlike the four-argument overload, there is no buildKey step here: eventName is logged
     * exactly as passed.
     */
    @Override
    public final void onEvent(String eventName, Map<String, String> attributes) {
        EventReporter reporter = UiStateStore.getReporter();
        reporter.logEventWithPriority(eventName, attributes, LogEventModel.Priority.NORMAL);
    }

    @Override
    public final void onEventRealTime(String eventName, Map<String, String> attributes) {
        EventReporter reporter = UiStateStore.getReporter();
        reporter.logEventWithPriority(eventName, attributes, LogEventModel.Priority.REAL_TIME);
    }
}
