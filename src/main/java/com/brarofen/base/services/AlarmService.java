/*
 * Base service for periodic work. Each start runs every task from getTasks and hands each one a
 * Completion that counts it down once. Message 1000 is sent to the AlarmHandler after the start
 * and after each completion. The AlarmTimer bounds a run: onTimeout drops what is still pending
 * and arms the next hourly alarm through checkAlarms. The static accessors expose the pending
 * count and the busy flag to those helper classes.
 */
package com.brarofen.base.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.Calendar;

import app.sonic.AlarmHandler;
import app.sonic.AlarmTimer;

/**
 * Runs the subclass's tasks each time it is started and stops once all of them have completed, or
 * after the timer's ten minutes. Every run arms an alarm that starts it again at the next full hour.
 */
public abstract class AlarmService extends Service {

    public interface TaskContext {
        void complete();
    }

    public interface AlarmTask {
        void run(TaskContext context);
    }

    private AlarmHandler handler;
    private AlarmTimer timer;
    private int pendingCount;
    private boolean busy;

    /**
     * The reason extra is added to the intent; onStartCommand does not read it.
     */
    public static void start(Context context, String reason, Class<? extends AlarmService> serviceClass) {
        context.startService(new Intent(context, serviceClass).putExtra("reason", reason));
    }

    protected abstract ArrayList<AlarmTask> getTasks();

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new AlarmHandler(this);
        timer = new AlarmTimer(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // busy is true only while tasks are being started, so isBusy tells a caller that
        // pendingCount may still grow.
        busy = true;
        for (AlarmTask task : getTasks()) {
            // The count is raised before run, so a task that completes synchronously brings it
            // back down instead of below zero.
            pendingCount++;
            task.run(new Completion());
        }
        busy = false;
        // Sent after the loop as well, so the handler gets a message even when getTasks is empty
        // or every task completed inside run.
        handler.sendEmptyMessage(1000);
        // Each start gives the tasks ten more minutes; the timer ends the run early once they are done.
        timer.cancel();
        timer.start();
        // Not sticky: the system does not recreate a killed service, so the next start comes from
        // the alarm or from start.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // The timer is stopped and queued 1000 messages are dropped, so neither acts after
        // destruction.
        timer.cancel();
        handler.removeMessages(1000);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Arms the alarm that starts this service at the next full hour. */
    public static void checkAlarms(AlarmService service) {
        Calendar next = Calendar.getInstance();
        // Example: at 14:37:12.500, adding an hour gives 15:37:12.500, and zeroing minutes,
        // seconds and milliseconds gives 15:00:00.000.
        next.add(Calendar.HOUR_OF_DAY, 1);
        next.set(Calendar.MINUTE, 0);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        Intent intent = new Intent(service, service.getClass()).putExtra("reason", "ALARM");
        // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent for this service
        // class each time, so each set replaces the earlier alarm. RTC uses wall-clock time and
        // does not wake a sleeping device.
        PendingIntent operation = PendingIntent.getService(service, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        ((AlarmManager) service.getSystemService(ALARM_SERVICE)).set(AlarmManager.RTC, next.getTimeInMillis(), operation);
    }

    public static int getPendingCount(AlarmService service) {
        return service.pendingCount;
    }

    public static boolean isBusy(AlarmService service) {
        return service.busy;
    }

    /** The timer ran out: tasks still pending are given up and the next alarm is armed. */
    public static void onTimeout(AlarmService service) {
        service.pendingCount = 0;
        checkAlarms(service);
    }

    private final class Completion implements TaskContext {
        private boolean done;

        @Override
        public void complete() {
            // The done flag makes repeat calls harmless, so each Completion lowers pendingCount at
            // most once.
            if (!done) {
                done = true;
                pendingCount--;
                handler.sendEmptyMessage(1000);
            }
        }
    }
}
