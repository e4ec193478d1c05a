/*
 * Wire protobuf message built only through its Builder. detail, type and view are all optional and
 * are null when they are not set.
 */
package com.brarofen.logv3.model.packages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoEnum;
import com.squareup.wire.ProtoField;

/**
 * A crash of the app, or of the logging code itself, with its one-line stack trace and the page
 * shown at the time.
 */
public final class ApplicationCrashEvent extends Message {

  @ProtoField(tag = 1, type = Datatype.STRING)
  public final String detail;

  @ProtoField(tag = 2, type = Datatype.ENUM)
  public final Type type;

  /**
   * Uses ViewLogPackage, the same page description that ShowEvent uses.
   */
  @ProtoField(tag = 3)
  public final ViewLogPackage view;

  private ApplicationCrashEvent(Builder builder) {
    super(builder);
    this.detail = builder.detail;
    this.type = builder.type;
    this.view = builder.view;
  }

  public static final class Builder extends Message.Builder<ApplicationCrashEvent> {
    public String detail;
    public Type type;
    public ViewLogPackage view;

    public Builder() {
    }

    public final Builder detail(String detail) {
      this.detail = detail;
      return this;
    }

    public final Builder type(Type type) {
      this.type = type;
      return this;
    }

    public final Builder view(ViewLogPackage view) {
      this.view = view;
      return this;
    }

    @Override public final ApplicationCrashEvent build() {
      return new ApplicationCrashEvent(this);
    }
  }

  /**
   * Messages carry these numbers, not the names, so the numbers must stay fixed; they start at 1.
   */
  public enum Type implements ProtoEnum {
    APP_CRASH(1),
    LOG_CRASH(2);

    private final int value;

    Type(int value) {
      this.value = value;
    }

    @Override public final int getValue() {
      return value;
    }
  }
}
