package app.sonic;

import com.brarofen.download.model.SegmentInfo;
import com.brarofen.download.rpc.DownloadConstants;

import java.util.List;

/**
 * One byte range of a download, with task settings copied in at construction. Only endOffset,
 * multiBlock and segments can change afterwards.
 */
public class DownloadSegment {

    /**
     * 任务的ID
     */
    public final long taskId;

    /**
     * 当前线程下载的结束位置
     */
    public long endOffset;

    public final long currentSize;

    public final String url;

    public final long downloaded;

    /**
     * 临时文件路径
     */
    public final String tempFilePath;

    public final String folderPath;

    public final String title;

    /**
     * 要下载的内容的开始偏移量
     */
    public final long startOffset;

    public final long duration;

    public final String userAgent;

    /**
     * 下载当前线程的索引
     */
    public final int segmentIndex;

    public boolean multiBlock;

    public List<SegmentInfo> segments;

    public final long speedLimit;

    public final boolean allowInMobile;

    public final String referer;


    public final String mimeType;

    /**
     * 下载类型
     */
    public final DownloadConstants.ResourceType resourceType;

    public final int retryCount;

    public DownloadSegment(DownloadTaskInfo task,
                           String url,
                           int segmentIndex,
                           long startOffset,
                           long endOffset,
                           long currentSize,
                           List<SegmentInfo> segments,
                           long downloaded,
                           long speedLimit,
                           int blockCount) {
        this.taskId = task.taskId;
        this.currentSize = currentSize;
        this.url = url;
        this.downloaded = downloaded;

        this.tempFilePath = task.tempFilePath();
        this.folderPath = task.folderPath;
        this.title = task.title;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.userAgent = task.userAgent;
        this.mimeType = task.mimeType;
        this.referer = task.referer;

        this.duration = task.duration;
        this.allowInMobile = task.allowInMobile;

        this.resourceType = task.resourceType;
        this.retryCount = task.retryCount;
        this.segmentIndex = segmentIndex;
        // The task has several blocks sharing its file only when the count is above one. A
        // count of one leaves it false.
        this.multiBlock = blockCount > 1;
        this.segments = segments;
        this.speedLimit = speedLimit;
        // The range check runs only when start, currentSize and end are all known, and only with
        // assertions enabled.
        if (this.startOffset >= 0 && currentSize >= 0 && this.endOffset > 0) {
            // Example: a start of 0 and a currentSize of 100 require an end of 99 or more.
            assert this.startOffset + this.currentSize - 1 <= this.endOffset;
        }
    }

    /**
     * Builds the single segment that covers the whole task, at offset 0 with index 0.
     */
    public DownloadSegment(DownloadTaskInfo task) {
        this.taskId = task.taskId;
        this.currentSize = task.currentBytes;
        this.url = task.url;
        this.downloaded = task.totalSize;

        this.tempFilePath = task.tempFilePath();
        this.folderPath = task.folderPath;
        this.title = task.title;
        this.startOffset = 0;
        // With nothing downloaded, endOffset stays 0. In this constructor multiBlock stays false and
        // segments stays null.
        if (task.totalSize > 0) {
            this.endOffset = task.totalSize - 1;
            assert this.startOffset + this.currentSize - 1 <= this.endOffset;
        }

        this.userAgent = task.userAgent;
        this.mimeType = task.mimeType;
        this.referer = task.referer;

        this.duration = task.duration;
        this.allowInMobile = task.allowInMobile;

        this.resourceType = task.resourceType;
        this.retryCount = task.retryCount;
        this.segmentIndex = 0;
        this.speedLimit = task.speedLimit;
    }
}
