package app.sonic;

import java.io.IOException;
import java.util.concurrent.Callable;

final class CleanupCallable implements Callable {
    final DownloadTask2 owner;

    CleanupCallable(DownloadTask2 downloadTask2) {
        this.owner = downloadTask2;
    }

    /**
     * Holding the owner's lock keeps flush, close and finish from interleaving with its other
     * synchronized users. It does nothing once file is null, and closes only after isFinished
     * reports true.
     */
    private Void syncAndCleanup() throws IOException {
        synchronized (this.owner) {
            if (this.owner.file == null) {
                return null;
            }
            this.owner.flush();
            if (DownloadTask2.isFinished(this.owner)) {
                this.owner.close();
                DownloadTask2.finish(this.owner);
            }
            return null;
        }
    }

    @Override
    public final Object call() throws IOException {
        return syncAndCleanup();
    }
}
