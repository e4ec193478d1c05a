package app.sonic;

final class CountingRunnable implements Runnable {
    final Runnable task;
    final TaskDispatcher.WorkerQueue stats;

    CountingRunnable(TaskDispatcher.WorkerQueue workerQueue, Runnable runnable) {
        this.stats = workerQueue;
        this.task = runnable;
    }

    @Override
    public final void run() {
        // pendingCount drops only after the task returns or throws, so it counts tasks queued or
        // still running.
        try {
            this.task.run();
        } finally {
            this.stats.pendingCount.decrementAndGet();
            this.stats.lastUsed = System.currentTimeMillis();
        }
    }
}
