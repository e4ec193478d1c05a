/*
 * Runs HttpTask work through one shared Apache HTTP client: the task builds the request,
 * executeRequest sends it, and the task parses the response. A read-write lock guards the
 * httpClient field; requests hold the read lock while sending, and ShutdownClientTask nulls the
 * field under the write lock. A null client is rebuilt on the next request, so reopen followed by
 * a request works again. Failures are wrapped in ExecutionException and rethrown through
 * sneakyThrow without being declared.
 */
package app.sonic;

import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.apache.http.conn.params.ConnRouteParams;

public class BaseHttpClient implements HttpTaskClient {

  private static final android.os.Handler mainHandler = new android.os.Handler(Looper.getMainLooper());
  private final java.util.concurrent.ExecutorService executor;
  public final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
  public org.apache.http.client.HttpClient httpClient;
  protected boolean active = true;
  public org.apache.http.HttpHost proxy = null;

  private BaseHttpClient(ExecutorService executor) {
    this.executor = executor;
    this.lock.writeLock().lock();
    this.httpClient =
        new app.sonic.HttpClientImpl();
    ConnRouteParams.setDefaultProxy(this.httpClient.getParams(), this.proxy);
    this.lock.writeLock().unlock();
  }

  public BaseHttpClient() {
    this(Executors.newCachedThreadPool());
  }

  @Override
  public <T, E extends Exception> T execute(app.sonic.HttpTask<T, E> downloadTask) {
    try {
      // Checked before the request is built, so a shut-down client never calls createRequest.
      if (!active) {
        throw new ExecutionException(new IllegalStateException("The client has been shut down."));
      }
      org.apache.http.client.methods.HttpUriRequest httpUriRequest = downloadTask.createRequest();
      if (httpUriRequest == null) {
        throw new ExecutionException(new IllegalStateException("Request cannot be null, " +
            "some error happens."));
      }
      org.apache.http.HttpResponse httpResponse = executeRequest(httpUriRequest);
      try {
        return downloadTask.parseResponse(httpResponse);
      } catch (Exception e) {
        throw new ExecutionException(e);
      }
    } catch (Throwable th) {
      throw sneakyThrow(th);
    }
  }

  public final void reopen() {
    active = true;
  }

  public final void shutdown() {
    // The flag is cleared at once so new calls fail, while the connection manager is closed later
    // on the executor thread.
    active = false;
    executor.execute(new app.sonic.ShutdownClientTask(this));
  }

  protected final org.apache.http.HttpResponse executeRequest(
      org.apache.http.client.methods.HttpUriRequest httpUriRequest) {
    try {
      org.apache.http.HttpResponse httpResponse;
      lock.readLock().lock();
      if (httpClient == null) {
        // A read lock cannot be upgraded, so it is released before the write lock is taken, and
        // the null check is repeated because another thread may have built the client in between.
        lock.readLock().unlock();
        lock.writeLock().lock();
        if (httpClient == null) {
          httpClient = new app.sonic.HttpClientImpl();
          ConnRouteParams.setDefaultProxy(httpClient.getParams(), proxy);
        }
        // Taking the read lock before releasing the write lock means ShutdownClientTask cannot
        // null the new client before it is used.
        lock.readLock().lock();
        lock.writeLock().unlock();
      }
      try {
        if (app.sonic.AppContextHolder.isDebug()) {
          httpUriRequest.getURI();
        }
        httpResponse = httpClient.execute(httpUriRequest);
      } catch (IOException e) {
        try {
          httpUriRequest.abort();
          throw new ExecutionException(e);
        } catch (Throwable th) {
          throw new ExecutionException(th);
        }
      } catch (Throwable th2) {
        try {
          httpUriRequest.abort();
          throw new ExecutionException(th2);
        } catch (Throwable th3) {
          throw new ExecutionException(th3);
        }
      } finally {
        // Held for the whole execute call, so the client cannot be nulled while a request is in
        // flight.
        lock.readLock().unlock();
      }
      return httpResponse;
    } catch (Throwable th) {
      throw sneakyThrow(th);
    }
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
