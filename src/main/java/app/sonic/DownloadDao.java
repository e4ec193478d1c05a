/*
 * Stores download tasks through DownloadProvider and turns provider rows back into
 * DownloadTaskInfo objects. insert flattens an InnerDownloadRequest into ContentValues, resolves
 * the target folder and returns the new row id. query, queryById and queryByIdentity read rows
 * back through readRow, which must stay in step with the column names and encodings that insert
 * writes, such as the enum ordinal, the semicolon-joined URL list and the verify type string.
 * buildSelection turns filters into a SQL selection string. Most failures are swallowed and
 * reported as -1, null or a shorter list.
 */
package app.sonic;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.brarofen.download.model.segments.DownloadConfigInfo;
import com.brarofen.download.rpc.DownloadConstants;
import com.brarofen.download.rpc.InnerDownloadFilter;
import com.brarofen.download.rpc.InnerDownloadRequest;
import com.brarofen.download.utils.StorageUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static helpers that map download requests and rows of the download provider to and from
 * DownloadTaskInfo.
 */
public class DownloadDao {
    private DownloadDao() {
    }

    /**
     * Returns the new row id parsed from the provider's result Uri, or -1 when the provider
     * returns null or throws. request.uri must be non-empty; the assert only fires when assertions
     * are enabled.
     */
    public static long insert(Context context, InnerDownloadRequest request) {
        ContentValues values = new ContentValues();
        assert !TextUtils.isEmpty(request.uri);
        values.put("uri", request.uri);
        values.put("allowed_download_without_wifi", request.allowDownloadWithoutWifi);
        String downloadFolder;
        // Without an explicit folder, StorageUtil picks one from the resource type. It gets
        // totalBytes only when that is positive and -1 otherwise, so zero or negative sizes are
        // never passed on.
        if (TextUtils.isEmpty(request.folderPath)) {
            if (request.totalBytes > 0) {
                downloadFolder = StorageUtil.getDownloadPath(request.resourceType, request.totalBytes);
            } else {
                downloadFolder = StorageUtil.getDownloadPath(request.resourceType, -1);
            }
        } else {
            downloadFolder = request.folderPath;
        }
        // A trailing slash lets the file name be appended directly: dl becomes dl/, and a file
        // name app.apk then gives dl/app.apk in _data.
        if (!TextUtils.isEmpty(downloadFolder) && !downloadFolder.endsWith("/")) {
            downloadFolder = downloadFolder + "/";
        }

        // The filename column holds the folder, not the file; the full path goes into _data below.
        if (downloadFolder != null) {
            values.put("filename", downloadFolder);
        }

        // _data is set only when both the folder and the name are known, and illegal characters in
        // the name are replaced first.
        if (!TextUtils.isEmpty(downloadFolder) && !TextUtils.isEmpty(request.fileName)) {
            String finalPath = downloadFolder + FileNameUtils.replaceIllegalChars(request.fileName);
            values.put("_data", finalPath);
        }


        if (request.verifyType != null) {
            values.put("verify_type", request.verifyType.toString());
        }
        if (!TextUtils.isEmpty(request.verifyValue)) {
            values.put("verify_value", request.verifyValue);
        }
        values.put("visible", Boolean.valueOf(request.visible));
        // Each inserted row gets no_integrity set to true; readRow reads this column back as true
        // only for the value 1.
        values.put("no_integrity", Boolean.valueOf(true));
        if (request.resourceExtras != null) {
            values.put("resource_extras", request.resourceExtras);
        }
        // The enum is stored by ordinal and readRow indexes ResourceType.values() with it, so
        // reordering the enum would remap existing rows.
        values.put("resource_type", Integer.valueOf(request.resourceType.ordinal()));
        String source = request.source;
        if (source != null) {
            values.put("source", source.toString());
        }
        values.put("current_bytes", Long.valueOf(0));
        // Non-positive sizes are stored as 0.
        values.put("total_bytes", Long.valueOf(request.totalBytes > 0 ? request.totalBytes : 0));
        // New rows start at status 189 with zero current bytes.
        values.put("status", Integer.valueOf(189));
        String title = request.title;
        if (title != null) {
            values.put("title", title.toString());
        }

        String description = request.description;
        if (description != null) {
            values.put("description", description.toString());
        }
        String iconUrl = request.iconUrl;
        if (iconUrl != null) {
            values.put("icon_url", iconUrl.toString());
        }
        values.put("check_size", Long.valueOf(request.checkSize));
        // The column name resouce_identity is shared with readRow and queryByIdentities, so all
        // three must change together.
        values.put("resouce_identity", request.resourceIdentity);
        values.put("allowed_download_without_wifi", Boolean.valueOf(request.allowDownloadWithoutWifi));

        // Mirror URLs are stored as one semicolon-joined string that readRow splits back apart; a
        // null array leaves the column out.
        String urls = joinSemicolon(request.dserviceUrls);
        if (urls != null) {
            values.put("dservice_urls", urls.toString());
        }
        values.put("speed_limit", Long.valueOf(request.speedLimit));
        try {
            Uri uri = DownloadProvider.getInstance(context).insert(DownloadConstants.Provider.CONTENT_URI, values);
            if (uri != null) {
                return ContentUris.parseId(uri);
            }
            return -1;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Joins the items with ';' between them and none at the end: ["a","b","c"] gives "a;b;c", an
     * empty array gives an empty string and null gives null. An item that itself contains ';'
     * would be split apart again by readRow.
     */
    private static String joinSemicolon(String[] list) {
        if (list == null) {
            return null;
        }
        StringBuilder dbValue = new StringBuilder();
        for (int index = 0; index < list.length; index++) {
            if (index == list.length - 1) {
                dbValue.append(list[index]);
            } else {
                dbValue.append(list[index]).append(";");
            }
        }
        return dbValue.toString();
    }

    /**
     * Applies values to the single row with this id and returns the provider's result.
     */
    public static int update(Context context, long downloadId, ContentValues values) {
        return DownloadProvider.getInstance(context).update(ContentUris.withAppendedId(DownloadConstants.Provider.CONTENT_URI, downloadId), values);
    }

    /**
     * Builds a WHERE clause in which each condition becomes a parenthesized group and the groups
     * are joined with AND. EQUAL values are ORed, LIKE values are ANDed, and MORE and LESS use
     * only the first value. Values are appended verbatim, so each must already be a valid SQL
     * operand, quotes included. Example: status EQUAL [1, 2] plus title LIKE ['%x%'] gives "
     * (status = 1 OR status = 2) AND (title LIKE '%x%')". A null filter gives an empty string.
     */
    private static String buildSelection(InnerDownloadFilter filter) {
        StringBuilder selection = new StringBuilder();
        int count = 0;
        if (filter != null) {
            for (InnerDownloadFilter.Criteria.Condition sub : filter.conditions) {
                String column = sub.column.getColumnName();
                // count tracks the group's position, so only the first group is written without a
                // leading AND.
                count++;
                if (count == 1) {
                    selection.append(" (").append(column);
                } else {
                    selection.append(" AND (").append(column);
                }
                int i;
                switch (sub.operator) {
                    case EQUAL:
                        List<String> values = sub.values;
                        for (i = 0; i < values.size(); i++) {
                            String keyword = values.get(i);
                            if (i == 0) {
                                selection.append(" = ").append(keyword);
                            } else {
                                selection.append(" OR ").append(column).append(" = ").append(keyword);
                            }
                        }
                        break;
                    case LIKE:
                        List<String> keywords = sub.values;
                        for (i = 0; i < keywords.size(); i++) {
                            String keyword2 = keywords.get(i);
                            if (i == 0) {
                                selection.append(" LIKE ").append(keyword2);
                            } else {
                                selection.append(" AND ").append(column).append(" LIKE ").append(keyword2);
                            }
                        }
                        break;
                    case MORE:
                        // MORE and LESS read values.get(0), so their value list must not be empty.
                        selection.append(" > ").append(sub.values.get(0));
                        break;
                    case LESS:
                        selection.append(" < ").append(sub.values.get(0));
                        break;
                }
                selection.append(')');
            }
        }
        return selection.toString();
    }

    /**
     * Returns every row matching the filter in the provider's default order, since orderBy is
     * empty. A row that fails readRow is skipped, and a provider failure returns the rows read so
     * far, possibly none. The finally block closes any cursor that was opened.
     */
    public static ArrayList<DownloadTaskInfo> query(Context context, InnerDownloadFilter filter) {
        String orderBy = new StringBuilder().toString();
        String selection = buildSelection(filter);
        ArrayList<DownloadTaskInfo> taskList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = DownloadProvider.getInstance(context).query(DownloadConstants.Provider.CONTENT_URI, selection, null, orderBy);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    DownloadTaskInfo task;
                    try {
                        task = readRow(cursor);
                        taskList.add(task);
                    } catch (Exception e) {
                    }
                }
            }
        } catch (Exception e3) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return taskList;
    }

    public static int delete(Context context, long downloadId) {
        return DownloadProvider.getInstance(context).delete(ContentUris.withAppendedId(DownloadConstants.Provider.CONTENT_URI, downloadId));
    }

    /**
     * Looks up one row by _id with a bound argument and returns it, or null when no row matches or
     * reading fails; every exit path closes the cursor. A null cursor throws inside the try and
     * also ends in null. Errors that are not Exceptions are rethrown after the cursor is closed.
     */
    public static DownloadTaskInfo queryById(Context context, Long id) {
        Cursor cursor = DownloadProvider.getInstance(context).query(DownloadConstants.Provider.CONTENT_URI, "_id= ?", new String[]{Long.toString(id)}, null);
        DownloadTaskInfo task;
        try {
            if (cursor.moveToFirst()) {
                task = readRow(cursor);
            } else {
                if (cursor != null) {
                    cursor.close();
                }
                return null;
            }
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
            return null;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        if (cursor != null) {
            cursor.close();
        }
        return task;
    }

    /**
     * Each column feeds the field of its meaning: for example, "_id" goes to taskId and "uri" to
     * url. getColumnIndexOrThrow throws if a column is
     * missing, which aborts the row.
     */
    private static DownloadTaskInfo readRow(Cursor cursor) {
        DownloadTaskInfo downloadTask = new DownloadTaskInfo();
        int columnIndex = cursor.getColumnIndexOrThrow("allowed_download_without_wifi");
        // Here any nonzero value counts as true, but visible and no_integrity below count only the
        // value 1 as true.
        boolean z = cursor.getInt(columnIndex) != 0;
        downloadTask.allowInMobile = z;
        columnIndex = cursor.getColumnIndexOrThrow("current_bytes");
        downloadTask.currentBytes = cursor.getLong(columnIndex);
        columnIndex = cursor.getColumnIndexOrThrow("description");
        downloadTask.description = cursor.getString(columnIndex);
        columnIndex = cursor.getColumnIndexOrThrow("_data");
        downloadTask.filePath = cursor.getString(columnIndex);
        columnIndex = cursor.getColumnIndexOrThrow("filename");
        downloadTask.folderPath = cursor.getString(columnIndex);
        columnIndex = cursor.getColumnIndexOrThrow("_id");
        downloadTask.taskId = cursor.getLong(columnIndex);
        columnIndex = cursor.getColumnIndexOrThrow("lastmod");
        downloadTask.lastModified = cursor.getLong(columnIndex);
        columnIndex = cursor.getColumnIndexOrThrow("mimetype");
        downloadTask.mimeType = cursor.getString(columnIndex);
        columnIndex = cursor.getColumnIndexOrThrow("uri");
        downloadTask.url = cursor.getString(columnIndex);
        columnIndex = cursor.getColumnIndexOrThrow("notification_class");
        downloadTask.notificationClass = cursor.getString(columnIndex);
        columnIndex = cursor.getColumnIndexOrThrow("resource_type");
        // Reverses the ordinal written by insert; an out-of-range value throws and aborts the row.
        downloadTask.resourceType = DownloadConstants.ResourceType.values()[cursor.getInt(columnIndex)];
        columnIndex = cursor.getColumnIndexOrThrow("resouce_identity");
        downloadTask.identity = cursor.getString(columnIndex);
        columnIndex = cursor.getColumnIndexOrThrow("resource_extras");
        downloadTask.extras = cursor.getString(columnIndex);
        columnIndex = cursor.getColumnIndexOrThrow("status");
        int status = cursor.getInt(columnIndex);
        // previousStatus takes the status field's value from this newly created object, before the
        // row's status is assigned.
        downloadTask.previousStatus = downloadTask.status;
        downloadTask.status = status;
        columnIndex = cursor.getColumnIndexOrThrow("title");
        downloadTask.title = cursor.getString(columnIndex);
        columnIndex = cursor.getColumnIndexOrThrow("total_bytes");
        downloadTask.totalSize = cursor.getLong(columnIndex);
        columnIndex = cursor.getColumnIndexOrThrow("use_agent");
        downloadTask.userAgent = cursor.getString(columnIndex);
        columnIndex = cursor.getColumnIndexOrThrow("visible");
        int intValue = cursor.getInt(columnIndex);
        if (intValue == 1) {
            z = true;
        } else {
            z = false;
        }
        downloadTask.visible = z;
        columnIndex = cursor.getColumnIndexOrThrow("no_integrity");
        intValue = cursor.getInt(columnIndex);
        if (intValue == 1) {
            z = true;
        } else {
            z = false;
        }
        downloadTask.noIntegrity = z;
        columnIndex = cursor.getColumnIndexOrThrow("failed_times");
        downloadTask.retryCount = cursor.getInt(columnIndex);
        columnIndex = cursor.getColumnIndexOrThrow("source");
        downloadTask.sourceUrl = cursor.getString(columnIndex);
        columnIndex = cursor.getColumnIndexOrThrow("check_size");
        downloadTask.checkSize = cursor.getInt(columnIndex);
        columnIndex = cursor.getColumnIndexOrThrow("icon_url");
        downloadTask.iconUrl = cursor.getString(columnIndex);
        columnIndex = cursor.getColumnIndexOrThrow("duration");
        downloadTask.duration = cursor.getLong(columnIndex);
        columnIndex = cursor.getColumnIndexOrThrow("segment_config");
        String segmentConfigStr = cursor.getString(columnIndex);
        columnIndex = cursor.getColumnIndexOrThrow("dservice_urls");
        String urls = cursor.getString(columnIndex);
        // Splits the string that joinSemicolon wrote; an empty or null value gives null, not an
        // empty array.
        if (!TextUtils.isEmpty(urls)) {
            downloadTask.mirrorUrls = urls.split(";");
        } else {
            downloadTask.mirrorUrls = null;
        }
        if (!TextUtils.isEmpty(segmentConfigStr)) {
            // segment_config is parsed only when non-empty; otherwise segmentConfig keeps its
            // default.
            downloadTask.segmentConfig = DownloadConfigInfo.fromJson(segmentConfigStr);
        }
        columnIndex = cursor.getColumnIndexOrThrow("verify_type");
        String verifyType = cursor.getString(columnIndex);
        if (!TextUtils.isEmpty(verifyType)) {
            // valueOf throws for a name that is not a VerifyType constant, which aborts the row.
            downloadTask.verifyType = Enum.valueOf(DownloadConstants.VerifyType.class, verifyType);
        }
        columnIndex = cursor.getColumnIndexOrThrow("verify_value");
        downloadTask.checksum = cursor.getString(columnIndex);
        columnIndex = cursor.getColumnIndexOrThrow("md5_checksum");
        downloadTask.md5 = cursor.getString(columnIndex);
        columnIndex = cursor.getColumnIndexOrThrow("retried_urls");
        downloadTask.retriedUrls = cursor.getString(columnIndex);
        columnIndex = cursor.getColumnIndexOrThrow("last_url_retried_times");
        downloadTask.lastUrlRetriedTimes = cursor.getInt(columnIndex);
        columnIndex = cursor.getColumnIndexOrThrow("speed_limit");
        downloadTask.speedLimit = cursor.getLong(columnIndex);
        columnIndex = cursor.getColumnIndexOrThrow("speed");
        long speed = cursor.getLong(columnIndex);
        // Only positive speeds are copied, so 0 or a negative value leaves speed at its default.
        if (speed > 0) {
            downloadTask.speed = speed;
        }
        columnIndex = cursor.getColumnIndexOrThrow("md5_state");
        String md5StateStr = cursor.getString(columnIndex);
        // Parse failures are swallowed, leaving md5State unset.
        try {
            // Older md5 state JSON is first rewritten into the layout that Md5State expects.
            String json = normalizeMd5StateJson(md5StateStr);
            downloadTask.md5State = new Gson().fromJson(
                    json, Md5State.class);
        } catch (Exception e) {
        }
        return downloadTask;
    }

    /**
     * Returns the newest matching row, since queryByIdentities orders by _id descending, or null
     * when nothing matches or the query fails.
     */
    public static DownloadTaskInfo queryByIdentity(Context context, String url) {
        List<DownloadTaskInfo> entries = queryByIdentities(context, Arrays.asList(new String[]{url}));
        if (!entries.isEmpty()) {
            return entries.get(0);
        }
        return null;
    }

    /**
     * Builds one ? placeholder per identity and binds the values to them, so two identities give
     * "resouce_identity IN (?,?)". Rows come back newest first, and a failure partway through
     * returns the rows read so far.
     */
    private static List<DownloadTaskInfo> queryByIdentities(Context context, List<String> urls) {
        Cursor cursor = null;
        StringBuilder selection = new StringBuilder("resouce_identity IN (");
        Iterator it = urls.iterator();
        while (it.hasNext()) {
            it.next();
            selection.append("?");
            if (it.hasNext()) {
                selection.append(",");
            }
        }
        selection.append(")");
        List list = new LinkedList();
        try {
            cursor = DownloadProvider.getInstance(context).query(DownloadConstants.Provider.CONTENT_URI, selection.toString(), urls.toArray(new String[0]), "_id DESC");
            // With an empty cursor, isAfterLast is true right away, so the loop does not run.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                list.add(readRow(cursor));
                cursor.moveToNext();
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Returns json unchanged when it is empty, when it already has buffer, count and state, or
     * when it is not a valid JSON object; otherwise returns the migrated form.
     */
    private static String normalizeMd5StateJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return json;
        }
        try {
            JSONObject object = new JSONObject(json);
            if (object.has("buffer") && object.has("count") && object.has("state")) {
                return json;
            }
            return migrateLegacyJson(object).toString();
        } catch (Exception e) {
            return json;
        }
    }

    // Maps an older md5 state layout onto the "count", "buffer" and "state" keys.
    private static JSONObject migrateLegacyJson(JSONObject object) {
        Iterator<String> keyIterator;
        JSONObject newFormatJSON;
        try {
            keyIterator = object.keys();
            newFormatJSON = new JSONObject();
        } catch (Exception e) {
            // If the keys cannot be read, the original object is returned unchanged.
            return object;
        }
        while (true) {
            String key;
            try {
                if (!keyIterator.hasNext()) {
                    return newFormatJSON;
                }
                key = keyIterator.next();
            } catch (Exception e) {
                return object;
            }
            try {
                // Each key is tried as a long first, and every numeric key overwrites count, so
                // the last one iterated wins.
                newFormatJSON.put("count", object.getLong(key));
            } catch (Exception e2) {
                try {
                    // A value that is not numeric is tried as an array: length 64 becomes buffer
                    // and length 4 becomes state, while other lengths and types are dropped.
                    // Example: {"a":5,"b":[64 numbers],"c":[4 numbers]} becomes
                    // {"count":5,"buffer":[...],"state":[...]}.
                    JSONArray jsonFields = object.getJSONArray(key);
                    if (jsonFields.length() == 64) {
                        newFormatJSON.put("buffer", jsonFields);
                    } else if (jsonFields.length() == 4) {
                        newFormatJSON.put("state", jsonFields);
                    }
                } catch (Exception e3) {
                }
            }
        }
    }
}
