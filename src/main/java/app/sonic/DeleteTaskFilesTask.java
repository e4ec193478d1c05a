/*
 * Runnable that deletes the files of a DownloadTaskManager's task when it runs.
 */
package app.sonic;

final class DeleteTaskFilesTask implements Runnable {
    final DownloadTaskManager owner;

    DeleteTaskFilesTask(DownloadTaskManager owner) {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        // Removes the task's temp file and its finished file.
        FileUtils.deleteFile(owner.taskInfo.tempFilePath());
        FileUtils.deleteFile(owner.taskInfo.filePath);
    }
}
