/*
 * A read-only contract: implementations supply the values and callers can only read them, since
 * nothing here changes a task.
 */
package com.brarofen.sonic.download;

import com.brarofen.download.rpc.DownloadConstants;

/**
 * A read-only view of one download task, as the download front end hands it to the UI.
 */
public interface DownloadInfo {

    long getId();

    /** The resource identity the task was started with (the package name for an app). */
    String getIdentity();

    long getTotalSize();

    /**
     * Bytes fetched so far; together with getTotalSize it gives the progress.
     */
    long getDownloadedSize();

    String getSavePath();

    String getTitle();

    Status getStatus();

    boolean isVisible();

    long getLastModified();

    DownloadConstants.ResourceType getResourceType();

    enum Status {
        CREATED, PENDING, DOWNLOADING, PAUSED, SUCCESS, CANCELED, DELETED, FAILED
    }
}
