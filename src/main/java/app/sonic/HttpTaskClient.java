package app.sonic;

/**
 * Runs a HttpTask: sends the request it creates and returns what it parses from the
 * response.
 */
public interface HttpTaskClient {
    <T, E extends Exception> T execute(HttpTask<T, E> task) throws E;
}
