package app.sonic;

import com.brarofen.download.rpc.BlockDownloadTask;

/**
 * Callbacks for a block download; onData and onBlockStatus carry the block index.
 */
public interface DownloadListener2 {
    void onStart(final long id);

    void onFinish(final long id);

    void onData(int index, final long offset, final byte[] data, int length);

    String resolveUrl(final String url);

    void onBlockStatus(final int index, final BlockDownloadTask.BlockStatus status);
}
