/*
 * Runnable that reports a status change for its task by calling onStatusChanged on the
 * dispatcher's global listener. The listener field is read when run() executes, not at
 * construction.
 */
package app.sonic;

final class DispatchTask implements Runnable {
    final TaskDispatcher dispatcher;

    final DownloadTaskInfo task;

    DispatchTask(TaskDispatcher dispatcher, DownloadTaskInfo task) {
        this.dispatcher = dispatcher;
        this.task = task;
    }

    @Override
    public final void run() {
        dispatcher.globalListener.onStatusChanged(task);
    }
}
