/*
 * Runnable that passes its task to the dispatcher's global listener through onUpdate, reading the
 * listener field only when run.
 */
package app.sonic;

final class ReportTask implements Runnable {
    final TaskDispatcher dispatcher;

    final DownloadTaskInfo task;

    ReportTask(TaskDispatcher dispatcher, DownloadTaskInfo task) {
        this.dispatcher = dispatcher;
        this.task = task;
    }

    @Override
    public final void run() {
        dispatcher.globalListener.onUpdate(task);
    }
}
