package app.sonic;

import android.os.Handler;
import android.os.Looper;

import org.apache.http.client.HttpClient;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public final class HttpClientFactory {
  public static HttpClient create() {
    BasicHttpParams httpParams = new BasicHttpParams();
    // With stale checking off, each request skips a connection probe, but a dead pooled connection
    // fails as an I/O error instead.
    HttpConnectionParams.setStaleCheckingEnabled(httpParams, false);
    // Connect timeout 30 s, read timeout 60 s, socket buffer 8 KB.
    HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
    HttpConnectionParams.setSoTimeout(httpParams, 60000);
    HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
    httpParams.setParameter("http.useragent", "phoenix2");
    HttpClientParams.setRedirecting(httpParams, true);
    SchemeRegistry registry = new SchemeRegistry();
    registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
    // If the SSL factory fails, the client supports only http.
    try {
      SSLSocketFactory sslSocketFactory = SSLSocketFactory.getSocketFactory();
      sslSocketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
      registry.register(new Scheme("https", sslSocketFactory, 443));
    } catch (Exception ignored) {
    }
    // The thread-safe manager lets one client serve requests from several threads.
    ThreadSafeClientConnManager connManager = new ThreadSafeClientConnManager(httpParams, registry);
    try {
      return new HttpClientImpl(connManager, httpParams);
    } catch (Exception ignored) {
    }
    // Fall back to creating the client on the main thread and wait for it
    HttpClient[] clients = new HttpClient[1];
    // On the main thread the client is made at once, since that thread is the one waiting below.
    if (Looper.myLooper() == Looper.getMainLooper())
      new ClientInitializer(clients).run();
    else
      new Handler(Looper.getMainLooper()).post(new ClientInitializer(
              clients));
    synchronized (clients) {
      // The slot is checked under the lock, so a client set before the wait starts is not missed.
      boolean interrupted = false;
      while (clients[0] == null) {
        try {
          clients.wait();
        } catch (InterruptedException e) {
          interrupted = true;
        }
      }
      // An interrupt during the wait is kept for the caller, which still gets the client.
      if (interrupted)
        Thread.currentThread().interrupt();
      return clients[0];
    }
  }
}
