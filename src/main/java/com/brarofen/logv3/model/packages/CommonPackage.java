/*
 * Wire protobuf message with no fields of its own; building it gives an empty message.
 */
package com.brarofen.logv3.model.packages;

import com.squareup.wire.Message;

/**
 * Data common to the events of one source (see app.sonic.PackageSource).
 */
public final class CommonPackage extends Message {

  private CommonPackage(Builder builder) {
    super(builder);
  }

  /**
   * Has no setters; build only wraps whatever the base builder holds.
   */
  public static final class Builder extends Message.Builder<CommonPackage> {

    public Builder() {
    }

    @Override public final CommonPackage build() {
      return new CommonPackage(this);
    }
  }
}
