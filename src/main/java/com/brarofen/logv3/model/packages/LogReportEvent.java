/*
 * Wire protobuf message built through its Builder; all three fields are optional and are null when
 * unset.
 */
package com.brarofen.logv3.model.packages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * One stored v3 log row: the event, its extra data, and whether it asks for an upload at once.
 */
public final class LogReportEvent extends Message {

  @ProtoField(tag = 1)
  public final EventPackage event_package;

  @ProtoField(tag = 2)
  public final ExtraPackage extra_package;

  /**
   * Boolean, not boolean, so null (not set) stays distinct from false.
   */
  @ProtoField(tag = 3, type = Datatype.BOOL)
  public final Boolean real_time;

  private LogReportEvent(Builder builder) {
    super(builder);
    this.event_package = builder.event_package;
    this.extra_package = builder.extra_package;
    this.real_time = builder.real_time;
  }

  /**
   * Chainable setters; build copies each field as it stands.
   */
  public static final class Builder extends Message.Builder<LogReportEvent> {
    public EventPackage event_package;
    public ExtraPackage extra_package;
    public Boolean real_time;

    public Builder() {
    }

    public final Builder event_package(EventPackage event_package) {
      this.event_package = event_package;
      return this;
    }

    public final Builder extra_package(ExtraPackage extra_package) {
      this.extra_package = extra_package;
      return this;
    }

    public final Builder real_time(Boolean real_time) {
      this.real_time = real_time;
      return this;
    }

    @Override public final LogReportEvent build() {
      return new LogReportEvent(this);
    }
  }
}
