/*
 * Value with getters only; checkCrc in BlockDownloadTask hashes length bytes of the file starting
 * at offset and compares the result with crc.
 */
package com.brarofen.download.model;

/**
 * A byte range of a resource with its CRC32, checked once the range is downloaded.
 */
public final class SegmentInfo {
    private long offset;
    private long length;
    private long crc;

    public long getOffset() {
        return offset;
    }

    public long getLength() {
        return length;
    }

    public long getCrc() {
        return crc;
    }
}
