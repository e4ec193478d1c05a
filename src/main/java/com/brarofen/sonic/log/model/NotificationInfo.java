/*
 * Wire message holding a single string field, type, under tag 1, created through the nested
 * Builder whose build() passes it to the private constructor. equals compares type null-safely.
 * hashCode reuses the cached inherited hashCode unless that field is still zero, and then stores
 * the type's hash.
 */
package com.brarofen.sonic.log.model;

import com.squareup.wire.Message;

import com.squareup.wire.ProtoField;

/**
 * 只有type,没有package相关信息
 */
public final class NotificationInfo extends Message {

  /**
   * The constructor does not apply this default, so a type never set on the builder stays null in
   * the message.
   */
  public static final String DEFAULT_TYPE = "";


  @ProtoField(tag = 1, type = Datatype.STRING) public final String type;


  private NotificationInfo(Builder builder) {
    super(builder);
    this.type = builder.type;
  }

  @Override public final boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof NotificationInfo)) return false;
    return equals(type, ((NotificationInfo) other).type);
  }

  @Override public final int hashCode() {
    int result = hashCode;
    return result != 0 ? result : (hashCode = type != null ? type.hashCode() : 0);
  }


  public static final class Builder extends com.squareup.wire.Message.Builder<NotificationInfo> {

    public String type;


    public Builder() {
    }

    public Builder(NotificationInfo message) {
      super(message);
      // A null source leaves the new builder with type unset.
      if (message == null) return;
      this.type = message.type;
    }

    public final Builder type(String type) {
      this.type = type;
      return this;
    }


    @Override public final NotificationInfo build() {
      return new NotificationInfo(this);
    }
  }
}
