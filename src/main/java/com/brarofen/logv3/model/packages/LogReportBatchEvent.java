/*
 * Wire protobuf message that holds one repeated field of events, in the order the builder's list
 * gives them.
 */
package com.brarofen.logv3.model.packages;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.List;

/**
 * The body of one v3 upload (before gzip and encryption): every stored event.
 */
public final class LogReportBatchEvent extends Message {

  @ProtoField(tag = 1, label = Label.REPEATED)
  public final List<LogReportEvent> event;

  private LogReportBatchEvent(Builder builder) {
    super(builder);
    // immutableCopyOf stores an unmodifiable copy, so later changes to the builder's list do not
    // reach the built message.
    this.event = immutableCopyOf(builder.event);
  }

  public static final class Builder extends Message.Builder<LogReportBatchEvent> {
    public List<LogReportEvent> event;

    public Builder() {
    }

    public final Builder event(List<LogReportEvent> event) {
      // checkForNulls throws on a null element, so a bad list fails when set rather than when
      // encoded.
      this.event = checkForNulls(event);
      return this;
    }

    @Override public final LogReportBatchEvent build() {
      return new LogReportBatchEvent(this);
    }
  }
}
