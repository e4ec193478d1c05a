/*
 * Wire protobuf message for one launch, built only through its Builder because the constructor is
 * private. Each tag is the field's number on the wire. Every field is optional, and any field left
 * unset on the builder is null in the message.
 */
package com.brarofen.log.toolkit.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * One app launch: the launched activity, the intent's action and data, and its source.
 */
public final class LaunchPackage extends Message {

  @ProtoField(tag = 1, type = Datatype.STRING)
  public final String activity;

  @ProtoField(tag = 2, type = Datatype.STRING)
  public final String action;

  @ProtoField(tag = 3, type = Datatype.STRING)
  public final String data;

  /**
   * Nested message that holds the source of the launch; null when the builder was given none.
   */
  @ProtoField(tag = 4)
  public final LaunchSourcePackage sourcePackage;

  private LaunchPackage(Builder builder) {
    super(builder);
    this.activity = builder.activity;
    this.action = builder.action;
    this.data = builder.data;
    this.sourcePackage = builder.sourcePackage;
  }

  /**
   * Each setter returns the builder for chaining. build works with nothing set and then gives a
   * message whose fields are all null.
   */
  public static final class Builder extends Message.Builder<LaunchPackage> {
    public String activity;
    public String action;
    public String data;
    public LaunchSourcePackage sourcePackage;

    public Builder() {
    }

    public final Builder activity(String activity) {
      this.activity = activity;
      return this;
    }

    public final Builder action(String action) {
      this.action = action;
      return this;
    }

    public final Builder data(String data) {
      this.data = data;
      return this;
    }

    public final Builder sourcePackage(LaunchSourcePackage sourcePackage) {
      this.sourcePackage = sourcePackage;
      return this;
    }

    @Override public final LaunchPackage build() {
      return new LaunchPackage(this);
    }
  }
}
