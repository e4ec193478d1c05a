package app.sonic;

final class ReportTask implements Runnable {
    final TaskDispatcher dispatcher;

    final DownloadTask3 task;

    ReportTask(TaskDispatcher dispatcher, DownloadTask3 task) {
        this.dispatcher = dispatcher;
        this.task = task;
    }

    @Override
    public final void run() {
        dispatcher.handler.onUpdate(task);
    }
}
