package app.sonic;

final class ReportErrorTask implements Runnable {
    final DownloadTaskManager owner;

    ReportErrorTask(DownloadTaskManager owner) {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        // Removes the file at the task's recorded path.
        FileUtils.deleteFile(owner.taskInfo.getPath());
    }
}
