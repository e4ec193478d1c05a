package app.sonic;

import android.os.FileObserver;

final class DirectoryObserver extends FileObserver {
    final SharedStorage owner;

    DirectoryObserver(SharedStorage owner, String dirPath) {
        // Only finished writes (file closed) and deletions trigger a reload.
        super(dirPath, CLOSE_WRITE | DELETE);
        this.owner = owner;
    }

    // Reload the storage whenever the watched file is written or deleted.
    @Override
    public final void onEvent(int event, String path)
    {
        // Masking with ALL_EVENTS strips extra flag bits so the cases can match.
        switch (event & FileObserver.ALL_EVENTS) {
            case FileObserver.CLOSE_WRITE:
            case FileObserver.DELETE:
                owner.reload();
        }
    }
}
