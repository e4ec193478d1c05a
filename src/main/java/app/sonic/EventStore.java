/*
 * Stores log events in one SQLite table per named database. save writes a row with its params as
 * JSON text. exportTo reads every row in _id order into a JSONArray and returns the highest id
 * read, and deleteUpTo removes rows up to that id. Rows saved between an export and its delete get
 * larger ids, so deleteUpTo(lastId) keeps them for the next upload.
 */
package app.sonic;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brarofen.log.LogEventModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps v1 key/value events in SQLite until the LogSender has uploaded them.
 */
public final class EventStore extends SQLiteOpenHelper {

  public EventStore(Context context, String name) {
    // The database file is log_<name>.db at schema version 1.
    super(context, "log_" + name + ".db", null, 1);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, params TEXT,"
        + " time INTEGER, priority INTEGER)");
  }

  /**
   * Never called while the constructor passes version 1.
   */
  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
  }

  public final synchronized void save(LogEventModel event) {
    ContentValues values = new ContentValues();
    values.put("name", event.eventName);
    // Stored as JSON object text; exportTo parses it back into a JSONObject.
    values.put("params", new JSONObject(event.extras).toString());
    values.put("time", event.timestamp);
    values.put("priority", event.priority.getLevel());
    getWritableDatabase().insert("events", null, values);
  }

  /**
   * Appends every stored event, oldest first, to events as {event, time, priority, params}.
   * Returns the largest _id read, or 0 when the store is empty.
   */
  public final synchronized long exportTo(JSONArray events) throws JSONException {
    // Stays 0 when the table is empty; deleteUpTo(0) then removes nothing, since AUTOINCREMENT ids
    // start at 1.
    long lastId = 0;
    // Ordering by _id makes the last row read the one with the largest id.
    Cursor cursor = getWritableDatabase().query("events",
        new String[] {"_id", "name", "params", "time", "priority"}, null, null, null, null, "_id");
    try {
      while (cursor.moveToNext()) {
        lastId = cursor.getLong(0);
        events.put(new JSONObject().put("event", cursor.getString(1))
            .put("time", cursor.getLong(3)).put("priority", cursor.getInt(4))
            .put("params", new JSONObject(cursor.getString(2))));
      }
    } finally {
      // Closed in finally, so a JSONException from a bad params string still releases the cursor.
      cursor.close();
    }
    return lastId;
  }

  /**
   * Deletes the events up to and including lastId, i.e. the ones a successful upload carried.
   */
  public final synchronized void deleteUpTo(long lastId) {
    getWritableDatabase().delete("events", "_id <= ?", new String[] {String.valueOf(lastId)});
  }
}
