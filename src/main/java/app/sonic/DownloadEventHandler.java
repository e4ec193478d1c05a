/*
 * Turns download task events into DownloadInfoImpl snapshots, hands them to the controller's state
 * listeners, and updates the system notification for APP resource downloads.
 */
package app.sonic;

import com.brarofen.download.rpc.DownloadConstants;
import com.brarofen.sonic.download.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

final class DownloadEventHandler
    implements GlobalDownloadListener
{
  final DownloadController owner;

  DownloadEventHandler(DownloadController manager)
  {
    this.owner = manager;
  }

  @Override
  public final void onUpdate(DownloadTaskInfo task)
  {
    DownloadInfoImpl info = new DownloadInfoImpl(task);
    List<DownloadStateListener> listenerList = new ArrayList<DownloadStateListener>();
    // The listener list is copied under its lock, so the posted notifier works on a private copy
    // and the lock is not held on the handler thread.
    synchronized (owner.listeners)
    {
      listenerList.addAll(owner.listeners);
    }
    // Nothing is posted when no listener is registered.
    if (!listenerList.isEmpty())
    {
      owner.handler.post(new DownloadUpdateNotifier(listenerList, info));
    }
    if (info.task.resourceType == DownloadConstants.ResourceType.APP)
    {
      owner.notifier.notifyDownloadState(info);
    }
  }

  @Override
  public final void onStatusChanged(DownloadTaskInfo task)
  {
    DownloadInfoImpl info = new DownloadInfoImpl(task);
    // Status changes go through the controller's own notifyListeners instead of the copy-and-post
    // path above.
    owner.notifyListeners(info);
    if (info.task.resourceType == DownloadConstants.ResourceType.APP)
    {
      owner.notifier.notifyDownloadState(info);
      switch (info.getStatus())
      {
        case CREATED:
          break;
        case CANCELED:
        case DELETED:
        case FAILED:
        case SUCCESS:
          break;
        default:
          break;
      }
    }
    else
    {
      DownloadInfo.Status status = info.getStatus();
      if (status != DownloadInfo.Status.SUCCESS)
      {
      }
    }
  }
}
