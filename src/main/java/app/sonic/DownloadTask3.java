package app.sonic;

import android.text.TextUtils;

import com.brarofen.download.model.segments.DownloadConfigInfo;
import com.brarofen.download.rpc.DownloadConstants;

/**
 * Mutable record of one download task with public fields. Hand a copy() to another thread when it
 * needs a view that won't change.
 */
public final class DownloadTask3 {

    public String taskId;

    /** 数据库的id*/
    public long totalSize;

    public String sourceUrl;

    public String url;

    public String saveDir;

    /** 下载的状态 */
    public int status;

    /** 之前的状态，用于retry */
    public int previousStatus;

    public String mimeType;

    public DownloadConstants.ResourceType resourceType;

    public String fileName;

    public String filePath;

    public String cookie;

    public String referer;

    public String userAgent;

    public long downloaded;

    public long tempSize;

    public long contentLength;

    public boolean supportsRange;

    public boolean resumable;

    public String md5;

    public Md5State pendingRequest;

    public long lastUpdate;

    public int retryCount;

    public int threadCount;

    public int errorCode;

    public long speed;

    public long startTime;

    public DownloadConstants.VerifyType verifyType;

    public boolean verified;

    public String checksum;

    public String checksumSource;

    public int priority;

    /**
     * Zero means no flag is set.
     */
    public int flags = 0;

    public DownloadConfigInfo configInfo;

    public String[] mirrorUrls;

    public String directory;

    public String etag;

    public String extra;

    @Override
    public final Object clone() {
        return copy();
    }

    /**
     * 拷贝一份相同的任务
     * @return 新的下载任务对象
     */
    public final DownloadTask3 copy() {
        DownloadTask3 copy = new DownloadTask3();
        copy.lastUpdate = lastUpdate;
        copy.directory = directory;
        copy.tempSize = tempSize;
        copy.filePath = filePath;
        copy.cookie = cookie;
        copy.totalSize = totalSize;
        copy.md5 = md5;
        copy.taskId = taskId;
        copy.saveDir = saveDir;
        copy.url = url;
        copy.sourceUrl = sourceUrl;
        copy.status = status;
        copy.previousStatus = previousStatus;
        copy.mimeType = mimeType;
        copy.downloaded = downloaded;
        copy.resourceType = resourceType;
        copy.fileName = fileName;
        copy.userAgent = userAgent;
        copy.threadCount = threadCount;
        copy.supportsRange = supportsRange;
        copy.resumable = resumable;
        copy.retryCount = retryCount;
        copy.errorCode = errorCode;
        copy.startTime = startTime;
        copy.verified = verified;
        copy.checksum = checksum;
        copy.checksumSource = checksumSource;
        copy.priority = priority;
        copy.configInfo = configInfo;
        copy.mirrorUrls = mirrorUrls;
        copy.speed = speed;
        copy.etag = etag;
        copy.contentLength = contentLength;
        copy.pendingRequest = pendingRequest;
        copy.flags = flags;
        copy.referer = referer;
        return copy;
    }

    /**
     * 获取临时文件的路径
     * @return 本地临时路径
     */
    public final String tempFilePath() {
        // Null when taskId is null or empty; otherwise, for example, "42" gives "42.download".
        return TextUtils.isEmpty(taskId) ? null : (taskId + ".download");
    }
}
