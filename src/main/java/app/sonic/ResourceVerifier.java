/*
 * A single switch that downloads query to decide whether to hash while reading.
 */
package app.sonic;

/**
 * When enabled, every download computes its MD5 while it runs.
 */
public interface ResourceVerifier {
    boolean isEnabled();
}
