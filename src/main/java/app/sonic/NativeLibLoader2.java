/*
 * Loads a native library once per process, first through the system search path and, failing that,
 * from a copy unpacked from the app's APK into lib_so under the files directory. loadLibrary
 * records each loaded name in a static list, so repeat calls return at once, and it is
 * synchronized, so that list is only touched under the class lock. extractLibrary finds the
 * library under lib/<ABI>/ in the APK and streams it to disk, and deleteDirectory clears the
 * folder around that work.
 */
package app.sonic;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class NativeLibLoader2 {
	/**
	 * Holds the names already loaded in this process and is read or changed only inside the
	 * synchronized loadLibrary.
	 */
	private static List<String> loadedLibraries = new ArrayList();

	public static synchronized boolean loadLibrary(Context context, String libName) {
		if (loadedLibraries.contains(libName) == true) {
			return true;
		}

		// Maps the library name to its platform file name, so "foo" gives "libfoo.so" on Android.
		String fileName = System.mapLibraryName(libName);

		File folder = context.getFilesDir();
		File libFolder = new File(folder, "lib_so");
		if (!libFolder.exists()) {
			libFolder.mkdirs();
		}

		File libFile = new File(libFolder, fileName);
		try {
			System.loadLibrary(libName);
			loadedLibraries.add(libName);
			return true;
		} catch (UnsatisfiedLinkError e) {
			// fall back to a copy extracted from the APK
			if (libFile.exists() || extractLibrary(context, libName)) {
				try {
					System.load(libFile.getAbsolutePath());
					loadedLibraries.add(libName);
					return true;
				} catch (UnsatisfiedLinkError e2) {
				}
			}
		}
		return false;
	}

    private static boolean extractLibrary(Context context, String libName) {
        File folder = context.getFilesDir();
        File libFolder = new File(folder, "lib_so");
        if (!libFolder.exists()) {
            libFolder.mkdirs();
        }
        // Clears lib_so before extracting so the copy is written fresh, and the folder is created
        // again below before writing.
        deleteDirectory(libFolder);
        ZipFile zipFile = null;
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            ApplicationInfo info = context.getApplicationInfo();
            File apk = new File(info.sourceDir);
            zipFile = new ZipFile(apk, ZipFile.OPEN_READ);
            // For library "foo" on ABI "armeabi-v7a", the first lookup is
            // lib/armeabi-v7a/libfoo.so.
            String entryPath = "lib/" + Build.CPU_ABI + "/" + System.mapLibraryName(libName);
            ZipEntry zipEntry = zipFile.getEntry(entryPath);
            if (zipEntry == null) {
                // retry with the ABI name cut at its first '-'
                int idx = Build.CPU_ABI.indexOf('-');
                // For "armeabi-v7a", the cut at index 7 gives "armeabi". With no '-' (idx is -1)
                // or a '-' at index 0, the full ABI name is used again.
                zipEntry = zipFile.getEntry("lib/" + Build.CPU_ABI.substring(0, idx > 0 ? idx : Build.CPU_ABI.length()) + "/" + System.mapLibraryName(libName));
                if (zipEntry == null) {
                    zipFile.close();
                    deleteDirectory(libFolder);
                    return false;
                }
            }

            String fileName = System.mapLibraryName(libName);
            File folder1 = context.getFilesDir();
            File libFolder1 = new File(folder1, "lib_so");
            if (!libFolder1.exists()) {
                libFolder1.mkdirs();
            }
            File out = new File(libFolder1, fileName);
            out.getAbsolutePath();

            // createNewFile returns false if the file already exists, and that case returns false
            // without copying.
            if (out.createNewFile()) {
                inputStream = zipFile.getInputStream(zipEntry);
                outputStream = new FileOutputStream(out);
                byte[] buff = new byte[16384];
                int len;
                // Copies in 16 KB chunks and stops when read returns -1 or 0.
                while ((len = inputStream.read(buff)) > 0) {
                    outputStream.write(buff, 0, len);
                }
                out.setReadable(true, false);
                out.setExecutable(true, false);
                out.setWritable(true);
            } else {
                return false;
            }
        } catch (IOException e) {
            deleteDirectory(libFolder);
            return false;
        } catch (NoSuchMethodError e) {
            // ignored, the extraction still counts as done
        } finally {
            // Streams and the zip file are closed on every exit, including the early false
            // returns, and close errors are ignored.
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                if (zipFile != null) {
                    zipFile.close();
                }
            } catch (IOException e) {

            }
        }
        return true;
    }

    /**
     * Deletes only the direct children and then the folder itself. Failed deletes and exceptions
     * are ignored, so a folder that still holds subfolders stays.
     */
    private static void deleteDirectory(File file) {
        try {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    boolean exception = child.delete();
                    if (!exception) {
                        String childAbsPath = child.getAbsolutePath();
                    }
                }
            }
            boolean exception = file.delete();
            if (!exception) {
                String fileAbsPath = file.getAbsolutePath();
            }
        } catch (Exception e) {
        }
    }
}
