package app.sonic;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

final class CharsetByteArrayOutputStream extends ByteArrayOutputStream {
  final CharsetConfig config;

  CharsetByteArrayOutputStream(CharsetConfig charsetConfig, int i) {
    super(i);
    config = charsetConfig;
  }

  @Override
  public final String toString() {
    int n = this.count;
    // Drops one trailing '\r', so the bytes "abc\r" become "abc" and "abc\r\r" becomes "abc\r".
    if (n > 0 && this.buf[n - 1] == '\r') {
      n--;
    }
    try {
      return new String(this.buf, 0, n, config.charset.name());
    } catch (UnsupportedEncodingException e) {
      throw new AssertionError(e);
    }
  }
}
