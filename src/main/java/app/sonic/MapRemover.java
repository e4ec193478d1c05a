/*
 * Removes a download task by id from the DownloadManager's task map. It locks on that map, so the
 * removal cannot interleave with other code that locks the same map.
 */
package app.sonic;

final class MapRemover implements DownloadQueue
{
    final DownloadManager owner;

    MapRemover(DownloadManager downloadManager)
    {
        this.owner = downloadManager;
    }

    @Override
    public final void remove(long key)
    {
        synchronized (this.owner.tasks)
        {
            this.owner.tasks.remove(key);
        }
        return;
    }
}
