/*
 * Closes the client's connection manager and clears its httpClient so the next request builds a
 * new one.
 */
package app.sonic;

final class ShutdownClientTask implements Runnable {

  final BaseHttpClient client;

  ShutdownClientTask(BaseHttpClient client) {
    this.client = client;
  }

  @Override
  public final void run() {
    client.lock.readLock().lock();
    if (client.httpClient != null) {
      try {
        client.httpClient.getConnectionManager().shutdown();
      } catch (Exception e) {
        // ignore
      }
      // The read lock is dropped before the write lock is taken because a ReentrantReadWriteLock
      // cannot upgrade.
      client.lock.readLock().unlock();
      client.lock.writeLock().lock();
      client.httpClient = null;
      client.lock.writeLock().unlock();
    } else {
      client.lock.readLock().unlock();
    }
  }
}
