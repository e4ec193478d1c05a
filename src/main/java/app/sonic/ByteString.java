/*
 * Wraps a byte array with value-based equality, a lazily cached hash and a text form from
 * Base64Encoder; the factories and toByteArray copy arrays.
 */
package app.sonic;

import java.util.Arrays;

public final class ByteString {
  public static final ByteString EMPTY = new ByteString(new byte[0].clone());

  public static ByteString of(byte... bytes) {
    // Cloning means later writes to the caller's array do not change this value.
    return new ByteString(bytes.clone());
  }

  public static ByteString copyFrom(byte[] bytes, int offset, int len) {
    byte[] bs = new byte[len];
    // Copies len bytes starting at offset; a range outside the source array throws instead of
    // producing a short value.
    System.arraycopy(bytes, offset, bs, 0, len);
    return new ByteString(bs);
  }

  public final byte[] data;

  private transient int hash;

  private ByteString(byte[] bytes) {
    data = bytes;
  }

  public final byte[] toByteArray() {
    return data.clone();
  }

  @Override
  public final boolean equals(Object o) {
    return o == this || o instanceof ByteString && Arrays.equals(((ByteString) o).data, data);
  }

  @Override
  public final int hashCode() {
    int h;
    // Zero means the hash has not been computed yet, so an array whose hash really is 0 gets
    // rehashed on every call.
    return (h = hash) != 0 ? h : (hash = Arrays.hashCode(data));
  }

  @Override
  public final String toString() {
    return Base64Encoder.encode(data);
  }
}
