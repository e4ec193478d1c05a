/*
 * SQLite helper that creates the log database on first open.
 */
package app.sonic;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The v3 log database: one table of encoded LogReportEvent rows.
 */
public final class LogDatabaseHelper extends SQLiteOpenHelper {

    public LogDatabaseHelper(Context context) {
        super(context, "logv3.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT ids keep rising, so ordering by _id gives insertion order.
        db.execSQL("CREATE TABLE log_data (_id INTEGER PRIMARY KEY AUTOINCREMENT, log_content BLOB)");
    }

    /**
     * Version 1 is the only schema, so there is nothing to migrate.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
