package app.sonic;

import com.brarofen.download.rpc.BlockDownloadTask;

import java.util.HashMap;

/**
 * Captures a download error for logging: when it happened, the throwable and the block status.
 */
public final class DownloadErrorStatus
        implements ErrorStatusInfo {
    private final Throwable error;
    private final BlockDownloadTask.BlockStatus blockStatus;
    private final long timestamp;

    public DownloadErrorStatus(long paramLong, Throwable paramThrowable, BlockDownloadTask.BlockStatus paramBlockStatus) {
        this.timestamp = paramLong;
        this.error = paramThrowable;
        this.blockStatus = paramBlockStatus;
    }

    @Override
    public final long getTimestamp() {
        return this.timestamp;
    }

    @Override
    public final HashMap getParams() {
        HashMap localHashMap = new HashMap();
        String str = LogUtil.getStackTrace(this.error);
        // Only the first line of the stack trace is kept
        int i = str.indexOf("\n");
        // With no newline, or one at index 0, the whole trace is kept and its tabs are not
        // replaced.
        str = i > 0 ? str.substring(0, i).replace("\t", "#") : str;
        localHashMap.put("error_stack_trace", str);
        // Block keys are left out when there is no block status, and the parent key when there is
        // no parent.
        if (this.blockStatus != null) {
            localHashMap.put("block_status", this.blockStatus.name());
            BlockDownloadTask.BlockParentStatus localBlockParentStatus = this.blockStatus.getParentStatus();
            if (localBlockParentStatus != null) {
                localHashMap.put("block_parent_status", localBlockParentStatus.name());
            }
        }
        return localHashMap;
    }
}
