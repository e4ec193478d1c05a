package app.sonic;

/**
 * Single-method interface that supplies one int on request.
 */
public interface ValueProvider {
    int getValue();
}
