/*
 * Shows system notifications for download progress and completion. notifyDownloadState sorts each
 * update: terminal statuses pass isFinished to showCompletionNotification, others become a
 * NotificationState through buildProgressState and are posted by postNotification. The download
 * id, cast to int, is the notification id on both paths, so a completion notification replaces
 * that download's progress notification. startTimes keeps the time each id was first seen, so
 * repeated progress posts show the same time.
 */
package app.sonic;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.brarofen.base.utils.SystemUtil;
import com.brarofen.download.rpc.DownloadConstants;
import com.brarofen.sonic.R;
import com.brarofen.sonic.download.DownloadInfo;
import com.brarofen.sonic.ui.activity.SonicActivity;
import com.brarofen.sonic.ui.fragment.DailyRecommendFragment;

import java.util.HashMap;

final class DownloadNotifier {
  private final Context context;
  final NotificationManager notificationManager;
  /**
   * Keyed by notification id, holding the wall-clock time in milliseconds of the first progress
   * update.
   */
  private final HashMap<Integer, Long> startTimes;

  DownloadNotifier(Context context) {
    this.context = context;
    this.startTimes = new HashMap<>();
    this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
  }

  private NotificationState buildProgressState(DownloadInfoImpl info, int progress) {
    long id = info.getId();
    String title = info.getTitle();
    String lineText = TextUtils.isEmpty(title) ? this.context.getString(R.string.download_download_unknown_title) : title;
    NotificationState state = new NotificationState();
    state.notificationId = (int) id;
    state.addLine(lineText, progress);
    // Only the first update of a download records its start time, so later updates keep the
    // original timestamp.
    if (!this.startTimes.containsKey(state.notificationId)) {
      this.startTimes.put(state.notificationId, System.currentTimeMillis());
    }
    // DOWNLOADING clears the status text so a progress bar shows; PENDING and PAUSED show text
    // instead; any other status keeps the default null and also shows progress.
    if (info.getStatus() != DownloadInfo.Status.DOWNLOADING) {
      if (info.getStatus() == DownloadInfo.Status.PENDING) {
        state.statusText = this.context.getString(R.string.download_notification_download_pending);
      } else if (info.getStatus() == DownloadInfo.Status.PAUSED) {
        state.statusText = this.context.getString(R.string.download_paused);
      }
    } else {
      state.statusText = null;
    }
    return state;
  }

  /**
   * A terminal status alone is not enough; the download must also be visible.
   */
  private static boolean isFinished(DownloadInfoImpl info) {
    return ((info.getStatus() == DownloadInfo.Status.CANCELED) || (info.getStatus() == DownloadInfo.Status.DELETED) || (info.getStatus() == DownloadInfo.Status.FAILED) || (info.getStatus() == DownloadInfo.Status.SUCCESS)) && (info.isVisible());
  }

  @SuppressLint("NewApi")
  private void postNotification(NotificationState state) {
    Notification.Builder builder = new Notification.Builder(this.context);
    // A status text makes this a plain text notification, with no progress bar and not ongoing.
    boolean hasStatus = state.statusText != null;
    boolean hasContentText = false;
    // Only the first stored line becomes the title.
    StringBuilder title = new StringBuilder(state.lines[0]);
    if (!TextUtils.isEmpty(state.contentText)) {
      builder.setContentText(state.contentText);
      hasContentText = true;
    }
    builder.setSmallIcon(android.R.drawable.stat_sys_download);
    if (!hasStatus) {
      // Ongoing keeps the user from swiping away an active download.
      builder.setOngoing(true);
    }
    builder.setContentTitle(title);
    if (hasStatus) {
      builder.setContentText(state.statusText);
    } else {
      builder.setProgress(100, state.progress, false);
      if (hasContentText) {
        // The percent label is added only when content text was set; for example, progress 42
        // formats the download_percent string with 42.
        builder.setContentInfo(this.context.getString(R.string.download_percent, Integer.valueOf(state.progress)));
      }
    }
    Intent intent = new Intent(this.context, SonicActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra("sonic.intent.extra.RECOMMEND_INDEX", DailyRecommendFragment.currentIndex);
    if (this.startTimes.containsKey(state.notificationId)) {
      builder.setWhen(this.startTimes.get(state.notificationId).longValue());
    }
    // The notification id is the request code, so each download keeps its own PendingIntent.
    // FLAG_UPDATE_CURRENT gives it the recommend index of this update, not that of the first one.
    builder.setContentIntent(PendingIntent.getActivity(this.context, state.notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT));
    long id = state.notificationId;
    // Builder.build needs API 16; older versions use getNotification.
    Notification notification = SystemUtil.getSdkVersion() >= Build.VERSION_CODES.JELLY_BEAN ? builder.build() : builder.getNotification();
    try {
      // Posting failures are swallowed, so a notification error never interrupts download event
      // handling.
      this.notificationManager.notify((int) id, notification);
    } catch (NullPointerException e) {
      return;
    } catch (Exception e) {
      return;
    }
  }

  @SuppressLint("NewApi")
  private void showCompletionNotification(DownloadInfoImpl info) {
    String title = info.getTitle();
    long id = info.getId();
    long lastModified = info.getLastModified();
    Notification.Builder builder = new Notification.Builder(this.context);
    builder.setSmallIcon(android.R.drawable.stat_sys_download_done);
    if ((title == null) || (title.length() == 0)) {
      title = this.context.getString(R.string.download_download_unknown_title);
    }
    // Canceled and deleted downloads only remove their notification and post nothing.
    if ((info.getStatus() == DownloadInfo.Status.CANCELED) || (info.getStatus() == DownloadInfo.Status.DELETED)) {
      try {
        this.notificationManager.cancel((int) id);
        return;
      } catch (NullPointerException e) {
        return;
      }
    }
    String text;
    Intent intent;
    if (info.getStatus() == DownloadInfo.Status.FAILED) {
      text = this.context.getString(R.string.notification_download_failed);
      intent = new Intent(this.context, SonicActivity.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    } else if (info.getResourceType() == DownloadConstants.ResourceType.APP) {
      text = this.context.getString(R.string.download_notification_app_download_complete);
      // A finished app download opens the saved file through FileOpener; if that intent is null,
      // no content intent is set.
      intent = FileOpener.createOpenFileIntent(info.getSavePath(), DownloadConstants.ResourceType.APP);
    } else {
      text = this.context.getString(R.string.download_notification_resource_download_complete);
      intent = new Intent(this.context, SonicActivity.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    if (intent != null) {
      // The request code is the download id, so each completion keeps a separate PendingIntent.
      builder.setContentIntent(PendingIntent.getActivity(this.context, (int) id, intent, 0));
    }
    // The time shown is the download's last-modified time, not the recorded start time.
    builder.setWhen(lastModified);
    builder.setContentTitle(title);
    builder.setContentText(text);
    // Auto-cancel removes the completion notification when it is tapped.
    builder.setAutoCancel(true);
    if (SystemUtil.getSdkVersion() >= Build.VERSION_CODES.JELLY_BEAN) {
      Notification notification = builder.build();
      try {
        this.notificationManager.notify((int) id, notification);
        return;
      } catch (NullPointerException e) {
        return;
      } catch (Exception e) {
        return;
      }
    }
    Notification notification = builder.getNotification();
    try {
      this.notificationManager.notify((int) id, notification);
    } catch (NullPointerException e) {
      return;
    } catch (Exception e) {
      return;
    }
  }

  final void notifyDownloadState(DownloadInfoImpl info)
  {
    // Terminal statuses go to the completion path. Everything else updates progress, and both
    // paths apply only to visible downloads.
    if ((info.getStatus() == DownloadInfo.Status.CANCELED) || (info.getStatus() == DownloadInfo.Status.DELETED) || (info.getStatus() == DownloadInfo.Status.FAILED) || (info.getStatus() == DownloadInfo.Status.SUCCESS))
    {
      if (isFinished(info))
        showCompletionNotification(info);
    }
    else
    {
      // For example, 500 of 2000 bytes gives 25, and 500 bytes with total 0 gives 100*500/501 =
      // 99.
      long downloaded = info.getDownloadedSize();
      long total = info.getTotalSize();
      // An unknown total size never reaches 100 percent
      int progress = (int) (100L * downloaded / (total <= 0L ? downloaded + 1L : total));
      // Invisible downloads get no progress notification, though their progress is still computed.
      if (info.isVisible())
        postNotification(buildProgressState(info, progress));
    }
  }

  /**
   * Mutable holder for one progress notification; only the first two lines are stored.
   */
  static final class NotificationState {
    String contentText;
    int lineCount = 0;
    String[] lines = new String[2];
    int notificationId;
    int progress = 0;
    String statusText = null;

    /**
     * Each call overwrites progress; lines past the second are counted in lineCount but not
     * stored.
     */
    final void addLine(String line, int progress) {
      this.progress = progress;
      if (this.lineCount < 2)
        this.lines[this.lineCount] = line;
      this.lineCount = (1 + this.lineCount);
    }
  }
}
