/*
 * Orders wire Message.Label values by the alphabetical order of their enum constant names, through
 * the raw Comparator interface.
 */
package app.sonic;

import com.squareup.wire.Message;

import java.util.Comparator;

public final class LabelNameComparator implements Comparator {
  @Override
  public final int compare(Object first, Object second) {
    // Arguments that are not Label values throw a ClassCastException here.
    Message.Label label1 = (Message.Label) first;
    Message.Label label2 = (Message.Label) second;
    return label1.name().compareTo(label2.name());
  }
}
