/*
 * Builds and posts a daily recommendation notification from a RecommendModel. doInBackground loads
 * the header image and app icon off the main thread; onPostExecute then runs on the main thread,
 * fills a small and a big RemoteViews layout with those bitmaps and the model's texts, and posts
 * the result. The bitmaps pass from one step to the next through instance fields, so the views are
 * built only after loading has finished.
 */
package app.sonic;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.brarofen.sonic.R;
import com.brarofen.sonic.app.Config;
import com.brarofen.sonic.http.model.RecommendModel;
import com.brarofen.sonic.ui.activity.SonicActivity;

public final class DailyNotificationTask extends AsyncTask<Object, Object, Object> {

    final RecommendModel model;
    Bitmap appIcon;
    RemoteViews bigView;
    Context context;
    Bitmap headImage;
    RemoteViews smallView;

    public DailyNotificationTask(RecommendModel model) {
        super();
        this.context = Config.getAppContext();
        this.model = model;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // Loading happens here, away from the main thread, and the results wait in fields until
        // onPostExecute reads them.
        this.headImage = NotificationContentLoader.load(this.model.getHeadImage());
        this.appIcon = NotificationContentLoader.load(this.model.getApp().getAppLiteIcon());
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        this.bigView = new RemoteViews(this.context.getPackageName(), R.layout.daily_notification_big);
        this.bigView.setImageViewBitmap(R.id.notify_bg, this.headImage);
        this.bigView.setImageViewBitmap(R.id.notify_icon, this.appIcon);
        this.bigView.setTextViewText(R.id.notify_title, this.model.getOperationTitle());
        this.bigView.setTextViewText(R.id.notify_subtitle, NotificationContentLoader.getSubtitle(this.model));
        // The big view's date line joins the localized daily-recommend title and the model's date
        // as month and day, with a bullet between them.
        this.bigView.setTextViewText(R.id.notify_daytime, this.context.getString(R.string.daily_recommend_title) + " • " + FormatUtils.formatMonthDay(this.model.getDate()));
        this.smallView = new RemoteViews(this.context.getPackageName(), R.layout.daily_notification_small);
        this.smallView.setImageViewBitmap(R.id.notify_bg, this.headImage);
        this.smallView.setImageViewBitmap(R.id.notify_icon, this.appIcon);
        // The small view has no subtitle or date line, so it puts the title and the operation
        // title together on one line.
        this.smallView.setTextViewText(R.id.notify_title, this.context.getString(R.string.daily_recommend_title) + " • " + this.model.getOperationTitle());
        Intent intent = new Intent(this.context, SonicActivity.class);
        intent.setAction("sonic.intent.action.OPEN_BY_PUSH");
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this.context);
        // DEFAULT_ALL enables every default (sound, vibration, lights), and auto-cancel
        // removes the notification when it is tapped.
        mBuilder.setContent(this.smallView).setAutoCancel(true).setDefaults(Notification.DEFAULT_ALL).setContentIntent(PendingIntent.getActivity(this.context, 0, intent, 0)).setWhen(System.currentTimeMillis()).setSmallIcon(R.drawable.icon_notification);
        Notification notification = mBuilder.build();
        // bigContentView exists from API 16 on; older devices show only the small view.
        if (Build.VERSION.SDK_INT >= 16) {
            notification.bigContentView = this.bigView;
        }
        ((NotificationManager) this.context.getSystemService("notification")).notify(666666, notification);
    }
}
