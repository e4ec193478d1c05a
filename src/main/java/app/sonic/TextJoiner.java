/*
 * Static helper that concatenates a collection's strings with a separator between them.
 */
package app.sonic;

import java.util.Collection;

/**
 * Joins strings with a separator: ["a", "b"] and " / " give "a / b".
 */
public final class TextJoiner {

  private TextJoiner() {
  }

  public static String join(Collection<String> parts, String separator) {
    StringBuilder builder = new StringBuilder();
    for (String part : parts) {
      // This tests the builder's length rather than keeping a first-item flag, so empty leading
      // parts add no separator: ["", "b"] gives "b".
      if (builder.length() > 0) {
        builder.append(separator);
      }
      builder.append(part);
    }
    return builder.toString();
  }
}
