/*
 * Read-only answer object with no setters. fromDServiceInfo takes size and block_num for the block
 * split, download_urls for the sorted backup URLs and segments for the CRC ranges; it does not
 * read status.
 */
package com.brarofen.download.model;

import java.util.List;

/**
 * A download service's answer for a resource. Status 1 means it is fetched in blocks of the
 * given size from the listed URLs; otherwise the first URL by weight is used.
 */
public final class DserviceInfo {
    private int status;
    private long size;
    private int block_num;
    private List<DownloadUrlInfo> download_urls;
    private List<SegmentInfo> segments;

    public int getStatus() {
        return status;
    }

    public long getSize() {
        return size;
    }

    /**
     * A value of zero or less gives one block in fromDServiceInfo.
     */
    public int getBlock_num() {
        return block_num;
    }

    public List<DownloadUrlInfo> getDownload_urls() {
        return download_urls;
    }

    public List<SegmentInfo> getSegments() {
        return segments;
    }
}
