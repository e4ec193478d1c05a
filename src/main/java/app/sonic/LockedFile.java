/*
 * Opens a read-write random-access file at a path, creating any missing parent directories first,
 * and closes it while holding the object's lock.
 */
package app.sonic;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class LockedFile {
  public LockedFile(String filePath) throws FileNotFoundException {
    path = filePath;

    String dir = FileNameUtils.getDirectory(path);
    File dirFile = new File(dir);
    if (!dirFile.exists())
      dirFile.mkdirs();
    // Mode "rw" creates the file if it does not exist; if the directory could not be made, the
    // failure shows up here as FileNotFoundException.
    file = new RandomAccessFile(path, "rw");
  }

  public RandomAccessFile file;
  private String path;

  public final synchronized void close() {
    try {
      // An IOException from close is ignored, so close never throws.
      file.close();
    } catch (IOException e) {
    }
  }
}
