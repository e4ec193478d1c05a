package app.sonic;

import com.squareup.wire.Message;

import java.util.Comparator;

public final class LabelNameComparator implements Comparator {
  @Override
  public final int compare(Object paramObject1, Object paramObject2) {
    Message.Label localLabel1 = (Message.Label) paramObject1;
    Message.Label localLabel2 = (Message.Label) paramObject2;
    // Orders labels alphabetically by constant name, not by declaration order.
    return localLabel1.name().compareTo(localLabel2.name());
  }
}
