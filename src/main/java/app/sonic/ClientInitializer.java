/*
 * Creates an HttpClientImpl in slot 0 of the shared array, then wakes every thread waiting on that
 * array's monitor.
 */
package app.sonic;

import org.apache.http.client.HttpClient;

final class ClientInitializer implements Runnable {
  final HttpClient[] clients;

  ClientInitializer(HttpClient[] httpClientArr) {
    clients = httpClientArr;
  }

  @Override
  public final void run() {
    clients[0] = new HttpClientImpl();
    synchronized (clients) {
      clients.notifyAll();
    }
  }
}
