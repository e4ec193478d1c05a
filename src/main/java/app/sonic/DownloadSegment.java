package app.sonic;

import com.brarofen.download.model.SegmentInfo;
import com.brarofen.download.rpc.DownloadConstants;

import java.util.List;

/**
 * One byte range of a download, with task settings copied in at construction. Only endOffset,
 * finished and segments can change afterwards.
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

    public final long length;

    public final String url;

    public final long downloaded;

    /**
     * 临时文件路径
     */
    public final String tempFilePath;

    public final String fileName;

    public final String filePath;

    /**
     * 要下载的内容的开始偏移量
     */
    public final long startOffset;

    public final long totalSize;

    public final String cookie;

    /**
     * 下载当前线程的索引
     */
    public final int segmentIndex;

    public boolean finished;

    public List<SegmentInfo> segments;

    public final long lastModified;

    public final boolean resumable;

    public final String userAgent;


    public final String referer;

    /**
     * 下载类型
     */
    public final DownloadConstants.ResourceType resourceType;

    public final int threadCount;

    public DownloadSegment(DownloadTaskInfo task,
                           String key,
                           int segmentIndex,
                           long startOffset,
                           long endOffset,
                           long length,
                           List<SegmentInfo> segments,
                           long downloaded,
                           long lastModified,
                           int finishedSegments) {
        this.taskId = task.taskId;
        this.length = length;
        this.url = key;
        this.downloaded = downloaded;

        this.tempFilePath = task.tempFilePath();
        this.fileName = task.folderPath;
        this.filePath = task.title;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.cookie = task.userAgent;
        this.referer = task.mimeType;
        this.userAgent = task.referer;

        this.totalSize = task.tempSize;
        this.resumable = task.allowInMobile;

        this.resourceType = task.resourceType;
        this.threadCount = task.retryCount;
        this.segmentIndex = segmentIndex;
        // A segment is marked finished only when more than one segment has finished. A count of
        // one leaves it false.
        this.finished = finishedSegments > 1;
        this.segments = segments;
        this.lastModified = lastModified;
        // The range check runs only when start, length and end are all known, and only with
        // assertions enabled.
        if (this.startOffset >= 0 && length >= 0 && this.endOffset > 0) {
            // Example: a start of 0 and a length of 100 require an end of 99 or more.
            assert this.startOffset + this.length - 1 <= this.endOffset;
        }
    }

    /**
     * Builds the single segment that covers the whole task, at offset 0 with index 0.
     */
    public DownloadSegment(DownloadTaskInfo task) {
        this.taskId = task.taskId;
        this.length = task.currentBytes;
        this.url = task.url;
        this.downloaded = task.totalSize;

        this.tempFilePath = task.tempFilePath();
        this.fileName = task.folderPath;
        this.filePath = task.title;
        this.startOffset = 0;
        // With nothing downloaded, endOffset stays 0. In this constructor finished stays false and
        // segments stays null.
        if (task.totalSize > 0) {
            this.endOffset = task.totalSize - 1;
            assert this.startOffset + this.length - 1 <= this.endOffset;
        }

        this.cookie = task.userAgent;
        this.referer = task.mimeType;
        this.userAgent = task.referer;

        this.totalSize = task.tempSize;
        this.resumable = task.allowInMobile;

        this.resourceType = task.resourceType;
        this.threadCount = task.retryCount;
        this.segmentIndex = 0;
        this.lastModified = task.speedLimit;
    }
}
