/*
 * Wire protobuf message with no declared fields, built only through its empty Builder.
 */
package com.brarofen.logv3.model.packages;

import com.squareup.wire.Message;

/**
 * Extra data of a logged view; kept as a Builder in the view's tag_log_extra_packages tag.
 */
public final class ExtraPackage extends Message {

  private ExtraPackage(Builder builder) {
    super(builder);
  }

  /**
   * Has no setters; build only wraps whatever the base builder holds.
   */
  public static final class Builder extends Message.Builder<ExtraPackage> {

    public Builder() {
    }

    @Override public final ExtraPackage build() {
      return new ExtraPackage(this);
    }
  }
}
