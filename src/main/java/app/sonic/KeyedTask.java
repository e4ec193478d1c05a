/*
 * Runnable that stores a dispatcher, a long key and a name given at construction. When run, it
 * reads the dispatcher's global listener.
 */
package app.sonic;

public final class KeyedTask implements Runnable {

    final TaskDispatcher dispatcher;

    final long key;

    final String name;

    public KeyedTask(TaskDispatcher dispatcher, long key, String name) {
        this.dispatcher = dispatcher;
        this.key = key;
        this.name = name;
    }

    @Override
    public final void run() {
        GlobalDownloadListener handler = dispatcher.globalListener;
    }
}
