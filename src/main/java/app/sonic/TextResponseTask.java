/*
 * Narrows HttpResponseTask to text responses by holding a parser that turns the response string
 * into T.
 */
package app.sonic;

public final class TextResponseTask<U extends HttpRequestFactory, T> extends HttpResponseTask<U, T> {
    /**
     * Typed as a function from the String response to T that may throw.
     */
    public ThrowingFunction<String, T, ? extends Exception> parser;
}
