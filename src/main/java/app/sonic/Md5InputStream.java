package app.sonic;

import android.content.Context;

import com.twmacinta.util.MD5;

import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;

/**
 * Every byte read passes through digest before being returned.
 */
public final class Md5InputStream extends FilterInputStream {

    public MD5 digest;

    public Md5InputStream(Context context, FileInputStream stream) {
        super(stream);
        digest = new MD5(context);
    }

    @Override
    public final int read() throws IOException {
        int ch = in.read();
        if (ch == -1) {
            return -1;
        }
        // A value outside 0-255 is printed to stdout and left out of the digest, but is still returned.
        if ((ch & ~0xff) != 0) {
            System.out.println("MD5InputStream.read() got character with (c & ~0xff) != 0)!");
        } else {
            byte[] b = {(byte) (ch & 0xff)};
            digest.Update(digest.state, b, 0, 1);
        }
        return ch;
    }

    @Override
    public final int read(byte[] buf, int offset, int len) throws IOException {
        // Only the ret bytes actually read are passed to the digest. End of stream (-1) passes nothing.
        int ret = in.read(buf, offset, len);
        if (ret == -1) {
            return ret;
        } else {
            digest.Update(digest.state, buf, offset, ret);
            return ret;
        }
    }
}
