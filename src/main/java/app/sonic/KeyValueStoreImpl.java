/*
 * Stores cached responses on disk, one file per key, each holding the key, maxAge, savedTime and
 * the UTF-8 content preceded by its length. Both methods are synchronized on the store, so a read
 * never overlaps a write made through the same instance.
 */
package app.sonic;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps each entry as one file in a folder, named after the key's hash.
 */
final class KeyValueStoreImpl implements KeyValueStore {
    private final File dir;

    KeyValueStoreImpl(String dir) {
        this.dir = new File(dir);
    }

    /**
     * Different keys can share a hash, e.g. "Aa" and "BB" both give 2112 and so the file 840; the
     * later write replaces the earlier one.
     */
    private File fileOf(String key) {
        return new File(dir, Integer.toHexString(key.hashCode()));
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // Nothing to do.
            }
        }
    }

    @Override
    public synchronized CachedResponse getEntry(String key) {
        if (key == null || !fileOf(key).isFile()) {
            return null;
        }
        DataInputStream in = null;
        try {
            in = new DataInputStream(new FileInputStream(fileOf(key)));
            // The stored key guards against such collisions: a file written for another key reads
            // as a miss.
            if (!key.equals(in.readUTF())) {
                return null;
            }
            long maxAge = in.readLong();
            long savedTime = in.readLong();
            // A truncated file, such as one left by a failed write, ends in EOFException and reads
            // as a miss.
            byte[] content = new byte[in.readInt()];
            in.readFully(content);
            return CachedResponse.create(new String(content, "UTF-8"), maxAge, savedTime);
        } catch (IOException e) {
            return null;
        } finally {
            close(in);
        }
    }

    @Override
    public synchronized void putEntry(String key, CachedResponse entry) {
        DataOutputStream out = null;
        try {
            dir.mkdirs();
            out = new DataOutputStream(new FileOutputStream(fileOf(key)));
            out.writeUTF(key);
            out.writeLong(entry.maxAge);
            out.writeLong(entry.savedTime);
            byte[] content = entry.content.getBytes("UTF-8");
            out.writeInt(content.length);
            out.write(content);
        } catch (IOException e) {
            // The entry is simply not cached.
        } finally {
            close(out);
        }
    }
}
