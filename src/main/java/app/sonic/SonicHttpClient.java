/*
 * HTTP client built with fixed parameters: 7000 ms connect and socket-read timeouts and the user
 * agent "sonic", handed to HttpClientImpl's constructor.
 */
package app.sonic;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public final class SonicHttpClient extends HttpClientImpl {
  public SonicHttpClient() {
    super(createParams());
  }

  private static BasicHttpParams createParams() {
    BasicHttpParams params = new BasicHttpParams();
    HttpConnectionParams.setConnectionTimeout(params, 7000);
    HttpConnectionParams.setSoTimeout(params, 7000);
    params.setParameter("http.useragent", "sonic");
    return params;
  }
}
