/*
 * Adapts a DownloadTaskInfo to the DownloadInfo interface and turns its raw numeric status into
 * DownloadInfo.Status values. Each wrapper is identified by the task's id.
 */
package app.sonic;

import com.brarofen.download.rpc.DownloadConstants;
import com.brarofen.sonic.download.DownloadInfo;

import java.util.HashMap;

import org.apache.http.util.LangUtils;

/**
 * Every getter reads a DownloadTaskInfo field directly, so the values follow the task as it changes.
 */
public final class DownloadInfoImpl implements DownloadInfo {

  /**
   * The task is stored by reference, and every getter dereferences it, so a null task fails on
   * first use.
   */
  public DownloadInfoImpl(DownloadTaskInfo task) {
    extras = null;
    this.task = task;
  }

  /**
   * The id is task.taskId; equals and hashCode use the same field.
   */
  @Override
  public final long getId() {
    return task.taskId;
  }

  @Override
  public final String getIdentity() {
    return task.identity;
  }

  @Override
  public final long getTotalSize() {
    return task.totalSize;
  }

  @Override
  public final long getDownloadedSize() {
    return task.currentBytes;
  }

  @Override
  public final String getSavePath() {
    return task.filePath;
  }

  @Override
  public final String getTitle() {
    return task.title;
  }

  @Override
  public final DownloadInfo.Status getStatus() {
    // Several codes collapse into one status: 193, 196 and 197 all report PAUSED. Any code not
    // listed here, such as 190 or 198, falls through to FAILED.
    switch (task.status) {
      case 189:
        return DownloadInfo.Status.CREATED;
      case 191:
        return DownloadInfo.Status.PENDING;
      case 192:
        return DownloadInfo.Status.DOWNLOADING;
      case 193:
      case 196:
      case 197:
        return DownloadInfo.Status.PAUSED;
      case 200:
        return DownloadInfo.Status.SUCCESS;
      case 299:
        return DownloadInfo.Status.CANCELED;
      case 300:
        return DownloadInfo.Status.DELETED;
      default:
        return DownloadInfo.Status.FAILED;
    }
  }

  @Override
  public final boolean isVisible() {
    return task.visible;
  }

  @Override
  public final long getLastModified() {
    return task.lastModified;
  }

  @Override
  public final DownloadConstants.ResourceType getResourceType() {
    return task.resourceType;
  }

  @Override
  public final boolean equals(Object obj) {
    if (this == obj)
      return true;
    // The classes must match exactly, and this test runs before the cast, so an object of another
    // type returns false instead of throwing.
    if (obj == null || getClass() != obj.getClass())
      return false;
    DownloadInfoImpl other = (DownloadInfoImpl) obj;
    // Two wrappers around different task objects are equal when their taskId values match.
    return task.taskId == other.task.taskId;
  }

  @Override
  public final int hashCode() {
    // Only taskId is hashed, which matches equals, so wrappers act as stable map keys while the id
    // is unchanged.
    return LangUtils.hashCode(17, Long.valueOf(task.taskId));
  }

  final DownloadTaskInfo task;
  private HashMap<String, String> extras;

}
