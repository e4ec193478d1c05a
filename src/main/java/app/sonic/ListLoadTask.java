/*
 * Rebuilds a ListSharedStorage's in-memory map from its backing JSON. It runs on the storage's
 * handler thread.
 */
package app.sonic;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.brarofen.shared_storage.StorageLine;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Iterator;

final class ListLoadTask implements Runnable {
    final ListSharedStorage owner;

    ListLoadTask(ListSharedStorage owner) {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        // The map is cleared first, so a failed or empty read leaves it empty rather than stale.
        owner.items.clear();
        try
        {
            Gson gson = new Gson();
            Type typeOfT = owner.getItemType();
            Collection<StorageLine> lines = gson.fromJson(owner.readContent(), typeOfT);
            // Gson returns null for empty content, which leaves the map empty.
            if (null != lines) {
                Iterator<StorageLine> it = lines.iterator();
                while (it.hasNext()) {
                    StorageLine line = it.next();
                    // Entries are keyed by line key, so a duplicate key keeps the later line.
                    owner.items.put(line.getKey(), line);
                }
            }
        } catch (JsonSyntaxException e) {
            // Unparsable content: remove the backing file.
            FileUtils.deleteFile(owner.getFilePath());
        } catch (Exception e) {
        }
    }
}
