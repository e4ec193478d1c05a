/*
 * Fetches a URL with an HTTP GET on a worker thread, streams the body into a file, and reports the
 * outcome through a Handler. A FileDownloadTask saves the file under a download directory. It then
 * posts a success runnable with the saved path, or an error runnable with a DownloadError kind and
 * a message. Being an inner class, each task posts through the Handler of the downloader that
 * created it.
 */
package com.brarofen.sonic.download;

import android.os.Environment;
import android.os.Handler;

import com.brarofen.sonic.app.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

import app.sonic.DownloadCallbackRunnable;
import app.sonic.DownloadErrorRunnable;
import app.sonic.SonicHttpClient;
import app.sonic.StatusCallback;

public final class SimpleDownloader {
    /**
     * A fixed pool of two threads. It is static, so all downloader instances share it.
     */
    public static ExecutorService executor = Executors.newFixedThreadPool(2);

    /**
     * ERROR_HTTP_CODE is for a non-200 status; ERROR_UNKNOWN is for any thrown exception.
     */
    public enum DownloadError {
        ERROR_HTTP_CODE, ERROR_UNKNOWN
    }

    /**
     * Non-static so that run() can reach the enclosing handler and pass SimpleDownloader.this to
     * the posted runnables.
     */
    public final class FileDownloadTask implements Runnable {
        private String fileName;
        private String url;

        public FileDownloadTask(String fileName, String url) {
            this.fileName = fileName;
            this.url = url;
        }

        @Override
        public final void run() {
            HttpClient client = null;
            FileOutputStream fos = null;
            InputStream is = null;
            File file = null;

            try {
                HttpResponse response = (client = new SonicHttpClient()).execute(new HttpGet(url));
                StatusLine statusLine = response.getStatusLine();
                if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
                    HttpEntity entity = response.getEntity();
                    File downloadDir;

                    // prefer external storage when it is mounted, otherwise fall back to internal files
                    if (android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState())) {
                        // For example, fileName "a.apk" ends up at <external
                        // root>/sonic/download/a.apk when storage is mounted.
                        downloadDir = new File(android.os.Environment.getExternalStorageDirectory().getPath() + "/sonic/download/");
                    } else {
                        downloadDir = new File(Config.getAppContext().getFilesDir() + "/download/");
                    }

                    // Creates any missing parent directories before the file is opened.
                    downloadDir.mkdirs();

                    file = new File(downloadDir, fileName);
                    // An existing file of the same name is removed, so each download replaces it.
                    if (file.exists())
                        file.delete();

                    fos = new FileOutputStream(file);
                    is = entity.getContent();
                    byte[] buf = new byte[4096];
                    int bytesRead;
                    // Copies in 4096-byte chunks and stops when read returns -1 at end of stream.
                    while ((bytesRead = is.read(buf)) > 0) {
                        fos.write(buf, 0, bytesRead);
                    }

                } else {
                    handler.post(new DownloadErrorRunnable(
                            SimpleDownloader.this, fileName, DownloadError.ERROR_HTTP_CODE, statusLine.toString()));
                    // The return skips the success post, but the finally block still closes the
                    // streams and the client.
                    return;
                }
            } catch (Exception e) {
                // Any exception is caught here, including a failure from storage, the stream or
                // the request itself.
                handler.post(new DownloadErrorRunnable(
                        SimpleDownloader.this, fileName, DownloadError.ERROR_UNKNOWN, e.getMessage()));
                return;
            } finally {
                if (is != null)
                    try {
                        is.close();
                    } catch (IOException e) {
                    }

                if (fos != null)
                    try {
                        fos.close();
                    } catch (IOException e) {
                    }

                // The client is created per task, so its connection manager is shut down after
                // every attempt.
                if (client != null)
                    client.getConnectionManager().shutdown();
            }

            // Reached only after a 200 response with no exception, so file is set here.
            handler.post(new DownloadCallbackRunnable(SimpleDownloader.this, fileName, file.getPath()));
        }
    }

    private Handler handler;
    private StatusCallback callback;

    public static StatusCallback getCallback(SimpleDownloader downloader) {
        return downloader.callback;
    }

    public SimpleDownloader(StatusCallback callback) {
        this.callback = callback;
        // new Handler() binds to the Looper of the constructing thread, so that thread receives
        // every result post.
        handler = new Handler();
    }
}
