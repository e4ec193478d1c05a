/*
 * Keeps a sliding window of received chunks and turns it into a bytes-per-second rate. record()
 * and getSpeed() synchronize on the same instance, so different threads may call them.
 */
package app.sonic;

import java.util.LinkedList;

/**
 * Download speed in bytes per second over the last few seconds, from the chunks recorded.
 */
public final class MetricsSink {
    private static final long WINDOW_MS = 3000L;

    private final LinkedList<long[]> samples = new LinkedList<long[]>();

    /** A chunk of bytes received between start and now (elapsed-realtime milliseconds). */
    public synchronized void record(long start, long now, int bytes) {
        samples.add(new long[]{start, now, bytes});
        // Only the front is trimmed, so chunks should arrive in order of end time. A chunk that
        // ended more than 3000 ms before now is dropped.
        while (!samples.isEmpty() && now - samples.getFirst()[1] > WINDOW_MS) {
            samples.removeFirst();
        }
    }

    public synchronized long getSpeed() {
        if (samples.isEmpty()) {
            return 0L;
        }
        long bytes = 0L;
        for (long[] sample : samples) {
            bytes += sample[2];
        }
        long elapsed = samples.getLast()[1] - samples.getFirst()[0];
        // Example: chunks [0,1000,500] and [1000,2000,1500] give 2000 bytes over 2000 ms, which is
        // 1000 B/s. A zero span returns the raw byte count.
        return elapsed <= 0 ? bytes : bytes * 1000L / elapsed;
    }
}
