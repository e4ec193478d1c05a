/*
 * Sends quality reports off the caller's thread. report wraps each QualityInfo in a
 * FeedbackUploadTask together with this controller and passes it to the executor instead of
 * uploading inline.
 */
package com.brarofen.download.rpc;

import org.apache.http.client.HttpClient;

import java.util.concurrent.Executor;

import app.sonic.FeedbackUploadTask;
import app.sonic.NamedThreadPool;
import app.sonic.SonicHttpClient;

/**
 * Reports how well a download URL worked (music links) to the quality server.
 */
public final class DownloadQualityFeedbackController {
    /**
     * Created eagerly, so every caller shares one client and one executor.
     */
    private static final DownloadQualityFeedbackController INSTANCE = new DownloadQualityFeedbackController();

    /**
     * Public, and the controller itself is handed to each FeedbackUploadTask, which can reach this
     * client through it.
     */
    public final HttpClient httpClient = new SonicHttpClient();
    /**
     * Built with one thread, so every report's upload goes through this single pool.
     */
    private final Executor executor = new NamedThreadPool(1, 10000L, "Download Quality");

    public static DownloadQualityFeedbackController getInstance() {
        return INSTANCE;
    }

    public void report(QualityInfo info) {
        executor.execute(new FeedbackUploadTask(this, info));
    }

    /** One report, posted as JSON. */
    public static final class QualityInfo {
        public String mirror;
        public String url;
        public boolean success;
        public long speed;

        public QualityInfo(String mirror, String url, boolean success, long speed) {
            this.mirror = mirror;
            this.url = url;
            this.success = success;
            this.speed = speed;
        }
    }
}
