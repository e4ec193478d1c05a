package app.sonic;

/**
 * Optional observer of a task's record. The engine only checks it for null.
 */
public interface DownloadListener {
}
