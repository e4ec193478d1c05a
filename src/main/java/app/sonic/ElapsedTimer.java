/*
 * Process-wide accumulator that sums amounts added between snapshots and turns them into a
 * per-second rate. Callers add amounts as they occur. Each snapshot reports the sum and the time
 * since the previous snapshot, or since the first add, then resets the sum and restarts the
 * interval. Every method that changes state is synchronized on the single instance.
 */
package app.sonic;

import android.os.SystemClock;

public final class ElapsedTimer {

    private static ElapsedTimer instance;
    private long accumulated;
    private long lastSnapshotTime;

    private ElapsedTimer() {}

    public static synchronized ElapsedTimer getInstance() {
        ElapsedTimer elapsedTimer;
        synchronized (ElapsedTimer.class) {
            if (instance == null) {
                instance = new ElapsedTimer();
            }
            elapsedTimer = instance;
        }
        return elapsedTimer;
    }

    public final synchronized void add(long amount) {
        // Zero means no interval has started, so the first add after creation anchors the start
        // time.
        if (lastSnapshotTime == 0) {
            lastSnapshotTime = SystemClock.elapsedRealtime();
        }
        accumulated += amount;
    }

    public final synchronized Snapshot snapshot() {
        long elapsedRealtime;
        elapsedRealtime = SystemClock.elapsedRealtime();
        Snapshot snapshot = new Snapshot(accumulated, elapsedRealtime - lastSnapshotTime);
        lastSnapshotTime = elapsedRealtime;
        accumulated = 0;
        return snapshot;
    }

    public static final class Snapshot {

        public final long elapsed;
        public final long rate;
        public final long total;

        private Snapshot(long amount, long elapsedMs) {
            total = amount;
            elapsed = elapsedMs;
            // Amount per second over the elapsed milliseconds
            if (elapsedMs == 0) {
                rate = 0;
            } else {
                // For example, 5000 units over 2500 ms gives 5000*1000/2500 = 2000 per second;
                // integer division truncates.
                rate = (amount * 1000) / elapsedMs;
            }
        }

    }
}
