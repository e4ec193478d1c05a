/*
 * Mutable state of one block, kept in DownloadConfigInfo.blocks and saved with it as JSON.
 */
package com.brarofen.download.model.segments;

/**
 * One block of a segmented download: its byte range (end 0 until known), the bytes done and the
 * backup URL it uses.
 */
public final class DownloadBlockInfo {
    private int blockId;
    private int usedUrlIndex;
    private long startPos;
    private long endPos;
    private long currentSize;

    /**
     * endPos is inclusive, as fromDServiceInfo sets it, so a block from 0 to 3 covers four bytes.
     */
    public DownloadBlockInfo(int blockId, long startPos, long endPos) {
        this.blockId = blockId;
        this.startPos = startPos;
        this.endPos = endPos;
    }

    public int getBlockId() {
        return blockId;
    }

    public int getUsedUrlIndex() {
        return usedUrlIndex;
    }

    public void setUsedUrlIndex(int usedUrlIndex) {
        this.usedUrlIndex = usedUrlIndex;
    }

    public long getStartPos() {
        return startPos;
    }

    public long getEndPos() {
        return endPos;
    }

    public void setEndPos(long endPos) {
        this.endPos = endPos;
    }

    public long getCurrentSize() {
        return currentSize;
    }

    /**
     * Package-private, so outside this package currentSize changes only through
     * DownloadConfigInfo.updateBlockInfo.
     */
    void setCurrentSize(long currentSize) {
        this.currentSize = currentSize;
    }
}
