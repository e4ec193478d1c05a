/*
 * Supplies the base alarm service with one task that decides whether to fetch a daily
 * recommendation. The task completes its context on every path, and it fetches only when
 * notifications are switched on, the activity was not launched on the current day of year, and the
 * hour is 12.
 */
package com.brarofen.sonic.service;

import com.brarofen.base.services.AlarmService;
import com.brarofen.sonic.app.Config;

import java.util.ArrayList;
import java.util.Calendar;

import app.sonic.RecommendCache;
import app.sonic.RecommendCallback;

public class SonicAlarmService extends AlarmService {

  public static final class DailyPushTask implements AlarmTask {
    private DailyPushTask() {}

    @Override
    public void run(TaskContext alarmContext) {
      if (!Config.isNotificationSwitchOn()) {
        alarmContext.complete();
        return;
      }
      // SonicActivity.onCreate writes this value, so opening the activity suppresses that day's
      // fetch.
      int day = Config.getLastLaunchDay();
      if (day == Calendar.getInstance().get(Calendar.DAY_OF_YEAR)) {
        alarmContext.complete();
        return;
      }
      if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) == 12) {
        RecommendCache.fetchRecommend(new RecommendCallback(this));
      }
      alarmContext.complete();
    }
  }

  @Override
  protected final ArrayList getTasks() {
    ArrayList<AlarmTask> taskList = new ArrayList<AlarmTask>();
    taskList.add(new DailyPushTask());
    return taskList;
  }
}
