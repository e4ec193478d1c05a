/*
 * Orders Wire extension descriptors by tag, then by datatype and label, then by the names of the
 * message type, message class and enum type. equals is true exactly when compareTo gives 0, and
 * hashCode mixes the same fields.
 */
package app.sonic;

import com.squareup.wire.ExtendableMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoEnum;

public final class WireExtension<T extends ExtendableMessage<?>, E>
  implements Comparable
{

  private int compareKeys(WireExtension<?, ?> other)
  {
    if (other == this)
      return 0;
    // The first differing key decides: tags 5 and 3 give 2, and only equal tags go on to compare
    // datatype.
    if (tag != other.tag)
      return tag - other.tag;
    if (datatype != other.datatype)
      return datatype.value() - other.datatype.value();
    if (label != other.label)
      return label.value() - other.label.value();
    // A class is compared only when this side's is non-null and differs from the other's; a null
    // on this side skips that key.
    if ((messageType != null) && (!messageType.equals(other.messageType)))
      return messageType.getName().compareTo(other.messageType.getName());
    if ((messageClass != null) && (!messageClass.equals(other.messageClass)))
      return messageClass.getName().compareTo(other.messageClass.getName());
    if ((enumType != null) && (!enumType.equals(other.enumType)))
      return enumType.getName().compareTo(other.enumType.getName());
    return 0;
  }

  public final int compareTo(Object object)
  {
    return compareKeys((WireExtension)object);
  }

  public final boolean equals(Object object)
  {
    return ((object instanceof WireExtension)) && (compareKeys((WireExtension)object) == 0);
  }

  public final int hashCode()
  {
    return ((((tag * 37 + datatype.value()) * 37 + label.value()) * 37 + messageType.hashCode()) * 37
        + (messageClass != null ? messageClass.hashCode() : 0)) * 37 + (enumType != null ? enumType.hashCode() : 0);
  }

  public final String toString()
  {
    Object[] args = new Object[4];
    args[0] = label;
    args[1] = datatype;
    args[2] = name;
    args[3] = Integer.valueOf(tag);
    // E.g. label OPTIONAL, datatype INT32, name count and tag 3 give [OPTIONAL INT32 count = 3].
    return String.format("[%s %s %s = %d]", args);
  }

  Message.Datatype datatype;
  Message.Label label;
  String name;
  Class<? extends ProtoEnum> enumType;
  Class<? extends Message> messageClass;
  Class<T> messageType;
  int tag;
}
