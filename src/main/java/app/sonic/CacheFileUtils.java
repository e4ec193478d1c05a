/*
 * Checks for and reads Java-serialized objects in the app's private file storage. readObject
 * returns null instead of throwing when the file is missing, unreadable or holds a class that
 * cannot be resolved. When the class cannot be resolved, the file is also deleted, so the next
 * read finds no file and does not fail again. Any other throwable is rethrown after the object
 * stream is closed.
 */
package app.sonic;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;

public final class CacheFileUtils {
    /**
     * A linear scan over the names from Context.fileList; an exact, case-sensitive match is
     * needed.
     */
    public static boolean fileExists(Context context, String fileName) {
        for (String name : context.fileList()) {
            if (name.equals(fileName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The result is untyped, and callers cast it. The value is null on every handled failure path,
     * because obj is only set after a full read.
     */
    public static Object readObject(Context context, String fileName) {
        Object obj = null;
        FileInputStream fileInputStream = null;
        ObjectInputStream objectInputStream = null;
        try {
            fileInputStream = context.openFileInput(fileName);
            objectInputStream = new ObjectInputStream(fileInputStream);
            obj = objectInputStream.readObject();
            // On success the object stream is closed, and closing it also closes the file stream
            // it wraps.
            if (objectInputStream != null) {
                try {
                    objectInputStream.close();
                } catch (IOException e) {
                }
            }
        } catch (FileNotFoundException e2) {
            // openFileInput threw before the wrapper was created, so objectInputStream is still
            // null here and nothing gets closed.
            if (objectInputStream != null) {
                try {
                    objectInputStream.close();
                } catch (IOException e3) {
                }
            }
        } catch (IOException e4) {
            // The file stream is closed itself, as an empty or corrupt header fails the wrapper.
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e5) {
                }
            }
        } catch (ClassNotFoundException e6) {
            // The stored class no longer matches, so the cache file is dropped.
            context.deleteFile(fileName);
            if (objectInputStream != null) {
                try {
                    objectInputStream.close();
                } catch (IOException e7) {
                }
            }
        } catch (Throwable th) {
            if (objectInputStream != null) {
                try {
                    objectInputStream.close();
                } catch (IOException e8) {
                }
            }
            // After the best-effort close, the original error reaches the caller unchanged.
            throw th;
        }
        return obj;
    }
}
