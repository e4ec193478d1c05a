package app.sonic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * Holds the same arrays in two lists. buffers is in insertion order, oldest first. sortedBuffers
 * is ordered by length, shortest first. currentSize is the sum of their lengths.
 */
public final class ByteArrayPool {
  protected static final Comparator<byte[]> sizeComparator = new ByteArrayLengthComparator();
  private List<byte[]> buffers = new LinkedList();
  private int currentSize = 0;
  private List<byte[]> sortedBuffers = new ArrayList(64);
  private final int sizeLimit;

  public ByteArrayPool() {
    this.sizeLimit = 131072;
  }

  /**
   * Hands out the shortest pooled buffer of at least paramInt bytes, so it may be longer than
   * asked. On a miss it allocates a new array and leaves the pool untouched.
   */
  public final synchronized byte[] getBuffer(int paramInt) {
    for (int i = 0; ; i++) {
      if (i >= this.sortedBuffers.size()) {
        return new byte[paramInt];
      }
      byte[] arrayOfByte = (byte[]) this.sortedBuffers.get(i);
      if (arrayOfByte.length >= paramInt) {
        this.currentSize -= arrayOfByte.length;
        this.sortedBuffers.remove(i);
        this.buffers.remove(arrayOfByte);
        return arrayOfByte;
      }
    }
  }

  public final synchronized void returnBuffer(byte[] paramArrayOfByte) {
    if (paramArrayOfByte != null) {
      // Arrays over the 131072-byte limit are dropped, never pooled.
      if (paramArrayOfByte.length <= this.sizeLimit) {
        this.buffers.add(paramArrayOfByte);
        int i = Collections.binarySearch(this.sortedBuffers, paramArrayOfByte,
            sizeComparator);
        int j = i;
        // A negative result is -(insertion point) - 1. For example, -3 means insert at 2.
        if (i < 0) {
          j = -i - 1;
        }
        this.sortedBuffers.add(j, paramArrayOfByte);
        this.currentSize = (paramArrayOfByte.length + this.currentSize);
        trimToSize();
      }
    }
  }

  // Drops the oldest buffers until the pool fits its limit
  private synchronized void trimToSize() {
    // Evicts oldest first. The array just added is never evicted, since it alone fits the limit.
    while (this.currentSize > this.sizeLimit) {
      byte[] arrayOfByte = (byte[]) this.buffers.remove(0);
      this.sortedBuffers.remove(arrayOfByte);
      this.currentSize -= arrayOfByte.length;
    }
  }
}
