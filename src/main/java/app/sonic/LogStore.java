package app.sonic;

import android.content.ContentValues;
import android.database.SQLException;

public final class LogStore {

    LogDatabaseHelper database;

    public LogStore(LogDatabaseHelper database) {
        this.database = database;
    }

    /**
     * Adds one encoded event as the newest row.
     */
    public final void insert(byte[] content) {
        ContentValues values = new ContentValues();
        values.put("log_content", content);
        database.getWritableDatabase().insert("log_data", null, values);
    }

    /**
     * Deletes up to count rows with the smallest _id. Returns false if the statement throws, and true
     * otherwise.
     */
    public final boolean deleteOldest(long count) {
        boolean success = true;
        try {
            database.getWritableDatabase().execSQL((new StringBuilder())
                    .append("DELETE FROM log_data WHERE _id IN ( SELECT _id FROM log_data ORDER BY _id LIMIT ")
                    .append(count).append(")").toString());
        } catch (SQLException ignored) {
            success = false;
        }
        return success;
    }
}
