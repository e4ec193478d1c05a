/*
 * Writes protobuf wire-format values into a fixed window of a caller-supplied byte array. Each
 * write goes through writeRawByte or writeRawBytes, which check the space left, advance position
 * and throw IOException when the window is full. Bytes written before such a throw stay in the
 * array. The static size helpers give the encoded varint length in advance, so a caller can size
 * the buffer or a length prefix before writing.
 */
package app.sonic;

import com.squareup.wire.WireType;

import java.io.IOException;

public final class ProtoWriter {
    private final byte[] buffer;
    private final int limit;
    private int position;

    /**
     * i is the start offset in bArr and i2 the number of bytes available, so writes cover [i, i +
     * i2).
     */
    public ProtoWriter(byte[] bArr, int i, int i2) {
        this.buffer = bArr;
        this.position = i;
        this.limit = this.position + i2;
    }

    /**
     * Each varint byte carries 7 bits, so the result is the count of 7-bit groups up to the
     * highest set bit. For example, 300 needs 2 bytes, and any negative int needs 5.
     */
    public static int computeVarint32Size(int i) {
        if ((i & -128) == 0) {
            return 1;
        }
        if ((i & -16384) == 0) {
            return 2;
        }
        if ((i & -2097152) == 0) {
            return 3;
        }
        if ((i & 0xF0000000) == 0) {
            return 4;
        }
        return 5;
    }

    /**
     * Works the same way in 7-bit steps for longs; any negative value sets bit 63 and takes 10
     * bytes.
     */
    public static int computeVarint64Size(long j) {
        if ((j & ~0x7fL) == 0L) {
            return 1;
        }
        if ((j & ~0x3fffL) == 0L) {
            return 2;
        }
        if ((j & ~0x1fffffL) == 0L) {
            return 3;
        }
        if ((j & ~0xfffffffL) == 0L) {
            return 4;
        }
        if ((j & ~0x7ffffffffL) == 0L) {
            return 5;
        }
        if ((j & ~0x3ffffffffffL) == 0L) {
            return 6;
        }
        if ((j & ~0x1ffffffffffffL) == 0L) {
            return 7;
        }
        if ((j & ~0xffffffffffffffL) == 0L) {
            return 8;
        }
        if ((j & Long.MIN_VALUE) == 0L) {
            return 9;
        }
        return 10;
    }

    final void writeRawByte(byte b) throws IOException {
        if (this.position == this.limit) {
            throw new IOException("Out of space: position=" + this.position + ", limit=" + this.limit);
        }
        byte[] bArr = this.buffer;
        int i = this.position;
        this.position = i + 1;
        bArr[i] = b;
    }

    public final void writeRawBytes(byte[] bArr, int i) throws IOException {
        // The space check happens before copying, so an oversized write copies nothing.
        if (this.limit - this.position < i) {
            throw new IOException("Out of space: position=" + this.position + ", limit=" + this.limit);
        }
        System.arraycopy(bArr, 0, this.buffer, this.position, i);
        this.position += i;
    }

    final void writeTag(int i, WireType wireType) throws IOException {
        // The field number shifted left three bits, OR'd with the wire-type value; field 1 with
        // type value 2 encodes as the single byte 10.
        writeRawVarint32(wireType.value() | (i << 3));
    }

    public final void writeRawVarint32(int i) throws IOException {
        // Emits the low 7 bits first, with the high bit marking that more bytes follow; 300
        // becomes 0xAC 0x02. The unsigned shift makes negative values end after 5 bytes.
        while ((i & -128) != 0) {
            writeRawByte((byte) ((i & 127) | 128));
            i >>>= 7;
        }
        writeRawByte((byte) i);
    }

    public final void writeRawVarint64(long j) throws IOException {
        while ((j & -128L) != 0) {
            writeRawByte((byte) ((((int) j) & 127) | 128));
            j >>>= 7;
        }
        writeRawByte((byte) ((int) j));
    }

    public final void writeFixed32(int i) throws IOException {
        // Little-endian: 0x12345678 is written as 78 56 34 12.
        writeRawByte((byte) (i & 255));
        writeRawByte((byte) ((i >> 8) & 255));
        writeRawByte((byte) ((i >> 16) & 255));
        writeRawByte((byte) ((i >> 24) & 255));
    }

    public final void writeFixed64(long j) throws IOException {
        writeRawByte((byte) ((int) (255 & j)));
        writeRawByte((byte) ((int) ((j >> 8) & 255)));
        writeRawByte((byte) ((int) ((j >> 16) & 255)));
        writeRawByte((byte) ((int) ((j >> 24) & 255)));
        writeRawByte((byte) ((int) ((j >> 32) & 255)));
        writeRawByte((byte) ((int) ((j >> 40) & 255)));
        writeRawByte((byte) ((int) ((j >> 48) & 255)));
        writeRawByte((byte) ((int) ((j >> 56) & 255)));
    }
}
