/*
 * Wire protobuf message with one final field: a NormalInfo under tag 1. Instances come only from
 * the nested Builder, whose build() passes itself to the private constructor, which copies the
 * field. equals compares extras through the base class's null-aware helper. hashCode stores its
 * result in the inherited hashCode field and recomputes only while that field is zero.
 */
package com.brarofen.sonic.log.model;

import com.squareup.wire.Message;
import com.brarofen.sonic.log.model.packages.NormalInfo;

import com.squareup.wire.ProtoField;

public final class ActiveInfo extends Message {

  @ProtoField(tag = 1) public final NormalInfo extras;

  private ActiveInfo(Builder builder) {
    super(builder);
    this.extras = builder.extras;
  }

  @Override public final boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ActiveInfo)) return false;
    return equals(extras, ((ActiveInfo) other).extras);
  }

  @Override public final int hashCode() {
    int result = hashCode;
    // A null extras, or one that hashes to 0, leaves the cached value at 0, so the hash is
    // recomputed on each call with the same result.
    return result != 0 ? result : (hashCode = extras != null ? extras.hashCode() : 0);
  }

  public static final class Builder extends com.squareup.wire.Message.Builder<ActiveInfo> {

    public NormalInfo extras;

    public Builder() {
    }

    public Builder(ActiveInfo message) {
      super(message);
      // Returning early on a null message leaves extras unset instead of reading from null.
      if (message == null) return;
      this.extras = message.extras;
    }

    public final Builder extras(NormalInfo extras) {
      this.extras = extras;
      return this;
    }

    @Override public final ActiveInfo build() {
      return new ActiveInfo(this);
    }
  }
}
