/*
 * Gzip-compresses a byte array entirely in memory. The input is copied in 1024-byte chunks through
 * a GZIPOutputStream into a ByteArrayOutputStream. Null input, or any IOException, returns null.
 */
package app.sonic;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public final class GzipCompressor
{
    public static byte[] compressGzip(byte[] source)
    {
        if (source == null)
            return null;
        ByteArrayInputStream input = null;
        ByteArrayOutputStream swap = null;
        GZIPOutputStream gos = null;
        try
        {
            input = new ByteArrayInputStream(source);
            swap = new ByteArrayOutputStream();
            gos = new GZIPOutputStream(swap);
            byte[] buf = new byte[1024];
            int count;
            while ((count = input.read(buf, 0, buf.length)) != -1)
            {
                gos.write(buf, 0, count);
            }
            // The gzip stream must be closed before reading the buffer so the deflater finishes
            // and the gzip trailer is written. Without it, the returned bytes would be truncated.
            gos.close();
            return swap.toByteArray();
        }
        catch (IOException e)
        {
            return null;
        }
        finally
        {
            if (input != null)
            {
                try
                {
                    input.close();
                }
                catch (IOException ignored) {
                }
            }

            if (swap != null)
            {
                try
                {
                    swap.close();
                }
                catch (IOException ignored) {
                }
            }
            // This close covers the path where an exception is thrown before the explicit close
            // above.
            if (gos != null)
            {
                try
                {
                    gos.close();
                }
                catch (IOException ignored) {
                }
            }
        }
    }

}
