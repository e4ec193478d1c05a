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
import org.apache.http.params.HttpParams;

public final class HttpClientFactory {
  public static HttpClient create() {
    BasicHttpParams localHttpParams = new BasicHttpParams();
    // With stale checking off, each request skips a connection probe, but a dead pooled connection
    // fails as an I/O error instead.
    HttpConnectionParams.setStaleCheckingEnabled(localHttpParams, false);
    // Connect timeout 30 s, read timeout 60 s, socket buffer 8 KB.
    HttpConnectionParams.setConnectionTimeout(localHttpParams, 30000);
    HttpConnectionParams.setSoTimeout(localHttpParams, 60000);
    HttpConnectionParams.setSocketBufferSize(localHttpParams, 8192);
    ((HttpParams) localHttpParams).setParameter("http.useragent", "phoenix2");
    HttpClientParams.setRedirecting(localHttpParams, true);
    SchemeRegistry localSchemeRegistry = new SchemeRegistry();
    localSchemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
    // If the SSL factory fails, the client supports only http.
    try {
      SSLSocketFactory localSSLSocketFactory = SSLSocketFactory.getSocketFactory();
      localSSLSocketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
      localSchemeRegistry.register(new Scheme("https", localSSLSocketFactory, 443));
    } catch (Exception localException) {
    }
    // The thread-safe manager lets one client serve requests from several threads.
    ThreadSafeClientConnManager localConnManager = new ThreadSafeClientConnManager(localHttpParams, localSchemeRegistry);
    try {
      return new HttpClientImpl(localConnManager, localHttpParams);
    } catch (Exception localException) {
    }
    // Fall back to creating the client on the main thread and wait for it
    HttpClient[] localArrayOfHttpClient = new HttpClient[1];
    // On the main thread the client is made at once, since that thread is the one waiting below.
    if (Looper.myLooper() == Looper.getMainLooper())
      new ClientInitializer(localArrayOfHttpClient).run();
    else
      new Handler(Looper.getMainLooper()).post(new ClientInitializer(
              localArrayOfHttpClient));
    synchronized (localArrayOfHttpClient) {
      // The slot is checked under the lock, so a client set before the wait starts is not missed.
      boolean interrupted = false;
      while (localArrayOfHttpClient[0] == null) {
        try {
          localArrayOfHttpClient.wait();
        } catch (InterruptedException localInterruptedException) {
          interrupted = true;
        }
      }
      // An interrupt during the wait is kept for the caller, which still gets the client.
      if (interrupted)
        Thread.currentThread().interrupt();
      return localArrayOfHttpClient[0];
    }
  }
}
