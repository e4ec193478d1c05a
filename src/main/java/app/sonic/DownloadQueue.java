/*
 * Declares how a stopped task is taken out of the running set by its id.
 */
package app.sonic;

/**
 * The set of tasks that are running; a task leaves it when it stops.
 */
public interface DownloadQueue {
    void remove(long taskId);
}
