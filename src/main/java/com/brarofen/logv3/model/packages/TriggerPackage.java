/*
 * Carries a trigger's type and source strings as a Wire protobuf message. The nested Builder
 * collects both, and build() copies them into a new TriggerPackage whose equals and hashCode use
 * the two fields.
 */
package com.brarofen.logv3.model.packages;

import com.squareup.wire.Message;

import com.squareup.wire.ProtoField;

public final class TriggerPackage extends Message {

  public static final String DEFAULT_SOURCE = "";
  public static final String DEFAULT_TYPE = "";

  /**
   * Tag 1 is type and tag 2 is source, the reverse of the order the DEFAULT_ constants are
   * declared in; the tags, not the declaration order, fix the encoded layout.
   */
  @ProtoField(tag = 1, type = Message.Datatype.STRING)
  public final String type;

  @ProtoField(tag = 2, type = Message.Datatype.STRING)
  public final String source;

  private TriggerPackage(Builder builder) {
    super(builder);
    this.type = builder.type;
    this.source = builder.source;
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof TriggerPackage)) return false;
    TriggerPackage other = (TriggerPackage) o;
    return equals(type, other.type)
        && equals(source, other.source);
  }

  @Override
  public final int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // type is folded in first, so swapping the two values changes the hash: type "a" and source
      // "b" give 97 * 37 + 98 = 3687.
      result = type != null ? type.hashCode() : 0;
      result = result * 37 + (source != null ? source.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<TriggerPackage> {

    public String type;
    public String source;

    public Builder() {
    }

    public Builder(TriggerPackage message) {
      super(message);
      if (message == null) return;
      this.type = message.type;
      this.source = message.source;
    }

    public final Builder type(String type) {
      this.type = type;
      return this;
    }

    public final Builder source(String source) {
      this.source = source;
      return this;
    }

    @Override
    public final TriggerPackage build() {
      return new TriggerPackage(this);
    }
  }

}
