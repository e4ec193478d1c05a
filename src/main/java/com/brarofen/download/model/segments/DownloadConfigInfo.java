/*
 * A config is built from a service answer by fromDServiceInfo or from song links by fromDlinkInfo.
 * updateBlockInfo records each block's progress, and toJson and fromJson round-trip the whole
 * object through Gson. Block ranges are offsets into the resource, and the backup URLs from a
 * service are sorted by DownloadUrlWeightComparator.
 */
package com.brarofen.download.model.segments;

import com.brarofen.download.model.DlinkInfo;
import com.brarofen.download.model.DownloadUrlInfo;
import com.brarofen.download.model.DserviceInfo;
import com.brarofen.download.model.SegmentInfo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.sonic.DownloadUrlWeightComparator;

/**
 * How a segmented download is laid out: its blocks, the backup URLs they may use and the CRC
 * segments. It is kept as JSON in the task's segment_config column.
 */
public final class DownloadConfigInfo {
    private List<DownloadBlockInfo> blocks = new ArrayList<DownloadBlockInfo>();
    private List<DownloadUrlInfo> backupUrls = new ArrayList<DownloadUrlInfo>();
    private List<SegmentInfo> segInfos;
    private long totalSize;

    public List<DownloadBlockInfo> getBlocks() {
        return blocks;
    }

    public List<DownloadUrlInfo> getBackupUrls() {
        return backupUrls;
    }

    /** The number of blocks; a task's speed limit is shared among them. */
    public int getBlockCount() {
        // Never below one, so dividing a limit by it cannot divide by zero, even when there are no
        // blocks.
        return Math.max(1, blocks.size());
    }

    public List<SegmentInfo> getSegInfos() {
        return segInfos;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void updateBlockInfo(int blockId, long currentSize) {
        // Every block with the given id is updated; an unknown id changes nothing.
        for (DownloadBlockInfo block : blocks) {
            if (block.getBlockId() == blockId) {
                block.setCurrentSize(currentSize);
            }
        }
    }

    public String toJson() {
        return new Gson().toJson(this);
    }

    public static DownloadConfigInfo fromJson(String json) {
        // Gson creates the object through its no-argument constructor, so lists absent from the
        // JSON stay as the empty lists set above.
        return new Gson().fromJson(json, DownloadConfigInfo.class);
    }

    /** One block of unknown end, with the song's links as backup URLs. */
    public static DownloadConfigInfo fromDlinkInfo(DlinkInfo info) {
        DownloadConfigInfo config = new DownloadConfigInfo();
        for (DlinkInfo.SongLinkEntry entry : info.songLinkEntries) {
            config.backupUrls.add(new DownloadUrlInfo(entry.url));
        }
        // End 0 marks the end as unknown, so this single block covers the whole song.
        config.blocks.add(new DownloadBlockInfo(0, 0L, 0L));
        return config;
    }

    /** The size split into block_num blocks (at least one), URLs by weight. */
    public static DownloadConfigInfo fromDServiceInfo(DserviceInfo info) {
        DownloadConfigInfo config = new DownloadConfigInfo();
        config.totalSize = info.getSize();
        if (info.getDownload_urls() != null) {
            config.backupUrls.addAll(info.getDownload_urls());
            // Only URLs from the service are sorted; with no download_urls the list stays empty.
            Collections.sort(config.backupUrls, new DownloadUrlWeightComparator());
        }
        config.segInfos = info.getSegments();
        int count = Math.max(1, info.getBlock_num());
        // Ceiling division: size 10 with block_num 3 gives blockSize 4 and blocks [0,3], [4,7] and
        // [8,9], so the last block takes the remainder.
        long blockSize = (info.getSize() + count - 1) / count;
        for (int i = 0; i < count; i++) {
            // i is widened to long before the multiply because blockSize is long.
            long start = i * blockSize;
            long end = Math.min(info.getSize(), start + blockSize) - 1;
            config.blocks.add(new DownloadBlockInfo(i, start, end));
        }
        return config;
    }
}
