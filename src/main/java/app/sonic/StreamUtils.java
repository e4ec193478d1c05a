/*
 * Stream helpers that read whole streams into strings or byte arrays, copy file streams, and copy
 * a bounded prefix into a memory buffer. They close the input in finally blocks and swallow close
 * errors; text decoding goes through copyToWriter, whose failures leave as unchecked throws via
 * sneakyThrow.
 */
package app.sonic;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringWriter;

public final class StreamUtils {
  /**
   * Decodes the entire stream with copyToWriter and closes the input even when decoding fails.
   */
  public static String readToString(InputStream input, String charset) {
    StringWriter writer = new StringWriter();
    try {
      copyToWriter(input, writer, charset);
      return writer.toString();
    } finally {
      if (input != null) {
        try {
          input.close();
        } catch (IOException e) {
        }
      }
      try {
        writer.close();
      } catch (IOException e) {
      }
    }
  }

  // The skip count is fixed at zero, so nothing is read.
  private static long skipStream(InputStream input)
    throws IOException {
    if (0L < 0L)
      throw new IllegalArgumentException("Skip count must be non-negative, actual: 0");
    long remaining = 0L;
    if (skipBuffer == null)
      skipBuffer = new byte[2048];
    while (remaining > 0L) {
      long read = input.read(skipBuffer, 0, (int)Math.min(remaining, 2048L));
      if (read < 0L)
        break;
      remaining -= read;
    }
    return 0L - remaining;
  }

  private static void copyToWriter(InputStream input, StringWriter writer, String charset) {
    try {
      // A null charset falls back to UTF-8; an unknown charset name throws, and that exception is
      // rethrown unchecked below.
      InputStreamReader reader = new InputStreamReader(input, charset == null ? "utf-8" : charset);
      char[] buffer = new char[8192];
      while (true) {
        int bytesRead = reader.read(buffer);
        if (-1 == bytesRead)
          break;
        writer.write(buffer, 0, bytesRead);
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public static byte[] readBytes(InputStream input) throws IOException {
    ByteArrayOutputStream output = null;
    try {
      output = new ByteArrayOutputStream();
      byte[] buffer = new byte[8192];
      int bytesRead = -1;
      // Stops at the first read returning zero or -1, then returns everything gathered so far.
      while ((bytesRead = input.read(buffer)) > 0) {
        output.write(buffer, 0, bytesRead);
      }
      return output.toByteArray();
    } finally {
      if (input != null) {
        try {
          input.close();
        } catch (IOException ignored) {
        }
      }
      if (output != null) {
        try {
          output.close();
        } catch (IOException ignored) {
        }
      }
    }
  }

  public static void copy(FileInputStream input, FileOutputStream
      output)
    throws IOException {
    // Always closes the output as well as the input.
    copy(input, output, true);
  }

  public static void copy(FileInputStream input, OutputStream output, boolean closeOutput)
    throws IOException {
    try {
      byte[] buf = new byte[8192];
      int count;
      while ((count = input.read(buf)) != -1) {
        output.write(buf, 0, count);
      }
      // Flushed before the finally block may close it, so buffered bytes reach the output even
      // when it is left open.
      output.flush();
    } finally {
      if (input != null) {
        try {
          input.close();
        } catch (IOException ignored) {
        }
      }
      if ((closeOutput) && (output != null)) {
        try {
          output.close();
        } catch (IOException ignored) {
        }
      }
    }
  }

  // Copies at most the first 100 bytes of the stream.
  public static long copy(InputStream from, ByteArrayOutputStream os)
    throws IOException {
    int read;
    long size = 100;
    long out = 0;

    byte[] b = new byte[8192];
    if (out > 0) {
      if (out < 0) {
        throw new IllegalArgumentException("Bytes to skip must not be negative: " + out);
      }
      long skipped = skipStream(from);
      if (skipped != out)
        throw new EOFException("Bytes to skip: " + out + " actual: " + skipped);
    }
    if (size == 0) {
      return 0;
    }
    long toRead = 8192;
    // With size 100, the first read asks for 100 bytes instead of the full 8192-byte buffer.
    if (size > 0 && size < toRead) {
      toRead = size;
    }
    long total = 0;
    while ((toRead > 0) && (-1 != (read = from.read(b, 0, (int)toRead)))) {
      os.write(b, 0, read);
      total += read;
      if (size > 0) {
        // Shrinks the next request to what is left: after reading 60 of 100 bytes it asks for 40,
        // and at 100 toRead becomes 0 and the loop ends.
        toRead = Math.min(size - total, 8192);
      }
    }
    return total;
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The unchecked cast lets the original exception propagate unchanged; the declared return type
    // only lets callers write "throw sneakyThrow(t)".
    throw (T) thrown;
  }

  /**
   * Allocated on first use in skipStream and then shared by every later call.
   */
  private static byte[] skipBuffer = null;
}
