/*
 * Abstraction for producing an Apache HttpRequestBase with no arguments.
 */
package app.sonic;

import org.apache.http.client.methods.HttpRequestBase;

public abstract interface HttpRequestFactory
{
  public abstract HttpRequestBase createRequest();
}
