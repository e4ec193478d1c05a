/*
 * Hosts the plugin screen over a dimmed background and stacks fragment pages on it. onCreate adds
 * a daily recommendation fragment, logs the launch source, records today's day of year for
 * DailyPushTask and schedules a repeating daily broadcast to SonicReceiver. Through
 * DetailPageCallbacks, fragments push pages with bindTab and pop them with closeDetail or goBack.
 * Each push and pop is mirrored in UiStateStore page state, so the fragment stack and that state
 * stay in step.
 */
package com.brarofen.sonic.ui.activity;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;

import com.brarofen.base.utils.SystemUtil;
import com.brarofen.log.toolkit.model.LaunchPackage;
import com.brarofen.log.toolkit.model.LaunchSourcePackage;
import com.brarofen.sonic.R;
import com.brarofen.sonic.app.Config;
import com.brarofen.sonic.app.SonicReceiver;
import com.brarofen.sonic.plugin.bridge.BasePluginActivity;
import com.brarofen.sonic.ui.fragment.AppDetailFragment;
import com.brarofen.sonic.ui.fragment.DailyRecommendFragment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Calendar;

import app.sonic.DelayedRefresh;
import app.sonic.DetailPageCallbacks;
import app.sonic.ShortcutCreator;
import app.sonic.TabEntry;
import app.sonic.UiStateStore;

public class SonicActivity extends BasePluginActivity implements DetailPageCallbacks {

  private FragmentManager fragmentManager;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Dims what lies behind the window to 40 percent; hide sets this back to zero before
    // finishing.
    getWindow().getAttributes().dimAmount = 0.4F;
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

    Config.setActivity(this);
    fragmentManager = getSupportFragmentManager();
    // The serial executor runs this off the main thread, after any earlier serial task.
    AsyncTask.SERIAL_EXECUTOR.execute(new ShortcutCreator());

    TabEntry.Builder builder = new TabEntry.Builder();
    builder.addToBackStack = true;
    // Zero animation ids fail the greater-than-zero check in bindTab, so low-end devices get no
    // custom animation.
    if (SystemUtil.isLowEndDevice()) {
      builder.enterAnim = 0;
      builder.exitAnim = 0;
    } else {
      builder.enterAnim = R.anim.fragment_sonic_tab_in;
      builder.exitAnim = R.anim.fragment_sonic_tab_out;
    }
    DailyRecommendFragment fragment = new DailyRecommendFragment();
    if (this.getIntent() != null && this.getIntent().getExtras() != null) {
      fragment.setArguments(this.getIntent().getExtras());
    }
    bindTab(fragment, builder.build());

    LaunchPackage.Builder logBuilder = new LaunchPackage.Builder();
    // The launch record is logged even without an intent. A source package is attached only when
    // launch_from is present, and its keyword may then be null.
    if (this.getIntent() != null) {
      Intent intent = this.getIntent();
      logBuilder.activity(getClass().getSimpleName())
      .action(intent.getAction())
      .data(intent.getDataString());
      String launchFrom = intent.getStringExtra("launch_from");
      if (launchFrom != null) {
        String launchKeyword = intent.getStringExtra("launch_keyword");
        logBuilder.sourcePackage(new LaunchSourcePackage.Builder()
            .launch_source(launchFrom)
            .launch_keyword(launchKeyword)
            .build());
      }
    }
    UiStateStore.logLaunchPackage(logBuilder.build());

    // DailyPushTask skips its fetch on any day whose day of year matches this value.
    Config.setLastLaunchDay(Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
    Config.getMainHandler().postDelayed(new DelayedRefresh(this), 1000l);

    Context context = getApplicationContext();
    AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    Intent pushIntent = new Intent(context, SonicReceiver.class);
    pushIntent.setAction("sonic.intent.action.ALARM_PUSH");
    pushIntent.setData(Uri.parse("sonic://calendar/daily_push"));
    PendingIntent pushDailyRecommend = PendingIntent.getBroadcast(context, 0, pushIntent, PendingIntent.FLAG_CANCEL_CURRENT);
    // RTC does not wake the device, and the first alarm comes one day after this launch, so each
    // launch moves the schedule. If alarms arrive on time, a launch at 12:30 gives daily alarms in
    // hour 12, which DailyPushTask accepts. A launch at 09:00 gives alarms it ignores.
    am.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, pushDailyRecommend);

    Intent intent = getIntent();
    if (intent != null && "sonic.intent.action.OPEN_BY_PUSH".equals(intent.getAction())) {
      UiStateStore.logNotification(UiStateStore.buildNotificationInfo("click"));
    }
  }

  @Override
  public void onResume() {
    super.onResume();

    NotificationManager manager = (NotificationManager) Config.getAppContext()
        .getSystemService(Context.NOTIFICATION_SERVICE);
    // Removes the notification with this id on every resume.
    manager.cancel(666666);
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    if (hasFocus && getWindow() != null) {
      View decorView = getWindow().getDecorView();
      // Reflection keeps this from failing where the method or field is missing. Any exception is
      // swallowed, including one from reading the field, which leaves args[0] null, and the UI
      // flags then stay unchanged.
      if (Build.MANUFACTURER.equalsIgnoreCase("meizu")) {
        try {
          Method setSystemUiVisibility = View.class.getMethod("setSystemUiVisibility",
              int.class);
          Field fieldHideNavigationFlag = View.class.getField("SYSTEM_UI_FLAG_HIDE_NAVIGATION");
          Object[] args = new Object[1];
          try {
            args[0] = fieldHideNavigationFlag.get(null);
          } catch (Exception e) {
            // ignored
          }
          setSystemUiVisibility.invoke(decorView, args);
        } catch (Exception e) {
          // ignored
        }
      }
    }
  }

  @Override
  public String getPluginName() {
    return "sonic_plugin";
  }

  /***************************************************************************
   * Implements DetailPageCallbacks
   **************************************************************************/

  @Override
  public final void bindTab(Fragment fragment, TabEntry config) {
    // Adds the fragment over android.R.id.content rather than replacing, so earlier pages stay
    // beneath. A null config gives no tag, no back-stack entry and no animation.
    FragmentTransaction tx = fragmentManager.beginTransaction();
    if (config != null) {
      if (config.addToBackStack) {
        tx.addToBackStack(config.title);
      }
      // Both ids must be positive, and the same pair also serves as the pop animations.
      if (config.enterAnim > 0 && config.exitAnim > 0) {
        tx.setCustomAnimations(config.enterAnim, config.exitAnim, config.enterAnim, config.exitAnim);
      }
      if (config.anchor != null) {
        tx.addSharedElement(config.anchor.first, config.anchor.second);
      }
    }
    tx.add(android.R.id.content, fragment, config == null ? null : config.title);
    tx.commit();

    // Page state is pushed on every call, even without a back-stack entry. closeDetail and goBack
    // each pop one.
    UiStateStore.pushPageState();
  }

  @Override
  public final void closeDetail(AppDetailFragment fragment) {
    fragmentManager.beginTransaction().remove(fragment).commit();
    // The removal and the pop are queued in this order, so the pop runs after the fragment is
    // removed.
    fragmentManager.popBackStack();
    UiStateStore.popPageState();
  }

  @Override
  public final void goBack() {
    fragmentManager.popBackStack();
    UiStateStore.popPageState();
  }

  @Override
  public final void hide() {
    getWindow().getAttributes().dimAmount = 0.0F;
    finish();
  }

  @Override
  public final void onExitFinished() {
  }
}
