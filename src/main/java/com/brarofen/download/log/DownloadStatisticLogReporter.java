/*
 * Per-task statistics collector. Callers store start times in eventStartTimes, finishEvent turns
 * one into an elapsed-milliseconds value, and putValue stores other values. report copies, logs
 * and clears the values. Each map is guarded by its own lock, so values and timings can be
 * recorded from several threads.
 */
package com.brarofen.download.log;

import app.sonic.LogUtil;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * Statistics of one download task: values and event durations, written to the log when the task
 * ends.
 */
public final class DownloadStatisticLogReporter {
    private static final String TAG = "DownloadStatistic";

    /** Start times of the events under way, in System.currentTimeMillis(). */
    public final Map<EventKeys, Long> eventStartTimes = new EnumMap<EventKeys, Long>(EventKeys.class);
    /**
     * EnumMap is not thread-safe, so every access here synchronizes on the map itself.
     */
    private final Map<EventKeys, String> values = new EnumMap<EventKeys, String>(EventKeys.class);

    public enum EventKeys {
        TASK_DOWNLOAD, FETCH_DSERVICE_URL, DESERVICE_URL, FETCH_URL_SUCCESS, FINAL_FILE_SIZE,
        COMPLETED_STATUS, CURRENT_SPEED, USER_NETWORK_TYPE, USER_PHONE_TYPE, CONTENT_TYPE,
        USING_CONNECTION_TYPE, TITLE, TASK_TOTAL_BYTES, TASK_CURRENT_BYTES,
        RECEIVED_DATA_IN_DOWNLOAD_TIME, ORIGIN_URL, STORAGE_PATCH
    }

    /** Records a value. */
    public void putValue(EventKeys key, String value) {
        synchronized (values) {
            values.put(key, value);
        }
    }

    /** Ends an event that was started in eventStartTimes and records its duration in ms. */
    public void finishEvent(EventKeys key) {
        Long start;
        synchronized (eventStartTimes) {
            // The start time is removed under the map's lock; an event that was never started, or
            // already finished, records nothing.
            start = eventStartTimes.remove(key);
        }
        if (start != null) {
            // Example: an event started at 1000 and finished at 1350 records "350".
            putValue(key, String.valueOf(System.currentTimeMillis() - start));
        }
    }

    /** Writes the values recorded so far to the log and clears them. */
    public HashMap<EventKeys, String> report() {
        HashMap<EventKeys, String> report;
        synchronized (values) {
            // Copied and cleared under one lock, so each value is reported exactly once; a second
            // report with no new values returns an empty map.
            report = new HashMap<EventKeys, String>(values);
            values.clear();
        }
        LogUtil.warn(TAG, report.toString());
        return report;
    }
}
