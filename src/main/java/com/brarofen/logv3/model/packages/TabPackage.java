/*
 * Holds a tab's name and unread count, both as strings, in a Wire protobuf message. Callers set
 * fields on the nested Builder and call build(), which copies them into the final fields of a new
 * TabPackage. equals and hashCode use just these two fields.
 */
package com.brarofen.logv3.model.packages;

import com.squareup.wire.Message;

import com.squareup.wire.ProtoField;

public final class TabPackage extends Message {

  public static final String DEFAULT_NAME = "";
  /**
   * The DEFAULT_ values are not filled in by build(), so a field left unset stays null in the
   * built message.
   */
  public static final String DEFAULT_UNREAD_NUM = "";

  @ProtoField(tag = 1, type = Message.Datatype.STRING)
  public final String name;

  @ProtoField(tag = 2, type = Message.Datatype.STRING)
  public final String unread_num;

  private TabPackage(Builder builder) {
    super(builder);
    this.name = builder.name;
    this.unread_num = builder.unread_num;
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof TabPackage)) return false;
    TabPackage other = (TabPackage) o;
    return equals(name, other.name)
        && equals(unread_num, other.unread_num);
  }

  @Override
  public final int hashCode() {
    // The hash is cached in the inherited hashCode field, with zero meaning not yet computed. For
    // name "a" and unread_num null it is 97 * 37 + 0 = 3589.
    int result = hashCode;
    if (result == 0) {
      result = name != null ? name.hashCode() : 0;
      result = result * 37 + (unread_num != null ? unread_num.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<TabPackage> {

    public String name;
    public String unread_num;

    public Builder() {
    }

    public Builder(TabPackage message) {
      super(message);
      if (message == null) return;
      this.name = message.name;
      this.unread_num = message.unread_num;
    }

    public final Builder name(String name) {
      this.name = name;
      return this;
    }

    public final Builder unread_num(String unread_num) {
      this.unread_num = unread_num;
      return this;
    }

    @Override
    public final TabPackage build() {
      return new TabPackage(this);
    }
  }

}
