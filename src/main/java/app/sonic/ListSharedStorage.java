/*
 * Base for storages whose file holds a JSON list of StorageLine items, kept in a map by key. Each
 * instance starts its own HandlerThread and posts one load when it is built. Each reload posts
 * another load, so loads run one at a time on that thread.
 */
package app.sonic;

import android.os.Handler;
import android.os.HandlerThread;

import com.brarofen.shared_storage.StorageLine;

import java.lang.reflect.Type;
import java.util.HashMap;

public abstract class ListSharedStorage<T extends StorageLine> extends SharedStorage {
    final HashMap<String, T> items = new HashMap<String, T>();
    private Handler handler;

    public abstract Type getItemType();

    @Override
    protected final void reload() {
        handler.post(new ListLoadTask(this));
    }

    protected ListSharedStorage() {
        HandlerThread handlerThread = new HandlerThread("ListSharedStorage");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        handler.post(new ListLoadTask(this));
    }
}
