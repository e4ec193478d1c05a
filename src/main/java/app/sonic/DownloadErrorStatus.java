/*
 * Packs a task id, a throwable and an optional block status, which are all fixed at construction,
 * into a string-keyed map of log parameters. The map is built fresh on each call to getParams, and
 * the task id is returned on its own.
 */
package app.sonic;

import com.brarofen.download.rpc.BlockDownloadTask;

import java.util.HashMap;

/**
 * Captures a download error for logging: its task, the throwable and the block status.
 */
public final class DownloadErrorStatus
        implements ErrorStatusInfo {
    private final Throwable error;
    private final BlockDownloadTask.BlockStatus blockStatus;
    private final long taskId;

    public DownloadErrorStatus(long taskId, Throwable error, BlockDownloadTask.BlockStatus blockStatus) {
        this.taskId = taskId;
        this.error = error;
        this.blockStatus = blockStatus;
    }

    @Override
    public final long getTaskId() {
        return this.taskId;
    }

    @Override
    public final HashMap getParams() {
        HashMap params = new HashMap();
        String stackTrace = LogUtil.getStackTrace(this.error);
        // Only the first line of the stack trace is kept
        int newline = stackTrace.indexOf("\n");
        // Only a newline at index 1 or later cuts the trace, and tabs in the kept line become '#'.
        // For example, "java.io.IOException: x\n\tat ..." gives "java.io.IOException: x". With no
        // newline, or one at index 0, the whole trace is kept unchanged.
        stackTrace = newline > 0 ? stackTrace.substring(0, newline).replace("\t", "#") : stackTrace;
        params.put("error_stack_trace", stackTrace);
        // Without a block status neither block key appears, and the parent key is added only when
        // the status reports a parent.
        if (this.blockStatus != null) {
            params.put("block_status", this.blockStatus.name());
            BlockDownloadTask.BlockParentStatus parentStatus = this.blockStatus.getParentStatus();
            if (parentStatus != null) {
                params.put("block_parent_status", parentStatus.name());
            }
        }
        return params;
    }
}
