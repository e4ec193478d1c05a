/*
 * Declares one yes-or-no check for whether something is currently available.
 */
package app.sonic;

public interface Availability {
  boolean isAvailable();
}
