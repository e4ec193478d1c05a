/*
 * Wire message pairing a NormalInfo (tag 1) with an intent string (tag 2), built only through the
 * nested Builder. Its setters return the builder for chaining, and build() hands it to the private
 * constructor, which copies both fields. equals and hashCode cover both fields, and the hash is
 * cached in the inherited hashCode field after the first nonzero result.
 */
package com.brarofen.sonic.log.model;

import com.squareup.wire.Message;
import com.brarofen.sonic.log.model.packages.NormalInfo;

import com.squareup.wire.ProtoField;

public final class LaunchInfo extends Message {

  /**
   * The constructor copies builder values as they are, so an unset intent is null in the message,
   * not this empty string.
   */
  public static final String DEFAULT_INTENT = "";

  @ProtoField(tag = 1) public final NormalInfo extras;

  @ProtoField(tag = 2, type = Datatype.STRING) public final String intent;

  private LaunchInfo(Builder builder) {
    super(builder);
    this.extras = builder.extras;
    this.intent = builder.intent;
  }

  @Override public final boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof LaunchInfo)) return false;
    LaunchInfo o = (LaunchInfo) other;
    return equals(extras, o.extras)
        && equals(intent, o.intent);
  }

  @Override public final int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = extras != null ? extras.hashCode() : 0;
      // Folds fields in tag order with multiplier 37. For example, an extras hash of 2 and an
      // intent hash of 5 give 2*37+5 = 79.
      result = result * 37 + (intent != null ? intent.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends com.squareup.wire.Message.Builder<LaunchInfo> {

    public NormalInfo extras;

    public String intent;

    public Builder() {
    }

    public Builder(LaunchInfo message) {
      super(message);
      if (message == null) return;
      this.extras = message.extras;
      this.intent = message.intent;
    }

    public final Builder extras(NormalInfo extras) {
      this.extras = extras;
      return this;
    }

    public final Builder intent(String intent) {
      this.intent = intent;
      return this;
    }

    @Override public final LaunchInfo build() {
      return new LaunchInfo(this);
    }
  }
}
