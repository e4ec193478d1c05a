/*
 * Checks FileMd5Utils.computeFileMd5 against an MD5 the test works out itself over random bytes
 * written to a temporary file. A small file must give the plain digest of its content, a large one
 * the digest of three sampled blocks followed by its length, and a missing file must raise
 * FileNotFoundException.
 */
package app.sonic;

import static org.junit.Assert.assertEquals;

import com.twmacinta.util.MD5;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.util.Random;

/** PF5: the whole-file MD5 up to 4 MiB, above it three 512 KiB samples and the length. */
public class FileMd5UtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File write(byte[] data) throws Exception {
        File file = folder.newFile();
        FileOutputStream out = new FileOutputStream(file);
        out.write(data);
        out.close();
        return file;
    }

    @Test
    public void smallFileIsItsWholeMd5() throws Exception {
        // 300000 bytes, under the 4 MiB threshold, so the whole content is hashed.
        byte[] data = new byte[300000];
        new Random(1).nextBytes(data);
        File file = write(data);
        assertEquals(MD5.asHex(MessageDigest.getInstance("MD5").digest(data)),
                FileMd5Utils.computeFileMd5(null, file.getPath()));
    }

    /** A file that cannot be read is an error for the caller, which fails the PF5 check. */
    @Test(expected = FileNotFoundException.class)
    public void unreadableFileIsAnError() throws Exception {
        FileMd5Utils.computeFileMd5(null, new File(folder.getRoot(), "missing.apk").getPath());
    }

    @Test
    public void largeFileHashesThreeSamplesAndItsLength() throws Exception {
        // 5242880 + 12345 = 5255225 bytes, over the threshold.
        int length = 5 * 1024 * 1024 + 12345;
        byte[] data = new byte[length];
        new Random(2).nextBytes(data);
        File file = write(data);
        MessageDigest digest = MessageDigest.getInstance("MD5");
        int sample = 512 * 1024;
        // The first sample starts one sample in, at byte 524288.
        digest.update(data, sample, sample);
        // Masking with ~(sample - 1) rounds down to a multiple of 524288, as sample is a power of
        // two: 5255225 / 2 = 2627612 becomes 2621440.
        digest.update(data, (length / 2) & ~(sample - 1), sample);
        // The last sample starts 1 MiB before the end, rounded down the same way: 5255225 -
        // 1048576 = 4206649 becomes 4194304.
        digest.update(data, (length - 1024 * 1024) & ~(sample - 1), sample);
        // The length goes in last as 8 little-endian bytes.
        digest.update(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(length).array());
        assertEquals(MD5.asHex(digest.digest()), FileMd5Utils.computeFileMd5(null, file.getPath()));
    }
}
