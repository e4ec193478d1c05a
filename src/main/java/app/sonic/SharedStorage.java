/*
 * Base class for one file in the shared folder. The constructor creates the folder and starts a
 * DirectoryObserver on it, and subclasses read the file through readContent().
 */
package app.sonic;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * A file in the vendor's shared folder on external storage, which the vendor's apps read and
 * write. Changes in that folder make the subclass reload.
 */
public abstract class SharedStorage {
    private final DirectoryObserver observer;

    protected SharedStorage() {
        // getFileName() runs here, inside the base constructor and before subclass fields are set,
        // so it must not depend on them.
        File dir = new File(getFilePath()).getParentFile();
        dir.mkdirs();
        observer = new DirectoryObserver(this, dir.getPath());
        observer.startWatching();
    }

    /** File name inside the shared folder. */
    protected abstract String getFileName();

    protected abstract void reload();

    String getFilePath() {
        return StoragePaths.externalRoot + "/appvendor/shared_storage/" + getFileName();
    }

    /** The whole file as UTF-8, or null when it cannot be read. */
    String readContent() {
        try {
            return StreamUtils.readToString(new FileInputStream(getFilePath()), "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }
}
