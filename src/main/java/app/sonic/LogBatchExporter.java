/*
 * Reads every row of the log_data table, the table that LogStore fills, and parses each blob as a
 * LogReportEvent with Wire. All of them are then written to a gzip stream as one serialized
 * LogReportBatchEvent. Rows are read in ascending _id order, the same order in which
 * LogStore.deleteOldest removes them.
 */
package app.sonic;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.brarofen.logv3.model.packages.LogReportBatchEvent;
import com.brarofen.logv3.model.packages.LogReportEvent;
import com.squareup.wire.Wire;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;

public final class LogBatchExporter {

    public LogStore logStore;

    public LogBatchExporter(LogStore logStore) {
        this.logStore = logStore;
    }

    /**
     * Writes every stored log row, oldest _id first, as one batch to the gzip stream. Returns the
     * number of rows read, or -1 if the query gives no cursor or the rows cannot be read or written.
     */
    public final long exportTo(GZIPOutputStream outputStream) {
        long totalCount = 0;
        // Sorting by _id puts the lowest ids first in the batch.
        Cursor cursor = logStore.database.getWritableDatabase().query("log_data", new String[] { "_id", "log_content" },
                null, null, null, null, "_id");
        if (cursor == null) {
            return -1;
        }
        List<LogReportEvent> events;
        try {
            Wire wire = new Wire();
            LogReportBatchEvent.Builder batchBuilder =
                    new LogReportBatchEvent.Builder();
            events = new ArrayList<>();
            while (cursor.moveToNext()) {
                byte[] bytes = cursor.getBlob(cursor.getColumnIndex("log_content"));
                // A null blob stops the export with a NullPointerException. That exception is not
                // among the caught types, so it leaves the method after the finally block closes
                // the cursor.
                if (bytes == null) {
                    throw new NullPointerException("bytes" + " == null");
                }
                LogReportEvent event = wire.parseFrom(bytes, LogReportEvent.class);
                events.add(event);
                totalCount++;
            }
            // All rows go into a single batch message, so the whole table is held in memory and
            // sent in one write call. An empty table still writes an empty batch and returns 0.
            batchBuilder.event(events);
            byte[] bytes =
                    batchBuilder.build().toByteArray();
            outputStream.write(bytes);
        } catch (SQLiteException exception) {
            // A database or stream failure returns -1, so the caller gets no count of rows read
            // before the failure.
            return -1;
        } catch (IOException ioexception) {
            return -1;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return totalCount;
    }
}
