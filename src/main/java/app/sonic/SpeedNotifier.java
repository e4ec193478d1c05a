/*
 * Polls a download task's speed on its own handler thread while the task's status is 192, and
 * reports copies of the task through the TaskDispatcher. start creates the thread on first use and
 * schedules the first tick after 800 ms; each tick then reschedules itself every 500 ms, whatever
 * the status. stop quits the thread's looper and drops the handler, so a later start builds a new
 * thread.
 */
package app.sonic;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

public final class SpeedNotifier {

    final DownloadTaskInfo task;
    final SpeedMonitor listener;
    long lastSpeedTime;
    long lastSpeed;
    private Handler handler;

    public SpeedNotifier(DownloadTaskInfo task, SpeedMonitor listener) {
        this.task = task;
        this.listener = listener;
    }

    /**
     * The handler thread is created once; each call (re)queues the first tick after 800 ms.
     */
    public final synchronized void start() {
        if (handler == null) {
            HandlerThread ht = new HandlerThread("SPEED_NOTIFIER");
            ht.start();
            handler = new SpeedHandler(ht.getLooper());
        }
        // A tick already queued is dropped, so repeated starts keep one tick loop.
        handler.removeMessages(1000);
        handler.sendEmptyMessageDelayed(1000, 800);
    }

    public final synchronized void stop() {
        if (handler == null) {
            return;
        }
        // Quitting the looper ends the thread and discards any tick still queued.
        handler.getLooper().quit();
        handler = null;
    }

    final class SpeedHandler extends Handler {

        private SpeedHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000: {
                    /* update tasks speed */
                    if (task.status == 192) {
                        long currentTimeMillis = System.currentTimeMillis();
                        long duration = currentTimeMillis - lastSpeedTime;
                        // The speed is sampled at most once per 1500 ms and ticks in between reuse
                        // lastSpeed; since lastSpeedTime starts at 0, the first tick always
                        // samples.
                        if (duration > 1500) {
                            lastSpeed = listener.metrics.getSpeed();
                            lastSpeedTime = currentTimeMillis;
                        }
                        // A zero or negative sample leaves the task's previous speed in place.
                        if (lastSpeed > 0) {
                            task.speed = lastSpeed;
                        }
                        TaskDispatcher dispatcher = TaskDispatcher.getInstance();
                        if (dispatcher.globalListener != null && task.status == 192) {
                            DownloadTaskInfo snapshot = task.copy();
                            dispatcher.post(task.taskId, new ReportTask(dispatcher, snapshot));
                        }
                    }
                    sendEmptyMessageDelayed(1000, 500);
                }
                break;
            }
        }
    }
}
