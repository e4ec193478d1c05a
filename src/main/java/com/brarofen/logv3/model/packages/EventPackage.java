/*
 * Wire protobuf message that wraps either kind of event, and is built through its Builder.
 */
package com.brarofen.logv3.model.packages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The event a LogReportEvent carries: a crash or a show.
 */
public final class EventPackage extends Message {

  /**
   * Both fields are optional, and build accepts either, both or neither, so readers must check
   * each one for null.
   */
  @ProtoField(tag = 1)
  public final ApplicationCrashEvent crash_event;

  @ProtoField(tag = 2)
  public final ShowEvent show_event;

  private EventPackage(Builder builder) {
    super(builder);
    this.crash_event = builder.crash_event;
    this.show_event = builder.show_event;
  }

  public static final class Builder extends Message.Builder<EventPackage> {
    public ApplicationCrashEvent crash_event;
    public ShowEvent show_event;

    public Builder() {
    }

    public final Builder crash_event(ApplicationCrashEvent crash_event) {
      this.crash_event = crash_event;
      return this;
    }

    public final Builder show_event(ShowEvent show_event) {
      this.show_event = show_event;
      return this;
    }

    @Override public final EventPackage build() {
      return new EventPackage(this);
    }
  }
}
