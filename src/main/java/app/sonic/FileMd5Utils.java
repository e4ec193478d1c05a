/*
 * Computes an MD5 hex string for a file. Files up to 4194304 bytes are streamed whole through an
 * Md5InputStream, which feeds the digest as it is read. Larger files are fingerprinted instead:
 * three 524288-byte samples are hashed, then the file length as 8 little-endian bytes. Only the
 * large-file path catches read errors, and it returns null.
 */
package app.sonic;

import android.content.Context;

import com.twmacinta.util.MD5;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class FileMd5Utils {

  public static String computeFileMd5(Context context, String absoluteFilePath) throws IOException {
    File file = new File(absoluteFilePath);
    // Because the comparison is <=, a file of exactly 4194304 bytes is hashed in full.
    if (file.length() <= 4194304) {
      FileInputStream inputStream = null;
      try {
        inputStream = new FileInputStream(file);
        Md5InputStream md5InputStream = new Md5InputStream(context, inputStream);
        byte[] buffer = new byte[8192];
        while (md5InputStream.read(buffer, 0, buffer.length) != -1) {
          // Reading feeds the digest.
        }
        return MD5.asHex(md5InputStream.digest.Final());
      } finally {
        if (inputStream != null) {
          try {
            inputStream.close();
          } catch (IOException e) { }
        }
      }
    }

    // Large files: hash three 512 KB samples plus the file length.
    long length = file.length();
    byte[] b = new byte[1024];
    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
    DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
    RandomAccessFile randomAccessFile = new RandomAccessFile(file, "r");
    MD5 md5 = new MD5(context);

    try {
      updateMd5Sample(randomAccessFile, md5, 524288, b);
      // Offsets are rounded down to a multiple of 524288. For a length of 5000000, the middle
      // sample starts at 2097152 and the last at 3670016, which ends at 4194304.
      updateMd5Sample(randomAccessFile, md5, (length/2) & ~0x7ffffL, b);
      updateMd5Sample(randomAccessFile, md5, (length-1048576) & ~0x7ffffL, b);
      ByteBuffer byteBuffer = ByteBuffer.allocate(8);
      byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
      // Adding the length makes files with identical samples but different sizes hash differently.
      byteBuffer.putLong(length);
      md5.Update(byteBuffer.array());
      return MD5.asHex(md5.Final());
    } catch (IOException e) {
      // Read failure: no hash is returned.
    } finally {
      try {
        randomAccessFile.close();
      } catch (IOException e) {
      }
      try {
        dataOutputStream.close();
      } catch (IOException e) { }
    }

    return null;
  }

  private static void updateMd5Sample(RandomAccessFile randomAccessFile, MD5 md5, long position, byte[] buffer) throws IOException {
    int total = 0;
    randomAccessFile.seek(position);
    // Reads in chunks of at most 1024 bytes until exactly 524288 bytes have gone into the digest
    // state.
    while (total < 524288) {
      int read = randomAccessFile.read(buffer, 0, Math.min(1024, 524288 - total));
      total += read;
      md5.Update(md5.state, buffer, 0, read);
    }
  }
}
