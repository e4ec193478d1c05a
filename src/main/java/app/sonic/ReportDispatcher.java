/*
 * Persists v3 log events on a single background thread. Each ReportTask builds its event, stores
 * the serialized bytes through LogStore, and flushes the sender at once when the event is marked
 * real-time. Because the executor has one thread, tasks run in submission order.
 */
package app.sonic;

import com.brarofen.logv3.LogSender;
import com.brarofen.logv3.model.packages.LogReportEvent;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Stores v3 events and asks the sender to upload the real-time ones.
 */
public final class ReportDispatcher {
    final Executor executor = Executors.newSingleThreadExecutor();
    private final LogStore store;
    private final LogSender sender;

    ReportDispatcher(LogStore store, LogSender sender) {
        this.store = store;
        this.sender = sender;
    }

    final class ReportTask implements Runnable {
        private final LogReportEvent.Builder builder;

        ReportTask(LogReportEvent.Builder builder) {
            this.builder = builder;
        }

        @Override
        public final void run() {
            LogReportEvent event = builder.build();
            store.insert(event.toByteArray());
            // A null real_time counts as false here.
            if (Boolean.TRUE.equals(event.real_time)) {
                sender.flush();
            }
        }
    }
}
