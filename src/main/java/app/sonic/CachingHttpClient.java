package app.sonic;

import com.brarofen.rpc.http.exception.HttpException;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * CacheableTask tasks that are also TextResponseTasks are served from a KeyValueStore when a fresh
 * entry exists. Other tasks go through BaseHttpClient unchanged.
 */
public final class CachingHttpClient extends BaseHttpClient {

  /**
   * This client's own executor is used for cache writes, kept apart from the superclass's shutdown
   * executor.
   */
  private final java.util.concurrent.ExecutorService executor;
  final KeyValueStore cache;

  // Stores a freshly fetched response in the cache; run on the executor.
  static void putCache(CachingHttpClient client, String key, CacheableTask record, String response) {
    // The entry keeps the raw response, the record's cache duration as maxAge and the current
    // time as savedTime.
    CachedResponse entry = CachedResponse.create(response, record.getCacheDuration(), System.currentTimeMillis());
    client.cache.putEntry(key, entry);
  }

  public CachingHttpClient(String cacheDir) {
    this(cacheDir, Executors.newCachedThreadPool());
  }

  private CachingHttpClient(String cacheDir, ExecutorService executor) {
    this.cache = new KeyValueStoreImpl(cacheDir);
    this.executor = executor;
  }

  @Override
  public final <T, E extends Exception> T execute(HttpTask<T, E> task) {
    try {
      CachedResponse entry;
      String cacheKey = null;
      if (!this.active) {
        throw new ExecutionException(new IllegalStateException("The client has been shut down."));
      }

      if ((task instanceof CacheableTask) && (task instanceof TextResponseTask)) {
        cacheKey = ((CacheableTask) task).getKey();
        entry = cache.getEntry(cacheKey);
      } else {
        entry = null;
      }
      // An entry is used while now is no later than savedTime plus maxAge. For example,
      // savedTime 1000 and maxAge 500 stay fresh through 1500.
      if (!(entry == null ||
          System.currentTimeMillis() - entry.savedTime > entry.maxAge)) {
        try {
          Object parsed =
              ((TextResponseTask) task).parser.apply(entry.content);
          // A null result or a parse exception from the cached text falls through to a network
          // fetch.
          if (parsed != null) {
            return (T) parsed;
          }
        } catch (Exception e) {
        }
      }
      if ((task instanceof CacheableTask) && (task instanceof TextResponseTask)) {
        org.apache.http.HttpResponse httpResponse =
            super.executeRequest(task.createRequest());
        try {
          String responseStr = ResponseReader.read(httpResponse);
          try {
            Object parsed =
                ((TextResponseTask) task).parser.apply(responseStr);
            // The raw response is cached off the calling thread, only after parsing returned. A
            // null parse is still cached. A parse exception reaches the caller wrapped in
            // ExecutionException, as in BaseHttpClient, and caches nothing.
            this.executor.execute(new CachePutTask(this, cacheKey, task, responseStr));
            return (T) parsed;
          } catch (Exception e) {
            throw new ExecutionException(e);
          }
        } catch (HttpException e2) {
          throw new ExecutionException(e2);
        }
      }
      // Tasks that are not cacheable take the plain path.
      return super.execute(task);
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
