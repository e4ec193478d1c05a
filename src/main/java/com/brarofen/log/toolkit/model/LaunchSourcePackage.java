/*
 * Wire protobuf message built only through its Builder, with two optional string fields numbered 1
 * and 2 on the wire. A field that is not set is null.
 */
package com.brarofen.log.toolkit.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Where a launch came from: the launch_from and launch_keyword extras of the launching intent.
 */
public final class LaunchSourcePackage extends Message {

  @ProtoField(tag = 1, type = Datatype.STRING)
  public final String launch_source;

  @ProtoField(tag = 2, type = Datatype.STRING)
  public final String launch_keyword;

  private LaunchSourcePackage(Builder builder) {
    super(builder);
    this.launch_source = builder.launch_source;
    this.launch_keyword = builder.launch_keyword;
  }

  /**
   * Chainable setters; build succeeds with any field set or left unset, and copies each value into
   * the message as it stands.
   */
  public static final class Builder extends Message.Builder<LaunchSourcePackage> {
    public String launch_source;
    public String launch_keyword;

    public Builder() {
    }

    public final Builder launch_source(String launch_source) {
      this.launch_source = launch_source;
      return this;
    }

    public final Builder launch_keyword(String launch_keyword) {
      this.launch_keyword = launch_keyword;
      return this;
    }

    @Override public final LaunchSourcePackage build() {
      return new LaunchSourcePackage(this);
    }
  }
}
