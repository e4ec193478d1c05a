/*
 * Pairs a MetricsSink with the elapsed-realtime timestamp taken when the monitor is created, so
 * the rate and the start time use the same clock.
 */
package app.sonic;

import android.os.SystemClock;

public final class SpeedMonitor {

    public final MetricsSink metrics = new MetricsSink();
    /**
     * Taken once at construction from the monotonic clock since boot.
     */
    public long startTime = SystemClock.elapsedRealtime();

    public SpeedMonitor() {}

}
