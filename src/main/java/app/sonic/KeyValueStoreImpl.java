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
            if (!key.equals(in.readUTF())) {
                return null;
            }
            long start = in.readLong();
            long duration = in.readLong();
            byte[] name = new byte[in.readInt()];
            in.readFully(name);
            return CachedResponse.create(new String(name, "UTF-8"), start, duration);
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
            out.writeLong(entry.start);
            out.writeLong(entry.duration);
            byte[] name = entry.name.getBytes("UTF-8");
            out.writeInt(name.length);
            out.write(name);
        } catch (IOException e) {
            // The entry is simply not cached.
        } finally {
            close(out);
        }
    }
}
