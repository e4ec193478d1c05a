/*
 * Generic one-argument function from U to V, with exception type parameter E.
 */
package app.sonic;

public abstract interface ThrowingFunction<U, V, E extends Exception>
{
  public abstract V apply(U input);
}
