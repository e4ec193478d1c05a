/*
 * Loads a native library by short name, first from the normal library path and, failing that, from
 * a copy extracted out of the APK into filesDir/lib_so. loadNativeLibrary is static and
 * synchronized, so callers share one lock. It records each successful name in loadedLibraries, so
 * later calls return true at once. extractLibrary wipes lib_so, finds the entry for the device ABI
 * in the APK zip, copies it out and marks it executable. Every failure in either path ends in
 * false, not an exception.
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

public final class NativeLibLoader {
    private static List<String> loadedLibraries = new ArrayList();

    public static synchronized boolean loadNativeLibrary(Context context, String str) {
        if (loadedLibraries.contains(str)) {
            return true;
        }
        // On Android this maps "foo" to "libfoo.so", the name used both for the lib_so copy and
        // inside the APK's lib folder.
        String mapLibraryName = System.mapLibraryName(str);
        File file = new File(context.getFilesDir(), "lib_so");
        if (!file.exists()) {
            file.mkdirs();
        }
        File file2 = new File(file, mapLibraryName);
        try {
            System.loadLibrary(str);
            loadedLibraries.add(str);
            return true;
        } catch (UnsatisfiedLinkError e) {
            // fall back to a copy extracted from the APK
            if (file2.exists() || extractLibrary(context, str)) {
                // Reached when a lib_so copy already exists, which is then loaded without
                // re-extracting, or when extraction just succeeded. A second link failure is
                // swallowed and gives false.
                try {
                    System.load(file2.getAbsolutePath());
                    loadedLibraries.add(str);
                    return true;
                } catch (UnsatisfiedLinkError e2) {
                }
            }
            return false;
        }
    }

    private static boolean extractLibrary(Context context, String str) {
        File file = new File(context.getFilesDir(), "lib_so");
        if (!file.exists()) {
            file.mkdirs();
        }
        // Deletes the lib_so contents and the folder itself, so no old copy of this or any other
        // library survives; the folder is recreated further down before the copy is written.
        deleteRecursively(file);
        ZipFile zipFile = null;
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            zipFile = new ZipFile(new File(applicationInfo.sourceDir), ZipFile.OPEN_READ);
            // The first lookup uses the full ABI name, such as lib/armeabi-v7a/libfoo.so.
            ZipEntry entry = zipFile.getEntry("lib/" + Build.CPU_ABI + "/" + System.mapLibraryName(str));
            if (entry == null) {
                // retry with the ABI name cut at its first '-'
                int indexOf = Build.CPU_ABI.indexOf(45);
                // With "armeabi-v7a" this tries lib/armeabi/libfoo.so. With an ABI that has no
                // '-', such as "x86", indexOf is -1, so the full name is used again and the lookup
                // repeats the first one.
                entry = zipFile.getEntry("lib/" + Build.CPU_ABI.substring(0, indexOf > 0 ? indexOf : Build.CPU_ABI.length()) + "/" + System.mapLibraryName(str));
                if (entry == null) {
                    zipFile.close();
                    deleteRecursively(file);
                    return false;
                }
            }
            String mapLibraryName = System.mapLibraryName(str);
            File file2 = new File(context.getFilesDir(), "lib_so");
            if (!file2.exists()) {
                file2.mkdirs();
            }
            File libFile = new File(file2, mapLibraryName);
            libFile.getAbsolutePath();
            // createNewFile is false when the file already exists; the folder was just wiped, so
            // that only happens if the deletion failed.
            if (!libFile.createNewFile()) {
                return false;
            }
            inputStream = zipFile.getInputStream(entry);
            fileOutputStream = new FileOutputStream(libFile);
            byte[] buffer = new byte[16384];
            int read;
            // Copies in 16 KiB chunks until read reports end of stream.
            while ((read = inputStream.read(buffer)) > 0) {
                fileOutputStream.write(buffer, 0, read);
            }
            // 493 is mode 0755, so the owner can write and everyone can read and execute. The
            // method is reached by reflection through its class and method names.
            ReflectUtil.invokeStatic("android.os.FileUtils", "setPermissions", libFile.getAbsolutePath(), 493, -1, -1);
            return true;
        } catch (IOException e) {
            // Wiping here matters because loadNativeLibrary loads any existing lib_so file without
            // re-extracting, so a half-written copy would otherwise be tried on the next call.
            deleteRecursively(file);
            return false;
        } catch (NoSuchMethodError e) {
            return false;
        } finally {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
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
    }

    /**
     * Deletes only the direct children and then the folder. Every failure, including any
     * exception, is ignored.
     */
    private static void deleteRecursively(File file) {
        try {
            File[] listFiles = file.listFiles();
            if (listFiles != null) {
                for (File file2 : listFiles) {
                    file2.getName();
                    if (!file2.delete()) {
                        file2.getAbsolutePath();
                    }
                }
            }
            if (!file.delete()) {
                file.getAbsolutePath();
            }
        } catch (Exception e) {
        }
    }
}
