package app.sonic;

/**
 * Runs a DownloadTask: sends the request it creates and returns what it parses from the
 * response.
 */
public interface HttpTaskClient {
    <T, E extends Exception> T execute(DownloadTask<T, E> task) throws E;
}
