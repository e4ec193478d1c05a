/*
 * Wire protobuf message carrying one string field, active, under tag 1. It is built through the
 * nested Builder, whose active setter returns the builder for chaining, and it is immutable once
 * built. Equality and the lazily cached hash code both depend on active alone.
 */
package com.brarofen.logv3.model.packages;

import com.squareup.wire.Message;

import com.squareup.wire.ProtoField;

public final class ApplicationActiveEvent extends Message {

  public static final String DEFAULT_ACTIVE = "";

  @ProtoField(tag = 1, type = Message.Datatype.STRING)
  public final String active;

  private ApplicationActiveEvent(Builder builder) {
    super(builder);
    this.active = builder.active;
  }

  @Override
  public final boolean equals(Object other) {
    if (other == this)
      return true;
    if (!(other instanceof ApplicationActiveEvent))
      return false;
    ApplicationActiveEvent o = (ApplicationActiveEvent) other;
    // Message's two-argument helper compares the fields with nulls allowed, so two events with no
    // active value are equal.
    return equals(active, o.active);
  }

  @Override
  public final int hashCode() {
    // The inherited hashCode field caches the result, and 0 means not yet computed, so a field
    // hashing to 0 is recomputed each call.
    int result = hashCode;
    if (result == 0) {
      result = active != null ? active.hashCode() : 0;
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<ApplicationActiveEvent> {

    public String active;

    public Builder() {
    }

    /**
     * A null message leaves the builder empty instead of failing.
     */
    public Builder(ApplicationActiveEvent message) {
      super(message);
      if (message == null)
        return;
      this.active = message.active;
    }

    public final Builder active(String active) {
      this.active = active;
      return this;
    }

    @Override
    public final ApplicationActiveEvent build() {
      return new ApplicationActiveEvent(this);
    }
  }

}
