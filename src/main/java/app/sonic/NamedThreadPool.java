/*
 * A ThreadPoolExecutor whose execute() wraps every command in an Entry and records it in a map
 * keyed by the original Runnable, so remove() can find the wrapper the queue actually holds. The
 * Entry skips itself when cancelled before it starts, keeps its running thread for interruption,
 * and takes its own map entry out when it finishes. Callers and pool threads share the map, and
 * every access to it synchronizes on the map itself.
 */
package app.sonic;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Fixed-size thread pool whose threads carry a name and end after keepAliveMs idle. A Runnable
 * handed to execute() can be taken back with remove(): dropped from the queue if it has not
 * started, interrupted when asked if it is running.
 */
public class NamedThreadPool extends ThreadPoolExecutor {

    /** Runnables given to execute() that have not finished yet, with their wrappers. */
    private final Map<Runnable, Entry> entries = new HashMap<Runnable, Entry>();

    public NamedThreadPool() {
        this(4, 60000L);
    }

    public NamedThreadPool(int threads, long keepAliveMs) {
        this(threads, keepAliveMs, "NamedThreadPool");
    }

    public NamedThreadPool(int threads, long keepAliveMs, String name) {
        super(threads, threads, keepAliveMs, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(), new NamedFactory(name));
        // Because core threads may time out, an idle pool shrinks to zero threads after
        // keepAliveMs and starts new ones on demand.
        allowCoreThreadTimeOut(true);
    }

    @Override
    public void execute(Runnable command) {
        Entry entry = new Entry(command);
        synchronized (entries) {
            // Submitting the same Runnable again replaces its earlier wrapper in the map, so
            // remove() reaches only the latest one.
            entries.put(command, entry);
        }
        super.execute(entry);
    }

    /**
     * Stops a Runnable given to execute(): a queued one never runs, a running one is interrupted
     * when mayInterrupt is true. Returns false when it is unknown or already finished.
     */
    public boolean remove(Runnable command, boolean mayInterrupt) {
        Entry entry;
        synchronized (entries) {
            entry = entries.remove(command);
        }
        if (entry == null) {
            return false;
        }
        // The flag covers a wrapper that a worker has already taken from the queue but not yet
        // started. super.remove() drops the wrapper only while it is still queued.
        entry.cancelled = true;
        super.remove(entry);
        Thread runner = entry.runner;
        if (mayInterrupt && runner != null) {
            runner.interrupt();
        }
        return true;
    }

    private final class Entry implements Runnable {
        final Runnable command;
        volatile boolean cancelled;
        volatile Thread runner;

        Entry(Runnable command) {
            this.command = command;
        }

        @Override
        public void run() {
            if (cancelled) {
                return;
            }
            runner = Thread.currentThread();
            try {
                command.run();
            } finally {
                runner = null;
                synchronized (entries) {
                    // The identity check leaves in place a newer wrapper for the same command that
                    // a later execute() registered.
                    if (entries.get(command) == this) {
                        entries.remove(command);
                    }
                }
                // A cancel that came while running must not reach the next task on this thread.
                Thread.interrupted();
            }
        }
    }

    private static final class NamedFactory implements ThreadFactory {
        private final AtomicInteger count = new AtomicInteger();
        private final String name;

        NamedFactory(String name) {
            this.name = name;
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, name + "-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    }
}
