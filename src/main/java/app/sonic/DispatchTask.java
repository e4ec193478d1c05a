package app.sonic;

final class DispatchTask implements Runnable {
    final TaskDispatcher dispatcher;

    final DownloadTask3 task;

    DispatchTask(TaskDispatcher dispatcher, DownloadTask3 task) {
        this.dispatcher = dispatcher;
        this.task = task;
    }

    @Override
    public final void run() {
        dispatcher.handler.onStatusChanged(task);
    }
}
