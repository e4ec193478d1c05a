/*
 * Control runs from runnable through runBlock, download and transfer to receive and checkCrc.
 * download owns the retry loop and the network checks, transfer owns the redirect loop and the
 * connection, and receive owns the file writes and byte counting. An IOException means try again,
 * a Failure means stop with its status, and a null status means cancelled, which suppresses every
 * report. The done field carries progress between tries, so each new request resumes where the
 * last one stopped. cancel() runs on another thread and reaches the worker through the volatile
 * cancelled flag and connection field.
 */
package com.brarofen.download.rpc;

import android.content.Context;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;

import com.brarofen.download.listener.NetworkStatusStub;
import com.brarofen.download.log.DownloadStatisticLogReporter;
import com.brarofen.download.model.SegmentInfo;
import com.brarofen.sonic.app.Config;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

import app.sonic.BlockDownloadListener;
import app.sonic.DownloadSegment;
import app.sonic.FileNameUtils;
import app.sonic.FileUtils;
import app.sonic.LockedFile;

/**
 * Moves the bytes of one block of a download into the task's temp file: a GET of the block's URL
 * with a Range header from the bytes already there, following redirects, keeping to the speed
 * limit, checking the network and the storage first. Each chunk goes to the listener in order
 * (onProgress), then the time spent (onDuration) and the block's outcome (onBlockStatus). A
 * server that ignores the Range header is read from the start and the bytes already there are
 * skipped, so the listener still sees each byte once. After cancel() nothing more is reported.
 *
 * The segment's speedLimit is in bytes per second and its segments are the CRC ranges.
 */
public final class BlockDownloadTask {

    /**
     * Redirect hops followed per request; the sixth Location header ends the request with
     * TOO_MANY_REDIRECTS.
     */
    private static final int MAX_REDIRECTS = 5;
    /**
     * Retries after the first try, so a block makes at most four requests before giving up.
     */
    private static final int MAX_RETRIES = 3;
    /**
     * Applied separately to connecting and to each read; a stalled read throws
     * SocketTimeoutException.
     */
    private static final int TIMEOUT_MS = 20000;
    private static final Pattern CONTENT_RANGE_TOTAL = Pattern.compile("/(\\d+)\\s*$");
    /**
     * Quotes are optional, and the name stops at a quote or semicolon: attachment; filename="a
     * b.mp3"; size=1 yields a b.mp3.
     */
    private static final Pattern DISPOSITION_NAME = Pattern.compile("filename=\"?([^\";]+)\"?");

    /** Coarse kinds of BlockStatus. */
    public enum BlockParentStatus {
        PENDING, RUNNING, PAUSED, SUCCESS, FAILED
    }

    /**
     * A block's state. Of several blocks, the task follows the one with the highest priority:
     * success lowest, errors highest.
     */
    public enum BlockStatus {
        SUCCESS(0, BlockParentStatus.SUCCESS),
        PENDING(1, BlockParentStatus.PENDING),
        RUNNING(2, BlockParentStatus.RUNNING),
        /**
         * Both queued states share priority 3 and count as paused rather than failed.
         */
        QUEUED_FOR_WIFI_OR_USB(3, BlockParentStatus.PAUSED),
        QUEUED_FOR_MEDIA(3, BlockParentStatus.PAUSED),
        FILE_NOT_FOUND(4, BlockParentStatus.FAILED),
        EXCEED_MAX_RETRY_TIMES(4, BlockParentStatus.FAILED),
        DOWNLOADED_BYTES_OVERFLOW(4, BlockParentStatus.FAILED),
        CONNECTION_TIMEOUT(4, BlockParentStatus.FAILED),
        TOO_MANY_REDIRECTS(4, BlockParentStatus.FAILED),
        DOWNLOAD_SIZE_UNKNOWN(4, BlockParentStatus.FAILED),
        RESOLVE_REDIRECT_URL_FAILED(4, BlockParentStatus.FAILED),
        HTTP_ERROR(4, BlockParentStatus.FAILED),
        STORAGE_NOT_READY(4, BlockParentStatus.FAILED),
        INSUFFICIENT_STORAGE(4, BlockParentStatus.FAILED),
        FILE_ERROR(4, BlockParentStatus.FAILED),
        CRC_VERIFY_ERROR(4, BlockParentStatus.FAILED),
        URL_NULL_ERROR(4, BlockParentStatus.FAILED),
        UNKNOWN_ERROR(4, BlockParentStatus.FAILED);

        private final int priority;
        private final BlockParentStatus parentStatus;

        BlockStatus(int priority, BlockParentStatus parentStatus) {
            this.priority = priority;
            this.parentStatus = parentStatus;
        }

        public int getPriority() {
            return priority;
        }

        public BlockParentStatus getParentStatus() {
            return parentStatus;
        }
    }

    /** The block's status and the HTTP code of its last response. */
    public static final class State {
        /**
         * Volatile because the worker writes it while other threads may read it. httpCode is
         * written at every hop, redirects included.
         */
        public volatile BlockStatus status = BlockStatus.PENDING;
        public volatile int httpCode;
    }

    public final DownloadSegment segment;
    public final ExecutorService executor;
    public final State state = new State();
    /** Runs the block; the task manager hands it to executor. */
    public final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            runBlock();
        }
    };

    private final BlockDownloadListener listener;
    private final NetworkStatusStub networkStatus;
    /**
     * Set by cancel() from another thread and by an interrupted speed-limit sleep; every loop
     * checks it.
     */
    private volatile boolean cancelled;
    /**
     * The open request, published so cancel() can disconnect it from another thread.
     */
    private volatile HttpURLConnection connection;
    /** Bytes of this block in the file. */
    private long done;

    /** The context and the statistics are not used here; the task manager keeps the statistics. */
    public BlockDownloadTask(Context context, DownloadSegment segment, BlockDownloadListener listener,
            NetworkStatusStub networkStatus, ExecutorService executor, DownloadStatisticLogReporter reporter) {
        this.segment = segment;
        this.listener = listener;
        this.networkStatus = networkStatus;
        this.executor = executor;
        // Resumes from segment.currentSize, with a negative value counting as zero; the next
        // request starts at startOffset + done.
        this.done = Math.max(0L, segment.currentSize);
    }

    /** Records status in state and reports it, unless the block was cancelled. */
    public void setStatus(BlockStatus status, State state) {
        // The state is written even after cancel; only the listener call is suppressed.
        state.status = status;
        if (!cancelled) {
            listener.onBlockStatus(segment.segmentIndex, status);
        }
    }

    /** Stops the block: its connection is closed and it reports nothing more. */
    public void cancel() {
        // The flag is set before disconnecting, so a read that then fails sees cancelled and
        // returns null instead of retrying.
        cancelled = true;
        // Copied to a local because the finally block in transfer may clear the field at the same
        // time.
        HttpURLConnection current = connection;
        if (current != null) {
            current.disconnect();
        }
    }

    private void runBlock() {
        // elapsedRealtime is monotonic, so a clock change does not distort the reported duration.
        long started = SystemClock.elapsedRealtime();
        BlockStatus result;
        try {
            result = download();
        } catch (Throwable t) {
            result = BlockStatus.UNKNOWN_ERROR;
        }
        // Null means cancelled or interrupted; then neither the duration nor a status is reported.
        if (cancelled || result == null) {
            return;
        }
        listener.onDuration(SystemClock.elapsedRealtime() - started);
        setStatus(result, state);
    }

    /** The block's outcome; null once cancelled. */
    private BlockStatus download() {
        // Checked before RUNNING is reported, so a block that must wait never shows as running.
        BlockStatus waiting = checkNetwork();
        if (waiting != null) {
            return waiting;
        }
        setStatus(BlockStatus.RUNNING, state);
        if (TextUtils.isEmpty(segment.url)) {
            return BlockStatus.URL_NULL_ERROR;
        }
        // Already complete: startOffset 100, endOffset 199 and done 100 give 200 > 199, so the
        // result is SUCCESS without a request. An endOffset of 0 means the end is unknown and
        // skips this test.
        if (segment.endOffset > 0 && segment.startOffset + done > segment.endOffset) {
            return BlockStatus.SUCCESS;
        }
        int attempts = 0;
        while (!cancelled) {
            try {
                // Whatever transfer returns, including null for cancel, ends the loop; only an
                // IOException loops again.
                return transfer();
            } catch (Failure failure) {
                return failure.status;
            } catch (IOException e) {
                if (cancelled) {
                    return null;
                }
                // An IOException caused by losing the network becomes a queued status rather than
                // a spent retry.
                waiting = checkNetwork();
                if (waiting != null) {
                    return waiting;
                }
                if (++attempts > MAX_RETRIES) {
                    // Only the last error decides: a timeout gives CONNECTION_TIMEOUT, and any
                    // other I/O error gives EXCEED_MAX_RETRY_TIMES.
                    return e instanceof SocketTimeoutException
                            ? BlockStatus.CONNECTION_TIMEOUT : BlockStatus.EXCEED_MAX_RETRY_TIMES;
                }
                try {
                    // Linear backoff of 500, 1000 and 1500 ms.
                    Thread.sleep(500L * attempts);
                } catch (InterruptedException e2) {
                    // An interrupt is handled like cancel, so nothing more is reported.
                    return null;
                }
            }
        }
        return null;
    }

    private BlockStatus checkNetwork() {
        NetworkStatusStub.NetworkStatus status = networkStatus.getNetworkStatus();
        if (status == NetworkStatusStub.NetworkStatus.NETWORK_NO_CONNECTION
                || (status == NetworkStatusStub.NetworkStatus.NETWORK_MOBILE_CONNECTED && !segment.allowInMobile)) {
            return BlockStatus.QUEUED_FOR_WIFI_OR_USB;
        }
        return null;
    }

    /** One request for the rest of the block; IOException for a failure worth another try. */
    private BlockStatus transfer() throws IOException, Failure {
        // A local copy: redirects change it for this request only, so each retry starts again from
        // segment.url.
        String url = segment.url;
        long end = segment.endOffset;
        HttpURLConnection conn;
        int code;
        int redirects = 0;
        while (true) {
            // Every hop, redirect targets included, goes through Config.getServerUrl.
            conn = (HttpURLConnection) new URL(Config.getServerUrl(url)).openConnection();
            connection = conn;
            // If cancel ran before connection was set, it had nothing to close, so the flag is
            // checked again after publishing.
            if (cancelled) {
                conn.disconnect();
                return null;
            }
            // Redirects are followed by this loop, so every hop gets the same headers and Range
            // and counts toward MAX_REDIRECTS.
            conn.setInstanceFollowRedirects(false);
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            // No compression, because the byte offsets in Range and in the file must match the
            // bytes received.
            conn.setRequestProperty("Accept-Encoding", "identity");
            conn.setRequestProperty("User-Agent", TextUtils.isEmpty(segment.userAgent) ? "sonic" : segment.userAgent);
            if (!TextUtils.isEmpty(segment.referer)) {
                conn.setRequestProperty("Referer", segment.referer);
            }
            long from = segment.startOffset + done;
            // Range examples: from 0 with end 0 sends no header; from 500 with end 0 sends
            // bytes=500-; from 500 with end 999 sends bytes=500-999.
            if (from > 0 || end > 0) {
                conn.setRequestProperty("Range", "bytes=" + from + "-" + (end > 0 ? String.valueOf(end) : ""));
            }
            // Connects and reads the status; an IOException here is retried by download.
            code = conn.getResponseCode();
            state.httpCode = code;
            // Leaves the loop for any code outside 3xx and for 304, which then ends as HTTP_ERROR.
            if (code < 300 || code >= 400 || code == 304) {
                break;
            }
            String location = conn.getHeaderField("Location");
            conn.disconnect();
            if (TextUtils.isEmpty(location)) {
                return BlockStatus.RESOLVE_REDIRECT_URL_FAILED;
            }
            if (++redirects > MAX_REDIRECTS) {
                return BlockStatus.TOO_MANY_REDIRECTS;
            }
            url = new URL(new URL(url), location).toString();
        }
        try {
            // Only 200 and 206 carry a body to store; 416 and every other code fails without
            // retry.
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                return BlockStatus.HTTP_ERROR;
            }
            return receive(conn, code, url);
        } finally {
            conn.disconnect();
            connection = null;
        }
    }

    private BlockStatus receive(HttpURLConnection conn, int code, String url) throws IOException, Failure {
        long from = segment.startOffset + done;
        long total = -1L;
        long skip = 0L;
        // For 206 the total comes from Content-Range, because Content-Length there is only the
        // length of the part.
        if (code == HttpURLConnection.HTTP_PARTIAL) {
            String range = conn.getHeaderField("Content-Range");
            Matcher matcher = range == null ? null : CONTENT_RANGE_TOTAL.matcher(range);
            if (matcher != null && matcher.find()) {
                total = Long.parseLong(matcher.group(1));
            }
        } else {
            total = parseLong(conn.getHeaderField("Content-Length"));
            // The server sent the whole resource: the bytes already there are read again and dropped.
            skip = from;
        }
        if (total > 0) {
            listener.onTotalSize(total);
        }
        // Inclusive index of the block's last byte: with no endOffset and a total of 1000, last is
        // 999.
        long last = segment.endOffset > 0 ? segment.endOffset : total - 1;
        if (total > 0 && last > total - 1) {
            // The resource is shorter than the task expects; the size check judges the file.
            last = total - 1;
        }
        // Reached with no endOffset and no usable total, such as a 200 without Content-Length,
        // where the end cannot be known.
        if (last < 0) {
            return BlockStatus.DOWNLOAD_SIZE_UNKNOWN;
        }

        String tempPath = segment.tempFilePath;
        if (TextUtils.isEmpty(tempPath)) {
            // With no temp path yet, the listener gets the folder plus the name from the headers
            // or URL, and returns the path to use.
            tempPath = listener.onFilePath(segment.folderPath + fileNameOf(conn, url));
        }
        File dir = new File(tempPath).getAbsoluteFile().getParentFile();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        if (!FileUtils.canWriteDir(dir)) {
            String root = Environment.getExternalStorageDirectory().getPath();
            // A path on external storage while it is unmounted pauses the block; any other
            // unwritable directory fails it.
            boolean unmounted = tempPath.startsWith(root)
                    && !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
            return unmounted ? BlockStatus.QUEUED_FOR_MEDIA : BlockStatus.STORAGE_NOT_READY;
        }
        // Space is needed for the rest of the block only, so from 400 with last 999 needs 600
        // bytes.
        if (FileUtils.getAvailableSpace(dir.getPath()) < last + 1 - from) {
            return BlockStatus.INSUFFICIENT_STORAGE;
        }

        LockedFile file;
        try {
            file = new LockedFile(tempPath);
        } catch (IOException e) {
            // A file that cannot be opened fails the block without retry.
            throw new Failure(BlockStatus.FILE_ERROR, e);
        }
        try {
            RandomAccessFile out = file.file;
            try {
                // Only a fresh single-block download truncates. Blocks of a multi-block task share
                // the file and write at their own offsets, so it is never cut.
                if (from == 0 && !segment.multiBlock) {
                    out.setLength(0);
                }
                out.seek(from);
            } catch (IOException e) {
                throw new Failure(BlockStatus.FILE_ERROR, e);
            }
            InputStream in = conn.getInputStream();
            byte[] buffer = new byte[8192];
            while (skip > 0) {
                // Reads at most the bytes still to skip, so no byte to keep is consumed; resuming
                // from 4096 on a 200 discards exactly 4096 bytes.
                int n = in.read(buffer, 0, (int) Math.min(buffer.length, skip));
                if (n < 0) {
                    // A body shorter than the resume position counts as a retryable I/O error.
                    throw new IOException("response ends before byte " + from);
                }
                skip -= n;
            }
            // The speed limit is measured from here, per response, so skipped bytes and earlier
            // tries do not count toward it.
            long started = System.currentTimeMillis();
            long received = 0L;
            while (segment.startOffset + done <= last) {
                int n = in.read(buffer);
                // Checked after every read, whatever the read returned, so a disconnect from
                // cancel ends the block with null.
                if (cancelled) {
                    return null;
                }
                if (n < 0) {
                    // A short body throws, and the retry resumes from done instead of restarting
                    // the block.
                    throw new IOException("response ends at byte " + (segment.startOffset + done));
                }
                // A read that crosses the end stops the block: at offset 990 with last 999, a
                // 20-byte read would reach 1010 > 1000.
                if (segment.startOffset + done + n > last + 1) {
                    return BlockStatus.DOWNLOADED_BYTES_OVERFLOW;
                }
                try {
                    out.write(buffer, 0, n);
                } catch (IOException e) {
                    throw new Failure(BlockStatus.FILE_ERROR, e);
                }
                done += n;
                received += n;
                // done is this block's byte count. The buffer is reused by the next read, so the
                // listener must take its n bytes before returning.
                listener.onProgress(segment.segmentIndex, done, buffer, n);
                keepToSpeedLimit(received, started);
            }
            // The CRC ranges are checked only after the whole block is written.
            return checkCrc(out, last) ? BlockStatus.SUCCESS : BlockStatus.CRC_VERIFY_ERROR;
        } finally {
            file.close();
        }
    }

    /** Sleeps as long as the bytes received so far are ahead of the speed limit. */
    private void keepToSpeedLimit(long received, long started) {
        long limit = segment.speedLimit;
        if (limit <= 0) {
            return;
        }
        // Time the bytes should have taken minus time spent: at a limit of 100000 B/s, 50000 bytes
        // after 200 ms gives 500 - 200 = 300 ms of sleep.
        long ahead = received * 1000L / limit - (System.currentTimeMillis() - started);
        if (ahead > 0 && !cancelled) {
            try {
                Thread.sleep(ahead);
            } catch (InterruptedException e) {
                // An interrupt marks the block cancelled, so the next check in the read loop
                // returns null.
                cancelled = true;
            }
        }
    }

    /** Each CRC range that lies inside this block must match the bytes written. */
    private boolean checkCrc(RandomAccessFile file, long last) throws Failure {
        if (segment.segments == null) {
            return true;
        }
        try {
            byte[] buffer = new byte[8192];
            for (SegmentInfo info : segment.segments) {
                // Only ranges lying wholly inside [startOffset, last] are checked; with a block
                // from 0 to 999, a 1024-byte range at 0 is skipped.
                if (info.getOffset() < segment.startOffset || info.getOffset() + info.getLength() - 1 > last) {
                    continue;
                }
                CRC32 crc = new CRC32();
                file.seek(info.getOffset());
                long left = info.getLength();
                while (left > 0) {
                    // Reads back from the file just written, not from the network; a file shorter
                    // than the range fails the check.
                    int n = file.read(buffer, 0, (int) Math.min(buffer.length, left));
                    if (n < 0) {
                        return false;
                    }
                    crc.update(buffer, 0, n);
                    left -= n;
                }
                // CRC32.getValue is the unsigned 32-bit value held in a long, and it is compared
                // with getCrc as is.
                if (crc.getValue() != info.getCrc()) {
                    return false;
                }
            }
            return true;
        } catch (IOException e) {
            throw new Failure(BlockStatus.FILE_ERROR, e);
        }
    }

    /** The name from Content-Disposition, else the last part of the URL's path. */
    private static String fileNameOf(HttpURLConnection conn, String url) {
        String name = null;
        String disposition = conn.getHeaderField("Content-Disposition");
        if (disposition != null) {
            Matcher matcher = DISPOSITION_NAME.matcher(disposition);
            if (matcher.find()) {
                name = matcher.group(1);
            }
        }
        if (TextUtils.isEmpty(name)) {
            try {
                String path = new URL(url).getPath();
                name = path.substring(path.lastIndexOf('/') + 1);
            } catch (IOException e) {
                name = null;
            }
        }
        name = FileNameUtils.replaceIllegalChars(name);
        // A name left empty after cleaning falls back to "download".
        return TextUtils.isEmpty(name) ? "download" : name;
    }

    private static long parseLong(String value) {
        try {
            // Trims before parsing, so " 1234 " gives 1234, while null or "abc" gives -1.
            return value == null ? -1L : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return -1L;
        }
    }

    /** A failure with its own status, not worth another try. */
    private static final class Failure extends Exception {
        /**
         * Carries the final status, which download returns directly without another try.
         */
        final BlockStatus status;

        Failure(BlockStatus status, Throwable cause) {
            super(cause);
            this.status = status;
        }
    }
}
