/*
 * Singleton data layer over a SQLite table named downloads in downloads.db, with insert, query,
 * update and delete keyed by content URIs. A UriMatcher maps the downloads path to the whole table
 * (code 1) and downloads/# to one row (code 2). buildQuery turns that match into a
 * SelectionBuilder whose where clause and arguments the read and write methods pass to SQLite.
 * update on a row URI notifies observers at CONTENT_URI plus the row id, and query cursors
 * register for notifications on their request URI. The nested helper creates the schema and
 * migrates it up to version 125.
 */
package app.sonic;

import android.Manifest;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.CrossProcessCursor;
import android.database.Cursor;
import android.database.CursorWindow;
import android.database.CursorWrapper;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Binder;

import com.brarofen.download.rpc.DownloadConstants;

import java.util.HashSet;

public class DownloadProvider {

	/**
	 * These columns are returned by query in this order. projectionSet is filled with the same
	 * names in the static block below.
	 */
	private static final String[] projection = { "_id", "uri",
			"current_bytes", "description",
			"destination", "filename", "visible",
			"lastmod", "mimetype", "_data",
			"notification_class", "notification_extras",
			"resource_type", "resource_extras",
			"status", "resouce_identity",
			"no_integrity", "title", "failed_times",
			"total_bytes", "use_agent", "etag",
			"source", "check_size", "icon_url",
			"duration",
			"allowed_download_without_wifi",
			"retried_urls",
			"segment_config",
			"last_url_retried_times", 
			"dservice_urls",
			"md5_checksum",
			"md5_state",
			"last_url_retried_times",
			"speed_limit", "speed",
			"verify_type", "verify_value" };
	private static final UriMatcher uriMatcher;
	private static HashSet<String> projectionSet;
	static {
		// Code 1 is the whole downloads collection. Code 2 is one row whose numeric id is the
		// second path segment.
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(DownloadConstants.AUTHORITY, "downloads", 1);
		uriMatcher.addURI(DownloadConstants.AUTHORITY, "downloads/#", 2);
		projectionSet = new HashSet();

		for (int i = 0; i < projection.length; i++)
			projectionSet.add(projection[i]);
	}

	private Context context;
	private SQLiteOpenHelper dbHelper = null;
	private static DownloadProvider instance;


	private DownloadProvider(Context context) {
		this.context = context;
		this.dbHelper = new DownloadDatabaseHelper(context);
	}

	/**
	 * Created once per process on first use. The first caller's Context is kept for database
	 * access and notifications, and Context arguments from later callers are ignored.
	 */
	public static synchronized DownloadProvider getInstance(Context context) {
		if (instance == null)
			instance = new DownloadProvider(context);

		return instance;
	}

	/**
	 * Updates a row in the database
	 */
	public final int update(Uri uri, ContentValues values) {
		SQLiteDatabase db;
		try {
			// If the database cannot be opened, update returns 0 rows instead of throwing, and no
			// notification is sent.
			db = dbHelper.getWritableDatabase();
		} catch (SQLiteException e) {
			return 0;
		}

		int count;
		// Only codes 1 and 2 are accepted. For code 2 the where clause limits the update to the
		// row id; for code 1 no id condition is added, because no selection is passed here.
		switch (uriMatcher.match(uri)) {
		case 1:
		case 2: {
			SelectionBuilder builder = buildQuery(uri, null, null,
					uriMatcher.match(uri));

			count = 0;
			// An empty ContentValues skips the write and leaves count at 0. A swallowed
			// SQLException also gives 0.
			if (values.size() > 0) {
				try {
					count = db.update("downloads", values, builder.whereClause
							.toString(),
							builder.args.toArray(new String[builder.args
									.size()]));
				} catch (SQLException e) {

				}
			}
			break;
		}
		default: {
			throw new UnsupportedOperationException("Cannot update URI: " + uri);
		}
		}

		// This runs even when count is 0, so a row URI notifies observers whenever the database
		// opened and the URI matched.
		notifyDownloadChanged(uri, uriMatcher.match(uri));

		return count;
	}

	// 通知下载变化事件
	private void notifyDownloadChanged(Uri uri, int match) {
		// Only row URIs (code 2) produce a notification; for code 1 the id stays null and nothing
		// is sent. For example, downloads/42 notifies CONTENT_URI with 42 appended.
		Long id = null;
		switch (match) {
		case 1:
			break;
		case 2:
			id = Long.parseLong(uri.getPathSegments().get(1));
			break;
		}

		if (id != null) {
			Uri notiUri = ContentUris.withAppendedId(DownloadConstants.Provider.CONTENT_URI, id);
			context.getContentResolver().notifyChange(notiUri, null);
		}
	}
	
	/**
	 * Starts from the caller's selection and arguments. For a row URI it adds "_id = ?" bound to
	 * the path id, so the id goes in as an argument rather than as SQL text.
	 */
	private static SelectionBuilder buildQuery(Uri uri, String selection,
			String[] selectionArgs, int uriMatch) {
		SelectionBuilder builder = new SelectionBuilder();

		builder.append(selection, selectionArgs);

		switch (uriMatch) {
		case 1:
			break;

		case 2:
			builder.append("_id = ?",
					uri.getPathSegments().get(1));
			break;
		default:
			break;
		}

		return builder;
	}

	/**
	 * Schema version 125. onCreate calls onUpgrade from version 0, so a fresh database goes
	 * through the same build-then-add-columns path as an old one.
	 */
	static final class DownloadDatabaseHelper extends SQLiteOpenHelper {

		public DownloadDatabaseHelper(Context context) {
			super(context, "downloads.db", null, 125);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			onUpgrade(db, 0, 125);
		}

		@Override
		public void onDowngrade(SQLiteDatabase db, int oldV, int newV) {
			// Any downgrade drops the table and builds it again, so every stored download is lost.
			db.execSQL("DROP TABLE IF EXISTS downloads");
			onCreate(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldV, int newV) {

			// Databases at version 117 or older, including a fresh one passed in as 0, get the
			// base table rebuilt. Later columns are added by the loop below.
			if (oldV <= 117) {
				try {
					db.execSQL("DROP TABLE IF EXISTS downloads");
					db.execSQL("CREATE TABLE downloads(_id INTEGER PRIMARY KEY AUTOINCREMENT,uri TEXT, current_bytes INTEGER, description TEXT, filename TEXT, destination INTEGER, visible INTEGER NOT NULL DEFAULT 1, lastmod BIGINT, mimetype TEXT, _data TEXT, resource_extras TEXT, resource_type INTEGERT, status INTEGER, title TEXT, total_bytes INTEGER, use_agent TEXT, allowed_download_without_wifi BOOLEAN, notification_class TEXT, etag TEXT, resouce_identity TEXT, no_integrity BOOLEAN, source TEXT, check_size INTEGER, icon_url TEXT, notification_extras TEXT, duration INTEGER NOT NULL DEFAULT 0, retried_urls TEXT, failed_times INTEGER NOT NULL DEFAULT 0, last_url_retried_times INTEGER NOT NULL DEFAULT 0);");
				} catch (SQLException e) {
					// Errors while building the table are rethrown, so opening the database fails
					// instead of continuing without the table.
					throw e;
				}

			}
			
			// Applies each version step above oldV in order. A fresh create (0 to 125) adds every
			// column from segment_config through speed after the base table. An upgrade from 121
			// runs only cases 122 to 125. Versions with no case, such as 118, add nothing.
			for (int version = oldV + 1; version <= newV; ++version) {
				switch (version) {
				case 119:
					addColumn(db, "downloads", "segment_config", "TEXT");
					break;
				case 120:
					addColumn(db, "downloads", "md5_checksum", "TEXT");
					break;
					
				case 121:
					addColumn(db, "downloads", "dservice_urls", "TEXT");
					break;
					
				case 122:
					addColumn(db, "downloads", "speed_limit", "INTEGER");
					break;
					
				case 123:
					addColumn(db, "downloads", "verify_type", "TEXT");
					addColumn(db, "downloads", "verify_value", "TEXT");
					break;
					
				case 124:
					addColumn(db, "downloads", "md5_state", "TEXT");
					break;
					
				case 125:
					addColumn(db, "downloads", "speed", "INTEGER");
					break;
					
				default:
					break;
				}
			}
		}
		
		/**
		 * Adds one column with ALTER TABLE, building the names into the SQL text. SQLite rejects
		 * adding a column that already exists, so each step must run only once per database.
		 */
		private static void addColumn(final SQLiteDatabase db,
				final String tableName, final String columnName,
				final String columnType) {
			db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + columnName
					+ " " + columnType);
		}
	}
	
	/**
	 * Lets query return its cursor as a CrossProcessCursor. The constructor casts the wrapped
	 * cursor, so that cursor must already implement the interface; the three window methods pass
	 * straight through to it.
	 */
	final class CrossProcessCursorWrapper extends CursorWrapper implements
			CrossProcessCursor {
		private final CrossProcessCursor crossProcessCursor;

		public CrossProcessCursorWrapper(Cursor cursor) {
			super(cursor);
			this.crossProcessCursor = (CrossProcessCursor) cursor;
		}

		@Override
		public final void fillWindow(int position, CursorWindow cursorWindow) {
			this.crossProcessCursor.fillWindow(position, cursorWindow);
		}

		@Override
		public final CursorWindow getWindow() {
			return this.crossProcessCursor.getWindow();
		}

		@Override
		public final boolean onMove(int oldPosition, int newPosition) {
			return this.crossProcessCursor.onMove(oldPosition, newPosition);
		}
	}
	
	/**
	 * Deletes the rows chosen by buildQuery (one row for code 2, no id condition for code 1) and
	 * returns how many were removed. A swallowed SQLException gives 0, and an unmatched URI
	 * throws.
	 */
	public final int delete(Uri uri) {
		int count = 0;
		SQLiteDatabase writableDb = this.dbHelper.getWritableDatabase();
		switch (uriMatcher.match(uri)) {
		case 1:
		case 2:
			SelectionBuilder builder = buildQuery(uri, null, null,
					uriMatcher.match(uri));
			try {
				count = writableDb.delete("downloads", 
						builder.whereClause.toString(),
						builder.args.toArray(new String[builder.args.size()]));
			} catch (SQLException sqlException) {
			}
			return count;
		default:
			throw new UnsupportedOperationException("Cannot delete URI: " + uri);
		}
	}

	/**
	 * Accepts only the collection URI. It copies a fixed list of known keys from values into a new
	 * ContentValues, and only when their values are non-null, so other keys never reach the table.
	 * Some columns get fixed defaults further down.
	 */
	public final Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (uriMatcher.match(uri) != 1) {
			throw new IllegalArgumentException("Unknown/Invalid URI " + uri);
		}
		
		ContentValues initialValues = new ContentValues();
		String uri1 = values.getAsString("uri");
		if (uri1 != null)
			initialValues.put("uri", uri1);

		String filename = values.getAsString("filename");
		if (filename != null) {
			initialValues.put("filename", filename);
		}

		String mimetype = values.getAsString("mimetype");
		if (mimetype != null) {
			initialValues.put("mimetype", mimetype);
		}

		Boolean noIntegrity = values.getAsBoolean("no_integrity");
		if (noIntegrity != null) {
			initialValues.put("no_integrity", noIntegrity);
		}
		
		String string =  values.getAsString("_data");

		if (null != string)
        	initialValues.put("_data",string);
        
        Boolean allowedWithoutWifi = values.getAsBoolean("allowed_download_without_wifi");
        
        if (null != allowedWithoutWifi) {
        	initialValues.put("allowed_download_without_wifi", allowedWithoutWifi);
        }
        
        // Throws SecurityException unless the calling process, as reported by Binder, holds
        // WRITE_EXTERNAL_STORAGE. The check comes after some fields are copied but before anything
        // is written.
        this.context.enforcePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Binder.getCallingPid(), Binder.getCallingUid(), "need WRITE_EXTERNAL_STORAGE permission to use DESTINATION_FILE_URI");
        
        Integer integer = values.getAsInteger("destination");
        if (null != integer) {
        	initialValues.put("destination", integer);
        }
        
        integer = values.getAsInteger("status");
        if (null != integer) {
        	initialValues.put("status", integer);
        }
        
        // The Boolean variable is reused here for the visible flag.
        allowedWithoutWifi = values.getAsBoolean("visible");
        if (null != allowedWithoutWifi) {
        	initialValues.put("visible", allowedWithoutWifi);
        }
        
        string = values.getAsString("resouce_identity");
        if (null != string) {
        	initialValues.put("resouce_identity", string);
        }
        
        string = values.getAsString("notification_class");
        if (null != string) {
        	initialValues.put("notification_class", string);
        }
        
        string = values.getAsString("dservice_urls");
        if (null != string) {
        	initialValues.put("dservice_urls", string);
        }
        
        
        string = values.getAsString("segment_config");
        if (null != string) {
        	initialValues.put("segment_config", string);
        }
        
        string = values.getAsString("md5_checksum");
        if (null != string) {
        	initialValues.put("md5_checksum", string);
        }
        
        string = values.getAsString("md5_state");
        if (null != string) {
        	initialValues.put("md5_state", string);
        }
        
        string = values.getAsString("notification_extras");
        if (null != string) {
        	initialValues.put("notification_extras", string);
        }
        
        string = values.getAsString("source");
        if (null != string) {
        	initialValues.put("source", string);
        }
        
        integer = values.getAsInteger("check_size");
        if (null != integer) {
        	initialValues.put("check_size", integer);
        }

        integer = values.getAsInteger("duration");
        if (null != integer) {
        	initialValues.put("duration", integer);
        }
        
        string = values.getAsString("icon_url");
        if (null != string) {
        	initialValues.put("icon_url", string);
        }
        
        string = values.getAsString("use_agent");
        if (null != string) {
        	initialValues.put("use_agent", string);
        }
    
        string = values.getAsString("title");
        if (null != string) {
        	initialValues.put("title", string);
        }
        // A default applies only when the caller gave no non-null value. For example, a null or
        // absent title is stored as an empty string; description, resource_extras, verify_type and
        // verify_value follow the same rule below.
        if (!initialValues.containsKey("title")) {
        	initialValues.put("title", "");
        }
        
        string = values.getAsString("description");
        if (null != string) {
        	initialValues.put("description", string);
        }
        if(!initialValues.containsKey("description")) {
        	initialValues.put("description", "");
        }
        
        string = values.getAsString("retried_urls");
        if (null != string) {
        	initialValues.put("retried_urls", string);
        }
        
        integer = values.getAsInteger("last_url_retried_times");
        if (null != integer) {
        	initialValues.put("last_url_retried_times", integer);
        }
        
        Long long1 = values.getAsLong("total_bytes");
        if (null != long1) {
        	initialValues.put("total_bytes", long1);
        }
        
        // Every new row starts with zero bytes downloaded, whatever value the caller passed.
        initialValues.put("current_bytes", 0);
        integer = values.getAsInteger("resource_type");
        if (null != integer) {
        	initialValues.put("resource_type", integer);
        }
        
        string = values.getAsString("resource_extras");
        if (null != string) {
        	initialValues.put("resource_extras", string);
        }
        if(!initialValues.containsKey("resource_extras")) {
        	initialValues.put("resource_extras", "");
        }
        
        long1 = values.getAsLong("speed_limit");
        if (null != long1) {
        	initialValues.put("speed_limit", long1);
        }
        
        long1 = values.getAsLong("speed");
        if (null != long1) {
        	initialValues.put("speed", long1);
        }
        
        String verifyType = values.getAsString("verify_type");
        if (verifyType != null) initialValues.put("verify_type", verifyType);
        if(!initialValues.containsKey("verify_type")) {
        	initialValues.put("verify_type", "");
        }
        
        String verifyValue = values.getAsString("verify_value");
        if (verifyValue != null) initialValues.put("verify_value", verifyValue);
        if(!initialValues.containsKey("verify_value")) {
        	initialValues.put("verify_value", "");
        }

        // -1 is also what SQLiteDatabase.insert returns on failure, so a swallowed SQLException
        // and a failed insert both end in a null return.
        long rowID = -1;
        assert db != null;
		try {
			rowID = db.insert("downloads", null,
					initialValues);
		} catch (SQLException e) {
		}
		if (rowID != -1) {
			notifyDownloadChanged(uri, uriMatcher.match(uri));
	        // The returned URI is CONTENT_URI with the new row id appended; for example, row 7
	        // gives CONTENT_URI/7.
	        return ContentUris.withAppendedId(DownloadConstants.Provider.CONTENT_URI, rowID);
		} else {
			new StringBuilder().append("insert ").append(uri).append(" into database error!").toString();
			return null;
		}
	}

	/**
	 * Rejects unmatched URIs. For a row URI, the caller's selection is combined with the id
	 * condition, and the result always uses the full projection column list.
	 */
	public final Cursor query(Uri uri, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteDatabase db = this.dbHelper.getReadableDatabase();
		int match = uriMatcher.match(uri);
		if (match == UriMatcher.NO_MATCH) {
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}

		SelectionBuilder builder = buildQuery(uri, selection, selectionArgs,
				match);
		Cursor cursor = db
				.query("downloads",
						DownloadProvider.projection, 
						builder.whereClause.toString(),
						builder.args.toArray(new String[builder.args.size()]), 
						null, null, sortOrder);
		// Expose the cursor as a CrossProcessCursor
		if (cursor != null) {
			cursor = new CrossProcessCursorWrapper(cursor);
		}

		if (cursor != null) {
			// Registers the request URI on the cursor, so it is told when a notifyChange reaches
			// that URI.
			cursor.setNotificationUri(context.getContentResolver(), uri);
		}
		return cursor;
	}

}
