/*
 * Holds every field of one download task in public, mutable form. copy builds a new record by
 * assigning each field directly, and clone returns that copy. Object fields such as mirrorUrls and
 * segmentConfig therefore point to the same instances in both records. tempFilePath derives the
 * in-progress file name from filePath.
 */
package app.sonic;

import android.text.TextUtils;

import com.brarofen.download.model.segments.DownloadConfigInfo;
import com.brarofen.download.rpc.DownloadConstants;

/**
 * Mutable record of one download task with public fields. Hand a copy() to another thread when it
 * needs a view that won't change.
 */
public final class DownloadTaskInfo {

    /**
     * The final file path; tempFilePath gives null while this is null or empty.
     */
    public String filePath;

    /** 数据库的id*/
    public long taskId;

    public String sourceUrl;

    public String extras;

    public String mimeType;

    /** 下载的状态 */
    public int status;

    /** 之前的状态，用于retry */
    public int previousStatus;

    public String title;

    public DownloadConstants.ResourceType resourceType;

    public String url;

    public String folderPath;

    public String iconUrl;

    public String referer;

    public String retriedUrls;

    public long totalSize;

    public long duration;

    public long speedLimit;

    public boolean allowInMobile;

    public boolean visible;

    public String identity;

    public Md5State md5State;

    public long currentBytes;

    public int retryCount;

    public int lastUrlRetriedTimes;

    public int errorCode;

    public long speed;

    public long lastModified;

    public DownloadConstants.VerifyType verifyType;

    public boolean noIntegrity;

    public String notificationClass;

    public String userAgent;

    public int checkSize;

    /**
     * Zero means no flag is set.
     */
    public int flags = 0;

    public DownloadConfigInfo segmentConfig;

    /**
     * copy shares this array with the original rather than duplicating it.
     */
    public String[] mirrorUrls;

    public String description;

    public String md5;

    public String checksum;

    /** Index of the mirror URL in use (music); kept in memory only. */
    public int urlIndex;

    /**
     * Returns copy() instead of calling Object.clone, so no Cloneable is needed and no
     * CloneNotSupportedException can arise.
     */
    @Override
    public final Object clone() {
        return copy();
    }

    /**
     * 拷贝一份相同的任务
     * @return 新的下载任务对象
     */
    public final DownloadTaskInfo copy() {
        // Every field is assigned by hand; a field added to the class must also be added here, or
        // copies will carry its default value.
        DownloadTaskInfo copy = new DownloadTaskInfo();
        copy.currentBytes = currentBytes;
        copy.description = description;
        copy.duration = duration;
        copy.folderPath = folderPath;
        copy.iconUrl = iconUrl;
        copy.taskId = taskId;
        copy.identity = identity;
        copy.filePath = filePath;
        copy.mimeType = mimeType;
        copy.extras = extras;
        copy.sourceUrl = sourceUrl;
        copy.status = status;
        copy.previousStatus = previousStatus;
        copy.title = title;
        copy.totalSize = totalSize;
        copy.resourceType = resourceType;
        copy.url = url;
        copy.retriedUrls = retriedUrls;
        copy.lastUrlRetriedTimes = lastUrlRetriedTimes;
        copy.allowInMobile = allowInMobile;
        copy.visible = visible;
        copy.retryCount = retryCount;
        copy.errorCode = errorCode;
        copy.lastModified = lastModified;
        copy.noIntegrity = noIntegrity;
        copy.notificationClass = notificationClass;
        copy.userAgent = userAgent;
        copy.checkSize = checkSize;
        // These two are references, so the copy and the original share the same config object and
        // mirror array.
        copy.segmentConfig = segmentConfig;
        copy.mirrorUrls = mirrorUrls;
        copy.speed = speed;
        copy.md5 = md5;
        copy.speedLimit = speedLimit;
        copy.md5State = md5State;
        copy.flags = flags;
        copy.referer = referer;
        copy.verifyType = verifyType;
        copy.checksum = checksum;
        // urlIndex is copied as well, so a copy keeps the same mirror index.
        copy.urlIndex = urlIndex;
        return copy;
    }

    /**
     * 获取临时文件的路径
     * @return 本地临时路径
     */
    public final String tempFilePath() {
        // Null when filePath is null or empty; otherwise, for example, "/d/a.apk" gives "/d/a.apk.download".
        return TextUtils.isEmpty(filePath) ? null : (filePath + ".download");
    }
}
