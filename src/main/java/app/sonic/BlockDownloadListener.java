/*
 * Callbacks that a block-based download sends: the total size, the duration, block data at an
 * offset, changes in block status, and the file path to use for a URL.
 */
package app.sonic;

import com.brarofen.download.rpc.BlockDownloadTask;

/**
 * Callbacks for a block download; onProgress and onBlockStatus carry the block index.
 */
public interface BlockDownloadListener {
    void onTotalSize(final long totalBytes);

    void onDuration(final long duration);

    void onProgress(int index, final long offset, final byte[] data, int length);

    String onFilePath(final String url);

    void onBlockStatus(final int index, final BlockDownloadTask.BlockStatus status);
}
